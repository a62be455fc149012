/*
 * Wires the back arrow and four checkboxes to one onClick. Back closes the screen, and any other
 * registered view flips its selected state. No selection is read or stored elsewhere in this
 * class.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rd.buildeducationxz.R;

/**
 * 名片设置页面：班级圈和成长档案的查看权限开关，点击切换选中状态
 */
public class TeacherSetActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_teacher_set);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.chk_seeHisClassCircle).setOnClickListener(this);
        findViewById(R.id.chk_preventedHimSeeClassCircle).setOnClickListener(this);
        findViewById(R.id.chk_seeHisGrowthDossier).setOnClickListener(this);
        findViewById(R.id.chk_preventedHimSeeGrowthDossier).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is checked by id; every other registered view takes the toggle
        // branch.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else {
            // Each tap inverts the current state, so two taps bring a box back to how it started.
            v.setSelected(!v.isSelected());
        }
    }
}
