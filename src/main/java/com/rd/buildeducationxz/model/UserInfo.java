/*
 * Holds the signed-in user's profile as one Serializable bean extending BaseInfo. It covers
 * identity and tokens, personal details, the school and section, the current class or child,
 * permission flags, a shipping address and a set of page URLs. Each field is read and written
 * through its own getter and setter, with nothing tying fields together, except that sex has two
 * accessor pairs and newLife also has a boolean view. A few getters return an empty string or an
 * empty list instead of null, and the other object getters return the stored value as is, null
 * included.
 */
package com.rd.buildeducationxz.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 */

public class UserInfo extends BaseInfo implements Serializable {

    /**
     * Returned by getToken exactly as stored, so it reads null until setToken runs; unlike
     * userName it gets no empty-string fallback.
     */
    private String token;//用户token
    private String userID;//登录用户ID
    private String userName;//登录用户姓名
    private String uRole;//登录用户Role
    private String headAddress;//用户头像地址
    private String englishName;//英文名
    private String remarkName;//云信备注名
    private String signature;//个性签名
    private boolean activateStatus;//激活状态
    private String sex;//性别
    private String userBirthday;//生日
    private String userPhone;//登录用户电话
    private String userPosition;//老师职务
    private String workNO;//老师-工号
    private String childRelationship;//亲子关系
    /**
     * currentChild and currentClass are single references set on their own; nothing here keeps
     * currentChild in step with childList or currentClass with classList.
     */
    private ChildInfo currentChild;//当前家长对应幼儿
    private ClassInfo currentClass;//当前老师对应班级
    /**
     * Because the class is Serializable, Java serialization also walks the referenced school,
     * section, child, class and address objects and the lists, so any that are non-null must be
     * serializable too.
     */
    private SchoolInfo school;//当前登录用户所属学校信息
    private DataDictInfo schoolSection;//对应学部信息
    /**
     * childList and parentStudent are separate lists with separate setters, so setting one leaves
     * the other untouched.
     */
    private List<ChildInfo> childList;//家长绑定的幼儿列表
    private List<ParentStudentInfo> parentStudent;//家长绑定的幼儿列表
    /**
     * Holds one ClassInfo, not a collection, so getClassList returns that single object or null.
     */
    private ClassInfo classList;//老师绑定的班级
    /**
     * Primitive boolean flags such as this read false when never set, so a missing value looks the
     * same as an explicit false.
     */
    private boolean teacherAuditStatus;
    private boolean pushNotifyAuthority;//推送通知权限开关
    private String nickName;//姓名
    private boolean auditNotifyAuthority;//审核通知权限开关
    private boolean createChatGroupAuthority;//创建聊天权限开关
    private String groupNoSpeakStatus;//群禁言状态
    private AddressInfo shippingAddress;//默认收货地址
    /**
     * Stored and returned as given; this class neither checks nor refreshes it.
     */
    private String rcToken;//云信Token
    private String newLife;
    private String newLifeUrl;
    /**
     * Primitive int, so it reads 0 rather than null when never set.
     */
    private int maxAttachSize;//推送视频大小
    /**
     * Plain list with no null fallback; getContact returns null until setContact is called.
     */
    private List<String> contact;
    /**
     * Among the page address fields below, only activityUrl and potential get an empty-string
     * fallback in their getters; the others may come back null.
     */
    private String headUrl;
    private String classCircleUrl;//班级圈
    private String schoolMallColumnId;//专区id
    private String mallUrl;//商城
    private String editProductUrl;//商品编辑
    private String habitShareUrl;//习惯分享
    private String inviteParentUrl;//邀请家长
    private String mealUrl;//午餐
    private String activityUrl;//活动详情
    private String potential;//潜能手册
    private String aboutUsUrl;//关于我们
    private String useHelpUrl;//使用帮助
    private String allinBankLimitUrl;//通联银行充值限额
    private String invoiceUrl;//发票

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Never returns null: an unset name reads as an empty string, so it can be shown or
     * concatenated directly.
     */
    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * TextUtils.isEmpty treats both null and an empty string as empty, so the result is either the
     * stored text or an empty string, never null.
     */
    public String getSex() {
        return TextUtils.isEmpty(sex) ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Alias of getSex over the same field; setSex and setUserSex also write that one field, so
     * whichever runs last wins, e.g. setSex("1") then setUserSex("2") makes both getters return
     * "2".
     */
    public String getUserSex() {
        return TextUtils.isEmpty(sex) ? "" : sex;
    }

    public void setUserSex(String sex) {
        this.sex = sex;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public String getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(String userPosition) {
        this.userPosition = userPosition;
    }

    public String getWorkNO() {
        return workNO;
    }

    public void setWorkNO(String workNO) {
        this.workNO = workNO;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getChildRelationship() {
        return childRelationship;
    }

    public void setChildRelationship(String childRelationship) {
        this.childRelationship = childRelationship;
    }

    public ChildInfo getCurrentChild() {
        return currentChild;
    }

    public void setCurrentChild(ChildInfo currentChild) {
        this.currentChild = currentChild;
    }

    public ClassInfo getCurrentClass() {
        return currentClass;
    }

    public void setCurrentClass(ClassInfo currentClass) {
        this.currentClass = currentClass;
    }

    public SchoolInfo getSchool() {
        return school;
    }

    public void setSchool(SchoolInfo school) {
        this.school = school;
    }

    public DataDictInfo getSchoolSection() {
        return schoolSection;
    }

    public void setSchoolSection(DataDictInfo schoolSection) {
        this.schoolSection = schoolSection;
    }

    public ClassInfo getClassList() {
        return classList;
    }

    public void setClassList(ClassInfo classList) {
        this.classList = classList;
    }

    /**
     * Returns a new empty ArrayList when childList is null; items added to that list are lost
     * because the field stays null, so use setChildList to store a list. A non-null field is
     * returned itself, so changes to it change this object.
     */
    public List<ChildInfo> getChildList() {
        return childList == null ? new ArrayList<ChildInfo>() : childList;
    }

    public void setChildList(List<ChildInfo> childList) {
        this.childList = childList;
    }

    public boolean isActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(boolean activateStatus) {
        this.activateStatus = activateStatus;
    }

    public boolean isTeacherAuditStatus() {
        return teacherAuditStatus;
    }

    public void setTeacherAuditStatus(boolean teacherAuditStatus) {
        this.teacherAuditStatus = teacherAuditStatus;
    }

    /**
     * Permission flags are plain booleans set from outside; nothing here derives them from uRole.
     */
    public boolean isPushNotifyAuthority() {
        return pushNotifyAuthority;
    }

    public void setPushNotifyAuthority(boolean pushNotifyAuthority) {
        this.pushNotifyAuthority = pushNotifyAuthority;
    }

    public boolean isAuditNotifyAuthority() {
        return auditNotifyAuthority;
    }

    public void setAuditNotifyAuthority(boolean auditNotifyAuthority) {
        this.auditNotifyAuthority = auditNotifyAuthority;
    }

    public boolean isCreateChatGroupAuthority() {
        return createChatGroupAuthority;
    }

    public void setCreateChatGroupAuthority(boolean createChatGroupAuthority) {
        this.createChatGroupAuthority = createChatGroupAuthority;
    }

    /**
     * Null until setShippingAddress is given a value; there is no fallback object.
     */
    public AddressInfo getShippingAddress() {
        return shippingAddress;

    }

    public void setShippingAddress(AddressInfo shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getGroupNoSpeakStatus() {
        return groupNoSpeakStatus;
    }

    public void setGroupNoSpeakStatus(String groupNoSpeakStatus) {
        this.groupNoSpeakStatus = groupNoSpeakStatus;
    }

    public String getRcToken() {
        return rcToken;
    }

    public void setRcToken(String rcToken) {
        this.rcToken = rcToken;
    }

    /**
     * True only when newLife is exactly "1"; null, an empty string, "0" or "true" all give false.
     */
    public boolean isNewLife() {
        return !TextUtils.isEmpty(newLife) && "1".equals(newLife);
    }

    /**
     * Raw text behind isNewLife, possibly null.
     */
    public String getNewLife() {
        return newLife;
    }

    public void setNewLife(String newLife) {
        this.newLife = newLife;
    }

    public String getNewLifeUrl() {
        return newLifeUrl;
    }

    public void setNewLifeUrl(String newLifeUrl) {
        this.newLifeUrl = newLifeUrl;
    }

    public int getMaxAttachSize() {
        return maxAttachSize;
    }

    public void setMaxAttachSize(int maxAttachSize) {
        this.maxAttachSize = maxAttachSize;
    }

    public List<String> getContact() {
        return contact;
    }

    public void setContact(List<String> contact) {
        this.contact = contact;
    }

    /**
     * No null fallback here, unlike getChildList, so code that iterates it must guard against
     * null.
     */
    public List<ParentStudentInfo> getParentStudent() {
        return parentStudent;
    }

    public void setParentStudent(List<ParentStudentInfo> parentStudent) {
        this.parentStudent = parentStudent;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getClassCircleUrl() {
        return classCircleUrl;
    }

    public void setClassCircleUrl(String classCircleUrl) {
        this.classCircleUrl = classCircleUrl;
    }

    public String getSchoolMallColumnId() {
        return schoolMallColumnId;
    }

    public void setSchoolMallColumnId(String schoolMallColumnId) {
        this.schoolMallColumnId = schoolMallColumnId;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    public void setMallUrl(String mallUrl) {
        this.mallUrl = mallUrl;
    }

    public String getEditProductUrl() {
        return editProductUrl;
    }

    public void setEditProductUrl(String editProductUrl) {
        this.editProductUrl = editProductUrl;
    }

    public String getHabitShareUrl() {
        return habitShareUrl;
    }

    public void setHabitShareUrl(String habitShareUrl) {
        this.habitShareUrl = habitShareUrl;
    }

    public String getInviteParentUrl() {
        return inviteParentUrl;
    }

    public void setInviteParentUrl(String inviteParentUrl) {
        this.inviteParentUrl = inviteParentUrl;
    }

    public String getMealUrl() {
        return mealUrl;
    }

    public void setMealUrl(String mealUrl) {
        this.mealUrl = mealUrl;
    }

    /**
     * Null becomes an empty string, but a stored empty string also stays empty, so an emptiness
     * check is still needed before loading the address.
     */
    public String getActivityUrl() {
        return activityUrl == null ? "" : activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    /**
     * Same empty-string fallback as getActivityUrl.
     */
    public String getPotential() {
        return potential == null ? "" : potential;
    }

    public void setPotential(String potential) {
        this.potential = potential;
    }

    public String getAboutUsUrl() {
        return aboutUsUrl;
    }

    public void setAboutUsUrl(String aboutUsUrl) {
        this.aboutUsUrl = aboutUsUrl;
    }

    public String getUseHelpUrl() {
        return useHelpUrl;
    }

    public void setUseHelpUrl(String useHelpUrl) {
        this.useHelpUrl = useHelpUrl;
    }

    public String getAllinBankLimitUrl() {
        return allinBankLimitUrl;
    }

    public void setAllinBankLimitUrl(String allinBankLimitUrl) {
        this.allinBankLimitUrl = allinBankLimitUrl;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }
}
