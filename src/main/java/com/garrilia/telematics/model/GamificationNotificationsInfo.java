/*
 * Carries the name, type, challenge name and description of one gamification notification as four
 * text fields that each start as an empty string.
 */
package com.garrilia.telematics.model;

public class GamificationNotificationsInfo {

	/**
	 * None of the setters checks its argument, so a null can replace the empty-string default.
	 */
	private String notificationName ="";
	private String notificationType ="";
	private String challangeName ="";
	private String notificationDescription ="";
	
	public String getChallangeName() {
		return challangeName;
	}
	public String getNotificationDescription() {
		return notificationDescription;
	}
	public String getNotificationName() {
		return notificationName;
	}
	public String getNotificationType() {
		return notificationType;
	}
	public void setChallangeName(String challangeName) {
		this.challangeName = challangeName;
	}
	public void setNotificationDescription(String notificationDescription) {
		this.notificationDescription = notificationDescription;
	}
	public void setNotificationName(String notificationName) {
		this.notificationName = notificationName;
	}
	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}
}
