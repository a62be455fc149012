/*
 * Opens 我的通知 from the messages tab and checks the notices of two children, including a school
 * notice listed once per child. It then opens one notice, marks another read in edit mode, and
 * deletes that one. The unread count on MyDroid is checked after each step: opening one notice
 * brings it to 3 and marking one brings it to 2. These expected values depend on the steps running
 * in this order.
 */
package com.rd.buildeducationxz.ui.message.activity;

import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.ui.message.MessageScreens.waitUntil;
import static com.rd.buildeducationxz.ui.message.MessageScreens.answerDialog;
import static com.rd.buildeducationxz.ui.message.MessageScreens.toastShown;
import static com.rd.buildeducationxz.ui.message.MessageScreens.openMessagesTab;
import static com.rd.buildeducationxz.ui.message.MessageScreens.openRouted;
import static com.rd.buildeducationxz.ui.message.MessageScreens.press;
import static com.rd.buildeducationxz.ui.message.MessageScreens.rowOf;
import static com.rd.buildeducationxz.ui.message.MessageScreens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.message.MessageScreens;
import com.rd.buildeducationxz.ui.main.activity.WebViewActivity;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 消息 → 我的通知: each child's class notices, opening one (read), marking read in edit mode, deleting one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MessageScreens.PHONE)
public class NotifyAvtivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theParentOpensMarksAndDeletesEachChildsNotices() {
        MainManageActivity main = openMessagesTab();
        tap(screen(main), "我的通知");
        NotifyAvtivity notices = openRouted(NotifyAvtivity.class);
        View list = screen(notices);
        waitUntil("the notices of both children", () -> visibleTexts(list).containsAll(
                List.of("通知标题：元旦放假通知", "通知标题：大一班手工材料准备", "通知标题：小二班体检安排")));
        // Collections.frequency counts equal strings, so 2 means the same school notice is listed
        // separately for each child rather than merged.
        assertEquals("the school's notice, once per child", 2, Collections.frequency(visibleTexts(list), "通知标题：元旦放假通知"));

        // The row's content view is pressed, because the same row also holds the R.id.right view
        // that deletes it later.
        press(rowOf(list, "通知标题：大一班手工材料准备").findViewById(R.id.content));
        WebViewActivity page = openRouted(WebViewActivity.class);
        assertTrue(visibleTexts(screen(page)).contains("通知详情"));
        // Opening a notice counts as reading it, so the badge drops by one to 3.
        waitUntil("the unread count less the one read", () -> MyDroid.getsInstance().getNotifyBadgeCount() == 3);

        press(notices.findViewById(R.id.title_right_edit_btn));
        // Pressing 标为已读 with nothing selected must only show a toast; a row is selected next.
        press(notices.findViewById(R.id.read_notify_tv));
        assertTrue(toastShown("请选择要标为已读的通知"));
        press(rowOf(list, "通知标题：小二班体检安排").findViewById(R.id.content));
        press(notices.findViewById(R.id.read_notify_tv));
        waitUntil("marked read", () -> toastShown("已标记为已读"));
        // Marking one more notice read brings the count from 3 to 2.
        waitUntil("the unread count less the one marked", () -> MyDroid.getsInstance().getNotifyBadgeCount() == 2);

        // R.id.right in this row is the delete action, and the notice only goes after the dialog
        // is confirmed.
        press(rowOf(list, "通知标题：小二班体检安排").findViewById(R.id.right));
        answerDialog("确定");
        waitUntil("the deleted notice to go", () -> !visibleTexts(list).contains("通知标题：小二班体检安排"));
        assertTrue(toastShown("删除成功"));
        // Deleting one child's notice leaves both copies of the school notice.
        assertEquals(2, Collections.frequency(visibleTexts(list), "通知标题：元旦放假通知"));
    }
}
