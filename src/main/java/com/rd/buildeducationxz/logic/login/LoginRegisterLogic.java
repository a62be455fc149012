/*
 * Sends the steps of a phone-based registration flow: checking the phone number, matching a
 * student's name with an identity number, setting the password along with the child's details, and
 * logging in. Each method puts its arguments into a plain HashMap instead of the base getHashMap.
 * It wraps that map with getBodyWithHashMap and passes it to highWayNewApi through sendRequest
 * with its own R.id. Unlike LoginLogic.userLogin, the login here saves nothing locally.
 */
package com.rd.buildeducationxz.logic.login;

import android.content.Context;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseLogic;

import java.util.HashMap;
import java.util.Map;

public class LoginRegisterLogic extends MyBaseLogic {

    public LoginRegisterLogic(Object host, Context context) {
        super(host, context);
    }

    // 验证手机号
    public void checkRegisterSms(String account) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        sendRequest(highWayNewApi.checkRegisterSms(getBodyWithHashMap(map)), R.id.checkRegisterSms);
    }

    // 校验手机号
    public void checkRegisterPhone(String account) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        sendRequest(highWayNewApi.checkRegisterPhone(getBodyWithHashMap(map)), R.id.checkRegisterPhone);
    }

    // 验证身份证号和学生姓名是否匹配
    public void checkStudentIdentity(String studentName, String userIdentity) {
        Map<String, String> map = new HashMap<>();
        map.put("studentName", studentName);
        // The userIdentity argument is sent under the key "identityNo".
        map.put("identityNo", userIdentity);
        sendRequest(highWayNewApi.checkStudentIdentity(getBodyWithHashMap(map)), R.id.checkStudentIdentity);
    }

    // 设置注册密码
    public void setRegisterPassword(String account,String type,String studentName,String userIdentity,String password,String babySex,String birthday,String personRelationship,String otherType){
        // Several keys differ from the parameter names. userIdentity becomes "identityNo", babySex
        // becomes "sex", personRelationship becomes "relationship" and otherType becomes
        // "relationshipName".
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("type", type);
        map.put("studentName", studentName);
        map.put("identityNo", userIdentity);
        map.put("password", password);
        map.put("sex", babySex);
        map.put("birthday", birthday);
        map.put("relationship", personRelationship);
        map.put("relationshipName",otherType);
        sendRequest(highWayNewApi.setRegisterPassword(getBodyWithHashMap(map)), R.id.setRegisterPassword);
    }

    // 注册用户登录
    public void userLogin(String account,String password){
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        sendRequest(highWayNewApi.userLogin(getBodyWithHashMap(map)), R.id.userLogin);
    }
}
