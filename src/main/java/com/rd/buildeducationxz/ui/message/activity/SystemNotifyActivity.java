/*
 * Shows the paged list of system notices and opens the screen that matches a tapped notice's type.
 * initData first asks HomeLogic to mark all notices read, then loads page 1 through MsgLogic. Both
 * logics report back through onResponse, which matches msg.what against the request ids. A page-1
 * result replaces the list and later pages are appended; a successful mark-all-read clears the
 * badges and posts NotifyEven(false). Long-pressing a notice deletes it, and the delete response
 * reruns initData; a NotifyEven delivered to this activity reloads page 1.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.NotifyEven;
import com.rd.buildeducationxz.basic.BaseRecyclerActivity;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.BasicNotifyInfo;
import com.rd.buildeducationxz.model.SystemNotifyInfo;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.ui.center.MyOrderDetailActivity;
import com.rd.buildeducationxz.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxz.ui.message.adapter.SystemNotifyAdapter;
import com.rd.buildeducationxz.ui.pay.activity.PaymentRecordActivity;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @des 系统通知
 */

public class SystemNotifyActivity extends BaseRecyclerActivity<SystemNotifyInfo> implements View.OnClickListener {

    private MsgLogic msgLogic;
    private HomeLogic homeLogic;
    /**
     * Serializes the read receipts sent through notifyMarkReaded into a JSON array.
     */
    private Gson gson = new Gson();

