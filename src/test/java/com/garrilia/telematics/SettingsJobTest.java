/*
 * Drives Settings from the Dashboard menu through the screens it opens: about, units, server-held
 * preferences, permission checklist and web pages. settings and open tap a list row matched by its
 * resource label and return the screen that next yields. One Settings screen s stays open
 * throughout, and later steps rely on earlier ones. The unit stored first shapes the driving
 * stats, and the score sharing stored on the server is what the reopened preferences must show.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.xemplar.drive.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.api.AppConstants;
import app.api.ServiceUrls;
import prefs.PreferenceStore;

/** J27: Settings and the screens it opens, from the Dashboard menu. */
public class SettingsJobTest extends AppRun {

    /**
     * Finds the Dashboard menu row by the Settings label read from resources, so the match holds
     * in any locale.
     */
    Settings settings(Dashboard d) {
        tapRow((ListView) d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_settings));
        return next(d, Settings.class);
    }

    <T extends Activity> T open(Settings s, int label, Class<T> screen) {
        tapRow((ListView) s.findViewById(R.id.lvSettingsList), s.getString(label));
        return next(s, screen);
    }

    /**
     * True only when the view is visible and a click listener is attached; a hidden or GONE view,
     * or one without a listener, gives false.
     */
    static boolean shownWithAction(Activity a, int id) {
        View v = a.findViewById(id);
        return v.getVisibility() == View.VISIBLE && v.hasOnClickListeners();
    }

    @Test
    public void settingsScreensShowStoreAndOpenTheirPages() {
        Dashboard d = dashboard();
        Settings s = settings(d);

        AppInfo info = open(s, R.string.settings_about_label, AppInfo.class);
        assertEquals(info.getString(R.string.about_app_name_label) + " 1.0", text(info, R.id.appname));

        // kilometres chosen: stored, and the distance figures of the driving stats follow it
        UnitSettings units = open(s, R.string.settings_unit_settings_label, UnitSettings.class);
        click(units, R.id.rlKm);
        // The default true comes back only when nothing is stored, so false proves the km tap
        // wrote the key; false stands for kilometres.
        assertFalse(new PreferenceStore(units).getBoolean(AppConstants.unitKey, true));
        assertEquals(View.VISIBLE, units.findViewById(R.id.ivKMArrow).getVisibility());
        tapRow(d.findViewById(R.id.rvDashboardTiles), d.getString(R.string.driving_nstats));
        DrivingData data = next(d, DrivingData.class);
        waitUntil("distance shown", () -> !text(data, R.id.tvUserTravelledDistance).isEmpty());
        // 16.3 miles × 1.609 ≈ 26.2 km, shown as 26.
        assertEquals("26", text(data, R.id.tvUserTravelledDistance)); // 16.3 miles
        assertTrue(text(data, R.id.tvUserTravelledDistanceUnits).contains(data.getString(R.string.Unit_setting_km)));

        // the server's preferences: location shared, score not; sharing the score is stored by the server
        UserPreferencesActivity prefs = open(s, R.string.settings_preferences_listitem, UserPreferencesActivity.class);
        // shareScore1 and shareScore are alternate controls: the first is drawn while score
        // sharing is off, the second once it is on. Waiting for one of them therefore tells which
        // state the screen loaded.
        waitUntil("preferences drawn", () -> shownWithAction(prefs, R.id.shareScore1));
        assertTrue(shownWithAction(prefs, R.id.sharelocation));
        click(prefs, R.id.shareScore1);
        waitUntil("score sharing on", () -> shownWithAction(prefs, R.id.shareScore));
        // The value the server keeps under keys "1" then "3" of userPreferences becomes 1 after
        // the click.
        assertEquals(1, server.stored("userPreferences").getAsJsonObject().getAsJsonObject("1").get("3").getAsInt());
        prefs.finish();
        // Finishing and reopening makes the screen load its state afresh, so the on state must
        // come back from the server.
        UserPreferencesActivity reloaded = open(s, R.string.settings_preferences_listitem, UserPreferencesActivity.class);
        waitUntil("reloaded preferences drawn", () -> shownWithAction(reloaded, R.id.shareScore));
        assertEquals(View.GONE, reloaded.findViewById(R.id.shareScore1).getVisibility());
        click(reloaded, R.id.shareInfo);
        next(reloaded, PreferenceInfoActivity.class);
        assertEquals(s.getString(R.string.share_settings), ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        // the share settings only: no other section and no placeholder text
        assertEquals(String.join("\n", s.getString(R.string.share_settings), s.getString(R.string.preferences_share_my_loc), s.getString(R.string.share_loc_info),
                s.getString(R.string.preferences_share_my_score), s.getString(R.string.share_score_info)),
                shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).replaceAll("\n+", "\n").trim());

        // the permission checklist: a granted permission is ticked, others offer to enable; the device settings page
        shadowOf(s.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        RecommendedSettings rec = open(s, R.string.settings_recommended_settings_label, RecommendedSettings.class);
        ListView checklist = rec.findViewById(R.id.lvRecommendedSettings);
        // Coarse location was granted before the checklist opened, so its row shows the tick;
        // microphone was not, so its row offers to enable.
        assertEquals(View.VISIBLE, row(checklist, rec.getString(R.string.settings_location_label)).findViewById(R.id.ivPermissionGranted).getVisibility());
        assertEquals(View.VISIBLE, row(checklist, rec.getString(R.string.settings_microphone_label)).findViewById(R.id.tvEnablePermission).getVisibility());
        row(checklist, rec.getString(R.string.settings_device_settins)).findViewById(R.id.tvEnablePermission123).performClick();
        assertPage(next(rec, WebViewActivity.class), R.string.settings_device_settins, ServiceUrls.deviceSettingsUrl);

        assertPage(open(s, R.string.settings_terms_and_conditions_label, WebViewActivity.class), R.string.settings_terms_and_conditions_label, ServiceUrls.termsConditionsUrl);
        assertPage(open(s, R.string.settings_privacy_policy_label, WebViewActivity.class), R.string.settings_privacy_policy_label, ServiceUrls.privacyPolicyUrl);
        assertPage(open(s, R.string.settings_quick_help_label, WebViewActivity.class), R.string.settings_quick_help_label, ServiceUrls.faqUrl);
    }

    /**
     * Searches only the list's current child views after laying it out, returning the first whose
     * tvPermissionName text starts with the label. A longer row text still matches, and with no
     * match the test fails naming the label.
     */
    static View row(ListView list, String label) {
        layOut(list);
        for (int k = 0; k < list.getChildCount(); k++)
            if (((android.widget.TextView) list.getChildAt(k).findViewById(R.id.tvPermissionName)).getText().toString().startsWith(label)) return list.getChildAt(k);
        throw new AssertionError("no row " + label);
    }

    static void assertPage(WebViewActivity page, int title, String url) {
        assertEquals(page.getString(title), text(page, R.id.tvTitle));
        // A page with the right title but a different loaded URL still fails.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
