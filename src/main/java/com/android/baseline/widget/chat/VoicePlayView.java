/*
 * Shows a voice message as a play/stop label whose minimum width grows with the duration, next to
 * an unread dot. Tapping flips the local playing flag, hides the dot and reports the new state.
 * Both setters reset playback to stopped.
 */
package com.android.baseline.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.util.APKUtil;

/**
 * 聊天中的语音消息：时长越长越宽，点击切换播放/停止并回调onPlay；收到的未读语音带红点
 */
public class VoicePlayView extends LinearLayout {
    private final TextView voiceText;
    private final TextView unreadDot;
    private boolean playing;
    private int duration;
    private OnPlayingListener onPlayingListener;

    public interface OnPlayingListener {
        void onPlay(boolean isPlay);
    }

    public VoicePlayView(Context context) {
        this(context, null);
    }

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        voiceText = new TextView(context);
        voiceText.setTextColor(0xFF333333);
        int padding = APKUtil.dip2px(context, 10);
        voiceText.setPadding(padding, padding, padding, padding);
        addView(voiceText);
        unreadDot = new TextView(context);
        unreadDot.setText("●");
        unreadDot.setTextColor(0xFFE64340);
        addView(unreadDot);
        setOnClickListener(v -> {
            // Only the view's own flag changes here. The listener decides what actually plays or
            // stops.
            playing = !playing;
            unreadDot.setVisibility(GONE);
            showVoice();
            if (onPlayingListener != null) {
                onPlayingListener.onPlay(playing);
            }
        });
    }

    public void setOnPlayingListener(OnPlayingListener onPlayingListener) {
        this.onPlayingListener = onPlayingListener;
    }

    private void showVoice() {
        // The label is a play or stop mark followed by the duration and two apostrophes.
        voiceText.setText((playing ? "■ " : "▶ ") + duration + "''");
        // The width grows 2dp per unit of duration up to 60. A duration of 10 gives 80dp, and 60
        // or more gives 180dp.
        voiceText.setMinWidth(APKUtil.dip2px(getContext(), 60 + Math.min(duration, 60) * 2));
    }

    /**
     * 收到的语音
     */
    public void setVoiceDataLeft(boolean isRead, int duration) {
        this.duration = duration;
        // Resetting to stopped makes a reused view start in the stopped state.
        playing = false;
        unreadDot.setVisibility(isRead ? GONE : VISIBLE);
        showVoice();
    }

    /**
     * 发出的语音
     */
    public void setVoiceDataRight(int duration) {
        this.duration = duration;
        playing = false;
        unreadDot.setVisibility(GONE);
        showVoice();
    }
}
