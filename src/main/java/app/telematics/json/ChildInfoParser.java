package app.telematics.json;

import com.garrilia.telematics.model.ChildInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser for the child accounts JSON shape ({@code message[]} of {firstname, lastname}).
 */
public class ChildInfoParser {

    /**
     * @param obj root response object expected to contain {@code message} as a JSONArray of users
     * @return never null; may be empty when parsing fails or the array is missing
     */
    public static ArrayList<ChildInfo> parseChildren(JSONObject obj) {
        ArrayList<ChildInfo> linkedChildArray = new ArrayList<>();

        try {
            // A missing message array makes the loop throw, and the catch returns the empty list.
            JSONArray messageArray = obj.optJSONArray("message");
            for (int i = 0; i < messageArray.length(); ++i) {
                // A non-object element throws ClassCastException and ends the loop; children
                // parsed before it are kept.
                JSONObject jsonObject = (JSONObject) messageArray.get(i);
                if (jsonObject != null) {
                    ChildInfo childInfo = new ChildInfo();
                    // Missing names become "", so a row with neither name yields a single space.
                    childInfo.setName(jsonObject.optString("firstname") + " " + jsonObject.optString("lastname"));
                    linkedChildArray.add(childInfo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return linkedChildArray;
    }

}
