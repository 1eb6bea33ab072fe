package com.garrilia.telematics.Utility;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.usage.UsageStatsManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.PackageManagerCompat;
import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.garrilia.telematics.ApplicationClass;
import com.garrilia.telematics.Dashboard;
import com.garrilia.telematics.LoginScreen;
import com.garrilia.telematics.PhoneUsageWhileDrivingAlert;
import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.httphandler.AsyncTaskLogs;
import com.garrilia.telematics.httphandler.TlsSocketFactory;
import com.garrilia.telematics.model.ChildInfo;
import com.garrilia.telematics.model.EventInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UserInfo;
import com.garrilia.telematics.model.UserPreferences;
import com.garrilia.telematics.services.LifeTimeService;
import com.xemplar.drive.R;

import badge.IconBadgeUpdater;
import callbacks.LogoutCallback;
import callbacks.ResponseCallback;
import callbacks.RetryCallback;
import app.api.ApiConfig;
import app.api.AppConstants;
import app.api.AppSettings;
import app.api.AppState;
import app.api.BroadcastActions;
import app.api.PrefKeys;
import app.api.ServiceUrls;
import app.api.SpeedThresholds;
import app.events.GeofenceManager;
import app.events.MotionDetector;
import app.events.ProjectHandler;
import app.events.RawDataZipper;
import app.events.SpeedEventMonitor;
import app.events.TripSegmentReport;
import geometry.Point2D;
import app.telematics.json.PreferencesParser;
import app.telematics.json.ServerConfigLoader;
import app.telematics.json.UserSessionParser;
import app.telematics.json.VehicleJsonParser;
import prefs.CacheStore;
import prefs.ClaimFormStore;
import prefs.FileCountStore;
import prefs.PreferenceStore;
import prefs.SessionStore;
import telematics.storage.ApplicationUsageTable;
import telematics.storage.EventInfoTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the fields below are process-wide and every caller shares them.
 */
public class AppUtility {

    /**
     * Holds the last toast built by showToast. Each call replaces it, and an empty message cancels
     * the blank one the call has just created.
     */
    private static Toast toast;
    public static String pendingText = "";
    public static String cachedText = "";
    public static String lastText = "";
    /**
     * The one progress dialog this class tracks. showDataLoadingDialog returns early while it is
     * showing, showProgressDialog builds a new one and overwrites the reference, and
     * dismissProgressDialog closes whichever one was stored last.
     */
    static ProgressDialog progressDialog;
    /**
     * Cached audio service. muteNotifications fetches it on every call, while unmuteNotifications
     * fetches it only when the field is still null.
     */
    static AudioManager audioManager;
    /**
     * Unused-app-restriction state sent as the "app_hibernation" header. It stays -1 until
     * sendPermissionSettingsHeaders sees a status, then becomes 0 for statuses 0 to 3 and 1 for
     * statuses 4 and 5; any other status keeps the previous value.
     */
    static int appHibernationState = -1;
    /**
     * Ring volume that muteNotifications reads just before muting; muting happens only when this
     * value is not 0.
     */
    public static int previousRingVolume;
    /**
     * Subdirectory names that createAppDirectories and writeDebugLog join under
     * getAppDataDirectory, giving paths such as <AppData>/SensorData.
     */
    public static String eventsDirectoryName = "Events";
    public static String sensorDataDirectoryName = "SensorData";
    public static String pathDirectoryName = "PathDirectory";
    public static String mergedCrashDataDirectoryName = "MergedCrashData";
    public static String logFilesDirectoryName = "LogFiles";
    public static String encryptedFileSuffix = "_encrypted";
    //log file names
    public static String hardBreakFileName = "HardBreak";
    /**
     * Base names of the event log files. createAppDirectories adds ".txt" to each and places them
     * in the Events directory.
     */
    public static String dangerousManeuverFileName = "DangerousMnvr";
    public static String rapidAccelerationFileName = "RapidAcc";
    public static String speedLimitFileName = "SpeedLimit";
    public static AlertDialog alertDialog;


    /**
     * Accepts a message and drops it; nothing is logged or stored.
     */
    public static void logNothing(String message) {
    }


    /**
     * Closes the tracked dialog and forgets it, so a later showDataLoadingDialog creates a fresh
     * one. If dismiss throws, for example because the owning window is already gone, the exception
     * is printed and the field keeps its value.
     */
    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Builds and shows a new dialog on each call and stores it in progressDialog. The cancel
     * listener does nothing, so a cancelable dialog simply closes on back. Any failure while
     * building or showing, such as a context that cannot host a window, is swallowed silently.
     */
    public static void showProgressDialog(Context mContext, boolean cancelable, String message) {

        try {
            progressDialog = new ProgressDialog(mContext, R.style.AppCompatAlertDialogStyle);

            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        } catch (Exception e) {
        }
    }


    /**
     * Writes a boolean under the given key through PreferenceStore.
     */
    public static void persistStringFlag(Context ctx, String key, boolean value) {
        PreferenceStore preferenceStore = new PreferenceStore(ctx);
        preferenceStore.putBoolean(key, value);
    }

    /**
     * On the first call AppState.motionDetector is still null, so a detector is created and false
     * is returned. Later calls report the detector's inDrivingMode flag.
     */
    public static boolean isInDrivingMode(Location location) {
        MotionDetector motionDetector = AppState.motionDetector;
        if (motionDetector == null) {
            AppState.motionDetector = new MotionDetector();
            return false;
        } else {
            return motionDetector.inDrivingMode;
        }
    }

