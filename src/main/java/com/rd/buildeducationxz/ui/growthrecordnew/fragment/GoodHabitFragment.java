/*
 * Shows the current child's habit certificates and habit medals in two grids under one
 * pull-to-refresh layout. onViewCreated finds the views and registers GrowthRecordNewLogic,
 * attaches the refresh listener, then builds both adapters over the field lists datasourceJZ and
 * datasourceXZ. Each refresh sends one request with the child and class IDs. The reply reaches
 * onDataEven as a Message keyed by R.id.grouthGoodHabitInfo, fills both lists from one
 * HabitStudent and updates the shared empty view.
 */
package com.rd.buildeducationxz.ui.growthrecordnew.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxz.model.HabitMedalRecord;
import com.rd.buildeducationxz.model.HabitRecord;
import com.rd.buildeducationxz.model.HabitStudent;
import com.rd.buildeducationxz.module_habit.adapter.HabitWallAdpter;
import com.rd.buildeducationxz.module_habit.adapter.HabitWallXzAdpter;
import com.rd.buildeducationxz.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodHabitFragment extends MyBaseFragment {


    HabitWallXzAdpter habitXZAdapter;//习惯勋章
    HabitWallAdpter habitJZAdapter;//习惯奖状
    private RecyclerView recyclerViewXZ;//习惯勋章
    private RecyclerView recyclerViewJZ;//习惯奖状

    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.empty_view_rl)
    View emptyView;//没有数据时的占位图
    private List<HabitRecord> datasourceJZ = new ArrayList<>();//习惯奖状
    private List<HabitMedalRecord> datasourceXZ = new ArrayList<>();//习惯勋章
    private HabitStudent habitStudent;//接口返回值对象

    private GrowthRecordNewLogic growthRecordNewLogic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_honor_good_habit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs in a fixed order: views and logic first, then the refresh listener, then the
        // adapters that read from the two field lists.
        initView();
        initRefreshView();
        setGoodHabitAdapter();
    }

    /**
     * 初始化刷新条件
     */
    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
    }

    public void initView() {
        recyclerViewJZ = (RecyclerView) getView().findViewById(R.id.habit_wall_recy_jz);
        recyclerViewXZ = (RecyclerView) getView().findViewById(R.id.habit_wall_recy_xz);
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, getActivity()));
        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        // Overwrites the injected field with a direct lookup of the same view id.
        emptyView = getView().findViewById(R.id.empty_view_rl);

        smartRefreshLayout.autoRefresh();
    }

    private void setGoodHabitAdapter() {
        // Certificates are laid out three per row and medals four per row.
        recyclerViewJZ.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        habitJZAdapter = new HabitWallAdpter(getActivity(), datasourceJZ);
        recyclerViewJZ.setAdapter(habitJZAdapter);
        recyclerViewXZ.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        habitXZAdapter = new HabitWallXzAdpter(getActivity(), datasourceXZ);
        recyclerViewXZ.setAdapter(habitXZAdapter);
    }

    private void onRefreshData() {
        // Reads the child ID and class ID from MyDroid at the moment of the refresh, so a refresh
        // after switching child queries the new child.
        growthRecordNewLogic.grouthGoodHabitInfoRequest(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message message) {
        if (getActivity().isFinishing()) return;
        switch (message.what) {

            case R.id.grouthGoodHabitInfo:
                // The refresh spinner stops before the response is checked, so it ends on success
                // and on failure alike.
                smartRefreshLayout.finishRefresh();
                getStudentData(message);
                break;

        }
    }

    public void getStudentData(Message message) {
        // There are three outcomes. A valid response with data refills both lists. A valid
        // response with null data, or a rejected response, keeps the rows already shown and only
        // recomputes the empty view.
        if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
            InfoResult infoResult = (InfoResult) message.obj;
            if (infoResult.getData() != null) {
                habitStudent = (HabitStudent) infoResult.getData();
                responseNotNull(habitStudent);
            } else {
                responseNull();
            }
        } else {
            responseError();
        }

    }

    private void responseNotNull(HabitStudent habitStudent) {
        List<HabitRecord> certificatelRecordList = habitStudent.getCertificatelRecordList();
        List<HabitMedalRecord> medalRecordList = habitStudent.getMedalRecordList();

        // Both lists are cleared and refilled in place, so they stay the same list objects that
        // setGoodHabitAdapter passed to the adapters, and both adapters are then notified. A reply
        // with 5 certificates and 0 medals leaves 5 and 0 rows.
        datasourceJZ.clear();
        datasourceXZ.clear();

        datasourceJZ.addAll(certificatelRecordList);
        datasourceXZ.addAll(medalRecordList);

        habitJZAdapter.notifyDataSetChanged();
        habitXZAdapter.notifyDataSetChanged();
        resetEmptyView();
    }

    private void responseError() {
        resetEmptyView();
    }

    private void responseNull() {
        resetEmptyView();
    }

    private void resetEmptyView() {
        // The placeholder shows only when both lists are empty; for example, 0 certificates and 2
        // medals gives GONE.
        emptyView.setVisibility((datasourceJZ == null || datasourceJZ.size() <= 0) && (datasourceXZ == null || datasourceXZ.size() <= 0) ? View.VISIBLE : View.GONE);
    }

}
