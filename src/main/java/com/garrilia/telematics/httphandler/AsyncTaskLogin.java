/*
 * Logs a user in off the main thread and hands the result to a listener. doInBackground builds a
 * JSON body of credentials and device details. getPostResponseFromURL posts it with device
 * headers, wraps the body through StaticMorphCipher when encryption is on, and decrypts the reply
 * when the server flags it. On a successful reply it stores the session cookie in AppState and
 * preferences. onPostExecute then either handles a 401 or refreshes broadcast actions, copies
 * session values into AppConfig, records the response time and calls the listener, so the session
 * id written during the request is what those later steps read.
 */
package com.garrilia.telematics.httphandler;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.example.pathtrack.AppConfig;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.StaticMorphCipher;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.api.ApiConfig;
import app.api.AppState;
import app.api.BroadcastActions;
import app.api.PrefKeys;
import app.api.ServiceUrls;

import listeners.LoginTaskListener;

import prefs.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ResponseInfo returned by doInBackground is passed to onPostExecute, which Android runs on
 * the main thread.
 */
public class AsyncTaskLogin extends AsyncTask<String, String, ResponseInfo> {
    /**
     * Holds the login body; doInBackground rebuilds it on each run.
     */
    JSONObject obj;
    String username;
    String password;
    Context context;
    private ProgressDialog pdialg;
    String TAG = "AsyncTaskLogin";
    /**
     * JSON key under which the device token is sent.
     */
    public static final String GCM_ID = "deviceToken";
    /**
     * The value -1 suppresses the isSyncPending header on the login request; any other value is
     * sent as its decimal text.
     */
    int isSyncPending = -1;
    /**
     * When true, onPostExecute logs the whole response body.
     */
    boolean showLogsOfResponse = true;
    public static String selectedEnv = "";

    /**
     * Called from onPostExecute for every result except a 401.
     */
    private final LoginTaskListener<ResponseInfo> loginTaskListener;

    /**
     * This overload ignores showPDialog and creates no dialog, so pdialg stays null and
     * onPostExecute skips the dismiss.
     */
    public AsyncTaskLogin(String username, String password, Context context, LoginTaskListener<ResponseInfo> loginTaskListener, boolean showPDialog) {
        this.username = username;
        this.password = password;
        this.context = context;
        this.loginTaskListener = loginTaskListener;
        AppUtility.logDebug(true, context, "AsyncTaskLogin Called");
    }

