/*
 * Shows a paged list of system approval notifications in a pull-to-refresh list and lets the user
 * select and delete items or mark them all read. Each request goes through MsgNewLogic, and
 * results reach the main-thread subscriber as Message objects, which it dispatches on msg.what to
 * a response method. The dataSource list is shared by reference with the adapter, so response
 * methods edit it in place and then notify the adapter. pageIndex picks the page to fetch, while
 * isEdit switches item taps between opening details and toggling selection and turns refresh and
 * paging off.
 */
package com.rd.buildeducationxz.ui.messagenew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.message.MsgNewLogic;
import com.rd.buildeducationxz.model.MessageRequestInfo;
import com.rd.buildeducationxz.model.SystemNotifyInfo;
import com.rd.buildeducationxz.ui.attend.OffWorkDetailActivity;
import com.rd.buildeducationxz.ui.messagenew.adapter.MessageSystemApprovalAdapter;
import com.rd.buildeducationxz.util.ItemDecorationUtil;
import com.rd.buildeducationxz.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemApprovalFragment extends MyBaseFragment implements View.OnClickListener {
    private RecyclerView rvWait;
    private View actionView;
    private View emptyView;
    private TextView tvDelete;
    private TextView tvRead;
    private MessageSystemApprovalAdapter messageSystemApprovalAdapter;
    private MsgNewLogic msgNewLogic;
    /**
     * True while manage mode is on; read by item taps and by the list response when it decides
     * whether load more may be re-enabled.
     */
    private boolean isEdit = false;
    /**
     * 1-based page sent with each list request; reset to 1 on refresh and after mark-all-read,
     * raised by load more, and lowered again when a later page fails.
     */
    private int pageIndex = 1;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Backing list handed to the adapter: page 1 replaces its contents and later pages append to
     * it.
     */
    private List<SystemNotifyInfo> dataSource = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_system_approval, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        msgNewLogic = (MsgNewLogic) registLogic(new MsgNewLogic(this, getActivity()));
        rvWait = (RecyclerView) getView().findViewById(R.id.rv_wait);
        actionView = getView().findViewById(R.id.ll_action);
        tvDelete = (TextView) getView().findViewById(R.id.tv_delete);
        tvRead = (TextView) getView().findViewById(R.id.tv_read);
        tvRead.setText("全部已读");
        emptyView = getView().findViewById(R.id.empty_view_rl);
        // The logic is registered before intDataSource sends the first request, and initView runs
        // before it so the adapter exists when the first list response reaches responseNotNull.
        initView();
        setListener();
        intDataSource();
    }

    public void initView() {
        initRefreshView();
        setSystemWaitAdapter();
    }

    private void setListener() {
        tvDelete.setOnClickListener(this);
        tvRead.setOnClickListener(this);
    }

    /**
     * Initial load only: it shows the progress dialog, which the list response hides, while
     * pull-to-refresh and load more request without it.
     */
    public void intDataSource() {
        showProgress(getString(R.string.loading_text));
        requestDataSource();
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                requestDataSource();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With an empty list the page number is not raised, so load more re-requests the
                // current page; with items, page 2 becomes 3 before the request.
                if (dataSource.size() > 0) {
                    pageIndex = pageIndex + 1;
                }
                requestDataSource();
            }
        });
    }

    private void setSystemWaitAdapter() {
        if (messageSystemApprovalAdapter == null) {
            messageSystemApprovalAdapter = new MessageSystemApprovalAdapter(getActivity(), dataSource, R.layout.adapter_message_system_approval);
            // Setup runs once, and later calls only refresh the rows, so the divider decoration
            // and layout manager are not added a second time.
            rvWait.addItemDecoration(ItemDecorationUtil.createVertical(getActivity(), ContextCompat.getColor(getActivity(), R.color.line_color), 1));
            rvWait.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvWait.setAdapter(messageSystemApprovalAdapter);
            messageSystemApprovalAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SystemNotifyInfo systemNotifyInfo = messageSystemApprovalAdapter.getDataSource().get(position);
                    if (isEdit) {
                        // Selection is stored on the model item itself, so
                        // deleteSystemMesssageList finds it later by scanning dataSource.
                        systemNotifyInfo.setSelected(!systemNotifyInfo.isSelected());
                        messageSystemApprovalAdapter.setDataSource(dataSource);
                        messageSystemApprovalAdapter.notifyDataSetChanged();
                    } else {
                        // The detail screen receives the notification's ext info id under the key
                        // "leaveId". Without ext info the tap does nothing.
                        if (systemNotifyInfo.getExtInfor() != null) {
                            startActivity(new Intent(getActivity(), OffWorkDetailActivity.class)
                                    .putExtra("leaveId", systemNotifyInfo.getExtInfor().getId()));
                        }
                    }
                }
            });
        } else {
            messageSystemApprovalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches manage mode: shows or hides the delete/read action bar, tells the adapter, and
     * relabels title_right_btn, which must be present in the host activity's layout.
     */
    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        actionView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (messageSystemApprovalAdapter != null) {
            messageSystemApprovalAdapter.setEditStatus(isEdit);
        }
        Button titleBarBtn = getActivity().findViewById(R.id.title_right_btn);
        titleBarBtn.setText(this.isEdit ? "取消" : "管理");
        // Leaving manage mode clears every selection so a later delete starts from none; refresh
        // and paging stay off while editing so the list cannot change under a selection.
        if (!isEdit) {
            for (SystemNotifyInfo systemNotifyInfo : dataSource) {
                systemNotifyInfo.setSelected(false);
            }
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);
        } else {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                deleteSystemMesssageList();
                break;
            case R.id.tv_read:
                readSystemMesssageList();
                break;
            default:
                break;
        }
    }

    public boolean getEditStatus() {
        return isEdit;
    }

    /**
     * 删除选中的消息
     */
    public void deleteSystemMesssageList() {
        // Only the ids of selected items are sent; with none selected a toast is shown and no
        // request is made.
        ArrayList<String> idList = new ArrayList<>();
        for (SystemNotifyInfo systemNotifyInfo : dataSource) {
            if (systemNotifyInfo.isSelected()) {
                idList.add(systemNotifyInfo.getSystemNotifyID());
            }
        }
        if (idList.size() <= 0) {
            showToast("请选择消息");
            return;
        }
        // Every request carries the logged-in user's id and role, read from the app singleton at
        // call time.
        String userId = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo messageRequestInfo = new MessageRequestInfo();
        messageRequestInfo.setuRole(uRole);
        messageRequestInfo.setUserID(userId);
        messageRequestInfo.setIdList(idList);
        msgNewLogic.deleteSystemNofity(messageRequestInfo);
    }

    /**
     * 读取整个消息列表
     */
    public void readSystemMesssageList() {
        String userId = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        msgNewLogic.readAllSystemNotifyList(userId, uRole);
    }

    /**
     * 系统消息列表
     */
    private void requestDataSource() {
        String userId = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        // Page number and page size travel as strings, and each call asks for 10 items of page
        // pageIndex.
        msgNewLogic.getSystemNotifyList(userId, uRole, String.valueOf(pageIndex), String.valueOf(10), "4");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Results that arrive while the host activity is finishing are dropped before any view is
        // touched.
        if (getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case R.id.getSystemNotifyList: //系统消息列表
                hideProgress();
                // Both the refresh and the load-more indicators are finished, whichever gesture
                // started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                responseMessageApprovalAllList(msg);
                break;
            case R.id.deleteSystemNofity://删除消息
                hideProgress();
                responseDeleteMessageList(msg);
                break;
            case R.id.readAllSystemNotifyList: //全部已读
                responseReadMessageList(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 将所有消息都变为 已读状态
     */
    private void responseReadMessageList(Message msg) {
        // On success the list is reloaded from page 1 so read states come from the server, and
        // leaving manage mode first re-enables refresh and paging.
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            setEditStatus(false);
            showToast(infoResult.getDesc());
            pageIndex = 1;
            requestDataSource();
        }
    }

    /**
     * 删除消息列表
     */
    private void responseDeleteMessageList(Message msg) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            // Selected items are removed locally instead of reloading, keeping the order of the
            // rest: for A, B, C with B selected, dataSource becomes A, C.
            List<SystemNotifyInfo> systemNotifyInfos = new ArrayList<>();
            for (int i = 0; i < dataSource.size(); i++) {
                SystemNotifyInfo systemNotifyInfo = dataSource.get(i);
                if (systemNotifyInfo.isSelected()) {
                    continue;
                } else {
                    systemNotifyInfos.add(systemNotifyInfo);
                }
            }
            // dataSource is cleared and refilled rather than replaced because the adapter holds
            // the same list object.
            dataSource.clear();
            dataSource.addAll(systemNotifyInfos);
            messageSystemApprovalAdapter.setDataSource(dataSource);
            messageSystemApprovalAdapter.notifyDataSetChanged();
            setEditStatus(false);
            emptyView.setVisibility(dataSource != null && dataSource.size() > 0 ? View.GONE : View.VISIBLE);
            showToast(infoResult.getDesc());
        }
    }

    private void responseMessageApprovalAllList(Message msg) {
        // A payload that is not an InfoResult is treated the same as a failed request.
        InfoResult infoResult = msg.obj instanceof InfoResult ? (InfoResult) msg.obj : null;
        // When the request failed or data is null, the list is left as it was and a requested
        // later page is not counted.
        if (infoResult != null && infoResult.getData() != null) {
            List<SystemNotifyInfo> systemNotifyInfos = (List<SystemNotifyInfo>) infoResult.getData();
            responseNotNull(systemNotifyInfos);
            // A non-empty page keeps paging open unless manage mode is on, and an empty page marks
            // the end of the data. With 10 items on page 2 load more stays on; with 0 items it
            // turns off.
            if (systemNotifyInfos != null && systemNotifyInfos.size() > 0) {
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableLoadMore(!isEdit);
            } else {
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        } else if (pageIndex > 1) {
            // If load more moved pageIndex from 2 to 3 and the request fails, it returns to 2, so
            // the next load more asks for page 3 again.
            pageIndex = pageIndex - 1;
        }

    }

    private void responseNotNull(List<SystemNotifyInfo> systemNotifyInfos) {
        // Page 1 replaces the list, so a refresh drops earlier pages, while later pages append;
        // the empty view is shown only when the combined list is empty.
        if (pageIndex == 1) {
            dataSource.clear();
        }
        dataSource.addAll(systemNotifyInfos);
        messageSystemApprovalAdapter.setDataSource(dataSource);
        messageSystemApprovalAdapter.notifyDataSetChanged();
        if (dataSource != null && dataSource.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
