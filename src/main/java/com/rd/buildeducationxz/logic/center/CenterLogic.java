/*
 * Builds request parameters for personal center features and hands them to MyBaseLogic's request
 * helpers, tagging each call with a result id. Most methods start from getUserMap or a base map,
 * add their own keys and wrap the map with getBodyWithHashMap before calling an endpoint on
 * highWayNewApi or highwayApi. List screens go through sendRequestCache, which also receives a
 * cache path, the parameter map, a result type and isRefresh. Other calls use sendRequest. No
 * method here stores anything in fields, so calls may come in any order.
 */
package com.rd.buildeducationxz.logic.center;

import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseLogic;
import com.rd.buildeducationxz.model.DossierInfo;
import com.rd.buildeducationxz.model.FeedbackProblemRequestInfo;
import com.rd.buildeducationxz.model.MyCollectionInfo;
import com.rd.buildeducationxz.model.MyCommentInfo;
import com.rd.buildeducationxz.model.MyIssueInfo;
import com.rd.buildeducationxz.model.MyPraiseInfo;
import com.rd.buildeducationxz.model.ReplaceInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.util.MyUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 个人中心：我的信息、孩子、家长、老师、地址、收藏点赞评论、设置等请求
 * 结果以同名（或页面约定的）R.id 回到页面的 onResponse
 */
public class CenterLogic extends MyBaseLogic {

    /**
     * Passes the listener and context to MyBaseLogic unchanged. This class keeps no references of
     * its own.
     */
    public CenterLogic(Object responseListener, Context context) {
        super(responseListener, context);
    }

    /** 关于我们 */
    public void aboutUs(String userID, String uRole, boolean isRefresh) {
        Map<String, String> map = getUserMap(userID, uRole);
        // The path string and the map are handed over together with the raw InfoResult class, so
        // the cached result carries no typed data.
        sendRequestCache(highWayNewApi.aboutUs(getBodyWithHashMap(map)), R.id.aboutUs,
                "basis/front/common/aboutUs", map, InfoResult.class, isRefresh);
    }

    /** 银行卡限额说明 */
    public void bankLimit(String userID, String uRole, boolean isRefresh) {
        Map<String, String> map = getUserMap(userID, uRole);
        // Same cached pattern as aboutUs, with its own path and result id.
        sendRequestCache(highWayNewApi.bankLimit(getBodyWithHashMap(map)), R.id.bankLimit,
                "basis/front/common/bankLimit", map, InfoResult.class, isRefresh);
    }

    /** 清空银行卡信息 */
    public void clearBankInfo(String userID, String uRole, boolean showProgress) {
        // Only userID and uRole are sent.
        sendRequest(highWayNewApi.clearBankInfo(getBodyWithHashMap(getUserMap(userID, uRole))), R.id.clearBankInfo);
    }

    /** 退出登录 */
    public void userLogout(String userID, String uRole) {
        // Only userID and uRole are sent. The result returns on R.id.userLogout.
        sendRequest(highWayNewApi.userLogout(getBodyWithHashMap(getUserMap(userID, uRole))), R.id.userLogout);
    }

