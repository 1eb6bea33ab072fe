/*
 * Turns a notifications response into a Notification that holds the notification types. It also
 * fills two static collections shared by every caller: the types' display names in order, and the
 * sub-notifications grouped by display name. Types are read first from "notificationTypesList";
 * then each type's notification_category_type selects its array in "subNotificationTypesList".
 */
package app.telematics.json;

import com.garrilia.telematics.model.Notification;
import com.garrilia.telematics.model.NotificationTypesList;
import com.garrilia.telematics.model.Notificationdetails;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationJsonParser {
    /**
     * Cleared and refilled on each parse whose success flag is "1", so index i matches type i of
     * the latest such parse.
     */
    public static ArrayList<String> notificationTypeNames = new ArrayList<>();
   /**
    * Keys are display names taken from notificationTypeNames by index. That list is cleared at
    * the start of each successful parse, so the keys match notificationTypesLists.
    */
   public static HashMap<String, ArrayList<Notificationdetails>> subNotificationsByType = new HashMap<>();

    /**
     * Returns an empty Notification, and leaves both static collections untouched, unless
     * "success" reads as "1".
     */
    public static Notification parseNotifications(JSONObject response) {
        JSONArray notificationDeeplist;
        JSONObject notificationDetailsObj;
        Notification notifications = new Notification();
        ArrayList<NotificationTypesList> notificationTypesLists = new ArrayList<>();
        try {
            if (response.optString("success").equals("1")) {
                notificationDeeplist = response.getJSONArray("notificationTypesList");
                notificationTypeNames.clear();
                for (int i = 0; i < notificationDeeplist.length(); i++) {
                    JSONObject notiifictionobj = notificationDeeplist.getJSONObject(i);
                    NotificationTypesList notificationTypes = new NotificationTypesList();
                    notificationTypes.setId(notiifictionobj.optInt("id"));
                    notificationTypes.setNotification_category_type(notiifictionobj.optString("notification_category_type"));
                    notificationTypes.setColor_code(notiifictionobj.optString("color_code"));
                    notificationTypes.setDescription(notiifictionobj.optString("description"));
                    notificationTypes.setDisplay_name(notiifictionobj.optString("display_name"));
                    notificationTypeNames.add(notiifictionobj.optString("display_name"));
                    notificationTypesLists.add(notificationTypes);
                }
                notifications.setNotificationTypesList(notificationTypesLists);


                // Both top-level keys are required. getJSONArray and getJSONObject throw
                // JSONException when a key is absent, and the catch then stops the parse. The
                // types already set are kept, but later categories are left out of
                // subNotificationsByType.
                notificationDetailsObj = response.getJSONObject("subNotificationTypesList");

                for (int i = 0; i < notificationTypesLists.size(); i++) {
                    JSONArray subNotificationDetails;
                    ArrayList<Notificationdetails> nestedNotificationDetails = new ArrayList<>();
                    // Each type's notification_category_type must name an array inside
                    // subNotificationTypesList.
                    subNotificationDetails = notificationDetailsObj.getJSONArray(notificationTypesLists.get(i).getNotification_category_type());


                    for (int j = 0; j < subNotificationDetails.length(); j++) {
                        Notificationdetails details = new Notificationdetails();
                        JSONObject nsbdetails = subNotificationDetails.getJSONObject(j);

                        details.setId(nsbdetails.optInt("id"));
                        details.setDescription(nsbdetails.optString("description"));
                        details.setDisplay_name(nsbdetails.optString("display_name"));
                        details.setNotification_message(nsbdetails.optString("notification_message"));
                        details.setNotification_category_id(nsbdetails.optInt("notification_category_id"));
                        details.setNotification_sub_category_id(nsbdetails.optInt("notification_sub_category_id"));
                        details.setNotification_sub_category_type(nsbdetails.optString("notification_sub_category_type"));
                        details.setUser_id(nsbdetails.optInt("user_id"));
                        details.setTime(nsbdetails.optString("created_date"));
                        // Each sub-notification takes its colour from its parent type, not from
                        // its own JSON.
                        details.setColorcode(notificationTypesLists.get(i).getColor_code());
                        nestedNotificationDetails.add(details);


                    }
                    // put replaces an earlier list when two types share a display name. Entries
                    // from previous parses are not removed here; they are only overwritten by
                    // name.
                    subNotificationsByType.put(notificationTypeNames.get(i), nestedNotificationDetails);
                }
                notifications.setNotificationTypesList(notificationTypesLists);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notifications;
    }
}
