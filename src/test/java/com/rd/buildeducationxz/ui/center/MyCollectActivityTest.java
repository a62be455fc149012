/*
 * Logs in, opens 我收藏的 from the 我的 tab and switches it to its 消息 tab, where both collected texts
 * must appear. One row is deleted with a long press and the delete is checked on screen and in the
 * server's savedMessages store. The other is opened, sent through the address book to a teacher,
 * and the test waits until the private chat history holds that text. A server is started before
 * the test and stopped after it.
 */
package com.rd.buildeducationxz.ui.center;

import static com.rd.buildeducationxz.AppTestSupport.findByText;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.center.MeScreens.meTab;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.message.MessageScreens;
import com.rd.buildeducationxz.ui.message.activity.AddressBookActivity;

import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Stored;

/** 我收藏的 › 消息: the collected chat messages; one deleted by a long press, one opened to forward it. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
    /**
     * The two collected messages the rows are found by; the chat history is also matched against
     * this exact text.
     */
    private static final String MEETING = "明天上午九点在操场集合，请给孩子穿运动鞋。";
    private static final String LUNCH = "明明今天午饭吃得很好，还帮老师摆了碗筷。";

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void aCollectedMessageIsDeletedAndAnotherForwarded() {
        MainManageActivity main = logIn(openLoginScreen());
        tap(meTab(main), "我收藏的");
        MyCollectActivity collect = open(main, MyCollectActivity.class);
        View screen = collect.getWindow().getDecorView();
        tap(screen, "消息");
        waitUntil("the collected messages", () -> visibleTexts(screen).containsAll(List.of(MEETING, LUNCH)));

        View row = findByText(screen, LUNCH);
        // The text view itself takes no long press, so this climbs through its parents until it
        // reaches the long-clickable row that holds it.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        waitUntil("the message deleted", () -> !visibleTexts(screen).contains(LUNCH));
        // Two messages were shown before the long press, so exactly one must be left in the
        // server's store after it.
        assertEquals(1, Stored.rows("savedMessages").size());

        tap(screen, MEETING);
        MyCollectTextMessageActivity message = open(collect, MyCollectTextMessageActivity.class);
        waitUntil("the message", () -> visibleTexts(message.getWindow().getDecorView()).contains(MEETING));
        tap(message.getWindow().getDecorView(), "发送");
        AddressBookActivity book = open(message, AddressBookActivity.class);
        waitUntil("the contacts", () -> visibleTexts(book.getWindow().getDecorView()).contains("张丽老师"));
        tap(book.getWindow().getDecorView(), "张丽老师");
        // Polls the private conversation with the teacher until some message in it is a
        // TextMessage whose content equals the forwarded text; messages of other types are passed
        // over by the instanceof check.
        waitUntil("the message forwarded to 张丽", () -> MessageScreens.history(Conversation.ConversationType.PRIVATE, MessageScreens.TEACHER).stream()
                .anyMatch(sent -> sent.getContent() instanceof TextMessage && MEETING.equals(((TextMessage) sent.getContent()).getContent())));
    }
}
