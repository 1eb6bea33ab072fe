/*
 * Holds a user's eligibility for challenge games: the challenge type, games played, an eligible
 * flag and a maximum. A new instance is eligible (1), with type 0, no games counted and a cap of
 * 2.
 */
package com.garrilia.telematics.model;

public class UserEligibilityInfo {
    /**
     * Static but not final, so any assignment changes these values for every user of the class.
     */
    public static int DASHBOARD_TO_USER = 1;
    public static int ONE_TO_ONE = 2;
    public int challenge_type_id = 0;
    public int game_count = 0;
    /**
     * is_user_eligible is an int flag, and nothing here checks game_count against
     * maximum_eligible_games; callers set each value themselves.
     */
    public int is_user_eligible = 1;
    public int maximum_eligible_games = 2;

    public UserEligibilityInfo() {
        super();
    }

    public int getChallenge_type_id() {
        return challenge_type_id;
    }

    public void setChallenge_type_id(int challenge_type_id) {
        this.challenge_type_id = challenge_type_id;
    }

    public int getGame_count() {
        return game_count;
    }

    public void setGame_count(int game_count) {
        this.game_count = game_count;
    }

    public int getIs_user_eligible() {
        return is_user_eligible;
    }

    public void setIs_user_eligible(int is_user_eligible) {
        this.is_user_eligible = is_user_eligible;
    }

    public int getMaximum_eligible_games() {
        return maximum_eligible_games;
    }

    public void setMaximum_eligible_games(int maximum_eligible_games) {
        this.maximum_eligible_games = maximum_eligible_games;
    }
}
