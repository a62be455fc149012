/*
 * Draws a height growth chart for the current child: three reference curves plus the child's own
 * measurements as points. Reference rows are loaded in the background and filtered by the child's
 * sex. They are split by type 3, 50 and 97 into three lines, then the child's records are
 * requested from the server. The order of steps is fixed: onCreateView builds the chart,
 * queryDataSource fills the curves, initDataCombo starts the server request, and onResponse adds
 * the current-age marker and the points. A HeightWeightEven with code 1001 re-runs only the server
 * request, 50 ms later.
 */
package com.rd.buildeducationxz.ui.growthrecord.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import iandroid.club.chartlib.entity.HeightInfo;
import iandroid.club.chartlib.entity.LineEntity;
import iandroid.club.chartlib.entity.PointEntity;
import iandroid.club.chartlib.util.FormatDataUtil;
import iandroid.club.chartlib.util.LogUtils;
import iandroid.club.chartlib.widget.ComboChart;
import iandroid.club.chartlib.widget.YRender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 身高界面
 */

public class HeightFragment extends BasicFragment {
    /**
     * Chart that holds the y axis, the three reference lines with their right-hand labels, the x
     * labels and the child's points.
     */
    private ComboChart comboChart;
    /**
     * Parallel to xLablesValues: entry i is the formatted label for the age in months at entry i
     * there; both are filled only from the 3% series.
     */
    private List<String> xLables = new ArrayList<>();//X轴的标注
    private List<Integer> xLablesValues = new ArrayList<>();
    private List<LineEntity> lineEntitiesThird = new ArrayList<>();//3%线段
    private List<LineEntity> lineEntitiesFifth = new ArrayList<>();//50%线段
    private List<LineEntity> lineEntitiesNightySeven = new ArrayList<>();//97%线段
    /**
     * Reference rows left after the sex filter; cleared and refilled on each background load, then
     * sorted in place by initDataCombo.
     */
    private List<HeightInfo> heightInfos = new ArrayList<>();
    /**
     * Highest reference height seen so far, used as the y-axis maximum; generateMaxValue only ever
     * raises it.
     */
    private float maxValue = 0;//最大值
    private String mCurrentSelectedDossierId;
    private GrowthRecordLogic growthRecordLogic;
    private ChildInfo childInfo;
    /**
     * Ordering comes from HeightInfo.compareTo; every reference list is sorted with it so lines
     * are built in that order.
     */
    private Comparator<HeightInfo> COMPARATOR = new Comparator<HeightInfo>() {
        @Override
        public int compare(HeightInfo o1, HeightInfo o2) {
            return o1.compareTo(o2);
        }
    };

    /**
     * Sent as the class ID on the next server request, so it must be set before the request to
     * take effect.
     */
    public void setmCurrentSelectedDossierId(String mCurrentSelectedDossierId) {
        this.mCurrentSelectedDossierId = mCurrentSelectedDossierId;
    }

    /**
     * initView must run before addCombEvent and queryDataSource, which both use comboChart;
     * childInfo is read first so the background callback can filter by sex.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_height_layout, container, false);
        childInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        initView(view);
        addCombEvent();
        queryDataSource();
        return view;
    }

    private void initView(View view) {
        TextView title = view.findViewById(R.id.tv_title);
        title.setText("身高(cm)");
        comboChart = (ComboChart) view.findViewById(R.id.mComboChart);
        comboChart.setShouldDrawY(true);
        // Registering the logic is what routes its server replies to onResponse.
        growthRecordLogic = (GrowthRecordLogic) registLogic(new GrowthRecordLogic(this, getActivity()));
    }

    /**
     * Does nothing without a current child; an empty classID is sent when no dossier is selected,
     * and the reply arrives in onResponse under grouthHeighInfo.
     */
    private void initData(boolean showProgress) {
        if (childInfo != null) {
            String childID = childInfo.getChildID();
            String classID = "";
            if (!TextUtils.isEmpty(mCurrentSelectedDossierId)) {
                classID = mCurrentSelectedDossierId;
            }
            growthRecordLogic.getHeightAndWeightData(childID, classID, R.id.grouthHeighInfo, showProgress);
        }
    }

