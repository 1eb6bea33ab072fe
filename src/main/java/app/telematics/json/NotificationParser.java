/*
 * Builds a NotificationInfo from a poll notification JSONObject. It reads the type, count and
 * message for every notification, plus extra fields that depend on the type. A missing required
 * key or a bad number makes the method return null instead of a partial object.
 */
package app.telematics.json;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.NotificationInfo;

import org.json.JSONObject;

/**
 * Parser for notification payloads (POLL requests).
 */
public class NotificationParser {

    /**
     * n_type, count and message are always required. gameId is also required for types 7, 8, 12,
     * 13 and 14; subUserId, lat and lon for type 4; and subUserId for type 15.
     */
    public static NotificationInfo parseNotification(JSONObject response) {
        NotificationInfo notificationInfo=new NotificationInfo();
        // The payload is logged before the try block, so a null response throws to the caller
        // instead of producing a null result.
        AppUtility.logChunked("JSON",response.toString());
        try {

            // Parsing the type and formatting it back normalizes it, so "07" becomes "7" and the
            // string comparisons below match. A non-numeric type throws, and the method returns
            // null.
            notificationInfo.setN_type(""+Integer.parseInt(response.getString("n_type")));
            AppUtility.logChunked("Notification","notification_type: "+notificationInfo.getN_type());
            String count = response.getString("count");

            // An empty count leaves the count unset rather than making parseInt fail.
            if (null!=count && !count.isEmpty()){
                notificationInfo.setCount(""+Integer.parseInt(count));
            }
            AppUtility.logChunked("Notification","notification_count: "+notificationInfo.getCount());
            notificationInfo.setMessage(response.getString("message"));
            AppUtility.logChunked("Notification","notification_message: "+notificationInfo.getMessage());

            if(notificationInfo.getN_type().equals("7") || notificationInfo.getN_type().equals("8") ||
                    notificationInfo.getN_type().equals("12")|| notificationInfo.getN_type().equals("13")
                    || notificationInfo.getN_type().equals("14")){
                notificationInfo.setGame_id(Integer.parseInt(response.getString("gameId")));
            }

            if(notificationInfo.getN_type().equals("4")){
                notificationInfo.setSubUserId(response.getString("subUserId"));
                AppUtility.logChunked("Notification","subUserId"+notificationInfo.getSubUserId());
                notificationInfo.setLat(response.getString("lat"));
                AppUtility.logChunked("Notification","lat"+notificationInfo.getLat());
                notificationInfo.setLon(response.getString("lon"));
                AppUtility.logChunked("Notification","lon"+notificationInfo.getLon());
            }

            if(notificationInfo.getN_type().equals("15")){
                notificationInfo.setSubUserId(response.getString("subUserId"));
            }

        } catch (Exception e) {
            notificationInfo.setException(e.getMessage());
            return null;
        }

        return notificationInfo;
    }
}
