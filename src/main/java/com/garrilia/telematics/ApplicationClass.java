/*
 * Sets up process-wide services when the app starts and tracks which activity is in the
 * foreground. onCreate registers the class for its own activity lifecycle callbacks, loads the
 * sqlcipher native library, removes legacy databases, starts Firebase Analytics, swaps the system
 * typefaces and tags analytics with the stored user. onActivityResumed and onActivityPaused keep
 * currentActivity and the static appIsVisible flag up to date, and showUserLogoutDialog and
 * isAppVisible read them. The static nTtype and isUserDisabled fields hold notification state that
 * activities such as BreachView reset.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.multidex.MultiDex;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.FontUtils;
import com.garrilia.telematics.model.VehicleDetailsInfo;
import com.xemplar.drive.R;

import app.api.AppState;

import telematics.storage.EventsDatabase;

import prefs.PreferenceStore;

import org.json.JSONObject;

public class ApplicationClass extends Application implements Application.ActivityLifecycleCallbacks {
    VehicleDetailsInfo objVehicleDetailsInfo = null;
    public static boolean switchvehiclemode = true;
    private String UserID, UserEmailID;
    /**
     * Static so screens can reach it through getFirebaseAnalytics; it is null until onCreate has
     * run.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set true on every resume and false on every pause, so while one activity hands over to the
     * next it is briefly false.
     */
    static boolean appIsVisible = false;
    /**
     * Holds only an activity that is resumed, so dialogs are never attached to one in the
     * background.
     */
    private Activity currentActivity;

    /**
     * Notification type shared between screens; BreachView sets it back to "" before logging out.
     */
    static String nTtype = "";

    public static String getnTtype() {
        return nTtype;
    }

    public static void setnTtype(String type) {
        nTtype = type;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes from secondary dex files
        // can be loaded during startup.
        MultiDex.install(this);
    }

    /**
     * Static flag that BreachView clears before it syncs and logs out.
     */
    static boolean isUserDisabled = false;

    public static boolean isIsUserDisabled() {
        return isUserDisabled;
    }

    public static void setIsUserDisabled(boolean userDisabled) {
        isUserDisabled = userDisabled;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The application listens to its own activities; this drives currentActivity and
        // appIsVisible.
        registerActivityLifecycleCallbacks(this);

        // The native library is loaded before any database work in the process.
        System.loadLibrary("sqlcipher");
        EventsDatabase.deleteLegacyAppStatsDb(getApplicationContext());

        EventsDatabase.deleteLegacyTelematicsDb(getApplicationContext());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "user_id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "name");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        // Logs one SELECT_CONTENT event with constant values on every process start.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        // All four typeface families are pointed at the same asset font, so every view uses it by
        // default.
        FontUtils.overrideFont(ApplicationClass.this, "DEFAULT", "fonts/Ubuntu-M.ttf");
        FontUtils.overrideFont(ApplicationClass.this, "MONOSPACE", "fonts/Ubuntu-M.ttf");
        FontUtils.overrideFont(ApplicationClass.this, "SERIF", "fonts/Ubuntu-M.ttf");
        FontUtils.overrideFont(ApplicationClass.this, "SANS_SERIF", "fonts/Ubuntu-M.ttf");

        // Both values default to "" when nothing is stored, so a signed-out install sends only the
        // " -- " separator as the id; the catch keeps a preference failure from stopping startup.
        try {
            PreferenceStore preferenceStore = new PreferenceStore(this);
            String UserEmail = preferenceStore.getString(AppState.USER_EMAIL_KEY, "");
            String UserId = preferenceStore.getString(AppState.USER_ID_KEY, "");
            mFirebaseAnalytics.setUserId(UserId + " -- " + UserEmail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the "message" field of a JSON response, for example {"message":"Invalid"} gives
     * "Invalid"; a missing field makes optString return "", and unparsable text falls through to
     * the catch and also returns "".
     */
    public String getErrorMsg(String responsestring) {
        String errorMsg = "";
        try {
            JSONObject response = new JSONObject(responsestring);
            errorMsg = response.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorMsg;
    }

    /**
     * An alert needs an activity window, so the dialog uses the resumed activity and does nothing
     * when none is resumed or it is finishing; it cannot be cancelled, so only OK closes it.
     */
    public void showUserLogoutDialog(String Message) {
        Activity activity = currentActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle).setMessage(Message).setPositiveButton(getString(R
                .string.general_ok_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .setCancelable(false)
                .show();
    }

    /**
     * Builds the custom error_dialog layout on the given context with a transparent window and the
     * settings icon hidden; the close icon and the OK button both simply dismiss it.
     */
    private void showErrorDialog(Context coxt, String errMessage) {
        final Dialog dialog = new Dialog(coxt, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        ImageView settingImage = (ImageView) dialog.findViewById(R.id.settingImage);
        ImageView closeIcon = (ImageView) dialog.findViewById(R.id.closeIcon);
        settingImage.setVisibility(View.GONE);
        final TextView tvtitle = (TextView) dialog.findViewById(R.id.title);
        TextView tvmsg = (TextView) dialog.findViewById(R.id.infotext1);
        TextView yesBtn = (TextView) dialog.findViewById(R.id.yes_text);

        tvtitle.setText(getResources().getString(R.string.app_name));
        tvmsg.setText(errMessage);
        yesBtn.setText(getResources().getString(R.string.general_ok_text));

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Reads the "isTourGuideShown" flag, false when never set; settourshown writes the same key,
     * so the value lasts across restarts.
     */
    public boolean gettourshown() {
        PreferenceStore store = new PreferenceStore(getApplicationContext());
        return store.getBoolean("isTourGuideShown", false);
    }

    public void settourshown(boolean tour) {
        PreferenceStore store = new PreferenceStore(getApplicationContext());
        store.setBoolean("isTourGuideShown", tour);
    }

    /**
     * UserID and UserEmailID live only in memory and are separate from the stored values read in
     * onCreate.
     */
    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserEmailID() {
        return UserEmailID;
    }

    public void setUserEmailID(String userEmailID) {
        UserEmailID = userEmailID;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Any resumed activity counts as the foreground one, and the notification badge is reset
        // to 0 each time.
        appIsVisible = true;
        currentActivity = activity;
        AppUtility.updateNotificationBadge(this, 0);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        appIsVisible = false;
        // Cleared only when the paused activity is the one stored, so a pause arriving after
        // another activity has resumed leaves the newer one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public static boolean isAppVisible() {
        return appIsVisible;
    }

    /**
     * Opens the system prompt to exempt the app from battery optimisation only when it is not
     * already exempt; FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
     * application context.
     */
    private void whitelistBattery() {
        Intent intent = new Intent();
        String packageName = getPackageName();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager.isIgnoringBatteryOptimizations(packageName)) {
        } else {
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);
        }
    }


}
