/*
 * Shows an in-app update flow: a prompt with the new version and size, then a progress dialog that
 * downloads the APK to external storage and offers to install it. showDialog checks storage
 * permissions and opens showDownLoadDialog. That method binds its views to fields and calls
 * download, which fetches the file with OkHttpUtils or reuses an existing copy. Every outcome is
 * reported through mHandler messages: 1 for finished, -1 for failed, 2 for progress. On completion
 * the handler runs checkIsAndroidO, which requires the unknown-sources and storage permissions
 * before it builds the install intent, and any missing permission sends the user to system
 * settings through MaterialDialog prompts tied to the current activity.
 */
package com.android.baseline.framework.ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.baseline.AppDroid;
import com.android.baseline.R;
import com.android.baseline.framework.logic.net.DownloadUtil;
import com.android.baseline.framework.logic.permissions.NeedPermission;
import com.android.baseline.framework.model.VersionInfo;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

public class UpdateVersionDialogView {

    /**
     * Request code used both for the runtime storage permission request and for the app-details
     * settings screen, so a host activity can match either result on this one value.
     */
    public static final int GET_PERMISSION_REQUEST = 10086;
    public static final int INSTALL_PACKAGES_REQUESTCODE = 2018;

    private static final String TAG = UpdateVersionDialogView.class.getSimpleName();

    private Context mContext;
    private String packageName; // 包名

    private String[] permissions = {Manifest.permission.CALL_PHONE};
    /**
     * Starts true and is changed only by getPermissions; below Android M it is never cleared, so
     * the flows treat storage access as granted.
     */
    private boolean granted = true;
    /**
     * Set only by mHandler when a finished-download message arrives; the install button,
     * redownload and checkIsAndroidO read it, and it stays null until the first completion.
     */
    private File downLoadfile = null;
    /**
     * Replaced in showDownLoadDialog by the file name taken from the download URL, and shown in
     * the title once the download finishes.
     */
    private String appName;// 软件本地名
    private TextView tvTitle;
    private TextView azTxt;
    private View lineView;
    private View tv_download;
    private View tv_download_re;
    private NumberProgressBar progressBar;
    private TextView progressTxt;

