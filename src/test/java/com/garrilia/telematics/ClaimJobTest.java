/*
 * Files a claim from the profile screen for the default user, with the given plate as the current
 * vehicle. The test fills in the time, location, description, driver and one photo, then submits.
 * It then checks the record the stub server stored, the claims list under My policy, and the dial
 * intent offered by the accident tile. Every screen is reached through the Dashboard, and each new
 * activity is created from the intent the previous one sent.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.xemplar.drive.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** J20 claim (FNOL): from the Dashboard's profile, as maria; the claim is stored and listed; the FNOL tile's call. */
public class ClaimJobTest extends AppRun {

    @Test
    public void claimFiledFromTheProfileIsStoredAndListed() throws Exception {
        // The claim is filed against this plate's vehicle, which is made current first.
        Dashboard d = dashboardWithVehicle("IKH-4821");
        tapRow((ListView) d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_profile));
        ProfileScreen profile = next(d, ProfileScreen.class);
        click(profile, R.id.ivFileClaim);
        ClaimFile claim = next(profile, ClaimFile.class);

        // it happened just now: the time is filled in
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without this idle, the time field would still be empty when read.
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
        assertTrue(text(claim, R.id.etClaimDateTime), !text(claim, R.id.etClaimDateTime).isEmpty());
        // The field is parsed with the same pattern it shows. A different format throws
        // ParseException here. The parsed time is reused to check the list row later.
        java.util.Date filedAt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(claim, R.id.etClaimDateTime));
        type(claim, R.id.etClaimLocation, "Kifisias Avenue 120, Marousi");
        type(claim, R.id.etClaimDescription, "Hit from behind at a red light");
        // the driver, among the policy's users
        Spinner driver = claim.findViewById(R.id.spClaimDriver);
        // The spinner fills asynchronously with three entries. Position 1 is chosen, and the
        // server later records driverId 2 for it, so list position and driver id differ.
        waitUntil("the policy's drivers", () -> driver.getAdapter().getCount() == 3);
        assertEquals("Nikos Papadopoulos", driver.getAdapter().getItem(1));
        driver.setSelection(1);
        // a photo, picked and uploaded
        click(claim, R.id.btnClaimAddPhoto);
        // No picker actually runs. The captured request intent is answered below with
        // receiveResult and a file Uri, as a picker would return it.
        Intent pick = shadowOf(claim).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(claim.getCacheDir(), "rear.jpg");
        // These few bytes are only the picked file's content.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        shadowOf(claim).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The attachment count text changes only after the upload finishes, so the test waits on
        // it before submitting.
        waitUntil("the photo uploaded", () -> text(claim, R.id.tvClaimAttachments).contains("1 photos"));
        click(claim, R.id.btnClaimSubmit);
        waitUntil("the claim filed", claim::isFinishing);

        // The new claim is the store's claim_id 1. user_id 1 is the default user's id, the same
        // one the Dashboard test uses for score trips.
        JsonObject stored = server.record("claims", "claim_id", 1);
        assertEquals(1, stored.get("user_id").getAsInt());
        assertEquals("Hit from behind at a red light", stored.get("details").getAsString());
        JsonObject sent = stored.getAsJsonObject("request");
        assertEquals(2, sent.get("driverId").getAsInt());
        assertEquals("Kifisias Avenue 120, Marousi", sent.get("location").getAsString());
        assertEquals(1, sent.getAsJsonArray("images").size());
        // The image entry is the uploaded file's path on the server, which shows the upload
        // happened before submission.
        assertTrue(sent.getAsJsonArray("images").get(0).getAsString().contains("/uploads/claim/"));
        String reference = stored.get("reference_number").getAsString();

        // the claims list holds it beside the earlier one
        tapRow((ListView) d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_policy));
        MyPolicy policy = next(d, MyPolicy.class);
        click(policy, R.id.llClaims_list);
        FnolHistoryActivity fnol = next(policy, FnolHistoryActivity.class);
        ListView list = fnol.findViewById(R.id.lvFnolListView);
        waitUntil("claims listed", () -> list.getAdapter() != null);
        // Two rows are expected: the seeded earlier claim plus the one just filed.
        assertEquals(2, list.getAdapter().getCount());
        String shown = shownText(list);
        // Fnol req time must not appear, so rows show real values rather than placeholder labels.
        assertTrue(shown, shown.contains("FNOL-26-00318") && shown.contains(reference) && !shown.contains("Fnol req time"));
        // each row shows its incident's day and time: the earlier claim's (75 days ago at 14:05) and this one's
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MMM dd, yyyy"), time = new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.US);
        // LocalDate.now().minusDays(75) becomes a Date at local midnight through
        // java.sql.Date.valueOf, and only its formatted day is compared.
        assertTrue(shown, shown.contains(day.format(java.sql.Date.valueOf(java.time.LocalDate.now().minusDays(75)))) && shown.contains("02:05 PM"));
        assertTrue(shown, shown.contains(day.format(filedAt)) && shown.contains(time.format(filedAt)));

        // the report-an-accident tile offers the call
        tapRow(d.findViewById(R.id.rvDashboardTiles), d.getString(R.string.report_naccident));
        FNOLActivity call = next(d, FNOLActivity.class);
        click(call, R.id.callUsbutton);
        // ACTION_DIAL only opens the dialer with the number filled in. The intent is read straight
        // from the queue because the click's handler runs synchronously.
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1800-555-0100", dial.getDataString());
    }
}
