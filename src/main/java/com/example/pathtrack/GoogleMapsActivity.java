package com.example.pathtrack;

import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
    private Button btnTracking, btnSaveTrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screens opened from the map (SaveLocation, ShareMapShot) size themselves from the display.
        ScreenDimens.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        ScreenDimens.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        LinearLayout root = UiHelper.createLinearLayout(this,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT), LinearLayout.VERTICAL, true);
        tvDistance = new TextView(this);
        tvDistance.setGravity(Gravity.CENTER);
        tvDistance.setLayoutParams(UiHelper.horizontalWeightParams(85));
        // The map shot tool: a picture of a map to draw on and share.
        ImageView ivMapShot = UiHelper.createImageView(this, UiHelper.horizontalWeightParams(15), DrawableIds.shareOption);
        ivMapShot.setId(ViewIds.shareButton);
        ivMapShot.setOnClickListener(v -> startActivity(new Intent(this, ShareMapShot.class)));
        btnTracking = new Button(this);
        btnTracking.setLayoutParams(UiHelper.horizontalWeightParams(1));
        btnTracking.setOnClickListener(v -> toggleTracking());
        // A trip whose summary was closed unsaved can still be saved from the summary dialog.
        btnSaveTrip = new Button(this);
        btnSaveTrip.setLayoutParams(UiHelper.horizontalWeightParams(1));
        btnSaveTrip.setText(R.string.pathtrack_save_location);
        btnSaveTrip.setOnClickListener(v -> startActivity(new Intent(this, SaveLocationDialog.class)));
        FrameLayout mapContainer = new FrameLayout(this);
        mapContainer.setId(MAP_ID);
        mapContainer.setLayoutParams(UiHelper.verticalWeightParams(82));
        LinearLayout header = UiHelper.createLinearLayout(this, UiHelper.verticalWeightParams(8), LinearLayout.HORIZONTAL, false);
        header.addView(tvDistance);
        header.addView(ivMapShot);
        LinearLayout buttons = UiHelper.createLinearLayout(this, UiHelper.verticalWeightParams(10), LinearLayout.HORIZONTAL, false);
        buttons.addView(btnTracking);
        buttons.addView(btnSaveTrip);
        root.addView(header);
        root.addView(mapContainer);
        root.addView(buttons);
        setContentView(root);
        LocalPathStore.init(this);
        SupportMapFragment fragment = new SupportMapFragment();
        getSupportFragmentManager().beginTransaction().replace(MAP_ID, fragment).commitNow();
        fragment.getMapAsync(this);
        showFigures();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
            DrivingStats.resetCountersIfTracking();
            startMillis = System.currentTimeMillis();
            tripStartDateTime = now();
        }
        showFigures();
    }

    private void showFigures() {
        btnTracking.setText(isTrackingStarted ? getString(R.string.pathtrack_stop) : getString(R.string.pathtrack_start));
        btnSaveTrip.setVisibility(isResumeSaveLocation && !isLocationSaved && !isTrackingStarted && !pathPoints.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
        tvDistance.setText(AppConstants.useKilometers ? AppUtils2.milesToKmText(distanceText()) : distanceText());
        drawPath();
    }

    private void drawPath() {
        if (map == null) return;
        map.clear();
        if (pathPoints.isEmpty()) return;
        map.addPolyline(new PolylineOptions().addAll(pathPoints).width(AppConstants.pathWidth).color(AppConstants.pathColor));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(pathPoints.get(pathPoints.size() - 1), 15));
    }

    /** The time as the trip's start, end and save times are kept. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));
    }

    /** The tracked distance in miles, as a saved path keeps it; the map shows it in the chosen unit. */
    static String distanceText() {
        return String.format(Locale.US, "%.2f", totalDistance * DistanceMultiply);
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
        LocalPathStore.reset();
    }
}
