/*
 * Reads a preferences list from an already parsed JSONObject into UserPreferences objects and, for
 * two recognised display names, applies the setting at once: it writes PreferenceStore entries,
 * sets shared unit flags and mutes or unmutes notifications. These side effects happen during
 * parsing, so calling this method changes app state even if the returned list is unused.
 */
package app.telematics.json;

import android.content.Context;

import app.api.AppConstants;
import app.api.AppState;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.UserPreferences;
import prefs.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferencesParser {

	/**
	 * Any exception, including the NullPointerException when preferencesList is absent and
	 * optJSONArray returns null, is caught; the result is then empty or holds the entries read
	 * before the failure, whose settings stay applied.
	 */
	public ArrayList<UserPreferences> parsePreferences(JSONObject json, Context context) {
		ArrayList<UserPreferences> userPreferencesArray = new ArrayList<UserPreferences>();
		JSONArray userPreferencesJSONArray = null;
		JSONObject userPreferencesJSON;

		UserPreferences userPreferences;
		try {
			userPreferencesJSONArray = json.optJSONArray("preferencesList");
			for (int i = 0; i < userPreferencesJSONArray.length(); i++) {
				userPreferencesJSON = userPreferencesJSONArray.optJSONObject(i);
				userPreferences = new UserPreferences();
				PreferenceStore preferenceStore = new PreferenceStore(context);
				String name = userPreferencesJSON.optString("displayName");
				if(name.equalsIgnoreCase("distanceUnits")){
					int updateKeyUnits = userPreferencesJSON.optInt("value", -1);
					// a value of 2 selects the second distance unit
					if(updateKeyUnits == 2){
						preferenceStore.putString(AppState.DISTANCE_UNITS, "two");
						AppState.isMetric = true;
						com.example.pathtrack.AppConstants.useKilometers = true;
						preferenceStore.putBoolean(AppConstants.DEFAULT_DISTANCE_UNITS, false);
					}else{
						preferenceStore.putString(AppState.DISTANCE_UNITS, "one");
						AppState.isMetric = false;
						com.example.pathtrack.AppConstants.useKilometers = false;
						preferenceStore.putBoolean(AppConstants.DEFAULT_DISTANCE_UNITS, true);
					}
				}
				if (name.equalsIgnoreCase("Notification Alerts (Audio)")) {

					int notificationAudio = userPreferencesJSON.optInt("value", -1);

					// Only 0 mutes; 1, any other number and a missing value (-1) all unmute.
					if (notificationAudio == 0) {
						preferenceStore.putBoolean(AppConstants.NOTIFICATIONS_MUTED,  true);
						AppUtility.muteNotifications(context);
					} else {

						preferenceStore.putBoolean(AppConstants.NOTIFICATIONS_MUTED, false);
						AppUtility.unmuteNotifications(context);
					}
				}

				userPreferences.setCanChange(userPreferencesJSON.optInt("canChange", -1));
				userPreferences.setKey(userPreferencesJSON.optInt("key", -1));
				// The same value key that drove the settings above is stored as the share field,
				// with -1 when absent.
				userPreferences.setShare(userPreferencesJSON.optInt("value", -1));
				userPreferences.setDisplayName(name);
				userPreferencesArray.add(userPreferences);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userPreferencesArray;
	}
}
