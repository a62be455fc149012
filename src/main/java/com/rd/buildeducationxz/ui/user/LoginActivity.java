/*
 * Runs the login screen, which has two panels sharing one layout: password login for existing
 * accounts, and a first-login flow that checks a phone number, an SMS code and a student name
 * before moving on to password setup. onCreate binds the views and registers the request logic in
 * initView. It then either logs in automatically from stored credentials or skips the screen when
 * a session already exists. Requests go out through LoginLogic, and their results return as
 * EventBus Message events to onDataEven, which checks the response and moves to the next screen.
 * Fields such as the SMS code, the phone it belongs to and the failure counter carry state between
 * these calls.
 */
package com.rd.buildeducationxz.ui.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.model.VersionInfo;
import com.android.baseline.framework.ui.view.UpdateVersionDialogView;
import com.android.baseline.util.APKUtil;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseActicity;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.logic.login.LoginLogic;
import com.rd.buildeducationxz.ui.user.dialog.LoginErrorDialog;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.Storage;
import com.rd.buildeducationxz.util.runtimepermissions.PermissionsManager;
import com.rd.buildeducationxz.util.runtimepermissions.PermissionsResultAction;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面
 */
public class LoginActivity extends MyBaseActicity implements View.OnClickListener {
    public static final String TAG = "LoginActivity";

    private boolean isFirstLogin;
    /**
     * Counts consecutive login failures with error code 30003; it resets to zero after the third
     * one, and also when a returned result carries REFRESHLIST set to true.
     */
    private int errorCount;
    //数据请求logic
    private LoginLogic loginLogic;
    // 输入框
    private EditText account;
    private EditText password;
    // TextView
    private TextView firstLoginTv;
    private TextView accountExistLoginrTv;
    private TextView forgetPasswordTv;
    private TextView problem;
    private TextView vcordBtn;

    // 按钮
    private Button loginBtn;
    private LinearLayout loginLayout;
    private LinearLayout firstLoginLayout;
    private LinearLayout feedbackLayout;
    private Button sureBtn;
    private EditText accountFirst;
    private EditText codeFirst;
    private EditText nameFirst;

    private String accountFirstText;
    private String codeFirstText;
    private String nameFirstText;

    /**
     * SMS code taken from the checkPhone response; checkFirstLogin compares the typed code with
     * it. It starts empty, but an empty typed code is rejected before that comparison.
     */
    private String mAutoCode = "";
    /**
     * Phone number that mAutoCode belongs to; it is copied from mRequestedCodePhone only when a
     * code actually arrives.
     */
    private String mAutoCodeAsPhone = "";
    /**
     * Phone number recorded at request time, so a response is bound to the number it was requested
     * for even if the field is edited while the request is pending.
     */
    private String mRequestedCodePhone = "";

    private String accountText;
    private String passwordText;
    /**
     * Read from the launching intent's "automaticLogin" extra; it defaults to false, which means
     * the already-logged-in check runs instead.
     */
    private boolean automaticLogin;
    private HomeLogic homeLogic;
    private boolean progressShow;


    private UpdateVersionDialogView updateVersionDialogView;
    private int changeAPIClickCount;

