package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.garrilia.telematics.model.ApplicationUsageBean;
import com.garrilia.telematics.services.ProximitySensorService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xemplar.drive.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.api.SpeedThresholds;

import app.events.TripSegmentReport;
import telematics.storage.ApplicationUsageTable;

/**
 * J31: the phone used while driving: the alert comes up over the app, and with the app in the background
 * unlocking the phone and a call are recorded and reach the server with the trip.
 */
@Config(instrumentedPackages = {"com.garrilia.telematics", "app", "telematics"})
public class PhoneUseJobTest extends AppRun {

    /** The screen turned on or off, as the phone tells the apps. */
    static void screen(boolean on) {
        shadowOf(TripRecordingJobTest.app().getSystemService(PowerManager.class)).setIsInteractive(on);
        TripRecordingJobTest.app().sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void usingThePhoneDuringATripRaisesTheAlertAndIsRecordedWithTheTrip() {
        TripRecordingJobTest.DeviceKeyStore.install();
        TripRecordingJobTest.devicePermissionsAndSensors(15);
        // the phone state permission the roadside screen asks for; the phone's proximity sensor
        shadowOf(TripRecordingJobTest.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Sensor proximitySensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximitySensor).setMaximumRange(5f);
        shadowOf(TripRecordingJobTest.app().getSystemService(SensorManager.class)).addSensor(proximitySensor);
        Dashboard dashboard = TripRecordingJobTest.startRecordingService(this);
        double lat = 37.9755;
        for (int i = 0; i < 6; i++) TripRecordingJobTest.fix(lat += 0.00135, 23.7348, 15f + (i % 2));
        assertFalse("trip running", TripSegmentReport.tripId.isEmpty());
        String startedAt = String.valueOf(lat);
        TripRecordingJobTest.createStarted(ProximitySensorService.class); // started with the trip's trackers

        // the driver has the app open while the car moves: the next fix brings up the alert
        TripRecordingJobTest.fix(lat += 0.00135, 23.7348, 16f);
        PhoneUsageWhileDrivingAlert alert = next(dashboard, PhoneUsageWhileDrivingAlert.class);
        click(alert, R.id.ivCloseWarning);
        assertTrue(alert.isFinishing());

        // the app has been in use since the trip started: the alert's interaction is part of that one session
        ArrayList<ApplicationUsageBean> open = new ApplicationUsageTable(alert).getOpenSessions();
        assertEquals(1, open.size());
        assertEquals(startedAt, open.get(0).getLatitude());

        // home key: the system closes its dialogs and the app goes to the background; the screen goes off
        TripRecordingJobTest.app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        for (ActivityController<?> c : controllers) if (c.get() == dashboard) c.pause().stop();
        screen(false);
        TripRecordingJobTest.fix(lat += 0.00135, 23.7348, 16f);
        // the driver unlocks the phone and uses it for half a minute
        screen(true);
        TripRecordingJobTest.app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        String unlockedAt = String.valueOf(lat);
        for (int i = 0; i < 3; i++) TripRecordingJobTest.fix(lat += 0.00135, 23.7348, 16f);
        screen(false);
        // a call answered with the phone in hand, then put on speaker and laid down
        TelephonyManager phone = TripRecordingJobTest.app().getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        screen(true);
        for (int i = 0; i < 2; i++) TripRecordingJobTest.fix(lat += 0.00135, 23.7348, 16f);
        TripRecordingJobTest.app().getSystemService(AudioManager.class).setSpeakerphoneOn(true);
        TripRecordingJobTest.reading(Sensor.TYPE_PROXIMITY, 5f);
        String onSpeakerAt = String.valueOf(lat);
        for (int i = 0; i < 4; i++) TripRecordingJobTest.fix(lat += 0.00135, 23.7348, 16f);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);

        // parked: the trip ends and reaches the server with its phone use
        String tripId = TripSegmentReport.tripId;
        TripRecordingJobTest.fix(lat, 23.7348, 0);
        ShadowLooper.idleMainLooper(SpeedThresholds.nonMovementBeforeTripMinutes + 1, TimeUnit.MINUTES);
        waitUntil("the trip in the server's list", () -> server.record("trips", "trip_id", tripId) != null);
        JsonObject used = null, call = null;
        for (JsonElement e : server.record("trips", "trip_id", tripId).getAsJsonArray("phone_usage")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("mobile_activity_id").getAsInt() == 3 && unlockedAt.equals(u.get("mobile_activity_start_lat").getAsString())) used = u;
            if (u.get("mobile_activity_id").getAsInt() == 1) call = u;
        }
        assertNotNull("the unlocked phone's use, as app interaction", used);
        assertNotNull("the call, as calling", call);
        assertEquals("Calling", call.get("mobile_activity_name").getAsString());
        assertEquals("the call ends where it went on speaker", onSpeakerAt, call.get("mobile_activity_end_lat").getAsString());
    }
}
