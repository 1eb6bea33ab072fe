/*
 * Parses two response strings into model lists: notifications from the notificationsList array and
 * discount offers from the message array. Both methods build a JSONObject, walk the array and copy
 * fields with opt getters, so missing keys give "" or 0 instead of failing.
 */
package app.telematics.json;

import com.garrilia.telematics.model.DiscountInfo;
import com.garrilia.telematics.model.GenralNotificationInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsOffersParser {

    /**
     * The null check sits in the loop condition, so an absent notificationsList gives an empty
     * list; a malformed response or non-object element is caught and the items read so far are
     * returned.
     */
    public ArrayList<GenralNotificationInfo> parseNotifications(String response) {
        ArrayList<GenralNotificationInfo> tempList = new ArrayList<GenralNotificationInfo>();

        try {
            JSONObject json = new JSONObject(response);
            JSONArray notificationsArray = json.optJSONArray("notificationsList");
            for (int i = 0; notificationsArray != null && i < notificationsArray.length(); i++) {
                JSONObject innerJson = notificationsArray.getJSONObject(i);
                GenralNotificationInfo notificationInfo = new GenralNotificationInfo();

                notificationInfo.setTitle(innerJson.optString("title"));
                notificationInfo.setDescription(innerJson.optString("description"));
                // The model's type comes from the notification_type key.
                notificationInfo.setType(innerJson.optString("notification_type"));
                tempList.add(notificationInfo);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return tempList;
    }

    /**
     * Same contract as parseNotifications: empty when message is missing or not an array, partial
     * when an element fails.
     */
    public ArrayList<DiscountInfo> parseDiscounts(String response) {
        ArrayList<DiscountInfo> tempList = new ArrayList<DiscountInfo>();

        try {
            JSONObject json = new JSONObject(response);
            JSONArray notificationsArray = json.optJSONArray("message");
            for (int i = 0; notificationsArray != null && i < notificationsArray.length(); i++) {
                JSONObject innerJson = notificationsArray.getJSONObject(i);
                DiscountInfo discountInfo = new DiscountInfo();

                discountInfo.setUser_id(innerJson.optInt("user_id"));
                discountInfo.setOffer_id(innerJson.optInt("offer_id"));
                // The offer type is filled from the heading key and the details from description,
                // so those server keys decide what the model holds as type and details.
                discountInfo.setOffer_type(innerJson.optString("heading"));
                discountInfo.setDetails(innerJson.optString("description"));
                discountInfo.setEnd_date(innerJson.optString("end_date"));
                discountInfo.setPromo_code(innerJson.optString("promo_code"));
                discountInfo.setValidity_status(innerJson.optInt("validity_status"));
                tempList.add(discountInfo);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return tempList;
    }

}
