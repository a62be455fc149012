/*
 * Runs the phone-and-password sign-in screen. It fills the phone field from Storage, then either
 * logs in with the stored credentials (when the launching intent sets automaticLogin) or goes
 * straight to the main screen if a user is already logged in. Login goes through
 * LoginRegisterLogic, and onResponse handles the reply: on success it saves the user in MyDroid,
 * the credentials in Storage and a token-bearing AppUserInfo in AppDroid, then opens the main
 * activity. Version-check replies can offer an APK update, whose download progress drives the
 * ProgressDialog. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.rd.buildeducationxz.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.model.VersionInfo;
import com.android.baseline.framework.ui.view.UpdateVersionDialogView;
import com.android.baseline.model.AppUserInfo;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.FileDownloadUtils;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseActicity;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.logic.login.LoginRegisterLogic;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.user.dialog.LoginErrorDialog;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.Storage;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页面
 */
public class LoginNewActivity extends MyBaseActicity implements
        View.OnClickListener {
    private EditText etAccount;//手机号输入框
    private EditText etPassword;//密码输入框
    private Button btnLogin;//登录按钮
    private TextView tvRegister;//注册
    private TextView tvForgetPassword;//忘记密码
    private TextView tvProblemBack;//问题反馈
    private TextView tvJump;
    /**
     * Built once in initProgressDialog; only the download listener in updateVersion(VersionInfo)
     * shows, updates and dismisses it.
     */
    private ProgressDialog dialog;
    private boolean automaticLogin;//自动登录

    private LoginRegisterLogic loginRegisterLogic;
    /**
     * Counts login replies with error code 30003; it is reset to zero only when it reaches 3 in
     * getUserLoginData.
     */
    private int errorCount = 0;
    private HomeLogic homeLogic;

    /**
     * Created in initView and used by startUpdate to fetch the new APK.
     */
    private FileDownloadUtils fileDownloadUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        // The unregister in onDestroy pairs with this, so the bus drops its reference when the
        // activity is destroyed.
        EventBus.getDefault().register(this);
        // initView must run before initData, because initData writes to etAccount and may call
        // loginRegisterLogic, and initView assigns both.
        initView();
        initData();
        setListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        fileDownloadUtils = new FileDownloadUtils(this);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        loginRegisterLogic = (LoginRegisterLogic) registLogic(new LoginRegisterLogic(this, this));
        mImmersionBar.statusBarDarkFont(true).init();
        etAccount = (EditText) findViewById(R.id.account_edit);
        etPassword = (EditText) findViewById(R.id.password_edit);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        tvProblemBack = (TextView) findViewById(R.id.tv_problem_back);
        tvJump = findViewById(R.id.tv_jump);
        btnLogin = (Button) findViewById(R.id.login_btn);

        // Appends the installed version name to the feedback label.
        tvProblemBack.setText("问题反馈  v" + APKUtil.getVerName(AppDroid.getInstance()));
        initProgressDialog();
    }

    /**
     * 初始化下载文件的Dialog
     */
    private void initProgressDialog() {
        dialog = new ProgressDialog(this);
        dialog.setTitle("小舟同学家长端下载中...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setProgress(0);
    }

    private void initData() {
        // Defaults to false when the intent carries no such extra.
        automaticLogin = getIntent().getBooleanExtra("automaticLogin", false);
        etAccount.setText(Storage.getString("PHONE"));
        // Only one path runs: stored-credential login, or the already-logged-in check.
        if (automaticLogin) {
            automaticLogin();
        } else {
            validateUserIsLogin();
        }
    }

    private void validateUserIsLogin() {
        // With a user already logged in, the form is skipped and this activity closes.
        if (MyDroid.getsInstance().isLogined()) {
            ActivityHelper.startMainActivity(this);
            finish();
        }
    }

    private void automaticLogin() {
        String phone = Storage.getString("PHONE");
        String pwd = Storage.getString("PWD");
        etAccount.setText(phone);
        // Moves the cursor to the end of the prefilled text; the password field gets the same
        // treatment below.
        etAccount.setSelection(phone.length());
        etPassword.setText(pwd);
        etPassword.setSelection(pwd.length());

        // The request is sent only when both stored values are non-empty; otherwise the fields are
        // just prefilled.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
            showProgress(getString(R.string.loading_text));
            loginRegisterLogic.userLogin(phone, pwd);
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        tvRegister.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvProblemBack.setOnClickListener(this);
        tvJump.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register://注册
                startActivity(new Intent(this, RegisterNewActivity.class));
                break;
            case R.id.tv_forget_password://忘记密码
                startActivity(new Intent(this, ForgetPassWordActivity.class));
                break;
            case R.id.tv_problem_back://问题反馈
                startActivity(new Intent(this, ProblemActivity.class));
                break;
            case R.id.tv_jump://直接跳转
                // Guest entry clears the saved user in both MyDroid and AppDroid before opening
                // the main screen; this activity is not finished, so it stays on the back stack.
                MyDroid.getsInstance().saveLoginUser(null);
                AppDroid.getInstance().saveAppUserInfo(null);
                MyDroid.setUserIdentity(1);
                startActivity(new Intent(this, MainManageActivity.class));
                break;
            case R.id.login_btn://登录
                userLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 用户登录
     */
    public void userLogin() {
        // Both inputs are trimmed, so surrounding spaces never reach the request or the length
        // check.
        final String phone = etAccount.getText().toString().trim();
        String pwd = etPassword.getText().toString().trim();

        // Checks run in order and the first failure shows a toast and stops; for example, a valid
        // phone with password "12345" (length 5) gets pwd_length_error.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getString(R.string.please_input_phone),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (!MyUtil.isMobileNO(phone)) {
            Toast.makeText(this, getString(R.string.phone_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, getString(R.string.please_input_password),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (pwd.length() < 6) {
            Toast.makeText(this, getString(R.string.pwd_length_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress view is hidden in onResponse's userLogin case, whether the login succeeds
        // or fails.
        showProgress(getString(R.string.loading_text));
        loginRegisterLogic.userLogin(phone, pwd);
    }

    @Override
    public void onResponse(Message msg) {
        // The base handler runs first; only the version-check and login messages are handled here.
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.checkVersion://检查版本号
                // The update prompt is considered only when the version-check reply passes
                // checkResponse.
                if (checkResponse(msg)) {
                    updateVersion(msg);
                }
                break;
            case R.id.userLogin://登录
                hideProgress();
                getUserLoginData(msg);
                break;
        }
    }

    /**
     * 保存登录返回的用户数据
     */
    private void getUserLoginData(Message msg) {
        // On success the user data is saved before the main activity starts, and this screen
        // closes.
        if (checkResponse(msg)) {
            InfoResult<UserInfo> info = (InfoResult<UserInfo>) msg.obj;
            saveLoginUserInfoToLocalData(info);
            ActivityHelper.startMainActivity(this);
            finish();
        } else if (msg.obj != null && msg.obj instanceof ErrorException) {
            ErrorException errorException = (ErrorException) msg.obj;
            // Only the error code string "30003" is counted; any other error code leaves
            // errorCount unchanged.
            if (errorException != null && errorException.getErrorCode().
                    equals("30003")) {
                errorCount++;
                //最多输入3次
                if (errorCount >= 3) {
                    errorCount = 0;
                    etPassword.setText("");
                    LoginErrorDialog errorDialog = new
                            LoginErrorDialog(this);
                    errorDialog.setCanceledOnTouchOutside
                            (true);
                    errorDialog.show();
                }
            }
        }
    }

    /**
     * 保存登录的用户到本地
     */
    private void saveLoginUserInfoToLocalData(InfoResult<UserInfo> info) {
        // Nothing is stored when the reply or its data is null.
        if (info != null && info.getData() != null) {
            UserInfo userInfo = info.getData();
            MyDroid.getsInstance().saveLoginUser(userInfo);
            //设备登录成功之后，保存该用户的手机号码和密码信息
            Storage.saveString("PHONE", etAccount.getText().toString().trim());
            Storage.saveString("PWD", etPassword.getText().toString().trim());
            //保存AppDroid里面的AppUserInfo的信息
            AppUserInfo appUserInfo = new AppUserInfo();
            appUserInfo.setToken(userInfo.getToken());
            appUserInfo.setUserID(userInfo.getUserID());
            appUserInfo.setUserName(userInfo.getUserName());
            appUserInfo.setuRole(userInfo.getuRole());
            AppDroid.getInstance().saveAppUserInfo(appUserInfo);
        }
    }

    /**
     * 版本更新
     */
    private void updateVersion(Message msg) {
        InfoResult<VersionInfo> info = (InfoResult<VersionInfo>) msg.obj;
        VersionInfo versionInfo = info.getData();
        if (versionInfo != null && versionInfo.getAppVersion() != null) {
            //不是当前版本时提示更新
            if (!APKUtil.getVerName(this).equals(versionInfo.getAppVersion())) {
                updateVersion(versionInfo);
            }
        }
    }

    private void updateVersion(final VersionInfo info) {
        // Holds the version the user last declined, written in cancelUpdateCurrectVision.
        String parentupdatekey = Storage.getString("parentupdatekey");
        // Prompts when the declined version differs or autoUpdate is "1"; for example, declined
        // "2.1", server "2.1" and autoUpdate "0" means no prompt, but autoUpdate "1" prompts
        // anyway.
        if (!parentupdatekey.equals(info.getAppVersion())||info.getAutoUpdate().equals("1")) {
            MyDroid.getsInstance().updateVersion(this, info,
                    new UpdateVersionDialogView.OnUpdateListener() {

                        @Override
                        public void startUpdate() {
                            // The download target is apkSdCardPath plus a fixed file name, and
                            // downloadFinish rebuilds that same path to install it.
                            fileDownloadUtils.startDownload(info.getAppDownloadURL(),
                                    AppDroid.apkSdCardPath, "xiaozhoutongxue_parent.apk");
                            fileDownloadUtils
                                    .setOnProgressListener(new FileDownloadUtils.OnProgressListener() {
                                        @Override
                                        public void downStart() {
                                            dialog.show();
                                        }

                                        @Override
                                        public void downloadProgress(int progress) {
                                            // The progress value is passed through unchanged
                                            // against the dialog's default maximum of 100.
                                            dialog.setProgress(progress);
                                        }

                                        @Override
                                        public void downloadFinish() {
                                            // The dialog is closed before the package installer is
                                            // launched on the downloaded file.
                                            dialog.dismiss();
                                            APKUtil.installApk(LoginNewActivity.this, AppDroid
                                                    .apkSdCardPath
                                                    + "xiaozhoutongxue_parent.apk");
                                        }

                                        @Override
                                        public void downloadFailure() {
                                            dialog.dismiss();
                                            showToast("下载失败，请联系技术人员解决");
                                        }
                                    });
                        }

                        @Override
                        public void cancelUpdateCurrectVision() {
                            // Recording the declined version suppresses later prompts for that
                            // same version unless autoUpdate is "1".
                            Storage.saveString("parentupdatekey", info.getAppVersion());
                        }
                    });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
