package app.events;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.opengl.Matrix;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.OrientationEventListener;

import app.api.ApiConfig;
import app.api.AppConstants;
import app.api.AppSettings;
import app.api.AppState;
import app.api.BroadcastActions;
import app.api.ServiceUrls;
import app.api.SpeedThresholds;
import prefs.PreferenceStore;

import com.example.pathtrack.DrivingStats;
import com.example.pathtrack.LocalPathStore;
import com.example.pathtrack.ScoringConfig;
import com.example.pathtrack.GoogleMapsActivity;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.maps.model.LatLng;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.CrashDetectionUtility;
import com.garrilia.telematics.Utility.LocationPermissionHelper;
import com.garrilia.telematics.broadcastReceiver.GeofenceTransitionsBroadcastReceiver;
import com.garrilia.telematics.model.CrashInfo;
import com.garrilia.telematics.model.CrashReadingModel;
import com.garrilia.telematics.model.FileTempInfo;
import com.garrilia.telematics.model.RawDataInfo;
import com.garrilia.telematics.model.TripInfo;
import com.garrilia.telematics.services.ProximitySensorService;
import com.garrilia.telematics.services.SensorService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProjectHandler {

    /**
     * Written by batteryReceiver whenever a battery broadcast reaches it and read by buildTempInfo
     * for every row; it is 0 when the broadcast carries no level extra. Being static, it is shared
     * by every instance of this class.
     */
    public static int batteryLevel;
    /**
     * File that writeTempInfoToFile appends rows to. It is null until the first write of a run,
     * and it is pointed at a new time-stamped name when the current file passes 1048576 bytes or
     * when the trip folder has to be created.
     */
    public static File rawDataFile;
    /**
     * Path of rawDataFile, updated each time writeTempInfoToFile points rawDataFile at a new name.
     */
    public static String currentFilePath = "";
    /**
     * Root folder for trip folders; getTripFolderPath appends the trip id to it.
     */
    public static String storageDirectory;
    public static String tempDirectory;
    public static String tempFilePath;
    /**
     * Rows captured while a trip exists, the device is not in driving mode and
     * AppUtility.isTripActiveAtSpeed still holds. They are written in order before the next
     * driving-mode row and dropped when that speed test fails; writeTempInfoToFile with isTemp
     * true also appends here.
     */
    public static ArrayList<FileTempInfo> bufferedTempInfos = new ArrayList<>();
    /**
     * Rows collected while no trip exists and speed is in the trip range. The first one triggers
     * TripSegmentReport.initTripStart; they are written when driving mode is confirmed and dropped
     * when a reading leaves the range, when the priority switches to balanced power, or when
     * location updates stop.
     */
    public static ArrayList<FileTempInfo> candidateTempInfos = new ArrayList<>();

    /**
     * The fix last copied by updateLocationFields, also stored in AppState.currentLocation;
     * buildTempInfo puts it in each row.
     */
    Location currentLocation;
    private SensorManager sensorManager;
    private SensorEventListener sensorListener;
    private BluetoothDriverHelper bluetoothDriverHelper;
    private OrientationEventListener orientationListener;
    /**
     * Runs writeRawDataBuffer on a schedule; created by startRawDataWriter when a trip starts and
     * shut down by stopRawDataWriter when it stops.
     */
    ScheduledExecutorService rawDataWriterExecutor;
    private long gyroTimestamp;
    /**
     * The shared AppState.speedEventMonitor, assigned by initTripTracker; startTripTracker,
     * stopTracking, resetTripTracker and updateGpsAcceleration all need it set first.
     */
    SpeedEventMonitor tripTracker;
    private long accelTimestamp;
    private long lastAccelTriggerTime;
    private long lastGyroTriggerTime;
    /**
     * Crash reading snapshots grouped by the formatted time they were taken; saveCrashReadings
     * keeps only the current key and writes out the rest. resetSensorVariables replaces it with an
     * empty map.
     */
    HashMap<String, ArrayList<CrashReadingModel>> crashReadingsByTime;
    /**
     * Fused request whose interval values are fixed in initGpsLocationRequest and whose priority
     * is changed in place before each re-request.
     */
    LocationRequest locationRequest;
    FusedLocationProviderClient fusedLocationClient;
    /**
     * Runs deleteOldFiles on a schedule while trip detection is on and passive mode is off.
     */
    private ScheduledExecutorService fileDeletionExecutor;
    GeofencingClient geofencingClient;
    /**
     * Runs saveCrashReadingsTask on a schedule in trip-detection or passive mode.
     */
    private ScheduledExecutorService stringDataSaveExecutor;
    /**
     * Routes the last location of each fused result to onLocationChanged. Updates are removed and
     * re-requested with this same instance, so removeLocationUpdates only stops what was
     * registered through it.
     */
    com.google.android.gms.location.LocationCallback locationCallback;
    /**
     * Cached by getGeofencePendingIntent; every geofence removal outcome clears it so the next
     * call builds it again.
     */
    PendingIntent geofencePendingIntent;

    final int sampleLimit = 100;
    /**
     * Receives battery broadcasts and stores the raw EXTRA_LEVEL value, not a percentage.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        }
    };
    private final boolean debugSensors = false;
    private final double[] gyroscopeValues = new double[3];
    private final int fileSegmentCount = 0;
    /**
     * Mirrors the tripActiveKey preference: reloaded from it on each driving-mode fix, set true
     * once the trip start work has run, and set false together with the preference on each
     * non-driving fix while a trip exists.
     */
    public boolean tripInProgress = false;
    /**
     * Cleared the first time speed leaves the trip range during a trip, so speedRangeAction is
     * broadcast on that update and not on the ones after it.
     */
    public boolean speedInRange = true;
    /**
     * Crash records added by recordImpact for the current sensor run; resetAllVariables replaces
     * the list.
     */
    public ArrayList<CrashInfo> crashInfos = new ArrayList<>();

    /* Variables*/
    int sameReadingsCount = 0;
    /**
     * Last fix compared by isFakeReading; separate from AppState.previousLocation, which feeds
     * distance-based speed.
     */
    Location previousLocation = null;
    /**
     * Wall-clock time of the last processed sensor event; it spaces events only when neither trip
     * detection nor passive mode is on.
     */
    double lastSensorTime = 0;
    double magneticDeclination = 0;
    /**
     * 0 means there is no speed baseline yet; updateGpsAcceleration seeds it with the first
     * positive speed, and stopping a trip resets it to 0.
     */
    long lastGpsAccUpdateTime = 0;
    double lastGpsSpeed = 0;
    double previousSpeed = 0;
    /**
     * Acceleration in metres per second squared from two GPS speeds; stored in each row by
     * buildTempInfo.
     */
    double gpsAcceleration = 0;
    double accelerationCache = 0;
    double locationBearing = 0;
    /**
     * GPS speed multiplied by 2.24, so 10 m/s is stored as 22.4.
     */
    double speedMph = 0;
    double latitude = 0;
    double longitude = 0;
    double tripStartSpeed = 0;
    Location lastProcessedLocation = null;
    /**
     * Length in bytes of rawDataFile after the last write; above 1048576 the next write starts a
     * new file.
     */
    int rawDataFileSize = 0;
    int minSampleCount = 1;
    int maxSampleCount = 10;
    /**
     * Period in seconds between scheduled writeRawDataBuffer runs.
     */
    int reportIntervalSeconds = 30;
    /**
     * Rises by 0.01 on every writeTempInfoToFile call, rounded to three decimals, and returns to
     * 0.01 when a new raw data file is created.
     */
    float cumulativeOffset = 0.01f;
    float[] filteredMagnitudes = new float[3];
    /**
     * Running low-pass estimate of gravity per axis. It starts at zero, so the first
     * linear-acceleration values still carry most of gravity until the estimate settles.
     */
    float[] lowPassGravity = new float[3];
    float[] linearAccelCache = new float[3];
    double[] vehicleAccelerationCache = new double[3];
    double[] gyroCache = new double[3];
    boolean accelerationChanged = false;
    String lastLogMessage = "";
    ArrayList<RawDataInfo> rawDataInfos = new ArrayList<>();
    /**
     * Wall-clock time of the last accepted location callback; 0 turns the throttle off so the next
     * fix is always accepted.
     */
    long lastLocationTime = 0;
    /**
     * Counts consecutive non-stationary fixes at or above AppState.maxSpeedAllowed during a trip;
     * reaching MotionDetector.minUpdates starts the check that can end the trip.
     */
    int maxSpeedExceededCount = 0;
    /**
     * True while a speed-limit request and its 32-second timer are outstanding; it stops a second
     * request from being made during that time.
     */
    boolean maxSpeedTimerRunning = false;
    /**
     * Metres added up between high-accuracy fixes that report speed 0 while no trip runs; reset by
     * any moving or trip fix and logged when switching to balanced power.
     */
    float stationaryDistance = 0;
    boolean speedFromDistanceEnabled = true;

    private final String orientationLabel = CrashDetectionUtility.defaultOrientation;
    private final double[] accelerationValuesCache = new double[3];
    /**
     * Per-type wall-clock times of the last accepted sensor event, used by
     * shouldProcessSensorEvent to space each sensor type on its own.
     */
    private long lastAccelSampleTime = 0;
    private long lastMagneticSampleTime = 0;
    private long lastGyroSampleTime = 0;
    private long lastPressureSampleTime = 0;
    private long lastGravitySampleTime = 0;
    /**
     * Accuracy of the latest fix in metres, copied by updateLocationFields into each row.
     */
    private double horizontalAccuracy = 0;

    /**
     * These arrays hold copies of the latest values taken only in trip-detection or passive mode,
     * for the crash reading snapshots in saveCrashReadings.
     */
    private final String[] accelerationWithGravityRaw = {AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
    private final String[] accelerationWOGravityLatest = {AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
    private final String[] gravityLatest = {AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
    private final String[] magneticFieldLatest = {AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};

    /**
     * Angles and sensor values are kept as strings because they go straight into rows; besides
     * numbers they may hold the AppConstants empty, not-found, disabled, unsupported or no-data
     * markers.
     */
    private String azimuth = AppConstants.emptyValue;
    private String roll = AppConstants.emptyValue;
    private String pitch = AppConstants.emptyValue;
    private String deviceAngle = AppConstants.emptyValue;
    private String orientation = AppConstants.emptyValue;
    private String accelerationTimeStamp = AppConstants.emptyValue;
    private String gyroscopeTimeStamp = AppConstants.emptyValue;
    private String magnetometerTimeStamp = AppConstants.emptyValue;
    private String pressureTimestamp = AppConstants.emptyValue;
    private String gravityTimeStamp = AppConstants.emptyValue;
    private String latestGForce = AppConstants.emptyValue;
    /**
     * Latest per-axis values written by processSensorEvent and copied into each row by
     * buildTempInfo; startSensors fills them with markers when a sensor is missing, disabled or
     * sensors are off.
     */
    private String[] accelerationWOGravity = {AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
    private String[] accelerationWGravity = {AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
    private String[] accelerationWGravityENU = {AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
    private String[] gyroScope = {AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
    private String[] magneticField = {AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
    private String pressureValue = AppConstants.emptyValue;
    private String[] gravity = {AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
    /**
     * Copy of the last accelerometer event's values, used for the impact magnitude and for
     * earth-frame acceleration and angles.
     */
    private float[] rawAccelerationValues = new float[3];
    private final float[] tiltAngles = new float[3];
    private float[] magneticValues = new float[3];
    /**
     * Holds the latest gravity sensor vector, which processSensorEvent passes as the gravity input
     * of SensorManager.getRotationMatrix.
     */
    private float[] rotationVectorValues = new float[3];
    private String[] accelerationEnuCache = {AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
    /**
     * Raw accelerometer axes captured when the acceleration peak was last raised; recordImpact
     * writes them into the crash record.
     */
    private String[] accelerometerValuesString = {AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
    private String[] unusedStrings = {AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
    private String[] gyroscopeValuesString = {AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
    /**
     * Gyroscope axes captured when the rotation peak was last raised; recordImpact writes them
     * into the crash record.
     */
    private String[] gyroscopeLatest = {AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
    /**
     * Event times of the last impact check per sensor, used to space impact checks.
     */
    private double lastAccelEmitTime = 0;
    private double lastGyroEmitTime = 0;
    private String gyroscopeTimestampLatest = "";
    private String magneticFieldTimestamp = "";
    private String gravityTimestampLatest = "";
    private String accelerationTimestampLatest = "";
    /**
     * Epoch milliseconds of the last processed sensor event in trip-detection or passive mode. It
     * is the crash id and timestamp, and saveCrashReadings does nothing while it is 0.
     */
    private long crashEventTimestamp = 0;
    private String latestTripMarker = "";
    private String lastAlertTime = "";
    /**
     * Label written into crash records, chosen by which threshold recordImpact last matched.
     */
    private String confidenceLevel = CrashDetectionUtility.unavailableText;
    private boolean impactDetected = false;
    /**
     * Largest acceleration magnitude in g within the current trigger window; replaced when a
     * larger value arrives or when more than CrashDetectionUtility.minReadings has passed since
     * the last trigger.
     */
    private double peakAccelerationG = 0;
    private double currentAccelMagnitude = 0;
    private double omegaMagnitude = 0;
    /**
     * Largest gyroscope magnitude within the current trigger window, raised under the same window
     * rule as the acceleration peak.
     */
    private double peakOmegaMagnitude = 0;
    Context context;
    private PreferenceStore sharedPrefs;

    /*
    Constructor to Initialize Objects and other
     */
    public ProjectHandler(Context context1) {
        // User and server data are loaded and the app folders created before initialize runs the
        // setup chain, so every instance has its shared helpers in place when construction
        // returns.
        context = context1;
        sharedPrefs = new PreferenceStore(context1);
        AppUtility.loadUserData(context1);
        AppUtility.loadServerData(context1);
        AppUtility.createAppDirectories(context1);
        initialize();
    }

    /*
    Resolve start and end address of the trip in background
     */
    public static void startGeocoding(Context context) {
        AppUtility.logChunked("ProjectHandler", "PROJECTHANDLER Geocode getLocationDetails called");
        // Both lookups run on a single-thread executor created for this call; shutdown right after
        // execute still lets the queued task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {

                // The start address is looked up only while city, state or country is still empty,
                // so an address resolved once is not fetched again; one result is requested for
                // the stored start coordinates.
                if (TripSegmentReport.startCity.isEmpty() ||
                        TripSegmentReport.startState.isEmpty() ||
                        TripSegmentReport.startCountry.isEmpty()) {
                    Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
                    // getFromLocation blocks while it resolves the address, which is why the
                    // lookups run off the calling thread.
                    List<Address> addresses = geocoder.getFromLocation(TripSegmentReport.startLat, TripSegmentReport.startLong, 1);
                    if (addresses.size() > 0) {
                        TripSegmentReport.startCity = addresses.get(0).getLocality();
                        TripSegmentReport.startState = addresses.get(0).getAdminArea();
                        TripSegmentReport.startCountry = addresses.get(0).getCountryName();
                        AppUtility.logDebug(true, context, "Geocode Start Address: " + TripSegmentReport.startCity + " " + TripSegmentReport.startState + " " + TripSegmentReport.startCountry);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each lookup has its own try, so a failed start lookup still lets the end lookup run.
            try {
                // handleLocationUpdate clears the end city, state and country when speed drops,
                // which makes this block look up the latest end point again.
                if (TripSegmentReport.endCity.isEmpty() ||
                        TripSegmentReport.endState.isEmpty() ||
                        TripSegmentReport.endCountry.isEmpty()) {
                    Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
                    List<Address> addresses = geocoder.getFromLocation(TripSegmentReport.endLat, TripSegmentReport.endLong, 1);
                    if (addresses.size() > 0) {
                        TripSegmentReport.endCity = addresses.get(0).getLocality();
                        TripSegmentReport.endState = addresses.get(0).getAdminArea();
                        TripSegmentReport.endCountry = addresses.get(0).getCountryName();
                        AppUtility.logDebug(true, context, "Geocode End Address: " + TripSegmentReport.endCity + " " + TripSegmentReport.endState + " " + TripSegmentReport.endCountry);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        executor.shutdown();
    }

    /** Get the TripFolder to Save Segment */
    public static String getTripFolderPath() {
        // For a storage directory of /data/x and a trip id T1 this returns /data/x/T1; with an
        // empty trip id it ends in a slash.
        return storageDirectory + "/" + TripSegmentReport.tripId;
    }

    /**
     * Evaluates the current acceleration peak after processAccelerationEvent raised either peak
     * and, when an impact is flagged, appends a crash record to preferences and to crashInfos. It
     * acts only when trip detection is on. The gyroscope path calls this method too, and it tests
     * the stored acceleration peak rather than the rotation value.
     */
    private void recordImpact() {
        if (AppSettings.tripDetectionEnabled == 1) {
            double peakAccelerationG = this.peakAccelerationG;
            // The flag is cleared when the peak is below the retryCount threshold or the last
            // acceleration trigger is older than minReadings; right after a trigger the gap is 0,
            // so only the threshold test matters.
            if ((peakAccelerationG < CrashDetectionUtility.retryCount || (accelTimestamp - lastAccelTriggerTime) > CrashDetectionUtility.minReadings)) {
                impactDetected = false;
            }

            // The three threshold checks run in order and each match overwrites the confidence, so
            // whenever the retryCount check matches, being last, its label is the one kept.
            if (peakAccelerationG >= CrashDetectionUtility.peakWindowSize) {
                impactDetected = true;
                confidenceLevel = CrashDetectionUtility.defaultSensorMode;
            }
            if (peakAccelerationG >= CrashDetectionUtility.peakLimit) {
                impactDetected = true;
                confidenceLevel = CrashDetectionUtility.defaultSensorMode;
            }
            if (peakAccelerationG >= CrashDetectionUtility.retryCount) {
                impactDetected = true;
                confidenceLevel = CrashDetectionUtility.defaultRateMode;
            }

            CrashDetectionUtility.exceedsThreshold(gyroscopeLatest);
            String GYRO_X_WO_G_CRITICAL_ACCEL = CrashDetectionUtility.unavailableText;
            String GYRO_Y_WO_G_CRITICAL_ACCEL = CrashDetectionUtility.unavailableText;
            String GYRO_Z_WO_G_CRITICAL_ACCEL = CrashDetectionUtility.unavailableText;

            if (impactDetected) {
                // Crash records pile up in one preference string: a new record is joined to any
                // existing text by recordSeparator, and its fields by fieldSeparator in the order
                // built below.
                PreferenceStore sharedPreferences = new PreferenceStore(context);
                String existingJson = sharedPreferences.getString(CrashDetectionUtility.otherAccReadingsKey, "");
                String updatedJson = existingJson.isEmpty() ? "" : existingJson + CrashDetectionUtility.recordSeparator;
                // The alert time comes from the last acceleration trigger and the geo-tag time
                // from the last gyroscope trigger, both formatted with milliseconds.
                String alertGenerationTime = CrashDetectionUtility.formatTimeWithMillis(lastAccelTriggerTime);
                String geoTagTime = CrashDetectionUtility.formatTimeWithMillis(lastGyroTriggerTime);
                String sensorData = updatedJson + crashEventTimestamp +
                        CrashDetectionUtility.fieldSeparator +
                        alertGenerationTime + CrashDetectionUtility.fieldSeparator +
                        accelerometerValuesString[0] +
                        CrashDetectionUtility.fieldSeparator +
                        accelerometerValuesString[1] +
                        CrashDetectionUtility.fieldSeparator +
                        accelerometerValuesString[2] +
                        CrashDetectionUtility.fieldSeparator +
                        this.peakAccelerationG +
                        CrashDetectionUtility.fieldSeparator +
                        geoTagTime +
                        CrashDetectionUtility.fieldSeparator +
                        gyroscopeLatest[0] +
                        CrashDetectionUtility.fieldSeparator +
                        gyroscopeLatest[1] +
                        CrashDetectionUtility.fieldSeparator +
                        gyroscopeLatest[2] +
                        CrashDetectionUtility.fieldSeparator +
                        peakOmegaMagnitude +
                        CrashDetectionUtility.fieldSeparator +
                        impactDetected +
                        CrashDetectionUtility.fieldSeparator +
                        confidenceLevel;

                AppUtility.logChunked("ProjectHandler", " impactDetected true now write in shared pref " + sensorData);

                sharedPreferences.putString(CrashDetectionUtility.otherAccReadingsKey, sensorData);
                // Crash ids are kept as a fieldSeparator-joined list under crashTimestampKey, with
                // the first id stored alone; resetAllVariables clears this list when sensors
                // start.
                String eventIdList = sharedPreferences.getString(CrashDetectionUtility.crashTimestampKey, "");
                String updatedEventIds = eventIdList.isEmpty() ? "" + crashEventTimestamp : eventIdList + CrashDetectionUtility.fieldSeparator + crashEventTimestamp;
                sharedPreferences.putString(CrashDetectionUtility.crashTimestampKey, updatedEventIds);
                AppUtility.logChunked("ProjectHandler", "SAVED CRASH ID " + updatedEventIds);
                AppUtility.logChunked("ProjectHandler", "SAVED setLatitude  " + latitude);
                AppUtility.logChunked("ProjectHandler", "SAVED setLongitude " + longitude);

                // The record takes latitude and longitude from the fields updateLocationFields
                // last set, so it carries the most recent fix rather than a fix taken at impact
                // time.
                CrashInfo crashInfo = new CrashInfo();
                crashInfo.setCrashId("" + crashEventTimestamp);
                crashInfo.setTripId(TripSegmentReport.tripId);
                crashInfo.setCrashTimeStamp("" + crashEventTimestamp);
                crashInfo.setLatitude("" + latitude);
                crashInfo.setLongitude("" + longitude);
                crashInfo.setConfidenceLevel(confidenceLevel);
                crashInfo.setIsCrashConfirmed("1");
                crashInfos.add(crashInfo);
            }
        }
    }

    /**
     * Runs on the string data save executor. Takes a snapshot of the latest sensor strings, files
     * it under the current formatted time, then writes out and removes every other time key.
     */
    private void saveCrashReadings() {
        // Nothing is captured until a sensor event in trip-detection or passive mode has set
        // crashEventTimestamp.
        if (crashEventTimestamp > 0) {
            CrashReadingModel crashReadingModel = new CrashReadingModel();
            crashReadingModel.setEventId("" + crashEventTimestamp);
            crashReadingModel.setLatestAccelerationTimestamp(accelerationTimestampLatest);
            crashReadingModel.setAccelerationXWGravity(accelerationWithGravityRaw[0]);
            crashReadingModel.setAccelerationYWGravity(accelerationWithGravityRaw[1]);
            crashReadingModel.setAccelerationZWGravity(accelerationWithGravityRaw[2]);
            crashReadingModel.setLatestAccelerationXWOGravity(accelerationWOGravityLatest[0]);
            crashReadingModel.setLatestAccelerationYWOGravity(accelerationWOGravityLatest[1]);
            crashReadingModel.setLatestAccelerationZWOGravity(accelerationWOGravityLatest[2]);
            crashReadingModel.setAccelerationXWGravityENU(accelerationWGravityENU[0]);
            crashReadingModel.setAccelerationYWGravityENU(accelerationWGravityENU[1]);
            crashReadingModel.setAccelerationZWGravityENU(accelerationWGravityENU[2]);
            crashReadingModel.setLatestGForce(latestGForce);

            crashReadingModel.setMagneticFieldTimestamp(magneticFieldTimestamp);
            crashReadingModel.setMagneticFieldX(magneticFieldLatest[0]);
            crashReadingModel.setMagneticFieldY(magneticFieldLatest[1]);
            crashReadingModel.setMagneticFieldZ(magneticFieldLatest[2]);

            crashReadingModel.setPitch(pitch);
            crashReadingModel.setRoll(roll);
            crashReadingModel.setAzimuth(azimuth);

            crashReadingModel.setLatestGyroscopeTimestamp(gyroscopeTimestampLatest);
            crashReadingModel.setLatestGyroscopeX(gyroscopeValuesString[0]);
            crashReadingModel.setLatestGyroscopeY(gyroscopeValuesString[1]);
            crashReadingModel.setLatestGyroscopeZ(gyroscopeValuesString[2]);

            crashReadingModel.setOmegaMagnitudeLatest("" + omegaMagnitude);

            crashReadingModel.setLatestGravityTimestamp(gravityTimestampLatest);
            crashReadingModel.setGravityX(gravityLatest[0]);
            crashReadingModel.setGravityY(gravityLatest[1]);
            crashReadingModel.setGravityZ(gravityLatest[2]);
            // The device angle column of a snapshot is always the text 0, whatever the orientation
            // listener reports.
            crashReadingModel.setDeviceAngle("0");
            crashReadingModel.setOrientation(orientationLabel);

            // A missing app time zone is filled with a fixed GMT+05:30 zone, the same default
            // onSensorChanged applies.
            if (AppState.appTimeZone == null) {
                AppState.appTimeZone = TimeZone.getTimeZone("GMT+05:30");
            }
            // Snapshots taken while this formatted time stays the same share one list; the first
            // snapshot under a new value writes the older list out.
            String formattedTime = CrashDetectionUtility.formatTimeHourMinuteSecond(Calendar.getInstance(AppState.appTimeZone).getTimeInMillis());
            HashMap<String, ArrayList<CrashReadingModel>> readingsByTime = crashReadingsByTime;
            // The map can be null before the first reset, so it is created here and stored back in
            // the field.
            if (readingsByTime == null) {
                readingsByTime = new HashMap<>();
                crashReadingsByTime = readingsByTime;
            }
            ArrayList<CrashReadingModel> existingEvents = null;
            if (readingsByTime.containsKey(formattedTime)) {
                existingEvents = readingsByTime.get(formattedTime);
            }
            if (existingEvents == null) {
                existingEvents = new ArrayList<>();
            }
            existingEvents.add(crashReadingModel);
            readingsByTime.put(formattedTime, existingEvents);
            Set<String> timestampKeys = readingsByTime.keySet();
            ArrayList<String> timestampsToRemove = new ArrayList<>();

            // Readings of every second other than the current one are written out and dropped
            for (String timestamp : timestampKeys) {
                if (!timestamp.equals(formattedTime)) {
                    String rawData = "";
                    for (CrashReadingModel accEvent : readingsByTime.get(timestamp)) {
                        // The snapshots for one key are joined with newlines, and each line holds
                        // its fields in the same order as the setters above.
                        if (!rawData.isEmpty())
                            rawData = rawData + "\n";
                        rawData = rawData +
                                accEvent.getEventId() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getLatestAccelerationTimestamp() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getAccelerationXWGravity() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getAccelerationYWGravity() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getAccelerationZWGravity() + CrashDetectionUtility.fieldSeparator +

                                accEvent.getLatestAccelerationXWOGravity() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getLatestAccelerationYWOGravity() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getLatestAccelerationZWOGravity() + CrashDetectionUtility.fieldSeparator +

                                accEvent.getAccelerationXWGravityENU() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getAccelerationYWGravityENU() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getAccelerationZWGravityENU() + CrashDetectionUtility.fieldSeparator +

                                accEvent.getLatestGForce() + CrashDetectionUtility.fieldSeparator +

                                accEvent.getMagneticFieldTimestamp() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getMagneticFieldX() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getMagneticFieldY() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getMagneticFieldZ() + CrashDetectionUtility.fieldSeparator +

                                accEvent.getPitch() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getRoll() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getAzimuth() + CrashDetectionUtility.fieldSeparator +

                                accEvent.getLatestGyroscopeTimestamp() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getLatestGyroscopeX() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getLatestGyroscopeY() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getLatestGyroscopeZ() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getOmegaMagnitudeLatest() + CrashDetectionUtility.fieldSeparator +

                                accEvent.getLatestGravityTimestamp() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getGravityX() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getGravityY() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getGravityZ() + CrashDetectionUtility.fieldSeparator +

                                accEvent.getDeviceAngle() + CrashDetectionUtility.fieldSeparator +
                                accEvent.getOrientation();
                    }
                    // One appendReadingLine call per flushed key, carrying every line for that
                    // key.
                    CrashDetectionUtility.appendReadingLine(context, rawData);
                    timestampsToRemove.add(timestamp);
                }
            }

            // Keys are removed only after the loop, because removing from a HashMap while
            // iterating its key set throws ConcurrentModificationException.
            for (String eventTimestamp : timestampsToRemove) {
                readingsByTime.remove(eventTimestamp);
            }
        }
    }

    /**
     * Success handler for geofence adds; it only logs.
     */
    private void onGeofenceAddSuccess(Void unused) {
        AppUtility.logDebug(true, context, "Geofence added successfully");
        AppUtility.logChunked("GoogleGeofenceApi", "Geofence added successfully");
    }

    /**
     * On failure the saved geofence centre is cleared, so requestLocation2's next check measures
     * no distance and treats the device as inside any fence still flagged.
     */
    private void onGeofenceAddFailure(Exception e) {
        sharedPrefs = new PreferenceStore(context);
        sharedPrefs.putString(AppConstants.lastGeofenceLocationKey, "");
        AppUtility.logDebug(true, context, "Could not add Geofence");
        AppUtility.logChunked("GoogleGeofenceApi", "Could not add Geofence");
    }

    /**
     * A refresh removes the fence, drops the cached intent, clears tripGeofenceFlagKey and then
     * adds a new fence around AppState.lastLocation, so the fence moves to the latest fix.
     */
    private void onRefreshGeofenceRemoved(Void unused) {
        AppUtility.logDebug(true, context, "RefreshTripDetectionGeofence Geofence removed successfully");
        geofencePendingIntent = null;
        sharedPrefs = new PreferenceStore(context);
        sharedPrefs.putBoolean(AppConstants.tripGeofenceFlagKey, false);
        addTripDetectionGeofence();
    }

    /**
     * A failed refresh removal only drops the cached intent; no new fence is added.
     */
    private void onRefreshGeofenceRemoveFailed(Exception e) {
        geofencePendingIntent = null;
        AppUtility.logDebug(true, context, "Could not remove Geofence");
    }

    /**
     * Once the trip-start fence is removed, the flag is cleared only if the key already exists, so
     * no new preference entry is created.
     */
    private void onTripGeofenceRemoved(Void unused) {
        AppUtility.logDebug(true, context, "Geofence removed successfully");
        sharedPrefs = new PreferenceStore(context);

        if (sharedPrefs.contains(AppConstants.tripGeofenceFlagKey)) {
            sharedPrefs.putBoolean(AppConstants.tripGeofenceFlagKey, false);
        }
        geofencePendingIntent = null;
    }

    private void onTripGeofenceRemoveFailed(Exception e) {
        geofencePendingIntent = null;
        AppUtility.logDebug(true, context, "Could not remove Geofence");
        AppUtility.logChunked("GoogleGeofenceApi", "Could not remove Geofence");
    }

    /**
     * Scheduled on fileDeletionExecutor by startFileDeletionLoader.
     */
    private void deleteOldFiles() {
        AppUtility.logChunked("ProjectHandler", "deleteUnnecessaryFiles called");
        CrashDetectionUtility.deleteUnnecessaryFiles(context);
    }

    /**
     * Task scheduled by startStringDataSaveLoader.
     */
    private void saveCrashReadingsTask() {
        saveCrashReadings();
    }

    /**
     * Full reset used when sensors start: sensor state plus the pending crash entries, the stored
     * crash id list and the in-memory crash records. stopSensors uses only resetSensorVariables,
     * so crash data is kept across a stop.
     */
    private void resetAllVariables() {
        AppUtility.logDebug(true, context, "resetGlobalSensorVariables called from resetAllVariables");
        resetSensorVariables();
        CrashDetectionUtility.pendingEntries = new ArrayList<>();
        sharedPrefs.putString(CrashDetectionUtility.crashTimestampKey, "");
        crashInfos = new ArrayList<>();
    }

    /**
     * Returns sensor strings to the empty marker, peaks and sample times to 0 and the impact flag
     * to false, replacing the arrays with new ones. Zeroed sample times let the next event of each
     * type pass shouldProcessSensorEvent at once, and the new crashReadingsByTime discards
     * snapshots not yet written.
     */
    private void resetSensorVariables() {
        latestTripMarker = "";
        AppState.bluetoothTurnOnStatus = "";
        AppState.audioRoutingViaBluetooth = "";
        accelerationWOGravity = new String[]{AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
        accelerationWGravity = new String[]{AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
        accelerationWGravityENU = new String[]{AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
        accelerationTimeStamp = AppConstants.emptyValue;
        latestGForce = AppConstants.emptyValue;
        magneticField = new String[]{AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
        magnetometerTimeStamp = AppConstants.emptyValue;
        gyroScope = new String[]{AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
        gyroscopeTimeStamp = AppConstants.emptyValue;
        pressureValue = AppConstants.emptyValue;
        pressureTimestamp = AppConstants.emptyValue;
        gravity = new String[]{AppConstants.emptyValue, AppConstants.emptyValue, AppConstants.emptyValue};
        gravityTimeStamp = AppConstants.emptyValue;

        rawAccelerationValues = new float[3];
        magneticValues = new float[3];
        rotationVectorValues = new float[3];
        azimuth = AppConstants.emptyValue;
        roll = AppConstants.emptyValue;
        pitch = AppConstants.emptyValue;
        orientation = AppConstants.emptyValue;

        deviceAngle = AppConstants.emptyValue;

        // The processed-value arrays reset to CrashDetectionUtility.defaultValue rather than the
        // empty marker.
        accelerationEnuCache = new String[]{CrashDetectionUtility.defaultValue,
                CrashDetectionUtility.defaultValue,
                CrashDetectionUtility.defaultValue};

        accelerometerValuesString = new String[]{CrashDetectionUtility.defaultValue,
                CrashDetectionUtility.defaultValue,
                CrashDetectionUtility.defaultValue};
        unusedStrings = new String[]{CrashDetectionUtility.defaultValue,
                CrashDetectionUtility.defaultValue,
                CrashDetectionUtility.defaultValue};
        gyroscopeValuesString = new String[]{CrashDetectionUtility.defaultValue,
                CrashDetectionUtility.defaultValue,
                CrashDetectionUtility.defaultValue};
        gyroscopeLatest = new String[]{CrashDetectionUtility.defaultValue,
                CrashDetectionUtility.defaultValue,
                CrashDetectionUtility.defaultValue};
        currentAccelMagnitude = 0.0;
        peakAccelerationG = 0.0;
        peakOmegaMagnitude = 0.0;
        omegaMagnitude = 0.0;
        gyroTimestamp = 0;
        accelTimestamp = 0;
        lastAccelTriggerTime = 0;
        lastGyroTriggerTime = 0;
        impactDetected = false;
        confidenceLevel = CrashDetectionUtility.unavailableText;
        lastGyroEmitTime = 0;
        gyroscopeTimestampLatest = "";
        lastAccelEmitTime = 0;
        accelerationTimestampLatest = "";
        lastAlertTime = "";
        lastAccelSampleTime = 0;
        lastMagneticSampleTime = 0;
        lastGyroSampleTime = 0;
        lastPressureSampleTime = 0;
        lastGravitySampleTime = 0;
        crashReadingsByTime = new HashMap<>();
    }

    /*
    Add Trip Detection Geofence
     */
    @SuppressLint({"LongLogTag", "MissingPermission"})
    private void addTripDetectionGeofence() {
        // Adds a geofence around AppState.lastLocation. A null fused client means location updates
        // were stopped, so the setup chain and location request are run again first.
        try {
            if (fusedLocationClient == null) {
                AppUtility.logDebug(true, context, "inside addTripDetectionGeofence fusedLocationClient=null");
                initialize();
                requestLocation2();
            }

            if (geofencingClient == null) {
                geofencingClient = com.google.android.gms.location.LocationServices.getGeofencingClient(context);
            }

            //request latest location
            if (AppState.lastLocation == null) {
                // The last-location request is asynchronous, so its result cannot reach the check
                // below in this call; it only stores a fix for a later call.
                AppUtility.logDebug(false, context, "request last known location for creating geofence");
                fusedLocationClient.getLastLocation().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            AppState.lastLocation = location;
                            AppUtility.logDebug(false, context, "last known location available:" + location.getLatitude() + "," + location.getLongitude());
                        } else {
                            AppUtility.logDebug(false, context, "last known location not available");
                        }
                    }
                });
            }

            // Without a stored fix no fence is added and no centre is saved.
            if (AppState.lastLocation == null) {
                AppUtility.logDebug(true, context, "Location is null hence not creating geofence");
            } else {
                // buildGeofencingRequest saves the centre under lastGeofenceLocationKey before the
                // request is sent, even if the add then fails.
                geofencingClient.addGeofences(buildGeofencingRequest(), getGeofencePendingIntent())
                        .addOnSuccessListener(unused -> onGeofenceAddSuccess(unused))
                        .addOnFailureListener(e -> onGeofenceAddFailure(e));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logChunked("addTripDetectionGeofence", " = " + e.getMessage());
            AppUtility.logDebug(true, context, "addTripDetectionGeofence: " + e.getMessage());
        }
    }

    private boolean hasValidOrientationData() {
        // A sensor counts as ready only when its timestamp is non-empty and is neither the
        // not-found nor the disabled marker; all three of accelerometer, magnetometer and gravity
        // must be ready.
        boolean hasAccelerometerData = !accelerationTimeStamp.isEmpty() &&
                !accelerationTimeStamp.equalsIgnoreCase(AppConstants.notFoundValue) &&
                !accelerationTimeStamp.equalsIgnoreCase(AppConstants.disabledValue);

        boolean hasMagnetometerData = !magnetometerTimeStamp.isEmpty() &&
                !magnetometerTimeStamp.equalsIgnoreCase(AppConstants.notFoundValue) &&
                !magnetometerTimeStamp.equalsIgnoreCase(AppConstants.disabledValue);

        boolean hasGravityData = !gravityTimeStamp.isEmpty() &&
                !gravityTimeStamp.equalsIgnoreCase(AppConstants.notFoundValue) &&
                !gravityTimeStamp.equalsIgnoreCase(AppConstants.disabledValue);

        return hasAccelerometerData && hasMagnetometerData && hasGravityData;
    }

    public static void setAppLocale(Context context) {
        // Replaces the default locale with its language alone, so a default of en-US becomes en,
        // and pushes that locale into the app resources when a context is given;
        // handleLocationUpdate calls this on every accepted fix.
        Locale currentLocale = Locale.getDefault();
        Locale newLocale = new Locale(currentLocale.getLanguage());
        Locale.setDefault(newLocale);

        if (context != null) {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = newLocale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    private boolean shouldProcessSensorEvent(SensorEvent event) {
        // Spaces each of the five registered sensor types separately by
        // CrashDetectionUtility.batchSize milliseconds of wall-clock time. An accelerometer event
        // at time t passes and records t, the next one passes only at t plus the gap or later, and
        // a gyroscope event in between is judged against its own time. Any other type returns
        // false.
        long now = System.currentTimeMillis();
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            if (now - lastMagneticSampleTime >= CrashDetectionUtility.batchSize) {
                lastMagneticSampleTime = now;
                return true;
            }
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            if (now - lastAccelSampleTime >= CrashDetectionUtility.batchSize) {
                lastAccelSampleTime = now;
                return true;
            }
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            if (now - lastGyroSampleTime >= CrashDetectionUtility.batchSize) {
                lastGyroSampleTime = now;
                return true;
            }
        } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            if (now - lastPressureSampleTime >= CrashDetectionUtility.batchSize) {
                lastPressureSampleTime = now;
                return true;
            }
        } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
            if (now - lastGravitySampleTime >= CrashDetectionUtility.batchSize) {
                lastGravitySampleTime = now;
                return true;
            }
        }
        return false;
    }

    /*Get geofence pending intent*/
    private PendingIntent getGeofencePendingIntent() {
        // A cached intent is returned so adds and removes refer to the same registration.
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }
        // The intent targets GeofenceTransitionsBroadcastReceiver; request code 0 with
        // FLAG_UPDATE_CURRENT yields the same PendingIntent each time, and FLAG_MUTABLE lets
        // location services attach the transition details when it fires.
        Intent intent = new Intent(context, GeofenceTransitionsBroadcastReceiver.class);
        // The same pending intent is reused when adding and removing geofences.
        geofencePendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        return geofencePendingIntent;
    }

    /*Build geofencing request around the last known location*/
    private GeofencingRequest buildGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // Initial trigger 3 combines INITIAL_TRIGGER_ENTER (1) and INITIAL_TRIGGER_EXIT (2), so
        // the device's position when the fence is added can fire an event at once.
        builder.setInitialTrigger(3);

        //request current location if not available.
        if (AppState.lastLocation == null) {
            // The last-location request only stores a fix for later; the lines below read
            // AppState.lastLocation straight away, so callers check it first, as
            // addTripDetectionGeofence does.
            fusedLocationClient.getLastLocation().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        AppState.lastLocation = location;
                    } else {
                        AppUtility.logDebug(false, context, "last known location not available");
                    }
                }
            });
        }

        AppUtility.logDebug(true, context, "100m radius geofence requested for location " + AppState.lastLocation.getLatitude() + " , " + AppState.lastLocation.getLongitude());
        // The centre is saved as lat,long text, the form requestLocation2 splits on the comma to
        // measure how far the device is from the fence.
        new PreferenceStore(context).putString(AppConstants.lastGeofenceLocationKey, AppState.lastLocation.getLatitude() + "," + AppState.lastLocation.getLongitude());
        builder.addGeofence(buildGeofence(AppState.lastLocation.getLatitude(), AppState.lastLocation.getLongitude(), SpeedThresholds.geofenceRadiusMeters));

        return builder.build();
    }

    /*
    Return Location Priority
     */
    public int getLocationPriority() {
        // Reports the priority set on the current request; -1 means no request exists yet, the
        // same value stopLocationUpdates stores in AppState.locationPriority.
        if (locationRequest != null) {
            return locationRequest.getPriority();
        } else {
            AppUtility.logDebug(true, context, "locationRequest is null so returning location request priority -1");
            return -1;
        }
    }

    /*
    Stop Bluetooth Driver Helper
     */
    public void stopBluetoothDriverHelper() {
        // Polling is stopped before the helper's own stop; a null helper means startSensors has
        // not run.
        if (bluetoothDriverHelper != null) {
            bluetoothDriverHelper.stopPolling();
            bluetoothDriverHelper.onStop();
        }
    }

    /**
     * Stops event detection and the speed-limit loader, flushes pending events, then clears the
     * tracker counters and the GPS acceleration baseline through resetTripTracker.
     */
    public void stopTracking() {

        tripTracker.stopEventDetection();
        tripTracker.stopSpeedLimitLoader();
        tripTracker.flushPendingEvents();

        boolean isInternetAvailable = AppUtility.isInternetAvailable(context);

        resetTripTracker();
    }

    /**
     * Builds row-major 3x3 rotations from angles in radians, taking element 1 for the X matrix,
     * element 2 for Y and element 0 for Z, and returns Z times (X times Y). With all angles 0
     * every sine is 0 and every cosine 1, so the result is the identity.
     */
    public float[] computeRotationMatrix(float[] rotationAngles) {
        float[] rotationMatrixX = new float[9];
        float[] rotationMatrixY = new float[9];
        float[] rotationMatrixZ = new float[9];

        float sinX = (float) Math.sin(rotationAngles[1]);
        float cosX = (float) Math.cos(rotationAngles[1]);
        float sinY = (float) Math.sin(rotationAngles[2]);
        float cosY = (float) Math.cos(rotationAngles[2]);
        float sinZ = (float) Math.sin(rotationAngles[0]);
        float cosZ = (float) Math.cos(rotationAngles[0]);

        rotationMatrixX[0] = 1;
        rotationMatrixX[1] = 0;
        rotationMatrixX[2] = 0;
        rotationMatrixX[3] = 0;
        rotationMatrixX[4] = cosX;
        rotationMatrixX[5] = sinX;
        rotationMatrixX[6] = 0;
        rotationMatrixX[7] = -sinX;
        rotationMatrixX[8] = cosX;

        rotationMatrixY[0] = cosY;
        rotationMatrixY[1] = 0;
        rotationMatrixY[2] = sinY;
        rotationMatrixY[3] = 0;
        rotationMatrixY[4] = 1;
        rotationMatrixY[5] = 0;
        rotationMatrixY[6] = -sinY;
        rotationMatrixY[7] = 0;
        rotationMatrixY[8] = cosY;

        rotationMatrixZ[0] = cosZ;
        rotationMatrixZ[1] = sinZ;
        rotationMatrixZ[2] = 0;
        rotationMatrixZ[3] = -sinZ;
        rotationMatrixZ[4] = cosZ;
        rotationMatrixZ[5] = 0;
        rotationMatrixZ[6] = 0;
        rotationMatrixZ[7] = 0;
        rotationMatrixZ[8] = 1;

        // The product is formed as Z times (X times Y); matrix products do not commute, so
        // changing this order changes the rotation.
        float[] rotationMatrix = multiplyMatrices3x3(rotationMatrixZ, multiplyMatrices3x3(rotationMatrixX, rotationMatrixY));
        return rotationMatrix;
    }

    /*Stop deleting old files*/
    void stopFileDeletionLoader() {

        // shutdown stops future runs and lets one in progress finish; nulling the field makes a
        // repeat stop call harmless and lets startFileDeletionLoader start afresh.
        if (fileDeletionExecutor != null) {
            fileDeletionExecutor.shutdown();
        }
        fileDeletionExecutor = null;
        AppUtility.logChunked("ProjectHandler", "startFileDeletionLoader stopped");
    }

    public String getRawDataFilePath() {
        // Each call gives a new name, because getRawDataFileName embeds the current time to the
        // millisecond.
        return getTripFolderPath() + "/" + getRawDataFileName();
    }

    public void stopLocationUpdates() {
        // Nulling the fused client, geofencing client and callback makes addTripDetectionGeofence,
        // changeGpsPriority and the geofence removal methods rebuild them before their next use.
        try {
            AppUtility.logDebug(true, context, "Stop location Updates and motion sensor.");

            //stop listener for location update
            if (fusedLocationClient != null) {
                AppUtility.logDebug(true, context, "fusedLocationClient called removeLocationUpdates");
                fusedLocationClient.removeLocationUpdates(locationCallback);
                fusedLocationClient = null;
                geofencingClient = null;
                locationCallback = null;
            } else {
                AppUtility.logDebug(true, context, "fusedLocationClient is null");
            }

            // Candidate rows are dropped and the priority becomes -1, which requestLocation2
            // re-evaluates the same way as balanced power.
            candidateTempInfos.clear();
            AppState.locationPriority = -1;

            //reset motion detector
            if (AppState.deviceActivityWatcher == null) {
                // Helpers missing from AppState are created here only so they can be stopped.
                AppState.deviceActivityWatcher = new DeviceActivityWatcher(context);
            }
            AppState.deviceActivityWatcher.stopWatching();

            //reset raw data zipper
            if (AppState.rawDataZipper == null) {
                AppState.rawDataZipper = new RawDataZipper(context);
            }
            AppState.rawDataZipper.stopZippingTimer();

            if (AppState.notInMotionDetector == null) {
                AppState.notInMotionDetector = new NotInMotionDetector(context);
            }

            AppState.notInMotionDetector.stopDetection();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logChunked("stopLocationUpdates", " = " + e.getMessage());
            AppUtility.logDebug(true, context, "stopLocationUpdates: " + e.getMessage());
        }
    }

    /*
    Stop all sensor listeners and loaders
     */
    public void stopSensors(boolean fromSchedule) {
        // Stops the Bluetooth helper, resets sensor state, stops the loaders started in
        // trip-detection or passive mode, disables orientation and unregisters the sensor
        // listener.
        AppUtility.logDebug(true, context, "stopSensors called");
        stopBluetoothDriverHelper();

        AppUtility.logDebug(true, context, "resetGlobalSensorVariables called from stopSensors");
        resetSensorVariables();

        // The loaders exist only in these modes, matching the test in startSensors.
        if (AppSettings.tripDetectionEnabled == 1 || AppSettings.passiveModeEnabled == 1) {
            stopFileDeletionLoader();
            stopStringDataSaveLoader();
        }
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        } else {
            AppUtility.logDebug(true, context, "mOrientationListener is null");
        }

        try {

            // One unregister call removes the single listener from all five sensor types it was
            // registered for.
            if (sensorManager != null) {
                // Remove Sensor Listeners
                sensorManager.unregisterListener(sensorListener);
                sensorListener = null;

            } else {
                AppUtility.logDebug(true, context, "After trip end mSensorManager is null.");
            }
        } catch (Exception exc) {
            AppUtility.logDebug(true, context, "Exception in unregister sensor listeners.");
            exc.printStackTrace();
        }

        // A scheduled stop hands sensor reading over to
        // CrashDetectionUtility.startSensorReadingThread in trip-detection or passive mode.
        if (fromSchedule) {
            if (AppSettings.tripDetectionEnabled == 1 || AppSettings.passiveModeEnabled == 1) {
                CrashDetectionUtility.startSensorReadingThread(context);
            }
        }
    }

    /*Stop saving crash readings*/
    void stopStringDataSaveLoader() {

        // Same stop pattern as the file deletion loader: shut down, then null the field.
        if (stringDataSaveExecutor != null) {
            stringDataSaveExecutor.shutdown();
        }
        stringDataSaveExecutor = null;
        AppUtility.logChunked("ProjectHandler", "startStringDataSaveLoader stopped");
    }

    public void initBluetoothDriverHelper() {
        // Initialize the Bluetooth driver helper
        bluetoothDriverHelper = new BluetoothDriverHelper(context);
        bluetoothDriverHelper.init();
    }

    void stopRawDataWriter() {
        // Shutdown stops further buffer writes; the field keeps the stopped executor until
        // startRawDataWriter replaces it.
        if (rawDataWriterExecutor != null) {
            rawDataWriterExecutor.shutdown();
        }
    }

    public void initPhoneUsageTracker() {
        // Creates the shared MotionDetector once; later calls reuse it.
        if (AppState.motionDetector == null) {
            AppState.motionDetector = new MotionDetector();
        }
    }

    public void startDeviceActivityMonitoring() {
        // Saved geofence breaches are re-sent only with a connection; AppState.geofenceManager
        // must already exist, which initProjectComponents ensures.
        boolean isInternetAvailable = AppUtility.isInternetAvailable(context);

        if (isInternetAvailable) {
            AppState.geofenceManager.resendSavedBreaches();
        }
    }

    /*start trip tracker*/
    public void initTripTracker() {

        // The shared monitor is created once and reused, so every instance tracks trips through
        // the same object.
        if (AppState.speedEventMonitor == null) {
            AppState.speedEventMonitor = new SpeedEventMonitor(context);
            tripTracker = AppState.speedEventMonitor;
        } else {
            tripTracker = AppState.speedEventMonitor;
        }
    }

    /*
    Update user location and driving coordinates
     */
    public void initGpsLocationRequest() {
        // Interval, fastest interval and max wait all equal AppState.locationIntervalMs, so fixes
        // arrive about once per interval without batching; the priority is set later by
        // changeGpsPriority or requestLocation2 before updates are requested.
        try {
            // Creating a location request monitor
            locationRequest = LocationRequest.create()
                    .setInterval(AppState.locationIntervalMs)
                    .setFastestInterval(AppState.locationIntervalMs)
                    .setMaxWaitTime(AppState.locationIntervalMs);

            // The callback only forwards the last location of each result, so if a result holds
            // several fixes the earlier ones are not processed.
            locationCallback = new com.google.android.gms.location.LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    onLocationChanged(locationResult.getLastLocation());
                }
            };

            fusedLocationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context);
            AppUtility.logDebug(true, context, "Inside ProjectHandler init GPS");
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logChunked("initGPS", " = " + e.getMessage());
            AppUtility.logDebug(true, context, "Exception initGPS: " + e.getMessage());
        }
    }

    /**
     * Appends one delimited row for fileTempInfo to the trip's raw data file, or with isTemp true
     * only buffers it. It does nothing while TripSegmentReport.tripId is empty, and every other
     * call, buffered or written, also advances cumulativeOffset.
     */
    public void writeTempInfoToFile(FileTempInfo fileTempInfo, boolean isTemp) {
        if (TripSegmentReport.tripId.equals("")) {
            return;
        }

        // Past 1048576 bytes (1 MiB) rawDataFile is pointed at a fresh time-stamped name; the file
        // itself is created by the exists check below, and the size is read again after the write.
        if (rawDataFileSize > 1048576) {
            //if file size exeed 1mb create new file
            AppUtility.logChunked("RawdatafileSync", "writeFile rawdatasend");
            String filePath = getRawDataFilePath();
            AppUtility.logChunked("RawDataFile", "File size exeeded 1mb");
            rawDataFile = new File(filePath);
            currentFilePath = filePath;
        }
        // The first write of a run has no file yet, so one is named here.
        if (rawDataFile == null) {
            String filePath = getRawDataFilePath();
            AppUtility.logChunked("RawDataFile", "currenttxtfile null");
            rawDataFile = new File(filePath);
            currentFilePath = filePath;
        }

        String tripFolderPath = getTripFolderPath();
        File tripFolder = new File(tripFolderPath);

        // A missing trip folder is created along with its parents, and the file is renamed so it
        // lives inside the new folder.
        if (!tripFolder.exists()) {
            tripFolder.mkdirs();
            AppUtility.logChunked("RawdatafileSync", "writeFile rawdatasend");
            String filePath = getRawDataFilePath();
            rawDataFile = new File(filePath);
            currentFilePath = filePath;
            AppUtility.logChunked("PATH*", "text>. " + filePath);
        }

        // The file is created empty before the first append, and the offset counter starts again
        // at 0.01 for it.
        if (!rawDataFile.exists()) {

            try {
                String filePath = getRawDataFilePath();

                File file = new File(filePath);
                rawDataFile = file;
                rawDataFile.createNewFile();

                AppUtility.logNothing("RawData File created " + file);
                AppUtility.logDebug(false, context, "New file created " + filePath);
                cumulativeOffset = 0.01f;
                AppUtility.logChunked("RawdatafileSync", "writeFile rawdatasend");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {

            // Buffered rows are neither written nor counted into trip distance until they are
            // passed again with isTemp false.
            if (isTemp) {
                bufferedTempInfos.add(fileTempInfo);
            } else {
                // Trip distance grows by the distance from the last written point to this row's
                // point; when AppState.lastWrittenLocation is null nothing is added, and this
                // row's point becomes the new reference either way.
                if (AppState.lastWrittenLocation != null) {      //while writing to raw data file update the total distance
                    float distance = (float) AppUtility.distanceBetweenPoints(AppState.lastWrittenLocation.getLatitude(), AppState.lastWrittenLocation.getLongitude(), fileTempInfo.curLat, fileTempInfo.curLong);
                    TripSegmentReport.distance = TripSegmentReport.distance + distance;
                }
                Location newLocation = new Location("point A");
                newLocation.setLatitude(fileTempInfo.curLat);
                newLocation.setLongitude(fileTempInfo.curLong);
                AppState.lastWrittenLocation = newLocation;

                // Every column ends with AppConstants.columnSeparator except the last one,
                // orientation; the order below fixes the row layout, so adding or moving a column
                // changes every row written after it.
                String currentTimeStamp = fileTempInfo.currentTimeStamp + AppConstants.columnSeparator;
                String locationBearing = fileTempInfo.locationBearing + AppConstants.columnSeparator;
                // Speed and GPS acceleration are rounded to three decimals; the other numbers are
                // written as stored.
                String locationSpeed = AppUtility.roundTo3Decimals(fileTempInfo.locationSpeed) + AppConstants.columnSeparator;
                String gpsAccTemp = AppUtility.roundTo3Decimals(fileTempInfo.gpsAcc) + AppConstants.columnSeparator;
                String curLatCurLong = fileTempInfo.curLat + AppConstants.columnSeparator + fileTempInfo.curLong + AppConstants.columnSeparator;
                String horizontalAccuracy = fileTempInfo.horizontalAccuracy + AppConstants.columnSeparator;
                String currentLocation = AppUtility.formatLocationDateTime(fileTempInfo.currentLocation) + AppConstants.columnSeparator;
                String batLevel = fileTempInfo.batLevel + AppConstants.columnSeparator;
                String timestampCounter = fileTempInfo.timestampCounter + AppConstants.columnSeparator;
                String operatingSystem = "Android" + AppConstants.columnSeparator;
                String currentDeviceActivity = fileTempInfo.deviceActivity + AppConstants.columnSeparator;
                // The timezone column is the offset at write time, not at the time the row was
                // captured.
                String timezone = AppUtility.getTimezoneOffset() + AppConstants.columnSeparator;
                String bluetoothTurnOnStatus = fileTempInfo.bluetoothTurnOnStatus + AppConstants.columnSeparator;
                String audioRoutingViaBluetooth = fileTempInfo.audioRoutingViaBluetooth + AppConstants.columnSeparator;
                String accelerationTimeStamp = fileTempInfo.accelerationTimeStamp + AppConstants.columnSeparator;
                String accelerationWOGravity = fileTempInfo.accelerationWOGravity[0] + AppConstants.columnSeparator +
                        fileTempInfo.accelerationWOGravity[1] + AppConstants.columnSeparator +
                        fileTempInfo.accelerationWOGravity[2] + AppConstants.columnSeparator;
                String accelerationWGravity = fileTempInfo.accelerationWGravity[0] + AppConstants.columnSeparator +
                        fileTempInfo.accelerationWGravity[1] + AppConstants.columnSeparator +
                        fileTempInfo.accelerationWGravity[2] + AppConstants.columnSeparator;
                String accelerationWGravityENU = fileTempInfo.accelerationWGravityENU[0] + AppConstants.columnSeparator +
                        fileTempInfo.accelerationWGravityENU[1] + AppConstants.columnSeparator +
                        fileTempInfo.accelerationWGravityENU[2] + AppConstants.columnSeparator;
                String latestGForce = fileTempInfo.latestGForce + AppConstants.columnSeparator;
                String magnetometerTimeStamp = fileTempInfo.magnetometerTimeStamp + AppConstants.columnSeparator;
                String magneticField = fileTempInfo.magneticField[0] + AppConstants.columnSeparator +
                        fileTempInfo.magneticField[1] + AppConstants.columnSeparator +
                        fileTempInfo.magneticField[2] + AppConstants.columnSeparator;
                String gyroscopeTimeStamp = fileTempInfo.gyroscopeTimeStamp + AppConstants.columnSeparator;
                String gyroScope = fileTempInfo.gyroScope[0] + AppConstants.columnSeparator +
                        fileTempInfo.gyroScope[1] + AppConstants.columnSeparator +
                        fileTempInfo.gyroScope[2] + AppConstants.columnSeparator;
                String pressureTimestamp = fileTempInfo.pressureTimestamp + AppConstants.columnSeparator;
                String pressureValue = fileTempInfo.pressureValue + AppConstants.columnSeparator;
                String gravityTimeStamp = fileTempInfo.gravityTimeStamp + AppConstants.columnSeparator;
                String gravity = fileTempInfo.gravity[0] + AppConstants.columnSeparator +
                        fileTempInfo.gravity[1] + AppConstants.columnSeparator +
                        fileTempInfo.gravity[2] + AppConstants.columnSeparator;
                String azimuth = fileTempInfo.azimuth + AppConstants.columnSeparator;
                String pitch = fileTempInfo.pitch + AppConstants.columnSeparator;
                String roll = fileTempInfo.roll + AppConstants.columnSeparator;
                String deviceAngle = fileTempInfo.deviceAngle + AppConstants.columnSeparator;
                String orientation = fileTempInfo.orientation;

                String mergedData = currentTimeStamp +
                        locationBearing +
                        locationSpeed +
                        gpsAccTemp +
                        curLatCurLong +
                        horizontalAccuracy +
                        currentLocation +
                        batLevel +
                        timestampCounter +
                        operatingSystem +
                        currentDeviceActivity +
                        timezone +
                        bluetoothTurnOnStatus +
                        audioRoutingViaBluetooth +
                        accelerationTimeStamp +
                        accelerationWOGravity +
                        accelerationWGravity +
                        accelerationWGravityENU +
                        latestGForce +
                        magnetometerTimeStamp +
                        magneticField +
                        gyroscopeTimeStamp +
                        gyroScope +
                        pressureTimestamp +
                        pressureValue +
                        gravityTimeStamp +
                        gravity +
                        azimuth +
                        pitch +
                        roll +
                        deviceAngle +
                        orientation;

                // The file is opened in append mode for each row; the nested finally closes the
                // stream even if closing the writer throws.
                FileOutputStream fileOutputStream = new FileOutputStream(rawDataFile, true);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                try {
                    outputStreamWriter.append(mergedData);
                    outputStreamWriter.append("\n");
                } finally {
                    try {
                        outputStreamWriter.close();
                    } finally {
                        fileOutputStream.close();
                    }
                }
                // The new length decides whether the next write rotates to a new file.
                rawDataFileSize = (int) rawDataFile.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs for buffered and written rows alike: 0.01 becomes 0.02, then 0.03, with rounding
        // keeping float drift out of the stored value.
        cumulativeOffset = (float) AppUtility.roundTo3Decimals(cumulativeOffset + 0.01f);
    }

    /*
    Init geofence manager and load its saved state
     */
    public void deleteTripFilesAndResetGeofence() {
        // Ensures the geofence manager exists, then restores fences, loads fences and flags,
        // forwards any saved response and syncs boundaries, in that order.
        initLocationHelperAndRefresh();
        AppState.geofenceManager.restoreFences();
        AppState.geofenceManager.loadFences();
        AppState.geofenceManager.loadGeofenceFlags();
        AppState.geofenceManager.forwardSavedResponse();
        AppState.geofenceManager.syncBoundaries();
    }

    public void initLocationHelperAndRefresh() {
        // The geofence manager is created once and shared through AppState.
        if (AppState.geofenceManager == null) {
            AppState.geofenceManager = new GeofenceManager(context);
        }
    }

    public void initLocationHelper() {
        // The not-in-motion detector is created once and shared through AppState.
        if (AppState.notInMotionDetector == null) {
            AppState.notInMotionDetector = new NotInMotionDetector(context);
        }
    }

    public void initProjectComponents() {

        // Shared helpers are created or reused, the location request is built and the trip tracker
        // set before the geofence manager is used; startTripTracker comes last because it needs
        // tripTracker.
        initLocationHelper();
        initRawDataTracking();
        initGpsLocationRequest();
        initPhoneUsageTracker();
        initTravelDataSaver();
        initTripTracker();

        deleteTripFilesAndResetGeofence();

        AppUtility.setBroadcastActions(context);
        initBroadcastConstants();

        startTripTracker();
    }

    public void initBroadcastConstants() {
        // Copies the location update action, device id and base URL into ScoringConfig's static
        // fields.
        ScoringConfig.authToken = BroadcastActions.locationUpdateAction;
        ScoringConfig.deviceId = "" + AppState.deviceId;
        ScoringConfig.baseUrl = ServiceUrls.baseUrl;
    }

    /*
    Init trip info
     */
    public void initRawDataTracking() {
        // The raw data zipper is created if absent before the running trip is restored from
        // storage.
        if (AppState.rawDataZipper == null) {
            AppState.rawDataZipper = new RawDataZipper(context);
        }
        TripSegmentReport.restoreRunningTrip(context);
        AppUtility.logChunked("Rawdatafile", "initproject handler");
        AppUtility.logChunked("Rawdatafile", "segment " + TripSegmentReport.distance);
    }

    public void startSensors(boolean fromStartTrip) {
        // Registers one listener for each enabled sensor and fills the columns of missing or
        // disabled sensors with AppConstants markers, so every row still has a value in each
        // column. When sensors are off entirely every column gets the unsupported marker.
        AppUtility.logDebug(true, context, "initSensors called ");

        // The full reset runs first, so crash ids and records from an earlier run are cleared
        // before any new event arrives.
        resetAllVariables();

        initBluetoothDriverHelper();
        // Initialize all the sensors
        if (AppSettings.sensorsEnabled == 1) {

            // Orientation is watched only when enabled; otherwise both orientation columns hold
            // the disabled marker.
            if (AppSettings.orientationEnabled == 1.0) {
                // Finds the orientation of device if enabled
                initOrientationListener();
            } else {
                deviceAngle = AppConstants.disabledValue;
                orientation = AppConstants.disabledValue;
            }
            // The string data saver runs in either mode, while file deletion runs only when
            // passive mode is off.
            if (AppSettings.passiveModeEnabled == 1 || AppSettings.tripDetectionEnabled == 1) {

                if (AppSettings.passiveModeEnabled == 0) {
                    startFileDeletionLoader();
                }
                startStringDataSaveLoader();
            }

            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

            sensorListener = new SensorEventListener() {

                @Override
                public void onSensorChanged(SensorEvent event) {
                    try {
                        // With fromStartTrip false, a null or empty trip id unregisters this
                        // listener and resets state. With fromStartTrip true and a null id, the
                        // empty-string test throws, and the catch below resets state and returns
                        // while the listener stays registered; an empty id unregisters in both
                        // cases.
                        if ((!fromStartTrip && TripSegmentReport.tripId == null) || (TripSegmentReport.tripId.equalsIgnoreCase(""))) {
                            AppUtility.logDebug(true, context, "onSensorChanged called but tripId is empty. ");
                            if (sensorManager != null) {
                                // Remove Sensor Listeners
                                sensorManager.unregisterListener(this);
                                sensorListener = null;
                            }
                            AppUtility.logDebug(true, context, "resetGlobalSensorVariables called from onSensorChanged as tripId = null or empty");
                            resetSensorVariables();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (TripSegmentReport.tripId == null || (TripSegmentReport.tripId.equalsIgnoreCase(""))) {
                            AppUtility.logDebug(true, context, "onSensorChanged called but tripId is empty. caught exception : " + e.getMessage());
                            resetSensorVariables();
                            return;
                        }
                    }

                    try {
                        // In trip-detection or passive mode each sensor type is spaced on its own
                        // and the event time becomes crashEventTimestamp; otherwise one gap shared
                        // by all types applies, so frequent events from one sensor can crowd out
                        // the others.
                        if (AppSettings.tripDetectionEnabled == 1 || AppSettings.passiveModeEnabled == 1) {
                            if (AppState.appTimeZone == null) {
                                AppState.appTimeZone = TimeZone.getTimeZone("GMT+05:30");
                            }
                            long now = System.currentTimeMillis();
                            if (shouldProcessSensorEvent(event)) {
                                // Calendar.getTimeInMillis returns epoch milliseconds whatever the
                                // zone, so the zone does not change this value.
                                Calendar calendar = Calendar.getInstance(AppState.appTimeZone);
                                long currentTimeInMillis = calendar.getTimeInMillis();
                                crashEventTimestamp = currentTimeInMillis;
                                processSensorEvent(event, currentTimeInMillis);
                                lastSensorTime = now;
                            }
                        } else {
                            long sensorTimestamp = System.currentTimeMillis();
                            double now = sensorTimestamp;

                            // The shared gap needs strictly more than batchSize milliseconds since
                            // the last processed event of any type.
                            if (now - lastSensorTime > CrashDetectionUtility.batchSize) {
                                processSensorEvent(event, sensorTimestamp);
                                lastSensorTime = now;
                            }
                        }

                    } catch (Exception exc) {
                        AppUtility.logDebug(true, context, "onSensorChanged sensor data processing. caught exception : " + exc.getMessage());
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };

            try {

                // Registering Accelerometer
                if (AppSettings.accelerometerEnabled == 1.0) {
                    // A missing sensor gets not-found markers in its columns and a disabled one
                    // gets disabled markers; CrashDetectionUtility.pendingCount is passed as the
                    // sampling period.
                    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (sensor == null) {
                        accelerationWOGravity = new String[]{AppConstants.notFoundValue, AppConstants.notFoundValue, AppConstants.notFoundValue};
                        accelerationWGravity = new String[]{AppConstants.notFoundValue, AppConstants.notFoundValue, AppConstants.notFoundValue};
                        accelerationWGravityENU = new String[]{AppConstants.notFoundValue, AppConstants.notFoundValue, AppConstants.notFoundValue};
                        accelerationTimeStamp = AppConstants.notFoundValue;
                    } else {
                        // Register it
                        sensorManager.registerListener(sensorListener, sensor, CrashDetectionUtility.pendingCount);
                    }
                } else {
                    accelerationWOGravity = new String[]{AppConstants.disabledValue, AppConstants.disabledValue, AppConstants.disabledValue};
                    accelerationWGravity = new String[]{AppConstants.disabledValue, AppConstants.disabledValue, AppConstants.disabledValue};
                    accelerationWGravityENU = new String[]{AppConstants.disabledValue, AppConstants.disabledValue, AppConstants.disabledValue};
                    accelerationTimeStamp = AppConstants.disabledValue;

                }

                // Register Magnetic field
                if (AppSettings.magnetometerEnabled == 1.0) {
                    // Same pattern for the magnetometer.
                    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                    if (sensor == null) {
                        AppUtility.logChunked("SENSORS", "TYPE_MAGNETIC_FIELD Not found");
                        magneticField = new String[]{AppConstants.notFoundValue, AppConstants.notFoundValue, AppConstants.notFoundValue};
                        magnetometerTimeStamp = AppConstants.notFoundValue;
                    } else {
                        // Register it
                        sensorManager.registerListener(sensorListener, sensor, CrashDetectionUtility.pendingCount);
                    }
                } else {
                    magneticField = new String[]{AppConstants.disabledValue, AppConstants.disabledValue, AppConstants.disabledValue};
                    magnetometerTimeStamp = AppConstants.disabledValue;

                }

                // Register Gyroscope
                if (AppSettings.gyroscopeEnabled == 1.0) {
                    // Same pattern for the gyroscope.
                    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                    if (sensor == null) {
                        AppUtility.logChunked("SENSORS", "TYPE_GYROSCOPE Not found");
                        gyroScope = new String[]{AppConstants.notFoundValue, AppConstants.notFoundValue, AppConstants.notFoundValue};
                        gyroscopeTimeStamp = AppConstants.notFoundValue;
                    } else {
                        // Register it
                        sensorManager.registerListener(sensorListener, sensor, CrashDetectionUtility.pendingCount);
                    }
                } else {
                    gyroScope = new String[]{AppConstants.disabledValue, AppConstants.disabledValue, AppConstants.disabledValue};
                    gyroscopeTimeStamp = AppConstants.disabledValue;
                }

                // Register Barometer
                if (AppSettings.pressureEnabled == 1.0) {
                    // Same pattern for the barometer, which has one value column.
                    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
                    if (sensor == null) {
                        AppUtility.logChunked("SENSORS", "TYPE_PRESSURE Not found");
                        pressureValue = AppConstants.notFoundValue;
                        pressureTimestamp = AppConstants.notFoundValue;
                    } else {
                        // Register it
                        sensorManager.registerListener(sensorListener, sensor, CrashDetectionUtility.pendingCount);
                    }
                } else {
                    pressureValue = AppConstants.disabledValue;
                    pressureTimestamp = AppConstants.disabledValue;

                }

                // Register Gravity
                if (AppSettings.gravityEnabled == 1.0) {
                    // Same pattern for the gravity sensor.
                    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                    if (sensor == null) {
                        gravity = new String[]{AppConstants.notFoundValue, AppConstants.notFoundValue, AppConstants.notFoundValue};
                        gravityTimeStamp = AppConstants.notFoundValue;
                    } else {
                        // Register it
                        sensorManager.registerListener(sensorListener, sensor, CrashDetectionUtility.pendingCount);
                    }
                } else {
                    gravity = new String[]{AppConstants.disabledValue, AppConstants.disabledValue, AppConstants.disabledValue};
                    gravityTimeStamp = AppConstants.disabledValue;
                }

            } catch (Exception exc) {
                // One try covers all five registrations, so an exception stops the sensors after
                // it from being registered and leaves their columns as resetAllVariables set them.
                AppUtility.logDebug(true, context, "initsensor . caught exception : " + exc.getMessage());
            }

        } else {

            // With sensors off, every sensor and angle column carries the unsupported marker.
            magneticField = new String[]{AppConstants.unsupportedValue, AppConstants.unsupportedValue, AppConstants.unsupportedValue};
            accelerationWOGravity = new String[]{AppConstants.unsupportedValue, AppConstants.unsupportedValue, AppConstants.unsupportedValue};
            accelerationWGravity = new String[]{AppConstants.unsupportedValue, AppConstants.unsupportedValue, AppConstants.unsupportedValue};
            accelerationWGravityENU = new String[]{AppConstants.unsupportedValue, AppConstants.unsupportedValue, AppConstants.unsupportedValue};
            gyroScope = new String[]{AppConstants.unsupportedValue, AppConstants.unsupportedValue, AppConstants.unsupportedValue};
            pressureValue = AppConstants.unsupportedValue;
            gravity = new String[]{AppConstants.unsupportedValue, AppConstants.unsupportedValue, AppConstants.unsupportedValue};
            accelerationTimeStamp = AppConstants.unsupportedValue;
            magnetometerTimeStamp = AppConstants.unsupportedValue;
            gyroscopeTimeStamp = AppConstants.unsupportedValue;
            pressureTimestamp = AppConstants.unsupportedValue;
            gravityTimeStamp = AppConstants.unsupportedValue;
            latestGForce = AppConstants.unsupportedValue;
            pitch = AppConstants.unsupportedValue;
            roll = AppConstants.unsupportedValue;
            azimuth = AppConstants.unsupportedValue;
            orientation = AppConstants.unsupportedValue;
            deviceAngle = AppConstants.unsupportedValue;
        }
    }

    public void initTravelDataSaver() {
        // The travel data saver is created once and shared through AppState.
        if (AppState.travelDataSaver == null) {
            AppState.travelDataSaver = new TravelDataSaver(context);
        }
    }

    public void initialize() {
        // Runs the whole setup chain, then re-sends saved breaches. addTripDetectionGeofence,
        // changeGpsPriority and the geofence removal methods call this again when the fused client
        // is null, which rebuilds the request, callback and client.
        initProjectComponents();

        //to active device activity monitoring
        startDeviceActivityMonitoring();
    }

    public void startTripTracker() {
        // Restores the tracker's saved counters; initTripTracker must have set tripTracker first.
        tripTracker.restoreCounters(context);
    }

    public boolean isFakeReading(Location newLocation) {
        // Flags a feed whose speed repeats exactly: each fix with the same speed as the previous
        // one raises the count and a different speed resets it. From 0, the 11th repeat in a row
        // makes the count 11 and returns true. While it returns true previousLocation is not
        // updated, so later fixes keep being compared with that same fix.
        if (previousLocation != null) {
            if (newLocation.getSpeed() == previousLocation.getSpeed()) {
                AppUtility.logChunked("fake", "sameReadingsCount " + sameReadingsCount);

                sameReadingsCount++;

                if (sameReadingsCount > 10) {
                    return true;
                }
            } else {
                AppUtility.logChunked("fake", "sameReadingsCount " + sameReadingsCount);
                sameReadingsCount = 0;
            }

        }
        previousLocation = newLocation;

        return false;
    }

    public void processAccelerationEvent(SensorEvent event) {
        // Called from processSensorEvent for accelerometer and gyroscope events in trip-detection
        // or passive mode. It starts with the impact flag clear, so only recordImpact can set it
        // during a call.
        impactDetected = false;
        confidenceLevel = CrashDetectionUtility.unavailableText;

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float ax = rawAccelerationValues[0];
            float ay = rawAccelerationValues[1];
            float az = rawAccelerationValues[2];
            // Magnitude of the raw vector divided by CrashDetectionUtility.gravityAcceleration:
            // (0, 0, 9.81) with a divisor of 9.81 gives 1.0. The string round trip that follows
            // returns the same double.
            currentAccelMagnitude = Math.sqrt(ax * ax + ay * ay + az * az) / CrashDetectionUtility.gravityAcceleration;
            String temp = "" + currentAccelMagnitude;
            currentAccelMagnitude = Double.parseDouble(temp);
            // A reading at or above the retryCount threshold becomes the new peak when it beats
            // the current peak or when more than minReadings has passed since the last trigger,
            // which starts a new window.
            if (currentAccelMagnitude >= CrashDetectionUtility.retryCount && (currentAccelMagnitude > peakAccelerationG || (accelTimestamp - lastAccelTriggerTime) > CrashDetectionUtility.minReadings)) {
                lastAccelTriggerTime = accelTimestamp;
                peakAccelerationG = currentAccelMagnitude;
                accelerometerValuesString[0] = String.valueOf(rawAccelerationValues[0]);
                accelerometerValuesString[1] = String.valueOf(rawAccelerationValues[1]);
                accelerometerValuesString[2] = String.valueOf(rawAccelerationValues[2]);
                recordImpact();
            }
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {

            // The critical test works on the string values while the magnitude uses the parsed
            // doubles; both come from the same event.
            boolean isCriticalEvent = CrashDetectionUtility.exceedsThreshold(gyroscopeValuesString);
            omegaMagnitude = CrashDetectionUtility.magnitude(gyroscopeValues);
            String temp = "" + omegaMagnitude;
            omegaMagnitude = Double.parseDouble(temp);

            // The rotation peak follows the same window rule as the acceleration peak, with the
            // gyroscope trigger time.
            if (isCriticalEvent && (omegaMagnitude > peakOmegaMagnitude || (gyroTimestamp - lastGyroTriggerTime) > CrashDetectionUtility.minReadings)) {
                lastGyroTriggerTime = gyroTimestamp;
                peakOmegaMagnitude = omegaMagnitude;
                gyroscopeLatest[0] = gyroscopeValuesString[0];
                gyroscopeLatest[1] = gyroscopeValuesString[1];
                gyroscopeLatest[2] = gyroscopeValuesString[2];
                recordImpact();
            }
        }
    }

    /**
     * Stores the event's values in the string fields, keeps extra copies and runs impact checks in
     * trip-detection or passive mode, then recomputes earth-frame acceleration and angles after
     * every event of any type.
     */
    public void processSensorEvent(SensorEvent event, long timeStamp) {
        // Update the values of sensors if enabled
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Timestamps use the wall clock at processing time, not the event's own timestamp.
            magnetometerTimeStamp = AppUtility.formatTimeMillis(System.currentTimeMillis());
            // The values are cloned because the framework may reuse the event and its array after
            // the callback returns.
            magneticValues = event.values.clone();

            magneticField[0] = "" + event.values[0];
            magneticField[1] = "" + event.values[1];
            magneticField[2] = "" + event.values[2];
            if (AppSettings.tripDetectionEnabled == 1 || AppSettings.passiveModeEnabled == 1) {
                magneticFieldTimestamp = CrashDetectionUtility.formatTimeWithMillis(System.currentTimeMillis());
                magneticFieldLatest[0] = magneticField[0];
                magneticFieldLatest[1] = magneticField[1];
                magneticFieldLatest[2] = magneticField[2];
            }
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelerationTimeStamp = AppUtility.formatTimeMillis(System.currentTimeMillis());
            rawAccelerationValues = event.values.clone();

            // Low-pass filter isolates gravity, the remainder is linear acceleration
            final float alpha = 0.8f;
            // With alpha 0.8 each update keeps 80% of the gravity estimate and takes 20% of the
            // new sample. From a zero estimate a steady x of 9.8 gives estimates of 1.96 then
            // 3.528, so linear acceleration is 7.84 then 6.272 and falls toward 0 as the estimate
            // settles.
            float x = event.values[0];
            double xWG = x;
            float y = event.values[1];
            double yWG = y;
            float z = event.values[2];
            double zWG = z;
            lowPassGravity[0] = alpha * lowPassGravity[0] + (1 - alpha) * x;
            lowPassGravity[1] = alpha * lowPassGravity[1] + (1 - alpha) * y;
            lowPassGravity[2] = alpha * lowPassGravity[2] + (1 - alpha) * z;
            double xWOG = xWG - lowPassGravity[0];
            double yWOG = yWG - lowPassGravity[1];
            double zWOG = zWG - lowPassGravity[2];

            accelerationWOGravity[0] = "" + xWOG;
            accelerationWOGravity[1] = "" + yWOG;
            accelerationWOGravity[2] = "" + zWOG;
            accelerationWGravity[0] = "" + xWG;
            accelerationWGravity[1] = "" + yWG;
            accelerationWGravity[2] = "" + zWG;

            // The g-force figure is the length of the gravity-free vector divided by
            // AppConstants.gravityConstant.
            double currentGForceWG = Math.sqrt(xWOG * xWOG + yWOG * yWOG + zWOG * zWOG) / AppConstants.gravityConstant;
            latestGForce = "" + currentGForceWG;
            if (AppSettings.tripDetectionEnabled == 1 || AppSettings.passiveModeEnabled == 1) {
                accelerationTimestampLatest = CrashDetectionUtility.formatTimeWithMillis(System.currentTimeMillis());
                accelerationWOGravityLatest[0] = accelerationWOGravity[0];
                accelerationWOGravityLatest[1] = accelerationWOGravity[1];
                accelerationWOGravityLatest[2] = accelerationWOGravity[2];
                accelerationWithGravityRaw[0] = accelerationWGravity[0];
                accelerationWithGravityRaw[1] = accelerationWGravity[1];
                accelerationWithGravityRaw[2] = accelerationWGravity[2];
                // An impact check runs only when at least CrashDetectionUtility.maxFileSizeMb
                // milliseconds have passed since the last check for this sensor; the emit time
                // starts at 0, so the first event passes.
                if (timeStamp - lastAccelEmitTime >= CrashDetectionUtility.maxFileSizeMb) {
                    accelTimestamp = timeStamp;
                    processAccelerationEvent(event);
                    lastAccelEmitTime = timeStamp;
                }
            }
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {

            gyroscopeTimeStamp = AppUtility.formatTimeMillis(System.currentTimeMillis());
            gyroScope[0] = "" + event.values[0];
            gyroScope[1] = "" + event.values[1];
            gyroScope[2] = "" + event.values[2];
            if (AppSettings.tripDetectionEnabled == 1 || AppSettings.passiveModeEnabled == 1) {
                gyroscopeTimestampLatest = CrashDetectionUtility.formatTimeWithMillis(System.currentTimeMillis());
                // The gyroscope strings are parsed back to doubles for the magnitude, keeping the
                // numbers and strings in step.
                gyroscopeValues[0] = Double.parseDouble(gyroScope[0]);
                gyroscopeValues[1] = Double.parseDouble(gyroScope[1]);
                gyroscopeValues[2] = Double.parseDouble(gyroScope[2]);
                gyroscopeValuesString[0] = gyroScope[0];
                gyroscopeValuesString[1] = gyroScope[1];
                gyroscopeValuesString[2] = gyroScope[2];
                omegaMagnitude = CrashDetectionUtility.magnitude(gyroscopeValues);
                String temp = "" + omegaMagnitude;
                omegaMagnitude = Double.parseDouble(temp);
                // Gyroscope impact checks are spaced the same way with their own emit time.
                if (timeStamp - lastGyroEmitTime >= CrashDetectionUtility.maxFileSizeMb) {
                    gyroTimestamp = timeStamp;
                    processAccelerationEvent(event);
                    lastGyroEmitTime = timeStamp;
                }
            }

        } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            pressureTimestamp = AppUtility.formatTimeMillis(System.currentTimeMillis());
            // The barometer reports one value, its pressure reading in hectopascals.
            pressureValue = "" + event.values[0];
        } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
            gravityTimeStamp = AppUtility.formatTimeMillis(System.currentTimeMillis());
            // The gravity vector is kept as the input for the rotation matrices below.
            rotationVectorValues = event.values;
            gravity[0] = String.valueOf(Double.parseDouble("" + rotationVectorValues[0]));
            gravity[1] = String.valueOf(Double.parseDouble("" + rotationVectorValues[1]));
            gravity[2] = String.valueOf(Double.parseDouble("" + rotationVectorValues[2]));
            if (AppSettings.tripDetectionEnabled == 1 || AppSettings.passiveModeEnabled == 1) {
                gravityTimestampLatest = CrashDetectionUtility.formatTimeWithMillis(System.currentTimeMillis());
                gravityLatest[0] = gravity[0];
                gravityLatest[1] = gravity[1];
                gravityLatest[2] = gravity[2];
            }
        }

        // Earth-frame acceleration and angles need accelerometer, magnetometer and gravity all
        // enabled; otherwise they carry the disabled marker. When all are enabled but one has no
        // usable timestamp yet, they carry the no-data marker.
        if (AppSettings.accelerometerEnabled != 0.0 && AppSettings.magnetometerEnabled != 0.0 && AppSettings.gravityEnabled != 0.0) {
            if (!hasValidOrientationData()) {
                accelerationWGravityENU[0] = AppConstants.noDataValue;
                accelerationWGravityENU[1] = AppConstants.noDataValue;
                accelerationWGravityENU[2] = AppConstants.noDataValue;
                azimuth = AppConstants.noDataValue;
                pitch = AppConstants.noDataValue;
                roll = AppConstants.noDataValue;
            } else {
                // The raw acceleration is padded to a 4-vector with w 0; a 4x4 rotation built from
                // gravity and the magnetic field is inverted with android.opengl.Matrix and
                // multiplied by it to give the east, north and vertical values.
                float[] deviceAcceleration = new float[]{rawAccelerationValues[0], rawAccelerationValues[1], rawAccelerationValues[2], 0};
                float[] rotationMatrix = new float[16];
                float[] inclinationMatrix = new float[16];
                float[] enuAcceleration = new float[16];
                SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix,
                        rotationVectorValues, magneticValues);
                float[] invertedRotationMatrix = new float[16];
                Matrix.invertM(invertedRotationMatrix, 0, rotationMatrix, 0);
                Matrix.multiplyMV(enuAcceleration, 0, invertedRotationMatrix, 0, deviceAcceleration, 0);
                accelerationWGravityENU[0] = "" + enuAcceleration[0]; // East-West
                accelerationWGravityENU[1] = "" + enuAcceleration[1]; // North-South
                accelerationWGravityENU[2] = "" + enuAcceleration[2]; // Vertical
                float[] R = new float[9];
                // A second, 3x3 rotation built from the raw accelerometer and magnetic field gives
                // azimuth, pitch and roll in radians through getOrientation; if getRotationMatrix
                // fails the angles stay 0 and the fallback below runs.
                boolean success = SensorManager.getRotationMatrix(R, null, rawAccelerationValues, magneticValues);

                float[] orientation = new float[3];
                if (success) {
                    SensorManager.getOrientation(R, orientation);
                }

                double azimuths;
                double pitchs;
                double rolls;

                if (orientation[0] == 0.0f && orientation[1] == 0.0f && orientation[2] == 0.0f) {
                    // No orientation from the rotation matrix: derive tilt from the accelerometer alone
                    float ax = rawAccelerationValues[0];
                    float ay = rawAccelerationValues[1];
                    float az = rawAccelerationValues[2];

                    // The fallback reports tiltAngles[1], from the y axis, as pitch and
                    // tiltAngles[2], from the x axis, as roll, with azimuth 0. A flat device at
                    // (0, 0, 9.81) gives 0 for both; (9.81, 0, 0) gives minus atan of infinity for
                    // the x angle, so roll reads -90 degrees.
                    double axNorm = ax / 9.81f;
                    double ayNorm = ay / 9.81f;
                    double azNorm = az / 9.81f;

                    float rollRadians = (float) -Math.atan(ayNorm / Math.sqrt(axNorm * axNorm + azNorm * azNorm));
                    float pitchRadians = (float) -Math.atan(axNorm / Math.sqrt(ayNorm * ayNorm + azNorm * azNorm));

                    tiltAngles[0] = 0.0f;
                    tiltAngles[1] = rollRadians;
                    tiltAngles[2] = pitchRadians;

                    if (this.orientation.equals(AppConstants.landscapeLabel)) {
                        computeRotationMatrix(tiltAngles);
                    }

                    azimuths = Math.toDegrees(tiltAngles[0]);
                    pitchs = Math.toDegrees(tiltAngles[1]);
                    rolls = Math.toDegrees(tiltAngles[2]);
                } else {

                    // Angles from getOrientation are converted from radians to degrees before
                    // being stored as strings.
                    azimuths = Math.toDegrees(orientation[0]);
                    pitchs = Math.toDegrees(orientation[1]);
                    rolls = Math.toDegrees(orientation[2]);
                }

                azimuth = String.valueOf(azimuths);
                pitch = String.valueOf(pitchs);
                roll = String.valueOf(rolls);
            }
        } else {
            accelerationWGravityENU[0] = AppConstants.disabledValue;
            accelerationWGravityENU[1] = AppConstants.disabledValue;
            accelerationWGravityENU[2] = AppConstants.disabledValue;
            azimuth = AppConstants.disabledValue;
            pitch = AppConstants.disabledValue;
            roll = AppConstants.disabledValue;
        }
    }

    public float[] multiplyMatrices3x3(float[] matrixA, float[] matrixB) {
        // Row-major 3x3 product: result[3r + c] is the dot product of row r of matrixA with column
        // c of matrixB, so multiplying by the identity returns the other matrix unchanged.
        float[] result = new float[9];
        result[0] = matrixA[0] * matrixB[0] + matrixA[1] * matrixB[3] + matrixA[2] * matrixB[6];
        result[1] = matrixA[0] * matrixB[1] + matrixA[1] * matrixB[4] + matrixA[2] * matrixB[7];
        result[2] = matrixA[0] * matrixB[2] + matrixA[1] * matrixB[5] + matrixA[2] * matrixB[8];

        result[3] = matrixA[3] * matrixB[0] + matrixA[4] * matrixB[3] + matrixA[5] * matrixB[6];
        result[4] = matrixA[3] * matrixB[1] + matrixA[4] * matrixB[4] + matrixA[5] * matrixB[7];
        result[5] = matrixA[3] * matrixB[2] + matrixA[4] * matrixB[5] + matrixA[5] * matrixB[8];

        result[6] = matrixA[6] * matrixB[0] + matrixA[7] * matrixB[3] + matrixA[8] * matrixB[6];
        result[7] = matrixA[6] * matrixB[1] + matrixA[7] * matrixB[4] + matrixA[8] * matrixB[7];
        result[8] = matrixA[6] * matrixB[2] + matrixA[7] * matrixB[5] + matrixA[8] * matrixB[8];
        return result;
    }

    public void releaseHandlers() {
        // Drops three shared helpers from AppState so the next init calls create fresh ones; none
        // of them is stopped here.
        if (AppState.notInMotionDetector != null) {
            AppState.notInMotionDetector = null;
        }

        if (AppState.rawDataZipper != null) {
            AppState.rawDataZipper = null;
        }

        if (AppState.travelDataSaver != null) {
            AppState.travelDataSaver = null;
        }
    }

    public void onLocationChanged(Location newLocation) {
        // Entry point for every fused location result. It throttles, stamps the fix with the wall
        // clock, notes the first positive speed of a trip and screens the speed before handing the
        // fix to handleLocationUpdate.
        try {
            if (newLocation != null) {
                long currentTime = System.currentTimeMillis();

                // Throttling: enforce minimum interval between processed updates
                if (lastLocationTime != 0) {
                    // A stored time in the future, as after a clock change, is pulled back to now
                    // so the throttle cannot block updates, and that fix is accepted. With a 1000
                    // ms interval, callbacks less than 800 ms apart are dropped.
                    if (lastLocationTime > currentTime) {
                        lastLocationTime = currentTime;
                    } else if (currentTime - lastLocationTime < (AppState.locationIntervalMs - 200)) {
                        // Ignore callbacks that are closer than (interval - 200ms)
                        return;
                    }
                }

                lastLocationTime = currentTime;
                // Both AppState fields take the fix before screening, so other readers see it even
                // when it is not forwarded.
                AppState.lastLocation = newLocation;
                AppState.latestLocation = newLocation;
                // The fix's own time is replaced with the device clock at processing time.
                newLocation.setTime(System.currentTimeMillis());

                boolean isFake = isFakeReading(newLocation);
                // Once any fix of a trip reports positive speed, distance-based speed is no longer
                // derived for that trip.
                if (TripSegmentReport.tripId != null && !TripSegmentReport.tripId.equalsIgnoreCase("") && AppState.lastLocation.getSpeed() > 0)
                    TripSegmentReport.hasNormalEventCounts = true;

                boolean forwardFurther = false;

                // A fix flagged as repeated speed with non-zero speed is still forwarded; its
                // speed is set to 0 only when ApiConfig.fakeSpeedFilterEnabled is false.
                if (isFake && AppState.lastLocation.getSpeed() != 0) {
                    AppUtility.logChunked("XDRIVE_LOGS", "fake readings detected and speed returned from gps= " + AppState.lastLocation.getSpeed() + " mps");

                    AppState.fakeReadingDetected = true;
                    if (!ApiConfig.fakeSpeedFilterEnabled) {
                        newLocation.setSpeed(0);
                    }
                    forwardFurther = true;
                } else if (speedFromDistanceEnabled && AppState.locationPriority == SpeedThresholds.priorityHighAccuracy && AppUtility.isLocationModeOff(context) && AppState.lastLocation.getSpeed() == 0 && AppState.previousLocation != null && !TripSegmentReport.hasNormalEventCounts) {
                    // speed is not given by gps hence we will try to calculate speed from distance and interval
                    float distance = AppState.previousLocation.distanceTo(AppState.lastLocation);
                    // Speed is derived only under high accuracy, with AppUtility.isLocationModeOff
                    // true, a reported speed of 0, a previous high-accuracy fix and no positive
                    // speed seen yet in the trip. A gap between 700 and 1000 ms counts as one
                    // second, so 12 m over 850 ms gives 12 m/s; 12 m over 1500 ms gives 8 m/s, and
                    // a gap of 700 ms or less is not forwarded.
                    long timeDiff = System.currentTimeMillis() - AppState.previousLocationTime;
                    if (timeDiff > 700 && timeDiff < 1000) {
                        timeDiff = 1000; // normalize to 1 second
                    }
                    if (timeDiff >= 1000) {
                        AppState.lastLocation.setSpeed(distance / (timeDiff / 1000f));
                        AppUtility.logDebug(false, context, "speed calculated from distance= " + AppState.lastLocation.getSpeed() + " mps  , Location : " + AppState.lastLocation.getLatitude() + "," + AppState.lastLocation.getLongitude());
                        forwardFurther = true;
                    }
                } else {
                    forwardFurther = true;
                }

                if (forwardFurther) {
                    handleLocationUpdate(newLocation);
                }

            } else {
                AppUtility.logDebug(true, context, "Received null location object in onLocationChanged ");
                AppUtility.logAppStandbyBucket(context, "onLocationChanged STANDBY_BUCKET:");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logDebug(true, context, "Exception onLocationChanged: " + e.getMessage());
        }
    }

    public void handleLocationUpdate(Location location) {
        // Per-fix trip logic for each fix that passes onLocationChanged. After logout and session
        // checks it broadcasts the fix and refreshes the location fields, then either records a
        // trip row in driving mode or handles slowing, stopping and over-speed auto-stop, and
        // finally feeds the map screen. The last step keeps AppState.previousLocation only under
        // high accuracy, which the distance-based speed in onLocationChanged needs.
        PreferenceStore sharedPreferences = new PreferenceStore(context);

        setAppLocale(context);
        if (AppState.isLoggingOut) {
            // Stop further processing of location updates during logout
            return;
        }
        // A saved logout flag stops processing even when the in-memory logout state is clear.
        if (sharedPreferences.getBoolean("logout", false)) {
            return;
        }
        String session = sharedPreferences.getString(AppState.sessionTokenKey, "");

        // When AppState has no session token but preferences hold one, logout, user and server
        // data are reloaded and geofence boundaries synced before the fix is processed.
        if ((AppState.sessionToken == null || AppState.sessionToken.isEmpty()) && !session.equalsIgnoreCase("")) {
            AppUtility.logDebug(true, context, "inside onLocationChangedTask session is null");

            AppUtility.loadLogoutFlag(context);

            AppUtility.loadUserData(context);
            AppUtility.loadServerData(context);

            if (AppState.geofenceManager == null) {
                AppState.geofenceManager = new GeofenceManager(context);
            }
            AppState.geofenceManager.syncBoundaries();
        }
        AppUtility.logChunked("XDRIVE_LOGS", "onLocationChangedTasks onLocationChanged with accuracy " + AppState.locationPriority + ":   " + location.getLatitude() + " " + location.getLongitude() + " " + location.getSpeed());
        AppUtility.logChunked("onLocationChangedTasks", "onLocationChangedTasks onLocationChanged with accuracy " + AppState.locationPriority + ":   " + location.getLatitude() + " " + location.getLongitude() + " " + location.getSpeed());

        // The broadcast is limited to this app's package; AppState.lastLocation is then set to the
        // fix as passed in, including any speed change made by onLocationChanged.
        sharedPreferences.putLong(AppConstants.lastLocationTimeKey, System.currentTimeMillis());
        Bundle locationBundle = new Bundle();
        locationBundle.putParcelable("location", location);
        Intent locationIntent = new Intent(BroadcastActions.locationUpdateAction);
        locationIntent.putExtras(locationBundle);
        locationIntent.setPackage(context.getPackageName());
        context.sendBroadcast(locationIntent);
        AppState.lastLocation = location;

        try {

            AppState.geofenceManager.startBreachLoader();

            // updateLocationFields must run before any buildTempInfo call below, because rows read
            // the fields it sets.
            updateLocationFields();
            if (AppState.motionDetector == null) {
                AppState.motionDetector = new MotionDetector();
            }

            AppState.motionDetector.updateLocation(context, AppState.lastLocation);

            // GPS acceleration is computed only while AppUtility.isTripActiveAtSpeed holds for
            // this fix.
            if (AppUtility.isTripActiveAtSpeed(location)) {
                updateGpsAcceleration();
            }

            if (TripSegmentReport.tripId != null && !TripSegmentReport.tripId.equalsIgnoreCase("")) {
                AppUtility.showPhoneUsageAlert(context);

                stationaryDistance = 0;

                String currentTimeZoneOffset = AppUtility.getTimezoneOffset();
                // A change in timezone offset since the trip started marks the trip for analysis
                // with the reason timezone.
                if (!TripSegmentReport.startTimeZone.equalsIgnoreCase(currentTimeZoneOffset)) {

                    TripSegmentReport.analysisRequiredReason = "timezone";
                }
            } else {
                // No trip yet: speed in mph, m/s times 2.24, must be at least
                // SpeedThresholds.minTripSpeedMph and below AppState.maxSpeedAllowed; 8 m/s is
                // tested as 17.92 mph.
                if (AppState.lastLocation.getSpeed() * 2.24f >= SpeedThresholds.minTripSpeedMph && AppState.lastLocation.getSpeed() * 2.24f < AppState.maxSpeedAllowed) {
                    // Speed is within the trip range: keep the reading as a candidate until a trip is confirmed
                    FileTempInfo fileTempInfo = buildTempInfo();

                    // The first candidate of a run sets up the trip start in TripSegmentReport.
                    if (candidateTempInfos.size() == 0) {
                        TripSegmentReport.initTripStart(context);
                    }
                    candidateTempInfos.add(fileTempInfo);

                    stationaryDistance = 0;

                    boolean isCurrentLocationAccuracyFast = AppState.locationPriority == SpeedThresholds.priorityHighAccuracy;

                    // Balanced-power fixes at trip speed that are not yet in driving mode may
                    // switch to high accuracy when AppUtility.shouldChangeGpsToFast agrees;
                    // changeGpsPriority then re-requests updates.
                    if (!isCurrentLocationAccuracyFast && (!AppUtility.isInDrivingMode(AppState.lastLocation))) {

                        //start trip detection
                        boolean shouldStartTripDetection = AppUtility.shouldChangeGpsToFast(context);
                        if (shouldStartTripDetection) {

                            //set location priority to PRIORITY_HIGH_ACCURACY ,so that next location from gps is triggered from onLocationChanges
                            AppUtility.logDebug(true, context, "changeGPSPriority to fast from projectHandler OnLocationChanged");
                            changeGpsPriority(SpeedThresholds.priorityHighAccuracy);
                        }
                    }
                } else {
                    // Leaving the range drops all candidates, so a trip start needs a new run of
                    // in-range fixes.
                    candidateTempInfos.clear();

                    // Distance covered while the reported speed stays zero
                    if (AppState.locationPriority == SpeedThresholds.priorityHighAccuracy && AppState.lastLocation.getSpeed() == 0) {

                        // Stationary distance grows only between high-accuracy fixes reporting
                        // speed 0; any other fix resets it.
                        if (AppState.previousLocation != null) {
                            float distance = AppState.previousLocation.distanceTo(AppState.lastLocation);
                            stationaryDistance = stationaryDistance + distance;
                        } else {
                            stationaryDistance = 0;
                        }

                    } else {
                        stationaryDistance = 0;
                    }
                }
            }

            // A true isInDrivingMode result is the branch that starts or continues trip recording;
            // false is the branch that stops it.
            if (AppUtility.isInDrivingMode(location)) {
                // While a trip runs, every driving fix moves the trip end time, date, zone and
                // coordinates forward.
                if (TripSegmentReport.tripId != null && !TripSegmentReport.tripId.equalsIgnoreCase("")) {
                    TripSegmentReport.endTime = AppUtility.formatNowInDefaultZone("HH:mm:ss", "DefaultTime");
                    TripSegmentReport.tripEndTimeMillis = System.currentTimeMillis();
                    TripSegmentReport.endDate = AppUtility.getCurrentFormattedTime("yyyy-MM-dd", "DefaultTime");
                    TripSegmentReport.endTimeZone = AppUtility.getTimezoneOffset();
                    TripSegmentReport.endLat = AppState.lastLocation.getLatitude();
                    TripSegmentReport.endLong = AppState.lastLocation.getLongitude();
                } else {
                    AppUtility.logAppStandbyBucket(context, "Trip Start STANDBY_BUCKET:");
                    // Driving with no trip yet: sensors and geocoding start, then each waiting
                    // candidate is recorded and written in arrival order before the list is
                    // cleared; writeTempInfoToFile skips rows while the trip id is empty.
                    startSensors(true);
                    startGeocoding(context);
                    for (int i = 0; i < candidateTempInfos.size(); i++) {
                        AppState.travelDataSaver.recordTravelSample(context);
                        AppUtility.logDebug(true, context, "driving mode confirmation location " + i + " = " + candidateTempInfos.get(i).curLat + "," + candidateTempInfos.get(i).curLong + " speed = " + candidateTempInfos.get(i).locationSpeed);
                        writeTempInfoToFile(candidateTempInfos.get(i), false);
                    }
                    candidateTempInfos.clear();
                }

                // The start work below runs only when the stored trip flag was false, so usage
                // tracking, the sensor services, the raw data writer and the saver start once per
                // trip segment.
                tripInProgress = sharedPreferences.getBoolean(AppConstants.tripActiveKey, false);
                maxSpeedExceededCount = 0;
                AppState.travelDataSaver.recordTravelSample(context);
                if (!tripInProgress) {
                    AppUsageTracker.startTracking(context);
                    context.startService(new Intent(context, SensorService.class));
                    context.startService(new Intent(context, ProximitySensorService.class));
                    startRawDataWriter();
                    AppState.travelDataSaver.startSaving();
                }
                // Each driving fix stops the end-of-trip timer and not-in-motion detection that a
                // slowdown may have started.
                AppState.rawDataZipper.stopZippingTimer();
                AppState.notInMotionDetector.stopDetection();
                tripInProgress = true;
                sharedPreferences.putBoolean(AppConstants.tripActiveKey, true);
                AppState.tripActive = true;
                // Turn tracking needs a trip id and at least one positive speed in the trip.
                if (!TripSegmentReport.tripId.equalsIgnoreCase("") && TripSegmentReport.hasNormalEventCounts) {
                    tripTracker.trackTurnLocation();
                }

                FileTempInfo fileTempInfo = buildTempInfo();
                if (AppUtility.isInDrivingMode(location)) {
                    // Rows buffered during a slow spell are written before the current row,
                    // keeping the file in time order.
                    if (bufferedTempInfos.size() > 0) {
                        AppUtility.logDebug(false, context, "speed less then 6 coordinate added");
                    }
                    for (int i = 0; i < bufferedTempInfos.size(); i++) {
                        writeTempInfoToFile(bufferedTempInfos.get(i), false);
                    }
                    bufferedTempInfos.clear();
                    writeTempInfoToFile(fileTempInfo, false);
                }
            } else {
                if (TripSegmentReport.tripId != null && !TripSegmentReport.tripId.equalsIgnoreCase("")) {
                    // Speed is cut to whole mph, so 5.9 m/s becomes 13 (13.216 truncated).
                    int speed;
                    if (AppState.lastLocation != null) {
                        speed = (int) (AppState.lastLocation.getSpeed() * 2.24f);
                    } else {
                        speed = 0;
                    }
                    // Leaving the trip range sends speedRangeAction once, since speedInRange is
                    // then false.
                    if (speedInRange && (speed < SpeedThresholds.minTripSpeedMph || speed >= AppState.maxSpeedAllowed)) {
                        speedInRange = false;
                        sendBroadcastAction(BroadcastActions.speedRangeAction);
                    }

                    // While AppUtility.isTripActiveAtSpeed holds the row waits in the buffer;
                    // otherwise any buffered rows are dropped.
                    if (AppUtility.isTripActiveAtSpeed(location)) {
                        FileTempInfo fileTempInfo = buildTempInfo();

                        bufferedTempInfos.add(fileTempInfo);
                    } else if (bufferedTempInfos.size() > 0) {
                        //if there is any previously added data then clear bufferedTempInfos
                        bufferedTempInfos.clear();
                    }

                    // Runs once per stop, because tripInProgress is set false at the end of this
                    // branch and only a driving-mode fix sets it true again.
                    if (tripInProgress) {

                        AppState.travelDataSaver.recordTravelSample(context);

                        AppUtility.logChunked("Usage", "Service stop called");
                        AppState.serviceStopped = true;

                        AppUsageTracker.pauseWhenSlow(context);

                        // Below trip speed the trip end timer and not-in-motion detection start,
                        // and the end address is cleared so startGeocoding looks it up for the
                        // current end point.
                        if (speed < SpeedThresholds.minTripSpeedMph) {

                            //start end timer of the trip
                            AppState.rawDataZipper.startZippingTimer();
                            AppState.notInMotionDetector.startDetection();
                            TripSegmentReport.endCity = "";
                            TripSegmentReport.endState = "";
                            TripSegmentReport.endCountry = "";

                            //geocode location city and state
                            startGeocoding(context);
                        }
                        // The writer is stopped before one final buffer write, then tracking stops
                        // and the GPS acceleration baseline and the throttle are cleared, so the
                        // next fix is always accepted.
                        stopRawDataWriter();

                        writeRawDataBuffer();

                        //stop the tracking
                        stopTracking();

                        lastGpsAccUpdateTime = 0;
                        lastGpsSpeed = 0;
                        gpsAcceleration = 0;
                        lastLocationTime = 0;
                    }

                    //Auto stop code is added below
                    if (speed >= AppState.maxSpeedAllowed) {
                        // Auto-stop: fixes at or above the maximum speed count up unless the
                        // device is stationary, which resets the count.
                        AppUtility.logDebug(true, context, "Speed is greater than Maxspeed. Speed = " + speed + " MPH. Max GPS Speed = " + AppState.maxSpeedAllowed + " mph");

                        if (AppState.currentActivityState == AppState.stationaryActivityState) {
                            maxSpeedExceededCount = 0;
                        } else {

                            maxSpeedExceededCount++;
                            AppUtility.logDebug(false, context, "maxSpeedExceededCount : " + maxSpeedExceededCount);
                            // Check if exceeded limit
                            if (maxSpeedExceededCount >= MotionDetector.minUpdates) {

                                // Check internet connectivity
                                boolean isInternetAvailable = AppUtility.isInternetAvailable(context);

                                // Once MotionDetector.minUpdates over-speed fixes are reached
                                // online, a speed-limit request and a 32-second timer race. The
                                // callback cancels the timer and ends the trip if the count still
                                // holds; a timer that finishes first ends the trip only while the
                                // request is still marked running. Offline the trip ends at once.
                                if (isInternetAvailable) {

                                    // Define timer for speed limit callback
                                    CountDownTimer speedLimitTimer = new CountDownTimer(32000, 1000) {
                                        @Override
                                        public void onFinish() {
                                            // A stationary device at timer end clears the count
                                            // instead of ending the trip; the running flag is
                                            // cleared either way.
                                            if (AppState.currentActivityState == AppState.stationaryActivityState) {
                                                maxSpeedExceededCount = 0;
                                            } else {
                                                if (maxSpeedExceededCount >= MotionDetector.minUpdates && maxSpeedTimerRunning) {
                                                    AppUtility.logDebug(false, context, "maxSpeedExceeded count = " + maxSpeedExceededCount + " and speedlimit api did not respond hence ending trip due to maxSpeedExceeded");

                                                    // End the trip
                                                    sharedPreferences.putBoolean(AppConstants.maxSpeedEndKey, true);
                                                    // maxSpeedEndKey is set before finishTrip so the
                                                    // stored flag is in place when the trip ends.
                                                    AppState.rawDataZipper.finishTrip();
                                                    maxSpeedExceededCount = 0;
                                                }

                                            }
                                            maxSpeedTimerRunning = false;
                                        }

                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // No action needed
                                        }
                                    };
                                    SpeedEventMonitor.SpeedLimitCallback listener = new SpeedEventMonitor.SpeedLimitCallback() {
                                        @Override
                                        public void onComplete() {
                                            // A reply clears the running flag and cancels the
                                            // timer first, so the timer cannot end the trip a
                                            // second time.
                                            maxSpeedTimerRunning = false;
                                            // Cancel timer when callback is received
                                            speedLimitTimer.cancel();
                                            if (AppState.currentActivityState == AppState.stationaryActivityState) {
                                                maxSpeedExceededCount = 0;
                                            } else {
                                                if (maxSpeedExceededCount >= MotionDetector.minUpdates) {
                                                    AppUtility.logDebug(false, context, "maxSpeedExceeded count = " + maxSpeedExceededCount + " and speedlimit api did not give isTrain=1 hence ending trip due to maxSpeedExceeded");

                                                    // End the trip
                                                    sharedPreferences.putBoolean(AppConstants.maxSpeedEndKey, true);
                                                    AppState.rawDataZipper.finishTrip();
                                                    maxSpeedExceededCount = 0;
                                                }
                                            }
                                        }
                                    };

                                    // Check if speed limit request is already made
                                    if (!maxSpeedTimerRunning) {
                                        // Request speed limit from API
                                        AppState.speedEventMonitor.requestSpeedLimit(listener);
                                        // A request already running is not repeated; later
                                        // over-speed fixes only raise the count.
                                        maxSpeedTimerRunning = true;
                                        speedLimitTimer.start();
                                    }
                                } else {
                                    // Internet is not available
                                    maxSpeedTimerRunning = false;
                                    AppUtility.logDebug(false, context, "maxSpeedExceeded count = " + maxSpeedExceededCount + " and speedlimit api is offline hence ending trip due to maxSpeedExceeded");

                                    // End the trip
                                    sharedPreferences.putBoolean(AppConstants.maxSpeedEndKey, true);
                                    AppState.rawDataZipper.finishTrip();
                                    maxSpeedExceededCount = 0;
                                }
                            }
                        }
                    } else {
                        // A fix back below trip speed after over-speed fixes, with no trip in
                        // progress, starts the trip end timer, not-in-motion detection and
                        // geocoding; any speed under the maximum then resets the count.
                        if (maxSpeedExceededCount > 0 && speed < SpeedThresholds.minTripSpeedMph && !tripInProgress) {
                            AppUtility.logDebug(true, context, "handle spike condition and started trip end timer ");
                            AppState.rawDataZipper.startZippingTimer();
                            AppState.notInMotionDetector.startDetection();
                            startGeocoding(context);
                        }
                        maxSpeedExceededCount = 0;
                    }
                    // Every non-driving fix with a trip clears the active flag in memory, in
                    // preferences and in AppState.
                    tripInProgress = false;
                    sharedPreferences.putBoolean(AppConstants.tripActiveKey, false);
                    AppState.tripActive = false;
                    //End of Auto Stop code
                }
            }

            //Start of MAP call code is added below
            if (GoogleMapsActivity.isTrackingStarted) {
                // Updates local variable with the new location distance
                GoogleMapsActivity.setDistanceAndSpeed(location);
                // Calculates Total time and Distance driven by the user
                DrivingStats.updateTotalTime();

                // Plots path points
                LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                // Points are added to the in-memory path and stored through LocalPathStore only
                // while map tracking is on.
                GoogleMapsActivity.pathPoints.add(point);
                // Stores the path points in local variable to read them later.
                LocalPathStore.addPoint(point, context);
                // If Live location sharing is on, then send the new location
                if (GoogleMapsActivity.isSharingStarted && AppUtility.isInternetAvailable(context)) {
                    GoogleMapsActivity.sendMessage(location);
                }

            }
            // End of MAP Call code

        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logDebug(true, context, "Exception onLocationChangedTasks " + e);
            AppUtility.logChunked("error", "" + e);
        }

        // Only high-accuracy fixes are kept as the previous fix; balanced power clears it so
        // distance-based speed never spans a priority switch.
        if (AppState.locationPriority == SpeedThresholds.priorityHighAccuracy) {
            AppState.previousLocation = AppState.lastLocation;
            AppState.previousLocationTime = System.currentTimeMillis();
        } else {
            AppState.previousLocation = null;
        }
    }

    @SuppressLint("LongLogTag")
    public void removeRefreshGeofence() {
        // Removes the fence registered through the cached PendingIntent; on success
        // onRefreshGeofenceRemoved adds a new one around the latest fix. requestLocation2 uses
        // this while the device is still inside the fence.
        try {
            if (fusedLocationClient == null) {
                AppUtility.logDebug(true, context, "inside removeTripDetectionGeofence fusedLocationClient=null");
                initialize();
                requestLocation2();
            }

            if (geofencingClient == null) {
                geofencingClient = com.google.android.gms.location.LocationServices.getGeofencingClient(context);
            }
            geofencingClient.removeGeofences(getGeofencePendingIntent())
                    .addOnSuccessListener(unused -> onRefreshGeofenceRemoved(unused))
                    .addOnFailureListener(e -> onRefreshGeofenceRemoveFailed(e));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logChunked("removeTripDetectionGeofence", " = " + e.getMessage());
        }
    }

    public void initOrientationListener() {
        // Maps the device angle in degrees to a label: near 0 or 180 is portrait and near 90 or
        // 270 is landscape, with nearness judged by AppUtility.isWithinTolerance. An angle near
        // none of them keeps the previous label while deviceAngle still updates.
        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientationValue) {
                deviceAngle = String.valueOf(orientationValue);
                if (AppUtility.isWithinTolerance(orientationValue, 0)) {
                    orientation = AppConstants.portraitLabel;
                } else if (AppUtility.isWithinTolerance(orientationValue, 180)) {
                    orientation = AppConstants.portraitLabel;
                } else if (AppUtility.isWithinTolerance(orientationValue, 90)) {

                    orientation = AppConstants.landscapeLabel;
                } else if (AppUtility.isWithinTolerance(orientationValue, 270)) {
                    orientation = AppConstants.landscapeLabel;
                }
            }
        };

        // A device that cannot report orientation gets the unknown marker in both columns, and the
        // listener is never enabled.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientation = AppConstants.unknownOrientation;
            deviceAngle = AppConstants.unknownOrientation;
        }
    }

    @SuppressLint("LongLogTag")
    public void removeTripStartGeofence() {
        // Same removal as removeRefreshGeofence without re-adding; it runs when switching to high
        // accuracy, so no trip-start fence is left while updates are fast.
        try {
            if (fusedLocationClient == null) {
                AppUtility.logDebug(true, context, "inside removeTripDetectionGeofence fusedLocationClient=null");
                initialize();
                requestLocation2();
            }

            if (geofencingClient == null) {
                geofencingClient = com.google.android.gms.location.LocationServices.getGeofencingClient(context);
            }
            geofencingClient.removeGeofences(getGeofencePendingIntent())
                    .addOnSuccessListener(unused -> onTripGeofenceRemoved(unused))
                    .addOnFailureListener(e -> onTripGeofenceRemoveFailed(e));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logChunked("removeTripDetectionGeofence", " = " + e.getMessage());
        }
    }

    @SuppressLint({"MissingPermission"})
    public void requestLocation2() {
        // Reads the last known fix and chooses the location priority from it and from trip state.
        // It returns early during logout, after a saved logout flag, or when no session token can
        // be loaded, and does nothing without location permission; the fused client and location
        // request must already exist.
        if (AppState.isLoggingOut)
            return;
        if (sharedPrefs.getBoolean("logout", false)) return;
        // The logout data is reloaded, and when the session token is still empty it is reloaded
        // once more before giving up.
        AppUtility.loadLogoutFlag(context);
        if (AppState.sessionToken == null || AppState.sessionToken.isEmpty()) {
            AppUtility.loadLogoutFlag(context);
            if (AppState.sessionToken == null || AppState.sessionToken.isEmpty())
                return;
        }

        if (LocationPermissionHelper.hasLocationPermission(context)) {

            if (AppState.motionDetector == null) {
                AppState.motionDetector = new MotionDetector();
            }
            AppUtility.logDebug(false, context, "request last known location inside initGps");
            // Everything below runs later in the success callback, not during this call.
            fusedLocationClient.getLastLocation().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                @SuppressLint("MissingPermission")
                @Override
                public void onSuccess(Location location) {
                    try {
                        if (location == null) {
                            AppUtility.logDebug(false, context, "last known location not available");

                        } else {
                            AppUtility.logDebug(false, context, "last known location available:" + location.getLatitude() + "," + location.getLongitude());
                            AppState.lastLocation = location;

                            Bundle locationBundle = new Bundle();
                            locationBundle.putParcelable("location", location);
                            Intent locationIntent = new Intent(BroadcastActions.locationUpdateAction);
                            locationIntent.putExtras(locationBundle);
                            if (context != null) {
                                locationIntent.setPackage(context.getPackageName());
                                context.sendBroadcast(locationIntent);
                            }

                        }
                        // The cached fix's speed is set to 0, so code reading
                        // AppState.lastLocation sees no speed from it.
                        if (AppState.lastLocation != null) {
                            AppState.lastLocation.setSpeed(0);
                        }
                        boolean isTripSame = false;
                        // With a trip id still set, the time since the stored trip end decides the
                        // outcome: within SpeedThresholds.sameTripWindowMinutes times 60000 ms the
                        // trip resumes, otherwise finishTrip closes it. Without stored trip info
                        // the gap stays 0 and the trip resumes.
                        if (TripSegmentReport.tripId != null && !TripSegmentReport.tripId.equalsIgnoreCase("")) {
                            long differenceBetweenLastTripEndTime = 0;
                            TripInfo tripInfo = TripSegmentReport.loadRunningTripInfo(context);
                            if (tripInfo != null) {
                                long previousTripEndTimeinMillis = tripInfo.getTripEndTimeMillis();
                                differenceBetweenLastTripEndTime = System.currentTimeMillis() - previousTripEndTimeinMillis;
                            }
                            if (AppState.rawDataZipper == null) {
                                AppState.rawDataZipper = new RawDataZipper(context);
                            }
                            if (differenceBetweenLastTripEndTime <= (SpeedThresholds.sameTripWindowMinutes * 60L * 1000L)) {
                                AppUtility.logDebug(true, context, "same trip continues after service restarted");

                                //restart speed limit loader
                                if (AppState.speedEventMonitor != null) {
                                    AppState.speedEventMonitor.startSpeedLimitLoader();
                                }
                                if (AppState.deviceActivityWatcher == null) {
                                    AppState.deviceActivityWatcher = new DeviceActivityWatcher(context);
                                }
                                if (sharedPrefs == null) {
                                    sharedPrefs = new PreferenceStore(context);
                                }
                                // The device activity watcher starts only when sameTripKey is
                                // false; when it is true and the screen is interactive, the
                                // activity type is set to app interaction.
                                boolean sameTripPreferenceFlag = sharedPrefs.getBoolean(AppConstants.sameTripKey, false);

                                if (AppState.deviceActivityWatcher != null && !sameTripPreferenceFlag) {
                                    AppState.deviceActivityWatcher.startWatching();
                                }
                                if (sameTripPreferenceFlag && AppUsageTracker.isScreenInteractive(context)) {
                                    AppConstants.deviceActivityFlag = true;
                                    AppConstants.deviceActivityTypeKey = "DeviceActivityTypeAppInteraction";
                                }

                                if (AppState.lastLocation != null)
                                    AppState.lastLocation.setSpeed(0);

                                //restart raw data zipper
                                if (AppState.rawDataZipper == null) {
                                    AppState.rawDataZipper = new RawDataZipper(context);
                                }
                                AppState.rawDataZipper.startZippingTimer();
                                isTripSame = true;

                            } else {
                                AppUtility.logDebug(true, context, "ending trip after service restarted because the gap is more than 5 mins");
                                //finish last trip
                                AppState.rawDataZipper.finishTrip();
                                isTripSame = false;
                            }
                        }

                        AppUtility.logDebug(true, context, "inside ProjectHandler requestLocation() isTripSame = " + isTripSame);

                        // The high-accuracy path runs for app running mode 0 or a resumed trip,
                        // and returns early when updates already use high accuracy.
                        if ((AppState.appRunningMode == 0 || isTripSame)) {
                            if (isTripSame) {
                                AppUtility.logChunked("projecthandler", "send trip resumed broadcast " + BroadcastActions.tripResumedAction);
                                Intent localIntent = new Intent(BroadcastActions.tripResumedAction);
                                if (context != null)
                                    context.sendBroadcast(localIntent);
                            }

                            //if continuing same trip after service killed previously or not moving.
                            if (AppState.locationPriority == SpeedThresholds.priorityHighAccuracy) {

                                AppUtility.logDebug(false, context, "location updates already have PRIORITY_HIGH_ACCURACY,no need to start new ones");
                                return;
                            }

                            if (LocationPermissionHelper.hasLocationPermission(context)) {
                                AppUtility.logDebug(true, context, "PRIORITY_HIGH_ACCURACY Gps Location updates started");
                                // Without permission the priority is left as it was, and the
                                // request below is skipped by the same permission check.
                                AppState.locationPriority = SpeedThresholds.priorityHighAccuracy;
                            }

                            if (AppState.notInMotionDetector == null) {
                                AppState.notInMotionDetector = new NotInMotionDetector(context);
                            }

                            AppState.notInMotionDetector.startDetection();
                            // The trip-start fence is removed, updates are re-requested at the new
                            // priority and sensors are stopped before being started again, so the
                            // listener is not registered twice.
                            removeTripStartGeofence();

                            AppUtility.logDebug(true, context, "changeGpsAccuracy directly using locationRequest from requestLocation with  " + AppState.locationPriority);

                            if (LocationPermissionHelper.hasLocationPermission(context)) {
                                try {
                                    fusedLocationClient.removeLocationUpdates(locationCallback);
                                    locationRequest.setPriority(AppState.locationPriority);
                                    fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);

                                    //stop the sensors if they are running.
                                    stopSensors(false);

                                    //start sensors
                                    startSensors(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {

                            if (AppState.motionDetector == null) {
                                AppState.motionDetector = new MotionDetector();
                            }
                            if (sharedPrefs == null) {
                                sharedPrefs = new PreferenceStore(context);
                            }
                            boolean distanceOrCountGreaterThanZero = AppState.motionDetector.hasDistanceOrCount();
                            boolean isCurrentLocationAccuracyFast = AppState.locationPriority == SpeedThresholds.priorityHighAccuracy;
                            long lastGeofenceTime = sharedPrefs.getLong(AppConstants.lastBreachTimeKey, 0);
                            boolean userHasJustBreachedGeofence = System.currentTimeMillis() - lastGeofenceTime <= (SpeedThresholds.sameTripWindowMinutes * 60L * 1000L);
                            AppUtility.logChunked("ProjectHandler", "CURRENT_LOCATION_ACCURACY 676 " + AppState.locationPriority);

                            // Only balanced power or -1 is re-evaluated here; for any other
                            // priority this branch only logs, and only when there is motion or a
                            // recent geofence breach.
                            if (AppState.locationPriority != SpeedThresholds.priorityBalancedPower && AppState.locationPriority != -1) {

                                if ((isCurrentLocationAccuracyFast && (distanceOrCountGreaterThanZero || userHasJustBreachedGeofence))) {
                                    AppUtility.logDebug(true, context, "location updates not changing to PRIORITY_BALANCED_POWER_ACCURACY because isCurrentLocationAccuracyFast = " + isCurrentLocationAccuracyFast + " distanceOrCountGreaterThanZero = " + distanceOrCountGreaterThanZero + " userHasJustBreachedGeofence = " + userHasJustBreachedGeofence);
                                }

                            } else {
                                // Check the distance of the current location from the last geofence center
                                if (sharedPrefs == null) {
                                    sharedPrefs = new PreferenceStore(context);
                                }
                                // The saved centre is the lat,long text written by
                                // buildGeofencingRequest.
                                String gEOFencecoordinates = sharedPrefs.getString(AppConstants.lastGeofenceLocationKey, "");

                                float distanceFromNearestGeofence = 0;
                                // The distance stays 0 when there is no fix, no saved centre or
                                // text that does not parse, so those cases count as inside the
                                // fence.
                                if (location != null && !gEOFencecoordinates.isEmpty() && gEOFencecoordinates.contains(",")) {
                                    String latitude = "";
                                    String longitude = "";

                                    try {
                                        String[] geofenceValues = gEOFencecoordinates.split(",");
                                        latitude = geofenceValues[0];
                                        longitude = geofenceValues[1];
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (!latitude.isEmpty() && !longitude.isEmpty()) {
                                        Location geofencedLocation = new Location("LastGeofenceLoc");

                                        boolean allValuesDouble = true;
                                        try {
                                            geofencedLocation.setLatitude(Double.parseDouble(latitude));
                                            geofencedLocation.setLongitude(Double.parseDouble(longitude));
                                        } catch (Exception e) {
                                            allValuesDouble = false;
                                        }
                                        if (allValuesDouble) {
                                            try {
                                                distanceFromNearestGeofence = location.distanceTo(geofencedLocation);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                // Geofence still present and the user is inside it: refresh the geofence and stay on balanced power
                                boolean isGeofenceAdded = sharedPrefs.getBoolean(AppConstants.tripGeofenceFlagKey, false)
                                        && !(distanceFromNearestGeofence > SpeedThresholds.geofenceRadiusMeters);

                                // Inside the fence with the flag set, the fence is refreshed and
                                // updates move to balanced power; otherwise the device is taken to
                                // have left, so updates move to high accuracy, motion detection
                                // restarts and the fence is removed. A distance equal to the
                                // radius still counts as inside.
                                if (isGeofenceAdded) {
                                    removeRefreshGeofence();
                                    if (LocationPermissionHelper.hasLocationPermission(context)) {
                                        AppUtility.logDebug(true, context, "PRIORITY_BALANCED_POWER_ACCURACY Network Location updates started");
                                        AppState.locationPriority = SpeedThresholds.priorityBalancedPower;
                                    }

                                    AppUtility.logDebug(true, context, "changeGpsAccuracy directly using locationRequest from requestLocation else with NETWORK_ACCURACY ");

                                    if (LocationPermissionHelper.hasLocationPermission(context)) {
                                        fusedLocationClient.removeLocationUpdates(locationCallback);
                                        locationRequest.setPriority(AppState.locationPriority);
                                        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                                        // The breached flag is cleared only once balanced-power
                                        // updates have been requested.
                                        sharedPrefs.putBoolean(AppConstants.geofenceBreachedKey, false);
                                    }
                                } else {
                                    AppUtility.logChunked("ProjectHandler", "CURRENT_LOCATION_ACCURACY NETWORK_ACCURACY ");

                                    if (LocationPermissionHelper.hasLocationPermission(context)) {
                                        AppUtility.logDebug(true, context, "PRIORITY_HIGH_ACCURACY Gps Location updates started");
                                        AppState.locationPriority = SpeedThresholds.priorityHighAccuracy;
                                    }

                                    AppUtility.logChunked("ProjectHandler", "removeTripDetectionGeofence called ");

                                    if (AppState.notInMotionDetector == null) {
                                        AppState.notInMotionDetector = new NotInMotionDetector(context);
                                    }
                                    AppState.notInMotionDetector.startDetection();
                                    removeTripStartGeofence();
                                    AppUtility.logDebug(true, context, "changeGpsAccuracy directly using locationRequest from requestLocation else with  " + AppState.locationPriority);

                                    if (LocationPermissionHelper.hasLocationPermission(context)) {
                                        try {
                                            fusedLocationClient.removeLocationUpdates(locationCallback);
                                            locationRequest.setPriority(AppState.locationPriority);
                                            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                                        } catch (Exception ex) {
                                            AppUtility.logChunked("ProjectHandler", "GPS_ACCURACY  Exception " + ex);
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                                AppUtility.logChunked("ProjectHandler", "getPriority >>   " + locationRequest.getPriority());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtility.logDebug(false, context, "Exception in getLastLocation onSuccess " + e);
                    }
                }
            });
        }
    }

    public void resetTripTracker() {
        // Clears the tracker counters and the GPS acceleration baseline, and zeroes
        // lastLocationTime so the next fix passes the throttle.
        tripTracker.resetCounters();
        lastGpsAccUpdateTime = 0;
        lastGpsSpeed = 0;
        gpsAcceleration = 0;
        lastLocationTime = 0;
    }

    public void writeRawDataBuffer() {
        // Serializes rawDataInfos into bracketed, comma-separated records, each followed by a
        // caret, and stores the whole text under the CLIAMDATA preference, replacing the old
        // value; an empty list stores an empty string. It runs on the raw data writer thread and
        // once more when a trip stops.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rawDataInfos.size(); i++) {
            RawDataInfo rawDataInfo = rawDataInfos.get(i);
            sb.append("[");
            sb.append(rawDataInfo.getTime_stamp() + ",");
            sb.append(AppUtility.roundTo3Decimals(rawDataInfo.getLinear_Acc()[0])
                    + "," + AppUtility.roundTo3Decimals(rawDataInfo.getLinear_Acc()[1]) + "," +
                    AppUtility.roundTo3Decimals(rawDataInfo.getLinear_Acc()[2]) + ",");
            sb.append(AppUtility.roundTo3Decimals(rawDataInfo.getMagnetic_filed()[0])
                    + "," + AppUtility.roundTo3Decimals(rawDataInfo.getMagnetic_filed()[1]) + "," +
                    AppUtility.roundTo3Decimals(rawDataInfo.getMagnetic_filed()[2]) + ",");
            sb.append(AppUtility.roundTo3Decimals(rawDataInfo.getMagneticHeading()) + ",");
            sb.append(rawDataInfo.getLocationBearing() + ",");
            sb.append(AppUtility.roundTo3Decimals(rawDataInfo.getVehicleAcc()[0]) + "," + AppUtility.roundTo3Decimals(rawDataInfo.getVehicleAcc()[1]) + "," + AppUtility.roundTo3Decimals(rawDataInfo.getVehicleAcc()[2]) + ",");
            sb.append(AppUtility.roundTo3Decimals(rawDataInfo.getLocationSpeed()) + ",");
            sb.append(AppUtility.roundTo3Decimals(rawDataInfo.getGpsAcc() * 8064.52) + ",");
            sb.append(rawDataInfo.getCurLat() + "," + rawDataInfo.getCurLong() + ",");
            sb.append(AppUtility.roundTo3Decimals(rawDataInfo.getDegy()) + "," + AppUtility.roundTo3Decimals(rawDataInfo.getDegx()) + "," + AppUtility.roundTo3Decimals(rawDataInfo.getAngleDVx()) + ",");
            // The capture timestamp is wrapped in double quotes, unlike the other fields.
            sb.append("\"" + rawDataInfo.getCurrentTimeStamp() + "\",");
            String weatherData = rawDataInfo.getWeather();
            // A null or empty weather value leaves an empty column, so the record keeps its field
            // count.
            if (weatherData == null || weatherData.isEmpty()) {
                weatherData = "";
            }
            sb.append(weatherData + ",");
            sb.append(rawDataInfo.getBatLevel() + ",");
            sb.append(rawDataInfo.getIsSwitchOn() + ",");
            sb.append("" + rawDataInfo.getBluetoothSignalSrength());
            sb.append("]");
            sb.append("^");
        }
        PreferenceStore sharedPreferences = new PreferenceStore(context);
        sharedPreferences.putString("CLIAMDATA", sb.toString());
        AppUtility.logChunked("rawData", sb.toString());
    }

    void sendBroadcastAction(String broadcastAction) {
        // Sends an intent with only the given action and no extras.
        Intent localIntent = new Intent(broadcastAction);
        context.sendBroadcast(localIntent);
    }

    @SuppressLint("MissingPermission")
    public void changeGpsPriority(int newPriority) {
        // Switches fused updates to newPriority and runs the side effects of that switch. A
        // missing fused client is rebuilt only when a session token exists; otherwise the call
        // returns without changes.
        try {
            boolean isGpsEnabled = AppUtility.isGpsEnabled(context);
            if (!isGpsEnabled) {
                AppUtility.logDebug(true, context, "GPS is disabled");
            }

            if (fusedLocationClient == null) {
                if (AppState.sessionToken == null || AppState.sessionToken.isEmpty()) {
                    return;
                }
                initialize();
                requestLocation2();
            }

            if (fusedLocationClient == null) {
                AppUtility.logDebug(true, context, "cannot change GPS priority as fusedLocationClient could not be initialized");
                return;
            }

            if (AppState.motionDetector == null) {
                AppState.motionDetector = new MotionDetector();
            }

            // AppState.locationPriority is first refreshed from the live request, so a request
            // that was never built reads -1.
            if (AppState.projectHandler != null)
                AppState.locationPriority = AppState.projectHandler.getLocationPriority();

            // Together with the next test, a switch happens only when the current priority differs
            // from newPriority and GPS is enabled: balanced to high with GPS on switches, while
            // the same request with GPS off only logs.
            boolean priorityChanged = (AppState.locationPriority != newPriority
                    || ((TripSegmentReport.tripId == null || (TripSegmentReport.tripId.equalsIgnoreCase("")))
                    && (newPriority == SpeedThresholds.priorityHighAccuracy)));

            if (AppState.locationPriority == newPriority || !isGpsEnabled) {
                priorityChanged = false;
            }

            if (priorityChanged) {
                AppUtility.logDebug(true, context, "Location updates priority changed from " + AppState.locationPriority + " to " + newPriority);
                AppState.locationPriority = newPriority;

                if (locationRequest == null) {
                    // A missing request is built before its priority is set below.
                    initGpsLocationRequest();
                }

                AppUtility.logChunked("ProjectHandler", "changeGPSPriority called  with " + AppState.locationPriority);
                // PRIORITY_HIGH_ACCURACY
                if (AppState.locationPriority == SpeedThresholds.priorityHighAccuracy) {
                    // High accuracy restarts not-in-motion detection, removes the trip-start fence
                    // and resets stationaryDistance.
                    AppState.notInMotionDetector.stopDetection();
                    AppState.notInMotionDetector.startDetection();
                    removeTripStartGeofence();
                    stationaryDistance = 0;
                } else if (AppState.locationPriority == SpeedThresholds.priorityBalancedPower) {

                    // Balanced power ends any running trip, marks trips inactive, adds a geofence
                    // around the last fix and drops candidate rows.
                    if (AppState.rawDataZipper == null) {
                        AppState.rawDataZipper = new RawDataZipper(context);
                    }

                    if (TripSegmentReport.tripId != null && !TripSegmentReport.tripId.equalsIgnoreCase("")) {
                        //if current trip is in progress . trip must end here
                        AppUtility.logDebug(true, context, "Ending the previous trip as we are changing to network accuracy locations");
                        AppState.rawDataZipper.finishTrip();
                    }
                    new PreferenceStore(context).putBoolean(AppConstants.tripActiveKey, false);
                    AppState.tripActive = false;

                    AppUtility.logChunked("ProjectHandler", "addTripDetectionGeofence called 1350");
                    addTripDetectionGeofence();
                    candidateTempInfos.clear();

                    if (stationaryDistance > 0) {
                        AppUtility.logDebug(true, context, stationaryDistance + " meters covered with speed 0");
                    }
                }

                try {

                    if (LocationPermissionHelper.hasLocationPermission(context)) {
                        // Updates are removed and re-requested with the same callback, so only one
                        // registration stays active.
                        fusedLocationClient.removeLocationUpdates(locationCallback);
                        locationRequest.setPriority(AppState.locationPriority);
                        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);

                        AppUtility.logDebug(false, context, "GPS priority changed");
                    }
                } catch (Exception exc) {
                    AppUtility.logDebug(true, context, AppConstants.logPrefix + ", change gps priority " + exc.getMessage());
                }

                // The motion detector is reset after every priority switch, whether or not
                // permission allowed the re-request.
                AppState.motionDetector.reset();

            } else {
                AppUtility.logDebug(false, context, "Location updates priority not changed " + AppState.locationPriority);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.logChunked("changeGPSPriority", "" + e);
            AppUtility.logDebug(true, context, "changeGPSPriority: " + e.getMessage());
        }
    }

    /*
    gps acceleration
     */
    public void updateGpsAcceleration() {
        // Called only while AppUtility.isTripActiveAtSpeed holds. The first fix with positive
        // speed sets the baseline; later fixes at least locationIntervalMs minus 200 ms apart give
        // acceleration as change in speed over elapsed seconds. 10 m/s then 12 m/s one second
        // later gives 2.0, which goes to tripTracker with the elapsed time, previous speed and
        // previous time before the new values become the baseline.
        long currentTime = System.currentTimeMillis();

        double currentSpeed = AppState.lastLocation.getSpeed();

        if (lastGpsAccUpdateTime == 0) {
            if (currentSpeed > 0) {
                lastGpsAccUpdateTime = currentTime;
                lastGpsSpeed = currentSpeed;
            }
        } else {
            if (currentTime - lastGpsAccUpdateTime < (AppState.locationIntervalMs - 200)) {
                // updates arriving too quickly are ignored to keep a fixed interval
                return;
            }
            double deltaTime = (currentTime - lastGpsAccUpdateTime) / 1000.0;
            double deltaSpeed = currentSpeed - lastGpsSpeed;
            gpsAcceleration = deltaSpeed / deltaTime;
            // A NaN result is replaced by 0, while values above 3.0 are only logged and still
            // passed on.
            if (Double.isNaN(gpsAcceleration)) {
                gpsAcceleration = 0;
                AppUtility.logDebug(false, context, "gpsAccNAN " + gpsAcceleration + "," + "currentSpeed" + currentSpeed + "," + "lastlocationSpeed" + lastGpsSpeed + "," + "currentTime" + currentTime + "," + "lastAccUpdateTimeGps" + lastGpsAccUpdateTime);
            } else if (gpsAcceleration > 3.0) {
                AppUtility.logDebug(false, context, "gpsAcchigh" + gpsAcceleration + "," + "currentSpeed" + currentSpeed + "," + "lastlocationSpeed" + lastGpsSpeed + "," + "currentTime" + currentTime + "," + "lastAccUpdateTimeGps" + lastGpsAccUpdateTime);
            }

            tripTracker.onAccelerationSample(gpsAcceleration, deltaTime, lastGpsSpeed, lastGpsAccUpdateTime);

            lastGpsSpeed = currentSpeed;
            lastGpsAccUpdateTime = currentTime;
        }
    }

    /**
     * Transition types 3 cover enter (1) and exit (2), an expiration of -1 never expires, and the
     * fixed request id means a new fence with this id replaces the old one.
     */
    public com.google.android.gms.location.Geofence buildGeofence(double lat, double lng, int radius) {
        return new com.google.android.gms.location.Geofence.Builder()
                .setRequestId("TripStartGeofence")
                .setTransitionTypes(3)
                .setCircularRegion(lat, lng, radius)
                .setExpirationDuration(-1L)
                .build();
    }

    // Updates latitude, longitude, bearing, accuracy, speed and magnetic declination
    public void updateLocationFields() {

        // Copies the latest fix into the fields buildTempInfo reads; it must run before rows are
        // built for the same fix.
        latitude = AppState.lastLocation.getLatitude();
        longitude = AppState.lastLocation.getLongitude();

        currentLocation = AppState.currentLocation = AppState.lastLocation;
        locationBearing = currentLocation.getBearing();
        horizontalAccuracy = AppState.lastLocation.getAccuracy();
        // Stored in mph: 15 m/s becomes 33.6.
        speedMph = AppState.lastLocation.getSpeed() * 2.24f;

        // GeomagneticField takes the time in milliseconds; its declination is in degrees, east
        // positive.
        GeomagneticField geoField = new GeomagneticField((float) AppState.lastLocation.getLatitude(), (float) AppState.lastLocation.getLongitude(), (float) AppState.lastLocation.getAltitude(), System.currentTimeMillis());
        magneticDeclination = geoField.getDeclination();
    }

    FileTempInfo buildTempInfo() {
        // Takes a snapshot of the location and sensor fields in one row object. Device activity
        // comes from AppState.phoneUsageMap only while a trip is in progress and is 0 otherwise;
        // when the map lacks the key it keeps FileTempInfo's default.
        FileTempInfo dataTempInfo = new FileTempInfo();
        // Row time uses colons between year, month and day, unlike the dashed timestamp counter
        // below.
        dataTempInfo.currentTimeStamp = AppUtility.getCurrentFormattedTime("yyyy:MM:dd HH:mm:ss", "DefaultTime");
        dataTempInfo.locationBearing = locationBearing;
        dataTempInfo.locationSpeed = speedMph;
        dataTempInfo.gpsAcc = gpsAcceleration;
        dataTempInfo.curLat = latitude;
        dataTempInfo.curLong = longitude;
        dataTempInfo.horizontalAccuracy = horizontalAccuracy;
        dataTempInfo.currentLocation = currentLocation;
        dataTempInfo.batLevel = batteryLevel;
        dataTempInfo.timestampCounter = AppUtility.getTimeSecondsGmt530("yyyy-MM-dd HH:mm:ss.SSS", "DefaultTime", context);

        dataTempInfo.appRunningMode = AppState.appRunningMode;

        if (tripInProgress) {
            if (AppState.phoneUsageMap == null) {
                // HashMap for storing phone usage states
                AppState.phoneUsageMap = new HashMap<>();
                AppUtility.logDebug(false, context, AppConstants.logPrefix + ": inside createObject phoneUsageHasmap was null");
            }
            if (AppState.phoneUsageMap.containsKey(AppConstants.deviceActivityTypeKey)) {
                try {
                    if (AppState.phoneUsageMap.get(AppConstants.deviceActivityTypeKey) != null) {
                        dataTempInfo.deviceActivity = AppState.phoneUsageMap.get(AppConstants.deviceActivityTypeKey).intValue();
                    } else dataTempInfo.deviceActivity = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    dataTempInfo.deviceActivity = 0;
                }
            }
        } else {
            dataTempInfo.deviceActivity = 0;
        }

        dataTempInfo.audioRoutingViaBluetooth = AppState.audioRoutingViaBluetooth;
        dataTempInfo.bluetoothTurnOnStatus = AppState.bluetoothTurnOnStatus;
        dataTempInfo.accelerationTimeStamp = accelerationTimeStamp;
        dataTempInfo.accelerationWOGravity = accelerationWOGravity;
        dataTempInfo.accelerationWGravity = accelerationWGravity;
        dataTempInfo.accelerationWGravityENU = accelerationWGravityENU;
        dataTempInfo.latestGForce = latestGForce;
        dataTempInfo.magnetometerTimeStamp = magnetometerTimeStamp;
        dataTempInfo.magneticField = magneticField;
        dataTempInfo.gyroscopeTimeStamp = gyroscopeTimeStamp;
        dataTempInfo.gyroScope = gyroScope;
        dataTempInfo.pressureTimestamp = pressureTimestamp;
        dataTempInfo.pressureValue = pressureValue;
        dataTempInfo.gravityTimeStamp = gravityTimeStamp;
        dataTempInfo.gravity = gravity;
        dataTempInfo.azimuth = azimuth;
        dataTempInfo.pitch = pitch;
        dataTempInfo.roll = roll;
        dataTempInfo.deviceAngle = deviceAngle;
        dataTempInfo.orientation = orientation;

        return dataTempInfo;
    }

    public String getRawDataFileName() {
        // Returns the filename of the new file being created
        return AppUtility.getCurrentFormattedTime("yyyy-MM-dd", "DefaultTime"
        ) + "_" + AppUtility.formatNowInDefaultZone("HH.mm.ss.SSS",
                "DefaultTime"
        ) + "__android" + TripSegmentReport.tripId + "_" + AppUtility.getAppVersion() + "_" +
                AppSettings.fileTag + ".txt";
    }

    void startRawDataWriter() {

        // The first buffer write comes after one second and then every reportIntervalSeconds
        // seconds on a dedicated thread; each call creates a new executor, so stopRawDataWriter
        // should run before a second start.
        rawDataWriterExecutor = Executors.newSingleThreadScheduledExecutor();
        rawDataWriterExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                ProjectHandler.this.writeRawDataBuffer();
            }
        }, 1, reportIntervalSeconds, TimeUnit.SECONDS);
    }

    void startFileDeletionLoader() {
        try {
            // Any running loader is stopped first, so only one deletion schedule exists; deletion
            // runs at once and then every CrashDetectionUtility.sensorCount minutes.
            stopFileDeletionLoader();
            fileDeletionExecutor = Executors.newSingleThreadScheduledExecutor();
            fileDeletionExecutor.scheduleAtFixedRate(() -> deleteOldFiles(), 0, CrashDetectionUtility.sensorCount, TimeUnit.MINUTES);
            AppUtility.logChunked("ProjectHandler", "startFileDeletionLoader Init");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void startStringDataSaveLoader() {
        try {

            // Any running saver is stopped first; the first save runs after
            // CrashDetectionUtility.maxReadings milliseconds and then every
            // CrashDetectionUtility.sampleCount milliseconds.
            stopStringDataSaveLoader();
            stringDataSaveExecutor = Executors.newSingleThreadScheduledExecutor();
            stringDataSaveExecutor.scheduleAtFixedRate(() -> saveCrashReadingsTask(), CrashDetectionUtility.maxReadings, CrashDetectionUtility.sampleCount, TimeUnit.MILLISECONDS);
            AppUtility.logChunked("ProjectHandler", "startStringDataSaveLoader Init");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
