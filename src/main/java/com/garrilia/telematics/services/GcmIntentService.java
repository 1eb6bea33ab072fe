/*
 * Receives Firebase Cloud Messaging data messages and token updates, parses each payload into a
 * NotificationInfo, and routes it by its n_type string. Some types only trigger background work,
 * such as starting the long-running service, syncing trips and logs, or refreshing geofences, and
 * then return without showing anything. The remaining types pass through sendPushNotification,
 * which records a count in preferences, and then through sendNotificationOnDashboardClearTop. That
 * method runs type-specific side effects, broadcasts the message inside the app and posts a
 * notification that opens Dashboard. Types 20 and 21 also log in again with the stored
 * credentials, and onLoginTaskComplete receives that result, rebuilds AppState.userInfo and
 * assigns the selected vehicle. Shared state lives in PreferenceStore keys, static AppState fields
 * and the two static parental-control flags.
 */
package com.garrilia.telematics.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garrilia.telematics.ApplicationClass;
import com.garrilia.telematics.Dashboard;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.AsyncTaskAssignVehicle;
import com.garrilia.telematics.httphandler.AsyncTaskLogin;
import com.garrilia.telematics.model.ChildInfo;
import com.garrilia.telematics.model.LastTripInfo;
import com.garrilia.telematics.model.NotificationInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.VehicleDetailsInfo;
import com.xemplar.drive.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import listeners.LoginTaskListener;

import app.api.AppConstants;
import app.api.BroadcastActions;
import app.api.AppState;
import constants.NotificationConstants;
import app.api.PrefKeys;

import api.GeofenceApi;


import prefs.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

import app.telematics.json.GeofenceListParser;
import app.telematics.json.NotificationParser;
import app.telematics.json.UserSessionParser;

/**
 * Firebase creates and drives this service. It is also its own login listener, so the re-login
 * started for types 20 and 21 reports back to onLoginTaskComplete on this class.
 */
public class GcmIntentService extends FirebaseMessagingService implements LoginTaskListener<ResponseInfo> {

    private static final String TAG = GcmIntentService.class.getCanonicalName();

    final int DRIVING_SUGGESTIONS_NOTIFICATION_ID = 101;
    final int DISCOUNT_NOTIFICATION_ID = 102;
    final int MAINTENANCE_NOTIFICATION_ID = 103;
    final int GEOFENCE_BREACH_ALERT_NOTIFICATION_ID = 104;
    final int GAME_INVITATION_NOTIFICATION_ID = 105;
    static final int NotificationChannelID = 213;
    /**
     * These flags are static, so any code in the process can read them. Types 20 and 21 set them
     * as an exclusive pair, and the same values are also written under the parental-control
     * preference keys.
     */
    public static boolean activatedflag = false;
    public static boolean deactivatedflag = false;

