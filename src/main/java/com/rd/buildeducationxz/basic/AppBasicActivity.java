/*
 * Base activity that inflates the layout from getLayoutId in onCreate and registers itself on the
 * default EventBus, then unregisters in onDestroy. Its afterSetContentView override runs initView
 * before initData. Two helpers turn a Message accepted by checkResponse into an alert or a toast
 * showing the InfoResult description.
 */
package com.rd.buildeducationxz.basic;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.rd.buildeducationxz.util.MaterialDialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * AppActivity基础封装 <br >
 * <p/>
 * 1、创建时注册EventBus，销毁时注销<br >
 */
public abstract class AppBasicActivity extends BasicActivity {

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getLayoutId();

    protected void registerEvent() {
        EventBus.getDefault().register(this);
    }

    protected void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before registering, so any subscriber method can already reach the
        // views.
        setContentView(getLayoutId());

        registerEvent();
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        initView();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvent();
    }

    /**
     * Shows the result text in an alert only when checkResponse accepts msg; isFinish decides
     * whether clicking the alert's button closes this activity.
     */
    protected void responsePostAction(Message msg, final boolean isFinish) {
        if (checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            MaterialDialogUtil.showAlert(this, result.getDesc(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFinish) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Same check, but a toast is shown, and only when msg.obj is a non-null InfoResult.
     */
    protected void responsePostActionToast(Message msg) {
        if (checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            if (result != null) {
                showToast(result.getDesc());
            }

        }
    }
}
