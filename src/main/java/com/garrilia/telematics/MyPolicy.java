/*
 * Shows the signed-in driver's profile, policy, vehicle details and driving score, and links to
 * claim history, roadside history, a dispatch call dialog and the path finder map. onCreate loads
 * the layout and then runs a fixed sequence. getViewIds binds the views and hides or dims items by
 * role and organization config. setScore fills the score from cached preferences. The click wiring
 * follows, and then two async requests start: the profile request fills the text fields through
 * setDriverData, and the settings request shows or hides the roadside row. The callbacks share
 * AppState.userInfo, AppState.currentProfile and the fields agencyPhoneNo and failMessage, and
 * they may complete in either order.
 */
package com.garrilia.telematics;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.api.AppConstants;
import app.api.AppState;
import app.api.ServiceUrls;
import app.telematics.json.DrivingDataParser;
import app.telematics.json.UserSessionParser;

import com.example.pathtrack.GoogleMapsActivity;
import com.example.pathtrack.MapShotActivity;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.CustomDialogFragment;
import com.garrilia.telematics.Utility.ViewPagerListenerAdapter;
import com.garrilia.telematics.adapters.PlaceholderPagerAdapter;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.DrivingScoreInfo;
import com.garrilia.telematics.model.DynamicDashBoardDTO;
import com.garrilia.telematics.model.MyProfileDTO;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import callbacks.ResponseCallback;
import prefs.PreferenceStore;

import org.json.JSONObject;

public class MyPolicy extends BaseActivity implements View.OnClickListener {
    public static String carrierName;
    PreferenceStore sharedPrefUtil;
    private ImageView ivDrivingScoreIndicator;
    private TextView tvDrivingScoreValue, tvDriverEmailId, tv_carrierName, tvregistrationdate, tvVehicleYear, tvVehicleMake, tvVehicleModel, tvVIN,
            tvDriverLicense, tvDriverFleetManager, tvDriverFleetManagerPhoneNo, tvDriverCurrentSessionStart, tvDrivershifthours;
    private LinearLayout llRsaReq, llClaims_list, llPathFinder, rootbottomUI, insuranceinfo;
    private ScrollView rootscerollview;
    private ImageView ivBack;
    private TextView tvDriverFullName, tvDriverPhone, myprofile_note, tvDriverFleetManagerLbl, tvDriverFleetManagerPhoneNoLbl, tvInsuredName, tvPolicyNumber, tvPolicyEffectiveDates, tvAgentName, tvAgentPhone;
    private ViewPagerListenerAdapter mCardShadowTransformer;
    private PlaceholderPagerAdapter mCardAdapter;
    private ViewPager mViewPager;
    View vHorizontalSeparator12;
    /**
     * agencyPhoneNo is written by setDriverData and read by call(). failMessage holds the last
     * "message" string parsed from a server response.
     */
    private String agencyPhoneNo, failMessage;
    private Context context;
    /**
     * Set from the settings response; only the value 1 makes the roadside row visible.
     */
    private int mRSAVendorID;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise the
     * location request.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * These become true when the organization config hides the claims item or the roadside item;
     * once both are true, the whole bottom bar is collapsed.
     */
    private boolean claimlist = false, roadsidelist = false;

