/*
 * Pairs a UserInfo with a DataDictInfo school section as a plain bean. colleagueList holds one
 * UserInfo object, not a collection, and both getters return null until set.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class ColleagueInfo extends BaseInfo implements Serializable {
    private UserInfo colleagueList;
    private DataDictInfo schoolSection;

    public DataDictInfo getSchoolSection() {
        return schoolSection;
    }

    public void setSchoolSection(DataDictInfo schoolSection) {
        this.schoolSection = schoolSection;
    }

    public UserInfo getColleagueList() {
        return colleagueList;
    }

    public void setColleagueList(UserInfo colleagueList) {
        this.colleagueList = colleagueList;
    }
}
