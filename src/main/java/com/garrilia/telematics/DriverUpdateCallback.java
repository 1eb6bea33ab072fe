/*
 * Handles the server's answer to a request that changes a trip's driver and private flags. On
 * success it applies the stored flag pair to the screen through toggleDriverPassengerAPIResp and
 * clears Dashboard.isScoreRefrsh. When the trip is now marked as driven and no missed path was
 * drawn, it also clears the map and fetches the trip details again. On failure it shows a retry
 * dialog whose callback sends the same pair again.
 */
package com.garrilia.telematics;

import com.google.android.gms.maps.model.LatLng;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;

import java.util.List;

import callbacks.ResponseCallback;

/**
 * Callback for driver status update API response
 */
class DriverUpdateCallback implements ResponseCallback {

    final LastTripDetails screen; // Instance of the screen from which the callback is called
    final int driverFlag; // Driver flag result
    final int privateFlag; // Private flag result

    DriverUpdateCallback(LastTripDetails screen, int driver, int passenger) {
        this.screen = screen;
        this.driverFlag = driver;
        this.privateFlag = passenger;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        screen.toggleDriverPassengerAPIResp(driverFlag, privateFlag);
        Dashboard.isScoreRefrsh = false;
        // A reload happens only for driver 1 with missedLatLngs null or empty, which is what
        // drawPath leaves when the trip had no missed-path geometry.
        if (driverFlag == 1) {
            List<LatLng> missedLatLngs = screen.missedLatLngs;
            if ((missedLatLngs == null) || ((missedLatLngs.size() == 0))) {
                if (screen.mMap != null)
                    screen.mMap.clear();
                screen.getTripDetails();
            }
        }
    }

    @Override
    public void onFailure(ResponseInfo responseInfo) {
        AppUtility.showRetryDialog(screen, new RetryToggleCallback(this));
    }
}
