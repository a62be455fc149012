/*
 * Runs on the PHONE qualifiers from MessageScreens. Each test has the teacher (TEACHER) send a
 * text through teacherSends and reads the posted notifications through Robolectric's shadow of
 * NotificationManager. The first two tests fire a notification's contentIntent and take the chat
 * it routes to with openRouted, checking its chatId extra. The third opens the teacher's chat
 * first and checks that the message lands there with no notification.
 */
package com.rd.buildeducationxz.util;

import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.ui.message.MessageScreens.waitUntil;
import static com.rd.buildeducationxz.ui.message.MessageScreens.TEACHER;
import static com.rd.buildeducationxz.ui.message.MessageScreens.openMessagesTab;
import static com.rd.buildeducationxz.ui.message.MessageScreens.openRouted;
import static com.rd.buildeducationxz.ui.message.MessageScreens.screen;
import static com.rd.buildeducationxz.ui.message.MessageScreens.teacherSends;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.ui.message.MessageScreens;
import com.rd.buildeducationxz.ui.message.activity.RongChatNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A chat message that arrives while the app runs shows a notification (none for the chat on screen); tapping it opens that chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MessageScreens.PHONE)
public class RongNotificationManagerTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theNotificationOfANewMessageOpensItsChat() throws PendingIntent.CanceledException {
        openMessagesTab();
        teacherSends("明天上午家长会，请准时参加");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must appear for one message; its title is the sender's name,
        // 张丽, and its text the message.
        waitUntil("the notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("张丽", shadowOf(notification).getContentTitle().toString());
        assertEquals("明天上午家长会，请准时参加", shadowOf(notification).getContentText().toString());

        // send fires the PendingIntent as a tap would; openRouted then returns the chat screen it
        // started.
        notification.contentIntent.send();
        RongChatNewActivity chat = openRouted(RongChatNewActivity.class);
        assertEquals(TEACHER, chat.getIntent().getStringExtra("chatId"));
        waitUntil("the message in its chat", () -> visibleTexts(screen(chat)).containsAll(java.util.List.of("张丽", "明天上午家长会，请准时参加")));
    }

    @Test
    public void theEarlierOfTwoChatsNotificationsStillOpensItsOwnChat() throws PendingIntent.CanceledException {
        openMessagesTab();
        teacherSends("明天上午家长会，请准时参加");
        // A second sender, "10103rc1" named 陈静, gives a second notification, so the two must both
        // stay posted.
        AppTestSupport.chatMessageArrives("10103rc1", "陈静", io.rong.message.TextMessage.obtain("下午的美术课带蜡笔"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("both notifications", () -> shadowOf(notifications).getAllNotifications().size() == 2);
        // The teacher's notification is found by its title rather than by list position.
        Notification first = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "张丽".equals(shadowOf(n).getContentTitle().toString())).findFirst().get();

        // If both notifications shared one PendingIntent whose extras were replaced by the later
        // message, this would open 陈静's chat and the chatId check would fail.
        first.contentIntent.send();
        assertEquals(TEACHER, openRouted(RongChatNewActivity.class).getIntent().getStringExtra("chatId"));
    }

    @Test
    public void aMessageForTheChatOnScreenShowsThereWithoutANotification() {
        RongChatNewActivity chat = MessageScreens.openChatWith("张丽老师");
        teacherSends("王小明今天表现很好");
        // Waiting for the message on screen first means it has been handled before the
        // notifications are counted.
        waitUntil("the message in the open chat", () -> visibleTexts(screen(chat)).contains("王小明今天表现很好"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
