/*
 * Records one class selection made by a newly registered account, pairing dossier details (year,
 * date, id) with the chosen ChildClass and SchoolInfos objects. Unlike most sibling models, it
 * does not declare Serializable itself.
 */
package com.rd.buildeducationxz.model;

/**
 * 新注册账号 选择班级后历史记录
 */
public class SchoolHistory extends BaseInfo {
    private String createYear;//创建年
    /**
     * The year and date are plain strings with no format enforced here, so any parsing is left to
     * whoever reads them.
     */
    private String dossierDate;//建档时间
    private String dossierID;//建档id
    private ChildClass childClass;//班级
    /**
     * Typed SchoolInfos, which is a different class from SchoolInfo in this package.
     */
    private SchoolInfos school;//学校

    public String getCreateYear() {
        return createYear;
    }

    public void setCreateYear(String createYear) {
        this.createYear = createYear;
    }

    public String getDossierDate() {
        return dossierDate;
    }

    public void setDossierDate(String dossierDate) {
        this.dossierDate = dossierDate;
    }

    public String getDossierID() {
        return dossierID;
    }

    public void setDossierID(String dossierID) {
        this.dossierID = dossierID;
    }

    public ChildClass getChildClass() {
        return childClass;
    }

    public void setChildClass(ChildClass childClass) {
        this.childClass = childClass;
    }

    public SchoolInfos getSchool() {
        return school;
    }

    public void setSchool(SchoolInfos school) {
        this.school = school;
    }
}
