/*
 * Builds request maps for three endpoints and hands them to the inherited send helpers, tagging
 * each reply with an R.id constant for the response listener. getDataType goes through the cached
 * send path with a Gson response type, while the two statistics calls use the plain path.
 */
package com.rd.buildeducationxz.logic;

import android.content.Context;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseLogic;
import com.rd.buildeducationxz.model.DataDictInfo;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class CommunalLogic extends MyBaseLogic {

    public CommunalLogic(final Object responseListener, final Context context) {
        super(responseListener, context);
    }

    public void getDataType(String userId, String roleId, String dataTypeId, boolean isCache) {
        final Map<String, String> map = this.getHashMap();
        map.put("userID", userId);//用户ID
        map.put("uRole", roleId);//用户角色
        map.put("typeID", dataTypeId);//要查询的字典类型编码（请求数据类型）
        // The anonymous TypeToken subclass keeps the generic type InfoResult<List<DataDictInfo>>
        // available at runtime, which a plain class literal would erase.
        final Type responseType = new TypeToken<InfoResult<List<DataDictInfo>>>() {
        }
                .getType();
        // Besides the body, the endpoint path string, the map and the caller's isCache flag are
        // passed along, so the caller decides the caching choice per call.
        this.sendRequestCache(this.highWayNewApi.getDataType(this.getBodyWithHashMap(map)),
                R.id.getDataType, "system/front/dict/getDataType", map, responseType, isCache);
    }

    public void statisticsClick(String businessType, String parentStatus) {
        final Map<String, String> map = this.getHashMapWithUser();
        // Nulls become empty strings, so both keys are always present; the second argument travels
        // under the key schoolId.
        map.put("businessType", businessType == null ? "" : businessType);
        map.put("schoolId", parentStatus == null ? "" : parentStatus);
        this.sendRequest(this.highWayNewApi.statisticsClick(getBodyWithHashMap(map)),
                R.id.statisticsClick);
    }

    public void statisticsForward(String businessType, String childId, String classId) {
        final Map<String, String> map = this.getHashMapWithUser();
        // Each key is given a non-null value; childId is sent as secondaryType and classId as
        // businessId.
        map.put("businessType", businessType == null ? "" : businessType);
        map.put("secondaryType", childId == null ? "" : childId);
        map.put("businessId", classId == null ? "" : classId);
        this.sendRequest(this.highWayNewApi.statisticsForward(getBodyWithHashMap(map)), R.id.statisticsForward);
    }
}
