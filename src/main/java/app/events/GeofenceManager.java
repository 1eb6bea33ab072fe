/*
 * Tracks whether the device is inside the polygon stored in AppState.geofenceXs/geofenceYs and
 * reports each exit as a JSON breach record. checkBreach is the core; startBreachLoader runs it
 * every checkIntervalSeconds on a single-thread scheduled executor. The insideGeofence and
 * breachSent flags make one report per exit and re-arm on re-entry, and they are persisted through
 * saveGeofenceFlags and read back by loadGeofenceFlags. Breach records are appended to any payload
 * still saved under "geofencebreach" and are then posted if the internet is available, or saved
 * again if not. Other methods load the polygon and a second fence from preferences and push
 * pending boundary changes through GeofenceApi.
 */
package app.events;

import android.content.Context;
import android.location.Location;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UsersGeofenceInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.AppState;
import app.telematics.json.GeofenceListParser;
import geometry.Point2D;
import api.GeofenceApi;
import prefs.PreferenceStore;

public class GeofenceManager {

	// Context
	Context context;

	boolean isActive = false;

	boolean isEnabled = true;

	boolean isPaused = false;

	/**
	 * Loaded from the "geofenceinme" and "geofenceoutme" preferences by loadGeofenceFlags.
	 */
	boolean outMeAlertEnabled = false;
	boolean inMeAlertEnabled = false;

	// Boolean for handling current if
	// breach send. The boolean is set to true
	// once the breach is sent and set to false
	// only when a new inside geofence scenario
	// is found
	boolean breachSent = false;
	// Boolean for handling current if inside geofence
	boolean insideGeofence = false;

	int sentinelValue = 26021991;
	String logTag = "geofence";
	/**
	 * Null while no check loop is running; startBreachLoader creates the executor only when this
	 * is null, and stopBreachLoader resets it.
	 */
	ScheduledExecutorService breachLoader = null;

	// Breach check interval in seconds
	public static int checkIntervalSeconds = 30;

	public GeofenceManager(Context aContext) {
		context = aContext;
	}

