package com.example.pathtrack;

/** The update that the module sends when the user's vehicle changes. */
public class PathTrackConstants {
    public static String updateDataAction;
    public static String actionExtraKey;
}
