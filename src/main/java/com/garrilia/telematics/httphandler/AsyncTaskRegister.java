/*
 * Registers a user on a background thread. A type of "Trial", in any case, builds a payload with
 * names, email, password, referral fields and the current time and posts it to the trial user URL.
 * Any other type posts email, password, validation token and licence number to the create user
 * URL. The ResponseInfo from ApiClient.postRequestWithVehicleId is kept in a field and handed to
 * the listener on the main thread only when it is non-null.
 */
package com.garrilia.telematics.httphandler;

import android.content.Context;
import android.os.AsyncTask;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UserInfo;

import java.util.Calendar;

import listeners.LoginTaskListener2;

import app.api.ServiceUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskRegister extends AsyncTask<Void, Void, ResponseInfo> {
    Context context;
    UserInfo signupUserInfo;
    LoginTaskListener2 asyncTaskListener;
    private final String type;
    private ResponseInfo response;

    /**
     * type is compared case-insensitively in doInBackground, and it decides both the payload shape
     * and the target URL.
     */
    public AsyncTaskRegister(Context context, UserInfo suppliedUserInfo, LoginTaskListener2<ResponseInfo> asyncTaskListener2, String type) {
        this.context = context;
        this.signupUserInfo = suppliedUserInfo;
        this.asyncTaskListener = asyncTaskListener2;
        this.type = type;
        AppUtility.logChunked("AsyncTaskSignup", "Sign up Constructor");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected ResponseInfo doInBackground(Void... voids) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The trial payload sends the email twice, as uuid and as email_id. created_date is
            // the device's current time in Date.toString form.
            if (type.equalsIgnoreCase("Trial")) {
                jsonObject.accumulate("name", signupUserInfo.getName());
                jsonObject.accumulate("last_name", signupUserInfo.getLastname());
                jsonObject.accumulate("uuid", signupUserInfo.getEmail());
                jsonObject.accumulate("email_id", signupUserInfo.getEmail());
                jsonObject.accumulate("password", signupUserInfo.getPassword());
                jsonObject.accumulate("referral_source", signupUserInfo.getReferalcode());
                jsonObject.accumulate("referral_details", signupUserInfo.getReferral_source());
                jsonObject.accumulate("created_date", "" + Calendar.getInstance().getTime());
            } else {
                jsonObject.accumulate("emailId", signupUserInfo.getEmail());
                jsonObject.accumulate("pwd", signupUserInfo.getPassword());
                jsonObject.accumulate("validation_token", signupUserInfo.getValidationToken());
                jsonObject.accumulate("driving_licence_number", signupUserInfo.getDrivingLicenceId());
            }
        } catch (JSONException e) {
            // A JSON error stops filling the object, but the request is still posted with whatever
            // keys were already added.
            e.printStackTrace();
        }

        AppUtility.logDebug(false, context, "create API Request = " + jsonObject);

        if (type.equalsIgnoreCase("Trial")) {
            response = ApiClient.postRequestWithVehicleId(context, ServiceUrls.createTripUserUrl, jsonObject.toString(), null, false);
            AppUtility.logDebug(false, context, "create API response = " + response.getResponse() + "URL = " + ServiceUrls.createTripUserUrl);
        } else {
            response = ApiClient.postRequestWithVehicleId(context, ServiceUrls.createUserUrl, jsonObject.toString(), null, false);
            AppUtility.logDebug(false, context, "create API response = " + response.getResponse() + "URL = " + ServiceUrls.createUserUrl);
        }
        AppUtility.logChunked("User register", "response : " + response.getResponse());
        return response;
    }

    @Override
    protected void onPostExecute(ResponseInfo response) {
        super.onPostExecute(response);
        // A null result never reaches the listener, so the caller gets no callback in that case.
        if (response != null) {
            asyncTaskListener.onRegisterTaskComplete(context, response);
        }
    }

}
