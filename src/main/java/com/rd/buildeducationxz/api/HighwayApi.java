/*
 * Declares the app's HTTP endpoints as a Retrofit interface, and every method here issues a POST
 * to a path relative to the base URL of the Retrofit instance that builds it. Most methods send a
 * form-encoded field map, upload methods send a multipart part map plus one or more file parts,
 * and the mall methods send a prepared RequestBody as the raw body. Responses are wrapped in
 * InfoResult and usually delivered as an RxJava Observable, while two methods return a Call for
 * direct execution and one declares a bare InfoResult. Overloads that share a path differ only in
 * whether file parts are attached.
 */
package com.rd.buildeducationxz.api;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.model.VersionInfo;
import com.rd.buildeducationxz.model.AddressBookListInfo;
import com.rd.buildeducationxz.model.AddressInfo;
import com.rd.buildeducationxz.model.AlbumInfo;
import com.rd.buildeducationxz.model.AllGroupInfo;
import com.rd.buildeducationxz.model.AttendanceListInfo;
import com.rd.buildeducationxz.model.BankCardInfo;
import com.rd.buildeducationxz.model.BankCardListInfo;
import com.rd.buildeducationxz.model.BankPayAddressInfo;
import com.rd.buildeducationxz.model.BodyInfo;
import com.rd.buildeducationxz.model.ChildGrouthInfo;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CmbPayInfo;
import com.rd.buildeducationxz.model.CollectionMessageInfo;
import com.rd.buildeducationxz.model.ConversationStatusInfo;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.model.DossierInfo;
import com.rd.buildeducationxz.model.ExpressInfo;
import com.rd.buildeducationxz.model.FoodBookListInfo;
import com.rd.buildeducationxz.model.GoodsInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.HandWebSiteListInfo;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.model.MessageAlertStatusInfo;
import com.rd.buildeducationxz.model.MyCollectionInfo;
import com.rd.buildeducationxz.model.MyCommentInfo;
import com.rd.buildeducationxz.model.MyConfirmInfo;
import com.rd.buildeducationxz.model.MyHomeBannerInfo;
import com.rd.buildeducationxz.model.MyIssueInfo;
import com.rd.buildeducationxz.model.MyPraiseInfo;
import com.rd.buildeducationxz.model.MyScoreInfo;
import com.rd.buildeducationxz.model.NotifyListInfo;
import com.rd.buildeducationxz.model.NotifyUnreadBadgeCountInfo;
import com.rd.buildeducationxz.model.OrderInfo;
import com.rd.buildeducationxz.model.PayPasswordStatusInfo;
import com.rd.buildeducationxz.model.PaymentRecordListInfo;
import com.rd.buildeducationxz.model.ProfileSettingInfo;
import com.rd.buildeducationxz.model.ReplaceInfo;
import com.rd.buildeducationxz.model.RongVideoInfo;
import com.rd.buildeducationxz.model.ScoreRuleInfo;
import com.rd.buildeducationxz.model.SectionListInfo;
import com.rd.buildeducationxz.model.ShopCardInfo;
import com.rd.buildeducationxz.model.SystemNotifyInfo;
import com.rd.buildeducationxz.model.TabShopLayoutInfo;
import com.rd.buildeducationxz.model.ThirdPlatformPayInfo;
import com.rd.buildeducationxz.model.UserCardInfo;
import com.rd.buildeducationxz.model.UserInfo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * API请求方法
 */
public interface HighwayApi {

  /**
   * 查询版本信息
   *
   * @param params 请求参数
   * @return InfoResult<VersionInfo>
   */
  @FormUrlEncoded
  @POST("get/common/checkVersion")
  Observable<InfoResult<VersionInfo>> checkVersion(@FieldMap Map<String, String> params);

  // 查询版本信息（同步调用）
  @FormUrlEncoded
  @POST("get/common/checkVersion")
  Call<InfoResult<VersionInfo>> checkVersionRequest(@FieldMap Map<String, String> params);

