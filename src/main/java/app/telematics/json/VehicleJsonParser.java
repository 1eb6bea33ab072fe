/*
 * Maps vehicle JSON and roadside-assistance history JSON into model objects. parseVehicleDetails
 * and parseVehicleList apply the same field mapping, one to a single object and the other to each
 * element of an array. Both also write the vehicle's driver side into the shared
 * AppState.driverSide. PrefKeys.vehicleNumberMode decides which key supplies the plate number.
 * Missing fields fall back to 0 from optInt and "" from optString.
 */
package app.telematics.json;

import android.util.Log;

import app.api.AppState;
import app.api.PrefKeys;

import com.garrilia.telematics.model.RsaHistory;
import com.garrilia.telematics.model.VehicleDetailsInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose: To parse vehicle related all json responces
 */

public class VehicleJsonParser {

    /**
     * Method to parse vehicle details of selected vehicle.
     */
    public VehicleDetailsInfo parseVehicleDetails(JSONObject vehiDetObj) {

        VehicleDetailsInfo vehicleDetailsInfo = new VehicleDetailsInfo();

        // Missing keys yield 0 or "" rather than throwing, so an incomplete object still gives a
        // fully populated VehicleDetailsInfo.
        vehicleDetailsInfo.setPolicy_id(vehiDetObj.optInt("policy_id"));
        vehicleDetailsInfo.setVehicleId(vehiDetObj.optInt("vehicle_id"));
        vehicleDetailsInfo.setVehicleName(vehiDetObj.optString("vehicle_name"));
        vehicleDetailsInfo.setOwnerMobile(vehiDetObj.optString("owner_mobile_number"));
        vehicleDetailsInfo.setOwnerName(vehiDetObj.optString("owner_name"));
        vehicleDetailsInfo.setLicence_plate_number(vehiDetObj.optString("licence_plate_number"));
        vehicleDetailsInfo.setIdentification_number(vehiDetObj.optString("identification_number"));
        vehicleDetailsInfo.setModel(vehiDetObj.optString("model"));
        vehicleDetailsInfo.setYear(vehiDetObj.optInt("vehicle_year"));
        vehicleDetailsInfo.setMake(vehiDetObj.optString("make"));
        vehicleDetailsInfo.setIsVehicleSelcted(vehiDetObj.optInt("is_selected"));
        // Side effect: each call overwrites AppState.driverSide with this vehicle's value.
        AppState.driverSide = vehiDetObj.optString("vehicle_driver_side");

        vehicleDetailsInfo.setLastuser_id(vehiDetObj.optInt("last_user_id"));
        vehicleDetailsInfo.setLast_used_vehicle_id(vehiDetObj.optInt("last_used_vehicle_id"));

        // Overwrites the plate number set above. When vehicleNumberMode is on it uses
        // "vehicle_number" and also reads the vehicle type; otherwise it reads
        // "licence_plate_number" again.
        if (PrefKeys.vehicleNumberMode) {
            vehicleDetailsInfo.setLicence_plate_number(vehiDetObj.optString("vehicle_number"));
            vehicleDetailsInfo.setType(vehiDetObj.optString("type"));
        } else {
            vehicleDetailsInfo.setLicence_plate_number(vehiDetObj.optString("licence_plate_number"));
        }
        vehicleDetailsInfo.setVehicle_identitifcation_number(vehiDetObj.optString("vehicle_identification_number"));
        vehicleDetailsInfo.setVehicleState(vehiDetObj.optString("vehicle_state"));

        return vehicleDetailsInfo;
    }

