/*
 * Runs the user settings screen, sending each tapped row to a sub-screen, a confirmation dialog or
 * a server request. Three logic objects registered in afterSetContentView send requests whose
 * results come back as Messages keyed by resource id. onResponse hides the progress indicator,
 * checks each result and dispatches to toasts, local sign-out cleanup or the version-update flow.
 * The update flow downloads an APK through one shared FileDownloadUtils, drives a horizontal
 * ProgressDialog from its listener, and installs only when the archive's package name and
 * signatures match the installed app. Logout, account deletion and withdrawing consent all clear
 * the saved login user, close MainManageActivity and start a single-task entry screen.
 */
package com.rd.buildeducationxz.ui.center;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.model.VersionInfo;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.FileDownloadUtils;
import com.android.baseline.util.IntentUtil;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.logic.bank.BankLogic;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.PayPasswordStatusInfo;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.message.activity.SystemNotifySettingActivity;
import com.rd.buildeducationxz.ui.main.activity.PureWebViewActivity;
import com.rd.buildeducationxz.ui.pay.activity.AuthenticationActivity;
import com.rd.buildeducationxz.ui.pay.activity.SetPayPassWordActivity;
import com.rd.buildeducationxz.ui.splash.SplashActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.Storage;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

/**
 * Subscribes to the default EventBus in afterSetContentView and unsubscribes in onDestroy, so
 * those two calls must stay paired.
 */
public class SettingActivity extends BasicActivity implements View.OnClickListener {


    private TextView clearTv;

    private RelativeLayout updatePwdRl, changePhoneRl, messagePromtRl, clearRl, withdrawAgree;

    private Button exitBtn;

    private CenterLogic centerLogic;

    private HomeLogic homeLogic;

    /**
     * Set to true once the user confirms clearing; from then on, for the life of this activity
     * instance, a tap on the clear row only shows the already-cleared toast and never reopens the
     * dialog.
     */
    private boolean clearData;

    private BankLogic bankLogic;

