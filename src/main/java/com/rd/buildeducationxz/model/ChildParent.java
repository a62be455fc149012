/*
 * Describes the link between one parent and one student: IDs, contact details, the relationship
 * both as a string and as a ChildParentRelationship object, activation, emergency contact, role,
 * time card binding and a remark. Some getters turn null into a default, "", "0" or a new object,
 * and the rest return fields as set.
 */
package com.rd.buildeducationxz.model;

import android.text.TextUtils;

import java.util.List;

public class ChildParent extends BaseInfo {
    //家长ID
    private String parentId;
    //学生ID
    private String studentId;
    //状态
    private String status;
    //头像URL
    private String headUrl;
    //家长名称
    private String parentName;
    //手机号
    private String phone;
    //关系
    private String relationship;
    //是否激活
    private String activation;
    //绑定用户备注
    private String memoName;
    //紧急联系人
    private String firstContact;
    //用户角色
    private String uRole;

    //联系人
    private List<ChildParentContact> contact;
    //关系
    private ChildParentRelationship relationshipOutData;

    private String timecard; //时间卡绑定状态
    private String timecardBindDay; //时间卡绑定时间
    private String remark; //备注


    /**
     * uRole is returned as set and may be null.
     */
    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public String getFirstContact() {
        return firstContact;
    }

    public void setFirstContact(String firstContact) {
        this.firstContact = firstContact;
    }

    /**
     * An unset activation reads as "0"; every other null default in this class is "".
     */
    public String getActivation() {
        return activation == null ? "0" : activation;
    }

    public void setActivation(String activation) {
        this.activation = activation;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getParentName() {
        return parentName == null ? "" : parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * This string relationship and relationshipOutData are separate fields; setting one leaves the
     * other unchanged.
     */
    public String getRelationship() {
        return relationship == null ? "" : relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    /**
     * Returns the stored contact list, or null when never set.
     */
    public List<ChildParentContact> getContact() {
        return contact;
    }

    public void setContact(List<ChildParentContact> contact) {
        this.contact = contact;
    }

    /**
     * When relationshipOutData is null, each call returns a new, unstored ChildParentRelationship,
     * so edits to it are dropped; use setRelationshipOutData to attach one.
     */
    public ChildParentRelationship getRelationshipOutData() {
        return relationshipOutData == null ? new ChildParentRelationship() : relationshipOutData;
    }

    public void setRelationshipOutData(ChildParentRelationship relationshipOutData) {
        this.relationshipOutData = relationshipOutData;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either comes back as "", while any
     * non-empty remark, even whitespace, is returned unchanged.
     */
    public String getRemark() {
        return TextUtils.isEmpty(remark) ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * timecard and timecardBindDay are plain strings returned as set, with no null default.
     */
    public String getTimecard() {
        return timecard;
    }

    public void setTimecard(String timecard) {
        this.timecard = timecard;
    }

    public String getTimecardBindDay() {
        return timecardBindDay;
    }

    public void setTimecardBindDay(String timecardBindDay) {
        this.timecardBindDay = timecardBindDay;
    }
}
