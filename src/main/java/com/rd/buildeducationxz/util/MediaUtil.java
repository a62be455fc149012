/*
 * Plays audio through one shared MediaPlayer owned by an eagerly created singleton. Callers
 * register an EventListener whose onStop runs when a new play call starts and when the player
 * finishes a track. getDuration can swap in a new player, so it re-attaches the listener to keep
 * completion callbacks working.
 */
package com.rd.buildeducationxz.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.android.baseline.AppDroid;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 音频播放辅助类
 */
public class MediaUtil {
    private static final String TAG = "MediaUtil";
    private static MediaUtil instance = new MediaUtil();
    private MediaPlayer player = new MediaPlayer();
    /**
     * Kept so that getDuration can reinstall the completion callback after it replaces the player.
     */
    private EventListener eventListener;

    public static MediaUtil getInstance() {
        return instance;
    }

    private MediaUtil() {

    }

    public MediaPlayer getPlayer() {
        return player;
    }

    /**
     * The completion listener calls the listener passed here, not the field. It is attached to
     * whichever player is current at the time of the call.
     */
    public void setEventListener(final EventListener eventListener) {
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    eventListener.onStop();
                }
            });
        }
        this.eventListener = eventListener;
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * Loads the path into a newly created player, releases the old player and makes the new one
     * shared, so any playback in progress ends. Returns the duration in milliseconds, or -1 when
     * the player cannot be created.
     */
    public long getDuration(String path) {
        MediaPlayer created = MediaPlayer.create(AppDroid.getContext(), Uri.parse(path));
        if (created == null) {
            return -1;
        }
        if (player != null) {
            player.release();
        }
        player = created;
        if (eventListener != null) {
            setEventListener(eventListener);
        }
        return player.getDuration();
    }

    private void playAudio(File file) {
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
            MediaUtil.getInstance().play(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * onStop is raised before reset so listeners can clear the previous playing state. prepare is
     * synchronous and blocks the caller until the source is ready. IO errors are only logged.
     */
    public void play(FileInputStream fis) {
        try {
            if (eventListener != null) {
                eventListener.onStop();
            }
            player.reset();
            player.setDataSource(fis.getFD());
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "play error:" + (e));
        }
    }

    /**
     * Follows the same steps as the stream overload but takes a path or URL. With a network URL,
     * the synchronous prepare waits for it to buffer.
     */
    public void play(String url) {
        try {
            if (eventListener != null) {
                eventListener.onStop();
            }
            player.reset();
            player.setDataSource(url);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "play error:" + (e));
        }
    }

    public interface EventListener {
        void onStop();
    }

}
