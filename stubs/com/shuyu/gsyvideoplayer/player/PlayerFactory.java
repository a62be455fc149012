package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's PlayerFactory: keeps the kernel chosen for new players. Only the
 * system kernel (SystemPlayerManager, Android's MediaPlayer) is here, and players use it whatever
 * is set.
 */
public class PlayerFactory {

    private static Class<? extends SystemPlayerManager> playManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<? extends SystemPlayerManager> manager) {
        playManager = manager;
    }
}
