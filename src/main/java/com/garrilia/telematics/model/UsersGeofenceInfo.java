/*
 * Holds one user's geofence string, its boundary id and an int status. The status records whether
 * the geofence is unchanged, updated or deleted, using the static codes 0, 1 and 2.
 */
package com.garrilia.telematics.model;

public class UsersGeofenceInfo {

	private int userId=0;
	private String geofence="";
	/**
	 * Static fields are set up before any instance exists, so this reads NOT_UPDATED_STATUS as 0
	 * even though it is declared further down.
	 */
	private int isGeofenceUpdated=NOT_UPDATED_STATUS;
	private int geoFenceBoundaryId=0;


	/**
	 * Codes for isGeofenceUpdated. The method isGeofenceUpdated() returns this int, not a boolean.
	 */
	public static int NOT_UPDATED_STATUS=0;
	
	public static int UPDATED_STATUS=1;
	public static int DELTED_STATUS=2;
	
	
	
	public int getGeoFenceBoundaryId() {
		return geoFenceBoundaryId;
	}
	public String getGeofence() {
		return geofence;
	}
	public int getUserId() {
		return userId;
	}
	public int isGeofenceUpdated() {
		return isGeofenceUpdated;
	}
	public void setGeoFenceBoundaryId(int geoFenceBoundaryId) {
		this.geoFenceBoundaryId = geoFenceBoundaryId;
	}
	public void setGeofence(String geofence) {
		this.geofence = geofence;
	}
	public void setGeofenceUpdated(int isGeofenceUpdated) {
		this.isGeofenceUpdated = isGeofenceUpdated;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
}
