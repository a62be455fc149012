/*
 * Stand-in for the school backend: the attendance paths of the backend stand-in (see SchoolServer): the days of a
 * month worked out from the gate clock records (present, late, left early, absent, on leave, signed in by the
 * parent; weekends are no school days but for the make-up workdays), clocking in from the app, gate snapshots, the
 * clock detail, leave requests (waiting for the teacher) and the full-attendance awards of past months.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.SchoolServer.route;

final class Attend {
    private Attend() {
    }

    static void register() {
        route(Attend::monthSummary, "attence/front/attendanceInfoList", "get/attendance/attendanceInfoList");
        route(Attend::month, "/attence/front/attence/selectStudentMonthAttenceList");
        route(Attend::clockIn, "attence/front/insertAttendInfoApp", "get/attendance/insertKqInfoApp");
        route(Attend::snapshots, "/user/front/student/querySpecifyStudentPicData");
        route(Attend::dayDetail, "/attence/front/attence/getAttenceInfo");
        route(Attend::clock, "/attence/front/attence/getClockInfo");
        route(Attend::sign, "/attence/front/attence/submitSign");
        route(Attend::submitLeave, "/attence/front/attence/submitLeave");
        route(Attend::leaves, "/attence/front/attence/selectLeaveList");
        route(Attend::leaveDetail, "/attence/front/attence/getLeave");
        route(Attend::fullAttendance, "/attence/front/attence/selectFullAttenceList");
    }

    private static YearMonth monthOf(String text) {
        try {
            return text.isEmpty() ? YearMonth.now() : YearMonth.parse(text.substring(0, 7));
        } catch (RuntimeException e) {
            throw ApiError.failed("日期格式不对");
        }
    }

    private static List<JsonObject> clocksOn(String childId, LocalDate day) {
        return Store.where("clocks", row -> Store.text(row, "childID").equals(childId)
                && Store.text(row, "clockTime").startsWith(day.toString()));
    }

    private static JsonObject leaveOn(String childId, LocalDate day) {
        for (JsonObject leave : Store.where("leaves", "childID", childId)) {
            if (!Store.text(leave, "approveStatus").equals("2") && !day.isBefore(LocalDate.parse(Store.text(leave, "startDate")))
                    && !day.isAfter(LocalDate.parse(Store.text(leave, "endDate")))) {
                return leave;
            }
        }
        return null;
    }

    static boolean schoolDay(LocalDate day) {
        return day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY
                && !Store.strings(Store.config(), "holidays").contains(day.toString())
                || Store.strings(Store.config(), "workdays").contains(day.toString());
    }

    private static JsonObject clockShown(JsonObject clock) {
        return Store.object("clockID", Store.text(clock, "clockID"), "cardNO", Store.text(clock, "cardNO"),
                "clockTime", Store.text(clock, "clockTime"), "cardholder", Store.text(clock, "cardholder"),
                "timeBlock", Store.text(clock, "clockType").equals("0") ? "上午" : "下午");
    }

    /** AttendInfo of a day: the first clock in and the last clock out decide present, late and early. */
    private static JsonObject day(JsonObject child, LocalDate day) {
        String childId = Store.text(child, "childID");
        JsonObject info = Store.object("attenceId", childId + "_" + day, "attendanceDate", day.toString(),
                "isSchoolDay", schoolDay(day) ? "1" : "0", "attendanceStatus", "", "lateStatus", "1", "earlyStatus", "1",
                "goStatus", "0", "leaveStatus", "0", "leaveId", "");
        JsonObject in = null;
        JsonObject out = null;
        for (JsonObject clock : Store.newestFirst(clocksOn(childId, day), "clockTime")) {
            if (Store.text(clock, "clockType").equals("0")) {
                in = clock;
            } else if (out == null) {
                out = clock;
            }
        }
        JsonObject leave = leaveOn(childId, day);
        String late = Store.text(Store.config(), "lateAfter");
        String early = Store.text(Store.config(), "earlyBefore");
        if (in != null) {
            info.addProperty("attendanceStatus", "1");
            info.addProperty("goStatus", "1");
            info.add("goSchoolClock", clockShown(in));
            info.addProperty("goClockId", Store.text(in, "clockID"));
            info.addProperty("lateStatus", Store.text(in, "clockTime").substring(11).compareTo(late) > 0 ? "0" : "1");
            if (out != null) {
                info.addProperty("leaveStatus", "1");
                info.add("leaveSchoolClock", clockShown(out));
                info.addProperty("leaveClockId", Store.text(out, "clockID"));
                info.addProperty("earlyStatus", Store.text(out, "clockTime").substring(11).compareTo(early) < 0 ? "0" : "1");
            }
        } else if (Store.find("attendSigns", "key", childId + "_" + day) != null) {
            info.addProperty("attendanceStatus", "1");
        } else if (leave != null) {
            info.addProperty("attendanceStatus", "2");
            info.addProperty("leaveId", Store.text(leave, "id"));
        } else if (schoolDay(day) && !day.isAfter(LocalDate.now())) {
            info.addProperty("attendanceStatus", "0");
        }
        return info;
    }

    private static List<JsonObject> days(JsonObject child, YearMonth month) {
        List<JsonObject> days = new ArrayList<>();
        for (int i = 1; i <= month.lengthOfMonth(); i++) {
            days.add(day(child, month.atDay(i)));
        }
        return days;
    }

    private static Object month(Request r) {
        return Store.array(days(Growth.ownChild(r), monthOf(r.text("currentDate", "yearMonth"))));
    }

    /** AttendanceListInfo: MonthAttendanceInfo per day and the rate of present school days so far. */
    private static Object monthSummary(Request r) {
        JsonObject child = Growth.ownChild(r);
        JsonArray list = new JsonArray();
        int schoolDays = 0;
        int present = 0;
        for (JsonObject day : days(child, monthOf(r.text("currentDate")))) {
            if (Store.text(day, "isSchoolDay").equals("1") && !Store.text(day, "attendanceStatus").isEmpty()) {
                schoolDays++;
                present += Store.text(day, "attendanceStatus").equals("1") ? 1 : 0;
            }
            list.add(Store.object("attendanceDate", Store.text(day, "attendanceDate"), "isSchoolDay", Store.text(day, "isSchoolDay"),
                    "schoolDay", Store.text(day, "isSchoolDay"), "attendanceStatus", Store.text(day, "attendanceStatus"),
                    "goSchoolClock", day.get("goSchoolClock"), "leaveSchoolClock", day.get("leaveSchoolClock"),
                    "errorClockList", new JsonArray()));
        }
        return Store.object("monthAttendanceList", list,
                "monthAttendanceRate", schoolDays == 0 ? "0%" : Math.round(present * 100.0 / schoolDays) + "%");
    }

    /** A clock in from the app (the parent brings the child): once a day. */
    private static Object clockIn(Request r) {
        JsonObject user = r.user();
        JsonObject child = Growth.ownChild(r);
        if (!schoolDay(LocalDate.now())) {
            throw ApiError.failed("今天不是上学日");
        }
        for (JsonObject clock : clocksOn(Store.text(child, "childID"), LocalDate.now())) {
            if (Store.text(clock, "clockType").equals("0")) {
                throw ApiError.failed("今天已经签到过了");
            }
        }
        Store.insert("clocks", Store.object("clockID", Store.newId(), "childID", Store.text(child, "childID"), "clockType", "0",
                "clockTime", Store.now(), "cardNO", Store.text(child, "attendanceNO"), "cardholder", Store.text(user, "userName"),
                "picUrl", "", "snapLocation", "手机签到"));
        r.desc = "签到成功";
        return null;
    }

    private static Object snapshots(Request r) {
        JsonObject child = Growth.ownChild(r);
        LocalDate day = parseDay(r.text("hikDate"));
        JsonArray list = new JsonArray();
        for (JsonObject clock : Store.newestFirst(clocksOn(Store.text(child, "childID"), day), "clockTime")) {
            list.add(Store.object("picUrl", r.fileUrl(Store.text(clock, "picUrl")), "hikDate", Store.text(clock, "clockTime"),
                    "snapLocation", Store.text(clock, "snapLocation")));
        }
        return list;
    }

    private static LocalDate parseDay(String text) {
        try {
            return text.isEmpty() ? LocalDate.now() : LocalDate.parse(text.substring(0, 10));
        } catch (RuntimeException e) {
            throw ApiError.failed("日期格式不对");
        }
    }

    /** AttendDetail of "childID_date". */
    private static Object dayDetail(Request r) {
        String[] id = r.required("attenceId", "缺少考勤编号").split("_");
        JsonObject child = Store.get("children", "childID", id[0], "孩子不存在");
        r.params.addProperty("childID", id[0]);
        Growth.ownChild(r);
        LocalDate day = parseDay(id.length > 1 ? id[1] : "");
        JsonArray times = new JsonArray();
        for (JsonObject clock : Store.newestFirst(clocksOn(id[0], day), "clockTime")) {
            times.add(Store.text(clock, "clockTime").substring(11));
        }
        JsonObject info = day(child, day);
        JsonObject sign = Store.find("attendSigns", "key", id[0] + "_" + day);
        return Store.object("attenceDate", day.toString(), "clockTimeList", times, "type", Store.text(info, "attendanceStatus"),
                "remark", sign == null ? "" : "家长已确认");
    }

    private static Object clock(Request r) {
        JsonObject clock;
        if (!r.text("clockID").isEmpty()) {
            clock = Store.get("clocks", "clockID", r.text("clockID"), "打卡记录不存在");
            r.params.addProperty("childID", Store.text(clock, "childID"));
            Growth.ownChild(r);
        } else {
            JsonObject child = Growth.ownChild(r);
            List<JsonObject> clocks = Store.newestFirst(clocksOn(Store.text(child, "childID"), parseDay(r.text("currentDate"))), "clockTime");
            if (clocks.isEmpty()) {
                throw ApiError.failed("当天没有打卡记录");
            }
            clock = clocks.get(clocks.size() - 1);
        }
        JsonObject shown = clockShown(clock);
        shown.addProperty("clockType", Store.text(clock, "clockType"));
        shown.addProperty("isClocked", true);
        shown.addProperty("patchRecordStatus", false);
        shown.add("clockPicList", Store.array(Store.text(clock, "picUrl").isEmpty() ? List.of() : List.of(r.fileUrl(Store.text(clock, "picUrl")))));
        shown.addProperty("picUrls", r.fileUrl(Store.text(clock, "picUrl")));
        return shown;
    }

    /** The parent confirms today's attendance. */
    private static Object sign(Request r) {
        JsonObject child = Growth.ownChild(r);
        String key = Store.text(child, "childID") + "_" + Store.today();
        if (Store.find("attendSigns", "key", key) != null) {
            throw ApiError.failed("今天已经确认过了");
        }
        Store.insert("attendSigns", Store.object("key", key, "userID", Store.text(r.user(), "userID"), "time", Store.now()));
        r.desc = "确认成功";
        return null;
    }

    // ---- leave ----

    private static Object submitLeave(Request r) {
        JsonObject user = r.user();
        JsonObject child = Growth.ownChild(r);
        LocalDate start = parseDay(r.required("startDate", "请选择开始日期"));
        LocalDate end = parseDay(r.required("endDate", "请选择结束日期"));
        if (end.isBefore(start)) {
            throw ApiError.failed("结束日期不能早于开始日期");
        }
        String reason = r.required("reason", "请填写请假原因");
        for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
            if (leaveOn(Store.text(child, "childID"), day) != null) {
                throw ApiError.failed(day + " 已经请过假了");
            }
        }
        int planDays = 0;
        for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
            planDays += schoolDay(day) ? 1 : 0;
        }
        JsonObject leave = Store.insert("leaves", Store.object("id", Store.newId(), "childID", Store.text(child, "childID"),
                "classId", Store.text(child, "classID"), "userID", Store.text(user, "userID"), "reason", reason,
                "picList", Store.array(r.list("picUrl")), "startDate", start.toString(), "endDate", end.toString(),
                "planDays", String.valueOf(planDays), "realDays", String.valueOf(planDays), "approveStatus", "0",
                "approveUser", "", "createDate", Store.now()));
        Messages.systemNotice(Store.text(user, "userID"), "9", Store.text(child, "childName") + "的请假申请已提交，等待老师审批",
                Store.object("id", Store.text(leave, "id"), "approveStatus", "0", "studentName", Store.text(child, "childName"),
                        "leaveDate", start + "至" + end, "reason", reason, "createDate", Store.text(leave, "createDate"),
                        "headUrl", r.fileUrl(Store.text(child, "headAddress")), "sex", Store.text(child, "childSex")));
        r.desc = "请假申请已提交";
        return Store.object("leaveId", Store.text(leave, "id"));
    }

    /** AttendLeaveInfo per month, newest first. */
    private static Object leaves(Request r) {
        JsonObject child = Growth.ownChild(r);
        Map<String, JsonArray> months = new LinkedHashMap<>();
        for (JsonObject leave : Store.newestFirst(Store.where("leaves", "childID", Store.text(child, "childID")), "startDate")) {
            months.computeIfAbsent(Store.text(leave, "startDate").substring(0, 7), key -> new JsonArray())
                    .add(Store.object("id", Store.text(leave, "id"), "approveStatus", Store.text(leave, "approveStatus"),
                            "leaveDate", Store.text(leave, "startDate") + "至" + Store.text(leave, "endDate"),
                            "realDays", Store.text(leave, "realDays"), "reason", Store.text(leave, "reason")));
        }
        JsonArray list = new JsonArray();
        months.forEach((month, leaves) -> list.add(Store.object("month", month, "leaveList", leaves)));
        return list;
    }

    private static Object leaveDetail(Request r) {
        JsonObject leave = Store.get("leaves", "id", r.required("leaveId", "缺少请假编号"), "请假记录不存在");
        r.params.addProperty("childID", Store.text(leave, "childID"));
        JsonObject child = Growth.ownChild(r);
        JsonArray pictures = new JsonArray();
        for (String key : Store.strings(leave, "picList")) {
            pictures.add(r.fileUrl(key));
        }
        JsonArray days = new JsonArray();
        LocalDate start = LocalDate.parse(Store.text(leave, "startDate"));
        long count = ChronoUnit.DAYS.between(start, LocalDate.parse(Store.text(leave, "endDate")));
        for (long i = 0; i <= count; i++) {
            if (schoolDay(start.plusDays(i))) {
                days.add(start.plusDays(i).toString());
            }
        }
        return Store.object("approveStatus", Store.text(leave, "approveStatus"), "approveUser", Store.text(leave, "approveUser"),
                "attenceList", days, "createDate", Store.text(leave, "createDate"), "headUrl", r.fileUrl(Store.text(child, "headAddress")),
                "leaveDate", Store.text(leave, "startDate") + "至" + Store.text(leave, "endDate"), "picList", pictures,
                "planDays", Store.text(leave, "planDays"), "realDays", Store.text(leave, "realDays"), "reason", Store.text(leave, "reason"),
                "sex", Store.text(child, "childSex"), "studentName", Store.text(child, "childName"));
    }

    /**
     * Months of this year and the last before this month with every school day attended: a monthly award each; then
     * the awards the school gave before (attendAwards: a month's, or fullType "1" a term's).
     */
    private static Object fullAttendance(Request r) {
        JsonObject child = Growth.ownChild(r);
        JsonObject classRow = Store.find("classes", "classID", Store.text(child, "classID"));
        Map<String, JsonArray> years = new LinkedHashMap<>();
        YearMonth month = YearMonth.now().minusMonths(1);
        for (int i = 0; i < 12; i++, month = month.minusMonths(1)) {
            boolean any = false;
            boolean full = true;
            for (JsonObject day : days(child, month)) {
                if (Store.text(day, "isSchoolDay").equals("1")) {
                    any |= Store.text(day, "attendanceStatus").equals("1");
                    full &= Store.text(day, "attendanceStatus").equals("1");
                }
            }
            if (any && full) {
                years.computeIfAbsent(month.getYear() + "年", key -> new JsonArray()).add(Store.object("fullType", "0",
                        "month", month.getMonthValue() + "月", "studentName", Store.text(child, "childName"),
                        "className", classRow == null ? "" : Store.text(classRow, "className")));
            }
        }
        for (JsonObject award : Store.where("attendAwards", "childID", Store.text(child, "childID"))) {
            years.computeIfAbsent(Store.text(award, "yearName"), key -> new JsonArray()).add(Store.object("fullType",
                    Store.text(award, "fullType"), "month", Store.text(award, "month"), "studentName", Store.text(child, "childName"),
                    "className", classRow == null ? "" : Store.text(classRow, "className")));
        }
        JsonArray list = new JsonArray();
        years.forEach((year, awards) -> list.add(Store.object("yearName", year, "fullList", awards)));
        return list;
    }
}
