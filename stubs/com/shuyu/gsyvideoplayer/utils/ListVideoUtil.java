package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's ListVideoUtil: one player shared by the rows of a list. Each row
 * hands its container, cover and play button; the row whose position and tag are the ones
 * playing gets the player in its container, the others their cover and play button.
 */
public class ListVideoUtil {

    private final Context context;
    private StandardGSYVideoPlayer player;
    private int playPosition = -1;
    private String playTag = "";
    private String title = "";

    public ListVideoUtil(Context context) {
        this.context = context;
    }

    public void addVideoPlayer(int position, View cover, String tag, ViewGroup container, View playButton) {
        container.removeAllViews();
        View shown = player != null && position == playPosition && playTag.equals(tag) ? player : cover;
        if (shown.getParent() instanceof ViewGroup) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        container.addView(shown, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playButton.setVisibility(shown == player ? View.INVISIBLE : View.VISIBLE);
    }

    public void setPlayPositionAndTag(int position, String tag) {
        this.playPosition = position;
        this.playTag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Plays the URL in the shared player, in the row set by setPlayPositionAndTag. */
    public void startPlay(String url) {
        if (player == null) {
            player = new StandardGSYVideoPlayer(context);
        }
        player.setUp(url, false, title);
        player.setPlayTag(playTag);
        player.setPlayPosition(playPosition);
        player.startPlayLogic();
    }
}
