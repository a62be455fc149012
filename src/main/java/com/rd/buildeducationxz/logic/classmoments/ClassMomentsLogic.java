/*
 * Builds the request bodies for the class-circle server calls and hands each one to the base class
 * with an R.id tag that identifies the request. Most methods fill a map from getHashMap or
 * getHashMapWithUser, blank out or leave out empty values, wrap the map with getBodyWithHashMap,
 * and pass the matching highWayNewApi call to sendRequest. The two feed-list methods use
 * sendRequestCache instead, passing the path string, the map, a Gson TypeToken for InfoResult of a
 * ClassCircleInfo list, and the cache flag. Some methods read the current user or current child
 * from the MyDroid singleton to fill userID, uRole or a display name. publishClassCircle instead
 * serializes a PublishClassCircleRequestInfo with Gson. The class declares no fields of its own.
 */
package com.rd.buildeducationxz.logic.classmoments;

import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseLogic;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.PublishClassCircleRequestInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassMomentsLogic extends MyBaseLogic {
    /**
     * The tag and context go straight to MyBaseLogic; nothing else is set up here.
     */
    public ClassMomentsLogic(Object tag, Context c) {

        super(tag, c);

    }
    /**
     * Each null argument becomes an empty string, so every key is sent, except studentId, which is
     * put as given and can be null.
     */
    public void classCircleNews(String userID, String uRole, String classID, String pageIndex, String pageSize,String studentID, boolean cache) {
        Map<String, String> map = getHashMap();
        map.put("userID", userID == null ? "" : userID); // 用户ID
        map.put("uRole", uRole == null ? "" : uRole); // 角色类型：teacher家长：parent
        map.put("classID", classID == null ? "" : classID);// 班级ID
        map.put("pageIndex", pageIndex == null ? "" : pageIndex);// 页码
        map.put("pageSize", pageSize == null ? "" : pageSize);// 页大小
        // The key is spelled studentId, not studentID, and the value is not defaulted like the
        // ones above.
        map.put("studentId", studentID);
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
        // parse InfoResult<List<ClassCircleInfo>> despite type erasure.
        Type type = new TypeToken<InfoResult<List<ClassCircleInfo>>>() {
        }.getType();
        // The endpoint, R.id.classCircleNews and path string are the same ones
        // myChildClassCircleNews uses.
        sendRequestCache(highWayNewApi.classCircleNews(getBodyWithHashMap(map)), R.id.classCircleNews,
                "class-circle/front/classCircle/classCircleNews", map, type, cache);
    }

    /**
     * TextUtils.isEmpty gives the same result here as a null check: null and "" both end up as "".
     * The last five arguments are put unchanged. Because map keys are case-sensitive, classID and
     * classId go out as two separate entries, for example "12" and "34".
     */
    public void myChildClassCircleNews(String userID, String uRole, String classID, String pageIndex,
                                       String pageSize,String studentID,String orgId,String schoolId,String gradeId,String classId, boolean cache) {
        Map<String, String> map = getHashMap();
        map.put("userID", TextUtils.isEmpty(userID) ? "" : userID); // 用户ID
        map.put("uRole", TextUtils.isEmpty(uRole) ? "" : uRole); // 角色类型
        map.put("classID", TextUtils.isEmpty(classID) ? "" : classID);// 班级ID
        map.put("pageIndex", TextUtils.isEmpty(pageIndex) ? "" : pageIndex);// 页码
        map.put("pageSize", TextUtils.isEmpty(pageSize) ? "" : pageSize);// 页大小
        map.put("studentId", studentID);
        map.put("orgId", orgId);
        map.put("schoolId",schoolId);
        map.put("gradeId", gradeId);
        map.put("classId", classId);
        Type type = new TypeToken<InfoResult<List<ClassCircleInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.classCircleNews(getBodyWithHashMap(map)), R.id.classCircleNews,
                "class-circle/front/classCircle/classCircleNews", map, type, cache);
    }

    /**
     * Starts from getHashMapWithUser rather than getHashMap, and the argument named classID is
     * sent under the key id.
     */
    public void addPageView(String classID) {
        Map<String, String> map = getHashMapWithUser();
        map.put("id", classID == null ? "" : classID); // 班级圈ID
        sendRequest(highWayNewApi.addPageView(getBodyWithHashMap(map)), R.id.addPageView);
    }

    /**
     * userID and uRole are always put, even when null. The other fields are put only when
     * non-empty, so a blank comment text sends no commentContent key at all.
     */
    public void addComment(String userID, String uRole, String newsType, String newsID, String commentContent,
                           String commentToUserID, String commentToUserRole) {
        Map<String, String> map = getHashMap();
        map.put("userID", userID);
        map.put("uRole", uRole);// 角色类型：teacher家长：parent
        if (!TextUtils.isEmpty(newsType)) {
            map.put("newsType", newsType);
        }
        if (!TextUtils.isEmpty(newsID)) {//班级圈对应的id
            map.put("newsID", newsID);
        }
        if (!TextUtils.isEmpty(commentContent)) {
            map.put("commentContent", commentContent);// 评论内容
        }
        if (!TextUtils.isEmpty(commentToUserID)) {
            map.put("commentToUserID", commentToUserID);// 对评论进行评论的作者ID
        }
        if (!TextUtils.isEmpty(commentToUserRole)) {
            map.put("commentToUserRole", commentToUserRole);// 对评论进行评论的作者角色
        }
        // Needs a current child on the user info, because getChildName is called on it without a
        // check. The display name is the child name, a space and the relationship type value, for
        // example "Amy" and "Mother" give "Amy Mother".
        if (!TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildName())) {
            String childName = MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildName() + " " + MyDroid
                    .getsInstance().getUserInfo().getCurrentChild().getRelationship().getTypeValue();
            map.put("showName", childName);
        }
        sendRequest(highWayNewApi.addComment(getBodyWithHashMap(map)), R.id.addComment);
    }

    /**
     * 删除班级动态
     */
    public void deleteClassCircle(String userID, String uRole, String classCircleID) {
        // If classCircleID is empty, the key is left out but the request is still sent.
        Map<String, String> map = getHashMap();
        map.put("userID", userID);
        map.put("uRole", uRole);// 角色类型
        if (!TextUtils.isEmpty(classCircleID)) {
            map.put("classCircleID", classCircleID);// 班级圈ID
        }
        sendRequest(highWayNewApi.deleteClassCircle(getBodyWithHashMap(map)), R.id.deleteClassCircle);
    }

    //家长端删除活动
    public void deleteGrouthContentInfor(String grouthID, String newsType) {
        // Keys use the spelling grouthID as given. Either argument is omitted when empty, and the
        // request is sent regardless.
        Map<String, String> map = getHashMapWithUser();
        if (!TextUtils.isEmpty(grouthID)) {
            map.put("grouthID", grouthID);
        }
        if (!TextUtils.isEmpty(newsType)) {
            map.put("newsType", newsType);//1:成长记录 2:班级动态
        }
        sendRequest(highWayNewApi.deleteGrouthContentInfor(getBodyWithHashMap(map)), R.id.deleteGrouthContentInfor);
    }

    /**
     * 屏蔽班级动态
     */
    public void shieldClassCircle(String userID, String uRole, String classCircleID) {
        // Same map shape as deleteClassCircle; only the endpoint and R.id differ.
        Map<String, String> map = getHashMap();
        map.put("userID", userID);
        map.put("uRole", uRole);// 角色类型
        if (!TextUtils.isEmpty(classCircleID)) {
            map.put("classCircleID", classCircleID);// 班级圈ID
        }
        sendRequest(highWayNewApi.shieldClassCircle(getBodyWithHashMap(map)), R.id.shieldClassCircle);
    }

    /**
     * userID and classID are simply left out when empty.
     */
    public void changeClassCircleCoverImage(String userID, String classID, String coverImage) {
        Map<String, String> map = getHashMap();
        if (!TextUtils.isEmpty(userID)) {
            map.put("userID", userID);
        }
        if (!TextUtils.isEmpty(classID)) {
            map.put("classID", classID);// 班级ID
        }
        // An empty or null coverImage returns before any request, so nothing is sent under
        // R.id.changeClassCircleCoverImage.
        if (TextUtils.isEmpty(coverImage)) {// 封面路径
            return;
        } else {
            map.put("coverImage", coverImage);
        }
        sendRequest(highWayNewApi.changeClassCircleCoverImage(getBodyWithHashMap(map)), R.id.changeClassCircleCoverImage);
    }

    /**
     * 我要记录
     *
     * @param userID          用户ID
     * @param uRole           角色类型
     * @param classID         班级
     * @param childID         孩子ID
     * @param content         内容
     * @param visibleRange    可见范围
     * @param picDataList     图片
     * @param mediaUrls       视频
     * @param mediaType       媒体类型
     */
    public void publishClassCircle(String userID, String uRole, String classID, String childID, String content,
                                   String visibleRange, List<String> picDataList, List<String> mediaUrls, String
                                           mediaType, int pos) {
        // Empty string arguments and empty lists are left unset on the request object instead of
        // being written as blanks.
        PublishClassCircleRequestInfo classInfo = new PublishClassCircleRequestInfo();
        if (!TextUtils.isEmpty(userID)) {
            classInfo.setUserID(userID);
        }
        if (!TextUtils.isEmpty(childID)) {
            classInfo.setChildID(childID);
        }
        if (!TextUtils.isEmpty(uRole)) {
            classInfo.setuRole(uRole);
        }
        if (!TextUtils.isEmpty(classID)) {
            classInfo.setClassID(classID);
        }
        if (!TextUtils.isEmpty(content)) {
            classInfo.setContent(content);
        }
        if (!TextUtils.isEmpty(visibleRange)) {
            classInfo.setVisibleRange(visibleRange);
        }
        if (!TextUtils.isEmpty(mediaType)) {
            classInfo.setMediaType(mediaType);
        }
        if (picDataList != null && picDataList.size() > 0) {
            classInfo.setPicDataList(picDataList);
        }
        if (mediaUrls != null && mediaUrls.size() > 0) {
            // Only the first media URL is sent, as a single string; any further entries in
            // mediaUrls are dropped.
            classInfo.setMediaUrls(mediaUrls.get(0));
        }
        // The object is turned into a JSON string first, so this calls the getBodyWithHashMap
        // overload that takes a String rather than a Map.
        sendRequest(highWayNewApi.publishClassCircle(getBodyWithHashMap(new Gson().toJson(classInfo))), R.id.publishClassCircle);

    }

    /**
     * userID and uRole come from the current user in MyDroid, not from the arguments. commentID is
     * put even if it is null.
     */
    public void deleteComment(String userID, String commentID, String recordID) {
        Map<String, String> map = getHashMap();
        map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
        map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
        map.put("commentID", commentID);
        sendRequest(highWayNewApi.deleteComment(getBodyWithHashMap(map)), R.id.deleteComment);
    }

    /**
     * userID and uRole are always put. newsID and newsType are put only when non-empty.
     */
    public void praiseToServer(String userID, String newsID, String uRole, String newsType) {
        Map<String, String> map = getHashMap();
        map.put("userID", userID);
        map.put("uRole", uRole);
        if (!TextUtils.isEmpty(newsID)) {
            map.put("newsID", newsID);
        }
        if (!TextUtils.isEmpty(newsType)) {
            map.put("newsType", newsType);
        }
        sendRequest(highWayNewApi.praiseToServer(getBodyWithHashMap(map)), R.id.praiseToServer);
    }

    /**
     * Same map shape as praiseToServer, sent to the cancel endpoint under its own R.id.
     */
    public void cancelPraiseToServer(String userID, String newsID, String uRole, String newsType) {
        Map<String, String> map = getHashMap();
        map.put("userID", userID);
        map.put("uRole", uRole);
        if (!TextUtils.isEmpty(newsID)) {
            map.put("newsID", newsID);
        }
        if (!TextUtils.isEmpty(newsType)) {
            map.put("newsType", newsType);
        }
        sendRequest(highWayNewApi.cancelPraiseToServer(getBodyWithHashMap(map)), R.id.cancelPraiseToServer);
    }

    /**
     * Same map shape as praiseToServer, sent to the collection endpoint.
     */
    public void addCollection(String userID, String newsID, String uRole, String newsType) {
        Map<String, String> map = getHashMap();
        map.put("userID", userID);
        map.put("uRole", uRole);
        if (!TextUtils.isEmpty(newsID)) {
            map.put("newsID", newsID);
        }
        if (!TextUtils.isEmpty(newsType)) {
            map.put("newsType", newsType);
        }
        sendRequest(highWayNewApi.addCollection(getBodyWithHashMap(map)), R.id.addCollection);
    }

    /**
     * Same map shape as addCollection, sent to the cancel-collection endpoint.
     */
    public void cancelCollection(String userID, String newsID, String uRole, String newsType) {
        Map<String, String> map = getHashMap();
        map.put("userID", userID);
        map.put("uRole", uRole);
        if (!TextUtils.isEmpty(newsID)) {
            map.put("newsID", newsID);
        }
        if (!TextUtils.isEmpty(newsType)) {
            map.put("newsType", newsType);
        }
        sendRequest(highWayNewApi.cancelCollection(getBodyWithHashMap(map)), R.id.cancelCollection);
    }

    /**
     * 转发班级班级圈动态
     *
     * @param userID---------用户ID
     * @param uRole----------用户类型
     * @param newsID---------班级圈动态ID
     * @param newsType-------动态类型 :1 表示 成长记录；2 表示班级圈动态
     * @param content--------内容
     * @param classID--------需要转发班级ID
     * @param visibleRange---可见范围 : 0表示仅自己可见，1表示仅教师可见，2表示不对家长开放，3表示对所有家长开放
     * @param childID
     */
    public void internalTransmit(String userID, String newsID, String uRole, String newsType, String content,
                                 String classID, String childID, String visibleRange) {
        // userID and uRole are always put. The six optional fields are added only when non-empty.
        Map<String, String> map = getHashMap();
        map.put("userID", userID);
        map.put("uRole", uRole);
        if (!TextUtils.isEmpty(newsID)) {
            map.put("newsID", newsID);
        }
        if (!TextUtils.isEmpty(newsType)) {
            map.put("newsType", newsType);
        }
        if (!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }
        if (!TextUtils.isEmpty(classID)) {
            map.put("classID", classID);
        }
        if (!TextUtils.isEmpty(childID)) {
            map.put("childID", childID);
        }
        if (!TextUtils.isEmpty(visibleRange)) {
            map.put("visibleRange", visibleRange);
        }
        // The sender name is read from the current user, not taken from an argument.
        String releaseName = MyDroid.getsInstance().getUserInfo().getUserName();
        // Needs a current child on the user info, because getChildName and getRelationship are
        // called on it without a check.
        String studentName = MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildName();
        // showName is only sent when the current child has a name, as in addComment.
        String showName = studentName + " " + MyDroid.getsInstance().getUserInfo().getCurrentChild()
                .getRelationship().getTypeValue();

        // Omitted when the user name is empty.
        if (!TextUtils.isEmpty(releaseName)) {
            map.put("releaseName", releaseName);
        }
        // For child "Amy" with relationship "Mother", studentName is "Amy" and showName is "Amy
        // Mother". If the child name is empty, neither key is put.
        if (!TextUtils.isEmpty(studentName)) {
            map.put("studentName", studentName);
        }
        if (!TextUtils.isEmpty(studentName)) {
            map.put("showName", showName);
        }
        sendRequest(highWayNewApi.internalTransmit(getBodyWithHashMap(map)), R.id.internalTransmit);
    }

    /**
     * Sends only the map from getHashMapWithUser; the reply is tagged R.id.customizeSchema.
     */
    public void getCustomizeSchema() {
        HashMap<String, String> map = getHashMapWithUser();

        sendRequest(highWayNewApi.getCustomizeSchema(getBodyWithHashMap(map)), R.id.customizeSchema);
    }


}
