/*
 * Shows the licence terms page in a WebView and records the user's acceptance with the server.
 * onCreate binds the Agree and Disagree views, then loads the terms URL, sending the stored
 * session id both as a cookie and as a request header. Tapping Agree checks connectivity and
 * starts a background PUT of the acceptance flag; on a success reply the flag is stored in memory
 * and in preferences, and the app moves on to the guide tour. Tapping Disagree shows a dialog
 * whose only button clears login data and returns to the login screen.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UserInfo;
import com.xemplar.drive.R;

import java.util.HashMap;
import java.util.Map;

import app.api.AppState;
import app.api.ServiceUrls;

import prefs.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsAndConditions extends Activity implements View.OnClickListener {

    /**
     * Both views are bound in init() and must be set before setOnClickListeners() runs.
     */
    TextView tvAgree, tvDisagree;
    WebView wvTermsandConditions;
    /**
     * Set to this activity in onCreate; the Disagree handler uses it for resources and for
     * building the dialog.
     */
    Context context;

    /**
     * Sends the acceptance only when a connection is available: it shows the shared loading
     * dialog, builds a UserInfo with the flag set to 1 and runs the task. Without a connection it
     * dismisses any shared dialog and shows a toast instead.
     */
    private void LicenceAgreementTelematics() {
        if (AppUtility.isInternetAvailable(TermsAndConditions.this)) {
            AppUtility.showDataLoadingDialog(TermsAndConditions.this, false);
            AppUtility.logChunked("LicenceAgreement", "LicenceAgreement View");
            UserInfo userInfo = new UserInfo();
            userInfo.setIs_licence_accepted(1);
            new AsyncTaskLicenceAgreement(TermsAndConditions.this, userInfo).execute();
        } else {
            AppUtility.dismissProgressDialog();
            AppUtility.showToast(TermsAndConditions.this, getResources().getString(R.string.general_internet_not_available_text));
        }
    }

    private void startWebView(String url) {
        wvTermsandConditions.setWebViewClient(new WebViewClient() {
            // Held per client so onPageStarted can tell whether a loader is already up.
            ProgressDialog progressDialog;

            public void onPageFinished(WebView view, String url) {
                try {
                    // Setting the reference back to null after dismissing lets the next
                    // navigation's onPageStarted create a new loader.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // Clear cookies once the page has loaded
                CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(TermsAndConditions.this);
                cookieSyncManager.startSync();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncManager.stopSync();
                cookieSyncManager.sync();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //Show loader on url load
                if (progressDialog == null) {
                    // Created only when none exists, so redirects or repeated starts before a
                    // finish do not stack several loaders.
                    progressDialog = new ProgressDialog(TermsAndConditions.this, R.style.AppCompatAlertDialogStyle);
                    progressDialog.setMessage(getString(R.string.data_loading_text_label));
                    progressDialog.show();
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                AppUtility.showToast(TermsAndConditions.this, getResources().getString(R.string.general_internet_not_available_text));
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The dialog only needs to be shown here, because the WebView holds the page load
                // until a method is called on the handler from one of the buttons.
                AlertDialog.Builder builder = new AlertDialog.Builder(TermsAndConditions.this, R.style.AppCompatAlertDialogStyle);
                builder.setMessage(TermsAndConditions.this.getString(R.string.disclaimer_tap_to_continue_text));
                builder.setPositiveButton(TermsAndConditions.this.getString(R.string.general_continue_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton(TermsAndConditions.this.getString(R.string.general_cancel_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads followed links in this same WebView rather than handing them to another
                // app; returning true marks the navigation as handled here. These loads do not
                // carry the custom Cookie header added in startWebView.
                view.loadUrl(url);
                return true;

            }
        });

        // A colour value of 0 is fully transparent, so the layout behind the WebView shows
        // through.
        wvTermsandConditions.setBackgroundColor(0);

        wvTermsandConditions.getSettings().setJavaScriptEnabled(true);
        CookieManager cookieManager = CookieManager.getInstance();
        // The session id is written to the cookie store for the terms URL before the load, so the
        // request can carry it.
        cookieManager.setCookie(url, AppState.sessionId);
        cookieManager.flush();
        cookieManager.setCookie(url, AppState.sessionId);
        AppUtility.logChunked("cookies cleared", "http true");

        // The same session id also goes out as an explicit Cookie header on the first load.
        Map<String, String> customHeader = new HashMap<>();
        customHeader.put("Cookie", AppState.sessionId);

        wvTermsandConditions.loadUrl(url, customHeader);
    }

    /**
     * Sends the acceptance on a background thread and handles the reply on the UI thread; it uses
     * the activity's outer methods for toasts and navigation.
     */
    public class AsyncTaskLicenceAgreement extends AsyncTask<Void, Void, ResponseInfo> {

        Context context;
        UserInfo userInfo;

        public AsyncTaskLicenceAgreement(Context context, UserInfo userInfo) {
            this.context = context;
            this.userInfo = userInfo;

            AppUtility.logChunked("AsyncTaskLicenceAgreement", "AsyncTaskLicenceAgreement Constructor");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseInfo doInBackground(Void... params) {

            JSONObject jsonObject = new JSONObject();
            try {
                // Produces a body such as {"is_licence_accepted":1}; if this step fails, an empty
                // object "{}" is sent.
                jsonObject.accumulate("is_licence_accepted", userInfo.getIs_licence_accepted());

            } catch (JSONException e) {
                AppUtility.dismissProgressDialog();
                e.printStackTrace();
            }
            // The final false and null arguments are passed through unchanged to ApiClient, whose
            // handling of them isn't shown here.
            ResponseInfo responseInfo = ApiClient.putRequest(context, ServiceUrls.licenceAgreementUrl, jsonObject.toString(), null, false);
            AppUtility.logChunked("Licence Agreement response", "response : " + responseInfo.getResponse());
            return responseInfo;
        }

        @Override
        protected void onPostExecute(ResponseInfo responseInfo) {
            super.onPostExecute(responseInfo);
            // The loading dialog opened in LicenceAgreementTelematics is closed here whatever the
            // result.
            AppUtility.dismissProgressDialog();
            if (responseInfo != null) {
                try {
                    String response = responseInfo.getResponse();
                    if (response != null && response.length() > 0) {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.length() > 0) {
                            // Reads "success" as a string and parses it, so both 1 and "1" are
                            // accepted; a missing key defaults to "0", and non-numeric text
                            // throws, which the catch below absorbs. For example,
                            // {"success":"1","message":"Accepted"} leads to the acceptance branch
                            // with the toast "Accepted".
                            int success = Integer.parseInt(jsonObject.optString("success", "0"));
                            String message = jsonObject.optString("message", "no message");
                            if (success == 1) {
                                // The acceptance is saved both in the in-memory user and under the
                                // agreement key in preferences.
                                AppState.userInfo.setIs_licence_accepted(1);
                                new PreferenceStore(context).saveBoolean(PackageConfig.agreementKey, true);
                                AppUtility.showToast(TermsAndConditions.this, message);
                                // context is this activity, because LicenceAgreementTelematics
                                // passes TermsAndConditions.this to the task.
                                moveToMainScreen(context);
                            } else {
                                AppUtility.showToast(TermsAndConditions.this, message);
                            }

                        }
                    }
                } catch (Exception e) {
                    AppUtility.dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        // Reports this screen to Firebase Analytics under a fixed screen name.
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this,
                "TermsAndConditions",
                "on TermsAndConditions screen");

        AppUtility.loadServerData(TermsAndConditions.this);
        context = this;

        // init must come before setOnClickListeners, because the listeners are attached to the
        // views it binds.
        init();
        setOnClickListeners();

        initTermsandConditionsView();

    }

    public void init() {
        tvDisagree = (TextView) findViewById(R.id.tvDisagree);
        tvAgree = (TextView) findViewById(R.id.tvAgree);
    }

    public void initTermsandConditionsView() {
        wvTermsandConditions = (WebView) findViewById(R.id.wvTermsandConditions);

        // Remote debugging of WebView contents is switched on only when the app is built with the
        // debuggable flag.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        startWebView(ServiceUrls.termsConditionsUrl);
    }

    public void setOnClickListeners() {
        tvDisagree.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both cases compare against layout ids; any other view that reaches this listener does
        // nothing.
        switch (v.getId()) {
            case R.id.tvAgree:
                LicenceAgreementTelematics();
                break;

            case R.id.tvDisagree:
                showWarningAlert(context.getResources().getString(R.string.terms_and_condition_acceptance_validation_msg), context);
                break;
        }
    }

    public void showWarningAlert(String message, Context context) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        // setCancelable(false) blocks dismissal by Back or an outside tap, so the OK button, and
        // the logout it triggers, is the only way out.
        android.app.AlertDialog dialog = builder.setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.general_ok_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        AppUtility.clearLoginDataAndMoveToLoginScreen(TermsAndConditions.this, true);

                    }
                })
                .setCancelable(false).show();
        // The message view exists only after show(), so it is looked up after the dialog is
        // displayed.
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/robot_medium_font.otf");
        textView.setTypeface(face);
    }

    void moveToMainScreen(Context context) {
        try {
            // The cast requires an Activity context; finishing removes the terms screen so Back
            // from the guide tour does not return to it. A failure is caught and printed.
            context.startActivity(new Intent(context, GuideTour.class));
            ((Activity) context).finish();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This debug log is written even when starting the guide tour fails.
        AppUtility.logDebug(true, TermsAndConditions.this, "Logged in from terms and conditions screen");
    }
}
