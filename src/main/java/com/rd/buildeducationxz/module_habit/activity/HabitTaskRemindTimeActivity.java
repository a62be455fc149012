/*
 * Lets the user pick a reminder time on an AM/PM picker, then either returns it to the caller or
 * jumps back to the habit home screen. The picker's onResult callback stores the three parts in
 * sAm, sMinute and sSecond. On the finish click, getAMSelectTime runs before openTaskHome reads
 * those fields. The "type" extra read in initData chooses the path: "2" closes the task edit
 * screen and opens HabitActivity; anything else returns the formatted time as an activity result.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.view.AMTimePicker.AMSelectTimeCallBack;
import com.android.baseline.view.AMTimePicker.AMSelectTimeView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;

public class HabitTaskRemindTimeActivity extends AppBasicActivity implements View.OnClickListener {
    @ViewInject(R.id.am_select_time_view)
    AMSelectTimeView AMView;
    @ViewInject(R.id.tv_task_remind_time_finish_btn)
    TextView finishBtn;

    /**
     * Filled only by the picker callback; sType comes from the "type" intent extra.
     */
    private String sAm, sMinute, sSecond, sType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_task_remind_time;
    }

    @Override
    protected void initView() {
        setTitleBar(true, R.string.habit_task_remind_time_title, false);
        AMView.setAMSelectTimeCallBack(new AMSelectTimeCallBack() {
            @Override
            public void onResult(String s1, String s2, String s3) {
                sAm = s1;
                sMinute = s2;
                sSecond = s3;
            }
        });
    }

    @Override
    protected void initData() {
        sType = getIntent().getStringExtra("type");
    }

    @OnClick(value = {R.id.tv_task_remind_time_finish_btn})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_task_remind_time_finish_btn) {
            // Called before openTaskHome so that the values the callback writes are the ones
            // formatted into the result.
            AMView.getAMSelectTime();
            openTaskHome();
        }
    }

    /**
     * 进入主界面
     */
    private void openTaskHome() {
        Intent intent;
        // A null type, or the "1" that the settings screen sends, takes the result branch instead.
        if (sType != null && sType.equals("2")) {
            MyDroid.getsInstance().uiStateHelper.finishActivity(HabitTaskSettingEditActivity.class);
            intent = new Intent(HabitTaskRemindTimeActivity.this, HabitActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent();
            // The string is built as minute, colon, second, space, AM/PM; for example "08", "30"
            // and "AM" give "08:30 AM". The caller converts this back with format12To24.
            intent.putExtra("taskRemindTime", sMinute + ":" + sSecond + " " + sAm);
            setResult(Activity.RESULT_OK, intent);
        }

        // finish runs on both paths, so this screen never stays on the back stack.
        finish();
    }
}
