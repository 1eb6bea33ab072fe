/*
 * Loads a page into a WebView using the URL and title passed in the intent, sending the session id
 * as a Cookie header. A blocking progress dialog shows while loading and is closed when a page
 * finishes, an SSL error arrives or there is no connection. Stored WebView cookies are cleared and
 * the cache is skipped before loading. If the device is offline or a load fails, an alert is shown
 * whose OK button closes the screen. mailto links leave the WebView, and Back is ignored.
 */
package com.garrilia.telematics;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.api.AppConstants;
import app.api.AppState;
import com.garrilia.telematics.Utility.AppUtility;
import com.xemplar.drive.R;

import java.net.URISyntaxException;
import java.util.HashMap;

public class WebViewActivity extends AppCompatActivity {

    String title, url;
    WebView webView;
    TextView tvTitle;
    private ProgressDialog mPD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "WebViewActivity", "on WebViewActivity screen");
        setContentView(R.layout.webviewactivity);
        Intent intent = getIntent();
        title = intent.getStringExtra(AppConstants.webTitleKey);
        url = intent.getStringExtra(AppConstants.webUrlKey);

        ImageView imgBackArrow = (ImageView) findViewById(R.id.imgBackArrow);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        webView = (WebView) findViewById(R.id.webView);
        // 0 is a fully transparent color, so the layout behind shows until the page draws.
        webView.setBackgroundColor(0);//transparent

        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Remote WebView debugging is switched on only when the app's manifest marks it
        // debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }


        // Non-cancelable; it is dismissed in onPageFinished, onReceivedSslError or the offline
        // branch below.
        mPD = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        mPD.setMessage(getString(R.string.data_loading_text_label));
        mPD.setCancelable(false);
        mPD.show();

        webView.getSettings().setJavaScriptEnabled(true);

        HashMap<String, String> headers = new HashMap<>();
        // AppState.sessionId goes out unchanged as the Cookie header value of the loadUrl request
        // below.
        headers.put("Cookie", AppState.sessionId);

        // Skips the cache so every load fetches fresh content from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        //to remove all cookies already present in webview
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears cookies left from earlier pages so they don't travel alongside the header cookie.
        cookieManager.removeAllCookie();

        cookieManager.setAcceptCookie(true);

        // Offline: the progress dialog is closed and a non-cancelable alert's OK button finishes
        // the activity without loading.
        if (AppUtility.isInternetAvailable(this)) {
            webView.loadUrl(url, headers);
        } else {
            mPD.dismiss();
            new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setMessage(getString(R.string.general_no_internet_connection_label))
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .show();
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (null != mPD) {
                    mPD.dismiss();
                }
                // Fades the WebView in over 200 ms as it becomes visible.
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(200);
                webView.startAnimation(anim);
                webView.setVisibility(View.VISIBLE);
                CookieManager.getInstance().getCookie(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                try {
                    // Stops the failed load, steps back if there is history, then shows the same
                    // offline alert whose OK closes the screen.
                    webView.stopLoading();
                } catch (Exception e) {
                }

                if (webView.canGoBack()) {
                    webView.goBack();
                }

                webView.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(WebViewActivity.this, R.color.transparent_thik));
                new AlertDialog.Builder(WebViewActivity.this, R.style.AppCompatAlertDialogStyle)
                        .setMessage(getString(R.string.general_no_internet_connection_label))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .show();


                super.onReceivedError(webView, errorCode, description, failingUrl);

            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                if (null != mPD) {
                    mPD.dismiss();
                }
                // The default handling cancels the request, so pages with certificate errors don't
                // load; the progress dialog is closed first so it doesn't stay on screen.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto: links are parsed into an intent and sent to another app; returning true
                // keeps the WebView from loading them, while other URLs get default handling.
                if (url.startsWith("mailto:")) {
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    view.getContext().startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }


    /**
     * Empty body disables Back entirely, including going back in the WebView history; the back
     * arrow is the way out.
     */
    @Override
    public void onBackPressed() {
    }
}