  // 用户注册接口
  @FormUrlEncoded
  @POST("get/common/userRegister")
  Observable<InfoResult<UserInfo>> userRegister(@FieldMap Map<String, String> params);

  //通信录列表接口
  @FormUrlEncoded
  @POST("get/parent/userAddressBook")
  InfoResult<AddressBookListInfo> getAdreessBookInfoList(@FieldMap Map<String, String> params);

  /**
   * Observable form of the address-book request, using the same path and form fields as
   * getAdreessBookInfoList just above, which instead declares a bare InfoResult return type. With
   * Retrofit's RxJava adapter, the request is made only when the returned Observable is subscribed
   * to, and the parsed result or error is delivered through that subscription.
   */
  @FormUrlEncoded
  @POST("get/parent/userAddressBook")
  Observable<InfoResult<AddressBookListInfo>> getAdreessBookList(@FieldMap Map<String, String> params);

  // 用户登录接口
  @FormUrlEncoded
  @POST("get/parent/userLogin")
  Observable<InfoResult<UserInfo>> userLogin(@FieldMap Map<String, String> params);
  
  // 获取用户信息
  @FormUrlEncoded
  @POST("get/parent/userLoginInfo")
  Observable<InfoResult<UserInfo>> getUserLoginInfo(@FieldMap Map<String, String> params);

  //用户登出接口，用于退出登录
  @FormUrlEncoded
  @POST("get/common/userLogout")
  Observable<InfoResult> userLogout(@FieldMap Map<String, String> params);

  //重置密码接口
  @FormUrlEncoded
  @POST("get/common/resetPassword")
  Observable<InfoResult> resetPassword(@FieldMap Map<String, String> params);

  //修改密码
  @FormUrlEncoded
  @POST("get/common/changePassword")
  Observable<InfoResult> changePassword(@FieldMap Map<String, String> params);

  //获取短信验证码
  @FormUrlEncoded
  @POST("get/common/smsCode")
  Observable<InfoResult> smsCode(@FieldMap Map<String, String> params);

  // 全部的班群聊列表
  @FormUrlEncoded
  @POST("get/common/allChatGroupList")
  Observable<InfoResult<List<AllGroupInfo>>> allChatGroupList(@FieldMap Map<String, String> params);

  //圈会话，获取圈的基本信息
  @FormUrlEncoded
  @POST("get/common/chatGroupInfo")
  Observable<InfoResult> chatGroupInfo(@FieldMap Map<String, String> params);

  //圈会话的用户列表
  @FormUrlEncoded
  @POST("get/common/chatGroupMemberList")
  Observable<InfoResult<List<UserInfo>>> getGroupUserInfoList(@FieldMap Map<String, String> params);

  //退出会话
  @FormUrlEncoded
  @POST("get/common/quitChatGroup")
  Observable<InfoResult> quitChatGroup(@FieldMap Map<String, String> params);

  //向会话添加成员
  @FormUrlEncoded
  @POST("chatGroupAddUser")
  Observable<InfoResult> addUserToChatGroup(@FieldMap Map<String, String> params);

  //修改圈名称
  @FormUrlEncoded
  @POST("editChatGroupName")
  Observable<InfoResult> changeGroupUserName(@FieldMap Map<String, String> params);

  //查询消息提醒状态
  @FormUrlEncoded
  @POST("get/common/messageAlertStatus")
  Observable<InfoResult<MessageAlertStatusInfo>> messageAlertStatus(@FieldMap Map<String, String> params);

  // 增加孩子身体信息
  @FormUrlEncoded
  @POST("get/height/addChildBodyInfor")
  Observable<InfoResult> addChildBodyInfor(@FieldMap Map<String, String> params);

  // 删除孩子身体信息
  @FormUrlEncoded
  @POST("get/height/deleteChildBodyInfor")
  Observable<InfoResult> deleteChildBodyInfor(@FieldMap Map<String, String> params);

  // 修改用户信息
  @Multipart
  @POST("get/parent/editUserInfor")
  Observable<InfoResult<UserInfo>> editUserInfor(@PartMap Map<String, RequestBody> params);

