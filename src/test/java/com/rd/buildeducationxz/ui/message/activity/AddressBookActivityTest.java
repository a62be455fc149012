/*
 * Drives the app under Robolectric from the messages tab into 通讯录 and waits for two teachers and
 * two class groups to be listed. It then presses one teacher and one group, and checks that each
 * opens a RongChatNewActivity with the expected chatId extra and title. JUnit calls startServer
 * before the single test and stopServer after it.
 */
package com.rd.buildeducationxz.ui.message.activity;

import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.ui.message.MessageScreens.waitUntil;
import static com.rd.buildeducationxz.ui.message.MessageScreens.TEACHER;
import static com.rd.buildeducationxz.ui.message.MessageScreens.openMessagesTab;
import static com.rd.buildeducationxz.ui.message.MessageScreens.openRouted;
import static com.rd.buildeducationxz.ui.message.MessageScreens.press;
import static com.rd.buildeducationxz.ui.message.MessageScreens.screen;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.message.MessageScreens;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 消息 → 通讯录: the school's teachers and the class groups; a name opens its chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MessageScreens.PHONE)
public class AddressBookActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    /**
     * Runs after each test even when the test fails, so one test's server never outlives it.
     */
    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void aTeachersOrAGroupsNameOpensItsChat() {
        MainManageActivity main = openMessagesTab();
        press(screen(main), "通讯录");
        AddressBookActivity book = openRouted(AddressBookActivity.class);
        View list = screen(book);
        // The list fills after the screen opens, so the check is polled with waitUntil;
        // containsAll passes whatever the order and however many other rows there are.
        waitUntil("teachers and groups", () -> visibleTexts(list).containsAll(List.of("张丽老师", "陈静老师", "大一班家长群", "小二班家长群")));

        press(list, "张丽老师");
        RongChatNewActivity teacher = openRouted(RongChatNewActivity.class);
        // The teacher's chat is keyed by the TEACHER constant shared through MessageScreens, so
        // the extra is compared with that rather than a literal.
        assertEquals(TEACHER, teacher.getIntent().getStringExtra("chatId"));
        waitUntil("the chat's title", () -> visibleTexts(screen(teacher)).contains("张丽老师"));

        // The same captured list view is pressed again, because the address book stays open under
        // the teacher's chat.
        press(list, "大一班家长群");
        RongChatNewActivity group = openRouted(RongChatNewActivity.class);
        assertEquals("9001", group.getIntent().getStringExtra("chatId"));
        // The expected title adds the member count in brackets: the group with 4 members gives
        // 大一班家长群(4).
        waitUntil("the group's title with its members", () -> visibleTexts(screen(group)).contains("大一班家长群(4)"));
    }
}
