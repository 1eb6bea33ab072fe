/*
 * A transparent activity with no title bar that edits the callback number written to
 * SendRequestDialog. onCreate reads the breakdown and service type extras and binds three buttons.
 * Cancel, close, back and a valid submit each start SendRequestDialog again with those two extras,
 * so the request screen gets them back. Submit takes text of at least 10 characters and stores it
 * in the static SendRequestDialog.mobileNumber before relaunching. Shorter input shows an error
 * and leaves this screen open.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.garrilia.telematics.Dialogs.SendRequestDialog;
import com.garrilia.telematics.Utility.AppUtility;
import com.xemplar.drive.R;

import app.api.AppConstants;

public class EditCallbackNumberActivity extends Activity implements OnClickListener {
    ImageView ivCancelEditNumber;
    ImageView ivSubmitEditNumber;
    ImageView ivCloseSendRequest;
    EditText etEditCallbackNumber;
    /**
     * onCreate overwrites this default with the intent extra, and getStringExtra returns null when
     * the starting intent lacks it.
     */
    String breakdowntype = "Mechanical";
    String serviceType = "";

    /**
     * Set to this in onCreate and used only as the context for the error dialog.
     */
    Context context;

    /**
     * Must run after setContentView, because findViewById finds nothing before the layout is set
     * and the listener calls would then fail.
     */
    public void findViews() {
        ivCancelEditNumber = (ImageView) findViewById(R.id.ivCancelEditNumber);
        ivSubmitEditNumber = (ImageView) findViewById(R.id.ivSubmitEditNumber);
        ivCloseSendRequest = (ImageView) findViewById(R.id.ivCloseSendRequest);
        etEditCallbackNumber = (EditText) findViewById(R.id.etEditCallbackNumber);

        ivCancelEditNumber.setOnClickListener(this);
        ivSubmitEditNumber.setOnClickListener(this);
        ivCloseSendRequest.setOnClickListener(this);


    }

    /**
     * Like the button paths, this relaunch carries the breakdown and service type extras.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, SendRequestDialog.class);
        intent.putExtra(AppConstants.BREAKDOWN_TYPE, breakdowntype);
        intent.putExtra(AppConstants.SERVICE_TYPE, serviceType);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivCancelEditNumber:
                Intent intent = new Intent(this, SendRequestDialog.class);
                intent.putExtra(AppConstants.BREAKDOWN_TYPE,breakdowntype);
                intent.putExtra(AppConstants.SERVICE_TYPE,serviceType);
                finish();
                startActivity(intent);
                break;

            case R.id.ivSubmitEditNumber: {
                String mobileNumber = etEditCallbackNumber.getText().toString();

                // Only the length is checked, counting every character typed. For example,
                // "12345-6789" (10 characters) passes and a 9-digit number fails.
                if (mobileNumber.length() < 10) {
                    AppUtility.showErrorDialog(getString(R.string.roadassistance_ten_digit_number_alert_msg), context);
                } else {
                    // A static field carries the number to SendRequestDialog without an intent
                    // extra, and it stays set for as long as the process lives.
                    SendRequestDialog.mobileNumber = mobileNumber;
                    Intent intent2 = new Intent(EditCallbackNumberActivity.this, SendRequestDialog.class);
                    intent2.putExtra(AppConstants.BREAKDOWN_TYPE, breakdowntype);
                    intent2.putExtra(AppConstants.SERVICE_TYPE,serviceType);
                    finish();
                    startActivity(intent2);
                }
                break;
            }

            case R.id.ivCloseSendRequest: {
                Intent intent2 = new Intent(this, SendRequestDialog.class);
                intent2.putExtra(AppConstants.BREAKDOWN_TYPE, breakdowntype);
                intent2.putExtra(AppConstants.SERVICE_TYPE,serviceType);
                finish();
                startActivity(intent2);
                break;
            }

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature and the transparent background are set before setContentView, because
        // requestWindowFeature has to come before the content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            // Any exception from the orientation lock is ignored, and the activity then keeps its
            // current orientation.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_callback_number);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "EditCallbackNumberActivity", "on EditCallbackNumberActivity screen");

        breakdowntype = getIntent().getStringExtra(AppConstants.BREAKDOWN_TYPE);
        serviceType = getIntent().getStringExtra(AppConstants.SERVICE_TYPE);

        context = this;
        findViews();
    }
}
