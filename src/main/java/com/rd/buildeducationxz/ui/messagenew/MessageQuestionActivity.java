/*
 * Shows the signed-in user's questionnaire messages as a paged list with pull-to-refresh,
 * load-more and an edit mode for deleting or marking items read. Every list request goes through
 * requestDataSource using the shared pageIndex, and the reply arrives in onResponse, where
 * responseNotNull either replaces or extends dataSource. The adapter renders that same dataSource
 * list, and each item's checked flag is the selection state. Successful delete or mark-read
 * replies, and EventBus events for answered or read questions, all leave edit mode where
 * applicable and reload from page 1.
 */
package com.rd.buildeducationxz.ui.messagenew;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.rd.buildeducationxz.ui.messagenew.adapter.MessageQuestionAdapter;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.ItemDecorationUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息管理 - 问卷消息Activity
 * */
public class MessageQuestionActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.rv_question)
    RecyclerView rvQuestion;

    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Bottom action bar, visible only while edit mode is on.
     */
    @ViewInject(R.id.ll_action)
    View actionView;

    /**
     * Shown when a loaded list comes back empty; left unchanged when the reply carries no data.
     */
    @ViewInject(R.id.empty_view_rl)
    View emptyView;

    /**
     * Sends every network request; the replies come back through onResponse, keyed by message id.
     */
    private MsgNewLogic msgNewLogic;



    private MessageQuestionAdapter messageQuestionAdapter;

    /**
     * When true, tapping an item toggles its checked flag instead of opening its detail page;
     * change it only through setEditStatus so the bars and refresh state stay in sync.
     */
    private boolean isEdit = false;

    /**
     * One-based page number sent with each list request; setting it to 1 makes responseNotNull
     * clear the list instead of appending.
     */
    private int pageIndex = 1;
    /**
     * Single list shared with the adapter; selection lives on the NotifyInfo items, so clearing or
     * reloading it also drops the selection.
     */
    private List<NotifyInfo> dataSource = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_question;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "问卷消息", true);
        msgNewLogic = (MsgNewLogic) registLogic(new MsgNewLogic(this, this));

        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.tv_read).setOnClickListener(this);
        // The mark-all-read button is made visible and wired here; it needs no selection.
        findViewById(R.id.tv_all_read).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_all_read).setOnClickListener(this);

        setRightText("管理");
        setRightListener(this);
        initRefreshView();
        setMessageQuestionAdapter();
    }

    @Override
    protected void initData() {
        // The progress dialog is hidden when the getInboxQuestionList reply reaches onResponse.
        showProgress(getString(R.string.loading_text));
        requestDataSource();
    }

    /**
     * Runs on the main thread for EventBus messages; a question answered or marked read elsewhere
     * triggers a reload from page 1, and other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(Message msg) {
        int id = msg.what;
        if (id == R.id.answerQuestion || id == R.id.questionMarkReadedFromItem) {
            pageIndex = 1;
            requestDataSource();
        }
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Load-more is turned back on because an empty page turns it off in
                // responseMessageQuestionList.
                smartRefreshLayout.setEnableLoadMore(true);
                pageIndex = 1;
                requestDataSource();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances only when something is already loaded; with an empty list,
                // load-more asks for the current page again.
                if (dataSource.size() > 0) {
                    pageIndex++;
                }
                requestDataSource();
            }
        });
    }

    private void setMessageQuestionAdapter() {
        // The adapter is built and attached once; later calls only refresh it.
        if (messageQuestionAdapter == null) {
            messageQuestionAdapter = new MessageQuestionAdapter(this, dataSource, R.layout.adapter_message_question);
            messageQuestionAdapter.setShowExpire(true);
            rvQuestion.addItemDecoration(ItemDecorationUtil.createVertical(this, ContextCompat.getColor(this, R.color.line_color), 1));
            rvQuestion.setLayoutManager(new LinearLayoutManager(this));
            rvQuestion.setAdapter(messageQuestionAdapter);
            messageQuestionAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes the adapter's list, which is the same dataSource
                    // instance.
                    NotifyInfo info = messageQuestionAdapter.getDataSource().get(position);
                    if (isEdit) {
                        info.setChecked(!info.isChecked());
                        messageQuestionAdapter.setDataSource(dataSource);
                        messageQuestionAdapter.notifyDataSetChanged();
                    } else {
                        // Outside edit mode, the detail screen gets the message, type 3 and its
                        // detail URL.
                        startActivity(new Intent(MessageQuestionActivity.this, MessageDetailActivity.class)
                                .putExtra("notifyInfo", info)
                                .putExtra("type", 3)
                                .putExtra("detailURL", info.getNotifyDetailUrl())
                        );



                    }
                }
            });
        } else {
            messageQuestionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:
                setEditStatus(!isEdit);
                break;
                case R.id.tv_delete:
                deleteMessageQuestionList();
                break;
                case R.id.tv_read:
                readMessageQuestionList();
                break;
                case R.id.tv_all_read:
                readAllMessageQuestionList();
            default:
                break;
        }
    }

    /**
     * Entering edit mode relabels the title button, shows the action bar and disables
     * pull-to-refresh and load-more, so the list cannot reload while items are selected. Leaving
     * edit mode clears every checked flag and turns both back on.
     */
    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        setRightText(this.isEdit ? "取消" : "管理");
        actionView.setVisibility(this.isEdit ? View.VISIBLE : View.GONE);
        if (messageQuestionAdapter != null) {
            messageQuestionAdapter.setEditStatus(isEdit);
        }

        if (!isEdit) {
            for (NotifyInfo sInfo : dataSource) {
                sInfo.setChecked(false);
            }
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);
        } else {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * Collects the recId of each checked item. If any checked item is both unfilled and unexpired,
     * it shows a notice and sends nothing. For example, an item with write status "0" and expire
     * "1" may be deleted, but one with both null is treated as "0"/"0" and blocks the whole
     * deletion.
     */
    private void deleteMessageQuestionList() {
        ArrayList<String> idList = new ArrayList<>();
        boolean isFill = true;
        for (NotifyInfo sInfo : dataSource) {
            if (sInfo.isChecked()) {
                idList.add(sInfo.getRecId());
                String writeStatus = sInfo.getNotifyWriteStatus() != null ? sInfo.getNotifyWriteStatus() : "0";
                String expireStatus = sInfo.getExpire() != null? sInfo.getExpire():"0";
                if (writeStatus.equals("0")&&expireStatus.equals("0")) {
                    isFill = false;
                }
            }
        }

        // With nothing checked, the user gets a toast and no request is made.
        if (idList.size() <= 0) {
            showToast("请选择消息");
            return;
        }

        if (!isFill) {
            AlertDialogUtils.show(this,
                    "",
                    "您还有问卷调查未填写,\n不可删除哦！",
                    "我知道了",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            di.dismiss();
                        }
                    });
        } else {
            String userID = MyDroid.getsInstance().getUserInfo().getUserID();
            String uRole = MyDroid.getsInstance().getUserInfo().getuRole();

            MessageRequestInfo rInfo = new MessageRequestInfo();
            rInfo.setuRole(uRole);
            rInfo.setUserID(userID);
            // A delete type of "0" is sent along with the user id, role and collected ids.
            rInfo.setDeleteNotifyType("0");
            rInfo.setIdList(idList);
            msgNewLogic.deleteQuestion(rInfo);
        }
    }

    /**
     * Each checked item becomes a map of notifyID, notifyType and its child's childID, and the
     * whole list is sent as one mark-read request.
     */
    private void readMessageQuestionList() {
        ArrayList selectedList = new ArrayList<>();
        for (NotifyInfo sInfo : dataSource) {
            if (sInfo.isChecked()) {
                Map data = new HashMap<>();
                data.put("notifyID", sInfo.getNotifyID());
                data.put("notifyType", sInfo.getNotifyType());
                data.put("childID", sInfo.getChild().getChildID());
                selectedList.add(data);
            }
        }

        if (selectedList.size() <= 0) {
            showToast("请选择消息");
            return;
        }

        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();

        MessageRequestInfo rInfo = new MessageRequestInfo();
        rInfo.setUserID(userID);
        rInfo.setuRole(uRole);
        rInfo.setNotifyList(selectedList);
        msgNewLogic.questionMarkReaded(rInfo);
    }

    private void readAllMessageQuestionList() {
        msgNewLogic.questionAllMarkReaded();
    }

    private void requestDataSource() {
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();

        // Pages are fixed at 10 items; the page number and size are both sent as strings.
        msgNewLogic.getInboxQuestionList(userID, uRole, String.valueOf(pageIndex), String.valueOf(10));
    }


    @Override
    public void onResponse(Message msg) {
        // The base class handles the message first; the switch then dispatches on the request id.
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.deleteQuestion:
                responseDeleteMessageQuestionList(msg);
                break;
            case R.id.questionAllMarkReaded:
            case R.id.questionMarkReaded:
                responseReadMessageQuestionList(msg);
                break;
            case R.id.getInboxQuestionList:
                // The progress and both refresh indicators are stopped before parsing, so they end
                // even when the reply has no data.
                hideProgress();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                responseMessageQuestionList(msg);
                break;
        }
    }

    /**
     * On success, edit mode is left, which also clears the selection, the server's description is
     * shown and the list reloads from page 1.
     */
    private void responseDeleteMessageQuestionList(Message msg) {
        if (checkResponse(msg)) {
            InfoResult mInfo = (InfoResult) msg.obj;
            setEditStatus(false);
            showToast(mInfo.getDesc());
            pageIndex = 1;
            requestDataSource();
        }
    }

    /**
     * Shared by single and all mark-read replies; on success it leaves edit mode, shows the
     * description and reloads page 1.
     */
    private void responseReadMessageQuestionList(Message msg) {
        if (checkResponse(msg)) {
            InfoResult mInfo = (InfoResult) msg.obj;
            setEditStatus(false);
            showToast(mInfo.getDesc());
            pageIndex = 1;
            requestDataSource();
        }
    }

    /**
     * A null data field leaves the list and footer untouched. An empty page sets no-more-data and
     * disables load-more until the next pull-to-refresh turns it back on.
     */
    private void responseMessageQuestionList(Message msg) {
        InfoResult mInfo = (InfoResult) msg.obj;
        if (mInfo.getData() != null) {
            List<NotifyInfo> list = (List<NotifyInfo>) mInfo.getData();
            responseNotNull(list);
            if (list != null && list.size() > 0) {
                smartRefreshLayout.setNoMoreData(false);
            } else {
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * Page 1 replaces the contents; later pages append. For example, page 1 with 10 items followed
     * by page 2 with 4 gives 14 rows.
     */
    private void responseNotNull(List<NotifyInfo> list) {
        if (pageIndex == 1) {
            dataSource.clear();
        }
        dataSource.addAll(list);
        messageQuestionAdapter.setDataSource(dataSource);
        messageQuestionAdapter.notifyDataSetChanged();

        if (dataSource != null && dataSource.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
