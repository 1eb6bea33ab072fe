/*
 * Holds one snapshot of motion-sensor readings as text: the latest values, the peak values above a
 * threshold with their timestamps, and derived fields such as orientation, impact and confidence.
 * Every field is a String with a plain getter and setter, so a writer must format numbers into
 * text and a reader must parse them back. The class computes nothing and checks nothing, and
 * setters may be called in any order and accept null. It implements Serializable, and since every
 * field is a String the whole object can be written out as it is.
 */
package com.garrilia.telematics.model;

import java.io.Serializable;

/**
 * Fields are package-private, so classes in the same package can read or assign them directly
 * without going through the accessors.
 */
public class CrashReadingModel implements Serializable {
    /**
     * Starts as the empty string like most fields here, so a reader that checks isEmpty() finds an
     * unset value without a null check. Only the four fields with no initializer start as null.
     */
    String eventId = "";
    /**
     * The latest acceleration sample is kept as a timestamp plus one string per axis. A writer has
     * to update all four together, or they will describe different moments.
     */
    String latestAccelerationTimestamp = "";
    String latestAccelerationXWOGravity = "";
    String latestAccelerationYWOGravity = "";
    String latestAccelerationZWOGravity = "";
    /**
     * Two further acceleration triples, again one string per axis. Nothing ties them to the latest
     * timestamp above, so they hold whatever the caller last set.
     */
    String accelerationXWGravity = "";
    String accelerationYWGravity = "";
    String accelerationZWGravity = "";
    String accelerationXWGravityENU = "";
    String accelerationYWGravityENU = "";
    String accelerationZWGravityENU = "";
    String latestGForce = "";
    /**
     * Has no initializer, so it is null until setMagneticFieldTimestamp is called, even though the
     * X, Y and Z values below start as empty strings. Readers must handle both null and empty.
     */
    String magneticFieldTimestamp;
    String magneticFieldX = "";
    String magneticFieldY = "";
    String magneticFieldZ = "";
    /**
     * Pitch, roll and azimuth are stored exactly as given. The class does not derive them from the
     * magnetic or gravity values.
     */
    String pitch = "";
    String roll = "";
    String azimuth = "";
    /**
     * Null until set, like magneticFieldTimestamp, while the gyroscope axis values below start
     * empty.
     */
    String latestGyroscopeTimestamp;
    String latestGyroscopeX = "";
    String latestGyroscopeY = "";
    String latestGyroscopeZ = "";
    /**
     * Also null by default, so getOmegaMagnitudeLatest can return null on an object that has not
     * been touched at all.
     */
    String omegaMagnitudeLatest;
    /**
     * Gravity triple. Its timestamp is the last field declared and defaults to null.
     */
    String gravityX = "";
    String gravityY = "";
    String gravityZ = "";
    String deviceAngle = "";
    String orientation = "";
    /**
     * The peak acceleration triple, its g-force and its own timestamp are kept apart from the
     * latest values. An ordinary new sample therefore does not replace a recorded peak unless a
     * caller sets these fields too.
     */
    String lastPeakAccelerationXAboveThreshold = "";
    String lastPeakAccelerationYAboveThreshold = "";
    String lastPeakAccelerationZAboveThreshold = "";
    String lastPeakAccelerationTimestamp = "";
    String lastPeakGForceAboveThreshold = "";
    /**
     * Peak gyroscope values with a separate timestamp and magnitude. The class never compares them
     * with the latest readings, so keeping the true peak is up to the caller.
     */
    String lastPeakGyroscopeXAboveThreshold = "";
    String lastPeakGyroscopeYAboveThreshold = "";
    String lastPeakGyroscopeZAboveThreshold = "";
    String lastPeakGyroscopeTimestamp = "";
    String peakOmegaMagnitudeGyroscope = "";
    /**
     * Both are free text like the rest; impactDetected is not a boolean, so readers must match the
     * exact strings the writer uses.
     */
    String impactDetected = "";
    String confidenceLevel = "";
    /**
     * Declared last and without an initializer, so it is null until set.
     */
    String latestGravityTimestamp;

    /**
     * Getters return the stored reference unchanged, with no formatting, trimming or substitution
     * of a default.
     */
    public String getAccelerationXWGravity() {
        return accelerationXWGravity;
    }

    public String getAccelerationXWGravityENU() {
        return accelerationXWGravityENU;
    }

    public String getAccelerationYWGravity() {
        return accelerationYWGravity;
    }

    public String getAccelerationYWGravityENU() {
        return accelerationYWGravityENU;
    }

    public String getAccelerationZWGravity() {
        return accelerationZWGravity;
    }

    public String getAccelerationZWGravityENU() {
        return accelerationZWGravityENU;
    }

    public String getAzimuth() {
        return azimuth;
    }

    public String getConfidenceLevel() {
        return confidenceLevel;
    }

    public String getDeviceAngle() {
        return deviceAngle;
    }

