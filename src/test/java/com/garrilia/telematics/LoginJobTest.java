package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.xemplar.drive.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.api.AppState;
import app.api.PrefKeys;
import app.api.ServiceUrls;
import prefs.PreferenceStore;
import stubserver.StubServer;

/** J1 (launch and route by stored state), J2 (log in, keep and check the session). */
public class LoginJobTest extends AppRun {

    /**
     * J1: fresh install → login, which takes the vehicle the server marks as selected; relaunch before
     * the tour → GuideTour; relaunch after it → Dashboard, whose Profile shows that vehicle.
     */
    @Test
    public void launchRoutesByStoredState() {
        LoginScreen login = launchTo(LoginScreen.class);
        type(login, R.id.etLoginUsername, USER);
        type(login, R.id.etLoginPassword, PASSWORD);
        click(login, R.id.btnLogin);
        assertEquals(GuideTour.class.getName(), started(login).getComponent().getClassName()); // app closed before the tour

        launchTo(GuideTour.class);
        controllers.get(controllers.size() - 1).recreate(); // the system makes the tour again, e.g. when the phone turns
        Activity tour = controllers.get(controllers.size() - 1).get();
        assertTrue(shownText(tour.getWindow().getDecorView()).contains(tour.getString(R.string.apptour_text0)));
        Dashboard d = launchTo(Dashboard.class);
        assertEquals(1, AppState.userInfo.getId());
        tapRow(d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_profile));
        assertEquals("IKH-4821", text(next(d, ProfileScreen.class), R.id.tvLicencePlateNo));
    }

    /** J1: a profile stored by an earlier version (plain, not yet transformed) goes to DataTransformationActivity. */
    @Test
    public void storedProfileNotTransformedGoesToDataTransformation() {
        logIn(USER, PASSWORD, GuideTour.class);
        PreferenceStore store = new PreferenceStore(ApplicationProvider.getApplicationContext());
        String profile = store.getString(AppState.profileInfoKey, ""), session = store.getString(PrefKeys.sessionIdKey, "");
        String vehicleId = store.getString("vehicleId", ""), vehicle = store.getString(PrefKeys.vehicleDetailsKey, "");
        store.clear();
        store.putString(AppState.profileInfoKey, profile);
        store.putString(PrefKeys.sessionIdKey, session);
        store.putString("vehicleId", vehicleId);
        store.putString(PrefKeys.vehicleDetailsKey, vehicle);
        store.putBoolean(PackageConfig.agreementKey, true);

        launchTo(DataTransformationActivity.class);
    }

    /** J1: a shared-trip link opens the splash and sets its flags; any other parameter does not. */
    @Test
    public void sharedTripLinkSetsFlags() {
        onlineDevice();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.url() + "/ShareLocation.html?" + com.example.pathtrack.AppConstants.sharedTripParam + "=77"));
        link.setPackage(ApplicationProvider.getApplicationContext().getPackageName());
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(),
                ApplicationProvider.getApplicationContext().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        start(link, MainActivity.class);
        assertTrue(MainActivity.isTripShared);
        assertEquals("77", MainActivity.linkedshareId);

        start(new Intent(Intent.ACTION_VIEW, Uri.parse(server.url() + "/ShareLocation.html?other=5")), MainActivity.class);
        assertFalse(MainActivity.isTripShared);
        assertTrue(MainActivity.isLaunchScreen);
    }

    /** J2: the session cookie and profile are stored, and the central config points the service URLs at its server. */
    @Test
    public void loginStoresSessionAndAppliesCentralConfig() throws Exception {
        logIn(USER, PASSWORD, GuideTour.class);
        PreferenceStore store = new PreferenceStore(ApplicationProvider.getApplicationContext());
        assertTrue(AppState.sessionId.startsWith("JSESSIONID="));
        assertEquals(AppState.sessionId, store.getString(PrefKeys.sessionIdKey, ""));
        assertEquals(USER, new JSONObject(store.getString(AppState.profileInfoKey, "")).getJSONObject("userDetails").getString("email_id"));
        assertTrue(store.getBoolean(PackageConfig.agreementKey, false));
        assertEquals(server.url(), ServiceUrls.baseUrl);
        assertTrue(ServiceUrls.signOutUrl.startsWith(server.url() + "/"));
        assertTrue(ServiceUrls.authenticatedCheckUrl.startsWith(server.url() + "/"));
        // a config that names no chat server still points the service URLs at its server_ip
        assertTrue(new app.telematics.json.ServerConfigLoader().parseServerData(new JSONObject().put("server_ip", server.url()), ApplicationProvider.getApplicationContext()) != null);
        assertEquals(server.url(), ServiceUrls.baseUrl);
    }

    /** J2: an empty field gives the screen's own message; a wrong password the server's, and no next screen. */
    @Test
    public void loginErrorsShowTheirMessages() {
        LoginScreen login = launchTo(LoginScreen.class);
        type(login, R.id.etLoginUsername, USER);
        click(login, R.id.btnLogin);
        assertEquals(login.getString(R.string.fileclaim_required_fields_empty_error_msg), dialogText());

        type(login, R.id.etLoginPassword, "wrong");
        click(login, R.id.btnLogin);
        waitUntil("the error dialog", () -> "Invalid username or password".equals(dialogText()));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /**
     * J2: AsyncTaskValidateSession on the dashboard: a stored session the server no longer knows
     * (the server restarted) is answered 403, and the user is sent back to login with it cleared.
     */
    @Test
    public void sessionTheServerRejectsGoesBackToLogin() throws Exception {
        logIn(USER, PASSWORD, GuideTour.class);
        server.stop();
        server = StubServer.start(443);

        Dashboard dashboard = launchTo(Dashboard.class);
        next(dashboard, LoginScreen.class);
        assertEquals("", new PreferenceStore(dashboard).getString(PrefKeys.sessionIdKey, ""));
    }

    /** The activity that a screen started, without creating it. */
    static Intent started(Activity from) {
        Intent[] sent = new Intent[1];
        waitUntil("an activity started", () -> (sent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return sent[0];
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(R.id.infotext1);
        return t == null ? null : t.getText().toString();
    }
}
