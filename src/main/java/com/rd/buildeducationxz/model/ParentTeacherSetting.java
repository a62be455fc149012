/*
 * Viewing and blocking options between a parent and a teacher, each with a getter and setter. A
 * screen can read the current values and write changed ones back on the same object before sending
 * it. ProfileSettingInfo carries the same five fields but is read-only.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 家长、老师之间的查看权限设置
 */
public class ParentTeacherSetting extends BaseInfo implements Serializable {
    /**
     * Every option is a String, not a boolean, and no accepted values are fixed here, so compare
     * against the codes the source actually sends.
     */
    private String seeHisClassCircle; // 看他的班级圈
    private String seeHisGrowthDossier; // 看他的成长档案
    private String preventedHimSeeClassCircle; // 不让他看我的班级圈
    private String preventedHimSeeGrowthDossier; // 不让他看我的成长档案
    /**
     * Sits alongside the four visibility options; nothing here makes it override them.
     */
    private String joinInBlackList; // 加入黑名单

    public String getSeeHisClassCircle() {
        return seeHisClassCircle;
    }

    public void setSeeHisClassCircle(String seeHisClassCircle) {
        this.seeHisClassCircle = seeHisClassCircle;
    }

    public String getSeeHisGrowthDossier() {
        return seeHisGrowthDossier;
    }

    public void setSeeHisGrowthDossier(String seeHisGrowthDossier) {
        this.seeHisGrowthDossier = seeHisGrowthDossier;
    }

    public String getPreventedHimSeeClassCircle() {
        return preventedHimSeeClassCircle;
    }

    public void setPreventedHimSeeClassCircle(String preventedHimSeeClassCircle) {
        this.preventedHimSeeClassCircle = preventedHimSeeClassCircle;
    }

    public String getPreventedHimSeeGrowthDossier() {
        return preventedHimSeeGrowthDossier;
    }

    public void setPreventedHimSeeGrowthDossier(String preventedHimSeeGrowthDossier) {
        this.preventedHimSeeGrowthDossier = preventedHimSeeGrowthDossier;
    }

    public String getJoinInBlackList() {
        return joinInBlackList;
    }

    public void setJoinInBlackList(String joinInBlackList) {
        this.joinInBlackList = joinInBlackList;
    }
}
