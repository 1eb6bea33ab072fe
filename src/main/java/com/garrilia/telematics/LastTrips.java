/*
 * Shows one day of the user's trips at a time, starting with today, and lets the user step a day
 * back or forward with the arrows, pick a day from a calendar capped at today, or reset to today.
 * Every day change ends in getTripDetails, which posts that day to the trips service and hands the
 * response to TripDetailsCallback. That callback replaces the shared static list, caches the raw
 * JSON under lasttrips, and calls sort and setView; with no connection the cached JSON is parsed
 * instead. myCalendar holds the shown day and tvTripHistoryStart its label, and the right arrow is
 * disabled when that label shows today. The nested LastTripsAdapter draws each row and reports
 * comment taps through onAddCommentClicked, which opens the comment screen and reloads the day
 * when a comment changed. onCreate must bind views in getViewId before getLastTrips writes the
 * labels and sets myCalendar, which the arrow handlers rely on.
 */
package com.garrilia.telematics;

import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.DynamicDashBoardDTO;
import com.garrilia.telematics.model.LastTripInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.api.AppConstants;
import app.api.AppState;
import app.api.BroadcastActions;
import app.api.ServiceUrls;
import app.telematics.json.LastTripParser;

import callbacks.ResponseCallback;

import prefs.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's trips for a selected day.
 */
public class LastTrips extends BaseActivity implements com.garrilia.telematics.adapters.LastTripsAdapter.AddCommentListener {

    /**
     * Shared by the activity, the adapter and the response callbacks. The callbacks replace it
     * with a new list instead of changing it in place; setView builds a fresh adapter on every
     * load.
     */
    public static ArrayList<LastTripInfo> lastTripInfoArrayList = new ArrayList<>();
    ListView lvTrips;
    ImageView ivBack;
    ImageView ivNoTripsFound;
    private LinearLayout triphistoryGuide;
    private TextView tvTripHistoryStart, tvTripHistoryEnd, tvTripHistoryStartOverlay, tvTripHistoryEndOverlay;
    private ImageView ivTripHistoryInfo;
    private RelativeLayout rlLeftArrow, rlRightArrow, llTripHistoryCalendarLayout;
    private ImageView ivRightArrow, ivResetTripHistory;
    /**
     * Day currently shown. getLastTrips first sets it to today, and afterwards the arrows move it,
     * the date picker replaces it, or reset sets it back to today. The arrow handlers call add on
     * it, so it must be set before they run.
     */
    private Calendar myCalendar;
    /**
     * List scroll position captured in onPause and applied again by setView after a fresh adapter
     * is installed, so returning from another screen keeps the place in the list.
     */
    Parcelable state;
    LastTripsAdapter lastTripsAdapter;
    Context context;
    /**
     * yyyy-MM-dd strings written only by getLastTrips; curentDateHeader is sent again as the
     * current date when a comment change triggers a reload in onActivityResult.
     */
    private String startDateHeader, endDateHeader,curentDateHeader;
    RelativeLayout rlNoTripsFound;
    /**
     * Created and registered in onResume only while null, and unregistered and cleared in
     * onDestroy, so one instance stays registered across pause and resume.
     */
    BroadcastReceiver notificationReceiver;
    /**
     * Taken once in getViewId, so it holds the moment the screen opened; rightArrowFunc and the
     * arrow click handlers compare the label with this day.
     */
    Calendar currentDateCalendar;
    public int countcomment=0;
    /**
     * Day offset kept by the arrow handlers, minus one per left press and plus one per right press
     * that moves the day; here it is only logged.
     */
    int numOfdays = 0;
    private boolean firstTimeComment=false;

    /**
     * Registered in onCreate only on API 33 and above, and unregistered in onDestroy under the
     * same version check.
     */
    private OnBackInvokedCallback backCallback;

    private boolean tripMapNo = false ; //To check trip map is visible or not


