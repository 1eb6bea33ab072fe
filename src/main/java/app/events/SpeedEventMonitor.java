/*
 * Turns location and acceleration samples into driving events (turns, rapid acceleration, hard
 * braking and speeding) and saves them as EventInfo rows through EventInfoTable. Callers feed it
 * through trackTurnLocation, onAccelerationSample and the repeating speed-limit timer started by
 * startSpeedLimitLoader. Each detector keeps a count of occurrences that did not become reported
 * events, both in a field and in preferences, attaches that count to its next reported event and
 * then zeroes it. flushPendingEvents writes the remaining counts as rows with isEventOccur "0",
 * and restoreCounters loads persisted counts back into the fields. The speed limit is fetched by
 * an AsyncTask into the shared AppState.speedLimit, which checkSpeedLimit and checkTurns then
 * read.
 */
package app.events;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.example.pathtrack.DrivingStats;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.model.EventInfo;
import com.garrilia.telematics.model.ResponseInfo;

import app.api.AppState;
import app.api.BroadcastActions;
import app.api.ServiceUrls;
import app.api.SpeedThresholds;
import prefs.PreferenceStore;
import app.telematics.json.SpeedLimitHelper;
import telematics.storage.EventInfoTable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Collectors;

public class SpeedEventMonitor {
    final int eventOn = 1, eventOff = 0;

    // Preference keys
    final String keySeparator = "^";
    /**
     * Preference keys: saveCounter stores each running count under one of these as a decimal
     * string, and restoreCounters parses it back.
     */
    final String hardBreakKey = "HardBreakJson";
    final String rapidAccKey = "rapidAccJson";
    final String dangerousManvrKey = "DangerousManvrJson";
    final String speedLimitKey = "SpeedLimitJson";

    // Event flags
    boolean dangerousManvrFlag = false;
    /**
     * Two levels per direction: a spike flag marks that the signal is past the spike threshold, an
     * event flag marks that an EventInfo is open past the event threshold, and a skip flag
     * suppresses one spike-end count that was already counted when an event closed.
     */
    boolean accelSpikeActive = false;
    boolean rapidAccEventActive = false;
    boolean skipNextRapidAcc = false;
    boolean brakeSpikeActive = false;
    boolean skipNextHardBrake = false;
    boolean hardBrakeEventActive = false;

    // Counters
    int rapidAccCount = 0, hardBreakCount = 0, zeroCounter = 0;
    /**
     * rapidAcc, hardBreak, dangerousManvr and speedLimit counts hold occurrences not reported as
     * events; each goes out as countOfNormalEvents on the next reported event of its kind or in
     * flushPendingEvents, then drops to zero.
     */
    int dangerousManvrCount = 0, turnEventCount = 0, speedLimitCount = 0;

    // Sample tracking
    public static int turnSampleThreshold = 3;
    /**
     * turnSampleThreshold is how many agreeing bearing samples a group needs before checkTurns
     * runs and before a turn can end at that group; bearingThreshold is the largest bearing
     * change, in degrees, that still joins the current group.
     */
    public static int bearingThreshold = 5;

    // Collections
    HashSet<EventInfo> pendingEvents = new HashSet<>();

    // Context
    Context context;

    // Event records
    EventInfo accelEvent;
    /**
     * Open acceleration and brake events, filled in on their start sample, refreshed while they
     * run and saved on their end sample.
     */
    EventInfo brakeEvent;

    public static File dataFile, tripLogFile, eventLogFile, speedLimitFile;

    /**
     * Parallel lists indexed by bearing group: each trackedLocations entry is the latest location
     * of its group and the matching bearingSampleCounts entry is how many samples joined that
     * group.
     */
    ArrayList<Location> trackedLocations = new ArrayList<>();
    ArrayList<Integer> bearingSampleCounts = new ArrayList<>();
    public static double lastSpeed = 0;
    /**
     * Bearing of the sample that opened the current group; later samples are compared with it, not
     * with each other, so a slow drift totalling bearingThreshold or more starts a new group.
     */
    double lastBearing = 0;
    public static long trainDetectedTime;

    /**
     * Keeps the context for preferences, the event table and broadcasts, and has AppUtility create
     * the app directories up front.
     */
    public SpeedEventMonitor(Context context) {
        this.context = context;
        AppUtility.createAppDirectories(context);
        PreferenceStore preferenceStore = new PreferenceStore(context);
    }

