/*
 * Shows a one-button alert as a non-cancelable dialog on top of a transparent, portrait,
 * title-less activity, so the caller sees only the dialog. onCreate builds and shows the dialog,
 * looks up its views, then fills them from intent extras for title, message, close-icon visibility
 * and button text, falling back to the app name and "Done". The OK button returns RESULT_OK with
 * an empty intent and finishes; the close icon finishes without setting a result, so a caller
 * waiting for one gets the default RESULT_CANCELED. The back key is swallowed and the dialog
 * cannot be cancelled, leaving those two controls to close it.
 */
package com.garrilia.telematics;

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

import com.xemplar.drive.R;

import app.api.AppConstants;

public class CustomAlertActivity extends Activity implements View.OnClickListener {
    String title = "", message = "";
    boolean needToLogout = false;
    /**
     * Created in initCustomWarningDailog; every view field below is looked up inside this dialog,
     * not in the activity's own layout.
     */
    Dialog customAlertDialog;

    TextView tvCustomAlertHeader, tvCustomAlertMessage, tvCustomAlertButton;
    RelativeLayout rlCustomAlertSingleOkButton;
    ImageView ivCloseCustomAlertScreen;


    /**
     * Must run after initCustomWarningDailog, since the lookups go through customAlertDialog and
     * would throw while it is still null.
     */
    private void findViewIds() {
        tvCustomAlertHeader = customAlertDialog.findViewById(R.id.tvCustomAlertHeader);
        tvCustomAlertMessage = customAlertDialog.findViewById(R.id.tvCustomAlertMessage);
        rlCustomAlertSingleOkButton = customAlertDialog.findViewById(R.id.rlCustomAlertSingleOkButton);
        ivCloseCustomAlertScreen = customAlertDialog.findViewById(R.id.ivCloseCustomAlertScreen);
        tvCustomAlertButton = customAlertDialog.findViewById(R.id.tvCustomAlertButton);
    }

    private void setClickListeners() {
        rlCustomAlertSingleOkButton.setOnClickListener(this);
        ivCloseCustomAlertScreen.setOnClickListener(this);
    }


    public void initCustomWarningDailog() {
        customAlertDialog = new Dialog(this);
        customAlertDialog.setCancelable(false);
        customAlertDialog.setContentView(R.layout.activity_custom_alert);
        // Hide the platform title divider, if the dialog theme has one
        int dividerId = customAlertDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = customAlertDialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        Window window = customAlertDialog.getWindow();
        // A transparent window background lets the layout's own drawing show instead of the
        // default dialog frame.
        customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Full width but only as tall as the content, centred vertically.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Empty override keeps the back key from finishing the activity behind the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlCustomAlertSingleOkButton:
                Intent i = new Intent();
                setResult(Activity.RESULT_OK, i);
                customAlertDialog.dismiss();
                finish();
                break;
            // Closes without setResult, so a caller using startActivityForResult receives
            // RESULT_CANCELED.
            case R.id.ivCloseCustomAlertScreen:
                customAlertDialog.dismiss();
                finish();
                break;
            
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and transparent background are set before super.onCreate and before
        // any content exists, since requestWindowFeature fails once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A failure to lock orientation is only printed; the alert still shows.
        try {
            this.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);

        // Defaults used when the intent lacks the matching extra.
        title = getString(R.string.app_name);
        message = "Done";
        initCustomWarningDailog();
        customAlertDialog.show();

        findViewIds();
        setClickListeners();

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(AppConstants.EXTRA_TITLE)) {
                title = intent.getStringExtra(AppConstants.EXTRA_TITLE);
            }
            if (intent.hasExtra(AppConstants.EXTRA_MESSAGE)) {
                message = intent.getStringExtra(AppConstants.EXTRA_MESSAGE);
            }
            // The close icon is hidden only when the extra is present and false; INVISIBLE keeps
            // its space in the layout.
            if (intent.hasExtra(AppConstants.EXTRA_SHOW_CLOSE)) {
                boolean showClose = intent.getBooleanExtra(AppConstants.EXTRA_SHOW_CLOSE, true);
                if (!showClose)
                    ivCloseCustomAlertScreen.setVisibility(View.INVISIBLE);
            }
            if (intent.hasExtra(AppConstants.EXTRA_BUTTON_TEXT)) {
                tvCustomAlertButton.setText(intent.getStringExtra(AppConstants.EXTRA_BUTTON_TEXT));
            }
        }
        // Text is applied after the extras are read, so any extra overrides its default.
        tvCustomAlertHeader.setText(title);
        tvCustomAlertMessage.setText(message);
    }
}
