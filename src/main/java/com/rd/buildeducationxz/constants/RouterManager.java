/*
 * Holds the route paths of the app's screens as public string constants, each of the form
 * /ui/<group>/<name>, where the middle segment sorts screens into user, main, classmoments,
 * message, shop, growthrecord and growthalbum. Because they are static final String literals, they
 * are compile-time constants that Java copies into every class that reads them, so changing a
 * value also requires recompiling those callers.
 */
package com.rd.buildeducationxz.constants;

//路由跳转地址统一管理
public class RouterManager {

    /**
     * Route of the login screen, the only entry in the user group.
     */
    public static final String TARGET_LOGIN_ACTIVITY = "/ui/user/loginactivity";

    /**
     * Route of the general web view screen, the only entry in the main group.
     */
    public static final String TARGET_WEBVIEWACTIVITY = "/ui/main/webview";

    /**
     * Shares the detailh5 name with the growth record and growth album routes, so only the group
     * segment tells the three apart.
     */
    public static final String TARGET_CLASS_MOMENTS_H5_DETAIL = "/ui/classmoments/detailh5";//班级圈相关的h5详情
    //评论详情
    public static final String TARGET_COMMENT_DETAIL = "/ui/classmoments/commentdetail";

    //孩子设置
    public static final String TARGET_CHILD_ACTIVITY = "/ui/message/child";

    //通用文件选择
    public static final String TARGET_FILE_SELECT_ACTIVITY = "/ui/message/fileselect";

    //群聊禁言设置
    public static final String TARGET_GROUP_MUTE_ACTIVITY = "/ui/message/groupmutemember";

    //群名称设置
    public static final String TARGET_GROUP_NAME_SET_ACTIVITY = "/ui/message/groupnameset";

    //通讯录
    public static final String TARGET_ADDRESS_BOOK_ACTIVITY = "/ui/message/addressbook";

    //ChatActivity
    public static final String TARGET_CHATACTIVITY = "/ui/message/chat";

    //RongChatActivity
    public static final String TARGET_RONGCHATACTIVITY = "/ui/message/rongchat";

    //RongChatActivity最新(升级版本)
    public static final String TARGET_RONGCHATACTIVITYNEW = "/ui/message/rongchatnew";

    //RongChatHistoryActivity
    public static final String TARGET_RONG_CHAT_HISTORY_ACTIVITY = "/ui/message/rongchathistory";


    //聊天设置
    public static final String TARGET_CHAT_SET_ACTIVITY = "/ui/message/chatset";

    //群聊-聊天设置
    public static final String TARGET_CHAT_GROUP_SET_ACTIVITY = "/ui/message/chatsetgroup";

    //聊天历史
    public static final String TARGET_CHAT_HISTORY_ACTIVITY = "/ui/message/chathistory";

    //名片详情
    public static final String TARGET_USERCARDACTIVITY = "/ui/message/usercard";

    //名片设置
    public static final String TARGET_USERCARD_SET_ACTIVITY = "/ui/message/usercardset";

    //地图
    public static final String TARGET_AMAP_ACTIVITY = "/ui/message/amap";

    //问卷列表
    public static final String TARGET_QUESTION_LIST_ACTIVITY = "/ui/message/questionlist";

    //报修列表
    public static final String TARGET_COMPLAIN_ACTIVITY = "/ui/message/complain";

    //报修详情
    public static final String TARGET_COMPLAIN_DETAIL_ACTIVITY = "/ui/message/complaindetail";


    //系统消息
    public static final String TARGET_NOTYFY_ACTIVITY = "/ui/message/notify";

    /**
     * Sibling of TARGET_NOTYFY_ACTIVITY: the two paths differ only by the system suffix, so they
     * are two separate routes and must stay different.
     */
    public static final String TARGET_NOTYFY_SYSTEM_ACTIVITY = "/ui/message/notifysystem";

    //银行卡开通
    public static final String TARGET_BANK_WEB_ACTIVITY = "/ui/shop/bankweb";

    //成长日记/广播/通知公告/请假/照片集 自定义活动都可以用这个h5页面承接
    public static final String TARGET_GROWTH_RECORD_H5_DETAIL = "/ui/growthrecord/detailh5";
    //成长相册
    public static final String TARGET_GROWTH_ALBUM_H5_DETAIL = "/ui/growthalbum/detailh5";

}
