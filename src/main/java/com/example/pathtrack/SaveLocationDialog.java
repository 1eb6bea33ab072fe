/*
 * Shows the same trip figures as SaveLocation, using an XML layout instead of views built in code.
 * It has a close icon and a save button, both handled by one onClick. onCreate must look up the
 * views before attaching listeners and filling in values. Saving builds the same pipe-separated
 * path string, passes it and the average speed to TripSaveDialog through static fields, and starts
 * it. onResume finishes this screen once TripSaveDialog.isLocSave is set, clearing the flag first.
 */
package com.example.pathtrack;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import model.LocationInfo;
import com.google.android.gms.maps.model.LatLng;

public class SaveLocationDialog extends Activity implements View.OnClickListener{
    ImageView ivCloseTripSummary;
    TextView tvTripSummaryWeather, tvTripSummaryAvgSpeed,
            tvTripSummaryDistance,tvTripSummaryTime,tvTripSummaryStartTime,tvTripSummaryEndTime,tvSaveLocationButton;
    String timeValue,DistanceValue,avgSpeedValue;
    /**
     * Kept as a double, so the speed passed to TripSaveDialog keeps its fraction.
     */
    double avgSpeed;
    String pathCSV="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own views visible over the
        // previous screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(LayoutIds.saveLocationDialog);
        findViewIds();
        setClickListeners();
        setValues();

    }

    public void findViewIds() {
        ivCloseTripSummary = (ImageView) findViewById(ViewIds.ivCloseTripSummary);
        tvTripSummaryWeather = (TextView) findViewById(ViewIds.tvTripSummaryWeather);
        tvTripSummaryAvgSpeed = (TextView) findViewById(ViewIds.tvTripSummaryAvgSpeed);
        tvTripSummaryDistance = (TextView) findViewById(ViewIds.tvTripSummaryDistance);
        tvTripSummaryTime = (TextView) findViewById(ViewIds.tvTripSummaryTime);
        tvTripSummaryStartTime = (TextView) findViewById(ViewIds.tvTripSummaryStartTime);
        tvTripSummaryEndTime = (TextView) findViewById(ViewIds.tvTripSummaryEndTime);
        tvSaveLocationButton = (TextView) findViewById(ViewIds.tvSaveLocationButton);
    }

    public void setClickListeners() {
        ivCloseTripSummary.setOnClickListener(this);
        tvSaveLocationButton.setOnClickListener(this);
    }

    public void setValues(){
        tvTripSummaryWeather.setText(DrivingStats.statusMessage+"°F");


        // Guards against zero seconds, then scales; e.g. 125 over 60 seconds with a multiplier of
        // 1 shows "2.08".
        avgSpeed = GoogleMapsActivity.noOfSec > 0 ? GoogleMapsActivity.totalDistance / GoogleMapsActivity.noOfSec : 0;

        avgSpeed = avgSpeed * GoogleMapsActivity.speedMultiply;

        avgSpeedValue = String.format("%.2f", avgSpeed) + " " + getString(StringIds.speedUnit);
        DistanceValue = String.format("%.2f", GoogleMapsActivity.totalDistance * GoogleMapsActivity.DistanceMultiply) + " " + getString(StringIds.distanceUnit);

        if(AppConstants.useKilometers) {
            // Here the kilometre speed is converted from the untruncated double.
            double avgKmSpeed = AppUtils2.milesToKm(avgSpeed);
            double distanceKmValue = AppUtils2.milesToKmRounded(GoogleMapsActivity.totalDistance * GoogleMapsActivity.DistanceMultiply);
            avgSpeedValue =  String.format("%.1f", avgKmSpeed) + getResources().getString(StringIds.speedUnitMetric);
            DistanceValue =  String.format("%.1f", distanceKmValue) + getResources().getString(StringIds.distanceUnitMetric);
        }

        timeValue = GoogleMapsActivity.TotalTimeInSec + " Sec";

        LocationInfo objLocationInfo = new LocationInfo();
        objLocationInfo.startDateTime = GoogleMapsActivity.tripStartDateTime;
        objLocationInfo.endDateTime = GoogleMapsActivity.tripEndDateTime;

        // Trip time here comes from noOfSec, not from the timestamps; 125 s shows as 2:05.
        int tripTimeSec = GoogleMapsActivity.noOfSec;
        int minutes =  tripTimeSec / 60;
        tripTimeSec = tripTimeSec % 60;

        String secStr = "" + tripTimeSec;
        if (tripTimeSec < 10) {
            secStr = "0" + tripTimeSec;
        }

        String tripDuration = minutes + ":" + secStr;


        tvTripSummaryAvgSpeed.setText(""+ avgSpeedValue);
        tvTripSummaryDistance.setText(DistanceValue);
        tvTripSummaryTime.setText(tripDuration+" "+getString(StringIds.minutesUnit));

        String strSheetStartDate = AppUtils2.reformatDate(GoogleMapsActivity.tripStartDateTime, "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy KK:mm a");
        String strSheetEndDate = AppUtils2.reformatDate(GoogleMapsActivity.tripEndDateTime, "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy KK:mm a");

        tvTripSummaryStartTime.setText(strSheetStartDate);
        tvTripSummaryEndTime.setText(strSheetEndDate);

        // These hh strings replace the KK ones set just above, so the 1–12 hour form is what stays
        // on screen.
        strSheetStartDate = AppUtils2.reformatDate(GoogleMapsActivity.tripStartDateTime, "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy hh:mm a");
        strSheetEndDate = AppUtils2.reformatDate(GoogleMapsActivity.tripEndDateTime, "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy hh:mm a");

        tvTripSummaryStartTime.setText(strSheetStartDate);
        tvTripSummaryEndTime.setText(strSheetEndDate);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.ivCloseTripSummary) {
            GoogleMapsActivity.isLocationSaved = false;
            backScreen();
        }
        else if (id == ViewIds.tvSaveLocationButton) {
            saveUserLocation();
        }
    }

    // Back is disabled on this dialog
    @Override
    public void onBackPressed() {

    }

    void backScreen(){
        GoogleMapsActivity.isResumeSaveLocation= true;
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(TripSaveDialog.isLocSave){
            TripSaveDialog.isLocSave = false;
            finish();
        }
    }

    /**
     * Uses the same path encoding as SaveLocation: "lat,lng" pairs joined by pipes, with no
     * trailing pipe.
     */
    void saveUserLocation() {

        // Path is passed on as "lat,lng|lat,lng|..."
        pathCSV = "";
        LatLng latLng = null;
        for (int i = 0; i < GoogleMapsActivity.pathPoints.size(); i++) {

            latLng = GoogleMapsActivity.pathPoints.get(i);
            pathCSV = pathCSV +  latLng.latitude + "," + latLng.longitude;

            if(i!= GoogleMapsActivity.pathPoints.size()-1) {

                pathCSV = pathCSV + "|";
            }
        }
        TripSaveDialog.pathCSV = pathCSV;
        TripSaveDialog.avgSpeed = avgSpeed;
        Intent intent = new Intent(this,TripSaveDialog.class);
        startActivity(intent);

    }
}
