/*
 * Drives the 个人信息 screen, opened by tapping the parent's name on the 我的 tab. The first test checks
 * the empty-nickname toast and saves a new nickname, name, phone and gallery avatar. It then reads
 * them back from the server's users store, the reopened screen and the avatar preview. The second
 * test changes one child's relation and then unlinks another child through SelectRelationActivity,
 * whose result pickRelation hands back by hand. Setup also hosts a gallery and grants storage
 * write permission so the album can be used.
 */
package com.rd.buildeducationxz.ui.center;

import static com.rd.buildeducationxz.AppTestSupport.find;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.type;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.center.MeScreens.meTab;
import static com.rd.buildeducationxz.ui.center.MeScreens.showMeAgain;
import static com.rd.buildeducationxz.ui.user.AccountScreens.lastToast;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.Stored;

/**
 * 个人信息 saved and read back, the avatar picked from the gallery uploaded and saved, then
 * previewed full screen from the 我的 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
        // The hosted gallery and the granted WRITE_EXTERNAL_STORAGE permission are what the album
        // step of the first test picks its avatar from.
        AppTestSupport.hostGallery();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void profileAndGalleryAvatarAreSavedReadBackAndPreviewed() {
        MainManageActivity main = logIn(openLoginScreen());
        View me = meTab(main);
        tap(me, "王芳");
        MyInfoActivity info = open(main, MyInfoActivity.class);
        View screen = info.getWindow().getDecorView();
        // Editing starts only once the loaded name is in the field.
        waitUntil("the profile", () -> "王芳".equals(((EditText) find(screen, "#fragment_my_name_et")).getText().toString()));
        // An emptied nickname must be refused with a toast before anything is saved.
        type(screen, "请输入昵称", "");
        tap(screen, "保存");
        waitUntil("the nickname check", () -> "请输入昵称".equals(lastToast()));

        type(screen, "请输入昵称", "小芳妈妈");
        type(screen, "请输入姓名", "王芳芳");
        ((EditText) find(screen, "#fragment_contract2_et")).setText("13900000009");
        click(find(screen, "#iv_avator"));
        // A second window appearing means the camera/album sheet is up; index 1 is that sheet.
        waitUntil("the camera/album sheet", () -> AppTestSupport.windows(info).size() > 1);
        tap(AppTestSupport.windows(info).get(1), "相册");
        PhotoAndVideoActivity album = open(info, PhotoAndVideoActivity.class);
        waitUntil("the gallery", () -> find(album.getWindow().getDecorView(), "#iv_default") != null);
        click(find(album.getWindow().getDecorView(), "#iv_default"));
        click(find(album.getWindow().getDecorView(), "#ok"));
        tap(screen, "保存");
        waitUntil("the save", info::isFinishing);

        JsonObject user = Stored.rows("users").stream().filter(u -> "13800000001".equals(u.get("userPhone").getAsString()))
                .findFirst().get();
        String head = user.get("headAddress").getAsString();
        // The stored avatar is a relative path under user/parent/; head is passed as the message
        // so a failure shows the value.
        assertTrue(head, head.startsWith("user/parent/") && head.endsWith(".jpg"));
        // The 我的 tab keeps the old name until it asks for the user's details again, which
        // showMeAgain repeats until the new name appears.
        showMeAgain(main, "王芳芳");
        tap(me, "王芳芳");
        View again = open(main, MyInfoActivity.class).getWindow().getDecorView();
        waitUntil("the saved profile", () -> visibleTexts(again).containsAll(List.of("王芳芳", "小芳妈妈", "13900000009")));

        click(find(me, "#iv_avator"));
        PicturePreviewActivity preview = open(main, PicturePreviewActivity.class);
        // The preview's first image must end with the stored relative path, so only the suffix is
        // compared.
        assertTrue(preview.getIntent().getStringArrayListExtra("imageList").get(0).endsWith(head));
        // One image was passed, so the counter reads 1/1.
        assertTrue(visibleTexts(preview.getWindow().getDecorView()).contains("1/1"));
    }

    /** 王小明's mother becomes his 外婆, then 王小红 is unlinked (取消关联): the list shows it. */
    @Test
    public void relationChangedThenAChildUnlinked() {
        MainManageActivity main = logIn(openLoginScreen());
        View me = meTab(main);
        tap(me, "王芳");
        MyInfoActivity info = open(main, MyInfoActivity.class);
        View screen = info.getWindow().getDecorView();
        waitUntil("the children", () -> visibleTexts(screen).contains("王小红"));
        // Both children's rows show 妈妈 at first; the wait below shows that one of them now reads
        // 外婆 while the other still reads 妈妈.
        pickRelation(info, "妈妈", "外婆");
        waitUntil("王小明's new relation", () -> visibleTexts(screen).containsAll(List.of("王小明", "外婆", "王小红", "妈妈")));

        // Only one row still shows 妈妈 now, so this tap reaches the other child, and the unlink
        // entry is picked in the same relation list.
        pickRelation(info, "妈妈", "取消关联");
        click(find(shownDialog().getWindow().getDecorView(), "解除关联@2"));
        waitUntil("王小红 unlinked", () -> !visibleTexts(screen).contains("王小红"));
        // The server's parentChild store must no longer link parent 10001 with child 20002.
        assertTrue(Stored.rows("parentChild").stream().noneMatch(r -> "10001".equals(r.get("parentID").getAsString())
                && "20002".equals(r.get("childID").getAsString())));
    }

    /** Taps the child's relation and picks another in the list the screen opens for its result. */
    private static void pickRelation(MyInfoActivity info, String shown, String picked) {
        tap(info.getWindow().getDecorView(), shown);
        // The relation list is started for a result. The test captures its intent, starts the
        // activity itself and, once it finishes, passes its result code and intent back with
        // receiveResult, because Robolectric does not carry results between activities on its own.
        Intent asked = waitForStarted(info, SelectRelationActivity.class);
        SelectRelationActivity select = (SelectRelationActivity) AppTestSupport.start(asked);
        waitUntil("the relations", () -> visibleTexts(select.getWindow().getDecorView()).contains(picked));
        tap(select.getWindow().getDecorView(), picked);
        waitUntil("the pick", select::isFinishing);
        shadowOf(info).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }
}
