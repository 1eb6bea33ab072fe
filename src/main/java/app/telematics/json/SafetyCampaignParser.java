/*
 * Converts a campaigns response string into SafetyCampaigns objects, one per element of the
 * campaigns array, in array order. Missing keys fall back to the opt getter defaults: "" for
 * strings, 0 for integers and NaN for doubles.
 */
package app.telematics.json;

import com.garrilia.telematics.model.SafetyCampaigns;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafetyCampaignParser {

    /**
     * Returns an empty list when campaigns is absent or the string is not valid JSON; a non-object
     * element stops the loop and the earlier campaigns are still returned.
     */
    public ArrayList<SafetyCampaigns> parseCampaigns(String response) {
        ArrayList<SafetyCampaigns> tempList = new ArrayList<SafetyCampaigns>();

        try {
            JSONObject json = new JSONObject(response);
            JSONArray campaignsArray = json.optJSONArray("campaigns");
            if (campaignsArray != null) {
                for (int i = 0; i < campaignsArray.length(); i++) {
                    JSONObject innerJson = campaignsArray.getJSONObject(i);
                    SafetyCampaigns campaigns = new SafetyCampaigns();

                    campaigns.setCampaignId(innerJson.optInt("campaign_id"));
                    campaigns.setCampaignTitle(innerJson.optString("campaign_title"));
                    campaigns.setCampaignStartDate(innerJson.optString("campaign_start_date"));
                    campaigns.setCampaignEndDate(innerJson.optString("campaign_end_date"));
                    campaigns.setMinDistance(innerJson.optInt("min_distance"));
                    campaigns.setObjective(innerJson.optString("objective"));
                    // Reward, distance driven, score and reward earned are doubles, so an absent
                    // value becomes NaN, which fails every comparison instead of acting as zero.
                    campaigns.setCampaignReward(innerJson.optDouble("campaign_reward"));
                    campaigns.setCampaignStatus(innerJson.optInt("campaign_status"));
                    campaigns.setCampaignStatusName(innerJson.optString("campaign_status_name"));
                    campaigns.setDistanceDriven(innerJson.optDouble("distance_driven"));
                    campaigns.setScoreAchieved(innerJson.optDouble("score_achieved"));
                    campaigns.setWinner(innerJson.optInt("winner"));
                    // The key is matched literally as rewarad_earned; changing it here without the
                    // server sending the same name leaves the value at NaN.
                    campaigns.setRewaradEarned(innerJson.optDouble("rewarad_earned"));
                    campaigns.setReward_share(innerJson.optInt("reward_share"));
                    campaigns.setCampaign_description(innerJson.optString("campaign_description"));

                    tempList.add(campaigns);
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return tempList;
    }

}
