/*
 * Handles each connectivity broadcast by checking two conditions. A trip sync starts only when
 * both hold; in every other case the receiver does nothing.
 */
package com.garrilia.telematics.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.TripSyncUtility;

/**
 * Connectivity changed. Once the network is back, trips saved while offline are uploaded.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Because of the short-circuit &&, isSyncRequired is never evaluated while the device is
        // offline.
        if (AppUtility.isInternetAvailable(context) && TripSyncUtility.isSyncRequired(context)) {
            AppUtility.logDebug(false, context, "network available, syncing pending trips");
            // Each qualifying broadcast builds a fresh TripSyncUtility bound to the receiver's
            // context before syncing.
            new TripSyncUtility(context).syncTrips();
        }
    }
}
