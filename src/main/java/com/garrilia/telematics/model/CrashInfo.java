/*
 * Records one crash event linked to a trip: crash id, trip id, timestamp, coordinates, confidence
 * level and a confirmation value. Every field is a String that starts empty and has a plain getter
 * and setter.
 */
package com.garrilia.telematics.model;

public class CrashInfo {

    String crashId="";
    String tripId="";
    String crashTimeStamp="";
    String latitude="";
    String longitude="";
    /**
     * The confidence level is text, so comparing levels requires parsing it first, and "" means
     * not yet set.
     */
    String confidenceLevel="";
    /**
     * Confirmation is stored as a String rather than a boolean, so callers compare it as text, and
     * "" means unknown.
     */
    String isCrashConfirmed="";

    public String getConfidenceLevel() {
        return confidenceLevel;
    }

    public String getCrashId() {
        return crashId;
    }

    public String getCrashTimeStamp() {
        return crashTimeStamp;
    }

    public String getIsCrashConfirmed() {
        return isCrashConfirmed;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTripId() {
        return tripId;
    }

    public void setConfidenceLevel(String confidenceLevel) {
        this.confidenceLevel = confidenceLevel;
    }

    public void setCrashId(String crashId) {
        this.crashId = crashId;
    }

    public void setCrashTimeStamp(String crashTimeStamp) {
        this.crashTimeStamp = crashTimeStamp;
    }

    public void setIsCrashConfirmed(String isCrashConfirmed) {
        this.isCrashConfirmed = isCrashConfirmed;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}
