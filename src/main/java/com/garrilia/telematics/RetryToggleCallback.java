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
        // Sends the stored pair again; the screen changes once the server accepts it.
        callback.screen.updateDriverPassenger(callback.driverFlag, callback.privateFlag);
    }

    @Override
    public void onCancel() {
        /*Do nothing*/
    }
}
