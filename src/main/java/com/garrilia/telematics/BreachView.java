/*
 * Lists geofence breach times for the account's sub-users and lets the user clear them. At start
 * it binds views, picks the selected user from the intent and loads breaches: from the server when
 * online, otherwise from the JSON last saved under "geofencebreachestime". Server responses are
 * saved first, then parsed by GeofenceJsonParser into HTML rows that BreachAdapter shows. Clearing
 * sends every sub-user id with the current time to the clear endpoint; ClearBreachCallback then
 * empties the saved JSON and closes the screen. Notifications come both through the local receiver
 * below and through BaseActivity's receiver.
 */
package com.garrilia.telematics;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.ChildInfo;
import com.garrilia.telematics.model.GeofenceBreachesData;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.api.AppState;
import app.api.BroadcastActions;
import app.api.ServiceUrls;
import app.telematics.json.GeofenceJsonParser;

import callbacks.ResponseCallback;
import callbacks.RetryCallback;

import prefs.PreferenceStore;

import org.json.JSONObject;

public class BreachView extends BaseActivity {

    /**
     * Used when the intent carries neither "subUserId" nor "selectedUserId".
     */
    int selectedUserId = 0;
    String name = "";
    ListView lvBreaches;
    TextView tvSelectedUserName, tvClearBreaches;
    boolean isDiologShowing = false;
    boolean isClearApiCalled = false;

    /**
     * This is a local broadcast receiver. It is registered in onResume and unregistered in onPause and onStop.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            String inttype = intent.getStringExtra("n_type");
            // Senders must supply subUserId as a numeric string and n_type as non-null, because
            // both are used without checks.
            int subUserId = Integer.parseInt(intent.getStringExtra("subUserId"));
            AppUtility.logChunked("BreachView", "Reciever register");
            // For type "4" the stored broadcast flag is removed, the list is fetched again for the
            // notified sub-user when online, and the message is shown even when offline; "16"
            // syncs and logs out; any other type only shows the message.
            if (inttype.equals("4")) {
                AppUtility.removePreference(BreachView.this, BroadcastActions.BROADCAST_PREF_KEY);
                if (AppUtility.isInternetAvailable(BreachView.this)) {
                    setCurrentSelectedUser(subUserId);
                    getBreachesData();
                }
                AppUtility.showErrorDialog(intent.getStringExtra("message"), BreachView.this);
            } else if (inttype.equals("16")) {
                AppUtility.syncAndLogout(BreachView.this);
            } else {
                AppUtility.showErrorDialog(intent.getStringExtra("message"), BreachView.this);
            }
        }
    };

    public void back(View view) {
        finish();
    }

    public void clearBreachData(String json) {
        // ClearBreachCallback keeps the same JSON, so a retry resends exactly this body.
        new ApiRequestUtility(BreachView.this).requestWithEndpoint(ServiceUrls.geoFenceViolationClearUrl, json, null, new ClearBreachCallback(BreachView.this, json), false, true);
    }

    public void clearBreachNotification() {
        try {
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels the notification posted under id 11111; any failure is only logged.
            mNotificationManager.cancel(11111);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void clearBreaches() {
        // The request body is built before the connectivity check; when offline only a toast is
        // shown.
        String json = getClearBreachJson();
        if (AppUtility.isInternetAvailable(BreachView.this)) {
            clearBreachData(json);
        } else {
            AppUtility.showToast(BreachView.this, getResources().getString(R.string.general_internet_not_available_text));
        }
    }

    /**
     * Offline with saved data, the cached list is shown; offline with nothing saved, the retry
     * dialog appears, and its OK calls this method again, which checks connectivity again.
     */
    public void getBreaches() {
        if (AppUtility.isInternetAvailable(this)) {
            getBreachesData();
        } else {
            PreferenceStore preferenceStore = new PreferenceStore(BreachView.this);
            String breachData = preferenceStore.getString("geofencebreachestime", "");
            if (!breachData.equals("")) {//If data is present in sharedpreference
                showBreachesData(breachData);
            } else {
                showRetryDialog();
            }
        }
    }

