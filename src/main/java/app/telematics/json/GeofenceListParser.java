/*
 * Fills the shared AppState.geofenceList from a geofence list response, but only while that list
 * is empty. It therefore seeds the cache once, and later calls leave it as it is. Each element of
 * the "message" array becomes a UsersGeofenceInfo holding the user id, boundary text, update flag
 * and boundary id.
 */
package app.telematics.json;

import app.api.AppState;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UsersGeofenceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a list of geofences into internal app state lists.
 */
public class GeofenceListParser {

    public void parseGeofenceList(ResponseInfo responseInfo) {

        try {
            JSONObject jsonObject = new JSONObject(responseInfo.getResponse());
            int userId;
            String geofenceString;
            UsersGeofenceInfo usersGeofenceInfo;
            // The success value comes from ResponseInfo, not from the JSON body; any value other
            // than "1" leaves the list untouched.
            if (responseInfo.getSuccessValue().equals("1")) {
                JSONArray geofenceArray = jsonObject.getJSONArray("message");

                if(AppState.geofenceList.size()==0) {
                    for (int i = 0; i < geofenceArray.length(); i++) {
                        JSONObject jsonObject1 = geofenceArray.getJSONObject(i);
                        userId = jsonObject1.getInt("user_id");
                        geofenceString = jsonObject1.getString("boundary_coordinates");
                        // isGeofenceUpdated and geo_fence_boundary_id are read as strings and then
                        // parsed. A non-numeric value throws NumberFormatException, which the
                        // JSONException catch does not handle.
                        int isUpdated = Integer.parseInt(jsonObject1.getString("isGeofenceUpdated"));
                        int geo_fence_boundary_id = Integer.parseInt(jsonObject1.getString("geo_fence_boundary_id"));
                        usersGeofenceInfo = new UsersGeofenceInfo();
                        usersGeofenceInfo.setUserId(userId);
                        usersGeofenceInfo.setGeofence(geofenceString);
                        usersGeofenceInfo.setGeofenceUpdated(isUpdated);
                        usersGeofenceInfo.setGeoFenceBoundaryId(geo_fence_boundary_id);
                        // Entries are appended one at a time, so a JSON error partway through
                        // leaves the earlier entries in the shared list.
                        AppState.geofenceList.add(usersGeofenceInfo);
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