    /** 短信验证码，checkAccountRepeat 为 "1" 时要求手机号未注册 */
    public void smsCode(String account, String checkAccountRepeat) {
        Map<String, String> map = getHashMap();
        // A null account is sent as an empty string, so the map never holds a null account.
        map.put("account", account == null ? "" : account);
        // The role is always "0", whatever role the caller has.
        map.put("uRole", "0");
        // Null or empty leaves the key out entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(checkAccountRepeat)) {
            map.put("checkAccountRepeat", checkAccountRepeat);
        }
        sendRequest(highWayNewApi.smsCode(getBodyWithHashMap(map)), R.id.smsCode);
    }

    /** 更换绑定手机号时给新号码发验证码 */
    public void changeBindPhoneSmsCode(String phone, String checkAccountRepeat) {
        // Delegates to smsCode, so the result returns on R.id.smsCode as well. A page that uses
        // both cannot tell them apart by id.
        smsCode(phone, checkAccountRepeat);
    }

    /** 更换手机号，type 2 表示新号码是紧急联系人中的号码 */
    public void changePhoneNumber(String userID, String uRole, String phone, int type) {
        Map<String, String> map = getUserMap(userID, uRole);
        map.put("userPhone", phone);
        // The int is sent as text, so type 2 becomes "2".
        map.put("type", String.valueOf(type));
        sendRequest(highWayNewApi.changePhoneNumber(getBodyWithHashMap(map)), R.id.changePhoneNumber);
    }

    /** 编辑个人信息 */
    public void editUserInfor(UserInfo userInfo) {
        // Gson serializes the whole UserInfo, so its field names become the request keys and null
        // fields are left out.
        sendRequest(highWayNewApi.editUserInfor(getBodyWithHashMap(new Gson().toJson(userInfo))), R.id.editUserInfor);
    }

    /** 问题反馈，type 为反馈人身份 */
    public void feedbackProblem(String title, String content, List<String> picUrlList, String phone, String name, String type, String email) {
        FeedbackProblemRequestInfo requestInfo = new FeedbackProblemRequestInfo();
        requestInfo.setProblemSubject(title);
        requestInfo.setProblemContent(content);
        requestInfo.setProblemPicDataList(picUrlList);
        requestInfo.setUserPhone(phone);
        requestInfo.setUserName(name);
        // The identity passed in as type is sent under the uRole field.
        requestInfo.setuRole(type);
        requestInfo.setEmailAddress(email);
        sendRequest(highWayNewApi.feedbackProblem(getBodyWithHashMap(new Gson().toJson(requestInfo))), R.id.feedbackProblem);
    }

    /** 校验邀请码 */
    public void checkInvitationCode(String userID, String userPhone, String invitationCode) {
        Map<String, String> map = getHashMap();
        map.put("userID", userID);
        map.put("userPhone", userPhone);
        map.put("invitationCode", invitationCode);
        // Uses highwayApi with the plain map, not a body built by getBodyWithHashMap.
        sendRequest(highwayApi.checkInvitationCode(map), R.id.checkInvitationCode);
    }

    /** 用孩子编码添加孩子 */
    public void addChild(String userID, String childCode) {
        Map<String, String> map = getHashMap();
        map.put("userID", userID);
        map.put("childCode", childCode);
        // Uses highwayApi with the plain map, like checkInvitationCode.
        sendRequest(highwayApi.addChild(map), R.id.addChild);
    }

    /** 解除与孩子的关联 */
    public void cancelRelevanceChild(String userID, String childID) {
        Map<String, String> map = getHashMap();
        // Sends no uRole, unlike most calls here.
        map.put("userID", userID);
        map.put("childID", childID);
        sendRequest(highWayNewApi.cancelRelevanceChild(getBodyWithHashMap(map)), R.id.cancelRelevanceChild);
    }

    /** 修改孩子头像 */
    public void editChildHead(String childID, String headAddress) {
        Map<String, String> map = getHashMapWithUser();
        map.put("childID", childID);
        map.put("headAddress", headAddress);
        // Shares the eidtChildInfo endpoint and the R.id.my_child_info_edit result id with
        // editChildInfo. Only childID and headAddress are added to the base map.
        sendRequest(highWayNewApi.eidtChildInfo(getBodyWithHashMap(map)), R.id.my_child_info_edit);
    }

    /** 修改孩子资料 */
    public void editChildInfo(String childID, String childName, String childSex, String birthday, String identityCardNO, String childNickName, String feature) {
        Map<String, String> map = getHashMapWithUser();
        map.put("childID", childID);
        map.put("childName", childName);
        map.put("childSex", childSex);
        map.put("birthday", birthday);
        map.put("identityCardNO", identityCardNO);
        map.put("childNickName", childNickName);
        // All seven fields are sent, even when the caller passes null for some of them.
        map.put("feature", feature);
        sendRequest(highWayNewApi.eidtChildInfo(getBodyWithHashMap(map)), R.id.my_child_info_edit);
    }

    /** 修改孩子昵称、与孩子的关系和头像（表单提交） */
    public void editChildInfor(String userID, String uRole, String childID, String childNickName, String relationship, String relationshipName, String headAddress) {
        // Builds a map of RequestBody parts through MyUtil.setBody instead of a single JSON body.
        HashMap<String, RequestBody> params = getRequestBodyHashMap();
        params.put("userID", MyUtil.setBody(userID));
        params.put("uRole", MyUtil.setBody(uRole));
        params.put("childID", MyUtil.setBody(childID));
        params.put("childNickName", MyUtil.setBody(childNickName));
        params.put("relationship", MyUtil.setBody(relationship));
        params.put("relationshipName", MyUtil.setBody(relationshipName));
        // The avatar part is added only when an address is given, so a call without a new picture
        // sends no headAddress.
        if (!TextUtils.isEmpty(headAddress)) {
            params.put("headAddress", MyUtil.setBody(headAddress));
        }
        sendRequest(highwayApi.editChildInfor(params), R.id.editChildInfor);
    }

    /** 孩子就读过的学校 */
    public void getChildSchoolHistory(String childID) {
        Map<String, String> map = getHashMapWithUser();
        map.put("childID", childID);
        // The result id is R.id.my_child_school_history, not a name matching the method.
        sendRequest(highWayNewApi.getChildSchoolHistory(getBodyWithHashMap(map)), R.id.my_child_school_history);
    }

    /** 孩子的老师，otherUserRole 为要查的身份（1 老师） */
    public void getChildTeacher(String userID, String classID, String uRole, String otherUserRole) {
        Map<String, String> map = getUserMap(userID, uRole);
        map.put("classID", classID);
        // The role to look up is passed through, so the same call can list roles other than
        // teachers.
        map.put("otherUserRole", otherUserRole);
        sendRequest(highWayNewApi.getChildTeacher(getBodyWithHashMap(map)), R.id.my_child_teacher);
    }

    /** 孩子的家长，otherUserRole 为要查的身份（0 家长） */
    public void getChildParent(String userID, String childID, String uRole, String otherUserRole) {
        Map<String, String> map = getUserMap(userID, uRole);
        map.put("childID", childID);
        // The role to look up is passed through unchanged.
        map.put("otherUserRole", otherUserRole);
        sendRequest(highWayNewApi.getChildParent(getBodyWithHashMap(map)), R.id.my_child_parent);
    }

    /** 孩子的亲友列表 */
    public void childParentList(String userID, String childID, String uRole, boolean isRefresh) {
        Map<String, String> map = getUserMap(userID, uRole);
        map.put("childID", childID);
        // The anonymous TypeToken subclass keeps the generic type InfoResult<List<UserInfo>> at
        // runtime, so cached data can be parsed back as a typed list.
        Type type = new TypeToken<InfoResult<List<UserInfo>>>() {
        }.getType();
        // The path and map are passed along with the type for the cached response.
        sendRequestCache(highwayApi.childParentList(map), R.id.childParentList, "get/common/childParentList", map, type, isRefresh);
    }

    /** 孩子的成长档案（就读历史） */
    public void grouthDossierInforList(String userID, String childID, String uRole, boolean isRefresh) {
        Map<String, String> map = getUserMap(userID, uRole);
        map.put("childID", childID);
        Type type = new TypeToken<InfoResult<List<DossierInfo>>>() {
        }.getType();
        // Same cached pattern, parsed as a list of DossierInfo.
        sendRequestCache(highwayApi.grouthDossierInforList(map), R.id.grouthDossierInforList, "get/document/grouthDossierInforList", map, type, isRefresh);
    }

    /** 邀请亲友 */
    public void inviteParent(String userID, String userPhone, String relationship, String relationshipName, String childID, int shareType) {
        Map<String, String> map = getHashMap();
        map.put("userID", userID);
        map.put("userPhone", userPhone);
        map.put("relationship", relationship);
        map.put("relationshipName", relationshipName);
        map.put("childID", childID);
        // shareType is sent as text, so 1 becomes "1".
        map.put("shareType", String.valueOf(shareType));
        sendRequest(highWayNewApi.inviteParent(getBodyWithHashMap(map)), R.id.inviteParent);
    }

    /** 重新邀请亲友 */
    public void reInviteParent(String parentId, String userPhone, String relationship, String childID, int shareType) {
        // Starts from getHashMapWithUser instead of putting userID itself, and sends no
        // relationshipName, unlike inviteParent.
        Map<String, String> map = getHashMapWithUser();
        map.put("parentId", parentId);
        map.put("userPhone", userPhone);
        map.put("relationship", relationship);
        map.put("childID", childID);
        map.put("shareType", String.valueOf(shareType));
        sendRequest(highWayNewApi.reInviteParent(getBodyWithHashMap(map)), R.id.reInviteParent);
    }

    /** 修改与孩子的关系 */
    public void updateUserRelationInfo(String childID, String userID, String relationship, String relationshipName) {
        Map<String, String> map = getHashMap();
        map.put("childID", childID);
        map.put("userID", userID);
        map.put("relationship", relationship);
        map.put("relationshipName", relationshipName);
        // The result returns on R.id.editUserRelationInfo, not on a name matching the method.
        sendRequest(highWayNewApi.updateUserRelationInfo(getBodyWithHashMap(map)), R.id.editUserRelationInfo);
    }

    /** 设置家长的考勤卡号 */
    public void setUserAttendCardNO(String childID, String parentId, String timecard) {
        Map<String, String> map = getHashMapWithUser();
        map.put("childID", childID);
        map.put("parentId", parentId);
        // The card number is sent under the key timecard to the setTimecard endpoint.
        map.put("timecard", timecard);
        sendRequest(highWayNewApi.setTimecard(getBodyWithHashMap(map)), R.id.my_child_user_attend_no);
    }

    /** 给其他用户设置备注名 */
    public void setUserRemark(String userID, String uRole, String otherUserID, String otherUserRole, String remarkName) {
        Map<String, String> map = getUserMap(userID, uRole);
        map.put("otherUserID", otherUserID);
        map.put("otherUserRole", otherUserRole);
        map.put("remarkName", remarkName);
        // The result returns on R.id.my_child_user_remark.
        sendRequest(highWayNewApi.setUserRemark(getBodyWithHashMap(map)), R.id.my_child_user_remark);
    }

    /** 查看对其他用户的权限设置 */
    public void getUserInfoSetting(String userID, String uRole, String otherUserID, String otherUserRole, String classID) {
        Map<String, String> map = getUserMap(userID, uRole);
        map.put("otherUserID", otherUserID);
        map.put("otherUserRole", otherUserRole);
        map.put("classID", classID);
        // classID is sent alongside the other user's id and role.
        sendRequest(highWayNewApi.getUserInfoSetting(getBodyWithHashMap(map)), R.id.my_child_user_setting);
    }

    /** 修改对其他用户的权限设置 */
    public void changeUserInfoSetting(String userID, String uRole, String otherUserID, String otherUserRole, String classID,
                                      String preventedHimSeeClassCircle, String preventedHimSeeGrowthDossier,
                                      String seeHisClassCircle, String seeHisGrowthDossier, String joinInBlackList) {
        Map<String, String> map = getUserMap(userID, uRole);
        map.put("otherUserID", otherUserID);
        map.put("otherUserRole", otherUserRole);
        map.put("classID", classID);
        // All five setting flags are passed through as given strings, so the caller must send
        // every one on each change.
        map.put("preventedHimSeeClassCircle", preventedHimSeeClassCircle);
        map.put("preventedHimSeeGrowthDossier", preventedHimSeeGrowthDossier);
        map.put("seeHisClassCircle", seeHisClassCircle);
        map.put("seeHisGrowthDossier", seeHisGrowthDossier);
        map.put("joinInBlackList", joinInBlackList);
        sendRequest(highWayNewApi.changeUserInfoSetting(getBodyWithHashMap(map)), R.id.my_child_user_setting_change);
    }

    /** 他人发布的班级圈 */
    public void otherPublishedClassCircle(String userID, String otherUserID, String uRole, String otherUserRole, String newsType, int pageIndex) {
        Map<String, String> map = getUserMap(userID, uRole);
        map.put("otherUserID", otherUserID);
        map.put("otherUserRole", otherUserRole);
        map.put("newsType", newsType);
        // pageIndex is sent as text, and the page size is fixed at 10 rows.
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(10));
        sendRequest(highWayNewApi.otherPublishedClassCircle(getBodyWithHashMap(map)), R.id.my_child_user_class_circle);
    }

    /** 新增、编辑、删除收货地址，sType 为 Constants.ADDRESS_ADD / ADDRESS_UPDATE / ADDRESS_DEL */
    public void manageDeliveryAddress(String userID, String uRole, String sType, String addressID, String addressUserName,
                                      String addressUserPhone, String normalStatus, String replaceStatus, String addressName,
                                      String addressArea, String addressDetailArea) {
        Map<String, String> map = getUserMap(userID, uRole);
        // The same full field set is sent for add, update and delete. Only sType tells the
        // operation apart.
        map.put("sType", sType);
        map.put("addressID", addressID);
        map.put("addressUserName", addressUserName);
        map.put("addressUserPhone", addressUserPhone);
        map.put("normalStatus", normalStatus);
        map.put("replaceStatus", replaceStatus);
        map.put("addressName", addressName);
        map.put("addressArea", addressArea);
        map.put("addressDetailArea", addressDetailArea);
        sendRequest(highwayApi.manageDeliveryAddress(getBodyWithHashMap(map)), R.id.manageDeliveryAddress);
    }

    /** 附近的收货点 */
    public void replaceList(String userID, String uRole, String longitude, String latitude, boolean isRefresh) {
        Map<String, String> map = getUserMap(userID, uRole);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        // Cached list parsed as ReplaceInfo. Coordinates are passed as strings without parsing.
        Type type = new TypeToken<InfoResult<List<ReplaceInfo>>>() {
        }.getType();
        sendRequestCache(highwayApi.replaceList(getBodyWithHashMap(map)), R.id.replaceList, "mall/front/shop/replaceList", map, type, isRefresh);
    }

    /** 消息提醒开关状态 */
    public void messageAlertStatus(String userID, String uRole) {
        // Only userID and uRole are sent.
        sendRequest(highWayNewApi.messageAlertStatus(getBodyWithHashMap(getUserMap(userID, uRole))), R.id.messageAlertStatus);
    }

    /** 修改消息提醒开关 */
    public void manageMessageAlert(String userID, String uRole, String alertStatus, String soundStatus, String shakeStatus,
                                   String nightStatus, String classCircleStatus) {
        Map<String, String> map = getUserMap(userID, uRole);
        // The five switch values are sent as given strings.
        map.put("alertStatus", alertStatus);
        map.put("soundStatus", soundStatus);
        map.put("shakeStatus", shakeStatus);
        map.put("nightStatus", nightStatus);
        map.put("classCircleStatus", classCircleStatus);
        sendRequest(highWayNewApi.manageMessageAlert(getBodyWithHashMap(map)), R.id.manageMessageAlert);
    }

    /** 我的收藏，newsType 区分资讯、班级圈、成长档案 */
    public void myCollection(String userID, String uRole, String newsType, String pageIndex, String pageSize, boolean isRefresh) {
        // Paging values are passed through as strings, so the caller formats them.
        Map<String, String> map = getPageMap(userID, uRole, newsType, pageIndex, pageSize);
        Type type = new TypeToken<InfoResult<MyCollectionInfo>>() {
        }.getType();
        sendRequestCache(highWayNewApi.myCollection(getBodyWithHashMap(map)), R.id.myCollection,
                "comment/front/common/myCollection", map, type, isRefresh);
    }

    /** 我的点赞 */
    public void myLiked(String userID, String uRole, String newsType, String pageIndex, String pageSize, boolean isRefresh) {
        Map<String, String> map = getPageMap(userID, uRole, newsType, pageIndex, pageSize);
        Type type = new TypeToken<InfoResult<MyPraiseInfo>>() {
        }.getType();
        sendRequestCache(highWayNewApi.myLiked(getBodyWithHashMap(map)), R.id.myLiked,
                "comment/front/common/myLiked", map, type, isRefresh);
    }

    /** 我的评论，结果以调用方给的 requestCode 返回 */
    public void myComments(String userID, String uRole, int requestCode, String newsType, String pageIndex, String pageSize, boolean isRefresh) {
        Map<String, String> map = getPageMap(userID, uRole, newsType, pageIndex, pageSize);
        Type type = new TypeToken<InfoResult<MyCommentInfo>>() {
        }.getType();
        // The caller's requestCode is used in place of a fixed R.id, which lets one page run this
        // request for several tabs.
        sendRequestCache(highWayNewApi.myComments(getBodyWithHashMap(map)), requestCode,
                "comment/front/common/myComments", map, type, isRefresh);
    }

    /** 我发布的班级圈 */
    public void myPublishedClassCircle(String userID, String uRole, String newsType, String pageIndex, String pageSize, boolean isRefresh) {
        Map<String, String> map = getPageMap(userID, uRole, newsType, pageIndex, pageSize);
        Type type = new TypeToken<InfoResult<MyIssueInfo>>() {
        }.getType();
        // Parsed as MyIssueInfo, the same type myPublishedGrowData uses.
        sendRequestCache(highWayNewApi.myPublishedClassCircle(getBodyWithHashMap(map)), R.id.myPublishedClassCircle,
                "class-circle/front/classCircle/myPublishedClassCircle", map, type, isRefresh);
    }

    /** 我发布的成长记录 */
    public void myPublishedGrowData(String userID, String uRole, String newsType, String pageIndex, String pageSize, boolean isRefresh) {
        Map<String, String> map = getPageMap(userID, uRole, newsType, pageIndex, pageSize);
        Type type = new TypeToken<InfoResult<MyIssueInfo>>() {
        }.getType();
        // Same paging and MyIssueInfo type as myPublishedClassCircle, with its own path and result
        // id.
        sendRequestCache(highWayNewApi.myPublishedGrowData(getBodyWithHashMap(map)), R.id.myPublishedGrowData,
                "user/front/common/getMyPublishGrothData", map, type, isRefresh);
    }

    private Map<String, String> getUserMap(String userID, String uRole) {
        // Every caller gets a new map, so keys added by one request do not reach another.
        Map<String, String> map = getHashMap();
        map.put("userID", userID);
        map.put("uRole", uRole);
        return map;
    }

    private Map<String, String> getPageMap(String userID, String uRole, String newsType, String pageIndex, String pageSize) {
        Map<String, String> map = getUserMap(userID, uRole);
        // Adds the type filter and paging keys on top of userID and uRole.
        map.put("newsType", newsType);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        return map;
    }
}