    /**
     * Evaluates the collected bearing groups as turns once there are at least three, then empties
     * both lists; with fewer groups it returns and keeps them. A turn runs from startIndex to the
     * first later group whose count reaches turnSampleThreshold. With counts [1, 1, 3], endIndex 1
     * is passed over and endIndex 2 closes a turn spanning groups 0 to 2.
     */
    private void checkTurns(double speedLimit) {
        if(bearingSampleCounts.size()>=3){
            int startIndex = 0, endIndex = 1;
            // check out the turns
            while(endIndex<bearingSampleCounts.size()){

                // if locations are more than threshold then only calculate the sharp turn and curb turn
                if(bearingSampleCounts.get(endIndex)>= turnSampleThreshold){
                    double totalBearingDiff=0;

                    // calculating overall bearing diff
                    for(int i = startIndex; i<endIndex; i++){
                        Location l1 = trackedLocations.get(i);
                        Location l2 = trackedLocations.get(i+1);
                        float left=0,right=0;
                        // Takes the smaller of the two directions between neighbouring bearings so
                        // wrap-around at north counts correctly: bearings 350 and 10 give left 340
                        // and right 20, and 20 is added.
                        left = l1.getBearing() - l2.getBearing();
                        if (left < 0)
                            left = left + 360;
                        right = l2.getBearing() - l1.getBearing();
                        if (right < 0)
                            right = right + 360;
                        totalBearingDiff += left < right ? left : right;
                    }

                    Location l1 = trackedLocations.get(endIndex);
                    Location l2 = trackedLocations.get(startIndex);
                    // Time from the first to the last group location; the subtraction and division
                    // are on longs, so it is cut to whole seconds before becoming a double, and
                    // 4900 ms gives 4.0.
                    double timeDiff = (l1.getTime()-l2.getTime())/1000;
                    // With a known limit, a turn within maxTurnDuration is always counted and
                    // persisted; a sharp turn is then passed to recordTurnEvent, and a curb turn
                    // only where the limit is at most maxCurbTurnSpeedLimit.
                    if(speedLimit>0){
                        // speed limit known
                        if(timeDiff<=SpeedThresholds.maxTurnDuration){

                            // if curb event
                            if(totalBearingDiff>= SpeedThresholds.curbTurnMinDegree && totalBearingDiff<= SpeedThresholds.curbTurnMaxDegree){
                                // save it as curb event
                                // take average speed of the curb turn first
                                if(speedLimit<=SpeedThresholds.maxCurbTurnSpeedLimit){
                                    double totalSpeed=0,averageSpeedOfEvent=0;
                                    for(int i = startIndex; i<= endIndex; i++){
                                        Location l = trackedLocations.get(i);
                                        totalSpeed+=l.getSpeed();
                                    }
                                    // Average getSpeed over every group from start to end
                                    // inclusive, in metres per second; groups with 8, 10 and 12
                                    // give 10.
                                    averageSpeedOfEvent = totalSpeed/((endIndex-startIndex)+1);
                                    // The count is raised before recordTurnEvent, which reports
                                    // count minus one as the earlier unreported turns and zeroes
                                    // it only when the turn is fast enough.
                                    dangerousManvrCount++;
                                    saveCounter("" + dangerousManvrCount, dangerousManvrKey);

                                    recordTurnEvent(SpeedThresholds.curbTurnLimit, l2, averageSpeedOfEvent, speedLimit, totalBearingDiff, timeDiff);
                                }else{
                                    dangerousManvrCount++;
                                    saveCounter("" + dangerousManvrCount, dangerousManvrKey);
                                }

                            }else if(totalBearingDiff> SpeedThresholds.curbTurnMaxDegree && totalBearingDiff<= SpeedThresholds.sharpTurnMaxDegree){
                                // save it as a sharp event
                                double totalSpeed=0,averageSpeedOfEvent=0;
                                for(int i = startIndex; i<= endIndex; i++){
                                    Location l = trackedLocations.get(i);
                                    totalSpeed+=l.getSpeed();
                                }
                                averageSpeedOfEvent = totalSpeed/((endIndex-startIndex)+1);
                                dangerousManvrCount++;
                                saveCounter("" + dangerousManvrCount, dangerousManvrKey);
                                AppUtility.logChunked("Dangerous mnv", "normal turn");
                                recordTurnEvent(SpeedThresholds.sharpTurnLimit, l2, averageSpeedOfEvent, speedLimit, totalBearingDiff, timeDiff);
                            }
                        }

                    }else{
                        // no speed limit: turns are only counted
                        if(timeDiff<=SpeedThresholds.maxTurnDuration){

                            // Without a limit turns are never reported, only added to the
                            // persisted count.
                            if(totalBearingDiff>= SpeedThresholds.curbTurnMinDegree && totalBearingDiff<= SpeedThresholds.curbTurnMaxDegree){
                                // curb turn
                                dangerousManvrCount++;
                                saveCounter("" + dangerousManvrCount, dangerousManvrKey);
                            }else if(totalBearingDiff> SpeedThresholds.curbTurnMaxDegree && totalBearingDiff<= SpeedThresholds.sharpTurnMaxDegree){
                                // sharp turn
                                dangerousManvrCount++;
                                saveCounter("" + dangerousManvrCount, dangerousManvrKey);
                            }
                        }

                    }

                    // The closing group becomes the start of the next turn, so consecutive turns
                    // share a boundary location.
                    startIndex = endIndex;
                }
                endIndex++;
            }
            // Clearing happens once after the whole scan, so groups after the last qualifying
            // endIndex are dropped as well.
            trackedLocations.clear();
            bearingSampleCounts.clear();
        }
    }

    /**
     * speedLimit is the speed limit (mph) from checkTurns, not a vehicle speed. An event is
     * recorded only when the turn speed exceeds it.
     */
    private void recordTurnEvent(double limit, Location location, double avgSpeed, double speedLimit, double turnAngle, double timeDiff) {
        // use the location's speed when no average speed is available
        double speed = avgSpeed != 0 ? avgSpeed : location.getSpeed();

        // compare the turn speed (mph) against the speed limit
        double speedMph = speed * 2.24f;

        // Speed is converted from metres per second to mph by the 2.24 factor: an average of 10
        // m/s gives 22.4 mph, which records an event against a 20 mph limit and none against 25,
        // leaving the turn in dangerousManvrCount.
        if(speedMph>speedLimit){
            turnEventCount++;
            // Event type "1" marks turns throughout this class; the row is saved at once by
            // sendEvents below.
            EventInfo dabeventInfo = new EventInfo();
            dabeventInfo.setTripId(TripSegmentReport.tripId);
            dabeventInfo.setUserId("" + AppState.userId);
            dabeventInfo.setLon("" + location.getLongitude());
            dabeventInfo.setLat("" + location.getLatitude());
            dabeventInfo.setTime(AppUtility.formatLocationTime(location));
            dabeventInfo.setDate(AppUtility.getDateUtc(location));
            dabeventInfo.setCurrentSpeed("" + 2.24f * avgSpeed);
            dabeventInfo.setSpeedLimit("" + speedLimit);
            dabeventInfo.setEventType("1");
            dabeventInfo.setIsEventOccur("1");
            dabeventInfo.setIsDefaultSpeedLimit(AppState.isDefaultSpeedLimit);
            dabeventInfo.setTurnAngle(turnAngle);
            dabeventInfo.setTimeTakenForEvent(timeDiff);
            // dangerousManvrCount already includes this turn, so minus one is the number of
            // unreported turns before it.
            dabeventInfo.setCountOfNormalEvents("" + (dangerousManvrCount-1));
            pendingEvents.add(dabeventInfo);
            AppUtility.logChunked("Events", "Dangerous mnvr " + AppUtility.formatLocationTime(location));
            AppUtility.logChunked("Dangerous mnv", "sharp turn " + location.getSpeed()*2.24f);
            sendEvents();
            TripSegmentReport.addDangerousManeuverEvent(1, dangerousManvrCount-1);
            DrivingStats.recordDangerousManeuver(1, dangerousManvrCount-1);
            // Zeroed and persisted so the next report counts from here.
            dangerousManvrCount=0;
            saveCounter("" + dangerousManvrCount, dangerousManvrKey);
            turnEventCount=0;
        }
    }

