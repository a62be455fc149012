/*
 * Read-only descriptor of a habit resource: its type string, the habit and info IDs it belongs to,
 * and a course URL.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 习惯资源类型
 */
public class HabitResourceType extends BaseInfo implements Serializable {
    private String resourceType; // 资源类型
    private String behaviorId;
    private String infoId;
    private String courseUrl;

    public String getResourceType() {
        return resourceType;
    }

    public String getBehaviorId() {
        return behaviorId;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getCourseUrl() {
        return courseUrl;
    }
}