    /**
     * Method to parse list of avalaible vehicles
     *
     * @param dataArray is vehicles data
     */
    public ArrayList<VehicleDetailsInfo> parseVehicleList(JSONArray dataArray) {

        // Produces one entry per object element, in array order; other elements are skipped. An
        // empty array gives an empty list.
        ArrayList<VehicleDetailsInfo> vehicleDetailsInfoArrayList = new ArrayList<>();

        for (int j = 0; j < dataArray.length(); j++) {
            JSONObject vehiDetObj = null;
            try {
                vehiDetObj = dataArray.getJSONObject(j);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            VehicleDetailsInfo vehicleDetailsInfo = new VehicleDetailsInfo();

            vehicleDetailsInfo.setPolicy_id(vehiDetObj.optInt("policy_id"));
            vehicleDetailsInfo.setVehicleId(vehiDetObj.optInt("vehicle_id"));
            vehicleDetailsInfo.setVehicleName(vehiDetObj.optString("vehicle_name"));
            vehicleDetailsInfo.setOwnerMobile(vehiDetObj.optString("owner_mobile_number"));
            vehicleDetailsInfo.setOwnerName(vehiDetObj.optString("owner_name"));
            vehicleDetailsInfo.setLicence_plate_number(vehiDetObj.optString("licence_plate_number"));
            vehicleDetailsInfo.setIdentification_number(vehiDetObj.optString("identification_number"));
            vehicleDetailsInfo.setModel(vehiDetObj.optString("model"));
            vehicleDetailsInfo.setYear(vehiDetObj.optInt("vehicle_year"));
            vehicleDetailsInfo.setMake(vehiDetObj.optString("make"));
            vehicleDetailsInfo.setIsVehicleSelcted(vehiDetObj.optInt("is_selected"));
            // Each element overwrites AppState.driverSide, so after the loop it holds the last
            // object's value.
            AppState.driverSide = vehiDetObj.optString("vehicle_driver_side");
            vehicleDetailsInfo.setLastuser_id(vehiDetObj.optInt("last_user_id"));
            vehicleDetailsInfo.setLast_used_vehicle_id(vehiDetObj.optInt("last_used_vehicle_id"));

            // Same plate-number choice as in parseVehicleDetails; a change to the mapping there
            // needs the same change here.
            if (PrefKeys.vehicleNumberMode) {
                vehicleDetailsInfo.setLicence_plate_number(vehiDetObj.optString("vehicle_number"));
                vehicleDetailsInfo.setType(vehiDetObj.optString("type"));
            } else {
                vehicleDetailsInfo.setLicence_plate_number(vehiDetObj.optString("licence_plate_number"));
            }
            vehicleDetailsInfo.setVehicle_identitifcation_number(vehiDetObj.optString("vehicle_identification_number"));
            vehicleDetailsInfo.setVehicleState(vehiDetObj.optString("vehicle_state"));
            vehicleDetailsInfoArrayList.add(vehicleDetailsInfo);
        }
        return vehicleDetailsInfoArrayList;
    }

    /**
     * Method to parse RSA history list
     */

    public ArrayList<RsaHistory> parseRsaHistoryList(JSONArray dataArray) {
        // For a non-object element, rsaobj stays null after its JSONException is printed. The next
        // optInt then throws NullPointerException, which the outer catch logs, ending the loop.
        // The list then holds only the entries before that element.
        ArrayList<RsaHistory> rsaHistoryArrayList = new ArrayList<>();
        try {
            for (int k = 0; k < dataArray.length(); k++) {
                JSONObject rsaobj = null;
                try {
                    rsaobj = dataArray.getJSONObject(k);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RsaHistory rsaHistory = new RsaHistory();

                // Missing keys give 0 or "".
                rsaHistory.setNsdDispatchId(rsaobj.optInt("nsd_dispatch_id"));
                rsaHistory.setRequestDateTime(rsaobj.optString("request_date_time"));
                rsaHistory.setBreakdown_type(rsaobj.optString("breakdown_type"));
                rsaHistoryArrayList.add(rsaHistory);//Gets added to Array list of method
            }
        } catch (Exception e) {
            Log.e("Rsa History Deserialize", e.toString());

        }
        return rsaHistoryArrayList;
    }
}
