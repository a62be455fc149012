/*
 * Hosts a questionnaire web page in a WebView and lets the user submit it from the title-bar
 * button. Intent extras give the page URL, the title choice and whether submitting is offered. The
 * page calls back into this activity through the JavaScript interface named "android", while
 * submission goes the other way by running the page's SubmitJSData function. When opened from
 * "MyReceiver" with a child ID, the questionnaire is also marked read through MsgLogic.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.widget.AppCacheWebView;
import com.google.gson.Gson;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.BasicNotifyInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireActivity extends BasicActivity implements View.OnClickListener {

    private AppCacheWebView mWebView;
    private Handler mHandler = new Handler();
    private UserInfo mUserInfo;
    private String mFromWhere;
    private String mWriteStatus;
    private MsgLogic msgLogic;
    private String mExpire;
    private String aId;
    private Gson gson = new Gson();
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_layout);
        msgLogic = registLogic(new MsgLogic(this, this));
        initView();
    }

    private void initView() {
        url = getIntent().getStringExtra("url");
        aId = getIntent().getStringExtra("aId");
        mFromWhere = getIntent().getStringExtra("mFromWhere");
        mWriteStatus = getIntent().getStringExtra("mWriteStatus");
        mExpire = getIntent().getStringExtra("mExpire");
        // Only the "AddWordActivity" origin gets the add-word title; every other origin, including
        // a missing one, gets the questionnaire title.
        if ("AddWordActivity".equals(mFromWhere)) {
            setTitleBar(true, getResources().getString(R.string.add_word), true);
        } else {
            setTitleBar(true, getResources().getString(R.string.question_message), true);
        }
        mWebView = findViewById(R.id.web_view);
        // Registered before the page loads, so that scripts on the page can reach the
        // @JavascriptInterface methods below under the name "android".
        mWebView.getDXHWebView().addJavascriptInterface(this, "android");
        if (!TextUtils.isEmpty(url))
            mWebView.onLoadUrl(MyDroid.getsInstance().getUserIDURoleFromVersion(url));
        rightEditBtn.setVisibility(View.GONE);
        // A missing extra is null, which does not equal "1", so the button is shown unless either
        // flag is exactly "1". SetSubmitView can change this after the page loads.
        if (!"1".equals(mWriteStatus) && !"1".equals(mExpire)) {
            rightEditBtn.setVisibility(View.VISIBLE);
            rightEditBtn.setText(getResources().getString(R.string.submit_message));
            rightEditBtn.setOnClickListener(this);
        } else {
            rightEditBtn.setVisibility(View.GONE);
        }
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        if (!TextUtils.isEmpty(aId)) {
            intData();
        }

    }
    /**
     * Only the "MyReceiver" path with a non-empty childID sends mark-read, as a one-element list
     * with type "1".
     */
    public void intData(){
        if ("MyReceiver".equals(mFromWhere)) {
            String childID = getIntent().getStringExtra("childID");
            if (!TextUtils.isEmpty(childID)){
                List<BasicNotifyInfo> info = new ArrayList<>();
                info.add(new BasicNotifyInfo(aId,"1",childID));
                msgLogic.questionMarkReaded(gson.toJson(info),R.id.questionMarkReadedFromItem);
            }
        }

    }

    /**
     * The script runs through the main-thread handler. The progress shown here is hidden only when
     * the page calls ShowJSMessage or SubmitDataSuccess.
     */
    public void SubmitJSData(final String userID, final String uRole) {
        showProgress(getString(R.string.loading_text), true);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mWebView.getDXHWebView().loadUrl("javascript:SubmitJSData('" + userID + "', '" + uRole + "')");
            }
        });
    }


    /**
     * WebView invokes interface methods on a background thread, so each of them switches to the UI
     * thread before touching views.
     */
    @JavascriptInterface
    public void ShowJSMessage(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                showToast(message);
                hideProgress();
            }
        });
    }

    @JavascriptInterface
    public void SetSubmitView(final String mWriteStatus) {
        runOnUiThread(new Runnable() {
            public void run() {
                rightEditBtn.setVisibility(View.GONE);
                if ("1".equals(mWriteStatus) || "1".equals(mExpire)) { //页面一加载， 判断已经填写过
                    rightEditBtn.setVisibility(View.GONE);
                } else {
                    rightEditBtn.setVisibility(View.VISIBLE); //没有写过
                    rightEditBtn.setText(getResources().getString(R.string.submit_message));
                    rightEditBtn.setOnClickListener(QuestionnaireActivity.this);

                }
            }
        });
    }

    /**
     * After a successful submit, the page's message is shown and the screen is closed.
     */
    @JavascriptInterface
    public void SubmitDataSuccess(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                showToast(message);
                hideProgress();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_right_edit_btn:
                // Submitting needs user info with both an ID and a role, and it is never offered
                // for the "AddWordActivity" origin.
                if (mUserInfo != null && !"AddWordActivity".equals(mFromWhere) && !TextUtils.isEmpty(mUserInfo.getUserID()) && !TextUtils.isEmpty(mUserInfo.getuRole())) {
                    SubmitJSData(mUserInfo.getUserID(), mUserInfo.getuRole());
                }
                break;
        }
    }

    @JavascriptInterface
    public void previewImage(final String detailUrl){
        runOnUiThread(() -> {
            PicturePreviewActivity.actionStart(this, detailUrl);
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is released only after the base class has finished its own teardown.
        mWebView.destroy();
    }
}
