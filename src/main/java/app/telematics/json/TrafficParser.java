/*
 * Builds TrafficConditionInfo map items from a traffic response nested as data, then resourceSets,
 * then resources. Each resource gives its description, point coordinates, congestion, detour and
 * last-modified time, and its numeric severity picks a color, a mode and a map pin. Any exception
 * stops the whole walk, and the items gathered up to that point are returned.
 */
package app.telematics.json;

import com.google.android.gms.maps.model.LatLng;
import com.garrilia.telematics.model.TrafficConditionInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// Parses the traffic conditions held in the response's "data" object
public class TrafficParser {
    public static ArrayList<TrafficConditionInfo> parseTrafficConditions(JSONObject json) {
        ArrayList<TrafficConditionInfo> arrList = new ArrayList<TrafficConditionInfo>();
        // optJSONObject returns null when "data" is absent; the NullPointerException that follows
        // is caught below, and an empty list is returned.
        JSONObject data = json.optJSONObject("data");

        try {
            // A response without "statusCode" counts as 200 and is parsed.
            if (data.optInt("statusCode", 200) == 200) {
                JSONArray jResourceSet = data.optJSONArray("resourceSets");
                // A missing resourceSets, resources, point or coordinates value also throws and is
                // handled by the same catch.
                for (int i = 0; i < jResourceSet.length(); i++) {
                    JSONObject resourceSet = jResourceSet.optJSONObject(i);
                    JSONArray resources = resourceSet.optJSONArray("resources");
                    for (int j = 0; j < resources.length(); j++) {
                        JSONObject resource = resources.optJSONObject(j);
                        TrafficConditionInfo trafficConditionInfo = new TrafficConditionInfo();
                        trafficConditionInfo.setDescription(resource.optString("description", ""));
                        JSONObject point = resource.optJSONObject("point");
                        JSONArray coordinates = point.optJSONArray("coordinates");
                        // The coordinates array is read as latitude, then longitude; a missing
                        // value gives NaN.
                        double pointLat = coordinates.optDouble(0);
                        double pointLon = coordinates.optDouble(1);
                        LatLng pointLatLng = new LatLng(pointLat, pointLon);
                        trafficConditionInfo.setLatLng(pointLatLng);

                        // Severity is quantified on a scale of 1-4.
                        int severity = resource.optInt("severity");
                        // A missing severity reads as 0; any value outside 1 to 4 leaves color,
                        // mode and pin unset.
                        if (severity == 1 || severity == 2) {
                            // Set color to yellow and severity mode to low.
                            trafficConditionInfo.setSeverityColor(R.color.bright_yellow);
                            trafficConditionInfo.setSeverityMode(TrafficConditionInfo.SEVERITY_MODE_LOW);
                            trafficConditionInfo.setSeverityCircleDrawable(R.drawable.severity_low_map_pin);
                        } else if (severity == 3) {
                            // Set color to orange and severity mode to moderate.
                            trafficConditionInfo.setSeverityColor(R.color.orange);
                            trafficConditionInfo.setSeverityMode(TrafficConditionInfo.SEVERITY_MODE_MODERATE);
                            trafficConditionInfo.setSeverityCircleDrawable(R.drawable.severity_moderate_map_pin);
                        } else if (severity == 4) {
                            // Set color to red and severity mode to high.
                            trafficConditionInfo.setSeverityColor(R.color.red);
                            trafficConditionInfo.setSeverityMode(TrafficConditionInfo.SEVERITY_MODE_HIGH);
                            trafficConditionInfo.setSeverityCircleDrawable(R.drawable.severity_high_map_pin);
                        }

                        trafficConditionInfo.setCongestion(resource.optString("congestion", ""));
                        trafficConditionInfo.setDetour(resource.optString("detour", ""));

                        // Strips the wrapper from a value such as "/Date(1500)/", leaving "1500"
                        // for Long.parseLong. An empty or non-numeric value throws
                        // NumberFormatException, which ends parsing for all remaining resources.
                        String lastModifiedStr = (resource.optString("lastModified", "")).replace("/Date(", "").replace(")/", "");
                        trafficConditionInfo.setLastModified(Long.parseLong(lastModifiedStr));

                        // The indicator image is the same for every severity.
                        trafficConditionInfo.setIndicatorImage(R.drawable.circle_yellow);

                        arrList.add(trafficConditionInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrList;
    }
}
