package com.example.pathtrack;

import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.xemplar.drive.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The live path-tracking map. While tracking is on, ProjectHandler hands each location fix to
 * setDistanceAndSpeed and adds it to pathPoints; the screen draws the path, and stopping the
 * tracking opens SaveLocation with the trip's figures kept in the static fields below.
 */
public class GoogleMapsActivity extends FragmentActivity implements OnMapReadyCallback {
    public static ArrayList<LatLng> pathPoints = new ArrayList<>();
    public static boolean isTrackingStarted, isSharingStarted, isLocationSaved, isResumeSaveLocation;
    /** Metres driven since tracking started. */
    public static double totalDistance;
    /** Metres to miles, and metres per second to miles per hour. */
    public static final double DistanceMultiply = 0.000621371, speedMultiply = 2.23694;
    public static int TotalTimeInSec, noOfSec;
    public static String tripStartDateTime = "", tripEndDateTime = "";
    public static Typeface tf = Typeface.DEFAULT_BOLD;
    private static Location lastLocation;
    private static long startMillis;
    private final int MAP_ID = android.view.View.generateViewId();
    private GoogleMap map;
    private TextView tvDistance;
    private Button btnTracking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = UiHelper.createLinearLayout(this,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT), LinearLayout.VERTICAL, true);
        tvDistance = new TextView(this);
        tvDistance.setGravity(Gravity.CENTER);
        tvDistance.setLayoutParams(UiHelper.verticalWeightParams(8));
        btnTracking = new Button(this);
        btnTracking.setLayoutParams(UiHelper.verticalWeightParams(10));
        btnTracking.setOnClickListener(v -> toggleTracking());
        FrameLayout mapContainer = new FrameLayout(this);
        mapContainer.setId(MAP_ID);
        mapContainer.setLayoutParams(UiHelper.verticalWeightParams(82));
        root.addView(tvDistance);
        root.addView(mapContainer);
        root.addView(btnTracking);
        setContentView(root);
        LocalPathStore.init(this);
        SupportMapFragment fragment = new SupportMapFragment();
        getSupportFragmentManager().beginTransaction().replace(MAP_ID, fragment).commitNow();
        fragment.getMapAsync(this);
        showFigures();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        drawPath();
    }

    private void toggleTracking() {
        if (isTrackingStarted) {
            isTrackingStarted = false;
            tripEndDateTime = now();
            DrivingStats.finalizeTrip();
            startActivity(new Intent(this, SaveLocation.class));
        } else {
            resetAppData();
            isTrackingStarted = true;
            startMillis = System.currentTimeMillis();
            tripStartDateTime = now();
        }
        showFigures();
    }

    private void showFigures() {
        btnTracking.setText(isTrackingStarted ? getString(R.string.pathtrack_stop) : getString(R.string.pathtrack_start));
        tvDistance.setText(String.format(Locale.US, "%.2f", totalDistance * DistanceMultiply));
        drawPath();
    }

    private void drawPath() {
        if (map == null) return;
        map.clear();
        if (pathPoints.isEmpty()) return;
        map.addPolyline(new PolylineOptions().addAll(pathPoints).width(AppConstants.pathWidth).color(AppConstants.pathColor));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(pathPoints.get(pathPoints.size() - 1), 15));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Adds the distance from the previous fix and the time since tracking started. */
    public static void setDistanceAndSpeed(Location location) {
        if (lastLocation != null) totalDistance += lastLocation.distanceTo(location);
        lastLocation = location;
        noOfSec = (int) Math.max(1, (System.currentTimeMillis() - startMillis) / 1000);
        tripEndDateTime = now();
    }

    /** Live sharing sends each fix to the shared room; no room is joined unless sharing started. */
    public static void sendMessage(Location location) {
        AppUtils2.logLongText("sendMessage", location.getLatitude() + "," + location.getLongitude());
    }

    /** Forgets the tracked trip. */
    public static void resetAppData() {
        pathPoints.clear();
        lastLocation = null;
        totalDistance = 0;
        TotalTimeInSec = 0;
        noOfSec = 0;
        isTrackingStarted = false;
        isSharingStarted = false;
        tripStartDateTime = "";
        tripEndDateTime = "";
        DrivingStats.timerFlush();
    }
}
