/*
 * Holds one snapshot of device readings: location and speed values, battery and activity ints,
 * Bluetooth status strings, and three-slot arrays for acceleration, magnetic field, gyroscope and
 * gravity with their timestamps. The constructor gives every text and array field a placeholder
 * from AppConstants, leaving only timestampCounter and currentLocation null.
 */
package com.garrilia.telematics.model;

import android.location.Location;

import app.api.AppConstants;

public class FileTempInfo {

    public String timestampCounter;

    public Location currentLocation;

    public String currentTimeStamp = "";
    public double locationBearing = 0,locationSpeed = 0,gpsAcc = 0,curLat = 0,curLong = 0,horizontalAccuracy=0;

    /**
     * appRunningMode starts at 1 while the other ints and all the doubles start at 0.
     */
    public int batLevel = 0,appRunningMode=1 , deviceActivity = 0;

    public String   bluetoothTurnOnStatus,audioRoutingViaBluetooth,bluetoothConnectionStatus, pairedDeviceInfo ,foundDevicesInfo;

    public String [] accelerationWOGravity,accelerationWGravity,accelerationWGravityENU,magneticField,gyroScope,gravity;

    public String accelerationTimeStamp,magnetometerTimeStamp,gyroscopeTimeStamp,
            pressureTimestamp,gravityTimeStamp,latestGForce;

    public String pressureValue,azimuth,pitch,roll,deviceAngle,orientation;

    public FileTempInfo() {

        bluetoothTurnOnStatus = bluetoothConnectionStatus = pairedDeviceInfo = foundDevicesInfo=accelerationTimeStamp=magnetometerTimeStamp=gyroscopeTimeStamp=pressureTimestamp=
             gravityTimeStamp=latestGForce=audioRoutingViaBluetooth=azimuth=pitch=roll=deviceAngle=orientation=AppConstants.DEFAULT_TEXT;
        accelerationWOGravity = new String[3];
        accelerationWGravity = new String[3] ;
        accelerationWGravityENU= new String[3] ;
        magneticField= new String[3] ;
        gyroScope= new String[3] ;
        pressureValue=AppConstants.DEFAULT_VALUE;
        gravity=new String[3];
        // The chained assignment runs right to left, so every slot of the six arrays and
        // pressureValue ends up holding the same AppConstants.DEFAULT_VALUE reference.
        accelerationWOGravity[0]=accelerationWOGravity[1] = accelerationWOGravity[2] = accelerationWGravity[0]=accelerationWGravity[1]=accelerationWGravity[2]=accelerationWGravityENU[0] = accelerationWGravityENU[1] = accelerationWGravityENU[2] = magneticField[0] = magneticField[1] = magneticField[2] = gyroScope[0] = gyroScope[1] = gyroScope[2] = pressureValue = gravity[0] = gravity[1] = gravity[2] = AppConstants.DEFAULT_VALUE;
    }

}
