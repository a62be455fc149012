/*
 * Bundles three lists: banners, selected habit courses and tasks. Nothing is defaulted, so each
 * getter returns null until its setter has run, and callers share the stored list rather than a
 * copy.
 */
package com.rd.buildeducationxz.model;

import java.util.List;

public class HabitHome extends BaseInfo {
    private List<HabitBanner> bannerList;
    private List<HabitCourse> selectHabitCourse;
    private List<HabitTask> taskList;

    public List<HabitBanner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<HabitBanner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<HabitCourse> getSelectHabitCourse() {
        return selectHabitCourse;
    }

    public void setSelectHabitCourse(List<HabitCourse> selectHabitCourse) {
        this.selectHabitCourse = selectHabitCourse;
    }

    public List<HabitTask> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<HabitTask> taskList) {
        this.taskList = taskList;
    }
}
