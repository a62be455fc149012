/*
 * Groups class-album photos under one year-month label, pairing that label with its PhotoInfo
 * list. AlbumInfo keeps lists of these groups for its recent and history sections.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

public class AlbumChildInfo extends BaseInfo implements Serializable {
    /** 属于哪个年月 */
    private String photoListYear;
    /** 班级相册 相册数据 */
    private List<PhotoInfo> photoListData;

    public String getPhotoListYear() {
        return photoListYear;
    }

    public void setPhotoListYear(String photoListYear) {
        this.photoListYear = photoListYear;
    }

    public List<PhotoInfo> getPhotoListData() {
        return photoListData;
    }

    public void setPhotoListData(List<PhotoInfo> photoListData) {
        this.photoListData = photoListData;
    }
}
