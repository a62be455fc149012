package com.boc.epay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the Bank of China e-pay SDK (中国银行 e支付), a billing service that is not here.
 * No payment is made: gotoEpay tells the user "中国银行支付未完成" and never calls
 * onSuccess (not paid). Only a test, by code among the tests in this package, sets
 * {@link #paidOrderNo} (and {@link #paidOpenId}); then onSuccess gets those values.
 */
public class BocEpaySdkMain {

    /** Set by tests only. */
    static String paidOrderNo;
    static String paidOpenId;

    public static void gotoEpay(final Activity activity, String html, final BocEpayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paidOrderNo != null) {
                    callback.onSuccess(paidOrderNo, paidOpenId);
                } else {
                    Toast.makeText(activity, "中国银行支付未完成", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
