/*
 * Groups a child's habit tasks under one year string; getTasklsit returns that year's
 * HabitStudentTask list, which may be null.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 按年分组的习惯任务
 */
public class HabitStudentOutTask extends BaseInfo implements Serializable {
    private String year;
    private List<HabitStudentTask> tasklsit;

    public String getYear() {
        return year;
    }

    public List<HabitStudentTask> getTasklsit() {
        return tasklsit;
    }
}
