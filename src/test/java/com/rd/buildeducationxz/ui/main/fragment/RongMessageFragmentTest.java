/*
 * Opens the messages tab through the shared helper, which logs in and waits until the latest
 * notice of each kind has come. It checks each notice row's title and that its time is not empty.
 * A teacher then sends two texts, and the test checks that her chat row appears with the latest
 * text and an unread count that goes from 1 to 2. Waits use the message helpers' version, which
 * retries for up to six rounds.
 */
package com.rd.buildeducationxz.ui.main.fragment;

import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.ui.message.MessageScreens.waitUntil;
import static com.rd.buildeducationxz.ui.message.MessageScreens.openMessagesTab;
import static com.rd.buildeducationxz.ui.message.MessageScreens.rowOf;
import static com.rd.buildeducationxz.ui.message.MessageScreens.screen;
import static com.rd.buildeducationxz.ui.message.MessageScreens.teacherSends;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.message.MessageScreens;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 消息 tab: the latest notice of each kind with its time, then the chats with their unread counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MessageScreens.PHONE)
public class RongMessageFragmentTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theTabListsTheLatestNoticesAndEachChatWithItsUnreadCount() {
        MainManageActivity main = openMessagesTab();
        View tab = screen(main);
        // Each pair is the row title expected, then the latest notice's text used to find that
        // row.
        String[][] rows = {{"系统通知", "您有一份新的问卷待填写"}, {"我的通知", "元旦放假通知"}, {"问卷通知", "家长满意度问卷"}};
        for (String[] kind : rows) {
            // rowOf finds the text and climbs to the list row holding it, so the title and time
            // are read from the same row.
            View row = rowOf(tab, kind[1]);
            assertEquals(kind[0], ((TextView) row.findViewById(R.id.name)).getText().toString());
            assertTrue(kind[0] + " has its time", ((TextView) row.findViewById(R.id.time)).getText().length() > 0);
        }

        // The text arrives through the chat client as if from the teacher's phone, and the helper
        // lets the main thread run afterwards.
        teacherSends("王小明妈妈您好，明天请带彩纸");
        waitUntil("张丽's chat", () -> visibleTexts(tab).contains("张丽老师"));
        View chat = rowOf(tab, "张丽老师");
        assertTrue(visibleTexts(chat).contains("王小明妈妈您好，明天请带彩纸"));
        // A single new message from this teacher gives an unread count of exactly 1.
        assertEquals("1", ((TextView) chat.findViewById(R.id.unread_msg_number)).getText().toString());
        teacherSends("还有胶棒");
        // The same row must now show the second text and a count of 2, not a new row.
        waitUntil("two unread", () -> visibleTexts(rowOf(tab, "张丽老师")).containsAll(List.of("还有胶棒", "2")));
    }
}
