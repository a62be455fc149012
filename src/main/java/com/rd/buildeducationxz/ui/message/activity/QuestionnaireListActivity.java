package com.rd.buildeducationxz.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.google.gson.Gson;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.NotifyEven;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.BasicNotifyInfo;
import com.rd.buildeducationxz.model.NotifyInfo;
import com.rd.buildeducationxz.model.NotifyUnreadBadgeCountInfo;
import com.rd.buildeducationxz.ui.message.adapter.NotifyAdapter;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 问卷的列表
 */
public class QuestionnaireListActivity extends BasicActivity implements OnItemClickListener, View.OnClickListener {
    /**
     * One-based page number. Refresh and each delete or mark-read reset it to 1; load-more
     * increments it before the request is sent.
     */
    private int pageIndex = 1;// 页数
    @ViewInject(R.id.recyclerView)
    private RecyclerView notifyRecycle;
    /**
     * The adapter is built on this same list, so it is cleared and appended in place and never
     * replaced. Page 1 replaces the contents; later pages append.
     */
    private List<NotifyInfo> mNotifyInfo = new ArrayList<NotifyInfo>();
    private NotifyAdapter mNotifyAdapter;
    @ViewInject(R.id.empty_view_ll)
    View emptyView;
    private MsgLogic msgLogic;
    private HomeLogic homeLogic; // 主页 logic
    private Gson gson = new Gson();
    @ViewInject(R.id.smartRefreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Shared by single delete, batch delete and batch mark-read. Each path clears it before
     * filling it.
     */
    private List<BasicNotifyInfo> toMarkRead = new ArrayList<BasicNotifyInfo>();
    @ViewInject(R.id.bottom)
    private RelativeLayout bottom;// 编辑状态底部栏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Registering these logics routes their results to onResponse by msg.what.
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        setTitleBar(true, getResources().getString(R.string.question_text), true);
        setRightEditText(getResources().getString(R.string.edit_text));
        bottom.setVisibility(View.GONE);
        // Stays hidden until a loaded list has at least one item.
        rightEditBtn.setVisibility(View.GONE);
        rightEditBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                EditState();
            }
        });
        initRefreshView();
        initRecyclerView();
        // 初始化数据
        onRefreshData();
        // Hidden again when the list response arrives.
        showProgress(getString(R.string.loading_text));
    }


    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                onLoadMoreData();
            }
        });
    }

    public void onRefreshData() {
        pageIndex = 1;
        initData(pageIndex, true);

    }

    public void onLoadMoreData() {
        // The page number is advanced before the response arrives.
        pageIndex++;
        initData(pageIndex, true);
    }

    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        notifyRecycle.setLayoutManager(layoutManager);
    }

    public void initData(int pageinde, boolean isShowProgress) {
        // Nothing is requested when the user is not logged in. The page size 10 here matches the
        // no-more-data threshold in getNotifyList.
        if (MyDroid.getsInstance().isLogined()) {
            // 发起网络请求
            msgLogic.getQuestionList(String.valueOf(pageinde), String.valueOf(10), isShowProgress);
        }
    }

    public void EditState() {
        // Edit mode is read from the button text: edit_text means normal mode and cancel_message
        // means editing. Both places that test the mode depend on these two strings.
        if (rightEditBtn.getText().toString().equals(getResources().getString(R.string.edit_text))) {
            rightEditBtn.setText(getResources().getString(R.string.cancel_message));
            if (mNotifyAdapter != null) {
                // 切换编辑状态
                mNotifyAdapter.isEdit(true);
            }
            bottom.setVisibility(View.VISIBLE);
        } else {
            rightEditBtn.setText(getResources().getString(R.string.edit_text));
            if (mNotifyAdapter != null) {
                mNotifyAdapter.isEdit(false);
            }
            bottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so read and written states changed elsewhere show
        // up.
        onRefreshData();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // Finishes both spinners whichever one started the request.
            case R.id.getInboxQuestionList:
                hideProgress();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                getNotifyList(msg);
                break;
            case R.id.deleteQuestion:
                hideProgress();
                // Leaves edit mode whether or not the delete succeeded.
                if (rightEditBtn.getText().toString().equals(getResources().getString(R.string.cancel_message))) {
                    EditState();
                }
                if (checkResponse(msg)) {
                    InfoResult info = (InfoResult) msg.obj;
                    showToast(info.getDesc());
                    pageIndex = 1;
                    initData(pageIndex, true);
                } else {
                    showToast("删除失败");
                }
                break;
            case R.id.questionMarkReadedFromItem:
            case R.id.questionMarkReaded:
                hideProgress();
                // Only the batch request leaves edit mode and shows the server message. The
                // per-item request from a tap or a single delete stays silent.
                if (rightEditBtn.getText().toString().equals(getResources().getString(R.string.cancel_message)) && msg.what == R.id.questionMarkReaded) {
                    EditState();
                }
                if (checkResponse(msg)) {
                    InfoResult info = (InfoResult) msg.obj;
                    if (msg.what == R.id.questionMarkReaded) {
                        showToast(info.getDesc());
                    }
                    // Reloads page 1 so the read states shown match the server, then refreshes the
                    // badge counts.
                    pageIndex = 1;
                    initData(pageIndex, true);
                    // 刷新未读数量的状态
                    homeLogic.notifyUnreadBadgeCount();
                }
                break;
            case R.id.notifyUnreadBadgeCount:
                if (checkResponse(msg)) {
                    InfoResult dataInfo = (InfoResult) msg.obj;
                    NotifyUnreadBadgeCountInfo badgeCountInfo = (NotifyUnreadBadgeCountInfo) dataInfo.getData();
                    // 解析 Badge count
                    MyDroid.getsInstance().clearSystemNotifyBadgeCount();// 系统通知未读数量
                    MyDroid.getsInstance().clearQuestionBadgeCount();
                    MyDroid.getsInstance().clearNotifyBadgeCount();
                    MyDroid.getsInstance().clearActivityBadgeCount();
                    MyDroid.getsInstance().setNotifyBadgeCount(Integer.parseInt(badgeCountInfo.getNotifyBadgeCount()));// 通知未读数量
                    MyDroid.getsInstance().setQuestionBadgeCount(Integer.parseInt(badgeCountInfo.getQuestionBadgeCount()));// 问卷未读数量
                    MyDroid.getsInstance().setSystemNotifyBadgeCount(Integer.parseInt(badgeCountInfo.getSystemNotifyBadgeCount()));// 系统通知未读数量
                    MyDroid.getsInstance().setActivityNotifyBadgeCount(Integer.parseInt(badgeCountInfo.getActivityBadgeCount()));// 活动未读数量
                    // Notifies other subscribers that badge counts changed.
                    EventBus.getDefault().post(new NotifyEven(false));
                }
                break;
        }
    }

    public void getNotifyList(Message msg) {
        if (checkResponse(msg, false)) {
            // Only a page-1 result discards earlier items.
            if (pageIndex == 1) {
                mNotifyInfo.clear();
            }
            InfoResult info = (InfoResult) msg.obj;
            mNotifyInfo.addAll((List<NotifyInfo>) info.getData());
            setNotifyAdapter();
            // Compares the size of the accumulated list against the page size of 10.
            if (mNotifyInfo.size() < 10) {
                smartRefreshLayout.setNoMoreData(true);
            } else {
                smartRefreshLayout.setNoMoreData(false);
            }
            // The empty view and the edit button both follow whether the list has any items.
            emptyView.setVisibility(mNotifyInfo.size() > 0 ? View.GONE : View.VISIBLE);
            rightEditBtn.setVisibility(mNotifyInfo.size() > 0 ? View.VISIBLE : View.GONE);
        } else if (pageIndex > 1) {
            pageIndex--;
        }
    }

    private void setNotifyAdapter() {
        if (mNotifyAdapter == null) {
            // Created on the first successful load. Later loads only notify, because the adapter
            // holds the same list.
            mNotifyAdapter = new NotifyAdapter(this, mNotifyInfo, R.layout.item_notify_layout);
            mNotifyAdapter.setItemCliclkListener(this);
            notifyRecycle.setAdapter(mNotifyAdapter);
        } else {
            mNotifyAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(View view, final int position) {
        switch (view.getId()) {
            case R.id.content:
                if (rightEditBtn.getText().equals(getResources().getString(R.string.edit_text))) {//编辑状态外
                    // 如果是未读的状态，把这个设置为已读状态
                    NotifyInfo info = mNotifyAdapter.getItem(position);
                    // An item counts as unread only when its status is non-empty and not "1". An
                    // empty status sends no mark-read request.
                    if (info != null && !TextUtils.isEmpty(info.isNotifyStatus()) && !"1".equals(info.isNotifyStatus())) {
                        List<BasicNotifyInfo> list = new ArrayList<BasicNotifyInfo>();
                        BasicNotifyInfo basicNotifyInfo = new BasicNotifyInfo();
                        basicNotifyInfo.setNotifyID(info.getNotifyID());
                        basicNotifyInfo.setNotifyType(info.getNotifyType());
                        if (info.getChild() != null && !TextUtils.isEmpty(info.getChild().getChildID())) {
                            // 孩子id
                            basicNotifyInfo.setChildID(info.getChild().getChildID());
                        } else {
                            // The request always carries a child ID, empty when the item has no
                            // child.
                            basicNotifyInfo.setChildID("");
                        }
                        list.add(basicNotifyInfo);
                        msgLogic.questionMarkReaded(gson.toJson(list), R.id.questionMarkReadedFromItem);
                    }
                    // Type "1" opens the questionnaire screen. Any other type opens the detail URL
                    // in a web view.
                    if ("1".equals(info.getNotifyType())){
                        Intent intent = new Intent(this, QuestionnaireActivity.class);
                        intent.putExtra("mFromWhere","NotifyAvtivity");
                        intent.putExtra("mWriteStatus",info.isNotifyWriteStatus());
                        intent.putExtra("mExpire",info.getExpire());
                        intent.putExtra("aId",info.getNotifyID());
                        intent.putExtra("url",info.getNotifyDetailUrl());
                        startActivity(intent);
                    }else {
                        ActivityHelper.startWebView(info.getNotifyDetailUrl(), "通知详情","nobottom");
                    }
                }else {
                    // In edit mode a tap only toggles the item's checked flag.
                    if (mNotifyAdapter.getItem(position).isChecked()) {
                        mNotifyAdapter.getItem(position).setChecked(false);
                    }else {
                        mNotifyAdapter.getItem(position).setChecked(true);
                    }
                    mNotifyAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.right:
                // 删除
                MaterialDialogUtil.getConfirmDialog(mActivity, getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toMarkRead.clear();
                        NotifyInfo info = mNotifyAdapter.getItem(position);
                        // 收集需要标记已读的id
                        if (info.getChild() != null && info.getChild().getChildID() != null) {
                            toMarkRead.add(new BasicNotifyInfo(info.getNotifyID(), info.getNotifyType(), info.getChild().getChildID()));
                        } else {
                            toMarkRead.add(new BasicNotifyInfo(info.getNotifyID(), info.getNotifyType(), ""));
                        }
                        showProgress(getString(R.string.delete_now));
                        msgLogic.deleteQuestion(gson.toJson(toMarkRead), "0");
                        // 标记为已读
                        if (mNotifyAdapter.getItem(position) != null && !TextUtils.isEmpty(mNotifyAdapter.getItem(position).isNotifyStatus()) && !"1".equals(mNotifyAdapter.getItem(position).isNotifyStatus())) {
                            msgLogic.questionMarkReaded(gson.toJson(toMarkRead), R.id.questionMarkReadedFromItem);
                        }

                    }
                });

                break;
            default:
                break;
        }

    }

    /**
     * Rebuilds toMarkRead from the checked items. It leaves the list unchanged when there is no
     * adapter yet.
     */
    public void getSelectNotify() {
        if (mNotifyAdapter == null) return;
        toMarkRead.clear();
        for (int i = 0; i < mNotifyAdapter.getDataSource().size(); i++) {
            NotifyInfo info = mNotifyAdapter.getItem(i);
            if (info.isChecked()) {
                // 收集需要标记已读的id
                if (info.getChild() != null && info.getChild().getChildID() != null) {
                    toMarkRead.add(new BasicNotifyInfo(info.getNotifyID(), info.getNotifyType(), info.getChild().getChildID()));
                } else {
                    toMarkRead.add(new BasicNotifyInfo(info.getNotifyID(), info.getNotifyType(), ""));
                }
            }
        }
    }

    @OnClick({R.id.read_notify_tv, R.id.notify_delete_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notify_delete_tv:
                // 删除
                getSelectNotify();
                // Both batch actions require at least one checked item.
                if (toMarkRead.size() == 0) {
                    showToast("请选择要删除的问卷");
                    return;
                }
                MaterialDialogUtil.getConfirmDialog(mActivity, getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            showProgress(getString(R.string.delete_now));
                            msgLogic.deleteQuestion(gson.toJson(toMarkRead), "0");
                            List<BasicNotifyInfo> list = new ArrayList<BasicNotifyInfo>();
                            // 筛选出选中项中未读的
                            for (int i = 0; i < mNotifyAdapter.getDataSource().size(); i++) {
                                for (int j = 0; j < toMarkRead.size(); j++) {
                                    if (TextUtils.equals(toMarkRead.get(j).getNotifyID(), mNotifyAdapter.getItem(i).getNotifyID())) {
                                        // 只标记未读状态的为已读
                                        if (!"1".equals(mNotifyAdapter.getItem(i).isNotifyStatus())) {
                                            list.add(toMarkRead.get(j));
                                        }
                                    }
                                }

                            }
                            // 批量标记为已读
                            msgLogic.questionMarkReaded(gson.toJson(list), R.id.questionMarkReaded);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
                break;
            case R.id.read_notify_tv:
                // 已读
                getSelectNotify();
                if (toMarkRead.size() == 0) {
                    showToast("请选择要标为已读的问卷");
                    return;
                }
                showProgress(getString(R.string.loading_text));
                // 批量标记为已读
                msgLogic.questionMarkReaded(gson.toJson(toMarkRead), R.id.questionMarkReaded);
                break;
            default:
                break;
        }


    }

}
