/*
 * Starts payments through two SDKs. doAliPay runs the blocking payV2 call on a new thread and
 * passes the result map back through a Handler. The Handler posts a PayEvent on EventBus on
 * success and shows a toast for pending or failed results. doWechatPay checks client support,
 * builds a PayReq from server JSON and sends it; no payment result is handled in that method.
 */
package com.rd.buildeducationxz.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.google.gson.JsonObject;
import com.rd.buildeducationxz.api.even.PayEvent;
import com.rd.buildeducationxz.ui.pay.activity.PayResult;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayUtils {

    //支付宝支付结果消息标识
    private static final int SDK_PAY_FLAG = 3;
    private static final int SDK_CHECK_FLAG = 4;

    //支付宝支付
    public static void doAliPay(final Activity activity, final String aliPayOrderId){
        // The Handler binds to the calling thread's Looper, so doAliPay must be called on a thread
        // that has one; the result toasts then show on that thread.
        Handler mHandler = new Handler() {
            @Override
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultInfo, "9000")) {

                            PayEvent event = new PayEvent();
                            // Subscribers receive msgWhat 900 and code 9000 as the success signal.
                            event.setMsgWhat(900);
                            event.setErrorMsg("付款成功");
                            event.setErrorCode(9000);

                            EventBus.getDefault().post(event);

                        } else {
                            // 8000代表支付结果确认中
                            if (TextUtils.equals(resultInfo, "8000")) {
                                // 8000 means the outcome is still being confirmed, so only a toast
                                // is shown and no event is posted.
                                ToastCommom.createToastConfig().ToastShow(activity, "支付结果确认中");

                            } else {
                                // 其他值判断为支付失败
                                ToastCommom.createToastConfig().ToastShow(activity, "支付失败");
                            }
                        }
                        break;
                    }
                }
            }
        };

        final String orderInfo = aliPayOrderId;
        // With a null order, nothing starts and no callback occurs.
        if (orderInfo != null) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    // payV2 blocks until the user finishes in the Alipay UI, which is why it runs
                    // on a separate thread; true asks the SDK to show its loading indicator.
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.i("msp", result.toString());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // Passes the result to the Handler so the UI work runs on its thread.
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

    }

    //微信支付
    public static void doWechatPay(final Activity activity, JsonObject object, IWXAPI mWxapi){
        try{
            // 微信客户端支持支付所需的最低API版本
            boolean isPaySupported = mWxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
            if (isPaySupported) {

                PayReq req = new PayReq();
                // Fields are read from the server JSON keys. appid is converted with getAsString
                // first; the other values are JsonElements passed to StringUtils.toString.
                req.appId = StringUtils.toString(object.get("appid").getAsString()); // 应用APPID
                req.partnerId = StringUtils.toString(object.get("partnerid")); // 商户号
                req.prepayId = StringUtils.toString(object.get("prepayid")); // 预支付订单号
                req.nonceStr = StringUtils.toString(object.get("noncestr")); // 随机字符串
                req.timeStamp = StringUtils.toString(object.get("timestamp")); // 时间戳
                req.packageValue = StringUtils.toString(object.get("package")); // 扩展字段
                req.sign = StringUtils.toString(object.get("sign")); // 签名

                mWxapi.sendReq(req);
            }else {
                ToastCommom.createToastConfig().ToastShow(activity, "您当前微信不支持支付功能");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
