/*
 * Shows a full-screen completion dialog after a habit-task punch and offers four ways to pass the
 * result on: a web link shared to QQ, WeChat or Weibo, or the record handed to TransparentActivity
 * for posting to the class circle. The constructor stores the share data. showDialog inflates the
 * layout, fills the message and punch-day views, and wires each icon; isHideClass decides whether
 * the class-circle icon appears. doShare does its work on a new thread: it picks a thumbnail,
 * fills in default title and content, and then builds a UMWeb and starts a ShareAction.
 */
package com.rd.buildeducationxz.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseline.AppDroid;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.UShareListener;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.ui.classmoments.activity.TransparentActivity;
import com.rd.buildeducationxz.util.MyUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class HabitTaskShareView {
    /**
     * Checked for a thumbnail only when classCircleInfo is null; also forwarded unchanged to
     * TransparentActivity.
     */
    protected HomeListInfo mHomeListInfo;
    protected GrouthRecordInfo mGrouthRecordInfo;
    protected ClassCircleInfo classCircleInfo;
    protected Window window;
    protected Activity activity;
    /**
     * punchType "1" shows the consecutive-days row and hides the daily-complete label; any other
     * value does the reverse. showDialog calls equals on it, so it must not be null.
     */
    protected String mTitle, mContent, mUrl, imageUrl, punchType;
    private int punchDays = 0;
    private String newsId;
    /**
     * Written by doShare's thread from the first image it finds, and kept across calls, so a later
     * share reuses it when no new image is found.
     */
    protected Bitmap targetBitmap;
    /**
     * Sent to TransparentActivity as a String extra.
     */
    protected int FromWhere;

    public HabitTaskShareView(Activity activity, ClassCircleInfo classCircleInfo, String title,
                              String content, String url, String punchType,
                              int punchDays, String newsId, int fromWhere) {
        this.activity = activity;
        this.classCircleInfo = classCircleInfo;
        this.mTitle = title;
        this.mContent = content;
        this.mUrl = url;
        this.FromWhere = fromWhere;
        this.punchType = punchType;
        this.punchDays = punchDays;
        this.newsId = newsId;
    }


    /**
     * A layoutId of 0 selects the default completion layout. A custom layout must contain
     * tv_message and iv_class_circle; the insist-days row, the days text and the complete label
     * are null-checked and may be absent.
     */
    public void showDialog(int layoutId) {
        if (layoutId == 0) {
            layoutId = R.layout.layout_habit_task_complete_dialog;
        }
        AlertDialog builder = new AlertDialog.Builder(activity).create();
        // show() comes first so that getWindow returns the live dialog window, which the
        // attributes and content view below then replace.
        builder.show();
        // With both flags off, the back key and outside touches do nothing, so only the close icon
        // or a share icon dismisses the dialog.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        window = builder.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // A ColorDrawable with no color is transparent, so only the layout's own background is
        // drawn across the full-screen window.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setContentView(layoutId);
        TextView tv_message = (TextView) window
                .findViewById(R.id.tv_message);
        tv_message.setText(mContent);
        ImageView iv_class_circle = (ImageView) window
                .findViewById(R.id.iv_class_circle);
        iv_class_circle.setVisibility(isHideClass() ? View.GONE : View.VISIBLE);

        LinearLayout llInsistDay = window.findViewById(R.id.ll_insist_days);  //连续坚持天数
        if (llInsistDay != null) {
            llInsistDay.setVisibility(punchType.equals("1") ? View.VISIBLE : View.GONE);
        }
        TextView tvInsistDays = window.findViewById(R.id.tv_insist_days);  //连续坚持天数
        if (tvInsistDays != null) {
            // For punchDays 5, the label is the fixed text with 5 inserted between its two parts.
            tvInsistDays.setText("坚持第" + punchDays + "天");
        }
        TextView tvComplete = window.findViewById(R.id.tv_complete);  //每日完成
        if (tvComplete != null) {
            tvComplete.setVisibility(punchType.equals("1") ? View.GONE : View.VISIBLE);
        }

        // If any lookup below returns null, the remaining listeners and the scale-in animation are
        // skipped and the exception is only printed.
        try {
            window.findViewById(R.id.iv_habit_task_win_close).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.cancel();
                        }
                    });
            window.findViewById(R.id.iv_qq).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // doShare returns at once because its work runs on a new thread, so
                            // the dialog closes while the share is still being prepared.
                            doShare(SHARE_MEDIA.QQ);
                            builder.cancel();
                        }
                    });
            window.findViewById(R.id.iv_wechat).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doShare(SHARE_MEDIA.WEIXIN);
                            builder.cancel();
                        }
                    });
            window.findViewById(R.id.iv_weibo).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doShare(SHARE_MEDIA.SINA);
                            builder.cancel();
                        }
                    });
            window.findViewById(R.id.iv_class_circle).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A muted user or a missing classCircleInfo gets a toast and returns
                            // early, so the dialog stays open in both cases.
                            if (MyDroid.getsInstance().isMuted()) {
                                Toast.makeText(activity, activity.getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (classCircleInfo == null) {
                                Toast.makeText(activity, "当前还没有打卡记录哦", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent = new Intent(
                                    activity,
                                    TransparentActivity.class);
                            intent.putExtra("classCircleInfo",
                                    classCircleInfo);
                            intent.putExtra("mGrouthRecordInfo", mGrouthRecordInfo);
                            intent.putExtra("mHomeListInfo", mHomeListInfo);
                            intent.putExtra("FromWhere", String.valueOf(FromWhere));
                            intent.putExtra("content", mContent);
                            intent.putExtra("newsId", newsId);
                            activity.startActivity(intent);
                            builder.cancel();
                        }
                    });
            RelativeLayout rlLayout = window.findViewById(R.id.rl_layout);
            // Requires rl_layout in the inflated layout; it is the container that scales in.
            Animation animation = AnimationUtils.loadAnimation(AppDroid.getContext(),
                    R.anim.scale_in);
            rlLayout.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if any of four conditions holds: potential user "1", child status "2", muted,
     * or not logged in. Because equals is called on getPotential and getStatus, the user info, the
     * current child info and both values must be non-null.
     */
    public boolean isHideClass() {
        boolean isPotentialUser = MyDroid.getsInstance().getUserInfo().getPotential().equals("1");
        boolean childLeftSchool = MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("2");
        boolean isMuted = MyDroid.getsInstance().isMuted();
        boolean notLoggedIn = !MyDroid.getsInstance().isLogined();
        return isPotentialUser || childLeftSchool || isMuted || notLoggedIn;
    }


    /**
     * The thumbnail is chosen in this order: a non-empty imageUrl, then the first class-circle
     * image, then the first news image, and finally the launcher icon. Any exception on the thread
     * is printed and the share is dropped.
     */
    public void doShare(final SHARE_MEDIA platform) {
        new Thread() {
            @Override
            public void run() {
                try {
                    UMImage thumb;
                    if (!TextUtils.isEmpty(imageUrl)) {
                        thumb = new UMImage(activity, imageUrl);
                    } else {
                        // mHomeListInfo is consulted only when classCircleInfo is null. A
                        // class-circle record with an empty image list therefore falls through to
                        // targetBitmap from an earlier call, or to the launcher icon.
                        if (classCircleInfo != null) {
                            if (classCircleInfo.getClassCircleImgList() != null &&
                                    classCircleInfo.getClassCircleImgList().size() > 0) {
                                targetBitmap = MyUtil.getBitmap(classCircleInfo.getClassCircleImgList().get(0));
                            }
                        } else if (mHomeListInfo != null) {
                            if (mHomeListInfo.getNewsImgList() != null &&
                                    mHomeListInfo.getNewsImgList().size() > 0) {
                                targetBitmap = MyUtil.getBitmap(mHomeListInfo.getNewsImgList().get(0));
                            }
                        }

                        if (targetBitmap == null) {
                            thumb = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher));
                        } else {
                            thumb = new UMImage(activity, targetBitmap);
                        }
                    }
                    // The defaults are written back into the fields, so later shares and later
                    // reads of mContent see them.
                    if (TextUtils.isEmpty(mTitle)) {
                        mTitle = "习惯养成";
                    }
                    if (TextUtils.isEmpty(mContent)) {
                        mContent = "小舟同学";
                    }
                    UMWeb umWeb = new UMWeb(mUrl);
                    umWeb.setTitle(mTitle);
                    umWeb.setThumb(thumb);
                    umWeb.setDescription(mContent);
                    // UShareListener receives the platform's result callback for this share.
                    new ShareAction(activity).setPlatform(platform).withMedia(umWeb)
                            .setCallback(new UShareListener(activity)).share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
