/*
 * Tracks phone use during a trip and stores it as session rows through ApplicationUsageTable,
 * while mirroring the current activity in static fields of AppConstants and the flags here.
 * startSession must run first: it sets isTracking, saves the start time in preferences, classifies
 * the device as idle, app interaction or calling, and registers a screen receiver. startTracking,
 * pauseTracking and pauseWhenSlow act only while isTracking is true. stopSession or stopSessionAt
 * close open rows, store the session duration and unregister the receiver. toJsonArray,
 * buildTripStats and logTripStats read completed sessions back for upload or logging.
 */
package app.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.broadcastReceiver.ScreenReceiver;
import com.garrilia.telematics.model.ApplicationUsageBean;
import com.garrilia.telematics.model.TripStatsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.api.AppConstants;
import app.api.AppState;
import prefs.PreferenceStore;
import telematics.storage.ApplicationUsageTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUsageTracker {

  /**
   * Set true only by startSession and false by the two stop methods; the detection and pause
   * methods do nothing while it is false.
   */
  public static boolean isTracking = false;
  public static boolean isActive = false;

  public static boolean enabled = true;
  /**
   * Holds the receiver from the latest registerScreenReceiver call so the stop methods can
   * unregister it; it is not cleared afterwards.
   */
  static BroadcastReceiver screenReceiver = null;



  /**
   * Re-classifies device activity mid-session and may insert an app-interaction row, a calling
   * row, both or neither, each opened at the same timestamp.
   */
  public static void startTracking(Context context) {
    try {
      if (isTracking) {
        // While a fix is known and isInDrivingMode reports false, the method returns before touching
        // any state, not even isActive. With no fix at all, detection proceeds.
        if(AppState.currentLocation != null && !AppUtility.isInDrivingMode(AppState.currentLocation)){
          return;
        }
        isActive = true;
        AppUtility.logDebug(false,context, "App usage detection begins");
        long currentTime=System.currentTimeMillis();
        AppConstants.deviceActivityType = "DeviceActivityTypeNone";
        AppUtility.logChunked("DeviceActivity", "DeviceActivityTypeNone");
        PreferenceStore prefs = new PreferenceStore(context);
        // isScreenInteractive also writes AppConstants.isAppInteracting as a side effect; the
        // branch below overwrites that value either way.
        boolean isApiLevelGreater = isScreenInteractive(context);
        boolean isAppPrefKeyEnabled = prefs.getBoolean(AppConstants.appUsagePrefKey, false);
        boolean isOnCall = isUserOnCall(context);
        // App interaction needs the screen on, the user preference on and no call. Because
        // isUserOnCall returns true when the phone-state permission is missing, a missing
        // permission always leads to the else branch.
        if (isApiLevelGreater  && isAppPrefKeyEnabled  && !isOnCall) {
          AppConstants.isAppInteracting = true;
          AppConstants.deviceActivityType = "DeviceActivityTypeAppInteraction";
          AppUtility.logChunked("DeviceActivity", "DeviceActivityTypeAppInteraction");
          ApplicationUsageBean applicationUsageBean = new ApplicationUsageBean();
          ApplicationUsageTable applicationUsageTable = new ApplicationUsageTable(context);
          applicationUsageBean.setApplicationName(AppConstants.unknownAppName);
          applicationUsageBean.setOpenedTime(currentTime);
          applicationUsageBean.setCurrentlyOpen(true);
          // With no fix both stay empty strings, and toJsonArray later leaves startLat and
          // startLong out for such rows.
          String latitude = "", longitude = "";
          if (AppState.currentLocation != null) {
            latitude = AppState.currentLocation.getLatitude() + "";
            longitude = AppState.currentLocation.getLongitude() + "";
          }
          applicationUsageBean.setLatitude(latitude);
          applicationUsageBean.setLongitude(longitude);
          applicationUsageTable.insertSession(applicationUsageBean);
        }else {
          AppConstants.isAppInteracting = false;
          AppConstants.deviceActivityType = "DeviceActivityTypeNone";
          AppUtility.logChunked("DeviceActivity", "DeviceActivityTypeNone");
        }
        if (isOnCall) {
          AppUtility.logDebug(true, context,"isUserOnCall "+isOnCall);
        } else {
          AppUtility.logDebug(false, context,"isUserOnCall "+isOnCall);
        }
        // A call only counts as phone use when no headset or car audio is connected
        if (isOnCall && !AppUtility.isBluetoothA2dpConnected(context) && !AppUtility.isWiredHeadsetConnected(context) && !AppUtility.isUsbAudioConnected(context)) {
          // Calling takes priority over interaction, so the flag is cleared even if the first
          // branch had set it.
          AppConstants.isAppInteracting = false;
          ApplicationUsageTable appUsageTable = new ApplicationUsageTable(context);
          ApplicationUsageBean applicationUsageBean = new ApplicationUsageBean();
          AppConstants.deviceActivityType = "DeviceActivityTypeCalling";
          AppUtility.logChunked("DeviceActivity", "DeviceActivityTypeCalling");
          AppConstants.lastDeviceActivity = AppConstants.callingAppName;
          applicationUsageBean.setApplicationName(AppConstants.callingAppName);
          applicationUsageBean.setOpenedTime(currentTime);
          applicationUsageBean.setCurrentlyOpen(true);
          String latitude = "", longitude = "";
          if (AppState.currentLocation != null) {
            latitude = AppState.currentLocation.getLatitude() + "";
            longitude = AppState.currentLocation.getLongitude() + "";
          }
          applicationUsageBean.setLatitude(latitude);
          applicationUsageBean.setLongitude(longitude);
          appUsageTable.insertSession(applicationUsageBean);
          // appUsageStatus tells the two cases apart: statusInCall only when a calling row was
          // inserted, statusNoCall otherwise, including a call heard through a headset or car
          // audio.
          AppConstants.appUsageStatus = AppConstants.statusInCall;
        }else {
          AppConstants.appUsageStatus = AppConstants.statusNoCall;
        }
        isActive = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Builds the upload payload; each duration is in seconds and capped at the session duration
  public static JSONArray toJsonArray(Context mContext, ArrayList<ApplicationUsageBean> usageData, double sessionDuration) {
    // Builds one JSON object per bean, in list order; an empty list gives an empty array.
    JSONArray applicationUsageJson = new JSONArray();
    for (int index = 0; index < usageData.size(); index++) {
      JSONObject applicationUsageObject = new JSONObject();
      ApplicationUsageBean applicationUsageBean = usageData.get(index);
      String applicationActivityName = applicationUsageBean.getApplicationName();
      // Rows recorded under the placeholder unknownAppName are uploaded with an empty appName.
      if (applicationActivityName.equals(AppConstants.unknownAppName)) {
        applicationActivityName = "";
      }
      String openedTimezoneId = applicationUsageBean.getOpenedTimezoneId();
      String closedTimezoneId = applicationUsageBean.getClosedTimezoneId();
      long openedDate = applicationUsageBean.getOpenedTime();
      long closedDate = applicationUsageBean.getClosedTime();
      // Rows named after the dialer, phone or calling entries are labelled with the calling
      // activity value from AppState.deviceActivityTypes; all other names get the app-interaction
      // value.
      if (applicationActivityName.equals(AppConstants.dialerPackageName) || applicationActivityName.equals(AppConstants.phonePackageName) || applicationActivityName.equals(AppConstants.callingAppName)) {
        try {
          applicationUsageObject.put("activity", AppState.deviceActivityTypes.get("DeviceActivityTypeCalling"));
          applicationUsageObject.put("appName", applicationActivityName);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      } else {
        try {
          applicationUsageObject.put("activity", AppState.deviceActivityTypes.get("DeviceActivityTypeAppInteraction"));
          applicationUsageObject.put("appName", applicationActivityName);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // Each end is formatted in the time zone stored for it, so start and end strings can differ
      // in offset.
      String openedTime = AppUtility.formatTimeInZone(openedDate, "yyyy-MM-dd HH:mm:ss", openedTimezoneId);
      String closedTime = AppUtility.formatTimeInZone(closedDate, "yyyy-MM-dd HH:mm:ss", closedTimezoneId);
      // Worked example: opened 10000 and closed 75500 give 65500 ms, integer division gives 65 s,
      // and with sessionDuration 60 the value sent is 60. Negative differences are not raised;
      // only the upper cap applies.
      long duration = (closedDate - openedDate);
      AppUtility.logChunked("duration", openedTime+","+closedTime+","+closedDate+","+openedDate+",duration="+duration);
      if (duration != 0) {
        duration = (duration / 1000);
      }
      if (duration > sessionDuration) {
        duration = (long) sessionDuration;
      }
      AppUtility.logChunked("durationupdated", openedTime+","+closedTime+","+closedDate+","+openedDate+",duration="+duration);
      try {
        applicationUsageObject.put("duration", duration);
        applicationUsageObject.put("startTime", openedTime);
        applicationUsageObject.put("endTime", closedTime);
        // Start coordinates are sent only when latitude is non-empty, matching the empty strings
        // stored when no fix was available.
        if (!applicationUsageBean.getLatitude().equals(""))
        {
          applicationUsageObject.put("startLat", applicationUsageBean.getLatitude());
          applicationUsageObject.put("startLong", applicationUsageBean.getLongitude());
        }
        applicationUsageObject.put("mobile_activity_end_lat", applicationUsageBean.getEndLatitude());
        applicationUsageObject.put("mobile_activity_end_long", applicationUsageBean.getEndLongitude());
        // 0.000621371 is the miles-per-metre factor, so a distance in metres goes out in miles,
        // for example 1609 becomes about 1.0.
        applicationUsageObject.put("distance", applicationUsageBean.getDistanceCovered()*0.000621371F);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      applicationUsageJson.put(applicationUsageObject);
    }
    return applicationUsageJson;
  }

  /**
   * Returns the table's completed sessions as they come; the Context is only used to open the
   * table.
   */
  public static  ArrayList<ApplicationUsageBean> loadUsageBeans(Context mContext){
    ApplicationUsageTable  applicationUsageTable=new ApplicationUsageTable(mContext);
    return  applicationUsageTable.getCompletedSessions();
  }

  /**
   * Groups completed sessions by application name, summing open-to-close time in milliseconds and
   * counting rows. Example: two rows of one name lasting 3000 and 4500 ms give duration 7500 and
   * count 2.
   */
  public static  HashMap<String, TripStatsBean> buildTripStats(Context context){
    HashMap<String, TripStatsBean> tripStatsMap=new HashMap<>();
    ApplicationUsageTable  applicationUsageTable=new ApplicationUsageTable(context);
    ArrayList<ApplicationUsageBean> applicationUsageBeans= applicationUsageTable.getCompletedSessions();
    for (int i = 0; i <applicationUsageBeans.size() ; i++) {
      ApplicationUsageBean usageBean=applicationUsageBeans.get(i);
      String packageName=usageBean.getApplicationName();
      TripStatsBean tripStatsBean;
      if(tripStatsMap.containsKey(packageName)){
        tripStatsBean=tripStatsMap.get(packageName);
      }else {
        tripStatsBean=new TripStatsBean();
        tripStatsBean.setPackageName(packageName);
        tripStatsBean.setDuration(0L);
        tripStatsBean.setAppUsedCount(0);
      }
      // No cap or seconds conversion here, unlike toJsonArray; the sum stays in milliseconds.
      long duration=(usageBean.getClosedTime()-usageBean.getOpenedTime());
      long dur=tripStatsBean.getDuration();
      dur=dur+duration;
      tripStatsBean.setDuration(dur);
      int times=tripStatsBean.getAppUsedCount();
      times=times+1;
      tripStatsBean.setAppUsedCount(times);
      tripStatsMap.put(packageName,tripStatsBean);
    }
    return  tripStatsMap;
  }

  /**
   * Reports whether the screen is interactive and stores the same value in
   * AppConstants.isAppInteracting as a side effect.
   */
  public static boolean isScreenInteractive(Context context) {
    PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    AppConstants.isAppInteracting = mPowerManager.isInteractive();
    return AppConstants.isAppInteracting;
  }

  // Without the phone-state permission the user is treated as being on a call
  public static boolean isUserOnCall(Context context) {
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    int permissionState = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE);
    if (permissionState == PackageManager.PERMISSION_GRANTED) {
      int callState = telephonyManager.getCallState();
      // Only the off-hook state counts as a call; a ringing phone is treated as not on a call.
      if (callState == TelephonyManager.CALL_STATE_IDLE || callState == TelephonyManager.CALL_STATE_RINGING) {
        return false;
      } else {
        return true;
      }
    }
    return true;
  }


  /**
   * Logs each grouped entry with its duration divided by 1000 (7500 ms prints as 7secs) and its
   * use count. It empties the locally built map while iterating, which leaves the stored rows
   * untouched.
   */
  public static void logTripStats(Context context){
    HashMap<String, TripStatsBean> tripStatsMap=buildTripStats(context);
    for (Iterator<Map.Entry<String, TripStatsBean>> iterator = tripStatsMap.entrySet().iterator(); iterator.hasNext(); ) {
      Map.Entry<String, TripStatsBean> entry = iterator.next();
      System.out.println(entry.getKey() + " = " + entry.getValue());

      TripStatsBean stats=entry.getValue();
      AppUtility.logDebug(true,context, stats.getPackageName()+" "+ "Duration" + " - " +stats.getDuration()/1000+ "secs" + " " + "Times"+" - "+stats.getAppUsedCount());
      iterator.remove(); // Remove elements from HashMap while iterating
    }
  }

  /**
   * Marks detection idle and closes open rows at the table's own close time, but leaves isTracking
   * set so later startTracking calls still run.
   */
  public static void pauseTracking(Context context) {
    if (isTracking) {
      isActive = false;
      AppConstants.deviceActivityType = "DeviceActivityTypeNone";
      AppConstants.lastDeviceActivity = AppConstants.idleActivity;
      long logOutTime=System.currentTimeMillis();
      ApplicationUsageBean currentApplicationUsageBean = new ApplicationUsageBean();
      currentApplicationUsageBean.setClosedTime(logOutTime);
      ApplicationUsageTable applicationUsageTable = new ApplicationUsageTable(context);
      applicationUsageTable.closeOpenSessions();
      PreferenceStore prefs = new PreferenceStore(context);
      AppUtility.logDebug(true,context,"App usage detection paused");
      AppConstants.appUsageStatus="No Data Available";
    }
  }

  /**
   * Only clears isActive and logs the current fix; unlike pauseTracking it closes no rows and
   * leaves the status fields alone.
   */
  public static void pauseWhenSlow(Context context){
    if(isTracking){
      isActive = false;
      if(AppState.currentLocation!=null){
        AppUtility.logDebug(true,context,"pauseDetectionWhenSpeedLessThanThreshold at location "+AppState.currentLocation.getLatitude()+","+AppState.currentLocation.getLongitude()+"speed = "+AppState.currentLocation.getSpeed());
      }
    }
  }


  /**
   * Opens a tracking session; it is the only place that sets isTracking to true.
   */
  public static void startSession(Context context) {
    isTracking = true;
    isActive = true;
    AppConstants.deviceActivityType = "DeviceActivityTypeNone";
    AppUtility.logChunked("DeviceActivity ", "DeviceActivityTypeNone");
    PreferenceStore prefs = new PreferenceStore(context);
    // The stored start is one second ahead of now, and the same value becomes the opened time of a
    // calling row below, so durations computed at stop are about one second shorter than wall
    // time.
    long sessionStart = System.currentTimeMillis() + 1000;
    prefs.putLong(AppConstants.sessionStartKey, sessionStart);
    prefs.putBoolean(AppConstants.screenOnKey, true);
    boolean isAppPrefKeyEnabled =prefs.getBoolean(AppConstants.appUsagePrefKey, false);
    boolean isApiLevelGreater = isScreenInteractive(context);
    // Same classification as startTracking, except the call check comes after it and no
    // interaction row is inserted here.
    if (isApiLevelGreater  && isAppPrefKeyEnabled) {
      AppConstants.isAppInteracting = true;
      AppConstants.deviceActivityType = "DeviceActivityTypeAppInteraction";
      AppUtility.logChunked("DeviceActivity", "DeviceActivityTypeAppInteraction");
    } else {
      AppConstants.isAppInteracting = false;
      AppConstants.deviceActivityType = "DeviceActivityTypeNone";
      AppUtility.logChunked("DeviceActivity", "DeviceActivityTypeNone");
    }

    boolean isOnCall = isUserOnCall(context);
    if (isOnCall) {
      AppUtility.logDebug(true, context,"isUserOnCall "+isOnCall);
    } else {
      AppUtility.logDebug(false, context,"isUserOnCall "+isOnCall);
    }

    // A call counts only without Bluetooth A2DP, wired or USB audio, as in startTracking; open
    // rows are closed first so the new calling row starts cleanly.
    if (isOnCall && !AppUtility.isBluetoothA2dpConnected(context) && !AppUtility.isWiredHeadsetConnected(context) && !AppUtility.isUsbAudioConnected(context)) {
      AppConstants.isAppInteracting = false;
      AppConstants.deviceActivityType = "DeviceActivityTypeNone";
      AppUtility.logChunked("DeviceActivity", "DeviceActivityTypeNone");
      ApplicationUsageTable appUsageTable = new ApplicationUsageTable(context);
      ApplicationUsageBean closingUsageBean=new ApplicationUsageBean();
      closingUsageBean.setClosedTime(sessionStart);
      appUsageTable.closeOpenSessions();
      AppConstants.deviceActivityType = "DeviceActivityTypeCalling";
      AppUtility.logChunked("DeviceActivity", "DeviceActivityTypeCalling");
      AppConstants.lastDeviceActivity = AppConstants.callingAppName;
      ApplicationUsageBean applicationUsageBean = new ApplicationUsageBean();
      applicationUsageBean.setApplicationName(AppConstants.callingAppName);
      applicationUsageBean.setOpenedTime(sessionStart);
      applicationUsageBean.setCurrentlyOpen(true);
      String latitude = "", longitude = "";
      if (AppState.currentLocation != null) {
        latitude = AppState.currentLocation.getLatitude() + "";
        longitude = AppState.currentLocation.getLongitude() + "";
      }
      applicationUsageBean.setLatitude(latitude);
      applicationUsageBean.setLongitude(longitude);
      appUsageTable.insertSession(applicationUsageBean);
      AppConstants.appUsageStatus = AppConstants.statusInCall;
    }else {
      AppConstants.appUsageStatus = AppConstants.statusNoCall;
    }
    // Registered after classification, so screen events arrive only once the initial state is set.
    registerScreenReceiver(context);
    if (AppConstants.isAppInteracting) {
      AppUtility.logDebug(true,context,"Screen status "+ AppConstants.isAppInteracting);
    } else {
      AppUtility.logDebug(false,context,"Screen status "+ AppConstants.isAppInteracting);
    }
    AppUtility.logDebug(true,context,"AppUsageActivity: "+ AppConstants.deviceActivityType);
  }

  /**
   * Listens for screen on and off; RECEIVER_EXPORTED lets the system deliver these broadcasts.
   * Each call replaces the reference held in screenReceiver.
   */
  private static void registerScreenReceiver(Context mContext) {
    IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
    screenReceiver = new ScreenReceiver();
    mContext.registerReceiver(screenReceiver, screenFilter, Context.RECEIVER_EXPORTED);
  }

  /**
   * Ends the session at the current time: clears the flags, runs the table's type cleanup,
   * unregisters the screen receiver, closes open rows and stores the session length in
   * preferences.
   */
  public static void stopSession(Context context) {
    AppUtility.logDebug(true,context,"App usage session closed");
    isTracking = false;
    isActive = false;
    ApplicationUsageTable appUsageTable = new ApplicationUsageTable(context);
    appUsageTable.deleteSessionsByType();
    appUsageTable.resetSessionType();
    AppConstants.deviceActivityType = "DeviceActivityTypeNone";
    AppUtility.logChunked("DeviceActivity", "DeviceActivityTypeNone");
    AppConstants.lastDeviceActivity = AppConstants.idleActivity;
    // unregisterReceiver throws if the receiver is not registered, which can happen on a second
    // stop because the field is kept; the catch absorbs that.
    if (screenReceiver != null) {
      try {
        context.unregisterReceiver(screenReceiver);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    long logOutTime=System.currentTimeMillis();
    ApplicationUsageBean currentApplicationUsageBean = new ApplicationUsageBean();
    currentApplicationUsageBean.setClosedTime(logOutTime);
    appUsageTable.closeOpenSessions();
    PreferenceStore prefs = new PreferenceStore(context);
    // Worked example: start saved at T+1000 and stop at T+61000 give a stored duration of 60000
    // ms. With no saved start, the default constant is used instead.
    long sessionStart = prefs.getLong(AppConstants.sessionStartKey, AppConstants.defaultSessionStart);
    long duration = (logOutTime - sessionStart);
    prefs.putBoolean(AppConstants.screenOnKey, false);
    prefs.putLong(AppConstants.durationKey, duration);
    // Resetting the key means a later stop without a new startSession reads the default rather
    // than this session's start.
    prefs.putLong(AppConstants.sessionStartKey, AppConstants.defaultSessionStart);

    if (AppConstants.isAppInteracting) {
      AppUtility.logDebug(true,context,"Screen status "+ AppConstants.isAppInteracting);
    } else {
      AppUtility.logDebug(false,context,"Screen status "+ AppConstants.isAppInteracting);
    }
    AppUtility.logDebug(true,context,"AppUsageActivity: "+AppConstants.deviceActivityType);
    AppConstants.appUsageStatus="No Data Available";
  }

  /**
   * Same steps and order as stopSession, but closes open rows at the given end time and
   * coordinates, and measures the duration up to endTimeMillis instead of now.
   */
  public static void stopSessionAt(Context context, long endTimeMillis, double endLat, double endLong) {
    AppUtility.logDebug(true,context,"App usage session closed");
    isTracking = false;
    isActive = false;
    ApplicationUsageTable appUsageTable = new ApplicationUsageTable(context);
    appUsageTable.deleteSessionsByType();
    appUsageTable.resetSessionType();
    AppConstants.deviceActivityType = "DeviceActivityTypeNone";
    AppUtility.logChunked("DeviceActivity", "DeviceActivityTypeNone");
    AppConstants.lastDeviceActivity = AppConstants.idleActivity;
    if (screenReceiver != null) {
      try {
        context.unregisterReceiver(screenReceiver);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Uses the caller's end time and position for every open row, so rows and the stored duration
    // agree on when the trip ended.
    appUsageTable.closeOpenSessionsAt(endTimeMillis, endLat, endLong);
    PreferenceStore prefs = new PreferenceStore(context);
    long sessionStart = prefs.getLong(AppConstants.sessionStartKey, AppConstants.defaultSessionStart);
    long duration = (endTimeMillis - sessionStart);
    prefs.putBoolean(AppConstants.screenOnKey, false);
    prefs.putLong(AppConstants.durationKey, duration);
    prefs.putLong(AppConstants.sessionStartKey, AppConstants.defaultSessionStart);

    if (AppConstants.isAppInteracting) {
      AppUtility.logDebug(true,context,"Screen status "+ AppConstants.isAppInteracting);
    } else {
      AppUtility.logDebug(false,context,"Screen status "+ AppConstants.isAppInteracting);
    }
    AppUtility.logDebug(true,context,"AppUsageActivity: "+AppConstants.deviceActivityType);
    AppConstants.appUsageStatus="No Data Available";
  }

}
