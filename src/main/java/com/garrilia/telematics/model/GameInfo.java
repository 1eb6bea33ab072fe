/*
 * Holds one selectable challenge template and derives its start and end timestamps from a
 * registration time and a day count. Two setters have side effects. Setting the registration time
 * places the start one day later and the end durationDays after that. Setting the day count
 * recomputes the end from the current start. Both parse durationDays as an integer, so it must
 * hold digits before setRegistrationDate is called.
 */
package com.garrilia.telematics.model;

import com.garrilia.telematics.Utility.AppUtility;

import java.io.Serializable;

public class GameInfo implements Serializable{

	private int Id = 0;
	private String duration="";
	private String durationDays="";
	private String description="";
	private String points="";
	private String minimumDistance="";
	private String startDate="";
	private String endDate="";
	private boolean isSelected=false;
	private String registrationDate="";
	private double inputValue=0;

	public String getDescription() {
		return description;
	}
	public String getDuration() {
		return duration;
	}

	public String getDurationDays() {
		return durationDays;
	}
	public String getEndDate() {
		return endDate;
	}
	public int getId() {
		return Id;
	}
	public double getInputValue() {
		return inputValue;
	}
	public String getMinimumDistance() {
		return minimumDistance;
	}
	public String getPoints() {
		return points;
	}
	public String getRegistrationDate() {
		return registrationDate;
	}
	public String getStartDate() {
		return startDate;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public void setDurationDays(String durationDays) {
		// The text is stored first and parsed afterwards. A non-numeric value, such as the default
		// empty string, makes Integer.parseInt throw NumberFormatException after durationDays has
		// changed but before endDate has, leaving the two out of step.
		this.durationDays = durationDays;
		setEndDate(AppUtility.addDaysToDate(startDate, "yyyy-MM-dd HH:mm:ss.SSS",Integer.parseInt(durationDays)));

	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setId(int id) {
		Id = id;
	}
	public void setInputValue(double inputValue) {
		this.inputValue = inputValue;
	}
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setMinimumDistance(String minimumDistance) {
		this.minimumDistance = minimumDistance;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public void setRegistrationDate(String registrationDate) {
		this.registrationDate = registrationDate;
		// Worked case: registration on day D with durationDays "7" gives a start on day D+1 and an
		// end on day D+8. Both values come from AppUtility using the pattern passed here.
		String startTimeStamp	=	AppUtility.addDaysToDate(registrationDate, "yyyy-MM-dd HH:mm:ss.SSS",1);
		String endTimeStamp	=	AppUtility.addDaysToDate(startTimeStamp, "yyyy-MM-dd HH:mm:ss.SSS",Integer.parseInt(durationDays));
		setStartDate(startTimeStamp);
		setEndDate(endTimeStamp);
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
}
