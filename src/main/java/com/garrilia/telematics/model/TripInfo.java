/*
 * Carries one recorded trip: its times, places, coordinates, device state, event counts and
 * percentages, app-usage intervals and a derived score, mostly through plain getters and setters
 * over fields, several of which are also public. The one computed result is setScore(Context). It
 * combines the four event percentages and getPercentageUsage's phone-use share with weights read
 * from AppState into a value capped at 5, so the percentages, time and usage list should be filled
 * in before calling it. compareTo turns the start date and time strings into Dates to order trips,
 * falling back to a parseability check when that fails.
 */
package com.garrilia.telematics.model;

import android.content.Context;

import com.garrilia.telematics.Utility.AppUtility;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import app.api.AppConstants;
import app.api.AppState;

/**
 * Implementing Comparable lets sorting and sorted collections call compareTo directly; as a
 * Serializable class, all non-transient fields are written out, including the event set and the
 * usage list, so those collections' element types must also be serializable.
 */
public class TripInfo implements Serializable, Comparable<TripInfo> {

    /**
     * No initializer, so both millisecond times read 0 until set; being package-private, they can
     * also be written by classes in this package without the setters.
     */
    long tripStartTimeMillis;
    long tripEndTimeMillis;
    /**
     * Public as well as exposed by setters, so writes through either path change the same value.
     */
    public long standardTripStartTime;
    public long standardTripEndTime;
    public String vehicleId;
    /**
     * Time zone names start empty, not null.
     */
    public String startTimeZone = "";
    public String endTimeZone = "";
    public int bluetoothStatus = 0;
    /**
     * Result codes are kept as strings and start as "0", not as numbers.
     */
    public String driverPassengerEntryResultCode = "0";
    public String driverPassengerExitResultCode = "0";
    /**
     * Starts true, so a trip is treated as in automotive mode unless something sets it false.
     */
    public boolean isInAutomotiveMode = true;
    public boolean isBluetoothConnected = false;
    public boolean isBluetoothConnectedAtStartofTrip = false;
    public int driverPassengerMarkedByUser = AppConstants.DEFAULT_DRIVER_PASSENGER_MARKED;
    /**
     * Starts at -1 until a value is stored; the start and end flags are ints, so they can hold
     * more than two states.
     */
    public int isAeroplaneDetectedAtStartOfTrip = -1;
    public int isAeroplaneDetectedAtEndOfTrip = -1;
    /**
     * comment has no initializer and stays null until set, unlike most string fields here, which
     * start empty.
     */
    public String comment;
    public int is_driver;
    public int is_private;

    public double getWeatherWieghtage() {
        return weatherWieghtage;
    }

    public void setWeatherWieghtage(double weatherWieghtage) {
        this.weatherWieghtage = weatherWieghtage;
    }


    /**
     * Starts as an empty list; getPercentageUsage sums its intervals, so an empty list gives 0
     * percent phone use.
     */
    ArrayList<ApplicationUsageBean> applicationUsageBeen = new ArrayList<>();
    int endedAsMaxSpeedExceeded = 0;
    String lastGeofenceLocation = "";
    String analysisRequiredReason = "";


    String breakDuration = "";

    public String getTripStartCity() {
        return tripStartCity;
    }

    public void setTripStartCity(String tripStartCity) {
        this.tripStartCity = tripStartCity;
    }

    public String getTripStartState() {
        return tripStartState;
    }

    public void setTripStartState(String tripStartState) {
        this.tripStartState = tripStartState;
    }

    public String getTripStartCountry() {
        return tripStartCountry;
    }

    public void setTripStartCountry(String tripStartCountry) {
        this.tripStartCountry = tripStartCountry;
    }

    public String getTripEndCity() {
        return tripEndCity;
    }

    public void setTripEndCity(String tripEndCity) {
        this.tripEndCity = tripEndCity;
    }

    public String getTripEndState() {
        return tripEndState;
    }

    public void setTripEndState(String tripEndState) {
        this.tripEndState = tripEndState;
    }

    public String getTripEndCountry() {
        return tripEndCountry;
    }

    public void setTripEndCountry(String tripEndCountry) {
        this.tripEndCountry = tripEndCountry;
    }

    /**
     * Place names start empty, so their getters return an empty string rather than null before any
     * setter runs.
     */
    String tripStartCity = "";
    String tripStartState = "";
    String tripStartCountry = "";
    String tripEndCity = "";
    String tripEndState = "";
    String tripEndCountry = "";

