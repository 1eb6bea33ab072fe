/*
 * Parses one trip-details JSON string into a TripDetailsInfo. Route points come from
 * "tripLatLongs", driving events from "tripEvents" and phone-usage records from
 * "tripPhoneUsageDetails". The missed path becomes either a geometry string or a last-geofence
 * LatLng. The Context only supplies fallback app names from string resources. A failure anywhere
 * stops parsing at that point, but the three lists are attached after the try block, so the result
 * keeps whatever was collected before the failure.
 */
package app.telematics.json;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.garrilia.telematics.model.ApplicationUsageBean;
import com.garrilia.telematics.model.EventInfo;
import com.garrilia.telematics.model.LatLonInfo;
import com.garrilia.telematics.model.TripDetailsInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripDetailsParser {

    /**
     * Needed to resolve the calling and app-usage labels.
     */
    private final Context context;
    public TripDetailsParser(Context context) {
        this.context = context;
    }

    public TripDetailsInfo parseTripDetails(String jsonString) {
        TripDetailsInfo tripDetailsInfo = new TripDetailsInfo();
        ArrayList<LatLonInfo> latLonArray = new ArrayList<>();
        ArrayList<EventInfo> eventsArray  = new ArrayList<>();
        ArrayList<ApplicationUsageBean> applicationUsageArray = new ArrayList<>();
        try {
            double latitude;
            double longitude;
            int activity;
            // Malformed text throws JSONException here, which leaves every list empty and sets no
            // path data.
            JSONObject json = new JSONObject(jsonString);
            JSONArray tripLatLongs = json.optJSONArray("tripLatLongs");
            if (tripLatLongs != null) {
                for (int i = 0; i < tripLatLongs.length(); i++) {
                    // Each point is a positional array of latitude, longitude and activity. An
                    // element that is not an array gives null, and the next read throws, ending
                    // all further parsing.
                    JSONArray latlonArray = tripLatLongs.optJSONArray(i);
                    latitude = latlonArray.optDouble(0);
                    longitude = latlonArray.optDouble(1);
                    activity = latlonArray.optInt(2);
                    LatLonInfo latLonInfo = new LatLonInfo(latitude, longitude);
                    latLonInfo.setActivity(activity);
                    latLonArray.add(latLonInfo);
                }
            }

            JSONArray tripEvents = json.optJSONArray("tripEvents");
            if (tripEvents != null) {
                for (int i = 0; i < tripEvents.length(); i++) {
                    // getJSONObject throws for a non-object element, which ends parsing instead of
                    // skipping that entry.
                    JSONObject tripEvent = tripEvents.getJSONObject(i);
                    EventInfo eventInfo = new EventInfo();
                    eventInfo.setDate(tripEvent.optString("event_date_time"));
                    // The event type is stored as text, so a missing key becomes "0".
                    eventInfo.setEventType("" + tripEvent.optInt("event_type"));
                    eventInfo.setLat(tripEvent.optString("latitude"));
                    eventInfo.setLon(tripEvent.optString("longitude"));
                    // Speed is kept twice, as text and as a double; a missing speed yields "NaN"
                    // and NaN.
                    eventInfo.setCurrentSpeed("" + tripEvent.optDouble("speed"));
                    eventInfo.setCurrentSped(tripEvent.optDouble("speed"));
                    eventInfo.setIsDefaultSpeedLimit(tripEvent.optInt("is_default_speedlimit"));
                    eventInfo.setNetAcceleration(tripEvent.optDouble("net_acceleration"));
                    eventInfo.setSpeedPreEvent(tripEvent.optDouble("speed_pre_event"));
                    eventInfo.setTimeTakenForEvent(tripEvent.optDouble("time_taken_for_event"));
                    eventInfo.setTurnAngle(tripEvent.optDouble("turn_angle"));

                    eventInfo.setSpeedLimit("" + tripEvent.optDouble("speed_limit"));
                    eventInfo.setSpedLimit(tripEvent.optDouble("speed_limit"));
                    eventsArray.add(eventInfo);
                }
            }

            JSONArray tripPhoneUsageDetails = json.optJSONArray("tripPhoneUsageDetails");
            if (tripPhoneUsageDetails != null) {
                for (int i = 0; i < tripPhoneUsageDetails.length(); i++) {
                    JSONObject usage = tripPhoneUsageDetails.getJSONObject(i);
                    ApplicationUsageBean applicationUsage = new ApplicationUsageBean();

                    String appName = usage.optString("mobile_activity_name");
                    int mobile_activity_id = usage.optInt("mobile_activity_id");
                    // An empty or "null" name falls back to a label: activity id 1 uses the
                    // calling string, and any other id uses the generic app-usage string.
                    if (appName.equals("") || appName.equals("null")) {
                        if (mobile_activity_id == 1) {
                            appName = context.getResources().getString(R.string.calling);
                        } else {
                            appName = context.getResources().getString(R.string.app_usage);
                        }
                    }

                    applicationUsage.setApplicationName(appName);
                    applicationUsage.setActivityType(mobile_activity_id);
                    applicationUsage.setStartTime(usage.optString("mobile_activity_start_time"));
                    applicationUsage.setEndTime(usage.optString("mobile_activity_end_time"));
                    applicationUsage.setDurarion(usage.optDouble("mobile_activity_duration"));
                    applicationUsage.setLatitude(usage.optString("mobile_activity_start_lat"));
                    applicationUsage.setLongitude(usage.optString("mobile_activity_start_long"));
                    applicationUsage.setUsageDetails(usage.optString("mobile_app_name"));
                    // The double goes through its string form back to a Float, so 3.5 becomes 3.5f
                    // and a missing distance becomes NaN.
                    applicationUsage.setDistanceCovered(Float.valueOf("" + usage.optDouble("distance")));

                    applicationUsageArray.add(applicationUsage);
                }
            }


            // Missed path: either a geometry or the last geofence location
            JSONObject missed_path = json.optJSONObject("missed_path");
            int pathType;
            if (missed_path != null) {
                // A missing missed_path and a missing path_type both select type 0; types other
                // than 0 and 1 set nothing.
                pathType = missed_path.optInt("path_type", 0);
            } else {
                pathType = 0;
            }
            // With type 1, missed_path is non-null, because an absent object yields type 0.
            if (pathType == 1) {
                tripDetailsInfo.setGeometry(missed_path.optString("geometry"));
            } else if (pathType == 0) {
                JSONObject lastGeofence = null;
                if (missed_path != null)
                    lastGeofence = missed_path.optJSONObject("lastGeofence");
                String lat = "", lng = "";
                if (lastGeofence != null) {
                    lat = lastGeofence.optString("lat", "");
                    lng = lastGeofence.optString("lng", "");
                }
                // Both coordinates must be present. A non-numeric one makes Double.valueOf throw
                // NumberFormatException, which the general handler below catches.
                if (!lat.isEmpty() && !lng.isEmpty()) {
                    double dlat = Double.valueOf(lat);
                    double dlng = Double.valueOf(lng);
                    tripDetailsInfo.setLastGeofenceLocation(new LatLng(dlat, dlng));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tripDetailsInfo.setEventInfoArrayList(eventsArray);
        tripDetailsInfo.setLatLngs(latLonArray);
        tripDetailsInfo.setApplicationUsageBeanArrayList(applicationUsageArray);
        return tripDetailsInfo;
    }
}