  // 修改用户信息并上传头像
  @Multipart
  @POST("get/parent/editUserInfor")
  Observable<InfoResult<UserInfo>> editUserInfor(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part imagePart);

  // 换手机号
  @FormUrlEncoded
  @POST("get/common/changePhoneNumber")
  Observable<InfoResult> changePhoneNumber(@FieldMap Map<String, String> params);

  // 校验邀请码
  @FormUrlEncoded
  @POST("get/parent/checkInvitationCode")
  Observable<InfoResult<UserInfo>> checkInvitationCode(@FieldMap Map<String, String> params);

  // 邀请家长
  @FormUrlEncoded
  @POST("get/parent/inviteParent")
  Observable<InfoResult> inviteParent(@FieldMap Map<String, String> params);

  // 获取会话设置状态
  @FormUrlEncoded
  @POST("get/common/chatSettingStatus")
  Observable<InfoResult<List<ConversationStatusInfo>>> getChatSettingStatus(@FieldMap Map<String, String> params);

  // 修改会话设置
  @FormUrlEncoded
  @POST("get/common/changeChatSetting")
  Observable<InfoResult> setChatSettingStatus(@FieldMap Map<String, String> params);

  // 获取系统通知列表
  @FormUrlEncoded
  @POST("get/notify/systemNotifyList")
  Observable<InfoResult<List<SystemNotifyInfo>>> getSystemNotifyList(@FieldMap Map<String, String> params);

  // 获取通知列表
  @FormUrlEncoded
  @POST("get/notify/inboxNotifyList")
  Observable<InfoResult<NotifyListInfo>> getNotifyList(@FieldMap Map<String, String> params);

  // 获取数据类型
  @FormUrlEncoded
  @POST("get/common/getDataType")
  Observable<InfoResult<List<DataDictInfo>>> getDataType(@FieldMap Map<String, String> params);

  // 标记已读
  @FormUrlEncoded
  @POST("get/notify/notifyMarkReaded")
  Observable<InfoResult> notifyMarkReaded(@FieldMap Map<String, String> params);

  // 删除通知
  @FormUrlEncoded
  @POST("get/notify/deleteNofity")
  Observable<InfoResult> deleteNofity(@FieldMap Map<String, String> params);

  // 删除系统通知记录
  @FormUrlEncoded
  @POST("get/notify/deleteSystemNotify")
  Observable<InfoResult> deleteSystemNofity(@FieldMap Map<String, String> params);

  // 删除所有系统通知记录
  @FormUrlEncoded
  @POST("get/notify/ClearSystemNotifyList")
  Observable<InfoResult> ClearSystemNotifyList(@FieldMap Map<String, String> params);

  // 将系统推送通知全部的标记已读
  @FormUrlEncoded
  @POST("get/notify/readAllSystemNotifyList")
  Observable<InfoResult> readAllSystemNotifyList(@FieldMap Map<String, String> params);

  // 获取未读数量
  @FormUrlEncoded
  @POST("get/notify/notifyUnreadBadgeCount")
  Observable<InfoResult<NotifyUnreadBadgeCountInfo>> notifyUnreadBadgeCount(@FieldMap Map<String, String> params);

  // 获取班圈的主页
  @FormUrlEncoded
  @POST("get/classCircle/classCircleNews")
  Observable<InfoResult<List<ClassCircleInfo>>> classCircleNews(@FieldMap Map<String, String> params);

  // 删除班圈
  @FormUrlEncoded
  @POST("get/classCircle/deleteClassCircle")
  Observable<InfoResult> deleteClassCircle(@FieldMap Map<String, String> params);

  // 屏蔽班圈
  @FormUrlEncoded
  @POST("get/classCircle/shieldClassCircle")
  Observable<InfoResult> shieldClassCircle(@FieldMap Map<String, String> params);

  // 修改班圈封面图片
  @Multipart
  @POST("get/teacher/changeClassCircleCoverImage")
  Observable<InfoResult> changeClassCircleCoverImage(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part imagePart);

