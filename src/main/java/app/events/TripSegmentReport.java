/*
 * Keeps the state of one trip at a time in static fields and turns it into stored TripInfo records
 * and a JSON upload payload. The first location update with zero distance and an empty tripId
 * starts a trip, and each later update moves the end point, time and max speed forward; the add
 * methods add to the event counters and the trip time. saveRunningTrip and restoreRunningTrip
 * carry the live fields through preferences as JSON, and generateSegmentReport ends the trip: it
 * stops the collectors, keeps or discards the trip by distance, resets the state, syncs and
 * broadcasts. Every method reads and writes the same static fields, so calls for two trips must
 * never overlap.
 */
package app.events;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.google.gson.Gson;
import com.garrilia.telematics.DrivingData;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.EncryptedTripFiles;
import com.garrilia.telematics.Utility.TripSyncUtility;
import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.model.EventInfo;
import com.garrilia.telematics.model.TripInfo;
import com.garrilia.telematics.model.TripInfos;

import app.api.AppConstants;
import app.api.AppState;
import app.api.BroadcastActions;
import app.api.PrefKeys;
import app.api.SpeedThresholds;
import app.telematics.json.SpeedLimitHelper;
import prefs.PreferenceStore;
import telematics.storage.ApplicationUsageTable;
import telematics.storage.EventInfoTable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripSegmentReport {

    /**
     * Wall-clock milliseconds of the latest location update; saveRunningTrip fills it with the
     * current time if it is still 0.
     */
    public static long tripEndTimeMillis;
    /**
     * Built by combineDateTime from maxSpeedDate and maxSpeedTime each time buildTripInfo runs.
     */
    public static String maxSpeedDateTime = "";
    /**
     * Set together with maxSpeedTime, maxSpeedLat and maxSpeedLong only when a fix beats the
     * current maxSpeed.
     */
    public static String maxSpeedDate = "";
    public static String maxSpeedTime = "";
    /**
     * Bearing of the previous fix; updated on every fix while a bearing threshold is configured,
     * so each difference compares two consecutive fixes.
     */
    public static double lastBearing;
    /**
     * Number of fixes whose bearing rise over the previous fix fell inside the configured minimum
     * to maximum range.
     */
    public static int changeInLocationCount;
    public static double maxSpeedLat, maxSpeedLong;
    /**
     * Highest whole-number speed seen, truncated from Location.getSpeed (meters per second);
     * stored as a string in TripInfo and turned into miles per hour only in buildTripsJson.
     */
    public static int maxSpeed;
    /**
     * Set true on the first fix of a trip or on restore; generateSegmentReport does its
     * end-of-trip work only while this is true and clears it first.
     */
    public static boolean tripRunning = false;
    /**
     * -1 is the unset value, restored by resetTripState.
     */
    public static int aeroplaneDetectedAtStart = -1;
    public static int aeroplaneDetectedAtEnd = -1;
    /**
     * Gates all eight event counters: while false, buildTripInfo leaves them out of the TripInfo.
     * Nothing in this class sets it true; resetTripState sets it back to false.
     */
    public static boolean hasNormalEventCounts=false;
    /**
     * startTimeZone is taken from the device offset in initTripStart; endTimeZone here is only
     * read back by restoreRunningTrip.
     */
    public static String endTimeZone = "", startTimeZone = "";
    /**
     * A non-empty reason makes buildTripsJson send is_analysis_required as 1 with the reason;
     * empty sends 0.
     */
    public static String analysisRequiredReason = "";
    public static boolean bluetoothConnected;
    /**
     * Captured once from the A2DP check when a trip starts; buildTripsJson reports 1 only when
     * this and bluetoothConnected are both true.
     */
    public static boolean bluetoothConnectedAtStart;
    /**
     * Each event kind has a pair, one count and one normal count, both fed by its add method and
     * both cleared in resetTripState.
     */
    private static int normalHardBreakCount = 0, normalRapidAccCount = 0,
            normalDangerousManeuverCount = 0, normalSpeedLimitCount = 0, hardBreakCount = 0,
            rapidAccCount = 0, dangerousManeuverCount = 0, speedLimitCount = 0;
    /**
     * Trip distance in meters, judged by the meters-to-miles factor applied to it. No method here
     * adds to it; a value of 0 together with an empty tripId is what marks the start of a new
     * trip.
     */
    public static float distance;
    /**
     * Sum of the values passed to addTripTime; saved as TripInfo time, while the uploaded duration
     * comes from the standard start and end times instead.
     */
    private static float tripTime;
    public static int trainCount, planeCount, validSpeedLimitHitCount;
    /**
     * Seconds values from getTimeSecondsGmt530; buildTripsJson subtracts start from end and
     * divides by 60 to get minutes.
     */
    public static long standardTripStartTime,standardTripEndTime;
    /**
     * Empty between trips; set on the first fix of a trip and cleared by resetTripState.
     */
    public static String tripId = "";
    /**
     * Set to the current milliseconds by initTripStart and used as the trip id when the trip
     * starts, then emptied.
     */
    public static String pendingTripId;
    public static String startTime = "", endTime = "", startDate = "";
    public static double endLat = 0, endLong = 0, startLat, startLong;
    public static String endDate = "";
    public static String startCity="", startState="", startCountry="";
    public static String endCity="", endState="", endCountry="";
    public static long tripStartTimeMillis;
    /**
     * Codes averaged by computeWeatherWeightage; restoreRunningTrip replaces the list object with
     * the one read back from JSON.
     */
    private static ArrayList<Integer> weatherCodes = new ArrayList<>();
    private static boolean inAutomotiveMode;

    static {
        // Defaults to true, is overwritten by each generateSegmentReport call before the TripInfo
        // is built, and returns to true in resetTripState.
        inAutomotiveMode = true;
    }

    /**
     * Writes an empty string under "runningtripinfo", which loadRunningTripInfo reads back as no
     * running trip and answers with null.
     */
    public static void clearRunningTripInfo(Context context) {
        PreferenceStore PreferenceStore = new PreferenceStore(context);

        Gson gson = new Gson();

        PreferenceStore.putString("runningtripinfo", "");
    }

    /**
     * Stopping sensors, saving, speed-limit loading and buffered infos happens on every call, even
     * with no trip running; everything after the tripRunning check happens only once per trip. A
     * missing ProjectHandler is created and asked for location first so that stopSensors has an
     * object to act on. Any exception is caught at the end, logged, and the remaining steps are
     * skipped.
     */
    public static void generateSegmentReport(Context context, boolean automotiveMode) {

        try {
            AppUtility.logDebug(true, context, "GenerateSegmentReport called");

            // Stored before buildTripInfo runs so the saved trip carries the mode passed in by the
            // caller.
            inAutomotiveMode = automotiveMode;
            AppUtility.logDebug(false, context, "calls unmute with volume " + AppUtility.previousRingVolume);

            if (AppState.travelDataSaver == null) {
                AppState.travelDataSaver = new TravelDataSaver(context);
            }

            if (AppState.projectHandler == null) {
                AppState.projectHandler = new ProjectHandler(context);
                AppState.projectHandler.requestLocation2();
            }


            AppState.projectHandler.stopSensors(true);
            AppState.travelDataSaver.stopSaving();

            AppUtility.unmuteNotifications(context);

            if (AppState.speedEventMonitor != null)
                AppState.speedEventMonitor.stopSpeedLimitLoader();

            ProjectHandler.bufferedTempInfos.clear();

            if (tripRunning) {
                AppUtility.logBatteryStatus(context);

                AppUtility.logChunked("timecalculate", standardTripEndTime+" at end");

                AppUtility.logChunked("SegmentReport", "Genrate segment report");
                AppUtility.logChunked("SegmentReport", endTime);
                AppUtility.logChunked("SegmentReport", "Distance " + distance);
                AppUtility.logChunked("SegmentReport", "Time " + tripTime);

                AppUtility.logChunked("end time: ", endTime);
                AppUtility.logChunked("startTime", startTime);
                // Cleared before any saving so that a second call while this one is still running
                // skips the end-of-trip work.
                tripRunning = false;
                AppState.exitCheckPending = true;


                // Turns the last fix's date and time into one "yyyy-MM-dd HH:mm:ss" string, parsed
                // below into the instant passed to the app usage tracker.
                String formatedDate = combineDateTime(endDate, endTime);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

                Date tripTillDate = null;
                try {
                    tripTillDate = simpleDateFormat.parse(formatedDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AppUtility.logAppStandbyBucket(context, "Trip end STANDBY_BUCKET:");
                // Closes the app usage session at the trip's end instant in milliseconds and at
                // the last fix's coordinates, then logs its totals.
                AppUsageTracker.stopSessionAt(context, tripTillDate.getTime(),endLat,endLong);
                AppUsageTracker.logTripStats(context);
                // Converts meters to miles: 16093 m times 0.000621371 is about 10.0 miles.
                float tripDistanceMiles = (distance * 0.000621371f);

                // Only trips longer than the minimum display distance are kept: built with app
                // usage, stored as the last trip, added to the trip list, then their files are
                // encrypted. An encryption failure is logged and does not undo the saves.
                if (tripDistanceMiles > DrivingData.MINIMUM_DISPLAY_DISTANCE) {
                    TripInfo tripInfo = buildTripInfo(context, true);
                    saveLastTrip(tripInfo, context);
                    saveTripInfo(context, tripInfo);

                    // encrypt trip files
                    try {
                        EncryptedTripFiles.encryptTripFiles(context);
                    } catch (Exception e) {
                        AppUtility.logChunked("TRIP_LOGS", "EXCE  " + e);
                        e.printStackTrace();
                    }

                } else {
                    // Shorter trips are discarded: the raw data file and trip folder are deleted,
                    // with the delete result only logged, and the trip's rows are removed from the
                    // events table.
                    AppUtility.logDebug(true, context, "Deleting trip at the front end due to minimum display distance check. "
                            + "ifFileAndFolderDeleted: " + TripSegmentReport.deleteTripFiles());
                    EventInfoTable eventsTable = new EventInfoTable(context);
                    eventsTable.deleteEventsByTrip(TripSegmentReport.tripId);
                }

                // buildTripInfo reads the passenger, max speed and geofence entries, so these
                // flags are cleared only after the trip was built; clearing them earlier would
                // drop those marks from the saved trip.
                PreferenceStore preferenceStore = new PreferenceStore(context);
                preferenceStore.putBoolean(AppConstants.TRIP_IN_PROGRESS_FLAG, false);
                preferenceStore.putBoolean(AppConstants.MANUAL_TRIP_FLAG, false);
                preferenceStore.putBoolean(AppConstants.DRIVER_TOGGLE_FLAG, false);
                preferenceStore.putBoolean(AppConstants.PASSENGER_MARK_FLAG, false);
                preferenceStore.putBoolean(AppConstants.MAX_SPEED_EXCEEDED_FLAG, false);
                preferenceStore.putBoolean(AppConstants.GEOFENCE_RESET_FLAG, false);
                preferenceStore.putString(AppConstants.LAST_GEOFENCE_KEY, "");
                preferenceStore.putBoolean(AppConstants.SEGMENT_PENDING_FLAG, false);

                //remove running trip
                clearRunningTripInfo(context);

                // Runs after saving because buildTripInfo reads the same static fields; it also
                // clears tripId, so the next fix with zero distance starts a new trip.
                resetTripState(context);

                // Uploads only when the device is online; otherwise nothing is sent from here.
                if (AppUtility.isInternetAvailable(context)) {
                    AppUtility.logDebug(false, context, "SegmentReportControlHelper called syncPendingTripsAndLogsInBackground");
                    TripSyncUtility tripSyncUtility = new TripSyncUtility(context);
                    tripSyncUtility.syncPendingTrips();

                } else {
                    AppUtility.logDebug(false, context, "Internet is not available so not syncing the trips");
                }

                // A missing watcher is created only so that stopWatching has an object to act on.
                if (AppState.deviceActivityWatcher == null) {
                    AppState.deviceActivityWatcher = new DeviceActivityWatcher(context);
                }

                AppState.deviceActivityWatcher.stopWatching();

                logTripEnded(context, tripDistanceMiles);

                // User preferences are refreshed only when the refresh flag is set in preferences.
                boolean refreshPrefs = preferenceStore.getBoolean(AppConstants.REFRESH_PREFS_KEY, false);

                if (refreshPrefs) {
                    AppUtility.refreshUserPreferences(context);
                }

                AppUtility.logChunked("segmentreportcontrol", "send ended started broadcast " + BroadcastActions.TRIP_ENDED_ACTION);
                // The trip-ended broadcast goes out last, after the trip was saved or discarded
                // and the state was reset.
                context.sendBroadcast(new Intent(BroadcastActions.TRIP_ENDED_ACTION));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logDebug(false, context, "generate segment report Exception  " + e);
        }
    }




    /**
     * Joins date and time with a space and passes the result through convertDateFormat with the
     * same input and output pattern, so the result keeps the "yyyy-MM-dd HH:mm:ss" form; what
     * malformed parts produce is decided by AppUtility.
     */
    public static String combineDateTime(String date, String time) {
        String combinedDateTime = AppUtility.convertDateFormat(date + " " + time,
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm:ss");

        return combinedDateTime;

    }

    /**
     * Copies the static trip fields into a new TripInfo, adds preference values and the current
     * trip's events from the events table, and sets ApiClient.vehicleId and maxSpeedDateTime as
     * side effects. withAppUsage is true at trip end and false for running snapshots. It has to
     * run before resetTripState, which clears tripId and the fields read here.
     */
    private static TripInfo buildTripInfo(Context context, boolean withAppUsage) {

        TripInfo tripInfo = new TripInfo();

        tripInfo.setTripId(TripSegmentReport.tripId);
        tripInfo.setDistance(distance);
        tripInfo.setTime(tripTime);


        // Without this flag the TripInfo keeps whatever default counts it starts with.
        if (hasNormalEventCounts) {
            tripInfo.setNormalEventDangerousMnvr(normalDangerousManeuverCount);
            tripInfo.setNormalEventHardBreak(normalHardBreakCount);
            tripInfo.setNormalEventRapidAcc(normalRapidAccCount);
            tripInfo.setNormalEventSpeedLimit(normalSpeedLimitCount);


            tripInfo.setEventDangerousMnvr(dangerousManeuverCount);
            tripInfo.setEventHardBreak(hardBreakCount);
            tripInfo.setEventRapidAcc(rapidAccCount);
            tripInfo.setEventSpeedLimit(speedLimitCount);
        }

        tripInfo.setStart_date(startDate);


        tripInfo.setStart_time(startTime);


        tripInfo.setEnd_time(endTime);
        tripInfo.setEnd_date(endDate);
        tripInfo.setTripStartTimeMillis(TripSegmentReport.tripStartTimeMillis);
        tripInfo.setTripEndTimeMillis(TripSegmentReport.tripEndTimeMillis);

        tripInfo.setStartLat(startLat);

        tripInfo.setTrainCount(trainCount);
        tripInfo.setPlaneCount(planeCount);
        tripInfo.setValidSpeedLimitHitCount(validSpeedLimitHitCount);

        tripInfo.setStartLong(startLong);

        tripInfo.setEndLat(endLat);

        tripInfo.setEndLong(endLong);

        tripInfo.setTripStartCity(startCity);
        tripInfo.setTripStartState(startState);
        tripInfo.setTripStartCountry(startCountry);
        tripInfo.setEndLat(endLat);

        tripInfo.setEndLong(endLong);

        tripInfo.setTripEndCity(endCity);
        tripInfo.setTripEndState(endState);
        tripInfo.setTripEndCountry(endCountry);
        tripInfo.setMaxSpeed(String.valueOf(maxSpeed));

        maxSpeedDateTime = combineDateTime(maxSpeedDate, maxSpeedTime);
        tripInfo.setMaxSpeedDateTime(maxSpeedDateTime);

        tripInfo.setMaxSpeedLat(String.valueOf(maxSpeedLat));
        tripInfo.setMaxSPeedLong(String.valueOf(maxSpeedLong));
        tripInfo.setChangeInLocationCount(changeInLocationCount);
        tripInfo.setStartTimeZone(startTimeZone);

        tripInfo.setEndTimeZone(endTimeZone);
        tripInfo.setStandardTripStartTime(standardTripStartTime);
        tripInfo.setStandardTripEndTime(standardTripEndTime);
        tripInfo.setWeatherCodesArr(weatherCodes);
        // Recomputed from the codes collected so far each time a TripInfo is built.
        tripInfo.setWeatherWieghtage(computeWeatherWeightage());
        tripInfo.setInAutomotiveMode(inAutomotiveMode);
        tripInfo.setBluetoothConnected(bluetoothConnected);
        tripInfo.setBluetoothConnectedAtStartofTrip(bluetoothConnectedAtStart);

        if (withAppUsage) {
            tripInfo.setApplicationUsageBeen(AppUsageTracker.loadUsageBeans(context));
        }

        tripInfo.setIsAeroplaneDetectedAtStartOfTrip(aeroplaneDetectedAtStart);
        tripInfo.setIsAeroplaneDetectedAtEndOfTrip(aeroplaneDetectedAtEnd);
        // Bluetooth status and both entry and exit result codes are always written as 0 here.
        tripInfo.setBluetoothStatus(0);

        tripInfo.setDriverPassengerEntryResultCode("0");
        tripInfo.setDriverPassengerExitResultCode("0");

        tripInfo.setScore(context);

        tripInfo.setAnalysisRequiredReason(analysisRequiredReason);

        PreferenceStore PreferenceStore = new PreferenceStore(context);
        String vehicleId = PreferenceStore.getString("vehicleId","");
        // Every build, including running snapshots, also pushes the stored vehicle id into
        // ApiClient's static field.
        ApiClient.vehicleId=vehicleId;

        tripInfo.setVehicleId(vehicleId);

        // When the passenger mark is set, DRIVER_CODE is stored; buildTripsJson turns that code
        // into isDriver 0.
        if (PreferenceStore.getBoolean(AppConstants.PASSENGER_MARK_FLAG, false)) {
            tripInfo.setDriverPassengerMarkedByUser(AppConstants.DRIVER_CODE);
            AppUtility.logChunked("SegmentReportControlHelper", "trip set as passenger");
        }

        if (PreferenceStore.getBoolean(AppConstants.MAX_SPEED_EXCEEDED_FLAG, false)) {
            tripInfo.setEndedAsMaxSpeedExceeded(1);
        }

        tripInfo.setLastGeofenceLocation(PreferenceStore.getString(AppConstants.LAST_GEOFENCE_KEY,""));

        EventInfoTable eventsTable = new EventInfoTable(context);
        // Events are looked up by the current tripId, so an empty tripId fetches whatever rows the
        // table keeps under that key.
        HashSet<EventInfo> eventsArray = eventsTable.fetchEventsByTrip(TripSegmentReport.tripId);
        tripInfo.setTripEventsArray(eventsArray);

        return tripInfo;
    }

    /**
     * Deletes the raw data file when present, then the folder named after tripId under the storage
     * directory. java.io.File.delete removes only an empty folder, so the result is false when
     * files are still inside it or when it is missing.
     */
    public static boolean deleteTripFiles() {

        if (ProjectHandler.rawDataFile != null && ProjectHandler.rawDataFile.exists()) {
            ProjectHandler.rawDataFile.delete();
        }

        File tripDir = new File(ProjectHandler.storageDirectory + "/" + TripSegmentReport.tripId);

        return tripDir.delete();
    }

    /**
     * Returns a new empty TripInfos when nothing is stored under "tripinfos"; otherwise Gson
     * rebuilds the stored list, and malformed JSON makes Gson throw.
     */
    public static TripInfos loadTripInfos(Context context) {
        TripInfos ti = new TripInfos();

        PreferenceStore PreferenceStore = new PreferenceStore(context);


        Gson gson = new Gson();

        String jsonvalue = PreferenceStore.getString("tripinfos", "");

        if (!jsonvalue.equals("")) {
            ti = gson.fromJson(jsonvalue, TripInfos.class);
        }

        return ti;
    }

    /**
     * An empty stored value gives null, which restoreRunningTrip takes to mean there is nothing to
     * restore.
     */
    public static TripInfo loadRunningTripInfo(Context context) {
        TripInfo ti = new TripInfo();

        PreferenceStore PreferenceStore = new PreferenceStore(context);


        Gson gson = new Gson();

        String jsonvalue = PreferenceStore.getString("runningtripinfo", "");
        AppUtility.logChunked("startTimeZone", "getjsonvalue "+jsonvalue);

        if (!jsonvalue.equals("")) {
            ti = gson.fromJson(jsonvalue, TripInfo.class);
        } else {
            ti = null;
        }

        return ti;
    }

    /**
     * Builds one JSON object per stored trip and stops after MAX_TRIPS_PER_SYNC of them. HashMap
     * iteration order is unspecified, so which trips land in a batch does not follow their age.
     * One try covers the whole loop: an exception in any trip ends the loop and returns the trips
     * already added.
     */
    public static JSONArray buildTripsJson(HashMap<String, TripInfo> pendingTripsMap, Context context) {

        JSONArray tripsArray = new JSONArray();
        int tripCount = 0;

        try {
            for (Map.Entry<String, TripInfo> mapValue : pendingTripsMap.entrySet()) {

                if (tripCount >= AppConstants.MAX_TRIPS_PER_SYNC) {
                    break;
                }

                String tripId = mapValue.getKey();
                TripInfo tripInfo = mapValue.getValue();

                JSONObject tripJson = new JSONObject();

                String startDateTime = combineDateTime(tripInfo.getStart_date(), tripInfo.getStart_time());
                String endDateTime = combineDateTime(tripInfo.getEnd_date(), tripInfo.getEnd_time());

                tripJson.put("tripId", tripInfo.getTripId());
                tripJson.put("userId", AppState.userId);

                tripJson.put("startDateTime", startDateTime);
                tripJson.put("endDateTime", endDateTime);

                tripJson.put("startLat", tripInfo.getStartLat());
                tripJson.put("startLong", tripInfo.getStartLong());

                tripJson.put("endLat", tripInfo.getEndLat());
                tripJson.put("endLong", tripInfo.getEndLong());

                // convert distanceMiles from meters to miles
                float distanceMiles = tripInfo.getDistance() * 0.000621371f;

                tripJson.put("distanceTravelled", distanceMiles);

                // Duration in seconds from the standard start and end times; for example, 1800 s
                // divided by 60 gives 30 minutes.
                long tripTime = (tripInfo.getStandardTripEndTime() - tripInfo.getStandardTripStartTime());
                //convert tripTime from seconds to minutes
                float tripTimeMins = tripTime / 60f;

                tripJson.put("timeTravelled", tripTimeMins);

                if(!tripInfo.getAnalysisRequiredReason().isEmpty()) {
                    tripJson.put("is_analysis_required", 1);
                    tripJson.put("analysis_reason", tripInfo.getAnalysisRequiredReason());
                } else {
                    tripJson.put("is_analysis_required", 0);
                }

                // convert maxSpeed from meters/second to miles/hour
                float maxSpeed = 0;
                try {
                    // The stored speed string is meters per second; "27" becomes 27 times 2.24,
                    // which is 60.48. A value that does not parse leaves 0.
                    maxSpeed = 2.24f * Integer.parseInt(tripInfo.getMaxSpeed());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tripJson.put("maxSpeed", maxSpeed);

                maxSpeedDateTime = combineDateTime(maxSpeedDate, maxSpeedTime);
                tripJson.put("maxSpeedDateTime", tripInfo.getMaxSpeedDateTime());
                tripJson.put("maxSpeedLat", tripInfo.getMaxSpeedLat());
                tripJson.put("maxSpeedLong", tripInfo.getMaxSPeedLong());

                boolean sameTZ = tripInfo.getStartTimeZone()
                        .equalsIgnoreCase(tripInfo.getEndTimeZone());
                // App usage is serialized with the trip duration in seconds.
                tripJson.put("phoneUsage", AppUsageTracker.toJsonArray(context, tripInfo.getApplicationUsageBeen(), tripTime));

                if (PrefKeys.VEHICLE_ID_ENABLED) {
                    tripJson.put(ApiClient.vehicleIdKey, tripInfo.getVehicleId());
                }

                // Miles divided by hours: 5.0 miles over 30 minutes is 5.0 / 0.5, which is 10.0
                // mph.
                float avgSpeed = distanceMiles / (tripTimeMins / 60f);
                tripJson.put("averageSpeed", AppUtility.roundTo2Decimals(avgSpeed));
                tripJson.put("bluetoothStatus", tripInfo.getBluetoothStatus());
                tripJson.put("exitPattern", tripInfo.getDriverPassengerExitResultCode());
                tripJson.put("entryPattern", tripInfo.getDriverPassengerEntryResultCode());

                // Only a trip stored with DRIVER_CODE reports isDriver 0 and the current detection
                // source; all others send -1 for both.
                if (tripInfo.getDriverPassengerMarkedByUser() == AppConstants.DRIVER_CODE) {
                    tripJson.put("isDriver", 0);
                    tripJson.put("passengerDetectionSource", AppState.passengerDetectionSource);

                } else {
                    tripJson.put("isDriver",-1 );
                    tripJson.put("passengerDetectionSource",-1);
                }

                if (tripInfo.isBluetoothConnected && tripInfo.isBluetoothConnectedAtStartofTrip()) {
                    tripJson.put("isBluetoothConnectedAtStartAndEndOfTrip", 1);
                } else {
                    tripJson.put("isBluetoothConnectedAtStartAndEndOfTrip", 0);
                }

                tripJson.put("endedAsMaxSpeedExceeded", tripInfo.getEndedAsMaxSpeedExceeded());
                tripJson.put("token", PrefKeys.AUTH_TOKEN);

                tripJson.put("trip_start_timezone", tripInfo.getStartTimeZone());
                tripJson.put("trip_end_timezone", tripInfo.getEndTimeZone());

                tripJson.put("trainCount", tripInfo.getTrainCount());
                tripJson.put("planeCount", tripInfo.getPlaneCount());

                tripJson.put("validSpeedLimitHitCount", tripInfo.getValidSpeedLimitHitCount());
                tripJson.put("changeInLocationBearingCount", tripInfo.getChangeInLocationCount());
                tripJson.put("lastGeofenceLocation", tripInfo.getLastGeofenceLocation());

                // If any of the start city, state or country is null or blank, one reverse-geocode
                // result is requested and all three fields are filled from it. The filled values
                // are written back into the TripInfo held in the map. If the lookup throws, for
                // example an IOException when no network is available, the fields keep their old
                // values.
                if (tripInfo.getTripStartCity()==null||tripInfo.getTripStartCity().trim().isEmpty()||tripInfo.getTripStartState()==null||tripInfo.getTripStartState().trim().isEmpty()||tripInfo.getTripStartCountry()==null||tripInfo.getTripStartCountry().trim().isEmpty())
                 {
                    try {

                        Geocoder startGeocoder;
                        startGeocoder = new Geocoder(context, Locale.ENGLISH);
                        List<Address> startaddress = startGeocoder.getFromLocation(
                                tripInfo.getStartLat(), tripInfo.getStartLong(), 1);

                        if (startaddress.size() > 0) {
                            tripInfo.setTripStartCity(startaddress.get(0).getLocality());
                            tripInfo.setTripStartState(startaddress.get(0).getAdminArea());
                            tripInfo.setTripStartCountry(startaddress.get(0).getCountryName());
                        }
                        AppUtility.logDebug(true, context, "Geocode Start Address in segment: "+tripInfo.getTripStartCity()+" "+tripInfo.getTripStartState()
                                +" "+tripInfo.getTripStartCountry());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                // Same fill-in for the end point, using the end coordinates.
                if (tripInfo.getTripEndCity()==null||tripInfo.getTripEndCity().trim().isEmpty()||tripInfo.getTripEndState()==null||tripInfo.getTripEndState().trim().isEmpty()||tripInfo.getTripEndCountry()==null||tripInfo.getTripEndCountry().trim().isEmpty())


                {
                    try {

                        Geocoder endGecoder;
                        endGecoder = new Geocoder(context, Locale.ENGLISH);
                        List<Address> endAddresses = endGecoder.getFromLocation(
                                tripInfo.getEndLat(), tripInfo.getEndLong(), 1);

                        if (endAddresses.size() > 0) {
                            tripInfo.setTripEndCity(endAddresses.get(0).getLocality());
                            tripInfo.setTripEndState(endAddresses.get(0).getAdminArea());
                            tripInfo.setTripEndCountry(endAddresses.get(0).getCountryName());
                        }
                        AppUtility.logDebug(true, context, "Geocode End Address in segment: "+tripInfo.getTripEndCity()+" "+tripInfo.getTripEndState()
                                +" "+tripInfo.getTripEndCountry());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                tripJson.put("tripStartCity", tripInfo.getTripStartCity());
                tripJson.put("tripStartState", tripInfo.getTripStartState());
                tripJson.put("tripStartCountry", tripInfo.getTripStartCountry());
                tripJson.put("tripEndCity", tripInfo.getTripEndCity());
                tripJson.put("tripEndState", tripInfo.getTripEndState());
                tripJson.put("tripEndCountry", tripInfo.getTripEndCountry());
                // Always sent as 0.
                tripJson.put("isBoschDeviceConnected", 0);

                JSONArray eventsJsonArray = new JSONArray();
                HashSet<EventInfo> eventsArray = tripInfo.getTripEventsArray();


                // Each stored event becomes one JSON object through buildEventJson; HashSet order
                // decides the order of the array.
                for (EventInfo event : eventsArray) {
                    JSONObject eventJson = AppUtility.buildEventJson(context, event);
                    eventsJsonArray.put(eventJson);
                }

                tripJson.put("events", eventsJsonArray);

                tripsArray.put(tripJson);
                // Counted only after the trip was added, so the limit applies to trips actually in
                // the array.
                tripCount++;

            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logDebug(true, context, "get json exception   " + e.getMessage());
        }

        return tripsArray;
    }

    /**
     * Gives each code a severity from 1 to 4 by its range, averages the severities with integer
     * division, and maps the average to a weightage factor. Codes outside every listed range add
     * nothing but still count in the divisor. An empty list gives 0, and any exception also gives
     * 0.
     */
    private static double computeWeatherWeightage() {

        double weatherWeightage = 0;

        try {
            int weightageSum = 0;
            int averageWeightage = 0;

            // each weather code adds a severity of 1 to 4 depending on its code range
            for (int i = 0; i < weatherCodes.size(); i++) {
                int weatherCode = weatherCodes.get(i);

                if ((weatherCode >= 0 && weatherCode <= 10)
                        || (weatherCode >= 41 && weatherCode <= 43)
                        || (weatherCode >= 45 && weatherCode <= 47)) {
                    weightageSum += 1;

                } else if (weatherCode >= 11 && weatherCode <= 20)
                {
                    weightageSum += 2;

                } else if ((weatherCode >= 21 && weatherCode <= 30)
                        || (weatherCode == 44))
                {
                    weightageSum += 3;

                } else if (weatherCode >= 31 && weatherCode <= 40)
                {
                    weightageSum += 4;
                }

            }
            // Integer division truncates: codes 15 and 25 give (2 + 3) / 2 = 2, so 0.5; codes 25
            // and 35 give 7 / 2 = 3, so 0.3.
            if (weatherCodes.size() > 0)
                averageWeightage = weightageSum / weatherCodes.size();

            // An average of exactly 1 matches none of the branches and leaves the weightage at 0,
            // the same result as an average of 0.
            if (averageWeightage == 0) {
                weatherWeightage = 0;

            } else if (averageWeightage > 1 && averageWeightage <= 2) {
                weatherWeightage = 0.5;

            } else if (averageWeightage > 2 && averageWeightage <= 3) {
                weatherWeightage = 0.3;

            } else if (averageWeightage > 3 && averageWeightage <= 4) {
                weatherWeightage = 0.1;
            }

        } catch (Exception e) {
            weatherWeightage = 0;
            e.printStackTrace();
        }

        return weatherWeightage;
    }

    /**
     * Besides logging the end time and miles, resets SpeedLimitHelper.offlineCompleted to false.
     */
    public static void logTripEnded(Context context, float tripDistanceMiles) {

        String logTxt = "Trip ended " + AppUtility.getCurrentFormattedTime("EE dd MMMM, yyyy - hh:mm a", "DefaultTime")
                + " Distance: " + tripDistanceMiles + " miles";

        SpeedLimitHelper.offlineCompleted = false;
        AppUtility.logDebug(true, context, logTxt);
    }


    /**
     * Returns the per-trip statics to their starting values so the next zero-distance fix with an
     * empty tripId opens a new trip. pendingTripId, the time zones, bluetoothConnectedAtStart and
     * the standard times are not touched and keep their values until overwritten. It also deletes
     * processed rows from the events table.
     */
    private static void resetTripState(Context context) {
        speedLimitCount = normalDangerousManeuverCount = normalHardBreakCount = normalRapidAccCount = hardBreakCount = rapidAccCount = dangerousManeuverCount = normalSpeedLimitCount = 0;
        distance = tripTime = 0.0f;
        startDate = "";
        startTime = "";
        startLat = 0;
        startLong = 0;
        endDate = "";
        endTime = "";
        endLat = 0;
        endLong = 0;
        startCity = "";
        startState = "";
        startCountry = "";
        endCity = "";
        endState = "";
        endCountry = "";
        tripId = "";
        validSpeedLimitHitCount = 0;
        trainCount = 0;
        planeCount = 0;
        weatherCodes.clear();
        inAutomotiveMode = true;
        bluetoothConnected = false;

        aeroplaneDetectedAtStart = -1;
        aeroplaneDetectedAtEnd = -1;
        // The speed limit falls back to the default value between trips.
        AppState.speedLimitValue = null;
        AppState.currentSpeedLimit = AppState.defaultSpeedLimit;
        tripStartTimeMillis = 0;
        tripEndTimeMillis = 0;
        maxSpeed = 0;
        maxSpeedLong = 0;
        maxSpeedLat = 0;
        maxSpeedDate = "";
        maxSpeedTime = "";
        maxSpeedDateTime = "";
        hasNormalEventCounts=false;
        analysisRequiredReason = "";
        changeInLocationCount=0;
        lastBearing=0;
        EventInfoTable eventsTable = new EventInfoTable(context);
        eventsTable.deleteProcessedEvents();
    }

    /**
     * Overwrites "lasttripinfo" with the JSON of this one trip.
     */
    public static void saveLastTrip(TripInfo tripInfo, Context context) {
        PreferenceStore PreferenceStore = new PreferenceStore(context);

        Gson gson = new Gson();

        String jsonStr = gson.toJson(tripInfo);

        PreferenceStore.putString("lasttripinfo", jsonStr);
    }


    /**
     * Does nothing unless a trip is running. A missing end date, end time or end milliseconds is
     * filled with the current time so the snapshot always has an end. The snapshot is built
     * without app usage and overwrites "runningtripinfo".
     */
    public static void saveRunningTrip(Context context) {

        if (TripSegmentReport.tripRunning) {
            if(TripSegmentReport.endDate == null || TripSegmentReport.endDate.isEmpty())
                TripSegmentReport.endDate = AppUtility.getCurrentFormattedTime("yyyy-MM-dd", "DefaultTime");

            if(TripSegmentReport.endTime == null || TripSegmentReport.endTime.isEmpty())
                TripSegmentReport.endTime = AppUtility.formatNowInDefaultZone("HH:mm:ss", "DefaultTime");

            if(tripEndTimeMillis == 0)
                tripEndTimeMillis = System.currentTimeMillis();

            TripInfo tripInfo = buildTripInfo(context, false);

            PreferenceStore PreferenceStore = new PreferenceStore(context);

            Gson gson = new Gson();

            String jsonvalue = gson.toJson(tripInfo);
            AppUtility.logChunked("startTimeZone", "jsonvalue "+jsonvalue);


            PreferenceStore.putString("runningtripinfo", jsonvalue);
            AppUtility.logChunked("tripsyncrunningsave", ""+jsonvalue);

        }

    }



    /**
     * Reads the whole stored list, appends the trip and writes the list back under "tripinfos";
     * nothing here removes entries.
     */
    public static void saveTripInfo(Context context, TripInfo tripInfo) {
        PreferenceStore PreferenceStore = new PreferenceStore(context);

        TripInfos allTrips = loadTripInfos(context);
        allTrips.addTrip(tripInfo);

        Gson gson = new Gson();

        String jsonvalue = gson.toJson(allTrips);

        PreferenceStore.putString("tripinfos", jsonvalue);
    }

    /**
     * Needs AppState.currentLocation to be set before it is called. The current milliseconds
     * become pendingTripId, which the first fix of the trip then takes as its tripId.
     */
    public static void initTripStart(Context context) {

        startDate = AppUtility.getCurrentFormattedTime("yyyy-MM-dd", "DefaultTime");
        startTime = AppUtility.formatNowInDefaultZone("HH:mm:ss", "DefaultTime");
        startLat = AppState.currentLocation.getLatitude();
        startLong = AppState.currentLocation.getLongitude();

        startTimeZone = AppUtility.getTimezoneOffset();

        standardTripStartTime = Long.valueOf(AppUtility.getTimeSecondsGmt530("yyyy-MM-dd HH:mm:ss.SSS", "DefaultTime",context));
        TripSegmentReport.pendingTripId = "" + System.currentTimeMillis();
        TripSegmentReport.tripStartTimeMillis = System.currentTimeMillis();
    }

    /**
     * Copies a saved running trip back into the statics and marks it running. The max speed place
     * and time, the bearing count, bluetoothConnected and hasNormalEventCounts are not restored. A
     * stored max speed that does not parse as an int throws NumberFormatException to the caller
     * after the other fields are already copied.
     */
    public static void restoreRunningTrip(Context context) {
        TripInfo tripInfo = loadRunningTripInfo(context);

        if (tripInfo != null) {
            normalHardBreakCount = tripInfo.getNormalEventHardBreak();
            normalRapidAccCount = tripInfo.getNormalEventRapidAcc();
            normalDangerousManeuverCount = tripInfo.getNormalEventDangerousMnvr();
            normalSpeedLimitCount = tripInfo.getNormalEventSpeedLimit();

            hardBreakCount = tripInfo.getEventHardBreak();
            rapidAccCount = tripInfo.getEventRapidAcc();
            dangerousManeuverCount = tripInfo.getEventDangerousMnvr();
            speedLimitCount = tripInfo.getEventSpeedLimit();

            distance = tripInfo.getDistance();

            tripTime = tripInfo.getTime();

            startTime = tripInfo.getStart_time();
            endTime = tripInfo.getEnd_time();

            TripSegmentReport.tripStartTimeMillis = tripInfo.getTripStartTimeMillis();
            TripSegmentReport.tripEndTimeMillis = tripInfo.getTripEndTimeMillis();

            trainCount = tripInfo.getTrainCount();
            planeCount = tripInfo.getPlaneCount();
            validSpeedLimitHitCount = tripInfo.getValidSpeedLimitHitCount();

            startDate = tripInfo.getStart_date();

            startLat = tripInfo.getStartLat();
            startLong = tripInfo.getStartLong();

            endLat = tripInfo.getEndLat();
            endLong = tripInfo.getEndLong();

            startCity = tripInfo.getTripStartCity();
            startState = tripInfo.getTripStartState();
            startCountry = tripInfo.getTripStartCountry();

            endCity = tripInfo.getTripEndCity();
            endState = tripInfo.getTripEndState();
            endCountry = tripInfo.getTripEndCountry();

            endDate = tripInfo.getEnd_date();

            // The list object read from JSON replaces the current one, so later additions and
            // clears act on that object.
            weatherCodes = tripInfo.getWeatherCodesArr();

            tripId = tripInfo.getTripId();

            bluetoothConnectedAtStart = tripInfo.isBluetoothConnectedAtStartofTrip();
            // Running again with a non-empty tripId, so updateTripOnLocation will not start a new
            // trip and generateSegmentReport will end this one.
            tripRunning = true;

            aeroplaneDetectedAtStart = tripInfo.getIsAeroplaneDetectedAtStartOfTrip();
            aeroplaneDetectedAtEnd = tripInfo.getIsAeroplaneDetectedAtEndOfTrip();

            startTimeZone = tripInfo.getStartTimeZone();
            endTimeZone = tripInfo.getEndTimeZone();


            standardTripStartTime = tripInfo.getStandardTripStartTime();
            standardTripEndTime = tripInfo.getStandardTripEndTime();

            analysisRequiredReason = tripInfo.getAnalysisRequiredReason();

            maxSpeed = Integer.parseInt(tripInfo.getMaxSpeed());
        }
    }

    /**
     * Adds to both the dangerous maneuver count and its normal count; the other add methods follow
     * the same pattern.
     */
    public static void addDangerousManeuverEvent(int count, int normalCount) {
        normalDangerousManeuverCount += normalCount;
        dangerousManeuverCount += count;
        AppUtility.logChunked("SegmentReport", "Dangrsmvr " + dangerousManeuverCount + " normal " + normalDangerousManeuverCount);
    }

    /**
     * Runs once per location update and reads AppState.currentLocation, which must not be null. On
     * the first update with zero distance and an empty tripId it starts the trip; on every update
     * it tracks max speed and bearing changes and moves the trip's end point and end time to this
     * fix.
     */
    public static void updateTripOnLocation(float locDelta, Context context) {

        if (TripSegmentReport.distance == 0 && (TripSegmentReport.tripId == null || TripSegmentReport.tripId.equalsIgnoreCase(""))) {
            tripRunning = true;

            bluetoothConnectedAtStart = AppUtility.isBluetoothA2dpConnected(context);
            AppUtility.logChunked("bluetooth", "isBluetoothConnectedAtStartOfTrip " + TripSegmentReport.bluetoothConnectedAtStart);

            // Taking the id set in initTripStart keeps the trip id equal to its start
            // milliseconds; without one, the current time is used.
            if(pendingTripId != null && !pendingTripId.isEmpty()){
                tripId = pendingTripId;

            }  else {
                tripId = "" + System.currentTimeMillis();
            }
            AppUtility.muteNotifications(context);
            pendingTripId = "";
            ApplicationUsageTable applicationUsageTable = new ApplicationUsageTable(context);
            // App usage rows from earlier trips are cleared when a new trip begins.
            applicationUsageTable.clearTable();


            AppUtility.changeGpsAccuracy(context, SpeedThresholds.HIGH_ACCURACY);

            AppUtility.logDebug(true, context, "Trip Started StartTIme: " + TripSegmentReport.startTime);
            AppUtility.logChunked("tripid is", "" + System.currentTimeMillis());

            // Sequence and entry and exit codes start fresh for each trip.
            AppState.tripSequence = 0;
            AppState.entryResultCode = "0";
            AppState.exitResultCode = "0";

            PreferenceStore preferenceStore = new PreferenceStore(context);
            preferenceStore.putBoolean(AppConstants.GEOFENCE_RESET_FLAG, false);

            // Speed-limit loading starts only if a monitor exists, and a limit is requested only
            // when online.
            if (AppState.speedEventMonitor != null) {
                AppState.speedEventMonitor.startSpeedLimitLoader();

                AppState.currentSpeedLimit = AppState.defaultSpeedLimit;

                if (AppUtility.isInternetAvailable(context)) {
                    AppUtility.logChunked("speedlimit", "update speedlimit ");
                    AppState.speedEventMonitor.requestSpeedLimit(null);
                }
            }


            if(AppState.deviceActivityWatcher == null) {
                AppState.deviceActivityWatcher = new DeviceActivityWatcher(context);
            }
            if(AppState.deviceActivityWatcher != null) {
                AppState.deviceActivityWatcher.startWatching();
            }

            AppUtility.logBatteryStatus(context);

            // Marks the trip in preferences; generateSegmentReport sets it back to false.
            preferenceStore.putBoolean(AppConstants.TRIP_IN_PROGRESS_FLAG, true);

            if(AppState.geofenceManager == null) {
                AppState.geofenceManager = new GeofenceManager(context);
            }

            AppState.geofenceManager.loadGeofenceFlags();


            AppUtility.logChunked("segmentreportcontrol", "send trip started broadcast " + BroadcastActions.TRIP_STARTED_ACTION);
            context.sendBroadcast(new Intent(BroadcastActions.TRIP_STARTED_ACTION));
        }

        // Checked on every update, not only at trip start, so a session that is not tracking gets
        // started again.
        if(!AppUsageTracker.isTracking) {
            AppUsageTracker.startSession(context);
        }

        // The speed is truncated to an int: 22.8 becomes 22. The comparison is strict, so an equal
        // later speed keeps the first recorded time and place.
        int speedValueLocation = (int) AppState.currentLocation.getSpeed();
        AppUtility.logChunked("segmentcontroller",""+speedValueLocation);
        if (speedValueLocation > maxSpeed) {
            maxSpeed = speedValueLocation;

            maxSpeedDate = AppUtility.getCurrentFormattedTime("yyyy-MM-dd", "DefaultTime");
            maxSpeedTime = AppUtility.formatNowInDefaultZone("HH:mm:ss", "DefaultTime");
            maxSpeedLat = AppState.currentLocation.getLatitude();
            maxSpeedLong = AppState.currentLocation.getLongitude();
            AppUtility.logChunked(" in side segmentcontroller",(speedValueLocation)+maxSpeedDateTime+maxSpeedLat+maxSpeedLong+lastBearing );
        }

        double bearing = AppState.currentLocation.getBearing();
        AppUtility.logChunked("bearing1",String.valueOf(lastBearing));
        AppUtility.logChunked("bearing2",String.valueOf(bearing));
        AppUtility.logChunked("XDRIVE_LOGS","beariing value1"+lastBearing+"and bearing 2"+bearing);
        // The bearing check runs only while a minimum threshold is configured; both thresholds are
        // parsed as doubles on every fix. The difference is signed and not wrapped at 360: with
        // min 30 and max 90, 100 to 150 gives 50 and is counted, while 350 to 10 gives -340 and is
        // not. lastBearing moves to the new bearing in both branches.
        if(!AppState.bearingMinThreshold.isEmpty() && AppState.bearingMinThreshold != null){
            if((bearing - lastBearing)>=Double.parseDouble(AppState.bearingMinThreshold) && (bearing - lastBearing)<=Double.parseDouble(AppState.bearingMaxThreshold)) {
                AppUtility.logDebug(true, context, "Inside Bearing condition"+lastBearing+"andbearing 2"+bearing);

                lastBearing = bearing;
                AppUtility.logChunked("bearingcountin",String.valueOf(++changeInLocationCount));
            } else {

                lastBearing = bearing;
                AppUtility.logChunked("bearing1",String.valueOf(bearing));
            }
            }


        // Overwritten on every fix, so the trip's end is always the latest fix.
        endLat = AppState.currentLocation.getLatitude();


        endLong = AppState.currentLocation.getLongitude();
        TripSegmentReport.endTime = AppUtility.formatNowInDefaultZone("HH:mm:ss","DefaultTime");
        tripEndTimeMillis = System.currentTimeMillis();


        TripSegmentReport.endDate = AppUtility.getCurrentFormattedTime("yyyy-MM-dd", "DefaultTime");

        // Standard end seconds, paired with standardTripStartTime to give the uploaded duration.
        standardTripEndTime = Long.valueOf(AppUtility.getTimeSecondsGmt530("yyyy-MM-dd HH:mm:ss.SSS", "DefaultTime",context));
        AppUtility.logChunked("timezonediffTesting", "standardTripEndTime="+standardTripEndTime);


        AppUtility.logChunked("SegmentReport", "Distance: " + TripSegmentReport.distance);
    }

    public static void addHardBreakEvent(int count, int normalCount) {
        normalHardBreakCount += normalCount;
        hardBreakCount += count;
        AppUtility.logChunked("SegmentReport", "Hardbreak " + hardBreakCount + " normal " + normalHardBreakCount);
    }

    public static void addRapidAccEvent(int count, int normalCount) {
        normalRapidAccCount += normalCount;
        rapidAccCount += count;
        AppUtility.logChunked("SegmentReport", "RapidAcc " + rapidAccCount + " normal " + normalRapidAccCount);
    }

    public static void addSpeedLimitEvent(int count, int normalCount) {
        normalSpeedLimitCount += normalCount;
        speedLimitCount += count;
        AppUtility.logChunked("SegmentReport", "Speedlimit " + speedLimitCount + " normal " + normalSpeedLimitCount);
    }

    /**
     * Adds the given value to tripTime, which is saved as the TripInfo time and restored with the
     * running trip.
     */
    public static void addTripTime(float minutes) {
        tripTime += minutes;
    }
}