    @Override
    protected void initView() {
        super.initView();
        setTitleBar(true, R.string.notify_system_title, true);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.right_btn_more, 0);
        rightBtn.setOnClickListener(this);
        // registLogic ties each logic to this activity. Results come back as messages to
        // onResponse rather than as return values.
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
    }

    @Override
    protected void initData() {

        //一键已读
        homeLogic.readAllSystemNotifyList();
        //刷新列表
        requestData(1, false);
    }

    @Override
    protected void requestData(int currentPage, boolean isNewRefresh) {
        super.requestData(currentPage, isNewRefresh);
        // currentPage is sent as a string and the page size is fixed at "10". The result carries
        // the id getSystemNotifyListLatest, which onResponse uses to stop the refresh and progress
        // indicators.
        showProgress(getString(R.string.loading_text));
        msgLogic.getSystemNotifyList(currentPage + "", "10",
                R.id.getSystemNotifyListLatest, isNewRefresh);
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        return new SystemNotifyAdapter(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        if (mDataAdapter == null) {
            return;
        }
        SystemNotifyInfo info = (SystemNotifyInfo) mDataAdapter.getDataSource().get(position);
        String type = info.getSystemNotiftyType();
        if (info == null || TextUtils.isEmpty(type)) {
            return;
        }


        // Dispatches on the notice type string. Types other than 0, 1, 2, 3, 4 and 7 do nothing on
        // tap.
        if ("0".equals(type)) {
            //去班级圈
            Intent intent = new Intent(this, ClassMomentsActivity.class);
            startActivity(intent);

        } else if ("1".equals(type)) {
            //跳转到通知详情
            if (info.getExtInfor() == null) {
                return;
            }
            // The read receipt is a one-element list holding the notice id, "0" for this branch,
            // and the current child's id. An empty string is used when no child or child id is
            // set.
            List<BasicNotifyInfo> notifyInfos = new ArrayList<>();
            if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null &&
                    MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID() != null) {
                notifyInfos.add(new BasicNotifyInfo(info.getExtInfor().getNotifyID(), "0",
                        MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID()));
            } else {
                notifyInfos.add(new BasicNotifyInfo(info.getExtInfor().getNotifyID(), "0", ""));
            }

            // The receipt request is sent before the detail page opens. Its response id,
            // notifyMarkReadedFromItem, is not among the cases handled in onResponse.
            msgLogic.notifyMarkReaded(gson.toJson(notifyInfos), R.id.notifyMarkReadedFromItem);
            ActivityHelper.startWebView(info.getExtInfor().getNotifyDetailUrl(), "通知详情", "nobottom");

        } else if ("2".equals(type)) {
            //跳转到问卷调查
            if (info.getExtInfor() == null) {
                return;
            }
            // Same receipt as for type 1, but with "1" as its second field. The questionnaire
            // screen then receives the expiry, notice id and detail URL as extras.
            List<BasicNotifyInfo> notifyInfos = new ArrayList<>();
            if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null &&
                    MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID() != null) {
                notifyInfos.add(new BasicNotifyInfo(info.getExtInfor().getNotifyID(), "1",
                        MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID()));
            } else {
                notifyInfos.add(new BasicNotifyInfo(info.getExtInfor().getNotifyID(), "1", ""));
            }

            msgLogic.notifyMarkReaded(gson.toJson(notifyInfos), R.id.notifyMarkReadedFromItem);
            Intent intent = new Intent(this, QuestionnaireActivity.class);
            intent.putExtra("mFromWhere", "NotifyAvtivity");
            intent.putExtra("mExpire", info.getExtInfor().getExpire());
            intent.putExtra("aId", info.getExtInfor().getNotifyID());
            intent.putExtra("url", info.getExtInfor().getNotifyDetailUrl());
            startActivity(intent);


        } else if ("3".equals(type)) {
            //跳转到我的订单详情
            if (info.getExtInfor() == null) {
                return;
            }
            // Type 3 needs the order id from the extra info, so a notice without extra info is
            // ignored. Types 4 and 7 open their screens without any data.
            Intent intent = new Intent(this, MyOrderDetailActivity.class);
            intent.putExtra("orderId", info.getExtInfor().getOrderID());
            startActivity(intent);

        } else if ("4".equals(type)) {
            //跳转到缴费记录
            Intent intent = new Intent(this, PaymentRecordActivity.class);
            startActivity(intent);

        }else if ("7".equals(type)) {
            //跳转到习惯养成
            Intent intent = new Intent(this, HabitActivity.class);
            startActivity(intent);

        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        super.onItemClick(view, position);
        // The delete result arrives as deleteSystemNotify in onResponse, which shows its toast and
        // reloads through initData.
        SystemNotifyInfo info = getItem(position);
        //长按删除系统通知
        msgLogic.deleteSystemNofity(info.getSystemNotifyID());
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.getSystemNotifyListLatest:
                // The refresh and progress indicators are stopped before parsing, so they close
                // even when checkResponse rejects the message.
                refreshComplete();
                hideProgress();
                responseData(msg);
                break;
            case R.id.readAllSystemNotifyList://一键已读
                //首页提示更新
                if (checkResponse(msg)) {
                    // Only a successful response clears the stored system badge count, sets the
                    // launcher icon badge to 0 and posts NotifyEven(false).
                    MyDroid.getsInstance().clearSystemNotifyBadgeCount();
                    ShortcutBadger.applyCount(this, 0);
                    EventBus.getDefault().post(new NotifyEven(false));
                }
                break;
            case R.id.deleteSystemNotify:
                responsePostActionToast(msg);
                // initData also reissues the mark-all-read request before reloading page 1.
                initData();
                break;
        }
    }

    private void responseData(Message msg) {
        if (checkResponse(msg)) {

            InfoResult mData = (InfoResult) msg.obj;
            if (mData.getData() != null) {
                List<SystemNotifyInfo> infos = (List<SystemNotifyInfo>) mData.getData();
                // currentPage is the base class's page counter: page 1 replaces the rows and any
                // later page is appended. A null data payload leaves the list untouched.
                if (currentPage == 1) {
                    refreshView(infos);
                } else {
                    updateView(infos);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Only the view with id title_right_btn is handled; it opens the notice settings screen.
        if (v == null) return;
        switch (v.getId()) {
            case R.id.title_right_btn:
                Intent intent = new Intent(this, SystemNotifySettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs on the main thread and passes true for isNewRefresh, unlike the false used by initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEven(NotifyEven notifyEven) {
        //收到通知事件后刷新列表
        requestData(1, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
