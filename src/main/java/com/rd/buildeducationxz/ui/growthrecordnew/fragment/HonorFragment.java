/*
 * Shows a paged list of honors for the currently selected child, fetched ten per page. initView
 * wires the views, registers the logic object and the refresh and load-more listeners, then starts
 * an automatic refresh. Both listeners adjust pageIndex and call onRefreshData, and each result
 * comes back as a Message to onDataEven on the main thread. getHonorData then merges the page into
 * dataSource, handles an empty page, or rolls pageIndex back on failure. pageIndex and dataSource
 * are the state shared by the request path and the response path.
 */
package com.rd.buildeducationxz.ui.growthrecordnew.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxz.model.growth.GrowthHonorInfo;
import com.rd.buildeducationxz.ui.growthrecordnew.adapter.GrowthHonorAdapter;
import com.rd.buildeducationxz.ui.growthrecordnew.adapter.HonorDecoration;
import com.rd.buildeducationxz.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HonorFragment extends MyBaseFragment {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvHonor;
    private GrowthRecordNewLogic growthRecordNewLogic;

  
    /**
     * One-based page number sent with each request; it moves forward before a load-more request
     * and steps back when that page comes back empty or fails.
     */
    private int pageIndex = 1;

    /**
     * Single list handed to the adapter at construction; it is only cleared and appended in place,
     * never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<GrowthHonorInfo> dataSource = new ArrayList();
    private View emptyView;
    private GrowthHonorAdapter growthHonorAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_growth_honor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }


    public void initView() {
        rvHonor = getView().findViewById(R.id.rv_honor);
        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, getActivity()));
        emptyView = getView().findViewById(R.id.empty_view_rl);
        initRefreshView();
        setGrowthHonorAdapter();
        // Fires the refresh listener below, so the first request takes the same path as a
        // pull-down refresh, with pageIndex reset to 1.
        smartRefreshLayout.autoRefresh();
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With nothing loaded yet the page number stays put, so load-more asks for page 1
                // again instead of skipping it.
                if (dataSource.size() > 0) {
                    pageIndex++;
                }
                onRefreshData();
            }
        });
    }

    private void setGrowthHonorAdapter() {
        // The first call creates and attaches the adapter; later calls only refresh the existing
        // one.
        if (growthHonorAdapter == null) {
            growthHonorAdapter = new GrowthHonorAdapter(getActivity(), dataSource, R.layout.adapter_growth_honor);
            rvHonor.addItemDecoration(new HonorDecoration(20, 4));
            rvHonor.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvHonor.setAdapter(growthHonorAdapter);
        } else {
            growthHonorAdapter.notifyDataSetChanged();
        }
    }

    private void onRefreshData() {
        // Requests page pageIndex with a page size of 10 for the current child's class and ID; the
        // same 10 is the threshold checked in responseNotNull.
        growthRecordNewLogic.getHonorList(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(), String.valueOf(pageIndex), String.valueOf(10));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Drops the result once the host activity is finishing, so no views are touched after it
        // starts closing.
        if (getActivity().isFinishing()) {
            return;
        }

        switch (msg.what) {
            case R.id.growth_honor_list:
                // Both spinners are stopped whichever kind of request produced this result.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                getHonorData(msg);
                break;
        }
    }

    public void getHonorData(Message msg) {
        boolean success = MethodUtil.getInstance(getActivity()).checkResponse(msg);
        if (success) {
            InfoResult result = (InfoResult) msg.obj;
            List<GrowthHonorInfo> data = (List<GrowthHonorInfo>) result.getData();
            // A successful response with a null or empty list is handled the same way as running
            // out of pages.
            if (data != null && data.size() > 0) {
                responseNotNull(data);
            } else {
                responseNull();
            }
        } else {
            // On failure the requested page is given back, so the next load-more retries that same
            // page.
            resetPageIndex();
        }
    }

    private void responseNotNull(List<GrowthHonorInfo> data) {
        // Page 1 replaces the list; later pages append to it.
        if (pageIndex == 1) {
            this.dataSource.clear();
        }
        this.dataSource.addAll(data);
        growthHonorAdapter.notifyDataSetChanged();
        // A page shorter than 10 means there is nothing more to load. For example, 7 items on page
        // 3 turns off load-more, while a full page turns it back on.
        if (data.size() < 10) {
            smartRefreshLayout.setNoMoreData(true);
        } else {
            smartRefreshLayout.setNoMoreData(false);
        }
        resetEmptyView();
    }

    private void responseNull() {
        // An empty first page clears the old rows; an empty later page keeps them. For example,
        // load-more moves pageIndex from 1 to 2, page 2 comes back empty, resetPageIndex puts it
        // back to 1, and the next load-more asks for page 2 again.
        if (pageIndex == 1) {
            this.dataSource.clear();
            growthHonorAdapter.notifyDataSetChanged();
        }
        resetPageIndex();
        resetEmptyView();
    }

    /**
     * 重置pageIndex
     */
    private void resetPageIndex() {
        // The floor is 1, so a failed first-page refresh leaves pageIndex at 1.
        if (pageIndex > 1) {
            --pageIndex;
        }
    }

    /**
     * 是否显示空视图
     */
    private void resetEmptyView() {
        emptyView.setVisibility(dataSource != null && dataSource.size() > 0 ? View.GONE : View.VISIBLE);
    }


}
