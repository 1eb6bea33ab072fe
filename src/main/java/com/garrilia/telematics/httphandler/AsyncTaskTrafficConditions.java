/*
 * Fetches traffic conditions around a location. onPreExecute shows a loading dialog, and
 * doInBackground sends lats and radius as query parameters through ApiClient.getThirdPartyRequest.
 * onPostExecute parses the body with TrafficParser, passes the list to the callback and dismisses
 * the dialog.
 */
package com.garrilia.telematics.httphandler;

import android.content.Context;
import android.os.AsyncTask;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.TrafficConditionInfo;

import java.util.ArrayList;
import java.util.HashMap;

import listeners.TrafficConditionsCallback;

import app.api.ServiceUrls;

import org.json.JSONObject;

import app.telematics.json.TrafficParser;

public class AsyncTaskTrafficConditions extends AsyncTask<String, String, ResponseInfo> {

    Context context;
    TrafficConditionsCallback trafficConditionsGetListener;
    ArrayList<TrafficConditionInfo> trafficConditionInfoList;
    String lats, radiusInMiles;

    public AsyncTaskTrafficConditions(Context context, TrafficConditionsCallback eventsListener, String lats, String radiusInMiles) {
        this.context = context;
        // Starting with an empty list means the callback receives an empty list, not null, when
        // parsing throws.
        trafficConditionInfoList = new ArrayList<TrafficConditionInfo>();
        this.trafficConditionsGetListener = eventsListener;
        this.lats = lats;
        this.radiusInMiles =  radiusInMiles;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AppUtility.showDataLoadingDialog(context, false);
    }

    @Override
    protected ResponseInfo doInBackground(String... strings) {

        HashMap<String, String> queryParams = new HashMap<>();
        // Both values are sent exactly as supplied; lats is one string and is not split or
        // validated here.
        queryParams.put("lats", lats);
        queryParams.put("radius", radiusInMiles);

        ResponseInfo responseInfo = ApiClient.getThirdPartyRequest(context, ServiceUrls.trafficConditionUrl, null, queryParams);
        return responseInfo;
    }

    @Override
    protected void onPostExecute(ResponseInfo response) {
        super.onPostExecute(response);
        String str = response.getResponse();
        AppUtility.logDebug(false, context ,"response: " + str);
        // Any parse error is printed and the earlier list is kept, so the callback and the dialog
        // dismissal below still run.
        try {
            JSONObject jsonObject = new JSONObject(str);
            trafficConditionInfoList = TrafficParser.parseTrafficConditions(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        trafficConditionsGetListener.onTrafficConditionsLoaded(trafficConditionInfoList);
        AppUtility.dismissProgressDialog();
    }
}
