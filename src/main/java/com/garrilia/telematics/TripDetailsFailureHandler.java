/*
 * Shows the trip-loading retry dialog over the activity held by the failed callback, with
 * TripDetailsRetryAction handling its buttons.
 */
package com.garrilia.telematics;

import com.garrilia.telematics.Utility.AppUtility;

class TripDetailsFailureHandler implements Runnable {

    final TripDetailsCallback tripDetailsCallback;

    TripDetailsFailureHandler(TripDetailsCallback tripDetailsCallback) {
        this.tripDetailsCallback = tripDetailsCallback;
    }

    @Override
    public void run() {
        AppUtility.showRetryDialog(tripDetailsCallback.trips, new TripDetailsRetryAction(this));
    }
}
