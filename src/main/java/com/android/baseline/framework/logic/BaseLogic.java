/*
 * Network base for logic classes, built on one static Retrofit that is rebuilt whenever
 * APKUtil.getBaseUrl changes; its interceptor adds the saved login token to each request. Requests
 * subscribe on io and deliver on the main thread, where onResponse sorts an InfoResult by code
 * into success, token failure (clear login, then a subclass hook) or an ErrorException, and passes
 * any other type on unchanged. sendRequestCache saves successful responses under a key built from
 * the URL, the sorted params and a user key, and can fall back to that JSON when the network
 * fails. onResult turns throwables into ErrorException before EventLogic posts them.
 */
package com.android.baseline.framework.logic;

import android.content.Context;

import com.android.baseline.AppDroid;
import com.android.baseline.model.AppUserInfo;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.KVDBHelper;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络请求逻辑基类：create()生成接口代理，sendRequest()执行请求并把结果发给界面。
 * 成功：Message.what=请求id，obj=InfoResult；失败：obj=ErrorException。
 */
public abstract class BaseLogic extends EventLogic {
    /** 请求成功的返回码 */
    public static final String SUCCESS_CODE = "0";
    /** token失效，需要重新登录 */
    public static final String TOKEN_FAIL_CODE = "30004";

    /**
     * Static, so all logic instances share one client; access is guarded by the synchronized
     * getRetrofit.
     */
    private static Retrofit retrofit;
    private static String retrofitBaseUrl;
    private static final Gson gson = new Gson();

    private final Context context;

    public BaseLogic(Object attach, Context context) {
        super(attach);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 服务地址上的接口代理
     */
    protected <T> T create(Class<T> api) {
        return getRetrofit().create(api);
    }

    private static synchronized Retrofit getRetrofit() {
        String baseUrl = APKUtil.getBaseUrl();
        // Rebuilds when the base URL differs from the last build, e.g. after switching server;
        // proxies already created by create() stay bound to the old instance.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // The token is read on every request, so login and logout take effect
                        // without rebuilding the client; the null check covers calls made before
                        // the Application exists.
                        AppUserInfo user = AppDroid.getInstance() == null ? null : AppDroid.getInstance().getAppUserInfo();
                        if (user != null && user.getToken() != null) {
                            request = request.newBuilder().header("token", user.getToken()).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            // Recorded after building so the next call compares against the URL actually in use.
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    /**
     * Plain request entry point, with no cache key.
     */
    public void sendRequest(Observable observable, int requestCode) {
        getObservable(observable, requestCode);
    }

    /**
     * 后台线程执行请求，在主线程处理结果
     */
    protected void getObservable(Observable observable, final int requestCode) {
        getObservable(observable, requestCode, null);
    }

    private void getObservable(Observable<?> observable, final int requestCode, final String cacheKey) {
        // The subscription is kept so cancel() can unsubscribe it; every error goes to doError
        // with notify true.
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onResponse(requestCode, result, cacheKey),
                        throwable -> doError(true, throwable, requestCode)));
    }

    private void onResponse(int requestCode, Object result, String cacheKey) {
        if (result instanceof InfoResult) {
            InfoResult info = (InfoResult) result;
            // Only a "0" code is saved to the cache, and only when a cache key was given, so a
            // fallback never returns a failed response.
            if (SUCCESS_CODE.equals(info.getCode())) {
                if (cacheKey != null) {
                    new KVDBHelper().put(cacheKey, gson.toJson(info));
                }
                onResult(true, requestCode, info);
            } else if (TOKEN_FAIL_CODE.equals(info.getCode())) {
                // For the token-failure code no message reaches the UI; login is cleared first so
                // doTokenFailAction already sees the logged-out state.
                doTokenFail();
                doTokenFailAction(info.getCode());
            } else {
                // Any other code becomes an ErrorException with the server's code and desc.
                onResult(true, requestCode, new ErrorException(info.getCode(), info.getDesc()));
            }
        } else {
            onResult(true, requestCode, result);
        }
    }

    /**
     * 带缓存的请求：请求网络并更新缓存；refresh为false时网络不通则返回缓存（有缓存时）。
     * 缓存按地址、参数和当前用户区分。
     */
    protected void sendRequestCache(Observable observable, final int requestCode, String cacheKeyUrl,
                                    Map<String, ?> params, final Type responseType, boolean refresh) {
        // TreeMap sorts the params so their order does not change the key: URL "u/list" with
        // {b=2,a=1} gives "u/list?{"a":1,"b":2}#" plus the user key, and null params give
        // "u/list?null#".
        final String cacheKey = cacheKeyUrl + "?" + gson.toJson(params == null ? null : new TreeMap<>(params))
                + "#" + getUserIdAndRoleKey();
        // With refresh the network result is used only and the cache is still updated on success,
        // but there is no fallback on error.
        if (refresh) {
            getObservable(observable, requestCode, cacheKey);
            return;
        }
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onResponse(requestCode, result, cacheKey), throwable -> {
                    // On a network error the cache is checked: a miss reports the error as usual,
                    // and a hit is rebuilt with responseType and posted as if it were a fresh
                    // result.
                    String json = new KVDBHelper().get(cacheKey);
                    if (json == null) {
                        doError(true, (Throwable) throwable, requestCode);
                    } else {
                        onResult(true, requestCode, gson.fromJson(json, responseType));
                    }
                }));
    }

    /**
     * 把结果发给界面，异常转成ErrorException
     */
    protected void onResult(boolean notify, int requestCode, Object result) {
        // With notify false the result is dropped and nothing is posted.
        if (!notify) {
            return;
        }
        // HttpException is checked before the generic Throwable branch; otherwise its server code
        // and desc would be replaced by the generic failure.
        if (result instanceof HttpException) {
            result = errorOfBody((HttpException) result);
        }
        // Any other throwable, including an HttpException whose body could not be read, becomes
        // code "-1" with a fixed network-failure text, while an ErrorException passes through
        // unchanged.
        if (result instanceof Throwable && !(result instanceof ErrorException)) {
            ((Throwable) result).printStackTrace();
            result = new ErrorException("-1", "网络连接失败，请稍后重试");
        }
        sendMessage(requestCode, result);
    }

    /**
     * 服务端出错时返回体仍是{"code","desc"}，取出其中的错误码和描述
     */
    private Object errorOfBody(HttpException e) {
        try {
            // Any failure here, such as a missing error body or a body that is not JSON, is caught
            // and the original exception is returned; so is a body that has no code.
            InfoResult info = gson.fromJson(e.response().errorBody().string(), InfoResult.class);
            if (info != null && info.getCode() != null) {
                return new ErrorException(info.getCode(), info.getDesc());
            }
        } catch (Exception ignored) {
            // 返回体不是JSON
        }
        return e;
    }

    /**
     * Subclasses can override this to handle errors before or instead of posting them.
     */
    protected void doError(boolean notify, Throwable throwable, int requestCode) {
        onResult(notify, requestCode, throwable);
    }

    /**
     * 缓存区分用户的标识，子类返回"用户ID&角色"
     */
    protected String getUserIdAndRoleKey() {
        // The default "" makes all users share the same cache entries.
        return "";
    }

    /**
     * token失效：清除登录信息
     */
    protected void doTokenFail() {
        AppDroid.getInstance().saveAppUserInfo(null);
    }

    /**
     * token失效后的界面处理（如回到登录页）
     */
    protected void doTokenFailAction(String errorCode) {
    }
}
