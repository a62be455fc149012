/*
 * Exercises the teacher chat and the class group chat under Robolectric. It sends text, a gallery
 * picture, a gallery video, a held-button voice note, a document and a location. It then copies,
 * collects, forwards, deletes and multi-selects messages, and checks that pictures cannot be
 * collected and files cannot be forwarded. sent counts the sends in the chat store's history by
 * content class and SENT status, and texts lists the text bodies of any conversation. menu, hold
 * and record act for the user and the device: menu opens the + panel only when it is closed, hold
 * dispatches touch events, and record writes into the file the recorder named.
 */
package com.rd.buildeducationxz.ui.message.activity;

import static com.rd.buildeducationxz.AppTestSupport.find;
import static com.rd.buildeducationxz.AppTestSupport.hostGallery;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.ui.message.MessageScreens.waitUntil;
import static com.rd.buildeducationxz.ui.message.MessageScreens.chatFrom;
import static com.rd.buildeducationxz.ui.message.MessageScreens.longPress;
import static com.rd.buildeducationxz.ui.message.MessageScreens.openMessagesTab;
import static com.rd.buildeducationxz.ui.message.MessageScreens.press;
import static com.rd.buildeducationxz.ui.message.MessageScreens.rowOf;
import static com.rd.buildeducationxz.ui.message.MessageScreens.say;
import static com.rd.buildeducationxz.ui.message.MessageScreens.screen;
import static com.rd.buildeducationxz.ui.message.MessageScreens.teacherSends;
import static com.rd.buildeducationxz.ui.message.MessageScreens.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.content.ClipboardManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.message.MessageScreens;

import io.rong.imkit.message.VideoMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import server.Stored;

