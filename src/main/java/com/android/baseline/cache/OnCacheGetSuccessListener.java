/*
 * Callback pair for reading a cached InfoResult: success with the result, or failure with the
 * cause.
 */
package com.android.baseline.cache;

import com.android.baseline.framework.logic.InfoResult;

/**
 * 缓存读取回调
 */
public interface OnCacheGetSuccessListener<T extends InfoResult> {
    void onSuccess(T result);

    void onFail(Throwable throwable);
}
