/*
 * Shows one recorded trip: a header with title, times and a share button, a distance/time/speed
 * summary, a collapsible panel of stacked ring charts with a score, and a map of the route. The
 * trip lives in the static objLocationInfo. When tripId is empty it must already be set. Otherwise
 * FetchTripDetailsTask downloads it and parseTripDetailResponse fills it on the main thread.
 * udpateDetailOfView then builds every section from that object, and onMapReady draws the route
 * once the map fragment delivers its map. findid must run before the sections are built, because
 * they re-parent the views it collects.
 */
package com.example.pathtrack;

import app.api.ServiceUrls;

import com.garrilia.telematics.httphandler.ApiClient;

import com.garrilia.telematics.Utility.AppUtility;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import model.ChartSlice;
import model.LocationInfo;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripDetails extends FragmentActivity implements OnMapReadyCallback {
    /**
     * Trip shown by this screen, shared statically. Every section builder and map method
     * dereferences it, so it must be non-null before udpateDetailOfView runs.
     */
    static LocationInfo objLocationInfo;

    LinearLayout llTripDetail;
    LinearLayout llHeaderView;
    LinearLayout llMapView;
    LinearLayout llOtherInfo;
    /**
     * One ring chart per slice, allocated with four entries in processData and filled in by
     * setData.
     */
    PieChart[] mChart;
    ImageView imgExpand;
    LinearLayout llmyviewparentt;
    /**
     * Base layout weight of the map. It is shown at mapSize + 25 (77), drops to mapSize + 8 (60)
     * when the chart panel is expanded, and returns to 77 on collapse.
     */
    int mapSize = 52;
    LinearLayout llMyView;
    ListView lvSavedLocatoins;
    TextView tvDist;
    TextView tvTym;
    TextView tvSpeed;

    /**
     * An empty id means objLocationInfo was prepared beforehand. Any other value triggers a
     * download for that path id.
     */
    public static String tripId = "";
    TextView tvScore;
    TextView tvAvgSpeed;
    GoogleMap googleMap;
    RelativeLayout rlDistTimeScore;
    TextView tvDistance;
    TextView tvTime1;
    /**
     * Written by the background task's doInBackground and read in onPostExecute on the main
     * thread. It keeps its old value (null at first) if the request throws.
     */
    String response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must run first, because the layout params built below divide ScreenDimens.screenWidth
        // for their margins.
        setDeviceHeightWidht();
        llTripDetail = UiHelper.createLinearLayout(this, ScreenDimens.fullSizeParams, LinearLayout.VERTICAL, true);
        llTripDetail.setBackgroundColor(Color.LTGRAY);
        setContentView(llTripDetail);
        // Inflates the detached layouts whose child views tripOtherInfo and createGraphLayout
        // later attach, so it has to precede udpateDetailOfView.
        findid();

        // When a tripId is set but no network is available, nothing is added to the empty root
        // layout and a message is shown.
        if (!tripId.equalsIgnoreCase("")) {
            if(AppUtility.isNetworkAvailable(this)){
                UiHelper.showProgress(this, getString(StringIds.loading));
                new FetchTripDetailsTask().execute("");
            } else {
                Toast.makeText(this, "No network connection. Unable to load trip details.", Toast.LENGTH_LONG).show();
            }
        } else {
            udpateDetailOfView();
        }
    }

    /**
     * To share locationId
     */
    private void shareLocationId(String locationId) {
        String msg = createShareMsgFormat(locationId);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, msg);
        startActivity(i);
    }

    private String createShareMsgFormat(String locationId) {
        // For locationId 42 this yields "open <shareBaseUrl>/ShareLocation.html?<shareParam>=42 to
        // view shared path..". The id is inserted without URL encoding.
        String msg = "open " + AppConstants.shareBaseUrl + "/ShareLocation.html?" + AppConstants.shareParam + "=" + locationId + " to view shared path..";
        return msg;
    }

    /**
     * The screen is built only when success equals "1" and the path array has at least one
     * element, and only the first element is used. Any other success value, or an empty array,
     * silently leaves the layout empty. Any exception while parsing, including a missing "path"
     * array (optJSONArray returns null), is caught and reported with a toast.
     */
    void parseTripDetailResponse() {
        try {
            JSONObject jsnRoot = new JSONObject(response);
            String success = jsnRoot.optString("success");

            if (success.equalsIgnoreCase("1")) {
                JSONArray jsnLocationArray = jsnRoot.optJSONArray("path");
                if (jsnLocationArray.length() > 0) {
                    JSONObject jsnLatLng = jsnLocationArray.getJSONObject(0);
                    objLocationInfo = AppUtils2.parsePathJson(jsnLatLng);
                    udpateDetailOfView();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Unable to load trip details.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * To get data from server
     */
    private class FetchTripDetailsTask extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... uParams) {

            try {
                // The telematics flag switches to a second endpoint. Both append tripId as the
                // pathId query value without encoding.
                String url = ServiceUrls.baseUrl + "/user/path/get?pathId=" + tripId;
                if(AppConstants.useTelematicsPath)
                    url = ServiceUrls.baseUrl+"/telematics/service/mobile/user/path?pathId="+tripId;
                // Any failure is only logged here. onPostExecute still runs and parses whatever
                // response holds.
                response = ApiClient.getRequest(TripDetails.this, url, null, null, false).getResponse();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            UiHelper.dismissProgress();
            parseTripDetailResponse();
        }
    }

    /**
     * Stacks the sections top to bottom in the vertical root with weights header 10, summary 10,
     * chart panel 25 (hidden at first) and map 77. A one-unit separator row sits between each
     * pair.
     */
    void udpateDetailOfView() {
        createHeader(10);
        UiHelper.addRow(TripDetails.this, 1, llTripDetail);

        tripOtherInfo(10);
        UiHelper.addRow(TripDetails.this, 1, llTripDetail);

        createGraphLayout(25);
        UiHelper.addRow(TripDetails.this, 1, llTripDetail);

        addMapView(mapSize + 25);
    }

    void addMapView(int weight) {
        // The field is assigned here. The local variable of the same name below refers to the
        // container inside the inflated layout, and the last line adds the inflated view to this
        // field.
        llMapView = UiHelper.createLinearLayout(TripDetails.this, UiHelper.weightedRowParams(weight), LinearLayout.VERTICAL, false);
        llTripDetail.addView(llMapView);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutIds.mapView, null);
        LinearLayout llMapView = (LinearLayout) view.findViewById(ViewIds.mapContainer);
        llMapView.setLayoutParams(ScreenDimens.fullSizeParams);
        // The map fragment is looked up by id in the activity's fragment manager after the layout
        // containing it has been inflated. getMapAsync later calls onMapReady on this activity.
        SupportMapFragment smp = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ViewIds.mapFragment);
        smp.getMapAsync(TripDetails.this);
        this.llMapView.addView(view);
    }

    void tripOtherInfo(int weight) {
        LinearLayout.LayoutParams lpTripDetail = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight);
        // Side margins are 1/50 of the screen width, for example 21 px on a 1080 px wide screen.
        lpTripDetail.setMargins(ScreenDimens.screenWidth / 50, 0, ScreenDimens.screenWidth / 50, 0);
        llOtherInfo = UiHelper.createLinearLayout(this, lpTripDetail, LinearLayout.VERTICAL, false);
        llOtherInfo.setBackgroundColor(Color.WHITE);
        llTripDetail.addView(llOtherInfo);
        llOtherInfo.addView(rlDistTimeScore);

        // Seconds are split into minutes and a zero-padded remainder. For example, 125 s gives
        // mins 2 and secs 5, shown as "2:05", while 600 s gives "10:00".
        int duration = (int) AppUtils2.tripDurationSeconds(objLocationInfo);
        int mins = duration / 60;
        int secs = duration % 60;

        String tripDuration = (secs < 10) ? mins + ":0" + secs : mins + ":" + secs;
        tvDistance.setText(AppUtility.formatTwoDecimals(Double.parseDouble(objLocationInfo.distance)) + " "+getResources().getString(StringIds.milesUnit));
        // The server's duration string is shown as-is. Null, empty or the literal text "null" is
        // shown as "--".
        if(objLocationInfo.duration!=null&&!objLocationInfo.duration.isEmpty()&&!objLocationInfo.duration.equals("null"))tvTime1.setText(""+objLocationInfo.duration);
        else tvTime1.setText("--");
        // The int cast truncates toward zero, so an average speed of "42.9" is shown as 42. A
        // non-numeric string throws NumberFormatException here.
        tvAvgSpeed.setText("" + (int) Double.parseDouble(objLocationInfo.avgSpeed));
        tvSpeed.setText("" + (int) Double.parseDouble(objLocationInfo.avgSpeed));
        tvDist.setText(objLocationInfo.distance + getString(StringIds.milesSuffix));
        tvTym.setText(tripDuration + " " + getString(StringIds.durationUnit));
        // The kilometre setting overwrites the mile texts set just above. The summary duration in
        // tvTym stays unchanged.
        if (AppConstants.useKilometers) {

            tvDistance.setText(AppUtils2.milesToKmText(objLocationInfo.distance)+" "+getResources().getString(StringIds.kilometersUnit));
            double avg=AppUtils2.milesToKm(Double.parseDouble(objLocationInfo.avgSpeed));
            tvAvgSpeed.setText("" + (int)avg );
            tvSpeed.setText("" +(int)avg);
            tvDist.setText(AppUtils2.milesToKmText(objLocationInfo.distance) + getString(StringIds.kilometersUnit));
        }
    }


    /**
     * Neither inflated tree is attached to the window. The views pulled from them are added
     * elsewhere later. Both trees use ViewIds.distanceText, but they are separate inflations, so
     * tvDistance and tvDist are distinct views.
     */
    public void findid() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view_tripdetails = inflater.inflate(LayoutIds.tripDetails, null);
        View view1 = inflater.inflate(LayoutIds.tripSummary, null);
        rlDistTimeScore = (RelativeLayout) view_tripdetails.findViewById(ViewIds.distTimeScoreLayout);
        imgExpand = (ImageView) view_tripdetails.findViewById(ViewIds.expandButton);
        tvDistance = (TextView) view_tripdetails.findViewById(ViewIds.distanceText);
        tvTime1 = (TextView) view_tripdetails.findViewById(ViewIds.timeText);
        tvScore = (TextView) view_tripdetails.findViewById(ViewIds.scoreText);
        tvAvgSpeed = (TextView) view_tripdetails.findViewById(ViewIds.avgSpeedText);
        llMyView = (LinearLayout) view1.findViewById(ViewIds.myViewLayout);
        tvDist = (TextView) view1.findViewById(ViewIds.distanceText);
        tvTym = (TextView) view1.findViewById(ViewIds.durationText);
        tvSpeed = (TextView) view1.findViewById(ViewIds.speedText);

    }

    /**
     * Its single View parameter matches the signature an XML onClick handler needs. It swaps the
     * summary for the chart panel and shifts weight from the map to the header (13 and 60). It
     * requires udpateDetailOfView to have created those layouts.
     */
    public void Expand(View v) {
        llOtherInfo.setVisibility(View.GONE);
        llmyviewparentt.setVisibility(View.VISIBLE);
        llHeaderView.setLayoutParams(UiHelper.weightedRowParams(13));
        llMapView.setLayoutParams(UiHelper.weightedRowParams(mapSize + 8));
    }

    private void createHeader(int weight) {
        // The header layout is inflated and given its weight after being added, so the root's
        // LinearLayout params replace whatever the inflated view had.
        llHeaderView = (LinearLayout) View.inflate(this, LayoutIds.header, null);
        llTripDetail.addView(llHeaderView);
        llHeaderView.setLayoutParams(UiHelper.weightedRowParams(weight));

        ImageView img = (ImageView) llHeaderView.findViewById(ViewIds.backButton);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView dateTime = (TextView) llHeaderView.findViewById(ViewIds.headerSubtitle);
        TextView title = (TextView) llHeaderView.findViewById(ViewIds.headerTitle);
        title.setTextColor(Color.parseColor("#ffffff"));
        // A null title throws here, and the header is then left half built.
        title.setText(objLocationInfo.title.toUpperCase());

        // The same trip start string is read twice, once with a date-only pattern and once with a
        // date-time pattern.
        String startDate = AppUtils2.reformatDate(objLocationInfo.tripStartDateTime, "yyyy-MM-dd", "MMM dd, yyyy");
        // Both times use 12-hour output, for example "2024-05-01 14:30:00" becomes "02:30 PM".
        String startTime = AppUtils2.reformatDate(objLocationInfo.tripStartDateTime, "yyyy-MM-dd HH:mm:ss", "hh:mm a");
        String endTime = AppUtils2.reformatDate(objLocationInfo.tripEndDateTime, "yyyy-MM-dd HH:mm:ss", "hh:mm a");
        dateTime.setVisibility(View.VISIBLE);
        dateTime.setTextColor(getResources().getColor(ColorIds.iconId));
        dateTime.setText(startDate + "   " + startTime + " to " + endTime);

        ImageView imgShareLocation = (ImageView) llHeaderView.findViewById(ViewIds.shareButton);
        imgShareLocation.setImageResource(DrawableIds.shareIcon);
        imgShareLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path id is converted to text and shared through a chooser-free ACTION_SEND
                // intent.
                shareLocationId("" + objLocationInfo.pathId);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The route is drawn first, then the camera moves and the start and end markers are added.
        // All of this depends on objLocationInfo having at least one coordinate.
        this.googleMap = googleMap;
        drawPath();
        moveToLocation();
    }

    void moveToLocation() {
        // The camera jumps to the first recorded point at zoom 15. It then animates to the same
        // target and zoom, so no visible motion results from the second call.
        LatLng latLng = new LatLng(Double.parseDouble(objLocationInfo.latitudes.get(0)), Double.parseDouble(objLocationInfo.longitudes.get(0)));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        addMarker(getString(StringIds.startPoint));
        EndMarker(getString(StringIds.endPoint));
    }

    void addMarker(String title) {
        // The title parameter is not read. The title always comes from the start-point string, and
        // hue 180 gives a cyan default marker.
        MarkerOptions makerOptions = new MarkerOptions().title(getString(StringIds.startPoint)).position(new LatLng(Double.parseDouble(objLocationInfo.latitudes.get(0)), Double.parseDouble(objLocationInfo.longitudes.get(0)))).draggable(false).icon(BitmapDescriptorFactory.defaultMarker(180));
        googleMap.addMarker(makerOptions);
    }

    void EndMarker(String title) {
        // The last index is taken from latitudes and used for both lists, so the longitudes list
        // must be at least as long. An empty list throws IndexOutOfBoundsException.
        MarkerOptions makerOptions1 = new MarkerOptions().title(title).position(new LatLng(Double.parseDouble(objLocationInfo.latitudes.get(objLocationInfo.latitudes.size() - 1)), Double.parseDouble(objLocationInfo.longitudes.get(objLocationInfo.latitudes.size() - 1)))).draggable(false).icon(BitmapDescriptorFactory.defaultMarker(180));
        googleMap.addMarker(makerOptions1);
    }

    /**
     * Each latitude/longitude string pair is parsed into a LatLng and joined into one 16 px
     * polyline in the configured path colour.
     */
    void drawPath() {
        ArrayList<LatLng> alLatLng = new ArrayList<>();
        for (int i = 0; i < objLocationInfo.latitudes.size(); i++) {
            alLatLng.add(new LatLng(Double.parseDouble(objLocationInfo.latitudes.get(i)), Double.parseDouble(objLocationInfo.longitudes.get(i))));
        }

        PolylineOptions lineOptions = new PolylineOptions().width(16).color(AppConstants.pathColor);
        for (int i = 0; i < alLatLng.size(); i++) {
            lineOptions.add(alLatLng.get(i));
        }
        googleMap.addPolyline(lineOptions);
    }

    public void createGraphLayout(final int weight) {

        // The chart panel starts hidden. Its row gives weight 30 to the summary view from findid
        // and 60 to the charts, and a 15-weight spacer column follows.
        LinearLayout.LayoutParams lpMyview = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
        lpMyview.setMargins(ScreenDimens.screenWidth / 50, 0, ScreenDimens.screenWidth / 50, 0);
        llmyviewparentt = UiHelper.createLinearLayout(this, lpMyview, LinearLayout.VERTICAL, true);
        llmyviewparentt.setBackgroundColor(Color.WHITE);
        llmyviewparentt.setVisibility(View.GONE);
        llTripDetail.addView(llmyviewparentt);

        LinearLayout llChart = UiHelper.createLinearLayout(this, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 90), LinearLayout.HORIZONTAL, true);
        llChart.setBackgroundColor(Color.WHITE);
        llmyviewparentt.addView(llChart);

        LinearLayout.LayoutParams lplinear = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 30);
        lplinear.setMargins(ScreenDimens.screenWidth / 30, 0, 0, 0);

        LinearLayout ll = UiHelper.createLinearLayout(this, lplinear, LinearLayout.HORIZONTAL, true);
        ll.setBackgroundColor(Color.WHITE);
        ll.setGravity(Gravity.CENTER);
        ll.addView(llMyView);
        llChart.addView(ll);

        LinearLayout llAddChArt = UiHelper.createLinearLayout(this, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 60), LinearLayout.HORIZONTAL, true);
        llAddChArt.setGravity(Gravity.CENTER);
        llChart.addView(llAddChArt);
        UiHelper.addColumn(this, 15, llChart);

        FrameLayout rl = new FrameLayout(this);
        rl.setLayoutParams(ScreenDimens.fullSizeParams);
        llAddChArt.addView(rl);

        ImageView im = new ImageView(this);
        im.setLayoutParams(UiHelper.weightedRowParams(10));
        im.setImageResource(DrawableIds.collapseIcon);
        llmyviewparentt.addView(im);

        im.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Collapsing reverses Expand. With weight 25 the map returns to 52 + 25 = 77, the
                // same weight addMapView first gave it.
                llmyviewparentt.setVisibility(View.GONE);
                llOtherInfo.setVisibility(View.VISIBLE);
                int mapWeight = mapSize + weight;
                llHeaderView.setLayoutParams(UiHelper.weightedRowParams(10));
                llMapView.setLayoutParams(UiHelper.weightedRowParams(mapWeight));
            }
        });
        // The score is formatted with two decimals using the default locale, for example 87.456
        // becomes "87.46", which may use a comma in some locales.
        String text = String.format("%.2f", objLocationInfo.score);
        processData(rl, getDougnutsArrayList(),text);
    }

    /**
     * Builds the four slices in ring order: hard breaks, rapid accelerations, dangerous manoeuvres
     * and speed-limit violations. Each slice takes its two colours from index 0 to 3 of the two
     * AppConstants colour arrays and its percent from the trip's count.
     */
    public ArrayList<ChartSlice> getDougnutsArrayList() {
        String [] labels = {getResources().getString(StringIds.hardBreaks),getResources().getString(StringIds.rapidAccelerations),getResources().getString(StringIds.dangerousManeuvers),getResources().getString(StringIds.speedLimitViolations)," "};
        ArrayList<ChartSlice> mListslice = new ArrayList<>();
        ChartSlice chartSlice = new ChartSlice();
        chartSlice.setStartColor(AppConstants.sliceColorsA[0]);
        chartSlice.setEndColor(AppConstants.sliceColorsB[0]);
        chartSlice.setPercent(objLocationInfo.hardBreaks);
        chartSlice.setLabel(labels[0]);


        ChartSlice chartSlice1 = new ChartSlice();
        chartSlice1.setStartColor(AppConstants.sliceColorsA[1]);
        chartSlice1.setEndColor(AppConstants.sliceColorsB[1]);
        chartSlice1.setPercent( objLocationInfo.rapidAccelerations);
        chartSlice1.setLabel(labels[1]);


        ChartSlice chartSlice2 = new ChartSlice();
        chartSlice2.setStartColor(AppConstants.sliceColorsA[2]);
        chartSlice2.setEndColor(AppConstants.sliceColorsB[2]);
        chartSlice2.setPercent(objLocationInfo.dangerousManeuvers);
        chartSlice2.setLabel(labels[2]);


        ChartSlice chartSlice3 = new ChartSlice();
        chartSlice3.setStartColor(AppConstants.sliceColorsA[3]);
        chartSlice3.setEndColor(AppConstants.sliceColorsB[3]);
        chartSlice3.setPercent(objLocationInfo.speedLimitViolations);
        chartSlice3.setLabel(labels[3]);

        mListslice.add(chartSlice);
        mListslice.add(chartSlice1);
        mListslice.add(chartSlice2);
        mListslice.add(chartSlice3);
        return mListslice;
    }

    // Stacks one ring chart per slice, each further inset than the previous one
    private void processData(FrameLayout rl, ArrayList<ChartSlice> chartSlice,String text) {

        // The array is fixed at four, matching the four slices getDougnutsArrayList always
        // returns. A longer list would overflow it.
        mChart = new PieChart[4];
        int count = 0;
        for (ChartSlice slice : chartSlice) {
            mChart[count] = new PieChart(this);
            count++;
            // count has already been incremented, so the insets are 12, 24, 36 and 48 for slices
            // one to four. This nests each ring inside the previous one within the shared
            // FrameLayout.
            mChart[count - 1].setExtraOffsets(12 * count, 12 * count, 12 * count, 12 * count);
            rl.addView(mChart[count - 1]);
            mChart[count - 1].setUsePercentValues(true);
            mChart[count - 1].setContentDescription(slice.getLabel());
            mChart[count - 1].setDragDecelerationFrictionCoef(0.95f);
            // Only the last, innermost chart (index 3) draws the score in its centre. The others
            // get empty text, so the score is not painted four times on top of itself.
            if (count - 1 < mChart.length - 1)
                mChart[count - 1].setCenterText(generateCenterSpannableText(""));
            else
                mChart[count - 1].setCenterText(generateCenterSpannableText(text));
            // Sets the same score text on every pass, so the final value equals the formatted
            // score.
            tvScore.setText(generateCenterSpannableText(text));
            mChart[count - 1].setDrawHoleEnabled(true);
            mChart[count - 1].setHoleColor(Color.TRANSPARENT);

            mChart[count - 1].setTransparentCircleColor(Color.WHITE);
            mChart[count - 1].setTransparentCircleAlpha(110);

            // Hole radius shrinks by 3 per ring (85, 82, 79, 76) while the transparent circle
            // stays at 85.
            mChart[count - 1].setHoleRadius(85f - (count - 1) * 3);
            mChart[count - 1].setTransparentCircleRadius(85f);
            mChart[count - 1].setDrawCenterText(true);

            mChart[count - 1].setClickable(false);
            // Charts are disabled and non-rotatable, so touches on the stacked rings do nothing.
            mChart[count - 1].setEnabled(false);

            // A rotation of 270 degrees starts each ring's first segment at the top.
            mChart[count - 1].setRotationAngle(270);
            mChart[count - 1].setRotationEnabled(false);
            mChart[count - 1].setHighlightPerTapEnabled(false);

            // Fills mChart[count - 1] with its two-segment data. The chart must already be stored
            // in the array, which the line at the top of the loop ensures.
            setData(2, 100, count - 1, slice);
            mChart[count - 1].animateXY(1600, 1600, Easing.q, Easing.q);

            Legend l = mChart[count - 1].getLegend();
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.H(7f);
            l.I(0f);
            l.h(0f);
            l.g(false);
        }

        addViewLinearLayout(rl, chartSlice);
    }


    private void setData(int count, float range, int position, ChartSlice obj) {

        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        // The first entry is the remainder to 100 and the second the slice percent, so 30 gives
        // segments of 70 and 30. They are coloured with the start and end colours in that order.
        yVals1.add(new PieEntry(100 - obj.getPercent(), 0));
        yVals1.add(new PieEntry(obj.getPercent(), 1));


        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < count + 1; i++) {
            xVals.add("");
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "Hard Break");
        dataSet.U0(false);
        dataSet.c1(0.5f);
        dataSet.b1(1f);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(obj.getStartColor());
        colors.add(obj.getEndColor());
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.v(new q2.d_2());
        data.x(11f);
        data.w(Color.TRANSPARENT);
        // Writes into mChart[position], so processData must have allocated and filled that slot
        // before calling.
        mChart[position].setData(data);
        mChart[position].highlightValues(null);
        mChart[position].invalidate();
    }

    /**
     * Wraps the text without adding any spans.
     */
    private SpannableString generateCenterSpannableText(String text) {

        SpannableString s = new SpannableString(text);
        return s;
    }

    /**
     * Added after the charts, so this label column is drawn above them in the FrameLayout. A
     * quarter-screen-width spacer comes first, then one single-line, ellipsized label per slice in
     * slice order.
     */
    void addViewLinearLayout(FrameLayout rl, ArrayList<ChartSlice> chartSlice) {
        final Display display = getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        int width = size.x;
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout textSpace = new LinearLayout(this);
        textSpace.setLayoutParams(new ViewGroup.LayoutParams(width / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(textSpace);
        LinearLayout linearLayoutText = new LinearLayout(this);

        linearLayoutText.setOrientation(LinearLayout.VERTICAL);
        linearLayoutText.setGravity(Gravity.LEFT);
        // The top padding comes from a dimension resource and is truncated to whole pixels.
        int h = (int) getResources().getDimension(SingleResourceId.resourceId);
        linearLayoutText.setPadding(0, h, 0, 0);

        for (ChartSlice object : chartSlice) {
            TextView textView = new TextView(this);
            textView.setText(object.getLabel());
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(getResources().getColor(ColorIds.buttonId));
            textView.setSingleLine(true);
            textView.setTextSize(9);

            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.LEFT);
            textView.setPadding(14, 0, 0, 0);
            linearLayoutText.addView(textView);
        }

        linearLayout.addView(linearLayoutText);
        rl.addView(linearLayout);

    }

    /**
     * Stores the screen size in the shared ScreenDimens fields. pixelsPerPercent uses integer
     * division, for example 1920 / 100 = 19.
     */
    private void setDeviceHeightWidht() {
        Display display = getWindowManager().getDefaultDisplay();
        ScreenDimens.screenWidth = display.getWidth();
        ScreenDimens.screenHeight = display.getHeight();
        AppConstants.pixelsPerPercent = ScreenDimens.screenHeight / 100;
    }
}
