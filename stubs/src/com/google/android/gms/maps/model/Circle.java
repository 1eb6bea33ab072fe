// Stand-in for com.google.android.gms.maps.model.Circle (play-services-maps): a circle kept by the
// GoogleMap stand-in.
package com.google.android.gms.maps.model;

/**
 * Copies center, radius and stroke colour from the options once, and only visibility can change
 * afterwards.
 */
public final class Circle {
    private final LatLng center;
    private final double radius;
    private final int strokeColor;
    private boolean visible = true;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
        strokeColor = options.strokeColor;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
