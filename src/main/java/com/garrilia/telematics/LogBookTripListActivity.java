/*
 * Lists the trips of one logbook session and lets the user comment on them. onCreate takes the
 * LogbookInfo passed in the launching intent and keeps its id as the session id. initializeViews
 * then wires the views and starts the fetch. A successful response is parsed into TripInfo rows
 * and shown through LogbookTripListAdapter, whose comment taps come back to onAddCommentClicked.
 * The comment screen runs under request code 200, and when it reports a changed comment the list
 * is fetched again; every failure path ends in showldialog, which closes the screen once OK is
 * pressed.
 */
package com.garrilia.telematics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.adapters.LogbookTripListAdapter;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.LogbookInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.TripInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;
import java.util.HashMap;

import callbacks.ResponseCallback;
import app.api.ServiceUrls;
import app.telematics.json.TripListParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives comment taps from the list adapter through TripCommentListener and reloads the list
 * when the comment screen reports a change.
 */
public class LogBookTripListActivity extends AppCompatActivity implements LogbookTripListAdapter.TripCommentListener {
    /**
     * Assigned in initializeViews before the first fetch, because the response callback passes it
     * to the adapter.
     */
    LayoutInflater layoutInflater;
    ListView lvTripsList;
    ImageView ivBack;
    TextView tvSessionId;
    /**
     * Set to this activity in initializeViews; the response callback and onAddCommentClicked both
     * read it, so neither works before initializeViews has run.
     */
    Context context;
    LogbookInfo logbookInfo;
    /**
     * Copied from the LogbookInfo id in onCreate, then shown in the header and sent as the request
     * token on every fetch.
     */
    String sessionId;

    /**
     * Fetches the session's trips, sending the session id as "token" and "-1" for both dates. No
     * network, a failed request and a JSONException all show the dialog that closes this screen.
     */
    public void getSessionWiseMobileReport() {
        if (AppUtility.isNetworkAvailable(this)) {
            ApiRequestUtility apiRequestUtility = new ApiRequestUtility(this);
            HashMap<String, String> params = new HashMap<>();
            params.put("start_date", "-1");
            params.put("end_date", "-1");
            params.put("search_name", "");
            params.put("token", sessionId);
            JSONObject jsonObject = null;
            apiRequestUtility.requestAndReturn(ServiceUrls.activityTripReportsUrl, params, null, false, new ResponseCallback() {
                @Override
                public void onSuccess(ResponseInfo response) {
                    Log.e("logbooklist = ", response.getResponse());
                    lvTripsList.setVisibility(View.VISIBLE);

                    String res = response.getResponse();
                    try {
                        JSONObject jobt = new JSONObject(res);
                        TripListParser tripListParser = new TripListParser();
                        // The session id is handed to the parser with the response JSON; a null or
                        // empty result takes the else branch, which opens the closing dialog.
                        ArrayList<TripInfo> tripInfoList = tripListParser.parseTrips(jobt, sessionId);

                        if (tripInfoList != null && tripInfoList.size() != 0) {

                        } else {
                            showldialog();
                        }
                        // The adapter is still set after showldialog has run for an empty result,
                        // because that branch does not return; the dialog stays over the list
                        // until OK finishes the screen.
                        LogbookTripListAdapter logbookTripListAdapter = new LogbookTripListAdapter(context, tripInfoList, layoutInflater);
                        lvTripsList.setAdapter(logbookTripListAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showldialog();
                    }
                }

                @Override
                public void onFailure(ResponseInfo response) {
                    showldialog();
                }
            }, true);
        } else {
            showldialog();
        }
    }

    public void initializeViews() {
        lvTripsList = (ListView) findViewById(R.id.lvLogbookTrip);
        tvSessionId = findViewById(R.id.tvSessionUId);
        // sessionId must already be set by onCreate, since it is read here for the header text.
        tvSessionId.setText(sessionId);
        lvTripsList.setVisibility(View.VISIBLE);
        ivBack = (ImageView) findViewById(R.id.ivBackFromSessionDetails);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These two fields are assigned before the fetch below, because the success callback reads
        // both to build the adapter.
        context = this;
        layoutInflater = getLayoutInflater();
        getSessionWiseMobileReport();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code passed in onAddCommentClicked, so only results from the comment
        // screen are handled here.
        if (requestCode == 200) {
            if (data == null) {
                return;
            }
            // A missing result intent, or a CommentUpdated extra that is absent or false, leaves
            // the current list as it is; only true triggers a refetch.
            boolean isCommentUpdated = data.getBooleanExtra("CommentUpdated", false);
            if (!isCommentUpdated) {
                return;
            }
            getSessionWiseMobileReport();
        }
    }

    @Override
    public void onAddCommentClicked(long tripId, String existingComment, String clickedAction) {
        // Gives this window a transparent background and full dimming before the comment screen
        // opens on top of it.
        getWindow().setBackgroundDrawableResource(R.color.transparent_tripsbg);
        getWindow().setDimAmount(1.0f);

        // The extras carry the trip id, its current comment, the action the adapter reported and
        // "Logbook" as screen type; request code 200 routes the result back to onActivityResult.
        Intent intent = new Intent(context, AddCommentActivity.class);
        intent.putExtra("tripId", tripId);
        intent.putExtra("editComment", existingComment);
        intent.putExtra("screenType", "Logbook");
        intent.putExtra("typeComment", clickedAction);
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_book_trip_list);
        FirebaseAnalytics mFirebaseAnalytics = ApplicationClass.getFirebaseAnalytics();
        mFirebaseAnalytics.setCurrentScreen(this, "LogBookTripListActivity", "on LogBookTripListActivity screen");

        //fetch intent data
        Intent intentData = getIntent();
        // The launching intent must carry a LogbookInfo under "logbookInfo"; its id becomes the
        // session id before initializeViews reads it.
        logbookInfo = (LogbookInfo) intentData.getSerializableExtra("logbookInfo");
        sessionId = this.logbookInfo.getId();
        initializeViews();
    }

    public void showldialog() {

        // Every caller gets the same internet-unavailable message; the dialog cannot be cancelled,
        // so OK is the only way out, and it dismisses the dialog and finishes the activity.
        new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setMessage(getString(R.string.general_internet_not_available_text))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                })
                .show();
    }

}
