/*
 * Shows the user's safety campaigns in a ListView, requested once when the view is created, with
 * the user id and today's date. getViewId binds the views and wires the back icon, which finishes
 * the host activity, and the info icon, which toggles a guide panel. getSafetyCampaignsHistory
 * checks connectivity, sends the request and, on success, hands the whole response body to
 * SafetyCampaignParser and shows the result through a new adapter. A missing or empty "campaigns"
 * array, or a body that is not JSON, reveals the no-campaigns layout instead.
 */
package com.garrilia.telematics.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import callbacks.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafetyCampaignsFragment extends Fragment implements View.OnClickListener {
    Context context;
    public TextView tvNocampaignsFound;
    ListView lv_campaigns_list_view;
    RelativeLayout rlNocampaingsFound;
    ArrayList<SafetyCampaigns> campaignsReqHistoryList;
    SafetyCamListAdapter campaignsAdapter;
    ImageView ivBack, ivNoTripsFound;
    public TextView txt_service_history_nameFnol;
    public String mHeaderName;
    private ImageView mInfo_campaigns;
    private LinearLayout mSafety_campaigns_Guide;
    private String mFnolPhoneNumber;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_safety_campaigns, container, false);
        Intent mIntent = getActivity().getIntent();
        // getViewId must run first, because it binds the header view that the next line sets.
        getViewId(view);

        txt_service_history_nameFnol.setText(getResources().getString(R.string.safety_campaigns_text));

        // Without a connection, an error dialog is shown and the list stays empty.
        if (AppUtility.isInternetAvailable(getActivity())) {
            getSafetyCampaignsHistory();
        } else {
            AppUtility.showErrorDialog(getResources().getString(R.string.no_internet_msg), getActivity());
        }

        return view;
    }

    private void getSafetyCampaignsHistory() {

        if (AppUtility.isInternetAvailable(getActivity())) {
            ApiRequestUtility apiClient = new ApiRequestUtility(getActivity());

            HashMap<String, String> params = new HashMap<String, String>();
            // Concatenating with "" turns the numeric id into its decimal text.
            params.put("userid", "" + AppState.userInfo.getId());
            // Today's date, in yyyy-MM-dd form.
            params.put("date", "" + getCurrentDate());
            Log.e("userid CampHistory : ", "" + AppState.userInfo.getId());
            apiClient.requestAndReturn(ServiceUrls.campaignUrl, null, params, false, new ResponseCallback() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    String response = responseInfo.getResponse();
                    try {
                        JSONObject mainObject = new JSONObject(response);
                        Log.e("CampaignsResponse : ", mainObject.toString());
                        // For a missing key optString yields an empty string, which fails the "1"
                        // test below.
                        String success = mainObject.optString("success");
                        if (success != null) {
                            // A "success" other than "1" leaves the view unchanged.
                            if (success.equalsIgnoreCase("1")) {
                                if (mainObject.optJSONArray("campaigns") != null && mainObject.optJSONArray("campaigns").length() > 0) {
                                    JSONArray campaigns = mainObject.optJSONArray("campaigns");
                                    SafetyCampaignParser tripRequstHistoryParser = new SafetyCampaignParser();
                                    // The parser receives the full response text, not the array
                                    // extracted above.
                                    campaignsReqHistoryList = tripRequstHistoryParser.parseCampaigns(responseInfo.getResponse());
                                    campaignsAdapter = new SafetyCamListAdapter(campaignsReqHistoryList, getActivity());
                                    lv_campaigns_list_view.setAdapter(campaignsAdapter);
                                    campaignsAdapter.notifyDataSetChanged();
                                } else {
                                    rlNocampaingsFound.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        rlNocampaingsFound.setVisibility(View.VISIBLE);
                    }
                }

                // A failed request leaves the view unchanged.
                @Override
                public void onFailure(ResponseInfo responseInfo) {

                }
            }, true);
        } else {
            AppUtility.showErrorDialog(getResources().getString(R.string.no_internet_msg), getActivity());
        }
    }

    /**
     * Formats the device's current date in its default time zone as yyyy-MM-dd. Locale.US keeps
     * the digits ASCII on any device locale. The value is also printed to standard output.
     */
    public String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date fromDate = calendar.getTime();
        String fromDateStr = currentDate.format(fromDate);
        System.out.println("Current time => " + fromDateStr);
        return fromDateStr;
    }

    /**
     * Binds the views this fragment uses and sets their click behaviour; onCreateView calls it
     * before any view is touched.
     */
    public void getViewId(View view) {
        mInfo_campaigns = view.findViewById(R.id.info_campaigns);
        // The listener set here is replaced by the toggle registered further down.
        mInfo_campaigns.setOnClickListener(this);
        ivBack = view.findViewById(R.id.ivBack);
        txt_service_history_nameFnol = view.findViewById(R.id.txt_service_history_name);
        lv_campaigns_list_view = view.findViewById(R.id.lv_campaigns_list_view);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        ivNoTripsFound = view.findViewById(R.id.ivNoTripsFound);
        // A MULTIPLY tint with a fixed gray darkens the icon's colours.
        ivNoTripsFound.setColorFilter(Color.parseColor("#353535"), android.graphics.PorterDuff.Mode.MULTIPLY);
        rlNocampaingsFound = view.findViewById(R.id.rlNocampaingsFound1);
        tvNocampaignsFound = view.findViewById(R.id.tvNocampaignsFound);
        mSafety_campaigns_Guide = view.findViewById(R.id.safety_campaigns_Guide);
        // Tapping the guide hides it; INVISIBLE keeps its layout space, so the content around it
        // does not move.
        mSafety_campaigns_Guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSafety_campaigns_Guide.getVisibility() == View.VISIBLE) {
                    mSafety_campaigns_Guide.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Each tap on the info icon flips the guide between visible and invisible.
        mInfo_campaigns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("msg", "Clicked");
                if (mSafety_campaigns_Guide.getVisibility() == View.VISIBLE) {
                    mSafety_campaigns_Guide.setVisibility(View.INVISIBLE);
                }else{
                    mSafety_campaigns_Guide.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Reads the view id and does nothing else; the clicks are handled by the listeners set in
     * getViewId.
     */
    @Override
    public void onClick(View view) {
        view.getId();
    }
}
