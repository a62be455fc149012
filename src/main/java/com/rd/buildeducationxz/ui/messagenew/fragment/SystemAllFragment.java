/*
 * Shows the user's system notifications as a paged list that can be pulled to refresh, extended
 * page by page, and switched into a selection mode for deleting entries or marking all of them
 * read. Requests go through MsgNewLogic with the current user's ID and role. Replies come back as
 * Message events on the main thread via EventBus, where onDataEven routes them by their what code.
 * pageIndex and dataSource are shared by the refresh listeners, the reply handlers and the
 * adapter: page 1 replaces the list and later pages append to it. Tapping an item either toggles
 * its selection in edit mode or opens a screen chosen by the item's numeric notify type.
 */
package com.rd.buildeducationxz.ui.messagenew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.logic.message.MsgNewLogic;
import com.rd.buildeducationxz.model.MessageRequestInfo;
import com.rd.buildeducationxz.model.SystemNotifyInfo;
import com.rd.buildeducationxz.model.home.Advertisement;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.ui.attend.OffWorkDetailActivity;
import com.rd.buildeducationxz.ui.center.MyOrderDetailActivity;
import com.rd.buildeducationxz.ui.center.UpdatePwdActivity;
import com.rd.buildeducationxz.ui.classmomentnew.ClassMomentNewActivity;
import com.rd.buildeducationxz.ui.cookbook.CookBookActivity;
import com.rd.buildeducationxz.ui.growthrecordnew.GrowthRecordHomeActivity;
import com.rd.buildeducationxz.ui.main.activity.HeaderMasterMailBoxListActivity;
import com.rd.buildeducationxz.ui.messagenew.MessageActivityActivity;
import com.rd.buildeducationxz.ui.messagenew.MessageDetailActivity;
import com.rd.buildeducationxz.ui.messagenew.adapter.MessageSystemAllAdapter;
import com.rd.buildeducationxz.ui.pay.activity.PaymentRecordActivity;
import com.rd.buildeducationxz.util.ItemDecorationUtil;
import com.rd.buildeducationxz.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述:系统消息
 */
public class SystemAllFragment extends MyBaseFragment implements View.OnClickListener {

