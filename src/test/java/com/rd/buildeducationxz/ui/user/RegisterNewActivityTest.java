/*
 * Runs the register flow in Robolectric against the test server, which each test starts before it
 * runs and stops after it. openRegisterScreenWithSmsCode does the shared first steps: it types the
 * phone, asks for a code, waits until SchoolServer holds one for that number, types it and ticks
 * the agreement. The two success tests then choose the pupil or the outside-child path, fill that
 * student form, pick a relation from its popup and set the password. They then check the UserInfo
 * that MyDroid holds. The other two tests check that the next step stays on the register screen
 * when the agreement is missing or the code does not match the phone.
 */
package com.rd.buildeducationxz.ui.user;

import static com.rd.buildeducationxz.AppTestSupport.findByText;
import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.user.AccountScreens.lastToast;
import static com.rd.buildeducationxz.ui.user.AccountScreens.logInAgain;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.ui.user.AccountScreens.press;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.ui.user.AccountScreens.type;
import static com.rd.buildeducationxz.ui.user.AccountScreens.waitForLoading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.SchoolServer;

/** Register a parent account from the login screen, for a pupil of the school or a child from outside. */
@RunWith(RobolectricTestRunner.class)
public class RegisterNewActivityTest {
    /**
     * The server keeps each SMS code under the number it was sent to, so codes are looked up with
     * this same value; the fourth test sends to it and then types another number.
     */
    private static final String NEW_PHONE = "13700000007";

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void parentOfAPupilRegistersWithTheIdNumberAndCanLogInAgain() {
        RegisterNewActivity register = openRegisterScreenWithSmsCode();
        // Choosing tv_school_student before btn_next is what makes the next screen
        // StudentInformationActivity rather than the outside-child form.
        press(register, R.id.tv_school_student);
        press(register, R.id.btn_next);

        StudentInformationActivity student = open(register, StudentInformationActivity.class);
        waitForLoading();
        type(student, R.id.et_parent_name, "赵刚");
        type(student, R.id.et_student_name, "赵小兰");
        // The ID number field is only on the pupil form; the outside-child test gives sex and
        // birthday instead.
        type(student, R.id.et_certificates_number, "110105201908150046");
        pickRelation(student, "爸爸");
        press(student, R.id.btn_next);

        // setPassword returns only once the app has started MainManageActivity with the user
        // logged in, so the UserInfo read next belongs to the new account.
        MainManageActivity main = setPassword(open(student, SetPasswordActivity.class));
        UserInfo user = MyDroid.getsInstance().getUserInfo();
        assertEquals(NEW_PHONE, user.getUserPhone());
        assertEquals("赵小兰", user.getChildList().get(0).getChildName());
        // The relation saved for the child is the one picked in the popup, so a wrong tap or a
        // stale popup shows up here.
        assertEquals("爸爸", user.getChildList().get(0).getRelationship().getTypeValue());

        // Logs in with the same phone and the "abc123" set in setPassword, so the account must
        // persist on the server and not only in memory.
        logInAgain(main, NEW_PHONE, "abc123");
    }

    @Test
    public void parentOfAChildFromOutsideRegistersWithoutAnIdNumber() {
        RegisterNewActivity register = openRegisterScreenWithSmsCode();
        press(register, R.id.tv_other);
        press(register, R.id.btn_next);

        StudentInformationOtherActivity student = open(register, StudentInformationOtherActivity.class);
        waitForLoading();
        type(student, R.id.et_student_name, "孙小雨");
        // Choosing ll_student_women is what later yields childSex "1" at the assertion below.
        press(student, R.id.ll_student_women);
        press(student, R.id.rl_birthday);
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        // The picker is found by its position in the dialog (see findPicker); it is named year
        // because the confirmed date must start with "2020-".
        NumberPicker year = findPicker(dateDialog);
        year.setValue(2020);
        findByText(dateDialog.getWindow().getDecorView(), "确定").performClick();
        assertTrue(((TextView) student.findViewById(R.id.tv_birthday)).getText().toString().startsWith("2020-"));
        pickRelation(student, "外婆");
        press(student, R.id.btn_next);

        setPassword(open(student, SetPasswordActivity.class));
        UserInfo user = MyDroid.getsInstance().getUserInfo();
        assertEquals("孙小雨", user.getChildList().get(0).getChildName());
        assertEquals("1", user.getChildList().get(0).getChildSex());
        assertEquals("外婆", user.getChildList().get(0).getRelationship().getTypeValue());
    }

