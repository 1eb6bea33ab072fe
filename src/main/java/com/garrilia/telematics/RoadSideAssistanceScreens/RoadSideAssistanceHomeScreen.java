/*
 * Shows a map for a roadside-assistance request and lets the user confirm a pickup point, edit it,
 * or call for help. onCreate sets up the fused location client, asks for location permissions,
 * binds views and listeners, and prompts to turn on location services if they are off. Whenever
 * the map becomes ready or the screen resumes, the map is centred on either the point chosen in
 * EnterLocationDialog or the last known device fix. Each centring reverse-geocodes the point and
 * draws one pin with an address window. Confirming copies the chosen or last coordinates into
 * static fields of SendRequestDialog and opens UserVehiclesActivity. Location state is shared
 * through static fields of AppState and EnterLocationDialog, and both are cleared on back and in
 * onDestroy.
 */
package com.garrilia.telematics.RoadSideAssistanceScreens;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.garrilia.telematics.ApplicationClass;
import com.garrilia.telematics.BaseActivity;
import com.garrilia.telematics.Dialogs.EnterLocationDialog;
import com.garrilia.telematics.Dialogs.SendRequestDialog;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.CustomDialogFragment;
import com.garrilia.telematics.Utility.PermissionHelper;
import com.xemplar.drive.R;
import app.api.AppState;
import model.LocationInfo;
import prefs.PreferenceStore;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class RoadSideAssistanceHomeScreen extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {

    /**
     * Request code used both for the READ_PHONE_STATE permission request and for the app-details
     * settings screen. onActivityResult matches it on return from settings and runs call() again.
     */
    private static final int ENABLE_READ_PHONE_STATE = 678;
    /**
     * Static, but a new instance is created in every onCreate before it is read.
     */
    private static PreferenceStore sharedPrefUtility;
    private static final float DEFAULTZOOM = 13f;
    private LinearLayout llYes;
    private TextView tvYes;
    /**
     * Together with latitude, holds the coordinates last passed to moveLocationMap from onMapReady
     * or onResume.
     */
    private double longitude;
    private double latitude;
    LinearLayout llEditLocation;
    ImageView back_button, call_btn;
    private GoogleMap mMap;
    /**
     * Last fix returned by the fused client. Each non-null fix is also copied to
     * AppState.lastLocation so other handlers in this class can use it.
     */
    private Location mLastLocation;
    /**
     * The single pin drawn by moveLocationMap. It is removed before a replacement is added, so at
     * most one pin from this screen is on the map.
     */
    Marker marker;
    FusedLocationProviderClient fusedLocationClient;
    boolean isCurrentLocationSet = false;
    String address = null;
    String cityName = null;
    String countryName = null;
    MarkerOptions markerOptions = null;
    /**
     * Set when the info window is built: true if it showed an address, false otherwise.
     */
    boolean isViewInfo = false;
    /**
     * First address line of the most recent successful reverse geocode. It starts empty, so the
     * info window shows no text until a lookup produces a line.
     */
    String addressString = "";
    /**
     * houseNo, streetName, city and state are copied from the geocoded Address and can become null
     * when the geocoder omits that part.
     */
    String houseNo = "";
    String streetName = "";
    String city = "";
    String state = "";

    /**
     * Asks for the last known fix asynchronously and centres the map in the success callback. If
     * no fix is cached (location is null), the map and AppState.lastLocation are left unchanged.
     */
    @SuppressLint("MissingPermission")
    private void displayLocation() {
        // Recreates the client if it was never built, so this method also works before
        // buildfusedLocationClient has run.
        if (fusedLocationClient == null)
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (null == fusedLocationClient) {
            AppUtility.logDebug(false, this, "returning from RSA homeScreen displayLocation() method as fusedLocationClient==null");
            return;
        }
        fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                mLastLocation = location;

                if (mLastLocation != null) {
                    double lat = mLastLocation.getLatitude();
                    double longi = mLastLocation.getLongitude();
                    // A location chosen in EnterLocationDialog takes priority over the device fix
                    // for centring. The device fix is still published below.
                    LocationInfo addressInfo = EnterLocationDialog.objLocationInfo;
                    if (addressInfo == null) {
                        moveLocationMap(lat, longi);
                    } else if(addressInfo != null){
                        moveLocationMap(addressInfo.latitude, addressInfo.longitude);
                    }
                    // Published for onMapReady and for the confirm button, which fall back to this
                    // fix when no location was chosen.
                    AppState.lastLocation = mLastLocation;
                }
            }

        });
    }

    /**
     * Builds a custom dialog from error_dialog_yes_no. Its yes button opens this app's system
     * details page, where the user can grant the phone permission. Any exception while building it
     * is printed, and no dialog is shown.
     */
    private void showAlertDialog(Context context, String message, final int viewId) {
        try {
            final Dialog dialog = new Dialog(context, R.style.DialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.error_dialog_yes_no);
            // Transparent window background, so only the layout's own drawing is visible around
            // the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            final ImageView settingImage = (ImageView) dialog.findViewById(R.id.settingImage);
            final ImageView closeIcon = (ImageView) dialog.findViewById(R.id.closeIcon);
            settingImage.setVisibility(View.GONE);
            final TextView textHeader = (TextView) dialog.findViewById(R.id.title);
            final TextView textMessage = (TextView) dialog.findViewById(R.id.infotext1);

            final TextView btnYes = (TextView) dialog.findViewById(R.id.yes_text);
            final View btnNo = (TextView) dialog.findViewById(R.id.cencel_text);
            textHeader.setText(getResources().getString(R.string.app_name));
            textMessage.setText(message);
            btnYes.setText(getResources().getString(R.string.settings_generic));
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                    // A "package" URI for this app makes the settings screen open on this app's
                    // own details page.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    // Starting for a result means onActivityResult sees ENABLE_READ_PHONE_STATE on
                    // return and re-checks the permission through call().
                    startActivityForResult(intent, ENABLE_READ_PHONE_STATE);
                    dialog.dismiss();
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void buildfusedLocationClient() {
        // Called first in onCreate, so displayLocation normally finds a client ready.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    /**
     * Shows the assistance dialog only once READ_PHONE_STATE is granted. A plain denial offers the
     * settings page. Rationale requests the permission again directly, and permanent denial offers
     * the settings page.
     */
    public void call() {
        PermissionHelper.requestPermission(this, Manifest.permission.READ_PHONE_STATE, new PermissionHelper.PermissionResultListener() {

            @Override
            public void onRationaleNeeded() {
                ActivityCompat.requestPermissions(RoadSideAssistanceHomeScreen.this, new String[]{Manifest.permission.READ_PHONE_STATE}, ENABLE_READ_PHONE_STATE);
            }

            @Override
            public void onPermissionGranted() {
                // Clears the activity window background before the assistance dialog is shown on
                // top.
                RoadSideAssistanceHomeScreen.this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                CustomDialogFragment customFragments = new CustomDialogFragment(RoadSideAssistanceHomeScreen.this, "rsa");
                // The dialog's message is the roadside contact number held in AppState.
                customFragments.setMessage(AppState.rsaContactNumber);
                customFragments.setCancelable(false);
                customFragments.show();

            }

            @Override
            public void onPermissionDenied() {
                showAlertDialog(RoadSideAssistanceHomeScreen.this, getString(R.string.custom_phone_text), 4);

            }

            @Override
            public void onPermanentlyDenied() {
                showAlertDialog(RoadSideAssistanceHomeScreen.this, getString(R.string.custom_phone_text), 4);
            }
        });


    }

    /**
     * Requests both location permissions together if either one is missing, using request code
     * 123. It does not wait for the answer, so onCreate goes on with view setup.
     */
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
        }

    }

    /**
     * The map loads asynchronously, and mMap stays null until onMapReady runs. Code that uses mMap
     * before then fails.
     */
    public void initViews() {
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        llYes = (LinearLayout) findViewById(R.id.llYes);
        tvYes = (TextView) findViewById(R.id.tvYes);
        llEditLocation = (LinearLayout) findViewById(R.id.llEditLocation);
        back_button = (ImageView) findViewById(R.id.iv_backbtn);
        call_btn = (ImageView) findViewById(R.id.callbtn);
        LinearLayout lnrlayouFooter = findViewById(R.id.llFooter);
        // An empty listener makes the footer clickable, so taps on it are consumed and do nothing.
        lnrlayouFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Reverse-geocodes the point to at most one Address and stores its parts in the fields. It
     * then replaces the pin, installs the info window and moves the camera to zoom 15. If mMap is
     * still null, the exception is caught and printed, and pin and camera are skipped, while the
     * address fields are still updated.
     */
    public void moveLocationMap(double lat, double longi) {
        LatLng loclatlong = null;
        try {

            loclatlong = new LatLng(lat, longi);
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addressList = null;
            try {
                // A blocking lookup with maxResults 1. An IOException, or a null list failing on
                // size(), is caught below, and the address fields keep their previous values.
                addressList = geocoder.getFromLocation(lat, longi, 1);
                if (addressList.size() > 0) {
                    AppUtility.logChunked("addressLine", "maxIndex=" + addressList.get(0).getMaxAddressLineIndex());
                    // The bound is inclusive. getMaxAddressLineIndex returns -1 when there are no
                    // lines, which skips the loop.
                    for(int i=0;i<=addressList.get(0).getMaxAddressLineIndex();i++){
                        AppUtility.logChunked("addressLine", "index "+i+": "+addressList.get(0).getAddressLine(i));
                    }
                    // Only a non-null first line replaces addressString. Otherwise the text from
                    // an earlier lookup stays.
                    if(addressList.get(0).getAddressLine(0)!=null){
                        addressString = addressList.get(0).getAddressLine(0);
                    }
                    AppUtility.logChunked("addressLine", "adminarea: " + addressList.get(0).getAdminArea());
                    AppUtility.logChunked("addressLine", "subadminarea: " + addressList.get(0).getLocality());
                    AppUtility.logChunked("addressLine", "premises: " + addressList.get(0).getPremises());
                    AppUtility.logChunked("addressLine", "thoroughfare: " + addressList.get(0).getThoroughfare());
                    AppUtility.logChunked("addressLine", "subthoroughfare: " + addressList.get(0).getSubThoroughfare());
                    houseNo = addressList.get(0).getSubThoroughfare();
                    streetName = addressList.get(0).getThoroughfare();
                    city = addressList.get(0).getLocality();
                    state = addressList.get(0).getAdminArea();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // LatLng clamps latitude to [-90, 90] and wraps longitude into [-180, 180), so
            // out-of-range input still produces a valid position.
            markerOptions = new MarkerOptions().position(loclatlong);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.yellow_rsa_pin));

            if (markerOptions != null) { 
                // Removing the previous pin keeps a single marker even though this method runs on
                // every resume and fix.
                if (marker != null) 
                    marker.remove(); 
                if (null != markerOptions)
                    marker = mMap.addMarker(markerOptions); 
                // Because getInfoWindow returns a non-null view, the map uses it as the whole
                // window and does not call getInfoContents.
                mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() { 
                    @Override
                    public View getInfoContents(Marker marker) { 
                        return null;
                    }

                    @Override
                    public View getInfoWindow(Marker marker) { 
                        View view = getLayoutInflater().inflate(R.layout.info_window_layout_mapscreen, null);
                        TextView addressTextView = (TextView) view.findViewById(R.id.tv_address);

                        // addressString is read each time the window is drawn, not when the
                        // adapter is created. A later geocode therefore changes the text shown for
                        // the next window.
                        if (!addressString.isEmpty()) { 
                            addressTextView.setText("" + addressString);
                            isViewInfo = true;
                        } else { 
                            isViewInfo = false;
                            AppUtility.logChunked("dev", "no address found");
                            if (AppState.lastLocation != null) {
                                double lat = AppState.lastLocation.getLatitude();
                                double longitude = AppState.lastLocation.getLongitude();
                            }

                        } 
                        return view;
                    }
                }); 

                // The address window is shown only while internet is available and hidden
                // otherwise.
                if (AppUtility.isInternetAvailable(this)) { 
                    marker.showInfoWindow(); 
                } else { 
                    marker.hideInfoWindow(); 
                }
            }

            
            // Jumps straight to the point at zoom 15, then animates to the same target and zoom.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loclatlong, 15)); 
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(loclatlong)
                    .zoom(15)
                    .build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition)); 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1991: back from the location settings screen opened by showGPSDialog
        if (requestCode == 1991) {
            if (AppUtility.isGpsEnabled(this)) {
                displayLocation();
            }
        }

        // Return from the app-details screen. call() checks the permission again, and if it is
        // still denied the settings dialog appears again.
        if (requestCode == ENABLE_READ_PHONE_STATE) {
            call();
        }
    }

    @Override
    public void onClick(View v) {

        // The row and its label share one handler, so a tap on either starts the same request
        // flow.
        switch (v.getId()) {
            case R.id.llYes:
            case R.id.tvYes:
                try {
                    if (AppUtility.isInternetAvailable(this)) {
                        if (AppState.selectedLocation == null) {
                            if (AppUtility.isGpsEnabled(this)) {
                                LocationInfo location = AppState.selectedLocation;
                                if (location == null) {
                                    // Without a cached fix the user is asked to choose a location.
                                    if (AppState.lastLocation == null) {
                                        AppUtility.showErrorDialog("Please choose location or enable location services", this);
                                        break;
                                    }
                                    // The coordinates go to SendRequestDialog through static
                                    // fields rather than the intent, so they must be set before
                                    // UserVehiclesActivity starts. They are rounded through
                                    // AppUtility.roundTo6Decimals first.
                                    SendRequestDialog.locLat = AppUtility.roundTo6Decimals(AppState.lastLocation.getLatitude());
                                    SendRequestDialog.locLng = AppUtility.roundTo6Decimals(AppState.lastLocation.getLongitude());
                                } else {
                                    SendRequestDialog.locLat = AppUtility.roundTo6Decimals(AppState.selectedLocation.latitude);
                                    SendRequestDialog.locLng = AppUtility.roundTo6Decimals(AppState.selectedLocation.longitude);
                                }
                                Intent intent = new Intent(this, UserVehiclesActivity.class);
                                startActivity(intent);
                            } else {
                                AppUtility.showErrorDialog("Please choose location or enable location services", this);
                            }
                        } else {
                            // When a location was chosen, the chosen point is sent whether or not
                            // location services are on.
                            if (AppUtility.isGpsEnabled(this)) {
                                SendRequestDialog.locLat = AppUtility.roundTo6Decimals(AppState.selectedLocation.latitude);
                                SendRequestDialog.locLng = AppUtility.roundTo6Decimals(AppState.selectedLocation.longitude);
                            } else {
                                SendRequestDialog.locLat = AppUtility.roundTo6Decimals(AppState.selectedLocation.latitude);
                                SendRequestDialog.locLng = AppUtility.roundTo6Decimals(AppState.selectedLocation.longitude);
                            }
                            Intent intent = new Intent(this, UserVehiclesActivity.class);
                            startActivity(intent);
                        }
                        break;
                    } else {
                        // Without internet, only a toast is shown and nothing is navigated to.
                        AppUtility.showToast(this, getString(R.string.general_no_internet_connection_label));
                        break;
                    }
                } catch (Exception e) {
                    // Any failure in the request flow is printed, and the break ends the switch
                    // without navigating.
                    e.printStackTrace();
                    break;
                }
            case R.id.llEditLocation:
                // EnterLocationDialog stores the chosen point in its static objLocationInfo and
                // isLocationUpdated, which onResume reads when this screen returns.
                Intent intent = new Intent(RoadSideAssistanceHomeScreen.this, EnterLocationDialog.class);
                startActivity(intent);
                break;
            case R.id.iv_backbtn:
                // Clears the chosen point so the next time this screen opens it centres on the
                // device fix.
                EnterLocationDialog.objLocationInfo = null;
                finish();

                break;
            case R.id.callbtn:
                call();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_screen);
        buildfusedLocationClient();
        checkPermission();
        initViews();
        setlisteners();
        // Shown on every creation while location services are off. Returning from settings is
        // handled in onActivityResult.
        if (!AppUtility.isGpsEnabled(this)) {
            showGPSDialog("", getString(R.string.location_services_access_required_msg));
        }

        sharedPrefUtility = new PreferenceStore(this);
        // A missing key yields "" and skips the dialog. Only a stored "0" (compared ignoring case)
        // calls showCustomDialog.
        String disPlayTime = sharedPrefUtility.getString(AppState.dialogFlagKey, "");
        if(disPlayTime.equalsIgnoreCase("0")){
            showCustomDialog();
        }

        AppUtility.checkGooglePlayServices(this);
    }
    private void showCustomDialog() {
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        AppUtility.logChunked("RSAHomeScreen", "onDestroy called");
        EnterLocationDialog.objLocationInfo = null;
        AppState.selectedLocation = null;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        displayLocation();
        if (AppState.lastLocation != null && EnterLocationDialog.objLocationInfo == null) {
            latitude = AppState.lastLocation.getLatitude();
            longitude = AppState.lastLocation.getLongitude();
            moveLocationMap(latitude, longitude);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (AppUtility.isInternetAvailable(this)) {
                llYes.setOnClickListener(this);
                displayLocation();
                // isLocationUpdated is not cleared here, so a chosen point is re-centred on every
                // later resume until onDestroy or the back button clears objLocationInfo.
                if (EnterLocationDialog.isLocationUpdated && EnterLocationDialog.objLocationInfo!=null) {
                    latitude = EnterLocationDialog.objLocationInfo.latitude;
                    longitude = EnterLocationDialog.objLocationInfo.longitude;
                    if(EnterLocationDialog.objLocationInfo != null)
                        moveLocationMap(latitude, longitude);
                }
            } else {
                if (marker != null)
                    marker.hideInfoWindow();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Only type "16" triggers sync and logout. The disabled flag and type are reset first, and
     * all other types are ignored.
     */
    @Override
    public void onUserdisable(String message, String ntType, String subUserId) {
        if (ntType.equals("16")) {
            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.syncAndLogout(this);
        }

    }


    /**
     * Requires initViews to have run. The activity itself handles every click through onClick.
     */
    public void setlisteners() {
        llYes.setOnClickListener(this);
        tvYes.setOnClickListener(this);
        llEditLocation.setOnClickListener(this);
        back_button.setOnClickListener(this);
        call_btn.setOnClickListener(this);
    }

    /**
     * The dialog cannot be cancelled by tapping outside it, so the user must pick a button. The
     * positive button opens the system location settings with request code 1991, which
     * onActivityResult checks. The negative button only dismisses.
     */
    void showGPSDialog(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).create();

        alertDialog.setTitle(title);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.gps_turn_on_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                1991);
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.general_cancel_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();

    }
}
