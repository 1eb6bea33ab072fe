// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (MPAndroidChart is not
// served by any registry): the legend settings of a chart, under the names the callers use
// (H: x entry space, I: y entry space, h: y offset, g: enabled). The stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private float xEntrySpace = 6f;
    private float yEntrySpace;
    private float yOffset = 3f;
    private boolean enabled = true;

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        horizontalAlignment = value;
    }

    public void H(float space) {
        xEntrySpace = space;
    }

    public void I(float space) {
        yEntrySpace = space;
    }

    public void h(float offset) {
        yOffset = offset;
    }

    public void g(boolean enabled) {
        this.enabled = enabled;
    }
}
