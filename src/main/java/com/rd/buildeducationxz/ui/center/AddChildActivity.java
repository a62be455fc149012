/*
 * Binds a child to the logged-in user by a code typed into a single field. The title's right
 * button checks the code is not empty, shows progress and calls CenterLogic.addChild. The addChild
 * reply adds the returned ChildInfo to the cached user's child list and saves the user. It then
 * replaces this screen with ChildDetailActivity for that child and posts a UserInfoChangEven
 * carrying 1001.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.UserInfoChangEven;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.util.MyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 添加孩子
 */

public class AddChildActivity extends BasicActivity implements View.OnClickListener{

    private CenterLogic centerLogic;
    private EditText childCodeTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_child);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this,this));
        initView();
        initData();
    }

    /************************************************************************************************************
     * initView
     ************************************************************************************************************/
    private void initView() {
        setTitleBar(true, R.string.fragment_my_children, true);
        // The right button is relabelled as a confirm action and routed to onClick.
        rightBtn.setText(getString(R.string.confirm_message));
        setRightListener(this);
        childCodeTv = (EditText) findViewById(R.id.activity_add_child_code_et);
    }
    /*********************************************************************************************************************
     * onClick
     *********************************************************************************************************************/
    @Override
    public void onClick(View v) {
        hideSoftKeyBoard();
        // Null views and rapid repeat taps are ignored after the keyboard is hidden.
        if (v == null || MyUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.title_right_btn://保存
                save();
                break;
        }
    }

    /**
     * 绑定亲子关系
     */
    private void save() {
        try {
            String sChildCoode = childCodeTv.getText().toString().trim();
            // An empty code shows a toast and sends no request.
            if(TextUtils.isEmpty(sChildCoode)){
                showToast(getString(R.string.verify_my_child_code_empty));
                return;
            }
        showProgress(getString(R.string.loading_text));
        // Progress shown here is hidden in onResponse once the addChild reply arrives.
        centerLogic.addChild(MyDroid.getsInstance().getUserInfo().getUserID(), sChildCoode);
    } catch (Exception e) {
        e.printStackTrace();
    }
    }

    /**************************************************************************************************************************
     * onResponse
     **************************************************************************************************************************/

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.addChild) {
            hideProgress();
            getaddChildResult(msg);
        }
    }

    /**
     * 解析返回结果
     * @param msg
     */
    private void getaddChildResult(Message msg) {
        // A rejected response returns here and leaves the cached user unchanged.
        if (!checkResponse(msg)) return;
        try {
            InfoResult infoResult = (InfoResult) msg.obj;
            // With no data in the result, nothing changes and the screen stays open.
            if(infoResult.getData()!=null){
                // Appends to the existing list, or creates a one-element list when none exists,
                // then persists the user so the child survives a restart.
                if (MyDroid.getsInstance().getUserInfo().getChildList() != null) {
                    MyDroid.getsInstance().getUserInfo().getChildList().add((ChildInfo) infoResult.getData());
                } else {
                    List<ChildInfo> childInfoList = new ArrayList<>();
                    childInfoList.add((ChildInfo) infoResult.getData());
                    MyDroid.getsInstance().getUserInfo().setChildList(childInfoList);
                }
                MyDroid.getsInstance().saveLoginUser(MyDroid.getsInstance().getUserInfo());
                // This screen is finished before the detail screen starts, so back navigation
                // skips it.
                AddChildActivity.this.finish();
                Intent intent = new Intent(AddChildActivity.this, ChildDetailActivity.class);
                intent.putExtra("childInfo",(Serializable) infoResult.getData());
                startActivity(intent);

                // Posted after the user is saved, so subscribers reading the cached user see the
                // new child.
                UserInfoChangEven userInfoChangEven = new UserInfoChangEven(1001);
                EventBus.getDefault().post(userInfoChangEven);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
    }
}
