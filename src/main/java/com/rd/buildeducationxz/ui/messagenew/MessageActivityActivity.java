/*
 * Shows the user's activity notices as a paged list with pull-to-refresh, load-more and a manage
 * mode for deleting several notices. On start it marks activity notices read and posts
 * NotifyEven(false) on the EventBus when that request answers; every resume reloads page 1. All
 * responses come through onResponse, keyed by request id. List pages are merged into dataSource,
 * which the adapter also renders. A successful delete leaves manage mode and reloads page 1, and
 * that reload's message is shown as a toast. Manage mode, toggled by the title's right button,
 * makes taps select items instead of opening the detail screen, and turns off refresh and
 * load-more.
 */
package com.rd.buildeducationxz.ui.messagenew;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.NotifyEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.ActivityInfo;
import com.rd.buildeducationxz.ui.messagenew.adapter.MessageActivityAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动通知
 */
public class MessageActivityActivity extends AppBasicActivity implements View.OnClickListener{
    /**
     * True in manage mode; item taps then toggle selection instead of opening details.
     */
    private boolean isEdit = false;
    /**
     * Set after a successful delete so the next list response shows its description as a toast,
     * then cleared.
     */
    private boolean showDeleteToast = false;
    private MsgLogic msgLogic;
    private MessageActivityAdapter messageActivityAdapter;
    /**
     * 1-based page number sent with each list request. Page 1 replaces the list; later pages
     * append to it.
     */
    private int pageIndex = 1;
    /**
     * The same list is handed to the adapter. Selection flags live on the items, so
     * deleteActivityList reads the selection from here.
     */
    private List<ActivityInfo> dataSource = new ArrayList<>();
    @ViewInject(R.id.rv_activity_notice)
    RecyclerView rvActivityNotice;
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.ll_action)
    View actionView;
    @ViewInject(R.id.empty_view_rl)
    View emptyView;

    @Override
    protected void initView() {
        setTitleBar(true,"活动通知",true);
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        findViewById(R.id.tv_delete).setOnClickListener(this);
        // Manage mode offers only delete; the read action is hidden.
        findViewById(R.id.tv_read).setVisibility(View.GONE);
        setRightText("管理");
        setRightListener(this);
        setNoticeActivityAdapter();
        initRefreshView();
    }

    @Override
    protected void initData() {
        showProgress(getString(R.string.loading_text));
        // The progress shown here is hidden by the next list response.
        setNoticeRead();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reloads from page 1. Only page 1 replaces the list (see
        // responseNotNull).
        pageIndex = 1;
        requestDataSource();
    }

    private void setNoticeRead() {
        String userId = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        msgLogic.readActivityNotice(userId,uRole);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_right_btn:
                setEditStatus(!isEdit);
                break;
            case R.id.tv_delete:
                deleteActivityList();
                break;

        }
    }

    //适配器
    private void setNoticeActivityAdapter() {
        if (messageActivityAdapter == null){
            messageActivityAdapter = new MessageActivityAdapter(this, dataSource, R.layout.adapter_notice_activity);
            rvActivityNotice.setLayoutManager(new LinearLayoutManager(this));
            rvActivityNotice.setAdapter(messageActivityAdapter);
            messageActivityAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // position indexes the adapter's list, which is dataSource after
                    // setDataSource.
                    ActivityInfo item = messageActivityAdapter.getDataSource().get(position);
                    if (isEdit){
                        // The selection flag is flipped on the shared item, then the adapter is
                        // refreshed to redraw it.
                        item.setSelecteModel(!item.getIsSelecteModel());
                        messageActivityAdapter.setDataSource(dataSource);
                        messageActivityAdapter.notifyDataSetChanged();
                    }else {
                        startActivity(new Intent(MessageActivityActivity.this, MessageActivityDetailActivity.class)
                                .putExtra("activityInfo",item)
                                .putExtra("type",2)
                                .putExtra("title",item.getTitle())
                                .putExtra("detailURL",item.getDetailUrl()));
                    }
                }
            });
        }else {
            messageActivityAdapter.notifyDataSetChanged();
        }
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // An empty page disables load-more in responseNoticeActivityList, so a
                // pull-to-refresh turns it back on.
                smartRefreshLayout.setEnableLoadMore(true);
                pageIndex = 1;
                requestDataSource();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with 10 items loaded, page 2 is requested. With none loaded, pageIndex
                // stays 1, so page 1 is requested again and replaces the list.
                if (dataSource.size() > 0) {
                    pageIndex++;
                }
                requestDataSource();
            }
        });
    }

    /**
     * 设置编辑状态
     *
     * @param isEdit
     */
    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        setRightText(this.isEdit ? "取消" : "管理");
        actionView.setVisibility(this.isEdit ? View.VISIBLE : View.GONE);
        if (messageActivityAdapter != null) messageActivityAdapter.setEditStatus(isEdit);
        // Leaving manage mode clears every selection, so old picks cannot leak into a later
        // delete, and turns list reloading back on.
        if (isEdit == false) {
            for (ActivityInfo info : dataSource) {
                info.setSelecteModel(false);
            }
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);
        } else {
            // Refresh and load-more are off while selecting, so the list cannot be reloaded under
            // the user's selection.
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
        }
    }

    private void deleteActivityList() {
        List<String> ids = new ArrayList<>();
        for (ActivityInfo info : dataSource) {
            if (info.getIsSelecteModel()){
                ids.add(info.getId());
            }
        }
        // With nothing selected, only a toast is shown and no request is sent.
        if(ids.size() >0){
            String userId = MyDroid.getsInstance().getUserInfo().getUserID();
            String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
            msgLogic.deleteNoticeActivityList(userId,uRole,ids);
            // This progress is hidden by the list reload that follows a successful delete, or by
            // a failed delete response.
            showProgress(getString(R.string.loading_text));
        }else {
            showToast("请选择通知");
            return;
        }
    }

    //活动通知列表
    private void requestDataSource() {
        String userId = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        // Page size is fixed at 10.
        msgLogic.getNoticeActivityList(String.valueOf(pageIndex),String.valueOf(10),userId,uRole, true);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what){
            case R.id.getNoticeActivityList:
                hideProgress();
                // Either gesture may have started the request, so both indicators are finished.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                responseNoticeActivityList(msg);
                break;
            case R.id.deleteNoticeActivityList:
                responseDeleteActivityList(msg);
                break;
            case R.id.readActivityNotice:
                // Posted whenever the read request answers; the response is not checked.
                EventBus.getDefault().post(new NotifyEven(false));
                break;
        }
    }

    private void responseDeleteActivityList(Message msg) {
        if (checkResponse(msg)){
            InfoResult<ArrayList<ActivityInfo>> result = (InfoResult<ArrayList<ActivityInfo>>)msg.obj;
            // Leaves manage mode, then reloads from page 1 so the deleted items disappear.
            setEditStatus(false);
            showDeleteToast =true;
            pageIndex = 1;
            requestDataSource();
        } else {
            hideProgress();
        }
    }

    private void responseNoticeActivityList(Message msg) {
        InfoResult<ArrayList<ActivityInfo>> result = (InfoResult<ArrayList<ActivityInfo>>)msg.obj;
        // The toast text is the description of this list response, not of the delete response.
        if (showDeleteToast) {
            showToast(result.getDesc());
            showDeleteToast = false;
        }
        // A null data payload leaves the list and the load-more state unchanged.
        if (result.getData() != null) {
            List<ActivityInfo> data = result.getData();
            responseNotNull(data);

            if(data != null && data.size() > 0){
                // Example: a non-empty page 2 keeps load-more open. An empty page 3 sets
                // no-more-data and disables load-more until the next refresh.
                smartRefreshLayout.setNoMoreData(false);
            }else{
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    private void responseNotNull(List<ActivityInfo> data) {
        if (pageIndex == 1) dataSource.clear();
        dataSource.addAll(data);
        messageActivityAdapter.setDataSource(dataSource);
        messageActivityAdapter.notifyDataSetChanged();
        // The empty view follows the merged list, so it shows only when page 1 itself came back
        // empty.
        if (dataSource != null && dataSource.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }
}
