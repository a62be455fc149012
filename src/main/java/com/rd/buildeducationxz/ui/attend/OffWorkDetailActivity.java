/*
 * Shows one leave request. initData reads the leaveId extra and asks AttendLogic for its detail,
 * and onResponse passes the attend_leave_detail reply to setLeaveDetail. That method fills the
 * student header, date range, day counts, reason, approver and status. The attendance list and the
 * pictures get fresh adapters only when the reply carries those lists, with the pictures in a
 * four-column grid.
 */
package com.rd.buildeducationxz.ui.attend;

import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.attend.AttendLogic;
import com.rd.buildeducationxz.model.attend.AttendLeaveDetail;
import com.rd.buildeducationxz.ui.attend.adapter.LeaveDetailAdapter;
import com.rd.buildeducationxz.ui.attend.adapter.LeaveDetailAttendAdapter;

/**
 * 请假详情
 */
public class OffWorkDetailActivity extends AppBasicActivity {

    @ViewInject(R.id.iv_head)
    RoundedImageView ivHead;
    @ViewInject(R.id.tv_user_name)
    TextView tvUserName;
    @ViewInject(R.id.tv_user_datetime)
    TextView tvUserDateTime;
    @ViewInject(R.id.tv_range_date)
    TextView tvRangeDate;
    @ViewInject(R.id.tv_leave_day_count)
    TextView tvLeaveDayCount;
    @ViewInject(R.id.tv_leave_real_count)
    TextView tvLeaveRealCount;
    @ViewInject(R.id.tv_leave_reason)
    TextView tvLeaveReason;
    @ViewInject(R.id.rv_leave_checked)
    RecyclerView rvLeaveChecked;
    @ViewInject(R.id.tv_leave_approval)
    TextView tvLeaveApproval;
    @ViewInject(R.id.tv_leave_approval_status)
    TextView tvLeaveApprovalStatus;
    @ViewInject(R.id.rv_photo)
    RecyclerView rvPhoto;

    private String leaveId;
    private LeaveDetailAdapter leaveDetailAdapter;
    private LeaveDetailAttendAdapter leaveDetailAttendAdapter;
    private AttendLogic attendLogic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_off_work_detail;
    }

    @Override
    protected void initView() {
        // No right-hand title button on this read-only screen.
        setTitleBar(true, "请假详情", false);
        //注册逻辑
        attendLogic = (AttendLogic) registLogic(new AttendLogic(this, this));
    }

    @Override
    protected void initData() {
        // Null if the caller sent no "leaveId" extra; the value is passed to getLeaveDetail as it
        // is.
        leaveId = getIntent().getStringExtra("leaveId");
        requestData();
    }

    private void requestData() {
        showProgress(getString(R.string.loading_text));
        attendLogic.getLeaveDetail(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), leaveId);
    }

    @Override
    public void onResponse(Message result) {
        super.onResponse(result);
        if (result.what == R.id.attend_leave_detail) {
            // Progress is hidden for this reply even when checkResponse fails.
            hideProgress();
            setLeaveDetail(result);
        }
    }

    private void setLeaveDetail(Message obj) {
        if (checkResponse(obj)) {
            // Any exception while reading the detail, such as a null sex or status string, is
            // printed and leaves the remaining views unfilled.
            try {
                InfoResult result = (InfoResult) obj.obj;
                AttendLeaveDetail leaveDetail = (AttendLeaveDetail) result.getData();
                int defaultHeadPic = R.mipmap.mine_pic_son;
                // A sex of "0" keeps the son avatar as the placeholder; any other value uses the
                // daughter avatar.
                if (!leaveDetail.getSex().equals("0"))
                    defaultHeadPic = R.mipmap.mine_pic_daughter;
                GlideUtil.loadAvatarCircle(leaveDetail.getHeadUrl(), ivHead, defaultHeadPic);
                tvUserName.setText(leaveDetail.getStudentName());
                tvUserDateTime.setText(leaveDetail.getCreateDate());

                tvRangeDate.setText(leaveDetail.getLeaveDate());
                // Planned and real day counts are shown as the server sends them, with 天 appended.
                tvLeaveDayCount.setText(leaveDetail.getPlanDays() + "天");
                tvLeaveRealCount.setText(leaveDetail.getRealDays() + "天");
                tvLeaveReason.setText(leaveDetail.getReason());
                tvLeaveApproval.setText(leaveDetail.getApproveUser());
                setApplyStatus(tvLeaveApprovalStatus, leaveDetail.getApproveStatus());

                if (leaveDetail.getAttenceList() != null) {
                    setDateRecyclerView(leaveDetail);
                }
                if (leaveDetail.getPicList() != null) {
                    setPhotoRecyclerView(leaveDetail);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps "0", "1" and "2" to pending, agreed and refused. Any other value leaves the label's
     * existing text, and a null status throws and is caught in setLeaveDetail.
     */
    private void setApplyStatus(TextView tvLeaveApprovalStatus, String status) {
        if (status.equals("0")) {
            tvLeaveApprovalStatus.setText("未审批");
        } else if (status.equals("1")) {
            tvLeaveApprovalStatus.setText("同意");
        } else if (status.equals("2")) {
            tvLeaveApprovalStatus.setText("不同意");
        }
    }

    private void setDateRecyclerView(AttendLeaveDetail leaveDetail) {
        // Creates a new adapter on each reply and shows the attendance entries in a single-column
        // list.
        leaveDetailAttendAdapter = new LeaveDetailAttendAdapter(this, leaveDetail.getAttenceList(), R.layout.layout_leave_detail_item);
        rvLeaveChecked.setLayoutManager(new LinearLayoutManager(this));
        rvLeaveChecked.setAdapter(leaveDetailAttendAdapter);
    }

    private void setPhotoRecyclerView(AttendLeaveDetail leaveDetail) {
        leaveDetailAdapter = new LeaveDetailAdapter(this, leaveDetail.getPicList(), R.layout.gv_item_leave_detail);
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        rvPhoto.setAdapter(leaveDetailAdapter);
    }
}
