package iandroid.club.chartlib.entity;

/**
 * Stand-in for chartlib's LineEntity: one point of a curve, its value at the x label given.
 */
public class LineEntity {

    private final float value;
    private final String xLabel;

    public LineEntity(float value, String xLabel) {
        this.value = value;
        this.xLabel = xLabel;
    }

    public float getValue() {
        return value;
    }

    public String getXLabel() {
        return xLabel;
    }
}