    /**
     * Formats one header entry as key=value for the debug log line in requestSpeedLimit.
     */
    private static String entryToString(Map.Entry entry) {
        return entry.getKey() + "=" + entry.getValue();
    }

    /**
     * Acceleration/Brake event detection
     */
    public void onAccelerationSample(double valueG, double deltaTimeSeconds, double speedMs, long startTimeMillis) {
        // Each sample runs four checks in order, acceleration spike, acceleration event, brake
        // spike and brake event; the order matters because one sample can end a spike and an event
        // together.
        AppUtility.logChunked("'events", "Gps acc " + valueG);
        // ===== ACCELERATION DETECTION =====
        
        // DETECT START MOMENT when accelerating (value >= threshold AND flag is false)
        if (valueG >= SpeedThresholds.accelSpikeThreshold && !accelSpikeActive) {
            accelSpikeActive = true;
        }
        // DETECT END MOMENT when returning to normal (value < threshold AND flag is true)
        else if (valueG < SpeedThresholds.accelSpikeThreshold && accelSpikeActive) {
            accelSpikeActive = false;
            // Set when a rapid event closed while the value was still over the spike threshold;
            // that spike was counted then, so its end is not counted again.
            if (skipNextRapidAcc) {
                skipNextRapidAcc = false;
            } else {
                // A spike ending outside an event counts as a normal acceleration; if a rapid
                // event ends on this same sample, the event check below zeroes the count again, so
                // that spike is not left counted.
                rapidAccCount++;
                saveCounter("" + rapidAccCount, rapidAccKey);
                TripSegmentReport.addRapidAccEvent(0, rapidAccCount);
                DrivingStats.recordRapidAcceleration(0, rapidAccCount);
            }
        }
        
        // ===== RAPID ACCELERATION EVENT CHECK =====
        
        if (valueG >= SpeedThresholds.rapidAccThreshold && !rapidAccEventActive) {
            // Rapid events open only with a non-empty trip id; otherwise the flag stays false and
            // a later sample tries again.
            if (!TripSegmentReport.tripId.equalsIgnoreCase("")) {
                rapidAccEventActive = true;
                skipNextRapidAcc = false;
                accelEvent = new EventInfo();
                accelEvent.setTripId(TripSegmentReport.tripId);
                accelEvent.setUserId("" + AppState.userId);
                accelEvent.setTime(AppUtility.formatNowInDefaultZone("HH:mm:ss", "DefaultTime"));
                accelEvent.setDate(AppUtility.getCurrentFormattedTime("yyyy-MM-dd","DefaultTime"));
                long endTime = System.currentTimeMillis();
                accelEvent.setEventStartTimestamp(startTimeMillis);
                // Duration runs from the caller's startTimeMillis to now, in seconds.
                double timeDiff = (double) (endTime - accelEvent.getEventStartTimestamp()) / 1000;
                accelEvent.setTimeTakenForEvent(timeDiff);
                accelEvent.setSpeedLimit("" + AppState.speedLimit);
                accelEvent.setEventType("3");
                // Net and peak start equal; the update branch below raises the peak while the
                // event runs.
                accelEvent.setNetAcceleration(AppUtility.roundTo3Decimals(valueG * 8064.52));
                accelEvent.setPeakAcceleration(AppUtility.roundTo3Decimals(valueG * 8064.52));
                accelEvent.setSpeedPreEvent(speedMs * 2.24f);
                accelEvent.setIsEventOccur("1");
                // Count of normal accelerations seen before this event, taken when it opens.
                accelEvent.setCountOfNormalEvents(""+rapidAccCount);
            }
        }
        else if (valueG < SpeedThresholds.rapidAccThreshold && rapidAccEventActive) {
            rapidAccEventActive = false;
            if (accelEvent == null) return;
            // Position and final speed come from latestLocation when set, otherwise
            // currentLocation, and are taken when the event ends.
            if(AppState.latestLocation==null){
                accelEvent.setLat(""+AppState.currentLocation.getLatitude());
                accelEvent.setLon(""+AppState.currentLocation.getLongitude());
                accelEvent.setCurrentSpeed("" + AppState.currentLocation.getSpeed()*2.24f);
            }else{
                accelEvent.setLat(""+AppState.latestLocation.getLatitude());
                accelEvent.setLon(""+AppState.latestLocation.getLongitude());
                accelEvent.setCurrentSpeed("" + AppState.latestLocation.getSpeed()*2.24f);
            }

            pendingEvents.add(accelEvent);
            sendEvents();
            // After saving, the normal count restarts from zero and TripSegmentReport and
            // DrivingStats get one reported event with no normal ones.
            rapidAccCount = 0;
            saveCounter("" + rapidAccCount, rapidAccKey);
            TripSegmentReport.addRapidAccEvent(1,0);
            DrivingStats.recordRapidAcceleration(1, 0);
            // When the value is below the event threshold but still at or above the spike
            // threshold, the current spike counts as one normal acceleration now and
            // skipNextRapidAcc stops its end being counted a second time.
            if (valueG >= SpeedThresholds.accelSpikeThreshold) {
                skipNextRapidAcc = true;
                rapidAccCount++;
                saveCounter("" + rapidAccCount, rapidAccKey);
                TripSegmentReport.addRapidAccEvent(0, rapidAccCount);
                DrivingStats.recordRapidAcceleration(0, rapidAccCount);
            }
        }
        else if (accelEvent != null) {
            // Update ongoing event
            // Time, date and duration are refreshed on every sample that neither starts nor ends
            // an event, so the saved values match the last such sample.
            accelEvent.setTime(AppUtility.formatNowInDefaultZone("HH:mm:ss", "DefaultTime"));
            accelEvent.setDate(AppUtility.getCurrentFormattedTime("yyyy-MM-dd","DefaultTime"));
            long endTime = System.currentTimeMillis();
            double timeDiff = (double) (endTime - accelEvent.getEventStartTimestamp()) / 1000;
            accelEvent.setTimeTakenForEvent(timeDiff);
            Double peak = accelEvent.getPeakAcceleration();
            Double currentVal = AppUtility.roundTo3Decimals(valueG * 8064.52);
            
            // Keeps the largest scaled value seen while the event runs.
            if(peak<currentVal){
                accelEvent.setPeakAcceleration(currentVal);
            }
        }
        
        // ===== BRAKE DETECTION =====
        
        // DETECT START MOMENT when braking (value <= threshold AND flag is false)
        if (valueG <= SpeedThresholds.brakeSpikeThreshold && !brakeSpikeActive) {
            brakeSpikeActive = true;
        }
        // DETECT END MOMENT when returning to normal (value > threshold AND flag is true)
        else if (valueG > SpeedThresholds.brakeSpikeThreshold && brakeSpikeActive) {
            brakeSpikeActive = false;
            if (skipNextHardBrake) {
                skipNextHardBrake = false;
            } else {
                // Mirrors the acceleration spike count with the comparisons reversed: a brake
                // spike is a value at or below its threshold.
                hardBreakCount++;
                saveCounter("" + hardBreakCount, hardBreakKey);
                TripSegmentReport.addHardBreakEvent(0, hardBreakCount);
                DrivingStats.recordHardBreak(0, hardBreakCount);
            }
        }
        
        // ===== HARD BRAKE EVENT CHECK =====
        
        if (valueG <= SpeedThresholds.hardBrakeThreshold && !hardBrakeEventActive) {
            // Unlike rapid acceleration, a hard brake event opens even when the trip id is empty.
            hardBrakeEventActive = true;
            skipNextHardBrake = false;
            brakeEvent = new EventInfo();
            brakeEvent.setTripId(TripSegmentReport.tripId);
            brakeEvent.setUserId("" + AppState.userId);
            brakeEvent.setTime(AppUtility.formatNowInDefaultZone("HH:mm:ss", "DefaultTime"));
            brakeEvent.setDate(AppUtility.getCurrentFormattedTime("yyyy-MM-dd","DefaultTime"));
            long endTime = System.currentTimeMillis();
            brakeEvent.setEventStartTimestamp(startTimeMillis);
            double timeDiff = (double) (endTime - brakeEvent.getEventStartTimestamp()) / 1000;
            brakeEvent.setTimeTakenForEvent(timeDiff);
            brakeEvent.setSpeedLimit("" + AppState.speedLimit);
            brakeEvent.setEventType("2");
            brakeEvent.setSpeedPreEvent(AppUtility.roundTo3Decimals(speedMs * 2.24f));
            brakeEvent.setNetAcceleration(AppUtility.roundTo3Decimals(valueG * 8064.52));
            brakeEvent.setPeakAcceleration(AppUtility.roundTo3Decimals(valueG * 8064.52));
            brakeEvent.setIsEventOccur("1");
            brakeEvent.setCountOfNormalEvents(""+hardBreakCount);
        }
        else if (valueG > SpeedThresholds.hardBrakeThreshold && hardBrakeEventActive) {
            hardBrakeEventActive = false;
            if (brakeEvent == null) return;
            if(AppState.latestLocation==null){
                brakeEvent.setLat(""+AppState.currentLocation.getLatitude());
                brakeEvent.setLon(""+AppState.currentLocation.getLongitude());
                brakeEvent.setCurrentSpeed("" + AppState.currentLocation.getSpeed()*2.24f);
            }else{
                brakeEvent.setLat(""+AppState.latestLocation.getLatitude());
                brakeEvent.setLon(""+AppState.latestLocation.getLongitude());
                brakeEvent.setCurrentSpeed("" + AppState.latestLocation.getSpeed()*2.24f);
            }

            pendingEvents.add(brakeEvent);
            sendEvents();
            // Same close-out as for rapid acceleration: reset, report one event with no normal
            // ones, then count the still-running spike and set skipNextHardBrake if the value is
            // at or below the spike threshold.
            hardBreakCount = 0;
            saveCounter("" + hardBreakCount, hardBreakKey);
            TripSegmentReport.addHardBreakEvent(1,0);
            DrivingStats.recordHardBreak(1, 0);
            if (valueG <= SpeedThresholds.brakeSpikeThreshold) {
                skipNextHardBrake = true;
                hardBreakCount++;
                saveCounter("" + hardBreakCount, hardBreakKey);
                TripSegmentReport.addHardBreakEvent(0, hardBreakCount);
                DrivingStats.recordHardBreak(0, hardBreakCount);
            }
        }
        else {
            // Update ongoing event
            if (brakeEvent == null) return;
            brakeEvent.setTime(AppUtility.formatNowInDefaultZone("HH:mm:ss", "DefaultTime"));
            brakeEvent.setDate(AppUtility.getCurrentFormattedTime("yyyy-MM-dd","DefaultTime"));
            long endTime = System.currentTimeMillis();
            double timeDiff = (double) (endTime - brakeEvent.getEventStartTimestamp()) / 1000;
            brakeEvent.setTimeTakenForEvent(timeDiff);
            Double peak = brakeEvent.getPeakAcceleration();
            Double currentVal = AppUtility.roundTo3Decimals(valueG * 8064.52);
            
            // Keeps the smallest scaled value, the reverse of the acceleration branch, since
            // braking is detected at or below its thresholds.
            if(peak>currentVal){
                brakeEvent.setPeakAcceleration(currentVal);
            }
        }
    }


