/*
 * Describes an honor given to a student: its name, date and time, the student, class and school,
 * picture URLs and a template URL. Most getters return their field unchanged, but honorTime,
 * honorDate and picUrlList are null-guarded, so display code can use them without its own null
 * checks.
 */
package com.rd.buildeducationxz.model.growth;

import com.rd.buildeducationxz.model.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public class GrowthHonorInfo extends BaseInfo{
    private String classId;
    private String className;
    private String createUser;
    private String honorDate;
    private String honorName;
    private String honorTime;
    private List<String> picUrlList;
    private String schoolName;
    private String studentId;
    private String studentName;
    private String updateDate;
    private String templateUrl;

    public String getHonorTime() {
        // A null honorTime reads as an empty string; the field itself stays null.
        return honorTime == null ? "" : honorTime;
    }

    public void setHonorTime(String honorTime) {
        this.honorTime = honorTime;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCreateUser(String createUser){
        this.createUser = createUser;
     }
     public String getCreateUser(){
        return this.createUser;
     }
    public void setHonorDate(String honorDate){
        this.honorDate = honorDate;
     }
     public String getHonorDate(){
        // Follows the same null-to-empty rule as getHonorTime; the setter still stores null
        // unchanged.
        return this.honorDate == null ? "" : this.honorDate;
     }
    public void setHonorName(String honorName){
        this.honorName = honorName;
     }
     public String getHonorName(){
        return this.honorName;
     }
    public void setPicUrlList(List<String> picUrlList){
        this.picUrlList = picUrlList;
     }

    public List<String> getPicUrlList() {
        // When the field is null, each call builds a fresh empty ArrayList that is not stored
        // back, so elements added to it are lost; use setPicUrlList to keep a list. A non-null
        // list is returned by reference.
        return this.picUrlList == null ? new ArrayList<>(): this.picUrlList;
    }

    public void setSchoolName(String schoolName){
        this.schoolName = schoolName;
     }
     public String getSchoolName(){
        return this.schoolName;
     }
    public void setStudentId(String studentId){
        this.studentId = studentId;
     }
     public String getStudentId(){
        return this.studentId;
     }
    public void setStudentName(String studentName){
        this.studentName = studentName;
     }
     public String getStudentName(){
        return this.studentName;
     }
    /**
     * Unlike honorDate and honorTime, updateDate has no null guard and can return null.
     */
    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }
}
