/*
 * Converts a suggestions response, already parsed into a JSONObject, into a list of
 * DrivingSuggestionInfo. Each item gets an image chosen from its event type, a capped priority,
 * its description and its timestamp. Items are built in a scratch list and copied out only after
 * every one of them parses, so the result holds either all suggestions or none.
 */
package app.telematics.json;

import com.garrilia.telematics.model.DrivingSuggestionInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for driving suggestion list API responses.
 */
public class DrivingSuggestionParser {

    public static ArrayList<DrivingSuggestionInfo> parseSuggestions(JSONObject response) {

        ArrayList<DrivingSuggestionInfo> drivingSuggestionInfoArrayList = new ArrayList<>();

        try {
                // Only a "success" string of exactly "1" yields items; any other value returns an
                // empty list. A missing "success" key throws JSONException, which is caught and
                // also gives an empty list.
                if(response.getString("success").equals("1")){

                    JSONArray jsonArray = response.getJSONArray("suggestions");
                    ArrayList<DrivingSuggestionInfo>suggestionsList =new ArrayList<DrivingSuggestionInfo>();
                    for(int i =0;i<jsonArray.length();i++){
                        DrivingSuggestionInfo drivingSuggestionInfo=new DrivingSuggestionInfo();
                        // priority and event_type are required through getInt, so one item lacking
                        // either makes the whole list come back empty.
                        int priority= jsonArray.getJSONObject(i).getInt("priority");
                        int type=jsonArray.getJSONObject(i).getInt("event_type");
                        // Priority is capped at 2: 5 becomes 2, while 0 and 1 stay as they are,
                        // and values below 2 are never raised.
                        if(priority>2)priority=2;
                        drivingSuggestionInfo.setIndicatorImage(type);
                        drivingSuggestionInfo.setPriority(priority);
                        drivingSuggestionInfo.setSuggestionDescription(jsonArray.getJSONObject(i).optString("description"));
                        drivingSuggestionInfo.setTime(jsonArray.getJSONObject(i).optString("time_stamp"));
                        // Every item parsed here is marked with suggestion type 0.
                        drivingSuggestionInfo.setTypeOfSuggestion(0);
                        suggestionsList.add(drivingSuggestionInfo);
                    }

                    drivingSuggestionInfoArrayList.addAll(suggestionsList);

                }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return drivingSuggestionInfoArrayList;
    }
}
