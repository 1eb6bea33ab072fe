/*
 * Actions for the trip-loading retry dialog. Retry reaches the failed callback through the failure
 * handler and calls getTripDetails again with the same start, end and current dates; cancel closes
 * the trips screen.
 */
package com.garrilia.telematics;

import callbacks.RetryCallback;

class TripDetailsRetryAction implements RetryCallback {

    final TripDetailsFailureHandler tripDetailsFailureHandler;

    TripDetailsRetryAction(TripDetailsFailureHandler tripDetailsFailureHandler) {
        this.tripDetailsFailureHandler = tripDetailsFailureHandler;
    }

    @Override
    public void onRetry() {
        TripDetailsCallback  tripDetailsCallback = tripDetailsFailureHandler.tripDetailsCallback;
        tripDetailsCallback.trips.getTripDetails(tripDetailsCallback.startDate, tripDetailsCallback.endDate, tripDetailsCallback.currentDate);
    }

    @Override
    public void onCancel() {
        tripDetailsFailureHandler.tripDetailsCallback.trips.finish();
    }

}
