/*
 * Module folder names used as the mould argument of the upload helper, which puts the date folders
 * and object key after them. Each base module constant ends in a slash, so a sub-folder constant
 * is formed by appending a name. Joined by the helper, MODULE_MESSAGE_CHAT gives keys of the form
 * message/chat/year/month/day/key. A few user sub-folders are written as full literals rather than
 * built from MODULE_USER, and they form the same "user/..." prefix.
 */
package com.dalriVo;

/**
 * Holds only compile-time String constants. A base constant ends in a slash, while every
 * sub-folder constant has none because the upload helper adds its own separator before the date
 * folders. Nearly every sub-folder is built by concatenation, such as MODULE_CHARGE + "charge"
 * giving "charge/charge", so renaming a base folder also moves all of its sub-folders.
 * MODULE_SYSTEM_SYSTEM ends in "ad" and not "system", and MODULE_ACTIVITY_AD ends in "ad" as well,
 * so the two differ only by their base folder.
 */
public class OSSConstant {

    /**
     * 考勤模块上传图片
     */
    public static final String MODULE_ATTENDANCE = "attendance/";

    /**
     * 考勤模块-考勤
     */
    public static final String MODULE_ATTENDANCE_ATTENDANCE = MODULE_ATTENDANCE + "attendance";

    /**
     * 收费模块
     */
    public static final String MODULE_CHARGE = "charge/";

    /**
     * 收费模块-收费
     */
    public static final String MODULE_CHARGE_CHARGE = MODULE_CHARGE + "charge";

    /**
     * 习惯课程模块上传图片
     */
    public static final String MODULE_HABIT = "habit/";

    /**
     * 习惯课程模块-习惯课程
     */
    public static final String MODULE_HABIT_HABIT = MODULE_HABIT + "habit";

    /**
     * 消息模块上传图片
     */
    public static final String MODULE_MESSAGE = "message/";

    /**
     * 消息模块-消息
     */
    public static final String MODULE_MESSAGE_NOTICE = MODULE_MESSAGE + "notice";

    /**
     * 消息模块-聊天
     */
    public static final String MODULE_MESSAGE_CHAT = MODULE_MESSAGE + "chat";

    /**
     * 系统模块上传图片
     */
    public static final String MODULE_SYSTEM = "system/";

    /**
     * 系统模块-应用图片
     */
    public static final String MODULE_SYSTEM_APP = MODULE_SYSTEM + "app";

    /**
     * 系统模块-系统图片
     */
    public static final String MODULE_SYSTEM_SYSTEM = MODULE_SYSTEM + "ad";

    /**
     * 学校模块
     */
    public static final String MODULE_SCHOOL = "school/";

    /**
     * 组织模块
     */
    public static final String MODULE_ORGANIZATION = "organization/";

    /**
     * 组织模块-学校
     */
    public static final String MODULE_ORGANIZATION_SCHOOL = MODULE_ORGANIZATION + "school";

    /**
     * 组织模块-员工
     */
    public static final String MODULE_ORGANIZATION_EMPLOYEE = MODULE_ORGANIZATION + "employee";

    /**
     * 意见反馈模块上传图片
     */
    public static final String MODULE_FEEDBACK = "feedback/";

    /**
     * 意见反馈模块-反馈
     */
    public static final String MODULE_FEEDBACK_FEEDBACK_PROBLEM = MODULE_FEEDBACK + "feedbackProblem";

    /**
     * 意见反馈模块-校长信箱
     */
    public static final String MODULE_FEEDBACK_HEADMASTER_EMAIL = MODULE_FEEDBACK + "headmasterEmail";

    /**
     * 问卷模块
     */
    public static final String MODULE_QUESTIONNAIRE = "questionnaire/";

    /**
     * 问卷模块-问卷
     */
    public static final String MODULE_QUESTIONNAIRE_QUESTIONNAIRE = MODULE_QUESTIONNAIRE + "questionnaire";

    /**
     * 活动模块
     */
    public static final String MODULE_ACTIVITY = "activity/";

    /**
     * 活动模块-活动
     */
    public static final String MODULE_ACTIVITY_ACTIVITY = MODULE_ACTIVITY + "activity";

    /**
     * 活动模块-广告
     */
    public static final String MODULE_ACTIVITY_AD = MODULE_ACTIVITY + "ad";

    /**
     * 用户模块
     */
    public static final String MODULE_USER = "user/";

    /**
     * 成长档案模块
     */
    public static final String MODULE_USER_GROW_UP_ARCHIVES = "user/growUpArchives";

    /**
     * 文章模块
     */
    public static final String MODULE_ARTICLE = "article/";

    /**
     * 文章模块-文章
     */
    public static final String MODULE_ARTICLE_ARTICLE = MODULE_ARTICLE + "article";

    /**
     * 文章模块-校园文章
     */
    public static final String MODULE_ARTICLE_SCHOOL_ARTICLE = MODULE_ARTICLE + "schoolArticle";

    /**
     * 文章模块-菜谱
     */
    public static final String MODULE_ARTICLE_COOKBOOK = MODULE_ARTICLE + "cookbook";

    /**
     * 用户模块-学生
     */
    public static final String MODULE_USER_STUDENT = "user/student";

    /**
     * 用户模块-家长
     */
    public static final String MODULE_USER_PARENT = "user/parent";

    /**
     * 面部识别模块
     */
    public static final String MODULE_FACE_RECOGNITION = "faceRecognition/";

    /**
     * 评论模块
     */
    public static final String MODULE_COMMENT = "comment/";

    /**
     * 教育云班级圈模块
     */
    public static final String MODULE_CLASS_CIRCLE = "classCircle/";

    /**
     * 教育云班级圈模块-班级圈
     */
    public static final String MODULE_CLASS_CIRCLE_CLASS_CIRCLE = MODULE_CLASS_CIRCLE + "classCircle";

    /**
     * 员工商城文件
     */
    public static final String MODULE_MALL = "mall/";

    /**
     * 员工商城-商品图片
     */
    public static final String MODULE_MALL_GOODS = MODULE_MALL + "goods";

    /**
     * 员工商城-其他图片
     */
    public static final String MODULE_MALL_OTHER = MODULE_MALL + "other";
}
