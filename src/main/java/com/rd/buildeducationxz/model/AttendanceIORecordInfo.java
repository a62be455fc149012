/*
 * Holds one capture record: the image URL, the capture time as a "year-month-day
 * hour:minute:second" string, and the capture location. All three are strings with plain
 * accessors. The time is not parsed here, so any date handling falls to callers.
 */
package com.rd.buildeducationxz.model;

public class AttendanceIORecordInfo extends BaseInfo {
    /*** 记录实体
     * picUrl	图片地址
     * hikDate	抓拍时间（年-月-日 时：分：秒）
     * snapLocation	抓拍地点*/
    private String picUrl;
    private String hikDate;
    private String snapLocation;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getHikDate() {
        return hikDate;
    }

    public void setHikDate(String hikDate) {
        this.hikDate = hikDate;
    }

    public String getSnapLocation() {
        return snapLocation;
    }

    public void setSnapLocation(String snapLocation) {
        this.snapLocation = snapLocation;
    }
}
