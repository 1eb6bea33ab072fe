/*
 * Holds one logbook entry: start and end dates and times as text, a total distance, a total time,
 * an id and the trips it covers.
 */
package com.garrilia.telematics.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LogbookInfo implements Serializable{

	private String start_date="";
	private String end_date="";;
	private String start_time="";
	private String end_time="";
	private double TotalDistance=0;
	/**
	 * No initializer, so it is null until set, unlike the empty-string fields around it.
	 */
	private String totalTime;
	private String id="";
	/**
	 * Package-private and null until setTripInfoArrayList runs. Nothing here keeps TotalDistance
	 * or totalTime in line with the trips it holds.
	 */
	ArrayList<TripInfo>tripInfoArrayList;

	public String getEnd_date() {
		return end_date;
	}
	public String getEnd_time() {
		return end_time;
	}
	public String getId() {
		return id;
	}
	public String getStart_date() {
		return start_date;
	}

	public String getStart_time() {
		return start_time;
	}

	public double getTotalDistance() {
		return TotalDistance;
	}

	public String getTotalTime() {
		return totalTime;
	}
	public ArrayList<TripInfo> getTripInfoArrayList() {
		return tripInfoArrayList;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public void setTotalDistance(double totalDistance) {
		TotalDistance = totalDistance;
	}
	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}
	public void setTripInfoArrayList(ArrayList<TripInfo> tripInfoArrayList) {
		this.tripInfoArrayList = tripInfoArrayList;
	}
}
