/*
 * Turns the server's login, user-profile and "my profile" JSON responses into model objects, and
 * spreads many of their values into static fields and preferences that the rest of the app reads.
 * parseLoginResponse is the main path: it builds a UserInfo, stores the auth token, central
 * configuration, geofence boundary, vehicle selection and a long list of tuning constants, and
 * fills the scoring weights. parseUserProfile depends on a login response already stored in
 * preferences under AppState.userInfoKey. It re-runs parseLoginResponse on that stored JSON, then
 * overlays the profile's user fields on AppState.userInfo. parseMyProfile fills a separate
 * MyProfileDTO without touching most shared state. Parsing errors are caught and printed, so
 * callers get objects filled only up to the field that failed.
 */
package app.telematics.json;

import android.content.Context;

import com.example.pathtrack.PathTrackConstants;
import com.example.pathtrack.ScoringConfig;
import com.garrilia.telematics.DrivingData;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.CrashDetectionUtility;
import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.model.AgencyDetailsInfo;
import com.garrilia.telematics.model.ChildInfo;
import com.garrilia.telematics.model.DynamicDashBoardDTO;
import com.garrilia.telematics.model.FleetManagerDetailsInfo;
import com.garrilia.telematics.model.MyProfileDTO;
import com.garrilia.telematics.model.OrganizationInfo;
import com.garrilia.telematics.model.PolicyDetailsInfo;
import com.garrilia.telematics.model.UserEligibilityInfo;
import com.garrilia.telematics.model.UserInfo;
import com.garrilia.telematics.model.UserPreferences;

import app.api.ApiConfig;
import app.api.AppConstants;
import app.api.AppSettings;
import app.api.AppState;
import app.api.SpeedThresholds;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PreferenceStore;

import app.events.GeofenceManager;
import app.events.MotionDetector;
import app.events.NotInMotionDetector;
import app.events.SpeedEventMonitor;
import app.events.TravelDataSaver;

/**
 * Parses the login, profile, and myProfile API responses into the app state.
 */
public class UserSessionParser {

	/**
	 * Hold the success flag and message of the latest parseLoginResponse or parseMyProfile call.
	 * Both methods overwrite them, so a shared instance keeps only the last response's values.
	 */
	private String responseMessage, successStatus;
	public static int version = 1;

	/**
	 * Clears the stored geofence data.
	 */
	public void clearUserSession(Context context) {
		// Clear geofence data
		PreferenceStore prefs = new PreferenceStore(context);
		// Uses the same "geofenceme" key that parseLoginResponse writes the raw boundary string
		// to, so blanking it removes the stored fence.
		prefs.putString("geofenceme", "");
		// An empty string makes parseGeofenceBoundaries replace both coordinate lists with new
		// empty ones and skip splitting.
		parseGeofenceBoundaries("");
		AppState.geofenceList = new ArrayList<>();
		// The null check lets the session be cleared even when no user has been parsed yet.
		if (AppState.userInfo != null)
			AppState.userInfo.setBoundary_coordinates("");
		// Called only after every in-memory geofence value above has been emptied.
		AppUtility.saveGeofenceData(context);
	}

