/*
 * Lets the user turn message alerts on or off and clear the system notification list. On setup it
 * registers CenterLogic and HomeLogic, loads the stored alert settings from the server and mirrors
 * the alert status on the switch. Each later toggle sends all five status values back through
 * manageMessageAlert. Server replies arrive in onResponse, keyed by request ID, and the isSave
 * flag keeps the first switch sync from being sent back as a save.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.NotifyEven;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.MessageAlertStatusInfo;

import org.greenrobot.eventbus.EventBus;

public class SystemNotifySettingActivity extends BasicActivity implements View.OnClickListener {
    private Switch alertSwitch;
    private HomeLogic homeLogic;
    private CenterLogic centerLogic;
    private RelativeLayout clear;
    private LogicHelper logicHelper = new LogicHelper();
    /**
     * Starts as an empty object so the switch listener has a target before the load reply arrives.
     * getData replaces it with the server's object, and save sends that object's sound, shake,
     * night and class-circle values unchanged along with the new alert status.
     */
    private MessageAlertStatusInfo messageAlertStatusInfo = new MessageAlertStatusInfo();
    /**
     * Stays false until the settings load succeeds with data; while it is false, save returns at
     * once, so toggles made before then are not sent.
     */
    private boolean isSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notify_setting_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Registered here and unregistered in onDestroy, so the two calls must stay paired if
        // either moves.
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) logicHelper.registLogic(new CenterLogic(this, this));
        homeLogic = (HomeLogic) logicHelper.registLogic(new HomeLogic(this, this));
        // initView must run first, because the load reply that initData triggers calls
        // refreshView, which needs alertSwitch bound.
        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setTitleBar(true, R.string.activity_setting_system_notify_promt, false);

        alertSwitch = (Switch) findViewById(R.id.message_notice_switch);
        clear = (RelativeLayout) findViewById(R.id.clear_system_notify_view);
        clear.setOnClickListener(this);

        // 开关打开对应关闭状态, 开关关闭对应打开状态
        alertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires both for user taps and for setChecked calls from refreshView that change
                // the state; the latter reach save while isSave is still false and are dropped.
                if (isChecked) {
                    messageAlertStatusInfo.setAlertStatus(Constants.SWITCH_CLOSE);
                } else {
                    messageAlertStatusInfo.setAlertStatus(Constants.SWITCH_OPEN);
                }
                save();
            }
        });
    }

    private void refreshView() {
        // An empty or missing status leaves the switch at its layout default.
        if (!TextUtils.isEmpty(messageAlertStatusInfo.getAlertStatus())) {
            // 打开状态对应开关关闭
            if (Constants.SWITCH_OPEN.equals(messageAlertStatusInfo.getAlertStatus())) {
                alertSwitch.setChecked(false);
            } else {
                alertSwitch.setChecked(true);
            }
        }
    }

    private void initData() {
        if (MyDroid.getsInstance().getUserInfo() != null) {
            // Progress is shown only when a user is logged in; onResponse hides it when the
            // messageAlertStatus reply returns.
            showProgress(getString(R.string.loading_text));
            centerLogic.messageAlertStatus(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole());
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            if (v.getId() == R.id.clear_system_notify_view) {
                homeLogic.ClearSystemNotifyList();
            }
        }
    }

    /**
     * 保存
     */
    private void save() {
        try {
            // Example: the load reply carries SWITCH_OPEN, refreshView unchecks a checked switch,
            // the listener calls save with isSave false and returns here; the next user tap finds
            // isSave true and posts the settings.
            if (!isSave) {
                return;
            }
            if (MyDroid.getsInstance().getUserInfo() != null) {
                showProgress(getString(R.string.loading_text));
                centerLogic.manageMessageAlert(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(),
                        messageAlertStatusInfo.getAlertStatus(),
                        messageAlertStatusInfo.getSoundStatus(),
                        messageAlertStatusInfo.getShakeStatus(),
                        messageAlertStatusInfo.getNightStatus(),
                        messageAlertStatusInfo.getClassCircleStatus());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Every case hides the progress indicator before handling its reply.
        switch (msg.what) {
            case R.id.messageAlertStatus:
                hideProgress();
                getData(msg);
                break;
            case R.id.manageMessageAlert:
                hideProgress();
                getResult(msg);
                break;
            case R.id.ClearSystemNotifyList:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult r = (InfoResult) msg.obj;
                    // A successful clear resets the local badge count and posts NotifyEven(false),
                    // so other EventBus subscribers learn of the clear.
                    MyDroid.getsInstance().clearSystemNotifyBadgeCount();
                    EventBus.getDefault().post(new NotifyEven(false));
                    showToast(r.getDesc());
                }
                break;

        }
    }

    private void getData(Message msg) {
        if (checkResponse(msg)) {
            try {
                InfoResult r = (InfoResult) msg.obj;
                if (r.getData() != null) {
                    // Replaces the placeholder object. refreshView runs before isSave is set, so
                    // the switch change it causes is not saved.
                    messageAlertStatusInfo = (MessageAlertStatusInfo) r.getData();
                    refreshView();
                    isSave = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getResult(Message msg) {
        if (checkResponse(msg)) {
            try {
                InfoResult r = (InfoResult) msg.obj;
                // Shows the server's description only when it has one.
                if (!TextUtils.isEmpty(r.getDesc())) {
                    showToast(r.getDesc());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logicHelper.unregist(centerLogic);
        EventBus.getDefault().unregister(this);
    }
}
