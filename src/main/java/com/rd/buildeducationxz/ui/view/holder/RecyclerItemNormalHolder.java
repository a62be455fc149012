/*
 * Video list row whose StandardGSYVideoPlayer is found by ButterKnife in the row view right after
 * the base ViewHolder is set up. The row layout must contain video_item_player.
 */
package com.rd.buildeducationxz.ui.view.holder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rd.buildeducationxz.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 列表中直接内嵌播放器的视频条目
 */
public class RecyclerItemNormalHolder extends RecyclerItemBaseHolder {

    @BindView(R.id.video_item_player)
    StandardGSYVideoPlayer gsyVideoPlayer;

    public RecyclerItemNormalHolder(Context context, View v) {
        super(context, v);
        ButterKnife.bind(this, v);
    }
}
