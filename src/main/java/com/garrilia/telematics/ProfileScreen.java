/*
 * Shows the signed-in user's contact details, vehicle details and first insurance policy on a
 * read-only screen, with a back control and a button that opens the claim screen. onCreate loads
 * the stored user data, binds the views, attaches the listeners and then fills the views from
 * AppState.userInfo and AppState.vehicleInfo, so binding must come before setUserData. While the
 * activity is resumed, a local broadcast receiver listens for notification actions: type "16"
 * syncs and logs out, and any other type shows its message in an error dialog. onStart and onStop
 * flip the shared Dashboard.isAppInBackground flag.
 */
package com.garrilia.telematics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.UserInfo;

import java.util.Locale;

import app.api.AppState;
import app.api.BroadcastActions;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * One instance serves as both click and touch listener, and each callback tells its views apart by
 * view id.
 */
public class ProfileScreen extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    TextView tvName, tvContactNo, tvLicencePlateNo, tvVehicleIdentificationNumber, tvEmail, tvVehicleType, tvMake, tvModel, tvYear, tvOwnerName, tvOwnerMobile, tvInsurancePolicyNumber, tvPolicyeffDate, tvPolicyEndDate, tvAgency, tvNaic, tvPolicyType, tvLocationName;
    LinearLayout llBack;
    Button ivFileClaim;
    ImageView iv_backarrow;

    /**
     * Must run after setContentView, because every lookup resolves against the inflated layout;
     * views missing from it would come back null and fail on first use.
     */
    private void getViewIds() {
        tvName = (TextView) findViewById(com.xemplar.drive.R.id.tvName);
        tvLocationName = (TextView) findViewById(com.xemplar.drive.R.id.tvLocationName);
        // Keeps a long location name to a single line and cuts it with a trailing ellipsis instead
        // of wrapping.
        tvLocationName.setEllipsize(TextUtils.TruncateAt.END);
        tvLocationName.setSingleLine();
        tvContactNo = (TextView) findViewById(com.xemplar.drive.R.id.tvContactNo);
        tvEmail = (TextView) findViewById(com.xemplar.drive.R.id.tvEmail);
        tvVehicleType = (TextView) findViewById(com.xemplar.drive.R.id.tvVehicleType);
        tvVehicleIdentificationNumber = (TextView) findViewById(com.xemplar.drive.R.id.tvVehicleIdentificationNumber);
        tvLicencePlateNo = (TextView) findViewById(com.xemplar.drive.R.id.tvLicencePlateNo);
        tvYear = (TextView) findViewById(com.xemplar.drive.R.id.tvYear);
        tvMake = (TextView) findViewById(com.xemplar.drive.R.id.tvMake);
        tvOwnerMobile = (TextView) findViewById(com.xemplar.drive.R.id.tvOwnerMobile);
        tvOwnerName = (TextView) findViewById(com.xemplar.drive.R.id.tvOwnerName);
        tvModel = (TextView) findViewById(com.xemplar.drive.R.id.tvModel);
        tvInsurancePolicyNumber = (TextView) findViewById(com.xemplar.drive.R.id.tvInsurancePolicyNumber);
        llBack = (LinearLayout) findViewById(com.xemplar.drive.R.id.llBack);
        ivFileClaim = (Button) findViewById(com.xemplar.drive.R.id.ivFileClaim);
        tvPolicyeffDate = (TextView) findViewById(com.xemplar.drive.R.id.tvPolicyeffDate);
        tvPolicyEndDate = (TextView) findViewById(com.xemplar.drive.R.id.tvPolicyEndDate);
        tvAgency = (TextView) findViewById(com.xemplar.drive.R.id.tvAgency);
        iv_backarrow = findViewById(com.xemplar.drive.R.id.iv_backarrow);
        // Multiplying by opaque black turns the arrow's colour black while keeping its alpha, so
        // the icon's shape is unchanged.
        iv_backarrow.setColorFilter(Color.parseColor("#000000"), android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Only the back row and the file-claim button react to clicks; the button also gets a touch
     * listener, which runs before its click.
     */
    private void setClickListener() {
        llBack.setOnClickListener(this);
        ivFileClaim.setOnClickListener(this);
        ivFileClaim.setOnTouchListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.xemplar.drive.R.id.llBack:
                // Closes this screen and returns to whichever activity is below it in the task.
                finish();
                break;
            case com.xemplar.drive.R.id.ivFileClaim:


                Intent intent = new Intent(this, ClaimFile.class);
                // The static flag on ClaimFile is set before startActivity, so the value is
                // already in place when the new activity is created; it is shared state, not an
                // intent extra.
                ClaimFile.isShowOccuredJustNowDialog = true;
                startActivity(intent);

                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.xemplar.drive.R.layout.activity_profile_screen);

        // Reports this screen's name to Firebase Analytics each time the activity is created.
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(ProfileScreen.this,
                "ProfileScreen",
                "on " + "ProfileScreen" + " screen");
        AppUtility.logNothing("ProfileScreen Opened");

        // Runs before setUserData, which reads AppState.userInfo and AppState.vehicleInfo.
        AppUtility.loadUserData(ProfileScreen.this);
        getViewIds();
        setClickListener();
        setUserData(AppState.userInfo);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver only gets broadcasts while the
        // screen is in the foreground, and each registration is removed once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(BroadcastActions.NOTIFICATION_ACTION));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, including when returning from another screen, so a pending
        // logout takes effect before the user sees this screen again.
        AppUtility.logoutIfFlagged(ProfileScreen.this);
        // onStart clears and onStop sets this shared static flag, which other screens can read to
        // tell whether the app is visible.
        Dashboard.isAppInBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Dashboard.isAppInBackground = true;
    }


    /**
     * Returning false leaves the event unconsumed, so the click listener still fires and opens the
     * claim screen.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case com.xemplar.drive.R.id.ivFileClaim:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivFileClaim.setText(getString(com.xemplar.drive.R.string.dashboard_file_claim_label));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ivFileClaim.setText(getString(com.xemplar.drive.R.string.dashboard_file_claim_label));
                }
                break;
        }
        return false;
    }

    /**
     * Needs a non-null userinfo and AppState.vehicleInfo. Phone numbers are formatted with US
     * rules, so "5551234567" becomes "(555) 123-4567". A year of 0 shows as blank, while 2019
     * shows as "2019".
     */
    void setUserData(UserInfo userinfo) {
        tvName.setText(userinfo.getName());
        tvLocationName.setText(userinfo.getLocationName());
        String formattedNumber = PhoneNumberUtils.formatNumber(userinfo.getContactNo(), Locale.US.getCountry());
        tvContactNo.setText(formattedNumber);
        tvEmail.setText(userinfo.getEmail());

        tvVehicleType.setText("");
        tvVehicleIdentificationNumber.setText(AppState.vehicleInfo.getIdentification_number());
        tvLicencePlateNo.setText(AppState.vehicleInfo.getLicence_plate_number());
        if (AppState.vehicleInfo.getYear() == 0) {
            tvYear.setText("");
        } else {
            tvYear.setText(String.valueOf(AppState.vehicleInfo.getYear()));
        }
        tvMake.setText(AppState.vehicleInfo.getMake());
        tvModel.setText(AppState.vehicleInfo.getModel());


        tvVehicleIdentificationNumber.setText(AppState.vehicleInfo.getVehicleName());
        tvVehicleType.setText(AppState.vehicleInfo.getType());
        tvLicencePlateNo.setText(AppState.vehicleInfo.getLicence_plate_number());
        tvOwnerName.setText(AppState.vehicleInfo.getOwnerName());
        tvMake.setText(AppState.vehicleInfo.getMake());
        tvModel.setText(AppState.vehicleInfo.getModel());
        if (AppState.vehicleInfo.getYear() == 0) {
            tvYear.setText("");
        } else {
            tvYear.setText(String.valueOf(AppState.vehicleInfo.getYear()));
        }
        String formattedNumber1 = PhoneNumberUtils.formatNumber(AppState.vehicleInfo.getOwnerMobile(), Locale.US.getCountry());
        tvOwnerMobile.setText(formattedNumber1);
        // Only the first policy in the list is shown; with an empty list, the four policy views
        // keep whatever text the layout gives them.
        if (userinfo.getPolicyDetailsInfoArrayList().size() > 0) {
            tvInsurancePolicyNumber.setText(userinfo.getPolicyDetailsInfoArrayList().get(0).getPolicy_number());
            // Both policy dates are parsed with the pattern "yyyy-MM-dd HH:mm:ss" and shown as
            // "MMM dd, yyyy", a short month name followed by day and year, with the time dropped.
            tvPolicyeffDate.setText(AppUtility.convertDateFormat(userinfo.getPolicyDetailsInfoArrayList().get(0).getPolicy_effective_date(), "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy"));
            tvPolicyEndDate.setText(AppUtility.convertDateFormat(userinfo.getPolicyDetailsInfoArrayList().get(0).getPolicy_end_date(), "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy"));
            tvAgency.setText(userinfo.getPolicyDetailsInfoArrayList().get(0).getAgency());
        }
    }

    /**
     * Registered only between onResume and onPause; it tells notification types apart by the
     * string extra "n_type".
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String n_type = intent.getStringExtra("n_type");
            String message = intent.getStringExtra("message");
            if (n_type.equals("16")) {
                AppUtility.syncAndLogout(ProfileScreen.this);
            } else {
                Log.d("receiver", "Got message: " + message);
                AppUtility.showErrorDialog(message, ProfileScreen.this);
            }
        }
    };

}
