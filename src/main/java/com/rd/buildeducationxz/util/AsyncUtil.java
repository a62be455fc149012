/*
 * Runs a job supplied by the caller on RxJava's io scheduler. Its return value, or the message of
 * any exception it throws, comes back to the same listener on the Android main thread.
 */
package com.rd.buildeducationxz.util;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 后台执行任务，结果回到主线程
 */
public class AsyncUtil {

    public interface OnAsyncTaskToDoListener {
        Object doInBackground(Object... params);

        void onSuccess(Object result);

        void onFail(String msg);
    }

    public static void requestAsyncTask(final OnAsyncTaskToDoListener listener) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // doInBackground is called with no arguments. Its return value is delivered to
                    // onSuccess.
                    subscriber.onNext(listener.doInBackground());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Only Exception subclasses are caught here. onFail receives getMessage, which
                    // may be null.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFail(e.getMessage());
                    }

                    @Override
                    public void onNext(Object result) {
                        listener.onSuccess(result);
                    }
                });
    }
}
