/*
 * Checks the guide tour's paging up to the Dashboard, and the Dashboard's score, tiles and menu
 * entries. The expected score and tile count are computed from the seed file, the same data the
 * stub server loads. Each entry is then opened and the started activity is checked with next.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xemplar.drive.R;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

/** J8 (guide tour → Dashboard), J9 (the dashboard's score and entries). */
public class DashboardJobTest extends AppRun {

    /** J8: Next through the seven pages; the last one's start button opens the Dashboard. */
    @Test
    public void guideTourPagesEndInDashboard() {
        GuideTour tour = (GuideTour) logIn(USER, PASSWORD, GuideTour.class);
        // Six Next clicks move from page 0 to page 6, the seventh and last page, where the
        // continue button appears.
        for (int page = 0; page < 6; page++) click(tour, R.id.tvNext);
        assertEquals(6, tour.mViewPager.getCurrentItem());
        assertEquals(View.VISIBLE, tour.findViewById(R.id.startOverRl).getVisibility());
        assertEquals(tour.getString(R.string.general_continue_text), shownText(tour.findViewById(R.id.startOverRl)).trim());
        click(tour, R.id.startOverRl);
        next(tour, Dashboard.class);
    }

    /** J9: the score is the server's (distance-weighted over maria's driven trips), a tile per dashboard entry, each opening its screen. */
    @Test
    public void dashboardShowsScoreAndOpensItsEntries() throws Exception {
        Dashboard dashboard = dashboard();

        // The path is relative to the working directory, so the test must run from the module
        // root.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/seed.json")))).getAsJsonObject();
        double sum = 0, dist = 0;
        for (JsonElement e : seed.getAsJsonArray("trips")) {
            JsonObject t = e.getAsJsonObject();
            // Only trips of user 1 where that user drove count toward the score.
            if (t.get("user_id").getAsInt() == 1 && t.get("is_driver").getAsInt() == 1) {
                sum += t.get("trip_driving_score").getAsDouble() * t.get("distance_travelled").getAsDouble();
                dist += t.get("distance_travelled").getAsDouble();
            }
        }
        // Distance-weighted mean rounded to two decimals. For example, scores 80 over 10 and 90
        // over 30 give 3500 / 40 = 87.5, which becomes the text "87.5". So the screen must drop
        // trailing zeros.
        String score = String.valueOf(Math.round(sum / dist * 100) / 100.0);
        waitUntil("the score", () -> score.equals(text(dashboard, R.id.tvDashboardScore)));

        RecyclerView tiles = dashboard.findViewById(R.id.rvDashboardTiles);
        // One tile is expected per entry in the first organization's dashboard array.
        int entries = seed.getAsJsonArray("organizations").get(0).getAsJsonObject().getAsJsonArray("dashboard").size();
        assertEquals(entries, tiles.getAdapter().getItemCount());
        // The RecyclerView binds view holders only during layout, so without it tile() would find
        // none.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 4000);
        assertEquals(dashboard.getString(R.string.driving_nstats), ((TextView) tile(tiles, 0).findViewById(R.id.textView)).getText().toString());
        tile(tiles, 0).performClick();
        next(dashboard, DrivingData.class);
        tile(tiles, 1).performClick();
        next(dashboard, LastTrips.class);

        ListView menu = dashboard.findViewById(R.id.lvDashboardMenu);
        // Menu entries are clicked by position with no row view: position 1 opens Notifications
        // and position 10 opens Settings.
        menu.performItemClick(null, 1, 1);
        next(dashboard, Notifications.class);
        menu.performItemClick(null, 10, 10);
        next(dashboard, Settings.class);
    }

    /**
     * findViewHolderForAdapterPosition returns null for an unbound position, so this throws if the
     * tiles were not laid out first.
     */
    static View tile(RecyclerView tiles, int position) {
        return tiles.findViewHolderForAdapterPosition(position).itemView;
    }
}
