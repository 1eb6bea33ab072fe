/*
 * Sends the count, the package name and the launcher activity class in a single badge broadcast,
 * and only logs the error if the helper cannot deliver it.
 */
package badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.garrilia.telematics.Utility.AppUtility;

import app.badge.IntentBroadcastHelper;
import app.badge.error.ShortcutBadgeException;

/**
 * Shows the count on the app's launcher icon through the launcher's badge broadcast; 0 clears it.
 */
public class IconBadgeUpdater {

    public static void applyCount(Context context, int count) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity; the
        // class name extra then becomes "".
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launchIntent == null ? null : launchIntent.getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher == null ? "" : launcher.getClassName());
        try {
            IntentBroadcastHelper.sendBadgeIntent(context, intent);
        } catch (ShortcutBadgeException e) {
            AppUtility.logChunked("IconBadgeUpdater", "no launcher shows badges: " + e.getMessage());
        }
    }
}
