/*
 * Drives the roadside assistance flow from a Dashboard tile: a map pinned on a simulated location,
 * a typed place picked from suggestions, a vehicle, a question-and-answer screen and a send
 * dialog, ending in a dispatch the test server stores. Two more tests read the request and claim
 * histories, once with entries and once with none. The helpers at the bottom find views by their
 * shown text, either clicking them or sending touch events to RecyclerView rows, and idle the main
 * looper after each action so posted work runs before the next check. map hands back the screen's
 * GoogleMap, and pinnedAt checks its single marker within 1e-4 degrees.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.garrilia.telematics.Dialogs.EnterLocationDialog;
import com.garrilia.telematics.Dialogs.SendRequestDialog;
import com.garrilia.telematics.RoadSideAssistanceScreens.CarMakeActivity;
import com.garrilia.telematics.RoadSideAssistanceScreens.DispatchSummaryActivity;
import com.garrilia.telematics.RoadSideAssistanceScreens.ManageQuestionaries;
import com.garrilia.telematics.RoadSideAssistanceScreens.RoadSideAssistanceHomeScreen;
import com.garrilia.telematics.RoadSideAssistanceScreens.UserVehiclesActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.xemplar.drive.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import app.api.AppState;

/** J18 roadside assistance request, J19 roadside and claim history: from the Dashboard, as maria. */
public class RoadsideJobTest extends AppRun {

    /** With location granted and the device at 37.97553, 23.73481, the roadside screen opened from the Dashboard, its pin on the fix. */
    RoadSideAssistanceHomeScreen roadsideAtTheDeviceFix() {
        Application app = ApplicationProvider.getApplicationContext();
        // Permissions and an enabled GPS provider are set, and the fix is simulated, before the
        // screen opens, so the screen has a location when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.97553);
        fix.setLongitude(23.73481);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        Dashboard d = dashboardWithVehicle("IKH-4821");
        tapRow(d.findViewById(R.id.rvDashboardTiles), d.getString(R.string.roadside_nassistance));
        RoadSideAssistanceHomeScreen home = next(d, RoadSideAssistanceHomeScreen.class);
        // The pin must sit on the device fix within 1e-4 degrees before the screen is handed to
        // the test.
        waitUntil("the device's fix pinned", () -> pinnedAt(map(home), 37.97553, 23.73481));
        return home;
    }

