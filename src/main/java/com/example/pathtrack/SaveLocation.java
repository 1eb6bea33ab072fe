/*
 * Builds a portrait trip summary panel entirely in code and lets the user start saving the trip.
 * The panel has a header with a close icon, four nested doughnut charts drawn from the
 * DrivingStats percentages with the driving score in the centre, rows of trip figures and a save
 * button. All trip figures are read from static fields of GoogleMapsActivity and DrivingStats, not
 * from the intent. Pressing save turns GoogleMapsActivity.pathPoints into a pipe-separated string,
 * hands it and the average speed to TripSaveDialog through that class's static fields, and starts
 * it. When the user comes back and TripSaveDialog.isLocSave is set, onResume clears the flag and
 * closes this screen.
 */
package com.example.pathtrack;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import model.ChartSlice;
import model.LocationInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class SaveLocation extends Activity{
    LinearLayout llSaveLocation,llOtherInfo;
    /**
     * Whole-number average speed, computed once in onCreate and later handed to TripSaveDialog, so
     * any fraction is already dropped by then.
     */
    int avgSpeed;
    String timeValue,DistanceValue,avgSpeedValue,locationName;
    static ResponseInfo objResponseInfo=new ResponseInfo();
    /**
     * Rebuilt from an empty string on every save press, so a path with no points gives an empty
     * string.
     */
    String pathCSV="";
    /**
     * Text size shared by the info rows and the location note.
     */
    int size = 14;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The title bar is removed before any content is set, which Android requires of
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // If the portrait lock throws, the empty catch leaves the orientation as it is and the
        // screen is still built.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }

        // The root is 90% of the screen each way, e.g. a 1080x1920 screen gives 972x1728;
        // ScreenDimens must already hold the screen size, or the panel ends up zero-sized.
        LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(ScreenDimens.screenWidth * 90 / 100,
                ScreenDimens.screenHeight * 90 / 100);

        llSaveLocation = UiHelper.createLinearLayout(this, llLayoutParams, LinearLayout.VERTICAL, true);
        llSaveLocation.setBackgroundColor(Color.parseColor("#ffffff"));
        setContentView(llSaveLocation);

        // The window gets the same 90% size at offset 0,0, so window and root layout match.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.height = ScreenDimens.screenHeight * 90 / 100;
        params.width =  ScreenDimens.screenWidth * 90 / 100;
        params.y = 0;

        getWindow().setAttributes(params);
        // The order of these calls sets the vertical order of the children: header, divider,
        // charts, then the info block.
        createHeader();
        createEmptyLineView(llSaveLocation);

        // The chart area is fixed at 30% of the screen height.
        LinearLayout llGraphLayout = UiHelper.createLinearLayout(this, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenDimens.screenHeight * 30 / 100), LinearLayout.VERTICAL, true);
        createGraphLayout(llGraphLayout);
        llSaveLocation.addView(llGraphLayout);

        // llOtherInfo has to exist before any createTripInfoSubPart call, since each call appends
        // its row to this field.
        llOtherInfo =UiHelper.createLinearLayout(this,UiHelper.fullWidthParams(34+18),LinearLayout.VERTICAL,false);
        llSaveLocation.addView(llOtherInfo);

        // The division is done in floating point, so a distance of 125 over 60 seconds gives
        // 2.08 rather than 2. A trip with no elapsed seconds gives 0.
        double avgSpeedExact = GoogleMapsActivity.noOfSec > 0 ? GoogleMapsActivity.totalDistance / GoogleMapsActivity.noOfSec : 0;

        // The multiplier is applied before truncation to a whole number.
        avgSpeed = (int) (avgSpeedExact * GoogleMapsActivity.speedMultiply);
        // Miles text is built from the truncated integer, e.g. 2 becomes "2" followed directly by
        // the speedUnit string with no space.
        avgSpeedValue = avgSpeed + getString(StringIds.speedUnit);
        // String.format without a locale uses the device default, so in some locales the decimal
        // mark is a comma.
        DistanceValue = String.format("%.1f", GoogleMapsActivity.totalDistance * GoogleMapsActivity.DistanceMultiply) + getString(StringIds.distanceUnit);
        // With kilometres on, both strings are replaced; the speed is converted from the already
        // truncated integer, so e.g. 2.9 becomes 2 before conversion.
        if (AppConstants.useKilometers) {
            double avgKmSpeed = AppUtils2.milesToKm(avgSpeed);
            double distanceKmValue = AppUtils2.milesToKmRounded(GoogleMapsActivity.totalDistance * GoogleMapsActivity.DistanceMultiply);
            avgSpeedValue =  String.format("%.1f", avgKmSpeed) + getResources().getString(StringIds.speedUnitMetric);
            DistanceValue =  String.format("%.1f", distanceKmValue) + getResources().getString(StringIds.distanceUnitMetric);


        }
        timeValue = GoogleMapsActivity.TotalTimeInSec + " Sec";
        // Only the start and end timestamps are filled in, because that is what
        // tripDurationSeconds is given.
        LocationInfo objLocationInfo = new LocationInfo();
        objLocationInfo.tripStartDateTime = GoogleMapsActivity.tripStartDateTime;
        objLocationInfo.tripEndDateTime = GoogleMapsActivity.tripEndDateTime;



        // The duration comes from the timestamps, not from noOfSec, and is cast to int.
        int tripTimeSec = (int) AppUtils2.tripDurationSeconds(objLocationInfo);
        // Splits into whole minutes and leftover seconds, e.g. 125 s gives 2 and 5.
        int minutes = tripTimeSec / 60;
        tripTimeSec = tripTimeSec % 60;

        String secStr = "" + tripTimeSec;
        // Seconds below 10 get a leading zero, so 125 s shows as 2:05 rather than 2:5.
        if (tripTimeSec < 10) {
            secStr = "0" + tripTimeSec;
        }

        String tripDuration = minutes + ":" + secStr;

        createEmptyLineView(llOtherInfo);
        // Rows appear in the order they are created, because each call appends to llOtherInfo;
        // statusMessage is shown as a temperature with °F added.
        LinearLayout llTempratureInfo = createTripInfoSubPart(getResources().getString(StringIds.temperatureLabel), DrivingStats.statusMessage+"°F");
        // The first row's top padding, and further down the last row's bottom padding, are raised
        // to screenHeight/50 to space the block from the dividers around it.
        llTempratureInfo.setPadding(ScreenDimens.screenWidth/100,ScreenDimens.screenHeight/50, ScreenDimens.screenWidth/100, ScreenDimens.screenHeight/200);

        LinearLayout llTempratureInfo1 = createTripInfoSubPart(getResources().getString(StringIds.avgSpeedLabel), ""+ avgSpeedValue);

        LinearLayout ll2 = createTripInfoSubPart(getResources().getString(StringIds.distanceLabel), DistanceValue);

        LinearLayout ll3 = createTripInfoSubPart(getResources().getString(StringIds.tripTimeLabel), tripDuration+" "+getString(StringIds.minutesUnit));

        // reformatDate is given the stored timestamps as yyyy-MM-dd HH:mm:ss. hh is the 1–12 hour,
        // so a time just after noon shows as 12:xx PM.
        String strSheetStartDate = AppUtils2.reformatDate(GoogleMapsActivity.tripStartDateTime, "yyyy-MM-dd HH:mm:ss", "MMM  dd,hh:mm a");
        LinearLayout llsheetStartDate = createTripInfoSubPart(getResources().getString(StringIds.startTimeLabel), strSheetStartDate);

        String strSheetEndDate = AppUtils2.reformatDate(GoogleMapsActivity.tripEndDateTime, "yyyy-MM-dd HH:mm:ss", "MMM  dd,hh:mm a");
        LinearLayout llSheetEndDate = createTripInfoSubPart(getResources().getString(StringIds.endTimeLabel), strSheetEndDate);
        llSheetEndDate.setPadding(ScreenDimens.screenWidth/100, ScreenDimens.screenHeight/200, ScreenDimens.screenWidth/100,ScreenDimens.screenHeight/50);
        createEmptyLineView(llOtherInfo);

        // An explanatory note, centred under the rows, with side padding of a tenth of the screen
        // width.
        TextView tvLocationInformation = UiHelper.createTextView(this, ScreenDimens.rowParams, getResources().getString(StringIds.locationInfoText), getResources().getColor(ResourceIdSet.textColor), size, Gravity.CENTER);
        tvLocationInformation.setPadding(ScreenDimens.screenWidth/10,ScreenDimens.screenHeight/100, ScreenDimens.screenWidth/10,ScreenDimens.screenHeight/50);

        llOtherInfo.addView(tvLocationInformation);

        // The button gets its own horizontal row so that the row's gravity can centre it.
        LinearLayout llSaveButton = UiHelper.createLinearLayout(this, UiHelper.fullWidthParams(8), LinearLayout.HORIZONTAL, false);
        llSaveButton.setGravity(Gravity.CENTER);
        llOtherInfo.addView(llSaveButton);

        TextView tvSaveButton = UiHelper.createTextView(this, ScreenDimens.fillParams, getResources().getString(StringIds.saveLocationButton), getResources().getColor(ResourceIdSet.textColor), 20, Gravity.CENTER_VERTICAL|Gravity.LEFT);

        tvSaveButton.setPadding(ScreenDimens.screenWidth/10,0, ScreenDimens.screenWidth/10,0);
        // Tapping save goes through showInputDialog to saveUserLocation, which opens
        // TripSaveDialog.
        tvSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });
        int LEFTPADDING = AppConstants.buttonPadding;
        int RIGHTPADDING = AppConstants.buttonPadding;
        int ballPoint= 3;
        boolean isCopyNormalToDisable=true;
        UiHelper.applyDefaultStyle(this, tvSaveButton,LEFTPADDING,RIGHTPADDING,ballPoint,isCopyNormalToDisable);

        llSaveButton.addView(tvSaveButton);

        int Accleration = DrivingStats.hardBreakTotal;
        int hardBreak = DrivingStats.hardBreakTotal;
        int rapidAcc = DrivingStats.hardBreakTotal;
        int hardTurn = DrivingStats.hardBreakTotal;
    }

    /**
     * The header is a FrameLayout, so the title row and the close-icon row are stacked over the
     * same area rather than laid out side by side.
     */
    private void createHeader() {
        FrameLayout headerUpper = new FrameLayout(this);
        headerUpper.setLayoutParams(UiHelper.fullWidthParams(8));
        llSaveLocation.addView(headerUpper);

        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        btnParam.setMargins(ScreenDimens.screenWidth/50, 0, ScreenDimens.screenWidth/50, 0);
        LinearLayout btnlayout1 = new LinearLayout(this);
        btnlayout1.setLayoutParams(btnParam);
        btnlayout1.setOrientation(LinearLayout.HORIZONTAL);
        btnlayout1.setBackgroundColor(Color.TRANSPARENT);

        headerUpper.addView(btnlayout1);
        TextView tvHeader = new TextView(this);
        tvHeader.setLayoutParams(ScreenDimens.wrapContentParams);
        tvHeader.setText(getString(StringIds.saveLocationTitle));
        tvHeader.setTextSize(20);
        // The title uses the typeface held statically by GoogleMapsActivity.
        tvHeader.setTypeface(GoogleMapsActivity.tf);
        tvHeader.setTextColor(getResources().getColor(ResourceIdSet.textColor));
        tvHeader.setGravity(Gravity.CENTER);
        btnlayout1.addView(tvHeader);

        LinearLayout ll_2 = UiHelper.createLinearLayout(this, ScreenDimens.wrapContentParams, LinearLayout.HORIZONTAL, false);
        ll_2.setGravity(Gravity.RIGHT);
        headerUpper.addView(ll_2);
        ImageView ivBack = new ImageView(this);
        ivBack.setLayoutParams(ScreenDimens.fillParams);
        ivBack.setImageResource(DrawableIds.closeIcon);
        ivBack.setScaleType(ImageView.ScaleType.FIT_END);
        ivBack.setPadding(0, ScreenDimens.screenHeight/50, ScreenDimens.screenWidth/50, ScreenDimens.screenHeight/50);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing clears isLocationSaved first; backScreen then sets isResumeSaveLocation
                // and finishes.
                GoogleMapsActivity.isLocationSaved = false;
                backScreen();
            }
        });
        ll_2.addView(ivBack);
    }

    /**
     * The flag is set before finish, so it is already in place when the activity underneath
     * resumes.
     */
    void backScreen(){
        GoogleMapsActivity.isResumeSaveLocation= true;
        finish();
    }

    /**
     * Holds one chart per slice; it is allocated with length 4 in processData, so more than four
     * slices would overrun it.
     */
    PieChart[] mChart;


    /**
     * Stacks one PieChart per slice in the same FrameLayout, each drawn as a two-part ring.
     * Offsets grow by 12 per index (12, 24, 36, 48), so each later chart is inset further and the
     * rings nest. For each chart, mChart[index] is assigned and added to the frame before setData
     * runs, because setData writes into that slot.
     */
    private void processData(FrameLayout fl, ArrayList<ChartSlice> dougnutsArrayList, String strDecribe) {
        mChart = new PieChart[4];
        int index = 0;
        for (ChartSlice cs : dougnutsArrayList) {
            mChart[index] = new PieChart(this);
            mChart[index].setExtraOffsets((index + 1) * 12, (index + 1) * 12, (index + 1) * 12, (index + 1) * 12);
            fl.addView(mChart[index]);

            mChart[index].setUsePercentValues(true);
            mChart[index].setContentDescription(cs.getLabel());
            mChart[index].setDragDecelerationFrictionCoef(0.95f);

            // Only the last chart (index 3 of 4) gets strDecribe, the formatted score; the earlier
            // ones get empty centre text.
            if (index < (mChart.length - 1)) {
                mChart[index].setCenterText(generateCenterSpannableText(""));
            } else {
                mChart[index].setCenterText(generateCenterSpannableText(strDecribe));
                mChart[index].setCenterTextColor(getResources().getColor(ResourceIdSet.textColor));
                mChart[index].setCenterTextSize(18f);
            }
            // Index 2 then swaps its empty text for two newlines and the score caption, pushing
            // the caption below the score drawn by the last chart in the same centre.
            if (index == 2) {
                mChart[index].setCenterText("\n\n" + getString(StringIds.scoreCaption));
                mChart[index].setCenterTextColor(getResources().getColor(ResourceIdSet.textColor));
            }

            mChart[index].setDrawHoleEnabled(true);
            mChart[index].setHoleColor(Color.TRANSPARENT);

            mChart[index].setTransparentCircleColor(Color.TRANSPARENT);
            mChart[index].setTransparentCircleAlpha(110);

            // The hole radius shrinks by 3 per chart: 85, 82, 79 and 76 percent.
            mChart[index].setHoleRadius(85f - (index * 3f));
            mChart[index].setTransparentCircleRadius(85f);

            mChart[index].setDrawCenterText(true);

            // The charts are made non-interactive: no clicks, no rotation and no tap highlights.
            mChart[index].setClickable(false);
            mChart[index].setEnabled(false);
            // An angle of 270 starts the first entry at the top of the ring.
            mChart[index].setRotationAngle(270);
            mChart[index].setRotationEnabled(false);
            mChart[index].setHighlightPerTapEnabled(false);

            // Fills this chart with the slice's percent and colours before the animation starts.
            setData(2, 100, index, cs);

            mChart[index].animateXY(1600, 1600, Easing.q, Easing.q);

            Legend l = mChart[index].getLegend();
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.H(7f);
            l.I(0f);
            l.h(0f);
            l.g(false);
            index = index + 1;
        }
        // The labels are added after all the charts, so FrameLayout draws them on top.
        addViewLinearLayout(fl,dougnutsArrayList);
    }

    /**
     * Stacks charts the same way as processData, but with a fixed hole radius of 85, the
     * transparent circle in the text colour, tap highlighting on, a 20f score size and no label
     * column.
     */
    private void processData55(FrameLayout fl, ArrayList<ChartSlice> dougnutsArrayList, String strDecribe) {
        mChart = new PieChart[4];
        int index = 0;
        for (ChartSlice cs : dougnutsArrayList) {
            mChart[index] = new PieChart(this);
            fl.addView(mChart[index]);

            mChart[index].setUsePercentValues(true);
            mChart[index].setContentDescription("");
            mChart[index].setExtraOffsets((index + 1) * 12, (index + 1) * 12, (index + 1) * 12, (index + 1) * 12);
            mChart[index].setDragDecelerationFrictionCoef(0.95f);

            if (index < (mChart.length - 1)) {
                mChart[index].setCenterText(generateCenterSpannableText(""));
            } else {
                mChart[index].setCenterText(generateCenterSpannableText(strDecribe));
                mChart[index].setCenterTextColor(getResources().getColor(ResourceIdSet.textColor));
                mChart[index].setCenterTextSize(20f);
            }

            mChart[index].setDrawHoleEnabled(true);
            mChart[index].setHoleColor(Color.TRANSPARENT);

            mChart[index].setTransparentCircleColor(getResources().getColor(ResourceIdSet.textColor));
            mChart[index].setTransparentCircleAlpha(110);

            mChart[index].setHoleRadius(85f);
            mChart[index].setTransparentCircleRadius(85f);

            mChart[index].setDrawCenterText(true);

            mChart[index].setRotationAngle(270);
            mChart[index].setRotationEnabled(false);
            mChart[index].setHighlightPerTapEnabled(true);

            setData(2, 100, index, cs);

            mChart[index].animateXY(1600, 1600, Easing.q, Easing.q);

            Legend l = mChart[index].getLegend();
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.H(7f);
            l.I(0f);
            l.h(0f);
            l.g(false);
            index = index + 1;
        }
    }


    /**
     * The frame fills the 30% chart row; the score is formatted with two decimals, e.g. 87.456
     * becomes "87.46".
     */
    public void createGraphLayout(LinearLayout layoutName_row)
    {


        FrameLayout fl = new FrameLayout(this);
        fl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layoutName_row.addView(fl);

        double score = DrivingStats.drivingScore;
        ArrayList<ChartSlice> dougnutsArrayList = getDougnutsArrayList();
        processData(fl, dougnutsArrayList, String.format("%.2f", score));
    }

    /**
     * Wraps the text without adding spans, so it reads the same as the plain string.
     */
    private SpannableString generateCenterSpannableText(String strDecribe) {

        SpannableString s = new SpannableString(strDecribe);

        return s;
    }

    /**
     * Builds a two-entry ring: entry 0 is 100 minus the percent and entry 1 is the percent,
     * coloured with the start and end colours in that order; e.g. 30 gives 70 and 30. The percent
     * is expected in 0..100, since above 100 the first entry turns negative. Highlights are then
     * cleared and the chart redrawn.
     */
    private void setData(int count, float range, int index, ChartSlice cs) {

        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();

        yVals1.add(new PieEntry(100 - cs.getPercent(), 0));
        yVals1.add(new PieEntry(cs.getPercent(), 1));

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < count + 1; i++)
            xVals.add("");


        // Every chart's data set carries this same label, whichever statistic it shows.
        PieDataSet dataSet = new PieDataSet(yVals1, "Hard Break");
        dataSet.U0(false);
        dataSet.c1(0.5f);
        dataSet.b1(1f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(cs.getStartColor());
        colors.add(cs.getEndColor());

        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.v(new q2.d_2());
        data.x(20f);
        data.w(Color.TRANSPARENT);
        mChart[index].setData(data);

        // undo all highlights
        mChart[index].highlightValues(null);

        mChart[index].invalidate();
    }

    /**
     * Builds the four slices in a fixed order: hard breaks, rapid accelerations, speed limit,
     * dangerous manoeuvres. Slice i takes colour i from startColors and endColors, so both arrays
     * need at least four entries. This order sets both the ring nesting and the order of the label
     * column.
     */
    public ArrayList<ChartSlice> getDougnutsArrayList() {

        String[] strArrChartNames = {
                getResources().getString(StringIds.hardBreaksLabel),
                getResources().getString(StringIds.rapidAccelerationsLabel),
                getResources().getString(StringIds.speedLimitLabel),
                getResources().getString(StringIds.dangerousManeuversLabel),
                " "};
        ArrayList<ChartSlice> dougnutsArrayList = new ArrayList<ChartSlice>();
        ChartSlice chartSlice1 = new ChartSlice();
        chartSlice1.setStartColor(AppConstants.startColors[0]);
        chartSlice1.setEndColor(AppConstants.endColors[0]);
        chartSlice1.setPercent(DrivingStats.hardBreakPercent);
        chartSlice1.setLabel(strArrChartNames[0]);


        ChartSlice chartSlice2 = new ChartSlice();
        chartSlice2.setStartColor(AppConstants.startColors[1]);
        chartSlice2.setEndColor(AppConstants.endColors[1]);
        chartSlice2.setPercent(DrivingStats.rapidAccPercent);
        chartSlice2.setLabel(strArrChartNames[1]);

        ChartSlice chartSlice3 = new ChartSlice();
        chartSlice3.setStartColor(AppConstants.startColors[2]);
        chartSlice3.setEndColor(AppConstants.endColors[2]);
        chartSlice3.setPercent(DrivingStats.speedLimitPercent);
        chartSlice3.setLabel(strArrChartNames[2]);

        ChartSlice chartSlice4 = new ChartSlice();
        chartSlice4.setStartColor(AppConstants.startColors[3]);
        chartSlice4.setEndColor(AppConstants.endColors[3]);
        chartSlice4.setPercent(DrivingStats.dangerousManeuverPercent);
        chartSlice4.setLabel(strArrChartNames[3]);



        dougnutsArrayList.add(chartSlice1);
        dougnutsArrayList.add(chartSlice2);
        dougnutsArrayList.add(chartSlice3);
        dougnutsArrayList.add(chartSlice4);

        return dougnutsArrayList;
    }

    /**
     * Appends the row to llOtherInfo as a side effect and also returns it, so the caller can
     * change its padding. The label sits on the left; the value is right-aligned in the
     * columnParams(1) column, with screenWidth/20 padding on the outer side.
     */
    LinearLayout createTripInfoSubPart(String strKeyName, String strKeyValue) {

        int textColor = getResources().getColor(ResourceIdSet.textColor);

        LinearLayout llTripSubInfo = UiHelper.createLinearLayout(this, ScreenDimens.rowParams, LinearLayout.HORIZONTAL, false);
        llTripSubInfo.setPadding(ScreenDimens.screenWidth/100,ScreenDimens.screenHeight/200, ScreenDimens.screenWidth/100,ScreenDimens.screenHeight/200);
        llOtherInfo.addView(llTripSubInfo);

        TextView tvKeyName = UiHelper.createTextView(this, ScreenDimens.fillParams, strKeyName, textColor, size, Gravity.LEFT);
        tvKeyName.setPadding(ScreenDimens.screenWidth/20,0,0,0);
        llTripSubInfo.addView(tvKeyName);

        TextView tvKeyValue = UiHelper.createTextView(this, UiHelper.columnParams(1), strKeyValue, textColor, size, Gravity.LEFT);
        tvKeyValue.setGravity(Gravity.RIGHT);
        tvKeyValue.setPadding(0,0,ScreenDimens.screenWidth/20,0);
        llTripSubInfo.addView(tvKeyValue);
        return llTripSubInfo;
    }

    /**
     * Adds a 3-pixel divider inset by a twentieth of the screen width on each side; the parameter
     * hides the field of the same name, so the divider goes to whatever layout is passed in.
     */
    void createEmptyLineView(LinearLayout llSaveLocation) {

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 3);
        p.setMargins(ScreenDimens.screenWidth/20, 0, ScreenDimens.screenWidth/20, 0);
        LinearLayout llemptyLines = UiHelper.createLinearLayout(this, p, LinearLayout.HORIZONTAL, false);
        llemptyLines.setBackgroundColor(Color.parseColor("#5e6877"));
        llSaveLocation.addView(llemptyLines);
    }

    /**
     * Lays a row over the charts made of two halves of the full display width: an empty left half
     * as a spacer and a right half listing one single-line label per slice, cut off with an
     * ellipsis if too long.
     */
    void addViewLinearLayout(FrameLayout fl, ArrayList<ChartSlice> dougnutsArrayList){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;



        LinearLayout llParent = new LinearLayout(this);
        llParent.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout childChot = new LinearLayout(this);
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(width/2, ViewGroup.LayoutParams.WRAP_CONTENT);
        childChot.setLayoutParams(params1);

        llParent.addView(childChot);

        LinearLayout childText = new LinearLayout(this);
        childText.setOrientation(LinearLayout.VERTICAL);
        childText.setGravity(Gravity.LEFT);
        // Top padding from a dimension resource moves the labels down within the frame.
        childText.setPadding(0, (int)getResources().getDimension(SingleResourceId.resourceId),0,0);
        childText.setLayoutParams(new ViewGroup.LayoutParams(width/2,ViewGroup.LayoutParams.WRAP_CONTENT));

        for (ChartSlice cs : dougnutsArrayList) {

            TextView txt = new TextView(this);
            txt.setText(cs.getLabel());
            txt.setGravity(Gravity.CENTER_HORIZONTAL);
            txt.setTextColor(getResources().getColor(ResourceIdSet.textColor));
            txt.setSingleLine(true);
            txt.setTextSize(9);
            txt.setEllipsize(TextUtils.TruncateAt.END);
            // This later gravity replaces the CENTER_HORIZONTAL set a few lines above.
            txt.setGravity(Gravity.LEFT);
            txt.setPadding(14,0, 0, 0);

            childText.addView(txt);
        }
        llParent.addView(childText);
        fl.addView(llParent);
    }


    /**
     * Shows no dialog of its own; it goes straight to saveUserLocation, which starts
     * TripSaveDialog.
     */
    protected void showInputDialog() {
        saveUserLocation();
    }

    /**
     * Joins the points in list order, with a comma between latitude and longitude and a pipe
     * between points, e.g. "1.5,2.5|3.5,4.5". TripSaveDialog reads its inputs from static fields,
     * so they are set before startActivity.
     */
    void saveUserLocation() {

        // Path is passed on as "lat,lng|lat,lng|..."
        pathCSV = "";
        LatLng latLng = null;
        for (int i = 0; i < GoogleMapsActivity.pathPoints.size(); i++) {

            latLng = GoogleMapsActivity.pathPoints.get(i);
            pathCSV = pathCSV +  latLng.latitude + "," + latLng.longitude;

            // The separator is skipped after the last index, so there is no trailing pipe and a
            // single point gives none at all.
            if(i!= GoogleMapsActivity.pathPoints.size()-1) {

                pathCSV = pathCSV + "|";
            }
        }
        TripSaveDialog.pathCSV = pathCSV;
        TripSaveDialog.avgSpeed = avgSpeed;
        Intent intent = new Intent(this,TripSaveDialog.class);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is reset before finishing, so it cannot close a later screen that checks it.
        if(TripSaveDialog.isLocSave){
            TripSaveDialog.isLocSave = false;
            finish();
        }
    }
}
