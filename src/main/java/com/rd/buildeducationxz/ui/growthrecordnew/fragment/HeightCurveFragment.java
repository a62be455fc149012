/*
 * Draws a height growth chart for the current child: three reference curves, plus the child's own
 * measurements as points. initView registers on EventBus and sets the title, then queryDataSource
 * loads the reference table from GrouthDataUtil and keeps the rows for the child's sex.
 * initDataCombo sorts those rows by age, splits them into three curves, sets the axes and labels,
 * and only then calls initData to request the child's measurements. The reply places the points
 * and the current x position. A HeightWeightEven with code 1001 requests the measurements again.
 */
package com.rd.buildeducationxz.ui.growthrecordnew.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import iandroid.club.chartlib.entity.HeightInfo;
import iandroid.club.chartlib.entity.LineEntity;
import iandroid.club.chartlib.entity.PointEntity;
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

public class HeightCurveFragment extends MyBaseFragment {

    private ComboChart comboChart;

    /**
     * These are parallel lists: the label at index i in xLables is drawn for the age value at
     * index i in xLablesValues.
     */
    private List<String> xLables = new ArrayList<>();//xValues 标签
    private List<Integer> xLablesValues = new ArrayList<>();//xValues 标签所对应的实际 值

    // 存放折线点
    private List<LineEntity> lineEntitiesThird = new ArrayList<>();
    private List<LineEntity> lineEntitiesFifth = new ArrayList<>();
    private List<LineEntity> lineEntitiesNightySeven = new ArrayList<>();
    private GrowthRecordNewLogic growthRecordNewLogic;

    private List<HeightInfo> heightInfos = new ArrayList<>();
    /**
     * Running maximum of the loaded heights, which sets the top of the y axis. It starts at 0 and
     * generateMaxValue only ever raises it.
     */
    private float maxValue = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_height_curve, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Delegates to HeightInfo.compareTo; the sorting below relies on it to order rows by age.
     */
    private Comparator<HeightInfo> COMPARATOR = new Comparator<HeightInfo>() {
        @Override
        public int compare(HeightInfo o1, HeightInfo o2) {

            return o1.compareTo(o2);
        }
    };

