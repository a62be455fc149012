/*
 * Shows a paged list of notifications for the current user, filtered by level, with an edit mode
 * for marking selected items read, marking all read, or deleting them. Every fetch goes through
 * requestDataSource, which sends pageIndex, a page size of 10 and level to MsgNewLogic. The result
 * comes back through onResponse, where getNotifyList either replaces or extends dataSource
 * depending on pageIndex. The filter menu, pull-to-refresh, a posted mark-read event, and each
 * successful mark or delete reset pageIndex to 1 before fetching, so the next response clears the
 * list. All listeners and response handlers share isEdit, pageIndex, level and dataSource.
 */
package com.rd.buildeducationxz.ui.messagenew;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.message.MsgNewLogic;
import com.rd.buildeducationxz.model.MessageRequestInfo;
import com.rd.buildeducationxz.model.NotifyInfo;
import com.rd.buildeducationxz.ui.messagenew.adapter.MessageClassAdapter;
import com.rd.buildeducationxz.util.ItemDecorationUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the title bar's right button and the title text; the menu rows
 * and action buttons use menuClick and manageClick instead.
 */
public class MessageClassActivity extends AppBasicActivity implements View.OnClickListener {

    private MessageClassAdapter messageClassAdapter;
    private MsgNewLogic msgNewLogic;
    /**
     * True while selection mode is on; item taps then toggle a checked flag instead of opening
     * details, and refresh and load-more stay disabled.
     */
    private boolean isEdit = false;
    private boolean isShowMenu = false;
    /**
     * One-based page number sent with each list request; reset to 1 before any fetch that should
     * replace the list, and raised only by load-more.
     */
    private int pageIndex = 1;
    /**
     * Filter passed as the last argument of getNotifyList: "1" for the school row, "2" for the
     * class row, empty for all.
     */
    private String level = "";
    @ViewInject(R.id.ll_action)
    View actionView;
    @ViewInject(R.id.ll_menu)
    View menuView;
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.rv_question)
    RecyclerView rvQuestion;
    @ViewInject(R.id.empty_view_rl)
    View emptyView;

    /**
     * List handed to the adapter; responseNotNull clears it on page 1 and appends to it otherwise,
     * and the read and delete actions scan it for checked items.
     */
    private List<NotifyInfo> dataSource = new ArrayList<NotifyInfo>();

    /**
     * Handles the three filter rows and the menu container itself; tapping the container hits the
     * default branch, which only closes the menu but still reloads page 1 with the unchanged
     * level.
     */
    private View.OnClickListener menuClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setMenuStatus(false);
            switch (v.getId()) {
                case R.id.ll_school:
                    level = "1";
                    setTitleBar(true, "学校", true);
                    break;
                case R.id.ll_class:
                    level = "2";
                    setTitleBar(true, "班级", true);
                    break;
                case R.id.ll_all:
                    level = "";
                    setTitleBar(true, "全部", true);
                    break;
                default:
                    break;
            }
            // Restart from the first page so the response replaces the old filter's items instead
            // of being appended to them.
            pageIndex = 1;
            showProgress(getString(R.string.loading_text));
            requestDataSource();
        }
    };
    private View.OnClickListener manageClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_read:
                    readMessageClassList();
                    break;
                case R.id.tv_all_read:
                    readAllMessageClassList();
                    break;
                case R.id.tv_delete:
                    deleteMessageClassList();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_class;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "全部", true);
        // The logic object is kept for every later request; its results arrive asynchronously in
        // onResponse.
        msgNewLogic = (MsgNewLogic) registLogic(new MsgNewLogic(this, this));
        setRightText("管理");
        setTitleTextView();
        setListener();
        initRefreshView();
        setMessageClassAdapter();
    }

    private void setTitleTextView() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_down_black);
        titleTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        titleTxt.setCompoundDrawablePadding(10);
    }

    @Override
    protected void initData() {
        showProgress(getString(R.string.loading_text));
        requestDataSource();
    }

    private void setListener() {
        setRightListener(this);
        titleTxt.setOnClickListener(this);
        findViewById(R.id.ll_school).setOnClickListener(menuClick);
        findViewById(R.id.ll_class).setOnClickListener(menuClick);
        findViewById(R.id.ll_all).setOnClickListener(menuClick);
        findViewById(R.id.ll_menu).setOnClickListener(menuClick);
        findViewById(R.id.tv_delete).setOnClickListener(manageClick);
        findViewById(R.id.tv_read).setOnClickListener(manageClick);
        // Visibility is forced on here, whatever the layout sets for this button.
        findViewById(R.id.tv_all_read).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_all_read).setOnClickListener(manageClick);
    }

    /**
     * Reloads the first page when a Message whose what is notifyMarkReadedFromItem is posted on
     * EventBus, delivered on the main thread; other codes are ignored. Unlike initData, no
     * progress dialog is shown for this reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(Message msg) {
        switch (msg.what) {
            case R.id.notifyMarkReadedFromItem:
                pageIndex = 1;
                requestDataSource();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:
                setEditStatus(!isEdit);
                break;
            case R.id.title_txt:
                setMenuStatus(!isShowMenu);
                break;
            default:
                break;
        }
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The indicator is closed at once; onResponse closes it again when the list
                // arrives.
                smartRefreshLayout.finishRefresh();
                pageIndex = 1;
                requestDataSource();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                smartRefreshLayout.finishLoadMore();
                // The page advances only when something is already loaded; with an empty list
                // pageIndex stays 1, so load-more refetches page 1 and its response replaces the
                // list.
                if (dataSource.size() > 0) {
                    pageIndex++;
                }
                requestDataSource();
            }
        });
    }

    private void setMessageClassAdapter() {
        // Built only once; later calls just refresh the existing adapter.
        if (messageClassAdapter == null) {
            messageClassAdapter = new MessageClassAdapter(this, dataSource, R.layout.adapter_message_class);
            rvQuestion.addItemDecoration(ItemDecorationUtil.createVertical(this,
                    ContextCompat.getColor(this, R.color.line_color), 1));
            rvQuestion.setLayoutManager(new LinearLayoutManager(this));
            rvQuestion.setAdapter(messageClassAdapter);
            messageClassAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // In edit mode a tap toggles the item's checked flag, which the read and
                    // delete actions later collect; otherwise it opens MessageDetailActivity with
                    // the item, type 1 and the item's detail URL.
                    NotifyInfo notifyInfo = messageClassAdapter.getDataSource().get(position);
                    if (isEdit) {
                        notifyInfo.setChecked(!notifyInfo.isChecked());
                        messageClassAdapter.setDataSource(dataSource);
                        messageClassAdapter.notifyDataSetChanged();
                    } else {
                        startActivity(new Intent(MessageClassActivity.this, MessageDetailActivity.class)
                                .putExtra("notifyInfo", notifyInfo)
                                .putExtra("type", 1)
                                .putExtra("detailURL", notifyInfo.getNotifyDetailUrl()));
                    }
                }
            });
        } else {
            messageClassAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switching mode also closes the filter menu and shows the action bar only while editing.
     * Leaving edit mode unchecks every item, so the next edit session starts with nothing
     * selected. Entering it disables refresh and load-more, so no list reload runs during
     * selection.
     */
    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        setRightText(isEdit ? "取消" : "管理");
        actionView.setVisibility(this.isEdit ? View.VISIBLE : View.GONE);
        if (messageClassAdapter != null) {
            messageClassAdapter.setEditStatus(isEdit);
        }
        setMenuStatus(false);
        if (!isEdit) {
            for (NotifyInfo notifyInfo : dataSource) {
                notifyInfo.setChecked(false);
            }
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);
        } else {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
        }
    }

    private void setMenuStatus(boolean isShow) {
        this.isShowMenu = isShow;
        menuView.setVisibility(this.isShowMenu ? View.VISIBLE : View.GONE);
    }

    /**
     * Collects the checked items and asks MsgNewLogic to delete them with delete type "0"; with
     * nothing checked a toast is shown and no request is sent. The reply arrives as deleteNofity
     * in onResponse.
     */
    private void deleteMessageClassList() {
        ArrayList<NotifyInfo> selectData = new ArrayList<>();
        for (NotifyInfo notifyInfo : dataSource) {
            if (notifyInfo.isChecked()) {
                selectData.add(notifyInfo);
            }
        }
        if (selectData.size() <= 0) {
            showToast("请选择通知");
            return;
        }
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo messageRequestInfo = new MessageRequestInfo();
        messageRequestInfo.setuRole(uRole);
        messageRequestInfo.setUserID(userID);
        messageRequestInfo.setDeleteNotifyType("0");
        messageRequestInfo.setNotifyList(selectData);
        msgNewLogic.deleteNofity(messageRequestInfo);
    }

    /**
     * Uses the same selection rule as delete, but sends the checked items as a notifyMarkReaded
     * request.
     */
    private void readMessageClassList() {
        ArrayList<NotifyInfo> selectData = new ArrayList<>();
        for (NotifyInfo notifyInfo : dataSource) {
            if (notifyInfo.isChecked()) {
                selectData.add(notifyInfo);
            }
        }
        if (selectData.size() <= 0) {
            showToast("请选择通知");
            return;
        }
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo messageRequestInfo = new MessageRequestInfo();
        messageRequestInfo.setuRole(uRole);
        messageRequestInfo.setUserID(userID);
        messageRequestInfo.setNotifyList(selectData);
        msgNewLogic.notifyMarkReaded(messageRequestInfo);
    }

    /**
     * Needs no selection: sends only the user ID and role, and its reply is handled the same way
     * as a mark-read of selected items.
     */
    private void readAllMessageClassList() {
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        msgNewLogic.notifyAllReaded(userID, uRole);
    }

    /**
     * Asks for page pageIndex of 10 items at the current level; for example, two load-mores after
     * a fresh first page request page "3". Callers set pageIndex first and decide whether to show
     * progress.
     */
    private void requestDataSource() {
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        msgNewLogic.getNotifyList(userID, uRole, String.valueOf(pageIndex), String.valueOf(10), level);
    }

    @Override
    public void onResponse(Message msg) {
        // Only the list response hides the progress dialog and ends both refresh animations;
        // mark-read and delete replies start a new list fetch instead.
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.notifyMarkReaded:
            case R.id.notifyAllReaded:
                responseNotifyMarkRead(msg);
                break;
            case R.id.deleteNofity:
                responseNotifyDelete(msg);
                break;
            case R.id.getNotifyList:
                hideProgress();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                responseMsgClassList(msg);
                break;
            default:
                break;
        }
    }

    private void responseNotifyMarkRead(Message msg) {
        // On success leaves edit mode, shows the reply's description and reloads page 1, so the
        // list reflects the reloaded data. When checkResponse returns false, nothing else happens
        // here.
        if (checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            setEditStatus(false);
            showToast(result.getDesc());
            pageIndex = 1;
            requestDataSource();
        }
    }

    private void responseNotifyDelete(Message msg) {
        // Same flow as mark-read: the deleted items drop out when the reloaded page 1 replaces the
        // list.
        if (checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            setEditStatus(false);
            showToast(result.getDesc());
            pageIndex = 1;
            requestDataSource();
        }
    }

    private void responseMsgClassList(Message msg) {
        InfoResult result = (InfoResult) msg.obj;
        // A null payload leaves the list, the empty view and the load-more state untouched.
        if (result.getData() != null) {
            List<NotifyInfo> newData = (List<NotifyInfo>) result.getData();
            responseNotNull(newData);
            if (newData != null && newData.size() > 0) {
                // A non-empty page turns load-more back on, except in edit mode, which keeps it
                // off as setEditStatus does.
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableLoadMore(!isEdit);
            } else {
                // An empty page counts as the end. Load-more stays off until a non-empty page
                // arrives.
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    private void responseNotNull(List<NotifyInfo> newData) {
        // Page 1 replaces the list and later pages append to it; for example, a page of 10
        // followed by a page 2 of 4 items gives 14 rows.
        if (pageIndex == 1) {
            dataSource.clear();
        }
        dataSource.addAll(newData);
        messageClassAdapter.setDataSource(dataSource);
        messageClassAdapter.notifyDataSetChanged();
        // The empty view follows the merged list, not the latest page, so an empty later page
        // keeps the earlier items on screen.
        if (dataSource != null && dataSource.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
