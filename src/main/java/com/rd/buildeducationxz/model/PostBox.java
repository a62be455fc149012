/*
 * Write-only letter to the principal: sender and child ids, subject, body and picture URLs, set
 * before sending.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 园长信箱来信
 */
public class PostBox extends BaseInfo implements Serializable {
    private String userID;
    private String childID;
    private String subject; // 主题
    private String content;
    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list
     * show here too.
     */
    private List<String> picUrlList; // 图片

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }
}
