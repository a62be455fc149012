/*
 * Tests the teacher chat's 聊天设置. The first test pins, mutes, sets a remark and clears the history,
 * checking each result on the settings screen, the messages tab, local storage and the
 * notification manager. The second test searches the history for 请假 and opens a match. Both tests
 * first send texts, so there is something to order, search or clear. Both keep the chat activity
 * open beneath the settings, so its contents can be checked after each action.
 */
package com.rd.buildeducationxz.ui.message.activity;

import static com.rd.buildeducationxz.AppTestSupport.field;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.ui.message.MessageScreens.waitUntil;
import static com.rd.buildeducationxz.ui.message.MessageScreens.answerDialog;
import static com.rd.buildeducationxz.ui.message.MessageScreens.chatFrom;
import static com.rd.buildeducationxz.ui.message.MessageScreens.openMessagesTab;
import static com.rd.buildeducationxz.ui.message.MessageScreens.openRouted;
import static com.rd.buildeducationxz.ui.message.MessageScreens.press;
import static com.rd.buildeducationxz.ui.message.MessageScreens.say;
import static com.rd.buildeducationxz.ui.message.MessageScreens.screen;
import static com.rd.buildeducationxz.ui.message.MessageScreens.teacherSends;
import static com.rd.buildeducationxz.ui.message.MessageScreens.toastShown;
import static com.rd.buildeducationxz.ui.message.MessageScreens.waitForLoading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.message.MessageScreens;
import com.rd.buildeducationxz.util.Storage;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A teacher's chat → 聊天设置: pin, mute, remark, search the history, clear it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MessageScreens.PHONE)
public class ChatSetActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theParentPinsMutesRemarksAndClearsTheTeachersChat() {
        MainManageActivity main = openMessagesTab();
        RongChatNewActivity chat = chatFrom(main, "张丽老师");
        say(chat, "明天请假一天");
        // A second chat with a message gives the messages tab two rows, so the effect of pinning
        // shows as a change in their order.
        say(chatFrom(main, "大一班家长群"), "各位家长好");

        press(screen(chat), "#title_right_btn");
        ChatSetActivity settings = openRouted(ChatSetActivity.class);
        View screen = screen(settings);
        waitForLoading();
        // The teacher's name, phone number and school must all be shown once loading has ended.
        assertTrue(visibleTexts(screen).containsAll(List.of("张丽", "13900000101", "阳光实验学校")));
        press(screen, "#chk_chat_top");
        waitUntil("pinned", () -> toastShown("设置成功!"));
        // indexOf compares positions in the tab's visible texts: after pinning, the teacher's row
        // must come before the group's.
        waitUntil("the pinned chat first", () -> visibleTexts(screen(main)).indexOf("张丽老师") < visibleTexts(screen(main)).indexOf("大一班家长群"));

        press(screen, "#chk_switch_disallow");
        waitForLoading();
        waitUntil("muted", () -> settings.findViewById(R.id.chk_switch_disallow).isSelected());
        // the switch turns at once; the phone keeps the chat muted once the settings are read back from the stand-in
        waitUntil("the mute kept on the phone", () -> "1".equals(Storage.getString("10101")));
        // A message from the teacher after muting must post no notification; the shadow
        // NotificationManager keeps every posted one, so the expected count is 0.
        teacherSends("明天记得带水壶");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("a muted chat makes no notification", 0, shadowOf(notifications).getAllNotifications().size());

        press(screen, "#rl_remark_set");
        RemarkSetActivity remark = open(settings, RemarkSetActivity.class);
        field(screen(remark), "#et_remark").setText("王小明和王小红的班主任张老师");
        press(screen(remark), "完成");
        // 王小明和王小红的班主任张老师 has 14 characters, over the 10-character limit, so only the hint toast
        // shows; 班主任张老师, with 6, is accepted below.
        assertTrue(toastShown("备注名(10字以内)"));
        field(screen(remark), "#et_remark").setText("班主任张老师");
        press(screen(remark), "完成");
        waitUntil("the remark saved", () -> toastShown("设置成功"));
        // onResume is called by hand so that the settings screen reads the saved remark again and
        // shows it.
        settings.onResume();
        waitUntil("the remark shown", () -> visibleTexts(screen).contains("班主任张老师"));

        press(screen, "#rl_clear_chat");
        answerDialog("确定");
        waitUntil("the history cleared", () -> toastShown("聊天记录已清空"));
        // The chat under the settings is checked, so clearing must also empty the chat view that
        // is already open.
        waitUntil("the chat emptied", () -> !visibleTexts(screen(chat)).contains("明天请假一天"));
    }

    @Test
    public void theParentFindsAMessageInTheChatHistory() {
        RongChatNewActivity chat = MessageScreens.openChatWith("张丽老师");
        // Two of the three texts contain 请假 and one does not, which gives the search two hits and
        // one miss.
        for (String text : new String[] {"明天请假一天", "谢谢老师", "后天请假半天"}) {
            say(chat, text);
        }
        press(screen(chat), "#title_right_btn");
        ChatSetActivity settings = openRouted(ChatSetActivity.class);
        press(screen(settings), "#rl_search_history");
        RongChatHistoryActivity history = openRouted(RongChatHistoryActivity.class);
        field(screen(history), "#et_search").setText("请假");
        waitUntil("the two matches", () -> visibleTexts(screen(history)).containsAll(List.of("明天请假一天", "后天请假半天")));
        assertTrue(!visibleTexts(screen(history)).contains("谢谢老师"));

        press(screen(history), "明天请假一天");
        // Picking a result must finish the history screen and bring back the chat showing that
        // message.
        assertTrue(history.isFinishing());
        waitUntil("the chat around the message", () -> visibleTexts(screen(chat)).contains("明天请假一天"));
    }
}