    /**
     * Requires an Activity context. A null context returns at once, a finishing activity shows
     * nothing, and a non-Activity context fails the cast, which is caught. The dialog is not
     * cancelable, so the user can leave it only through the buttons, which call onRetry or
     * onCancel on the callback; the callback must not be null.
     */
    public static void showRetryDialog(Context context, RetryCallback retryCallback) {
        if (context == null) return;
        try {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) return;

            new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                    .setTitle("Fleetly Motion")
                    .setMessage(R.string.please_try)
                    .setPositiveButton(context.getString(R.string.fileclaim_form_submit_retry_text), (dialog, which) -> {
                        retryCallback.onRetry();
                    })
                    .setNegativeButton(context.getString(R.string.general_cancel_text), (dialog, which) -> {
                        retryCallback.onCancel();
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // returns 2 for battery saving mode, 1 for high accuracy mode and 0 otherwise
    public static int getLocationMode(Context context) {
        // A missing LOCATION_MODE setting, or any other failure, returns 0, the same value as a
        // mode that is neither battery saving nor high accuracy. Below Android P,
        // checkPermissionsAndSendInfo sends this value as the accuracy header, so battery-saving
        // mode reports 2 there.
        isGpsEnabled(context);
        int mLocationMode;
        try {
            mLocationMode = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        if (mLocationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
            return 2;
        }
        if (mLocationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
            return 1;
        }
        return 0;
    }


    /**
     * The fix gives speed in metres per second, and multiplying by 2.24 turns it into roughly mph.
     * For 10 m/s the value is 22.4, so the result is true only with a non-empty trip id and
     * minSpeedMph < 22.4 < maxSpeedAllowed; both bounds are strict. location must not be null.
     */
    public static boolean isTripActiveAtSpeed(Location location) {
        String tripId = TripSegmentReport.tripId;
        return (tripId != null && !tripId.equalsIgnoreCase("")
                && location.getSpeed() * 2.24f > SpeedThresholds.minSpeedMph) &&
                (location.getSpeed() * 2.24f < AppState.maxSpeedAllowed);
    }

    /**
     * A message equal to the no-internet text, or containing "internet" or "Internet", opens
     * showErrorDialog with the standard no-internet text instead of a toast. Any other non-empty
     * message shows a long toast, and an empty one cancels the blank toast made at the top. A null
     * message throws.
     */
    public static void showToast(Context context, String message) {
        toast = Toast.makeText(context, "", Toast.LENGTH_LONG);

        if (message.equalsIgnoreCase(context.getResources().getString(R.string.general_internet_not_available_text)) ||
                message.contains("internet") || message.contains("Internet")) {
            showErrorDialog(context.getResources().getString(R.string.general_internet_not_available_text), context);
        } else {
            if (!message.isEmpty() && message.length() != 0) {
                toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                toast.show();
            } else {
                if (toast != null) {
                    toast.cancel();
                }
            }
        }
    }

    /**
     * Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its last
     * intent without keeping a registration. Level divided by scale gives the percentage, so level
     * 3 on scale 5 is 60.0. If either extra is missing the result is -1.
     */
    public static float getBatteryLevelPercent(Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        if (level == -1 || scale == -1) {
            return -1;
        }

        return ((float) level / (float) scale) * 100.0f;
    }

    /**
     * Reads the wired-headset state from the audio service.
     */
    public static boolean isWiredHeadsetConnected(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * Builds "<call label> <number>", with the number formatted by US region rules. Any failure
     * leaves the view unchanged and prints the exception.
     */
    public static void setRoadsideCallText(String phoneNumber, TextView roadsideAssistancePhone, Context context) {
        try {
            String formattedNumber = PhoneNumberUtils.formatNumber(phoneNumber, Locale.US.getCountry());
            roadsideAssistancePhone.setText(context.getString(R.string.roadside_assistance_call_request_label) + " " + formattedNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getBaseUrl() {
        return ApiConfig.apiBaseUrl;
    }

    /**
     * A number that is null, empty or the literal text "null" shows "N/A"; any other number is
     * shown in US formatting after " +1 ". The formatting call runs before this check, so any
     * exception it raises leaves the view unchanged.
     */
    public static void setPhoneNumberWithPrefix(String phoneNumber, TextView roadsideAssistancePhone, Context context) {
        try {
            String formattedNumber = PhoneNumberUtils.formatNumber(phoneNumber, Locale.US.getCountry());
            if (phoneNumber == null || phoneNumber.isEmpty() || phoneNumber.equals("null")) {
                roadsideAssistancePhone.setText("N/A");
            } else {
                roadsideAssistancePhone.setText(" +1 " + formattedNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the notifications whose ids are stored under the given key and clears the stored keys
     */
    public static void cancelNotifications(String notificationListKey, String notificationCountKey, Context context) {
        // The stored list holds comma-separated ids, so "12,,15" cancels 12 and 15 and skips the
        // empty piece. A piece that is not an integer makes parseInt throw outside the inner try,
        // and the method then ends before either key is cleared. A failing cancel is printed and
        // the loop continues.
        PreferenceStore preferenceStore = new PreferenceStore(context);
        String notificationIds[] = preferenceStore.getString(notificationListKey, "").split(",");
        for (int i = 0; i < notificationIds.length; i++) {
            if (!notificationIds[i].equals("")) {
                int notificationId = Integer.parseInt(notificationIds[i]);
                try {
                    NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(notificationId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        preferenceStore.putString(notificationCountKey, "");
        preferenceStore.putString(notificationListKey, "");
    }

    /**
     * Uses the same N/A rule as setPhoneNumberWithPrefix, but the formatted number gets only a
     * leading space and no country prefix.
     */
    public static void setPhoneNumberText(String phoneNumber, TextView roadsideAssistancePhone, Context context) {
        try {
            String formattedNumber = PhoneNumberUtils.formatNumber(phoneNumber, Locale.US.getCountry());
            if (phoneNumber == null || phoneNumber.isEmpty() || phoneNumber.equals("null")) {
                roadsideAssistancePhone.setText("N/A");
            } else {
                roadsideAssistancePhone.setText(" " + formattedNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sentinel "DefaultTime" selects the device zone; any other text goes to
     * TimeZone.getTimeZone, which returns GMT for an unknown ID. A bad pattern or a null zone
     * throws inside the try and yields "". For example, ("HH:mm", "UTC") gives the current UTC
     * hour and minute.
     */
    public static String getCurrentFormattedTime(String pattern, String timeZone) {
        String dateTimeStr = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);

            if (timeZone.equals("DefaultTime")) {
                formatter.setTimeZone(TimeZone.getDefault());
            } else {
                TimeZone tz = TimeZone.getTimeZone(timeZone);
                formatter.setTimeZone(tz);
            }
            //Date to String
            dateTimeStr = formatter.format(calendar.getTime());
        } catch (Exception e) {
            //No Handling required
        }
        return dateTimeStr;
    }

    /**
     * Runs as the listener of the restriction-status future, so get() returns the finished value
     * without waiting. It fills headers with 0/1 flags for permissions, GPS, power saving, battery
     * optimisation, idle mode, background restriction and standby bucket, then posts them to
     * ServiceUrls.placeholderTextC with a PermissionUpdateCallback. An interrupted or failed
     * future ends the method before anything is sent.
     */
    private static void sendPermissionSettingsHeaders(ListenableFuture<Integer> statusFuture, HashMap<String, String> headers, boolean isGpsEnable, Context context, int coarseLocationPermission, int fineLocationPermission, boolean isPowerSaveModeOn, int locationAccuracyFlagHighOrBalanced, PreferenceStore preferenceStore, boolean showToastOnError, boolean isSubSettingHeader) {
        try {
            int resultCode = statusFuture.get();
            // statuses 4 and 5 mean the unused app restrictions are enabled for this app
            switch (resultCode) {
                case 0:
                case 1:
                case 2:
                case 3:
                    appHibernationState = 0;
                    break;
                case 4:
                case 5:
                    appHibernationState = 1;
                    break;
            }
            // The user id header is added only when a user is loaded.
            if (AppState.userInfo != null) {
                int userId = AppState.userInfo.getId();
                headers.put("userid", "" + userId);
            }
            if (isGpsEnable) {
                headers.put("gpsstatus", "1");
            } else {
                headers.put("gpsstatus", "0");
            }
            // Splits into three API tiers. From Android 12, precise location (fine plus coarse)
            // and background location (background plus coarse) are reported separately. On Android
            // 10 and 11 both headers follow the background grant, and below 10 both follow the
            // fine plus coarse grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                boolean isBgLocPermission = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED && coarseLocationPermission == PackageManager.PERMISSION_GRANTED);
                boolean isFineLocPermission = (fineLocationPermission == PackageManager.PERMISSION_GRANTED && coarseLocationPermission == PackageManager.PERMISSION_GRANTED);
                if (isFineLocPermission) {
                    headers.put("precise_location", "1");
                } else {
                    headers.put("precise_location", "0");
                }
                if (isBgLocPermission) {
                    headers.put("lspermission", "1");
                } else {
                    headers.put("lspermission", "0");
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                boolean isBgLocPermission = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED && coarseLocationPermission == PackageManager.PERMISSION_GRANTED);

                if (isBgLocPermission) {
                    headers.put("lspermission", "1");
                    headers.put("precise_location", "1");
                } else {
                    headers.put("lspermission", "0");
                    headers.put("precise_location", "0");
                }
            } else {
                boolean isFineLocPermission = (fineLocationPermission == PackageManager.PERMISSION_GRANTED && coarseLocationPermission == PackageManager.PERMISSION_GRANTED);

                if (isFineLocPermission) {
                    headers.put("lspermission", "1");
                    headers.put("precise_location", "1");
                } else {
                    headers.put("lspermission", "0");
                    headers.put("precise_location", "0");
                }
            }
            headers.put("app_hibernation", appHibernationState + "");
            // READ_PHONE_STATE is checked only from Android 12; older versions report it as
            // allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                boolean isReadPhoneStatePermission = (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
                if (isReadPhoneStatePermission) {
                    headers.put("is_read_phonestate_allowed", "1");
                } else {
                    headers.put("is_read_phonestate_allowed", "0");
                }
            } else {
                headers.put("is_read_phonestate_allowed", "1");
            }
            // This header and is_storage_permission_granted below are sent as the fixed value "0".
            headers.put("is_physical_activity_allowed", "0");
            if (isPowerSaveModeOn) {
                headers.put("isdevicepowersavermodeon", "1");
            } else {
                headers.put("isdevicepowersavermodeon", "0");
            }
            // Carries the caller's accuracy flag: 0 or 1 from getLocationAccuracyFlag on Android P
            // and later, or 0, 1 or 2 from getLocationMode before P.
            headers.put("is_high_accuracy_mode_enabled", locationAccuracyFlagHighOrBalanced + "");
            headers.put("is_storage_permission_granted", "0");
            String packageName = context.getPackageName();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                // When the app is exempt from battery optimisation, the stored
                // ShowDialogForAdditionalSetting becomes 0 and the loaded user's flag is set.
                // Without the exemption neither value changes.
                if (powerManager.isIgnoringBatteryOptimizations(packageName)) {
                    headers.put("is_app_battery_optimization_ignored", "1");
                    preferenceStore.putInt("ShowDialogForAdditionalSetting", 0);
                    UserInfo userInfo = AppState.userInfo;
                    if (userInfo != null) {
                        userInfo.setShowDialogForAdditionalSetting(true);
                    }
                    logEvent(true, context, "Updating ShowDialogForAdditionalSetting to false");
                } else {
                    headers.put("is_app_battery_optimization_ignored", "0");
                }
                if (powerManager.isDeviceIdleMode()) {
                    headers.put("is_device_in_idle_mode", "1");
                } else {
                    headers.put("is_device_in_idle_mode", "0");
                }
            }
            // Background restriction can be queried only from Android 10. Earlier versions send no
            // is_background_activity_allowed header, and a missing activity service also leaves it
            // out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    if (activityManager.isBackgroundRestricted()) {
                        headers.put("is_background_activity_allowed", "0");
                    } else {
                        headers.put("is_background_activity_allowed", "1");
                    }
                }
            }
            // From Android 13 the two media headers are fixed at "0" and the notification header
            // follows POST_NOTIFICATIONS. Before 13 none of the three headers is sent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                boolean isNotificationPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

                headers.put("is_read_media_images_permission_granted", "0");
                headers.put("is_read_media_video_permission_granted", "0");

                if (isNotificationPermissionGranted) {
                    headers.put("is_notification_permission_granted", "1");
                } else {
                    headers.put("is_notification_permission_granted", "0");
                }
            }
            // From Android P the raw standby bucket number is sent, together with "1" in
            // is_app_not_in_active_bucket whenever the bucket is not STANDBY_BUCKET_ACTIVE. A
            // failure here drops both headers without stopping the rest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                    if (usageStatsManager != null) {
                        headers.put("app_stand_by_bucket", usageStatsManager.getAppStandbyBucket() + "");

                        if (usageStatsManager.getAppStandbyBucket() != UsageStatsManager.STANDBY_BUCKET_ACTIVE) {
                            headers.put("is_app_not_in_active_bucket", "1");
                        } else {
                            headers.put("is_app_not_in_active_bucket", "0");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            logChunked("permissionsettings", "headers>> " + headers);
            // When offline, the built headers are dropped; nothing here queues them for later.
            if (isInternetAvailable(context)) {
                ApiRequestUtility api2 = new ApiRequestUtility(context);
                api2.requestWithBodyParams(ServiceUrls.placeholderTextC, "", headers, null,
                        new PermissionUpdateCallback(context, showToastOnError, isSubSettingHeader), false);
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the close icon and the OK text dismiss the dialog; then, when online, they clear the
     * login data and open the login screen. When offline, showToast turns the no-internet text
     * into an error dialog and the session stays. The dialog is cancelable, so back closes it
     * without logging out. If building the dialog fails, the error is logged and
     * stopServiceIfApplicable runs instead.
     */
    public static void showBlockedUserAlert(Context context) {
        try {
            final Dialog dialog = new Dialog(context, R.style.DialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.error_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            ImageView settingImage, closeIcon;
            settingImage = (ImageView) dialog.findViewById(R.id.settingImage);
            closeIcon = (ImageView) dialog.findViewById(R.id.closeIcon);
            settingImage.setVisibility(View.GONE);
            TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
            TextView errorTextView = (TextView) dialog.findViewById(R.id.infotext1);
            TextView yesTextView = (TextView) dialog.findViewById(R.id.yes_text);
            titleTextView.setText(context.getResources().getString(R.string.app_name));
            errorTextView.setText(context.getString(R.string.user_blocked_msg));
            yesTextView.setText(context.getResources().getString(R.string.general_ok_text));
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (isNetworkAvailable(context)) {
                        clearLoginDataAndMoveToLoginScreen(context, true);
                    } else {
                        AppUtility.showToast(context, context.getResources().getString(R.string.general_internet_not_available_text));
                    }
                }
            });
            yesTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (isNetworkAvailable(context)) {
                        clearLoginDataAndMoveToLoginScreen(context, true);
                    } else {
                        AppUtility.showToast(context, context.getResources().getString(R.string.general_internet_not_available_text));
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            logChunked("exception", "cannot show blocked alert:" + e.getMessage());
            stopServiceIfApplicable(context);
        }
    }

    /**
     * @return current time in seconds since the epoch as a string
     */
    public static String getTimeSecondsGmt530(String pattern, String timeZone, Context context) {
        // Epoch milliseconds do not depend on the calendar's zone, so the result is plain epoch
        // seconds, truncated by integer division: 12999 ms gives "12".
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));
        long time = c.getTimeInMillis();
        long timeSec = time / 1000;
        String timeSecString = "" + timeSec;
        logChunked("getCurrentDateTimewithZone","timeSec "+timeSecString);
        return timeSecString;
    }

    /**
     * The timestamp is written before the start, so the interval check in
     * startLifeTimeServiceIfRequired counts from this attempt even if the start throws.
     * IS_MEMORY_TRIMMED is reset only after the start call returns.
     */
    private static void startForegroundLifeTimeService(PreferenceStore preferenceStore, Context context) {
        preferenceStore.putLong("start_lifetime_service_timestamp", System.currentTimeMillis());
        context.startForegroundService(new Intent(context, LifeTimeService.class));
        preferenceStore.putBoolean("IS_MEMORY_TRIMMED", false);
    }

    /**
     * The context must be an Activity, because OK casts it and finishes it. The dialog is not
     * cancelable, so OK is the only way out.
     */
    public static void showSessionExpiredDialog(Context context) {
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setMessage(context.getResources().getString(R.string.general_session_expire_msg))
                .setPositiveButton(context.getResources().getString(R.string.general_ok_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Formats 12-hour time with an AM/PM marker, in the device zone and the default locale.
     */
    public static String getCurrentDateTimeFormatted() {
        return getCurrentFormattedTime("MMM dd, yyyy hh:mm aa", "DefaultTime");
    }

    /**
     * Starts the service on the main looper after startLifeTimeServiceIfRequired has stopped it.
     * From Android 12, a refusal to start from the background arrives as
     * ForegroundServiceStartNotAllowedException; it is logged and IS_MEMORY_TRIMMED is left as it
     * was.
     */
    private static void startLifeTimeServiceDelayed(PreferenceStore preferenceStore, Context context) {
        logEvent(true, context, "startAndStopServiceFlow postDelayed startForegroundService called >> " + preferenceStore.getBoolean("isLifetimeServiceDestroyed", false));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                context.startForegroundService(new Intent(context, LifeTimeService.class));
                preferenceStore.putBoolean("IS_MEMORY_TRIMMED", false);
            } catch (ForegroundServiceStartNotAllowedException ex) {
                logEvent(true, context, "ForegroundServiceStartNotAllowedException in startAndStopServiceFlow " + ex.getMessage());
                ex.printStackTrace();
            }
        } else {
            context.startForegroundService(new Intent(context, LifeTimeService.class));
            preferenceStore.putBoolean("IS_MEMORY_TRIMMED", false);
        }
    }

    /**
     * Stops the service first and posts the new start one second later on the main looper, which
     * gives the stop time to take effect before startForegroundLifeTimeService runs. Unlike
     * startLifeTimeServiceIfRequired, this path has no throttle and no logout check.
     */
    public static void startLifeTimeService(Context context) {
        logEvent(true, context, "startLifeTimeService called");
        try {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            stopLifeTimeService(context);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                // The posted task runs outside the try below, so a start that the system refuses
                // (the app in the background on Android 12 or later) is caught here.
                try {
                    startForegroundLifeTimeService(preferenceStore, context);
                } catch (IllegalStateException ex) {
                    logEvent(true, context, "IllegalStateException in startLifeTimeService " + ex.getMessage());
                }
            }, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as getCurrentDateTimeFormatted, but with " | " between the date and the time.
     */
    public static String getCurrentDateTimeWithPipe() {
        return getCurrentFormattedTime("MMM dd, yyyy | hh:mm aa", "DefaultTime");
    }

    /**
     * Logs the battery percentage (-1 when unknown) and whether AC or USB power is connected.
     */
    public static void logBatteryStatus(Context context) {
        try {
            logEvent(true, context, "Battery:" + getBatteryLevelPercent(context) + ",isPluggedIn:" + isPluggedIn(context));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Guards run in order. A logout in progress, either in memory or as the stored "logout" flag,
     * returns false. Next, at least serviceIntervalMinutes must have passed since the stored start
     * timestamp; that timestamp defaults to 0, so the first call passes. With an interval of 2, a
     * start 90 s ago (90000 < 120000 ms) skips everything. The method returns true only when a
     * restart is scheduled.
     */
    public static boolean startLifeTimeServiceIfRequired(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        if (AppState.logoutInProgress) {
            AppUtility.logEvent(false, context, "Returning from startLifeTimeServiceIfRequired because logout is in process");
            return false;
        }
        if (preferenceStore.getBoolean("logout", false)) {
            AppUtility.logEvent(false, context, "Returning from startLifeTimeServiceIfRequired because logout is in process");
            return false;
        }
        long lastStartServiceTimestamp = preferenceStore.getLong("start_lifetime_service_timestamp", 0L);
        long timeThreshold = System.currentTimeMillis() - lastStartServiceTimestamp;
        if (timeThreshold >= 60L * SpeedThresholds.serviceIntervalMinutes * 1000) {
            logEvent(true, context, "startLifeTimeServiceIfRequired called");
            boolean isMemoryTrimmed = preferenceStore.getBoolean("IS_MEMORY_TRIMMED", false);
            String token = preferenceStore.getString(AppState.tokenPrefKey, "");
            // Fast accuracy means location updates already run at SpeedThresholds.fastAccuracy,
            // and the restart test below treats that state as healthy.
            boolean isCurrentLocationAccuracyFast = (AppState.projectHandler != null && AppState.projectHandler.getLocationPriority() == SpeedThresholds.fastAccuracy);
            String locationLogMsg = ". No data available for location";
            if (AppState.lastLocation != null) {
                String lastLocationTimestamp = AppUtility.formatTimeMillis(AppState.lastLocation.getTime());
                locationLogMsg = ". last location : " + AppState.lastLocation.getLatitude() + "," + AppState.lastLocation.getLongitude() + " at " + lastLocationTimestamp;
            }
            logEvent(true, context, " GlobalData.isBackGroundServiceRunning = " + AppState.serviceActive + " isMemoryTrimmed = " + isMemoryTrimmed + " isCurrentLocationAccuracyFast = " + isCurrentLocationAccuracyFast + "  GlobalData.projectHandler == null : " + (AppState.projectHandler == null) + (locationLogMsg));
            // Without a stored token nothing is restarted. With one, the start timestamp is
            // refreshed before the decision, so the throttle also applies after the location-only
            // branch.
            if (!token.isEmpty()) {
                preferenceStore.putLong("start_lifetime_service_timestamp", System.currentTimeMillis());
                // Restarts when no ProjectHandler exists, or when accuracy is not fast and the
                // service is either inactive or marked memory-trimmed. For example, an active,
                // untrimmed service on slow accuracy is kept and only gets the location check
                // below.
                if (AppState.projectHandler == null || (!isCurrentLocationAccuracyFast && (!AppState.serviceActive || isMemoryTrimmed))) {
                    //start new service
                    try {
                        // Clears the destroyed marker only when it was ever written, so no new key
                        // is created.
                        if (preferenceStore.contains("isLifetimeServiceDestroyed"))
                            preferenceStore.putBoolean("isLifetimeServiceDestroyed", false);
                        stopLifeTimeService(context);
                        Handler handler = new Handler(Looper.getMainLooper());
                        // Waits two seconds between stop and start. The method returns true as
                        // soon as this task is posted, before the start actually happens.
                        handler.postDelayed(() -> {
                            startLifeTimeServiceDelayed(preferenceStore, context);
                        }, 2000);
                        return true;
                    } catch (Exception ex) {
                        logEvent(true, context, "Exception in startAndStopServiceFlow " + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
                // Reached when no restart was scheduled, or when scheduling one threw.
                turnOnFastLocationUpdatesIfNeeded(context);
            }
        } else {
            logChunked("FMOTION_LOGS", "timeThreshold to startLifeTimeServiceIfRequired is less than 2 min");
        }
        return false;
    }

    /**
     * Formats the current instant with the given pattern in the device's default zone.
     */
    public static String formatNowInDefaultZone(String pattern, String timeZone) {
        SimpleDateFormat sourceFormat = new SimpleDateFormat(pattern);
        if (timeZone == "DefaultTime") {
            TimeZone tz = TimeZone.getDefault();
            sourceFormat.setTimeZone(tz);
        } else {
            TimeZone tz = TimeZone.getDefault();
            sourceFormat.setTimeZone(tz);
        }
        Date currenTimeZone = new Date();
        return sourceFormat.format(currenTimeZone);
    }

    /**
     * Does nothing for a null context. When ApiConfig.debugLogEnabled is false every message is
     * kept; when it is true, only calls with writeLog set are kept. A kept message gets the
     * getLogTimestamp prefix, is buffered and flushed by writeDebugLog, and is echoed to logcat by
     * logChunked.
     */
    public static void logEvent(final boolean writeLog, final Context context, String message) {
        if (context != null) {
            if (!ApiConfig.debugLogEnabled || writeLog) {
                message = getLogTimestamp() + "- " + message;
                writeDebugLog(context, message.trim());
                logChunked("FMOTION_LOGS", message);
            }
        }
    }

    /**
     * Stops the service and cancels every notification this app has posted, not only the service's
     * own. It then restores volumes muted during a trip through unmuteNotifications. Failures
     * reach logcat only, through logChunked.
     */
    public static void stopLifeTimeService(Context context) {
        try {
            AppUtility.logEvent(true, context, "startAndStopServiceFlow called stopService");
            context.stopService(new Intent(context, LifeTimeService.class));
            NotificationManager notificationManager = ContextCompat.getSystemService(context, NotificationManager.class);
            if (notificationManager != null)
                notificationManager.cancelAll();
            unmuteNotifications(context);
        } catch (Exception ex) {
            ex.printStackTrace();
            logChunked("FMOTION_LOGS", "startAndStopServiceFlow EXCEPTION  " + ex);
        }
    }

    /**
     * Formats 24-hour time with milliseconds in the device zone; logEvent puts this prefix on
     * every stored line.
     */
    public static String getLogTimestamp() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(c.getTime());
    }

    /**
     * A non-empty handlePendinglogout reason means a logout is waiting, so the service and the
     * geofence breach loader are stopped. Otherwise the call falls through to the fast-location
     * check.
     */
    public static void stopServiceIfApplicable(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        String handlePendinglogout = preferenceStore.getString("handlePendinglogout", "");
        if (!handlePendinglogout.isEmpty()) {
            AppUtility.logEvent(true, context, "stopServiceIfApplicable calling stopService because " + handlePendinglogout);
            AppUtility.stopLifeTimeService(context);
            if (AppState.geofenceManager != null) {
                AppState.geofenceManager.stopBreachLoader();
            }
        } else {
            turnOnFastLocationUpdatesIfNeeded(context);
        }

    }

    /**
     * Reads the legacy "_data" column from the first row; no cursor or no row gives null. A
     * provider without that column makes getColumnIndexOrThrow throw, and the finally block still
     * closes the cursor.
     */
    public static String queryFilePath(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver()
                    .query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public static void logLocationMode(Context context, String message) {
        isGpsEnabled(context);
        try {
            Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores a persisted running trip first, so TripSegmentReport.tripId reflects storage. With
     * no trip, the logout decision runs at once. With a trip, the sync broadcast goes out and the
     * zipper ends the trip, and this method does not call logoutIfRequiredAfterSync itself.
     */
    public static void syncLogoutData(Context context, LogoutCallback logoutCallback) {
        TripSegmentReport.restoreRunningTrip(context);

        if (AppState.rawDataZipper == null) {
            AppState.rawDataZipper = new RawDataZipper(context);
        }
        logChunked("logout", "start syncing");
        String tripId = TripSegmentReport.tripId;
        if (tripId == null || tripId.isEmpty()) {
            AppUtility.logoutIfRequiredAfterSync(context);
        } else {
            Intent syncRequiredBroadcastIntent = new Intent(BroadcastActions.syncBroadcast);
            context.sendBroadcast(syncRequiredBroadcastIntent);
            AppState.rawDataZipper.endTrip(true);
        }
    }


    /**
     * Returns the date of the fix in UTC, which near midnight can differ from the device's local
     * date.
     */
    public static String getDateUtc(Location location) {
        long timestamp = location.getTime();
        Date date = new Date(timestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date);
    }


    /**
     * Only an absent SIM is logged with writeLog set; the other listed states use false, and
     * states not listed log nothing. A failure, such as a missing telephony service, logs a fixed
     * message.
     */
    public static void logSimState(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    AppUtility.logEvent(true, context, "Sim is not available");
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    AppUtility.logEvent(false, context, "SIM_STATE_NETWORK_LOCKED");

                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    AppUtility.logEvent(false, context, "SIM_STATE_PIN_REQUIRED");

                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    AppUtility.logEvent(false, context, "SIM_STATE_PUK_REQUIRED");
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    AppUtility.logEvent(false, context, "SIM_STATE_READY");
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    AppUtility.logEvent(false, context, "SIM_STATE_UNKNOWN");
                    break;
            }
        } catch (Exception ex) {
            AppUtility.logEvent(true, context, "could not find out sim availability status");
        }
    }

    /**
     * When offline, only the no-internet dialog appears and nothing else changes. When online, the
     * stored "logout" flag is set first, which blocks service restarts in
     * startLifeTimeServiceIfRequired, and motion detection stops. Then either the blocked-user
     * alert runs (when nothing needs syncing; its buttons perform the logout) or syncLogoutData
     * runs.
     */
    public static void syncAndLogout(Context context) {
        if (isNetworkAvailable(context)) {
            saveLogoutFlag(context, true);
            if (AppState.notInMotionDetector != null) {
                AppState.notInMotionDetector.stopDetection();
            }
            logEvent(false, context, "inside syncDataAndLogoutMethod");
            if (!TripSyncUtility.isSyncRequired(context)) {
                AppUtility.showBlockedUserAlert(context);
            } else {
                syncLogoutData(context, null);
            }
        } else {
            AppUtility.showToast(context, context.getResources().getString(R.string.general_internet_not_available_text));

        }
    }

    /**
     * Groups the integer part in threes from the right and reattaches the first decimal part:
     * "1234567.89" gives "1,234,567.89" and "-1234" gives "-1,234". Only the first two
     * dot-separated parts survive, so "1.2.3" gives "1.2". An empty string throws at charAt(-1).
     */
    public static String formatNumberWithCommas(String number) {
        String integerPlaces = "";
        String decimalPlaces = "";
        String commas = "";

        StringTokenizer tokens = new StringTokenizer(number, ".");

        if (tokens.countTokens() > 1) {
            integerPlaces = tokens.nextToken();    // Get the integer part.
            decimalPlaces = tokens.nextToken();    // Get the decimal part.
        } else {
            integerPlaces = number;
        }

        int i = integerPlaces.length() - 1;

        // A trailing dot survives tokenising as part of the single token. For "5." the dot is
        // skipped, the result is seeded with ".", and the method returns "5.".
        if (integerPlaces.charAt(integerPlaces.length() - 1) == '.') {
            i--;
            commas = ".";
        }
        // j counts the digits placed since the last comma, and reaching 3 inserts a comma before
        // the next digit. For "1234" the loop places 4, 3 and 2, then ",", then 1.
        for (int j = 0; i >= 0; j++, i--) {
            if (j == 3) {
                commas = "," + commas;
                j = 0;
            }
            commas = integerPlaces.charAt(i) + commas;
        }

        if (decimalPlaces.length() > 0) {
            commas = commas + "." + decimalPlaces;
        }

        return commas;
    }

    /**
     * The bucket number is logged after message only from Android P and only when the usage stats
     * service exists; otherwise nothing is written.
     */
    public static void logAppStandbyBucket(Context context, String message) {
        String standByBucket = "Ignore";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                if (usageStatsManager != null) {
                    standByBucket = "" + usageStatsManager.getAppStandbyBucket();
                    AppUtility.logEvent(true, context, message + standByBucket);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtility.logEvent(true, context, "Exception StandByBucket :" + ex);
        }
    }

    /**
     * Uses the stored in-progress flag as a lock with a timeout: a flag older than
     * SpeedThresholds.apiTimeoutMs is cleared. With a timeout of 60000, a flag set 90 s ago is
     * dropped and a new upload starts. The flag and timestamp are written before AsyncTaskLogs
     * runs, so overlapping calls skip. When no upload starts, whether online or not,
     * stopServiceIfApplicable runs.
     */
    public static void syncLogsIfRequired(Context context) {
        long currentTimeInMillis = System.currentTimeMillis();
        if (isInternetAvailable(context)) {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            boolean isApiCallInProgress = preferenceStore.getBoolean(AppConstants.apiCallInProgressKey, false);
            long lastApiCallTimestamp = preferenceStore.getLong(AppConstants.lastApiCallTimeKey, 0L);
            String lastCallTime = "No Last API Call";
            if (lastApiCallTimestamp != 0L) {
                SimpleDateFormat sdf = AppUtility.getUsFormatter("dd/MM/yyyy hh:mm:ss.SSS");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(lastApiCallTimestamp);
                lastCallTime = sdf.format(calendar.getTime());
            }
            AppUtility.logEvent(true, context, "IS_API_CALL_IN_PROGRESS = " + isApiCallInProgress + " last api call time value = " + lastCallTime);
            if (isApiCallInProgress) {
                long diff = currentTimeInMillis - lastApiCallTimestamp;
                if (diff >= SpeedThresholds.apiTimeoutMs) {
                    preferenceStore.putBoolean(AppConstants.apiCallInProgressKey, false);
                    isApiCallInProgress = false;
                }
            }
            if (!isApiCallInProgress) {
                AppUtility.logEvent(true, context, "syncLogs called ");
                preferenceStore.putBoolean(AppConstants.apiCallInProgressKey, true);
                preferenceStore.putLong(AppConstants.lastApiCallTimeKey, currentTimeInMillis);
                AppConstants.apiCallCount = 0;
                AsyncTaskLogs asyncTaskLogs = new AsyncTaskLogs(context);
                asyncTaskLogs.execute();
            } else {
                stopServiceIfApplicable(context);
            }
        } else {
            stopServiceIfApplicable(context);
        }
    }

    /**
     * Returns null when the lookup throws.
     */
    public static String getAndroidId(Context context) {
        String android_id = null;
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return android_id;
    }

    /**
     * While data still needs syncing, geofence services start and a trip sync begins. Once nothing
     * is pending, the stored handlePendinglogout reason decides the outcome:
     * "logoutBecauseUserBlocked" shows the blocked alert, "logoutRequiredClicked" clears data and
     * opens login, an empty reason only logs, and any other value does nothing.
     */
    public static void logoutIfRequiredAfterSync(Context context) {
        AppUtility.logEvent(true, context, "logoutIfRequiredAfterAllDataSynced");
        if (TripSyncUtility.isSyncRequired(context)) {
            AppUtility.initServices(context);
            final TripSyncUtility tripSyncUtility = new TripSyncUtility(context);
            tripSyncUtility.syncTrips();
        } else {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            String logoutReason = preferenceStore.getString("handlePendinglogout", "");
            if (logoutReason.equalsIgnoreCase("logoutBecauseUserBlocked")) {
                AppUtility.logEvent(true, context, "logout reason flag : logout because user blocked");
                AppUtility.showBlockedUserAlert(context);
            } else if (logoutReason.equalsIgnoreCase("logoutRequiredClicked")) {
                AppUtility.logEvent(true, context, "logout reason flag : logout userclicked logoutbutton");
                Log.e("kklogoutapp = ", "logout reason flag : logout userclicked logoutbutton");
                clearLoginDataAndMoveToLoginScreen(context, true);
            } else if (logoutReason.isEmpty()) {
                AppUtility.logEvent(true, context, "no need to logout");
            }
        }
    }

    /**
     * Returns false when there is no token. From Android 12, a restart is attempted only when the
     * app is exempt from battery optimisation, which is one of the cases in which a background app
     * may still start a foreground service; without the exemption only the location check runs.
     * Before Android 12 the restart path runs directly.
     */
    public static boolean shouldStartLifeTimeService(Context context) {
        PreferenceStore sharedPrefs = new PreferenceStore(context);
        String token = sharedPrefs.getString(AppState.tokenPrefKey, "");
        if (token.isEmpty()) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String packageName = context.getPackageName();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean b = pm.isIgnoringBatteryOptimizations(packageName);
            if (b) {
                return startLifeTimeServiceIfRequired(context);
            } else {
                return AppUtility.turnOnFastLocationUpdatesIfNeeded(context);
            }
        } else {
            return AppUtility.startLifeTimeServiceIfRequired(context);
        }
    }

    /**
     * Avoids repeating the maker's name. Manufacturer "Maker" with model "Maker 5" gives "Maker
     * 5", and with model "5" it also gives "Maker 5". The prefix test is case-sensitive.
     */
    public static String getDeviceModelName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Checks for a case-insensitive exact match against a fixed set of ServiceUrls entries.
     */
    public static boolean isDebugLoggedUrl(String url) {
        return url.equalsIgnoreCase(ServiceUrls.driveEventsUrlFive) || url.equalsIgnoreCase(ServiceUrls.driveEventsUrlFour) || url.equalsIgnoreCase(ServiceUrls.driveEventsUrlThree) || url.equalsIgnoreCase(ServiceUrls.driveEventsUrlOne) || url.equalsIgnoreCase(ServiceUrls.signOutUrl) || url.equalsIgnoreCase(ServiceUrls.authenticatedCheckUrl) || url.equalsIgnoreCase(ServiceUrls.usersTripsUrl) || url.equalsIgnoreCase(ServiceUrls.spareValueTwo);
    }

    /**
     * Trims first, then removes one trailing occurrence of the suffix: ("  report.txt ", ".txt")
     * gives "report". An empty suffix leaves the trimmed text unchanged.
     */
    public static String removeSuffix(String text, String suffix) {
        String trimmed = text.trim();
        if (trimmed.endsWith(suffix)) {
            int index = trimmed.length() - suffix.length();
            trimmed = trimmed.substring(0, index);
        }
        return trimmed;
    }

    /**
     * Returns the path stored under AppState.pathPrefKey, or "" when none is stored. This is
     * separate from AppState.pathDirectoryPath, which createAppDirectories sets.
     */
    public static String getPathDirectory(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        String pathDirectoryPath = preferenceStore.getString(AppState.pathPrefKey, "");
        return pathDirectoryPath;
    }

    /**
     * The dialog is not cancelable. Action "2" ends the process with System.exit(0). Action "0"
     * blanks the stored token and user name and opens the login screen with CLEAR_TOP. Any other
     * action only closes the dialog.
     */
    public static void showAlertAndRedirect(final Context context, String message, final String action) {
        try {
            new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                    .setMessage(message)
                    .setPositiveButton(context.getString(R.string.general_ok_text), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            if (action.equals("2")) {
                                System.exit(0);
                            } else if (action.equals("0")) {
                                PreferenceStore preferenceStore = new PreferenceStore(context);
                                preferenceStore.putString(AppState.tokenPrefKey, "");
                                preferenceStore.putString(AppState.userNamePrefKey, "");
                                logEvent(false, context, "make alert and move to login screen");
                                Intent intent = new Intent(context, LoginScreen.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }

                        }
                    }).setCancelable(false).create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only when muteNotifications left the mute flag set. The flag is cleared only after both
     * streams were adjusted, so a call that cannot get the audio service leaves it set for a later
     * try. Flags 0 means no volume UI is shown.
     */
    public static void unmuteNotifications(Context context) {
        try {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            boolean muteNotification = preferenceStore.getBoolean(AppConstants.muteFlagKey, false);
            if (muteNotification) {
                if (audioManager == null) {
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                }
                if (audioManager != null) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, 100, 0);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_RING, 100, 0);

                    preferenceStore.putBoolean(AppConstants.muteFlagKey, false);
                }
            }
        } catch (Exception e) {
            AppUtility.logEvent(false, context, AppConstants.logTag + ": unmutenotification- " + e);
        }
    }

    /**
     * Returns false when there is no token. First, when shouldChangeGpsToFast says so and a
     * ProjectHandler exists, accuracy switches to fast. Otherwise, if the last stored location
     * update is at least locationRequestMinutes old, a location request is made through the
     * handler; a missing key reads as 0, so the check passes. The method returns true only when
     * one of these actions ran.
     */
    public static boolean turnOnFastLocationUpdatesIfNeeded(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        String token = preferenceStore.getString(AppState.tokenPrefKey, "");
        if (token.isEmpty()) return false;
        long currentTimestamp = System.currentTimeMillis();
        boolean isGpsUpdated = AppUtility.shouldChangeGpsToFast(context);
        if (isGpsUpdated && AppState.projectHandler != null) {
            AppUtility.logEvent(false, context, "changeGPSPriority to fast from turnOnFastLocationUpdatesOrRequestLocationIfNeeded in utility");
            AppState.projectHandler.changeGpsPriority(SpeedThresholds.fastAccuracy);
            return true;
        }
        long lastLocationUpdateTimestamp = preferenceStore.getLong(AppConstants.lastLocationUpdateKey, 0L);
        long diff = currentTimestamp - lastLocationUpdateTimestamp;
        // With locationRequestMinutes set to 5 the threshold is 300000 ms, so an update 6 minutes
        // ago triggers requestLocation2, while one 4 minutes ago only logs.
        if (diff >= 60L * SpeedThresholds.locationRequestMinutes * 1000) {
            SimpleDateFormat sdf = AppUtility.getUsFormatter("dd/MM/yyyy hh:mm:ss.SSS");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastLocationUpdateTimestamp);
            String lastUpdateTimestampString = sdf.format(calendar.getTime());
            if (AppState.projectHandler != null) {
                if (AppState.currentLocation != null) {
                    AppUtility.logEvent(false, context, "calling requestLocation from lifetimeservice. Location: " + AppState.currentLocation.getLatitude() + "," + AppState.currentLocation.getLongitude() + "  lastLocationUpdateTimestamp = " + lastUpdateTimestampString);
                }
                AppState.projectHandler.requestLocation2();
                return true;
            }
        } else {
            SimpleDateFormat sdf = AppUtility.getUsFormatter("dd/MM/yyyy hh:mm:ss.SSS");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastLocationUpdateTimestamp);
            String lastUpdateTimestampString = sdf.format(calendar.getTime());
            if (AppState.currentLocation != null) {
                AppUtility.logEvent(false, context, "Last location: " + AppState.currentLocation.getLatitude() + "," + AppState.currentLocation.getLongitude() + "   lastLocationUpdateTimestamp:  " + lastUpdateTimestampString);
            }
        }
        return false;
    }

    /**
     * Returns the distance in metres on the WGS84 ellipsoid via Location.distanceTo, widened from
     * a float; one degree of longitude at the equator is about 111 km. Null arguments fail on
     * unboxing.
     */
    public static double distanceBetweenPoints(Double lat1, Double long1, Double lat2, Double long2) {
        Location loc1 = new Location("point A");

        loc1.setLatitude(lat1);
        loc1.setLongitude(long1);

        Location loc2 = new Location("point B");

        loc2.setLatitude(lat2);
        loc2.setLongitude(long2);

        float distanceInMeters = loc1.distanceTo(loc2);
        return distanceInMeters;
    }

    /**
     * zoneOffset is appended to "GMT", so "+05:30" selects GMT+05:30, and a malformed offset makes
     * TimeZone.getTimeZone return GMT. For example, 0 ms with "HH:mm" and "+05:30" gives "05:30".
     */
    public static String formatTimeInZone(long timeInMillis, String format, String zoneOffset) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        TimeZone timeZone = TimeZone.getTimeZone("GMT" + zoneOffset);

        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(timeInMillis);

        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(calendar.getTime());
    }

    public static void updateNotificationBadge(Context context, int count) {
        logChunked("NotificationBadge", "count:" + count);
        IconBadgeUpdater.applyCount(context, count);
    }

    /**
     * Tries three lookups in turn. A display name found by the query becomes a path under the
     * public Download directory; this returns whenever a row exists, because that path is never
     * empty. Otherwise, a "raw:" document id is a path once the prefix is removed. Failing both,
     * the id is parsed as a number and looked up in the downloads provider's "_data" column, and a
     * non-numeric id makes Long.valueOf throw.
     */
    public static String getDownloadsFilePath(Context context, Uri uri) {
        Cursor cursor = null;
        final String[] projection = {"_display_name"};
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String fileName = cursor.getString(0);
                String path = Environment.getExternalStorageDirectory().toString() + "/Download/" + fileName;
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        String documentId = DocumentsContract.getDocumentId(uri);
        if (documentId.startsWith("raw:")) {
            return documentId.replaceFirst("raw:", "");
        }
        return queryFilePath(context, ContentUris.withAppendedId(Uri.parse("content://downloads"), Long.valueOf(documentId)), null, null);
    }

    /**
     * Starts the login screen and finishes the caller. A non-Activity context fails the cast after
     * the start, and the exception is printed.
     */
    public static void moveToLoginScreen(Context context, String reason) {
        try {
            context.startActivity(new Intent(context, LoginScreen.class));
            ((Activity) context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes each action with the package name so the actions differ between apps; this must run
     * before any sender or receiver reads these fields. Some suffixes start with a dot and some do
     * not, so for package p the results are "pGraphScreen" and "p.lastSync".
     */
    public static void initBroadcastActions(Context context) {
        String packageName = context.getPackageName();
        logChunked("PACKAGE_NAME", "PACKAGE_NAME " + packageName);
        BroadcastActions.graphScreenAction = packageName + "GraphScreen";
        BroadcastActions.genericAction = packageName + "Generic";
        BroadcastActions.dashboardAction = packageName + "Dashboard";
        BroadcastActions.discountAction = packageName + "Discount";
        BroadcastActions.drivingSuggestionsAction = packageName + "DrivingSuggestions";
        BroadcastActions.maintenanceAction = packageName + "Maintenance";
        BroadcastActions.boundaryLimitAction = packageName + "BoundaryLimit";
        BroadcastActions.geofenceCompleteAction = packageName + "Geofencegetcomplete";
        BroadcastActions.exitPatternDoneAction = packageName + "ExitPatternDone";
        BroadcastActions.entryPatternDoneAction = packageName + "EntryPatternDone";
        BroadcastActions.currentSpeedReadingAction = packageName + ".currentSpeedReading";
        BroadcastActions.speedLimitAction = packageName + ".speedLimit";
        BroadcastActions.lastSyncAction = packageName + ".lastSync";
        BroadcastActions.analysingOnAction = packageName + ".analysingOn";
        BroadcastActions.analysingOffAction = packageName + ".analysingOff";
        BroadcastActions.toApplicationAction = packageName + ".toapplication";
        BroadcastActions.isAppOnAction = packageName + ".isappon";
        BroadcastActions.currentTripEndedAction = packageName + ".currentTripEnded";
        BroadcastActions.registerGpsAction = packageName + ".registergps";
        BroadcastActions.stopForegroundServiceAction = packageName + ".stopforegroundservice";
        BroadcastActions.syncBroadcast = packageName + ".hidephoneusagealert";
        BroadcastActions.syncCompleteAction = packageName + ".synccomplete";
        BroadcastActions.tripStartedOrResumedAction = packageName + ".tripstartedorresumed";
        BroadcastActions.motionSensorAction = packageName + ".motionSensorEvent";
    }

    /**
     * On a new key, accumulate behaves like put, and a null value leaves the key out. With
     * PrefKeys.vehicleIdEnabled, the stored vehicle id is also copied into ApiClient.vehicleId.
     * Any exception returns null, so callers must check for it.
     */
    public static JSONObject buildEventJson(Context context, EventInfo eventInfo) {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.accumulate("userId", eventInfo.getUserId());
            eventJson.accumulate("lat", eventInfo.getLat());
            eventJson.accumulate(AppState.tripIdKey, eventInfo.getTripId());
            eventJson.accumulate("lon", eventInfo.getLon());
            eventJson.accumulate("time", eventInfo.getTime());
            eventJson.accumulate("date", eventInfo.getDate());
            eventJson.accumulate("currentSpeed", eventInfo.getCurrentSpeed());
            eventJson.accumulate("speedLimit", eventInfo.getSpeedLimit());
            eventJson.accumulate("eventType", eventInfo.getEventType());
            eventJson.accumulate("isEventOccur", eventInfo.getIsEventOccur());
            eventJson.accumulate("countOfNormalEvents", eventInfo.getCountOfNormalEvents());
            if (PrefKeys.vehicleIdEnabled) {
                ApiClient.vehicleId = new PreferenceStore(context).getString("vehicleId", "");
                eventJson.accumulate(ApiClient.vehicleIdKey, ApiClient.vehicleId);
            }
            eventJson.accumulate("isDefaultSpeedLimit", eventInfo.getIsDefaultSpeedLimit());
            eventJson.accumulate("turnAngle", eventInfo.getTurnAngle());
            eventJson.accumulate("timeTakenForEvent", eventInfo.getTimeTakenForEvent());
            eventJson.accumulate("netAcceleration", eventInfo.getNetAcceleration());
            eventJson.accumulate("speedPreEvent", eventInfo.getSpeedPreEvent());
            eventJson.accumulate("peakAcceleration", eventInfo.getPeakAcceleration());
            return eventJson;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null context does nothing. Each subdirectory is created with mkdir one level under the
     * AppData directory, which getDir creates, and the paths are published to ProjectHandler,
     * AppState and SpeedEventMonitor statics.
     */
    public static void createAppDirectories(Context context) {
        if (context != null) {
            ProjectHandler.storageDirectory = getAppDataDirectory(context) + "/" + sensorDataDirectoryName;

            File storageDirectoryObj = new File(ProjectHandler.storageDirectory);
            if (!storageDirectoryObj.exists()) {
                storageDirectoryObj.mkdir();
            }
            ProjectHandler.tempFilePath = getAppDataDirectory(context) + "/" + eventsDirectoryName;
            File fileSaveDirectory = new File(ProjectHandler.tempFilePath);
            if (!fileSaveDirectory.exists()) {
                fileSaveDirectory.mkdir();
            }
            AppState.pathDirectoryPath = getAppDataDirectory(context) + "/" + pathDirectoryName;
            File pathDirectoryObj = new File(AppState.pathDirectoryPath);
            if (!pathDirectoryObj.exists()) {
                pathDirectoryObj.mkdir();
            }

            SpeedEventMonitor.tripLogFile = new File(ProjectHandler.tempFilePath + "/" + hardBreakFileName + ".txt");
            SpeedEventMonitor.eventLogFile = new File(ProjectHandler.tempFilePath + "/" + rapidAccelerationFileName + ".txt");
            SpeedEventMonitor.speedLimitFile = new File(ProjectHandler.tempFilePath + "/" + dangerousManeuverFileName + ".txt");
            SpeedEventMonitor.dataFile = new File(ProjectHandler.tempFilePath + "/" + speedLimitFileName + ".txt");
        }
    }

    /**
     * Guards run in order: an active trip, alerts not disabled, ring muting enabled (default
     * true), and not already muted. Muting happens only when the ring volume is above 0, so a
     * phone that is already silent never sets the flag and unmuteNotifications later leaves it
     * alone.
     */
    public static void muteNotifications(Context context) {
        try {
            if (TripSegmentReport.tripId == null || TripSegmentReport.tripId.isEmpty()) return;
            PreferenceStore preferenceStore = new PreferenceStore(context);
            boolean isAlertDisabled = preferenceStore.getBoolean(AppConstants.alertDisabledKey, false);
            if (isAlertDisabled) return;
            boolean ringMuteEnabled = preferenceStore.getBoolean(AppConstants.ringMuteEnabledKey, true);
            if (!ringMuteEnabled) return;
            boolean isMuted = preferenceStore.getBoolean(AppConstants.muteFlagKey, false);
            if (isMuted) return;
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            previousRingVolume = 1;
            previousRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            AppUtility.logEvent(false, context, "previous ring stream volume " + previousRingVolume);
            if (previousRingVolume != 0) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_MUTE, 0);
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
                preferenceStore.putBoolean(AppConstants.muteFlagKey, true);
            }
        } catch (Exception e) {
            AppUtility.logEvent(false, context, AppConstants.logTag + ": mutenotification- " + e.getMessage());
        }
    }

    // returns the path of the app's private "AppData" directory
    public static String getAppDataDirectory(Context context) {
        // getDir creates the directory if needed, and Android names it with an "app_" prefix
        // inside the app's private data folder.
        String appDataDirectoryPath = new ContextWrapper(context.getApplicationContext())
                .getDir("AppData", Context.MODE_PRIVATE).getAbsolutePath();
        return appDataDirectoryPath;
    }

    public static String getSensorDataDirectoryPath(Context context) {
        String sensorDataDirectoryPath = getAppDataDirectory(context) + "/" + sensorDataDirectoryName;
        return sensorDataDirectoryPath;
    }

    // true when the permission was requested before and the rationale is no longer shown, or the reverse
    public static boolean isPermissionBlocked(Activity activity, String permission) {
        // Gives true when the app has requested the permission but no rationale is shown, the
        // usual state after a permanent denial. It also gives true when the permission was never
        // requested but a rationale is shown, and false when the two values are equal. The
        // requested flag comes from the GENERIC_PREFERENCES file read by isPermissionRequested.
        return isPermissionRequested(activity, permission) != activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Formats 24-hour time with milliseconds after a colon, in the default zone, e.g.
     * "14:05:09:007".
     */
    public static String formatTimeMillis(long timeInMillis) {
        return getUsFormatter("HH:mm:ss:SSS").format(Long.valueOf(timeInMillis));
    }

    /**
     * Parses with one pattern and formats with another, both using default-locale formatters;
     * "dd/MM/yyyy" to "yyyy-MM-dd" reorders the fields. A parse failure returns "".
     */
    public static String convertDateFormat(String date, String fromFormat, String toFormat) {
        String result;
        try {
            Date parsedDate = new SimpleDateFormat(fromFormat).parse(date);
            result = new SimpleDateFormat(toFormat).format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Initialising with null managers uses the platform's default key and trust managers. The
     * wrapped factory becomes the process-wide default before the connection opens, so every later
     * HttpsURLConnection uses it as well. FirebasePerfUrlConnection.instrument wraps the
     * connection for Performance Monitoring. Algorithm, key or I/O errors return null, and the URL
     * must be https for the cast to succeed.
     */
    public static HttpsURLConnection createHttpsConnection(URL url) {
        HttpsURLConnection connection = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()));
            connection = (HttpsURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return connection;
    }

    /**
     * AppState.userInfo must be loaded, because its id is read before the request. On success the
     * parsed preference list replaces the user's list, preferencesUpdatedKey is cleared and
     * userPreferencesAction is broadcast; a body that is not JSON passes null to the parser. When
     * offline, nothing is requested.
     */
    public static void refreshUserPreferences(final Context context) {
        if (AppUtility.isInternetAvailable(context)) {
            ApiRequestUtility apiRequestUtility = new ApiRequestUtility(context);
            HashMap<String, String> params = new HashMap<>();
            final int userId = AppState.userInfo.getId();
            params.put("userid", "" + userId);
            apiRequestUtility.requestSimple(ServiceUrls.placeholderTextL, null, params, false, new ResponseCallback() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    JSONObject responseJsonObject = null;
                    try {
                        responseJsonObject = new JSONObject(responseInfo.getResponse());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    PreferencesParser preferenceParser = new PreferencesParser();
                    ArrayList<UserPreferences> userPreferenceList = preferenceParser.parsePreferences(responseJsonObject, context);
                    PreferenceStore preferenceStore = new PreferenceStore(context);
                    preferenceStore.putBoolean(AppConstants.preferencesUpdatedKey, false);
                    AppState.userInfo.setUserPreferencesArrayList(userPreferenceList);
                    Intent intent = new Intent(BroadcastActions.userPreferencesAction);
                    context.sendBroadcast(intent);
                }

                @Override
                public void onFailure(ResponseInfo responseInfo) {
                    AppUtility.logEvent(false, context, "Could not refresh preferences data");
                }
            }, false);
        }
    }

    /**
     * Uses the response's "message" field. An empty or "null" value, or a body that is not JSON,
     * falls back to the generic backend failure text.
     */
    public static String getErrorMessage(Context context, String response) {
        String errorMessage = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            errorMessage = jsonObject.optString("message", "");
            if (errorMessage.isEmpty() || errorMessage.equalsIgnoreCase("Null")) {
                errorMessage = context.getString(R.string.backend_api_failure_msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = context.getString(R.string.backend_api_failure_msg);
        }
        return errorMessage;
    }

    /**
     * Formats with exactly two decimals and parses back with the same default-locale format, so
     * grouping and decimal separators round-trip. In an English locale, 1234.567 becomes
     * "1,234.57" and then 1234.57. NumberFormat rounds half-even, so 0.125 gives 0.12.
     */
    public static double roundToTwoDecimals(double value) {
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        String formatted = numberFormat.format(value);
        double result;
        try {
            result = numberFormat.parse(formatted).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
            result = 0.0;
        }
        return result;
    }

    public static String getAndroidVersion() {
        String release;
        try {
            release = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            release = null;
        }
        return release;
    }

    /**
     * Rounds the same way as roundToTwoDecimals, then applies String.format in the default locale:
     * 2.5 gives "2.50", or "2,50" where the comma is the decimal mark.
     */
    public static String formatTwoDecimals(double value) {
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        String formatted = numberFormat.format(value);
        double result;
        try {
            result = numberFormat.parse(formatted).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
            result = 0.0;
        }
        return String.format("%.2f", Double.valueOf(result));
    }

    /**
     * Resolves a content or file Uri to a filesystem path. For external-storage documents,
     * "primary:DCIM/a.jpg" maps under the external storage root and other volumes give null.
     * Downloads documents use getDownloadsFilePath, and a media document such as "image:42"
     * queries the images table for _id 42. Other content Uris return the Google Photos last
     * segment or the "_data" column, file Uris return their path, and anything else gives null.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        boolean isDocumentUri = DocumentsContract.isDocumentUri(context, uri);
        Uri contentUri = null;
        if (isDocumentUri) {
            if (isExternalStorageDocument(uri)) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                return getDownloadsFilePath(context, uri);
            } else if (isMediaDocument(uri)) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return queryFilePath(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                if (isGooglePhotosUri(uri)) {
                    return uri.getLastPathSegment();
                }
                return queryFilePath(context, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    /**
     * Three-decimal version of roundToTwoDecimals: 1.23456 gives 1.235.
     */
    public static double roundToThreeDecimals(double value) {
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
        numberFormat.setMaximumFractionDigits(3);
        numberFormat.setMinimumFractionDigits(3);
        String formatted = numberFormat.format(value);
        double result;
        try {
            result = numberFormat.parse(formatted).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
            result = 0.0;
        }
        return result;
    }

    /**
     * Reads the per-permission flag from the private GENERIC_PREFERENCES file; returns false when
     * it was never written.
     */
    public static boolean isPermissionRequested(Context context, String permission) {
        return context.getSharedPreferences("GENERIC_PREFERENCES", 0).getBoolean(permission, false);
    }

    /**
     * Six-decimal version of roundToTwoDecimals: 12.3456789 gives 12.345679.
     */
    public static double roundToSixDecimals(double value) {
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
        numberFormat.setMaximumFractionDigits(6);
        numberFormat.setMinimumFractionDigits(6);
        String formatted = numberFormat.format(value);
        double result;
        try {
            result = numberFormat.parse(formatted).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
            result = 0.0;
        }
        return result;
    }

    /**
     * The trailing 'Z' is matched as a literal letter, so the time is read in the device zone
     * rather than as UTC. The output uses "MMM dd, yyyy hh:mm a", and a parse failure gives null.
     */
    public static String formatIsoDateTime(String isoDate) {
        try {
            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            return new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault()).format(isoFormat.parse(isoDate));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits seconds into whole hours, minutes and seconds by truncating, and leaves a space after
     * the hour and minute slots even when they are empty. 5400 gives "1h 30m ", 30 gives "  30s",
     * and 0 gives "--".
     */
    public static String formatDuration(double seconds) {
        double minutes = seconds / 60.0;
        int hours = (int) (minutes / 60.0);
        double remainingMinutes = minutes - hours * 60;
        int mins = (int) remainingMinutes;
        int secs = (int) ((remainingMinutes - mins) * 60.0);
        String result = (hours != 0 ? hours + "h" : "") + " ";
        if (mins != 0) {
            result = result + mins + "m";
        }
        result = result + " ";
        if (secs != 0) {
            result = result + secs + "s";
        }
        return hours == 0 && mins == 0 && secs == 0 ? "--" : result;
    }

    /**
     * One-decimal version of roundToTwoDecimals: 2.25 gives 2.2 under half-even rounding.
     */
    public static double roundToOneDecimal(double value) {
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setMinimumFractionDigits(1);
        String formatted = numberFormat.format(value);
        double result;
        try {
            result = numberFormat.parse(formatted).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
            result = 0.0;
        }
        return result;
    }

    /**
     * Empty input gives "". Calendar.add rolls over months and years, so day 30 of a 30-day month
     * plus 2 days is day 2 of the next month, and negative days go back. A date that fails to
     * parse leaves the calendar at the current time before the days are added.
     */
    public static String addDaysToDate(String date, String format, int days) {
        String result = "";
        if (!date.equalsIgnoreCase("")) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            try {
                calendar.setTime(dateFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar.add(Calendar.DAY_OF_MONTH, days);
            result = dateFormat.format(calendar.getTime());
        }
        return result;
    }

    /**
     * The US locale keeps month names, AM/PM markers and digits in English whatever the device
     * locale.
     */
    public static SimpleDateFormat getUsFormatter(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /**
     * One-decimal version of formatTwoDecimals: 2.0 gives "2.0".
     */
    public static String formatOneDecimal(double value) {
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setMinimumFractionDigits(1);
        String formatted = numberFormat.format(value);
        double result;
        try {
            result = numberFormat.parse(formatted).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
            result = 0.0;
        }
        return String.format("%.1f", Double.valueOf(result));
    }

    /**
     * Priorities 0 and -1 are ignored. Without a ProjectHandler the request is only logged.
     */
    public static void changeGpsAccuracy(Context context, int priority) {
        if (priority != 0 && priority != -1) {
            ProjectHandler projectHandler = AppState.projectHandler;
            if (projectHandler != null) {
                projectHandler.changeGpsPriority(priority);
            } else {
                logEvent(true, context, "changeGpsAccuracy called. projectHandler is null");
            }
        }
    }

    /**
     * Reads the ISO text, with a literal 'Z', in the device zone and prints 12-hour US time. A
     * parse failure prints the current time instead.
     */
    public static String formatIsoTime(String isoDate) {
        Date date = new Date();
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        try {
            date = isoFormat.parse(isoDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("hh:mm a", Locale.US).format(date);
    }

    /**
     * Rewrites only the "subUsers" array of the stored JSON from AppState.userInfo's children and
     * keeps the object's other fields. An empty stored value does nothing, and a missing user or
     * bad JSON is caught and leaves the store unchanged.
     */
    public static void updateSubUsersPref(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        String subUserPref = preferenceStore.getString(AppState.subUsersPrefKey, "");
        if (!subUserPref.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(subUserPref);
                JSONArray subUsersObjectsArray = new JSONArray();
                ArrayList<ChildInfo> subUsersArrayList = AppState.userInfo.getChildInfoArrayList();
                for (int i = 0; i < subUsersArrayList.size(); i++) {
                    ChildInfo childInfo = subUsersArrayList.get(i);
                    JSONObject subUserObject = new JSONObject();
                    subUserObject.accumulate("policy_id", childInfo.getPolicy_id());
                    subUserObject.accumulate("user_id", childInfo.getUserId());
                    subUserObject.accumulate("name", childInfo.getName());
                    //adding in the array
                    subUsersObjectsArray.put(subUserObject);
                }
                jsonObject.put("subUsers", subUsersObjectsArray);
                //updating the pref value with the new array list
                preferenceStore.putString(AppState.subUsersPrefKey, jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets TripSegmentReport.bluetoothConnected when A2DP audio is on; the flag is not reset here
     * once the connection is gone.
     */
    public static boolean isBluetoothA2dpConnected(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean connected = audioManager.isBluetoothA2dpOn();

        AppUtility.logEvent(false, context, "Bluetooth connected: " + connected);
        if (connected) {
            TripSegmentReport.bluetoothConnected = true;
            return true;
        }
        return false;
    }

    /**
     * Formats the fix's time in 24-hour form, in the device zone.
     */
    public static String formatLocationTime(Location location) {
        long timestamp = location.getTime();
        Date date = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.format(date);
    }

    /**
     * Keeps only the geofences that belong to the loaded user (none when no user is loaded) and
     * stores {"success":"1","message":[...]} under "geofencesave".
     */
    public static void saveGeofenceData(Context context) {
        try {
            JSONObject successObj = new JSONObject();
            successObj.accumulate("success", "1");
            JSONArray geoData = new JSONArray();
            for (int i = 0; i < AppState.geofenceList.size(); i++) {

                JSONObject GeofenceObject = new JSONObject();
                if (AppState.userInfo != null && AppState.userInfo.getId() == AppState.geofenceList.get(i).getUserId()) {
                    GeofenceObject.accumulate("user_id", AppState.geofenceList.get(i).getUserId());
                    GeofenceObject.accumulate("boundary_coordinates", AppState.geofenceList.get(i).getGeofence());
                    GeofenceObject.accumulate("isGeofenceUpdated", AppState.geofenceList.get(i).isGeofenceUpdated());
                    GeofenceObject.accumulate("geo_fence_boundary_id", AppState.geofenceList.get(i).getGeoFenceBoundaryId());

                    geoData.put(GeofenceObject);
                }
            }
            successObj.accumulate("message", geoData);

            PreferenceStore preferenceStore = new PreferenceStore(context);
            preferenceStore.putString("geofencesave", successObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the count that writeDebugLog keeps in total_file_count with
     * AppSettings.fileCountThreshold.
     */
    public static boolean hasReachedFileCountThreshold(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        int totalFileCount = preferenceStore.getInt("total_file_count", 0);
        return totalFileCount >= AppSettings.fileCountThreshold;
    }

    /**
     * Uses the default zone's offset at the current instant, so daylight saving is included. +5:30
     * is 19800000 ms, giving "+05:30". For -3:30 the hours are 3 and the minutes are |(-210) % 60|
     * = 30, giving "-03:30". A failure gives "".
     */
    public static String getTimezoneOffset() {
        String strTime = "";

        try {
            TimeZone timeZone = TimeZone.getDefault();
            Calendar cal = Calendar.getInstance(timeZone);
            long milliDiff = timeZone.getOffset(cal.getTimeInMillis());
            String convertTime = String.format("%02d:%02d", Math.abs(milliDiff / 3600000), Math.abs(milliDiff / 60000 % 60));
            convertTime = (milliDiff >= 0 ? "+" : "-") + convertTime;
            strTime = convertTime.isEmpty() ? "" : convertTime;
            strTime = "" + strTime;
            logChunked("localTime offset", strTime + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTime;
    }

    /**
     * Appends a numbered line ("Log No. n ...") to the debugSharedPref buffer and counts it in
     * keyLogDataCount. From the 100th buffered line, unless a flush began less than 2 minutes ago,
     * the buffer is written to a new <millis>.txt file under LogFiles and the written part is
     * removed. Afterwards, a count above AppSettings.logCountThreshold or too many files starts
     * TripSyncUtility.uploadPendingLogs.
     */
    public static void writeDebugLog(Context context, String message) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        int logCount = preferenceStore.getInt("keyLogDataCount", 0);
        int totalFileCount = preferenceStore.getInt("total_file_count", 0);
        String debugPref = preferenceStore.getString("debugSharedPref", "");
        logCount++;
        message = "Log No. " + logCount + " " + message;
        if (debugPref.isEmpty()) {
            preferenceStore.putString("debugSharedPref", message);
        } else {
            message = debugPref + "\n" + message;
            preferenceStore.putString("debugSharedPref", message);
        }
        preferenceStore.putInt("keyLogDataCount", logCount);

        long keyLogFileWriteProcessBeginTime = preferenceStore.getLong("keyLogFileWriteProcessBegin", -1);
        long currentTimeMillis = System.currentTimeMillis();
        long diff = currentTimeMillis - keyLogFileWriteProcessBeginTime;
        // True while a flush that started under 2 minutes ago is still marked. Older marks count
        // as stale, so a mark left behind by an interrupted flush stops blocking after 2 minutes.
        boolean keyLogFileWriteTimeThresholdReached = ((keyLogFileWriteProcessBeginTime > 0) && (diff < 2 * 60 * 1000));
        final int finalLogCount = logCount;

        logChunked("FILE_WRITE_PROCESS", "logCount >> " + finalLogCount);
        // For example, the 100th line makes logCount 100, and with the begin mark at -1 the flush
        // runs.
        if (finalLogCount >= 100 && (keyLogFileWriteProcessBeginTime == -1 || !keyLogFileWriteTimeThresholdReached)) {
            // saving the write process begin time so a write in progress is not started again
            preferenceStore.putLong("keyLogFileWriteProcessBegin", currentTimeMillis);
            debugPref = preferenceStore.getString("debugSharedPref", "");
            String directoryPath = getAppDataDirectory(context) + "/" + logFilesDirectoryName;
            File directory = new File(directoryPath);
            // have the object build the directory structure, if needed.
            if (!directory.exists()) {
                directory.mkdir();
            }

            // The file is named by the current epoch milliseconds, so each flush normally gets a
            // new file and total_file_count grows by one.
            String fileNames = currentTimeMillis + ".txt";

            File logFile = new File(directoryPath, fileNames);
            if (!logFile.exists()) {
                totalFileCount++;
                try {
                    logFile.createNewFile();
                    preferenceStore.putInt("total_file_count", totalFileCount);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // true to set append to file flag
                FileOutputStream fileOutputStream = new FileOutputStream(logFile, true);
                OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream);
                writer.append(debugPref);
                writer.close();
                fileOutputStream.close();

                // The buffer is read again because lines may have been added since the copy was
                // taken. replace removes only the written text, so lines added in the meantime
                // stay.
                String currentDebugPref = preferenceStore.getString("debugSharedPref", "");
                int debugPrefCount = preferenceStore.getInt("keyLogDataCount", 0);
                // subtract the number of written logs from the stored log count
                String[] logsArray = debugPref.split("\n");
                if (logsArray != null && logsArray.length > 0) {
                    debugPrefCount = debugPrefCount - logsArray.length;
                }
                debugPrefCount = debugPrefCount >= 0 ? debugPrefCount : 0;
                //now remove all the logs that were written in the file from debug Shared Pref as well
                preferenceStore.putString("debugSharedPref", currentDebugPref.replace(debugPref, ""));

                preferenceStore.putInt("keyLogDataCount", debugPrefCount);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared even when the write fails, so the next call can try again.
                preferenceStore.putLong("keyLogFileWriteProcessBegin", -1);
            }
            logChunked("FILE_WRITE_PROCESS", "totalFileCount >> " + totalFileCount);
            logChunked("FILE_WRITE_PROCESS", "finalLogCount before checkIfLogsFileCountReachedThreshold >> " + finalLogCount);
            boolean logFileCountThresholdReached = hasReachedFileCountThreshold(context);
            logChunked("FILE_WRITE_PROCESS", "KEY_LOG_FILE_WRITE_PROCESS_BEGIN >> " + finalLogCount);
            logChunked("FILE_WRITE_PROCESS", "checkIfLogsFileCountReachedThreshold >> " + logFileCountThresholdReached);
            // Compares the count from before the flush, so a flush of more than logCountThreshold
            // lines starts an upload right away.
            if (finalLogCount > AppSettings.logCountThreshold || logFileCountThresholdReached) {
                final TripSyncUtility tripSyncUtility = new TripSyncUtility(context);
                tripSyncUtility.uploadPendingLogs();
            }
        }
    }

    /**
     * Success "1" with a session token gives true. "5" shows the blocked-user alert. Any other
     * value with status 401 shows a session-expired toast and an alert whose OK blanks the token
     * and opens login. Only the first case returns true.
     */
    public static boolean isSuccessfulResponse(Context context, ResponseInfo responseInfo) {
        if (responseInfo == null) return false;
        boolean flag = false;
        String success = responseInfo.getSuccessValue();
        int statusCode = responseInfo.getStatusCode();
        if (success.equals("1")) {
            if (AppState.sessionToken != null) {
                flag = true;
            }
        } else if (success.equals("5")) {
            AppUtility.showBlockedUserAlert(context);
        } else {
            if (statusCode == 401) {
                String loginAgain = context.getString(R.string.login_again_msg);
                AppUtility.showToast(context, PrefKeys.sessionExpiredMessage);
                AppUtility.showAlertAndRedirect(context, loginAgain, "0");
            }
        }
        return flag;
    }

    /**
     * Formats the fix's full local timestamp with milliseconds, in the device zone.
     */
    public static String formatLocationDateTime(Location location) {
        long timestamp = location.getTime();
        Date date = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.format(date);
    }

    /**
     * This flag stops startLifeTimeServiceIfRequired from restarting the service and makes
     * logoutIfFlagged show the blocked alert.
     */
    public static void saveLogoutFlag(Context context, boolean flag) {
        logChunked("testUserDeleted", "logs: saveLogoutFlag : " + flag);
        PreferenceStore preferenceStore = new PreferenceStore(context);
        preferenceStore.putBoolean("logout", flag);
    }

    /**
     * Returns true only for success "1" with a session token; every other value returns false.
     */
    public static boolean isSuccessResponseWithMessage(ResponseInfo responseInfo) {
        if (responseInfo == null) return false;
        boolean flag = false;
        String success = responseInfo.getSuccessValue();
        responseInfo.getStatusCode();
        if (success.equals("1")) {
            if (AppState.sessionToken != null) {
                flag = true;
            }
        } else if (success.equals("2")) {
            String errorResponse = responseInfo.getResponse();
            try {
                new JSONObject(errorResponse).getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Returns early when the token is already null or empty, so repeated expiries log out only
     * once. The token is blanked before the toast and the logout.
     */
    public static void handleSessionExpired(Context context, String response) {
        if (AppState.sessionToken == null || AppState.sessionToken.equalsIgnoreCase("")) {
            return;
        }
        AppState.sessionToken = "";
        AppUtility.showToast(context, "Session expired");
        clearLoginDataAndMoveToLoginScreen(context, true);
    }

    /**
     * Creates the GeofenceManager on first use; then every call syncs the user's geofences and
     * resends saved breaches.
     */
    public static void initServices(Context context) {
        if (AppState.geofenceManager == null)
            AppState.geofenceManager = new GeofenceManager(context);
        AppState.geofenceManager.syncUserGeofences();
        AppState.geofenceManager.resendSavedBreaches();
        PreferenceStore preferenceStore = new PreferenceStore(context);

    }

    /**
     * Shows the blocked-user alert when the stored logout flag is set; the alert's buttons perform
     * the logout.
     */
    public static void logoutIfFlagged(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        boolean logout = preferenceStore.getBoolean("logout", false);

        if (logout) {
            AppUtility.showBlockedUserAlert(context);
        }
    }

    /**
     * Returns 1 only when location is on and both the network and GPS providers are enabled; GPS
     * alone gives 0.
     */
    public static int getLocationAccuracyFlag(Context context) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final boolean locationEnabled = LocationManagerCompat.isLocationEnabled(locationManager);
        final boolean bothProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        logChunked("AccuracyFlagHigh", "locationEnabled >> " + locationEnabled);
        logChunked("AccuracyFlagHigh", "bothProviderEnabled >> " + bothProviderEnabled);

        logChunked("AccuracyFlagHigh", "NETWORK_PROVIDER >> " + locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        logChunked("AccuracyFlagHigh", "GPS_PROVIDER >> " + locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));

        if (locationEnabled && bothProviderEnabled) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Collects GPS, power-saving, permission and accuracy values synchronously, then requests the
     * unused-app-restrictions status, which completes asynchronously. The listener runs on the
     * main executor and passes everything to sendPermissionSettingsHeaders, so the request is sent
     * after this method returns.
     */
    public static void checkPermissionsAndSendInfo(Context context, boolean showToastOnError, boolean isFromSubSettingsImportance) {

        PreferenceStore preferenceStore = new PreferenceStore(context);

        HashMap<String, String> headers = new HashMap<>();
        boolean isGpsEnable = AppUtility.isGpsEnabled(context);
        boolean isPowerSaveModeOn = AppUtility.isPowerSaveModeOn(context);

        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int fineLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        int locationAccuracyFlagHighOrBalanced;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            locationAccuracyFlagHighOrBalanced = getLocationAccuracyFlag(context);
        } else {
            locationAccuracyFlagHighOrBalanced = getLocationMode(context);
        }

        ListenableFuture<Integer> unusedAppRestrictionsStatusFuture = PackageManagerCompat.getUnusedAppRestrictionsStatus(context);
        unusedAppRestrictionsStatusFuture.addListener(() -> {
            sendPermissionSettingsHeaders(unusedAppRestrictionsStatusFuture, headers, isGpsEnable, context, coarseLocationPermission, fineLocationPermission, isPowerSaveModeOn, locationAccuracyFlagHighOrBalanced,
                    preferenceStore, showToastOnError, isFromSubSettingsImportance);
        }, ContextCompat.getMainExecutor(context));
    }

    /**
     * Clears the claim-form, file-count and cache stores. It then wipes PreferenceStore and
     * SessionStore but carries over five values: the last vehicle id, the last user id, the two
     * saved-state JSON strings and the last vehicle name. These are read before the clear and
     * written back after it, and isDataSynced is then set to true.
     */
    public static void backupPreferences(Context context) {
        ClaimFormStore claimFormStore = new ClaimFormStore(context);
        FileCountStore fileCountStore = new FileCountStore(context);
        CacheStore cacheStore = new CacheStore(context);
        PreferenceStore preferenceStore = new PreferenceStore(context);
        SessionStore sessionStore = new SessionStore(context);

        claimFormStore.clear();
        fileCountStore.clear();
        cacheStore.clear();

        String lastVehicleId = preferenceStore.getString("lastVehicleId", "");
        String lastUserId = preferenceStore.getString("lastUserId", "");
        String statesQuestionJson = preferenceStore.getString(PrefKeys.savedStateKeyOne, "");
        String statesWithDefaultJson = preferenceStore.getString(PrefKeys.savedStateKeyTwo, "");
        String lastusernickname = preferenceStore.getString("lastUserVehicleName", "");

        preferenceStore.clear();
        sessionStore.clear();
        preferenceStore.putString("lastVehicleId", "" + lastVehicleId);
        preferenceStore.putString("lastUserId", "" + lastUserId);
        preferenceStore.putString(PrefKeys.savedStateKeyOne, statesQuestionJson);
        preferenceStore.putString(PrefKeys.savedStateKeyTwo, statesWithDefaultJson);
        preferenceStore.putString("lastUserVehicleName", lastusernickname);
        preferenceStore.putBoolean(AppConstants.isDataSynced, true);

    }

    /**
     * "1" gives true. "2" shows the server message in an alert whose OK ends the process; a body
     * without a message shows nothing. Otherwise, status 401 marks AppState as unauthorised. Every
     * value except "1" returns false.
     */
    public static boolean validateResponse(Context context, ResponseInfo responseInfo) {
        if (responseInfo == null) return false;
        String success = responseInfo.getSuccessValue();
        int statusCode = responseInfo.getStatusCode();
        if (success.equals("1")) {
            return true;
        }
        if (success.equals("2")) {
            String errorResponse = responseInfo.getResponse();
            try {
                showAlertAndRedirect(context, new JSONObject(errorResponse).getString("message"), "2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (statusCode == 401) {
            AppState.isAuthorized = false;
        }
        return false;
    }

    /**
     * Returns 14% of the screen height in pixels: 2000 px gives 280.0.
     */
    public static float getAdjustedHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        logChunked("DASHBOARD", "DisplayMetrics  PIXEL height: " + heightPixels);
        logChunked("DASHBOARD", "DisplayMetrics  PIXEL width: " + widthPixels);
        float adjustedHeight = (float) (heightPixels * 0.14);
        logChunked("DASHBOARD", "DisplayMetrics  PIXEL adjusted height: " + adjustedHeight);
        return adjustedHeight;
    }

    /**
     * Empties the app usage table and the stored events; failures are printed.
     */
    public static void clearDatabases(Context context) {
        try {
            ApplicationUsageTable applicationUsageTable = new ApplicationUsageTable(context);
            EventInfoTable eventInfoTable = new EventInfoTable(context);
            applicationUsageTable.clearTable();
            eventInfoTable.clearEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identifies a Downloads provider document by its authority.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Returns 27% of the screen width in pixels: 1000 px gives 270.0.
     */
    public static float getAdjustedWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        logChunked("DASHBOARD", "DisplayMetrics  PIXEL height: " + heightPixels);
        logChunked("DASHBOARD", "DisplayMetrics  PIXEL width: " + widthPixels);
        float adjustedWidth = (float) (widthPixels * 0.27);
        logChunked("DASHBOARD", "DisplayMetrics  PIXEL adjusted width: " + adjustedWidth);
        return adjustedWidth;
    }

    /**
     * The sync broadcast, the service stop (which also unmutes), clearing user data and stopping
     * both loaders all happen before navigation. With moveToLoginScreen set, the context must be
     * an Activity: login opens in a new task with CLEAR_TOP and an "EXIT" extra, and
     * finishAffinity finishes the caller and the activities below it with the same affinity. A
     * failed cast is caught and skips the resets below.
     */
    public static void clearLoginDataAndMoveToLoginScreen(Context context, boolean moveToLoginScreen) {
        try {
            context.sendBroadcast(new Intent(BroadcastActions.syncBroadcast));
            stopLifeTimeService(context);
            clearUserData(context);
            GeofenceManager geofenceManager = AppState.geofenceManager;
            if (geofenceManager != null) {
                geofenceManager.stopBreachLoader();
            }
            Dashboard.stopScoreLoader();
            logEvent(true, context, "inside clearLoginDataAndMoveToLoginScreen");
            if (moveToLoginScreen) {
                Dashboard.clickedLogout = false;
                AppState.logoutDone = true;
                Dashboard.tripDetailsshowhide = true;
                LoginScreen.switchvehiclemode = true;
                logEvent(false, context, "clear data and move to login screen");
                Intent intent = new Intent(context, LoginScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                context.startActivity(intent);
                ((ApplicationClass) context.getApplicationContext()).settourshown(true);
                ((Activity) context).finishAffinity();
            }
            // Resets the logout markers so a later start is not treated as a pending logout.
            AppState.sessionToken = null;
            PreferenceStore preferenceStore = new PreferenceStore(context);
            preferenceStore.putString("handlePendinglogout", "");
            preferenceStore.putBoolean("logout", false);
            unmuteNotifications(context);
            saveLogoutFlag(context, false);
            preferenceStore.putBoolean(AppConstants.isLoggedInKey, false);
            preferenceStore.putBoolean(AppConstants.sessionFlagKey, false);
            preferenceStore.putBoolean(AppConstants.pendingFlagKey, false);
            ((ApplicationClass) context.getApplicationContext()).settourshown(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identifies an external-storage provider document by its authority.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Runs only while no user is loaded. The user JSON under subUsersPrefKey and the vehicle JSON
     * are parsed when they are present and not the text "null". The unit flag defaults to miles
     * and sets both AppState.isMetric and the pathtrack module's kilometre flag. A JSON error
     * stops the method before the unit is set.
     */
    public static void loadUserInfo(Context context) {
        if (AppState.userInfo == null) {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            String userJson = preferenceStore.getString(AppState.subUsersPrefKey, "");
            String vehicleJson = preferenceStore.getString(AppConstants.vehicleInfoKey, "");
            UserSessionParser userSessionParser = new UserSessionParser();
            try {
                if (userJson != null && !userJson.isEmpty() && !userJson.equals("null")) {
                    AppState.userInfo = userSessionParser.parseLoginResponse(new JSONObject(userJson), context);
                }
                UserInfo userInfo = AppState.userInfo;
                if (userInfo != null) {
                    AppState.userId = userInfo.getId();
                }
                if (!vehicleJson.isEmpty()) {
                    VehicleJsonParser vehicleJsonParser = new VehicleJsonParser();
                    if (!vehicleJson.isEmpty() && !vehicleJson.equals("null")) {
                        AppState.vehicleInfo = vehicleJsonParser.parseVehicleDetails(new JSONObject(vehicleJson));
                    }
                }
                if (preferenceStore.getBoolean(AppConstants.isMileUnitKey, true)) {
                    AppState.isMetric = false;
                    com.example.pathtrack.AppConstants.useKilometers = false;
                    logEvent(false, context, "default unit is mile");
                } else {
                    AppState.isMetric = true;
                    com.example.pathtrack.AppConstants.useKilometers = true;
                    logEvent(false, context, "default unit is km");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void removePreference(Context context, String key) {
        new PreferenceStore(context).remove(key);
    }

    /**
     * Reads a boolean that counts as enabled when the key was never written.
     */
    public static boolean isPreferenceEnabled(Context context, String key) {
        return new PreferenceStore(context).getBoolean(key, true);
    }

    /**
     * Builds endpoint URLs from ServiceUrls.baseUrl, so the base URL must be set first; two of the
     * paths come from string resources.
     */
    public static void initServiceUrls(Context context) {
        String baseUrl = ServiceUrls.baseUrl;
        ServiceUrls.validateUserUrl = baseUrl + "/telematics/service/mobile/validate/user/info";
        ServiceUrls.createUserUrl = baseUrl + "/telematics/service/mobile/create/new-user";
        ServiceUrls.createTripUserUrl = baseUrl + "/telematics/service/mobile/create/new-trail-user";
        ServiceUrls.modifyCredentialsUrl = baseUrl + context.getResources().getString(R.string.modify_credentials);
        ServiceUrls.updatePasswordUrl = baseUrl + context.getResources().getString(R.string.updatepassword);
    }

    /**
     * Blanks the token, user, session, trip and settings keys and the in-memory user and session,
     * then deletes ProjectHandler.storageDirectory with a shell rm -rf. backupPreferences then
     * wipes the stores but keeps its five values. Finally the ProjectHandler stops counting a trip
     * in progress, and the usage and event tables are emptied.
     */
    public static void clearUserData(Context context) {
        logEvent(false, context, "clear user data and username and pwd");
        PreferenceStore preferenceStore = new PreferenceStore(context);
        preferenceStore.putString(AppState.tokenPrefKey, "");
        preferenceStore.putString(AppState.userNamePrefKey, "");
        preferenceStore.putString(PrefKeys.sessionTokenKey, "");
        preferenceStore.putString(AppState.subUsersPrefKey, "");
        preferenceStore.putString(AppState.profilePrefKey, "");
        preferenceStore.putString("runningtripinfo", "");
        preferenceStore.putString("lasttripinfo", "");
        preferenceStore.putString("tripinfos", "");
        preferenceStore.putString("currentSessionDateTime", "");
        preferenceStore.putBoolean(AppConstants.isLoggedInKey, false);
        preferenceStore.putString(AppState.userDataPrefKey, "");
        preferenceStore.putString(AppState.userSettingsPrefKey, "");
        AppState.userInfo = null;
        AppState.sessionToken = "";
        Log.e("clearUserDataafter = ", AppState.sessionToken + " cleared");
        try {
            // exec starts the shell process and returns without waiting for the removal to finish.
            Runtime.getRuntime().exec(String.format("rm -rf %s", ProjectHandler.storageDirectory));
        } catch (IOException e) {
            e.printStackTrace();
        }
        backupPreferences(context);
        ProjectHandler projectHandler = AppState.projectHandler;
        if (projectHandler != null) {
            projectHandler.tripInProgress = false;
        }
        AppState.tripInfo = null;
        clearDatabases(context);
    }

    /**
     * Identifies a Google Photos content Uri by its authority.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * Parses the stored server data into AppState.centralConfig. No stored value leaves the config
     * as it was, and bad JSON is printed.
     */
    public static void loadServerConfig(Context context) {
        String serverData = new PreferenceStore(context).getString("com.telematics.serverDataKey", null);
        if (serverData != null) {
            try {
                AppState.centralConfig = new ServerConfigLoader().parseServerData(new JSONObject(serverData), context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // ray casting test of the point against the polygon given by its x and y coordinates
    public static boolean isPointInPolygon(Point2D point, List<Double> xList, List<Double> yList) {
        // A bounding-box test rejects distant points first. Inside the box, a horizontal ray from
        // the point toggles the inside flag at each edge it crosses. For the square
        // (0,0),(4,0),(4,4),(0,4) and the point (2,2), only the edge from (4,0) to (4,4) is
        // crossed, at x 4 > 2, so one toggle gives true. Empty lists give false, and both lists
        // must be the same length.
        if (!xList.isEmpty()) {
            double maxX = xList.get(0).doubleValue();
            double maxY = yList.get(0).doubleValue();
            double minX = xList.get(0).doubleValue();
            double minY = yList.get(0).doubleValue();
            for (int i = 0; i < xList.size(); i++) {
                maxX = Math.max(xList.get(i).doubleValue(), maxX);
                maxY = Math.max(yList.get(i).doubleValue(), maxY);
                minX = Math.min(xList.get(i).doubleValue(), minX);
                minY = Math.min(yList.get(i).doubleValue(), minY);
            }
            double x = point.getCoordX();
            double y = point.getCoordY();
            if (!(x < minX) && !(x > maxX) && !(y < minY) && !(y > maxY)) {
                int j = yList.size() - 1;
                boolean inside = false;
                for (int i = 0; i < yList.size(); i++) {
                    // The division happens only after the first test shows the edge's two y values
                    // differ, so horizontal edges never divide by zero.
                    if ((yList.get(i).doubleValue() > y) != (yList.get(j).doubleValue() > y) && x
                            < (xList.get(j).doubleValue() - xList.get(i).doubleValue())
                            * (y - yList.get(i).doubleValue())
                            / (yList.get(j).doubleValue() - yList.get(i).doubleValue()) + xList.get(i).doubleValue()) {
                        inside = !inside;
                    }
                    j = i;
                }
                return inside;
            }
        }
        return false;
    }

    /**
     * Checks the GPS provider only, not network location.
     */
    public static boolean isGpsEnabled(Context context) {
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Copies the stored session token into AppState; it is "" when none is stored.
     */
    public static void loadSessionToken(Context context) {
        AppState.sessionToken = new PreferenceStore(context).getString(PrefKeys.sessionTokenKey, "");
    }

    /**
     * Multiplies dp by the display density: at density 2.0, 16 dp gives 32.0 px.
     */
    public static double dpToPx(int dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns true only when LOCATION_MODE reads 3; a missing setting or any other failure also
     * gives true.
     */
    public static boolean isHighAccuracyMode(Context context) {
        isGpsEnabled(context);
        int mLocationMode;
        try {
            mLocationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return mLocationMode != 2 && mLocationMode == 3;
    }

    /**
     * Builds the same location flags as the permission headers. It allows the dialog at most once
     * per batteryDialogIntervalHours, counted from show_dialog_timestamp, which reads 0 when never
     * stored, so the first check passes. It returns true only when the user's flag is on, the
     * location, notification and phone-state permissions are all granted, GPS is on, and the app
     * is not yet exempt from battery optimisation. Phone state counts only from Android 12 and
     * notifications only from 13, so true is possible only on 13 and later. A missing user throws
     * and gives false.
     */
    public static boolean shouldRequestIgnoreBatteryOptimization(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        boolean isGpsEnable = isGpsEnabled(context);
        int fineLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                boolean isBgLocPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED && coarseLocationPermission == PackageManager.PERMISSION_GRANTED;
                boolean isFineLocPermission = fineLocationPermission == PackageManager.PERMISSION_GRANTED && coarseLocationPermission == PackageManager.PERMISSION_GRANTED;
                if (isFineLocPermission) {
                    headers.put("precise_location", "1");
                } else {
                    headers.put("precise_location", "0");
                }
                if (isBgLocPermission) {
                    headers.put("lspermission", "1");
                } else {
                    headers.put("lspermission", "0");
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED && coarseLocationPermission == PackageManager.PERMISSION_GRANTED) {
                    headers.put("lspermission", "1");
                    headers.put("precise_location", "1");
                } else {
                    headers.put("lspermission", "0");
                    headers.put("precise_location", "0");
                }
            } else if (fineLocationPermission == PackageManager.PERMISSION_GRANTED && coarseLocationPermission == PackageManager.PERMISSION_GRANTED) {
                headers.put("lspermission", "1");
                headers.put("precise_location", "1");
            } else {
                headers.put("lspermission", "0");
                headers.put("precise_location", "0");
            }
            boolean isReadPhoneStateAllowed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            boolean isNotificationPermissionGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            String packageName = context.getPackageName();
            boolean ignoringBatteryOptimizations = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                    .isIgnoringBatteryOptimizations(packageName);
            boolean showDialogForAdditionalSetting = AppState.userInfo.isShowDialogForAdditionalSetting();
            long lastDialogTimestamp = new PreferenceStore(context).getLong("show_dialog_timestamp", 0L);
            // For example, with an interval of 24 hours the threshold is 86400000 ms.
            if (System.currentTimeMillis() - lastDialogTimestamp >= SpeedThresholds.batteryDialogIntervalHours * 60L * 60L * 1000L) {
                logEvent(true, context,
                        "isAllowBackgroundActivityDialogMandatoryForThisUser: " + showDialogForAdditionalSetting
                                + " lspermission: " + headers.get("lspermission") + " precise_location: "
                                + headers.get("precise_location") + " isNotificationPermissionGranted: " + isNotificationPermissionGranted
                                + " isReadPhonestateAllowed: " + isReadPhoneStateAllowed + " isDeviceGpsEnabled: " + isGpsEnable
                                + " is_app_battery_optimization_ignored: " + ignoringBatteryOptimizations);
                if (showDialogForAdditionalSetting && headers.get("lspermission").equals("1")
                        && headers.get("precise_location").equals("1") && isNotificationPermissionGranted && isReadPhoneStateAllowed && isGpsEnable
                        && !ignoringBatteryOptimizations) {
                    return true;
                }
            } else {
                logEvent(true, context, "Time is less than 24 hour so not displaying the popup." + lastDialogTimestamp);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            logEvent(true, context, "shouldRequestIgnoreBatteryOptimization Exception " + e.getMessage());
            return false;
        }
    }

    /**
     * Takes and returns a string: "1" gives "0.621371", and non-numeric text throws
     * NumberFormatException.
     */
    public static String kmToMiles(String km) {
        return "" + Double.parseDouble(km) * 0.621371;
    }

    /**
     * Identifies a media provider document by its authority.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Returns false when there is no token, and also when accuracy is already fast and no geofence
     * state is stored. The distance from the saved "lat,lon" geofence point to the current
     * location stays 0 when either is missing or cannot be parsed. Fast is chosen when the motion
     * detector has enough updates or distance, when the user is not inside a geofence (the
     * default), or when the distance exceeds geofenceExitDistance.
     */
    public static boolean shouldChangeGpsToFast(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        String longitude = "";
        if (preferenceStore.getString(AppState.tokenPrefKey, "").isEmpty()) {
            return false;
        }
        ProjectHandler projectHandler = AppState.projectHandler;
        boolean isCurrentLocationAccuracyFast = projectHandler != null && projectHandler.getLocationPriority() == SpeedThresholds.fastAccuracy;
        if (!preferenceStore.contains(AppConstants.userInGeofenceKey) && isCurrentLocationAccuracyFast) {
            return false;
        }
        String lastGeofenceLocation = preferenceStore.getString(AppConstants.lastGeofenceLocationKey, "");
        float distanceInMeters = 0.0F;
        if (AppState.currentLocation != null && !lastGeofenceLocation.isEmpty() && lastGeofenceLocation.contains(",")) {
            String latitude = "";
            try {
                String[] coordinates = lastGeofenceLocation.split(",");
                latitude = coordinates[0];
                longitude = coordinates[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!latitude.isEmpty() && !longitude.isEmpty()) {
                Location geofenceLocation = new Location("LastGeofenceLoc");
                boolean isParsed = false;
                try {
                    geofenceLocation.setLatitude(Double.parseDouble(latitude));
                    geofenceLocation.setLongitude(Double.parseDouble(longitude));
                    isParsed = true;
                } catch (Exception e) {
                }
                if (isParsed) {
                    try {
                        distanceInMeters = AppState.currentLocation.distanceTo(geofenceLocation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        boolean userAlreadyInGeofence = preferenceStore.getBoolean(AppConstants.userInGeofenceKey, false);
        MotionDetector motionDetector = AppState.motionDetector;
        // && binds tighter than ||, so only the detector test needs a detector; the other two
        // tests do not. For example, inside a geofence, with the detector below both minimums and
        // 50 m from the saved point against an exit distance of 100, the result is false.
        if (motionDetector != null && (motionDetector.getCount() >= MotionDetector.minUpdates || AppState.motionDetector.getDistance() >= MotionDetector.minDistance) || !userAlreadyInGeofence || distanceInMeters > SpeedThresholds.geofenceExitDistance) {
            if (AppState.motionDetector != null) {
                logEvent(true, context,
                        "changeGpsAccuracy called change GPS updates to fast. userAlreadyInGeofence : " + userAlreadyInGeofence
                                + " current location distanceInMeters from lastGeofenceLocation: " + distanceInMeters
                                + " detectMotionHandler.getCount(): " + AppState.motionDetector.getCount()
                                + " detectMotionHandler.getDistance(): " + AppState.motionDetector.getDistance());
            } else {
                logEvent(true, context,
                        "changeGpsAccuracy called change GPS updates to fast. userAlreadyInGeofence : " + userAlreadyInGeofence
                                + " current location distanceInMeters from lastGeofenceLocation: " + distanceInMeters);
            }
            return true;
        }
        return false;
    }

    /**
     * Rounds to the nearest integer: 60 miles is 96.56 km, so the result is 97.
     */
    public static int milesToKmRounded(double miles) {
        return (int) Math.round(miles * 1.60934);
    }

    /**
     * Checks that the active network declares the INTERNET capability. It does not require
     * validation, so a network behind a captive portal can still count as available.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager.class);
        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                logChunked("Internet", "not available");
                return false;
            }
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                logChunked("Internet", "available");
                return true;
            }
        }
        logChunked("Internet", "not available");
        return false;
    }

    /**
     * Uses the same layout as the blocked-user alert, but both buttons only dismiss it. It is not
     * wrapped in a try, so a context that cannot show a dialog throws to the caller.
     */
    public static void showErrorDialog(String message, Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        ImageView settingImage = (ImageView) dialog.findViewById(R.id.settingImage);
        ImageView closeIcon = (ImageView) dialog.findViewById(R.id.closeIcon);
        settingImage.setVisibility(View.GONE);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        TextView errorTextView = (TextView) dialog.findViewById(R.id.infotext1);
        TextView yesTextView = (TextView) dialog.findViewById(R.id.yes_text);
        titleTextView.setText(context.getResources().getString(R.string.app_name));
        errorTextView.setText(message);
        yesTextView.setText(context.getResources().getString(R.string.general_ok_text));
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static double milesToKm(Double miles) {
        return miles * 1.60934;
    }

    /**
     * A recoverable problem shows Google Play services' fix dialog with request code 565 and
     * returns false. An unrecoverable problem finishes the activity and also returns false.
     */
    public static boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 565).show();
                return false;
            }
            activity.finish();
            return false;
        }
        return true;
    }

    // writes the message to logcat in chunks of 2000 characters
    public static void logChunked(String tag, String message) {
        // The loop runs message.length()/2000 + 1 times. 4500 characters are logged as 0-2000,
        // 2000-4000 and 4000-4500; a message of exactly 4000 adds a final empty line, and "" logs
        // one empty line. Nothing is logged when ApiConfig.logcatEnabled is false.
        try {
            if (ApiConfig.logcatEnabled) {
                int chunkIndex = 0;
                while (chunkIndex <= message.length() / 2000) {
                    int start = chunkIndex * 2000;
                    chunkIndex++;
                    int end = chunkIndex * 2000;
                    if (end > message.length()) {
                        end = message.length();
                    }
                    Log.d(tag, message.substring(start, end));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reformats the date to "yyyy-MM-dd"; a parse failure gives null.
     */
    public static String convertToIsoDate(String date, String format) {
        try {
            Date parsedDate = new SimpleDateFormat(format, Locale.getDefault()).parse(date);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(parsedDate);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only AC and USB power count, so wireless charging or a missing extra gives false.
     */
    public static boolean isPluggedIn(Context context) {
        int plugged = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED)
                .getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
    }

    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    public static void showConfirmDialog(Context context, String positiveText, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(positiveText, listener)
                .setNegativeButton("Cancel", null).create().show();
    }

    /**
     * Creates the target file if it is missing, then overwrites it from the start in 1 KB chunks.
     * Returns true after a full copy and false on any exception, including a null stream from the
     * resolver.
     */
    public static boolean copyUriToFile(Context context, String fileName, String filePath, Uri uri) {
        boolean copied = false;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            OutputStream outputStream = new FileOutputStream(filePath);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copied;
    }

    /**
     * Returns false when the power service is missing.
     */
    public static boolean isPowerSaveModeOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isPowerSaveMode();
    }

    public static void showNonCancelableDialog(Context context, String positiveText, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(positiveText, listener).setCancelable(false).create()
                .show();
    }

    /**
     * Creating a channel with an existing id changes only its name and description; importance,
     * lights and vibration are fixed when the channel is first created. Requires Android 8.0 or
     * later.
     */
    public static void createNotificationChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("Xemplar", "Fleetly channel", NotificationManager.IMPORTANCE_LOW);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Tests for strictly before, so equal dates give false, and so does a parse failure.
     */
    public static boolean isDateBefore(String date1, String date2, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date myDate1 = sdf.parse(date1);
            Date date2Obj = sdf.parse(date2);

            if (myDate1.compareTo(date2Obj) < 0) {

                System.out.println("second is Greater than my date1");
                return true;
            }

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return false;
    }

    /**
     * Shows a dialog asking to connect to the internet and finishes the activity when confirmed
     */
    public static void showNoInternetDialog(Context context) {
        // The context must be an Activity, because OK finishes it.
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setMessage(context.getResources().getString(R.string.connect_to_internet_msg))
                .setPositiveButton(context.getResources().getString(R.string.general_ok_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Decrypts or encrypts a non-empty value with the cipher helper
     *
     * @param context
     * @param value
     * @param isDecrypt
     * @return the transformed value, or an empty string for an empty value
     */
    public static String transformStoredValue(Context context, String value, boolean isDecrypt) {
        // The helper is built even when the value is empty, but null or blank input returns ""
        // without calling it.
        MorphCipherHelper cipherHelper = new MorphCipherHelper(context);
        if (value == null || value.trim().isEmpty()) {
            return "";
        }
        if (isDecrypt) {
            return cipherHelper.decryptString(value);
        }
        return cipherHelper.encryptString(value);
    }

    /**
     * Bluetooth SCO outputs also count. The method returns at the first match, after logging each
     * device type seen up to that point.
     */
    public static boolean isUsbAudioConnected(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);


        AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

        for (AudioDeviceInfo device : devices) {
            logEvent(false, context, "audio device type: " + device.getType());

            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                    device.getType() == AudioDeviceInfo.TYPE_USB_DEVICE ||
                    device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
                logEvent(false, context, "USB audio connected");
                return true;
            }
        }
        logEvent(false, context, "USB audio not connected");
        return false;
    }

    /**
     * Shows the phone-usage alert only when all of these hold: the app is visible, the alert is
     * enabled and alerts are not disabled, speed is at least phoneUsageMinSpeed and below
     * maxSpeedAllowed, the alert has not yet been shown, and no call is answered. Speed is metres
     * per second times 2.24, truncated, so 8.5 m/s gives 19. NEW_TASK is set because the context
     * need not be an Activity. This method does not set the shown flag.
     */
    public static void showPhoneUsageAlert(Context context) {

        if (!ApplicationClass.isAppVisible()) return;

        PreferenceStore preferenceStore = new PreferenceStore(context);
        boolean phoneUsageAlertEnabled = preferenceStore.getBoolean(AppConstants.phoneUsageAlertEnabledKey, true);
        if (!phoneUsageAlertEnabled) return;

        boolean isAlertDisabled = preferenceStore.getBoolean(AppConstants.alertDisabledKey, false);
        if (isAlertDisabled) return;

        int ls = 0;
        if (AppState.currentLocation != null) {
            ls = (int) (AppState.currentLocation.getSpeed() * 2.24f);
        }
        if (ls < SpeedThresholds.phoneUsageMinSpeed) return;

        if (ls < AppState.maxSpeedAllowed) {
            boolean shown = preferenceStore.getBoolean(AppConstants.phoneUsageAlertShownKey, false);
            if (shown) return;

            boolean inCall = preferenceStore.getBoolean(AppConstants.callAnsweredKey, false);
            if (inCall) return;
            logChunked("phoneUsageAlertTesting", "alert displayed for tripid=" + TripSegmentReport.tripId);
            logEvent(true, context, "phone usage while driving alert displayed");
            Intent intent = new Intent(context, PhoneUsageWhileDrivingAlert.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The key is AppState.encryptionKey's bytes in the platform charset, and AES accepts only 16,
     * 24 or 32 bytes. Base64.DEFAULT breaks lines every 76 characters and ends with a newline, and
     * decoding accepts that form. Any failure, including a wrong key length or bad input, returns
     * "".
     */
    public static String aesEncryptOrDecrypt(String input, boolean isDecrypt) {
        String result = "";
        try {
            SecretKeySpec spec = new SecretKeySpec(AppState.encryptionKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] inputBytes = input.getBytes("UTF-8");
            if (isDecrypt) {
                cipher.init(Cipher.DECRYPT_MODE, spec);
                byte[] decodedInputBytes = Base64.decode(inputBytes, Base64.DEFAULT);
                result = new String((cipher.doFinal(decodedInputBytes)));
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, spec);
                byte[] bytes = cipher.doFinal(inputBytes);
                result = new String(Base64.encode(bytes, Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only MODE_ALLOWED counts; MODE_DEFAULT, which defers to the permission, returns false.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Returns without creating a dialog when one is already showing, or when the activity is
     * finishing or destroyed. Otherwise it shows the data-loading message and stores the dialog
     * for dismissProgressDialog.
     */
    public static void showDataLoadingDialog(Context context, boolean cancelable) {

        try {
            if (progressDialog != null && progressDialog.isShowing()) return;

            if (context instanceof Activity) {
                if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                    return;
                }
            }
            progressDialog = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            progressDialog.setMessage(context.getString(R.string.data_loading_text_label));
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses exclusive bounds of plus or minus 10: target 50 accepts 41 to 59, but not 40 or 60.
     */
    public static boolean isWithinTolerance(int value, int target) {
        int toleranceValue = 10;
        int min = target - toleranceValue;
        int max = target + toleranceValue;
        return value > min && value < max;

    }

    /**
     * Returns a fixed string rather than the package manager's version name.
     */
    public static String getAppVersion() {
        return "2.9.2";
    }

    // the names the callers use for the helpers above
    public static void logDebug(boolean writeLog, Context context, String message) { logEvent(writeLog, context, message); }
    public static void writeLog(boolean writeLog, Context context, String message) { logEvent(writeLog, context, message); }
    public static void logError(boolean writeLog, Context context, String message) { logEvent(writeLog, context, message); }
    public static void logDebug(String tag, String message) { logChunked(tag, message); }
    public static void logInfo(String tag, String message) { logChunked(tag, message); }
    public static void split(String tag, String message) { logChunked(tag, message); }
    public static void initialize(Context context) { createNotificationChannel(context); }
    public static void prepareSession(Context context) { loadSessionToken(context); }
    /**
     * Loads the session token, the same work that prepareSession does.
     */
    public static void loadLogoutFlag(Context context) { loadSessionToken(context); }
    public static void loadServerData(Context context) { loadServerConfig(context); }
    public static void loadUserData(Context context) { loadUserInfo(context); }
    public static void setBroadcastActions(Context context) { initBroadcastActions(context); }
    public static void setUrls(Context context) { initServiceUrls(context); }
    public static void navigateToLogin(Context context, String reason) { moveToLoginScreen(context, reason); }
    public static HttpsURLConnection openSecureConnection(URL url) { return createHttpsConnection(url); }
    public static boolean isNetworkAvailable(Context context) { return isInternetAvailable(context); }
    public static boolean isResponseValid(Context context, ResponseInfo responseInfo) { return validateResponse(context, responseInfo); }
    public static void handleDisabledUser(Context context) { showBlockedUserAlert(context); }
    public static void handleUserDisabled(Context context) { showBlockedUserAlert(context); }
    public static void hideProgressDialog() { dismissProgressDialog(); }
    /**
     * This two-argument overload shows the data-loading dialog, unlike the overload above that
     * takes a message.
     */
    public static void showProgressDialog(Context context, boolean cancelable) { showDataLoadingDialog(context, cancelable); }
    public static boolean checkGooglePlayServices(Activity activity) { return checkPlayServices(activity); }
    /**
     * True when getLocationMode returns 0, which also covers an unreadable setting.
     */
    public static boolean isLocationModeOff(Context context) { return getLocationMode(context) == 0; }
    public static boolean getBooleanFlagDefaultTrue(Context context, String key) { return isPreferenceEnabled(context, key); }
    public static String getBuildNumber() { return getAppVersion(); }
    // the push token GcmIntentService stores when Firebase hands out a new one
    public static String getDeviceToken(Context context) { return new PreferenceStore(context).getString(AppState.deviceTokenKey, ""); }
    /**
     * Returns the pixel value from getAdjustedWidth.
     */
    public static float getDashboardWidthDp(Context context) { return getAdjustedWidth(context); }
    /**
     * Returns the pixel value from getAdjustedHeight.
     */
    public static float getDashboardHeightDp(Context context) { return getAdjustedHeight(context); }
    public static double roundTo1Decimal(double value) { return roundToOneDecimal(value); }
    public static double roundTo2Decimals(double value) { return roundToTwoDecimals(value); }
    /**
     * Rounds to two decimals.
     */
    public static double roundOff(double value) { return roundToTwoDecimals(value); }
    public static double roundTo3Decimals(double value) { return roundToThreeDecimals(value); }
    public static double roundTo6Decimals(double value) { return roundToSixDecimals(value); }
    public static String formatTo1DecimalString(double value) { return formatOneDecimal(value); }
    public static String formatDecimal(double value) { return formatOneDecimal(value); }
    public static String formatDistance(double value) { return formatOneDecimal(value); }
    public static String formatTo2DecimalString(double value) { return formatTwoDecimals(value); }
    public static String formatValue(double value) { return formatTwoDecimals(value); }
    /**
     * Converts miles to kilometres without rounding: 10 gives 16.0934.
     */
    public static double kmConvert(double miles) { return milesToKm(miles); }
    /**
     * Converts miles to kilometres and rounds to the nearest integer, so 30 gives 48.
     */
    public static int speedToKmh(double mph) { return milesToKmRounded(mph); }
    /**
     * Takes seconds; a null argument fails on unboxing.
     */
    public static String formatDurationMinutes(Double seconds) { return formatDuration(seconds); }
    public static String formatIsoDate(String isoDate) { return formatIsoDateTime(isoDate); }
    public static String formatTimeFromIso(String isoDate) { return formatIsoTime(isoDate); }
    /**
     * The output pattern is "yyyy-MM-dd"; a parse failure gives null.
     */
    public static String reformatDate(String date, String format) { return convertToIsoDate(date, format); }
    // the session cookie the login stored
    public static boolean isSessionValid(Context context) { return AppState.sessionId != null && !AppState.sessionId.isEmpty(); }

    // onResume passes 0 (in the foreground); onStop of the launch screen sets the flag back
    public static void setAppState(Context context, int state) { Dashboard.isAppInBackground = state != 0; }

    // the launch screen is full screen: no action bar over the splash
    public static void setupLayout(Activity activity) {
        // Hides the AppCompat action bar when the activity has one; other activities are left as
        // they are.
        if (activity instanceof androidx.appcompat.app.AppCompatActivity && ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar() != null)
            ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar().hide();
    }
}
