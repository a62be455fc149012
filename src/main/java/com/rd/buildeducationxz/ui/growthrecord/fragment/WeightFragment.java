/*
 * Draws 3%, 50% and 97% weight reference curves for the current child's sex, then marks the
 * child's measured weights and current age on the same chart. onCreateView starts a background
 * read of the reference data; its callback builds the curves and sizes the y axis, and only then
 * does initData request the measurements, so the points always arrive after the curves. onResponse
 * turns the response into chart points placed by age in months. A HeightWeightEven with code 1001
 * reloads only the measurements; the EventBus registration lasts from onCreateView to
 * onDestroyView.
 */
package com.rd.buildeducationxz.ui.growthrecord.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.util.RxUtils;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.HeightWeightEven;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxz.model.ChildBodyInfo;
import com.rd.buildeducationxz.model.ChildGrouthInfo;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.util.GrouthDataUtil;
import com.rd.buildeducationxz.util.StringUtils;

import iandroid.club.chartlib.entity.DataSet;
import iandroid.club.chartlib.entity.LineEntity;
import iandroid.club.chartlib.entity.PointEntity;
import iandroid.club.chartlib.entity.WeightInfo;
import iandroid.club.chartlib.util.FormatDataUtil;
import iandroid.club.chartlib.widget.ComboChart;
import iandroid.club.chartlib.widget.YRender;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 体重界面: 3%、50%、97%体重曲线(按孩子性别), 并标出孩子测量的体重
 */
public class WeightFragment extends BasicFragment {
    private ComboChart comboChart;
    /**
     * Reference rows for the child's sex only; cleared and refilled each time the background read
     * returns.
     */
    private final List<WeightInfo> weightInfos = new ArrayList<>();
    /**
     * Keeps the largest reference weight seen; it starts at 0 and only grows.
     */
    private float maxValue = 0;//最大值
    /**
     * Should be set before the view is created, because that is when the first request is sent.
     */
    private String mCurrentSelectedDossierId;
    private GrowthRecordLogic growthRecordLogic;
    private ChildInfo childInfo;

