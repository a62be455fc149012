/*
 * Collects a child's height, weight, measurement date and visibility range, and submits them for
 * the current school child through GrowthRecordLogic. The date comes from a year-month-day picker
 * that refuses dates after today. The range comes from VisibleRangeActivity, which answers request
 * code 1. The send button checks each input in turn before it shows progress and calls
 * addChildBodyInfor. The server's answer arrives in onResponse, which on success posts two
 * EventBus events, returns RESULT_OK and closes the screen.
 */
package com.rd.buildeducationxz.ui.growthrecord.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.prolificinteractive.materialcalendarview.CalendarUtils;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.GrowthEven;
import com.rd.buildeducationxz.api.even.HeightWeightEven;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.util.MyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

//添加身高体重信息
public class AddHeightDataActivity extends BasicActivity implements View.OnClickListener {
    private final int REQUEST_CODE_FOR_SELECT_RANGE = 1;
    private EditText mEtHeight;
    private EditText mEtWeight;
    private TextView mTvDateInfo;
    private TextView mTvRange;
    private TextView mTvDate;
    private GrowthRecordLogic growthRecordLogic;
    private UserInfo mUserInfo;
    /**
     * Range code sent to the server; "0" goes with the initial label "所有人可见" until
     * VisibleRangeActivity returns a "position" value.
     */
    private String mVisibleRange = "0";//可见范围
    private ChildInfo mChildInfo;
    /**
     * Starts true because the date label is pre-filled with today, so the date check at send time
     * passes without the picker ever being opened.
     */
    private boolean isSelectTime = true;


    @Override
    public void onResponse(Message msg) {
        // Only the addChildBodyInfor reply is handled; progress is hidden before the result check,
        // so the dialog closes on failure as well as on success.
        if (msg.what == R.id.addChildBodyInfor) {
            hideProgress();
            if (checkResponse(msg)) {
                // Posted with codes 999 and 1001 so that subscribers of those events can reload
                // their data; the server's description is then shown as a toast.
                EventBus.getDefault().post(new GrowthEven(999));
                EventBus.getDefault().post(new HeightWeightEven(1001));
                showToast(((InfoResult) msg.obj).getDesc());
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_data_layout);
        initView();
        initData();
    }

    private void initView() {
        setTitleBar(true, getResources().getString(R.string.add_data), true);
        rightBtn.setText(getResources().getString(R.string.complete_message));
        rightBtn.setOnClickListener(this);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvDate.setText(CalendarUtils.getDayStr(new Date()));
        // This is the same view as mTvDate, so the date that is sent is whatever text the picker
        // last wrote into tv_date.
        mTvDateInfo = (TextView) findViewById(R.id.tv_date);
        mEtHeight = (EditText) findViewById(R.id.et_height);
        mEtWeight = (EditText) findViewById(R.id.et_weight);
        mTvRange = (TextView) findViewById(R.id.tv_invisible_range);
        mTvRange.setText("所有人可见");
        findViewById(R.id.fl_date).setOnClickListener(this);
        findViewById(R.id.fl_range_visible).setOnClickListener(this);
    }


    private void initData() {
        // Registering the logic routes its replies to onResponse. The user and the child are read
        // only once, here; if the child is null, the send step shows progress but makes no
        // request.
        growthRecordLogic = new GrowthRecordLogic(this, this);
        registLogic(growthRecordLogic);
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
    }

    public void setTimePickView(final TextView timeView) {
        // A new dialog is built on each tap; the setType flags show only the year, month and day
        // columns.
        final TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // When MyUtil.compareData rejects the picked date, the label keeps its previous
                // value and a toast asks for a date that is not after today.
                if(MyUtil.compareData(new Date(),date)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    timeView.setText(sdf.format(date));
                    isSelectTime = true;
                }else{
                    showToast("选择的日期不能大于当前的日期，请重新选择！");
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(16)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.font_gray))
                .setCancelColor(getResources().getColor(R.color.font_gray))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setLabel("", "", "", "", "", "")
                .isDialog(true)
                .build();
        pvTime.show();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the guard, so even a rapid repeated tap that is ignored
        // still closes it.
        hideSoftKeyBoard();
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_right_btn:
                String height = mEtHeight.getText().toString();
                String weight = mEtWeight.getText().toString();
                String date = mTvDateInfo.getText().toString();
                // Checks run in the order height, weight, date, range; the first failure shows its
                // toast and returns before any progress is shown.
                if (TextUtils.isEmpty(height)) {
                    showToast(getResources().getString(R.string.please_input_height));
                    return;
                }
                if (TextUtils.isEmpty(weight)) {
                    showToast(getResources().getString(R.string.please_input_weight));
                    return;
                }
                if (!isSelectTime) {
                    showToast(getResources().getString(R.string.please_select_date));
                    return;
                }
                if (TextUtils.isEmpty(mTvRange.getText().toString())) {
                    showToast(getResources().getString(R.string.please_select_range));
                    return;
                }
                showProgress(getResources().getString(R.string.loading_text));
                if (mChildInfo != null) {
                    // Height and weight are sent as the raw typed text and the date as the label
                    // text, together with mVisibleRange as the range code.
                    growthRecordLogic.addChildBodyInfor(mUserInfo.getUserID(), mUserInfo.getuRole(), mChildInfo.getChildID(), height, weight, date, mVisibleRange);
                }
                break;
            case R.id.fl_date:
                setTimePickView(mTvDate);
                break;
            case R.id.fl_range_visible:
                intent = new Intent(this, VisibleRangeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOR_SELECT_RANGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the range request is read: "valueString" is the label to show and
        // "position" is the code to send.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_SELECT_RANGE) {
                if (data != null) {
                    String range = data.getStringExtra("valueString");
                    mVisibleRange = data.getStringExtra("position");
                    mTvRange.setText(range);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
