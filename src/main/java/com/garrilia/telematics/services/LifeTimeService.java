/*
 * Keeps a long-running foreground service alive that holds the trip-tracking state in AppState and
 * a set of broadcast receivers. onCreate stops the service unless user data is loaded and the
 * agreement flag is set; otherwise it loads stored data and creates the shared ProjectHandler.
 * onStartCommand shows the notification, rebuilds state through onCreate when
 * AppState.projectHandler is null, registers each receiver once, requests location and returns
 * START_STICKY. Trip start and end broadcasts rebuild the notification, and a dedicated broadcast
 * unregisters every receiver. The memory callbacks set an IS_MEMORY_TRIMMED preference that the
 * next onStartCommand clears, and onDestroy tears everything down and records the shutdown in
 * preferences.
 */
package com.garrilia.telematics.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.garrilia.telematics.Dashboard;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.broadcastReceiver.DozeModeReceiver;
import com.garrilia.telematics.broadcastReceiver.GpsStateChangeReciever;
import com.garrilia.telematics.broadcastReceiver.NetworkStateReceiver;
import com.garrilia.telematics.broadcastReceiver.PhoneUnlockReceiver;
import com.garrilia.telematics.broadcastReceiver.ScreenReceiver;
import com.garrilia.telematics.PackageConfig;
import com.xemplar.drive.R;

import app.events.AppUsageTracker;
import app.events.ProjectHandler;
import app.events.TripSegmentReport;

import app.api.AppConstants;
import app.api.AppState;
import app.api.BroadcastActions;
import app.api.SpeedThresholds;

import prefs.PreferenceStore;
import badge.IconBadgeUpdater;

public class LifeTimeService extends Service {
    private static final String TAG =  "LifeTimeService";
    /**
     * Both startForeground branches in runAsForeground pass this id.
     */
    final int LIFE_TIME_SERVICE_NOTIFICATION_ID = 2312;
    /**
     * Each receiver field also serves as a registration flag: non-null means registered.
     * registerAllReceivers registers only when the field is null, and unregisterAllReceivers nulls
     * it after a successful unregister, so repeated calls of either never register or unregister
     * the same receiver twice.
     */
    private TripStartOrResumeReceiver tripStartOrResumeListener;
    private TripEndReceiver tripEndListener;
    private NotDrivingReceiver notDrivingListener;
    private ScreenReceiver screenReceiver;
    private GpsStateChangeReciever gpsStateChangeReciever;
    private PhoneUnlockReceiver phoneUnlockReceiver;
    private NetworkStateReceiver networkStateReceiver;
    private DozeModeReceiver dozeModeReceiver;
    /**
     * Replaced with a new RemoteViews each time runAsForeground runs, with the layout chosen by
     * SDK level.
     */
    private RemoteViews mContentView;
    private UnregisterAllReceiversReceiver unregisterAllReceiversCallback;
    private BatteryInfoReceiver batteryInfoReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

    @TargetApi(26)
    private synchronized String createChannel() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String name = "Tracking your trip by xemplar";
        String description = "Tracking your trip";
        // Low importance lets the channel post without sound.
        int importance = NotificationManager.IMPORTANCE_LOW;


