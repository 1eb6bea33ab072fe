/*
 * Shows traffic incidents on a Google map around the user's position, filtered by a search radius
 * and three severity toggles. onCreate binds the views and asks for the map, and may fill the
 * shared AppState.currentLocation from the last GPS fix. Once onMapReady fires, the checked radius
 * button drives getTrafficConditions, whose callback replaces trafficConditionInfoList and redraws
 * the markers. Severity taps flip three active flags, redraw markers through
 * shouldShowThisTrafficInfo and swap the disabled overlays. Each marker carries its
 * TrafficConditionInfo as a tag, which the custom info window reads, and the camera is framed on a
 * square spanning the chosen radius.
 */
package com.garrilia.telematics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.LocationPermissionHelper;
import com.garrilia.telematics.httphandler.AsyncTaskTrafficConditions;
import com.garrilia.telematics.model.TrafficConditionInfo;
import com.xemplar.drive.R;

import geo.GeoUtils;
import app.api.AppConstants;
import app.api.AppState;
import listeners.TrafficConditionsCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Acts as its own view-click, marker-click and map-ready listener, so view taps, marker taps and
 * the map callback all route back to methods in this class.
 */
public class TrafficCondition extends BaseActivity implements
        View.OnClickListener,
        GoogleMap.OnMarkerClickListener,
        OnMapReadyCallback {

    /**
     * The RadioGroup keeps at most one of these checked; rbRadius5 is checked in getViewIds, and
     * the checked ID picks the request radius, the camera bounds and the zoom.
     */
    RadioButton rbRadius5, rbRadius10, rbRadius15, rbRadius20;
    RadioGroup rdgRadiusOptions;
    ImageView iv_back;
    /**
     * Null until initMap runs from onMapReady; refreshMarkersOnMap checks it, but getZoomLevel and
     * zoomToDefaultLatLog use it directly.
     */
    GoogleMap mMap;
    RelativeLayout rlHighSeverity, rlModerateSeverity, rlLowSeverity;
    LinearLayout llHighSeverityDisabled, llModerateSeverityDisabled, llLowSeverityDisabled;
    /**
     * All three start true, so every severity is shown at first; onClick flips them, and
     * shouldShowThisTrafficInfo and refreshSeveritySelectionViews read them.
     */
    boolean isHighSeverityActive = true, isModerateSeverityActive = true, isLowSeverityActive = true;
    /**
     * Created empty in getViewIds and refilled in place by each traffic callback;
     * refreshMarkersOnMap draws from it.
     */
    ArrayList<TrafficConditionInfo> trafficConditionInfoList;
    LinearLayout llBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_condition);

        AppUtility.logNothing("TrafficCondition Opened");

        // getViewIds must run before setClickListeners and before any callback, because both use
        // the fields it binds and the list it creates.
        AppUtility.loadUserData(this);
        getViewIds();
        // The map is requested only when the Play Services check passes; otherwise onMapReady
        // never fires and no data is fetched on start.
        if (AppUtility.checkGooglePlayServices(this)) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
        setClickListeners();

        if (AppUtility.isInternetAvailable(this)) {
            // A location already held in the shared AppState is reused. Only when it is null is
            // the last GPS fix read, and only with permission. Without permission nothing is read
            // and no dialog appears, so later steps may still see a null location.
            if (AppState.currentLocation == null) {
                LocationManager mLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                if (LocationPermissionHelper.hasLocationPermission(this)) {
                    Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        AppState.currentLocation = location;
                    } else {
                        // With no cached GPS fix the user is told, but the activity stays open;
                        // getTrafficConditions then sends an empty location string, and
                        // refreshMarkersOnMap draws nothing.
                        AppUtility.showErrorDialog(getResources().getString(R.string.traffic_alert_location_not_found_msg), this);
                    }
                }
            }
        } else {
            // When offline, a toast is shown along with a non-cancelable dialog whose OK button
            // closes the activity.
            AppUtility.showToast(TrafficCondition.this, AppConstants.NO_INTERNET_MESSAGE);
            noInternetMessage();
        }
    }

    /**
     * Maps the checked radio button to a radius string for the request. With metric units on, the
     * km label value (for example "10") goes through AppUtility.kmToMiles first; otherwise the
     * mile label value is sent unchanged. If no button is checked, nothing is requested.
     */
    private void getDataBasedOnSelectedRadius() {
        switch (rdgRadiusOptions.getCheckedRadioButtonId()) {
            case R.id.rbRadius5:
                if (AppState.isMetric)
                    getTrafficConditions(AppUtility.kmToMiles("5"));
                else
                    getTrafficConditions("5");
                break;
            case R.id.rbRadius10:
                if (AppState.isMetric)
                    getTrafficConditions(AppUtility.kmToMiles("10"));
                else
                    getTrafficConditions("10");
                break;
            case R.id.rbRadius15:
                if (AppState.isMetric)
                    getTrafficConditions(AppUtility.kmToMiles("15"));
                else
                    getTrafficConditions("15");
                break;
            case R.id.rbRadius20:
                if (AppState.isMetric)
                    getTrafficConditions(AppUtility.kmToMiles("20"));
                else
                    getTrafficConditions("20");
                break;
        }
    }

    /**
     * Draws the drawable into an ARGB_8888 bitmap at its intrinsic size so it can serve as a
     * marker icon. A drawable with no intrinsic size reports -1, which Bitmap.createBitmap rejects
     * with an exception.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private void getViewIds() {
        llBack = findViewById(R.id.llBack);
        iv_back = findViewById(R.id.iv_back);
        // The list is created here, before the map or any callback can read it.
        trafficConditionInfoList = new ArrayList<>();

        rlHighSeverity = findViewById(R.id.rlHighSeverity);
        rlHighSeverity.setOnClickListener(this);

        rlModerateSeverity = findViewById(R.id.rlModerateSeverity);
        rlModerateSeverity.setOnClickListener(this);

        rlLowSeverity = findViewById(R.id.rlLowSeverity);
        rlLowSeverity.setOnClickListener(this);

        llHighSeverityDisabled = findViewById(R.id.llHighSeverityDisabled);
        llHighSeverityDisabled.setOnClickListener(this);

        llModerateSeverityDisabled = findViewById(R.id.llModerateSeverityDisabled);
        llModerateSeverityDisabled.setOnClickListener(this);

        llLowSeverityDisabled = findViewById(R.id.llLowSeverityDisabled);
        llLowSeverityDisabled.setOnClickListener(this);

        rbRadius5 = findViewById(R.id.rbRadius5);
        // The 5 radius is the default selection, so the first fetch from onMapReady uses it.
        rbRadius5.setChecked(true);
        rbRadius10 = findViewById(R.id.rbRadius10);
        rbRadius15 = findViewById(R.id.rbRadius15);
        rbRadius20 = findViewById(R.id.rbRadius20);
        rdgRadiusOptions = findViewById(R.id.rdgRadiusOptions);
        // Click listeners fire on every tap, including a tap on the button that is already
        // checked, so each tap fetches data again for the checked radius.
        rbRadius5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataBasedOnSelectedRadius();
            }
        });
        rbRadius10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataBasedOnSelectedRadius();
            }
        });
        rbRadius15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataBasedOnSelectedRadius();
            }
        });
        rbRadius20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataBasedOnSelectedRadius();
            }
        });
        // The labels show the same numbers in either unit; only the unit suffix changes with
        // AppState.isMetric.
        if (AppState.isMetric) {
            rbRadius5.setText("5 " + getString(R.string.Unit_setting_km));
            rbRadius10.setText("10 " + getString(R.string.Unit_setting_km));
            rbRadius15.setText("15 " + getString(R.string.Unit_setting_km));
            rbRadius20.setText("20 " + getString(R.string.Unit_setting_km));
        } else {
            rbRadius5.setText("5 " + getString(R.string.generic_miles));
            rbRadius10.setText("10 " + getString(R.string.generic_miles));
            rbRadius15.setText("15 " + getString(R.string.generic_miles));
            rbRadius20.setText("20 " + getString(R.string.generic_miles));
        }
    }

    /**
     * Turns the selected radius into a map zoom level. The radius in metres comes from the checked
     * button (20000 if none is checked), with miles converted through AppUtility.kmConvert when
     * not metric. A hidden circle of that radius is added to the map, and zoom = 16 - log2(radius
     * / 500) + 0.5. For 5 km, scale is 10 and log2(10) is about 3.32, giving about 13.18. Needs
     * mMap and AppState.currentLocation to be non-null.
     */
    private float getZoomLevel() {
        double radius = 20 * 1000;
        switch (rdgRadiusOptions.getCheckedRadioButtonId()) {
            case R.id.rbRadius5:
                if (AppState.isMetric)
                    radius = 5 * 1000;
                else
                    radius = AppUtility.kmConvert(5) * 1000;
                break;
            case R.id.rbRadius10:
                if (AppState.isMetric)
                    radius = 10 * 1000;
                else
                    radius = AppUtility.kmConvert(10) * 1000;
                break;
            case R.id.rbRadius15:
                if (AppState.isMetric)
                    radius = 15 * 1000;
                else
                    radius = AppUtility.kmConvert(15) * 1000;
                break;
            case R.id.rbRadius20:
                if (AppState.isMetric)
                    radius = 20 * 1000;
                else
                    radius = AppUtility.kmConvert(20) * 1000;
                break;
        }
        CircleOptions circleOptions = new CircleOptions()
                .center(new LatLng(AppState.currentLocation.getLatitude(), AppState.currentLocation.getLongitude()))
                .radius(radius)
                .strokeColor(Color.RED);
        Circle circle = mMap.addCircle(circleOptions);
        if (circle != null) {
            // The circle is used only for its radius; it stays hidden on the map until the next
            // mMap.clear().
            circle.setVisible(false);
            double scale = circle.getRadius() / 500.0;
            return (float) Float.valueOf(16 - (Math.log(scale) / Math.log(2)) + "") + 0.5f;
        }
        // Fallback zoom, used only when addCircle returns null.
        return 20.0f;
    }

    /**
     * Stores the map, shows a wide default view, turns off the toolbar and the my-location button,
     * and installs the marker listener and info window adapter. My-location is turned on only with
     * permission, since the Maps API throws a SecurityException otherwise. Returns true whenever a
     * non-null map is passed in.
     */
    private boolean initMap(GoogleMap map) {
        boolean isMapLoaded = false;
        if (map != null) {
            mMap = map;
            zoomToDefaultLatLog();
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            if (LocationPermissionHelper.hasLocationPermission(this))
                mMap.setMyLocationEnabled(true);
            mMap.setOnMarkerClickListener(this);

            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker) {
                    // Not reached while getInfoWindow returns a view, because the Maps API calls
                    // getInfoWindow first and uses its view as the whole window.
                    return null;
                }

                @Override
                public View getInfoWindow(Marker marker) {

                    View infoWindow = getLayoutInflater().inflate(R.layout.traffic_alerts_info_window_layout, null);
                    // The tag is the TrafficConditionInfo set in refreshMarkersOnMap; a marker
                    // without a tag would make the calls below fail on null.
                    TrafficConditionInfo ti1 = (TrafficConditionInfo) marker.getTag();
                    TextView tv1 = (TextView) infoWindow.findViewById(R.id.tvAlertLastUpdated);
                    TextView tvAlertDescription = (TextView) infoWindow.findViewById(R.id.tvAlertDescription);
                    TextView tvDetourInfo = (TextView) infoWindow.findViewById(R.id.tvDetourInfo);

                    LinearLayout rlAlertLastUpdatedHeader1 = (LinearLayout) infoWindow.findViewById(R.id.rlAlertLastUpdatedHeader1);
                    // Date reads the value as epoch milliseconds, and it is shown in the device's
                    // default time zone as a short month name, day, year, two spaces, then 12-hour
                    // time with AM or PM.
                    long timeStamp = ti1.getLastModified();
                    Date date = new Date(timeStamp);
                    DateFormat format = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
                    format.setTimeZone(TimeZone.getDefault());
                    tv1.setText(format.format(date));
                    // The header colour follows the severity, compared without regard to case; any
                    // other severity keeps the layout's default background.
                    if (ti1.getSeverityMode().equalsIgnoreCase(TrafficConditionInfo.SEVERITY_MODE_HIGH)) {
                        rlAlertLastUpdatedHeader1.setBackground(ContextCompat.getDrawable(TrafficCondition.this, R.drawable.top_rounded_high_severity_header));
                    } else if (ti1.getSeverityMode().equalsIgnoreCase(TrafficConditionInfo.SEVERITY_MODE_MODERATE)) {
                        rlAlertLastUpdatedHeader1.setBackground(ContextCompat.getDrawable(TrafficCondition.this, R.drawable.top_rounded_moderate_severity_header));
                    } else if (ti1.getSeverityMode().equalsIgnoreCase(TrafficConditionInfo.SEVERITY_MODE_LOW)) {
                        rlAlertLastUpdatedHeader1.setBackground(ContextCompat.getDrawable(TrafficCondition.this, R.drawable.top_rounded_low_severity_header));
                    }
                    String congestion = ti1.getCongestion();
                    String description = ti1.getDescription();

                    // Congestion text is put in front of the description: congestion "Heavy" and
                    // description "Lane closed" give "Heavy. Lane closed". With an empty
                    // description the result is "Heavy. ", which is still non-empty. Both getters
                    // must return non-null strings.
                    if (!congestion.isEmpty())
                        description = congestion + ". " + description;

                    if (!description.isEmpty()) {
                        tvAlertDescription.setText(description);
                    } else {
                        tvAlertDescription.setText(getString(R.string.info_not_available));
                    }
                    String detour = ti1.getDetour();
                    // An empty detour falls back to the same not-available string as the
                    // description.
                    if (!detour.isEmpty()) {
                        tvDetourInfo.setText(detour);
                    } else {
                        tvDetourInfo.setText(getString(R.string.info_not_available));
                    }
                    return infoWindow;
                }
            });
            if (mMap != null) {
                isMapLoaded = true;
            }
        }
        return isMapLoaded;
    }

    /**
     * Redraws every marker from trafficConditionInfoList and moves the camera; it does nothing
     * until both the map and AppState.currentLocation exist. mMap.clear() first removes all
     * markers and shapes, so filtered-out entries disappear. The builder gathers the current
     * position and the marker positions, but the camera is framed on getBoundsForSelectedRadius
     * with 100 px padding, so markers outside the radius square can fall off screen.
     */
    private void refreshMarkersOnMap() {
        if (mMap != null && AppState.currentLocation != null) {
            mMap.clear();
            BitmapDescriptor markerIcon;
            CameraUpdate currentLocationDescriptor = null;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(new LatLng(AppState.currentLocation.getLatitude(), AppState.currentLocation.getLongitude()));
            for (TrafficConditionInfo ti : trafficConditionInfoList) {
                if (shouldShowThisTrafficInfo(ti)) {
                    // A new bitmap is rendered for every shown marker on every refresh, using the
                    // drawable ID supplied by the info object.
                    markerIcon = getMarkerIconFromDrawable(getResources().getDrawable(ti.getSeverityCircleDrawable()));
                    MarkerOptions mo = new MarkerOptions().position(ti.getLatLng()).draggable(false).icon(markerIcon);
                    // The tag links the marker back to its data for getInfoWindow.
                    mMap.addMarker(mo).setTag(ti);
                    builder.include(ti.getLatLng());
                }
            }
            if (AppState.currentLocation != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(getBoundsForSelectedRadius(), 100);
                currentLocationDescriptor = cameraUpdate;
                if (mMap != null)
                    mMap.animateCamera(currentLocationDescriptor);
            }
        }
    }

    /**
     * Each disabled overlay is hidden while its severity is active and shown while it is inactive;
     * INVISIBLE keeps the overlay's layout space.
     */
    private void refreshSeveritySelectionViews() {
        if (isHighSeverityActive)
            llHighSeverityDisabled.setVisibility(View.INVISIBLE);
        else
            llHighSeverityDisabled.setVisibility(View.VISIBLE);
        if (isModerateSeverityActive)
            llModerateSeverityDisabled.setVisibility(View.INVISIBLE);
        else
            llModerateSeverityDisabled.setVisibility(View.VISIBLE);
        if (isLowSeverityActive)
            llLowSeverityDisabled.setVisibility(View.INVISIBLE);
        else
            llLowSeverityDisabled.setVisibility(View.VISIBLE);
    }

    private void setClickListeners() {
        iv_back.setOnClickListener(this);
    }

    /**
     * Compares the severity, without regard to case, against the three modes, each paired with its
     * active flag. An entry with any other severity is never shown, and a null severity would
     * throw.
     */
    private boolean shouldShowThisTrafficInfo(TrafficConditionInfo ti) {
        if (ti.getSeverityMode().equalsIgnoreCase(TrafficConditionInfo.SEVERITY_MODE_HIGH) && isHighSeverityActive) {
            return true;
        }
        if (ti.getSeverityMode().equalsIgnoreCase(TrafficConditionInfo.SEVERITY_MODE_MODERATE) && isModerateSeverityActive) {
            return true;
        }
        return ti.getSeverityMode().equalsIgnoreCase(TrafficConditionInfo.SEVERITY_MODE_LOW) && isLowSeverityActive;
    }

    /**
     * Shows a non-cancelable message dialog whose OK button only dismisses it. The background and
     * font are applied after show(), because the dialog's window content and message view exist
     * only once it is shown. The font file must be present in assets, or createFromAsset throws.
     */
    void showAlert(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.general_ok_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
        alertDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_white_roundrect_alert));

        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf");
        textView.setTypeface(font);
    }

    /**
     * Method to move camera to default lat , lng
     */
    void zoomToDefaultLatLog() {

        // Fixed centre at zoom 3, a wide overview kept until refreshMarkersOnMap animates to the
        // radius bounds. mMap must already be set.
        CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(new LatLng(40.551925, -101.817422), 3f);
        mMap.moveCamera(yourLocation);

    }

    @Override
    public void onClick(View view) {
        // A severity row and its disabled overlay share one case, so tapping either one flips that
        // severity. Markers are redrawn before the overlays are updated, and both read the new
        // flag.
        switch (view.getId()) {
            case R.id.rlHighSeverity:
            case R.id.llHighSeverityDisabled:
                isHighSeverityActive = !isHighSeverityActive;
                refreshMarkersOnMap();
                refreshSeveritySelectionViews();
                break;
            case R.id.rlModerateSeverity:
            case R.id.llModerateSeverityDisabled:
                isModerateSeverityActive = !isModerateSeverityActive;
                refreshMarkersOnMap();
                refreshSeveritySelectionViews();
                break;
            case R.id.rlLowSeverity:
            case R.id.llLowSeverityDisabled:
                isLowSeverityActive = !isLowSeverityActive;
                refreshMarkersOnMap();
                refreshSeveritySelectionViews();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returning false lets the map also run its default marker-click behaviour of centering on
        // the marker and showing the info window.
        return false;
    }


    /**
     * Builds a square around the current position whose half-width is the selected radius in
     * metres: 20000 when no button is checked, with miles turned into metres through
     * AppUtility.kmConvert. Needs AppState.currentLocation to be non-null.
     */
    public LatLngBounds getBoundsForSelectedRadius() {
        LatLng current = new LatLng(AppState.currentLocation.getLatitude(), AppState.currentLocation.getLongitude());
        double radius = 20 * 1000;
        switch (rdgRadiusOptions.getCheckedRadioButtonId()) {
            case R.id.rbRadius5:
                if (AppState.isMetric)
                    radius = 5 * 1000;
                else
                    radius = AppUtility.kmConvert(5) * 1000;
                break;
            case R.id.rbRadius10:
                if (AppState.isMetric)
                    radius = 10 * 1000;
                else
                    radius = AppUtility.kmConvert(10) * 1000;
                break;
            case R.id.rbRadius15:
                if (AppState.isMetric)
                    radius = 15 * 1000;
                else
                    radius = AppUtility.kmConvert(15) * 1000;
                break;
            case R.id.rbRadius20:
                if (AppState.isMetric)
                    radius = 20 * 1000;
                else
                    radius = AppUtility.kmConvert(20) * 1000;
                break;
        }

        // Distance from the center to a corner of the square around the radius
        radius *= Math.sqrt(2);
        // The corners lie on the diagonals: heading 225 is south-west and 45 is north-east. For 5
        // km the corner distance is 5000 × 1.414 ≈ 7071 m, so the square is 10 km across.
        LatLng southwest = GeoUtils.computeOffset(current, radius, 225);
        LatLng northeast = GeoUtils.computeOffset(current, radius, 45);

        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        return bounds;
    }

    /**
     * Starts the async request for incidents within areaRadius of the current position, sent as
     * "lat,lng", or as an empty string when no location is known. The callback replaces the list
     * contents in place, redraws the markers and shows an error dialog when no incidents come
     * back; any exception there is only printed.
     */
    public void getTrafficConditions(String areaRadius) {
        String location = "";
        if (AppState.currentLocation != null)
            location = AppState.currentLocation.getLatitude() + "," + AppState.currentLocation.getLongitude();

        AsyncTaskTrafficConditions asyncTaskTrafficConditions = new AsyncTaskTrafficConditions(this, new TrafficConditionsCallback() {
            @Override
            public void onTrafficConditionsLoaded(ArrayList<TrafficConditionInfo> trafficConditionInfoArrayList) {
                try {
                    trafficConditionInfoList.clear();
                    trafficConditionInfoList.addAll(trafficConditionInfoArrayList);
                    refreshMarkersOnMap();

                    if (trafficConditionInfoList.size() == 0) {
                        AppUtility.showErrorDialog(getString(R.string.no_traffic_alert_msg), TrafficCondition.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, location, areaRadius);
        // The task is run with a single empty-string argument; the location and radius are passed
        // through the constructor instead.
        asyncTaskTrafficConditions.execute("");
    }

    /**
     * The OK button closes the activity, and the dialog cannot be dismissed any other way, so
     * offline use of this screen ends here.
     */
    public void noInternetMessage() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder
                .setMessage(getResources().getString(R.string.connect_to_internet_msg))
                .setPositiveButton(getString(R.string.general_ok_text),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                TrafficCondition.this.finish();
                            }
                        }).setCancelable(false);

        alertDialogBuilder.show();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shared static flag on Dashboard, cleared in onStart and set again in onStop.
        Dashboard.isAppInBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Dashboard.isAppInBackground = true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Data is first requested here, after initMap, because refreshMarkersOnMap needs mMap;
        // without a connection the map stays at the default view.
        initMap(googleMap);

        if (AppUtility.isInternetAvailable(this))
            getDataBasedOnSelectedRadius();
    }

    @Override
    public void onUserdisable(String message, String ntType, String subUserId) {
        // Only this type triggers the reset and sync-and-logout. ntType must be non-null.
        if (ntType.equals("16")) {
            Log.e("receiver11", "Got message: " + message);

            // The disabled flag and the stored type are reset before AppUtility.syncAndLogout is
            // called.
            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.syncAndLogout(this);

        }
    }
}
