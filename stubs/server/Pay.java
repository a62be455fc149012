/*
 * Stand-in for the school backend's fees and payment paths (see SchoolServer): the children's fee bills, the
 * pay password, bank cards bound with an SMS code, and the payment requests of each channel (WeChat, Alipay,
 * CMB, Allinpay, BOC, bank card). Like every payment stand-in it answers unpaid: a bill or order becomes paid
 * only after a test marks its payment paid (markPaid, called from test code), then the app's pay-update call or
 * the bank card payment completes it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static server.SchoolServer.route;

public final class Pay {
    /** Bill states, as the bill screens read them (0 待支付, 1 已完成, 2 缴费中). */
    static final String BILL_UNPAID = "0";
    static final String BILL_PAID = "1";
    static final String BILL_PROCESSING = "2";
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();

    private Pay() {
    }

    /** Test code only: the payment of this order, bill or activity order went through. */
    public static void markPaid(String orderId) {
        PAID.add(orderId);
        SchoolServer.log("支付已确认 (测试): " + orderId);
    }

    static void clear() {
        PAID.clear();
    }

    static void register() {
        route(Pay::bills, "charge/front/charge/paymentRecordList", "get/payment/paymentRecordList");
        route(Pay::bill, "charge/front/charge/paymentRecordDetail");
        route(Pay::checkBill, "charge/front/charge/checkPayment");
        route(Pay::deleteBill, "user/front/screen/deletePaymentRecord", "get/payment/deletePaymentRecord");
        route(r -> BILL_PAID.equals(Store.text(ownBill(r, r.required("chargeOrderId", "缺少缴费单")), "paymentStatus")),
                "charge/front/charge/validChargeOrderApplyInvoice");
        route(Pay::passwordStatus, "user/front/parent/payPasswordStatus", "get/pay/payPasswordStatus");
        route(Pay::setPassword, "user/front/parent/changePayPassword", "get/pay/setPayPassword", "get/pay/changePayPassword");
        route(Pay::cardList, "user/front/bankCard/getPayStatus", "get/pay/bankCardLists");
        route(Pay::bankOfCard, "user/front/bankCard/bankInfo", "user/front/bankCardAllInPay/allInPayBankInfo", "get/pay/bankInfo");
        route(Pay::bindApply, "user/front/bankCard/bindingBankCardInfo", "get/pay/bindingBankCardInfo",
                "user/front/bankCardAllInPay/bindingAllInPayBankCardInfoAgreeapply");
        route(Pay::bindConfirm, "user/front/bankCard/confirmBankSmsCode", "get/pay/confirmBankSmsCode",
                "user/front/bankCardAllInPay/bindingAllInPayBankCardAgreeconfirm");
        route(Pay::unbind, "user/front/bankCard/deleteBankCard", "get/pay/deleteBankCard",
                "user/front/bankCardAllInPay/bindingAllInPayBankCardUnbind");
        route(Pay::clearCards, "user/front/parent/clearBankInfo", "get/pay/clearBankInfo");
        route(Pay::cardPay, "charge/front/charge/bankPayCharge", "get/pay/bankPayOrder", "activity/front/activity/bankPayOrder");
        route(Pay::allinApply, "charge/front/charge/allInPayBankCardPayApplyAgree");
        route(Pay::allinSmsCode, "charge/front/charge/allInPayBankCardPaySmsCode");
        route(Pay::allinConfirm, "charge/front/charge/allInPayBankCardPayAgreeConfirm");
        route(r -> prepay(r, "wechat"), "mall/front/shop/placeOrder", "charge/front/charge/placeCharge",
                "activity/front/activity/placeOrder", "get/shop/placeOrder");
        route(r -> prepay(r, "alipay"), "mall/front/shop/aliPay", "charge/front/charge/aliPay",
                "activity/front/activity/allinPayUnitOrderPay");
        route(r -> prepay(r, "cmb"), "charge/front/charge/cmbPay", "mall/front/shop/cmbPay", "activity/front/activity/cmbPay",
                "get/cmbpay/pay");
        route(r -> prepay(r, "allin"), "charge/front/charge/mobilePay");
        route(r -> prepay(r, "bocnet"), "charge/front/charge/bocnet/app/pay");
        route(r -> prepay(r, "bank"), "get/common/bankPayAddress");
        route(Pay::payUpdate, "mall/front/shop/orderPayUpdate", "activity/front/activity/orderPayUpdate", "get/shop/orderPayUpdate");
        route(Pay::activityOrder, "activity/front/activity/getByApplyId");
    }

    // ---- bills ----

    private static JsonObject billShown(Request r, JsonObject bill) {
        JsonObject shown = Store.without(bill, "childID");
        JsonObject child = Store.find("children", "childID", Store.text(bill, "childID"));
        JsonObject classRow = child == null ? null : Store.find("classes", "classID", Store.text(child, "classID"));
        shown.addProperty("studentName", child == null ? "" : Store.text(child, "childName"));
        shown.addProperty("className", classRow == null ? "" : Store.text(classRow, "className"));
        shown.addProperty("gradeName", classRow == null ? "" : Store.text(classRow, "gradeName"));
        return shown;
    }

    /** PaymentRecordListInfo per month of the child's bills, newest first. */
    private static Object bills(Request r) {
        JsonObject child = Growth.ownChild(r);
        String userId = Store.text(r.user(), "userID");
        Map<String, JsonArray> months = new LinkedHashMap<>();
        for (JsonObject bill : Store.newestFirst(Store.where("bills", "childID", Store.text(child, "childID")), "createDate")) {
            if (!Store.strings(bill, "deletedBy").contains(userId)) {
                months.computeIfAbsent(Store.text(bill, "createDate").substring(0, 7), key -> new JsonArray())
                        .add(Store.without(billShown(r, bill), "deletedBy"));
            }
        }
        JsonArray list = new JsonArray();
        months.forEach((month, bills) -> list.add(Store.object("month", month, "paymentRecordList", bills)));
        return list;
    }

    private static JsonObject ownBill(Request r, String paymentId) {
        JsonObject bill = Store.get("bills", "paymentID", paymentId, "缴费单不存在");
        if (Accounts.linkOf(Store.text(r.user(), "userID"), Store.text(bill, "childID")) == null) {
            throw ApiError.failed("缴费单不存在");
        }
        return bill;
    }

    /** The bill itself: the detail screen reads its paymentID and paymentStatus. */
    private static Object bill(Request r) {
        return Store.without(billShown(r, ownBill(r, r.required("paymentID", "缺少缴费单"))), "deletedBy");
    }

    /** The invoice page of a paid bill, or null: what the school's invoice will carry. */
    static JsonObject invoice(String paymentId) {
        JsonObject bill = Store.find("bills", "paymentID", paymentId);
        if (bill == null || !Store.text(bill, "paymentStatus").equals(BILL_PAID)) {
            return null;
        }
        JsonObject shown = billShown(null, bill);
        StringBuilder page = new StringBuilder();
        String[][] lines = {{"缴费单", Store.text(shown, "paymentTitle") + "（" + Store.text(shown, "orderNo") + "）"},
                {"开票单位", Store.text(shown, "paymentUnit")}, {"学生", Store.text(shown, "studentName") + "（" + Store.text(shown, "className") + "）"},
                {"金额", "¥" + Store.text(shown, "totalPrice")}, {"缴费时间", Store.text(shown, "paymentOverTime")}};
        for (String[] line : lines) {
            page.append(line[0]).append("：").append(Pages.escape(line[1])).append("<br>");
        }
        return Store.object("title", "申请电子发票", "content", page.toString());
    }

    /** Before paying: the bill must be open (unpaid and not past its closing day). */
    private static Object checkBill(Request r) {
        JsonObject bill = ownBill(r, r.required("paymentID", "缺少缴费单"));
        String status = Store.text(bill, "paymentStatus");
        if (status.equals(BILL_PAID)) {
            throw ApiError.failed("该缴费单已缴费");
        }
        if (status.equals(BILL_PROCESSING)) {
            throw ApiError.failed("缴费单处理中");
        }
        String end = Store.text(bill, "paymentIntervalEndTime");
        if (!end.isEmpty() && end.compareTo(Store.now()) < 0) {
            throw ApiError.failed("已超过缴费截止时间");
        }
        return Store.object("paymentID", Store.text(bill, "paymentID"), "paymentStatus", status);
    }

    private static Object deleteBill(Request r) {
        JsonObject bill = ownBill(r, r.required("paymentID", "缺少缴费单"));
        if (!Store.text(bill, "paymentStatus").equals(BILL_PAID)) {
            throw ApiError.failed("未缴费的缴费单不能删除");
        }
        Store.array(bill, "deletedBy").add(Store.text(r.user(), "userID"));
        r.desc = "删除成功";
        return null;
    }

    // ---- pay password and cards ----

    private static Object passwordStatus(Request r) {
        return Store.object("payPasswordStatus", Store.text(r.user(), "payPassword").isEmpty() ? "0" : "1");
    }

    private static Object setPassword(Request r) {
        JsonObject user = r.user();
        user.addProperty("payPassword", r.required("payPassword", "请输入支付密码"));
        r.desc = "支付密码设置成功";
        return null;
    }

    private static void checkPassword(JsonObject user, String given) {
        if (Store.text(user, "payPassword").isEmpty()) {
            throw ApiError.failed("请先设置支付密码");
        }
        if (!Store.text(user, "payPassword").equalsIgnoreCase(given)) {
            throw ApiError.failed("支付密码错误");
        }
    }

    /** The bank of a card number, by its first digits (config bankBins). */
    private static JsonObject bank(String cardNumber) {
        if (cardNumber.length() < 12) {
            throw ApiError.failed("请输入正确的银行卡号");
        }
        for (JsonObject bin : Store.all("bankBins")) {
            if (cardNumber.startsWith(Store.text(bin, "prefix"))) {
                return bin;
            }
        }
        throw ApiError.failed("暂不支持该银行卡");
    }

    private static Object bankOfCard(Request r) {
        String number = r.required("bankCardNO", "请输入银行卡号");
        JsonObject bank = bank(number);
        return Store.object("bankCardNO", number, "bankNO", Store.text(bank, "bankNO"), "bankName", Store.text(bank, "bankName"),
                "bankLogo", r.fileUrl(Store.text(bank, "bankLogo")), "userPhone", "");
    }

    private static JsonArray cards(Request r, String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject card : Store.where("bankCards", "userID", userId)) {
            JsonObject shown = Store.without(card, "userID", "identityCardNO");
            shown.addProperty("bankLogo", r.fileUrl(Store.text(card, "bankLogo")));
            list.add(shown);
        }
        return list;
    }

    /** BankCardListInfo: the channels offered (config payChannels) and the bound cards. */
    private static Object cardList(Request r) {
        JsonObject channels = Store.object(Store.config(), "payChannels");
        JsonObject list = new JsonObject();
        for (String channel : channels.keySet()) {
            list.add(channel, Store.object("showPay", Store.flag(channels, channel)));
        }
        JsonArray cards = cards(r, Store.text(r.user(), "userID"));
        Store.object(list, "allinPay").add("bankList", cards);
        Store.object(list, "bankPay").add("bankList", cards.deepCopy());
        return list;
    }

    /** Binding a card: an SMS code goes to the card's phone; the answer carries the tracking number. */
    private static Object bindApply(Request r) {
        JsonObject user = r.user();
        String number = r.required("bankCardNO", "请输入银行卡号");
        JsonObject bank = bank(number);
        String phone = r.required("phoneNum", "请输入银行预留手机号");
        r.required("userName", "请输入持卡人姓名");
        r.required("identityCardNO", "请输入身份证号");
        String tracking = Store.newId();
        Store.insert("cardBindings", Store.object("trackingNO", tracking, "userID", Store.text(user, "userID"),
                "bankCardNO", number, "bankNO", Store.text(bank, "bankNO"), "bankName", Store.text(bank, "bankName"),
                "bankLogo", Store.text(bank, "bankLogo"), "userPhone", phone, "userName", r.text("userName"),
                "identityCardNO", r.text("identityCardNO"), "smsCode", SchoolServer.issueSmsCode(phone)));
        r.desc = "验证码已发送";
        return Store.object("trackingNO", tracking, "thpinfoMessage", tracking, "payStatus", "0");
    }

    private static Object bindConfirm(Request r) {
        JsonObject user = r.user();
        String tracking = r.text("trackingNO", "thpinfo");
        JsonObject binding = Store.get("cardBindings", "trackingNO", tracking, "请先获取验证码");
        if (!Store.text(binding, "userID").equals(Store.text(user, "userID"))
                || !Store.text(binding, "smsCode").equals(r.text("bankSmsCode", "smscode"))) {
            throw ApiError.failed("验证码错误");
        }
        Store.remove("cardBindings", "trackingNO", tracking);
        Store.remove("bankCards", row -> Store.text(row, "userID").equals(Store.text(user, "userID"))
                && Store.text(row, "bankCardNO").equals(Store.text(binding, "bankCardNO")));
        Store.insert("bankCards", Store.object("bankCardID", Store.newId(), "userID", Store.text(user, "userID"),
                "bankCardNO", Store.text(binding, "bankCardNO"), "bankNO", Store.text(binding, "bankNO"),
                "bankName", Store.text(binding, "bankName"), "bankLogo", Store.text(binding, "bankLogo"),
                "userPhone", Store.text(binding, "userPhone")));
        r.desc = "绑定成功";
        return passwordStatus(r);
    }

    private static Object unbind(Request r) {
        String userId = Store.text(r.user(), "userID");
        String id = r.text("bankCardID");
        String number = r.text("bankCardNO");
        if (Store.remove("bankCards", row -> Store.text(row, "userID").equals(userId)
                && (Store.text(row, "bankCardID").equals(id) || Store.text(row, "bankCardNO").equals(number))) == 0) {
            throw ApiError.failed("银行卡不存在");
        }
        r.desc = "解绑成功";
        return null;
    }

    private static Object clearCards(Request r) {
        Store.remove("bankCards", "userID", Store.text(r.user(), "userID"));
        r.desc = "银行卡信息已清空";
        return null;
    }

    // ---- paying ----

    /** The order, bill or activity order a payment is for. */
    private static String orderOf(Request r) {
        String id = r.text("orderId", "orderID", "out_trade_no", "orderNo", "orderNO", "trackingNO", "paymentID",
                "activityApplyId");
        if (id.isEmpty()) {
            throw ApiError.failed("缺少订单编号");
        }
        return id;
    }

    /** Marks the order, bill or activity order paid when its payment went through; else fails unpaid. */
    private static boolean complete(Request r, String id, String payType) {
        if (!PAID.contains(id)) {
            return false;
        }
        JsonObject order = Store.find("orders", "orderID", id);
        if (order != null && Store.text(order, "orderStatus").equals(Mall.UNPAID)) {
            order.addProperty("orderStatus", Mall.PAID);
            order.addProperty("payType", payType);
            Center.addScore(Store.text(order, "userID"), "orderGainIntegral");
            Messages.systemNotice(Store.text(order, "userID"), "3", "您的订单已支付成功", Store.object("orderID", id));
        }
        JsonObject bill = Store.find("bills", "paymentID", id);
        if (bill == null) {
            bill = Store.find("bills", "orderNo", id);
        }
        if (bill != null && !Store.text(bill, "paymentStatus").equals(BILL_PAID)) {
            bill.addProperty("paymentStatus", BILL_PAID);
            bill.addProperty("payTime", Store.now());
            for (JsonObject parent : Accounts.parentsOf(Store.text(bill, "childID"))) {
                Messages.systemNotice(Store.text(parent, "userID"), "4", Store.text(bill, "paymentTitle") + " 缴费成功",
                        Store.object("orderID", Store.text(bill, "paymentID")));
            }
        }
        JsonObject activityOrder = Store.find("activityOrders", "orderId", id);
        if (activityOrder != null) {
            activityOrder.addProperty("chargeStatus", "2");
            activityOrder.addProperty("payType", payType);
        }
        return true;
    }

    /** The payment request a channel's SDK needs; the SDK stand-ins answer unpaid. */
    private static Object prepay(Request r, String channel) {
        r.user();
        String id = orderOf(r);
        if (Store.find("orders", "orderID", id) == null && Store.find("bills", "paymentID", id) == null
                && Store.find("bills", "orderNo", id) == null && Store.find("activityOrders", "orderId", id) == null) {
            throw ApiError.failed("订单不存在");
        }
        String prepayId = "PRE" + Store.newId();
        Store.insert("prepays", Store.object("prepayId", prepayId, "orderId", id, "channel", channel, "time", Store.now(),
                "title", "待支付", "content", "订单 " + id + " 待支付"));
        String notify = r.host() + "pay/notify";
        switch (channel) {
            case "wechat":
                return Store.object("mch_id", Store.text(Store.config(), "wechatMerchant"), "nonce_str", prepayId,
                        "packageStr", "Sign=WXPay", "prepayid", prepayId, "sign", Integer.toHexString(prepayId.hashCode()),
                        "timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            case "cmb":
                return Store.object("payHtml", "<html><body><p>订单 " + id + " 待支付</p></body></html>");
            case "bocnet":
                return Store.object("html", "<html><body><p>订单 " + id + " 待支付</p></body></html>");
            case "allin":
                return Store.object("appid", "", "cusid", "", "notifyurl", notify, "reqsn", prepayId, "sign", "",
                        "subject", "订单" + id, "trxamt", fen(r, id), "trxreserve", "",
                        "validtime", "30", "signtype", "RSA", "asinfo", "");
            case "bank":
                return Store.object("payUrl", r.host() + "pay/" + prepayId);
            default:
                // the cashier's H5 page, which the app opens (data.payinfo)
                return Store.object("payinfo", r.host() + "h5/pay/" + prepayId);
        }
    }

    /** Allinpay's amount in fen: the bill's total, else the amount the app sent. */
    private static String fen(Request r, String id) {
        JsonObject bill = Store.find("bills", "paymentID", id);
        String yuan = bill == null ? r.text("amount", "totalAmount", "total_fee") : Store.text(bill, "totalPrice");
        return yuan.isEmpty() ? "" : new java.math.BigDecimal(yuan).movePointRight(2).toBigInteger().toString();
    }

    /** The app reports a channel said paid: accepted only when the payment went through. */
    private static Object payUpdate(Request r) {
        r.user();
        if (!complete(r, orderOf(r), r.text("payType"))) {
            throw ApiError.failed("未查询到支付结果");
        }
        r.desc = "支付成功";
        return null;
    }

    /** Paying with a bound card and the pay password: 40002 (still processing) until the payment went through. */
    private static Object cardPay(Request r) {
        JsonObject user = r.user();
        checkPassword(user, r.required("payPassword", "请输入支付密码"));
        String cardId = r.required("bankCardID", "请选择银行卡");
        if (Store.where("bankCards", row -> Store.text(row, "userID").equals(Store.text(user, "userID"))
                && Store.text(row, "bankCardID").equals(cardId)).isEmpty()) {
            throw ApiError.failed("银行卡不存在");
        }
        if (!complete(r, orderOf(r), "bank")) {
            throw new ApiError("40002", "支付处理中，请稍后查看结果");
        }
        r.desc = "支付成功";
        return null;
    }

    private static Object allinApply(Request r) {
        JsonObject user = r.user();
        checkPassword(user, r.required("payPassword", "请输入支付密码"));
        JsonObject card = null;
        for (JsonObject row : Store.where("bankCards", "userID", Store.text(user, "userID"))) {
            if (Store.text(row, "bankCardNO").equals(r.text("bankCardNO"))) {
                card = row;
            }
        }
        if (card == null) {
            throw ApiError.failed("银行卡不存在");
        }
        String tracking = Store.newId();
        Store.insert("cardPayments", Store.object("thpinfo", tracking, "orderId", orderOf(r), "userID", Store.text(user, "userID"),
                "phone", Store.text(card, "userPhone"), "smsCode", SchoolServer.issueSmsCode(Store.text(card, "userPhone"))));
        r.desc = "验证码已发送";
        return Store.object("payStatus", "3", "thpinfoMessage", tracking);
    }

    private static Object allinSmsCode(Request r) {
        JsonObject payment = Store.get("cardPayments", "thpinfo", r.required("thpinfo", "缺少支付流水"), "支付流水不存在");
        payment.addProperty("smsCode", SchoolServer.issueSmsCode(Store.text(payment, "phone")));
        r.desc = "验证码已发送";
        return null;
    }

    private static Object allinConfirm(Request r) {
        JsonObject payment = Store.get("cardPayments", "thpinfo", r.required("thpinfo", "缺少支付流水"), "支付流水不存在");
        if (!Store.text(payment, "smsCode").equals(r.text("smscode"))) {
            throw ApiError.failed("验证码错误");
        }
        if (!complete(r, Store.text(payment, "orderId"), "allin")) {
            throw new ApiError("40002", "支付处理中，请稍后查看结果");
        }
        r.desc = "支付成功";
        return null;
    }

    private static Object activityOrder(Request r) {
        JsonObject order = Store.get("activityOrders", "orderId", r.required("orderId", "缺少订单编号"), "订单不存在");
        if (!Store.text(order, "userID").equals(Store.text(r.user(), "userID"))) {
            throw ApiError.failed("订单不存在");
        }
        return Store.without(order, "userID");
    }
}
