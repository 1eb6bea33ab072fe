/*
 * Pager adapter with a notifications page at position 0 and an offers page at position 1, built
 * fresh by getItem as a NotificationFragment or a DiscountFragment. The page count comes from the
 * constructor, not from the titles array. Titles for positions 0 and 1 come from string resources
 * through the stored Context.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garrilia.telematics.Fragments.DiscountFragment;
import com.garrilia.telematics.Fragments.NotificationFragment;
import com.xemplar.drive.R;

public class NotificationsOffersPagerAdapter extends FragmentStatePagerAdapter {

        Context context;
        Bundle pageArgs;
        String[] titles = new String[]{"Notifications", "Offers"};
        int count;

        public NotificationsOffersPagerAdapter(FragmentManager fm, int count, Context context) {
            super(fm);
            this.context = context;
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 1 use localized resources; only other positions read the titles
            // array.
            switch (position) {

                case 0:
                    return context.getString(R.string.general_notifications_text);

                case 1:
                    Fragment f = new DiscountFragment();
                    return context.getString(R.string.offers_label);

                default:
                    return titles[position];
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            pageArgs = new Bundle();
            // getItem returns a fragment only for positions 0 and 1; any other position yields
            // null.
            switch (position) {

                case 0:
                    f = new NotificationFragment();
                    break;

                case 1:
                    f = new DiscountFragment();
                    break;

                default:
                    f = null;
                    break;
            }

            return f;
    }
}
