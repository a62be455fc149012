/*
 * Stand-in for the school backend: the start and account paths of the backend stand-in (see SchoolServer):
 * version check, login, the signed-in user, the register steps with SMS code and pupil identity, first login,
 * passwords, logout, closing the account, the data dictionary and feedback. Also builds the user, child, class
 * and school shapes (UserInfo, ChildInfo, ClassInfo, SchoolInfo) the other areas answer with.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

import static server.SchoolServer.route;

final class Accounts {
    static final String PARENT = "0";
    static final String TEACHER = "1";

    private Accounts() {
    }

    static void register() {
        route(Accounts::version, "system/front/common/checkVersion", "get/common/checkVersion", "system/front/common/appUpdate");
        route(Accounts::login, "basis/front/parent/login", "get/parent/userLogin");
        route(r -> userInfo(r, r.user(), r.token()), "basis/front/parent/userLoginInfo", "get/parent/userLoginInfo");
        route(Accounts::logout, "basis/front/common/logout", "get/common/userLogout");
        route(Accounts::smsCode, "basis/front/common/smsCode", "get/common/smsCode");
        route(Accounts::checkPhoneIsValid, "basis/front/common/checkPhone");
        route(Accounts::resetPassword, "basis/front/common/resetPassword", "get/common/resetPassword");
        route(Accounts::changePassword, "user/front/parent/updatePassword", "get/common/changePassword");
        route(Accounts::firstLoginCheckPhone, "basis/front/parent/firstLogin/checkPhone");
        route(Accounts::firstLoginCheckStudentName, "basis/front/parent/firstLogin/checkStudentName");
        route(Accounts::firstLoginPassword, "basis/front/parent/firstLogin/updatePassword");
        route(Accounts::registerSmsCode, "basis/front/parent/register/checkPhone");
        route(Accounts::registerCheckPhone, "basis/front/parent/register/next/checkPhone");
        route(Accounts::checkStudentIdentity, "basis/front/parent/register/checkStudentIdentity");
        route(Accounts::registerPassword, "basis/front/parent/register/updatePassword");
        route(Accounts::userRegister, "get/common/userRegister");
        route(Accounts::closeAccount, "user/front/parent/logoff");
        route(Accounts::dataType, "system/front/dict/getDataType", "get/common/getDataType");
        route(Accounts::feedback, "feedback/front/feedbackProblem", "get/common/feedbackProblem");
    }

    // ---- start ----

    /** The newest version of the parent app (versionType 0) from the seed; the app compares it with its own. */
    private static Object version(Request r) {
        JsonObject version = Store.object(Store.config(), "version").deepCopy();
        version.addProperty("versionCode", Store.text(version, "appVersion"));
        return version;
    }

    // ---- login ----

    private static Object login(Request r) {
        String account = r.required("account", "请输入手机号");
        JsonObject user = parentByPhone(account);
        if (user == null) {
            throw ApiError.failed("该手机号未注册");
        }
        if (!Store.flag(user, "activateStatus")) {
            throw new ApiError(ApiError.NOT_ACTIVATED, "账号未激活，请先设置密码");
        }
        if (!Store.text(user, "password").equals(r.text("password"))) {
            throw new ApiError(ApiError.WRONG_PASSWORD, "密码错误");
        }
        r.desc = "登录成功";
        return userInfo(r, user, SchoolServer.openSession(Store.text(user, "userID")));
    }

    private static Object logout(Request r) {
        JsonObject user = r.userOrNull();
        SchoolServer.closeSession(r.token());
        if (user != null && r.token() == null) {
            SchoolServer.closeSessionsOf(Store.text(user, "userID"));
        }
        r.desc = "退出成功";
        return null;
    }

    // ---- SMS codes and passwords ----

    /** checkAccountRepeat "1": the phone must be new (register); otherwise it must belong to an account. */
    private static Object smsCode(Request r) {
        String account = r.required("account", "请输入手机号");
        JsonObject user = parentByPhone(account);
        if (r.text("checkAccountRepeat").equals("1")) {
            if (user != null && Store.flag(user, "activateStatus")) {
                throw new ApiError(ApiError.ACCOUNT_EXISTS, "该手机号已注册");
            }
        } else if (user == null) {
            throw ApiError.failed("该手机号未注册");
        }
        r.desc = "验证码已发送";
        return Store.object("smsCode", SchoolServer.issueSmsCode(account));
    }

    private static Object checkPhoneIsValid(Request r) {
        if (parentByPhone(r.required("account", "请输入手机号")) == null) {
            throw ApiError.failed("该手机号未注册");
        }
        return null;
    }

    /** Forgotten password: the app checked the SMS code; the stand-in checks one was sent to this phone. */
    private static Object resetPassword(Request r) {
        String account = r.required("account", "请输入手机号");
        JsonObject user = parentByPhone(account);
        if (user == null) {
            throw ApiError.failed("该手机号未注册");
        }
        if (SchoolServer.smsCode(account) == null) {
            throw ApiError.failed("请先获取验证码");
        }
        setPassword(user, r.required("password", "请输入新密码"));
        SchoolServer.closeSessionsOf(Store.text(user, "userID"));
        r.desc = "密码重置成功";
        return null;
    }

    private static Object changePassword(Request r) {
        JsonObject user = r.user();
        if (!Store.text(user, "password").equals(r.text("oldPassword", "oldPwd"))) {
            throw new ApiError(ApiError.WRONG_PASSWORD, "原密码错误");
        }
        setPassword(user, r.text("newPassword", "newPwd", "password"));
        r.desc = "密码修改成功";
        return null;
    }

    private static void setPassword(JsonObject user, String password) {
        if (password.length() < 6 || password.length() > 20) {
            throw ApiError.failed("密码长度为6-20位");
        }
        user.addProperty("password", password);
        user.addProperty("activateStatus", true);
    }

    // ---- first login of a parent the school entered ----

    private static Object firstLoginCheckPhone(Request r) {
        String account = r.required("account", "请输入手机号");
        JsonObject user = parentByPhone(account);
        if (user == null) {
            throw ApiError.failed("该手机号未登记，请联系孩子的班级老师");
        }
        if (Store.flag(user, "activateStatus")) {
            throw new ApiError(ApiError.ACCOUNT_EXISTS, "该账号已激活，请直接登录");
        }
        return Store.object("smsCode", SchoolServer.issueSmsCode(account));
    }

    private static Object firstLoginCheckStudentName(Request r) {
        JsonObject user = parentByPhone(r.required("account", "请输入手机号"));
        String name = r.required("studentName", "请输入孩子姓名");
        if (user == null) {
            throw ApiError.failed("该手机号未登记，请联系孩子的班级老师");
        }
        for (JsonObject child : childrenOf(Store.text(user, "userID"))) {
            if (Store.text(child, "childName").equals(name)) {
                return null;
            }
        }
        throw ApiError.failed("孩子姓名与登记信息不符");
    }

    private static Object firstLoginPassword(Request r) {
        JsonObject user = parentByPhone(r.required("account", "请输入手机号"));
        if (user == null) {
            throw ApiError.failed("该手机号未登记，请联系孩子的班级老师");
        }
        setPassword(user, r.text("password"));
        r.desc = "设置成功";
        return userInfo(r, user, SchoolServer.openSession(Store.text(user, "userID")));
    }

    // ---- register ----

    private static Object registerSmsCode(Request r) {
        String account = r.required("account", "请输入手机号");
        JsonObject user = parentByPhone(account);
        if (user != null && Store.flag(user, "activateStatus")) {
            throw new ApiError(ApiError.ACCOUNT_EXISTS, "您的账号已存在！请用手机号和密码去登录");
        }
        r.desc = "验证码已发送";
        return Store.object("smsCode", SchoolServer.issueSmsCode(account));
    }

    /** 30006: active account; 30009: the school entered this phone, only a password is missing (register type 0). */
    private static Object registerCheckPhone(Request r) {
        JsonObject user = parentByPhone(r.required("account", "请输入手机号"));
        if (user != null) {
            if (Store.flag(user, "activateStatus")) {
                throw new ApiError(ApiError.ACCOUNT_EXISTS, "您的账号已存在！请用手机号和密码去登录");
            }
            throw new ApiError(ApiError.NOT_ACTIVATED, "学校已登记该手机号，请设置密码");
        }
        return null;
    }

    private static Object checkStudentIdentity(Request r) {
        pupilByIdentity(r.required("studentName", "请输入学生姓名"), r.required("identityNo", "请输入证件号码"));
        return null;
    }

    private static JsonObject pupilByIdentity(String name, String identity) {
        for (JsonObject child : Store.all("children")) {
            if (Store.text(child, "childName").equals(name)
                    && Store.text(child, "identityCardNO").equalsIgnoreCase(identity)) {
                return child;
            }
        }
        throw new ApiError(ApiError.IDENTITY_MISMATCH, "证件号码与学生信息不匹配，请联系孩子的班级老师");
    }

    /**
     * The last register step. type 0: the school entered the phone, set the password; 2: a pupil of the school,
     * found by name and identity number; 1: a child from outside the school (a potential pupil).
     */
    private static Object registerPassword(Request r) {
        String account = r.required("account", "请输入手机号");
        String password = r.required("password", "请输入密码");
        String type = r.text("type");
        JsonObject user = parentByPhone(account);
        if (user != null && Store.flag(user, "activateStatus")) {
            throw new ApiError(ApiError.ACCOUNT_EXISTS, "您的账号已存在！请用手机号和密码去登录");
        }
        if (type.equals("0")) {
            if (user == null) {
                throw ApiError.failed("该手机号未登记");
            }
        } else {
            JsonObject child;
            if (type.equals("2")) {
                child = pupilByIdentity(r.text("studentName"), r.text("identityNo"));
            } else {
                child = Store.insert("children", Store.object("childID", Store.newId(),
                        "childName", r.required("studentName", "请输入孩子姓名"), "childNickName", "",
                        "childSex", r.text("sex"), "birthday", r.text("birthday"), "identityCardNO", "",
                        "classID", "", "schoolID", "", "status", "0", "statusName", "潜在学员"));
            }
            if (user == null) {
                user = newParent(account, r.text("studentName") + relationName(r.text("relationship"), r.text("relationshipName")));
            }
            link(Store.text(user, "userID"), Store.text(child, "childID"), r.text("relationship"), r.text("relationshipName"));
            user.addProperty("currentChildID", Store.text(child, "childID"));
        }
        setPassword(user, password);
        r.desc = "注册成功";
        return userInfo(r, user, SchoolServer.openSession(Store.text(user, "userID")));
    }

    /**
     * The older register form: account, password, nickname. A phone another parent invited (not active yet, see
     * Center.invite) registers into that account; its invitation code then joins the child (InviteCodeActivity).
     */
    private static Object userRegister(Request r) {
        String account = r.required("account", "请输入手机号");
        JsonObject user = parentByPhone(account);
        if (user != null && Store.flag(user, "activateStatus")) {
            throw new ApiError(ApiError.ACCOUNT_EXISTS, "该手机号已注册");
        }
        if (user == null) {
            user = newParent(account, r.text("nickname"));
        } else if (!r.text("nickname").isEmpty()) {
            user.addProperty("nickName", r.text("nickname"));
        }
        setPassword(user, r.required("password", "请输入密码"));
        r.desc = "注册成功";
        return userInfo(r, user, SchoolServer.openSession(Store.text(user, "userID")));
    }

    private static JsonObject newParent(String phone, String name) {
        return Store.insert("users", Store.object("userID", Store.newId(), "uRole", PARENT, "userName", name,
                "nickName", name, "userPhone", phone, "password", "", "sex", "", "headAddress", "", "signature", "",
                "activateStatus", false, "schoolID", "", "createTime", Store.now()));
    }

    static void link(String parentId, String childId, String relationship, String relationshipName) {
        Store.remove("parentChild", row -> Store.text(row, "parentID").equals(parentId)
                && Store.text(row, "childID").equals(childId));
        Store.insert("parentChild", Store.object("parentID", parentId, "childID", childId,
                "relationship", relationship, "relationshipName", relationName(relationship, relationshipName),
                "createTime", Store.now()));
    }

    static String relationName(String key, String name) {
        if (name != null && !name.isEmpty()) {
            return name;
        }
        for (JsonElement item : Store.array(Store.object(Store.config(), "dict"), "1")) {
            if (Store.text(item.getAsJsonObject(), "typeKey").equals(key)) {
                return Store.text(item.getAsJsonObject(), "typeValue");
            }
        }
        return "";
    }

    /** Closing the account: the parent and the links to the children go, the children stay with the school. */
    private static Object closeAccount(Request r) {
        JsonObject user = r.user();
        String userId = Store.text(user, "userID");
        Store.remove("users", "userID", userId);
        Store.remove("parentChild", "parentID", userId);
        SchoolServer.closeSessionsOf(userId);
        r.desc = "账号已注销";
        return null;
    }

    // ---- dictionary and feedback ----

    private static Object dataType(Request r) {
        JsonObject dict = Store.object(Store.config(), "dict");
        String type = r.required("typeID", "缺少字典类型");
        JsonArray items = dict.has(type) ? dict.getAsJsonArray(type).deepCopy() : new JsonArray();
        if (type.equals("1") && !r.text("childID", "studentId").isEmpty()) {
            // relations another parent of the child holds already
            for (JsonElement item : items) {
                String key = Store.text(item.getAsJsonObject(), "typeKey");
                item.getAsJsonObject().addProperty("isOccupy", !Store.where("parentChild",
                        row -> Store.text(row, "childID").equals(r.text("childID", "studentId"))
                                && Store.text(row, "relationship").equals(key)).isEmpty());
            }
        }
        return items;
    }

    private static Object feedback(Request r) {
        JsonObject user = r.userOrNull();
        JsonObject row = Store.object("feedbackID", Store.newId(),
                "userID", user == null ? "" : Store.text(user, "userID"),
                "problemSubject", r.text("problemSubject", "title"), "problemContent", r.text("problemContent", "content"),
                "problemPicUrlList", Store.array(r.list(r.params.has("problemPicDataList") ? "problemPicDataList"
                        : r.params.has("problemPicUrlList") ? "problemPicUrlList" : "picUrlList")),
                "userPhone", r.text("userPhone", "phone"), "userName", r.text("userName", "name"),
                "emailAddress", r.text("emailAddress", "email"), "type", r.text("type", "uRole"), "createTime", Store.now());
        if (Store.text(row, "problemContent").isEmpty()) {
            throw ApiError.failed("请填写问题描述");
        }
        Store.insert("feedback", row);
        r.desc = "提交成功，感谢您的反馈";
        return null;
    }

    // ---- people ----

    static JsonObject parentByPhone(String phone) {
        for (JsonObject user : Store.where("users", "userPhone", phone)) {
            if (Store.text(user, "uRole").equals(PARENT)) {
                return user;
            }
        }
        return null;
    }

    static JsonObject user(String userId) {
        return Store.find("users", "userID", userId);
    }

    static List<JsonObject> childrenOf(String parentId) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject link : Store.where("parentChild", "parentID", parentId)) {
            JsonObject child = Store.find("children", "childID", Store.text(link, "childID"));
            if (child != null) {
                children.add(child);
            }
        }
        return children;
    }

    static List<JsonObject> parentsOf(String childId) {
        List<JsonObject> parents = new ArrayList<>();
        for (JsonObject link : Store.where("parentChild", "childID", childId)) {
            JsonObject parent = user(Store.text(link, "parentID"));
            if (parent != null) {
                parents.add(parent);
            }
        }
        return parents;
    }

    static JsonObject linkOf(String parentId, String childId) {
        for (JsonObject link : Store.where("parentChild", "parentID", parentId)) {
            if (Store.text(link, "childID").equals(childId)) {
                return link;
            }
        }
        return null;
    }

    /** Teachers of a class (users with role 1 whose classIDs hold it). */
    static List<JsonObject> teachersOf(String classId) {
        return Store.where("users", user -> Store.text(user, "uRole").equals(TEACHER)
                && Store.strings(user, "classIDs").contains(classId));
    }

    /** The child the request names (childID/childId/studentId/studentID), else the user's current child. */
    static JsonObject child(Request r) {
        String childId = r.text("childID", "childId", "studentId", "studentID");
        if (childId.isEmpty()) {
            JsonObject user = r.userOrNull();
            if (user != null) {
                List<JsonObject> children = childrenOf(Store.text(user, "userID"));
                String current = Store.text(user, "currentChildID");
                for (JsonObject child : children) {
                    if (Store.text(child, "childID").equals(current)) {
                        return child;
                    }
                }
                return children.isEmpty() ? null : children.get(0);
            }
            return null;
        }
        return Store.get("children", "childID", childId, "孩子不存在");
    }

    // ---- shapes the app parses ----

    /** UserInfo of a user, with the token of the session. */
    static JsonObject userInfo(Request r, JsonObject user, String token) {
        String userId = Store.text(user, "userID");
        JsonObject info = Store.without(user, "password", "payPassword", "classIDs", "currentChildID", "createTime");
        info.addProperty("token", token == null || token.isEmpty() ? SchoolServer.sessionOf(userId) : token);
        info.addProperty("headAddress", r.fileUrl(Store.text(user, "headAddress")));
        info.addProperty("headUrl", r.fileUrl(Store.text(user, "headAddress")));
        info.addProperty("activateStatus", Store.flag(user, "activateStatus"));
        info.addProperty("rcToken", "rc-" + userId);
        info.addProperty("maxAttachSize", Store.number(Store.config(), "maxAttachSize"));
        for (java.util.Map.Entry<String, JsonElement> url : Store.object(Store.config(), "urls").entrySet()) {
            String value = url.getValue().getAsString();
            // pages of the stand-in (h5/...) are given relative to the host the app called
            info.addProperty(url.getKey(), value.startsWith("h5/") ? r.host() + value : value);
        }
        JsonObject school = Store.find("schools", "schoolID", Store.text(user, "schoolID"));
        if (Store.text(user, "uRole").equals(PARENT)) {
            JsonArray childList = new JsonArray();
            JsonObject current = null;
            boolean potential = true;
            for (JsonObject child : childrenOf(userId)) {
                JsonObject childInfo = childInfo(r, child, userId);
                childList.add(childInfo);
                if (Store.text(child, "childID").equals(Store.text(user, "currentChildID")) || current == null) {
                    current = childInfo;
                }
                potential &= Store.text(child, "classID").isEmpty();
                if (school == null) {
                    school = Store.find("schools", "schoolID", Store.text(child, "schoolID"));
                }
            }
            info.add("childList", childList);
            info.add("currentChild", current);
            info.addProperty("potential", potential && childList.size() > 0 ? "1" : "0");
            if (current != null) {
                info.addProperty("childRelationship", Store.text(current.getAsJsonObject("relationship"), "typeValue"));
            }
            JsonObject address = null;
            for (JsonObject row : Store.where("addresses", "userID", userId)) {
                if (address == null || Store.text(row, "normalStatus").equals("1")) {
                    address = row;
                }
            }
            if (address != null) {
                info.add("shippingAddress", Store.without(address, "userID"));
            }
        } else {
            info.addProperty("potential", "0");
            List<String> classes = Store.strings(user, "classIDs");
            if (!classes.isEmpty()) {
                JsonObject classRow = Store.find("classes", "classID", classes.get(0));
                if (classRow != null) {
                    info.add("currentClass", classInfo(r, classRow));
                    info.add("classList", classInfo(r, classRow));
                }
            }
        }
        if (school != null) {
            info.add("school", schoolInfo(school));
            info.add("schoolSection", school.get("schoolSection"));
        }
        return info;
    }

    /** ChildInfo of a child, as the given parent sees it (relationship). */
    static JsonObject childInfo(Request r, JsonObject child, String parentId) {
        JsonObject info = Store.without(child, "classID", "schoolID", "createTime");
        info.addProperty("headAddress", r.fileUrl(Store.text(child, "headAddress")));
        info.addProperty("coverImgAddress", r.fileUrl(Store.text(child, "coverImgAddress")));
        info.addProperty("dossierImgAddress", r.fileUrl(Store.text(child, "dossierImgAddress")));
        info.addProperty("childAge", age(Store.text(child, "birthday")));
        if (!info.has("status")) {
            info.addProperty("status", "0");
            info.addProperty("statusName", "在读");
        }
        JsonObject link = parentId == null ? null : linkOf(parentId, Store.text(child, "childID"));
        if (link != null) {
            info.add("relationship", Store.object("typeKey", Store.text(link, "relationship"),
                    "typeValue", Store.text(link, "relationshipName")));
        }
        JsonObject classRow = Store.find("classes", "classID", Store.text(child, "classID"));
        if (classRow != null) {
            info.add("childClass", classInfo(r, classRow));
        }
        JsonObject school = Store.find("schools", "schoolID", Store.text(child, "schoolID"));
        if (school != null) {
            info.add("school", schoolInfo(school));
        }
        JsonArray parents = new JsonArray();
        for (JsonObject parentLink : Store.where("parentChild", "childID", Store.text(child, "childID"))) {
            JsonObject parent = user(Store.text(parentLink, "parentID"));
            if (parent != null) {
                parents.add(Store.object("userID", Store.text(parent, "userID"), "uRole", PARENT,
                        "userName", Store.text(parent, "userName"), "userPhone", Store.text(parent, "userPhone"),
                        "userSex", Store.text(parent, "sex"), "headAddress", r.fileUrl(Store.text(parent, "headAddress")),
                        "remarkName", Store.text(parent, "remarkName"),
                        "childRelationship", Store.text(parentLink, "relationshipName"),
                        "activateStatus", Store.flag(parent, "activateStatus") ? "1" : "0"));
            }
        }
        info.add("parentList", parents);
        return info;
    }

    static JsonObject classInfo(Request r, JsonObject classRow) {
        JsonObject info = Store.without(classRow, "schoolID");
        info.addProperty("coverImgAddress", r.fileUrl(Store.text(classRow, "coverImgAddress")));
        List<JsonObject> teachers = teachersOf(Store.text(classRow, "classID"));
        if (!teachers.isEmpty() && !info.has("classTeacher")) {
            info.addProperty("classTeacher", Store.text(teachers.get(0), "userName"));
        }
        return info;
    }

    static JsonObject schoolInfo(JsonObject school) {
        return school.deepCopy();
    }

    static String age(String birthday) {
        try {
            Period period = Period.between(LocalDate.parse(birthday), LocalDate.now());
            return period.getYears() + "岁" + (period.getMonths() > 0 ? period.getMonths() + "个月" : "");
        } catch (RuntimeException e) {
            return "";
        }
    }
}
