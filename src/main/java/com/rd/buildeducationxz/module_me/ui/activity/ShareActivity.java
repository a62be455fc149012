/*
 * Shows two buttons, each of which opens a centered popup through PopWindowUtil with its own
 * content layout. After the popup opens, the code looks up the share icons in it, starts alpha
 * animations with AnimationUtil, and attaches listeners to the icons. The QQ, Wb and Wx icons each
 * build a ShareDialogMine from title, content, url and qw and call doShare with a SHARE_MEDIA
 * constant. The Pyq icon shows a toast when MyDroid reports muted and otherwise opens
 * TransparentActivity. Both popups share the popWindowUtil field, which is replaced on every tap.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.module_me.ui.bean.QW;
import com.rd.buildeducationxz.module_me.ui.share.ShareDialogMine;
import com.rd.buildeducationxz.module_me.ui.util.AnimationUtil;
import com.rd.buildeducationxz.module_me.ui.util.PopWindowUtil;
import com.rd.buildeducationxz.ui.classmoments.activity.TransparentActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only these two buttons are bound by ButterKnife; the view fields below are filled from a
     * popup and stay null until one opens.
     */
    @BindView(R.id.button1)
    Button button1;
    @BindView(R.id.button2)
    Button button2;
    /**
     * ivAchievementShareI1 to I3 and ivQq, ivWx, ivWb and ivPyq come from
     * completion_of_task_share. linearLayout and the ivMyAcgievements icons come from
     * my_achievements.
     */
    ImageView ivAchievementShareI1;
    ImageView ivAchievementShareI2;
    ImageView ivAchievementShareI3;
    ImageView ivMyAcgievementsQq;
    ImageView ivMyAcgievementsWx;
    ImageView ivMyAcgievementsWb;
    ImageView ivMyAcgievementsPyq;
    LinearLayout linearLayout;
    RelativeLayout relationActivity;
    TextView tvAchievementShare;
    ImageView ivQq;
    ImageView ivWx;
    ImageView ivWb;
    ImageView ivPyq;
    TextView tvAchievementShareWho;


    /**
     * Recreated on each button tap; vPopupWindow is read right after makePopupWindowCenter
     * returns.
     */
    private PopWindowUtil popWindowUtil;
    /**
     * title, content and url are defaults passed to every ShareDialogMine.
     */
    private String title = "欢迎";
    private String content = "热烈欢迎";
    private String url = "https://share.example/invitation";
    /**
     * Passed to each ShareDialogMine via setQw, and the source of title and content in onCreate.
     */
    private QW qw;
    /**
     * A single instance shared by every fade in both popups.
     */
    AnimationUtil animationUtil = new AnimationUtil();
    private ShareDialogMine shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        // When qw is set, getAge becomes the title and getName becomes the content; otherwise the
        // defaults stay.
        if (qw != null) {
            title = qw.getAge();
            content = qw.getName();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @OnClick({R.id.button1, R.id.button2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button1:
                popWindowUtil = new PopWindowUtil();
                // activity_share goes in as the second argument and the popup layout as the third.
                // vPopupWindow must be populated before the lookups below.
                popWindowUtil.makePopupWindowCenter(ShareActivity.this,R.layout.activity_share, R.layout.completion_of_task_share);
                ivAchievementShareI1 = popWindowUtil.vPopupWindow.findViewById(R.id.iv_achievement_share_i1);
                ivAchievementShareI2 = popWindowUtil.vPopupWindow.findViewById(R.id.iv_achievement_share_i2);
                ivAchievementShareI3 = popWindowUtil.vPopupWindow.findViewById(R.id.iv_achievement_share_i3);
                ivQq = popWindowUtil.vPopupWindow.findViewById(R.id.iv_qq);
                ivWx = popWindowUtil.vPopupWindow.findViewById(R.id.iv_wx);
                ivWb = popWindowUtil.vPopupWindow.findViewById(R.id.iv_wb);
                ivPyq = popWindowUtil.vPopupWindow.findViewById(R.id.iv_pyq);


                // A new ShareDialogMine is built on each tap, so the share uses title, content and
                // url as they are at that moment.
                ivQq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareDialogMine mine = new ShareDialogMine(ShareActivity.this, title, content, url);
                        mine.setQw(qw);
                        mine.doShare(SHARE_MEDIA.QQ);
                    }
                });
                // Same as the QQ icon, but shares with SHARE_MEDIA.SINA.
                ivWb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareDialogMine mine = new ShareDialogMine(ShareActivity.this, title, content, url);
                        mine.setQw(qw);
                        mine.doShare(SHARE_MEDIA.SINA);
                    }
                });
                ivPyq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When MyDroid reports muted, this shows the toast and returns before
                        // TransparentActivity is started.
                        if (MyDroid.getsInstance().isMuted()) {
                            Toast.makeText(ShareActivity.this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(ShareActivity.this, TransparentActivity.class);
                        startActivity(intent);
                    }
                });
                // Same as the QQ icon, but shares with SHARE_MEDIA.WEIXIN.
                ivWx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareDialogMine mine = new ShareDialogMine(ShareActivity.this, title, content, url);
                        mine.setQw(qw);
                        mine.doShare(SHARE_MEDIA.WEIXIN);
                    }
                });

                // All three calls pass 0 and 1; only the third argument differs (1000, 2000,
                // 3000), giving each image its own value.
                animationUtil.setAlphaAnimation(0,1,1000,ivAchievementShareI1);
                animationUtil.setAlphaAnimation(0,1,2000,ivAchievementShareI2);
                animationUtil.setAlphaAnimation(0,1,3000,ivAchievementShareI3);

                break;
            case R.id.button2:
                popWindowUtil = new PopWindowUtil();
                // Same flow as button1, but with the my_achievements layout.
                popWindowUtil.makePopupWindowCenter(ShareActivity.this,R.layout.activity_share, R.layout.my_achievements);
                linearLayout = popWindowUtil.vPopupWindow.findViewById(R.id.ll_my_achievements_l1);
                // A single fade covers the whole linearLayout with a third argument of 1000.
                animationUtil.setAlphaAnimation(0,1,1000,linearLayout);

                // These icons are wired the same way as button1's, with QQ, SINA, the muted check
                // and WEIXIN.
                ivMyAcgievementsQq = popWindowUtil.vPopupWindow.findViewById(R.id.iv_my_acgievements_qq);
                ivMyAcgievementsWx = popWindowUtil.vPopupWindow.findViewById(R.id.iv_my_acgievements_wx);
                ivMyAcgievementsWb = popWindowUtil.vPopupWindow.findViewById(R.id.iv_my_acgievements_wb);
                ivMyAcgievementsPyq = popWindowUtil.vPopupWindow.findViewById(R.id.iv_my_acgievements_pyq);
                ivMyAcgievementsQq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareDialogMine mine = new ShareDialogMine(ShareActivity.this, title, content, url);
                        mine.setQw(qw);
                        mine.doShare(SHARE_MEDIA.QQ);
                    }
                });
                ivMyAcgievementsWb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareDialogMine mine = new ShareDialogMine(ShareActivity.this, title, content, url);
                        mine.setQw(qw);
                        mine.doShare(SHARE_MEDIA.SINA);
                    }
                });
                // The same muted guard as in the first popup.
                ivMyAcgievementsPyq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyDroid.getsInstance().isMuted()) {
                            Toast.makeText(ShareActivity.this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(ShareActivity.this, TransparentActivity.class);
                        startActivity(intent);
                    }
                });
                ivMyAcgievementsWx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareDialogMine mine = new ShareDialogMine(ShareActivity.this, title, content, url);
                        mine.setQw(qw);
                        mine.doShare(SHARE_MEDIA.WEIXIN);
                    }
                });
                break;
            default:
                break;
        }
    }
}
