/*
 * A process-wide singleton for chat setup and local chat preferences. initChat configures and
 * starts the EMClient once. showAlert posts a dialog to the top activity; on confirm it finishes
 * every activity and opens the login screen. The do-not-disturb list and the pinned-conversation
 * list are each kept as a JSON string in Storage. Every call rereads, changes and rewrites the
 * whole list, so no copy is held in memory.
 */
package com.rd.buildeducationxz;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.AppDroid;
import com.android.baseline.util.IntentUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.rd.buildeducationxz.model.ChatOrderUser;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.Storage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天帮助类：环信初始化、被挤下线提示、本地的免打扰名单和置顶会话
 */
public class ChatHelper {

    private static final String KEY_NOT_DISTURB_USERS = "chat_not_disturb_users";
    private static final String KEY_ORDER_USERS = "chat_order_users";

    private static ChatHelper instance;
    /**
     * One Gson instance serialises both lists.
     */
    private final Gson gson = new Gson();
    private Handler mHandler;
    private boolean isInit;

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    /**
     * 环信初始化，只执行一次
     */
    public synchronized void initChat(Context context) {
        // The flag prevents a second init, and synchronized makes sure concurrent callers see it.
        if (isInit) {
            return;
        }
        EMOptions options = new EMOptions();
        // 加好友、入群邀请需要确认
        options.setAcceptInvitationAlways(false);
        options.setAutoAcceptGroupInvitation(false);
        EMClient.getInstance().init(context, options);
        isInit = true;
    }

    /**
     * 弹框在该 Looper 的线程上执行
     */
    public void initHandler(Looper looper) {
        mHandler = new Handler(looper);
    }

    /**
     * 在当前页面弹出提示，确定后回到登录页
     */
    public void showAlert(final String msg) {
        // If initHandler was never called, the alert is posted to the main thread.
        Handler handler = mHandler != null ? mHandler : new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                WeakReference<Activity> top = AppDroid.getInstance().uiStateHelper.getTopActivity();
                final Activity activity = top == null ? null : top.get();
                // When no activity is in front or it is finishing, the alert is dropped without
                // notice.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                MaterialDialogUtil.showAlert(activity, msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All activities are finished first, so the login screen opens on an empty
                        // stack.
                        AppDroid.getInstance().uiStateHelper.finishAll();
                        IntentUtil.startSingleTaskActivity(activity, LoginNewActivity.class);
                    }
                });
            }
        });
    }

    public boolean existsNotDisturb(String id) {
        return getNotDisturbUsers().contains(id);
    }

    public void addNotDisturbUser(String id) {
        List<String> users = getNotDisturbUsers();
        // Duplicates are skipped, and storage is written only when the list changes.
        if (!users.contains(id)) {
            users.add(id);
            Storage.saveString(KEY_NOT_DISTURB_USERS, gson.toJson(users));
        }
    }

    public void removeNotDisturbUser(String id) {
        List<String> users = getNotDisturbUsers();
        if (users.remove(id)) {
            Storage.saveString(KEY_NOT_DISTURB_USERS, gson.toJson(users));
        }
    }

    private List<String> getNotDisturbUsers() {
        String json = Storage.getString(KEY_NOT_DISTURB_USERS);
        // A missing or empty entry gives a new mutable list, so callers can add to it.
        List<String> users = TextUtils.isEmpty(json) ? null : gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return users == null ? new ArrayList<String>() : users;
    }

    /**
     * 置顶的会话，orderNum 越小越靠前
     */
    public List<ChatOrderUser> getOrderUsers() {
        String json = Storage.getString(KEY_ORDER_USERS);
        List<ChatOrderUser> users = TextUtils.isEmpty(json) ? null : gson.fromJson(json, new TypeToken<List<ChatOrderUser>>() {
        }.getType());
        return users == null ? new ArrayList<ChatOrderUser>() : users;
    }

    /**
     * top 为 true 时把会话放到最前面，为 false 时取消置顶
     */
    public void setUserOrder(String targetUserName, boolean top, int chatType) {
        List<ChatOrderUser> users = getOrderUsers();
        int minOrder = 0;
        // Removes every existing entry for the same user and chat type, and tracks the smallest
        // orderNum among the rest. The minimum starts at 0, so it never exceeds 0.
        Iterator<ChatOrderUser> iterator = users.iterator();
        while (iterator.hasNext()) {
            ChatOrderUser user = iterator.next();
            if (user.getTargetUserName().equals(targetUserName) && user.getChatType() == chatType) {
                iterator.remove();
            } else {
                minOrder = Math.min(minOrder, user.getOrderNum());
            }
        }
        if (top) {
            ChatOrderUser user = new ChatOrderUser();
            user.setTargetUserName(targetUserName);
            user.setChatType(chatType);
            // The new entry gets one below the minimum so it sorts first; for example, orders 0
            // and -2 give -3, and an empty list gives 0. Unpinning simply saves the list without
            // the entry.
            user.setOrderNum(users.isEmpty() ? 0 : minOrder - 1);
            users.add(user);
        }
        Storage.saveString(KEY_ORDER_USERS, gson.toJson(users));
    }
}
