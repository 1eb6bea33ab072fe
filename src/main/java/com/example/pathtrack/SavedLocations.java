/*
 * Keeps every saved path as one JSON array string in private preferences, with PREFS as both file
 * name and key. readPaths and writePaths are shared with TripSaveDialog. The list reloads from
 * storage on each resume and after each delete.
 */
package com.example.pathtrack;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import model.LocationInfo;

/**
 * The saved-paths list; a row's delete button removes that path.
 */
public class SavedLocations extends Activity {
	private static final String PREFS = "saved_paths";
	private ListView listView;

	/**
	 * A missing entry yields an empty array; stored text that is not a JSON array makes this
	 * throw.
	 */
	static JSONArray readPaths(Context context) throws Exception {
		return new JSONArray(context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(PREFS, "[]"));
	}

	static void writePaths(Context context, JSONArray paths) {
		context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(PREFS, paths.toString()).apply();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		setContentView(listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showPaths();
	}

	private void showPaths() {
		List<LocationInfo> list = new ArrayList<LocationInfo>();
		try {
			JSONArray paths = readPaths(this);
			for (int i = 0; i < paths.length(); i++) {
				LocationInfo info = AppUtils2.parsePathJson(paths.getJSONObject(i));
				info.date = info.savedPathTime;
				list.add(info);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		listView.setAdapter(new ListViewAdapter(this, this, list));
	}

	public void deleteLocation(LocationInfo location) {
		try {
			JSONArray paths = readPaths(this);
			JSONArray kept = new JSONArray();
			for (int i = 0; i < paths.length(); i++) {
				// Every entry whose path_id matches is dropped, so entries with duplicate ids go
				// together; an entry without path_id counts as 0.
				if (paths.getJSONObject(i).optInt("path_id") != location.pathId) {
					kept.put(paths.get(i));
				}
			}
			writePaths(this, kept);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		showPaths();
	}
}
