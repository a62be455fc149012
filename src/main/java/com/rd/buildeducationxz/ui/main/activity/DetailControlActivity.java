/*
 * Plays a video described by a serializable VideoInfo extra, reusing the inherited player.
 */
package com.rd.buildeducationxz.ui.main.activity;

import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.classmoments.activity.VideoPlayActivity;

/**
 * 视频播放：调用页面传入 "VideoInfo"，按其视频地址播放
 */
public class DetailControlActivity extends VideoPlayActivity {

    @Override
    protected void initData() {
        VideoInfo videoInfo = (VideoInfo) getIntent().getSerializableExtra("VideoInfo");
        if (videoInfo != null) {
            // Writes the URL into the "videoUrl" extra before super.initData() runs; without a
            // VideoInfo the intent is left as it came.
            getIntent().putExtra("videoUrl", videoInfo.getVideoUrl());
        }
        super.initData();
    }
}
