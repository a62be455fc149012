/*
 * Stand-in for the school backend: comments, likes, collections and page views on any published item of the
 * backend stand-in (see SchoolServer), keyed by the app's newsType and the item's id: "0"/"1" articles,
 * "2" class circle posts, "3"/"6"/"8" growth records, "4" activities, "20" habit punches.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static server.SchoolServer.route;

final class Social {
    private Social() {
    }

    static void register() {
        route(Social::addComment, "comment/front/common/addComment", "get/comment/addComment");
        route(Social::deleteComment, "comment/front/common/deleteComment", "get/comment/deleteComment");
        route(r -> mark(r, "likes", true, "点赞成功"), "comment/front/upvote/like", "get/upvote/like");
        route(r -> mark(r, "likes", false, "已取消点赞"), "comment/front/upvote/cancelLike", "get/upvote/cancelLike");
        route(r -> mark(r, "collections", true, "收藏成功"), "comment/front/common/addCollection", "get/collect/addCollection");
        route(r -> mark(r, "collections", false, "已取消收藏"), "comment/front/common/cancelCollection", "get/collect/cancelCollection");
        route(Social::addPageView, "class-circle/front/classCircle/addPageView");
    }

    /** The kind and id of the item a request names: newsType with newsID/classCircleID/grouthID/id. */
    static JsonObject item(Request r) {
        String newsId = r.text("newsID", "classCircleID", "grouthID", "id");
        if (newsId.isEmpty()) {
            throw ApiError.failed("缺少内容编号");
        }
        String newsType = r.text("newsType");
        JsonObject found = find(newsType, newsId);
        if (found == null) {
            throw ApiError.failed("内容不存在或已删除");
        }
        return found;
    }

    /** The stored item of a kind and id: articles, class circle posts, growth records, habit punches. */
    static JsonObject find(String newsType, String newsId) {
        switch (newsType) {
            case "0":
            case "1":
                return Store.find("articles", "newsID", newsId);
            case Moments.NEWS_TYPE:
                return Store.find("classCircles", "classCircleID", newsId);
            case Habits.NEWS_TYPE:
                return Store.find("habitPunches", "classCircleID", newsId);
            case "4":
                return Store.find("activities", "id", newsId);
            default:
                JsonObject growth = Store.find("growthRecords", "grouthID", newsId);
                if (growth != null || !newsType.isEmpty()) {
                    return growth;
                }
                JsonObject article = Store.find("articles", "newsID", newsId);
                return article != null ? article : Store.find("classCircles", "classCircleID", newsId);
        }
    }

    private static String keyOf(String newsType) {
        switch (newsType) {
            case "0":
            case "1":
                return "article";
            case Moments.NEWS_TYPE:
                return "classCircle";
            case Habits.NEWS_TYPE:
                return "habit";
            case "4":
                return "activity";
            default:
                return "growth";
        }
    }

    private static Object addComment(Request r) {
        JsonObject user = r.user();
        String newsType = r.text("newsType");
        String newsId = r.text("newsID", "classCircleID", "grouthID");
        if (find(newsType, newsId) == null) {
            throw ApiError.failed("内容不存在或已删除");
        }
        String content = r.required("commentContent", "请输入评论内容");
        JsonObject comment = Store.insert("comments", Store.object("commentID", Store.newId(),
                "kind", keyOf(newsType), "newsType", newsType, "newsID", newsId,
                "userID", Store.text(user, "userID"), "showName", r.text("showName"),
                "toUserID", r.text("commentToUserID"), "commentContent", content, "time", Store.now()));
        r.desc = "评论成功";
        return Store.object("commentID", Store.text(comment, "commentID"));
    }

    /** Own comments, or any comment on the user's own post. */
    private static Object deleteComment(Request r) {
        JsonObject user = r.user();
        String userId = Store.text(user, "userID");
        JsonObject comment = Store.get("comments", "commentID", r.required("commentID", "缺少评论编号"), "评论不存在");
        JsonObject item = find(Store.text(comment, "newsType"), Store.text(comment, "newsID"));
        if (!Store.text(comment, "userID").equals(userId) && (item == null || !publisherOf(item).equals(userId))) {
            throw ApiError.failed("只能删除自己的评论");
        }
        Store.remove("comments", "commentID", Store.text(comment, "commentID"));
        r.desc = "删除成功";
        return null;
    }

    static String publisherOf(JsonObject item) {
        return Store.text(item, item.has("publishUserID") ? "publishUserID" : "userID");
    }

    private static Object mark(Request r, String table, boolean on, String done) {
        JsonObject user = r.user();
        JsonObject item = item(r);
        String newsType = r.text("newsType");
        String newsId = r.text("newsID", "classCircleID", "grouthID", "id");
        String userId = Store.text(user, "userID");
        boolean marked = marked(table, newsType, newsId, userId);
        if (on && marked) {
            throw ApiError.failed(table.equals("likes") ? "已经点过赞了" : "已经收藏过了");
        }
        if (on) {
            Store.insert(table, Store.object("kind", keyOf(newsType), "newsType", newsType, "newsID", newsId,
                    "userID", userId, "time", Store.now()));
        } else {
            Store.remove(table, row -> matches(row, newsType, newsId) && Store.text(row, "userID").equals(userId));
        }
        r.desc = done;
        return Store.object("favourNum", String.valueOf(count("likes", newsType, newsId)),
                "title", Store.text(item, "newsTitle"));
    }

    private static Object addPageView(Request r) {
        String id = r.required("id", "缺少编号");
        JsonObject post = Store.find("classCircles", "classCircleID", id);
        if (post == null) {
            post = Store.get("articles", "newsID", id, "内容不存在或已删除");
        }
        post.addProperty("lookNum", String.valueOf(Store.number(post, "lookNum") + 1));
        return null;
    }

    static boolean matches(JsonObject row, String newsType, String newsId) {
        return Store.text(row, "newsID").equals(newsId) && Store.text(row, "kind").equals(keyOf(newsType));
    }

    static boolean marked(String table, String newsType, String newsId, String userId) {
        return !Store.where(table, row -> matches(row, newsType, newsId) && Store.text(row, "userID").equals(userId)).isEmpty();
    }

    static int count(String table, String newsType, String newsId) {
        return Store.where(table, row -> matches(row, newsType, newsId)).size();
    }

    /** Removes the comments, likes and collections of an item that is deleted. */
    static void forget(String newsType, String newsId) {
        for (String table : new String[]{"comments", "likes", "collections"}) {
            Store.remove(table, row -> matches(row, newsType, newsId));
        }
    }

    /** A small UserInfo for lists: id, role, name, head picture. */
    static JsonObject person(Request r, String userId, String shownName) {
        JsonObject user = Accounts.user(userId);
        if (user == null) {
            return Store.object("userID", userId, "userName", shownName == null ? "" : shownName);
        }
        String name = shownName != null && !shownName.isEmpty() ? shownName : Store.text(user, "userName");
        return Store.object("userID", userId, "uRole", Store.text(user, "uRole"), "userName", name,
                "nickName", Store.text(user, "nickName"), "headAddress", r.fileUrl(Store.text(user, "headAddress")),
                "headUrl", r.fileUrl(Store.text(user, "headAddress")), "remarkName", Store.text(user, "remarkName"),
                "userPosition", Store.text(user, "userPosition"), "sex", Store.text(user, "sex"));
    }

    /** Adds the counts, the viewer's like and collection state, the likers and the comments. */
    static JsonObject decorate(Request r, JsonObject shown, String newsType, String newsId) {
        JsonObject viewer = r.userOrNull();
        String viewerId = viewer == null ? "" : Store.text(viewer, "userID");
        shown.addProperty("newsType", shown.has("newsType") ? Store.text(shown, "newsType") : newsType);
        shown.addProperty("favourNum", String.valueOf(count("likes", newsType, newsId)));
        shown.addProperty("favourStatus", marked("likes", newsType, newsId, viewerId) ? "1" : "0");
        shown.addProperty("collectionStatus", marked("collections", newsType, newsId, viewerId) ? "1" : "0");
        JsonArray likers = new JsonArray();
        for (JsonObject like : Store.where("likes", row -> matches(row, newsType, newsId))) {
            likers.add(person(r, Store.text(like, "userID"), null));
        }
        shown.add("favourUserList", likers);
        JsonArray comments = new JsonArray();
        List<JsonObject> rows = Store.where("comments", row -> matches(row, newsType, newsId));
        for (JsonObject comment : rows) {
            JsonObject info = Store.object("commentID", Store.text(comment, "commentID"),
                    "commentContent", Store.text(comment, "commentContent"), "time", Store.text(comment, "time"),
                    "commentFromUser", person(r, Store.text(comment, "userID"), Store.text(comment, "showName")));
            if (!Store.text(comment, "toUserID").isEmpty()) {
                info.add("commentToUser", person(r, Store.text(comment, "toUserID"), null));
            }
            comments.add(info);
        }
        shown.add("commentList", comments);
        shown.addProperty("commentNum", String.valueOf(rows.size()));
        if (!shown.has("lookNum")) {
            shown.addProperty("lookNum", "0");
        }
        return shown;
    }
}
