/*
 * Extends the GSY standard player with a cover image, a back button and its own start-button
 * icons. init looks up the back and cover views in the layout from getLayoutId and sends back
 * clicks to an optional OnBackListener. loadCoverImage records the cover URL and resource so that
 * startWindowFullscreen can load the same cover into the fullscreen player it gets from the
 * superclass.
 */
package com.rd.buildeducationxz.ui.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * desc   : 带有封面的播放器
 */

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Filled in init from the thumbImage view, so loadCoverImage relies on init having run.
     */
    ImageView mCoverImage;

    /**
     * Kept with mDefaultRes so the fullscreen player can repeat the last loadCoverImage call.
     */
    String mCoverOriginUrl;

    ImageView mBackImage;

    int mDefaultRes;

    private OnBackListener onBackListener;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mBackImage = (ImageView) findViewById(R.id.back);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        //设置返回键
        mBackImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, tapping back does nothing.
                if (onBackListener != null) {
                    onBackListener.onBack();
                }
            }
        });
    }

    @Override
    protected void updateStartImage() {
        // The icon changes only when the start button is an ImageView; any other view keeps its
        // look.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // 2: 播放中，7: 出错
            if (mCurrentState == 2) {
                imageView.setImageResource(R.drawable.video_click_pause_selector);
            } else if (mCurrentState == 7) {
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                // Every other state, including idle and paused, shows the play icon.
                imageView.setImageResource(R.drawable.video_click_play_selector);
            }
        }
    }

    /**
     * 加载封面
     */
    public void loadCoverImage(String url, int res) {
        mCoverOriginUrl = url;
        mDefaultRes = res;
        // Glide is given the application context, so the load follows the application's lifecycle
        // rather than this view's activity.
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .into(mCoverImage);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        // The cast assumes the superclass builds the fullscreen player as a SampleCoverVideo. That
        // player has its own cover view, so the cover is loaded again from the saved URL.
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
        sampleCoverVideo.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        return gsyBaseVideoPlayer;
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    /**
     * Implemented by the host to handle the back button shown inside the player.
     */
    public interface OnBackListener {
        void onBack();
    }
}
