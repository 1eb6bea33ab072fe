package com.garrilia.telematics.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrilia.telematics.Utility.AppUtility;

import app.events.AppUsageTracker;
import app.events.TripSegmentReport;

/**
 * The user unlocked the phone (ACTION_USER_PRESENT). During a trip this counts as phone use: the
 * usage session records it and the while-driving alert may be shown.
 */
public class PhoneUnlockReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtility.logDebug(false, context, "phone unlocked, trip running: " + TripSegmentReport.tripRunning);
        AppUsageTracker.startTracking(context);
        if (TripSegmentReport.tripRunning) {
            AppUtility.showPhoneUsageAlert(context);
        }
    }
}
