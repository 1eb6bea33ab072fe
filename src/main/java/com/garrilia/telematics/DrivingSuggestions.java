/*
 * Fetches the user's driving suggestions from a server and shows them in a RecyclerView, or shows
 * an empty placeholder when none come back. onCreate loads user and server data, binds the views,
 * then calls getDrivingSuggestion. That method checks connectivity and either sends the request or
 * shows a dialog that closes the screen. onNewIntent and a type "1" notification run the same path
 * again. The success callback replaces DSInfoList, which setAdapterr and showDrivingSuggestion
 * both read, and switches between the list and the placeholder. The notification receiver is
 * registered only between onResume and onPause, and onStart and onStop update the shared
 * Dashboard.isAppInBackground flag.
 */
package com.garrilia.telematics;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.adapters.DrivingSuggestionAdapter;
import com.garrilia.telematics.adapters.DrivingSuggestionAdapter2;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.DrivingSuggestionInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;

import callbacks.ResponseCallback;
import callbacks.RetryCallback;
import app.api.BroadcastActions;
import app.api.ServiceUrls;
import app.telematics.json.DrivingSuggestionParser;

import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick handles only the back row.
 */
public class DrivingSuggestions extends AppCompatActivity implements
        View.OnClickListener {

    ImageView iv_backarrow;

    private RecyclerView.LayoutManager mLayoutManager;

    private LinearLayout llNoDrivingSuggestions;
    private ImageView ivDrivingSuggestionsIcon;
    private RecyclerView rvDrivingSuggestions;
    LinearLayout llBack;
    /**
     * Each successful parse replaces this list instead of filling it in place, so setAdapterr and
     * showDrivingSuggestion read whatever list the field holds when they run.
     */
    ArrayList<DrivingSuggestionInfo> DSInfoList = new ArrayList<>();

    boolean isDilogShowing = false;

    /***
     * Messages from notification service **
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        // The n_type extra picks the action: "1" clears the stored notification preference, shows
        // the message and reloads; "16" syncs and logs out; any other type is logged and shown.
        // Ntype.equals is called on the extra directly, so every broadcast sent here must carry
        // n_type.
        @Override
        public void onReceive(Context context, Intent intent) {
            String Ntype = intent.getStringExtra("n_type");
            String message = intent.getStringExtra("message");
            if (Ntype.equals("1")) {
                AppUtility.removePreference(DrivingSuggestions.this, BroadcastActions.NOTIFICATION_PREFERENCE);

                AppUtility.showErrorDialog(message, DrivingSuggestions.this);

                // The reload goes through the connectivity check, so when offline the no-internet
                // dialog also opens over the error dialog.
                getDrivingSuggestion();

            } else if (Ntype.equals("16")) {
                AppUtility.syncAndLogout(DrivingSuggestions.this);
            } else {
                Log.d("receiver", "Got message: " + message);
                AppUtility.showErrorDialog(message, DrivingSuggestions.this);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_suggestions);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "DrivingSuggestions", "on DrivingSuggestions screen");

        AppUtility.logNothing("DrivingSuggestion Opened");
        /** Loading user data and server data **/
        AppUtility.loadUserData(DrivingSuggestions.this);
        AppUtility.loadServerData(DrivingSuggestions.this);

        // The views must be bound before the request starts, because the response callback sets
        // the adapter and toggles rvDrivingSuggestions and llNoDrivingSuggestions.
        getViewIds();
        setClickListeners();
        getDrivingSuggestion();

    }

    @Override
    protected void onStart() {
        super.onStart();
        AppUtility.logoutIfFlagged(this);

        // Each visible screen marks the app as foreground in this shared static flag, and onStop
        // sets it back to true.
        Dashboard.isAppInBackground = false;
        // Clears pending driving-suggestion notifications, keyed by the two preference names
        // passed, each time this screen becomes visible.
        AppUtility.cancelNotifications("drivingsuggestionsids", "drivingsuggestionscount", this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        Dashboard.isAppInBackground = true;
    }

    /**
     * This is the single entry point for onCreate, onNewIntent and the receiver. With no
     * connection it never sends the request and shows a dialog whose OK button closes the
     * activity.
     */
    private void getDrivingSuggestion() {
        if (AppUtility.isInternetAvailable(this)) {
            getDrivingSuggestions();
        } else {
            noInternetMessage();
        }
    }

    private void getViewIds() {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        iv_backarrow = (ImageView) findViewById(R.id.iv_backarrow);

        // A black MULTIPLY tint darkens the back arrow, and MULTIPLY leaves transparent pixels
        // transparent.
        iv_backarrow.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
        rvDrivingSuggestions = (RecyclerView) findViewById(R.id.rvDrivingSuggestions);
        llNoDrivingSuggestions = (LinearLayout) findViewById(R.id.llNoDrivingSuggestions);
        ivDrivingSuggestionsIcon = (ImageView)findViewById(R.id.ivDrivingSuggestionsIcon);


        mLayoutManager = new LinearLayoutManager(this);
        rvDrivingSuggestions.setLayoutManager(mLayoutManager);
    }

    private void setClickListeners() {
        llBack.setOnClickListener(this);
    }

    /**
     * Builds a fixed list of five suggestions with hard-coded titles and filler description text.
     * The priorities are 0, 1, 2, 4 and 1, so two entries share priority 1 and none has 3, while
     * the indicator images run from 0 to 4.
     */
    public ArrayList<DrivingSuggestionInfo> getDrivingSuggestionList() {
        ArrayList<DrivingSuggestionInfo> list = new ArrayList<DrivingSuggestionInfo>();
        DrivingSuggestionInfo dsInfo1 = new DrivingSuggestionInfo();
        dsInfo1.setPriority(0);
        dsInfo1.setIndicatorImage(0);
        dsInfo1.setSuggestionTitle("Rapid Acceleration");
        dsInfo1.setSuggestionDescription("Lorem ipsum dolor sit amet, sed in duis quaestio dignissim, eum sale aliquip viderer ad. Te epicuri " +
                "recteque sed, veniam electram abhorreant ad eam. Duo ea quot omnis eloquentiam, eu vim alienum eleifend. Has aperiri dissentiet ut," +
                " nihil molestie pro eu. Harum appetere intellegat ei nam, iudico oporteat sit ut. Mei dolor iuvaret adversarium ea.");

        DrivingSuggestionInfo dsInfo2 = new DrivingSuggestionInfo();
        dsInfo2.setPriority(1);
        dsInfo2.setIndicatorImage(1);
        dsInfo2.setSuggestionTitle("Speeding");
        dsInfo2.setSuggestionDescription("Lorem ipsum dolor sit amet, sed in duis quaestio dignissim, eum sale aliquip viderer ad. Te epicuri " +
                "recteque sed, veniam electram abhorreant ad eam. Duo ea quot omnis eloquentiam, eu vim alienum eleifend. Has aperiri dissentiet ut," +
                " nihil molestie pro eu. Harum appetere intellegat ei nam, iudico oporteat sit ut. Mei dolor iuvaret adversarium ea.");

        DrivingSuggestionInfo dsInfo3 = new DrivingSuggestionInfo();
        dsInfo3.setPriority(2);
        dsInfo3.setIndicatorImage(2);
        dsInfo3.setSuggestionTitle("Unsafe maneouvers");
        dsInfo3.setSuggestionDescription("Lorem ipsum dolor sit amet, sed in duis quaestio dignissim, eum sale aliquip viderer ad. Te epicuri " +
                "recteque sed, veniam electram abhorreant ad eam. Duo ea quot omnis eloquentiam, eu vim alienum eleifend. Has aperiri dissentiet ut," +
                " nihil molestie pro eu. Harum appetere intellegat ei nam, iudico oporteat sit ut. Mei dolor iuvaret adversarium ea.");

        DrivingSuggestionInfo dsInfo4 = new DrivingSuggestionInfo();
        dsInfo4.setPriority(4);
        dsInfo4.setIndicatorImage(3);
        dsInfo4.setSuggestionTitle("Hard Brakes");
        dsInfo4.setSuggestionDescription("Lorem ipsum dolor sit amet, sed in duis quaestio dignissim, eum sale aliquip viderer ad. Te epicuri " +
                "recteque sed, veniam electram abhorreant ad eam. Duo ea quot omnis eloquentiam, eu vim alienum eleifend. Has aperiri dissentiet ut," +
                " nihil molestie pro eu. Harum appetere intellegat ei nam, iudico oporteat sit ut. Mei dolor iuvaret adversarium ea.");

        DrivingSuggestionInfo dsInfo5 = new DrivingSuggestionInfo();
        dsInfo5.setPriority(1);
        dsInfo5.setIndicatorImage(4);
        dsInfo5.setSuggestionTitle("Phone Usage");
        dsInfo5.setSuggestionDescription("Lorem ipsum dolor sit amet, sed in duis quaestio dignissim, eum sale aliquip viderer ad. Te epicuri " +
                "recteque sed, veniam electram abhorreant ad eam. Duo ea quot omnis eloquentiam, eu vim alienum eleifend. Has aperiri dissentiet ut," +
                " nihil molestie pro eu. Harum appetere intellegat ei nam, iudico oporteat sit ut. Mei dolor iuvaret adversarium ea.");

        list.add(dsInfo1);
        list.add(dsInfo2);
        list.add(dsInfo3);
        list.add(dsInfo4);
        list.add(dsInfo5);

        return list;
    }

    /***
     * Request to get the DrivingSuggestions
     *****/
    public void getDrivingSuggestions() {
        String URL = ServiceUrls.drivingSuggestionsUrl;

        ApiRequestUtility restClient = new ApiRequestUtility(DrivingSuggestions.this);
        restClient.requestAndReturn(URL, null, null, false, new ResponseCallback() {

            @Override
            public void onFailure(ResponseInfo responseInfo) {
                // Any failure offers a retry. onRetry sends the request again directly, skipping
                // the connectivity check in getDrivingSuggestion, and can repeat any number of
                // times; onCancel closes the screen.
                AppUtility.showRetryDialog(DrivingSuggestions.this, new RetryCallback() {
                    @Override
                    public void onRetry() {
                        getDrivingSuggestions();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
            }

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                // A null response leaves the screen as it was. A parse exception is printed and
                // shows the empty placeholder, and DSInfoList keeps its previous contents.
                if (responseInfo != null) {
                    JSONObject json = null;
                    try {
                        //Parse the received JSONOBject Into a DrivingSuggestionInfo List
                        json = new JSONObject(responseInfo.getResponse());
                        DSInfoList = DrivingSuggestionParser.parseSuggestions(json);

                        // Visibility is switched before the adapter is attached. An empty result,
                        // for example zero parsed items, shows the placeholder and attaches no
                        // adapter, so the hidden RecyclerView keeps any adapter it had before.
                        if(DSInfoList.size()>0){
                            showDrivingSuggestionsView();
                            setAdapterr();

                        }
                        else{
                            showEmptyDrivingSuggestionsView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showEmptyDrivingSuggestionsView();
                    }
                }
            }
        }, true
        );
    }

    /**
     * The dialog cannot be cancelled, so the back key and outside taps do not dismiss it; its only
     * exit is OK, which finishes the activity.
     */
    public void noInternetMessage() {
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setMessage(getResources().getString(R.string.connect_to_internet_msg))
                .setPositiveButton(getString(R.string.general_ok_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();
    }

    @Override
    public void onClick(View view) {

        // Only llBack is handled, and clicks from any other view fall through the switch
        // unchanged.
        switch (view.getId()) {

            case R.id.llBack:
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the same connectivity-checked reload as onCreate when the running instance gets a
        // new intent, and reuses the views already bound.
        getDrivingSuggestion();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so messages are handled only while the
        // screen is in the foreground. Local broadcasts sent while the screen is paused are not
        // queued for later.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(BroadcastActions.NOTIFICATION_ACTION));
        // Clears the same preference key that the type "1" branch clears, on every resume.
        AppUtility.removePreference(this, BroadcastActions.NOTIFICATION_PREFERENCE);
    }

    /**
     * Builds a new adapter over the current DSInfoList on each call instead of updating an
     * existing one.
     */
    public void setAdapterr() {
        DrivingSuggestionAdapter2 adapter = new DrivingSuggestionAdapter2(DSInfoList,DrivingSuggestions.this);
        rvDrivingSuggestions.setAdapter(adapter);
    }

    /**
     * Fills a ListView the caller supplies. Position -1 shows every suggestion, 0 keeps entries of
     * type 0, and any other position keeps entries of type 1, so types other than 0 and 1 appear
     * only under -1. For example, types [0, 1, 0, 2] give 4 rows for -1, 2 rows for 0, and 1 row
     * for 1 or 5.
     */
    public void showDrivingSuggestion(int position, ListView lvAccountInfo) {
        ArrayList<DrivingSuggestionInfo> temp = new ArrayList<DrivingSuggestionInfo>();
        if(!DSInfoList.isEmpty()) {
            if (position == -1){
                lvAccountInfo.setAdapter(new DrivingSuggestionAdapter(DSInfoList, getApplicationContext()));
            }
            else {
                for (int i = 0; i < DSInfoList.size(); i++) {
                    if (position == 0) {
                        if (DSInfoList.get(i).getTypeOfSuggestion() == 0) {
                            temp.add(DSInfoList.get(i));
                        }
                    } else {
                        if (DSInfoList.get(i).getTypeOfSuggestion() == 1) {
                            temp.add(DSInfoList.get(i));
                        }
                    }
                }
                lvAccountInfo.setAdapter(new DrivingSuggestionAdapter(temp, getApplicationContext()));
            }
        }else{

            TextView emptyText = (TextView)findViewById(R.id.tvEmptyText);

        }

    }

    public void showNoDrivingSuggestionsDialog(){

        // Shows a message that cannot be cancelled, whose OK button finishes the activity, then
        // looks up the dialog's built-in android.R.id.message view. That view exists only after
        // show() has built the dialog.
        TextView txtMessage =
                (TextView) new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setMessage(getResources().getString(R.string.no_driving_suggestion_msg))
                .setPositiveButton(getResources().getString(R.string.general_ok_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                       finish();
                    }
                }).setCancelable(false).show().findViewById(android.R.id.message);

        // The font is loaded from assets on every call, and createFromAsset throws if the file is
        // not there.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf");
        txtMessage.setTypeface(face);

    }

    /**
     * After either this method or showEmptyDrivingSuggestionsView runs, exactly one of the list
     * and the placeholder is visible.
     */
    public void showDrivingSuggestionsView() {
        rvDrivingSuggestions.setVisibility(View.VISIBLE);
        llNoDrivingSuggestions.setVisibility(View.GONE);
    }

    public void showEmptyDrivingSuggestionsView() {
        rvDrivingSuggestions.setVisibility(View.GONE);
        llNoDrivingSuggestions.setVisibility(View.VISIBLE);
        // The grey MULTIPLY tint is applied again each time the placeholder is shown.
        ivDrivingSuggestionsIcon.setColorFilter(Color.parseColor("#777777"), PorterDuff.Mode.MULTIPLY);
    }

}