  // 点赞
  @FormUrlEncoded
  @POST("get/upvote/like")
  Observable<InfoResult> praiseToServer(@FieldMap Map<String, String> params);

  // 取消点赞
  @FormUrlEncoded
  @POST("get/upvote/cancelLike")
  Observable<InfoResult> cancelPraiseToServer(@FieldMap Map<String, String> params);

  // 发布班圈
  @Multipart
  @POST("get/classCircle/publishClassCircle")
  Observable<InfoResult> publishClassCircle(@PartMap Map<String, RequestBody> params);

  // 发布班圈
  @Multipart
  @POST("get/classCircle/publishClassCircle")
  Observable<InfoResult> publishClassCircle(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> partList);

  // 融云视频消息上传
  @Multipart
  @POST("get/common/rcUploadVideoMessage")
  Observable<InfoResult<RongVideoInfo>> rcUploadVideoMessage(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part videoPart, @Part MultipartBody.Part imagePart);

  /**
   * 查询用户班圈设置
   */
  @FormUrlEncoded
  @POST("get/classCircle/otherUserProfileSetting")
  Observable<InfoResult<ProfileSettingInfo>> getUserProfileSetting(@FieldMap Map<String, String> params);

  /**
   * 修改用户班圈设置
   */
  @FormUrlEncoded
  @POST("get/classCircle/changeOtherUserProfileSetting")
  Observable<InfoResult> setUserProfileSetting(@FieldMap Map<String, String> params);

  // 标记用户备注
  @FormUrlEncoded
  @POST("get/common/remarkUserName")
  Observable<InfoResult> setUserRemark(@FieldMap Map<String, String> params);

  // 解除亲子绑定
  @FormUrlEncoded
  @POST("get/parent/cancelRelevanceChild")
  Observable<InfoResult> cancelRelevanceChild(@FieldMap Map<String, String> params);

  // 成长档案列表
  @FormUrlEncoded
  @POST("get/document/grouthDossierInforList")
  Observable<InfoResult<List<DossierInfo>>> grouthDossierInforList(@FieldMap Map<String, String> params);

  // 获取孩子名片信息
  @FormUrlEncoded
  @POST("get/common/childCallingCardInfor")
  Observable<InfoResult<ChildInfo>> getChildCardInfo(@FieldMap Map<String, String> params);

  // 获取用户名片信息
  @FormUrlEncoded
  @POST("get/common/callingCardInfor")
  Observable<InfoResult<UserCardInfo>> getUserCardInfo(@FieldMap Map<String, String> params);

  // 成长记录列表
  @FormUrlEncoded
  @POST("get/sendWord/grouthRecordInforList")
  Observable<InfoResult<List<GrouthRecordInfo>>> grouthRecordInforList(@FieldMap Map<String, String> params);

  // 获取用户亲子关系
  @FormUrlEncoded
  @POST("get/common/childParentList")
  Observable<InfoResult<List<UserInfo>>> childParentList(@FieldMap Map<String, String> params);

  // 成长相册列表
  @FormUrlEncoded
  @POST("get/document/grouthImageList")
  Observable<InfoResult<AlbumInfo>> grouthImageList(@FieldMap Map<String, String> params);

  // 删除相册
  @FormUrlEncoded
  @POST("get/document/deleteAlbum")
  Observable<InfoResult> deleteAlbum(@FieldMap Map<String, String> params);

  // 发送信息至校长
  @Multipart
  @POST("get/parent/sendMessageToHeadmaster")
  Observable<InfoResult> sendMessageToHeadmaster(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> partList);

  // 发送信息至校长
  @Multipart
  @POST("get/parent/sendMessageToHeadmaster")
  Observable<InfoResult> sendMessageToHeadmaster(@PartMap Map<String, RequestBody> params);

  // 获取银行卡信息
  @FormUrlEncoded
  @POST("get/pay/bankInfo")
  Observable<InfoResult<BankCardInfo>> bankInfo(@FieldMap Map<String, String> params);

