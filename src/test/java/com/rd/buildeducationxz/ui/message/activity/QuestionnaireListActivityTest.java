/*
 * Opens 问卷通知 and checks that each child has one unfilled questionnaire. It answers the first
 * child's questionnaire by posting the page's form to the server itself, because the WebView here
 * runs no script. It then checks that the row shows as filled, that the served page keeps the
 * answers, and that the reopened questionnaire has no 提交. Finally it deletes the other child's
 * questionnaire in edit mode. submitAsThePage reads the app's SubmitJSData call from the WebView's
 * last loaded URL, builds the form body, posts it and hands the result back through callPage; read
 * fetches a URL's body as UTF-8 text.
 */
package com.rd.buildeducationxz.ui.message.activity;

import static com.rd.buildeducationxz.AppTestSupport.callPage;
import static com.rd.buildeducationxz.AppTestSupport.open;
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
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.message.MessageScreens;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SchoolServer;

/** 消息 → 问卷通知: the questionnaire of each child, answering one (kept, the row shows it filled), deleting one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MessageScreens.PHONE)
public class QuestionnaireListActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theParentAnswersAQuestionnaireForOneChildAndDeletesTheOther() throws Exception {
        MainManageActivity main = openMessagesTab();
        tap(screen(main), "问卷通知");
        QuestionnaireListActivity questionnaires = openRouted(QuestionnaireListActivity.class);
        View list = screen(questionnaires);
        waitUntil("a questionnaire per child", () -> visibleTexts(list).containsAll(List.of("王小明", "王小红")));
        assertTrue(visibleTexts(rowOf(list, "王小明")).containsAll(List.of("[未填]", "问卷调查:家长满意度问卷")));

        press(rowOf(list, "王小明").findViewById(R.id.content));
        QuestionnaireActivity questionnaire = open(questionnaires, QuestionnaireActivity.class);
        WebView web = questionnaire.findViewById(R.id.web_view);
        String page = shadowOf(web).getLastLoadedUrl();
        // The page URL must carry the child and the user; startsWith allows more parameters after
        // them.
        assertTrue(page, page.startsWith(SchoolServer.baseUrl() + "h5/notice/8101?childID=20001&userID=10001"));
        String form = read(page);
        // The unanswered form must contain its first question and SetSubmitView('0'); after
        // answering, the page carries '1' instead, as asserted below.
        assertTrue(form, form.contains("您对本学期的教学满意吗？") && form.contains("android.SetSubmitView('0')"));

        // Pressing 提交 makes the app load the SubmitJSData URL that submitAsThePage parses, so the
        // press must come before each call to it.
        press(questionnaire.findViewById(R.id.title_right_edit_btn));
        // Only one choice for a two-question form: the server is expected to refuse it, and its
        // desc reaches the toast 请回答第2题.
        submitAsThePage(questionnaire, form, "满意");
        assertTrue(toastShown("请回答第2题"));
        press(questionnaire.findViewById(R.id.title_right_edit_btn));
        submitAsThePage(questionnaire, form, "满意", "亲子阅读");
        assertTrue(toastShown("提交成功"));
        assertTrue(questionnaire.isFinishing());

        // onResume is called by hand so the list can refresh as it would on returning from the
        // questionnaire.
        questionnaires.onResume();
        waitUntil("the answered row", () -> visibleTexts(rowOf(list, "王小明")).contains("[已填]"));
        assertTrue(visibleTexts(rowOf(list, "王小红")).contains("[未填]"));
        String answered = read(page);
        // Reading the same page URL again shows the server kept both choices as checked inputs.
        assertTrue("the kept answers", answered.contains("value=\"满意\" checked") && answered.contains("value=\"亲子阅读\" checked"));
        assertTrue(answered.contains("android.SetSubmitView('1')"));
        press(rowOf(list, "王小明").findViewById(R.id.content));
        QuestionnaireActivity filled = open(questionnaires, QuestionnaireActivity.class);
        // A filled questionnaire opens without its 提交 button, so it cannot be submitted a second
        // time.
        assertTrue("an answered questionnaire has no 提交", filled.findViewById(R.id.title_right_edit_btn).getVisibility() != View.VISIBLE);

        // In edit mode a press on a row's content view selects that row; deleting then acts on the
        // selection, and the toasts show it is marked read as well.
        press(questionnaires.findViewById(R.id.title_right_edit_btn));
        press(rowOf(list, "王小红").findViewById(R.id.content));
        press(questionnaires.findViewById(R.id.notify_delete_tv));
        answerDialog("确定");
        waitUntil("deleted", () -> toastShown("删除成功"));
        // Both toasts are awaited separately, because a delete from this list is expected to
        // report the read marking too.
        waitUntil("the chosen marked read with it", () -> toastShown("已标记为已读"));
        waitUntil("the other child's questionnaire to go", () -> visibleTexts(list).contains("王小明") && !visibleTexts(list).contains("王小红"));
    }

    /**
     * What the questionnaire page's script does when the app's 提交 calls SubmitJSData(userID, uRole) (Robolectric's
     * WebView runs no script, so the test does it): posts the page's form with these choices and hands the answer to
     * the app's bridge.
     */
    private static void submitAsThePage(QuestionnaireActivity screen, String form, String... choices) throws Exception {
        // The two groups capture the userID and uRole that the app passed; matches() needs the
        // whole last loaded URL to be exactly this call, so any other load fails the assertion.
        Matcher call = Pattern.compile("javascript:SubmitJSData\\('(\\w+)', '(\\w+)'\\)")
                .matcher(shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue("the app called the page's SubmitJSData", call.matches());
        StringBuilder body = new StringBuilder("userID=" + call.group(1) + "&uRole=" + call.group(2));
        // Every hidden input of the served form is copied into the body as name=value; the pattern
        // needs name before value and accepts an empty value.
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"(\\w*)\"").matcher(form);
        while (hidden.find()) {
            body.append('&').append(hidden.group(1)).append('=').append(hidden.group(2));
        }
        // Choices are posted in order as a0, a1 and so on, each URL-encoded as UTF-8; 满意 and 亲子阅读
        // become a0 and a1.
        for (int i = 0; i < choices.length; i++) {
            body.append("&a").append(i).append('=').append(URLEncoder.encode(choices[i], StandardCharsets.UTF_8));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(SchoolServer.baseUrl() + "questionnaire/front/question/answerQuestion").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and the stream closed before the response is read; getInputStream
        // throws on an HTTP error status, which fails the test.
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer;
        try (InputStream in = post.getInputStream()) {
            answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // A code of "0" is a success and calls the page's SubmitDataSuccess; any other code passes
        // the server's desc to ShowJSMessage, as the page itself would.
        callPage(screen(screen), answer.get("code").getAsString().equals("0") ? "SubmitDataSuccess" : "ShowJSMessage",
                answer.get("desc").getAsString());
    }

    /**
     * Reads the whole body of a GET as UTF-8 text; it is used on the questionnaire page before and
     * after answering.
     */
    private static String read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
