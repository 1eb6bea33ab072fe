package com.garrilia.telematics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ApplicationUsageBean;
import com.xemplar.drive.R;

import app.api.AppConstants;
import app.api.AppState;
import app.api.BroadcastActions;

import app.events.DeviceActivityWatcher;
import app.events.TripSegmentReport;

import prefs.PreferenceStore;

import telematics.storage.ApplicationUsageTable;

public class PhoneUsageWhileDrivingAlert extends Activity implements View.OnClickListener
{
    /**
     * Assigned in onCreate; onClick writes the ignore and passenger flags through it.
     */
    PreferenceStore sharedPrefUtility;
    TextView tvSkip, tvNoPhoneWhiledriving,tvNoImPassenger,tvWarningAlertHeader;
    ImageView ivCloseWarning;
    Context context;
    /**
     * Set only while the activity is resumed: created and registered in onResume, unregistered and
     * set to null in onPause. The null check in onResume keeps it from being registered twice.
     */
    HideAlertReceiver hideAlertListener;
    LinearLayout llSwitchToPassenger;

    /**
     * Method will be used to register a
     * receiver for listening to hideAlert
     * from application
     */
    private void registerBroadCastRecieverHideAlert()
    {
        // Any broadcast with the sync action closes the alert; its extras are not read.
        // RECEIVER_EXPORTED also lets broadcasts from outside the app reach it.
        IntentFilter broadcast_intent = new IntentFilter(BroadcastActions.syncBroadcast);
        context.registerReceiver(hideAlertListener, broadcast_intent, RECEIVER_EXPORTED);

    }

    /**
     * Must run after setContentView because every lookup targets the inflated layout. Example: a
     * header string "Warning" is shown as "WARNING!".
     */
    public void findViewIds()
    {
        ivCloseWarning = findViewById(R.id.ivCloseWarning);
        tvSkip = (TextView) findViewById(R.id.tvSkip);
        String ignore = getString(R.string.distraction_driving_alert_ignore_text);
        ignore = ignore.toUpperCase();
        tvSkip.setText(ignore);
        ivCloseWarning.setOnClickListener(this);
        tvSkip.setOnClickListener(this);

        llSwitchToPassenger = (LinearLayout)findViewById(R.id.llSwitchToPassenger);
        llSwitchToPassenger.setOnClickListener(this);

        tvWarningAlertHeader = (TextView) findViewById(R.id.tvWarningAlertHeader);
        String warningMsgHeader = getString(R.string.general_alert_warning_title);

        warningMsgHeader = warningMsgHeader.toUpperCase() + "!";

        tvWarningAlertHeader.setText(warningMsgHeader);



        tvNoPhoneWhiledriving = (TextView) findViewById(R.id.tvNoPhoneWhiledriving);
        String warningMsgText = getString(R.string.distraction_driving_alert_msg);

        warningMsgText = warningMsgText + "!";

        tvNoPhoneWhiledriving.setText(warningMsgText);


        tvNoImPassenger = (TextView) findViewById(R.id.tvNoImPassenger);
        String passengerString = getString(R.string.distraction_driving_alert_passenger_text);
        passengerString = passengerString.toUpperCase();
        tvNoImPassenger.setText(passengerString);
    }

