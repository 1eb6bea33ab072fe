/*
 * Holds per-app usage figures: a package name, a duration and a count of uses, defaulting to empty
 * or zero; the duration is a long whose unit is not set here.
 */
package com.garrilia.telematics.model;

public class TripStatsBean {
    String packageName = "";
    long duration = 0;
    int appUsedCount = 0;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getAppUsedCount() {
        return appUsedCount;
    }

    public void setAppUsedCount(int appUsedCount) {
        this.appUsedCount = appUsedCount;
    }
}
