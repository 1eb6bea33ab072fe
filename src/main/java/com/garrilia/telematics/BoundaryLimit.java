/*
 * Runs a map screen where the signed-in user or a chosen sub-user gets a hand-drawn polygon
 * geofence that can be viewed, drawn, saved and deleted. While the drawing board is visible,
 * touches on it are projected to map coordinates and collected in the shared AppState touch lists.
 * When the finger lifts with more than ten points, the polygon is drawn and saving is enabled. The
 * signed-in user's geofence is stored in PreferenceStore as two comma-joined coordinate strings; a
 * sub-user's geofence is encoded as "lat:lon,lat:lon" in AppState.geofenceList and sent through
 * GeofenceApi. Drawing and camera code uses mMap, which is set only in onMapReady, and broadcast
 * receivers bring location fixes, push messages and the signal that fetched geofences have
 * arrived.
 */
package com.garrilia.telematics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.GooglePlayServicesUtil;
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
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.LocationPermissionHelper;
import com.garrilia.telematics.adapters.GooglePlacesAutocompleteAdapter;
import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.model.ChildInfo;
import com.garrilia.telematics.model.UsersGeofenceInfo;
import com.xemplar.drive.R;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.api.AppState;
import app.api.BroadcastActions;

import api.GeofenceApi;

import prefs.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every toolbar icon and as the map-ready callback. State lives
 * both in these fields and in static AppState lists that other screens can also read or replace.
 */
public class BoundaryLimit extends FragmentActivity implements View.OnClickListener, OnMapReadyCallback {
    /**
     * Zoom level for every single-point camera move; fitting a whole polygon uses bounds and
     * padding instead.
     */
    private static final float DEFAULTZOOM = 13;
    ImageView ivBack, ivSearch, ivSetBoundaryLimit, ivReset, ivSave, ivClose, ivRemove, ivCurLocation, ivInfo, ivUsers, ivShowBreaches;
    AutoCompleteTextView locationSerachView;
    GoogleMap mMap;
    LocationUpdateReceiver locationUpdatesListener;
    LinearLayout llOptionMenu;
    Marker marker;
    /**
     * Request code handed to the Play services error dialog in servicesOK.
     */
    private static final int GPS_ERRORDIALOG_REQUEST = 9001;
    TextView tvUserSelected, ivCloseSearch;
    Spinner spinner;
    PopupWindow popupWindow;
    String adminText;
    ArrayList<Marker> markers = new ArrayList<>();
    Polygon shape = null;
    /**
     * Raw screen coordinates of each touch, kept alongside the projected AppState lists and
     * cleared with them when a stroke is too short.
     */
    List<Float> x = new ArrayList<>();
    List<Float> y = new ArrayList<>();
    /**
     * Makes the first location broadcast create the marker and move the camera; later broadcasts
     * only move that marker.
     */
    boolean isCurrentLocationSet = false;
    /**
     * True while touches may add points. The touch handler sets it false once a stroke of more
     * than ten points is drawn, and onSave acts only while it is false.
     */
    boolean canDraw = true;
    View llScreen;
    /**
     * Mirrors the stored DATA_EXIST flag as read by checkGeofenceExist; onRemove clears the stored
     * own geofence only when this is true.
     */
    boolean isDataExist = false;
    /**
     * Whose geofence is on screen: equal to AppState.userId for the signed-in user, otherwise a
     * child user id from the selector.
     */
    public int selectedUserId = AppState.userId;
    /**
     * Menu item ids used by showDeviceMenu, in the same id space as user ids, so a user whose id
     * equals one of them would be handled as that menu action.
     */
    public final int INFO_KEY = 0;
    public final int BREACH_KEY = 10000;

    Polygon dummyShape;
    /**
     * Pixels of margin left around the polygon bounds when moveToGeofenceArea fits the camera.
     */
    int padding = 30;

    View geofenceGuide;
    /**
     * Collects the encoded sub-user polygon in saveChildGeofence; it is reset to empty after being
     * stored for a sub-user.
     */
    String latlongString = "";
    /**
     * Separators of the sub-user encoding: each point is "lat:lon" and points are joined by ",".
     * For example, the points (37.9, 23.7) and (38.0, 23.8) become "37.9:23.7,38.0:23.8".
     */
    final String latlongSplitter = ":";
    final String coordinateSplitter = ",";

    /**
     * Parsed points of the sub-user polygon now shown; drawUserPolygon replaces both lists before
     * each redraw.
     */
    List<Double> curlonPoints = new ArrayList<Double>();
    List<Double> curlatPoints = new ArrayList<Double>();

    /**
     * Icons swapped into the save, reset, close and remove buttons once a valid stroke exists.
     */
    int saveImage = R.drawable.save_geo;
    int resetImage = R.drawable.reset_geo;
    int closeImage = R.drawable.close_geo;
    int removeImage = R.drawable.remove_geo;

    private static final String LOG_TAG = "Location autocomplete";
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";
    private static final String API_KEY = "------your api key here -------";

