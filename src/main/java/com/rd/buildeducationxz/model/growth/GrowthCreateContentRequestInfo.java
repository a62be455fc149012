/*
 * Gathers the values sent when a growth content entry is created: the creator's role, user and
 * showName, the child, text and subject, the content kind, visibility, media type, picture URLs or
 * a video URL, and per-media timestamps. It implements Serializable instead of extending BaseInfo,
 * so instances can go through standard Java serialization. All accessors pass values through, and
 * nothing checks that mediaType matches whether picUrlList or videoUrl is filled.
 */
package com.rd.buildeducationxz.model.growth;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping fields changes it, and data serialized before the change can no longer be read back.
 */
public class GrowthCreateContentRequestInfo implements Serializable {
    private String grouthID; //成长ID

    public String getGrouthID() {
        return grouthID;
    }

    public void setGrouthID(String grouthID) {
        this.grouthID = grouthID;
    }

    private String uRole;  //创建老师身份
    private String userID; //用户id
    private String childID; //创建老师所在班级ID
    /**
     * Separate from recordTime; the class stores both and never copies one into the other.
     */
    private String time;
    private String subject;
    private String content;
    private String grouthType;// 内容类型 1 班级 2 个人
    private String visibleRange;// 1 仅个人 2 仅老师
    private String mediaType; //媒体类型，1 图片 2 视频
    /**
     * Kept as its own list beside picUrlList; the class does not check that the two have equal
     * length or matching order.
     */
    private List<String> imageCreatedTimeList;// 图片时间
    private List<String> mediaTimeList; //视频时间

    private List<String> picUrlList;
    private String videoUrl;
    private String recordTime; //创建时间
    private String showName;  //创建老师名称

    /**
     * Spelled getuRole rather than getURole; tools that map properties through getter names take
     * the property name from this spelling, so renaming it can change the mapped key.
     */
    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGrouthType() {
        return grouthType;
    }

    public void setGrouthType(String grouthType) {
        this.grouthType = grouthType;
    }

    public String getVisibleRange() {
        return visibleRange;
    }

    public void setVisibleRange(String visibleRange) {
        this.visibleRange = visibleRange;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public List<String> getImageCreatedTimeList() {
        return imageCreatedTimeList;
    }

    public void setImageCreatedTimeList(List<String> imageCreatedTimeList) {
        this.imageCreatedTimeList = imageCreatedTimeList;
    }

    public List<String> getMediaTimeList() {
        return mediaTimeList;
    }

    public void setMediaTimeList(List<String> mediaTimeList) {
        this.mediaTimeList = mediaTimeList;
    }


    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
