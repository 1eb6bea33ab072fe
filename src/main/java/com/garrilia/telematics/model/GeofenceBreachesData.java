/*
 * Groups the breach timestamps recorded for one user with that user's id and name.
 */
package com.garrilia.telematics.model;

import java.util.ArrayList;

public class GeofenceBreachesData {

	private int userId=0;
	private String userName="";
	/**
	 * Has no initializer, so it is null until setTimeStampArrayList is called; the getter returns
	 * whichever list was stored.
	 */
	private ArrayList<String> timeStampArrayList;

	public ArrayList<String> getTimeStampArrayList() {
		return timeStampArrayList;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setTimeStampArrayList(ArrayList<String> timeStampArrayList) {
		this.timeStampArrayList = timeStampArrayList;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
