// Stand-in for com.google.android.gms.location.GeofencingClient (play-services-location): geofencing is
// done by Google Play services on a device. Here the fences are kept in the process, the locations that
// android.location.LocationManager delivers (GPS and network) are watched, and on entry or exit the app's
// PendingIntent is sent with the extras that GeofencingEvent.fromIntent reads.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Keeps every fence in one static list shared by all clients and fed by GPS and network updates on
 * the main looper, so fences last only as long as the process, unlike fences held by Google Play
 * services. A fence's PendingIntent is sent when the fence's side changes, judged by distance
 * against radius.
 */
public class GeofencingClient {
    private static final class Watched {
        final Geofence geofence;
        final PendingIntent intent;
        Boolean inside;

        Watched(Geofence geofence, PendingIntent intent) {
            this.geofence = geofence;
            this.intent = intent;
        }
    }

    private static final List<Watched> fences = new ArrayList<>();
    private static LocationListener listener;
    private static Context appContext;

    GeofencingClient(Context context) {
        appContext = context.getApplicationContext();
    }

    private static LocationManager locationManager() {
        return (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Keeps the fences (a fence with the same request id is replaced). The initial trigger fires at
     * once from the last known location: ENTER if it is inside, EXIT if outside.
     */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        try {
            startWatching();
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        Location location = FusedLocationProviderClient.lastKnownLocation(locationManager());
        for (Geofence geofence : request.geofences) {
            fences.removeIf(w -> w.geofence.requestId.equals(geofence.requestId));
            Watched watched = new Watched(geofence, pendingIntent);
            fences.add(watched);
            if (location != null) {
                watched.inside = isInside(geofence, location);
                int trigger = watched.inside ? GeofencingRequest.INITIAL_TRIGGER_ENTER : GeofencingRequest.INITIAL_TRIGGER_EXIT;
                if ((request.initialTrigger & trigger) != 0) fire(watched, watched.inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT);
            }
        }
        return Tasks.forResult(null);
    }

    /** Removes every fence that was added with this PendingIntent. */
    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        removeWhere(w -> w.intent.equals(pendingIntent));
        return Tasks.forResult(null);
    }

    private static void removeWhere(Predicate<Watched> test) {
        fences.removeIf(test);
        if (fences.isEmpty() && listener != null) {
            locationManager().removeUpdates(listener);
            listener = null;
        }
    }

    private static void startWatching() {
        if (listener != null) return;
        LocationListener watcher = GeofencingClient::onLocation;
        LocationManager manager = locationManager();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.getAllProviders().contains(provider)) {
                manager.requestLocationUpdates(provider, 0, 0, watcher, Looper.getMainLooper());
            }
        }
        listener = watcher;
    }

    private static void onLocation(Location location) {
        removeWhere(w -> w.geofence.expiresAt != Geofence.NEVER_EXPIRE && SystemClock.elapsedRealtime() >= w.geofence.expiresAt);
        for (Watched watched : new ArrayList<>(fences)) {
            boolean inside = isInside(watched.geofence, location);
            if (watched.inside != null && watched.inside == inside) continue;
            watched.inside = inside;
            // Only ENTER and EXIT are produced here. The library's DWELL transition never fires.
            fire(watched, inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT);
        }
    }

    private static boolean isInside(Geofence geofence, Location location) {
        float[] distance = new float[1];
        Location.distanceBetween(geofence.latitude, geofence.longitude, location.getLatitude(), location.getLongitude(), distance);
        return distance[0] <= geofence.radius;
    }

    private static void fire(Watched watched, int transition) {
        if ((watched.geofence.transitionTypes & transition) == 0) return;
        // The intent carries only the transition. The library's event also lists the triggering
        // geofences and the location.
        Intent extras = new Intent().putExtra(GeofencingEvent.EXTRA_TRANSITION, transition);
        try {
            watched.intent.send(appContext, 0, extras);
        } catch (PendingIntent.CanceledException e) {
            removeWhere(w -> w.intent.equals(watched.intent));
        }
    }
}
