/*
 * Plays through Android's VideoView, whereas GSYVideoPlayer runs its own player engine (IjkPlayer
 * by default) and builds its controls from the subclass's getLayoutId() layout. Here that layout
 * is only a cover laid over the picture while nothing plays, under the controls this class draws
 * itself.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Stand-in for GSYVideoPlayer's base player view (not served here), written from the app's calls:
 * a video view on Android's MediaPlayer (android.widget.VideoView) with a cover (the thumbnail
 * view, and a subclass's getLayoutId() layout) shown while no video plays, a start/pause button,
 * a top bar with back button and title, and a fullscreen button that hides after the dismiss
 * time while playing (a tap shows it again). One player plays at a time (GSYVideoManager).
 * startWindowFullscreen puts a copy of the player (same class, made with the (Context, Boolean)
 * constructor) over the activity, carries on the playback there, and turns the screen to
 * landscape (not for an upright video with auto-full-with-size); back or its fullscreen button
 * brings the playback back. The touch-gesture, rotate, lock, animation and cache options are
 * accepted and do nothing here.
 */
public class GSYBaseVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected View mStartButton;
    protected boolean mIfCurrentIsFullscreen;

    private String url;
    private String title = "";
    private VideoAllCallBack videoAllCallBack;
    private String playTag = "";
    private int playPosition = -1;
    private int dismissControlTime = 2500;
    private boolean autoFullWithSize;
    private boolean isTouchWiget = true;
    private boolean rotateViewAuto = true;
    private boolean lockLand;
    private boolean showFullAnimation = true;
    private boolean needLockFull;

    private VideoView videoView;
    private MediaPlayer mediaPlayer;
    private int seekOnPrepared;
    private FrameLayout thumbContainer;
    private View coverLayout;
    private View topBar;
    private TextView titleView;
    private ImageView backButton;
    private ImageView fullscreenButton;
    private GSYBaseVideoPlayer originalPlayer;
    private int orientationBeforeFull;

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            showControls(false);
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** A layout shown over the picture while no video plays; 0 for none. */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        removeAllViews();
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getLayoutId() != 0) {
            coverLayout = inflate(context, getLayoutId(), null);
            addView(coverLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int pad = dp(8);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(pad, 0, pad, 0);
        bar.addView(backButton, new LinearLayout.LayoutParams(dp(32), dp(32)));
        bar.addView(titleView);
        topBar = bar;
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        ImageView start = new ImageView(context);
        mStartButton = start;
        addView(start, new LayoutParams(dp(56), dp(56), Gravity.CENTER));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        LayoutParams fullParams = new LayoutParams(dp(40), dp(40), Gravity.BOTTOM | Gravity.RIGHT);
        fullParams.setMargins(pad, pad, pad, pad);
        addView(fullscreenButton, fullParams);

        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    quitFullscreen();
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    quitFullscreen();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showControls(true);
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                applyMute(GSYVideoManager.instance().isNeedMute());
                if (seekOnPrepared > 0) {
                    videoView.seekTo(seekOnPrepared);
                    seekOnPrepared = 0;
                }
                setState(CURRENT_STATE_PLAYING);
                if (videoAllCallBack != null) {
                    videoAllCallBack.onPrepared(url, title, GSYBaseVideoPlayer.this);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(CURRENT_STATE_AUTO_COMPLETE);
                if (videoAllCallBack != null) {
                    videoAllCallBack.onAutoComplete(url, title, GSYBaseVideoPlayer.this);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Errors only switch to the alert icon and reach no VideoAllCallBack method,
                // whereas GSYVideoPlayer reports them through onPlayError.
                setState(CURRENT_STATE_ERROR);
                return true;
            }
        });
        setState(mCurrentState);
    }

    /** Sets the video; a different video stops the one this player plays. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored here; in GSYVideoPlayer it makes the video cache while it
        // plays.
        if (this.url != null && !this.url.equals(url) && mCurrentState != CURRENT_STATE_NORMAL) {
            release();
        }
        this.url = url;
        this.title = title == null ? "" : title;
        titleView.setText(this.title);
        return true;
    }

    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        GSYVideoManager.instance().setCurrentPlayer(this, false);
        setState(CURRENT_STATE_PREPAREING);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    private void clickStart() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                pause();
                break;
            case CURRENT_STATE_PAUSE:
                resume();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    /** Pauses a playing video; true when it did. */
    public boolean pause() {
        if (mCurrentState != CURRENT_STATE_PLAYING) {
            return false;
        }
        videoView.pause();
        setState(CURRENT_STATE_PAUSE);
        return true;
    }

    public void resume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            videoView.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops the video and shows the cover again. */
    public void release() {
        videoView.stopPlayback();
        mediaPlayer = null;
        setState(CURRENT_STATE_NORMAL);
        if (mIfCurrentIsFullscreen) {
            quitFullscreen();
        }
    }

    public void applyMute(boolean mute) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
            } catch (IllegalStateException e) {
                mediaPlayer = null;
            }
        }
    }

    public void onVideoPause() {
        pause();
    }

    public void onVideoResume() {
        resume();
    }

    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, Boolean.TRUE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        full.originalPlayer = this;
        full.videoAllCallBack = videoAllCallBack;
        full.playTag = playTag;
        full.playPosition = playPosition;
        full.dismissControlTime = dismissControlTime;
        full.autoFullWithSize = autoFullWithSize;
        full.setUp(url, false, title);
        content.addView(full, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar bar = actionBar && activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (bar != null) {
            bar.hide();
        }
        full.orientationBeforeFull = activity.getRequestedOrientation();
        boolean upright = mediaPlayer != null && mediaPlayer.getVideoHeight() > mediaPlayer.getVideoWidth();
        if (!(autoFullWithSize && upright)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        handOver(this, full);
        if (videoAllCallBack != null) {
            videoAllCallBack.onEnterFullscreen(url, title, full);
        }
        return full;
    }

    /** Closes this fullscreen copy and carries its playback back to the player it came from. */
    public void quitFullscreen() {
        if (!mIfCurrentIsFullscreen || originalPlayer == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        Activity activity = activityOf(getContext());
        ((ViewGroup) getParent()).removeView(this);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().show();
        }
        activity.setRequestedOrientation(orientationBeforeFull);
        GSYBaseVideoPlayer original = originalPlayer;
        originalPlayer = null;
        handOver(this, original);
        if (videoAllCallBack != null) {
            videoAllCallBack.onQuitFullscreen(url, title, original);
        }
    }

    /** Moves the playback (position, paused or playing) from one player to the other. */
    private static void handOver(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        int state = from.mCurrentState;
        boolean active = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE || state == CURRENT_STATE_PREPAREING;
        int position = active ? from.videoView.getCurrentPosition() : 0;
        from.videoView.stopPlayback();
        from.mediaPlayer = null;
        from.setState(CURRENT_STATE_NORMAL);
        if (active) {
            GSYVideoManager.instance().setCurrentPlayer(to, true);
            to.seekOnPrepared = position;
            to.setState(CURRENT_STATE_PREPAREING);
            to.videoView.setVideoURI(Uri.parse(to.url));
            to.videoView.start();
        }
    }

    protected void setState(int state) {
        mCurrentState = state;
        boolean idle = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE || state == CURRENT_STATE_ERROR;
        thumbContainer.setVisibility(idle ? VISIBLE : GONE);
        if (coverLayout != null) {
            coverLayout.setVisibility(idle ? VISIBLE : GONE);
        }
        updateStartImage();
        showControls(true);
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause
                    : mCurrentState == CURRENT_STATE_ERROR ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_media_play);
        }
    }

    private void showControls(boolean show) {
        removeCallbacks(hideControls);
        int visibility = show ? VISIBLE : GONE;
        mStartButton.setVisibility(visibility);
        fullscreenButton.setVisibility(visibility);
        topBar.setVisibility(visibility);
        if (show && mCurrentState == CURRENT_STATE_PLAYING) {
            postDelayed(hideControls, dismissControlTime);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("fullscreen needs an Activity context");
        }
        return (Activity) context;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        thumbContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag == null ? "" : playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void setDismissControlTime(int dismissControlTime) {
        this.dismissControlTime = dismissControlTime;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
    }

    /**
     * This setter and the next four only store their flag, which nothing in this stub reads. In
     * GSYVideoPlayer they turn on the touch gestures, automatic rotation, the landscape lock, the
     * fullscreen animation and the fullscreen lock button.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }
}
