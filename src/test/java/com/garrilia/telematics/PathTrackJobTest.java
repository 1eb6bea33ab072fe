package com.garrilia.telematics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.pathtrack.AppConstants;
import com.example.pathtrack.DrawableIds;
import com.example.pathtrack.DrivingStats;
import com.example.pathtrack.GoogleMapsActivity;
import com.example.pathtrack.LocalPathStore;
import com.example.pathtrack.MapShotActivity;
import com.example.pathtrack.MyDrawView;
import com.example.pathtrack.SaveLocation;
import com.example.pathtrack.SaveLocationDialog;
import com.example.pathtrack.SavedLocations;
import com.example.pathtrack.ShareMapShot;
import com.example.pathtrack.TripDetails;
import com.example.pathtrack.TripSaveDialog;
import com.example.pathtrack.ViewIds;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.xemplar.drive.R;

import app.api.AppState;
import app.api.SpeedThresholds;
import app.events.TripSegmentReport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * J34 path-track: the shared-trip viewer from a link, and MyPolicy's path finder map → save → list → delete, map shot, save later.
 * The app's own packages read the phone's clock (instrumented), so time passes as the test drives it.
 */
@Config(instrumentedPackages = {"com.garrilia.telematics", "app", "com.example.pathtrack"})
public class PathTrackJobTest extends AppRun {

