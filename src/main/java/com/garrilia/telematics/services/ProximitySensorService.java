/*
 * Tracks speakerphone use during calls by listening to the proximity sensor while the service is
 * started. onStartCommand sets up the sensor, audio and storage handles and registers this
 * listener. Each reading then posts a delayed check that reads the speakerphone state and passes
 * it to handleSpeakerChange. That method writes usage sessions only when shared AppConstants
 * values show a call and a changed app name: speaker on closes a session, speaker off opens one.
 * onDestroy unregisters the listener and drops pending checks.
 */
package com.garrilia.telematics.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ApplicationUsageBean;

import app.api.AppConstants;
import app.api.AppState;

import telematics.storage.ApplicationUsageTable;

public class ProximitySensorService extends Service implements SensorEventListener {
    String tag ="PhoneCall";
    SensorManager mSensorManager;
    Sensor mSensor;
    AudioManager audioManager;
    ApplicationUsageTable applicationDataDao;
    private final Handler handler = new Handler();


    /**
     * The sensor handles are fetched only when either is missing, but the storage and audio
     * handles are rebuilt on every call, and onStartCommand calls this on every start command.
     */
    private void initializeValues(Context context) {
        if (mSensor == null || mSensorManager == null) {
            mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        applicationDataDao = new ApplicationUsageTable(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void handleSpeakerChange(boolean isSpeakerOn) {
        // Both checks compare String references with == and !=, not their contents; if either
        // check fails, nothing is written.
        if (AppConstants.deviceActivityType=="DeviceActivityTypeCalling") {
            if (AppConstants.currentAppName!=AppConstants.previousAppName) {
                // Speaker on closes the session for the current app name by recording a closed
                // time; speaker off instead inserts a new open session.
                if (isSpeakerOn) {
                    ApplicationUsageBean applicationUsageBean = new ApplicationUsageBean();
                    applicationUsageBean.setApplicationName(AppConstants.currentAppName);
                    applicationUsageBean.setClosedTime(System.currentTimeMillis());
                    applicationDataDao.updateSession(applicationUsageBean);
                }else {
                    // Coordinates stay empty strings when no last location is known, so the
                    // session is still inserted, only without a position.
                    String latitude = "", longitude = "";
                    ApplicationUsageBean applicationUsageBean = new ApplicationUsageBean();
                    applicationUsageBean.setApplicationName(AppConstants.currentAppName);
                    applicationUsageBean.setOpenedTime(System.currentTimeMillis());
                    applicationUsageBean.setCurrentlyOpen(true);
                    if (AppState.lastLocation != null) {
                        latitude = "" + AppState.lastLocation.getLatitude();
                        longitude = "" + AppState.lastLocation.getLongitude();
                    }
                    applicationUsageBean.setLatitude(latitude);
                    applicationUsageBean.setLongitude(longitude);
                    applicationDataDao.insertSession(applicationUsageBean);
                }
            }
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent sensorEvent) {
        // A reading below the sensor's maximum range counts as near; a reading equal to it counts
        // as far.
        if(sensorEvent.values[0] < sensorEvent.sensor.getMaximumRange()){
            Log.i("proximity", "near");
            // Near waits 2000 ms before checking the speaker, far waits 5000 ms. Earlier posts are
            // not cancelled, so several quick readings each lead to their own check and write.
            handler.postDelayed(new Runnable() {

                // Using handler with postDelayed called runnable run method

                @Override
                public void run() {
                    boolean isSpeakerOn = audioManager.isSpeakerphoneOn();
                    Log.i("isSpeakerOn",""+isSpeakerOn);
                    AppUtility.logDebug(false,getBaseContext(),"isSpeakerOn :" + isSpeakerOn);
                    handleSpeakerChange(isSpeakerOn);
                }
            }, 2000);
        }else{
            Log.i("proximity", "far");
            handler.postDelayed(new Runnable() {

                // Using handler with postDelayed called runnable run method

                @Override
                public void run() {
                    boolean isSpeakerOn = audioManager.isSpeakerphoneOn();
                    AppUtility.logDebug(false,getBaseContext(),"isSpeakerOn :" + isSpeakerOn);
                    Log.i("isSpeakerOn",""+isSpeakerOn);
                    handleSpeakerChange(isSpeakerOn);
                }
            }, 5000);

        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSensorManager.unregisterListener(this);
        // Passing null removes every pending delayed check, so none runs after the service is
        // gone.
        handler.removeCallbacksAndMessages(null);
        Log.i("proximitySensor","unregistered");
        AppUtility.logDebug(false,getBaseContext(),"isSpeakerOn : unregistered" );
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initializeValues(getBaseContext());
        // registerListener returns false when registration fails, and that result is only logged.
        boolean rs = mSensorManager.registerListener(this, mSensor ,SensorManager.SENSOR_DELAY_NORMAL);
        Log.i("proximitySensor","registered successfully: "+rs);
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read here, so the null intent passed on such a restart is not used.
        return START_STICKY;
    }
}
