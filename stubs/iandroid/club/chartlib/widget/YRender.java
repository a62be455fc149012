package iandroid.club.chartlib.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for chartlib's YRender: the Y axis from the minimum up in steps, the top rounded up to
 * a whole step; generateValues() makes its labelled values.
 */
public class YRender {

    private int minValue;
    private int maxValue = 100;
    private int yStepValue = 10;
    private final List<Integer> values = new ArrayList<>();
    private final ComboChart chart;

    YRender(ComboChart chart) {
        this.chart = chart;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setyStepValue(int yStepValue) {
        this.yStepValue = yStepValue;
    }

    public void generateValues() {
        values.clear();
        int step = Math.max(1, yStepValue);
        for (int value = minValue; ; value += step) {
            values.add(value);
            if (value >= maxValue) {
                break;
            }
        }
        chart.invalidate();
    }

    int getMin() {
        return values.isEmpty() ? minValue : values.get(0);
    }

    int getMax() {
        return values.isEmpty() ? maxValue : values.get(values.size() - 1);
    }

    List<Integer> getValues() {
        return values;
    }
}
