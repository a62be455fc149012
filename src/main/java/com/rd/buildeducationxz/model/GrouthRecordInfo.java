/*
 * Holds one growth-record entry, extending BaseInfo: text, image lists, counts, body measurements,
 * media fields, and nested UserInfo, CommentInfo and VideoInfo objects. A few getters substitute
 * defaults so display code need not null-check. The name and detail content fall back to an empty
 * string, and the two image lists fall back to a new empty list. Every other getter, including the
 * comment and favour lists, returns null when unset. isSeeMore is the only boolean and starts
 * false.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GrouthRecordInfo extends BaseInfo implements Serializable {
    private String grouthID;
    private String grouthTime;
    private String grouthName;//成长记录名称
    private String grouthDetailContent;//成长记录详情
    private List<String> grouthImgList;

    private List<String> grouthSourceImgList;
    private String recordAge;
    /**
     * Counts are strings, so a missing count reads as null rather than zero, and any increment
     * must be parsed by the caller.
     */
    private String commentNum;//评论数
    private String favourNum;//点赞数
    private String favourStatus;//点赞状态
    /**
     * publishUser and recorder, the latter declared further down, are two separate UserInfo
     * references set independently. Nothing copies one to the other.
     */
    private UserInfo publishUser;//发布用户
    private List<CommentInfo> commentList;//评论内容
    private List<UserInfo> favourUserList;//点赞人员
    private String bodyHeight;//身高
    private String bodyWeight;//体重
    private String recordDate;//记录时间

    /**
     * The media fields are independent of one another: setting video does not fill mediaType or
     * mediaTime.
     */
    private String mediaTime;
    private VideoInfo video;
    private String mediaType;

    public String getReleaseSource() {
        return releaseSource;
    }

    public void setReleaseSource(String releaseSource) {
        this.releaseSource = releaseSource;
    }

    private String releaseSource;

    public String getGrouthID() {
        return grouthID;
    }

    public void setGrouthID(String grouthID) {
        this.grouthID = grouthID;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    private String newsType;
    private UserInfo recorder;


    public String getGrouthName() {
        // Null becomes "" here, so callers can call length() or concatenate without a check. An
        // empty string that was set explicitly reads back the same way.
        return grouthName == null ? "" : grouthName;
    }

    public void setGrouthName(String grouthName) {
        this.grouthName = grouthName;
    }

    public String getGrouthDetailContent() {
        return grouthDetailContent == null ? "" : grouthDetailContent;
    }

    public void setGrouthDetailContent(String grouthDetailContent) {
        this.grouthDetailContent = grouthDetailContent;
    }

    private String grouthDetailUrl;

    public String getGrouthDetailUrl() {
        return grouthDetailUrl;
    }

    public void setGrouthDetailUrl(String grouthDetailUrl) {
        this.grouthDetailUrl = grouthDetailUrl;
    }

    public String getGrouthType() {
        return grouthType;
    }

    public void setGrouthType(String grouthType) {
        this.grouthType = grouthType;
    }

    private String grouthType;
    /**
     * isSeeMore is a primitive, so it starts false and cannot be null. It changes only through
     * setSeeMore.
     */
    private boolean isSeeMore = false;
    private String bodyID;

    public List<String> getGrouthImgList() {
        // Returns a new, unstored ArrayList when the field is null, so items added to that result
        // are lost. Only setGrouthImgList changes what later calls see.
        return grouthImgList == null ? new ArrayList<>() : grouthImgList;
    }

    public List<String> getGrouthSourceImgList() {
        return grouthSourceImgList == null ? new ArrayList<>() : grouthSourceImgList;
    }

    public void setGrouthSourceImgList(List<String> grouthSourceImgList) {
        this.grouthSourceImgList = grouthSourceImgList;
    }

    public void setGrouthImgList(List<String> grouthImgList) {
        this.grouthImgList = grouthImgList;
    }


    public String getGrouthTime() {
        return grouthTime;
    }

    public void setGrouthTime(String grouthTime) {
        this.grouthTime = grouthTime;
    }

    public String getRecordAge() {
        return recordAge;
    }

    public void setRecordAge(String recordAge) {
        this.recordAge = recordAge;
    }

    public UserInfo getPublishUser() {
        return publishUser;
    }

    public void setPublishUser(UserInfo publishUser) {
        this.publishUser = publishUser;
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

    /**
     * Unlike the image lists, the comment and favour user lists get no empty default and return
     * null when never set.
     */
    public List<CommentInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentInfo> commentList) {
        this.commentList = commentList;
    }

    public List<UserInfo> getFavourUserList() {
        return favourUserList;
    }

    public void setFavourUserList(List<UserInfo> favourUserList) {
        this.favourUserList = favourUserList;
    }

    public String getBodyHeight() {
        return bodyHeight;
    }

    /**
     * Height and weight are strings with no unit or range checks here.
     */
    public void setBodyHeight(String bodyHeight) {
        this.bodyHeight = bodyHeight;
    }

    public String getBodyWeight() {
        return bodyWeight;
    }

    public void setBodyWeight(String bodyWeight) {
        this.bodyWeight = bodyWeight;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public boolean isSeeMore() {
        return isSeeMore;
    }

    public void setSeeMore(boolean seeMore) {
        isSeeMore = seeMore;
    }

    public UserInfo getRecorder() {
        return recorder;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getBodyID() {
        return bodyID;
    }

    public void setBodyID(String bodyID) {
        this.bodyID = bodyID;
    }

    public void setRecorder(UserInfo recorder) {
        this.recorder = recorder;
    }


    public String getMediaTime() {
        return mediaTime;
    }

    public void setMediaTime(String mediaTime) {
        this.mediaTime = mediaTime;
    }

    /**
     * createTime is separate from grouthTime and recordDate. Each is set and read on its own, with
     * no conversion between them.
     */
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