    /**
     * Query pairs from urlParam are appended straight after url, so the caller's url must already
     * end in "?" or "&". skipSession leaves out the Cookie header. setSessionInLocal adds time
     * headers, and together with skipSession it lets a successful reply's Set-Cookie become the
     * new session. Any exception is caught and returned as a ResponseInfo rather than thrown.
     */
    public ResponseInfo getPostResponseFromURL(String url, String body, HashMap<String, String> urlParam, boolean skipSession, boolean setSessionInLocal) {
        HttpsURLConnection connection = null;
        int isFirstParam = 1;
        AppUtility.logDebug(false,context, "ASYNC_LOGIN URL_ "+url);
        AppUtility.logChunked("API_URL: ", "URL: "+url);
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            if (urlParam != null && !urlParam.isEmpty()) {
                for (Map.Entry<String, String> entry : urlParam.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (isFirstParam == 1) {
                        url += key + "=" + value;
                        isFirstParam = 0;
                    } else {
                        url += "&" + key + "=" + value;
                    }
                }
            }

            // Only spaces are escaped, so "a b" becomes "a%20b"; other characters pass through
            // unchanged.
            String newUrl=url.replaceAll(" ","%20");
            URL urlObj = new URL(newUrl);

            connection = AppUtility.openSecureConnection(urlObj);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-type", "application/json");
            connection.setRequestProperty("environment", "android");
            connection.setRequestProperty("osversion", AppUtility.getAndroidVersion());
            connection.setRequestProperty("appversion", AppUtility.getAppVersion());
            connection.setRequestProperty("buildnumber", (AppUtility.getBaseUrl()));

            // Stays empty unless encryption yields a result, and the empty check further down then
            // sends the plain body without the encrypted-request headers.
            String requestBody = "";
            if (ApiConfig.encryptionEnabled) {
                // Set whenever encryption is enabled, even if encrypting the request then fails.
                connection.setRequestProperty("need_encrypted_response", "1");
                try {
                    String encryptedBody = StaticMorphCipher.encryptMorphed(body);
                    if (encryptedBody != null) {
                        JSONObject jObj = new JSONObject();
                        try {
                            // The cipher text is sent wrapped as {"body": "<cipher text>"}.
                            jObj.accumulate("body", encryptedBody);
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                        requestBody = jObj.toString();
                        connection.setRequestProperty("request_body_encrypted", "1");
                        connection.setRequestProperty("enc_version", ApiConfig.encVersion);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Compares the escaped URL, with any query pairs, to the login URL, so the header is
            // only added on an exact match.
            if (newUrl.equals(ServiceUrls.loginUrl)) {
                if (isSyncPending != -1) {
                    connection.setRequestProperty("isSyncPending", isSyncPending + "");
                }
            }

            connection.setConnectTimeout(ApiClient.timeout);
            // The Cookie value is AppState.sessionId as stored, which is the "name=value" segment
            // saved further down.
            if (!skipSession) {
                connection.setRequestProperty("Cookie", AppState.sessionId);
            }
            if (setSessionInLocal) {
                String dateTime = AppUtility.getCurrentFormattedTime("yyyy-MM-dd HH:mm:ss", "DefaultTime");
                connection.setRequestProperty(PrefKeys.DATETIME, dateTime);
                AppUtility.logChunked("login header", "timezone " + AppUtility.getTimezoneOffset() + "\n datetime" + dateTime);
                connection.setRequestProperty(PrefKeys.TIMEZONE, AppUtility.getTimezoneOffset());

            }
            // Falls back to the unencrypted body when encryption is off or produced nothing.
            if (requestBody.isEmpty()) {
                requestBody = body;
            }
            // Log the Request Headers before making the API call
            AppUtility.logChunked("API_HEADER: ", "Login API HEADERS: " + " " + connection.getRequestProperties().toString());
            // The body must be written before getResponseCode, because HttpURLConnection does not
            // allow writing once the response has been fetched.
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(requestBody.getBytes(StandardCharsets.UTF_8));
            outputStream.close();

            int responseCode = connection.getResponseCode();
            AppUtility.logChunked("ApiResponse", "POST Response Code :: " + responseCode);

            String resp;

            InputStream is;
            // Codes of 400 and above are read from getErrorStream, because getInputStream throws
            // for them; this way the error body can still be parsed and returned.
            if (connection.getResponseCode() >= 400) {
                is = connection.getErrorStream();
            } else {
                is = connection.getInputStream();
            }
            String response = ApiClient.readStream(is);
            AppUtility.logChunked("API_RESPONSE: ", "ASYNC_LOGIN responseCode : " + responseCode);
            AppUtility.logChunked("API_RESPONSE: ", "ASYNC_LOGIN RESPONSE Before Decryption : " + response);
            responseInfo.setStatusCode(responseCode);

            Map<String, List<String>> headers = connection.getHeaderFields();
            List<String> responseHeader;
            // Response Body Decryption Block Starts
            if ((responseHeader = headers.get("response_body_encrypted")) != null && ApiConfig.encryptionEnabled) {
                String header = responseHeader.get(0);
                if (header != null) {
                    if (header.trim().equalsIgnoreCase("1")) {

                        try {
                            AppUtility.logChunked("API_RESPONSE: ", "response_body_encrypted value is 1");
                            String decryptedResposne = StaticMorphCipher.decryptMorphed(response);
                            AppUtility.logChunked("API_RESPONSE: ", "Response after decryption" + decryptedResposne);
                            resp = decryptedResposne;

                            responseInfo.setResponse(resp);
                        } catch (Exception e) {
                            responseInfo.setException(response);
                            responseInfo.setResponse(response);
                            AppUtility.logChunked("API_RESPONSE: ", "Exception decrypt Response : " + e);
                        }


                    } else {
                        responseInfo.setResponse(response);
                        AppUtility.logChunked("API_RESPONSE: ", "Response : " + response);
                    }
                } else {
                    responseInfo.setResponse(response);
                    AppUtility.logChunked("API_RESPONSE: ", "Response : " + response);
                }
            } else {
                responseInfo.setResponse(response);
                AppUtility.logChunked("API_RESPONSE: ", "Response : " + response);
            }


            // The final response must be JSON. Any other text throws here, and the outer catch
            // then replaces the response with the exception message.
            JSONObject responseObj = new JSONObject(responseInfo.getResponse());
            // optString returns "" for a missing key, so an absent success never equals "1" below.
            String success = responseObj.optString("success");
            String status = responseObj.optString("status");

            responseInfo.setSuccessValue(success);


            // Any code other than 200, including other 2xx codes, records the raw undecrypted text
            // as the exception.
            if (responseCode != 200) {
                responseInfo.setException(response);
            }


            // Only doInBackground's call, which passes true for both flags, reaches this cookie
            // capture.
            if (setSessionInLocal && skipSession) {
                List<String> setCookie = headers.get("Set-Cookie");

                if (setCookie != null) {
                    // Only the first Set-Cookie value is used. HttpCookie.parse throws on a
                    // malformed value, which the outer catch handles.
                    String value = setCookie.get(0);
                    List<HttpCookie> cookies = HttpCookie.parse(value);
                    HttpCookie cookie = cookies.get(0);
                    String name = cookie.getName();
                    String mValue = cookie.getValue();
                    // The session id becomes the text before the first ";", so "SID=abc; Path=/;
                    // Secure" yields "SID=abc".
                    String[] parts = value.split(";");
                    // The session is saved only when success is "1" and status is not "206".
                    // optString turns a numeric 206 into "206", so either JSON form matches.
                    if (success.equals("1") && !status.equals("206")) {
                        AppState.sessionId = parts[0];
                        PreferenceStore prefs = new PreferenceStore(context);
                        prefs.putString(PrefKeys.SESSION_ID, AppState.sessionId);
                        AppUtility.prepareSession(context);
                        AppUtility.logChunked(TAG, "**sessionId id saved in login");
                    }
                }
            }

        } catch (Exception e) {
            // Network, URL, JSON and cookie errors all end here, with the message stored as both
            // response and exception; the status code is only set if reading the response got that
            // far.
            responseInfo.setException(e.getMessage());
            responseInfo.setResponse(e.getMessage());
            e.printStackTrace();
            return responseInfo;
        }


        return responseInfo;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs after AppUtility.setBroadcastActions in onPostExecute, so it copies the values in place
     * once that call returns.
     */
    public void setPathTrackSettings() {
        AppConfig.sessionId = AppState.sessionId;
        AppConfig.authToken = BroadcastActions.authTokenAction;
        AppConfig.deviceId = AppState.deviceId + "";

    }

    @Override
    protected ResponseInfo doInBackground(String... params) {

        ResponseInfo responseInfo;
        String url = ServiceUrls.loginUrl;
        String body;

        obj = new JSONObject();

        try {
            String deviceModelNumber = AppUtility.getDeviceModelName();
            String timeStampLog = AppUtility.getLogTimestamp();
            // If any accumulate throws, the keys after it are skipped, but the partial body is
            // still sent.
            obj.accumulate("username", username);
            obj.accumulate("password", password);
            obj.accumulate("uuid", AppUtility.getAndroidId(context));
            obj.accumulate(GCM_ID, AppUtility.getDeviceToken(context));
            obj.accumulate("local_timestamp", timeStampLog);
            obj.accumulate("device_model_number", deviceModelNumber);
            obj.accumulate("deviceLanguage", Locale.getDefault().getDisplayLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        body = obj.toString();

        // Passing true, true sends no Cookie header, because a new session is being obtained, and
        // lets this call store the returned cookie.
        responseInfo = getPostResponseFromURL(url, body, null, true, true);

        return responseInfo;

    }

    @Override
    protected void onPostExecute(ResponseInfo result) {

        super.onPostExecute(result);

        // A dialog only exists when the second constructor was called with showPDialog true.
        if (pdialg != null && pdialg.isShowing())
            pdialg.dismiss();

        if(showLogsOfResponse) {
            AppUtility.logDebug(true, context, "login response: " + result.getResponse());
        }
        // A 401 returns before the listener runs, so callers get no callback. Login data is
        // cleared only if a session id was set, so a 401 with an empty session returns silently.
        if (result.getStatusCode() == 401) {
            if (!AppState.sessionId.equalsIgnoreCase("")) {
                AppState.sessionId = "";
                AppUtility.showToast(context, "Session expired");
                AppUtility.clearLoginDataAndMoveToLoginScreen(context, true);
            }
            return;
        }


        AppUtility.setBroadcastActions(context);
        setPathTrackSettings();

        // Stored in milliseconds for every result other than a 401, successful or not.
        new PreferenceStore(context).putLong("lastLoginAPIResponseTime", System.currentTimeMillis());
        // The listener also receives failures and must check the status code and success value
        // itself.
        loginTaskListener.onLoginTaskComplete(context, result);
    }

    /**
     * Differs from the other constructor only in parameter order. Because the dialog is shown
     * here, this constructor must run on the main thread.
     */
    public AsyncTaskLogin(String username, String password, Context context, boolean showPDialog,
                          LoginTaskListener<ResponseInfo> loginTaskListener) {
        this.username = username;
        this.password = password;
        this.context = context;
        this.loginTaskListener = loginTaskListener;

        if (showPDialog) {
            // Any failure creating or showing the dialog is caught, so the task still runs without
            // one.
            try {
                pdialg = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
                pdialg.setMessage((context.getString(R.string.data_loading_text_label)));
                pdialg.setCancelable(false);
                if (pdialg != null)
                    pdialg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppUtility.logDebug(true, context, "AsyncTaskLogin Called");
    }
}
