/*
 * Acts as the app's Android Application. At start it records a static instance and pre-initializes
 * analytics. Once the guide has been skipped, initSDK brings up push, chat, web view, crash
 * reporting, routing and sharing. It keeps the logged-in user in memory, restores it lazily from a
 * Gson JSON string in Storage, and writes it back through saveLoginUser, which also keeps the
 * current child and class in step when the user object is replaced. Helpers build and split chat
 * ids of the form id + "rc" + role, keep four badge counters that never drop below zero, and open
 * update and habit-task dialogs.
 */
package com.rd.buildeducationxz;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.baseline.AppDroid;
import com.android.baseline.framework.listener.OnCallBackListener;
import com.android.baseline.framework.model.VersionInfo;
import com.android.baseline.framework.ui.view.UpdateVersionDialogView;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.KVDBHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hyphenate.easeui.EaseUI;
import com.rd.buildeducationxz.model.AddressInfo;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.ClassInfo;
import com.rd.buildeducationxz.model.HabitTask;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.view.HabitTaskDialogView;
import com.rd.buildeducationxz.ui.view.HabitTaskShareView;
import com.rd.buildeducationxz.util.Storage;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import iandroid.club.chartlib.util.Utils;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.SampleExtensionModule;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imkit.message.VideoMessage;
import io.rong.imkit.provider.GroupNotificationMessageItemProvider;
import io.rong.imkit.provider.VideoMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyDroid extends AppDroid {
    /**
     * Assigned in onCreate; getsInstance constructs a fresh MyDroid if it is asked before that.
     */
    private static MyDroid sInstance;
    /**
     * Storage key for the logged-in user's JSON; an empty value there is treated as no user by
     * getUserInfo.
     */
    private static final String LOGIN_USER = "edu_loginuser";
    /**
     * Storage key whose value must be exactly "1" for the guide to count as skipped, which gates
     * initSDK at startup.
     */
    private static final String IS_GUIDES_SKIP = "is_duides_skip";
    private KVDBHelper kvdbHelper;
    private UserInfo loginUser;
    /**
     * Cached current child; getCurrentSchoolChildInfo fills it lazily and saveLoginUser re-matches
     * or clears it when the user changes.
     */
    private ChildInfo mCurrentChildInfo;
    /**
     * Set by the two cover-saving methods to the child they just updated.
     */
    private ChildInfo mCurrentModuleChildinfo;
    private ClassInfo mCurrentModuleClassinfo;

    //系统通知
    private int systemNotifyBadgeCount = 0;
    //活动通知
    private int activityNotifyBadgeCount = 0;
    //考勤通知
    private int notifyBadgeCount = 0;
    //疑问通知
    private int questionBadgeCount = 0;

    /**
     * Holds the caller's list by reference from setKeywords; null until that is called.
     */
    private ArrayList<String> mKeywordList = null;
    /**
     * Owned by this class: setAddressInfoList copies into it, and it is cleared on logout or when
     * the current child is missing from a new user.
     */
    private List<AddressInfo> mAddressInfoList = new ArrayList<>();

    /**
     * Sequence number passed to JPush on each alias reset, post-incremented so every call gets the
     * next value.
     */
    public static int sequence = 1;
    private String mCurrentToChatId;

    /**
     * Returned as the second element of getToChatAccount for every logged-in user.
     */
    public final static String HUANXIN_PWD = "CHAT_PASSWORD_PLACEHOLDER";

    /**
     * Storage key for the last user's phone, which is written both on save and on logout.
     */
    public final static String PHONE = "PHONE";
    public final static String PWD = "PWD";

    private static final String RONG_SPLIT = "rc";

    // region AppDroid extend
    public MyDroid() {
        // Runs at construction, before onCreate, so the share platform keys are in place before
        // initSDK touches UMShareAPI.
        PlatformConfig.setWeixin("WEIXIN_APP_ID_PLACEHOLDER", "WEIXIN_APP_SECRET_PLACEHOLDER");
        PlatformConfig.setSinaWeibo("SINA_APP_KEY_PLACEHOLDER",
                "SINA_APP_SECRET_PLACEHOLDER", "http://sns.whalecloud.com");
        Tencent.setIsPermissionGranted(true);
        PlatformConfig.setQQZone("QQ_APP_ID_PLACEHOLDER",
                "QQ_APP_KEY_PLACEHOLDER");
    }

    /**
     * Static and not persisted; it stays 1 until setUserIdentity changes it.
     */
    private static int userIdentity = 1;

    public static int getUserIdentity() {
        return userIdentity;
    }

    public static void setUserIdentity(int userIdentity) {
        MyDroid.userIdentity = userIdentity;
    }

    /**
     * Full analytics and share setup, reached only through initSDK after onCreate has already
     * called UMConfigure.preInit.
     */
    private void initUMengSettting() {
        UMShareAPI.get(this);

        /**
         * 初始化umeng
         * 参数1：application实例
         * 参数2：appkey
         * 参数3：渠道
         */
        UMConfigure.init(this, "UMENG_APP_KEY_PLACEHOLDER", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        /**
         * 开启子进程事件统计
         */
        UMConfigure.setProcessEvent(true);
        /**
         * 设置页面采集模式为自动采集Activity
         */
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMShareAPI.get(this);
    }

    private void initJpush()
    {
        JPushInterface.init(this);
    }

    private void initRong()
    {
        // Only the process whose name equals the package name initializes Rong; other processes of
        // the app skip it, as does a null name from getCurProcessName.
        if(getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            // Exceptions are caught here so a Rong failure does not stop initSDK from going on to
            // crash reporting, routing and JPush.
            try {
                //Rong Push Register
                RongPushClient.registerHWPush(this);

                RongIM.init(this);

                RongIM.registerMessageType(VideoMessage.class);
                RongIM.registerMessageType(MyGroupNotificationMessage.class);
                RongIM.registerMessageTemplate(new VideoMessageItemProvider());
                RongIM.registerMessageTemplate(new GroupNotificationMessageItemProvider());

                RongImGlobalListener.getInstance(this).init();
                RongPushClient.checkManifest(this);

                setInputProvider();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void setInputProvider() {
        // Swaps the first DefaultExtensionModule for a SampleExtensionModule; if the list is null
        // or holds none, the registered modules stay as they are.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new SampleExtensionModule());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        try {
            // From API 24 this installs a VmPolicy built with no detections, replacing whatever VM
            // policy was active before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }

            kvdbHelper = new KVDBHelper();
            // preInit runs on every start, while UMConfigure.init happens only later inside
            // initSDK.
            UMConfigure.preInit(this,"UMENG_APP_KEY_PLACEHOLDER", "Umeng");
            // Until the guide is skipped, none of the SDKs start here; initSDK is public so it can
            // be run after the flag is saved.
            if (isGuidesSkip()){
                initSDK();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The X5 and chat steps have their own catch, so their failures do not stop later steps. Any
     * other exception ends the sequence where it occurs, e.g. a throwing ARouter.init leaves JPush
     * uninitialized. Nothing here prevents a second run.
     */
    public void initSDK(){
        try {
            AppDroid.getInstance().initFileConfig();
            initUMengSettting();
            //UtilsLibrary初始化
            Utils.init(getApplicationContext());

            //加载X5WEBVIEW
            try {
                QbSdk.initX5Environment(getApplicationContext(),  new QbSdk.PreInitCallback() {

                    @Override
                    public void onViewInitFinished(boolean arg0) {
                        // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                        Log.d("initX5Environment", "qbsdk 初始化完毕：" + arg0);
                    }

                    @Override
                    public void onCoreInitFinished() {
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

            //环信初始化
            try {
                ChatHelper.getInstance().initChat(getApplicationContext());
            }catch (Exception e){
                e.printStackTrace();
            }
            initRong();

            initQ5Crash();
            ARouter.openLog();
            ARouter.init(this);

            initJpush();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initQ5Crash() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());

        // On each crash the callback adds the X5 web view's crash extra message under
        // "x5crashInfo" and attaches a fixed UTF-8 byte payload as extra data.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                // X5内核会通过这个接口回调出来当前进程用到的X5内核版本号
                String x5CrashInfo = WebView.getCrashExtraMessage(getApplicationContext());
                map.put("x5crashInfo", x5CrashInfo);
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    return "Extra data.".getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    return null;
                }
            }
        });

        // 参数二设置app内部id，参数四设置debug模式，true为开启debug模式
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID_PLACEHOLDER", true, strategy);
    }

    /**
     * Returns the Application set in onCreate. A call before onCreate builds a plain MyDroid
     * instead, which also runs the constructor's share-platform setup.
     */
    public static synchronized MyDroid getsInstance() {
        if (sInstance == null) {
            sInstance = new MyDroid();
        }
        return sInstance;
    }
    /**
     * These overrides only delegate, so the database version and the create and upgrade steps come
     * entirely from AppDroid.
     */
    @Override
    public int getDataBaseVersion() {
        return super.getDataBaseVersion();
    }

    @Override
    public void onDBCreate(SQLiteDatabase db) {
        super.onDBCreate(db);
    }

    @Override
    public void onDBUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDBUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
    // endregion

    //判断是否存在引导页跳过
    public boolean isGuidesSkip() {
        // A missing key or any value other than "1" means the guide has not been skipped.
        if ("1".equals(Storage.getString(IS_GUIDES_SKIP))) {
            return true;
        }
        return false;
    }

    //保存引导页跳过
    public void saveGuidesSkip() {
        Storage.saveString(IS_GUIDES_SKIP, "1");
    }

    /**
     * Looks for this process's pid among the running app processes and returns its name, or null
     * when none matches.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;

            }

        }

        return null;

    }

    /**
     * 0 or 1 tab hides the bar, 2 to 5 tabs are fixed and fill the width, and 6 or more scroll and
     * are centered; e.g. 4 tabs give MODE_FIXED with GRAVITY_FILL.
     */
    public static void setTabStyle(TabLayout teb){
        if (teb.getTabCount() <=1){
            teb.setVisibility(View.GONE);
        }else {
            teb.setVisibility(View.VISIBLE);
            if (teb.getTabCount() <=5){
                teb.setTabMode(TabLayout.MODE_FIXED);
                teb.setTabGravity(TabLayout.GRAVITY_FILL);
            }else {
                teb.setTabMode(TabLayout.MODE_SCROLLABLE);
                teb.setTabGravity(TabLayout.GRAVITY_CENTER);
            }
        }
    }

    /**
     * Null means logout. Otherwise the previous current child is looked up by ID in the new user's
     * child list, then the current child and class are written onto the user before it is stored
     * as JSON.
     */
    public void saveLoginUser(UserInfo user) {
        try {
            if (user == null) {
                if(loginUser!=null) {
                    // The previous user's phone stays in Storage after logout, while the user JSON
                    // is emptied.
                    Storage.saveString(PHONE, loginUser.getUserPhone());
                }
                JPushInterface.clearAllNotifications(getApplicationContext());
                // An empty alias with the next sequence number resets the JPush alias for the
                // logged-out device.
                JPushInterface.setAlias(getApplicationContext(), sequence++, "");
                loginUser = null;
                mCurrentChildInfo = null;
                mAddressInfoList.clear();
                // Writing "" makes the next getUserInfo return null, because it treats an empty
                // string as absent.
                Storage.saveString(LOGIN_USER, "");
                RongIMClient.getInstance().logout();
                return;
            }

            // Runs only when the previous user had a current child and the new user has a child
            // list; otherwise mCurrentChildInfo keeps whatever value it had.
            if(loginUser!=null && loginUser.getCurrentChild()!=null){
                ChildInfo childInfo = loginUser.getCurrentChild();
                String childId = childInfo.getChildID();

                if (!TextUtils.isEmpty(childId) && user!=null && user.getChildList()!=null) {
                    List<ChildInfo> childInfoList = user.getChildList();
                    boolean isCleanUser = true;
                    if (childInfoList != null && childInfoList.size() > 0) {
                        for (int i = 0; i < childInfoList.size(); i++) {
                            ChildInfo currentChildInfo = childInfoList.get(i);

                            // Matches by childID, and with duplicate IDs the last match in the
                            // list wins; e.g. previous child "7" and list [3, 7] makes the list's
                            // "7" object current.
                            if (currentChildInfo != null && currentChildInfo.getChildID() != null && currentChildInfo.getChildID().equals(childInfo.getChildID())) {
                                isCleanUser = false;
                                mCurrentChildInfo = currentChildInfo;
                            }
                        }
                    }

                    // No match, e.g. previous child "7" and a new list [3], drops the current
                    // child and the address list, and the user's own currentChild is then left as
                    // it came in.
                    if (isCleanUser) {
                        mCurrentChildInfo = null;
                        mAddressInfoList.clear();
                    }
                }
            }

            // The JSON is built after the current child and class are written onto the user, so
            // the stored copy matches the in-memory user.
            loginUser = user;
            if (mCurrentChildInfo != null) {
                loginUser.setCurrentChild(mCurrentChildInfo);
                if (mCurrentChildInfo.getChildClass() != null) {
                    loginUser.setCurrentClass(mCurrentChildInfo.getChildClass());
                }
            }
            // user and loginUser are the same reference here, so the JSON includes the current
            // child and class just set.
            String str = new Gson().toJson(user);

            if(loginUser!=null) {
                Storage.saveString(PHONE, loginUser.getUserPhone());
            }

            Storage.saveString(LOGIN_USER, str);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restores the user from Storage only while the field is null. A parse failure is caught and
     * leaves the result null, so the next call tries again.
     */
    public UserInfo getUserInfo() {
        try {
            if (loginUser == null) {
                String str = Storage.getString(LOGIN_USER);

                if (TextUtils.isEmpty(str)) {
                    return null;
                } else {
                    // Gson builds new objects, so after a restore currentChild and the matching
                    // childList entry are separate objects even when their IDs agree.
                    UserInfo userInfo = new Gson().fromJson(str, UserInfo.class);
                    setEaseUIInfo(userInfo);
                    loginUser = userInfo;
                }
            }
            // Runs on every call that has a user in memory, refreshing the Rong cache and
            // re-registering the profile provider each time.
            setRongUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginUser;
    }

    /**
     * Appends the user and platform parameters; e.g. "page" with user 5 and role 2 becomes
     * "page?userID=5&uRole=2&from=Android&platform=1&version=" plus the app's version name. A null
     * or empty URL is returned unchanged.
     */
    public String getUserIDURoleFromVersion(String h5Url) {
        if (!TextUtils.isEmpty(h5Url)) {
            if (h5Url.contains("?")) {
                h5Url += "&";
            } else {
                h5Url += "?";
            }

            // Without a user in memory the first separator stays, giving
            // "page?&from=Android&platform=1&version=...".
            if (loginUser != null) {
                h5Url += ("userID=" + loginUser.getUserID() + "&uRole=" + loginUser.getuRole());
            }

            if (h5Url.contains("?")) {
                h5Url += "&";
            } else {
                h5Url += "?";
            }

            h5Url += ("from=Android&platform=1");

            h5Url += ("&version=" + APKUtil.getVerName(this));
        }
        return h5Url;
    }

    /**
     * The Rong id is userID + "rc" + uRole, e.g. "123rc2". The provider below answers only for the
     * logged-in user's own id, using the name and avatar Uri captured at this call, and returns
     * null for any other id.
     */
    private void setRongUser() {
        try {
            Uri uri = null;
            // Needs a non-null loginUser; otherwise the catch below absorbs the exception and
            // Rong's profile data stays as it was.
            String headUrl = loginUser.getHeadAddress();
            if (!TextUtils.isEmpty(headUrl)) {
                uri = Uri.parse(headUrl);
            }

            String rongUserId = getRongToChatUserId(loginUser.getUserID(), loginUser.getuRole());

            io.rong.imlib.model.UserInfo rongUserInfo = new io.rong.imlib.model.UserInfo(rongUserId, loginUser.getUserName(), uri);
            RongIM.getInstance().refreshUserInfoCache(rongUserInfo);

            final Uri headUri = uri;
            final String selfId = rongUserId;
            final String selfName = loginUser.getUserName();
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public io.rong.imlib.model.UserInfo getUserInfo(final String userId) {
                    if (selfId == null || !selfId.equals(userId)) {
                        return null;
                    }
                    return new io.rong.imlib.model.UserInfo(selfId, selfName, headUri);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * userInfo must be non-null. The chat user id uses the same id + "rc" + role form as the Rong
     * id.
     */
    public void setEaseUIInfo(UserInfo userInfo) {
        //设置用户信息
        EaseUI.getInstance().setUserAvatar(userInfo.getHeadAddress());
        EaseUI.getInstance().setUserName(userInfo.getUserName());
        EaseUI.userId = userInfo.getUserID();
        EaseUI.chatUserId = getToChatUserId(userInfo.getUserID(), userInfo.getuRole());
    }

    /**
     * Sets only the non-empty URLs on the current child and copies that child into the matching
     * childList entry by ID. The user is then persisted. It needs a current child, because
     * getCurrentSchoolChildInfo may return null.
     */
    public void saveCurrentChildGrouthCover(String imgUrl, String dossiImgUrl) {
        ChildInfo childInfo = getCurrentSchoolChildInfo();
        if (!TextUtils.isEmpty(imgUrl)) {
            childInfo.setCoverImgAddress(imgUrl);
        }
        if (!TextUtils.isEmpty(dossiImgUrl)) {
            childInfo.setDossierImgAddress(dossiImgUrl);
        }

        mCurrentModuleChildinfo = childInfo;

        loginUser = getUserInfo();
        if (loginUser != null && loginUser.getChildList() != null && loginUser.getChildList().size() > 0) {
            for (int i = 0; i < loginUser.getChildList().size(); i++) {
                ChildInfo currentChildInfo = loginUser.getChildList().get(i);
                // Replacing the list entry keeps childList in step with the current child, which
                // can be a separate object after a JSON restore.
                if (currentChildInfo.getChildID().equals(childInfo.getChildID())) {
                    loginUser.getChildList().set(i, childInfo);
                    break;
                }
            }
        }
        // saveLoginUser re-matches the current child by ID, finds this same child and stores both
        // in the JSON.
        saveLoginUser(loginUser);
    }


    /**
     * Changes nothing when the current child has no class; otherwise it sets the class cover even
     * to an empty or null URL.
     */
    public void saveCurrentChildClassCommentCover(String coverImgUrl) {
        ChildInfo childInfo = getCurrentSchoolChildInfo();
        if (childInfo.getChildClass() != null) {
            childInfo.getChildClass().setCoverImgAddress(coverImgUrl);

            mCurrentModuleChildinfo = childInfo;
            loginUser = getUserInfo();
            if (loginUser != null && loginUser.getChildList() != null && loginUser.getChildList().size() > 0) {
                for (int i = 0; i < loginUser.getChildList().size(); i++) {
                    ChildInfo currentChildInfo = loginUser.getChildList().get(i);
                    if (currentChildInfo.getChildID().equals(childInfo.getChildID())) {
                        loginUser.getChildList().set(i, childInfo);
                        break;
                    }
                }
            }
            saveLoginUser(loginUser);
        }
    }

    /**
     * Requires loginUser to be non-null. The child should come from the user's child list, because
     * saveLoginUser clears the current child when its ID is not found there; null clears both
     * current child and class.
     */
    public void setCurrentchoolChildInfo(ChildInfo childInfo) {
        mCurrentChildInfo = childInfo;
        loginUser.setCurrentChild(mCurrentChildInfo);
        if (mCurrentChildInfo != null && mCurrentChildInfo.getChildClass() != null) {
            loginUser.setCurrentClass(mCurrentChildInfo.getChildClass());
        } else {
            loginUser.setCurrentClass(null);
        }

        saveLoginUser(loginUser);
    }
    /**
     * Fallback order: the cached child, then the user's stored current child, then the first child
     * in the list, which is written back and persisted. It returns null with no user in memory or
     * no children, and it reads the field without calling getUserInfo.
     */
    public ChildInfo getCurrentSchoolChildInfo() {
        if (loginUser == null) {
            return null;
        }

        if (mCurrentChildInfo == null) {
            if (loginUser.getCurrentChild() != null) {
                mCurrentChildInfo = loginUser.getCurrentChild();
            }

            if (mCurrentChildInfo == null) {
                List<ChildInfo> childInfoList = loginUser.getChildList();
                if (childInfoList != null && childInfoList.size() > 0) {
                    mCurrentChildInfo = childInfoList.get(0);

                    loginUser.setCurrentChild(mCurrentChildInfo);
                    if (mCurrentChildInfo.getChildClass() != null) {
                        loginUser.setCurrentClass(mCurrentChildInfo.getChildClass());
                    }

                    saveLoginUser(loginUser);
                }
            }
        }

        return mCurrentChildInfo;
    }

    // 判断是否禁言
    public boolean isMuted() {
        // True when any of three flags holds: the class talkStatus is "1", the user's potential is
        // "1", or the child's status is "2".
        boolean isMute = getCurrentSchoolChildInfo() != null && getCurrentSchoolChildInfo().getChildClass() != null
                && getCurrentSchoolChildInfo().getChildClass().getTalkStatus() != null && "1".equals(getCurrentSchoolChildInfo().getChildClass().getTalkStatus());
        UserInfo muteUser = MyDroid.getsInstance().getUserInfo();
        boolean isOut = muteUser != null && "1".equals(muteUser.getPotential());
        ChildInfo muteChild = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        boolean isFreeze = muteChild != null && "2".equals(muteChild.getStatus());
        return isMute || isOut || isFreeze;
    }

    public List<AddressInfo> getAddressInfoList() {
        return mAddressInfoList;
    }

    /**
     * The argument must be non-null; its items are copied, so later changes to the caller's list
     * are not seen here.
     */
    public void setAddressInfoList(List<AddressInfo> addressInfoList) {
        mAddressInfoList.clear();
        mAddressInfoList.addAll(addressInfoList);
    }

    public void setKeywords(ArrayList<String> mArrayList) {
        this.mKeywordList = mArrayList;
    }

    public ArrayList<String> getKeywordList() {
        return mKeywordList;
    }

    /**
     * Logged in means a user loads and has an ID that is neither empty nor "0".
     */
    public boolean isLogined() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserID()) && !"0".equals(userInfo.getUserID())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same format as getRongToChatUserId; e.g. user "45" with role "1" gives "45rc1".
     */
    public String getToChatUserId(String userId, String uRole) {
        return userId + RONG_SPLIT + uRole;
    }

    public String getRongToChatUserId(String userId, String uRole) {
        return userId + RONG_SPLIT + uRole;
    }

    /**
     * Splits at the first "rc": "45rc1" gives ["45", "1"], while "rc1" (empty id) and a string
     * without "rc" give null. An id that itself contains "rc" would be cut at that point.
     */
    public String[] getUserIdAndRole(String userIdAndRole) {
        String str = null;
        String role = null;
        if (!TextUtils.isEmpty(userIdAndRole) && userIdAndRole.contains(RONG_SPLIT)) {
            str = userIdAndRole.substring(0, userIdAndRole.indexOf(RONG_SPLIT));
            if (!TextUtils.isEmpty(str)) {
                role = userIdAndRole.substring(userIdAndRole.indexOf(RONG_SPLIT) + RONG_SPLIT.length());
                return new String[]{str, role};
            }
        }

        return null;
    }

    public String[] getRongUserIdAndRole(String userIdAndRole) {
        String str = null;
        String role = null;
        if (!TextUtils.isEmpty(userIdAndRole) && userIdAndRole.contains(RONG_SPLIT)) {
            str = userIdAndRole.substring(0, userIdAndRole.indexOf(RONG_SPLIT));
            if (!TextUtils.isEmpty(str)) {
                role = userIdAndRole.substring(userIdAndRole.indexOf(RONG_SPLIT) + RONG_SPLIT.length());
                return new String[]{str, role};
            }
        }

        return null;
    }

    /**
     * Always returns a two-element array; both entries are null when no user is loaded.
     */
    public String[] getToChatAccount() {
        String[] chatAccount = new String[2];
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            chatAccount[0] = userInfo.getUserID() + RONG_SPLIT + userInfo.getuRole();
            chatAccount[1] = HUANXIN_PWD;
        }

        return chatAccount;
    }

    //设置系统通知数
    public void setSystemNotifyBadgeCount(int num) {
        // Adds a signed delta and clamps at zero; e.g. a count of 2 plus -5 becomes 0, not -3. The
        // three setters below work the same way.
        systemNotifyBadgeCount = systemNotifyBadgeCount + num;
        if (systemNotifyBadgeCount < 0) {
            systemNotifyBadgeCount = 0;
        }
    }

    //设置活动通知数
    public void setActivityNotifyBadgeCount(int num) {
        activityNotifyBadgeCount = activityNotifyBadgeCount + num;
        if (activityNotifyBadgeCount < 0) {
            activityNotifyBadgeCount = 0;
        }
    }

    //设置考勤通知数
    public void setNotifyBadgeCount(int num) {
        notifyBadgeCount = notifyBadgeCount + num;
        if (notifyBadgeCount < 0) {
            notifyBadgeCount = 0;
        }
    }

    //设置疑问通知数
    public void setQuestionBadgeCount(int num) {
        questionBadgeCount = questionBadgeCount + num;
        if (questionBadgeCount < 0) {
            questionBadgeCount = 0;
        }
    }

    //获取系统通知数
    public int getSystemNotifyBadgeCount() {
        return systemNotifyBadgeCount;
    }

    //获取活动通知数
    public int getActivityNotifyBadgeCount() {
        return activityNotifyBadgeCount;
    }

    //获取考勤通知数
    public int getNotifyBadgeCount() {
        return notifyBadgeCount;
    }

    //获取疑问通知数
    public int getQuestionBadgeCount() {
        return questionBadgeCount;
    }

    //清除系统通知数
    public void clearSystemNotifyBadgeCount() {
        systemNotifyBadgeCount = 0;
    }

    //清除考勤通知数
    public void clearNotifyBadgeCount() {
        notifyBadgeCount = 0;
    }

    //清除疑问通知数
    public void clearQuestionBadgeCount() {
        questionBadgeCount = 0;
    }

    //清除活动通知数
    public void clearActivityBadgeCount() {
        activityNotifyBadgeCount = 0;
    }

    public String getmCurrentToChatId() {
        return mCurrentToChatId;
    }

    public void setmCurrentToChatId(String currentToChatId) {
        mCurrentToChatId = currentToChatId;
    }

    //版本更新对话框
    public UpdateVersionDialogView updateVersion(Activity activity, VersionInfo updateInfo, UpdateVersionDialogView.OnUpdateListener listener) {
        // Both overloads configure the same package and app name; only this one attaches the
        // listener before showing.
        UpdateVersionDialogView updateView = new UpdateVersionDialogView(activity, updateInfo);
        updateView.setPackageName("com.rd.buildeducationxz");
        updateView.setAppName("小舟同学家长端");
        updateView.setOnUpdateListener(listener);
        updateView.showDialog();
        return updateView;
    }

    //版本更新对话框
    public UpdateVersionDialogView updateVersion(Activity activity, VersionInfo updateInfo) {
        UpdateVersionDialogView updateView = new UpdateVersionDialogView(activity, updateInfo);
        updateView.setPackageName("com.rd.buildeducationxz");
        updateView.setAppName("小舟同学家长端");
        updateView.showDialog();
        return updateView;
    }

    //习惯养成打卡
    public HabitTaskDialogView habitTaskDialog(Activity activity, HabitTask habitTask, OnCallBackListener callBackListener) {

        HabitTaskDialogView dialogView = new HabitTaskDialogView(activity, habitTask, callBackListener);
        dialogView.showDialog();
        return dialogView;
    }

    //打卡成功弹框
    public void punchTaskSuccess(Activity activity, ClassCircleInfo info, String from, String oppositeName, String oppositeHeaderImg, String classCircleId, int type,String receptioniddynamicId, int dynamicType){
        HabitTaskShareView shareView = new HabitTaskShareView(activity, info, from, oppositeName, oppositeHeaderImg, classCircleId, type,receptioniddynamicId, dynamicType);
        shareView.showDialog(R.layout.layout_habit_task_punch_success_dialog);
    }

    //完成任务
    public void habitTaskComplete(Activity activity, ClassCircleInfo info, String from, String oppositeName, String oppositeHeaderImg, String receptioniddynamicId, int type,String classCircleId, int dynamicType){
        // Arguments go to the view by position; the sixth and eighth parameter names here are
        // swapped relative to punchTaskSuccess, so position, not name, decides what the view
        // receives.
        HabitTaskShareView shareView = new HabitTaskShareView(activity, info, from, oppositeName, oppositeHeaderImg, receptioniddynamicId, type,classCircleId, dynamicType);
        shareView.showDialog(R.layout.layout_habit_task_complete_dialog);
    }

}
