/*
 * Opens the class group's chat, posts a message and walks through its 群聊设置. It checks the member
 * list, a rename that the parent is refused, a mute that must survive reopening the settings, and
 * clearing the history. One chat activity stays open under every step, so the last checks read the
 * same chat that the first step wrote into.
 */
package com.rd.buildeducationxz.ui.message.activity;

import static com.rd.buildeducationxz.AppTestSupport.field;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.ui.message.MessageScreens.waitUntil;
import static com.rd.buildeducationxz.ui.message.MessageScreens.answerDialog;
import static com.rd.buildeducationxz.ui.message.MessageScreens.openChatWith;
import static com.rd.buildeducationxz.ui.message.MessageScreens.openRouted;
import static com.rd.buildeducationxz.ui.message.MessageScreens.press;
import static com.rd.buildeducationxz.ui.message.MessageScreens.say;
import static com.rd.buildeducationxz.ui.message.MessageScreens.screen;
import static com.rd.buildeducationxz.ui.message.MessageScreens.toastShown;
import static com.rd.buildeducationxz.ui.message.MessageScreens.waitForLoading;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.message.MessageScreens;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A class group's chat → 群聊设置: the members, the group's name (its owner's), mute, clear the history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MessageScreens.PHONE)
public class ChatGroupSetActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theParentSeesTheMembersMutesAndClearsTheGroupChat() {
        RongChatNewActivity chat = openChatWith("大一班家长群");
        say(chat, "各位家长好");
        // A leading # names a view by its id rather than by its text, as the later
        // findViewById(R.id.chk_switch_disallow) shows for the same switch.
        press(screen(chat), "#title_right_btn");
        ChatGroupSetActivity settings = openRouted(ChatGroupSetActivity.class);
        View screen = screen(settings);
        waitUntil("the members", () -> visibleTexts(screen).containsAll(List.of("张丽", "王芳")));

        press(screen, "群聊名称");
        GroupNameSetActivity name = openRouted(GroupNameSetActivity.class);
        // The parent is not the group's owner, so saving a new name must end in the owner-only
        // toast instead of a rename.
        field(screen(name), "#et_remark").setText("大一班家委会");
        press(screen(name), "完成");
        waitUntil("only the owner renames", () -> toastShown("只有群主可以操作"));

        // Pressing the switch sends the mute; waitForLoading lets that request finish before the
        // screen is left.
        press(screen, "#chk_switch_disallow");
        waitForLoading();
        press(screen, "#title_left_btn");
        press(screen(chat), "#title_right_btn");
        // A fresh settings screen is opened, so its selected state can only come from what was
        // saved, not from the switch pressed above.
        ChatGroupSetActivity again = openRouted(ChatGroupSetActivity.class);
        waitForLoading();
        waitUntil("muted, as saved", () -> again.findViewById(R.id.chk_switch_disallow).isSelected());

        press(screen(again), "#rl_clear_history");
        answerDialog("确定");
        waitUntil("the history cleared", () -> toastShown("聊天记录已清空"));
        // Clearing is checked on the chat still open underneath, and the next line shows that the
        // chat itself stays, with its title and four members.
        waitUntil("the chat emptied", () -> !visibleTexts(screen(chat)).contains("各位家长好"));
        assertTrue(visibleTexts(screen(chat)).contains("大一班家长群(4)"));
    }
}
