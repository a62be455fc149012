/*
 * Holds one class-circle post as a mutable bean: the publisher, text, image lists, video, repost
 * data, like and comment data, check-in fields and several display flags. Everything is set and
 * read through getters and setters, with no logic tying one field to another. Every counter and
 * status is kept as a String, so callers parse or compare text. A few getters swap null for a
 * default: "0" for recommendStatus, and a fresh empty list for both image lists and themeNames.
 * The other list and object getters pass null through. Because the class is Serializable, every
 * non-null referenced object must also be serializable when a post is written out.
 */
package com.rd.buildeducationxz.model;

import com.rd.buildeducationxz.model.home.Advertisement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassCircleInfo extends BaseInfo implements Serializable {

    // 班级圈ID
    private String classCircleID;
    //   发布者
    private UserInfo publishUser;
    // 发布时间
    private String time;
    //      班级圈文本内容
    private String classCircleTitle;
    //      图片链接列表
    private List<String> classCircleImgList;
    /**
     * A second list of image strings kept beside classCircleImgList; its getter, like that one,
     * never returns null.
     */
    private List<String> classCircleSrouceImgList;
    // 收藏状态
    private String collectionStatus;
    private String newsType;
    private String lookNum;
    //      评论数
    private String commentNum;
    //      点赞数
    private String favourNum;
    //      点赞状态
    private String favourStatus;
    //      点赞用户列表
    private List<UserInfo> favourUserList;
    //      评论列表
    private List<CommentInfo> commentList;
    //   班级圈类型
    private String classCircleType;
    //   转发
    private TranspondInfo transpond;

    /**
     * Starts false on every new instance; as a primitive it has no null state, unlike the String
     * status fields.
     */
    private boolean isSeeMore = false;
    private String classDetailUrl;
    /**
     * Primitive int, so it reads 0 until setmType is called.
     */
    private int mType;
    private String medalName;
    private String punchType;
    private String childName;
    private String visibleRange;
    private String releaseSource;
    private String recommendStatus;
    private List<String> themeNames;
    private Advertisement adOutData;

    public String getVisibleRange() {
        return visibleRange;
    }

    public void setVisibleRange(String visibleRange) {
        this.visibleRange = visibleRange;
    }

    public Advertisement getAdOutData() {
        return adOutData;
    }

    public void setAdOutData(Advertisement adOutData) {
        this.adOutData = adOutData;
    }

    public String getReleaseSource() {
        return releaseSource;
    }

    public void setReleaseSource(String releaseSource) {
        this.releaseSource = releaseSource;
    }

    public String getRecommendStatus() {
        // Null is reported as "0", so a caller comparing against "0" treats an unset status the
        // same as an explicit "0"; the field itself stays null.
        return recommendStatus == null ? "0" : recommendStatus;
    }

    public void setRecommendStatus(String recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public List<String> getThemeNames() {
        // A null list yields a new empty ArrayList that is not stored back, so items added to the
        // returned list are lost; call setThemeNames to attach a list.
        return themeNames == null ? new ArrayList<String>() : themeNames;
    }

    public void setThemeNames(List<String> themeNames) {
        this.themeNames = themeNames;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getLookNum() {
        return lookNum;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }

    // 媒体类型（0：文本和图片，1：视频 2：转发）
    private String mediaType;
    //   视频
    private VideoInfo video;
    // 打卡天数
    private String clockInDay;
    // 打卡状态，1：未打卡  2：已经打过卡
    private String clockInStatus;

    public String getClockInDay() {
        return clockInDay;
    }

    public void setClockInDay(String clockInDay) {
        this.clockInDay = clockInDay;
    }

    public String getClockInStatus() {
        return clockInStatus;
    }

    public void setClockInStatus(String clockInStatus) {
        this.clockInStatus = clockInStatus;
    }

    public String getClassCircleID() {
        return classCircleID;
    }

    public void setClassCircleID(String classCircleID) {
        this.classCircleID = classCircleID;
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

    public String getClassCircleTitle() {
        return classCircleTitle;
    }

    public void setClassCircleTitle(String classCircleTitle) {
        this.classCircleTitle = classCircleTitle;
    }

    public void setClassCircleImgList(List<String> classCircleImgList) {
        this.classCircleImgList = classCircleImgList;
    }

    public List<String> getClassCircleImgList() {
        // Same null fallback as themeNames: with no list set, getClassCircleImgList().size() is 0,
        // and add() on the result leaves the field still null.
        return classCircleImgList == null ? new ArrayList<String>() : classCircleImgList;
    }

    public List<String> getClassCircleSrouceImgList() {
        // The empty list returned for null is a throwaway copy, not the field, so changes go
        // through the setter.
        return classCircleSrouceImgList == null ? new ArrayList<String>() : classCircleSrouceImgList;
    }

    public void setClassCircleSrouceImgList(List<String> classCircleSrouceImgList) {
        this.classCircleSrouceImgList = classCircleSrouceImgList;
    }

    public String getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(String collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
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

    public List<UserInfo> getFavourUserList() {
        // Unlike the image lists, this returns null when no list was set, so callers must check
        // before iterating.
        return favourUserList;
    }

    public void setFavourUserList(List<UserInfo> favourUserList) {
        this.favourUserList = favourUserList;
    }

    public List<CommentInfo> getCommentList() {
        // No empty-list fallback here either; a post without comments may yield null.
        return commentList;
    }

    public void setCommentList(List<CommentInfo> commentList) {
        this.commentList = commentList;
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

    public boolean isSeeMore() {
        return isSeeMore;
    }

    public void setSeeMore(boolean seeMore) {
        // The setter drops the field's "is" prefix, following the bean convention for boolean isX
        // properties.
        isSeeMore = seeMore;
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

    public String getClassDetailUrl() {
        return classDetailUrl;
    }

    public void setClassDetailUrl(String classDetailUrl) {
        this.classDetailUrl = classDetailUrl;
    }

    public int getmType() {
        // The accessors keep the lower-case "m" after get and set, matching the field name as
        // written.
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }


    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getPunchType() {
        return punchType;
    }

    public void setPunchType(String punchType) {
        this.punchType = punchType;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }
}
