/*
 * Downloads a video into the same external folder used for images and inserts a row for it into
 * MediaStore's video table. startDownLoad picks a timestamped file name. If a file with that name
 * already exists, it posts success at once; otherwise it starts an OkHttpUtils request with
 * 10-second timeouts. The callbacks post what=1 (the File), what=-1 (failure) or what=2 (percent
 * progress) to mHandler. The handler inserts the video into MediaStore and shows a toast for 1,
 * shows a toast for -1, and has no case for 2. mContext is replaced on each call and used later by
 * the handler.
 */
package com.rd.buildeducationxz.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class DownLoadVideoUtil {

    private static final String TAG = DownLoadVideoUtil.class.getSimpleName();

    private Context mContext;

    private String downloadURL;
    private String fileAbsolutePath;
    private static DownLoadVideoUtil mDownLoadVideoUtil;

    private DownLoadVideoUtil() {

    }

    /**
     * The constructor is private, so this lazy getter is the only way to get the single instance.
     */
    public static DownLoadVideoUtil getInstance() {
        if (mDownLoadVideoUtil == null) {
            mDownLoadVideoUtil = new DownLoadVideoUtil();
        }
        return mDownLoadVideoUtil;
    }


    public void startDownLoad(Context context, String downloadURL)
    {
        // The application context is stored because the handler uses it after the download ends.
        this.mContext = context.getApplicationContext();
        this.downloadURL = downloadURL;
        final String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xiaozhouphotos";
        File dirFile = new File(storePath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Named as for images: milliseconds plus the URL's extension. A URL whose last path
        // segment has no dot gets no extension.
        String lastSegment = downloadURL.substring(downloadURL.lastIndexOf("/") + 1);
        String mFileName = System.currentTimeMillis()+ (lastSegment.lastIndexOf(".") >= 0 ? lastSegment.substring(lastSegment.lastIndexOf(".")) : "");
        File fileTemp = new File(dirFile.getAbsolutePath(), mFileName);
        fileAbsolutePath = fileTemp.getAbsolutePath();
        // An existing file with the computed name skips the network request and goes straight to
        // the success path.
        if(fileTemp.exists()){
            Message message =mHandler.obtainMessage();
            message.what = 1;
            message.obj = fileTemp;
            mHandler.sendMessage(message);
        }else{
            OkHttpUtils.get()
                    .url(downloadURL).tag(TAG)
                    .build()
                    .connTimeOut(10000l)
                    .writeTimeOut(10000l)
                    .readTimeOut(10000l)
                    .execute(new FileCallBack(dirFile.getAbsolutePath(), mFileName) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            Message message =mHandler.obtainMessage();
                            message.what = -1;
                            message.obj = "下载失败，请重新尝试";
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            Message message =mHandler.obtainMessage();
                            message.what = 2;
                            // Fraction to rounded percent, for example 0.456 becomes 46; the
                            // handler has no case 2, so these messages are dropped.
                            message.arg1 = Math.round(progress*100);
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onResponse(File response, int id) {

                            Message message =mHandler.obtainMessage();
                            message.what = 1;
                            message.obj = response;
                            mHandler.sendMessage(message);
                        }
                    });
        }  
    }

    /**
     * Bound to the looper of the thread that first creates the singleton.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Uses the path of the file carried in msg.obj.
                    saveVideoToDb(mContext, ((File) msg.obj).getAbsolutePath());
                    // The success toast is shown after the MediaStore insert, whether or not that
                    // insert threw.
                    Toast.makeText(mContext, "下载成功", Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 把视频存入数据库
     *
     * @param context
     * @param path
     */
    private void saveVideoToDb(Context context, String path) {
        try {
            File file = new File(path);
            String fileName = file.getName();
            // Capacity 3 matches the three columns written: title, MIME type and path.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Video.Media.TITLE, fileName);
            // The MIME type is always video/mp4, whatever extension the file name carries.
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,values).equals("-1");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
