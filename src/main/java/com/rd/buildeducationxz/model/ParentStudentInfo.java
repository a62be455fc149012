/*
 * Write-only record of a child bound to a parent; callers set the child id and relationship before
 * sending it.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 家长绑定的幼儿
 */
public class ParentStudentInfo extends BaseInfo implements Serializable {
    private String studentId;
    /**
     * Key and name are separate fields with no link in code, so setting one never updates the
     * other.
     */
    private String relationship; // 关系key
    private String relationshipName; // 关系名称

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setRelationshipName(String relationshipName) {
        this.relationshipName = relationshipName;
    }
}
