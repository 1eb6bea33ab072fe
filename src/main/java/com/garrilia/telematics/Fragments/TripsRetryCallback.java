/*
 * Retries or abandons a failed trips load, reusing the fragment and user id held by its
 * TripsLoadCallback.
 */
package com.garrilia.telematics.Fragments;

import callbacks.RetryCallback;

class TripsRetryCallback implements RetryCallback {
    final TripsLoadCallback callback;

    TripsRetryCallback(TripsLoadCallback tripsLoadCallback) {
        this.callback = tripsLoadCallback;
    }

    @Override
    public void onRetry() {
        // Reloads today's trips for the originally requested user.
        this.callback.tripHistoryFragment.getLastTrips(this.callback.userId);
    }

    @Override
    public void onCancel() {
        // Cancelling closes the host activity.
        this.callback.tripHistoryFragment.getActivity().finish();
    }
}