    /**
     * Runs the turn check on demand with the current speed limit, besides the automatic run from
     * trackTurnLocation.
     */
    public void checkDangerousManeuver(){
        AppUtility.logChunked("Event", "Detect dangerous mnvr");
        checkTurns(AppState.speedLimit);
    }

    /**
     * Compares the currentLocation speed in mph with AppState.speedLimit plus speedTolerance, only
     * while the limit is positive and the speed is at least minSpeedForSpeedLimit. With limit 30
     * and tolerance 5 the threshold is 35: 36 mph saves a type "4" event carrying the count of
     * earlier checks at or under it and resets the count, while 33 mph adds one to the count.
     */
    public void checkSpeedLimit() {

        AppUtility.logChunked("speedlimit", "speed " + (AppState.currentLocation.getSpeed()*2.24f));
        AppUtility.logChunked("speedlimit", "speed limit " + AppState.speedLimit + "" + AppState.speedTolerance);

        if(AppState.speedLimit>0){
            double speedThresholdLimit=0;

            // applying tolerance on the API speed
            speedThresholdLimit = AppState.speedLimit + AppState.speedTolerance;

            // validating minimum speed for speedlimit monitoring
            if(AppState.currentLocation.getSpeed()*2.24f>=SpeedThresholds.minSpeedForSpeedLimit){

                // verifying if the current speed is more than required speed limit
                if((AppState.currentLocation.getSpeed()*2.24f)> speedThresholdLimit){
                    AppUtility.logChunked("speedlimit", "event detected");
                    EventInfo dabeventInfo = new EventInfo();
                    dabeventInfo.setTripId(TripSegmentReport.tripId);
                    dabeventInfo.setUserId("" + AppState.userId);
                    dabeventInfo.setLon("" + AppState.currentLocation.getLongitude());
                    dabeventInfo.setLat("" + AppState.currentLocation.getLatitude());
                    dabeventInfo.setTime(AppUtility.formatLocationTime(AppState.currentLocation));
                    dabeventInfo.setDate(AppUtility.getDateUtc(AppState.currentLocation));
                    dabeventInfo.setCurrentSpeed("" + AppState.currentLocation.getSpeed()*2.24f);
                    dabeventInfo.setSpeedLimit("" + AppState.speedLimit);
                    dabeventInfo.setEventType("4");
                    dabeventInfo.setIsEventOccur("1");
                    dabeventInfo.setIsDefaultSpeedLimit(AppState.isDefaultSpeedLimit);
                    dabeventInfo.setCountOfNormalEvents(""+speedLimitCount);
                    pendingEvents.add(dabeventInfo);
                    sendEvents();
                    TripSegmentReport.addSpeedLimitEvent(1,speedLimitCount);
                    DrivingStats.recordSpeedLimitExceeded(1,speedLimitCount);
                    speedLimitCount=0;

                }else{
                    speedLimitCount++;
                }
                // Persisted after every check that passes the minimum speed, whether the count was
                // raised or reset.
                saveCounter("" + speedLimitCount, speedLimitKey);
            }

        }


    }

