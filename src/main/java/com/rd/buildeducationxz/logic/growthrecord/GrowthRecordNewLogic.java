/*
 * Sends the growth-section requests that use the newer parameter set. Each method puts its
 * arguments into a map, or serializes a caller-built GrowthCreateContentRequestInfo with Gson,
 * builds the body through getBodyWithHashMap and issues the highWayNewApi call via sendRequest
 * under a fixed R.id. No request here goes through sendRequestCache or carries a result type,
 * unlike the list calls in GrowthRecordLogic. Most methods put every argument into the map without
 * empty checks, so null or empty values travel as given. Several endpoints and request ids are the
 * same ones GrowthRecordLogic uses, such as the home list, delete, shield, album and body calls.
 */
package com.rd.buildeducationxz.logic.growthrecord;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseLogic;
import com.rd.buildeducationxz.model.growth.GrowthCreateContentRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class GrowthRecordNewLogic extends MyBaseLogic {
    public GrowthRecordNewLogic(Object context, Context mContext) {
        super(context, mContext);
    }

    /**
     * 成长-首页
     *
     * @param userID
     * @param uRole
     * @param childID
     * @param pageIndex
     * @param pageSize
     */
    public void growthRecordHomeInfoList(String userID, String uRole, String childID, String pageIndex, String pageSize) {
        // No dossierID is sent, unlike GrowthRecordLogic.grouthRecordHomeInforList, and childID is
        // put even when empty. The endpoint and R.id match that method.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        hashMap.put("pageIndex", pageIndex);
        hashMap.put("pageSize", pageSize);
        hashMap.put("childID", childID);
        sendRequest(highWayNewApi.grouthRecordHomeInforList(getBodyWithHashMap(hashMap)), R.id.grouthRecordHomeInforList);
    }

    /**
     * 获取荣誉墙和观察日记
     *
     * @param classID
     * @param childID
     */
    public void getNewHonorList(String classID, String childID) {
        Map<String, String> map = new HashMap<>();
        map.put("classID", classID);
        map.put("childID", childID);
        // Both classID and childID are put as given, including null, and the reply is tagged
        // R.id.getNewHonorList.
        sendRequest(highWayNewApi.getNewHonorList(getBodyWithHashMap(map)), R.id.getNewHonorList);
    }

    /**
     * 成长主题历史记录
     */
    public void selectTitleHistory(String userid) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userid);
        // The reply is tagged R.id.growth_record_theme rather than an id named after the endpoint,
        // so handlers must match that id.
        sendRequest(highWayNewApi.selectTitleHistory(getBodyWithHashMap(map)), R.id.growth_record_theme);
    }

    /**
     * --生长记录- - 写生长记录 ---创建内容
     */
    public void grouthCreateContentInfor(GrowthCreateContentRequestInfo requestInfo) {
        // The caller builds the whole request object, and no field filtering happens here, unlike
        // the many-argument version in GrowthRecordLogic that sets only non-empty values.
        Gson gson = new Gson();
        String json = gson.toJson(requestInfo);
        sendRequest(highWayNewApi.grouthCreateContentInfor(getBodyWithHashMap(json)), R.id.grouthCreateContentInfor);
    }

    /**
     * --生长记录- - 修改生长记录
     */
    public void grouthUpdateContentInfor(GrowthCreateContentRequestInfo requestInfo) {
        // Same Gson serialization as the create call; only the endpoint and
        // R.id.grouthUpdateContentInfor differ.
        Gson gson = new Gson();
        String json = gson.toJson(requestInfo);
        sendRequest(highWayNewApi.grouthUpdateContentInfor(getBodyWithHashMap(json)), R.id.grouthUpdateContentInfor);
    }


    public void getRecordForUpdate(String id) {
        Map<String, String> map = new HashMap<>();
        // Sends only the record id under the key id, and tags the reply R.id.getRecordForUpdate.
        map.put("id", id);
        sendRequest(highWayNewApi.getRecordForUpdate(getBodyWithHashMap(map)), R.id.getRecordForUpdate);
    }


    /**
     * 删除成长信息
     *
     * @param userID
     * @param uRole
     * @param grouthID
     * @param newsType
     */
    public void deleteGrowthContentInfo(String userID, String uRole, String grouthID, String newsType) {
        Map<String, String> map = new HashMap<>();
        // All four keys are always put, whereas GrowthRecordLogic drops an empty grouthID or
        // newsType. The parameter order here is userID, uRole, grouthID, newsType, not the userID,
        // grouthID order used there.
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("grouthID", grouthID);
        map.put("newsType", newsType);
        sendRequest(highWayNewApi.deleteGrouthContentInfor(getBodyWithHashMap(map)), R.id.deleteGrouthContentInfor);
    }


    /**
     * 屏蔽成长信息
     *
     * @param userID
     * @param uRole
     * @param grouthID
     * @param newsType
     */
    public void shieldGrouthContentInfor(String userID, String uRole, String grouthID, String newsType) {
        Map<String, String> map = new HashMap<>();
        // Same keys and parameter order as deleteGrowthContentInfo; only the endpoint and
        // R.id.shieldGrouthContentInfor differ.
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("grouthID", grouthID);
        map.put("newsType", newsType);
        sendRequest(highWayNewApi.shieldGrouthContentInfor(getBodyWithHashMap(map)), R.id.shieldGrouthContentInfor);
    }


    /**
     * 相册列表
     *
     * @param userID
     * @param uRole
     * @param childID
     */
    public void grouthImageList(String userID, String uRole, String childID) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        // childID is always included, even when empty, unlike the UserInfo-based album call in
        // GrowthRecordLogic.
        map.put("childID", childID);

        sendRequest(highWayNewApi.grouthImageList(getBodyWithHashMap(map)), R.id.grouthImageList);
    }

    /**
     * 删除相册
     *
     * @param mediaIds
     */
    public void deleteAlbum(String mediaIds) {
        // This starts from getHashMap() instead of a fresh map, unlike most methods here, so
        // whatever base entries it supplies are sent with mediaIds. No user ID or role is added.
        HashMap<String, Object> hashMap = getHashMap();
        hashMap.put("mediaIds", mediaIds);
        sendRequest(highWayNewApi.deleteAlbum(getBodyWithHashMap(hashMap)), R.id.deleteAlbum);
    }

    // 荣誉列表
    public void getHonorList(String classID, String childID, String pageIndex, String pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("classID", classID);
        map.put("childID", childID);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        // The reply is tagged R.id.growth_honor_list. pageIndex and pageSize are strings, as in
        // every paged call here.
        sendRequest(highWayNewApi.getHonorList(getBodyWithHashMap(map)), R.id.growth_honor_list);
    }

    // 身体状况列表
    public void growthBodyInfoList(String userID, String uRole, String childID, String pageIndex, String pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("childID", childID);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        // This uses the same endpoint and R.id as GrowthRecordLogic.grouthBodyInforList, but sends
        // no dossierID and adds childID even when empty.
        sendRequest(highWayNewApi.grouthBodyInforList(getBodyWithHashMap(map)), R.id.grouthBodyInforList);
    }

    // 观察记录
    public void observeRecordList(String userID, String uRole, String childID, String pageIndex, String pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("childID", childID);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        // The reply is tagged R.id.growth_observation_record, with the same five keys as the body
        // and record lists.
        sendRequest(highWayNewApi.observeRecordList(getBodyWithHashMap(map)), R.id.growth_observation_record);
    }


    // 生长记录
    public void growthRecordInfoList(String userID, String uRole, String childID, String pageIndex, String pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("childID", childID);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        // This shares the grouthRecordInforList endpoint and R.id with GrowthRecordLogic, without
        // a dossierID.
        sendRequest(highWayNewApi.grouthRecordInforList(getBodyWithHashMap(map)), R.id.grouthRecordInforList);
    }

    /**
     * 添加身体状态
     *
     * @param userID
     * @param uRole
     * @param childID
     * @param height
     * @param weight
     * @param time
     * @param visibleRange
     */
    public void addChildBodyInfo(String userID, String uRole, String childID, String height, String weight, String time, String visibleRange) {
        // Unlike GrowthRecordLogic.addChildBodyInfor, every field is put even when empty. The
        // showName rule is the same: the current child's name and the relationship type value
        // joined by one space.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userID", userID);
        hashMap.put("uRole", uRole);
        hashMap.put("childID", childID);
        hashMap.put("height", height);
        hashMap.put("weight", weight);
        hashMap.put("time", time);
        hashMap.put("visibleRange", visibleRange);
        if (!TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildName())) {
            hashMap.put("showName", MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildName() + " "
                    + MyDroid.getsInstance().getUserInfo().getCurrentChild().getRelationship().getTypeValue());
        }
        sendRequest(highWayNewApi.addChildBodyInfor(getBodyWithHashMap(hashMap)), R.id.addChildBodyInfor);
    }

    /**
     * --获取身高体重数据-
     *
     * @param userID
     * @param uRole
     * @param childID
     */
    public void getHeightAndWeightData(String userID, String uRole, String childID) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("childID", childID);

        // The reply is tagged with the fixed R.id.grouthHeighInfo, whereas GrowthRecordLogic lets
        // the caller choose the id and also sends a dossierID.
        sendRequest(highWayNewApi.getHeightAndWeightData(getBodyWithHashMap(map)), R.id.grouthHeighInfo);
    }


    /**
     * 年-全勤
     *
     * @param classID
     * @param childID
     */
    public void selectFullAttendanceList(String classID, String childID) {
        HashMap<String, String> hashMap = getHashMapWithUser();
        // getHashMapWithUser supplies the starting map, and childID and classID are put
        // afterwards, so they replace any entries with the same keys.
        hashMap.put("childID", childID);
        hashMap.put("classID", classID);
        sendRequest(highWayNewApi.selectFullAttenceList(getBodyWithHashMap(hashMap)), R.id.selectFullAttendanceList);

    }

    public void grouthGoodHabitInfoRequest(String studentID, String classID) {
        Map<String, String> map = new HashMap<>();
        // The keys here are studentId and classId with a lowercase d, unlike the classID key the
        // other calls send, and the studentID argument goes under studentId.
        map.put("studentId", studentID);
        map.put("classId", classID);
        sendRequest(highWayNewApi.getHabitRecord(getBodyWithHashMap(map)), R.id.grouthGoodHabitInfo);
    }

}
