/*
 * Maps each element of a user JSONArray to a UserInfo using opt getters, so a missing field
 * becomes 0 or "" rather than an error. Nothing is caught, so a null array or an element that is
 * not an object throws to the caller.
 */
package app.telematics.json;

import com.garrilia.telematics.model.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Simple parser that converts a JSONArray of users into {@link UserInfo} objects.
 */
public class UserListParser {

    public ArrayList<UserInfo> parseUsers(JSONArray jsonArray){

        ArrayList<UserInfo> userInfoList=new ArrayList<>();

        for(int i=0;i<jsonArray.length();i++) {

            JSONObject jsonObject1=jsonArray.optJSONObject(i);
            int id=jsonObject1.optInt("id");
            String fname=jsonObject1.optString("name");
            String lname=jsonObject1.optString("last_name");
            // The JSON keys do not match the setters one to one: "uuid" fills the email, "state"
            // fills the home state, and "country" fills the country.
            String email=jsonObject1.optString("uuid");
            String hCity=jsonObject1.optString("state");
            String hState=jsonObject1.optString("country");
            String stateCode= jsonObject1.optString("state_code");
            UserInfo userInfo=new UserInfo();
            userInfo.setId(id);
            userInfo.setName(fname);
            userInfo.setLastname(lname);
            userInfo.setEmail(email);
            userInfo.setHomestate(hCity);
            userInfo.setCountry(hState);
            userInfo.setState_code(stateCode);
            userInfoList.add(userInfo);
        }

        return userInfoList;
    }
}
