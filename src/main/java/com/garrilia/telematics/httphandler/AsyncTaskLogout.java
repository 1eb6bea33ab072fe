/*
 * Signs the user out on the server and then clears local login state whatever the outcome.
 * onPreExecute shows a dialog, and doInBackground posts the user id, GPS state and last known
 * location through ApiClient.postRequest. onPostExecute dismisses the dialog, resets login state
 * and stored values, records under "logoutapicalled" whether the server accepted the call, and
 * moves to the login screen.
 */
package com.garrilia.telematics.httphandler;

import android.content.Context;
import android.os.AsyncTask;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import app.api.AppConstants;
import app.api.AppState;
import app.api.ServiceUrls;

import prefs.PreferenceStore;

import org.json.JSONObject;

public class AsyncTaskLogout extends AsyncTask<String, String, ResponseInfo> {
    Context context;
    /**
     * True shows the syncing progress dialog; false shows the generic loading dialog.
     */
    boolean showMessage;

    public AsyncTaskLogout(Context context, boolean showMessage) {
        this.context = context;
        this.showMessage = showMessage;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Either dialog is followed by AppUtility.dismissProgressDialog in onPostExecute.
        if (showMessage) {
            AppUtility.showProgressDialog(context, false, context.getString(R.string.data_syncing));
        } else {
            AppUtility.showDataLoadingDialog(context, false);
        }
    }

    @Override
    protected ResponseInfo doInBackground(String... params) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If userInfo is still null after loading, getId throws; the catch below then sends a
            // body without user_id.
            if (AppState.userInfo == null) {
                AppUtility.loadUserData(context);
            }
            jsonObject.put("user_id", AppState.userInfo.getId());

            // put overwrites, so the repeat in the GPS branch adds no duplicate keys; with GPS
            // off, a cached location is still sent along with gps "0".
            if (AppState.lastLocation != null) {
                jsonObject.put("lat", AppState.lastLocation.getLatitude()); //current lat
                jsonObject.put("long", AppState.lastLocation.getLongitude()); //current long
            }
            jsonObject.put("activity_type", "0");
            if (!AppUtility.isGpsEnabled(context)) {
                jsonObject.put("gps", "0");
            } else {
                jsonObject.put("gps", "1");
                if (AppState.lastLocation != null) {
                    jsonObject.put("lat", AppState.lastLocation.getLatitude());
                    jsonObject.put("long", AppState.lastLocation.getLongitude());
                }
            }
            AppUtility.logDebug(false,context,jsonObject.toString());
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
        AppUtility.dismissProgressDialog();
        // Local state is reset before the response is checked, so the user is logged out locally
        // even when the server call fails.
        AppState.isLoggedIn = false;
        AppUtility.logDebug(true, context, "AsyncTaskLogout response " + responseInfo.getResponse());
        PreferenceStore store = new PreferenceStore(context);
        store.putString("vehicleId","");
        store.putString(AppConstants.CLEARED_ON_LOGOUT_KEY,"");
        AppState.userInfo = null;
        // The stored flag ends up true exactly when the server response was not valid.
        if (AppUtility.isResponseValid(context, responseInfo)) {

            store.putBoolean("logoutapicalled", false);
            AppUtility.logChunked("UserBlock", "logout api false");
            AppUtility.logDebug(true, context, "AsyncTaskLogout onPostExecute response is successful.");
        } else {
            store.putBoolean("logoutapicalled", true);
            AppUtility.logDebug(true, context, "AsyncTaskLogout onPostExecute response is not successfully.");

        }

        AppUtility.logDebug(true, context, "AsyncTaskLogout onPostExecute called now calling clearLoginDataAndMoveToLoginScree");
        // Reached on every path, valid response or not.
        AppUtility.clearLoginDataAndMoveToLoginScreen(context, true);
    }
}
