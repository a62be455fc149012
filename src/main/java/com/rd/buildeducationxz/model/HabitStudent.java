/*
 * Gathers one integer total with four lists of HabitRecord, HabitMedalRecord, HabitStudentOutTask
 * and HabitPunchRecord items. Each list is stored and returned by reference and is null until set,
 * so a caller iterating any of them needs a null check. The punch record list nests
 * HabitPunchRecord objects, each carrying its own data object and file list.
 */
package com.rd.buildeducationxz.model;

import java.util.List;

public class HabitStudent extends BaseInfo {
    /**
     * starNumberTotal is stored as given and is not computed from the lists, so it can disagree
     * with them if only one side is updated.
     */
    private int starNumberTotal;
    private List<HabitRecord> certificatelRecordList;
    private List<HabitMedalRecord> medalRecordList;
    private List<HabitStudentOutTask> outTaskList;
    private List<HabitPunchRecord> punchRecord;

    public int getStarNumberTotal() {
        return starNumberTotal;
    }

    public void setStarNumberTotal(int starNumberTotal) {
        this.starNumberTotal = starNumberTotal;
    }

    public List<HabitRecord> getCertificatelRecordList() {
        return certificatelRecordList;
    }

    public void setCertificatelRecordList(List<HabitRecord> certificatelRecordList) {
        this.certificatelRecordList = certificatelRecordList;
    }

    public List<HabitMedalRecord> getMedalRecordList() {
        return medalRecordList;
    }

    public void setMedalRecordList(List<HabitMedalRecord> medalRecordList) {
        this.medalRecordList = medalRecordList;
    }

    public List<HabitStudentOutTask> getOutTaskList() {
        return outTaskList;
    }

    public void setOutTaskList(List<HabitStudentOutTask> outTaskList) {
        this.outTaskList = outTaskList;
    }

    public List<HabitPunchRecord> getPunchRecord() {
        return punchRecord;
    }

    public void setPunchRecord(List<HabitPunchRecord> punchRecord) {
        this.punchRecord = punchRecord;
    }
}
