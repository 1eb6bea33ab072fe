/*
 * Shows the terms and conditions page in a WebView and records whether the user accepts them.
 * Opening the screen marks the agreement as shown, starts a loading dialog that the page-finished
 * callback dismisses, and blocks the back key. Accept opens DisclosureActivity directly when
 * online. Not Accept asks for confirmation; confirming sets buttonStatus and runs the Agree task,
 * which PUTs the status and then sends the user to login or disclosure. buttonStatus is the state
 * shared between the click handlers, the dialogs and the task.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.api.AppConstants;
import app.api.AppState;
import app.api.PrefKeys;
import app.api.ServiceUrls;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.util.HashMap;
import java.util.Map;

import prefs.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class Agreement extends Activity {
    WebView webView;
    TextView tvCancel;
    TextView tvAgree;
    /**
     * True only after the user confirms refusal; Agree reads it to choose both the status sent and
     * the next screen.
     */
    public boolean buttonStatus = false;
    private PreferenceStore sharedPrefUtility;
    private OnBackInvokedCallback backCallback;
    /**
     * Blanks the two cached data entries in preferences.
     */
    void clearCache(){
        PreferenceStore sharedPrefUtility=new PreferenceStore(this);
        sharedPrefUtility .putString(PrefKeys.CACHED_DATA, "");
        sharedPrefUtility.putString(PrefKeys.CACHED_EXTRA_DATA, "");
    }
    /**
     * Clears the cache, then ends the whole app process rather than just this activity.
     */
    public void close(){
        clearCache();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    public void getViewId()
    {
        webView = (WebView) findViewById(R.id.webview);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvAgree = (TextView) findViewById(R.id.tvAgree);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agrement);
        sharedPrefUtility = new PreferenceStore(this);
        // The flag is stored on open, before any choice is made.
        sharedPrefUtility.putBoolean(AppConstants.AGREEMENT_SHOWN, true);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(Agreement.this, "Agreement", "on Agreement screen");
        getViewId();
        setWebView();
        // Drops the shared static dialog reference held by AppUtility.
        if (AppUtility.alertDialog != null) {
            AppUtility.alertDialog = null;
        }
        // The loading dialog appears only when there is a network; onPageFinished in setWebView
        // dismisses it.
        if (AppUtility.isNetworkAvailable(this)) {
            AppUtility.showDataLoadingDialog(this, false);
        }
        // On API 33 and later, this callback makes back finish the activity, while onBackPressed
        // below does nothing. onDestroy unregisters the callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback = () -> Agreement.this.finish();
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, backCallback);
        }
        setClickListener();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && backCallback != null) {
            getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
        }
    }

    /**
     * Left empty so the hardware back key cannot skip the agreement on older platforms.
     */
    @Override
    public void onBackPressed() {
    }
    public void setAgreement() {
        new Agree().execute();
    }
    /**
     * Runs the agreement PUT off the main thread. onPreExecute shows the loader and builds the
     * body, doInBackground calls the API, and onPostExecute dismisses the loader and navigates.
     */
    public class Agree extends AsyncTask<String,String,ResponseInfo> {
        String json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtility.showDataLoadingDialog(Agreement.this,false);
            JSONObject parameters=new JSONObject();
            try {
                // Refusal is sent as "0" and acceptance as "1".
                if (buttonStatus){
                    parameters.put("agreementAcceptStatus","0");
                }else{
                    parameters.put("agreementAcceptStatus","1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            json=parameters.toString();
        }

        @Override
        protected ResponseInfo doInBackground(String... param) {

            return ApiClient.putRequest(Agreement.this, ServiceUrls.baseUrl+ServiceUrls.licenseAgreementPath,json,null,false);
        }
        @Override
        protected void onPostExecute(ResponseInfo responseobj) {
            super.onPostExecute(responseobj);
            AppUtility.dismissProgressDialog();
            // After the call returns, refusal goes to login and acceptance to DisclosureActivity
            // in a new cleared task. The response object is not inspected.
            if (buttonStatus){
                AppUtility.navigateToLogin(Agreement.this, "");

            }else {
                Intent intent = new Intent(Agreement.this, DisclosureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        }
    }
    public void setClickListener()
    {
        /*
         * 'Accept' button click listener.
         * */
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {buttonStatus=false;
                if (AppUtility.isInternetAvailable(Agreement.this)) {
                    Intent intent = new Intent(Agreement.this, DisclosureActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }else {
                    AppUtility.showToast(Agreement.this, Agreement.this.getResources().getString(R.string.connect_to_internet_msg));
                }

            }
        });


        /*
         * 'Not Accept' button click listener.
         * */

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Logs only whether a session id exists, never its value.
                AppUtility.logChunked("session on agreement", AppState.sessionId == null ? "none" : "set");
                String message = getResources().getString(R.string.terms_and_condition_acceptance_validation_msg);
                showWarningAlert(message,Agreement.this);
            }
        });
    }

    /*
     * method for loading webview
     * */

    public void setWebView(){
        // The page-finished hook is where the loading dialog from onCreate is dismissed. The SSL
        // error hook defers to the default WebViewClient handling.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                AppUtility.dismissProgressDialog();
            }
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie("Cookie", AppState.sessionId);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The session id reaches the terms page as a Cookie header passed to loadUrl; the cookie
        // store itself is cleared just below.
        extraHeaders.put("Cookie", AppState.sessionId);
        CookieSyncManager.createInstance(this);
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(ServiceUrls.termsConditionsUrl,extraHeaders);
    }

    /*
     * method for showing a dialog that offers to resend the agreement status
     * */

    public void showRetryDialog()
    {
        // Non-cancellable. Retry runs Agree again with the current buttonStatus; Cancel finishes
        // the activity.
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle("Trip Keeper")
                .setMessage(R.string.please_try)
                .setPositiveButton(getString(R.string.fileclaim_form_submit_retry_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        setAgreement();
                    }
                })
                .setNegativeButton(getString(R.string.general_cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /*
     *
     * warns the user after tapping 'Not Accept'; continuing sends the refusal.
     */
    public void showWarningAlert(String text, Context context)
    {
        // Continue sets buttonStatus and sends the refusal; No resets the flag and leaves the user
        // on the page.
        AlertDialog alertDialog = new AlertDialog.Builder(context).
                setMessage(text)
                .setPositiveButton(R.string.general_continue_text, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        buttonStatus=true;
                        AppUtility.logChunked("session on agreement", AppState.sessionId == null ? "none" : "set");
                        setAgreement();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        buttonStatus = false;
                    }
                }).setCancelable(false).show();
        // The message view can only be looked up after show() has built the dialog.
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Ubuntu-M.ttf"));
    }
}
