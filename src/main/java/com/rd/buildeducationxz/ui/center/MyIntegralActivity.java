/*
 * Shows a static points page: it sets the title and layout, and initData is empty, so nothing is
 * requested or loaded.
 */
package com.rd.buildeducationxz.ui.center;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;

/**
 * 我的积分
 */
public class MyIntegralActivity extends AppBasicActivity {

    @Override
    protected void initView() {
        setTitleBar(true, "我的积分", false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_integral_points;
    }
}
