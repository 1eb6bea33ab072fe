/*
 * Shows a transparent prompt to call for help. The call button opens the phone dialer with a fixed
 * number filled in, and cancel closes the screen. ACTION_DIAL only fills in the dialer, so no call
 * permission is needed and the user still places the call.
 */
package com.garrilia.telematics;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.xemplar.drive.R;

public class FNOLActivity extends FragmentActivity implements OnClickListener {

    private TextView callUsbutton;
    TextView callUsCT;
    TextView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.mainfnol);
        // initviews must run before setListeners, which calls methods on the views that initviews
        // binds.
        initviews();
        setListeners();
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "FNOLActivity", "on FNOLActivity screen");
    }

    public void initviews() {
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        callUsbutton = (TextView) findViewById(R.id.callUsbutton);
    }

    public void setListeners() {
        cancelButton.setOnClickListener(this);
        callUsbutton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The two ids are checked with separate if statements, and a clicked view matches at most
        // one of them.
        if (v.getId() == R.id.callUsbutton) {

            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:1800-555-0100"));
            startActivity(callIntent);
        }
        if (v.getId() == R.id.cancel_btn) {

            finish();
        }

    }
}
