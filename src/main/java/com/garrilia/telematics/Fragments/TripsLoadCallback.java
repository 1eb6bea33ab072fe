/*
 * Handles the response to getLastTrips's request for one user. On success it parses the trips,
 * caches the raw text, shares the list through AppState, sorts it and lets the fragment draw it.
 * On failure it offers a retry dialog.
 */
package com.garrilia.telematics.Fragments;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;

import callbacks.ResponseCallback;

import app.api.AppState;

import prefs.PreferenceStore;

import app.telematics.json.LastTripParser;

class TripsLoadCallback implements ResponseCallback {
    final TripHistoryFragment tripHistoryFragment;
    /**
     * Kept so a retry reloads the same user this request was made for.
     */
    final int userId;

    TripsLoadCallback(TripHistoryFragment historyFragment, int uId) {
        this.tripHistoryFragment = historyFragment;
        this.userId = uId;
    }

    @Override
    public void onSuccess(ResponseInfo response) {
        // request completed successfully
        LastTripParser lastTripParser = new LastTripParser();
        // Writes the fragment's public list directly. AppState.lastTrips then shares the same
        // object, so sort reorders both.
        this.tripHistoryFragment.lastTripInfoArrayList = lastTripParser
                .parseTrips(response.getResponse());
        PreferenceStore preferenceStore = new PreferenceStore(this.tripHistoryFragment.getActivity());
        preferenceStore.save("lasttrips", response.getResponse());
        AppState.lastTrips = this.tripHistoryFragment.lastTripInfoArrayList;
        AppUtility.showDataLoadingDialog(this.tripHistoryFragment.getActivity(), false);
        this.tripHistoryFragment.sort();
        this.tripHistoryFragment.setView(AppState.lastTrips);
    }

    @Override
    public void onFailure(ResponseInfo response) {
        // The retry callback keeps a reference to this callback to reach its fragment and userId.
        AppUtility.showRetryDialog(this.tripHistoryFragment.getActivity(), new TripsRetryCallback(this));
    }
}