  // 增加银行卡
  @FormUrlEncoded
  @POST("get/pay/bindingBankCardInfo")
  Observable<InfoResult> bindingBankCardInfo(@FieldMap Map<String, String> params);

  // 绑定卡列表
  @FormUrlEncoded
  @POST("get/pay/bankCardLists")
  Observable<InfoResult<BankCardListInfo>> bankCardList(@FieldMap Map<String, String> params);

  // 删除银行卡
  @FormUrlEncoded
  @POST("get/pay/deleteBankCard")
  Observable<InfoResult> deleteBankCard(@FieldMap Map<String, String> params);

  // 确认短信验证码
  @FormUrlEncoded
  @POST("get/pay/confirmBankSmsCode")
  Observable<InfoResult<PayPasswordStatusInfo>> confirmBankSmsCode(@FieldMap Map<String, String> params);

  // 清除银行卡信息
  @FormUrlEncoded
  @POST("get/pay/clearBankInfo")
  Observable<InfoResult> clearBankInfo(@FieldMap Map<String, String> params);

  //投诉
  @FormUrlEncoded
  @POST("eolinker/server/index.php?g=Web&c=Mock&o=success&mockCode=jIInKi4I4LXrH6rl2w7PrYgPDbILwhXC")
  Observable<InfoResult> doComplain(@FieldMap Map<String, String> params);

  //分享接口
  @FormUrlEncoded
  @POST("get/common/internalTransmit")
  Observable<InfoResult> internalTransmit(@FieldMap Map<String, String> params);

  //收藏接口
  @FormUrlEncoded
  @POST("get/collect/addCollection")
  Observable<InfoResult> addCollection(@FieldMap Map<String, String> params);

  //取消收藏接口
  @FormUrlEncoded
  @POST("get/collect/cancelCollection")
  Observable<InfoResult> cancelCollection(@FieldMap Map<String, String> params);

  //食谱列表
  @FormUrlEncoded
  @POST("get/parent/recipe")
  Observable<InfoResult<FoodBookListInfo>> recipe(@FieldMap Map<String, String> params);

  //手机考勤列表
  @FormUrlEncoded
  @POST("get/attendance/attendanceInfoList")
  Observable<InfoResult<AttendanceListInfo>> attendanceInfoList(@FieldMap Map<String, String> params);

  //获取首页信息列表
  @FormUrlEncoded
  @POST("get/common/homeInforList")
  Observable<InfoResult<List<HomeListInfo>>> homeInforList(@FieldMap Map<String, String> params);

  //获取幼讯动态
  @FormUrlEncoded
  @POST("get/handWebSite/getHandWebSiteInfoList")
  Observable<InfoResult<HandWebSiteListInfo>> getHandWebSiteInfoList(@FieldMap Map<String, String> params);

  //成长档案身高体重接口
  @FormUrlEncoded
  @POST("get/height/getHeightAndWeightData")
  Observable<InfoResult<ChildGrouthInfo>> getHeightAndWeightData(@FieldMap Map<String, String> params);

  //修改孩子信息及头像
  @Multipart
  @POST("get/common/editChildInfor")
  Observable<InfoResult> editChildInfor(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part imagePart);

  //修改孩子信息
  @Multipart
  @POST("get/common/editChildInfor")
  Observable<InfoResult> editChildInfor(@PartMap Map<String, RequestBody> params);

  //添加孩子
  @FormUrlEncoded
  @POST("get/parent/addChild")
  Observable<InfoResult<ChildInfo>> addChild(@FieldMap Map<String, String> params);

  //问题反馈
  @Multipart
  @POST("get/common/feedbackProblem")
  Observable<InfoResult> feedbackProblem(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> partList);

  //问题反馈
  @Multipart
  @POST("get/common/feedbackProblem")
  Observable<InfoResult> feedbackProblem(@PartMap Map<String, RequestBody> params);

  //发布评论
  @FormUrlEncoded
  @POST("get/comment/addComment")
  Observable<InfoResult> addComment(@FieldMap Map<String, String> params);

