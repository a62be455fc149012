/*
 * Builds query strings for H5 pages, so a page receives the current user's and child's identifiers
 * plus fixed client markers. Each builder takes a base string, either a page address or a page id,
 * and appends key=value pairs made from the private key constants below. The values are read live
 * from the MyDroid singleton, and the app version comes from APKUtil. The builders differ in which
 * keys they add and in how they join the base. Some always add "&", two always add "?", and
 * several pick "?" or "&" depending on whether the base already contains "?".
 */
package com.rd.buildeducationxz.constants;

import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.util.APKUtil;
import com.rd.buildeducationxz.MyDroid;

/**
 * Holds no instance state; every method is static and rebuilds its string on each call, so the
 * result reflects whichever user and child are current at that moment.
 */
public class UrlParams {

    /**
     * Only getClassCircleParams sends this as a query key; in the other methods a parameter also
     * named id is the base string and hides this constant.
     */
    private static final String id = "id";//跳转活动页,通知详情页面,食谱页所必需的参数

    /**
     * Carries the int passed by callers, written as its decimal digits.
     */
    private static final String showDelete = "showDelete";

    private static final String isEdit = "isEdit";

    private static final String editMeal = "editMeal";//是否支持编辑食谱(0 不支持，1 支持）

    /**
     * The invoice builder does not use this key and writes a literal USER_ID instead.
     */
    private static final String userID = "userID";

    /**
     * The guest-aware builders send "0" for this key when nobody is logged in.
     */
    private static final String uRole = "uRole";

    private static final String schoolId = "schoolId";

    private static final String gradeId = "gradeId";

    private static final String classId = "classId";

    /**
     * Every builder that sends this key gives it the value "Android".
     */
    private static final String from = "from";

    private static final String userType = "userType";
    /**
     * Every builder that sends this key gives it the value "1".
     */
    private static final String platform = "platform";

    /**
     * Filled with APKUtil.getVerName(context), which is why each builder needs a Context.
     */
    private static final String version = "version";

    /**
     * Serves both as a separator and as the marker tested to decide whether a base already has a
     * query.
     */
    private static final String questionMark = "?";//问号

    /**
     * Separates the pairs, and also starts the suffix when the base already has a query.
     */
    private static final String specialConnect = "&";//拼接参数

    private static final String equalConnect = "=";//参数与值的连接符

    //消息活动参数增加
    private static final String userName = "userName";

    private static final String userPhone = "userPhone";

    private static final String studentId = "studentId";

    private static final String orgId = "orgId";

    private static final String potential = "potential";

    /**
     * Sent with an empty value in every builder that includes it.
     */
    private static final String graduationYear = "graduationYear";

    //查看详情所必需的参数
    public static String getGrowthRecordDetailParams(Context context, String id, int showDelete, int isEdit) {

        // The parameter id hides the key constant, so here it is the base string, and the keys are
        // reached as UrlParams.showDelete and UrlParams.isEdit. The base is followed directly by
        // "&", so it must already carry a "?". For showDelete 1 and isEdit 0 the result reads
        // base&userID=..&uRole=..&from=Android&platform=1&showDelete=1&isEdit=0&version=...
        String growthDetailParams = id + specialConnect

                + userID + equalConnect + MyDroid.getsInstance().getUserInfo().getUserID() + specialConnect

                + uRole + equalConnect + MyDroid.getsInstance().getUserInfo().getuRole() + specialConnect

                + from + equalConnect + "Android" + specialConnect

                + platform + equalConnect + "1" + specialConnect

                + UrlParams.showDelete + equalConnect + showDelete + specialConnect
                + UrlParams.isEdit + equalConnect + isEdit + specialConnect

                + version + equalConnect + APKUtil.getVerName(context);

        return growthDetailParams;
    }