    /**
     * Queries the Places Autocomplete web service, limited to country "gr", and returns the
     * "description" of each prediction. The body is read in 1024-char chunks into jsonResults. It
     * returns null on any connection or read failure. On a JSON error it returns null if
     * "predictions" is missing, or the partial list built so far if an entry fails mid-loop.
     */
    public static ArrayList autocomplete(String input) {
        ArrayList resultList = null;

        HttpsURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            AppUtility.logChunked(LOG_TAG, "autoCompelete");

            // For the input "Athens center" the final URL ends with
            // "&components=country:gr&input=Athens+center", because URLEncoder turns spaces into
            // "+".
            StringBuilder sb = new StringBuilder(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
            sb.append("?key=" + API_KEY);
            sb.append("&components=country:gr");

            String queryText = "&input=" + URLEncoder.encode(input, "utf8");
            URL url = new URL(sb.toString() + queryText);
            conn = AppUtility.openSecureConnection(url);
            conn.setConnectTimeout(ApiClient.timeout);
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (Exception e) {
            // Every network failure ends here with null, so callers must treat null differently
            // from an empty list; the finally block still disconnects.
            Log.e("AutoComplete", (e + ""));
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Parsing runs after the connection is closed, so a JSON error cannot leave it open.
        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            resultList = new ArrayList(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                System.out.println(predsJsonArray.getJSONObject(i).getString("description"));
                System.out.println("============================================================");
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultList;
    }


    /**
     * Chooses what the signed-in user sees. If the DATA_EXIST key is present and true, it rebuilds
     * AppState.saved lists from the stored strings, draws the blue polygon and centres on a
     * vertex. If the key is absent, it moves the camera to the geocoded home city and state, else
     * to AppState.currentLocation, else to the last GPS fix. A key that is present but false
     * leaves the map as it is.
     */
    private void checkGeofenceExist() {
        PreferenceStore pref = new PreferenceStore(this);
        if (pref.contains("com.telematics.geofence.DATA_EXIST")) {
            isDataExist = pref.getBoolean("com.telematics.geofence.DATA_EXIST", false);
            if (isDataExist) {
                String latitudes = pref.getString("com.telematics.geofence.LATITUDE", "");
                String longitudes = pref.getString("com.telematics.geofence.lONGITUDE", "");
                // The stored strings are joined with ", ", so every piece after the first keeps a
                // leading space. Double.valueOf trims whitespace, so " 38.0" still parses to 38.0.
                String[] arrayLatitudes = latitudes.split(",");
                String[] arrayLongitudes = longitudes.split(",");
                // Stored sets need more than ten points, matching the minimum accepted when
                // drawing; smaller sets draw nothing.
                if (arrayLatitudes.length > 10) {
                    AppState.savedLongitudes = new ArrayList<Double>();
                    AppState.savedLatitudes = new ArrayList<Double>();

                    // Longitudes are indexed by the latitude count. saveMyGeofence writes both
                    // strings from the same touch lists, so their lengths match.
                    for (int i = 0; i < arrayLatitudes.length; i++) {
                        AppState.savedLongitudes.add(Double.valueOf(arrayLongitudes[i]));
                        AppState.savedLatitudes.add(Double.valueOf(arrayLatitudes[i]));
                    }
                    AppState.touchCount = AppState.touchLongitudes.size();
                    AppState.geofenceDrawn = true;
                    drawPolygon(AppState.savedLatitudes, AppState.savedLongitudes, Color.argb(0x33, 0x00, 0x00, 0xFF), Color.BLUE);

                    // Centres on the second vertex, which exists because more than ten points
                    // passed the check above.
                    setCamera(AppState.savedLatitudes.get(1), AppState.savedLongitudes.get(1));
                }
            }
        } else {
            // Home address is geocoded as "city,state"; navigateUserToAddress returns true only
            // when a match was found and the camera moved there.
            String address = AppState.userInfo.getHomecity() + "," + AppState.userInfo.getHomestate();
            boolean isHomeAddressSet = navigateUserToAddress(address);
            if (!isHomeAddressSet) {
                if (AppState.currentLocation != null) {
                    CameraUpdate currentLocationCam = CameraUpdateFactory.newLatLngZoom(new LatLng(AppState.currentLocation.getLatitude(), AppState.currentLocation.getLongitude()), DEFAULTZOOM);
                    if (mMap != null)
                        mMap.animateCamera(currentLocationCam);
                } else {
                    // Last-resort camera position from the GPS provider's last fix, read only with
                    // location permission; with no fix the camera stays where it is.
                    LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (LocationPermissionHelper.hasLocationPermission(this)) {
                        Location locationCurrent = manager.getLastKnownLocation(manager.GPS_PROVIDER);
                        if (locationCurrent != null) {
                            CameraUpdate currentLocationCam = CameraUpdateFactory.newLatLngZoom(new LatLng(locationCurrent.getLatitude(), locationCurrent.getLongitude()), DEFAULTZOOM);
                            mMap.animateCamera(currentLocationCam);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a polygon with a 3 px outline and the given colours, and keeps it in shape so
     * removeGeofenceShape can delete it. Only the latest polygon is held, so the callers here
     * remove the previous one first. Nothing is drawn before onMapReady has set mMap.
     */
    private void drawPolygon(List<Double> latPoints, List<Double> longPoints, int fillColor, int strokeColor) {
        if (mMap != null) {
            PolygonOptions polygonOptions = new PolygonOptions().fillColor(fillColor).strokeWidth((float) 3).strokeColor(strokeColor);
            for (int i = 0; i < longPoints.size(); i++) {
                polygonOptions.add(new LatLng(latPoints.get(i), longPoints.get(i)));
            }
            shape = mMap.addPolygon(polygonOptions);
            // The geofenceDrawn flag is raised only for the signed-in user's own polygon, not for
            // a sub-user's.
            if (selectedUserId == AppState.userId) {
                AppState.geofenceDrawn = true;
            }
        }
    }

    /**
     * Binds the views and installs the drawing-board touch handler. The board starts hidden and is
     * shown by onSetBoundaryLimit or onReset.
     */
    private void getViewIds() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivSetBoundaryLimit = (ImageView) findViewById(R.id.ivSetBoundaryLimit);
        llOptionMenu = (LinearLayout) findViewById(R.id.llOptionMenu);
        locationSerachView = (AutoCompleteTextView) findViewById(R.id.locationSearchView);
        ivReset = (ImageView) findViewById(R.id.ivReset);
        ivSave = (ImageView) findViewById(R.id.ivSave);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivRemove = (ImageView) findViewById(R.id.ivRemove);
        ivInfo = (ImageView) findViewById(R.id.ivInfo);
        ivCurLocation = (ImageView) findViewById(R.id.ivCurLocation);
        ivShowBreaches = (ImageView) findViewById(R.id.ivShowBreaches);
        ivUsers = (ImageView) findViewById(R.id.ivUsers);
        tvUserSelected = (TextView) findViewById(R.id.tvSelected);
        tvUserSelected.setTypeface(null, Typeface.BOLD);

        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivCloseSearch = (TextView) findViewById(R.id.ivCloseSearch);

        geofenceGuide = (View) findViewById(R.id.geofenceGuide);

        llScreen = (View) findViewById(R.id.govDrawingBoard);
        llScreen.setVisibility(View.GONE);

        // Each touch event, whether down, move or up, removes the current shape and, while drawing
        // is allowed, appends one projected point. On finger lift with more than ten points, it
        // draws the red preview and enables save and reset. Otherwise it shows a toast and clears
        // every point list so the user can start over. A quick tap gives only a down and an up
        // event, 2 points, so it is rejected.
        llScreen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                removeGeofenceShape();
                AppUtility.logChunked("BoundaryLimit", "Touch coordinates : " + String.valueOf(event.getX()) + "x" + String.valueOf(event.getY()));
                if (canDraw) {

                    x.add(Float.valueOf(event.getX()));
                    y.add(Float.valueOf(event.getY()));

                    // The map projection turns the pixel into a map coordinate, so this needs mMap
                    // from onMapReady.
                    LatLng lng = mMap.getProjection().fromScreenLocation(new Point((int) event.getX(), (int) event.getY()));
                    AppState.touchLatLngs.add(lng);

                    AppState.touchLongitudes.add(lng.longitude);
                    AppState.touchLatitudes.add(lng.latitude);

                    AppState.touchCount += 1;

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (AppState.touchLatitudes.size() > 10) {
                            drawPolygon(AppState.touchLatitudes, AppState.touchLongitudes, Color.argb(0x48, 0xFF, 0x86, 0x86), Color.argb(255, 255, 153, 154));
                            ivSave.setImageResource(saveImage);
                            ivReset.setClickable(true);
                            ivReset.setImageResource(resetImage);
                            canDraw = false;
                        } else {
                            AppUtility.showToast(BoundaryLimit.this, getResources().getString(R.string.geofence_small_boundary_limit_alert));
                            x.clear();
                            y.clear();
                            AppState.touchLatLngs.clear();
                            AppState.touchLongitudes.clear();
                            AppState.touchLatitudes.clear();
                            AppState.touchCount = 0;
                        }
                    }
                }
                // Consuming every touch keeps the gesture on the drawing board instead of passing
                // it on.
                return true;
            }
        });
    }

    /**
     * Stores the map, hides the map toolbar and the built-in my-location button (ivCurLocation
     * handles that), and shows the location dot only with permission. Returning null from both
     * info-window methods keeps the default info window. The result is true whenever googleMap is
     * non-null, and onMapReady ignores it.
     */
    private boolean initMap(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }
        });
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        if (LocationPermissionHelper.hasLocationPermission(this)) {
            mMap.setMyLocationEnabled(true);
        }
        return mMap != null;
    }

    private void setOnClicks() {
        ivBack.setOnClickListener(this);
        ivSetBoundaryLimit.setOnClickListener(this);
        ivReset.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivRemove.setOnClickListener(this);
        ivInfo.setOnClickListener(this);
        ivCurLocation.setOnClickListener(this);
        ivShowBreaches.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivCloseSearch.setOnClickListener(this);
        ivUsers.setOnClickListener(this);
        geofenceGuide.setOnClickListener(this);

        // Multiplying by white leaves every pixel's colour as it was.
        ivUsers.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
    }


    /**
     * Reads a Location from the "location" extra. The first non-null fix creates the marker and
     * centres the camera through gotoCurrentLocation, and each later fix only moves that marker.
     * Bundles without a location are ignored.
     */
    private class LocationUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = null;
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                location = (Location) bundle.get("location");
            }
            if (location != null) {
                if (!isCurrentLocationSet) {
                    gotoCurrentLocation(location);
                    isCurrentLocationSet = true;
                }
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // marker was created by gotoCurrentLocation on the first fix, which this branch
                // relies on.
                marker.setPosition(latLng);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "BoundaryLimit", "on BoundaryLimit screen");
        AppUtility.logNothing("Boundary Limit Opened");
        adminText = getString(R.string.geofence_admin_label);
        if (!AppUtility.isInternetAvailable(this)) {
            AppUtility.showToast(this, getResources().getString(R.string.general_internet_not_available_text));
        }

