/*
 * Holds a latitude and longitude pair plus an int activity code. getLatLng builds a new Google
 * Maps LatLng from the public fields on each call, so later edits to lat or lon show in the next
 * result.
 */
package com.garrilia.telematics.model;

import com.google.android.gms.maps.model.LatLng;

public class LatLonInfo	{

	public double	lat;
	public double	lon;
	private int activity=0;

	public LatLonInfo(double lat,double lon) {
		this.lat=lat;
		this.lon=lon;
	}
	public int getActivity() {
		return activity;
	}
	public LatLng getLatLng()	{
		return new LatLng(lat,lon);
	}
	public void setActivity(int activity) {
		this.activity = activity;
	}
}
