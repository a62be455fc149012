/*
 * Write-only request used both to publish and to edit a class-circle post. The caller fills
 * author, role, class, names, text, media, themes and visibility before sending; classCircleID
 * marks an edit.
 */
package com.rd.buildeducationxz.model.classmoment;

import com.rd.buildeducationxz.model.BaseInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 发布、编辑班级圈
 */
public class ClassMomentPublishRequestInfo extends BaseInfo implements Serializable {
    /**
     * Left unset for a new post; set it to the existing id when editing.
     */
    private String classCircleID; // 编辑时的班级圈ID
    private String userID;
    private String uRole;
    private String classID;
    private String releaseName; // 发布人
    private String studentName;
    /**
     * Kept apart from releaseName and studentName, so the name shown can differ from the author
     * name.
     */
    private String showName; // 展示名称
    private String content;
    /**
     * Unlike the edit reply, there is no field here for signed URLs or a video cover.
     */
    private String mediaType;
    private String mediaUrls;
    private List<String> picUrls;
    /**
     * Only ids are sent; the names sit in ClassMomentEditInfo.
     */
    private List<String> themeIds;
    private String visibleRange;

    public void setClassCircleID(String classCircleID) {
        this.classCircleID = classCircleID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Named with a lowercase u, matching the other request classes in this package family.
     */
    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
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

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public void setThemeIds(List<String> themeIds) {
        this.themeIds = themeIds;
    }

    public void setVisibleRange(String visibleRange) {
        this.visibleRange = visibleRange;
    }
}
