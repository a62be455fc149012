/*
 * Builds request maps for bank-card, payment-password and card-payment server calls, and sends
 * each through MyBaseLogic.sendRequest with its own R.id constant. Each public method starts from
 * getHashMap(), or getHashMapWithUser() in getBankCardList. Most then add userID and uRole from
 * the MyDroid singleton's current user and, where needed, the school ID of the current school
 * child. Each then adds its call-specific fields, wraps the map with getBodyWithHashMap and passes
 * the result to the matching highWayNewApi method. BankLogic declares no fields, so every value
 * comes from the arguments or from MyDroid. Most methods catch and print any exception, while
 * smsCode, allInPayBankCardPaySmsCode and bindingAllInPayBankCardAgreeconfirm let exceptions reach
 * the caller.
 */
package com.rd.buildeducationxz.logic.bank;

import android.content.Context;
import android.text.TextUtils;

import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.aop.CheckLogin;
import com.rd.buildeducationxz.basic.MyBaseLogic;

import java.util.HashMap;
import java.util.Map;

public class BankLogic extends MyBaseLogic {
    public BankLogic(Object listener, Context context) {
        super(listener, context);
    }

    /**
     * 查看账户绑定的银行卡列表
     *
     */
    public void getBankCardList(String orderId,String orderType) {
        try {
            // Starts as an empty map so the order fields can still be sent when nobody is logged
            // in. Only a logged-in session swaps it for getHashMapWithUser(), so a guest request
            // is built from just orderId and orderType.
            HashMap<String, String> map = new HashMap<>();
            if (MyDroid.getsInstance().isLogined()) {
                map = getHashMapWithUser();
            }
            // HashMap accepts null values, so a null orderId or orderType is stored as null rather
            // than skipped or blanked. The same holds for the argument fields in every other
            // try-wrapped method here.
            map.put("orderId",orderId);
            map.put("orderType",orderType);
            sendRequest(highWayNewApi.bankCardList(getBodyWithHashMap(map)), R.id.bankCardList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @CheckLogin
    public void setPayPassword(String payPassword) {
        try {
            Map<String, String> map = getHashMap();
            // userID and uRole are read from the current user at call time. If getUserInfo()
            // yields null, the NullPointerException lands in the catch below and nothing is sent.
            map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
            map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
            // The password string is sent exactly as given, with no local check of its length or
            // format.
            map.put("payPassword", payPassword);
            sendRequest(highWayNewApi.setPayPassword(getBodyWithHashMap(map)), R.id.setPayPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @CheckLogin
    public void changePayPassword(String newPayPassword) {
        try {
            Map<String, String> map = getHashMap();
            map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
            map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
            // The new password goes under the same key, payPassword, that setPayPassword uses.
            // Only the highWayNewApi call and the R.id constant differ between the two methods.
            map.put("payPassword", newPayPassword);
            sendRequest(highWayNewApi.changePayPassword(getBodyWithHashMap(map)), R.id.changePayPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @CheckLogin
    public void payPasswordStatus() {
        try {
            Map<String, String> map = getHashMap();
            // Only the two user fields are added, so the request depends on nothing but the
            // current account.
            map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
            map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
            sendRequest(highWayNewApi.payPasswordStatus(getBodyWithHashMap(map)), R.id.payPasswordStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @CheckLogin
    public void bankInfo(String bankCardNO) {
        try {
            Map<String, String> map = getHashMap();
            // bankInfo and allInPayBankInfo build the same three-field map and differ only in the
            // API call and R.id constant.
            map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
            map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
            map.put("bankCardNO", bankCardNO);
            sendRequest(highWayNewApi.bankInfo(getBodyWithHashMap(map)), R.id.bankInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @CheckLogin
    public void allInPayBankInfo(String bankCardNO) {
        try {
            Map<String, String> map = getHashMap();
            map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
            map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
            map.put("bankCardNO", bankCardNO);
            sendRequest(highWayNewApi.allInPayBankInfo(getBodyWithHashMap(map)), R.id.allInPayBankInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证码接口
     *
     * @param account
     * @param checkAccountRepeat
     */
    public void smsCode(String account, String checkAccountRepeat) {
        Map<String, String> map = getHashMap();
        // A null account becomes an empty string so the key is always present. uRole is fixed at
        // "0" instead of being read from the user, and no userID is added, so this method needs no
        // logged-in user.
        map.put("account", (account == null) ? "" : account);
        map.put("uRole", "0");
        // TextUtils.isEmpty is true for both null and "", so the key is left out in both cases.
        // For example, smsCode(null, "") adds only account "" and uRole "0".
        if (!TextUtils.isEmpty(checkAccountRepeat)) {
            map.put("checkAccountRepeat", checkAccountRepeat);
        }
        // There is no try block here, so an exception thrown while building or sending reaches the
        // caller.
        sendRequest(highWayNewApi.smsCode(getBodyWithHashMap(map)), R.id.smsCode);
    }

    /**
     * 银行快捷支付
     *
     * @param trackingNO
     * @param payPassword
     */
    @CheckLogin
    public void bankPayOrder(String trackingNO, String payPassword, String bankCardID, String orderType) {
        try {
            Map<String, String> map = getHashMap();
            map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
            map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
            map.put("trackingNO", trackingNO);
            map.put("payPassword", payPassword);
            map.put("bankCardID", bankCardID);
            // orderType keeps its own key here, while the unbind, binding and confirm methods
            // below send their orderType argument under businessType.
            map.put("orderType", orderType);
            sendRequest(highWayNewApi.bankPayOrder(getBodyWithHashMap(map)), R.id.bankPayOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通联-签约申请接口
     *
     * @param bankCardNO
     */
    @CheckLogin
    public void allInPayBankCardPayApplyAgree(String bankCardNO, String orderId, String amount, String payPassword) {
        try {
            Map<String, String> map = getHashMap();
            // The school ID is read through a three-step chain before the map is filled. A null at
            // any step is caught below, and no request is sent.
            String schoolId = MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID();
            map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
            map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
            map.put("schoolId", schoolId);
            map.put("bankCardNO", bankCardNO);
            map.put("orderId", orderId);
            // amount is passed through as a string, with no parsing or formatting of the value.
            map.put("amount", amount);
            map.put("payPassword", payPassword);
            sendRequest(highWayNewApi.allInPayBankCardPayApplyAgree(getBodyWithHashMap(map)), R.id.allInPayBankCardPayApplyAgree);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通联-签约确认接口
     *
     * @param bankCardNO
     * @param orderId
     * @param amount
     * @param smscode
     * @param thpinfo
     */
    @CheckLogin
    public void allInPayBankCardPayAgreeConfirm(String bankCardNO, String orderId, String amount, String smscode, String thpinfo) {
        try {
            Map<String, String> map = getHashMap();
            // The confirm call sends the same fields as allInPayBankCardPayApplyAgree, plus
            // smscode and thpinfo, but without payPassword.
            String schoolId = MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID();
            map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
            map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
            map.put("schoolId", schoolId);
            map.put("bankCardNO", bankCardNO);
            map.put("orderId", orderId);
            map.put("amount", amount);
            map.put("smscode", smscode);
            map.put("thpinfo", thpinfo);
            sendRequest(highWayNewApi.allInPayBankCardPayAgreeConfirm(getBodyWithHashMap(map)), R.id.allInPayBankCardPayAgreeConfirm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void allInPayBankCardPaySmsCode(String bankCardNO, String orderId, String thpinfo) {
        Map<String, String> map = getHashMap();
        map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
        map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
        map.put("schoolId", MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID());
        map.put("bankCardNO", bankCardNO);
        map.put("orderId", orderId);
        // thpinfo is stored as given, so a null here stays null, unlike
        // bindingAllInPayBankCardAgreeconfirm, which blanks it to "".
        map.put("thpinfo", thpinfo);
        sendRequest(highWayNewApi.allInPayBankCardPaySmsCode(getBodyWithHashMap(map)), R.id.allInPayBankCardPaySmsCode);
    }

    /**
     * 支付请求，orderId 作为 paymentID 提交
     *
     * @param orderId
     */
    @CheckLogin
    public void bocnetAppPay(String orderId) {
        try {
            Map<String, String> map = getHashMap();
            map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
            map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
            map.put("paymentID", orderId);
            sendRequest(highWayNewApi.bocnetAppPay(getBodyWithHashMap(map)), R.id.bocNetAppPay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除绑定的银行卡
     *
     * @param bankCardID
     */
    @CheckLogin
    public void deleteBankCard(String bankCardID) {
        try {
            Map<String, String> map = getHashMap();
            map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
            map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
            // The card is identified under the key bankCardID, whereas
            // bindingAllInPayBankCardUnbind sends its card argument under bankCardNO.
            map.put("bankCardID", bankCardID);
            sendRequest(highWayNewApi.deleteBankCard(getBodyWithHashMap(map)), R.id.deleteBankCard);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通联-银行四元素解绑银行卡
     *
     * @param bankCardID
     * @param orderType
     * @param orderId
     */
    @CheckLogin
    public void bindingAllInPayBankCardUnbind(String bankCardID, String orderType, String orderId) {
        try {
            Map<String, String> map = getHashMap();
            map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
            map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
            map.put("schoolId", MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID());
            // The bankCardID argument goes out under the key bankCardNO, and orderType goes out
            // under businessType.
            map.put("bankCardNO", bankCardID);
            map.put("businessType", orderType);
            map.put("orderId", orderId);
            sendRequest(highWayNewApi.bindingAllInPayBankCardUnbind(getBodyWithHashMap(map)), R.id.bindingAllInPayBankCardUnbind);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通联-绑定银行卡短信验证（四元素） 绑定接口
     */
    @CheckLogin
    public void bindingBankCardInfo(String bankNO, String identityCardNO, String userName, String phoneNum, String trackingNO, String bankCardNO, String orderType, String orderId) {
        try {
            // bankNO and bankCardNO are sent as two separate keys, and orderType becomes
            // businessType. bindingAllInPayBankCardInfoAgreeapply builds the same map field for
            // field and differs only in the API call and R.id constant.
            Map<String, String> map = getHashMap();
            map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
            map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
            map.put("schoolId", MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID());
            map.put("bankNO", bankNO);
            map.put("identityCardNO", identityCardNO);
            map.put("userName", userName);
            map.put("phoneNum", phoneNum);
            map.put("trackingNO", trackingNO);
            map.put("bankCardNO", bankCardNO);
            map.put("businessType", orderType);
            map.put("orderId", orderId);
            sendRequest(highWayNewApi.bindingBankCardInfo(getBodyWithHashMap(map)), R.id.bindingBankCardInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通联-绑定银行卡(四元素)-协议确认接口
     *
     * @param bankNO
     * @param identityCardNO
     * @param userName
     * @param phoneNum
     */
    public void bindingAllInPayBankCardAgreeconfirm(String bankNO, String identityCardNO, String userName, String phoneNum, String smscode, String thpinfo, String businessType, String orderId) {
        // The school ID is read first, so a null in that chain throws before any map exists. With
        // no try block here, that exception reaches the caller.
        String schoolId = MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID();
        Map<String, String> map = getHashMap();
        map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
        map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
        // Each argument field is blanked to "" when it is null or empty, so a null smscode and an
        // empty thpinfo both go out as "". The bankNO argument is stored under bankCardNO, whereas
        // the binding calls send bankNO and bankCardNO as separate keys.
        map.put("bankCardNO", TextUtils.isEmpty(bankNO) ? "" : bankNO);
        map.put("schoolId", TextUtils.isEmpty(schoolId) ? "" : schoolId);
        map.put("identityCardNO", TextUtils.isEmpty(identityCardNO) ? "" : identityCardNO);
        map.put("userName", TextUtils.isEmpty(userName) ? "" : userName);
        map.put("phoneNum", TextUtils.isEmpty(phoneNum) ? "" : phoneNum);
        map.put("smscode", TextUtils.isEmpty(smscode) ? "" : smscode);
        // The thpinfo parameter is sent under the key "thpinfo", the same key the sign-up confirm
        // and SMS code calls use.
        map.put("thpinfo", TextUtils.isEmpty(thpinfo) ? "" : thpinfo);
        map.put("businessType", TextUtils.isEmpty(businessType) ? "" : businessType);
        // userID and uRole are the only fields not blanked. They are copied from the current user
        // as they are.
        map.put("orderId", TextUtils.isEmpty(orderId) ? "" : orderId);
        sendRequest(highWayNewApi.bindingAllInPayBankCardAgreeconfirm(getBodyWithHashMap(map)), R.id.bindingAllInPayBankCardAgreeconfirm);
    }

    /**
     * 银行卡绑定 （四元素）-协议请求接口
     */
    @CheckLogin
    public void bindingAllInPayBankCardInfoAgreeapply(String bankNO, String identityCardNO, String userName, String phoneNum, String trackingNO, String bankCardNO, String orderType, String orderId) {
        try {
            Map<String, String> map = getHashMap();
            map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
            map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
            map.put("schoolId", MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID());
            map.put("bankNO", bankNO);
            map.put("identityCardNO", identityCardNO);
            map.put("userName", userName);
            map.put("phoneNum", phoneNum);
            map.put("trackingNO", trackingNO);
            map.put("bankCardNO", bankCardNO);
            map.put("businessType", orderType);
            map.put("orderId", orderId);
            // The only differences from bindingBankCardInfo are the highWayNewApi call and the
            // R.id constant.
            sendRequest(highWayNewApi.bindingAllInPayBankCardInfoAgreeapply(getBodyWithHashMap(map)), R.id.bindingAllInPayBankCardInfoAgreeapply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通联-支付-确认接口  (四元素)
     *
     * @param bankSmsCode
     * @param trackingNO
     * @param orderType
     * @param orderId
     */
    @CheckLogin
    public void confirmBankSmsCode(String bankSmsCode, String trackingNO, String orderType, String orderId) {
        try {
            Map<String, String> map = getHashMap();
            map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
            map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
            // Unlike the binding and unbind calls, no schoolId is added here. orderType again goes
            // out under businessType.
            map.put("bankSmsCode", bankSmsCode);
            map.put("trackingNO", trackingNO);
            map.put("businessType", orderType);
            map.put("orderId", orderId);
            sendRequest(highWayNewApi.confirmBankSmsCode(getBodyWithHashMap(map)), R.id.confirmBankSmsCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
