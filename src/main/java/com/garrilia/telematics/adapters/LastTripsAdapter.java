/*
 * Wraps LastTrips.LastTripsAdapter, which owns the rows and the data. Every adapter call is passed
 * straight to it. Change notifications from the inner adapter are forwarded, so a list bound to
 * this wrapper refreshes whenever the inner adapter notifies its observers.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrilia.telematics.LastTrips;
import com.garrilia.telematics.model.LastTripInfo;

import java.util.ArrayList;

/**
 * The trip-list adapter under its adapters name. The rows are drawn by LastTrips.LastTripsAdapter,
 * which this hands every call to; the screens that show it implement AddCommentListener for the
 * row's comment icon.
 */
public class LastTripsAdapter extends BaseAdapter {

    public interface AddCommentListener {
        /**
         * Receives the trip id, the trip's current comment and an action string from the row that
         * was tapped.
         */
        void onAddCommentClicked(long tripId, String existingComment, String clickedAction);
    }

    private final LastTrips.LastTripsAdapter rows;

    public LastTripsAdapter(Context context, ArrayList<LastTripInfo> lastTripInfos, boolean showAddCommentOption) {
        rows = new LastTrips.LastTripsAdapter(context, lastTripInfos, showAddCommentOption);
        // A list view registers with this wrapper, not with the inner adapter, so the inner
        // adapter's notifications must be passed on or the list would not redraw.
        rows.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setLastTripInfoList(ArrayList<LastTripInfo> lastTripInfos) {
        // The new list goes to the inner adapter; a refresh reaches the list through the observer
        // above only if the inner adapter notifies.
        rows.setLastTripInfoList(lastTripInfos);
    }

    @Override
    public int getCount() {
        return rows.getCount();
    }

    @Override
    public Object getItem(int position) {
        return rows.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return rows.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are handed to the inner adapter unchanged, since it is the one that
        // created them.
        return rows.getView(position, convertView, parent);
    }
}
