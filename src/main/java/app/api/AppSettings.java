package app.api;

/** Switches and limits of trip recording and log upload; the sensor switches come with the login reply. */
public class AppSettings {
    public static int tripDetectionEnabled = 1;
    public static int passiveModeEnabled = 0;
    public static int sensorsEnabled = 1;
    public static int accelerometerEnabled = 1;
    public static int gyroscopeEnabled = 1;
    public static int magnetometerEnabled = 1;
    public static int pressureEnabled = 1;
    public static int gravityEnabled = 1;
    public static int orientationEnabled = 1;
    /** 1: the driver is detected through the car's Bluetooth, polled every pollIntervalSeconds. */
    public static int driverDetectionFactor = 0;
    public static int pollIntervalSeconds = 30;
    public static int bluetoothThreshold;
    public static String fileTag = "raw";
    public static int fileCountThreshold = 50;
    public static int logCountThreshold = 500;
    public static int maxLogBatches = 5;
}
