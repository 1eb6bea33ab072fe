/*
 * An eagerly created singleton whose i method writes info-level logcat lines under a fixed tag.
 */
package logging;

import android.util.Log;

/**
 * The app's logcat logger.
 */
public class TelematicsLogger {

    private static final TelematicsLogger instance = new TelematicsLogger();

    public static TelematicsLogger getInstance() {
        return instance;
    }

    public void i(String message) {
        Log.i("Telematics", message);
    }
}
