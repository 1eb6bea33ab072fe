/*
 * Holds a summary of one trip: locations, times, distance, score, speed, driver and privacy flags,
 * vehicle, an optional details object and an edit flag. Identity rests on the start timestamp
 * alone. equals and hashCode both use startDateTime, so in hash-based collections two summaries
 * with the same start count as one trip even when every other field differs. The location and
 * comment fields are public and start null, while most private text fields start empty.
 */
package com.garrilia.telematics.model;

import java.io.Serializable;

public  class LastTripInfo implements Serializable{

    public  String trip_start_city;
    public  String trip_start_state;
    public  String trip_end_city;
    public  String trip_end_state;

    private long id=0;
    public 	String	comment;
    private String	startDateTime	="";
    private String	endDateTime		="";
    private String	 timeTaken;
    private double	distance		=0;
    private double	drivingScore	=0;
    private double	averageSpeed	=0;
    /**
     * Both this flag and isPrivate below default to true and read as true until a setter changes
     * them.
     */
    private boolean	isDriver		=true;
    private String	vehicleNumber	="";
    private boolean	isPrivate		=true;
    private	TripDetailsInfo tripDetailsInfo;
    /**
     * Defaults to -1 rather than 0, so a flag that was never set differs from one explicitly set
     * to 0.
     */
    private int can_edit=-1;

    @Override
    public boolean equals(Object o) {
        // The argument must be a non-null LastTripInfo, or the cast and the field read fail.
        // Example: two trips with the same start string but distances of 5 and 12 compare equal.
        LastTripInfo t1=(LastTripInfo)o;
        if(startDateTime.equals(t1.startDateTime))return true;
        return false;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public String getComment() {
        return 	comment;
    }

    public double getDistance() {
        return distance;
    }

    public double getDrivingScore() {
        return drivingScore;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public long getId() {
        return id;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public TripDetailsInfo getTripDetailsInfo() {
        return tripDetailsInfo;
    }

    public String getTrip_end_city() {
        return trip_end_city;
    }

    public String getTrip_end_state() {
        return trip_end_state;
    }

    public String getTrip_start_city() {
        return trip_start_city;
    }

    public String getTrip_start_state() {
        return trip_start_state;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    @Override
    public int hashCode() {
        // Hashes only startDateTime to stay consistent with equals, so a HashSet of trips keeps
        // just one entry per start time. If null is stored through setStartDateTime, both methods
        // throw.
        return startDateTime.hashCode();
    }

    public boolean isDriver() {
        return isDriver;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDriver(boolean isDriver) {
        this.isDriver = isDriver;
    }

    public void setDrivingScore(double drivingScore) {
        this.drivingScore = drivingScore;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public void setTripDetailsInfo(TripDetailsInfo tripDetailsInfo) {
        this.tripDetailsInfo = tripDetailsInfo;
    }

    public void setTrip_end_city(String trip_end_city) {
        this.trip_end_city = trip_end_city;
    }

    public void setTrip_end_state(String trip_end_state) {
        this.trip_end_state = trip_end_state;
    }

    public void setTrip_start_city(String trip_start_city) {
        this.trip_start_city = trip_start_city;
    }

    public void setTrip_start_state(String trip_start_state) {
        this.trip_start_state = trip_start_state;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public int getCan_edit() {
        return can_edit;
    }

    public void setCan_edit(int can_edit) {
        this.can_edit = can_edit;
    }

}
