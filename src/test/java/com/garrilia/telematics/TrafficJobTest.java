/*
 * Sets the phone's last known GPS fix in Neos Kosmos, opens the traffic screen from the Dashboard
 * tile, and checks which alerts the map marks as the radius and severity filters change. The map
 * arrives through a callback, so the test waits on marker counts.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import androidx.test.core.app.ApplicationProvider;

import com.garrilia.telematics.model.TrafficConditionInfo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.xemplar.drive.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J25 traffic conditions: the Dashboard's traffic tile, from the phone's last GPS fix in Neos Kosmos. */
public class TrafficJobTest extends AppRun {

    /**
     * Every marker must carry a TrafficConditionInfo tag, or the cast or getDescription throws.
     */
    static List<String> alertsOn(GoogleMap map) {
        List<String> a = new ArrayList<>();
        for (Marker m : map.getMarkers()) a.add(((TrafficConditionInfo) m.getTag()).getDescription());
        return a;
    }

    @Test
    public void alertsWithinTheChosenRadiusAndSeverityAreOnTheMap() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.9570);
        fix.setLongitude(23.7280);
        fix.setTime(System.currentTimeMillis());
        // Set before the Dashboard opens, with the current time, so the traffic screen finds a
        // fresh position.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Dashboard d = dashboard();
        tapRow(d.findViewById(R.id.rvDashboardTiles), d.getString(R.string.traffic_alerts_text1));
        TrafficCondition tc = next(d, TrafficCondition.class);
        // A one-element array lets the getMapAsync lambda hand out the map, since a lambda cannot
        // assign a local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) tc.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Syngrou road works are 1.4 km away; the Kifisias slow traffic 9.4 km: outside 5 km and 5 miles
        waitUntil("alerts within 5", () -> map[0] != null && map[0].getMarkers().size() == 1);
        assertEquals("Road works on Syngrou Avenue, one lane closed", alertsOn(map[0]).get(0));

        click(tc, R.id.rbRadius10);
        // Radius 10 takes in Kifisias at 9.4 km beside Syngrou at 1.4 km: two markers.
        waitUntil("alerts within 10", () -> map[0].getMarkers().size() == 2);

        // moderate severity (Kifisias, severity 3) switched off
        click(tc, R.id.rlModerateSeverity);
        // Checked without waiting: the toggle removes the moderate Kifisias marker at once.
        assertEquals(1, map[0].getMarkers().size());
        assertEquals("Road works on Syngrou Avenue, one lane closed", alertsOn(map[0]).get(0));
    }
}