    public String getEventId() {
        return eventId;
    }

    public String getGravityX() {
        return gravityX;
    }

    public String getGravityY() {
        return gravityY;
    }

    public String getGravityZ() {
        return gravityZ;
    }

    public String getImpactDetected() {
        return impactDetected;
    }

    public String getLastPeakAccelerationTimestamp() {
        return lastPeakAccelerationTimestamp;
    }

    public String getLastPeakAccelerationXAboveThreshold() {
        return lastPeakAccelerationXAboveThreshold;
    }

    public String getLastPeakAccelerationYAboveThreshold() {
        return lastPeakAccelerationYAboveThreshold;
    }

    public String getLastPeakAccelerationZAboveThreshold() {
        return lastPeakAccelerationZAboveThreshold;
    }

    public String getLastPeakGForceAboveThreshold() {
        return lastPeakGForceAboveThreshold;
    }

    public String getLastPeakGyroscopeTimestamp() {
        return lastPeakGyroscopeTimestamp;
    }

    public String getLastPeakGyroscopeXAboveThreshold() {
        return lastPeakGyroscopeXAboveThreshold;
    }

    public String getLastPeakGyroscopeYAboveThreshold() {
        return lastPeakGyroscopeYAboveThreshold;
    }

    public String getLastPeakGyroscopeZAboveThreshold() {
        return lastPeakGyroscopeZAboveThreshold;
    }

    public String getLatestAccelerationTimestamp() {
        return latestAccelerationTimestamp;
    }

    public String getLatestAccelerationXWOGravity() {
        return latestAccelerationXWOGravity;
    }

    public String getLatestAccelerationYWOGravity() {
        return latestAccelerationYWOGravity;
    }

    public String getLatestAccelerationZWOGravity() {
        return latestAccelerationZWOGravity;
    }

    public String getLatestGForce() {
        return latestGForce;
    }

    /**
     * Returns null, not the empty string, when no gravity timestamp has been set.
     */
    public String getLatestGravityTimestamp() {
        return latestGravityTimestamp;
    }

    /**
     * Returns null until a gyroscope timestamp has been set.
     */
    public String getLatestGyroscopeTimestamp() {
        return latestGyroscopeTimestamp;
    }

    public String getLatestGyroscopeX() {
        return latestGyroscopeX;
    }

    public String getLatestGyroscopeY() {
        return latestGyroscopeY;
    }

    public String getLatestGyroscopeZ() {
        return latestGyroscopeZ;
    }

    /**
     * Returns null until a magnetic field timestamp has been set.
     */
    public String getMagneticFieldTimestamp() {
        return magneticFieldTimestamp;
    }

    public String getMagneticFieldX() {
        return magneticFieldX;
    }

    public String getMagneticFieldY() {
        return magneticFieldY;
    }

    public String getMagneticFieldZ() {
        return magneticFieldZ;
    }

