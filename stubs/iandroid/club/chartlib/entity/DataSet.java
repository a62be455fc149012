package iandroid.club.chartlib.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for chartlib's DataSet: one curve, its points and colour.
 */
public class DataSet {

    private List<LineEntity> dataSet = new ArrayList<>();
    private int mColor = 0xFF8FD9DC;

    public void setDataSet(List<LineEntity> dataSet) {
        this.dataSet = dataSet;
    }

    public void setmColor(int color) {
        this.mColor = color;
    }

    public List<LineEntity> getDataSet() {
        return dataSet;
    }

    public int getmColor() {
        return mColor;
    }
}
