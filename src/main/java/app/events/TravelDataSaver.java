/*
 * Adds time and distance to the running trip for each location sample and periodically saves that
 * trip. recordTravelSample measures the gap since the previous call and adds it, along with the
 * distance from AppState.lastTravelLocation, only when the gap is under maxGapMinutes. startSaving
 * runs a single-thread scheduled task that saves the running trip whenever AppState.motionDetector
 * is in driving mode. stopSaving shuts that task down.
 */
package app.events;

import android.content.Context;
import android.location.Location;

import com.garrilia.telematics.Utility.AppUtility;

import app.api.AppState;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TravelDataSaver {
    /**
     * Milliseconds of the previous sample, kept as a double; 0 means no sample has been seen, so
     * the first call adds nothing.
     */
    double lastTimestamp = 0;

    public static float maxGapMinutes = 1;
    public static int distanceThreshold = 1600;
    public static int saveIntervalMinutes = 1;

    Context context;

    public TravelDataSaver(Context aContext) {
        context = aContext;
    }

    /**
     * Determine distance between the given location and the last travel location
     */
    private float distanceFromLastLocation(Location currentLocation) {
        // Returns 0 when either location is missing; otherwise it returns the distanceTo result in
        // metres.
        float distance = 0;

        if (currentLocation != null
                && AppState.lastTravelLocation != null) {
            distance = currentLocation
                    .distanceTo(AppState.lastTravelLocation);

            double lat1 = currentLocation.getLatitude();
            double lat2 = AppState.lastTravelLocation.getLatitude();

        }

        return distance;
    }

    ScheduledExecutorService saveExecutor;

    void startSaving() {
        try {
            saveExecutor = Executors.newSingleThreadScheduledExecutor();
            saveExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {

                    AppUtility.logChunked("TravelData", "Saving data");

                    MotionDetector motionDetector = AppState.motionDetector;
                    if (motionDetector != null && motionDetector.inDrivingMode) {
                        TripSegmentReport.saveRunningTrip(context);
                    }
                }
            }, 1, 60 * saveIntervalMinutes, TimeUnit.SECONDS);

            AppUtility.logChunked("TravelData", "Loader Init");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void stopSaving() {

        if (saveExecutor != null) {
            saveExecutor.shutdown();
        }
        saveExecutor = null;
        AppUtility.logChunked("TravelData", "Loader stop");
        AppUtility.logDebug(false, context, "stop saving running trip data");

    }

    public void recordTravelSample(Context context) {
        if (lastTimestamp != 0) {
            // Example: samples 30000 ms apart give 0.5 minutes, which is under the default 1, so
            // time and distance are added. A 90000 ms gap gives 1.5 minutes and adds nothing.
            float gapMinutes = (float) ((System.currentTimeMillis() - lastTimestamp) / 1000.00 / 60);
            if (gapMinutes < maxGapMinutes) {
                // add the elapsed time between samples
                TripSegmentReport.addTripTime(gapMinutes);
                float addDistance = distanceFromLastLocation(AppState.currentLocation);
                TripSegmentReport.updateTripOnLocation(addDistance, context);
            }
        }
        // The timestamp advances even after a gap that was too long, so the next sample is
        // measured from this one rather than from the stale sample.
        lastTimestamp = System.currentTimeMillis();
    }

}
