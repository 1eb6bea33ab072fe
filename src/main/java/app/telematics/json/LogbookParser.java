/*
 * Turns a JSON response of session token entries into LogbookInfo rows for display. Each entry of
 * the "tokens" array supplies a token id, a travelled time, a distance and login and logout
 * timestamps. AppUtility.convertDateFormat splits each timestamp into separate date and time
 * strings.
 */
package app.telematics.json;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.LogbookInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogbookParser {
    // Parses the login/logout token logs into an arraylist of LogbookInfo objects.
    public ArrayList<LogbookInfo> parseLogbookTokens(JSONObject json) {

        ArrayList<LogbookInfo> arrayList = new ArrayList<>();
        // The response should hold a "tokens" array; without one, an empty list is
        // returned.
        JSONArray jsonArray = json.optJSONArray("tokens");
        if (jsonArray == null) {
            return arrayList;
        }
        int listSize = jsonArray.length();
        for (int i = 0; i < listSize; i++) {
            LogbookInfo logbookInfo = new LogbookInfo();
            try {
                // getJSONObject throws for an element that is not an object; the catch below drops
                // only that entry, and the loop goes on with the next one.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String token = jsonObject.optString("session_token");
                String login = jsonObject.optString("login_time");
                String loginTimeZone = jsonObject.optString("login_timezone");
                String logoutTimeZone = jsonObject.optString("logout_timezone");

                // optString returns an empty string for a missing key, so logout is never null
                // here; a JSON null comes through as the text "null".
                String logout = jsonObject.optString("logout_time");
                String travelledTimeStr = jsonObject.optString("travelled_time");
                logbookInfo.setTotalTime(travelledTimeStr);

                // The same UTC input pattern is read twice: once into a month-day-year date and
                // once into a 12-hour time with an AM/PM marker.
                String start_date_str = AppUtility.convertDateFormat(login, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy");
                String start_time_str = AppUtility.convertDateFormat(login, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm aa");

                String end_date_str = "";
                String end_time_str = "";
                // An open session, whose logout arrives as "null", keeps an empty end date and end
                // time.
                if (logout != null && !(logout).equalsIgnoreCase("null")) {
                    end_date_str = AppUtility.convertDateFormat(logout, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy");
                    end_time_str = AppUtility.convertDateFormat(logout, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm aa");
                }

                // A missing or non-numeric distance falls back to 0.
                double distanceTravelled = jsonObject.optDouble("distance_travelled",0);

                logbookInfo.setStart_date(start_date_str);
                logbookInfo.setStart_time(start_time_str);
                logbookInfo.setEnd_date(end_date_str);
                logbookInfo.setEnd_time(end_time_str);
                logbookInfo.setId(token);
                logbookInfo.setTotalDistance(distanceTravelled);

                arrayList.add(logbookInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return arrayList;
    }
}
