/*
 * Shows one punch-in post, passed as JSON in the "classCircleInfo" extra, in the inherited detail
 * list.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.rd.buildeducationxz.model.ClassCircleInfo;

/**
 * 习惯打卡详情: 显示以JSON传入(extra "classCircleInfo")的一条打卡动态
 */
public class HabitPunchDetailActivity extends HabitShareClassCircleDetailActivity {

    @Override
    protected void initData() {
        super.initData();
        String json = getIntent().getStringExtra("classCircleInfo");
        // A missing or empty extra leaves the list as the parent set it.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ClassCircleInfo classCircleInfo = new Gson().fromJson(json, ClassCircleInfo.class);
        if (classCircleInfo != null) {
            // Appended, not replacing, so any items the parent already added stay.
            classCircleInfos.add(classCircleInfo);
            circlesAdapter.notifyDataSetChanged();
        }
    }
}
