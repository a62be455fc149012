/*
 * Request body for an online habit check-in. Every field has a setter and none has a getter, so a
 * caller builds it up step by step. First come the user, child, class, habit and claimed task;
 * then the check-in type, text, display name and visibility; and finally any attached FileList
 * entries.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 在线打卡
 */
public class HabitPunchOnline extends BaseInfo implements Serializable {
    private String userId;
    private String studentId;
    private String classId;
    private String behaviorId; // 习惯ID
    private String receptionId; // 任务领取ID
    /**
     * Type and content are free Strings, and no values are checked here.
     */
    private String punchType; // 打卡类型
    private String punchContent; // 打卡内容
    private String showName; // 展示名称
    private String visibleRange; // 可见范围
    /**
     * Keeps the caller's list reference as given, so a null list stays null and later changes to
     * that list show through.
     */
    private List<FileList> fileList; // 打卡文件

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setBehaviorId(String behaviorId) {
        this.behaviorId = behaviorId;
    }

    public void setReceptionId(String receptionId) {
        this.receptionId = receptionId;
    }

    public void setPunchType(String punchType) {
        this.punchType = punchType;
    }

    public void setPunchContent(String punchContent) {
        this.punchContent = punchContent;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setVisibleRange(String visibleRange) {
        this.visibleRange = visibleRange;
    }

    public void setFileList(List<FileList> fileList) {
        this.fileList = fileList;
    }
}
