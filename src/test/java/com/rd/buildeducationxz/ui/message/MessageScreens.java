package com.rd.buildeducationxz.ui.message;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.field;
import static com.rd.buildeducationxz.AppTestSupport.find;
import static com.rd.buildeducationxz.AppTestSupport.touch;
import static com.rd.buildeducationxz.AppTestSupport.findByText;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.registerRoutes;
import static com.rd.buildeducationxz.AppTestSupport.start;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.message.activity.AddressBookActivity;
import com.rd.buildeducationxz.ui.message.activity.RongChatNewActivity;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

/** What the message tests share besides AppTestSupport: the messages tab, views by id, toasts. */
public final class MessageScreens {

    /** The phone the tests run on: the launcher's (a 360 × 640 dp screen, Chinese). */
    public static final String PHONE = "zh-rCN-w360dp-h640dp-xhdpi";

    /** The chat id of the seeded teacher 张丽 (user 10101, role 1). */
    public static final String TEACHER = "10101rc1";

    private static final List<Activity> OPENED = new ArrayList<>();

    private MessageScreens() {
    }

    /** App start, login as the seeded parent, then the 消息 tab once the latest notice of each kind has come. */
    public static MainManageActivity openMessagesTab() {
        closeEarlierScreens();
        MainManageActivity main = logIn(openLoginScreen());
        OPENED.add(main);
        assertTrue(registerRoutes());
        tap(screen(main), "消息");
        waitUntil("the latest notices", () -> visibleTexts(screen(main)).containsAll(List.of("您有一份新的问卷待填写", "元旦放假通知", "家长满意度问卷")));
        return main;
    }

    /**
     * One JVM runs many app starts, where a phone starts a new process with each: the chat kit's singletons outlive a
     * test. The screens an earlier test left in front are paused and leave the app's event bus (an open chat no longer
     * reads what arrives, nor sends what this run picks), the store is emptied and the kit's context (its event bus, the app it works for) dropped, so that this app start
     * makes its own.
     */
    private static void closeEarlierScreens() {
        Instrumentation system = new Instrumentation();
        for (Activity screen : OPENED) {
            system.callActivityOnPause(screen);
            EventBus.getDefault().unregister(screen);
        }
        OPENED.clear();
        RongIMClient.getInstance().logout();
        try {
            Field context = RongContext.class.getDeclaredField("sInstance");
            context.setAccessible(true);
            context.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The messages tab, then 通讯录, then the chat with the name the address book shows (a teacher or a group). */
    public static RongChatNewActivity openChatWith(String name) {
        return chatFrom(openMessagesTab(), name);
    }

    /** From the messages tab: 通讯录, then the chat with that name. */
    public static RongChatNewActivity chatFrom(MainManageActivity main, String name) {
        press(screen(main), "通讯录");
        View book = screen(openRouted(AddressBookActivity.class));
        waitUntil(name + " in the address book", () -> visibleTexts(book).contains(name));
        press(book, name);
        RongChatNewActivity chat = openRouted(RongChatNewActivity.class);
        waitForLoading();
        return chat;
    }

    /** Types the text into the chat's input field and taps 发送. */
    public static void say(RongChatNewActivity chat, String text) {
        field(screen(chat), "#et_chat_input").setText(text);
        press(screen(chat), "发送");
        waitUntil(text + " in the chat", () -> visibleTexts(screen(chat)).contains(text));
    }

    /** Waits for the app to open the screen through its router (ARouter starts it from the application) and starts it. */
    public static <T extends Activity> T openRouted(Class<T> target) {
        Intent[] seen = new Intent[1];
        waitUntil(target.getSimpleName() + " to be routed to", () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                    seen[0] = next;
                    return true;
                }
            }
            return false;
        });
        T screen = target.cast(start(seen[0]));
        OPENED.add(screen);
        return screen;
    }

    /** 张丽 (teacher 10101, chat id 10101rc1) sends the parent a text from her phone. */
    public static void teacherSends(String text) {
        teacherSends(TextMessage.obtain(text));
    }

    /** 张丽 sends a message of any kind (a picture, a file ...). */
    public static void teacherSends(MessageContent content) {
        AppTestSupport.chatMessageArrives(TEACHER, "张丽", content);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps the button of the dialog showing now. */
    public static void answerDialog(String button) {
        tap(Objects.requireNonNull(shownDialog(), "a dialog").getWindow().getDecorView(), button);
    }

    /**
     * A finger's tap (AppTestSupport.touch) on what the target names ("#id", a text, "@n"), then the main thread runs
     * as the finger lifts (a list takes its row's tap once the pressed state has shown).
     */
    public static void press(View root, String target) {
        touch(Objects.requireNonNull(find(root, target), target));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Taps the view (AppTestSupport.click) and lets the main thread run. */
    public static void press(View view) {
        click(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list (RecyclerView) that shows the text. */
    public static View rowOf(View root, String text) {
        View view = Objects.requireNonNull(findByText(root, text), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A long press on the text, taken by the nearest view holding it that takes long presses (a list's row). */
    public static void longPress(View root, String text) {
        View view = Objects.requireNonNull(findByText(root, text), text);
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * AppTestSupport.waitUntil, for up to a minute: CI runs every test in one JVM on a loaded machine, where the
     * stand-in's answers may take longer than its ten seconds.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        for (int tries = 1; ; tries++) {
            try {
                AppTestSupport.waitUntil(what, condition);
                return;
            } catch (AssertionError slow) {
                if (tries == 6) {
                    throw slow;
                }
            }
        }
    }

    /** Waits for the screen's requests to be answered: no dialog (加载中…) is left showing. */
    public static void waitForLoading() {
        waitUntil("the loading dialog to close", () -> shownDialog() == null);
    }

    /** Whether a toast with this text was shown, plain or the app's own styled one (a TextView). */
    public static boolean toastShown(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() instanceof TextView && text.contentEquals(((TextView) toast.getView()).getText())) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    /** The messages of a conversation, as the chat store keeps them. */
    public static List<Message> history(Conversation.ConversationType type, String target) {
        List<Message> history = new ArrayList<>();
        RongIMClient.getInstance().getHistoryMessages(type, target, -1, 50, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                history.addAll(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return history;
    }
}
