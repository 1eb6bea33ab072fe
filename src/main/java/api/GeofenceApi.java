/*
 * Sends geofence requests and keeps the shared static AppState.geofenceList in step with the
 * replies. List requests go through fetchList. Save and delete use Callback, which edits the list
 * entry found by the userId of the sent JSON and then calls fetch, so each reply to a save or
 * delete triggers a fresh list request. postBreach keeps at most one unsent breach in preferences,
 * under a single key.
 */
package api;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UsersGeofenceInfo;

import java.util.HashMap;

import org.json.JSONObject;

import app.api.AppState;
import app.api.BroadcastActions;
import app.api.ServiceUrls;
import app.telematics.json.GeofenceResponseHandler;
import callbacks.ResponseCallback;
import prefs.PreferenceStore;

/**
 * The geofence calls to the server: list, save and delete boundaries, and report breaches.
 * A fetched list is merged into AppState.geofenceList, saved, and announced with the local
 * broadcast GEOFENCE_FETCHED_ACTION.
 */
public class GeofenceApi {

    public void fetch(Context context, boolean showLoader) {
        // The main list uses boundary URL one and sends no parameters.
        fetchList(context, ServiceUrls.geoFenceBoundaryUrlOne, null, showLoader);
    }

    // a child's boundary changed (push type 15): reload that child's fences
    public void fetchChildGeofences(int childUserId, Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", "" + childUserId);
        // A "?" is appended to boundary URL three, and the child's id goes in the "userid"
        // parameter.
        fetchList(context, ServiceUrls.geoFenceBoundaryUrlThree + "?", params, false);
    }

    // data: {"boundary_coordinates": "lat:lon,...", "userId": id}
    public void save(String data, final Context context, boolean showLoader) {
        // The status handed to Callback decides what happens on success: UPDATED_STATUS marks the
        // entry, and DELTED_STATUS removes it.
        new ApiRequestUtility(context).requestSimple(ServiceUrls.geoFenceBoundaryUrlTwo, data, null, false,
                new Callback(context, data, UsersGeofenceInfo.UPDATED_STATUS), showLoader);
    }

    // data: {"userId": id, "geo_fence_boundary_id": id}
    public void delete(String data, final Context context, boolean showLoader) {
        // Uses the same URL as save but goes through requestWithEndpoint, which takes its flags in
        // a different order.
        new ApiRequestUtility(context).requestWithEndpoint(ServiceUrls.geoFenceBoundaryUrlTwo, data, null,
                new Callback(context, data, UsersGeofenceInfo.DELTED_STATUS), false, showLoader);
    }

    // a breach that cannot be sent is kept under "geofencebreach" for GeofenceManager.resendSavedBreaches
    public void postBreach(final Context context, final String json) {
        new ApiRequestUtility(context).requestSimple(ServiceUrls.geoFenceBreachUrl, json, null, false, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                // putString on failure overwrites the same key, so only the most recent failed
                // breach is kept.
                new PreferenceStore(context).remove("geofencebreach");
            }

            @Override
            public void onFailure(ResponseInfo responseInfo) {
                new PreferenceStore(context).putString("geofencebreach", json);
            }
        }, false);
    }

    private void fetchList(final Context context, String url, HashMap<String, String> params, boolean showLoader) {
        new ApiRequestUtility(context).requestAndReturn(url, params, null, false, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                // The handler updates the list, the list is saved, and only then is the broadcast
                // sent, so receivers read the new data.
                new GeofenceResponseHandler().handleGeofenceResponse(responseInfo, context);
                AppUtility.saveGeofenceData(context);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BroadcastActions.GEOFENCE_FETCHED_ACTION));
            }

            @Override
            public void onFailure(ResponseInfo responseInfo) {
                // A failure is only logged; a null response is logged as an empty string.
                AppUtility.logChunked("GeofenceApi", "geofence list not loaded: " + (responseInfo == null ? "" : responseInfo.getResponse()));
            }
        }, showLoader);
    }

    /**
     * A saved fence is marked as synced and a deleted one leaves the local list; then the list is
     * read again so the server's boundary ids are taken over.
     */
    private class Callback implements ResponseCallback {
        /**
         * Callback is an inner class, so onSuccess can call fetch on the GeofenceApi that created
         * it.
         */
        final Context context;
        final String data;
        final int doneStatus;

        Callback(Context context, String data, int doneStatus) {
            this.context = context;
            this.data = data;
            this.doneStatus = doneStatus;
        }

        @Override
        public void onSuccess(ResponseInfo responseInfo) {
            try {
                // The request JSON is parsed again here; if it cannot be parsed or has no userId,
                // the catch logs the error and the list is left unchanged.
                int index = new GeofenceResponseHandler().findGeofenceIndex(new JSONObject(data).getInt("userId"));
                if (index != 1000) {
                    if (doneStatus == UsersGeofenceInfo.DELTED_STATUS) AppState.geofenceList.remove(index);
                    else AppState.geofenceList.get(index).setGeofenceUpdated(doneStatus);
                    AppUtility.saveGeofenceData(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reload runs even when the local update threw, and it never shows a loader.
            fetch(context, false);
        }

        @Override
        public void onFailure(ResponseInfo responseInfo) {
            // Nothing is saved on failure; the data shows up only in the log.
            AppUtility.logChunked("GeofenceApi", "geofence not sent, kept for the next sync: " + data);
        }
    }
}
