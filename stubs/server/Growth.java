/*
 * Stand-in for the school backend: the growth record paths of the backend stand-in (see SchoolServer): a
 * child's records (newsType "10" the family's own words and pictures, "6" height and weight, "8" school
 * events, "3" teachers' observations), writing, editing, deleting and hiding them, the album made of their
 * pictures and videos, the height/weight curve, honors, the child's school years and cover pictures.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.SchoolServer.route;

final class Growth {
    static final String OWN = "10";
    static final String BODY = "6";
    static final String EVENT = "8";
    static final String OBSERVATION = "3";

    private Growth() {
    }

    static void register() {
        route(r -> records(r, null), "user/front/common/grouthRecordHomeInforList", "get/homePage/grouthRecordHomeInforList");
        route(r -> records(r, OWN), "user/front/common/grouthRecordInforList", "get/sendWord/grouthRecordInforList");
        route(r -> records(r, EVENT), "user/front/common/grouthSpecialTimeInforList", "get/specialTime/grouthSpecialTimeInforList");
        route(r -> records(r, OBSERVATION), "/user/front/common/observeRecordList");
        route(Growth::bodies, "user/front/common/grouthBodyInforList", "get/height/grouthBodyInforList");
        route(Growth::curve, "user/front/common/getHeightAndWeightData", "get/height/getHeightAndWeightData");
        route(Growth::addBody, "user/front/common/addChildBodyInfor", "get/height/addChildBodyInfor");
        route(r -> write(r, null), "user/front/common/grouthCreateContentInfor", "get/specialTime/grouthCreateContentInfor");
        route(r -> write(r, ownRecord(r)), "user/front/common/grouthUpdateContentInfor");
        route(Growth::forEditing, "user/front/common/getRecordForUpdate");
        route(Growth::delete, "user/front/common/deleteGrouthContentInfor", "get/specialTime/deleteGrouthContentInfor",
                "get/height/deleteChildBodyInfor");
        route(Growth::shield, "user/front/common/shieldGrouthContentInfor", "get/document/shieldGrouthContentInfor");
        route(Growth::album, "user/front/common/grouthImageList", "get/document/grouthImageList");
        route(Growth::deleteFromAlbum, "user/front/common/deleteAlbum", "get/document/deleteAlbum");
        route(Growth::cover, "user/front/common/grouthChangeChildCoverImage", "get/parent/grouthChangeChildCoverImage");
        route(Growth::honors, "/user/front/common/getHonorList");
        route(Growth::newHonors, "user/front/common/getNewHonorList");
        route(Growth::titles, "/user/front/common/selectTitleHistory");
        route(r -> schoolYears(r, false), "user/front/parent/grouthDossierInforList");
        route(r -> schoolYears(r, true), "get/document/grouthDossierInforList");
        route(Center::myGrowthRecords, "user/front/common/getMyPublishGrothData");
    }

    // ---- who sees what ----

    /** The child the request names, checked to be the user's child (or a teacher's pupil). */
    static JsonObject ownChild(Request r) {
        JsonObject user = r.user();
        JsonObject child = Accounts.child(r);
        if (child == null) {
            throw ApiError.failed("请先选择孩子");
        }
        if (Accounts.linkOf(Store.text(user, "userID"), Store.text(child, "childID")) == null
                && !Store.strings(user, "classIDs").contains(Store.text(child, "classID"))) {
            throw ApiError.failed("不是您的孩子");
        }
        return child;
    }

    /** visibleRange "1"/"3": only the writer; "2": the writer and teachers; otherwise the family and teachers. */
    static boolean visible(JsonObject record, JsonObject viewer) {
        String viewerId = Store.text(viewer, "userID");
        if (Store.text(record, "userID").equals(viewerId)) {
            return true;
        }
        if (Store.strings(record, "shieldedBy").contains(viewerId) || Messages.hidden(viewerId, Store.text(record, "userID"), true)) {
            return false;
        }
        String range = Store.text(record, "visibleRange");
        boolean teacher = Store.text(viewer, "uRole").equals(Accounts.TEACHER);
        return !range.equals("1") && !range.equals("3") && (!range.equals("2") || teacher);
    }

    /** GrouthRecordInfo of a record. */
    static JsonObject record(Request r, JsonObject row) {
        String id = Store.text(row, "grouthID");
        JsonObject child = Store.find("children", "childID", Store.text(row, "childID"));
        JsonObject shown = Store.object("grouthID", id, "bodyID", id, "newsType", Store.text(row, "newsType"),
                "grouthTime", Store.text(row, "grouthTime"), "grouthName", Store.text(row, "subject"),
                "grouthDetailContent", Store.text(row, "content"), "grouthType", Store.text(row, "grouthType"),
                "mediaType", Store.text(row, "mediaType"), "mediaTime", String.join(",", Store.strings(row, "mediaTimes")),
                "bodyHeight", Store.text(row, "bodyHeight"), "bodyWeight", Store.text(row, "bodyWeight"),
                "recordDate", Store.text(row, "recordDate"), "createTime", Store.text(row, "createTime"),
                "releaseSource", Store.text(row, "showName"),
                "recordAge", child == null ? "" : ageAt(Store.text(child, "birthday"), day(row)),
                "grouthDetailUrl", r.host() + "h5/growth/" + id,
                "publishUser", writer(r, row), "recorder", writer(r, row));
        JsonArray images = new JsonArray();
        for (String key : Store.strings(row, "picUrls")) {
            images.add(r.fileUrl(key));
        }
        shown.add("grouthImgList", images);
        shown.add("grouthSourceImgList", images.deepCopy());
        if (!Store.text(row, "videoUrl").isEmpty()) {
            shown.add("video", Store.object("videoUrl", r.fileUrl(Store.text(row, "videoUrl")), "videoThumbnailImageUrl", ""));
        }
        return Social.decorate(r, shown, Store.text(row, "newsType"), id);
    }

    /** The writer of a record, with childRelationship: a family member's relation to the record's child, "" for a teacher. */
    private static JsonObject writer(Request r, JsonObject row) {
        JsonObject person = Social.person(r, Store.text(row, "userID"), Store.text(row, "showName"));
        JsonObject link = Accounts.linkOf(Store.text(row, "userID"), Store.text(row, "childID"));
        person.addProperty("childRelationship", link == null ? "" : Store.text(link, "relationshipName"));
        return person;
    }

    private static String day(JsonObject row) {
        String day = Store.text(row, Store.text(row, "newsType").equals(BODY) ? "recordDate" : "grouthTime");
        return day.length() >= 10 ? day.substring(0, 10) : Store.today();
    }

    static String ageAt(String birthday, String day) {
        try {
            Period period = Period.between(LocalDate.parse(birthday), LocalDate.parse(day));
            return period.getYears() + "岁" + period.getMonths() + "个月";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static List<JsonObject> recordsOf(Request r, JsonObject child, String newsType) {
        JsonObject viewer = r.user();
        return Store.where("growthRecords", row -> Store.text(row, "childID").equals(Store.text(child, "childID"))
                && (newsType == null || Store.text(row, "newsType").equals(newsType)) && visible(row, viewer));
    }

    private static Object records(Request r, String newsType) {
        JsonArray list = new JsonArray();
        for (JsonObject row : r.page(Store.newestFirst(recordsOf(r, ownChild(r), newsType), "grouthTime"))) {
            list.add(record(r, row));
        }
        return list;
    }

    // ---- height and weight ----

    private static Object bodies(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject row : r.page(Store.newestFirst(recordsOf(r, ownChild(r), BODY), "recordDate"))) {
            JsonObject record = record(r, row);
            list.add(Store.object("bodyID", Store.text(row, "grouthID"), "bodyHeight", Store.text(row, "bodyHeight"),
                    "bodyWeight", Store.text(row, "bodyWeight"), "recordDate", Store.text(row, "recordDate"),
                    "createTime", Store.text(row, "createTime"), "recordAge", Store.text(record, "recordAge"),
                    "recorder", record.get("recorder")));
        }
        return list;
    }

    /** ChildGrouthInfo: each measurement with the child's age then (years and months past them), and the age today. */
    private static Object curve(Request r) {
        JsonObject child = ownChild(r);
        JsonArray points = new JsonArray();
        List<JsonObject> rows = Store.newestFirst(recordsOf(r, child, BODY), "recordDate");
        java.util.Collections.reverse(rows);
        LocalDate birthday;
        try {
            birthday = LocalDate.parse(Store.text(child, "birthday"));
        } catch (RuntimeException e) {
            birthday = LocalDate.now();
        }
        for (JsonObject row : rows) {
            Period age = Period.between(birthday, LocalDate.parse(day(row)));
            points.add(Store.object("childAge", String.valueOf(age.getYears()), "childMonth", String.valueOf(age.getMonths()),
                    "childHeight", Store.decimal(row, "bodyHeight"), "childWeight", Store.decimal(row, "bodyWeight")));
        }
        Period today = Period.between(birthday, LocalDate.now());
        return Store.object("childBodyInfo", points, "todayAge", today.getYears(), "todayMonth", today.getMonths());
    }

    private static Object addBody(Request r) {
        JsonObject user = r.user();
        JsonObject child = ownChild(r);
        double height = parse(r.required("height", "请输入身高"));
        double weight = parse(r.required("weight", "请输入体重"));
        if (height <= 0 || height > 250 || weight <= 0 || weight > 200) {
            throw ApiError.failed("身高或体重不在合理范围内");
        }
        String day = r.text("time").isEmpty() ? Store.today() : r.text("time");
        Store.insert("growthRecords", Store.object("grouthID", Store.newId(), "newsType", BODY,
                "childID", Store.text(child, "childID"), "userID", Store.text(user, "userID"), "showName", r.text("showName"),
                "bodyHeight", r.text("height"), "bodyWeight", r.text("weight"), "recordDate", day, "grouthTime", day,
                "visibleRange", r.text("visibleRange"), "createTime", Store.now(), "picUrls", new JsonArray(),
                "shieldedBy", new JsonArray()));
        r.desc = "记录成功";
        return null;
    }

    private static double parse(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw ApiError.failed("请输入数字");
        }
    }

    // ---- writing ----

    private static JsonObject ownRecord(Request r) {
        JsonObject record = Store.get("growthRecords", "grouthID", r.required(r.text("grouthID").isEmpty() ? "id" : "grouthID",
                "缺少记录编号"), "记录不存在或已删除");
        if (!Store.text(record, "userID").equals(Store.text(r.user(), "userID"))) {
            throw ApiError.failed("只能操作自己的记录");
        }
        return record;
    }

    /** The GrowthCreateContentRequestInfo body: childID, time/recordTime, subject, content, picUrlList, videoUrl ... */
    private static Object write(Request r, JsonObject existing) {
        JsonObject user = r.user();
        JsonObject child = ownChild(r);
        List<String> pictures = r.list("picUrlList");
        String content = r.text("content");
        if (content.isEmpty() && pictures.isEmpty() && r.text("videoUrl").isEmpty()) {
            throw ApiError.failed("请输入内容或选择图片");
        }
        JsonObject row = existing != null ? existing : Store.insert("growthRecords", Store.object("grouthID", Store.newId(),
                "newsType", OWN, "userID", Store.text(user, "userID"), "createTime", Store.now(), "shieldedBy", new JsonArray()));
        // the day the writer picked (recordTime, else time) at the time of day it was sent
        String time = r.text("recordTime", "time");
        String sent = r.text("time").length() > 10 ? r.text("time") : Store.now();
        row.addProperty("childID", Store.text(child, "childID"));
        row.addProperty("grouthTime", time.length() >= 10 ? time.substring(0, 10) + sent.substring(10) : sent);
        row.addProperty("subject", r.text("subject"));
        row.addProperty("content", content);
        row.addProperty("grouthType", r.text("grouthType"));
        row.addProperty("visibleRange", r.text("visibleRange"));
        row.addProperty("mediaType", r.text("mediaType"));
        row.add("picUrls", Store.array(pictures));
        row.addProperty("videoUrl", r.text("videoUrl"));
        row.add("mediaTimes", Store.array(r.list("mediaTimeList")));
        row.addProperty("showName", r.text("showName"));
        if (existing == null) {
            Center.addScore(Store.text(user, "userID"), "grouthGainIntegral");
        }
        r.desc = existing == null ? "发布成功" : "修改成功";
        return Store.object("grouthID", Store.text(row, "grouthID"));
    }

    /** GrowthAddInfo: the keys to send back and the URLs to show. */
    private static Object forEditing(Request r) {
        JsonObject record = ownRecord(r);
        JsonArray shown = new JsonArray();
        for (String key : Store.strings(record, "picUrls")) {
            shown.add(r.fileUrl(key));
        }
        JsonObject info = Store.object("childID", Store.text(record, "childID"), "content", Store.text(record, "content"),
                "mediaType", Store.text(record, "mediaType"), "recordTime", Store.text(record, "grouthTime"),
                "subject", Store.text(record, "subject"), "visibleRange", Store.text(record, "visibleRange"),
                "videoThumbnailImageUrl", "", "picUrlList", Store.array(record, "picUrls").deepCopy(), "showPicUrlList", shown);
        // no video: no videoUrl at all (the edit screen takes any videoUrl, "" too, for a video)
        if (!Store.text(record, "videoUrl").isEmpty()) {
            info.addProperty("videoUrl", Store.text(record, "videoUrl"));
            info.addProperty("showVideoUrl", r.fileUrl(Store.text(record, "videoUrl")));
        }
        return info;
    }

    private static Object delete(Request r) {
        String id = r.text("grouthID", "bodyID", "id");
        r.params.addProperty("grouthID", id);
        JsonObject record = ownRecord(r);
        Store.remove("growthRecords", "grouthID", id);
        Social.forget(Store.text(record, "newsType"), id);
        r.desc = "删除成功";
        return null;
    }

    private static Object shield(Request r) {
        JsonObject user = r.user();
        JsonObject record = Store.get("growthRecords", "grouthID", r.required("grouthID", "缺少记录编号"), "记录不存在或已删除");
        if (!Store.strings(record, "shieldedBy").contains(Store.text(user, "userID"))) {
            Store.array(record, "shieldedBy").add(Store.text(user, "userID"));
        }
        r.desc = "已屏蔽";
        return null;
    }

    // ---- album ----

    /** AlbumInfo of the pictures and videos in the child's records the user may see, by year and month. */
    private static Object album(Request r) {
        JsonObject child = ownChild(r);
        JsonArray photos = new JsonArray();
        JsonArray videos = new JsonArray();
        Map<String, Map<String, JsonArray>> byYear = new LinkedHashMap<>();
        Map<String, Map<String, JsonArray>> recent = new LinkedHashMap<>();
        String monthAgo = LocalDate.now().minusDays(30).toString();
        for (JsonObject row : Store.newestFirst(recordsOf(r, child, null), "grouthTime")) {
            String day = day(row);
            List<String> pictures = Store.strings(row, "picUrls");
            for (int i = 0; i < pictures.size(); i++) {
                String mediaId = Store.text(row, "grouthID") + ":" + i;
                JsonObject media = Store.object("mediaId", mediaId, "mediaType", "0", "imageUrl", r.fileUrl(pictures.get(i)),
                        "recordAge", ageAt(Store.text(child, "birthday"), day));
                photos.add(Store.object("mediaId", mediaId, "imageUrl", r.fileUrl(pictures.get(i))));
                addByMonth(byYear, day, media);
                if (day.compareTo(monthAgo) >= 0) {
                    addByMonth(recent, day, media.deepCopy());
                }
            }
            if (!Store.text(row, "videoUrl").isEmpty()) {
                JsonObject media = Store.object("mediaId", Store.text(row, "grouthID") + ":video", "mediaType", "1",
                        "video", Store.object("videoUrl", r.fileUrl(Store.text(row, "videoUrl")), "videoThumbnailImageUrl", ""),
                        "recordAge", ageAt(Store.text(child, "birthday"), day));
                videos.add(media);
                addByMonth(byYear, day, media.deepCopy());
                if (day.compareTo(monthAgo) >= 0) {
                    addByMonth(recent, day, media.deepCopy());
                }
            }
        }
        return Store.object("allPhotoList", photos, "allVideoList", videos, "childHistoryPhotoList", byMonth(byYear),
                "recentlyImageList", byMonth(recent));
    }

    private static void addByMonth(Map<String, Map<String, JsonArray>> byYear, String day, JsonObject media) {
        byYear.computeIfAbsent(day.substring(0, 4), key -> new LinkedHashMap<>())
                .computeIfAbsent(String.valueOf(Integer.parseInt(day.substring(5, 7))), key -> new JsonArray()).add(media);
    }

    /** AlbumChildInfo per year (photoListYear) with a PhotoInfo per month (photoMonth, mediaList). */
    private static JsonArray byMonth(Map<String, Map<String, JsonArray>> byYear) {
        JsonArray years = new JsonArray();
        for (Map.Entry<String, Map<String, JsonArray>> year : byYear.entrySet()) {
            JsonArray months = new JsonArray();
            for (Map.Entry<String, JsonArray> month : year.getValue().entrySet()) {
                months.add(Store.object("photoMonth", month.getKey(), "mediaList", month.getValue()));
            }
            years.add(Store.object("photoListYear", year.getKey(), "photoListData", months));
        }
        return years;
    }

    /** mediaIds "<record>:<picture index>" or "<record>:video", comma separated or a list; own records only. */
    private static Object deleteFromAlbum(Request r) {
        String userId = Store.text(r.user(), "userID");
        List<String> ids = r.list("mediaIds");
        if (ids.isEmpty()) {
            throw ApiError.failed("请选择照片");
        }
        Map<String, Set<Integer>> pictures = new LinkedHashMap<>();
        for (String id : ids) {
            String[] parts = id.split(":");
            JsonObject record = Store.get("growthRecords", "grouthID", parts[0], "照片不存在");
            if (!Store.text(record, "userID").equals(userId)) {
                throw ApiError.failed("只能删除自己上传的照片");
            }
            if (parts.length > 1 && parts[1].equals("video")) {
                record.addProperty("videoUrl", "");
            } else if (parts.length > 1) {
                pictures.computeIfAbsent(parts[0], key -> new LinkedHashSet<>()).add(Integer.parseInt(parts[1]));
            }
        }
        for (Map.Entry<String, Set<Integer>> entry : pictures.entrySet()) {
            JsonObject record = Store.find("growthRecords", "grouthID", entry.getKey());
            List<String> kept = new ArrayList<>();
            List<String> keys = Store.strings(record, "picUrls");
            for (int i = 0; i < keys.size(); i++) {
                if (!entry.getValue().contains(i)) {
                    kept.add(keys.get(i));
                }
            }
            record.add("picUrls", Store.array(kept));
        }
        r.desc = "删除成功";
        return null;
    }

    /** coverType "1": the growth record cover (dossierImgAddress), otherwise the child's cover. */
    private static Object cover(Request r) {
        JsonObject child = ownChild(r);
        String picture = r.required("picUrl", "请选择图片");
        child.addProperty(r.text("coverType").equals("1") ? "dossierImgAddress" : "coverImgAddress", picture);
        r.desc = "更换成功";
        return Store.object("imageUrl", r.fileUrl(picture));
    }

    // ---- honors, titles, school years ----

    private static List<JsonObject> honorsOf(Request r) {
        String childId = Store.text(ownChild(r), "childID");
        return Store.newestFirst(Store.where("honors", "studentId", childId), "honorDate");
    }

    private static JsonObject honor(Request r, JsonObject row) {
        JsonObject shown = row.deepCopy();
        JsonArray pictures = new JsonArray();
        for (String key : Store.strings(row, "picUrlList")) {
            pictures.add(r.fileUrl(key));
        }
        shown.add("picUrlList", pictures);
        JsonObject child = Store.find("children", "childID", Store.text(row, "studentId"));
        JsonObject classRow = child == null ? null : Store.find("classes", "classID", Store.text(child, "classID"));
        shown.addProperty("studentName", child == null ? "" : Store.text(child, "childName"));
        shown.addProperty("className", classRow == null ? "" : Store.text(classRow, "className"));
        shown.addProperty("classId", classRow == null ? "" : Store.text(classRow, "classID"));
        JsonObject school = child == null ? null : Store.find("schools", "schoolID", Store.text(child, "schoolID"));
        shown.addProperty("schoolName", school == null ? "" : Store.text(school, "schoolName"));
        return shown;
    }

    private static Object honors(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject row : r.page(honorsOf(r))) {
            list.add(honor(r, row));
        }
        return list;
    }

    /** Whether the child has honors the user has not been shown yet; asking marks them seen. */
    private static Object newHonors(Request r) {
        String userId = Store.text(r.user(), "userID");
        boolean any = false;
        for (JsonObject row : honorsOf(r)) {
            if (!Store.strings(row, "seenBy").contains(userId)) {
                Store.array(row, "seenBy").add(userId);
                any = true;
            }
        }
        return any;
    }

    private static Object titles(Request r) {
        String userId = Store.text(r.user(), "userID");
        Set<String> titles = new LinkedHashSet<>();
        for (JsonObject row : Store.newestFirst(Store.where("growthRecords", "userID", userId), "createTime")) {
            if (!Store.text(row, "subject").isEmpty()) {
                titles.add(Store.text(row, "subject"));
            }
        }
        JsonArray list = new JsonArray();
        for (String title : titles) {
            list.add(Store.object("titleValue", title));
        }
        return list;
    }

    /** The child's school years (SchoolHistory, or DossierInfo for the older path), newest first. */
    private static Object schoolYears(Request r, boolean dossier) {
        JsonObject child = ownChild(r);
        List<JsonObject> years = new ArrayList<>();
        for (JsonObject entry : Store.where("dossiers", "childID", Store.text(child, "childID"))) {
            years.add(entry);
        }
        years = Store.newestFirst(years, "dossierDate");
        JsonArray list = new JsonArray();
        for (JsonObject entry : years) {
            JsonObject classRow = Store.find("classes", "classID", Store.text(entry, "classID"));
            JsonObject school = Store.find("schools", "schoolID", Store.text(entry, "schoolID"));
            JsonObject classShown = classRow == null ? new JsonObject() : Accounts.classInfo(r, classRow);
            JsonObject schoolShown = school == null ? new JsonObject() : Accounts.schoolInfo(school);
            if (dossier) {
                list.add(Store.object("dossierID", Store.text(entry, "dossierID"), "dossierDate", Store.text(entry, "dossierDate"),
                        "school", schoolShown, "childClass", classShown));
            } else {
                schoolShown.add("sysClass", classShown.deepCopy());
                list.add(Store.object("dossierID", Store.text(entry, "dossierID"), "dossierDate", Store.text(entry, "dossierDate"),
                        "createYear", Store.text(entry, "dossierDate").isEmpty() ? "" : Store.text(entry, "dossierDate").substring(0, 4),
                        "school", schoolShown, "childClass", Store.object("classID", Store.text(classShown, "classID"),
                                "className", Store.text(classShown, "className"))));
            }
        }
        return list;
    }
}
