/*
 * Read-only form of the five viewing and blocking options kept as text. It carries the same fields
 * as ParentTeacherSetting but has no setters, so it cannot be edited and sent back.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 用户资料的查看权限设置
 */
public class ProfileSettingInfo extends BaseInfo implements Serializable {
    private String seeHisClassCircle; // 看他的班级圈
    private String seeHisGrowthDossier; // 看他的成长档案
    private String preventedHimSeeClassCircle; // 不让他看我的班级圈
    private String preventedHimSeeGrowthDossier; // 不让他看我的成长档案
    private String joinInBlackList; // 加入黑名单

    public String getSeeHisClassCircle() {
        return seeHisClassCircle;
    }

    public String getSeeHisGrowthDossier() {
        return seeHisGrowthDossier;
    }

    public String getPreventedHimSeeClassCircle() {
        return preventedHimSeeClassCircle;
    }

    public String getPreventedHimSeeGrowthDossier() {
        return preventedHimSeeGrowthDossier;
    }

    public String getJoinInBlackList() {
        return joinInBlackList;
    }
}
