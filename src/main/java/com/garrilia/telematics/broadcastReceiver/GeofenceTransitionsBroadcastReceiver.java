package com.garrilia.telematics.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrilia.telematics.Utility.AppUtility;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import app.api.AppConstants;
import app.api.AppState;
import app.api.SpeedThresholds;
import app.events.NotInMotionDetector;
import prefs.PreferenceStore;

/**
 * Transitions of the trip-detection geofence that ProjectHandler puts around the last location.
 * Leaving it means the user may be driving: the breach is recorded and location updates go to high
 * accuracy, which starts motion detection and removes the geofence (ProjectHandler.changeGpsPriority).
 */
public class GeofenceTransitionsBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null || event.hasError()) {
            AppUtility.logDebug(true, context, "geofence event error");
            return;
        }
        int transition = event.getGeofenceTransition();
        PreferenceStore prefs = new PreferenceStore(context);
        AppUtility.logDebug(true, context, "geofence transition " + transition);
        if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            prefs.putBoolean(AppConstants.userInGeofenceKey, false);
            prefs.putBoolean(AppConstants.geofenceBreachedKey, true);
            prefs.putLong(AppConstants.lastBreachTimeKey, System.currentTimeMillis());
            if (AppState.projectHandler == null) {
                AppUtility.startLifeTimeServiceIfRequired(context);
                return;
            }
            if (AppState.notInMotionDetector == null) {
                AppState.notInMotionDetector = new NotInMotionDetector(context);
            }
            AppState.projectHandler.changeGpsPriority(SpeedThresholds.priorityHighAccuracy);
        } else if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            prefs.putBoolean(AppConstants.userInGeofenceKey, true);
        }
    }
}
