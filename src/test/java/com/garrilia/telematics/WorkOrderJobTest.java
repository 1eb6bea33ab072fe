/*
 * Opens the jobs screen from its Dashboard tile and walks both pages of its pager. On the
 * open-orders page it checks the orders and their appointment label, filters them by typed text
 * and opens one order's details. On the past page it steps back day by day to the orders completed
 * three and five days ago. Their completion times are rebuilt from today's date in the list's own
 * format, and one of these orders is opened to its details.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.garrilia.telematics.workorder.JobsHistory;
import com.garrilia.telematics.workorder.OpenWorkOrderDetailsActivity;
import com.garrilia.telematics.workorder.PastWorkOrderDetailsActivity;
import com.google.android.material.tabs.TabLayout;
import com.xemplar.drive.R;

import org.junit.Test;

/** J26 work orders: the Dashboard's jobs tile; maria's open orders 801, 803 and past ones 804 (3 days ago), 802 (5 days ago). */
public class WorkOrderJobTest extends AppRun {

    /**
     * Finds a page by the tag FragmentPagerAdapter gives its fragments: "android:switcher:", the
     * pager's view id, then the position. The result is null until that fragment is added and has
     * a view, so callers poll it.
     */
    static View page(JobsHistory jh, int position) {
        Fragment f = jh.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return f == null ? null : f.getView();
    }

    @Test
    public void openOrdersSearchedPastOnesByDayEachWithDetails() {
        Dashboard d = dashboard();
        tapRow(d.findViewById(R.id.rvDashboardTiles), d.getString(R.string.my_jobs));
        JobsHistory jh = next(d, JobsHistory.class);
        // The wait needs both the page and the order text in its list, so reading the rows cannot
        // run ahead of the load.
        waitUntil("open orders", () -> page(jh, 0) != null
                && shownText(page(jh, 0).findViewById(R.id.workOrder_recyclerView)).contains("Oil and filter change"));
        View open = page(jh, 0);
        String shown = shownText(open.findViewById(R.id.workOrder_recyclerView));
        assertTrue(shown, shown.contains("Windscreen chip repair"));
        assertTrue(shown, shown.contains(open.getContext().getString(R.string.work_order_details_appointment)) && !shown.contains("Work app time"));
        assertFalse("past order among open ones", shown.contains("Brake pads replaced"));

        ((EditText) open.findViewById(R.id.etSearch)).setText("windscreen");
        // The list is read right after setText with no wait, so the filter is expected to apply on
        // the text change itself.
        shown = shownText(open.findViewById(R.id.workOrder_recyclerView));
        assertFalse(shown, shown.contains("Oil and filter change"));
        ((ViewGroup) open.findViewById(R.id.workOrder_recyclerView)).getChildAt(0).findViewById(R.id.linearLayout).performClick();
        OpenWorkOrderDetailsActivity od = next(jh, OpenWorkOrderDetailsActivity.class);
        assertTrue(text(od, R.id.tvWorkOrderDetailsTitle).equals("Windscreen chip repair"));
        assertTrue(shownText(od.findViewById(R.id.llWorkOrderDetailsFields)).contains("Glass Point Marousi"));

        ((TabLayout) jh.findViewById(R.id.tabs)).getTabAt(1).select();
        waitUntil("past page", () -> page(jh, 1) != null);
        View past = page(jh, 1);
        // Each tap moves one day back, so three taps from today reach the day three days ago.
        for (int k = 0; k < 3; k++) past.findViewById(R.id.past_rlLeftArrow).performClick();
        waitUntil("orders done 3 days ago", () -> shownText(past.findViewById(R.id.past_workOrder_recyclerView)).contains("Brake pads replaced"));
        assertFalse(shownText(past.findViewById(R.id.past_workOrder_recyclerView)).contains("Annual inspection"));
        // its completion time (seed: 3 days ago at 15:45)
        String done = new java.text.SimpleDateFormat("MMM dd, yyyy hh:mm a").format(java.sql.Timestamp.valueOf(java.time.LocalDate.now().minusDays(3).atTime(15, 45)));
        // The expected text uses the same pattern, default locale and default zone.
        // Timestamp.valueOf reads 15:45 as local time, so it prints as 03:45 PM on that date.
        assertTrue(done, shownText(past.findViewById(R.id.past_workOrder_recyclerView)).contains(done));
        assertTrue(shownText(past.findViewById(R.id.past_workOrder_recyclerView)).contains(past.getContext().getString(R.string.work_order_details_appointment)));
        // Two more taps make five days back in all. The wait below also needs the three-day order
        // gone, so a list still showing the earlier day cannot pass.
        for (int k = 0; k < 2; k++) past.findViewById(R.id.past_rlLeftArrow).performClick();
        waitUntil("orders done 5 days ago", () -> {
            String s = shownText(past.findViewById(R.id.past_workOrder_recyclerView));
            return s.contains("Annual inspection (KTEO)") && !s.contains("Brake pads");
        });
        ((ViewGroup) past.findViewById(R.id.past_workOrder_recyclerView)).getChildAt(0).findViewById(R.id.pastlinearLayout).performClick();
        PastWorkOrderDetailsActivity pd = next(jh, PastWorkOrderDetailsActivity.class);
        String fields = shownText(pd.findViewById(R.id.llWorkOrderDetailsFields));
        assertTrue(fields, fields.contains("Next test in two years"));
        // completed 5 days ago at 11:20, written as the list writes it
        done = new java.text.SimpleDateFormat("MMM dd, yyyy hh:mm a").format(java.sql.Timestamp.valueOf(java.time.LocalDate.now().minusDays(5).atTime(11, 20)));
        // The details screen writes the action-date label, a colon and a space, then the date in
        // the same format as the list.
        assertTrue(fields, fields.contains(pd.getString(R.string.work_order_details_action_date) + ": " + done));
    }
}
