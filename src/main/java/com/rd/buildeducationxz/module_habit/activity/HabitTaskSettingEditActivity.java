/*
 * Collects the settings for a new habit task and submits them: target days (a preset list plus a
 * custom entry), weekly punch days, start date and an optional reminder time. Widget callbacks and
 * dialogs write their results into the string fields selectPurposeDay, punchCycle, startDate and
 * taskRemindTime. The start button validates those fields and sends them through HabitLogic. The
 * reply arrives in onResponse; on success this screen and two earlier habit screens are closed and
 * a refresh message for the home page is posted on EventBus.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.util.DateUtils;
import com.android.baseline.util.NotificationPermissionsUtils;
import com.android.baseline.view.SelectDatesViewDialog.SelectDatesViewDialog;
import com.android.baseline.view.SelectItemONorOFFListView.SelectDataCustomCallBack;
import com.android.baseline.view.SelectItemONorOFFListView.SelectDataMultipleCallBack;
import com.android.baseline.view.SelectItemONorOFFListView.SelectDataSingleCallBack;
import com.android.baseline.view.SelectItemONorOFFListView.SelectItemONorOFFListView;
import com.android.baseline.view.SelectYearMonthDateDialog.SelectYearMonthDateDialog;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.module_habit.logic.HabitLogic;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MyUtil;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：编辑任务参数
 */