  //删除评论
  @FormUrlEncoded
  @POST("get/comment/deleteComment")
  Observable<InfoResult> deleteComment(@FieldMap Map<String, String> params);

  //删除评论
  @FormUrlEncoded
  @POST("get/comment/deleteComment")
  Call<InfoResult> deleteCommentRF(@FieldMap Map<String, String> params);

  //删除家长
  @FormUrlEncoded
  @POST("deleteParent")
  Observable<InfoResult> deleteParent(@FieldMap Map<String, String> params);

  //发布成长内容
  @Multipart
  @POST("get/specialTime/grouthCreateContentInfor")
  Observable<InfoResult> grouthCreateContentInfor(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> partList);

  //发布成长内容
  @Multipart
  @POST("get/specialTime/grouthCreateContentInfor")
  Observable<InfoResult> grouthCreateContentInfor(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> partList, @Part List<MultipartBody.Part> partList2);

  //删除成长内容
  @FormUrlEncoded
  @POST("get/specialTime/deleteGrouthContentInfor")
  Observable<InfoResult> deleteGrouthContentInfor(@FieldMap Map<String, String> params);

  //修改成长档案页面顶部背景图片
  @Multipart
  @POST("get/parent/grouthChangeChildCoverImage")
  Observable<InfoResult> grouthChangeChildCoverImage(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part imagePart);

  //获取成长记录主页
  @FormUrlEncoded
  @POST("get/homePage/grouthRecordHomeInforList")
  Observable<InfoResult<List<GrouthRecordInfo>>> grouthRecordHomeInforList(@FieldMap Map<String, String> params);

  //特殊时刻列表
  @FormUrlEncoded
  @POST("get/specialTime/grouthSpecialTimeInforList")
  Observable<InfoResult<List<GrouthRecordInfo>>> grouthSpecialTimeInforList(@FieldMap Map<String, String> params);

  //屏蔽成长内容
  @FormUrlEncoded
  @POST("get/document/shieldGrouthContentInfor")
  Observable<InfoResult> shieldGrouthContentInfor(@FieldMap Map<String, String> params);

  //孩子身体信息列表
  @FormUrlEncoded
  @POST("get/height/grouthBodyInforList")
  Observable<InfoResult<List<BodyInfo>>> grouthBodyInforList(@FieldMap Map<String, String> params);

  //评论记录
  @FormUrlEncoded
  @POST("get/common/myComments")
  Observable<InfoResult<MyCommentInfo>> myComments(@FieldMap Map<String, String> params);

  //点赞记录
  @FormUrlEncoded
  @POST("get/common/myLiked")
  Observable<InfoResult<MyPraiseInfo>> myLiked(@FieldMap Map<String, String> params);

  //发布记录
  @FormUrlEncoded
  @POST("get/common/myPublished")
  Observable<InfoResult<MyIssueInfo>> myPublished(@FieldMap Map<String, String> params);

  //我的收藏
  @FormUrlEncoded
  @POST("get/common/myCollection")
  Observable<InfoResult<MyCollectionInfo>> myCollection(@FieldMap Map<String, String> params);

  //积分规则详情
  @FormUrlEncoded
  @POST("get/common/integralRuleDetail")
  Observable<InfoResult<ScoreRuleInfo>> integralRuleDetail(@FieldMap Map<String, String> params);

  //我的积分
  @FormUrlEncoded
  @POST("get/common/myScore")
  Observable<InfoResult<MyScoreInfo>> myScore(@FieldMap Map<String, String> params);

  //官网栏目列表
  @FormUrlEncoded
  @POST("get/handWebSite/officialWebsiteSectionList")
  Observable<InfoResult<SectionListInfo>> officialWebsiteSectionList(@FieldMap Map<String, String> params);

  //设置消息提醒
  @FormUrlEncoded
  @POST("get/common/manageMessageAlert")
  Observable<InfoResult> manageMessageAlert(@FieldMap Map<String, String> params);

