package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager: one video plays at a time; it knows which player
 * that is, with its list position and tag (-1 and "" when none), mutes it on request, pauses and
 * resumes it with the screen, closes its fullscreen and releases it.
 */
public class GSYVideoManager {

    private static GSYVideoManager instance;

    private GSYBaseVideoPlayer current;
    private boolean needMute;
    private boolean pausedByScreen;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public int getPlayPosition() {
        return current == null ? -1 : current.getPlayPosition();
    }

    public String getPlayTag() {
        return current == null ? "" : current.getPlayTag();
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (current != null) {
            current.applyMute(needMute);
        }
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /** Called by a player that starts playing: the one playing before stops, unless it hands over. */
    public void setCurrentPlayer(GSYBaseVideoPlayer player, boolean handOver) {
        if (current != null && current != player && !handOver) {
            current.release();
        }
        current = player;
        pausedByScreen = false;
    }

    /** Leaves the fullscreen player, if one is showing; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        GSYBaseVideoPlayer player = instance().current;
        if (player != null && player.isIfCurrentIsFullscreen()) {
            player.quitFullscreen();
            return true;
        }
        return false;
    }

    public static void onPause() {
        GSYVideoManager manager = instance();
        if (manager.current != null) {
            manager.pausedByScreen = manager.current.pause();
        }
    }

    public static void onResume() {
        GSYVideoManager manager = instance();
        if (manager.current != null && manager.pausedByScreen) {
            manager.current.resume();
        }
        manager.pausedByScreen = false;
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        if (manager.current != null) {
            GSYBaseVideoPlayer player = manager.current;
            manager.current = null;
            player.release();
        }
        manager.pausedByScreen = false;
    }
}
