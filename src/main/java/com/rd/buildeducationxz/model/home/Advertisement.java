/*
 * Holds one advertisement entry: ids for the ad info, position and publication, the ad type, title
 * and brief, picture data, a link URL with its URL type, carousel settings and a display type.
 * Every field is a string or a list of strings with pass-through accessors, so numeric or flag
 * values arrive as text that callers must parse. Unset fields read as null.
 */
package com.rd.buildeducationxz.model.home;

import com.rd.buildeducationxz.model.BaseInfo;

import java.util.List;

public class Advertisement extends BaseInfo {
    private String adInfoId;
    private String adPositionId;
    private String adPublishId;
    private String adType;
    /**
     * Carousel status and time are held as raw strings and never parsed here, so callers convert
     * them before use.
     */
    private String carouselStatus;
    private String brief;
    private String carouselTime;
    private String linkUrl;
    private String picType;
    /**
     * A single picture URL kept beside picUrlList; the class does not keep the two in step, so
     * reading one does not mean the other is set.
     */
    private String picUrl;
    private List<String> picUrlList;
    private String title;
    /**
     * Paired with linkUrl; callers decide from this value how the link is used, since this class
     * never reads it.
     */
    private String urlType;
    private String displayType;

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getAdInfoId() {
        return adInfoId;
    }

    public void setAdInfoId(String adInfoId) {
        this.adInfoId = adInfoId;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public String getAdPublishId() {
        return adPublishId;
    }

    public void setAdPublishId(String adPublishId) {
        this.adPublishId = adPublishId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getCarouselStatus() {
        return carouselStatus;
    }

    public void setCarouselStatus(String carouselStatus) {
        this.carouselStatus = carouselStatus;
    }

    public String getCarouselTime() {
        return carouselTime;
    }

    public void setCarouselTime(String carouselTime) {
        this.carouselTime = carouselTime;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }
}
