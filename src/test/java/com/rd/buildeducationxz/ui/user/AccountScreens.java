package com.rd.buildeducationxz.ui.user;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.center.SettingActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share besides AppTestSupport: fields and buttons by id, toasts, loading, the settings. */
public final class AccountScreens {

    private AccountScreens() {
    }

    /** Waits until the loading dialog the screen showed for its request is gone. */
    public static void waitForLoading() {
        waitUntil("the loading dialog to close", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest == null || !latest.isShowing();
        });
    }

    /** Main screen → 我的 → 设置 (the settings screen). */
    static SettingActivity openSettings(MainManageActivity main) {
        tap(main.getWindow().getDecorView(), "我的");
        shadowOf(Looper.getMainLooper()).idle();
        press(main, R.id.iv_right);
        return open(main, SettingActivity.class);
    }

    /** Settings → 退出登录 → 确定, then the login screen with this phone and password → main screen. */
    static MainManageActivity logInAgain(MainManageActivity main, String phone, String password) {
        SettingActivity settings = openSettings(main);
        press(settings, R.id.activity_setting_exit_btn);
        tap(shownDialog().getWindow().getDecorView(), "确定");
        LoginNewActivity login = open(settings, LoginNewActivity.class);
        type(login, R.id.account_edit, phone);
        type(login, R.id.password_edit, password);
        press(login, R.id.login_btn);
        return open(login, MainManageActivity.class);
    }

    /** The text of the last toast, plain or the app's own styled one (a TextView). */
    public static String lastToast() {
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

    /** Taps the view with this id (AppTestSupport.click: no quicker than the screens take taps). */
    static void press(Activity screen, int id) {
        click(screen.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
