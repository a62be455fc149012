/*
 * Plain holder for a teacher's profile: identity, names, a remark field, avatar location,
 * signature, position, phone, sex and the teacher's SchoolInfo. Unlike the other models here, it
 * neither extends BaseInfo nor implements Serializable, so Java serialization of it as is would
 * throw.
 */
package com.rd.buildeducationxz.model;

/**
 * 老师
 */
public class TeacherInfo {
    private String userID;//用户ID
    /**
     * The accessors for this field are getURole and setURole with a capital U, unlike the
     * getuRoleID style used in SchoolInfo.
     */
    private String uRole;
    private String userName;//用户名字
    private String englishName;//用户英文名字
    private String remarkName;//用户评语
    private String headAddress;//用户头像地址
    private String signature;//个性签名
    private String userPosition;//用户职位 班主任 校长 …
    private String userPhone;//用户电话
    /**
     * The field is named sex but its accessors are getUserSex and setUserSex. Mapping by accessor
     * names sees userSex, while mapping by field names sees sex.
     */
    private String sex;//用户性别
    /**
     * Holds a full SchoolInfo, which is Serializable, even though this class itself is not.
     */
    private SchoolInfo school;//学校

    public void setUserID(String userID){
        this.userID = userID;
    }
    public String getUserID(){
        return this.userID;
    }
    public void setURole(String uRole){
        this.uRole = uRole;
    }
    public String getURole(){
        return this.uRole;
    }

    public void setUserSex(String sex) {
        this.sex = sex;
    }
    public String getUserSex() {
        return sex;
    }
    public void setUserName(String userName){
        this.userName = userName;
    }
    public String getUserName(){
        return this.userName;
    }
    public void setEnglishName(String englishName){
        this.englishName = englishName;
    }
    public String getEnglishName(){
        return this.englishName;
    }
    public void setRemarkName(String remarkName){
        this.remarkName = remarkName;
    }
    public String getRemarkName(){
        return this.remarkName;
    }
    public void setHeadAddress(String headAddress){
        this.headAddress = headAddress;
    }
    public String getHeadAddress(){
        return this.headAddress;
    }
    public void setSignature(String signature){
        this.signature = signature;
    }
    public String getSignature(){
        return this.signature;
    }
    public void setUserPosition(String userPosition){
        this.userPosition = userPosition;
    }
    public String getUserPosition(){
        return this.userPosition;
    }

    public SchoolInfo getSchool() {
        return school;
    }

    public void setSchool(SchoolInfo school) {
        this.school = school;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
