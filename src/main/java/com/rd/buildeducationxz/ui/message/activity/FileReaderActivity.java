/*
 * Shows a document inside an embedded TbsReaderView, making sure a local copy exists first. The
 * static launchers put a local path, a download URL or a chat file Message into the intent extras.
 * initData turns those into filePath, fileName and fileUrl, then either opens the local file or
 * starts a download. A download runs through the chat SDK for a Message, or through a cache lookup
 * and then an HTTP fetch for a URL. Each success path stores the new location in filePath and
 * calls displayFile. A share button, shown only when fromAction is non-empty, posts the file as an
 * event and closes this screen.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseline.AppDroid;
import com.android.baseline.util.IntentUtil;
import com.android.baseline.util.RxUtils;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.FilesEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.util.StringUtils;
import com.tencent.smtt.sdk.TbsReaderView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件阅读器
 */
public class FileReaderActivity extends AppBasicActivity implements TbsReaderView.ReaderCallback {
    /**
     * Created in initView with this activity as its callback, so reader events reach
     * onCallBackAction; it is stopped in onDestroy.
     */
    private TbsReaderView tbsReaderView;
    private String filePath, fileName, fileUrl;
    /**
     * When present, its FileMessage content overrides the path, name and URL taken from the
     * extras.
     */
    private Message emMessage;
    private RelativeLayout activity_file_display;
    //进度View
    private ProgressBar progressBar;
    //加载文本显示
    private TextView textView, tv_status;

