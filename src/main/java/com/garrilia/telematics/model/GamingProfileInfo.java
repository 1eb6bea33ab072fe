/*
 * Holds a user's gaming profile: identity and social fields, points, ranks, win and loss counts, a
 * driving score and three lists of related records. The lists start empty rather than null. Each
 * getter hands out the stored list itself and each setter keeps the caller's list, so a change
 * made through either path shows in this object. Passing null to a list setter means later getters
 * return null.
 */
package com.garrilia.telematics.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GamingProfileInfo implements Serializable {

	/**
	 * Typed as a list of Object, so every reader must cast each element; nothing here limits what
	 * kinds are added.
	 */
	private ArrayList<Object> friendInfoArrayList=new ArrayList<Object>();;
	private String facebookId="";
	private String nickName="";
	/**
	 * Starts false, and the Facebook id beside it is stored separately; neither setter changes the
	 * other.
	 */
	private boolean isFacebookEnabled=false;
	private String imageUrl="";
	private String country="";
	private int userId=0;
	private int userPoints=0;
	/**
	 * Ranks and win or loss counts default to 0 and are set from outside; nothing here computes
	 * them or checks them against each other.
	 */
	private int overallRank=0;
	private int gamesWon=0;
	private int gamesLost=0;
	private int rankAmongFriends=0;
	/**
	 * Active games and trending users have concrete element types, unlike the friend list above.
	 */
	private ArrayList<UserGameInfo> activeGames=new ArrayList<UserGameInfo>();
	private ArrayList<FriendInfo> trendingUsers = new ArrayList<FriendInfo>();
	private double drivingScore=0;
	public ArrayList<UserGameInfo> getActiveGames() {
		return activeGames;
	}
	public String getCountry() {
		return country;
	}
	public double getDrivingScore() {
		return drivingScore;
	}
	public String getFacebookId() {
		return facebookId;
	}
	public ArrayList<Object> getFriendInfoArrayList() {
		return friendInfoArrayList;
	}
	public int getGamesLost() {
		return gamesLost;
	}
	public int getGamesWon() {
		return gamesWon;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getNickName() {
		return nickName;
	}
	public int getOverallRank() {
		return overallRank;
	}
	public int getRankAmongFriends() {
		return rankAmongFriends;
	}
	public ArrayList<FriendInfo> getTrendingUsers() {
		return trendingUsers;
	}
	public int getUserId() {
		return userId;
	}
	public int getUserPoints() {
		return userPoints;
	}
	public boolean isFacebookEnabled() {
		return isFacebookEnabled;
	}
	public void setActiveGames(ArrayList<UserGameInfo> activeGames) {
		this.activeGames = activeGames;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setDrivingScore(double drivingScore) {
		this.drivingScore = drivingScore;
	}
	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}
	public void setFriendInfoArrayList(ArrayList<Object> friendInfoArrayList) {
		this.friendInfoArrayList = friendInfoArrayList;
	}
	public void setGamesLost(int gamesLost) {
		this.gamesLost = gamesLost;
	}
	public void setGamesWon(int gamesWon) {
		this.gamesWon = gamesWon;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setIsFacebookEnabled(boolean isFacebookEnabled) {
		this.isFacebookEnabled = isFacebookEnabled;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setOverallRank(int overallRank) {
		this.overallRank = overallRank;
	}
	public void setRankAmongFriends(int rankAmongFriends) {
		this.rankAmongFriends = rankAmongFriends;
	}
	public void setTrendingUsers(ArrayList<FriendInfo> trendingUsers) {
		this.trendingUsers = trendingUsers;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setUserPoints(int userPoints) {
		this.userPoints = userPoints;
	}
}
