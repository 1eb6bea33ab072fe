/*
 * Supplies a view pager with up to three family-monitor pages: driving stats, trip history and
 * geofence, each with a localized tab title. The pager calls getCount for the number of pages,
 * then getPageTitle and getItem for each position. The three fragments are created lazily and kept
 * in fields, so a position always yields the same instance for the adapter's lifetime. Positions
 * past 2 get a placeholder title and a null fragment, so the tab count given to the constructor
 * must not exceed three.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrilia.telematics.Fragments.DrivingStatsFragment;
import com.garrilia.telematics.Fragments.GeofenceFragment;
import com.garrilia.telematics.Fragments.TripHistoryFragment;
import com.garrilia.telematics.model.ChildInfo;
import com.xemplar.drive.R;

public class FamilyMonitorPagerAdapter extends FragmentPagerAdapter {
    Context context;
    int tabCount;
    Bundle bundle;
    DrivingStatsFragment drivingStatsFragment;
    TripHistoryFragment tripHistoryFragment;
    GeofenceFragment geofenceFragment;
    ChildInfo childInfo;

    /**
     * The tab count passed in is returned unchanged by getCount, and the context is kept only to
     * resolve title strings.
     */
    public FamilyMonitorPagerAdapter(@NonNull FragmentManager fm, int behaviorTabCount, Context context, ChildInfo childInfo) {
        super(fm);
        this.context = context;
        this.tabCount = behaviorTabCount;
        this.childInfo = childInfo;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.family_monitor_driving_stats_text);
            case 1:
                return context.getString(R.string.trips_history_title);
            case 2:
                return context.getString(R.string.family_monitor_geofence_text);
            default:
                // Fallback title for positions outside 0..2; getItem has no fragment for those
                // positions either.
                return "TabTitle";
        }
    }

    @Override
    public Fragment getItem(int position) {
        bundle = new Bundle();
        switch (position) {
            // Each fragment is built once and cached, so a second request for position 0 returns
            // the same DrivingStatsFragment rather than a fresh one.
            case 0:
                if (drivingStatsFragment == null)
                    drivingStatsFragment = new DrivingStatsFragment();
                return drivingStatsFragment;
            case 1:
                if (tripHistoryFragment == null)
                    tripHistoryFragment = new TripHistoryFragment();
                return tripHistoryFragment;
            case 2:
                if (geofenceFragment == null)
                    geofenceFragment = new GeofenceFragment();
                return geofenceFragment;
            default:
                return null;
        }
    }

}
