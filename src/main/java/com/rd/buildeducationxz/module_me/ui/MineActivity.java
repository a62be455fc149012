/*
 * Shows a profile-centre screen whose rows each open another screen. onCreate inflates the layout
 * and lets ButterKnife fill the annotated fields and attach the click listeners. It then sets the
 * title text and hides the ivFh image. Every row click lands in onViewClicked, which picks the
 * target activity by the clicked view's id and starts it with an explicit Intent that carries no
 * extras.
 */
package com.rd.buildeducationxz.module_me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseActicity;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskClockOnlineActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTrackTRecordActivity;
import com.rd.buildeducationxz.module_me.ui.activity.ChnageBindingActivity;
import com.rd.buildeducationxz.module_me.ui.activity.InformationActivity;
import com.rd.buildeducationxz.module_me.ui.activity.InviteHomepageActivity;
import com.rd.buildeducationxz.module_me.ui.activity.MyChildActivity;
import com.rd.buildeducationxz.module_me.ui.activity.SetPasswordActivity;
import com.rd.buildeducationxz.module_me.ui.activity.ShareActivity;
import com.rd.buildeducationxz.ui.center.MyIntegralActivity;

public class MineActivity extends MyBaseActicity {

    @BindView(R.id.rl_my_issue)
    RelativeLayout rlMyIssue;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.rl_enshrine)
    RelativeLayout rlEnshrine;
    @BindView(R.id.rl_somebody)
    RelativeLayout rlSomebody;
    @BindView(R.id.rl_my_integral)
    RelativeLayout rlMyIntegral;
    @BindView(R.id.rl_my_myset)
    RelativeLayout rlMyset;
    @BindView(R.id.rl_Invite)
    RelativeLayout rlInvite;
    @BindView(R.id.rl_mine_z)
    RelativeLayout rlMineZ;
    @BindView(R.id.rl_my_mychild)
    RelativeLayout rlMyMychild;
    @BindView(R.id.tv_title_bar)
    TextView tvTitleBar;
    @BindView(R.id.iv_fh)
    ImageView ivFh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // This must come after setContentView, because binding looks the ids up in the window's
        // decor view and throws if a required view is missing; without it the two lines below
        // would work on null fields.
        ButterKnife.bind(this);
        tvTitleBar.setText("个人中心");
        // INVISIBLE rather than GONE hides the image but keeps its space in the title bar layout.
        ivFh.setVisibility(View.INVISIBLE);
    }

    /**
     * Every id listed here gets a click listener and a case below.
     */
    @OnClick({R.id.rl_Invite, R.id.rl_mine_z, R.id.rl_my_mychild, R.id.rl_my_myset, R.id.rl_my_integral, R.id.rl_somebody, R.id.rl_my_issue, R.id.rl_enshrine, R.id.rl_comment, R.id.rl_integral})
    public void onViewClicked(View view) {
        // Both rl_my_integral and rl_integral fall into the same case, so two different rows open
        // MyIntegralActivity. Each other id maps to exactly one screen.
        switch (view.getId()) {
            case R.id.rl_Invite:
                startActivity(new Intent(this, InviteHomepageActivity.class));
                break;
            case R.id.rl_mine_z:
                startActivity(new Intent(this, InformationActivity.class));
                break;
            case R.id.rl_enshrine:
                // rl_enshrine and rl_my_issue open screens from the habit module rather than from
                // module_me.
                startActivity(new Intent(this, HabitTaskClockOnlineActivity.class));
                break;
            case R.id.rl_my_myset:
                startActivity(new Intent(this, ChnageBindingActivity.class));
                break;
            case R.id.rl_my_issue:
                startActivity(new Intent(this, HabitTrackTRecordActivity.class));
                break;
            case R.id.rl_my_mychild:
                startActivity(new Intent(this, MyChildActivity.class));
                break;
            case R.id.rl_comment:
                startActivity(new Intent(this, ShareActivity.class));
                break;
            case R.id.rl_somebody:
                startActivity(new Intent(this, SetPasswordActivity.class));
                break;
            case R.id.rl_my_integral:
            case R.id.rl_integral:
                startActivity(new Intent(this, MyIntegralActivity.class));
                break;
        }
    }
}