    //食谱所必需的参数
    public static String getCookBookParams(Context context, String id) {

        // Unlike most builders, this one always inserts "?" after the base without checking it, so
        // the base must have no query of its own. The school, grade and class values come from the
        // current school-child selection.
        String cookBookParams = id + questionMark

                + userID + equalConnect + MyDroid.getsInstance().getUserInfo().getUserID() + specialConnect

                + uRole + equalConnect + MyDroid.getsInstance().getUserInfo().getuRole() + specialConnect

                + schoolId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID() + specialConnect

                + gradeId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getGradeId() + specialConnect

                + classId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID() + specialConnect

                + from + equalConnect + "Android" + specialConnect

                + platform + equalConnect + "1" + specialConnect

                + version + equalConnect + APKUtil.getVerName(context);

        return cookBookParams;
    }


    //班级圈所必需的参数
    public static String getClassCircleParams(Context context, String url, String id, int showDelete, int isEdit) {

        // The page address arrives as url, and the id argument becomes the value of the id key, so
        // for id 42 the result starts url?id=42&showDelete=... Because "?" is added without a
        // check, url must carry no query.
        String classCircleParams = url + questionMark

                + UrlParams.id + equalConnect + id + specialConnect

                + UrlParams.showDelete + equalConnect + showDelete + specialConnect

                + UrlParams.isEdit + equalConnect + isEdit + specialConnect

                + userID + equalConnect + MyDroid.getsInstance().getUserInfo().getUserID() + specialConnect

                + uRole + equalConnect + MyDroid.getsInstance().getUserInfo().getuRole() + specialConnect

                + from + equalConnect + "Android" + specialConnect

                + platform + equalConnect + "1" + specialConnect

                + version + equalConnect + APKUtil.getVerName(context);

        return classCircleParams;
    }

    //官网跳转页所需参数
    public static String getOfficialWebsiteParams(Context context, String id) {

        // Works for guests: when isLogined() is false, userID is sent empty and uRole as "0", and
        // user info is not read. The base is followed by "&", so it must already hold a "?".
        String classCircleParams = id + specialConnect

                + UrlParams.userID + equalConnect + (MyDroid.getsInstance().isLogined() ? MyDroid.getsInstance().getUserInfo().getUserID() : "") + specialConnect

                + UrlParams.uRole + equalConnect + (MyDroid.getsInstance().isLogined() ? MyDroid.getsInstance().getUserInfo().getuRole() : "0") + specialConnect

                + UrlParams.from + equalConnect + "Android" + specialConnect

                + UrlParams.platform + equalConnect + "1" + specialConnect

                + version + equalConnect + APKUtil.getVerName(context);

        return classCircleParams;
    }

    //跳转活动页，通知详情页所必需的的参数
    public static String getActivityParams(Context context, String id) {

        // The name sent as userName defaults to the account's own name.
        String userName = MyDroid.getsInstance().getUserInfo().getUserName();

        // TextUtils.isEmpty is true for both null and "", so the override below runs only when the
        // current child has a non-empty name.
        if (!TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildName())) {

            // The replacement is the child name followed directly by the relationship's type
            // value, with no separator, so name X and value Y give XY.
            userName = MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildName()
                    + MyDroid.getsInstance().getUserInfo().getCurrentChild().getRelationship().getTypeValue();
        }

        // This is the joiner for the first pair: "&" by default, switched to "?" below when the
        // base has no query yet.
        String questionMark_specialConnect = specialConnect;

        // A base "page" yields page?userID=.., while "page?a=1" yields page?a=1&userID=.., so
        // existing parameters are kept.
        if (!id.contains(questionMark)) {
            questionMark_specialConnect = questionMark;
        }

        // The local userName hides the key constant, hence UrlParams.userName for the key. Any
        // getter that returns null is written as the text null by Java string concatenation.
        String params = id + questionMark_specialConnect
                + userID + equalConnect + MyDroid.getsInstance().getUserInfo().getUserID() + specialConnect
                + UrlParams.uRole + equalConnect + MyDroid.getsInstance().getUserInfo().getuRole() + specialConnect
                + studentId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID() + specialConnect
                + schoolId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID() + specialConnect
                + gradeId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getGradeId() + specialConnect
                + orgId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getOrgId() + specialConnect
                + classId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID() + specialConnect
                + potential + equalConnect + MyDroid.getsInstance().getUserInfo().getPotential() + specialConnect
                + graduationYear + equalConnect + "" + specialConnect
                + from + equalConnect + "Android" + specialConnect
                + platform + equalConnect + "1" + specialConnect
                + version + equalConnect + APKUtil.getVerName(context) + specialConnect
                + UrlParams.userName + equalConnect + userName + specialConnect
                + userPhone + equalConnect + MyDroid.getsInstance().getUserInfo().getUserPhone();

