/*
 * Lets the user enter a child's height, weight, record date and visibility, then submits them as a
 * new growth record through GrowthRecordNewLogic.addChildBodyInfo. The date shown in tvRecordDate
 * is the value that gets saved: it starts as today, can be changed through a date dialog, and is
 * converted back to a full timestamp at save time. visibleRange starts at "0" and changes only
 * when GrowthVisibleActivity returns a choice under request code 10. The server reply arrives in
 * onResponse; on success the screen sets RESULT_OK and closes.
 */
package com.rd.buildeducationxz.ui.growthrecordnew;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.SelectYearMonthDateDialog.SelectYearMonthDateDialog;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxz.util.MyUtil;

public class HeightWeightAddActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.et_height)
    EditText etHeight;
    @ViewInject(R.id.et_weight)
    EditText etWeight;
    @ViewInject(R.id.tv_record_date)
    TextView tvRecordDate;
    @ViewInject(R.id.tv_see_person)
    TextView tvSeePerson;//可见人
    private GrowthRecordNewLogic growthRecordNewLogic;
    /**
     * Sent as the visibility value unless the visibility screen returns a choice.
     */
    private String visibleRange = "0";
    /**
     * Captured when the activity is constructed and read only by initData to seed the displayed
     * date; saving reads the date back from tvRecordDate instead.
     */
    private String dateTime = DateUtils.getCurrDate("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void initView() {
        setTitleBar(true, "添加生长记录", true);
        // Registering the logic is what routes its server replies into onResponse below.
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
        setRightEditText("保存");
        setRightListener(this);
        MyUtil.setEditTextDecimalPoint(etHeight, 2, 10);
        MyUtil.setEditTextDecimalPoint(etWeight, 2, 10);
        findViewById(R.id.rl_record_time).setOnClickListener(this);
        findViewById(R.id.rl_see_person).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Shows the date in the dotted display pattern, the same pattern saveGrowthRecord parses
        // back.
        tvRecordDate.setText(DateUtils.formatDate(dateTime, "yyyy-MM-dd", "yyyy.MM.dd"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Save button: checks only that both fields are non-empty after trimming; any numeric
            // format limits come from the input filters set in initView.
            case R.id.title_right_edit_btn:
                String strHeight = etHeight.getText().toString().trim();
                if (TextUtils.isEmpty(strHeight)) {
                    showToast("请输入身高");
                    return;
                }
                String strWeight = etWeight.getText().toString().trim();
                if (TextUtils.isEmpty(strWeight)) {
                    showToast("请输入体重");
                    return;
                }
                saveGrowthRecord();
                break;
            case R.id.rl_see_person:
                // Request code 10 must match the check in onActivityResult, which reads the chosen
                // visibility.
                startActivityForResult(new Intent(this, GrowthVisibleActivity.class), 10);
                break;
            case R.id.rl_record_time:
                // The dialog always opens on today's date, not on the date currently displayed.
                selectDateDialog(DateUtils.getCurrDate("yyyy-MM-dd"));
                break;
        }
    }

    //保存生长记录
    private void saveGrowthRecord() {
        showProgress(getString(R.string.loading_text));
        // Re-reads the trimmed field text and converts the displayed "yyyy.MM.dd" date back to
        // "yyyy-MM-dd HH:mm:ss" for the request.
        growthRecordNewLogic.addChildBodyInfo(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(), etHeight.getText().toString().trim(), etWeight.getText().toString().trim(), DateUtils.formatDate(tvRecordDate.getText().toString(), "yyyy.MM.dd", "yyyy-MM-dd HH:mm:ss"), visibleRange);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.addChildBodyInfor:
                // The progress indicator is hidden on any reply; only a reply that passes
                // checkResponse closes the screen.
                hideProgress();
                if (checkResponse(msg)) {
                    // RESULT_OK tells the calling screen that a record was added.
                    setResult(RESULT_OK);
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                String resultName = data.getStringExtra("valueString");
                // The "only me" label maps to the fixed value "3"; any other choice takes the
                // "position" extra returned by the visibility screen.
                if (resultName.equals("仅自己可见")) {
                    visibleRange = "3";
                } else {
                    visibleRange = data.getStringExtra("position");
                }
                tvSeePerson.setText(resultName);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_height_weight_add;
    }

    /**
     * 修改年月日
     *
     * @param currentTime
     */
    public void selectDateDialog(String currentTime) {
        SelectYearMonthDateDialog dialog = new SelectYearMonthDateDialog(HeightWeightAddActivity.this, R.style.MyDialogStyleBottom);
        dialog.setPopupSeletYearMonthDatesDialogListener(new SelectYearMonthDateDialog.PopupSeletYearMonthDatesDialogListener() {
            @Override
            public void SaveResultListener(String date, String time) {
                //选择时间大于今天时
                if (DateUtils.isMoreThanToday(date)) {
                    showToast("不能选择大于今天的时间!");
                    return;
                }
                tvRecordDate.setText(DateUtils.formatDate(date, "yyyy-MM-dd", "yyyy.MM.dd"));
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setDate(currentTime);
        dialog.show();
    }
}
