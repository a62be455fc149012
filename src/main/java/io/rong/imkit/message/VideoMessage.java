/*
 * Message body for a video. obtain fills the path, cover, duration and size in one call. Getters
 * expose only the video and cover paths.
 */
package io.rong.imkit.message;

import io.rong.imlib.model.MessageContent;

/**
 * 视频消息：聊天中发送的视频（视频地址、封面地址、时长、大小），以 RongIM.registerMessageType 注册。
 */
public class VideoMessage extends MessageContent {
    private String videoPath;
    private String coverPath;
    private long duration;
    private double size;

    public static VideoMessage obtain(String videoPath, String coverPath, long duration, double size) {
        VideoMessage message = new VideoMessage();
        message.videoPath = videoPath;
        message.coverPath = coverPath;
        message.duration = duration;
        message.size = size;
        return message;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
