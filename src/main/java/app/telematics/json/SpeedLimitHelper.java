/*
 * Takes one speed-limit JSON response per call, records its limit and tolerance, and runs an
 * offline timer that, while responses keep carrying the offline flag, zeroes the limit once
 * SpeedThresholds.offlineSpeedLimitSeconds have passed. It then passes the plane and train flags
 * to updateTravelMode, which counts them in TripSegmentReport and sets AppState.travellingMode.
 * All state is static and shared between callers: the timer, its start time and its completion
 * flag persist between calls, so the offline period runs from the first offline response of a run,
 * and only a response without the flag resets it.
 */
package app.telematics.json;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import app.api.AppState;
import app.api.BroadcastActions;
import app.api.SpeedThresholds;
import com.garrilia.telematics.Utility.AppUtility;
import app.events.SpeedEventMonitor;
import app.events.TripSegmentReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interprets speed-limit API payloads and applies them to in-memory driving state
 * ({@link AppState} / {@link SpeedEventMonitor}).
 */
public class SpeedLimitHelper {

    /** Latest speed limit read from a response. */
    static double speedLimit = 0;

    /**
     * Stored by parseSpeedLimit and read later by the timer's onFinish and by updateTravelMode
     * logging, so both use the context passed on the most recent parse.
     */
    static Context context;


    /** Time at which the offline speed-limit timer was started; 0 when no timer is running. */
    public static long offlineStartTime = 0;
    /**
     * Created only when offlineStartTime is 0 and cancelled by the next response that is not
     * flagged offline.
     */
    static CountDownTimer offlineTimer;
    /**
     * Set by onFinish and cleared only by a non-offline response; while it is true every offline
     * response yields a zero limit and tolerance.
     */
    public static boolean offlineCompleted=false;

    /** Number of responses handled, used for logging. */
    static int trainCallCount = 0;


    /**
     * Applies one speed-limit response: tolerance, speed limit, offline/manual flags, and travel
     * mode (train/plane counters in {@link TripSegmentReport}).
     * <p>
     * The {@link CountDownTimer} is global and shared by all invocations.
     *
     * @return the speed limit after this call
     */
    public static double parseSpeedLimit(String response, Context context, boolean isValidspeed, boolean countPlaneAndTrain) {
        // Reset before parsing so that a response that fails to parse returns 0 rather than the
        // previous limit.
        speedLimit = 0;

        SpeedLimitHelper.context = context;
        JSONObject jsonObject;
        try {
            trainCallCount = trainCallCount + 1;
            AppState.speedTolerance = 0;
            jsonObject = new JSONObject(response);
            AppUtility.logChunked("train", "Count value is " + trainCallCount);
            // optDouble returns NaN for an absent key, so a response without speedLimit or
            // tolerance stores NaN in these fields.
            speedLimit = jsonObject.optDouble("speedLimit");
            AppState.speedTolerance = jsonObject.optDouble("tolerance");

            // An absent isOfflineValue reads as 0 and takes the else branch, ending any offline
            // run.
            if (jsonObject.optInt("isOfflineValue") == 1) {
                AppUtility.logDebug(false, context, "Manully calculated speed limit response");
                long millis = System.currentTimeMillis();
                // Only the first offline response of a run arms the timer; later ones leave it
                // counting. With offlineSpeedLimitSeconds of 30, the timer runs 30000 ms and ticks
                // every 1000 ms with an empty onTick.
                if (offlineStartTime == 0) {
                    // Clears the speed limit once the offline period has elapsed.
                    offlineTimer = new CountDownTimer(SpeedThresholds.offlineSpeedLimitSeconds * 1000, 1000) {

                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            AppUtility.logChunked("speedLimitupdate", "timer completed");
                            AppUtility.logDebug(false, SpeedLimitHelper.context, "Manully speed limit set to zero bcoz time exceed");
                            AppState.speedTolerance = 0;
                            speedLimit = 0;
                            AppState.currentSpeedLimit = 0;
                            AppState.offlineSpeedLimitFlag = 0;
                            offlineCompleted = true;
                        }
                    };
                    offlineTimer.start();
                    AppState.offlineSpeedLimitFlag = 1;
                    AppUtility.logDebug(false, context, "Manully speed limit timer intialized");
                    // onFinish does not clear this start time, so after expiry no new timer is
                    // armed until a non-offline response resets it to 0.
                    offlineStartTime = System.currentTimeMillis();
                }
            } else {
                // No longer flagged offline — drop timer state so the next burst can re-arm.
                AppState.offlineSpeedLimitFlag = 0;
                offlineStartTime = 0;
                if (offlineTimer != null) {
                    offlineTimer.cancel();
                }
                offlineCompleted = false;
            }
            AppUtility.logChunked("speedLimitupdate", "isOfflinethreadComplete" + offlineCompleted);
            // This check only matters within an offline run, because the else branch above has
            // just cleared the flag; after the timer has fired, each further offline response is
            // forced to 0.
            if (offlineCompleted) {
                AppUtility.logDebug(false, context, "isOfflinethreadComplete" + offlineCompleted);
                AppState.speedTolerance = 0;
                speedLimit = 0;
                AppState.offlineSpeedLimitFlag = 0;
            }
            // The default of 1 counts a missing osmApiSuccess key as success; only an explicit 0
            // stops plane and train counting for this response.
            boolean osmApiSuccess = jsonObject.optInt("osmApiSuccess", 1) != 0;
            if (!osmApiSuccess) {
                countPlaneAndTrain = false;
            }

            int isPlane = jsonObject.optInt("isAeroplane");
            int isTrain = jsonObject.optInt("isTrain");
            // This runs only when parsing succeeded, so a malformed response leaves every travel
            // counter and the travelling mode unchanged.
            updateTravelMode(isPlane, isTrain, isValidspeed, countPlaneAndTrain);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return speedLimit;
    }

