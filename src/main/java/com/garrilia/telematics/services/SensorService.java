/*
 * Estimates a roll pattern from the rotation vector sensor to produce entry and exit results for a
 * trip. onCreate sets a fixed reference quaternion, registers for rotation vector events at the
 * fastest rate and enables sampling. mapData turns each event into a quaternion, combines it with
 * the reference, and derives a roll angle. While AppState.tripActive holds, that angle is stored
 * with the time since the previous sample. When other code sets AppState.entryCheckPending or
 * exitCheckPending, the samples go to RollPatternCalculator, the result is stored in AppState, a
 * trip start or finish broadcast is sent and the service stops itself.
 */
package com.garrilia.telematics.services;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.garrilia.telematics.Utility.AppUtility;

import analysis.RollPatternCalculator;

import java.util.ArrayList;

import app.api.BroadcastActions;
import app.api.AppState;

public class SensorService extends Service implements SensorEventListener {

    // sensor variables
    float[] qmSaved;
    SensorManager mSensorManager;

    Sensor mRotationVector, mMagneticSensor, mAccSensor;
    /**
     * Parallel lists: each addToArrayList call appends to both, so index i of arrayListTime is the
     * seconds elapsed before the roll at index i of arrayListRoll.
     */
    ArrayList<Double> arrayListRoll = new ArrayList<>();
    ArrayList<Double> arrayListTime = new ArrayList<>();
    /**
     * Zero means no sample time has been recorded yet; mapData uses it to skip storing the first
     * reading.
     */
    double lastUpdatedTimeInMilliSecond=0;
    boolean isR_V_Required = false;
    boolean isEntryCalculationDone = false;
    boolean isExitCalculationDone = false;


