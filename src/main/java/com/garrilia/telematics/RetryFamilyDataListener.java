/*
 * Retry dialog callback for a failed family load: retrying reruns getFamilyData with the handler's
 * original clearExisting flag, and cancelling closes the screen.
 */
package com.garrilia.telematics;

import callbacks.RetryCallback;

class RetryFamilyDataListener implements RetryCallback {

    final FamilyDataResponseHandler handler;

    RetryFamilyDataListener(FamilyDataResponseHandler familyDataResponseHandler) {
        handler = familyDataResponseHandler;
    }

    @Override
    public void onRetry() {
        handler.screen.getFamilyData(handler.clearExisting);
    }

    @Override
    public void onCancel() {
        handler.screen.finish();
    }
}
