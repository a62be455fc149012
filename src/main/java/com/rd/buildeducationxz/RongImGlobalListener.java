/*
 * Bridges RongIM events into the app. One shared instance registers itself as the
 * connection-status listener and the user-info provider, and installs a receive listener that
 * passes each incoming message to RongNotificationManager. The registrations happen in init, which
 * the constructor calls, so creating an instance installs them. Being kicked offline by another
 * device disconnects, clears the saved login user and shows an alert.
 */
package com.rd.buildeducationxz;

import android.content.Context;
import android.net.Uri;

import com.rd.buildeducationxz.util.RongNotificationManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongImGlobalListener implements RongIM.UserInfoProvider,
        RongIMClient.ConnectionStatusListener {

    private Context mContext;
    private static RongImGlobalListener mRongCloudInstance;

    public RongImGlobalListener(Context context) {

        mContext = context;
        init();
    }

    /**
     * Creates the instance on the first call under a class lock; later calls return that instance
     * and ignore their context argument.
     */
    public static RongImGlobalListener getInstance(Context context) {

        if (mRongCloudInstance == null) {
            synchronized (RongImGlobalListener.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongImGlobalListener(context);
                }
            }
        }
        return mRongCloudInstance;
    }

    public void init() {
        /**
         * 融云SDK事件监听处理
         */
        RongIM.setConnectionStatusListener(this);

        /**
         * 设置用户信息的提供者，供 RongIM 调用获取用户名称和头像信息，
         * 并由 IMKit 缓存用户信息。
         */
        RongIM.setUserInfoProvider(this, true);

        // 收到新消息时弹出通知（在该会话中、会话免打扰时不弹）
        RongIM.setOnReceiveMessageListener((message, left) -> {
            RongNotificationManager.init(mContext, message);
            return false;
        });
    }

    /**
     * 连接融云状态
     *
     * @param connectionStatus 连接状态
     */
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        switch (connectionStatus) {
            // Only this status is handled; every other connection change is ignored.
            case KICKED_OFFLINE_BY_OTHER_CLIENT: {/*被其他设备挤掉线*/
                RongIM.getInstance().disconnect();
                MyDroid.getsInstance().saveLoginUser(null);
                ChatHelper.getInstance().showAlert("当前用户在其他设备登录");
            }
            break;
        }
    }

    /**
     * 提供当前登录用户的信息。
     *
     * @param userId 需要提供用户信息的 userid。
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        // Only the current logged-in user is provided, with the ID mapped through
        // getRongToChatUserId; other users get null.
        com.rd.buildeducationxz.model.UserInfo info = MyDroid.getsInstance().getUserInfo();
        String myId = MyDroid.getsInstance().getRongToChatUserId(info.getUserID(), info.getuRole());
        // The match is against the mapped chat ID, not the raw user ID.
        if (userId == null || !userId.equals(myId)) {
            return null;
        }
        return new UserInfo(myId, info.getUserName(), Uri.parse(info.getHeadAddress()));
    }
}
