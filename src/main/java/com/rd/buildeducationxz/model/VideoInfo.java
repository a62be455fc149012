/*
 * Serializable video record extending BaseInfo, with a remote video URL, a remote thumbnail URL
 * and a local thumbnail path. Every getter turns null into an empty string, so callers can use the
 * values without null checks, though an empty result still means the value was never set.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 视频
 */

public class VideoInfo extends BaseInfo implements Serializable {

    private String videoUrl;//视频地址
    private String videoThumbnailImageUrl;//视频缩略图地址
    private String videoThumbPath;//视频缩略图本地路径

    public String getVideoUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoThumbnailImageUrl() {
        return videoThumbnailImageUrl == null ? "" : videoThumbnailImageUrl;
    }

    public void setVideoThumbnailImageUrl(String videoThumbnailImageUrl) {
        this.videoThumbnailImageUrl = videoThumbnailImageUrl;
    }

    public String getVideoThumbPath() {
        return videoThumbPath == null ? "" : videoThumbPath;
    }

    public void setVideoThumbPath(String videoThumbPath) {
        this.videoThumbPath = videoThumbPath;
    }
}
