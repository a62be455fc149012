/*
 * Issues the class-circle requests: theme list, paged feed, own posts, publish, update and fetch
 * for editing. Query methods start from getHashMapWithUser(), add their fields and call
 * sendRequest, while the feed goes through sendRequestCache with an endpoint path and a Gson
 * response type, always with caching on. Publish and update instead serialise a whole
 * ClassMomentPublishRequestInfo to JSON with Gson and pass that string as the body. Each reply
 * reaches the listener tagged by its R.id constant.
 */
package com.rd.buildeducationxz.logic.classmoments;

import android.content.Context;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseLogic;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.classmoment.ClassMomentPublishRequestInfo;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class ClassMomentNewLogic extends MyBaseLogic {


    public ClassMomentNewLogic(final Object responseListener, final Context context) {
        super(responseListener, context);
    }

    /**
     * 主题列表
     */
    public void selectThemeList(String studentId, String role, String SaveCode, String ThemeType,
                                String bOrgID, String
                                        OrgID, final String bSchoolID, String SchoolID) {
        // Keys follow argument position, not parameter names: SaveCode goes as parentStatus,
        // bOrgID as orgId, OrgID as schoolId, bSchoolID as gradeId and SchoolID as classID, so
        // callers must pass values in this order.
        final Map<String, String> map = this.getHashMapWithUser();
        map.put("studentId", studentId);
        map.put("studentType", role);
        map.put("parentStatus", SaveCode);
        map.put("ThemeType", ThemeType);
        map.put("orgId", bOrgID);
        map.put("schoolId", OrgID);
        map.put("gradeId", bSchoolID);
        map.put("classID", SchoolID);
        this.sendRequest(this.highWayNewApi.selectThemeList(this.getBodyWithHashMap(map)), R.id.class_moment_theme);
    }

    /**
     * 查询班级圈
     */
    public void getClassMomentList(String pageIndex, String themeId, String queryType, String myPublish, String gradeId, String ParentStatus, String OrgID, String
            SchoolID, String BOrgID, String BSchoolID, String advertId) {
        final Map<String, String> map = this.getHashMapWithUser();
        map.put("pageIndex", pageIndex);//页面索引
        // Page size is fixed at 10, so a caller moves through the feed ten posts per pageIndex
        // step.
        map.put("pageSize", String.valueOf(10));//页面尺寸
        map.put("themeId", themeId);//主题ID
        map.put("queryType", queryType);
        // Again keys follow position: myPublish goes as parentStatus, ParentStatus as schoolId,
        // SchoolID as classID, BOrgID as studentId and BSchoolID as studentType.
        map.put("parentStatus", myPublish);
        map.put("gradeId", gradeId);//查询年级发布的
        map.put("schoolId", ParentStatus);//查询学校
        map.put("orgId", OrgID);
        map.put("classID", SchoolID);//查询班级发布的
        map.put("studentId", BOrgID);
        map.put("studentType", BSchoolID);
        map.put("adPositionId", advertId);//广告ID

        final Type responseType;
        // The anonymous TypeToken subclass captures InfoResult<List<ClassCircleInfo>> so the list
        // elements can be decoded as ClassCircleInfo rather than untyped values.
        responseType = new TypeToken<InfoResult<List<ClassCircleInfo>>>() {
        }.getType();
        // The final true always turns caching on for this feed; the path string and the map are
        // passed alongside the body.
        this.sendRequestCache(this.highWayNewApi.classCircleNews(this.getBodyWithHashMap(map)),
                R.id.classCircleNews, "class-circle/front/classCircle/classCircleNews", map, responseType, true);
    }

    public void getMyPublishedClassCircle(String pageIndex, String classId
    ) {
        final Map<String, String> map = this.getHashMapWithUser();
        // The classId parameter is sent as themeId, and page size is again fixed at 10.
        map.put("themeId", classId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", String.valueOf(10));//页面尺寸
        this.sendRequest(this.highWayNewApi.myPublishedClassCircle(this.getBodyWithHashMap(map)), R.id.class_moment_my_release);
    }

    public void publishClassCircle(final ClassMomentPublishRequestInfo classMomentPublishRequestInfo) {
        // A new Gson per call turns the request object's fields into one JSON string, which goes
        // to the String overload of getBodyWithHashMap instead of a map.
        final Gson json = new Gson();
        final String body = json.toJson(classMomentPublishRequestInfo);
        this.sendRequest(this.highWayNewApi.publishClassCircle(this.getBodyWithHashMap(body)), R.id.publishClassCircle);
    }

    public void updateAppClassCircle(final ClassMomentPublishRequestInfo classMomentPublishRequestInfo) {
        // Same serialisation as publishClassCircle; only the endpoint and the reply tag
        // R.id.updateAppClassCircle differ.
        final Gson json = new Gson();
        final String body = json.toJson(classMomentPublishRequestInfo);
        this.sendRequest(this.highWayNewApi.updateAppClassCircle(this.getBodyWithHashMap(body)), R.id.updateAppClassCircle);
    }

    public void getAppClassCircle(String classCircleId
    ) {
        final Map<String, String> map = this.getHashMapWithUser();
        // Only the post ID is added to the user map; the reply is tagged
        // R.id.class_moment_edit_info.
        map.put("classCircleID", classCircleId);
        this.sendRequest(this.highWayNewApi.getAppClassCircle(this.getBodyWithHashMap(map)), R.id.class_moment_edit_info);
    }
}
