/*
 * Shows one past trip on a Google map: the route, event pins by type, phone-usage pins, count
 * badges and a driver/private toggle. onCreate binds views, reads the trip from the intent and
 * asks for the map. onMapReady sets up the map and requests the trip details, and a successful
 * reply is parsed into lastTripInfo before setScreen draws everything. Markers are kept in one
 * list per type so the filter tiles can remove and re-add them, and each event marker carries its
 * index in the event list as its snippet, which the info-window adapter reads back. A toggle
 * change is sent to the server, and only the reply updates the icons, lastTripInfo and the
 * matching entry in LastTrips.lastTripInfoArrayList.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.example.pathtrack.AppConstants;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.LocationPermissionHelper;
import com.garrilia.telematics.adapters.AppUsageListAdapter;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.ApplicationUsageBean;
import com.garrilia.telematics.model.EventInfo;
import com.garrilia.telematics.model.LastTripInfo;
import com.garrilia.telematics.model.LatLonInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.TripDetailsInfo;
import com.xemplar.drive.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.api.AppState;
import common.LayoutConstants;
import app.api.ServiceUrls;
import app.telematics.json.TripDetailsParser;
import geo.PolylineDecoder;
import callbacks.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own marker-click, map-ready and view-click listener; initMap, onCreate and
 * setClickListeners register it for each.
 */
