/*
 * Plays one video full-page from a URL passed in the launch intent and lets the user save it to
 * the album from the title bar. initData reads the URL and calls init, which builds the GSY
 * player, wires fullscreen and back, and starts playback; the pause, resume and destroy callbacks
 * then drive the same player and orientation helper. Saving runs the chain initPermissions, then
 * getPermissions or onRequestPermissionsResult, then showSaveVideoDialog, then downloadVideo, so
 * the dialog only appears once storage write access is held or not needed.
 */
package com.rd.buildeducationxz.ui.classmoments.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.baseline.util.AppUtils;
import com.android.baseline.util.FileDownloadUtils;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoPlayActivity extends AppBasicActivity implements View.OnClickListener {
    private String videoUrl = "";

    /**
     * Puts the URL under the "videoUrl" key that initData reads back; a missing extra leaves
     * videoUrl null.
     */
    public static void actionStart(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);

    }

    @Override
    protected void initView() {
        setTitleBar(true, "视频", true);
        // The right title-bar button becomes the save action, handled by onClick below.
        rightBtn.setText("保存");
        rightBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Must run before init, which hands this URL to the player.
        videoUrl = getIntent().getStringExtra("videoUrl");
        init();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right_btn) {
            initPermissions();
        }
    }

    private void showSaveVideoDialog() {
        AlertDialogUtils.show(this, "提示", "保存视频到相册？", "取消", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadVideo();
                        dialog.dismiss();
                    }
                });
    }

    private void downloadVideo() {
        // downStart shows the progress dialog, and both finish and failure hide it before their
        // toast, so it is never left on screen; per-percent progress is ignored.
        AppUtils.downloadVideo(this, videoUrl, new FileDownloadUtils.OnProgressListener() {
            @Override
            public void downloadProgress(int progress) {

            }

            @Override
            public void downloadFinish() {
                hideProgress();
                showToast("保存完成");
            }

            @Override
            public void downloadFailure() {
                hideProgress();
                showToast("保存失败");
            }

            @Override
            public void downStart() {
                showProgress(getString(R.string.loading_text));
            }
        });
    }

    private void init() {
        // Sets the player core globally before setUp so this player is built on the system media
        // player.
        PlayerFactory.setPlayManager(SystemPlayerManager.class);//系统内核模式

        videoPlayer = findViewById(R.id.jz_video_player);

        videoPlayer.setUp(videoUrl, true, "");

        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);

        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                videoPlayer.startWindowFullscreen(VideoPlayActivity.this, false, true);
            }
        });

        //设置返回按键功能
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Lets the player pick fullscreen orientation from the video size.
        videoPlayer.setAutoFullWithSize(true);
        //全屏动画
        videoPlayer.setShowFullAnimation(true);

        videoPlayer.startPlayLogic();

    }

    /**
     * Both fields are assigned in init, which runs from initData, so the lifecycle methods below
     * expect init to have already run.
     */
    StandardGSYVideoPlayer videoPlayer;
    OrientationUtils orientationUtils;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the shared player state held by the manager, not just this view.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {

        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // Detaches the player's callbacks before the activity finishes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps playback tied to the activity lifecycle: paused here, resumed in onResume.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }


    /**
     * Request code that onRequestPermissionsResult matches to recognize the storage request.
     */
    private final int GET_PERMISSION_REQUEST = 100;


    /**
     * 获取权限
     */
    private void initPermissions() {
        // Below API 23 storage access is granted at install, so the dialog opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPermissions();
        } else {
            showSaveVideoDialog();
        }
    }

    private void getPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The dialog is deferred to onRequestPermissionsResult when the user grants access.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_PERMISSION_REQUEST);
        } else {
            showSaveVideoDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            // An empty result array, as when the request is interrupted, does nothing.
            if (grantResults.length >= 1) {
               boolean writeExternalPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!writeExternalPermission) {
                    Toast.makeText(this, "请到设置中-开启应用的存储权限", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    showSaveVideoDialog();
                    onResume();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }
}
