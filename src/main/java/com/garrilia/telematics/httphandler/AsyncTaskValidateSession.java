/*
 * Checks on a background thread whether the stored session is still valid. It builds a query map
 * from the current user's id, a "buildnumber" value and a device token, then sends a GET to the
 * authenticated-check endpoint. It copies the licence and EULA flags from the reply into AppState.
 * Back on the main thread, a 401 starts session-expiry handling; any other result goes to the
 * listener.
 */
package com.garrilia.telematics.httphandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UserInfo;

import java.util.HashMap;

import listeners.ValidateSessionListener;

import app.api.AppState;
import app.api.ServiceUrls;

import prefs.PreferenceStore;

import org.json.JSONObject;

public class AsyncTaskValidateSession extends AsyncTask<String, String, ResponseInfo> {

    /**
     * Receives the server response on the main thread for every status except 401.
     */
    private final ValidateSessionListener<ResponseInfo> validateSessionTaskListener;
    String TAG="AsyncTaskValidateSession";
    String username;
    String password;
    /**
     * Query parameter name under which the device token is sent.
     */
    public static final String GCM_ID="deviceToken";


    Context context;

    public AsyncTaskValidateSession(Context applicationContext, String username, String password, ValidateSessionListener<ResponseInfo> validateSessionTaskListener) {

        this.username = username;
        this.password = password;
        this.context = applicationContext;
        this.validateSessionTaskListener = validateSessionTaskListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ResponseInfo doInBackground(String... params) {
        ResponseInfo responseFromServer=null;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        String buildNumber = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            buildNumber = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HashMap<String, String> urlMap = new HashMap<>();
        UserInfo userInfo = AppState.userInfo;
        // With no user in AppState the userid parameter is left out; the empty-string
        // concatenation turns the numeric id into text.
        if (userInfo!=null){
            urlMap.put("userid", userInfo.getId() + "");
        }
        urlMap.put("buildnumber", AppUtility.getBaseUrl() + "");
        PreferenceStore myPreference = new PreferenceStore(context);
        // A stored token is preferred; an empty stored value counts as missing, and then the
        // current Firebase token is sent instead.
        if (!myPreference.getString(AppState.deviceTokenPrefKey, "").equals("")) {
            urlMap.put(GCM_ID, myPreference.getString(AppState.deviceTokenPrefKey, ""));
        } else {
            urlMap.put(GCM_ID, FirebaseInstanceId.getInstance().getToken());
        }
        responseFromServer = ApiClient.getRequest(context, ServiceUrls.authenticatedCheckUrl,null, urlMap, false);


        // Any failure here is only logged and leaves AppState unchanged. A null body, a missing
        // "user" object or a missing key all count. If only the second key is missing,
        // isLicenceAccepted is still updated.
        try {
            JSONObject jsonObject = new JSONObject(responseFromServer.getResponse());
            JSONObject userObject = jsonObject.getJSONObject("user");


            AppState.isLicenceAccepted = userObject.getInt("is_licence_accepted");
            AppState.eulaDeclined = userObject.getInt("EULA_Declined");
        }catch (Exception e){
            e.printStackTrace();
        }


        return responseFromServer;
    }


    @Override
    protected void onPostExecute(ResponseInfo s) {
        super.onPostExecute(s);

        // Session expired
        if(s.getStatusCode()==401){
            // The listener is not called in this case.
            AppUtility.handleSessionExpired(context,"AsyncTaskValidateSession API response");
        }else {
            validateSessionTaskListener.onTaskComplete(context,s);
        }

    }
}
