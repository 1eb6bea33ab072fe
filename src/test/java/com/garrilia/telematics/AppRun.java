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

    /** The server stand-in's live store, changed in place to set up what the server holds. */
    protected com.google.gson.JsonObject serverStore() throws Exception {
        java.lang.reflect.Field db = server.getClass().getDeclaredField("db");
        db.setAccessible(true);
        return (com.google.gson.JsonObject) db.get(server);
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

    /** The device is online, as a phone with a data connection is, and has Google Play services. */
    public static void onlineDevice() {
        android.net.ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        android.content.pm.PackageInfo playServices = new android.content.pm.PackageInfo();
        playServices.packageName = com.google.android.gms.common.GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE;
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(playServices);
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
        LoginScreen login = loginScreen();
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

    /** Logs maria in, skips the guide tour and lands on the Dashboard. */
    public Dashboard dashboard() {
        return dashboard(USER, PASSWORD);
    }

    /** Logs the given user in, skips the guide tour and lands on the Dashboard. */
    public Dashboard dashboard(String user, String password) {
        Activity tour = logIn(user, password, GuideTour.class);
        click(tour, R.id.tvSkip);
        return next(tour, Dashboard.class);
    }

    /** Lays out a view on a tall screen, so lists bind all their rows, as scrolling would. */
    public static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    /** All the texts shown under a view (laid out first), joined by newlines. */
    public static String shownText(View v) {
        layOut(v);
        StringBuilder b = new StringBuilder();
        collectText(v, b);
        return b.toString();
    }

    private static void collectText(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) collectText(((android.view.ViewGroup) v).getChildAt(k), b);
    }

    /** Taps the child of a list (RecyclerView or other group) that shows the given text. */
    public static void tapRow(android.view.ViewGroup list, String shown) {
        layOut(list);
        for (int k = 0; k < list.getChildCount(); k++) {
            View row = list.getChildAt(k);
            StringBuilder b = new StringBuilder();
            collectText(row, b);
            if (b.toString().contains(shown)) {
                if (list instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) list;
                    int pos = av.getFirstVisiblePosition() + k;
                    av.performItemClick(row, pos, av.getItemIdAtPosition(pos));
                } else row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row showing " + shown);
    }

    /**
     * From the start to the login screen. MainActivity's splash timer ticks again when its first tick
     * ran late (a cold start), starting the login screen twice: the repeat is dropped.
     */
    public LoginScreen loginScreen() {
        LoginScreen login = next(launch(), LoginScreen.class);
        long end = System.currentTimeMillis() + 1500;
        waitUntil("the splash timer to settle", () -> System.currentTimeMillis() > end);
        Intent i;
        while ((i = shadowOf(login).peekNextStartedActivity()) != null && LoginScreen.class.getName().equals(i.getComponent().getClassName()))
            shadowOf(login).getNextStartedActivity();
        return login;
    }

    /** Waits for a shown dialog holding the view id (the latest one shown), and returns it. */
    public static android.app.Dialog dialogWith(int id) {
        android.app.Dialog[] d = new android.app.Dialog[1];
        waitUntil("a dialog with view " + id, () -> {
            d[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d[0] != null && d[0].isShowing() && d[0].findViewById(id) != null;
        });
        return d[0];
    }

    /**
     * next(launch(), expected), dropping the splash's repeated route: while the main thread is busy
     * (a cold start) its 1 s timer posts the route again before the first one runs.
     */
    public <T extends Activity> T launchTo(Class<T> expected) {
        MainActivity splash = launch();
        Intent[] sent = new Intent[1];
        waitUntil("the splash's route", () -> (sent[0] = shadowOf(splash).getNextStartedActivity()) != null);
        while (shadowOf(splash).getNextStartedActivity() != null) ;
        if (!expected.getName().equals(sent[0].getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + " but " + sent[0].getComponent().getClassName() + " was started");
        return start(sent[0], expected);
    }

    /**
     * maria from the start to the Dashboard, with the vehicle of the plate as the current one: the one
     * her log in took, or else the one chosen in Switch vehicle.
     */
    public Dashboard dashboardWithVehicle(String plate) {
        Dashboard d = dashboard();
        if (plate.equals(app.api.AppState.vehicleInfo.getLicence_plate_number())) return d;
        tapRow(d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_switch_vehicle));
        SwitchVehicleActivity sv = next(d, SwitchVehicleActivity.class);
        chooseVehicle(sv, plate);
        waitUntil("the vehicle assigned", sv::isFinishing);
        return d;
    }

    /** On the Switch vehicle screen, once the vehicles are listed: taps the row with the plate, then Switch. */
    public static void chooseVehicle(SwitchVehicleActivity sv, String plate) {
        android.widget.ListView list = sv.findViewById(R.id.lvAvailableVehicleList);
        waitUntil("the vehicles", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        tapRow(list, plate);
        click(sv, R.id.tvSwitchVehicle);
    }
}
