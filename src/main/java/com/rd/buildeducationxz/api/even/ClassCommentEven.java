/*
 * Mutable event: the int constructor sets only the code and the no-arg constructor leaves it 0.
 * commentId and localRereshInfo stay null until the sender fills, through setters, the field that
 * matches the code. For 1001 that is the comment id, and for 1002 the local refresh data.
 * Receivers should read only the field their code implies.
 */
package com.rd.buildeducationxz.api.even;

import com.rd.buildeducationxz.model.LocalRereshInfo;

/**
 * 班级圈评论、点赞刷新事件
 * msgWhat 1001 按 commentId 更新，1002 按 localRereshInfo 本地刷新
 */
public class ClassCommentEven {
    private int msgWhat;
    private String commentId;
    private LocalRereshInfo localRereshInfo;

    public ClassCommentEven() {
    }

    public ClassCommentEven(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public LocalRereshInfo getLocalRereshInfo() {
        return localRereshInfo;
    }

    public void setLocalRereshInfo(LocalRereshInfo localRereshInfo) {
        this.localRereshInfo = localRereshInfo;
    }
}
