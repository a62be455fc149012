/*
 * Downloads an image from a URL into a fixed folder on external storage and then adds it to the
 * device's media library. downloadByUrl stores the context and folder path on the singleton and
 * starts an OkHttpUtils request. The request callbacks post what=1 (success, with the File) or
 * what=-1 (failure) to mHandler. On success the handler compresses files over 200 KB with Luban,
 * then passes the resulting path to updateSystemPhoto, which shows a toast, records the file and
 * asks the media scanner to index it. mContext and storePath are overwritten by each call and read
 * later by the handler and Luban, so a call must come before the messages it produces.
 */
package com.rd.buildeducationxz.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class DownLoadImageUtil {

    private static final String TAG = DownLoadImageUtil.class.getSimpleName();

    private Context mContext;

    private String downloadURL;
    private String storePath;
    private static DownLoadImageUtil mDownLoadImageUtil;

    /**
     * Lazy singleton: the first call creates the instance and every later call returns that same
     * instance.
     */
    public static DownLoadImageUtil getInstance() {
        if (mDownLoadImageUtil == null) {
            mDownLoadImageUtil = new DownLoadImageUtil();
        }
        return mDownLoadImageUtil;
    }


    public void downloadByUrl(Context context, String downloadURL)
    {
        // Only the application context is kept, because the singleton holds it across asynchronous
        // callbacks.
        this.mContext = context.getApplicationContext();
        this.downloadURL = downloadURL;
        try{
            // A null or empty URL returns before any folder is created or any request is made.
            if (TextUtils.isEmpty(this.downloadURL)) {
                return;
            }
            storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xiaozhouphotos";
            File dirFile = new File(storePath);
            if (!dirFile.exists()) {
                // The whole folder path is created if it is missing, so FileCallBack can write
                // into it.
                dirFile.mkdirs();
            }
            // The name is the current milliseconds plus everything from the last dot of the URL
            // path's last segment, so 1234 and ".../a.jpg" give "1234.jpg". With no dot, no
            // extension is added.
            String mLastSegment = Uri.parse(downloadURL).getLastPathSegment();
            String mFileName = System.currentTimeMillis()+(mLastSegment != null && mLastSegment.lastIndexOf(".") >= 0 ? mLastSegment.substring(mLastSegment.lastIndexOf(".")) : "");
            OkHttpUtils.get()
                    .url(downloadURL).tag(this)
                    .build()
                    .execute(new FileCallBack(dirFile.getAbsolutePath(), mFileName) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            // The what codes used here must match the cases in mHandler: -1 means
                            // failure and 1 means success with the File in obj.
                            Message message =mHandler.obtainMessage();
                            message.what = -1;
                            message.obj = "图片保存失败";
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            // Progress is only passed to the superclass and is not reported to the
                            // handler.
                            super.inProgress(progress, total, id);
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            Message message =mHandler.obtainMessage();
                            message.what = 1;
                            message.obj = response;
                            mHandler.sendMessage(message);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the singleton, so that
     * thread must have a looper; the UI thread has one.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    File cacheFile = (File) msg.obj;
                    // A null or missing file is ignored silently, with no toast.
                    if (cacheFile != null && cacheFile.exists()) {
                        String filePath = cacheFile.getAbsolutePath();
                        final File fileTemp = new File(filePath);
                        if (fileTemp.exists()) {
                            // Integer division in kilobytes: 204800 bytes gives 200 and is saved
                            // as is, while 205824 bytes gives 201 and is compressed.
                            long size = fileTemp.length() /1024;
                            //尺寸大于200K时压缩
                            if(size>200){
                                // Luban writes a compressed copy into storePath and leaves the
                                // original download there. On a compression error the original
                                // download is registered instead.
                                Luban.with(mContext)
                                        .load(fileTemp)
                                        .ignoreBy(100)
                                        .setTargetDir(storePath)
                                        .setCompressListener(new OnCompressListener() {
                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onSuccess(File file) {
                                                // On success the compressed copy is registered, not
                                                // the original download.
                                                updateSystemPhoto(file.getAbsolutePath());
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                updateSystemPhoto(fileTemp.getAbsolutePath());
                                            }
                                        }).launch();
                            }else{
                                updateSystemPhoto(fileTemp.getAbsolutePath());
                            }

                        }
                    }
                    break;
                // The failure toast uses a fixed text; the message text in obj is not read.
                case -1:
                    ToastCommom.createToastConfig().show(mContext,"图片保存失败");
                    break;
            }
        }
    };

    //    刷新相册
    private void updateSystemPhoto(String fileName){
        // Any exception from the toast, FileUtils.saveFileToDb or the broadcast is caught and only
        // printed, so nothing reaches the handler.
        try{
            ToastCommom.createToastConfig().show(mContext,"图片保存成功"+fileName);
            File file = new File(fileName);
            FileUtils.saveFileToDb(mContext, file);
            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the system media scanner to index this single
            // file URI, so the gallery can list it.
            Intent scannerIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            mContext.sendBroadcast(scannerIntent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
