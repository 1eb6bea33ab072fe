/*
 * Tests the feedback form reached through Settings. A missing description is stopped by the
 * screen's own message. A picture returned from the picker is attached, uploaded and linked to the
 * stored feedback record, and a picture over the size limit raises a message but leaves the form
 * as typed. dialogText returns an empty string when there is no dialog or no infotext1 view, so it
 * can be polled before any dialog appears.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xemplar.drive.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** J29: Settings → feedback with an attached picture, sent as multipart and then posted. */
public class FeedbackJobTest extends AppRun {

    static String dialogText() {
        Dialog shown = ShadowDialog.getLatestDialog();
        // Falls back to "" in both missing cases, so callers can compare or poll without null
        // checks.
        return shown == null || shown.findViewById(R.id.infotext1) == null ? "" : ((TextView) shown.findViewById(R.id.infotext1)).getText().toString();
    }

    /** maria from the start to the Dashboard, then Settings → feedback. */
    FeedBackActivity feedbackScreen() {
        Dashboard d = dashboard();
        tapRow((ListView) d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_settings));
        Settings s = next(d, Settings.class);
        tapRow((ListView) s.findViewById(R.id.lvSettingsList), s.getString(R.string.settings_feedback_label));
        return next(s, FeedBackActivity.class);
    }

    @Test
    public void feedbackWithAPictureIsUploadedAndStored() throws Exception {
        FeedBackActivity fb = feedbackScreen();
        // The reporter email starts filled with the logged-in user.
        assertEquals(USER, text(fb, R.id.etReporterEmail));

        // no description: the screen's own message, nothing sent
        type(fb, R.id.etFeedbackSubject, "Trip missing");
        click(fb, R.id.rlSubmit);
        assertEquals(fb.getString(R.string.pls_enter_description), dialogText());
        // The message dialog is dismissed so later dialogText calls do not read it again.
        ShadowDialog.getLatestDialog().dismiss();

        // a picture picked in the system's photo picker
        File picture = new File(fb.getExternalCacheDir(), "screenshot.png");
        // These 16 bytes are written as-is; the upload's recorded size must equal their length.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4, 5, 6, 7, 8};
        Files.write(picture.toPath(), png);
        click(fb, R.id.llNoImageAttached);
        // The picker intent comes from the for-result queue, so receiveResult matches the screen's
        // request.
        Intent picker = shadowOf(fb).getNextStartedActivityForResult().intent;
        shadowOf(fb).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitUntil("picture attached", () -> fb.findViewById(R.id.llAttachmentAvailable).getVisibility() == View.VISIBLE);
        assertEquals("screenshot.png", text(fb, R.id.tvAttachmentName));

        type(fb, R.id.etFeedbackDescription, "Yesterday's evening trip is not in my list");
        click(fb, R.id.rlSubmit);
        // The upload, the feedback record and the thank-you dialog are awaited in that order.
        waitUntil("picture uploaded", () -> server.stored("uploads").toString().contains("\"kind\":\"feedback\""));
        waitUntil("feedback stored", () -> server.stored("feedback").getAsJsonArray().size() > 0);
        waitUntil("feedback sent", () -> dialogText().equals("Thank you for your feedback"));

        JsonArray uploads = server.stored("uploads").getAsJsonArray();
        // The last entries are taken, since the stores may already hold earlier records.
        JsonObject image = uploads.get(uploads.size() - 1).getAsJsonObject();
        assertEquals("feedback", image.get("kind").getAsString());
        assertEquals(png.length, image.get("size").getAsInt());
        JsonArray all = server.stored("feedback").getAsJsonArray();
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("Trip missing", sent.get("subject").getAsString());
        assertEquals("Yesterday's evening trip is not in my list", sent.get("description").getAsString());
        assertEquals(USER, sent.get("email").getAsString());
        // The feedback's imageLink must equal the uploaded file's URL, which ties the two records
        // together.
        assertEquals(image.get("url").getAsString(), sent.get("imageLink").getAsString());
        // The flag records a submission made while logged in.
        assertEquals(1, sent.get("feedbacksubmit_afterlogin").getAsInt());
    }

    /**
     * A picture over the login's picture limit (10 MB; its video limit is 50 MB): the screen says so, and closing the
     * message keeps the screen and what was typed.
     */
    @Test
    public void aTooLargePictureKeepsTheForm() throws Exception {
        FeedBackActivity fb = feedbackScreen();
        type(fb, R.id.etFeedbackSubject, "Trip missing");
        File picture = new File(fb.getExternalCacheDir(), "large.png");
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(picture, "rw")) {
            // setLength makes the file 10,000,001 bytes, one over a decimal 10 MB, without writing
            // any contents.
            f.setLength(10 * 1000L * 1000L + 1);
        }
        click(fb, R.id.llNoImageAttached);
        Intent picker = shadowOf(fb).getNextStartedActivityForResult().intent;
        shadowOf(fb).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Matched by prefix because the limit message continues after the string's text.
        waitUntil("the size message", () -> dialogText().startsWith(fb.getString(R.string.attachment_size_limit)));
        // The yes_text control closes the message; the screen stays open and keeps the typed
        // subject.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_text).performClick();
        assertTrue(!fb.isFinishing());
        assertEquals("Trip missing", text(fb, R.id.etFeedbackSubject));
    }
}
