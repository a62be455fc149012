package com.android.baseline.cache;

/**
 * 缓存读取回调
 */
public interface OnCacheGetSuccessListener<T> {
    void onSuccess(T result);

    void onFail(Throwable throwable);
}