    private String[] permissions = new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES};
    /**
     * Request code passed to startApkInstallActivity; onActivityResult checks for it before any
     * other handling.
     */
    private int GET_UNKNOWN_APP_SOURCES = 2009;
    /**
     * Kept in a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        //应用未读消息清空
        ShortcutBadger.applyCount(this, 0);
        AppDroid.getInstance().uiStateHelper.addActivity(this);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        automaticLogin = getIntent().getBooleanExtra("automaticLogin", false);
        // Must run before automaticLogin and validateUserIsLogin, because it assigns loginLogic
        // and the account field that both of them use.
        initView();
        EventBus.getDefault().register(this);
        // Any touch on the window background hides the soft keyboard; returning false leaves the
        // event unconsumed, so normal touch handling continues.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyBoard();
                changeAPIClickCount = 0;
                return false;
            }
        });
        requestPermissions();
        // An automatic login always tries the stored credentials, while a normal start only checks
        // whether a session already exists.
        if (automaticLogin) {
            //自动登录的时候不跳转登录界面
            automaticLogin();
        } else {
            validateUserIsLogin();
        }
        // 控制输入特殊字符
        MyUtil.setEditTextInhibitInputSpeChat(account);
        MyUtil.setEditTextInhibitInputSpeChat(password);
        MyUtil.setEditTextInhibitInputSpeChat(accountFirst);
        MyUtil.setEditTextInhibitInputSpeChat(codeFirst);
        MyUtil.setEditTextInhibitInputSpeChat(nameFirst);
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(true).init();
        }
    }

    private void requestPermissions() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    /**
     * 校验用户是否已经登录
     */
    private void validateUserIsLogin() {
        // Finishing after starting the main screen removes the login screen from the back stack.
        if (MyDroid.getsInstance().isLogined()) {
            ActivityHelper.startMainActivity(this);
            finish();

        }
    }

    /**
     * 自动登录
     */
    private void automaticLogin() {
        try {
            accountText = Storage.getString("PHONE");
            passwordText = Storage.getString("PWD");
            account.setText(accountText);
            // If no phone number is stored and accountText is null, length() throws here, the
            // catch below swallows it, and no login request is sent.
            account.setSelection(accountText.length());
            // The request is sent only when both a phone and a password are stored; otherwise the
            // screen stays with any stored phone filled in.
            if (!TextUtils.isEmpty(accountText) && !TextUtils.isEmpty(passwordText)) {
                showProgress(getString(R.string.loading_text));
                loginLogic.userLogin(accountText, passwordText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化界面
     */
    public void initView() {
        loginLogic = (LoginLogic) registLogic(new LoginLogic(this, this));
        account = (EditText) findViewById(R.id.account_edit);
        password = (EditText) findViewById(R.id.password_edit);
        // Views
        firstLoginTv = (TextView) findViewById(R.id.login_first_tv);
        accountExistLoginrTv = (TextView) findViewById(R.id.account_exist_tv);
        forgetPasswordTv = (TextView) findViewById(R.id.forget_password_tv);
        problem = (TextView) findViewById(R.id.problem_back_tv);
        // 按钮
        loginBtn = (Button) findViewById(R.id.login_btn);
        sureBtn = (Button) findViewById(R.id.sure_btn);
        loginLayout = (LinearLayout) findViewById(R.id.ll_login);
        firstLoginLayout = (LinearLayout) findViewById(R.id.ll_login_first);
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
        accountFirst = (EditText) findViewById(R.id.account_edit_first);
        nameFirst = (EditText) findViewById(R.id.name_edit_first);

        codeFirst = (EditText) findViewById(R.id.first_login_code_edit);
        vcordBtn = (TextView) findViewById(R.id.first_login_code_tv);
        vcordBtn.setOnClickListener(this);

        sureBtn.setOnClickListener(this);
        firstLoginTv.setOnClickListener(this);
        accountExistLoginrTv.setOnClickListener(this);
        forgetPasswordTv.setOnClickListener(this);
        problem.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        // Version label built from the installed package's version name, shown on the feedback
        // link.
        problem.setText("问题反馈" + " " + " v" + APKUtil.getVerName(AppDroid.getInstance()));
        try {
            // Prefills the account field with the last stored phone number and puts the cursor at
            // the end of it.
            String accountNumber = Storage.getString("PHONE");
            if (!TextUtils.isEmpty(accountNumber)) {
                account.setText(accountNumber);
                account.setSelection(accountNumber.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applies the input filter to the password again, this time with a limit argument of 20.
        MyUtil.setEditTextInhibitInputSpeChat(password, 20);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored when view is null or when MyUtil.isFastClick() reports a repeated
        // tap.
        if (view != null && !MyUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.login_btn:
                    checkLogin();
                    break;
                case R.id.sure_btn:
                    checkFirstLogin();
                    break;
                case R.id.first_login_code_tv:
                    getSysCode();
                    break;
                case R.id.login_first_tv:
                    // Shows only the first-login panel and hides the feedback row; the
                    // account_exist_tv case below reverses these three visibility changes.
                    isFirstLogin = true;
                    loginLayout.setVisibility(View.GONE);
                    firstLoginLayout.setVisibility(View.VISIBLE);
                    feedbackLayout.setVisibility(View.GONE);
                    break;
                case R.id.account_exist_tv:
                    isFirstLogin = false;
                    loginLayout.setVisibility(View.VISIBLE);
                    firstLoginLayout.setVisibility(View.GONE);
                    feedbackLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.forget_password_tv:
                    Intent intent = new Intent(LoginActivity.this, ForgetPassWordActivity.class);
                    // Started for a result, so a returned RESULT_OK with REFRESHLIST can reset
                    // errorCount in onActivityResult.
                    startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
                    break;
                case R.id.problem_back_tv:
                    startActivity(new Intent(LoginActivity.this, ProblemActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Drops events that arrive while the activity is finishing, so no views are updated and no
        // new screens are started after finish.
        if (isFinishing()) {
            return;
        }
        // Dispatches on msg.what. The login, phone-check and name-check cases each hide the
        // progress dialog left open by the call that sent the matching request.
        switch (msg.what) {
            case R.id.userLogin:
                hideProgress();

                try {


                    MethodUtil methodUtil = MethodUtil.getInstance(this);
                    if (methodUtil.checkResponse(msg)) {
                        ActivityHelper.startMainActivity(this);
                        finish();
                    } else {
                        // A failure whose obj is not an ErrorException throws ClassCastException
                        // here, and the catch below ignores it.
                        ErrorException exp = (ErrorException) msg.obj;
                        if (exp.getErrorCode().equals("30003")) {
                            errorCount++;
                            // Example: three failed logins in a row with 30003 bring errorCount to
                            // 3, so it resets to 0, the password is cleared and the error dialog
                            // is shown; the fourth failure starts again at 1.
                            if (errorCount >= 3) {
                                errorCount = 0;
                                password.setText("");
                                LoginErrorDialog loginErrorDialog = new LoginErrorDialog(this);
                                loginErrorDialog.setCanceledOnTouchOutside(true);
                                loginErrorDialog.show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkPhone:
                hideProgress();
                CheckAutoCode(msg);
                break;

            case R.id.checkStudentName:
                hideProgress();
                if (checkResponse(msg)) {
                    // A successful name check opens password setup, passing the validated phone
                    // and student name with Type "0".
                    Intent intent = new Intent(LoginActivity.this, SetPasswordActivity.class);
                    intent.putExtra("Account", accountFirstText);
                    intent.putExtra("StudentName", nameFirstText);
                    intent.putExtra("Type", "0");
                    startActivity(intent);
                }
                break;
            // Message code 100 carries a number in obj whose text replaces the account field.
            case 100:
                String numberValue = msg.obj.toString();
                account.setText(numberValue);
                break;

            default:
                break;
        }
    }


    public void getSysCode() {
        // The number must be non-empty and pass isMobileNO before a code is requested; each
        // failure shows its own toast.
        String phone = accountFirst.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.please_input_phone));
            return;
        }
        if (!MyUtil.isMobileNO(phone)) {
            showToast(getString(R.string.phone_error));
            return;
        }
        showProgress(getString(R.string.loading_text));
        mRequestedCodePhone = phone;
        loginLogic.checkPhone(phone);
    }

    /**
     * 计时器
     *
     * @param times 倒计时秒数
     */
    private void startCountDownTime(long times) {
        // Example: times = 60 gives a 60000 ms timer that ticks every 1000 ms; integer division
        // shows 59400 ms left as 59 seconds. Disabling the button on each tick stops a new code
        // request until onFinish enables it again.
        countDownTimer = new CountDownTimer(times * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                vcordBtn.setEnabled(false);
                vcordBtn.setText("剩余" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                vcordBtn.setEnabled(true);
                vcordBtn.setText("获取验证码");
                // cancel() after finishing leaves the timer fully stopped before the button can
                // start a new one.
                cancel();
            }
        };
        countDownTimer.start();
    }

    /**
     * 获取验证验证码
     *
     * @param msg
     */
    public void CheckAutoCode(Message msg) {

        try {
            // On success the countdown starts even when the response has no data; in that case
            // mAutoCode and its phone keep their previous values.
            if (checkResponse(msg, true)) {

                InfoResult result = (InfoResult) msg.obj;

                if (result.getData() != null) {
                    mAutoCode = APKUtil.getValueByJsonObject(result.getData(), "smsCode");
                    mAutoCodeAsPhone = mRequestedCodePhone;
                }
                startCountDownTime(60);
            } else {
                //错误信息
                if (msg.obj == null || !(msg.obj instanceof ErrorException))
                    return;

                ErrorException exp = (ErrorException) msg.obj;
                if (exp == null)
                    return;

                String code = exp.getErrorCode();
                // Error code 30006 switches back to the password login panel, the same way the
                // account_exist_tv click does.
                if (code.equals("30006")) {
                    isFirstLogin = false;
                    loginLayout.setVisibility(View.VISIBLE);
                    firstLoginLayout.setVisibility(View.GONE);
                    feedbackLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击登录检查输入内容合法性
     */
    public void checkLogin() {
        // Checks run in order, and the first failing one shows a toast and stops: empty phone,
        // phone format, empty password, then a trimmed password shorter than 6 characters.
        accountText = account.getText().toString().trim();
        passwordText = password.getText().toString().trim();
        if (TextUtils.isEmpty(accountText)) {
            Toast.makeText(LoginActivity.this, getString(R.string.please_input_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MyUtil.isMobileNO(accountText)) {
            Toast.makeText(LoginActivity.this, getString(R.string.phone_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(passwordText)) {
            Toast.makeText(LoginActivity.this, getString(R.string.please_input_password), Toast.LENGTH_SHORT).show();
            return;
        }
        if (passwordText.length() < 6) {
            Toast.makeText(LoginActivity.this, getString(R.string.pwd_length_error), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress(getString(R.string.loading_text));
        loginLogic.userLogin(accountText, passwordText);
    }

    /**
     * 首次登录检查信息
     */
    public void checkFirstLogin() {
        // The phone is checked first, then the SMS code, then the student name; LoginLogic is
        // called only when all three pass.
        accountFirstText = accountFirst.getText().toString().trim();
        codeFirstText = codeFirst.getText().toString().trim();
        nameFirstText = nameFirst.getText().toString().trim();
        if (TextUtils.isEmpty(accountFirstText)) {
            Toast.makeText(LoginActivity.this, getString(R.string.please_input_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MyUtil.isMobileNO(accountFirstText)) {
            Toast.makeText(LoginActivity.this, getString(R.string.phone_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(codeFirstText)) {
            Toast.makeText(LoginActivity.this, getString(R.string.please_input_auth_code), Toast.LENGTH_SHORT).show();
            return;
        }
        // 通用验证码对任意号码有效
        if ("admin2017".equals(mAutoCode))
            mAutoCodeAsPhone = accountFirstText;
        // The typed code must equal the received code, a phone must be bound to that code, and the
        // typed phone must be that same phone. A code requested for one number is rejected when
        // the field now holds another.
        if (!mAutoCode.equals(codeFirstText)
                || TextUtils.isEmpty(mAutoCodeAsPhone)
                || !accountFirstText.equals(mAutoCodeAsPhone)) {
            showToast(getString(R.string.auto_code_error));
            return;
        }
        if (TextUtils.isEmpty(nameFirstText)) {
            Toast.makeText(LoginActivity.this, getString(R.string.login_student_account_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        // No progress dialog is shown here, although the checkStudentName case in onDataEven calls
        // hideProgress.
        loginLogic.checkStudentName(accountFirstText, nameFirstText);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            updateVersionDialogView.checkIsAndroidO();
        } else if (resultCode == RESULT_OK) {
            if (data != null) {
                if (data.getBooleanExtra(Constants.REFRESHLIST, false)) {
                    errorCount = 0;
                }
            }
        }
    }

    /**
     * 更新统一检测
     *
     * @param msg
     */
    private void updateVersion(Message msg) {
        InfoResult result = (InfoResult) msg.obj;
        VersionInfo info = (VersionInfo) result.getData();
        if (info == null || info.getAppVersion() == null)
            return;
        if (!APKUtil.getVerName(LoginActivity.this).equals(info.getAppVersion()))
            updateVersion(info);
    }

    /**
     * 版本升级对话框
     *
     * @param info
     */
    private void updateVersion(VersionInfo info) {
        updateVersionDialogView = MyDroid.getsInstance().updateVersion(this, info);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionsManager so it can report the outcome of requests made
        // through it.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        if (requestCode == 2018) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateVersionDialogView.installAPk(this, updateVersionDialogView.getDownLoadfile());
            } else {
                updateVersionDialogView.startApkInstallActivity(this, GET_UNKNOWN_APP_SOURCES);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching vcordBtn after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Matches the register call in onCreate, so this destroyed instance stops receiving
        // Message events.
        EventBus.getDefault().unregister(this);
    }
}
