package com.garrilia.telematics.model;

/**
 * Speed and speed limit are held twice: as Strings (currentSpeed, speedLimit) and as doubles
 * (currentSped, spedLimit). Setting one form never updates the other, so callers must keep them in
 * step.
 */
public class EventInfo {
	public  String countOfNormalEvents;
	public  String currentSpeed;
	public  String date;
	public  String eventType;
	public  String isEventOccur;
	public  String lat;
	public  String lon;
	public  String speedLimit;
	public  String time;
	/**
	 * tripId is the only String field with an initializer. The other String fields start null.
	 */
	public  String tripId = "";
	public  String userId;
	/**
	 * Starts at -1 until setIsDefaultSpeedLimit is called.
	 */
	public int isDefaultSpeedLimit=-1;
	/**
	 * turnAngle, timeTakenForEvent, speedPreEvent, currentSped and spedLimit start at -1, so -1
	 * can mark "not set" for them. netAcceleration and peakAcceleration start at 0, so an unset
	 * acceleration reads the same as a real zero.
	 */
	public double turnAngle=-1,timeTakenForEvent=-1,netAcceleration = 0,speedPreEvent=-1,currentSped=-1,peakAcceleration=0,spedLimit = -1;
	/**
	 * Package-private with no initializer, so it is 0 until setEventStartTimestamp is called. No
	 * unit is fixed here.
	 */
	long eventStartTimestamp;

	/**
	 * @return the countOfNormalEvents
	 */
	public String getCountOfNormalEvents() {
		return countOfNormalEvents;
	}

	/**
	 * @return the currentSped
	 */
	public double getCurrentSped() {
		return currentSped;
	}

	/**
	 * Returns the String form. The double form comes from getCurrentSped.
	 */
	public String getCurrentSpeed() {
		return currentSpeed;
	}

	public String getDate() {
		return date;
	}

	/**
	 * @return the eventStartTimestamp
	 */
	public long getEventStartTimestamp() {
		return eventStartTimestamp;
	}

	public String getEventType() {
		return eventType;
	}

	/**
	 * @return the isDefaultSpeedLimit
	 */
	public int getIsDefaultSpeedLimit() {
		return isDefaultSpeedLimit;
	}

	public String getIsEventOccur() {
		return isEventOccur;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	/**
	 * @return the netAcceleration
	 */
	public double getNetAcceleration() {
		return netAcceleration;
	}

	/**
	 * @return the peakAcceleration
	 */
	public double getPeakAcceleration() {
		return peakAcceleration;
	}

	/**
	 * @return the spedLimit
	 */
	public double getSpedLimit() {
		return spedLimit;
	}

	public String getSpeedLimit() {
		return speedLimit;
	}

	/**
	 * @return the speedPreEvent
	 */
	public double getSpeedPreEvent() {
		return speedPreEvent;
	}

	public String getTime() {
		return time;
	}

	/**
	 * @return the timeTakenForEvent
	 */
	public double getTimeTakenForEvent() {
		return timeTakenForEvent;
	}

	public String getTripId() {
		return tripId;
	}

	/**
	 * @return the turnAngle
	 */
	public double getTurnAngle() {
		return turnAngle;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * @param countOfNormalEvents the countOfNormalEvents to set
	 */
	public void setCountOfNormalEvents(String countOfNormalEvents) {
		this.countOfNormalEvents = countOfNormalEvents;
	}

	/**
	 * @param currentSped the currentSped to set
	 */
	public void setCurrentSped(double currentSped) {
		this.currentSped = currentSped;
	}

	public void setCurrentSpeed(String currentSpeed) {
		this.currentSpeed = currentSpeed;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
	/**
	 * @param eventStartTimestamp the eventStartTimestamp to set
	 */
	public void setEventStartTimestamp(long eventStartTimestamp) {
		this.eventStartTimestamp = eventStartTimestamp;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	/**
	 * @param isDefaultSpeedLimit the isDefaultSpeedLimit to set
	 */
	public void setIsDefaultSpeedLimit(int isDefaultSpeedLimit) {
		this.isDefaultSpeedLimit = isDefaultSpeedLimit;
	}

	public void setIsEventOccur(String isEventOccur) {
		this.isEventOccur = isEventOccur;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	/**
	 * @param netAcceleration the netAcceleration to set
	 */
	public void setNetAcceleration(double netAcceleration) {
		this.netAcceleration = netAcceleration;
	}

	/**
	 * @param peakAcceleration the peakAcceleration to set
	 */
	public void setPeakAcceleration(double peakAcceleration) {
		this.peakAcceleration = peakAcceleration;
	}

	/**
	 * @param spedLimit the spedLimit to set
	 */
	public void setSpedLimit(double spedLimit) {
		this.spedLimit = spedLimit;
	}

	public void setSpeedLimit(String speedLimit) {
		this.speedLimit = speedLimit;
	}

	/**
	 * @param speedPreEvent the speedPreEvent to set
	 */
	public void setSpeedPreEvent(double speedPreEvent) {
		this.speedPreEvent = speedPreEvent;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @param timeTakenForEvent the timeTakenForEvent to set
	 */
	public void setTimeTakenForEvent(double timeTakenForEvent) {
		this.timeTakenForEvent = timeTakenForEvent;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

	/**
	 * @param turnAngle the turnAngle to set
	 */
	public void setTurnAngle(double turnAngle) {
		this.turnAngle = turnAngle;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