    private VersionInfo versionInfo;
    private OnUpdateListener onUpdateListener;

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    /**
     * Only stores its arguments; mContext must be able to host dialogs, since every dialog here is
     * built on it.
     */
    public UpdateVersionDialogView(Context possibleDialogParent, VersionInfo versionInfo) {
        mContext = possibleDialogParent;
        this.versionInfo = versionInfo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void showDialog() {
        // show() runs first so the dialog installs its own layout before window.setContentView
        // replaces it with the custom one.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        // Width is 70% of the display width, truncated: a 1080-pixel display gives 756.
        params.width = (int) (defaultDisplay.getWidth() * 0.7);

        window.setAttributes(params);
        // A ColorDrawable with no color is transparent, so only the custom layout's own background
        // shows.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setContentView(R.layout.layout_update_version_dialog);
        TextView verson_update_v = (TextView) window.findViewById(R.id.verson_update_v);
        TextView verson_update_size = (TextView) window.findViewById(R.id.verson_update_size);
        TextView verson_update = (TextView) window.findViewById(R.id.verson_update);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        LinearLayout ll_verson_cancle = (LinearLayout) window.findViewById(R.id.ll_verson_cancle);
        ll_verson_cancle.setVisibility(View.GONE);

        verson_update_v.setText("最新版本：" + versionInfo.getAppVersion());
        verson_update_size.setText("最新版大小：" + versionInfo.getAppSize());
        // An auto-update value of "1" hides cancel, and because the dialog cannot be cancelled,
        // updating is then the only way out; getAutoUpdate must not return null.
        tv_cancel.setVisibility(versionInfo.getAutoUpdate().equals("1") ? View.GONE : View.VISIBLE);
        verson_update.setOnClickListener(v -> {
            // The permission request is asynchronous, so on a first tap without storage access
            // granted is false and the user goes to settings instead; a later tap checks again.
            getPermissions();
            if (granted) {
                showDownLoadDialog(versionInfo);
                alertDialog.dismiss();
                if (onUpdateListener != null)
                    onUpdateListener.startUpdate();
            } else {
                openAPPSetting();
            }

        });
        tv_cancel.setOnClickListener(v -> {
            if (onUpdateListener != null)
                onUpdateListener.cancelUpdateCurrectVision();
            alertDialog.dismiss();
        });

    }

    /**
     * Opens the wider progress dialog, stores its views in fields for mHandler, wires the install,
     * redownload and retry actions, and starts the download at once. It must run before any
     * handler message arrives, since the handler dereferences these views.
     */
    protected void showDownLoadDialog(final VersionInfo versionInfo) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        // 90% of the display width: 1080 pixels gives 972.
        params.width = (int) (defaultDisplay.getWidth() * 0.9);
        window.setAttributes(params);
        window.setContentView(R.layout.layout_download_dialog);
        tv_download_re = window.findViewById(R.id.tv_download_re);
        tv_download = window.findViewById(R.id.tv_download);
        tvTitle = (TextView) window.findViewById(R.id.file_name);
        lineView = window.findViewById(R.id.line_view);
        azTxt = (TextView) window.findViewById(R.id.an_zhuang_view);
        progressTxt = (TextView) window.findViewById(R.id.progress_txt);
        progressBar = (NumberProgressBar) window.findViewById(R.id.progressBar_id);

        // Action views stay hidden until mHandler reports completion or failure; INVISIBLE keeps
        // the divider's space, while GONE removes the buttons from the layout.
        lineView.setVisibility(View.INVISIBLE);
        azTxt.setVisibility(View.INVISIBLE);
        tv_download_re.setVisibility(View.GONE);
        tv_download.setVisibility(View.GONE);
        // Overwrites any name given through setAppName with the file name from the download URL.
        appName = DownloadUtil.getNameFromUrl(versionInfo.getAppDownloadURL());
        tvTitle.setText("小舟同学" + "新版本：" + versionInfo.getAppVersion());
        tvTitle.setVisibility(View.VISIBLE);

        azTxt.setOnClickListener(view -> {

            // The file can be missing if nothing has finished yet or it was removed after
            // completion; the title then asks for a new download and only the retry action is
            // offered.
            if (downLoadfile == null || !downLoadfile.exists()) {
                tvTitle.setText("文件不存在，请重新下载");
                tv_download.setVisibility(View.VISIBLE);
                azTxt.setVisibility(View.GONE);
            } else {
                if (granted) {
                    // Sends the completion message instead of calling checkIsAndroidO directly, so
                    // installing goes through the same handler code as a finished download.
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = downLoadfile;
                    mHandler.sendMessage(msg);
                } else {
                    openAPPSetting();
                }
            }
        });
        tv_download_re.setOnClickListener(view -> {
            if (!granted)
                openAPPSetting();
            // Deleting the previous copy stops download from finding it and skipping the network
            // fetch.
            if (downLoadfile != null && downLoadfile.exists()) downLoadfile.delete();
            tvTitle.setText("小舟同学" + "新版本：" + versionInfo.getAppVersion());
            // Cancels any request still tagged with TAG before a new one starts, so two downloads
            // do not write the same file; TAG is static, so matching requests from other instances
            // are cancelled as well.
            OkHttpUtils.getInstance().cancelTag(TAG);
            download(versionInfo);

        });
        // Retry after a missing file; it deletes nothing, because download reuses any file that
        // already exists.
        tv_download.setOnClickListener(view -> {
            tvTitle.setText("小舟同学" + "新版本：" + versionInfo.getAppVersion());
            OkHttpUtils.getInstance().cancelTag(TAG);
            download(versionInfo);
        });

        download(versionInfo);
    }

