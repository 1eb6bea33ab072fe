/*
 * Assigns a vehicle through one PUT and, on success, records the choice. onPreExecute shows a
 * loading dialog and builds the JSON body on the UI thread, and doInBackground sends it.
 * onPostExecute dismisses the dialog, writes the vehicle id and details to preferences and static
 * state (AppState, ApiClient.vehicleId) and calls the listener. Which path counts as success
 * depends first on organisation, then on the response's success value.
 */
package com.garrilia.telematics.httphandler;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.example.pathtrack.AppConstants;
import com.garrilia.telematics.PackageConfig;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.VehicleDetailsInfo;
import com.xemplar.drive.R;

import app.api.AppState;
import app.api.PrefKeys;
import app.api.ServiceUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskAssignVehicle extends AsyncTask<String, String, ResponseInfo> {

    Context context;
    String json;
    String vehicleid;
    String organisation;
    VehicleDetailsInfo objVehicleDetailsInfo;
    AssignVehicleListener assignVehicleListener;

    public AsyncTaskAssignVehicle(Context context, String vehicleid, String organisation, VehicleDetailsInfo object, AssignVehicleListener assignVehicleListener) {
        this.context = context;
        this.vehicleid = vehicleid;
        this.organisation = organisation;
        this.objVehicleDetailsInfo = object;
        this.assignVehicleListener = assignVehicleListener;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        AppUtility.showDataLoadingDialog(context, false);
        JSONObject objJson = new JSONObject();
        try {
            // organization_id comes from AppState, not from the organisation argument; e.g.
            // vehicleid "42" gives a body with vehicle_id "42" and the current
            // AppState.organizationId.
            objJson.put("organization_id", AppState.organizationId);
            objJson.put("vehicle_id", vehicleid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        json = objJson.toString();

    }

    @Override
    protected ResponseInfo doInBackground(String... params) {


        // The JSON body is passed in putRequest's endpoint position, with null params and secure
        // false.
        return ApiClient.putRequest(context, ServiceUrls.assignDriverUrl, json, null, false);
    }

    @Override
    protected void onPostExecute(ResponseInfo responseInfo) {
        super.onPostExecute(responseInfo);
        AppUtility.logDebug(true, context, "AsyncTaskAssignVehicle response:  " + responseInfo.getResponse());

        AppUtility.dismissProgressDialog();

        JSONObject obbPostResponse;
        try {

            // With organisation "1" (any case) the response is not examined: the vehicle is stored
            // and onAssignSucceeded runs. Unlike the success-value path, AppConstants.vehicleId is
            // not written here.
            if (organisation.equalsIgnoreCase("1")) {

                PackageConfig.isActive = true;

                prefs.PreferenceStore objPreferenceStore = new prefs.PreferenceStore(context);

                objPreferenceStore.writeString("vehicleId", "" + vehicleid);
                AppState.vehicleInfo = objVehicleDetailsInfo;
                Gson gson = new Gson();
                String jsonInfo = objVehicleDetailsInfo.getJsonObject();

                objPreferenceStore.writeString(PrefKeys.vehicleDetailsKey, jsonInfo);

                objPreferenceStore.writeString("lastVehicleId", "" + vehicleid);
                objPreferenceStore.writeString("lastUserVehicleName", "" + objVehicleDetailsInfo.getVehicleName());
                objPreferenceStore.writeString("lastUserId", "" + AppState.userInfo.getId());

                ApiClient.vehicleId = "" + vehicleid;
                assignVehicleListener.onAssignSucceeded();
            } else {

                // A 401 starts session handling but does not return, so the success-value checks
                // below still run.
                if (responseInfo.getStatusCode() == 401) {
                    AppUtility.handleSessionExpired(context, "AsyncTaskAssignVehicle VEHICLE_ID_PUT RESPONSE");
                }

                // Success value "0" shows the server's message field as a toast (optString gives
                // an empty string when it is missing); any value other than "0" or "1" shows the
                // generic error. A null success value or an unparsable body throws into the catch
                // below, which reports failure.
                if (responseInfo.getSuccessValue().equalsIgnoreCase("0")) {
                    obbPostResponse = new JSONObject(responseInfo.getResponse());

                    AppUtility.showToast(context, obbPostResponse.optString("message"));
                    assignVehicleListener.onAssignFailed();


                } else if (responseInfo.getSuccessValue().equalsIgnoreCase("1")) {

                    PackageConfig.isActive = true;

                    ApiClient.vehicleId = "" + vehicleid;
                    prefs.PreferenceStore objPreferenceStore = new prefs.PreferenceStore(context);

                    objPreferenceStore.writeString("vehicleId", "" + vehicleid);
                    AppState.vehicleInfo = objVehicleDetailsInfo;

                    Gson gson = new Gson();
                    String jsonInfo = objVehicleDetailsInfo.getJsonObject();

                    objPreferenceStore.writeString(PrefKeys.vehicleDetailsKey, jsonInfo);

                    objPreferenceStore.writeString("lastVehicleId", "" + vehicleid);

                    objPreferenceStore.writeString("lastUserId", "" + AppState.userInfo.getId());
                    objPreferenceStore.writeString("lastUserVehicleName", "" + objVehicleDetailsInfo.getVehicleName());

                    AppConstants.vehicleId = vehicleid;

                    assignVehicleListener.onAssignSucceeded();

                } else

                {
                    AppUtility.showToast(context, context.getString(R.string.challenge_err_msg));
                    assignVehicleListener.onAssignFailed();
                }

            }

        } catch (Exception e) {
            // Failure is reported from here as well, including when a listener callback above
            // threw; the inner try keeps an exception from the toast or listener from leaving
            // onPostExecute.
            try {
                AppUtility.showToast(context, context.getString(R.string.challenge_err_msg));
                assignVehicleListener.onAssignFailed();
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
    }

    /**
     * Both callbacks are invoked from onPostExecute, on the UI thread.
     */
    public interface AssignVehicleListener {
        public void onAssignSucceeded();

        public void onAssignFailed();
    }
}