    /**
     * Opens a date picker that starts on the day in the label, parsed with the same MMM dd, yyyy
     * US pattern that writes it; if parsing fails the picker starts on today. Choosing a day moves
     * myCalendar there, loads that day, then rechecks the right arrow, in that order so the check
     * reads the new label.
     */
    private void showdatePicker() {
        myCalendar = Calendar.getInstance();

        String startDate = tvTripHistoryStart.getText().toString();
        try {
            SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            Date startDateD = format.parse(startDate);
            myCalendar.setTime(startDateD);
        } catch (Exception ex) {
            myCalendar = Calendar.getInstance();
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(LastTrips.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // DatePicker months are zero-based like Calendar.MONTH, so the value is set
                // unchanged.
                myCalendar.set(Calendar.YEAR, i);
                myCalendar.set(Calendar.MONTH, i1);
                myCalendar.set(Calendar.DAY_OF_MONTH, i2);
                updateLabelandFetchData();
                rightArrowFuncDatePiker();

            }
        }, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        // Cancel only closes the dialog; nothing is reloaded and myCalendar keeps the day it was
        // set to above.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Caps the choice at the present moment so no future day can be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Shows and loads the day in myCalendar after a date-picker choice. Start and end are the same
     * day in yyyy-MM-dd form, with today's date as the third value. The right arrow is not touched
     * here; onDateSet updates it right after.
     */
    private void updateLabelandFetchData() {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        Date date = myCalendar.getTime();
        Date currentDate = Calendar.getInstance().getTime();

        String startDate = sdf.format(date);


        Date endDate = myCalendar.getTime();
        String endDateStr = sdf.format(endDate);

        tvTripHistoryStart.setText(startDate);

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String startDate2 = sdf2.format(date);
        String endDate2 = sdf2.format(date);
        String currentDate2 = sdf2.format(currentDate);

        getTripDetails(startDate2, endDate2, currentDate2);
    }

    /**
     * Resets the screen to today. myCalendar becomes now, the label and the guide overlay show
     * today, the three header fields are stored, and today's trips are requested with today as
     * both start and end. An exception is printed and the request is then skipped.
     */
    public void getLastTrips() {
        String startDateStr, endDateStr;
        try {
            myCalendar = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            Date endDate = myCalendar.getTime();
            Date currentDate = myCalendar.getTime();
            // Adding zero days keeps start equal to end, so the overlay shows today on both sides
            // of the dash.
            myCalendar.add(Calendar.DATE, 0);
            Date startDate = myCalendar.getTime();
            endDateStr = sdf1.format(endDate);
            startDateStr = sdf1.format(startDate);

            tvTripHistoryStart.setText(startDateStr);

            //set calendar overlay data
            tvTripHistoryStartOverlay.setText(startDateStr);
            tvTripHistoryEndOverlay.setText(" - " + endDateStr);

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            startDateHeader = sdf2.format(startDate);
            endDateHeader = sdf2.format(endDate);
            curentDateHeader= sdf2.format(currentDate);
            getTripDetails(startDateHeader, startDateHeader,curentDateHeader);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests trips between two dates and hands the response to RangeTripsCallback, whose retry
     * action calls this again with the same dates. The request uses the parameters, while the log
     * lines print the header fields of the same names set by getLastTrips. With no connection only
     * the no-internet dialog is shown; the cache is not used on this path.
     */
    public void getLastTripsWithinRange(String startDateHeader, String endDateHeader) {
        Log.e("startDateLastTrips = ", this.startDateHeader);
        Log.e("endDateLastTrips = ", this.endDateHeader);
        if (AppUtility.isInternetAvailable(this)) {
            ApiRequestUtility apiRequestUtility = new ApiRequestUtility(this);

            HashMap<String, String> paramValue = new HashMap<>();
            paramValue.put("userId", "" + AppState.userInfo.getId());
            paramValue.put("startDate", startDateHeader);
            paramValue.put("endDate", endDateHeader);
            apiRequestUtility.requestAndReturn (ServiceUrls.usersTripsUrl,null, paramValue, false, new RangeTripsCallback(this, startDateHeader, endDateHeader), true);
        } else {
            AppUtility.showNoInternetDialog(context);
        }
    }

    /**
     * Offline path of getTripDetails. It parses the last successful response that
     * TripDetailsCallback cached under lasttrips, then sorts and shows it. That cache holds
     * whatever day was last loaded online, not necessarily the day in the label. With nothing
     * cached an error dialog asks the user to connect.
     */
    public void getSavedTrips() {
        PreferenceStore preferenceStore = new PreferenceStore(this);
        String trips = preferenceStore.getString("lasttrips", "");

        if (!trips.equals("")) {
            LastTripParser lastTripParser = new LastTripParser();
            lastTripInfoArrayList = lastTripParser.parseTrips(trips);
            sort();
            setView();
        } else {
            AppUtility.showErrorDialog(getResources().getString(R.string.connect_to_internet_msg), this);
        }
    }


    /**
     * Loader for a single day, reached by every day change. Online it posts userId, startDate,
     * endDate and currentdate to the trips URL and lets TripDetailsCallback replace the list;
     * offline it falls back to the cached response. TripDetailsRetryAction calls it again with the
     * same three strings after a failure.
     */
    public void getTripDetails(String startDate, String endDate, String currentDate)
    {
        try {
            Log.e("startDategetTrip = ", startDate);
            Log.e("endDategetTrip = ", endDate);
            if (AppUtility.isInternetAvailable(this)) {
                ApiRequestUtility apiRequestUtility = new ApiRequestUtility(this);

                HashMap<String, String> param = new HashMap<>();

                // With no user loaded the userId is sent as an empty string instead of failing on
                // the missing user.
                if (AppState.userInfo != null)
                    param.put("userId", " " + AppState.userInfo.getId());
                else
                    param.put("userId", "");

                param.put("startDate", startDate);
                param.put("endDate", endDate);
                param.put("currentdate", currentDate);

                long millis = System.currentTimeMillis();

                apiRequestUtility.requestAndReturn(ServiceUrls.usersTripsUrl, null, param, false, new TripDetailsCallback(this, startDate, endDate, currentDate), true);
            } else {
                getSavedTrips();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Binds the header views and wires their click handlers. It must run before getLastTrips,
     * which writes into text views bound here. Arrow presses also need myCalendar, which
     * getLastTrips sets.
     */
    public void getViewId() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        lvTrips = (ListView) findViewById(R.id.lvTrips);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        currentDateCalendar = Calendar.getInstance();
        ivNoTripsFound = (ImageView) findViewById(R.id.ivNoTripsFound);

        triphistoryGuide = (LinearLayout) findViewById(R.id.triphistoryGuide);

        // These are looked up inside the guide layout, so they refer to the guide's own start and
        // end labels, not the header label bound further down.
        tvTripHistoryStartOverlay = triphistoryGuide.findViewById(R.id.tvTripHistoryStart);
        tvTripHistoryEndOverlay = triphistoryGuide.findViewById(R.id.tvTripHistoryEnd);

        // Tapping the guide hides it; the info icon below toggles it either way.
        triphistoryGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (triphistoryGuide.getVisibility() == View.VISIBLE) {
                    triphistoryGuide.setVisibility(View.INVISIBLE);
                }
            }
        });


        rlNoTripsFound = (RelativeLayout) findViewById(R.id.rlNoTripsFound);

        rlRightArrow = (RelativeLayout) findViewById(R.id.rlRightArrow);
        ivRightArrow = (ImageView) findViewById(R.id.ivRightArrow);
        rlLeftArrow = (RelativeLayout) findViewById(R.id.rlLeftArrow);


        ivTripHistoryInfo = (ImageView) findViewById(R.id.ivTripHistoryInfo);
        ivTripHistoryInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("msg", "Clicked");
                if (triphistoryGuide.getVisibility() == View.VISIBLE) {
                    triphistoryGuide.setVisibility(View.INVISIBLE);
                } else {
                    triphistoryGuide.setVisibility(View.VISIBLE);
                }
            }
        });

