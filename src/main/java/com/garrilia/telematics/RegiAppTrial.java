/*
 * Offers registration, account setup in a browser, a feedback screen and a way back. Leaving by
 * the back icon, or by the system back gesture on API 33 and up, sets the static cancelStatusFlag
 * to true before finishing, so other screens can tell the user backed out. Registration and
 * account setup both need a connection; without one an error dialog is shown. The back callback is
 * registered in onCreate and removed in onDestroy.
 */
package com.garrilia.telematics;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.AppCompatActivity;

import com.garrilia.telematics.Utility.AppUtility;
import com.xemplar.drive.R;

import app.api.ServiceUrls;

public class RegiAppTrial extends AppCompatActivity implements View.OnClickListener {
    ImageView ivBackToLogin;
    /**
     * Static and public so other screens can read it; this class only ever sets it to true, on its
     * back paths.
     */
    public static boolean cancelStatusFlag;

    private TextView setup_button, register_button;
    private ImageView feedbackhelp;
    private OnBackInvokedCallback backCallback;
    private void getViewIds() {
        ivBackToLogin = (ImageView) findViewById(R.id.ivBack);
        feedbackhelp = findViewById(R.id.feedbackhelp);
        register_button = findViewById(R.id.register_button);
        setup_button = findViewById(R.id.setup_button);

    }

    private void setClickListeners() {
        ivBackToLogin.setOnClickListener(this);
        register_button.setOnClickListener(this);
        setup_button.setOnClickListener(this);
        feedbackhelp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // The flag is set before finish so it already holds when the previous screen
                // resumes.
                cancelStatusFlag = true;
                finish();
                break;
            case R.id.feedbackhelp:
                startActivity(new Intent(RegiAppTrial.this, FeedBackActivity.class));
                break;
            case R.id.register_button:
                if (AppUtility.isInternetAvailable(this)) {
                    startActivity(new Intent(RegiAppTrial.this, Signup.class));
                    // Replaces the default activity transition with the shrink-and-rotate
                    // animations.
                    overridePendingTransition(R.anim.shrink_and_rotate__entrance, R.anim.shrink_and_rotate__exit);


                } else {
                    AppUtility.showErrorDialog(getResources().getString(R.string.general_internet_not_available_text), RegiAppTrial.this);

                }


                break;
            case R.id.setup_button:

                        if (AppUtility.isInternetAvailable(RegiAppTrial.this)) {
                            // ACTION_VIEW hands the account setup URL to whatever app on the
                            // device handles it, normally a browser.
                            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(ServiceUrls.accountSetupUrl));
                            startActivity(webIntent);

                        } else {
                            AppUtility.showErrorDialog(getResources().getString(R.string.general_internet_not_available_text), RegiAppTrial.this);

                        }





                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 33 and up does a system back set cancelStatusFlag; on lower versions no back
        // handler is registered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback = new OnBackInvokedCallback() {
                @Override
                public void onBackInvoked() {
                    cancelStatusFlag = true;
                    finish();
                }
            };
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT, backCallback);
        }
        setContentView(R.layout.activity_selfsingup);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(RegiAppTrial.this,
                "Signup",
                "on " + "Signup" + " screen");
        // Called before the click listeners are attached, so it has already run before any tap can
        // read ServiceUrls.accountSetupUrl.
        AppUtility.setUrls(RegiAppTrial.this);
        getViewIds();
        setClickListeners();

    }
    @Override

    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback registered in onCreate; the same version and null checks guard
        // against calling the API 33 dispatcher on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && backCallback != null) {
            getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
        }
    }
}
