/*
 * Serializable description of a campaign and of one user's progress in it: title, objective,
 * description, numeric status and status name, start and end dates kept as strings, reward, reward
 * share and minimum distance, plus distance driven, reward earned, score achieved and a winner
 * value. It is a flat bean with getters and setters and no logic, and it never parses the date
 * strings. It declares no serialVersionUID, so Java derives one from the class structure, and
 * adding or removing a field changes which previously stored instances can still be read.
 */
package com.garrilia.telematics.model;

import java.io.Serializable;

public class SafetyCampaigns implements Serializable {

    /**
     * distanceDriven is a double while minDistance is an int, so comparing them promotes
     * minDistance to double; for example, a minDistance of 50 becomes 50.0.
     */
    private double distanceDriven;
    private int winner;
    private String campaignTitle;
    private String objective;
    private int campaignId;
    private String campaignStatusName;
    private String campaignEndDate;
    private String campaignStartDate;
    /**
     * reward_share is an int, while campaignReward and rewaradEarned are doubles, so arithmetic
     * that mixes them yields a double.
     */
    private int reward_share;
    /**
     * campaignStatus holds the numeric status and campaignStatusName holds its text; each has its
     * own setter and neither updates the other, so callers must keep them in step.
     */
    private int campaignStatus;
    private double campaignReward;
    private int minDistance;
    private String campaign_description;
    /**
     * The field and its accessors use the spelling rewaradEarned; renaming any of them changes the
     * property name that other code uses to reach this value.
     */
    private double rewaradEarned;
    private double scoreAchieved;

    public String getCampaignEndDate() {
        return campaignEndDate;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public double getCampaignReward() {
        return campaignReward;
    }

    public String getCampaignStartDate() {
        return campaignStartDate;
    }

    public int getCampaignStatus() {
        return campaignStatus;
    }

    public String getCampaignStatusName() {
        return campaignStatusName;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public String getCampaign_description() {
        return campaign_description;
    }

    public double getDistanceDriven() {
        return distanceDriven;
    }

    public int getMinDistance() {
        return minDistance;
    }

    public String getObjective() {
        return objective;
    }

    public double getRewaradEarned() {
        return rewaradEarned;
    }

    public int getReward_share() {
        return reward_share;
    }

    public double getScoreAchieved() {
        return scoreAchieved;
    }

    public int getWinner() {
        return winner;
    }

    public void setCampaignEndDate(String campaignEndDate) {
        this.campaignEndDate = campaignEndDate;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public void setCampaignReward(double campaignReward) {
        this.campaignReward = campaignReward;
    }

    public void setCampaignStartDate(String campaignStartDate) {
        this.campaignStartDate = campaignStartDate;
    }

    public void setCampaignStatus(int campaignStatus) {
        this.campaignStatus = campaignStatus;
    }

    public void setCampaignStatusName(String campaignStatusName) {
        this.campaignStatusName = campaignStatusName;
    }

    public void setCampaignTitle(String campaignTitle) {
        this.campaignTitle = campaignTitle;
    }

    public void setCampaign_description(String campaign_description) {
        this.campaign_description = campaign_description;
    }

    public void setDistanceDriven(double distanceDriven) {
        this.distanceDriven = distanceDriven;
    }

    public void setMinDistance(int minDistance) {
        this.minDistance = minDistance;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public void setRewaradEarned(double rewaradEarned) {
        this.rewaradEarned = rewaradEarned;
    }

    public void setReward_share(int reward_share) {
        this.reward_share = reward_share;
    }

    public void setScoreAchieved(double scoreAchieved) {
        this.scoreAchieved = scoreAchieved;
    }

    public void setWinner(int winner) {
        this.winner = winner;
    }
}
