// Stand-in for com.google.android.gms.location.GeofencingEvent (play-services-location): reads the
// transition that the GeofencingClient stand-in put into the app's PendingIntent.
package com.google.android.gms.location;

import android.content.Intent;

public final class GeofencingEvent {
    static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";

    private final int transition;

    private GeofencingEvent(int transition) {
        this.transition = transition;
    }

    /** Null when the intent carries no geofencing event. */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_TRANSITION)) return null;
        return new GeofencingEvent(intent.getIntExtra(EXTRA_TRANSITION, -1));
    }

    public boolean hasError() {
        return false;
    }

    public int getGeofenceTransition() {
        return transition;
    }
}
