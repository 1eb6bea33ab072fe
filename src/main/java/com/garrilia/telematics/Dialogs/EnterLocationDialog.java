/*
 * Runs as a dialog-styled activity where the user types a place name, with autocomplete
 * suggestions. Save checks for a connection and non-empty text, then geocodes the text on a
 * background thread. On success the result goes into the static objLocationInfo and
 * AppState.selectedLocation, isLocationUpdated is set and the activity finishes. Otherwise a toast
 * asks for a valid location and the activity stays open.
 */
package com.garrilia.telematics.Dialogs;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.example.pathtrack.AppUtils2;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.adapters.GooglePlacesAutocompleteAdapter;
import com.xemplar.drive.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.LocationInfo;

import app.api.AppState;

public class EnterLocationDialog extends Activity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * These fields are public static, so their values outlive the activity instance. onCreate
     * clears the flag and the location each time the activity is created.
     */
    public static String locationName = "";
    public static boolean isLocationUpdated = false;
    public static LocationInfo objLocationInfo;
    AutoCompleteTextView etLocName;
    TextView ivCancel, ivSave;

    private void locationInfoLatLngFromNameExcecutor() {
        // A new single-thread executor is made for each Save. shutdown() after execute still lets
        // the queued task run, and the thread ends once the task finishes.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        // Resolve the location off the main thread, then report back on it
        executor.execute(() -> {
            // Geocoding a typed address may block, so it runs on the worker thread and not on the
            // main thread.
            objLocationInfo = AppUtils2.geocodeAddress(etLocName.getText().toString());

            if (objLocationInfo != null) {
                AppUtility.split("RSA Location dialog", objLocationInfo.toString() + objLocationInfo.address);

                AppState.selectedLocation = objLocationInfo;
            }

            // finish() and the toast touch the UI, so the result is posted back to the main
            // looper.
            handler.post(() -> {
                if (objLocationInfo != null) {
                    isLocationUpdated = true;
                    finish();
                } else {
                    // Inside the lambda, this refers to the enclosing activity, which is the
                    // context the toast needs.
                    AppUtility.showToast(this, getString(R.string.roadassistance_enter_valid_location_label));
                }
            });
        });
        executor.shutdown();
    }

    public void initViews() {
        etLocName = (AutoCompleteTextView) findViewById(R.id.etLocName);
        ivSave = (TextView) findViewById(R.id.ivSave);
        ivCancel = (TextView) findViewById(R.id.ivCancel);
        etLocName.setSingleLine();
        etLocName
                .setAdapter(new GooglePlacesAutocompleteAdapter(this,
                        R.layout.location_name_list_icon));
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // These are two separate ifs, not else-if. The two ids differ, so at most one branch runs
        // for a click.
        if (i == R.id.ivCancel) {
            finish();
        }
        if (i == R.id.ivSave) {
            if (AppUtility.isInternetAvailable(this)) {
                locationName = etLocName.getText().toString();
                // Whitespace-only text is not trimmed, so it passes this check and goes to the
                // geocoder.
                if (locationName.equalsIgnoreCase("")) {
                    AppUtility.showToast(this, getString(R.string.roadassistance_enter_location_first_text));
                } else {
                    locationInfoLatLngFromNameExcecutor();
                }
            } else {
                AppUtility.showToast(this, getString(R.string.general_no_internet_connection_label));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // Any failure to lock the orientation is swallowed, so the dialog still opens.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.location_change_dialog);
        initViews();
        setlisteners();
        // Clearing these values here keeps a result from an earlier launch from being seen as a
        // new update.
        isLocationUpdated = false;
        objLocationInfo = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The cast assumes that the autocomplete adapter's items are Strings.
        String selectedLocation = (String) parent
                .getItemAtPosition(position);
        etLocName.setText(selectedLocation);
    }

    public void setlisteners() {
        etLocName.setOnItemClickListener(this);
        ivCancel.setOnClickListener(this);
        ivSave.setOnClickListener(this);
    }
}
