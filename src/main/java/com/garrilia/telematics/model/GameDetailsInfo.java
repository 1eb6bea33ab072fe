/*
 * Holds one game or challenge record as plain fields, each with a getter and setter and no other
 * logic. Every String field starts as an empty string and every number as zero, so a fresh object
 * reads as empty rather than null until a setter stores null. No setter checks or converts its
 * argument, and no field is derived from another. Unlike GameInfo, the class is not Serializable.
 */
package com.garrilia.telematics.model;

public class GameDetailsInfo {

	private int game_id=0;
	private String game_name="";
	private int challenge_type_id=0;
	private int game_creater_user_id=0;
	private String challenger_name="";
	/**
	 * Kept as an int rather than a boolean, and the setter accepts any value without checking it.
	 */
	private int is_facebook_friend=0;
	private int achievement_type_id=0;
	private String rules_description="";
	/**
	 * Start and end dates stay as text; nothing here parses them, compares them or checks their
	 * format.
	 */
	private String challenge_start_date="";
	private String challenge_end_date="";
	/**
	 * The challenger's driving score is a double while the point and rank fields are ints.
	 */
	private double challenger_driving_score=0;
	private int gamePoints=0;
	private int challengerPoints=0;
	private String challengeAcceptanceDate="";
	private int challengerRank=0;
	/**
	 * Package-private, unlike its neighbours, so code in the same package can read and write it
	 * without the accessors; it starts at UserGameInfo's pending constant instead of zero.
	 */
	int isChallengeAccepted=UserGameInfo.CHALLENGE_PENDING_TO_BE_ACCEPTED;
	/**
	 * Both progress values are doubles while challengeProgress below is an int. Moving one into
	 * the other needs an explicit cast that drops the fraction, so 2.7 becomes 2.
	 */
	private double opponetsProgress=0;
	private double myProgress=0;
	private String progressUnit="";
	/**
	 * Only stored; nothing in this class compares either progress value against it.
	 */
	private double minimum_eligible_value=0;
	private int challengeProgress=0;

	public int getAchievement_type_id() {
		return achievement_type_id;
	}
	public String getChallengeAcceptanceDate() {
		return challengeAcceptanceDate;
	}
	public int getChallengeProgress() {
		return challengeProgress;
	}
	public String getChallenge_end_date() {
		return challenge_end_date;
	}
	public String getChallenge_start_date() {
		return challenge_start_date;
	}
	public int getChallenge_type_id() {
		return challenge_type_id;
	}
	public int getChallengerPoints() {
		return challengerPoints;
	}
	public int getChallengerRank() {
		return challengerRank;
	}
	public double getChallenger_driving_score() {
		return challenger_driving_score;
	}
	public String getChallenger_name() {
		return challenger_name;
	}
	public int getGamePoints() {
		return gamePoints;
	}
	public int getGame_creater_user_id() {
		return game_creater_user_id;
	}
	public int getGame_id() {
		return game_id;
	}
	public String getGame_name() {
		return game_name;
	}
	public int getIsChallengeAccepted() {
		return isChallengeAccepted;
	}
	public int getIs_facebook_friend() {
		return is_facebook_friend;
	}
	public double getMinimum_eligible_value() {
		return minimum_eligible_value;
	}
	public double getMyProgress() {
		return myProgress;
	}
	public double getOpponetsProgress() {
		return opponetsProgress;
	}
	public String getProgressUnit() {
		return progressUnit;
	}
	public String getRules_description() {
		return rules_description;
	}
	public void setAchievement_type_id(int achievement_type_id) {
		this.achievement_type_id = achievement_type_id;
	}
	public void setChallengeAcceptanceDate(String challengeAcceptanceDate) {
		this.challengeAcceptanceDate = challengeAcceptanceDate;
	}
	public void setChallengeProgress(int challengeProgress) {
		this.challengeProgress = challengeProgress;
	}
	public void setChallenge_end_date(String challenge_end_date) {
		this.challenge_end_date = challenge_end_date;
	}
	public void setChallenge_start_date(String challenge_start_date) {
		this.challenge_start_date = challenge_start_date;
	}
	public void setChallenge_type_id(int challenge_type_id) {
		this.challenge_type_id = challenge_type_id;
	}
	public void setChallengerPoints(int challengerPoints) {
		this.challengerPoints = challengerPoints;
	}
	public void setChallengerRank(int challengerRank) {
		this.challengerRank = challengerRank;
	}
	public void setChallenger_driving_score(double challenger_driving_score) {
		this.challenger_driving_score = challenger_driving_score;
	}
	public void setChallenger_name(String challenger_name) {
		this.challenger_name = challenger_name;
	}
	public void setGamePoints(int gamePoints) {
		this.gamePoints = gamePoints;
	}
	public void setGame_creater_user_id(int game_creater_user_id) {
		this.game_creater_user_id = game_creater_user_id;
	}
	public void setGame_id(int game_id) {
		this.game_id = game_id;
	}
	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}
	public void setIsChallengeAccepted(int isChallengeAccepted) {
		this.isChallengeAccepted = isChallengeAccepted;
	}
	public void setIs_facebook_friend(int is_facebook_friend) {
		this.is_facebook_friend = is_facebook_friend;
	}
	public void setMinimum_eligible_value(double minimum_eligible_value) {
		this.minimum_eligible_value = minimum_eligible_value;
	}
	public void setMyProgress(double myProgress) {
		this.myProgress = myProgress;
	}
	public void setOpponetsProgress(double opponetsProgress) {
		this.opponetsProgress = opponetsProgress;
	}
	public void setProgressUnit(String progressUnit) {
		this.progressUnit = progressUnit;
	}
	public void setRules_description(String rules_description) {
		this.rules_description = rules_description;
	}
}
