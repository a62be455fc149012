/*
 * Builds request bodies for message-related endpoints and hands each one, with a result ID, to the
 * inherited sendRequest or sendRequestCache. These endpoints cover notifications, questionnaires,
 * system and activity notices, favourites, the address book, group chats, conversation settings,
 * user cards and profile permissions. List reads go through sendRequestCache together with an
 * endpoint path, the parameter map and a Gson Type describing the expected InfoResult. Most bodies
 * start from getHashMapWithUser, either as a map or converted to a JsonObject by getUserJson when
 * arrays must be nested. requestConversationStatusCache is the one method that reads the key-value
 * store itself and answers through a listener instead of a result ID.
 */
package com.rd.buildeducationxz.logic.message;

import android.content.Context;

import com.android.baseline.cache.OnCacheGetSuccessListener;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.KVDBHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseLogic;
import com.rd.buildeducationxz.model.ActivityInfo;
import com.rd.buildeducationxz.model.AddressBookListInfo;
import com.rd.buildeducationxz.model.ChildParent;
import com.rd.buildeducationxz.model.ChildTeacher;
import com.rd.buildeducationxz.model.ConversationStatusInfo;
import com.rd.buildeducationxz.model.NotifyInfo;
import com.rd.buildeducationxz.model.ProfileSettingInfo;
import com.rd.buildeducationxz.model.SystemNotifyInfo;
import com.rd.buildeducationxz.model.UserCardInfo;
import com.rd.buildeducationxz.model.UserInfo;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.RequestBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息：通知、私信、系统消息、活动通知、通讯录、聊天设置、用户名片、收藏消息等请求
 * 带 int 参数的方法以调用方给的 R.id 返回结果，其余以对应的 R.id 返回
 */
public class MsgLogic extends MyBaseLogic {

    /**
     * Shared by getConversationStatus and requestConversationStatusCache, so the cache key built
     * in the latter follows any change to this path.
     */
    private static final String CHAT_SETTING_STATUS_URL = "message/front/common/chatSettingStatus";

    public MsgLogic(Object responseListener, Context context) {
        super(responseListener, context);
    }

    /** 当前登录用户的最新信息 */
    public void getUserDetailInfo() {
        sendRequest(highWayNewApi.getUserLoginInfo(getBodyWithHashMap(getHashMapWithUser())), R.id.getLoginUserInfo);
    }

    /** 通知列表 */
    public void getNotifyList(String pageIndex, String pageSize, boolean isRefresh) {
        getNotifyList(pageIndex, pageSize, R.id.getNotifyList, isRefresh);
    }

