/*
 * Stand-in for the school backend: the habit course paths of the backend stand-in (see SchoolServer): aspects
 * and behaviors of good habits with their resources, tasks a class is given or a parent sets for a child,
 * receiving a task, daily punches (shown like class circle posts, newsType "20"), the punch calendar with the
 * streak and medals, and the child's habit record.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.SchoolServer.route;

final class Habits {
    static final String NEWS_TYPE = "20";

    private Habits() {
    }

    static void register() {
        route(Habits::home, "habit/front/selectHabitHome");
        route(Habits::aspects, "habit/front/selectGoodHabitList");
        route(Habits::search, "habit/front/selectHabitListByName");
        route(Habits::detail, "habit/front/selectHabitDetail");
        route(r -> Store.without(Store.get("habitCourses", "infoId", r.required("infoId", "缺少课程"), "课程不存在"), "behaviorId"),
                "habit/front/selectCourseDetail");
        route(Habits::resources, "habit/front/selectResourceDetail");
        route(Habits::played, "habit/front/updateResourceDetail");
        route(Habits::record, "habit/front/selectHabitRecord");
        route(Habits::calendar, "habit/front/selectPunchList");
        route(Habits::addTask, "habit/front/addTask");
        route(Habits::unreceived, "habit/front/selectUnRecievedTask");
        route(Habits::receive, "habit/front/receiveTask");
        route(r -> task(r, Store.get("habitTasks", "taskId", r.required("taskId", "缺少任务"), "任务不存在"), Growth.ownChild(r)),
                "habit/front/getTaskById");
        route(Habits::reminder, "habit/front/updateReceiveTaskTime");
        route(Habits::savePunch, "habit/front/savePunchOnline");
        route(Habits::punches, "habit/front/selectHabitPunchRecord");
    }

    private static JsonObject behavior(String behaviorId) {
        return Store.get("habitBehaviors", "behaviorId", behaviorId, "习惯不存在");
    }

    /** The child's reception of a behavior's task (received tasks), or null. */
    private static JsonObject reception(String studentId, String behaviorId) {
        for (JsonObject reception : Store.where("habitReceptions", "studentId", studentId)) {
            if (Store.text(reception, "behaviorId").equals(behaviorId)) {
                return reception;
            }
        }
        return null;
    }

    /** The child's reception of this task, or null. */
    private static JsonObject reception(JsonObject child, JsonObject task) {
        return Store.where("habitReceptions", row -> Store.text(row, "taskId").equals(Store.text(task, "taskId"))
                && Store.text(row, "studentId").equals(Store.text(child, "childID"))).stream().findFirst().orElse(null);
    }

    /** The child's punches on a behavior. */
    private static List<JsonObject> punches(String studentId, String behaviorId) {
        return Store.where("habitPunches", row -> Store.text(row, "studentId").equals(studentId) && Store.text(row, "behaviorId").equals(behaviorId));
    }

    /** Whether the task asks for a punch on the day: within its dates, on one of its weekdays (punchCycle 1..6, 0 Sunday). */
    private static boolean due(JsonObject task, LocalDate day) {
        return !day.isBefore(parseDay(Store.text(task, "startDate"))) && !day.isAfter(parseDay(Store.text(task, "endDate")))
                && List.of(Store.text(task, "punchCycle").split(",")).contains(String.valueOf(day.getDayOfWeek().getValue() % 7));
    }

    /** HabitBehavior, with the child's received state. */
    private static JsonObject behaviorShown(Request r, JsonObject row, String studentId) {
        JsonObject shown = Store.without(row, "ages", "resourceTypes", "purpose", "medalName", "certificateName");
        shown.addProperty("icon", r.fileUrl(Store.text(row, "icon")));
        shown.addProperty("recievedStatus", reception(studentId, Store.text(row, "behaviorId")) == null ? "0" : "2");
        shown.addProperty("participatePerson", String.valueOf(Store.where("habitReceptions", "behaviorId",
                Store.text(row, "behaviorId")).size()));
        return shown;
    }

    /**
     * HabitTask of a task for a child, with the child's reception when received; type is its state today:
     * 1 not received, 2 due and not punched, 3 punched, 4 no punch due today.
     */
    private static JsonObject task(Request r, JsonObject task, JsonObject child) {
        JsonObject behavior = behavior(Store.text(task, "behaviorId"));
        JsonObject shown = Store.without(task, "classId", "studentId", "userId", "invited");
        shown.addProperty("Id", Store.number(task, "taskId"));
        shown.addProperty("taskId", Store.number(task, "taskId"));
        shown.addProperty("icon", r.fileUrl(Store.text(behavior, "icon")));
        shown.addProperty("punchType", Store.text(behavior, "punchType"));
        shown.addProperty("medalName", Store.text(behavior, "medalName"));
        shown.addProperty("classId", Store.text(child, "classID"));
        JsonObject reception = reception(child, task);
        boolean punched = punches(Store.text(child, "childID"), Store.text(task, "behaviorId")).stream()
                .anyMatch(punch -> Store.text(punch, "punchDate").equals(Store.today()));
        shown.addProperty("type", reception == null ? "1" : punched ? "3" : due(task, LocalDate.now()) ? "2" : "4");
        shown.addProperty("recievedStatus", reception == null ? "0" : "2");
        if (reception != null) {
            shown.addProperty("recievedId", Store.text(reception, "receptionId"));
            shown.addProperty("reminderTime", Store.text(reception, "reminderTime"));
        }
        return shown;
    }

    /** The tasks a child can get: its class's and those a parent set for it. */
    private static List<JsonObject> tasksFor(JsonObject child) {
        return Store.where("habitTasks", task -> Store.text(task, "classId").equals(Store.text(child, "classID"))
                || Store.text(task, "studentId").equals(Store.text(child, "childID")));
    }

    private static Object home(Request r) {
        JsonObject child = Growth.ownChild(r);
        JsonArray tasks = new JsonArray();
        for (JsonObject task : Store.newestFirst(tasksFor(child), "releaseTime")) {
            // the tasks still running; one not received yet unless the child already follows its habit through another task
            if (!parseDay(Store.text(task, "endDate")).isBefore(LocalDate.now()) && (reception(child, task) != null
                    || reception(Store.text(child, "childID"), Store.text(task, "behaviorId")) == null)) {
                tasks.add(task(r, task, child));
            }
        }
        JsonArray courses = new JsonArray();
        for (JsonObject course : Store.all("habitCourses")) {
            courses.add(Store.object("infoId", Store.text(course, "infoId"), "name", Store.text(course, "name"),
                    "icon", r.fileUrl(Store.text(course, "icon"))));
        }
        JsonArray banners = new JsonArray();
        for (JsonObject ad : Store.where("ads", "adPositionId", "12")) {
            banners.add(Store.object("picUrl", r.fileUrl(Store.text(ad, "picUrl")), "linkUrl", Store.text(ad, "linkUrl"),
                    "title", Store.text(ad, "title")));
        }
        return Store.object("bannerList", banners, "selectHabitCourse", courses, "taskList", tasks);
    }

    private static Object aspects(Request r) {
        String studentId = Store.text(Growth.ownChild(r), "childID");
        JsonArray list = new JsonArray();
        for (JsonObject aspect : Store.all("habitAspects")) {
            JsonArray behaviors = new JsonArray();
            for (JsonObject row : Store.where("habitBehaviors", "aspectId", Store.text(aspect, "aspectId"))) {
                behaviors.add(behaviorShown(r, row, studentId));
            }
            list.add(Store.object("aspectId", Store.number(aspect, "aspectId"), "name", Store.text(aspect, "name"),
                    "habitInfoOutData", behaviors));
        }
        return list;
    }

    private static Object search(Request r) {
        String studentId = Store.text(Growth.ownChild(r), "childID");
        String name = r.text("name");
        JsonArray list = new JsonArray();
        for (JsonObject row : Store.where("habitBehaviors", row -> name.isEmpty() || Store.text(row, "name").contains(name))) {
            list.add(behaviorShown(r, row, studentId));
        }
        return list;
    }

    private static Object detail(Request r) {
        JsonObject child = Growth.ownChild(r);
        JsonObject row = behavior(r.required("behaviorId", "缺少习惯"));
        JsonObject reception = reception(Store.text(child, "childID"), Store.text(row, "behaviorId"));
        JsonArray ages = new JsonArray();
        for (JsonElement age : Store.array(row, "ages")) {
            JsonObject shown = age.getAsJsonObject().deepCopy();
            shown.addProperty("behaviorId", Store.text(row, "behaviorId"));
            ages.add(shown);
        }
        JsonArray types = new JsonArray();
        for (JsonElement type : Store.array(row, "resourceTypes")) {
            JsonObject shown = type.getAsJsonObject().deepCopy();
            shown.addProperty("behaviorId", Store.text(row, "behaviorId"));
            // the course (resource type 5) is read as a web page
            shown.addProperty("courseUrl", r.host() + "h5/habitCourse/" + Store.text(shown, "infoId"));
            types.add(shown);
        }
        JsonObject detail = Store.object("id", Store.number(row, "behaviorId"), "name", Store.text(row, "name"),
                "purpose", Store.text(row, "purpose"), "punchRequiredContent", Store.text(row, "punchRequiredContent"),
                "medalName", Store.text(row, "medalName"), "certificateName", Store.text(row, "certificateName"),
                "punchType", Store.text(row, "punchType"), "type", Store.text(row, "type"), "punchCycle", Store.text(row, "punchCycle"),
                "recievedStatus", reception == null ? "0" : "2", "recievedId", reception == null ? "" : Store.text(reception, "receptionId"),
                "habitBehaviorAgeList", ages, "resourceTypeList", types);
        return Store.array(List.of(detail));
    }

    private static Object resources(Request r) {
        String behaviorId = r.required("behaviorId", "缺少习惯");
        String type = r.text("resourceType");
        JsonArray list = new JsonArray();
        for (JsonObject row : Store.where("habitResources", row -> Store.text(row, "behaviorId").equals(behaviorId)
                && (type.isEmpty() || Store.text(row, "resourceType").equals(type)))) {
            JsonObject shown = Store.without(row, "behaviorId", "plays");
            shown.addProperty("resourceFile", r.fileUrl(Store.text(row, "resourceFile")));
            shown.addProperty("videoCover", r.fileUrl(Store.text(row, "videoCover")));
            list.add(shown);
        }
        return list;
    }

    private static Object played(Request r) {
        JsonObject resource = Store.get("habitResources", "id", r.required("resourceId", "缺少资源"), "资源不存在");
        resource.addProperty("plays", Store.number(resource, "plays") + 1);
        return null;
    }

    // ---- tasks ----

    /** A task a parent sets for the child (taskType) on a behavior; the child receives it at once. */
    private static Object addTask(Request r) {
        JsonObject child = Growth.ownChild(r);
        JsonObject behavior = behavior(r.required("behaviorId", "缺少习惯"));
        if (reception(Store.text(child, "childID"), Store.text(behavior, "behaviorId")) != null) {
            throw ApiError.failed("已经领取过该习惯任务");
        }
        int days = r.number("targetDay", 21);
        LocalDate start = parseDay(r.text("startDate"));
        JsonObject task = Store.insert("habitTasks", Store.object("taskId", Store.newId(), "behaviorId", Store.text(behavior, "behaviorId"),
                "studentId", Store.text(child, "childID"), "userId", Store.text(r.user(), "userID"),
                "taskName", Store.text(behavior, "name"), "targetDay", String.valueOf(days),
                "punchCycle", r.text("punchCycle").isEmpty() ? Store.text(behavior, "punchCycle") : r.text("punchCycle"),
                "startDate", start.toString(), "endDate", start.plusDays(days - 1L).toString(), "releaseTime", Store.now(),
                "taskType", r.text("taskType"), "punchRequiredContent", r.text("punchRequiredContent").isEmpty()
                        ? Store.text(behavior, "punchRequiredContent") : r.text("punchRequiredContent")));
        receive(child, task, r.text("reminderTime"));
        r.desc = "任务已添加";
        return null;
    }

    private static LocalDate parseDay(String text) {
        try {
            return text.isEmpty() ? LocalDate.now() : LocalDate.parse(text.substring(0, 10));
        } catch (RuntimeException e) {
            throw ApiError.failed("日期格式不对");
        }
    }

    private static JsonObject receive(JsonObject child, JsonObject task, String reminderTime) {
        return Store.insert("habitReceptions", Store.object("receptionId", Store.newId(), "taskId", Store.text(task, "taskId"),
                "behaviorId", Store.text(task, "behaviorId"), "studentId", Store.text(child, "childID"),
                "reminderTime", reminderTime, "receiveTime", Store.now()));
    }

    /** The first task of the child's class the child has not received, or none. */
    private static Object unreceived(Request r) {
        JsonObject child = Growth.ownChild(r);
        for (JsonObject task : tasksFor(child)) {
            if (reception(Store.text(child, "childID"), Store.text(task, "behaviorId")) == null) {
                JsonObject shown = task(r, task, child);
                // the invitation (a msg, which the home tab shows as a pop-up) goes out once to each child
                if (!Store.strings(task, "invited").contains(Store.text(child, "childID"))) {
                    Store.array(task, "invited").add(Store.text(child, "childID"));
                    shown.addProperty("msg", Store.text(Store.get("users", "userID", Store.text(task, "userId"), "用户不存在"), "nickName")
                            + "布置了习惯任务，邀请" + Store.text(child, "childName") + "一起养成好习惯");
                }
                return shown;
            }
        }
        return null;
    }

    private static Object receive(Request r) {
        JsonObject child = Growth.ownChild(r);
        JsonObject task = Store.get("habitTasks", "taskId", r.required("taskId", "缺少任务"), "任务不存在");
        if (reception(Store.text(child, "childID"), Store.text(task, "behaviorId")) != null) {
            throw ApiError.failed("已经领取过该任务");
        }
        JsonObject reception = receive(child, task, r.text("reminderTime"));
        r.desc = "领取成功";
        return Store.object("receptionId", Store.text(reception, "receptionId"));
    }

    private static Object reminder(Request r) {
        JsonObject child = Growth.ownChild(r);
        JsonObject reception = Store.get("habitReceptions", "receptionId", r.required("receptionId", "缺少任务"), "任务不存在");
        if (!Store.text(reception, "studentId").equals(Store.text(child, "childID"))) {
            throw ApiError.failed("不是该孩子的任务");
        }
        reception.addProperty("reminderTime", r.text("reminderTime"));
        r.desc = "设置成功";
        return null;
    }

    // ---- punches ----

    /** The HabitPunchOnline body: receptionId, behaviorId, studentId, punchContent, fileList [{type, url}] ... */
    private static Object savePunch(Request r) {
        JsonObject user = r.user();
        JsonObject child = Growth.ownChild(r);
        String behaviorId = r.required("behaviorId", "缺少习惯");
        JsonObject reception = reception(Store.text(child, "childID"), behaviorId);
        // a habit of punchType "1" is punched as a task the child received; others are punched directly
        if (reception == null && Store.text(behavior(behaviorId), "punchType").equals("1")) {
            throw ApiError.failed("请先领取该习惯任务");
        }
        String today = Store.today();
        for (JsonObject punch : punches(Store.text(child, "childID"), behaviorId)) {
            if (Store.text(punch, "punchDate").equals(today)) {
                throw ApiError.failed("今天已经打过卡了");
            }
        }
        JsonArray files = new JsonArray();
        JsonElement given = r.json("fileList");
        if (given != null && given.isJsonArray()) {
            files = given.getAsJsonArray();
        }
        Store.insert("habitPunches", Store.object("classCircleID", Store.newId(), "receptionId", reception == null ? "" : Store.text(reception, "receptionId"),
                "behaviorId", behaviorId, "studentId", Store.text(child, "childID"), "classId", Store.text(child, "classID"),
                "userID", Store.text(user, "userID"), "punchContent", r.text("punchContent"), "punchType", r.text("punchType"),
                "files", files, "visibleRange", r.text("visibleRange"), "showName", r.text("showName"),
                "punchDate", today, "time", Store.now()));
        r.desc = "打卡成功";
        return Store.object("continuousDay", streak(punches(Store.text(child, "childID"), behaviorId)));
    }

    /** ClassCircleInfo of a punch. */
    static JsonObject punch(Request r, JsonObject row) {
        JsonObject child = Store.find("children", "childID", Store.text(row, "studentId"));
        JsonObject behavior = Store.find("habitBehaviors", "behaviorId", Store.text(row, "behaviorId"));
        JsonArray images = new JsonArray();
        JsonObject video = null;
        for (JsonElement element : Store.array(row, "files")) {
            JsonObject file = element.getAsJsonObject();
            if (Store.text(file, "type").equals("2")) {
                video = Store.object("videoUrl", r.fileUrl(Store.text(file, "url")), "videoThumbnailImageUrl", "");
            } else {
                images.add(r.fileUrl(Store.text(file, "url")));
            }
        }
        JsonObject shown = Store.object("classCircleID", Store.text(row, "classCircleID"), "newsType", NEWS_TYPE,
                "time", Store.text(row, "time"), "classCircleTitle", Store.text(row, "punchContent"),
                "classCircleImgList", images, "classCircleSrouceImgList", images.deepCopy(), "mediaType", video == null ? "0" : "1",
                "punchType", Store.text(row, "punchType"), "visibleRange", Store.text(row, "visibleRange"),
                "childName", child == null ? "" : Store.text(child, "childName"),
                "medalName", behavior == null ? "" : Store.text(behavior, "medalName"),
                "clockInDay", String.valueOf(punches(Store.text(row, "studentId"), Store.text(row, "behaviorId")).stream()
                        .filter(punch -> Store.text(punch, "punchDate").compareTo(Store.text(row, "punchDate")) <= 0).count()),
                "clockInStatus", behavior == null ? "" : Store.text(behavior, "name"), "publishUser", Social.person(r, Store.text(row, "userID"), Store.text(row, "showName")));
        if (video != null) {
            shown.add("video", video);
        }
        return Social.decorate(r, shown, NEWS_TYPE, Store.text(row, "classCircleID"));
    }

    /**
     * The class circle's delete and shield paths for a habit punch (the punch feeds send them there): the writer
     * deletes it, others hide it from themselves. False when the id names no punch.
     */
    static boolean deleteOrShieldPunch(Request r, boolean delete) {
        JsonObject punch = Store.find("habitPunches", "classCircleID", r.text("classCircleID"));
        if (punch == null) {
            return false;
        }
        String userId = Store.text(r.user(), "userID");
        if (!delete) {
            if (!Store.strings(punch, "shieldedBy").contains(userId)) {
                Store.array(punch, "shieldedBy").add(userId);
            }
            r.desc = "已屏蔽该动态";
        } else if (Store.text(punch, "userID").equals(userId)) {
            Store.remove("habitPunches", "classCircleID", Store.text(punch, "classCircleID"));
            Social.forget(NEWS_TYPE, Store.text(punch, "classCircleID"));
            r.desc = "删除成功";
        } else {
            throw ApiError.failed("只能操作自己发布的动态");
        }
        return true;
    }

    private static Object punches(Request r) {
        JsonObject viewer = r.user();
        String receptionId = r.text("receptionId");
        String behaviorId = r.text("behaviorId");
        String studentId = r.text("studentId");
        Set<String> classes = Moments.classesOf(viewer);
        List<JsonObject> rows = Store.where("habitPunches", row -> (receptionId.isEmpty() || Store.text(row, "receptionId").equals(receptionId))
                && (behaviorId.isEmpty() || Store.text(row, "behaviorId").equals(behaviorId))
                && (studentId.isEmpty() || Store.text(row, "studentId").equals(studentId))
                && (Store.text(row, "userID").equals(Store.text(viewer, "userID")) || (classes.contains(Store.text(row, "classId"))
                && visibleTo(Store.text(row, "visibleRange"), Store.text(viewer, "uRole").equals(Accounts.TEACHER))
                && !Store.strings(row, "shieldedBy").contains(Store.text(viewer, "userID"))
                && !Messages.hidden(Store.text(viewer, "userID"), Store.text(row, "userID"), false))));
        JsonArray list = new JsonArray();
        for (JsonObject row : r.page(Store.newestFirst(rows, "time"))) {
            list.add(punch(r, row));
        }
        return list;
    }

    /** visibleRange of a punch: 0 everyone, 1 parents, 2 teachers, 3 the writer only. */
    private static boolean visibleTo(String range, boolean teacher) {
        return range.equals("1") ? !teacher : range.equals("2") ? teacher : !range.equals("3");
    }

    /** Days in a row with a punch, up to today (or yesterday when today has none yet). */
    private static int streak(List<JsonObject> punches) {
        Set<String> days = new LinkedHashSet<>();
        for (JsonObject punch : punches) {
            days.add(Store.text(punch, "punchDate"));
        }
        LocalDate day = LocalDate.now();
        if (!days.contains(day.toString())) {
            day = day.minusDays(1);
        }
        int count = 0;
        while (days.contains(day.toString())) {
            count++;
            day = day.minusDays(1);
        }
        return count;
    }

    /**
     * HabitCalendar of a reception: achievements and its punch days, one a day (queryData, a day of the month shown,
     * narrows to that month): punchFlag 1 punched, 2 missed, 0 still due.
     */
    private static Object calendar(Request r) {
        JsonObject child = Growth.ownChild(r);
        JsonObject reception = r.text("receptionId").isEmpty() ? reception(Store.text(child, "childID"), r.text("behaviorId"))
                : Store.find("habitReceptions", "receptionId", r.text("receptionId"));
        if (reception == null) {
            throw ApiError.failed("请先领取该习惯任务");
        }
        JsonObject task = Store.get("habitTasks", "taskId", Store.text(reception, "taskId"), "任务不存在");
        JsonObject behavior = behavior(Store.text(reception, "behaviorId"));
        List<JsonObject> punches = punches(Store.text(reception, "studentId"), Store.text(reception, "behaviorId"));
        Set<String> punched = new LinkedHashSet<>();
        punches.forEach(punch -> punched.add(Store.text(punch, "punchDate")));
        int target = Store.number(task, "targetDay");
        JsonArray totals = new JsonArray();
        String month = r.text("queryData").length() >= 7 ? r.text("queryData").substring(0, 7) : "";
        for (LocalDate day = parseDay(Store.text(task, "startDate")); !day.isAfter(parseDay(Store.text(task, "endDate"))); day = day.plusDays(1)) {
            if (day.toString().startsWith(month) && (punched.contains(day.toString()) || due(task, day))) {
                totals.add(Store.object("month", day.toString().substring(0, 7), "punchData", day.toString(),
                        "punchFlag", punched.contains(day.toString()) ? "1" : day.isBefore(LocalDate.now()) ? "2" : "0"));
            }
        }
        int done = punched.size();
        JsonObject achievements = Store.object("receptionId", Store.number(reception, "receptionId"),
                "taskId", Store.number(task, "taskId"), "targetDay", target, "totalDay", done, "punchdays", done,
                "continuousDay", streak(punches), "starNumber", done,
                "medalNumber", medal(done, target) ? 1 : 0, "certificateNumber", done >= target ? 1 : 0,
                "startDate", Store.text(task, "startDate"), "endDate", Store.text(task, "endDate"),
                "medalName", Store.text(behavior, "medalName"));
        return Store.object("myAchievements", achievements, "punchRecord", new JsonArray(), "punchTotal", totals);
    }

    /** A medal for punches on 90% of the task's days (the detail screen's rule), a certificate for all of them. */
    private static boolean medal(int done, int target) {
        return done * 10 >= target * 9;
    }

    /** HabitStudent: stars, medals and certificates earned, the tasks per year, the punches. */
    private static Object record(Request r) {
        JsonObject child = Growth.ownChild(r);
        String childId = Store.text(child, "childID");
        int stars = 0;
        Map<String, Integer> medals = new LinkedHashMap<>();
        Map<String, Integer> certificates = new LinkedHashMap<>();
        Map<String, JsonArray> years = new LinkedHashMap<>();
        for (JsonObject reception : Store.where("habitReceptions", "studentId", childId)) {
            JsonObject task = Store.find("habitTasks", "taskId", Store.text(reception, "taskId"));
            JsonObject behavior = Store.find("habitBehaviors", "behaviorId", Store.text(reception, "behaviorId"));
            if (task == null || behavior == null) {
                continue;
            }
            int done = punches(childId, Store.text(behavior, "behaviorId")).size();
            stars += done;
            if (medal(done, Store.number(task, "targetDay"))) {
                medals.merge(Store.text(behavior, "medalName"), 1, Integer::sum);
            }
            if (done >= Store.number(task, "targetDay")) {
                certificates.merge(Store.text(behavior, "certificateName"), 1, Integer::sum);
            }
            JsonObject publisher = Store.find("users", "userID", Store.text(task, "userId"));
            years.computeIfAbsent(Store.text(task, "startDate").substring(0, 4), key -> new JsonArray())
                    .add(Store.object("taskName", Store.text(task, "taskName"), "behaviorId", Store.text(behavior, "behaviorId"),
                            "icon", r.fileUrl(Store.text(behavior, "icon")), "punchName", publisher == null ? "" : Store.text(publisher, "nickName"),
                            "punchType", Store.text(behavior, "punchType"), "punchRequiredContent", Store.text(task, "punchRequiredContent"),
                            "receptionId", Store.text(reception, "receptionId"), "startDate", Store.text(task, "startDate"),
                            "endDate", Store.text(task, "endDate"), "releaseTime", Store.text(task, "releaseTime")));
        }
        JsonArray medalList = new JsonArray();
        medals.forEach((name, count) -> medalList.add(Store.object("medalName", name, "medalImage", "", "ownNum", String.valueOf(count))));
        JsonArray certificateList = new JsonArray();
        certificates.forEach((name, count) -> certificateList.add(Store.object("certificateName", name, "certificateImage", "",
                "ownNum", String.valueOf(count))));
        JsonArray yearList = new JsonArray();
        years.forEach((year, tasks) -> yearList.add(Store.object("year", year, "tasklsit", tasks)));
        JsonArray punchList = new JsonArray();
        for (JsonObject punch : Store.newestFirst(Store.where("habitPunches", "studentId", childId), "time")) {
            JsonArray files = new JsonArray();
            for (JsonElement file : Store.array(punch, "files")) {
                files.add(Store.object("type", Store.text(file.getAsJsonObject(), "type"),
                        "url", r.fileUrl(Store.text(file.getAsJsonObject(), "url"))));
            }
            punchList.add(Store.object("habitTaskPunchOutData", Store.object("id", Store.number(punch, "classCircleID"),
                    "punchContent", Store.text(punch, "punchContent"), "punchDate", Store.text(punch, "punchDate"),
                    "punchPerson", Store.text(punch, "showName")), "habitTaskPunchFiles", files));
        }
        return Store.object("starNumberTotal", stars, "medalRecordList", medalList, "certificatelRecordList", certificateList,
                "outTaskList", yearList, "punchRecord", punchList);
    }
}