    @Test
    public void roadsideRequestGoesFromTheMapToADispatchTheServerStores() {
        RoadSideAssistanceHomeScreen home = roadsideAtTheDeviceFix();
        GoogleMap map = map(home);

        // a typed place, chosen among the suggestions, moves the pin
        click(home, R.id.llEditLocation);
        EnterLocationDialog where = next(home, EnterLocationDialog.class);
        AutoCompleteTextView etLocName = where.findViewById(R.id.etLocName);
        etLocName.requestFocus();
        etLocName.setText("Piraeus");
        // Waits for exactly one suggestion from the place search before opening the drop-down.
        waitUntil("place suggestions", () -> etLocName.getAdapter().getCount() == 1);
        etLocName.showDropDown();
        // The drop-down lives in a popup window, not among the dialog's views, so its list is
        // taken from the latest popup the application shadow recorded; the row is picked by its
        // short name while the field then holds the full address.
        tapRow((ListView) shadowOf(ApplicationProvider.<Application>getApplicationContext()).getLatestPopupWindow().getContentView(), "Port of Piraeus");
        assertEquals("Port of Piraeus, Akti Miaouli, Piraeus, Greece", etLocName.getText().toString());
        click(where, R.id.ivSave);
        waitUntil("the place found", where::isFinishing);
        // The location dialog is an activity, so closing it leaves the screen paused; resume runs
        // the pause and resume callbacks so the screen's resume work runs before the pin is
        // checked.
        resume(home);
        // The pin must move to the chosen place and stay the only marker.
        waitUntil("the chosen place pinned", () -> pinnedAt(map, 37.942, 23.647));

        click(home, R.id.llYes);
        UserVehiclesActivity vehicles = next(home, UserVehiclesActivity.class);
        assertEquals("Toyota", text(vehicles, R.id.tv_car_make));
        assertEquals("2021", text(vehicles, R.id.tv_year));
        // The wait ends once the shared questionnaire field in AppState is set; the question steps
        // further on come after it.
        waitUntil("questionnaire loaded", () -> AppState.selectionScreenInfo != null);

        // another car: make, model, year and colour, the lists filtered as typed
        click(vehicles, R.id.iv_addnewcarmake);
        CarMakeActivity car = next(vehicles, CarMakeActivity.class);
        ListView makes = car.findViewById(R.id.lv_carmake);
        type(car, R.id.edt_search_carmake, "toy");
        // Filtering follows the typed text, so the wait lets the make list shrink to a single
        // entry.
        waitUntil("makes filtered", () -> makes.getAdapter().getCount() == 1);
        clickText(makes, "Toyota");
        RecyclerView models = car.findViewById(R.id.rv_carmakemodel);
        // Models appear only after a make is picked: two at first, then one once filtered by the
        // typed text.
        waitUntil("Toyota's models", () -> models.getAdapter() != null && models.getAdapter().getItemCount() == 2);
        type(car, R.id.search_model, "cor");
        waitUntil("models filtered", () -> models.getAdapter().getItemCount() == 1);
        // Model and year rows sit in RecyclerViews and are tapped with touch events at the row's
        // centre; colours sit in a GridView and go through tapRow.
        tap(models, "Corolla");
        tap(car.findViewById(R.id.rv_carmodelyear), "2020");
        tapRow((GridView) car.findViewById(R.id.gv_modelcolor), "red");
        ManageQuestionaries chat = next(car, ManageQuestionaries.class);

        GridView options = chat.findViewById(R.id.gridviewoptions);
        assertEquals("What do you need help with?", text(chat, R.id.tv_question));
        // Each answer replaces the question in the same view, so the text is checked after every
        // tap; the third answer ends the questions and opens the send dialog.
        tapRow(options, "Flat tyre");
        assertEquals("Is the vehicle in a safe place?", text(chat, R.id.tv_question));
        tapRow(options, "YES");
        assertEquals("Does the vehicle need to be towed?", text(chat, R.id.tv_question));
        tapRow(options, "NO");
        SendRequestDialog send = next(chat, SendRequestDialog.class);
        // the profile's ten digits, with one prefix
        assertEquals(" +1 (694) 555-0111", text(send, R.id.tvPhoneNumber));

        // another callback number: ten digits at least
        click(send, R.id.rootrelativeid);
        EditCallbackNumberActivity edit = next(send, EditCallbackNumberActivity.class);
        type(edit, R.id.etEditCallbackNumber, "6945550");
        click(edit, R.id.ivSubmitEditNumber);
        // Seven digits are refused: no screen starts after submit.
        assertNull(shadowOf(edit).getNextStartedActivity());
        type(edit, R.id.etEditCallbackNumber, "6945550199");
        click(edit, R.id.ivSubmitEditNumber);
        // Ten digits are accepted and bring back the send dialog with the new number.
        SendRequestDialog again = next(edit, SendRequestDialog.class);
        click(again, R.id.tvSendRequestLabel);
        DispatchSummaryActivity summary = next(again, DispatchSummaryActivity.class);

        // The server keeps the dispatch under id 44013, the same id the summary screen shows; the
        // answers given above lead to service type RS.
        JsonObject stored = server.record("serviceHistory", "nsd_dispatch_id", 44013);
        assertEquals(1, stored.get("user_id").getAsInt());
        assertEquals("RS", stored.get("service_type").getAsString());
        assertEquals("Mechanical", stored.get("breakdown_type").getAsString());
        assertEquals("6945550199", stored.get("callback_phone").getAsString());
        // The make is upper-cased before comparing, so the stored letter case does not matter.
        assertEquals("TOYOTA", stored.get("vehicle_make").getAsString().toUpperCase());
        assertEquals("2020", stored.get("vehicle_year").getAsString());
        // The stored latitude is the moved pin's, not the device fix, within 1e-6.
        assertEquals(37.942, stored.get("latitude").getAsDouble(), 1e-6);
        assertEquals("44013", text(summary, R.id.dispatchId));
        assertEquals("AMI-2025-0048813", text(summary, R.id.tvMemberId));
        click(summary, R.id.rl_done);
        next(summary, Dashboard.class);
    }

