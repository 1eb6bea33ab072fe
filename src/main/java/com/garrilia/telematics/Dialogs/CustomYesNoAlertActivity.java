/*
 * Hosts a non-cancelable custom yes/no Dialog in an otherwise invisible activity and returns the
 * user's choice as the activity result code. onCreate builds the dialog, shows it, looks up its
 * views and attaches clicks, then overrides the app-name title, message and button texts with any
 * matching intent extras. Yes finishes with 111, no with 222 and the close icon with 333, each
 * after dismissing the dialog. Back is ignored, so one of the three controls must be pressed.
 */
package com.garrilia.telematics.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.AppConstants;
import com.xemplar.drive.R;

public class CustomYesNoAlertActivity extends android.app.Activity implements View.OnClickListener{
    TextView positivebutton, negativebutton, tvCustomAlertHeader, tvCustomAlertMessage ;
    RelativeLayout rlCustomAlertYesButton, rlCustomAlertNoButton;
    ImageView ivCloseCustomAlertScreen;

    String title = "";
    String message = "";
    /**
     * Built in initCustomYesNoDailog and read by every later step, so those steps must come after
     * it.
     */
    Dialog customYesNoDialog;
    /**
     * Views come from the dialog's layout, so this needs initCustomYesNoDailog to have run.
     */
    private void findViewIds() {
        positivebutton =(TextView) customYesNoDialog.findViewById(R.id.positivebutton);
        negativebutton = (TextView) customYesNoDialog.findViewById(R.id.negativebutton);
        tvCustomAlertHeader = (TextView) customYesNoDialog.findViewById(R.id.tvCustomAlertHeader);
        tvCustomAlertMessage = (TextView) customYesNoDialog.findViewById(R.id.tvCustomAlertMessage);
        rlCustomAlertYesButton = (RelativeLayout) customYesNoDialog.findViewById(R.id.rlCustomAlertYesButton);
        rlCustomAlertNoButton = (RelativeLayout) customYesNoDialog.findViewById(R.id.rlCustomAlertNoButton);
        ivCloseCustomAlertScreen = (ImageView) customYesNoDialog.findViewById(R.id.ivCloseCustomAlertScreen);
    }

    /**
     * Only the two row layouts and the close icon get the listener, so those are the ids onClick
     * handles.
     */
    private void setClickListeners() {
        rlCustomAlertYesButton.setOnClickListener(this);
        ivCloseCustomAlertScreen.setOnClickListener(this);
        rlCustomAlertNoButton.setOnClickListener(this);
    }

    public void initCustomYesNoDailog() {
        customYesNoDialog = new Dialog(this);
        customYesNoDialog.setContentView(R.layout.activity_custom_yes_no_alert);
        customYesNoDialog.setCancelable(false);
        int dividerId = customYesNoDialog.getContext().getResources().getIdentifier("android:id/titleDivider",null,null);
        View divider = customYesNoDialog.findViewById(dividerId);
        // If the divider isn't found, this check skips recoloring it.
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        Window dialogWindow = customYesNoDialog.getWindow();
        // ColorDrawable(0) is fully transparent, so only the layout's own drawing is visible.
        customYesNoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        dialogWindow.setGravity(Gravity.CENTER);
    }


    @Override
    public void onClick(View v) {
        // Dismissed first so the dialog does not outlive the finishing activity.
        customYesNoDialog.dismiss();
        switch (v.getId()){
            case R.id.rlCustomAlertYesButton:
                setResult(111);
                finish();

                break;
            case R.id.rlCustomAlertNoButton:
                setResult(222);
                finish();

                break;
            case R.id.ivCloseCustomAlertScreen:

                setResult(333);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (
                Exception e) {
            e.printStackTrace();
        }


        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        super.onCreate(savedInstanceState);

        // Defaults of app name as title and "Done" as message, replaced below when the extras are
        // present.
        title = getString(R.string.app_name);
        message = "Done";
        initCustomYesNoDailog();
        // An exception from show() propagates out of onCreate here.
        customYesNoDialog.show();
        findViewIds();
        setClickListeners();

        Intent intent = getIntent();

        if (intent != null) {
            if (intent.hasExtra(AppConstants.alertTitleKey)) {
                title = intent.getStringExtra(AppConstants.alertTitleKey);
            }
            if (intent.hasExtra(AppConstants.alertMessageKey)) {
                message = intent.getStringExtra(AppConstants.alertMessageKey);
            }
            if (intent.hasExtra(AppConstants.positiveButtonTextKey)) {
                positivebutton.setText(intent.getStringExtra(AppConstants.positiveButtonTextKey));
            }
            if (intent.hasExtra(AppConstants.negativeButtonTextKey)) {
                negativebutton.setText(intent.getStringExtra(AppConstants.negativeButtonTextKey));
            }

            // Hidden only for an explicit false; INVISIBLE leaves the icon's space in place.
            if (intent.hasExtra(AppConstants.showCloseButtonKey)) {
                boolean isCloseEnabled =  intent.getBooleanExtra(AppConstants.showCloseButtonKey, true);
                if (!isCloseEnabled) {
                    ivCloseCustomAlertScreen.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Texts are applied last so extras override the defaults.
        tvCustomAlertMessage.setText(message);
        tvCustomAlertHeader.setText(title);

    }

    /**
     * Ignores Back, matching the non-cancelable dialog.
     */
    @Override
    public void onBackPressed() {
    }
}