    private String tripId = "";
    private String sessionTime = "";
    /**
     * getPercentageUsage reads time as minutes, multiplying it by 60 to compare against usage
     * seconds.
     */
    private float distance = 0f;
    private float time = 0f;
    /**
     * compareTo joins start_date and start_time with a space and parses them with the pattern dd
     * MMM yyyy hh:mm:ss aa, so values stored here must follow that shape for the ordering to use
     * them.
     */
    private String start_date = "";
    private String end_date = "";
    private String start_time = "";
    private String end_time = "";
    /**
     * Stays 0 until one of the two setScore overloads runs.
     */
    private double score = 0d;

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Coordinates default to 0, so an unset position reads as latitude 0, longitude 0.
     */
    private double startLat = 0, startLong = 0, endLat = 0, endLong = 0, weatherWieghtage = 0;


    /**
     * No initializer, so getTripEventsArray returns null until setTripEventsArray is called.
     */
    private HashSet<EventInfo> tripEventsArray;


    /**
     * setScore(Context) reads only the percentage fields below, not these normal or plain event
     * counts.
     */
    private int normalEventHardBreak = 0;
    private int normalEventRapidAcc = 0;
    private int normalEventDangerousMnvr = 0;
    private int normalEventSpeedLimit = 0;

    private int eventHardBreak = 0;
    private int eventRapidAcc = 0;
    private int eventDangerousMnvr = 0;
    private int eventSpeedLimit = 0;

    /**
     * Uninitialized floats default to 0; setScore(Context) multiplies each by its AppState weight,
     * so a percentage left unset adds nothing to the penalty.
     */
    private float hardbreakPercentage;
    private float rapidAccPercentage;
    private float dangerousmnvrPercentage;
    private float speedLimitPercentage;

    /**
     * Starts as an empty list, and getWeatherCodesArr hands back this same list, so callers can
     * add codes to it in place.
     */
    private ArrayList<Integer> weatherCodesArr = new ArrayList<>();


    private int trainCount = 0;
    private int planeCount = 0;
    private int validSpeedLimitHitCount = 0;
    /**
     * Max speed and its location are stored as strings with "0" defaults, so any numeric use needs
     * parsing by the caller.
     */
    private String maxSpeed = "0";
    private String maxSpeedDateTime = "";
    private String maxSpeedLat = "0";
    private String maxSPeedLong = "0";
    private int changeInLocationCount = 0;

    public String getAnalysisRequiredReason() {
        return analysisRequiredReason;
    }