    public void setmCurrentSelectedDossierId(String mCurrentSelectedDossierId) {
        this.mCurrentSelectedDossierId = mCurrentSelectedDossierId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_height_layout, container, false);
        // With no current child, initData sends no request and shows the bare reference chart.
        childInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        TextView title = view.findViewById(R.id.tv_title);
        title.setText("体重(kg)");
        comboChart = (ComboChart) view.findViewById(R.id.mComboChart);
        comboChart.setShouldDrawY(true);
        growthRecordLogic = (GrowthRecordLogic) registLogic(new GrowthRecordLogic(this, getActivity()));
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // The measurement request is started from this read's callback, not here.
        queryDataSource();
        return view;
    }

    private void initData(boolean showProgress) {
        if (childInfo != null) {
            // The dossier id travels as the class id argument; the request id grouthHeighInfo is
            // the one onResponse checks.
            String classID = TextUtils.isEmpty(mCurrentSelectedDossierId) ? "" : mCurrentSelectedDossierId;
            growthRecordLogic.getHeightAndWeightData(childInfo.getChildID(), classID, R.id.grouthHeighInfo, showProgress);
        } else {
            // No request is sent, so the progress shown by queryDataSource is hidden here.
            hideProgress();
            comboChart.animShow();
        }
    }

    /**
     * 后台读取体重参考数据, 只保留孩子性别的(没有孩子或性别时取"1")
     */
    private void queryDataSource() {
        showProgress(getString(R.string.loading_text), true);
        RxUtils.createObserable(getActivity(), new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                return GrouthDataUtil.getWeightData();
            }

            @Override
            public void onResultBack(Object data) {
                // Falls back to sex "1" when there is no child or the child has no sex value.
                String sex = childInfo != null && !TextUtils.isEmpty(childInfo.getChildSex()) ? childInfo.getChildSex() : "1";
                weightInfos.clear();
                for (WeightInfo info : (List<WeightInfo>) data) {
                    if (sex.equals(info.getSex())) {
                        weightInfos.add(info);
                    }
                }
                initDataCombo(comboChart.getyRender());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private void initDataCombo(YRender yRender) {
        for (WeightInfo info : weightInfos) {
            // Only reference rows set the y range; measured weights are not included.
            maxValue = Math.max(maxValue, Float.parseFloat(info.getWeight()));
        }
        yRender.setMinValue(0);
        yRender.setyStepValue(5);
        // Example: a largest weight of 23.4 gives a maximum of 24, with steps of 5 from 0.
        yRender.setMaxValue((int) Math.ceil(maxValue));
        yRender.generateValues();

        // Sorted by WeightInfo's own ordering before being split into the three curves.
        Collections.sort(weightInfos);
        List<LineEntity> lineEntitiesThird = new ArrayList<>();
        List<LineEntity> lineEntitiesFifth = new ArrayList<>();
        List<LineEntity> lineEntitiesNightySeven = new ArrayList<>();
        List<String> xLables = new ArrayList<>();
        List<Integer> xLablesValues = new ArrayList<>();
        for (WeightInfo info : weightInfos) {
            String xLabel = FormatDataUtil.getFormatXLabel(info.getAge());
            LineEntity lineEntity = new LineEntity(Float.parseFloat(info.getWeight()), xLabel);
            // Types 3, 50 and 97 feed the three curves; rows of any other type are dropped.
            if (info.getWeightType() == 3) {
                lineEntitiesThird.add(lineEntity);
                // X轴标注取自3%曲线
                if (!xLables.contains(xLabel)) {
                    // xLables and xLablesValues grow together, so each label lines up with its age
                    // value; repeated labels are skipped.
                    xLables.add(xLabel);
                    xLablesValues.add(info.getAge());
                }
            } else if (info.getWeightType() == 50) {
                lineEntitiesFifth.add(lineEntity);
            } else if (info.getWeightType() == 97) {
                lineEntitiesNightySeven.add(lineEntity);
            }
        }
        List<DataSet> dataSets = new ArrayList<>();
        // Curves are added in the order 97, 50, 3 to match rightLables, all in one colour.
        for (List<LineEntity> entities : new List[]{lineEntitiesNightySeven, lineEntitiesFifth, lineEntitiesThird}) {
            DataSet dataSet = new DataSet();
            dataSet.setDataSet(entities);
            dataSet.setmColor(Color.parseColor("#8fd9dc"));
            dataSets.add(dataSet);
        }
        List<String> rightLables = new ArrayList<>();
        rightLables.add("97%");
        rightLables.add("50%");
        rightLables.add("3%");
        comboChart.getBaseBarChart().setRightLabels(rightLables);
        comboChart.setXLabels(xLables);
        comboChart.getBaseBarChart().setxLabelValues(xLablesValues);
        comboChart.getBaseBarChart().setDataSets(dataSets);
        // Passes false because the progress from queryDataSource is still showing.
        initData(false);
    }

    /**
     * 记录被删除或屏蔽后(1001)重新加载孩子的体重
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(HeightWeightEven msg) {
        // Only code 1001 triggers a reload, and not while the activity is finishing.
        if (!getActivity().isFinishing() && msg.getMsgWhat() == 1001) {
            initData(true);
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what != R.id.grouthHeighInfo) {
            return;
        }
        hideProgress();
        if (!checkResponse(msg)) {
            return;
        }
        // A null payload still shows the chart, with curves but no points.
        ChildGrouthInfo grouthInfo = (ChildGrouthInfo) ((InfoResult) msg.obj).getData();
        if (grouthInfo == null) {
            comboChart.animShow();
            return;
        }
        int todayAge = grouthInfo.getTodayAge();
        // The current x value is in months: age 3 and month 5 give 41; any age over 18 is fixed at
        // 216, which is 18 × 12.
        comboChart.setCurrentXValue(todayAge > 18 ? 216 : todayAge * 12 + grouthInfo.getTodayMonth());
        List<PointEntity> entities = new ArrayList<>();
        if (grouthInfo.getChildBodyInfo() != null) {
            for (ChildBodyInfo info : grouthInfo.getChildBodyInfo()) {
                int age = StringUtils.toInt(info.getChildAge());
                // Measurements past 18 years are skipped so every point stays within the curves'
                // range.
                if (age > 18) {
                    continue;
                }
                //18岁时不计月份
                int month = age * 12 + (age < 18 ? StringUtils.toInt(info.getChildMonth()) : 0);
                // The same month count gives both the point's label and its x position.
                entities.add(new PointEntity(info.getChildWeight(), FormatDataUtil.getFormatXLabel(month), month));
            }
        }
        comboChart.setPointEntities(entities);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
