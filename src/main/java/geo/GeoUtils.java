/*
 * Spherical geometry helper that treats Earth as a sphere with the radius below, in metres.
 */
package geo;

import com.google.android.gms.maps.model.LatLng;

public class GeoUtils {

    private static final double EARTH_RADIUS_METERS = 6371009;

    /**
     * The point reached by going distanceMeters from "from" on a great circle, starting at
     * headingDegrees clockwise from north.
     */
    public static LatLng computeOffset(LatLng from, double distanceMeters, double headingDegrees) {
        // Angular distance in radians, e.g. 111195 m gives about 0.017453 rad, which is 1 degree.
        double distance = distanceMeters / EARTH_RADIUS_METERS;
        double heading = Math.toRadians(headingDegrees);
        double fromLat = Math.toRadians(from.latitude);
        double fromLng = Math.toRadians(from.longitude);
        // The destination latitude is computed as its sine and recovered with asin on return. From
        // the equator heading 0, that gives a latitude of exactly the angular distance.
        double sinLat = Math.sin(fromLat) * Math.cos(distance) + Math.cos(fromLat) * Math.sin(distance) * Math.cos(heading);
        double dLng = Math.atan2(Math.sin(heading) * Math.sin(distance) * Math.cos(fromLat), Math.cos(distance) - Math.sin(fromLat) * sinLat);
        return new LatLng(Math.toDegrees(Math.asin(sinLat)), Math.toDegrees(fromLng + dLng));
    }
}
