/*
 * Aliases the generated resource ids of the path-track layouts as named int constants, so code in
 * this package can pass ViewIds.map to findViewById or compare it with View.getId() instead of
 * writing the prefixed R.id name. Every field copies exactly one R.id value when the class is
 * initialised, so each alias equals the generated id it names and follows it when the resources
 * are rebuilt. The class holds nothing but these constants and is final.
 */
package com.example.pathtrack;

import com.xemplar.drive.R;

/**
 * The view ids of the path-track layouts (pathtrack_*.xml).
 */
public final class ViewIds {
	/**
	 * Each alias is named after its R.id entry with the pathtrack_ prefix and the underscores
	 * dropped: pathtrack_main_view becomes mainView and pathtrack_swipe_layout becomes
	 * swipeLayout.
	 */
	public static final int mainView = R.id.pathtrack_main_view;
	public static final int map = R.id.pathtrack_map;
	public static final int back = R.id.pathtrack_back;
	public static final int savedLoc = R.id.pathtrack_saved_loc;
	public static final int swipeLayout = R.id.pathtrack_swipe_layout;
	public static final int deleteButton = R.id.pathtrack_delete_button;
	public static final int rowContainer = R.id.pathtrack_row_container;
	public static final int titleText = R.id.pathtrack_title_text;
	public static final int subtitleText = R.id.pathtrack_subtitle_text;
	public static final int detailsLayout = R.id.pathtrack_details_layout;
	public static final int distanceText = R.id.pathtrack_distance_text;
	public static final int dateText = R.id.pathtrack_date_text;
	public static final int addressText = R.id.pathtrack_address_text;
	/**
	 * From here on, the aliases keep the rest of the resource name as it stands, including its own
	 * leading letters, so renaming a layout id means renaming the matching alias here as well.
	 */
	public static final int ivCloseTripSummary = R.id.pathtrack_iv_close_trip_summary;
	public static final int tvTripSummaryWeather = R.id.pathtrack_tv_trip_summary_weather;
	public static final int tvTripSummaryAvgSpeed = R.id.pathtrack_tv_trip_summary_avg_speed;
	public static final int tvTripSummaryDistance = R.id.pathtrack_tv_trip_summary_distance;
	public static final int tvTripSummaryTime = R.id.pathtrack_tv_trip_summary_time;
	public static final int tvTripSummaryStartTime = R.id.pathtrack_tv_trip_summary_start_time;
	public static final int tvTripSummaryEndTime = R.id.pathtrack_tv_trip_summary_end_time;
	public static final int tvSaveLocationButton = R.id.pathtrack_tv_save_location_button;
	public static final int mapContainer = R.id.pathtrack_map_container;
	public static final int mapFragment = R.id.pathtrack_map_fragment;
	public static final int distTimeScoreLayout = R.id.pathtrack_dist_time_score_layout;
	public static final int expandButton = R.id.pathtrack_expand_button;
	public static final int timeText = R.id.pathtrack_time_text;
	public static final int scoreText = R.id.pathtrack_score_text;
	public static final int avgSpeedText = R.id.pathtrack_avg_speed_text;
	public static final int myViewLayout = R.id.pathtrack_my_view_layout;
	public static final int durationText = R.id.pathtrack_duration_text;
	public static final int speedText = R.id.pathtrack_speed_text;
	public static final int backButton = R.id.pathtrack_back_button;
	public static final int headerTitle = R.id.pathtrack_header_title;
	public static final int headerSubtitle = R.id.pathtrack_header_subtitle;
	public static final int shareButton = R.id.pathtrack_share_button;
}
