/*
 * Shows a user's driving score, five event-category percentages as arc gauges, total distance and
 * a score-history chart in a WebView. onCreate binds the views and then calls getOverallData. When
 * online, that method starts a settings request (shown by showScoreAndPercentage) and a statistics
 * request (fed to the chart page). When offline, it reuses the settings JSON cached in
 * PreferenceStore, or shows an alert that closes the screen. showScoreAndPercentage also stores a
 * suggestion message per category, which the category rows show in CustomizeAlertDialog. The chart
 * page reads its data back through the loadData and loadline JavaScript bridge methods.
 */
package com.garrilia.telematics;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.api.AppState;
import app.api.ServiceUrls;
import app.telematics.json.DrivingDataParser;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.DrivingInfoSettings;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import callbacks.ResponseCallback;
import callbacks.RetryCallback;
import prefs.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONObject;

import prime.pekin.arcprogress.ArcProgress;

/**
 * Handles clicks for the back arrow and the five category rows itself; the info icon and guide
 * overlay have their own anonymous listeners.
 */
public class DrivingData extends BaseActivity implements View.OnClickListener {
    public static int RAW_FILE_COMPUTATION_TIME_DIFF = 120;
    ImageView ivInfo, ivScoreIndicator;
    ImageView iv_backarrow;
    RelativeLayout drivingStatsGuide;
    ArcProgress rapid_acc_progress, rapid_acc_progress1;
    ArcProgress hard_break_progress, hard_break_progress1;
    ArcProgress dangerous_maneuvers_progress, dangerous_maneuvers_progress1;
    ArcProgress speed_violation_progress, speed_violation_progress1;
    ArcProgress distracted_driving_progress, distracted_driving_progress1;
    private RelativeLayout rlSpeedViolation, rlDistractedDriving, rlDangerousManeuvers, rlHardBreak, rlRapidAcc;
    TextView tvUserScore, tvUserTravelledDistance, tvStatsDuration, tvDrivingStatsDuration, tvTravelledDistanceLabel, tvUserTravelledDistanceUnits;
    private TextView tvdrivinghabits;
    /**
     * Per-category suggestion texts that showScoreAndPercentage fills from the response's
     * suggestion list; they stay null until a settings response or cached settings have been
     * shown.
     */
    private String unSafeManeuver_msg, hard_Braking_msg, rapid_Acceleration_msg, speeding_msg, phone_Usage_msg;
    private CustomizeAlertDialog customizeDialog;
    RelativeLayout rlDrivingStatsLayoutContainer;
    LinearLayout llDsHeaderOverlay, llProgressArcsLayout;
    private RadioButton radioAll, radio30Days, radio60Days;
    final String DATE_FORMAT_DAYDMY = "EE dd MMMM,yyyy";
    final String DATE_FORMAT_YMD_HM = "yyyy-MM-dd HH:mm";
    /**
     * Metres-to-miles factor: 1609 m × 0.000621371 ≈ 1.0 mile.
     */
    double METER_TO_MILES = 0.000621371;
    /**
     * Minutes-to-hours factor, roughly 1/60: 90 min × 0.0166667 ≈ 1.5 h.
     */
    double MIN_TO_HR = 0.0166667;
    /**
     * Keeps noInternetMessage from stacking a second alert; it is cleared only when the alert's OK
     * button is pressed.
     */
    boolean isNoInternetDialogShowing = false;
    WebView wvScoreChart;
    double DRIVING_SCORE = 0;
    /**
     * JSON text of the score-history object; the chart page reads it through loadData, and it is
     * empty until a statistics response arrives.
     */
    String scoreStatisticsGraphData = "";
    /**
     * Value the chart page reads through loadline; empty until a statistics response arrives.
     */
    String bookDrivingScore = "";
    /**
     * The float literal is widened to double, so the stored value is the float nearest 0.2 rather
     * than exactly 0.2.
     */
    public static double MINIMUM_DISPLAY_DISTANCE = 0.2f;
    private String popUpSuggessionMsg;

    /**
     * Created in the CustomizeAlertDialog constructor and recoloured by its setTitle(int, ...), so
     * the colours persist between dialog shows until another category replaces them.
     */
    private GradientDrawable dialogBackground, gdtext;

