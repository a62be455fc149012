/*
 * Stand-in for the school backend: the home screen paths of the backend stand-in (see SchoolServer): menus
 * (app modules per kind of user, the user's own order), ads, banners, articles and columns of the school's
 * website, the guest home, the school, recipes, the headmaster's mailbox, merging a potential pupil, statistics.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.SchoolServer.route;

final class Home {
    private Home() {
    }

    static void register() {
        route(Home::modules, "system/front/common/selectAppModuleListByChild", "system/front/common/selectAppModuleList");
        route(Home::modulesForMore, "system/front/common/selectAppModuleListByChildForMore");
        route(Home::saveModules, "system/front/common/updateAppModule");
        route(Home::ads, "activity/front/ad/selectAdList");
        route(Home::clickAd, "activity/front/ad/addClickAd");
        route(Home::adDetail, "activity/front/html/getAdPublishDetail");
        route(Home::banners, "organization/front/school/homeBannerInfor");
        route(Home::homeArticles, "article/front/homeArticleList", "get/common/homeInforList");
        route(Home::columns, "article/front/selectColumnList");
        route(Home::columnArticles, "article/front/selectArticleList");
        route(Home::visitorArticles, "article/front/visitorHomeArticleList");
        route(r -> Store.object("activityUrl", r.host() + Store.text(Store.config(), "visitorActivityUrl")), "basis/front/common/link");
        route(r -> school(r.required("schoolID", "缺少学校编号")), "organization/front/school/getSchoolAllInfo");
        route(Home::recipe, "article/front/getRecipes", "get/parent/recipe");
        route(Home::sendMail, "feedback/front/sendMessageToHeadmaster", "get/parent/sendMessageToHeadmaster");
        route(Home::mails, "feedback/front/getMessageToHeadmasterList");
        route(Home::mergeInfo, "user/front/student/mergeStudentInfo");
        route(Home::merge, "user/front/student/mergeStudent");
        route(Home::statistics, "statistics/front/feature/click", "statistics/front/business/forward");
        route(r -> Store.array(Store.strings(Store.config(), "customizeSchema")), "system/front/dict/getCustomizeSchema");
    }

    // ---- menus ----

    /** moduleType: "1" pupils, "2" guests, "3" potential pupils, "4" trial pupils, "6" pupils who left. */
    private static List<String> sceneKeys(String moduleType) {
        JsonObject scenes = Store.object(Store.config(), "moduleScenes");
        return Store.strings(scenes, scenes.has(moduleType) ? moduleType : "1");
    }

    private static JsonObject module(String key, int sort) {
        return Store.object("itemkey", key, "itemname", Store.text(Store.object(Store.config(), "moduleNames"), key),
                "itemsort", String.valueOf(sort));
    }

    /** The user's own menu for the kind when saved, else the first entries of the kind. */
    private static List<String> myKeys(Request r) {
        String moduleType = r.text("moduleType");
        String userId = r.text("userId", "userID");
        JsonObject saved = Store.find("userModules", "key", userId + "/" + moduleType);
        if (saved != null) {
            return Store.strings(saved, "items");
        }
        List<String> keys = sceneKeys(moduleType);
        int shown = Store.number(Store.config(), "moduleHomeCount");
        return moduleType.equals("1") && keys.size() > shown ? keys.subList(0, shown) : keys;
    }

    private static Object modules(Request r) {
        JsonArray list = new JsonArray();
        List<String> keys = myKeys(r);
        for (int i = 0; i < keys.size(); i++) {
            list.add(module(keys.get(i), i + 1));
        }
        return list;
    }

    private static Object modulesForMore(Request r) {
        List<String> mine = myKeys(r);
        JsonArray all = new JsonArray();
        JsonArray canAdd = new JsonArray();
        JsonArray my = new JsonArray();
        List<String> keys = sceneKeys(r.text("moduleType"));
        // In these lists a module's itemsort is its catalogue number, the key (the app picks each icon by it).
        for (String key : keys) {
            all.add(module(key, Integer.parseInt(key)));
            if (!mine.contains(key)) {
                canAdd.add(module(key, Integer.parseInt(key)));
            }
        }
        for (String key : mine) {
            my.add(module(key, Integer.parseInt(key)));
        }
        return Store.object("allAppList", all, "canAddAppList", canAdd, "myAppList", my);
    }

    /** The HomeMenuUpload body: userId, userType, moduleType, items (itemkey, itemsort). */
    private static Object saveModules(Request r) {
        String userId = r.required("userId", "缺少用户");
        String moduleType = r.text("moduleType").isEmpty() ? "1" : r.text("moduleType");
        List<JsonObject> items = new ArrayList<>();
        JsonElement given = r.json("items");
        if (given != null && given.isJsonArray()) {
            for (JsonElement item : given.getAsJsonArray()) {
                items.add(item.getAsJsonObject());
            }
        }
        items.sort(Comparator.comparingInt(item -> Store.number(item, "itemsort")));
        List<String> keys = new ArrayList<>();
        for (JsonObject item : items) {
            String key = Store.text(item, "itemkey");
            if (sceneKeys(moduleType).contains(key) && !keys.contains(key)) {
                keys.add(key);
            }
        }
        Store.remove("userModules", "key", userId + "/" + moduleType);
        Store.insert("userModules", Store.object("key", userId + "/" + moduleType, "items", Store.array(keys)));
        r.desc = "保存成功";
        return null;
    }

    // ---- ads and banners ----

    private static Object ads(Request r) {
        String position = r.text("adPositionId");
        String schoolId = r.text("schoolId", "schoolID");
        JsonArray list = new JsonArray();
        for (JsonObject ad : Store.where("ads", "adPositionId", position)) {
            String adSchool = Store.text(ad, "schoolID");
            if (adSchool.isEmpty() || adSchool.equals(schoolId)) {
                list.add(adShown(r, ad));
            }
        }
        return list;
    }

    /** An ad as the app reads it: its pictures' URLs, a link to a page of the stand-in (h5/...) from the host called. */
    private static JsonObject adShown(Request r, JsonObject ad) {
        JsonObject shown = Store.without(ad, "schoolID", "clicks");
        shown.addProperty("picUrl", r.fileUrl(Store.text(ad, "picUrl")));
        JsonArray pictures = new JsonArray();
        for (String key : Store.strings(ad, "picUrlList")) {
            pictures.add(r.fileUrl(key));
        }
        shown.add("picUrlList", pictures);
        String link = Store.text(ad, "linkUrl");
        shown.addProperty("linkUrl", link.startsWith("h5/") ? r.host() + link : link);
        return shown;
    }

    /** The published ad (adPublishId) as the page the app shows: title, brief and pictures. */
    private static Object adDetail(Request r) {
        JsonObject ad = Store.get("ads", "adPublishId", r.required("id", "缺少广告编号"), "广告不存在");
        StringBuilder content = new StringBuilder("<h3>").append(Pages.escape(Store.text(ad, "title"))).append("</h3><p>")
                .append(Pages.escape(Store.text(ad, "brief"))).append("</p>");
        for (String key : Store.strings(ad, "picUrlList")) {
            content.append("<img style=\"max-width:100%\" src=\"").append(Pages.escape(r.fileUrl(key))).append("\">");
        }
        return Store.object("content", content.toString());
    }

    private static Object clickAd(Request r) {
        JsonObject ad = Store.get("ads", "adInfoId", r.required("adInfoId", "缺少广告编号"), "广告不存在");
        ad.addProperty("clicks", Store.number(ad, "clicks") + 1);
        return null;
    }

    private static Object banners(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject ad : Store.where("ads", "adPositionId", "banner")) {
            String adSchool = Store.text(ad, "schoolID");
            if (adSchool.isEmpty() || adSchool.equals(r.text("schoolID"))) {
                list.add(r.fileUrl(Store.text(ad, "picUrl")));
            }
        }
        return list;
    }

    // ---- articles ----

    /** HomeListInfo of an article, as the caller sees it. */
    static JsonObject article(Request r, JsonObject row) {
        JsonObject shown = Store.without(row, "schoolID", "classID", "sectionID", "visitor");
        JsonObject school = Store.find("schools", "schoolID", Store.text(row, "schoolID"));
        shown.addProperty("schoolName", school == null ? "" : Store.text(school, "schoolName"));
        JsonArray images = new JsonArray();
        for (String key : Store.strings(row, "newsImgList")) {
            images.add(r.fileUrl(key));
        }
        shown.add("newsImgList", images);
        shown.add("newsSourceImgList", images.deepCopy());
        shown.addProperty("newsDetailUrl", r.host() + "h5/article/" + Store.text(row, "newsID"));
        return Social.decorate(r, shown, Store.text(row, "newsType"), Store.text(row, "newsID"));
    }

    /** Top articles first, then the newest. */
    private static List<JsonObject> ordered(List<JsonObject> rows) {
        List<JsonObject> sorted = Store.newestFirst(rows, "time");
        sorted.sort(Comparator.comparing((JsonObject row) -> !Store.text(row, "topStatus").equals("1")));
        return sorted;
    }

    private static JsonArray shown(Request r, List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : r.page(ordered(rows))) {
            list.add(article(r, row));
        }
        return withFeedAd(r, list);
    }

    /** A feed's first page asked with an ad position (adPositionId): its first row carries that place's ad (adOutData). */
    static JsonArray withFeedAd(Request r, JsonArray list) {
        String schoolId = r.text("schoolId", "schoolID");
        List<JsonObject> ads = Store.where("ads", ad -> !r.text("adPositionId").isEmpty()
                && Store.text(ad, "adPositionId").equals(r.text("adPositionId"))
                && (Store.text(ad, "schoolID").isEmpty() || Store.text(ad, "schoolID").equals(schoolId)));
        if (!ads.isEmpty() && list.size() > 0 && r.number("pageNum", r.number("pageIndex", 1)) == 1) {
            list.get(0).getAsJsonObject().add("adOutData", adShown(r, ads.get(0)));
        }
        return list;
    }

    /** The articles of the child's school and class. */
    private static Object homeArticles(Request r) {
        JsonObject child = Accounts.child(r);
        String classId = r.text("classID").isEmpty() && child != null ? Store.text(child, "classID") : r.text("classID");
        JsonObject classRow = Store.find("classes", "classID", classId);
        String schoolId = classRow != null ? Store.text(classRow, "schoolID") : child == null ? "" : Store.text(child, "schoolID");
        return shown(r, Store.where("articles", row -> Store.text(row, "schoolID").equals(schoolId)
                && (Store.text(row, "classID").isEmpty() || Store.text(row, "classID").equals(classId))));
    }

    private static Object columns(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject column : Store.all("columns")) {
            list.add(Store.only(column, "sectionID", "sectionName"));
        }
        return list;
    }

    /** newsType "0": the articles of a column (sectionID); other types: the school's articles of that type. */
    private static Object columnArticles(Request r) {
        String newsType = r.text("newsType");
        String sectionId = r.text("sectionID");
        String schoolId = r.text("schoolId", "schoolID");
        String classId = r.text("classID");
        return shown(r, Store.where("articles", row -> (schoolId.isEmpty() || Store.text(row, "schoolID").equals(schoolId))
                && (Store.text(row, "classID").isEmpty() || Store.text(row, "classID").equals(classId))
                && (newsType.equals("0") ? sectionId.isEmpty() || Store.text(row, "sectionID").equals(sectionId)
                : newsType.isEmpty() || Store.text(row, "newsType").equals(newsType) || Store.text(row, "sectionID").isEmpty())));
    }

    private static Object visitorArticles(Request r) {
        return shown(r, Store.where("articles", row -> Store.flag(row, "visitor")));
    }

    static JsonObject school(String schoolId) {
        return Accounts.schoolInfo(Store.get("schools", "schoolID", schoolId, "学校不存在"));
    }

    // ---- recipes ----

    /** The recipe of the child's school for the day: the seed holds one per weekday (1 Monday .. 7 Sunday). */
    private static Object recipe(Request r) {
        JsonObject child = Accounts.child(r);
        String schoolId = child == null ? "" : Store.text(child, "schoolID");
        LocalDate day;
        try {
            day = r.text("recipeDate").isEmpty() ? LocalDate.now() : LocalDate.parse(r.text("recipeDate").substring(0, 10));
        } catch (RuntimeException e) {
            throw ApiError.failed("日期格式不对");
        }
        String weekday = String.valueOf(day.getDayOfWeek().getValue());
        for (JsonObject recipe : Store.where("recipes", "weekday", weekday)) {
            if (Store.text(recipe, "schoolID").equals(schoolId)) {
                JsonArray pictures = new JsonArray();
                for (String key : Store.strings(recipe, "recipesPicList")) {
                    pictures.add(r.fileUrl(key));
                }
                return Store.object("recipesPicList", pictures, "recipesSourcePicList", pictures.deepCopy(),
                        "mealList", recipe.get("mealList").deepCopy(), "recipeDate", day.toString());
            }
        }
        return Store.object("recipesPicList", new JsonArray(), "recipesSourcePicList", new JsonArray(),
                "mealList", new JsonArray(), "recipeDate", day.toString());
    }

    // ---- headmaster's mailbox ----

    /** The PostBox body: userID, childID, subject, content, picUrlList. */
    private static Object sendMail(Request r) {
        JsonObject user = r.user();
        JsonObject child = Accounts.child(r);
        String content = r.required("content", "请输入留言内容");
        List<String> pictures = r.list("picUrlList");
        Store.insert("mails", Store.object("id", Store.newId(), "userID", Store.text(user, "userID"),
                "schoolID", child == null ? Store.text(user, "schoolID") : Store.text(child, "schoolID"),
                "childID", child == null ? "" : Store.text(child, "childID"), "title", r.text("subject"),
                "text", content, "urls", Store.array(pictures), "submitDate", Store.now(), "replyText", ""));
        r.desc = "留言已发送";
        return null;
    }

    private static Object mails(Request r) {
        String userId = Store.text(r.user(), "userID");
        JsonArray records = new JsonArray();
        for (JsonObject mail : r.page(Store.newestFirst(Store.where("mails", "userID", userId), "submitDate"))) {
            JsonObject shown = mail.deepCopy();
            JsonArray urls = new JsonArray();
            for (String key : Store.strings(mail, "urls")) {
                urls.add(r.fileUrl(key));
            }
            shown.add("urls", urls);
            JsonObject child = Store.find("children", "childID", Store.text(mail, "childID"));
            shown.addProperty("studentName", child == null ? "" : Store.text(child, "childName"));
            records.add(shown);
        }
        return Store.object("records", records, "total", Store.where("mails", "userID", userId).size());
    }

    // ---- potential pupils ----

    /** A parent's potential child (registered from outside) whose name matches a pupil of the school. */
    private static Object mergeInfo(Request r) {
        String parentId = r.required("parentId", "缺少家长");
        for (JsonObject potential : Accounts.childrenOf(parentId)) {
            if (!Store.text(potential, "classID").isEmpty()) {
                continue;
            }
            JsonArray students = new JsonArray();
            for (JsonObject pupil : Store.where("children", "childName", Store.text(potential, "childName"))) {
                if (!Store.text(pupil, "classID").isEmpty()) {
                    students.add(Store.object("studentId", Store.text(pupil, "childID"),
                            "studentName", Store.text(pupil, "childName"), "selected", false));
                }
            }
            if (students.size() > 0) {
                return Store.object("mergeStatus", "1", "potentialStudentId", Store.text(potential, "childID"),
                        "potentialStudentName", Store.text(potential, "childName"), "studentList", students);
            }
        }
        return Store.object("mergeStatus", "2", "studentList", new JsonArray());
    }

    /** mergeStatus "1": the parent takes the pupil in place of the potential child; otherwise nothing changes. */
    private static Object merge(Request r) {
        String parentId = r.required("parentId", "缺少家长");
        String potentialId = r.required("potentialStudentId", "缺少潜在学员");
        if (!r.text("mergeStatus").equals("1")) {
            return null;
        }
        String pupilId = r.required("studentId", "请选择学生");
        JsonObject link = Accounts.linkOf(parentId, potentialId);
        if (link == null) {
            throw ApiError.failed("该孩子不属于当前家长");
        }
        Store.get("children", "childID", pupilId, "学生不存在");
        Accounts.link(parentId, pupilId, Store.text(link, "relationship"), Store.text(link, "relationshipName"));
        Store.remove("parentChild", row -> Store.text(row, "parentID").equals(parentId)
                && Store.text(row, "childID").equals(potentialId));
        if (Store.where("parentChild", "childID", potentialId).isEmpty()) {
            Store.remove("children", "childID", potentialId);
        }
        JsonObject parent = Accounts.user(parentId);
        if (parent != null) {
            parent.addProperty("currentChildID", pupilId);
        }
        r.desc = "合并成功";
        return null;
    }

    private static Object statistics(Request r) {
        JsonObject user = r.userOrNull();
        Store.insert("statistics", Store.object("path", r.path, "userID", user == null ? "" : Store.text(user, "userID"),
                "businessType", r.text("businessType"), "params", r.params.deepCopy(), "time", Store.now()));
        return null;
    }
}