  //我的收藏商品接口
  @FormUrlEncoded
  @POST("get/common/myCollectionGoods")
  Observable<InfoResult<List<GoodsInfo>>> myCollectionGoods(@FieldMap Map<String, String> params);

  //物流信息
  @FormUrlEncoded
  @POST("get/common/expressInfor")
  Observable<InfoResult<ExpressInfo>> expressInfor(@FieldMap Map<String, String> params);

  //添加收藏消息
  @FormUrlEncoded
  @POST("get/common/addCollectionMessage")
  Observable<InfoResult> addCollectionMessage(@FieldMap Map<String, String> params);

  //收藏消息列表
  @FormUrlEncoded
  @POST("get/common/collectionMessageList")
  Observable<InfoResult<List<CollectionMessageInfo>>> collectionMessageList(@FieldMap Map<String, String> params);

  //删除收藏消息
  @FormUrlEncoded
  @POST("get/common/deleteCollectionMessage")
  Observable<InfoResult> deleteCollectionMessage(@FieldMap Map<String, String> params);

  //申请退款
  @FormUrlEncoded
  @POST("get/shop/applyBackMoney")
  Observable<InfoResult> applyBackMoney(@FieldMap Map<String, String> params);

  //再次购买
  @FormUrlEncoded
  @POST("get/shop/buyOrderAgain")
  Observable<InfoResult> buyOrderAgain(@FieldMap Map<String, String> params);

  //取消订单
  @FormUrlEncoded
  @POST("get/shop/cancelOrder")
  Observable<InfoResult> cancelOrder(@FieldMap Map<String, String> params);

  //删除订单
  @FormUrlEncoded
  @POST("get/shop/deleteOrder")
  Observable<InfoResult> deleteOrder(@FieldMap Map<String, String> params);

  //支付状态变更
  @FormUrlEncoded
  @POST("get/shop/orderPayUpdate")
  Observable<InfoResult> orderPayUpdate(@FieldMap Map<String, String> params);

  //获取订单列表
  @FormUrlEncoded
  @POST("mall/front/shop/myOrderList")
  Observable<InfoResult<List<OrderInfo>>> myOrderList(@FieldMap Map<String, String> params);

  //订单详情
  @FormUrlEncoded
  @POST("mall/front/shop/orderDetailInfor")
  Observable<InfoResult<OrderInfo>> orderDetailInfor(@FieldMap Map<String, String> params);

  //微信订单
  @FormUrlEncoded
  @POST("get/shop/placeOrder")
  Observable<InfoResult<ThirdPlatformPayInfo>> getWeiChatPayInfo(@FieldMap Map<String, String> params);

  //查询支付密码状态
  @FormUrlEncoded
  @POST("get/pay/payPasswordStatus")
  Observable<InfoResult<PayPasswordStatusInfo>> payPasswordStatus(@FieldMap Map<String, String> params);

  //设置支付密码
  @FormUrlEncoded
  @POST("get/pay/setPayPassword")
  Observable<InfoResult> setPayPassword(@FieldMap Map<String, String> params);

  //修改支付密码
  @FormUrlEncoded
  @POST("get/pay/changePayPassword")
  Observable<InfoResult> changePayPassword(@FieldMap Map<String, String> params);

  //查询招行银行地址
  @FormUrlEncoded
  @POST("get/common/bankPayAddress")
  Observable<InfoResult<BankPayAddressInfo>> getBankPayAddress(@FieldMap Map<String, String> params);

  //获取招行订单信息
  @FormUrlEncoded
  @POST("get/cmbpay/pay")
  Observable<InfoResult<CmbPayInfo>> getcmbPayInfo(@FieldMap Map<String, String> params);

  //银行卡支付下单
  @FormUrlEncoded
  @POST("get/pay/bankPayOrder")
  Observable<InfoResult> bankPayOrder(@FieldMap Map<String, String> params);

  //获取支付记录列表
  @FormUrlEncoded
  @POST("get/payment/paymentRecordList")
  Observable<InfoResult<List<PaymentRecordListInfo>>> paymentRecordList(@FieldMap Map<String, String> params);

