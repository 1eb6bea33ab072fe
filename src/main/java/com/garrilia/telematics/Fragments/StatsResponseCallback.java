/*
 * Handles the statistics response for one user id. On success it caches the raw response on the
 * fragment and redraws the chart. On failure it offers a retry for the same id.
 */
package com.garrilia.telematics.Fragments;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;

import callbacks.ResponseCallback;

class StatsResponseCallback implements ResponseCallback {
    final DrivingStatsFragment fragment;
    final int userId;

    StatsResponseCallback(DrivingStatsFragment fragment, int userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void onSuccess(ResponseInfo drivingScoreStatistics) {
        fragment.drivingScoreStatisticsResponse = drivingScoreStatistics.getResponse();
        fragment.displayDrivingScoreStats(fragment.drivingScoreStatisticsResponse);
    }

    @Override
    public void onFailure(ResponseInfo error) {
        // Returns without a dialog when the fragment is detached, because the retry dialog needs
        // an activity.
        if (fragment.getActivity() == null) return;
        AppUtility.showRetryDialog(fragment.getActivity(), new StatsRetryListener(this));
    }
}
