/*
 * Re-sends a delete that failed, using the activity, entry and clear type kept by the
 * DeleteResponseCallback; cancelling does nothing, so the list stays as it was.
 */
package com.garrilia.telematics;

import callbacks.RetryCallback;

// Implementation class for handling retry listener
class RetryDeleteListener implements RetryCallback {
    final DeleteResponseCallback callback;

    RetryDeleteListener(DeleteResponseCallback callback) {
        this.callback =callback;
    }

    @Override
    public void onRetry() {
        callback.notifications.deleteNotification(callback.notificationDetails, callback.clearType);
    }

    @Override
    public void onCancel() {
    }
}
