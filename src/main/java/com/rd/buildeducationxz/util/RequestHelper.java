/*
 * Builds a one-entry header map whose "headers" value is a Gson serialization of a JSON object
 * holding empty user and device ids, a fixed app version and osType 2. If a JSONException is
 * thrown, the map is returned empty.
 */
package com.rd.buildeducationxz.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {

    public static Map<String, String> getHeader() {
        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", "");
            jsonObject.put("deviceId", "");
            jsonObject.put("appVersion", "1.0.7");
            jsonObject.put("osType", 2);
            jsonObject.put("deviceUnique", "");
            hashMap.put("headers", new Gson().toJson(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }


}
