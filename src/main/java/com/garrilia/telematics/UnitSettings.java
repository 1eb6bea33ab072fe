/*
 * Lets the user pick miles or kilometres for distances. onCreate reflects the saved choice through
 * two arrow icons, and each row's click updates the icons, two static unit flags and the stored
 * preference together. The stored unitKey boolean means miles when true and kilometres when false,
 * and reads as miles when never set.
 */
package com.garrilia.telematics;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.api.AppConstants;
import app.api.AppState;
import com.xemplar.drive.R;
import prefs.PreferenceStore;

public class UnitSettings extends AppCompatActivity {
    Context context;
    RelativeLayout rlMiles, rlKM;
    ImageView imgBackArrow, ivMiles, ivKM;

    /**
     * Must run after setContentView, since it searches the unit_setting layout.
     */
    public void getViewId() {
        rlMiles = findViewById(R.id.rlMiles);
        rlKM = findViewById(R.id.rlKm);
        imgBackArrow = (ImageView) findViewById(R.id.imgBackArrow);
        ivKM = findViewById(R.id.ivKMArrow);
        ivMiles = findViewById(R.id.ivMilesArrow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unit_setting);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "UnitSettings", "on UnitSettings screen");
        context = this;
        // findViews
        getViewId();

        // Set Listener
        setClickListener();
        // A missing key reads as true, i.e. miles; only a stored false flips the icons, otherwise
        // the layout's initial visibility stands.
        PreferenceStore preferenceStore = new PreferenceStore(this);
        if (!preferenceStore.getBoolean(AppConstants.unitKey, true)) {
            ivMiles.setVisibility(View.INVISIBLE);
            ivKM.setVisibility(View.VISIBLE);
        }

    }


    //set the Listeners
    public void setClickListener() {
        rlKM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivMiles.setVisibility(View.INVISIBLE);
                ivKM.setVisibility(View.VISIBLE);
                // Both the AppState and pathtrack flags are set so either reader sees metric;
                // false is stored because unitKey is true for miles.
                AppState.isMetric = true;
                com.example.pathtrack.AppConstants.useKilometers = true;
                PreferenceStore preferenceStore = new PreferenceStore(UnitSettings.this);
                preferenceStore.putBoolean(AppConstants.unitKey, false);
            }
        });

        rlMiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the kilometre handler: flags off and true stored for miles.
                AppState.isMetric = false;
                com.example.pathtrack.AppConstants.useKilometers = false;
                PreferenceStore preferenceStore = new PreferenceStore(UnitSettings.this);
                preferenceStore.putBoolean(AppConstants.unitKey, true);
                ivKM.setVisibility(View.INVISIBLE);
                ivMiles.setVisibility(View.VISIBLE);

            }
        });

        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
