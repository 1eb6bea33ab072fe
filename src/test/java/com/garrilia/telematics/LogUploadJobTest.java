/*
 * Checks that a "sync pending trips and logs" push makes the app upload its debug log to the
 * server and then remove the uploaded lines from the log kept on the phone.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertFalse;

import com.garrilia.telematics.services.GcmIntentService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

import prefs.PreferenceStore;

/**
 * J33: the app's debug log (AppUtility.writeLog) is uploaded by AsyncTaskLogs. The server's
 * "sync pending trips and logs" push (n_type 43) starts the sync, as on a device.
 */
public class LogUploadJobTest extends AppRun {

    @Test
    public void theWrittenLogIsUploadedAndStoredByTheServer() {
        Dashboard d = dashboard();
        // System.nanoTime makes the marker unique, so a log line from an earlier push cannot
        // satisfy the checks below.
        String marker = "sync-request-" + System.nanoTime();
        Robolectric.setupService(GcmIntentService.class).onMessageReceived(new RemoteMessage.Builder("drive@fcm.googleapis.com")
                .addData("n_type", "43").addData("count", "0").addData("message", marker).build());
        waitUntil("log stored by the server", () -> {
            // The received push is logged with its JSON, so a stored line holding both texts shows
            // this push's own log entry reached the server.
            for (JsonElement l : server.stored("logs").getAsJsonArray())
                if (l.toString().contains("notification received json") && l.toString().contains(marker)) return true;
            return false;
        });
        // The upload finishes before the sent lines are dropped, so this waits separately rather
        // than checking at once.
        waitUntil("sent lines dropped from the local log", () -> !new PreferenceStore(d).getString("debugSharedPref", "").contains(marker));
        assertFalse(new PreferenceStore(d).getString("debugSharedPref", "").contains(marker));
    }
}
