package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng Share's ShareAction (the share SDK is not served here). share() hands the
 * text or web page to the platform: SMS goes to the device's SMS app with the text as body; QQ,
 * QZone, Weibo and WeChat go as plain text (title, description, link) to that platform's app when
 * it is installed. The listener hears onStart, then onResult once the app was handed the share, or
 * onError with "未安装…客户端" when the platform's app is not on the device (no platform app is
 * installed under Robolectric, so there every platform but SMS reports that error) and with
 * "没有可以分享的应用" when nothing takes the intent. Callbacks run on the main thread.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private String text;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(platform);
                }
                Throwable error = handToPlatform();
                if (listener != null) {
                    if (error == null) {
                        listener.onResult(platform);
                    } else {
                        listener.onError(platform, error);
                    }
                }
            }
        });
    }

    /** Returns null when the platform's app took the share, else what went wrong. */
    private Throwable handToPlatform() {
        String content = shareText();
        Intent intent;
        if (platform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", content);
        } else {
            if (!isInstalled(platform.getAppPackage())) {
                return new Throwable("未安装" + platform.getShowName() + "客户端");
            }
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(platform.getAppPackage());
            if (web != null && web.getTitle() != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            }
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        try {
            activity.startActivity(intent);
            return null;
        } catch (ActivityNotFoundException e) {
            return new Throwable("没有可以分享的应用", e);
        }
    }

    private String shareText() {
        StringBuilder sb = new StringBuilder();
        if (web != null) {
            for (String part : new String[]{web.getTitle(), web.getDescription(), web.getUrl()}) {
                if (!TextUtils.isEmpty(part) && !TextUtils.isEmpty(part.trim())) {
                    sb.append(sb.length() > 0 ? "\n" : "").append(part.trim());
                }
            }
        }
        if (!TextUtils.isEmpty(text)) {
            sb.append(sb.length() > 0 ? "\n" : "").append(text);
        }
        return sb.toString();
    }

    private boolean isInstalled(String appPackage) {
        try {
            activity.getPackageManager().getPackageInfo(appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
