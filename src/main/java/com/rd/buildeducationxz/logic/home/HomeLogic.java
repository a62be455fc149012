/*
 * Builds request parameters for the home screen and its related server features and hands each
 * finished request to the base class. These features include the article feed, banners, columns,
 * recipes, attendance, fee payments, notifications, version checks, tasks, menu modules, ads and
 * student merging. Most methods fill a String map, often starting from getHashMapWithUser(), and
 * turn it into a RequestBody with getBodyWithHashMap. They pass that call with an R.id identifier
 * to sendRequest, or to sendRequestCache along with an endpoint path, the map and a Gson response
 * type. Several methods read the stored user and current child from the MyDroid singleton. The
 * class keeps no fields of its own.
 */
package com.rd.buildeducationxz.logic.home;

import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.MD5;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.aop.CheckLogin;
import com.rd.buildeducationxz.basic.MyBaseLogic;
import com.rd.buildeducationxz.model.AttendanceListInfo;
import com.rd.buildeducationxz.model.FoodBookListInfo;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.model.PaymentRecordListInfo;
import com.rd.buildeducationxz.model.PostBox;
import com.rd.buildeducationxz.model.TabLayoutInfo;
import com.rd.buildeducationxz.model.home.HomeMenuUpload;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class HomeLogic extends MyBaseLogic {


    /**
     * Passes the caller and context straight to MyBaseLogic; nothing else is set up here.
     */
    public HomeLogic(Object caller, Context context) {
        super(caller, context);
    }

    /**
     * Requests one page of home articles through sendRequestCache under
     * article/front/homeArticleList, decoded as InfoResult<List<HomeListInfo>>. A null classID,
     * pageIndex or pageSize falls back to an empty string, so those three keys are always present.
     * For example, pageIndex "2" with a null pageSize sends pageNum=2 and pageSize="". isRefresh
     * is forwarded unchanged.
     */
    @CheckLogin
    public void getHomeInforList(String userID, String classID, String uRole, final String pageIndex, String pageSize, String studentId, boolean isRefresh) {
        Map<String, String> map = getHashMapWithUser();
        if (classID == null) {
            classID = "";
        }
        map.put("classID", classID);

        if (pageIndex == null) {
            map.put("pageNum", "");
        } else {
            map.put("pageNum", pageIndex);
        }

        if (pageSize == null) {
            map.put("pageSize", "");
        } else {
            map.put("pageSize", pageSize);
        }

        // studentId has no null check, so a null argument is stored as a null value, which HashMap
        // permits, unlike the blank defaults used above.
        map.put("studentId", studentId);

        // The anonymous TypeToken subclass keeps the full generic type at runtime. A class literal
        // cannot express List<HomeListInfo> because of erasure, and Gson needs that type to build
        // the list elements.
        Type receiveType = new TypeToken<InfoResult<List<HomeListInfo>>>() {
        }.getType();

        sendRequestCache(highWayNewApi.homeInforList(getBodyWithHashMap(map)),
                R.id.getHomeInforList, "article/front/homeArticleList", map, receiveType, isRefresh);
    }

    /**
     * schoolID is added only when non-empty, so both null and "" leave the key out instead of
     * sending a blank value. The response is typed as a plain list of strings.
     */
    @CheckLogin
    public void getHomeBannerInfor(String userID, String uRole, String schoolID, boolean isRefresh) {

        Map<String, String> map = getHashMapWithUser();
        if (!TextUtils.isEmpty(schoolID)) {
            map.put("schoolID", schoolID);
        }
        Type receiveType = new TypeToken<InfoResult<List<String>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.homeBannerInfor(getBodyWithHashMap(map)), R.id.homeBannerInfor, "organization/front/school/homeBannerInfor", map, receiveType, isRefresh);
    }

    /**
     * Fetches the column tabs for a class, sending "" when classID is null so the key is never
     * missing. The endpoint path and R.id are the same ones used by the no-argument overload
     * below.
     */
    @CheckLogin
    public void getOfficialWebsiteSectionList(String classID, boolean isRefresh) {
        Map<String, String> map = getHashMapWithUser();

        if (classID == null) {
            classID = "";
        }
        map.put("classID", classID);

        Type receiveType = new TypeToken<InfoResult<List<TabLayoutInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.officialWebsiteSectionList(getBodyWithHashMap(map)), R.id.getOfficialWebsiteSectionList, "article/front/selectColumnList", map, receiveType, isRefresh);
    }

    /**
     * Overload that needs no logged-in user. It builds the map from scratch rather than from
     * getHashMapWithUser(), with a blank userID, uRole fixed at "0" and a blank classID. It always
     * passes isRefresh as true.
     */
    public void getOfficialWebsiteSectionList() {
        Map<String, String> map = new HashMap<>();

        map.put("userID", "");
        map.put("uRole", "0");

        //classID
        //******班级
        map.put("classID", "");

        Type receiveType = new TypeToken<InfoResult<List<TabLayoutInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.officialWebsiteSectionList(getBodyWithHashMap(map)), R.id.getOfficialWebsiteSectionList, "article/front/selectColumnList", map, receiveType, true);
    }

    /**
     * Requests a page of articles. An empty or null newsType becomes "", which also keeps the
     * equals check below from meeting a null. newsType, schoolId, classID, pageSize and pageNum
     * are always sent, with "" standing in for any empty argument.
     */
    @CheckLogin
    public void getHandWebSiteInfoList(String newsType, String sectionID, String schoolID, String classID, String pageNO, String pageSize, boolean isRefresh) {
        Map<String, String> map = getHashMapWithUser();

        if (TextUtils.isEmpty(newsType)) {
            newsType = "";
        }
        map.put("newsType", newsType);

        // sectionID is sent only when newsType is "0". For any other newsType the key is absent
        // altogether, not sent blank.
        if (newsType.equals("0")) {
            //sectionID
            //******栏目id
            map.put("sectionID", TextUtils.isEmpty(sectionID) ? "" : sectionID);
        }
        //schoolId
        //******学校id
        map.put("schoolId", TextUtils.isEmpty(schoolID) ? "" : schoolID);
        //**********班级
        map.put("classID", TextUtils.isEmpty(classID) ? "" : classID);

        map.put("pageSize", TextUtils.isEmpty(pageSize) ? "" : pageSize);
        map.put("pageNum", TextUtils.isEmpty(pageNO) ? "" : pageNO);

        // studentId comes from the app-wide current child, not from a parameter. It is included
        // only when that child exists and its ID is non-empty.
        if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null && !TextUtils.isEmpty(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID())) {
            map.put("studentId", MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID());
        }
        Type receiveType = new TypeToken<InfoResult<List<HomeListInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getHandWebSiteInfoList(getBodyWithHashMap(map)), R.id.getHandWebSiteInfoList, "article/front/selectArticleList", map, receiveType, isRefresh);
    }

    /**
     * Overload that needs no logged-in user: it builds the map from scratch with a blank userID
     * and uRole "0", fixes pageSize at 10 and always refreshes. newsType, sectionID and pageNum
     * are sent as given, with no null replacement.
     */
    public void getHandWebSiteInfoList(String newsType, String sectionID, String pageNum) {
        Map<String, String> map = new HashMap<>();

        map.put("userID", "");
        map.put("uRole", "0");

        map.put("newsType", newsType);

        //sectionID
        //******栏目id
        map.put("sectionID", sectionID);

        //schoolId
        //******学校id
        if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null &&
                MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool() != null) {
            // schoolId and classID are each read from the current child only when the child and
            // its school or class object are non-null. Otherwise the key is left out rather than
            // sent blank.
            map.put("schoolId", MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID());
        }


        //**********班级
        if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null &&
                MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass() != null) {
            map.put("classID", MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID());
        }

        map.put("pageSize", String.valueOf(10));
        map.put("pageNum", pageNum);

        if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null && !TextUtils.isEmpty(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID())) {
            map.put("studentId", MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID());
        }

        Type receiveType = new TypeToken<InfoResult<List<HomeListInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getHandWebSiteInfoList(getBodyWithHashMap(map)), R.id.getHandWebSiteInfoList, "article/front/selectArticleList", map, receiveType, true);
    }

    /**
     * Starts from getHashMap() rather than the user map and adds userID itself, only when the
     * stored user's ID is non-empty. getUserInfo() is dereferenced directly, so a stored user
     * object is a precondition. childID and recipeDate fall back to "", and the result decodes to
     * a single FoodBookListInfo rather than a list.
     */
    @CheckLogin
    public void getRecipeList(String childID, String recipeDate, boolean isRefresh) {
        Map<String, String> map = getHashMap();
        if (!TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getUserID())) {
            map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
        }
        if (childID == null) {
            childID = "";
        }

        map.put("childID", childID);


        if (recipeDate == null) {
            recipeDate = "";
        }
        map.put("recipeDate", recipeDate);

        Type receiveType = new TypeToken<InfoResult<FoodBookListInfo>>() {
        }.getType();
        sendRequestCache(highWayNewApi.recipe(getBodyWithHashMap(map)), R.id.getRecipeList, "article/front/getRecipes", map, receiveType, isRefresh);
    }

    /**
     * Fetches attendance for one child on one date. Both values default to "" when null, and the
     * result decodes to a single AttendanceListInfo object.
     */
    @CheckLogin
    public void getAttendanceInfoList(String childID, String currentDate, boolean isRefresh) {
        Map<String, String> map = getHashMapWithUser();
        if (childID == null) {
            childID = "";
        }
        map.put("childID", childID);


        if (currentDate == null) {
            currentDate = "";
        }
        map.put("currentDate", currentDate);

        Type receiveType = new TypeToken<InfoResult<AttendanceListInfo>>() {
        }.getType();
        sendRequestCache(highWayNewApi.attendanceInfoList(getBodyWithHashMap(map)), R.id.getAttendanceInfoList, "attence/front/attendanceInfoList", map, receiveType, isRefresh);
    }

    //----------------------------------------------------------------
    //以下为考勤接口
    //----------------------------------------------------------------

    /**
     * 入校签到
     *
     * @param childId
     */
    @CheckLogin
    public void insertKqInfoApp(String childId) {

        // Builds the check-in map from getHashMap(), adding userID and uRole from the stored user
        // only when each is non-empty, and sends childId as "" when null. Any exception, such as
        // one from a missing user object, is caught and printed, and then no request is sent. It
        // uses plain sendRequest, with no cache path or response type.
        try {
            Map<String, String> map = getHashMap();
            if (!TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getUserID())) {
                map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
            }
            if (!TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getuRole())) {
                map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
            }


            if (childId == null) {
                childId = "";
            }
            map.put("childId", childId);
            sendRequest(highWayNewApi.insertKqInfoApp(getBodyWithHashMap(map)), R.id.insertKqInfoApp);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Lists payment records for a child, sending "" when childID is null. The response is typed as
     * a list of PaymentRecordListInfo.
     */
    @CheckLogin
    public void getPaymentRecordList(String childID, boolean isRefresh) {
        Map<String, String> map = getHashMapWithUser();

        if (childID == null) {
            childID = "";
        }

        map.put("childID", childID);

        Type receiveType = new TypeToken<InfoResult<List<PaymentRecordListInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.paymentRecordList(getBodyWithHashMap(map)), R.id.getPaymentRecordList, "charge/front/charge/paymentRecordList", map, receiveType, isRefresh);
    }

    /**
     * The detail for one payment decodes into the same List<PaymentRecordListInfo> type as the
     * record list, so callers read the detail out of a list. A null paymentID is sent as "".
     */
    @CheckLogin
    public void getPaymentRecordDetail(String paymentID, boolean isRefresh) {
        Map<String, String> map = getHashMapWithUser();

        if (paymentID == null) {
            paymentID = "";
        }

        map.put("paymentID", paymentID);


        Type receiveType = new TypeToken<InfoResult<List<PaymentRecordListInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.paymentRecordDetail(getBodyWithHashMap(map)), R.id.getPaymentRecordDetail, "charge/front/charge/paymentRecordDetail", map, receiveType, isRefresh);
    }

    /**
     * checkPayment and deletePaymentRecord build the same single-key paymentID map and differ only
     * in API method and R.id. Neither goes through sendRequestCache.
     */
    @CheckLogin
    public void checkPayment(String paymentID) {
        Map<String, String> map = getHashMapWithUser();

        if (paymentID == null) {
            paymentID = "";
        }

        map.put("paymentID", paymentID);

        sendRequest(highWayNewApi.checkPayment(getBodyWithHashMap(map)), R.id.checkPayment);
    }

    @CheckLogin
    public void deletePaymentRecord(String paymentID) {
        Map<String, String> map = getHashMapWithUser();

        if (paymentID == null) {
            paymentID = "";
        }

        map.put("paymentID", paymentID);

        sendRequest(highWayNewApi.deletePaymentRecord(getBodyWithHashMap(map)), R.id.deletePaymentRecord);
    }

    /**
     * Goes through highwayApi rather than highWayNewApi, as chargeAliPay does. userID and uRole
     * are put after getHashMapWithUser(), so Map.put replaces any same-named entries with the
     * stored user's current values. out_trade_no and amount are sent as given, nulls included.
     */
    @CheckLogin
    public void getAliPayInfo(String out_trade_no, String amount) {
        Map<String, String> map = getHashMapWithUser();

        map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
        map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
        map.put("out_trade_no", out_trade_no);
        map.put("amount", amount);
        sendRequest(highwayApi.getAliPayInfo(getBodyWithHashMap(map)), R.id.doGetAliPayInfo);
    }

    /**
     * Same pattern as getAliPayInfo, with an extra body field. The explicit userID and uRole puts
     * overwrite any matching keys already in the map.
     */
    @CheckLogin
    public void chargeAliPay(String out_trade_no, String amount, String body) {
        Map<String, String> map = getHashMapWithUser();
        map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
        map.put("uRole", MyDroid.getsInstance().getUserInfo().getuRole());
        map.put("out_trade_no", out_trade_no);
        map.put("amount", amount);
        map.put("body", body);
        sendRequest(highwayApi.chargeAliPay(getBodyWithHashMap(map)), R.id.chargeAliPay);
    }

    /**
     * 微信支付
     */
    @CheckLogin
    public void getWeChatPayInfo(String orderID, String orderType, String total_fee) {
        // orderID is sent under the key out_trade_no, and the appid value is fixed in code. An
        // exception while building or sending is printed and swallowed, so the caller sees no
        // error in that case.
        try {
            Map<String, String> map = getHashMapWithUser();
            map.put("out_trade_no", orderID);
            map.put("orderType", orderType);
            map.put("total_fee", total_fee);
            //appid
            //******应用ID
            map.put("appid", "YOUR_WECHAT_APP_ID");
            sendRequest(highWayNewApi.getWeiChatPayInfo(getBodyWithHashMap(map)), R.id.doGetWeChatPayInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付
     */
    @CheckLogin
    public void getPayWeiChatInfo(String orderID, String orderType, String total_fee) {
        // Builds exactly the same map as getWeChatPayInfo. Only the API method and the R.id it is
        // sent with differ.
        try {
            Map<String, String> map = getHashMapWithUser();
            map.put("out_trade_no", orderID);
            map.put("orderType", orderType);
            map.put("total_fee", total_fee);
            //appid
            //******应用ID
            map.put("appid", "YOUR_WECHAT_APP_ID");
            sendRequest(highWayNewApi.getPayWeiChatInfo(getBodyWithHashMap(map)), R.id.getPayWeiChatInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getWeChatPayInfoForActivity(String outTradeNo, String totalFee) {
        try {
            // Activity variant of the order request: it sends no orderType, only the trade number,
            // fee and the fixed appid, and calls activityPlaceOrder.
            Map<String, String> map = getHashMapWithUser();
            map.put("out_trade_no", outTradeNo);
            map.put("total_fee", totalFee);
            //appid
            //******应用ID
            map.put("appid", "YOUR_WECHAT_APP_ID");
            sendRequest(highWayNewApi.activityPlaceOrder(getBodyWithHashMap(map)), R.id.activityPlaceOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //支付宝活动申请下单，申请的id
    public void getAliPayInfoForActivity(String activityApplyId) {
        try {
            // The payType value is hard-coded, so this method can only request that one payment
            // type for an activity application.
            Map<String, String> map = getHashMapWithUser();

            map.put("activityApplyId", activityApplyId);
            //payType A01 支付宝
            map.put("payType", "A01");
            sendRequest(highWayNewApi.getAliPayInfoForActivity(getBodyWithHashMap(map)), R.id.aliPayInfoForActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //建行支付
    @CheckLogin
    public void getcmbPayInfo(String orderID, String orderType, String total_fee) {
        try {
            // Unlike the other payment calls, these keys are orderNo and totalAmount instead of
            // out_trade_no and total_fee.
            Map<String, String> map = getHashMapWithUser();
            map.put("orderNo", orderID);
            map.put("orderType", orderType);
            map.put("totalAmount", total_fee);
            // orderType picks the endpoint: "0" goes to getcmbPayInfoMall and any other value to
            // getcmbPayInfo, both under R.id.getcmbPayInfo. A null orderType throws in equals,
            // which the catch prints, and no request is made.
            if(orderType.equals("0")){
                sendRequest(highWayNewApi.getcmbPayInfoMall(getBodyWithHashMap(map)), R.id.getcmbPayInfo);
            }else {
                sendRequest(highWayNewApi.getcmbPayInfo(getBodyWithHashMap(map)), R.id.getcmbPayInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //建行支付
    public void getcmbPayInfoActivity(String orderNo,String amount) {
        try {
            // Activity variant with no orderType, and therefore a single endpoint. It uses the
            // same orderNo and totalAmount keys as getcmbPayInfo.
            Map<String, String> map = getHashMapWithUser();
            map.put("orderNo", orderNo);
            map.put("totalAmount", amount);
            sendRequest(highWayNewApi.getcmbPayInfoActivity(getBodyWithHashMap(map)), R.id.getcmbPayInfoActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通联支付
     */
    @CheckLogin
    public void getAllinMobilePayInfo(String orderID) {
        try {
            // Sends the order id together with a schemeurl string that is fixed in code, under
            // R.id.mobilePay.
            Map<String, String> map = getHashMapWithUser();
            map.put("out_trade_no", orderID);
            map.put("schemeurl", "allinpaysdk://com.rd.buildeducationxz/result");
            sendRequest(highWayNewApi.getAllinMobilePayInfo(getBodyWithHashMap(map)), R.id.mobilePay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付修改状态
     */
    @CheckLogin
    public void orderPayUpdate(String orderId, String orderType, String payType) {
        try {
            // The whole request is skipped, with no error reported, when orderType is null or
            // empty. orderId and payType are not checked and are sent as given.
            if (!TextUtils.isEmpty(orderType)) {
                Map<String, String> map = getHashMapWithUser();
                map.put("orderId", orderId);
                map.put("orderType", orderType);
                map.put("payType", payType);
                sendRequest(highWayNewApi.orderPayUpdate(getBodyWithHashMap(map)), R.id.orderPayUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 活动订单支付状态修改
     */
    public void activityOrderPayUpdate(String orderId, String payType) {
        try {
            // Unlike orderPayUpdate, this sends no orderType, adds the fixed appid and carries no
            // @CheckLogin annotation.
            Map<String, String> map = getHashMapWithUser();
            map.put("payType", payType);
            map.put("orderId", orderId);
            //appid
            //******应用ID
            map.put("appid", "YOUR_WECHAT_APP_ID");
            sendRequest(highWayNewApi.activityOrderPayUpdate(getBodyWithHashMap(map)), R.id.activityOrderPayUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 活动订单详情
     */
    public void getByApplyId(String orderId) {
        try {
            Map<String, String> map = getHashMapWithUser();
            //活动订单id
            map.put("orderId", orderId);

            // The result is reported under R.id.activityOrderDetail, not an id named after
            // getByApplyId.
            sendRequest(highWayNewApi.getByApplyId(getBodyWithHashMap(map)), R.id.activityOrderDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 建行支付
     */
    public void bankPayOrderActivity(String trackingNO, String payPassword, String bankCardID) {
        try {
            // The pay password goes through MD5.hexdigest before it is stored, so the map holds
            // only its hex digest. trackingNO and bankCardID are sent unchanged. A failure while
            // hashing or sending is printed and swallowed.
            Map<String, String> map = getHashMapWithUser();
            //trackingNO
            map.put("trackingNO", trackingNO);
            //payPassword
            map.put("payPassword", MD5.hexdigest(payPassword));
            //bankCardID
            map.put("bankCardID", bankCardID);
            sendRequest(highWayNewApi.bankPayOrderActivity(getBodyWithHashMap(map)), R.id.bankPayOrderActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送留言
     *
     * @param postBox
     */
    @CheckLogin
    public void sendMessageToHeadmaster(final PostBox postBox) {
        // Gson serializes the whole PostBox to JSON, and the String overload of getBodyWithHashMap
        // sends it. The body therefore mirrors the PostBox fields, and this method adds no user
        // keys.
        String repStr = new Gson().toJson(postBox);
        sendRequest(highWayNewApi.sendMessageToHeadmaster(getBodyWithHashMap(repStr)), R.id.sendMessageToHeadmaster);
    }

    @CheckLogin
    public void getMessageToHeadmasterList(String userID, String uRole, String schoolID, String pageNum, String pagesize) {
        try {
            // Builds a fresh map from the arguments instead of getHashMapWithUser(), so userID,
            // uRole and schoolID come from the caller. pageNum and pageSize have no blank
            // defaults.
            Map<String, String> map = new HashMap<>();
            map.put("userID", userID);
            map.put("uRole", uRole);

            map.put("uRole", uRole);

            //schoolID
            //******学校
            map.put("schoolID", schoolID);


            map.put("pageNum", pageNum);
            map.put("pageSize", pagesize);
            sendRequest(highWayNewApi.getMessageToHeadmasterList(getBodyWithHashMap(map)), R.id.getMessageToHeadmasterList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //----------------------------------------------------------------message 开始-----------------------------------------

    // 通知角标
    @CheckLogin
    public void notifyUnreadBadgeCount() {
        // This and the next two notification methods send only the base user map, with no extra
        // keys. They differ only in API method and R.id.
        HashMap<String, String> params = getHashMapWithUser();
        RequestBody repStr = getBodyWithHashMap(params);
        sendRequest(highWayNewApi.notifyUnreadBadgeCount(repStr), R.id.notifyUnreadBadgeCount);
    }

    // 清空系统消息列表
    @CheckLogin
    public void ClearSystemNotifyList() {
        HashMap<String, String> params = getHashMapWithUser();
        RequestBody repStr = getBodyWithHashMap(params);
        sendRequest(highWayNewApi.ClearSystemNotifyList(repStr), R.id.ClearSystemNotifyList);
    }

    //读取所有消息
    @CheckLogin
    public void readAllSystemNotifyList() {
        HashMap<String, String> params = getHashMapWithUser();
        RequestBody repStr = getBodyWithHashMap(params);
        sendRequest(highWayNewApi.readAllSystemNotifyList(repStr), R.id.readAllSystemNotifyList);
    }

    /**
     * 升级检测
     */
    public void checkVersion() {
        // Needs no user, so it starts from an empty map, and both values are fixed in code.
        Map<String, String> map = new HashMap<>();
        //versionType
        //******版本类型(家长端传0)
        map.put("versionType", "0");
        //平台
        map.put("platform", "1");

        sendRequest(highWayNewApi.checkVersion(getBodyWithHashMap(map)), R.id.checkVersion);
    }

    /**
     * app更新下载
     */
    public void appUpdate() {
        Map<String, String> map = new HashMap<>();
        //versionId
        //******版本id
        map.put("versionId", "2");
        // versionCode carries the installed version name returned by APKUtil.getVerName, not a
        // numeric code. versionId above is fixed in code.
        map.put("versionCode", APKUtil.getVerName(MyDroid.getsInstance()));

        sendRequest(highWayNewApi.appUpdate(getBodyWithHashMap(map)), R.id.appUpdate);
    }

    /**
     * 注销账户
     */
    public void deleteAccount() {
        Map<String, String> map = new HashMap<>();

        // Reads the stored user directly, so getUserInfo() must be non-null. The user's ID goes
        // under parentId, next to the phone number.
        map.put("parentId", MyDroid.getsInstance().getUserInfo().getUserID());
        map.put("userPhone", MyDroid.getsInstance().getUserInfo().getUserPhone());

        sendRequest(highWayNewApi.deleteAccount(getBodyWithHashMap(map)), R.id.deleteAccount);
    }

    /**
     * This and the next three task methods build their maps from scratch and turn every null
     * argument into "", so each key they send is always present.
     */
    public void selectUnRecievedTask(String studentId) {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", studentId == null ? "" : studentId);

        sendRequest(highWayNewApi.selectUnRecievedTask(getBodyWithHashMap(map)), R.id.selectUnRecievedTask);
    }

    public void getTaskById(String taskId, String studentId) {
        Map<String, String> map = new HashMap<>();
        map.put("taskId", taskId == null ? "" : taskId);
        map.put("studentId", studentId == null ? "" : studentId);

        sendRequest(highWayNewApi.getTaskById(getBodyWithHashMap(map)), R.id.getTaskById);
    }

    /**
     * reminderTime is passed through in whatever string format the caller supplies; no conversion
     * happens here.
     */
    public void receiveTask(String studentId, String taskId, String reminderTime) {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", studentId == null ? "" : studentId);
        map.put("taskId", taskId == null ? "" : taskId);
        map.put("reminderTime", reminderTime == null ? "" : reminderTime);

        sendRequest(highWayNewApi.receiveTask(getBodyWithHashMap(map)), R.id.receiveTask);
    }

    /**
     * Same blank-default pattern as receiveTask plus receptionId, sent to updateReceiveTaskTime
     * under R.id.habit_task_setting.
     */
    public void taskSetting(String studentId, String taskId, String receptionId, String reminderTime) {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", studentId == null ? "" : studentId);
        map.put("taskId", taskId == null ? "" : taskId);
        map.put("receptionId", receptionId == null ? "" : receptionId);
        map.put("reminderTime", reminderTime == null ? "" : reminderTime);

        sendRequest(highWayNewApi.updateReceiveTaskTime(getBodyWithHashMap(map)), R.id.habit_task_setting);
    }

    /**
     * The module-list calls take user id and type from the caller instead of getHashMapWithUser()
     * and put every argument unchanged, nulls included.
     */
    public void selectAppModuleList(String userId, String userType, String moduleType) {
        Map<String, String> map = new HashMap<>();

        map.put("userId", userId);
        map.put("userType", userType);
        map.put("moduleType", moduleType);
        sendRequest(highWayNewApi.selectAppModuleList(getBodyWithHashMap(map)), R.id.selectAppModuleList);
    }

    public void selectAppModuleListByChild(String userId, String userType, String moduleType, String childId) {
        Map<String, String> map = new HashMap<>();

        map.put("userId", userId);
        map.put("userType", userType);
        //******学生id
        map.put("childId", childId);

        map.put("moduleType", moduleType);
        sendRequest(highWayNewApi.selectAppModuleListByChild(getBodyWithHashMap(map)), R.id.selectAppModuleListByChild);
    }


    /**
     * The parameter order differs from selectAppModuleListByChild: childId comes second and
     * userType last, so positional callers must match this signature. The same four keys are sent.
     */
    public void selectAppModuleListByChildForMore(String userId, String childId,
                                                  String moduleType, String userType) {
        Map<String, String> map = new HashMap<>();
        //childId
        //******孩子id
        map.put("childId", childId);

        map.put("userId", userId);

        map.put("moduleType", moduleType);
        map.put("userType", userType);
        sendRequest(highWayNewApi.selectAppModuleListByChildForMore(getBodyWithHashMap(map)), R.id.selectAppModuleListByChildForMore);
    }

    /**
     * As in sendMessageToHeadmaster, Gson serializes the upload object whole and the String
     * overload sends it, so its field names become the request keys.
     */
    public void updateAppModule(final HomeMenuUpload uploadInfo) {
        String repStr = new Gson().toJson(uploadInfo);
        sendRequest(highWayNewApi.updateAppModule(getBodyWithHashMap(repStr)),
                R.id.updateAppModule);
    }

    //首页查询广告列表
    public void selectHomeAdTop(String adPositionId, String childId, String schoolId) {
        // Sends the same keys to the same selectAdList API as selectAdList and differs only in
        // reporting R.id.selectAdListTop. uRole is forced to "0" after getHashMapWithUser(),
        // replacing any stored role.
        Map<String, String> map = getHashMapWithUser();
        //adPositionId
        //******广告位置id
        map.put("adPositionId", adPositionId);
        map.put("studentId", childId);
        map.put("schoolId", schoolId);
        map.put("uRole", "0");

        sendRequest(highWayNewApi.selectAdList(getBodyWithHashMap(map)), R.id.selectAdListTop);
    }

    //查询广告列表
    public void selectAdList(String adPositionId, String childId, String schoolId) {
        Map<String, String> map = getHashMapWithUser();
        //adPositionId
        //******广告位置id
        map.put("adPositionId", adPositionId);

        //studentId
        //******选定的孩子id
        map.put("studentId", childId);

        map.put("schoolId", schoolId);
        // Overwrites whatever uRole getHashMapWithUser() put, so the ad query always goes out with
        // "0".
        map.put("uRole", "0");
        sendRequest(highWayNewApi.selectAdList(getBodyWithHashMap(map)), R.id.selectAdList);
    }

    public void addClickAd(String adInfoId, String adPositionId, String type) {
        // adInfoId, adPositionId and type are passed through unchanged, nulls included, on top of
        // the base user map.
        Map<String, String> map = getHashMapWithUser();
        //adInfoId
        //******广告id
        map.put("adInfoId", adInfoId);
        //adPositionId
        //******广告位置id
        map.put("adPositionId", adPositionId);
        map.put("type", type);
        sendRequest(highWayNewApi.addClickAd(getBodyWithHashMap(map)), R.id.addClickAd);
    }

    public void getAdPublishDetail(String id) {
        // Sends the single ad id on top of the base user map, under R.id.getAdPublishDetail.
        Map<String, String> map = getHashMapWithUser();
        //id
        //******广告id
        map.put("id", id);
        sendRequest(highWayNewApi.getAdPublishDetail(getBodyWithHashMap(map)), R.id.getAdPublishDetail);
    }

    //游客首页公告列表
    public void getVisitorHomeArticleList(String adPositionId, String pageNum) {
        // Starts from an empty map with uRole "0" and a fixed pageSize of 10. When a stored user
        // exists and getPotential() equals "1", userID and the current child's ID are added. That
        // path needs getPotential() and getCurrentChild() to be non-null. For any other potential
        // value, only the visitor keys are sent.
        Map<String, String> map = new HashMap<>();
        map.put("uRole", "0");
        map.put("adPositionId", adPositionId);
        //分页页数
        map.put("pageNum", pageNum);
        map.put("pageSize", String.valueOf(10));
        // 潜在用户时带上用户和当前孩子
        if (MyDroid.getsInstance() != null && MyDroid.getsInstance().getUserInfo() != null &&
                MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) {
            map.put("userID", MyDroid.getsInstance().getUserInfo().getUserID());
            map.put("studentId", MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildID());
        }

        sendRequest(highWayNewApi.getVisitorHomeArticleList(getBodyWithHashMap(map)), R.id.getVisitorHomeArticleList);
    }

    //游客首页顶部活动url链接
    public void getVisitorHomeActivityUrl() {

        // The API method takes no arguments, so no parameter map is built for this request.
        sendRequest(highWayNewApi.getVisitorHomeActivityUrl(), R.id.getVisitorHomeActivityUrl);
    }


    //获取合并的学生信息
    public void getMergeStudentInfo(String parentId) {
        // Sends only parentId, built without the user map.
        Map<String, String> map = new HashMap<>();
        map.put("parentId", parentId);

        sendRequest(highWayNewApi.mergeStudentInfo(getBodyWithHashMap(map)),
                R.id.mergeStudentInfo);
    }

    public void mergeStudent(String parentId, String studentId, String potentialStudentId, String mergeStatus) {
        // Sends both student ids under separate keys, with mergeStatus as given. None of the four
        // values is null-checked.
        Map<String, String> map = new HashMap<>();

        map.put("parentId", parentId);
        //潜在学生id
        map.put("potentialStudentId", potentialStudentId);
        //已存在学生id
        map.put("studentId", studentId);

        map.put("mergeStatus", mergeStatus);

        sendRequest(highWayNewApi.mergeStudent(getBodyWithHashMap(map)),
                R.id.mergeStudent);
    }

    public void getSchoolInfo(String schoolID) {
        Map<String, String> map = new HashMap<>();

        // The result is reported under R.id.getSchoolCollect rather than an id named after
        // getSchoolInfo.
        map.put("schoolID", schoolID);

        sendRequest(highWayNewApi.getSchoolInfo(getBodyWithHashMap(map)),
                R.id.getSchoolCollect);
    }


    public void validChargeOrderApplyInvoice(String chargeOrderId) {
        Map<String, String> map = new HashMap<>();

        // Sends only chargeOrderId, with no user keys added by this method.
        map.put("chargeOrderId", chargeOrderId);

        sendRequest(highWayNewApi.validChargeOrderApplyInvoice(getBodyWithHashMap(map)),
                R.id.validChargeOrderApplyInvoice);
    }
}
