/*
 * Shows one habit task's punch-in calendar for the current school child. It also shows a summary
 * of achievements and a paged list of punch records that can be liked, commented on and shared.
 * initView wires the title buttons, calendar, refresh layout, record list and comment box, and
 * initData then requests the calendar month and the first record page. Both answers come back
 * through onResponse, which sends them on by message id. The calendar answer repaints stars,
 * achievements and share text, and the record answer merges pages into classCircleInfos. That list
 * is shared by the adapter, the comment box and the like handlers, with mParentPosition and
 * mChildPosition marking the item and comment that the last click targeted.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.DateUtils;
import com.android.baseline.view.HabitTaskClockCircleProgress;
import com.bigkoo.pickerview.TimePickerView;
import com.prolificinteractive.materialcalendarview.BaseCalendarView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.CalendarUtils;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.StarNewCalendarView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.HabitPunchEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.model.CalendarMyAchievements;
import com.rd.buildeducationxz.model.CalendarPunchTotal;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.model.HabitCalendar;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.module_habit.logic.HabitLogic;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.view.circlesListView.adapter.CirclesBaseAdapter;
import com.rd.buildeducationxz.ui.view.decorators.MyHabitSelectorDecorator;
import com.rd.buildeducationxz.ui.view.decorators.StarDayDecorator;
import com.rd.buildeducationxz.ui.view.decorators.StarEventDecorator;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for calendar day and month changes, for item clicks in the record adapter
 * and for the circle callbacks (praise, share, comment, collect). So all these user actions land
 * in this one class, which owns the shared list state.
 */
