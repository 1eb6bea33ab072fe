/*
 * Builds a driving-statistics screen for one user id. It requests a driving-score summary and a
 * score-history series from the server. The summary fills the score text, the distance and five
 * arc gauges, plus a second set of gauges inside the guide overlay. The history JSON is pulled by
 * a bundled HTML chart in a WebView through loadData and loadline. updateUi is the entry point:
 * the same user id redraws from the cached response strings, while a new id clears the chart and
 * sends both requests. The period radio buttons re-request the summary only, and tapping a
 * category row opens a styled dialog with that category's suggestion text.
 */
package com.garrilia.telematics.Fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garrilia.telematics.Dashboard;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.DrivingInfoSettings;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.api.AppState;
import app.api.BroadcastActions;
import app.api.ServiceUrls;

import app.telematics.json.DrivingDataParser;

import callbacks.ResponseCallback;
import callbacks.RetryCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import prime.pekin.arcprogress.ArcProgress;

/**
 * Acts as the click listener for the five category rows; onClick maps each row to a dialog key
 * from 1 to 5.
 */
public class DrivingStatsFragment extends Fragment implements View.OnClickListener {
    TextView tvUserScore, tvUserTravelledDistanceUnits, tvUserTravelledDistance, tvYourDrivingScoreLabel, tvTravelledDistanceLabel;
    ArcProgress rapid_acc_progress, hard_break_progress, dangerous_maneuvers_progress, speed_violation_progress, distracted_driving_progress;
    /**
     * Suggestion texts copied out of the last parsed summary by event type and shown by onClick.
     * Each one stays null until a summary containing that event type has been displayed.
     */
    private String unSafeManeuver_msg, rapid_Acceleration_msg, hard_Braking_msg, speeding_msg, phone_Usage_msg, late_hour_msg;
    /**
     * Created in the CustomizeAlertDialog constructor and given a new stroke and colour for each
     * category in setTitle(int, CharSequence); gd is the dialog body background and gdtext is the
     * header background.
     */
    private GradientDrawable gd, gdtext;
    TextView tvStatsDuration, tvDrivingStatsDuration;
    /**
     * Raw response bodies from the last successful summary and statistics requests. updateUi
     * replays them when asked for the same user again, so they can still be null if no request has
     * returned yet.
     */
    String drivingScoreResponse, drivingScoreStatisticsResponse;
    LinearLayout llProgressArcsLayout;
    RelativeLayout drivingStatsGuide;
    View rootView;
    WebView wvScoreChart;
    private CustomizeAlertDialog customizeDialog;

    /**
     * userBasedScore object from the statistics response, kept as text so the chart page can read
     * it through loadData.
     */
    String scoreStatisticsGraphData = "";
    final String DATE_FORMAT_DAYDMY = "EE dd MMMM,yyyy";
    final String DATE_FORMAT_YMD_HM = "yyyy-MM-dd HH:mm";
    double METER_TO_MILES = 0.000621371;
    ImageView ivScoreIndicator;
    double MIN_TO_HR = 0.0166667;

    public static int RAW_FILE_COMPUTATION_TIME_DIFF = 120;
    public static double MINIMUM_DISPLAY_DISTANCE = 0.2f;
    private TextView driving_bhavior_type;
    private RadioButton rb1, rb2, rb3;
    ArcProgress rapid_acc_progress1, hard_break_progress1, dangerous_maneuvers_progress1, speed_violation_progress1, distracted_driving_progress1;
    private RelativeLayout rlDangerousManeuvers, rlSpeedViolation, rlDistractedDriving, rlHardBreak, rlRapidAcc;
    /**
     * Expects a numeric "count" extra and a non-null "n_type" extra; otherwise parseInt or equals
     * throws inside onReceive. It shows the message as an error dialog for every n_type except
     * "16".
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            String data = intent.getStringExtra("n_type");
            int noOfUnseenNotification = Integer.parseInt(intent.getStringExtra("count"));
            if (!data.equals("16")) {
                Log.d("receiver", "Got message: " + message);
                AppUtility.showErrorDialog(message, getActivity());
            }
        }
    };
    /**
     * book_driving_score value from the statistics response, handed to the chart page through
     * loadline.
     */
    private String bookDrivingScore = "";

