/*
 * Shows the current child's full-attendance rewards in a pull-to-refresh RecyclerView. initView
 * registers an AttendLogic, wires the refresh layout and the adapter, then calls autoRefresh. The
 * refresh listener sends a request built from the signed-in user and the current child. The reply
 * comes back to onDataEven as a Message keyed by R.id.attend_full_reward_list, which swaps the
 * adapter's rows and toggles the empty view. Load-more only ends its own animation, so only one
 * page is ever shown.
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
import com.rd.buildeducationxz.logic.attend.AttendLogic;
import com.rd.buildeducationxz.ui.growthrecordnew.adapter.GrowthFullRewardAdapter;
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

    private AttendLogic attendLogic;
    private SmartRefreshLayout smartRefreshLayout;
    private View emptyView;

    private RecyclerView recyclerView;
    private GrowthFullRewardAdapter growthFullRewardAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_honor_full_reward, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    public void initView() {
        // The logic must be registered before autoRefresh at the end of this method, because the
        // refresh callback uses it to send the request.
        attendLogic = (AttendLogic) registLogic(new AttendLogic(this, getActivity()));
        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        emptyView = getView().findViewById(R.id.empty_view_rl);
        initRefreshView();
        // The listener and the adapter are set up before autoRefresh, so the refresh callback is
        // in place and the adapter is non-null when the reply reaches onDataEven.
        setGrowthFullRewardAdapter();

        smartRefreshLayout.autoRefresh();
    }


    /**
     * 初始化刷新条件
     */
    private void initRefreshView() {

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner closes right away, before the request is sent, so it does not wait
                // for the reply.
                smartRefreshLayout.finishRefresh();
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No further page is requested; this call only stops the load-more animation.
                smartRefreshLayout.finishLoadMore();
            }
        });

    }

    private void onRefreshData() {
        // Skips the request while the logic is not registered. The request takes user ID, role,
        // child ID and the child's class ID, all read from the MyDroid singleton at call time.
        if (attendLogic != null) {
            attendLogic.selectFullAttenceList(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message message) {
        // Drops replies that arrive while the host activity is finishing.
        if (getActivity().isFinishing()) return;
        switch (message.what) {
            case R.id.attend_full_reward_list:
                // When checkResponse rejects the message, the current rows and the empty-view
                // state are left as they were.
                if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
                    InfoResult infoResult = (InfoResult) message.obj;
                    List fullRewardDataList = (List) infoResult.getData();
                    if (fullRewardDataList != null && fullRewardDataList.size() > 0) {
                        // A non-empty result replaces the adapter's rows. A null or empty result
                        // clears the adapter's rows and shows the empty view.
                        growthFullRewardAdapter.setDataSource(fullRewardDataList);
                        growthFullRewardAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.GONE);
                    } else {
                        growthFullRewardAdapter.setDataSource(new ArrayList<>());
                        growthFullRewardAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    private void setGrowthFullRewardAdapter() {
        // Only on the first call does this create the linear layout and the adapter, which starts
        // with an empty list and the adapter_full_reward row layout. Later calls just redraw the
        // existing adapter.
        if (growthFullRewardAdapter == null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            growthFullRewardAdapter = new GrowthFullRewardAdapter(getActivity(), new ArrayList<>(), R.layout.adapter_full_reward);
            recyclerView.setAdapter(growthFullRewardAdapter);

        } else {
            growthFullRewardAdapter.notifyDataSetChanged();
        }
    }
}