    /**
     * Returns null until a latest magnitude has been set.
     */
    public String getOmegaMagnitudeLatest() {
        return omegaMagnitudeLatest;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getPeakOmegaMagnitudeGyroscope() {
        return peakOmegaMagnitudeGyroscope;
    }

    public String getPitch() {
        return pitch;
    }

    public String getRoll() {
        return roll;
    }

    /**
     * Setters replace the value outright, with no parsing or range check, so a null or malformed
     * string is stored and later returned exactly as given.
     */
    public void setAccelerationXWGravity(String accelerationXWGravity) {
        this.accelerationXWGravity = accelerationXWGravity;
    }

    public void setAccelerationXWGravityENU(String accelerationXWGravityENU) {
        this.accelerationXWGravityENU = accelerationXWGravityENU;
    }

    public void setAccelerationYWGravity(String accelerationYWGravity) {
        this.accelerationYWGravity = accelerationYWGravity;
    }

    public void setAccelerationYWGravityENU(String accelerationYWGravityENU) {
        this.accelerationYWGravityENU = accelerationYWGravityENU;
    }

    public void setAccelerationZWGravity(String accelerationZWGravity) {
        this.accelerationZWGravity = accelerationZWGravity;
    }

    public void setAccelerationZWGravityENU(String accelerationZWGravityENU) {
        this.accelerationZWGravityENU = accelerationZWGravityENU;
    }

    public void setAzimuth(String azimuth) {
        this.azimuth = azimuth;
    }

    public void setConfidenceLevel(String confidenceLevel) {
        this.confidenceLevel = confidenceLevel;
    }

    public void setDeviceAngle(String deviceAngle) {
        this.deviceAngle = deviceAngle;
    }

    /**
     * Setting the id does not clear the other fields, so reusing one object for a new event keeps
     * readings from the previous one unless each field is reset.
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setGravityX(String gravityX) {
        this.gravityX = gravityX;
    }

    public void setGravityY(String gravityY) {
        this.gravityY = gravityY;
    }

    public void setGravityZ(String gravityZ) {
        this.gravityZ = gravityZ;
    }

    public void setImpactDetected(String impactDetected) {
        this.impactDetected = impactDetected;
    }

    public void setLastPeakAccelerationTimestamp(String lastPeakAccelerationTimestamp) {
        this.lastPeakAccelerationTimestamp = lastPeakAccelerationTimestamp;
    }

    public void setLastPeakAccelerationXAboveThreshold(String lastPeakAccelerationXAboveThreshold) {
        this.lastPeakAccelerationXAboveThreshold = lastPeakAccelerationXAboveThreshold;
    }

    public void setLastPeakAccelerationYAboveThreshold(String lastPeakAccelerationYAboveThreshold) {
        this.lastPeakAccelerationYAboveThreshold = lastPeakAccelerationYAboveThreshold;
    }

    public void setLastPeakAccelerationZAboveThreshold(String lastPeakAccelerationZAboveThreshold) {
        this.lastPeakAccelerationZAboveThreshold = lastPeakAccelerationZAboveThreshold;
    }

    public void setLastPeakGForceAboveThreshold(String lastPeakGForceAboveThreshold) {
        this.lastPeakGForceAboveThreshold = lastPeakGForceAboveThreshold;
    }

    public void setLastPeakGyroscopeTimestamp(String lastPeakGyroscopeTimestamp) {
        this.lastPeakGyroscopeTimestamp = lastPeakGyroscopeTimestamp;
    }

    public void setLastPeakGyroscopeXAboveThreshold(String lastPeakGyroscopeXAboveThreshold) {
        this.lastPeakGyroscopeXAboveThreshold = lastPeakGyroscopeXAboveThreshold;
    }

    public void setLastPeakGyroscopeYAboveThreshold(String lastPeakGyroscopeYAboveThreshold) {
        this.lastPeakGyroscopeYAboveThreshold = lastPeakGyroscopeYAboveThreshold;
    }

    public void setLastPeakGyroscopeZAboveThreshold(String lastPeakGyroscopeZAboveThreshold) {
        this.lastPeakGyroscopeZAboveThreshold = lastPeakGyroscopeZAboveThreshold;
    }

    public void setLatestAccelerationTimestamp(String latestAccelerationTimestamp) {
        this.latestAccelerationTimestamp = latestAccelerationTimestamp;
    }

    public void setLatestAccelerationXWOGravity(String latestAccelerationXWOGravity) {
        this.latestAccelerationXWOGravity = latestAccelerationXWOGravity;
    }

    public void setLatestAccelerationYWOGravity(String latestAccelerationYWOGravity) {
        this.latestAccelerationYWOGravity = latestAccelerationYWOGravity;
    }

    public void setLatestAccelerationZWOGravity(String latestAccelerationZWOGravity) {
        this.latestAccelerationZWOGravity = latestAccelerationZWOGravity;
    }

    public void setLatestGForce(String latestGForce) {
        this.latestGForce = latestGForce;
    }

    /**
     * Passing null here restores this field's initial state, since it starts as null; for the
     * fields that start empty, null is a state they never have by default.
     */
    public void setLatestGravityTimestamp(String latestGravityTimestamp) {
        this.latestGravityTimestamp = latestGravityTimestamp;
    }

    public void setLatestGyroscopeTimestamp(String latestGyroscopeTimestamp) {
        this.latestGyroscopeTimestamp = latestGyroscopeTimestamp;
    }

    public void setLatestGyroscopeX(String latestGyroscopeX) {
        this.latestGyroscopeX = latestGyroscopeX;
    }

    public void setLatestGyroscopeY(String latestGyroscopeY) {
        this.latestGyroscopeY = latestGyroscopeY;
    }

    public void setLatestGyroscopeZ(String latestGyroscopeZ) {
        this.latestGyroscopeZ = latestGyroscopeZ;
    }

    public void setMagneticFieldTimestamp(String magneticFieldTimestamp) {
        this.magneticFieldTimestamp = magneticFieldTimestamp;
    }

    public void setMagneticFieldX(String magneticFieldX) {
        this.magneticFieldX = magneticFieldX;
    }

    public void setMagneticFieldY(String magneticFieldY) {
        this.magneticFieldY = magneticFieldY;
    }

    public void setMagneticFieldZ(String magneticFieldZ) {
        this.magneticFieldZ = magneticFieldZ;
    }

    public void setOmegaMagnitudeLatest(String omegaMagnitudeLatest) {
        this.omegaMagnitudeLatest = omegaMagnitudeLatest;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPeakOmegaMagnitudeGyroscope(String peakOmegaMagnitudeGyroscope) {
        this.peakOmegaMagnitudeGyroscope = peakOmegaMagnitudeGyroscope;
    }

    public void setPitch(String pitch) {
        this.pitch = pitch;
    }

    public void setRoll(String roll) {
        this.roll = roll;
    }

}
