/*
 * Shows one image sent by the server under one of two titles, about us or supported banks, chosen
 * by the "fromAction" extra. afterSetContentView registers with EventBus, creates CenterLogic,
 * sets the title and requests aboutUs or bankLimit for the logged-in user. Both replies go through
 * getResultData, which reads "imageUrl" from the data and loads it into aboutIv with Glide.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.logic.center.CenterLogic;

import org.greenrobot.eventbus.EventBus;

public class SupportBankActivity extends BasicActivity {
    private ImageView aboutIv;
    private String strImageUrl;
    private String fromAction;
    private CenterLogic centerLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_bank);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        centerLogic = registLogic(new CenterLogic(this, this));
        initView();
        initData();
    }

    private void initView() {
        setTitleBar(true, R.string.activity_setting_about, false);
        aboutIv = (ImageView) findViewById(R.id.activity_about_us_iv);
        fromAction = getIntent().getStringExtra("fromAction");
        // fromAction must be present in the intent. Any value other than "aboutUs" gives the bank
        // title and the bankLimit request.
        if (fromAction.equals("aboutUs")) {
            setTitleText("关于我们");//fromAction 为此代表从关于我们点击过来的
        } else {
            setTitleText("支持银行");
        }
    }

    private void initData() {
        // Without a logged-in user no request is sent and the image stays blank.
        if (MyDroid.getsInstance().getUserInfo() != null) {
            showProgress(getString(R.string.loading_text));
            if (fromAction.equals("aboutUs")) {
                centerLogic.aboutUs(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), false);
            } else {
                centerLogic.bankLimit(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), false);
            }

        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.bankLimit:
            // Both replies carry an imageUrl field, so they share one handler.
            case R.id.aboutUs: {
                hideProgress();
                getResultData(msg);
                break;
            }
        }
    }

    private void getResultData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            if (infoResult.getData() != null) {
                strImageUrl = getValueByJsonObject(infoResult.getData(), "imageUrl");
                initAboutImg();
            }
        }
    }

    private void initAboutImg() {
        // An empty or missing URL leaves the image view unchanged.
        if (!TextUtils.isEmpty(strImageUrl)) {
            Glide.with(this).load(strImageUrl).into(aboutIv);
        }
    }

}
