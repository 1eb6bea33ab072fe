/*
 * Drives the account-deletion flow from the Dashboard through Settings into DeleteMyAccount, using
 * a one-time code. The test first submits a code that cannot match the server's and checks that
 * the account stays. It then submits the real code, answers the Yes/Cancel question, and checks
 * the deleted layout, the stored status of 3 and a refused login. Each Confirm_Delete_Account
 * result is handed back to DeleteMyAccount with receiveResult, using the intent peeked before that
 * screen opened. dialogMessage reads the latest alert and closes it so the next step starts with
 * no dialog open.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xemplar.drive.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J28: Settings → DeleteMyAccount with a one-time code, confirmed; the account is gone. */
public class DeleteAccountJobTest extends AppRun {

    /**
     * The message is read before rlok is clicked, so the text is captured before the click acts on
     * the dialog.
     */
    static String dialogMessage() {
        Dialog shown = ShadowDialog.getLatestDialog();
        String msg = ((TextView) shown.findViewById(R.id.tvCustomAlertMessage)).getText().toString();
        shown.findViewById(R.id.rlok).performClick();
        return msg;
    }

    @Test
    public void oneTimeCodeConfirmsTheDeletionAndTheUserCannotLogInAgain() {
        Dashboard d = dashboard();
        tapRow((ListView) d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_settings));
        Settings s = next(d, Settings.class);
        tapRow((ListView) s.findViewById(R.id.lvSettingsList), s.getString(R.string.delete_my_account));
        DeleteMyAccount del = next(s, DeleteMyAccount.class);

        click(del, R.id.rlconfirm);
        // The verify control being enabled marks the end of the send step; only then is the alert
        // read and the code fetched.
        waitUntil("code sent", () -> del.findViewById(R.id.rl_verifyotp).isEnabled());
        assertTrue(dialogMessage().startsWith("A one-time password was sent to"));
        // The same code is used twice: to build a value that differs from it, and later to
        // confirm.
        String code = server.otp(1);

        // a wrong code is checked by the server, which keeps the account
        type(del, R.id.etsecurity, code.equals("000000") ? "111111" : "000000");
        click(del, R.id.rl_verifyotp);
        // The intent is peeked, not consumed, before next moves on, because receiveResult needs
        // this exact request intent to route the result back.
        Intent askedWrong = shadowOf(del).peekNextStartedActivity();
        Confirm_Delete_Account confirmWrong = next(del, Confirm_Delete_Account.class);
        // The question is answered Yes even with the wrong code, so any refusal must come from the
        // server's check rather than from a cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlok).performClick();
        shadowOf(del).receiveResult(askedWrong, shadowOf(confirmWrong).getResultCode(), shadowOf(confirmWrong).getResultIntent());
        // The refusal arrives as a CustomAlertActivity started after the result is delivered.
        next(del, CustomAlertActivity.class);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("The one-time password is not valid", ((TextView) refused.findViewById(R.id.tvCustomAlertMessage)).getText().toString());
        refused.findViewById(R.id.rlCustomAlertSingleOkButton).performClick();
        // After the refusal the deleted layout stays hidden and the stored status is anything but
        // 3.
        assertEquals(View.GONE, del.findViewById(R.id.deletedlayout).getVisibility());
        assertTrue(server.record("users", "id", 1).get("status").getAsInt() != 3);

        type(del, R.id.etsecurity, code);
        click(del, R.id.rl_verifyotp);
        Intent asked = shadowOf(del).peekNextStartedActivity();
        Confirm_Delete_Account confirm = next(del, Confirm_Delete_Account.class);
        Dialog question = ShadowDialog.getLatestDialog();
        // The question's text and both button labels are checked against the confirm screen's own
        // strings.
        assertTrue(shownText(question.getWindow().getDecorView()).contains(confirm.getString(R.string.delete_account_confirm_msg)));
        assertEquals(confirm.getString(R.string.general_yes_text), shownText(question.findViewById(R.id.rlok)).trim());
        assertEquals(confirm.getString(R.string.general_cancel_text), shownText(question.findViewById(R.id.rlcancel)).trim());
        ShadowDialog.getLatestDialog().findViewById(R.id.rlok).performClick();
        // Yes finishes the confirm screen, so its result code and intent are final when read on
        // the next line.
        assertTrue(confirm.isFinishing());
        shadowOf(del).receiveResult(asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());

        // The deleted layout shows only after the server round trip, so the test waits for it
        // instead of asserting at once.
        waitUntil("account deleted", () -> del.findViewById(R.id.deletedlayout).getVisibility() == View.VISIBLE);
        // The layout's visible text is the message and the OK label, separated by one newline.
        assertEquals(del.getString(R.string.delete_account_deleted_msg) + "\n" + del.getString(R.string.general_ok_text), shownText(del.findViewById(R.id.deletedlayout)).trim());
        assertEquals(3, server.record("users", "id", 1).get("status").getAsInt());
        click(del, R.id.rlokay);
        LoginScreen login = next(del, LoginScreen.class);

        type(login, R.id.etLoginUsername, USER);
        type(login, R.id.etLoginPassword, PASSWORD);
        click(login, R.id.btnLogin);
        // The latest dialog may be missing or may lack infotext1, so both are null-checked before
        // its text is searched for "deleted".
        waitUntil("login refused", () -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            TextView info = shown == null ? null : shown.findViewById(R.id.infotext1);
            return info != null && info.getText().toString().contains("deleted");
        });
        // No activity started from the login screen means the user was kept there.
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }
}
