package com.allinpay.unifypay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Stand-in for the Allinpay (通联) unified payment SDK, a billing service that is not here. No
 * payment is made: both calls answer the calling screen as the SDK's pay screen would, through
 * its onActivityResult with request code 2001 and RESULT_OK, with retCode 10001 and
 * retErrmsg "支付未完成" (not paid). Only a test, by code among the tests in this package, sets
 * {@link #paid}; then the answer is retCode 10000 with the order number (reqsn) as orderId.
 */
public class Allinpay {

    static final int REQUEST_CODE = 2001;

    /** Set by tests only. */
    static boolean paid;

    /** The cashier, where the user picks how to pay. */
    public static void openPay(Activity activity, HashMap<String, String> request) {
        answer(activity, request);
    }

    /** Pays directly with the pay type given in the request. */
    public static void createPayment(Activity activity, HashMap<String, String> request, boolean debug) {
        answer(activity, request);
    }

    private static void answer(final Activity activity, HashMap<String, String> request) {
        final Intent data = new Intent();
        if (paid) {
            data.putExtra("retCode", 10000);
            data.putExtra("orderId", request.get("reqsn"));
            data.putExtra("trxStatus", "0000");
        } else {
            data.putExtra("retCode", 10001);
            data.putExtra("retErrmsg", "支付未完成");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
