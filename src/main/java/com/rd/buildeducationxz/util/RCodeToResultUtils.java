/*
 * Downloads an image from a URL into a folder on external storage, decodes a QR code from the
 * saved file, reports the result to a listener and then deletes the file. startRcode stores the
 * context, listener and URL in the shared instance and starts an asynchronous OkHttp download. The
 * download callback posts a Message to mHandler: what 1 carries the File, and what -1 marks an
 * error. handleMessage then runs codeAnalyze on the handler's thread. All state lives in fields of
 * one instance, so a second startRcode before the first finishes replaces the URL, listener and
 * image path the pending one will use.
 */
package com.rd.buildeducationxz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.baseline.framework.ui.view.ToastCommom;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 二维码解码 工具类
 */
public class RCodeToResultUtils {

    /**
     * Lazily created shared instance, returned by getInstance and also by startRcode so calls can
     * be chained.
     */
    private static RCodeToResultUtils mRCodeToResultUtils;

    private String imgUrl;
    /**
     * Path of the downloaded file. handleMessage sets it before codeAnalyze reads it, and
     * deleteImage later removes that file.
     */
    private String imageAbsolutePath;
    private Context mContext;
    private String storePath;

    /**
     * Creates the instance on the first call, and later calls return the same object, so every
     * caller shares the fields above.
     */
    public static RCodeToResultUtils getInstance() {
        if (mRCodeToResultUtils == null) {
            mRCodeToResultUtils = new RCodeToResultUtils();
        }
        return mRCodeToResultUtils;
    }

    /**
     * @param imgUrl 图片地址
     */
    public RCodeToResultUtils startRcode(Context mContext, RCodeToResultListener rCodeToResultListener,String imgUrl) {
        // Keeps the application context, because toasts are shown after an asynchronous download
        // that may finish after the caller's screen is gone.
        this.mContext = mContext.getApplicationContext();
        this.imgUrl = imgUrl;
        this.rCodeToResultListener =rCodeToResultListener;
        // A null or empty URL returns at once with the listener stored but no download started, so
        // neither listener method is ever called.
        if (TextUtils.isEmpty(this.imgUrl)) {
            return mRCodeToResultUtils;
        }

        try {
            //图片保存地址
            storePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "xiaozhouphotos";
            // The file name is the current millis plus the URL's extension, e.g. ".../a.png" gives
            // "<millis>.png". A URL whose last path segment has no "." gives "<millis>" with no
            // extension.
            File appDir = new File(storePath);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            //文件名为当前时间
            String lastSegment = this.imgUrl.substring(this.imgUrl.lastIndexOf("/") + 1);
            String fileName = System.currentTimeMillis()
                    + (lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : "");

            //网络请求，获取图片
            OkHttpUtils.get().url(this.imgUrl).tag(this).build().execute(new FileCallBack(appDir.getAbsolutePath(), fileName) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    // The string put in obj is not read by handleMessage, which shows its own
                    // toast for what -1.
                    Message message = mHandler.obtainMessage();
                    message.what = -1;
                    message.obj = "图片保存失败";
                    mHandler.sendMessage(message);
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    super.inProgress(progress, total, id);
                }

                @Override
                public void onResponse(File response, int id) {
                    // Passes the saved File to the handler so decoding starts from handleMessage
                    // rather than from inside the network callback.
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    message.obj = response;
                    mHandler.sendMessage(message);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mRCodeToResultUtils;
    }

    /**
     * A Handler made with the no-argument constructor binds to the Looper of the thread that
     * creates this instance.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    File file = (File) msg.obj;
                    // A null or missing file ends here without a message, and the listener is
                    // neither called nor cleared.
                    if (file != null
                            && file.exists()) {
                        imageAbsolutePath = file.getAbsolutePath();
                        //二维码解析
                        codeAnalyze();
                    }
                    break;
                case -1:
                    // A download error shows a toast and drops the listener without calling
                    // FailedResultListener.
                    ToastCommom.createToastConfig().show(mContext,"解析二维码失败");
                    rCodeToResultListener = null;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Decodes the file at imageAbsolutePath through CodeUtils.analyzeBitmap. If the call itself
     * throws, the exception is printed and the listener is left uncalled.
     */
    private void codeAnalyze() {
        try {
            CodeUtils.analyzeBitmap(imageAbsolutePath, new CodeUtils.AnalyzeCallback() {
                @Override
                public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                    Toast.makeText(mContext, "解析结果:" + result, Toast.LENGTH_LONG).show();
                    if(rCodeToResultListener!=null)
                        rCodeToResultListener.SuccessResultListener(result);
                    // Clearing the listener after calling it means each start delivers at most one
                    // result to it.
                    rCodeToResultListener = null;
                    // The temporary image is deleted after both a successful and a failed decode.
                    deleteImage();
                }

                @Override
                public void onAnalyzeFailed() {
                    Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
                    if(rCodeToResultListener!=null)
                        rCodeToResultListener.FailedResultListener();
                    rCodeToResultListener = null;
                    deleteImage();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除图片
     */
    private void deleteImage() {
        // An empty path means no download has reached handleMessage yet, so there is nothing to
        // delete.
        if (!TextUtils.isEmpty(imageAbsolutePath)) {
            File file = new File(imageAbsolutePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Listener set by startRcode and set to null after one result or after a download error.
     */
    private RCodeToResultListener rCodeToResultListener;
    public interface RCodeToResultListener{
        void SuccessResultListener(String data);
        void FailedResultListener();
    }


}
