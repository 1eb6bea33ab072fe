/*
 * Turns location JSON text into a list of FamilyTrackingInfo, one for each element of the "data"
 * array, each holding a display name, coordinates and a timestamp string. A missing array or
 * invalid JSON yields an empty list, and elements parsed before a JSON failure stay in the list.
 */
package app.telematics.json;

import com.garrilia.telematics.model.FamilyTrackingInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for family tracking API responses.
 */
public class FamilyTrackingParser {

    public ArrayList<FamilyTrackingInfo> parseFamilyTracking(String response) {

        ArrayList<FamilyTrackingInfo>familyTrackingList=new ArrayList<>();

        try {
            JSONObject jsonObject=new JSONObject(response);
            JSONArray jsonArray=jsonObject.optJSONArray("data");
            for(int i=0;jsonArray!=null && i<jsonArray.length();i++){
                FamilyTrackingInfo familyTrackingInfo=new FamilyTrackingInfo();
                JSONObject jsonObject1=jsonArray.optJSONObject(i);
                // optString returns "" for an absent name, so "Ana" with no last name becomes "Ana
                // " with a trailing space.
                String fname=jsonObject1.optString("user_name");
                String lname=jsonObject1.optString("last_name");
                familyTrackingInfo.setName(fname+" "+lname);
                // Missing coordinates arrive as NaN from optDouble.
                familyTrackingInfo.setLatitude(jsonObject1.optDouble("latitude"));
                familyTrackingInfo.setLongitude(jsonObject1.optDouble("longitude"));
                familyTrackingInfo.setDateTime(jsonObject1.optString("user_timestamp"));
                familyTrackingList.add(familyTrackingInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return familyTrackingList;
    }
}
