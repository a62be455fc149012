/*
 * Serves as a base request logic that creates the two API interfaces through the inherited create
 * and supplies the current user's id and role from MyDroid. It also builds request parameter maps
 * and JSON bodies. doTokenFail clears the saved user. doTokenFailAction finishes the tracked
 * activities and opens the login screen, starting it from the logic's context or, without one,
 * from the top tracked activity. Errors are passed on to onResult together with their request
 * code.
 */
package com.rd.buildeducationxz.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.BaseLogic;
import com.android.baseline.util.IntentUtil;
import com.google.gson.Gson;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.api.HighWayNewApi;
import com.rd.buildeducationxz.api.HighwayApi;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.util.MyUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class MyBaseLogic extends BaseLogic {
    /**
     * Both API proxies are created during field initialization, before the constructor body runs.
     */
    protected HighwayApi highwayApi = create(HighwayApi.class);
    protected HighWayNewApi highWayNewApi = create(HighWayNewApi.class);
    public MyBaseLogic(Object attach, Context context) {
        super(attach, context);
    }


    @Override
    protected String getUserIdAndRoleKey() {
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        if(userInfo != null)
            return userInfo.getUserID()+"&"+userInfo.getuRole();
        else return "";
    }

    protected String getUserId() {
        // Logged out gives "". An exception, such as a logged-in state with no stored UserInfo, is
        // printed and also gives "".
        try {
            if (MyDroid.getsInstance().isLogined())
                return MyDroid.getsInstance().getUserInfo().getUserID();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }

    protected String getUserRole() {
        try {
            if (MyDroid.getsInstance().isLogined())
                return MyDroid.getsInstance().getUserInfo().getuRole();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }

    @Override
    protected void doError(boolean notify, Throwable throwable, int requestCode) {
        onResult(notify,requestCode,throwable);

    }

    @Override
    protected void doTokenFail() {
        // Storing null as the login user clears the session.
        MyDroid.getsInstance().saveLoginUser(null);
    }

    @Override
    protected void doTokenFailAction(String errorCode) {
        try {
            // The context must be an Activity; otherwise the cast throws, and the catch below only
            // prints the exception.
            if (getContext() != null) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        // finishAll closes the tracked activities before the login screen is
                        // started as a single-task activity.
                        AppDroid.getInstance().uiStateHelper.finishAll();

                        if(TextUtils.isEmpty(errorCode))
                            IntentUtil.startSingleTaskActivity(getContext(), LoginNewActivity.class);
                        else{
                            // Code 30004 adds automaticLogin=true to the login extras; any other
                            // code opens the login screen without extras.
                            if(errorCode.equals("30004")){
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("automaticLogin", true);
                                IntentUtil.startSingleTaskActivity(getContext(), LoginNewActivity.class, bundle);
                            }else{
                                IntentUtil.startSingleTaskActivity(getContext(), LoginNewActivity.class);
                            }
                        }
                    }
                });
            } else {
                // Without a context, the top tracked activity starts the login screen; if that
                // activity is gone, nothing happens.
                if (MyDroid.getsInstance().uiStateHelper.getTopActivity() != null) {
                    WeakReference<Activity> activityWeakReference = MyDroid.getsInstance().uiStateHelper.getTopActivity();
                    if(activityWeakReference != null){
                        Activity activity = activityWeakReference.get();

                        if(activity != null){
                            AppDroid.getInstance().uiStateHelper.finishAll();
                            // 没有context时，用栈顶Activity启动登录页
                            if(TextUtils.isEmpty(errorCode))
                                IntentUtil.startSingleTaskActivity(activity, LoginNewActivity.class);
                            else{
                                // On this path code 30004 sets automaticLogin to false.
                                if(errorCode.equals("30004")){
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("automaticLogin", false);
                                    IntentUtil.startSingleTaskActivity(activity, LoginNewActivity.class, bundle);
                                }else{
                                    IntentUtil.startSingleTaskActivity(activity, LoginNewActivity.class);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    @Override
    public void sendRequest(Observable observable, int requestCode) {
        // Delegates straight to the inherited getObservable with the same request code.
        getObservable(observable, requestCode);
    }

    /**
     * Returns a new empty map whose value type is chosen by the caller.
     */
    public <V> HashMap<String, V> getHashMap() {
        HashMap<String, V> hashMap = new HashMap<>();
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        return hashMap;
    }

    public HashMap<String, String> getHashMapWithUser() {
        HashMap<String, String> hashMap = new HashMap<>();
        // userID and uRole are added only when a user is logged in, so a logged-out caller gets an
        // empty map.
        if(MyDroid.getsInstance().isLogined()){
            hashMap.put("userID",getUserId());
            hashMap.put("uRole",getUserRole());
        }
        return hashMap;
    }

    public RequestBody getBodyWithHashMap(String str) {
        // Wraps the string as it is with the app's media type; no JSON encoding happens here.
        return RequestBody.create(AppDroid.mediaType, str);
    }

    public RequestBody getBodyWithHashMap(Map<String, ?> map) {
        RequestBody body;
        // A null map is sent as the JSON of an empty map, "{}", so the body is never empty.
        if(map != null)  body =  RequestBody.create(AppDroid.mediaType, new Gson().toJson(map));
        else{
            HashMap<String,String> hashMap = new HashMap<>();
            body =  RequestBody.create(AppDroid.mediaType, new Gson().toJson(hashMap));
        }
        return body;
    }

    public HashMap<String, RequestBody> getRequestBodyHashMap() {
        HashMap<String, RequestBody> hashMapBody = new HashMap<>();
        // The token part is added only when a user with a non-empty token is stored; otherwise the
        // map is returned empty.
        if(MyDroid.getsInstance().getUserInfo() != null && !TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getToken())){
            hashMapBody.put("token",MyUtil.setBody(MyDroid.getsInstance().getUserInfo().getToken()));
        }
        return hashMapBody;
    }
}
