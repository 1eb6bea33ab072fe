package app.api;

/**
 * Thresholds of trip detection and driving events (speeds in mph, accelerations in g, angles in
 * degrees), intervals, and location priorities. Several are replaced by the login reply's constants.
 */
public class SpeedThresholds {
    // Location request priorities (the values of the location API's LocationRequest)
    public static final int priorityHighAccuracy = 100;
    public static final int priorityBalancedPower = 102;
    public static final int HIGH_ACCURACY = priorityHighAccuracy;
    public static final int fastAccuracy = priorityHighAccuracy;
    public static final int defaultGpsAccuracy = priorityBalancedPower;

    // Speeds (mph)
    public static int minDrivingSpeed = 10;
    public static int minTripSpeedMph = 10;
    public static int minSpeedMph = 10;
    public static int speedThresholdMph = 5;
    public static int minSpeedAllowed = 10;
    public static int minSpeedForSpeedLimit = 5;
    public static int phoneUsageMinSpeed = 10;
    public static int maxCurbTurnSpeedLimit = 35;
    public static int turnSpeedThreshold = 10;
    public static int slipRoadSpeedThreshold = 30;
    public static int residentialAreaSpeedLimit = 25;

    // Accelerations (g)
    public static double accelSpikeThreshold = 0.3;
    public static double rapidAccThreshold = 0.4;
    public static double brakeSpikeThreshold = -0.3;
    public static double hardBrakeThreshold = -0.4;

    // Turns
    public static int curbTurnMinDegree = 30;
    public static int curbTurnMaxDegree = 90;
    public static int sharpTurnMaxDegree = 180;
    public static double curbTurnLimit = 30;
    public static double sharpTurnLimit = 90;
    public static int maxTurnDuration = 10;

    // Counts and sizes
    public static int trainDetectionThreshold = 5;
    public static int attachmentSizeLimitMb = 10;
    public static int videoSizeLimitMb = 10;
    public static int maxLogFilesInCacheThreshold = 10;
    public static int geofenceRadiusMeters = 200;
    public static int geofenceExitDistance = 200;

    // Times
    public static long apiTimeoutMs = 60000;
    public static int serviceIntervalMinutes = 15;
    public static int locationRequestMinutes = 5;
    public static int batteryDialogIntervalHours = 24;
    public static int batteryInfoMinutes = 60;
    public static int memoryTrimHours = 6;
    public static int sameTripWindowMinutes = 5;
    public static int nonMovementBeforeTripMinutes = 5;
    public static int tripEndTimer = 5;
    public static int offlineSpeedLimitSeconds = 300;
    public static int showAdditionalDialogTime = 24;
}
