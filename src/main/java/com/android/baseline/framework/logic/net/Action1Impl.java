/*
 * Rx action that passes an InfoResult to nextCall only when it is non-null with code "0"; other
 * codes and null are dropped silently.
 */
package com.android.baseline.framework.logic.net;

import com.android.baseline.framework.logic.BaseLogic;
import com.android.baseline.framework.logic.InfoResult;

import rx.functions.Action1;

/**
 * 只在请求成功（返回码"0"）时回调nextCall
 */
public abstract class Action1Impl<T> implements Action1<InfoResult<T>> {

    @Override
    public void call(InfoResult<T> result) {
        if (result != null && BaseLogic.SUCCESS_CODE.equals(result.getCode())) {
            nextCall(result);
        }
    }

    public abstract void nextCall(InfoResult<T> result);
}
