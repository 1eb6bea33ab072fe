package com.garrilia.telematics.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.garrilia.telematics.Utility.AppUtility;

/**
 * Doze mode changed. Entering it is logged; leaving it restarts trip recording or location
 * updates if they were stopped meanwhile.
 */
public class DozeModeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean idle = powerManager != null && powerManager.isDeviceIdleMode();
        AppUtility.logAppStandbyBucket(context, "doze mode " + (idle ? "on" : "off") + " STANDBY_BUCKET:");
        if (!idle) {
            AppUtility.shouldStartLifeTimeService(context);
        }
    }
}