    /** A questionnaire step that holds two questions asks them one after the other. */
    @Test
    public void aStepWithTwoQuestionsAsksEachInTurn() throws Exception {
        JsonObject store = serverStore();
        // The questionnaire is swapped under the store's lock and before the roadside screen
        // opens, so the app loads a Breakdown step that holds two questions in one object.
        synchronized (store) {
            store.getAsJsonObject("nsd").getAsJsonObject("questionnaires").add("Breakdown", com.google.gson.JsonParser.parseString(
                    "[{\"Is the vehicle in a safe place?\": {\"YES\": \"Breakdown\", \"NO\": \"Breakdown\"}, \"Does the vehicle need to be towed?\": {\"YES\": \"TW\", \"NO\": \"RS\"}}]"));
        }
        RoadSideAssistanceHomeScreen home = roadsideAtTheDeviceFix();
        GoogleMap map = map(home);
        click(home, R.id.llYes);
        UserVehiclesActivity vehicles = next(home, UserVehiclesActivity.class);
        waitUntil("questionnaire loaded", () -> AppState.selectionScreenInfo != null);
        // Picks the driver's own vehicle instead of adding one, which goes straight to the
        // questions.
        click(vehicles, R.id.rl_UserCar);
        ManageQuestionaries chat = next(vehicles, ManageQuestionaries.class);

        GridView options = chat.findViewById(R.id.gridviewoptions);
        tapRow(options, "Flat tyre");
        assertEquals("Is the vehicle in a safe place?", text(chat, R.id.tv_question));
        tapRow(options, "YES");
        assertEquals("Does the vehicle need to be towed?", text(chat, R.id.tv_question));
    }

    @Test
    public void myPolicyListsTheRoadsideRequestsAndClaimsTheServerHolds() {
        Dashboard d = dashboardWithVehicle("IKH-4821");
        tapRow((ListView) d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_policy));
        MyPolicy policy = next(d, MyPolicy.class);

        click(policy, R.id.llRsaReq);
        RsaRequestHistoryActivity rsa = next(policy, RsaRequestHistoryActivity.class);
        ListView rsaList = rsa.findViewById(R.id.lvFnolListView);
        waitUntil("roadside requests listed", () -> rsaList.getAdapter() != null);
        assertEquals(1, rsaList.getAdapter().getCount());
        String shown = shownText(rsaList);
        assertTrue(shown, shown.contains("44012") && shown.contains("Flat tyre"));
        // The expected day is built as today minus 40 days in the MMM dd, yyyy pattern and the
        // default locale, the form the list shows; another pattern or locale would not match.
        String day = new java.text.SimpleDateFormat("MMM dd, yyyy").format(java.sql.Date.valueOf(java.time.LocalDate.now().minusDays(40)));
        assertTrue(shown, shown.contains(day) && shown.contains("09:10 PM"));
        // The notice must stay hidden when the list has rows.
        assertFalse("no-requests notice under the rows", rsa.findViewById(R.id.rlNoTripsFound1).isShown());

