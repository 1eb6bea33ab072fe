/*
 * Decides from a stream of location fixes whether the device is moving at driving speed.
 * updateLocation counts consecutive fixes whose speed lies inside the allowed range and sums the
 * distance between them; enough fixes over enough distance switch inDrivingMode on. One fix
 * outside the range clears the counters and the mode. Static fields record that updates were seen
 * and the time of the first one.
 */
package app.events;

import android.content.Context;
import android.location.Location;

import com.garrilia.telematics.Utility.AppUtility;

import java.util.ArrayList;

import app.api.AppState;
import app.api.SpeedThresholds;

public class MotionDetector {
    public final String tag = "Detectmotion";
    public boolean inDrivingMode = false;
    public static int minUpdates = 6;
    public static float minDistance = 50F;
    public static double firstSeenTime;
    public static boolean hasUpdates = false;
    int count = 0;
    float distance = 0f;
    ArrayList<Location> locations = new ArrayList<>();
    Location anchor = null;
    Location lastLocation;
    long lastUpdate = 0L;

    public MotionDetector() {
    }

    /**
     * Returns the distance to the previous fix and then stores this fix; the first call after a
     * reset returns 0 because there is no previous fix.
     */
    public float distanceFromLast(Location location) {
        float d = 0F;
        if (location != null && lastLocation != null) {
            d = location.distanceTo(lastLocation);
        }
        lastLocation = location;
        return d;

    }


    public int getCount() {
        return count;
    }

    public float getDistance() {
        return distance;
    }

    public boolean hasDistanceOrCount() {
        return distance > 0 || count > 0;
    }

    public void stop() {
        reset();
    }

    public void reset() {
        inDrivingMode = false;
        count = 0;
        distance = 0F;
        lastLocation = null;
        anchor = null;
    }

    public void updateLocation(Context context, Location location) {
        hasUpdates = true;
        if (firstSeenTime == 0) {
            firstSeenTime = System.currentTimeMillis();
        }
        // getSpeed is in metres per second; times 2.24 gives roughly miles per hour, so 10 m/s
        // compares as 22.4.
        if (location.getSpeed()*2.24F >= SpeedThresholds.minDrivingSpeed && location.getSpeed()*2.24F<AppState.maxSpeedAllowed) {
            count++;
            distance += distanceFromLast(location);
            if(!inDrivingMode) {
                if (TripSegmentReport.tripId == null || TripSegmentReport.tripId.equalsIgnoreCase("")) {
                    AppUtility.logDebug(true,context,"DetectMotionHandler  updateLocation > distance: " + distance + " Count: " + count);
                }
            }
            AppUtility.logChunked( tag, "distance" + ": " + distance + " " + "Count" + ": " +count);
            // Worked example: six qualifying fixes about 15 m apart give count 6 and distance 75
            // (the first adds 0), which exceeds 50 and switches the mode on. It stays on until a
            // fix falls outside the speed range.
            if (count >= minUpdates && distance > minDistance && !inDrivingMode) {
                inDrivingMode = true;
                AppUtility.logDebug(true,context, "Driving mode detected");
                AppUtility.logChunked( "trip", "isInDrivingMode " + inDrivingMode);
            }
        } else {
            AppUtility.logChunked( tag,"non-Driving mode detected");
            inDrivingMode = false;
            count = 0;
            distance = 0F;
            lastLocation = null;
        }
    }


}