    /**
     * Requires setContentView to have run and sharedPrefUtil to be set, since it reads a
     * preference; setScore and setClickListener depend on the views it binds.
     */
    private void getViewIds() {
        tvDrivingScoreValue = findViewById(R.id.tvDrivingScore);
        ivDrivingScoreIndicator = findViewById(R.id.ivDrivingScoreIndicator);
        ivBack = findViewById(R.id.ivBack);
        tvDriverFullName = findViewById(R.id.tvDriverFullName);
        tvDriverPhone = findViewById(R.id.tvDriverPhone);
        myprofile_note = findViewById(R.id.myprofile_note);
        insuranceinfo = findViewById(R.id.insuranceinfo);
        tvDriverEmailId = findViewById(R.id.tvDriverEmailId);
        tvDriverLicense = findViewById(R.id.tvDriverLicense);

        tvDriverFleetManager = findViewById(R.id.tvDriverFleetManager);
        tvregistrationdate = findViewById(R.id.tvregistrationdate);
        tvDriverFleetManagerPhoneNo = findViewById(R.id.tvDriverFleetManagerPhoneNo);
        tvDriverCurrentSessionStart = findViewById(R.id.tvDriverCurrentSessionStart);
        tvDrivershifthours = findViewById(R.id.tvDriverFleetManagershift);

        llRsaReq = findViewById(R.id.llRsaReq);
        llClaims_list = findViewById(R.id.llClaims_list);
        llPathFinder = findViewById(R.id.llPathFinder);
        mViewPager = findViewById(R.id.viewPager);

        tvDriverFleetManagerLbl = findViewById(R.id.tvDriverFleetManagerLbl);
        tvDriverFleetManagerPhoneNoLbl = findViewById(R.id.tvDriverFleetManagerPhoneNoLbl);

        tvInsuredName = findViewById(R.id.tvInsuredName);
        tv_carrierName = findViewById(R.id.tvCarrier_NameNumber);
        tvPolicyNumber = findViewById(R.id.tvPolicyNumber);
        tvPolicyEffectiveDates = findViewById(R.id.tvPolicyEffectiveDates);
        tvAgentName = findViewById(R.id.tvAgentName);
        tvAgentPhone = findViewById(R.id.tvAgentPhone);
        tvVIN = findViewById(R.id.tvVIN);
        tvVehicleYear = findViewById(R.id.tvVehicleYear);
        tvVehicleMake = findViewById(R.id.tvVehicleMake);
        tvVehicleModel = findViewById(R.id.tvVehicleModel);
        vHorizontalSeparator12 = findViewById(R.id.vHorizontalSeparator1);
        rootbottomUI = findViewById(R.id.rootbottomUI);
        rootscerollview = findViewById(R.id.rootscerollview);


        if (AppState.userInfo != null) {

            // The roadside row is usable only for roles other than 7 whose keyRsaEnabled
            // preference is false (the default). Otherwise it stays visible but is disabled and
            // drawn at half opacity.
            if (AppState.userInfo.getRole_id() != 7 && !sharedPrefUtil.getBoolean(AppConstants.keyRsaEnabled,false)) {
                llRsaReq.setAlpha(1);
                llRsaReq.setEnabled(true);
            } else {
                llRsaReq.setEnabled(false);
                llRsaReq.setAlpha(0.5f);
            }

        }


        // Each config entry is checked independently. For example, entries {8,0} then {9,0} hide
        // claims on the first pass, hide roadside on the second, and collapse the bottom bar on
        // that second pass. An entry with a nonzero value hides nothing.
        if (AppState.userInfo != null && AppState.userInfo.getDynamicaDashboardlist() != null) {

            // FNOL list
            for (int i = 0; i < AppState.userInfo.getDynamicaDashboardlist().size(); i++) {

                DynamicDashBoardDTO dashBoardDTO_ = AppState.userInfo.getDynamicaDashboardlist().get(i);
                int confID = dashBoardDTO_.getOrg_configuration_id();
                int confValue = dashBoardDTO_.getOrg_configuration_value();

                if (confID == 8 && confValue == 0) {
                    claimlist = true;
                    llClaims_list.setVisibility(View.GONE);
                }


                // RSA request list
                if (confID == 9 && confValue == 0) {
                    roadsidelist = true;
                    llRsaReq.setVisibility(View.GONE);
                }

                // This runs inside the loop, so the collapse happens as soon as both flags are
                // set, whatever the order of the entries.
                if (claimlist && roadsidelist) {
                    rootbottomUI.setVisibility(View.GONE);


                    // MATCH_PARENT with weight 100 lets the scroll view take the height freed by
                    // the gone bottom bar.
                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 100);
                    rootscerollview.setLayoutParams(parms);

                }
            }
        }
    }

    /**
     * The regex takes the first run of 3, 3 and then 1 or more digits, and the result gets a "+1 "
     * prefix. For example, "5551234567" becomes "(555) 123-4567" and is shown as "+1 (555)
     * 123-4567". A string with no such digit run is shown unchanged after the prefix. A null phone
     * throws inside the try, so the text is left as it was.
     */
    public static void phoneNumberFormat(String phone, TextView tv) {
        try {
            String countrycode;
            phone = phone.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1) $2-$3");
            countrycode = "+1 " + phone;
            tv.setText(countrycode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every listener is this activity, so each tap goes through the id switch in onClick. This
     * must run after getViewIds, or the views are still null.
     */
    private void setClickListener() {
        ivBack.setOnClickListener(this);
        llRsaReq.setOnClickListener(this);
        llClaims_list.setOnClickListener(this);
        llPathFinder.setOnClickListener(this);
        tvAgentPhone.setOnClickListener(this);
    }


    /**
     * Shows the number from the last profile response in a non-cancelable dialog. Before
     * setDriverData has run, agencyPhoneNo is still null.
     */
    public void call() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CustomDialogFragment dialog = new CustomDialogFragment(this, "dispatch");
        dialog.setMessage(agencyPhoneNo);
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Checks the first of up to 10 running tasks. If that task holds exactly one activity and it
     * is this screen, the app data is reset; otherwise this activity is finished.
     */
    void checkIfLastActivity() {

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
        if (taskInfo.get(0).numActivities == 1 && taskInfo.get(0).topActivity.getClassName().equals(getClass().getName())) {
            GoogleMapsActivity.resetAppData();
        } else {
            finish();
        }
    }

    /**
     * The request is asynchronous; the outcome arrives in onRequestPermissionsResult under
     * REQUEST_CODE_ASK_PERMISSIONS.
     */
    public void enablePermissionClicked(String permission) {
        ActivityCompat.requestPermissions(
                this,
                new String[]{permission},
                REQUEST_CODE_ASK_PERMISSIONS
        );
    }


    /**
     * Sends the user id as "userid" when AppState.userInfo exists, or an empty map otherwise. On a
     * response with success "1", it parses the profile, stores it in AppState.currentProfile and
     * fills the views through setDriverData. Any other success value is ignored without a message.
     */
    public void getMyprofile_API() {
        ApiRequestUtility requestUtility = new ApiRequestUtility(this);
        HashMap<String, String> inputMap = new HashMap<>();
        if (AppState.userInfo != null) {
            String userIdStr = AppState.userInfo.getId() + "";
            inputMap.put("userid", "" + userIdStr);
        }
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(ResponseInfo responseBody) {
                Log.e("response = ", responseBody.getResponse().toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseBody.getResponse());
                    String success = jsonObject.getString("success");
                    // The success field is read as a string and compared case-insensitively with
                    // "1".
                    if (success.equalsIgnoreCase("1")) {
                        failMessage = jsonObject.getString("message");
                        PreferenceStore sharedUtil = new PreferenceStore(context);
                        MyProfileDTO myProfileDTO = new UserSessionParser().parseMyProfile(new JSONObject(responseBody.getResponse()), context);
                        AppState.currentProfile = myProfileDTO;
                        if (myProfileDTO.getOrg_type().equalsIgnoreCase("C")) {
                            myProfileDTO.getEnable_campaigns();
                        }
                        setDriverData(myProfileDTO);
                    }

                } catch (Exception e) {
                    Log.e("Exception : ", responseBody.toString());
                }
            }

            @Override
            @SuppressLint("LongLogTag")
            public void onFailure(ResponseInfo error) {
                if (error != null) {
                    Log.d("Usersettings Error res:", error.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(error.getResponse());
                        failMessage = jsonObject.getString("message");
                        Toast.makeText(getApplicationContext(), "" + failMessage, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtility.logDebug(false, MyPolicy.this, "getUserSettings onError =" + e.toString()
                                + "onError fAIL message" + failMessage);
                    }
                }
            }
        };
        requestUtility.requestAndReturn(ServiceUrls.myProfileUrl, null, inputMap, false, responseCallback, true);
    }

    /**
     * Reads userid and organization_id from preferences, each defaulting to empty, and appends
     * them as query parameters. For example, "42" and "7" give settingsUrl +
     * "userId=42&organizationId=7". Empty values still send "userId=&organizationId=".
     */
    public void getUserSettings() {
        ApiRequestUtility requestUtility = new ApiRequestUtility(this);
        PreferenceStore sharedUtil = new PreferenceStore(this);
        String userId = sharedUtil.getString("userid", "");
        String organizationID_ = sharedUtil.getString("organization_id", "").toString();
        Log.e("userOrg :", userId + "===" + organizationID_);
        // settingsUrl is joined directly to "userId=", so it must already end with the query
        // separator.
        String finalURL = ServiceUrls.settingsUrl + "userId=" + userId + "&organizationId=" + organizationID_;
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(ResponseInfo responseBody) {
                if (responseBody != null) {
                    try {
                        Log.d("User settings res : ", responseBody.toString());
                        AppUtility.logDebug(false, MyPolicy.this, "User settings response : " + responseBody.toString());
                        JSONObject jsonObject = new JSONObject(responseBody.getResponse());
                        String success = jsonObject.getString("success");
                        if (success.equalsIgnoreCase("1")) {
                            failMessage = jsonObject.getString("message");
                            JSONObject userSettings = jsonObject.getJSONObject("userSettings");
                            // optInt returns 0 when the key is missing or not numeric, which hides
                            // the row. Because this callback arrives after getViewIds, its VISIBLE
                            // or GONE replaces the visibility the organization config set; the
                            // enabled state and alpha are left untouched.
                            mRSAVendorID = userSettings.optInt("rsa_vendor_id");
                            if (mRSAVendorID == 1) {
                                llRsaReq.setVisibility(View.VISIBLE);
                            } else {
                                llRsaReq.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtility.logDebug(false, MyPolicy.this, "exception =" + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(ResponseInfo error) {
                if (error != null) {
                    Log.d("Usersettings Error res:", error.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(error.getResponse());
                        failMessage = jsonObject.getString("message");
                        Toast.makeText(getApplicationContext(), "" + failMessage, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtility.logDebug(false, MyPolicy.this, "getUserSettings onError =" + e.toString()
                                + "onError fAIL message" + failMessage);
                    }
                }
            }
        };
        requestUtility.requestAndReturn(finalURL, null, null, false, responseCallback, true);
    }


    /**
     * Returns the live grant state from the system, not the cached results of a request.
     */
    public boolean isPermissionGranted(String permission) {
        int selfPermission = ContextCompat.checkSelfPermission(this, permission);
        return selfPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Dispatches by view id for the five views wired in setClickListener; any other id does
     * nothing.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        Intent intent;
        switch (id) {

            case R.id.ivBack:
                finish();
                break;


            case R.id.llClaims_list:
                intent = new Intent(MyPolicy.this, FnolHistoryActivity.class);
                intent.putExtra("HeaderName", "FNOL");
                startActivity(intent);
                break;

            case R.id.llRsaReq:
                // Only roles other than 7 open the roadside history. AppState.userInfo must be
                // non-null when this row is tapped.
                if (AppState.userInfo.getRole_id() != 7) {
                    intent = new Intent(MyPolicy.this, RsaRequestHistoryActivity.class);
                    intent.putExtra("HeaderName", "RSA");
                    startActivity(intent);
                }
                break;
            case R.id.tvAgentPhone:
                // Opens the dispatch dialog with the agency number; setDriverData disables this
                // view when the number is "N/A".
                call();
                break;
            // A live-share link read at launch is viewed first; otherwise the path finder map opens
            // once fine location is granted (onRequestPermissionsResult).
            case R.id.llPathFinder:
                if (MainActivity.isLaunchScreen) startViewShareActivity();
                else enablePermissionClicked(Manifest.permission.ACCESS_FINE_LOCATION);
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_policy);

        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "MyPolicy", "on MyPolicy screen");
        context = this;
        // sharedPrefUtil has to exist before getViewIds and setScore, which both read preferences
        // through it.
        sharedPrefUtil = new PreferenceStore(this);

        // The order matters: views are bound first, then filled from cache, then wired; the
        // network calls come last, so their callbacks find the views ready.
        getViewIds();
        setScore();
        setClickListener();
        // Both requests run concurrently. The profile callback fills text fields and the settings
        // callback sets the roadside row, so their order does not change the result.
        getMyprofile_API();
        getUserSettings();


        // AppState.carrierName must be non-null here. The block is hidden for "Not Available" or
        // "N/A" (case-sensitive) and for "null" in any case. INVISIBLE keeps the block's space in
        // the layout.
        if (!AppState.carrierName.equals("Not Available") && !AppState.carrierName.equals("N/A") && !AppState.carrierName.equalsIgnoreCase("NULL")) {
            insuranceinfo.setVisibility(View.VISIBLE);
            myprofile_note.setVisibility(View.VISIBLE);

        } else {
            insuranceinfo.setVisibility(View.INVISIBLE);
            myprofile_note.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The check reads the current permission state, not grantResults. When granted, the map opens;
     * a denial sends the same request again with the same code. Other request codes go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case REQUEST_CODE_ASK_PERMISSIONS:

                if (isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Intent intent = new Intent(MyPolicy.this, GoogleMapsActivity.class);
                    startActivity(intent);
                } else {
                    enablePermissionClicked(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is set whenever this screen stops, including when one of the activities it
        // starts covers it.
        Dashboard.isAppInBackground = true;
    }

    @Override
    public void onUserdisable(String message, String ntType, String subUserId) {
        // Type "16" clears the disabled flag and notification type, then logs out. Every other
        // type shows the message in an error dialog.
        if (ntType.equals("16")) {
            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.syncAndLogout(this);
        } else {
            Log.d("receiver", "Got message: " + message);
            AppUtility.showErrorDialog(message, this);
        }
    }

    /**
     * Runs from the profile callback and dereferences AppState.userInfo without a null check.
     * Contact, fleet manager and agency numbers must be non-null; only "N/A" (any case) is shown
     * as-is, everything else goes through phoneNumberFormat.
     */
    void setDriverData(MyProfileDTO myProfileDTO) {

        String drivername = AppState.userInfo.getName();
        // A null or empty name shows "--"; the same fallback applies to email, licence and fleet
        // manager name below.
        if (drivername != null && drivername.length() > 0) {
            tvDriverFullName.setText(drivername);
        } else {
            tvDriverFullName.setText("--");
        }

        String phnumber = myProfileDTO.getContactNo();
        // Only the literal "N/A" (any case) is shown raw; any other value is formatted, for
        // example "5551234567" becomes "+1 (555) 123-4567".
        if (phnumber.equalsIgnoreCase("N/A")) {
            tvDriverPhone.setText(phnumber);
        } else {
            phoneNumberFormat(phnumber, tvDriverPhone);
        }


        String email_id = myProfileDTO.getEmail();
        if (email_id != null && email_id.length() > 0) {
            tvDriverEmailId.setText(email_id);
        } else {
            tvDriverEmailId.setText("--");
        }


        String driverLicense = myProfileDTO.getDrivingLicenceId();
        if (driverLicense != null && driverLicense.length() > 0) {
            tvDriverLicense.setText(driverLicense);
        } else {
            tvDriverLicense.setText("--");
        }

        String fleetManagerName = myProfileDTO.getFleetManagerName();

        if (fleetManagerName != null && fleetManagerName.length() > 0) {
            tvDriverFleetManager.setText(fleetManagerName);
        } else {
            tvDriverFleetManager.setText("--");
        }

        String fleetManageNumber = myProfileDTO.getFleetManagerMobileNo();

        if (fleetManageNumber.equalsIgnoreCase("N/A")) {
            tvDriverFleetManagerPhoneNo.setText(fleetManageNumber);
        } else {
            phoneNumberFormat(fleetManageNumber, tvDriverFleetManagerPhoneNo);
        }

        // The raw agency number is kept for call(). For "N/A" the view is disabled and not
        // clickable, so the dispatch dialog cannot open with it.
        agencyPhoneNo = myProfileDTO.getAgencyPhoneNo();
        if (agencyPhoneNo.equalsIgnoreCase("N/A")) {
            tvAgentPhone.setText(agencyPhoneNo);
            tvAgentPhone.setEnabled(false);
            tvAgentPhone.setClickable(false);
        } else {
            phoneNumberFormat(agencyPhoneNo, tvAgentPhone);
            tvAgentPhone.setEnabled(true);
            tvAgentPhone.setClickable(true);
        }

        String shiftStrtime = myProfileDTO.getShift_working_start_time();
        String shiftEndtime = myProfileDTO.getShift_working_end_time();

        // The literal string "null" or an empty start time shows "N/A". Otherwise both times are
        // cut to their first 5 characters, for example "08:30:00" becomes "08:30", so the end time
        // also needs at least 5 characters.
        if (shiftStrtime.equals("null") || shiftStrtime.equals("")) {
            tvDrivershifthours.setText("N/A");
        } else {
            shiftStrtime = shiftStrtime.substring(0, 5);
            shiftEndtime = shiftEndtime.substring(0, 5);
            tvDrivershifthours.setText(shiftStrtime + " - " + shiftEndtime);
        }


        String currentSessionTime = new PreferenceStore(context).getString("currentSessionDateTime", "");

        if (currentSessionTime != null && currentSessionTime.length() > 0) {
            // Lowercase markers are upper-cased, for example "9:05 am" becomes "9:05 AM", and the
            // text is shown after a " : " prefix.
            String currentTime = currentSessionTime.replace("am", "AM").replace("pm", "PM");
            tvDriverCurrentSessionStart.setText(" : " + currentTime);
        } else {
            tvDriverCurrentSessionStart.setText("--");
        }


        // is_fleet_manager 0 switches the two labels to the parent wording; any other value uses
        // the fleet manager wording.
        if (myProfileDTO.getIs_fleet_manager() == 0) {
            tvDriverFleetManagerLbl.setText(R.string.parent_name);
            tvDriverFleetManagerPhoneNoLbl.setText(R.string.parent_no);
        } else {
            tvDriverFleetManagerLbl.setText(R.string.fleet_manager);
            tvDriverFleetManagerPhoneNoLbl.setText(R.string.mgr_phone);
        }

        //insuredBy
        tvInsuredName.setText(myProfileDTO.getOrganizationName());

        tv_carrierName.setText(myProfileDTO.getCarrier_name());


        tvPolicyNumber.setText(myProfileDTO.getPolicy_number());

        String policy_effective_date = myProfileDTO.getPolicy_term();
        tvPolicyEffectiveDates.setText(policy_effective_date);


        String user_creationDate = AppState.userInfo.getUser_creation_timestamp();
        // The pattern reads only a leading year-month-day, and parse ignores any trailing text
        // such as a time. The output uses the default locale's month abbreviation. On a
        // ParseException the registration date keeps its previous text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = null;
        try {
            date = sdf.parse(user_creationDate);
            SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy");
            String finalDate = sdf1.format(date);
            tvregistrationdate.setText(finalDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvAgentName.setText(myProfileDTO.getAgencyName());
        tvVIN.setText(myProfileDTO.getVehicle_identitifcation_number());

        // Role 7 forces "N/A" into the year, make, model and VIN, replacing the VIN set just
        // above.
        if (AppState.userInfo.getRole_id() == 7) {

            {
                tvVehicleYear.setText("N/A");
                tvVehicleMake.setText("N/A");
                tvVehicleModel.setText("N/A");
                tvVIN.setText("N/A");

            }
        } else {
            // A null or empty year shows "N/A"; make and model are shown as received.
            if (myProfileDTO.getYear() == null || myProfileDTO.getYear().isEmpty()) {
                tvVehicleYear.setText("N/A");
            } else {
                tvVehicleYear.setText(myProfileDTO.getYear() + "");
            }
            tvVehicleMake.setText(myProfileDTO.getMake());
            tvVehicleModel.setText(myProfileDTO.getModel());
            tvVIN.setText(myProfileDTO.getVehicle_identitifcation_number());

        }


    }

    /**
     * Reads the score JSON cached under AppState.drivingScoreKey. It is parsed before the empty
     * check, so the parser must accept an empty string. Requires AppState.userInfo to be
     * non-null.
     */
    public void setScore() {
        PreferenceStore sharedUtil = new PreferenceStore(this);
        String score = sharedUtil.getString(AppState.drivingScoreKey, "");
        DrivingScoreInfo scoreInfo = DrivingDataParser.parseDrivingScore(score, this);
        AppUtility.logChunked("scoredrive", score);
        // A non-empty cached score drives the display. Otherwise the score and trend come from
        // AppState.userInfo, under the same role rules.
        if (!score.equals("")) {

            // Role 7 sees the number only when the keyDrivingScoreVisible preference is true
            // (default false); all other roles always see it.
            if (AppState.userInfo.getRole_id() == 7) {
                if (sharedPrefUtil.getBoolean(AppConstants.keyDrivingScoreVisible,false)) {
                    tvDrivingScoreValue.setText(AppUtility.formatTo2DecimalString(scoreInfo.getScore()));
                } else {
                    tvDrivingScoreValue.setText("N/A");
                }
            } else {
                tvDrivingScoreValue.setText(AppUtility.formatTo2DecimalString(scoreInfo.getScore()));
            }
            // The sign of the percentage picks the arrow: -3.5 shows the down arrow, 2.0 shows the
            // up arrow and 0.0 hides it. NaN matches none of the branches, so the indicator keeps
            // its previous state. Role 7 always hides the arrow.
            double impprovedScorePercentage = scoreInfo.getImprovedScorePercentage();
            String logoff_Required = scoreInfo.getLog_off_required();
            AppUtility.logChunked("scoredrive", "improvedScorePercentage " + impprovedScorePercentage);

            Log.e("score if= ", AppUtility.formatTo2DecimalString(scoreInfo.getScore()));
            Log.e("logoff_Required if= ", logoff_Required);

            if (!logoff_Required.equalsIgnoreCase("")) {
                logoff_Required.equalsIgnoreCase("1");
            }
            if (AppState.userInfo.getRole_id() == 7) {
                ivDrivingScoreIndicator.setVisibility(View.GONE);
            } else {
                if (impprovedScorePercentage == 0.0) {
                    ivDrivingScoreIndicator.setVisibility(View.GONE);

                } else if (impprovedScorePercentage < 0.0) {
                    ivDrivingScoreIndicator.setVisibility(View.VISIBLE);
                    ivDrivingScoreIndicator.setImageResource(R.drawable.score_arrow_down);
                } else if (impprovedScorePercentage > 0.0) {
                    ivDrivingScoreIndicator.setVisibility(View.VISIBLE);
                    ivDrivingScoreIndicator.setImageResource(R.drawable.score_arrow_up);

                }
            }
        } else { // no stored score: fall back to the logged-in user's values
            if (AppState.userInfo.getRole_id() == 7) {
                if (sharedPrefUtil.getBoolean(AppConstants.keyDrivingScoreVisible,false)) {
                    tvDrivingScoreValue.setText(AppUtility.formatTo2DecimalString(AppState.userInfo.getUser_driving_score()));
                } else {
                    tvDrivingScoreValue.setText("N/A");
                }
            } else {
                tvDrivingScoreValue.setText(AppUtility.formatTo2DecimalString(AppState.userInfo.getUser_driving_score()));
            }

            Log.e("score else = ", AppUtility.formatTo2DecimalString(AppState.userInfo.getUser_driving_score()));


            // Same trend rule as the cached branch, applied to the user's own improvement
            // percentage.
            double impprovedScorePercentage = AppState.userInfo.getImprovedScorePercentage();
            AppUtility.logChunked("scoredrive", "improvedScorePercentage " + impprovedScorePercentage);
            if (AppState.userInfo.getRole_id() == 7) {
                ivDrivingScoreIndicator.setVisibility(View.GONE);
            } else {

                if (impprovedScorePercentage == 0.0) {
                    ivDrivingScoreIndicator.setVisibility(View.GONE);
                } else if (impprovedScorePercentage < 0.0) {
                    ivDrivingScoreIndicator.setVisibility(View.VISIBLE);
                    ivDrivingScoreIndicator.setImageResource(R.drawable.score_arrow_down);
                } else if (impprovedScorePercentage > 0.0) {
                    ivDrivingScoreIndicator.setVisibility(View.VISIBLE);
                    ivDrivingScoreIndicator.setImageResource(R.drawable.score_arrow_up);
                }
            }
        }


    }

    /**
     * Clearing isLaunchScreen makes the next path finder tap take the permission route. The share
     * id reaches the map screen through the static roomName. checkIfLastActivity runs before
     * startActivity: it either resets app data or finishes this screen, and the map launch still
     * goes ahead in both cases.
     */
    void startViewShareActivity() {
        MainActivity.isLaunchScreen = false;
        MapShotActivity.roomName = MainActivity.linkedshareId;
        Intent mapIntent = new Intent(this, MapShotActivity.class);
        checkIfLastActivity();
        startActivity(mapIntent);
    }
}
