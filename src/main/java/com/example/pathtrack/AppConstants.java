package com.example.pathtrack;

/** Settings and keys of the path-track module. */
public class AppConstants {
    /** Query parameter of a shared-trip link (ShareLocation.html?pathId=...). */
    public static final String sharedTripParam = "pathId";
    public static final String shareParam = "pathId";
    public static String shareBaseUrl = app.api.ServiceUrls.baseUrl;
    public static final String freshLaunchKey = "isFreshLaunch";
    /** Set once the module's stored values have been moved to the encrypted form. */
    public static final String prefsEncryptedKey = "isPathPrefsEncrypted";
    public static String vehicleId = "";
    /** Distances in kilometres instead of miles. */
    public static boolean useKilometers = false;
    /** The shared path is read from the telematics service rather than the path server. */
    public static boolean useTelematicsPath = true;
    public static final int pathColor = 0xFF1565C0;
    public static final int PATH_COLOR = pathColor;
    public static final float pathWidth = 12f;
    public static final float PATH_WIDTH = pathWidth;
    public static final float textSize = 16f;
    public static final int buttonPadding = 20;
    public static int pixelsPerPercent = 1;
    /** Gradient start and end colours of the four summary ring slices. */
    public static final int[] startColors = {0xFF43A047, 0xFFFB8C00, 0xFFE53935, 0xFF1E88E5};
    public static final int[] endColors = {0xFF1B5E20, 0xFFE65100, 0xFFB71C1C, 0xFF0D47A1};
    public static final int[] sliceColorsA = startColors;
    public static final int[] sliceColorsB = endColors;
}
