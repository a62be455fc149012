package com.rd.buildeducationxz.ui.user;

import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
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
import com.rd.buildeducationxz.ui.splash.GuidesActivity;
import com.rd.buildeducationxz.ui.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share: the app started as a new user starts it, up to the login screen. */
final class AccountScreens {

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

    static void press(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
