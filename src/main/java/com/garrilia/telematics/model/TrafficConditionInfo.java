/*
 * Describes one traffic condition at a map point: a severity mode string, three int display values
 * (indicator image, circle drawable and color), description, detour and congestion text, a
 * last-modified long and a Maps LatLng. The SEVERITY_MODE_ constants give the expected mode
 * strings, but setSeverityMode accepts any String. Nothing here derives the display values from
 * the mode, so callers set each one separately.
 */
package com.garrilia.telematics.model;

import com.google.android.gms.maps.model.LatLng;

public class TrafficConditionInfo {
    /**
     * Compare severityMode against these values with equals rather than ==, because the field can
     * hold any String passed to its setter.
     */
    public static String SEVERITY_MODE_LOW="lowSeverity";
    public static String SEVERITY_MODE_MODERATE="moderateSeverity";
    public static String SEVERITY_MODE_HIGH="highSeverity";


    String severityMode;
    int indicatorImage;
    int severityCircleDrawable;
    /**
     * indicatorImage, severityCircleDrawable and severityColor are independent of severityMode;
     * changing the mode leaves them as they were, so they must be updated along with it.
     */
    int severityColor;
    String description;
    String detour;
    String congestion;
    /**
     * lastModified stays 0 until set, and nothing in this class fixes its unit.
     */
    long lastModified;
    /**
     * latLng stays null until set, so map code reading it must handle null.
     */
    LatLng latLng;
    String trafficConditionDescription;

    public String getCongestion() {
        return congestion;
    }

    public String getDescription() {
        return description;
    }

    public String getDetour() {
        return detour;
    }

    public int getIndicatorImage() {
        return indicatorImage;
    }

    public long getLastModified() {
        return lastModified;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public int getSeverityCircleDrawable() {
        return severityCircleDrawable;
    }

    public int getSeverityColor() {
        return severityColor;
    }

    public String getSeverityMode() {
        return severityMode;
    }

    public String getTrafficConditionDescription() {
        return trafficConditionDescription;
    }

    public void setCongestion(String congestion) {
        this.congestion = congestion;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetour(String detour) {
        this.detour = detour;
    }

    public void setIndicatorImage(int indicatorImage) {
        this.indicatorImage = indicatorImage;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setSeverityCircleDrawable(int severityCircleDrawable) {
        this.severityCircleDrawable = severityCircleDrawable;
    }

    public void setSeverityColor(int severityColor) {
        this.severityColor = severityColor;
    }

    public void setSeverityMode(String severityMode) {
        this.severityMode = severityMode;
    }

    public void setTrafficConditionDescription(String trafficConditionDescription) {
        this.trafficConditionDescription = trafficConditionDescription;
    }
}
