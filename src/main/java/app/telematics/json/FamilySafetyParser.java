/*
 * Reads one page of family scores from JSON text into a FamilySafetyInfo: the fleet score, whether
 * this is the last page, and a list of FamilySafetyPolicyMember objects built from the "data"
 * array. Every field is read with an opt getter, so an absent field becomes a default instead of
 * an error. A JSON error is printed and the partly filled object is returned.
 */
package app.telematics.json;

import android.content.Context;

import com.garrilia.telematics.model.FamilySafetyInfo;
import com.garrilia.telematics.model.FamilySafetyPolicyMember;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for family safety API responses (family score and policy members).
 */
public class FamilySafetyParser{

    public FamilySafetyInfo parseFamilySafety(String response,Context context) {

        FamilySafetyInfo familySafetyInfo = new FamilySafetyInfo();
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(response);
                familySafetyInfo.setFamilyScore(jsonObject.optDouble("fleet_score"));
                int endofPage = jsonObject.optInt("is_end_of_page");
                // Only an is_end_of_page value of 1 marks the last page; 0, a missing key or any
                // other number means more pages remain.
                if (endofPage == 1)
                    familySafetyInfo.setEndOfPage(true);
                else
                    familySafetyInfo.setEndOfPage(false);


                ArrayList<FamilySafetyPolicyMember> familySafetyPolicyMemberList = new ArrayList<FamilySafetyPolicyMember>();
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                // The null check inside the loop condition turns a missing "data" array into an
                // empty member list rather than an exception.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    JSONObject jsonObjectMemebers = jsonArray.getJSONObject(i);
                    FamilySafetyPolicyMember familySafetyPolicyMember = new FamilySafetyPolicyMember();

                    String sUserId = jsonObjectMemebers.optString("id", "");
                    // An empty id, or "NA" in any letter case, leaves the member's id unset. A
                    // non-numeric id makes parseInt throw NumberFormatException, which is not a
                    // JSONException and so passes out of this method to the caller.
                    if (!sUserId.isEmpty() && !sUserId.equalsIgnoreCase("NA")) {
                        int iID = Integer.parseInt(sUserId);
                        familySafetyPolicyMember.setId(iID);
                    }
                    familySafetyPolicyMember.setFirstName(jsonObjectMemebers.optString("firstname", ""));
                    familySafetyPolicyMember.setLastName(jsonObjectMemebers.optString("lastname", ""));
                    familySafetyPolicyMember.setStatus(jsonObjectMemebers.optInt("status"));
                    familySafetyPolicyMember.setLastDrivenDate(jsonObjectMemebers.optString("user_last_driven_date", ""));
                    // user_score is kept as text and is "" when absent, while the improvement
                    // percentage is a double and is NaN when absent.
                    familySafetyPolicyMember.setScore(jsonObjectMemebers.optString("user_score", ""));
                    familySafetyPolicyMember.setImprovedScorePercentage(jsonObjectMemebers.optDouble("improved_score_percentage"));
                    familySafetyPolicyMember.setIsDetailAvailable(jsonObjectMemebers.optInt("is_detail_available"));
                    familySafetyPolicyMember.setIsMasterUser(jsonObjectMemebers.optInt("is_master_user"));
                    familySafetyPolicyMemberList.add(familySafetyPolicyMember);
                }
                // This call is reached only if every element parsed. A failure inside the loop
                // skips it, so the returned info then has no member list set.
                familySafetyInfo.setFamilySafetyPolicyMembers(familySafetyPolicyMemberList);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return familySafetyInfo;
    }

}
