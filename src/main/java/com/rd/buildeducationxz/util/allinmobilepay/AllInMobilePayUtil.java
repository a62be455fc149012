/*
 * Builds a payment request map from the stored AllinMobilePayInfo and passes it to the Allinpay
 * SDK, either through openPay or createPayment. setAllinMobilePayInfo must be called before
 * turnToPay, turnToPayNoCredit or pay, since each reads the stored info object without a null
 * check. The openPay path converts the amount from yuan to fen and can exclude credit cards, while
 * pay sends the amount unchanged with a caller-chosen pay type. A private helper can sign a map
 * with RSA or with MD5 over sorted key=value pairs.
 */
package com.rd.buildeducationxz.util.allinmobilepay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.allinpay.unifypay.sdk.Allinpay;
import com.rd.buildeducationxz.model.AllinMobilePayInfo;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * 通联支付
 */
public class AllInMobilePayUtil {

	/**
	 * On the non-RSA path of signParam this value is added to the signed string under the name
	 * "key".
	 */
	private static String key = "";

	/**
	 * Sent as "schemeurl" on both request paths.
	 */
	private static String schemeurl = "allinpaysdk://com.rd.buildeducationxz/result";

	private Context mContext;

	private Activity mActivity;

	/**
	 * Null until setAllinMobilePayInfo is called; every pay method dereferences it.
	 */
	private AllinMobilePayInfo allinMobilePayInfo;

	public AllInMobilePayUtil(Context mContext, Activity mActivity) {

		this.mContext = mContext;
		this.mActivity = mActivity;
	}

	public AllinMobilePayInfo getAllinMobilePayInfo() {
		return allinMobilePayInfo;
	}

	/**
	 * 设置支付参数
	 */

	public void setAllinMobilePayInfo(AllinMobilePayInfo allinMobilePayInfo) {
		this.allinMobilePayInfo = allinMobilePayInfo;
	}

	/**
	 * 打开支付
	 */

	public void turnToPay() {

		openPay(false);
	}

	/**
	 * 打开支付，不可信用卡
	 */

	public void turnToPayNoCredit() {

		openPay(true);
	}

	private void openPay(boolean noCredit) {

		HashMap<String, String> request = new HashMap<>();
		// An empty or null amount leaves trxamt out of the request. Otherwise "12.34" becomes
		// 1234, and "0.015" becomes 1.5 then is truncated to 1; non-numeric text throws
		// NumberFormatException.
		if (!TextUtils.isEmpty(allinMobilePayInfo.getTrxamt())) {
			// 金额由元转换为分
			request.put("trxamt", new BigDecimal(allinMobilePayInfo.getTrxamt()).multiply(new BigDecimal(100)).toBigInteger().toString());
		}
		// limitpay is present only for turnToPayNoCredit.
		if (noCredit)
			request.put("limitpay", "no_credit");
		request.put("reqsn", allinMobilePayInfo.getReqsn());
		request.put("subject", allinMobilePayInfo.getSubject());
		request.put("trxreserve", allinMobilePayInfo.getTrxreserve());
		request.put("validtime", allinMobilePayInfo.getValidtime());
		request.put("schemeurl", schemeurl);
		request.put("appid", allinMobilePayInfo.getAppid());
		request.put("cusid", allinMobilePayInfo.getCusid());
		request.put("notifyurl", allinMobilePayInfo.getNotifyurl());
		// The signature is taken ready-made from the info object; nothing in this method computes
		// it.
		request.put("sign", allinMobilePayInfo.getSign());

		Allinpay.openPay(mActivity, request);
	}

	/**
	 * 直接调起 支付
	 */

	public void pay(String payType) {
		HashMap<String, String> request = new HashMap<>();
		// Unlike openPay, the amount goes through unconverted and without an emptiness check, and
		// signtype, paytype and asinfo are added.
		request.put("trxamt", allinMobilePayInfo.getTrxamt());
		request.put("reqsn", allinMobilePayInfo.getReqsn());
		request.put("subject", allinMobilePayInfo.getSubject());
		request.put("trxreserve", allinMobilePayInfo.getTrxreserve());
		request.put("validtime", allinMobilePayInfo.getValidtime());
		request.put("schemeurl", schemeurl);
		request.put("appid", allinMobilePayInfo.getAppid());
		request.put("cusid", allinMobilePayInfo.getCusid());
		request.put("notifyurl", allinMobilePayInfo.getNotifyurl());
		request.put("sign", allinMobilePayInfo.getSign());
		request.put("signtype", allinMobilePayInfo.getSigntype());
		request.put("paytype", payType);
		request.put("asinfo", allinMobilePayInfo.getAsinfo());

		Allinpay.createPayment(mActivity, request, false);
	}

	private static String signParam(HashMap<String, String> data) {
		String sign = null;
		try {
			String signType = data.get("signtype");
			// "RSA" selects a SHA1withRSA signature over the sorted, empty-skipping parameter
			// string; any other or missing type uses MD5.
			if (!TextUtils.isEmpty(signType) && "RSA".equals(signType)) {
				String signStr = EncryptUtil.getSignStr(data, null, true);
				sign = EncryptUtil.rsa(signStr, "此处设置RSA私钥");
			} else {
				// The key is put in only for building the string and removed right after, so the
				// caller's map keeps its entries.
				data.put("key", key);
				String signStr = EncryptUtil.getSignStr(data, null, true);
				sign = EncryptUtil.md5(signStr.getBytes(StandardCharsets.UTF_8));
				data.remove("key");
			}
		} catch (Exception e) {
			// Any failure is printed and the method returns null.
			e.printStackTrace();
		}
		return sign;
	}
}
