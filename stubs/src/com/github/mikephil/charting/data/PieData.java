// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieData (MPAndroidChart is not
// served by any registry): a pie's data set and how its values are written, under the names the
// callers use (v: value formatter, x: value text size in dp, w: value text color). The getters are
// read by the stand-in PieChart.
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet dataSet;
    private q2.d_2 valueFormatter;
    private float valueTextSize = 13f;
    private int valueTextColor = android.graphics.Color.BLACK;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void v(q2.d_2 formatter) {
        valueFormatter = formatter;
    }

    public void x(float size) {
        valueTextSize = size;
    }

    public void w(int color) {
        valueTextColor = color;
    }

    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry e : dataSet.entries) sum += e.value;
        return sum;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public q2.d_2 getValueFormatter() {
        return valueFormatter;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