        llTripHistoryCalendarLayout = (RelativeLayout) findViewById(R.id.llTripHistoryCalendarLayout);
        llTripHistoryCalendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdatePicker();
            }
        });

        ivResetTripHistory = (ImageView) findViewById(R.id.ivResetTripHistory);
        ivResetTripHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to today first, then rechecks the right arrow against the new label,
                // which now shows today and so disables it.
                getLastTrips();
                rightArrowFunc();

            }
        });

        tvTripHistoryStart = (TextView) findViewById(R.id.tvTripHistoryStart);
        tvTripHistoryEnd = (TextView) findViewById(R.id.tvTripHistoryEnd);


        // Scans the user's dashboard configuration entries. An entry with configuration id 4 and
        // value 0 sets tripMapNo; the flag starts false and is only set to true here, so one
        // matching entry is enough.
        if(AppState.userInfo != null && AppState.userInfo.getDynamicaDashboardlist() != null){
            for(int i = 0 ; i <  AppState.userInfo.getDynamicaDashboardlist().size();i++){
                DynamicDashBoardDTO dynamicDashBoardDTO = AppState.userInfo.getDynamicaDashboardlist().get(i);
                int  config_id = dynamicDashBoardDTO.getOrg_configuration_id();
                int  config_value = dynamicDashBoardDTO.getOrg_configuration_value();

                if(config_id == 4 && config_value == 0) {
                    tripMapNo = true;
                }
            }
        }



        // The check below looks at the label before the move, but updateLabelandFetchData then
        // sets the arrow again from the new day, and that second setting wins. Moving back from
        // today therefore leaves the right arrow enabled.
        rlLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numOfdays = numOfdays -1 ;
                SimpleDateFormat formatDate = new SimpleDateFormat("MMM dd, yyyy",Locale.US);
                String currentDate = formatDate.format(currentDateCalendar.getTime());
                if (tvTripHistoryStart.getText().toString().equalsIgnoreCase(currentDate)) {
                    ivRightArrow.setImageDrawable(getResources().getDrawable(R.drawable.month_right_disable));
                    rlRightArrow.setClickable(false);
                } else {
                    ivRightArrow.setImageDrawable(getResources().getDrawable(R.drawable.month_right));
                    rlRightArrow.setClickable(true);
                }
                updateLabelandFetchData("left");
            }
        });

        // When the label shows today the arrow is disabled and nothing loads. Otherwise the day
        // moves forward by one and is loaded, and updateLabelandFetchData disables the arrow if
        // that step reached today. Example: with the label on yesterday, one press shows today and
        // disables the arrow.
        rlRightArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SimpleDateFormat formatDate = new SimpleDateFormat("MMM dd, yyyy",Locale.US);

                Date endDate = myCalendar.getTime();

                String currentDate = formatDate.format(currentDateCalendar.getTime());

                if  (tvTripHistoryStart.getText().toString().equalsIgnoreCase(currentDate)) {
                    ivRightArrow.setImageDrawable(getResources().getDrawable(R.drawable.month_right_disable));
                    rlRightArrow.setClickable(false);
                } else {
                    ivRightArrow.setImageDrawable(getResources().getDrawable(R.drawable.month_right));
                    rlRightArrow.setClickable(true);
                    updateLabelandFetchData("right");
                    numOfdays++;
                    Log.e("Alex", "right :: " + numOfdays);
                }

            }
        });
    }

    /**
     * Handles the comment screen that onAddCommentClicked starts with request code 100. A missing
     * result intent or a CommentUpdated value of false leaves the list as it is; otherwise the day
     * in the label is reloaded so the changed comment shows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100){
            if (data == null) return;
            boolean commentUpdated = data.getBooleanExtra("CommentUpdated", false);
            Log.e("CommentUpdated = ", "TripHistroy === " + commentUpdated);
            if (!commentUpdated) return;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
                Date date = sdf.parse(tvTripHistoryStart.getText().toString());

                SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
                String currentDateTripHistory = sdf2.format(currentDateCalendar.getTime());

                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                String startDate2 = sdf3.format(date);

                // Start and end are the label's day; the current-date value is the one stored by
                // getLastTrips, not recomputed here.
                getTripDetails(startDate2, startDate2, curentDateHeader);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Called by the row adapter when a comment icon is tapped, with the trip id, the existing
     * comment or an empty string, and view or add. It dims the window behind the comment screen
     * and starts that screen with request code 100, which onActivityResult checks before
     * reloading.
     */
    @Override
    public void onAddCommentClicked(long tripId, String comment, String clickedAction) {
        getWindow().setBackgroundDrawableResource(R.color.transparent_tripsbg);
        getWindow().setDimAmount(1f);

        Intent addTripCommIntent = new Intent(context, AddCommentActivity.class);
        addTripCommIntent.putExtra("tripId", tripId);
        addTripCommIntent.putExtra("editComment", comment);
        addTripCommIntent.putExtra("screenType", "TripHistory");
        addTripCommIntent.putExtra("typeComment", clickedAction);
        startActivityForResult(addTripCommIntent, 100);
    }

    /**
     * context is assigned first because onAddCommentClicked and the no-internet dialog use it.
     * Views are bound before getLastTrips writes labels and starts the first load. Row taps open
     * trip details only when Dashboard.tripDetailsshowhide is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last10_trips);
        FirebaseAnalytics mFirebaseAnalytics = ApplicationClass.getFirebaseAnalytics();
        mFirebaseAnalytics.setCurrentScreen(this, "LastTrips", "on LastTrips screen");

        context = this;
        getViewId();
        getLastTrips();
        if(Dashboard.tripDetailsshowhide) {
            setTripListClickListener();
        }
        AppUtility.logDebug(false, this, "Last 10 trips screen opened");

        // API 33 and above use the platform back callback, which onDestroy unregisters. Older
        // versions use the AndroidX dispatcher, whose callback is tied to this activity's
        // lifecycle. Both just close the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback = new OnBackInvokedCallback() {
                @Override
                public void onBackInvoked() {
                    finish();
                }
            };
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, backCallback);
        } else{
            OnBackPressedCallback callback = new OnBackPressedCallback(true ) {
                @Override
                public void handleOnBackPressed() {
                    // Handle the back button event

                    finish();

                }
            };
            getOnBackPressedDispatcher().addCallback(this, callback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering a receiver that is not registered throws, so the call is wrapped and its
        // failure only printed.
        try {
            if (notificationReceiver != null) {
                unregisterReceiver(notificationReceiver);
                notificationReceiver = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if ( Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (backCallback != null) {
                getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
            }
        }
    }

    /**
     * Saves the list scroll position before leaving; setView restores it after rebuilding the
     * adapter.
     */
    @Override
    public void onPause() {
        Log.d("savedstate = ","saving listview state @ onPause");
        state = lvTrips.onSaveInstanceState();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the FLAG_NOT_TOUCHABLE that a row tap sets before opening trip details, so the
        // screen takes touches again on return.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Registered only when no receiver exists, so repeated resumes do not register it twice;
        // it stays registered while paused until onDestroy.
        if (notificationReceiver == null) {
            notificationReceiver = new NotificationReceiver();
            IntentFilter intentFilter = new IntentFilter(BroadcastActions.notificationAction);
            registerReceiver(notificationReceiver, intentFilter, RECEIVER_EXPORTED);
        }
    }

    /**
     * Rebuilds the list from the shared list on return to the screen. On the first start the
     * adapter is still null, and the response to the load started in onCreate draws the view
     * instead.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(lastTripsAdapter != null)
            setView();
    }

    /**
     * For notification type 16, resets the user-disabled flag to false and the type to empty, then
     * syncs and logs out; other types are ignored here.
     */
    @Override
    public void onUserdisable(String message,String ntType,String subUserId) {
        if(ntType.equals("16")) {
            Log.e("receiver11", "Got message: " + message);
            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.syncAndLogout(this);
        }
    }
    /**
     * Disables the right arrow when the label shows the day the screen opened, taken from
     * currentDateCalendar, and enables it otherwise. The label must already hold the new day when
     * this runs.
     */
    public void rightArrowFunc() {
        SimpleDateFormat formatDate = new SimpleDateFormat("MMM dd, yyyy",Locale.US);
        String currentDate = formatDate.format(currentDateCalendar.getTime());
        if (tvTripHistoryStart.getText().toString().equalsIgnoreCase(currentDate)) {
            ivRightArrow.setImageDrawable(getResources().getDrawable(R.drawable.month_right_disable));
            rlRightArrow.setClickable(false);
        } else {
            ivRightArrow.setImageDrawable(getResources().getDrawable(R.drawable.month_right));
            rlRightArrow.setClickable(true);
        }
    }
    /**
     * Same check as rightArrowFunc, run after a date-picker choice has rewritten the label.
     */
    public void rightArrowFuncDatePiker() {
        SimpleDateFormat formatDate = new SimpleDateFormat("MMM dd, yyyy",Locale.US);
        String currentDate = formatDate.format(currentDateCalendar.getTime());
        if (tvTripHistoryStart.getText().toString().equalsIgnoreCase(currentDate)) {
            ivRightArrow.setImageDrawable(getResources().getDrawable(R.drawable.month_right_disable));
            rlRightArrow.setClickable(false);
        } else {
            ivRightArrow.setImageDrawable(getResources().getDrawable(R.drawable.month_right));
            rlRightArrow.setClickable(true);
        }
    }

    /**
     * For n_type 17, clears all of this app's notifications and reloads today's trips, which also
     * moves the screen back to today.
     */
    class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("n_type").equals("17")) {
                NotificationManager nManager = ContextCompat.getSystemService(context, NotificationManager.class);
                if (nManager != null)
                    nManager.cancelAll();

                getLastTrips();
            }
        }
    }

    /**
     * Opens trip details for a tapped row. The window is made untouchable first so further taps
     * are ignored while the next screen opens. onResume clears the flag, and the offline branch
     * clears it at once before showing the error.
     */
    public void setTripListClickListener() {
        lvTrips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (AppUtility.isInternetAvailable(LastTrips.this)) {
                    Intent intent = new Intent(LastTrips.this, LastTripDetails.class);
                    // The row position indexes the shared static list, which is the same list
                    // object the adapter was given in setView.
                    intent.putExtra("trip", lastTripInfoArrayList.get(position));
                    intent.putExtra("position", position);
                    startActivity(intent);
                }else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    AppUtility.showErrorDialog(getResources().getString(R.string.connect_to_internet_msg),LastTrips.this);
                }
            }
        });
    }

    /**
     * Shows the list when the shared list has trips and the empty-state layout otherwise. The
     * adapter is built with the add-comment option on. Saved scroll state is applied after
     * setAdapter, because setting an adapter returns the list to the top.
     */
    public void setView() {
        if (lastTripInfoArrayList.size() > 0) {
            rlNoTripsFound.setVisibility(View.GONE);
            lvTrips.setVisibility(View.VISIBLE);
            lastTripsAdapter = new LastTripsAdapter(LastTrips.this, lastTripInfoArrayList,true);
            lvTrips.setAdapter(lastTripsAdapter);
            if( state != null){
                Log.e("restorestate = ","trying to restore listview state..");
                lvTrips.onRestoreInstanceState(state);
            }
        } else {
            lvTrips.setVisibility(View.GONE);
            rlNoTripsFound.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Orders the shared list newest first. The comparator returns 1 when the first trip started
     * before the second, which moves it later. Start times are compared by AppUtility.isDateBefore
     * with the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' pattern. Example: trips starting at 08:00 and 17:30
     * end up as 17:30, then 08:00.
     */
    public void sort() {
        Collections.sort(lastTripInfoArrayList, new Comparator<LastTripInfo>() {
            @Override
            public int compare(LastTripInfo lastTripInfo1, LastTripInfo lastTripInfo2) {
                if (AppUtility.isDateBefore(lastTripInfo1.getStartDateTime(), lastTripInfo2.getStartDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
                    return 1;
                else
                    return -1;
            }
        });
    }

    /**
     * Moves myCalendar one day, back for left and forward for any other value. It shows the new
     * day in the label, sets the right arrow, and loads that day. The arrow check uses the real
     * current date rather than currentDateCalendar. Example: from the day before today, a right
     * press gives a start date equal to today, so the arrow is disabled and today's trips are
     * requested.
     */
    private void updateLabelandFetchData(String arrowName) {

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        if(arrowName.equalsIgnoreCase("left")){
            myCalendar.add(Calendar.DATE, -1);
        }else{
            myCalendar.add(Calendar.DATE, 1);
        }
        Date startDate = myCalendar.getTime();
        Date currentDate = Calendar.getInstance().getTime();

        String startDateStr = sdf.format(startDate);

        tvTripHistoryStart.setText(startDateStr);




        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String startDate2 = sdf2.format(startDate);
        String endDate2 = sdf2.format(startDate);
        String currentDate2 = sdf2.format(currentDate);

       if (startDate2.equalsIgnoreCase(currentDate2) || endDate2.equalsIgnoreCase(currentDate2)) {
           ivRightArrow.setImageDrawable(getResources().getDrawable(R.drawable.month_right_disable));
           rlRightArrow.setClickable(false);
       } else {
           ivRightArrow.setImageDrawable(getResources().getDrawable(R.drawable.month_right));
           rlRightArrow.setClickable(true);
       }

        getTripDetails(startDate2, endDate2, currentDate2);
    }



    /**
     * Row adapter for the trip list. It keeps the list it was given rather than a copy, so rows
     * reflect changes to that list. It reaches the activity through the AddCommentListener
     * interface taken from the context. Each row shows date, time, route, distance, speed,
     * duration, score and driver or passenger mode, and lets the user switch the mode or open
     * comments and details.
     */
    public static class LastTripsAdapter extends BaseAdapter {
        private String exstingCommnet;
        ArrayList<LastTripInfo> lastTripInfos;
        Context context;
        com.garrilia.telematics.adapters.LastTripsAdapter.AddCommentListener addTripCommentInterface;

        LayoutInflater inflater;
        private LastTripInfo lastTripInfo;
        boolean showAddCommentOption;

        @Override
        public int getCount() {
            return lastTripInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return lastTripInfos.get(position);
        }

        /**
         * The row position doubles as the id; the trip's own id is read from the item where it is
         * needed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills one row. A new row is inflated and its child views are cached in a
         * TripRowViewHolder stored as the view tag; a recycled row reuses that holder, so the
         * per-trip values are set again below. Click listeners are replaced on each call so they
         * capture this row's position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TripRowViewHolder tripRowViewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_trip_history, null, false);
                tripRowViewHolder = new TripRowViewHolder();
                tripRowViewHolder.date = (TextView) convertView.findViewById(R.id.tvDate);
                tripRowViewHolder.startTime = (TextView) convertView.findViewById(R.id.tvStartTime);
                tripRowViewHolder.distance = (TextView) convertView.findViewById(R.id.tvDistance);
                tripRowViewHolder.timeTaken = (TextView) convertView.findViewById(R.id.tvTimeTaken);
                tripRowViewHolder.tripDetailsIcon = (ImageView) convertView.findViewById(R.id.tv_trip_details);
                tripRowViewHolder.cityState = (TextView) convertView.findViewById(R.id.tv_trip_city_state);
                tripRowViewHolder.driverLayout = (RelativeLayout) convertView.findViewById(R.id.rlTripHistoryDriver);
                tripRowViewHolder.passengerLayout = (RelativeLayout) convertView.findViewById(R.id.rlTripHistoryPassenger);
                tripRowViewHolder.speed = (TextView) convertView.findViewById(R.id.tvSpeed);
                tripRowViewHolder.score = (TextView) convertView.findViewById(R.id.rbScore);
                tripRowViewHolder.userTypeIcon = (ImageView) convertView.findViewById(R.id.ivUserType);
                tripRowViewHolder.colorLayout = (RelativeLayout) convertView.findViewById(R.id.rlColor);
                tripRowViewHolder.scoreLayout = (LinearLayout) convertView.findViewById(R.id.llScore);
                tripRowViewHolder.vehicleId = (TextView) convertView.findViewById(R.id.tvVehicleId);

                tripRowViewHolder.addCommentIcon = (ImageView) convertView.findViewById(R.id.tvAddTripCommentH);
                tripRowViewHolder.editCommentIcon = convertView.findViewById(R.id.editcommentH);
                tripRowViewHolder.travellingModeIcon = convertView.findViewById(R.id.ivTripTravellingMode);
                tripRowViewHolder.logbookComment = convertView.findViewById(R.id.tvLogbookTripCommentH);
                tripRowViewHolder.privateIcon = convertView.findViewById(R.id.privateiconid);
                tripRowViewHolder.messageLayout = convertView.findViewById(R.id.messagerootid);


                 tripRowViewHolder.addCommentIcon.setVisibility(View.VISIBLE);

                convertView.setTag(tripRowViewHolder);
            } else {
                tripRowViewHolder = (TripRowViewHolder) convertView.getTag();
            }

                final LastTripInfo lastTripInfo = lastTripInfos.get(position);

            String vehicleId = lastTripInfo.getVehicleNumber();

            String dateFormat = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);


            // The start time arrives as a string in the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' pattern and
            // is reformatted into the row's date and a 12-hour time. The AM/PM marker is
            // uppercased next.
            String dateValue = AppUtility.convertDateFormat(lastTripInfo.getStartDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy");
            String timeValue = AppUtility.convertDateFormat(lastTripInfo.getStartDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm a");


            timeValue = timeValue.toUpperCase();


            // When all four city and state values are null or empty the row shows not available.
            // Otherwise each end needs both its city and its state, or it shows as unidentified.
            // Equal ends show within that place, or not available if both are unidentified.
            // Different ends are joined with the to_colored string through Html.fromHtml. Example:
            // start and end both Springfield, IL show within Springfield, IL.
            if ((lastTripInfo.getTrip_start_city() == null || lastTripInfo.getTrip_start_city().length() <= 0) && (lastTripInfo.getTrip_end_city() == null || lastTripInfo.getTrip_end_city().length() <= 0) &&
                    (lastTripInfo.getTrip_start_state() == null || lastTripInfo.getTrip_start_state().length() <= 0) && (lastTripInfo.getTrip_end_state() == null || lastTripInfo.getTrip_end_state().length() <= 0)) {
                tripRowViewHolder.cityState.setText(context.getResources().getString(R.string.not_available));
            }
            else {
                String tripStart;
                String tripEnd;

                if (lastTripInfo.getTrip_start_city() != null && lastTripInfo.getTrip_start_city().length() > 0 && lastTripInfo.getTrip_start_state() != null && lastTripInfo.getTrip_start_state().length() > 0) {
                    tripStart = lastTripInfo.getTrip_start_city() + ", " + lastTripInfo.getTrip_start_state();
                } else {
                    tripStart = context.getResources().getString(R.string.unidentified);
                }
                if (lastTripInfo.getTrip_end_city() != null && lastTripInfo.getTrip_end_city().length() > 0 && lastTripInfo.getTrip_end_state() != null && lastTripInfo.getTrip_end_state().length() > 0) {
                    tripEnd = lastTripInfo.getTrip_end_city() + ", " + lastTripInfo.getTrip_end_state();
                } else {
                    tripEnd = context.getResources().getString(R.string.unidentified);
                }

                if (tripStart.equals(tripEnd)) {
                    if (!tripEnd.equals(context.getString(R.string.unidentified)))
                        tripRowViewHolder.cityState.setText(Html.fromHtml(context.getString(R.string.within) + " " + lastTripInfo.getTrip_end_city() + ", " + lastTripInfo.getTrip_end_state()));
                    else
                        tripRowViewHolder.cityState.setText(context.getResources().getString(R.string.not_available));
                } else {
                    tripRowViewHolder.cityState.setText(Html.fromHtml(tripStart + " " + context.getString(R.string.to_colored) + " " + tripEnd));
                }
            }
            if (vehicleId != null && !vehicleId.equalsIgnoreCase("")) {
                tripRowViewHolder.vehicleId.setText(vehicleId);
            }
            tripRowViewHolder.date.setText(dateValue);
            tripRowViewHolder.startTime.setText(timeValue);
            // Distance defaults to miles with one decimal and thousands separators, and speed to
            // whole mph by rounding; the metric branch below overwrites both.
            tripRowViewHolder.distance.setText(AppUtility.formatNumberWithCommas(String.valueOf(AppUtility.formatTo1DecimalString(lastTripInfo.getDistance())))+" "+context.getString(R.string.general_units_miles));
            tripRowViewHolder.speed.setText((int)Math.round(lastTripInfo.getAverageSpeed()) + " " + context.getString(R.string.trips_history_mph_units_label));

            //unit setting conversion

            if(AppState.isMetric)
            {
                // Metric mode converts the stored miles to kilometres, rounds to two decimals,
                // then shows one decimal; speed is converted with milesToKm.
                tripRowViewHolder.distance.setText(AppUtility.formatNumberWithCommas(String.valueOf(AppUtility.formatTo1DecimalString(AppUtility.roundTo2Decimals(AppUtility.kmConvert(Double.valueOf(lastTripInfo.getDistance())))))) + " " + context.getString(R.string.Unit_setting_km));
                tripRowViewHolder.speed.setText(AppUtility.milesToKm(lastTripInfo.getAverageSpeed()) + " " + context.getString(R.string.Unit_setting_Speed));
            }


            // A duration that is null, empty or the literal string null shows as --.
            if (lastTripInfo.getTimeTaken() == null || lastTripInfo.getTimeTaken().isEmpty() || lastTripInfo.getTimeTaken().equalsIgnoreCase("null")) {
                tripRowViewHolder.timeTaken.setText("--");
            } else {
                tripRowViewHolder.timeTaken.setText(lastTripInfo.getTimeTaken());
            }

            if(lastTripInfo.isPrivate()){
                tripRowViewHolder.privateIcon.setVisibility(View.VISIBLE);
            }else{
                tripRowViewHolder.privateIcon.setVisibility(View.INVISIBLE);
            }
            // The score is first shown with two decimals and then clamped to the 0 to 5 range. NaN
            // fails both comparisons and is caught by the last branch. Example: 5.37 shows 5.00,
            // and -0.2 shows 0.00.
            tripRowViewHolder.score.setText("" + AppUtility.formatTo2DecimalString(lastTripInfo.getDrivingScore()));

            if (lastTripInfo.getDrivingScore() < 0) {
                tripRowViewHolder.score.setText("0.00");
            } else if (lastTripInfo.getDrivingScore() > 5) {
                tripRowViewHolder.score.setText("5.00");
            } else if( Double.isNaN(lastTripInfo.getDrivingScore())){
                tripRowViewHolder.score.setText("0.00");
            }
            // Driver rows show the score and the driver icon. Passenger rows hide the score but
            // keep its space with INVISIBLE. A can_edit of 0 dims the mode layout to half opacity,
            // and the click handlers below then ignore taps on it.
            if (lastTripInfo.isDriver()) {
                tripRowViewHolder.driverLayout.setVisibility(View.VISIBLE);
                tripRowViewHolder.travellingModeIcon.setImageResource(R.drawable.driver_icon);
                tripRowViewHolder.passengerLayout.setVisibility(View.GONE);
                tripRowViewHolder.scoreLayout.setVisibility(View.VISIBLE);
                if(lastTripInfo.getCan_edit()==0){
                    tripRowViewHolder.driverLayout.setAlpha(0.5f);

                }else{
                    tripRowViewHolder.driverLayout.setAlpha(1.0f);
                }
            } else {
                tripRowViewHolder.driverLayout.setVisibility(View.GONE);
                tripRowViewHolder.passengerLayout.setVisibility(View.VISIBLE);
                tripRowViewHolder.travellingModeIcon.setImageResource(R.drawable.passenger_icon);
                tripRowViewHolder.scoreLayout.setVisibility(View.INVISIBLE);
                if(lastTripInfo.getCan_edit()==0){
                    tripRowViewHolder.passengerLayout.setAlpha(0.5f);

                }else{
                    tripRowViewHolder.passengerLayout.setAlpha(1.0f);
                }
            }


            String comment = lastTripInfo.getComment();
            // A comment that is null, blank or the literal string null counts as absent. A present
            // comment shows the view icon even when adding is off; an absent one shows the add
            // icon only when showAddCommentOption is set.
            if (comment != null && !comment.trim().isEmpty() && !comment.equals("null") && comment.length() > 0) {
                tripRowViewHolder.addCommentIcon.setVisibility(View.VISIBLE);
                tripRowViewHolder.addCommentIcon.setImageResource(R.drawable.view_comment);
            } else {
                if (showAddCommentOption) {
                    tripRowViewHolder.addCommentIcon.setVisibility(View.VISIBLE);
                    tripRowViewHolder.addCommentIcon.setImageResource(R.drawable.add_comment);
                } else {
                    tripRowViewHolder.addCommentIcon.setVisibility(View.GONE);
                }
            }


            // Reads the trip again from the list at tap time and reports view with its comment, or
            // add with an empty string, to the listener; the activity then opens the comment
            // screen.
            tripRowViewHolder.addCommentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long tripId = lastTripInfos.get(position).getId();
                    String commentPreview = lastTripInfos.get(position).getComment();
                    String ecomment = tripRowViewHolder.logbookComment.getText().toString();
                    exstingCommnet =  ecomment;
                    Log.e("commentclick",commentPreview +"\n"+"exstingCommnet = "+exstingCommnet);
                    if (commentPreview != null && !commentPreview.trim().isEmpty() && !commentPreview.equals("null") && commentPreview.length() > 0) {
                        addTripCommentInterface.onAddCommentClicked(tripId, commentPreview, "view");
                    } else {
                        addTripCommentInterface.onAddCommentClicked(tripId, "", "add");
                    }
                }
            });

            // Opens the same details screen as a row tap, but only shows a toast when offline and
            // does not block touches.
            tripRowViewHolder.tripDetailsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtility.isInternetAvailable(context)) {
                        AppUtility.showToast(context, context.getResources().getString(R.string.general_internet_not_available_text));
                    } else {
                        Intent intent = new Intent(context, LastTripDetails.class);
                        intent.putExtra("trip", lastTripInfos.get(position));
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                }
            });

            // Switching the mode needs a connection and a trip whose can_edit is not 0; offline a
            // toast is shown instead.
            tripRowViewHolder.driverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppUtility.isInternetAvailable(context)) {
                        if (lastTripInfo.getCan_edit() != 0) {
                            toggleDriverPassenger(position);
                        }
                    }else{
                        AppUtility.showToast(context, AppConstants.noInternetMsg);
                    }
                }
            });
            tripRowViewHolder.passengerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppUtility.isInternetAvailable(context)) {
                        if (lastTripInfo.getCan_edit() != 0)
                            toggleDriverPassenger(position);
                    }else{
                        AppUtility.showToast(context, AppConstants.noInternetMsg);
                    }
                }
            });

            return convertView;
        }

        /**
         * Child views of one row, found once at inflation and reached afterwards through the row's
         * tag.
         */
        class TripRowViewHolder {
            TextView date;
            TextView startTime;
            TextView distance;
            TextView timeTaken;
            TextView speed;
            TextView cityState;
            ImageView tripDetailsIcon;
            TextView score;
            RelativeLayout driverLayout;
            RelativeLayout passengerLayout;
            RelativeLayout colorLayout;
            LinearLayout scoreLayout;
            LinearLayout messageLayout;
            TextView vehicleId;
            ImageView addCommentIcon;
            ImageView editCommentIcon;
            TextView logbookComment;
            ImageView userTypeIcon;
            ImageView travellingModeIcon;
            ImageView privateIcon;
        }

        /**
         * If the context does not implement AddCommentListener the listener stays null. The
         * activity implements it, so rows built by setView report comment taps back to it.
         */
        public LastTripsAdapter(Context context, ArrayList<LastTripInfo> lastTripInfos, boolean showAddCommentOption) {
            this.lastTripInfos = lastTripInfos;
            try {
                this.addTripCommentInterface = ((com.garrilia.telematics.adapters.LastTripsAdapter.AddCommentListener) context);
            } catch (ClassCastException e) {
                addTripCommentInterface = null;
            }

            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.showAddCommentOption = showAddCommentOption;
        }

        /**
         * Replaces the contents of the held list in place and redraws. The list object itself is
         * kept, so any other holder of the same object sees the new contents.
         */
        public void setLastTripInfoList(ArrayList<LastTripInfo> lastTripInfos) {
            this.lastTripInfos.clear();
            this.lastTripInfos.addAll(lastTripInfos);
            notifyDataSetChanged();
        }

        /**
         * Asks the server to switch one trip between driver and passenger. The request carries the
         * opposite of the current driver flag and the current private flag unchanged. Only on
         * success are these values written into the trip, the list published to
         * AppState.lastTripInfoList and Dashboard.isScoreRefrsh cleared, before a redraw. Example:
         * a driver trip sends isDriver 0 and becomes a passenger row on success; a failure only
         * shows a toast.
         */
        public void toggleDriverPassenger(final int position) {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String currentDate2 = sdf2.format(Calendar.getInstance().getTime());

            int driverStatus = 0, privateStatus;
            final LastTripInfo lastTripInfo = lastTripInfos.get(position);
                if (lastTripInfo.isDriver()) {
                    driverStatus = 0;
                } else
                    driverStatus = 1;
            if (lastTripInfo.isPrivate()) {
                privateStatus = 1;
            } else
                privateStatus = 0;
                String name = "";
                JSONObject feedback = new JSONObject();
                try {
                    feedback.put("userId", String.valueOf(AppState.userInfo.getId()));
                    feedback.put("tripId", lastTripInfo.getId());
                    feedback.put("isDriver", driverStatus);
                    feedback.put("isPrivate", privateStatus);
                    feedback.put("currentdate", currentDate2);
                    name = feedback.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final int finalDriverStatus = driverStatus;
                final int finalPrivateStatus = privateStatus;
                ApiRequestUtility apiRequestUtility = new ApiRequestUtility(context);
                apiRequestUtility.requestWithLoading (ServiceUrls.driverPassengerStatusUrl, name, null, new ResponseCallback() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        Dashboard.isScoreRefrsh = false;
                        // The trip is looked up again by position when the response arrives, so
                        // this relies on the list order being unchanged since the tap.
                        LastTripInfo lastTripInfo1 = lastTripInfos.get(position);
                        if (finalDriverStatus == 0) {
                            lastTripInfo1.setDriver(false);
                        } else if (finalDriverStatus == 1) {
                            lastTripInfo1.setDriver(true);
                        }
                        if (finalPrivateStatus == 0) {
                            lastTripInfo1.setPrivate(false);
                        } else if (finalPrivateStatus == 1) {
                            lastTripInfo1.setPrivate(true);
                        }
                        lastTripInfos.set(position, lastTripInfo1);
                        AppState.lastTripInfoList = lastTripInfos;
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ResponseInfo error) {
                        AppUtility.showToast(context, context.getString(R.string.backend_api_failure_msg));
                    }
                }, true);
        }
    }
}
