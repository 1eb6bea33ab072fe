/*
 * Provides the retry dialog actions for a failed statistics request: retry re-requests the user id
 * captured in the owning callback, and cancel closes the hosting activity.
 */
package com.garrilia.telematics.Fragments;

import callbacks.RetryCallback;

class StatsRetryListener implements RetryCallback {
    final StatsResponseCallback owner;

    StatsRetryListener(StatsResponseCallback StatsResponseCallback) {
        owner = StatsResponseCallback;
    }

    @Override
    public void onRetry() {
        owner.fragment.getDrivingScoreStats(owner.userId);
    }

    @Override
    public void onCancel() {
        owner.fragment.getActivity().finish();
    }
}
