/*
 * Carries the values for adding a growth entry for a child: text content, subject, record time,
 * visible range, media type, and either a video URL with a thumbnail or lists of picture URLs.
 * Every accessor passes its value through with no default, so unset fields and lists read back as
 * null. The video and picture fields are independent, and nothing here links them to mediaType.
 */
package com.rd.buildeducationxz.model.growth;

import com.rd.buildeducationxz.model.BaseInfo;

import java.util.List;

public class GrowthAddInfo extends BaseInfo {
    private String childID;
    private String content;
    private String mediaType;
    private String recordTime;
    private String subject;

    private String visibleRange;


    private String videoUrl;

    /**
     * Stored separately from videoUrl; setting one never updates the other, so a caller that needs
     * both must set both.
     */
    private String showVideoUrl;

    private String videoThumbnailImageUrl;

    /**
     * The list reference is stored and returned as passed, so changes a caller makes to the list
     * later are seen through this object.
     */
    private List<String> picUrlList;

    /**
     * Kept apart from picUrlList; neither list is derived from the other, and their sizes are
     * never compared.
     */
    private List<String> showPicUrlList;


    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getVisibleRange() {
        return visibleRange;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public String getShowVideoUrl() {
        return showVideoUrl;
    }

    public void setShowVideoUrl(String showVideoUrl) {
        this.showVideoUrl = showVideoUrl;
    }

    public String getVideoThumbnailImageUrl() {
        return videoThumbnailImageUrl;
    }

    public void setVideoThumbnailImageUrl(String videoThumbnailImageUrl) {
        this.videoThumbnailImageUrl = videoThumbnailImageUrl;
    }

    public void setVisibleRange(String visibleRange) {
        this.visibleRange = visibleRange;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public List<String> getShowPicUrlList() {
        return showPicUrlList;
    }

    public void setShowPicUrlList(List<String> showPicUrlList) {
        this.showPicUrlList = showPicUrlList;
    }
}
