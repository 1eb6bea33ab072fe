/*
 * Runs the home screen: it builds the tiles and a fixed menu from the stored user data, loads the
 * driving score from the server, and starts a session check when created. Public static flags
 * connect it to other screens: onResume rebuilds the tiles and fetches the score again when
 * prefrenceUpdated is set or isScoreRefrsh is cleared, and onStart and onStop keep
 * isAppInBackground current. A tile tap maps a configuration id to a screen, and a menu tap maps a
 * position to a screen or to logout. A notification type in the launching intent opens its screen,
 * both on creation and on a new intent.
 */
package com.garrilia.telematics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pathtrack.GoogleMapsActivity;
import com.garrilia.telematics.Fragments.BadgesMainFragment;
import com.garrilia.telematics.RoadSideAssistanceScreens.RoadSideAssistanceHomeScreen;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.TripSyncUtility;
import com.garrilia.telematics.adapters.DashboardRecyclerViewAdapter;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.httphandler.AsyncTaskLogout;
import com.garrilia.telematics.httphandler.AsyncTaskValidateSession;
import com.garrilia.telematics.model.DashboardDataModel;
import com.garrilia.telematics.model.DynamicDashBoardDTO;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.workorder.JobsHistory;
import com.xemplar.drive.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.AppState;
import app.api.ServiceUrls;
import app.telematics.json.DrivingDataParser;
import callbacks.ResponseCallback;
import listeners.ValidateSessionListener;
import prefs.PreferenceStore;

/**
 * The hub. It shows the user's driving score and one tile per enabled dashboard configuration
 * (DashboardRecyclerViewAdapter), plus a menu of the screens that have no tile, and logs out.
 */
public class Dashboard extends AppCompatActivity implements DashboardRecyclerViewAdapter.ItemClickListener, ValidateSessionListener<ResponseInfo> {

    public static final String tag = "Dashboard";
    /** Kept by each screen's onStart/onStop. */
    public static boolean isAppInBackground = true;
    /** Read by LastTrips: rows open their details only while this is set. */
    public static boolean tripDetailsshowhide = true;
    /** Set by UserPreferencesActivity after a preference change; the dashboard reloads. */
    public static boolean prefrenceUpdated = false;
    /** Cleared by screens that change trips (driver/passenger); the score is then fetched again. */
    public static boolean isScoreRefrsh = true;
    /**
     * logout() sets this at the start of each attempt, whether it then syncs first, logs out
     * directly or stops at the offline error.
     */
    public static boolean clickedLogout = false;
    /** The score request in flight; logout stops it (stopScoreLoader). */
    private static ApiRequestUtility.AsynTaskRequest scoreLoader;

    TextView tvDashboardScore, tvDashboardUserName;
    RecyclerView rvDashboardTiles;
    ArrayList<DashboardDataModel> menuEntries = new ArrayList<>();

