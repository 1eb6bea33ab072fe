/*
 * Tests geofences for user 1's family and for her own fence. nikosGeofenceTab opens Nikos'
 * geofence tab, SystemGeocoder replaces Geocoder's place-name lookup with a settable answer,
 * drawTwelvePointStroke sends a circular stroke to the drawing board, and nikosFence reads his
 * stored boundary back from the server. The tests cover drawing and saving a fence, keeping it on
 * the map across a BreachView visit, listing and clearing breaches, and GeofenceManager's
 * background check. The background check reads its position from AppState.currentLocation, so each
 * test sets that field before calling checkBreach.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xemplar.drive.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

import app.api.AppState;
import app.events.GeofenceManager;

/** J17 geofences: Nikos' fence drawn, saved and listed; his breaches listed and cleared; the background inside/outside check. */
public class GeofenceJobTest extends AppRun {

    /** Dashboard → family → Nikos → the geofence tab. */
    ParentalControlActivity nikosGeofenceTab() {
        // Waits for the first page of members so that Nikos' row exists before it is tapped.
        Dashboard d = dashboard();
        tapRow(d.findViewById(R.id.rvDashboardTiles), d.getString(R.string.family_monitor_text_dashboard));
        FamilySafetyHomeScreen home = next(d, FamilySafetyHomeScreen.class);
        waitUntil("members", () -> home.familySafetyPolicyMembers.size() == 1);
        tapRow(home.findViewById(R.id.lvFamilyMembersList), "Nikos");
        ParentalControlActivity child = next(home, ParentalControlActivity.class);
        ((TabLayout) child.findViewById(R.id.parentalControlTablayout)).getTabAt(2).select();
        // The tab is ready once its status text names Nikos.
        waitUntil("Nikos' fence", () -> text(child, R.id.tvGeofenceStatus).contains("Nikos"));
        return child;
    }

