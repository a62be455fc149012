/*
 * Declares the app's remote HTTP API as a Retrofit service interface: each abstract method maps
 * one server endpoint to a POST request, and the JSON reply is wrapped in InfoResult, typed with a
 * model class where the method declares one. All but one method take the request body as a
 * caller-built okhttp3 RequestBody. Retrofit builds the implementation at runtime from the
 * annotations, so the interface holds no state and its calls need no order among themselves. All
 * methods but one return an RxJava 1 Observable, which needs an RxJava call adapter on the
 * Retrofit instance; deleteCommentRF returns a plain Call instead.
 */
package com.rd.buildeducationxz.api;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.model.VersionInfo;
import com.rd.buildeducationxz.model.ActivityInfo;
import com.rd.buildeducationxz.model.AddressBookListInfo;
import com.rd.buildeducationxz.model.AlbumInfo;
import com.rd.buildeducationxz.model.AllGroupInfo;
import com.rd.buildeducationxz.model.AllinMobilePayInfo;
import com.rd.buildeducationxz.model.AttendanceIORecordInfo;
import com.rd.buildeducationxz.model.AttendanceListInfo;
import com.rd.buildeducationxz.model.BankCardInfo;
import com.rd.buildeducationxz.model.BankCardListInfo;
import com.rd.buildeducationxz.model.BocnetPay;
import com.rd.buildeducationxz.model.BodyInfo;
import com.rd.buildeducationxz.model.ChildGrouthInfo;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ChildParent;
import com.rd.buildeducationxz.model.ChildTeacher;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.ClockInfo;
import com.rd.buildeducationxz.model.CmbPayInfo;
import com.rd.buildeducationxz.model.CollectionMessageInfo;
import com.rd.buildeducationxz.model.ConversationStatusInfo;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.model.ExpressInfo;
import com.rd.buildeducationxz.model.FoodBookListInfo;
import com.rd.buildeducationxz.model.GoodsInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.HabitAspect;
import com.rd.buildeducationxz.model.HabitBehavior;
import com.rd.buildeducationxz.model.HabitBehaviorDetail;
import com.rd.buildeducationxz.model.HabitCalendar;
import com.rd.buildeducationxz.model.HabitCourseDetail;
import com.rd.buildeducationxz.model.HabitHome;
import com.rd.buildeducationxz.model.HabitResource;
import com.rd.buildeducationxz.model.HabitStudent;
import com.rd.buildeducationxz.model.HabitTask;
import com.rd.buildeducationxz.model.HeaderMasterMailListInfo;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.model.MessageAlertStatusInfo;
import com.rd.buildeducationxz.model.MyCollectionInfo;
import com.rd.buildeducationxz.model.MyCommentInfo;
import com.rd.buildeducationxz.model.MyConfirmInfo;
import com.rd.buildeducationxz.model.MyIssueInfo;
import com.rd.buildeducationxz.model.MyPraiseInfo;
import com.rd.buildeducationxz.model.MyScoreInfo;
import com.rd.buildeducationxz.model.NotifyInfo;
import com.rd.buildeducationxz.model.NotifyUnreadBadgeCountInfo;
import com.rd.buildeducationxz.model.OrderInfo;
import com.rd.buildeducationxz.model.ParentTeacherSetting;
import com.rd.buildeducationxz.model.PayPasswordStatusInfo;
import com.rd.buildeducationxz.model.PaymentRecordListInfo;
import com.rd.buildeducationxz.model.ProfileSettingInfo;
import com.rd.buildeducationxz.model.SchoolHistory;
import com.rd.buildeducationxz.model.SchoolInfo;
import com.rd.buildeducationxz.model.ScoreRuleInfo;
import com.rd.buildeducationxz.model.ShopCardInfo;
import com.rd.buildeducationxz.model.SystemNotifyInfo;
import com.rd.buildeducationxz.model.TabLayoutInfo;
import com.rd.buildeducationxz.model.TabShopLayoutInfo;
import com.rd.buildeducationxz.model.UserCardInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.attend.AttendDetail;
import com.rd.buildeducationxz.model.attend.AttendFullReward;
import com.rd.buildeducationxz.model.attend.AttendInfo;
import com.rd.buildeducationxz.model.attend.AttendLeaveDetail;
import com.rd.buildeducationxz.model.attend.AttendLeaveInfo;
import com.rd.buildeducationxz.model.classmoment.ClassMomentEditInfo;
import com.rd.buildeducationxz.model.classmoment.ClassMomentTheme;
import com.rd.buildeducationxz.model.growth.GrowthAddInfo;
import com.rd.buildeducationxz.model.growth.GrowthHonorInfo;
import com.rd.buildeducationxz.model.growth.GrowthTheme;
import com.rd.buildeducationxz.model.home.Advertisement;
import com.rd.buildeducationxz.model.home.HomeMenuInfo;
import com.rd.buildeducationxz.model.home.HomeMenuMoreInfo;
import com.rd.buildeducationxz.model.home.MergeStudentInfo;
import com.rd.buildeducationxz.model.home.VistorActivityUrlInfo;
import com.rd.buildeducationxz.ui.pay.model.AllInPayBankCardInfo;
import com.rd.buildeducationxz.ui.pay.model.WechatPay;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface HighWayNewApi {

    /**
     * Returns the logged-in UserInfo inside InfoResult. The request fields are whatever the caller
     * serialized into the body, because this interface fixes no field names. The Observable is
     * cold: the POST is sent only when something subscribes, and each new subscription sends it
     * again, so resubscribing (for example with a retry operator) repeats the login request. A
     * non-2xx HTTP status arrives as an HttpException in onError rather than as an InfoResult. No
     * scheduler is set here, so the request runs wherever the caller or the adapter factory puts
     * it.
     */
    @POST("basis/front/parent/login")
    Observable<InfoResult<UserInfo>> userLogin(@Body RequestBody params);

    //退出登录
    @POST("basis/front/common/logout")
    Observable<InfoResult> userLogout(@Body RequestBody params);

    //重置密码
    @POST("basis/front/common/resetPassword")
    Observable<InfoResult> resetPassword(@Body RequestBody params);

    /**
     * The result type PayPasswordStatusInfo is shared with confirmBankSmsCode, so a field added to
     * that model for one endpoint is parsed from both replies. The path sits under
     * user/front/parent like changePayPassword, not under user/front/bankCard like the bank-card
     * calls.
     */
    @POST("user/front/parent/payPasswordStatus")
    Observable<InfoResult<PayPasswordStatusInfo>> payPasswordStatus(@Body RequestBody params);

    /**
     * Fetches bank card details as BankCardInfo from the user/front/bankCard service.
     * allInPayBankInfo returns the same model from a separate bankCardAllInPay path, so both
     * replies are parsed by one class and must stay compatible with it.
     */
    @POST("user/front/bankCard/bankInfo")
    Observable<InfoResult<BankCardInfo>> bankInfo(@Body RequestBody params);

    /**
     * Uses a raw InfoResult, so the signature names no model class for the reply data. To parse a
     * typed payload, add a type argument here; the path and the request body are unaffected by
     * that change.
     */
    @POST("basis/front/common/bankLimit")
    Observable<InfoResult> bankLimit(@Body RequestBody params);

    /**
     * One of three endpoints under basis/front/parent/firstLogin; updatePassword below and
     * checkStudentName further down are the other two. It differs from checkRegisterPhone,
     * checkRegisterSms and checkPhoneIsValid, which post to register and common paths. Wire
     * screens by path, not by the similar method names.
     */
    @POST("basis/front/parent/firstLogin/checkPhone")
    Observable<InfoResult> checkPhone(@Body RequestBody params);

    /**
     * Returns UserInfo, the same model as userLogin and setRegisterPassword, so its reply is
     * parsed into the same class a login reply is. It differs from changePassword, which posts to
     * user/front/parent/updatePassword and returns a raw InfoResult.
     */
    @POST("basis/front/parent/firstLogin/updatePassword")
    Observable<InfoResult<UserInfo>> updatePassword(@Body RequestBody params);

    //注册 校验手机号
    @POST("/basis/front/parent/register/next/checkPhone")
    Observable<InfoResult> checkRegisterPhone(@Body RequestBody params);

    //注册 校验短信验证码
    @POST("/basis/front/parent/register/checkPhone")
    Observable<InfoResult> checkRegisterSms(@Body RequestBody params);

    //注册 校验学生身份
    @POST("/basis/front/parent/register/checkStudentIdentity")
    Observable<InfoResult> checkStudentIdentity(@Body RequestBody params);

    //注册 设置密码
    @POST("/basis/front/parent/register/updatePassword")
    Observable<InfoResult<UserInfo>> setRegisterPassword(@Body RequestBody params);

    /**
     * The shared SMS-code endpoint under basis/front/common. The bank-card flows confirm their
     * codes through separate endpoints, such as confirmBankSmsCode and
     * allInPayBankCardPayAgreeConfirm, on other services.
     */
    @POST("basis/front/common/smsCode")
    Observable<InfoResult> smsCode(@Body RequestBody params);

    /**
     * Confirms a bank SMS code and replies with PayPasswordStatusInfo, the model payPasswordStatus
     * also returns. The reply to this step is therefore read through the same class as a
     * pay-password status query.
     */
    @POST("user/front/bankCard/confirmBankSmsCode")
    Observable<InfoResult<PayPasswordStatusInfo>> confirmBankSmsCode(@Body RequestBody params);

    /**
     * Posts to exactly the same path as changePayPassword below, with the same raw result type, so
     * both methods send an identical request for a given body. Any difference between setting and
     * changing the pay password lies only in the body the caller builds. Editing one annotation
     * leaves the other unchanged.
     */
    @POST("user/front/parent/changePayPassword")
    Observable<InfoResult> setPayPassword(@Body RequestBody params);

    //修改支付密码
    @POST("user/front/parent/changePayPassword")
    Observable<InfoResult> changePayPassword(@Body RequestBody params);

    /**
     * Bank-card payment on charge/front/charge, where the path segment is bankPayCharge. Activity
     * bank payments go through bankPayOrderActivity on activity/front/activity instead, so the two
     * calls reach different services.
     */
    @POST("charge/front/charge/bankPayCharge")
    Observable<InfoResult> bankPayOrder(@Body RequestBody params);

    /**
     * The request goes to bankCard/getPayStatus, and the reply is parsed as one BankCardListInfo
     * object. It is not a java.util.List the way paymentRecordList is.
     */
    @POST("user/front/bankCard/getPayStatus")
    Observable<InfoResult<BankCardListInfo>> bankCardList(@Body RequestBody params);

    /**
     * Binds a card through the user/front/bankCard service. The AllInPay binding is a separate
     * pair of calls on bankCardAllInPay paths, bindingAllInPayBankCardInfoAgreeapply and
     * bindingAllInPayBankCardAgreeconfirm, and this method plays no part in that pair.
     */
    @POST("user/front/bankCard/bindingBankCardInfo")
    Observable<InfoResult> bindingBankCardInfo(@Body RequestBody params);

    /**
     * Removes a card via user/front/bankCard. The AllInPay unbind is a different method,
     * bindingAllInPayBankCardUnbind, on the bankCardAllInPay path, so changing this path does not
     * affect it.
     */
    @POST("user/front/bankCard/deleteBankCard")
    Observable<InfoResult> deleteBankCard(@Body RequestBody params);

    /**
     * The only payment-record call here that declares a typed List: the data array is deserialized
     * into PaymentRecordListInfo elements. paymentRecordDetail and deletePaymentRecord both
     * declare a raw InfoResult.
     */
    @POST("charge/front/charge/paymentRecordList")
    Observable<InfoResult<List<PaymentRecordListInfo>>> paymentRecordList(@Body RequestBody params);

    //缴费记录详情
    @POST("charge/front/charge/paymentRecordDetail")
    Observable<InfoResult> paymentRecordDetail(@Body RequestBody params);

    /**
     * Deletes a payment record through user/front/screen rather than the charge/front/charge
     * service that lists the records. shieldClassCircle uses the same user/front/screen prefix, so
     * the two calls share a service even though they deal with unrelated data.
     */
    @POST("user/front/screen/deletePaymentRecord")
    Observable<InfoResult> deletePaymentRecord(@Body RequestBody params);

    /**
     * Replies with VersionInfo from the baseline framework model package, not the app's own model
     * package. appUpdate at system/front/common/appUpdate returns the same class, so either reply
     * can go through the same result handling.
     */
    @POST("system/front/common/checkVersion")
    Observable<InfoResult<VersionInfo>> checkVersion(@Body RequestBody params);

    /**
     * Raw result, so the about-page content in the reply is not bound to any model by this
     * signature.
     */
    @POST("basis/front/common/aboutUs")
    Observable<InfoResult> aboutUs(@Body RequestBody params);

    /**
     * The path has only two segments before the action (feedback/front), while most endpoints here
     * have three. sendMessageToHeadmaster and getMessageToHeadmasterList share this feedback/front
     * prefix.
     */
    @POST("feedback/front/feedbackProblem")
    Observable<InfoResult> feedbackProblem(@Body RequestBody params);

    /**
     * Reads the current user's UserInfo from basis/front/parent, the same prefix and model as
     * userLogin. The reply has the same type as a login reply and can stand in for it.
     */
    @POST("basis/front/parent/userLoginInfo")
    Observable<InfoResult<UserInfo>> getUserLoginInfo(@Body RequestBody params);

    //编辑用户信息
    @POST("user/front/parent/editUserInfor")
    Observable<InfoResult> editUserInfor(@Body RequestBody params);

    //编辑孩子信息
    @POST("user/front/student/editChildInfor")
    Observable<InfoResult> eidtChildInfo(@Body RequestBody params);

    //注销账号
    @POST("user/front/parent/logoff")
    Observable<InfoResult> deleteAccount(@Body RequestBody params);

    /**
     * The score comes back as one MyScoreInfo from basis/front/common. The rule text is a separate
     * call, integralRuleDetail, on the same prefix.
     */
    @POST("basis/front/common/myScore")
    Observable<InfoResult<MyScoreInfo>> myScore(@Body RequestBody params);

    /**
     * Returns a single ScoreRuleInfo parsed from the integralRuleDetail endpoint, which uses the
     * same basis/front/common prefix as myScore.
     */
    @POST("basis/front/common/integralRuleDetail")
    Observable<InfoResult<ScoreRuleInfo>> integralRuleDetail(@Body RequestBody params);

    /**
     * The request goes to basis/front/common/updatePhone. The raw result means no user model is
     * parsed from the reply, so fresh user data would have to come from a call such as
     * getUserLoginInfo.
     */
    @POST("basis/front/common/updatePhone")
    Observable<InfoResult> changePhoneNumber(@Body RequestBody params);

    //支付
    @POST("mall/front/shop/placeOrder")
    Observable<InfoResult<WechatPay>> getWeiChatPayInfo(@Body RequestBody params);

    //支付
    @POST("charge/front/charge/placeCharge")
    Observable<InfoResult<WechatPay>> getPayWeiChatInfo(@Body RequestBody params);

    //支付
    @POST("charge/front/charge/mobilePay")
    Observable<InfoResult<AllinMobilePayInfo>> getAllinMobilePayInfo(@Body RequestBody params);

    //查询支付结果
    @POST("charge/front/charge/checkPayment")
    Observable<InfoResult> checkPayment(@Body RequestBody params);

    //绑定银行卡第一步 获取银行卡信息
    @POST("user/front/bankCardAllInPay/allInPayBankInfo")
    Observable<InfoResult<BankCardInfo>> allInPayBankInfo(@Body RequestBody params);

    //绑定银行卡第一步 姓名电话身份证 发送短信验证码
    @POST("charge/front/charge/allInPayBankCardPayApplyAgree")
    Observable<InfoResult<AllInPayBankCardInfo>> allInPayBankCardPayApplyAgree(@Body RequestBody params);

    //重新发送短信验证码
    @POST("charge/front/charge/allInPayBankCardPaySmsCode")
    Observable<InfoResult> allInPayBankCardPaySmsCode(@Body RequestBody params);

    //结算单位支付  确认银行卡短信
    @POST("charge/front/charge/allInPayBankCardPayAgreeConfirm")
    Observable<InfoResult> allInPayBankCardPayAgreeConfirm(@Body RequestBody params);

    //绑定银行卡第一步 姓名电话身份证 发送短信验证码
    @POST("user/front/bankCardAllInPay/bindingAllInPayBankCardInfoAgreeapply")
    Observable<InfoResult<AllInPayBankCardInfo>> bindingAllInPayBankCardInfoAgreeapply(@Body RequestBody params);

    //绑定银行卡第二步 确认银行卡短信
    @POST("user/front/bankCardAllInPay/bindingAllInPayBankCardAgreeconfirm")
    Observable<InfoResult> bindingAllInPayBankCardAgreeconfirm(@Body RequestBody params);

    //解绑银行卡
    @POST("user/front/bankCardAllInPay/bindingAllInPayBankCardUnbind")
    Observable<InfoResult> bindingAllInPayBankCardUnbind(@Body RequestBody params);

    //修改密码
    @POST("user/front/parent/updatePassword")
    Observable<InfoResult> changePassword(@Body RequestBody params);

    //我关联的
    @POST("user/front/parent/selectParentsByStudent")
    Observable<InfoResult<List<ChildParent>>> getChildParent(@Body RequestBody params);

    //我的老师
    @POST("user/front/parent/selectTeachersByStudent")
    Observable<InfoResult<List<ChildTeacher>>> getChildTeacher(@Body RequestBody params);

    //小孩历史就读信息
    @POST("user/front/parent/grouthDossierInforList")
    Observable<InfoResult<List<SchoolHistory>>> getChildSchoolHistory(@Body RequestBody params);

    //我的相册
    @POST("user/front/common/grouthImageList")
    Observable<InfoResult<AlbumInfo>> grouthImageList(@Body RequestBody params);

    //清空银行信息
    @POST("user/front/parent/clearBankInfo")
    Observable<InfoResult> clearBankInfo(@Body RequestBody params);

    //删除相册
    @POST("user/front/common/deleteAlbum")
    Observable<InfoResult> deleteAlbum(@Body RequestBody params);

    //修改孩子头像
    @POST("user/front/common/grouthChangeChildCoverImage")
    Observable<InfoResult> grouthChangeChildCoverImage(@Body RequestBody params);

    //获取小孩的身高体重
    @POST("user/front/common/getHeightAndWeightData")
    Observable<InfoResult<ChildGrouthInfo>> getHeightAndWeightData(@Body RequestBody params);

    //添加身高体重
    @POST("user/front/common/addChildBodyInfor")
    Observable<InfoResult> addChildBodyInfor(@Body RequestBody params);

    //更新成长内容
    @POST("user/front/common/grouthUpdateContentInfor")
    Observable<InfoResult> grouthUpdateContentInfor(@Body RequestBody params);

    //获取待修改的成长记录
    @POST("user/front/common/getRecordForUpdate")
    Observable<InfoResult<GrowthAddInfo>> getRecordForUpdate(@Body RequestBody params);

    //删除成长内容
    @POST("user/front/common/deleteGrouthContentInfor")
    Observable<InfoResult> deleteGrouthContentInfor(@Body RequestBody params);

    //孩子成长时间轴信息
    @POST("user/front/common/grouthRecordHomeInforList")
    Observable<InfoResult<List<GrouthRecordInfo>>> grouthRecordHomeInforList(@Body RequestBody params);

    //孩子荣誉
    @POST("/user/front/common/getHonorList")
    Observable<InfoResult<List<GrowthHonorInfo>>> getHonorList(@Body RequestBody params);
    //孩子观察记录
    @POST("user/front/common/grouthRecordInforList")
    Observable<InfoResult<List<GrouthRecordInfo>>> grouthRecordInforList(@Body RequestBody params);
   //精彩特训
    @POST("user/front/common/grouthSpecialTimeInforList")
    Observable<InfoResult<List<GrouthRecordInfo>>> grouthSpecialTimeInforList(@Body RequestBody params);
    //孩子身体状况
    @POST("user/front/common/grouthBodyInforList")
    Observable<InfoResult<List<BodyInfo>>> grouthBodyInforList(@Body RequestBody params);
    //创建孩子的成长
    @POST("user/front/common/grouthCreateContentInfor")
    Observable<InfoResult> grouthCreateContentInfor(@Body RequestBody params);
    //隐藏和开放该孩子相关信息
    @POST("user/front/common/shieldGrouthContentInfor")
    Observable<InfoResult> shieldGrouthContentInfor(@Body RequestBody params);
    //举报
    @POST("comment/front/common/addCollectionMessage")
    Observable<InfoResult> addCollectionMessage(@Body RequestBody params);
    //举报列表
    @POST("comment/front/common/collectionMessageList")
    Observable<InfoResult<List<CollectionMessageInfo>>> collectionMessageList(@Body RequestBody params);
    //删除举报
    @POST("comment/front/common/deleteCollectionMessage")
    Observable<InfoResult> deleteCollectionMessage(@Body RequestBody params);
    //重新邀请亲友
    @POST("user/front/parent/reinviteParent")
    Observable<InfoResult> reInviteParent(@Body RequestBody params);
    //设置时间卡
    @POST("user/front/parent/setTimecard")
    Observable<InfoResult> setTimecard(@Body RequestBody params);
    //邀请亲友
    @POST("user/front/parent/inviteParent")
    Observable<InfoResult> inviteParent(@Body RequestBody params);
    //重新填写亲友关系
    @POST("user/front/parent/updateUserRelationInfo")
    Observable<InfoResult> updateUserRelationInfo(@Body RequestBody params);
    //删除临时用户退出校园族
    @POST("user/front/parent/cancelRelevanceChild")
    Observable<InfoResult> cancelRelevanceChild(@Body RequestBody params);
    //别名设置
    @POST("user/front/parent/remarkUserName")
    Observable<InfoResult> setUserRemark(@Body RequestBody params);
    //根据学校获取根据条件获取学校信息
    @POST("organization/front/school/getSchoolAllInfo")
    Observable<InfoResult<SchoolInfo>> getSchoolInfo(@Body RequestBody params);
    //获取用户的个人空间的设置权限--是否可以查看-是否可以留言-
    @POST("user/front/common/otherUserProfileSetting")
    Observable<InfoResult<ProfileSettingInfo>> getUserProfileSetting(@Body RequestBody params);
    //更改朋友个人空间设置
    @POST("user/front/common/changeOtherUserProfileSetting")
    Observable<InfoResult> setUserProfileSetting(@Body RequestBody params);
    //更改个人信息设置
    @POST("user/front/common/changeOtherUserProfileSetting")
    Observable<InfoResult> changeUserInfoSetting(@Body RequestBody params);
    //获取班级圈主题列表
    @POST("/class-circle/front/classCircle/selectThemeList")
    Observable<InfoResult<ClassMomentTheme>> selectThemeList(@Body RequestBody params);
    /**
     * 班级圈动态
     */
    @POST("class-circle/front/classCircle/classCircleNews")
    Observable<InfoResult<List<ClassCircleInfo>>> classCircleNews(@Body RequestBody params);

    /**
     * 我发布的班级圈
     */
    @POST("class-circle/front/classCircle/myPublishedClassCircle")
    Observable<InfoResult<MyIssueInfo>> myPublishedClassCircle(@Body RequestBody params);

    /**
     * 他人发布的班级圈
     */
    @POST("class-circle/front/classCircle/otherPublishedClassCircle")
    Observable<InfoResult<List<ClassCircleInfo>>> otherPublishedClassCircle(@Body RequestBody params);

    /**
     * 发布班级圈数据接口
     */
    @POST("class-circle/front/classCircle/publishClassCircle")
    Observable<InfoResult> publishClassCircle(@Body RequestBody params);

    /**
     * 删除班级圈
     */
    @POST("class-circle/front/classCircle/deleteClassCircle")
    Observable<InfoResult> deleteClassCircle(@Body RequestBody params);

    /**
     * 屏蔽班级圈
     */
    @POST("user/front/screen/shieldClassCircle")
    Observable<InfoResult> shieldClassCircle(@Body RequestBody params);

    /**
     * 班级圈内部转发
     */
    @POST("class-circle/front/classCircle/internalTransmit")
    Observable<InfoResult> internalTransmit(@Body RequestBody params);

    /**
     * 增加班级圈浏览量
     */
    @POST("class-circle/front/classCircle/addPageView")
    Observable<InfoResult> addPageView(@Body RequestBody params);

    /**
     * 更换班级圈封面
     */
    @POST("school/front/school/changeClassCircleCoverImage")
    Observable<InfoResult> changeClassCircleCoverImage(@Body RequestBody params);

    /**
     * 获取班级圈编辑界面数据
     */
    @POST("/class-circle/front/classCircle/getAppClassCircle")
    Observable<InfoResult<ClassMomentEditInfo>> getAppClassCircle(@Body RequestBody params);
    /**
     * 编辑保存
     */
    @POST("/class-circle/front/classCircle/updateAppClassCircle")
    Observable<InfoResult> updateAppClassCircle(@Body RequestBody params);
    /**
     * 发布评论
     */
    @POST("comment/front/common/addComment")
    Observable<InfoResult> addComment(@Body RequestBody params);
    /**
     * 删除评论
     */
    @POST("comment/front/common/deleteComment")
    Observable<InfoResult> deleteComment(@Body RequestBody params);
    /**
     * 点赞
     */
    @POST("comment/front/upvote/like")
    Observable<InfoResult> praiseToServer(@Body RequestBody params);
    /**
     * 取消点赞
     */
    @POST("comment/front/upvote/cancelLike")
    Observable<InfoResult> cancelPraiseToServer(@Body RequestBody params);

    /**
     * 收藏
     */
    @POST("comment/front/common/addCollection")
    Observable<InfoResult> addCollection(@Body RequestBody params);
    /**
     * 取消收藏
     */
    @POST("comment/front/common/cancelCollection")
    Observable<InfoResult> cancelCollection(@Body RequestBody params);

    /**
     * 查看我的评论
     */
    @POST("comment/front/common/myComments")
    Observable<InfoResult<MyCommentInfo>> myComments(@Body RequestBody params);
    /**
     * 查看我的点赞
     */
    @POST("comment/front/common/myLiked")
    Observable<InfoResult<MyPraiseInfo>> myLiked(@Body RequestBody params);

    /**
     * 查看我发布的成长记录
     */
    @POST("user/front/common/getMyPublishGrothData")
    Observable<InfoResult<MyIssueInfo>> myPublishedGrowData(@Body RequestBody params);

    /**
     * 查看我的收藏
     */
    @POST("comment/front/common/myCollection")
    Observable<InfoResult<MyCollectionInfo>> myCollection(@Body RequestBody params);
    /**
     * 搜索商品
     */
    @POST("mall/front/shop/searchGoodsList")
    Observable<InfoResult<List<GoodsInfo>>> searchGoodsList(@Body RequestBody params);

    /**
     * 商城栏目数据
     */
    @POST("get/appDetail/shoppingMallColumnData")
    Observable<InfoResult<List<TabShopLayoutInfo>>> shoppingMallColumnData(@Body RequestBody params);

    /**
     * 确认订单详情
     */
    @POST("get/shop/confirmOrderDetailInfor")
    Observable<InfoResult<MyConfirmInfo>> confirmOrderDetailInfor(@Body RequestBody params);

    /**
     * 购物车列表
     */
    @POST("mall/front/shop/shoppingCartList")
    Observable<InfoResult<List<GoodsInfo>>> shoppingCartList(@Body RequestBody params);

    /**
     * 加入购物车
     */
    @POST("get/shop/addShoppingCar")
    Observable<InfoResult> addShoppingCar(@Body RequestBody params);

    /**
     * 购物车商品之间加减
     */
    @POST("get/shop/editShoppingCar")
    Observable<InfoResult> editShoppingCar(@Body RequestBody params);

    /**
     * 购物车商品数量
     */
    @POST("mall/front/shop/shoppingCartCount")
    Observable<InfoResult<ShopCardInfo>> shoppingCartCount(@Body RequestBody params);

    /**
     * 删除购物车商品
     */
    @POST("get/shop/deleteGoods")
    Observable<InfoResult> deleteGoods(@Body RequestBody params);

    /**
     * 提交购物车数据
     */
    @POST("get/shop/submitOrder")
    Observable<InfoResult> submitOrder(@Body RequestBody params);

    /**
     * 支付结果回调
     */
    @POST("mall/front/shop/orderPayUpdate")
    Observable<InfoResult> orderPayUpdate(@Body RequestBody params);

    /**
     * 获取我的订单
     */
    @POST("mall/front/shop/myOrderList")
    Observable<InfoResult<List<OrderInfo>>> myOrderList(@Body RequestBody params);

    /**
     * 获取我的订单详情
     */
    @POST("mall/front/shop/orderDetailInfor")
    Observable<InfoResult<OrderInfo>> orderDetailInfor(@Body RequestBody params);

    /**
     * 物流信息
     */
    @POST("mall/front/shop/expressInfor")
    Observable<InfoResult<ExpressInfo>> expressInfor(@Body RequestBody params);

    /**
     * 删除订单
     */
    @POST("mall/front/shop/deleteOrder")
    Observable<InfoResult> deleteOrder(@Body RequestBody params);

    /**
     * 收藏商品
     */
    @POST("get/shop/collectGoods")
    Observable<InfoResult> collectGoods(@Body RequestBody params);

    /**
     * 取消收藏商品
     */
    @POST("get/shop/cancelCollectGoods")
    Observable<InfoResult> cancelCollectGoods(@Body RequestBody params);

    /**
     * 招行支付信息获取
     */
    @POST("charge/front/charge/cmbPay")
    Observable<InfoResult<CmbPayInfo>> getcmbPayInfo(@Body RequestBody params);

    /**
     * 商城招行支付信息获取
     */
    @POST("mall/front/shop/cmbPay")
    Observable<InfoResult<CmbPayInfo>> getcmbPayInfoMall(@Body RequestBody params);

    /**
     *活动招行支付信息获取
     */
    @POST("activity/front/activity/cmbPay")
    Observable<InfoResult<CmbPayInfo>> getcmbPayInfoActivity(@Body RequestBody params);

    /**
     * 确认收货
     */
    @POST("mall/front/shop/confirmReceivedGoods")
    Observable<InfoResult> confirmReceivedGoods(@Body RequestBody params);

    /**
     * 查看投诉-系统消息-首页消息条数
     */
    @POST("message/front/notify/getNotifyUnreadCount")
    Observable<InfoResult<NotifyUnreadBadgeCountInfo>> notifyUnreadBadgeCount(@Body RequestBody params);

    /**
     * 查看投诉信息
     */
    @POST("questionnaire/front/question/inboxQuestionList")
    Observable<InfoResult<List<NotifyInfo>>> getInboxQuestionList(@Body RequestBody params);

    /**
     * 查看通知信息
     */
    @POST("message/front/notice/inboxNotifyList")
    Observable<InfoResult<List<NotifyInfo>>> getNotifyList(@Body RequestBody params);

    /**
     * 查看系统消息
     */
    @POST("message/front/notify/systemNotifyList")
    Observable<InfoResult<List<SystemNotifyInfo>>> getSystemNotifyList(@Body RequestBody params);

    /**
     * 查看通讯录
     */
    @POST("basis/front/parent/userAddressBook")
    Observable<InfoResult<AddressBookListInfo>> getAdreessBookList(@Body RequestBody params);

    /**
     * 查看头条列表
     */
    @POST("article/front/homeArticleList")
    Observable<InfoResult<List<HomeListInfo>>> homeInforList(@Body RequestBody params);

    /**
     * 查看招生首页推广图
     */
    @POST("organization/front/school/homeBannerInfor")
    Observable<InfoResult<List<String>>> homeBannerInfor(@Body RequestBody params);

    /**
     * 获取广告发布详情
     */
    @POST("activity/front/html/getAdPublishDetail")
    Observable<InfoResult> getAdPublishDetail(@Body RequestBody params);

    /**
     * 获取新荣誉列表
     */
    @POST("user/front/common/getNewHonorList")
    Observable<InfoResult> getNewHonorList(@Body RequestBody params);

    /**
     * 群成员列表
     */
    @POST("message/front/common/chatGroupMemberList")
    Observable<InfoResult<List<UserInfo>>> getGroupUserInfoList(@Body RequestBody params);

    /**
     * 查看当前消息的设置状态
     */
    @POST("message/front/common/chatSettingStatus")
    Observable<InfoResult<List<ConversationStatusInfo>>> getChatSettingStatus(@Body RequestBody params);

    /**
     * 修改当前消息的设置状态
     */
    @POST("message/front/common/changeChatSetting")
    Observable<InfoResult> setChatSettingStatus(@Body RequestBody params);

    /**
     * 查看文章列表
     */
    @POST("article/front/selectArticleList")
    Observable<InfoResult<List<HomeListInfo>>> getHandWebSiteInfoList(@Body RequestBody params);

    /**
     * 查看食谱
     */
    @POST("article/front/getRecipes")
    Observable<InfoResult<FoodBookListInfo>> recipe(@Body RequestBody params);

    /**
     * 发送消息给校长
     */
    @POST("feedback/front/sendMessageToHeadmaster")
    Observable<InfoResult> sendMessageToHeadmaster(@Body RequestBody params);

    /**
     * 校长信箱列表
     */
    @POST("feedback/front/getMessageToHeadmasterList")
    Observable<InfoResult<HeaderMasterMailListInfo>> getMessageToHeadmasterList(@Body RequestBody params);
    /**
     * 设置个人信息接口
     */
    @POST("user/front/common/otherUserProfileSetting")
    Observable<InfoResult<ParentTeacherSetting>> getUserInfoSetting(@Body RequestBody params);


    /**
     * Fetches a card view of a user as UserCardInfo from callingCardInfor. The child, teacher and
     * parent card calls use their own callingCard paths, with the child one under
     * user/front/student. They return ChildInfo, ChildTeacher and ChildParent in turn, not
     * UserCardInfo.
     */
    @POST("user/front/common/callingCardInfor")
    Observable<InfoResult<UserCardInfo>> getUserCardInfo(@Body RequestBody params);

    /**
     * 班级列表
     */
    @POST("message/front/chat/selectChatGroupByUser")
    Observable<InfoResult<List<AllGroupInfo>>> allChatGroupList(@Body RequestBody params);

    /**
     * 群组信息
     */
    @POST("message/front/common/chatGroupInfo")
    Observable<InfoResult> chatGroupInfo(@Body RequestBody params);


    /**
     * 置为已读通知消息
     */
    @POST("message/front/notice/notifyAllReaded")
    Observable<InfoResult> notifyAllReaded(@Body RequestBody params);

    /**
     * 在线服务-批量置为已读状态
     */
    @POST("questionnaire/front/question/questionMarkAllReaded")
    Observable<InfoResult> questionAllMarkReaded(@Body RequestBody params);

    /**
     * 在线服务-置为已读状态
     */
    @POST("questionnaire/front/question/questionMarkReaded")
    Observable<InfoResult> questionMarkReaded(@Body RequestBody params);

    /**
     * 获取孩子的卡片信息
     */
    @POST("user/front/student/childCallingCardInfor")
    Observable<InfoResult<ChildInfo>> getChildCardInfo(@Body RequestBody params);

    /**
     * 获取老师的卡片信息
     */
    @POST("user/front/common/callingCardUserInfor")
    Observable<InfoResult<ChildTeacher>> getTeacherCardInfo(@Body RequestBody params);

    /**
     * 删除问卷消息
     */
    @POST("questionnaire/front/question/deleteQuestion")
    Observable<InfoResult> deleteQuestion(@Body RequestBody params);

    /**
     * 获取家长的卡片信息
     */
    @POST("user/front/common/callingCardParentInfor")
    Observable<InfoResult<ChildParent>> getParentCardInfo(@Body RequestBody params);

    /**
     * 通知消息置为已读
     */
    @POST("message/front/notice/notifyMarkReaded")
    Observable<InfoResult> notifyMarkReaded(@Body RequestBody params);

    /**
     * 申请退款
     */
    @POST("mall/front/shop/applyBackMoney")
    Observable<InfoResult> applyBackMoney(@Body RequestBody params);

    /**
     * 再次购买
     */
    @POST("mall/front/shop/buyOrderAgain")
    Observable<InfoResult> buyOrderAgain(@Body RequestBody params);

    /**
     * 撤销退款
     */
    @POST("mall/front/shop/cancelAfterSale")
    Observable<InfoResult> cancelAfterSale(@Body RequestBody params);

    /**
     * 清空系统消息
     */
    @POST("message/front/notify/clearSystemNotifyList")
    Observable<InfoResult> ClearSystemNotifyList(@Body RequestBody params);
    /**
     * 置为已读系统消息
     */
    @POST("message/front/notify/readAllSystemNotifyList")
    Observable<InfoResult> readAllSystemNotifyList(@Body RequestBody params);

    /**
     * 删除消息中心某一条消息
     */
    @POST("message/front/notify/deleteSystemNotify")
    Observable<InfoResult> deleteSystemNofity(@Body RequestBody params);

    /**
     * 删除单条消息
     */
    @POST("message/front/notice/deleteNofity")
    Observable<InfoResult> deleteNofity(@Body RequestBody params);

    /**
     * 取消订单
     */
    @POST("mall/front/shop/cancelOrder")
    Observable<InfoResult> cancelOrder(@Body RequestBody params);

    /**
     * 删除评论
     */
    @POST("comment/front/common/deleteComment")
    Call<InfoResult> deleteCommentRF(@Body RequestBody params);

    /**
     * 查看校务通
     */
    @POST("activity/front/activity/selectActivityNoticeList")
    Observable<InfoResult<List<ActivityInfo>>> getNoticeActivityList(@Body RequestBody params);

    /**
     * 校务通置为已读
     */
    @POST("activity/front/activity/readActivityNotice")
    Observable<InfoResult> readActivityNotice(@Body RequestBody params);

    /**
     * 删除校务通
     */
    @POST("activity/front/activity/deleteActivityNotice")
    Observable<InfoResult> deleteNoticeActivityList(@Body RequestBody params);

    /**
     * 读取校务通
     */
    @POST("activity/front/activity/getByApplyId")
    Observable<InfoResult> getByApplyId(@Body RequestBody params);

    /**
     * 活动支付
     */
    @POST("activity/front/activity/allinPayUnitOrderPay")
    Observable<InfoResult> getAliPayInfoForActivity(@Body RequestBody params);

    /**
     * 微信支付
     */
    @POST("activity/front/activity/placeOrder")
    Observable<InfoResult<WechatPay>> activityPlaceOrder(@Body RequestBody params);

    /**
     * 活动支付结果更新
     */
    @POST("activity/front/activity/orderPayUpdate")
    Observable<InfoResult> activityOrderPayUpdate(@Body RequestBody params);

    /**
     * 银行卡在线支付
     */
    @POST("activity/front/activity/bankPayOrder")
    Observable<InfoResult> bankPayOrderActivity(@Body RequestBody params);

    /**
     * 获取关闭或打开的状态
     */
    @POST("message/front/notify/messageAlertStatus")
    Observable<InfoResult<MessageAlertStatusInfo>> messageAlertStatus(@Body RequestBody params);
    /**
     * 操作关闭或者打开
     */
    @POST("message/front/notify/manageMessageAlert")
    Observable<InfoResult> manageMessageAlert(@Body RequestBody params);
    /**
     * 退出群
     */
    @POST("message/front/common/quitChatGroup")
    Observable<InfoResult> quitChatGroup(@Body RequestBody params);

    /**
     * bocnet 支付
     */
    @POST( "charge/front/charge/bocnet/app/pay" )
    Observable<InfoResult<BocnetPay>> bocnetAppPay(@Body RequestBody params);

    /**
     * 添加点击广告接口
     */
    @POST( "activity/front/ad/addClickAd" )
    Observable<InfoResult> addClickAd(@Body RequestBody params);

    /**
     * The second version endpoint. It posts to system/front/common/appUpdate and, like
     * checkVersion, parses VersionInfo, so switching between the two needs no change to the result
     * handling.
     */
    @POST("system/front/common/appUpdate")
    Observable<InfoResult<VersionInfo>> appUpdate(@Body RequestBody params);

    /**
     * Loads the ad list from activity/front/ad and parses it as a List of Advertisement.
     * addClickAd shares this prefix, so both ad calls go to the same service path.
     */
    @POST("activity/front/ad/selectAdList")
    Observable<InfoResult<List<Advertisement>>> selectAdList(@Body RequestBody params);

    /**
     * Loads the article service's column list and parses it into TabLayoutInfo elements. The
     * article list under the same article/front prefix is getHandWebSiteInfoList, which returns
     * HomeListInfo elements.
     */
    @POST("article/front/selectColumnList")
    Observable<InfoResult<List<TabLayoutInfo>>> officialWebsiteSectionList(@Body RequestBody params);

    /**
     * Performs the merge and returns a raw result. mergeStudentInfo on the same user/front/student
     * prefix is the typed query and returns MergeStudentInfo, so candidate data comes from that
     * call and not from this one.
     */
    @POST("user/front/student/mergeStudent")
    Observable<InfoResult> mergeStudent(@Body RequestBody params);

    /**
     * 头条道具模板数据
     */
    @POST("system/front/dict/getDataType")
    Observable<InfoResult<List<DataDictInfo>>> getDataType(@Body RequestBody params);

    /**
     * 获取大类别
     */
    @POST("system/front/dict/getCustomizeSchema")
    Observable<InfoResult<List<String>>> getCustomizeSchema(@Body RequestBody params);

    /**
     * 获取子项目数据
     */
    @POST("system/front/common/selectAppModuleListByChildForMore")
    Observable<InfoResult<HomeMenuMoreInfo>> selectAppModuleListByChildForMore(@Body RequestBody params);

    /**
     * 获取子模块数据
     */
    @POST("system/front/common/selectAppModuleListByChild")
    Observable<InfoResult<List<HomeMenuInfo>>> selectAppModuleListByChild(@Body RequestBody params);

    /**
     * 修改第一个Tab数据
     */
    @POST("system/front/common/updateAppModule")
    Observable<InfoResult> updateAppModule(@Body RequestBody params);

    /**
     * 首页第一个Tab得数据类
     */
    @POST("system/front/common/selectAppModuleList")
    Observable<InfoResult<List<HomeMenuInfo>>> selectAppModuleList(@Body RequestBody params);

    /**
     * 查询合并可绑定学生
     */
    @POST("user/front/student/mergeStudentInfo")
    Observable<InfoResult<MergeStudentInfo>> mergeStudentInfo(@Body RequestBody params);

    /**
     * 查询访客首页文章列表数据
     */
    @POST("article/front/visitorHomeArticleList")
    Observable<InfoResult<List<HomeListInfo>>> getVisitorHomeArticleList(@Body RequestBody params);

    /**
     * 查询访客首页活动链接
     */
    @POST("basis/front/common/link")
    Observable<InfoResult<VistorActivityUrlInfo>> getVisitorHomeActivityUrl();

    /**
     * 获取观察记录列表
     */
    @POST("/user/front/common/observeRecordList")
    Observable<InfoResult<List<GrouthRecordInfo>>> observeRecordList(@Body RequestBody params);

    /**
     * 获取历史标题
     */
    @POST("/user/front/common/selectTitleHistory")
    Observable<InfoResult<List<GrowthTheme>>> selectTitleHistory(@Body RequestBody params);

    /**
     *  应用点击量统计
     */
    @POST("statistics/front/feature/click")
    Observable<InfoResult> statisticsClick(@Body RequestBody params);

    /**
     *  应用转发量统计
     */
    @POST("statistics/front/business/forward")
    Observable<InfoResult> statisticsForward(@Body RequestBody params);

    /**
     * 申请发票
     */
    @POST("charge/front/charge/validChargeOrderApplyInvoice")
    Observable<InfoResult> validChargeOrderApplyInvoice(@Body RequestBody params);
    /*********************************园所打卡********************************************/

    /**
     * 校验手机号
     */
  @POST("basis/front/common/checkPhone")
    Observable<InfoResult> checkPhoneIsValid(@Body RequestBody params);

    /**
     * 校验学生姓名
     */
    @POST("basis/front/parent/firstLogin/checkStudentName")
    Observable<InfoResult> checkStudentName(@Body RequestBody params);

    /**
     * 获取当前在园人员信息
     */
    @POST("attence/front/attendanceInfoList")
    Observable<InfoResult<AttendanceListInfo>> attendanceInfoList(@Body RequestBody params);
    /**
     * 获取时间卡出入库流水记录
     */
    @POST("/user/front/student/querySpecifyStudentPicData")
    Observable<InfoResult<List<AttendanceIORecordInfo>>> getIORecord(@Body RequestBody params);

    /**
     * 在园人员打卡
     */
    @POST("attence/front/insertAttendInfoApp")
    Observable<InfoResult> insertKqInfoApp(@Body RequestBody params);

    /**
     * 02别人推荐接口
     */
    @POST("habit/front/selectGoodHabitList")
    Observable<InfoResult<List<HabitAspect>>> getHabitGoodsList(@Body RequestBody params);
    /**
     * 03搜索接口
     */
    @POST("habit/front/selectHabitListByName")
    Observable<InfoResult<List<HabitBehavior>>> searchHabitGoodsList(@Body RequestBody params);
    /**
     * 04养成习惯接口
     */
    @POST("habit/front/selectHabitHome")
    Observable<InfoResult<HabitHome>> getHabitHome(@Body RequestBody params);
    /**
     * 05添加习惯接口
     */
    @POST("habit/front/addTask")
    Observable<InfoResult> addHabitTask(@Body RequestBody params);
    /**
     * 06添加前查询
     */
    @POST("habit/front/selectUnRecievedTask")
    Observable<InfoResult<HabitTask>> selectUnRecievedTask(@Body RequestBody params);
    /**
     * 领取习惯任务
     */
    @POST("habit/front/receiveTask")
    Observable<InfoResult> receiveTask(@Body RequestBody params);
    /**
     * 07修改习惯获取详情
     */
    @POST("habit/front/getTaskById")
    Observable<InfoResult<HabitTask>> getTaskById(@Body RequestBody params);
    /**
     * 08提交修改
     */
    @POST("habit/front/updateReceiveTaskTime")
    Observable<InfoResult> updateReceiveTaskTime(@Body RequestBody params);
    /**
     * 10 习日历查询
     */
    @POST("habit/front/selectPunchList")
    Observable<InfoResult<HabitCalendar>> getHabitPunchList(@Body RequestBody params);
    /**
     * 11 习惯记录查询
     */
    @POST("habit/front/selectHabitRecord")
    Observable<InfoResult<HabitStudent>> getHabitRecord(@Body RequestBody params);
    /**
     * 12育儿小课堂
     */
    @POST("habit/front/selectResourceDetail")
    Observable<InfoResult<List<HabitResource>>> getHabitResourceDetail(@Body RequestBody params);
    /**
     * 13育儿小课堂习惯详情
     */
    @POST("habit/front/selectHabitDetail")
    Observable<InfoResult<List<HabitBehaviorDetail>>> getHabitDetail(@Body RequestBody params);
    /**
     * 14课程详情
     */
    @POST("habit/front/selectCourseDetail")
    Observable<InfoResult<HabitCourseDetail>> getHabitCourseDetail(@Body RequestBody params);
    /**
     * 15 家长打卡界面查询
     */
    @POST("habit/front/selectHabitPunchRecord")
    Observable<InfoResult<List<ClassCircleInfo>>> selectHabitPunchRecord(@Body RequestBody params);
    /**
     * 16家长打卡
     */
    @POST("habit/front/savePunchOnline")
    Observable<InfoResult> savePunchOnline(@Body RequestBody params);
    /**
     * 17 更新资源详情
     */
    @POST("habit/front/updateResourceDetail")
    Observable<InfoResult> updateResourceDetail(@Body RequestBody params);

    /**
     * 事假 请假 获取全勤天数接口
     */
    @POST("/attence/front/attence/selectFullAttenceList")
    Observable<InfoResult<List<AttendFullReward>>> selectFullAttenceList(@Body RequestBody params);

    /**
     * 事假 发送请求接口
     */
    @POST("/attence/front/attence/submitLeave")
    Observable<InfoResult> submitLeave(@Body RequestBody params);

    /**
     * 获取考勤信息
     */
    @POST("/attence/front/attence/getAttenceInfo")
    Observable<InfoResult<AttendDetail>> getAttenceInfo(@Body RequestBody params);

    /**
     * 签到提交
     */
    @POST("/attence/front/attence/submitSign")
    Observable<InfoResult> submitSign(@Body RequestBody params);

    /**
     * 学生月度考勤列表
     */
    @POST("/attence/front/attence/selectStudentMonthAttenceList")
    Observable<InfoResult<List<AttendInfo>>> selectStudentMonthAttenceList(@Body RequestBody params);

    /**
     * 事假 请假申请列表
     */
    @POST("/attence/front/attence/selectLeaveList")
    Observable<InfoResult<List<AttendLeaveInfo>>> selectLeaveList(@Body RequestBody params);

    /**
     * 事假 根据ID获取请假申请数据
     */
    @POST("/attence/front/attence/getLeave")
    Observable<InfoResult<AttendLeaveDetail>> getLeaveDetail(@Body RequestBody params);

    /**
     * 获取打卡信息
     */
    @POST("/attence/front/attence/getClockInfo")
    Observable<InfoResult<ClockInfo>> getClockInfo(@Body RequestBody params);
}
