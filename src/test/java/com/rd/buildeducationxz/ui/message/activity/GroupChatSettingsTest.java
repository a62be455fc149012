/*
 * Walks by hand the same path the message screens' tests use: it logs in, switches to 消息, opens
 * the address book from the fragment's right icon, then opens the class group's chat and its
 * settings, and waits for two members. Unlike the other tests it sets no PHONE qualifier. It also
 * uses its own openRoute, which drains the activities the app has started until the wanted class
 * appears, asserts that the manifest resolves that intent, and starts it. registerRoutes must
 * succeed before the first tap that routes.
 */
package com.rd.buildeducationxz.ui.message.activity;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.main.fragment.RongMessageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 消息 → 通讯录 → a class group's chat → its settings with the members. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatSettingsTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theAddressBookOpensTheGroupChatAndItsSettingsListTheMembers() {
        MainManageActivity main = logIn(openLoginScreen());
        // Routes are registered after login and before any routed screen opens; the assertion
        // fails early instead of waiting for a screen that never starts.
        assertTrue(AppTestSupport.registerRoutes());
        tap(main.getWindow().getDecorView(), "消息");
        // Idling the main looper lets the tab switch attach RongMessageFragment before the
        // fragments are searched; otherwise get() on an empty Optional would throw.
        shadowOf(Looper.getMainLooper()).idle();
        RongMessageFragment messages = (RongMessageFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RongMessageFragment).findFirst().get();
        click(messages.getView().findViewById(R.id.iv_right));

        View book = openRoute(AddressBookActivity.class).getWindow().getDecorView();
        waitUntil("the class group", () -> visibleTexts(book).contains("大一班家长群"));
        tap(book, "大一班家长群");
        RongChatNewActivity chat = openRoute(RongChatNewActivity.class);
        click(chat.findViewById(R.id.title_right_btn));
        View settings = openRoute(ChatGroupSetActivity.class).getWindow().getDecorView();
        // Both member names must be visible in the same pass of the condition.
        waitUntil("the members", () -> visibleTexts(settings).contains("张丽") && visibleTexts(settings).contains("王芳"));
    }

    /** Waits for the screen a route (ARouter, from the app) starts, checks the manifest declares it and starts it. */
    private static <T extends Activity> T openRoute(Class<T> target) {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda pass the matched intent out, because a lambda cannot
        // assign to a local variable.
        Intent[] seen = new Intent[1];
        waitUntil(target.getSimpleName() + " to start", () -> {
            Intent next;
            // Each poll pops started intents until one targets the wanted class; intents for other
            // screens are consumed and dropped, so no later openRoute sees them.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (target.getName().equals(next.getComponent().getClassName())) {
                    seen[0] = next;
                    return true;
                }
            }
            return false;
        });
        // resolveActivity returns null for an activity the manifest does not declare, so a route
        // to an undeclared screen fails here with this message.
        assertNotNull("the manifest declares " + target.getSimpleName(), app.getPackageManager().resolveActivity(seen[0], 0));
        return target.cast(AppTestSupport.start(seen[0]));
    }
}