    /**
     * Updates plane/train counters, detection-at-start baselines, and {@link AppState#travellingMode} from the API flags.
     */
    public static void updateTravelMode(int isPlane, int isTrain, boolean isValidspeed, boolean countPlaneAndTrain) {
        AppUtility.logDebug(false, context, "isAeroPlane " + isPlane);
        AppUtility.logDebug(false, context, "isTrain " + isTrain);
        // validSpeedLimitHitCount counts each counted response, giving a base against which
        // planeCount and trainCount can be compared.
        if (countPlaneAndTrain) {
            TripSegmentReport.validSpeedLimitHitCount = TripSegmentReport.validSpeedLimitHitCount + 1;
            if (isPlane == 1) {
                TripSegmentReport.planeCount = TripSegmentReport.planeCount + 1;
            }
            if (isTrain == 1) {
                TripSegmentReport.trainCount = TripSegmentReport.trainCount + 1;
            }
        }
        // -1 marks the start value as not yet recorded, so the first call after it holds -1 stores
        // the plane flag, and aeroplaneDetectedAtEnd tracks the latest one.
        if (TripSegmentReport.aeroplaneDetectedAtStart == -1) {
            TripSegmentReport.aeroplaneDetectedAtStart = isPlane;
            AppUtility.logDebug(false, context, "IsAeroplane detected at start of trip:" + TripSegmentReport.aeroplaneDetectedAtStart);
        }
        TripSegmentReport.aeroplaneDetectedAtEnd = isPlane;

        // trainDetectionCount counts consecutive train responses; any response without the train
        // flag resets it to 0.
        if (isTrain == 1) {
            AppState.travellingMode = AppState.trainTravelMode;
            AppState.trainDetectionCount = AppState.trainDetectionCount + 1;
            AppUtility.logChunked("TrainData", "trainDetectionCount " + AppState.trainDetectionCount);
        } else {
            AppState.travellingMode = AppState.defaultTravelMode;
            AppState.trainDetectionCount = 0;
            AppUtility.logChunked("TrainData", "trainDetectionCount " + AppState.trainDetectionCount);
        }
        // Example with a threshold of 3: the first two train responses set train mode above and
        // are reverted to the default here, unless the plane flag is 1; from the third on, train
        // mode stays and trainDetectedTime is refreshed each call.
        if (AppState.trainDetectionCount >= SpeedThresholds.trainDetectionThreshold) {
            SpeedEventMonitor.trainDetectedTime = System.currentTimeMillis();
            AppUtility.logChunked("TrainData", "travellingMode " + AppState.travellingMode);
        } else {
            if (isPlane != 1) {
                AppState.travellingMode = AppState.defaultTravelMode;
                AppUtility.logChunked("TrainData", "travellingMode " + AppState.travellingMode);
            }
        }
    }

    /**
     * Resets the travelling mode and broadcasts the change.
     */
    public static void resetTravelMode(Context context) {
        // Unlike updateTravelMode, this also broadcasts travelModeResetAction so receivers
        // registered for it learn of the change.
        AppState.travellingMode = AppState.defaultTravelMode;
        context.sendBroadcast(new Intent(BroadcastActions.travelModeResetAction));
    }
}
