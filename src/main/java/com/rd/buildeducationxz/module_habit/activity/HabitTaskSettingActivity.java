/*
 * Sets up a habit task for a student: it loads the task, shows its details, manages an optional
 * reminder time, and then either accepts the task or saves its settings. initData reads the intent
 * extras and calls getTaskDetail, which uses the homeLogic that initView registered, so initView
 * must have run first. Every HomeLogic reply comes back through onResponse, which dispatches on
 * msg.what to the detail, receive or setting handler. remindTime is the shared state: it is filled
 * from the server detail or from HabitTaskRemindTimeActivity's result, cleared when the switch is
 * turned off, and sent with both requests. The button calls taskSetting when entryType is 2 and
 * taskReceived otherwise.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.util.DateUtils;
import com.android.baseline.util.NotificationPermissionsUtils;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.HabitTask;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MyUtil;

import org.greenrobot.eventbus.EventBus;

public class HabitTaskSettingActivity extends AppBasicActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_task_setting_punch_card_content)
    TextView tvTaskName;
    @ViewInject(R.id.tv_task_setting_time_content)
    TextView tvRepeatTime;
    @ViewInject(R.id.tv_task_setting_date_content)
    TextView tvObjectiveDate;
    @ViewInject(R.id.tv_task_setting_start_time_content)
    TextView tvStartTime;
    @ViewInject(R.id.tv_task_setting_remind_content)
    TextView tvRemindDate;
    @ViewInject(R.id.switch_task_setting_remind)
    Switch swRemindDate;
    @ViewInject(R.id.tv_task_setting_start_btn)
    TextView startBtn;

    private String studentId;
    private String taskId;
    private String receptionId;
    private String taskName;
    private String medalName;
    /**
     * Holds the 24-hour form of the reminder; an empty value means no reminder.
     */
    private String remindTime = "";

    private ChildInfo childInfo;
    private HomeLogic homeLogic;
    private HabitTask habitTask;

    /**
     * 0 : 直接进入习惯养成首页
     * 1 : 接受任务后返回状态栏
     * 2 : 直接进入创建任务页面,并进行任务保存执行
     */
    private int entryType = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_task_setting;
    }

    @Override
    protected void initView() {
        setTitleBar(true, R.string.habit_setting_title, false);
        // Once registered, HomeLogic delivers its results to onResponse below.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        initPromptSwitch();
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent. Only 2 changes the button label and makes it
        // save instead of accept.
        entryType = getIntent().getIntExtra("type", 0);
        studentId = getIntent().getStringExtra("studentId");
        taskId = getIntent().getStringExtra("taskId");
        receptionId = getIntent().getStringExtra("receptionId");
        taskName = getIntent().getStringExtra("taskName");
        medalName = getIntent().getStringExtra("medalName");
        startBtn.setText(entryType == 2 ? "保存" : "开始任务");
        childInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        getTaskDetail();
    }

    /**
     * 获取任务详情
     */
    private void getTaskDetail() {
        // With an empty taskId, no request is sent and every field keeps its layout default.
        if (!TextUtils.isEmpty(taskId)) {
            showProgress(getString(R.string.loading_text));
            homeLogic.getTaskById(taskId, studentId);
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // The progress dialog is hidden for every message, including ids that none of the cases
        // handle.
        hideProgress();
        switch (msg.what) {

            case R.id.habit_task_setting: {//任务设置
                getTaskSettingResult(msg);
                break;
            }

            case R.id.getTaskById: {//获取任务详情
                getTaskResult(msg);
                break;
            }

            case R.id.receiveTask: {//接收任务
                getReceiveTaskResult(msg);
                break;
            }
        }
    }

    /**
     * 获取任务详情回调
     *
     * @param msg
     */
    private void getTaskResult(Message msg) {
        if (checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            habitTask = (HabitTask) result.getData();
            if (habitTask != null) {
                if (!TextUtils.isEmpty(habitTask.getTaskName())) {
                    tvTaskName.setText(habitTask.getTaskName());
                }
                if (!TextUtils.isEmpty(habitTask.getPunchCycle())) {
                    tvRepeatTime.setText(habitTask.getPunchCycle());
                }
                if (!TextUtils.isEmpty(habitTask.getTargetDay())) {
                    tvObjectiveDate.setText(habitTask.getTargetDay() + "天");
                }
                if (!TextUtils.isEmpty(habitTask.getStartDate())) {
                    tvStartTime.setText(habitTask.getStartDate());
                }
                // Only a non-empty reminder shows up as a 12-hour label with the switch on.
                if (!TextUtils.isEmpty(habitTask.getReminderTime())) {
                    tvRemindDate.setText(DateUtils.format24To12(habitTask.getReminderTime()));
                    swRemindDate.setChecked(true);
                }
                // Takes the server value even when it is empty or null; the later
                // TextUtils.isEmpty checks treat both of these as no reminder.
                remindTime = habitTask.getReminderTime();
            }
        }
    }

    /**
     * 任务受邀结果回调
     *
     * @param msg
     */
    private void getReceiveTaskResult(Message msg) {
        if (checkResponse(msg)) {
            // Only entryTypes 0 and 1 are handled here, because with entryType 2 the button calls
            // taskSetting and never sends a receive request.
            switch (entryType) {
                case 0: {
                    startActivity(new Intent(this, HabitActivity.class));
                    finish();
                    break;
                }
                case 1: {
                    //受邀任务,返回状态栏
                    setResult(Activity.RESULT_OK);
                    //公共信息流讯息提示
                    String childName = childInfo != null ? childInfo.getChildName() : "";
                    String message = "欢迎" + childName + "小朋友加入#" + taskName + "#习惯养成计划，" +
                            "任务期间90%的天数打卡获得" + medalName + "小勋章";
                    Message message1 = new Message();
                    message1.what = R.id.habit_home_refresh;
                    Bundle bundle = new Bundle();
                    bundle.putString("strMessage", message);
                    message1.setData(bundle);
                    // The welcome text is posted as a habit_home_refresh Message on EventBus under
                    // the "strMessage" key, for whichever subscriber shows it.
                    EventBus.getDefault().post(message1);
                    AppDroid.getInstance().uiStateHelper.finishActivityTop(HabitActivity.class.getName());
                    break;
                }
            }
        }
    }

    /**
     * 任务设置结果 返回
     *
     * @param msg
     */
    private void getTaskSettingResult(Message msg) {
        if (checkResponse(msg)) {
            // After a successful save, the screen closes as if Back had been pressed.
            onBackPressed();
        }
    }

    @OnClick(value = {R.id.tv_task_setting_start_btn})
    @Override
    public void onClick(View v) {
        // Repeated taps within isFastClick's window are dropped, so duplicate requests are not
        // sent.
        if (MyUtil.isFastClick()) return;
        if (v.getId() == R.id.tv_task_setting_start_btn) {
            if (entryType == 2) {
                //任务保存
                taskSetting();
            } else {
                //任务启动
                taskReceived();
            }
        }
    }

    /**
     * 进入任务提醒设置
     */
    private void openTaskRemindTimeSetting() {
        Intent intent = new Intent(HabitTaskSettingActivity.this, HabitTaskRemindTimeActivity.class);
        // Type "1" makes the picker return its time here rather than open HabitActivity;
        // onActivityResult does not check the request code.
        intent.putExtra("type", "1");
        intent.putExtra("time", "");
        startActivityForResult(intent, 11);
    }

    /**
     * 受邀任务
     */
    private void taskReceived() {
        if (!TextUtils.isEmpty(taskId)) {
            // A switched-on reminder with no chosen time blocks the request. A switched-off
            // reminder sends an empty remindTime.
            if (swRemindDate.isChecked() && TextUtils.isEmpty(remindTime)) {
                showToast("请选择提醒时间");
                return;
            }
            showProgress(getString(R.string.loading_text));
            homeLogic.receiveTask(studentId, taskId, remindTime);
        }
    }

    /**
     * 任务设置
     */
    private void taskSetting() {
        if (!TextUtils.isEmpty(taskId)) {
            if (swRemindDate.isChecked() && TextUtils.isEmpty(remindTime)) {
                showToast("请选择提醒时间");
                return;
            }
            showProgress(getString(R.string.loading_text));
            homeLogic.taskSetting(studentId, taskId, receptionId, remindTime);
        }
    }

    /**
     * 初始化提醒开关
     */
    private void initPromptSwitch() {
        swRemindDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Programmatic setChecked calls, such as those in this listener, in getTaskResult
                // and in onActivityResult, are not presses, so they return here and do not trigger
                // the listener's logic again.
                if (!buttonView.isPressed()) {
                    return;
                }

                if (isChecked) {
                    if (checkNotificationPermisstions()) {
                        if (TextUtils.isEmpty(remindTime)) {
                            // The switch is turned back off while the picker opens;
                            // onActivityResult turns it on only if a time comes back, so
                            // cancelling leaves it off.
                            swRemindDate.setChecked(false);
                            openTaskRemindTimeSetting();
                        } else {
                            showToast("提醒已开启");
                        }
                    } else {
                        swRemindDate.setChecked(false);
                        showToast("请开启通知权限");
                    }
                } else {
                    showToast("提醒已关闭");
                    // Turning the reminder off clears both the stored time and its label.
                    remindTime = "";
                    tvRemindDate.setText(remindTime);
                }
            }
        });
    }

    /**
     * 检查消息权限
     */
    private boolean checkNotificationPermisstions() {
        NotificationPermissionsUtils notificationPermissionsUtils = new NotificationPermissionsUtils();
        boolean bl = notificationPermissionsUtils.isNotificationEnabled(HabitTaskSettingActivity.this);
        // The dialog is only shown; the method returns false straight away without waiting, so the
        // switch stays off until the user tries again.
        if (!bl) {
            AlertDialogUtils.showTaskNotificationPrompt(this, true, "小贴士", "为了不影响正常打卡，请打开推送功能"
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The second button opens the notification settings through
                            // NotificationPermissionsUtils.
                            notificationPermissionsUtils.openNotificationSetting(HabitTaskSettingActivity.this);
                        }
                    });
        }
        return bl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result that carries data is accepted, whatever the request code.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String time = data.getStringExtra("taskRemindTime");
            if (!TextUtils.isEmpty(time)) {
                // The picker's 12-hour text, for example "08:30 AM", is stored in 24-hour form for
                // the requests, while the label keeps the 12-hour text.
                remindTime = DateUtils.format12To24(time);
                swRemindDate.setChecked(true);
                tvRemindDate.setText(time);
            }
        }

    }
}
