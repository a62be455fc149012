package com.android.baseline.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.center.ParentsActivity;
import com.rd.buildeducationxz.ui.user.ForgetPassWordActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.SchoolServer;

/**
 * The framework's request loop through the app's screens against the backend stand-in: a logic's
 * result reaches its screen's onResponse under the request id, and a failure arrives as an
 * ErrorException that BasicActivity.checkResponse rejects. (A token failure sending the user back to
 * the login page is LoginNewActivityTest.expiredTokenLogsInAgainWithTheSavedPassword.)
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLoopTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer();
    }

    /** The seed's parent 王芳 (userID 10001) stored as the signed-in user. */
    private static void signInSeedParent() {
        UserInfo user = new Gson().fromJson("{\"userID\":\"10001\",\"uRole\":\"0\",\"userName\":\"王芳\","
                + "\"userPhone\":\"" + AppTestSupport.PHONE + "\"}", UserInfo.class);
        MyDroid.getsInstance().saveLoginUser(user);
    }

    @Test
    public void parentListReachesTheScreenUnderItsRequestId() {
        signInSeedParent();
        ParentsActivity activity = Robolectric.buildActivity(ParentsActivity.class,
                new Intent().putExtra("childId", "20001")).setup().get();
        View list = activity.findViewById(R.id.activity_my_parents_rv);
        AppTestSupport.waitUntil("the parents of the child", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            List<String> texts = AppTestSupport.visibleTexts(list);
            return texts.contains("王芳") && texts.contains("王强");
        });
    }

    @Test
    public void serverFailureIsRejectedByCheckResponseAndShown() {
        ForgetPassWordActivity activity = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_edit)).setText("13712345678");
        AppTestSupport.click(activity.findViewById(R.id.auth_code_tv));
        AppTestSupport.waitUntil("the failure toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("该手机号未注册", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // checkResponse said no, so the screen did not go on to ask for an SMS code
        assertNull(SchoolServer.smsCode("13712345678"));
    }
}
