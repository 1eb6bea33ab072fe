package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.xemplar.drive.R;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

import app.api.AppState;
import app.api.PrefKeys;
import app.api.ServiceUrls;
import prefs.PreferenceStore;

/** J3: logout from the Dashboard → AsyncTaskLogout → stored data cleared → LoginScreen. */
public class LogoutJobTest extends AppRun {
    @Test
    public void logoutClearsStoredDataAndReturnsToLogin() throws Exception {
        Dashboard dashboard = dashboard();
        String session = AppState.sessionId;

        logOut(dashboard);

        PreferenceStore store = new PreferenceStore(ApplicationProvider.getApplicationContext());
        assertEquals("", store.getString(PrefKeys.sessionIdKey, ""));
        assertEquals("", store.getString(AppState.profileInfoKey, ""));
        assertNull(AppState.userInfo);
        // the sign-out reached the server, with the device token given at the first start: the session is gone
        assertEquals("device-token-1", server.record("users", "id", 1).get("device_token").getAsString());
        HttpURLConnection check = (HttpURLConnection) new URL(ServiceUrls.authenticatedCheckUrl).openConnection();
        check.setRequestProperty("Cookie", session);
        assertEquals(403, check.getResponseCode());
        launchTo(LoginScreen.class); // the next start finds no session
    }

    /** The sign-out's body reaches the server: the phone's last location is stored as the user's. */
    @Test
    public void logoutSendsTheLastLocation() {
        TripRecordingJobTest.devicePermissionsAndSensors();
        Dashboard dashboard = TripRecordingJobTest.startRecordingService(this);
        TripRecordingJobTest.fix(38.0012, 23.7401, 0);
        logOut(dashboard);
        assertEquals(38.0012, server.record("users", "id", 1).get("last_lat").getAsDouble(), 1e-9);
        assertEquals(23.7401, server.record("users", "id", 1).get("last_lng").getAsDouble(), 1e-9);
    }

    /** J2 after J3: on the login screen that the logout opened, another user logs in and reaches the Dashboard. */
    @Test
    public void logInAgainAfterLogout() {
        LoginScreen login = logOut(dashboard());
        type(login, R.id.etLoginUsername, "nikos@drive.test");
        type(login, R.id.etLoginPassword, "Nikos#2026");
        click(login, R.id.btnLogin);
        next(login, Dashboard.class);   // the tour was shown at the first login
        assertEquals(2, AppState.userInfo.getId());
        assertEquals("YZB-1907", AppState.vehicleInfo.getLicence_plate_number());
    }

    /** J2 after J3: the next login's central config names the server by another address; the URLs move to it. */
    @Test
    public void logInAgainWhenTheServerAddressChanged() throws Exception {
        LoginScreen login = logOut(dashboard());
        java.lang.reflect.Field url = server.getClass().getDeclaredField("url");
        url.setAccessible(true);
        url.set(server, server.url() + ":443");   // the same server, its port spelled out
        type(login, R.id.etLoginUsername, USER);
        type(login, R.id.etLoginPassword, PASSWORD);
        click(login, R.id.btnLogin);
        next(login, Dashboard.class);
        assertEquals(server.url() + "/telematics/service/generic/user/login", ServiceUrls.loginUrl);
        assertEquals(server.url() + "/telematics/service/mobile/campaign/get", ServiceUrls.campaignUrl);
        assertEquals(server.url() + "/telematics/service/generic/user/signout", ServiceUrls.signOutUrl);
    }

    LoginScreen logOut(Dashboard dashboard) {
        ListView menu = dashboard.findViewById(R.id.lvDashboardMenu);
        int logout = menu.getCount() - 1;
        assertEquals(dashboard.getString(R.string.dashboard_menu_logout), menu.getItemAtPosition(logout));
        menu.performItemClick(null, logout, logout);
        return next(dashboard, LoginScreen.class);
    }
}
