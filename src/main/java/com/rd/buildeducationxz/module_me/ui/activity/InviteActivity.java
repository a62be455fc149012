/*
 * Shows the activity_mine_invite layout and does nothing else: it reads no extras and binds no
 * views.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rd.buildeducationxz.R;

public class InviteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_invite);
    }
}
