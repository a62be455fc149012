/*
 * Central launcher for the app's screens. Most methods pack their arguments into a Bundle under
 * the keys the target screen reads, then hand it to startActivityRouter, which builds an ARouter
 * path and navigates. The main, camera and photo picker screens are started with explicit Intents
 * instead. The picker methods use startActivityForResult, so the caller's onActivityResult
 * receives the chosen media under the given request code. The EaseUI chat helpers share the
 * "/ui/message/chat" route and tell single from group chat only by the chatType extra, 1 or 2. The
 * Rong helpers share "/ui/message/rongchatnew" and pass the conversation type name.
 */
package com.rd.buildeducationxz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.chat.EMMessage;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.model.ChatGroupInfo;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.model.NotifyInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.List;

public class ActivityHelper {

    /**
     * Extras are attached only when a bundle is given. A null bundle still navigates, with no
     * extras.
     */
    public static void startActivityRouter(String paht, Bundle bundle) {
        Postcard mPostcard = ARouter.getInstance().build(paht);
        if (bundle != null)
            mPostcard.with(bundle);
        mPostcard.navigation();
    }

    public static void startActivityRouter(String paht) {
        // Same as the two-argument form with a null bundle.
        ARouter.getInstance().build(paht).navigation();
    }

    public static void startMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainManageActivity.class));
    }

    public static void startMainActivityWithScheme(Activity activity, String schemeUrl) {
        // The URL travels as the "schemeUrl" extra for MainManageActivity to read.
        activity.startActivity(new Intent(activity, MainManageActivity.class).putExtra("schemeUrl", schemeUrl));
    }

    /**
     * @param userId 接收消息的id
     */
    public static void startChatactivity(String userId) {
        // Delegates with no message, so no "data_entity_message" extra is added.
        startChatactivity(userId, null);
    }

    public static void startToChatActivity(String toUserId, String userNickName) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", toUserId);
        // chatType 1 marks a one-to-one chat on the shared chat route. The nickname goes under
        // "data_entity_user_name".
        bundle.putInt("chatType", 1);
        bundle.putString("data_entity_user_name", userNickName);
        startActivityRouter("/ui/message/chat", bundle);
    }

    public static void startRongChatPrivateActivity(String toUserId, String userNickName, String headicon) {
        Bundle bundle = new Bundle();
        bundle.putString("chatId", toUserId);
        bundle.putString("title", userNickName);
        bundle.putString("leftIcon", headicon);
        // The Rong conversation type is passed by name: the PRIVATE type's name here and the GROUP
        // type's name in the group variant. Both variants open the same route.
        bundle.putString("mConversationType", Conversation.ConversationType.PRIVATE.getName());
        startActivityRouter("/ui/message/rongchatnew", bundle);
    }

    public static void startRongChatGroupActivity(String toGroupID, String groupname) {
        Bundle bundle = new Bundle();
        bundle.putString("chatId", toGroupID);
        bundle.putString("title", groupname);
        bundle.putString("mConversationType", Conversation.ConversationType.GROUP.getName());
        startActivityRouter("/ui/message/rongchatnew", bundle);
    }

    /**
     * @param userId  接收消息的id
     */
    public static void startChatactivity(String userId, EMMessage message) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("chatType", 1);
        if (message != null) {
            // The message is attached only when present, and the chat screen receives it as a
            // Parcelable.
            bundle.putParcelable("data_entity_message", message);
        }
        startActivityRouter("/ui/message/chat", bundle);
    }

    public static void startChatGroupActivity(ChatGroupInfo info) {
        Bundle bundle = new Bundle();
        // Group chats opened this way carry the whole ChatGroupInfo rather than an id, plus
        // chatType 2.
        bundle.putSerializable("data_entity", info);
        bundle.putInt("chatType", 2);
        startActivityRouter("/ui/message/chat", bundle);
    }

    public static void startChatGroupActivity(String userId, EMMessage message) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("chatType", 2);
        if (message != null) {
            bundle.putParcelable("data_entity_message", message);
        }
        startActivityRouter("/ui/message/chat", bundle);
    }

    /**
     * 通讯录页面
     */
    public static void startAddressBookActivity() {
        startActivityRouter("/ui/message/addressbook");
    }

    public static void startChatHistoryActivity(String toChatName, String toChatAvatar, String toUid, int type, List<UserInfo> members) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", toUid);
        bundle.putInt("chatType", type);
        bundle.putString("toChatName", toChatName);
        bundle.putString("toChatAvatar", toChatAvatar);
        // The cast requires the list to be Serializable. A list type that is not would throw
        // ClassCastException here.
        bundle.putSerializable("members", (Serializable) members);
        startActivityRouter("/ui/message/chathistory", bundle);
    }

    public static void startRongChatHistoryActivity(String toChatName, String toChatAvatar, String toUid, int type, List<UserInfo> members) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", toUid);
        bundle.putInt("chatType", type);
        bundle.putString("toChatName", toChatName);
        bundle.putString("toChatAvatar", toChatAvatar);
        bundle.putSerializable("members", (Serializable) members);
        // Same extras as startChatHistoryActivity, but sent to the Rong history route.
        startActivityRouter("/ui/message/rongchathistory", bundle);
    }

    public static void startWebView(String url, String title, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        // The web view screen reads the page type from "mtype".
        bundle.putString("mtype", type);
        startActivityRouter("/ui/main/webview", bundle);
    }

    public static void startNoticeWebView(NotifyInfo notifyInfo, String title, String type) {
        Bundle bundle = new Bundle();
        // Notices pass the NotifyInfo object under "data" instead of a URL.
        bundle.putSerializable("data", notifyInfo);
        bundle.putString("title", title);
        bundle.putString("mtype", type);
        startActivityRouter("/ui/main/webview", bundle);
    }

    public static void startNewsWebView(HomeListInfo homeListInfo, String url, String title) {
        Bundle bundle = new Bundle();
        // The title argument goes under "fromAction" and the url argument under "mtype", while the
        // visible title is always the fixed string "详情".
        bundle.putString("fromAction", title);
        bundle.putSerializable("data_hand", homeListInfo);
        bundle.putString("mtype", url);
        bundle.putString("title", "详情");
        startActivityRouter("/ui/main/webview", bundle);
    }

    public static void selectImageAndVideoActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        // Passing both PHOTO and VIDEO lets the picker offer both kinds of media. No "maxcount" is
        // set here.
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putSerializable("video", Constants.Type.VIDEO);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void selectImageActivity(Activity activity, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        // Limits the picker to a single photo.
        bundle.putInt("maxcount", 1);
        Intent intent = new Intent(activity, PhotoAndVideoActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void selectImageAndVideoBySystem(Activity activity, int requestCode) {
        // This opens the in-app PhotoAndVideoActivity picker, the same as
        // selectImageAndVideoActivity.
        ActivityHelper.selectImageAndVideoActivity(activity, requestCode);
    }

    public static void selectImageBySystem(Activity activity, int requestCode) {
        ActivityHelper.selectImageActivity(activity, requestCode);
    }

    /**
     * 打开相机
     */
    public static void startCameraActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CustomCameraActivity.class));
    }

    public static void startUserCardActivity(String userId, int userRole) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("userRole", userRole);
        startActivityRouter("/ui/message/usercard", bundle);
    }

    public static void startUserCardActivityFromChat(String userId, int userRole) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("userRole", userRole);
        // Uses the same usercard route as startUserCardActivity, but with "showChatBtn" set to
        // false so a card opened from a chat hides its chat button.
        bundle.putBoolean("showChatBtn", false);//不显示聊天按钮
        startActivityRouter("/ui/message/usercard", bundle);
    }

    public static void startChildCardActivity(String dataId) {
        Bundle bundle = new Bundle();
        bundle.putString("data_id", dataId);
        startActivityRouter("/ui/message/child", bundle);
    }

    public static void startAmapActivity(double latitude, double longitude, String address) {
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putString("address", address);
        startActivityRouter("/ui/message/amap", bundle);
    }

    public static void startSingleChatSetActivity(String userId, int chatType) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("chatType", chatType);
        startActivityRouter("/ui/message/chatset", bundle);
    }

    public static void startGroupChatSetActivity(String userId, int chatType) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("chatType", chatType);
        startActivityRouter("/ui/message/chatsetgroup", bundle);
    }

    public static void startGroupMuteChatActivity(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        startActivityRouter("/ui/message/groupmutemember", bundle);
    }

    public static void startGrouNameSetActivity(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        startActivityRouter("/ui/message/groupnameset", bundle);
    }

    public static void startUserCardSetActivity(int otherUserRole, String childId, String userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("otherUserRole", otherUserRole);
        // The userId argument is stored under "otherUserID", next to that user's role and the
        // child id.
        bundle.putString("otherUserID", userId);
        bundle.putString("childId", childId);
        startActivityRouter("/ui/message/usercardset", bundle);
    }

    public static void startSystemNotifyActivity() {
        startActivityRouter("/ui/message/notifysystem");
    }

    public static void startNotifyActivity() {
        startActivityRouter("/ui/message/notify");
    }

    public static void startQuestionListActivity() {
        startActivityRouter("/ui/message/questionlist");
    }

    public static void startCommentDetailActivity(ClassCircleInfo info) {
        // A null info opens nothing.
        if (null == info) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("classCircleInfo", info);
        startActivityRouter("/ui/classmoments/commentdetail", bundle);
    }

    public static void startClassMomentsH5Detail(ClassCircleInfo classCircleInfo, String fromAction) {
        Bundle bundle = new Bundle();
        bundle.putString("fromAction", fromAction);
        bundle.putSerializable("mClassCircleInfo", classCircleInfo);
        startActivityRouter("/ui/classmoments/detailh5", bundle);
    }

    public static void startGrowthH5Detail(GrouthRecordInfo grouthRecordInfo) {
        if (null == grouthRecordInfo) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("mGrouthRecordInfo", grouthRecordInfo);
        // Picks the route from the news type string: "4", "7" and "8" open the growth record page,
        // and "5" opens the growth album page. Any other value, including null, opens nothing.
        // Example: newsType "5" goes to "/ui/growthalbum/detailh5".
        if (String.valueOf(4).equals(grouthRecordInfo.getNewsType())) {
            startActivityRouter("/ui/growthrecord/detailh5", bundle);
        } else if (String.valueOf(5).equals(grouthRecordInfo.getNewsType())) {
            startActivityRouter("/ui/growthalbum/detailh5", bundle);
        } else if (String.valueOf(8).equals(grouthRecordInfo.getNewsType())) {
            startActivityRouter("/ui/growthrecord/detailh5", bundle);
        } else if (String.valueOf(7).equals(grouthRecordInfo.getNewsType())) {
            startActivityRouter("/ui/growthrecord/detailh5", bundle);
        }
    }

    public static void jumpToNewMeActivity(Bundle bundle) {
        // Passes the caller's bundle through unchanged, and it may be null.
        startActivityRouter("/moduleme/ui/home", bundle);
    }
    public static void jumpToNewHabitActivity(Bundle bundle) {
        startActivityRouter("/modulehabit/ui/home", bundle);
    }
    public static void jumpToHabitTaskSettingActivity(Bundle bundle) {
        startActivityRouter("/modulehabit/ui/tasksetting", bundle);
    }
}
