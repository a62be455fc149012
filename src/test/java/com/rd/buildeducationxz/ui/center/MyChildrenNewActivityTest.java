package com.rd.buildeducationxz.ui.center;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.find;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.logInAsSecondParent;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.type;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.center.MeScreens.meTab;
import static com.rd.buildeducationxz.ui.user.AccountScreens.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.ui.classmomentnew.UserClassMomentActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.message.activity.RongChatNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.Stored;

/** 我的孩子 (teachers, family, school), a child's info edited, the family and teacher cards. */
@RunWith(RobolectricTestRunner.class)
public class MyChildrenNewActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    /** The pupil's teachers, family and school; his nickname, feature and sex (picked in its row) saved. */
    @Test
    public void childrenShowTeachersFamilyAndSchoolAndAnEditIsSaved() {
        MyChildrenNewActivity children = openChildren(logIn(openLoginScreen()));
        View screen = children.getWindow().getDecorView();
        click(find(screen, "#iv_edit"));
        Intent asked = waitForStarted(children, MyChildInfoActivity.class);
        MyChildInfoActivity edit = (MyChildInfoActivity) AppTestSupport.start(asked);
        View form = edit.getWindow().getDecorView();
        tap(form, "男"); // his sex, in the 性别 row
        View sexes = shownDialog().getWindow().getDecorView();
        picker(sexes).setValue(1);
        tap(sexes, "确定");
        type(form, "请输入昵称", "小明明");
        type(form, "请输入", "爱唱歌");
        tap(form, "保存");
        waitUntil("the save", edit::isFinishing);
        assertEquals("保存成功", lastToast());
        shadowOf(children).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil("the new nickname", () -> visibleTexts(screen).contains("小明明"));
        JsonObject child = Stored.rows("children").stream().filter(c -> "20001".equals(c.get("childID").getAsString()))
                .findFirst().get();
        assertEquals("1", child.get("childSex").getAsString()); // 女, sent as its code
        assertEquals("爱唱歌", child.get("feature").getAsString());
    }

    /** 爷爷's card: a remark and an attendance card shown once saved; a privacy switch toward him read back. */
    @Test
    public void familyCardKeepsRemarkCardAndPrivacy() {
        MyChildrenNewActivity children = openChildren(logIn(openLoginScreen()));
        tap(children.getWindow().getDecorView(), "爷爷");
        MyParentCardActivity card = open(children, MyParentCardActivity.class);
        View screen = card.getWindow().getDecorView();
        waitUntil("爷爷's card", () -> visibleTexts(screen).contains("王建国"));
        answer(screen, "#iv_remark_edit", "请输入备注名", "建国爷爷");
        waitUntil("the remark", () -> visibleTexts(screen).contains("建国爷爷"));
        answer(screen, "#iv_kaoqin_card_edit", "请输入考勤卡号", "12345678");
        waitUntil("the attendance card", () -> visibleTexts(screen).contains("12345678"));

        boolean before = switchOnce(card, "#st_not_allow_see_my_release");
        assertEquals(!before, switchOnce(card, "#st_not_allow_see_my_release"));
    }

    /** 张丽's card: a remark shown once saved, her class moments, a chat with her. */
    @Test
    public void teacherCardKeepsRemarkAndOpensMomentsAndChat() {
        MyChildrenNewActivity children = openChildren(logIn(openLoginScreen()));
        assertTrue(AppTestSupport.registerRoutes()); // the chat is a route
        tap(children.getWindow().getDecorView(), "张丽");
        MyTeacherCardActivity card = open(children, MyTeacherCardActivity.class);
        View screen = card.getWindow().getDecorView();
        waitUntil("张丽's card", () -> visibleTexts(screen).contains("班主任"));
        answer(screen, "#iv_remark_edit", "请输入备注名", "张老师好");
        waitUntil("the remark", () -> visibleTexts(screen).contains("张老师好"));
        tap(screen, "班级圈");
        View moments = open(card, UserClassMomentActivity.class).getWindow().getDecorView();
        waitUntil("her post", () -> visibleTexts(moments).contains("今天大一班的小朋友们在操场上捡落叶，认识了银杏叶和枫叶。"));
        tap(screen, "发送");
        waitUntil("the chat with her", () -> {
            Intent next; // the router starts the chat from the application
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(RongChatNewActivity.class.getName())) {
                    return next.getStringExtra("title").contains("张丽");
                }
            }
            return false;
        });
    }

    /** The second parent's first child, registered outside the school, has no class: 我的孩子 shows her and her family. */
    @Test
    public void aChildWithoutAClassIsShownWithHerFamily() {
        MainManageActivity main = logInAsSecondParent();
        tap(meTab(main), "我的孩子");
        MyChildrenNewActivity children = open(main, MyChildrenNewActivity.class);
        waitUntil("赵小兰 and her family", () -> visibleTexts(children.getWindow().getDecorView())
                .containsAll(List.of("赵小兰", "爸爸")));
    }

    /** The wheel of a picker dialog. */
    private static NumberPicker picker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = picker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the icon, types the answer into the dialog it shows and confirms. */
    private static void answer(View screen, String icon, String hint, String text) {
        click(find(screen, icon));
        View dialog = shownDialog().getWindow().getDecorView();
        type(dialog, hint, text);
        tap(dialog, "确定");
    }

    /**
     * Opens the privacy settings toward the card's parent (菜单), flips the switch once loaded and closes them;
     * returns whether the switch was on when they opened.
     */
    private static boolean switchOnce(MyParentCardActivity card, String id) {
        click(find(card.getWindow().getDecorView(), "#iv_menu"));
        MyChildInfoSettingActivity privacy = open(card, MyChildInfoSettingActivity.class);
        View screen = privacy.getWindow().getDecorView();
        waitUntil("the settings", () -> shownDialog() == null);
        CompoundButton toggle = (CompoundButton) find(screen, id);
        boolean was = toggle.isChecked();
        click(toggle);
        waitUntil("the change", () -> shownDialog() == null && toggle.isChecked() != was);
        tap(screen, "确定");
        return was;
    }

    /** 我的 → 我的孩子, once its teachers, family and school have come. */
    static MyChildrenNewActivity openChildren(MainManageActivity main) {
        tap(meTab(main), "我的孩子");
        MyChildrenNewActivity children = open(main, MyChildrenNewActivity.class);
        waitUntil("teachers, family and school", () -> visibleTexts(children.getWindow().getDecorView())
                .containsAll(List.of("张丽", "陈静", "妈妈", "爸爸", "爷爷", "阳光实验学校 大一班")));
        return children;
    }
}
