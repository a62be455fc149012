/*
 * Carries one forwarded home-page item. newsType names its kind, and one field per kind (news,
 * class circle, growth record, body, habit, advertisement, activity) holds the payload. Nothing
 * here ties newsType to the field that is filled, so the other fields may be null and readers must
 * pick the field by type themselves.
 */
package com.rd.buildeducationxz.model;

import com.rd.buildeducationxz.model.home.Advertisement;

import java.io.Serializable;

/**
 * 首页转发信息
 */
public class TranspondInfo extends BaseInfo implements Serializable {
    /**
     * Kept as a string, so matching against the listed codes is a text comparison. The advertising
     * and activity fields have no code in that list.
     */
    private String newsType;//新闻类型 0 首页新闻信息 1 班级圈 2 成长记录 3 健体信息 4 好习惯
    private HomeListInfo news;//首页新闻信息
    private ClassCircleInfo classCircle;//班级圈信息
    private GrouthRecordInfo grouthRecord;//成长记录信息
    private BodyInfo body;//健体信息
    /**
     * Habit items reuse ClassCircleInfo rather than having a type of their own.
     */
    private ClassCircleInfo habit;//好习惯
    private Advertisement advertising;//广告弹窗
    private ActivityInfo activity;//活动


    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public HomeListInfo getNews() {
        return news;
    }

    public void setNews(HomeListInfo news) {
        this.news = news;
    }

    public ClassCircleInfo getClassCircle() {
        return classCircle;
    }

    public void setClassCircle(ClassCircleInfo classCircle) {
        this.classCircle = classCircle;
    }

    public GrouthRecordInfo getGrouthRecord() {
        return grouthRecord;
    }

    public void setGrouthRecord(GrouthRecordInfo grouthRecord) {
        this.grouthRecord = grouthRecord;
    }

    public BodyInfo getBody() {
        return body;
    }

    public void setBody(BodyInfo body) {
        this.body = body;
    }

    public ClassCircleInfo getHabit() {
        return habit;
    }

    public void setHabit(ClassCircleInfo habit) {
        this.habit = habit;
    }

    public Advertisement getAdvertising() {
        return advertising;
    }

    public void setAdvertising(Advertisement advertising) {
        this.advertising = advertising;
    }

    public ActivityInfo getActivity() {
        return activity;
    }

    public void setActivity(ActivityInfo activity) {
        this.activity = activity;
    }
}
