/*
 * Runs a listener's background work off the main thread and hands its result back on the main
 * thread, and wraps click listeners so repeat clicks within one second are dropped.
 * createObserable drives OnRequestListener in the order doInBackground, then onResultBack, then
 * onCompleted. clicks keeps a separate timestamp for each view it wraps.
 */
package com.android.baseline.util;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 后台任务与防重复点击
 */
public class RxUtils {
    private static final long CLICK_INTERVAL = 1000;

    public interface OnBaseRequestListener {
        void onResultBack(Object result);
    }

    public interface OnRequestListener extends OnBaseRequestListener {
        /**
         * 在后台线程执行，返回值交给onResultBack（主线程）
         */
        Object doInBackground();

        void onCompleted();
    }

    public static void createObserable(Context context, final OnRequestListener listener) {
        Observable.fromCallable(listener::doInBackground)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onResultBack, throwable -> {
                    throwable.printStackTrace();
                    listener.onCompleted();
                }, listener::onCompleted);
    }

    /**
     * 点击事件，一秒内的重复点击被忽略
     */
    public static void clicks(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // The gap is measured from the last accepted click: clicks at 5000, 5400 and 6000
                // ms pass, are ignored, and pass. An ignored click does not move the window.
                if (lastClick == 0 || now - lastClick >= CLICK_INTERVAL) {
                    lastClick = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
