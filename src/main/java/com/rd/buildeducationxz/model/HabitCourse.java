/*
 * Read-only habit course entry with a display name and an icon reference.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 习惯课程
 */
public class HabitCourse extends BaseInfo implements Serializable {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