    public void getBreachesData() {
        new ApiRequestUtility(BreachView.this).requestAndReturn(ServiceUrls.geoFenceViolationTimeUrl, null, null, false, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseInfo resobj) {

                // Saving before showing means a later offline visit shows this same response;
                // setClearButtonClick runs last because it reads the adapter that showBreachesData
                // sets.
                saveBreachedData(resobj.getResponse());
                showBreachesData(resobj.getResponse());
                setClearButtonClick();
            }

            @Override
            public void onFailure(final ResponseInfo resobj) {
                // Retry repeats the same request; cancel closes the screen.
                AppUtility.showRetryDialog(BreachView.this, new RetryCallback() {
                    @Override
                    public void onRetry() {
                        getBreachesData();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
            }
        }, true);
    }

    /**
     * Joins every child id with commas and adds the current time, for example children 12 and 15
     * give {"subUserId":"12,15","dateTime":...}; accumulate acts like put here because each key is
     * new.
     */
    public String getClearBreachJson() {
        String listOfIds = "";
        for (int j = 0; j < AppState.userInfo.getChildInfoArrayList().size(); j++) {
            ChildInfo childInfo = AppState.userInfo.getChildInfoArrayList().get(j);
            if (listOfIds.equals("")) {
                listOfIds = "" + childInfo.getUserId();
            } else {
                listOfIds = listOfIds + "," + childInfo.getUserId();
            }
        }

        JSONObject requestJson = new JSONObject();
        try {
            requestJson.accumulate("subUserId", listOfIds);
            String currentDateTime = AppUtility.getCurrentFormattedTime("yyyy-MM-dd HH:mm:ss", "DefaultTime");
            requestJson.accumulate("dateTime", currentDateTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return requestJson.toString();
    }

    /**
     * Takes the first 24 characters, so input must be at least that long;
     * SimpleDateFormat.parse(String) reads "yyyy-MM-dd HH:mm:ss" from the start and ignores what
     * follows, and the result is written as "MMM dd, yyyy hh:mm a".
     */
    String getDateFormat(String UgetDateFormatOldDateString) throws ParseException {

        String TARGET_FORMAT = "MMM dd, yyyy hh:mm a";

        SimpleDateFormat OldDateFormatWithoutSurePlusTimeZone = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = OldDateFormatWithoutSurePlusTimeZone.parse(UgetDateFormatOldDateString.substring(0, 24));

        SimpleDateFormat sdf = new SimpleDateFormat(TARGET_FORMAT);

        System.out.println("OldDate-->" + UgetDateFormatOldDateString);
        System.out.println("NewDate-->" + sdf.format(d));
        return sdf.format(d);
    }

    /**
     * Linear search that returns the first matching child's name, or "" when the id is unknown, in
     * which case the header shows only the breaches text.
     */
    public String getUserNameFromId(int userId) {
        String name = "";
        for (int i = 0; i < AppState.userInfo.getChildInfoArrayList().size(); i++) {
            ChildInfo cInfo = AppState.userInfo.getChildInfoArrayList().get(i);
            if (userId == cInfo.getUserId()) {
                name = cInfo.getName();
                break;
            }
        }
        return name;
    }

    public void getViewId() {
        tvSelectedUserName = (TextView) findViewById(R.id.tvSelectedUser);
        lvBreaches = (ListView) findViewById(R.id.lvBreaches);
        tvClearBreaches = (TextView) findViewById(R.id.tvClearBreaches);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getViewId must run before getIntentData, because setCurrentSelectedUser writes to
        // tvSelectedUserName.
        setContentView(R.layout.activity_breach_view);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(BreachView.this, "BreachView", "on BreachView screen");
        AppUtility.logNothing("BreachView Opened");
        AppUtility.loadUserData(BreachView.this);
        AppUtility.loadServerData(BreachView.this);
        getViewId();
        getIntentData(getIntent());
        getBreaches();
        setOnClickListener();
    }

    /**
     * When the screen is reused for a new notification, the selected user and the list are
     * refreshed from the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData(intent);
        getBreaches();
        AppUtility.removePreference(this, BroadcastActions.BROADCAST_PREF_KEY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is visible now, so the pending broadcast flag is removed and the breach
        // notification is cancelled.
        AppUtility.removePreference(this, BroadcastActions.BROADCAST_PREF_KEY);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(BroadcastActions.NOTIFICATION_ACTION));
        clearBreachNotification();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Dashboard's shared flag is cleared here and set again in onStop, so it tracks whether
        // this screen is started.
        AppUtility.logoutIfFlagged(this);

        Dashboard.isAppInBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Dashboard.isAppInBackground = true;
        // Unregistering again after onPause is harmless, because LocalBroadcastManager ignores a
        // receiver that is not registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onUserdisable(String message, String ntType, String subUserId) {
        // Only type "16" is handled here; the shared flags in ApplicationClass are reset before
        // syncing and logging out. ntType must not be null.
        if (ntType.equals("16")) {

            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.syncAndLogout(BreachView.this);
        }
    }

    /**
     * ClearBreachCallback stores "", which sends later offline visits to the retry dialog instead
     * of showing stale rows.
     */
    public void saveBreachedData(String json) {
        PreferenceStore preferenceStore = new PreferenceStore(BreachView.this);
        preferenceStore.setString("geofencebreachestime", json);
    }

    /**
     * The clear button is clickable only when an adapter is set and has at least one row; an empty
     * parsed response still sets a 0-row adapter, so it stays disabled.
     */
    public void setClearButtonClick() {
        if (lvBreaches.getAdapter() == null) {
            tvClearBreaches.setClickable(false);
        } else {
            if (lvBreaches.getCount() > 0) {
                tvClearBreaches.setClickable(true);
            } else {
                tvClearBreaches.setClickable(false);
            }
        }
    }

    /**
     * The header shows the resolved name followed by the breaches text.
     */
    public void setCurrentSelectedUser(int userId) {
        selectedUserId = userId;
        name = getUserNameFromId(selectedUserId);
        tvSelectedUserName.setText(name + " " + getString(R.string.geofence_breaches_text));
    }

    public void setOnClickListener() {
        // setOnClickListener also makes the view clickable, so it overrides any earlier
        // setClickable(false) until setClearButtonClick runs again after a fetch.
        tvClearBreaches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearDialog();
            }
        });
    }

