package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.test.core.app.ApplicationProvider;

import com.garrilia.telematics.services.LifeTimeService;
import com.garrilia.telematics.services.SensorService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xemplar.drive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.concurrent.TimeUnit;

import app.api.AppState;
import app.api.SpeedThresholds;
import app.events.TripSegmentReport;

/**
 * J30: background trip recording, from the service the app starts to the upload the server keeps.
 * The app's own packages read the phone's clock (instrumented), so time passes as the test drives it.
 */
@Config(instrumentedPackages = {"com.garrilia.telematics", "app"})
public class TripRecordingJobTest extends AppRun {
    static Application app() { return ApplicationProvider.getApplicationContext(); }

    /** The user has granted location; the phone has the usual motion sensors. */
    static void devicePermissionsAndSensors() {
        devicePermissionsAndSensors(0);
    }

    /**
     * As above, with the phone's clock the given minutes behind the host's. The app's Date and Calendar
     * read the host's clock, which does not advance as the test idles the phone's, so a trip's end
     * (from Calendar) comes after what the phone recorded during it (from System.currentTimeMillis)
     * only if the phone's clock starts behind by more than the trip lasts on it.
     */
    static void devicePermissionsAndSensors(int clockBehindMinutes) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli() - clockBehindMinutes * 60000L); // the phone's clock shows today, not the host's fake epoch
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        SensorManager sm = app().getSystemService(SensorManager.class);
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ROTATION_VECTOR})
            shadowOf(sm).addSensor(ShadowSensor.newInstance(type));
    }

    /** Dashboard asks for the recording service; it is created as the system creates a started service. */
    static Dashboard startRecordingService(AppRun run) {
        Dashboard dashboard = run.dashboard();
        createStartedLifeTimeService();
        return dashboard;
    }

    /** The recording service the app asked for, created as the system creates a started service. */
    static void createStartedLifeTimeService() {
        createStarted(LifeTimeService.class);
    }

    static <T extends Service> T createStarted(Class<T> type) {
        Intent[] started = new Intent[1];
        waitUntil(type.getSimpleName() + " started", () -> {
            Intent i;
            while ((i = shadowOf(app()).getNextStartedService()) != null)
                if (type.getName().equals(i.getComponent().getClassName())) started[0] = i;
            return started[0] != null;
        });
        return Robolectric.buildService(type, started[0]).create().startCommand(0, 1).get();
    }

    /**
     * The app's update interval (10 s) passes on the phone's clock, then one fix comes from the device's
     * GPS and network providers.
     */
    static void fix(double lat, double lon, float speed) {
        ShadowLooper.idleMainLooper(AppState.locationIntervalMs, TimeUnit.MILLISECONDS);
        LocationManager lm = app().getSystemService(LocationManager.class);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(lat); l.setLongitude(lon); l.setSpeed(speed); l.setAccuracy(5);
            l.setTime(System.currentTimeMillis()); l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One reading of the device's sensor of this type, taken now. */
    static void reading(int type, float... values) {
        SensorManager sm = app().getSystemService(SensorManager.class);
        Sensor sensor = sm.getDefaultSensor(type);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor);
    }

    /**
     * The phone's "AndroidKeyStore" JCA provider, which the host lacks: AES keys made from a
     * KeyGenParameterSpec and kept by alias in memory (androidx.security's MasterKey and Tink use it).
     */
    public static final class DeviceKeyStore extends java.security.Provider {
        static final java.util.Map<String, java.security.Key> keys = new java.util.concurrent.ConcurrentHashMap<>();

        public DeviceKeyStore() {
            super("AndroidKeyStore", 1.0, "device keystore");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        static void install() {
            java.security.Security.removeProvider("AndroidKeyStore");
            java.security.Security.addProvider(new DeviceKeyStore());
        }

        public static final class Generator extends javax.crypto.KeyGeneratorSpi {
            String alias; int bits = 256;
            @Override protected void engineInit(java.security.SecureRandom random) {}
            @Override protected void engineInit(int keysize, java.security.SecureRandom random) { bits = keysize; }
            @Override protected void engineInit(java.security.spec.AlgorithmParameterSpec spec, java.security.SecureRandom random) {
                android.security.keystore.KeyGenParameterSpec k = (android.security.keystore.KeyGenParameterSpec) spec;
                alias = k.getKeystoreAlias();
                if (k.getKeySize() > 0) bits = k.getKeySize();
            }
            @Override protected javax.crypto.SecretKey engineGenerateKey() {
                byte[] b = new byte[bits / 8];
                new java.security.SecureRandom().nextBytes(b);
                javax.crypto.SecretKey key = new javax.crypto.spec.SecretKeySpec(b, "AES");
                if (alias != null) keys.put(alias, key);
                return key;
            }
        }

        public static final class Store extends java.security.KeyStoreSpi {
            @Override public java.security.Key engineGetKey(String alias, char[] password) { return keys.get(alias); }
            @Override public java.security.cert.Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public java.security.cert.Certificate engineGetCertificate(String alias) { return null; }
            @Override public java.util.Date engineGetCreationDate(String alias) { return keys.containsKey(alias) ? new java.util.Date() : null; }
            @Override public void engineSetKeyEntry(String alias, java.security.Key key, char[] pw, java.security.cert.Certificate[] chain) { keys.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, java.security.cert.Certificate[] chain) { throw new UnsupportedOperationException(); }
            @Override public void engineSetCertificateEntry(String alias, java.security.cert.Certificate cert) { throw new UnsupportedOperationException(); }
            @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
            @Override public java.util.Enumeration<String> engineAliases() { return java.util.Collections.enumeration(keys.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
            @Override public int engineSize() { return keys.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(java.security.cert.Certificate cert) { return null; }
            @Override public void engineStore(java.io.OutputStream out, char[] pw) {}
            @Override public void engineLoad(java.io.InputStream in, char[] pw) {}
        }
    }

    /** The phone turned by the given degrees about its long (y) axis, as the rotation vector reports it. */
    static void rotation(double degrees) {
        double half = Math.toRadians(degrees) / 2;
        reading(Sensor.TYPE_ROTATION_VECTOR, 0f, (float) Math.sin(half), 0f, (float) Math.cos(half));
    }

    @Test
    public void aDriveIsRecordedAsATripAndUploaded() {
        DeviceKeyStore.install();
        devicePermissionsAndSensors();
        startRecordingService(this);
        assertNotNull("ProjectHandler created by the service", AppState.projectHandler);

        // standing still at home: no trip
        double lat = 37.9755;
        fix(lat, 23.7348, 0);
        fix(lat, 23.7348, 0);
        assertEquals("", TripSegmentReport.tripId);

        // driving north at ~35 mph: the trip starts after six fixes
        for (int i = 1; i <= 6; i++) fix(lat += 0.00135, 23.7348, 15f + (i % 2));
        assertFalse("trip started", TripSegmentReport.tripId.isEmpty());
        String tripId = TripSegmentReport.tripId;
        // the roll service started with the trip records the phone turning while the trip is active
        SensorService roll = createStarted(SensorService.class);
        for (int degrees = 0; degrees <= 90; degrees += 10) rotation(degrees);
        // a 12.7 g jolt on the accelerometer is kept as a possible crash of this trip
        reading(Sensor.TYPE_ACCELEROMETER, 0f, 60f, 110f);
        assertEquals(tripId, AppState.projectHandler.crashInfos.get(0).getTripId());
        waitUntil("the road's speed limit (50 mph, 5 mph tolerance)", () -> AppState.speedLimit == 50);
        // ~53 mph is within the tolerance, ~66 mph is speeding
        for (float speed : new float[]{23.5f, 24f, 23.5f, 24f, 29.5f, 30f, 29.5f, 30f}) fix(lat += speed * 10 / 111000, 23.7348, speed);

        // the app times a trip by the host clock in whole seconds, and a trip of 0 s has no average speed: the drive lasts over a second
        try { Thread.sleep(1100); } catch (InterruptedException e) { throw new RuntimeException(e); }
        // parked: the trip ends after the no-movement wait, and is saved and uploaded
        fix(lat, 23.7348, 0);
        ShadowLooper.idleMainLooper(SpeedThresholds.nonMovementBeforeTripMinutes + 1, TimeUnit.MINUTES);
        assertEquals("trip ended", "", TripSegmentReport.tripId);
        // the trip's end is the roll service's exit check: on its next reading it names the turn and stops
        rotation(90);
        assertEquals("turned to positive roll, driver on the left", "1", AppState.exitResult);
        assertTrue(shadowOf(roll).isStoppedBySelf());
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "tripEnded".equals(i.getAction())));
        waitUntil("the trip in the server's list", () -> server.record("trips", "trip_id", tripId) != null);
        JsonObject trip = server.record("trips", "trip_id", tripId);
        assertTrue("distance " + trip.get("distance_travelled"), trip.get("distance_travelled").getAsDouble() > 1.5);
        int speeding = 0;
        for (JsonElement e : trip.getAsJsonArray("events"))
            if (e.getAsJsonObject().get("event_type").getAsInt() == 4) {
                speeding++;
                assertTrue("speeding above 55 mph", e.getAsJsonObject().get("speed").getAsDouble() > 55);
            }
        assertTrue("speeding recorded", speeding > 0);
        waitUntil("the trip's raw data uploaded", () -> server.stored("uploads").toString().contains("\"tripid\":\"" + tripId + "\""));
    }

    /** A phone without Bluetooth starts a trip when it drives, as any phone does. */
    @Test
    public void aDriveStartsATripOnAPhoneWithoutBluetooth() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        AppState.projectHandler = null; // a fresh process: no recording service yet
        devicePermissionsAndSensors();
        startRecordingService(this);
        double lat = 37.9755;
        fix(lat, 23.7348, 0);
        for (int i = 1; i <= 6; i++) fix(lat += 0.00135, 23.7348, 15f + (i % 2));
        assertFalse("trip started", TripSegmentReport.tripId.isEmpty());
    }
}
