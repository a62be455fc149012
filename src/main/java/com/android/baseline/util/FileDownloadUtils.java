/*
 * Downloads one URL to a file with OkHttp. The request runs on OkHttp's background threads, and
 * every listener callback is posted to the main thread through post(). A call to startDownload
 * posts downStart first, then either downloadFailure, or progress updates followed by
 * downloadFinish. The listener is read when each posted callback runs, so it can be set or
 * replaced after the download has started.
 */
package com.android.baseline.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载，进度与结果在主线程回调
 */
public class FileDownloadUtils {
    /**
     * A single static client shares its connection pool across all downloads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private OnProgressListener onProgressListener;

    public interface OnProgressListener {
        void downStart();

        void downloadProgress(int progress);

        void downloadFinish();

        void downloadFailure();
    }

    public FileDownloadUtils(Context context) {
        this.context = context;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * 后台下载到 path/fileName（已存在则覆盖）
     */
    public void startDownload(String url, String path, final String fileName) {
        final File dir = new File(path);
        // Posted before the URL is checked, so even a malformed URL produces downStart followed by
        // downloadFailure.
        post(() -> onProgressListener.downStart());
        Request request;
        try {
            // OkHttp throws IllegalArgumentException for a malformed URL or a scheme other than
            // http or https.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            post(() -> onProgressListener.downloadFailure());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(() -> onProgressListener.downloadFailure());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // Non-2xx responses go through the same catch as network and file errors
                        // and end in downloadFailure.
                        throw new IOException("HTTP " + response.code());
                    }
                    // The result is not checked; if the folder cannot be created, opening the file
                    // throws an IOException, which ends in downloadFailure.
                    dir.mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Example: total 2,000,000 and done 500,000 give 50,000,000 /
                            // 2,000,000 = 25. The multiplication is done in long, so large files
                            // do not overflow. An unknown length is reported as -1, so progress
                            // stays at 0.
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // Only changes are posted, so at most 101 progress callbacks reach the
                            // main thread for a known length.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                post(() -> onProgressListener.downloadProgress(progress));
                            }
                        }
                    }
                    // Posted after the output stream has closed, so the file is complete when the
                    // listener runs.
                    post(() -> onProgressListener.downloadFinish());
                } catch (IOException e) {
                    post(() -> onProgressListener.downloadFailure());
                }
            }
        });
    }

    /**
     * 回调时才取监听，调用方可以在startDownload之后再设置
     */
    private void post(Runnable runnable) {
        // The null check happens at run time on the main thread, so callbacks posted before a
        // listener was set are dropped.
        handler.post(() -> {
            if (onProgressListener != null) {
                runnable.run();
            }
        });
    }
}