public class HabitTaskClockCalendarActivity extends AppBasicActivity implements View.OnClickListener, OnDateSelectedListener, OnMonthChangedListener,
        CirclesBaseAdapter.OnItemClickListener, CircleCallBack {

    @ViewInject(R.id.calendar)
    private StarNewCalendarView starCalendarView;
    @ViewInject(R.id.tv_date_period)
    private TextView tvDatePeriod;
    @ViewInject(R.id.tv_insist_days)
    private TextView tvInsistDays;
    @ViewInject(R.id.tv_longest_clock)
    private TextView tvLongestClock;
    @ViewInject(R.id.tv_star_num)
    private TextView tvStarNum;
    @ViewInject(R.id.tv_medal_num)
    private TextView tvMedalNum;
    @ViewInject(R.id.tv_diploma_num)
    private TextView tvDiplomaNum;
    @ViewInject(R.id.property_view)
    private HabitTaskClockCircleProgress propertyView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.empty_view_rl)
    private RelativeLayout rlEmptyView;

    @ViewInject(R.id.rl_achievement)
    private RelativeLayout rlAchievement;
    @ViewInject(R.id.rl_foot_print)
    private RelativeLayout rlFootPrint;
    @ViewInject(R.id.rv_foot_print)
    private RecyclerView rvFootPrint;
    @ViewInject(R.id.rootView)
    private RelativeLayout rootView;
    @ViewInject(R.id.iv_habit_clock_tap_left)
    private ImageView ivLeft;
    @ViewInject(R.id.tv_habit_clock_title_left)
    private TextView tvLeft;
    @ViewInject(R.id.iv_habit_clock_tap_right)
    private ImageView ivRight;
    @ViewInject(R.id.tv_habit_clock_title_right)
    private TextView tvRight;


    /**
     * Punch days sorted by punch flag: flag "2" goes to redDates (grey star) and flag "1" to
     * blueDates (light star). Both are rebuilt on every calendar response.
     */
    private Collection<CalendarDay> redDates = new ArrayList<>();
    private Collection<CalendarDay> blueDates = new ArrayList<>();
    private Collection<CalendarDay> holidayDates = new ArrayList<>();
    /**
     * sdf keeps only year and month, so onMonthChanged can test whether a shown month is the
     * current one. dateFormat gives full day strings, which are sent as currentDate and compared
     * with punch dates.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Day string sent with each calendar request. It starts as today and is then replaced by the
     * date given to onMonthChanged or chosen in the year-month picker.
     */
    private String currentDate;
    private String taskName;
    private String behaviorId;
    private String receptionId;
    private String punchRequiredContent;
    private String punchType;
    private String classId;
    private ChildInfo childInfo;
    private HabitCalendar habitCalendar;
    /**
     * Read from the intent with a default of 0. While it is 0, the first record response opens the
     * punch success dialog and then sets it to 111, so that automatic dialog appears at most once
     * per screen.
     */
    private int entryType = 0;
    private String medalName = "";
    /**
     * Punch day count from the latest achievements. It is kept from the previous response when a
     * response has no achievements, and is passed to both share dialogs.
     */
    private int punchDays = 0;
    private String shareTitle = "";
    private String shareContent = "";
    private String shareUrl = "";
    /**
     * One-based page index for the record list. Refresh resets it to 1, load-more increments it,
     * and a failed record response decrements it again.
     */
    private int pageNo = 1;
    private List<ClassCircleInfo> classCircleInfos = new ArrayList<>();
    /**
     * Index in classCircleInfos of the record last touched. The delete, like and cancel-like
     * responses read it, so it must still point at the same record when the answer arrives.
     */
    private int mParentPosition = 0;
    private CirclesBaseAdapter circlesAdapter;

    private ClassMomentsLogic classMomentsLogic;
    /**
     * 1 means a new comment on the record itself, and 2 means a reply to the author of the comment
     * at mChildPosition. comment() sets 1 and a tap on a comment author sets 2.
     */
    private int commentType = 1;
    private List<CommentInfo> commentInfoList;
    /**
     * fromUser and originalCommentInfo are filled by getCommentUserInfo from the comment at
     * mChildPosition. fromUser becomes the reply target when commentType is 2.
     */
    private UserInfo fromUser = null;
    private CommentInfo originalCommentInfo = null;
    private  CommentInfo commentInfo = null;
    private UserInfo mUserInfo;
    private int mChildPosition;
    private FrameLayout fl_reply_box;
    private KJChatKeyboard box;
    /**
     * Set by a punch-success event so that the refresh it starts ends with the share dialog.
     * showPunchSuccessDialog clears it again.
     */
    private boolean isNeedShare = false;
    /**
     * Content and reply target saved at send time, because the addComment response carries only
     * the new comment ID. addNewComment rebuilds the visible comment from these two fields.
     */
    private String previousContent = "";
    private UserInfo previousReplyToUser = null;

    /**
     * Record chosen by the latest item click, share or comment action. addNewComment appends the
     * server-confirmed comment to this object.
     */
    private ClassCircleInfo classCircleInfo;

    public ClassCircleInfo getClassCircleInfo() {
        return classCircleInfo;
    }

    public void setClassCircleInfo(ClassCircleInfo classCircleInfo) {
        this.classCircleInfo = classCircleInfo;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "打卡日历", false);

        // Every task identifier comes from the launching intent. The same extras are forwarded
        // unchanged when the online punch screen is opened from the calendar.
        taskName = getIntent().getStringExtra("title");
        behaviorId = getIntent().getStringExtra("behaviorId");
        receptionId = getIntent().getStringExtra("receptionId");
        punchRequiredContent = getIntent().getStringExtra("punchRequiredContent");
        punchType = getIntent().getStringExtra("punchType");
        classId = getIntent().getStringExtra("classId");

        childInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        setTitleText(taskName);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDroid.getInstance().uiStateHelper.finishActivityTop(HabitActivity.class.getName());
            }
        });
        rightBtn.setVisibility(View.VISIBLE);
        rightSecondBtn.setVisibility(View.VISIBLE);
        Drawable settingDrawable = ContextCompat.getDrawable(this, R.mipmap.nav_bar_install);
        Drawable shareDrawable = ContextCompat.getDrawable(this, R.mipmap.nav_bar_share);
        rightBtn.setBackground(settingDrawable);
        rightSecondBtn.setBackground(shareDrawable);
        //任务设置
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing child gives an empty student ID. The task ID, however, comes from
                // loaded achievements, so taps made before a calendar response with achievements
                // do nothing.
                String studentId = childInfo == null ? "" : childInfo.getChildID();
                if (habitCalendar == null || habitCalendar.getMyAchievements() == null) {
                    return;
                }

                Intent intent = new Intent(HabitTaskClockCalendarActivity.this, HabitTaskSettingActivity.class);
                intent.putExtra("studentId", studentId);
                intent.putExtra("taskId", String.valueOf(habitCalendar.getMyAchievements().getTaskId()));
                intent.putExtra("receptionId", receptionId);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        //任务计划完成
        rightSecondBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the task-complete share dialog, even when no records are loaded yet.
                showTaskCompleteDialog();
            }
        });

        // Responses of both logic objects are handled in onResponse by message id. habitLogic is
        // kept for the calendar and record requests, and classMomentsLogic for likes, comments and
        // view counts.
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));
        classMomentsLogic = new ClassMomentsLogic(this, this);
        // Both strings start as today. mToday never changes and marks the only day that
        // onDateSelected reacts to, while currentDate follows the shown month.
        currentDate = dateFormat.format(CalendarDay.today().getCalendar().getTime());
        mToday = dateFormat.format(CalendarDay.today().getCalendar().getTime());

        // The calendar, refresh layout and adapter must exist before initData sends requests,
        // because the responses call finishRefresh, add decorators and notify the adapter.
        initCalendar();
        initRefreshLayout();
        initRecyclerView();

        // The reply overlay starts hidden and only shows while a comment is being typed. Tapping
        // it closes both the keyboard and the emoji panel.
        fl_reply_box = (FrameLayout) findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setDecorView(rootView);

        fl_reply_box.setVisibility(View.GONE);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                box.hideLayout();
                hideSoft();
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
            }
        });
        // Needs box, so it runs after the input box has been found and bound to rootView.
        initMessageInputToolBox();

    }
    /**
     * Closes the soft keyboard and the panel, then hides the overlay. Each view is null-checked,
     * so a call made before initView finished does not throw.
     */
    private void hideSoft(){
        if (null !=box){
            box.hideKeyboard(this);
            box.hideLayout();
        }
        if(null !=fl_reply_box)
        fl_reply_box.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Any exception here ends the remaining steps and is only printed. For example, with no
        // current child, the calendar request throws and the record list is never requested.
        try {
            ChildInfo childInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
            if (childInfo != null) {
                // When the intent gives no class ID, the current child's class is used, so later
                // requests and the detail screen still get a class.
                if (classId == null || classId.equals("")) {
                    if (childInfo.getChildClass() != null)
                        classId = childInfo.getChildClass().getClassID();
                }
            }
            mUserInfo = MyDroid.getsInstance().getUserInfo();
            entryType = getIntent().getIntExtra("entryType", 0);
            // The achievement tab is shown first, matching load-more being disabled in
            // initRefreshLayout.
            selectedContent(1);
            requestCardCalendar();
            pageNo = 1;
            requestFootPrint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread, so the views can be touched directly. Message code 999 marks
     * the punch as needing a share, then autoRefresh runs onRefresh, which reloads both lists and
     * ends in showPunchSuccessDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(HabitPunchEven even) {
        if (null != even && even.getMsgWhat() == 999) {
            isNeedShare = true;
            smartRefreshLayout.autoRefresh();
        }
    }

    private HabitLogic habitLogic;

    private void initRefreshLayout() {
        // Load-more starts disabled because the achievement tab shows first, and the record tab
        // switch turns it on.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads the calendar month and restarts the record list at page 1, which
                // makes responseFootPrintData replace the list instead of appending to it.
                requestCardCalendar();
                pageNo = 1;
                requestFootPrint();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. A failed response steps it back in
                // refreshData, so the same page is asked for again next time.
                pageNo++;
                requestFootPrint();
            }
        });
    }

    /**
     * The flag is cleared first, so a later refresh does not repeat the dialog. The newest record
     * at index 0 is what gets shared, and with an empty list no dialog appears.
     */
    private void showPunchSuccessDialog() {
        isNeedShare = false;
        if (classCircleInfos.size() > 0) {
            String topID = classCircleInfos.get(0).getClassCircleID();
            MyDroid.getsInstance().punchTaskSuccess(this, classCircleInfos.get(0), shareTitle,
                    shareContent, shareUrl, punchType, punchDays, topID, 4);
        }
    }

    /**
     * With records, the newest one and its ID go to the dialog. Without records, null and an empty
     * ID are passed, so the dialog still opens.
     */
    private void showTaskCompleteDialog() {
        if (classCircleInfos.size() > 0) {
            String topID = classCircleInfos.get(0).getClassCircleID();
            MyDroid.getsInstance().habitTaskComplete(this, classCircleInfos.get(0), shareTitle,
                    shareContent, shareUrl, punchType, punchDays, topID, 4);
        }else {
            MyDroid.getsInstance().habitTaskComplete(this, null, shareTitle,
                    shareContent, shareUrl,punchType, punchDays,  "", 4);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_task_clock_calendar;
    }

    /**
     * Position 1 shows the achievement panel and 2 shows the record panel. Any other value hides
     * both and leaves the tab titles unchanged.
     */
    private void selectedContent(int position) {
        selectedContentTitle(position);
        rlAchievement.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        rlFootPrint.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * The selected tab's title takes the habit_task colour and the other turns white. The arrow is
     * hidden on the selected side and shown on the other.
     */
    private void selectedContentTitle(int position) {
        if (position == 1) {
            ivLeft.setVisibility(View.INVISIBLE);
            ivRight.setVisibility(View.VISIBLE);
            tvLeft.setTextColor(getResources().getColor(R.color.habit_task));
            tvRight.setTextColor(getResources().getColor(R.color.white));
        } else if (position == 2) {
            ivLeft.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.INVISIBLE);
            tvLeft.setTextColor(getResources().getColor(R.color.white));
            tvRight.setTextColor(getResources().getColor(R.color.habit_task));
        }
    }

    protected void initCalendar() {
        // Weeks start on Sunday, whole months are shown, and navigation is limited to 1900 through
        // 2100.
        starCalendarView.state().edit()
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setMinimumDate(CalendarDay.from(1900, 1, 1))
                .setMaximumDate(CalendarDay.from(2100, 12, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        // The selector decorator is added once here. The star decorators are swapped on each
        // response by setCardCalendarStar.
        starCalendarView.addDecorators(
                new MyHabitSelectorDecorator(this)
        );
        //监听日期选择的变化
        starCalendarView.setOnDateChangedListener(this);
        starCalendarView.setOnMonthChangedListener(this);
        starCalendarView.setSelectedDate(CalendarDay.today());
        starCalendarView.setSelectionColor(Color.BLACK);
        // The title view is passed to the picker so that the chosen month can be written straight
        // back into it.
        starCalendarView.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView timeView = (TextView) view;
                //展示YearMonthPicker
                setTimePickView(timeView);
            }
        });
    }

    private String mToday;

    /**
     * Acts only when today is selected and the loaded punch totals include today's date, in which
     * case it opens the online punch screen with the task extras. Selecting any other day, or
     * selecting before a calendar response arrives, does nothing.
     */
    @Override
    public void onDateSelected(@NonNull BaseCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        if (selected && date != null) {
            String selectedDate = dateFormat.format(date.getDate());
            boolean hasPunchDate = false;
            if (selectedDate.equals(mToday) && habitCalendar != null) {
                List<CalendarPunchTotal> punchTotals = habitCalendar.getPunchTotal();
                // The loop keeps scanning after a match, so several entries for today still just
                // set the flag.
                for (int i = 0; i < punchTotals.size(); i++) {
                    if (punchTotals.get(i).getPunchData().equals(selectedDate)) {
                        hasPunchDate = true;
                    }
                }
            }
            if (hasPunchDate) {
                Intent intent = new Intent(HabitTaskClockCalendarActivity.this, HabitTaskClockOnlineActivity.class);
                intent.putExtra("title", taskName);
                intent.putExtra("behaviorId", behaviorId);
                intent.putExtra("receptionId", receptionId);
                intent.putExtra("punchRequiredContent", punchRequiredContent);
                intent.putExtra("punchType", punchType);
                intent.putExtra("classId", classId);
                startActivity(intent);
            }
        }
    }

    /**
     * The date given to this method becomes currentDate for the next request. If the shown month
     * is the current month, selection moves to today; otherwise it moves to the given date. The
     * calendar is then reloaded for that month.
     */
    @Override
    public void onMonthChanged(BaseCalendarView widget, CalendarDay date) {
        String format = dateFormat.format(date.getCalendar().getTime());
        String sysDate = sdf.format(new Date());
        CalendarDay calendarDay = null;
        currentDate = format;
        if (sysDate.equals(sdf.format(date.getCalendar().getTime()))) {
            // Today is formatted and parsed back, so the selected CalendarDay is built from a date
            // with no time of day.
            String date1 = dateFormat.format(new Date());
            Date date2 = DateUtils.strToDate(date1, "yyyy-MM-dd");
            calendarDay = CalendarDay.from(date2);
            widget.setSelectedDate(calendarDay);
        } else {
            widget.setSelectedDate(date);
        }
        requestCardCalendar();
    }

    /**
     * 年月选择器
     */
    public void setTimePickView(final TextView timeView) {
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                //根据自己需求格式化日期
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
                timeView.setText(sdf.format(date));
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                currentDate = sdf.format(date);
                starCalendarView.setCurrentDate(date);
            }
        }).setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(16)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.button_bule_bg))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.button_bule_bg))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setLabel("", "", "", "", "", "")
                .isDialog(true)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.habit_punch_list:
                smartRefreshLayout.finishRefresh();
                refreshData(msg);
                break;
            case R.id.habit_record:
                // The record response also hides the progress that requestFootPrint showed, and
                // ends the load-more animation as well as the refresh.
                hideProgress();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                refreshData(msg);
                break;
            case R.id.addPageView:
                hideProgress();
                break;
            case R.id.deleteClassCircle:
                hideProgress();
                break;
            case R.id.deleteComment:
                hideProgress();
                // Removes the comment at mChildPosition from record mParentPosition. It depends on
                // both indices being unchanged since the delete request went out.
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                    ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
                    classCircleInfo.getCommentList().remove(mChildPosition);
                    circlesAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancelPraiseToServer:
                hideProgress();
                // Marks the record as not liked and removes the first like entry whose user ID
                // matches the current user. The count string is parsed and lowered by one, so "5"
                // becomes "4".
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
                    classCircleInfo.setFavourStatus("0");
                    if (classCircleInfo.getFavourUserList() != null) {
                        for (int i = 0; i < classCircleInfo.getFavourUserList().size(); i++) {
                            if (classCircleInfo.getFavourUserList().get(i).getUserID().equals(mUserInfo.getUserID())) {
                                classCircleInfo.getFavourUserList().remove(i);
                                break;
                            }
                        }
                    }
                    int favourNum = Integer.parseInt(classCircleInfo.getFavourNum()) - 1;
                    classCircleInfo.setFavourNum(favourNum + "");
                    circlesAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.praiseToServer:
                hideProgress();
                // Marks the record as liked and appends the current user when a like list exists.
                // The count string goes up by one, so "4" becomes "5".
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                    ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
                    classCircleInfo.setFavourStatus("1");
                    if (classCircleInfo.getFavourUserList() != null) {
                        classCircleInfo.getFavourUserList().add(mUserInfo);
                    }
                    int favourNum = Integer.parseInt(classCircleInfo.getFavourNum()) + 1;
                    classCircleInfo.setFavourNum(favourNum + "");
                    circlesAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.addComment:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    // The new comment ID is read from the response data. Without an ID no local
                    // comment is added, and the text typed earlier stays only in previousContent.
                    String commentId = APKUtil.getValueByJsonObject(infoResult.getData(), "commentID");
                    if (!TextUtils.isEmpty(commentId)) {
                        addNewComment(commentId);
                    }
                }
                break;
            case R.id.habit_foot_print_refresh:
                // Another screen can ask for this list to be reloaded. autoRefresh runs the same
                // path as a user pull.
                smartRefreshLayout.autoRefresh();
                break;
            case R.id.shieldClassCircle:
                hideProgress();
                break;
        }
    }

    /**
     * Only a successful response is parsed, and parse exceptions are printed rather than thrown. A
     * failed record page with pageNo above 1 rolls it back, so page 3 failing leaves pageNo at 2.
     */
    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            try {
                switch (msg.what) {
                    case R.id.habit_punch_list:
                        responseCalendarData(msg);
                        break;
                    case R.id.habit_record:
                        responseFootPrintData(msg);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == R.id.habit_record && pageNo > 1) {
            pageNo--;
        }
    }

    /**
     * Kept as fields so the next response can remove exactly these decorators before adding new
     * ones. Without that, stars from earlier months and requests would pile up.
     */
    private StarDayDecorator grayStarBgDecorator;
    private StarEventDecorator grayStarEventDecorator;
    private StarDayDecorator lightStarBgDecorator;
    private StarEventDecorator lightStarEventDecorator;

    /**
     * Clears the old sets and decorators, then sorts each punch entry by its flag: "1" gives a
     * light star and "2" a grey star, while empty or other flags are skipped. Each set then gets a
     * star-icon decorator and a day-background decorator.
     */
    public void setCardCalendarStar(List<CalendarPunchTotal> punchTotals) {
        redDates.clear();
        blueDates.clear();
        holidayDates.clear();
        removeDecorator();
        if (punchTotals != null && punchTotals.size() > 0) {
            for (int i = 0; i < punchTotals.size(); i++) {
                Date date = CalendarUtils.getDay(punchTotals.get(i).getPunchData());
                String equipmentType = punchTotals.get(i).getPunchFlag();
                if (!TextUtils.isEmpty(equipmentType) && "1".equals(equipmentType)) {
                    blueDates.add(new CalendarDay(date));
                } else if (!TextUtils.isEmpty(equipmentType) && "2".equals(equipmentType)) {
                    redDates.add(new CalendarDay(date));
                }
            }
        }
        grayStarEventDecorator = new StarEventDecorator(getResources().getDrawable(R.mipmap.xingxing_gray), redDates);
        lightStarEventDecorator = new StarEventDecorator(getResources().getDrawable(R.mipmap.xingxing_light), blueDates);
        grayStarBgDecorator = new StarDayDecorator(redDates);
        lightStarBgDecorator = new StarDayDecorator(blueDates);
        starCalendarView.addDecorator(grayStarEventDecorator);
        starCalendarView.addDecorator(lightStarEventDecorator);
        starCalendarView.addDecorator(grayStarBgDecorator);
        starCalendarView.addDecorator(lightStarBgDecorator);
    }

    /**
     * Each check covers the first call, when no decorator has been created yet.
     */
    public void removeDecorator() {
        if (grayStarEventDecorator != null) {
            starCalendarView.removeDecorator(grayStarEventDecorator);
        }
        if (lightStarEventDecorator != null) {
            starCalendarView.removeDecorator(lightStarEventDecorator);
        }
        if (grayStarBgDecorator != null) {
            starCalendarView.removeDecorator(grayStarBgDecorator);
        }
        if (lightStarBgDecorator != null) {
            starCalendarView.removeDecorator(lightStarBgDecorator);
        }
    }

    @Override
    @OnClick({R.id.iv_float, R.id.iv_habit_clock_tap_left, R.id.iv_habit_clock_tap_right})
    public void onClick(View view) {
        // The float button opens the usual-detail screen. The two tab arrows switch panels and
        // turn load-more off for achievements and on for records.
        switch (view.getId()) {
            case R.id.iv_float:
                Intent intent = new Intent(this, HabitTaskUsualDetailActivity.class);
                intent.putExtra("title", taskName);
                intent.putExtra("behaviorId", behaviorId);
                intent.putExtra("classId", classId);
                startActivity(intent);
                break;
            case R.id.iv_habit_clock_tap_left:
                //关闭底部加载更多控件
                smartRefreshLayout.setEnableLoadMore(false);
                selectedContent(1);
                break;
            case R.id.iv_habit_clock_tap_right:
                //启动底部加载更多控件
                smartRefreshLayout.setEnableLoadMore(true);
                selectedContent(2);
                break;
        }
    }

    private void requestCardCalendar() {
        // Asks for the punch list of the shown month. The class, child, behaviour and reception
        // IDs go with a fixed "3" and currentDate.
        habitLogic.getHabitPunchList(classId,
                MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(), behaviorId, receptionId, "3", currentDate);
    }

    private void responseCalendarData(Message msg) {
        InfoResult infoResult = (InfoResult) msg.obj;
        // With null data nothing changes. When achievements are null, medalName and punchDays keep
        // their earlier values, the achievement views stay as they were, and the stars are still
        // repainted.
        if (infoResult.getData() != null) {

            habitCalendar = (HabitCalendar) infoResult.getData();
            CalendarMyAchievements achievements = habitCalendar.getMyAchievements();
            if (achievements != null) {
                medalName = achievements.getMedalName();
                punchDays = achievements.getPunchdays();
            }
            setCardCalendarStar(habitCalendar.getPunchTotal());
            if (achievements != null) {
                setMyAchievement(achievements);
            }
            String childName = MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildName();
            shareTitle = taskName;
            // punchType "1" uses the persisting wording, and every other value uses the
            // did-it-today wording. Both embed the child name, task name and medal name.
            if (punchType.equals("1")) {
                shareContent = "我是" + childName + ",\n我在坚持" + taskName + "，\n争做#" + medalName + "#小达人，\n我们一起努力吧！";
            } else {
                shareContent = "我是" + childName + ",\n我今天做到了" + taskName + "，\n争做#" + medalName + "#小达人，\n我们一起努力吧！";
            }
            try {
                // Each query value is URL-encoded as UTF-8 so names with spaces or non-ASCII text
                // stay valid. On an exception, shareUrl keeps its previous value.
                shareUrl = MyDroid.getsInstance().getUserInfo().getHabitShareUrl()
                        + "?childName=" + URLEncoder.encode(childName, "UTF-8")
                        + "&taskName=" + URLEncoder.encode(taskName, "UTF-8")
                        + "&medalName=" + URLEncoder.encode(medalName, "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void setMyAchievement(CalendarMyAchievements calendarMyAchievements) {
        // The period is shown as the two formatted dates joined by "-". The progress view draws
        // punch days against the target day count.
        tvDatePeriod.setText(DateUtils.formatPointDate(calendarMyAchievements.getStartDate()) + "-" + DateUtils.formatPointDate(calendarMyAchievements.getEndDate()));
        tvInsistDays.setText(String.valueOf(calendarMyAchievements.getTotalDay()));
        tvLongestClock.setText(String.valueOf(calendarMyAchievements.getContinuousDay()));
        tvStarNum.setText(String.valueOf(calendarMyAchievements.getStarNumber()));
        tvMedalNum.setText(String.valueOf(calendarMyAchievements.getMedalNumber()));
        tvDiplomaNum.setText(String.valueOf(calendarMyAchievements.getCertificateNumber()));
        propertyView.setData(calendarMyAchievements.getPunchdays(), calendarMyAchievements.getTargetDay());
    }


    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFootPrint.setLayoutManager(layoutManager);
        // The adapter is built over classCircleInfos. That list is later changed in place and
        // followed by notifyDataSetChanged, so it must stay the same list object.
        circlesAdapter = new CirclesBaseAdapter(this, classCircleInfos);
        //条目点击监听
        circlesAdapter.setItemCliclkListener(this);
        circlesAdapter.setStateskListener(this);
        //设置数据集适配器
        rvFootPrint.setAdapter(circlesAdapter);
    }

    private void requestFootPrint() {
        // Progress is shown before the user check. The page size of 10 must match the short-page
        // test in responseFootPrintData.
        showProgress(getString(R.string.loading_text));
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        String studentId = MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID();
        if (userInfo != null) {
            habitLogic.selectHabitPunchRecord(receptionId, behaviorId, studentId,
                    userInfo.getUserID(), userInfo.getuRole(), pageNo, 10);
        }
    }

    /**
     * Page 1 replaces the list and later pages append to it. A page shorter than 10 marks no more
     * data, so 7 items stops load-more, while 10 items keeps it on. The empty view shows only when
     * the whole list is empty.
     */
    private void responseFootPrintData(Message msg) {
        InfoResult result = (InfoResult) msg.obj;
        List<ClassCircleInfo> classCircleInfoList = (List<ClassCircleInfo>) result.getData();
        if (pageNo == 1) {
            classCircleInfos.clear();
        }
        classCircleInfos.addAll(classCircleInfoList);
        rlEmptyView.setVisibility(classCircleInfos.size() == 0 ? View.VISIBLE : View.GONE);
        smartRefreshLayout.setNoMoreData(classCircleInfoList.size() >= 10 ? false : true);
        circlesAdapter.notifyDataSetChanged();
        // The first response of a screen opened with entryType 0 shows the success dialog once.
        // Later responses show it only after a punch event.
        if (entryType == 0) {
            entryType = 111;
            showPunchSuccessDialog();
        } else {
            if (isNeedShare) {         //打卡成功事件后需要分享
                showPunchSuccessDialog();
            }
        }
    }

    /**
     * Reads the comment at the given position and its author into the shared fields. An empty or
     * null list leaves the previous values in place.
     */
    private void getCommentUserInfo(int position, List<CommentInfo> commentInfoList) {
        if (commentInfoList != null && commentInfoList.size() > 0) {
            originalCommentInfo = commentInfoList.get(position);
            commentInfo = new CommentInfo();
            fromUser = originalCommentInfo.getCommentFromUser();
        }

    }

    private void initMessageInputToolBox() {
        box.setOnOperationListener(new OnOperationListener() {
            // Sends the typed text as a comment on record mParentPosition. Type 1 has no target
            // user and saves an empty UserInfo as the reply target; type 2 replies to fromUser.
            // Content and target are saved first for addNewComment.
            @Override
            public void send(String content, EditText editText) {

                if (classCircleInfos.size() == 0 || classCircleInfos == null) {
                    return;
                }
                UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
                commentInfoList = classCircleInfo.getCommentList();
                getCommentUserInfo(mChildPosition, commentInfoList);

                previousContent = content;
                if (1 == commentType) {
                    previousReplyToUser = new UserInfo();
                    classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(),
                            "20", classCircleInfo.getClassCircleID(), content, "", "");
                } else if (2 == commentType) {
                    previousReplyToUser = fromUser;
                    classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(),
                            "20", classCircleInfo.getClassCircleID(), content, fromUser.getUserID(), fromUser.getuRole());
                }
                hideSoft();
                circlesAdapter.notifyDataSetChanged();
            }

            @Override
            public void selectedEmoji(Emojicon emojicon) {
                // Emoji are appended as text at the end of the input, and backspace is handed to
                // DisplayRules so that an emoji is removed as a unit.
                box.getEditTextBox().append(emojicon.getValue());
            }

            @Override
            public void selectedFace(Faceicon faceicon) {

            }

            @Override
            public void selectedBackSpace(Emojicon emojicon) {
                DisplayRules.backspace(box.getEditTextBox());
            }

            @Override
            public void selectedFunction(int index) {

            }
        });

        List<String> stringList = new ArrayList<>();
        File resfile = new File("");
        if (resfile.isDirectory()) {
            File[] files = resfile.listFiles();
            for (File f : files) {
                if (!f.isHidden()) {
                    stringList.add(f.getAbsolutePath());
                }
            }
        }
        box.setFaceData(stringList);
    }

    /**
     * Builds the comment shown locally from the saved content, the saved reply target and the
     * current user's ID and name, using the ID returned by the server. It creates the comment list
     * if the record has none.
     */
    private void addNewComment(String commentId) {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentContent(previousContent);

        UserInfo fromUser = new UserInfo();

        if (mUserInfo != null) {
            fromUser.setUserID(mUserInfo.getUserID());
            fromUser.setUserName(mUserInfo.getUserName());
        }
        commentInfo.setCommentFromUser(fromUser);
        commentInfo.setCommentToUser(previousReplyToUser);
        commentInfo.setCommentID(commentId);
        if (classCircleInfo.getCommentList() == null) {
            classCircleInfo.setCommentList(new ArrayList<>());
        }
        classCircleInfo.getCommentList().add(commentInfo);
        circlesAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the reply box and keyboard, then records both positions and the tapped record. The id
     * of the tapped child view chooses between counting a view, starting a reply or toggling
     * expanded text.
     */
    @Override
    public void onItemClick(View clickView, View itemView, int parentPosition, int chilidPosition) {
        //关闭键盘
        fl_reply_box.setVisibility(View.GONE);
        hideSoftKeyBoard();
        mParentPosition = parentPosition;
        mChildPosition = chilidPosition;
        //父布局的位置 parentPosition
        ClassCircleInfo classCircleInfo = classCircleInfos.get(parentPosition);
        setClassCircleInfo(classCircleInfo);
        classCircleInfo.getPublishUser();
        List<String> imageInfos = null;
        if (classCircleInfo != null) {
            classCircleInfo.getClassCircleType();
            imageInfos = classCircleInfo.getClassCircleImgList();
        }
        switch (clickView.getId()) {
            case R.id.iv_play:
                addClassCircleLookNum(classCircleInfo.getClassCircleID());
                break;
            case R.id.iv_item:
                // Image taps count as a view only when the record has images.
                if (imageInfos.size() > 0) {
                    addClassCircleLookNum(classCircleInfo.getClassCircleID());
                }
                break;
            case R.id.tv_from_user:
                // Targets the author of the tapped comment and shows that author's name in the
                // hint.
                commentType = 2;
                fl_reply_box.setVisibility(View.VISIBLE);
                box.showKeyboard(this);
                commentInfoList = classCircleInfo.getCommentList();
                getCommentUserInfo(mChildPosition, commentInfoList);
                if (null != fromUser) {
                    box.setEditTextHint(getResources().getString(R.string.return_message) +
                            StringUtils.toString(fromUser.getUserName()));
                }
                break;
            case R.id.ll_see_more:
                //seeMore
                if (itemView != null) {
                    // Flips the record's expanded state, and the adapter redraws it.
                    if (!classCircleInfo.isSeeMore()) {
                        classCircleInfo.setSeeMore(true);
                    } else {
                        classCircleInfo.setSeeMore(false);
                    }
                    circlesAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Sends the view to the server and bumps the local count at once, without waiting for the
     * answer. A null count counts as "0", so it becomes "1".
     */
    private void addClassCircleLookNum(String classCircleID) {
        classMomentsLogic.addPageView(classCircleID);
        ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
        int s = Integer.parseInt(classCircleInfo.getLookNum() == null ? "0" : (classCircleInfo.getLookNum())) + 1;
        classCircleInfo.setLookNum(s + "");
        circlesAdapter.notifyDataSetChanged();
    }

    /**
     * Status "1" sends a cancel and "0" sends a like. Any other status sends nothing, and the
     * visible change waits for the matching onResponse case.
     */
    @Override
    public void praise(int parentPosition) {

        mParentPosition = parentPosition;
        ClassCircleInfo classCircleInfo = classCircleInfos.get(parentPosition);
        //获取点赞状态
        String favourStatus = classCircleInfo.getFavourStatus();
        if ("1".equals(favourStatus)) {
            //取消点赞
            showToast("取消点赞");
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "20");
        } else if ("0".equals(favourStatus)) {
            showToast("点赞");
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "20");
        }
    }

    /**
     * Opens the share dialog for the record at the bottom at full screen width. The muted variant
     * is used when the app is muted, and type "4" is always passed.
     */
    @Override
    public void transparent(int parentPosition) {
        mParentPosition = parentPosition;
        ClassCircleInfo classCircleInfo = classCircleInfos.get(parentPosition);
        setClassCircleInfo(classCircleInfo);
        ShareDialog dialog = new ShareDialog(this);
        if (MyDroid.getsInstance().isMuted()) {
            dialog = new ShareDialog(this, true);
        }
        dialog.setType("4");
        dialog.setClassCircleInfo(classCircleInfo);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = MethodUtil.getScreenWidth(this);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Starts a new comment on the record: it sets type 1, clears leftover text, sets the comment
     * hint and opens the keyboard, and any exception is only printed.
     */
    @Override
    public void comment(int parentPosition) {
        try {


            mParentPosition = parentPosition;
            commentType = 1;
            ClassCircleInfo classCircleInfo = classCircleInfos.get(parentPosition);
            classCircleInfo.getClassCircleType();
            setClassCircleInfo(classCircleInfo);
            fl_reply_box.setVisibility(View.VISIBLE);
            box.getEditTextBox().getText().clear();
            box.setEditTextHint(getResources().getString(R.string.comment_message));
            box.showKeyboard(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void collect(int parentPosition) {

    }

}
