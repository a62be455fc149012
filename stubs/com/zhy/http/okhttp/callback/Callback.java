package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' Callback: turns a response into a T on the network thread, then
 * reports on the main thread.
 */
public abstract class Callback<T> {

    /** Progress of the body, 0..1, of total bytes (-1 when unknown). */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Reads the response on the network thread; throws when it can't. */
    protected abstract T parseNetworkResponse(Response response, int id, OkHttpUtils utils) throws Exception;

    public final void deliver(Response response, final int id, OkHttpUtils utils) throws Exception {
        final T result = parseNetworkResponse(response, id, utils);
        utils.post(new Runnable() {
            @Override
            public void run() {
                onResponse(result, id);
            }
        });
    }
}
