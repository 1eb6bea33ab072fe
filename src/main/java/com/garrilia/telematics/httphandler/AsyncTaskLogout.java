package com.garrilia.telematics.httphandler;

import android.content.Context;
import android.os.AsyncTask;

import com.garrilia.telematics.Utility.AppUtils;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import app.api.AppConstants;
import app.api.AppState;
import app.api.ServiceUrls;

import storage.PreferenceStore;

import org.json.JSONObject;

/**
 * Posts sign-out, then clears local login data whatever the server replies.
 */
public class AsyncTaskLogout extends AsyncTask<String, String, ResponseInfo> {
    Context context;
    boolean showMessage;

    public AsyncTaskLogout(Context context, boolean showMessage) {
        this.context = context;
        this.showMessage = showMessage;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Either dialog is followed by AppUtils.dismissProgressDialog in onPostExecute.
        if (showMessage) {
            AppUtils.showProgressDialog(context, false, context.getString(R.string.data_syncing));
        } else {
            AppUtils.showDataLoadingDialog(context, false);
        }
    }

    @Override
    protected ResponseInfo doInBackground(String... params) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If currentUser is still null, getId throws. That is caught below, and "{}" is sent.
            if (AppState.currentUser == null) {
                AppUtils.loadUserData(context);
            }
            jsonObject.put("user_id", AppState.currentUser.getId());

            // Location goes out whenever it is known, whatever the GPS state; the GPS-on branch
            // rewrites the same keys.
            if (AppState.lastLocation != null) {
                jsonObject.put("lat", AppState.lastLocation.getLatitude()); //current lat
                jsonObject.put("long", AppState.lastLocation.getLongitude()); //current long
            }
            jsonObject.put("activity_type", "0");
            if (!AppUtils.isGpsEnabled(context)) {
                jsonObject.put("gps", "0");
            } else {
                jsonObject.put("gps", "1");
                if (AppState.lastLocation != null) {
                    jsonObject.put("lat", AppState.lastLocation.getLatitude());
                    jsonObject.put("long", AppState.lastLocation.getLongitude());
                }
            }
            AppUtils.logDebug(false,context,jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String url = ServiceUrls.signOutUrl;
        String body = jsonObject.toString();
        return ApiClient.postRequest(context, url, body, null);
    }

    @Override
    protected void onPostExecute(ResponseInfo responseInfo) {
        super.onPostExecute(responseInfo);
        AppUtils.dismissProgressDialog();
        // Local state is cleared before the result is checked, so a failed call still logs out
        // locally.
        AppState.isLoggedIn = false;
        AppUtils.logDebug(true, context, "AsyncTaskLogout response " + responseInfo.getResponse());
        PreferenceStore store = new PreferenceStore(context);
        store.putString("vehicleId","");
        store.putString(AppConstants.CLEARED_ON_LOGOUT_KEY,"");
        AppState.userProfile = null;
        // logoutapicalled ends up true only when the sign-out request was not accepted.
        if (AppUtils.isResponseValid(context, responseInfo)) {

            store.putBoolean("logoutapicalled", false);
            AppUtils.logChunked("UserBlock", "logout api false");
            AppUtils.logDebug(true, context, "AsyncTaskLogout onPostExecute response is successful.");
        } else {
            store.putBoolean("logoutapicalled", true);
            AppUtils.logDebug(true, context, "AsyncTaskLogout onPostExecute response is not successfully.");

        }

        AppUtils.logDebug(true, context, "AsyncTaskLogout onPostExecute called now calling clearLoginDataAndMoveToLoginScree");
        // Runs on success and failure alike.
        AppUtils.clearLoginDataAndMoveToLoginScreen(context, true);
    }
}
