package model;

/**
 * One ring of a doughnut chart: its label, the percentage it fills and the two colours of its
 * gradient.
 */
public class ChartSlice {
    private String label;
    private float percent;
    private int startColor;
    private int endColor;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int getStartColor() {
        return startColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }
}
