/*
 * A user card that holds a parent or a teacher profile; either may be null.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 用户名片
 */
public class UserCardInfo extends BaseInfo implements Serializable {
    private ParentInfo parent;
    private TeacherInfo teacher;

    public ParentInfo getParent() {
        return parent;
    }

    public TeacherInfo getTeacher() {
        return teacher;
    }
}
