/*
 * Syncs geofences between the server response and the shared AppState cache.
 * handleGeofenceResponse first reads the sub-user list into AppState.userInfo, then walks the
 * server's boundary entries. On an empty AppState.geofenceList it seeds the cache. Otherwise it
 * matches each entry to a cached one by user id through findGeofenceIndex and, by that entry's
 * status, takes the server's boundary, pushes the local one with pushGeofence, or requests removal
 * with deleteGeofence. For the signed-in user's entry, the boundary is also saved in
 * PreferenceStore under "geofenceme" and split into AppState.latitudes and longitudes by
 * loadBoundaryPoints.
 */
package app.telematics.json;

import android.content.Context;

import app.api.AppState;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ChildInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UsersGeofenceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.example.pathtrack.AppUtils2;
import api.GeofenceApi;
import prefs.PreferenceStore;

/**
 * Handles parsing and updates from the geofence APIs.
 */
public class GeofenceResponseHandler {

    /**
     * Success "1" processes both sub-users and geofences, "4" processes sub-users only, and any
     * other value does nothing.
     */
    public void handleGeofenceResponse(ResponseInfo responseInfo, Context context) {

        try {
            PreferenceStore store = new PreferenceStore(context);
            // The signed-in user's id comes from the stored "userid" preference. If that value is
            // empty or non-numeric, parseInt throws and the catch-all skips all handling.
            int mainUserUserId = Integer.parseInt(store.getString("userid", ""));
            JSONObject jsonObject = new JSONObject(responseInfo.getResponse());

            int userId;
            String geofenceString;
            UsersGeofenceInfo usersGeofenceInfo;

            AppUtils2.logLongText("geofence",jsonObject.toString());

            if (responseInfo.getSuccessValue().equals("1")) {

                // optJSONArray makes "subUsers" optional here, unlike in the "4" branch. Every
                // ChildInfo starts with its geofence marked as not updated.
                JSONArray subUsersDataArray = jsonObject.optJSONArray("subUsers");
                ArrayList<ChildInfo> childInfoArrayList = new ArrayList<>();

                if (subUsersDataArray != null) {
                    for (int i = 0; i < subUsersDataArray.length(); i++) {
                        JSONObject jsonObject1 = subUsersDataArray.getJSONObject(i);
                        ChildInfo childInfo = new ChildInfo();
                        childInfo.setName(jsonObject1.optString("name"));
                        childInfo.setUserId(jsonObject1.optInt("user_id"));
                        childInfo.setPolicy_id(jsonObject1.optInt("policy_id"));
                        childInfo.setLocationName(jsonObject1.optString("address"));
                        childInfo.setHomecity(jsonObject1.optString("city"));
                        childInfo.setHomestate(jsonObject1.optString("state"));
                        childInfo.setGeofenceUpdated(false);

                        childInfoArrayList.add(childInfo);

                    }
                }
                // hasChildren is derived from the freshly built list, so a response with no
                // sub-users clears the flag even if an earlier response set it.
                if(childInfoArrayList.size()==0){
                    AppState.hasChildren=false;
                }else{
                    AppState.hasChildren=true;
                }
                // The child list is replaced, not merged, on each successful response.
                AppState.userInfo.setChildInfoArrayList(childInfoArrayList);

                // If "geoFenceBoundaryData" is absent, geofenceArray is null and the loop below
                // throws. The catch-all absorbs that after the child list has already been saved.
                JSONArray geofenceArray = jsonObject.optJSONArray("geoFenceBoundaryData");

                // Empty cache means a first load. Each entry is compared with the signed-in user's
                // stored boundary id, and an entry with an equal id is skipped, whichever user it
                // belongs to.
                if (AppState.geofenceList.size() == 0) {
                    for (int i = 0; i < geofenceArray.length(); i++) {
                        JSONObject jsonObject1 = geofenceArray.getJSONObject(i);
                        userId = jsonObject1.getInt("user_id");
                        geofenceString = jsonObject1.getString("boundary_coordinates");
                        int newGeofenceid = jsonObject1.getInt("geo_fence_boundary_id");
                        int oldGeofenceId = AppState.userInfo.getGeo_fence_boundary_id();
                        if (newGeofenceid != oldGeofenceId) {
                            AppUtility.logDebug(false, context
                                    , "new geofence id = " + newGeofenceid
                                            + "existing geofence id = " + oldGeofenceId);
                            // Other users' boundaries go into the cache marked UPDATED_STATUS, so
                            // on the next response they take the server's values. The signed-in
                            // user's boundary is not cached here; it is applied to userInfo, the
                            // preference and the point lists instead.
                            if (userId != mainUserUserId) {
                                usersGeofenceInfo = new UsersGeofenceInfo();
                                usersGeofenceInfo.setUserId(userId);
                                usersGeofenceInfo.setGeofence(geofenceString);
                                usersGeofenceInfo.setGeofenceUpdated(UsersGeofenceInfo.UPDATED_STATUS);
                                usersGeofenceInfo.setGeoFenceBoundaryId(newGeofenceid);
                                AppState.geofenceList.add(usersGeofenceInfo);
                            } else {
                                if (AppState.userInfo != null) {
                                    AppState.userInfo.setGeo_fence_boundary_id(newGeofenceid);
                                    AppState.userInfo.setBoundary_coordinates(geofenceString);
                                }
                                store.putString("geofenceme", geofenceString);
                                //now load the mine is equal to the geofence
                                loadBoundaryPoints(geofenceString);
                            }
                        } else {
                            AppUtility.logDebug(true, context.getApplicationContext()
                                    , "new geofence id is same as existing one hence not " +
                                            "reinitializing the data. id = " +oldGeofenceId);

                        }
                    }
                }
                else {

                    // Non-empty cache: each server entry is reconciled against the cached entry
                    // for the same user.
                    for (int i = 0; i < geofenceArray.length(); i++) {
                        JSONObject jsonObject1 = geofenceArray.getJSONObject(i);
                        userId = jsonObject1.getInt("user_id");
                        geofenceString = jsonObject1.getString("boundary_coordinates");
                        int indexList = findGeofenceIndex(userId);

                        int geofence_boundary_id = jsonObject1.getInt("geo_fence_boundary_id");

                        // 1000 is the not-found result of findGeofenceIndex.
                        if (indexList != 1000) {
                            int type = AppState.geofenceList.get(indexList).isGeofenceUpdated();

                            // UPDATED_STATUS means the cache has nothing pending, so the server's
                            // boundary and id overwrite the cached ones. For the signed-in user
                            // they are also applied to userInfo, the preference and the point
                            // lists.
                            if (type == UsersGeofenceInfo.UPDATED_STATUS) {
                                AppState.geofenceList.get(indexList).setGeofence(geofenceString);
                                AppState.geofenceList.get(indexList).setGeoFenceBoundaryId(geofence_boundary_id);
                                if (userId == mainUserUserId) {
                                    if (AppState.userInfo != null) {
                                        AppState.userInfo.setGeo_fence_boundary_id(geofence_boundary_id);
                                        AppState.userInfo.setBoundary_coordinates(geofenceString);
                                    }
                                    store.putString("geofenceme", geofenceString);
                                    loadBoundaryPoints(geofenceString);
                                }
                            } else if (type == UsersGeofenceInfo.NOT_UPDATED_STATUS) {
                                // NOT_UPDATED_STATUS means a local edit is pending, so the cached
                                // boundary is sent to the server and the server's copy is not
                                // applied.
                                pushGeofence(AppState.geofenceList.get(indexList), context);
                            } else if (type == UsersGeofenceInfo.DELTED_STATUS) {
                                // DELTED_STATUS means a local removal is pending, so the server is
                                // asked to delete the cached boundary id for that user.
                                deleteGeofence(AppState.geofenceList.get(indexList), context);
                            }
                        } else {
                            AppUtils2.logLongText("geofence mine set"
                                    ,userId + "," + mainUserUserId + "," + jsonObject1.toString());
                            // A user with no cached entry is added as UPDATED_STATUS, so later
                            // responses overwrite it from the server.
                            usersGeofenceInfo = new UsersGeofenceInfo();
                            usersGeofenceInfo.setUserId(userId);
                            usersGeofenceInfo.setGeofence(geofenceString);
                            usersGeofenceInfo.setGeofenceUpdated(UsersGeofenceInfo.UPDATED_STATUS);
                            usersGeofenceInfo.setGeoFenceBoundaryId(geofence_boundary_id);
                            AppState.geofenceList.add(usersGeofenceInfo);
                            if (userId == mainUserUserId) {
                                //now load the mine is equal to the geofence
                                loadBoundaryPoints(geofenceString);
                                if (AppState.userInfo != null) {
                                    AppState.userInfo.setGeo_fence_boundary_id(geofence_boundary_id);
                                    AppState.userInfo.setBoundary_coordinates(geofenceString);
                                }
                                store.putString("geofenceme", geofenceString);
                                loadBoundaryPoints(geofenceString);
                            }

                        }
                    }
                }
            }else if(responseInfo.getSuccessValue().equals("4")){
                // In this branch "subUsers" is required, as are each child's name, user_id and
                // policy_id. getJSONArray, getString and getInt throw when any of these is
                // missing, and the catch-all then leaves the children and hasChildren unchanged.
                JSONArray subUsersArray = jsonObject.getJSONArray("subUsers");
                ArrayList<ChildInfo> childInfoArrayList = new ArrayList<ChildInfo>();
                for (int i = 0; i < subUsersArray.length(); i++) {
                    JSONObject jsonObject1 = subUsersArray.getJSONObject(i);
                    ChildInfo childInfo = new ChildInfo();
                    childInfo.setName(jsonObject1.getString("name"));
                    childInfo.setUserId(jsonObject1.getInt("user_id"));
                    childInfo.setPolicy_id(jsonObject1.getInt("policy_id"));
                    childInfo.setLocationName(jsonObject1.optString("address"));
                    childInfo.setHomecity(jsonObject1.optString("city"));
                    childInfo.setHomestate(jsonObject1.optString("state"));
                    childInfo.setGeofenceUpdated(false);

                    childInfoArrayList.add(childInfo);
                }
                if(childInfoArrayList.size()==0){
                    AppState.hasChildren=false;
                }else{
                    AppState.hasChildren=true;
                }
                AppState.userInfo.setChildInfoArrayList(childInfoArrayList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns the index of the user's geofence in the list, or 1000 if not found
    public int findGeofenceIndex(int userId) {

        // A linear search that returns the first entry for the user, so any later entry for the
        // same user is never reached by the reconcile loop.
        for (int i=0;i<AppState.geofenceList.size();i++){
            if(AppState.geofenceList.get(i).getUserId()==(userId)){
                return i;
            }
        }

        return 1000;
    }

    public void sendGeofenceUpdate(String data, Context context) {

        GeofenceApi geofenceApi=new GeofenceApi();
        // The JSON body is passed to GeofenceApi.save with the flag set to true, whereas
        // deleteGeofence passes false to delete.
        geofenceApi.save(data, context,true);

    }

    public void deleteGeofence(UsersGeofenceInfo usersGeofenceInfo, Context context) {
        // On a fresh object, accumulate behaves like put, giving a body such as
        // {"userId":12,"geo_fence_boundary_id":34}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("userId", usersGeofenceInfo.getUserId());
            jsonObject.accumulate("geo_fence_boundary_id", usersGeofenceInfo.getGeoFenceBoundaryId());
            GeofenceApi geofenceApi=new GeofenceApi();
            geofenceApi.delete(jsonObject.toString(),  context,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushGeofence(UsersGeofenceInfo usersGeofenceInfo, Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries the cached boundary text and the user id, for example
            // {"boundary_coordinates":"12.5:77.1,12.6:77.2","userId":12}, but no boundary id.
            jsonObject.accumulate("boundary_coordinates", usersGeofenceInfo.getGeofence());
            jsonObject.accumulate("userId", usersGeofenceInfo.getUserId());
            sendGeofenceUpdate(jsonObject.toString(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Parses "lat:lon,lat:lon,..." into the shared latitude and longitude lists
    public void loadBoundaryPoints(String boundaries) {
        // Both lists are replaced with new ones before parsing, so the old points are dropped even
        // when the new boundary is empty. Code still holding the old list references keeps the old
        // points.
        AppState.latitudes = new ArrayList<>();
        AppState.longitudes = new ArrayList<>();
        if (!boundaries.equals("")) {
            // "12.5:77.1,12.6:77.2" yields latitudes [12.5, 12.6] and longitudes [77.1, 77.2]. A
            // pair without a colon throws ArrayIndexOutOfBoundsException and a non-number throws
            // NumberFormatException, either of which leaves the lists partly filled.
            String[] latlongString = boundaries.split(",");

            for (int i = 0; i < latlongString.length; i++) {
                String[] latLongField = latlongString[i].split(":");

                AppState.latitudes.add(Double.valueOf(latLongField[0]));
                AppState.longitudes.add(Double.valueOf(latLongField[1]));
            }
        }
    }
}
