/*
 * Stand-in for the school backend: the class circle paths of the backend stand-in (see SchoolServer): themes,
 * the posts of a class (by theme, recommended, one user's), publishing, editing, forwarding, deleting and hiding
 * posts, the class cover picture. Who sees a post follows its visibleRange (0 all, 1 parents, 2 teachers,
 * 3 only the publisher) and the privacy settings between users (see Messages.hidden).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static server.SchoolServer.route;

final class Moments {
    static final String NEWS_TYPE = "2";

    private Moments() {
    }

    static void register() {
        route(Moments::themes, "/class-circle/front/classCircle/selectThemeList");
        route(Moments::news, "class-circle/front/classCircle/classCircleNews", "get/classCircle/classCircleNews");
        route(Moments::othersPosts, "class-circle/front/classCircle/otherPublishedClassCircle");
        route(Moments::myPosts, "class-circle/front/classCircle/myPublishedClassCircle", "get/common/myPublished");
        route(r -> publish(r, null), "class-circle/front/classCircle/publishClassCircle", "get/classCircle/publishClassCircle");
        route(Moments::update, "/class-circle/front/classCircle/updateAppClassCircle");
        route(Moments::forEditing, "/class-circle/front/classCircle/getAppClassCircle");
        route(Moments::forward, "class-circle/front/classCircle/internalTransmit", "get/common/internalTransmit");
        route(Moments::delete, "class-circle/front/classCircle/deleteClassCircle", "get/classCircle/deleteClassCircle");
        route(Moments::shield, "user/front/screen/shieldClassCircle", "get/classCircle/shieldClassCircle");
        route(Moments::cover, "school/front/school/changeClassCircleCoverImage", "get/teacher/changeClassCircleCoverImage");
    }

    private static Object themes(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject theme : Store.all("themes")) {
            list.add(Store.object("id", Store.text(theme, "id"), "name", Store.text(theme, "name"), "selected", false));
        }
        return Store.object("recommendStatus", Store.text(Store.config(), "momentRecommendStatus"), "themeList", list);
    }

    /** The classes whose posts the user may see: the children's classes, or a teacher's own. */
    static Set<String> classesOf(JsonObject user) {
        Set<String> classes = new LinkedHashSet<>(Store.strings(user, "classIDs"));
        for (JsonObject child : Accounts.childrenOf(Store.text(user, "userID"))) {
            classes.add(Store.text(child, "classID"));
        }
        return classes;
    }

    static boolean visible(JsonObject post, JsonObject viewer) {
        String viewerId = Store.text(viewer, "userID");
        String publisher = Store.text(post, "userID");
        if (publisher.equals(viewerId)) {
            return true;
        }
        if (!classesOf(viewer).contains(Store.text(post, "classID")) || Store.strings(post, "shieldedBy").contains(viewerId)
                || Messages.hidden(viewerId, publisher, false)) {
            return false;
        }
        String range = Store.text(post, "visibleRange");
        boolean teacher = Store.text(viewer, "uRole").equals(Accounts.TEACHER);
        return range.equals("0") || range.isEmpty() || (range.equals("1") && !teacher) || (range.equals("2") && teacher);
    }

    /** ClassCircleInfo of a post. */
    static JsonObject post(Request r, JsonObject row) {
        String id = Store.text(row, "classCircleID");
        JsonObject shown = Store.object("classCircleID", id, "newsType", NEWS_TYPE, "time", Store.text(row, "time"),
                "classCircleTitle", Store.text(row, "content"), "classCircleType", Store.text(row, "classCircleType"),
                "visibleRange", Store.text(row, "visibleRange"), "mediaType", Store.text(row, "mediaType"),
                "recommendStatus", Store.text(row, "recommendStatus"), "releaseSource", Store.text(row, "releaseName"),
                "childName", Store.text(row, "studentName"), "lookNum", Store.text(row, "lookNum"),
                "classDetailUrl", r.host() + "h5/classCircle/" + id,
                "publishUser", Social.person(r, Store.text(row, "userID"), Store.text(row, "showName")));
        JsonArray images = new JsonArray();
        for (String key : Store.strings(row, "picUrls")) {
            images.add(r.fileUrl(key));
        }
        shown.add("classCircleImgList", images);
        shown.add("classCircleSrouceImgList", images.deepCopy());
        if (!Store.text(row, "mediaUrls").isEmpty()) {
            shown.add("video", Store.object("videoUrl", r.fileUrl(Store.text(row, "mediaUrls")),
                    "videoThumbnailImageUrl", r.fileUrl(cover(row))));
        }
        JsonArray themeNames = new JsonArray();
        for (String themeId : Store.strings(row, "themeIds")) {
            JsonObject theme = Store.find("themes", "id", themeId);
            if (theme != null) {
                themeNames.add(Store.text(theme, "name"));
            }
        }
        shown.add("themeNames", themeNames);
        if (row.has("transpond")) {
            shown.add("transpond", transpond(r, row.getAsJsonObject("transpond")));
        }
        return Social.decorate(r, shown, NEWS_TYPE, id);
    }

    /** The video's cover picture: the one sent, else the video's own address (the app sends no cover). */
    private static String cover(JsonObject row) {
        return Store.text(row, "mediaCover").isEmpty() ? Store.text(row, "mediaUrls") : Store.text(row, "mediaCover");
    }

    /** TranspondInfo of a forwarded item: the item under the member its kind reads. */
    private static JsonObject transpond(Request r, JsonObject reference) {
        String newsType = Store.text(reference, "newsType");
        JsonObject transpond = Store.object("newsType", newsType);
        JsonObject item = Social.find(newsType, Store.text(reference, "newsID"));
        if (item == null) {
            return transpond;
        }
        switch (newsType) {
            case "0":
            case "1":
                transpond.add("news", Home.article(r, item));
                break;
            case NEWS_TYPE:
                transpond.add("classCircle", post(r, item));
                break;
            case Habits.NEWS_TYPE:
                transpond.add("habit", Habits.punch(r, item));
                break;
            default:
                transpond.add("grouthRecord", Growth.record(r, item));
        }
        return transpond;
    }

    private static JsonArray shown(Request r, List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : r.page(Store.newestFirst(rows, "time"))) {
            list.add(post(r, row));
        }
        return list;
    }

    /** The posts of a class the viewer may see; themeId narrows to a theme, queryType "1" to recommended posts. */
    private static Object news(Request r) {
        JsonObject viewer = r.user();
        String classId = r.text("classID", "classId");
        String themeId = r.text("themeId");
        boolean recommended = r.text("queryType").equals("1");
        return Home.withFeedAd(r, shown(r, Store.where("classCircles", row -> visible(row, viewer)
                && (classId.isEmpty() || Store.text(row, "classID").equals(classId))
                && (themeId.isEmpty() || Store.strings(row, "themeIds").contains(themeId))
                && (!recommended || Store.text(row, "recommendStatus").equals("1")))));
    }

    private static Object othersPosts(Request r) {
        JsonObject viewer = r.user();
        String otherId = r.text("otherUserID", "otherUserId", "targetUserID", "targetUserId", "publishUserID");
        if (otherId.isEmpty()) {
            throw ApiError.failed("缺少用户编号");
        }
        return shown(r, Store.where("classCircles", row -> Store.text(row, "userID").equals(otherId) && visible(row, viewer)));
    }

    /** MyIssueInfo: publishedList of {newsType, object}. */
    private static Object myPosts(Request r) {
        String userId = Store.text(r.user(), "userID");
        String themeId = r.text("themeId");
        JsonArray list = new JsonArray();
        for (Object post : shown(r, Store.where("classCircles", row -> Store.text(row, "userID").equals(userId)
                && (themeId.isEmpty() || Store.strings(row, "themeIds").contains(themeId))))) {
            list.add(Store.object("newsType", NEWS_TYPE, "object", post));
        }
        return Store.object("publishedList", list);
    }

    /** The publish request (both forms the app sends: picUrls or picDataList, themeIds, mediaUrls ...). */
    private static Object publish(Request r, JsonObject existing) {
        JsonObject user = r.user();
        String content = r.text("content");
        List<String> pictures = r.list(r.params.has("picUrls") ? "picUrls" : "picDataList");
        String media = r.text("mediaUrls");
        if (content.isEmpty() && pictures.isEmpty() && media.isEmpty()) {
            throw ApiError.failed("请输入内容或选择图片");
        }
        String classId = r.text("classID", "classId");
        JsonObject child = Accounts.child(r);
        if (classId.isEmpty() && child != null) {
            classId = Store.text(child, "classID");
        }
        if (!classesOf(user).contains(classId)) {
            throw ApiError.failed("只能发布到自己孩子的班级");
        }
        JsonObject row = existing != null ? existing : Store.insert("classCircles", Store.object("classCircleID", Store.newId(),
                "userID", Store.text(user, "userID"), "time", Store.now(), "lookNum", "0", "recommendStatus", "0",
                "classCircleType", "0", "shieldedBy", new JsonArray()));
        row.addProperty("classID", classId);
        row.addProperty("childID", child == null ? "" : Store.text(child, "childID"));
        row.addProperty("content", content);
        row.add("picUrls", Store.array(pictures));
        row.addProperty("mediaUrls", media);
        row.addProperty("mediaCover", r.text("mediaCover"));
        row.addProperty("mediaType", r.text("mediaType"));
        row.addProperty("visibleRange", r.text("visibleRange").isEmpty() ? "0" : r.text("visibleRange"));
        row.add("themeIds", Store.array(r.list("themeIds")));
        row.addProperty("showName", r.text("showName"));
        row.addProperty("releaseName", r.text("releaseName"));
        row.addProperty("studentName", r.text("studentName").isEmpty() && child != null ? Store.text(child, "childName") : r.text("studentName"));
        if (existing == null) {
            Center.addScore(Store.text(user, "userID"), "classGainIntegral");
        }
        r.desc = existing == null ? "发布成功" : "修改成功";
        return Store.object("classCircleID", Store.text(row, "classCircleID"));
    }

    private static JsonObject ownPost(Request r) {
        JsonObject post = Store.get("classCircles", "classCircleID", r.required(r.text("classCircleID").isEmpty() ? "classCircleId" : "classCircleID",
                "缺少动态编号"), "动态不存在或已删除");
        if (!Store.text(post, "userID").equals(Store.text(r.user(), "userID"))) {
            throw ApiError.failed("只能操作自己发布的动态");
        }
        return post;
    }

    private static Object update(Request r) {
        return publish(r, ownPost(r));
    }

    /** ClassMomentEditInfo: keys to send back (picUrls, mediaUrls) and URLs to show (signPicUrls, signMediaUrls). */
    private static Object forEditing(Request r) {
        JsonObject post = ownPost(r);
        JsonArray signed = new JsonArray();
        for (String key : Store.strings(post, "picUrls")) {
            signed.add(r.fileUrl(key));
        }
        JsonArray themeNames = new JsonArray();
        for (String themeId : Store.strings(post, "themeIds")) {
            JsonObject theme = Store.find("themes", "id", themeId);
            themeNames.add(theme == null ? "" : Store.text(theme, "name"));
        }
        JsonObject info = Store.object("content", Store.text(post, "content"), "picUrls", Store.array(post, "picUrls").deepCopy(),
                "signPicUrls", signed, "themeIds", Store.array(post, "themeIds").deepCopy(), "themeNames", themeNames,
                "visibleRange", Store.text(post, "visibleRange"));
        // a post without a video has no video members (the app takes any mediaCover for a video)
        if (!Store.text(post, "mediaUrls").isEmpty()) {
            info.addProperty("mediaUrls", Store.text(post, "mediaUrls"));
            info.addProperty("signMediaUrls", r.fileUrl(Store.text(post, "mediaUrls")));
            info.addProperty("mediaCover", r.fileUrl(cover(post)));
        }
        return info;
    }

    /** Forwards an item (article, post, growth record, habit punch) into the class circle. */
    private static Object forward(Request r) {
        JsonObject user = r.user();
        String newsType = r.required("newsType", "缺少内容类型");
        String newsId = r.required("newsID", "缺少内容编号");
        if (Social.find(newsType, newsId) == null) {
            throw ApiError.failed("内容不存在或已删除");
        }
        JsonObject child = Accounts.child(r);
        String classId = r.text("classID").isEmpty() && child != null ? Store.text(child, "classID") : r.text("classID");
        if (!classesOf(user).contains(classId)) {
            throw ApiError.failed("只能转发到自己孩子的班级");
        }
        JsonObject row = Store.insert("classCircles", Store.object("classCircleID", Store.newId(), "userID", Store.text(user, "userID"),
                "classID", classId, "childID", child == null ? "" : Store.text(child, "childID"), "content", r.text("content"),
                "picUrls", new JsonArray(), "mediaUrls", "", "mediaType", "", "visibleRange",
                r.text("visibleRange").isEmpty() ? "0" : r.text("visibleRange"), "themeIds", new JsonArray(),
                "showName", r.text("showName"), "releaseName", r.text("releaseName"), "studentName", r.text("studentName"),
                "time", Store.now(), "lookNum", "0", "recommendStatus", "0", "classCircleType", "1",
                "shieldedBy", new JsonArray(), "transpond", Store.object("newsType", newsType, "newsID", newsId)));
        r.desc = "转发成功";
        return Store.object("classCircleID", Store.text(row, "classCircleID"));
    }

    private static Object delete(Request r) {
        if (Habits.deleteOrShieldPunch(r, true)) {
            return null;
        }
        JsonObject post = ownPost(r);
        Store.remove("classCircles", "classCircleID", Store.text(post, "classCircleID"));
        Social.forget(NEWS_TYPE, Store.text(post, "classCircleID"));
        r.desc = "删除成功";
        return null;
    }

    private static Object shield(Request r) {
        if (Habits.deleteOrShieldPunch(r, false)) {
            return null;
        }
        JsonObject user = r.user();
        JsonObject post = Store.get("classCircles", "classCircleID", r.required("classCircleID", "缺少动态编号"), "动态不存在或已删除");
        if (!Store.strings(post, "shieldedBy").contains(Store.text(user, "userID"))) {
            Store.array(post, "shieldedBy").add(Store.text(user, "userID"));
        }
        r.desc = "已屏蔽该动态";
        return null;
    }

    private static Object cover(Request r) {
        JsonObject user = r.user();
        String classId = r.required("classID", "缺少班级");
        if (!classesOf(user).contains(classId)) {
            throw ApiError.failed("不是您的班级");
        }
        JsonObject classRow = Store.get("classes", "classID", classId, "班级不存在");
        classRow.addProperty("coverImgAddress", r.required("coverImage", "请选择封面图片"));
        r.desc = "封面已更换";
        return Store.object("coverImgAddress", r.fileUrl(Store.text(classRow, "coverImgAddress")));
    }
}