    @Override
    public void onClick(View view)
    {

        // Each branch records the tap as a device interaction before closing. Only ignore and
        // passenger write a preference, and only passenger unmutes notifications.
        switch (view.getId())
        {
            case R.id.ivCloseWarning:
                recordDeviceInteraction(context);
                finish();
                break;

            case R.id.tvSkip:
                AppUtility.logDebug(true, context, "User ignored phone usage while driving alert");
                sharedPrefUtility.putBoolean(AppConstants.PREF_USAGE_ALERT_IGNORED, true);
                recordDeviceInteraction(context);
                finish();
                break;

            case R.id.llSwitchToPassenger:
                AppUtility.logDebug(true, context, "User marked itself as passenger in phone usage while driving alert");
                sharedPrefUtility.putBoolean(AppConstants.PREF_PASSENGER_MODE, true);
                AppUtility.unmuteNotifications(context);
                recordDeviceInteraction(context);
                finish();
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features have to be requested before content is set. The transparent background
        // leaves only the layout's own views drawn over the screen beneath.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        catch (Exception e)
        {
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_usage_while_driving_alert);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(PhoneUsageWhileDrivingAlert.this, "PhoneUsageWhileDrivingAlert", "on PhoneUsageWhileDrivingAlert screen");
        // context and sharedPrefUtility must be set before any click or onResume uses them.
        context = PhoneUsageWhileDrivingAlert.this;
        sharedPrefUtility = new PreferenceStore(PhoneUsageWhileDrivingAlert.this);
        findViewIds();
    }


    @Override
    public void onBackPressed()
    {
        // Back is ignored so the alert has to be answered

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // onResume sets this flag back to true, so it stays true only while the alert is in the
        // foreground.
        sharedPrefUtility.putBoolean(AppConstants.PREF_USAGE_ALERT_SHOWING, false);
        unregisterReceiver(hideAlertListener);
        hideAlertListener = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        PreferenceStore prefStore = new PreferenceStore(this);
        boolean isLoggedOut = prefStore.getBoolean("logout", false);
        // A trip counts as ended when tripId is null or empty, or the "logout" preference is true.
        // The isFinishing check keeps finish from being called again. The code below still runs,
        // but the onPause that follows finish undoes the flag and the registration.
        if(TripSegmentReport.tripId==null||TripSegmentReport.tripId.equalsIgnoreCase("")||isLoggedOut==true) {
            AppUtility.logDebug(false, context, "phone usage while driving alert removed by app as trip has ended");
            if (!((Activity) context).isFinishing())
                finish();
        }


        prefStore.putBoolean(AppConstants.PREF_USAGE_ALERT_SHOWING, true);
        if (hideAlertListener == null)
        {
            hideAlertListener = new HideAlertReceiver();
            registerBroadCastRecieverHideAlert();
        }
    }


    /**
     * The intent's content is ignored; any delivery closes the alert.
     */
    class HideAlertReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            AppUtility.logDebug(true, context, "phone usage while driving alert removed by app");
            finish();
        }
    }

    /**
     * Stops the shared watcher on every call, creating it first if there is none. A usage session
     * row is written only while PREF_USAGE_INTERACTION_RECORDED is false. The flag is set before
     * the row is written, so later taps add no rows while it stays true.
     */
    public void recordDeviceInteraction(Context context)
    {
        PreferenceStore sharedPrefUtility = new PreferenceStore(context);
        boolean isUsageAlertStored = sharedPrefUtility.getBoolean(AppConstants.PREF_USAGE_INTERACTION_RECORDED, false);
        // Only the creation depends on this check; stopWatching below runs on every call.
        if(AppState.deviceActivityWatcher ==null)
            AppState.deviceActivityWatcher = new DeviceActivityWatcher(context);



            AppState.deviceActivityWatcher.stopWatching();


            if (isUsageAlertStored == false)
            {
                sharedPrefUtility.putBoolean(AppConstants.PREF_USAGE_INTERACTION_RECORDED, true);
                AppUtility.logDebug(true, context, "first User Interaction Detected from our phone usage alert");
                ApplicationUsageTable objApplicationUsageTable = new ApplicationUsageTable(context);
                // These static fields are shared app-wide, so this call also changes screen and
                // activity state that other code reads.
                AppConstants.screenOn = true;
                AppUtility.logDebug(false, context, "Screen On phoneUsageWhileDrivingAlert");
                AppConstants.deviceActivityType = "DeviceActivityTypeAppInteraction";
                Log.i("DeviceActivity", "DeviceActivityTypeAppInteraction");
                AppUtility.logDebug(false, context, "DeviceActivity " + AppConstants.deviceActivityType);
                ApplicationUsageBean applicationUsageBean = new ApplicationUsageBean();
                applicationUsageBean.setApplicationName(AppConstants.appName);
                applicationUsageBean.setOpenedTime(System.currentTimeMillis());
                applicationUsageBean.setCurrentlyOpen(true);
                String latitude = "";
                String longitude = "";
                // With no known location yet, empty strings are stored for latitude and longitude.
                if (AppState.lastLocation != null)
                {
                    latitude = String.valueOf(AppState.lastLocation.getLatitude());
                    longitude = String.valueOf(AppState.lastLocation.getLongitude());
                }
                applicationUsageBean.setLatitude(latitude);
                applicationUsageBean.setLongitude(longitude);

                objApplicationUsageTable.insertSession(applicationUsageBean);

            }

        }
    }
