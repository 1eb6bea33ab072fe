/*
 * Launch screen that decides where the app goes after a short splash. onCreate makes the window
 * fullscreen, clears the launch flags and initializes the utility layer. Each onStart builds a
 * preference store and runs startAppFlow, which shows the layout, schedules the splash timer,
 * reads any deep-link query into the static share fields and starts a Flurry session. About two
 * seconds later the timer tick runs setSavedLoginInfo on the UI thread, which reads the stored
 * version, profile, vehicle, session and agreement values and starts the data transformation
 * screen, the dashboard, the guide tour or the login screen.
 */
package com.garrilia.telematics;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.example.pathtrack.AppConstants;
import com.example.pathtrack.PreferenceStore;
import com.flurry.android.FlurryAgent;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiClient;
import com.xemplar.drive.R;

import app.api.AppState;
import app.api.PrefKeys;
import app.telematics.json.UserSessionParser;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * The value after "=" in the launch link's query, filled by ifShareIdFromLink and handed to
     * TripDetails when a shared trip is opened.
     */
    public static String linkedshareId;
    /**
     * Both static flags are set true by startAppFlow, then overwritten by ifShareIdFromLink;
     * setSavedLoginInfo reads isTripShared when it routes.
     */
    public static boolean isTripShared;
    public static boolean isLaunchScreen;
    /* Progress Dialog type */
    public static final int progress_bar_type = 0;
    private ProgressDialog pDialog;
    prefs.PreferenceStore sharedPrefUtility;
    /**
     * Created once by startSplash and cancelled in onDestroy; while it is non-null, later onStart
     * calls do not schedule the splash again.
     */
    private Timer idleTimer = null;
    /**
     * The pending splash task, cleared when the first tick runs so that later ticks stop.
     */
    private TimerTask idleSchedule;


    /**
     * Queries daily usage stats from time 0 to now; an empty list gives false and any entry gives
     * true.
     */
    @TargetApi(21)
    public boolean doIHavePermission() {
        UsageStatsManager usm = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, time);
        if (appList.isEmpty()) {
            return false;
        } else
            return true;
    }

    /**
     * Splits the launch URI's query on "=": for a query "a=xyz", paramName is "a" and
     * linkedshareId is "xyz". A name equal to AppConstants.sharedTripParam, ignoring case, marks a
     * shared trip; any other name marks a launch screen. With no URI, both flags are cleared. A
     * query that throws, such as a null query or one without "=" that leaves index 1 missing, also
     * clears both. Returns isLaunchScreen.
     */
    boolean ifShareIdFromLink() {
        try {
            Uri linkUri = getIntent().getData();
            if (linkUri != null) {
                String query = linkUri.getQuery();
                String[] sharedTripArr = query.split("=");
                linkedshareId = sharedTripArr[1];
                String paramName = sharedTripArr[0];
                if (paramName.equalsIgnoreCase(AppConstants.sharedTripParam)) {
                    isTripShared = true;
                    isLaunchScreen = false;
                } else {
                    isTripShared = false;
                    isLaunchScreen = true;
                }
            } else {
                isTripShared = false;
                isLaunchScreen = false;
            }
        } catch (Exception e) {
            isTripShared = false;
            isLaunchScreen = false;
            e.printStackTrace();
        }
        return isLaunchScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both launch flags are reset on every creation of this screen.
        PrefKeys.launchFlag = false;
        AppState.launchFlag = false;
        AppUtility.initialize(MainActivity.this);
        AppUtility.writeLog(false, this, "Fresh app launch");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtility.setAppState(this, 0);
        // Reapplies the language-only locale on every resume.
        setDefaultLocale();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new preference store is built on each start, before startAppFlow runs.
        sharedPrefUtility = new prefs.PreferenceStore(this);
        startAppFlow();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Marks the app as backgrounded for Dashboard whenever this screen stops.
        Dashboard.isAppInBackground = true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer drops any pending tick, so setSavedLoginInfo does not run after the
        // activity is destroyed.
        if (idleTimer != null) {
            idleTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the default locale from its language alone and applies it to the base context's
     * resources; a default of en_US, for example, becomes plain "en" and loses the country.
     */
    void setDefaultLocale() {
        String curLangCode = Locale.getDefault().getLanguage();
        Locale locale = new Locale(curLangCode);
        Locale.setDefault(locale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Routes the user from stored preferences. Stored version "7" is decided by the migration flag
     * alone. Otherwise the profile and vehicle values choose between transformation, a fresh login
     * or restoring the saved session.
     */
    void setSavedLoginInfo() {
        prefs.PreferenceStore sharedPref = new prefs.PreferenceStore(MainActivity.this);
        PreferenceStore prefs = new PreferenceStore(MainActivity.this);
        String currentVersion = sharedPref.getString(PrefKeys.currentVersionKey, "");
        // Stays false until the fresh-login branch below sets it to true.
        boolean dataAlreadyUpdated = sharedPref.getBoolean(app.api.AppConstants.ENCRYPTION_MIGRATED_KEY, false);
        AppUtility.logDebug("LocalCacheEncryption", "dataAlreadyUpdated  " + dataAlreadyUpdated);
        try {
            String profileInfo = sharedPref.getString(AppState.profileInfoKey, "");
            String vehicleIdCheck = sharedPref.getString("vehicleId", "");

            AppUtility.prepareSession(MainActivity.this);

            // With version "7", an unmigrated store goes to DataTransformationActivity and a
            // migrated one goes to Dashboard; profile and vehicle values are not checked here.
            if (currentVersion.equals("7")) {
                if (!dataAlreadyUpdated) {
                    AppUtility.writeLog( false, MainActivity.this, "Moving to dataTransformation Activity");
                    Intent transformActIntent = new Intent(MainActivity.this, DataTransformationActivity.class);
                    startActivity(transformActIntent);
                    this.finish();
                } else {
                    Intent intent = new Intent(MainActivity.this, Dashboard.class);
                    startActivity(intent);
                    this.finish();
                }
            } else {

                AppUtility.writeLog( true, this, "profileInfo : "+ profileInfo);
                AppUtility.writeLog( true, this, "vehicleIdCheck : "+ vehicleIdCheck);

                // Branch order: profile and vehicle both present but unmigrated goes to
                // transformation; either one empty goes to a fresh login; both present and
                // migrated restores the session below.
                if (profileInfo != null && !profileInfo.equalsIgnoreCase("") && !vehicleIdCheck.equalsIgnoreCase("") && !dataAlreadyUpdated) {
                    AppUtility.writeLog( true, MainActivity.this, "Moving to dataTransformation Activity");
                    Intent transformActIntent = new Intent(MainActivity.this, DataTransformationActivity.class);
                    startActivity(transformActIntent);
                    this.finish();
                } else if (profileInfo == null || profileInfo.equalsIgnoreCase("") || vehicleIdCheck.equalsIgnoreCase("")) {
                    // The device token stored before the switch is written again in the encrypted mode.
                    String deviceToken = sharedPref.getString(AppState.deviceTokenKey, "");
                    // Marking migration done means a later launch with a saved profile and vehicle
                    // skips transformation and restores the session instead.
                    sharedPref.putBoolean(app.api.AppConstants.ENCRYPTION_MIGRATED_KEY, true);
                    sharedPref.putString(AppState.deviceTokenKey, deviceToken);
                    // The fresh-launch flag is set in the second preference store before moving to
                    // login.
                    prefs.setBooleanPref(AppConstants.freshLaunchKey, true);
                    AppUtility.writeLog( false, MainActivity.this, "Main Activity move to login screen");
                    AppUtility.moveToLoginScreen(MainActivity.this, "Main Activity move to Main screen for fresh launch");

                } else {
                    // Building the profile from stored JSON can throw. The outer catch then
                    // prints the error and moves to the login screen.
                    AppState.userInfo = new UserSessionParser().parseLoginResponse(new JSONObject(profileInfo), this);
                    AppState.userId = AppState.userInfo.getId();
                    // An empty stored session id sends the user to login further down, even when
                    // the agreement is signed.
                    AppState.sessionId = sharedPref.getString(PrefKeys.sessionIdKey, "");
                    // only record whether a session token exists, never the token itself
                    AppUtility.writeLog( false, MainActivity.this, "GlobalData.sessionId set: " + !"".equals(AppState.sessionId));
                    boolean isAgreementSigned = sharedPref.getBoolean(PackageConfig.agreementKey, false);
                    AppUtility.writeLog( true, this, "isAgreementSigned : "+ isAgreementSigned);
                    if (isAgreementSigned) {
                        // The stored vehicle id is copied into ApiClient before the landing screen
                        // starts.
                        ApiClient.vehicleId = sharedPref.getString("vehicleId", "");
                        if (AppState.sessionId.equalsIgnoreCase("")) {
                            isTripShared = false;
                            isLaunchScreen = false;
                            AppUtility.writeLog( false, MainActivity.this, "Main Activity move to login screen bcoz no session");
                            AppUtility.moveToLoginScreen(this, "Moving to login screen because there is no session id");
                        } else {
                            try {
                                // The guide-tour flag held by the application picks Dashboard when
                                // the tour has been shown and GuideTour when it has not.
                                if (((ApplicationClass) getApplication()).gettourshown()) {
                                    Intent dashboardIntent = new Intent(MainActivity.this, Dashboard.class);
                                    startActivity(dashboardIntent);
                                    this.finish();
                                } else {
                                    Intent guidetourIntent = new Intent(MainActivity.this, GuideTour.class);
                                    startActivity(guidetourIntent);
                                    this.finish();
                                }
                                // A shared-trip link opens the trip viewer over the landing screen.
                                if (isTripShared) {
                                    // TripDetails reads the trip id from its static field, so it
                                    // is set before the activity starts; an exception here is
                                    // printed and nothing else runs.
                                    com.example.pathtrack.TripDetails.tripId = linkedshareId;
                                    startActivity(new Intent(MainActivity.this, com.example.pathtrack.TripDetails.class));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Clearing the stored session and profile means the next launch takes the
                        // fresh-login branch.
                        MainActivity.isTripShared = false;
                        MainActivity.isLaunchScreen = false;
                        sharedPref.putString(PrefKeys.sessionIdKey, "");
                        sharedPref.putString(AppState.profileInfoKey, "");
                        AppUtility.moveToLoginScreen(MainActivity.this, "Main Activity move to Main screen because isAgreementSigned value is false");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.moveToLoginScreen(MainActivity.this, "Main Activity move to login screen because stored login info could not be read");
        }
    }

    /**
     * Both flags start as true, then ifShareIdFromLink overwrites them after startSplash has
     * scheduled the timer. The first tick comes 2000 ms later, so the link values are in place
     * before setSavedLoginInfo reads them. An exception skips the remaining steps.
     */
    void startAppFlow() {
        try {
            isLaunchScreen=true;
            isTripShared=true;
            setContentView(R.layout.activity_main);
            AppUtility.setupLayout(this);
            startSplash();
            ifShareIdFromLink();
            // Flurry is built with logging on, and a session is started for this activity.
            new FlurryAgent.Builder().withLogEnabled(true).build(this, "YOUR_FLURRY_API_KEY");
            FlurryAgent.onStartSession(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void startSplash() {
        try {

            if (idleTimer == null) {
                idleTimer = new Timer();
                // The tick cancels the repeating task before routing, so once it runs no further
                // ticks are scheduled.
                final Runnable Timer_Tick = new Runnable() {
                    public void run() {
                        if (idleSchedule != null) {
                            idleSchedule.cancel();
                            idleSchedule = null;
                        }
                        setSavedLoginInfo();
                    }
                };
                // Drops any leftover task before a new one is created in its place.
                if (idleSchedule != null) {
                    idleSchedule.cancel();
                    idleSchedule = null;
                }

                idleSchedule = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, so routing is posted to the UI
                        // thread, where activities are started and views are touched.
                        runOnUiThread(Timer_Tick);
                    }
                };
                // The first run comes after 2000 ms and the period is 1000 ms, but the tick's
                // cancel stops the repeats.
                idleTimer.schedule(idleSchedule, 2000, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For id progress_bar_type (0), builds a non-cancellable horizontal dialog with range 0 to 100
     * and the downloading message, shown at once; any other id returns null.
     */
    @Override
    protected ProgressDialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(MainActivity.this, R.style.AppCompatAlertDialogStyle);
                pDialog.setMessage(getString(R.string.downloading_vmlip));
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(false);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

}
