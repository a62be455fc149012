/*
 * Holds one item of the activity notice list that MsgLogic.getNoticeActivityList asks to be parsed
 * into. Server fields are exposed only through getters.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 活动
 */
public class ActivityInfo extends BaseInfo implements Serializable {
    private String id; // 活动ID
    private String title; // 活动标题
    private String coverUrl; // 封面
    private String detailUrl; // 详情地址
    private String activityTime; // 活动时间
    private String activityPlace; // 活动地点
    /**
     * UI-only flag for edit mode; setSelecteModel is its only setter in this class.
     */
    private boolean isSelecteModel; // 是否选中（编辑模式）

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getActivityPlace() {
        return activityPlace;
    }

    public boolean getIsSelecteModel() {
        return isSelecteModel;
    }

    public void setSelecteModel(boolean isSelecteModel) {
        this.isSelecteModel = isSelecteModel;
    }
}
