package com.boc.epay;

/**
 * Stand-in for the Bank of China e-pay SDK's callback: called only when a payment succeeded.
 */
public interface BocEpayCallback {

    void onSuccess(String payordNo, String openid);
}
