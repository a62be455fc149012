package iandroid.club.chartlib.entity;

/**
 * Stand-in for chartlib's PointEntity: a single marked point (a child's measurement): its value,
 * x label and x value (age in months).
 */
public class PointEntity {

    private final float value;
    private final String xLabel;
    private final int xValue;

    public PointEntity(float value, String xLabel, int xValue) {
        this.value = value;
        this.xLabel = xLabel;
        this.xValue = xValue;
    }

    public float getValue() {
        return value;
    }

    public String getXLabel() {
        return xLabel;
    }

    public int getXValue() {
        return xValue;
    }
}
