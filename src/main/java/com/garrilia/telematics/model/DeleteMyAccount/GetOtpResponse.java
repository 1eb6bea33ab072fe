package com.garrilia.telematics.model.DeleteMyAccount;

import androidx.annotation.Keep;

/**
 * Reply to the delete-account security code request.
 */
@Keep
public class GetOtpResponse {
}
