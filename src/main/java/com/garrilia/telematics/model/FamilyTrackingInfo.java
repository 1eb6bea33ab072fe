/*
 * A plain mutable holder of a member's name, coordinates and timestamp text. Nothing is validated,
 * so the coordinates read 0.0 until they are set.
 */
package com.garrilia.telematics.model;

/**
 * Last reported position of a family member.
 */
public class FamilyTrackingInfo {
    private String name;
    private double latitude;
    private double longitude;
    /**
     * Kept as text exactly as given; nothing here parses or checks its format.
     */
    private String dateTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
