package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.test.core.app.ApplicationProvider;

import com.xemplar.drive.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.api.AppConstants;
import app.api.AppState;
import prefs.PreferenceStore;

/** J7: terms and licence accepted, the consent screen's accept and decline, the stored-data move. */
public class TermsJobTest extends AppRun {
    static final String DIMITRA = "dimitra@drive.test";   // accepted the licence, declined the agreement

    /** Accepted terms lead to the tour, and the next start goes on as for any logged-in user. */
    @Test
    public void termsAcceptedAreRecordedAndLeadToTheTour() {
        TermsAndConditions terms = logInPickingAVehicle("eleni@drive.test", "Eleni#2026", TermsAndConditions.class);
        assertEquals(0, server.record("users", "email_id", "eleni@drive.test").get("is_licence_accepted").getAsInt());
        click(terms, R.id.tvAgree);
        next(terms, GuideTour.class);
        assertEquals(1, server.record("users", "email_id", "eleni@drive.test").get("is_licence_accepted").getAsInt());
        launchTo(Dashboard.class);
    }

    /**
     * A user whose reply marks no vehicle as selected picks one (one not shown as the current one)
     * after logging in; the finished screen hands back to the login screen, which routes on.
     */
    <T extends Activity> T logInPickingAVehicle(String user, String password, Class<T> landing) {
        LoginScreen login = loginScreen();
        type(login, R.id.etLoginUsername, user);
        type(login, R.id.etLoginPassword, password);
        click(login, R.id.btnLogin);
        SwitchVehicleActivity sv = next(login, SwitchVehicleActivity.class);
        chooseVehicle(sv, text(sv, R.id.tvCurrentVehicleName).contains("ZKN-3350") ? "YZB-1907" : "ZKN-3350");
        waitUntil("the vehicle assigned", sv::isFinishing);
        shadowOf(login).receiveResult(new Intent(login, SwitchVehicleActivity.class), Activity.RESULT_OK, null);
        return next(login, landing);
    }

    DisclosureActivity disclosure() {
        Agreement agreement = logInPickingAVehicle(DIMITRA, "Dimitra#2026", Agreement.class);
        click(agreement, R.id.tvAgree);
        return next(agreement, DisclosureActivity.class);
    }

    @Test
    public void consentAcceptedOnlyWithBothBoxesTicked() {
        DisclosureActivity consent = disclosure();
        assertFalse(consent.findViewById(R.id.tvAgree).isEnabled());
        ((CheckBox) consent.findViewById(R.id.checkBox)).setChecked(true);
        assertFalse(consent.findViewById(R.id.tvAgree).isEnabled());
        ((CheckBox) consent.findViewById(R.id.checkBox2)).setChecked(true);
        assertTrue(consent.findViewById(R.id.tvAgree).isEnabled());
        click(consent, R.id.tvAgree);
        next(consent, GuideTour.class);
        assertEquals(0, server.record("users", "email_id", DIMITRA).get("EULA_Declined").getAsInt());
        assertEquals(1, server.record("users", "email_id", DIMITRA).get("is_licence_accepted").getAsInt());
    }

    @Test
    public void consentDeclinedIsRecordedAndLogsOut() {
        DisclosureActivity consent = disclosure();
        click(consent, R.id.tvDisagree);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(consent, LoginScreen.class);
        assertEquals(1, server.record("users", "email_id", DIMITRA).get("EULA_Declined").getAsInt());
    }

    @Test
    public void storedDataOfAnOlderInstallIsMovedAndTheUserRoutedOn() {
        logIn(USER, PASSWORD, GuideTour.class);
        // As an install from before the encryption change left it: the same values in plain text, a
        // vehicle picked, no migration flag.
        PreferenceStore prefs = new PreferenceStore(ApplicationProvider.getApplicationContext());
        java.util.Map<String, String> plain = new java.util.HashMap<>();
        for (java.util.Map.Entry<String, ?> e : prefs.getAllPrefs().entrySet())
            if (e.getValue() instanceof String) plain.put(e.getKey(), prefs.getString(e.getKey(), ""));
        plain.put("vehicleId", "101");
        prefs.remove(AppConstants.ENCRYPTION_MIGRATED_KEY);
        plain.forEach(prefs::putString);
        AppState.userId = 0;
        DataTransformationActivity move = next(launch(), DataTransformationActivity.class);
        next(move, Dashboard.class);   // the tour was shown at the first login
        assertTrue(prefs.getBoolean(AppConstants.ENCRYPTION_MIGRATED_KEY, false));
        assertEquals(1, AppState.userId);
        assertEquals("101", prefs.getString("vehicleId", ""));   // read back through the new encryption
        assertTrue(!"101".equals(prefs.getAllPrefs().get("vehicleId")));
    }
}
