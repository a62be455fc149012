package com.rd.buildeducationxz.ui.growthrecord.activity;

import com.rd.buildeducationxz.module_habit.activity.HabitVisibleRangeActivity;

/**
 * 谁可以看, 同HabitVisibleRangeActivity: 返回"valueString"(选项文字)和"position"(可见范围)
 */
public class VisibleRangeActivity extends HabitVisibleRangeActivity {
}
