package model;

import java.util.ArrayList;

/**
 * A place or a recorded path: a geocoded address (name/address, latitude, longitude), or a saved
 * trip with its coordinates ("lat" and "lon" texts in latitudes/longitudes) and driving figures.
 * Fields are public and read and written directly.
 */
public class LocationInfo {
    public int id;
    public int pathId;
    public int userId;
    public String name;
    public String title;
    public String subtitle;
    public String address;
    public double latitude;
    public double longitude;
    public String latLng;
    public String pathCoordinates;
    public String pathName;
    public ArrayList<String> latitudes = new ArrayList<>();
    public ArrayList<String> longitudes = new ArrayList<>();
    public String userName;
    public String date;
    public String startDate;
    public String endDate;
    public String startDateTime;
    public String endDateTime;
    public String tripStartDateTime;
    public String tripEndDateTime;
    public String savedPathTime;
    public String travelledTime;
    public String duration;
    public String distance;
    public String distanceTravelled;
    public String averageSpeed;
    public String avgSpeed;
    public double score;
    public double tripDrivingScore;
    public double userDrivingScore;
    public int dangerousManeuversPercentage;
    public int hardBreakPercentage;
    public int rapidAccelerationPercentage;
    public int speedLimitViolationPercentage;
    public float hardBreaks;
    public float rapidAccelerations;
    public float dangerousManeuvers;
    public float speedLimitViolations;
    public int isSavedPath;
    public int isPathSaved;
    public int isDbSynced;
    public int hideFlag;
    public int dbVersion;
}
