/*
 * Describes one feed entry that can carry news fields, class circle fields, a video, an
 * Advertisement, comments, favouring users and two boolean flags. Counts and statuses are kept as
 * strings exactly as set, with no parsing. Three image-list getters guard against null in
 * different ways: getNewsImgList creates and keeps a new list, while the two source-list getters
 * return a fresh empty list without storing it. The remaining list getters return null when unset.
 */
package com.rd.buildeducationxz.model;

import com.rd.buildeducationxz.model.home.Advertisement;

import java.util.ArrayList;
import java.util.List;

public class HomeListInfo extends BaseInfo {
    /**
     * video is public as well as having accessors, so code may read or replace it directly without
     * setVideo; both paths see the same field.
     */
    public VideoInfo video;
    private String newsType;
    private String newsID;
    private String newsTitle;
    private String newsDetailContent;
    private String schoolName;
    private String publishUserName;
    private String newsStyle;
    /**
     * lookNum, favourNum and commentNum are strings, so a caller doing arithmetic must parse them
     * and handle null or non-numeric values itself.
     */
    private String lookNum;
    private String favourNum;
    /**
     * favourStatus, topStatus and collectionStatus hold whatever string is set; no allowed values
     * are defined or checked here.
     */
    private String favourStatus;
    private String topStatus;
    private String newsDetailUrl;
    private String collectionStatus;
    private String classCircleID;
    private String classCircleTitle;
    private UserInfo publishUser;
    private String time;
    private String commentNum;
    private String classCircleType;
    private TranspondInfo transpond;
    private List<String> newsImgList;
    private List<String> newsSourceImgList;
    private List<String> classCircleImgList;
    private List<String> classCircleSrouceImgList;
    private List<CommentInfo> commentList;
    private List<UserInfo> favourUserList;
    private String mediaType;
    /**
     * isClickOpen and isSeeMore start false and change only through their setters; neither is
     * derived from any other field.
     */
    private boolean isClickOpen = false;
    private Advertisement adOutData;
    private boolean isSeeMore = false;

    /**
     * adOutData is returned as stored and stays null for entries where it was never set.
     */
    public Advertisement getAdOutData() {
        return adOutData;
    }

    public void setAdOutData(Advertisement adOutData) {
        this.adOutData = adOutData;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsDetailContent() {
        return newsDetailContent;
    }

    public void setNewsDetailContent(String newsDetailContent) {
        this.newsDetailContent = newsDetailContent;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getPublishUserName() {
        return publishUserName;
    }

    public void setPublishUserName(String publishUserName) {
        this.publishUserName = publishUserName;
    }

    public String getNewsStyle() {
        return newsStyle;
    }

    public void setNewsStyle(String newsStyle) {
        this.newsStyle = newsStyle;
    }

    public String getLookNum() {
        return lookNum;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }

    public String getFavourNum() {
        return favourNum;
    }

    public void setFavourNum(String favourNum) {
        this.favourNum = favourNum;
    }

    public String getFavourStatus() {
        return favourStatus;
    }

    public void setFavourStatus(String favourStatus) {
        this.favourStatus = favourStatus;
    }

    public String getTopStatus() {
        return topStatus;
    }

    public void setTopStatus(String topStatus) {
        this.topStatus = topStatus;
    }

    public String getNewsDetailUrl() {
        return newsDetailUrl;
    }

    public void setNewsDetailUrl(String newsDetailUrl) {
        this.newsDetailUrl = newsDetailUrl;
    }

    public String getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(String collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public String getClassCircleID() {
        return classCircleID;
    }

    public void setClassCircleID(String classCircleID) {
        this.classCircleID = classCircleID;
    }

    public String getClassCircleTitle() {
        return classCircleTitle;
    }

    public void setClassCircleTitle(String classCircleTitle) {
        this.classCircleTitle = classCircleTitle;
    }

    public UserInfo getPublishUser() {
        return publishUser;
    }

    public void setPublishUser(UserInfo publishUser) {
        this.publishUser = publishUser;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getClassCircleType() {
        return classCircleType;
    }

    public void setClassCircleType(String classCircleType) {
        this.classCircleType = classCircleType;
    }

    public TranspondInfo getTranspond() {
        return transpond;
    }

    public void setTranspond(TranspondInfo transpond) {
        this.transpond = transpond;
    }

    public List<String> getNewsImgList() {
        // The list is created once and stored, so items a caller adds to the returned list stay in
        // this object and the next call returns that same list.
        if (newsImgList == null) {
            newsImgList = new ArrayList<>();
        }
        return newsImgList;
    }

    public List<String> getNewsSourceImgList() {
        // When the field is null a new empty list is returned but not stored, so anything added to
        // it is lost: adding a URL and calling the getter again still yields an empty list until
        // setNewsSourceImgList runs.
        return newsSourceImgList == null ? new ArrayList<>() : newsSourceImgList;
    }

    public void setNewsSourceImgList(List<String> newsSourceImgList) {
        this.newsSourceImgList = newsSourceImgList;
    }

    public void setNewsImgList(List<String> newsImgList) {
        this.newsImgList = newsImgList;
    }

    public List<String> getClassCircleImgList() {
        // Unlike the other image getters, this one returns null when unset, so callers must check
        // before iterating.
        return classCircleImgList;
    }

    public void setClassCircleImgList(List<String> classCircleImgList) {
        this.classCircleImgList = classCircleImgList;
    }

    public List<String> getClassCircleSrouceImgList() {
        // Same null handling as getNewsSourceImgList: a throwaway empty list when unset, the
        // stored list otherwise.
        return classCircleSrouceImgList == null ? new ArrayList<>() : classCircleSrouceImgList;
    }

    public void setClassCircleSrouceImgList(List<String> classCircleSrouceImgList) {
        this.classCircleSrouceImgList = classCircleSrouceImgList;
    }

    public List<UserInfo> getFavourUserList() {
        // favourUserList and commentList get no null guard, so null comes back until their setters
        // run.
        return favourUserList;
    }

    public void setFavourUserList(List<UserInfo> favourUserList) {
        this.favourUserList = favourUserList;
    }

    public List<CommentInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentInfo> commentList) {
        this.commentList = commentList;
    }

    public boolean isClickOpen() {
        return isClickOpen;
    }

    public void setClickOpen(boolean clickOpen) {
        isClickOpen = clickOpen;
    }


    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public boolean isSeeMore() {
        return isSeeMore;
    }

    public void setSeeMore(boolean seeMore) {
        isSeeMore = seeMore;
    }
}
