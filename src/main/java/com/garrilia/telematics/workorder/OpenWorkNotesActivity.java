/*
 * Screen that only inflates the work notes layout; it keeps no state and wires no listeners or
 * data.
 */
package com.garrilia.telematics.workorder;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xemplar.drive.R;

public class OpenWorkNotesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_notes);
    }
}
