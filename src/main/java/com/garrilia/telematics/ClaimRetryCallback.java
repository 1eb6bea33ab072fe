/*
 * Retry calls getSubUserList again with the params stored on the response callback; Cancel closes
 * the claim screen.
 */
package com.garrilia.telematics;

import callbacks.RetryCallback;

class ClaimRetryCallback implements RetryCallback {
    final ClaimResponseCallback callback;

    ClaimRetryCallback(ClaimResponseCallback callback) {
        this.callback = callback;
    }

    public void onRetry() {
        this.callback.claimFile.getSubUserList(this.callback.params);
    }

    public void onCancel() {
        this.callback.claimFile.finish();
    }
}
