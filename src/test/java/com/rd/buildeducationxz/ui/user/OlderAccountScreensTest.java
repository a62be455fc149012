/*
 * Starts older account screens directly, one by route and the rest by class, and takes each
 * through a server round trip. The cases are a first login by SMS code and child name followed by
 * setting a password, a login guarded by an image code, and a registration followed by joining a
 * child with an invitation code. Codes come from the server's record of sent SMS messages, from
 * the text the image code draws, and from HTTP calls that act as a second phone. read gets the
 * image code by drawing the view onto a canvas that records text, and post sends JSON to the
 * server and checks its success code.
 */
package com.rd.buildeducationxz.ui.user;

import static com.rd.buildeducationxz.AppTestSupport.PASSWORD;
import static com.rd.buildeducationxz.AppTestSupport.PHONE;
import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.user.AccountScreens.lastToast;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.ui.user.AccountScreens.press;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.ui.user.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.constants.RouterManager;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.view.ValidationCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.SchoolServer;

/** The older account screens, started as their route or class names them. */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountScreensTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    /** 13800000002 was entered by the school (the father of 王小明) and has no password yet. */
    @Test
    public void firstLoginByRouteWithPhoneAndChildNameThenAPassword() {
        // The returned login screen is not used; the test needs only the state the call leaves
        // behind.
        openLoginScreen();
        // Routes must be registered before startActivityRouter can resolve the target.
        assertTrue(AppTestSupport.registerRoutes());
        ActivityHelper.startActivityRouter(RouterManager.TARGET_LOGIN_ACTIVITY);
        // The route starts from the application context, so the intent is read from the
        // application's shadow.
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), route.getComponent().getClassName());
        // The screen is built from that intent, so it receives any extras the route put on it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, route).setup().get();

        press(login, R.id.login_first_tv);
        type(login, R.id.account_edit_first, "13800000002");
        press(login, R.id.first_login_code_tv);
        waitUntil("the SMS code", () -> SchoolServer.smsCode("13800000002") != null);
        // The button's text turns into the countdown once the send has been answered, so the test
        // waits for that before typing the code.
        waitUntil("the countdown", () -> ((android.widget.TextView) login.findViewById(R.id.first_login_code_tv))
                .getText().toString().startsWith("剩余"));
        type(login, R.id.first_login_code_edit, SchoolServer.smsCode("13800000002"));
        type(login, R.id.name_edit_first, "王小明");
        press(login, R.id.sure_btn);

        SetPasswordActivity password = open(login, SetPasswordActivity.class);
        type(password, R.id.et_new_password, "wang123");
        type(password, R.id.et_confirm_password, "wang123");
        press(password, R.id.sure_btn);
        waitForStarted(password, MainManageActivity.class);
        assertEquals("13800000002", MyDroid.getsInstance().getUserInfo().getUserPhone());
        // This account is expected to come with two children.
        assertEquals(2, MyDroid.getsInstance().getUserInfo().getChildList().size());
    }

    @Test
    public void loginWithTheImageCode() {
        MessageAutoActivity screen = Robolectric.buildActivity(MessageAutoActivity.class).setup().get();
        type(screen, R.id.Message_phone_edit, PHONE);
        type(screen, R.id.password_edit, PASSWORD);
        ValidationCode image = screen.findViewById(R.id.validation_code);
        String shown = read(image);
        // Types a code that is sure to be wrong: 3333 when 2222 is shown, otherwise 2222.
        type(screen, R.id.message_auth_code_edit, shown.equals("2222") ? "3333" : "2222");
        press(screen, R.id.message_register_btn);
        assertEquals(screen.getString(R.string.auto_code_error), lastToast());
        // After a failure the view draws a new code, so it is read again before the second try.
        assertFalse("a wrong code brings a new picture", shown.equals(read(image)));

        // The lower-cased code is accepted, so the check ignores letter case.
        type(screen, R.id.message_auth_code_edit, read(image).toLowerCase());
        press(screen, R.id.message_register_btn);
        waitForStarted(screen, MainManageActivity.class);
        assertEquals("10001", MyDroid.getsInstance().getUserInfo().getUserID());
    }

    /** 王芳 (13800000001) invites the grandmother's phone for 王小明; the grandmother registers and enters the code. */
    @Test
    public void registerWithSmsCodeThenJoinTheChildWithTheInvitationCode() throws IOException {
        String grandmother = "13700000008";
        // The inviting parent logs in over HTTP to get a token for the invite call.
        String token = post("basis/front/parent/login", "{\"account\":\"" + PHONE + "\",\"password\":\"" + PASSWORD + "\"}", null)
                .getAsJsonObject("data").get("token").getAsString();
        // Relationship 4 is the value the last assertion expects to come back as 奶奶.
        String code = post("user/front/parent/inviteParent", "{\"childID\":\"20001\",\"phone\":\"" + grandmother
                + "\",\"relationship\":\"4\"}", token).getAsJsonObject("data").get("invitationCode").getAsString();

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone_edit, grandmother);
        type(register, R.id.register_nickname_edit, "王奶奶");
        press(register, R.id.auth_code_tv);
        waitUntil("the SMS code", () -> SchoolServer.smsCode(grandmother) != null);
        type(register, R.id.auth_code_edit, SchoolServer.smsCode(grandmother));
        type(register, R.id.password_edit, "nainai1");
        // Pressing the agreement text ticks the box, and the assertion confirms it before
        // registering.
        press(register, R.id.agreement_view);
        assertTrue(((CheckBox) register.findViewById(R.id.agreement_box)).isChecked());
        // Presses register again until the screen starts another activity, because the SMS code's
        // answer may not have reached the screen yet.
        waitUntil("the code to reach the screen", () -> {
            press(register, R.id.register_btn);
            return shadowOf(register).peekNextStartedActivity() != null;
        });

        InviteCodeActivity invite = open(register, InviteCodeActivity.class);
        type(invite, R.id.invite_edit, code);
        press(invite, R.id.invite_btn);
        waitForStarted(invite, MainManageActivity.class);
        ChildInfo child = MyDroid.getsInstance().getUserInfo().getChildList().get(0);
        assertEquals("王小明", child.getChildName());
        assertEquals("奶奶", child.getRelationship().getTypeValue());
    }

    /** The characters the image code draws, as the user reads them off the picture. */
    private static String read(ValidationCode image) {
        StringBuilder drawn = new StringBuilder();
        // Only drawText is overridden, so lines and other drawing go to the 200×60 bitmap while
        // each drawn text is appended in drawing order; a code drawn one character at a time comes
        // out joined.
        image.draw(new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        return drawn.toString();
    }

    /** A call another phone makes to the backend stand-in. */
    private static JsonObject post(String path, String json, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SchoolServer.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        // Calls made without a token, such as login, send no token header.
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so only answers with a success status are
        // parsed.
        try (InputStream in = connection.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The body's code must be "0"; on failure the whole answer becomes the assertion
            // message.
            assertEquals(answer.toString(), "0", answer.get("code").getAsString());
            return answer;
        }
    }
}
