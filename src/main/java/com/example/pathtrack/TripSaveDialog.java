package com.example.pathtrack;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks for a name and saves the recorded path (pathCSV, "lat,long|" pieces) with its average speed
 * to the saved paths that SavedLocations lists. isLocSave tells the screen that opened it to close.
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
					path.put("path_id", System.currentTimeMillis() / 1000);
					path.put("path_name", etName.getText().toString());
					path.put("path_coordinates", pathCSV);
					path.put("average_speed", String.valueOf(avgSpeed));
					path.put("saved_path_time", new java.util.Date().toString());
					path.put("is_saved_path", 1);
					paths.put(path);
					SavedLocations.writePaths(TripSaveDialog.this, paths);
					isLocSave = true;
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