public class LastTripDetails extends BaseActivity implements
		GoogleMap.OnMarkerClickListener,
		OnMapReadyCallback, OnClickListener {

	TextView tvDate, tvTime, tvViewDetail;
	RelativeLayout llDangMnvr, llHardbreak, llSpeedLimit, llRapidAcc,
			rlPhoneUsageLayout;
	TextView tvDnMvrEventCount, tvHardBreakEventCount, tvRapidAccEventCount,
			tvSpeedVoilEventCount;
	GoogleMap mMap;
	RelativeLayout rlPhoneUsage;
	ImageView ivPhoneUsage, ivDangerous, ivHardbreak, ivRapidacc, ivSpeedvio;
	TextView tvPhoneUsage;

	TextView tvPhoneUsageCount;
	CardView cvUsageDetails;
	TextView ivClose;
	/**
	 * Markers on the map for each event type. addMarker appends to these lists,
	 * removeMarkersForEvent removes the markers from the map and empties the list, and
	 * setEventsCount uses the list sizes as badge counts.
	 */
	ArrayList<Marker> rapidAccMarkers =new ArrayList<>();
	ArrayList<Marker> hardbreakMarkers =new ArrayList<>();
	ArrayList<Marker> dangMnvrMarkers =new ArrayList<>();
	ArrayList<Marker> speedLimitMarkers =new ArrayList<>();
	/**
	 * Holds both the activity markers from drawPath and the app-usage markers from
	 * drawAppUsageCoordinates; the phone-usage tile hides and shows these instead of removing
	 * them.
	 */
	ArrayList<Marker> phoneUsageMarkers = new ArrayList<>();
	/**
	 * Set by the info-window adapter whenever it builds a window for an event marker, so
	 * closeInfoWindowIfOpened can hide that window.
	 */
	Marker currentMarkerInfoVisible;
	/**
	 * A transparent copy laid over the last tapped event marker to show its window; at most one
	 * exists at a time.
	 */
	Marker tappedEventMarker;
	/**
	 * All filter flags start true because setScreen draws every type; onClick flips each one after
	 * adding or removing that type's markers.
	 */
	boolean isDangrMnvrEventShown = true;
	boolean isPhoneUsageEventsShown = true;
	boolean isHardBreakEventShown = true;
	boolean isRapidAccEventShown = true;
	boolean isSpeedLimitEventShown = true;
	LinearLayout llDriver, llPassenger,llDriverPassenger;
	ImageView ivDriver, ivPassenger;
	/**
	 * Mirror the driver/private toggle; setScreen, the two toggle methods and the toggle clicks
	 * keep them in step with lastTripInfo.
	 */
	boolean isDriver = false, isPrivate = false, isPassenger = false;
	/**
	 * Index of this trip in LastTrips.lastTripInfoArrayList, read from the "position" extra with 0
	 * as default; the toggle methods write the new flags through it.
	 */
	int position=0;
	/**
	 * Flipped by the toggle clicks and set by the toggle methods.
	 */
	boolean isPasengerClicked=false,isPrivateClicked=false,isImageClicked=false;
	TextView mTextPassenger, mTextPrivate;
	/**
	 * This stores the object of {@link LastTripInfo} received through the
	 * intent
	 */
	LastTripInfo lastTripInfo;
	/**
	 * The activity itself, assigned in onCreate and used for colors, strings and toasts.
	 */
	Context context;

	/**
	 * List that stores the missed {@link LatLng} points.
	 */
	List<LatLng> missedLatLngs;

	
     /**
      * Draws the route from the trip's points with a start pin on the first and an end pin on the
      * last, plus activity markers. It then joins the route's start to the missed path or to the
      * last geofence location with a grey line and fits the camera to every point drawn. mMap and
      * the trip details must both be set first. A one-point route gets both pins on that point.
      */
     private void drawPath() {
          /* Setting up path configurations*/
          PolylineOptions rectOptions = new PolylineOptions().width(AppConstants.PATH_WIDTH).color(AppConstants.PATH_COLOR);
          ArrayList<LatLonInfo> latLngs =lastTripInfo.getTripDetailsInfo().getLatLngs();
          Marker startMarker = null;
          LatLonInfo lastPoint = null;
          // Activity 0 never gets a marker, so starting from 0 means a point with a non-zero
          // activity always counts as a change.
          int prevActivity = 0;
          boolean hasAppUsage = false;
          for (int i = 0; i < latLngs.size(); i++) {
               LatLonInfo latLon = latLngs.get(i);
               /*Drawing start marker*/
               if (i == 0) {
                    MarkerOptions marker= new MarkerOptions()
                            .title(getString(R.string.trips_history_start_location_text))
                            .position(new LatLng(latLon.lat, latLon.lon))
                            .draggable(false)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.trip_start_pin));
                    startMarker = mMap.addMarker(marker);
               }

               /*Drawing end marker*/
               if (i == latLngs.size() - 1) {
                    MarkerOptions marker = new MarkerOptions()
                            .title(getString(R.string.trips_history_end_location_text))
                            .position(new LatLng(latLon.lat, latLon.lon))
                            .draggable(false)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.trip_stop_pin));
                    Marker marker1 = mMap.addMarker(marker);

               }
	           // Only the first usage entry's latitude picks the branch, and it is read again for
	           // every point: with a latitude, activity markers are skipped and
	           // drawAppUsageCoordinates runs after the camera update; with none, or with no usage
	           // list at all, the route points' activities give the markers.
	           ArrayList<ApplicationUsageBean> applicationUsageBeanArrayList = lastTripInfo.getTripDetailsInfo().getApplicationUsageBeanArrayList();
			   if (applicationUsageBeanArrayList != null && applicationUsageBeanArrayList.size() > 0) {
				   String applicationUsageLat = applicationUsageBeanArrayList.get(0).getLatitude();

                   //If app usage lat is not null then draw activity markers on app usage lat long.
                   if (!applicationUsageLat.equals("") && !applicationUsageLat.equals("null")) {
                       hasAppUsage = true;
                       //if there is a change in driving activity from previously added activity then add activity
                       // markers excluding markers for activity_still as we do not show activity_still markers on map.
                   } else {
                       // A marker goes where the activity differs from the previous point's and is
                       // non-zero. Example: activities 0, 1, 1, 3, 0 give markers on the second
                       // and fourth points. The title is just the activity number, which the info
                       // window's short-title branch reads.
                       int currentActivity = latLon.getActivity();
                       if (lastPoint != null) {
                           if (prevActivity != currentActivity) {
                               if (currentActivity != 0) {
                                   MarkerOptions marker2 = new MarkerOptions()
                                           .title(currentActivity+"")
                                           .position(new LatLng(latLon.lat, latLon.lon))
                                           .draggable(false)
                                           .icon(BitmapDescriptorFactory.fromResource(R.drawable.speed_usage_pin));
                                   Marker marker3 = mMap.addMarker(marker2);
                                   phoneUsageMarkers.add(marker3);
                               }
                           }
                       } else {
                           if (currentActivity != 0) {
                               MarkerOptions marker2 = new MarkerOptions()
                                       .title(currentActivity+"")
                                       .position(new LatLng(latLon.lat, latLon.lon))
                                       .draggable(false)
                                       .icon(BitmapDescriptorFactory.fromResource(R.drawable.speed_usage_pin));
                               Marker marker3 = mMap.addMarker(marker2);
                               phoneUsageMarkers.add(marker3);
                           }
                       }
                       // prevActivity and lastPoint only move forward in this branch; with a usage
                       // latitude they keep their first values.
                       prevActivity = latLon.getActivity();
                       lastPoint = latLon;
                   }
               }
               /*Adding every point to polyline options created above*/
               rectOptions.add(latLngs.get(i).getLatLng());
          }

          /*Adding updated polyline options to map*/
          mMap.addPolyline(rectOptions);
          // Every route point goes into the bounds so the camera frames the whole route; the grey
          // points are added below.
          LatLngBounds.Builder builder = new LatLngBounds.Builder();
          for (int i = 0; i < latLngs.size(); i++) {
               builder.include(latLngs.get(i).getLatLng());
          }

		/*Getting geometry string*/
          String geometry = lastTripInfo.getTripDetailsInfo().getGeometry();
          // Decoded geometry takes precedence; the geofence link is drawn only when geometry is
          // null or empty. After this branch missedLatLngs is non-null, which DriverUpdateCallback
          // checks before reloading.
          if (geometry != null && !geometry.isEmpty()) {

               /*getting missed path coordinates*/
               missedLatLngs = PolylineDecoder.decode(geometry);

               /*adding start marker point at the start of the missed coordinates*/
               if (startMarker != null)
                    missedLatLngs.add(startMarker.getPosition());

               /*initialize polyline options*/
               PolylineOptions options = new PolylineOptions().width(AppConstants.PATH_WIDTH).color(ContextCompat.getColor(context, R
                       .color.missed_path_grey));
               // List.add appends, so the grey line runs from the first decoded point through the
               // missed points and ends at the start pin's old position, joining the blue route.
               // The pin is then moved to the first decoded point, and the start-window test
               // checks that point.
               options.addAll(missedLatLngs);

               /*adding drawn polyline to map*/
               mMap.addPolyline(options);

               /*if start marker is not null then update the position with first point in missed list*/
               if (startMarker != null)
                    startMarker.setPosition(missedLatLngs.get(0));

               /*adding all points in missed list to builder*/
			for (LatLng missedLatLng : missedLatLngs) {
				builder.include(missedLatLng);
			}
          } else {
               // Without geometry, a grey segment joins the last geofence location to the route
               // start and the start pin moves to the geofence location; missedLatLngs keeps its
               // previous value.
               LatLng lastGeofenceLoc = lastTripInfo.getTripDetailsInfo().getLastGeofenceLocation();
               if (lastGeofenceLoc != null) {

                    /*creating polyline options to add from driving path to geofence location*/
                    PolylineOptions geofenceOptions = new PolylineOptions().width(AppConstants.PATH_WIDTH).color(ContextCompat.getColor(context, R.color.missed_path_grey));
                    geofenceOptions.add(lastGeofenceLoc);

                    /*Adding start marker position as last coordinate in polyline*/
                    if (startMarker != null)
                         geofenceOptions.add(startMarker.getPosition());

                    /*drawing polyline on map*/
                    mMap.addPolyline(geofenceOptions);

                    /*if start marker is not null then update the position with geofence location*/
                    if (startMarker != null)
                         startMarker.setPosition(lastGeofenceLoc);

                    /*adding lat lng points to builder*/
                    builder.include(lastGeofenceLoc);
               }
          }
          // A failure here is logged. With no points at all, builder.build() throws, and the
          // app-usage markers below are still drawn. The 100 is padding in pixels around
          // the bounds.
          try {
               /*bounds update according to points in builder*/
               CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);

               /*updating camera bounds*/
               mMap.animateCamera(cu);
          } catch (Exception e) {
               e.printStackTrace();
          }
          /*If markers are not drawn then draw markers on app usage lat long.*/
          if (hasAppUsage)
               drawAppUsageCoordinates();
     }
	
	/**
	 * Keeps the map, turns off the toolbar and location button, shows a wide view at zoom 3 until
	 * the route fits the camera, registers marker clicks and installs the info-window adapter.
	 * Returns true only for a non-null map, and onMapReady requests the trip details only then.
	 */
	private boolean initMap(GoogleMap map) {

		boolean check = false;

		if(map!=null)
		{

			mMap = map;

			mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

				@Override
				public View getInfoContents(
						Marker arg0) {
					return null;
				}

				@Override
				public View getInfoWindow(
						Marker arg0) {
					return null;
				}

			});

			mMap.getUiSettings().setMapToolbarEnabled(false);
			mMap.getUiSettings().setMyLocationButtonEnabled(false);

			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.573593, -103.629581), 3.0f));
			mMap.setOnMarkerClickListener(this);

			// This adapter replaces the one set above. It builds the whole window in
			// getInfoWindow, and getInfoContents returns null.
			mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

				@Override
				public View getInfoWindow(
						Marker marker) {

					String miles= getString(R.string.trips_history_mph_units_label);
					View v;
					// Only event markers and their transparent copies carry a snippet; it holds
					// the event's index and is parsed back here, so a non-numeric snippet throws
					// NumberFormatException.
					if (marker.getSnippet() != null) {
						currentMarkerInfoVisible = marker;
						int position = Integer.parseInt(marker.getSnippet());
						EventInfo eventInfo = lastTripInfo.getTripDetailsInfo().getEventInfoArrayList().get(position);

						// The default layout, with date and time filled here, is what types 1 and
						// 4 return; types 3 and 2 inflate the phone-usage layout and fill their
						// own date and time, and any other type returns this layout with only date
						// and time.
						v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
						TextView tvEventDate = (TextView) v.findViewById(R.id.tvEventDate);
						TextView tvEventTime = (TextView) v.findViewById(R.id.tvEventTime);
						TextView tvActivityLabel1 = (TextView) v.findViewById(R.id.tvActivityLabel1);
						TextView tvActivityValue1 = (TextView) v.findViewById(R.id.tvActivityValue1);
						TextView tvActivityLabel2 = (TextView) v.findViewById(R.id.tvActivityLabel2);
						TextView tvActivityValue2 = (TextView) v.findViewById(R.id.tvActivityValue2);
						ImageView ivMarker = (ImageView) v.findViewById(R.id.ivPin);
						ivMarker.setVisibility(View.VISIBLE);
						tvEventDate.setText(AppUtility
								.convertDateFormat(eventInfo.getDate(),
										"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
										"dd MMM,yyyy"));
						tvEventTime.setText(AppUtility
								.convertDateFormat(eventInfo.getDate(),
										"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
										"hh:mm:ss aa"));

						// Type 3 shows the speed before and after the event plus the event's
						// duration, with the acceleration pin.
						if (Integer.parseInt(eventInfo.getEventType()) == 3) {
							v = getLayoutInflater().inflate(R.layout.phone_usage_pin_layout, null);
							TextView tvEventDateHA = (TextView) v.findViewById(R.id.tvEventDate);
							TextView tvEventTimeHA = (TextView) v.findViewById(R.id.tvEventTime);
	
							ImageView ivMarkerHA = (ImageView) v.findViewById(R.id.ivPin);
							ivMarkerHA.setVisibility(View.VISIBLE);

							tvEventDateHA.setText(AppUtility
									.convertDateFormat(eventInfo.getDate(),
											"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
											"MMM dd, yyyy"));
							tvEventTimeHA.setText(AppUtility
									.convertDateFormat(eventInfo.getDate(),
											"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
											"hh:mm:ss aa"));
							TextView tvActivityLabel1HA = (TextView) v.findViewById(R.id.tvActivityLabel1);
							TextView tvActivityValue1HA = (TextView) v.findViewById(R.id.tvActivityValue1);
							TextView tvActivityLabel2HA = (TextView) v.findViewById(R.id.tvActivityLabel2);
							TextView tvActivityValue2HA = (TextView) v.findViewById(R.id.tvActivityValue2);
							TextView tvActivityLabel3HA = (TextView) v.findViewById(R.id.tvActivityLabel3);
							TextView tvActivityValue3HA = (TextView) v.findViewById(R.id.tvActivityValue3);
							RelativeLayout rlAppnamesUsedHA = (RelativeLayout) v.findViewById(R.id.rlAppnamesUsed);
							tvActivityLabel3HA.setText(getString(R.string.trips_history_trip_duration_label));

							// The duration is rounded to whole seconds with a floor of 1: 0.4
							// shows "1 s" and 2.6 shows "3 s".
							int dur =(int) Math.round(eventInfo.getTimeTakenForEvent());
							if (dur < 1) {
								dur = 1;
							}
							tvActivityValue3HA.setText(dur + " s");

							rlAppnamesUsedHA.setVisibility(View.GONE);
							tvActivityLabel1HA.setText(getString(R.string.last_trip_details_before_accel_label));
							// A speed of -1 means no value and shows "N/A". Other speeds show
							// rounded with the mph label, e.g. 42.6 gives "43", and are replaced
							// by AppUtility.speedToKmh text with the speed unit when
							// AppState.isMetric is set.
							if (eventInfo.getSpeedPreEvent()==-1) {
								tvActivityValue1HA.setText("N/A");
							}else {
								tvActivityValue1HA.setText((int)Math.round(eventInfo.getSpeedPreEvent())+" "+miles);
								if (AppState.isMetric)
									tvActivityValue1HA.setText(AppUtility.speedToKmh(eventInfo.getSpeedPreEvent()) + " " + getString(R.string.Unit_setting_Speed));
							}
							
							tvActivityLabel2HA.setText(getString(R.string.last_trip_details_after_accel_label));
							tvActivityValue2HA.setText((int)Math.round(eventInfo.getCurrentSped())+" "+miles);
							if (AppState.isMetric)
								tvActivityValue2HA.setText(AppUtility.speedToKmh(eventInfo.getCurrentSped())+" "+getString(R.string.Unit_setting_Speed));
							ivMarkerHA
									.setImageResource(R.drawable.rapid_accelaration_pin);
						} else if (Integer.parseInt(eventInfo.getEventType()) == 1) {
							// Type 1 shows the turn angle with a degree sign, where -1.0 shows
							// "N/A", and the speed at the event.
							tvActivityLabel1.setText(getString(R.string.last_trip_details_turn_angle_label));
							if (eventInfo.getTurnAngle() == -1.0) {
								tvActivityValue1.setText("N/A");
							}else {
								tvActivityValue1.setText(AppUtility.formatValue(AppUtility.roundOff(eventInfo.getTurnAngle())) + "\u00B0");
							}
							tvActivityLabel2.setText(getString(R.string.last_trip_details_speed_label));
							tvActivityValue2.setText((int)Math.round(eventInfo.getCurrentSped())+" "+miles);
							if (AppState.isMetric)
								tvActivityValue2.setText(AppUtility.speedToKmh(eventInfo.getCurrentSped())+" "+getString(R.string.Unit_setting_Speed));
							ivMarker
									.setImageResource(R.drawable.unsafe_turning_pin);
						} else if (Integer.parseInt(eventInfo.getEventType()) == 2) {
							
							// Type 2 uses the same layout and rules as type 3, with braking labels
							// and the hard-braking pin.
							v = getLayoutInflater().inflate(R.layout.phone_usage_pin_layout, null);	
							TextView tvEventDateHa = (TextView) v.findViewById(R.id.tvEventDate);
							TextView tvEventTimeHa = (TextView) v.findViewById(R.id.tvEventTime);
	
							ImageView ivMarkerHa = (ImageView) v.findViewById(R.id.ivPin);
							ivMarkerHa.setVisibility(View.VISIBLE);
							tvEventDateHa.setText(AppUtility
									.convertDateFormat(eventInfo.getDate(),
											"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
											"MMM dd, yyyy"));
							tvEventTimeHa.setText(AppUtility
									.convertDateFormat(eventInfo.getDate(),
											"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
											"hh:mm:ss aa"));
							TextView tvActivityLabel1Ha = (TextView) v.findViewById(R.id.tvActivityLabel1);
							TextView tvActivityValue1Ha = (TextView) v.findViewById(R.id.tvActivityValue1);
							TextView tvActivityLabel2Ha = (TextView) v.findViewById(R.id.tvActivityLabel2);
							TextView tvActivityValue2Ha = (TextView) v.findViewById(R.id.tvActivityValue2);
							TextView tvActivityLabel3Ha = (TextView) v.findViewById(R.id.tvActivityLabel3);
							TextView tvActivityValue3Ha = (TextView) v.findViewById(R.id.tvActivityValue3);
							RelativeLayout rlAppnamesUsedHa = (RelativeLayout) v.findViewById(R.id.rlAppnamesUsed);
							tvActivityLabel3Ha.setText(getString(R.string.trips_history_trip_duration_label));

							int dur1 =(int) Math.round(eventInfo.getTimeTakenForEvent());
							if (dur1 < 1) {
								dur1 = 1;
							}
							tvActivityValue3Ha.setText(dur1 + " s");

							rlAppnamesUsedHa.setVisibility(View.GONE);
							tvActivityLabel1Ha.setText(getString(R.string.last_trip_details_before_brake_label));
							if (eventInfo.getSpeedPreEvent()==-1) {
								tvActivityValue1Ha.setText("N/A");
							}else {
								tvActivityValue1Ha.setText((int)Math.round(eventInfo.getSpeedPreEvent())+" "+miles);
								if (AppState.isMetric)
									tvActivityValue1Ha.setText(AppUtility.speedToKmh(eventInfo.getSpeedPreEvent()) + " " + getString(R.string.Unit_setting_Speed));
							}
							
							tvActivityLabel2Ha.setText(getString(R.string.last_trip_details_after_brake_label));
							tvActivityValue2Ha.setText((int)Math.round(eventInfo.getCurrentSped())+" "+miles);
							if (AppState.isMetric)
								tvActivityValue2Ha.setText(AppUtility.speedToKmh(eventInfo.getCurrentSped())+" "+getString(R.string.Unit_setting_Speed));
							ivMarkerHa.setImageResource(R.drawable.hard_braking_pin);
						} else if (Integer.parseInt(eventInfo.getEventType()) == 4) {
							// Type 4 shows the actual speed and the posted limit.
							tvActivityLabel1.setText(getString(R.string.last_trip_details_actual_speed_label));
							tvActivityValue1.setText((int)Math.round(eventInfo.getCurrentSped()) + " "+miles);
							if (AppState.isMetric)
								tvActivityValue1.setText(AppUtility.speedToKmh(eventInfo.getCurrentSped())+" "+getString(R.string.Unit_setting_Speed));
							tvActivityLabel2.setText(getString(R.string.last_trip_details_posted_speed_label));
							// A flag of 1 marks a default limit: the value is truncated rather
							// than rounded and gets a " (Default)" suffix. Example: a limit of
							// 34.7 shows "35" under -1 or any other value, and "34 ... (Default)"
							// under 1.
							if (eventInfo.isDefaultSpeedLimit == -1) {
								tvActivityValue2.setText((int)Math.round(eventInfo.getSpedLimit()) + " "+miles);
								if (AppState.isMetric)
									tvActivityValue2.setText(AppUtility.speedToKmh(eventInfo.getSpedLimit())+" "+getString(R.string.Unit_setting_Speed));
							} else if (eventInfo.isDefaultSpeedLimit == 1) {
								tvActivityValue2.setText((int) eventInfo.getSpedLimit() + " "+miles+" (Default)");
								if (AppState.isMetric)
									tvActivityValue2.setText(AppUtility.speedToKmh(eventInfo.getSpedLimit())+" "+getString(R.string.Unit_setting_Speed)+" (Default)");
							} else {
								tvActivityValue2.setText((int)Math.round(eventInfo.getSpedLimit()) + " "+miles);
								if (AppState.isMetric)
									tvActivityValue2.setText(AppUtility.speedToKmh(eventInfo.getSpedLimit())+" "+getString(R.string.Unit_setting_Speed));
							}

							ivMarker.setImageResource(R.drawable.speeding_pin);
						}
  					return v;
					} 
					else {
  				// Markers without a snippet get the white window: start pin, end pin, activity
  				// marker or app-usage marker.
  				View v1 = getLayoutInflater().inflate(R.layout.info_window_white, null);
					TextView title = (TextView) v1.findViewById(R.id.tvText);
					TextView time = (TextView) v1.findViewById(R.id.tvTime);

					Marker currentMarker = marker;
					/*Getting all the points*/
					ArrayList<LatLonInfo> latLngs = lastTripInfo.getTripDetailsInfo().getLatLngs();
					/*Setting title and time according to type of point*/
					LatLng lastGeofenceLoc = lastTripInfo.getTripDetailsInfo().getLastGeofenceLocation();
					// Only longitudes are compared. The start matches the first route point, the
					// first missed point (where drawPath moved the pin) or, when no missed list
					// exists, the geofence location. A marker matching both start and end shows as
					// start, since that test runs first.
					if (currentMarker.getPosition().longitude == latLngs.get(0).lon ||
							(missedLatLngs != null && missedLatLngs.size() > 0 && missedLatLngs.get(0).longitude == currentMarker.getPosition().longitude) ||
							(missedLatLngs == null && lastGeofenceLoc != null && lastGeofenceLoc.longitude == currentMarker.getPosition().longitude)) {
						String startTime = AppUtility.convertDateFormat(lastTripInfo.getStartDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
								"hh:mm a");
						title.setText(getString(R.string.trips_history_start_location_text));
						time.setText(startTime);

					} else if (currentMarker.getPosition().longitude == latLngs.get(latLngs.size() - 1).lon) {
						String endTime = AppUtility.convertDateFormat(lastTripInfo.getEndDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
								"hh:mm a");
						title.setText(getString(R.string.trips_history_end_location_text));
						time.setText(endTime);
						
					} else {
						/*Activity Data*/
						String data = currentMarker.getTitle();

						/*Splitting data for showing on map*/
						String[] splittedData = data.split(",");
						// An activity marker's title is only the activity number: the plain window shows it.
						if (splittedData.length < 3) {
							// Activity 1 shows the calling text, 3 the app-interaction text, and
							// any other title shows as it is.
							title.setText(splittedData[0].equalsIgnoreCase("1") ? getString(R.string.calling)
									: splittedData[0].equalsIgnoreCase("3") ? getString(R.string.app_interaction) : data);
							time.setText("");
							return v1;
						}

						// An app-usage title splits into name, duration, start time, distance text
						// and &&-joined app names, so index 2 is the start time and index 1 the
						// duration; a comma inside any field shifts the later indexes.
						v = getLayoutInflater().inflate(R.layout.phone_usage_pin_layout, null);	
						TextView tvEventDateHA = (TextView) v.findViewById(R.id.tvEventDate);
						TextView tvEventTimeHA = (TextView) v.findViewById(R.id.tvEventTime);
						TextView tvActivityLabel1HA = (TextView) v.findViewById(R.id.tvActivityLabel1);
						TextView tvActivityValue1HA = (TextView) v.findViewById(R.id.tvActivityValue1);
						TextView tvActivityLabel2HA = (TextView) v.findViewById(R.id.tvActivityLabel2);
						TextView tvActivityValue2HA = (TextView) v.findViewById(R.id.tvActivityValue2);
						TextView tvActivityLabel3HA = (TextView) v.findViewById(R.id.tvActivityLabel3);
						TextView tvActivityValue3HA = (TextView) v.findViewById(R.id.tvActivityValue3);
						RelativeLayout rlAppnamesUsedHA = (RelativeLayout) v.findViewById(R.id.rlAppnamesUsed);
						TextView tvAppNames = (TextView) v.findViewById(R.id.tvAppNamesData);
						TextView tvAppNamesLabel = (TextView) v.findViewById(R.id.tvAppNamesLabel);
						ImageView ivMarkerHA = (ImageView) v.findViewById(R.id.ivPin);
						ivMarkerHA.setVisibility(View.GONE);

						tvEventDateHA.setText(AppUtility
								.convertDateFormat(splittedData[2],
										"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
										"MMM dd, yyyy"));
						tvEventTimeHA.setText(AppUtility
								.convertDateFormat(splittedData[2],
										"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
										"hh:mm:ss a"));
						tvActivityLabel1HA.setText(getString(R.string.last_trip_details_activity_type));
						tvActivityLabel2HA.setText(getString(R.string.last_trip_details_activity_duration));
						tvAppNamesLabel.setText(getString(R.string.phone_usage_pin_apps_used_label)+": ");
						
						// Field 3, the distance text, fills the third value row, with "N/A" if
						// missing. Field 4 fills the app-names row with "&&" turned into ", ",
						// e.g. "Maps&&Music" shows "Maps, Music"; an empty value hides the row.
						String appsUsed="N/A";
						if(splittedData.length>=4){
							 appsUsed=splittedData[3];
						}
						String totalAppNames = "";
						if(splittedData.length>=5){
							 totalAppNames=splittedData[4];
						}
						if(!totalAppNames.isEmpty()){
							totalAppNames = totalAppNames.replace("&&", ", ");
							rlAppnamesUsedHA.setVisibility(View.VISIBLE);
							tvAppNames.setText(totalAppNames);
						}else{
							rlAppnamesUsedHA.setVisibility(View.GONE);
						}
						
						tvActivityValue3HA.setText(appsUsed);
						// The duration field is parsed as a double for AppUtility.formatDuration;
						// a non-numeric value throws NumberFormatException.
						tvActivityValue2HA.setText(AppUtility.formatDuration(new Double(splittedData[1])));
						if(splittedData[0].equalsIgnoreCase("1")){
							tvActivityValue1HA.setText(getString(R.string.calling));
						}
						else if(splittedData[0].equalsIgnoreCase("3")){
							tvActivityValue1HA.setText(R.string.app_interaction);
						}
						else{
							tvActivityValue1HA.setText(splittedData[0]);
						}

						return v;
					}
					// Start and end markers reach this return with the white window filled.
					return v1;
				}
			}

			@Override
			public View getInfoContents(Marker arg0) {
				return null;
			}

			});
			if(mMap!=null)
				check=true;
		}
		return check;
	}

	/**
	 * A zero count shows the check background and leaves the text as it is; any other count shows
	 * a red badge with the number. Counts above 99 get the large badge size and text, e.g. 120 is
	 * large and 7 is normal; both get a 10 px left margin.
	 */
	private void setTextAndBackground(TextView textView, int size) {
		if (size == 0) {
			textView.setBackgroundResource(R.drawable.trip_check);
		} else {
			textView.setBackgroundResource(R.drawable.trip_red);
			textView.setText(size + "");
		}

		// according to text lenth increase text size.
		if (size > 99) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.notification_red_textsize));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutConstants.BADGE_LARGE_WIDTH,
					LayoutConstants.BADGE_LARGE_HEIGHT);
			lp.setMargins(10, 0, 0, 0);
			textView.setLayoutParams(lp);
		} else {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.notification_red_textsize_normal));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutConstants.BADGE_WIDTH,
					LayoutConstants.BADGE_HEIGHT);
			lp.setMargins(10, 0, 0, 0);
			textView.setLayoutParams(lp);
		}
	}

	/**
	 * The event's latitude and longitude are strings parsed here, so non-numeric values throw
	 * NumberFormatException. The snippet holds index, the event's position in the event list,
	 * which the info window and onMarkerClick depend on.
	 */
	public void addMarker(ArrayList<Marker> markerList,
			int res, EventInfo eInfo, int index) {

		MarkerOptions options = null;
		Marker marker = null;
		double lat, lon;

		lat = Double.parseDouble(eInfo.getLat());
		lon = Double.parseDouble(eInfo.getLon());

		options = new MarkerOptions()
				.position(new LatLng(lat, lon)).draggable(false)
				.snippet(index + "").icon(BitmapDescriptorFactory.fromResource(res));

		marker = mMap.addMarker(options);
		marker.setSnippet(index + "");
		markerList.add(marker);

	}

	/**
	 * Adds the markers of the given event type on map
	 * 
	 * @param eventType type of the event whose markers are added
	 */
	public void addMarkerForEvent(int eventType) {
		// Walks the whole event list again and adds only the matching type, so markers keep their
		// original indexes as snippets. Type 6 calls drawAppUsageCoordinates once for each
		// matching event. An exception stops the loop and is logged.
		ArrayList<EventInfo> eventInfoArrayList;
		try {
			eventInfoArrayList = lastTripInfo.getTripDetailsInfo()
					.getEventInfoArrayList();
			for (int i = 0; i < eventInfoArrayList.size(); i++) {
				EventInfo eventInfo = eventInfoArrayList.get(i);
				if (Integer.parseInt(eventInfo.getEventType()) == eventType) {
					if (Integer.parseInt(eventInfo.getEventType()) == 3) {
						addMarker(rapidAccMarkers,
								R.drawable.rapid_accelaration_pin, eventInfo,
								i);
					} else if (Integer.parseInt(eventInfo.getEventType()) == 4) {
						addMarker(speedLimitMarkers, R.drawable.speeding_pin,
								eventInfo, i);
					} else if (Integer.parseInt(eventInfo.getEventType()) == 1) {
						addMarker(dangMnvrMarkers,
								R.drawable.unsafe_turning_pin, eventInfo, i);

					} else if (Integer.parseInt(eventInfo.getEventType()) == 2) {
						addMarker(hardbreakMarkers,
								R.drawable.hard_braking_pin, eventInfo, i);
					}
					else if (Integer.parseInt(eventInfo.getEventType()) == 6) {
						drawAppUsageCoordinates();
					}
				}
			}
		} catch (Exception e) {
			AppUtility.logError(false, LastTripDetails.this, e.getMessage().toString());
			Log.e("addMarkerForEvent", e.toString());
		}
	}

	/**
	 * Multiplies the icon's colors by a fixed grey, darkening it.
	 */
	public void applyColor(ImageView iv2) {
		iv2.setColorFilter(Color.parseColor("#A5A9AD"), android.graphics.PorterDuff.Mode.MULTIPLY);
	}

	/*
	 * If any marker info window is open then close it
	 */
	public void closeInfoWindowIfOpened(){
		try {
			if(currentMarkerInfoVisible!=null)
				currentMarkerInfoVisible.hideInfoWindow();
			// Removing the transparent copy also removes the window it showed; nulling it keeps
			// the next tap from removing it again.
			if(tappedEventMarker!=null) {
				tappedEventMarker.remove();
				tappedEventMarker=null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

     /*Draws a marker wherever phone usage happened, on the lat-longs provided with the app usage data.
      * Usage entries without a latitude are skipped.*/
	public void drawAppUsageCoordinates() {
		// Entries whose latitude is "" or "null" are skipped. A failed parse or other exception
		// ends the whole loop, leaving later entries without markers.
		try {
			if (lastTripInfo.getTripDetailsInfo() != null && lastTripInfo.getTripDetailsInfo().getApplicationUsageBeanArrayList() != null && lastTripInfo.getTripDetailsInfo().getApplicationUsageBeanArrayList().size() > 0) {
				for (ApplicationUsageBean appUsageData : lastTripInfo.getTripDetailsInfo().getApplicationUsageBeanArrayList()) {
					double lat, lon;
					if (appUsageData.getLatitude().equals("") || appUsageData.getLatitude().equals("null")) {
					} else {
						lat = Double.parseDouble(appUsageData.getLatitude());
						lon = Double.parseDouble(appUsageData.getLongitude());
						String formatedStr = "";
						String appName = appUsageData.getUsageDetails();
						if (appName == null || appName.isEmpty() || appName.equalsIgnoreCase("null")) {
						} else {
							// Each line of the usage details adds its first comma field, joined
							// with "&&": "Maps,12\nMusic,3" gives "Maps&&Music".
							String[] appNamesArr = appName.split("\n");
							for (int a = 0; a < appNamesArr.length; a++) {
								String[] cName = appNamesArr[a].split(",");
								if (formatedStr.isEmpty()) {
									formatedStr = formatedStr + cName[0];
								} else {
									formatedStr = formatedStr + "&&" + cName[0];
								}
							}
						}
						String distanceDataToShow = "N/A";
						float distance = appUsageData.getDistanceCovered();
						// A distance of zero or less shows "N/A". Otherwise it shows in miles, or
						// is converted with milesToKm and rounded for the km label when
						// AppState.isMetric is set.
						if (distance > 0){
							distanceDataToShow = AppUtility.formatDistance(distance) +" "+context.getString(R.string.general_units_miles);
							if (AppState.isMetric)
								distanceDataToShow = AppUtility.formatDistance(AppUtility.roundOff(AppUtility.milesToKm(Double.valueOf(""+distance))))+" "+context.getString(R.string.Unit_setting_km);

						}

						// The five fields are joined with commas in the order the info window
						// splits them back.
						MarkerOptions options = new MarkerOptions()
								.title(appUsageData.getApplicationName()+","+appUsageData.getDurarion()+","+appUsageData.getStartTime()+","+distanceDataToShow+","+formatedStr)
								.position(new LatLng(lat, lon))
								.draggable(false)
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.speed_usage_pin));

						Marker marker = mMap.addMarker(options);
						phoneUsageMarkers.add(marker);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the summed usage durations with timeTaken multiplied by 60, as a percentage capped
	 * at 100. Example: timeTaken "10" gives 600; durations 30 and 60 give 90 / 600 * 100 = 15. A
	 * zero trip time gives 100 after the cap when there is any usage, and NaN when there is none.
	 */
	public double getPercentageUsage() {
		double totalTripDuration = Double.parseDouble(lastTripInfo.getTimeTaken()) * 60;
		double percentageUsage = 0;
		double totalDrivingDuration = 0;
		if(lastTripInfo.getTripDetailsInfo().getApplicationUsageBeanArrayList() != null)
			for (ApplicationUsageBean appUsageData : lastTripInfo
					.getTripDetailsInfo().getApplicationUsageBeanArrayList()) {
				totalDrivingDuration += appUsageData.getDurarion();
			}
		percentageUsage = (totalDrivingDuration / totalTripDuration) * 100;
		if (percentageUsage > 100) {
			percentageUsage = 100;
		}
		return percentageUsage;
	}

	/**
	 * Method that fetches the trip details from server. On successful response
	 * from server {@link LastTripDetails#setScreen()} is called where the
	 * drawing on map and event counting is done
	 */
	public void getTripDetails() {
		if (AppUtility.isNetworkAvailable(this)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			String currentDateTimeString = sdf.format(Calendar.getInstance()
					.getTime());
			HashMap<String, String> params = new HashMap<>();
			params.put("userId", String.valueOf(AppState.userInfo.getId()));
			params.put("startdatetime",lastTripInfo.getStartDateTime());
			params.put("enddatetime",lastTripInfo.getEndDateTime());
			params.put("tripid", lastTripInfo.getId()+"" );
			ApiRequestUtility apiRequestUtility = new ApiRequestUtility(this);
			apiRequestUtility.requestAndReturn(ServiceUrls.usersTripUrl,null,params, false, new ResponseCallback() {
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					// A success value of "0" is treated like a failure; any other value is parsed
					// into trip details, stored on lastTripInfo and drawn by setScreen.
					if (responseInfo.getSuccessValue().equals("0") ){
						handleTripDataUnavailability();
					} else {
						TripDetailsParser parser = new TripDetailsParser(LastTripDetails.this);
						TripDetailsInfo tripDetailsInfo = parser.parseTripDetails(responseInfo.getResponse());

						lastTripInfo.setTripDetailsInfo(tripDetailsInfo);
						setScreen();
					}
				}

				@Override
				public void onFailure(ResponseInfo responseInfo) {
					// A failure is ignored once the activity is finishing, so no toast or camera
					// move runs on a closing screen.
					if (!((Activity) context).isFinishing())
						handleTripDataUnavailability();
				}
			}, true);
		} else {
			AppUtility.showErrorDialog(getResources().getString(R.string.connect_to_internet_msg), this);
		}
	}

	/**
	 * Tells the user the trip could not be loaded and then moves the camera, in order of
	 * preference, to the geocoded home city and state, to AppState.lastLocation, or to the GPS
	 * provider's last known fix. The last one is tried only with location permission.
	 */
	public void handleTripDataUnavailability() {
		AppUtility.showToast(context, getResources().getString(R.string.historical_trip_api_fail_msg));
		String address = AppState.userInfo.getHomecity() + "," + AppState.userInfo.getHomestate();
		boolean res = navigateUserToAddress(address);
		if (res == false) {
			if (AppState.lastLocation != null) {
				CameraUpdate update = CameraUpdateFactory
						.newLatLngZoom(new LatLng(
								AppState.lastLocation.getLatitude(),
								AppState.lastLocation.getLongitude()), 13.0f);
				if (mMap != null)
					mMap.animateCamera(update);
			} else {
				LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

				if (LocationPermissionHelper.hasLocationPermission(this)) {
					Location myLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (myLocation != null) {
						CameraUpdate update = CameraUpdateFactory
								.newLatLngZoom(new LatLng(
										myLocation.getLatitude(),
										myLocation.getLongitude()), 13.0f);
						mMap.animateCamera(update);
					}
				}
			}
		}

	}
	/**
	 * This method is used to get the lat long from the search string
	 */
	public boolean navigateUserToAddress(String locationValue) {
		// Geocoder.getFromLocationName blocks the calling thread while the progress dialog shows.
		// Returns true only when a result moved the camera to zoom 13. It returns false with no
		// network, no result or an exception.
		if (AppUtility.isNetworkAvailable(this)) {
			CameraUpdate update;
			AppUtility.showProgressDialog(this, false);
			try {
				Geocoder coder = new Geocoder(this);
				List<Address> addressList;
				double toLat = 0.0, tolng = 0.0;
				LatLng toLatlng;
				addressList = coder.getFromLocationName(locationValue, 1);
				AppUtility.dismissProgressDialog();
				if (addressList.size() > 0) {
					toLat = addressList.get(0).getLatitude();
					tolng = addressList.get(0).getLongitude();
					toLatlng = new LatLng(toLat, tolng);
					AppUtility.logInfo("Location autocomplete", "Lat: " + toLat + " Long: "
							+ tolng);
					update = CameraUpdateFactory.newLatLngZoom(toLatlng,
							13.0f);
					mMap.animateCamera(update);
					return true;
				}
			} catch (Exception e) {
				AppUtility.dismissProgressDialog();
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * This method is used to get the lat long from the search string and
	 * animate map towards the search location
	 */
	public void navigateUserToAddress111(final String address) {

		/*
		 * Runs the location decoding in a background thread without
		 * making UI hang.
		 */
		Thread locationThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The lookup runs on the new thread and its result is posted to the main looper,
				// where the map is used, and animates to zoom 17. The same lookup also runs inline
				// below and moves the camera to zoom 14, so which view remains depends on timing.
				final Handler handler = new Handler(getMainLooper());
				try {
					final Geocoder coder = new Geocoder(LastTripDetails.this);
					final List<Address> addressList = coder
							.getFromLocationName(address, 1);
					handler.post(new Runnable() {

						@Override
						public void run() {
							LatLng toLatlng;

							double toLat = 0.0, tolng = 0.0;
							AppUtility.dismissProgressDialog();

							if (addressList.size() > 0) {
								toLat = addressList.get(0).getLatitude();
								tolng = addressList.get(0).getLongitude();
								toLatlng = new LatLng(toLat, tolng);
								AppUtility.logInfo("Location autocomplete", "Lat: "
										+ toLat + " Long: " + tolng);

								if (mMap != null) {
									CameraUpdate update = CameraUpdateFactory
											.newLatLngZoom(new LatLng(toLat,
													tolng), 17.0f);
									mMap.animateCamera(update);
								}
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		locationThread.start();

		if (AppUtility.isNetworkAvailable(LastTripDetails.this)) {
			CameraUpdate update;
			AppUtility.showProgressDialog(LastTripDetails.this, false);
			try {
				Geocoder coder = new Geocoder(LastTripDetails.this);
				List<Address> addressList;
				double toLat = 0.0, tolng = 0.0;
				LatLng toLatlng;
				addressList = coder.getFromLocationName(address, 1);
				AppUtility.dismissProgressDialog();
				if (addressList.size() > 0) {
					toLat = addressList.get(0).getLatitude();
					tolng = addressList.get(0).getLongitude();
					toLatlng = new LatLng(toLat, tolng);
					AppUtility.logInfo("Location autocomplete", "Lat: " + toLat + " Long: "
							+ tolng);
					update = CameraUpdateFactory.newLatLngZoom(new LatLng(toLat,
							tolng), 14.0f);
					mMap.moveCamera(update);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the trip and its list position from the intent extras
	 */
	public void getTripExtra() {
		// The "trip" extra must hold a LastTripInfo; setDateTime and the checks below read it at
		// once. The active check image goes on ivDriver when the trip is not driven and on
		// ivPassenger when it is private. can_edit 0 hides the toggle while keeping its space,
		// though setScreen later makes it visible.
		Intent intent = getIntent();
		lastTripInfo = (LastTripInfo) intent.getSerializableExtra("trip");
		position = intent.getIntExtra("position", 0);
		setDateTime();
		if(!lastTripInfo.isDriver()){
			ivDriver.setImageResource(R.drawable.tripcheck_active);
		}
		if(lastTripInfo.isPrivate()){
			ivPassenger.setImageResource(R.drawable.tripcheck_active);
		}
		if(lastTripInfo.getCan_edit()==0){
			llDriverPassenger.setVisibility(View.INVISIBLE);
		}
		else{
			llDriverPassenger.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must run before getTripExtra, which writes to several of these views. The five event icons
	 * are greyed through applyColor.
	 */
	public void getViewId() {

		mTextPassenger=(TextView)findViewById(R.id.txt_passenger);
		mTextPrivate=(TextView)findViewById(R.id.txt_private);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvTime = (TextView) findViewById(R.id.tvTime);
		cvUsageDetails = (CardView) findViewById(R.id.cvUsageDetails);
		llDangMnvr = (RelativeLayout) findViewById(R.id.llDangMnvr);
		llHardbreak = (RelativeLayout) findViewById(R.id.llHardBrake);
		llRapidAcc = (RelativeLayout) findViewById(R.id.llRapidAcc);
		llSpeedLimit = (RelativeLayout) findViewById(R.id.llSpeedVoilations);
		tvDnMvrEventCount = (TextView) findViewById(R.id.tvDnMvrEventCount);
		tvHardBreakEventCount = (TextView) findViewById(R.id.tvHardBrakeCount);
		tvRapidAccEventCount = (TextView) findViewById(R.id.tvRapidAccEventCount);
		tvSpeedVoilEventCount = (TextView) findViewById(R.id.tvSpeedVoilationEventCount);
		rlPhoneUsage = (RelativeLayout) findViewById(R.id.rlPhoneUsage);
		rlPhoneUsageLayout = (RelativeLayout) findViewById(R.id.rlPhoneUsageLayout);
		ivClose = (TextView) findViewById(R.id.ivClose);
		tvViewDetail = (TextView) findViewById(R.id.tvViewDetail);
		ivPhoneUsage = (ImageView) findViewById(R.id.ivPhoneUsage);
		tvPhoneUsage = (TextView) findViewById(R.id.tvPhoneUsage);
		tvPhoneUsageCount = (TextView) findViewById(R.id.tvPhoneUsageCount);
		llDriver = (LinearLayout) findViewById(R.id.llDriver);
		llPassenger = (LinearLayout) findViewById(R.id.llPassenger);
		ivDriver = (ImageView) findViewById(R.id.ivDriver);
		ivPassenger = (ImageView) findViewById(R.id.ivPassenger);
		llDriverPassenger= (LinearLayout) findViewById(R.id.llDriverPassenger);
		ivDangerous = (ImageView) findViewById(R.id.iv_dangerous);
		ivRapidacc = (ImageView) findViewById(R.id.iv_rapidacc);
		ivHardbreak = (ImageView) findViewById(R.id.iv_hardbreak);
		ivSpeedvio = (ImageView) findViewById(R.id.iv_speedviolation);
		applyColor(ivDangerous);
		applyColor(ivRapidacc);
		applyColor(ivHardbreak);
		applyColor(ivSpeedvio);
		applyColor(ivPhoneUsage);

	}

	public void getUsageDetails() {
	}

	/**
	 * Filter tiles: a shown type is removed (phone usage is hidden) and dimmed to 0.5, a hidden type
	 * is re-added (phone usage is shown again) at full alpha. The flag flips after each change. Any
	 * open info window is closed first.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.llDangMnvr:
				closeInfoWindowIfOpened();
				if (isDangrMnvrEventShown) {
					removeMarkersForEvent(1);
					llDangMnvr.setAlpha((float) 0.5);
				} else {
					addMarkerForEvent(1);
					llDangMnvr.setAlpha(1);

				}
				isDangrMnvrEventShown = !isDangrMnvrEventShown;
				break;

			case R.id.llHardBrake:
				closeInfoWindowIfOpened();
				if (isHardBreakEventShown) {
					removeMarkersForEvent(2);
					llHardbreak.setAlpha((float) 0.5);
				} else {
					addMarkerForEvent(2);
					llHardbreak.setAlpha(1);
				}
				isHardBreakEventShown = !isHardBreakEventShown;
				break;

			case R.id.llRapidAcc:
				closeInfoWindowIfOpened();
				if (isRapidAccEventShown) {
					removeMarkersForEvent(3);
					llRapidAcc.setAlpha((float) 0.5);
				} else {
					addMarkerForEvent(3);
					llRapidAcc.setAlpha(1);
				}
				isRapidAccEventShown = !isRapidAccEventShown;
				break;

			case R.id.llSpeedVoilations:
				closeInfoWindowIfOpened();
				if (isSpeedLimitEventShown) {
					removeMarkersForEvent(4);
					llSpeedLimit.setAlpha((float) 0.5);
				} else {
					addMarkerForEvent(4);
					llSpeedLimit.setAlpha(1);
				}
				isSpeedLimitEventShown = !isSpeedLimitEventShown;
				break;


			// Phone-usage markers are hidden rather than removed, so the same list serves every
			// later tap.
			case R.id.rlPhoneUsage:

				closeInfoWindowIfOpened();
				if (isPhoneUsageEventsShown) {
					for (Marker m : phoneUsageMarkers)
						m.setVisible(false);
					rlPhoneUsage.setAlpha((float) 0.5);
				} else {
					for (Marker m : phoneUsageMarkers)
						m.setVisible(true);
					rlPhoneUsage.setAlpha(1);
				}

				isPhoneUsageEventsShown = !isPhoneUsageEventsShown;
				break;

			case R.id.ivClose:
				finish();
				break;

			case R.id.tvViewDetail:
				getUsageDetails();
				break;

			case R.id.cvUsageDetails:
				getUsageDetails();
				break;
			// The flips before the last two checks don't reach the request. The pair sent is the
			// opposite of the trip's driver flag, with private true if the trip is private and
			// otherwise the field's current value. Example: a driven, non-private trip with
			// isPrivate false sends (0, 0). can_edit 0 ignores the tap.
			case R.id.llDriver:
				if(lastTripInfo.getCan_edit()==0){
					break;
				}
				if (isImageClicked) {
					isImageClicked=false;
				}else {
					isImageClicked=true;
				}
				if (isPasengerClicked) {
					isPasengerClicked=false;

				}else {
					isPasengerClicked=true;

				}
				if (!isPassenger) {
					isPassenger = true;
					isDriver=false;

				} else {
					isPassenger = false;
					isDriver=true;

				}
				if (lastTripInfo.isPrivate()) {
					isPrivate = true;

				}
				if(lastTripInfo.isDriver()) {
					isDriver = false;
				}else {
					isDriver = true;
				}
				if (isDriver&& !isPrivate) {
					updateDriverPassenger(1,0);
				}else if (!isDriver&& isPrivate) {
					updateDriverPassenger(0,1);
				}else if (isDriver&& isPrivate) {
					updateDriverPassenger(1,1);
				}
				else if (!isDriver&& !isPrivate) {
					updateDriverPassenger(0,0);
				}
				break;
			// The pair sent keeps driver true if the trip is driven, otherwise its current value,
			// and the opposite of the trip's private flag. Example: a driven, non-private trip
			// sends (1, 1).
			case R.id.llPassenger:
				if(lastTripInfo.getCan_edit()==0){
					break;
				}
				if (isPrivateClicked) {
					isPrivateClicked=false;
					isPrivate = false;

				}else {
					isPrivateClicked=true;
					isPrivate = true;
				}
				if(lastTripInfo.isDriver()) {
					isDriver = true;
				}
				if (lastTripInfo.isPrivate()) {
					isPrivate=false;
				}else {
					isPrivate=true;
				}
				if (isDriver && isPrivate) {
					updateDriverPassenger(1,1);
				}else if (!isDriver && isPrivate){
					updateDriverPassenger(0,1);
				}else if (isDriver && !isPrivate){
					updateDriverPassenger(1,0);
				}
				else if (!isDriver && !isPrivate){
					updateDriverPassenger(0,0);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Order matters: views are bound before getTripExtra writes to them. The details request
	 * starts from onMapReady, since setScreen draws through mMap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar for this screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//full screen activity
		setContentView(R.layout.last_10_trips_new);
		ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this,"LastTripDetails","on LastTripDetails screen");
		context=this;
		getViewId();
		// When the session check fails, only the views are bound: no trip is read, no listeners
		// are set and no map is requested.
		if(AppUtility.isSessionValid(this)) {
			getTripExtra();
			setClickListeners();
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);
			// The map arrives later in onMapReady, which starts the details request.
			mapFragment.getMapAsync(this);

		}
	}

	public void setClickListeners() {
		llDangMnvr.setOnClickListener(this);
		llHardbreak.setOnClickListener(this);
		llRapidAcc.setOnClickListener(this);
		llSpeedLimit.setOnClickListener(this);
		rlPhoneUsage.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		tvViewDetail.setOnClickListener(this);
		llDriver.setOnClickListener(this);
		llPassenger.setOnClickListener(this);
		cvUsageDetails.setOnClickListener(this);
	}

	/**
	 * This method set the date, in screen, on which trip is traveled
	 */
	public void setDateTime() {
		// The trip's ISO start and end times are reformatted for the date line and the time range.
		String drivingDate = AppUtility.convertDateFormat(lastTripInfo.getStartDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
				"MMM dd, yyyy");
		String startTime = AppUtility.convertDateFormat(lastTripInfo.getStartDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
				"hh:mm a");
		String endTime = AppUtility.convertDateFormat(lastTripInfo.getEndDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
				"hh:mm a");

		// The label and the date are wrapped in font tags with the same dark color and rendered
		// through Html.fromHtml.
		String mDate = "<font color=#353535>" + getResources().getString(R.string.Trip_Date_Time) + "</font> <font color=#353535>" + drivingDate + "</font>";
		tvDate.setText(Html.fromHtml(mDate));
		tvTime.setText(startTime + " - " + endTime);
	}

	/**
	 * Show the number of events against marker
	 */
	public void setEventsCount() {
		// Counts come from the marker list sizes, so this must run after setEventsOnMap; the
		// phone-usage count is the usage list's size, which must not be null.
		tvDnMvrEventCount.setVisibility(View.VISIBLE);
		tvHardBreakEventCount.setVisibility(View.VISIBLE);
		tvRapidAccEventCount.setVisibility(View.VISIBLE);
		tvSpeedVoilEventCount.setVisibility(View.VISIBLE);
		setTextAndBackground(tvDnMvrEventCount, dangMnvrMarkers
				.size());
		setTextAndBackground(tvHardBreakEventCount, hardbreakMarkers
				.size());
		setTextAndBackground(tvRapidAccEventCount, rapidAccMarkers
				.size());
		setTextAndBackground(tvSpeedVoilEventCount,
				speedLimitMarkers.size());
		//To show number of records pertaining to phone usage during a trip
		setTextAndBackground(tvPhoneUsageCount, lastTripInfo
				.getTripDetailsInfo().getApplicationUsageBeanArrayList()
				.size());



	}

	/**
	 * After putting polyline on map, all the event are gets added on map
	 */
	public void setEventsOnMap() {
		// Only types 1 to 4 get markers here; other values are skipped. Each event's index i
		// becomes its marker's snippet.
		ArrayList<EventInfo> eventInfoArrayList = lastTripInfo
				.getTripDetailsInfo().getEventInfoArrayList();
		for (int i = 0; i < eventInfoArrayList.size(); i++) {
			EventInfo eventInfo = eventInfoArrayList.get(i);
			if (Integer.parseInt(eventInfo.getEventType()) == 3) {
				addMarker(rapidAccMarkers,
						R.drawable.rapid_accelaration_pin, eventInfo,
						i);
			} else if (Integer.parseInt(eventInfo.getEventType()) == 1) {
				addMarker(dangMnvrMarkers,
						R.drawable.unsafe_turning_pin, eventInfo, i);

			} else if (Integer.parseInt(eventInfo.getEventType()) == 2) {
				addMarker(hardbreakMarkers,
						R.drawable.hard_braking_pin, eventInfo, i);
			} else if (Integer.parseInt(eventInfo.getEventType()) == 4) {
				addMarker(speedLimitMarkers, R.drawable.speeding_pin,
						eventInfo, i);
			}
		}
	}

	/**
	 * Calculates the phone usage percentage of the trip; the result is not
	 * shown on screen
	 */
	public void setPhoneUsageImageColor() {
		getPercentageUsage();
	}

	/**
	 * Update the screen after successful api call(getTripDetails). Basic screen
	 * with polylines, markers(event) and phone usage image is on screen
	 */
	public void setScreen() {
		/**Drawing polyline on map*/
		drawPath();
		/**Adding markers on map*/
		setEventsOnMap();
		/** Setting total no of markers on screen*/
		setEventsCount();
		/**Setting phone usage image*/
		setPhoneUsageImageColor();
		llDriverPassenger.setVisibility(View.VISIBLE);
		// Syncs the icons and flags with the trip's stored pair. Without a network
		// toggleDriverPassenger only shows a toast and leaves the icons unchanged.
		if(lastTripInfo.isDriver() && (lastTripInfo.isPrivate())) {
			toggleDriverPassenger(1, 1);
			isDriver=true;
			isPrivate=true;
		}
		else if(!(lastTripInfo.isDriver()) && (lastTripInfo.isPrivate())) {
			isDriver=false;
			isPrivate=true;
			toggleDriverPassenger(0, 1);
		}else if((lastTripInfo.isDriver()) && !(lastTripInfo.isPrivate())) {
			isDriver=true;
			isPrivate=false;
			toggleDriverPassenger(1, 0);
		}
		else if(!(lastTripInfo.isDriver()) && !(lastTripInfo.isPrivate())) {
			isDriver=false;
			isPrivate=false;
			toggleDriverPassenger(0, 0);

		}
	}
	/**
	 * This method displays phone usage on dialog on LastTripDetails activity
	 * 
	 * @param map
	 *            application icons passed to the usage list adapter
	 */
	public void showDetailDialog(HashMap<String, Drawable> map) {
		// The list appears only for a usage above 0. The status text buckets the percentage: 0
		// shows "no", up to 5 low, up to 20 the high label on the medium background, above 20
		// dangerous. Example: 15 gives the high label. A NaN fails every test and lands in the
		// last branch.
		try {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.phone_usage_dialog);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.setCancelable(true);
			dialog.show();

			final ListView lvApps = (ListView) dialog.findViewById(R.id.lvApps);
			ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
			TextView tvPhoneUsageMinutes = (TextView) dialog
					.findViewById(R.id.tvPercentage);
			TextView tvText = (TextView) dialog.findViewById(R.id.tvText);
			RelativeLayout llUsage = (RelativeLayout) dialog.findViewById(R.id.llUsage);

			tvText.setText(Html.fromHtml(getString(R.string.trips_history_no_phone_usage_in_trip_text)));
			double percentageUsage = 0;
			percentageUsage = getPercentageUsage();
			if (percentageUsage > 0){
				tvText.setVisibility(View.GONE);
				lvApps.setVisibility(View.VISIBLE);
				AppUsageListAdapter adapter = new AppUsageListAdapter(
						this, lastTripInfo.getTripDetailsInfo()
						.getApplicationUsageBeanArrayList(),map);
				lvApps.setAdapter(adapter);
			} else {
				tvText.setVisibility(View.VISIBLE);
				lvApps.setVisibility(View.GONE);

			}
			
			if (percentageUsage == 0){
				tvPhoneUsageMinutes.setText(getString(R.string.general_no_text));
				tvPhoneUsageMinutes.setTextColor(Color.parseColor("#ffffff"));
				llUsage.setBackgroundResource(R.drawable.phone_usage_low_round_corner);
			}
			else if (percentageUsage > 0 && percentageUsage <= 5) {
				tvPhoneUsageMinutes.setText(getString(R.string.trips_history_low_phone_usage_status_text));
				llUsage.setBackgroundResource(R.drawable.phone_usage_low_round_corner);
			} else if (percentageUsage > 5 && percentageUsage <= 20) {
				tvPhoneUsageMinutes.setText(getString(R.string.trips_history_high_phone_usage_label));
				llUsage.setBackgroundResource(R.drawable.phone_usage_medium_round_corner);
			} else {
				tvPhoneUsageMinutes.setText(getString(R.string.trips_history_dangerous_phone_usage_status_text));
				llUsage.setBackgroundResource(R.drawable.phone_usage_high_round_corner);
			}

			ivClose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * It is used for changing setting of person to if he drove or passenger
	 */
	public void toggleDriverPassenger(int driver, int passenger) {
		// Applies one of four 0/1 pairs to the icons, the local flags, lastTripInfo and the list
		// entry at position, which must exist. A driver value of 1 gives ivDriver the inactive
		// image, and a private value of 1 gives ivPassenger the active image. Other values change
		// nothing, and without a network only a toast appears.
		if (AppUtility.isNetworkAvailable(this)) {
			if(driver ==1 && passenger == 1) {
				ivDriver.setImageResource(R.drawable.tripcheck_inactive);
				ivPassenger.setImageResource(R.drawable.tripcheck_active);
				lastTripInfo.setDriver(true);
				lastTripInfo.setPrivate(true);
				LastTrips.lastTripInfoArrayList.get(position).setDriver(true);
				LastTrips.lastTripInfoArrayList.get(position).setPrivate(true);
				isDriver=true;
				isPrivate=true;
				isPrivateClicked = true;
				isPassenger = false;
			}else if(driver ==0 && passenger == 1) {
				ivDriver.setImageResource(R.drawable.tripcheck_active);
				ivPassenger.setImageResource(R.drawable.tripcheck_active);
				lastTripInfo.setDriver(false);
				lastTripInfo.setPrivate(true);
				LastTrips.lastTripInfoArrayList.get(position).setDriver(false);
				LastTrips.lastTripInfoArrayList.get(position).setPrivate(true);
				isDriver=false;
				isPassenger = true;
				isPrivate=true;
				isPrivateClicked = true;
				isImageClicked = true;
			} else if(driver ==1 && passenger == 0) {
				ivDriver.setImageResource(R.drawable.tripcheck_inactive);
				ivPassenger.setImageResource(R.drawable.tripcheck_inactive);
				lastTripInfo.setDriver(true);
				lastTripInfo.setPrivate(false);
				LastTrips.lastTripInfoArrayList.get(position).setDriver(true);
				LastTrips.lastTripInfoArrayList.get(position).setPrivate(false);
				isDriver=true;
				isPrivate=false;
				isPrivateClicked = false;
				isPassenger = false;
			} else if(driver ==0 && passenger == 0) {
				ivDriver.setImageResource(R.drawable.tripcheck_active);
				ivPassenger.setImageResource(R.drawable.tripcheck_inactive);
				lastTripInfo.setDriver(false);
				lastTripInfo.setPrivate(false);
				LastTrips.lastTripInfoArrayList.get(position).setDriver(false);
				LastTrips.lastTripInfoArrayList.get(position).setPrivate(false);
				isPrivate=false;
				isDriver=false;
				isPrivateClicked = false;
				isPassenger = true;
				isImageClicked = true;
			}

		} else {
			AppUtility.showToast(this, getResources().getString(R.string.general_internet_not_available_text));
		}
	}

	/**
	 * Same as toggleDriverPassenger except that isImageClicked is left alone. DriverUpdateCallback
	 * calls it once the server accepts the new pair.
	 */
	public void toggleDriverPassengerAPIResp(int driver, int passenger) {
		if (AppUtility.isNetworkAvailable(this)) {
			if(driver ==1 && passenger == 1) {
				ivDriver.setImageResource(R.drawable.tripcheck_inactive);
				ivPassenger.setImageResource(R.drawable.tripcheck_active);
				lastTripInfo.setDriver(true);
				lastTripInfo.setPrivate(true);
				LastTrips.lastTripInfoArrayList.get(position).setDriver(true);
				LastTrips.lastTripInfoArrayList.get(position).setPrivate(true);
				isDriver=true;
				isPrivate=true;
				isPrivateClicked = true;
				isPassenger = false;
			}else if(driver ==0 && passenger == 1) {
				ivDriver.setImageResource(R.drawable.tripcheck_active);
				ivPassenger.setImageResource(R.drawable.tripcheck_active);
				lastTripInfo.setDriver(false);
				lastTripInfo.setPrivate(true);
				LastTrips.lastTripInfoArrayList.get(position).setDriver(false);
				LastTrips.lastTripInfoArrayList.get(position).setPrivate(true);
				isDriver=false;
				isPrivate=true;
				isPassenger = true;
				isPrivateClicked = true;
			} else if(driver ==1 && passenger == 0) {
				ivDriver.setImageResource(R.drawable.tripcheck_inactive);
				ivPassenger.setImageResource(R.drawable.tripcheck_inactive);
				lastTripInfo.setDriver(true);
				lastTripInfo.setPrivate(false);
				LastTrips.lastTripInfoArrayList.get(position).setDriver(true);
				LastTrips.lastTripInfoArrayList.get(position).setPrivate(false);
				isDriver=true;
				isPrivate=false;
				isPrivateClicked = false;
				isPassenger = false;
			} else if(driver ==0 && passenger == 0) {
				ivDriver.setImageResource(R.drawable.tripcheck_active);
				ivPassenger.setImageResource(R.drawable.tripcheck_inactive);
				lastTripInfo.setDriver(false);
				lastTripInfo.setPrivate(false);
				LastTrips.lastTripInfoArrayList.get(position).setDriver(false);
				LastTrips.lastTripInfoArrayList.get(position).setPrivate(false);
				isPrivate=false;
				isDriver=false;
				isPrivateClicked = false;
				isPassenger = true;
			}

		} else {
			AppUtility.showToast(this, getResources().getString(R.string.general_internet_not_available_text));
		}
	}

	/**
	 * This method updates driver/passenger status on server
	 * @param driver: If driver=true simply pass 1 from caller method
	 *               else pass 0
	 * @param passenger : If private is true simply pass 1 from caller method
	 *                    else pass 0
	 */
	public void updateDriverPassenger(int driver, int passenger) {
		// Sends the user id, trip id, both flags and today's date as yyyy-MM-dd in a JSON body,
		// with a loading indicator. The screen isn't changed here; DriverUpdateCallback applies
		// the pair on success or offers a retry on failure.
		if (AppUtility.isNetworkAvailable(this)) {
			JSONObject jsonObject = null;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			String currentDateTimeString = sdf.format(Calendar.getInstance()
					.getTime());
			jsonObject = new JSONObject();
			try {
				jsonObject.put("userId", String.valueOf(AppState.userInfo.getId()));
				jsonObject.put("tripId", lastTripInfo.getId());
				jsonObject.put("isDriver", driver);
				jsonObject.put("isPrivate", passenger);
				jsonObject.put("currentdate", currentDateTimeString);
				jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.e("DRIVER_UPDATE = ",jsonObject.toString());
			ApiRequestUtility apiRequestUtility = new ApiRequestUtility(this);
			apiRequestUtility.requestWithLoading(ServiceUrls.driverPassengerStatusUrl,jsonObject.toString(),null,new DriverUpdateCallback(this,driver,passenger),true);
		} else {
			AppUtility.showToast(this, getResources().getString(R.string.general_internet_not_available_text));
		}
	}

	public void addDummyCluster() {
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Trip details are requested only after the map is set up, since setScreen draws on mMap.
		boolean check = initMap(googleMap);
		if (check)
			getTripDetails();

	}

	/**
	 * Each tap on an event marker replaces the previous transparent marker with a new one, which is
	 * removed when any filter tile is tapped.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		// A tapped event marker is covered by a transparent marker with the same snippet and
		// position, and that marker's window is shown, so the adapter treats it as an event. Other
		// markers show their own window in every branch. Returning true skips the map's default
		// camera move and window.
		if (marker.getSnippet() != null) {

			MarkerOptions options = new MarkerOptions().snippet(marker.getSnippet())
					.position(marker.getPosition())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.transparent));

			if (tappedEventMarker != null)
				tappedEventMarker.remove();
			Marker m = mMap.addMarker(options);
			tappedEventMarker = m;
			m.showInfoWindow();

		} else {

			ArrayList<LatLonInfo> latLngs = lastTripInfo.getTripDetailsInfo().getLatLngs();
			if (marker.getPosition().longitude == latLngs.get(0).lon) {
				marker.showInfoWindow();
			}
			else if (marker.getPosition().longitude == latLngs.get(latLngs.size() - 1).lon) {
				marker.showInfoWindow();
			} else {
				marker.showInfoWindow();
			}
		}

		return true;
	}

	@Override
	public void onUserdisable(String message, String ntType, String subUserId)
	{
		// Only type "16" is handled; other types are ignored.
		if(ntType.equals("16"))
		{
			ApplicationClass.setIsUserDisabled(false);
			ApplicationClass.setnTtype("");
			AppUtility.handleUserDisabled(LastTripDetails.this);
		}
	}

	/**
	 * Removes all markers from screen related to particular event
	 * 
	 * @param eventType type of the event whose markers are removed
	 */
	public void removeMarkersForEvent(int eventType) {

		// A type outside 1, 2, 3, 4 and 6 leaves markers null, so the size call below throws
		// NullPointerException. Markers are removed from the map first, then the matching list is
		// emptied, so a later add starts from an empty list.
		ArrayList<Marker> markers = null;
		if (eventType == 3) {
			markers = rapidAccMarkers;
		} else if (eventType == 1) {
			markers = dangMnvrMarkers;
		} else if (eventType == 2) {
			markers = hardbreakMarkers;
		} else if (eventType == 4) {
			markers = speedLimitMarkers;
		} else if (eventType == 6) {
			markers = phoneUsageMarkers;
		}
		for (int i = 0; i < markers.size(); i++) {
			markers.get(i).remove();
		}
		if (eventType == 3) {
			rapidAccMarkers.clear();
		} else if (eventType == 1) {
			dangMnvrMarkers.clear();
		} else if (eventType == 2) {
			hardbreakMarkers.clear();
		} else if (eventType == 4) {
			speedLimitMarkers.clear();
		} else if (eventType == 6) {
			phoneUsageMarkers.clear();
		}
	}
}
