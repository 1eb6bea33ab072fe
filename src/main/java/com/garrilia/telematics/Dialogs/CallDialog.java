/*
 * Presents a borderless, transparent, portrait activity that offers to dial a phone number passed
 * in the launching intent. onCreate reads the number before initViews shows it and setlisteners
 * wires the buttons, so the views exist before listeners are attached. Call opens the dialer with
 * the number and closes the screen; cancel just closes it.
 */
package com.garrilia.telematics.Dialogs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.api.AppConstants;
import com.garrilia.telematics.Utility.AppUtility;
import com.xemplar.drive.R;

public class CallDialog extends Activity implements View.OnClickListener {
    Button call_btn, cancel_btn;
    String mobileno;
    TextView tv_call;

    //init the View
    public void initViews() {
        call_btn = findViewById(R.id.callbtn);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        tv_call = (TextView) findViewById(R.id.tv_call);
        AppUtility.setRoadsideCallText(mobileno, tv_call, this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.callbtn) {
            // ACTION_DIAL only fills in the dialer; the user still places the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileno)));
            finish();
        }

        if (v.getId() == R.id.cancel_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {

        }


        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call__dialog);

        mobileno = getIntent().getStringExtra(AppConstants.mobileNumberKey);
        // initViews shows mobileno, so the extra has to be read first.
        initViews();
        setlisteners();
    }

    public void setlisteners(){
        call_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
    }
}