    /**
     * Builds the path jyappdownload/<name><version>.apk under external storage, then downloads it,
     * or reports completion at once if that file exists. For URL name app.apk and version 1.2.3
     * the file is app1_2_3.apk. An empty version adds nothing and a null one adds the text null.
     * The URL name must contain a dot, or substring throws.
     */
    @NeedPermission(permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, rationalMessage = "调用手机内部存储权限")
    protected void download(VersionInfo versionInfo) {
        if (!granted) {
            openAPPSetting();
        }
        String downLoadPath = Environment.getExternalStorageDirectory()
                + File.separator + "jyappdownload";
        File downLoadDir = new File(downLoadPath);
        // Creates the folder and its parents so the callback can write straight into it.
        if (!downLoadDir.exists())
            downLoadDir.mkdirs();
        String nameFromUrl = DownloadUtil.getNameFromUrl(versionInfo.getAppDownloadURL());
        String localName = nameFromUrl.substring(0, nameFromUrl.lastIndexOf("."));
        String appVersion = versionInfo.getAppVersion();
        String appSaveName = localName + (TextUtils.isEmpty(appVersion) ? appVersion :
                appVersion.replace(".", "_")) + ".apk";
        // This local variable shadows the field; the field receives the file only when mHandler
        // handles a completion message.
        File downLoadfile = new File(downLoadDir.getAbsolutePath(), appSaveName);
        if (!downLoadfile.exists())
            OkHttpUtils
                    .get().url(versionInfo.getAppDownloadURL())
                    .tag(TAG)
                    .build()
                    .connTimeOut(10 * 1000).writeTimeOut(10 * 1000).readTimeOut(10 * 1000)
                    .execute(new FileCallBack(downLoadDir.getAbsolutePath(), appSaveName) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            // Removes any partial file so a later call does not take it for a
                            // finished download.
                            if (downLoadfile.exists())
                                downLoadfile.delete();
                            Message msg = mHandler.obtainMessage();
                            msg.what = -1;
                            msg.obj = "下载失败，请重新尝试";
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            Message msg = mHandler.obtainMessage();
                            msg.what = 2;
                            // Progress comes in as a fraction and is sent as a whole percentage:
                            // 0.456 becomes 46.
                            msg.arg1 = Math.round(progress * 100);
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            // The saved file travels in obj and becomes downLoadfile in the
                            // handler.
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = response;
                            mHandler.sendMessage(msg);
                        }
                    });
        else {
            // An existing file is treated as a finished download and no request is made.
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.obj = downLoadfile;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so every
     * view change after showDownLoadDialog runs there.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Completion: stores the file, shows full progress and the install and redownload
                // actions, then moves straight into the install checks.
                case 1:
                    downLoadfile = (File) msg.obj;
                    lineView.setVisibility(View.VISIBLE);
                    azTxt.setVisibility(View.VISIBLE);
                    tv_download_re.setVisibility(View.VISIBLE);
                    tv_download.setVisibility(View.GONE);
                    progressTxt.setText("100%");
                    progressBar.setProgress(100);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(appName + " 版本：" + versionInfo.getAppVersion());
                    //安卓8.0权限申请
                    checkIsAndroidO();
                    break;
                // Failure: shows the message text as the title, removes any stored file and leaves
                // only redownload.
                case -1:
                    tvTitle.setText((String) msg.obj);
                    // This is the field, so it holds a file from an earlier completion, not the
                    // partial file of the failed request.
                    if (downLoadfile != null && downLoadfile.exists())
                        downLoadfile.delete();
                    lineView.setVisibility(View.VISIBLE);
                    tv_download.setVisibility(View.GONE);
                    azTxt.setVisibility(View.GONE);
                    tv_download_re.setVisibility(View.VISIBLE);
                    break;
                // Progress: hides every action so nothing can be pressed mid-download; arg1 holds
                // the 0 to 100 percentage.
                case 2:
                    lineView.setVisibility(View.GONE);
                    tv_download.setVisibility(View.GONE);
                    azTxt.setVisibility(View.GONE);
                    tv_download_re.setVisibility(View.GONE);
                    int i = msg.arg1;
                    progressBar.setProgress(i);
                    progressTxt.setText(i + "%");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Request code for the unknown-sources settings screen, delivered to the current activity's
     * result callback.
     */
    private int GET_UNKNOWN_APP_SOURCES = 2009;

    /**
     * 安卓8.0及以上先检查安装未知来源应用权限和存储权限，再安装下载的Apk
     */
    public void checkIsAndroidO() {
        // From Android 8.0 installing also needs the per-app unknown-sources permission; without
        // it the user is only sent to settings, and installing waits for another trigger such as
        // the install button, which goes through here again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!mContext.getPackageManager().canRequestPackageInstalls()) {
                // The prompt is launched from the activity returned by the UI state helper, so
                // get() must return a live activity here.
                startApkInstallActivity(AppDroid.getInstance().uiStateHelper.getCurrentActivity().get(), GET_UNKNOWN_APP_SOURCES);
            } else {
                //有安装未知来源权限,判断存储权限
                if (!filePermissions()) {
                    openAPPSetting();
                } else {
                    if (downLoadfile != null && downLoadfile.exists())
                        installAPk(mContext, downLoadfile);
                }
            }

        } else {
            // Below 8.0 there is no existence check; when called from a completion message, the
            // handler sets downLoadfile just before calling here.
            installAPk(mContext, downLoadfile);
        }
    }

    /*
     * 文件的读写权限
     */
    private boolean filePermissions() {
        // Returns true only when both read and write storage permissions are granted; if either is
        // missing the result is false.
        int readPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 弹出框，询问是否跳转到系统"安装未知应用"页面
     *
     * @param activity
     * @param requestCode
     */
    public void startApkInstallActivity(Activity activity, int requestCode) {
        // Built non-cancelable through getDialogCtrlView, then given content and a confirm action;
        // the negative text is null, so no second action is set.
        MaterialDialog materialDialog = getDialogCtrlView(mContext, false);
        materialDialog.getBuilder().content("安装应用需要打开未知来源权限，请去设置中开启权限").positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The package: URI opens this app's unknown-sources screen, and the result returns
                // to the activity with the given request code.
                Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                activity.startActivityForResult(intent, requestCode);
            }
        }).negativeText(null).show();
    }

    /**
     * 打开 APP 的详情设置
     */
    public void openAPPSetting() {
        // Captured once when the prompt is built; the button handler uses this same activity even
        // if another one is current by then.
        final Activity currentActivity = AppDroid.getInstance().uiStateHelper.getCurrentActivity().get();
        final MaterialDialog materialDialog = getDialogCtrlView(mContext, false);
        materialDialog.getBuilder().content("应用需要文件的读写权限，请去设置中开启权限").positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Checks again on tap, so a user who granted access in the meantime just closes
                // the prompt instead of going to settings.
                boolean readPermission = filePermissions();
                if (readPermission) {
                    materialDialog.dismiss();
                } else {
                    Uri packageUri = Uri.parse("package:" + currentActivity.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                    currentActivity.startActivityForResult(intent, GET_PERMISSION_REQUEST);
                }
            }
        }).negativeText(null).show();
    }

    /**
     * 自定义风格的DialogView
     */
    public static MaterialDialog getDialogCtrlView(Context context, boolean cancelable) {
        // Applies one cancelable flag to both back-press and outside-touch cancelling, plus the
        // app's color resources; callers add content and buttons through getBuilder().
        return new MaterialDialog.Builder(context).cancelable(cancelable).canceledOnTouchOutside(cancelable)
                .titleGravity(GravityEnum.CENTER).contentColor(context.getResources().getColor(R.color.main_label_color))
                .positiveColor(context.getResources().getColorStateList(R.color.main_text_blue_color))
                .negativeColor(context.getResources().getColor(R.color.main_hint_color))
                .backgroundColor(context.getResources().getColor(R.color.white))
                .build();
    }

    public File getDownLoadfile() {
        return downLoadfile;
    }

    /**
     * Starts the installer from the given context; the intent carries FLAG_ACTIVITY_NEW_TASK, so a
     * non-activity context also works.
     */
    public void installAPk(Context context, File file) {
        Intent intent = getApkInStallIntent(context, file);
        context.startActivity(intent);
    }

    public Intent getApkInStallIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".update.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            // Older releases take a plain file URI, after getApkUri has changed the file's
            // permissions.
            uri = getApkUri(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }

        return intent;
    }

    /**
     * 获取Apk 的文件Uri，先修改文件权限以便安装程序读取
     */
    public Uri getApkUri(File file) {
        Log.d(TAG, file.toString());
        try {
            // chmod 777 lets the separate installer process read the file through a plain file
            // URI; an IOException from starting the process is ignored and the URI is returned
            // anyway.
            String[] command = {"chmod", "777", file.toString()};
            ProcessBuilder b = new ProcessBuilder(command);
            Process p = b.start();
            try {
                // Waits for chmod to finish before the URI is returned; on interruption the
                // thread's interrupt flag is set again instead of being lost.
                p.waitFor();
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            } finally {
                // destroy runs in finally, so the process is released whether or not waiting
                // succeeded.
                p.destroy();
            }
        } catch (IOException e) {
        }
        Uri uri = Uri.fromFile(file);
        Log.d(TAG, uri.toString());
        return uri;
    }

    /**
     * Sets granted from the current storage permissions. If either is missing it fires the system
     * request and reports false at once, since the answer arrives later in the activity's callback
     * with GET_PERMISSION_REQUEST. Below Android 6.0 there are no runtime permissions, so granted
     * keeps its value.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        int readPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
            granted = true;
        } else {
            final Activity currentActivity = AppDroid.getInstance().uiStateHelper.getCurrentActivity().get();
            ActivityCompat.requestPermissions(currentActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_PERMISSION_REQUEST);
            granted = false;
        }
    }

    /**
     * Callbacks from the prompt dialog: startUpdate after the download dialog opens,
     * cancelUpdateCurrectVision when the user declines.
     */
    public interface OnUpdateListener {
        void startUpdate();

        void cancelUpdateCurrectVision();
    }
}
