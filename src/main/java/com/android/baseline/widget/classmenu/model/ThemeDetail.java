/*
 * A serializable theme record whose id and name are only read here, plus a selected flag that the
 * UI sets and reads.
 */
package com.android.baseline.widget.classmenu.model;

import java.io.Serializable;

/**
 * 班级圈主题
 */
public class ThemeDetail implements Serializable {
    private String id;
    private String name;
    /** 界面上是否选中 */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
