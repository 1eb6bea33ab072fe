// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieDataSet (MPAndroidChart is not
// served by any registry): the slices of a pie with their colors, under the names the callers use
// (U0: draw values, c1: slice space in dp, b1: selection shift in dp).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void U0(boolean enabled) {
        drawValues = enabled;
    }

    public void c1(float space) {
        sliceSpace = space;
    }

    public void b1(float shift) {
        selectionShift = shift;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public float getValue(int index) {
        return entries.get(index).value;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
