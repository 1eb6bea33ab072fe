/*
 * Represents one other user in a friends or game list: name, points, image link, location, ranks,
 * win and loss counts, Facebook flags, a selection flag, and the state and progress of a game with
 * that user. Identity rests on userId alone, since equals and hashCode both use it, so lists and
 * hash sets treat two objects with the same userId as the same friend. The driving score is stored
 * as a float and passed through AppUtility.roundTo1Decimal only when read.
 */
package com.garrilia.telematics.model;

import com.garrilia.telematics.Utility.AppUtility;

import java.io.Serializable;

public class FriendInfo implements Serializable{
  
  private String name="" ;
  private int points=0 ;
  
  private float drivingScore=0;
  private String image_url  = "";
  private String location   = "";
  private int userId = 0;
  private int overallRank = 0,gameRank = 0,isFacebookFriend = 0,isFacebookUser= 0,gamesWon = 0,gamesLost = 0;
  private boolean isSelected=false;
  public int isFriend = 0;
  /**
   * These are static and not final, so all instances share them and they can be reassigned;
   * NO_FACEBOOK_FRIEND and GAME_REJECTED share the value 0, and GAME_PENDING is -1, the starting
   * value of isGameAccepted.
   */
  public static int FACEBOOK_FRIEND = 1,NO_FACEBOOK_FRIEND = 0,GAME_REJECTED = 0,GAME_ACCEPTED = 1,GAME_PENDING = -1;
  private int isGameAccepted = GAME_PENDING;
  private int gameProgressPercentage=0;
  private double gameProgressValue=0;

  @Override
  public boolean equals(Object o) {
	  // A null argument fails the instanceof test and returns false. Two objects whose userId was
	  // never set both hold 0 and compare equal.
	  if (!(o instanceof FriendInfo)) return false;
	  FriendInfo info = (FriendInfo) o;
	  return this.userId == info.getUserId();
  }

  public float getDrivingScore() {
	  return (float) AppUtility.roundTo1Decimal(drivingScore);
  }

  public int getGameProgressPercentage() {
    return gameProgressPercentage;
  }

  public double getGameProgressValue() {
    return gameProgressValue;
  }

  public int getGameRank() {
    return gameRank;
  }

  public int getGamesLost() {
    return gamesLost;
  }

  public int getGamesWon() {
    return gamesWon;
  }

  public String getImage_url() {
    return image_url;
  }

  public int getIsFacebookFriend() {
    return isFacebookFriend;
  }

  public int getIsFacebookUser() {
    return isFacebookUser;
  }

  public int getIsFriend() {
    return isFriend;
  }

  public int getIsGameAccepted() {
    return isGameAccepted;
  }

  public String getLocation() {
    return location;
  }

  public String getName() {
    return name;
  }

  public int getOverallRank() {
    return overallRank;
  }

  public int getPoints() {
    return points;
  }
  
  public int getUserId() {
    return userId;
  }

  @Override
  public int hashCode() {
	  // Returning userId keeps hashCode consistent with equals: equal objects always share a hash.
	  return userId;
	  }
  

  public boolean isSelected() {
    return isSelected;
  }


  /**
   * The double is narrowed to float, so digits a float cannot hold are lost; a float argument
   * selects the float overload below instead.
   */
  public void setDrivingScore(double d) {
	  this.drivingScore = (float) d;
  }

public void setDrivingScore(float drivingScore) {
	this.drivingScore = drivingScore;
}

  public void setGameProgressPercentage(int gameProgressPercentage) {
    this.gameProgressPercentage = gameProgressPercentage;
  }
  
  public void setGameProgressValue(double gameProgressValue) {
    this.gameProgressValue = gameProgressValue;
  }

  public void setGameRank(int gameRank) {
    this.gameRank = gameRank;
  }

  public void setGamesLost(int gamesLost) {
    this.gamesLost = gamesLost;
  }

  public void setGamesWon(int gamesWon) {
    this.gamesWon = gamesWon;
  }

  public void setImage_url(String image_url) {
    this.image_url = image_url;
  }

  public void setIsFacebookFriend(int isFacebookFriend) {
    this.isFacebookFriend = isFacebookFriend;
  }

  public void setIsFacebookUser(int isFacebookUser) {
    this.isFacebookUser = isFacebookUser;
  }

  public void setIsFriend(int isFriend) {
    this.isFriend = isFriend;
  }

  public void setIsGameAccepted(int isGameAccepted) {
    this.isGameAccepted = isGameAccepted;
  }

  public void setIsSelected(boolean isSelected) {
    this.isSelected = isSelected;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOverallRank(int overallRank) {
    this.overallRank = overallRank;
  }

  public void setPoints(int points) {
    this.points = points;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }
}
