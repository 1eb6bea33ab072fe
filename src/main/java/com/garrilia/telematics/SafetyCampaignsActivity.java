/*
 * Lists the safety campaigns for the current user as of today's date. onCreate binds the views,
 * picks the title from the "HeaderName" extra and, when online, calls getSafetyCampaignsHistory.
 * That method posts the user id and a date from getCurrentDate. When "success" is "1" and
 * "campaigns" is non-empty, SafetyCampaignParser turns the response into rows for
 * SafetyCamListAdapter; otherwise the empty panel is shown. An info icon toggles a guide overlay,
 * which a tap on the overlay itself hides. onUserdisable logs out for notification type 16 and
 * reloads the list for any other type.
 */
package com.garrilia.telematics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.AppState;
import app.api.ServiceUrls;
import app.telematics.json.SafetyCampaignParser;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.adapters.SafetyCamListAdapter;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.SafetyCampaigns;
import com.xemplar.drive.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import callbacks.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SafetyCampaignsActivity extends BaseActivity implements View.OnClickListener {

    Context context;

    public String mHeaderName;
    /**
     * Null until the first successful response, and replaced on each one.
     */
    ArrayList<SafetyCampaigns> campaignsReqHistoryList;
    ImageView ivBack;
    SafetyCamListAdapter campaignsAdapter;
    public TextView txt_service_history_nameFnol;
    private ImageView mInfo_campaigns;
    private LinearLayout mSafety_campaigns_Guide;
    ImageView ivNoTripsFound;
    RelativeLayout rlNocampaingsFound;
    public TextView tvNocampaignsFound;
    private String mFnolPhoneNumber;
    ListView lv_campaigns_list_view;

    /**
     * Offline, it shows the no-internet dialog and sends nothing.
     */
    private void getSafetyCampaignsHistory() {
        if (AppUtility.isInternetAvailable(this)) {
            ApiRequestUtility requestUtility = new ApiRequestUtility(this);
            HashMap<String, String> params = new HashMap();

            params.put("userid", "" + AppState.userInfo.getId());
            // The date is the device's current day as zero-padded year-month-day text, so the
            // server can filter by day.
            params.put("date", "" + getCurrentDate());
            Log.e("userid CampHistory : ", "" + AppState.userInfo.getId());
            requestUtility.requestAndReturn(ServiceUrls.campaignUrl, null, params, false, new ResponseCallback() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    String myResponse = responseInfo.getResponse();
                 try {
                        JSONObject jsonObject = new JSONObject(myResponse);
                        Log.e("CampaignsResponse : ", jsonObject.toString());
                        // A missing "success" key gives an empty string, which fails the "1" test
                        // and leaves the screen unchanged.
                        String success = jsonObject.optString("success");

                        if (success != null && success.equalsIgnoreCase("1")) {
                            // Unlike the roadside screen, no message text is set here; only the
                            // panel's visibility changes.
                            if (jsonObject.optJSONArray("campaigns") != null && jsonObject.optJSONArray("campaigns").length() > 0) {
                                jsonObject.optJSONArray("campaigns");
                                SafetyCampaignParser vehicleJsonParser = new SafetyCampaignParser();
                                // The parser receives the full response text, not the array
                                // checked above.
                                campaignsReqHistoryList = vehicleJsonParser.parseCampaigns(responseInfo.getResponse());

                                campaignsAdapter = new SafetyCamListAdapter(campaignsReqHistoryList, SafetyCampaignsActivity.this);
                                lv_campaigns_list_view.setAdapter(campaignsAdapter);
                                campaignsAdapter.notifyDataSetChanged();
                            } else {
                                rlNocampaingsFound.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        // A JSON error is only printed, with no empty panel and no toast.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(ResponseInfo responseInfo) {
                    if(responseInfo != null) {
                        Log.e("safetucampaingn Error res:", responseInfo.getException() +"--- " + responseInfo.getResponse() );
                        String failMessage = null;
                        try {

                            // The message is read from the exception text rather than the response
                            // body. If that text is not JSON, the catch logs with failMessage
                            // still null.
                            JSONObject jsonObject = new JSONObject(responseInfo.getException());

                            failMessage = jsonObject.getString("message");

                            Toast.makeText(getApplicationContext(), ""+failMessage, Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtility.logDebug(false, SafetyCampaignsActivity.this, "safetucampaingn onError =" + e.toString() + "onError fAIL message" + failMessage);
                        }
                    }

                }
            }, true);
        } else {
            AppUtility.showErrorDialog(getResources().getString(R.string.no_internet_msg), SafetyCampaignsActivity.this);
        }
    }

    /**
     * Calendar.getInstance uses the device's default time zone. Locale.US keeps the digits ASCII
     * whatever the device language, so the server always gets the same form.
     */
    public String getCurrentDate(){

        Calendar c = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd" ,Locale.US);

        String formattedDate = df.format(c.getTime());

        System.out.println( "Current time => "+formattedDate );

        return formattedDate;

    }

    public void getViewId() {
        mInfo_campaigns = (ImageView) findViewById(R.id.info_campaigns);
        mInfo_campaigns.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        txt_service_history_nameFnol = (TextView) findViewById(R.id.txt_service_history_name);
        lv_campaigns_list_view = (ListView) findViewById(R.id.lv_campaigns_list_view);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SafetyCampaignsActivity.this.finish();
            }
        });

        ivNoTripsFound = (ImageView) findViewById(R.id.ivNoTripsFound);
        // MULTIPLY scales each colour channel of the icon by the filter colour, which darkens it.
        ivNoTripsFound.setColorFilter( Color.parseColor("#353535"), PorterDuff.Mode.MULTIPLY);
        rlNocampaingsFound = (RelativeLayout) findViewById(R.id.rlNocampaingsFound1);
        tvNocampaignsFound = (TextView) findViewById(R.id.tvNocampaignsFound);

        mSafety_campaigns_Guide = (LinearLayout) findViewById(R.id.safety_campaigns_Guide);
        // A tap on the visible overlay hides it. INVISIBLE keeps its layout space, so the views
        // around it do not move.
        mSafety_campaigns_Guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSafety_campaigns_Guide.getVisibility()==View.VISIBLE) {
                    mSafety_campaigns_Guide.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Replaces the listener set above: toggles the guide overlay
        mInfo_campaigns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("msg","Clicked");
                if (mSafety_campaigns_Guide.getVisibility() == View.VISIBLE) {
                    mSafety_campaigns_Guide.setVisibility(View.INVISIBLE);
                }
                else {
                    mSafety_campaigns_Guide.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_safety_campaigns);
        mHeaderName = getIntent().getStringExtra("HeaderName");
        getViewId();
        // Matching ignores case. "Premium", "FNOL" and "RSA" reuse the titles of the other history
        // screens, and any other value gets the safety campaigns title. A missing extra is null
        // and throws here.
        if (mHeaderName.equalsIgnoreCase("Premium")) {
            txt_service_history_nameFnol.setText(getResources().getString(R.string.premium_payments1));

        } else if (mHeaderName.equalsIgnoreCase("FNOL")) {
            txt_service_history_nameFnol.setText(getResources().getString(R.string.accidents_reported1));

        } else if (mHeaderName.equalsIgnoreCase("RSA")) {
            txt_service_history_nameFnol.setText(getResources().getString(R.string.roadside_requests1));

        } else {
            txt_service_history_nameFnol.setText(getResources().getString(R.string.safety_campaigns_text));

        }

        if (AppUtility.isInternetAvailable(SafetyCampaignsActivity.this)) {
            getSafetyCampaignsHistory();
        } else {
            AppUtility.showErrorDialog(getResources().getString(R.string.no_internet_msg), SafetyCampaignsActivity.this);
        }
    }

    /**
     * Type "16" logs the user out. Any other type reloads the campaign list with a new
     * request.
     */
    @Override
    public void onUserdisable(String message, String ntType, String subUserId) {
        if (ntType.equals("16")) {
            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.syncAndLogout(this);
        } else {
            // Each such notification sends a fresh request, and a successful response replaces the
            // adapter and its rows.
            getSafetyCampaignsHistory();
        }
    }
}