        if (AppUtility.checkGooglePlayServices(this)) {
            setContentView(R.layout.activity_boundary_limit);
            // Replaces the generic admin label with the signed-in user's name once the layout is
            // in place.
            adminText = AppState.userInfo.getName();
            AppUtility.loadUserData(this);
            getViewIds();
            checkUserType();
            setDefaultSelected();
            setOnClicks();
            // Starts the server fetch; its completion arrives as the GEOFENCE_FETCHED broadcast
            // handled by asyncTaskGeofenceGetComplete.
            getGeofenceData();
            showGuide();

            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectedUserId = AppState.userId;
        tvUserSelected.setText(adminText);
        removeGeofenceShape();
        curlatPoints = new ArrayList<>();
        curlonPoints = new ArrayList<>();
        checkGeofenceExist();
    }

    /**
     * Handles push-message broadcasts. "subUserId" is parsed before n_type is checked, so every
     * message must carry a numeric subUserId string or Integer.parseInt throws. Type "16" syncs
     * and logs out, type "4" clears the stored notification and shows the message, and type "15"
     * removes the shape when it concerns the user on screen.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            String n_type = intent.getStringExtra("n_type");
            int subUserId = Integer.parseInt(intent.getStringExtra("subUserId"));
            if (n_type.equals("16")) {
                AppUtility.syncAndLogout(BoundaryLimit.this);
            } else if (n_type.equals("4")) {
                AppUtility.removePreference(BoundaryLimit.this, BroadcastActions.PREF_KEY_NOTIFICATION);
                AppUtility.showErrorDialog(message, BoundaryLimit.this);
            } else if (n_type.equals("15")) {
                if (subUserId == selectedUserId) {
                    removeGeofenceShape();
                }
            }


        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        AppUtility.logoutIfFlagged(this);
        registerBroadCastRecieverLocationListener();
        boolean gpsStatus = AppUtility.isGpsEnabled(this);
        if (!gpsStatus) {
            showGPSDialog("", getString(R.string.location_services_access_required_msg));
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // registered on the activity context in onResume
        unregisterReceiver(mMessageReceiver);
        // Registered in onStart by registerBroadCastRecieverLocationListener.
        unregisterReceiver(locationUpdatesListener);
    }


    /**
     * After geofences are fetched, it refreshes the selector's visibility and redraws the
     * sub-user's polygon. The signed-in user's geofence comes from preferences and is not redrawn
     * here.
     */
    private BroadcastReceiver asyncTaskGeofenceGetComplete = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkUserType();
            if (selectedUserId != AppState.userId) {
                drawUserPolygon();
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivSetBoundaryLimit:
                onSetBoundaryLimit();
                break;
            case R.id.ivClose:
                onClose();
                break;
            case R.id.ivSearch:
                onSearch();
                break;
            case R.id.ivSave:
                onSave();
                break;
            case R.id.ivCurLocation:
                zoomToCurrentLocation(AppState.currentLocation);
                break;
            case R.id.ivReset:
                onReset();
                break;
            case R.id.ivCloseSearch:
                onCloseSearch();
                break;
            case R.id.ivRemove:
                showConfirmDeleteDialog();
                break;
            case R.id.ivShowBreaches:
                if (AppUtility.isInternetAvailable(this)) {
                    Intent intent = new Intent(this, BreachView.class);
                    intent.putExtra("subUserId", selectedUserId);

                    // Empty for the signed-in user, because getUserNameFromId searches only the
                    // child list.
                    String userName = getUserNameFromId(selectedUserId);

                    intent.putExtra("selectedUserName", userName);
                    startActivity(intent);
                } else {
                    AppUtility.showToast(this, getResources().getString(R.string.general_internet_not_available_text));
                }
                break;

            case R.id.ivUsers:
                showPopupWindow(v);
                break;
            case R.id.ivInfo:
                showGeofenceGuide();
                break;
            case R.id.geofenceGuide:
                hideGeofenceGuide();
                break;
        }
    }

    public void hideGeofenceGuide() {
        geofenceGuide.setVisibility(View.GONE);
    }

    public void showGeofenceGuide() {
        geofenceGuide.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtility.removePreference(this, BroadcastActions.PREF_KEY_NOTIFICATION);
        registerReceiver(mMessageReceiver, new IntentFilter(BroadcastActions.MESSAGE_ACTION),
                RECEIVER_NOT_EXPORTED);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(asyncTaskGeofenceGetComplete,
                        new IntentFilter(BroadcastActions.GEOFENCE_FETCHED_ACTION));
        if (selectedUserId != AppState.userId) {
            drawUserPolygon();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(asyncTaskGeofenceGetComplete);
    }

    public void showSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(locationSerachView, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(ivSearch.getWindowToken(), 0);
    }

    /**
     * Installs three listeners on the search field: picking a suggestion, pressing the keyboard
     * search key, and tapping the right-hand icon to clear the text. onSearch calls this each
     * time, replacing the earlier listeners.
     */
    public void setLocationSelectListener() {
        locationSerachView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String placeName = (String) adapterView.getItemAtPosition(i);
                onLocationEntered(placeName);
            }
        });

        locationSerachView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = locationSerachView.getText().toString();
                    // Blank or whitespace-only input shows a toast instead of geocoding; the
                    // search action still counts as handled.
                    if (text.trim().equals("")) {
                        AppUtility.showToast(BoundaryLimit.this, getResources().getString(R.string.geofence_enter_some_text_msg));
                    } else {
                        onLocationEntered(text);
                    }
                    return true;
                }
                return false;
            }
        });

        locationSerachView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // right icon. With a right edge of 1000 and an icon 60 px wide, a lift at x 940 or
                // more clears the text.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (locationSerachView.getRight() - locationSerachView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        locationSerachView.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shows or hides the user selector; the label is made INVISIBLE so it keeps its layout space,
     * while the icon is GONE.
     */
    public void checkUserType() {
        if (AppState.showUserSelector) {
            ivUsers.setVisibility(View.VISIBLE);
            tvUserSelected.setVisibility(View.VISIBLE);
        } else {
            ivUsers.setVisibility(View.GONE);
            tvUserSelected.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Geocodes the name on the calling thread, behind a progress dialog, and zooms to the first
     * match before closing the search bar. Because the dialog is dismissed after the try block, it
     * closes on success, on no result and on an exception.
     */
    public void onLocationEntered(String locationName) {
        if (AppUtility.isInternetAvailable(this)) {
            AppUtility.showDataLoadingDialog(this, false);
            try {
                Geocoder gc = new Geocoder(this);
                List<Address> addressFinder = gc.getFromLocationName(locationName, 1);
                if (addressFinder.size() > 0) {
                    double mylatitude = addressFinder.get(0).getLatitude();
                    double mylongitude = addressFinder.get(0).getLongitude();
                    LatLng latLng = new LatLng(mylatitude, mylongitude);
                    AppUtility.logChunked(LOG_TAG, "Lat: " + String.valueOf(mylatitude) + " Long: " + String.valueOf(mylongitude));
                    zoomToCurrentLatLog(latLng);
                    hideSoftKeyboard();
                    onCloseSearch();
                    locationSerachView.setText("");
                } else {
                    AppUtility.showToast(BoundaryLimit.this, getResources().getString(R.string.geofence_no_location_result_msg));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppUtility.dismissProgressDialog();
        } else {
            AppUtility.showToast(BoundaryLimit.this, getResources().getString(R.string.general_internet_not_available_text));
        }
    }

    /**
     * Builds a popup menu with "ME" (only when a sub-user is shown), every other child, and the
     * breach and info actions. Item ids are user ids, so the default branch treats any other id as
     * a user switch. The INFO_KEY item does nothing.
     */
    public void showDeviceMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.menu_boundary_limit);
        if (selectedUserId != AppState.userId) {
            popupMenu.getMenu().add(0, AppState.userId, 0, "ME");
        }
        for (int i = 0; i < AppState.userInfo.getChildInfoArrayList().size(); i++) {
            ChildInfo childInfo = AppState.userInfo.getChildInfoArrayList().get(i);
            if (childInfo.getUserId() != selectedUserId) {
                popupMenu.getMenu().add(0, childInfo.getUserId(), 0, childInfo.getName());
            }
        }

        popupMenu.getMenu().add(0, BREACH_KEY, 0, "Show Breaches");
        popupMenu.getMenu().add(0, INFO_KEY, 0, "Information");

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case BREACH_KEY:
                        Intent intent = new Intent(BoundaryLimit.this, BreachView.class);
                        intent.putExtra("subUserId", selectedUserId);
                        String userName = getUserNameFromId(selectedUserId);
                        intent.putExtra("selectedUserName", userName);
                        BoundaryLimit.this.startActivity(intent);
                        break;
                    case INFO_KEY:
                        break;
                    default:
                        selectedUserId = item.getItemId();
                        if (selectedUserId != AppState.userId) {
                            String userNameToShow = getUserNameFromId(selectedUserId);
                            tvUserSelected.setText(userNameToShow);
                            drawUserPolygon();
                        } else {
                            tvUserSelected.setText("ME");
                            removeGeofenceShape();
                            curlatPoints = new ArrayList<>();
                            curlonPoints = new ArrayList<>();
                            checkGeofenceExist();
                        }
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Linear search of the child list; it returns "" when the id is not a child, including the
     * signed-in user's id.
     */
    public String getUserNameFromId(int userId) {
        for (int i = 0; i < AppState.userInfo.getChildInfoArrayList().size(); i++) {
            ChildInfo childInfo = AppState.userInfo.getChildInfoArrayList().get(i);
            if (userId == childInfo.getUserId()) {
                return childInfo.getName();
            }
        }
        return "";
    }

    /**
     * If the launching intent carries a "subUserId" string extra, it parses it, replaces this
     * activity's intent with one for BreachView and opens that screen. Otherwise it fetches
     * geofence data.
     */
    public void checkIntentData() {
        Intent intent = getIntent();
        if (intent.hasExtra("subUserId")) {
            selectedUserId = Integer.parseInt(intent.getStringExtra("subUserId"));
            Intent intentToBreachView = new Intent(BoundaryLimit.this, BreachView.class);
            intentToBreachView.putExtra("selectedUserId", selectedUserId);
            String userName = getUserNameFromId(selectedUserId);
            intentToBreachView.putExtra("selectedUserName", userName);
            setIntent(intentToBreachView);
            startActivity(intentToBreachView);
        } else {
            getGeofenceData();
        }
    }

    /**
     * Opens the search bar in place of the search and draw icons with slide animations. It
     * attaches a new Places adapter and listeners and focuses the field with the keyboard up.
     * Offline, only a toast is shown.
     */
    public void onSearch() {
        if (AppUtility.isInternetAvailable(this)) {
            locationSerachView.setVisibility(View.VISIBLE);
            ivCloseSearch.setVisibility(View.VISIBLE);
            ivSearch.setVisibility(View.GONE);
            ivSetBoundaryLimit.setVisibility(View.GONE);

            Animation animationSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
            locationSerachView.startAnimation(animationSlideInLeft);
            ivCloseSearch.startAnimation(animationSlideInLeft);

            Animation animationSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
            ivSearch.startAnimation(animationSlideOutRight);
            ivSetBoundaryLimit.startAnimation(animationSlideOutRight);

            locationSerachView.setAdapter(new GooglePlacesAutocompleteAdapter(this, R.layout.location_name_list_icon));
            setLocationSelectListener();

            locationSerachView.requestFocus();
            showSoftKeyBoard();
        } else {
            AppUtility.showToast(this, getResources().getString(R.string.general_internet_not_available_text));
        }

    }

    /**
     * Reverses onSearch: hides and clears the field, brings back the icons with slide animations
     * and hides the keyboard.
     */
    public void onCloseSearch() {
        locationSerachView.setVisibility(View.GONE);
        ivSearch.setVisibility(View.VISIBLE);
        ivCloseSearch.setVisibility(View.GONE);
        ivSetBoundaryLimit.setVisibility(View.VISIBLE);
        locationSerachView.setText("");

        Animation animationSlideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        Animation animationSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        ivSearch.startAnimation(animationSlideInRight);
        ivSetBoundaryLimit.startAnimation(animationSlideInRight);

        locationSerachView.startAnimation(animationSlideOutRight);
        ivCloseSearch.startAnimation(animationSlideOutRight);
        hideSoftKeyboard();
    }

    /**
     * Leaves drawing mode, restores the toolbar and re-enables user switching. It then redraws the
     * saved geofence of the user on screen, dropping any unsaved stroke from the map.
     */
    public void onClose() {
        AppUtility.logChunked("BoundaryLimit", "ivClose");
        llScreen.setVisibility(View.GONE);
        llOptionMenu.setVisibility(View.GONE);
        ivSetBoundaryLimit.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.VISIBLE);
        Animation animationSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        ivSearch.startAnimation(animationSlideInLeft);
        ivSetBoundaryLimit.startAnimation(animationSlideInLeft);
        ivUsers.setClickable(true);
        showCurrentGeofence();
        AppUtility.logChunked("BoundaryLimit", "ivClose________end");
    }

    /**
     * Removes whatever is drawn, then shows the stored polygon: from geofenceList for a sub-user,
     * from preferences for the signed-in user.
     */
    public void showCurrentGeofence() {
        removeGeofenceShape();
        if (selectedUserId != AppState.userId) {
            drawUserPolygon();
        } else {
            checkGeofenceExist();
        }
    }

    /**
     * Acts only after a valid stroke has ended drawing (canDraw false), then saves to preferences
     * or to the sub-user list depending on whose geofence is shown.
     */
    public void onSave() {
        if (!canDraw) {
            if (selectedUserId == AppState.userId) {
                saveMyGeofence();
            } else {
                saveChildGeofence();
            }
            AppUtility.logChunked("BoundaryLimit", "ivSave________end");
        }

    }

    /**
     * Copies the touch points into new saved lists, so later clearing of the touch lists leaves
     * the saved copy intact.
     */
    public void setMyGeofence() {
        AppState.savedLatitudes = new ArrayList<>();
        AppState.savedLongitudes = new ArrayList<>();
        for (int i = 0; i < AppState.touchLatitudes.size(); i++) {
            AppState.savedLatitudes.add(AppState.touchLatitudes.get(i));
            AppState.savedLongitudes.add(AppState.touchLongitudes.get(i));
        }
    }

    /**
     * Updates the sub-user's entry in geofenceList, or appends a new one when indexOfUserId
     * reports 1000, and flags it with NOT_UPDATED_STATUS.
     */
    public void setGeofenceToUserGeofenceInfo(int userId, String latlongs) {
        int position = indexOfUserId(userId);
        if (position != 1000) {
            AppState.geofenceList.get(position).setGeofence(latlongs);
            AppState.geofenceList.get(position).setGeofenceUpdated(UsersGeofenceInfo.NOT_UPDATED_STATUS);
        } else {
            UsersGeofenceInfo newObj = new UsersGeofenceInfo();
            newObj.setGeofenceUpdated(UsersGeofenceInfo.NOT_UPDATED_STATUS);
            newObj.setGeofence(latlongs);
            newObj.setUserId(userId);
            AppState.geofenceList.add(newObj);
        }
    }

    /**
     * Requires more than ten points and joins each axis with ", ". For example, latitudes [37.9,
     * 38.0] give "37.9, 38.0". Every loop pass computes the same joined strings, so the result
     * equals one join of each list. It rewrites the three preference keys, restores the toolbar,
     * and redraws from preferences through checkGeofenceExist, so the saved shape appears in blue.
     */
    public void saveMyGeofence() {
        AppUtility.logChunked("BoundaryLimit", "ivSave");
        if (!AppState.touchLatitudes.isEmpty() && AppState.touchLatitudes.size() > 10) {
            String lat_ = "";
            String long_ = "";
            for (int i = 0; i < AppState.touchLatitudes.size(); i++) {
                if (i == AppState.touchLatitudes.size() - 1) {
                    lat_ = TextUtils.join(", ", AppState.touchLatitudes);
                    long_ = TextUtils.join(", ", AppState.touchLongitudes);
                } else {
                    lat_ = TextUtils.join(", ", AppState.touchLatitudes);
                    long_ = TextUtils.join(", ", AppState.touchLongitudes);
                }
            }
            setMyGeofence();
            PreferenceStore pref = new PreferenceStore(this);

            pref.remove("com.telematics.geofence.LATITUDE");
            pref.remove("com.telematics.geofence.lONGITUDE");
            pref.remove("com.telematics.geofence.DATA_EXIST");
            pref.putString("com.telematics.geofence.LATITUDE", lat_);
            pref.putString("com.telematics.geofence.lONGITUDE", long_);
            pref.putBoolean("com.telematics.geofence.DATA_EXIST", true);
            ivSetBoundaryLimit.setVisibility(View.VISIBLE);
            ivSearch.setVisibility(View.VISIBLE);
            llOptionMenu.setVisibility(View.GONE);
            llScreen.setVisibility(View.GONE);
            ivRemove.setVisibility(View.VISIBLE);
            ivUsers.setClickable(true);
            canDraw = false;
            removeGeofenceShape();
            checkGeofenceExist();
        } else {
            AppUtility.showToast(BoundaryLimit.this, getResources().getString(R.string.geofence_small_boundary_limit_alert));
        }
    }

    /**
     * Fits the camera to the bounds of every point plus padding pixels. Empty input is skipped
     * because LatLngBounds.Builder.build throws when no point was included.
     */
    public void moveToGeofenceArea(List<Double> lats, List<Double> lons) {
        if (lats.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < lats.size(); i++) {
                builder.include(new LatLng(lats.get(i), lons.get(i)));
            }
            LatLngBounds bound = builder.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bound, padding);
            mMap.animateCamera(cu);
        }
    }

    // returns 1000 when the user has no geofence entry
    public int indexOfUserId(int userId) {
        // Returns the first matching position.
        for (int i = 0; i < AppState.geofenceList.size(); i++) {
            if (AppState.geofenceList.get(i).getUserId() == userId) {
                return i;
            }
        }
        return 1000;
    }

    /**
     * Encodes the touch points as "lat:lon" pairs joined by ",", so three points become
     * "a:b,c:d,e:f", and wraps them with the user id in JSON. The entry is stored and persisted
     * locally, and GeofenceApi sends it only when online. onClose then redraws from geofenceList.
     */
    public void saveChildGeofence() {
        if (!AppState.touchLatitudes.isEmpty() && AppState.touchLatitudes.size() > 10) {
            for (int i = 0; i < AppState.touchLatitudes.size(); i++) {
                if (i == AppState.touchLatitudes.size() - 1) {
                    latlongString += String.valueOf(AppState.touchLatitudes.get(i)) + latlongSplitter + String.valueOf(AppState.touchLongitudes.get(i));
                } else {
                    latlongString += String.valueOf(AppState.touchLatitudes.get(i)) + latlongSplitter + String.valueOf(AppState.touchLongitudes.get(i)) + coordinateSplitter;
                }
            }
        } else {
            AppUtility.showToast(BoundaryLimit.this, getResources().getString(R.string.geofence_small_boundary_limit_alert));
        }
        if (!latlongString.equals("")) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("boundaryCoordinates", latlongString);
                jsonObject.accumulate("userId", selectedUserId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a real sub-user id, not 0 and not the signed-in user, is stored and sent.
            if (selectedUserId != 0 && selectedUserId != AppState.userId) {
                setGeofenceToUserGeofenceInfo(selectedUserId, latlongString);
                AppUtility.saveGeofenceData(this);
                latlongString = "";
                if (AppUtility.isInternetAvailable(this)) {
                    saveGeofence(jsonObject.toString());
                }
            }
        }
        onClose();
    }

    /**
     * Sends the JSON body through GeofenceApi.save with this activity as context.
     */
    public void saveGeofence(String data) {
        new GeofenceApi().save(data, this, true);
    }

    /**
     * For the signed-in user, it clears the three preference keys and the saved and touch points
     * when a stored geofence exists. For a sub-user, it marks the entry DELTED_STATUS, persists
     * the list and requests deletion when online. drawUserPolygon skips deleted entries, so the
     * shape stays hidden locally either way. Both paths end in onClose.
     */
    public void onRemove() {
        AppUtility.logChunked("BoundaryLimit", "ivRemove");
        if (selectedUserId == AppState.userId) {
            if (isDataExist) {
                PreferenceStore pref = new PreferenceStore(this);
                pref.remove("com.telematics.geofence.LATITUDE");
                pref.remove("com.telematics.geofence.lONGITUDE");
                pref.remove("com.telematics.geofence.DATA_EXIST");
                AppState.touchCount = 0;
                llScreen.setVisibility(View.GONE);
                llOptionMenu.setVisibility(View.GONE);
                ivSetBoundaryLimit.setVisibility(View.VISIBLE);
                ivSearch.setVisibility(View.VISIBLE);
                AppState.touchLatLngs.clear();
                AppState.savedLatitudes.clear();
                AppState.savedLongitudes.clear();
                removeGeofenceShape();
                AppUtility.logChunked("BoundaryLimit", "ivRemove__________end");
            }
            onClose();
        } else {
            int uPos = indexOfUserId(selectedUserId);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("userId", selectedUserId);
                // The boundary id comes from the sub-user's geofenceList entry found at uPos.
                jsonObject.accumulate("geo_fence_boundary_id", AppState.geofenceList.get(uPos).getGeoFenceBoundaryId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uPos != 1000) {
                AppState.geofenceList.get(uPos).setGeofenceUpdated(UsersGeofenceInfo.DELTED_STATUS);
                AppUtility.saveGeofenceData(this);

                removeGeofenceShape();
                if (AppUtility.isInternetAvailable(this)) {
                    GeofenceApi geofenceApi = new GeofenceApi();
                    geofenceApi.delete(jsonObject.toString(), this, true);
                }
            }
            onClose();
        }
    }

    /**
     * A result of 0 means Play services is available. Recoverable errors show the platform's
     * resolution dialog, and others show a toast; both return false.
     */
    public boolean servicesOK() {
        int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (isAvailable == 0) {
            return true;
        } else if (GooglePlayServicesUtil.isUserRecoverableError(isAvailable)) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(isAvailable, this, GPS_ERRORDIALOG_REQUEST);
            dialog.show();
        } else {
            Toast.makeText(this, getString(R.string.geofence_google_playstore_connection_error), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Starts a new stroke: it replaces the touch lists with new empty lists, shows the drawing
     * board, removes the current shape and greys out save until a valid stroke exists.
     */
    public void onReset() {
        AppUtility.logChunked("BoundaryLimit", "ivReset_____");
        AppState.touchLatLngs = new ArrayList<>();
        AppState.touchLatitudes = new ArrayList<>();
        AppState.touchLongitudes = new ArrayList<>();
        AppState.touchCount = 0;

        llScreen.setVisibility(View.VISIBLE);
        removeGeofenceShape();
        canDraw = true;
        AppState.geofenceDrawn = false;
        ivSave.setImageResource(R.drawable.save_disabled);
        AppUtility.logChunked("BoundaryLimit", "ivReset________end");
    }

    /**
     * Enters drawing mode: it swaps the toolbar for the option menu, shows the board and disables
     * reset and user switching until onClose or saveMyGeofence. The remove button is shown only
     * when a polygon is on the map. Point lists and flags are reset so a new stroke starts empty.
     */
    public void onSetBoundaryLimit() {
        AppUtility.logChunked("BoundaryLimit", "tvSetBoundaryLimit_");
        ivSearch.setVisibility(View.GONE);
        ivSetBoundaryLimit.setVisibility(View.GONE);
        llOptionMenu.setVisibility(View.VISIBLE);
        llScreen.setVisibility(View.VISIBLE);
        ivReset.setClickable(false);
        ivReset.setImageResource(R.drawable.reset_disable);

        Animation animationSlideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        ivSearch.startAnimation(animationSlideOutLeft);
        ivSetBoundaryLimit.startAnimation(animationSlideOutLeft);
        ivUsers.setClickable(false);
        if (shape == null) {
            ivRemove.setVisibility(View.INVISIBLE);
        } else {
            ivRemove.setVisibility(View.VISIBLE);
        }
        AppState.touchLatLngs.clear();
        AppState.touchLatitudes.clear();
        AppState.touchLongitudes.clear();
        canDraw = true;
        AppState.geofenceDrawn = false;
        AppState.touchCount = 0;
        ivSave.setImageResource(R.drawable.save_disabled);
        AppUtility.logChunked("BoundaryLimit", "tvSetBoundaryLimit_END");
    }

    /**
     * Shows the guide only until the "hasUserSeen" key exists, which it writes on that first
     * showing.
     */
    public void showGuide() {
        PreferenceStore pref = new PreferenceStore(this);
        if (!pref.contains("hasUserSeen")) {
            showGeofenceGuide();
            pref.putBoolean("hasUserSeen", true);
        }
    }

    /**
     * Builds a dropdown with one row per user other than the one on screen; the signed-in user's
     * row shows adminText. It is focusable and closes on outside touches, a background drawable is
     * set for outside-touch dismissal, and any open search bar is closed.
     */
    public void showPopupWindow(View v) {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_window_layout, null);

        LinearLayout userLayout = (LinearLayout) popupView.findViewById(R.id.llUserLayout);
        if (selectedUserId != AppState.userId) {
            userLayout.addView(getRowLayout(changeDrawableColor(R.drawable.main_user), AppState.userId, adminText));
        }
        for (int i = 0; i < AppState.userInfo.getChildInfoArrayList().size(); i++) {
            ChildInfo childInfo = AppState.userInfo.getChildInfoArrayList().get(i);
            if (childInfo.getUserId() != selectedUserId) {
                userLayout.addView(getRowLayout(changeDrawableColor(R.drawable.user1), childInfo.getUserId(), childInfo.getName()));
            }
        }

        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());


        popupWindow.showAsDropDown(v, 0, 0);

        closeSearchBar();
    }

    /**
     * Hides the search bar without animation and without clearing its text, unlike onCloseSearch.
     */
    public void closeSearchBar() {
        locationSerachView.setVisibility(View.GONE);
        ivSearch.setVisibility(View.VISIBLE);
        ivCloseSearch.setVisibility(View.GONE);
        ivSetBoundaryLimit.setVisibility(View.VISIBLE);
        hideSoftKeyboard();

    }

    /**
     * Each row's tag holds its user id (set in getRowLayout). A tap dismisses the popup, then
     * shows that user's polygon, or reloads the signed-in user's stored geofence.
     */
    public void setPopupRowClickListener(LinearLayout rLayout) {
        rLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int userId = (int) v.getTag();
                popupWindow.dismiss();
                selectedUserId = userId;
                if (userId != AppState.userId) {
                    String name = getUserNameFromId(userId);
                    tvUserSelected.setText(name);
                    drawUserPolygon();
                } else {
                    tvUserSelected.setText(adminText);
                    removeGeofenceShape();
                    curlatPoints = new ArrayList<>();
                    curlonPoints = new ArrayList<>();

                    checkGeofenceExist();
                }
            }
        });
    }

    /**
     * Takes the first geofenceList entry for the selected user that is not marked deleted and
     * decodes it into curlatPoints and curlonPoints. For example, "37.9:23.7,38.0:23.8" gives
     * latitudes [37.9, 38.0] and longitudes [23.7, 23.8]. It then draws the polygon in blue and
     * fits the camera. With no geofence, it moves to the child's geocoded home address, else the
     * current location, else the last GPS fix. A malformed pair throws into the catch, so nothing
     * is drawn.
     */
    public void drawUserPolygon() {
        String geofence = "";
        for (int i = 0; i < AppState.geofenceList.size(); i++) {
            UsersGeofenceInfo geofenceInfo = AppState.geofenceList.get(i);
            int userId = geofenceInfo.getUserId();
            int isUpdated = geofenceInfo.isGeofenceUpdated();
            if (userId == selectedUserId && isUpdated != UsersGeofenceInfo.DELTED_STATUS) {
                geofence = geofenceInfo.getGeofence();
                break;
            }
        }
        removeGeofenceShape();

        curlatPoints = new ArrayList<>();
        curlonPoints = new ArrayList<>();
        try {
            if (!geofence.equals("")) {
                String[] latlongs = geofence.split(coordinateSplitter);
                for (int i = 0; i < latlongs.length; i++) {
                    String[] latlng = latlongs[i].split(latlongSplitter);
                    curlatPoints.add(Double.valueOf(latlng[0]));
                    curlonPoints.add(Double.valueOf(latlng[1]));
                }
                drawPolygon(curlatPoints, curlonPoints, Color.argb(0x33, 0x00, 0x00, 0xFF), Color.BLUE);
                moveToGeofenceArea(curlatPoints, curlonPoints);
            } else {
                removeGeofenceShape();
                curlatPoints = new ArrayList<>();
                curlonPoints = new ArrayList<>();

                boolean isHomeAddressSet = false;
                List<ChildInfo> childInfoList = AppState.userInfo.getChildInfoArrayList();
                for (ChildInfo childInfo : childInfoList) {
                    if (childInfo.getUserId() == selectedUserId) {
                        String address = childInfo.getHomecity() + "," + childInfo.getHomestate();
                        isHomeAddressSet = navigateUserToAddress(address);
                    }
                }
                if (!isHomeAddressSet) {

                    if (AppState.currentLocation != null) {
                        CameraUpdate currentLocationCam = CameraUpdateFactory.newLatLngZoom(new LatLng(AppState.currentLocation.getLatitude(), AppState.currentLocation.getLongitude()), DEFAULTZOOM);
                        if (mMap != null)
                            mMap.animateCamera(currentLocationCam);
                    } else {
                        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        if (LocationPermissionHelper.hasLocationPermission(this)) {
                            Location locationCurrent = manager.getLastKnownLocation(manager.GPS_PROVIDER);
                            if (locationCurrent != null) {
                                CameraUpdate currentLocationCam = CameraUpdateFactory.newLatLngZoom(new LatLng(locationCurrent.getLatitude(), locationCurrent.getLongitude()), DEFAULTZOOM);
                                mMap.animateCamera(currentLocationCam);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a polygon from the "geofenceme" preference in the same "lat:lon,lat:lon" form and
     * appends it to the current point lists without clearing them, then draws it and fits the
     * camera.
     */
    public void drawMeGeofenceSetByMaster() {
        try {
            PreferenceStore pref = new PreferenceStore(this);
            String geofence = pref.getString("geofenceme", "");
            if (!geofence.equals("")) {
                String[] latlongs = geofence.split(coordinateSplitter);
                for (int i = 0; i < latlongs.length; i++) {
                    String[] latlng = latlongs[i].split(latlongSplitter);
                    curlatPoints.add(Double.valueOf(latlng[0]));
                    curlonPoints.add(Double.valueOf(latlng[1]));
                }
                drawPolygon(curlatPoints, curlonPoints, Color.argb(0x33, 0x00, 0x00, 0xFF), Color.BLUE);
                moveToGeofenceArea(curlatPoints, curlonPoints);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a 2 px wide black vertical bar that fills its parent's height.
     */
    public LinearLayout getLineLayout() {
        LinearLayout lineLayout = new LinearLayout(this);
        lineLayout.setBackgroundColor(Color.BLACK);
        lineLayout.setLayoutParams(new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT));
        return lineLayout;
    }

    /**
     * Builds one horizontal popup row tagged with the user id that the click listener reads back.
     * It holds a 25 dp square icon and the name in black with a 10 px left margin. paramsIcon is
     * the object the icon already uses, so its later gravity change to LEFT is the value that
     * applies.
     */
    public LinearLayout getRowLayout(Drawable icon, int id, String name) {

        LinearLayout rLayout = new LinearLayout(this);
        rLayout.setOrientation(LinearLayout.HORIZONTAL);
        rLayout.setWeightSum(100);
        rLayout.setTag(id);
        rLayout.setGravity(Gravity.CENTER_VERTICAL);
        rLayout.setPadding(20, 20, 20, 20);
        rLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setPopupRowClickListener(rLayout);


        ImageView ivIcon = new ImageView(this);
        ivIcon.setImageDrawable(icon);
        int width = (int) AppUtility.dpToPx(25, this);
        LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(width, width);
        paramsIcon.gravity = Gravity.CENTER_VERTICAL;
        ivIcon.setLayoutParams(paramsIcon);

        TextView tvName = new TextView(this);
        LinearLayout.LayoutParams paramsLabelName = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                R.dimen.text_size_medium));
        tvName.setTextColor(Color.parseColor("#000000"));
        paramsIcon.gravity = Gravity.LEFT;
        tvName.setText(name);
        paramsLabelName.setMargins(10, 0, 0, 0);
        tvName.setLayoutParams(paramsLabelName);


        rLayout.addView(ivIcon);
        rLayout.addView(tvName);
        return rLayout;
    }

    /**
     * Tints the drawable black with MULTIPLY, which turns its opaque pixels black while keeping
     * their alpha.
     */
    public Drawable changeDrawableColor(int drawableId) {
        Drawable unwrappedDrawable = getResources().getDrawable(drawableId);
        Drawable newDrawable = unwrappedDrawable;
        newDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY));
        return newDrawable;
    }

    /**
     * Fills the spinner with "ME", each child's name and "Info", in that order, with the standard
     * spinner layouts.
     */
    public void showUsersDropDown() {
        Map<Integer, String> nameMap = new HashMap<Integer, String>();
        ArrayList<String> list = new ArrayList<>();
        nameMap.put(AppState.userId, "ME");
        list.add("ME");
        for (int i = 0; i < AppState.userInfo.getChildInfoArrayList().size(); i++) {
            ChildInfo info = AppState.userInfo.getChildInfoArrayList().get(i);
            list.add(info.getName());
            nameMap.put(info.getUserId(), info.getName());
        }
        list.add("Info");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item
                , list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String item = adapterView.getItemAtPosition(i).toString();
            }
        });
    }

    /**
     * Centres the camera at the default zoom, doing nothing before the map is ready.
     */
    public void setCamera(double lat, double lon) {
        if (mMap != null) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), DEFAULTZOOM);
            mMap.animateCamera(update);
        }
    }

    /**
     * Labels the selector with adminText for the signed-in user, or with the child's name, which
     * is empty for an unknown id.
     */
    public void setDefaultSelected() {
        if (selectedUserId == AppState.userId) {
            tvUserSelected.setText(adminText);
        } else {
            String userName = getUserNameFromId(selectedUserId);
            tvUserSelected.setText(userName);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        initMap(map);
        checkGeofenceExist();
    }

    /**
     * Asks for confirmation before onRemove; the dialog cannot be cancelled by touching outside,
     * and "No" only closes it. The message view exists only after show, so the font is applied
     * afterwards.
     */
    public void showConfirmDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Roadline App");
        builder.setMessage(getString(R.string.geofence_delete_confirmation_msg));
        builder.setPositiveButton(getResources().getString(R.string.general_yes_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onRemove();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.general_no_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setCancelable(false);
        AlertDialog alert = builder.show();
        TextView textView = alert.findViewById(android.R.id.message);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf"));
    }

    /**
     * Centres the camera on the given point at the default zoom; it expects mMap to be set.
     */
    protected void zoomToCurrentLatLog(LatLng latLng) {
        double lat = latLng.latitude;
        double lon = latLng.longitude;
        CameraUpdate currentLocationCam = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), DEFAULTZOOM);
        mMap.animateCamera(currentLocationCam);
    }

    /**
     * Centres on the given fix, or shows the location-required toast when no fix is known yet.
     */
    protected void zoomToCurrentLocation(Location location) {
        if (location == null) {
            Toast.makeText(this, getResources().getString(R.string.location_services_access_required_msg), Toast.LENGTH_SHORT).show();
        } else {
            CameraUpdate currentLocationCam = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), DEFAULTZOOM);
            mMap.animateCamera(currentLocationCam);
        }
    }

    /**
     * Like zoomToCurrentLocation, but it also adds the non-draggable marker with hue 180, which
     * LocationUpdateReceiver later moves.
     */
    protected void gotoCurrentLocation(Location location) {
        if (location == null) {
            Toast.makeText(this, getResources().getString(R.string.location_services_access_required_msg), Toast.LENGTH_SHORT).show();
        } else {
            CameraUpdate currentLocationCam = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), DEFAULTZOOM);
            MarkerOptions markerOpt = new MarkerOptions().title(getString(R.string.geofence_current_location_label)).position(new LatLng(location.getLatitude(), location.getLongitude())).draggable(false).icon(BitmapDescriptorFactory.defaultMarker(180.0F));
            marker = mMap.addMarker(markerOpt);
            mMap.animateCamera(currentLocationCam);

        }
    }

    /**
     * Shows a non-cancellable message; the positive button opens the system location settings with
     * request code 1991, and the negative button only closes it.
     */
    void showGPSDialog(String title, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg);
        alertDialog
                .setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.gps_turn_on_text),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1991);
                            }
                        });
        alertDialog
                .setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.general_cancel_text),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        alertDialog.show();


        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf"));

    }

    /**
     * Creates a new receiver instance each time and keeps it in the field, so onStop unregisters
     * the one registered last.
     */
    public void registerBroadCastRecieverLocationListener() {
        locationUpdatesListener = new LocationUpdateReceiver();
        IntentFilter updateFilter = new IntentFilter(BroadcastActions.LOCATION_UPDATE_ACTION);
        registerReceiver(locationUpdatesListener, updateFilter,
                RECEIVER_NOT_EXPORTED);
    }

    /**
     * Online, it starts the asynchronous fetch, whose completion redraws through
     * asyncTaskGeofenceGetComplete; offline, it only updates the selector's visibility.
     */
    public void getGeofenceData() {
        if (AppUtility.isInternetAvailable(this)) {

            GeofenceApi geofenceApi = new GeofenceApi();
            geofenceApi.fetch(this, true);
        }else {
            checkUserType();
        }
    }

    /**
     * Geocodes the address behind a progress dialog and zooms to the first match. It returns true
     * only in that case, and false offline, on no match or on any exception. The dialog is
     * dismissed before the result is inspected, and also in the catch block.
     */
    public boolean navigateUserToAddress(String locationName) {
        AppUtility.logChunked("Centermap", "Address: " + locationName);
        if (AppUtility.isInternetAvailable(this)) {
            AppUtility.showDataLoadingDialog(this, false);
            try {
                Geocoder gc = new Geocoder(this);
                List<Address> addressFinder = gc.getFromLocationName(locationName, 1);
                AppUtility.dismissProgressDialog();
                if (addressFinder.size() > 0) {
                    double mylatitude = addressFinder.get(0).getLatitude();
                    double mylongitude = addressFinder.get(0).getLongitude();
                    LatLng latLng = new LatLng(mylatitude, mylongitude);
                    AppUtility.logChunked("Centermap", "Lat: " + String.valueOf(mylatitude) + " Long: " + String.valueOf(mylongitude));
                    zoomToCurrentLatLog(latLng);
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                AppUtility.dismissProgressDialog();
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Removes the tracked polygon from the map and clears the field; with no shape it just leaves
     * the field null, so repeat calls do nothing.
     */
    void removeGeofenceShape() {
        if (shape != null) {
            shape.remove();
        }
        shape = null;
    }
}
