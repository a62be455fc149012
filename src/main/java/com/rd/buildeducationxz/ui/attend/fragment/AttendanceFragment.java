/*
 * Shows a month calendar and the selected day's attendance (status, arrival and leaving clock
 * times) for the current school child. initView binds the views and listeners, then initData asks
 * AttendLogic for a month's records. The reply arrives through the EventBus handler onDataEven on
 * the main thread. getAttendData then writes a state code and clock times into the calendar's
 * DateEntity cells, picks a day and draws it with setAttendView. Taps on the status row either
 * sign the child in, offer to cancel today's leave, or open leave or attendance details. A
 * successful sign-in fetches the selected month again. The month, the selected date and the last
 * fetched lists are shared state, and each of them is kept in its own date format.
 */
package com.rd.buildeducationxz.ui.attend.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.view.SelectYearMonthDialog.SelectYearMonthDialog;
import com.android.baseline.widget.calendar.CustomCalendar;
import com.android.baseline.widget.calendar.adapter.ViewPagerAdapter;
import com.android.baseline.widget.calendar.bean.DateEntity;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.logic.attend.AttendLogic;
import com.rd.buildeducationxz.model.attend.AttendInfo;
import com.rd.buildeducationxz.ui.attend.AttendanceDetailActivity;
import com.rd.buildeducationxz.ui.attend.ClockDetailActivity;
import com.rd.buildeducationxz.ui.attend.IORecordActivity;
import com.rd.buildeducationxz.ui.attend.OffWorkDetailActivity;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MethodUtil;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttendanceFragment extends MyBaseFragment implements View.OnClickListener {

    /**
     * Supplies the per-month DateEntity cells, raises the page, day and month-title callbacks, and
     * receives the filled-in cells back through setMonthData.
     */
    private CustomCalendar customCalendar;

    private RelativeLayout rlAttendance;
    private RelativeLayout rlGoToSchool;
    private RelativeLayout rlLeaveSchool;
    private RelativeLayout rlIORecord;

    private TextView tvDate;

    private TextView tvAttendStatus;

    private TextView tvGoTime;

    private TextView tvLeaveTime;

    /**
     * These arrows are more than decoration: onClick opens a detail screen only while the matching
     * arrow is VISIBLE, and setAttendView decides that visibility.
     */
    private ImageView ivAttendArrow;

    private ImageView ivGoArrow;

    private ImageView ivLeaveArrow;

    /**
     * Sends the month-list and sign-in requests; its replies come back as Messages to onDataEven.
     */
    private AttendLogic attendLogic;

    /**
     * Held as "yyyy-MM". getAttendData uses it to fetch the calendar cells and to check whether
     * the shown month is the current one.
     */
    private String mSelectedMonth = DateUtils.getCurrDate("yyyy-MM");
    // 默认选中当前今天
    private String mSelectedDate = DateUtils.getCurrDate("yyyy.MM.dd");

    /**
     * The last month list returned by the server. onClick reads entries from it by the index that
     * getSelectedPosition gives.
     */
    private List<AttendInfo> attendInfoList;

    /**
     * The calendar cells for mSelectedMonth after getAttendData has set their states and clock
     * times. getSelectedData searches this list.
     */
    private List<DateEntity> mSelectedDateEntityList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attendance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Runs from onViewCreated, because every lookup goes through getView(). initData is called
     * last so that tvDate and attendLogic exist before it uses them.
     */
    public void initView() {
        attendLogic = (AttendLogic)registLogic(new AttendLogic(this, getActivity()));
        customCalendar = getView().findViewById(R.id.customCalendar);
        rlAttendance = getView().findViewById(R.id.rl_attendance);
        rlGoToSchool = getView().findViewById(R.id.rl_go_to_school);
        rlLeaveSchool = getView().findViewById(R.id.rl_leave_school);
        rlIORecord = getView().findViewById(R.id.rl_io_record);

        tvDate = getView().findViewById(R.id.tv_date);
        tvAttendStatus = getView().findViewById(R.id.tv_attend_status);
        tvGoTime = getView().findViewById(R.id.tv_go_time);
        tvLeaveTime = getView().findViewById(R.id.tv_leave_time);

        ivAttendArrow = getView().findViewById(R.id.iv_attend_arrow);
        ivGoArrow = getView().findViewById(R.id.iv_go_arrow);
        ivLeaveArrow = getView().findViewById(R.id.iv_leave_arrow);

        rlAttendance.setOnClickListener(this);
        rlGoToSchool.setOnClickListener(this);
        rlLeaveSchool.setOnClickListener(this);
        // The in/out record row is hidden, and no click listener is attached to it.
        rlIORecord.setVisibility(View.GONE);
        tvAttendStatus.setOnClickListener(this);

        // A page swipe stores the new month before fetching it, because getAttendData reads
        // mSelectedMonth when the reply arrives.
        customCalendar.setOnPageSelectedListener(new CustomCalendar.OnPageSelectedListener() {
            @Override
            public void onSelected(String month) {
                mSelectedMonth = month;
                onRefreshData(DateUtils.getSomeMonthDay(month, 0));
            }
        });

        // The tapped day arrives as "yyyy-MM-dd". It is stored as "yyyy.MM.dd" for display, and
        // the raw string is the key used to look up its cell.
        customCalendar.getViewPagerAdapter().setOnCalendarListener(new ViewPagerAdapter.OnCalendarListener() {
            @Override
            public void onSelected(String date) {
                mSelectedDate = DateUtils.formatDate(date,"yyyy-MM-dd","yyyy.MM.dd");
                tvDate.setText(mSelectedDate + " " + DateUtils.getWeekToday(date));
                DateEntity dateEntity = getSelectedData(date);
                setAttendView(dateEntity);
            }
        });

        customCalendar.setOnMonthClickListener(new CustomCalendar.OnMonthClickListener() {
            @Override
            public void onMonthClick(String month) {
                selectDateDialog(month);
            }
        });
        initData();
    }

    /**
     * Opens a bottom year/month picker preset to the tapped month. The chosen month is turned into
     * a pager position, and the calendar moves to that page.
     */
    public void selectDateDialog(String month) {
       SelectYearMonthDialog dialog = new SelectYearMonthDialog(getActivity(), R.style.MyDialogStyleBottom);        dialog.setPopupSeletYearMonthDialogListener(new SelectYearMonthDialog.PopupSeletYearMonthDialogListener() {
            @Override
            public void SaveResultListener(String result, String yeahr) {
                customCalendar.setCurrentPosition(DateUtils.getPositionByMonth(result));
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMonth(month);
        dialog.show();
    }

    /**
     * Shows today's date and weekday, then fetches the current month. The first draw of a day
     * waits for that reply.
     */
    private void initData() {
        String date = DateUtils.formatDate(mSelectedDate,"yyyy.MM.dd","yyyy-MM-dd");
        tvDate.setText(mSelectedDate + " " + DateUtils.getWeekToday(date));

        onRefreshData(DateUtils.getCurrDate("yyyy-MM-dd"));
    }

    @Override
    public void onClick(View v) {
        // One handler serves several rows, told apart by view id.
        switch (v.getId()) {
            case R.id.rl_attendance:
            case R.id.tv_attend_status:
                // The selected date is reformatted to "yyyy-M-d", for example day 5 of month 3
                // loses both leading zeros. That form matches the cell keys and is parsed back to
                // a Date at midnight.
                String str = DateUtils.formatDate(mSelectedDate, "yyyy.MM.dd", "yyyy-M-d");
                Date date1 = DateUtils.stringToDate(str, "yyyy-M-d");
                // A negative difference means the selected day lies in the future. Only the final
                // else branch checks it, so detail pages open only for today or past days.
                long time = new Date().getTime() - date1.getTime();
                DateEntity dateEntity = getSelectedData(str);
                // Holidays (state 5) ignore the tap.
                if (dateEntity != null && dateEntity.getItemState() == 5) {
                    return;
                }

                // State 2 means a school day with no attendance yet. It is a sign-in button only
                // on today's date.
                if (dateEntity != null && dateEntity.isToday() && dateEntity.getItemState() == 2) {
                    onAttendSignUp();
                } else if (dateEntity != null && dateEntity.getItemState() == 3) {
                    if (dateEntity.isToday()) {
                        showCancelLeaveDialog();
                    } else {
                        startActivity(new Intent(getActivity(), OffWorkDetailActivity.class).putExtra("leaveId", attendInfoList.get(getSelectedPosition(DateUtils.formatDate(mSelectedDate, "yyyy.MM.dd", "yyyy-MM-dd"))).getLeaveId()));
                    }
                } else {
                    // For every other state, the attendance detail opens only if the list is
                    // non-empty and the record has an attendance id.
                    if (time >= 0 && attendInfoList != null && !attendInfoList.isEmpty()) {
                        String id = attendInfoList.get(getSelectedPosition(DateUtils.formatDate(mSelectedDate, "yyyy.MM.dd", "yyyy-MM-dd"))).getAttenceId();
                        if (!TextUtils.isEmpty(id)) {
                            startActivity(new Intent(getActivity(), AttendanceDetailActivity.class).putExtra("attendId", id));
                        }
                    }
                }
                break;
            case R.id.rl_go_to_school:
                // The list may still be null before the first reply, so the id falls back to null
                // and nothing opens.
                String goClockId = attendInfoList == null || attendInfoList.isEmpty() ? null : attendInfoList.get(getSelectedPosition(DateUtils.formatDate(mSelectedDate,"yyyy.MM.dd","yyyy-MM-dd"))).getGoClockId();
                if (ivGoArrow.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(goClockId)) {
                    startActivity(new Intent(getActivity(), ClockDetailActivity.class).putExtra("clockID", goClockId));
                }
                break;
            case R.id.rl_leave_school:
                String leaveClockId = attendInfoList == null || attendInfoList.isEmpty() ? null : attendInfoList.get(getSelectedPosition(DateUtils.formatDate(mSelectedDate,"yyyy.MM.dd","yyyy-MM-dd"))).getLeaveClockId();
                if (ivLeaveArrow.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(leaveClockId)) {
                    startActivity(new Intent(getActivity(), ClockDetailActivity.class).putExtra("clockID", leaveClockId));
                }
                break;
            case R.id.rl_io_record:
                String hikDate = DateUtils.formatDate(mSelectedDate,"yyyy.MM.dd","yyyy-MM-dd");
                startActivity(new Intent(getActivity(), IORecordActivity.class).putExtra("hikDate", hikDate));
                break;
        }
    }

    /**
     * Confirming the dialog sends the same sign-in request used for state 2. The dialog is then
     * dismissed, and the result is handled in getAttendSignUp.
     */
    public void showCancelLeaveDialog(){
        AlertDialogUtils.show(getActivity(), "", getString(R.string.cancel_leave_content), getString(R.string.cancel), getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onAttendSignUp();
                dialog.dismiss();
            }
        });
    }

    /**
     * Finds the record whose attendanceDate equals the given "yyyy-MM-dd" string. If several
     * match, the last one wins. If none match, or the list is null, the result is 0, so callers
     * then read the first record.
     */
    private int getSelectedPosition(String date) {
        int position = 0;
        if (attendInfoList != null) {
            for (int i = 0; i < attendInfoList.size(); i++) {
                if (attendInfoList.get(i).getAttendanceDate() != null && attendInfoList.get(i).getAttendanceDate().equals(date)) {
                    position = i;
                }
            }
        }

        return position;
    }

    /**
     * Finds the cell whose date string equals the argument, and returns the last match or null.
     * The argument must be in the same format as the cells' date strings.
     */
    private DateEntity getSelectedData(String date) {
        DateEntity dateEntity = null;
        if (mSelectedDateEntityList != null) {
            for (int i = 0; i < mSelectedDateEntityList.size(); i++) {
                if (mSelectedDateEntityList.get(i).getDate() != null && mSelectedDateEntityList.get(i).getDate().equals(date)) {
                    dateEntity = mSelectedDateEntityList.get(i);
                }
            }
        }

        return dateEntity;
    }


    /**
     * setAttendNormal comes first because the today branches of states 2 and 3 restyle the status
     * text as a rounded button. Without the reset, that style would carry over to the next day
     * drawn. A null cell leaves the previous texts in place and only the style reset.
     */
    private void setAttendView(DateEntity dateEntity) {
        setAttendNormal();
        if (dateEntity == null) {
            return;
        }
        //0-未出勤 1-已出勤 2-签到出勤 3-请假 4-已出勤 5-放假
        // 6-早退
        switch (dateEntity.getItemState()) {
            case 0:
                tvAttendStatus.setText("未出勤");
                tvGoTime.setText("未打卡");
                tvLeaveTime.setText("未打卡");
                ivAttendArrow.setVisibility(View.GONE);
                ivGoArrow.setVisibility(View.GONE);
                ivLeaveArrow.setVisibility(View.GONE);
                break;
            case 1:
                tvAttendStatus.setText("已出勤");
                tvGoTime.setText("未打卡");
                tvLeaveTime.setText("未打卡");
                ivAttendArrow.setVisibility(View.VISIBLE);
                ivGoArrow.setVisibility(View.GONE);
                ivLeaveArrow.setVisibility(View.GONE);
                break;
            case 2:
                tvGoTime.setText("未打卡");
                tvLeaveTime.setText("未打卡");
                ivAttendArrow.setVisibility(View.GONE);
                ivGoArrow.setVisibility(View.GONE);
                ivLeaveArrow.setVisibility(View.GONE);
                // Past or future days in state 2 are shown as not attended, without the button
                // look, so a tap there does not sign in.
                if (dateEntity.isToday()) {
                    tvAttendStatus.setText("签到出勤");
                    tvAttendStatus.setTextSize(13);
                    tvAttendStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_color));
                    tvAttendStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_theme_round));
                } else {
                    tvAttendStatus.setText("未出勤");
                    tvAttendStatus.setBackground(null);
                }
                break;
            case 3:
                tvGoTime.setText("未打卡");
                tvLeaveTime.setText("未打卡");
                ivAttendArrow.setVisibility(View.GONE);
                ivGoArrow.setVisibility(View.GONE);
                ivLeaveArrow.setVisibility(View.GONE);
                // Today's leave shows a cancel-leave button. Other days show plain leave text with
                // an arrow that points to the leave detail.
                if (dateEntity.isToday()) {
                    tvAttendStatus.setText("请假撤销");
                    tvAttendStatus.setTextSize(13);
                    tvAttendStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_color));
                    tvAttendStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_theme_round));
                } else {
                    tvAttendStatus.setText("请假");
                    tvAttendStatus.setBackground(null);
                    ivAttendArrow.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                tvAttendStatus.setText("已出勤");
                tvGoTime.setText("未打卡");
                tvLeaveTime.setText("未打卡");
                ivAttendArrow.setVisibility(View.VISIBLE);
                ivGoArrow.setVisibility(View.GONE);
                ivLeaveArrow.setVisibility(View.GONE);
                break;
            case 5:
                tvAttendStatus.setText("放假");
                tvGoTime.setText("未打卡");
                tvLeaveTime.setText("未打卡");
                ivAttendArrow.setVisibility(View.GONE);
                ivGoArrow.setVisibility(View.GONE);
                ivLeaveArrow.setVisibility(View.GONE);
                break;
            case 6:
                tvAttendStatus.setText("早退");
                tvGoTime.setText("未打卡");
                tvLeaveTime.setText("未打卡");
                ivAttendArrow.setVisibility(View.VISIBLE);
                ivGoArrow.setVisibility(View.GONE);
                ivLeaveArrow.setVisibility(View.GONE);
                break;
            // An unknown state keeps whatever texts and arrows were already shown. The clock-time
            // checks below still run.
            default:

                break;
        }
        // A recorded clock time replaces the default "未打卡" whatever the state. It also shows the
        // arrow, which lets onClick open the clock detail.
        if (!TextUtils.isEmpty(dateEntity.getGoSchoolClockTime())) {
            tvGoTime.setText(dateEntity.getGoSchoolClockTime());
            ivGoArrow.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(dateEntity.getLeaveSchoolClockTime())) {
            tvLeaveTime.setText(dateEntity.getLeaveSchoolClockTime());
            ivLeaveArrow.setVisibility(View.VISIBLE);
        }

        // The header is rebuilt from mSelectedDate, which getAttendData may have just reset to the
        // first of the month.
        String dateStr = DateUtils.formatDate(mSelectedDate,"yyyy.MM.dd","yyyy-MM-dd");
        tvDate.setText(mSelectedDate + " " + DateUtils.getWeekToday(dateStr));
    }

    private void setAttendNormal() {
        tvAttendStatus.setTextSize(14);
        tvAttendStatus.setBackground(null);
        tvAttendStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_black_color));
    }

    /**
     * Shows a loading indicator that onDataEven hides when the reply arrives. The request carries
     * the user id, role and current child id plus the given day string.
     */
    private void onRefreshData(String day) {
        showProgress(getString(R.string.loading_text));
        if (attendLogic != null) {
            attendLogic.selectStudentMonthAttenceList(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(), day);
        }
    }

    /**
     * Sends the sign-in for the current child. The reply arrives in onDataEven as attend_app_sign.
     */
    private void onAttendSignUp() {
        showProgress(getString(R.string.loading_text));
        if (attendLogic != null) {
            attendLogic.submitSign(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID());
        }
    }

    /**
     * Receives results posted on the main thread. message.what is the request id, and replies that
     * arrive while the activity is finishing are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message message) {
        if (!getActivity().isFinishing()) {
            switch (message.what) {
                case R.id.attend_month_list:
                    hideProgress();
                    getAttendData(message);
                    break;
                case R.id.attend_app_sign:
                    hideProgress();
                    getAttendSignUp(message);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs only when checkResponse accepts the message. The whole mapping sits in one try block,
     * so any exception is printed and skips the remaining steps, including setMonthData.
     */
    private void getAttendData(Message message) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
            try {
                attendInfoList = (List<AttendInfo>) ((InfoResult) message.obj).getData();
                List<DateEntity> mDateEntityList = customCalendar.getMonthData(mSelectedMonth);
                for (int i = 0; i < attendInfoList.size(); i++) {
                    AttendInfo attendInfo = attendInfoList.get(i);
                    // Records are matched to cells by position, not by date: entry i goes to the
                    // cell whose day string is i + 1. For example, index 0 fills day "1" and index
                    // 4 fills day "5".
                    for (int j = 0; j < mDateEntityList.size(); j++) {
                        DateEntity dateEntity = mDateEntityList.get(j);
                        if (dateEntity.getDay() != null && dateEntity.getDay().equals(String.valueOf(i + 1))) {
                            if (attendInfo.getGoSchoolClock() != null && !TextUtils.isEmpty(attendInfo.getGoSchoolClock().getClockTime())) {
                                String clockTime = attendInfo.getGoSchoolClock().getClockTime();
                                mDateEntityList.get(j).setGoSchoolClockTime(clockTime);
                            }
                            if (attendInfo.getLeaveSchoolClock() != null && !TextUtils.isEmpty(attendInfo.getLeaveSchoolClock().getClockTime())) {
                                String clockTime = attendInfo.getLeaveSchoolClock().getClockTime();
                                mDateEntityList.get(j).setLeaveSchoolClockTime(clockTime);
                            }

                            // States set on a school day ("1"): attendanceStatus "0" gives 2 (not
                            // yet signed), "2" gives 3 (leave), and "1" checks further. On
                            // attended days, lateStatus "0" gives 4, then earlyStatus "0" gives 6,
                            // then lateStatus "1" gives 1; any other combination leaves the cell
                            // unchanged. Every non-school day becomes 5 (holiday).
                            if (attendInfo.getIsSchoolDay().equals("1")) {
                                String attendanceStatus = attendInfo.getAttendanceStatus();//0-未出勤
                                // 1-出勤 2-请假
                                if (attendanceStatus.equals("0")) {
                                    mDateEntityList.get(j).setItemState(2);
                                } else if (attendanceStatus.equals("1")) {
                                    String goSchoolStatus = attendInfo.getLateStatus();
                                    String leaveSchoolStatus = attendInfo.getEarlyStatus();
                                    if (goSchoolStatus.equals("0")) {
                                        mDateEntityList.get(j).setItemState(4);
                                    } else if ("0".equals(leaveSchoolStatus)) {
                                        mDateEntityList.get(j).setItemState(6);
                                    } else if (goSchoolStatus.equals("1")) {
                                        mDateEntityList.get(j).setItemState(1);
                                    }
                                } else if (attendanceStatus.equals("2")) {
                                    mDateEntityList.get(j).setItemState(3);
                                }
                            } else {
                                mDateEntityList.get(j).setItemState(5);
                            }
                        }
                    }
                }

                DateEntity dateEntity;
                mSelectedDateEntityList = mDateEntityList;
                // Today stays selected only while both the shown month and the selected date are
                // the current ones. Otherwise the selection moves to day 1 of mSelectedMonth:
                // "yyyy-MM" plus "-01" becomes "yyyy.MM.dd", and its "yyyy-M-d" form is used as
                // the key.
                if (mSelectedMonth.equals(DateUtils.getCurrDate("yyyy-MM")) && mSelectedDate.equals(DateUtils.getCurrDate("yyyy.MM.dd"))) {
                    dateEntity =  getSelectedData(DateUtils.getCurrDate("yyyy-M-d"));
                } else {
                    mSelectedDate = DateUtils.formatDate(mSelectedMonth + "-01", "yyyy-MM-dd", "yyyy.MM.dd");
                    dateEntity = getSelectedData(DateUtils.formatDate(mSelectedDate, "yyyy.MM.dd","yyyy-M-d"));
                }
                if (dateEntity != null) {
                    setAttendView(dateEntity);
                }
                // Hands the updated cells and the selected date back to the calendar, so the cell
                // states and the highlight are redrawn.
                customCalendar.setMonthData(mDateEntityList, mSelectedDate);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After a successful sign-in or leave cancellation, the selected month is fetched again so the
     * new state shows up.
     */
    private void getAttendSignUp(Message message) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
            InfoResult infoResult = (InfoResult) message.obj;
            onRefreshData(DateUtils.getSomeMonthDay(mSelectedMonth, 0));
        }
    }
}
