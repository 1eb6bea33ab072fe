/*
 * Handles the response to the claim screen's sub-user request. A non-empty body goes to
 * ClaimFile.setSubUserList, and a null or empty one is ignored. A failure logs the body and shows
 * a retry dialog, and ClaimRetryCallback uses this object's params to repeat the request.
 */
package com.garrilia.telematics;

import android.util.Log;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;

import java.util.HashMap;

import callbacks.ResponseCallback;

class ClaimResponseCallback implements ResponseCallback {
    final ClaimFile claimFile;
    final HashMap params;

    ClaimResponseCallback(ClaimFile claimFile, HashMap params) {
        this.claimFile = claimFile;
        this.params = params;
    }

    public void onSuccess(ResponseInfo resobj) {
        String requestMsg = resobj.getResponse();
        if (requestMsg != null && requestMsg.length() > 0) {
            this.claimFile.setSubUserList(requestMsg);
        }
    }

    public void onFailure(ResponseInfo resobj) {
        Log.d("ResponseInformation:", resobj.getResponse());
        AppUtility.showRetryDialog(this.claimFile, new ClaimRetryCallback(this));
    }
}