        NotificationChannel mChannel = new NotificationChannel(name, description, importance);
        mChannel.setShowBadge(false);

        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);

        // When the NotificationManager is missing, the service asks to stop, but the name is still
        // returned and runAsForeground goes on to build and post its notification.
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            stopSelf();
        }
        return name;
    }

    /**
     * Called on every onStartCommand, so the null checks are what stop the same receiver from
     * being registered again. Receivers for the app's own BroadcastActions are registered
     * NOT_EXPORTED, and receivers for system broadcasts are registered EXPORTED so that the system
     * can deliver to them.
     */
    private void registerAllReceivers() {

        if (tripStartOrResumeListener == null) {
            tripStartOrResumeListener = new TripStartOrResumeReceiver();
            IntentFilter intentFilter = new IntentFilter(BroadcastActions.tripStartOrResumeAction);
            registerReceiver(tripStartOrResumeListener, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            AppUtility.logDebug(false, this, "tripStartOrResumeListener receiver registered with action:  " + BroadcastActions.tripStartOrResumeAction);
        } else {
            AppUtility.logDebug(false, this, "tripStartOrResumeListener is not NULL");
        }


        if(tripEndListener==null)
        {
            tripEndListener= new TripEndReceiver();
            IntentFilter intentFilter = new IntentFilter(BroadcastActions.tripEndAction);
            registerReceiver(tripEndListener, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            AppUtility.logDebug(false, this, "TripEndListener receiver registered with action:  " + BroadcastActions.tripEndAction);
        } else {
            AppUtility.logDebug(false, this, "TripEndListener is not NULL");
        }




        if(phoneUnlockReceiver==null)
        {
            phoneUnlockReceiver= new PhoneUnlockReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(phoneUnlockReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            AppUtility.logDebug(false, this, "phoneUnlockReceiver receiver registered with action: " + Intent.ACTION_USER_PRESENT);
        } else {
            AppUtility.logDebug(false, this, "phoneUnlockReceiver is not NULL");
        }


        if(screenReceiver==null)
        {
            screenReceiver= new ScreenReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            AppUtility.logDebug(false, this, "screenReceiver receiver registered with action: " + Intent.ACTION_SCREEN_OFF);
        } else {
            AppUtility.logDebug(false, this, "screenReceiver is not NULL");
        }

        if(gpsStateChangeReciever==null)
        {
            gpsStateChangeReciever= new GpsStateChangeReciever();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            registerReceiver(gpsStateChangeReciever, intentFilter, Context.RECEIVER_EXPORTED);
            AppUtility.logDebug(false, this, "gpsStateChangeReciever receiver registered with action: " + LocationManager.PROVIDERS_CHANGED_ACTION);
        } else {
            AppUtility.logDebug(false, this, "gpsStateChangeReciever is not NULL");
        }

        if(batteryInfoReceiver==null)
        {
            batteryInfoReceiver= new BatteryInfoReceiver();
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it delivers the
            // current battery intent to BatteryInfoReceiver right away.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryInfoReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            AppUtility.logDebug(false, this, "batteryInfoReceiver receiver registered with action: Intent.ACTION_BATTERY_CHANGED");
        } else {
            AppUtility.logDebug(false, this, "batteryInfoReceiver is not NULL");
        }

        if(networkStateReceiver==null)
        {
            networkStateReceiver= new NetworkStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkStateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            AppUtility.logDebug(false, this, "networkStateReceiver receiver registered with action: " + ConnectivityManager.CONNECTIVITY_ACTION);
        } else {
            AppUtility.logDebug(false, this, "networkStateReceiver is not NULL");
        }

        // Unlike the other blocks, this one has no else branch and logs only when it registers.
        if (unregisterAllReceiversCallback == null) {
            unregisterAllReceiversCallback = new UnregisterAllReceiversReceiver();
            IntentFilter intentFilter = new IntentFilter(BroadcastActions.unregisterAllReceiversAction);
            registerReceiver(unregisterAllReceiversCallback, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            AppUtility.logChunked("XDRIVE_LOGS", "BROADCAST receiver registered " + BroadcastActions.unregisterAllReceiversAction);
        }
        if(dozeModeReceiver==null) {
            dozeModeReceiver= new DozeModeReceiver();
            IntentFilter intentFilter = new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
            registerReceiver(dozeModeReceiver, intentFilter,Context.RECEIVER_EXPORTED);
            AppUtility.logDebug(false, this, "dozeModeReceiver receiver registered with ACTION_DEVICE_IDLE_MODE_CHANGED");
        } else {
            AppUtility.logDebug(false, this, "dozeModeReceiver is not NULL");
        }

    }

    /**
     * Builds the notification and moves the service to the foreground. Repeat calls replace the
     * same notification because the id is fixed. When AppState.userInfo is null, neither text is
     * set and the layout's own default text stays.
     */
    @SuppressLint("WrongConstant")
    private void runAsForeground() {

        // Tapping the notification opens Dashboard. CLEAR_TOP together with SINGLE_TOP brings an
        // existing Dashboard to the front instead of stacking a new one, and the extra marks the
        // launch as coming from the notification.
        Intent notificationIntent = new Intent(this, Dashboard.class);
        notificationIntent.putExtra("TripRecordingServiceNotification", "Notification Clicked");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across rebuilds, and
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification n;
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        // Android 12 (S) and later get the waiting layout, and older versions get the general
        // layout.
        if (SDK_INT >= android.os.Build.VERSION_CODES.S) {
            mContentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.general_waitingnotification_layout);
        } else {
            mContentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.general_notification_layout);
        }

        // The in-trip text needs a non-empty TripSegmentReport.tripId, loaded user info and a role
        // id other than 7. For example, a tripId of "" with role 3 falls through to the waiting
        // text, and role 7 leaves the text unset in both branches.
        if (TripSegmentReport.tripId != null && !TripSegmentReport.tripId.equalsIgnoreCase("") && AppState.userInfo != null && AppState.userInfo.getRole_id() != 7) {
            AppUtility.logDebug(true, this, "Foreground Notification msg: Recording your trip.");
            mContentView.setTextViewText(R.id.tvGNText, getString(R.string.foreground_notification_in_trip_text));
        } else {
            AppUtility.logDebug(true, this, "Foreground Notification msg: Waiting to record your next trip.");
            if (AppState.userInfo != null && AppState.userInfo.getRole_id() != 7)
                mContentView.setTextViewText(R.id.tvGNText, getString(R.string.foreground_notification_waiting_for_trip_text));
        }

        // The title is set on every path, whatever the user or trip state.
        mContentView.setTextViewText(R.id.tvGNTitle, "Roadtrack App");

        // The channel must exist before a notification is posted on it from API 26 on, so it is
        // created before the builder runs.
        String CHANNEL_ID = createChannel();
        if (SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // On S and later, FOREGROUND_SERVICE_IMMEDIATE makes the system show the notification
            // at once instead of deferring foreground-service notifications for up to several
            // seconds.
            n = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setChannelId(CHANNEL_ID)
                    .setSmallIcon(R.drawable.drive_icon)
                    .setColor(ContextCompat.getColor(this, R.color.black))
                    .setCustomContentView(mContentView)
                    .setCustomBigContentView(mContentView)
                    .setContentIntent(pendingIntent)
                    .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                    .build();
        } else {
            // Before S, the builder also sets a priority, a large launcher icon and a plain
            // content title, which older versions use alongside the custom views.
            n = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setChannelId(CHANNEL_ID)
                    .setSmallIcon(R.drawable.drive_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getApplicationContext().getResources(), R.mipmap.ic_launcher_new))
                    .setContentTitle("Roadtrack App")
                    .setCustomContentView(mContentView)
                    .setCustomBigContentView(mContentView)
                    .setContentIntent(pendingIntent)
                    .build();
        }

        try {
            // From Android 10 (Q), startForeground is given the location service type, which must
            // also be declared for this service in the manifest. Any exception is only printed, so
            // the badge update below still runs.
            if (SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                startForeground(LIFE_TIME_SERVICE_NOTIFICATION_ID, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                    startForeground(LIFE_TIME_SERVICE_NOTIFICATION_ID, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Restores the launcher badge from the stored count. For example, "3" applies a badge of
        // 3, while "0" and a missing or empty value skip the update. A non-numeric value makes
        // parseInt throw after the notification is already posted, and the callers' try blocks
        // catch it.
        PreferenceStore prefs = new PreferenceStore(getApplicationContext());
        if (!prefs.getString(AppConstants.badgeCountKey,"").isEmpty()&&
                !prefs.getString(AppConstants.badgeCountKey,"").equals("")) {
            if (Integer.parseInt(prefs.getString(AppConstants.badgeCountKey,"0")) >= 1)
                IconBadgeUpdater.applyCount(this, Integer.parseInt(prefs.getString(AppConstants.badgeCountKey,"1")));
        }
    }

    /**
     * This is an inner class so that it can call the enclosing service's unregisterAllReceivers.
     * That call also unregisters this receiver, so only a later registerAllReceivers, run from the
     * next onStartCommand, can restore the set.
     */
    class UnregisterAllReceiversReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppUtility.logChunked(TAG, " unregisterAllReceivers called");
            unregisterAllReceivers();
        }
    }

    /**
     * Rebuilds the notification so that its text reflects the trip id and role at the moment the
     * trip starts or resumes.
     */
    class TripStartOrResumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            AppUtility.logDebug(true, context, "trip start or resume broadcast received");
            refreshForeGroundNotification();
        }
    }

    /**
     * Rebuilds the notification after a trip ends, so the text switches to the waiting message
     * once the trip id is cleared.
     */
    class TripEndReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppUtility.logDebug(true, context, "trip end broadcast received in lifetimeservice");
            refreshForeGroundNotification();
        }
    }

    class NotDrivingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }


    /**
     * Static, so it holds no reference to the service and works with any Context. It stores the
     * battery level on every broadcast, but calls shouldStartLifeTimeService at most once per
     * batteryInfoMinutes. For example, with 15 minutes the gap must reach 900000 ms. The default
     * timestamp of 0 lets the first broadcast through.
     */
    public static class BatteryInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The level extra is stored as delivered, and 0 is used when the intent lacks it.
            ProjectHandler.batteryLevel = intent.getIntExtra("level", 0);
            PreferenceStore prefs = new PreferenceStore(context);
            // Despite its name, this variable holds the time of the last run, not a difference;
            // the subtraction below gives the elapsed time.
            long timeDiffInMinute = prefs.getLong("BATTERY_INFO_METHOD_TIMESTAMP", 0L);
            if (System.currentTimeMillis() - timeDiffInMinute >= (SpeedThresholds.batteryInfoMinutes * 60L * 1000L)) {
                prefs.putLong("BATTERY_INFO_METHOD_TIMESTAMP", System.currentTimeMillis());
                AppUtility.shouldStartLifeTimeService(context);
            }
        }
    }

    /**
     * Runs both at service creation and when onStartCommand calls it directly because
     * AppState.projectHandler is null. It first ensures user data is loaded, then passes two gates
     * before building shared state. The restart timestamp written here is what onTrimMemory
     * measures its forced-trim interval from.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            if (AppState.userInfo == null) {
                AppUtility.loadUserData(this);
            }
            PreferenceStore preferenceStore = new PreferenceStore(this);
            boolean isTnCAccepted = preferenceStore.getBoolean(PackageConfig.agreementKey, false);
            // Both conditions are checked after the load attempt, so a user who is still unknown
            // stops the service the same way as an unaccepted agreement.
            if (AppState.userInfo == null || !isTnCAccepted) {
                AppUtility.logDebug(true, this, "Service was trying to start but stopped as T&C not accepted");
                // Drops any foreground notification before the service asks to stop.
                stopForeground(true);
                stopSelf();
            } else {
                AppUtility.logDebug(true, getApplicationContext(), "startAndStopServiceFlow service restarted " + AppUtility.getAppVersion());
                preferenceStore.putLong("restart_service_timestamp", System.currentTimeMillis());
                AppUtility.logSimState(getApplicationContext());
                try {
                    AppUtility.setBroadcastActions(this);
                    // ALWAYS_FINISH_ACTIVITIES is read only for logging. Its read has its own try,
                    // so a failure there does not skip the power-save check or the setup below.
                    int backgroundProcessLimit = Settings.System.getInt(this.getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
                    AppUtility.logDebug(false, getApplicationContext(), "0: Backround Service can run, 1: cannot run, status: " + backgroundProcessLimit);
                } catch (Exception e) {
                    AppUtility.logDebug(false, getApplicationContext(), "Exception in getting background service setting: " + e);
                }
                if (AppUtility.isPowerSaveModeOn(getApplicationContext())) {
                    AppUtility.logDebug(true, getApplicationContext(), "Power saver mode is ON");
                }

                // This second gate reads a string key, separate from the boolean agreement flag
                // checked above. When the string is empty, no ProjectHandler is created and
                // serviceActive keeps its previous value.
                if (!preferenceStore.getString(AppState.termsAcceptedKey, "").equalsIgnoreCase("")) {
                    AppUtility.loadLogoutFlag(getApplicationContext());
                    AppUtility.loadUserData(getApplicationContext());
                    AppUtility.loadServerData(getApplicationContext());
                    initProjectHandler();
                    resetDrivingMode();
                    AppState.serviceActive = true;
                }
            }
        } catch (Exception e) {
            AppUtility.logDebug(true, this, "Exception in onCreate of LifetimeService " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Replaces any existing AppState.projectHandler with a new one built on the application
     * context, so the handler does not hold this service as its context.
     */
    public void initProjectHandler() {
        AppUtility.logChunked("powersavermode", "init project handler");
        AppUtility.logDebug(false, getApplicationContext(), "init project handler ");
        AppState.projectHandler = new ProjectHandler(getApplicationContext());
    }

    /**
     * Rebuilding the notification after a configuration change lets the text fetched with
     * getString follow a new locale. The try also catches an exception from the role lookup in
     * refreshForeGroundNotification.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppUtility.logChunked("newconfig", newConfig.locale.getDisplayLanguage());
        try {
            refreshForeGroundNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag stays true until the next onStartCommand resets it to false.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppUtility.logDebug(true, this, "onLowMemory");
        PreferenceStore prefs = new PreferenceStore(this);
        prefs.putBoolean("IS_MEMORY_TRIMMED", true);
    }

    /**
     * Sets IS_MEMORY_TRIMMED for any level other than TRIM_MEMORY_RUNNING_MODERATE. It also sets
     * the flag for that level once memoryTrimHours have passed since the restart timestamp written
     * in onCreate. For example, with 6 hours the threshold is 21600000 ms, and a missing timestamp
     * (0) always counts as expired.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppUtility.logDebug(true, this, "onTrimMemory level:" + level);
        PreferenceStore prefs = new PreferenceStore(this);

        boolean isForceTrimRequired = false;
        long lastStartedTimestamp = prefs.getLong("restart_service_timestamp", 0L);
        if (System.currentTimeMillis() - lastStartedTimestamp >= (SpeedThresholds.memoryTrimHours * 60L * 60L * 1000L)) {
            // forcefully set memory trim flag to true if service was started long time back.
            AppUtility.logDebug(true, this, "Forcefully setting IS_MEMORY_TRIMMED flag to true because " + SpeedThresholds.memoryTrimHours + " hour has passed.");
            isForceTrimRequired = true;
        }
        // TRIM_MEMORY_RUNNING_MODERATE alone does not mark memory as trimmed.
        if (level != TRIM_MEMORY_RUNNING_MODERATE || isForceTrimRequired)
            prefs.putBoolean("IS_MEMORY_TRIMMED", true);
    }

    /**
     * Only logs; the service is not stopped here when the task is removed.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        AppUtility.logDebug(true, this, "onTaskRemoved");
    }

    /**
     * Runs runAsForeground first, because a service started with startForegroundService must call
     * startForeground within a few seconds. Then it restores state if the handler is missing,
     * registers the receivers, requests location and clears the memory-trimmed flag. An exception
     * skips the remaining steps, but START_STICKY is still returned, so the system recreates the
     * service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            runAsForeground();
            // Calling onCreate directly reruns the full setup, including its gates, which can also
            // stop the service.
            if (AppState.projectHandler == null)
                onCreate();
            AppUtility.logAppStandbyBucket(this, "LifeTimeService STANDBY_BUCKET: ");
            registerAllReceivers();

            AppUtility.logChunked("XDRIVE_LOGS", "Calling Service runAsForeground from OnStartCommand");

            AppUtility.logChunked("XDRIVE_LOGS", "Calling GlobalData.projectHandler.requestLocation() from OnStartCommand");
            AppState.projectHandler.requestLocation2();
            PreferenceStore refreshPrefs = new PreferenceStore(this);
            refreshPrefs.putBoolean("IS_MEMORY_TRIMMED", false);
        } catch (Exception e) {
            AppUtility.logDebug(true, this, "Exception in onStartCommand of LifetimeService " + e.getMessage());
            e.printStackTrace();
        }
        return START_STICKY;
    }

    /**
     * Each receiver has its own try, so a failed unregister, such as IllegalArgumentException for
     * a receiver Android no longer holds, does not skip the others. When an unregister fails, the
     * field stays non-null. The callback receiver is unregistered last, which also lets this run
     * from inside its own onReceive.
     */
    private void unregisterAllReceivers() {
        try {
            if (tripEndListener != null) {
                AppUtility.logDebug(false, this, "UnregisterReceiver tripEndListener ");
                unregisterReceiver(tripEndListener);
                tripEndListener = null;
            } else {
                AppUtility.logDebug(false, this, "unregisterReceiver TripEndListener is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logDebug(false, this, "UnregisterReceiver tripEndListener Exception  " + e);
        }

        try {
            if (tripStartOrResumeListener != null) {
                AppUtility.logDebug(false, this, "UnregisterReceiver tripStartOrResumeListener");
                unregisterReceiver(tripStartOrResumeListener);
                tripStartOrResumeListener = null;
            } else {
                AppUtility.logDebug(false, this, "UnregisterReceiver TripStartOrResumeListener is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logDebug(false, this, "UnregisterReceiver tripStartOrResumeListener Exception  " + e);
        }

        try {
            if (phoneUnlockReceiver != null) {
                AppUtility.logDebug(false, this, "UnregisterReceiver phoneUnlockReceiver ");
                unregisterReceiver(phoneUnlockReceiver);
                phoneUnlockReceiver = null;
            } else {
                AppUtility.logDebug(false, this, "UnregisterReceiver phoneUnlockReceiver is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logDebug(false, this, "UnregisterReceiver phoneUnlockReceiver Exception  " + e);
        }
        try {
            if (screenReceiver != null) {
                AppUtility.logDebug(false, this, "UnregisterReceiver screenReceiver ");
                unregisterReceiver(screenReceiver);
                screenReceiver = null;
            } else {
                AppUtility.logDebug(false, this, "UnregisterReceiver screenReceiver is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logDebug(false, this, "UnregisterReceiver screenReceiver Exception  " + e);
        }
        try {
            if (gpsStateChangeReciever != null) {
                AppUtility.logDebug(false, this, "UnregisterReceiver gpsStateChangeReciever ");
                unregisterReceiver(gpsStateChangeReciever);
                gpsStateChangeReciever = null;
            } else {
                AppUtility.logDebug(false, this, "UnregisterReceiver gpsStateChangeReciever is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logDebug(false, this, "UnregisterReceiver gpsStateChangeReciever Exception  " + e);
        }
        try {
            if (batteryInfoReceiver != null) {
                AppUtility.logDebug(false, this, "UnregisterReceiver batteryInfoReceiver ");
                unregisterReceiver(batteryInfoReceiver);
                batteryInfoReceiver = null;
            } else {
                AppUtility.logDebug(false, this, "UnregisterReceiver batteryInfoReceiver is null ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logDebug(false, this, "UnregisterReceiver batteryInfoReceiver Exception  " + e);
        }
        try {
            if (networkStateReceiver != null) {
                unregisterReceiver(networkStateReceiver);
                networkStateReceiver = null;
                AppUtility.logDebug(false, this, "UnregisterReceiver networkStateReceiver ");
            } else {
                AppUtility.logDebug(false, this, "UnregisterReceiver networkStateReceiver is null ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logDebug(false, this, "UnregisterReceiver networkStateReceiver Exception  " + e);
        }

        // Only logs; nothing is unregistered in this block.
        try {
            AppUtility.logDebug(false, this, "UnregisterReceiver notDrivingListener is null ");
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logDebug(false, this, "UnregisterReceiver notDrivingListener Exception  " + e);
        }
        try {
            if (dozeModeReceiver != null) {
                unregisterReceiver(dozeModeReceiver);
                dozeModeReceiver = null;
                AppUtility.logDebug(false, this, "UnregisterReceiver dozeModeReceiver ");
            } else {
                AppUtility.logDebug(false, this, "UnregisterReceiver dozeModeReceiver is null ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logDebug(false, this, "UnregisterReceiver dozeModeReceiver Exception  " + e);
        }

        try {
            if (unregisterAllReceiversCallback != null) {
                unregisterReceiver(unregisterAllReceiversCallback);
                unregisterAllReceiversCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logChunked(TAG, "UnregisterReceiver unregisterAllReceiversCallback Exception  " + e);
        }
    }

    /**
     * Teardown runs in a fixed order: receivers, usage session, location updates and geofence,
     * handler release, motion detector, then the AppState fields and preferences. It is all inside
     * one try, so an exception partway through skips the later steps, including the preference
     * writes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            AppUtility.logDebug(true, getApplicationContext(), "startAndStopServiceFlow service onDestroy called ");
            AppState.serviceActive = false;
            unregisterAllReceivers();
            AppUsageTracker.stopSession(getApplicationContext());
            AppUsageTracker.logTripStats(getApplicationContext());

            // When the handler is null, the geofence and location updates are not stopped here;
            // only a log line records that.
            if (AppState.projectHandler != null) {

                AppState.projectHandler.removeTripStartGeofence();
                AppState.projectHandler.stopLocationUpdates();

            } else {

                AppUtility.logDebug(true, getApplicationContext(), "startAndStopServiceFlow GlobalData.projectHandler null  to call stopLocationUpdates");

            }

            if (AppState.projectHandler != null) {
                AppState.projectHandler.releaseHandlers();
            }
            if (AppState.motionDetector != null)
                AppState.motionDetector.stop();
            // These fields are cleared even when no handler or detector existed, so the next
            // onStartCommand sees a null handler and reruns onCreate.
            AppState.motionDetector = null;
            AppState.projectHandler = null;
            AppState.sessionMarker = -1;
            stopForeground(true);
            PreferenceStore prefs = new PreferenceStore(this);
            // Marks the shutdown in preferences, resets the start timestamp to 0 and removes the
            // lifetime-service key.
            prefs.putBoolean("isLifetimeServiceDestroyed", true);
            prefs.putLong("start_lifetime_service_timestamp", 0L);
            prefs.remove(AppConstants.lifetimeServiceKey);
            AppUtility.logDebug(true, getApplicationContext(), "startAndStopServiceFlow updating flag to true");
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logDebug(true, getApplicationContext(), "startAndStopServiceFlow Destroyed Exception " + e);
        }
    }

    /**
     * Requires AppState.userInfo to be non-null. For role id 7 the foreground notification is
     * removed; for any other role it is rebuilt through runAsForeground, and errors from that
     * rebuild are only printed.
     */
    public void refreshForeGroundNotification() {

        if (AppState.userInfo.getRole_id() != 7) {
            try {
                runAsForeground();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (AppState.userInfo.getRole_id() == 7) {
            stopForeground(true);
        }
    }

    public void resetDrivingMode() {
        // Puts travellingMode back to AppState.defaultTravelMode each time onCreate passes both
        // gates.
        AppState.travellingMode = AppState.defaultTravelMode;
        AppUtility.logDebug(false, this.getApplicationContext(), "travellingMode " + AppState.travellingMode);
    }

}
