/*
 * Sends the habit-module requests: each public method puts its arguments into a string map under
 * fixed keys, turns the map into a request body and passes the matching `highWayNewApi` call to
 * the inherited `sendRequest` together with an `R.id` value. Every method uses a different id, so
 * a receiver can tell which call a result belongs to. Most methods catch and print any exception,
 * so a failure while building the request is logged rather than thrown. No state is kept between
 * calls, and the methods can be called in any order.
 */
package com.rd.buildeducationxz.module_habit.logic;

import android.content.Context;

import com.android.baseline.AppDroid;
import com.google.gson.Gson;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseLogic;
import com.rd.buildeducationxz.model.HabitPunchOnline;

import java.util.Map;

import okhttp3.RequestBody;

public class HabitLogic extends MyBaseLogic {

    /**
     * Hands the caller's instance and context to `MyBaseLogic`, which provides `getHashMap`,
     * `getBodyWithHashMap`, `highWayNewApi` and `sendRequest` used below.
     */
    public HabitLogic(Object instance, Context context) {
        super(instance, context);
    }


    /**
     * 习惯养成首页信息
     * studentId
     */
    public void getHabitHomeInfo(String studentId) {
        try {
            Map<String, String> info = getHashMap();
            info.put("studentId", studentId);
            // The body carries only the `studentId` key; the result is tagged `R.id.habit_home`.
            sendRequest(highWayNewApi.getHabitHome(getBodyWithHashMap(info)), R.id.habit_home);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取行为列表
     * classId
     * studentId
     */
    public void getHabitGoodList(String classId,String studentId) {
        try {
            Map<String, String> info = getHashMap();
            info.put("classId", classId);
            info.put("studentId", studentId);
            // Same keys as the search below minus `name`; the two use separate ids
            // (`habit_good_list` and `habit_good_list_search`), so list and search results are not
            // mixed up.
            sendRequest(highWayNewApi.getHabitGoodsList(getBodyWithHashMap(info)), R.id.habit_good_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索行为列表
     * classId
     * studentId
     * name
     */
    public void searchHabitGoodList(String classId,String studentId,String name) {
        try {
            Map<String, String> info = getHashMap();
            info.put("classId", classId);
            info.put("studentId", studentId);
            info.put("name", name);
            sendRequest(highWayNewApi.searchHabitGoodsList(getBodyWithHashMap(info)), R.id.habit_good_list_search);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取行为详情
     * classId
     * studentId
     * behaviorId
     */
    public void getHabitDetail(String classId,String studentId,String behaviorId) {
        try {
            Map<String, String> info = getHashMap();
            info.put("classId", classId);
            info.put("studentId", studentId);
            info.put("behaviorId", behaviorId);
            // All three ids are needed together to pick one behavior's detail for one student in
            // one class.
            sendRequest(highWayNewApi.getHabitDetail(getBodyWithHashMap(info)), R.id.habit_detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取养成课程信息
     * infoId
     */
    public void getHabitCourseDetail(String infoId) {
        try {
            Map<String, String> info = getHashMap();
            info.put("infoId", infoId);
            // Unlike the other methods, this one builds the body itself by serialising the map
            // with Gson and wrapping the JSON text in `AppDroid.mediaType`, instead of going
            // through `getBodyWithHashMap`.
            RequestBody body = RequestBody.create(AppDroid.mediaType, new Gson().toJson(info));
            sendRequest(highWayNewApi.getHabitCourseDetail(body), R.id.habit_course_detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取资源详情
     * resourceType
     * behaviorId
     */
    public void getHabitResourceDetail(String resourceType,String behaviorId) {
        try {
            Map<String, String> info = getHashMap();
            info.put("resourceType", resourceType);
            info.put("behaviorId", behaviorId);
            // `resourceType` and `behaviorId` together select which resource detail is returned.
            sendRequest(highWayNewApi.getHabitResourceDetail(getBodyWithHashMap(info)), R.id.habit_resource_detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新资源详情
     * resourceId
     */
    public void updateResourceCount(String resourceId) {
        try {
            Map<String, String> info = getHashMap();
            info.put("resourceId", resourceId);
            // Reports a resource by `resourceId` alone and uses its own id,
            // `habit_resource_detail_count`, separate from the detail fetch above.
            sendRequest(highWayNewApi.updateResourceDetail(getBodyWithHashMap(info)), R.id.habit_resource_detail_count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 孩子总体习惯记录
     * classId
     * studentId
     */
    public void getHabitRecord(String classId, String studentId) {
        try {
            Map<String, String> info = getHashMap();
            info.put("classId", classId);
            info.put("studentId", studentId);
            sendRequest(highWayNewApi.getHabitRecord(getBodyWithHashMap(info)), R.id.habit_student);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 孩子各个习惯记录
     * classId
     * studentId
     * behaviorId
     * receptionId
     * type
     * queryData
     */
    public void getHabitPunchList(String classId, String studentId,String behaviorId,String receptionId,String type,String queryData) {
        try {
            Map<String, String> info = getHashMap();
            info.put("classId", classId);
            info.put("studentId", studentId);
            info.put("behaviorId", behaviorId);
            info.put("receptionId", receptionId);
            info.put("type", type);
            info.put("queryData", queryData);
            // All six values go into the map exactly as passed, with no substitution for null.
            sendRequest(highWayNewApi.getHabitPunchList(getBodyWithHashMap(info)), R.id.habit_punch_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加任务
     */
    public void addHabitTask(String targetDay, String punchCycle, String startDate, String reminderTime,
                             String classId, String behaviorId, String userId, String studentId, String punchRequiredContent,String taskType) {
        try {
            Map<String, String> info = getHashMap();
            info.put("targetDay", targetDay);
            info.put("punchCycle", punchCycle);
            info.put("startDate", startDate);
            info.put("reminderTime", reminderTime);
            info.put("classId",classId);
            info.put("behaviorId", behaviorId);
            info.put("userId", userId);
            info.put("studentId", studentId);
            info.put("taskType", taskType);
            info.put("punchRequiredContent",punchRequiredContent);
            // All ten task settings travel as strings in one map, so the caller formats dates,
            // times and counts beforehand.
            sendRequest(highWayNewApi.addHabitTask(getBodyWithHashMap(info)), R.id.habit_add_task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打卡
     */
    public void savePunchOnlineNoContent(HabitPunchOnline habitPunchOnline) {
        // There is no try/catch here, so any exception from serialising or sending reaches the
        // caller; the whole `HabitPunchOnline` object is first turned into JSON text by Gson, and
        // that string is given to `getBodyWithHashMap`.
        sendRequest(highWayNewApi.savePunchOnline(getBodyWithHashMap(new Gson().toJson(habitPunchOnline))), R.id.habit_punch_online);
    }

    /**
     * 历史记录
     */
    public void selectHabitPunchRecord(String receptionId, String behaviorId, String studentId, String userId, String uRole, int pageNumber, int pageSize) {
        try {
            Map<String, String> info = getHashMap();
            // Each null string is replaced with "", so all five keys are always present with a
            // string value.
            info.put("receptionId", receptionId == null ? "" : receptionId);
            info.put("behaviorId", behaviorId == null ? "" : behaviorId);
            info.put("studentId", studentId == null ? "" : studentId);
            info.put("userId", userId == null ? "" : userId);
            info.put("uRole", uRole == null ? "" : uRole);
            // The page numbers are sent as decimal text; for example, `pageNumber` 2 and
            // `pageSize` 20 become "2" and "20".
            info.put("pageNumber", String.valueOf(pageNumber));
            info.put("pageSize", String.valueOf(pageSize));
            sendRequest(highWayNewApi.selectHabitPunchRecord(getBodyWithHashMap(info)), R.id.habit_record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