    public void addToArrayList(double timeDiff, final double rollInDeg){
        // The size check runs before adding, so each list holds at most 1801 entries: at 1801 the
        // oldest is removed and the new value added, leaving 1801 again. remove(0) shifts every
        // remaining element.
        if(arrayListTime.size()>30*60){
            arrayListTime.remove(0);
        }
        arrayListTime.add(timeDiff);
        if(arrayListRoll.size()>30*60){
            arrayListRoll.remove(0);
        }
        arrayListRoll.add(rollInDeg);
    }
    /**
     * Registers at SENSOR_DELAY_FASTEST; readings reach onSensorChanged until onDestroy
     * unregisters the listener.
     */
    public void getSensor(){
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mRotationVector = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        mSensorManager.registerListener(this, mRotationVector , SensorManager.SENSOR_DELAY_FASTEST);

    }
    /**
     * Fixed reference quaternion in x, y, z, w order as indexed by mapData; every roll angle is
     * measured relative to it.
     */
    void initialiseQuaternionMatrix() {
        float x = 0.109869964f;
        float y = -0.12720968f;
        float z = -0.6814645f;
        float w = -0.71228683f;
        qmSaved = new float[]{x, y, z, w};
    }
    // fetch data here
    public void mapData(SensorEvent event){

        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            float[] qm = new float[4];
            float rotationArray[] = null;
            // Events can carry three or more values; when values[3] is missing the index error is
            // caught and a three-element vector is used, from which getQuaternionFromVector
            // derives the scalar part itself.
            try {
                rotationArray = new float[4];
                rotationArray[3] = event.values[3];
            } catch (Exception e) {
                rotationArray = new float[3];
            }

            rotationArray[0] = event.values[0];
            rotationArray[1] = event.values[1];
            rotationArray[2] = event.values[2];

            // getQuaternionFromVector fills qm in w, x, y, z order.
            SensorManager.getQuaternionFromVector(qm, rotationArray);
            // product of the saved reference quaternion and the current one
            float rX = qmSaved[0] * qm[2] + qmSaved[1] * qm[3] + qmSaved[2] * qm[0] - qmSaved[3] * qm[1];
            float ry = qmSaved[0] * qm[1] + qmSaved[1] * qm[0] - qmSaved[2] * qm[3] + qmSaved[3] * qm[2];
            float rZ = qmSaved[0] * qm[3] - qmSaved[1] * qm[2] + qmSaved[2] * qm[1] + qmSaved[3] * qm[0];
            float rw = qmSaved[0] * qm[0] - qmSaved[1] * qm[1] - qmSaved[2] * qm[2] - qmSaved[3] * qm[3];

            // atan2 returns radians in the range -π to π, and that radian value is what gets
            // stored.
            double phi = Math.atan2(2 * (rX * rw - ry * rZ), 1 - 2 * rX * rX - 2 * rZ * rZ);

            // The first sample of a run only sets the timestamp; later ones store elapsed seconds,
            // e.g. readings at 1000 ms and 1020 ms store 0.02 together with the second roll.
            if(AppState.tripActive && isR_V_Required) {
                long cabTimeStamp = System.currentTimeMillis();
                if (lastUpdatedTimeInMilliSecond != 0) {
                    double timeDiff = (cabTimeStamp - lastUpdatedTimeInMilliSecond) / 1000.0;
                    lastUpdatedTimeInMilliSecond = cabTimeStamp;
                    addToArrayList(timeDiff, phi);
                }else{
                    lastUpdatedTimeInMilliSecond = System.currentTimeMillis();
                }
            }

            //start entry detection
            if (AppState.entryCheckPending && (!isEntryCalculationDone)) {
                // Flipping the done flag makes the entry check run once per service instance, and
                // clearing isR_V_Required stops further sampling before the stored samples are
                // analysed.
                isEntryCalculationDone = !isEntryCalculationDone;
                AppState.entryCheckPending = false;
                isR_V_Required = false;
                AppUtility.logChunked("SensorService", " isR_V_Required____ " + arrayListRoll.size());

                RollPatternCalculator rollPatternCalculator = null;
                // At least six samples in each list are needed; with fewer, entryResultCode keeps
                // its previous value but the broadcast is still sent.
                if (arrayListRoll != null && arrayListRoll.size() > 5 && arrayListTime != null && arrayListTime.size() > 5) {
                    AppUtility.logChunked("SensorService", " if(arrayListRoll");
                    rollPatternCalculator = new RollPatternCalculator();
                    String position = rollPatternCalculator.calculatePattern(arrayListRoll, arrayListTime,true);

                    AppUtility.logChunked("SensorService", " Clculation done");
                    // As for exit: for any side other than "left", results "1" and "2" are swapped.
                    if (!AppState.driverSide.equals("left")) {
                        // Maps "1" to "2" and "2" to "1"; any other result passes through
                        // unchanged.
                        position = position.equals("1") ? "2" : position.equals("2") ? "1" : position;
                    }
                    AppState.entryResultCode = position;
                }
                sendTripStartBroadCast();
                try{
                    AppUtility.logChunked("SensorService", "Going to stop entry");
                    AppUtility.logDebug(false, SensorService.this, "Stop sensor service");
                    // stopSelf leads to onDestroy, which unregisters the listener; the exit block
                    // below can still run for this same event if exitCheckPending is also set.
                    stopSelf();
                    AppUtility.logChunked("SensorService", " stop Done entry");
                }catch(Exception e){
                    AppUtility.logChunked("SensorService", "Got an exception entry");
                    e.printStackTrace();
                }
            }
            //end entry detection

            //start exit detection
            if (AppState.exitCheckPending && (!isExitCalculationDone)) {
                // Same sequence as the entry check, but it writes AppState.exitResult and sends
                // the finish broadcast.
                isExitCalculationDone = !isExitCalculationDone;
                AppState.exitCheckPending = false;
                isR_V_Required = false;
                AppUtility.logChunked("SensorService", " isR_V_Required__ exit__ " + arrayListRoll.size());

                RollPatternCalculator rollPatternCalculator = null;
                if (arrayListRoll != null && arrayListRoll.size() > 5 && arrayListTime != null && arrayListTime.size() > 5) {
                    AppUtility.logChunked("SensorService", " if(arrayListRoll   exit  isExitPatternDetectionON");
                    rollPatternCalculator = new RollPatternCalculator();
                    String position = rollPatternCalculator.calculatePattern(arrayListRoll, arrayListTime,true);

                    AppUtility.logChunked("SensorService", " Clculation done      exit   isExitPatternDetectionON");
                    if (!AppState.driverSide.equals("left")) {
                        if (position.equals("1")) {
                            position = "2";
                        } else if (position.equals("2")) {
                            position = "1";

                        }
                    }
                    AppState.exitResult = position;
                }
                sendtripFinishedBroadCast();
                try{
                    AppUtility.logChunked("SensorService", "Going to stop exit");
                    AppUtility.logDebug(false, SensorService.this, "Stop sensor service");
                    stopSelf();
                    AppUtility.logChunked("SensorService", " stop Done exit");
                }catch(Exception e){
                    AppUtility.logChunked("SensorService", "Got an exception exit");
                    e.printStackTrace();
                }
            }
            // End patter detection for exit
        }
    }
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        mapData(sensorEvent);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialiseQuaternionMatrix();
        getSensor();
        // Sampling starts enabled right after registration and is switched off by the first entry
        // or exit check.
        isR_V_Required=true;
        AppUtility.logChunked("SensorService", " Service onCreate Called" );
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onDestroy();
        AppUtility.logChunked("SensorService", " Service onDestroy Called" );
    }


    /**
     * Both broadcasts carry only an action name from BroadcastActions and no extras.
     */
    void sendTripStartBroadCast(){
        AppUtility.logDebug(false,SensorService.this,"send broadcast: "+BroadcastActions.tripStartAction);
        Intent tripStartIntent = new Intent();
        tripStartIntent.setAction(BroadcastActions.tripStartAction);
        sendBroadcast(tripStartIntent);

    }
    void sendtripFinishedBroadCast(){
        AppUtility.logDebug(false,SensorService.this,"send broadcast: "+BroadcastActions.tripFinishAction);
        Intent tripFinishedIntent = new Intent();
        tripFinishedIntent.setAction(BroadcastActions.tripFinishAction);
        sendBroadcast(tripFinishedIntent);
    }
}