    @Test
    public void nextStepNeedsTheAgreementAndTheRightSmsCode() {
        // Same steps as openRegisterScreenWithSmsCode up to the code, but without the right code
        // and without ticking the agreement.
        LoginNewActivity login = openLoginScreen();
        press(login, R.id.tv_register);
        RegisterNewActivity register = open(login, RegisterNewActivity.class);
        type(register, R.id.et_phone, NEW_PHONE);
        press(register, R.id.tv_get_sms);
        waitUntil("the SMS code", () -> SchoolServer.smsCode(NEW_PHONE) != null);
        waitForLoading();
        press(register, R.id.tv_school_student);
        // The typed code is always different from the one sent: if the server sent "000000" it
        // types "111111", otherwise "000000".
        type(register, R.id.et_sms, "000000".equals(SchoolServer.smsCode(NEW_PHONE)) ? "111111" : "000000");

        // With the checkbox unticked, next step shows a dialog asking to read and agree first;
        // "我知道了" closes it so the screen can be used again.
        press(register, R.id.btn_next);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(findByText(agreement.getWindow().getDecorView(), "请先阅读并同意协议！") != null);
        findByText(agreement.getWindow().getDecorView(), "我知道了").performClick();

        ((CheckBox) register.findViewById(R.id.check_box)).performClick();
        // Now the agreement is ticked, so the only thing left to refuse is the code: a toast and
        // no started activity.
        press(register, R.id.btn_next);
        assertEquals("请输入正确的验证码", lastToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void aCodeSentToOneNumberDoesNotRegisterAnother() {
        RegisterNewActivity register = openRegisterScreenWithSmsCode();
        press(register, R.id.tv_school_student);
        // The code in et_sms was sent to NEW_PHONE, so it must not pass for 13700000009.
        type(register, R.id.et_phone, "13700000009");

        press(register, R.id.btn_next);
        assertEquals("请输入正确的验证码", lastToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    /** Login screen → 注册 → phone, 获取验证码, the code the SMS brought, agreement ticked. */
    private static RegisterNewActivity openRegisterScreenWithSmsCode() {
        LoginNewActivity login = openLoginScreen();
        press(login, R.id.tv_register);
        RegisterNewActivity register = open(login, RegisterNewActivity.class);
        type(register, R.id.et_phone, NEW_PHONE);
        press(register, R.id.tv_get_sms);
        // The code is sent asynchronously; waitUntil polls until the server has recorded one for
        // this number.
        waitUntil("the SMS code", () -> SchoolServer.smsCode(NEW_PHONE) != null);
        waitForLoading();
        // The button label ends in the countdown text once a code has been requested.
        assertTrue(((TextView) register.findViewById(R.id.tv_get_sms)).getText().toString().endsWith("秒后重发"));
        type(register, R.id.et_sms, SchoolServer.smsCode(NEW_PHONE));
        ((CheckBox) register.findViewById(R.id.check_box)).performClick();
        return register;
    }

    /** Opens the relation list (from the data dictionary) and taps one. */
    private static void pickRelation(Activity screen, String relation) {
        press(screen, R.id.rl_relationship);
        // The relation list is a PopupWindow, so it is found through the application's shadow
        // instead of the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        findByText(popup.getContentView(), relation).performClick();
        assertEquals(relation, ((TextView) screen.findViewById(R.id.tv_relationship)).getText().toString());
    }

    /** Sets the password "abc123" twice and confirms: the app logs in on the main screen. */
    private static MainManageActivity setPassword(SetPasswordActivity password) {
        type(password, R.id.et_new_password, "abc123");
        type(password, R.id.et_confirm_password, "abc123");
        press(password, R.id.sure_btn);
        // waitForStarted gives the Intent of the next screen; the login flag is checked before
        // that screen is built from it.
        Intent main = waitForStarted(password, MainManageActivity.class);
        assertTrue(MyDroid.getsInstance().isLogined());
        return (MainManageActivity) AppTestSupport.start(main);
    }

    private static NumberPicker findPicker(Dialog dialog) {
        // Walks content → first child → second child → first child; any change to the date
        // dialog's layout breaks this cast or gives null.
        android.view.ViewGroup row = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup)
                dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        return (NumberPicker) row.getChildAt(0);
    }
}
