package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's SystemPlayerManager: the Android MediaPlayer kernel, the one
 * kernel of this player (it plays through android.widget.VideoView).
 */
public class SystemPlayerManager {
}
