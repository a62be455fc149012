/*
 * Supplies activity_set_password as its layout and, in initView, sets up the title bar through
 * setTitleBar; initData is empty.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;

public class SetPasswordActivity extends AppBasicActivity {



    @Override
    protected void initView() {
        setTitleBar(true,"设置密码",false);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void initData() {
    }

}
