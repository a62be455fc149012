/*
 * Wraps the growth-record service endpoints. Each public method gathers its arguments into a
 * parameter map or a request object, turns that into a body with getBodyWithHashMap, and passes
 * the matching highWayNewApi call to an inherited send method, tagged with an R.id value that
 * identifies the request. List and read calls go through sendRequestCache, which also receives the
 * endpoint path, the parameter map, a Gson result type and an isRefresh flag. Create, delete,
 * shield, cover and album changes use plain sendRequest. Two methods read the logged-in user from
 * the MyDroid singleton instead of taking it as an argument, so that user info must be loaded
 * before they run.
 */
package com.rd.buildeducationxz.logic.growthrecord;

import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.aop.CheckLogin;
import com.rd.buildeducationxz.basic.MyBaseLogic;
import com.rd.buildeducationxz.model.AlbumInfo;
import com.rd.buildeducationxz.model.BodyInfo;
import com.rd.buildeducationxz.model.ChildGrouthInfo;
import com.rd.buildeducationxz.model.DossierInfo;
import com.rd.buildeducationxz.model.growth.GrowthCreateContentRequestInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.UserInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class GrowthRecordLogic extends MyBaseLogic {

    public GrowthRecordLogic(Object context, Context mContext) {
        super(context, mContext);
    }

    /**
     * 成长档案首页生长记录数据
     *
     * @param userInfo
     * @param childID
     * @param dossierID
     * @param pageIndex
     * @param pageSize
     * @param isRefresh
     */
    public void grouthRecordHomeInforList(UserInfo userInfo, String childID, String dossierID, String pageIndex, String pageSize, boolean isRefresh) {
        // userInfo is dereferenced directly, so callers must pass a non-null user. Among the
        // methods that take a UserInfo, only grouthSpecialTimeInforList tolerates null.
        HashMap<String, Object> hashMap = getHashMap();
        hashMap.put("userID", userInfo.getUserID());
        hashMap.put("dossierID", dossierID);
        hashMap.put("pageIndex", pageIndex);
        hashMap.put("pageSize", pageSize);
        hashMap.put("uRole", userInfo.getuRole());
        // childID is optional: a null or empty value leaves the key out entirely instead of
        // sending an empty string.
        if (!TextUtils.isEmpty(childID)) {
            hashMap.put("childID", childID);
        }
        // The anonymous TypeToken subclass keeps the full generic type
        // InfoResult<List<GrouthRecordInfo>> at runtime, which a plain class literal would lose to
        // erasure. It tells the response parsing what to build.
        Type type = new TypeToken<InfoResult<List<GrouthRecordInfo>>>() {
        }.getType();
        // The endpoint path string and the same hashMap are passed to sendRequestCache alongside
        // the API call, and isRefresh is forwarded unchanged.
        sendRequestCache(highWayNewApi.grouthRecordHomeInforList(getBodyWithHashMap(hashMap)), R.id.grouthRecordHomeInforList, "user/front/common/grouthRecordHomeInforList", hashMap, type, isRefresh);
    }

    /**
     * 成长档案列表（需登录）
     *
     * @param userID
     * @param childID
     * @param uRole
     * @param isRefresh
     */
    @CheckLogin
    public void grouthRecordInforList(String userID, String childID, String uRole, boolean isRefresh) {
        HashMap<String, Object> hashMap = getHashMap();
        // Each null argument becomes an empty string, so all three keys are always present in the
        // body. The seven-argument overload below instead drops an empty childID.
        hashMap.put("userID", userID == null ? "" : userID);
        hashMap.put("childID", childID == null ? "" : childID);
        hashMap.put("uRole", uRole == null ? "" : uRole);
        Type type = new TypeToken<InfoResult<List<DossierInfo>>>() {
        }.getType();
        // This shares the endpoint path with the seven-argument overload, but it is tagged
        // R.id.grouthDossierInforList and parsed as a list of DossierInfo. The request id is what
        // lets a caller tell the dossier list apart from the record list.
        sendRequestCache(highWayNewApi.grouthRecordInforList(getBodyWithHashMap(hashMap)), R.id.grouthDossierInforList, "user/front/common/grouthRecordInforList", hashMap, type, isRefresh);
    }

    /**
     * 成长档案生长记录数据
     *
     * @param userID
     * @param childID
     * @param dossierID
     * @param pageIndex
     * @param pageSize
     * @param uRole
     * @param isRefresh
     */
    public void grouthRecordInforList(final String userID, String childID, String dossierID, String pageIndex, String pageSize, String uRole, boolean isRefresh) {
        HashMap<String, Object> hashMap = getHashMap();
        // There is no null handling here: userID, dossierID, pageIndex, pageSize and uRole go in
        // exactly as passed, and only childID is conditional.
        hashMap.put("userID", userID);
        hashMap.put("dossierID", dossierID);
        hashMap.put("pageIndex", pageIndex);
        hashMap.put("pageSize", pageSize);
        hashMap.put("uRole", uRole);
        if (!TextUtils.isEmpty(childID)) {
            hashMap.put("childID", childID);
        }
        Type type = new TypeToken<InfoResult<List<GrouthRecordInfo>>>() {
        }.getType();
        // Same path as the dossier overload above, but tagged R.id.grouthRecordInforList and
        // parsed as List<GrouthRecordInfo>.
        sendRequestCache(highWayNewApi.grouthRecordInforList(getBodyWithHashMap(hashMap)), R.id.grouthRecordInforList, "user/front/common/grouthRecordInforList", hashMap, type, isRefresh);
    }

    /**
     * 相册列表
     *
     * @param userInfo
     * @param childID
     * @param isRefresh
     */
    public void grouthImageList(UserInfo userInfo, String childID, boolean isRefresh) {
        HashMap<String, Object> hashMap = getHashMap();
        hashMap.put("userID", userInfo.getUserID());
        hashMap.put("uRole", userInfo.getuRole());
        if (!TextUtils.isEmpty(childID)) {
            hashMap.put("childID", childID);
        }
        // The album endpoint is parsed as a single AlbumInfo rather than a list, so this type
        // token differs from those of the other list calls.
        Type type = new TypeToken<InfoResult<AlbumInfo>>() {
        }.getType();
        sendRequestCache(highWayNewApi.grouthImageList(getBodyWithHashMap(hashMap)), R.id.grouthImageList, "user/front/common/grouthImageList", hashMap, type, isRefresh);
    }

    /**
     * 成长档案体征数据list --身高体重
     *
     * @param userInfo
     * @param childID
     * @param dossierID
     * @param pageIndex
     * @param pageSize
     * @param isRefresh
     */
    public void grouthBodyInforList(UserInfo userInfo, String childID, String dossierID, String pageIndex, String pageSize, boolean isRefresh) {
        HashMap<String, Object> hashMap = getHashMap();
        hashMap.put("userID", userInfo.getUserID());
        hashMap.put("dossierID", dossierID);
        hashMap.put("pageIndex", pageIndex);
        hashMap.put("pageSize", pageSize);
        hashMap.put("uRole", userInfo.getuRole());
        if (!TextUtils.isEmpty(childID)) {
            hashMap.put("childID", childID);
        }

        // Body measurements come back as a list of BodyInfo, paged by the string pageIndex and
        // pageSize.
        Type type = new TypeToken<InfoResult<List<BodyInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.grouthBodyInforList(getBodyWithHashMap(hashMap)), R.id.grouthBodyInforList, "user/front/common/grouthBodyInforList", hashMap, type, isRefresh);

    }

    /**
     * --获取身高体重数据(分享使用)--
     *
     * @param childID
     * @param dossierID
     * @param isRefresh
     */
    public void getHeightAndWeightData(String childID, String dossierID, int requestID, boolean isRefresh) {
        HashMap<String, Object> hashMap = getHashMap();
        // The user ID and role come from the MyDroid singleton rather than from arguments. childID
        // and dossierID are put even when null or empty.
        hashMap.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
        hashMap.put("childID", childID);
        hashMap.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
        hashMap.put("dossierID", dossierID);
        Type type = new TypeToken<InfoResult<ChildGrouthInfo>>() {
        }.getType();
        // requestID is supplied by the caller instead of a fixed R.id, so different screens can
        // issue this call and still tell their own responses apart.
        sendRequestCache(highWayNewApi.getHeightAndWeightData(getBodyWithHashMap(hashMap)), requestID, "user/front/common/getHeightAndWeightData", hashMap, type, isRefresh);
    }

    /**
     * --添加体重身高---
     *
     * @param userID
     * @param uRole
     * @param childID
     * @param height
     * @param weight
     * @param time
     * @param visibleRange
     */
    public void addChildBodyInfor(String userID, String uRole, String childID, String height, String weight, String time, String visibleRange) {
        HashMap<String, Object> hashMap = getHashMap();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        // Each body field is added only when non-empty, while userID and uRole are always put,
        // even if null.
        if (!TextUtils.isEmpty(childID))
            hashMap.put("childID", childID);
        if (!TextUtils.isEmpty(height))
            hashMap.put("height", height);
        if (!TextUtils.isEmpty(weight))
            hashMap.put("weight", weight);
        if (!TextUtils.isEmpty(time))
            hashMap.put("time", time);
        if (!TextUtils.isEmpty(visibleRange))
            hashMap.put("visibleRange", visibleRange);
        // showName joins the current child's name, one space and the relationship's type value;
        // for example, name A with type value B gives "A B". This needs a current child, and, when
        // the name is non-empty, a relationship.
        if (!TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildName())) {
            hashMap.put("showName", MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildName() + " "
                    + MyDroid.getsInstance().getUserInfo().getCurrentChild().getRelationship().getTypeValue());
        }
        // Write requests use sendRequest with no cache path or result type.
        sendRequest(highWayNewApi.addChildBodyInfor(getBodyWithHashMap(hashMap)), R.id.addChildBodyInfor);
    }

    /**
     * 重要时记数据list
     *
     * @param userInfo
     * @param dossierID
     * @param childID
     * @param pageIndex
     * @param pageSize
     * @param isRefresh
     */
    public void grouthSpecialTimeInforList(UserInfo userInfo, String dossierID, String childID, String pageIndex, String pageSize, boolean isRefresh) {
        HashMap<String, Object> hashMap = getHashMap();
        // A null userInfo yields empty userID and uRole values instead of an exception.
        hashMap.put("userID", userInfo != null ? userInfo.getUserID() : "");
        hashMap.put("dossierID", dossierID);
        hashMap.put("pageIndex", pageIndex);
        hashMap.put("pageSize", pageSize);
        hashMap.put("uRole", userInfo != null ? userInfo.getuRole() : "");
        if (!TextUtils.isEmpty(childID)) {
            hashMap.put("childID", childID);
        }
        Type type = new TypeToken<InfoResult<List<GrouthRecordInfo>>>() {
        }.getType();

        sendRequestCache(highWayNewApi.grouthSpecialTimeInforList(getBodyWithHashMap(hashMap)), R.id.grouthSpecialTimeInforList, "user/front/common/grouthSpecialTimeInforList", hashMap, type, isRefresh);
    }

    /**
     * --设置宝宝栏- - 写生长记录 ---创建内容
     */
    public void grouthCreateContentInfor(String userID, String uRole, String childID, String time, String subject,
                                         List<String> picUrl, String content, String grouthType, String visibleRange, String mediaType, String videoUrl, List<String> mediaTime) {
        // Strings are set only when non-empty and lists only when non-null with at least one
        // element. Unset fields keep whatever the request class starts with.
        GrowthCreateContentRequestInfo requestInfo = new GrowthCreateContentRequestInfo();
        if (!TextUtils.isEmpty(userID))
            requestInfo.setUserID(userID);
        if (!TextUtils.isEmpty(uRole))
            requestInfo.setuRole(uRole);
        if (!TextUtils.isEmpty(childID))
            requestInfo.setChildID(childID);
        if (!TextUtils.isEmpty(time))
            requestInfo.setTime(time);
        if (!TextUtils.isEmpty(subject))
            requestInfo.setSubject(subject);
        if (!TextUtils.isEmpty(content))
            requestInfo.setContent(content);
        if (!TextUtils.isEmpty(grouthType))
            requestInfo.setGrouthType(grouthType);
        if (!TextUtils.isEmpty(visibleRange))
            requestInfo.setVisibleRange(visibleRange);
        if (!TextUtils.isEmpty(mediaType))
            requestInfo.setMediaType(mediaType);
        if (mediaTime != null && mediaTime.size() > 0) {
            requestInfo.setMediaTimeList(mediaTime);
        }
        if (picUrl != null && picUrl.size() > 0) {
            requestInfo.setPicUrlList(picUrl);
        }
        // videoUrl is the one field checked only for null, so an empty string is still set.
        if (videoUrl != null)
            requestInfo.setVideoUrl(videoUrl);

        // The request object is serialized to JSON with a default Gson instance, and the String
        // goes to the String overload of getBodyWithHashMap instead of a map.
        Gson gson = new Gson();
        String json = gson.toJson(requestInfo);
        sendRequest(highWayNewApi.grouthCreateContentInfor(getBodyWithHashMap(json)), R.id.grouthCreateContentInfor);
    }


    /**
     * 删除成长档案
     *
     * @param userID
     * @param grouthID
     * @param uRole
     * @param newsType
     */
    public void deleteGrouthContentInfor(String userID, String grouthID, String uRole, String newsType) {
        HashMap<String, Object> hashMap = getHashMap();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        // userID and uRole are always put, while grouthID and newsType are added only when
        // non-empty.
        if (!TextUtils.isEmpty(grouthID))
            hashMap.put("grouthID", grouthID);
        if (!TextUtils.isEmpty(newsType))
            hashMap.put("newsType", newsType);

        sendRequest(highWayNewApi.deleteGrouthContentInfor(getBodyWithHashMap(hashMap)), R.id.deleteGrouthContentInfor);
    }

    /**
     * 屏蔽成长档案
     *
     * @param userID
     * @param grouthID
     * @param uRole
     * @param newsType
     */
    public void shieldGrouthContentInfor(String userID, String grouthID, String uRole, String newsType) {
        HashMap<String, Object> hashMap = getHashMap();
        // Same parameter rules as deleteGrouthContentInfor; only the endpoint and the request id
        // differ.
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        if (!TextUtils.isEmpty(grouthID))
            hashMap.put("grouthID", grouthID);
        if (!TextUtils.isEmpty(newsType))
            hashMap.put("newsType", newsType);

        sendRequest(highWayNewApi.shieldGrouthContentInfor(getBodyWithHashMap(hashMap)), R.id.shieldGrouthContentInfor);
    }

    /**
     * 成长档案更换封面，picUrl 为空时不发送请求
     *
     * @param userID
     * @param childID
     * @param coverType
     * @param picUrl
     */
    public void grouthChangeChildCoverImage(String userID, String childID, String coverType, String picUrl) {
        HashMap<String, Object> hashMap = getHashMap();
        if (!TextUtils.isEmpty(userID))
            hashMap.put("userID", userID);
        if (!TextUtils.isEmpty(coverType))
            hashMap.put("coverType", coverType);
        if (!TextUtils.isEmpty(childID))
            hashMap.put("childID", childID);
        // An empty picUrl returns here after the other keys were collected. Nothing is sent, so no
        // response arrives under R.id.grouthChangeChildCoverImage.
        if (TextUtils.isEmpty(picUrl))
            return;
        hashMap.put("picUrl", picUrl);
        sendRequest(highWayNewApi.grouthChangeChildCoverImage(getBodyWithHashMap(hashMap)), R.id.grouthChangeChildCoverImage);
    }

    /**
     * 删除相册
     *
     * @param userID
     * @param uRole
     * @param mediaID
     */
    public void deleteAlbum(String userID, String uRole, String mediaID) {
        HashMap<String, Object> hashMap = getHashMap();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        // The single mediaID is sent under the plural key mediaIds, and only when non-empty.
        if (!TextUtils.isEmpty(mediaID))
            hashMap.put("mediaIds", mediaID);
        sendRequest(highWayNewApi.deleteAlbum(getBodyWithHashMap(hashMap)), R.id.deleteAlbum);
    }

}
