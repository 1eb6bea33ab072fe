/*
 * Shows a password-changed confirmation as a dialog over a title-less, portrait-locked activity,
 * and closes both when the user taps the OK area. onCreate builds the dialog through
 * initModifyCredentailsDailog before calling show on it, so the dialog field is set by the time it
 * is shown.
 */
package com.garrilia.telematics.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.xemplar.drive.R;

public class PasswordChangedActivity extends Activity {

    Dialog passwordChangeddialog;


    RelativeLayout rl_ok_changedpswrd;

    /**
     * Builds the dialog from its layout, hides the framework title divider when one exists, gives
     * the window a transparent background with full width, wrapped height and centred placement,
     * then wires the OK area.
     */
    public void initModifyCredentailsDailog() {
        passwordChangeddialog = new Dialog(PasswordChangedActivity.this);
        passwordChangeddialog.setContentView(R.layout.activity_password_changed);

        // getIdentifier returns 0 when no view by that name exists, and findViewById then finds
        // nothing, which the null check below covers.
        int dividerId = passwordChangeddividerid();

        View divider = passwordChangeddialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }

        Window window = passwordChangeddialog.getWindow();
        passwordChangeddialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        rl_ok_changedpswrd = (RelativeLayout) passwordChangeddialog.findViewById(R.id.rl_ok_changedpswrd);
        rl_ok_changedpswrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is dismissed before the activity finishes so it does not outlive the
                // window it is attached to.
                passwordChangeddialog.dismiss();
                finish();
            }
        });
    }

    private int passwordChangeddividerid() {
        return passwordChangeddialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Window features must be requested before any content is added; the only content here is
        // the separate dialog, so the activity window itself stays without a title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initModifyCredentailsDailog();
        passwordChangeddialog.show();
    }
}
