/*
 * Serializable data holder for one challenge game as seen by one user: its name, description,
 * dates, points, rank, winner, player counts, progress and the opponents taking part. Most fields
 * are package-private and have plain getters and setters, so code in the same package can also
 * read or write them directly. No setter validates or copies its argument. Acceptance is kept as
 * an int coded by the three static constants. A new instance starts as pending, with zero counts
 * and ids, an empty winner and an empty opponent list.
 */
package com.garrilia.telematics.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UserGameInfo implements Serializable{

	String description;
	String challengeName;
	int challengeGameId=0;
	int gameCreaterUserId=0;
	String startDate;
	String endDate;
	/**
	 * These are the only named codes for isChallengeAccepted: -1 means pending, 0 rejected and 1
	 * accepted but not started. Any other int stored there has no named meaning in this class.
	 */
	public static int CHALLENGE_PENDING_TO_BE_ACCEPTED=-1;
		public static int CHALLENGE_REJECTED = 0;
		public static int CHALLENGE_ACCEPTED_BUT_NOT_STARTED=1;
    String lastAcceptanceDate;
    String points;
    /**
     * Stored exactly as given and defaults to 0; nothing here clamps it to a 0–100 range.
     */
    private double progressPercentage=0;
    String challengeGivenBy;
    int rank=0;
    /**
     * Starts as an empty string rather than null, unlike challengeGivenBy, points and the date
     * fields, which stay null until their setters run.
     */
    String winner="";
    int totalPlayerCount=0;
        int activePlayerCount=0;
		/**
		 * Starts as an empty list, so getOpponentInfo on a fresh object never returns null.
		 * setOpponentInfo replaces this reference, and it can pass null.
		 */
		ArrayList<FriendInfo> opponentInfo=new ArrayList<FriendInfo>();
		/**
		 * Defaults to pending (-1), so a newly built object reads as not yet answered until
		 * setIsChallengeAccepted stores another code.
		 */
		int isChallengeAccepted=CHALLENGE_PENDING_TO_BE_ACCEPTED;
		public String game_type="";
		public String gameProgressUnits="";
        public String gameDetailsDescription="";

    public int getActivePlayerCount() {
        return activePlayerCount;
    }

    public int getChallengeGameId() {
		return challengeGameId;
	}
	public String getChallengeGivenBy() {
		return challengeGivenBy;
	}
	public String getChallengeName() {
		return challengeName;
	}
	public String getDescription() {
		return description;
	}
	public String getEndDate() {
		return endDate;
	}
	public int getGameCreaterUserId() {
		return gameCreaterUserId;
	}
	public String getGameDetailsDescription() {
		return gameDetailsDescription;
	}
	public String getGameProgressUnits() {
		return gameProgressUnits;
	}
	public String getGame_type() {
		return game_type;
	}
	public int getIsChallengeAccepted() {
		return isChallengeAccepted;
	}
	public String getLastAcceptanceDate() {
		return lastAcceptanceDate;
	}
	/**
	 * Returns the stored list itself, so a caller that adds or removes opponents changes this
	 * object.
	 */
	public ArrayList<FriendInfo> getOpponentInfo() {
		return opponentInfo;
	}
	public String getPoints() {
		return points;
	}
	public double getProgressPercentage() {
		return progressPercentage;
	}
	public int getRank() {
		return rank;
	}
	public String getStartDate() {
		return startDate;
	}
	public int getTotalPlayerCount() {
		return totalPlayerCount;
	}
	public String getWinner() {
		return winner;
	}
    public void setActivePlayerCount(int activePlayerCount) {
        this.activePlayerCount = activePlayerCount;
    }

    public void setChallengeGameId(int challengeGameId) {
		this.challengeGameId = challengeGameId;
	}
	public void setChallengeGivenBy(String challengeGivenBy) {
		this.challengeGivenBy = challengeGivenBy;
	}
	public void setChallengeName(String challengeName) {
		this.challengeName = challengeName;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setGameCreaterUserId(int gameCreaterUserId) {
		this.gameCreaterUserId = gameCreaterUserId;
	}
	public void setGameDetailsDescription(String gameDetailsDescription) {
		this.gameDetailsDescription = gameDetailsDescription;
	}
	public void setGameProgressUnits(String gameProgressUnits) {
		this.gameProgressUnits = gameProgressUnits;
	}
	public void setGame_type(String game_type) {
		this.game_type = game_type;
	}
	/**
	 * Accepts any int; the values this class names are the three CHALLENGE_* codes.
	 */
	public void setIsChallengeAccepted(int isChallengeAccepted) {
		this.isChallengeAccepted = isChallengeAccepted;
	}
	public void setLastAcceptanceDate(String lastAcceptanceDate) {
		this.lastAcceptanceDate = lastAcceptanceDate;
	}
	public void setOpponentInfo(ArrayList<FriendInfo> opponentInfo) {
		this.opponentInfo = opponentInfo;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public void setProgressPercentage(double progressPercentage) {
		this.progressPercentage = progressPercentage;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public void setTotalPlayerCount(int totalPlayerCount) {
		this.totalPlayerCount = totalPlayerCount;
	}
	public void setWinner(String winner) {
		this.winner = winner;
	}
	
}