    private void queryDataSource() {
        // The progress dialog is shown here, while the later server request passes false and does
        // not show its own.
        showProgress(getString(R.string.loading_text), true);
        RxUtils.createObserable(getActivity(), new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                return GrouthDataUtil.getHeightData();
            }

            @Override
            public void onResultBack(Object data) {
                List<HeightInfo> list = (List<HeightInfo>) data;
                heightInfos.clear();
                for (int i = 0; i < list.size(); i++) {
                    HeightInfo info = list.get(i);
                    // For example, child sex "2" keeps only rows with sex "2"; with no child or an
                    // empty sex, only rows with sex "1" are kept.
                    if (childInfo != null && !TextUtils.isEmpty(childInfo.getChildSex())) {
                        if(info.getSex().equals(childInfo.getChildSex())){
                            heightInfos.add(info);
                        }
                    }else{
                        if ("1".equals(info.getSex())) {
                            heightInfos.add(info);
                        }
                    }

                }
                // The curves are drawn from the filtered rows, and this call also starts the
                // request for the child's points.
                initDataCombo(comboChart.getyRender());

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Y axis runs from 40 in steps of 10 up to the ceiling of the largest height, e.g. 183.4
     * becomes 184.
     */
    public void initDataCombo(YRender yRender) {

        generateMaxValue();
        int maxY = (int) Math.ceil(maxValue);
        yRender.setMinValue(40);
        yRender.setyStepValue(10);
        yRender.setMaxValue(maxY);
        yRender.generateValues();
        // add data
        lineEntitiesThird.clear();
        lineEntitiesFifth.clear();
        lineEntitiesNightySeven.clear();
        xLables.clear();
        xLablesValues.clear();
        List<HeightInfo> thirdInfos = new ArrayList<>();
        List<HeightInfo> fifthInfos = new ArrayList<>();
        List<HeightInfo> nightySevenInfos = new ArrayList<>();
        Collections.sort(heightInfos, COMPARATOR);
        for (int i = 0; i < heightInfos.size(); i++) {
            HeightInfo info = heightInfos.get(i);
            // Rows whose type is not 3, 50 or 97 appear on no line.
            if (info.getHeightType() == 3) {
                thirdInfos.add(info);
            } else if (info.getHeightType() == 50) {
                fifthInfos.add(info);
            } else if (info.getHeightType() == 97) {
                nightySevenInfos.add(info);
            }
        }
        Collections.sort(thirdInfos, COMPARATOR);
        Collections.sort(fifthInfos, COMPARATOR);
        Collections.sort(nightySevenInfos, COMPARATOR);
        for (int i = 0; i < thirdInfos.size(); i++) {
            HeightInfo info = thirdInfos.get(i);
            // Only the 3% series supplies x labels; when two ages format to the same label, only
            // the first age's value is kept.
            String xLabel = FormatDataUtil.getFormatXLabel(info.getAge());//当前x的标注
            // Heights arrive as strings, and Float.parseFloat throws NumberFormatException on a
            // non-numeric value.
            LineEntity lineEntity = new LineEntity(Float.parseFloat(info.getHeight()), xLabel);
            lineEntitiesThird.add(lineEntity);
            if (!xLables.contains(xLabel)) {
                xLables.add(xLabel);
                xLablesValues.add(info.getAge());
            }

        }
        for (int i = 0; i < fifthInfos.size(); i++) {
            HeightInfo info = fifthInfos.get(i);
            String xLabel = FormatDataUtil.getFormatXLabel(info.getAge());//当前x的标注
            LineEntity lineEntity = new LineEntity(Float.parseFloat(info.getHeight()), xLabel);
            lineEntitiesFifth.add(lineEntity);

        }
        for (int i = 0; i < nightySevenInfos.size(); i++) {
            HeightInfo info = nightySevenInfos.get(i);
            String xLabel = FormatDataUtil.getFormatXLabel(info.getAge());//当前x的标注
            LineEntity lineEntity = new LineEntity(Float.parseFloat(info.getHeight()), xLabel);
            lineEntitiesNightySeven.add(lineEntity);

        }
        List<DataSet> dataSets = new ArrayList<>();//所有数据集
        DataSet ds = new DataSet();
        ds.setDataSet(lineEntitiesThird);
        ds.setmColor(Color.parseColor("#8fd9dc"));

        DataSet ds1 = new DataSet();
        ds1.setDataSet(lineEntitiesFifth);
        ds1.setmColor(Color.parseColor("#8fd9dc"));

        DataSet ds2 = new DataSet();
        ds2.setDataSet(lineEntitiesNightySeven);
        ds2.setmColor(Color.parseColor("#8fd9dc"));

        // Label order 97%, 50%, 3% matches the data-set order ds2, ds1, ds added below.
        List<String> rightLables = new ArrayList<>();
        rightLables.add("97%");
        rightLables.add("50%");
        rightLables.add("3%");

        dataSets.add(ds2);
        dataSets.add(ds1);
        dataSets.add(ds);
        comboChart.getBaseBarChart().setRightLabels(rightLables);
        comboChart.setXLabels(xLables);
        comboChart.getBaseBarChart().setxLabelValues(xLablesValues);
        comboChart.getBaseBarChart().setDataSets(dataSets);
        // The server request is made only once the curves are set, so the points and the
        // current-age marker always follow them.
        initData(false);

    }

    Handler handler = new Handler();
    /**
     * Code 1001 is posted by RecordFragment after a delete or shield succeeds; the 50 ms delay
     * defers the reload, which then shows progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(final HeightWeightEven msg) {
        //宿主activity未结束时才刷新
        if (!getActivity().isFinishing()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (msg.getMsgWhat() == 1001) {
                        initData(true);
                    }
                }
            },50);
        }
    }

    /**
     * A larger value left from an earlier call stays in place, since the loop only replaces
     * maxValue when a row is higher.
     */
    private void generateMaxValue() {
        if (heightInfos != null && heightInfos.size() > 0) {
            for (HeightInfo info : heightInfos) {
                float currentY = Float.parseFloat(info.getHeight());
                if (maxValue < currentY) {
                    maxValue = currentY;
                }
            }

        }
    }


    /**
     * The EventBus registration here is paired with the unregister in onDestroyView; the drag
     * callbacks only log.
     */
    private void addCombEvent() {
        EventBus.getDefault().register(this);
        comboChart.setOnDragListener(new ComboChart.OnDragListener() {
            @Override
            public void onDragToLeft(int count) {
                LogUtils.log("滑到了最左边");
            }

            @Override
            public void onDragToRight(int count) {
                LogUtils.log("滑到了最右边");
            }
        });
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        int what = msg.what;
        // A failed checkResponse leaves the chart as it is; a null result or null data shows the
        // chart with no points.
        if (what == R.id.grouthHeighInfo) {
            if (checkResponse(msg)) {
                InfoResult infoResult = (InfoResult) msg.obj;
                if (infoResult != null) {
                    ChildGrouthInfo grouthInfo = (ChildGrouthInfo) infoResult.getData();
                    if (grouthInfo != null) {
                        // Current month = years*12 + months, e.g. 5 years 3 months gives 63; any
                        // age above 18 is clamped to 216, which is 18*12.
                        int todayYear=grouthInfo.getTodayAge();
                        int todayMonth =todayYear*12+ grouthInfo.getTodayMonth();
                        if(todayYear>18){
                            todayMonth=216;
                        }
                        comboChart.setCurrentXValue(todayMonth);
                        List<ChildBodyInfo> bodyInfos = grouthInfo.getChildBodyInfo();
                        showPoints(bodyInfos);
                    } else {
                        comboChart.animShow();
                    }
                }else{
                    comboChart.animShow();
                }
            }
        }
    }

    /**
     * Records older than 18 are skipped, and age 18 counts as 216 whatever its month; e.g. age 7
     * month 4 gives x value 88.
     */
    private void showPoints(List<ChildBodyInfo> bodyInfos) {
        List<PointEntity> entities = new ArrayList<>();
        if (bodyInfos != null && bodyInfos.size() > 0) {
            for (ChildBodyInfo info : bodyInfos) {
                int age = StringUtils.toInt(info.getChildAge());
                if(age>18){
                    continue;
                }
                int month = age * 12;
                if(age<18){//18岁时不计月份
                    month+=StringUtils.toInt(info.getChildMonth());
                }
                PointEntity entity = new PointEntity(info.getChildHeight(), FormatDataUtil.getFormatXLabel(month), month);
                entities.add(entity);
            }
        }
        // Passed even when the list is empty, so the chart always gets the latest point set.
        comboChart.setPointEntities(entities);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
