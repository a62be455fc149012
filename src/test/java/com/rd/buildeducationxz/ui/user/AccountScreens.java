package com.rd.buildeducationxz.ui.user;

import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.center.SettingActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.splash.GuidesActivity;
import com.rd.buildeducationxz.ui.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share: the app started as a new user starts it, up to the login screen. */
final class AccountScreens {

    private static long lastPress;

    private AccountScreens() {
    }

    /** Launcher → privacy dialog (同意) → guides (立即体验 on the last page) → login screen. */
    static LoginNewActivity openLoginScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog", privacy);
        AppTestSupport.findByText(privacy.getWindow().getDecorView(), "同意").performClick();
        GuidesActivity guides = start(splash, GuidesActivity.class);
        ViewPager pager = guides.findViewById(R.id.guide_viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        guides.findViewById(R.id.guide_content_button).performClick();
        return start(guides, LoginNewActivity.class);
    }

    /** Starts the activity the screen asked for, as the system would. */
    static <T extends Activity> T start(Activity from, Class<T> target) {
        return start(from, target, waitForStarted(from, target));
    }

    static <T extends Activity> T start(Activity from, Class<T> target, Intent intent) {
        return Robolectric.buildActivity(target, intent).setup().get();
    }

    /** Waits until the loading dialog the screen showed for its request is gone. */
    static void waitForLoading() {
        waitUntil("the loading dialog to close", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest == null || !latest.isShowing();
        });
    }

    /** Main screen → 我的 → 设置 (the settings screen). */
    static SettingActivity openSettings(MainManageActivity main) {
        View tab = AppTestSupport.findByText(main.getWindow().getDecorView(), "我的");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        press(main, R.id.iv_right);
        return start(main, SettingActivity.class);
    }

    /** Settings → 退出登录 → 确定, then the login screen with this phone and password → main screen. */
    static MainManageActivity logInAgain(MainManageActivity main, String phone, String password) {
        SettingActivity settings = openSettings(main);
        press(settings, R.id.activity_setting_exit_btn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppTestSupport.findByText(confirm.getWindow().getDecorView(), "确定").performClick();
        LoginNewActivity login = start(settings, LoginNewActivity.class);
        type(login, R.id.account_edit, phone);
        type(login, R.id.password_edit, password);
        press(login, R.id.login_btn);
        return start(login, MainManageActivity.class);
    }

    /** The text of the last toast, plain or the app's own styled one (a TextView). */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String plain = ShadowToast.getTextOfLatestToast();
        return plain != null ? plain : ((TextView) toast.getView()).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the view, half a second after the last tap at the soonest (the app ignores quicker taps). */
    static void press(Activity screen, int id) {
        View view = screen.findViewById(id);
        long wait = lastPress + 510 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        view.performClick();
        lastPress = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
