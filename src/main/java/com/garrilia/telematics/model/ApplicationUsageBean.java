/*
 * Describes one usage session of a named application for later reporting. It stores open and close
 * instants as longs, each with its own timezone id, and start and end times as strings. It also
 * holds a session type, usage details, durarion, an activity type, distance covered, start and end
 * coordinates, and a keyboard-opened time. The class only stores values: nothing here derives one
 * field from another, so whoever fills an instance must keep related fields consistent.
 */
package com.garrilia.telematics.model;

public class ApplicationUsageBean {
    /**
     * Starts false, so a newly built session reads as not open until setCurrentlyOpen(true) is
     * called.
     */
    boolean isCurrentlyOpen = false;
    String applicationName;
    /**
     * Raw long timestamps, both 0 until set; no unit or conversion is applied here.
     */
    long openedTime;
    long closedTime;
    /**
     * Open and close each keep a separate zone id, so a session that starts and ends in different
     * zones can still be read correctly; both are null until set.
     */
    String openedTimezoneId;
    String closedTimezoneId;
    /**
     * These default to "" rather than null, unlike applicationName, sessionType and usageDetails,
     * which stay null until set.
     */
    String startTime = "";
    String endTime = "";
    String sessionType;
    String usageDetails;
    /**
     * Holds whatever value is set; it is never computed from openedTime and closedTime in this
     * class.
     */
    double durarion = 0.0;
    int activityType = 0;
    float distanceCovered;
    /**
     * Coordinates are stored as text, with "" meaning unset, so any numeric use must parse them
     * first and handle the empty case.
     */
    String latitude = "";
    String longitude = "";
    String endLatitude = "";
    String endLongitude = "";
    /**
     * Defaults to 0 when no keyboard time is recorded.
     */
    long keyboardOpenedTime;

    public int getActivityType() {
        return activityType;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public long getClosedTime() {
        return closedTime;
    }

    public String getClosedTimezoneId() {
        return closedTimezoneId;
    }

    public float getDistanceCovered() {
        return distanceCovered;
    }

    public double getDurarion() {
        return durarion;
    }

    public String getEndLatitude() {
        return endLatitude;
    }

    public String getEndLongitude() {
        return endLongitude;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getKeyboardOpenedTime() {
        return keyboardOpenedTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public long getOpenedTime() {
        return openedTime;
    }

    public String getOpenedTimezoneId() {
        return openedTimezoneId;
    }

    public String getSessionType() {
        return sessionType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUsageDetails() {
        return usageDetails;
    }

    public boolean isCurrentlyOpen() {
        return isCurrentlyOpen;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setClosedTime(long closedTime) {
        this.closedTime = closedTime;
    }

    public void setClosedTimezoneId(String closedTimezoneId) {
        this.closedTimezoneId = closedTimezoneId;
    }

    /**
     * Named without the "is" prefix so JavaBeans tools map it to the currentlyOpen property.
     */
    public void setCurrentlyOpen(boolean currentlyOpen) {
        isCurrentlyOpen = currentlyOpen;
    }

    public void setDistanceCovered(float distanceCovered) {
        this.distanceCovered = distanceCovered;
    }

    public void setDurarion(double durarion) {
        this.durarion = durarion;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setKeyboardOpenedTime(long keyboardOpenedTime) {
        this.keyboardOpenedTime = keyboardOpenedTime;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOpenedTime(long openedTime) {
        this.openedTime = openedTime;
    }

    public void setOpenedTimezoneId(String openedTimezoneId) {
        this.openedTimezoneId = openedTimezoneId;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUsageDetails(String usageDetails) {
        this.usageDetails = usageDetails;
    }
}
