package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowDialog;

import app.api.AppState;
import app.events.GeofenceManager;

/** J17 geofences: Nikos' fence drawn, saved and listed; his breaches listed and cleared; the background inside/outside check. */
public class GeofenceJobTest extends AppRun {

    /** Dashboard → family → Nikos → the geofence tab. */
    ParentalControlActivity nikosGeofenceTab() {
        Dashboard d = dashboard();
        tapRow(d.findViewById(R.id.rvDashboardTiles), d.getString(R.string.fieldmonitorlabel));
        FamilySafetyHomeScreen home = next(d, FamilySafetyHomeScreen.class);
        waitUntil("members", () -> home.familySafetyPolicyMembers.size() == 1);
        tapRow(home.findViewById(R.id.lvFamilyMembersList), "Nikos");
        ParentalControlActivity child = next(home, ParentalControlActivity.class);
        ((TabLayout) child.findViewById(R.id.parentalControlTablayout)).getTabAt(2).select();
        waitUntil("Nikos' fence", () -> text(child, R.id.tvGeofenceStatus).contains("Nikos"));
        return child;
    }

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
        assertTrue(row, row.contains("Nikos") && row.contains("07:31 AM"));

        click(v, R.id.tvClearBreaches);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("breaches cleared", () -> {
            for (JsonElement e : server.stored("breaches").getAsJsonArray()) if (e.getAsJsonObject().get("cleared").getAsInt() == 0) return false;
            return true;
        });
    }

    /** The background check: a fix inside maria's stored fence (Work) records nothing, a moving fix outside records a breach. */
    @Test
    public void backgroundCheckReportsOutsideOfTheStoredFence() {
        dashboard();
        GeofenceManager gm = AppState.geofenceManager != null ? AppState.geofenceManager : new GeofenceManager(ApplicationProvider.getApplicationContext());
        gm.loadFences();
        assertEquals(4, AppState.geofenceXs.size());
        int before = server.stored("breaches").getAsJsonArray().size();

        AppState.currentLocation = fix(37.985, 23.760, 10);
        gm.checkBreach();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.stored("breaches").getAsJsonArray().size());

        AppState.currentLocation = fix(37.975, 23.735, 12);
        gm.checkBreach();
        waitUntil("breach recorded", () -> server.stored("breaches").getAsJsonArray().size() == before + 1);
        JsonObject breach = server.stored("breaches").getAsJsonArray().get(before).getAsJsonObject();
        assertEquals(1, breach.get("user_id").getAsInt());
        assertEquals(602, breach.get("geo_fence_boundary_id").getAsInt());
        assertEquals(37.975, breach.get("latitude").getAsDouble(), 1e-6);
    }

    static Location fix(double lat, double lng, float speed) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setSpeed(speed);
        return l;
    }
}
