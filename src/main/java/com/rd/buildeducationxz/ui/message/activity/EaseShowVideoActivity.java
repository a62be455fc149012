package com.rd.buildeducationxz.ui.message.activity;

import com.rd.buildeducationxz.ui.classmoments.activity.VideoPlayActivity;

/**
 * 聊天视频播放，与班级圈视频播放相同（"videoUrl"）
 */
public class EaseShowVideoActivity extends VideoPlayActivity {
}
