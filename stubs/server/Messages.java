/*
 * Stand-in for the school backend: the message tab of the backend stand-in (see SchoolServer): class notices
 * and questionnaires per child with read/deleted state, system notices (written by the other paths), activity
 * notices, unread counts, the address book, class chat groups and conversation settings, alert settings,
 * saved chat messages, user cards, remarks and the privacy settings between two users.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.SchoolServer.route;

final class Messages {
    static final String NOTICE = "0";
    static final String QUESTIONNAIRE = "1";

    private Messages() {
    }

    static void register() {
        route(Messages::badges, "message/front/notify/getNotifyUnreadCount", "get/notify/notifyUnreadBadgeCount");
        route(r -> notices(r, NOTICE), "message/front/notice/inboxNotifyList");
        route(r -> notices(r, QUESTIONNAIRE), "questionnaire/front/question/inboxQuestionList");
        route(r -> markNotices(r, NOTICE, "read"), "message/front/notice/notifyMarkReaded", "get/notify/notifyMarkReaded");
        route(r -> markNotices(r, QUESTIONNAIRE, "read"), "questionnaire/front/question/questionMarkReaded");
        route(r -> markNotices(r, NOTICE, "deleted"), "message/front/notice/deleteNofity", "get/notify/deleteNofity");
        route(r -> markNotices(r, QUESTIONNAIRE, "deleted"), "questionnaire/front/question/deleteQuestion");
        route(r -> markAll(r, NOTICE), "message/front/notice/notifyAllReaded");
        route(r -> markAll(r, QUESTIONNAIRE), "questionnaire/front/question/questionMarkAllReaded");
        route(Messages::answerQuestionnaire, "questionnaire/front/question/answerQuestion");
        route(Messages::systemNotices, "message/front/notify/systemNotifyList", "get/notify/systemNotifyList");
        route(Messages::readSystemNotices, "message/front/notify/readAllSystemNotifyList", "get/notify/readAllSystemNotifyList");
        route(Messages::deleteSystemNotice, "message/front/notify/deleteSystemNotify", "get/notify/deleteSystemNotify");
        route(Messages::clearSystemNotices, "message/front/notify/clearSystemNotifyList", "get/notify/ClearSystemNotifyList");
        route(Messages::activityNotices, "activity/front/activity/selectActivityNoticeList");
        route(Messages::readActivityNotices, "activity/front/activity/readActivityNotice");
        route(Messages::deleteActivityNotices, "activity/front/activity/deleteActivityNotice");
        route(Messages::addressBook, "basis/front/parent/userAddressBook", "get/parent/userAddressBook");
        route(Messages::chatGroups, "message/front/chat/selectChatGroupByUser", "get/common/allChatGroupList");
        route(Messages::chatGroupInfo, "message/front/common/chatGroupInfo", "get/common/chatGroupInfo");
        route(Messages::chatGroupMembers, "message/front/common/chatGroupMemberList", "get/common/chatGroupMemberList");
        route(Messages::quitChatGroup, "message/front/common/quitChatGroup", "get/common/quitChatGroup");
        route(Messages::renameChatGroup, "editChatGroupName");
        route(Messages::addToChatGroup, "chatGroupAddUser");
        route(Messages::chatSettings, "message/front/common/chatSettingStatus", "get/common/chatSettingStatus");
        route(Messages::changeChatSetting, "message/front/common/changeChatSetting", "get/common/changeChatSetting");
        route(Messages::alertStatus, "message/front/notify/messageAlertStatus", "get/common/messageAlertStatus");
        route(Messages::manageAlert, "message/front/notify/manageMessageAlert", "get/common/manageMessageAlert");
        route(Messages::saveChatMessage, "comment/front/common/addCollectionMessage", "get/common/addCollectionMessage");
        route(Messages::savedChatMessages, "comment/front/common/collectionMessageList", "get/common/collectionMessageList");
        route(Messages::deleteSavedChatMessage, "comment/front/common/deleteCollectionMessage", "get/common/deleteCollectionMessage");
        route(Messages::userCard, "user/front/common/callingCardInfor", "get/common/callingCardInfor");
        route(r -> teacherCard(r, otherUser(r)), "user/front/common/callingCardUserInfor");
        route(r -> parentCard(r, otherUser(r), r.text("childID", "studentId")), "user/front/common/callingCardParentInfor");
        route(r -> Accounts.childInfo(r, Accounts.child(r), Store.text(r.user(), "userID")),
                "user/front/student/childCallingCardInfor", "get/common/childCallingCardInfor");
        route(Messages::profileSetting, "user/front/common/otherUserProfileSetting", "get/classCircle/otherUserProfileSetting");
        route(Messages::changeProfileSetting, "user/front/common/changeOtherUserProfileSetting", "get/classCircle/changeOtherUserProfileSetting");
        route(Messages::remark, "user/front/parent/remarkUserName", "get/common/remarkUserName");
    }

    // ---- class notices and questionnaires ----

    /** Each notice for each of the parent's children whose class (or school) it was sent to. */
    private static List<JsonObject> inbox(Request r, JsonObject user, String type) {
        String userId = Store.text(user, "userID");
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject child : Accounts.childrenOf(userId)) {
            for (JsonObject notice : Store.where("notices", "notifyType", type)) {
                List<String> classes = Store.strings(notice, "classIDs");
                boolean forChild = classes.isEmpty() ? Store.text(notice, "schoolID").equals(Store.text(child, "schoolID"))
                        : classes.contains(Store.text(child, "classID"));
                JsonObject state = state(userId, Store.text(notice, "notifyID"), Store.text(child, "childID"));
                if (forChild && !Store.flag(state, "deleted")) {
                    JsonObject shown = Store.without(notice, "classIDs", "schoolID", "notifyUserID", "questions");
                    shown.addProperty("recId", Store.text(notice, "notifyID") + "_" + Store.text(child, "childID"));
                    shown.addProperty("notifyStatus", Store.flag(state, "read") ? "1" : "0");
                    shown.addProperty("notifyWriteStatus", Store.flag(state, "written") ? "1" : "0");
                    String end = Store.text(notice, "endDate");
                    shown.addProperty("expire", !end.isEmpty() && end.compareTo(Store.now()) < 0 ? "1" : "0");
                    JsonObject teacher = Accounts.user(Store.text(notice, "notifyUserID"));
                    if (teacher != null) {
                        shown.addProperty("notifyUserName", Store.text(teacher, "userName"));
                        shown.addProperty("notifyUserPosition", Store.text(teacher, "userPosition"));
                    }
                    shown.addProperty("notifyDetailUrl", r.host() + "h5/notice/" + Store.text(notice, "notifyID")
                            + "?childID=" + Store.text(child, "childID"));
                    shown.add("child", Accounts.childInfo(r, child, userId));
                    entries.add(shown);
                }
            }
        }
        return Store.newestFirst(entries, "pushTime");
    }

    private static JsonObject state(String userId, String notifyId, String childId) {
        String key = userId + "/" + notifyId + "/" + childId;
        JsonObject state = Store.find("noticeStates", "key", key);
        return state != null ? state : Store.insert("noticeStates", Store.object("key", key, "userID", userId,
                "notifyID", notifyId, "childID", childId));
    }

    private static Object notices(Request r, String type) {
        String level = r.text("level");
        List<JsonObject> entries = Store.filter(inbox(r, r.user(), type),
                entry -> level.isEmpty() || Store.text(entry, "level").equals(level));
        return Store.array(r.page(entries));
    }

    /** The MessageRequestInfo body: notifyList (NotifyInfo or {notifyID, childID}), else idList, for the user. */
    private static Object markNotices(Request r, String type, String what) {
        JsonObject user = r.user();
        String userId = Store.text(user, "userID");
        if (what.equals("deleted") && r.text("deleteNotifyType").equals("1")) {
            for (JsonObject entry : inbox(r, user, type)) {
                state(userId, Store.text(entry, "notifyID"), Store.text(entry.getAsJsonObject("child"), "childID"))
                        .addProperty(what, true);
            }
        } else {
            int marked = 0;
            for (JsonObject entry : requested(r)) {
                String notifyId = Store.text(entry, "notifyID");
                String childId = entry.has("child") && entry.get("child").isJsonObject()
                        ? Store.text(entry.getAsJsonObject("child"), "childID") : Store.text(entry, "childID");
                if (Store.find("notices", "notifyID", notifyId) == null) {
                    continue;
                }
                for (JsonObject child : Accounts.childrenOf(userId)) {
                    if (childId.isEmpty() || childId.equals(Store.text(child, "childID"))) {
                        state(userId, notifyId, Store.text(child, "childID")).addProperty(what, true);
                        marked++;
                    }
                }
            }
            if (marked == 0) {
                throw ApiError.failed("请选择通知");
            }
        }
        r.desc = what.equals("read") ? "已标记为已读" : "删除成功";
        return null;
    }

    private static List<JsonObject> requested(Request r) {
        List<JsonObject> entries = new ArrayList<>();
        JsonElement list = r.json("notifyList");
        if (list == null) {
            list = r.json("list");
        }
        if (list != null && list.isJsonArray()) {
            for (JsonElement item : list.getAsJsonArray()) {
                if (item.isJsonObject()) {
                    entries.add(item.getAsJsonObject());
                }
            }
        }
        for (String id : entries.isEmpty() ? r.list("idList") : new ArrayList<String>()) {
            entries.add(Store.object("notifyID", id));
        }
        return entries;
    }

    private static Object markAll(Request r, String type) {
        JsonObject user = r.user();
        for (JsonObject entry : inbox(r, user, type)) {
            state(Store.text(user, "userID"), Store.text(entry, "notifyID"),
                    Store.text(entry.getAsJsonObject("child"), "childID")).addProperty("read", true);
        }
        r.desc = "已全部标记为已读";
        return null;
    }

    /** The questionnaire page's answers (a0, a1 ... one per question) for a child, before the end date. */
    private static Object answerQuestionnaire(Request r) {
        JsonObject notice = Store.get("notices", "notifyID", r.text("notifyID"), "问卷不存在");
        String end = Store.text(notice, "endDate");
        if (!end.isEmpty() && end.compareTo(Store.now()) < 0) {
            throw ApiError.failed("问卷已截止");
        }
        JsonArray answers = new JsonArray();
        for (int i = 0; i < Store.array(notice, "questions").size(); i++) {
            answers.add(r.required("a" + i, "请回答第" + (i + 1) + "题"));
        }
        JsonObject state = state(Store.text(r.user(), "userID"), Store.text(notice, "notifyID"), r.required("childID", "请选择孩子"));
        state.add("answers", answers);
        state.addProperty("written", true);
        state.addProperty("read", true);
        r.desc = "提交成功";
        return null;
    }

    /**
     * The questions of a questionnaire page as a form, the child's kept answers checked, and the page's script: the app
     * calls SubmitJSData(userID, uRole) from its submit button, the script posts the form and answers through the
     * app's bridge (SubmitDataSuccess, or ShowJSMessage with the reason).
     */
    static String questionnaireForm(JsonObject notice, String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        String childId = params.getOrDefault("childID", "");
        JsonObject state = Store.find("noticeStates", "key", params.get("userID") + "/" + Store.text(notice, "notifyID") + "/" + childId);
        List<String> kept = state == null ? new ArrayList<>() : Store.strings(state, "answers");
        StringBuilder form = new StringBuilder("<form id=\"answers\"><input type=\"hidden\" name=\"notifyID\" value=\"")
                .append(Pages.escape(Store.text(notice, "notifyID"))).append("\"><input type=\"hidden\" name=\"childID\" value=\"")
                .append(Pages.escape(childId)).append("\">");
        JsonArray questions = Store.array(notice, "questions");
        for (int i = 0; i < questions.size(); i++) {
            JsonObject question = questions.get(i).getAsJsonObject();
            form.append("<p>").append(i + 1).append(". ").append(Pages.escape(Store.text(question, "title"))).append("</p>");
            for (String option : Store.strings(question, "options")) {
                form.append("<label><input type=\"radio\" name=\"a").append(i).append("\" value=\"").append(Pages.escape(option))
                        .append(i < kept.size() && kept.get(i).equals(option) ? "\" checked>" : "\">").append(Pages.escape(option)).append("</label> ");
            }
        }
        return form.append("</form><script>function SubmitJSData(userID, uRole) {var x = new XMLHttpRequest();"
                + "x.open('POST', '/questionnaire/front/question/answerQuestion');"
                + "x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');"
                + "x.onload = function () {var a = JSON.parse(x.responseText);"
                + "if (a.code == '0') {android.SubmitDataSuccess(a.desc);} else {android.ShowJSMessage(a.desc);}};"
                + "x.send(new URLSearchParams(new FormData(document.getElementById('answers'))) + '&userID=' + userID + '&uRole=' + uRole);}"
                + "android.SetSubmitView('").append(state != null && Store.flag(state, "written") ? "1" : "0").append("');</script>").toString();
    }

    // ---- system notices ----

    /** A system notice for a user, written by the path whose event it tells of (an order, a payment, a leave request ...). */
    static void systemNotice(String userId, String type, String title, JsonObject extInfor) {
        Store.insert("systemNotices", Store.object("systemNotifyID", Store.newId(), "userID", userId,
                "systemNotiftyType", type, "systemNotifyTitle", title, "content", title, "notifyTime", Store.now(),
                "extInfor", extInfor == null ? new JsonObject() : extInfor, "read", false));
    }

    /** approveStatus "4": only approvals (leave requests); otherwise all. */
    private static Object systemNotices(Request r) {
        String userId = Store.text(r.user(), "userID");
        boolean approvals = r.text("approveStatus").equals("4");
        List<JsonObject> rows = Store.where("systemNotices", row -> Store.text(row, "userID").equals(userId)
                && (!approvals || !Store.text(row.getAsJsonObject("extInfor"), "approveStatus").isEmpty()));
        JsonArray list = new JsonArray();
        for (JsonObject row : r.page(Store.newestFirst(rows, "notifyTime"))) {
            JsonObject shown = Store.without(row, "userID", "read");
            JsonObject notice = shown.getAsJsonObject("extInfor");
            if (notice.has("notifyID")) {
                notice.addProperty("notifyDetailUrl", r.host() + "h5/notice/" + Store.text(notice, "notifyID"));
            }
            list.add(shown);
        }
        return list;
    }

    private static Object readSystemNotices(Request r) {
        for (JsonObject row : Store.where("systemNotices", "userID", Store.text(r.user(), "userID"))) {
            row.addProperty("read", true);
        }
        return null;
    }

    private static Object deleteSystemNotice(Request r) {
        String userId = Store.text(r.user(), "userID");
        List<String> ids = new ArrayList<>(r.list("idList"));
        if (!r.text("systemNotifyID").isEmpty()) {
            ids.add(r.text("systemNotifyID"));
        }
        for (JsonObject entry : requested(r)) {
            ids.add(Store.text(entry, "systemNotifyID"));
        }
        if (Store.remove("systemNotices", row -> Store.text(row, "userID").equals(userId)
                && ids.contains(Store.text(row, "systemNotifyID"))) == 0) {
            throw ApiError.failed("消息不存在");
        }
        r.desc = "删除成功";
        return null;
    }

    private static Object clearSystemNotices(Request r) {
        Store.remove("systemNotices", "userID", Store.text(r.user(), "userID"));
        r.desc = "已清空";
        return null;
    }

    // ---- activity notices ----

    private static List<JsonObject> activitiesFor(JsonObject user) {
        String userId = Store.text(user, "userID");
        Set<String> schools = new LinkedHashSet<>();
        for (JsonObject child : Accounts.childrenOf(userId)) {
            schools.add(Store.text(child, "schoolID"));
        }
        return Store.where("activities", row -> (Store.text(row, "schoolID").isEmpty() || schools.contains(Store.text(row, "schoolID")))
                && !Store.strings(row, "deletedBy").contains(userId));
    }

    private static Object activityNotices(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject row : r.page(Store.newestFirst(activitiesFor(r.user()), "publishTime"))) {
            JsonObject shown = Store.without(row, "schoolID", "readBy", "deletedBy");
            shown.addProperty("coverUrl", r.fileUrl(Store.text(row, "coverUrl")));
            shown.addProperty("detailUrl", r.host() + "h5/activity/" + Store.text(row, "id"));
            list.add(shown);
        }
        return list;
    }

    private static Object readActivityNotices(Request r) {
        JsonObject user = r.user();
        for (JsonObject row : activitiesFor(user)) {
            if (!Store.strings(row, "readBy").contains(Store.text(user, "userID"))) {
                Store.array(row, "readBy").add(Store.text(user, "userID"));
            }
        }
        return null;
    }

    private static Object deleteActivityNotices(Request r) {
        JsonObject user = r.user();
        List<String> ids = r.list(r.params.has("ids") ? "ids" : "idList");
        int deleted = 0;
        for (JsonObject row : activitiesFor(user)) {
            if (ids.contains(Store.text(row, "id"))) {
                Store.array(row, "deletedBy").add(Store.text(user, "userID"));
                deleted++;
            }
        }
        if (deleted == 0) {
            throw ApiError.failed("请选择活动");
        }
        r.desc = "删除成功";
        return null;
    }

    private static Object badges(Request r) {
        JsonObject user = r.user();
        String userId = Store.text(user, "userID");
        int notices = Store.filter(inbox(r, user, NOTICE), entry -> Store.text(entry, "notifyStatus").equals("0")).size();
        int questions = Store.filter(inbox(r, user, QUESTIONNAIRE), entry -> Store.text(entry, "notifyStatus").equals("0")).size();
        int system = Store.where("systemNotices", row -> Store.text(row, "userID").equals(userId) && !Store.flag(row, "read")).size();
        int activities = Store.filter(activitiesFor(user), row -> !Store.strings(row, "readBy").contains(userId)).size();
        return Store.object("notifyBadgeCount", String.valueOf(notices), "questionBadgeCount", String.valueOf(questions),
                "systemNotifyBadgeCount", String.valueOf(system), "activityBadgeCount", String.valueOf(activities));
    }

    // ---- address book and chat groups ----

    /** The class groups of the user: the groups of the classes of the parent's children. */
    static List<JsonObject> groupsOf(JsonObject user) {
        String userId = Store.text(user, "userID");
        Set<String> classes = new LinkedHashSet<>(Store.strings(user, "classIDs"));
        for (JsonObject child : Accounts.childrenOf(userId)) {
            classes.add(Store.text(child, "classID"));
        }
        return Store.where("chatGroups", group -> classes.contains(Store.text(group, "classID"))
                && !Store.strings(group, "leftBy").contains(userId));
    }

    private static List<JsonObject> members(JsonObject group) {
        String classId = Store.text(group, "classID");
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject teacher : Accounts.teachersOf(classId)) {
            ids.add(Store.text(teacher, "userID"));
        }
        for (JsonObject child : Store.where("children", "classID", classId)) {
            for (JsonObject parent : Accounts.parentsOf(Store.text(child, "childID"))) {
                if (Store.flag(parent, "activateStatus")) {
                    ids.add(Store.text(parent, "userID"));
                }
            }
        }
        ids.removeAll(Store.strings(group, "leftBy"));
        List<JsonObject> users = new ArrayList<>();
        for (String id : ids) {
            users.add(Accounts.user(id));
        }
        return users;
    }

    /** AddressBookInfo entries: type 0 a contact (the children's teachers), type 1 a class group. */
    private static Object addressBook(Request r) {
        JsonObject user = r.user();
        String userId = Store.text(user, "userID");
        JsonArray list = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject child : Accounts.childrenOf(userId)) {
            for (JsonObject teacher : Accounts.teachersOf(Store.text(child, "classID"))) {
                if (seen.add(Store.text(teacher, "userID"))) {
                    JsonObject detail = Social.person(r, Store.text(teacher, "userID"), null);
                    detail.addProperty("userSex", Store.text(teacher, "sex"));
                    detail.addProperty("userPhone", Store.text(teacher, "userPhone"));
                    detail.addProperty("remarkName", remarkOf(userId, Store.text(teacher, "userID")));
                    list.add(Store.object("type", 0, "address", detail));
                }
            }
        }
        for (JsonObject group : groupsOf(user)) {
            list.add(Store.object("type", 1, "address", Store.object("chatGroupID", Store.text(group, "chatGroupID"),
                    "chatGroupName", Store.text(group, "chatGroupName"), "userID", Store.text(group, "chatGroupID"),
                    "userName", Store.text(group, "chatGroupName"), "uRole", "", "headAddress", "")));
        }
        return Store.object("addressList", list);
    }

    private static JsonObject group(Request r) {
        return Store.get("chatGroups", "chatGroupID", r.required(r.firstPresent("chatGroupID", "groupId", "groupID", "cgid", "id"),
                "缺少群编号"), "群聊不存在");
    }

    private static Object chatGroups(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject group : groupsOf(r.user())) {
            list.add(Store.only(group, "chatGroupID", "chatGroupName", "chatGroupOwnerID"));
        }
        return list;
    }

    private static Object chatGroupInfo(Request r) {
        JsonObject user = r.user();
        JsonObject group = group(r);
        JsonObject setting = setting(Store.text(user, "userID"), Store.text(group, "chatGroupID"));
        JsonArray members = new JsonArray();
        for (JsonObject member : members(group)) {
            members.add(Social.person(r, Store.text(member, "userID"), null));
        }
        return Store.object("chatGroupID", Store.text(group, "chatGroupID"), "chatGroupName", Store.text(group, "chatGroupName"),
                "chatGroupOwnerID", Store.text(group, "chatGroupOwnerID"), "chatGroupHeadAddress", "",
                "chatGroupMemberList", members, "topStatus", Store.text(setting, "topStatus").equals("1"),
                "chatDisturbStatus", Store.text(setting, "disturbStatus").equals("1"),
                "saveAddressBookStatus", Store.text(setting, "saveToAddressStatus").equals("1"),
                "chatGroupSilentStatus", Store.text(group, "chatGroupSilentStatus"));
    }

    private static Object chatGroupMembers(Request r) {
        String viewerId = Store.text(r.user(), "userID");
        JsonArray list = new JsonArray();
        for (JsonObject member : members(group(r))) {
            JsonObject person = Social.person(r, Store.text(member, "userID"), null);
            person.addProperty("remarkName", remarkOf(viewerId, Store.text(member, "userID")));
            list.add(person);
        }
        return list;
    }

    private static Object quitChatGroup(Request r) {
        JsonObject user = r.user();
        JsonObject group = group(r);
        if (!groupsOf(user).contains(group)) {
            throw ApiError.failed("您不在该群聊中");
        }
        Store.array(group, "leftBy").add(Store.text(user, "userID"));
        r.desc = "已退出群聊";
        return null;
    }

    private static JsonObject ownedGroup(Request r) {
        JsonObject group = group(r);
        if (!Store.text(group, "chatGroupOwnerID").equals(Store.text(r.user(), "userID"))) {
            throw ApiError.failed("只有群主可以操作");
        }
        return group;
    }

    private static Object renameChatGroup(Request r) {
        JsonObject group = ownedGroup(r);
        group.addProperty("chatGroupName", r.required(r.firstPresent("chatGroupName", "groupName", "name"), "请输入群名称"));
        r.desc = "修改成功";
        return null;
    }

    /** Brings back members who left (the class decides who belongs). */
    private static Object addToChatGroup(Request r) {
        JsonObject group = ownedGroup(r);
        List<String> ids = r.list(r.firstPresent("userIDs", "userIds", "memberIds"));
        JsonArray left = new JsonArray();
        for (String id : Store.strings(group, "leftBy")) {
            if (!ids.contains(id)) {
                left.add(id);
            }
        }
        group.add("leftBy", left);
        r.desc = "添加成功";
        return null;
    }

    private static JsonObject setting(String userId, String conversationId) {
        String key = userId + "/" + conversationId;
        JsonObject setting = Store.find("chatSettings", "key", key);
        return setting != null ? setting : Store.object("conversationID", conversationId, "topStatus", "0",
                "disturbStatus", "0", "saveToAddressStatus", "0", "otherDisturbStatus", "0");
    }

    private static Object chatSettings(Request r) {
        String userId = Store.text(r.user(), "userID");
        JsonArray list = new JsonArray();
        for (JsonObject setting : Store.where("chatSettings", "userID", userId)) {
            JsonObject shown = Store.without(setting, "key", "userID");
            JsonObject group = Store.find("chatGroups", "chatGroupID", Store.text(setting, "conversationID"));
            if (group != null) {
                shown.addProperty("chatGroupOwnerID", Store.text(group, "chatGroupOwnerID"));
                shown.addProperty("chatGroupSilentStatus", Store.text(group, "chatGroupSilentStatus"));
            }
            list.add(shown);
        }
        return list;
    }

    /**
     * Saves the statuses the call names (a negative value leaves a status as it is). A private chat (conversationType 0)
     * is kept under the other user's chat id, userID + "rc" + conversationRole, as the chat screens compare it.
     */
    private static Object changeChatSetting(Request r) {
        String userId = Store.text(r.user(), "userID");
        String conversationId = r.required(r.firstPresent("conversationID", "groupId", "chatGroupID", "targetId", "otherUserID"),
                "缺少会话编号");
        if (r.text("conversationType").equals("0") && !r.text("conversationRole").isEmpty()) {
            conversationId += "rc" + r.text("conversationRole");
        }
        String key = userId + "/" + conversationId;
        JsonObject setting = Store.find("chatSettings", "key", key);
        if (setting == null) {
            setting = Store.insert("chatSettings", setting(userId, conversationId));
            setting.addProperty("key", key);
            setting.addProperty("userID", userId);
        }
        setting.addProperty("conversationType", r.text("conversationType", "type"));
        for (String status : new String[]{"topStatus", "disturbStatus", "saveToAddressStatus", "otherDisturbStatus"}) {
            String value = r.text(status);
            if (!value.isEmpty() && !value.startsWith("-")) {
                setting.addProperty(status, value);
            }
        }
        r.desc = "设置成功";
        return null;
    }

    private static Object alertStatus(Request r) {
        JsonObject user = r.user();
        JsonObject saved = Store.find("alertSettings", "userID", Store.text(user, "userID"));
        return saved != null ? Store.without(saved, "userID")
                : Store.object("alertStatus", "1", "soundStatus", "1", "shakeStatus", "1", "nightStatus", "0", "classCircleStatus", "1");
    }

    private static Object manageAlert(Request r) {
        String userId = Store.text(r.user(), "userID");
        JsonObject saved = (JsonObject) alertStatus(r);
        for (String status : new String[]{"alertStatus", "soundStatus", "shakeStatus", "nightStatus", "classCircleStatus"}) {
            if (!r.text(status).isEmpty()) {
                saved.addProperty(status, r.text(status));
            }
        }
        saved.addProperty("userID", userId);
        Store.remove("alertSettings", "userID", userId);
        Store.insert("alertSettings", saved);
        r.desc = "设置成功";
        return null;
    }

    // ---- saved chat messages ----

    /** collectionMessageList: [{messageUserID, collectionMessageType (0 text, 1 location), contentText, ...}]. */
    private static Object saveChatMessage(Request r) {
        JsonObject user = r.user();
        JsonElement list = r.json("collectionMessageList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw ApiError.failed("请选择消息");
        }
        for (JsonElement element : list.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            Store.insert("savedMessages", Store.object("collectionMessageID", Store.newId(), "userID", Store.text(user, "userID"),
                    "collectionMessageType", Store.text(item, "collectionMessageType"), "contentText", Store.text(item, "contentText"),
                    "latitude", Store.text(item, "latitude"), "longitude", Store.text(item, "longitude"),
                    "locationName", Store.text(item, "locationName"), "messageUserID", Store.text(item, "messageUserID"),
                    "time", Store.now()));
        }
        r.desc = "收藏成功";
        return null;
    }

    private static Object savedChatMessages(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject row : r.page(Store.newestFirst(Store.where("savedMessages", "userID", Store.text(r.user(), "userID")), "time"))) {
            JsonObject shown = Store.without(row, "userID", "messageUserID");
            shown.add("user", Social.person(r, Store.text(row, "messageUserID"), null));
            list.add(shown);
        }
        return list;
    }

    private static Object deleteSavedChatMessage(Request r) {
        String userId = Store.text(r.user(), "userID");
        String id = r.required("collectionMessageID", "缺少收藏编号");
        if (Store.remove("savedMessages", row -> Store.text(row, "userID").equals(userId)
                && Store.text(row, "collectionMessageID").equals(id)) == 0) {
            throw ApiError.failed("收藏不存在");
        }
        r.desc = "删除成功";
        return null;
    }

    // ---- cards, remarks, privacy ----

    static JsonObject otherUser(Request r) {
        String id = r.text("otherUserID", "targetUserID", "targetUserId", "otherUserId", "teacherId", "parentId");
        if (id.isEmpty()) {
            throw ApiError.failed("缺少用户编号");
        }
        return Store.get("users", "userID", id, "用户不存在");
    }

    static String remarkOf(String userId, String otherId) {
        JsonObject remark = Store.find("remarks", "key", userId + "/" + otherId);
        return remark == null ? "" : Store.text(remark, "remarkName");
    }

    /** UserCardInfo: the other user as a parent (ParentInfo) or as a teacher (TeacherInfo). */
    private static Object userCard(Request r) {
        JsonObject viewer = r.user();
        JsonObject other = otherUser(r);
        JsonObject person = Social.person(r, Store.text(other, "userID"), null);
        person.addProperty("remarkName", remarkOf(Store.text(viewer, "userID"), Store.text(other, "userID")));
        person.addProperty("userPhone", Store.text(other, "userPhone"));
        person.addProperty("signature", Store.text(other, "signature"));
        person.addProperty("englishName", Store.text(other, "englishName"));
        if (Store.text(other, "uRole").equals(Accounts.TEACHER)) {
            JsonObject school = Store.find("schools", "schoolID", Store.text(other, "schoolID"));
            if (school != null) {
                person.add("school", Accounts.schoolInfo(school));
            }
            return Store.object("teacher", person);
        }
        person.addProperty("userSex", Store.text(other, "sex"));
        JsonArray children = new JsonArray();
        for (JsonObject child : Accounts.childrenOf(Store.text(other, "userID"))) {
            children.add(Accounts.childInfo(r, child, Store.text(other, "userID")));
        }
        person.add("childList", children);
        return Store.object("parent", person);
    }

    /** ChildTeacher of a teacher, as the viewer sees it. */
    static JsonObject teacherCard(Request r, JsonObject teacher) {
        JsonObject viewer = r.userOrNull();
        JsonObject school = Store.find("schools", "schoolID", Store.text(teacher, "schoolID"));
        List<String> classNames = new ArrayList<>();
        for (String classId : Store.strings(teacher, "classIDs")) {
            JsonObject classRow = Store.find("classes", "classID", classId);
            if (classRow != null) {
                classNames.add(Store.text(classRow, "className"));
            }
        }
        return Store.object("userID", Store.text(teacher, "userID"), "uRole", Accounts.TEACHER,
                "userName", Store.text(teacher, "userName"), "headUrl", r.fileUrl(Store.text(teacher, "headAddress")),
                "headAddress", r.fileUrl(Store.text(teacher, "headAddress")), "sex", Store.text(teacher, "sex"),
                "phone", Store.text(teacher, "userPhone"), "showPhone", "1", "sign", Store.text(teacher, "signature"),
                "userPosition", Store.text(teacher, "userPosition"), "className", String.join("、", classNames),
                "schoolName", school == null ? "" : Store.text(school, "schoolName"),
                "memoName", viewer == null ? "" : remarkOf(Store.text(viewer, "userID"), Store.text(teacher, "userID")));
    }

    /** ChildParent of a parent of a child, as the viewer sees it. */
    static JsonObject parentCard(Request r, JsonObject parent, String childId) {
        JsonObject viewer = r.userOrNull();
        String parentId = Store.text(parent, "userID");
        JsonObject link = childId.isEmpty() ? null : Accounts.linkOf(parentId, childId);
        if (link == null) {
            List<JsonObject> links = Store.where("parentChild", "parentID", parentId);
            link = links.isEmpty() ? Store.object() : links.get(0);
        }
        JsonObject card = Store.object("parentId", parentId, "studentId", Store.text(link, "childID"),
                "status", Store.flag(parent, "activateStatus") ? "1" : "0", "headUrl", r.fileUrl(Store.text(parent, "headAddress")),
                "parentName", Store.text(parent, "userName"), "phone", Store.text(parent, "userPhone"),
                "relationship", Store.text(link, "relationshipName"), "activation", Store.flag(parent, "activateStatus") ? "1" : "0",
                "memoName", viewer == null ? "" : remarkOf(Store.text(viewer, "userID"), parentId),
                "firstContact", Store.text(link, "firstContact").isEmpty() ? "0" : Store.text(link, "firstContact"),
                "uRole", Accounts.PARENT, "timecard", Store.text(link, "timecard"), "timecardBindDay", Store.text(link, "timecardBindDay")
                        .isEmpty() ? "" : String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(
                        Store.text(link, "timecardBindDay")), java.time.LocalDate.now())), "remark", Store.text(link, "remark"),
                "contact", Store.array(Store.strings(parent, "contact").stream().map(phone -> Store.object("phone", phone))
                        .collect(java.util.stream.Collectors.toList())));
        card.add("relationshipOutData", Store.object("typeKey", Store.text(link, "relationship"),
                "typeValue", Store.text(link, "relationshipName"), "picUrl", ""));
        return card;
    }

    private static String profileKey(JsonObject user, JsonObject other) {
        return Store.text(user, "userID") + "/" + Store.text(other, "userID");
    }

    /** The viewer's settings toward another user (see his posts, keep him from mine, blacklist); "0" where the app's switch is on. */
    static JsonObject profile(String userId, String otherId) {
        JsonObject saved = Store.find("profileSettings", "key", userId + "/" + otherId);
        return saved != null ? Store.without(saved, "key") : Store.object("seeHisClassCircle", "1",
                "seeHisGrowthDossier", "1", "preventedHimSeeClassCircle", "1", "preventedHimSeeGrowthDossier", "1",
                "joinInBlackList", "0");
    }

    /** Whether the viewer should not see the publisher's class circle posts (growth records with growth), by either one's settings. */
    static boolean hidden(String viewerId, String publisherId, boolean growth) {
        if (viewerId.equals(publisherId)) {
            return false;
        }
        JsonObject mine = profile(viewerId, publisherId);
        JsonObject theirs = profile(publisherId, viewerId);
        return Store.text(mine, growth ? "seeHisGrowthDossier" : "seeHisClassCircle").equals("0")
                || Store.text(theirs, growth ? "preventedHimSeeGrowthDossier" : "preventedHimSeeClassCircle").equals("0")
                || Store.text(mine, "joinInBlackList").equals("1") || Store.text(theirs, "joinInBlackList").equals("1");
    }

    private static Object profileSetting(Request r) {
        return profile(Store.text(r.user(), "userID"), Store.text(otherUser(r), "userID"));
    }

    private static Object changeProfileSetting(Request r) {
        JsonObject user = r.user();
        JsonObject other = otherUser(r);
        JsonObject setting = profile(Store.text(user, "userID"), Store.text(other, "userID"));
        for (String key : new String[]{"seeHisClassCircle", "seeHisGrowthDossier", "preventedHimSeeClassCircle",
                "preventedHimSeeGrowthDossier", "joinInBlackList"}) {
            String value = r.text(key);
            if (!value.isEmpty() && !value.startsWith("-")) {
                setting.addProperty(key, value);
            }
        }
        setting.addProperty("key", profileKey(user, other));
        Store.remove("profileSettings", "key", profileKey(user, other));
        Store.insert("profileSettings", setting);
        r.desc = "设置成功";
        return null;
    }

    private static Object remark(Request r) {
        JsonObject user = r.user();
        JsonObject other = otherUser(r);
        String name = r.text("remarkName", "remark", "editData", "userRemark");
        Store.remove("remarks", "key", profileKey(user, other));
        if (!name.isEmpty()) {
            Store.insert("remarks", Store.object("key", profileKey(user, other), "remarkName", name));
        }
        r.desc = "备注已保存";
        return null;
    }
}
