/*
 * Lets the user replace their bound phone number in two round trips. First a typed number is
 * checked and an SMS code is requested for it. The code returned in the reply is kept and later
 * compared with what the user types before the change is sent. A popup lists the user's saved
 * contact numbers so one can be copied into the input, and a new number that matches a saved
 * contact is sent with a different request type. Replies arrive through onResponse, keyed by
 * message id, and a 60-second timer locks the code button after each code reply.
 */
package com.rd.buildeducationxz.ui.center;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.center.adapter.ChangePhoneAdpter;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChangePhoneActivity extends BasicActivity implements
        View.OnClickListener, OnItemClickListener {
    private EditText newPhoneEt;
    private EditText authCodeEdit;
    private TextView vcordBtn,selectPhoneBtn,tvCurrentPhone;
    private Button saveBtn;
    private CenterLogic centerLogic;
    private ChangePhoneAdpter changePhoneAdpter;
    private PopupWindowCtrlView mContactPopupWindow;
    private View mContactView;
    private String mAutoCode = ""; // 验证码
    /**
     * Number that mAutoCode was issued for. save rejects the code if the typed number differs from
     * it, so editing the number after requesting a code forces a new request.
     */
    private String mAutoCodeAsPhone = "";
    /**
     * Number sent in the latest code request. It is copied into mAutoCodeAsPhone only when the
     * reply arrives, so the code is paired with the number that was asked for even if the field
     * changed meanwhile.
     */
    private String mRequestedCodePhone = "";
    /**
     * Saved contact numbers of the current user. It is filled in initData and handed to the popup
     * adapter, so the popup rows and this list share indexes.
     */
    private List<String> contactList=new ArrayList<>();
    /**
     * Holds the countdown started by the latest code reply so onDestroy can cancel it.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        // The logic is registered before initView and initData run, since clicks send requests
        // through centerLogic and its replies come back to onResponse.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));

        initView();
        initData();
    }

    private void initView() {
        setTitleBar(true, R.string.activity_setting_change_phone, false);
        newPhoneEt = (EditText) findViewById(R.id.activity_change_phone_new_et);
        authCodeEdit = (EditText) findViewById(R.id.activity_change_phone_vcord_et);
        vcordBtn = (TextView) findViewById(R.id.activity_change_phone_vcord_btn);
        selectPhoneBtn= (TextView) findViewById(R.id.tv_phone_already);
        saveBtn = (Button) findViewById(R.id.btn_change_qd);
        tvCurrentPhone= (TextView) findViewById(R.id.tv_current_phone);
        vcordBtn.setOnClickListener(this);
        selectPhoneBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    private void initData(){
        UserInfo userInfo=MyDroid.getsInstance().getUserInfo();
        tvCurrentPhone.setText("当前手机号码 "+userInfo.getUserPhone());
        if (userInfo!=null&&userInfo.getContact()!=null){
            // Contacts must be copied before initAlreadyContact, which builds the popup only when
            // this list is non-empty.
            contactList.addAll(userInfo.getContact());
        }
        initAlreadyContact();
    }



    @Override
    public void onClick(View v) {
        hideSoftKeyBoard();
        // A fast repeated click is dropped, though the keyboard has already been hidden above.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_change_phone_vcord_btn:
                getSysCode();
                break;
            case R.id.tv_phone_already:
                showContactDialog();
                break;
            case R.id.btn_change_qd:
                save();
                break;
            default:
                break;
        }
    }

    public void getSysCode() {
        // Empty or non-mobile input stops with a toast before any request. Otherwise the number is
        // recorded so the reply can be tied to it.
        String phone = newPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.please_input_phone));
            return;
        }
        if (!MyUtil.isMobileNO(phone)) {
            showToast(getString(R.string.phone_error));
            return;
        }
        showProgress(getString(R.string.loading_text));
        mRequestedCodePhone = phone;
        centerLogic.changeBindPhoneSmsCode(phone, "1");
    }

    //初始化紧急联系人
    private void initAlreadyContact(){
        // The popup and adapter are created only when at least one contact exists.
        // showContactDialog checks the same condition before using them.
        if (contactList!=null&&contactList.size()>0) {
            mContactView = LayoutInflater.from(this).inflate(
                    R.layout.layout_change_phone_select_popu, null, false);
            mContactPopupWindow = new PopupWindowCtrlView(this,mContactView,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, true);
            // A row click reaches onItemClick on this activity, which copies that contact into the
            // number field.
            RecyclerView rcyChange=mContactView.findViewById(R.id.rcy_change);
            changePhoneAdpter=new ChangePhoneAdpter(this,contactList,R.layout.change_text);
            changePhoneAdpter.setOnItemClickListener(this);
            rcyChange.setAdapter(changePhoneAdpter);
            rcyChange.setLayoutManager(new LinearLayoutManager(this));
            mContactView.findViewById(R.id.iv_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContactPopupWindow != null) {
                        mContactPopupWindow.dismiss();
                    }
                }
            });
        }
    }

    //弹出紧急联系人
    private void showContactDialog(){
        if (contactList!=null&&contactList.size()>0){
            String phone = newPhoneEt.getText().toString().trim();
            // The adapter receives the currently typed number each time before the popup is
            // toggled.
            changePhoneAdpter.setPhone(phone);
            // The button toggles the popup: a click while it is showing closes it.
            if (mContactPopupWindow != null && mContactPopupWindow.isShowing()) {
                mContactPopupWindow.dismiss();
            } else {
                mContactPopupWindow.showAtLocation(getWindow().getDecorView(),
                        Gravity.CENTER, 0, 0);
            }
        }else {
            showToast("小舟同学没有您的其他联系方式，请输入新的手机号");
        }
    }

    private void save() {
        try {
            // Starts at 1 and becomes 2 when the new number equals a saved contact. For example,
            // contacts [A, B] with B typed gives 2, while a number outside the list keeps 1.
            int type=1;
            String phone = newPhoneEt.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.activity_change_phone_new_hint));
                return;
            }

            if (TextUtils.isEmpty(authCodeEdit.getText().toString().trim())) {
                showToast(getString(R.string.please_input_auth_code));
                return;
            }

            // An empty stored code means no code reply has stored one since the screen opened or
            // since the last successful change, so the user is asked to request a code again.
            if (TextUtils.isEmpty(mAutoCode)) {
                showToast(getString(R.string.auto_code_again));
                return;
            }
            // The typed code must equal the stored code, and the typed number must equal the
            // number that code was issued for.
            if (!mAutoCode.equals(authCodeEdit.getText().toString().trim())
                    || TextUtils.isEmpty(mAutoCodeAsPhone)
                    ||(!phone.equals(mAutoCodeAsPhone))) {
                    showToast(getString(R.string.auto_code_error));
                    return;
                }

            //验证当前的号码是否与紧急联系人中的对照
            if (contactList.size()>0){
                for (int i=0;i<contactList.size();i++){
                    if (contactList.get(i).equals(phone)){
                        type=2;
                        break;
                    }
                }
            }

            showProgress(getString(R.string.loading_text));
            centerLogic.changePhoneNumber(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(),phone,type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Each of the two handled replies first hides the progress shown when its request was
        // sent.
        switch (msg.what) {
            case R.id.smsCode:
                hideProgress();
                CheckAutoCode(msg);
                break;
            case R.id.changePhoneNumber:
                hideProgress();
                getResult(msg);
                break;
        }
    }

    public void CheckAutoCode(Message msg) {
        // The countdown starts after any reply that passes checkResponse, even one with no data
        // where no code is stored.
        if (checkResponse(msg)) {
            try {
                InfoResult response = (InfoResult) msg.obj;
                if (response.getData() != null) {
                    mAutoCode = getValueByJsonObject(response.getData(),
                            "smsCode");
                    // The code is paired with the number that was requested, not with the one
                    // currently in the field.
                    mAutoCodeAsPhone = mRequestedCodePhone;
                }
                startCountDownTime(60);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getResult(Message msg) {
        if (checkResponse(msg)) {
            try {
                // Clearing the code means any later save needs a fresh code.
                mAutoCode="";
                InfoResult dResponse = (InfoResult) msg.obj;
                if (!TextUtils.isEmpty(dResponse.getDesc())) {
                    showToast(dResponse.getDesc());
                }
                // SettingActivity is finished as well before this screen is left.
                MyDroid.getsInstance().uiStateHelper.finishActivity(SettingActivity.class);
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startCountDownTime(long time) {
        // Ticks once a second for time seconds. Integer division truncates, so 42,600 ms left
        // shows 42.
        mTimer = new CountDownTimer(time * 1000, 1000) {
            public void onTick(long millisUntilFinish) {
                vcordBtn.setEnabled(false);
                vcordBtn.setText("剩余" + millisUntilFinish / 1000 + "秒");
            }

            public void onFinish() {
                // When the countdown ends the button is enabled again so a new code can be
                // requested.
                vcordBtn.setEnabled(true);
                vcordBtn.setText("获取验证码");
                this.cancel();
            }
        };
        mTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from updating the button after the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()){
            case R.id.rl_change_text:
                if (mContactPopupWindow != null) {
                    mContactPopupWindow.dismiss();
                }
                // An index outside the list does nothing. Otherwise the cursor is placed after the
                // copied number.
                if (position<contactList.size()){
                    newPhoneEt.setText(contactList.get(position));
                    newPhoneEt.setSelection(contactList.get(position).length());
                }
                break;
                default:
                    break;
        }
    }
}
