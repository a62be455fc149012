/*
 * Fills the router's path map for the "ui" group with twenty-six activity routes spanning class
 * moments, growth records, a web view, messaging, the shop and user login. Each call keys a path
 * string to a RouteMeta built from RouteType.ACTIVITY, the activity class, the same path, the
 * group name "ui", no parameter-type map, priority -1 and an extra value of Integer.MIN_VALUE.
 * Lookup goes by exact path string, so callers must use these paths character for character.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.rd.buildeducationxz.ui.classmoments.activity.ClassMomentsH5DetailActivity;
import com.rd.buildeducationxz.ui.classmoments.activity.NewClassMomentsDetailActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.PhotoDetailActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.WordAndRecordDetailActivity;
import com.rd.buildeducationxz.ui.main.activity.WebViewActivity;
import com.rd.buildeducationxz.ui.message.activity.AddressBookActivity;
import com.rd.buildeducationxz.ui.message.activity.AmapActivity;
import com.rd.buildeducationxz.ui.message.activity.ChatActivity;
import com.rd.buildeducationxz.ui.message.activity.ChatGroupSetActivity;
import com.rd.buildeducationxz.ui.message.activity.ChatHistoryActivity;
import com.rd.buildeducationxz.ui.message.activity.ChatSetActivity;
import com.rd.buildeducationxz.ui.message.activity.ChildCardActivity;
import com.rd.buildeducationxz.ui.message.activity.ComplainActivity;
import com.rd.buildeducationxz.ui.message.activity.ComplainDetailActivity;
import com.rd.buildeducationxz.ui.message.activity.GroupNameSetActivity;
import com.rd.buildeducationxz.ui.message.activity.NotifyAvtivity;
import com.rd.buildeducationxz.ui.message.activity.QuestionnaireListActivity;
import com.rd.buildeducationxz.ui.message.activity.RongChatActivity;
import com.rd.buildeducationxz.ui.message.activity.RongChatHistoryActivity;
import com.rd.buildeducationxz.ui.message.activity.RongChatNewActivity;
import com.rd.buildeducationxz.ui.message.activity.SelectOfficeFileActivity;
import com.rd.buildeducationxz.ui.message.activity.SystemNotifyActivity;
import com.rd.buildeducationxz.ui.message.activity.UserCardInfoSetActivity;
import com.rd.buildeducationxz.ui.message.activity.UserCardNewActivity;
import com.rd.buildeducationxz.ui.shop.activity.BankWebViewActivity;
import com.rd.buildeducationxz.ui.user.LoginActivity;

import java.util.Map;

public class ARouter$$Group$$ui implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key and the third argument hold the same path. If one is edited without the other,
    // lookup by key still finds the entry, but the RouteMeta carries a different path. "ui" is the
    // first segment of every path here and the name the root table maps to this class.
    atlas.put("/ui/classmoments/commentdetail", RouteMeta.build(RouteType.ACTIVITY, NewClassMomentsDetailActivity.class, "/ui/classmoments/commentdetail", "ui", null, -1, -2147483648));
    // Three routes end in "detailh5", yet each points to its own activity: class moments to
    // ClassMomentsH5DetailActivity, growth album to PhotoDetailActivity and growth record to
    // WordAndRecordDetailActivity.
    atlas.put("/ui/classmoments/detailh5", RouteMeta.build(RouteType.ACTIVITY, ClassMomentsH5DetailActivity.class, "/ui/classmoments/detailh5", "ui", null, -1, -2147483648));
    atlas.put("/ui/growthalbum/detailh5", RouteMeta.build(RouteType.ACTIVITY, PhotoDetailActivity.class, "/ui/growthalbum/detailh5", "ui", null, -1, -2147483648));
    atlas.put("/ui/growthrecord/detailh5", RouteMeta.build(RouteType.ACTIVITY, WordAndRecordDetailActivity.class, "/ui/growthrecord/detailh5", "ui", null, -1, -2147483648));
    // This route and "/ui/shop/bankweb" are separate entries leading to two distinct activities,
    // WebViewActivity and BankWebViewActivity.
    atlas.put("/ui/main/webview", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/ui/main/webview", "ui", null, -1, -2147483648));
    atlas.put("/ui/message/addressbook", RouteMeta.build(RouteType.ACTIVITY, AddressBookActivity.class, "/ui/message/addressbook", "ui", null, -1, -2147483648));
    atlas.put("/ui/message/amap", RouteMeta.build(RouteType.ACTIVITY, AmapActivity.class, "/ui/message/amap", "ui", null, -1, -2147483648));
    // The chat routes come in pairs that are easy to confuse: ChatActivity and RongChatActivity,
    // ChatHistoryActivity and RongChatHistoryActivity. RongChatNewActivity is a further chat
    // screen with its own path.
    atlas.put("/ui/message/chat", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/ui/message/chat", "ui", null, -1, -2147483648));
    atlas.put("/ui/message/chathistory", RouteMeta.build(RouteType.ACTIVITY, ChatHistoryActivity.class, "/ui/message/chathistory", "ui", null, -1, -2147483648));
    atlas.put("/ui/message/chatset", RouteMeta.build(RouteType.ACTIVITY, ChatSetActivity.class, "/ui/message/chatset", "ui", null, -1, -2147483648));
    // "chatset" opens ChatSetActivity while "chatsetgroup" opens ChatGroupSetActivity. The longer
    // path is a separate key, not a sub-route of the shorter one, because the map matches whole
    // strings only.
    atlas.put("/ui/message/chatsetgroup", RouteMeta.build(RouteType.ACTIVITY, ChatGroupSetActivity.class, "/ui/message/chatsetgroup", "ui", null, -1, -2147483648));
    atlas.put("/ui/message/child", RouteMeta.build(RouteType.ACTIVITY, ChildCardActivity.class, "/ui/message/child", "ui", null, -1, -2147483648));
    atlas.put("/ui/message/complain", RouteMeta.build(RouteType.ACTIVITY, ComplainActivity.class, "/ui/message/complain", "ui", null, -1, -2147483648));
    atlas.put("/ui/message/complaindetail", RouteMeta.build(RouteType.ACTIVITY, ComplainDetailActivity.class, "/ui/message/complaindetail", "ui", null, -1, -2147483648));
    atlas.put("/ui/message/fileselect", RouteMeta.build(RouteType.ACTIVITY, SelectOfficeFileActivity.class, "/ui/message/fileselect", "ui", null, -1, -2147483648));
    atlas.put("/ui/message/groupnameset", RouteMeta.build(RouteType.ACTIVITY, GroupNameSetActivity.class, "/ui/message/groupnameset", "ui", null, -1, -2147483648));
    // "notify" and "notifysystem" reach different activities, NotifyAvtivity and
    // SystemNotifyActivity.
    atlas.put("/ui/message/notify", RouteMeta.build(RouteType.ACTIVITY, NotifyAvtivity.class, "/ui/message/notify", "ui", null, -1, -2147483648));
    atlas.put("/ui/message/notifysystem", RouteMeta.build(RouteType.ACTIVITY, SystemNotifyActivity.class, "/ui/message/notifysystem", "ui", null, -1, -2147483648));
    atlas.put("/ui/message/questionlist", RouteMeta.build(RouteType.ACTIVITY, QuestionnaireListActivity.class, "/ui/message/questionlist", "ui", null, -1, -2147483648));
    atlas.put("/ui/message/rongchat", RouteMeta.build(RouteType.ACTIVITY, RongChatActivity.class, "/ui/message/rongchat", "ui", null, -1, -2147483648));
    atlas.put("/ui/message/rongchathistory", RouteMeta.build(RouteType.ACTIVITY, RongChatHistoryActivity.class, "/ui/message/rongchathistory", "ui", null, -1, -2147483648));
    atlas.put("/ui/message/rongchatnew", RouteMeta.build(RouteType.ACTIVITY, RongChatNewActivity.class, "/ui/message/rongchatnew", "ui", null, -1, -2147483648));
    // Path names do not mirror class names here: "usercard" opens UserCardNewActivity, and
    // "usercardset" opens UserCardInfoSetActivity.
    atlas.put("/ui/message/usercard", RouteMeta.build(RouteType.ACTIVITY, UserCardNewActivity.class, "/ui/message/usercard", "ui", null, -1, -2147483648));
    atlas.put("/ui/message/usercardset", RouteMeta.build(RouteType.ACTIVITY, UserCardInfoSetActivity.class, "/ui/message/usercardset", "ui", null, -1, -2147483648));
    atlas.put("/ui/shop/bankweb", RouteMeta.build(RouteType.ACTIVITY, BankWebViewActivity.class, "/ui/shop/bankweb", "ui", null, -1, -2147483648));
    // This LoginActivity comes from the ui.user package, not module_me, so it differs from the
    // class behind "/moduleme/ui/login". As with every put here, a repeated path would overwrite
    // the earlier entry.
    atlas.put("/ui/user/loginactivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/ui/user/loginactivity", "ui", null, -1, -2147483648));
  }
}
