/*
 * Turns driving-score JSON text into model objects. parseDrivingScore fills a DrivingScoreInfo
 * from the required "userscore" object and also writes log_off_required into PreferenceStore.
 * parseDrivingSettings fills a DrivingInfoSettings from an optional "userscore" object plus a
 * "driving_suggestions" array. Both methods read the same score fields with org.json opt getters,
 * so a missing number becomes NaN or 0 rather than an error, and both log the percentages through
 * AppUtility.logChunked. A parse failure is printed and the partly filled object is still
 * returned, never null.
 */
package app.telematics.json;

import android.content.Context;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.DrivingInfoSettings;
import com.garrilia.telematics.model.DrivingScoreInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PreferenceStore;

/**
 * Parser for driving score and driving settings JSON responses.
 */
public class DrivingDataParser {

    /**
     * The Context is needed to open PreferenceStore. If the text is not valid JSON or lacks a
     * "userscore" object, the parse or getJSONObject call throws and the catch prints the error.
     * The caller then gets a DrivingScoreInfo with no fields set, and the preference is left
     * untouched.
     */
    public static DrivingScoreInfo parseDrivingScore(String response,Context context) {
        JSONObject jsonObject;
        DrivingScoreInfo drivingScoreInfo = new DrivingScoreInfo();

        try {
            jsonObject = new JSONObject(response);
            JSONObject jsonObject1 = jsonObject.getJSONObject("userscore");
            // optDouble yields NaN for a missing or non-numeric key, so an absent percentage
            // reaches the model as NaN, not 0.
            drivingScoreInfo.setDangerous_maneuvers_percentage(jsonObject1.optDouble("dangerous_maneuvers_percentage"));
            AppUtility.logChunked("DrivingData", "_" + jsonObject1.optDouble("dangerous_maneuvers_percentage"));
            drivingScoreInfo.setSpeed_violation_percentage(jsonObject1.optDouble("speed_violation_percentage"));
            AppUtility.logChunked("DrivingData", "_" + jsonObject1.optDouble("speed_violation_percentage"));
            drivingScoreInfo.setHard_break_violation_percentage(jsonObject1.optDouble("hard_break_violation_percentage"));
            AppUtility.logChunked("DrivingData", "_" + jsonObject1.optDouble("hard_break_violation_percentage"));
            drivingScoreInfo.setRapid_acceleration_percentage(jsonObject1.optDouble("rapid_acceleration_percentage"));
            AppUtility.logChunked("DrivingData", "_" + jsonObject1.optDouble("rapid_acceleration_percentage"));
            // The score and the improvement percentage go through the AppUtility rounding helpers
            // before they are stored; the other numbers are kept as received.
            drivingScoreInfo.setScore(AppUtility.roundTo2Decimals(jsonObject1.optDouble("drivingScore")));
            drivingScoreInfo.setDistanceTravelled(jsonObject1.optDouble("travelled_distance"));
            drivingScoreInfo.setImprovedScorePercentage(AppUtility.roundTo1Decimal(jsonObject1.optDouble("improved_score_percentage")));
            AppUtility.logChunked("ImprovedScorePercentage", "_" + jsonObject1.optDouble("improved_score_percentage"));
            drivingScoreInfo.setPhoneUsagePercentage(jsonObject1.optDouble("mobile_usage_percentage"));
            // optInt gives 0 when the key is absent, so the flag is then stored as the string "0";
            // a value of 1 becomes "1".
            drivingScoreInfo.setLog_off_required(""+jsonObject1.optInt("log_off_required"));

            //Saving value in preferences
            PreferenceStore store= new PreferenceStore(context);
            // The same string is persisted under the same key, so later code can read the flag
            // without this object. This write is reached only when both the JSON text and its
            // "userscore" object parsed.
            store.putString("log_off_required",""+jsonObject1.optInt("log_off_required"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return drivingScoreInfo;

    }

    /**
     * Unlike parseDrivingScore, a missing or empty "userscore" is tolerated: the score fields are
     * then left unset and only suggestions are read. The returned object both holds the scores and
     * owns a list of further DrivingInfoSettings objects, each carrying one suggestion.
     */
    public static DrivingInfoSettings parseDrivingSettings(String response) {

        DrivingInfoSettings drivingInfoSettings = new DrivingInfoSettings();
        ArrayList<DrivingInfoSettings> suggestionList = new ArrayList<DrivingInfoSettings>();
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(response);
            JSONObject jsonObject1 = jsonObject.optJSONObject("userscore");
            // The length()>0 test skips an empty {} object, so its fields are not overwritten with
            // NaN and empty strings.
            if(jsonObject1!=null && jsonObject1.length()>0) {
                drivingInfoSettings.setDangerous_maneuvers_percentage(jsonObject1.optDouble("dangerous_maneuvers_percentage"));
                AppUtility.logChunked("DrivingData", "_" + jsonObject1.optDouble("dangerous_maneuvers_percentage"));
                drivingInfoSettings.setSpeed_violation_percentage(jsonObject1.optDouble("speed_violation_percentage"));
                AppUtility.logChunked("DrivingData", "_" + jsonObject1.optDouble("speed_violation_percentage"));
                drivingInfoSettings.setHard_break_violation_percentage(jsonObject1.optDouble("hard_break_violation_percentage"));
                AppUtility.logChunked("DrivingData", "_" + jsonObject1.optDouble("hard_break_violation_percentage"));
                drivingInfoSettings.setRapid_acceleration_percentage(jsonObject1.optDouble("rapid_acceleration_percentage"));
                AppUtility.logChunked("DrivingData", "_" + jsonObject1.optDouble("rapid_acceleration_percentage"));
                drivingInfoSettings.setScore(AppUtility.roundTo2Decimals(jsonObject1.optDouble("drivingScore")));
                drivingInfoSettings.setDistanceTravelled(jsonObject1.optDouble("travelled_distance"));
                drivingInfoSettings.setDriving_habits(jsonObject1.optString("driving_habits"));
                drivingInfoSettings.setImprovedScorePercentage(AppUtility.roundTo1Decimal(jsonObject1.optDouble("improved_score_percentage")));
                AppUtility.logChunked("ImprovedScorePercentage", "_" + jsonObject1.optDouble("improved_score_percentage"));

                drivingInfoSettings.setPhoneUsagePercentage(jsonObject1.optDouble("mobile_usage_percentage"));
            }
            JSONArray drivingSuggestArray = jsonObject.optJSONArray("driving_suggestions");

            // The suggestion list is attached only when the array has at least one entry;
            // otherwise setDriving_suggestionsList is never called.
            if(drivingSuggestArray!=null && drivingSuggestArray.length()>0) {
                for (int i = 0; i < drivingSuggestArray.length(); i++) {
                    DrivingInfoSettings drivingSuggestion = new DrivingInfoSettings();
                    // getJSONObject throws for an entry that is not an object. That jumps to the
                    // catch and leaves the list unattached, although the score fields above are
                    // already set.
                    JSONObject jsonObjectLoop = drivingSuggestArray.getJSONObject(i);
                    drivingSuggestion.setDescription(jsonObjectLoop.optString("description"));
                    drivingSuggestion.setSuggestion_type(jsonObjectLoop.optInt("suggestion_type"));
                    drivingSuggestion.setPriority(jsonObjectLoop.optInt("priority"));
                    drivingSuggestion.setEvent_type(jsonObjectLoop.optInt("event_type"));
                    // time_stamp is read with optInt, so a numeric string is coerced to a number
                    // and a non-numeric value falls back to 0.
                    drivingSuggestion.setTime_stamp(jsonObjectLoop.optInt("time_stamp"));
                    drivingSuggestion.setStatus(jsonObjectLoop.optInt("status"));
                    suggestionList.add(drivingSuggestion);
                }
                drivingInfoSettings.setDriving_suggestionsList(suggestionList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return drivingInfoSettings;
    }
}
