/*
 * One preview page: a zoomable image when no video Uri is given, otherwise a video. For video
 * pages a MediaPlayer is created up front but is loaded only when the SurfaceView's surface is
 * created. The play button makes the surface visible, then either starts playback at once through
 * the dialog's startPlay2 or sets a flag so that onPrepared starts it. isPrepared and
 * isPlayWhenPrepared are shared by the click handler, the prepare and error callbacks and
 * surfaceCreated. Starting playback is left to ImageShowDialog; this view only pauses and reports
 * the position.
 */
package com.rd.buildeducationxz.ui.classmoments.view;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ImageShowDialog;

/**
 * 图片/视频预览的一页: 图片用PhotoView显示; 视频用SurfaceView+MediaPlayer播放,
 * 上面盖着缩略图和中间的播放按钮
 */
public class MySurfaceView extends FrameLayout implements SurfaceHolder.Callback {

    private final ImageShowDialog mDialog;
    private final PhotoView mPhotoView;
    private final SurfaceView mSurfaceView;
    private final ImageView mTopView;
    private final ImageView mMainStartView;
    private MediaPlayer mMediaPlayer;
    private Uri mUri;
    private boolean isPrepared;
    private boolean isPlayWhenPrepared;

    /**
     * 图片页
     */
    public MySurfaceView(Context context, ImageShowDialog dialog) {
        this(context, dialog, null);
    }

    /**
     * 视频页
     */
    public MySurfaceView(Context context, ImageShowDialog dialog, Uri videoUri) {
        super(context);
        this.mDialog = dialog;
        this.mUri = videoUri;
        // The order of the children sets their stacking: the surface at the bottom, then the photo
        // view, then the thumbnail cover, then the centred play button on top.
        LayoutParams matchParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mPhotoView = new PhotoView(context);
        addView(mPhotoView, matchParams);
        mTopView = new ImageView(context);
        mTopView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mTopView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMainStartView = new ImageView(context);
        mMainStartView.setImageResource(R.mipmap.start_play);
        addView(mMainStartView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Hidden here on both kinds of page; callers reach the button through getmMainStartView.
        mMainStartView.setVisibility(GONE);

        if (videoUri != null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared = true;
                    // Uses up the pending tap so the request to play runs once.
                    if (isPlayWhenPrepared) {
                        isPlayWhenPrepared = false;
                        mDialog.startPlay2();
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Drops any pending request to play so a later prepare does not start playback
                    // unasked.
                    isPlayWhenPrepared = false;
                    Toast.makeText(getContext(), "视频加载失败", Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
            mSurfaceView.getHolder().addCallback(this);
            mMainStartView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 首次播放时才创建Surface并加载视频
                    mSurfaceView.setVisibility(VISIBLE);
                    // If preparation is done, playback starts now; otherwise the tap is remembered
                    // until onPrepared, which follows the prepareAsync started in surfaceCreated.
                    if (isPrepared) {
                        mDialog.startPlay2();
                    } else {
                        isPlayWhenPrepared = true;
                    }
                }
            });
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaPlayer == null) {
            return;
        }
        // The display is bound again every time a surface is created, while loading happens only
        // until preparation succeeds.
        mMediaPlayer.setDisplay(holder);
        if (!isPrepared && mUri != null) {
            try {
                // reset returns the player to idle so setDataSource is allowed even after an
                // earlier failed attempt.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(getContext(), mUri);
                mMediaPlayer.setDisplay(holder);
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                isPlayWhenPrepared = false;
                Toast.makeText(getContext(), "视频加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface only pauses; the player is not released here.
        pause();
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // isPlaying and pause can throw IllegalStateException when the player is in an invalid
        // state; it is caught so pause can be called on any page.
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前播放位置, 图片页为0
     */
    public int getCurrentPosition() {
        try {
            // Returns 0 for image pages and for a player whose state rejects the query.
            return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void setmUri(Uri uri) {
        // The new Uri is used at the next surface creation, and only while the player is not yet
        // prepared.
        this.mUri = uri;
    }

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    public PhotoView getmPhotoView() {
        return mPhotoView;
    }

    public SurfaceView getmSurfaceView() {
        return mSurfaceView;
    }

    public ImageView getmTopView() {
        return mTopView;
    }

    public View getmMainStartView() {
        return mMainStartView;
    }
}
