/*
 * Shows a fixed coverage screen built entirely from its layout, with no data filled in at runtime.
 * The back icon's only action is to finish the activity, which returns the user to the previous
 * screen.
 */
package com.garrilia.telematics;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.xemplar.drive.R;

public class CoverageStaticScreen extends AppCompatActivity {

    ImageView ivBackFromCoverageDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coverage_static_screen);

        ivBackFromCoverageDetails = (ImageView) findViewById(R.id.ivBackFromCoverageDetails);
        ivBackFromCoverageDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
