/*
 * Serializable trip record holding a geometry string, the last geofence location as a LatLng, and
 * lists of points, events and application-usage entries. Custom writeObject and readObject methods
 * keep the LatLng out of the normal field data. writeObject writes every field through PutField
 * with the location slot set to null, then appends a presence flag and, when present, latitude and
 * longitude as two doubles. readObject restores the fields first and then rebuilds the LatLng from
 * those trailing values, so the write and read order must stay matched.
 */
package com.garrilia.telematics.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class TripDetailsInfo implements Serializable {
    String geometry = "";
    LatLng lastGeofenceLocation;
    private ArrayList<LatLonInfo> latLngs;
    private ArrayList<EventInfo> eventInfoArrayList;
    private ArrayList<ApplicationUsageBean> applicationUsageBeanArrayList;

    /**
     * Java serialization does not run this constructor when it reads an object, so a deserialized
     * instance gets its lists from the stream only; the setters also accept null.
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

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The field is copied into a local once, so the presence flag and the two coordinates come
        // from the same value.
        LatLng location = lastGeofenceLocation;
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put("geometry", geometry);
        // Stores null in the field's slot so that no LatLng object is written; the real value
        // follows as raw doubles after writeFields.
        fields.put("lastGeofenceLocation", null);
        fields.put("latLngs", latLngs);
        fields.put("eventInfoArrayList", eventInfoArrayList);
        fields.put("applicationUsageBeanArrayList", applicationUsageBeanArrayList);
        out.writeFields();
        // The flag tells the reader whether two doubles follow; a null location writes only false.
        // For example, a location of (12.5, 77.6) writes true, then 12.5, then 77.6.
        out.writeBoolean(location != null);
        if (location != null) {
            out.writeDouble(location.latitude);
            out.writeDouble(location.longitude);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // defaultReadObject sets lastGeofenceLocation to the null written in its slot, so the
        // fields must be read before the trailing location values and not after.
        in.defaultReadObject();
        try {
            // A true flag is followed by exactly two doubles, latitude then longitude, the same
            // order writeObject used; reading them in the other order would swap the coordinates.
            if (in.readBoolean()) {
                double latitude = in.readDouble();
                double longitude = in.readDouble();
                lastGeofenceLocation = new LatLng(latitude, longitude);
            }
        } catch (EOFException e) {
            // Data written without the extra location values.
        }
    }
}
