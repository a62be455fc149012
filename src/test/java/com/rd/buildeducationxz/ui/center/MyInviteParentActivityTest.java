/*
 * Logs in, opens 邀请家庭成员 from the 我的 tab, picks 奶奶 and chooses 短信分享 in the sheet that follows,
 * which opens the invite page. On that page an empty phone is refused with a toast and a typed
 * phone gives 邀请成功. The server's stores must then hold a user with that phone, linked to child
 * 20001 as 奶奶.
 */
package com.rd.buildeducationxz.ui.center;

import static com.rd.buildeducationxz.AppTestSupport.find;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.type;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.AppTestSupport.windows;
import static com.rd.buildeducationxz.ui.center.MeScreens.meTab;
import static com.rd.buildeducationxz.ui.user.AccountScreens.lastToast;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Stored;

/** 邀请家庭成员: a relation picked, the link sent by SMS to the phone typed in. */
@RunWith(RobolectricTestRunner.class)
public class MyInviteParentActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theGrandmotherIsInvitedBySms() {
        MainManageActivity main = logIn(openLoginScreen());
        tap(meTab(main), "邀请家庭成员");
        MyInviteParentActivity relations = open(main, MyInviteParentActivity.class);
        waitUntil("the relations", () -> visibleTexts(relations.getWindow().getDecorView()).contains("奶奶"));
        tap(relations.getWindow().getDecorView(), "奶奶");
        // The share sheet is a second window over the relations screen, reached by index 1.
        waitUntil("the share sheet", () -> windows(relations).size() > 1);
        tap(windows(relations).get(1), "短信分享");
        MyInvitePageActivity page = open(relations, MyInvitePageActivity.class);
        View form = page.getWindow().getDecorView();
        // Pressed first with no phone typed, to get the empty-phone toast.
        AppTestSupport.click(find(form, "#btn_invite"));
        waitUntil("the phone check", () -> "请输入手机号".equals(lastToast()));
        type(form, "请输入手机号", "13700000005");
        AppTestSupport.click(find(form, "#btn_invite"));
        waitUntil("the invitation", () -> "邀请成功".equals(lastToast()));
        // The invitation must have created a users row for the phone; its userID is the parent
        // side of the link checked below.
        String invited = Stored.rows("users").stream().filter(u -> "13700000005".equals(u.get("userPhone").getAsString()))
                .findFirst().get().get("userID").getAsString();
        // The link must tie that user to child 20001 with 奶奶 as the relation name, the one tapped
        // on the first screen.
        assertTrue(Stored.rows("parentChild").stream().anyMatch(r -> invited.equals(r.get("parentID").getAsString())
                && "20001".equals(r.get("childID").getAsString()) && "奶奶".equals(r.get("relationshipName").getAsString())));
    }
}
