/*
 * Shows a web page inside this screen's WebView with a loading dialog, and closes when the back
 * image is tapped. onCreate inflates the layout, reports the screen to analytics, looks up the
 * back image, registers this activity as its click listener, and then starts the WebView on
 * ServiceUrls.placeholderTextI. The custom WebViewClient keeps link taps inside the same view and
 * shows one progress dialog while a page loads. On a load error for any URL other than
 * ServiceUrls.termsConditionsUrl, it loads that URL instead.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.xemplar.drive.R;

import app.api.ServiceUrls;

public class Disclaimer extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate before the WebView starts. The page-start callback casts it
     * back to Activity to check isFinishing.
     */
    Context context;
    ImageView ivBackToSettingsFromDisclaimer;
    WebView wvTermsandConditions;

    private void startWebView(String url) {

        //Create new webview Client to show progress dialog
        //When opening a url or click on link
        wvTermsandConditions.setWebViewClient(new WebViewClient() {
            // Owned by this client alone. Null means no dialog is currently open, so a new one is
            // built only on the first page start after a dismiss.
            ProgressDialog progressDialog;

            //If you will not use this method url links are opeen in new brower not in webview
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the URL in the same view and returning true keeps navigation here
                // instead of passing it to another app.
                view.loadUrl(url);

                return true;
            }

            //Show loader on url load
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Redirects can fire onPageStarted several times for one load, and this check
                // stops dialogs from stacking up.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(Disclaimer.this, R.style.AppCompatAlertDialogStyle);
                    progressDialog.setMessage(getString(R.string.data_loading_text_label));
                    // The dialog is created but not shown while the activity is finishing, since
                    // its window may already be going away.
                    if (!((Activity) context).isFinishing()) {
                        progressDialog.show();
                    }
                }
            }

            public void onPageFinished(WebView view, String url) {
                try {
                    // The dialog is dismissed and released only if it is showing. Any exception
                    // from this path is printed, not rethrown.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override

            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                // Certificate errors are handled by the platform default, which cancels the load
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error replaces the content with termsConditionsUrl, unless that URL itself failed.
                if (!ServiceUrls.termsConditionsUrl.equals(failingUrl)) {
                    // Without the equality check, a failing fallback page would keep reloading
                    // itself.
                    wvTermsandConditions.loadUrl(ServiceUrls.termsConditionsUrl);
                }
            }
        });

        wvTermsandConditions.setBackgroundColor(0x00000000);
        // JavaScript is enabled before loadUrl so that scripts on the first page also run.
        wvTermsandConditions.getSettings().setJavaScriptEnabled(true);
        wvTermsandConditions.setBackgroundColor(0x00000000);
        wvTermsandConditions.loadUrl(url);
    }

    public void init() {

        ivBackToSettingsFromDisclaimer = findViewById(R.id.ivBackToSettingsFromDisclaimer);
    }

    public void initTermsandConditionsView() {

        wvTermsandConditions = findViewById(R.id.wvTermsandConditions);
        // WebView remote debugging is switched on only for debuggable builds. The setting is
        // static and applies to every WebView in the process.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        startWebView(ServiceUrls.placeholderTextI);
    }

    public void moveBackToSettingsFromDisclaimer() {

        // Finishing returns the user to whichever activity started this one.
        finish();
    }

    @Override

    public void onClick(View view) {

        if (view.getId() == R.id.ivBackToSettingsFromDisclaimer) {
            moveBackToSettingsFromDisclaimer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_disclaimer);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "Disclaimer", "on Disclaimer screen");
        context = this;

        // init must run before setOnClickListeners, because the listener is attached to the view
        // that init finds.
        init();

        setOnClickListeners();

        initTermsandConditionsView();
    }

    public void setOnClickListeners() {

        ivBackToSettingsFromDisclaimer.setOnClickListener(this);
    }

}
