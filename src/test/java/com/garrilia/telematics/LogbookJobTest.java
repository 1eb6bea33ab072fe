/*
 * Drives the logbook from the Dashboard tile and checks the session list, its totals and one
 * session's own trips. The second test repeats the journey with kilometres chosen under a German
 * default locale.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.xemplar.drive.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.api.AppState;

/** J13: the logbook tile lists the user's sessions; one session opens its own trips. */
public class LogbookJobTest extends AppRun {

    /**
     * Gives the date n days before today as the rows show it, so the checks hold on any run date;
     * Calendar.add rolls the month and year back when needed.
     */
    static String daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -n);
        // Locale.US keeps the month abbreviation English even when a test has changed the default
        // locale.
        return new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(c.getTime());
    }

    @Test
    public void sessionsAreListedAndOneOpensItsTrips() {
        Dashboard d = dashboard();
        tapRow(d.findViewById(R.id.rvDashboardTiles), d.getString(R.string.logbook1));
        LogBookSessionListActivity sessions = next(d, LogBookSessionListActivity.class);
        ListView lv = sessions.findViewById(R.id.lvLogbook);
        // Sessions load asynchronously, so the adapter may be null or empty at first; two sessions
        // are expected.
        waitUntil("the sessions", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // The session totals are sums: 3.4 + 3.1 = 6.50, and 19.5 + 22.17 = 41.67 minutes, shown
        // as 00:41:40.
        String shown = shownText(lv);
        // LB-7F31: trips 9001 + 9002 (3.4 + 3.1 km, 19.5 + 22.17 min); LB-7E02: trip 9003
        assertTrue(shown, shown.contains(daysAgo(1) + " 07:55 AM") && shown.contains(daysAgo(1) + " 06:10 PM")
                && shown.contains("6.50") && shown.contains("00:41:40"));
        assertTrue(shown, shown.contains(daysAgo(3) + " 09:58 AM") && shown.contains("9.80"));

        // A session row is identified by its start date and time.
        tapRow(lv, daysAgo(1) + " 07:55 AM");
        LogBookTripListActivity trips = next(sessions, LogBookTripListActivity.class);
        assertEquals("LB-7F31", text(trips, R.id.tvSessionUId));
        ListView tl = trips.findViewById(R.id.lvLogbookTrip);
        waitUntil("the session's trips", () -> tl.getAdapter() != null && tl.getAdapter().getCount() == 2);
        String rows = shownText(tl);
        // Excluding "9.8" shows that the other session's trip is not listed.
        assertTrue(rows, rows.contains("School run") && rows.contains("3.4") && rows.contains("3.1") && !rows.contains("9.8"));
        // the break after a trip: shown for the first, not for the session's last
        assertTrue(tl.getChildAt(0).findViewById(R.id.tvLogBookBreakDuration).isShown());
        assertFalse(tl.getChildAt(1).findViewById(R.id.tvLogBookBreakDuration).isShown());
    }

    @Test
    public void kilometresChosenOnAPhoneWithDecimalCommaShowTheTripsInKilometres() {
        Locale phone = Locale.getDefault();
        // The German locale makes the app format numbers with a decimal comma.
        Locale.setDefault(Locale.GERMANY);
        // The finally block restores the JVM-wide locale and the unit even if an assertion fails.
        try {
            Dashboard d = dashboard();
            // Settings, then Unit settings, then the km row switches the app to kilometres before
            // the logbook opens.
            tapRow((ListView) d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_settings));
            Settings s = next(d, Settings.class);
            tapRow((ListView) s.findViewById(R.id.lvSettingsList), s.getString(R.string.settings_unit_settings_label));
            click(next(s, UnitSettings.class), R.id.rlKm);
            tapRow(d.findViewById(R.id.rvDashboardTiles), d.getString(R.string.logbook1));
            LogBookSessionListActivity sessions = next(d, LogBookSessionListActivity.class);
            ListView lv = sessions.findViewById(R.id.lvLogbook);
            waitUntil("the sessions", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
            // The row is found by its time alone, so the date text formatted under the German
            // locale does not matter.
            tapRow(lv, "07:55");
            LogBookTripListActivity trips = next(sessions, LogBookTripListActivity.class);
            ListView tl = trips.findViewById(R.id.lvLogbookTrip);
            waitUntil("the session's trips", () -> tl.getAdapter() != null && tl.getAdapter().getCount() == 2);
            // trips 9001 and 9002: 3.4 and 3.1 miles
            String rows = shownText(tl), km = " " + trips.getString(R.string.Unit_setting_km);
            // 3.4 mi × 1.609 = 5.47, shown as "5,5"; 3.1 mi × 1.609 = 4.99, shown as "5,0". The
            // miles label must be absent.
            assertTrue(rows, rows.contains("5,5" + km) && rows.contains("5,0" + km) && !rows.contains(trips.getString(R.string.general_units_miles)));
        } finally {
            Locale.setDefault(phone);
            AppState.isMetric = false; // the app's default unit for the class's next test
        }
    }
}