    // drops the turn samples of the ended drive, so the next one starts its own groups
    public void stopEventDetection() {
        trackedLocations.clear();
        bearingSampleCounts.clear();
    }

    /**
     * Zeroes every counter and persists the four that have preference keys; turnEventCount and
     * zeroCounter live only in memory.
     */
    public void resetCounters() {
        rapidAccCount = 0;
        hardBreakCount = 0;
        speedLimitCount = 0;
        dangerousManvrCount = 0;
        turnEventCount = 0;
        zeroCounter = 0;
        saveCounter("" + rapidAccCount, rapidAccKey);
        saveCounter("" + hardBreakCount, hardBreakKey);
        saveCounter("" + dangerousManvrCount, dangerousManvrKey);
        saveCounter("" + speedLimitCount, speedLimitKey);
    }

    /**
     * Writes all queued events through a new EventInfoTable and empties the set, so each call
     * saves only events queued since the previous call.
     */
    public void sendEvents(){
        EventInfoTable eventInfoTable = new EventInfoTable(context);
        eventInfoTable.saveEvents(pendingEvents);
        pendingEvents.clear();
    }

    /**
     * Stores one counter under its key, opening a new PreferenceStore each time.
     */
    public void saveCounter(String value, String key){
        PreferenceStore preferenceStore2 = new PreferenceStore(context);
        preferenceStore2.putString(key, value);
    }

