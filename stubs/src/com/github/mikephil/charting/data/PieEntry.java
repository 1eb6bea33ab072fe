// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieEntry (MPAndroidChart is not
// served by any registry): one slice value with the data object the caller attaches to it.
package com.github.mikephil.charting.data;

public class PieEntry {
    final float value;
    final Object data;

    public PieEntry(float value, Object data) {
        this.value = value;
        this.data = data;
    }
}
