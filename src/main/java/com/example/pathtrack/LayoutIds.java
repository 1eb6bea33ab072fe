/*
 * Layout resource ids for the path-track screens, one per screen or screen part, so code refers to
 * layouts by role; each value is read from the app's generated R class.
 */
package com.example.pathtrack;

import com.xemplar.drive.R;

/**
 * The layouts of the path-track screens.
 */
public final class LayoutIds {
	public static final int activityShareMapShot = R.layout.pathtrack_share_map_shot;
	public static final int actionBar = R.layout.pathtrack_action_bar;
	public static final int listItem = R.layout.pathtrack_list_item;
	public static final int saveLocationDialog = R.layout.pathtrack_save_location_dialog;
	public static final int mapView = R.layout.pathtrack_map_view;
	public static final int tripDetails = R.layout.pathtrack_trip_details;
	public static final int tripSummary = R.layout.pathtrack_trip_summary;
	public static final int header = R.layout.pathtrack_header;
}