    private RecyclerView rvAll;
    private View actionView;
    private LinearLayout llMenu;
    private TextView tvRead;
    private TextView tvDelete;
    private View emptyView;
    /**
     * True while the list is in selection mode; it decides whether an item tap toggles selection
     * or navigates.
     */
    private boolean isEdit = false;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * One-based page number sent with every list request. Reset to 1 by refresh, reload events and
     * successful delete or read-all replies.
     */
    private int pageIndex = 1;
    /**
     * Sent unchanged as the approve-status argument of every list request.
     */
    private String approveStatus = "0";
    private MsgNewLogic msgNewLogic;
    private HomeLogic homeLogic;
    /**
     * Holds every page loaded so far. The adapter is built over this list and handed it again
     * after each change.
     */
    private List<SystemNotifyInfo> dataSource = new ArrayList<>();
    private MessageSystemAllAdapter messageSystemAllAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_system_all, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before initView, because initRefreshView and setSystemAllAdapter
        // attach listeners and the adapter to them.
        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        // Both logic objects are registered before intDataSource, so msgNewLogic exists when the
        // first request is sent.
        msgNewLogic = (MsgNewLogic) registLogic(new MsgNewLogic(this, getActivity()));
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, getActivity()));
        // The guard stops a second registration if the view is created again for the same
        // instance, since EventBus throws when an object is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        rvAll = getView().findViewById(R.id.rv_all);
        actionView = getView().findViewById(R.id.ll_action);
        llMenu = getView().findViewById(R.id.ll_menu);
        tvRead = getView().findViewById(R.id.tv_read);
        tvRead.setText("全部已读");
        tvDelete = getView().findViewById(R.id.tv_delete);
        emptyView = getView().findViewById(R.id.empty_view_rl);
        initView();
        setListener();
        intDataSource();
    }

    /**
     * 功能描述:初始化视图
     */
    public void initView() {
        initRefreshView();
        setSystemAllAdapter();
    }


    private void setListener() {
        tvRead.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    /**
     * 功能描述:初始化通知信息
     */
    public void intDataSource() {
        // The progress shown here is hidden when the getSystemNotifyList reply arrives in
        // onDataEven.
        showProgress(getString(R.string.loading_text));
        requestDataSource();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated, so events stop reaching this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 方法功能描述:下拉刷新
     */
    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, and responseNotNull then clears the old
                // entries before adding the new ones.
                pageIndex = 1;
                requestDataSource();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page only advances when something is already loaded. With an empty list,
                // load-more asks for the current page again.
                if (dataSource.size() > 0) pageIndex++;
                requestDataSource();
            }
        });
    }

    /**
     * 方法功能描述:设置系统消息adapter
     */
    private void setSystemAllAdapter() {
        // The adapter and the RecyclerView setup are created only once. A later call just redraws
        // the existing adapter.
        if (messageSystemAllAdapter == null) {
            messageSystemAllAdapter = new MessageSystemAllAdapter(getActivity(), dataSource);
            // Adds a one-pixel divider in the line colour between rows.
            rvAll.addItemDecoration(ItemDecorationUtil.createVertical(getActivity(), ContextCompat.getColor(getActivity(), R.color.line_color), 1));
            rvAll.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvAll.setAdapter(messageSystemAllAdapter);
            messageSystemAllAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes the adapter's own list, which updateDataSource keeps
                    // pointed at dataSource.
                    SystemNotifyInfo systemNotifyInfo = messageSystemAllAdapter.getmDataList().get(position);
                    if (isEdit) {
                        systemNotifyInfo.setSelected(!systemNotifyInfo.isSelected());
                        // Re-handing dataSource and notifying makes the row redraw with its new
                        // selection state.
                        messageSystemAllAdapter.updateDataSource(dataSource);
                        messageSystemAllAdapter.notifyDataSetChanged();
                    } else {
                        // A null type counts as unlisted. Types 5, 6, 10, 12 and any unlisted value
                        // open nothing.
                        int systemNotiftyType = systemNotifyInfo.getSystemNotiftyType() == null ? -1 : Integer.parseInt(systemNotifyInfo.getSystemNotiftyType());
                        switch (systemNotiftyType) {
                            case 0://动态
                                startActivity(new Intent(getActivity(), ClassMomentNewActivity.class));
                                break;
                            case 1:
                                if (systemNotifyInfo.getExtInfor() != null) {
                                    // Types 1 and 2 open the same detail screen on the item's
                                    // detail URL and differ only in the type extra, 1 or 3.
                                    // Nothing opens when extInfor is null.
                                    startActivity(new Intent(getActivity(), MessageDetailActivity.class).putExtra("type", 1)
                                            .putExtra("detailURL", systemNotifyInfo.getExtInfor().getNotifyDetailUrl()));
                                }
                                break;
                            case 2:
                                if (systemNotifyInfo.getExtInfor() != null) {
                                    startActivity(new Intent(getActivity(), MessageDetailActivity.class).putExtra("type", 3)
                                            .putExtra("detailURL", systemNotifyInfo.getExtInfor().getNotifyDetailUrl()));
                                }
                                break;
                            case 3://订单详情
                                Intent intent;
                                // The order screen opens only when extInfor is present and its
                                // order ID is non-empty. It is started for a result with
                                // Constants.ADDPARENTREQUESCODE.
                                if (systemNotifyInfo.getExtInfor() != null) {
                                    if (!TextUtils.isEmpty(systemNotifyInfo.getExtInfor().getOrderID())) {
                                        intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                                        intent.putExtra("orderId", systemNotifyInfo.getExtInfor().getOrderID());
                                        startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
                                    }
                                }
                                break;
                            case 4://缴费记录
                                startActivity(new Intent(getActivity(), PaymentRecordActivity.class));
                                break;
                            case 5:
                                break;
                            case 6:
                                break;
                            case 7:// 习惯
                                startActivity(new Intent(getActivity(), HabitActivity.class));
                                break;
                            case 8://活动参与
                                startActivity(new Intent(getActivity(), MessageActivityActivity.class));
                                break;
                            case 9:// 请假审核
                                if (systemNotifyInfo.getExtInfor() != null) {
                                    startActivity(new Intent(getActivity(), OffWorkDetailActivity.class).putExtra("leaveId", systemNotifyInfo.getExtInfor().getId()));
                                }
                                break;
                            case 10:
                                break;
                            case 11:// 广告点击
                                if (systemNotifyInfo.getExtInfor() != null) {
                                    // Builds an Advertisement from the link, title and ad ID in
                                    // extInfor. It is passed to the detail screen with type 4, and
                                    // the same title and link are also passed as separate extras.
                                    Advertisement advertisement = new Advertisement();
                                    advertisement.setLinkUrl(systemNotifyInfo.getExtInfor().getLinkUrl());
                                    advertisement.setTitle(systemNotifyInfo.getExtInfor().getTitle());
                                    advertisement.setAdInfoId(systemNotifyInfo.getExtInfor().getAdInfoId());
                                    startActivity(new Intent(getActivity(), MessageDetailActivity.class).putExtra("advertisement", advertisement).putExtra("type", 4)
                                            .putExtra("title", systemNotifyInfo.getExtInfor().getTitle())
                                            .putExtra("detailURL", systemNotifyInfo.getExtInfor().getLinkUrl()));
                                }
                                break;
                            case 12:
                                break;
                            case 13:// 园长信箱
                                startActivity(new Intent(getActivity(), HeaderMasterMailBoxListActivity.class));
                                break;
                            case 20:// 成长档案
                                startActivity(new Intent(getActivity(), GrowthRecordHomeActivity.class));
                                break;
                            case 21:// 菜谱
                                startActivity(new Intent(getActivity(), CookBookActivity.class));
                                break;
                            case 22://修改密码
                                startActivity(new Intent(getActivity(), UpdatePwdActivity.class));
                            default:
                                break;
                        }
                    }
                }
            });
        } else {
            messageSystemAllAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Both actions act on the whole list. Their results arrive later through onDataEven.
        switch (v.getId()) {
            case R.id.tv_read: //全部已读
                readSystemMesssageList();
                break;
            case R.id.tv_delete: //删除
                deleteSystemMesssageList();
                break;
        }

    }

    /**
     * 方法功能描述:修改编辑状态
     *
     * @param isEdit 修改编辑状态
     */
    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        // The read and delete bar is shown only while editing.
        actionView.setVisibility(this.isEdit ? View.VISIBLE : View.GONE);
        if (messageSystemAllAdapter != null) messageSystemAllAdapter.setEditStatus(isEdit);
        // Needs the host activity to contain a Button with id title_right_btn; its label switches
        // between the cancel and manage texts.
        Button btn_edit = (Button) getActivity().findViewById(R.id.title_right_btn);
        btn_edit.setText(this.isEdit ? "取消" : "管理");
        // Leaving edit mode clears every selection, so a later delete starts with nothing picked.
        if (!isEdit) {
            for (SystemNotifyInfo systemNotifyInfo : dataSource) {
                systemNotifyInfo.setSelected(false);
            }
        }

    }

    /**
     * 方法功能描述:得到编辑状态
     */
    public boolean getEditStatus() {
        return isEdit;
    }

    /**
     * EventBus hands every posted Message to both this method and onDataEven. Each one reacts only
     * to its own what codes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(Message msg) {
        switch (msg.what) {
            case R.id.notifyMarkReadedFromItem:
            case R.id.questionMarkReadedFromItem:
            case R.id.answerQuestion:
                // Any of these item-level events reloads from page 1, so the list shows the
                // change.
                pageIndex = 1;
                requestDataSource();
                break;
        }
    }

    /**
     * 功能描述:删除消息
     */
    public void deleteSystemMesssageList() {

        // Gathers the IDs of the selected items. With none selected the user gets a toast and no
        // request is sent.
        ArrayList<String> list = new ArrayList<>();
        for (SystemNotifyInfo info : dataSource) {
            if (info.isSelected()) {
                list.add(info.getSystemNotifyID());
            }
        }
        if (list.size() <= 0) {
            showToast("请选择消息");
            return;
        }
        String uid = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo messageRequestInfo = new MessageRequestInfo();
        messageRequestInfo.setuRole(uRole);
        messageRequestInfo.setUserID(uid);
        messageRequestInfo.setIdList(list);
        msgNewLogic.deleteSystemNofity(messageRequestInfo);
    }

    /**
     * 功能描述:全部已读
     */
    public void readSystemMesssageList() {
        String uid = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        msgNewLogic.readAllSystemNotifyList(uid, uRole);
    }

    /**
     * 功能描述:请求消息列表
     */
    private void requestDataSource() {
        String uid = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        // Each request asks for 10 items on page pageIndex.
        msgNewLogic.getSystemNotifyList(uid, uRole, String.valueOf(pageIndex), String.valueOf(10),approveStatus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Replies that arrive while the host activity is finishing are dropped.
        if (getActivity().isFinishing()) return;
        switch (msg.what) {
            case R.id.getSystemNotifyList:
                hideProgress();
                // Both the refresh and load-more spinners are stopped, whichever of the two
                // started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                responseMessageSystemAllList(msg);
                break;
            case R.id.deleteSystemNofity://删除通知
                hideProgress();
                responseDeleteMessageList(msg);
                break;
            case R.id.readAllSystemNotifyList://全部通知已读
                responseReadMessageList(msg);
                break;
        }
    }

    /**
     * 功能描述:删除消息列表
     */
    private void responseDeleteMessageList(Message msg) {
        // Only a reply that checkResponse accepts leaves edit mode, shows the server's message and
        // reloads page 1. Any other reply changes nothing here.
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            setEditStatus(false);
            showToast(result.getDesc());
            pageIndex = 1;
            requestDataSource();
        }
    }

    /**
     * 功能描述:全部已读
     */
    private void responseReadMessageList(Message msg) {
        // Same flow as the delete reply: on success, edit mode ends, the server's message is shown
        // and the list reloads from page 1.
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            setEditStatus(false);
            showToast(result.getDesc());
            pageIndex = 1;
            requestDataSource();
        }
    }

    /**
     * 功能描述:系统消息列表
     */
    private void responseMessageSystemAllList(Message msg) {
        InfoResult result = msg.obj instanceof InfoResult ? (InfoResult) msg.obj : null;
        // A failed reply or one with no data leaves the list, the empty view and the load-more
        // flags as they were, and a later page's number is taken back.
        if (result != null && result.getData() != null) {
            List<SystemNotifyInfo> list = (List<SystemNotifyInfo>) result.getData();
            responseNotNull(list);
            // A non-empty page keeps load-more enabled, and an empty page turns it off. For
            // example, if page 3 returns 0 items, pageIndex stays 3, nothing is appended and
            // load-more is disabled until the next non-empty reply.
            if (list != null && list.size() > 0) {
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }

        } else if (pageIndex > 1) {
            // Example: load-more raised pageIndex from 2 to 3 and the reply failed, so it drops
            // back to 2 and the next load-more asks for page 3 again.
            pageIndex--;
        }
    }

    /**
     * 方法功能描述:刷新数据源
     *
     * @param list 系统数据源
     */
    private void responseNotNull(List<SystemNotifyInfo> list) {
        // Page 1 replaces the loaded entries and any later page appends. For example, two pages of
        // 10 give 20 entries, and a refresh afterwards leaves only the newest 10.
        if (pageIndex == 1) {
            dataSource.clear();
        }
        dataSource.addAll(list);
        messageSystemAllAdapter.updateDataSource(dataSource);
        messageSystemAllAdapter.notifyDataSetChanged();

        // The empty view is shown only when no entries remain after this page is applied, which
        // can happen only on page 1.
        if (dataSource != null && dataSource.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
