/*
 * Implements the share-callback interface by logging each stage of a share under the "share" tag:
 * start, success, cancellation, and failure together with its throwable. None of the callbacks
 * changes state or returns a value.
 */
package com.rd.buildeducationxz;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UShareListener implements UMShareListener {
    private Context context;

    public UShareListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Log.d("share", "开始分享");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Log.d("share", "分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Log.d("share", "分享失败" + throwable);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Log.d("share", "已取消分享");
    }

}
