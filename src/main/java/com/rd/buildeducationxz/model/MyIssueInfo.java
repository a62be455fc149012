/*
 * Wraps the user's published items. Each entry has a newsType string, an untyped object, and a
 * GrouthRecordInfo slot that is filled only by setGrouthRecordInfo.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的发布
 */
public class MyIssueInfo extends BaseInfo implements Serializable {
    private List<publishedInfo> publishedList;

    public List<publishedInfo> getPublishedList() {
        return publishedList;
    }

    public static class publishedInfo extends BaseInfo implements Serializable {
        private String newsType; // 0、1 资讯，2 班级圈，其他为成长档案
        private Object object; // 内容，按 newsType 解析
        /**
         * Kept apart from object: storing a record here does not change object, and no getter in
         * this class returns it.
         */
        private GrouthRecordInfo grouthRecordInfo;

        public String getNewsType() {
            return newsType;
        }

        public Object getObject() {
            return object;
        }

        public void setGrouthRecordInfo(GrouthRecordInfo grouthRecordInfo) {
            this.grouthRecordInfo = grouthRecordInfo;
        }
    }
}
