/*
 * Handles the server's reply to a delete-notification request sent by
 * Notifications.deleteNotification. On success it dismisses the progress dialog, re-parses the
 * returned list into the static maps of NotificationJsonParser and redraws the activity for its
 * current spinner filter. On failure it shows a retry dialog whose RetryDeleteListener reads the
 * three fields below to send the same request again.
 */
package com.garrilia.telematics;

import android.util.Log;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.Notificationdetails;
import com.garrilia.telematics.model.ResponseInfo;

import callbacks.ResponseCallback;
import app.telematics.json.NotificationJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

// Response success and failure callback implementation
class DeleteResponseCallback implements ResponseCallback {
    /**
     * Activity, entry and clear type ("all" or null) of the original request, kept so a retry can
     * repeat it unchanged.
     */
    final Notifications notifications;
    final Notificationdetails notificationDetails;
    final String clearType;

    DeleteResponseCallback(Notifications notifications, Notificationdetails notificationdetails, String clearType) {
        this.notifications = notifications;
        this.notificationDetails = notificationdetails;
        this.clearType = clearType;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        AppUtility.dismissProgressDialog();
        String response = responseInfo.getResponse();
        try {
            // The response replaces the whole parser state, and the list is redrawn for the
            // current filter. A body that is not valid JSON leaves the state and list untouched.
            JSONObject json = new JSONObject(response);
            NotificationJsonParser.subNotificationsByType.clear();
            NotificationJsonParser.notificationTypeNames.clear();
            notifications.notification = NotificationJsonParser.parseNotifications(json);
            if (notifications.SpinnerSelection != null) {
                notifications.refreshNotifications(notifications.SpinnerSelection);
            } else {
                notifications.displayallNotifications();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the number of categories held after the parse, or the old count if the body was not
        // valid JSON.
        Log.e("notification", "" +NotificationJsonParser.subNotificationsByType.size());
    }

    @Override
    public void onFailure(ResponseInfo responseInfo) {
        AppUtility.dismissProgressDialog();
        AppUtility.showRetryDialog(notifications, new RetryDeleteListener(this));
    }
}