    private void queryDataSource() {
        RxUtils.createObserable(getActivity(), new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {

                // The reference rows loaded here are handed to onResultBack below as its result.
                return GrouthDataUtil.getHeightData();
            }

            @Override
            public void onResultBack(Object result) {
                List<HeightInfo> heights = (List<HeightInfo>) result;
                heightInfos.clear();
                for (HeightInfo item : heights) {
                    // Sex filter: with no current child, or an empty child sex, only rows whose
                    // sex is "1" are kept. Otherwise only rows matching the child's sex are kept.
                    if (MyDroid.getsInstance().getCurrentSchoolChildInfo() == null || TextUtils.isEmpty(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildSex())) {
                        if (item.getSex().equals("1")) {
                            heightInfos.add(item);
                        }
                    } else {
                        if (item.getSex().equals(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildSex())) {
                            heightInfos.add(item);
                        }

                    }
                }
                // The chart is built only once the filtered table is ready, and building it
                // triggers the request for the child's data.
                initDataCombo(comboChart.getyRender());
            }

            @Override
            public void onCompleted() {
            }

        });
    }

    public void initView() {
        // Registered here and unregistered in onDestroy, so both onDataEven handlers receive
        // events only between these two points.
        EventBus.getDefault().register(this);
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, getActivity()));
        TextView tv_title = (TextView) getView().findViewById(R.id.tv_title);
        tv_title.setText("身高(cm)");
        comboChart = (ComboChart) getView().findViewById(R.id.mComboChart);
        comboChart.setShouldDrawY(true);
        queryDataSource();

    }

    private void initData() {
        growthRecordNewLogic.getHeightAndWeightData(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message message) {
        if (getActivity().isFinishing()) return;
        switch (message.what) {
            case R.id.grouthHeighInfo:
                // 获取身高体重数据
                getHeightData(message);
                break;

        }
    }

    private void getHeightData(Message message) {
        // Nothing changes when checkResponse rejects the message. A missing result or a missing
        // ChildGrouthInfo still calls animShow, so the reference curves are drawn without points.
        if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
            InfoResult infoResult = (InfoResult) message.obj;
            if (infoResult != null) {
                ChildGrouthInfo childGrouthInfo = (ChildGrouthInfo) infoResult.getData();
                if (childGrouthInfo != null) {
                    int childAge = childGrouthInfo.getTodayAge();
                    int childMonth = childGrouthInfo.getTodayMonth();
                    // Age and month are combined into months. For example, 3 years 5 months gives
                    // 41. Ages of 18 and over are clamped to 216.
                    int months = childAge * 12 + childMonth;
                    if (childAge >= 18) {
                        months = 18 * 12;
                    }
                    // The month count sets the chart's current x position, on the same month scale
                    // that showPoints uses for the points.
                    comboChart.setCurrentXValue(months);
                    showPoints(childGrouthInfo.getChildBodyInfo());
                } else {
                    comboChart.animShow();
                }
            } else {
                comboChart.animShow();
            }
        }
    }

    public void initDataCombo(YRender yRender) {
        generateMaxValue();
        // The y axis runs from 40 in steps of 10 up to the highest reference height rounded up.
        // For example, a maximum of 180.6 gives 181, and an empty table leaves it at 0.
        int max = (int) Math.ceil(maxValue);
        yRender.setMinValue(40);//身高从40开始
        yRender.setyStepValue(10);
        yRender.setMaxValue(max);
        yRender.generateValues();

        // All series and labels are cleared first, so a rebuild does not append to an earlier one.
        lineEntitiesThird.clear();
        lineEntitiesFifth.clear();
        lineEntitiesNightySeven.clear();
        xLables.clear();
        xLablesValues.clear();

        List<HeightInfo> thirdInfos = new ArrayList<>();
        List<HeightInfo> fifthInfos = new ArrayList<>();
        List<HeightInfo> nightySevenInfos = new ArrayList<>();
        Collections.sort(heightInfos, COMPARATOR);//根据年龄进行排序

        //根据type处理具体数据
        for (int i = 0; i < heightInfos.size(); i++) {
            HeightInfo infoItem = heightInfos.get(i);
            // Rows are grouped by height type 3, 50 and 97; rows of any other type are dropped.
            // Each group is then sorted by age.
            if (infoItem.getHeightType() == 3) {//type =3/50/97，分别处理
                thirdInfos.add(infoItem);
            } else if (infoItem.getHeightType() == 50) {
                fifthInfos.add(infoItem);

            } else if (infoItem.getHeightType() == 97) {
                nightySevenInfos.add(infoItem);
            }
        }
        //年龄排序
        Collections.sort(thirdInfos, COMPARATOR);
        Collections.sort(fifthInfos, COMPARATOR);
        Collections.sort(nightySevenInfos, COMPARATOR);

        // Only the type-3 rows supply x labels. A label is added once, with the age of the first
        // row that produced it, and the other two curves reuse those labels.
        for (int i = 0; i < thirdInfos.size(); i++) {
            HeightInfo infoItem = thirdInfos.get(i);
            String xLable = FormatDataUtil.getFormatXLabel(infoItem.getAge());
            // Heights arrive as strings and are parsed to float here; the formatted age label ties
            // each point to its x position.
            LineEntity lineEntity = new LineEntity(Float.parseFloat(infoItem.getHeight()), xLable);
            lineEntitiesThird.add(lineEntity);
            if (!xLables.contains(xLable)) {
                xLables.add(xLable);
                xLablesValues.add(infoItem.getAge());
            }
        }
        for (int i = 0; i < fifthInfos.size(); i++) {
            HeightInfo infoItem = fifthInfos.get(i);
            String xLable = FormatDataUtil.getFormatXLabel(infoItem.getAge());
            LineEntity lineEntity = new LineEntity(Float.parseFloat(infoItem.getHeight()), xLable);
            lineEntitiesFifth.add(lineEntity);
        }
        for (int i = 0; i < nightySevenInfos.size(); i++) {
            HeightInfo infoItem = nightySevenInfos.get(i);
            String xLable = FormatDataUtil.getFormatXLabel(infoItem.getAge());
            LineEntity lineEntity = new LineEntity(Float.parseFloat(infoItem.getHeight()), xLable);
            lineEntitiesNightySeven.add(lineEntity);
        }
        /***获取三条折线对象****/
        List<DataSet> dateSets = new ArrayList<>();

        DataSet dataSetThird = new DataSet();
        dataSetThird.setDataSet(lineEntitiesThird);
        dataSetThird.setmColor(Color.parseColor("#8fd9dc"));//3%

        DataSet dataSetFifth = new DataSet();
        dataSetFifth.setDataSet(lineEntitiesFifth);
        dataSetFifth.setmColor(Color.parseColor("#8fd9dc"));//50%

        DataSet dataSetNightySeven = new DataSet();
        dataSetNightySeven.setDataSet(lineEntitiesNightySeven);
        dataSetNightySeven.setmColor(Color.parseColor("#8fd9dc"));//97%

        // The right-hand labels are listed top to bottom as 97%, 50%, 3%, which matches the order
        // the data sets are added just below.
        List<String> rightLabels = new ArrayList<>();
        rightLabels.add("97%");
        rightLabels.add("50%");
        rightLabels.add("3%");

        dateSets.add(dataSetNightySeven);
        dateSets.add(dataSetFifth);
        dateSets.add(dataSetThird);

        comboChart.getBaseBarChart().setRightLabels(rightLabels);//最右侧 Y轴标签
        comboChart.setXLabels(xLables);//xValues 标签
        comboChart.getBaseBarChart().setxLabelValues(xLablesValues);
        comboChart.getBaseBarChart().setDataSets(dateSets);
        comboChart.animShow();

        // The child's measurements are requested only after the curves are set, so the points and
        // the current x land on a built chart.
        initData();
    }

    /**
     * 计算Y轴最大值
     */
    private void generateMaxValue() {
        // Scans every filtered reference row and raises maxValue to the largest parsed height.
        if (heightInfos != null && heightInfos.size() > 0) {
            for (HeightInfo infoItem : heightInfos) {
                float value = Float.parseFloat(infoItem.getHeight());
                if (maxValue < value) {
                    maxValue = value;
                }
            }
        }
    }

    /**
     * 在折线图上显示点
     *
     * @param childBodyInfo
     */
    private void showPoints(List<ChildBodyInfo> childBodyInfo) {
        List<PointEntity> pointEntities = new ArrayList<>();
        if (childBodyInfo != null && childBodyInfo.size() > 0) {
            for (ChildBodyInfo item : childBodyInfo) {
                int month = 0;
                // Each measurement is converted to months. Ages above 18 are skipped, and an age
                // of exactly 18 ignores the month, so 18 years 7 months plots at 216. Age 5 with
                // month 3 plots at 63.
                int age = StringUtils.toInt(item.getChildAge());
                if (age > 18) {//成长曲线最大18岁
                    continue;
                }
                if (age >= 18) {//成长曲线最大18岁，则月份取值0
                    month = 0;
                } else {
                    month = StringUtils.toInt(item.getChildMonth());
                }
                int childMonth = age * 12 + month;
                // Each point carries the height, a label built from the month count, and the month
                // count itself as its x value.
                PointEntity entity = new PointEntity(item.getChildHeight(), FormatDataUtil.getFormatXLabel(childMonth), childMonth);
                pointEntities.add(entity);
            }
        }
        // An empty list is passed when there are no measurements, which replaces any earlier
        // points.
        comboChart.setPointEntities(pointEntities);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(HeightWeightEven event) {
        if (getActivity().isFinishing()) return;
        switch (event.getMsgWhat()) {
            // Event code 1001 requests the child's measurements again without reloading the
            // reference curves.
            case 1001:
                // 获取身高体重数据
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
