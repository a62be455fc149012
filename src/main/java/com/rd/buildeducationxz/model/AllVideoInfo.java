/*
 * Wraps one video item for selection lists: its media ID and type, its VideoInfo data, and two
 * independent selection flags.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class AllVideoInfo extends BaseInfo implements Serializable {
    /**
     * isSelect and isSelected are separate fields with their own accessors, and setting one leaves
     * the other unchanged.
     */
    private boolean isSelect;
    /** 单选时的选中状态*/
    private boolean isSelected;
    /** 视频ID */
    private String mediaId;
    /** 视频类型 video*/
    private String mediaType;
    /** 视频数据*/
    private VideoInfo video;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * The accessor pair is named getVideoInfo and setVideoInfo, but it reads and writes the field
     * video.
     */
    public VideoInfo getVideoInfo() {
        return video;
    }

    public void setVideoInfo(VideoInfo video) {
        this.video = video;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
