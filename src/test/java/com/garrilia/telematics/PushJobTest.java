/*
 * Builds push messages and hands them straight to the messaging service, then checks the side
 * effects: a posted notification whose tap opens the Dashboard, a geofence reload for a child
 * user, and a new login that replaces the user held in AppState. The push helper sets the data
 * keys every message carries. Each test counts the notifications before sending, so ones already
 * posted do not count toward the expected one.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.garrilia.telematics.model.UserInfo;
import com.garrilia.telematics.model.UsersGeofenceInfo;
import com.garrilia.telematics.services.GcmIntentService;
import com.google.firebase.messaging.RemoteMessage;
import com.xemplar.drive.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import app.api.AppState;

/** J32: push messages delivered to the messaging service as the messaging host would. */
public class PushJobTest extends AppRun {

    /**
     * Adds the type, a count of 1 and the text, then the extra data as key, value pairs; extra
     * must have an even length, or reading extra[i + 1] throws. For example, push("15", text,
     * "subUserId", "2") adds the single key subUserId with the value 2.
     */
    static RemoteMessage push(String type, String message, String... extra) {
        RemoteMessage.Builder b = new RemoteMessage.Builder("drive@fcm.googleapis.com")
                .addData("n_type", type).addData("count", "1").addData("message", message);
        for (int i = 0; i < extra.length; i += 2) b.addData(extra[i], extra[i + 1]);
        return b.build();
    }

    @Test
    public void pushMessagesPostNotificationsAndRefreshFromTheServer() {
        dashboard();
        NotificationManager nm = ApplicationProvider.getApplicationContext().getSystemService(NotificationManager.class);
        int before = shadowOf(nm).getAllNotifications().size();

        // setupService creates the service and runs its onCreate, so messages reach a started
        // instance.
        GcmIntentService fcm = Robolectric.setupService(GcmIntentService.class);
        fcm.onMessageReceived(push("9", "Drive safe this weekend"));
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(before + 1, posted.size());
        // The newest notification is the last one in the shadow's list, hence the index size - 1.
        Notification n = posted.get(posted.size() - 1);
        assertEquals("Drive safe this weekend", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent reads the Intent the PendingIntent wraps, so the tap target and its
        // notificationtype extra are checked without firing it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Dashboard.class.getName(), tap.getComponent().getClassName());
        assertEquals("9", tap.getStringExtra("notificationtype"));

        // a child's boundary changed: that child's fences are read again from the server
        fcm.onMessageReceived(push("15", "Nikos's geofence was updated", "subUserId", "2"));
        // Passes only once a fence for user 2 starts with the expected coordinates, so a list
        // still holding the old fences keeps the wait going.
        waitUntil("child geofence from the server", () -> {
            for (UsersGeofenceInfo g : AppState.geofenceList)
                if (g.getUserId() == 2 && g.getGeofence().startsWith("37.9800:23.7300")) return true;
            return false;
        });

        // subscription activated: the app logs in again with the stored credentials and re-assigns its vehicle
        UserInfo old = AppState.userInfo;
        fcm.onMessageReceived(push("20", "Family plan activated"));
        // The comparison is by identity: the wait ends only when a new UserInfo object is stored,
        // not when the old one changes.
        waitUntil("re-login", () -> AppState.userInfo != old);
        assertNotSame(old, AppState.userInfo);
        assertTrue(GcmIntentService.activatedflag);
        assertEquals(1, AppState.userInfo.getId());
    }

    @Test
    public void subscriptionEndedWhileNoUserIsLoadedStillLogsInAgainAndNotifies() {
        dashboard();
        NotificationManager nm = ApplicationProvider.getApplicationContext().getSystemService(NotificationManager.class);
        int before = shadowOf(nm).getAllNotifications().size();
        // With the user cleared, the later non-null wait can only pass through a login started by
        // the push.
        AppState.userInfo = null; // the app's process was killed; the push starts it without the user loaded

        // The count is checked right after the call with no wait, so the notification must be
        // posted before onMessageReceived returns.
        Robolectric.setupService(GcmIntentService.class).onMessageReceived(push("21", "Family plan ended"));
        assertEquals(before + 1, shadowOf(nm).getAllNotifications().size());
        assertTrue(GcmIntentService.deactivatedflag);
        waitUntil("re-login", () -> AppState.userInfo != null);
        assertEquals(1, AppState.userInfo.getId());
    }
}