    /**
     * Sends through LocalBroadcastManager, so only receivers registered in this process get it.
     * Unlike sendGenericMsg, it carries the count rather than subUserId.
     */
    private void sendMessage(String action, NotificationInfo notificationInfo) {
        Intent intent = new Intent(action);
        intent.putExtra("message", notificationInfo.getMessage());
        intent.putExtra("n_type", notificationInfo.getN_type());
        intent.putExtra("count", notificationInfo.getCount());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onNewToken(String token) {
        // Firebase calls this when the registration token is first issued or later rotated.
        super.onNewToken(token);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        // Only stores the token locally under AppState.deviceTokenKey. No request is made here,
        // and onLoginTaskComplete later writes AppState.deviceToken under the separate
        // PrefKeys.tokenKey.
        PreferenceStore sharedPrefs = new PreferenceStore(this);
        sharedPrefs.putString(AppState.deviceTokenKey, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Only the data payload is read. The map is wrapped in a JSONObject so the shared parser
        // can read it. Any parse failure is logged and leaves notificationInfo null, which skips
        // everything below.
        JSONObject json = new JSONObject(data);

        NotificationInfo notificationInfo = null;
        try {
            AppUtility.logDebug(true, this, "notification received json: " + json);
            notificationInfo = NotificationParser.parseNotification(json);
            AppUtility.logAppStandbyBucket(this, "GcmIntentService STANDBY_BUCKET: ");
        } catch (Exception e) {
            AppUtility.logDebug(true, this, "Exception onMessageReceived " + e.getMessage());
            e.printStackTrace();
        }

        PreferenceStore prefs = new PreferenceStore(this);
        if (notificationInfo != null) {
            //notification count logic for all the backgroud application Id's starts
            while (true) {
                if (prefs.getString(AppConstants.notificationCountKey, "") != null) {
                    if (!prefs.getString(AppConstants.notificationCountKey, "").isEmpty()
                            && !prefs.getString(AppConstants.notificationCountKey, "").equals("")) {
                        Integer notificationCountShared = Integer.parseInt(
                                prefs.getString(AppConstants.notificationCountKey, ""));

                        if (notificationCountShared > Integer.parseInt(notificationInfo.getCount())) {
                            notificationInfo.setCount(notificationCountShared + "");
                        }
                    }
                }
                break;
            }
            AppUtility.logDebug(true, this, "notification original priority : " + remoteMessage.getOriginalPriority());
            AppUtility.logDebug(true, this, "notification priority : " + remoteMessage.getPriority());
            // Type 42 at high priority only makes sure the long-running service is started and
            // shows nothing. At any other priority it falls through and is then dropped by the
            // silent-type check further down.
            if (notificationInfo.getN_type().equals("42") &&
                    remoteMessage.getPriority() == RemoteMessage.PRIORITY_HIGH) {
                AppUtility.startLifeTimeServiceIfRequired(this);
                return;
            }
        }
        // Without a stored session key nothing below runs, so only the high-priority type 42 path
        // can act while logged out.
        String sesKey = prefs.getString(AppState.sessionKey, "");
        // Only handled while a session is stored
        if (!sesKey.equals("") && notificationInfo != null) {
            // Sync pending trips and logs in the background
            if (notificationInfo.getN_type().equals("43")) {
                AppUtility.logDebug(true, this, "calling syncPendingTripsAndLogsInBackground because received n type : " + notificationInfo.getN_type());
                // Type 43 runs the permission check and info upload, then returns before any
                // visible notification.
                AppUtility.checkPermissionsAndSendInfo(this, true, true);
                return;
            } else if (notificationInfo.getN_type().equals("44")) {
                AppUtility.logDebug(true, this, "Updating ShowDialogForAdditionalSetting to true ");
                // Type 44 sets the flag both in preferences, as the int 1, and on the in-memory
                // user if one is loaded. It then continues on to show a notification.
                prefs.putInt("ShowDialogForAdditionalSetting", 1);
                if (AppState.userInfo != null) {
                    AppState.userInfo.setShowDialogForAdditionalSetting(true);
                }
            }

            // Mark the user as disabled
            if (notificationInfo.getN_type().equals("16")) {
                // Type 16 sets these process-wide values and still continues. Later,
                // sendNotificationOnDashboardClearTop also calls syncAndLogout for it.
                ApplicationClass.setIsUserDisabled(true);
                ApplicationClass.setnTtype("16");
            }

            if (notificationInfo.getN_type().equals("5")) {
                // Type 5 reloads the cached geofences and fetches fresh ones, then still goes on
                // to the visible notification.
                sendGeofenceGetSilentNotification();
            }

            // Handling ends here for these types, and for any message whose text equals "Silent
            // notification" ignoring case, so no system notification is posted.
            if (notificationInfo.getN_type().equals("38")
                    || notificationInfo.getN_type().equals("34")
                    || notificationInfo.getN_type().equals("35")
                    || notificationInfo.getN_type().equals("36")
                    | notificationInfo.getN_type().equals("42")
                    || notificationInfo.getN_type().equals("37")
                    || notificationInfo.getMessage().equalsIgnoreCase("Silent notification")) {
                return;
            }

            /**Save notification friver in prefs to update the count**/
            sendPushNotification(notificationInfo);
        }
    }

    public boolean isForeground(String myPackage) {
        // Looks only at the top task and compares its top activity's package with myPackage,
        // logging each step. It expects getRunningTasks to return at least one entry. Since
        // Android 5.0 the platform limits this list mostly to the caller's own tasks.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        String str = "runningTaskInfo.size()_____" + runningTaskInfo.size();
        AppUtility.logChunked("Service", str);
        ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
        str = "componentInfo.getClassName()_____" + componentInfo.getClassName();
        AppUtility.logChunked("Service", str);
        str = "componentInfo.getPackageName()_____" + componentInfo.getPackageName();
        AppUtility.logChunked("Service", str);
        str = "Activity in foreground: " + componentInfo.getPackageName().equals(myPackage);
        AppUtility.logChunked("Service ", str);
        return componentInfo.getPackageName().equals(myPackage);
    }

    void sendGenericMsg(NotificationInfo notificationInfo) {
        // Unlike sendMessage, this is a normal broadcast limited by setPackage to this app's
        // package, so receivers declared in the manifest can also get it. It carries subUserId
        // rather than count.
        Intent intent = new Intent(BroadcastActions.genericAction);
        intent.putExtra("message", notificationInfo.getMessage());
        intent.putExtra("n_type", notificationInfo.getN_type());
        intent.putExtra("subUserId", notificationInfo.getSubUserId());
        intent.setPackage(this.getApplicationContext().getPackageName());
        this.getApplicationContext().sendBroadcast(intent);
    }

    public void sendPushNotification(NotificationInfo notificationInfo) {
        try {
            // Type 4 keeps its own running tally: the stored value, defaulting to "0", goes up by
            // one per message, so "2" becomes "3". Every other type stores the payload count as
            // is. The key comes from using n_type as an index into notificationPrefKeys, so a
            // non-numeric or out-of-range type throws, and the catch absorbs it.
            if (notificationInfo.getN_type().equals("4")) {
                PreferenceStore prefs = new PreferenceStore(getApplicationContext());
                String notificationCount = prefs.getString(NotificationConstants.notificationPrefKeys[Integer.parseInt(
                        notificationInfo.getN_type())], "0");
                Integer i = Integer.parseInt(notificationCount);
                i++;
                AppUtility.logChunked("Notification count", "" + i);
                prefs.putString(NotificationConstants.notificationPrefKeys[Integer.parseInt(
                        notificationInfo.getN_type())], i + "");
            } else {
                PreferenceStore prefs = new PreferenceStore(getApplicationContext());
                prefs.putString(NotificationConstants.notificationPrefKeys[Integer.parseInt(
                        notificationInfo.getN_type())], String.valueOf(notificationInfo.getCount()));
            }
            AppUtility.logChunked("Notification",
                    "10___saveNotificationSharedPref" + NotificationConstants.notificationPrefKeys[Integer.parseInt(
                            notificationInfo.getN_type())] + "getCount==" + notificationInfo.getCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApplicationClass.isAppVisible();
        // Sits outside the try, so it is still reached when the count bookkeeping above failed.
        sendNotificationOnDashboardClearTop(notificationInfo, getApplicationContext());
    }

    /**
     * Searches the loaded children one by one for a matching user id and returns the empty string
     * when none matches. AppState.userInfo must already be loaded, because it is dereferenced
     * without a check.
     */
    public String getUserNameFromId(int subUserId) {
        for (int i = 0; i < AppState.userInfo.getChildInfoArrayList().size(); i++) {
            ChildInfo childInfo = AppState.userInfo.getChildInfoArrayList().get(i);
            if (subUserId == childInfo.getUserId()) {
                return childInfo.getName();
            }
        }
        return "";
    }

    public String getActivityName() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        // The first in the list of RunningTasks is always the foreground task.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        String str = "runningTaskInfo.size()_____" + runningTaskInfo.size();
        AppUtility.logChunked("Service", str);

        // Returns the class name of the top activity. Like isForeground, it expects a non-empty
        // task list.
        String topClass = runningTaskInfo.get(0).topActivity.getClassName();
        return topClass;
    }

    public void checkPendingLogout(Context context) {
        PreferenceStore prefs = new PreferenceStore(context);
        // Works with saveLogoutFlag: once "logout" is stored as true, each call runs
        // syncAndLogout. The flag is not reset here.
        boolean logout = prefs.getBoolean("logout", false);
        if (logout) {
            AppUtility.syncAndLogout(context);
        }
    }

    public void saveLogoutFlag() {
        PreferenceStore prefs = new PreferenceStore(this);
        prefs.putBoolean("logout", true);
    }

    public void saveNotificationId(String key, int ids) {
        PreferenceStore prefs = new PreferenceStore(getApplicationContext());
        String notificationIds = prefs.getString(key, "");
        // Appends to a comma-separated list that starts with a comma, because the initial value is
        // empty. For example, "" followed by ids 5 and -9 gives ",5,-9". Duplicates are kept, and
        // ids can be negative because they come from Random.nextInt().
        notificationIds = notificationIds + "," + ids;
        prefs.putString(key, notificationIds);
    }

    public void saveNotificationCount(String key) {
        PreferenceStore prefs = new PreferenceStore(getApplicationContext());
        // Keeps a counter as a decimal string. An absent value becomes "1" and "1" becomes "2". A
        // non-numeric stored value throws NumberFormatException to the caller.
        String notificationCount = prefs.getString(key, "");
        if (!notificationCount.equals("")) {
            Integer i = Integer.parseInt(notificationCount);
            prefs.putString(key, ++i + "");
        } else {
            prefs.putString(key, "1");
        }
    }

    /**
     * The whole body is one try. A failure in any per-type step, such as a non-numeric subUserId
     * for type 4 or 15 or a non-numeric count at the badge step, drops the visible notification
     * without any error reaching the caller.
     */
    public void sendNotificationOnDashboardClearTop(NotificationInfo info, Context context) {
        try {
            PreferenceStore preferences = new PreferenceStore(this);
            // The stored credentials are read up front because types 20 and 21 log in again with
            // them.
            String username = preferences.getString(PrefKeys.usernameKey, "");
            String password = preferences.getString(PrefKeys.passwordKey, "");

            Intent intent = new Intent(getApplicationContext(), Dashboard.class);
            intent.putExtra("notificationtype", info.getN_type());
            intent.putExtra("message", info.getMessage());
            // This random value is both the id of the posted notification and the value added to
            // the per-category id lists, so those lists hold the ids of posted notifications.
            int ids = new Random().nextInt();

            PreferenceStore prefs = new PreferenceStore(getApplicationContext());
            // Only one branch runs for each type. Types 1, 2, 9, 10, 11 and the game types 7, 8,
            // 12, 13 and 14 record the notification id under their own key, and type 17 only logs.
            if (info.getN_type().equals("17")) {
                AppUtility.logDebug(false, context, "Trip end Notification received ntype: "
                        + info.getN_type() + " message:" + info.getMessage());
            } else if (info.getN_type().equals("1")) {
                saveNotificationId("drivingsuggestionsids", ids);
            } else if (info.getN_type().equals("3")) {
                // no extras for this type
            } else if (info.getN_type().equals("2")) {
                saveNotificationId("discountIdsids", ids);
            } else if (info.getN_type().equals("7")
                    || info.getN_type().equals("8")
                    || info.getN_type().equals("12")
                    || info.getN_type().equals("13")
                    || info.getN_type().equals("14")) {
                intent.putExtra("gameid", info.getGame_id());
                intent.putExtra("message", info.getMessage());
                saveNotificationId("gamechallengesids", ids);
            } else if (info.getN_type().equals("10")) {
                saveNotificationId("gamenotificationids", ids);
            } else if (info.getN_type().equals("9")) {
                saveNotificationId("genralnotificationids", ids);
            } else if (info.getN_type().equals("11")) {
                saveNotificationId("gameoffersids", ids);
            } else if (info.getN_type().equals("4")) {
                // subUserId must parse as an integer. lat and lon are passed on to Dashboard
                // unchanged as extras.
                int subUserId = Integer.parseInt(info.getSubUserId());
                intent.putExtra("subUserId", subUserId);
                intent.putExtra("lat", info.getLat());
                intent.putExtra("lon", info.getLon());
                AppUtility.logDebug(false, context, "Geofence breached by subuser " + subUserId);
            } else if (info.getN_type().equals("15")) {
                intent.putExtra("n_type", info.getN_type());
                int id = Integer.parseInt(info.getSubUserId());
                GeofenceApi geofenceApi = new GeofenceApi();
                // Fetches this child's geofences, using the service as the context.
                geofenceApi.fetchChildGeofences(id, this);
            } else if (info.getN_type().equals("20")) {
                // Activation sets the pair in memory and in preferences, sends the implicit
                // "parentalcontrol" broadcast, and then starts a login whose result arrives in
                // onLoginTaskComplete.
                activatedflag = true;
                deactivatedflag = false;
                prefs.putBoolean(AppConstants.parentalControlActivatedKey, true);
                prefs.putBoolean(AppConstants.parentalControlDeactivatedKey, false);
                intent.putExtra("n_type", info.getN_type());
                sendBroadcast(new Intent("parentalcontrol"));

                AppUtility.logDebug(true, context,
                        "AsyncTaskLogin Called from GCM intent service for n_type " +
                                "NOTIFICATION_SUBSCRIPTION_ACTIVATED");
                new AsyncTaskLogin(username, password, this, this, false).execute();
                AppUtility.startLifeTimeServiceIfRequired(context);
            } else if (info.getN_type().equals("21")) {
                deactivatedflag = true;
                activatedflag = false;
                prefs.putBoolean(AppConstants.parentalControlDeactivatedKey, true);
                prefs.putBoolean(AppConstants.parentalControlActivatedKey, false);
                intent.putExtra("n_type", info.getN_type());
                sendBroadcast(new Intent("parentalcontrol"));
                if (AppState.userInfo != null) {
                    // Deactivation mirrors the activation branch but also sets role id 7 on the
                    // loaded user before logging in again.
                    AppState.userInfo.setRole_id(7);
                }

                AppUtility.logDebug(true, context,
                        "AsyncTaskLogin Called from GCM intent service for n_type " +
                                "NOTIFICATION_SUBSCRIPTION_ENDED");
                new AsyncTaskLogin(username, password, this, this, false).execute();
                AppUtility.startLifeTimeServiceIfRequired(context);
            } else if (info.getN_type().equals("16")) {
                intent.putExtra("n_type", info.getN_type());
                // Logs out at once, but the notification below is still built and posted.
                AppUtility.syncAndLogout(context);

            } else {
                intent.putExtra("n_type", info.getN_type());
            }
            AppUtility.logChunked("Notification", "12___" + info.getMessage());
            // Every type that gets this far is also broadcast inside the app before the system
            // notification is built.
            sendGenericMsg(info);
            AppUtility.logChunked("Notification", "13___" + info.getMessage());

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Together these flags close any activities above an existing Dashboard and deliver
            // the intent to it instead of stacking a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The truncated current time gives each PendingIntent its own request code, so
            // FLAG_UPDATE_CURRENT does not overwrite the extras of notifications already shown.
            // FLAG_IMMUTABLE is required on Android 12 and later.
            int notificationId = (int) System.currentTimeMillis();
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, notificationId,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // This count is what the next message in onMessageReceived compares against to keep
            // counts from decreasing.
            prefs.putString(AppConstants.notificationCountKey, info.getCount());
            String notificationCountShared = prefs.getString(AppConstants.notificationCountKey, "");

            // If the count cannot be parsed, the error is swallowed and noty_id keeps its default
            // of 1.
            int noty_id = 001;
            try {
                if (!notificationCountShared.isEmpty()) {
                    noty_id = Integer.parseInt(notificationCountShared);
                }
            } catch (Exception e) {
            }

            String contentTitle = "Xemplar Drive";

            RemoteViews remoteView;

            // Android 12 (API level S) and later use the layout without the icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                remoteView = new RemoteViews(getApplicationContext().getPackageName(),
                        R.layout.general_notification_layout_without_icon);

            } else {
                remoteView = new RemoteViews(getApplicationContext().getPackageName(),
                        R.layout.general_notification_layout);
            }

            // Both sections of the shared layout are hidden, so only the general title and text
            // remain.
            remoteView.setViewVisibility(R.id.rlNotificationNotDriving, View.GONE);
            remoteView.setViewVisibility(R.id.rlNotificationPassenger, View.GONE);

            // The channel id "default" must match the channel created below, or Android 8 and
            // later will not show the notification.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "default")
                    .setSmallIcon(R.mipmap.new_small_notification_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(
                            context.getResources(), R.mipmap.ic_launcher_new))
                    .setPriority(1)
                    .setSound(defaultSoundUri)
                    .setContentTitle(contentTitle)
                    .setContentText(info.getMessage())
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .setBigContentTitle(contentTitle)
                            .bigText(info.getMessage()))
                    .setCustomContentView(remoteView)
                    .setCustomBigContentView(remoteView)
                    .setContentIntent(pendingIntent);

            notificationBuilder.setAutoCancel(true);

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            CharSequence name = "primary";
            String description = "This is for regular notifications";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String channelid = "default";

            // Creating a channel whose id already exists only updates its name and description, so
            // doing it for every message still leaves a single channel.
            NotificationChannel mChannel = new NotificationChannel(channelid, name, importance);
            mChannel.setDescription(description);
            mChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(mChannel);

            // The badge is updated only when a count is present. The count must then be numeric,
            // otherwise the outer catch skips notify.
            if (info.getCount() != null && !info.getCount().equals("") && !info.getCount().isEmpty()) {
                AppUtility.updateNotificationBadge(context, Integer.parseInt(info.getCount()));
            }

            Notification notification = notificationBuilder.build();
            remoteView.setTextViewText(R.id.tvGNText, info.getMessage());
            remoteView.setTextViewText(R.id.tvGNTitle, contentTitle);

            // Posting with the random ids means each message gets its own notification instead of
            // replacing the previous one.
            notificationManager.notify(ids, notification);

            AppUtility.logChunked("Notification", "14___" + info.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginTaskComplete(Context context, ResponseInfo response) {
        AppUtility.dismissProgressDialog();
        Log.e("loginresponse", "" + response.getResponse());
        if (AppUtility.isSuccessResponseWithMessage(response)) {
            try {
                PreferenceStore prefs = new PreferenceStore(context);
                AppState.userInfo = new UserSessionParser().parseLoginResponse(new JSONObject(response.getResponse()), context);
                prefs.putString(AppState.loginResponseKey, response.getResponse());
                prefs.putString(AppState.emailKey, AppState.userInfo.getEmail());
                prefs.putString(AppState.userIdKey, AppState.userInfo.getId() + "");
                AppState.userId = AppState.userInfo.getId();
                prefs.putString(PrefKeys.tokenKey, AppState.deviceToken);
                AppState.isLoggedIn = true;
                AppUtility.initServices(context);
                ArrayList<String> lastUserArraylist = new ArrayList<String>();
                int isdefault = 0;
                VehicleDetailsInfo vehicleDetailsInfoq = null;
                // Collects every vehicle name and remembers the last vehicle whose selected flag
                // is 1. For example, flags [0,1,1] pick the third vehicle.
                for (int i = 0; i < AppState.userInfo.getVehicleDetailsInfoArrayList().size(); i++) {
                    VehicleDetailsInfo vehicleDetailsInfo = AppState.userInfo.getVehicleDetailsInfoArrayList().get(i);
                    if (AppState.userInfo.getVehicleDetailsInfoArrayList().get(i).getIsVehicleSelcted() == 1) {
                        vehicleDetailsInfoq = AppState.userInfo.getVehicleDetailsInfoArrayList().get(i);
                        isdefault = 1;
                    }
                    lastUserArraylist.add(vehicleDetailsInfo.getVehicleName());
                }
                AsyncTaskAssignVehicle.AssignVehicleListener listener = new AsyncTaskAssignVehicle.AssignVehicleListener() {
                    @Override
                    public void onAssignSucceeded() {
                        ArrayList<LastTripInfo> lastInfos = AppState.lastTripInfoList;
                    }

                    @Override
                    public void onAssignFailed() {
                        AppUtility.getCurrentDateTimeFormatted();
                    }
                };
                // A vehicle is assigned only when one is flagged as selected. Otherwise the method
                // returns without starting an assignment.
                if (isdefault == 1) {
                    AsyncTaskAssignVehicle taskAssignVehicle = new AsyncTaskAssignVehicle(context,
                            "" + vehicleDetailsInfoq.getVehicleId(), "1", vehicleDetailsInfoq, listener);
                    taskAssignVehicle.execute();
                } else {
                    for (int i = 0; i < AppState.userInfo.getVehicleDetailsInfoArrayList().size(); i++) {
                        if (AppState.userInfo.getVehicleDetailsInfoArrayList().get(i).getLastuser_id() == AppState.userInfo.getId()) {
                            VehicleDetailsInfo vehicleDetailsInfo1 = AppState.userInfo.getVehicleDetailsInfoArrayList().get(i);
                            return;
                        }
                    }
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            if (response.getStatusCode() == 401) {
                AppUtility.handleSessionExpired(context, "GcmIntentService AsyncTaskLogin response");
            } else {
                if (response.getSuccessValue().equalsIgnoreCase("0")) {
                } else if (response.getSuccessValue().equalsIgnoreCase("2")) {
                }
            }
        }

    }

    public void sendGeofenceGetSilentNotification() {
        // Parses any cached geofence list first, then asks the server for a fresh one.
        setSavedGeofenceData();
        AppUtility.logChunked("Notification", "Silent Notifcation");
        GeofenceApi geofenceApi = new GeofenceApi();
        geofenceApi.fetch(this, false);
    }

    public void setSavedGeofenceData() {
        PreferenceStore preferences = new PreferenceStore(this);
        String geofenceListResponse = preferences.getString("geofencesave", "");
        // Wraps the cached JSON in a ResponseInfo with success value "1", so it goes through the
        // same parser that a server reply would.
        if (!geofenceListResponse.equals("")) {
            ResponseInfo responseInfo = new ResponseInfo();
            responseInfo.setSuccessValue("1");
            responseInfo.setResponse(geofenceListResponse);
            new GeofenceListParser().parseGeofenceList(responseInfo);
        }
    }

    public void sendClearTopNotification(Context context, String message, int id) {
    }

}
