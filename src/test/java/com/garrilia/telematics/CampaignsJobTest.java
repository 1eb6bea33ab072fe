/*
 * Tests the safety campaigns screen and the badges screen, each opened from the Dashboard the way
 * a user would open them. Two tests first change the stub server's store in place, giving badges
 * an empty object or campaigns an empty array, before logging in, so the app loads the changed
 * data. Lists fill only after network answers, so texts are read through shownText after layout
 * and waited on with waitUntil before they are asserted.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garrilia.telematics.Fragments.BadgesMainFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xemplar.drive.R;

import org.junit.Test;

/** J24 safety campaigns and badges: the Dashboard's campaigns tile, and its badges menu entry. */
public class CampaignsJobTest extends AppRun {

    /**
     * Campaigns come from the seeded store. The badge tiles and star counts are those of the
     * default user.
     */
    @Test
    public void todaysCampaignsAndTheBadgeTiles() {
        Dashboard d = dashboard();
        tapRow(d.findViewById(R.id.rvDashboardTiles), d.getString(R.string.safety_campaigns));
        SafetyCampaignsActivity sc = next(d, SafetyCampaignsActivity.class);
        ListView campaigns = sc.findViewById(R.id.lv_campaigns_list_view);
        // The wait watches for one campaign title only. Once it shows, the whole list is read a
        // single time and every later check uses that snapshot.
        waitUntil("campaigns listed", () -> shownText(campaigns).contains("#31: Safe Summer Roads"));
        String shown = shownText(campaigns);
        // seed: 31 runs from 20 days ago to 10 days ahead, 32 ended 30 days ago
        assertTrue(shown, shown.contains("#32: Phone Down Month"));
        // 31 runs, its reward still to be won; 32 is over and lost: maria drove none of it
        assertTrue(shown, shown.contains(" Running") && shown.contains("$25.00 "));
        // Both the ended campaign's zero result and its zero reward must be shown, not just the
        // running campaign's values.
        assertTrue(shown, shown.contains("Lost score .00") && shown.contains("$0"));
        // the running campaign's reward is "to be won"; no placeholder texts
        assertTrue(shown, shown.contains(sc.getString(R.string.campaign_to_be_won)) && !shown.contains("Tobewon") && !shown.contains("Result\n") && !shown.contains("Reward\n"));
        // isShown requires the view and all its ancestors to be visible, so the notice must stay
        // hidden now that rows are listed.
        assertFalse("no-campaigns notice under the rows", sc.findViewById(R.id.rlNocampaingsFound1).isShown());

        // The tap goes to the Dashboard's menu and next reads what the Dashboard started. The
        // campaigns activity is left open behind it.
        tapRow(d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_badges));
        BadgesMainFragment badges = next(d, BadgesMainFragment.class);
        ViewPager pager = badges.findViewById(R.id.riskpager);
        // The badges screen's first tab lists the same campaigns and reuses the row and notice
        // view ids checked above.
        waitUntil("campaigns tab", () -> shownText(pager).contains("#31: Safe Summer Roads"));
        assertFalse("no-campaigns notice under the tab's rows", pager.findViewById(R.id.rlNocampaingsFound1).isShown());
        // The tab strip's first child holds the tab views. tapRow clicks the one whose text
        // contains AWARDS, and the wait confirms the pager moved to page 1.
        tapRow((ViewGroup) ((ViewGroup) badges.findViewById(R.id.risktabs)).getChildAt(0), "AWARDS");
        waitUntil("awards tab", () -> pager.getCurrentItem() == 1);
        shown = shownText(pager);
        // Each of the nine badge tiles must exist and be shown on the awards page.
        for (int id : new int[]{R.id.perfectionistid, R.id.dependableid, R.id.consistentid, R.id.focusedid, R.id.improverid,
                R.id.motivatedid, R.id.committedid, R.id.unfatiguedid, R.id.trailblazerid})
            assertTrue("badge tile", pager.findViewById(id) != null && pager.findViewById(id).isShown());
        // maria's badges: the tiles' names and stars, a tile's description
        waitUntil("maria's badges", () -> ((TextView) pager.findViewById(R.id.trailblazertextid)).getText().toString().equals("Trailblazer"));
        // These reads come after the Trailblazer wait, so they see the tiles once the badge data
        // has been applied.
        assertEquals("Perfectionist", ((TextView) pager.findViewById(R.id.perfectionisttextid)).getText().toString());
        assertEquals(3, ((RatingBar) pager.findViewById(R.id.ratingBar1)).getRating(), 0);
        assertEquals(0, ((RatingBar) pager.findViewById(R.id.ratingBar9)).getRating(), 0);
        // Clicking a tile opens a dialog. dialogWith waits until the latest shown dialog holds the
        // content view and returns it.
        pager.findViewById(R.id.focusedid).performClick();
        Dialog tile = dialogWith(R.id.contentid);
        assertEquals("Focused", ((TextView) tile.findViewById(R.id.statisticsTitle)).getText().toString());
        assertEquals("Trips without touching the phone.", ((TextView) tile.findViewById(R.id.contentid)).getText().toString());
    }

    /**
     * A second user logs in, and the stars must differ from the default user's: 1 instead of 3 on
     * ratingBar1. This shows the screen loads per user rather than showing fixed values.
     */
    @Test
    public void anotherUserSeesTheirOwnBadges() {
        Dashboard d = dashboard("nikos@drive.test", "Nikos#2026");
        tapRow(d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_badges));
        BadgesMainFragment badges = next(d, BadgesMainFragment.class);
        ViewPager pager = badges.findViewById(R.id.riskpager);
        // No tab is tapped here. The null check lets the wait pass over the moment before the
        // pager has built the page that holds ratingBar2.
        waitUntil("nikos's badges", () -> pager.findViewById(R.id.ratingBar2) != null && ((RatingBar) pager.findViewById(R.id.ratingBar2)).getRating() == 3);
        assertEquals(1, ((RatingBar) pager.findViewById(R.id.ratingBar1)).getRating(), 0);
    }

    /** The badges request fails on the server: tapping a tile then opens nothing, and the screen stays. */
    @Test
    public void aBadgeTileAfterTheBadgesFailedToLoad() throws Exception {
        // serverStore returns the server's live object, so the change below takes effect without
        // restarting it. The change is made under the object's own lock.
        JsonObject store = serverStore();
        // An empty badges object makes the badges request fail on the server, as the test's
        // description states.
        synchronized (store) { store.add("badges", new JsonObject()); }
        Dashboard d = dashboard();
        tapRow(d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_badges));
        BadgesMainFragment badges = next(d, BadgesMainFragment.class);
        ViewPager pager = badges.findViewById(R.id.riskpager);
        tapRow((ViewGroup) ((ViewGroup) badges.findViewById(R.id.risktabs)).getChildAt(0), "AWARDS");
        waitUntil("awards tab", () -> pager.getCurrentItem() == 1 && pager.findViewById(R.id.focusedid) != null);
        // Once no progress dialog is showing, the screen's requests have been answered, so the
        // click below runs against the failed load.
        waitUntil("the requests answered", () -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .noneMatch(x -> x instanceof android.app.ProgressDialog && x.isShowing()));
        pager.findViewById(R.id.focusedid).performClick();
        // No showing dialog may hold a tile's content view. The tile click must also leave the
        // badges screen open.
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(x -> x.isShowing() && x.findViewById(R.id.contentid) != null));
        assertFalse(badges.isFinishing());
    }

    @Test
    public void withNoCampaignsBothScreensShowTheNotice() throws Exception {
        // the organization has no campaigns today
        JsonObject store = serverStore();
        // An empty array makes the organization have no campaigns today.
        synchronized (store) { store.add("campaigns", new JsonArray()); }
        Dashboard d = dashboard();
        tapRow(d.findViewById(R.id.rvDashboardTiles), d.getString(R.string.safety_campaigns));
        SafetyCampaignsActivity sc = next(d, SafetyCampaignsActivity.class);
        waitUntil("no campaigns", () -> sc.findViewById(R.id.rlNocampaingsFound1).isShown());
        // The list screen must show the notice and bind no rows.
        assertEquals(0, ((ListView) sc.findViewById(R.id.lv_campaigns_list_view)).getCount());
        tapRow(d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_badges));
        BadgesMainFragment badges = next(d, BadgesMainFragment.class);
        ViewPager pager = badges.findViewById(R.id.riskpager);
        // The tab's notice view may not exist until the pager builds that page, hence the null
        // check inside the wait.
        waitUntil("no campaigns in the tab", () -> pager.findViewById(R.id.rlNocampaingsFound1) != null && pager.findViewById(R.id.rlNocampaingsFound1).isShown());
    }
}
