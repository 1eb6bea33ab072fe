/*
 * Builds a list of TripInfo objects from the trip array held under a caller-chosen key inside
 * trips_reports, one per array element. Each start and end timestamp is reformatted through
 * AppUtility.convertDateFormat into separate display date and time strings. The result is never
 * null and is empty when the object, the key or the array is missing or empty.
 */
package app.telematics.json;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.TripInfo;

import java.util.ArrayList;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extracts {@link TripInfo} rows from sync JSON for a given {@code trips_reports} array key.
 */
public class TripListParser {

    /**
     * @param json     full sync payload containing a {@code trips_reports} object
     * @param fieldName key under {@code trips_reports} (trip bucket)
     */
    @SneakyThrows
    public ArrayList<TripInfo> parseTrips(JSONObject json, String fieldName) {

        ArrayList<TripInfo> tripList = new ArrayList<>();
        JSONObject jsonObj;
        JSONArray tripArray;

        // A missing trips_reports object or bucket key gives a null array and an empty list.
        jsonObj = json.optJSONObject("trips_reports");
        tripArray = jsonObj == null ? null : jsonObj.optJSONArray(fieldName);

        if (tripArray != null) {
            TripInfo tripInfo;
            int length = tripArray.length();
            if (length > 0) {
                for (int idx = 0; idx < length; idx++) {

                    // optJSONObject gives null for an element that is not an object, and the next
                    // line then throws, ending the parse without returning a partial list.
                    jsonObj = tripArray.optJSONObject(idx);
                    // Trip envelope: start/end + aggregate travel metrics.
                    String tripStartTime = jsonObj.optString("trip_start_date_time");
                    String tripEndTime = jsonObj.optString("trip_end_date_time");
                    String sessionTime = jsonObj.optString("travelled_time");
                    // An absent distance reads as NaN and stays NaN after the float cast, while an
                    // absent trip_id reads as 0 and becomes the string 0.
                    double distance = jsonObj.optDouble("distance_travelled");
                    String breakDuration = jsonObj.optString("break_duration");
                    long tripId = jsonObj.optLong("trip_id");
                    String comment = jsonObj.optString("comment");
                    String vehicleNumber = jsonObj.optString("vehicle_number");
                    // getInt throws JSONException when is_driver is missing or not numeric;
                    // @SneakyThrows lets that checked exception leave the method without a throws
                    // clause.
                    int driver = jsonObj.getInt("is_driver");
                    // Trips without is_private are stored as 0.
                    int visibility = jsonObj.optInt("is_private", 0);

                    // Each timestamp is parsed twice with the same input pattern, once for a day,
                    // month-abbreviation and year date and once for a 12-hour time with seconds
                    // and an AM/PM marker.
                    String startDate = AppUtility
                            .convertDateFormat(tripStartTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                    "dd MMM yyyy");
                    String startTime = AppUtility
                            .convertDateFormat(tripStartTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                    "hh:mm:ss aa");
                    String endDate = AppUtility
                            .convertDateFormat(tripEndTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                    "dd MMM yyyy");
                    String endTime = AppUtility
                            .convertDateFormat(tripEndTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                    "hh:mm:ss aa");

                    tripInfo = new TripInfo();
                    tripInfo.setStart_date(startDate);
                    tripInfo.setEnd_date(endDate);
                    tripInfo.setStart_time(startTime);
                    tripInfo.setEnd_time(endTime);
                    tripInfo.setDistance((float) distance);
                    tripInfo.setSessionTime(sessionTime);
                    tripInfo.setBreakDuration(breakDuration);
                    tripInfo.setComment(comment);
                    tripInfo.setVehicleId(vehicleNumber);
                    tripInfo.setTripId("" + tripId);
                    tripInfo.setIs_driver(driver);
                    tripInfo.setIs_private(visibility);
                    tripList.add(tripInfo);
                }
            }
        }

        return tripList;
    }

}