	/**
	 * All values are strings. dateTime is the formatted date and time with a literal " +0000"
	 * appended. AppState.userInfo must be set. If anything throws, the fields added
	 * so far are returned.
	 */
	private JSONObject buildBreachJson(Location aLocation) {

		// On a new JSONObject, accumulate with a fresh key stores a plain value, so each key holds
		// one string.
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.accumulate("geo_fence_boundary_id", ""
					+ AppState.userInfo.getGeo_fence_boundary_id());

			jsonObject.accumulate("lat", ""
					+ aLocation.getLatitude());
			jsonObject.accumulate("lon", ""
					+ aLocation.getLongitude());

			SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			// Formats the current instant in UTC with US digits, giving the pattern "yyyy-MM-dd
			// HH:mm:ss +0000".
			String endTime = utcFormat.format(new Date()) + " +0000";
			jsonObject.accumulate("dateTime",
					endTime);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * When no location is available yet, the check does nothing.
	 */
	public void checkBreach() {

		// Both a non-empty polygon and a current location are required. Example: the device leaves
		// while its speed is 0, so no record is sent but breachSent becomes true, and no breach is
		// reported until the device re-enters and exits again.
		AppUtility.logChunked("geofence breaching", "checking geofenceBreach");

		// Check if geofence exists
		if (AppState.geofenceXs.size() > 0 && AppState.currentLocation != null) {

			// Get current location
			Point2D point = new Point2D(AppState.currentLocation.getLatitude(),
					AppState.currentLocation.getLongitude());

			// The point passes latitude as x and longitude as y, which matches loadFences filling
			// geofenceXs from the first value of each pair.
			if (AppUtility
					.isPointInPolygon(point, AppState.geofenceXs, AppState.geofenceYs)) {

				// Handling for the scnario where user entered geofence and
				// breached again
				if (!insideGeofence) {
					AppUtility.logDebug(true, context, "user entered geofence at location "
									+ AppState.currentLocation.getLatitude() + ","
									+ AppState.currentLocation.getLongitude());
					// Re-entry clears breachSent, so the next exit can be reported.
					// saveGeofenceFlags takes the out flag first, so this stores out=false and
					// in=true.
					breachSent = false;
					insideGeofence = true;
					// persist the in/out flags
					saveGeofenceFlags(false, true);
				}
				AppUtility.logChunked("geofence breaching", "inside geofence");

			} else {
				AppUtility.logChunked("geofence breaching", "geofenceBreached");

				// breachSent limits reporting to one check per exit, however many later checks
				// also find the point outside.
				if (!breachSent) {
					AppUtility.logChunked("geofence breaching", "sending breached info");

					AppUtility.logDebug(true, context,
							"Geofence Breached at location "
									+ AppState.currentLocation.getLatitude() + ","
									+ AppState.currentLocation.getLongitude()
									+ ".Internet connected status="
									+ AppUtility.isInternetAvailable(context));

					// Send breach only while moving
					if (AppState.currentLocation.getSpeed() > 0) {
						recordBreach(AppState.currentLocation);
					} else
						AppUtility.logDebug(true, context,
								"did not send breach notification as speed = 0");

					breachSent = true;
					insideGeofence = false;
					// persist the in/out flags
					saveGeofenceFlags(true, false);

				}
			}
		}
	}

	public void syncBoundaries() {

		GeofenceApi geofenceApi = new GeofenceApi();
		geofenceApi.fetch(context, false);

	}

	public void loadFences() {

		// Both lists are replaced before parsing, so an empty preference leaves no fence and
		// checkBreach skips its test.
		AppState.geofenceXs = new ArrayList<Double>();

		AppState.geofenceYs = new ArrayList<Double>();

		PreferenceStore pref = new PreferenceStore(context);
		// Expected format is "lat:lon,lat:lon,...". An entry without a colon or with a non-number
		// throws out of this method uncaught, leaving the lists partly filled.
		String geofenceList = pref.getString("geofenceme", "");
		if (!geofenceList.equals("")) {
			String[] points = geofenceList.split(",");

			for (int i = 0; i < points.length; i++) {

				// get lat/lon individually
				String[] pointVales = points[i].split(":");

				AppState.geofenceXs.add(Double.valueOf( pointVales[0]));
				AppState.geofenceYs.add(Double
						.valueOf( pointVales[1]));
			}
		}
	}

	public void restoreFences() {

		PreferenceStore pref = new PreferenceStore(context);
		if (pref.contains("com.telematics.geofence.DATA_EXIST")) {

			if (pref.getBoolean("com.telematics.geofence.DATA_EXIST", false)) {
				String strLatitude = pref.getString("com.telematics.geofence.LATITUDE",
						"");
				String strLongitude = pref.getString("com.telematics.geofence.lONGITUDE",
						"");

				String Latitude[] = strLatitude.split(",");
				String longitude[] = strLongitude.split(",");
				// The fence is only loaded with more than 10 latitude values; otherwise the inMe
				// lists and flags stay as they were. Longitudes are read by latitude index, so
				// fewer longitudes than latitudes throws.
				if (Latitude.length > 10) {

					AppState.inMeLongitudes = new ArrayList<Double>();
					AppState.inMeLatitudes = new ArrayList<Double>();

					for (int i = 0; i < Latitude.length; i++) {
						AppState.inMeLongitudes.add(Double.valueOf(longitude[i]));
						AppState.inMeLatitudes.add( Double.valueOf( Latitude[i]));
					}
					AppState.inMeFenceCount = AppState.inMeLongitudes.size();
					AppState.inMeFenceLoaded = true;
				}
			}
		}

	}

	public void uploadBoundary(String input) {
		GeofenceApi geofenceApi = new GeofenceApi();
		geofenceApi.save(input, context, true);
	}

	public void saveBreach(String json) {
		PreferenceStore scratchPad = new PreferenceStore(context);
		// A single slot: each save overwrites the previous payload, which is why recordBreach
		// first merges the saved array into the new one.
		scratchPad.putString("geofencebreach", json);
	}

	public void sendBreach(String json) {

		// When offline, the whole array is stored so the next recordBreach or resendSavedBreaches
		// call carries it.
		if (AppUtility.isInternetAvailable(context)) {

			AppUtility.logChunked("Goefence breaching", "sending breach data");
			GeofenceApi geofenceApi = new GeofenceApi();

			AppUtility.logDebug(true, context, "geofence breached.Json: " + json);

			geofenceApi.postBreach(context, json);
		} else {
			saveBreach(json);
		}

	}

	public void resendSavedBreaches() {
		PreferenceStore scratchPad = new PreferenceStore(context);
		String json = scratchPad.getString("geofencebreach", "");
		if (!json.equals("")) {
			sendBreach(json);

		}
	}



	/**
	 * Only entries with NOT_UPDATED_STATUS (upload boundary) or DELTED_STATUS (delete by boundary
	 * id) cause a request; other statuses are skipped. A JSON failure on one entry is logged and
	 * the loop continues.
	 */
	public void syncUserGeofences() {
		// process pending updates
		for (int index = 0; index < AppState.geofenceList.size(); index++) {

			UsersGeofenceInfo userGeofenceInfo = AppState.geofenceList.get(index);

			int geofenceUpdated = userGeofenceInfo.isGeofenceUpdated();
			if (geofenceUpdated == UsersGeofenceInfo.NOT_UPDATED_STATUS) {

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.accumulate(
							"boundary_coordinates",
							userGeofenceInfo.getGeofence());
					jsonObject.accumulate("userId",
							userGeofenceInfo.getUserId());
					// Send boundary coordinates and userId to the server
					this.uploadBoundary(jsonObject.toString());
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			} else if (geofenceUpdated == UsersGeofenceInfo.DELTED_STATUS) {

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.accumulate("userId",
							userGeofenceInfo.getUserId());
					jsonObject.accumulate("geo_fence_boundary_id",
							userGeofenceInfo.getGeoFenceBoundaryId());
					// Send userId and geofence id to the server
					GeofenceApi geofenceApi = new GeofenceApi();
					geofenceApi.delete(jsonObject.toString(), context, false);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

	}


	public void recordBreach(Location aLocation) {

	
		try {

			PreferenceStore scratchPad = new PreferenceStore(context);
			// Example: saved payload [A] plus a new breach B produces [A,B], which is then posted
			// or saved in place of [A].
			String json = scratchPad.getString("geofencebreach", "");

			if (!json.equals("")) // last payload not sent over network yet
			{
				// If the saved text is not a JSON array, the JSONException is caught and this
				// breach is neither sent nor saved.
				JSONArray jsonArray = new JSONArray(json);// append to last payload
				jsonArray.put(buildBreachJson(aLocation));
				sendBreach(jsonArray.toString());

			} else // no saved payload, start a new one
			{
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(buildBreachJson(aLocation));
				sendBreach(jsonArray.toString());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Load previous breach in and breach out flags
	public void loadGeofenceFlags() {
		PreferenceStore pref = new PreferenceStore(context);
		inMeAlertEnabled = pref.getBoolean("geofenceinme",
				false);
		outMeAlertEnabled = pref.getBoolean("geofenceoutme",
				false);
		// The master keys restore the same two flags checkBreach persists, so a restart keeps
		// one-report-per-exit behaviour.
		insideGeofence = pref.getBoolean("geofenceinmaster", false);
		breachSent = pref.getBoolean("geofenceoutmaster", false);

	}

	// Save previous breach in and breach out flags
	public void saveGeofenceFlags(boolean outMaster, boolean InMaster) {
		PreferenceStore pref = new PreferenceStore(context);
		pref.putBoolean("geofenceinmaster", InMaster);
		pref.putBoolean("geofenceoutmaster", outMaster);

	}

	public void forwardSavedResponse() {
		// Load saved response if any
		PreferenceStore pref = new PreferenceStore(context);
		String response = pref.getString("geofencesave",
				"");

		// Check if cached result exists
		if (!response.equals("")) {

			// A cached list is wrapped as a successful response with value "1" and handed to the
			// parser as if it had just been fetched.
			ResponseInfo responseInfo = new ResponseInfo();
			responseInfo.setSuccessValue("1");
			responseInfo.setResponse(response);
			GeofenceListParser geofenceListParser = new GeofenceListParser();
			geofenceListParser.parseGeofenceList(responseInfo);
		}
	}

	void startBreachLoader() {

		if (breachLoader == null) {
			AppUtility.logChunked(logTag, "geofenceBreachLoaderStarted");

			breachLoader = Executors.newSingleThreadScheduledExecutor();
			// The first check runs after 1 second. The period is read once here, so changing
			// checkIntervalSeconds later does not affect a running loader.
			breachLoader.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {

					checkBreach();
				}
			}, 1, checkIntervalSeconds, TimeUnit.SECONDS);
		}

	}

	public void stopBreachLoader() {
		ExecutorService loader = breachLoader;
		if (loader != null) {
			// shutdown stops further runs but lets a check already in progress finish.
			loader.shutdown();
			breachLoader = null;

		}

	}

}
