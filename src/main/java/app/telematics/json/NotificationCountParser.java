package app.telematics.json;

import android.content.Context;

import app.api.AppConstants;
import com.garrilia.telematics.Utility.AppUtility;
import prefs.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the unread-notification total, stores it and updates the app badge.
 */
public class NotificationCountParser {

    public void parseNotificationCount(String response, Context context) {

        try {

            JSONObject notificationJson = new JSONObject(response);

            JSONObject totalNotificationCountJson = null;
            int totalNotificationCount = 0;

            JSONArray json = notificationJson.optJSONArray("notificationsCount");
            for (int i = 0; json != null && i < json.length(); i++) {

                JSONObject jsonObj = json.optJSONObject(i);

                int alertId = jsonObj.optInt("notification_count");
                int alertSubId = jsonObj.optInt("push_notification_type_id");
            }

            totalNotificationCountJson = notificationJson.optJSONObject("totalCount");
            // An absent "totalCount", or an absent count inside it, reads as 0, which clears the badge.
            if (totalNotificationCountJson != null)
                totalNotificationCount = totalNotificationCountJson.optInt("notification_count", 0);

            PreferenceStore storeNotificationCount = new PreferenceStore(context);
            // The count is stored as text, so readers must parse it back to an int.
            storeNotificationCount.putString(AppConstants.NOTIFICATION_COUNT, totalNotificationCount + "");

            AppUtility.updateNotificationBadge(context, totalNotificationCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
