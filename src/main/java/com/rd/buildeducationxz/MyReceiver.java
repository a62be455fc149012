/*
 * Handles JPush broadcasts: every broadcast first starts JPush's PushService, then the action
 * decides the work. A registration broadcast logs the ID. A received notification raises an icon
 * badge counter and sends the "SYSTEM_NOTIFY" broadcast. An opened notification parses its JSON
 * extras and picks a target activity from systemNotiftyType; that activity opens only for a
 * logged-in user with at least one child, otherwise the login page opens or nothing does. Any
 * exception from parsing or launching is caught and printed, so a malformed payload opens nothing.
 * Helper methods format a bundle for logging, post a local notification, and install JPush's
 * default sound and vibration.
 */
package com.rd.buildeducationxz;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushService;

import com.google.gson.Gson;
import com.rd.buildeducationxz.model.ExtInforinfo;
import com.rd.buildeducationxz.model.JpushInfo;
import com.rd.buildeducationxz.model.NotifyInfo;
import com.rd.buildeducationxz.model.home.Advertisement;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.ui.attend.OffWorkDetailActivity;
import com.rd.buildeducationxz.ui.center.MyOrderDetailActivity;
import com.rd.buildeducationxz.ui.center.UpdatePwdActivity;
import com.rd.buildeducationxz.ui.classmomentnew.ClassMomentNewActivity;
import com.rd.buildeducationxz.ui.cookbook.CookBookActivity;
import com.rd.buildeducationxz.ui.growthrecordnew.GrowthRecordHomeActivity;
import com.rd.buildeducationxz.ui.main.activity.HeaderMasterMailBoxListActivity;
import com.rd.buildeducationxz.ui.messagenew.MessageActivityActivity;
import com.rd.buildeducationxz.ui.messagenew.MessageDetailActivity;
import com.rd.buildeducationxz.ui.pay.activity.PaymentRecordActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.util.BroadcastManager;

