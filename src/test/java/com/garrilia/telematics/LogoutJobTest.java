package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.xemplar.drive.R;

import org.junit.Test;

import app.api.AppState;
import app.api.PrefKeys;
import prefs.PreferenceStore;

/** J3: logout from the Dashboard → AsyncTaskLogout → stored data cleared → LoginScreen. */
public class LogoutJobTest extends AppRun {
    @Test
    public void logoutClearsStoredDataAndReturnsToLogin() {
        Dashboard dashboard = dashboard();

        ListView menu = dashboard.findViewById(R.id.lvDashboardMenu);
        int logout = menu.getCount() - 1;
        assertEquals(dashboard.getString(R.string.dashboard_menu_logout), menu.getItemAtPosition(logout));
        menu.performItemClick(null, logout, logout);
        next(dashboard, LoginScreen.class);

        PreferenceStore store = new PreferenceStore(ApplicationProvider.getApplicationContext());
        assertEquals("", store.getString(PrefKeys.sessionIdKey, ""));
        assertEquals("", store.getString(AppState.profileInfoKey, ""));
        assertNull(AppState.userInfo);
        launchTo(LoginScreen.class); // the next start finds no session
    }
}
