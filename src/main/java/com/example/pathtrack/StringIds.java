/*
 * String resource ids for the path-track screens, named by role so code can pass them to setText,
 * setHint or getString. Several roles share one resource, so editing that string changes the text
 * for all of them.
 */
package com.example.pathtrack;

import com.xemplar.drive.R;

/**
 * The string resources the path-track screens show.
 */
public final class StringIds {
	public static final int ok = R.string.generic_ok;
	public static final int reset = R.string.pathtrack_reset;
	public static final int loading = R.string.data_loading_text_label;
	public static final int searching = R.string.pathtrack_searching;
	public static final int searchHint = R.string.pathtrack_search_hint;
	public static final int searchLocationHint = R.string.pls_enter_two_chars_for_search;
	/**
	 * TripSaveDialog uses enterLocation as the name field's hint and saveLocationButton as its
	 * button text.
	 */
	public static final int enterLocation = R.string.roadassistance_enter_location_first_text;
	public static final int locationNotFound = R.string.traffic_alert_location_not_found_msg;
	public static final int saveFailed = R.string.pathtrack_save_failed;
	public static final int brushSize = R.string.pathtrack_brush_size;
	public static final int markerTitle = R.string.pathtrack_marker_title;
	public static final int addressLabel = R.string.work_order_details_address;
	public static final int distanceLabel = R.string.driving_stats_distance_travelled_label;
	/**
	 * distanceUnit, milesUnit and milesSuffix all point to the same miles string.
	 */
	public static final int distanceUnit = R.string.generic_miles;
	public static final int milesUnit = R.string.generic_miles;
	public static final int milesSuffix = R.string.generic_miles;
	/**
	 * The three kilometre names also share one resource.
	 */
	public static final int distanceUnitKm = R.string.Unit_setting_km;
	public static final int distanceUnitMetric = R.string.Unit_setting_km;
	public static final int kilometersUnit = R.string.Unit_setting_km;
	/**
	 * speedUnit and speedUnitMetric are two separate resources, unlike the distance unit names.
	 */
	public static final int speedUnit = R.string.pathtrack_speed_unit;
	public static final int speedUnitMetric = R.string.pathtrack_speed_unit_metric;
	/**
	 * durationUnit and minutesUnit share one string.
	 */
	public static final int durationUnit = R.string.pathtrack_minutes;
	public static final int minutesUnit = R.string.pathtrack_minutes;
	public static final int tripTimeLabel = R.string.trips_history_trip_duration_label;
	public static final int temperatureLabel = R.string.pathtrack_temperature;
	public static final int avgSpeedLabel = R.string.pathtrack_avg_speed;
	public static final int startTimeLabel = R.string.pathtrack_start_time;
	public static final int endTimeLabel = R.string.pathtrack_end_time;
	public static final int startPoint = R.string.trips_history_start_location_text;
	public static final int endPoint = R.string.trips_history_end_location_text;
	public static final int locationInfoText = R.string.pathtrack_location_info;
	/**
	 * This is the same resource GoogleMapsActivity sets directly on its save button.
	 */
	public static final int saveLocationButton = R.string.pathtrack_save_location;
	public static final int saveLocationTitle = R.string.pathtrack_save_location_title;
	public static final int scoreCaption = R.string.driving_score_label;
	/**
	 * From here down each id has a paired Label name pointing at the same resource, so either name
	 * shows identical text.
	 */
	public static final int speedLimitLabel = R.string.driving_stats_speeding_text;
	public static final int speedLimitViolations = R.string.driving_stats_speeding_text;
	public static final int hardBreaks = R.string.driving_stats_hard_brakes_text;
	public static final int hardBreaksLabel = R.string.driving_stats_hard_brakes_text;
	public static final int rapidAccelerations = R.string.driving_stats_rapid_acc_text;
	public static final int rapidAccelerationsLabel = R.string.driving_stats_rapid_acc_text;
	public static final int dangerousManeuvers = R.string.pathtrack_dangerous_maneuvers;
	public static final int dangerousManeuversLabel = R.string.pathtrack_dangerous_maneuvers;
}
