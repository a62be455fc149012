/*
 * Plays one audio source at a time in the background and reports its progress through broadcasts.
 * Callers control it only through start intents: `onStartCommand` reads the `playing`, `isReset`
 * and `playPath` extras and then pauses, resumes or loads a new source. Loading calls
 * `prepareAsync`; `onPrepared` starts playback and queues a loop that, once a second while audio
 * plays, posts message 100 to `MyHandler`. Completion and errors post message 200 instead. The
 * handler turns each message into a "service.play.audio" broadcast. The `isPause` flag, shared by
 * these paths, decides whether a play command resumes or reloads.
 */
package com.rd.buildeducationxz.module_habit.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaPlayerService extends Service {

    /**
     * True only between `pauseAudio` and the next resume, reset command or `onPrepared`; while
     * true, `playAudio` resumes instead of loading `playPath`.
     */
    private boolean isPause = false;
    private MediaPlayer mediaPlayer;
    /**
     * Being single-threaded, it runs at most one progress loop at a time; a second queued loop
     * starts only after the first ends.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private WifiManager.WifiLock wifiLock;
    private static boolean isDebug = true;

    /**
     * Constructed along with the service, so it binds to the main thread's Looper; the progress
     * thread posts to it rather than broadcasting directly.
     */
    MyHandler myHandler = new MyHandler();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only through
        // `onStartCommand`.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (isDebug)
            Log.e("MediaPlayerService", "onCreate");
        initMediaPlayer();
    }

    /**
     * 初始化mediaPlayer
     */
    private void initMediaPlayer() {
        // Keeps an existing player, so settings and listeners are re-applied to the same instance.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setLooping(false);//是否开启循环播放
        mediaPlayer.setVolume(0.5f, 0.5f);//音量
        mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);//保持CPU唤醒
        mediaPlayer.setScreenOnWhilePlaying(true);//播放解决屏幕自动休眠
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "wifilock");
        wifiLock.acquire();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
                if (isDebug)
                    Log.e("MediaPlayerService", "playStart");
                // Must come after `start()`: the loop checks `isPlaying()` first and would exit at
                // once if run before playback began.
                updatePlayProgress();
                isPause = false;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // `reset()` puts the player back in the idle state, so the next `playAudio` can
                // set a new data source.
                mp.reset();
                if (isDebug)
                    Log.e("MediaPlayerService", "playReset");
                // Returning true keeps the completion listener from running, so the isFinish
                // broadcast for the UI is sent here.
                myHandler.sendEmptyMessage(200);
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // `isPause` stays false after completion, so the next play command reloads the
                // source rather than resuming.
                mp.stop();
                myHandler.sendEmptyMessage(200);
                if (isDebug)
                    Log.e("MediaPlayerService", "playStop");
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (isDebug)
            Log.e("MediaPlayerService", "onStartCommand");
        // The system can restart the service with a null intent; nothing is played in that case.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        boolean playing = intent.getBooleanExtra("playing", false);
        boolean isReset = intent.getBooleanExtra("isReset", false);
        String path = intent.getStringExtra("playPath");
        if (isDebug)
            Log.e("MediaPlayerService", "playPath=" + path + "，playing=" + playing + "，isReset=" + isReset);
        // Example traces: `playing`=true pauses; `isReset`=true clears `isPause` and reloads
        // `path` even if paused; otherwise a paused player resumes and ignores `path`, and a
        // non-paused one loads `path`.
        if (playing) {
            pauseAudio();
        } else if (isReset) {
            isPause = false;
            playAudio(path);
        } else {
            playAudio(path);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    private void pauseAudio() {
        mediaPlayer.pause();
        // Set so that a later plain play command resumes from the same position.
        isPause = true;
        if (isDebug)
            Log.e("MediaPlayerService", "playPause");
    }

    private void playAudio(String playUrl) {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            // This resume path ignores `playUrl` entirely.
            if (isPause) {
                mediaPlayer.start();
                if (isDebug)
                    Log.e("MediaPlayerService", "playStart");
                updatePlayProgress();
                isPause = false;
            } else {
                if (isDebug)
                    Log.e("MediaPlayerService", "playReset");
                // `setDataSource` is only valid in the idle state, hence the reset first;
                // `prepareAsync` returns immediately and `onPrepared` starts playback.
                mediaPlayer.reset();//播放源重置
                mediaPlayer.setDataSource(playUrl);//设置播放源路径
                mediaPlayer.prepareAsync();//异步进入预播放状态
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送广播更新进度
     */
    public void sendPlayBroadCast(boolean isFinish) {
        Intent broadCast = new Intent();
        broadCast.setAction("service.play.audio");
        // Position and duration are in milliseconds; for example, 30 s into a 2-minute clip sends
        // current 30000 and total 120000.
        broadCast.putExtra("current", mediaPlayer.getCurrentPosition());
        broadCast.putExtra("total", mediaPlayer.getDuration());
        broadCast.putExtra("isFinish", isFinish);
        sendBroadcast(broadCast);
    }

    /**
     * 更新进度条
     */
    private void updatePlayProgress() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop ends when the player pauses, stops, completes or is released; an
                    // interrupt from `shutdownNow` during the sleep is caught here and also ends
                    // it.
                    while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        myHandler.sendEmptyMessage(100);
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Recreates the executor if it has been shut down, so queueing a loop never hits a
        // shut-down executor.
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }

        executorService.execute(thread);
    }

    @Override
    public void onDestroy() {
        if (isDebug)
            Log.e("MediaPlayerService", "onDestroy");
        super.onDestroy();
        if (executorService != null) {
            // Interrupts any running progress loop before the player is released.
            executorService.shutdownNow();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling the player makes the handler's null checks drop messages still queued from
            // the loop.
            mediaPlayer = null;
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        stopForeground(true);
        stopSelf();
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 100 sends a progress broadcast with `isFinish` false, 200 sends a final one with
            // `isFinish` true; other message codes are ignored.
            switch (msg.what) {
                case 100://进度条更新
                    if (mediaPlayer != null) {
                        sendPlayBroadCast(false);
                    }
                    break;
                case 200://完成
                    if (mediaPlayer != null) {
                        sendPlayBroadCast(true);
                    }
                    break;
            }
        }
    }
}
