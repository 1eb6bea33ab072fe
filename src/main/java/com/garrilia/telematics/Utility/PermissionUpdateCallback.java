/*
 * Handles the reply to a permission update call by logging it and then starting a trip sync, doing
 * the same whether the call succeeded or failed. With tripSync and fullSync both set it runs
 * syncAll, and with only tripSync it runs syncTrips. With tripSync false nothing is synced,
 * whatever fullSync holds.
 */
package com.garrilia.telematics.Utility;

import android.content.Context;

import com.garrilia.telematics.model.ResponseInfo;

import callbacks.ResponseCallback;

class PermissionUpdateCallback implements ResponseCallback  {
    final Context context;
    final boolean fullSync, tripSync;

    PermissionUpdateCallback(Context context, boolean fullSync, boolean tripSync) {
        this.context = context;
        this.fullSync = fullSync;
        this.tripSync = tripSync;
    }

    @Override
    public void onFailure(ResponseInfo responseInfo) {
        AppUtility.logDebug(false, context, "permission update api response: " + responseInfo.getResponse());
        TripSyncUtility tripSyncUtility = new TripSyncUtility(context);
        if (fullSync && tripSync) {
            tripSyncUtility.syncAll();
        } else if (tripSync) {
            tripSyncUtility.syncTrips();
        }
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        AppUtility.logDebug(false, context, "permission update api response: " + responseInfo.getResponse());
        TripSyncUtility tripSyncUtility = new TripSyncUtility(context);
        if (fullSync && tripSync) {
            tripSyncUtility.syncAll();
        } else if (tripSync) {
            tripSyncUtility.syncTrips();
        }
    }
}
