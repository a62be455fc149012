/*
 * Wraps the attendance, clock-in and leave endpoints: each method fills a string map with request
 * fields and passes it, as a body, to sendRequest with an R.id constant that tags the reply for
 * the response listener. Most methods build a fresh HashMap and put userID and uRole themselves,
 * while getIORecord starts from getHashMapWithUser() and adds no such keys. Arguments go into the
 * map unchecked, so a null argument is stored as a null value. The class adds no fields of its
 * own, so its methods share no state here.
 */
package com.rd.buildeducationxz.logic.attend;

import android.content.Context;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseLogic;

import java.util.HashMap;
import java.util.Map;

public class AttendLogic extends MyBaseLogic {

    public AttendLogic(final Object responseListener, final Context context) {
        super(responseListener, context);
    }

    public void selectStudentMonthAttenceList(
            String userId, String roleId, String childId, String yearMonth) {
        final Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("uRole", roleId);
        map.put("childID", childId);
        // The yearMonth argument is sent as currentDate exactly as given; no format is checked
        // here.
        map.put("currentDate", yearMonth);
        this.sendRequest(this.highWayNewApi.selectStudentMonthAttenceList(this.getBodyWithHashMap(map)),
                R.id.attend_month_list);
    }

    public void getAttenceInfo(String userId, String roleId, String attendId) {
        final Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("uRole", roleId);
        map.put("attenceId", attendId);
        this.sendRequest(this.highWayNewApi.getAttenceInfo(this.getBodyWithHashMap(map)),
                R.id.attend_detail_info);
    }

    /**
     * 获取打卡记录
     */
    public void getClockInfo(String userId, String roleId, String childId, String currentDate) {
        // Both getClockInfo overloads call the same endpoint and share the reply tag
        // R.id.attend_clock_info, so the listener cannot tell them apart by tag; this one sends a
        // child and a date.
        final Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("uRole", roleId);
        map.put("childID", childId);
        map.put("currentDate", currentDate);
        this.sendRequest(this.highWayNewApi.getClockInfo(this.getBodyWithHashMap(map)),
                R.id.attend_clock_info);
    }

    /**
     * 获取打卡记录
     */
    public void getClockInfo(String userId, String roleId, String classId) {
        // This overload sends its third argument under clockID, with no childID or currentDate, so
        // the request carries only user, role and clockID.
        final Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("uRole", roleId);
        map.put("clockID", classId);
        this.sendRequest(this.highWayNewApi.getClockInfo(this.getBodyWithHashMap(map)),
                R.id.attend_clock_info);
    }

    public void getIORecord(String childId, String currentDate) {
        // Unlike its neighbours this starts from getHashMapWithUser() and puts no userID or uRole
        // itself; the date is sent as hikDate.
        final Map<String, String> map = this.getHashMapWithUser();
        map.put("studentId", childId);
        map.put("hikDate", currentDate);
        this.sendRequest(this.highWayNewApi.getIORecord(this.getBodyWithHashMap(map)), R.id.attend_io_record);
    }

    public void submitSign(String userId, String roleId, String childId) {
        final Map<String, String> map = new HashMap<>();
        map.put("userID", userId);//用户ID
        map.put("uRole", roleId);//用户角色
        map.put("childID", childId);//幼儿ID
        this.sendRequest(this.highWayNewApi.submitSign(this.getBodyWithHashMap(map)), R.id.attend_app_sign);
    }

    public void selectLeaveList(String userId, String roleId, String childId) {
        final Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("uRole", roleId);
        map.put("childID", childId);
        this.sendRequest(this.highWayNewApi.selectLeaveList(this.getBodyWithHashMap(map)),
                R.id.attend_leave_list);
    }

    public void selectFullAttenceList(
            String userId, String roleId, String childId, String classId) {
        final Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("uRole", roleId);
        map.put("childID", childId);
        // Both childID and classId are sent; the reply is tagged R.id.attend_full_reward_list.
        map.put("classId", classId);
        this.sendRequest(this.highWayNewApi.selectFullAttenceList(this.getBodyWithHashMap(map)),
                R.id.attend_full_reward_list);
    }

    public void submitLeave(String userId, String roleId, String childId, String classId, String cause,
                            String attach, String startTime, String endTime) {
        final Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("uRole", roleId);
        map.put("childID", childId);
        map.put("classId", classId);
        // cause is sent as reason and attach as picUrl; the start and end dates pass through as
        // given, with no check that the end follows the start.
        map.put("reason", cause);
        map.put("picUrl", attach);
        map.put("startDate", startTime);
        map.put("endDate", endTime);
        this.sendRequest(this.highWayNewApi.submitLeave(this.getBodyWithHashMap(map)),
                R.id.attend_leave_apply);
    }

    public void getLeaveDetail(String userId, String roleId, String childId) {
        final Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("uRole", roleId);
        // The third argument is sent as leaveId, so callers must pass the leave record's ID here
        // whatever the parameter name.
        map.put("leaveId", childId);
        this.sendRequest(this.highWayNewApi.getLeaveDetail(this.getBodyWithHashMap(map)),
                R.id.attend_leave_detail);
    }
}