    /**
     * Static, so code outside this activity can cancel the request without an instance; clearing
     * the field makes a second call do nothing.
     */
    public static void stopScoreLoader() {
        if (scoreLoader != null) {
            scoreLoader.cancel(true);
            scoreLoader = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        tvDashboardScore = findViewById(R.id.tvDashboardScore);
        tvDashboardUserName = findViewById(R.id.tvDashboardUserName);
        rvDashboardTiles = findViewById(R.id.rvDashboardTiles);
        AppUtility.loadUserData(this);
        AppUtility.loadServerData(this);
        // The tiles and the score are shown first from the stored user data loaded above; getScore
        // then replaces the score with the server's figure when it answers.
        setTiles();
        setMenu();
        getScore();
        new AsyncTaskValidateSession(this, AppState.userEmail, null, this).execute();
        AppUtility.startLifeTimeServiceIfRequired(this);
        // Handles a notification that launched the activity; later ones arrive through
        // onNewIntent.
        openNotificationScreen(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openNotificationScreen(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, before this screen counts as being in the foreground.
        AppUtility.logoutIfFlagged(this);
        isAppInBackground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failed score request leaves isScoreRefrsh false, so each resume tries again until one
        // request succeeds; prefrenceUpdated is cleared first, so one change causes one reload.
        if (prefrenceUpdated || !isScoreRefrsh) {
            prefrenceUpdated = false;
            setTiles();
            getScore();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isAppInBackground = true;
    }

    /** Tiles for the configurations the adapter draws (2, 3, 5-12) whose value is not 0. */
    void setTiles() {
        ArrayList<DynamicDashBoardDTO> tiles = new ArrayList<>();
        if (AppState.userInfo != null && AppState.userInfo.getDynamicaDashboardlist() != null) {
            for (DynamicDashBoardDTO dto : AppState.userInfo.getDynamicaDashboardlist()) {
                int id = dto.getOrg_configuration_id();
                // Configurations 1 and 4 and anything above 12 never get a tile, and a value of 0
                // turns a configuration off; for example, id 4 with value 1 and id 7 with value 0
                // are both dropped, so onItemClick only sees ids it can map.
                if (dto.getOrg_configuration_value() != 0 && (id == 2 || id == 3 || (id >= 5 && id <= 12))) {
                    tiles.add(dto);
                }
            }
            tvDashboardUserName.setText(AppState.userInfo.getName());
            tvDashboardScore.setText(String.valueOf(AppState.userInfo.getUser_driving_score()));
        }
        // Two tiles per row; a new adapter is set on each call, so a reload shows exactly the
        // current list.
        rvDashboardTiles.setLayoutManager(new GridLayoutManager(this, 2));
        rvDashboardTiles.setAdapter(new DashboardRecyclerViewAdapter(this, tiles, this));
    }

    @Override
    public void onItemClick(DynamicDashBoardDTO item) {
        Class<?> screen;
        switch (item.getOrg_configuration_id()) {
            case 2: screen = DrivingData.class; break;
            case 3: screen = LastTrips.class; break;
            case 5: screen = FamilySafetyHomeScreen.class; break;
            case 6: screen = JobsHistory.class; break;
            case 7: screen = SafetyCampaignsActivity.class; break;
            case 8: screen = FNOLActivity.class; break;
            case 9: screen = RoadSideAssistanceHomeScreen.class; break;
            case 10: screen = GoogleMapsActivity.class; break;
            case 11: screen = LogBookSessionListActivity.class; break;
            case 12: screen = TrafficCondition.class; break;
            default: return;
        }
        Intent intent = new Intent(this, screen);
        if (screen == SafetyCampaignsActivity.class) {
            intent.putExtra("HeaderName", getString(R.string.safety_campaigns));
        }
        startActivity(intent);
    }

    /** Screens without a tile, each a DashboardDataModel whose featureID is its position. */
    void setMenu() {
        int[] labels = {R.string.dashboard_menu_suggestions, R.string.dashboard_menu_notifications,
                R.string.dashboard_menu_offers, R.string.dashboard_menu_badges, R.string.dashboard_menu_policy,
                R.string.dashboard_menu_profile, R.string.dashboard_menu_coverage, R.string.dashboard_menu_coverage_info,
                R.string.dashboard_menu_switch_vehicle, R.string.dashboard_menu_disclaimer,
                R.string.dashboard_menu_settings, R.string.dashboard_menu_logout};
        ArrayList<String> texts = new ArrayList<>();
        menuEntries.clear();
        for (int i = 0; i < labels.length; i++) {
            // featureID equals the label's index, which openMenuEntry uses to index its screen
            // array; texts is built in the same order, so a tapped row position finds its entry.
            menuEntries.add(new DashboardDataModel(getString(labels[i]), 0, null, i));
            texts.add(getString(labels[i]));
        }
        ListView lvDashboardMenu = findViewById(R.id.lvDashboardMenu);
        lvDashboardMenu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
        lvDashboardMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMenuEntry(menuEntries.get(position).featureID);
            }
        });
    }

    void openMenuEntry(int featureID) {
        Class<?>[] screens = {DrivingSuggestions.class, Notifications.class, Discount.class,
                BadgesMainFragment.class, MyPolicy.class, ProfileScreen.class, CoverageDetailsActivity.class,
                CoverageStaticScreen.class, SwitchVehicleActivity.class, Disclaimer.class, Settings.class};
        // The screen array is one entry shorter than the labels, so only the last menu entry
        // (index 11) falls through to logout; both arrays must stay in the same order, for example
        // index 5 is the profile label and ProfileScreen.
        if (featureID < screens.length) {
            startActivity(new Intent(this, screens[featureID]));
        } else {
            logout();
        }
    }

    /**
     * AsyncTaskLogout signs out, clears the data and opens LoginScreen. With trips still to upload,
     * AppUtility.syncAndLogout syncs them first and logs out once they are sent.
     */
    void logout() {
        clickedLogout = true;
        if (TripSyncUtility.isSyncRequired(this)) {
            // Stored before the sync starts, so the logout request is recorded while trips are
            // still uploading.
            new PreferenceStore(this).putString("handlePendinglogout", "logoutRequiredClicked");
            AppUtility.syncAndLogout(this);
        } else if (AppUtility.isInternetAvailable(this)) {
            new AsyncTaskLogout(this, true).execute();
        } else {
            // Offline with nothing to sync, the user stays logged in and only sees the error.
            AppUtility.showErrorDialog(getString(R.string.general_internet_not_available_text), this);
        }
    }

    /** Same request as DrivingData's score for the whole period. */
    void getScore() {
        if (!AppUtility.isInternetAvailable(this)) return;
        // drivingStatsUrl is a shared static that this method rewrites; the contains check adds
        // the base URL only once, so repeated calls do not produce the base followed by the base
        // again.
        if (!ServiceUrls.drivingStatsUrl.contains(ServiceUrls.baseUrl)) {
            ServiceUrls.drivingStatsUrl = ServiceUrls.baseUrl + ServiceUrls.drivingStatsUrl;
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("days", "All");
        parameters.put("userId", "" + AppState.userId);
        // Kept in the static field so stopScoreLoader can cancel it; each call replaces the
        // reference with the newest request.
        scoreLoader = new ApiRequestUtility(this).requestAndReturn(ServiceUrls.drivingStatsUrl, null, parameters, false, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseInfo response) {
                // Set only on success, which ends the retries in onResume.
                isScoreRefrsh = true;
                tvDashboardScore.setText(String.valueOf(DrivingDataParser.parseDrivingScore(response.getResponse(), Dashboard.this).getScore()));
            }

            @Override
            public void onFailure(ResponseInfo response) {
                // A failure is only logged, and the score on screen keeps its last value.
                AppUtility.logChunked(tag, "score request failed " + response.getStatusCode());
            }
        }, false);
    }

    /** A session the server no longer knows (403) ends like an expired one: back to login. */
    @Override
    public void onTaskComplete(android.content.Context context, ResponseInfo result) {
        // Other status codes and a null result are ignored.
        if (result != null && result.getStatusCode() == 403) AppUtility.handleSessionExpired(this, "Dashboard session check");
    }

    /** A tapped push notification (GcmIntentService) opens the screen of its type. */
    void openNotificationScreen(Intent intent) {
        String type = intent.getStringExtra("notificationtype");
        if (type == null) return;
        // Type "1" opens DrivingSuggestions, "2" opens Discount, "17" opens LastTrips, and any
        // other value opens Notifications; an intent without the extra opens nothing.
        Class<?> screen = type.equals("1") ? DrivingSuggestions.class : type.equals("2") ? Discount.class
                : type.equals("17") ? LastTrips.class : Notifications.class;
        Intent next = new Intent(this, screen);
        // All extras of the notification intent are passed on to the screen being opened.
        next.putExtras(intent);
        startActivity(next);
    }
}
