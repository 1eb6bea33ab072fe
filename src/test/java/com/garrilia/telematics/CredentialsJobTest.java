/*
 * Follows a forgotten password from the login screen. The test asks for a security code for the
 * user, reads that code from the server's user record, sets a new password with it, confirms, and
 * then logs in from a fresh launch with the new password. Each step is an activity that shows a
 * dialog, so views are found through dialogWith on the dialog, not on the activity.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.garrilia.telematics.Dialogs.Forgotpassowrd2Activity;
import com.garrilia.telematics.Dialogs.ModifyCredentails;
import com.garrilia.telematics.Dialogs.PasswordChangedActivity;
import com.xemplar.drive.R;

import org.junit.Test;

/** J6: trouble logging in → a security code → a new password, which then logs in. */
public class CredentialsJobTest extends AppRun {

    /**
     * This is the dialog counterpart of AppRun.type, since these fields live in the dialog's
     * window, not the activity's.
     */
    static void fill(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeAndLogsIn() {
        LoginScreen login = loginScreen();
        click(login, R.id.tvLoginForgotPassword);
        ModifyCredentails ask = next(login, ModifyCredentails.class);
        Dialog askDialog = dialogWith(R.id.btnModifyCredentailsConfirm);
        fill(askDialog, R.id.etDLIdAndUsername, USER);
        askDialog.findViewById(R.id.btnModifyCredentailsConfirm).performClick();
        // Robolectric does not deliver a finished activity's result to its caller, so the result
        // code and intent are passed to the login screen by hand. Only then does the login screen
        // start the reset step.
        waitUntil("the code request to finish", ask::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        shadowOf(login).receiveResult(ask.getIntent(), shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());

        Forgotpassowrd2Activity reset = next(login, Forgotpassowrd2Activity.class);
        // The code is taken from the server's user record, where the reset request stored it.
        String code = server.record("users", "email_id", USER).get("reset_token").getAsString();   // as the e-mail tells the user
        Dialog resetDialog = dialogWith(R.id.rl_verifycode);
        fill(resetDialog, R.id.et_Securitycode, code);
        fill(resetDialog, R.id.et_newpassword, "Maria@2027");
        fill(resetDialog, R.id.et_confirmpswrd, "Maria@2027");
        // The view is clicked directly without idling, and next then waits for the activity it
        // starts.
        resetDialog.findViewById(R.id.rl_verifycode).performClick();
        PasswordChangedActivity done = next(reset, PasswordChangedActivity.class);
        Dialog doneDialog = dialogWith(R.id.rl_ok_changedpswrd);
        String shown = shownText(doneDialog.getWindow().getDecorView());
        assertTrue(shown.contains(done.getString(R.string.password_changed_msg)));
        assertEquals(done.getString(R.string.general_ok_text), shownText(doneDialog.findViewById(R.id.rl_ok_changedpswrd)).trim());
        doneDialog.findViewById(R.id.rl_ok_changedpswrd).performClick();
        // The OK button finishes the activity within its click.
        assertTrue(done.isFinishing());
        assertEquals("Maria@2027", server.record("users", "email_id", USER).get("password").getAsString());
        // The stored password is replaced and the reset token is removed once it is used.
        assertFalse(server.record("users", "email_id", USER).has("reset_token"));

        // loginScreen launches the app again from its launcher intent. Reaching GuideTour shows
        // the new password was accepted.
        LoginScreen again = loginScreen();
        type(again, R.id.etLoginUsername, USER);
        type(again, R.id.etLoginPassword, "Maria@2027");
        click(again, R.id.btnLogin);
        next(again, GuideTour.class);
    }
}