        click(policy, R.id.llClaims_list);
        FnolHistoryActivity fnol = next(policy, FnolHistoryActivity.class);
        ListView fnolList = fnol.findViewById(R.id.lvFnolListView);
        waitUntil("claims listed", () -> fnolList.getAdapter() != null);
        assertEquals(1, fnolList.getAdapter().getCount());
        shown = shownText(fnolList);
        assertTrue(shown, shown.contains("FNOL-26-00318"));
        assertFalse("no-claims notice under the rows", fnol.findViewById(R.id.rlNoTripsFound1).isShown());
    }

    @Test
    public void aDriverWithNoRequestsOrClaimsSeesTheNotices() {
        // This driver has no requests or claims on the server, so both history screens fall back
        // to their notices.
        Dashboard d = dashboard("nikos@drive.test", "Nikos#2026");
        tapRow((ListView) d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_policy));
        MyPolicy policy = next(d, MyPolicy.class);
        click(policy, R.id.llRsaReq);
        RsaRequestHistoryActivity rsa = next(policy, RsaRequestHistoryActivity.class);
        // isShown is true only when the view and all its ancestors are visible, so the wait ends
        // only when the notice is really on screen.
        waitUntil("no roadside requests", () -> rsa.findViewById(R.id.rlNoTripsFound1).isShown());
        assertEquals(rsa.getString(R.string.no_roadsiderequest_message), text(rsa, R.id.tvNoTripsFound1));
        click(policy, R.id.llClaims_list);
        FnolHistoryActivity fnol = next(policy, FnolHistoryActivity.class);
        waitUntil("no claims", () -> fnol.findViewById(R.id.rlNoTripsFound1).isShown());
        assertEquals(fnol.getString(R.string.no_claimsintiated_message), text(fnol, R.id.tvNoTripsFound1));
    }

    /** The map the screen's map fragment hands out. */
    static GoogleMap map(Activity a) {
        // A one-element array lets the callback store the map, since a local captured by a lambda
        // must be effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) a.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitUntil("the map", () -> map[0] != null);
        return map[0];
    }

    static boolean pinnedAt(GoogleMap map, double lat, double lng) {
        // A second marker means an old pin stayed, so it counts as not pinned.
        if (map.getMarkers().size() != 1) return false;
        LatLng at = map.getMarkers().get(0).getPosition();
        // Both coordinates must be within 1e-4 degrees, about 11 metres of latitude.
        return Math.abs(at.latitude - lat) < 1e-4 && Math.abs(at.longitude - lng) < 1e-4;
    }

    /** The dialog above the screen has closed: the screen comes back to the foreground. */
    void resume(Activity a) {
        // Only the controller that built this activity is cycled; pause then resume stands in for
        // the dialog above it going away.
        for (ActivityController<? extends Activity> c : controllers) if (c.get() == a) c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the text view under the group that shows the text. */
    static void clickText(ViewGroup group, String shown) {
        // The group is laid out first so its children are there to search.
        layOut(group);
        View v = find(group, shown);
        if (v == null) fail("nothing shows " + shown);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap (down, up) on the row of a RecyclerView that shows the text. */
    static void tap(RecyclerView list, String shown) {
        layOut(list);
        for (int k = 0; k < list.getChildCount(); k++) {
            View row = list.getChildAt(k);
            // A row counts if it is a group holding a text view with exactly the text, or is
            // itself such a text view; any other row is skipped.
            if (row instanceof ViewGroup ? find((ViewGroup) row, shown) == null : !(row instanceof TextView && ((TextView) row).getText().toString().equals(shown))) continue;
            // The touch lands on the row's centre in the list's coordinates; a row with left 0,
            // width 400, top 100 and height 100 gets x 200, y 150.
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // The up event comes 50 ms after the down, a short tap rather than a long press.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // Only the first matching row is tapped.
            return;
        }
        fail("no row showing " + shown);
    }

    /**
     * Returns the first text view whose text equals shown, in child order; a group child is
     * searched fully before its next sibling, and null comes back when nothing matches.
     */
    static View find(ViewGroup group, String shown) {
        for (int k = 0; k < group.getChildCount(); k++) {
            View v = group.getChildAt(k);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(shown)) return v;
            if (v instanceof ViewGroup) {
                View f = find((ViewGroup) v, shown);
                if (f != null) return f;
            }
        }
        return null;
    }
}
