/*
 * Displays the same activity_mine_invite layout as InviteActivity, with no view binding, intent
 * handling or other state.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rd.buildeducationxz.R;

public class InviteParentsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_invite);
    }

}
