/*
 * Lists the current child's leave records under pinned section headers and opens the leave
 * application screen on request. Setup registers an AttendLogic, binds the views, hooks the apply
 * button, installs an empty adapter and starts an automatic refresh. A refresh requests the leave
 * list with the user's ID, role and child ID. The reply arrives as a Message in onDataEven on the
 * main thread, which stops the spinner and passes the data to getLeaveData. Returning from the
 * application screen with RESULT_OK triggers another refresh, so a newly submitted request shows
 * up.
 */
package com.rd.buildeducationxz.ui.attend.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.widget.listview.PinnedHeaderListView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.logic.attend.AttendLogic;
import com.rd.buildeducationxz.ui.attend.OffWorkApplyActivity;
import com.rd.buildeducationxz.ui.attend.adapter.OffWorkPinnedAdapter;
import com.rd.buildeducationxz.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OffWorkFragment extends MyBaseFragment implements android.view.View.OnClickListener{
    private SmartRefreshLayout smartRefreshLayout ;
    private PinnedHeaderListView pinnedHeaderListView ;
    /**
     * Visible only after an accepted reply that carries no leave records.
     */
    private View emptyView ;

    private AttendLogic attendLogic ;

    private OffWorkPinnedAdapter offWorkPinnedAdapter ;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_off_work, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView(){
        attendLogic = (AttendLogic) registLogic(new AttendLogic(this, getActivity()));

        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        pinnedHeaderListView =  getView().findViewById(R.id.pinnedHeaderListView);
        emptyView =  getView().findViewById(R.id.empty_view_rl);
        // The apply button; its clicks are routed to this fragment's onClick.
        getView().findViewById(R.id.iv_off_work).setOnClickListener(this);

        initRefreshView();
        setOffWorkAdapter();
        // Called after the adapter exists, since getLeaveData updates it without a null check; it
        // fires the onRefresh listener and so the first request.
        smartRefreshLayout.autoRefresh();
    }

    private void initRefreshView(){
        // With load-more switched off, the load-more listener below only closes the footer and
        // never requests data.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Unlike the full-reward list, the spinner stays up here until the leave-list
                // reply reaches onDataEven.
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    private void onRefreshData(){
        if (attendLogic != null){
            // Passes user ID, role and child ID only, with no class ID.
            attendLogic.selectLeaveList(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        if (getActivity().isFinishing())
            return;
        switch (msg.what) {
            case R.id.attend_leave_list:
                // The spinner is stopped before the reply is checked, so it closes even when
                // checkResponse rejects the reply.
                smartRefreshLayout.finishRefresh();
                getLeaveData(msg) ;
                break ;
        }
    }

    private void getLeaveData(Message msg){
        // A rejected reply leaves the previous rows and empty view unchanged; an accepted reply
        // with two records shows them and hides the empty view.
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            List menuList = (List) ((InfoResult) msg.obj).getData() ;
            // A null or empty list shows the empty view and clears the old rows.
            if (menuList != null && menuList.size() > 0){
                offWorkPinnedAdapter.update(menuList);
                offWorkPinnedAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
            }else{
                offWorkPinnedAdapter.update(new ArrayList<>());
                offWorkPinnedAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_off_work:
                Intent intent = new Intent(getActivity() , OffWorkApplyActivity.class) ;
                // Request code 10 links this launch to the check in onActivityResult, so both
                // places must use the same value.
                startActivityForResult(intent ,10);
                break ;
        }
    }

    private void setOffWorkAdapter() {
        if (offWorkPinnedAdapter == null) {
            // Created once with an empty list; any later call only redraws.
            offWorkPinnedAdapter = new OffWorkPinnedAdapter(getActivity(), new ArrayList<>());
            pinnedHeaderListView.setAdapter(offWorkPinnedAdapter);
        } else {
            offWorkPinnedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves the list as it is.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK){
            // Reloads through the refresh listener, so a leave request submitted on the
            // application screen appears in the list.
            smartRefreshLayout.autoRefresh();
        }
    }
}
