/*
 * Holds a child's profile: name, user id, policy id, a geofence string with a flag for whether it
 * was updated, and a location name, home city and home state. Each field has a plain getter and
 * setter.
 */
package com.garrilia.telematics.model;

public class ChildInfo {

    /**
     * Private fields default to "" or 0, so a new instance returns empty values rather than null.
     */
    private String name="";
    private int userId =0;
    private String geofence ="";
    private int policy_id =0;

    /**
     * Defaults to false. setGeofence never changes this flag, so callers must set it themselves
     * through setGeofenceUpdated.
     */
    private boolean isGeofenceUpdated =false;
    /**
     * Package-private, so other classes in this package can read or write these directly,
     * bypassing the accessors.
     */
    String locationName ="";
    String homecity ="";
    String homestate ="";

    public String getGeofence() {
        return geofence;
    }

    public String getHomecity() {
        return homecity;
    }

    public String getHomestate() {
        return homestate;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getName() {
        return name;
    }

    public int getPolicy_id() {
        return policy_id;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isGeofenceUpdated() {
        return isGeofenceUpdated;
    }

    public void setGeofence(String geofence) {
        this.geofence = geofence;
    }

    /**
     * The setter drops the "is" prefix, so JavaBeans tools see the property as geofenceUpdated.
     */
    public void setGeofenceUpdated(boolean geofenceUpdated) {
        isGeofenceUpdated = geofenceUpdated;
    }

    public void setHomecity(String homecity) {
        this.homecity = homecity;
    }

    public void setHomestate(String homestate) {
        this.homestate = homestate;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPolicy_id(int policy_id) {
        this.policy_id = policy_id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
