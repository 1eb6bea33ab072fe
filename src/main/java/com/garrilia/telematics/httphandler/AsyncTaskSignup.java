/*
 * Sends a user's last name, licence number, first name and suffix to the validate user endpoint on
 * a background thread. The resulting ResponseInfo is then passed to the listener on the main
 * thread.
 */
package com.garrilia.telematics.httphandler;

import android.content.Context;
import android.os.AsyncTask;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UserInfo;

import listeners.SignupTaskListener;

import app.api.ServiceUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskSignup extends AsyncTask<Void, Void, ResponseInfo> {
    Context context;
    UserInfo signupUserInfo;
    SignupTaskListener asyncTaskListener;

    public AsyncTaskSignup(Context context, UserInfo suppliedUserInfo, SignupTaskListener<ResponseInfo> asyncTaskListener) {
        this.context = context;
        this.signupUserInfo = suppliedUserInfo;
        this.asyncTaskListener = asyncTaskListener;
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
            jsonObject.accumulate("last_name", signupUserInfo.getLastname());
            jsonObject.accumulate("driving_licence_number", signupUserInfo.getDrivingLicenceId());
            jsonObject.accumulate("first_name", signupUserInfo.getName());
            jsonObject.accumulate("suffix", signupUserInfo.getSuffix());
        } catch (JSONException e) {
            // A JSON error is only printed, and the request is still posted with the keys added so
            // far.
            e.printStackTrace();
        }

        AppUtility.logDebug(false, context, "validateuserprofile API Request = " + jsonObject.toString());
        ResponseInfo response = ApiClient.postRequestWithVehicleId(context, ServiceUrls.validateUserUrl, jsonObject.toString(), null, false);
        AppUtility.logDebug(false, context, "validateuserprofile API response = " + response.getResponse());
        AppUtility.logChunked("User Sign up", "response : " + response.getResponse());
        return response;
    }

    @Override
    protected void onPostExecute(ResponseInfo response) {
        super.onPostExecute(response);

        // Both branches make the same call, so the listener is always invoked, including with a
        // null response.
        if (response != null) {
            asyncTaskListener.onSignupTaskComplete(context, response);
        } else {
            asyncTaskListener.onSignupTaskComplete(context, response);
        }
    }

}
