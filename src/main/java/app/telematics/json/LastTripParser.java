/*
 * Turns a trips response string into LastTripInfo objects, one per element of the userTrips array,
 * in response order. Each field is read with an opt getter, so a missing key yields that getter's
 * default instead of an error. A malformed response or a non-object element is caught, and
 * whatever was parsed before it is returned.
 */
package app.telematics.json;

import com.garrilia.telematics.model.LastTripInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastTripParser {


    /**
     * Returns an empty list, not null, when userTrips is absent or the response cannot be parsed.
     * Whether equal trips collapse depends on how LastTripInfo defines equals and hashCode.
     */
    public ArrayList<LastTripInfo> parseTrips(String response) {
        // collected in a set so that duplicate trips are dropped
        HashSet<LastTripInfo> lastTripInfos = new LinkedHashSet<>();
        try {
            JSONObject json = new JSONObject(response);
            JSONArray tripsArray = json.optJSONArray("userTrips");
            if (tripsArray != null) {
                for (int i = 0; i < tripsArray.length(); i++) {
                    // getJSONObject throws JSONException for a non-object element, which ends the
                    // loop; trips already added survive because the set is declared outside the
                    // try.
                    JSONObject innerJson = tripsArray.getJSONObject(i);
                    LastTripInfo tripInfo = new LastTripInfo();

                    tripInfo.setId(innerJson.optLong("trip_id"));
                    tripInfo.setStartDateTime(innerJson.optString("trip_start_date_time"));
                    tripInfo.setEndDateTime(innerJson.optString("trip_end_date_time"));
                    // optDouble returns NaN, not 0, when distance_travelled is absent or not
                    // numeric; average_speed and trip_driving_score behave the same.
                    tripInfo.setDistance(innerJson.optDouble("distance_travelled"));
                    tripInfo.setTimeTaken(innerJson.optString("travelled_time"));
                    tripInfo.setAverageSpeed(innerJson.optDouble("average_speed"));
                    tripInfo.setDrivingScore(innerJson.optDouble("trip_driving_score"));
                    tripInfo.setComment(innerJson.optString("comment"));

                    tripInfo.setTrip_start_state(innerJson.optString("trip_start_state"));
                    tripInfo.setTrip_start_city(innerJson.optString("trip_start_city"));
                    tripInfo.setTrip_end_state(innerJson.optString("trip_end_state"));
                    tripInfo.setTrip_end_city(innerJson.optString("trip_end_city"));

                    tripInfo.setCan_edit(innerJson.optInt("can_edit"));
                    int is_Driver = innerJson.optInt("is_driver");
                    int is_private = innerJson.optInt("is_private");
                    // Only 0 and 1 call the setter, so a value such as 2 leaves whatever flag
                    // LastTripInfo starts with, while a missing key reads as 0 and sets false;
                    // is_private below follows the same rule.
                    if (is_Driver == 0) {
                        tripInfo.setDriver(false);
                    } else if (is_Driver == 1) {
                        tripInfo.setDriver(true);
                    }
                    if (is_private == 0) {
                        tripInfo.setPrivate(false);
                    } else if (is_private == 1) {
                        tripInfo.setPrivate(true);
                    }
                    tripInfo.setVehicleNumber(innerJson.optString("vehicle_number"));

                    lastTripInfos.add(tripInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // LinkedHashSet keeps insertion order, so the list follows the response order.
        ArrayList<LastTripInfo> temp = new ArrayList<>(lastTripInfos);
        return temp;
    }
}
