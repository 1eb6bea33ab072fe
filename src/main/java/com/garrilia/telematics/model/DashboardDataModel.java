/*
 * Holds a text, a color string and two ints in public fields; the constructor takes text,
 * drawable, color, featureID in that order.
 */
package com.garrilia.telematics.model;

public class DashboardDataModel {
    public int drawable;
    public int featureID;
    public String text, color;

    public DashboardDataModel(String text, int drawable,
                              String color, int featureID) {
        this.text = text;
        this.drawable = drawable;
        this.color = color;
        this.featureID = featureID;
    }
}
