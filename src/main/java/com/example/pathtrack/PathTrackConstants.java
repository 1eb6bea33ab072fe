package com.example.pathtrack;

/** The user's vehicle id and the key it goes under, set at login. */
public class PathTrackConstants {
    public static String vehicleIdKey;
    public static String vehicleId;
}
