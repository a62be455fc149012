/*
 * Decides where the app goes on launch. On first run, onResume shows a privacy dialog once:
 * agreeing initializes the SDK and navigates right away, and disagreeing finishes this activity.
 * Once the guide has been seen, onResume instead posts a single navigation after a 2 second delay,
 * which onDestroy cancels if the screen goes away first. gotoActivity sends first-time users to
 * the guide; otherwise validateUserIsLogin picks the main screen or login from the saved login
 * state, and each navigation path finishes the splash screen.
 */
package com.rd.buildeducationxz.ui.splash;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.android.baseline.AppDroid;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.dialog.PrivacyDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.ChatHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.PureWebViewActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.util.runtimepermissions.PermissionsManager;
import com.rd.buildeducationxz.util.runtimepermissions.PermissionsResultAction;

/**
 * splash页面及启动逻辑
 */

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    private PrivacyDialog privacyDialog;
    private String[] permissions = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private boolean isPrivacy = false; //默认不同意隐私协议
    /**
     * isExecute makes the delayed navigation post only once, even if onResume runs again. isAlert
     * does the same for the privacy dialog, so returning from a privacy or service preview page
     * does not build a second dialog.
     */
    private boolean isExecute = true;
    private boolean isAlert = true;
    /**
     * Created with the activity on the main thread, so posted navigation runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Font scale is forced to 1 before setContentView, so this layout is inflated with the
        // fixed scale.
        initFontSize();
        setContentView(R.layout.activity_splash);
        ChatHelper.getInstance().initHandler(this.getMainLooper());

        //调试模版环境
        if (AppDroid.getInstance().isDebug()) {
            APKUtil.saveTargetUrl(true);
        }

        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Either flag opens the delayed path: a user who saw the guide earlier, or one who has
        // just agreed in the dialog. Example: on a first launch with no agreement the dialog
        // shows, while a later launch after the guide waits 2 seconds and then checks login.
        if (MyDroid.getsInstance().isGuidesSkip() || isPrivacy){
            if(isExecute){
                openMainPage();
                isExecute = false;
            }
        }else{
            if(isAlert){
                setPrivacyDialog();
            }
        }
    }

    /**
     * 初始化系统字体配置（重要配置）-- 防止字体过大导致适配失效。
     */
    private void initFontSize() {
        Configuration configuration = getResources().getConfiguration();
        Resources resources = getResources();
        configuration.fontScale = (float) 1;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // Asks for the three permissions in the permissions field through PermissionsManager; both
        // result callbacks are empty, so a grant or a denial changes nothing here.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded so PermissionsManager can dispatch them to its pending
        // PermissionsResultAction.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private void setPrivacyDialog() {
        // Cleared before the dialog is shown, so onResume never builds a second one.
        isAlert = false;
        privacyDialog = new PrivacyDialog(this).builder("示例应用");
        privacyDialog.showDialog();
        privacyDialog.setOnPrivacyListener(new PrivacyDialog.OnPrivacyListener() {
            @Override
            public void onAgree() {
                privacyDialog.dismiss();
                // Navigation here skips the 2 second delay. In this branch the guide has not been
                // seen, so gotoActivity opens GuidesActivity.
                isPrivacy = true;
                MyDroid.getsInstance().initSDK();
                gotoActivity();
            }

            @Override
            public void onDisagree() {
                finish();
            }

            @Override
            public void onPrivacyPreview() {
                startActivity(new Intent(SplashActivity.this, PureWebViewActivity.class).
                        putExtra("loadURL","https://www.edu-app.example/html/privacyPointForParent.html"));
            }

            @Override
            public void onServicePreview() {
                startActivity(new Intent(SplashActivity.this, PureWebViewActivity.class).
                        putExtra("loadURL","https://www.edu-app.example/html/ServiceAgreementForParent.html"));
            }
        });
    }

    /**
     * 延迟2秒后进入下一个页面
     */
    private void openMainPage() {
        handler.postDelayed(() -> gotoActivity(), 2000);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed navigation so it cannot start another screen after this one is
        // destroyed, for example when the user leaves within the 2 seconds.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 1.第一次安装启动跳转至第一次启动欢迎图片界面GuidesActivity
     * 2.已经启动过，跳转至mainAcitivity界面
     */
    private void gotoActivity() {
        if (!MyDroid.getsInstance().isGuidesSkip()) {
            startActivity(new Intent(this, GuidesActivity.class));
            finish();
        } else {
            validateUserIsLogin();
        }
    }

    /**
     * 检测用户是否登陆，是，直接跳转到首页；否则，跳转到用户登录界面。
     */
    private void validateUserIsLogin() {
        if (MyDroid.getsInstance().isLogined()) {
            ActivityHelper.startMainActivity(this);
        } else {
            startActivity(new Intent(this, LoginNewActivity.class));
        }
        finish();
    }

}
