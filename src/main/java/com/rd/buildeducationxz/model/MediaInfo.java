/*
 * Describes one media item with a type, image URL, video, record age, id and two selection flags.
 * getRecordAge replaces null with an empty string; all other getters return their fields
 * unchanged.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class MediaInfo extends BaseInfo implements Serializable {
    private String mediaType;
    private String imageUrl;
    private VideoInfo video;
    private String recordAge;
    /**
     * isSelect and isSelected are two independent booleans with their own accessors; setting one
     * does not change the other, so callers must read the same flag they write.
     */
    private boolean isSelect;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isSelected;



    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public String getRecordAge() {
        // An unset recordAge comes back as "" so it can be shown or compared without a null check,
        // while the field keeps null.
        return recordAge == null ? "" : recordAge;
    }

    public void setRecordAge(String recordAge) {
        this.recordAge = recordAge;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * mediaId is declared last but is an ordinary field like the others, null until setMediaId
     * runs.
     */
    private String mediaId;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
