package app.telematics.json;

import com.garrilia.telematics.model.BadgesObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the user's badges from the "badges" array, one BadgesObject holding them in its list.
 */
public class BadgesParser {

    /**
     * The list is empty when the array is missing, and null when the text is not JSON.
     */
    public BadgesObject parseBadges(String response) {
        BadgesObject badges = new BadgesObject();
        try {
            JSONArray badgesArray = new JSONObject(response).optJSONArray("badges");
            badges.setBadgesObjectsList(new ArrayList<BadgesObject>());
            for (int i = 0; badgesArray != null && i < badgesArray.length(); i++) {
                JSONObject innerJson = badgesArray.getJSONObject(i);
                BadgesObject badge = new BadgesObject();
                badge.setUser_id(innerJson.optInt("user_id"));
                badge.setBadge_name(innerJson.optString("badge_name"));
                badge.setBadge_description(innerJson.optString("badge_description"));
                badge.setPerfectionist_stars(innerJson.optInt("perfectionist_stars"));
                badge.setCreated_date(innerJson.optString("created_date"));
                badge.setUpdated_date(innerJson.optString("updated_date"));
                badges.getBadgesObjectsList().add(badge);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return badges;
    }
}