	/**
	 * Refreshes AppState.userInfo from a profile response. It first rebuilds the object from the
	 * stored login JSON, then overwrites name, licence, contact, score, address, role, debug and
	 * status fields from json's "user" object, and sets dashboard and dialog settings. The same
	 * object is stored in AppState and returned.
	 */
	public UserInfo parseUserProfile(JSONObject json, Context context) {
		PreferenceStore prefs = new PreferenceStore(
				context);
		String user_info = prefs
				.getString(AppState.userInfoKey, "");
		try {
			JSONObject userDetailsJson = null;
			// Re-running parseLoginResponse repeats all of its side effects: token, central
			// config, constants, geofence preference and scoring weights are set again from the
			// stored response. If the stored string is empty or not JSON, the JSONObject
			// constructor throws, and AppState.userInfo is never reassigned.
			AppState.userInfo = parseLoginResponse(new JSONObject(user_info), context);
			// "user" is required. Without it, the JSONException skips every profile field below,
			// and the values rebuilt from the login response remain.
			userDetailsJson = json.getJSONObject("user");
			AppState.userInfo.setId(userDetailsJson.optInt("id"));
			// The name is built from name, optional last_name and optional suffix, and a literal
			// "null" suffix counts as absent. For example, "N", "L" and "S" give "N L S", and "N"
			// with no last_name and suffix "null" gives "N".
			if (userDetailsJson.optString("last_name").equalsIgnoreCase("")) {
				if (!userDetailsJson.optString("suffix").equalsIgnoreCase("") && !userDetailsJson.optString("suffix").equalsIgnoreCase("null"))
					AppState.userInfo.setName(userDetailsJson.optString("name") + " " + userDetailsJson.optString("suffix"));
				else
					AppState.userInfo.setName(userDetailsJson.optString("name"));
			} else {
				if ((!userDetailsJson.optString("suffix").equalsIgnoreCase("")) && !userDetailsJson.optString("suffix").equalsIgnoreCase("null"))
					AppState.userInfo.setName(userDetailsJson.optString("name") + " " + userDetailsJson.optString("last_name") + " " + userDetailsJson.optString("suffix"));
				else
					AppState.userInfo.setName(userDetailsJson.optString("name") + " " + userDetailsJson.optString("last_name"));
			}
			// getString makes licence_number mandatory. If it is missing, the fields after this
			// line keep their login values.
			AppState.userInfo.setDrivingLicenceId(userDetailsJson.getString("licence_number"));
			AppState.userInfo.setDOB(userDetailsJson.optString("date_of_birth"));
			AppState.userInfo.setEmail(userDetailsJson.optString("email_id"));
			AppState.userInfo.setContactNo(userDetailsJson.optString("mobile"));
			// optDouble yields NaN for a missing or non-numeric value, and that NaN is what
			// roundTo2Decimals receives.
			AppState.userInfo.setUser_driving_score(AppUtility.roundTo2Decimals(userDetailsJson.optDouble("user_driving_score")));
			AppState.userInfo.setImprovedScorePercentage(AppUtility.roundTo2Decimals(userDetailsJson.optDouble("improved_score_percentage")));

			AppState.userInfo.setLocationName(userDetailsJson.optString("address"));
			AppState.userInfo.setHomecity(userDetailsJson.optString("city"));
			AppState.userInfo.setCountry(userDetailsJson.optString("country"));
			AppState.userInfo.setState_code(userDetailsJson.optString("state_code"));

			AppState.userInfo.setRole_id(userDetailsJson.optInt("role_id"));
			AppState.userInfo.setHomestate(userDetailsJson.optString("state"));
			AppState.userInfo.setHomepostalcode(userDetailsJson
					.optString("postal_code"));
			// When "debug" is absent, the flag from the re-parsed login response is kept and
			// drives debugEnabled below.
			if (userDetailsJson.has("debug"))
				AppState.userInfo.setIsDebugRequired(userDetailsJson
						.optString("debug"));
			
			// A missing can_create_geofence is treated as 0, which also turns the user selector
			// off.
			AppState.userInfo.setCan_create_geofence(userDetailsJson.optInt("can_create_geofence", 0));
			// BoundaryLimit's user picker: fences for others are for users who may create them
			AppState.showUserSelector = AppState.userInfo.getCan_create_geofence() == 1;

			// Licence and EULA flags are only overwritten when the key is present; otherwise the
			// login values stay.
			if (userDetailsJson.has("is_licence_accepted"))
				AppState.userInfo.setIs_licence_accepted(userDetailsJson.optInt("is_licence_accepted", 0));
			
			if (userDetailsJson.has("EULA_Declined"))
				AppState.userInfo.setIs_eula_declined(userDetailsJson.optInt("EULA_Declined", 0));

		
		
			// Role strings other than "user" and "admin" leave the role set by the login parse.
			String userRole = userDetailsJson.optString("role");
			if (userRole.equals("user")) {
				AppState.userInfo.setRole(UserInfo.ROLE_USER);
			} else if (userRole.equals("admin")) {
				AppState.userInfo.setRole(UserInfo.ROLE_ADMIN);
			}

			// Only the exact string "0" disables debugging. Any other value, such as "1" or "",
			// enables it.
			if (AppState.userInfo.isDebugRequired().equals("0")) {
				AppState.debugEnabled = false;

			} else {

				AppState.debugEnabled = true;
			}
			
			// A missing status defaults to 1.
			if (userDetailsJson.has("status")){
				AppState.userInfo.setStatus(userDetailsJson.optInt("status"));
			}else{
				AppState.userInfo.setStatus(1);
			}

			 // Parse dynamic dashboard
			 JSONArray dynamicArray = json.optJSONArray("dynamicDashBoard");
			 // The dashboard list is replaced only when the response carries the array. Entries
			 // that are not JSON objects are skipped.
			 if (dynamicArray != null) {
			 AppUtility
			 .getDashboardHeightDp(context);

			 float screenWidthDp = AppUtility
					 .getDashboardWidthDp(context);

			 ArrayList<DynamicDashBoardDTO> dashList = new
			 ArrayList<DynamicDashBoardDTO>();
			 for (int i = 0; i < dynamicArray.length(); i++) {
			 JSONObject obj = dynamicArray.optJSONObject(i);
			
			 if (obj != null) {
			 DynamicDashBoardDTO dto = new DynamicDashBoardDTO();
			 dto.setOrganization_id(obj
			 .optInt("organization_id"));
			 dto.setOrg_configuration_id(obj
			 .optInt("org_configuration_id"));
			 dto.setOrg_configuration_value(obj
			 .optInt("org_configuration_value"));
			 dto.setOrgname(obj.optString("Orgname",
			 ""));
			 dto.setConfiguration_name(obj
			 .optString("configuration_name",
			 ""));
			 dto.setDynamicHeight(screenWidthDp);
			 dto.setDynamicWidth(screenWidthDp);
			
			 dashList.add(dto);
			 }
			 }
			 AppState.userInfo.setDynamicaDashboardlist(dashList);
			 }

			
			// Server-supplied dialog text wins, and the built-in title and message are used only
			// when the keys are absent.
			AppState.userInfo.setAdditionalSettingDialogTitle(json.optString("additionalSettingDialogTitle", "Background Activity settings"));
			AppState.userInfo.setAdditionalSettingDialogMessage(json.optString("additionalSettingDialogMessage", "By restricting the background activity for this app can result into missing trips. To avoid missing any trips, it is recommended to enable \"Allow background activity\" . To change this, click on the settings >Battery usage > enable the button .  \n"));
			// The locally stored choice is applied first, so the server value below can override
			// it.
			int resultDialogAdditionalSetting = prefs
					.getInt("ShowDialogForAdditionalSetting", 0);
			// Only stored values 0 and 1 change the flag. Any other value leaves it as it was.
			if (resultDialogAdditionalSetting == 1 && AppState.userInfo!=null) {
				AppState.userInfo.setShowDialogForAdditionalSetting(true);
			} else if (resultDialogAdditionalSetting == 0 && AppState.userInfo!=null) {
				AppState.userInfo.setShowDialogForAdditionalSetting(false);
			}
			
			// The server can only switch the dialog off. A value of 1 here does not turn it back
			// on.
			if(json.has("showDialogForAdditionalSetting")) {
				int val = json.optInt("showDialogForAdditionalSetting", 0);
				if(val == 0) {	
					AppState.userInfo.setShowDialogForAdditionalSetting(false);
				}
			}
				
		} catch (JSONException e) {

			// The exception is printed, and the method still returns AppState.userInfo with
			// whatever was set before the failure.
			e.printStackTrace();
		}

		// This is the same reference held in AppState.userInfo. If the stored login JSON could not
		// be parsed, it is the earlier value, possibly null.
		return AppState.userInfo;
	}