    public void setAnalysisRequiredReason(String analysisRequiredReason) {
        this.analysisRequiredReason = analysisRequiredReason;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter the usage share
     * this trip reports.
     */
    public ArrayList<ApplicationUsageBean> getApplicationUsageBeen() {
        return applicationUsageBeen;
    }

    public void setApplicationUsageBeen(ArrayList<ApplicationUsageBean> applicationUsageBeen) {
        this.applicationUsageBeen = applicationUsageBeen;
    }

    public String getDriverPassengerEntryResultCode() {
        return driverPassengerEntryResultCode;
    }

    public void setDriverPassengerEntryResultCode(String driverPassengerEntryResultCode) {
        this.driverPassengerEntryResultCode = driverPassengerEntryResultCode;
    }

    public String getDriverPassengerExitResultCode() {
        return driverPassengerExitResultCode;
    }

    public void setDriverPassengerExitResultCode(String driverPassengerExitResultCode) {
        this.driverPassengerExitResultCode = driverPassengerExitResultCode;
    }

    public boolean isInAutomotiveMode() {
        return isInAutomotiveMode;
    }

    public void setInAutomotiveMode(boolean isInAutomotiveMode) {
        this.isInAutomotiveMode = isInAutomotiveMode;
    }


    public int getTrainCount() {
        return trainCount;
    }

    public void setTrainCount(int trainCount) {
        this.trainCount = trainCount;
    }

    public int getPlaneCount() {
        return planeCount;
    }

    public void setPlaneCount(int planeCount) {
        this.planeCount = planeCount;
    }

    public int getValidSpeedLimitHitCount() {
        return validSpeedLimitHitCount;
    }

    public void setValidSpeedLimitHitCount(int validSpeedLimitHitCount) {
        this.validSpeedLimitHitCount = validSpeedLimitHitCount;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getMaxSpeedDateTime() {
        return maxSpeedDateTime;
    }

    public void setMaxSpeedDateTime(String maxSpeedDateTime) {
        this.maxSpeedDateTime = maxSpeedDateTime;
    }

    public String getMaxSpeedLat() {
        return maxSpeedLat;
    }

    public void setMaxSpeedLat(String maxSpeedLat) {
        this.maxSpeedLat = maxSpeedLat;
    }

    public String getMaxSPeedLong() {
        return maxSPeedLong;
    }

    public void setMaxSPeedLong(String maxSPeedLong) {
        this.maxSPeedLong = maxSPeedLong;
    }

    public ArrayList<Integer> getWeatherCodesArr() {
        return weatherCodesArr;
    }

    public boolean isBluetoothConnected() {
        return isBluetoothConnected;
    }

    public void setBluetoothConnected(boolean bluetoothConnected) {
        isBluetoothConnected = bluetoothConnected;
    }

    public void setWeatherCodesArr(ArrayList<Integer> weatherCodesArr) {
        this.weatherCodesArr = weatherCodesArr;
    }

    public String getLastGeofenceLocation() {
        return lastGeofenceLocation;
    }

    public void setLastGeofenceLocation(String lastGeofenceLocation) {
        this.lastGeofenceLocation = lastGeofenceLocation;
    }

    public String getBreakDuration() {
        return breakDuration;
    }

    public void setBreakDuration(String breakDuration) {
        this.breakDuration = breakDuration;
    }

    public float getHardbreakPercentage() {
        return hardbreakPercentage;
    }

    public void setHardbreakPercentage(float hardbreakPercentage) {
        this.hardbreakPercentage = hardbreakPercentage;
    }

    public float getRapidAccPercentage() {
        return rapidAccPercentage;
    }

    public void setRapidAccPercentage(float rapidAccPercentage) {
        this.rapidAccPercentage = rapidAccPercentage;
    }

    public float getDangerousmnvrPercentage() {
        return dangerousmnvrPercentage;
    }

    public void setDangerousmnvrPercentage(float dangerousmnvrPercentage) {
        this.dangerousmnvrPercentage = dangerousmnvrPercentage;
    }

    public float getSpeedLimitPercentage() {
        return speedLimitPercentage;
    }

    public void setSpeedLimitPercentage(float speedLimitPercentage) {
        this.speedLimitPercentage = speedLimitPercentage;
    }

    public int getEndedAsMaxSpeedExceeded() {
        return endedAsMaxSpeedExceeded;
    }

    public void setEndedAsMaxSpeedExceeded(int endedAsMaxSpeedExceeded) {
        this.endedAsMaxSpeedExceeded = endedAsMaxSpeedExceeded;
    }

    public int getEventHardBreak() {
        return eventHardBreak;
    }

    public void setEventHardBreak(int eventHardBreak) {
        this.eventHardBreak = eventHardBreak;
    }

    public int getEventRapidAcc() {
        return eventRapidAcc;
    }

    public void setEventRapidAcc(int eventRapidAcc) {
        this.eventRapidAcc = eventRapidAcc;
    }

    public int getEventDangerousMnvr() {
        return eventDangerousMnvr;
    }

    public void setEventDangerousMnvr(int eventDangerousMnvr) {
        this.eventDangerousMnvr = eventDangerousMnvr;
    }

    public int getEventSpeedLimit() {
        return eventSpeedLimit;
    }

    public void setEventSpeedLimit(int eventSpeedLimit) {
        this.eventSpeedLimit = eventSpeedLimit;
    }

    public int getNormalEventHardBreak() {
        return normalEventHardBreak;
    }

    public void setNormalEventHardBreak(int normalEventHardBreak) {
        this.normalEventHardBreak = normalEventHardBreak;
    }

    public int getNormalEventRapidAcc() {
        return normalEventRapidAcc;
    }

    public void setNormalEventRapidAcc(int normalEventRapidAcc) {
        this.normalEventRapidAcc = normalEventRapidAcc;
    }

    public int getNormalEventDangerousMnvr() {
        return normalEventDangerousMnvr;
    }

    public void setNormalEventDangerousMnvr(int normalEventDangerousMnvr) {
        this.normalEventDangerousMnvr = normalEventDangerousMnvr;
    }

    public int getNormalEventSpeedLimit() {
        return normalEventSpeedLimit;
    }

    public void setNormalEventSpeedLimit(int normalEventSpeedLimit) {
        this.normalEventSpeedLimit = normalEventSpeedLimit;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public double getStartLong() {
        return startLong;
    }

    public void setStartLong(double startLong) {
        this.startLong = startLong;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public double getEndLong() {
        return endLong;
    }

    public void setEndLong(double endLong) {
        this.endLong = endLong;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public double getScore() {
        return score;
    }

    public long getTripStartTimeMillis() {
        return tripStartTimeMillis;
    }

    public void setTripStartTimeMillis(long tripStartTimeMillis) {
        this.tripStartTimeMillis = tripStartTimeMillis;
    }

    public long getTripEndTimeMillis() {
        return tripEndTimeMillis;
    }

    public void setTripEndTimeMillis(long tripEndTimeMillis) {
        this.tripEndTimeMillis = tripEndTimeMillis;
    }

    /**
     * Computes and stores the score: each event percentage and the phone-use percentage is
     * multiplied by its weight, and the weighted sum is divided by 250 and subtracted from 5. With
     * every input at its default, the sum is 0 and the score is 5.
     */
    public void setScore(Context context) {
        double score;

        // Weights are static fields of AppState read at call time, so changing them changes the
        // next score computed.
        double distributionHardbrake = (hardbreakPercentage * AppState.hardBreakEventWeight);
        double distributionDangerousMnvr = (dangerousmnvrPercentage * AppState.dangerousManeuverEventWeight);
        double distributionRapidAcc = (rapidAccPercentage * AppState.rapidAccelerationEventWeight);
        double distributionSpeedLimit = (speedLimitPercentage * AppState.speedLimitEventWeight);
        // getPercentageUsage returns a whole-number percentage capped at 100.
        double distributionUsage = (getPercentageUsage() * AppState.eventSixWeight);


        // Worked example: a weighted sum of 500 becomes 500 / 250 = 2, and 5 - 2 gives a score of
        // 3; a larger penalty gives a lower score.
        score = (distributionDangerousMnvr + distributionRapidAcc + distributionSpeedLimit + distributionHardbrake + distributionUsage) / 250d;
        score = 5d - score;
        // Only the upper bound is clamped, which takes effect only when the weighted sum is
        // negative; a sum above 1250 leaves the score below 0.
        if (score > 5d) {
            score = 5d;
        }
        AppUtility.logChunked("SegmentReport", "Score " + score);
        this.score = score;
    }

    /**
     * May return null if no event set has been assigned.
     */
    public HashSet<EventInfo> getTripEventsArray() {
        return tripEventsArray;
    }

    public void setTripEventsArray(HashSet<EventInfo> tripEventsArray) {
        this.tripEventsArray = tripEventsArray;
    }

    public int getIsAeroplaneDetectedAtStartOfTrip() {
        return isAeroplaneDetectedAtStartOfTrip;
    }

    public void setIsAeroplaneDetectedAtStartOfTrip(int isAeroplaneDetectedAtStartOfTrip) {
        this.isAeroplaneDetectedAtStartOfTrip = isAeroplaneDetectedAtStartOfTrip;
    }

    public int getIsAeroplaneDetectedAtEndOfTrip() {
        return isAeroplaneDetectedAtEndOfTrip;
    }

    public void setIsAeroplaneDetectedAtEndOfTrip(int isAeroplaneDetectedAtEndOfTrip) {
        this.isAeroplaneDetectedAtEndOfTrip = isAeroplaneDetectedAtEndOfTrip;
    }

    /**
     * Returns the share of the trip's duration covered by the app-usage intervals, as a whole
     * percentage capped at 100.
     */
    public int getPercentageUsage() {
        // Converts time from minutes to seconds so it can be compared with the usage total below.
        double timePercentage = (time * 60) * 1d;
        double totalUsageTimeMillis = 0;
        for (ApplicationUsageBean applicationUsageBean : getApplicationUsageBeen()) {
            // Each interval adds its closed minus opened milliseconds, so overlapping intervals
            // are counted twice and an interval closed before it opened subtracts.
            totalUsageTimeMillis += (applicationUsageBean.getClosedTime() - applicationUsageBean.getOpenedTime());
        }
        // Milliseconds to seconds, matching the unit of timePercentage.
        totalUsageTimeMillis = (totalUsageTimeMillis / 1000);
        // Example: time 10 gives 600 seconds, and intervals totalling 90000 ms give 90 seconds, so
        // 90 / 600 * 100 = 15. With time 0, any positive usage gives infinity and a result of 100,
        // while zero usage gives NaN, which the int cast turns into 0.
        double calculatedPercentage = ((totalUsageTimeMillis / timePercentage) * 100);
        // The int cast truncates toward zero, so 15.9 becomes 15 before the cap is checked.
        if ((int) calculatedPercentage > 100) {
            return 100;
        } else return (int) calculatedPercentage;
    }

    public int getChangeInLocationCount() {
        return changeInLocationCount;
    }

    public void setChangeInLocationCount(int changeInLocationCount) {
        this.changeInLocationCount = changeInLocationCount;
    }


    public int getBluetoothStatus() {
        return bluetoothStatus;
    }

    public void setBluetoothStatus(int bluetoothStatus) {
        this.bluetoothStatus = bluetoothStatus;
    }

    public String getStartTimeZone() {
        return startTimeZone;
    }

    public void setStartTimeZone(String startTimeZone) {
        this.startTimeZone = startTimeZone;
    }

    public String getEndTimeZone() {
        return endTimeZone;
    }

    public void setEndTimeZone(String endTimeZone) {
        this.endTimeZone = endTimeZone;
    }

    public boolean isBluetoothConnectedAtStartofTrip() {
        return isBluetoothConnectedAtStartofTrip;
    }

    public void setBluetoothConnectedAtStartofTrip(boolean bluetoothConnectedAtStartofTrip) {
        isBluetoothConnectedAtStartofTrip = bluetoothConnectedAtStartofTrip;
    }

    public int getDriverPassengerMarkedByUser() {
        return driverPassengerMarkedByUser;
    }

    public void setDriverPassengerMarkedByUser(int driverPassengerMarkedByUser) {
        this.driverPassengerMarkedByUser = driverPassengerMarkedByUser;
    }


    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getIs_driver() {
        return is_driver;
    }

    public void setIs_driver(int is_driver) {
        this.is_driver = is_driver;
    }

    public int getIs_private() {
        return is_private;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public long getStandardTripStartTime() {
        return standardTripStartTime;
    }

    public void setStandardTripStartTime(long standardTripStartTime) {
        this.standardTripStartTime = standardTripStartTime;
    }

    public long getStandardTripEndTime() {
        return standardTripEndTime;
    }

    public void setStandardTripEndTime(long standardTripEndTime) {
        this.standardTripEndTime = standardTripEndTime;
    }

    // Newest trip first, by start date and time
    @Override
    public int compareTo(TripInfo another) {
        // A new SimpleDateFormat per call keeps formatter state out of shared fields, since that
        // class is not thread-safe; it uses the default locale, so month abbreviations and the
        // AM/PM marker must match that locale's names.
        int cmp;
        DateFormat df = new SimpleDateFormat("dd MMM yyyy hh:mm:ss aa");
        try {
            // hh reads a 12-hour clock and aa the AM/PM marker, so a start_time like 09:15:00 PM
            // is expected; a 24-hour value with no marker fails to parse and takes the fallback
            // below.
            Date firstTime = df.parse(getStart_date() + " " + getStart_time());
            Date secondTime = df.parse(another.getStart_date() + " " + another.getStart_time());
            // Comparing the other trip's time to this one's reverses the natural order: if this
            // trip started later, the result is negative and this trip sorts first.
            cmp = secondTime.compareTo(firstTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // A trip whose start cannot be parsed sorts after every parseable one, and two such
            // trips compare as equal, so the ordering stays consistent.
            boolean firstValid = isStartParseable(df, this);
            boolean secondValid = isStartParseable(df, another);
            cmp = Boolean.compare(secondValid, firstValid);
        }
        return cmp;

    }

    /**
     * Reports whether a trip's joined start date and time parse with the given format; compareTo
     * uses it to rank parseable starts ahead of unparseable ones.
     */
    private static boolean isStartParseable(DateFormat df, TripInfo trip) {
        try {
            df.parse(trip.getStart_date() + " " + trip.getStart_time());
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
