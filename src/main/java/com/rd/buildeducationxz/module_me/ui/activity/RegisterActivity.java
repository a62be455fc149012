/*
 * Displays the activity_mine_register layout and nothing else; it binds no views and handles no
 * input.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rd.buildeducationxz.R;

public class RegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_register);
    }

}
