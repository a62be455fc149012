/*
 * Groups one CalendarMyAchievements object with two lists, punch records and punch totals, into a
 * single object with no logic of its own. Each getter returns the stored reference, so a list is
 * null until its setter runs, and changes made to a returned list change this object's list.
 */
package com.rd.buildeducationxz.model;

import java.util.List;

public class HabitCalendar extends BaseInfo {
    private CalendarMyAchievements myAchievements;
    private List<CalendarPunchRecord> punchRecord;
    private List<CalendarPunchTotal> punchTotal;

    public CalendarMyAchievements getMyAchievements() {
        return myAchievements;
    }

    public void setMyAchievements(CalendarMyAchievements myAchievements) {
        this.myAchievements = myAchievements;
    }

    public List<CalendarPunchRecord> getPunchRecord() {
        return punchRecord;
    }

    public void setPunchRecord(List<CalendarPunchRecord> punchRecord) {
        this.punchRecord = punchRecord;
    }

    public List<CalendarPunchTotal> getPunchTotal() {
        return punchTotal;
    }

    public void setPunchTotal(List<CalendarPunchTotal> punchTotal) {
        this.punchTotal = punchTotal;
    }
}