    /**
     * Sent as the jFrom extra to AuthenticationActivity so the receiving screen can tell setting
     * (1) from resetting (2) the pay password.
     */
    public static int SETTING_SZ_PWD_FROM = 1; //设置支付密码;
    public static int SETTING_CZ_PWD_FROM = 2; //重置支付密码;
    private RelativeLayout settingAppRl;
    /**
     * Null until the first successful payPasswordStatus response; onClick treats only "1" as
     * meaning a password exists and routes every other value, null included, to
     * SetPayPassWordActivity.
     */
    private String payPasswordStatus;
    /**
     * One instance serves both update paths; each path attaches a fresh progress listener when the
     * user confirms a download.
     */
    private FileDownloadUtils fileDownloadUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Registered here rather than in onCreate, because afterSetContentView is where the rest
        // of the setup runs.
        EventBus.getDefault().register(this);
        fileDownloadUtils = new FileDownloadUtils(this);
        // Each logic is built with this activity and registered; the results of its requests reach
        // onResponse under the ids that method switches on.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        // initView must run before initData, which writes into clearTv, the view initView looks
        // up; the progress dialog only has to exist before a download can start, which needs a
        // user tap.
        initView();
        initData();
        initProgressDialog();
    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_setting, false);
        updatePwdRl = findViewById(R.id.activity_setting_update_pwd_rl);


        changePhoneRl = findViewById(R.id.activity_setting_change_phone_rl);
        messagePromtRl = findViewById(R.id.activity_setting_message_promt_rl);
        clearRl = findViewById(R.id.activity_setting_clear_rl);

        exitBtn = findViewById(R.id.activity_setting_exit_btn);
        clearTv = findViewById(R.id.activity_setting_clear_iv);

        settingAppRl = findViewById(R.id.setting_app_rl);
        withdrawAgree = findViewById(R.id.rl_withdraw_agree);
        updatePwdRl.setOnClickListener(this);
        changePhoneRl.setOnClickListener(this);
        messagePromtRl.setOnClickListener(this);
        clearRl.setOnClickListener(this);
        exitBtn.setOnClickListener(this);


        findViewById(R.id.activity_setting_pay_password_rl).setOnClickListener(this);
        findViewById(R.id.activity_setting_reset_pay_password_rl).setOnClickListener(this);
        findViewById(R.id.activity_setting_reset_clear_card_msg_rl).setOnClickListener(this);
        findViewById(R.id.rl_version_name).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_version)).setText(APKUtil.getVerName(this));
        findViewById(R.id.rl_update_app).setOnClickListener(this);
        findViewById(R.id.rl_privacy).setOnClickListener(this);
        findViewById(R.id.rl_service_agreement).setOnClickListener(this);
        findViewById(R.id.rl_delete_account).setOnClickListener(this);

        settingAppRl.setOnClickListener(this);
        withdrawAgree.setOnClickListener(this);

        // The change-phone row is hidden when the saved user's potential flag equals "1"; this
        // line expects a non-null saved user when the screen opens.
        changePhoneRl.setVisibility(MyDroid.getsInstance().getUserInfo().getPotential().equals("1") ? View.GONE : View.VISIBLE);
        // Built once as non-cancelable and reused by openAPPSetting, which only sets the builder's
        // content and buttons before each show.
        materialDialog = getDialogCtrlView(this, false);

    }

    private ProgressDialog progressDialog;

    /**
     * The title stays fixed and progress starts at 0; downStart shows the dialog, downloadProgress
     * moves the bar, and finish or failure dismisses it.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("学伴家长端下载中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so returning from a pay-password screen updates how the
        // set-pay-password row routes; the request runs without a progress indicator.
        bankLogic.payPasswordStatus();
    }

    private void initData() {
        // The label shows the cache size of the application context, formatted by APKUtil.
        clearTv.setText(APKUtil.caculateCacheSize(getApplicationContext()));
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the fast-click guard, so even an ignored tap still closes
        // it.
        hideSoftKeyBoard();
        // A tap that MyUtil.isFastClick flags as too soon after the previous one is dropped with
        // no feedback.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_setting_update_pwd_rl:
                startActivity(new Intent(this, UpdatePwdActivity.class));
                break;
            case R.id.activity_setting_change_phone_rl:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            case R.id.activity_setting_message_promt_rl:
                startActivity(new Intent(this, SystemNotifySettingActivity.class));
                break;
            case R.id.activity_setting_clear_rl:
                // An empty cache returns before clearData is read, so the no-cache toast wins even
                // after an earlier clear.
                if (APKUtil.getCacheSize(getApplicationContext()) == 0) {
                    showToast(R.string.no_cache);
                    return;
                }
                // Example: the first confirmed clear sets clearData; if the cache later grows
                // above zero, a second tap only shows the already-cleared toast.
                if (clearData) {
                    showToast(R.string.cleard_data);
                } else {
                    AlertDialogUtils.show(mActivity, "", getResources().getString(R.string.confirm_clear_data), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The cache is cleared before the label is recomputed, so the label
                            // shows the size left after clearing.
                            APKUtil.clearAppCache(getApplicationContext());
                            clearData = true;
                            clearTv.setText(APKUtil.caculateCacheSize(getApplicationContext()));
                            showToast(R.string.cleard_success);
                        }
                    });
                }
                break;
            case R.id.activity_setting_exit_btn:
                //用户退出登录
                AlertDialogUtils.show(mActivity, "", "是否确定退出登录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // userExit leads to resultExit, which either sends a logout request or
                        // goes straight to local cleanup.
                        userExit();
                    }
                });

                break;
            case R.id.activity_setting_pay_password_rl:  //设置支付密码
                // Example: a status of null, "" or "0" opens SetPayPassWordActivity in set mode
                // (false); only "1" goes through phone authentication with jFrom 1.
                if (TextUtils.isEmpty(payPasswordStatus) || !"1".equals(payPasswordStatus)) {
                    jumpSetPayPassWordActivity(false);
                } else {
                    jumpActivity(SETTING_SZ_PWD_FROM);
                }
                break;
            case R.id.activity_setting_reset_pay_password_rl: //重置支付密码
                // Reset always goes through phone authentication, whatever the current
                // pay-password status.
                jumpActivity(SETTING_CZ_PWD_FROM);
                break;
            case R.id.activity_setting_reset_clear_card_msg_rl: //清除银行卡信息
                AlertDialogUtils.show(mActivity, "提示", "是否清空您的银行卡信息？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // clearBankInfo sends nothing and shows no progress when no user
                                // is logged in.
                                clearBankInfo();
                            }
                        });
                break;
            case R.id.rl_update_app:
                // The reply arrives as R.id.appUpdate and is handled by appUpdateVersion.
                appUpdate();
                break;
            case R.id.rl_privacy:
                // Both document rows open PureWebViewActivity and pass the page address in the
                // loadURL extra.
                startActivity(new Intent(this, PureWebViewActivity.class)
                        .putExtra("loadURL", "https://pc.xueban.example/html/privacyPointForParent.html"));
                break;
            case R.id.rl_service_agreement:
                startActivity(new Intent(this, PureWebViewActivity.class)
                        .putExtra("loadURL", "https://pc.xueban.example/html/ServiceAgreementForParent.html"));
                break;
            case R.id.rl_delete_account:
                AlertDialogUtils.show(mActivity, "", "此操作将删除所有账号信息，且不可撤销，是否确定注销账号？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The reply arrives as R.id.deleteAccount; local sign-out runs
                                // only if that reply passes checkResponse.
                                deleteAccount();
                            }
                        });
                break;
            case R.id.rl_withdraw_agree:
                AlertDialogUtils.show(mActivity, "", "此操作将清除当前登录账号信息，是否操作？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Withdrawing consent sends no request from this screen; it signs
                                // out locally at once.
                                withdrawAgree();
                            }
                        });
                break;
            case R.id.setting_app_rl:
                // This action string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                // and the package URI selects this app's own details page.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + getApplication().getPackageName()));
                startActivity(intent);
                break;
        }
    }

    /**
     * Clears the saved login user and Storage, closes MainManageActivity and starts SplashActivity
     * as a single-task activity; unlike getResultData it does not call finish on this screen.
     */
    private void withdrawAgree() {
        hideProgress();
        showToast("已撤回同意");
        MyDroid.getsInstance().saveLoginUser(null);
        Storage.clear();
        AppDroid.getInstance().uiStateHelper.finishActivity(MainManageActivity.class);
        IntentUtil.startSingleTaskActivity(this, SplashActivity.class);
    }

    private void appUpdate() {
        // The progress indicator stays up until onResponse handles R.id.appUpdate.
        showProgress(getString(R.string.loading_text));
        homeLogic.appUpdate();
    }

    private void deleteAccount() {
        // Shows progress before asking HomeLogic to delete the account; onResponse hides it for
        // R.id.deleteAccount.
        showProgress(getString(R.string.loading_text));
        homeLogic.deleteAccount();
    }

    /**
     * 清除银行卡信息
     */
    private void clearBankInfo() {

        // No request and no progress indicator when no user is logged in, so the tap does nothing
        // visible.
        if (MyDroid.getsInstance().isLogined()) {
            showProgress(getString(R.string.loading_text));
            // The user id and role come from the saved user; onResponse reports success or failure
            // under R.id.clearBankInfo.
            centerLogic.clearBankInfo(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance()
                    .getUserInfo().getuRole(), true);

        }
    }

    /**
     * 跳转到 支付密码界面
     */
    private void jumpSetPayPassWordActivity(boolean isResetPassWord) {
        // Called only with false from this screen, so SetPayPassWordActivity always opens in set
        // mode here.
        Intent password = new Intent(this, SetPayPassWordActivity.class);
        password.putExtra("isResetPassWord", isResetPassWord);
        startActivity(password);
    }

    /**
     * Opens AuthenticationActivity only when the saved phone number passes MyUtil.isMobileNO;
     * otherwise nothing happens and the user sees no message.
     */
    private void jumpActivity(int jFrom) {
        String userPhone = MyDroid.getsInstance().getUserInfo().getUserPhone();
        if (MyUtil.isMobileNO(userPhone)) {
            Intent intent = new Intent(this, AuthenticationActivity.class);
            intent.putExtra("phone", userPhone);
            intent.putExtra("type", "resetPassword");
            intent.putExtra("isFromwXingYe", true);
            intent.putExtra("jFrom", jFrom);
            startActivity(intent);
        }
    }

    @Override
    public void onResponse(Message msg) {
        // The base class sees every message first, before the per-id handling below.
        super.onResponse(msg);
        switch (msg.what) {
            // checkVersion goes to updateVersion and appUpdate goes to appUpdateVersion; the two
            // read the autoUpdate flag in opposite ways and use different download URLs.
            case R.id.checkVersion:
                hideProgress();
                if (super.checkResponse(msg)) {
                    updateVersion(msg);
                }
                break;
            case R.id.appUpdate:
                hideProgress();
                if (super.checkResponse(msg)) {
                    appUpdateVersion(msg);
                }
                break;
            case R.id.clearBankInfo: //清除银行卡信息
                hideProgress();
                if (super.checkResponse(msg)) {
                    showToast("您的银行卡信息已清空");
                } else {
                    showToast("您的银行卡信息清空失败");
                }
                break;
            // Cache clearing and local sign-out run here without checkResponse, so the user is
            // signed out locally even when the server logout reply reports a failure.
            case R.id.userLogout:
                hideProgress();
                APKUtil.clearAppCache(getApplicationContext());
                getResultData(msg);
                break;
            // The toast and local cleanup run only when checkResponse accepts the response.
            case R.id.deleteAccount:
                hideProgress();
                if (super.checkResponse(msg)) {
                    showToast("您的账号已注销");
                    APKUtil.clearAppCache(getApplicationContext());
                    getResultData(msg);
                } else {
                    showToast("您的账号注销失败");
                }
                break;

            // No hideProgress here because the request is sent from onResume without one; a failed
            // response keeps the previous payPasswordStatus.
            case R.id.payPasswordStatus: //密码的当前状态
                if (super.checkResponse(msg)) {
                    // The cast expects the InfoResult data for this id to be a
                    // PayPasswordStatusInfo.
                    PayPasswordStatusInfo payPasswordStatusInfo = (PayPasswordStatusInfo) ((InfoResult) msg.obj).getData();
                    payPasswordStatus = payPasswordStatusInfo.getPayPasswordStatus();
                }
                break;
            default:
                break;
        }
    }

    private void updateVersion(Message msg) {
        // A null VersionInfo produces no toast and no dialog.
        VersionInfo versionInfo = (VersionInfo) ((InfoResult) msg.obj).getData();

        if (versionInfo != null) {
            // Only "1" offers a download; any other value shows the already-latest toast.
            if (versionInfo.getAutoUpdate().equals("1")) {
                AlertDialogUtils.show(mActivity, "提示", "是否下载最新版本？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This path uses the manual download URL, while appUpdateVersion uses
                        // getAppDownloadURL.
                        String appDownloadURL = versionInfo.getAppManualDownloadURL();
                        String path = AppDroid.apkSdCardPath;
                        fileDownloadUtils.startDownload(appDownloadURL, path, "xueban_parent.apk");
                        fileDownloadUtils.setOnProgressListener(new FileDownloadUtils.OnProgressListener() {
                            @Override
                            public void downStart() {
                                // getPermissions sets granted from the current permission state;
                                // when permission is missing the progress dialog is not shown and
                                // the settings prompt is opened instead.
                                getPermissions();
                                if (granted) {
                                    progressDialog.show();
                                } else {
                                    openAPPSetting(SettingActivity.this);
                                }

                            }

                            @Override
                            public void downloadProgress(int progress) {
                                progressDialog.setProgress(progress);
                            }

                            @Override
                            public void downloadFinish() {
                                progressDialog.dismiss();
                                // Path and file name are joined with no separator, so
                                // AppDroid.apkSdCardPath must end with one for this to find the
                                // downloaded APK.
                                if (isSameSignedPackage(path + "xueban_parent.apk")) {
                                    APKUtil.installApk(SettingActivity.this, path + "xueban_parent.apk");
                                } else {
                                    showToast("下载失败，请联系技术人员解决");
                                }
                            }

                            @Override
                            public void downloadFailure() {
                                progressDialog.dismiss();
                                // The failure toast is skipped when permission is missing, since
                                // the user has already been sent toward settings.
                                if (granted) {
                                    showToast("下载失败，请联系技术人员解决");
                                }
                            }
                        });
                    }
                });

            } else {
                showToast("当前已经是最新版本");
            }
        }
    }

    // 文件读写权限是否已授予
    private boolean granted = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read; for example grantResults of {GRANTED, DENIED} sets
        // granted to true.
        if (requestCode == GET_PERMISSION_REQUEST && grantResults.length >= 1) {
            // A denied result sets granted to false and a granted one sets it to true, so the flag
            // follows the latest reply.
            boolean hasGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!hasGranted) {
                granted = false;
            } else {
                granted = true;
            }
        }
    }

    private void getPermissions() {
        // Below Android M, runtime checks are skipped and granted keeps its previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                granted = true;
            } else {
                openAPPSetting(this);
                granted = false;
            }
        }

    }

    /**
     * Same two-permission check as getPermissions, but it leaves granted alone and opens no
     * dialog; the settings prompt's button uses it.
     */
    private boolean isGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code for the settings screen opened by openAPPSetting, and the code
     * onRequestPermissionsResult checks for.
     */
    public static final int GET_PERMISSION_REQUEST = 10086;
    MaterialDialog materialDialog;

    /**
     * 提示用户去设置中开启文件读写权限
     */
    public void openAPPSetting(final Activity activity) {
        // On confirm, an update is restarted if both storage permissions are now held; otherwise
        // this app's details settings page opens for a result under GET_PERMISSION_REQUEST.
        materialDialog.getBuilder()
                .content("应用需要文件的读写权限，请去设置中开启权限")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (isGranted()) {
                            appUpdate();
                        } else {
                            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            activity.startActivityForResult(intent, GET_PERMISSION_REQUEST);
                        }
                    }
                })
                .negativeText(null)
                .show();
    }

    /**
     * autoDismiss sets both cancelable and canceledOnTouchOutside; with false the dialog cannot be
     * closed by the back key or by touching outside it.
     */
    public static MaterialDialog getDialogCtrlView(Context context, boolean autoDismiss) {
        return new MaterialDialog.Builder(context)
                .cancelable(autoDismiss)
                .canceledOnTouchOutside(autoDismiss)
                .titleGravity(GravityEnum.CENTER)
                .contentColor(context.getResources().getColor(R.color.main_label_color))
                .positiveColor(context.getResources().getColorStateList(R.color.main_text_blue_color))
                .negativeColor(context.getResources().getColor(R.color.main_hint_color))
                .backgroundColor(context.getResources().getColor(R.color.white))
                .build();
    }

    private void appUpdateVersion(Message msg) {
        VersionInfo versionInfo = (VersionInfo) ((InfoResult) msg.obj).getData();

        if (versionInfo != null) {
            // Here "0" means up to date and any other value offers the download, the reverse test
            // from updateVersion; this path checks no permissions before showing progress.
            if (versionInfo.getAutoUpdate().equals("0")) {
                showToast("当前已经是最新版本");
            } else {
                AlertDialogUtils.show(mActivity, "提示", "是否下载最新版本？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String appDownloadURL = versionInfo.getAppDownloadURL();
                        String path = AppDroid.apkSdCardPath;
                        fileDownloadUtils.startDownload(appDownloadURL, path, "xueban_parent.apk");
                        fileDownloadUtils.setOnProgressListener(new FileDownloadUtils.OnProgressListener() {
                            @Override
                            public void downStart() {
                                progressDialog.show();
                            }

                            @Override
                            public void downloadProgress(int progress) {
                                progressDialog.setProgress(progress);
                            }

                            @Override
                            public void downloadFinish() {
                                progressDialog.dismiss();
                                // The APK is installed only after the package name and signature
                                // check passes; a mismatch shows the same toast as a failed
                                // download.
                                if (isSameSignedPackage(path + "xueban_parent.apk")) {
                                    APKUtil.installApk(SettingActivity.this, path + "xueban_parent.apk");
                                } else {
                                    showToast("下载失败，请联系技术人员解决");
                                }
                            }

                            @Override
                            public void downloadFailure() {
                                progressDialog.dismiss();
                                showToast("下载失败，请联系技术人员解决");
                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * Returns true only when the archive parses, carries at least one signature, declares this
     * app's package name and has signatures equal to the installed ones; for example an archive
     * naming another package returns false before the installed info is read.
     */
    private boolean isSameSignedPackage(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so a different signature count or order
            // also returns false.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void userExit() {
        resultExit();
    }


    private void resultExit() {
        // With no logged-in user there is nothing to tell the server, so local cleanup runs at
        // once with a null message.
        if (MyDroid.getsInstance().isLogined()) {
            showProgress(getString(R.string.loading_text));
            centerLogic.userLogout(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance()
                    .getUserInfo().getuRole());
        } else {
            getResultData(null);
        }
    }

    /**
     * The message is not read; the method clears the saved login user, closes MainManageActivity,
     * starts LoginNewActivity as a single-task activity and finishes this screen.
     */
    private void getResultData(Message msg) {
        MyDroid.getsInstance().saveLoginUser(null);
        AppDroid.getInstance().uiStateHelper
                .finishActivity(MainManageActivity.class);

        IntentUtil.startSingleTaskActivity(SettingActivity.this,
                LoginNewActivity.class);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Permission state is read again when the next download starts or the settings prompt's
        // button is tapped.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the EventBus registration made in afterSetContentView.
        EventBus.getDefault().unregister(this);
    }

    private void checkAppVersion() {
    }
}
