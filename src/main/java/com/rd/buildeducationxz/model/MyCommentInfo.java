/*
 * Wraps the list of items the user commented on. Each entry carries a newsType and an untyped
 * object, plus two slots for a GrouthRecordInfo or a ClassCircleInfo. A caller fills those slots
 * through the setters, because nothing in this class derives them from object.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的评论
 */
public class MyCommentInfo extends BaseInfo implements Serializable {
    private List<commentInfo> likedList;

    public List<commentInfo> getLikedList() {
        return likedList;
    }

    public static class commentInfo extends BaseInfo implements Serializable {
        private String newsType; // 0、1 资讯，2 班级圈，其他为成长档案
        private Object object; // 内容，按 newsType 解析
        /**
         * Separate from object: setting a record here leaves object unchanged.
         */
        private GrouthRecordInfo grouthRecordInfo;
        private ClassCircleInfo classCircleInfo;

        public String getNewsType() {
            return newsType;
        }

        public Object getObject() {
            return object;
        }

        public void setGrouthRecordInfo(GrouthRecordInfo grouthRecordInfo) {
            this.grouthRecordInfo = grouthRecordInfo;
        }

        public void setClassCircleInfo(ClassCircleInfo classCircleInfo) {
            this.classCircleInfo = classCircleInfo;
        }
    }
}
