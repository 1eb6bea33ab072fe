package com.garrilia.telematics.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrilia.telematics.Utility.AppUtility;

import app.api.AppConstants;
import app.events.AppUsageTracker;
import prefs.PreferenceStore;

/**
 * Screen on and off during an app-usage session (registered by AppUsageTracker and
 * LifeTimeService): screen on starts phone-use detection, screen off pauses it.
 */
public class ScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
        new PreferenceStore(context).putBoolean(AppConstants.screenOnKey, screenOn);
        AppUtility.logDebug(false, context, "screen " + (screenOn ? "on" : "off"));
        if (screenOn) {
            AppUsageTracker.startTracking(context);
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            AppUsageTracker.pauseTracking(context);
        }
    }
}