    //分享按钮来源
    private String fromAction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_display;
    }

    @Override
    protected void initView() {
        setTitleBar(true, R.string.title_file_preview, true);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.textView = (TextView) findViewById(R.id.textView);
        this.tv_status = (TextView) findViewById(R.id.tv_status);

        activity_file_display = (RelativeLayout) findViewById(R.id.activity_file_display);

        // The reader view is added in code to fill the root layout, rather than being declared in
        // the layout file.
        tbsReaderView = new TbsReaderView(this, this);
        activity_file_display.addView(tbsReaderView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * fromAction不为空则显示分享按钮
     */
    public static void startFileReader(Activity mContext, String filePath, String fileName, String fromAction) {
        // These keys must match the ones read in initData; a non-null fromAction here makes the
        // share button visible.
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("fileName", fileName);
        bundle.putString("fromAction", fromAction);
        IntentUtil.startActivity(mContext, FileReaderActivity.class, bundle);
    }

    /**
     * No filePath is passed, so initData finds it empty and always goes to startDownload.
     */
    public static void startFileReaderUrl(Activity mContext, String url, String fileName) {
        Bundle bundle = new Bundle();
        bundle.putString("fileUrl", url);
        bundle.putString("fileName", fileName);
        IntentUtil.startActivity(mContext, FileReaderActivity.class, bundle);
    }

    /**
     * The Message is passed as a Parcelable, and initData derives the path, name and URL from its
     * content.
     */
    public static void startFileReader(Activity mContext, Message message) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("emMessage", message);
        IntentUtil.startActivity(mContext, FileReaderActivity.class, bundle);
    }

    public static void startFileReader(Activity mContext, Message message, String fromAction) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("emMessage", message);
        bundle.putString("fromAction", fromAction);
        IntentUtil.startActivity(mContext, FileReaderActivity.class, bundle);
    }

    @Override
    protected void initData() {

        if (getIntent() != null) {
            fromAction = getIntent().getStringExtra("fromAction");
            this.filePath = getIntent().getStringExtra("filePath");
            this.fileName = getIntent().getStringExtra("fileName");
            this.fileUrl = getIntent().getStringExtra("fileUrl");
            this.emMessage = getIntent().getParcelableExtra("emMessage");

            // The message content must be a FileMessage for this cast to succeed; its values
            // replace any plain extras.
            if (emMessage != null) {
                FileMessage content = (FileMessage) emMessage.getContent();
                if (content.getLocalPath() != null) {
                    filePath = content.getLocalPath().toString();
                }
                fileName = content.getName();
                if (fileName != null) {
                    // Only the last path segment is kept, for example "docs/report.pdf" becomes
                    // "report.pdf", because the name is later joined to the Downloads folder and
                    // used as the download file name.
                    fileName = new File(fileName).getName();
                }
                if (content.getFileUrl() != null) {
                    fileUrl = content.getFileUrl().toString();
                }
            }


            titleTxt.setText(fileName);
            // The share button is hidden for an empty or null fromAction.
            if (TextUtils.isEmpty(fromAction)) {
                rightBtn.setVisibility(View.GONE);
            } else {
                rightBtn.setVisibility(View.VISIBLE);
            }
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.share, 0);
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Uri> uris = new ArrayList<>();
                    // A null path is replaced by an empty string so File can be built; when the
                    // file does not exist the posted event carries an empty list.
                    File file = new File(filePath == null ? "" : filePath);
                    if (file.exists()) {

                        //分享文件
                        uris.add(Uri.fromFile(file.getAbsoluteFile()));
                    }

                    FilesEven mFilesEven = new FilesEven();
                    mFilesEven.setUriList(uris);
                    EventBus.getDefault().post(mFilesEven);
                    //直接关闭选择文件的界面 finish当前界面
                    AppDroid.getInstance().uiStateHelper.finishActivity(SelectOfficeFileActivity.class);
                    finish();
                }
            });

            // The empty check must come first, because getLocalFile calls startsWith on filePath
            // and would throw on null.
            if (TextUtils.isEmpty(filePath) || !isLocalExist()) {
                startDownload();
            } else {
                displayFile();
            }
        }
    }

    /**
     * 判断本地文件是否存在
     */
    private boolean isLocalExist() {
        File targetFile = getLocalFile();
        return targetFile.exists();
    }

    /**
     * 获取本地文件
     */
    private File getLocalFile() {
        if (filePath.startsWith("file://")) {
            filePath = filePath.substring(7);
        }
        File targetFile = new File(filePath);

        // If the given path is missing, the public Downloads folder plus fileName is tried
        // instead, so isLocalExist is true when either copy exists.
        if (!targetFile.exists()) {
            File downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            targetFile = new File(downloadPath, fileName);
        }
        return targetFile;
    }

    /**
     * 展示文件
     */
    private void displayFile() {
        // Progress and status views are hidden before the reader takes over the screen.
        tv_status.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        File targetFile = getLocalFile();

        // The reader gets this folder as its tempPath; a failed mkdir is only logged and opening
        // still goes ahead.
        String bsReaderTemp = Environment.getExternalStorageDirectory() + "/educationfiletemp";
        File bsReaderTempFile = new File(bsReaderTemp);

        if (!bsReaderTempFile.exists()) {
            Logger.d("准备创建/storage/emulated/0/educationfiletemp！！");
            boolean mkdir = bsReaderTempFile.mkdir();
            if (!mkdir) {
                Logger.d("创建/storage/emulated/0/educationfiletemp失败！！！！！");
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", targetFile.toString());
        bundle.putString("tempPath", bsReaderTemp);
        // preOpen receives the extension from getFileType; openFile runs only when it returns
        // true, otherwise nothing is shown.
        boolean result = tbsReaderView.preOpen(getFileType(targetFile.toString()), false);
        if (result) {
            tbsReaderView.openFile(bundle);
        }
    }


    /**
     * 获取文件类型
     *
     * @param paramString --- path of the file
     * @return ---string of file type like "doc","pdf"
     */
    private String getFileType(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return "";
        }
        // The search runs over the whole path, so "/a/report.final.pdf" gives "pdf", and a path
        // with no dot gives "".
        int i = paramString.lastIndexOf('.');
        return i > -1 ? paramString.substring(i + 1) : "";
    }

    private void startDownload() {
        // With neither a message nor a URL there is nothing to fetch, and it returns before
        // showing any progress.
        if (emMessage == null && TextUtils.isEmpty(fileUrl)) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);

        // A URL takes precedence, so the chat SDK download runs only when fileUrl is empty.
        if (!TextUtils.isEmpty(fileUrl)) {
            validateCacheUrl();
            return;
        }

        if (emMessage != null) {
            //下载媒体文件
            RongIM.getInstance().downloadMediaMessage(emMessage, new IRongCallback.IDownloadMediaMessageCallback() {
                @Override
                public void onSuccess(final Message message) {
                    // Fields and views are only changed inside runOnUiThread.
                    FileReaderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (message.getContent() != null) {
                                FileMessage fileMessage = (FileMessage) message.getContent();
                                if (fileMessage != null && fileMessage.getLocalPath() != null) {
                                    // The downloaded location replaces filePath before it is
                                    // registered and displayed, so displayFile reads the new file.
                                    filePath = fileMessage.getLocalPath().getPath();
                                    saveFileToDb();
                                    displayFile();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onProgress(final Message message, final int i) {
                    FileReaderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The SDK's integer is set on the bar without scaling, unlike the HTTP
                            // path, which scales a fraction.
                            progressBar.setProgress(i);
                        }
                    });
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    showToast("文件下载失败");
                }

                @Override
                public void onCanceled(Message message) {

                }
            });
        } else {
            validateCacheUrl();
        }

    }

    private void validateCacheUrl() {
        //本地是否已经下载文件
        MyDroid.getsInstance().containsCacheFile(fileUrl, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                return null;
            }

            @Override
            public void onResultBack(Object o) {
                // An empty result means no cached copy was found.
                filePath = StringUtils.toString(o);
                if (!TextUtils.isEmpty(filePath)) {
                    displayFile();
                } else {
                    downloadByUrl();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * 使用通过路径下载文件
     */
    private void downloadByUrl() {
        // Tagging with this activity lets onBackPressed and onDestroy cancel the request through
        // cancelTag.
        OkHttpUtils
                .get()
                .url(fileUrl)
                .tag(this)
                .build()
                .execute(new FileCallBack(AppDroid.fileSdCardPath, fileName) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("文件下载失败，请重新尝试");
                            }
                        });
                    }

                    @Override
                    public void inProgress(final float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Progress arrives as a fraction, so 0.456 becomes round(45.6) =
                                // 46 on the bar.
                                progressBar.setProgress(Math.round(progress * 100));
                            }
                        });
                    }

                    @Override
                    public void onResponse(final File response, int id) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response != null && response.exists()) {
                                    filePath = response.getAbsolutePath();
                                    saveFileToDb();
                                    //下载后缓存记录
                                    MyDroid.getsInstance().cacheDownloadFile(fileUrl, filePath);
                                    displayFile();
                                }
                            }
                        });
                    }
                });

    }

    private void saveFileToDb() {
        // Inserts one row whose DATA column is filePath into the external files collection, which
        // registers the downloaded file with the media store.
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Files.FileColumns.DATA, filePath);
        getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels any HTTP download still running for this screen.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reader is stopped only if initView created it.
        if (tbsReaderView != null) {
            tbsReaderView.onStop();
        }
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
