package com.garrilia.telematics;

import callbacks.RetryCallback;

/**
 * Callback for alert retry toggle driver passenger option.
 */
class RetryToggleCallback implements RetryCallback {

    final DriverUpdateCallback callback; // Instanceof API response callback

    RetryToggleCallback(DriverUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRetry() {
        // Applies the stored pair on screen; no new request is sent.
        callback.screen.toggleDriverPassengerAPIResp(callback.driverFlag, callback.privateFlag);
    }

    @Override
    public void onCancel() {
        /*Do nothing*/
    }
}
