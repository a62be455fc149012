/*
 * Sends login, registration, password-reset and phone-check requests through the base class's
 * sendRequest, each paired with its own R.id constant. Each method fills a parameter map with the
 * caller's values and, except userRegister, wraps it with getBodyWithHashMap before passing it to
 * highWayNewApi. userLogin and updatePassword also attach a doOnNext step, so
 * loginSuccessDataLocalSave stores a successful response locally before the result moves on, using
 * the account and password given to that call.
 */
package com.rd.buildeducationxz.logic.login;

import android.content.Context;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.logic.net.Action1Impl;
import com.android.baseline.model.AppUserInfo;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseLogic;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.util.Storage;

import java.util.Map;

public class LoginLogic extends MyBaseLogic {
    public LoginLogic(Object host, Context context) {
        super(host, context);
    }

    /** 新用户注册 */
    public void userRegister(String account, String password, String nickname) {
        // Unlike the other requests here, this one goes through highwayApi and passes the map
        // itself rather than a body built by getBodyWithHashMap. uRole is always sent as "0".
        Map<String, String> map = getHashMap();
        map.put("account", account);
        map.put("password", password);
        map.put("nickname", nickname);
        map.put("uRole", "0");
        sendRequest(highwayApi.userRegister(map), R.id.userRegister);
    }

    //** 重置密码 */
    public void resetPassword(String account, String password) {
        Map<String, String> map = getHashMap();
        map.put("account", account);
        map.put("password", password);
        map.put("uRole", "0");
        sendRequest(highWayNewApi.resetPassword(getBodyWithHashMap(map)), R.id.resetPassword);
    }

    /** 验证手机号 */
    public void checkPhoneIsValid(String account) {
        Map<String, String> map = getHashMap();
        map.put("account", account);
        map.put("uRole", "0");
        sendRequest(highWayNewApi.checkPhoneIsValid(getBodyWithHashMap(map)), R.id.checkPhoneIsValid);
    }

    /** 登陆 */
    public void userLogin(final String userName, final String password) {
        Map<String, String> map = getHashMap();
        map.put("account", userName);
        map.put("password", password);
        // doOnNext runs the save as a side effect and lets the same result flow on to the
        // request's handler. An exception thrown while saving is printed and caught inside
        // nextCall, so a failed local save does not break the login stream.
        sendRequest(highWayNewApi.userLogin(getBodyWithHashMap(map))
                        .doOnNext(new Action1Impl<UserInfo>() {
                            @Override
                            public void nextCall(InfoResult<UserInfo> stringInfoResult) {
                                try {
                                    loginSuccessDataLocalSave(stringInfoResult, userName, password);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }),
                R.id.userLogin);
    }

    /** 老用户验证手机号 */
    public void checkPhone(String account) {
        Map<String, String> map = getHashMap();
        map.put("account", account);
        sendRequest(highWayNewApi.checkPhone(getBodyWithHashMap(map)), R.id.checkPhone);
    }

    /** 老用户验证姓名 */
    public void checkStudentName(final String account, String studentName) {
        Map<String, String> map = getHashMap();
        map.put("account", account);
        map.put("studentName", studentName);
        sendRequest(highWayNewApi.checkStudentName(getBodyWithHashMap(map)), R.id.checkStudentName);
    }

    /** 修改密码*/
    public void updatePassword(String account, String password) {
        // Final copies let the anonymous Action1Impl below capture them. The credentials saved on
        // success are the account and password sent in this request.
        final String finalAccount = account;
        final String finalPassword = password;
        Map<String, String> map = getHashMap();
        map.put("account", account);
        map.put("password", password);
        sendRequest(
                highWayNewApi.updatePassword(getBodyWithHashMap(map))
                        .doOnNext(new Action1Impl<UserInfo>() {
                            @Override
                            public void nextCall(InfoResult<UserInfo> stringInfoResult) {
                                try {
                                    loginSuccessDataLocalSave(stringInfoResult, finalAccount, finalPassword);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }),
                R.id.updatePassword);
    }

    /** 保存登录成功的信息*/
    private void loginSuccessDataLocalSave(InfoResult<UserInfo> result, String account, String password){
        // Does nothing when the result or its data is null, so a reply without a user leaves any
        // earlier stored login as it was.
        if (result != null && result.getData() != null){
            UserInfo userInfo = result.getData();
            // The user is stored in three places. MyDroid keeps the full UserInfo, and Storage
            // keeps the account and password under "PHONE" and "PWD". AppDroid gets an AppUserInfo
            // carrying only the token, user ID, user name and uRole.
            MyDroid.getsInstance().saveLoginUser(userInfo);
            Storage.saveString("PHONE", account);
            Storage.saveString("PWD", password);
            AppUserInfo appUserInfo = new AppUserInfo();
            appUserInfo.setToken(userInfo.getToken());
            appUserInfo.setUserID(userInfo.getUserID());
            appUserInfo.setUserName(userInfo.getUserName());
            appUserInfo.setuRole(userInfo.getuRole());
            AppDroid.getInstance().saveAppUserInfo(appUserInfo);
        }
    }
}
