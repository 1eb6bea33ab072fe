/*
 * Receives the response of getLastTripsWithinRange. On success the parsed trips become both the
 * activity's shared list and AppState.lastTripInfoList, one list object, which is then sorted
 * newest first and shown. On failure, unless the activity is finishing, a retry dialog offers to
 * repeat the same range request.
 */
package com.garrilia.telematics;

import android.app.Activity;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;

import callbacks.ResponseCallback;

import app.api.AppState;
import app.telematics.json.LastTripParser;

class RangeTripsCallback implements ResponseCallback {

    final LastTrips trips;
    final String startDate;
    final String endDate;

    RangeTripsCallback(LastTrips trips, String startDate, String endDate) {
        this.trips = trips;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void onSuccess(ResponseInfo response) {

        AppState.lastTripInfoList = LastTrips.lastTripInfoArrayList = new LastTripParser().parseTrips(response.getResponse());
        trips.sort();
        trips.setView();
    }

    @Override
    public void onFailure(ResponseInfo error) {
        Activity activity = (Activity) trips.context;
        if (activity.isFinishing()) return;
        AppUtility.showRetryDialog(trips, new RetryRangeTripsAction(this));
    }
}
