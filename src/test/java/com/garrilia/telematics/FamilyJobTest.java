/*
 * Walks the family-safety screens for user 1's family, covering member paging, the family score,
 * search by name, the tracker's markers and a child's stats, trips and geofence tabs. Progress is
 * read from home.familySafetyPolicyMembers, whose size and member ids show which load has
 * finished. Expected values come from the stub server's records: trip 9004 supplies the score, and
 * users 2 and 3 supply the last positions.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.xemplar.drive.R;

import org.junit.Test;

/** J16 family safety: maria's family (Nikos with a trip today, Eleni without trips), from the Dashboard tile. */
public class FamilyJobTest extends AppRun {

    @Test
    public void familyMembersPagesSearchChildTabsAndTracker() {
        Dashboard d = dashboard();
        // a family organization: the tile, the screen and the child's screen use the family wording
        tapRow(d.findViewById(R.id.rvDashboardTiles), d.getString(R.string.family_monitor_text_dashboard));
        FamilySafetyHomeScreen home = next(d, FamilySafetyHomeScreen.class);
        assertEquals(d.getString(R.string.family_monitor_text), text(home, R.id.tvtitle));
        assertEquals("FAMILY SCORE: ", text(home, R.id.tvFamilyScorelabel));
        ListView members = home.findViewById(R.id.lvFamilyMembersList);
        // A page here holds a single member, so the first load yields exactly one entry.
        waitUntil("first page of members", () -> home.familySafetyPolicyMembers.size() == 1);
        // the combined score is the average of the members' scores (only Nikos has trips)
        double nikosScore = server.record("trips", "trip_id", 9004).get("trip_driving_score").getAsDouble();
        // The score is formatted with Locale.US and two decimals to match the label's text after
        // trimming.
        assertEquals(String.format(java.util.Locale.US, "%.2f", nikosScore), text(home, R.id.tvFamilyScoreValue).trim());
        assertTrue(shownText(members).contains("Nikos"));
        // more pages: the footer loads the next member
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvFleetMonitorNext).getVisibility());
        click(home, R.id.tvFleetMonitorNext);
        waitUntil("second page of members", () -> home.familySafetyPolicyMembers.size() == 2);
        assertTrue(shownText(members).contains("Eleni"));
        assertEquals(View.GONE, home.findViewById(R.id.tvFleetMonitorNext).getVisibility());

        // search by name: "Ele" lists Eleni; picking her shows her alone
        click(home, R.id.rbtnSearchByName);
        type(home, R.id.etFleetMonitorSearch, "Ele");
        ListView results = home.findViewById(R.id.lvFleetMonitorSeachList);
        waitUntil("search results", () -> results.getAdapter().getCount() == 1);
        assertTrue(shownText(results).contains("Eleni"));
        // Search by name hides the row's state part; both the layout's visibility and the state
        // name's shown flag are checked.
        assertEquals(View.GONE, results.getChildAt(0).findViewById(R.id.llSearchByStateLayout).getVisibility());
        assertTrue(!results.getChildAt(0).findViewById(R.id.tvFleetMonitorStateName).isShown());
        tapRow(results, "Eleni");
        // Picking a search result replaces the list with that one member, id 3.
        waitUntil("the picked member", () -> home.familySafetyPolicyMembers.size() == 1 && home.familySafetyPolicyMembers.get(0).getId() == 3);

        // the family tracker places each member's last position
        click(home, R.id.ivOpenFamilyTracker);
        FamilyTrackerActivity tracker = next(home, FamilyTrackerActivity.class);
        // Markers are compared by index with users 2 and 3, so marker order must follow member
        // order.
        waitUntil("member markers", () -> tracker.mMap != null && tracker.mMap.getMarkers().size() == 2);
        for (int i = 0; i < 2; i++) {
            com.google.gson.JsonObject member = server.record("users", "id", i + 2);
            Marker marker = tracker.mMap.getMarkers().get(i);
            // Positions must match the stored coordinates to within 1e-6 degrees.
            assertEquals(member.get("last_lat").getAsDouble(), marker.getPosition().latitude, 1e-6);
            assertEquals(member.get("last_lng").getAsDouble(), marker.getPosition().longitude, 1e-6);
        }

        // back to all members; Nikos opens his stats, trips and geofence tabs
        click(home, R.id.ivResetFleetMonitor);
        // Reset brings back the first page, whose single member is id 2.
        waitUntil("members again", () -> home.familySafetyPolicyMembers.size() == 1 && home.familySafetyPolicyMembers.get(0).getId() == 2);
        tapRow(members, "Nikos");
        ParentalControlActivity child = next(home, ParentalControlActivity.class);
        assertTrue(text(child, R.id.tvChildNameParentalControl).startsWith("Nikos"));
        assertEquals(d.getString(R.string.family_monitor_text), text(child, R.id.tvFamilyMonitoringLabel));
        // The score label holds some text before the child's score arrives, so the test waits for
        // a change rather than a value.
        String before = text(child, R.id.tvUserScore);
        waitUntil("child's score", () -> !text(child, R.id.tvUserScore).equals(before));
        // The child's score must equal the family score shown on the home screen.
        assertEquals(text(home, R.id.tvFamilyScoreValue).trim(), text(child, R.id.tvUserScore));

        TabLayout tabs = child.findViewById(R.id.parentalControlTablayout);
        tabs.getTabAt(1).select();
        ListView trips = child.findViewById(R.id.lvTrips);
        waitUntil("child's trips", () -> trips.getAdapter() != null && trips.getAdapter().getCount() == 1);
        // getView builds the row directly, so its fields can be read without the ListView having
        // laid out children.
        View row = trips.getAdapter().getView(0, null, trips);
        assertEquals(String.format(java.util.Locale.US, "%.2f", nikosScore), ((android.widget.TextView) row.findViewById(R.id.rbScore)).getText().toString());
        // The comment control opens ViewCommentActivity, showing the trip's stored comment.
        row.findViewById(R.id.tvAddTripCommentH).performClick();
        ViewCommentActivity comment = next(child, ViewCommentActivity.class);
        assertEquals("Drop-off at school", text(comment, R.id.etTripComment));
        tapRow(trips, "");
        FamilyMonitoringTripDetails details = next(child, FamilyMonitoringTripDetails.class);
        // the trip's path (4 points in the server's polyline) is drawn
        waitUntil("trip path", () -> details.mMap != null && details.mMap.getPolylines().size() == 1);
        assertEquals(4, details.mMap.getPolylines().get(0).getPoints().size());

        tabs.getTabAt(2).select();
        waitUntil("child's geofence", () -> text(child, R.id.tvGeofenceStatus).contains("Nikos"));
        // The geofence tab lists four boundary points.
        assertEquals(4, ((ListView) child.findViewById(R.id.lvGeofencePoints)).getAdapter().getCount());
    }
}
