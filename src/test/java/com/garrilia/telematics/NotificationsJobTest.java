package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.garrilia.telematics.services.GcmIntentService;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.xemplar.drive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** J22 notifications inbox, J23 offers and general notifications: from the Dashboard menu, against maria's seed items. */
public class NotificationsJobTest extends AppRun {
    static final String BADGE = "me.leolin.shortcutbadger.BADGE_COUNT_UPDATE", SPINNER = "robolectric.useRealSpinnerSelection";

    /** The count of the last badge broadcast the launcher received. */
    static int badge() {
        List<Intent> sent = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getBroadcastIntents();
        for (int k = sent.size() - 1; k >= 0; k--)
            if (BADGE.equals(sent.get(k).getAction())) return sent.get(k).getIntExtra("badge_count", -1);
        return -1;
    }

    /**
     * The spinner selects as on a device: Robolectric's default fires onItemSelected at once from
     * setSelection with no selected view, which Notifications' own setSelection(0) then trips on.
     */
    @Before
    public void realSpinner() { System.setProperty(SPINNER, "true"); }

    @After
    public void defaultSpinner() { System.clearProperty(SPINNER); }

    Notifications openInbox(Dashboard d) {
        tapRow(d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_notifications));
        Notifications n = next(d, Notifications.class);
        waitUntil("notifications listed", () -> shownText(n.findViewById(R.id.notificationView)).contains("Your trip to Ampelokipoi scored 86.5"));
        return n;
    }

    @Test
    public void inboxListsFiltersDeletesAndClearsTheBadge() {
        // a launcher that shows badges, as on a device
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = launcher.resolvePackageName = "com.example.launcher";
        launcher.activityInfo.name = "BadgeReceiver";
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).addResolveInfoForIntent(new Intent(BADGE), launcher);
        Dashboard d = dashboard();

        // the server pushes a notification with maria's unread count (her two notifications)
        Robolectric.setupService(GcmIntentService.class).onMessageReceived(new RemoteMessage.Builder("drive@fcm.googleapis.com")
                .addData("n_type", "9").addData("count", "2").addData("message", "Nikos left the Home zone at 07:31").build());
        assertEquals(2, badge());

        Notifications n = openInbox(d);
        String shown = shownText(n.findViewById(R.id.notificationView));
        assertTrue(shown, shown.contains("Nikos left the Home zone at 07:31"));
        assertFalse("another user's notification", shown.contains("Athens"));
        assertEquals("read: the badge is cleared", 0, badge());

        // filtered by type: Geofence only
        Spinner types = n.findViewById(R.id.message_type_spinner);
        types.setSelection(2);
        layOut(n.getWindow().getDecorView());
        waitUntil("geofence filter", () -> !shownText(n.findViewById(R.id.notificationView)).contains("Ampelokipoi"));
        assertTrue(shownText(n.findViewById(R.id.notificationView)).contains("Nikos left the Home zone"));

        // the row's delete (under the swipe) removes it on the server; the list is redrawn from the reply
        ViewGroup list = n.findViewById(R.id.notificationView);
        list.getChildAt(0).findViewById(R.id.removeButton).performClick();
        waitUntil("geofence list empty", () -> n.findViewById(R.id.nomessages).getVisibility() == View.VISIBLE);

        // reloaded: only the trip notification is left
        Notifications again = openInbox(d);
        shown = shownText(again.findViewById(R.id.notificationView));
        assertTrue(shown, shown.contains("Your trip to Ampelokipoi scored 86.5"));
        assertFalse(shown, shown.contains("Nikos left the Home zone"));
    }

    @Test
    public void offersScreenListsGeneralNotificationsAndOffers() {
        Dashboard d = dashboard();
        tapRow(d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_offers));
        Discount disc = next(d, Discount.class);
        ViewPager pager = disc.findViewById(R.id.pager);
        waitUntil("general notifications tab", () -> shownText(pager).contains("Left safe zone"));
        String shown = shownText(pager);
        assertTrue(shown, shown.contains("Your trip to Ampelokipoi scored 86.5"));
        assertFalse("another user's notification", shown.contains("Athens"));

        ((TabLayout) disc.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitUntil("offers tab", () -> pager.getCurrentItem() == 1);
        shown = shownText(pager);
        assertTrue(shown, shown.contains("10% off your next service"));
        assertTrue(shown, shown.contains("Free tyre check"));
        assertTrue(shown, shown.contains("SAFE10"));
        // end dates: the offer ending in 30 days is valid until then, the one that ended 2 days ago expired
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MMM dd, yyyy");
        assertTrue(shown, shown.contains("Valid until " + day.format(java.sql.Date.valueOf(java.time.LocalDate.now().plusDays(30)))));
        assertTrue(shown, shown.contains("Expired on " + day.format(java.sql.Date.valueOf(java.time.LocalDate.now().minusDays(2)))));
    }
}
