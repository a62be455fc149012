/*
 * Album page for one month: a month label plus its media items, read-only.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 按月分组的相册
 */
public class PhotoInfo extends BaseInfo implements Serializable {
    private String photoMonth; // 月份
    private List<MediaInfo> mediaList;

    public String getPhotoMonth() {
        return photoMonth;
    }

    public List<MediaInfo> getMediaList() {
        return mediaList;
    }
}
