/*
 * Bundles the album data of one response. It holds all photos as AllAlbumInfo and all videos as
 * AllVideoInfo. The class album is split into recent and history groups, each an AlbumChildInfo
 * covering one year-month of photos. The getters return the stored lists unchanged, so any list is
 * null if it was never set.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

public class AlbumInfo extends BaseInfo implements Serializable {

    private List<AllAlbumInfo> allPhotoList;
    private List<AllVideoInfo> allVideoList;
    /** 班级相册 历史记录相册*/
    private List<AlbumChildInfo> childHistoryPhotoList;
    /** 班级相册 最近相册*/
    private List<AlbumChildInfo> recentlyImageList;

    public List<AlbumChildInfo> getRecentlyImageList() {
        return recentlyImageList;
    }

    public void setRecentlyImageList(List<AlbumChildInfo> recentlyImageList) {
        this.recentlyImageList = recentlyImageList;
    }

    public List<AlbumChildInfo> getChildHistoryPhotoList() {
        return childHistoryPhotoList;
    }

    public void setChildHistoryPhotoList(List<AlbumChildInfo> childHistoryPhotoList) {
        this.childHistoryPhotoList = childHistoryPhotoList;
    }

    public List<AllAlbumInfo> getAllPhotoList() {
        return allPhotoList;
    }

    public void setAllPhotoList(List<AllAlbumInfo> allPhotoList) {
        this.allPhotoList = allPhotoList;
    }

    public List<AllVideoInfo> getAllVideoList() {
        return allVideoList;
    }

    public void setAllVideoList(List<AllVideoInfo> allVideoList) {
        this.allVideoList = allVideoList;
    }
}