    /** The system's geocoder service, which Robolectric leaves unanswered for a place name: it answers what the test gives. */
    @Implements(Geocoder.class)
    public static class SystemGeocoder {
        /**
         * Static and empty until a test sets it; the value set stays for later lookups.
         */
        static List<Address> answer = List.of();
        /**
         * Both the place name and the result limit are ignored; every lookup returns the current
         * answer.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) { return answer; }
    }

    @Test
    @Config(shadows = SystemGeocoder.class)
    public void fenceDrawnForAChildIsSavedAndListedAfterAReload() {
        ParentalControlActivity child = nikosGeofenceTab();
        // Before drawing, the tab lists the four points of the fence already stored.
        assertEquals(4, ((ListView) child.findViewById(R.id.lvGeofencePoints)).getAdapter().getCount());
        click(child, R.id.btnGeofenceSetBoundary);
        BoundaryLimit b = next(child, BoundaryLimit.class);
        waitUntil("map ready", () -> b.mMap != null);

        // a place searched: the suggestions come from the places service
        click(b, R.id.ivSearch);
        AutoCompleteTextView search = b.findViewById(R.id.locationSearchView);
        search.setText("Piraeus");
        // Exactly one suggestion is expected for "Piraeus".
        waitUntil("place suggestions", () -> search.getAdapter().getCount() == 1);
        assertEquals("Port of Piraeus, Akti Miaouli, Piraeus, Greece", search.getAdapter().getItem(0));
        // The geocoder answer is set before the suggestion is picked, and the camera check below
        // expects the map to move to it.
        Address piraeus = new Address(Locale.getDefault());
        piraeus.setLatitude(37.942);
        piraeus.setLongitude(23.647);
        SystemGeocoder.answer = List.of(piraeus);
        search.showDropDown();
        // The dropdown lives in a popup window, so its list is reached through the application's
        // latest popup.
        tapRow((ListView) shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getLatestPopupWindow().getContentView(), "Port of Piraeus");
        assertEquals(37.942, b.mMap.getCameraPosition().target.latitude, 1e-6);

        // the user picker: Nikos
        click(b, R.id.ivUsers);
        LinearLayout users = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.llUserLayout);
        // User rows carry the user id as their tag; only the row tagged 2 is clicked.
        for (int k = 0; k < users.getChildCount(); k++) if ((int) users.getChildAt(k).getTag() == 2) users.getChildAt(k).performClick();
        assertEquals("Nikos Papadopoulos", text(b, R.id.tvSelected));

        // draw: one stroke of 12 touches on the drawing board over the map
        click(b, R.id.ivSetBoundaryLimit);
        drawTwelvePointStroke(b);
        assertEquals(1, b.mMap.getPolygons().size());
        // One polygon with a vertex for each of the 12 touches.
        assertEquals(12, b.mMap.getPolygons().get(0).getPoints().size());
        click(b, R.id.ivSave);
        // The stored boundary is a comma-separated list, so 12 parts means all 12 points were
        // saved.
        waitUntil("fence stored by the server", () -> nikosFence() != null && nikosFence().split(",").length == 12);
        // stored as lat:lng pairs, the first being the first touch
        assertTrue(nikosFence().startsWith(String.valueOf(AppState.touchLatitudes.get(0)) + ":" + AppState.touchLongitudes.get(0)));

        // reload: leaving the tab and coming back lists the saved fence
        TabLayout tabs = child.findViewById(R.id.parentalControlTablayout);
        // Leaving the tab and returning makes it load again, which shows the saved fence.
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select();
        ListView points = child.findViewById(R.id.lvGeofencePoints);
        waitUntil("the saved fence listed", () -> points.getAdapter().getCount() == 12);
    }

    /** One stroke of 12 touches in a circle on the drawing board over BoundaryLimit's map. */
    static void drawTwelvePointStroke(BoundaryLimit b) {
        // Touches go to the drawing board laid over the map, not to the map itself.
        View board = b.findViewById(R.id.govDrawingBoard);
        long t = SystemClock.uptimeMillis();
        // Points lie 30 degrees apart on a circle of radius 150 px around (300, 600), with event
        // times 20 ms apart; k = 3 gives angle pi/2 and the point (300, 750).
        for (int k = 0; k < 12; k++) {
            // The first touch is DOWN, the last is UP and the ten in between are MOVE, forming one
            // stroke.
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            double a = 2 * Math.PI * k / 12;
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, action, (float) (300 + 150 * Math.cos(a)), (float) (600 + 150 * Math.sin(a)), 0));
        }
    }

    /** maria's own fence, drawn and saved, is still on the map when she comes back from her breaches. */
    @Test
    public void ownFenceStaysOnTheMapAfterLeavingAndComingBack() {
        ParentalControlActivity child = nikosGeofenceTab();
        click(child, R.id.btnGeofenceSetBoundary);
        BoundaryLimit b = next(child, BoundaryLimit.class);
        // Taken right after BoundaryLimit opens, this controller drives that screen's lifecycle
        // below.
        org.robolectric.android.controller.ActivityController<? extends android.app.Activity> screen = controllers.get(controllers.size() - 1);
        waitUntil("map ready", () -> b.mMap != null);
        click(b, R.id.ivSetBoundaryLimit);
        drawTwelvePointStroke(b);
        click(b, R.id.ivSave);
        assertEquals(1, b.mMap.getPolygons().size());

        click(b, R.id.ivShowBreaches);
        // BoundaryLimit is paused and stopped as it would be when BreachView covers it, then
        // restarted and resumed after BreachView goes back.
        screen.pause().stop();
        BreachView v = next(b, BreachView.class);
        v.back(null);
        screen.restart().resume();
        // Idling the main looper runs the work posted on resume before the polygon is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, b.mMap.getPolygons().size());
        assertEquals(12, b.mMap.getPolygons().get(0).getPoints().size());
    }

    /**
     * Returns the boundary string of the first stored fence for user 2, or null when there is
     * none.
     */
    String nikosFence() {
        for (JsonElement e : server.stored("geofences").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("user_id").getAsInt() == 2) return g.get("boundary_coordinates").getAsString();
        }
        return null;
    }

    @Test
    public void breachesOfTheChildAreListedAndCleared() {
        ParentalControlActivity child = nikosGeofenceTab();
        click(child, R.id.btnGeofenceBreaches);
        BreachView v = next(child, BreachView.class);
        assertTrue(text(v, R.id.tvSelectedUser).startsWith("Nikos"));
        ListView list = v.findViewById(R.id.lvBreaches);
        waitUntil("breaches listed", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        String row = shownText(list.getAdapter().getView(0, null, list));
        // The row shows the breach time in 12-hour form.
        assertTrue(row, row.contains("Nikos") && row.contains("07:31 AM"));

        click(v, R.id.tvClearBreaches);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("breaches cleared", () -> {
            // Every stored breach must have cleared set to something other than 0.
            for (JsonElement e : server.stored("breaches").getAsJsonArray()) if (e.getAsJsonObject().get("cleared").getAsInt() == 0) return false;
            return true;
        });
    }

    /** The background check: a fix inside maria's stored fence (Work) records nothing, a moving fix outside records a breach. */
    @Test
    public void backgroundCheckReportsOutsideOfTheStoredFence() {
        dashboard();
        // Uses the manager the app created if there is one, and otherwise builds a new one.
        GeofenceManager gm = AppState.geofenceManager != null ? AppState.geofenceManager : new GeofenceManager(ApplicationProvider.getApplicationContext());
        gm.loadFences();
        // Loading the stored fence fills four vertex coordinates.
        assertEquals(4, AppState.geofenceXs.size());
        int before = server.stored("breaches").getAsJsonArray().size();

        AppState.currentLocation = fix(37.985, 23.760, 10);
        gm.checkBreach();
        // The looper is idled so any report the check posted would already be stored before the
        // count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.stored("breaches").getAsJsonArray().size());

        // A moving fix outside the fence; the third argument is the speed.
        AppState.currentLocation = fix(37.975, 23.735, 12);
        gm.checkBreach();
        waitUntil("breach recorded", () -> server.stored("breaches").getAsJsonArray().size() == before + 1);
        // The new breach is the record at the old size's index.
        JsonObject breach = server.stored("breaches").getAsJsonArray().get(before).getAsJsonObject();
        assertEquals(1, breach.get("user_id").getAsInt());
        assertEquals(602, breach.get("geo_fence_boundary_id").getAsInt());
        assertEquals(37.975, breach.get("latitude").getAsDouble(), 1e-6);
    }

    /** A background check before the phone's first fix passes quietly; the next check with a fix outside still records the breach. */
    @Test
    public void backgroundCheckBeforeTheFirstFixLeavesLaterChecksWorking() {
        dashboard();
        GeofenceManager gm = AppState.geofenceManager != null ? AppState.geofenceManager : new GeofenceManager(ApplicationProvider.getApplicationContext());
        gm.loadFences();
        int before = server.stored("breaches").getAsJsonArray().size();
        // No fix yet: this first check must pass without recording anything and without stopping
        // the next check.
        AppState.currentLocation = null;
        gm.checkBreach();
        AppState.currentLocation = fix(37.975, 23.735, 12);
        gm.checkBreach();
        waitUntil("breach recorded", () -> server.stored("breaches").getAsJsonArray().size() == before + 1);
    }

    /**
     * Builds a Location for the "gps" provider with the given coordinates and speed, which
     * Location keeps in metres per second.
     */
    static Location fix(double lat, double lng, float speed) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setSpeed(speed);
        return l;
    }
}