        return params;
    }

    //收到消息跳转活动页
    public static String getRecivedMessageActivityParams(Context context, String url) {

        // The name follows the same rule as getActivityParams: the child name plus the
        // relationship value when the child name is non-empty, otherwise the account name.
        String userName = MyDroid.getsInstance().getUserInfo().getUserName();

        if (!TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildName())) {

            userName = MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildName()
                    + MyDroid.getsInstance().getUserInfo().getCurrentChild().getRelationship().getTypeValue();
        }
        // Uses the same keys in the same order as getActivityParams, but the joiner is always "&",
        // so url must already contain "?".
        String params = url
                + specialConnect
                + userID + equalConnect + MyDroid.getsInstance().getUserInfo().getUserID() + specialConnect
                + UrlParams.uRole + equalConnect + MyDroid.getsInstance().getUserInfo().getuRole() + specialConnect
                + studentId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID() + specialConnect
                + schoolId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID() + specialConnect
                + gradeId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getGradeId() + specialConnect
                + orgId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getOrgId() + specialConnect
                + classId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID() + specialConnect
                + potential + equalConnect + MyDroid.getsInstance().getUserInfo().getPotential() + specialConnect
                + graduationYear + equalConnect + "" + specialConnect
                + from + equalConnect + "Android" + specialConnect
                + platform + equalConnect + "1" + specialConnect
                + version + equalConnect + APKUtil.getVerName(context) + specialConnect
                + UrlParams.userName + equalConnect + userName + specialConnect
                + userPhone + equalConnect + MyDroid.getsInstance().getUserInfo().getUserPhone();

        return params;
    }

    //收到消息跳转问卷调查所必需的的参数
    public static String getRecivedMessageQuestionnaireParams(Context context, String url) {

        // Sends the same keys as the received-message activity builder. There is no local userName
        // here, so the plain userName is the key constant, and its value is always the account's
        // own name, never the child-based one.
        String params = url
                + specialConnect
                + userID + equalConnect + MyDroid.getsInstance().getUserInfo().getUserID() + specialConnect
                + UrlParams.uRole + equalConnect + MyDroid.getsInstance().getUserInfo().getuRole() + specialConnect
                + studentId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID() + specialConnect
                + schoolId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID() + specialConnect
                + gradeId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getGradeId() + specialConnect
                + orgId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getOrgId() + specialConnect
                + classId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID() + specialConnect
                + potential + equalConnect + MyDroid.getsInstance().getUserInfo().getPotential() + specialConnect
                + graduationYear + equalConnect + "" + specialConnect
                + from + equalConnect + "Android" + specialConnect
                + platform + equalConnect + "1" + specialConnect
                + version + equalConnect + APKUtil.getVerName(context) + specialConnect
                + userName + equalConnect + MyDroid.getsInstance().getUserInfo().getUserName() + specialConnect
                + userPhone + equalConnect + MyDroid.getsInstance().getUserInfo().getUserPhone();

        return params;
    }

    //学校园地所必需的的参数
    public static String getVistorActivityParams(Context context, String id) {

        // Picks "?" or "&" by the same test as getActivityParams.
        String questionMark_specialConnect = specialConnect;

        if (!id.contains(questionMark)) {
            questionMark_specialConnect = questionMark;
        }

        // Reads no user or child data, only the app version, so it can run with nobody signed in.
        // Each identity key is present with an empty value, userType is fixed at "0", and the
        // string ends with a bare userPhone=.
        String params = id + questionMark_specialConnect

                + userID + equalConnect + specialConnect

                + UrlParams.userType + equalConnect + "0" + specialConnect

                + UrlParams.uRole + equalConnect + specialConnect

                + studentId + equalConnect + specialConnect

                + schoolId + equalConnect + specialConnect

                + gradeId + equalConnect + specialConnect

                + orgId + equalConnect + specialConnect

                + classId + equalConnect + specialConnect

                + graduationYear + equalConnect + specialConnect

                + from + equalConnect + "Android" + specialConnect

                + platform + equalConnect + "1" + specialConnect

                + version + equalConnect + APKUtil.getVerName(context) + specialConnect

                + userName + equalConnect + specialConnect

                + userPhone + equalConnect;

        return params;
    }

    //跳转客户识别，自定义，示例页所必需的的参数
    public static String getActivityCustomerParams(Context context, String id) {

        // Picks the joiner by whether the base already has a query.
        String questionMark_specialConnect = specialConnect;

        if (!id.contains(questionMark)) {
            questionMark_specialConnect = questionMark;
        }

        // Adds the same guest-aware userID and uRole pair as getOfficialWebsiteParams, with no
        // school or child fields.
        String params = id + questionMark_specialConnect

                + UrlParams.userID + equalConnect + (MyDroid.getsInstance().isLogined() ? MyDroid.getsInstance().getUserInfo().getUserID() : "") + specialConnect

                + UrlParams.uRole + equalConnect + (MyDroid.getsInstance().isLogined() ? MyDroid.getsInstance().getUserInfo().getuRole() : "0") + specialConnect

                + UrlParams.from + equalConnect + "Android" + specialConnect

                + UrlParams.platform + equalConnect + "1" + specialConnect

                + UrlParams.version + equalConnect + APKUtil.getVerName(context);

        return params;
    }


    //商城商品所必需的的参数
    public static String getMallGoodsParams(Context context, String id) {

        // Uses the same "?" or "&" choice as the other checking builders.
        String questionMark_specialConnect = specialConnect;

        if (!id.contains(questionMark)) {
            questionMark_specialConnect = questionMark;
        }

        // Only userID and uRole are guarded by isLogined(). The school, grade, org, class,
        // potential, name and phone values are read from MyDroid on every call, whatever the login
        // state.
        String params = id + questionMark_specialConnect

                + UrlParams.userID + equalConnect + (MyDroid.getsInstance().isLogined() ? MyDroid.getsInstance().getUserInfo().getUserID() : "") + specialConnect

                + UrlParams.uRole + equalConnect + (MyDroid.getsInstance().isLogined() ? MyDroid.getsInstance().getUserInfo().getuRole() : "0") + specialConnect

                + UrlParams.schoolId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID() + specialConnect

                + UrlParams.gradeId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getGradeId() + specialConnect

                + UrlParams.orgId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getOrgId() + specialConnect

                + UrlParams.classId + equalConnect + MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID() + specialConnect

                + UrlParams.potential + equalConnect + MyDroid.getsInstance().getUserInfo().getPotential() + specialConnect

                + UrlParams.from + equalConnect + "Android" + specialConnect

                + UrlParams.platform + equalConnect + "1" + specialConnect

                + UrlParams.version + equalConnect + APKUtil.getVerName(context) + specialConnect

                + UrlParams.userName + equalConnect + MyDroid.getsInstance().getUserInfo().getUserName() + specialConnect

                + UrlParams.userPhone + equalConnect + MyDroid.getsInstance().getUserInfo().getUserPhone();

        return params;
    }

    //发票所必需的参数
    public static String getInvoiceCustomerParams(Context context, String id) {

        // Uses its own literal key names, USER_TYPE and USER_ID, rather than the userType and
        // userID constants. USER_TYPE is fixed at "0" and USER_ID comes last. The base is followed
        // by "&", so it must already have a "?".
        String invoiceCustomerParams = id + specialConnect

                + UrlParams.from + equalConnect + "Android" + specialConnect

                + UrlParams.platform + equalConnect + "1" + specialConnect

                + UrlParams.version + equalConnect + APKUtil.getVerName(context) + specialConnect

                + "USER_TYPE" + equalConnect + "0" + specialConnect

                + "USER_ID" + equalConnect + MyDroid.getsInstance().getUserInfo().getUserID();

        // Unlike the other builders, this one adds no uRole key, and the user's ID is its only
        // user data.
        return invoiceCustomerParams;
    }

}
