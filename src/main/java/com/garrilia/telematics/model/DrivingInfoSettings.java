/*
 * Holds driving score figures through plain getters and setters with no logic: event counts,
 * matching percentages, a scale margin and phone usage. It also carries suggestion fields such as
 * description, priority, event type, time stamp and status. It can nest, because
 * driving_suggestionsList holds further instances of this same class, so the same fields serve
 * both the outer object and each entry. Nothing checks that the counts and percentages agree, or
 * that any value falls within a range.
 */
package com.garrilia.telematics.model;

import java.util.ArrayList;

public class DrivingInfoSettings {
    /**
     * Sentinel value for scale_margin. It is public static but not final, and each instance reads
     * it when constructed, so reassigning it changes the default only for objects created
     * afterwards.
     */
    public static int SCALE_MARGIN_NOT_PRESENT = -1;
    double score = 0;

    double distanceTravelled = 0;
    /**
     * Defaults to -1 through the sentinel, so an unset margin reads as -1 rather than 0. Compare
     * against SCALE_MARGIN_NOT_PRESENT, not zero.
     */
    int scale_margin = SCALE_MARGIN_NOT_PRESENT;

    /**
     * Event counts start at 0 explicitly. They are independent of the percentage fields below,
     * which are never computed from them.
     */
    int hardbreak = 0;
    int rapidAcc = 0;
    int dangMnvr = 0;
    int speedVoilations = 0;
    double improvedScorePercentage = 0;
    /**
     * Has no initializer, so it is 0.0 by the Java default, the same value as the explicitly
     * zeroed fields above.
     */
    double phoneUsagePercentage;

    /**
     * suggestion_type is 0 and driving_habits is null until they are set.
     */
    int suggestion_type;
    String driving_habits;


    double hard_break_violation_percentage;
    double rapid_acceleration_percentage;
    double dangerous_maneuvers_percentage;
    double speed_violation_percentage;


    /**
     * Unset fields here take Java defaults: description is null, and priority, event_type,
     * time_stamp and status are 0. A stored 0 therefore cannot be told apart from a value that was
     * never set.
     */
    String description;
    int priority;
    /**
     * Private, unlike the package-private fields, so code in the same package must use the
     * accessors for it. It is a string, not a boolean.
     */
    private String log_off_required;
    int event_type;
    int time_stamp;
    int status;


    /**
     * Null until set. The setter stores the caller's list reference and the getter hands the same
     * list back, so a change made through either one is visible to both.
     */
    ArrayList<DrivingInfoSettings> driving_suggestionsList;

    public int getDangMnvr() {
        return dangMnvr;
    }

    public double getDangerous_maneuvers_percentage() {
        return dangerous_maneuvers_percentage;
    }

    public String getDescription() {
        return description;
    }

    public double getDistanceTravelled() {
        return distanceTravelled;
    }

    public String getDriving_habits() {
        return driving_habits;
    }

    public ArrayList<DrivingInfoSettings> getDriving_suggestionsList() {
        return driving_suggestionsList;
    }

    public int getEvent_type() {
        return event_type;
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

    public int getPriority() {
        return priority;
    }

    public int getRapidAcc() {
        return rapidAcc;
    }

    public double getRapid_acceleration_percentage() {
        return rapid_acceleration_percentage;
    }

    /**
     * Returns -1 for an object whose margin was never set, for example a freshly constructed
     * instance.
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

    public int getStatus() {
        return status;
    }

    public int getSuggestion_type() {
        return suggestion_type;
    }

    public int getTime_stamp() {
        return time_stamp;
    }

    public void setDangMnvr(int dangMnvr) {
        this.dangMnvr = dangMnvr;
    }

    public void setDangerous_maneuvers_percentage(double dangerous_maneuvers_percentage) {
        this.dangerous_maneuvers_percentage = dangerous_maneuvers_percentage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistanceTravelled(double distanceTravelled) {
        this.distanceTravelled = distanceTravelled;
    }

    public void setDriving_habits(String driving_habits) {
        this.driving_habits = driving_habits;
    }

    public void setDriving_suggestionsList(ArrayList<DrivingInfoSettings> driving_suggestionsList) {
        this.driving_suggestionsList = driving_suggestionsList;
    }



    public void setEvent_type(int event_type) {
        this.event_type = event_type;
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

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRapidAcc(int rapidAcc) {
        this.rapidAcc = rapidAcc;
    }

    public void setRapid_acceleration_percentage(double rapid_acceleration_percentage) {
        this.rapid_acceleration_percentage = rapid_acceleration_percentage;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuggestion_type(int suggestion_type) {
        this.suggestion_type = suggestion_type;
    }

    public void setTime_stamp(int time_stamp) {
        this.time_stamp = time_stamp;
    }
}
