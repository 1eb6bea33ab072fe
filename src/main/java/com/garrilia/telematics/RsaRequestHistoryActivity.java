/*
 * Shows the current user's roadside assistance request history as a list. onCreate inflates the
 * layout, binds the views through getViewId and sets the header title from the "HeaderName" extra.
 * When the device is online it calls getFnolReqHistory, whose callback parses "rsa_history" into
 * an RsaListAdapter or shows the empty-state panel. The same response decides whether the call
 * button is visible and stores mRSAPhoneNumber, which onClick later shows in a dialog.
 * getRsaPhoneNumber posts to a separate details endpoint and keeps the contact number in the
 * shared AppState.rsaContactNumber.
 */
package com.garrilia.telematics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.AppState;
import app.api.ServiceUrls;
import app.telematics.json.VehicleJsonParser;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.CustomDialogFragment;
import com.garrilia.telematics.adapters.LastTripsAdapter;
import com.garrilia.telematics.adapters.RsaListAdapter;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.LastTripInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.RsaHistory;
import com.xemplar.drive.R;

import java.util.ArrayList;
import java.util.HashMap;

import callbacks.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the call button is handled in onClick, while the back
 * button gets its own anonymous listener in getViewId.
 */
public class RsaRequestHistoryActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    ListView lvFnolListView;
    public String mHeaderName;
    /**
     * Null until the first successful response, and replaced with a new parsed list on each one.
     */
    ArrayList<RsaHistory> searchRelevantVehicles;
    ImageView ivBack;
    RsaListAdapter fnolAdapter;
    LastTripsAdapter lastTripsAdapter;
    public ArrayList<LastTripInfo> lastTripInfoArrayList = new ArrayList<>();
    public TextView txt_service_history_nameRsa;
    private String failMessageRSAReqHistry;
    String searchQuery;
    public ImageView callbtnRsareq;
    /**
     * Set only when a response carries a non-empty "rsa_number", and otherwise keeps its previous
     * value, which is null on a fresh screen.
     */
    public String mRSAPhoneNumber;
    ImageView ivNoTripsFound;
    RelativeLayout rlNoTripsFound;
    public TextView tvNoTripsFound1;

    /**
     * Posts the current user's id to the service history endpoint. AppState.userInfo must be
     * set before this runs. The list is only filled when "success" is "1" and "rsa_history" has at
     * least one entry; any other success value leaves the screen unchanged.
     */
    public void getFnolReqHistory() {
        // The method checks connectivity itself, so calling it from anywhere other than onCreate
        // still shows the error dialog instead of sending a request when offline.
        if (AppUtility.isInternetAvailable(this)) {
            ApiRequestUtility requestUtility = new ApiRequestUtility(this);
            HashMap<String, String> params = new HashMap();

            // Concatenating with "" turns the id into its text form, because every request
            // parameter is a String.
            params.put("userid", "" + AppState.userInfo.getId());
            Log.e("userid rsaHistory : ", "" + AppState.userInfo.getId());
            requestUtility.requestAndReturn(ServiceUrls.serviceHistoryUrl, null, params, false, new ResponseCallback() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    String myResponse = responseInfo.getResponse();
                    try {
                        JSONObject jsonObject = new JSONObject(myResponse);
                        Log.e("rsaHistoryResponse : ", jsonObject.toString());
                        // optString returns an empty string when the key is absent, and that fails
                        // the "1" comparison below.
                        String success = jsonObject.optString("success");

                        // The call button is only shown when the server supplies a roadside assistance number
                        if(jsonObject.optString("rsa_number") != null && !jsonObject.optString("rsa_number").isEmpty()){
                            callbtnRsareq.setVisibility(View.VISIBLE);
                            mRSAPhoneNumber = jsonObject.optString("rsa_number");
                        }else{
                            callbtnRsareq.setVisibility(View.INVISIBLE);
                        }

                        // Success is compared as text, ignoring case. "1" goes on to the list,
                        // while "0" or a missing key skips both the list and the empty-state
                        // panel.
                        if (success != null && success.equalsIgnoreCase("1")) {
                            // A missing array and an empty array are treated the same, and both
                            // lead to the empty-state message.
                            if (jsonObject.optJSONArray("rsa_history") != null && jsonObject.optJSONArray("rsa_history").length() > 0) {
                                JSONArray jsonArray = jsonObject.optJSONArray("rsa_history");
                                VehicleJsonParser vehicleJsonParser = new VehicleJsonParser();
                                searchRelevantVehicles = vehicleJsonParser.parseRsaHistoryList(jsonArray);

                                // Building a new adapter for every response replaces whatever rows
                                // the list showed before.
                                fnolAdapter = new RsaListAdapter(searchRelevantVehicles, RsaRequestHistoryActivity.this, "rsa");
                                lvFnolListView.setAdapter(fnolAdapter);
                            } else {
                                jsonObject.optString("message");
                                rlNoTripsFound.setVisibility(View.VISIBLE);
                                tvNoTripsFound1.setText(getResources().getString(R.string.no_roadsiderequest_message));
                            }

                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON, or whose fields do not parse, shows the
                        // same empty-state message as an empty history.
                        e.printStackTrace();
                        rlNoTripsFound.setVisibility(View.VISIBLE);
                        tvNoTripsFound1.setText(getResources().getString(R.string.no_roadsiderequest_message));
                    }
                }

                // A failed request leaves the screen as it was, with no message and no empty-state
                // panel.
                @Override
                public void onFailure(ResponseInfo responseInfo) {

                }
            }, true);
        } else {
            AppUtility.showErrorDialog(getResources().getString(R.string.no_internet_msg), RsaRequestHistoryActivity.this);
        }

    }

    /**
     * Posts the user id to the details endpoint. When "success" is "1", it copies
     * data.rsa_contact_number into AppState.rsaContactNumber. Otherwise it toasts the server's
     * "message".
     */
    public void getRsaPhoneNumber() {
        ApiRequestUtility requestUtility = new ApiRequestUtility(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", "" + AppState.userInfo.getId());
        Log.e("userid :", "" + AppState.userInfo.getId());

        requestUtility.requestAndReturn(ServiceUrls.nsdFnolDetailsUrl, null, params, false, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                if(responseInfo != null) {
                    try {
                        Log.d("NSD_FNOL res : ", responseInfo.toString());
                        AppUtility.logDebug(false, RsaRequestHistoryActivity.this, "UNSD_FNOL response : " + responseInfo.toString());

                        JSONObject jsonObject = new JSONObject(responseInfo.getResponse());

                        // getString throws when "success" or "message" is missing, so such a
                        // response ends in the catch below even if it would have succeeded.
                        String success = jsonObject.getString("success");
                        failMessageRSAReqHistry = jsonObject.getString("message");

                        if (success.equalsIgnoreCase("1")) {

                            JSONObject dataObj = jsonObject.getJSONObject("data");

                            // An empty contact number is skipped, so any number stored earlier in
                            // AppState stays in place.
                            if(!dataObj.optString("rsa_contact_number").equals("")){
                                AppState.rsaContactNumber = dataObj.optString("rsa_contact_number");
                                Log.e("rsa_contact_number1: " , AppState.rsaContactNumber);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "" + failMessageRSAReqHistry, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(ResponseInfo error) {
                if(error != null) {
                    Log.e("NSD_FNOL Error res:", error.toString());
                    try {
                        // The error body must be JSON with a "message" key. If not, the catch logs
                        // whatever failMessageRSAReqHistry held from an earlier response.
                        JSONObject jsonObject = new JSONObject(error.getResponse());
                        failMessageRSAReqHistry = jsonObject.getString("message");
                            Toast.makeText(getApplicationContext(), "" + failMessageRSAReqHistry, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtility.logDebug(false, RsaRequestHistoryActivity.this, "NSD_FNOL onError =" + e.toString() + "onError fAIL message" + failMessageRSAReqHistry);
                    }
                }
            }
        }, false);
    }

    /**
     * Must run after setContentView, because findViewById needs the inflated layout, and the
     * response callbacks later use these fields.
     */
    public void getViewId() {
        callbtnRsareq = (ImageView) findViewById(R.id.callbtnRsareq);
        callbtnRsareq.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        txt_service_history_nameRsa = (TextView) findViewById(R.id.txt_service_history_name);
        lvFnolListView = (ListView) findViewById(R.id.lvFnolListView);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RsaRequestHistoryActivity.this.finish();
            }
        });

        ivNoTripsFound = (ImageView) findViewById(R.id.ivNoTripsFound);
        rlNoTripsFound = (RelativeLayout) findViewById(R.id.rlNoTripsFound1);
        tvNoTripsFound1 = (TextView) findViewById(R.id.tvNoTripsFound1);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callbtnRsareq:
                Intent intentRSA = new Intent(Intent.ACTION_DIAL);
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The dialog shows mRSAPhoneNumber as its message and cannot be cancelled, so the
                // user must leave it through its own controls.
                final CustomDialogFragment customDialogFragment1RSA = new CustomDialogFragment(RsaRequestHistoryActivity.this, "rsa1new");
                customDialogFragment1RSA.setMessage(mRSAPhoneNumber);
                customDialogFragment1RSA.setCancelable(false);
                customDialogFragment1RSA.show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_history_list);
        // The starting Intent must carry "HeaderName". Without it the value is null and the
        // equalsIgnoreCase call below throws.
        mHeaderName = getIntent().getStringExtra("HeaderName");
        getViewId();
        // The match ignores case, so "fnol" and "FNOL" give the same title, and any value other
        // than the first two gets the roadside requests title.
        if (mHeaderName.equalsIgnoreCase("Premium")) {
            txt_service_history_nameRsa.setText(getResources().getString(R.string.premium_payments1));

        } else if (mHeaderName.equalsIgnoreCase("FNOL")) {
            txt_service_history_nameRsa.setText(getResources().getString(R.string.accidents_reported1));

        } else {
            txt_service_history_nameRsa.setText(getResources().getString(R.string.roadside_requests1));

        }

        if (AppUtility.isInternetAvailable(RsaRequestHistoryActivity.this)) {
            getFnolReqHistory();
        } else {
            AppUtility.showErrorDialog(getResources().getString(R.string.no_internet_msg), RsaRequestHistoryActivity.this);
        }
    }

    /**
     * Type "16" clears the disabled flag and the nTtype value, then syncs and logs out. All
     * other types are ignored here.
     */
    @Override
    public void onUserdisable(String message, String ntType, String subUserId) {
        if (ntType.equals("16")) {
            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.syncAndLogout(this);
        }
    }
}
