package iandroid.club.chartlib.widget;

import iandroid.club.chartlib.entity.DataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for chartlib's BaseBarChart: the curves of a ComboChart, the label at the right end
 * of each (same order) and the x value (months) of each x label (same order as the labels).
 */
public class BaseBarChart {

    private final ComboChart chart;
    List<DataSet> dataSets = new ArrayList<>();
    List<String> rightLabels = new ArrayList<>();
    List<Integer> xLabelValues = new ArrayList<>();

    BaseBarChart(ComboChart chart) {
        this.chart = chart;
    }

    public void setDataSets(List<DataSet> dataSets) {
        this.dataSets = dataSets;
        chart.invalidate();
    }

    public void setRightLabels(List<String> rightLabels) {
        this.rightLabels = rightLabels;
        chart.invalidate();
    }

    public void setxLabelValues(List<Integer> xLabelValues) {
        this.xLabelValues = xLabelValues;
        chart.invalidate();
    }
}
