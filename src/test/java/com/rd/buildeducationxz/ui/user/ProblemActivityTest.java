/*
 * Sends problem feedback from the login screen with a gallery picture, then checks that the server
 * stored the text and an uploaded copy of the picture. Setup hosts a gallery of files and grants
 * the storage permission before any screen opens. The test fills the form, picks the picture
 * through the popup's album choice, sends it and waits for the thanks dialog. It then reads the
 * stored feedback row and downloads the picture through the server's object store path, comparing
 * it byte for byte with the chosen file.
 */
package com.rd.buildeducationxz.ui.user;

import static com.rd.buildeducationxz.AppTestSupport.findByText;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.ui.user.AccountScreens.press;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.ui.user.AccountScreens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import server.SchoolServer;
import server.Stored;

/** Problem feedback from the login screen, with a picture from the gallery uploaded to the object store. */
@RunWith(RobolectricTestRunner.class)
public class ProblemActivityTest {
    /**
     * Set in each setup to the gallery file the album shows first, so the test knows which bytes
     * to expect back.
     */
    private static File screenshot;

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
        screenshot = AppTestSupport.hostGallery().get(2); // the newest picture, first in the gallery
        // Granted before any screen opens, so the permission check already passes when the album
        // is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void feedbackWithAScreenshotIsStoredWithTheUploadedPicture() throws Exception {
        LoginNewActivity login = openLoginScreen();
        press(login, R.id.tv_problem_back);
        ProblemActivity problem = open(login, ProblemActivity.class);
        type(problem, R.id.problem_phone_edit, "13900001111");
        type(problem, R.id.user_name_edit, "李华");
        type(problem, R.id.theme_edit, "登录页");
        type(problem, R.id.concent_edit, "忘记密码的按钮太小");

        // The picture slot opens a popup, and its album entry leads to the picture picker.
        press(problem, R.id.iv_item);
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        findByText(choose.getContentView(), "相册").performClick();
        PhotoAndVideoActivity album = open(problem, PhotoAndVideoActivity.class);
        // The thumbnail view exists only once the gallery has loaded; the first match is the
        // newest picture, the one setup kept.
        waitUntil("the gallery to load", () -> album.findViewById(R.id.iv_default) != null);
        press(album, R.id.iv_default);
        press(album, R.id.ok);
        // The picture list holds two items once the chosen picture has been added.
        waitUntil("the screenshot in the feedback", () -> ((androidx.recyclerview.widget.RecyclerView)
                problem.findViewById(R.id.fuj_img)).getAdapter().getItemCount() == 2);

        findByText(problem.getWindow().getDecorView(), "发送").performClick();
        // The thanks dialog shows only after the server has answered the send, so the stored row
        // can be read right after.
        waitUntil("the thanks", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交成功，感谢您的反馈") != null);

        List<JsonObject> feedback = Stored.rows("feedback");
        // Exactly one row shows that one send stored one piece of feedback.
        assertEquals(1, feedback.size());
        assertEquals("忘记密码的按钮太小", feedback.get(0).get("problemContent").getAsString());
        String picture = feedback.get(0).getAsJsonArray("problemPicUrlList").get(0).getAsString();
        // The stored key must carry the feedback folder prefix and a .jpg suffix; on failure the
        // message shows the key.
        assertTrue(picture, picture.startsWith("feedback/feedbackProblem/") && picture.endsWith(".jpg"));
        // Reading the key back through the object store path shows that the uploaded bytes equal
        // the chosen file's bytes.
        try (InputStream in = new URL(SchoolServer.baseUrl() + "oss/xhf-ql/" + picture).openStream()) {
            assertArrayEquals(Files.readAllBytes(screenshot.toPath()), in.readAllBytes());
        }
    }
}
