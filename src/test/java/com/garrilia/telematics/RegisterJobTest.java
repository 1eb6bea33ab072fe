/*
 * Walks two sign-up paths from the login screen through the app's screens and dialogs, then checks
 * both the record the test server stored and the user id held in AppState. Each screen is taken
 * with next from the screen that started it. answer taps dialog buttons, so the answer calls must
 * come in the order the app raises its dialogs.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xemplar.drive.R;

import org.junit.Test;

import app.api.AppState;

/** J4 register, J5 trial sign-up: from the login screen to a new account that is logged in. */
public class RegisterJobTest extends AppRun {

    /** Taps the button of the latest dialog holding it, after checking the dialog's message. */
    static void answer(int button, String message) {
        // The dialog is chosen by the button id it holds; a null message skips the text check for
        // dialogs whose wording is not tested.
        Dialog d = dialogWith(button);
        if (message != null) assertEquals(message, ((TextView) d.findViewById(R.id.infotext1)).getText().toString());
        d.findViewById(button).performClick();
    }

    @Test
    public void policyHolderRegistersAnAccountAndPicksAVehicle() {
        LoginScreen login = loginScreen();
        click(login, R.id.tvLoginRegister);
        RegiAppTrial entry = next(login, RegiAppTrial.class);
        click(entry, R.id.register_button);
        Signup signup = next(entry, Signup.class);
        type(signup, R.id.etSignupFirstName, "Eleni");
        type(signup, R.id.etDriverLastName, "Papadopoulou");
        type(signup, R.id.etDrivingLicenceId, "GR-6104388");
        click(signup, R.id.tvSignupContinue);
        // The licence lookup must find a profile for the flow to go on to the account screen; the
        // yes button moves on.
        answer(R.id.yes_text, "Your profile was found");

        Register register = next(signup, Register.class);
        type(register, R.id.etUserEmail, "eleni.p@drive.test");
        type(register, R.id.etUserconfrmEmail, "eleni.p@drive.test");
        type(register, R.id.etUserPassword, "Eleni#2027");
        type(register, R.id.etConfirmUserPassword, "Eleni#2027");
        click(register, R.id.tvRegisterContinue);
        answer(R.id.yes_text, "Your account has been created. You can log in now.");
        answer(R.id.cancel_tv, null);   // "Almost done": OK logs the new user in

        // After the login the app comes back to the login screen, which then starts vehicle
        // selection, so the vehicle screen is taken from that screen and not from the account
        // screen.
        LoginScreen back = next(register, LoginScreen.class);
        SwitchVehicleActivity sv = next(back, SwitchVehicleActivity.class);
        JsonObject stored = server.record("users", "email_id", "eleni.p@drive.test");
        assertNotNull(stored);
        // The record must hold the typed password and licence unchanged, and its id must equal
        // AppState.userId, which ties the login after sign-up to the new account.
        assertEquals("Eleni#2027", stored.get("password").getAsString());
        assertEquals("GR-6104388", stored.get("licence_number").getAsString());
        assertEquals(stored.get("id").getAsInt(), AppState.userId);

        // a vehicle picked, the terms accepted, the tour skipped: the Dashboard shows the policy holder's name
        chooseVehicle(sv, "IKH-4821");
        waitUntil("the vehicle assigned", sv::isFinishing);
        // Once the vehicle screen finishes, its result is handed back to the login screen as
        // cancelled, and the login screen then goes on to the terms screen.
        shadowOf(back).receiveResult(sv.getIntent(), Activity.RESULT_CANCELED, null);
        TermsAndConditions terms = next(back, TermsAndConditions.class);
        click(terms, R.id.tvAgree);
        GuideTour tour = next(terms, GuideTour.class);
        click(tour, R.id.tvSkip);
        assertEquals("Eleni Papadopoulou", text(next(tour, Dashboard.class), R.id.tvDashboardUserName));
    }

    @Test
    public void trialSignUpWithAReferralFromTheServersList() {
        LoginScreen login = loginScreen();
        click(login, R.id.tvLoginTrial);
        SignupTrial trial = next(login, SignupTrial.class);
        Spinner referrals = trial.findViewById(R.id.spinner);
        // The referral list comes from the server, so the wait checks both that an adapter is set
        // and that it holds four entries before anything is selected.
        waitUntil("the referral list", () -> referrals.getAdapter() != null && referrals.getAdapter().getCount() == 4);
        referrals.setSelection(2);
        type(trial, R.id.etSignupFirstName1, "Petros");
        type(trial, R.id.etDriverLastName1, "Ioannou");
        // leaving the address while it is invalid marks the field
        android.widget.EditText email = trial.findViewById(R.id.etUserEmail1);
        email.requestFocus();
        email.setText("petros@");
        // Moving the focus off the field while it holds an incomplete address runs the check;
        // index 2 of getCompoundDrawables is the right-hand drawable, the error mark.
        trial.findViewById(R.id.etPassword1).requestFocus();
        assertNotNull(email.getCompoundDrawables()[2]);
        // The focus goes back to the field before the valid address replaces the bad one.
        email.requestFocus();
        type(trial, R.id.etUserEmail1, "petros@drive.test");
        type(trial, R.id.etPassword1, "Petros#2026");
        type(trial, R.id.etConfirmUserPassword1, "Petros#2026");
        click(trial, R.id.tvSignupContinue);
        // The trial path raises a single dialog here, answered with its cancel_tv button.
        answer(R.id.cancel_tv, null);

        LoginScreen back = next(trial, LoginScreen.class);
        next(back, SwitchVehicleActivity.class);
        JsonObject stored = server.record("users", "email_id", "petros@drive.test");
        assertNotNull(stored);
        assertEquals("Trial", stored.get("account_type").getAsString());
        // Position 2 picked in the spinner is stored as referral source 2.
        assertEquals("2", stored.get("referral_source").getAsString());   // "Friend or family"
        assertEquals(stored.get("id").getAsInt(), AppState.userId);
    }
}
