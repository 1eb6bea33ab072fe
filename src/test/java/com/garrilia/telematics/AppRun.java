package com.garrilia.telematics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.xemplar.drive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the job tests: runs the app as Android would, from the launcher intent, against the server
 * stand-in (a fresh store for each test). Screens are reached by clicking what a user clicks; a
 * started activity is then created from the intent the app sent, as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    public static final String USER = "maria@drive.test", PASSWORD = "Maria#2026";
    protected StubServer server;
    protected final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        if (System.getenv("APP_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        server = StubServer.start(443);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Idles the main looper, with real time passing for timers, threads and network, until cond holds. */
    public static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * The launcher intent, as the home screen sends it. Before it, the messaging host hands the app its
     * device token, as it does on a device at first start.
     */
    public MainActivity launch() {
        onlineDevice();
        Robolectric.setupService(com.garrilia.telematics.services.GcmIntentService.class).onNewToken("device-token-1");
        Intent intent = ApplicationProvider.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage(ApplicationProvider.getApplicationContext().getPackageName());
        assertNotNull("launcher activity", intent);
        return start(intent, MainActivity.class);
    }

    /** The device is online, as a phone with a data connection is. */
    public static void onlineDevice() {
        android.net.ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    public <T extends Activity> T start(Intent intent, Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Waits for the activity to start another one, and creates it from the intent it sent. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] sent = new Intent[1];
        waitUntil("an activity started from " + from.getClass().getSimpleName(), () -> {
            sent[0] = shadowOf(from).getNextStartedActivity();
            return sent[0] != null;
        });
        if (!expected.getName().equals(sent[0].getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + " but " + sent[0].getComponent().getClassName() + " was started");
        return start(sent[0], expected);
    }

    /** From the start to the login screen (a fresh install), then logs in with the given user. */
    public Activity logIn(String user, String password, Class<? extends Activity> landing) {
        LoginScreen login = next(launch(), LoginScreen.class);
        type(login, R.id.etLoginUsername, user);
        type(login, R.id.etLoginPassword, password);
        click(login, R.id.btnLogin);
        return next(login, landing);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("view to click", v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
