/*
 * Write-only request to publish a class-circle post, with author, role, child, class, text, media
 * and visibility set before sending.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 发布班级圈
 */
public class PublishClassCircleRequestInfo extends BaseInfo implements Serializable {
    private String userID;
    private String uRole;
    private String childID;
    private String classID;
    private String content;
    /**
     * The type decides which media field counts: for 1, picDataList carries images; for 2,
     * mediaUrls carries the video.
     */
    private String mediaType; // 1 图片 2 视频
    private String mediaUrls; // 视频地址
    private List<String> picDataList; // 图片地址
    /**
     * Free text; no allowed ranges are fixed here.
     */
    private String visibleRange; // 可见范围

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Named with a lowercase u, unlike the usual bean form for the uRole field.
     */
    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaUrls(String mediaUrls) {
        this.mediaUrls = mediaUrls;
    }

    public void setPicDataList(List<String> picDataList) {
        this.picDataList = picDataList;
    }

    public void setVisibleRange(String visibleRange) {
        this.visibleRange = visibleRange;
    }
}
