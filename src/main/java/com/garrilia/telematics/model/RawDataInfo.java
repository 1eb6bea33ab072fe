/*
 * Mutable holder for one sensor and location sample: a text timestamp, a float time value,
 * three-element acceleration and magnetic arrays, magnetic heading, location bearing, speed, GPS
 * accuracy, latitude and longitude, two angle values, and device-state values such as battery
 * level and Bluetooth signal strength. Each field has a package-private default and a plain getter
 * and setter, with no validation and no derived values. The array getters and setters pass the
 * array reference itself, so a caller that writes into a returned array changes this sample in
 * place.
 */
package com.garrilia.telematics.model;

public class RawDataInfo
{
    String  currentTimeStamp    ="";
    /**
     * Defaults to 0.01f, not 0, so a sample whose time value was never set still reports a
     * non-zero time.
     */
    float   time_stamp          =   0.01f;
    /**
     * The three-element arrays are allocated up front, so their getters return a zeroed array
     * rather than null until a setter stores something else.
     */
    double[]   linear_Acc          =  new double[3];
    /**
     * Held as float, while the other three-element arrays hold double; code that mixes them must
     * convert explicitly.
     */
    float[]   magnetic_filed       =  new float[3];
    double   magneticHeading     =  0.0;
    double   locationBearing     = 0.0;
    double[]   vehicleAcc          =  new double[3];
    double   locationSpeed       =  0.0;
    double   gpsAcc              =  0.0;
    double  curLat              =  0.0;
    double  curLong             =   0.0;
    double degy     =   0.0;
    double degx     =   0.0;
    double angleDVx=0.0;


    String weather                  =   "";
    int batLevel                    =   0;
    /**
     * Defaults to 1, unlike the other int fields here, which start at 0.
     */
    int isSwitchOn                  =   1;
    int bluetoothSignalSrength      =   0;


    public double getAngleDVx() {
        return angleDVx;
    }

    public int getBatLevel() {
        return batLevel;
    }

    public int getBluetoothSignalSrength() {
        return bluetoothSignalSrength;
    }

    public double getCurLat() {
        return curLat;
    }

    public double getCurLong() {
        return curLong;
    }

    public String getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public double getDegx() {
        return degx;
    }

    public double getDegy() {
        return degy;
    }

    public double getGpsAcc() {
        return gpsAcc;
    }

    public int getIsSwitchOn() {
        return isSwitchOn;
    }

    public double[] getLinear_Acc() {
        return linear_Acc;
    }

    public double getLocationBearing() {
        return locationBearing;
    }

    public double getLocationSpeed() {
        return locationSpeed;
    }

    public double getMagneticHeading() {
        return magneticHeading;
    }

    public float[] getMagnetic_filed() {
        return magnetic_filed;
    }

    public float getTime_stamp() {
        return time_stamp;
    }

    public double[] getVehicleAcc() {
        return vehicleAcc;
    }

    public String getWeather() {
        return weather;
    }

    public void setAngleDVx(double angleDVx) {
        this.angleDVx = angleDVx;
    }

    public void setBatLevel(int batLevel) {
        this.batLevel = batLevel;
    }

    public void setBluetoothSignalSrength(int bluetoothSignalSrength) {
        this.bluetoothSignalSrength = bluetoothSignalSrength;
    }

    public void setCurLat(double curLat) {
        this.curLat = curLat;
    }

    public void setCurLong(double curLong) {
        this.curLong = curLong;
    }

    public void setCurrentTimeStamp(String currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    public void setDegx(double degx) {
        this.degx = degx;
    }

    public void setDegy(double degy) {
        this.degy = degy;
    }

    public void setGpsAcc(double gpsAcc) {
        this.gpsAcc = gpsAcc;
    }

    public void setIsSwitchOn(int isSwitchOn) {
        this.isSwitchOn = isSwitchOn;
    }

    /**
     * Stores the caller's array as-is, with no copy and no length check, so later writes by the
     * caller show up in this sample and an array shorter than three is accepted.
     */
    public void setLinear_Acc(double[] linear_Acc) {
        this.linear_Acc = linear_Acc;
    }

    public void setLocationBearing(double locationBearing) {
        this.locationBearing = locationBearing;
    }

    public void setLocationSpeed(double locationSpeed) {
        this.locationSpeed = locationSpeed;
    }

    public void setMagneticHeading(double magneticHeading) {
        this.magneticHeading = magneticHeading;
    }

    public void setMagnetic_filed(float[] magnetic_filed) {
        this.magnetic_filed = magnetic_filed;
    }

    public void setTime_stamp(float time_stamp) {
        this.time_stamp = time_stamp;
    }

    public void setVehicleAcc(double[] vehicleAcc) {
        this.vehicleAcc = vehicleAcc;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
