/*
 * Shows the logged-in user's notifications in a paged, pull-to-refresh list, and lets the user
 * open one, mark several as read or delete them. Each request goes out through MsgLogic or
 * HomeLogic. Each reply comes back into onResponse, keyed by msg.what, where the list is reloaded,
 * selection mode is left and the app-wide badge counts are updated. The title-bar button doubles
 * as the mode flag: while it shows the edit text the screen is in normal mode, and while it shows
 * the cancel text it is in selection mode. pageIndex, mNotifyInfo and toMarkRead are shared
 * between the code that sends requests and the code that handles replies.
 */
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
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotifyAvtivity  extends BasicActivity implements OnItemClickListener, View.OnClickListener {

    @ViewInject(R.id.smartRefreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView notifyRecycle;
    @ViewInject(R.id.empty_view_ll)
    View emptyView;
    @ViewInject(R.id.bottom)
    private RelativeLayout bottom;

    /**
     * Page number of the last list request. It is reset to 1 on refresh, raised on load-more, and
     * lowered again by getNotifyList when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Accumulated rows across all loaded pages. The same list object is handed to the adapter when
     * the adapter is built, and afterwards it is only cleared or appended to in place, followed by
     * notifyDataSetChanged.
     */
    private List<NotifyInfo> mNotifyInfo = new ArrayList<>();
    private NotifyAdapter mNotifyAdapter;
    private MsgLogic msgLogic;
    private HomeLogic homeLogic;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Both logic objects must be registered before onRefreshData below, because initData sends
        // its request through msgLogic.
        msgLogic = registLogic(new MsgLogic(this, this));
        homeLogic = registLogic(new HomeLogic(this, this));
        setTitleBar(true, getResources().getString(R.string.notify_text), true);
        setRightEditText(getResources().getString(R.string.edit_text));
        // The edit button stays hidden until getNotifyList finds at least one row, and the bottom
        // action bar is shown only in selection mode.
        rightEditBtn.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        rightEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditState();
            }
        });
        initRefreshView();
        initRecyclerView();
        // First page request; the progress shown next is hidden in the getNotifyList branch of
        // onResponse.
        onRefreshData();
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
        initData(pageIndex,true);
    }

    /**
     * pageIndex is raised before the request, so with pages 1 and 2 loaded the next load-more asks
     * for page 3.
     */
    public void onLoadMoreData() {
        pageIndex++;
        initData(pageIndex,true);

    }

    public void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        notifyRecycle.setLayoutManager(layoutManager);

    }
    /**
     * Requests one page of 10 items; isreload is passed straight to MsgLogic. When the user is not
     * logged in nothing is sent, so no getNotifyList reply reaches onResponse.
     */
    public void initData(int pageindex,boolean isreload){
        if (MyDroid.getsInstance().isLogined()){
            msgLogic.getNotifyList(String.valueOf(pageindex),String.valueOf(10),isreload);
        }
    }

    /**
     * Switches mode by comparing the button's current text with the edit string. If no page has
     * loaded yet the adapter is null, and only the button text and bottom bar change.
     */
    public void EditState(){
        if (rightEditBtn.getText().toString().equals(getResources().getString(R.string.edit_text))) {
            rightEditBtn.setText(getResources().getString(R.string.cancel_message));
            if (mNotifyAdapter != null) {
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
    public void onResponse(Message msg) {
        super.onResponse(msg);

        switch (msg.what) {
            case R.id.getNotifyList:
                hideProgress();
                // Both refresh and load-more are finished whichever gesture started the request,
                // so any running animation stops, even after a failure.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                getNotifyList(msg);
                break;
            case R.id.deleteNofity://删除
                hideProgress();
                // A delete reply always ends selection mode, whether or not it succeeded; the list
                // is reloaded only on success.
                if (rightEditBtn.getText().toString().equals(getResources().getString(R.string.cancel_message))) {
                    EditState();
                }
                if (checkResponse(msg)) {
                    InfoResult obj = (InfoResult) msg.obj;
                   showToast(obj.getDesc());
                    onRefreshData();
                }else {
                    showToast("删除失败");
                }
                break;
            case R.id.notifyMarkReaded://标记已读
            case R.id.notifyMarkReadedFromItem://标记已读
                hideProgress();
                // Only the bulk mark-read (notifyMarkReaded) leaves selection mode and shows the
                // server's message. The per-row variant, sent when a row is opened or deleted,
                // stays silent.
                if (rightEditBtn.getText().toString().equals(getResources().getString(R.string.cancel_message))&&msg.what==R.id.notifyMarkReaded) {
                    EditState();
                }
                if (checkResponse(msg)) {
                    InfoResult obj = (InfoResult) msg.obj;
                    if (msg.what==R.id.notifyMarkReaded){
                        showToast(obj.getDesc());
                    }
                    // Reloads page 1 and asks HomeLogic for fresh unread counts, whose reply is
                    // handled by the notifyUnreadBadgeCount case below.
                    onRefreshData();
                    homeLogic.notifyUnreadBadgeCount();
                }
                break;
            case R.id.notifyUnreadBadgeCount:
                if (checkResponse(msg)) {
                    InfoResult obj = (InfoResult) msg.obj;
                    // All four counts are cleared and then set from strings parsed with
                    // Integer.parseInt, so a non-numeric count throws here. The NotifyEven(false)
                    // event is then posted on the default EventBus for its subscribers.
                    MyDroid.getsInstance().clearSystemNotifyBadgeCount();
                    MyDroid.getsInstance().clearQuestionBadgeCount();
                    MyDroid.getsInstance().clearNotifyBadgeCount();
                    MyDroid.getsInstance().clearActivityBadgeCount();
                    MyDroid.getsInstance().setNotifyBadgeCount(Integer.parseInt(((NotifyUnreadBadgeCountInfo)obj.getData()).getNotifyBadgeCount()));
                    MyDroid.getsInstance().setQuestionBadgeCount(Integer.parseInt(((NotifyUnreadBadgeCountInfo)obj.getData()).getQuestionBadgeCount()));
                    MyDroid.getsInstance().setSystemNotifyBadgeCount(Integer.parseInt(((NotifyUnreadBadgeCountInfo)obj.getData()).getSystemNotifyBadgeCount()));
                    MyDroid.getsInstance().setActivityNotifyBadgeCount(Integer.parseInt(((NotifyUnreadBadgeCountInfo)obj.getData()).getActivityBadgeCount()));
                    EventBus.getDefault().post(new NotifyEven(false));
                }
                break;
        }
    }

    public void getNotifyList(Message msg){
        if (checkResponse(msg,false)){
            // Page 1 replaces the whole list, and any later page is appended to it.
            if (pageIndex==1){
                mNotifyInfo.clear();
            }
            InfoResult obj = (InfoResult) msg.obj;
            mNotifyInfo.addAll((Collection<NotifyInfo>) obj.getData());
            setNotifyAdapter();
            // 10 is the page size used by initData, so a short page is taken as the last one. With
            // 25 notifications, page 3 returns 5 and load-more is switched off. With exactly 20,
            // page 2 is full, so one more request is made and returns 0.
            if (((List) obj.getData()).size()<10){
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }else {
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableLoadMore(true);
            }
            // Both views depend on the accumulated list, not on this page alone, so an empty later
            // page does not show the empty view.
            emptyView.setVisibility(mNotifyInfo.size() > 0 ? View.GONE : View.VISIBLE);
            rightEditBtn.setVisibility(mNotifyInfo.size() > 0?View.VISIBLE:View.GONE);
        } else if (pageIndex > 1) {
            // A failed load-more rolls the counter back so the next swipe asks for the same page
            // again. For example, if page 3 fails, pageIndex becomes 2 and the next load-more
            // requests 3 again.
            pageIndex--;
        }
    }

    private void setNotifyAdapter(){
        // The adapter is created on the first successful page, together with its click listener;
        // every later page only notifies it.
        if (mNotifyAdapter==null){
            mNotifyAdapter = new NotifyAdapter(this,mNotifyInfo,R.layout.item_notify_layout);
            mNotifyAdapter.setItemCliclkListener(this);
            notifyRecycle.setAdapter(mNotifyAdapter);
        }else {
            mNotifyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, final int position) {
        switch (view.getId()){
            case R.id.content:
                // In normal mode a tap opens the notification; in selection mode it flips the
                // row's checked flag and redraws.
                if (rightEditBtn.getText().equals(getResources().getString(R.string.edit_text))){
                    NotifyInfo item = mNotifyAdapter.getItem(position);
                    // Rows with an empty status or status "1" are not sent to mark-read. Any other
                    // row is sent as a one-element JSON array, with an empty childID when the row
                    // has no child or no child ID.
                    if (item!=null&&!TextUtils.isEmpty(item.isNotifyStatus())&&!"1".equals(item.isNotifyStatus())){
                        List<BasicNotifyInfo> mSelectNotify = new ArrayList<>();
                        BasicNotifyInfo info = new BasicNotifyInfo();
                        info.setNotifyID(item.getNotifyID());
                        info.setNotifyType(item.getNotifyType());
                        if (item.getChild()!=null&&!TextUtils.isEmpty(item.getChild().getChildID())){
                            info.setChildID(item.getChild().getChildID());
                        }else {
                            info.setChildID("");
                        }
                        mSelectNotify.add(info);
                        msgLogic.notifyMarkReaded(gson.toJson(mSelectNotify),R.id.notifyMarkReadedFromItem);
                    }
                    // Type "1" opens QuestionnaireActivity with the write-status and expiry flags,
                    // which decide there whether a submit button is offered. Every other type
                    // opens its detail URL in the web view helper.
                    if ("1".equals(item.getNotifyType())) {
                        Intent intent = new Intent(this, QuestionnaireActivity.class);
                        intent.putExtra("mFromWhere", "NotifyAvtivity");
                        intent.putExtra("mWriteStatus",item.isNotifyWriteStatus()); //是否填写标识
                        intent.putExtra("mExpire",item.getExpire());  //是否超过截止时间
                        intent.putExtra("aId", item.getNotifyID());
                        intent.putExtra("url",item.getNotifyDetailUrl());
                        startActivity(intent);
                    }else {
                        ActivityHelper.startWebView(item.getNotifyDetailUrl(),"通知详情","nobottom");
                    }
                }else {
                    if (mNotifyAdapter.getItem(position).isChecked()){
                        mNotifyAdapter.getItem(position).setChecked(false);
                    }else {
                        mNotifyAdapter.getItem(position).setChecked(true);
                    }
                    mNotifyAdapter.notifyDataSetChanged();
                }
                break;
            // Per-row delete control. After confirmation, this single row is put into the shared
            // toMarkRead list and sent for deletion. If the row is unread it is also sent to
            // mark-read, whose reply refreshes the list and the badge counts.
            case R.id.right:
                MaterialDialogUtil.getConfirmDialog(mActivity, getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears any earlier bulk selection, since the same buffer is reused for
                        // this single row.
                        toMarkRead.clear();
                        if (mNotifyAdapter.getItem(position).getChild()==null||null==mNotifyAdapter.getItem(position).getChild().getChildID()){
                            toMarkRead.add(new BasicNotifyInfo(mNotifyAdapter.getItem(position).getNotifyID(),mNotifyAdapter.getItem(position).getNotifyType(),""));
                        }else {
                            toMarkRead.add(new BasicNotifyInfo(mNotifyAdapter.getItem(position).getNotifyID(),mNotifyAdapter.getItem(position).getNotifyType(),mNotifyAdapter.getItem(position).getChild().getChildID()));
                        }
                        showProgress(getString(R.string.delete_now));
                        msgLogic.deleteNofity(gson.toJson(toMarkRead),"0");
                        if (mNotifyAdapter.getItem(position)!=null&&!TextUtils.isEmpty(mNotifyAdapter.getItem(position).isNotifyStatus())&&!"1".equals(mNotifyAdapter.getItem(position).isNotifyStatus())){
                            msgLogic.notifyMarkReaded(gson.toJson(toMarkRead),R.id.notifyMarkReadedFromItem);
                        }

                    }
                });
        }
    }
    /**
     * Buffer of BasicNotifyInfo entries built just before a delete or mark-read request. The
     * confirmation callbacks read it when the user confirms, not when the dialog opens.
     */
    private List<BasicNotifyInfo> toMarkRead = new ArrayList<>();
    /**
     * Copies every checked row, in adapter order, into toMarkRead, using an empty childID when the
     * row has no child ID. If no adapter exists yet, it returns without touching the buffer.
     */
    public void getSelectNotify(){
        if (mNotifyAdapter == null) {
            return;
        }
        toMarkRead.clear();
        for (int i=0;i<mNotifyAdapter.getDataSource().size();i++){
            NotifyInfo item = mNotifyAdapter.getItem(i);
            if (item.isChecked()){
                if (item.getChild()==null||null==item.getChild().getChildID()){
                    toMarkRead.add(new BasicNotifyInfo(item.getNotifyID(),item.getNotifyType(),""));
                }else {
                    toMarkRead.add(new BasicNotifyInfo(item.getNotifyID(),item.getNotifyType(),item.getChild().getChildID()));
                }

            }
        }
    }

    @OnClick({R.id.notify_delete_tv,R.id.read_notify_tv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notify_delete_tv:
                getSelectNotify();
                // An empty selection stops here with a toast, before any dialog opens.
                if (toMarkRead.size()==0){
                    showToast("请选择要删除的通知");
                    return;
                }
                MaterialDialogUtil.getConfirmDialog(mActivity, getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            showProgress(getString(R.string.delete_now));
                            msgLogic.deleteNofity(gson.toJson(toMarkRead),"0");
                            // Of the selected rows, only those whose status is not "1" go on to
                            // mark-read. For example, with 3 rows selected and 1 already at status
                            // "1", delete sends 3 entries and mark-read sends 2.
                            List<BasicNotifyInfo> toExecute = new ArrayList<>();
                            for (int i=0;i<mNotifyAdapter.getDataSource().size();i++){
                                for (int j=0;j<toMarkRead.size();j++){
                                    if (TextUtils.equals(toMarkRead.get(j).getNotifyID(), mNotifyAdapter.getItem(i).getNotifyID())){
                                        if (!"1".equals(mNotifyAdapter.getItem(i).isNotifyStatus())){
                                            toExecute.add(toMarkRead.get(j));
                                        }
                                    }
                                }
                            }
                            // toExecute can be empty when every selected row was already read, and
                            // it is still sent.
                            msgLogic.notifyMarkReaded(gson.toJson(toExecute),R.id.notifyMarkReaded);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.read_notify_tv:
                getSelectNotify();
                if (toMarkRead.size()==0){
                    showToast("请选择要标为已读的通知");
                    return;
                }
                showProgress(getString(R.string.loading_text));
                // Bulk mark-read sends the whole selection, read or not, and its reply leaves
                // selection mode.
                msgLogic.notifyMarkReaded(gson.toJson(toMarkRead),R.id.notifyMarkReaded);
                break;
        }
    }
}
