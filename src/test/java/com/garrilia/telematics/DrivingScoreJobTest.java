/*
 * Checks the driving statistics screen and the suggestions list against the stub server's stored
 * data. The first test recomputes its expectations from the stored trips of user 1: a
 * distance-weighted score, event counts by kind, phone-use distance and last month's distance. It
 * compares these with the score text, the distance, three ArcProgress gauges, the chart JSON from
 * loadData and the period buttons. The second test counts the suggestion rows and reads their
 * text.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.xemplar.drive.R;

import org.json.JSONObject;
import org.junit.Test;

import prime.pekin.arcprogress.ArcProgress;

/** J14 driving score and stats, J15 driving suggestions: from the Dashboard, against the seed's trips of maria. */
public class DrivingScoreJobTest extends AppRun {

    @Test
    public void drivingDataShowsScoreArcsAndChartFromTheServer() throws Exception {
        Dashboard d = dashboard();
        tapRow(d.findViewById(R.id.rvDashboardTiles), d.getString(R.string.driving_nstats));
        DrivingData data = next(d, DrivingData.class);
        // the server's trips of maria (user 1): score weighted by distance, events of kinds 1..4, phone-use distance
        double sum = 0, dist = 0, phone = 0, lastMonth = 0;
        // Indexed directly by event kind, so slot 0 stays unused and a kind above 4 would throw.
        int[] ev = new int[5];
        for (com.google.gson.JsonElement e : server.stored("trips").getAsJsonArray()) {
            com.google.gson.JsonObject t = e.getAsJsonObject();
            if (t.get("user_id").getAsInt() != 1) continue;
            double km = t.get("distance_travelled").getAsDouble();
            // Score weighted by distance: trips scoring 80 over 10 km and 90 over 30 km give (800
            // + 2700) / 40 = 87.5.
            sum += t.get("trip_driving_score").getAsDouble() * km;
            dist += km;
            // YearMonth.toString yields "yyyy-MM", so this prefix match keeps only trips that
            // started in the previous calendar month.
            if (t.get("trip_start_date_time").getAsString().startsWith(java.time.YearMonth.now().minusMonths(1).toString())) lastMonth += km;
            for (com.google.gson.JsonElement x : t.getAsJsonArray("events")) ev[x.getAsJsonObject().get("event_type").getAsInt()]++;
            for (com.google.gson.JsonElement x : t.getAsJsonArray("phone_usage")) phone += x.getAsJsonObject().get("distance").getAsDouble();
        }
        int events = ev[1] + ev[2] + ev[3] + ev[4];
        // Rounded to two places, then formatted with Locale.US so the decimal mark is a dot:
        // 87.456 becomes 8745.6, rounds to 8746, and prints as 87.46.
        String score = String.format(java.util.Locale.US, "%.2f", Math.round(sum / dist * 100) / 100.0);
        waitUntil("score shown", () -> text(data, R.id.tvUserScore).equals(score));
        waitUntil("chart data", () -> !data.loadData().isEmpty());
        // Commas are stripped because the screen groups thousands; the total is rounded to whole
        // units before comparing.
        assertEquals(String.valueOf(Math.round(dist)), text(data, R.id.tvUserTravelledDistance).replace(",", ""));
        // Each gauge is a percentage of all events of kinds 1 to 4; the 0.06 tolerance absorbs the
        // gauge's rounding.
        assertEquals(100.0 * ev[2] / events, ((ArcProgress) data.findViewById(R.id.hard_break_progress)).getProgress(), 0.06);
        assertEquals(100.0 * ev[4] / events, ((ArcProgress) data.findViewById(R.id.speed_violation_progress)).getProgress(), 0.06);
        // The distracted-driving gauge is phone-use distance over total distance: 2 km of phone
        // use in 40 km gives 5.
        assertEquals(100.0 * phone / dist, ((ArcProgress) data.findViewById(R.id.distracted_driving_progress)).getProgress(), 0.06);
        // the chart page gets the score per day of trips, most recent first
        JSONObject chart = new JSONObject(data.loadData());
        // The trips fall on two distinct days, and the first tick is yesterday.
        assertEquals(2, chart.getJSONArray("xAxisTickArray").length());
        assertEquals(java.time.LocalDate.now().minusDays(1).toString(), chart.getJSONArray("xAxisTickArray").getString(0));
        assertEquals("file:///android_asset/scorechart/index.html", shadowOf((android.webkit.WebView) data.findViewById(R.id.wvScoreChart)).getLastLoadedUrl());
        assertTrue(text(data, R.id.tvDrivingStatsDuration).contains(" - "));
        // The actual text is passed as the failure message so a mismatch shows what was displayed.
        assertTrue(text(data, R.id.tvStatsDuration), text(data, R.id.tvStatsDuration).startsWith("Mar 2025 - "));
        assertEquals(data.getString(R.string.general_units_miles), text(data, R.id.tvUserTravelledDistanceUnits));
        // the period buttons: last month's figures are its trips' only, All brings the others back
        String all = text(data, R.id.tvUserTravelledDistance), monthKm = String.valueOf(Math.round(lastMonth));
        assertEquals(data.getString(R.string.driving_stats_period_last_month), text(data, R.id.radioB_30days));
        click(data, R.id.radioB_30days);
        waitUntil("last month's figures", () -> text(data, R.id.tvUserTravelledDistance).replace(",", "").equals(monthKm));
        click(data, R.id.radioB_All);
        waitUntil("all figures again", () -> text(data, R.id.tvUserTravelledDistance).equals(all));
    }

    @Test
    public void drivingSuggestionsListsTheUsersSuggestions() {
        Dashboard d = dashboard();
        tapRow((ListView) d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_suggestions));
        DrivingSuggestions s = next(d, DrivingSuggestions.class);
        RecyclerView list = s.findViewById(R.id.rvDrivingSuggestions);
        // The adapter is set only once the list has loaded, so the count is read after this wait.
        waitUntil("suggestions listed", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        String shown = shownText(list);
        assertTrue(shown, shown.contains("Ease off on Alexandras Avenue"));
        assertTrue(shown, shown.contains("Leave more room to the car ahead"));
        String screen = shownText(s.findViewById(android.R.id.content));
        // Neither the screen's empty-list message nor the word "Empty" may appear anywhere in the
        // content view.
        assertFalse(screen, screen.contains(s.getString(R.string.no_driving_suggestion_msg)) || screen.contains("Empty"));
    }
}
