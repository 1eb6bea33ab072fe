/*
 * Records one app usage interval: the app by package name and display name, and its start and end,
 * each kept both as a long and as a preformatted string. Nothing here links the long and string
 * forms, so callers must keep them in step. Instances are filled either through the setters after
 * the empty constructor or through one of the two field-setting constructors.
 */
package com.garrilia.telematics.model;

public class UsageStatsModel {

    String appName;
    String packageName;
    long startTimeLong;
    long endTimeLong;

    String startTimeformatted;
    String endTimeFormatted;

    /**
     * Leaves every field at its default: null strings and 0 times.
     */
    public UsageStatsModel() {
        super();
    }

    public String getAppName() {
        return appName;
    }

    public String getEndTimeFormatted() {
        return endTimeFormatted;
    }

    public long getEndTimeLong() {
        return endTimeLong;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getStartTimeLong() {
        return startTimeLong;
    }

    public String getStartTimeformatted() {
        return startTimeformatted;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setEndTimeFormatted(String endTimeFormatted) {
        this.endTimeFormatted = endTimeFormatted;
    }

    public void setEndTimeLong(long endTimeLong) {
        this.endTimeLong = endTimeLong;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStartTimeLong(long startTimeLong) {
        this.startTimeLong = startTimeLong;
    }

    public void setStartTimeformatted(String startTimeformatted) {
        this.startTimeformatted = startTimeformatted;
    }

    /**
     * Sets only the start and the app names, so endTimeLong stays 0 and endTimeFormatted stays
     * null until the matching setters run.
     */
    public UsageStatsModel(long startTimeLong, String startTimeformatted, String packageName,String appName) {
        this.startTimeLong = startTimeLong;
        this.startTimeformatted = startTimeformatted;
        this.packageName = packageName;
        this.appName=appName;
    }

    /**
     * Sets all six fields at once; the order puts both longs first, then both formatted strings,
     * then package and app name, so swapped arguments of the same type compile silently.
     */
    public UsageStatsModel(long startTimeLong, long endTimeLong, String startTimeformatted, String endTimeFormatted,String packageName,String appName) {
        this.startTimeLong = startTimeLong;
        this.endTimeLong = endTimeLong;
        this.startTimeformatted = startTimeformatted;
        this.endTimeFormatted = endTimeFormatted;
        this.packageName = packageName;
        this.appName=appName;
    }
}
