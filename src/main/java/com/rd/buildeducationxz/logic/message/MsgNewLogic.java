/*
 * Sends requests for private messages (questions), notifications and system notifications,
 * covering list pages, marking items read and deleting. Bodies are built in one of two ways. List
 * and mark-all calls put their string arguments in a map. Single-item calls serialise a
 * MessageRequestInfo to JSON with Gson and pass that string to getBodyWithHashMap. Every call goes
 * to highWayNewApi through sendRequest, paired with its own R.id.
 */
package com.rd.buildeducationxz.logic.message;

import android.content.Context;

import com.google.gson.Gson;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseLogic;
import com.rd.buildeducationxz.model.MessageRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class MsgNewLogic extends MyBaseLogic {
    public MsgNewLogic(Object host, Context context) {
        super(host, context);
    }

    /** 获取私信列表 */
    public void getInboxQuestionList(String userID,String uRole,String pageIndex,String pageSize){
        // Page index and size are sent as strings exactly as given, with no defaults or range
        // checks applied here.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        sendRequest(highWayNewApi.getInboxQuestionList(getBodyWithHashMap(map)), R.id.getInboxQuestionList);
    }

    /** 私信详情已查看状态 */
    public void questionMarkReaded(MessageRequestInfo messageRequestInfo){
        Gson gson = new Gson();
        // The whole MessageRequestInfo object is turned into JSON. Gson skips null fields by
        // default, so only the fields that are set are sent.
        sendRequest(highWayNewApi.questionMarkReaded(getBodyWithHashMap(gson.toJson(messageRequestInfo))), R.id.questionMarkReaded);
    }

    /** 私信全部已查看状态 */
    public void questionAllMarkReaded(){
        // The user comes from getHashMapWithUser rather than from parameters. notifyAllReaded and
        // readAllSystemNotifyList instead take userID and uRole explicitly.
        Map<String, String> map = getHashMapWithUser();
        sendRequest(highWayNewApi.questionAllMarkReaded(getBodyWithHashMap(map)), R.id.questionAllMarkReaded);
    }

    /** 删除私信 */
    public void deleteQuestion(MessageRequestInfo messageRequestInfo){
        sendRequest(highWayNewApi.deleteQuestion(getBodyWithHashMap(new Gson().toJson(messageRequestInfo))), R.id.deleteQuestion);
    }

    /** 删除通知 */
    public void deleteNofity(MessageRequestInfo messageRequestInfo){
        sendRequest(highWayNewApi.deleteNofity(getBodyWithHashMap(new Gson().toJson(messageRequestInfo))), R.id.deleteNofity);
    }

    /** 通知单独变为已读 */
    public void notifyMarkReaded(MessageRequestInfo messageRequestInfo){
        sendRequest(highWayNewApi.notifyMarkReaded(getBodyWithHashMap(new Gson().toJson(messageRequestInfo))), R.id.notifyMarkReaded);
    }

    /** 通知全部已读 */
    public void notifyAllReaded(String userID,String uRole){
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        sendRequest(highWayNewApi.notifyAllReaded(getBodyWithHashMap(map)), R.id.notifyAllReaded);
    }

    /** 获取通知列表 */
    public void getNotifyList(String userID,String uRole,String pageIndex,String pageSize,String level){
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        // level is the one key this request adds beyond those of the private-message list request.
        map.put("level", level);
        sendRequest(highWayNewApi.getNotifyList(getBodyWithHashMap(map)), R.id.getNotifyList);
    }

    /** 系统推送通知 */
    public void getSystemNotifyList(String userID,String uRole,String pageIndex,String pageSize,String approveStatus){
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        // approveStatus takes the place that level has in getNotifyList.
        map.put("approveStatus", approveStatus);
        sendRequest(highWayNewApi.getSystemNotifyList(getBodyWithHashMap(map)), R.id.getSystemNotifyList);
    }

    /** 系统推送通知全部已读 */
    public void readAllSystemNotifyList(String userID,String uRole){
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("uRole", uRole);
        sendRequest(highWayNewApi.readAllSystemNotifyList(getBodyWithHashMap(map)), R.id.readAllSystemNotifyList);
    }

    /** 删除系统通知 */
    public void deleteSystemNofity(MessageRequestInfo messageRequestInfo){
        // Uses the same JSON body form as deleteNofity, but sends it to the system-notification
        // endpoint.
        sendRequest(highWayNewApi.deleteSystemNofity(getBodyWithHashMap(new Gson().toJson(messageRequestInfo))), R.id.deleteSystemNofity);
    }
}