	/**
	 * Builds a UserInfo from a login response and also pushes its data into static state across
	 * the app. That state covers the auth token, central config, policies, vehicles, sub-users,
	 * geofence, constants, scoring weights, gamification, organizations and preferences. Sections
	 * read with getJSONObject or getJSONArray are required: their absence throws, and the catch
	 * returns info filled only up to that point. Sections read with opt methods are skipped when
	 * absent.
	 */
	public UserInfo parseLoginResponse(JSONObject json, Context context) {
		UserInfo info = new UserInfo();
		PreferenceStore prefs = new PreferenceStore(
				context);

		// Runs before any field is read, so it happens even for a malformed response.
		AppUtility.setBroadcastActions(context);
		try {
			JSONObject driverjson = null;
			// "success" and "message" are mandatory. If either is missing, an empty UserInfo comes
			// back and no state is changed.
			successStatus = json.getString("success");

			responseMessage = json.getString("message");

			info.setSuccess(successStatus);
			info.setFailMsg(responseMessage);
			// optString gives an empty token when "tokens" is absent, replacing any previous
			// token.
			AppState.authToken = json.optString("tokens");
			driverjson = json.getJSONObject("userDetails");
			info.setId(driverjson.optInt("id"));
			if (driverjson.optString("last_name").equalsIgnoreCase("")) {
				if (!driverjson.optString("suffix").equalsIgnoreCase("") && !driverjson.optString("suffix").equalsIgnoreCase("null"))
					info.setName(driverjson.optString("name") + " " + driverjson.optString("suffix"));
				else
					info.setName(driverjson.optString("name"));
			} else {
				if ((!driverjson.optString("suffix").equalsIgnoreCase("")) && !driverjson.optString("suffix").equalsIgnoreCase("null"))
					info.setName(driverjson.optString("name") + " " + driverjson.optString("last_name") + " " + driverjson.optString("suffix"));
				else
					info.setName(driverjson.optString("name") + " " + driverjson.optString("last_name"));
			}
			info.setDrivingLicenceId(driverjson.getString("licence_number"));
			info.setDOB(driverjson.optString("date_of_birth"));
			info.setEmail(driverjson.optString("email_id"));
			info.setContactNo(driverjson.optString("mobile"));
			info.setUser_driving_score(AppUtility.roundTo2Decimals(driverjson.optDouble("user_driving_score")));
			info.setImprovedScorePercentage(AppUtility.roundTo2Decimals(driverjson.optDouble("improved_score_percentage")));
			info.setLocationName(driverjson.optString("address"));
			info.setHomecity(driverjson.optString("city"));
			info.setCountry(driverjson.optString("country"));
			info.setState_code(driverjson.optString("state_code"));

			info.setRole_id(driverjson.optInt("role_id"));
			info.setHomestate(driverjson.optString("state"));
			info.setHomepostalcode(driverjson.optString("postal_code"));
			if (driverjson.has("debug"))
				info.setIsDebugRequired(driverjson.optString("debug"));
			
			info.setCan_create_geofence(driverjson.optInt("can_create_geofence", 0));

			
			// AppState.centralConfig must be assigned before saveCentralConfig below, because that
			// method writes nothing while the field is null.
			AppState.centralConfig = new ServerConfigLoader().parseServerData(json.getJSONObject("centralConfig"), context);

			// The "Is_licence_accepted" preference is only ever set to true here; a value of 0
			// does not clear it.
			if (driverjson.has("is_licence_accepted")) {
				int isLicenceAccepted = driverjson.optInt(
						"is_licence_accepted", 0);
				info.setIs_licence_accepted(driverjson.optInt(
						"is_licence_accepted", 0));
				if (isLicenceAccepted == 1)
					prefs.putBoolean("Is_licence_accepted", true);

			}
			
			if (driverjson.has("EULA_Declined"))
				info.setIs_eula_declined(driverjson.optInt("EULA_Declined", 0));
			
			// optInt returns -1 for a missing or non-numeric value, and in that case
			// ApiConfig.debugLogEnabled keeps its current value.
			if(driverjson.has("SyncDetailedLogsToServer")) {
				int syncDetailedLogs = driverjson.optInt("SyncDetailedLogsToServer", -1);
				if(syncDetailedLogs == 1) {
					ApiConfig.debugLogEnabled = false;
				} else if(syncDetailedLogs != -1) {
					ApiConfig.debugLogEnabled = true;
				}
			}

		
			String userRole = driverjson.optString("role");
			if (userRole.equals("user")) {
				info.setRole(UserInfo.ROLE_USER);
			} else if (userRole.equals("admin")) {
				info.setRole(UserInfo.ROLE_ADMIN);
			}

			if (info.isDebugRequired().equals("0")) {
				AppState.debugEnabled = false;

			} else {

				AppState.debugEnabled = true;
			}
			
			if (driverjson.has("status")){
				info.setStatus(driverjson.optInt("status"));
			}else{
				info.setStatus(1);
			}

			
			// Stores the raw centralConfig JSON so it can be read back later without a new login.
			saveCentralConfig(json.getJSONObject("centralConfig") , context);

			// get policy details

			ArrayList<PolicyDetailsInfo> policyDetailsInfos = new ArrayList<PolicyDetailsInfo>();
			PolicyDetailsInfo policyDetailsInfo = null;

			// policyDetails is required even when it is empty; an empty array yields an empty
			// policy list.
			JSONArray owners = json.getJSONArray("policyDetails");

			for (int i = 0; i < owners.length(); i++) {

				JSONObject owner = owners.getJSONObject(i);

				policyDetailsInfo = new PolicyDetailsInfo();

				policyDetailsInfo.setId(owner.optInt("id"));
				policyDetailsInfo.setPolicy_number(owner
						.optString("policy_number"));

				policyDetailsInfo.setPolicy_type(owner
						.optString("policy_type"));
				policyDetailsInfo.setMaster_user_id(owner
						.optString("master_user_id"));
				policyDetailsInfo.setNaic(owner.optString("naic"));

				policyDetailsInfo.setAgency(owner.optString("agency"));

				policyDetailsInfo.setPolicy_effective_date(owner
						.optString("policy_effective_date"));

				policyDetailsInfo.setPolicy_end_date(owner
						.optString("policy_end_date"));

				policyDetailsInfo.setLocationName(owner.optString("address"));
				policyDetailsInfo.setHomecity(owner.optString("city"));
				policyDetailsInfo.setHomestate(owner.optString("state"));

				policyDetailsInfo.setCarrier_name(owner
						.optString("carrier_name"));
				// AppState.carrierName is overwritten on each policy, so it ends up holding the
				// last policy's carrier.
				AppState.carrierName = owner
						.optString("carrier_name");
				// use_sg_api is applied only when present. The default of 1 covers a present but
				// non-numeric value.
				if (owner.has("use_sg_api"))
					policyDetailsInfo.setIsSgRequired(owner.optInt(
							"use_sg_api", 1));

				policyDetailsInfos.add(policyDetailsInfo);

			}
			info.setPolicyDetailsInfoArrayList(policyDetailsInfos);

			// get all vehicle related data

			VehicleJsonParser vehicleJsonParser = new VehicleJsonParser();
			// The vehicle list comes from VehicleJsonParser, and the key is required.
			JSONArray vehicles = json.getJSONArray("vehicleDetails");
			info.setVehicleDetailsInfoArrayList(vehicleJsonParser
					.parseVehicleList(vehicles));
			// Both the HTTP client and the tracking constants use the same vehicle id key.
			ApiClient.vehicleIdKey = "vehicleid";
			PathTrackConstants.vehicleIdKey = "vehicleid";
			
			// A vehicle id saved on the device is restored into the client and tracking constants,
			// and its saved details are reparsed.
			String vehicle_id = prefs.getString(
					"vehicleId", "");
			String vehicle_details = prefs.getString(
					AppConstants.vehicleDetailsKey, "");
			if (!vehicle_id.equals("")) {
				ApiClient.vehicleId = vehicle_id;
				if (!vehicle_id.equals("")) {
					// If an id is saved but the stored details are empty or not JSON, this throws.
					// The outer catch then skips everything after this point, including sub-users,
					// constants and weights.
					AppState.vehicleInfo = vehicleJsonParser
							.parseVehicleDetails(new JSONObject(
									vehicle_details));
					PathTrackConstants.vehicleId = vehicle_id;
				}

			}

			// get sub users related data

			ChildInfo childInfo = null;

			ArrayList<ChildInfo> arrayList = new ArrayList<ChildInfo>();
			// subUsers is required. A missing last_name still adds the space, so name "N" becomes
			// "N ".
			JSONArray subUsersJsonArray = json.getJSONArray("subUsers");
			for (int i = 0; i < subUsersJsonArray.length(); i++) {
				JSONObject subUserJsonObject = subUsersJsonArray
						.getJSONObject(i);

				childInfo = new ChildInfo();
				childInfo.setName(subUserJsonObject.optString("name", "")
						+ " "
						+ subUserJsonObject.optString("last_name", ""));
				childInfo.setUserId(subUserJsonObject.optInt("user_id"));
				childInfo.setPolicy_id(subUserJsonObject.optInt("policy_id"));

				childInfo.setLocationName(subUserJsonObject.optString("address"));
				childInfo.setHomecity(subUserJsonObject.optString("city"));
				childInfo.setHomestate(subUserJsonObject.optString("state"));
				// Each sub-user starts with its geofence marked as not yet updated.
				childInfo.setGeofenceUpdated(false);

				arrayList.add(childInfo);

			}

			// hasChildUsers is recomputed on every login from the sub-user count.
			if (arrayList.size() == 0) {
				AppState.hasChildUsers = false;
			} else {
				AppState.hasChildUsers = true;
			}

			info.setChildInfoArrayList(arrayList);

			/** Parsing geofence boundary details */
			if (json.has("geofenceBoundaries")) {
				try {

					JSONObject geofencelistJson = json
							.getJSONObject("geofenceBoundaries");
					info.setGeo_fence_boundary_id(geofencelistJson
							.optInt("geo_fence_boundary_id"));
					info.setBoundary_coordinates(geofencelistJson
							.optString("boundary_coordinates"));

					prefs.putString(
							"geofenceme",
							geofencelistJson.optString("boundary_coordinates"));

					// Malformed coordinates throw NumberFormatException or
					// ArrayIndexOutOfBoundsException. These are not JSONException, so they pass
					// both handlers and reach the caller.
					UserSessionParser.this
							.parseGeofenceBoundaries(geofencelistJson.optString("boundary_coordinates"));
				} catch (JSONException e) {

					e.printStackTrace();
					// Returning here skips constants, weights, organizations and everything else
					// below. This only happens when geofenceBoundaries is present but not a JSON
					// object.
					return info;
				}
			} else {
				// A response without geofenceBoundaries wipes any previously saved fence.
				clearUserSession(context);
			}
			// get configuration settings from constants
			JSONObject constantsJsonObject = json
					.getJSONObject("constants");

			// "constants" is required. Each constant below is applied only when its key is
			// present, so absent keys leave the static field unchanged. Values are read as strings
			// and parsed. A non-numeric value throws NumberFormatException, which the
			// JSONException handler does not catch, so it reaches the caller.
			if (constantsJsonObject
					.has("acceptable_change_in_location_threshold_min"))
				AppState.acceptableLocationThresholdMin = constantsJsonObject
						.optString("acceptable_change_in_location_threshold_min");

			if (constantsJsonObject
					.has("acceptable_change_in_location_threshold_max"))
				AppState.acceptableLocationThresholdMax = constantsJsonObject
						.optString("acceptable_change_in_location_threshold_max");

			if (constantsJsonObject.has("claim_attachment_size_limit"))
				SpeedThresholds.attachmentSizeLimitMb = Integer
						.parseInt(constantsJsonObject
								.optString("claim_attachment_size_limit"));

			if (constantsJsonObject
					.has("claim_attachment_video_size_limit"))
				SpeedThresholds.videoSizeLimitMb = Integer
						.parseInt(constantsJsonObject
								.optString("claim_attachment_video_size_limit"));

			if (constantsJsonObject
					.has("isSensorDataEnabled"))
				AppSettings.sensorsEnabled = Integer
						.parseInt(constantsJsonObject
								.optString("isSensorDataEnabled"));

			if (constantsJsonObject
					.has("isAccelerometerEnabled"))
				AppSettings.accelerometerEnabled = Integer
						.parseInt(constantsJsonObject
								.optString("isAccelerometerEnabled"));

			if (constantsJsonObject
					.has("isGyroscopeEnabled"))
				AppSettings.gyroscopeEnabled = Integer
						.parseInt(constantsJsonObject
								.optString("isGyroscopeEnabled"));

			if (constantsJsonObject
					.has("isMagnetometerEnabled"))
				AppSettings.magnetometerEnabled = Integer
						.parseInt(constantsJsonObject
								.optString("isMagnetometerEnabled"));

			if (constantsJsonObject
					.has("isBarometerEnabled"))
				AppSettings.pressureEnabled = Integer
						.parseInt(constantsJsonObject
								.optString("isBarometerEnabled"));

			if (constantsJsonObject
					.has("isGravitySensorEnabled"))
				AppSettings.gravityEnabled = Integer
						.parseInt(constantsJsonObject
								.optString("isGravitySensorEnabled"));

			if (constantsJsonObject
					.has("isOrientationChangeEnabled"))
				AppSettings.orientationEnabled = Integer
						.parseInt(constantsJsonObject
								.optString("isOrientationChangeEnabled"));

			if (constantsJsonObject
					.has("isBluetoothDataEnabled"))
				AppSettings.driverDetectionFactor = Integer
						.parseInt(constantsJsonObject
								.optString("isBluetoothDataEnabled"));

			if (constantsJsonObject
					.has("SENSOR_INTERVAL_FOR_FILE_WRITE"))
				CrashDetectionUtility.batchSize = Integer
						.parseInt(constantsJsonObject
								.optString("SENSOR_INTERVAL_FOR_FILE_WRITE"));

			if (constantsJsonObject
					.has("BLUETOOTH_THRESHOLD"))
				AppSettings.bluetoothThreshold = Integer
						.parseInt(constantsJsonObject
								.optString("BLUETOOTH_THRESHOLD"));

				// The server value is multiplied by 1000, so "30" sets ApiClient.timeout to 30000.
				if (constantsJsonObject
						.has("apiTimeoutInterval")) {
					// server sends seconds
					ApiClient.timeout = Integer.parseInt(constantsJsonObject
						.optString("apiTimeoutInterval")) * 1000;
			}

				// The API access intervals are kept as raw strings, exactly as sent.
				if (constantsJsonObject
						.has("trafficAPIAccessInterval"))
					AppState.trafficApiInterval = constantsJsonObject
							.optString("trafficAPIAccessInterval");

				if (constantsJsonObject
						.has("weatherAPIAccessInterval"))
					AppState.weatherApiInterval = constantsJsonObject
							.optString("weatherAPIAccessInterval");

				if (constantsJsonObject.has("eventAPIAccessInterval"))
					AppState.eventApiInterval = constantsJsonObject
							.optString("eventAPIAccessInterval");

				if (constantsJsonObject
						.has("speedLimitAPIAccessInterval"))
					AppState.speedLimitApiInterval = constantsJsonObject
							.optString("speedLimitAPIAccessInterval");

				if (constantsJsonObject
						.has("overniteParkingAPIAccessInterval"))
					AppState.overniteParkingApiInterval = constantsJsonObject
							.optString("overniteParkingAPIAccessInterval");

				if (constantsJsonObject
						.has("distanceTimeUpdateAPIAccessInterval"))
					AppState.distanceTimeUpdateApiInterval = constantsJsonObject
							.optString("distanceTimeUpdateAPIAccessInterval");

				if (constantsJsonObject
						.has("calculateSpeedEventVoilationAccessInterval"))
					AppState.speedViolationApiInterval = constantsJsonObject
							.optString("calculateSpeedEventVoilationAccessInterval");

				if (constantsJsonObject
						.has("callGetGeoFenceAPIAccessInterval"))
					AppState.geofenceApiInterval = constantsJsonObject
							.optString("callGetGeoFenceAPIAccessInterval");

				if (constantsJsonObject.has("maxSpeedAllowed"))
					AppState.maxSpeedAllowed = Integer
							.parseInt(constantsJsonObject
									.optString("maxSpeedAllowed"));

				// Acceleration and braking thresholds are parsed as doubles, so decimal values
				// such as "2.5" are accepted; the integer fields would reject them.
				if (constantsJsonObject
						.has("normalAccelarationThreshhold"))
					SpeedThresholds.accelSpikeThreshold = Double
							.parseDouble(constantsJsonObject
									.optString("normalAccelarationThreshhold"));

				if (constantsJsonObject
						.has("normalDeaccelarationThreshhold"))
					SpeedThresholds.brakeSpikeThreshold = Double
							.parseDouble(constantsJsonObject
									.optString("normalDeaccelarationThreshhold"));

				if (constantsJsonObject
						.has("hardAccelarationThreshhold"))
					SpeedThresholds.rapidAccThreshold = Double
							.parseDouble(constantsJsonObject
									.optString("hardAccelarationThreshhold"));

				if (constantsJsonObject
						.has("hardDeaccelarationThreshhold"))
					SpeedThresholds.hardBrakeThreshold = Double
							.parseDouble(constantsJsonObject
									.optString("hardDeaccelarationThreshhold"));

				if (constantsJsonObject.has("sameAngleWindow"))
					SpeedEventMonitor.bearingThreshold = Integer
							.parseInt(constantsJsonObject
									.optString("sameAngleWindow"));

				if (constantsJsonObject.has("sameCount"))
					SpeedEventMonitor.turnSampleThreshold = Integer
							.parseInt(constantsJsonObject
									.optString("sameCount"));

				if (constantsJsonObject.has("slipRoadSpeedThreshold"))
					SpeedThresholds.slipRoadSpeedThreshold = Integer
							.parseInt(constantsJsonObject
									.optString("slipRoadSpeedThreshold"));

				if (constantsJsonObject.has("turnSpeedThreshold"))
					SpeedThresholds.turnSpeedThreshold = Integer
							.parseInt(constantsJsonObject
									.optString("turnSpeedThreshold"));

				if (constantsJsonObject.has("turnMinAngle"))
					SpeedThresholds.curbTurnMinDegree = Integer
							.parseInt(constantsJsonObject
									.optString("turnMinAngle"));

				if (constantsJsonObject.has("turnMaxAngle"))
					SpeedThresholds.curbTurnMaxDegree = Integer
							.parseInt(constantsJsonObject
									.optString("turnMaxAngle"));

				if (constantsJsonObject.has("turnMaxxiestAngle"))
					SpeedThresholds.sharpTurnMaxDegree = Integer
							.parseInt(constantsJsonObject
									.optString("turnMaxxiestAngle"));

				if (constantsJsonObject
						.has("minSpeedAllowed"))
					SpeedThresholds.minSpeedAllowed = Integer
							.parseInt(constantsJsonObject
									.optString("minSpeedAllowed"));

				// The value is converted from seconds to minutes with integer division. "90" gives
				// 1, and anything under "60" gives 0.
				if (constantsJsonObject
						.has("timeIntervalBtwnTwoCoord"))
					TravelDataSaver.saveIntervalMinutes = Integer
							.parseInt(constantsJsonObject
									.optString("timeIntervalBtwnTwoCoord")) / 60;

			if (constantsJsonObject
					.has("drivingDetectionConsecutiveCoordCount"))
				MotionDetector.minUpdates = Integer
						.parseInt(constantsJsonObject
								.optString("drivingDetectionConsecutiveCoordCount"));
			if (constantsJsonObject
					.has("drivingDetectionMinimumDistance")) {
				MotionDetector.minDistance = Integer
						.parseInt(constantsJsonObject
								.optString("drivingDetectionMinimumDistance"));

			}
			if (constantsJsonObject
					.has("checkGeoFenceBreachInterval")) {
				GeofenceManager.checkIntervalSeconds = Integer
						.parseInt(constantsJsonObject
								.optString("checkGeoFenceBreachInterval"));
			}

			if (constantsJsonObject
					.has("notInMotionDetectionTimeInterval")) {
				NotInMotionDetector.notInMotionSeconds = Integer
						.parseInt(constantsJsonObject
								.optString("notInMotionDetectionTimeInterval"));
			}
			
			// Double.valueOf accepts decimals. For example, "1609.344" becomes 1.0, and "500"
			// becomes about 0.3107.
			if (constantsJsonObject
					.has("minimumDistanceDisplay")) {
				// metres to miles
				DrivingData.MINIMUM_DISPLAY_DISTANCE = Double.valueOf(constantsJsonObject
						.optString("minimumDistanceDisplay"))*0.0006213709712028503;
				
			}
			
			if (constantsJsonObject
					.has("minDistanceBtwnTwoCoord")) {
				TravelDataSaver.distanceThreshold = Integer
						.parseInt(constantsJsonObject
								.optString("minDistanceBtwnTwoCoord"));
			}
			
			if (constantsJsonObject
					.has("rawFileServerComputationInterval")) {
				DrivingData.RAW_FILE_COMPUTATION_TIME_DIFF = Integer
						.parseInt(constantsJsonObject
								.optString("rawFileServerComputationInterval"));
			}

			if (constantsJsonObject
					.has("tripEndTimer")) {
				// Seconds to minutes with integer division, so "300" gives 5 and "90" gives 1.
				SpeedThresholds.tripEndTimer = Integer
						.parseInt(constantsJsonObject
								.optString("tripEndTimer"))/60;
			}
			if (constantsJsonObject
					.has("trainDetectionCount")) {
				SpeedThresholds.trainDetectionThreshold = Integer
						.parseInt(constantsJsonObject
								.optString("trainDetectionCount"));
			}

			if (constantsJsonObject
					.has("residentialAreaSpeedLimit")) {
				SpeedThresholds.residentialAreaSpeedLimit = Integer
						.parseInt(constantsJsonObject
								.optString("residentialAreaSpeedLimit"));
			}

				if (constantsJsonObject
					.has("offlineSpeedValidity")) {
				SpeedThresholds.offlineSpeedLimitSeconds = Integer
						.parseInt(constantsJsonObject
								.optString("offlineSpeedValidity"));
			}
				
				if (constantsJsonObject
						.has("increasedSpeedLimitViolationBuffer")) {
					AppState.speedLimitViolationBuffer = Integer
							.parseInt(constantsJsonObject
									.optString("increasedSpeedLimitViolationBuffer"));
				}
			
			if (constantsJsonObject
				.has("timeRequiredForValidTurn")) {
				SpeedThresholds.maxTurnDuration = Integer
						.parseInt(constantsJsonObject
								.optString("timeRequiredForValidTurn"));
			}
			
			if (constantsJsonObject
				.has("geofenceRadiusAndroid")) {
				SpeedThresholds.geofenceRadiusMeters = Integer
						.parseInt(constantsJsonObject
								.optString("geofenceRadiusAndroid"));
			}
			
			if (constantsJsonObject
				.has("showAdditionalDialogTime")) {
				SpeedThresholds.showAdditionalDialogTime = Integer
						.parseInt(constantsJsonObject
								.optString("showAdditionalDialogTime"));
			}
			
			if (constantsJsonObject.has("HOME_FNOL_PHONE"))
				AppState.homeFnolPhone = constantsJsonObject.
						optString("HOME_FNOL_PHONE", "");
			
			// The country code is prefixed only when a phone number is held, with a space between.
			// Code "44" and phone "123" give "44 123".
			if (constantsJsonObject.has("HOME_FNOL_PHONE_CODE") &&
					!AppState.homeFnolPhone.isEmpty())
				AppState.homeFnolPhone = constantsJsonObject
						.optString("HOME_FNOL_PHONE_CODE", "")
						+ " "
						+ AppState.homeFnolPhone;

		
			if (constantsJsonObject.has("pendingTripSyncBatchSize"))
				AppConstants.pendingTripSyncBatchSize = Integer.parseInt(constantsJsonObject
						.optString("pendingTripSyncBatchSize", ""));

			// The user id is kept both in AppState and, as a string, in preferences under
			// "userid".
			AppState.userId = driverjson.optInt("id");

			prefs.putString("userid", AppState.userId + "");

			// eventsWeightage is required. Each event_id maps to one set of fields, unknown ids
			// are ignored, and for a repeated id the later entry wins.
			JSONArray eventsWeightojsonArray = json
					.getJSONArray("eventsWeightage");

			for (int i = 0; i < eventsWeightojsonArray.length(); i++) {
				JSONObject eventObject = eventsWeightojsonArray.getJSONObject(i);

				int eventType = eventObject.optInt("event_id");
				double eventWeightage = eventObject.optDouble("event_weightage");
				double standardcriteria = eventObject.optDouble("standard_criteria");

				// Ids 1 to 4 update both AppState and ScoringConfig, so the app and the scorer use
				// the same weights.
				switch (eventType) {
				case 1:
					AppState.dangerousManeuverEventWeight = eventWeightage;
					ScoringConfig.dangerousManeuverWeight = eventWeightage;
					break;

				case 2:
					AppState.hardBreakEventWeight = eventWeightage;
					ScoringConfig.hardBreakWeight = eventWeightage;
					break;

				case 3:
					AppState.rapidAccelerationEventWeight = eventWeightage;
					ScoringConfig.rapidAccelerationWeight = eventWeightage;
					break;

				case 4:
					AppState.speedLimitEventWeight = eventWeightage;
					ScoringConfig.speedLimitWeight = eventWeightage;
					break;

				// Event 5 contributes only its standard_criteria, and event 6 only its weightage
				// in AppState.
				case 5:
					AppState.eventFiveCriteria = standardcriteria;
					break;

				case 6:
					AppState.eventSixWeight = eventWeightage;
					break;
				}

			}
			
			JSONObject gameProfileDetailsJson = json
					.optJSONObject("gameProfileActiveStatus");
			
			// Gamification and social flags are only ever set to true here; a status of 0 does not
			// reset an earlier true.
			if (gameProfileDetailsJson != null && gameProfileDetailsJson
					.optInt("game_profile_active_status") == 1) {
				AppState.gamificationRegistered = true;
				prefs.putBoolean("isgamificationregistered", true);
			}
			
			
			if (gameProfileDetailsJson != null && gameProfileDetailsJson.optInt("is_facebook_registered") == 1) {
				AppState.facebookRegistered = true;
			}
			
			
			// A fixed name-to-code table from 0 to 7, rebuilt and replaced on every login.
			HashMap<String, Integer> deviceActivityTypesMap = new HashMap<String, Integer>();
			
			deviceActivityTypesMap.put("DeviceActivityTypeNone", 0);
			deviceActivityTypesMap.put("DeviceActivityTypeCalling", 1);
			deviceActivityTypesMap.put("DeviceActivityTypeKeyboard", 2);
			deviceActivityTypesMap.put("DeviceActivityTypeAppInteraction", 3);
			deviceActivityTypesMap.put("DeviceActivityTypeCallingAndAppInteraction", 4);
			deviceActivityTypesMap.put("DeviceActivityTypeCallingAndKeyBoard", 5);
			deviceActivityTypesMap.put("DeviceActivityTypeAppInteractionAndKeyBoard", 6);
			deviceActivityTypesMap.put("DeviceActivityTypeUnknown", 7);
			
			AppState.deviceActivityTypes = deviceActivityTypesMap;
			
			// The registration date is stored as an unparsed string.
			info.setUser_creation_timestamp(driverjson.optString("registration_date"));
			
			/** Parsing gamification user eligibility details */
			
			UserEligibilityInfo userEligibilityInfoobj = null;

			ArrayList<UserEligibilityInfo> userEligibilityList = new ArrayList<UserEligibilityInfo>();
			// The eligibility list in AppState is replaced only when the array is present;
			// otherwise the previous list stays.
			JSONArray userGameEligibilty = json.optJSONArray("userGameEligibilty");
			if(userGameEligibilty!=null){
			for (int i = 0; i < userGameEligibilty.length(); i++) {
				userEligibilityInfoobj = new UserEligibilityInfo();

				JSONObject userEligibilityObj = userGameEligibilty.getJSONObject(i);

				userEligibilityInfoobj.setChallenge_type_id(userEligibilityObj.optInt("challenge_type_id"));
				userEligibilityInfoobj.setGame_count(userEligibilityObj.optInt("game_count"));
				userEligibilityInfoobj.setMaximum_eligible_games(userEligibilityObj.optInt("maximum_eligible_games"));
				userEligibilityInfoobj.setIs_user_eligible(userEligibilityObj.optInt("is_user_eligible"));

				userEligibilityList.add(userEligibilityInfoobj);

			}
			
			AppState.userGameEligibility = userEligibilityList;
			}
			
			// Unlike the eligibility list, the package-name list is always reset, so a response
			// without the array leaves it empty.
			AppState.mobileUsagePackageNames = new ArrayList<String>();
			
			JSONArray mobileUsagePackageName = json.optJSONArray("mobileUsagePackageNames");
			if(mobileUsagePackageName!=null){
			for (int i = 0; i < mobileUsagePackageName.length(); i++) {
				JSONObject packageNameObj = mobileUsagePackageName.optJSONObject(i);

				String packageNameStr = packageNameObj.optString("mobile_package_name");
				
				AppState.mobileUsagePackageNames.add(packageNameStr);

			}
			}
			
			
			// An empty fleet manager object is set even when the section is absent, so getters see
			// a blank object rather than a missing one.
			FleetManagerDetailsInfo fleetManagerDetailsInfoObj = new FleetManagerDetailsInfo();
			JSONObject fleetManagerDetailsJson = json.optJSONObject("fleetManagerDetails");
			if(fleetManagerDetailsJson!=null) {
			String fleet_mgr_last_name = fleetManagerDetailsJson.optString("fleet_mgr_last_name");
			
			// The last name is appended only when it is not empty, which avoids a trailing space.
			if(fleet_mgr_last_name!=null && fleet_mgr_last_name.length()>0){
				fleetManagerDetailsInfoObj.setFleetManagerLastName(fleet_mgr_last_name);
				fleetManagerDetailsInfoObj.setFleetManagerName(
						fleetManagerDetailsJson.optString("fleet_mgr_name")+" "+fleet_mgr_last_name);
			}else {
				fleetManagerDetailsInfoObj.setFleetManagerName(fleetManagerDetailsJson.optString("fleet_mgr_name"));
			}
			
			
			fleetManagerDetailsInfoObj.setFleetManagerMobileNo(fleetManagerDetailsJson.optString("fleet_mgr_mobile"));
			}
			info.setFleetManagerDetailsInfoObj(fleetManagerDetailsInfoObj);
			
			
			
			AgencyDetailsInfo agencyDetailsInfoObj = new AgencyDetailsInfo();
			JSONObject agencyDetailsJson = json.optJSONObject("agencyDetails");
			
			if(agencyDetailsJson != null) {
				// isNull is true for both a missing key and an explicit JSON null, and either case
				// becomes "".
				if(!agencyDetailsJson.isNull("agency_name")) {
					agencyDetailsInfoObj.setAgencyName(agencyDetailsJson.optString("agency_name"));
				} else {
					agencyDetailsInfoObj.setAgencyName("");
				}
				
				if(!agencyDetailsJson.isNull("agency_phone")) {
					agencyDetailsInfoObj.setAgencyPhoneNo(agencyDetailsJson.optString("agency_phone"));
				} else {
					agencyDetailsInfoObj.setAgencyPhoneNo("");
				}
			}
			info.setAgencyDetailsInfoObj(agencyDetailsInfoObj);
			
		
			// organizationDetails is required. The first organization alone sets
			// AppState.organizationId and the "log_off_required" and "organization_id"
			// preferences, stored as strings.
			JSONArray organisationListinfo = json.getJSONArray("organizationDetails");
			if(organisationListinfo!=null && organisationListinfo.length() > 0) {
				  
				JSONObject obj = organisationListinfo.getJSONObject(0);

				AppState.organizationId = obj.optInt("organization_id");
				  PreferenceStore prefs1=new PreferenceStore(context);
				  prefs1 .putString("log_off_required", obj.optInt("log_off_required")+"");
				  prefs1.putString("organization_id", obj.optInt("organization_id")+"");
			
			// The same array is read again to build the full list, and this happens only inside
			// the non-empty branch.
			JSONArray organisationListObj = json.optJSONArray("organizationDetails");

			if (organisationListObj != null && organisationListObj.length() > 0) {

				OrganizationInfo organizationInfoObj;

				ArrayList<OrganizationInfo> organizationInfoArrayList = new ArrayList<OrganizationInfo>();

				for (int i = 0; i < organisationListObj.length(); i++) {

					// The cast throws ClassCastException for an element that is not a JSON object.
					JSONObject orgObj = (JSONObject) organisationListObj.get(i);

					if (orgObj != null) {

						organizationInfoObj = new OrganizationInfo();

						organizationInfoObj.setOrganizationId(orgObj.optInt("organization_id"));
						organizationInfoObj.setOrganizationName(orgObj.optString("organization_name", ""));
						organizationInfoObj.setTimeStamp(orgObj.optString("time_stamp", ""));
						organizationInfoObj.setUserId(orgObj.optString("user_id", ""));
						organizationInfoObj.setOrg_type(orgObj.optString("org_type", ""));
						organizationInfoObj.setEnable_campaigns(orgObj.optInt("enable_campaigns"));

						organizationInfoArrayList.add(organizationInfoObj);

					}
				}
				info.setOrganizationInfoArrayList(organizationInfoArrayList);
			}
			}

			JSONArray passengerDetecectionSource = json.optJSONArray("passengerDetectionSource");
			if (passengerDetecectionSource != null) {

				for (int i = 0; i < passengerDetecectionSource.length(); i++) {
					
					JSONObject obj = passengerDetecectionSource.optJSONObject(i);
					
					// A substring match is used, and if several sources match, the last one's id
					// is kept.
					if (obj.optString("source_type").contains("phoneUsageAlert")) {
						AppState.phoneUsageSourceId = obj.optInt("id");
					}
				}
			}
			
			
			 // The preference list is replaced only when present. The JSON "value" field becomes
			 // the share setting.
			 JSONArray preferencesList = json.optJSONArray("preferencesList");
		        if (preferencesList != null) {
		            ArrayList<UserPreferences> preferencesArrayList = new ArrayList<UserPreferences>();

		            for (int i = 0; i < preferencesList.length(); i++) {

		                JSONObject obj = preferencesList.optJSONObject(i);

		                if (obj != null) {
		                	UserPreferences userPreferencesObj = new UserPreferences();
		                	
		                	userPreferencesObj.setDisplayName(obj.optString("displayName"));
		                	userPreferencesObj.setKey(obj.optInt("key"));
		                	userPreferencesObj.setShare(obj.optInt("value"));
		                	userPreferencesObj.setCanChange(obj.optInt("canChange"));

		                	preferencesArrayList.add(userPreferencesObj);
		                }
		            }

		            info.setPreferencelist(preferencesArrayList);
		        }			
			
			 // Parse dynamic dashboard

			 JSONArray dynamicArray = json.optJSONArray("dynamicDashBoard");
			 // Mirrors the dashboard parsing in parseUserProfile, storing the list on the returned
			 // info instead of AppState.
			 if (dynamicArray != null) {
			 AppUtility
			 .getDashboardHeightDp(context);
			 float screenWidthDp = AppUtility
					 .getDashboardWidthDp(context);
			 ArrayList<DynamicDashBoardDTO> dashList = new
			 ArrayList<DynamicDashBoardDTO>();
			 for (int i = 0; i < dynamicArray.length(); i++) {
			 JSONObject obj = dynamicArray.optJSONObject(i);
			 if (obj != null) {
			 DynamicDashBoardDTO dto = new DynamicDashBoardDTO();
			 dto.setOrganization_id(obj
			 .optInt("organization_id"));
			 dto.setOrg_configuration_id(obj
			 .optInt("org_configuration_id"));
			 dto.setOrg_configuration_value(obj
			 .optInt("org_configuration_value"));
			 dto.setOrgname(obj.optString("Orgname",
			 ""));
			 dto.setConfiguration_name(obj
			 .optString("configuration_name",
			 ""));
			 dto.setDynamicHeight(screenWidthDp);
			 dto.setDynamicWidth(screenWidthDp);
			 dashList.add(dto); }
			 }
			 info.setDynamicaDashboardlist(dashList); }

		} catch (JSONException e) {

			// The exception is printed, and info is returned with whatever fields were set before
			// the failure.
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Builds a MyProfileDTO from the user_details, manager_details, policy_details and
	 * vehicle_details sections. Apart from the success and message fields and
	 * AppState.carrierName, it changes no shared state. user_details, policy_details and
	 * vehicle_details are required, and the first missing one ends parsing.
	 */
	public MyProfileDTO parseMyProfile(JSONObject json, Context context) {

		MyProfileDTO info = new MyProfileDTO();

		new PreferenceStore(
				context);
		AppUtility.setBroadcastActions(context);

		try {
			JSONObject user_details = null, policy_details = null, vehicle_details = null;

			// Missing "success" or "message" throws here and returns an empty DTO.
			successStatus = json.getString("success");

			responseMessage = json.getString("message");

			info.setSuccess(successStatus);
			info.setFailMsg(responseMessage);
			user_details = json.getJSONObject("user_details");
			info.setUser_id(user_details.optInt("id"));
			// The name gets a last name appended unless last_name is empty or both parts are
			// "N/A". For example, "N/A" and "N/A" give "N/A", and "N" and "L" give "N L".
			if (user_details.optString("last_name").equalsIgnoreCase("")) {
				info.setName(user_details.optString("name"));
			} else {
				if ((user_details.optString("name").equalsIgnoreCase("N/A"))
						&& (user_details.optString("last_name")
								.equalsIgnoreCase("N/A"))) {
					info.setName(user_details.optString("name"));
				} else {
					info.setName(user_details.optString("name") + " "
							+ user_details.optString("last_name"));
				}

			}
			// licence_number is required. Without it, contact, shift, manager, policy and vehicle
			// fields stay unset.
			info.setDrivingLicenceId(user_details.getString("licence_number"));
			info.setEmail(user_details.optString("email_id"));
			info.setContactNo(user_details.optString("mobile"));
			info.setIs_fleet_manager(user_details.optInt("is_fleet_manager"));
			info.setShift_working_end_time(user_details
					.optString("shift_working_end_time"));
			info.setShift_working_start_time(user_details
					.optString("shift_working_start_time"));
			// Manager details are optional. When absent, all fleet manager fields and org_type
			// keep the DTO's defaults.
			JSONObject manager_details = json.optJSONObject("manager_details");
			if (manager_details != null) {
			String fleetManagerLastName = manager_details
					.optString("fleet_mgr_last_name");
			info.setFleetManagerLastName(fleetManagerLastName);
			// Only when both parts are "N/A" is a single "N/A" kept; in every other case name and
			// last name are joined, even with an empty last name.
			if ((manager_details
					.optString("fleet_mgr_name").equalsIgnoreCase(
							"N/A"))
					&& (manager_details.optString(
							"fleet_mgr_last_name")
							.equalsIgnoreCase("N/A"))) {
				info.setFleetManagerName(manager_details
						.optString("fleet_mgr_name"));
			} else {
				info.setFleetManagerName(manager_details
						.optString("fleet_mgr_name")
						+ " "
						+ fleetManagerLastName);
			}

			info.setFleetManagerMobileNo(manager_details
					.optString("fleet_mgr_mobile"));
			info.setEnable_campaigns(manager_details
					.optInt("enable_campaigns"));
			info.setOrg_type(manager_details
					.optString("org_type"));
			}

			// The carrier name is copied into AppState as well as the DTO.
			policy_details = json.getJSONObject("policy_details");
			info.setId(policy_details.optInt("id"));
			info.setPolicy_number(policy_details.optString("policy_number"));
			info.setPolicy_term(policy_details.optString("policy_term"));
			info.setCarrier_name(policy_details.optString("carrier_name"));
			AppState.carrierName = (policy_details.optString("carrier_name"));
			info.setOrganizationName(policy_details
					.optString("organization_name"));
			info.setAgencyName(policy_details.optString("agency_name"));
			info.setAgencyPhoneNo(policy_details.optString("agency_phone"));

			// Missing vehicle_details leaves every policy field set but no vehicle fields.
			vehicle_details = json.getJSONObject("vehicle_details");
			info.setVehicleId(vehicle_details.optInt("vehicle_id"));
			info.setYear(vehicle_details.optString("vehicle_year"));
			info.setMake(vehicle_details.optString("make"));
			info.setModel(vehicle_details.optString("model"));
			info.setVehicle_identitifcation_number(vehicle_details
					.optString("vehicle_identification_number"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Partially filled when any required section failed, because the exception is caught
		// above.
		return info;

	}

	/**
	 * Replaces AppState's latitude and longitude lists with the parsed boundary, so the two lists
	 * always have the same length and order. For example, "1.5:2.5,3.5:4.5" gives latitudes [1.5,
	 * 3.5] and longitudes [2.5, 4.5]. A null argument would throw on equals.
	 */
	public void parseGeofenceBoundaries(String boundary) {
		AppState.geofenceLatitudes = new ArrayList<Double>();
		AppState.geofenceLongitudes = new ArrayList<Double>();
		// An empty string yields two empty lists without splitting.
		if (!boundary.equals("")) {
			// format: "lat:lng,lat:lng,..."
			String[] split1 = boundary.split(",");
			for (int i = 0; i < split1.length; i++) {
				// A pair without ":" fails on index 1, and a non-numeric part fails in
				// Double.valueOf. Both errors propagate to the caller.
				String[] split2 = split1[i].split(":");
				AppState.geofenceLatitudes
						.add(Double.valueOf(split2[0]));
				AppState.geofenceLongitudes.add(Double
						.valueOf(split2[1]));
			}
		}
	}
	
	
	/**
	 * Persists the raw central config JSON under "com.telematics.serverDataKey", but only after
	 * AppState.centralConfig has been set; otherwise it writes nothing.
	 */
	public boolean saveCentralConfig(JSONObject json ,Context context) {
		try {
			// The check is on the AppState field, not on json, so the order of calls matters:
			// parseLoginResponse assigns the field before calling this.
			if(AppState.centralConfig != null) {
				String data  = json.toString();
				PreferenceStore prefs = new PreferenceStore(context);
				prefs.putString("com.telematics.serverDataKey",data);
			}
		} catch(Exception e) {
			try {
				e.printStackTrace();
			}
			catch (Exception e1){
				e1.printStackTrace();
				
			}
		}
		
		
		// Returns true in every case, including when nothing was written or an exception was
		// caught.
		return true;
	}


}
