package com.garrilia.telematics.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrilia.telematics.Utility.AppUtility;

/**
 * Location providers changed. The server is told the new permission and GPS state, and with GPS
 * back on, trip recording is started again if needed.
 */
public class GpsStateChangeReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean gpsEnabled = AppUtility.isGpsEnabled(context);
        AppUtility.logLocationMode(context, "location providers changed, gps enabled: " + gpsEnabled);
        AppUtility.checkPermissionsAndSendInfo(context, false, false);
        if (gpsEnabled) {
            AppUtility.shouldStartLifeTimeService(context);
        }
    }
}
