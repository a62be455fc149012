/*
 * Stand-in for the school backend: the "my" page paths of the backend stand-in (see SchoolServer): the parent's
 * and the children's details, relations to children, inviting another parent (who then registers with the
 * invited phone), invitation codes, time cards, the children's parents and teachers, the phone number, points,
 * the user's own posts, comments, likes and collections, and the settings pages' texts.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static server.SchoolServer.route;

final class Center {
    private Center() {
    }

    static void register() {
        route(Center::editUser, "user/front/parent/editUserInfor", "get/parent/editUserInfor");
        route(Center::editChild, "user/front/student/editChildInfor", "get/common/editChildInfor");
        route(Center::addChild, "get/parent/addChild");
        route(Center::cancelChild, "user/front/parent/cancelRelevanceChild", "get/parent/cancelRelevanceChild");
        route(Center::relation, "user/front/parent/updateUserRelationInfo");
        route(Center::parents, "user/front/parent/selectParentsByStudent");
        route(Center::parentsAsUsers, "get/common/childParentList");
        route(Center::teachers, "user/front/parent/selectTeachersByStudent");
        route(r -> invite(r, null), "user/front/parent/inviteParent", "get/parent/inviteParent");
        route(r -> invite(r, Messages.otherUser(r)), "user/front/parent/reinviteParent");
        route(Center::invitationCode, "get/parent/checkInvitationCode");
        route(Center::timecard, "user/front/parent/setTimecard");
        route(Center::changePhone, "basis/front/common/updatePhone", "get/common/changePhoneNumber");
        route(Center::score, "basis/front/common/myScore", "get/common/myScore");
        route(r -> Store.object(Store.config(), "scoreRule"), "basis/front/common/integralRuleDetail", "get/common/integralRuleDetail");
        route(r -> page(r, "aboutUs"), "basis/front/common/aboutUs", "get/common/aboutUs");
        route(r -> page(r, "bankLimit"), "basis/front/common/bankLimit");
        route(r -> mine(r, "comments", "likedList"), "comment/front/common/myComments", "get/common/myComments");
        route(r -> mine(r, "likes", "likedList"), "comment/front/common/myLiked", "get/common/myLiked");
        route(r -> mine(r, "collections", "collectionList"), "comment/front/common/myCollection", "get/common/myCollection");
    }

    // ---- the parent and the children ----

    /** The UserInfo body: names, sex, head picture, birthday, and parentStudent (relation to each child). */
    private static Object editUser(Request r) {
        JsonObject user = r.user();
        String[][] fields = {{"userName", "userName"}, {"nickName", "nickName"}, {"sex", "sex"}, {"headAddress", "headAddress"},
                {"headAddress", "headUrl"}, {"userBirthday", "userBirthday"}, {"signature", "signature"}, {"englishName", "englishName"}};
        for (String[] field : fields) {
            String value = r.text(field[1]);
            if (!value.isEmpty()) {
                user.addProperty(field[0], value);
            }
        }
        if (r.json("contact") != null) {
            user.add("contact", r.json("contact"));
        }
        JsonElement relations = r.json("parentStudent");
        if (relations != null && relations.isJsonArray()) {
            for (JsonElement element : relations.getAsJsonArray()) {
                JsonObject relation = element.getAsJsonObject();
                JsonObject link = Accounts.linkOf(Store.text(user, "userID"), Store.text(relation, "studentId"));
                if (link != null) {
                    link.addProperty("relationship", Store.text(relation, "relationship"));
                    link.addProperty("relationshipName", Accounts.relationName(Store.text(relation, "relationship"),
                            Store.text(relation, "relationshipName")));
                }
            }
        }
        r.desc = "修改成功";
        return Accounts.userInfo(r, user, r.token());
    }

    /** Both forms: childID with childName/sex/birthDay/identityCardNO/nickName/feature, or a head picture and relation. */
    private static Object editChild(Request r) {
        JsonObject user = r.user();
        JsonObject child = Growth.ownChild(r);
        String[][] fields = {{"childName", "childName"}, {"childSex", "sex"}, {"childSex", "childSex"}, {"birthday", "birthDay"},
                {"birthday", "birthday"}, {"identityCardNO", "identityCardNO"}, {"childNickName", "nickName"},
                {"childNickName", "childNickName"}, {"feature", "feature"}, {"headAddress", "imageUrl"},
                {"headAddress", "headAddress"}, {"headAddress", "sImgUrl"}};
        for (String[] field : fields) {
            String value = r.text(field[1]);
            if (!value.isEmpty()) {
                child.addProperty(field[0], value);
            }
        }
        String relation = r.text("relationId", "relationship", "typeKey");
        if (!relation.isEmpty()) {
            JsonObject link = Accounts.linkOf(Store.text(user, "userID"), Store.text(child, "childID"));
            link.addProperty("relationship", relation);
            link.addProperty("relationshipName", Accounts.relationName(relation, r.text("relationshipName", "typeValue")));
        }
        r.desc = "修改成功";
        return Accounts.childInfo(r, child, Store.text(user, "userID"));
    }

    /** Adds a child by an invitation code or the child's attendance number. */
    private static Object addChild(Request r) {
        JsonObject user = r.user();
        String code = r.required(r.text("sChildCoode").isEmpty() ? "childCode" : "sChildCoode", "请输入孩子编码");
        JsonObject invitation = Store.find("invitations", "code", code);
        JsonObject child = invitation != null ? Store.find("children", "childID", Store.text(invitation, "childID"))
                : Store.find("children", "attendanceNO", code);
        if (child == null) {
            throw ApiError.failed("编码无效，请联系孩子的班级老师");
        }
        if (Accounts.linkOf(Store.text(user, "userID"), Store.text(child, "childID")) != null) {
            throw ApiError.failed("已经关联了该孩子");
        }
        Accounts.link(Store.text(user, "userID"), Store.text(child, "childID"),
                invitation == null ? "7" : Store.text(invitation, "relationship"),
                invitation == null ? "" : Store.text(invitation, "relationshipName"));
        r.desc = "添加成功";
        return Accounts.childInfo(r, child, Store.text(user, "userID"));
    }

    /** 30007: the child would be left without any parent. */
    private static Object cancelChild(Request r) {
        JsonObject user = r.user();
        JsonObject child = Growth.ownChild(r);
        String childId = Store.text(child, "childID");
        if (Store.where("parentChild", "childID", childId).size() <= 1) {
            throw new ApiError(ApiError.LAST_PARENT, "您是该孩子唯一的家长，不能取消关联");
        }
        Store.remove("parentChild", row -> Store.text(row, "parentID").equals(Store.text(user, "userID"))
                && Store.text(row, "childID").equals(childId));
        if (Store.text(user, "currentChildID").equals(childId)) {
            user.remove("currentChildID");
        }
        r.desc = "已取消关联";
        return null;
    }

    private static Object relation(Request r) {
        JsonObject user = r.user();
        String parentId = r.text("userID").isEmpty() ? Store.text(user, "userID") : r.text("userID");
        JsonObject link = Accounts.linkOf(parentId, Store.text(Growth.ownChild(r), "childID"));
        if (link == null) {
            throw ApiError.failed("该家长未关联这个孩子");
        }
        String relationship = r.text("relationship", "typeKey");
        if (relationship.isEmpty()) {
            throw ApiError.failed("请选择关系");
        }
        link.addProperty("relationship", relationship);
        link.addProperty("relationshipName", Accounts.relationName(relationship, r.text("relationshipName", "typeValue")));
        r.desc = "修改成功";
        return null;
    }

    private static Object parents(Request r) {
        JsonObject child = Growth.ownChild(r);
        JsonArray list = new JsonArray();
        for (JsonObject parent : Accounts.parentsOf(Store.text(child, "childID"))) {
            list.add(Messages.parentCard(r, parent, Store.text(child, "childID")));
        }
        return list;
    }

    private static Object parentsAsUsers(Request r) {
        JsonObject child = Growth.ownChild(r);
        JsonArray list = new JsonArray();
        for (JsonObject parent : Accounts.parentsOf(Store.text(child, "childID"))) {
            JsonObject person = Social.person(r, Store.text(parent, "userID"), null);
            person.addProperty("userPhone", Store.text(parent, "userPhone"));
            person.addProperty("activateStatus", Store.flag(parent, "activateStatus"));
            person.addProperty("childRelationship",
                    Store.text(Accounts.linkOf(Store.text(parent, "userID"), Store.text(child, "childID")), "relationshipName"));
            list.add(person);
        }
        return list;
    }

    /** The teachers of the class named (classID) or of the child's class. */
    private static Object teachers(Request r) {
        String classId = r.text("classID", "classId");
        if (classId.isEmpty()) {
            classId = Store.text(Growth.ownChild(r), "classID");
        }
        if (!Moments.classesOf(r.user()).contains(classId)) {
            throw ApiError.failed("不是您孩子的班级");
        }
        JsonArray list = new JsonArray();
        for (JsonObject teacher : Accounts.teachersOf(classId)) {
            list.add(Messages.teacherCard(r, teacher));
        }
        return list;
    }

    // ---- inviting parents ----

    /**
     * Invites another parent of a child by phone: an account the school knows, not yet active, linked with the
     * relation; the parent then registers with that phone (the register path answers 30009). Answers the
     * invitation code. Inviting again (reinvite) changes the invited phone or relation.
     */
    private static Object invite(Request r, JsonObject invited) {
        JsonObject user = r.user();
        JsonObject child = Growth.ownChild(r);
        String childId = Store.text(child, "childID");
        String phone = r.text("phone", "userPhone", "parentPhone", "account");
        String relationship = r.text("relationship", "typeKey");
        String relationshipName = r.text("relationshipName", "typeValue");
        if (relationship.isEmpty()) {
            throw ApiError.failed("请选择与孩子的关系");
        }
        if (invited == null) {
            if (phone.isEmpty()) {
                throw ApiError.failed("请输入家长手机号");
            }
            invited = Accounts.parentByPhone(phone);
            if (invited != null && Accounts.linkOf(Store.text(invited, "userID"), childId) != null) {
                throw ApiError.failed("该家长已关联这个孩子");
            }
            if (invited == null) {
                invited = Store.insert("users", Store.object("userID", Store.newId(), "uRole", Accounts.PARENT,
                        "userName", Store.text(child, "childName") + Accounts.relationName(relationship, relationshipName),
                        "nickName", "", "userPhone", phone, "password", "", "sex", "", "headAddress", "", "signature", "",
                        "activateStatus", false, "schoolID", Store.text(child, "schoolID"), "createTime", Store.now()));
            }
        } else {
            if (Store.flag(invited, "activateStatus")) {
                throw ApiError.failed("该家长已激活账号");
            }
            if (!phone.isEmpty()) {
                JsonObject other = Accounts.parentByPhone(phone);
                if (other != null && other != invited) {
                    throw ApiError.failed("该手机号已被其他家长使用");
                }
                invited.addProperty("userPhone", phone);
            }
        }
        for (JsonObject link : Store.where("parentChild", "childID", childId)) {
            if (Store.text(link, "relationship").equals(relationship) && !relationship.equals("7")
                    && !Store.text(link, "parentID").equals(Store.text(invited, "userID"))) {
                throw ApiError.failed("该关系已被其他家长占用");
            }
        }
        Accounts.link(Store.text(invited, "userID"), childId, relationship, relationshipName);
        String code = String.valueOf(100000 + Math.abs((Store.text(invited, "userID") + childId).hashCode()) % 900000);
        Store.remove("invitations", "code", code);
        Store.insert("invitations", Store.object("code", code, "childID", childId, "invitedID", Store.text(invited, "userID"),
                "byUserID", Store.text(user, "userID"), "relationship", relationship,
                "relationshipName", Accounts.relationName(relationship, relationshipName), "time", Store.now()));
        SchoolServer.log("邀请家长 " + Store.text(invited, "userPhone") + " 邀请码: " + code);
        r.desc = "邀请成功";
        return Store.object("invitationCode", code, "parentId", Store.text(invited, "userID"));
    }

    /** An invitation code links the signed-in parent to the invited child. Answers the user. */
    private static Object invitationCode(Request r) {
        JsonObject user = r.user();
        JsonObject invitation = Store.get("invitations", "code", r.required(r.text("invitationCode").isEmpty() ? "code" : "invitationCode",
                "请输入邀请码"), "邀请码无效");
        Accounts.link(Store.text(user, "userID"), Store.text(invitation, "childID"), Store.text(invitation, "relationship"),
                Store.text(invitation, "relationshipName"));
        r.desc = "关联成功";
        return Accounts.userInfo(r, user, r.token());
    }

    private static Object timecard(Request r) {
        r.user();
        String parentId = r.required("parentId", "缺少家长");
        JsonObject link = Accounts.linkOf(parentId, Store.text(Growth.ownChild(r), "childID"));
        if (link == null) {
            throw ApiError.failed("该家长未关联这个孩子");
        }
        link.addProperty("timecard", r.text("result", "timecard").isEmpty() ? "1" : r.text("result", "timecard"));
        link.addProperty("timecardBindDay", Store.today());
        r.desc = "设置成功";
        return null;
    }

    // ---- phone, points, texts ----

    /** The new phone must have received a code (the app checked it) and belong to nobody else. */
    private static Object changePhone(Request r) {
        JsonObject user = r.user();
        String phone = r.text("phone", "userPhone");
        if (phone.isEmpty()) {
            throw ApiError.failed("请输入新手机号");
        }
        JsonObject other = Accounts.parentByPhone(phone);
        if (other != null && other != user) {
            throw new ApiError(ApiError.ACCOUNT_EXISTS, "该手机号已注册");
        }
        if (SchoolServer.smsCode(phone) == null) {
            throw ApiError.failed("请先获取验证码");
        }
        user.addProperty("userPhone", phone);
        r.desc = "手机号修改成功";
        return null;
    }

    /** Points per the rule in the seed (scoreRule): publishing in the class circle or the growth record, ordering. */
    static void addScore(String userId, String ruleKey) {
        JsonObject user = Accounts.user(userId);
        int points = Store.number(Store.object(Store.config(), "scoreRule"), ruleKey);
        if (user != null && points > 0) {
            user.addProperty("score", Store.number(user, "score") + points);
            Store.insert("scoreLog", Store.object("userID", userId, "rule", ruleKey, "points", points, "time", Store.now()));
        }
    }

    private static Object score(Request r) {
        JsonObject user = r.user();
        JsonArray log = new JsonArray();
        for (JsonObject row : Store.newestFirst(Store.where("scoreLog", "userID", Store.text(user, "userID")), "time")) {
            log.add(Store.without(row, "userID"));
        }
        return Store.object("score", String.valueOf(Store.number(user, "score")), "totalScore",
                String.valueOf(Store.number(user, "score")), "scoreList", log);
    }

    private static Object page(Request r, String key) {
        JsonObject page = Store.object(Store.object(Store.config(), "pages"), key).deepCopy();
        page.addProperty("imageUrl", r.fileUrl(Store.text(page, "imageUrl")));
        return page;
    }

    // ---- the user's own items ----

    /** The shape the app reads for an item of a kind. */
    static JsonObject render(Request r, String newsType, JsonObject item) {
        switch (newsType) {
            case "0":
            case "1":
                return Home.article(r, item);
            case Moments.NEWS_TYPE:
                return Moments.post(r, item);
            case Habits.NEWS_TYPE:
                return Habits.punch(r, item);
            default:
                return Growth.record(r, item);
        }
    }

    /** newsType "2": class circle, "3": growth records, "0": the website's articles, "1": campus news; none: all. */
    private static boolean ofKind(String wanted, String newsType) {
        if (wanted.isEmpty()) {
            return true;
        }
        if (wanted.equals("3")) {
            return !newsType.equals("0") && !newsType.equals("1") && !newsType.equals(Moments.NEWS_TYPE) && !newsType.equals(Habits.NEWS_TYPE);
        }
        return wanted.equals(newsType);
    }

    /** The items the user commented on, liked or collected, newest first, as {newsType, object}. */
    private static Object mine(Request r, String table, String listKey) {
        String userId = Store.text(r.user(), "userID");
        String wanted = r.text("newsType", "type");
        Set<String> seen = new LinkedHashSet<>();
        JsonArray list = new JsonArray();
        List<JsonObject> rows = Store.newestFirst(Store.where(table, "userID", userId), "time");
        List<JsonObject> distinct = Store.filter(rows, row -> ofKind(wanted, Store.text(row, "newsType"))
                && seen.add(Store.text(row, "newsType") + "/" + Store.text(row, "newsID"))
                && Social.find(Store.text(row, "newsType"), Store.text(row, "newsID")) != null);
        for (JsonObject row : r.page(distinct)) {
            String newsType = Store.text(row, "newsType");
            list.add(Store.object("newsType", newsType, "object", render(r, newsType, Social.find(newsType, Store.text(row, "newsID")))));
        }
        return Store.object(listKey, list);
    }

    /** MyIssueInfo of the user's own growth records. */
    static Object myGrowthRecords(Request r) {
        String userId = Store.text(r.user(), "userID");
        JsonArray list = new JsonArray();
        for (JsonObject row : r.page(Store.newestFirst(Store.where("growthRecords", "userID", userId), "grouthTime"))) {
            list.add(Store.object("newsType", Store.text(row, "newsType"), "object", Growth.record(r, row)));
        }
        return Store.object("publishedList", list);
    }
}
