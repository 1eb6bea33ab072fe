package com.garrilia.telematics.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

public class TripDetailsInfo implements Serializable {
    /**
     * Geometry defaults to an empty string; lastGeofenceLocation stays null until set.
     */
    String geometry = "";
    LatLng lastGeofenceLocation;
    private ArrayList<LatLonInfo> latLngs;
    private ArrayList<EventInfo> eventInfoArrayList;
    private ArrayList<ApplicationUsageBean> applicationUsageBeanArrayList;

    /**
     * The lists start empty, so the getters return non-null values unless a setter stores null.
     * Serializing this also serializes every element in these lists.
     */
    public TripDetailsInfo() {
        latLngs = new ArrayList<>();
        eventInfoArrayList = new ArrayList<>();
        applicationUsageBeanArrayList = new ArrayList<>();
    }

    public ArrayList<ApplicationUsageBean> getApplicationUsageBeanArrayList() {
        return applicationUsageBeanArrayList;
    }

    public ArrayList<EventInfo> getEventInfoArrayList() {
        return eventInfoArrayList;
    }

    public String getGeometry() {
        return geometry;
    }

    public LatLng getLastGeofenceLocation() {
        return lastGeofenceLocation;
    }

    public ArrayList<LatLonInfo> getLatLngs() {
        return latLngs;
    }

    public void setApplicationUsageBeanArrayList(ArrayList<ApplicationUsageBean> applicationUsageBeanArrayList) {
        this.applicationUsageBeanArrayList = applicationUsageBeanArrayList;
    }

    public void setEventInfoArrayList(ArrayList<EventInfo> eventInfoArrayList) {
        this.eventInfoArrayList = eventInfoArrayList;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    public void setLastGeofenceLocation(LatLng lastGeofenceLocation) {
        this.lastGeofenceLocation = lastGeofenceLocation;
    }

    public void setLatLngs(ArrayList<LatLonInfo> latLngs) {
        this.latLngs = latLngs;
    }
}
