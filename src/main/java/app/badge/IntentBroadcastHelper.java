/*
 * Sends badge-count intents as explicit broadcasts to every package whose receivers resolve them.
 * sendBadgeIntent first tries a copy that carries a fixed badge action and falls back to the
 * caller's intent. broadcastToReceivers throws ShortcutBadgeException when nothing resolves, and
 * that exception drives the fallback.
 */
package app.badge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.badge.error.ShortcutBadgeException;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentBroadcastHelper {
    public static List<ResolveInfo> queryBroadcastReceivers(Context context, Intent intent) {
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        // A null lookup result becomes an empty list, so callers can test size() directly.
        return resolveInfos == null ? Collections.<ResolveInfo>emptyList() : resolveInfos;
    }

    public static void sendBadgeIntent(Context context, Intent intent) throws ShortcutBadgeException {
        // The intent is copied so the caller's intent keeps its own action for the fallback.
        Intent normal = new Intent(intent);
        normal.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
        boolean success = false;

        try {
            broadcastToReceivers(context, normal);
            success = true;
        } catch (ShortcutBadgeException e) {
        }

        if (!success) {
            // If the original intent also resolves nothing, its exception reaches the caller.
            broadcastToReceivers(context, intent);
        }

    }

    public static void broadcastToReceivers(Context context, Intent intent) throws ShortcutBadgeException {
        List<ResolveInfo> resolveInfos = queryBroadcastReceivers(context, intent);
        if (resolveInfos.size() == 0) {
            throw new ShortcutBadgeException("unable to resolve intent: " + intent.toString());
        } else {
            Iterator iterator = resolveInfos.iterator();

            while (iterator.hasNext()) {
                ResolveInfo info = (ResolveInfo) iterator.next();
                // A fresh copy per receiver keeps each setPackage separate; two receivers in one
                // package get two broadcasts.
                Intent broadcastIntent = new Intent(intent);
                if (info != null) {
                    broadcastIntent.setPackage(info.activityInfo.packageName);
                    context.sendBroadcast(broadcastIntent);
                }
            }
        }
    }
}
