/*
 * Records one comment as a Serializable bean: its id, the commenting user, the user replied to,
 * and the text.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class CommentInfo extends BaseInfo implements Serializable {
    // 评论ID
    private String commentID;
    // 评论人
    private UserInfo commentFromUser;
    // 回复人
    private UserInfo commentToUser;
    // 评论内容
    private String commentContent;

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public UserInfo getCommentFromUser() {
        // A null sender yields a new blank UserInfo that is not stored, so callers can read its
        // fields without a null check. getCommentToUser has no such fallback and may return null.
        return commentFromUser == null ? new UserInfo() : commentFromUser;
    }

    public void setCommentFromUser(UserInfo commentFromUser) {
        this.commentFromUser = commentFromUser;
    }

    public UserInfo getCommentToUser() {
        return commentToUser;
    }

    public void setCommentToUser(UserInfo commentToUser) {
        this.commentToUser = commentToUser;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