import java.util.Iterator;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Number of notifications this receiver instance has counted; it starts at 0, is only ever
     * incremented, and is mirrored to the launcher badge.
     */
    private int count;
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // 启动PushService
            Intent intentPush = new Intent(context, PushService.class);
            context.startService(intentPush);

            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                count = count + 1;
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // 发送系统通知广播
                BroadcastManager.getInstance(context).sendBroadcast("SYSTEM_NOTIFY");
                // Pushes the running total to the launcher icon, so after three notifications on
                // the same instance the badge reads 3.
                ShortcutBadger.applyCount(context, count);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                // 用户点击通知后的处理
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

                // The opened-notification extra must be a JSON object holding all five keys read
                // below; getString throws JSONException for a missing key, the outer catch
                // swallows it, and nothing opens.
                JSONObject jpObject = new JSONObject(extra);
                String systemNotifyID = jpObject.getString("systemNotifyID");
                String systemNotiftyType = jpObject.getString("systemNotiftyType");
                String systemNotifyTitle = jpObject.getString("systemNotifyTitle");
                String notifyTime = jpObject.getString("notifyTime");
                String extInfor = jpObject.getString("extInfor");
                // extInfor is itself a JSON string; it is parsed here for every type, but only
                // type "3" reads anything from it (the order ID).
                JpushInfo jpushInfo = new Gson().fromJson(extInfor, JpushInfo.class);
                Intent intentNew = null;
                // An empty type skips the dispatch and leaves intentNew null, so nothing is
                // started.
                if (!TextUtils.isEmpty(systemNotiftyType)) {
                    if ("0".equals(systemNotiftyType)) {//班级圈通知
                        intentNew = new Intent(context, ClassMomentNewActivity.class);
                    } else if ("1".equals(systemNotiftyType)) {//系统消息
                        // 发送系统通知广播
                        BroadcastManager.getInstance(context).sendBroadcast("SYSTEM_NOTIFY");
                        // Types "1" and "2" open the same detail page, and only when the payload
                        // has a detail URL. They differ in the notifyType and "type" extra they
                        // set ("1"/1 here, "3"/3 for type "2"), and only type "1" also sends
                        // SYSTEM_NOTIFY.
                        NotifyInfo notifyInfo = new Gson().fromJson(extInfor, NotifyInfo.class);
                        if (notifyInfo != null && !TextUtils.isEmpty(notifyInfo.getNotifyDetailUrl())) {
                            notifyInfo.setNotifyStatus("0");
                            notifyInfo.setNotifyType("1");
                            intentNew = new Intent(context, MessageDetailActivity.class);
                            intentNew.putExtra("notifyInfo", notifyInfo);
                            intentNew.putExtra("detailURL", notifyInfo.getNotifyDetailUrl());
                            intentNew.putExtra("type", 1);
                        }
                    } else if ("2".equals(systemNotiftyType)) {
                        NotifyInfo notifyInfo = new Gson().fromJson(extInfor, NotifyInfo.class);
                        if (notifyInfo != null && !TextUtils.isEmpty(notifyInfo.getNotifyDetailUrl())) {
                            notifyInfo.setNotifyStatus("0");
                            notifyInfo.setNotifyType("3");
                            intentNew = new Intent(context, MessageDetailActivity.class);
                            intentNew.putExtra("notifyInfo", notifyInfo);
                            intentNew.putExtra("detailURL", notifyInfo.getNotifyDetailUrl());
                            intentNew.putExtra("type", 3);
                        }
                    } else if ("3".equals(systemNotiftyType)) {
                        //报名审批订单退费提醒
                        intentNew = new Intent(context, MyOrderDetailActivity.class);
                        intentNew.putExtra("orderId", jpushInfo.getOrderID());
                    } else if ("4".equals(systemNotiftyType)) {//缴费
                        intentNew = new Intent(context, PaymentRecordActivity.class);
                    } else if ("5".equals(systemNotiftyType)) {
                        //电子校务卡扣款+异常提醒
                    } else if ("6".equals(systemNotiftyType)) {
                        //报名审批订单退费提醒 //统一加入教育现金
                    } else if ("7".equals(systemNotiftyType)) {//习惯养成
                        intentNew = new Intent(context, HabitActivity.class);
                    } else if ("8".equals(systemNotiftyType)) {//园长系统消息
                        intentNew = new Intent(context, MessageActivityActivity.class);
                    } else if ("9".equals(systemNotiftyType)) {//请假详情
                        // Leave details need a non-empty id in the payload; without one nothing
                        // opens.
                        ExtInforinfo extInforinfo = new Gson().fromJson(extInfor, ExtInforinfo.class);
                        if (extInforinfo != null && !TextUtils.isEmpty(extInforinfo.getId())) {
                            intentNew = new Intent(context, OffWorkDetailActivity.class);
                            intentNew.putExtra("leaveId", extInforinfo.getId());
                        }
                    } else if ("10".equals(systemNotiftyType)) {//签退推送

                    } else if ("11".equals(systemNotiftyType)) {//首页广告类
                         intentNew = new Intent(context, MessageDetailActivity.class);
                        // Reads notifyDetailUrl straight from the raw JSON as a fallback link; if
                        // the key is absent getString throws and the tap is dropped.
                        String detailURLSmail = new JSONObject(extInfor).getString("notifyDetailUrl");
                        Advertisement advertisement = new Gson().fromJson(extInfor, Advertisement.class);
                        // Fills a missing advertisement link from the fallback, e.g. linkUrl ""
                        // with notifyDetailUrl "u" gives linkUrl "u".
                        if (TextUtils.isEmpty(advertisement.getLinkUrl()) && !TextUtils.isEmpty(detailURLSmail)) {
                            advertisement.setLinkUrl(detailURLSmail);
                        }
                        intentNew.putExtra("advertisement", advertisement);
                        intentNew.putExtra("type", 4);
                        // The title falls back to the push title when the advertisement has none.
                        // The detail URL likewise prefers linkUrl, which after the fill above
                        // differs from detailURLSmail only when linkUrl was already set.
                        intentNew.putExtra("title", !TextUtils.isEmpty(advertisement.getTitle()) ? advertisement.getTitle() : systemNotifyTitle);
                        intentNew.putExtra("detailURL",!TextUtils.isEmpty(advertisement.getLinkUrl()) ? advertisement.getLinkUrl():detailURLSmail);
                    } else if ("13".equals(systemNotiftyType)) {//园长信箱
                        intentNew = new Intent(context, HeaderMasterMailBoxListActivity.class);
                    } else if (systemNotiftyType.equals("20")){//成长记录
                        intentNew = new Intent(context, GrowthRecordHomeActivity.class);
                    } else if (systemNotiftyType.equals("21")){//菜谱
                        intentNew = new Intent(context, CookBookActivity.class);
                    }else if (systemNotiftyType.equals("22")){//推送修改密码
                        intentNew = new Intent(context, UpdatePwdActivity.class);
                    }else {
                        // Unrecognized types return at once; types "5", "6" and "10" are
                        // recognized but leave intentNew null, so they too start nothing.
                        return;
                    }

                }
                if (intentNew != null) {
                    // NEW_TASK is required to start an activity from a receiver's context;
                    // CLEAR_TOP removes activities above an existing instance of the target.
                    intentNew.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // 未登录时跳转到登录页
                    if (!MyDroid.getsInstance().isLogined()) {
                        // When not logged in, the tapped target is discarded and the login page is
                        // opened in its place, started with the same flags.
                        intentNew = new Intent(context, LoginNewActivity.class).setFlags(intentNew.getFlags());
                    } else {
                        // A logged-in user whose child list is empty gets no activity at all.
                        if (MyDroid.getsInstance().getUserInfo().getChildList().size() == 0) return;

                    }
                    context.startActivity(intentNew);
                }
            }
        } catch (Exception e) {
            // Every failure in this method ends here, and the broadcast is then ignored.
            e.printStackTrace();
        }
    }

    /**
     * Builds a multi-line dump of a push bundle, one "\nkey:..., value:..." line per entry. The
     * notification ID is read as an int, the connection flag as a boolean, and other keys as
     * strings. The JSON extra is expanded into one line per inner key, e.g. {"a":"1"} gives value:
     * [a - 1]. An empty extra is logged and skipped, and unparseable JSON logs an error and adds
     * nothing.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Posts a local notification whose text is the push message and whose title is the push title,
     * with the default sound. It always uses notification ID 1, so each call replaces the previous
     * one instead of stacking.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String string = bundle.getString(JPushInterface.EXTRA_EXTRA);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentText(title)
                .setSmallIcon(R.mipmap.home_icon_fabulous_01)
                .setContentTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
        //设置提示音
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        //显示通知
        mNotificationManager.notify(1, mBuilder.build());
    }

    //自定义声音和震动
    private void setSoundAndVibrate(Context context, boolean sound, boolean vibrate) {
        //给极光设置一个builder的实现
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        // Maps the two flags to notification defaults; when both are false no branch runs and the
        // builder keeps its initial defaults.
        if (vibrate && !sound) {
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
        } else if (sound && !vibrate) {
            builder.notificationDefaults = Notification.DEFAULT_SOUND;
        } else if (sound && vibrate) {
            builder.notificationDefaults = Notification.DEFAULT_ALL;
        }
        // Registers the builder as JPush's default, so notifications JPush shows afterwards use
        // these defaults.
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

}