    /**
     * Parses a 12-hour "hh:mm:ss" string and reformats it as "hh:mm a". For example, "03:45:10"
     * parses as 03:45 in the morning and becomes "03:45 AM". On a ParseException the input is
     * returned unchanged.
     */
    private String convertFotmat(String time) {
        SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss", Locale.US);
        try {
            Date d = df.parse(time);
            SimpleDateFormat dfs = new SimpleDateFormat("hh:mm a", Locale.US);
            String formattedTime = dfs.format(d);
            formattedTime = formattedTime.replace("am", "AM");
            formattedTime = formattedTime.replace("pm", "PM");
            time = formattedTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Must run after rootView is inflated and before setOnClicks, which dereferences the rows,
     * radio buttons and guide found here. The gauges with the suffix 1 are looked up inside the
     * guide overlay, not the main layout.
     */
    private void getViews() {
        rapid_acc_progress = (ArcProgress) rootView.findViewById(R.id.rapid_acc_progress);
        hard_break_progress = (ArcProgress) rootView.findViewById(R.id.hard_break_progress);
        dangerous_maneuvers_progress = (ArcProgress) rootView.findViewById(R.id.dangerous_maneuvers_progress);
        speed_violation_progress = (ArcProgress) rootView.findViewById(R.id.speed_violation_progress);
        distracted_driving_progress = (ArcProgress) rootView.findViewById(R.id.distracted_driving_progress);
        tvUserScore = (TextView) rootView.findViewById(R.id.tvUserScore);
        tvYourDrivingScoreLabel = (TextView) rootView.findViewById(R.id.tvYourDrivingScoreLabel);
        tvYourDrivingScoreLabel.setText(getString(R.string.driving_score_label));
        driving_bhavior_type = rootView.findViewById(R.id.tvdrivinghabits);
        tvUserTravelledDistance = (TextView) rootView.findViewById(R.id.tvUserTravelledDistance);
        tvUserTravelledDistanceUnits = (TextView) rootView.findViewById(R.id.tvUserTravelledDistanceUnits);
        ivScoreIndicator = (ImageView) rootView.findViewById(R.id.ivScoreIndicator);
        tvDrivingStatsDuration = rootView.findViewById(R.id.tvDrivingStatsDuration);
        // Uses the same id as tvDrivingStatsDuration, so setDate and displayDrivingScoreStats
        // write to a single TextView, and whichever runs last wins.
        tvStatsDuration = rootView.findViewById(R.id.tvDrivingStatsDuration);
        drivingStatsGuide = rootView.findViewById(R.id.drivingStatsGuide);
        tvTravelledDistanceLabel = rootView.findViewById(R.id.tvTravelledDistanceLabel);
        String distanceTravelledLabel = getString(R.string.driving_stats_distance_travelled_label);
        tvTravelledDistanceLabel.setText(distanceTravelledLabel.toUpperCase());
        llProgressArcsLayout = (LinearLayout) rootView.findViewById(R.id.llProgressArcsLayout);
        rb1 = (RadioButton) rootView.findViewById(R.id.radioB_All);
        rb2 = (RadioButton) rootView.findViewById(R.id.radioB_60days);
        rb3 = (RadioButton) rootView.findViewById(R.id.radioB_30days);
        rapid_acc_progress1 = (ArcProgress) drivingStatsGuide.findViewById(R.id.rapid_acc_progress1);
        hard_break_progress1 = (ArcProgress) drivingStatsGuide.findViewById(R.id.hard_break_progress1);
        dangerous_maneuvers_progress1 = (ArcProgress) drivingStatsGuide.findViewById(R.id.dangerous_maneuvers_progress1);
        speed_violation_progress1 = (ArcProgress) drivingStatsGuide.findViewById(R.id.speed_violation_progress1);
        distracted_driving_progress1 = (ArcProgress) drivingStatsGuide.findViewById(R.id.distracted_driving_progress1);

        rlDangerousManeuvers = (RelativeLayout) rootView.findViewById(R.id.rlDangerousManeuvers);
        rlSpeedViolation = (RelativeLayout) rootView.findViewById(R.id.rlSpeedViolation);
        rlDistractedDriving = (RelativeLayout) rootView.findViewById(R.id.rlDistractedDriving);
        rlHardBreak = (RelativeLayout) rootView.findViewById(R.id.rlHardBreak);
        rlRapidAcc = (RelativeLayout) rootView.findViewById(R.id.rlRapidAcc);
    }

    /**
     * A tap anywhere on the guide overlay hides it and shows the main gauges. The category rows go
     * to this fragment's onClick, and all three radio buttons share onRadioButtonClicked.
     */
    private void setOnClicks() {
        drivingStatsGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drivingStatsGuide.setVisibility(View.INVISIBLE);
                llProgressArcsLayout.setVisibility(View.VISIBLE);
            }
        });
        rlDangerousManeuvers.setOnClickListener(this);
        rlSpeedViolation.setOnClickListener(this);
        rlDistractedDriving.setOnClickListener(this);
        rlHardBreak.setOnClickListener(this);
        rlRapidAcc.setOnClickListener(this);
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRadioButtonClicked(v);
            }
        });
        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRadioButtonClicked(v);
            }
        });
        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRadioButtonClicked(v);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views are bound before listeners and the WebView are set up, and setDate
        // reads AppState.userInfo after the two AppUtility load calls. No data is requested here;
        // the gauges stay empty until updateUi is called.
        rootView = inflater.inflate(R.layout.driving_stats_layout, container, false);
        getViews();
        AppUtility.logNothing("DrivingData Opened");
        AppUtility.loadUserData(getActivity());
        AppUtility.loadServerData(getActivity());
        setOnClicks();
        initDrivingScoreGraph();
        setDate();
        // One dialog instance is created per view and reused by showDialog; its constructor also
        // creates gd and gdtext.
        customizeDialog = new CustomizeAlertDialog(getActivity());
        customizeDialog.setCancelable(true);
        return rootView;
    }

    /**
     * Shows the span from the account creation month to the current month, both as "MMM yyyy". The
     * creation timestamp is parsed with an ISO pattern that has milliseconds and a literal Z.
     */
    public void setDate() {
        String startDate = AppUtility.convertDateFormat(AppState.userInfo.getUser_creation_timestamp(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM yyyy");
        String endDate = AppUtility.getCurrentFormattedTime("MMM yyyy", "DefaultTime");
        tvStatsDuration.setText(startDate + " - " + endDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while the fragment is resumed. The matching unregister
        // in onPause keeps the pair balanced, which is needed for the next resume to work.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(BroadcastActions.notificationAction));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Reads userBasedScore, range and book_driving_score from the statistics JSON, shows range,
     * stores userBasedScore as text, and then reloads the chart page. Any exception is printed: a
     * null response, a missing userBasedScore or a missing xAxisTickArray leaves the previous text
     * and chart in place. bookDrivingScore may already have been updated by then.
     */
    public void displayDrivingScoreStats(String scoreStats) {
        try {
            JSONObject jObject = new JSONObject(scoreStats);
            JSONObject userBasedScore = jObject.optJSONObject("userBasedScore");
            String range = jObject.optString("range");
            bookDrivingScore = jObject.optString("book_driving_score");
            JSONArray jsonArray = userBasedScore.getJSONArray("xAxisTickArray");
            if (jsonArray != null && jsonArray.length() > 0) {
                String firstDay = jsonArray.getString(0);
                String lastDay = jsonArray.getString(jsonArray.length() - 1);
                // A tick that does not parse as yyyy-MM-dd throws a ParseException, which skips
                // the range text and the chart reload below.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date dateFirst = simpleDateFormat.parse(firstDay);
                Date dateLast = simpleDateFormat.parse(lastDay);
                String firstAt = (String) DateFormat.format("MMM dd, yyyy", dateFirst);
                String lastAt = (String) DateFormat.format("MMM dd, yyyy", dateLast);
            }
            tvDrivingStatsDuration.setText(range);
            scoreStatisticsGraphData = userBasedScore.toString();
            // The page is loaded only after scoreStatisticsGraphData is set, because the page
            // pulls the series back through loadData when it runs.
            wvScoreChart.loadUrl("file:///android_asset/scorechart/index.html");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the same user id, it redraws from the cached responses without any network call. With a
     * new id, it stores the id first, because getDrivingData reads the field for its userId
     * parameter. It then blanks the chart and range text and requests the "All" summary and the
     * statistics. When offline, it shows a dialog that closes the activity.
     */
    public void updateUi(int userId) {
        try {
            if (this.userId == userId) {
                displayDrivingScore(drivingScoreResponse);
                displayDrivingScoreStats(drivingScoreStatisticsResponse);
            } else {
                this.userId = userId;
                wvScoreChart.loadUrl("");
                tvDrivingStatsDuration.setText("");
                if (AppUtility.isInternetAvailable(getActivity())) {
                    AppUtility.logDebug(false, getActivity(), "Driving data screen in online mode ");
                    getDrivingData("All");
                    getDrivingScoreStats(userId);
                } else {
                    noInternetMessage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 means no user has been loaded. getDrivingScoreStats sends nothing for -1, and
     * clearSavedUserId makes the next updateUi fetch again even for the same id.
     */
    int userId = -1;

    public void clearSavedUserId() {
        userId = -1;
    }

    public void getDrivingData(String type) {
        ApiRequestUtility apiRequestUtility = new ApiRequestUtility(getActivity());
        // Prefixes baseUrl onto the shared static URL; the contains check stops a second call from
        // prefixing it twice.
        if (!ServiceUrls.drivingStatsUrl.contains(ServiceUrls.baseUrl)) {
            ServiceUrls.drivingStatsUrl = ServiceUrls.baseUrl + ServiceUrls.drivingStatsUrl;
        }
        HashMap<String, String> params = new HashMap<>();
        // days takes "All", "currentMonth" or "previousMonth" from the callers in this class.
        params.put("days", type);
        params.put("userId", userId + "");
        apiRequestUtility.requestAndReturn(ServiceUrls.drivingStatsUrl, null, params, false, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseInfo drivingScore) {
                // The response is cached before display so that updateUi can replay it for the
                // same user.
                drivingScoreResponse = drivingScore.getResponse();
                displayDrivingScore(drivingScoreResponse);
            }

            @Override
            public void onFailure(ResponseInfo error) {
                // Retry always requests the "All" period, whatever type was passed in. Cancel
                // closes the hosting activity.
                AppUtility.showRetryDialog(getActivity(), new RetryCallback() {
                    @Override
                    public void onRetry() {
                        getDrivingData("All");
                    }

                    @Override
                    public void onCancel() {
                        getActivity().finish();
                    }
                });
            }
        }, true);
    }

    /**
     * Parses before checking attachment, then returns without touching views if the fragment has
     * no activity. Parse or display errors are printed and leave the screen as it was.
     */
    public void displayDrivingScore(String drivingScore) {
        try {
            DrivingInfoSettings drivingInfoSettings = DrivingDataParser.parseDrivingSettings(drivingScore);
            if (getActivity() == null) return;
            showScoreAndPercentage(drivingInfoSettings);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps suggestion event types 1, 2, 3, 4, 6 and 8 to the dialog messages and ignores other
     * types. A later entry with the same type overwrites an earlier one, and a type absent from
     * this list keeps its previous message. Both gauge sets then get the same percentages rounded
     * to one decimal. The score is shown with two decimals.
     */
    public void showScoreAndPercentage(DrivingInfoSettings drivingInfoSettings) {
        for (DrivingInfoSettings info : drivingInfoSettings.getDriving_suggestionsList()) {
            if (info.getEvent_type() == 1) {
                unSafeManeuver_msg = info.getDescription();
            }
            if (info.getEvent_type() == 2) {
                hard_Braking_msg = info.getDescription();
            }
            if (info.getEvent_type() == 3) {
                rapid_Acceleration_msg = info.getDescription();
            }
            if (info.getEvent_type() == 4) {
                speeding_msg = info.getDescription();
            }
            if (info.getEvent_type() == 6) {
                phone_Usage_msg = info.getDescription();
            }
            if (info.getEvent_type() == 6) {
                phone_Usage_msg = info.getDescription();
            }
            if (info.getEvent_type() == 8) {
                late_hour_msg = info.getDescription();
            }
        }

        driving_bhavior_type.setText(drivingInfoSettings.getDriving_habits());
        hard_break_progress.setProgress(AppUtility.roundTo1Decimal(drivingInfoSettings.getHard_break_violation_percentage()));
        rapid_acc_progress.setProgress(AppUtility.roundTo1Decimal(drivingInfoSettings.getRapid_acceleration_percentage()));
        dangerous_maneuvers_progress.setProgress(AppUtility.roundTo1Decimal(drivingInfoSettings.getDangerous_maneuvers_percentage()));
        speed_violation_progress.setProgress(AppUtility.roundTo1Decimal(drivingInfoSettings.getSpeed_violation_percentage()));
        distracted_driving_progress.setProgress(AppUtility.roundTo1Decimal(drivingInfoSettings.getPhoneUsagePercentage()));

        hard_break_progress1.setProgress(AppUtility.roundTo1Decimal(drivingInfoSettings.getHard_break_violation_percentage()));
        rapid_acc_progress1.setProgress(AppUtility.roundTo1Decimal(drivingInfoSettings.getRapid_acceleration_percentage()));
        dangerous_maneuvers_progress1.setProgress(AppUtility.roundTo1Decimal(drivingInfoSettings.getDangerous_maneuvers_percentage()));
        speed_violation_progress1.setProgress(AppUtility.roundTo1Decimal(drivingInfoSettings.getSpeed_violation_percentage()));
        distracted_driving_progress1.setProgress(AppUtility.roundTo1Decimal(drivingInfoSettings.getPhoneUsagePercentage()));
        Double distance = drivingInfoSettings.getDistanceTravelled();
        // Distance is shown as returned unless metric is on. In that case it passes through
        // kmConvert and the unit label becomes km; otherwise the label keeps its layout text.
        if (AppState.isMetric) {
            distance = AppUtility.kmConvert(drivingInfoSettings.getDistanceTravelled());
            tvUserTravelledDistanceUnits.setText(" " + getString(R.string.Unit_setting_km));
        }
        // Rounds to a whole number before grouping. For example, 12345.6 becomes 12346 and shows
        // as "12,346" in a locale that groups with commas.
        int roundedDistance = (int) Math.round(distance);
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
        String formattedDistance = decimalFormat.format(roundedDistance);
        tvUserTravelledDistance.setText(formattedDistance + " ");
        tvUserScore.setText(AppUtility.formatTo2DecimalString(drivingInfoSettings.getScore()));
    }

    /**
     * Not cancelable, so the only way out is OK, which closes the hosting activity.
     */
    public void noInternetMessage() {
        new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(getResources().getString(R.string.connect_to_internet_msg))
                .setPositiveButton(getString(R.string.general_ok_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                }).setCancelable(false).show();
    }

    /**
     * Bolds the clicked button only if it is now checked and always resets the other two to
     * normal. It then re-requests only the summary for that period: radioB_All sends "All",
     * radioB_60days sends "currentMonth" and radioB_30days sends "previousMonth". When offline, it
     * shows an error but stays on the screen.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radioB_All:
                if (checked) {
                    rb1.setTypeface(null, Typeface.BOLD);
                }
                rb2.setTypeface(null, Typeface.NORMAL);
                rb3.setTypeface(null, Typeface.NORMAL);
                if (AppUtility.isInternetAvailable(getActivity())) {
                    getDrivingData("All");

                } else {
                    AppUtility.showErrorDialog(getResources().getString(R.string.connect_to_internet_msg), getActivity());
                }
                break;
            case R.id.radioB_60days:
                if (checked) {
                    rb2.setTypeface(null, Typeface.BOLD);
                }
                rb1.setTypeface(null, Typeface.NORMAL);
                rb3.setTypeface(null, Typeface.NORMAL);
                if (AppUtility.isInternetAvailable(getActivity())) {
                    getDrivingData("currentMonth");
                } else {
                    AppUtility.showErrorDialog(getResources().getString(R.string.connect_to_internet_msg), getActivity());
                }
                break;
            case R.id.radioB_30days:
                if (checked) {
                    rb3.setTypeface(null, Typeface.BOLD);
                }
                rb1.setTypeface(null, Typeface.NORMAL);
                rb2.setTypeface(null, Typeface.NORMAL);
                if (AppUtility.isInternetAvailable(getActivity())) {
                    getDrivingData("previousMonth");
                } else {
                    AppUtility.showErrorDialog(getResources().getString(R.string.connect_to_internet_msg), getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The number passed to showDialog picks the image, size and colours in
        // CustomizeAlertDialog.setTitle(int, CharSequence). The message can be null if the last
        // summary had no suggestion for that type.
        switch (view.getId()) {
            case R.id.rlDangerousManeuvers:
                showDialog(unSafeManeuver_msg, 1, getString(R.string.driving_stats_unsafe_mnvr_text));
                break;
            case R.id.rlSpeedViolation:
                showDialog(speeding_msg, 2, getString(R.string.driving_stats_speeding_text));
                break;
            case R.id.rlDistractedDriving:
                showDialog(phone_Usage_msg, 3, getString(R.string.driving_stats_phone_usage_text));
                break;
            case R.id.rlRapidAcc:
                showDialog(rapid_Acceleration_msg, 4, getString(R.string.driving_stats_rapid_acc_text));
                break;
            case R.id.rlHardBreak:
                showDialog(hard_Braking_msg, 5, getString(R.string.driving_stats_hard_brakes_text));
                break;
            case R.id.iv_backarrow:
                getActivity().finish();
                break;
        }
    }

    /**
     * Sends userId and a fixed numberOfYears of "4" in the second argument of requestAndReturn,
     * whereas getDrivingData uses the third. The callback captures this id, so a retry repeats the
     * request for the same user even if the field changes.
     */
    public void getDrivingScoreStats(int userId) {
        if (userId != -1) {
            ApiRequestUtility apiRequestUtility = new ApiRequestUtility(getActivity());
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", userId + "");
            params.put("numberOfYears", "4");
            apiRequestUtility.requestAndReturn(ServiceUrls.drivingScoreStatisticsUrl, params, null,
                    false, new StatsResponseCallback(this, userId), true);
        }
    }

    /**
     * Acts as a toggle: if the dialog is already showing, a tap only dismisses it and the new
     * content is not shown until the next tap.
     */
    public void showDialog(String msg, int key, CharSequence headerName) {
        if (customizeDialog.isShowing()) {
            customizeDialog.dismiss();
        } else {
            customizeDialog.setTitle(key, headerName);
            customizeDialog.setMessage(msg);
            customizeDialog.show();
        }
    }

    /**
     * Inner, non-static class, so it can restyle the fragment's gd and gdtext fields. The
     * constructor builds a title-less window with a transparent decor background, a white body
     * with rounded corners, and a coloured header.
     */
    public class CustomizeAlertDialog extends Dialog implements View.OnClickListener {
        TextView mTitle = null, mMessage = null;
        View decorView = null;
        ImageView cancel_btn;
        Context mContext;
        String type;
        private RelativeLayout rootRR;
        private ImageView dynamicimage;
        private TextView topHeader;

        public CustomizeAlertDialog(Context context) {
            super(context);
            mContext = context;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.layout_transparent_dialog);
            decorView = getWindow().getDecorView();
            decorView.setBackgroundResource(android.R.color.transparent);
            mTitle = (TextView) findViewById(R.id.statisticsTitle);
            rootRR = (RelativeLayout) findViewById(R.id.rootRR);
            mMessage = (TextView) findViewById(R.id.contentid);
            topHeader = (TextView) findViewById(R.id.topHeader);
            cancel_btn = (ImageView) this.findViewById(R.id.cancel_btn);
            dynamicimage = (ImageView) this.findViewById(R.id.dynamicimage);
            cancel_btn.setOnClickListener(this);
            gd = new GradientDrawable();
            gd.setColor(ContextCompat.getColor(mContext, R.color.white));
            gd.setCornerRadius(30);

            rootRR.setBackground(gd);

            gdtext = new GradientDrawable();
            gdtext.setColor(ContextCompat.getColor(mContext, R.color.driving_stats_header_blue));
            // The radii array holds x,y pairs clockwise from top-left, so only the two top corners
            // are rounded and the header sits flush on the body.
            gdtext.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});

            topHeader.setBackground(gdtext);
        }

        @Override
        public void onClick(View v) {
            // Only the cancel image dismisses the dialog from here; other taps fall through.
            if (v == cancel_btn) {
                dismiss();
            }
        }

        public void setMessage(CharSequence message) {
            mMessage.setText(message);
            // The scrolling movement method lets long suggestion text scroll inside the fixed-size
            // TextView.
            mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        @Override
        public void setTitle(CharSequence title) {
            super.setTitle(title);
            mTitle.setText(title);
        }

        public void setMessage(int message) {
            mMessage.setText(mContext.getResources().getString(message));
            mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        /**
         * Keys 1 to 5 each set the image, its size in raw pixels and one colour on both drawables.
         * Any other key keeps the styling of the previous dialog, because gd and gdtext are reused
         * across calls.
         */
        public void setTitle(int msg, CharSequence title) {
            super.setTitle(title);
            mTitle.setText(title);

            if (msg == 1) {
                dynamicimage.getLayoutParams().height = 55;
                dynamicimage.getLayoutParams().width = 100;
                dynamicimage.setImageResource(R.drawable.um_new_1);
                gd.setStroke(2, ContextCompat.getColor(mContext, R.color.driving_stats_um));

                gdtext.setStroke(2, ContextCompat.getColor(mContext, R.color.driving_stats_um));
                gdtext.setColor(ContextCompat.getColor(mContext, R.color.driving_stats_um));
            }
            if (msg == 2) {
                dynamicimage.getLayoutParams().height = 55;
                dynamicimage.getLayoutParams().width = 75;
                dynamicimage.setImageResource(R.drawable.speed_new);
                gd.setStroke(2, ContextCompat.getColor(mContext, R.color.driving_stats_speeding));

                gdtext.setStroke(2, ContextCompat.getColor(mContext, R.color.driving_stats_speeding));
                gdtext.setColor(ContextCompat.getColor(mContext, R.color.driving_stats_speeding));
            }
            if (msg == 3) {
                dynamicimage.getLayoutParams().height = 68;
                dynamicimage.getLayoutParams().width = 60;
                dynamicimage.setImageResource(R.drawable.phone_new);
                gd.setStroke(2, ContextCompat.getColor(mContext, R.color.driving_stats_phone));

                gdtext.setStroke(2, ContextCompat.getColor(mContext, R.color.driving_stats_phone));
                gdtext.setColor(ContextCompat.getColor(mContext, R.color.driving_stats_phone));
            }
            if (msg == 4) {
                dynamicimage.getLayoutParams().height = 55;
                dynamicimage.getLayoutParams().width = 100;
                dynamicimage.setImageResource(R.drawable.ra_new_4);
                gd.setStroke(2, ContextCompat.getColor(mContext, R.color.driving_stats_ra));

                gdtext.setStroke(2, ContextCompat.getColor(mContext, R.color.driving_stats_ra));
                gdtext.setColor(ContextCompat.getColor(mContext, R.color.driving_stats_ra));
            }
            if (msg == 5) {
                dynamicimage.getLayoutParams().height = 55;
                dynamicimage.getLayoutParams().width = 100;
                dynamicimage.setImageResource(R.drawable.hb_new_1);
                gd.setStroke(2, ContextCompat.getColor(mContext, R.color.driving_stats_hard));

                gdtext.setStroke(2, ContextCompat.getColor(mContext, R.color.driving_stats_hard));
                gdtext.setColor(ContextCompat.getColor(mContext, R.color.driving_stats_hard));
            }
        }
    }

    boolean isNoInternetDialogShowing = false;
    double DRIVING_SCORE = 0.0;

    /**
     * Cancels the posted notification with id 23012. Failures such as a detached fragment
     * returning a null activity are caught and printed.
     */
    public void removeTripEndNotification() {
        try {
            NotificationManager notificationManager =
                    (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(23012);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // Dashboard.isAppInBackground is a shared static flag: it is cleared here on start and set
        // again in onStop.
        super.onStart();
        AppUtility.logoutIfFlagged(getActivity());
        Dashboard.isAppInBackground = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        Dashboard.isAppInBackground = true;
    }

    /**
     * The null check allows calls before onCreateView has bound the views.
     */
    public void hideGuide() {
        if (drivingStatsGuide != null) {
            drivingStatsGuide.setVisibility(View.INVISIBLE);
            llProgressArcsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles between the guide overlay and the main gauges, leaving exactly one of the two
     * visible after each call.
     */
    public void showGuide() {
        if (drivingStatsGuide != null) {
            if (drivingStatsGuide.getVisibility() == View.VISIBLE) {
                drivingStatsGuide.setVisibility(View.INVISIBLE);
                llProgressArcsLayout.setVisibility(View.VISIBLE);
            } else {
                drivingStatsGuide.setVisibility(View.VISIBLE);
                llProgressArcsLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    public void initDrivingScoreGraph() {
        wvScoreChart = (WebView) rootView.findViewById(R.id.wvScoreChart);
        WebView.setWebContentsDebuggingEnabled(false);
        WebSettings webSettings = wvScoreChart.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wvScoreChart.addJavascriptInterface(this, "android");
        wvScoreChart.requestFocusFromTouch();
        wvScoreChart.setWebViewClient(new WebViewClient());
        wvScoreChart.setBackgroundColor(Color.TRANSPARENT);
        wvScoreChart.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Called by the chart page's script, not on the UI thread. It returns whatever
     * displayDrivingScoreStats stored last.
     */
    @JavascriptInterface
    public String loadData() {
        return scoreStatisticsGraphData;
    }

    /**
     * Gives the chart page the last book_driving_score value, or an empty string before any
     * statistics have arrived.
     */
    @JavascriptInterface
    public String loadline() {
        return bookDrivingScore;
    }
//----------------------------- webview end --------------------------------//
}