  //删除支付记录
  @FormUrlEncoded
  @POST("get/payment/deletePaymentRecord")
  Observable<InfoResult> deletePaymentRecord(@FieldMap Map<String, String> params);

  //关于我们
  @FormUrlEncoded
  @POST("get/common/aboutUs")
  Observable<InfoResult> aboutUs(@FieldMap Map<String, String> params);

  //考勤签到
  @FormUrlEncoded
  @POST("get/attendance/insertKqInfoApp")
  Observable<InfoResult> insertKqInfoApp(@FieldMap Map<String, String> params);

  //首页轮播图地址
  @FormUrlEncoded
  @POST("get/common/homeBannerInfor")
  Observable<InfoResult<MyHomeBannerInfo>> homeBannerInfor(@FieldMap Map<String, String> params);

  //商城栏目数据
  @FormUrlEncoded
  @POST("mall/front/html/shoppingMallColumnData")
  Observable<InfoResult<List<TabShopLayoutInfo>>> shoppingMallColumnData(@FieldMap Map<String, String> params);

  /**
   * *************** 商城接口****************
   **/
  // 商品列表
  @POST("mall/front/shop/searchGoodsList")
  Observable<InfoResult<List<GoodsInfo>>> searchGoodsList(@Body RequestBody route);

  // 收藏商品
  @POST("comment/front/common/collectGoods")
  Observable<InfoResult> collectGoods(@Body RequestBody route);

  // 取消收藏商品
  @POST("comment/front/common/cancelCollectGoods")
  Observable<InfoResult> cancelCollectGoods(@Body RequestBody route);

  // 收货地址
  @POST("mall/front/shop/deliveryAddressList")
  Observable<InfoResult<List<AddressInfo>>> deliveryAddressList(@Body RequestBody route);

  // 添加或者编辑地址
  @POST("mall/front/shop/manageDeliveryAddress")
  Observable<InfoResult> manageDeliveryAddress(@Body RequestBody route);

  // 加入购物车
  @POST("mall/front/shop/addShoppingCar")
  Observable<InfoResult> addShoppingCar(@Body RequestBody route);

  // 删除或者编辑购物车
  @POST("mall/front/shop/editShoppingCar")
  Observable<InfoResult> editShoppingCar(@Body RequestBody route);

  // 购物车列表
  @POST("mall/front/shop/shoppingCartList")
  Observable<InfoResult<List<GoodsInfo>>> shoppingCartList(@Body RequestBody route);

  // 购物车数量
  @POST("mall/front/shop/shoppingCartCount")
  Observable<InfoResult<ShopCardInfo>> shoppingCartCount(@Body RequestBody route);

  // 商品确认订单
  @POST("mall/front/shop/confirmOrderDetailInfor")
  Observable<InfoResult<MyConfirmInfo>> confirmOrderDetailInfor(@Body RequestBody route);

  // 商品下单
  @POST("mall/front/shop/submitOrder")
  Observable<InfoResult> submitOrder(@Body RequestBody route);

  // 商品支付
  @POST("mall/front/shop/aliPay")
  Observable<InfoResult> getAliPayInfo(@Body RequestBody route);

  // 充值支付宝支付
  @POST("charge/front/charge/aliPay")
  Observable<InfoResult> chargeAliPay(@Body RequestBody route);

  // 确认收货
  @FormUrlEncoded
  @POST("mall/front/shop/confirmReceivedGoods")
  Observable<InfoResult> confirmReceivedGoods(@FieldMap Map<String, String> params);

  // 删除商品
  @POST("mall/front/shop/deleteGoods")
  Observable<InfoResult> deleteGoods(@Body RequestBody route);

  // 售后列表
  @POST("mall/front/shop/replaceList")
  Observable<InfoResult<List<ReplaceInfo>>> replaceList(@Body RequestBody route);

  // 申请售后
  @POST("mall/front/shop/applyAfterSale")
  Observable<InfoResult> applyAfterSale(@Body RequestBody route);
}
