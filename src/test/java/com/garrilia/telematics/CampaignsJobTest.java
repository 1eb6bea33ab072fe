package com.garrilia.telematics;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.garrilia.telematics.Fragments.BadgesMainFragment;
import com.xemplar.drive.R;

import org.junit.Test;

/** J24 safety campaigns and badges: the Dashboard's campaigns tile, and its badges menu entry. */
public class CampaignsJobTest extends AppRun {

    @Test
    public void todaysCampaignsAndTheBadgeTiles() {
        Dashboard d = dashboard();
        tapRow(d.findViewById(R.id.rvDashboardTiles), d.getString(R.string.safety_campaigns));
        SafetyCampaignsActivity sc = next(d, SafetyCampaignsActivity.class);
        ListView campaigns = sc.findViewById(R.id.lv_campaigns_list_view);
        waitUntil("campaigns listed", () -> shownText(campaigns).contains("#31: Safe Summer Roads"));
        String shown = shownText(campaigns);
        // seed: 31 runs from 20 days ago to 10 days ahead, 32 ended 30 days ago
        assertTrue(shown, shown.contains("#32: Phone Down Month"));
        assertTrue(shown, shown.contains("Completed"));
        // the running campaign's reward is "to be won"; no placeholder texts
        assertTrue(shown, shown.contains(sc.getString(R.string.campaign_to_be_won)) && !shown.contains("Tobewon") && !shown.contains("Result\n") && !shown.contains("Reward\n"));

        tapRow(d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_badges));
        BadgesMainFragment badges = next(d, BadgesMainFragment.class);
        ViewPager pager = badges.findViewById(R.id.riskpager);
        waitUntil("campaigns tab", () -> shownText(pager).contains("#31: Safe Summer Roads"));
        tapRow((ViewGroup) ((ViewGroup) badges.findViewById(R.id.risktabs)).getChildAt(0), "AWARDS");
        waitUntil("awards tab", () -> pager.getCurrentItem() == 1);
        shown = shownText(pager);
        for (int id : new int[]{R.id.perfectionistid, R.id.dependableid, R.id.consistentid, R.id.focusedid, R.id.improverid,
                R.id.motivatedid, R.id.committedid, R.id.unfatiguedid, R.id.trailblazerid})
            assertTrue("badge tile", pager.findViewById(id) != null && pager.findViewById(id).isShown());
    }
}
