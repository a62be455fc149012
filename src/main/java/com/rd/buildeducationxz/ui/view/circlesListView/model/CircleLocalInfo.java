/*
 * Serializable holder for one timeline media entry: an image URL, an imgOriginalUrl and an
 * optional video. The item adapter shows the entry as video when the video and its URL are set,
 * and as an image otherwise.
 */
package com.rd.buildeducationxz.ui.view.circlesListView.model;

import com.rd.buildeducationxz.model.VideoInfo;

import java.io.Serializable;

/**
 * 时间轴模块，图片封装类
 */
public class CircleLocalInfo implements Serializable {
    private String imgUrl;
    private String imgOriginalUrl;
    //视频
    private VideoInfo video;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgOriginalUrl() {
        return imgOriginalUrl;
    }

    public void setImgOriginalUrl(String imgOriginalUrl) {
        this.imgOriginalUrl = imgOriginalUrl;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo videoInfo) {
        this.video = videoInfo;
    }
}