    /**
     * Must run after findViewIds, because every listener here dereferences view fields that
     * findViewIds assigns.
     */
    private void setOnClicks() {
        iv_backarrow.setOnClickListener(this);
        ivInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The info icon swaps the arc gauges for the guide layout and shows the header
                // overlay.
                drivingStatsGuide.setVisibility(View.VISIBLE);
                llProgressArcsLayout.setVisibility(View.INVISIBLE);
                llDsHeaderOverlay.setVisibility(View.VISIBLE);
            }
        });
        drivingStatsGuide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the guide restores the gauges; this and the overlay's listener below set
                // the same three visibilities.
                drivingStatsGuide.setVisibility(View.INVISIBLE);
                llProgressArcsLayout.setVisibility(View.VISIBLE);
                llDsHeaderOverlay.setVisibility(View.INVISIBLE);
            }
        });
        llDsHeaderOverlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                drivingStatsGuide.setVisibility(View.INVISIBLE);
                llProgressArcsLayout.setVisibility(View.VISIBLE);
                llDsHeaderOverlay.setVisibility(View.INVISIBLE);

            }
        });
    }

    /**
     * Parses a settings response into DrivingInfoSettings and hands it straight to
     * showScoreAndPercentage; online responses and cached settings both use this parser.
     */
    public void displayDrivingScore(String response) {
        DrivingInfoSettings drivinginfo = DrivingDataParser.parseDrivingSettings(response);
        showScoreAndPercentage(drivinginfo);
    }

    /**
     * Reads a statistics response and loads the chart page; any failure, including a missing
     * userBasedScore (optJSONObject then yields null) or a missing xAxisTickArray, is caught and
     * printed, leaving the chart unloaded.
     */
    public void displayDrivingScoreStats(String response) {
        try {
            JSONObject reponseObj = new JSONObject(response);

            JSONObject userBasedScore = reponseObj.optJSONObject("userBasedScore");
            String dateRange = reponseObj.optString("range");
            // optString yields an empty string when the key is absent, so loadline then returns
            // "".
            bookDrivingScore = reponseObj.optString("book_driving_score");

            JSONArray dateArray = userBasedScore.getJSONArray("xAxisTickArray");
            if (dateArray != null && dateArray.length() > 0) {
                String mostRecentDate = dateArray.getString(0);
                String earlyDate = dateArray.getString(dateArray.length() - 1);

                DateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date mostRecentDateObj = date.parse(mostRecentDate);
                Date earlyDateObj = date.parse(earlyDate);

                String firstDate = (String) android.text.format.DateFormat.format("MMM dd, yyyy", mostRecentDateObj);
                String lastDate = (String) android.text.format.DateFormat.format("MMM dd, yyyy", earlyDateObj);
            }
            // The server-supplied range text is shown as-is as the stats duration.
            tvDrivingStatsDuration.setText(dateRange);
            // Must be assigned before the page loads, because the page pulls this string through
            // loadData rather than receiving it.
            scoreStatisticsGraphData = userBasedScore.toString();
            wvScoreChart.loadUrl("file:///android_asset/scorechart/index.html");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline fallback: an empty string from the store means no settings were cached, so the
     * screen can only show the closing alert. No chart data is requested in this path.
     */
    void displayOffLineDrivingScore() {
        PreferenceStore store = new PreferenceStore(this);
        String offSettings = store.getString(AppState.drivingSettingsPrefKey, "");
        if (!offSettings.equals("")) {
            DrivingInfoSettings drivinginfo = DrivingDataParser.parseDrivingSettings(offSettings);
            showScoreAndPercentage(drivinginfo);
        } else {
            noInternetMessage();
        }
    }

    /**
     * Views come from three places: the inflated stats layout, the activity's own content view,
     * and the guide layout nested inside the stats layout.
     */
    public void findViewIds() {
        rlDrivingStatsLayoutContainer = (RelativeLayout) findViewById(R.id.rlDrivingStatsLayoutContainer);
        // With attachToRoot true, inflate returns the container rather than the inflated child, so
        // the lookups below search the whole container subtree.
        View rlStatisticsLayout = getLayoutInflater().inflate(R.layout.driving_stats_layout, rlDrivingStatsLayoutContainer, true);
        rapid_acc_progress = (ArcProgress) rlStatisticsLayout.findViewById(R.id.rapid_acc_progress);
        hard_break_progress = (ArcProgress) rlStatisticsLayout.findViewById(R.id.hard_break_progress);
        dangerous_maneuvers_progress = (ArcProgress) rlStatisticsLayout.findViewById(R.id.dangerous_maneuvers_progress);
        speed_violation_progress = (ArcProgress) rlStatisticsLayout.findViewById(R.id.speed_violation_progress);
        distracted_driving_progress = (ArcProgress) rlStatisticsLayout.findViewById(R.id.distracted_driving_progress);
        tvUserScore = (TextView) rlStatisticsLayout.findViewById(R.id.tvUserScore);
        tvdrivinghabits = (TextView) rlStatisticsLayout.findViewById(R.id.tvdrivinghabits);
        tvUserTravelledDistance = (TextView) rlStatisticsLayout.findViewById(R.id.tvUserTravelledDistance);
        tvUserTravelledDistanceUnits = (TextView) rlStatisticsLayout.findViewById(R.id.tvUserTravelledDistanceUnits);
        ivScoreIndicator = (ImageView) rlStatisticsLayout.findViewById(R.id.ivScoreIndicator);
        tvDrivingStatsDuration = (TextView) rlStatisticsLayout.findViewById(R.id.tvDrivingStatsDuration);
        tvStatsDuration = (TextView) rlStatisticsLayout.findViewById(R.id.tvStatsDuration);
        tvTravelledDistanceLabel = (TextView) rlStatisticsLayout.findViewById(R.id.tvTravelledDistanceLabel);

        String distanceText = getString(R.string.driving_stats_distance_travelled_label);
        // The label resource is shown upper-cased regardless of how it is written.
        tvTravelledDistanceLabel.setText(distanceText.toUpperCase());

        drivingStatsGuide = (RelativeLayout) rlStatisticsLayout.findViewById(R.id.drivingStatsGuide);
        wvScoreChart = (WebView) rlStatisticsLayout.findViewById(R.id.wvScoreChart);
        iv_backarrow = (ImageView) findViewById(R.id.iv_backarrow);
        ivInfo = (ImageView) findViewById(R.id.ivInfo);
        llProgressArcsLayout = (LinearLayout) findViewById(R.id.llProgressArcsLayout);
        llDsHeaderOverlay = (LinearLayout) findViewById(R.id.llDsHeaderOverlay);
        radioAll = (RadioButton) findViewById(R.id.radioB_All);
        radio60Days = (RadioButton) findViewById(R.id.radioB_60days);
        radio30Days = (RadioButton) findViewById(R.id.radioB_30days);
        // All three radio buttons start in the medium font; onRadioButtonClicked later switches
        // the selected one to bold.
        radioAll.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf"));
        radio30Days.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf"));
        radio60Days.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf"));
        // The guide holds a second set of gauges (suffix 1); showScoreAndPercentage writes the
        // same values to both sets so the guide matches the main view.
        rapid_acc_progress1 = (ArcProgress) drivingStatsGuide.findViewById(R.id.rapid_acc_progress1);
        hard_break_progress1 = (ArcProgress) drivingStatsGuide.findViewById(R.id.hard_break_progress1);
        dangerous_maneuvers_progress1 = (ArcProgress) drivingStatsGuide.findViewById(R.id.dangerous_maneuvers_progress1);
        speed_violation_progress1 = (ArcProgress) drivingStatsGuide.findViewById(R.id.speed_violation_progress1);
        distracted_driving_progress1 = (ArcProgress) drivingStatsGuide.findViewById(R.id.distracted_driving_progress1);

        rlDangerousManeuvers = (RelativeLayout) findViewById(R.id.rlDangerousManeuvers);
        rlSpeedViolation = (RelativeLayout) findViewById(R.id.rlSpeedViolation);
        rlDistractedDriving = (RelativeLayout) findViewById(R.id.rlDistractedDriving);
        rlHardBreak = (RelativeLayout) findViewById(R.id.rlHardBreak);
        rlRapidAcc = (RelativeLayout) findViewById(R.id.rlRapidAcc);
        // The five rows route to this activity's onClick, which chooses the dialog text and style.
        rlDangerousManeuvers.setOnClickListener(this);
        rlSpeedViolation.setOnClickListener(this);
        rlDistractedDriving.setOnClickListener(this);
        rlHardBreak.setOnClickListener(this);
        rlRapidAcc.setOnClickListener(this);

    }

    /**
     * Requests driving settings for one period ("All", "previousMonth" or "currentMonth" in this
     * file); on success the response is parsed and shown, and on failure a retry dialog is
     * offered.
     */
    public void getDrivingData(String periodType) {

        final ApiRequestUtility request = new ApiRequestUtility(this);
        // Prefixes the base URL onto the shared static only once: after the first call the
        // contains check finds the base URL and skips the concatenation.
        if (!ServiceUrls.drivingStatsUrl.contains(ServiceUrls.baseUrl)) {
            ServiceUrls.drivingStatsUrl = ServiceUrls.baseUrl + ServiceUrls.drivingStatsUrl;
        }
        HashMap<String, String> paramaeters = new HashMap<>();
        paramaeters.put("days", periodType);
        paramaeters.put("userId", "" + AppState.userId);
        // The parameter map goes in the fourth argument here, whereas getDrivingScoreStats passes
        // its map in the second.
        request.requestAndReturn(ServiceUrls.drivingStatsUrl, null, paramaeters, false, new ResponseCallback() {

            @Override
            public void onSuccess(ResponseInfo response) {
                String resposeVlaue = response.getResponse();
                displayDrivingScore(resposeVlaue);

            }

            @Override
            public void onFailure(ResponseInfo response) {
                AppUtility.showRetryDialog(DrivingData.this, new RetryCallback() {
                    @Override
                    public void onRetry() {
                        // Retry asks again for the same period that was requested before.
                        getDrivingData(periodType);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the retry closes the whole screen, not just this request.
                        finish();
                    }
                });

            }
        }, true);

    }

    /**
     * Requests score-history statistics for the current user; a successful response is handed to
     * displayDrivingScoreStats, which stores it and loads the chart page.
     */
    public void getDrivingScoreStats() {

        final ApiRequestUtility requestHelper = new ApiRequestUtility(this);

        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("userId", String.valueOf(AppState.userInfo.getId()));
        // Asks for four years of history.
        parameters.put("numberOfYears", "4");

        requestHelper.requestAndReturn(ServiceUrls.drivingScoreStatisticsUrl, parameters, null, false,
                new ResponseCallback() {

                    @Override
                    public void onSuccess(ResponseInfo response) {
                        String resposeVlaue = response.getResponse();
                        displayDrivingScoreStats(resposeVlaue);

                    }

                    @Override
                    public void onFailure(ResponseInfo response) {
                        AppUtility.showRetryDialog(DrivingData.this, new RetryCallback() {
                            @Override
                            public void onRetry() {
                                // Retry repeats the identical request, since the parameters never
                                // change.
                                getDrivingScoreStats();
                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        });
                    }
                }, false);

    }

    /**
     * Both online requests start independently and update different views (score area and chart),
     * so their order of completion does not matter.
     */
    public void getOverallData() {

        if (AppUtility.isInternetAvailable(this)) {
            AppUtility.logDebug(false, this, "Driving data screen in online mode ");
            getDrivingData("All");
            getDrivingScoreStats();
        } else {
            AppUtility.logDebug(false, this, "Driving data screen in offline mode ");
            displayOffLineDrivingScore();
        }
    }

    @SuppressLint("JavascriptInterface")
    public void initDrivingScoreGraph() {

        // Turns off remote debugging for every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(false);
        wvScoreChart.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity to page scripts as the object "android"; only the
        // @JavascriptInterface methods below can be called from the page.
        wvScoreChart.addJavascriptInterface(this, "android");
        wvScoreChart.requestFocusFromTouch();
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing URLs
        // to another app.
        wvScoreChart.setWebViewClient(new WebViewClient());
        wvScoreChart.setWebChromeClient(new WebChromeClient());
        // Zero alpha makes the WebView transparent so the layout behind the chart shows through.
        wvScoreChart.setBackgroundColor(0x00000000);
    }

    /**
     * Called by the chart page on the WebView's JavaScript thread, not the main thread; it returns
     * whatever displayDrivingScoreStats last stored.
     */
    @JavascriptInterface
    public String loadData() {
        return scoreStatisticsGraphData;
    }

    /**
     * Also called from page script; returns the book_driving_score text, or "" before any
     * statistics response.
     */
    @JavascriptInterface
    public String loadline() {
        return bookDrivingScore;
    }

    /**
     * Shown when there is no connection and nothing cached; it is not cancelable, so the only way
     * out is OK, which finishes the activity.
     */
    public void noInternetMessage() {
        // Alert that closes this screen when there is no Internet connection.
        if (!isNoInternetDialogShowing) {
            isNoInternetDialogShowing = true;
            new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setMessage(getResources().getString(R.string.connect_to_internet_msg))
                    .setPositiveButton(getString(R.string.general_ok_text),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isNoInternetDialogShowing = false;
                                    finish();
                                }
                            }).setCancelable(false).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The integers passed to showDialog select the icon and colours in
        // CustomizeAlertDialog.setTitle(int, ...): 1 unsafe manoeuvre, 2 speeding, 3 phone usage,
        // 4 rapid acceleration, 5 hard braking. This numbering is separate from the event_type
        // codes read in showScoreAndPercentage.
        switch (v.getId()) {
            case R.id.iv_backarrow:
                DrivingData.this.finish();
                break;
            case R.id.rlDangerousManeuvers:

                showDialog(unSafeManeuver_msg, 1, getString(R.string.driving_stats_unsafe_mnvr_text));
                break;
            case R.id.rlDistractedDriving:
                showDialog(phone_Usage_msg, 3, getString(R.string.driving_stats_phone_usage_text));
                break;
            case R.id.rlHardBreak:

                showDialog(hard_Braking_msg, 5, getString(R.string.driving_stats_hard_brakes_text));
                break;
            case R.id.rlRapidAcc:
                showDialog(rapid_Acceleration_msg, 4, getString(R.string.driving_stats_rapid_acc_text));
                break;
            case R.id.rlSpeedViolation:
                showDialog(speeding_msg, 2, getString(R.string.driving_stats_speeding_text));
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: the content view must exist before findViewIds, and the views must be bound
     * before getOverallData, because the offline path fills them synchronously. The dialog is
     * created last, so it first exists once onCreate returns, before any row click is handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_stats);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(DrivingData.this, "DrivingData", "on DrivingData screen");
        findViewIds();
        AppUtility.logNothing("DrivingData Opened");
        AppUtility.loadUserData(this);
        AppUtility.loadServerData(this);
        setOnClicks();
        getOverallData();
        removeTripEndNotification();
        initDrivingScoreGraph();
        setDate();
        customizeDialog = new CustomizeAlertDialog(this);
        customizeDialog.setCancelable(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radioB_30days:
                if (checked)
                    radioAll.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf"));
                // The 30-day option is drawn bold and the other two medium.
                radio30Days.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto_bold_font.otf"));
                radio60Days.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf"));
                if (AppUtility.isInternetAvailable(this)) {
                    // The 30-day option sends the period value "previousMonth".
                    getDrivingData("previousMonth");
                } else {
                    // Offline, only an error dialog appears and the figures on screen stay as they
                    // were.
                    AppUtility.showErrorDialog(getResources().getString(R.string.connect_to_internet_msg),this);
                }
                break;
            case R.id.radioB_60days:
                if (checked)
                    radioAll.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf"));
                radio60Days.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto_bold_font.otf"));
                radio30Days.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf"));
                if (AppUtility.isInternetAvailable(this)) {
                    // The 60-day option sends the period value "currentMonth".
                    getDrivingData("currentMonth");
                } else {
                    AppUtility.showErrorDialog(getResources().getString(R.string.connect_to_internet_msg),this);
                }
                break;
            case R.id.radioB_All:
                if (checked)
                    radioAll.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto_bold_font.otf"));
                radio30Days.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf"));
                radio60Days.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf"));
                if (AppUtility.isInternetAvailable(this)) {
                    // "All" repeats the period that getOverallData requests on startup.
                    getDrivingData("All");
                } else {
                    AppUtility.showErrorDialog(getResources().getString(R.string.connect_to_internet_msg),this);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a pending logout takes effect even when returning to this
        // screen.
        AppUtility.logoutIfFlagged(this);
        // Shared static flag read elsewhere; this screen sets it false while visible and true in
        // onStop.
        Dashboard.isAppInBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Dashboard.isAppInBackground = true;
    }

    @Override
    public void onUserdisable(String message, String ntType, String subUserId) {
        // Type "16" clears the disabled flag and notification type and then syncs and logs out.
        // Any other type only shows the server message.
        if (ntType.equals("16")) {
            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.syncAndLogout(DrivingData.this);
        } else {
            Log.d("receiver", "Got message: " + message);
            AppUtility.showErrorDialog(message, DrivingData.this);
        }
    }

    /**
     * Cancels the notification posted under id 23012 through the application context; cancelling
     * an id that is not showing does nothing, and any exception is printed and ignored.
     */
    public void removeTripEndNotification() {
        try {
            NotificationManager notificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(23012);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDate() {
        // Parses the account-creation timestamp in ISO form with milliseconds and a literal Z, and
        // reformats it to abbreviated month and year; the current time uses the same month-year
        // format, and the two are joined with a dash.
        String ts = AppUtility.convertDateFormat(AppState.userInfo.getUser_creation_timestamp(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM yyyy");
        String cc = AppUtility.getCurrentFormattedTime("MMM yyyy", "DefaultTime");
        tvStatsDuration.setText(ts + " - " + cc);
    }

    /**
     * Works as a toggle: if the dialog is already open, this call only dismisses it and does not
     * restyle or reopen it.
     */
    public void showDialog(String message, int ik, CharSequence tittle) {

        if (customizeDialog.isShowing()) {
            customizeDialog.dismiss();
        } else {
            customizeDialog.setTitle(ik, tittle);
            customizeDialog.setMessage(message);
            customizeDialog.show();
        }
    }

    /**
     * An inner class, not static, so its constructor can assign the outer activity's
     * dialogBackground and gdtext drawables, which setTitle(int, ...) later recolours.
     */
    public class CustomizeAlertDialog extends Dialog implements android.view.View.OnClickListener {
        String type;
        TextView mTitle = null;
        TextView mMessage = null;
        View decorView = null;
        Context mContext;
        private ImageView dynamicimage;
        ImageView cancel_btn;
        private TextView topHeader;
        private RelativeLayout rootRR;


        public CustomizeAlertDialog(Context context) {
            super(context);
            mContext = context;
            // The title bar must be removed before setContentView; the visible title is the
            // statisticsTitle TextView instead.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.layout_transparent_dialog);
            mTitle = (TextView) findViewById(R.id.statisticsTitle);
            rootRR = (RelativeLayout) findViewById(R.id.rootRR);
            mMessage = (TextView) findViewById(R.id.contentid);
            topHeader = (TextView) findViewById(R.id.topHeader);
            cancel_btn = (ImageView) findViewById(R.id.cancel_btn);
            dynamicimage = (ImageView) findViewById(R.id.dynamicimage);
            decorView = getWindow().getDecorView();
            // A transparent decor lets the rounded corners of rootRR's background show instead of
            // the window's rectangular backdrop.
            decorView.setBackgroundResource(android.R.color.transparent);
            cancel_btn.setOnClickListener(this);
            dialogBackground = new GradientDrawable();
            dialogBackground.setColor(ContextCompat.getColor(mContext, R.color.white));
            // Rounds all four corners of the white body by 30 px.
            dialogBackground.setCornerRadius(30);
            rootRR.setBackground(dialogBackground);

            gdtext = new GradientDrawable();
            gdtext.setColor(ContextCompat.getColor(mContext, R.color.driveblue));
            // The radii come in pairs (x, y) for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the header's top two corners are rounded by 30 px and
            // its bottom edge stays square against the body.
            gdtext.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
            topHeader.setBackground(gdtext);


        }

        @Override
        public void onClick(View view) {
            // Only the cancel image dismisses here; because the dialog is cancelable, back and
            // outside taps close it too.
            if (view == cancel_btn) {
                dismiss();
            }
        }

        public void setMessage(CharSequence message) {
            mMessage.setText(message);
            // Lets a message longer than the TextView scroll inside it.
            mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        @Override
        public void setTitle(CharSequence title) {
            // Sets both the window title and the visible label, since the window's own title bar
            // is hidden.
            super.setTitle(title);
            mTitle.setText(title);
        }

        public void setMessage(int resId) {
            mMessage.setText(mContext.getResources().getString(resId));
            mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        /**
         * For iControl 1 to 5, sets the icon, its size in pixels and a category colour used for
         * the body's 2 px border and the header's fill and border. Any other value changes only
         * the title text and keeps the previous icon and colours.
         */
        public void setTitle(int iControl, CharSequence title) {
            super.setTitle(title);
            mTitle.setText(title);
            if (iControl == 1) {
                dynamicimage.getLayoutParams().height = 55;
                dynamicimage.getLayoutParams().width = 100;
                dynamicimage.setImageResource(R.drawable.drivingunsafe);
                dialogBackground.setStroke(2, ContextCompat.getColor(mContext, R.color.drive_unsafema));
                gdtext.setStroke(2, ContextCompat.getColor(mContext, R.color.drive_unsafema));
                gdtext.setColor(ContextCompat.getColor(mContext, R.color.drive_unsafema));
            }
            if (iControl == 2) {
                dynamicimage.getLayoutParams().height = 55;
                dynamicimage.getLayoutParams().width = 75;
                dynamicimage.setImageResource(R.drawable.drivingspeedviolation);
                dialogBackground.setStroke(2, ContextCompat.getColor(mContext, R.color.drive_speeding));
                gdtext.setStroke(2, ContextCompat.getColor(mContext, R.color.drive_speeding));
                gdtext.setColor(ContextCompat.getColor(mContext, R.color.drive_speeding));
            }
            if (iControl == 3) {
                dynamicimage.getLayoutParams().height = 68;
                dynamicimage.getLayoutParams().width = 60;
                dynamicimage.setImageResource(R.drawable.drivingphoneusage);
                dialogBackground.setStroke(2, ContextCompat.getColor(mContext, R.color.drive_phoneusage));
                gdtext.setStroke(2, ContextCompat.getColor(mContext, R.color.drive_phoneusage));
                gdtext.setColor(ContextCompat.getColor(mContext, R.color.drive_phoneusage));
            }
            if (iControl == 4) {
                dynamicimage.getLayoutParams().height = 55;
                dynamicimage.getLayoutParams().width = 100;
                dynamicimage.setImageResource(R.drawable.drivingrapidacceleration);
                dialogBackground.setStroke(2, ContextCompat.getColor(mContext, R.color.drive_rapid_acc));
                gdtext.setStroke(2, ContextCompat.getColor(mContext, R.color.drive_rapid_acc));
                gdtext.setColor(ContextCompat.getColor(mContext, R.color.drive_rapid_acc));
            }
            if (iControl == 5) {
                dynamicimage.getLayoutParams().height = 55;
                dynamicimage.getLayoutParams().width = 100;
                dynamicimage.setImageResource(R.drawable.drivinghardbraking);
                dialogBackground.setStroke(2, ContextCompat.getColor(mContext, R.color.drive_hardbreaks));
                gdtext.setStroke(2, ContextCompat.getColor(mContext, R.color.drive_hardbreaks));
                gdtext.setColor(ContextCompat.getColor(mContext, R.color.drive_hardbreaks));
            }
        }
    }

    /**
     * Fills the screen from parsed settings: it stores the suggestion texts, sets both gauge sets,
     * the distance, the score and the habits text, and picks the score-change arrow.
     */
    public void showScoreAndPercentage(DrivingInfoSettings drivingSettings) {
        List<DrivingInfoSettings> dInfoSettings = drivingSettings.getDriving_suggestionsList();
        // event_type codes map as 1 unsafe manoeuvre, 2 hard braking, 3 rapid acceleration, 4
        // speeding and 6 phone usage; other codes are ignored, and if a code repeats, the last
        // entry wins.
        for (DrivingInfoSettings drivingInfoSettings2 : dInfoSettings) {
            if (drivingInfoSettings2.getEvent_type() == 1) {
                unSafeManeuver_msg = drivingInfoSettings2.getDescription();
            }
            if (drivingInfoSettings2.getEvent_type() == 2) {
                hard_Braking_msg = drivingInfoSettings2.getDescription();
            }
            if (drivingInfoSettings2.getEvent_type() == 3) {
                rapid_Acceleration_msg = drivingInfoSettings2.getDescription();
            }
            if (drivingInfoSettings2.getEvent_type() == 4) {
                speeding_msg = drivingInfoSettings2.getDescription();
            }

            if (drivingInfoSettings2.getEvent_type() == 6) {
                phone_Usage_msg = drivingInfoSettings2.getDescription();
            }
        }
        double points = drivingSettings.getScore();
        double hardBracketsPer = drivingSettings.getHard_break_violation_percentage();
        double unSafeMnvrPer = drivingSettings.getDangerous_maneuvers_percentage();
        double speedingPer = drivingSettings.getSpeed_violation_percentage();
        double phoneUsage = drivingSettings.getPhoneUsagePercentage();
        double rapidAccPer = drivingSettings.getRapid_acceleration_percentage();

        // Each percentage is rounded to one decimal by AppUtility before it reaches a gauge.
        hard_break_progress.setProgress(AppUtility.roundTo1Decimal(hardBracketsPer));
        rapid_acc_progress.setProgress(AppUtility.roundTo1Decimal(rapidAccPer));
        dangerous_maneuvers_progress.setProgress(AppUtility.roundTo1Decimal(unSafeMnvrPer));
        speed_violation_progress.setProgress(AppUtility.roundTo1Decimal(speedingPer));
        distracted_driving_progress.setProgress(AppUtility.roundTo1Decimal(phoneUsage));

        hard_break_progress1.setProgress(AppUtility.roundTo1Decimal(hardBracketsPer));
        rapid_acc_progress1.setProgress(AppUtility.roundTo1Decimal(rapidAccPer));
        dangerous_maneuvers_progress1.setProgress(AppUtility.roundTo1Decimal(unSafeMnvrPer));
        speed_violation_progress1.setProgress(AppUtility.roundTo1Decimal(speedingPer));
        distracted_driving_progress1.setProgress(AppUtility.roundTo1Decimal(phoneUsage));

        Double travelledDistance = drivingSettings.getDistanceTravelled();
        //if unit is set to km
        if (AppState.isMetric) {
            travelledDistance = AppUtility.kmConvert(drivingSettings.getDistanceTravelled());
            tvUserTravelledDistanceUnits.setText(" " + getString(R.string.Unit_setting_km));
        }

        // Math.round gives a long, which is narrowed to int: 1234.6 becomes 1235, and that string
        // is passed to formatNumberWithCommas.
        int temptravelledDist = (int) Math.round(travelledDistance);
        DecimalFormat df = new DecimalFormat("#,###,###");
        String formatedString = df.format(temptravelledDist);
        tvUserTravelledDistance.setText(AppUtility.formatNumberWithCommas(String.valueOf(temptravelledDist)));
        // The score is shown with two decimals using AppUtility's formatter.
        tvUserScore.setText(AppUtility.formatTo2DecimalString(points));
        tvdrivinghabits.setText(drivingSettings.getDriving_habits());

        double improvedscorepercentage = drivingSettings.getImprovedScorePercentage();
        // A negative change loads the down-arrow image and a positive one the up arrow; in every
        // branch the indicator's visibility is set to GONE.
        if (improvedscorepercentage == 0) {
            ivScoreIndicator.setVisibility(View.GONE);
        } else if (improvedscorepercentage < 0) {
            ivScoreIndicator.setVisibility(View.GONE);
            ivScoreIndicator.setImageResource(R.drawable.score_arrow_down);
        } else if (improvedscorepercentage > 0) {
            ivScoreIndicator.setVisibility(View.GONE);
            ivScoreIndicator.setImageResource(R.drawable.score_arrow_up);
        }

    }

}
