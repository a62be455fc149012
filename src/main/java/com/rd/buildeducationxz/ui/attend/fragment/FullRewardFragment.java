/*
 * Shows a scrolling list of full-attendance reward records for the currently selected child. Setup
 * registers an AttendLogic, binds the views, wires the pull-to-refresh layout, installs an empty
 * adapter and then starts an automatic refresh. Each refresh asks AttendLogic for the list using
 * the logged-in user's ID and role plus the current child's ID and class ID. The reply comes back
 * as a Message to onDataEven on the main thread, which either fills the adapter or shows the empty
 * view.
 */
package com.rd.buildeducationxz.ui.attend.fragment;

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
import com.rd.buildeducationxz.logic.attend.AttendLogic;
import com.rd.buildeducationxz.ui.attend.adapter.FullRewardAdapter;
import com.rd.buildeducationxz.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullRewardFragment extends MyBaseFragment {
    private SmartRefreshLayout smartRefreshLayout ;
    private RecyclerView recyclerView ;
    /**
     * Placeholder layout that is visible only after an accepted reply with no records, and hidden
     * whenever at least one record arrives.
     */
    private View emptyView ;

    private AttendLogic attendLogic ;
    private FullRewardAdapter fullRewardAdapter ;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_full_reward, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView(){
        // Kept in a field so onRefreshData can send the request; while it is still null,
        // onRefreshData skips the request.
        attendLogic = (AttendLogic) registLogic(new AttendLogic(this, getActivity()));

        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        recyclerView =  getView().findViewById(R.id.recyclerView);
        emptyView =  getView().findViewById(R.id.empty_view_rl);

        initRefreshView();
        setFullRewardAdapter();
        // Runs last so the listeners and the adapter are ready first; it fires the onRefresh
        // listener, which sends the first request, and the reply handler calls setDataSource on
        // the adapter with no null check.
        smartRefreshLayout.autoRefresh();
    }

    private void initRefreshView(){
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is closed at once rather than when the reply arrives, so it does not
                // track the request's progress.
                smartRefreshLayout.finishRefresh();
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No further page is requested; the whole list comes from the refresh request.
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    private void onRefreshData(){
        if (attendLogic != null){
            // Reads the user ID and role from the logged-in user and the child ID and class ID
            // from the selected child; the result arrives later through onDataEven, not as a
            // return value.
            attendLogic.selectFullAttenceList(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Drops the message while the host activity is closing, so no views are touched during
        // teardown.
        if (getActivity().isFinishing())
            return;
        switch (msg.what) {
            case R.id.attend_full_reward_list:
                // When checkResponse returns false, the current rows and the empty-view state stay
                // as they were; for example, an accepted reply with three records shows three rows
                // and hides the empty view.
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    List menuList = (List) ((InfoResult) msg.obj).getData() ;
                    // A null or empty list shows the empty view and clears the adapter's rows.
                    if (menuList != null && menuList.size() > 0){
                        fullRewardAdapter.setDataSource(menuList);
                        fullRewardAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.GONE);
                    }else{
                        fullRewardAdapter.setDataSource(new ArrayList<>());
                        fullRewardAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                break ;
        }
    }

    /**
     * Builds a vertical linear layout manager and the adapter, starting from an empty list, only
     * on the first call; later calls just redraw the existing adapter.
     */
    private void setFullRewardAdapter() {
        if (fullRewardAdapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            fullRewardAdapter = new FullRewardAdapter(getActivity(), new ArrayList<>(), R.layout.adapter_full_reward);
            recyclerView.setAdapter(fullRewardAdapter);
        } else {
            fullRewardAdapter.notifyDataSetChanged();
        }
    }
}