    /** A signed-in user opens shared-trip links: each opens TripDetails with that path, its rings and its line on the map; a live-share link is followed from MyPolicy. */
    @Test
    public void sharedTripLinkOpensTheViewerWithThePath() {
        dashboardWithVehicle("IKH-4821");
        String[][] paths = {{"5101", "SCHOOL RUN", "3.40", "4.33"}, {"5102", "FROM PIRAEUS PORT", "9.80", "3.90"}};
        for (String[] p : paths) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.shareBaseUrl + "/ShareLocation.html?pathId=" + p[0]));
            ResolveInfo ri = ApplicationProvider.getApplicationContext().getPackageManager().resolveActivity(link, 0);
            assertEquals(MainActivity.class.getName(), ri.activityInfo.name);
            MainActivity splash = start(link.setClassName(ri.activityInfo.packageName, ri.activityInfo.name), MainActivity.class);
            TripDetails viewer = startedFrom(splash, TripDetails.class);
            waitUntil("the path from the server", () -> viewer.findViewById(ViewIds.headerTitle) != null);
            assertEquals(p[1], text(viewer, ViewIds.headerTitle));
            assertTrue(text(viewer, ViewIds.distanceText).startsWith(p[2]));
            assertEquals(p[3], text(viewer, ViewIds.scoreText));
            GoogleMap map = map(viewer, ViewIds.mapFragment);
            assertEquals(6, map.getPolylines().get(0).getPoints().size()); // the trip's six points
            assertEquals(2, map.getMarkers().size());
            click(viewer, ViewIds.expandButton);
            List<PieChart> rings = all(viewer.getWindow().getDecorView(), PieChart.class);
            assertEquals(4, rings.size());
            assertTrue(rings.get(0).isShown());
        }
        // A live-share link: the landing screen opens, and MyPolicy's path finder then follows the shared room.
        MainActivity splash = start(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.shareBaseUrl + "/ShareLocation.html?room=maria-live"))
                .setClass(ApplicationProvider.getApplicationContext(), MainActivity.class), MainActivity.class);
        Dashboard d = startedFrom(splash, Dashboard.class);
        tapRow(d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_policy));
        MyPolicy policy = next(d, MyPolicy.class);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo(); // the app's task as the system reports it
        task.numActivities = 3;
        task.topActivity = policy.getComponentName();
        shadowOf(policy.getSystemService(ActivityManager.class)).setTasks(java.util.Collections.singletonList(task));
        click(policy, R.id.llPathFinder);
        MapShotActivity live = next(policy, MapShotActivity.class);
        assertTrue(shownText(live.getWindow().getDecorView()).contains("maria-live"));
    }

    /**
     * MyPolicy's path finder opens the map; two tracked paths are saved, listed, and one is deleted. The first (11 fixes,
     * one hard brake and one rapid acceleration) is saved from its summary (SaveLocation), its first ten points kept in
     * LocalPathStore's file; the second's summary is closed unsaved, and the map then saves it through SaveLocationDialog.
     */
    @Test
    public void pathFinderSavesListsAndDeletesPaths() {
        GoogleMapsActivity maps = pathFinder();
        TripRecordingJobTest.createStartedLifeTimeService(); // the recording service that Dashboard asked for
        SavedLocations list = null;
        String[] names = {"Home to office", "Office to gym"}, miles = {"0.62", "1.24"}; // 1 km and 2 km driven north
        float[][] speeds = {{15, 16, 15, 16, 15, 16, 16, 11, 11, 16, 16}, {16, 15, 16, 15, 16, 15}}; // the trip starts at the 6th fix; 16→11 m/s brakes, 11→16 accelerates
        for (int n = 0; n < names.length; n++) {
            List<LatLng> fed = new ArrayList<>();
            SaveLocation summary = drive(maps, n + 1, speeds[n], fed);
            String shown = shownText(summary.getWindow().getDecorView());
            assertEquals(n == 0 ? 5 - (50 * 0.3 + 50 * 0.2) / 200 : 5, DrivingStats.drivingScore, 1e-9); // half the brakes/accelerations hard/rapid, the seed's weights
            assertEquals(n == 0 ? fed.subList(0, 10) : fed.subList(0, 0), LocalPathStore.readLatLongFile()); // written as the 11th point comes
            if (n == 0) assertArrayEquals(new int[]{1, 1, 1, 1}, new int[]{DrivingStats.hardBreakCount, DrivingStats.hardBreakTotal, DrivingStats.rapidAccCount, DrivingStats.rapidAccTotal});
            assertTrue(shown, shown.contains(miles[n].substring(0, 3) + summary.getString(R.string.generic_miles)));
            assertFalse(shown, shown.contains("0:00 " + summary.getString(R.string.pathtrack_minutes))); // the fixes came ≥ 10 s apart
            Activity saving = summary;
            if (n == 0) tap(summary, summary.getString(R.string.pathtrack_save_location));
            else {
                all(summary.getWindow().getDecorView(), ImageView.class).get(0).performClick(); // its close icon
                com.example.pathtrack.AppConstants.useKilometers = true; // kilometres chosen, as UnitSettings sets them
                controllers.stream().filter(c -> c.get() == maps).findFirst().get().pause().resume(); // the map is in front again
                String map = shownText(maps.getWindow().getDecorView());
                com.example.pathtrack.AppConstants.useKilometers = false;
                assertTrue(map, map.contains(maps.getString(R.string.pathtrack_save_location)) && map.contains("2.0") && !map.contains(miles[n]));
                tap(maps, maps.getString(R.string.pathtrack_save_location));
                saving = next(maps, SaveLocationDialog.class);
                assertEquals(miles[n] + " " + maps.getString(R.string.generic_miles), text(saving, ViewIds.tvTripSummaryDistance));
                click(saving, ViewIds.tvSaveLocationButton);
            }
            TripSaveDialog save = next(saving, TripSaveDialog.class);
            ((TextView) all(save.getWindow().getDecorView(), android.widget.EditText.class).get(0)).setText(names[n]);
            tap(save, save.getString(R.string.pathtrack_save_location));
            list = next(save, SavedLocations.class);
        }
        ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getAdapter().getCount());
        String shown = shownText(rows);
        assertTrue(shown, shown.contains("HOME TO OFFICE") && shown.contains("OFFICE TO GYM") && shown.contains(miles[0]) && shown.contains(miles[1]));

        tapIn(rows.getChildAt(0), list.getString(R.string.pathtrack_delete));
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(shownText(rows).contains("OFFICE TO GYM"));
        fix(38, 23.7350, 0); // parked: the trip ends
        ShadowLooper.idleMainLooper(SpeedThresholds.nonMovementBeforeTripMinutes + 1, TimeUnit.MINUTES);
        assertEquals("", TripSegmentReport.tripId);
    }

    /** A path stopped before any fix came opens its summary with an average speed of 0 mph. */
    @Test
    public void pathStoppedAtOnceShowsItsSummary() {
        GoogleMapsActivity maps = pathFinder();
        String shown = shownText(drive(maps, 1, new float[0], new ArrayList<>()).getWindow().getDecorView());
        assertTrue(shown, shown.contains("\n0" + maps.getString(R.string.pathtrack_speed_unit) + "\n"));
    }

    /** The map's map shot tool: a picture of the map is drawn on and handed to a share intent as a PNG that the app's FileProvider serves. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapShotIsDrawnOnAndShared() throws Exception {
        GoogleMapsActivity maps = pathFinder();
        click(maps, ViewIds.shareButton);
        ShareMapShot shot = next(maps, ShareMapShot.class);
        map(shot, ViewIds.map);
        View decor = shot.getWindow().getDecorView();
        for (ImageView v : all(decor, ImageView.class)) // the marker tool: the map's picture to draw on
            if (v.getDrawable() != null && v.getDrawable().getConstantState() == shot.getDrawable(DrawableIds.marker).getConstantState()) { v.performClick(); break; }
        MyDrawView picture = all(decor, MyDrawView.class).get(0);
        waitUntil("the picture laid out", () -> picture.getWidth() > 0);
        int w = picture.getWidth(), y = picture.getHeight() / 2; // a stroke across the middle, through the pixels' centres
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, a == MotionEvent.ACTION_DOWN ? w / 4f : w * 3 / 4f, y + 0.5f, 0));
        click(shot, ViewIds.savedLoc);
        Intent send = shadowOf(shot).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.xemplar.drive.provider", uri.getAuthority());
        Bitmap png = BitmapFactory.decodeStream(shot.getContentResolver().openInputStream(uri));
        assertEquals(Color.RED & 0xFFFFFF, png.getPixel(w / 2, y) & 0xFFFFFF); // the stroke drawn on the picture
        assertTrue(Color.alpha(png.getPixel(w / 2, y)) > 0 && Color.alpha(png.getPixel(w / 2, y / 2)) == 0);
    }

    @Before
    public void today() {
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli()); // the phone's clock shows today's date
    }

    /** maria, signed in with location allowed, opens MyPolicy's path finder map. */
    GoogleMapsActivity pathFinder() {
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Dashboard d = dashboardWithVehicle("IKH-4821");
        tapRow(d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_policy));
        MyPolicy policy = next(d, MyPolicy.class);
        click(policy, R.id.llPathFinder);
        int code = shadowOf(policy).getLastRequestedPermission().requestCode;
        policy.onRequestPermissionsResult(code, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        return next(policy, GoogleMapsActivity.class);
    }

    /** Tracks a trip of km kilometres driven north at these speeds (m/s) on the map and stops it: the trip's summary opens. */
    SaveLocation drive(GoogleMapsActivity maps, int km, float[] speeds, List<LatLng> fed) {
        tap(maps, maps.getString(R.string.pathtrack_start));
        for (int k = 0; k < speeds.length; k++) {
            fed.add(new LatLng(37.9750 + 0.008993 * k * km / (speeds.length - 1), 23.7350));
            fix(fed.get(k).latitude, fed.get(k).longitude, speeds[k]);
        }
        tap(maps, maps.getString(R.string.pathtrack_stop));
        return next(maps, SaveLocation.class);
    }

    /** The app's update interval (10 s) passes on the phone's clock, then one fix comes from the GPS and network providers. */
    static void fix(double lat, double lng, float speed) {
        TripRecordingJobTest.fix(lat, lng, speed);
        assertEquals(lat, AppState.lastLocation.getLatitude(), 0);
    }

    <T extends Activity> T startedFrom(Activity from, Class<T> expected) {
        Intent[] sent = new Intent[1];
        waitUntil(expected.getSimpleName() + " started", () -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null)
                if (expected.getName().equals(i.getComponent().getClassName())) sent[0] = i;
            return sent[0] != null;
        });
        return start(sent[0], expected);
    }

    static GoogleMap map(androidx.fragment.app.FragmentActivity a, int id) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        waitUntil("the map", () -> map[0] != null);
        return map[0];
    }

    static void tap(Activity a, String shown) { tapIn(a.getWindow().getDecorView(), shown); }

    static void tapIn(View root, String shown) {
        for (TextView v : all(root, TextView.class))
            if (v.getText().toString().equals(shown)) { v.performClick(); shadowOf(Looper.getMainLooper()).idle(); return; }
        throw new AssertionError("nothing shows " + shown);
    }

    static <V extends View> List<V> all(View v, Class<V> type) {
        List<V> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) out.addAll(all(((ViewGroup) v).getChildAt(k), type));
        return out;
    }
}