    /**
     * The anonymous TypeToken subclass below captures the full generic type
     * InfoResult<List<NotifyInfo>>, which a plain class literal cannot express, and that Type is
     * passed along with the path and map.
     */
    public void getNotifyList(String pageIndex, String pageSize, int requestCode, boolean isRefresh) {
        Map<String, String> map = getPageMap(pageIndex, pageSize);
        Type type = new TypeToken<InfoResult<List<NotifyInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getNotifyList(getBodyWithHashMap(map)), requestCode,
                "message/front/notice/inboxNotifyList", map, type, isRefresh);
    }

    /** 通知置为已读，notifyListJson 为 BasicNotifyInfo 列表 */
    public void notifyMarkReaded(String notifyListJson, int requestCode) {
        // Passing null as the delete type leaves deleteNotifyType out of the body, so a mark-read
        // body carries only user fields, notifyList and idList.
        sendRequest(highWayNewApi.notifyMarkReaded(getBodyWithNotifyList(notifyListJson, null)), requestCode);
    }

    /** 删除通知 */
    public void deleteNofity(String notifyListJson, String deleteNotifyType) {
        // Same body shape as notifyMarkReaded plus deleteNotifyType, which is added only when the
        // caller passes a non-null value.
        sendRequest(highWayNewApi.deleteNofity(getBodyWithNotifyList(notifyListJson, deleteNotifyType)), R.id.deleteNofity);
    }

    /** 问卷（私信）列表 */
    public void getQuestionList(String pageIndex, String pageSize, boolean isRefresh) {
        getInboxQuestionList(pageIndex, pageSize, R.id.getInboxQuestionList, isRefresh);
    }

    public void getInboxQuestionList(String pageIndex, String pageSize, int requestCode, boolean isRefresh) {
        Map<String, String> map = getPageMap(pageIndex, pageSize);
        // Questionnaire items are described with the same NotifyInfo type as notifications, and
        // the same paging map is used.
        Type type = new TypeToken<InfoResult<List<NotifyInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getInboxQuestionList(getBodyWithHashMap(map)), requestCode,
                "questionnaire/front/question/inboxQuestionList", map, type, isRefresh);
    }

    /** 问卷置为已读 */
    public void questionMarkReaded(String notifyListJson, int requestCode) {
        sendRequest(highWayNewApi.questionMarkReaded(getBodyWithNotifyList(notifyListJson, null)), requestCode);
    }

    /** 删除问卷 */
    public void deleteQuestion(String notifyListJson, String deleteNotifyType) {
        sendRequest(highWayNewApi.deleteQuestion(getBodyWithNotifyList(notifyListJson, deleteNotifyType)), R.id.deleteQuestion);
    }

    /** 系统消息列表 */
    public void getSystemNotifyList(String pageIndex, String pageSize, int requestCode, boolean isRefresh) {
        Map<String, String> map = getPageMap(pageIndex, pageSize);
        Type type = new TypeToken<InfoResult<List<SystemNotifyInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getSystemNotifyList(getBodyWithHashMap(map)), requestCode,
                "message/front/notify/systemNotifyList", map, type, isRefresh);
    }

    /** 删除一条系统消息 */
    public void deleteSystemNofity(String systemNotifyID) {
        // Wraps the single ID in a one-element idList array, so "42" is sent as idList ["42"]
        // beside the current user's fields.
        JsonObject body = getUserJson();
        JsonArray idList = new JsonArray();
        idList.add(systemNotifyID);
        body.add("idList", idList);
        sendRequest(highWayNewApi.deleteSystemNofity(getBodyWithHashMap(body.toString())), R.id.deleteSystemNotify);
    }

    /** 活动通知列表 */
    public void getNoticeActivityList(String pageIndex, String pageSize, String userID, String uRole, boolean isRefresh) {
        // Starts from getHashMap rather than getHashMapWithUser, so userID and uRole come only
        // from the caller's arguments.
        Map<String, String> map = getHashMap();
        map.put("userID", userID);
        map.put("uRole", uRole);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        Type type = new TypeToken<InfoResult<List<ActivityInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getNoticeActivityList(getBodyWithHashMap(map)), R.id.getNoticeActivityList,
                "activity/front/activity/selectActivityNoticeList", map, type, isRefresh);
    }

    /** 活动通知全部已读 */
    public void readActivityNotice(String userID, String uRole) {
        Map<String, String> map = getHashMap();
        map.put("userID", userID);
        map.put("uRole", uRole);
        sendRequest(highWayNewApi.readActivityNotice(getBodyWithHashMap(map)), R.id.readActivityNotice);
    }

    /** 删除活动通知 */
    public void deleteNoticeActivityList(String userID, String uRole, List<String> ids) {
        // A bare JsonObject holds just userID, uRole and idList; Gson.toJsonTree turns the Java
        // list into a JSON array of strings.
        JsonObject body = new JsonObject();
        body.addProperty("userID", userID);
        body.addProperty("uRole", uRole);
        body.add("idList", new Gson().toJsonTree(ids));
        sendRequest(highWayNewApi.deleteNoticeActivityList(getBodyWithHashMap(body.toString())), R.id.deleteNoticeActivityList);
    }

    /** 收藏消息，collectListJson 为 CollectmessageUploadInfo 列表 */
    public void addCollectionMessage(String collectListJson) {
        JsonObject body = getUserJson();
        // The caller's string is parsed and embedded as a real JSON element rather than a quoted
        // string; malformed JSON makes JsonParser throw JsonSyntaxException before any request is
        // sent.
        body.add("collectionMessageList", JsonParser.parseString(collectListJson));
        sendRequest(highWayNewApi.addCollectionMessage(getBodyWithHashMap(body.toString())), R.id.addCollectionMessage);
    }

    /** 收藏的消息列表 */
    public void collectionMessageList() {
        sendRequest(highWayNewApi.collectionMessageList(getBodyWithHashMap(getHashMapWithUser())), R.id.collectionMessageList);
    }

    /** 删除收藏的消息 */
    public void deleteCollectionMessage(String collectionMessageID) {
        Map<String, String> map = getHashMapWithUser();
        map.put("collectionMessageID", collectionMessageID);
        sendRequest(highWayNewApi.deleteCollectionMessage(getBodyWithHashMap(map)), R.id.deleteCollectionMessage);
    }

    /** 通讯录 */
    public void getAddressBookList(boolean isRefresh) {
        Map<String, String> map = getHashMapWithUser();
        // The address book comes back as one AddressBookListInfo object, not a list.
        Type type = new TypeToken<InfoResult<AddressBookListInfo>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getAdreessBookList(getBodyWithHashMap(map)), R.id.getAddressList,
                "basis/front/parent/userAddressBook", map, type, isRefresh);
    }

    /** 我所在的群 */
    public void allChatGroupList() {
        sendRequest(highWayNewApi.allChatGroupList(getBodyWithHashMap(getHashMapWithUser())), R.id.allChatGroupList);
    }

    /** 群信息 */
    public void getChatGroupInfo(String chatGroupID) {
        Map<String, String> map = getHashMapWithUser();
        map.put("chatGroupID", chatGroupID);
        sendRequest(highWayNewApi.chatGroupInfo(getBodyWithHashMap(map)), R.id.chatGroupInfo);
    }

    /** 群成员 */
    public void getChatGroupUserList(String chatGroupID, boolean isRefresh) {
        Map<String, String> map = getHashMapWithUser();
        map.put("chatGroupID", chatGroupID);
        Type type = new TypeToken<InfoResult<List<UserInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getGroupUserInfoList(getBodyWithHashMap(map)), R.id.doGetGroupMemberList,
                "message/front/common/chatGroupMemberList", map, type, isRefresh);
    }

    /** 退出群 */
    public void exitChatGroup(String chatGroupID) {
        Map<String, String> map = getHashMapWithUser();
        map.put("chatGroupID", chatGroupID);
        sendRequest(highWayNewApi.quitChatGroup(getBodyWithHashMap(map)), R.id.exitChatGroup);
    }

    /** 修改群聊名称 */
    public void changeGroupName(String chatGroupID, String chatGroupName) {
        Map<String, String> map = getHashMapWithUser();
        map.put("chatGroupID", chatGroupID);
        map.put("chatGroupName", chatGroupName);
        // The only call in this class that goes through highwayApi with the raw map instead of a
        // body built by getBodyWithHashMap.
        sendRequest(highwayApi.changeGroupUserName(map), R.id.changeGroupUserName);
    }

    /** 各会话的置顶、免打扰等设置 */
    public void getConversationStatus(boolean isRefresh) {
        Map<String, String> map = getHashMapWithUser();
        Type type = new TypeToken<InfoResult<List<ConversationStatusInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getChatSettingStatus(getBodyWithHashMap(map)), R.id.doGetChatSettingStatus,
                CHAT_SETTING_STATUS_URL, map, type, isRefresh);
    }

    /**
     * 会话设置：先取 getConversationStatus 缓存的结果，没有缓存时请求网络，结果交给 listener
     */
    public void requestConversationStatusCache(final OnCacheGetSuccessListener<InfoResult> listener) {
        // Built the same way as the map in getConversationStatus; the cache key below depends on
        // both maps holding the same entries.
        final Map<String, String> map = getHashMapWithUser();
        final Gson gson = new Gson();
        final Type type = new TypeToken<InfoResult<List<ConversationStatusInfo>>>() {
        }.getType();
        // 与 sendRequestCache 保存缓存时的键相同：地址 + 排序后的参数 + 用户
        final String cacheKey = CHAT_SETTING_STATUS_URL + "?" + gson.toJson(new TreeMap<>(map)) + "#" + getUserIdAndRoleKey();
        // Only subscribed by the flatMap below when the store returns null for the key; otherwise
        // the cached copy is used.
        final Observable<InfoResult<List<ConversationStatusInfo>>> network = highWayNewApi.getChatSettingStatus(getBodyWithHashMap(map));
        // subscribeOn(io) runs the store read, the JSON parse and any network call off the main
        // thread, while observeOn delivers both callbacks on the main thread.
        Observable.fromCallable(() -> new KVDBHelper().get(cacheKey))
                .flatMap(json -> json == null ? network : Observable.just((InfoResult<List<ConversationStatusInfo>>) gson.fromJson(json, type)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A result counts as success only when its code is "0", whether it came from
                    // the cache or the network. A null result fails with an empty message. Errors
                    // thrown by the store read, parsing or the network reach listener::onFail
                    // through the second subscribe argument.
                    if (result != null && "0".equals(result.getCode())) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFail(new IllegalStateException(result == null ? "" : result.getDesc()));
                    }
                }, listener::onFail);
    }

    /**
     * 修改会话设置：conversationType 0 单聊 1 群聊；三个状态为 -1 表示不修改；settingType 0 置顶 1 免打扰 2 保存到通讯录
     */
    public void changeConversationStatus(int conversationType, String conversationID, String conversationRole, int topStatus,
                                         int disturbStatus, int saveToAddressStatus, int settingType) {
        // Every value is sent as given, with no local check. For example, pinning a chat sends
        // topStatus "1", disturbStatus "-1", saveToAddressStatus "-1" and settingType "0".
        Map<String, String> map = getHashMapWithUser();
        map.put("conversationType", String.valueOf(conversationType));
        map.put("conversationID", conversationID);
        map.put("conversationRole", conversationRole);
        map.put("topStatus", String.valueOf(topStatus));
        map.put("disturbStatus", String.valueOf(disturbStatus));
        map.put("saveToAddressStatus", String.valueOf(saveToAddressStatus));
        map.put("settingType", String.valueOf(settingType));
        sendRequest(highWayNewApi.setChatSettingStatus(getBodyWithHashMap(map)), R.id.doSetChatSettingStatus);
    }

    /** 用户名片 */
    public void getUserCardInfo(String otherUserRole, String otherUserID, boolean isRefresh) {
        // Unlike the parent and teacher card requests, this one takes the current user from
        // getHashMapWithUser and adds only the other user's role and ID.
        Map<String, String> map = getHashMapWithUser();
        map.put("otherUserRole", otherUserRole);
        map.put("otherUserID", otherUserID);
        Type type = new TypeToken<InfoResult<UserCardInfo>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getUserCardInfo(getBodyWithHashMap(map)), R.id.getUserCardInfo,
                "user/front/common/callingCardInfor", map, type, isRefresh);
    }

    /** 家长名片 */
    public void getParentCardInfo(String userID, String otherUserID, String uRole, String otherUserRole, boolean isRefresh) {
        // getCardMap sets both sides of the lookup from the arguments, so the caller chooses which
        // user and role ask for the card.
        Map<String, String> map = getCardMap(userID, otherUserID, uRole, otherUserRole);
        Type type = new TypeToken<InfoResult<ChildParent>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getParentCardInfo(getBodyWithHashMap(map)), R.id.getParentCardInfo,
                "user/front/common/callingCardParentInfor", map, type, isRefresh);
    }

    /** 老师名片 */
    public void getTeacherCardInfo(String userID, String otherUserID, String uRole, String otherUserRole, boolean isRefresh) {
        Map<String, String> map = getCardMap(userID, otherUserID, uRole, otherUserRole);
        Type type = new TypeToken<InfoResult<ChildTeacher>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getTeacherCardInfo(getBodyWithHashMap(map)), R.id.getTeacherCardInfo,
                "user/front/common/callingCardUserInfor", map, type, isRefresh);
    }

    /** 对其他用户的查看权限设置 */
    public void getUserProfileSetting(int otherUserRole, String otherUserID, boolean isRefresh) {
        Map<String, String> map = getHashMapWithUser();
        // Here otherUserRole arrives as an int and is stringified, whereas getUserCardInfo
        // receives it already as a String.
        map.put("otherUserRole", String.valueOf(otherUserRole));
        map.put("otherUserID", otherUserID);
        Type type = new TypeToken<InfoResult<ProfileSettingInfo>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getUserProfileSetting(getBodyWithHashMap(map)), R.id.getUserProfileSetting,
                "user/front/common/otherUserProfileSetting", map, type, isRefresh);
    }

    /** 修改对其他用户的查看权限设置 */
    public void setUserProfileSetting(int otherUserRole, String otherUserID, int seeHisClassCircle, int preventedHimSeeClassCircle,
                                      int seeHisGrowthDossier, int preventedHimSeeGrowthDossier, int joinInBlackList) {
        // Delegates to the full overload with R.id.setUserProfileSetting as the result ID.
        setUserProfileSetting(otherUserRole, otherUserID, seeHisClassCircle, preventedHimSeeClassCircle, seeHisGrowthDossier,
                preventedHimSeeGrowthDossier, joinInBlackList, R.id.setUserProfileSetting);
    }

    /**
     * Each of the five permission flags is converted with String.valueOf and sent as is, so for
     * instance joinInBlackList 1 becomes "1".
     */
    public void setUserProfileSetting(int otherUserRole, String otherUserID, int seeHisClassCircle, int preventedHimSeeClassCircle,
                                      int seeHisGrowthDossier, int preventedHimSeeGrowthDossier, int joinInBlackList, int requestCode) {
        Map<String, String> map = getHashMapWithUser();
        map.put("otherUserRole", String.valueOf(otherUserRole));
        map.put("otherUserID", otherUserID);
        map.put("seeHisClassCircle", String.valueOf(seeHisClassCircle));
        map.put("preventedHimSeeClassCircle", String.valueOf(preventedHimSeeClassCircle));
        map.put("seeHisGrowthDossier", String.valueOf(seeHisGrowthDossier));
        map.put("preventedHimSeeGrowthDossier", String.valueOf(preventedHimSeeGrowthDossier));
        map.put("joinInBlackList", String.valueOf(joinInBlackList));
        sendRequest(highWayNewApi.setUserProfileSetting(getBodyWithHashMap(map)), requestCode);
    }

    /**
     * Shared by the notification, questionnaire and system notice lists: the user fields plus the
     * two paging strings, which are passed through unchanged.
     */
    private Map<String, String> getPageMap(String pageIndex, String pageSize) {
        Map<String, String> map = getHashMapWithUser();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        return map;
    }

    /**
     * Builds from getHashMap and puts the four identity fields, so no value from
     * getHashMapWithUser is involved.
     */
    private Map<String, String> getCardMap(String userID, String otherUserID, String uRole, String otherUserRole) {
        Map<String, String> map = getHashMap();
        map.put("userID", userID);
        map.put("otherUserID", otherUserID);
        map.put("uRole", uRole);
        map.put("otherUserRole", otherUserRole);
        return map;
    }

    /**
     * Copies each entry of the user map into a new JsonObject as a string property, giving a fresh
     * object per call to which arrays can then be added.
     */
    private JsonObject getUserJson() {
        JsonObject body = new JsonObject();
        for (Map.Entry<String, String> entry : getHashMapWithUser().entrySet()) {
            body.addProperty(entry.getKey(), entry.getValue());
        }
        return body;
    }

    /**
     * 用户信息 + notifyList（每项含 notifyID、notifyType、childID）+ 对应的 idList，可带删除类型
     */
    private RequestBody getBodyWithNotifyList(String notifyListJson, String deleteNotifyType) {
        JsonObject body = getUserJson();
        // getAsJsonArray throws IllegalStateException if the parsed JSON is not an array, and a
        // malformed string fails in parseString first.
        JsonArray notifyList = JsonParser.parseString(notifyListJson).getAsJsonArray();
        JsonArray idList = new JsonArray();
        // Only object elements that have a notifyID feed idList, but every element stays in
        // notifyList. For [{"notifyID":"a"},{"x":1}], idList is ["a"] and notifyList keeps both
        // items.
        for (JsonElement element : notifyList) {
            if (element.isJsonObject() && element.getAsJsonObject().has("notifyID")) {
                // The element is added as is, so a numeric notifyID stays a JSON number in idList.
                idList.add(element.getAsJsonObject().get("notifyID"));
            }
        }
        body.add("notifyList", notifyList);
        body.add("idList", idList);
        if (deleteNotifyType != null) {
            body.addProperty("deleteNotifyType", deleteNotifyType);
        }
        // The whole JsonObject is serialised to a string and passed to getBodyWithHashMap to make
        // the RequestBody.
        return getBodyWithHashMap(body.toString());
    }
}
