/*
 * Carries the fields of one feedback submission as mutable strings plus a list of picture strings,
 * with plain accessors and no validation. It is Serializable and, unlike most classes here, does
 * not extend BaseInfo.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

public class FeedbackProblemRequestInfo implements Serializable {
    private String problemSubject;

    private String problemContent;

    /**
     * The setter stores the caller's list reference itself, so later edits to that list show
     * through here. The getter returns null when the list is unset.
     */
    private List<String> problemPicUrlList;

    private String userPhone;

    private String userName;

    private String uRole;

    private String emailAddress;

    public String getProblemSubject() {
        return problemSubject;
    }

    public void setProblemSubject(String problemSubject) {
        this.problemSubject = problemSubject;
    }

    public String getProblemContent() {
        return problemContent;
    }

    public void setProblemContent(String problemContent) {
        this.problemContent = problemContent;
    }

    /**
     * These accessors are named ProblemPicDataList while the field is problemPicUrlList, so
     * bean-style introspection sees a property named problemPicDataList.
     */
    public List<String> getProblemPicDataList() {
        return problemPicUrlList;
    }

    public void setProblemPicDataList(List<String> problemPicUrlList) {
        this.problemPicUrlList = problemPicUrlList;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