    /**
     * Groups successive driving-mode locations by bearing: with an opening bearing of 90, a sample
     * at 93 joins the group, replacing its location and raising its count, while 96 starts a new
     * group. Samples with a bearing of zero or less are ignored. Once the current group reaches
     * turnSampleThreshold, checkTurns runs; exceptions are printed and not passed to the caller.
     */
    public void trackTurnLocation(){
        try{
            if(AppUtility.isInDrivingMode(AppState.currentLocation)){
                if(AppState.currentLocation.getBearing()>0){
                    double currentBearing = AppState.currentLocation.getBearing();
                    double currentSpeed = AppState.currentLocation.getSpeed();

                    int locationCount = trackedLocations.size();

                    if(locationCount==0){
                        trackedLocations.add(AppState.currentLocation);
                        bearingSampleCounts.add(1);
                        lastBearing = currentBearing;
                    }
                    else if(Math.abs(lastBearing - currentBearing)< bearingThreshold){
                        bearingSampleCounts.set(locationCount-1, bearingSampleCounts.get(locationCount - 1)+1); // increasing count of handful of turn locations present
                        trackedLocations.set(locationCount-1, AppState.currentLocation); // replacing the last location with this one

                        // if count of turns are more than turnThreshold then record turn event for the above count of locations
                        if(bearingSampleCounts.get(locationCount-1)>= turnSampleThreshold){
                            checkTurns(AppState.speedLimit);
                        }
                    }
                    else{
                        bearingSampleCounts.add(1);
                        trackedLocations.add(AppState.currentLocation);
                        lastBearing = currentBearing;
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Turns each leftover count into one row with isEventOccur "0" and the count as
     * countOfNormalEvents, zeroes and persists that count, then saves all rows with one
     * sendEvents. Turn, acceleration and brake rows need a non-empty trip id while the speed-limit
     * row does not; position and speed come from currentLocation.
     */
    public void flushPendingEvents() {
        // Flush accumulated rapid acceleration events to pendingEvents (if any)
        if (rapidAccCount > 0 && !TripSegmentReport.tripId.equalsIgnoreCase("")) {
            EventInfo rapidAccRecapInfo = new EventInfo();
            rapidAccRecapInfo.setTripId(TripSegmentReport.tripId);
            rapidAccRecapInfo.setLat("" + AppState.currentLocation.getLatitude());
            rapidAccRecapInfo.setLon("" + AppState.currentLocation.getLongitude());
            rapidAccRecapInfo.setUserId("" + AppState.userId);
            rapidAccRecapInfo.setTime(AppUtility.formatNowInDefaultZone("HH:mm:ss", "DefaultTime"));
            rapidAccRecapInfo.setDate(AppUtility.getCurrentFormattedTime("yyyy-MM-dd", "DefaultTime"));
            rapidAccRecapInfo.setCurrentSpeed("" + AppState.currentLocation.getSpeed() * 2.24f);
            rapidAccRecapInfo.setSpeedLimit("" + AppState.speedLimit);
            rapidAccRecapInfo.setEventType("3");
            rapidAccRecapInfo.setIsEventOccur("0");
            rapidAccRecapInfo.setCountOfNormalEvents("" + rapidAccCount);
            pendingEvents.add(rapidAccRecapInfo);
            AppUtility.logChunked("Events", "normal acc " + rapidAccCount);
            rapidAccCount = 0;
            saveCounter("" + rapidAccCount, rapidAccKey);
        }

        // Flush accumulated hard break events to pendingEvents (if any)
        if (hardBreakCount > 0 && !TripSegmentReport.tripId.equalsIgnoreCase("")) {
            EventInfo hardBreakRecapInfo = new EventInfo();
            hardBreakRecapInfo.setTripId(TripSegmentReport.tripId);
            hardBreakRecapInfo.setLat("" + AppState.currentLocation.getLatitude());
            hardBreakRecapInfo.setLon("" + AppState.currentLocation.getLongitude());
            hardBreakRecapInfo.setUserId("" + AppState.userId);
            hardBreakRecapInfo.setTime(AppUtility.formatNowInDefaultZone("HH:mm:ss", "DefaultTime"));
            hardBreakRecapInfo.setDate(AppUtility.getCurrentFormattedTime("yyyy-MM-dd", "DefaultTime"));
            hardBreakRecapInfo.setCurrentSpeed("" + AppState.currentLocation.getSpeed() * 2.24f);
            hardBreakRecapInfo.setSpeedLimit("" + AppState.speedLimit);
            hardBreakRecapInfo.setEventType("2");
            hardBreakRecapInfo.setIsEventOccur("0");
            hardBreakRecapInfo.setCountOfNormalEvents("" + hardBreakCount);
            pendingEvents.add(hardBreakRecapInfo);
            AppUtility.logChunked("Events", "normal break " + hardBreakCount);
            hardBreakCount = 0;
            saveCounter("" + hardBreakCount, hardBreakKey);
        }

        // Flush pending dangerous maneuver (turn) events
        if (dangerousManvrCount > 0 && !TripSegmentReport.tripId.equalsIgnoreCase("")) {
            EventInfo dabeventInfo = new EventInfo();
            dabeventInfo.setTripId(TripSegmentReport.tripId);
            dabeventInfo.setUserId("" + AppState.userId);
            dabeventInfo.setLon("" + AppState.currentLocation.getLongitude());
            dabeventInfo.setLat("" + AppState.currentLocation.getLatitude());
            dabeventInfo.setTime(AppUtility.formatLocationTime(AppState.currentLocation));
            dabeventInfo.setDate(AppUtility.getDateUtc(AppState.currentLocation));
            dabeventInfo.setCurrentSpeed("" + AppState.currentLocation.getSpeed() * 2.24f);
            dabeventInfo.setSpeedLimit("" + AppState.speedLimit);
            dabeventInfo.setEventType("1");
            dabeventInfo.setIsEventOccur("0");
            dabeventInfo.setCountOfNormalEvents("" + dangerousManvrCount);
            pendingEvents.add(dabeventInfo);
            AppUtility.logChunked("Events", "normal turn " + dangerousManvrCount);
            dangerousManvrCount = 0;
            saveCounter("" + dangerousManvrCount, dangerousManvrKey);
            turnEventCount = 0;
        }

        // Flush pending speed limit events
        if (speedLimitCount > 0) {
            EventInfo dabeventInfo = new EventInfo();
            dabeventInfo.setTripId(TripSegmentReport.tripId);
            dabeventInfo.setUserId("" + AppState.userId);
            dabeventInfo.setLon("" + AppState.currentLocation.getLongitude());
            dabeventInfo.setLat("" + AppState.currentLocation.getLatitude());
            dabeventInfo.setTime(AppUtility.formatLocationTime(AppState.currentLocation));
            dabeventInfo.setDate(AppUtility.getDateUtc(AppState.currentLocation));
            dabeventInfo.setCurrentSpeed("" + AppState.currentLocation.getSpeed() * 2.24f);
            dabeventInfo.setSpeedLimit("" + AppState.speedLimit);
            dabeventInfo.setEventType("4");
            dabeventInfo.setIsEventOccur("0");
            dabeventInfo.setCountOfNormalEvents("" + speedLimitCount);
            pendingEvents.add(dabeventInfo);
            AppUtility.logChunked("Events", "speedlimitnormalCount " + speedLimitCount);
            speedLimitCount = 0;
            saveCounter("" + speedLimitCount, speedLimitKey);
        }

        // Finally, save all pending events to the database
        sendEvents();
    }

    /**
     * Loads persisted counts back into the fields; an empty string, the default for a missing key,
     * leaves the field as it was.
     */
    public void restoreCounters(Context context){
        PreferenceStore preferenceStore = new PreferenceStore(context);
        String hardbreak = preferenceStore.getString(hardBreakKey,"");
        String rapidacc = preferenceStore.getString(rapidAccKey,"");
        String dangerousmnv = preferenceStore.getString(dangerousManvrKey,"");
        String speedlimit = preferenceStore.getString(speedLimitKey,"");

        AppUtility.logChunked("Events", "hard break " + hardbreak);
        AppUtility.logChunked("Events", "Rapid Acc " + rapidacc);
        AppUtility.logChunked("Events", "Dangerous mnvr " + dangerousmnv);
        AppUtility.logChunked("Events", "Speed limit " + speedlimit);

        if(!hardbreak.equals("")){
            hardBreakCount = Integer.parseInt(hardbreak);
        }
        if(!rapidacc.equals("")){
            rapidAccCount = Integer.parseInt(rapidacc);
        }
        if(!dangerousmnv.equals("")){
            dangerousManvrCount = Integer.parseInt(dangerousmnv);
        }
        if(!speedlimit.equals("")){
            speedLimitCount = Integer.parseInt(speedlimit);
        }
    }

    /**
     * Sends the limit text to listeners of speedLimitAction only while speedLimitBroadcastMode is
     * 0; "- -" is the text used for no known limit.
     */
    void broadcastSpeedLimit(String speedTxt){
        if(AppState.speedLimitBroadcastMode==0) {
            Bundle args = new Bundle();
            args.putString("speedLimit", speedTxt);
            Intent speedLimitIntent = new Intent(BroadcastActions.speedLimitAction);
            speedLimitIntent.putExtras(args);
            context.sendBroadcast(speedLimitIntent);
        }
    }

    /**
     * The single running timer; null means the loader is stopped.
     */
    CountDownTimer speedLimitTimer;
    /**
     * Location at which the speed-limit API was last called; a later round at exactly the same
     * coordinates is treated as paused updates.
     */
    public static Location lastPausedLocation=null;

    /**
     * With the defaults the timer runs 6 seconds and the API is called on every second round, so
     * about every 12 seconds.
     */
    long baseIntervalSeconds=6, configuredTimerCount=6, timerDurationSeconds=6, timerCheckInterval=2;
    int timerTickCount=0;
    /**
     * Builds a repeating cycle from a one-shot CountDownTimer that restarts itself in onFinish.
     * With speedLimitInterval "30" and speedLimitTimerCount "10", long division gives
     * timerCheckInterval 3 and timerDurationSeconds 30 / 3 = 10, so a round ends every 10 seconds
     * and every third round calls the API. Any earlier timer is cancelled first, so only one loop
     * runs.
     */
    public void startSpeedLimitLoader() {

        if(AppState.speedLimitInterval!=null){
            baseIntervalSeconds = Long.parseLong(AppState.speedLimitInterval);
            configuredTimerCount = Long.parseLong(AppState.speedLimitTimerCount);
            timerCheckInterval = baseIntervalSeconds/configuredTimerCount;

            timerDurationSeconds = baseIntervalSeconds/(timerCheckInterval);
            AppUtility.logChunked("valuefinal",""+baseIntervalSeconds+","+configuredTimerCount+","+timerCheckInterval+",loaderTimer"+timerDurationSeconds);
        }

        if (speedLimitTimer != null) {
            speedLimitTimer.cancel();
        }

        AppUtility.logChunked("TrainData","speed limit init " + baseIntervalSeconds);
        speedLimitTimer = new CountDownTimer(timerDurationSeconds*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                AppUtility.logChunked("valuefinal", "speed and event loader working"+ timerTickCount);

                boolean locationChecked=false;
                // If the location has not changed since the last API call, the round only marks
                // the vehicle as not moving and advances the tick; no API call, speed check or
                // broadcast happens.
                if(lastPausedLocation!=null && AppState.currentLocation!=null) {
                    if (AppState.currentLocation.getLatitude() == lastPausedLocation.getLatitude() && AppState.currentLocation.getLongitude() == lastPausedLocation.getLongitude()) {
                        ReportingFlag.isMoving = false;
                        AppUtility.logDebug(true, context, "returning from speedlimit loader because location updates paused location" + AppState.currentLocation.getLatitude() + "," + AppState.currentLocation.getLongitude() + "speed = "+AppState.currentLocation.getSpeed());
                        timerTickCount++;
                        locationChecked = true;
                    }
                    else if (AppState.currentLocation.getSpeed() * 2.24f > SpeedThresholds.minSpeedForSpeedLimit) {
                        ReportingFlag.isMoving = true;
                    }
                }

                if(!locationChecked) {

                    // Tick zero passes, so the first round calls the API; after that every
                    // timerCheckInterval-th round does.
                    if (timerTickCount % timerCheckInterval == 0) {

                        AppUtility.logChunked("TrainData", "speed limit timer ");

                        if (AppState.currentLocation != null) {
                            // Record the location where we are calling the speed limit API
                            lastPausedLocation = AppState.currentLocation;

                            if (AppUtility.isInternetAvailable(context)) {
                                AppUtility.logChunked("speedlimit", "update speedlimit ");
                                requestSpeedLimit(null);
                            } else {
                                // Offline: the speed-limit state is cleared and the display shows
                                // "- -" until a later online round fetches a limit.
                                AppState.speedLimitState = AppState.offlineSpeedLimitState;
                                AppState.speedTolerance = 0;
                                AppState.speedLimit = 0;
                                AppState.isDefaultSpeedLimit = 0;
                                SpeedLimitHelper.offlineStartTime = 0;
                                TripSegmentReport.aeroplaneDetectedAtEnd = 0;
                                if (TripSegmentReport.aeroplaneDetectedAtStart == -1) {
                                    TripSegmentReport.aeroplaneDetectedAtStart = 0;
                                }
                                AppUtility.logDebug(true, context, "speedlimitapi offline at " + AppState.currentLocation.getLatitude() + "," + AppState.currentLocation.getLongitude() + " speed= " + (AppState.currentLocation.getSpeed() * 2.24f));
                                AppState.speedLimit = 0;
                                AppUtility.logChunked("TrainData", "offline");
                                broadcastSpeedLimit("- -");
                            }
                        }
                    }

                    timerTickCount++;
                    AppUtility.logChunked("valuefinal", "timerCount" + timerTickCount);

                    // Speeding is checked on every round that is not skipped and is online, in
                    // driving mode and with a positive limit, apart from the API cadence.
                    if (AppUtility.isInternetAvailable(context)) {
                        if (AppState.currentLocation != null) {
                            if (AppUtility.isInDrivingMode(AppState.currentLocation) && AppState.speedLimit > 0) {

                                AppUtility.logChunked("speedlimit", "detect speed limit event");
                                checkSpeedLimit();
                            }
                        } else {
                            AppState.speedLimit = 0;
                            broadcastSpeedLimit("- -");
                        }
                    } else {
                        AppState.speedLimit = 0;
                        broadcastSpeedLimit("- -");
                    }
                }

                // Restart the timer
                if (speedLimitTimer != null) {
                    // Skipped once stopSpeedLimitLoader has nulled the field, which ends the loop.
                    AppUtility.logChunked("valuefinal", "timerCount restarted");
                    speedLimitTimer.start();
                }


            }
        }.start();
    }



    /**
     * Cancels the timer and nulls the field so an onFinish already running does not restart it.
     */
    public void stopSpeedLimitLoader() {
        if (speedLimitTimer != null) {
            AppUtility.logChunked("TrainData", "stopSpeedLimitLoader");
            speedLimitTimer.cancel();
            speedLimitTimer = null;
        }
    }



    // ---------- Speed limit request ----------

    public interface SpeedLimitCallback {
        /**
         * Called on the main thread after a speed-limit response has been handled, whether or not
         * it held a limit.
         */
        void onComplete();
    }
    /**
     * Completion of the most recent requestSpeedLimit call; it is read when a response arrives, so
     * a newer call replaces the one an earlier task will invoke, and a non-null value marks the
     * call as ad hoc so the hit count is not updated.
     */
    SpeedLimitCallback callback;
    boolean lastResponseFlag = false;
    int callCount = 0;
    /**
     * Sends the current position, speed in mph, bearing and the organisation, user, vehicle and
     * trip identifiers as headers to the speed-limit service in a background task. Does nothing,
     * and never calls completion, when currentLocation is null; the timer passes null as
     * completion.
     */
    public void requestSpeedLimit(SpeedLimitCallback completion) {
        if (AppState.currentLocation != null) {
            AppUtility.logChunked("TrainData", "updateSpeedLimitAndDrivingMode");

            // Loads user data if missing so user_id and country can be added; both headers are
            // left out if it is still null.
            if(AppState.userInfo==null) AppUtility.loadUserData(context);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("lats", AppState.currentLocation.getLatitude() + "," + AppState.currentLocation.getLongitude());
            headers.put("speed", "" + (AppState.currentLocation.getSpeed() * 2.24f));
            headers.put("magneticheading", "" + AppState.currentLocation.getBearing());
            headers.put("orgid", "" + AppState.organizationId);
            if (AppState.userInfo != null) headers.put("user_id", "" + AppState.userInfo.getId());
            headers.put("vehicle_id", "" + ApiClient.vehicleId);
            headers.put("user_timestamp", AppUtility.getLogTimestamp());
            headers.put("user_timezone", AppUtility.getTimezoneOffset());
            headers.put("tripid", TripSegmentReport.tripId);
            if (AppState.userInfo != null) headers.put("country", AppState.userInfo.getCountry());

            callCount++;

            this.callback = completion;
            String headerString = headers.entrySet().stream()
                    .map(entry -> entryToString(entry))
                    .collect(Collectors.joining(", "));

            AppUtility.logDebug(true, context, "speedLimit API Headers: " + headerString);

            new SpeedLimitTask(headers).execute("");
        }
    }
    /**
     * Fetches on a background thread and applies the result on the main thread, as AsyncTask does.
     */
    class SpeedLimitTask extends AsyncTask<String, String, ResponseInfo> {

        HashMap<String, String> headers;
        public SpeedLimitTask(HashMap<String, String> headers) {
            this.headers = headers;
        }
        @Override
        protected ResponseInfo doInBackground(String... params) {
            return ApiClient.getThirdPartyRequest(context, ServiceUrls.speedLimitTrafficUrl, null, headers);
        }
        @Override
        protected void onPostExecute(ResponseInfo resp) {
            super.onPostExecute(resp);
            // A non-empty body is parsed into AppState.speedLimit by SpeedLimitHelper; an empty
            // body or a null response clears the limit, tolerance, default flag and offline start
            // time instead.
            if (resp != null) {
                AppUtility.logDebug(true, context, "Response: " + resp.getResponse() + " Exception: " + resp.getException() + " statuscode: " + resp.getStatusCode());
                if (!resp.getResponse().equals("")) {
                    boolean updateSpeedLimitHitCount = true;
                    if (callback != null) {
                        updateSpeedLimitHitCount = false;
                        AppUtility.logDebug(true, context, "must not update speedlimit hit count because this is adhoc call");
                    }

                    AppState.speedLimit = SpeedLimitHelper.parseSpeedLimit(resp.getResponse(), context, lastResponseFlag, updateSpeedLimitHitCount);

                } else {
                    AppState.speedTolerance = 0;
                    AppState.speedLimit = 0;
                    AppState.isDefaultSpeedLimit = 0;
                    SpeedLimitHelper.offlineStartTime = 0;
                    TripSegmentReport.aeroplaneDetectedAtEnd = 0;
                    if (TripSegmentReport.aeroplaneDetectedAtStart == -1) {
                        TripSegmentReport.aeroplaneDetectedAtStart = 0;
                    }
                }

                // A 401 status goes to the session-expired handler whatever the body held.
                if (resp.getStatusCode() == 401) {
                    AppUtility.handleSessionExpired(context, "Event detection ROAD_SPEED_LIMIT_URL response");
                }

                PreferenceStore preferenceStore = new PreferenceStore(context);
                // Listeners see the new limit, or "- -" when it is zero or less.
                if (AppState.speedLimit > 0) {
                    broadcastSpeedLimit(String.valueOf(AppState.speedLimit));
                } else {
                    AppState.speedLimit = 0;
                    broadcastSpeedLimit("- -");
                }
            } else {
                AppState.speedTolerance = 0;
                AppState.speedLimit = 0;
                AppState.isDefaultSpeedLimit = 0;
                SpeedLimitHelper.offlineStartTime = 0;
                TripSegmentReport.aeroplaneDetectedAtEnd = 0;
                if (TripSegmentReport.aeroplaneDetectedAtStart == -1) {
                    TripSegmentReport.aeroplaneDetectedAtStart = 0;
                }
            }

            // The completion runs last, after AppState holds the new limit.
            if(callback!=null) callback.onComplete();
        }
    }
}
