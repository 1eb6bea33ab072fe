/*
 * Builds a name field and a save button in code. Pressing save reads the stored array and appends
 * one JSON object holding pathCSV, avgSpeed and the trip figures from GoogleMapsActivity's static
 * fields. It then writes the whole array back and opens the list. Those static fields must be
 * filled before this screen opens.
 */
package com.example.pathtrack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks for a name and saves the recorded path (pathCSV, "lat,long|" pieces) with its average speed,
 * distance and times to the saved paths, then shows them in SavedLocations. isLocSave tells the
 * screen that opened it to close.
 */
public class TripSaveDialog extends Activity {
	public static String pathCSV = "";
	public static double avgSpeed;
	public static boolean isLocSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final EditText etName = new EditText(this);
		etName.setHint(StringIds.enterLocation);
		Button btnSave = new Button(this);
		btnSave.setText(StringIds.saveLocationButton);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					JSONArray paths = SavedLocations.readPaths(TripSaveDialog.this);
					JSONObject path = new JSONObject();
					// The id is the save time in whole seconds, so two saves in the same second
					// share an id, and deleting one in SavedLocations removes both.
					path.put("path_id", System.currentTimeMillis() / 1000);
					path.put("path_name", etName.getText().toString());
					path.put("path_coordinates", pathCSV);
					path.put("average_speed", String.valueOf(avgSpeed));
					// Distance is stored as miles text with two decimals, whatever unit the map
					// shows.
					path.put("distance_travelled", GoogleMapsActivity.distanceText());
					path.put("trip_start_date_time", GoogleMapsActivity.tripStartDateTime);
					path.put("trip_end_date_time", GoogleMapsActivity.tripEndDateTime);
					path.put("saved_path_time", GoogleMapsActivity.now());
					path.put("is_saved_path", 1);
					paths.put(path);
					SavedLocations.writePaths(TripSaveDialog.this, paths);
					isLocSave = true;
					GoogleMapsActivity.isLocationSaved = true;
					startActivity(new Intent(TripSaveDialog.this, SavedLocations.class));
					finish();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		root.addView(etName);
		root.addView(btnSave);
		setContentView(root);
	}
}
