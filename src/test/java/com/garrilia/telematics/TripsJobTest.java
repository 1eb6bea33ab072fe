package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.xemplar.drive.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.api.AppState;
import app.api.PrefKeys;
import geo.PolylineDecoder;
import prefs.PreferenceStore;

/** J11, J12: the trip history tile, a day's trips, the driver/passenger toggle, a trip's map and its comment. */
public class TripsJobTest extends AppRun {

    /** The row of the list that shows the given text (the list laid out first). */
    static View row(ListView lv, String shown) {
        layOut(lv);
        for (int k = 0; k < lv.getChildCount(); k++) if (shownText(lv.getChildAt(k)).contains(shown)) return lv.getChildAt(k);
        throw new AssertionError("no row showing " + shown + " in " + shownText(lv));
    }

    static void tap(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the comment screen from the trip's row. */
    AddCommentActivity openComment(LastTrips lt, String row) {
        tap(row(lt.findViewById(R.id.lvTrips), row).findViewById(R.id.tvAddTripCommentH));
        return next(lt, AddCommentActivity.class);
    }

    /** Submits the comment screen and hands its result back to the list, as the system does once it closes. */
    void submit(LastTrips lt, AddCommentActivity ac) {
        click(ac, R.id.tvSubmitTripComment);
        waitUntil("the comment sent", ac::isFinishing);
        Object shown = LastTrips.lastTripInfoArrayList;
        shadowOf(lt).receiveResult(ac.getIntent(), shadowOf(ac).getResultCode(), shadowOf(ac).getResultIntent());
        waitUntil("the day reloaded", () -> LastTrips.lastTripInfoArrayList != shown);
    }

    String storedComment(int trip) {
        return server.record("trips", "trip_id", trip).get("comment").getAsString();
    }

    /** Taps the trip history tile, as laid out on the screen (a tall layout would make the grid recycle tiles later). */
    LastTrips openTrips(Dashboard d) {
        androidx.recyclerview.widget.RecyclerView tiles = d.findViewById(R.id.rvDashboardTiles);
        for (int k = 0; k < tiles.getChildCount(); k++)
            if (((android.widget.TextView) tiles.getChildAt(k).findViewById(R.id.textView)).getText().toString().equals(d.getString(R.string.trip_history1)))
                tap(tiles.getChildAt(k));
        return next(d, LastTrips.class);
    }

    @Test
    public void daysTripsToggleMapAndComments() {
        LastTrips lt = openTrips(dashboard());
        ListView lv = lt.findViewById(R.id.lvTrips);

        // yesterday: trips 9002 and 9001, newest first, with their distance, duration and score
        click(lt, R.id.rlLeftArrow);
        waitUntil("yesterday's trips", () -> lv.getVisibility() == View.VISIBLE && lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        String day1 = shownText(lv);
        assertTrue(day1, day1.indexOf("05:40 PM") < day1.indexOf("08:02 AM") && day1.contains("3.1") && day1.contains("22.17")
                && day1.contains("4.65") && day1.contains("3.4") && day1.contains("19.5") && day1.contains("4.33"));
        assertTrue(day1, day1.contains(lt.getString(R.string.driver_trip)) && !day1.contains("Logbook trip comment"));
        // two days ago: no trips, the empty state
        click(lt, R.id.rlLeftArrow);
        waitUntil("the empty state", () -> lt.findViewById(R.id.rlNoTripsFound).getVisibility() == View.VISIBLE && lv.getVisibility() == View.GONE);
        assertEquals(lt.getString(R.string.no_trips), shownText(lt.findViewById(R.id.rlNoTripsFound)).trim());
        // three days ago: its own trip
        click(lt, R.id.rlLeftArrow);
        waitUntil("the trip of three days ago", () -> lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() == 1);
        String day3 = shownText(lv);
        assertTrue(day3, day3.contains("10:05 AM") && day3.contains("9.8") && day3.contains("3.90") && day3.contains("YZB-1907"));

        // back to yesterday; 9001 marked as passenger: the server stores it and a reload shows it
        click(lt, R.id.rlRightArrow);
        waitUntil("the empty day again", () -> lv.getVisibility() == View.GONE);
        click(lt, R.id.rlRightArrow);
        waitUntil("yesterday again", () -> lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() == 2);
        tap(row(lv, "08:02 AM").findViewById(R.id.rlTripHistoryDriver));
        waitUntil("the role stored", () -> server.record("trips", "trip_id", 9001).get("is_driver").getAsInt() == 0);
        click(lt, R.id.rlLeftArrow);
        waitUntil("the empty day", () -> lv.getVisibility() == View.GONE);
        click(lt, R.id.rlRightArrow);
        waitUntil("the reload", () -> lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, row(lv, "08:02 AM").findViewById(R.id.rlTripHistoryPassenger).getVisibility());
        assertEquals(View.GONE, row(lv, "08:02 AM").findViewById(R.id.rlTripHistoryDriver).getVisibility());

        // comments on 9002: added, seen on return, edited, then deleted
        AddCommentActivity ac = openComment(lt, "05:40 PM");
        assertEquals(lt.getString(R.string.add_comment), text(ac, R.id.titletext));
        type(ac, R.id.etTripComment, "Picked up groceries");
        submit(lt, ac);
        assertEquals("Picked up groceries", storedComment(9002));
        ac = openComment(lt, "05:40 PM");
        assertEquals("Picked up groceries", text(ac, R.id.etTripComment));
        click(ac, R.id.editcommentAC);
        type(ac, R.id.etTripComment, "Groceries and fuel");
        submit(lt, ac);
        assertEquals("Groceries and fuel", storedComment(9002));
        ac = openComment(lt, "05:40 PM");
        assertEquals("Groceries and fuel", text(ac, R.id.etTripComment));
        click(ac, R.id.deletecommentAC);
        android.net.ConnectivityManager cm = ac.getSystemService(android.net.ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
        click(ac, R.id.tvSubmitTripComment); // offline: nothing is sent, and the form stays to try again
        assertEquals(View.VISIBLE, ac.findViewById(R.id.rootrrview).getVisibility());
        onlineDevice();
        submit(lt, ac);
        assertEquals("", storedComment(9002));
        ac = openComment(lt, "05:40 PM");
        assertEquals(lt.getString(R.string.add_comment), text(ac, R.id.titletext));
        assertEquals("", text(ac, R.id.etTripComment));
        click(ac, R.id.ivCancelAddingComment);

        // 9001's details: the path from its encoded polyline, its event markers and phone-use pin, its figures
        tapRow(lv, "08:02 AM");
        LastTripDetails det = next(lt, LastTripDetails.class);
        waitUntil("the path drawn", () -> det.mMap != null && !det.mMap.getPolylines().isEmpty());
        assertEquals(PolylineDecoder.decode("{axfFouzoCkHk\\oKka@wLod@oPod@sNsg@"), det.mMap.getPolylines().get(0).getPoints());
        assertEquals(1, det.hardbreakMarkers.size());
        assertEquals(new LatLng(37.979, 23.745), det.hardbreakMarkers.get(0).getPosition());
        assertEquals(1, det.speedLimitMarkers.size());
        assertEquals(new LatLng(37.984, 23.757), det.speedLimitMarkers.get(0).getPosition());
        assertTrue(det.rapidAccMarkers.isEmpty() && det.dangMnvrMarkers.isEmpty());
        assertEquals(1, det.phoneUsageMarkers.size());
        assertEquals(new LatLng(37.9812, 23.751), det.phoneUsageMarkers.get(0).getPosition());
        assertEquals("1", text(det, R.id.tvHardBrakeCount));
        assertEquals("1", text(det, R.id.tvSpeedVoilationEventCount));
        assertEquals("1", text(det, R.id.tvPhoneUsageCount));
        assertEquals("08:02 AM - 08:21 AM", text(det, R.id.tvTime));
    }

    /** A passenger trip whose phone use has no location: the passenger icon, and the phone filter hides and shows its activity pin. */
    @Test
    public void passengerTripWithAnActivityPin() throws Exception {
        com.google.gson.JsonObject trip = storedTrip(9002);
        trip.addProperty("is_driver", 0);
        trip.add("phone_usage", com.google.gson.JsonParser.parseString("[{\"mobile_activity_id\": 1, \"mobile_activity_name\": \"Calling\", "
                + "\"mobile_activity_start_time\": \"@D-1 17:50:00\", \"mobile_activity_duration\": 40, \"mobile_activity_start_lat\": \"\", \"mobile_activity_start_long\": \"\"}]"));
        LastTripDetails det = yesterdaysTrip("05:40 PM");
        assertEquals(R.drawable.tripcheck_active, shadowOf(((android.widget.ImageView) det.findViewById(R.id.ivDriver)).getDrawable()).getCreatedFromResId());
        assertEquals(1, det.phoneUsageMarkers.size());
        com.google.android.gms.maps.model.Marker pin = det.phoneUsageMarkers.get(0);
        click(det, R.id.rlPhoneUsage);
        assertTrue(!pin.isVisible() || !det.mMap.getMarkers().contains(pin));
        click(det, R.id.rlPhoneUsage);
        assertEquals(1, det.phoneUsageMarkers.size());
        assertTrue(pin.isVisible() && det.mMap.getMarkers().contains(pin));
    }

    /** A role change that the server refuses offers a retry, and the retry sends the change again. */
    @Test
    public void aRefusedRoleChangeIsSentAgainOnRetry() throws Exception {
        LastTripDetails det = yesterdaysTrip("08:02 AM");
        com.google.gson.JsonObject trip = storedTrip(9001);
        trip.addProperty("user_id", 2); // for now the server finds no such trip of hers
        click(det, R.id.llDriver);
        String retryMessage = det.getString(R.string.please_try);
        waitUntil("the retry offered", () -> !alertsSaying(retryMessage).isEmpty());
        trip.addProperty("user_id", 1);
        alertsSaying(retryMessage).get(0).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the role stored", () -> server.record("trips", "trip_id", 9001).get("is_driver").getAsInt() == 0);
    }

    /** The alert dialogs shown so far with this message, oldest first. */
    static java.util.List<android.app.AlertDialog> alertsSaying(String message) {
        return ShadowAlertDialog.getShownDialogs().stream().filter(x -> x instanceof android.app.AlertDialog
                && message.equals(String.valueOf(shadowOf((android.app.AlertDialog) x).getMessage())))
                .map(x -> (android.app.AlertDialog) x).collect(java.util.stream.Collectors.toList());
    }

    /** The stand-in's own record of a trip, changed in place to set up what the server holds. */
    com.google.gson.JsonObject storedTrip(int id) throws Exception {
        for (com.google.gson.JsonElement t : serverStore().getAsJsonArray("trips"))
            if (t.getAsJsonObject().get("trip_id").getAsInt() == id) return t.getAsJsonObject();
        throw new AssertionError("no trip " + id);
    }

    /** Opens the details of yesterday's trip that starts at the given time, once its path is drawn. */
    LastTripDetails yesterdaysTrip(String start) {
        LastTrips lt = openTrips(dashboard());
        ListView lv = lt.findViewById(R.id.lvTrips);
        click(lt, R.id.rlLeftArrow);
        waitUntil("yesterday's trips", () -> lv.getVisibility() == View.VISIBLE && lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        tapRow(lv, start);
        LastTripDetails det = next(lt, LastTripDetails.class);
        waitUntil("the path drawn", () -> det.mMap != null && !det.mMap.getPolylines().isEmpty());
        return det;
    }

    /** The same call for a day's trips without the session is refused (403): the session-expired message, no list. */
    @Test
    public void daysTripsWithoutTheSessionAreRefused() {
        Dashboard d = dashboard();
        new PreferenceStore(d).writeString(PrefKeys.sessionIdKey, "");
        AppState.sessionId = "";
        LastTrips lt = openTrips(d);
        String expired = lt.getString(R.string.general_session_expire_msg);
        java.util.function.IntSupplier refusals = () -> alertsSaying(expired).size();
        waitUntil("today's call refused", () -> refusals.getAsInt() == 1);
        click(lt, R.id.rlLeftArrow);
        waitUntil("yesterday's call refused", () -> refusals.getAsInt() == 2);
        ListView lv = lt.findViewById(R.id.lvTrips);
        assertTrue(lv.getAdapter() == null || lv.getAdapter().getCount() == 0);
    }
}
