/*
 * Retry resends the stored JSON, so its dateTime keeps the time of the first attempt; Cancel does
 * nothing, and the breach list stays open.
 */
package com.garrilia.telematics;

import callbacks.RetryCallback;

class ClearRetryCallback implements RetryCallback {
    final ClearBreachCallback callback;

    ClearRetryCallback(ClearBreachCallback callback) {
        this.callback = callback;
    }

    public void onRetry() {
        this.callback.breachView.clearBreachData(this.callback.clearJson);
    }

    public void onCancel() {
    }
}
