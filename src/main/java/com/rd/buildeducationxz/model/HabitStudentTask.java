/*
 * Extends HabitTask with the claim ID, a check-in name and the release time, all as read-only
 * Strings.
 */
package com.rd.buildeducationxz.model;

/**
 * 幼儿领取的习惯任务
 */
public class HabitStudentTask extends HabitTask {
    private String receptionId; // 任务领取ID
    private String punchName;
    private String releaseTime; // 发布时间

    public String getReceptionId() {
        return receptionId;
    }

    public String getPunchName() {
        return punchName;
    }

    public String getReleaseTime() {
        return releaseTime;
    }
}
