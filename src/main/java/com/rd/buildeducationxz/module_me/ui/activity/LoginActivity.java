/*
 * Activity that only shows the activity_mine_login layout; it binds no views and sets no
 * listeners.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rd.buildeducationxz.R;

/**
 * 这是一个登录的页面类
 */
public class LoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_login);


    }
}
