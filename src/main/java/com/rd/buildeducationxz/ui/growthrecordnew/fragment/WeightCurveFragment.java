/*
 * Draws a weight-for-age chart with three reference curves labelled 3%, 50% and 97%, and the
 * current child's recorded weights as points on top. initView registers with EventBus and starts
 * queryDataSource, which loads the reference table in the background and passes it to
 * initDataCombo. Only after the curves are built does initDataCombo call initData to request the
 * child's records. That reply lands in getHeightData, which sets the child's current age on the x
 * axis and adds the points. A HeightWeightEven with code 1001 repeats the request, and onDestroy
 * undoes the EventBus registration.
 */
package com.rd.buildeducationxz.ui.growthrecordnew.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxz.util.StringUtils;
import com.android.baseline.util.RxUtils;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.HeightWeightEven;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxz.model.ChildBodyInfo;
import com.rd.buildeducationxz.model.ChildGrouthInfo;
import com.rd.buildeducationxz.util.GrouthDataUtil;
import com.rd.buildeducationxz.util.MethodUtil;

import iandroid.club.chartlib.entity.DataSet;
import iandroid.club.chartlib.entity.LineEntity;
import iandroid.club.chartlib.entity.PointEntity;
import iandroid.club.chartlib.entity.WeightInfo;
import iandroid.club.chartlib.util.FormatDataUtil;
import iandroid.club.chartlib.widget.ComboChart;
import iandroid.club.chartlib.widget.YRender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeightCurveFragment extends MyBaseFragment {

   private ComboChart comboChart;
    private GrowthRecordNewLogic growthRecordNewLogic;
    /**
     * Labels for the x axis, taken only from the 3% series with duplicates skipped; xLablesValues
     * holds the matching age for each label.
     */
    private List<String> xLables = new ArrayList<>();
    //x轴标签值，以月为单位
    private List<Integer> xLablesValues = new ArrayList<>();
    /**
     * Line points of the 3, 50 and 97 curves, rebuilt from scratch on each initDataCombo call.
     */
    private List<LineEntity> lineEntitiesThird = new ArrayList<>();
    private List<LineEntity> lineEntitiesFifth = new ArrayList<>();
    private List<LineEntity> lineEntitiesNightySeven = new ArrayList<>();
    /**
     * Reference rows from GrouthDataUtil.getWeightData; weightType says which curve a row belongs
     * to.
     */
    private List<WeightInfo> weightInfos = new ArrayList<>();
    /**
     * Largest reference weight seen so far. generateMaxValue only ever raises it and nothing
     * resets it, so a reload keeps any higher earlier value.
     */
    private float maxValue = 0;// 最大值
    /**
     * The ordering is whatever WeightInfo.compareTo defines; it sorts the rows before they become
     * line points.
     */
    private Comparator<WeightInfo> COMPARATOR = new Comparator<WeightInfo>() {
        @Override
        public int compare(WeightInfo o1, WeightInfo o2) {
            return o1.compareTo(o2);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weight_curve, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void queryDataSource() {
        // The reference table is read in doInBackground and handed to onResultBack; the chart is
        // touched only in onResultBack.
        RxUtils.createObserable(getActivity(),new RxUtils.OnRequestListener(){

            @Override
            public Object doInBackground() {
                return GrouthDataUtil.getWeightData();
            }

            @Override
            public void onResultBack(Object obj) {
                List<WeightInfo> list = (List<WeightInfo>) obj;
                // The rows are replaced rather than appended, so a repeated query does not
                // duplicate them.
                weightInfos.clear();
                weightInfos.addAll(list);
                initDataCombo(comboChart.getyRender());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void initView() {
        // Registered here and unregistered in onDestroy; both onDataEven handlers rely on this
        // registration.
        EventBus.getDefault().register(this);
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, getActivity()));
        TextView tv_title = (TextView) getView().findViewById(R.id.tv_title);
        tv_title.setText("体重(kg)");
        comboChart = (ComboChart) getView().findViewById(R.id.mComboChart);
        comboChart.setShouldDrawY(false);
        queryDataSource();

    }

    private void initData() {
        // Requests the child's height and weight history; the reply arrives as a grouthHeighInfo
        // Message.
        growthRecordNewLogic.getHeightAndWeightData(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        if (getActivity().isFinishing()) {
            return;
        }

        switch (msg.what) {
            case R.id.grouthHeighInfo:
                getHeightData(msg);
                break;

        }
    }

    private void getHeightData(Message msg) {
        boolean success = MethodUtil.getInstance(getActivity()).checkResponse(msg);
        if (success) {
            InfoResult result = (InfoResult) msg.obj;
            if (result != null) {

                ChildGrouthInfo data = (ChildGrouthInfo) result.getData();
                if (data != null) {

                    int childAge = data.getTodayAge();
                    int childMonth = data.getTodayMonth();
                    // Age in months, e.g. 3 years 5 months gives 41. Ages of 18 and over are clamped to
                    // 216 (18 × 12).
                    int value = childAge * 12 + childMonth;
                    if (childAge >= 18) {
                        value = 18 * 12;
                    }
                    // Sets the chart's current x value to the age in months, then plots the
                    // child's records.
                    comboChart.setCurrentXValue(value);
                    showPoints(data.getChildBodyInfo());
                } else {
                    // With no data, the chart is only animated in with the reference curves and no
                    // child points.
                    comboChart.animShow();
                }

            } else {
                comboChart.animShow();
            }
        }
    }


    public void initDataCombo(YRender yRender) {
        generateMaxValue();//计算最大值
        // For example, a largest weight of 16.3 gives 17, so the y axis runs from 0 to 17 in steps
        // of 5.
        int yMaxValue = (int) Math.ceil(maxValue);//向上取整
        //根据最大值， 重新生成Y值
        yRender.setMinValue(0);
        yRender.setyStepValue(5);
        yRender.setMaxValue(yMaxValue);
        yRender.generateValues();

        // Every line and label list is cleared first, so calling this again does not stack old
        // points.
        lineEntitiesThird.clear();
        lineEntitiesFifth.clear();
        lineEntitiesNightySeven.clear();
        xLables.clear();
        xLablesValues.clear();

        List<WeightInfo> infosThird = new ArrayList<>();
        List<WeightInfo> infosFifth = new ArrayList<>();
        List<WeightInfo> infosNightySeven = new ArrayList<>();
        Collections.sort(weightInfos, COMPARATOR);
        for (int i = 0; i < weightInfos.size(); i++) {//根据weightType， 把信息进行分散
            WeightInfo weightInfo = weightInfos.get(i);
            // Rows are split by weightType 3, 50 and 97; rows of any other type are dropped.
            if (weightInfo.getWeightType() == 3) {
                infosThird.add(weightInfo);
            } else if (weightInfo.getWeightType() == 50) {
                infosFifth.add(weightInfo);
            } else if (weightInfo.getWeightType() == 97) {
                infosNightySeven.add(weightInfo);
            }

        }
        Collections.sort(infosThird, COMPARATOR);
        Collections.sort(infosFifth, COMPARATOR);
        Collections.sort(infosNightySeven, COMPARATOR);

        for (int i = 0; i < infosThird.size(); i++) {
            WeightInfo weightInfo = infosThird.get(i);
            // Each point is keyed by the getFormatXLabel label for its age. getWeight must parse
            // as a float, or parseFloat throws.
            String label = FormatDataUtil.getFormatXLabel(weightInfo.getAge());
            LineEntity lineEntity = new LineEntity(Float.parseFloat(weightInfo.getWeight()), label);
            lineEntitiesThird.add(lineEntity);
            // Only the 3% series feeds the x axis, so an age missing from that series never gets a
            // label.
            if (!xLables.contains(label)) {
                xLables.add(label);
                xLablesValues.add(weightInfo.getAge());
            }
        }
        for (int i = 0; i < infosFifth.size(); i++) {
            WeightInfo weightInfo = infosFifth.get(i);
            String label = FormatDataUtil.getFormatXLabel(weightInfo.getAge());
            LineEntity lineEntity = new LineEntity(Float.parseFloat(weightInfo.getWeight()), label);
            lineEntitiesFifth.add(lineEntity);
        }
        for (int i = 0; i < infosNightySeven.size(); i++) {
            WeightInfo weightInfo = infosNightySeven.get(i);
            String label = FormatDataUtil.getFormatXLabel(weightInfo.getAge());

            LineEntity lineEntity = new LineEntity(Float.parseFloat(weightInfo.getWeight()), label);
            lineEntitiesNightySeven.add(lineEntity);
        }

        List<DataSet> dataSets = new ArrayList<>();

        // All three curves use the same color; the right-hand labels tell them apart.
        DataSet dataSetThird = new DataSet();
        dataSetThird.setDataSet(lineEntitiesThird);
        dataSetThird.setmColor(Color.parseColor("#8fd9dc"));

        DataSet dataSetFifth = new DataSet();
        dataSetFifth.setDataSet(lineEntitiesFifth);
        dataSetFifth.setmColor(Color.parseColor("#8fd9dc"));

        DataSet dataSetNightySeven = new DataSet();
        dataSetNightySeven.setDataSet(lineEntitiesNightySeven);
        dataSetNightySeven.setmColor(Color.parseColor("#8fd9dc"));



        List<String> rightLabels = new ArrayList<>();

        rightLabels.add("97%");
        rightLabels.add("50%");
        rightLabels.add("3%");

        // Datasets are added 97, 50, 3 to line up with rightLabels in the same order.
        dataSets.add(dataSetNightySeven);
        dataSets.add(dataSetFifth);
        dataSets.add(dataSetThird);
        comboChart.getBaseBarChart().setRightLabels(rightLabels);
        comboChart.setXLabels(xLables);
        comboChart.getBaseBarChart().setxLabelValues(xLablesValues);
        comboChart.getBaseBarChart().setDataSets(dataSets);
        // The child's data is requested only now that the curves exist, so the points are never
        // set before the reference lines.
        initData();
    }


    private void generateMaxValue() {
        // Scans every reference row. An empty list leaves maxValue as it was, which is 0 on the
        // first run.
        if (weightInfos != null && weightInfos.size() > 0) {
            for (WeightInfo info : weightInfos) {
                // A weight string that is not a number makes parseFloat throw here too.
                float max = Float.parseFloat(info.getWeight());
                if (maxValue < max) {
                    maxValue = max;
                }
            }
        }
    }


    private void showPoints(List<ChildBodyInfo> childBodyInfos) {
        List<PointEntity> pointEntities = new ArrayList<>();
        if (childBodyInfos != null && childBodyInfos.size() > 0) {
            for (ChildBodyInfo bodyInfo : childBodyInfos) {
                int childAge = StringUtils.toInt(bodyInfo.getChildAge());
                // Records older than 18 years are skipped. At exactly 18 the month is ignored, so
                // the value is 216, matching the clamp in getHeightData.
                if (childAge > 18) {
                    continue;
                }
                int childMonth = StringUtils.toInt(bodyInfo.getChildMonth());
                // For example, age 2 and month 3 give 2 × 12 + 3 = 27.
                int value = (childAge) * 12 + (childAge >= 18 ? 0 : childMonth);
                PointEntity pointEntity = new PointEntity(bodyInfo.getChildWeight(), FormatDataUtil.getFormatXLabel(value), value);
                pointEntities.add(pointEntity);
            }
        }
        // The list is passed to the chart even when it is empty.
        comboChart.setPointEntities(pointEntities);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(HeightWeightEven heightWeightEven) {
        if (getActivity().isFinishing()) {
            return;
        }
        switch (heightWeightEven.getMsgWhat()) {

            // 1001 is the code RecordListFragment posts after deleting or hiding a record; the
            // child's data is fetched again so the points match the remaining records.
            case 1001:
                initData();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
