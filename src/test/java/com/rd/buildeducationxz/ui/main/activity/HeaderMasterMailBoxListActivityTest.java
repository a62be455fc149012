/*
 * Checks the principal's mailbox (校长信箱), reached from 更多 on the home menu, against the local test
 * server started before the test and stopped after it. The parent first reads an answered letter
 * and its reply, then writes a new one. The write form refuses an empty theme or body, attaches a
 * photo from a hosted gallery and sends. The result is passed back to the list by hand, and the
 * list must then show the new letter as waiting for a reply, with its photo on the detail page.
 */
package com.rd.buildeducationxz.ui.main.activity;

import static com.rd.buildeducationxz.AppTestSupport.find;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.start;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.type;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.AppTestSupport.windows;
import static com.rd.buildeducationxz.ui.main.fragment.HomeScreens.press;
import static com.rd.buildeducationxz.ui.user.AccountScreens.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.ui.message.MessageScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** 校长信箱 (更多 › 校长信箱): the parent's letters and the principal's reply; a letter written with a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MessageScreens.PHONE)
public class HeaderMasterMailBoxListActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void aLetterWithAPhotoIsCheckedSentAndListedAndTheReplyToAnotherIsRead() throws Exception {
        AppTestSupport.hostGallery();
        // Storage permission is granted up front, so picking from the hosted gallery is not
        // stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainManageActivity main = logIn(openLoginScreen());
        waitUntil("the home menu", () -> visibleTexts(main.getWindow().getDecorView()).contains("更多"));
        tap(main.getWindow().getDecorView(), "更多");
        MoreApplicationActivity more = open(main, MoreApplicationActivity.class);
        waitUntil("the apps", () -> visibleTexts(more.getWindow().getDecorView()).contains("校长信箱"));
        press(find(more.getWindow().getDecorView(), "校长信箱"));
        HeaderMasterMailBoxListActivity letters = open(more, HeaderMasterMailBoxListActivity.class);
        View list = letters.getWindow().getDecorView();
        waitUntil("the letters", () -> visibleTexts(list).containsAll(List.of("关于冬季放学时间", "已回复")));
        tap(list, "关于冬季放学时间");
        HeaderMasterMailBoxDetailActivity answered = open(letters, HeaderMasterMailBoxDetailActivity.class);
        assertTrue(visibleTexts(answered.getWindow().getDecorView()).containsAll(List.of("冬天天黑得早，能否把放学时间提前半小时？",
                "校长回复", "感谢您的建议，学校决定自12月16日起放学时间提前到16:00。")));
        // Finishing the detail screen returns to the list for the next steps.
        answered.finish();

        tap(list, "写信");
        Intent write = waitForStarted(letters, SchoolMasterPostActivity.class);
        // The write screen is started from the captured intent, so that intent can later be
        // matched when its result is returned.
        SchoolMasterPostActivity post = (SchoolMasterPostActivity) start(write);
        View form = post.getWindow().getDecorView();
        tap(form, "发送");
        assertEquals("请输入主题", lastToast());
        // The fields are found by their hints, which carry a trailing asterisk; the toasts name
        // them without it.
        type(form, "请输入主题 *", "想了解午睡安排");
        tap(form, "发送");
        assertEquals("请输入内容", lastToast());
        type(form, "请输入内容 *", "孩子午睡时间太短，能否延长半小时？");
        press(find(form, "#iv_item"));
        // The photo picker sheet is the post screen's most recently added window.
        View sheet = windows(post).get(windows(post).size() - 1);
        tap(sheet, "相册");
        PhotoAndVideoActivity gallery = open(post, PhotoAndVideoActivity.class);
        waitUntil("the gallery's pictures", () -> gallery.findViewById(R.id.iv_default) != null);
        press(gallery.findViewById(R.id.iv_default));
        press(gallery.findViewById(R.id.ok));
        // Sending waits until the post screen's private mCompressedMap holds an entry, which marks
        // the chosen photo as compressed.
        waitUntil("the photo compressed", () -> !((Map<?, ?>) ReflectionHelpers.getField(post, "mCompressedMap")).isEmpty());
        tap(form, "发送");
        waitUntil("the letter sent", () -> post.isFinishing());
        // The post's result code is handed to the list with no data, as the system would on
        // finish. The list is then expected to reload and show the new letter.
        shadowOf(letters).receiveResult(write, shadowOf(post).getResultCode(), null);
        // A new letter is shown as 待回复, and the seeded answered one as 已回复.
        waitUntil("the new letter listed", () -> visibleTexts(list).containsAll(List.of("想了解午睡安排", "待回复")));

        tap(list, "想了解午睡安排");
        HeaderMasterMailBoxDetailActivity sent = open(letters, HeaderMasterMailBoxDetailActivity.class);
        assertTrue(visibleTexts(sent.getWindow().getDecorView()).contains("孩子午睡时间太短，能否延长半小时？"));
        waitUntil("its photo", () -> find(sent.getWindow().getDecorView(), "#iv_item") != null);
    }
}
