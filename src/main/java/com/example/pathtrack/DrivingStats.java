/*
 * Keeps trip-wide driving tallies in static fields shared across the app. The record methods add
 * event counts only while GoogleMapsActivity.isTrackingStarted is true, and
 * resetCountersIfTracking clears them only while tracking is on. Once tracking has stopped,
 * finalizeTrip turns the tallies into percentages and a score. updateTotalTime writes elapsed
 * seconds into GoogleMapsActivity.TotalTimeInSec from a start time it stamps itself.
 */
package com.example.pathtrack;

public class DrivingStats {

    public static int rapidAccTotal;
    public static int hardBreakTotal;
    public static int dangerousManeuverTotal;
    public static int speedLimitTotal;
    public static int rapidAccCount;
    public static int hardBreakCount;
    public static int dangerousManeuverCount;
    public static int speedLimitCount;
    public static float rapidAccPercent;
    public static float hardBreakPercent;
    public static float dangerousManeuverPercent;
    public static float speedLimitPercent;
    public static String statusMessage="";
    private static String logTag = "pathtrackevents";
    public static double drivingScore;
    /**
     * Wall-clock start in milliseconds; 0 means not yet stamped, so the next updateTotalTime call
     * while tracking stamps it and restarts the count.
     */
    static double trackingStartMillis;
    public static void timerFlush () {
        trackingStartMillis = 0;
        GoogleMapsActivity.TotalTimeInSec = 0;
    }
    private static void resetCounters() {
        timerFlush();
        rapidAccTotal = 0;
        hardBreakTotal = 0;
        dangerousManeuverTotal = 0;
        speedLimitTotal = 0;
        rapidAccCount = 0;
        hardBreakCount = 0;
        dangerousManeuverCount  = 0;
        speedLimitCount = 0;
        rapidAccPercent = hardBreakPercent = dangerousManeuverPercent = speedLimitPercent = 0;
    }

    /**
     * Each percentage is flagged events over flagged plus ordinary ones: hardBreakCount 2 and
     * hardBreakTotal 8 give 2 / 10 * 100 = 20. The float totals force float division. When both
     * are 0, the previous percentage is kept, which is 0 after resetCounters.
     */
    public static void computePercentages() {
        float totalHardBreak = hardBreakTotal + hardBreakCount;
        float totalRapidAcc = rapidAccTotal + rapidAccCount;
        float totalDangerousManeuver = dangerousManeuverTotal + dangerousManeuverCount;
        float totalSpeedLimit = speedLimitTotal + speedLimitCount;
        if (totalRapidAcc != 0) rapidAccPercent = rapidAccCount / totalRapidAcc * 100;
        if (totalHardBreak!= 0) hardBreakPercent = hardBreakCount / totalHardBreak * 100;
        if (totalDangerousManeuver != 0) dangerousManeuverPercent = dangerousManeuverCount / totalDangerousManeuver * 100;
        if (totalSpeedLimit != 0) speedLimitPercent = speedLimitCount / totalSpeedLimit * 100;
        AppUtils2.logLongText(logTag,"HardBreak: "+hardBreakPercent);
        AppUtils2.logLongText(logTag,"RapidAcc: "+rapidAccPercent);
        AppUtils2.logLongText(logTag,"DangerousMnvr: "+dangerousManeuverPercent);
        AppUtils2.logLongText(logTag,"SpeedLimit: "+speedLimitPercent);
    }

    /**
     * Subtracts the weighted percentage sum divided by 200 from 5; with all weights 1 and only
     * hardBreakPercent at 20, the score is 5 - 20/200 = 4.9. Only the upper bound of 5 is clamped.
     */
    public static void computeScore() {
        double score = 5 - ((dangerousManeuverPercent * ScoringConfig.dangerousManeuverWeight +
                            rapidAccPercent * ScoringConfig.rapidAccelerationWeight +
                            speedLimitPercent * ScoringConfig.speedLimitWeight +
                            hardBreakPercent * ScoringConfig.hardBreakWeight )/200);
        drivingScore = score > 5 ? 5:score;
    }

    public static void updateTotalTime() {
        if(GoogleMapsActivity.isTrackingStarted) {
            // Elapsed time is truncated to whole seconds, so 90500 ms gives 90.
            if (trackingStartMillis != 0)
                GoogleMapsActivity.TotalTimeInSec = (int) ((System.currentTimeMillis() - trackingStartMillis) / 1000.0);
            else {
                trackingStartMillis = System.currentTimeMillis();
                GoogleMapsActivity.TotalTimeInSec = 0;
            }
        } else {
            GoogleMapsActivity.TotalTimeInSec = 0;
        }
    }

    /**
     * Does nothing when tracking is off, so a finished trip's tallies stay until this is called
     * while tracking.
     */
    public static void resetCountersIfTracking() {
        if(GoogleMapsActivity.isTrackingStarted) resetCounters();
    }

    /**
     * Runs only once tracking has stopped, so the percentages and score use the completed
     * counters.
     */
    public static void finalizeTrip() {
        if (!GoogleMapsActivity.isTrackingStarted) {
            computePercentages();
            computeScore();
        }
    }

    /**
     * The first argument adds to the flagged count and the second to the ordinary total that
     * computePercentages combines with it. Calls made while tracking is off are dropped, and the
     * other record methods follow the same rule.
     */
    public static void recordDangerousManeuver (int dangerousMnvr, int totalDangMnvr) {
        if(GoogleMapsActivity.isTrackingStarted) {
            dangerousManeuverTotal += totalDangMnvr;
            dangerousManeuverCount += dangerousMnvr;
            AppUtils2.logLongText(logTag,"Dangrsmvr "+dangerousManeuverCount+" normal "+dangerousManeuverTotal);
        }
    }

    public static void recordHardBreak (int hardBreak, int totalHardBrk) {
        if(GoogleMapsActivity.isTrackingStarted) {
            hardBreakTotal += totalHardBrk;
            hardBreakCount += hardBreak;
            AppUtils2.logLongText(logTag,"Hardbreak "+hardBreakCount+" normal "+hardBreakTotal);
        }
    }

    public static void recordRapidAcceleration (int rapidAcc, int totalRcdAcc ) {
        if(GoogleMapsActivity.isTrackingStarted) {
            rapidAccTotal += totalRcdAcc;
            rapidAccCount += rapidAcc;
            AppUtils2.logLongText(logTag,"RapidAcc "+rapidAccCount+" normal "+rapidAccTotal);
        }
    }

    public static void recordSpeedLimitExceeded (int speedLimit, int totalSpdLmt) {
        if(GoogleMapsActivity.isTrackingStarted) {
            speedLimitTotal += totalSpdLmt;
            speedLimitCount += speedLimit;
            AppUtils2.logLongText(logTag,"Speedlimit "+speedLimitCount+" normal "+speedLimitTotal);
        }
    }
}
