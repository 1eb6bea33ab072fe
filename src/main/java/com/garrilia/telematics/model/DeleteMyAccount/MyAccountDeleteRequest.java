/*
 * Carries the one-time code and user identifier for an account-deletion request; @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.garrilia.telematics.model.DeleteMyAccount;

import androidx.annotation.Keep;

@Keep
public class MyAccountDeleteRequest {
    private String otp;
    private String user_id;

    public String getOtp() {
        return otp;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
