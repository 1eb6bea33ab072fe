/*
 * Builds one GeofenceBreachesData per user object, each holding that user's breach times as raw
 * strings in array order.
 */
package app.telematics.json;

import com.garrilia.telematics.model.GeofenceBreachesData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the geofence violation times: {"message": [{"user_id", "name", "breach_times": ["yyyy-MM-ddTHH:mm:ss", ...]}]}.
 * A response that cannot be read gives an empty list.
 */
public class GeofenceJsonParser {

    public ArrayList<GeofenceBreachesData> parse(String response) {
        ArrayList<GeofenceBreachesData> breaches = new ArrayList<>();
        try {
            // A missing "message" array leaves the list empty without an exception.
            JSONArray users = new JSONObject(response).optJSONArray("message");
            for (int i = 0; users != null && i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                GeofenceBreachesData data = new GeofenceBreachesData();
                data.setUserId(user.optInt("user_id"));
                data.setUserName(user.optString("name"));
                ArrayList<String> times = new ArrayList<>();
                JSONArray timesJson = user.optJSONArray("breach_times");
                // A user without "breach_times" still gets an entry, with an empty list of times.
                for (int j = 0; timesJson != null && j < timesJson.length(); j++) {
                    times.add(timesJson.getString(j));
                }
                data.setTimeStampArrayList(times);
                breaches.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return breaches;
    }
}
