/*
 * Shows the summary of a requested roadside dispatch: the requester's name and formatted mobile
 * number, the dispatch ID, the vehicle, the first policy number as member ID, and the roadside
 * contact number. onCreate binds the views, wires the clicks, then fills the values from static
 * fields and AppState. The emergency row opens a call dialog. Done and back both clear
 * AppState.selectionScreenInfo and open Dashboard.
 */
package com.garrilia.telematics.RoadSideAssistanceScreens;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.api.AppState;
import com.garrilia.telematics.Dashboard;
import com.garrilia.telematics.Dialogs.SendRequestDialog;
import com.garrilia.telematics.Utility.CustomDialogFragment;
import com.xemplar.drive.R;

import java.util.Locale;

/**
 * Screen shown once a roadside dispatch has been requested. It reads the static dispatchId and
 * vehilce_involved, and AppState.userInfo must be set and hold at least one policy.
 */
public class DispatchSummaryActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout rl_emergencycl;
    RelativeLayout rl_done;
    TextView tv_name, tv_mobile;
    ImageView iv_backbtn;
    private TextView ccnumber;
    private TextView vehicle_involved;
    TextView tvMemberId,tvEmergencyNumber,tvDispatchId;

    /**
     * Read only in initviews, once per onCreate; a later change is not shown until the activity is
     * created again.
     */
    public static String dispatchId = "";
    public static String vehilce_involved = "";

    /**
     * Splits the first run of at least seven digits into 3, 3 and the rest, so "5551234567"
     * becomes "+1 (555) 123-4567". With no such run the text is "+1 " followed by the input
     * unchanged. A null number throws inside the try, the exception is printed, and the view keeps
     * its old text.
     */
    public static void phoneNumberFormat(String mobilenumber, TextView View) {

        try {

            View.setText("+1 " + mobilenumber.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1) $2-$3"));


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void initviews() {
        rl_emergencycl = findViewById(R.id.rl_emergencycl);
        rl_done = findViewById(R.id.rl_done);
        tv_name = findViewById(R.id.tv_name);
        iv_backbtn = findViewById(R.id.iv_backbtn);
        ccnumber = findViewById(R.id.ccnumber);
        tv_mobile = findViewById(R.id.tv_mobile);
        vehicle_involved = findViewById(R.id.vehicle_involved);
        // Same view as ccnumber, held under a second name.
        tvEmergencyNumber=findViewById(R.id.ccnumber);
        tvMemberId=findViewById(R.id.tvMemberId);
        tvDispatchId=findViewById(R.id.dispatchId);
        tvDispatchId.setText(dispatchId);
        vehicle_involved.setText(vehilce_involved);
        tvMemberId.setText(AppState.userInfo.getPolicyDetailsInfoArrayList().get(0).getPolicy_number());
        // The raw number is shown first, then phoneNumberFormat below replaces it with the
        // formatted form.
        tvEmergencyNumber.setText(AppState.rsaContactNumber);
        try {
            PhoneNumberUtils.formatNumber(AppState.rsaContactNumber, Locale.US.getCountry());
            phoneNumberFormat(AppState.rsaContactNumber, tvEmergencyNumber);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onClick(View v) {

        // Each branch matches one layout id, so one click runs at most one branch; the emergency
        // dialog opens in "dispatch" mode, is not cancelable, and shows the contact number.
        if (v.getId() == R.id.rl_emergencycl) {

            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            CustomDialogFragment customDialogFragmentDispatch = new CustomDialogFragment(this, "dispatch");
            customDialogFragmentDispatch.setMessage(AppState.rsaContactNumber);
            customDialogFragmentDispatch.setCancelable(false);
            customDialogFragmentDispatch.show();
        }
        // Drops the shared selection data before returning to Dashboard; this branch does not call
        // finish, so this screen stays on the back stack, while the back-button branch finishes
        // it.
        if (v.getId() == R.id.rl_done) {
            AppState.selectionScreenInfo = null;
            startActivity(new Intent(this, Dashboard.class));
        }
        if (v.getId() == R.id.iv_backbtn) {
            AppState.selectionScreenInfo = null;
            startActivity(new Intent(this, Dashboard.class));
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initviews must run first, because setListeners and setValues use the views it binds.
        setContentView(R.layout.activity_dispatch_summary);
        initviews();
        setListeners();
        setValues();

    }

    public void setListeners() {
        rl_emergencycl.setOnClickListener(this);
        rl_done.setOnClickListener(this);
        iv_backbtn.setOnClickListener(this);

    }

    public void setValues() {

        tv_name.setText(AppState.userInfo.getName());
        // Read from the static SendRequestDialog.mobileNumber, which
        // ManageQuestionaries.callSendRequestActivity sets from the user's contact number.
        tv_mobile.setText(SendRequestDialog.mobileNumber);
        PhoneNumberUtils.formatNumber(SendRequestDialog.mobileNumber, Locale.US.getCountry());
        phoneNumberFormat(SendRequestDialog.mobileNumber, tv_mobile);

    }
}
