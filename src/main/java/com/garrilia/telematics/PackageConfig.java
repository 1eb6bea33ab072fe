/*
 * Holds process-wide mutable static settings: an initially empty package list, on/off flags, and
 * package-name and key strings, all publicly writable without synchronization.
 */
package com.garrilia.telematics;

import java.util.ArrayList;

public class PackageConfig {
    /**
     * Starts empty; nothing in this class adds entries.
     */
    public static ArrayList<String> packageWhitelist = new ArrayList<>();
    public static boolean isEnabled = true;
    public static boolean isDebug = false;
    public static String applockPackage = "com.example.sample.applock";
    public static String primeAppPackage = "com.garrilia.vml";
    public static String packageInstallerPackage = "com.android.packageinstaller";
    public static String agreementKey = "agreement";
    public static String googlePackageInstallerPackage = "com.google.android.packageinstaller";
    public static String motorolaOtaPackage = "com.motorola.ccc.ota";
    public static boolean isActive = false;
}
