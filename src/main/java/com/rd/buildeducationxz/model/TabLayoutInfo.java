/*
 * A tab entry with section id and display name, both settable.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 页签
 */
public class TabLayoutInfo extends BaseInfo implements Serializable {
    private String sectionID;
    private String sectionName;

    /**
     * The id is what distinguishes tabs; two tabs may share a name.
     */
    public String getSectionID() {
        return sectionID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
