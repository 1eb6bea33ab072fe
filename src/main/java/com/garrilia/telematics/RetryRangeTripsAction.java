/*
 * Actions for the range retry dialog: retry repeats getLastTripsWithinRange with the dates kept in
 * the failed callback, and cancel closes the trips screen.
 */
package com.garrilia.telematics;

import callbacks.RetryCallback;

class RetryRangeTripsAction implements RetryCallback {

    final RangeTripsCallback rangeTripsCallback;

    RetryRangeTripsAction(RangeTripsCallback rangeTripsCallback) {
        this.rangeTripsCallback = rangeTripsCallback;
    }

    @Override
    public void onRetry() {
        rangeTripsCallback.trips.getLastTripsWithinRange(rangeTripsCallback.startDate, rangeTripsCallback.endDate);
    }

    @Override
    public void onCancel() {
        rangeTripsCallback.trips.finish();
    }
}
