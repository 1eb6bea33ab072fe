/*
 * Has the same shape as DrivingInfoSettings for score figures, without the suggestion fields but
 * with a registration date string. It holds counts, percentages, a scale margin, phone usage and a
 * nested list of its own type. It has accessors only, and nothing is computed or checked.
 */
package com.garrilia.telematics.model;

import java.util.ArrayList;

public class DrivingScoreInfo {
    /**
     * A separate sentinel from the one in DrivingInfoSettings. Both are -1, but they are distinct
     * static fields, so reassigning one leaves the other unchanged.
     */
    public static int SCALE_MARGIN_NOT_PRESENT = -1;
    double score = 0;

    double distanceTravelled = 0;
    /**
     * Starts at -1 from the sentinel, which is read when each instance is built.
     */
    int scale_margin = SCALE_MARGIN_NOT_PRESENT;

    int hardbreak = 0;
    int rapidAcc = 0;
    int dangMnvr = 0;
    int speedVoilations = 0;
    double improvedScorePercentage = 0;
    /**
     * Has no initializer, so it is 0.0 by default, while registrationDate starts as null.
     */
    double phoneUsagePercentage;
    /**
     * Stored as a raw string, with no parsing or format check.
     */
    String registrationDate;


    double hard_break_violation_percentage;
    double rapid_acceleration_percentage;
    double dangerous_maneuvers_percentage;
    double speed_violation_percentage;


    /**
     * Private while the other fields are package-private, so only its accessors reach it.
     */
    private String log_off_required;



    /**
     * Null until set. Its entries are further DrivingScoreInfo objects that use these same fields.
     */
    ArrayList<DrivingScoreInfo> driving_suggestionsList;

    public int getDangMnvr() {
        return dangMnvr;
    }

    public double getDangerous_maneuvers_percentage() {
        return dangerous_maneuvers_percentage;
    }


    public double getDistanceTravelled() {
        return distanceTravelled;
    }

    public ArrayList<DrivingScoreInfo> getDriving_suggestionsList() {
        return driving_suggestionsList;
    }


    public double getHard_break_violation_percentage() {
        return hard_break_violation_percentage;
    }

    public int getHardbreak() {
        return hardbreak;
    }

    public double getImprovedScorePercentage() {
        return improvedScorePercentage;
    }

    public String getLog_off_required() {
        return log_off_required;
    }

    public double getPhoneUsagePercentage() {
        return phoneUsagePercentage;
    }



    public int getRapidAcc() {
        return rapidAcc;
    }

    public double getRapid_acceleration_percentage() {
        return rapid_acceleration_percentage;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    /**
     * Returns -1 when no margin has been set.
     */
    public int getScale_margin() {
        return scale_margin;
    }

    public double getScore() {
        return score;
    }

    public int getSpeedVoilations() {
        return speedVoilations;
    }

    public double getSpeed_violation_percentage() {
        return speed_violation_percentage;
    }



    public void setDangMnvr(int dangMnvr) {
        this.dangMnvr = dangMnvr;
    }

    public void setDangerous_maneuvers_percentage(double dangerous_maneuvers_percentage) {
        this.dangerous_maneuvers_percentage = dangerous_maneuvers_percentage;
    }


    public void setDistanceTravelled(double distanceTravelled) {
        this.distanceTravelled = distanceTravelled;
    }

    /**
     * Stores the given list itself, not a copy, so a later change to that list shows through
     * getDriving_suggestionsList.
     */
    public void setDriving_suggestionsList(ArrayList<DrivingScoreInfo> driving_suggestionsList) {
        this.driving_suggestionsList = driving_suggestionsList;
    }




    public void setHard_break_violation_percentage(double hard_break_violation_percentage) {
        this.hard_break_violation_percentage = hard_break_violation_percentage;
    }

    public void setHardbreak(int hardbreak) {
        this.hardbreak = hardbreak;
    }

    public void setImprovedScorePercentage(double improvedScorePercentage) {
        this.improvedScorePercentage = improvedScorePercentage;
    }

    public void setLog_off_required(String log_off_required) {
        this.log_off_required = log_off_required;
    }

    public void setPhoneUsagePercentage(double phoneUsagePercentage) {
        this.phoneUsagePercentage = phoneUsagePercentage;
    }


    public void setRapidAcc(int rapidAcc) {
        this.rapidAcc = rapidAcc;
    }

    public void setRapid_acceleration_percentage(double rapid_acceleration_percentage) {
        this.rapid_acceleration_percentage = rapid_acceleration_percentage;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public void setScale_margin(int scale_margin) {
        this.scale_margin = scale_margin;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSpeedVoilations(int speedVoilations) {
        this.speedVoilations = speedVoilations;
    }

    public void setSpeed_violation_percentage(double speed_violation_percentage) {
        this.speed_violation_percentage = speed_violation_percentage;
    }


}