/** Chatting with a teacher (text, pictures, a video, voice, a file, a location) and a class group; acting on messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MessageScreens.PHONE)
public class RongChatNewActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theParentSendsEachKindOfMessageToATeacherAndTextToTheClassGroup() throws Exception {
        // The permissions are granted before anything opens, so the storage, microphone and
        // location steps below meet no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION); // as the user allows them
        List<File> gallery = hostGallery();
        // The frame is 64 by 48 to match the width and height registered below; Robolectric's
        // retriever returns only what is registered for a path.
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Index 3 of the hosted gallery is the video; the lines below make the retriever report
        // 64x48 and 8000 ms, and return the frame at 4,000,000 microseconds, which is 4 s, half of
        // 8 s.
        String video = gallery.get(3).getPath(); // the phone's decoder: the video's size, length and its middle frame
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addFrame(video, 4_000_000, frame);
        MainManageActivity main = openMessagesTab();
        RongChatNewActivity chat = chatFrom(main, "张丽老师");
        View screen = screen(chat);
        say(chat, "张老师您好，明天王小明请假一天");

        menu(screen, "相册");
        PhotoAndVideoActivity album = open(chat, PhotoAndVideoActivity.class);
        waitUntil("the gallery", () -> find(screen(album), "#iv_default") != null);
        press(screen(album), "#iv_default@2");
        press(screen(album), "确定");
        waitUntil("the picture sent", () -> sent(ImageMessage.class) == 1);

        menu(screen, "相册");
        PhotoAndVideoActivity videos = open(chat, PhotoAndVideoActivity.class);
        // The registered 8000 ms is what shows as 0:08 on the gallery tile, so this wait fails if
        // the metadata is not read.
        waitUntil("the gallery", () -> find(screen(videos), "0:08") != null);
        press(screen(videos), "0:08");
        press(screen(videos), "确定");
        waitUntil("the video uploaded and sent", () -> sent(VideoMessage.class) == 1);
        VideoMessage sentVideo = (VideoMessage) MessageScreens.history(Conversation.ConversationType.PRIVATE, MessageScreens.TEACHER)
                .stream().map(Message::getContent).filter(VideoMessage.class::isInstance).findFirst().get();
        // Both the cover path and the video path must start with http, so both were uploaded
        // before sending rather than left as local paths.
        assertTrue(sentVideo.getCoverPath(), sentVideo.getCoverPath().startsWith("http"));
        assertTrue("the teacher gets a playable URL: " + sentVideo.getVideoPath(), sentVideo.getVideoPath().startsWith("http"));

        press(screen, "语音");
        // After 语音 is pressed, the input bar shows the hold-to-talk button, which is found by its
        // label.
        View speak = find(screen, "按住 说话");
        hold(speak, MotionEvent.ACTION_DOWN);
        // record runs while the button is held, after ACTION_DOWN has had the recorder name its
        // file; the sleep then keeps the hold over one second.
        record(chat);
        Thread.sleep(1200); // holding the button a second and more
        hold(speak, MotionEvent.ACTION_UP);
        waitUntil("the voice sent", () -> sent(VoiceMessage.class) == 1);
        // 键盘 brings back the text input and the + button used in the next steps.
        press(screen, "键盘");

        AppTestSupport.hostDocument();
        menu(screen, "文件");
        SelectOfficeFileActivity files = open(chat, SelectOfficeFileActivity.class);
        press(screen(files), "编辑");
        press(screen(files), "春游安排.docx");
        press(screen(files), "发送");
        waitUntil("the file sent", () -> sent(FileMessage.class) == 1);

        AppTestSupport.hostLocationFix();
        menu(screen, "位置");
        AmapActivity map = open(chat, AmapActivity.class);
        assertTrue(visibleTexts(screen(map)).contains("39.95000, 116.48000"));
        press(screen(map), "发送位置");
        // Robolectric does not pass results between activities, so the result set by AmapActivity
        // is handed to the chat by hand, along with the intent that started the map.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        waitUntil("the location in the chat", () -> visibleTexts(screen).contains("39.95000, 116.48000"));
        // Exactly one location message and one text: none of the other sends added a text message.
        assertEquals(1, sent(LocationMessage.class));
        assertEquals(1, sent(TextMessage.class));

        RongChatNewActivity group = chatFrom(main, "大一班家长群");
        say(group, "各位家长好，周五下午开家长会");
        // The tab lists the teacher's chat with [位置] as its last message, and the group with its
        // last text.
        waitUntil("both chats on the messages tab", () -> visibleTexts(screen(main)).containsAll(
                List.of("张丽老师", "[位置]", "大一班家长群", "各位家长好，周五下午开家长会")));
    }

    @Test
    public void theParentCopiesCollectsForwardsDeletesAndSelectsMessages() {
        MainManageActivity main = openMessagesTab();
        // The number of saved messages before the test; the later check is relative to it, so rows
        // already on the server do not matter.
        int seeded = Stored.rows("savedMessages").size();
        RongChatNewActivity chat = chatFrom(main, "张丽老师");
        View screen = screen(chat);
        for (String text : new String[] {"明天请假一天", "谢谢老师", "好的"}) {
            say(chat, text);
        }

        longPress(screen, "明天请假一天");
        press(shownDialog().getWindow().getDecorView(), "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天请假一天", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(screen, "明天请假一天");
        press(shownDialog().getWindow().getDecorView(), "收藏");
        waitUntil("collected", () -> toastShown("收藏成功"));

        longPress(screen, "明天请假一天");
        press(shownDialog().getWindow().getDecorView(), "转发");
        AddressBookActivity book = open(chat, AddressBookActivity.class);
        waitUntil("the address book", () -> visibleTexts(screen(book)).contains("大一班家长群"));
        press(screen(book), "大一班家长群");
        // Forwarding goes through the address book, and the store's history for group 9001 must
        // then hold the text.
        waitUntil("forwarded to the group", () -> toastShown("已发送") && texts(Conversation.ConversationType.GROUP, "9001").contains("明天请假一天"));

        longPress(screen, "好的");
        press(shownDialog().getWindow().getDecorView(), "删除");
        waitUntil("the message deleted", () -> !visibleTexts(screen).contains("好的"));

        longPress(screen, "谢谢老师");
        press(shownDialog().getWindow().getDecorView(), "多选");
        press(screen, "删除");
        assertTrue(toastShown("请选择需要删除的内容"));
        MessageScreens.press(rowOf(screen, "谢谢老师").findViewById(R.id.iv_message_edit));
        MessageScreens.press(rowOf(screen, "明天请假一天").findViewById(R.id.iv_message_edit));
        press(screen, "收藏");
        // seeded + 3 counts the single 收藏 above plus the two messages collected by multi-select.
        waitUntil("both collected", () -> Stored.rows("savedMessages").size() == seeded + 3);
        // Multi-select ends after a collect, so it is entered again before the multi-delete.
        waitUntil("multi-select left", () -> rowOf(screen, "谢谢老师").findViewById(R.id.iv_message_edit).getVisibility() != View.VISIBLE);
        longPress(screen, "谢谢老师");
        press(shownDialog().getWindow().getDecorView(), "多选");
        MessageScreens.press(rowOf(screen, "谢谢老师").findViewById(R.id.iv_message_edit));
        MessageScreens.press(rowOf(screen, "明天请假一天").findViewById(R.id.iv_message_edit));
        press(screen, "删除");
        // 好的 was deleted on its own and the other two by multi-select, so no text is left in the
        // teacher conversation.
        waitUntil("both deleted", () -> texts(Conversation.ConversationType.PRIVATE, MessageScreens.TEACHER).isEmpty());
        // The input bar's 语音 and + show again once the multi-select bar has closed.
        assertTrue(visibleTexts(screen).containsAll(List.of("语音", "+")));
    }

    @Test
    public void picturesAreNotCollectedNorFilesForwarded() throws IOException {
        File picture = AppTestSupport.hostPicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "notice.jpg"), 0xFF3366CC);
        File sheet = new File(RuntimeEnvironment.getApplication().getCacheDir(), "名单.xlsx");
        try (FileOutputStream out = new FileOutputStream(sheet)) {
            // The 128 zero bytes only give the file a size; the chat shows its .xlsx name.
            out.write(new byte[128]);
        }
        RongChatNewActivity chat = MessageScreens.openChatWith("张丽老师");
        View screen = screen(chat);
        int seeded = Stored.rows("savedMessages").size();
        // Both messages come in from the teacher's side, so they arrive as received messages, not
        // as the parent's sends.
        teacherSends(ImageMessage.obtain(Uri.fromFile(picture), Uri.fromFile(picture), true));
        teacherSends(FileMessage.obtain(Uri.fromFile(sheet)));
        waitUntil("both in the chat", () -> visibleTexts(screen).contains("名单.xlsx"));

        MessageScreens.longPress(screen, "名单.xlsx");
        press(shownDialog().getWindow().getDecorView(), "多选");
        // Only the file is selected, and the same selection is then tried with both 转发 and 收藏.
        MessageScreens.press(rowOf(screen, "名单.xlsx").findViewById(R.id.iv_message_edit));
        press(screen, "转发");
        assertTrue(toastShown("语音和文件不支持转发"));
        press(screen, "收藏");
        assertTrue(toastShown("仅支持文本和位置收藏"));
        // The refused collect saved nothing, so the row count is unchanged.
        assertEquals(seeded, Stored.rows("savedMessages").size());
    }

    /** The texts of a conversation's messages in the chat store. */
    private static List<String> texts(Conversation.ConversationType type, String target) {
        List<String> texts = new ArrayList<>();
        // Content of any other type is skipped, so the list holds only text bodies, in history
        // order.
        for (Message message : MessageScreens.history(type, target)) {
            if (message.getContent() instanceof TextMessage) {
                texts.add(((TextMessage) message.getContent()).getContent());
            }
        }
        return texts;
    }

    /** How many messages of this kind the parent has sent to 张丽 (the chat store's history of the conversation). */
    private static int sent(Class<?> kind) {
        // Only messages with SENT status are counted, so a message that is still sending or has
        // failed does not satisfy waits such as sent(...) == 1.
        return (int) MessageScreens.history(Conversation.ConversationType.PRIVATE, MessageScreens.TEACHER).stream()
                .filter(m -> kind.isInstance(m.getContent()) && m.getSentStatus() == Message.SentStatus.SENT).count();
    }

    /** An entry of the input bar's + panel, opening the panel when it is closed. */
    private static void menu(View screen, String entry) {
        // find returns null when the entry is not shown, and only then is + pressed to open the
        // panel.
        if (find(screen, entry) == null) {
            press(screen, "+");
        }
        press(screen, entry);
    }

    private static void hold(View button, int action) {
        // The down time and event time are the same, at point 10,10 with no meta state; recycle
        // hands the event back after dispatch.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The phone's microphone: what the recorder the chat started records goes into the file it named. */
    private static void record(RongChatNewActivity chat) throws ReflectiveOperationException, IOException {
        EaseVoiceRecorderView recorder = chat.findViewById(R.id.voice_recorder);
        // The recorder's private field file is read by reflection; ACTION_DOWN must have set it
        // before this runs, or the FileOutputStream is given null.
        Field file = EaseVoiceRecorderView.class.getDeclaredField("file");
        file.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream((File) file.get(recorder))) {
            // These six bytes are the AMR file header, so the file holds a header with no audio
            // after it.
            out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n'});
        }
    }
}
