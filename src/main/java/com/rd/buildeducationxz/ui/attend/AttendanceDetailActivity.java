/*
 * Shows one attendance record. The id from the launching intent is sent to AttendLogic together
 * with the current user's id and role. The detail result comes back through onResponse. That
 * callback fills the time, registration-way and remark views, joins the clock-in times into the
 * status view, and turns the record type into a label with getAttendType.
 */
package com.rd.buildeducationxz.ui.attend;

import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.attend.AttendLogic;
import com.rd.buildeducationxz.model.attend.AttendDetail;

import java.util.List;

public class AttendanceDetailActivity extends AppBasicActivity {
    @ViewInject(R.id.tv_attend_time)
    TextView tvAttendTime;           //出勤时间
    @ViewInject(R.id.tv_attend_status)
    TextView tvAttendStatus;            //考勤状态
    @ViewInject(R.id.tv_attend_record_way)
    TextView tvAttendRecordWay;         //登记方式
    @ViewInject(R.id.tv_attend_detail_remark)
    TextView tvAttendRemark;            //备注信息

    private String attendId;

    private AttendLogic attendLogic;

    @Override
    protected void initView() {
        setTitleBar(true, "出勤详情", false);

        // initData sends its request through this instance, so it must be set before initData
        // runs.
        attendLogic = (AttendLogic) registLogic(new AttendLogic(this, this));
    }

    @Override
    protected void initData() {
        attendId = getIntent().getStringExtra("attendId");
        showProgress(getString(R.string.loading_text));
        // A missing attendId is sent as an empty string instead of null.
        attendLogic.getAttenceInfo(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), attendId == null ? "" : attendId);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.attend_detail_info) {
            // Progress is hidden before checkResponse, so the spinner also goes away when the
            // request fails.
            hideProgress();
            if (checkResponse(msg)) {
                InfoResult result = (InfoResult) msg.obj;

                AttendDetail attendDetail = (AttendDetail) result.getData();
                if (attendDetail != null) {
                    tvAttendTime.setText(attendDetail.getAttenceDate());
                    tvAttendRecordWay.setText(getAttendType(attendDetail));
                    tvAttendRemark.setText(attendDetail.getRemark());
                    List<String> clockTimesList = attendDetail.getClockTimeList();
                    String clockTimes = "";
                    // Joins the times with line breaks. An entry is taken as-is while the result
                    // is still empty, and after that empty entries are skipped. For example,
                    // 08:01, an empty entry and 17:30 give two lines, 08:01 and 17:30. A null list
                    // leaves the text empty.
                    for (int i = 0; clockTimesList != null && i < clockTimesList.size(); i++) {
                        if (TextUtils.isEmpty(clockTimes)) {
                            clockTimes += clockTimesList.get(i);
                        } else if (!TextUtils.isEmpty(clockTimesList.get(i))) {
                            clockTimes += "\n" + clockTimesList.get(i);
                        }
                    }
                    tvAttendStatus.setText(clockTimes);
                }
            }
        }
    }

    /**
     * Turns the record type into a label. An empty type counts as 0, and types 1, 2 and 3 each get
     * a fixed label. Type 0 reads as a card sign-in when at least one clock time exists, and as
     * not clocked when the list is null or empty. Any other number returns an empty string.
     */
    private String getAttendType(AttendDetail attendDetail) {
        String typeStr = "";
        String type = TextUtils.isEmpty(attendDetail.getType()) ? "0" : attendDetail.getType();
        int timesNum = 0;
        if (attendDetail.getClockTimeList() != null) {
            timesNum = attendDetail.getClockTimeList().size();
        }
        switch (Integer.parseInt(type)) {
            case 1:
                typeStr = "打卡签到";
                break;
            case 2:
                typeStr = "APP签到";
                break;
            case 3:
                typeStr = "老师补签";
                break;
            case 0:
                typeStr = "打卡签到";
                if (timesNum <= 0) {
                    typeStr = "未打卡";
                }
                break;
        }
        return typeStr;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_detail;
    }

}
