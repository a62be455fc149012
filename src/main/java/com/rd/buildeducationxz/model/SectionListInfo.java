/*
 * Wraps a list of TabLayoutInfo sections. The getter returns the stored list itself, so a caller's
 * changes to it affect this instance.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 各版本列表
 *
 */
public class SectionListInfo extends BaseInfo implements Serializable {
    private List<TabLayoutInfo> sectionList;

    public List<TabLayoutInfo> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<TabLayoutInfo> sectionList) {
        this.sectionList = sectionList;
    }
}
