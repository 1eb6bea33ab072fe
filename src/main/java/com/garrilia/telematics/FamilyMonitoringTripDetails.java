/*
 * Shows one recorded trip on a Google map: the trip and user id come from the launching intent,
 * the map is requested asynchronously, and only once it is ready are the trip details fetched from
 * the server. A successful response is parsed into lastTripInfo and setScreen draws the path, the
 * event pins and their counts; a failed or empty response centres the map on the user's home area
 * or device location instead. Event markers store their event's list index in the snippet, which
 * the info window adapter and onMarkerClick use to tell them apart from path markers. The filter
 * tiles share per-type marker lists and shown flags: event types are removed and re-added, while
 * phone usage pins are only hidden and shown.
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
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.example.pathtrack.AppConstants;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.AppState;
import app.api.ServiceUrls;

import app.telematics.json.TripDetailsParser;

import callbacks.ResponseCallback;
import geo.PolylineDecoder;

/**
 * The activity is its own tile click listener, marker click listener and map-ready callback, so
 * every tap and the map handoff arrive in the methods below.
 */
public class FamilyMonitoringTripDetails extends FragmentActivity implements OnClickListener,
														 OnMarkerClickListener, OnMapReadyCallback{
	CardView cvUsageDetails;
	TextView ivClose, tvDnMvrEventCount, tvDate, tvRapidAccEventCount,tvHardBreakEventCount,
			 tvTime, tvSpeedVoilEventCount, tvViewDetail,
			tvPhoneUsage, tvPhoneUsageCount;
	RelativeLayout  rlPhoneUsage, llDangMnvr, llHardbreak, llRapidAcc, llSpeedLimit, rlPhoneUsageLayout;
	ImageView ivDangerous, ivRapidacc, ivHardbreak, ivPhoneUsage,ivSpeedvio;
    GoogleMap mMap;
	/**
	 * Stays null unless drawPath decodes a non-empty geometry; the info window adapter checks for
	 * null to decide whether the last geofence location can count as the trip start.
	 */
	List<LatLng> missedLatLngs;
	Context context;
	/**
	 * Last event marker whose info window was built, so closeInfoWindowIfOpened can hide it.
	 */
	Marker currentMarkerInfoVisible;
	/**
	 * The transparent marker added by onMarkerClick to host an event info window; at most one
	 * exists at a time because each new tap removes the previous one.
	 */
	Marker tappedEventMarker;
	LastTripInfo lastTripInfo;
	/**
	 * One list per event type: rapidAcc holds type 3, dangMnvr type 1, hardbreak type 2 and
	 * speedLimit type 4, while phoneUsageMarkers holds both the activity-change pins from drawPath
	 * and the app usage pins. setEventsCount reads the first four sizes as badge counts.
	 */
	ArrayList<Marker> rapidAccMarkers = new ArrayList<Marker>(), hardbreakMarkers = new ArrayList<Marker>()
			, dangMnvrMarkers = new ArrayList<Marker>(), speedLimitMarkers = new ArrayList<Marker>()
			, phoneUsageMarkers = new ArrayList<Marker>();
			
	/**
	 * All start true because setScreen puts every marker on the map; each is flipped by its tile
	 * in onClick, and the tile alpha follows it.
	 */
	boolean isDangrMnvrEventShown = true, isPhoneUsageEventsShown = true
			,isHardBreakEventShown=true, isRapidAccEventShown=true,
			isSpeedLimitEventShown=true;
    /**
     * Sent as the userId request parameter; stays 0 when the intent has no "userId" extra.
     */
    int userId = 0;

    /**
     * Draws the recorded path, start and stop pins, optional activity-change pins and a grey
     * connector for the missing part of the trip, then fits the camera to every drawn point. Reads
     * lastTripInfo.getTripDetailsInfo(), so it must only run after the trip response has been
     * parsed.
     */
    private void drawPath() {
        Marker startLocMarker = null;
        PolylineOptions lineOptions = new PolylineOptions().
                width(AppConstants.pathWidth).color(AppConstants.pathColor);
        ArrayList<LatLonInfo> latLngsList = lastTripInfo.getTripDetailsInfo().getLatLngs();
        LatLonInfo previousLocation = null;
        int previousActivityType = 0;
        boolean appUsageDataFound = false;
        for (int i = 0; i < latLngsList.size(); i++) {
            LatLonInfo latLngNode = latLngsList.get(i);
            // The first point gets the start pin and the last gets the stop pin; with a single
            // point both pins sit at the same position. The start marker is kept so it can be
            // moved onto the missing-path start further down.
            if (i == 0) {//Start loc marker
                MarkerOptions startLocMarkerOptions = new MarkerOptions().title(getString(R.string.trips_history_start_location_text)).position(new LatLng(latLngNode.lat, latLngNode.lon))
                        .draggable(false).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.trip_start_pin));
                startLocMarker = mMap.addMarker(startLocMarkerOptions);
            }
            if (i == latLngsList.size() - 1) {//Stop loc marker
                MarkerOptions stopLocMarkerOptions = new MarkerOptions().title(getString(R.string.trips_history_end_location_text)).position(new LatLng(latLngNode.lat, latLngNode.lon))
                        .draggable(false).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.trip_stop_pin));
                mMap.addMarker(stopLocMarkerOptions);
            }
            // Only the first usage bean decides the mode. If it has a real latitude, per-point
            // activity pins are skipped and the usage beans are drawn as markers at the end; if
            // its latitude is empty or "null", a pin is placed wherever the point's activity
            // changes. With no usage beans at all, neither kind of phone usage pin is drawn.
            ArrayList<ApplicationUsageBean> usageBeanArrayList = lastTripInfo.getTripDetailsInfo().getApplicationUsageBeanArrayList();
            if (usageBeanArrayList != null && usageBeanArrayList.size() > 0) {
                String usageLat = usageBeanArrayList.get( 0 ).getLatitude();
                if (!usageLat.equals( "" ) && !usageLat.equals( "null" )) {
                    appUsageDataFound = true;
                } else {
                    int currentActivityType = latLngNode.getActivity();
                    if (previousLocation != null) {
                        // A pin is added only when the activity differs from the previous point's
                        // and is non-zero. Example: activities 0, 0, 1, 1, 3 give pins at the
                        // third point (1) and the fifth point (3). The first point has no
                        // predecessor, so the else branch pins it whenever its activity is
                        // non-zero.
                        if (previousActivityType != currentActivityType) {
                            if (currentActivityType != 0) {
                                // The title is just the activity number, a single comma field, so
                                // the info window adapter shows it through its short plain-window
                                // branch.
                                MarkerOptions phoneUsageMarkerOptions = new MarkerOptions().title("" + currentActivityType).position(new LatLng(latLngNode.lat, latLngNode.lon))
                                        .draggable( false ).icon( BitmapDescriptorFactory
                                                .fromResource( R.drawable.speed_usage_pin ) );
                                phoneUsageMarkers.add( mMap.addMarker( phoneUsageMarkerOptions ) );
                            }
                        }
                    } else {
                        if (currentActivityType != 0) {
                            MarkerOptions phoneUsageMarkerOptions = new MarkerOptions().title( "" + currentActivityType ).position( new LatLng( latLngNode.lat, latLngNode.lon ) )
                                    .draggable( false ).icon( BitmapDescriptorFactory
                                            .fromResource( R.drawable.speed_usage_pin ) );
                            phoneUsageMarkers.add( mMap.addMarker( phoneUsageMarkerOptions ) );
                        }
                    }
                    // Previous activity and location advance only in the activity-pin mode, since
                    // this block sits inside the else branch.
                    previousActivityType = latLngNode.getActivity();
                    previousLocation = latLngNode;
                }
            }
            // Every path point joins the polyline whichever pin mode applies.
            lineOptions.add(latLngsList.get(i).getLatLng());
        }
        mMap.addPolyline(lineOptions);
        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
        // The bounds start with every recorded point; any missing-path points are added below so
        // the camera frames both lines.
        for (int i = 0; i < latLngsList.size(); i++) {
            boundBuilder.include(latLngsList.get(i).getLatLng());
        }
        //Draw missing path
        String encodedGeom = lastTripInfo.getTripDetailsInfo().getGeometry();
        if (encodedGeom != null && !encodedGeom.isEmpty()) {
            // The start marker's position is appended so the grey line runs from the decoded
            // points up to where the recorded path begins.
            missedLatLngs = PolylineDecoder.decode(encodedGeom);
            if (startLocMarker != null) missedLatLngs.add(startLocMarker.getPosition());

            PolylineOptions lineOptions2 = new PolylineOptions().
                    width(AppConstants.pathWidth).color(ContextCompat.getColor(context, R.color.missed_path_grey));
            lineOptions2.addAll(missedLatLngs);
            //Draw line
            mMap.addPolyline(lineOptions2);

            // The start pin then moves to the first decoded point, so the pin marks where the
            // whole trip began. The info window adapter recognises this position as the start as
            // well.
            if (startLocMarker != null) startLocMarker.setPosition(missedLatLngs.get(0));
            for (LatLng latLng : missedLatLngs) boundBuilder.include(latLng);
        } else {
            // With no encoded geometry, a straight grey segment joins the last geofence location
            // to the recorded start, and the start pin moves to that location. With neither
            // geometry nor geofence location, no grey line is drawn.
            LatLng lastLatLngOnGeofence = lastTripInfo.getTripDetailsInfo().getLastGeofenceLocation();
            if (lastLatLngOnGeofence != null) {
                PolylineOptions lineOptions2 = new PolylineOptions().
                        width(AppConstants.pathWidth).color(ContextCompat.getColor(context, R.color.missed_path_grey));
                lineOptions2.add(lastLatLngOnGeofence);
                if (startLocMarker != null) lineOptions2.add(startLocMarker.getPosition());
                //Draw line
                mMap.addPolyline(lineOptions2);

                if (startLocMarker != null) startLocMarker.setPosition(lastLatLngOnGeofence);
                boundBuilder.include(lastLatLngOnGeofence);
            }
        }
        // LatLngBounds.Builder.build() throws when no point was included, for example with an
        // empty path and no fallback geometry. The app usage markers are drawn after the try, so
        // such an exception does not leave them undrawn.
        try {
            //Move map to current bounds
            LatLngBounds tempBound = boundBuilder.build();
            // Fits all included points with 100 pixels of padding.
            CameraUpdate bounds = CameraUpdateFactory.newLatLngBounds(tempBound, 100);
            mMap.animateCamera(bounds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs only in the mode where the first usage bean carried a latitude; in the other mode
        // the activity-change pins already stand for phone usage.
        if(appUsageDataFound){
            drawAppUsageCoordinates();
        }
    }
    /**
     * Installs the map settings and the info window builder, then hands the map to mMap. Returns
     * true when a map was given and false for null, in which case mMap stays unset.
     */
    private boolean initMap(GoogleMap googleMap) {
        if (googleMap!=null) {
            mMap=googleMap;
            // This first adapter is replaced by the setInfoWindowAdapter call below, which is the
            // one in effect.
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                public View getInfoContents(Marker marker) {

                    return null;
                }

                public View getInfoWindow(Marker marker) {

                    return null;
                }

            });

            // Hides the toolbar and the my-location button and turns off the my-location layer, so
            // only trip content responds to touches.
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.setMyLocationEnabled(false);
            // Fixed wide view at zoom 3, shown until drawPath or the fallback in
            // handleTripDataUnavailability moves the camera.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.573593, -103.629581), 3));
            // Event markers have a non-null snippet, and onMarkerClick uses it to decide how each
            // tap is handled.
            mMap.setOnMarkerClickListener(this); // marker clk
            // This adapter builds the event and path info windows. Event markers are told apart
            // from plain path markers by whether marker.getSnippet() is null.
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }

                // Returning a view here makes the map use it as the whole window, so
                // getInfoContents is not consulted for these markers.
                public View getInfoWindow(Marker marker) {
                    // The default unit label is miles per hour; each speed below is replaced with
                    // a km value and the metric label when AppState.isMetric is set.
                    String speedUnit=getString(R.string.trips_history_mph_units_label);
                    if(marker.getSnippet()!=null) {
                        currentMarkerInfoVisible=marker;
                        // Whatever marker.getSnippet() returns must parse as an int and be a valid position
                        // in getEventInfoArrayList(). addMarker stores the event's list index for
                        // exactly this lookup, so the event list must not be reordered or filtered
                        // while its markers are on the map.
                        int index=Integer.parseInt(marker.getSnippet());
                        EventInfo eventInfoObj=lastTripInfo.getTripDetailsInfo().getEventInfoArrayList().get(index);
                        //Format date and time first
                        View v=getLayoutInflater().inflate(R.layout.info_window_layout, null);
                        TextView tvDate=(TextView)v.findViewById(R.id.tvEventDate);
                        TextView tvTime=(TextView)v.findViewById(R.id.tvEventTime);
                        TextView tvActivityLabel1=(TextView)v.findViewById(R.id.tvActivityLabel1);
                        TextView tvActivityValue1=(TextView)v.findViewById(R.id.tvActivityValue1);
                        TextView tvActivityLabel2=(TextView)v.findViewById(R.id.tvActivityLabel2);
                        TextView tvActivityValue2=(TextView)v.findViewById(R.id.tvActivityValue2);
                        ImageView ivPin=(ImageView)v.findViewById(R.id.ivPin);
                        ivPin.setVisibility(View.VISIBLE);

                        // Dates come as UTC-style ISO strings with milliseconds. Here they render
                        // like "05 Mar,2024", while the phone usage layout below uses "Mar 05,
                        // 2024".
                        tvDate.setText(AppUtility.convertDateFormat(eventInfoObj.getDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM,yyyy"));
                        tvTime.setText(AppUtility.convertDateFormat(eventInfoObj.getDate(),  "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm:ss aa"));

                        if(Integer.parseInt(eventInfoObj.getEventType())==3) {
                            v=getLayoutInflater().inflate(R.layout.phone_usage_pin_layout, null);
                            TextView tvDate1=(TextView)v.findViewById(R.id.tvEventDate);
                            TextView tvTime1=(TextView)v.findViewById(R.id.tvEventTime);

                            ivPin=(ImageView)v.findViewById(R.id.ivPin);
                            ivPin.setVisibility(View.VISIBLE);

                            tvDate1.setText(AppUtility.convertDateFormat(eventInfoObj.getDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy"));
                            tvTime1.setText(AppUtility.convertDateFormat(eventInfoObj.getDate(),  "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm:ss aa"));

                            tvActivityLabel1=(TextView)v.findViewById(R.id.tvActivityLabel1);
                            tvActivityValue1=(TextView)v.findViewById(R.id.tvActivityValue1);
                            tvActivityLabel2=(TextView)v.findViewById(R.id.tvActivityLabel2);
                            tvActivityValue2=(TextView)v.findViewById(R.id.tvActivityValue2);
                            TextView tvActivityLabel3=(TextView)v.findViewById(R.id.tvActivityLabel3);
                            TextView tvActivityValue3=(TextView)v.findViewById(R.id.tvActivityValue3);
                            RelativeLayout rlAppnamesUsed=(RelativeLayout)v.findViewById(R.id.rlAppnamesUsed);
                            //add trip duration label and data
                            tvActivityLabel3.setText(getString(R.string.trips_history_trip_duration_label));
                            // Duration is rounded to whole seconds with a floor of 1, so 0.4 shows
                            // "1 s" and 2.5 shows "3 s".
                            int secondsTaken=(int) Math.round(eventInfoObj.getTimeTakenForEvent());
                            if(secondsTaken<1) secondsTaken=1;
                            tvActivityValue3.setText(secondsTaken+" s");
                            rlAppnamesUsed.setVisibility(View.GONE);

                            tvActivityLabel1.setText(getString(R.string.last_trip_details_before_accel_label));
                            // A pre-event speed of -1 is shown as "N/A" rather than converted.
                            if (eventInfoObj.getSpeedPreEvent() == -1.00) {
                                tvActivityValue1.setText("N/A");
                            } else {
                                // The int cast truncates, so 45.9 mph shows as "45"; the metric
                                // branch overwrites the text with the milesToKm result.
                                tvActivityValue1.setText((int)eventInfoObj.getSpeedPreEvent()+" "+speedUnit);
                                if(AppState.isMetric) {
                                    tvActivityValue1.setText(AppUtility.milesToKm(eventInfoObj.getSpeedPreEvent())+" "+getString(R.string.Unit_setting_Speed));
                                }
                            }

                            tvActivityLabel2.setText(getString(R.string.last_trip_details_after_accel_label));
                            tvActivityValue2.setText((int) eventInfoObj.getCurrentSped() + " "+speedUnit);
                            if(AppState.isMetric) {
                                tvActivityValue2.setText(AppUtility.milesToKm(eventInfoObj.getCurrentSped()) + " " + getString(R.string.Unit_setting_Speed));
                            }


                            ivPin.setImageResource(R.drawable.rapid_accelaration_pin);
                        } else if(Integer.parseInt(eventInfoObj.getEventType())==1) {
                            tvActivityLabel1.setText(getString(R.string.last_trip_details_turn_angle_label));
                            if (eventInfoObj.getTurnAngle() == -1.00) {
                                tvActivityValue1.setText("N/A");
                            } else {
                                // Angle is rounded to two decimals and formatted with a degree
                                // sign, for example 37.456 becomes "37.46°".
                                tvActivityValue1.setText(AppUtility.formatTo2DecimalString(AppUtility.roundTo2Decimals(eventInfoObj.getTurnAngle()))+"°");
                            }

                            tvActivityLabel2.setText(getString(R.string.last_trip_details_speed_label));
                            tvActivityValue2.setText((int) eventInfoObj.getCurrentSped() + " "+speedUnit);
                            if(AppState.isMetric) {
                                tvActivityValue2.setText(AppUtility.milesToKm(eventInfoObj.getCurrentSped()) + " " + getString(R.string.Unit_setting_Speed));
                            }


                            ivPin.setImageResource(R.drawable.unsafe_turning_pin);

                        } else if(Integer.parseInt(eventInfoObj.getEventType())==2) {
                            v=getLayoutInflater().inflate(R.layout.phone_usage_pin_layout, null);
                            TextView tvDate1=(TextView)v.findViewById(R.id.tvEventDate);
                            TextView tvTime1=(TextView)v.findViewById(R.id.tvEventTime);

                            ivPin=(ImageView)v.findViewById(R.id.ivPin);
                            ivPin.setVisibility(View.VISIBLE);

                            tvDate1.setText(AppUtility.convertDateFormat(eventInfoObj.getDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy"));
                            tvTime1.setText(AppUtility.convertDateFormat(eventInfoObj.getDate(),  "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm:ss aa"));

                            tvActivityLabel1=(TextView)v.findViewById(R.id.tvActivityLabel1);
                            tvActivityValue1=(TextView)v.findViewById(R.id.tvActivityValue1);
                            tvActivityLabel2=(TextView)v.findViewById(R.id.tvActivityLabel2);
                            tvActivityValue2=(TextView)v.findViewById(R.id.tvActivityValue2);

                            TextView tvActivityLabel3=(TextView)v.findViewById(R.id.tvActivityLabel3);
                            TextView tvActivityValue3=(TextView)v.findViewById(R.id.tvActivityValue3);
                            RelativeLayout rlAppnamesUsed=(RelativeLayout)v.findViewById(R.id.rlAppnamesUsed);
                            //add trip duration label and data
                            tvActivityLabel3.setText(getString(R.string.trips_history_trip_duration_label));
                            // Same duration rule as the type 3 branch: rounded, with 1 second as
                            // the minimum.
                            int secondsTaken=(int)Math.round((eventInfoObj.getTimeTakenForEvent()));
                            if(secondsTaken<1) secondsTaken=1;
                            tvActivityValue3.setText(secondsTaken+" s");
                            rlAppnamesUsed.setVisibility(View.GONE);

                            tvActivityLabel1.setText(getString(R.string.last_trip_details_before_brake_label));
                            if (eventInfoObj.getSpeedPreEvent() == -1) {
                                tvActivityValue1.setText("N/A");
                            } else {
                                tvActivityValue1.setText((int) eventInfoObj.getSpeedPreEvent()+ " "+speedUnit);
                                if(AppState.isMetric) {
                                    tvActivityValue1.setText(AppUtility.milesToKm(eventInfoObj.getSpeedPreEvent())+" "+getString(R.string.Unit_setting_Speed));
                                }
                            }

                            tvActivityLabel2.setText(getString(R.string.last_trip_details_after_brake_label));
                            tvActivityValue2.setText((int) eventInfoObj.getCurrentSped() + " "+speedUnit);
                            if(AppState.isMetric) {
                                tvActivityValue2.setText(AppUtility.milesToKm(eventInfoObj.getCurrentSped()) + " " + getString(R.string.Unit_setting_Speed));
                            }



                            ivPin.setImageResource(R.drawable.hard_braking_pin);
                        } else if(Integer.parseInt(eventInfoObj.getEventType())==4) {
                            tvActivityLabel1.setText(getString(R.string.last_trip_details_actual_speed_label));
                            tvActivityValue1.setText((int)eventInfoObj.getCurrentSped()+ " "+speedUnit);
                            if(AppState.isMetric) {
                                tvActivityValue1.setText(AppUtility.milesToKm(eventInfoObj.getCurrentSped()) + " " + getString(R.string.Unit_setting_Speed));
                            }


                            tvActivityLabel2.setText(getString(R.string.last_trip_details_posted_speed_label));
							// A value of 1 appends " (Default)" to the posted limit; -1 and every
							// other value show the plain limit, so those two branches produce the
							// same text.
							int isDefault=eventInfoObj.isDefaultSpeedLimit;

							if (isDefault==-1){
                                tvActivityValue2.setText((int) eventInfoObj.getSpedLimit()+ " "+speedUnit);
                                if(AppState.isMetric) {
                                tvActivityValue2.setText(AppUtility.milesToKm(eventInfoObj.getSpedLimit())+" "+getString(R.string.Unit_setting_Speed));
                             }


							}else if(isDefault==1){
                                tvActivityValue2.setText((int) eventInfoObj.getSpedLimit()+ " "+speedUnit+" (Default)");
                                if(AppState.isMetric){
                                    tvActivityValue2.setText(AppUtility.milesToKm(eventInfoObj.getSpedLimit())+" "+getString(R.string.Unit_setting_Speed)+" (Default)");

                                }
							}else{

                                tvActivityValue2.setText((int) eventInfoObj.getSpedLimit()+ " "+speedUnit);
                                if(AppState.isMetric) {
                                    tvActivityValue2.setText(AppUtility.milesToKm(eventInfoObj.getSpedLimit()) + " " + getString(R.string.Unit_setting_Speed));
                             }

							}





                            ivPin.setImageResource(R.drawable.speeding_pin);
                        }
                        return v;
                    } else { //it is a simple path marker
                        // Markers without a snippet are path markers: start, stop, activity-change
                        // pins and app usage pins all use this plain layout or the usage layout
                        // below.
                        View view = getLayoutInflater().inflate(R.layout.info_window_white, null);
                        TextView tvText=(TextView)view.findViewById(R.id.tvText);
                        TextView tvTime=(TextView)view.findViewById(R.id.tvTime);
                        ArrayList <LatLonInfo>latLonInfoList =lastTripInfo.getTripDetailsInfo().getLatLngs();
                        // Start and end are recognised by longitude alone. Any marker whose
                        // longitude equals the first path point, the first decoded missed
                        // point, or the last geofence location when nothing was decoded, is
                        // treated as the start. The start marker may have been moved onto
                        // either of those points in drawPath, which is why they are checked as
                        // well.
                        LatLng lastLatLngOnGeofence = lastTripInfo.getTripDetailsInfo().getLastGeofenceLocation();
                        if(marker.getPosition().longitude==latLonInfoList.get(0).lon ||
                                (missedLatLngs!=null && missedLatLngs.size()>0 && missedLatLngs.get(0).longitude==marker.getPosition().longitude) ||
                                (missedLatLngs==null && lastLatLngOnGeofence!=null && lastLatLngOnGeofence.longitude==marker.getPosition().longitude)){//Start marker
                            String timeTxt=AppUtility.convertDateFormat(lastTripInfo.getStartDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm a");
                            tvText.setText(getString(R.string.trips_history_start_location_text));
                            tvTime.setText(timeTxt);
                        }else if(marker.getPosition().longitude==latLonInfoList.get(latLonInfoList.size()-1).lon){//Last marker

                            String timeTxt=AppUtility.convertDateFormat(lastTripInfo.getEndDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm a");
                            tvText.setText(getString(R.string.trips_history_end_location_text));
                            tvTime.setText(timeTxt);
                        } else { //middle marker
                            String snippet = marker.getTitle();
                            // The string from marker.getTitle() is split on commas. Field 0 is the
                            // activity or app name, 1 is a duration parsed as a Double, and 2 is
                            // the timestamp; all three are needed for the full window, and a title
                            // with fewer fields only shows field 0 in the plain window. Field 3
                            // (distance text) and field 4 (app names) are optional. A comma inside
                            // any field shifts every later field.
                            String[] typeDurationDate = snippet.split(",");
                            // Activity-change pins from drawPath carry a one-field title and
                            // always end here: "1" shows the calling text, "3" the app interaction
                            // text, and anything else shows the raw title. The plain white view is
                            // returned with an empty time.
                            if (typeDurationDate.length < 3) {
                                tvText.setText( typeDurationDate[0].equalsIgnoreCase( "1" ) ? getString( R.string.calling )
                                        : typeDurationDate[0].equalsIgnoreCase( "3" ) ? getString( R.string.app_interaction ) : snippet );
                                tvTime.setText( "" );
                                return view;
                            }
                            View v = getLayoutInflater().inflate(R.layout.phone_usage_pin_layout, null);
                            TextView tvEventDate = (TextView) v.findViewById(R.id.tvEventDate);
                            TextView tvEventTime = (TextView) v.findViewById(R.id.tvEventTime);
                            TextView tvLabel = (TextView) v.findViewById(R.id.tvActivityLabel1);
                            TextView tvType = (TextView) v.findViewById(R.id.tvActivityValue1);
                            TextView tvLabel1 = (TextView) v.findViewById(R.id.tvActivityLabel2);
                            TextView tvDuration = (TextView) v.findViewById(R.id.tvActivityValue2);

                            TextView tvLabel2 = (TextView) v.findViewById(R.id.tvActivityLabel3);
                            TextView tvDuration2 = (TextView) v.findViewById(R.id.tvActivityValue3);

                            RelativeLayout rlAppnamesUsed = (RelativeLayout) v.findViewById(R.id.rlAppnamesUsed);
                            TextView tvAppNames = (TextView) v.findViewById(R.id.tvAppNamesData);
                            TextView tvAppLabel = (TextView) v.findViewById(R.id.tvAppNamesLabel);
                            ImageView ivPin = (ImageView) v.findViewById(R.id.ivPin);
                            ivPin.setVisibility(View.GONE);

                            // Field 2 is the usage start time, shown as date and time in the same
                            // pattern as the event windows.
                            tvEventDate.setText(AppUtility.convertDateFormat(typeDurationDate[2], "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy"));
                            tvEventTime.setText(AppUtility.convertDateFormat(typeDurationDate[2], "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm:ss a"));

                            tvLabel.setText(getString(R.string.last_trip_details_activity_type));
                            tvLabel1.setText(getString(R.string.last_trip_details_activity_duration));
                            tvAppLabel.setText(getString(R.string.phone_usage_pin_apps_used_label)+": ");
                            // Missing field 3 shows "N/A" in the third row; missing or empty field
                            // 4 hides the apps-used row.
                            String tripDurationTxt = (typeDurationDate.length >= 4)?
                                    typeDurationDate[3]:"N/A";
                            String appNamesUsed = (typeDurationDate.length >= 5)?
                                    typeDurationDate[4]:"";
                            if (!appNamesUsed.isEmpty()) {
                                // drawAppUsageCoordinates joins app names with "&&" because commas
                                // separate title fields; here they become readable, so "A&&B"
                                // shows as "A, B".
                                appNamesUsed = appNamesUsed.replace( "&&",", " );
                                rlAppnamesUsed.setVisibility( View.VISIBLE );
                                tvAppNames.setText( appNamesUsed );
                                tvDuration2.setText( tripDurationTxt );
                            } else {
                                rlAppnamesUsed.setVisibility( View.GONE );
                                tvDuration2.setText( tripDurationTxt );
                            }
                            // Field 1 must be numeric text, since new Double throws
                            // NumberFormatException otherwise.
                            String duration = AppUtility.formatDurationMinutes( new Double( typeDurationDate[1] ) );
                            tvDuration.setText( duration );
                            if (typeDurationDate[0].equalsIgnoreCase( "1" )) {
                                tvType.setText( getString( R.string.calling ) );
                            } else if (typeDurationDate[0].equalsIgnoreCase( "3" )) {
                                // Uses the setText overload that takes a string resource id; same
                                // visible result as the getString call above.
                                tvType.setText( R.string.app_interaction );
                            } else tvType.setText( typeDurationDate[0] );
                            return v;
                        }
                        return view;
                    }
                }
            });
            // mMap was just assigned a non-null map, so this branch always returns true.
            if(mMap!=null) return true;
        }
        return false;
    }

    /**
     * Sizes a count badge: counts above 99 get the other text size and a 58 by 58 pixel box,
     * smaller counts a 50 by 50 box. The new layout params are fixed pixel sizes, not
     * density-scaled.
     */
    private void setDynamicSize(TextView textview, int message_count)
    {

        if (message_count > 99)
        {
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.notification_red_textsize));
            textview.setLayoutParams(new RelativeLayout.LayoutParams(58, 58));
        }
        else
        {
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.notification_red_textsize_normal));
            textview.setLayoutParams(new RelativeLayout.LayoutParams(50, 50));
        }

        textview.setText(String.valueOf(message_count));
    }

	/**
	 * Adds one event pin to the map and to the given list. Latitude and longitude strings must
	 * parse as doubles, or the NumberFormatException reaches the caller. The snippet is the
	 * event's index in getEventInfoArrayList(), which makes the marker count as an event marker
	 * elsewhere.
	 */
	public void addMarker(ArrayList<Marker > arr, int idOfResource, EventInfo event, int index) {
		double eventLat=Double.parseDouble(event.getLat());
		double eventLng=Double.parseDouble(event.getLon());
		MarkerOptions newMarker = new MarkerOptions().position(new LatLng(eventLat, eventLng))
				.draggable(false).snippet(""+index).icon( BitmapDescriptorFactory.fromResource(idOfResource));
        Marker marker = mMap.addMarker(newMarker);
		marker.setSnippet(""+index);
		arr.add(marker);
	}
    /**
     * Re-adds the pins of one event type after a tile turns it back on. It scans the full event
     * list so each pin gets the same index it had when setScreen first drew it. Any exception,
     * such as a non-numeric event type, stops the loop and is only logged.
     */
    public void addMarkerForEvent(int eventType) {
		try {
			ArrayList<EventInfo> eventInfoArrayList=lastTripInfo.getTripDetailsInfo().getEventInfoArrayList();
			//Make marker and add to map
			for (int i = 0; i < eventInfoArrayList.size(); i++) {
				EventInfo eventInfoObj = eventInfoArrayList.get(i);
				if (Integer.parseInt(eventInfoObj.getEventType()) == eventType) {
					if (Integer.parseInt(eventInfoObj.getEventType()) == 3) {
						addMarker( rapidAccMarkers, R.drawable.rapid_accelaration_pin, eventInfoObj, i );
					} else if (Integer.parseInt( eventInfoObj.getEventType() ) == 1) {
						addMarker( dangMnvrMarkers, R.drawable.unsafe_turning_pin, eventInfoObj, i );
					} else if (Integer.parseInt( eventInfoObj.getEventType() ) == 2) {
						addMarker( hardbreakMarkers, R.drawable.hard_braking_pin, eventInfoObj, i );
					} else if (Integer.parseInt( eventInfoObj.getEventType() ) == 4) {
						addMarker( speedLimitMarkers, R.drawable.speeding_pin, eventInfoObj, i );
					} else if (Integer.parseInt( eventInfoObj.getEventType() ) == 6) {
						// For type 6 the whole app usage set is drawn again, once per matching
						// event, and appended to phoneUsageMarkers.
						drawAppUsageCoordinates();
					}
				}
			}
		} catch (Exception e){
			AppUtility.logDebug( false,this,e.getMessage().toString() );
			Log.e( "addMarkerForEvent", e.toString() );
		}
    }
    public void applyColor(ImageView imageView){
    	// Multiplying by a fixed grey darkens the tile icon in place.
    	imageView.setColorFilter(Color.parseColor("#A5A9AD"), android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Called before any tile toggle so no event window or transparent helper marker is left over
     * markers that are about to be removed. The helper reference is cleared so a later call does
     * not try to remove it again.
     */
    public void closeInfoWindowIfOpened() {
        try {
            if (currentMarkerInfoVisible != null) {
                currentMarkerInfoVisible.hideInfoWindow();
            }
            if (tappedEventMarker != null) {
                tappedEventMarker.remove();
                tappedEventMarker = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds one usage pin per usage bean that has a latitude, each with a comma-joined title the
     * info window adapter splits later. Each call appends new markers to phoneUsageMarkers without
     * clearing what an earlier call added.
     */
    public void drawAppUsageCoordinates(){
        try {
            if (lastTripInfo.getTripDetailsInfo() != null && lastTripInfo.getTripDetailsInfo()
                    .getApplicationUsageBeanArrayList() != null
                    && lastTripInfo.getTripDetailsInfo().getApplicationUsageBeanArrayList().size() > 0) {
                for (ApplicationUsageBean appUsageBean :
                        lastTripInfo.getTripDetailsInfo().getApplicationUsageBeanArrayList()) {
                    // Beans with an empty or "null" latitude are skipped. Any other latitude or
                    // longitude must parse as a double, or the remaining beans are skipped by the
                    // catch below.
                    if (!appUsageBean.getLatitude().equals( "" ) && !appUsageBean.getLatitude().equals( "null" )) {
                        double eventLat = Double.parseDouble( appUsageBean.getLatitude() );
                        double eventLng = Double.parseDouble( appUsageBean.getLongitude() );
                        String usageDetail=appUsageBean.getUsageDetails();
                        String appNamesUsed="";
                        if(usageDetail!=null && !usageDetail.isEmpty() && !usageDetail.equalsIgnoreCase( "null" )) {
                            // Usage details hold one record per line, and the first comma field of
                            // each record is an app name. So "A,10\nB,5" yields "A&&B".
                            String[] usageRecords=usageDetail.split( "\n" );
                            for(int j=0; j<usageRecords.length; j++){
                                String [] singleRecord= usageRecords[j].split( "," );
                                if(appNamesUsed.isEmpty()) appNamesUsed+=singleRecord[0];
                                else appNamesUsed+= "&&"+singleRecord[0];
                            }
                        }
                            String distanceStr="N/A";
                            float distanceCoveredMiles=appUsageBean.getDistanceCovered();
                            // Distance text is shown only for a positive distance, for example
                            // 3.24 miles becomes "3.2" plus the miles label; zero or negative
                            // stays "N/A".
                            if(distanceCoveredMiles>0.0f) {
                                distanceStr=AppUtility.formatTo1DecimalString(distanceCoveredMiles)
                                        +" "+context.getString( R.string.general_units_miles );
                                if(AppState.isMetric) {
                                    // The float goes through its decimal string before widening,
                                    // so 1.1f converts as 1.1 rather than 1.100000023841858. It is
                                    // then converted to km, rounded to two decimals and formatted
                                    // to one.
                                    distanceStr=AppUtility.formatTo1DecimalString(
                                            AppUtility.roundTo2Decimals(
                                                    AppUtility.kmConvert( Double.valueOf(
                                                            distanceCoveredMiles+"" ) ) ) )+" "+
                                            context.getString( R.string.Unit_setting_km );
                                }
                            }
                            // Example title: name "X", duration 120, start time T, distance "3.2
                            // miles", apps "A&&B" give "X,120,T,3.2 miles,A&&B", which the adapter
                            // reads back as fields 0 to 4.
                            MarkerOptions newMarker = new MarkerOptions()
                                    .title( appUsageBean.getApplicationName() + "," + appUsageBean
                                            .getDurarion() + "," + appUsageBean.getStartTime()+
                                            ","+distanceStr+","+appNamesUsed)
                                    .position( new LatLng( eventLat, eventLng ) )
                                    .draggable( false )
                                    .icon( BitmapDescriptorFactory.fromResource( R.drawable.speed_usage_pin ) );
                            phoneUsageMarkers.add( mMap.addMarker( newMarker ) );
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sums the usage durations and divides by the trip time, which is multiplied by 60 and so read
     * as minutes. Example: a time of "10" is 600 s, and durations 30 + 60 = 90 give 15%. Results
     * above 100 are capped, so a zero trip time with some usage, which gives infinity, returns
     * 100. A zero trip time with no usage gives NaN, which passes the cap unchanged.
     */
    public double getPercentageUsage(){
    	double secondsForTrip=Double.parseDouble(lastTripInfo.getTimeTaken())*60;
        ArrayList<ApplicationUsageBean> appNames=lastTripInfo.getTripDetailsInfo().getApplicationUsageBeanArrayList();
        double totalUsage = 0.0;
        if(appNames!=null){
            for(ApplicationUsageBean app: lastTripInfo.getTripDetailsInfo().getApplicationUsageBeanArrayList()){
                totalUsage+=app.getDurarion();
            }
        }
        return ((totalUsage/secondsForTrip)*100)>100?100:(totalUsage/secondsForTrip)*100;
    }
	/**
	 * Requests the trip's full details using the user id, the trip's start and end times and its
	 * id. A success value of "0" counts as no data; any other success parses the response into
	 * lastTripInfo and draws the screen. Failures fall back to centring the map only while the
	 * activity is still open. Without a connection only an error dialog appears, and the map keeps
	 * its initial view.
	 */
	public void getTripDetails() {
		if (AppUtility.isInternetAvailable(this)) {
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("userId", ""+userId);
			requestParams.put("startdatetime", lastTripInfo.getStartDateTime());
			requestParams.put( "enddatetime", lastTripInfo.getEndDateTime() );
			requestParams.put( "tripid", ""+lastTripInfo.getId() );
			new ApiRequestUtility( this ).requestAndReturn( ServiceUrls.usersTripUrl,
					null, requestParams, false, new ResponseCallback() {
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					if (responseInfo.getSuccessValue().equals( "0" )) {
						handleTripDataUnavailability();
					} else {
                         TripDetailsInfo tripDetailsInfo = new TripDetailsParser( FamilyMonitoringTripDetails.this ).
                                parseTripDetails( responseInfo.getResponse() );
						lastTripInfo.setTripDetailsInfo( tripDetailsInfo );
						setScreen();
					}
				}

				@Override
				public void onFailure(ResponseInfo responseInfo) {
					if (!((Activity) context).isFinishing()) {
						handleTripDataUnavailability();
					}
				}
			}, true );
		}
		else {
			AppUtility.showErrorDialog(getResources().getString(R.string.connect_to_internet_msg), this);
		}
	}

	/**
	 * Must run before setDateTime and getTripDetails, since both read lastTripInfo. A missing
	 * "trip" extra leaves it null.
	 */
	public void getTripExtra() {
		Intent intent=getIntent();
		lastTripInfo=(LastTripInfo) intent.getSerializableExtra( "trip" );
		userId = intent.getIntExtra( "userId", 0 );
		setDateTime(); //to set date time
	}

	public void getUsageDetails() {
	}

	/**
	 * Caches every view the tiles and badges use; setClickListeners and setEventsCount rely on
	 * these fields being set.
	 */
	public void getViewId() {
		tvDate=(TextView)findViewById(R.id.tvDate);
		tvTime=(TextView)findViewById(R.id.tvTime);

		cvUsageDetails = (CardView) findViewById(R.id.cvUsageDetails);
		llDangMnvr=(RelativeLayout)findViewById(R.id.llDangMnvr);
		llHardbreak=(RelativeLayout)findViewById(R.id.llHardBrake);
		llRapidAcc=(RelativeLayout)findViewById(R.id.llRapidAcc);
		llSpeedLimit=(RelativeLayout)findViewById(R.id.llSpeedVoilations);

		tvDnMvrEventCount=(TextView)findViewById(R.id.tvDnMvrEventCount);
		tvHardBreakEventCount=(TextView)findViewById(R.id.tvHardBrakeCount);
		tvRapidAccEventCount=(TextView)findViewById(R.id.tvRapidAccEventCount);
		tvSpeedVoilEventCount=(TextView)findViewById(R.id.tvSpeedVoilationEventCount);

		rlPhoneUsage=(RelativeLayout)findViewById(R.id.rlPhoneUsage);
		rlPhoneUsageLayout=(RelativeLayout)findViewById(R.id.rlPhoneUsageLayout);
		ivClose=(TextView)findViewById(R.id.ivClose);
		tvViewDetail=(TextView)findViewById(R.id.tvViewDetail);
		ivPhoneUsage=(ImageView)findViewById(R.id.ivPhoneUsage);
		tvPhoneUsage=(TextView)findViewById(R.id.tvPhoneUsage);
		tvPhoneUsageCount=(TextView)findViewById(R.id.tvPhoneUsageCount);
		
		ivDangerous = (ImageView)findViewById(R.id.iv_dangerous);
		ivRapidacc = (ImageView)findViewById(R.id.iv_rapidacc);
		ivHardbreak = (ImageView)findViewById(R.id.iv_hardbreak);
		ivSpeedvio = (ImageView)findViewById(R.id.iv_speedviolation);
		
		// Every tile icon gets the same grey tint at start.
		applyColor(ivDangerous);
		applyColor(ivRapidacc);
		applyColor(ivHardbreak);
		applyColor(ivSpeedvio);
		applyColor(ivPhoneUsage);
		
	}

	/**
	 * Shows a toast, then tries three places in turn: the geocoded home city and state,
	 * AppState.currentLocation, and the last known GPS fix when location permission is granted.
	 * Each one uses zoom 13. If none is available, the camera stays where it was.
	 */
	public void handleTripDataUnavailability() {
		AppUtility.showToast(context, getResources().getString(R.string.historical_trip_api_fail_msg));
		boolean isCentralized = navigateUserToAddress(AppState.userInfo.getHomecity() + "," + AppState.userInfo.getHomestate());
		if (!isCentralized) {
			if (AppState.currentLocation != null) {
				CameraUpdate location = CameraUpdateFactory.newLatLngZoom(new LatLng( AppState.currentLocation
						.getLatitude(), AppState.currentLocation.getLongitude() )
						, 13.0F);
				if(mMap!=null) mMap.animateCamera(location);
			} else {
				LocationManager locationManager = (LocationManager) getSystemService(context.LOCATION_SERVICE);
				if (LocationPermissionHelper.hasLocationPermission(this)) {
					Location lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (lastKnown != null) {
						CameraUpdate location = CameraUpdateFactory.newLatLngZoom(new LatLng( lastKnown.
								getLatitude(), lastKnown.getLongitude()), 13.0F );
						if(mMap!=null) mMap.animateCamera( location );
					}
				}
			}
		}
	}

	/**
	 * Geocodes the text to at most one address and animates the map there. Returns true only when
	 * an address was found. Without a connection it returns false immediately, without showing the
	 * loading dialog. A geocoder exception is swallowed and also yields false.
	 */
	public boolean navigateUserToAddress(String location) {
        boolean result = false;
        if (AppUtility.isInternetAvailable(this)) {
            AppUtility.showDataLoadingDialog(this, false);
            Geocoder coder = new Geocoder(this);
            try {
                List<Address> addresses = coder.getFromLocationName(location, 1);
                // The loading dialog is dismissed here, or in the catch below when the lookup fails.
                AppUtility.dismissProgressDialog();
                if (addresses.size() > 0) {
                    double lat = addresses.get(0).getLatitude();
                    double lng = addresses.get(0).getLongitude();
                    LatLng fromPosition = new LatLng(lat, lng);
                    AppUtility.logChunked( "Location autocomplete", "Lat: " + lat + " Long: " + lng );
                    CameraUpdate location1 = CameraUpdateFactory.newLatLngZoom(fromPosition, 13.0F);
                    mMap.animateCamera(location1);
                    result = true;
                }
            } catch (Exception e) {
                AppUtility.dismissProgressDialog();
                e.printStackTrace();
            }
        }
        return result;
	}

	/**
	 * Each filter tile flips its flag and dims to half opacity when off. Event types are removed
	 * and later re-added with addMarkerForEvent, while phone usage pins are only hidden or shown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivClose:
			finish();
			break;
		// Both the detail text and the usage card go to getUsageDetails, whose body is empty.
		case R.id.tvViewDetail:
			getUsageDetails();
			break;
		case R.id.cvUsageDetails:
			getUsageDetails();
			break;
		case R.id.llDangMnvr:
			closeInfoWindowIfOpened();
			if (isDangrMnvrEventShown) {
				// Removing clears dangMnvrMarkers, but the badges are not recounted, so the count
				// shown keeps the value from setScreen.
				removeMarkersForEvent(1);
				llDangMnvr.setAlpha(0.5f);
				isDangrMnvrEventShown=false;
			} else {
				addMarkerForEvent(1);
				llDangMnvr.setAlpha(1);
				isDangrMnvrEventShown=true;
			}
			break;
		case R.id.llHardBrake:
			closeInfoWindowIfOpened();
			if (isHardBreakEventShown) {
				removeMarkersForEvent(2);
				llHardbreak.setAlpha(0.5f);
				isHardBreakEventShown=false;
			} else {
				addMarkerForEvent(2);
				llHardbreak.setAlpha(1);
				isHardBreakEventShown=true;
			}
			break;
		case R.id.llRapidAcc:
			closeInfoWindowIfOpened();
			if (isRapidAccEventShown) {
				removeMarkersForEvent(3);
				llRapidAcc.setAlpha(0.5f);
				isRapidAccEventShown=false;
			} else {
				addMarkerForEvent(3);
				llRapidAcc.setAlpha(1);
				isRapidAccEventShown=true;
			}
			break;
		case R.id.llSpeedVoilations:
			closeInfoWindowIfOpened();
			if (isSpeedLimitEventShown) {
				removeMarkersForEvent(4);
				llSpeedLimit.setAlpha(0.5f);
				isSpeedLimitEventShown=false;
			} else {
				addMarkerForEvent(4);
				llSpeedLimit.setAlpha(1);
				isSpeedLimitEventShown=true;
			}
			break;
		case R.id.rlPhoneUsage:
			closeInfoWindowIfOpened();
			if (isPhoneUsageEventsShown) {
				for (Marker m : phoneUsageMarkers) m.setVisible(false);
				rlPhoneUsage.setAlpha(0.5f);
				isPhoneUsageEventsShown=false;
			} else {
				// Hiding and re-showing keep the markers, so the pins that drawPath derived from
				// activity changes come back along with the app usage markers.
				for (Marker m : phoneUsageMarkers) m.setVisible(true);
				rlPhoneUsage.setAlpha(1);
				isPhoneUsageEventsShown=true;
			}
			break;
		default:
			break;
		}
	}
    /**
     * Sets up the full-screen layout and views, then, only when Play services are available, reads
     * the trip, wires the tiles and requests the map. If the check fails, no trip loads and the
     * tiles get no listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is laid out full-screen from
        // the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_family_monitoring_trip_details);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this,"FamilyMonitoringTripDetails"," FamilyMonitoringTripDetails screen");
        // context must be set before getTripExtra and the callbacks use it.
        context=this;
        getViewId();
        if (AppUtility.checkGooglePlayServices(this)) {
            getTripExtra(); //Get trip extras from bundle
            setClickListeners();
            // The trip request starts from onMapReady, so drawPath always has mMap set when the
            // response arrives.
         SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                 .findFragmentById(R.id.map );
         // Throws if the layout has no fragment with this id, because findFragmentById would then
         // return null.
         mapFragment.getMapAsync( this );
        }
    }
    /**
     * initMap has to come first: getTripDetails' success path draws through mMap.
     */
    @Override
	public void onMapReady(GoogleMap googleMap) {
		initMap(googleMap);
		getTripDetails();
	}

    @Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true consumes the click, so the map does not also run its default marker
		// behaviour. Each click on a marker with a non-null b() replaces the previous transparent
		// marker with a new one at the same position; closeInfoWindowIfOpened removes it when a
		// filter tile is tapped.
		if(marker.getSnippet()!=null) {
            //Show the info window on a transparent marker at the event position
            MarkerOptions newMarker = new MarkerOptions()
                    .snippet(marker.getSnippet()).position(marker
                            .getPosition()).icon( BitmapDescriptorFactory
                                    .fromResource(R.drawable
                                            .transparent));
            // Tapping the helper itself also lands here, since it has a snippet; it is replaced by
            // a fresh helper at the same spot.
            if (tappedEventMarker != null) tappedEventMarker.remove();
            Marker markerObj = mMap.addMarker(newMarker);
            tappedEventMarker = markerObj;
            markerObj.showInfoWindow();
		}
        else{//Path marker
            // All three path branches show the marker's own info window; the adapter decides what
            // it says. latLonInfoList must be non-empty here, or get(0) throws.
            ArrayList <LatLonInfo>latLonInfoList = lastTripInfo.getTripDetailsInfo().getLatLngs();
            if(marker.getPosition().longitude==latLonInfoList.get(0).lon) { //Start marker
                marker.showInfoWindow();
            } else if (marker.getPosition().longitude == latLonInfoList.get(latLonInfoList.size()-1).lon) { //Last marker
                marker.showInfoWindow();
			} else { //Middle marker
				marker.showInfoWindow();
			}
        }
        return true;
	}
	/**
	 * eventType must be 1, 2, 3, 4 or 6. Any other value leaves markerArray null, and the loop
	 * then throws NullPointerException. Markers are removed from the map first and the list is
	 * then emptied, so a later addMarkerForEvent starts from an empty list.
	 */
	public void removeMarkersForEvent(int eventType) {
		ArrayList<Marker> markerArray=null;
		if(eventType==3){
			markerArray=rapidAccMarkers;
		}else if(eventType==1){
			markerArray=dangMnvrMarkers;
		}else if(eventType==2){
			markerArray=hardbreakMarkers;
		}else if(eventType==4){
			markerArray=speedLimitMarkers;
		}else if(eventType==6){
			markerArray=phoneUsageMarkers;
		}
		for(int i=0; i<markerArray.size(); i++){
			markerArray.get(i).remove();
		}
		if(eventType==3){
			rapidAccMarkers.clear();
		}else if(eventType==1){
			dangMnvrMarkers.clear();
		}else if(eventType==2){
			hardbreakMarkers.clear();
		}else if(eventType==4){
			speedLimitMarkers.clear();
		}else if(eventType==6){
			phoneUsageMarkers.clear();
		}
	}
	/**
	 * Relies on getViewId having filled every field; a missing view id in the layout would throw
	 * here.
	 */
	public void setClickListeners() {
		llDangMnvr.setOnClickListener(this);
		llHardbreak.setOnClickListener(this);
		llRapidAcc.setOnClickListener(this);
		llSpeedLimit.setOnClickListener(this);
		rlPhoneUsage.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		tvViewDetail.setOnClickListener(this);
		cvUsageDetails.setOnClickListener(this);
	}
	/**
	 * Builds the header from the trip's start and end times, for example date "Mar 05, 2024" and
	 * time "09:05 AM - 09:40 AM". The HTML fragment colours the label and date the same dark grey.
	 */
	public void setDateTime() {
		String date=AppUtility.convertDateFormat(lastTripInfo.getStartDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy");
		String timeFrom=AppUtility.convertDateFormat(lastTripInfo.getStartDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm a");
		String timeTo=AppUtility.convertDateFormat(lastTripInfo.getEndDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm a");
		String htmlString="<font color=#353535>"+getResources().getString( R.string.Trip_Date_Time )+"</font> "
				+"<font color=#353535>"+date+"</font>";
		tvDate.setText( Html.fromHtml( htmlString) );
		tvTime.setText(timeFrom+" - "+timeTo);
	}
	/**
	 * Badge counts come from the marker list sizes, so this must run after setEventsOnMap. A zero
	 * count shows the check background and sets no number. The phone usage badge counts usage
	 * beans, not pins, and that list must be non-null here.
	 */
	public void setEventsCount() {
		tvDnMvrEventCount.setVisibility( View.VISIBLE);
        tvHardBreakEventCount.setVisibility( View.VISIBLE );
		tvRapidAccEventCount.setVisibility( View.VISIBLE );
		tvSpeedVoilEventCount.setVisibility( View.VISIBLE);
		// A count of 0 leaves the badge text as the layout provided it; only the check background
		// changes.
		if(dangMnvrMarkers.size()<=0){
			tvDnMvrEventCount.setBackgroundResource(R.drawable.trip_check);
		}else{
			tvDnMvrEventCount.setBackgroundResource(R.drawable.trip_red);
			setDynamicSize(tvDnMvrEventCount, dangMnvrMarkers.size());
		}
		if(hardbreakMarkers.size()<=0){
			tvHardBreakEventCount.setBackgroundResource(R.drawable.trip_check);
		}else{
			tvHardBreakEventCount.setBackgroundResource(R.drawable.trip_red);
			setDynamicSize(tvHardBreakEventCount,hardbreakMarkers.size());
		}
		if(rapidAccMarkers.size()<=0) {
			tvRapidAccEventCount.setBackgroundResource( R.drawable.trip_check );
		}else{
			tvRapidAccEventCount.setBackgroundResource(R.drawable.trip_red);
			setDynamicSize(tvRapidAccEventCount, rapidAccMarkers.size());
		}
		if(speedLimitMarkers.size()<=0) {
			tvSpeedVoilEventCount.setBackgroundResource( R.drawable.trip_check );
		}else{
			tvSpeedVoilEventCount.setBackgroundResource(R.drawable.trip_red);
			setDynamicSize(tvSpeedVoilEventCount, speedLimitMarkers.size());
		}
		if(lastTripInfo.getTripDetailsInfo().getApplicationUsageBeanArrayList().size()<=0){
			tvPhoneUsageCount.setBackgroundResource(R.drawable.trip_check);
		}else{
			tvPhoneUsageCount.setBackgroundResource(R.drawable.trip_red);
			setDynamicSize(tvPhoneUsageCount, lastTripInfo.getTripDetailsInfo().getApplicationUsageBeanArrayList().size());
		}
	}
	/**
	 * Draws each type 1 to 4 event as a pin, keyed by its index in the full event list; other
	 * types get no pin. A non-numeric event type throws NumberFormatException out to the caller.
	 */
	public void setEventsOnMap() {
		ArrayList<EventInfo> eventInfoArrayList = lastTripInfo.getTripDetailsInfo().getEventInfoArrayList();
		//Make marker and add to map
		for (int i = 0; i < eventInfoArrayList.size(); i++) {
            EventInfo eventInfoObj = eventInfoArrayList.get(i);
			if (Integer.parseInt(eventInfoObj.getEventType())==3) {
				addMarker(rapidAccMarkers, R.drawable.rapid_accelaration_pin, eventInfoObj, i);
			} else if (Integer.parseInt(eventInfoObj.getEventType())==1) {
				addMarker(dangMnvrMarkers, R.drawable.unsafe_turning_pin, eventInfoObj, i);
			} else if (Integer.parseInt(eventInfoObj.getEventType())==2) {
				addMarker(hardbreakMarkers, R.drawable.hard_braking_pin, eventInfoObj, i);
			} else if (Integer.parseInt(eventInfoObj.getEventType())==4) {
				addMarker(speedLimitMarkers, R.drawable.speeding_pin, eventInfoObj, i);
			}
		}
    }
	
    /**
     * getPercentageUsage parses lastTripInfo.getTimeTaken(), so a non-numeric trip time throws
     * here, at the end of setScreen.
     */
    public void setPhoneUsageImageColor(){
    	getPercentageUsage();
	}
	/**
	 * Order matters: drawPath sets missedLatLngs and the camera, setEventsOnMap fills the marker
	 * lists, and setEventsCount reads their sizes.
	 */
	public void setScreen() {
		drawPath();
		setEventsOnMap();
		setEventsCount();
		setPhoneUsageImageColor();
	}
    /**
     * Shows the phone usage dialog. It lists apps only when the usage percentage is above zero,
     * and it colours a status band by that percentage. The dialog is shown before its views are
     * looked up. Any exception, including a missing view, is caught and printed, leaving the
     * dialog as far as it got.
     */
    public void showDetailDialog(HashMap<String, Drawable> resource) {
        try {
            final Dialog dialog = new Dialog( this );
            dialog.setContentView( R.layout.phone_usage_dialog );
            dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
            dialog.setCancelable( true );
            dialog.show();
            ListView lvApps = (ListView) dialog.findViewById( R.id.lvApps );
            ImageView ivClose = (ImageView) dialog.findViewById( R.id.ivClose );
            TextView tvPercentage = (TextView) dialog.findViewById( R.id.tvPercentage );
            TextView tvText = (TextView) dialog.findViewById( R.id.tvText );
            RelativeLayout llUsage = (RelativeLayout) dialog.findViewById( R.id.llUsage );
            tvText.setText( Html.fromHtml( getString( R.string.trips_history_no_phone_usage_in_trip_text ) ) );
            double percentageUsage = getPercentageUsage();
            if (percentageUsage > 0.0) {
                tvText.setVisibility( View.GONE );
                lvApps.setVisibility( View.VISIBLE );
                lvApps.setAdapter( new AppUsageListAdapter( FamilyMonitoringTripDetails.this,
                        lastTripInfo.getTripDetailsInfo().getApplicationUsageBeanArrayList(), resource ) );
            } else {
                tvText.setVisibility( View.VISIBLE );
                lvApps.setVisibility( View.GONE );
            }
            // Bands: exactly 0 is "no", up to 5% is low, up to 20% is the medium band, and
            // anything higher is dangerous. For example 12% gets the medium background. NaN fails
            // every comparison and falls into the dangerous band.
            if (percentageUsage == 0.0) { //NO usage
                tvPercentage.setText( getString( R.string.general_no_text ) );
                tvPercentage.setTextColor( Color.parseColor( "#ffffff" ) );
                llUsage.setBackgroundResource( R.drawable.phone_usage_low_round_corner );
            } else if (percentageUsage > 0.0 && percentageUsage <= 5.0) { //low usage
                tvPercentage.setText( getString( R.string.trips_history_low_phone_usage_status_text ) );
                llUsage.setBackgroundResource( R.drawable.phone_usage_low_round_corner );
            } else if (percentageUsage > 5.0 && percentageUsage <= 20.0) { //moderate
                tvPercentage.setText( getString( R.string.trips_history_high_phone_usage_label ) );
                llUsage.setBackgroundResource( R.drawable.phone_usage_medium_round_corner );
            } else { //high danregrous
                tvPercentage.setText( getString( R.string.trips_history_dangerous_phone_usage_status_text ) );
                llUsage.setBackgroundResource( R.drawable.phone_usage_high_round_corner );
            }
            // Closing only dismisses the dialog; the activity stays open.
            ivClose.setOnClickListener( new OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            } );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void addDummyCluster(){
    }
}