public class HabitTaskSettingEditActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.siv_mb_data)
    SelectItemONorOFFListView siv_mb_data;//目标天数
    /**
     * Multi-select weekday picker whose current selection is joined into punchCycle.
     */
    @ViewInject(R.id.siv_scard_data)
    SelectItemONorOFFListView siv_scard_data;//打卡数据
    @ViewInject(R.id.tv_task_custom_time_start_time_content)
    TextView tv_start_time;//开始日期
    @ViewInject(R.id.rl_task_start_time)
    RelativeLayout rl_task_start_time;
    @ViewInject(R.id.tv_task_custom_time_remind_content)
    TextView tv_time_remind_content;//打卡提醒时间
    /**
     * Reminder switch; its checked state is kept in step with taskRemindTime by initPromptSwitch
     * and onActivityResult.
     */
    @ViewInject(R.id.switch_task_custom_time_remind)
    Switch shCustomTimeRemind;//打卡提醒开关
    @ViewInject(R.id.rl_task_custom_time)
    RelativeLayout customTimeRl;//自定义时间

    /**
     * Preset target-day options with a trailing custom entry; custom day counts entered later are
     * inserted just before that last entry.
     */
    private List<DataDictInfo> mPurposeDateList = new ArrayList<>();
    /**
     * Weekday options keyed 1 to 6 for Monday to Saturday and 0 for Sunday.
     */
    private List<DataDictInfo> sCardDataList = new ArrayList<>();

    private HabitLogic habitLogic;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_task_setting_edit;
    }

    @Override
    protected void initView() {
        setTitleBar(true,"",false);
        // Registered logic; results of its requests come back through onResponse keyed by message
        // id.
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));
        classId = getIntent().getStringExtra("classId");
        ChildInfo childInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        // The classId extra wins; the current child's class is used only when the extra is null or
        // empty.
        if (childInfo != null && (classId == null || classId.equals("")) && childInfo.getChildClass() != null) {
            classId = childInfo.getChildClass().getClassID();
        }
        initObjectiveListView();
        initSCardListView();
        initPromptSwitch();
    }

    private void initObjectiveListView(){
        // Four-column single choice; the chosen item's typeKey becomes the target day count.
        siv_mb_data.setColumn(4).setMultiple(false).setDataSingleCallBack(new SelectDataSingleCallBack() {
            @Override
            public void onResult(DataDictInfo dataDictInfo) {
                selectPurposeDay = dataDictInfo.getTypeKey();
            }
        }).start();
    }

    private void initSCardListView(){
        siv_scard_data.setColumn(4).setMultiple(true).setDataMultipleCallBack(new SelectDataMultipleCallBack() {
            @Override
            public void onResult(List<DataDictInfo> mSelectors) {
                // Rebuilt from scratch on each change, e.g. selecting Monday, Wednesday and Sunday
                // gives "1,3,0" in the order the picker reports them; an empty selection leaves
                // "".
                punchCycle = "";
                for(int i = 0;i < mSelectors.size();i++){
                    if(i == mSelectors.size() - 1){
                        punchCycle += mSelectors.get(i).getTypeKey();
                    }else{
                        punchCycle += mSelectors.get(i).getTypeKey() + ",";
                    }
                }
            }
        }).start();
    }

    private void initPromptSwitch(){
        shCustomTimeRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes not made by touch, so the programmatic setChecked calls below
                // and in onActivityResult do not re-run this logic.
                if (!buttonView.isPressed())
                    return;
                if(isChecked){
                    if(checkNotificationPermisstions()){
                        // With no reminder time yet, the switch is put back off and the time
                        // screen opened; it is switched on only after a time comes back in
                        // onActivityResult.
                        if(taskRemindTime.equals("")) {
                            shCustomTimeRemind.setChecked(false);
                            openTaskRemindTimeSetting();
                        }else{
                            showToast("提醒已开启");
                        }
                    }else{
                        // Permission is off: the switch stays off while
                        // checkNotificationPermisstions shows its prompt.
                        shCustomTimeRemind.setChecked(false);
                        showToast("请开启通知权限");
                    }
                }else{
                    showToast("提醒已关闭");
                    // Turning the reminder off clears the time, so the task is submitted with an
                    // empty reminder.
                    taskRemindTime = "";
                    tv_time_remind_content.setText("");
                }
            }
        });
    }

    private String title;
    /**
     * "0" for selectPurposeDay and "" for the others mean not chosen yet; addHabitTask checks
     * exactly these values.
     */
    private String classId,taskRemindTime = "",selectPurposeDay = "0",startDate = "",punchCycle = "";
    private String medalName = "";
    private ChildInfo childInfo;
    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");//获取父页面传递过来的标题
        // Comma-joined weekday keys passed in by the caller, used below to preselect days.
        punchCycle = getIntent().getStringExtra("punchCycle");
        medalName = getIntent().getStringExtra("medalName");
        if (!TextUtils.isEmpty(title))
            titleTxt.setText(title);
        childInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        //目标天数数据
        Type type = new TypeToken<InfoResult<List<DataDictInfo>>>() {
        }.getType();
        try {
            // Fixed preset list of 7, 21, 30, 60 and 90 days, parsed into the same InfoResult
            // shape a server reply would have.
            InfoResult<List<DataDictInfo>> infoResult = MyDroid.getsInstance().getGsonDefault().fromJson("{\"code\":\"0\",\"desc\":\"成功\",\"data\":[{\"typeKey\":\"7\",\"typeValue\":\"7天\"},{\"typeKey\":\"21\",\"typeValue\":\"21天\"},{\"typeKey\":\"30\",\"typeValue\":\"30天\"},{\"typeKey\":\"60\",\"typeValue\":\"60天\"},{\"typeKey\":\"90\",\"typeValue\":\"90天\"}]}", type);
            mPurposeDateList.addAll(infoResult.getData());
            DataDictInfo dataDictInfo=new DataDictInfo();
            // Empty key marks the custom entry rather than a real day count.
            dataDictInfo.setTypeKey("");//过滤存储的是自定义的
            dataDictInfo.setTypeValue("自定义");
            mPurposeDateList.add(dataDictInfo);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        siv_mb_data.setListData(mPurposeDateList);
        // Picking the custom entry opens the day-count dialog instead of setting a value directly.
        siv_mb_data.setDataCustomCallBack(new SelectDataCustomCallBack() {
            @Override
            public void onResult(int position) {
                updateCustomTime();
            }
        });
        //定义星期数据
        try {
            // Reuses the same TypeToken since both lists share the InfoResult<List<DataDictInfo>>
            // shape.
            InfoResult<List<DataDictInfo>> infoResult = MyDroid.getsInstance().getGsonDefault().fromJson("{\"code\":\"0\",\"desc\":\"成功\",\"data\":[{\"typeKey\":\"1\",\"typeValue\":\"周一\"},{\"typeKey\":\"2\",\"typeValue\":\"周二\"},{\"typeKey\":\"3\",\"typeValue\":\"周三\"},{\"typeKey\":\"4\",\"typeValue\":\"周四\"},{\"typeKey\":\"5\",\"typeValue\":\"周五\"},{\"typeKey\":\"6\",\"typeValue\":\"周六\"},{\"typeKey\":\"0\",\"typeValue\":\"周日\"}]}", type);
            sCardDataList.addAll(infoResult.getData());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // Marks each weekday whose key appears in punchCycle, e.g. "1,3" checks Monday and
        // Wednesday; keys matching no option are ignored.
        String[] vs = punchCycle.split(",");
        for(int i = 0;i < sCardDataList.size();i++){//实现默认选中结果
            for (int j = 0; j < vs.length; j++) {
                if(sCardDataList.get(i).getTypeKey().equals(vs[j])){
                    sCardDataList.get(i).setChecked(true);
                }
            }
        }

        siv_scard_data.setListData(sCardDataList);
    }

    @Override
    @OnClick({R.id.rl_task_start_time, R.id.tv_task_setting_start_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_task_start_time:
                selectStartTimeDialog();
                break;
            case R.id.tv_task_setting_start_btn:
                addHabitTask();
                break;
            default:
                break;
        }
    }
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // Closes the progress shown by addHabitTask before handling the result.
            case R.id.habit_add_task:
                hideProgress();
                refreshData(msg);
                break;
            default:
                break;
        }
    }

    private void refreshData(Message msg){
        // Only a successful response closes screens and refreshes the home page; otherwise the
        // user stays here with their input.
        if (checkResponse(msg)){
            //打卡任务设置完成 清除父页面
            finish();
            AppDroid.getInstance().uiStateHelper.finishActivity(HabitTaskUsualDetailActivity.class);
            AppDroid.getInstance().uiStateHelper.finishActivity(HabitClassroomListActivity.class);
            //更新首页
            String content = "欢迎" + (childInfo != null ? childInfo.getChildName() : "") + "小朋友加入"+"#"+title+"#"+"习惯养成计划，任务期间90%的天数打卡获得"+medalName+"小勋章";
            Message message = new Message();
            message.what = R.id.habit_home_refresh;
            Bundle bundle = new Bundle();
            bundle.putString("strMessage",content);
            message.setData(bundle);
            // Posts a plain Message whose what field lets subscribers tell this refresh apart from
            // other Messages.
            EventBus.getDefault().post(message);
        }
    }

    //添加任务
    private void addHabitTask(){
        //判断是否填写完整
        if(selectPurposeDay.equals("0")){
            showToast("请选择目标天数");
            return;
        }else if(punchCycle.equals("")){
            showToast("请选择打卡日期");
            return;
        }else if(startDate.equals("")){
            showToast("请选择开始时间");
            return;
        }

        //创建任务
        habitLogic.addHabitTask(selectPurposeDay,punchCycle,startDate,taskRemindTime,classId,
                getIntent().getStringExtra("behaviorId"),MyDroid.getsInstance().getUserInfo().getUserID(),MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID()
                ,getIntent().getStringExtra("punchRequiredContent"),"2");
        // Progress stays up until onResponse receives the habit_add_task reply.
        showProgress(getString(R.string.loading_text));
    }

    public void updateCustomTime() {//弹出自定义打卡天数
        SelectDatesViewDialog dialog = new SelectDatesViewDialog(this, R.style.MyDialogStyleBottom);
        dialog.setPopupSeletDatesDialogListener(new SelectDatesViewDialog.PopupSeletDatesDialogListener() {
            @Override
            public void SaveResultListener(String date) {
                // A count of "0" is rejected and nothing changes.
                if(date.equals("0")){
                    showToast("请输入正确的天数");
                    return;
                }
                // The entered count becomes the selection even when an identical option already
                // exists.
                selectPurposeDay = date;
                DataDictInfo dataDictInfo=new DataDictInfo();
                dataDictInfo.setTypeKey(date);
                dataDictInfo.setTypeValue(date+"天");

                // Only adds an option when the count is new; a duplicate shows a toast and leaves
                // the list unchanged.
                if (siv_mb_data.getListData().size() > 0) {
                    boolean isBreak = false;
                    for(int i = 0;i < siv_mb_data.getListData().size();i++){
                        if (siv_mb_data.getListData().get(i).getTypeKey().equals(date)) {
                            isBreak = true;
                            break;
                        }
                    }
                    if (isBreak){
                        showToast("您添加的目标天数已存在");
                    }else {
                        // New option is the only checked one, e.g. entering 45 turns
                        // [7,21,30,60,90,custom] into [7,21,30,60,90,45,custom] with 45 selected.
                        dataDictInfo.setChecked(true);
                        for (int k=0;k<siv_mb_data.getListData().size();k++){
                            siv_mb_data.getListData().get(k).setChecked(false);
                        }
                        // Inserting at size-1 keeps the custom entry last.
                        siv_mb_data.getListData().add(siv_mb_data.getListData().size()-1,dataDictInfo);
                        siv_mb_data.refreshView();
                    }
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void selectStartTimeDialog() {//选择开启时间对话框
        SelectYearMonthDateDialog dialog = new SelectYearMonthDateDialog(this,R.style.MyDialogStyleBottom);
        dialog.setPopupSeletYearMonthDatesDialogListener(new SelectYearMonthDateDialog.PopupSeletYearMonthDatesDialogListener() {
            @Override
            public void SaveResultListener(String date , String dateStr) {
                try {
                    //小于当前日期就不予通过
                    boolean isDate = MyUtil.compareData3(DateUtils.getDateFormat().parse(date));
                    if (isDate) {
                        tv_start_time.setText(dateStr);
                        // The label shows the display string while startDate keeps the raw date
                        // that is sent to the server.
                        startDate = date;
                    }else{
                        showToast("选择的日期不能小于当前的日期，请重新选择！");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    //打开设置提醒时间
    private void openTaskRemindTimeSetting(){
        Intent intent = new Intent(this, HabitTaskRemindTimeActivity.class);
        intent.putExtra("type","1");
        intent.putExtra("time","");
        // Request code 10; onActivityResult does not check it and handles any RESULT_OK reply.
        startActivityForResult(intent,10);
    }
    //检查通知权限是否开启
    private boolean checkNotificationPermisstions(){
        NotificationPermissionsUtils notificationPermissionsUtils = new NotificationPermissionsUtils();
        // Returns the current permission state at once; the dialog below only offers a way to the
        // system settings and its outcome does not change this call's result.
        boolean isOpen = notificationPermissionsUtils.isNotificationEnabled(this);
        if(!isOpen){
            AlertDialogUtils.showTaskNotificationPrompt(this, true, "小贴士", "为了不影响正常打卡，请打开推送功能", new DialogInterface.OnClickListener() {//取消
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }, new DialogInterface.OnClickListener() {//前往开启
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    notificationPermissionsUtils.openNotificationSetting(HabitTaskSettingEditActivity.this);
                }
            });
        }
        return isOpen;
    }
    /**
     * 接收回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String timeConver = data.getStringExtra("taskRemindTime");
                // Stores the 24-hour form for submission, while the label shows the returned text
                // unchanged.
                taskRemindTime = DateUtils.format12To24(timeConver);
                if(!TextUtils.isEmpty(timeConver)){
                    tv_time_remind_content.setText(timeConver);
                    // Set programmatically, so the switch listener skips this change because of
                    // its isPressed check.
                    shCustomTimeRemind.setChecked(true);
                    showToast("提醒已开启");
                }
            }
        }
    }
}