    /**
     * Each timestamp becomes one HTML row, and rows are indexed across all users by iter. The date
     * part after splitting on "T" is shown as "MMM dd, yyyy". The time part uses hh, whose hours
     * run 1 to 12: "14:05:00" becomes "02:05 PM" and "12:30:00" becomes "12:30 PM".
     */
    public void showBreachesData(String data) {
        ArrayList<String> dataList = new ArrayList<>();
        // An empty string removes the adapter and shows the no-breaches dialog.
        if (!data.equals("")) {
            GeofenceJsonParser geofenceJsonParser = new GeofenceJsonParser();
            ArrayList<GeofenceBreachesData> geofenceBreachesDataArrayList = geofenceJsonParser.parse(data);
            // An empty result still falls through and sets an empty adapter.
            if (geofenceBreachesDataArrayList.size() == 0) {
                showNoBreachesDialog();
            }
            int iter = 0;
            for (int i = 0; i < geofenceBreachesDataArrayList.size(); i++) {
                GeofenceBreachesData geofenceBreachesData = geofenceBreachesDataArrayList.get(i);

                ArrayList<String> dateTimeArrayList = geofenceBreachesData.getTimeStampArrayList();
                for (int j = 0; j < dateTimeArrayList.size(); j++) {
                    try {
                        String name = getString(R.string.name_n);
                        String date = getString(R.string.date_d);

                        // Each row is added first and then extended in place at index iter, which
                        // stays equal to the last index of dataList; the "\n" collapses in HTML,
                        // so the break comes from <br/>.
                        dataList.add("<font color=#F15E22>" + name + " </font>" + geofenceBreachesData.getUserName() + "\n");
                        dataList.set(iter, dataList.get(iter) + "<font color=#F15E22><br/>" + date + " </font>" + AppUtility.convertDateFormat(dateTimeArrayList.get(j).split("T")[0], "yyyy-MM-dd", "MMM dd, yyyy"));
                        dataList.set(iter, dataList.get(iter) + " " + AppUtility.convertDateFormat(dateTimeArrayList.get(j).split("T")[1], "HH:mm:ss", "hh:mm a"));
                    } catch (Exception ex) {
                        // A timestamp that fails to split or convert leaves an empty row instead
                        // of removing it, so iter stays in step with the list.
                        dataList.set(iter, "");
                    }
                    iter++;
                }
            }
            BreachAdapter adapter = new BreachAdapter(dataList, BreachView.this);
            lvBreaches.setAdapter(adapter);
        } else {
            lvBreaches.setAdapter(null);
            showNoBreachesDialog();
        }
    }

    /**
     * The typeface is set after show() because the message view exists only once the dialog is
     * shown; No only closes the dialog.
     */
    public void showClearDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(BreachView.this, R.style.AppCompatAlertDialogStyle)
                .setTitle("Roadwise")
                .setMessage(getResources().getString(R.string.geofence_clear_confirmation_msg))
                .setPositiveButton(getResources().getString(R.string.general_yes_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        clearBreaches();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.general_no_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setCancelable(false)
                .show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf");
        textView.setTypeface(face);
    }

    /**
     * OK closes the whole screen, because there is nothing to list.
     */
    public void showNoBreachesDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(BreachView.this, R.style.AppCompatAlertDialogStyle)
                .setMessage(getResources().getString(R.string.geofence_no_breachs_found_info_msg))
                .setPositiveButton(getResources().getString(R.string.general_ok_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf");
        textView.setTypeface(face);
    }

    /**
     * OK runs getBreaches again; Cancel only closes the dialog and leaves the screen as it is.
     */
    public void showRetryDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(BreachView.this, R.style.AppCompatAlertDialogStyle)
                .setTitle("Roadwise")
                .setMessage(getResources().getString(R.string.backend_api_failure_msg))
                .setPositiveButton(getResources().getString(R.string.general_ok_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        getBreaches();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.general_cancel_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setCancelable(false)
                .show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf");
        textView.setTypeface(face);
    }

    public void getIntentData(Intent data) {
        // "subUserId" wins over "selectedUserId", which wins over the current value; for example
        // an intent with only selectedUserId 7 selects 7, and one with neither keeps
        // selectedUserId (0 at first).
        setCurrentSelectedUser(data.getIntExtra("subUserId", data.getIntExtra("selectedUserId", selectedUserId)));
    }

    /**
     * Shows the row strings it is given as HTML, so the font colour tags render; a new row view is
     * inflated on every getView call.
     */
    class BreachAdapter extends BaseAdapter {
        Context context;
        private LayoutInflater inflater = null;
        ArrayList<String> items;

        public BreachAdapter(ArrayList<String> items, Context mcontext) {
            this.context = mcontext;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is the row position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View vi = inflater.inflate(R.layout.geofence_breach_info_row, null, false);
            TextView textView = (TextView) vi.findViewById(R.id.tvDescription);
            textView.setText(Html.fromHtml(items.get(i)));
            return vi;
        }
    }
}
