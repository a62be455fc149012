/*
 * Wraps the user's favourites list; each entry pairs a newsType string with an untyped object
 * whose shape depends on that type.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionInfo extends BaseInfo implements Serializable {
    private List<collectionInfo> collectionList;

    public List<collectionInfo> getCollectionList() {
        return collectionList;
    }

    public static class collectionInfo extends BaseInfo implements Serializable {
        private String newsType; // 0、1 资讯，2 班级圈，其他为成长档案
        /**
         * Typed as Object, so callers convert it themselves; no conversion happens here.
         */
        private Object object; // 内容，按 newsType 解析

        public String getNewsType() {
            return newsType;
        }

        public Object getObject() {
            return object;
        }
    }
}
