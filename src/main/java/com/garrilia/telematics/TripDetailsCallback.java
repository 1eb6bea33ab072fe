/*
 * Receives the response of getTripDetails for one day. On success the parsed trips replace the
 * activity's shared list, the raw response is cached for offline use, and the list is sorted and
 * shown. On failure, unless the activity is finishing, the retry dialog is shown through
 * TripDetailsFailureHandler.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.util.Log;

import com.garrilia.telematics.model.ResponseInfo;

import callbacks.ResponseCallback;

import prefs.PreferenceStore;

import app.telematics.json.LastTripParser;

class TripDetailsCallback implements ResponseCallback {

    final LastTrips trips;
    final String startDate;
    final String endDate;
    final String currentDate;

    TripDetailsCallback(LastTrips trips, String startDate, String endDate, String currentDate) {
        this.trips = trips;
        this.startDate = startDate;
        this.endDate = endDate;
        this.currentDate = currentDate;
    }

    @Override
    public void onSuccess(ResponseInfo response) {

        Log.e("TripsList", response.getResponse());

        LastTrips.lastTripInfoArrayList = new LastTripParser().parseTrips(response.getResponse());

        PreferenceStore preferenceStore = new PreferenceStore(trips);
        // getSavedTrips reads this key when offline, so the cache always holds the last day loaded
        // online.
        preferenceStore.putString("lasttrips", response.getResponse());
        trips.sort();

        Log.e("success = ", "onResponse = " + System.currentTimeMillis());
        trips.setView();
        Log.e("success = ", "onResponse_after = " + System.currentTimeMillis());
    }

    @Override
    public void onFailure(ResponseInfo error) {
        Activity activity = (Activity) trips.context;
        if (activity.isFinishing()) return;
        // show the retry dialog on the main thread
        activity.runOnUiThread(new TripDetailsFailureHandler(this));
    }
}
