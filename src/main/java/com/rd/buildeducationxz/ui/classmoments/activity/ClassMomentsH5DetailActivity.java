/*
 * Shows one class-circle moment: the post itself is a web page loaded from a per-user URL into a
 * WebView, and below it a one-item list shows comments, plus a like/favourite bar and a comment
 * keyboard. Taps on the list, the bar and the page's JavaScript bridge record which item, comment
 * and action they target in shared fields. They then start a request through ClassMomentsLogic.
 * Each result comes back to onResponse keyed by msg.what. It updates the single ClassCircleInfo,
 * refreshes the views and posts ClassCommentEven through EventBus so other screens can update. The
 * onCreate steps must run in order, since each later step uses views or logic objects built by an
 * earlier one.
 */
package com.rd.buildeducationxz.ui.classmoments.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.model.LocalRereshInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.growthrecord.adapter.ClassMomentsPraiseCommentAdapter;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxz.ui.view.praise.PraiseItemClickListener;
import com.rd.buildeducationxz.util.MethodUtil;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One class serves as the click listener, the circle callback (praise, collect, share, comment),
 * the adapter item listener and the delete dialog callback, so every entry point writes into the
 * same position and type fields that onResponse and onDeleteConfirm read later.
 */
public class ClassMomentsH5DetailActivity extends BasicActivity implements View.OnClickListener, CircleCallBack, ClassMomentsPraiseCommentAdapter.OnItemClickListener, DeleteDialog.OnDeleteCallBack {

    private final int REQUEST_CODE_FOR_ADD_WORD = 1;
    private XRecyclerView mRecyclerView;
    /**
     * Time in milliseconds of the last item click that passed the 300 ms filter in onItemClick;
     * rejected clicks do not update it.
     */
    private long mClickTime = 0;
    /**
     * Holds the one ClassCircleInfo shown. initData and addNewComment both clear it and add the
     * mClassCircleInfo field, so position 0 is that same object.
     */
    private List<ClassCircleInfo> mList = new ArrayList<>();
    private ClassMomentsPraiseCommentAdapter mAdapter;
    /**
     * 1 sends a top-level comment on the moment and 2 sends a reply to a comment's author.
     * comment() and onItemClick set it, and send() in the keyboard listener reads it.
     */
    private int commentType = 1;
    private ClassCircleInfo mClassCircleInfo;
    private Handler mHandler = new Handler();
    private KJChatKeyboard box;
    private View fl_reply_box;
    private UserInfo mUserInfo;
    /**
     * The comment being replied to and its author, taken from the comment list at mChildPosition;
     * send() uses the author's id and role as the reply target.
     */
    private CommentInfo mCcommentInfo;
    private UserInfo mFromUser;
    private ClassMomentsLogic classMomentsLogic;

    private GrowthRecordLogic growthRecordLogic;
    private PraiseCollectView praiseCollectView;
    /**
     * Set by the adapter and bar callbacks before a request starts, and read when the response
     * arrives or the delete dialog is confirmed. After a deleteComment response, mChildPosition is
     * reset to -1.
     */
    private int mChildPosition, mParentPosition;
    private String fromAction;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Fullscreen video state: customView is non-null only while a page video is shown full screen,
     * and the callback is told when that view is removed.
     */
    private FrameLayout fullscreenContainer;
    private View customView;
    /**
     * Script run after each page finishes loading; it appends a viewport meta tag that fixes width
     * to the device and turns off user scaling.
     */
    private String injectionJSString;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View viewRoot;
    /**
     * Gates both adding the progress bar to the WebView and updating it in onProgressChanged.
     */
    private boolean showProgressBar = true;
    /**
     * Text and reply target captured in send() so that addNewComment can build a local copy once
     * the server returns the new comment id.
     */
    private String previousContent = "";
    private UserInfo previousReplyToUser = null;

    private String url;
    /**
     * 0 deletes the comment at mChildPosition; 1 deletes or shields the whole moment. Set by
     * showDeleteDialog and read in onDeleteConfirm.
     */
    private int deleteType;
    /**
     * Full-size params used both for the video view inside its holder and for the holder inside
     * the window decor.
     */
    protected static final android.widget.FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classmomentsh5_detail_layout);
        // Registers for ClassCommentEven on the main thread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // initView must come before initData: it sets up the WebView settings and progress bar
        // used by refreshWebView, and creates the keyboard box that initMessageInputToolBox
        // configures.
        initView();
        // initRecyclerView must come before initData, which sets the adapter on mRecyclerView.
        initRecyclerView();
        initData();
        initMessageInputToolBox();
    }

    private void initRecyclerView() {
        viewRoot = findViewById(R.id.viewRoot);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Pulling down does not refresh; the list changes only through notifyDataSetChanged calls
        // in this class.
        mRecyclerView.setPullRefreshEnabled(false);
    }

    /**
     * Closes the keyboard, if the box exists, and hides the dimmed reply overlay. The overlay
     * click, the back key and the addComment response all use it.
     */
    private void hideSoft() {
        if (box != null) {
            box.hideSoft();
        }
        fl_reply_box.setVisibility(View.GONE);
    }

    private void initView() {
        fl_reply_box = findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        // Tapping outside the input area on the overlay dismisses the reply box.
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoft();
            }
        });
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setScrollContainer(false);
        // The progress bar is attached to mWebView, so this call must follow the findViewById
        // above.
        addProgressBar();
        initWebSetting();
        // Starts with an empty title; initData later sets it, and the page can change it through
        // ChangeNaviTitle or getPicIndex.
        setTitleBar(true, "", false);
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setDecorView(viewRoot);

    }

    /**
     * Pushes the favourite status, like count and like status into praiseCollectView. It
     * dereferences that view, so it must run after initPraiseView.
     */
    private void initGrowthRecordData() {
        setPraiseData(mClassCircleInfo);
    }

    /**
     * 初始化点赞收藏视图
     */
    private void initPraiseView() {
        // The view is looked up even when there is no moment, so later null checks on
        // praiseCollectView see it set.
        praiseCollectView = (PraiseCollectView) findViewById(R.id.rcv_praise_collect);
        if (mClassCircleInfo == null) {
            return;
        }
        String favourStatus = mClassCircleInfo.getFavourStatus();
        String collectionStatus = mClassCircleInfo.getCollectionStatus();
        // Any non-empty status other than "0" counts as set here, so "2" would show as liked.
        // setPraiseData, called right after in initData, counts only "1".
        if (!TextUtils.isEmpty(favourStatus) && !"0".equals(favourStatus)) {
            praiseCollectView.setPraiseStatus(true);
        } else {
            praiseCollectView.setPraiseStatus(false);
        }
        if (!TextUtils.isEmpty(collectionStatus) && !"0".equals(collectionStatus)) {
            praiseCollectView.setCollectStatus(true);
        } else {
            praiseCollectView.setCollectStatus(false);
        }
        // Passes this activity as the callback, so taps on the like and favourite buttons arrive
        // in praise() and collect().
        praiseCollectView.setmItemClickListener(new PraiseItemClickListener(this, true, this, favourStatus, collectionStatus, praiseCollectView));
    }

    /**
     * 初始化WebSettings
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebSetting() {
        // Configures the page view before initData loads the URL; JavaScript stays on because the
        // page calls back into this activity.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Exposes every @JavascriptInterface method of this activity to page scripts under the
        // name "android", for example ChangeNaviTitle and previewImage.
        mWebView.addJavascriptInterface(this, "android");
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportZoom(true);  //支持缩放
        settings.setLoadWithOverviewMode(true);   //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        // Images load automatically from KitKat on; on older systems automatic image loading is
        // turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // Every load goes to the network and the app cache is off; DOM storage and the database
        // stay on for page scripts.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，总是从网络加载
        settings.setAppCacheEnabled(false);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCachePath(AppDroid.getInstance().getWebviewCacheFile().getAbsolutePath());
        settings.setBuiltInZoomControls(false);
        settings.setSupportMultipleWindows(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDisplayZoomControls(false);
        // Remote debugging of page contents is turned on only in debug builds on KitKat or later.
        if (AppDroid.getInstance().isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, a secure page may load some insecure content in compatibility
            // mode.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // File URLs may load, but scripts on file pages cannot read other files or other origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDefaultTextEncodingName("UTF-8");
        injectionJSString = "var script = document.createElement('meta');" +
                "script.name = 'viewport';" +
                "script.content='width=device-width, user-scalable=no';" +
                "document.getElementsByTagName('head')[0].appendChild(script);";
        // The chrome client is set before the page client; both must be in place before
        // refreshWebView loads the URL.
        initWebChromeClient();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A redirect has no hit-test result or an UNKNOWN type, so it loads in place. A
                // tapped link, for example an anchor, opens a separate web screen titled with
                // shop_detail. An empty URL also takes that second branch.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                //hitTestResult为空或类型未知时在当前页面加载（重定向）
                if (!TextUtils.isEmpty(url) && (hitTestResult == null
                        || hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE)) {
                    view.loadUrl(url);
                } else {
                    ActivityHelper.startWebView(url, getString(R.string.shop_detail), "shop");
                }
                // Returning true means the WebView never follows the URL on its own; both branches
                // above decide where it goes.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Injected after every finished page, including pages reached by redirects,
                    // and a failure is only printed.
                    mWebView.loadUrl("javascript:" + injectionJSString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initWebChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.d("onReceivedTitle:title ------>" + title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Page video going full screen is handled by showCustomView and hideCustomView.
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return super.getDefaultVideoPoster();
            }

            @Override
            public View getVideoLoadingProgressView() {
                // Returns an empty full-size layout, so nothing is drawn while a video buffers.
                FrameLayout layout = new FrameLayout(ClassMomentsH5DetailActivity.this);
                layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return layout;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                super.onPermissionRequest(request);
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                super.onPermissionRequestCanceled(request);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //更新进度条
                if (showProgressBar) {
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    } else {
                        if (mProgressBar.getVisibility() == View.GONE) {
                            mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                        }
                        mProgressBar.setProgress(newProgress);//设置进度值
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Builds a 2 dp horizontal progress bar with a custom drawable and adds it as a child of the
     * WebView itself rather than of the page layout.
     */
    private void addProgressBar() {
        mProgressBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                APKUtil.dip2px(this, 2f));
        mProgressBar.setLayoutParams(layoutParams);

        Drawable drawable = getResources().getDrawable(R.drawable.webview_loading_line);
        mProgressBar.setProgressDrawable(drawable);
        if (showProgressBar) {
            mWebView.addView(mProgressBar);
        }
    }


    /**
     * Reads the intent, loads the page and builds the one-item list and the logic objects. It then
     * wires the back button and the like/favourite bar.
     */
    private void initData() {
        if (getIntent() != null) {
            //来源标识，决定页面是否显示删除
            fromAction = getIntent().getStringExtra("fromAction");
        }
        setTitleBar(true, "详情", false);
        // May be null when the extra is missing; refreshWebView then returns without loading.
        mClassCircleInfo = (ClassCircleInfo) getIntent().getSerializableExtra("mClassCircleInfo");
        //加载网页
        refreshWebView();
        mList.clear();
        mList.add(mClassCircleInfo);
        mAdapter = new ClassMomentsPraiseCommentAdapter(this, mList, getLocalClassName());
        mAdapter.setStateskListener(this);
        mAdapter.setItemCliclkListener(this);
        mAdapter.setSeeMoreBtnVisible(false);
        // The adapter shows comments only; likes are shown by praiseCollectView instead.
        mAdapter.setShowPrasieView(false); //不需要展示点赞视图
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        LogicHelper helper = new LogicHelper();
        // Both logic objects report back to this activity's onResponse and are registered with the
        // helper.
        classMomentsLogic = new ClassMomentsLogic(this, this);
        growthRecordLogic = new GrowthRecordLogic(this, this);
        helper.registLogic(growthRecordLogic);
        helper.registLogic(classMomentsLogic);
        // The current user whose id and role go into every like, favourite and comment request.
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        // The title bar's left button goes to onClick, which returns RESULT_OK and closes the
        // screen.
        leftBtn.setOnClickListener(this);
        // 初始化点赞视图
        initPraiseView();
        initGrowthRecordData();
    }

    /**
     * Builds the page URL from the moment id and loads it; without a moment it does nothing.
     */
    private void refreshWebView() {
        if (mClassCircleInfo == null) {
            return;
        }
        String classCircleUrl = Constants.PATH_CLASS_CIRCLE;
        // The base path is a constant unless a user is logged in, in which case that user's class
        // circle URL replaces it.
        if (MyDroid.getsInstance().getUserInfo() != null) {
            classCircleUrl = MyDroid.getsInstance().getUserInfo().getClassCircleUrl();
        }
        // For example, moment id 57 with fromAction "showDelete" gives base +
        // "?id=57&showDelete=1"; any other fromAction gives showDelete=0.
        url = classCircleUrl + "?id=" + mClassCircleInfo.getClassCircleID() + "&showDelete=" + ("showDelete".equals(fromAction) ? 1 : 0);
        // The URL is then passed through MyDroid's getUserIDURoleFromVersion before it is checked
        // and loaded.
        url = MyDroid.getsInstance().getUserIDURoleFromVersion(url);
        Log.e("mWebView", url);
        if (!TextUtils.isEmpty(url)) {
            // Resets and shows the bar before loading, so a reload starts from 0.
            if (mProgressBar != null) {
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.VISIBLE);
            }
            mWebView.loadUrl(url);
        }
    }

    /**
     * Only code 1001 is handled here, by redrawing the list; the 1002 events this activity posts
     * have no case here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        switch (even.getMsgWhat()) {
            case 1001:
                //刷新列表
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Every request started here reports back through this method, keyed by the request id in
     * msg.what, and each branch first hides the progress dialog.
     */
    @Override
    public void onResponse(Message msg) {
        InfoResult data = null;
        switch (msg.what) {
            //点赞
            case R.id.praiseToServer:
                // On success the like is set locally without reloading: the status becomes "1" and
                // the current user is appended to the like list, so a list of 3 becomes 4 and
                // setPraiseData shows "4".
                hideProgress();
                if (checkResponse(msg)) {
                    data = (InfoResult) msg.obj;
                    Toast.makeText(this, data.getDesc(), Toast.LENGTH_SHORT).show();
                    //修改数据源、更新视图
                    ClassCircleInfo mClassCircleInfo = mList.get(mParentPosition);
                    mClassCircleInfo.setFavourStatus("1");
                    if (mClassCircleInfo.getFavourUserList() != null) {
                        mClassCircleInfo.getFavourUserList().add(mUserInfo);
                    }
                    if (praiseCollectView != null) {
                        praiseCollectView.setPraiseStatus(true);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    //通知外界修改数据源
                    notifyRefreshLocalData(1, mClassCircleInfo);
                    // Event type 1 was posted just above for a like; this call recomputes the
                    // count and status from the updated moment.
                    setPraiseData(mClassCircleInfo);
                } else {
                    // On failure msg.obj carries an ErrorException; a null one is skipped and an
                    // empty message shows no toast.
                    ErrorException errorException = (ErrorException) msg.obj;
                    if (errorException == null) {
                        break;
                    }
                    if (!TextUtils.isEmpty(errorException.getErrorMsg())) {
                        ToastCommom.createToastConfig().show(this, errorException.getErrorMsg());
                    }
                }
                break;
            case R.id.deleteClassCircle:
            case R.id.deleteGrouthContentInfor:
            case R.id.shieldClassCircle:
                // A deleted or shielded moment posts code 1002 with no local data and closes the
                // screen, so nothing here refreshes the page.
                hideProgress();
                if (checkResponse(msg)) {
                    data = (InfoResult) msg.obj;
                    showToast(data.getDesc());
                    EventBus.getDefault().post(new ClassCommentEven(1002));
                    finish();
                }
                break;
            // Reverses a like locally: the status becomes "0" and one like entry whose user id
            // matches the current user is removed. For example, 4 entries with the user second
            // leave 3.
            case R.id.cancelPraiseToServer:
                //删除点赞
                hideProgress();
                if (checkResponse(msg)) {
                    data = (InfoResult) msg.obj;
                    Toast.makeText(this, data.getDesc(), Toast.LENGTH_SHORT).show();
                    //修改数据源、更新视图
                    ClassCircleInfo mClassCircleInfo = mList.get(mParentPosition);
                    mClassCircleInfo.setFavourStatus("0");
                    if (mClassCircleInfo.getFavourUserList() != null) {
                        // The loop stops at the first match, so only one entry is removed even if
                        // the user appears twice.
                        for (int i = 0; i < mClassCircleInfo.getFavourUserList().size(); i++) {
                            UserInfo mUserInfo = mClassCircleInfo.getFavourUserList().get(i);
                            if (mUserInfo.getUserID().equals(this.mUserInfo.getUserID())) {
                                mClassCircleInfo.getFavourUserList().remove(i);
                                break;
                            }
                        }
                    }
                    if (praiseCollectView != null) {
                        praiseCollectView.setPraiseStatus(false);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    //通知外界修改数据源
                    notifyRefreshLocalData(2, mClassCircleInfo);
                    setPraiseData(mClassCircleInfo);
                }
                break;
            // Favourite results go through MethodUtil's response check rather than checkResponse;
            // both adding and removing post event type 3.
            case R.id.addCollection:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                    data = (InfoResult) msg.obj;
                    Toast.makeText(this, data.getDesc(), Toast.LENGTH_SHORT).show();
                    ClassCircleInfo mClassCircleInfo = mList.get(mParentPosition);
                    mClassCircleInfo.setCollectionStatus("1");
                    if (praiseCollectView != null) {
                        praiseCollectView.setCollectStatus(true);
                    }
                    //通知外界
                    notifyRefreshLocalData(3, mClassCircleInfo);
                    // Only the favourite status changed here, but setPraiseData also re-applies
                    // the like count and status.
                    setPraiseData(mClassCircleInfo);
                }
                break;
            case R.id.cancelCollection:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                    data = (InfoResult) msg.obj;
                    Toast.makeText(this, data.getDesc(), Toast.LENGTH_SHORT).show();
                    ClassCircleInfo mClassCircleInfo = mList.get(mParentPosition);
                    mClassCircleInfo.setCollectionStatus("0");
                    if (praiseCollectView != null) {
                        praiseCollectView.setCollectStatus(false);
                    }
                    //通知外界
                    notifyRefreshLocalData(3, mClassCircleInfo);
                    // Same recompute as for adding; the status is now "0", so the favourite button
                    // shows as off.
                    setPraiseData(mClassCircleInfo);
                }
                break;
            // On success the returned commentID is read from the response data; when it is present
            // a local copy is appended. Code 1002 is posted either way.
            case R.id.addComment:
                hideProgress();
                hideSoft();
                if (checkResponse(msg)) {
                    hideSoft();
                    InfoResult data1 = (InfoResult) msg.obj;
                    String commentId = getValueByJsonObject(data1.getData(), "commentID");
                    if (!TextUtils.isEmpty(commentId)) {
                        addNewComment(commentId);
                    }
                    // The toast and the event come after the local append, so the list already
                    // shows the comment when other screens are told.
                    Toast.makeText(this, data1.getDesc(), Toast.LENGTH_SHORT).show();
                    //开始重新请求数据
                    EventBus.getDefault().post(new ClassCommentEven(1002));
                }
                break;
            // On success code 1002 is posted, then the comment at mChildPosition is removed from
            // the moment's list when that index exists. For example, with 3 comments and index 1
            // the second is removed and 2 remain; index 5 removes nothing.
            case R.id.deleteComment:
                //删除评论成功
                hideProgress();
                if (checkResponse(msg)) {
                    //刷新列表
                    EventBus.getDefault().post(new ClassCommentEven(1002));
                    data = (InfoResult) msg.obj;
                    Toast.makeText(this, data.getDesc(), Toast.LENGTH_SHORT).show();
                    if (mChildPosition != -1) {
                        List<CommentInfo> commentList = mClassCircleInfo.getCommentList();
                        if (commentList != null && commentList.size() > 0) {
                            if (commentList.size() > mChildPosition) {
                                commentList.remove(mChildPosition);
                            }
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // -1 marks that no comment is selected; the removal above is skipped while it
                    // stays -1.
                    mChildPosition = -1;
                }
                break;
        }
    }

    /**
     * Builds the new comment locally from the content and reply target captured at send time, so
     * it appears before any reload. A null comment list is replaced by a new one.
     */
    private void addNewComment(String commentId) {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentContent(previousContent);
        // The sender copy carries only the current user's id and name; without a logged-in user it
        // stays an empty UserInfo.
        UserInfo commentFromUser = new UserInfo();
        if (mUserInfo != null) {
            commentFromUser.setUserID(mUserInfo.getUserID());
            commentFromUser.setUserName(mUserInfo.getUserName());
        }
        commentInfo.setCommentFromUser(commentFromUser);
        // For a top-level comment this is an empty UserInfo; for a reply it is the author of the
        // comment replied to.
        commentInfo.setCommentToUser(previousReplyToUser);
        commentInfo.setCommentID(commentId);
        if (mClassCircleInfo.getCommentList() == null) {
            mClassCircleInfo.setCommentList(new ArrayList<>());
        }
        mClassCircleInfo.getCommentList().add(commentInfo);
        // Resets the list to the single moment, so the adapter redraws it with the new comment at
        // the end.
        mList.clear();
        mList.add(mClassCircleInfo);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Wires the keyboard: sending starts an addComment request, and the emoji and backspace keys
     * edit the text box.
     */
    private void initMessageInputToolBox() {

        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText editText) {
                // Saved before the request, because the text is needed again only when the
                // addComment response supplies the comment id.
                previousContent = content;
                List<CommentInfo> commentList = mClassCircleInfo.getCommentList();
                if (commentList != null && commentList.size() > 0) {
                    mCcommentInfo = commentList.get(mChildPosition);
                    mFromUser = mCcommentInfo.getCommentFromUser();
                }
                // Type 1 sends an empty reply-to id and role; type 2 sends the replied-to author's
                // id and role, and that author becomes the reply target of the local copy.
                if (1 == commentType) {
                    previousReplyToUser = new UserInfo();
                    if (mClassCircleInfo != null) {
                        classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(), "2", mClassCircleInfo.getClassCircleID(),
                                content, "", "");
                    }
                } else if (2 == commentType) {
                    previousReplyToUser = mFromUser;
                    if (mClassCircleInfo != null) {
                        classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(), "2", mClassCircleInfo.getClassCircleID(),
                                content, mFromUser.getUserID(), mFromUser.getuRole());
                    }
                }
                // Only the keyboard is hidden here; the reply overlay stays visible until the
                // addComment response calls hideSoft.
                box.hideKeyboard(ClassMomentsH5DetailActivity.this);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void selectedFace(Faceicon content) {
            }

            @Override
            public void selectedEmoji(Emojicon content) {
                // Appends the emoji's text value at the end of the input box.
                box.getEditTextBox().append(content.getValue());
            }

            @Override
            public void selectedFunction(int index) {
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                // Deletes from the input box through DisplayRules.backspace.
                DisplayRules.backspace(box.getEditTextBox());
            }
        });
        List<String> paths = new ArrayList<String>();
        String path = "";
        File file = new File(path);
        if (file.isDirectory()) {//如果是目录
            File[] files = file.listFiles();//文件夹中的文件
            for (File file2 : files) {
                if (!file2.isHidden()) {//不是隐藏文件
                    paths.add(file2.getAbsolutePath());//添加
                }
            }
        }
        box.setFaceData(paths);//设置面板数据
    }

    /**
     * The type must be stored before the dialog opens, because onDeleteConfirm reads it when the
     * user confirms.
     */
    public void showDeleteDialog(int type) {
        deleteType = type;
        DeleteDialog dialog = new DeleteDialog(ClassMomentsH5DetailActivity.this);
        dialog.setOnDeleteCallBack(ClassMomentsH5DetailActivity.this);
        dialog.show();
    }

    /**
     * 网页调用，设置标题
     *
     * @param data 标题内容
     */
    @JavascriptInterface
    public void ChangeNaviTitle(String data) {
        // Bridge calls arrive off the UI thread, so the work is posted to it. The title changes
        // only when the moment has at least one image, and the list may take touches again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mClassCircleInfo != null && mClassCircleInfo.getClassCircleImgList().size() > 0) {
                    setTitleBar(true, data, false);
                    mRecyclerView.requestDisallowInterceptTouchEvent(false);
                }
            }
        });
    }

    /**
     * 预览图片
     *
     * @param url
     */
    @JavascriptInterface
    public void previewImage(String url) {
        // Opens the picture preview for the image URL the page passes in.
        runOnUiThread(() -> PicturePreviewActivity.actionStart(this, url));
    }

    /**
     * 删除班级圈列表
     */
    @JavascriptInterface
    public void deleteClassCircle() {
        // Always asks to delete the whole moment (type 1); the dialog result decides between
        // delete and shield.
        runOnUiThread(() -> showDeleteDialog(1));
    }


    /**
     * The title's left button sets RESULT_OK before closing, so the caller gets a result on a
     * normal exit.
     */
    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        switch (v.getId()) {
            case R.id.title_left_btn:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * A status of "1" removes the like and "0" adds it; any other value, null included, only hides
     * the dialog just shown. Exceptions are printed and swallowed.
     */
    @Override
    public void praise(int position) {
        try {
            mParentPosition = position;
            String favourStatus = mClassCircleInfo.getFavourStatus();
            showProgress(getString(R.string.loading_text), true);
            if ("1".equals(favourStatus)) {
                classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
            } else if ("0".equals(favourStatus)) {
                classMomentsLogic.praiseToServer(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
            } else {
                hideProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No progress dialog is shown here; "0" adds a favourite, "1" removes it, and any other value
     * sends nothing.
     */
    @Override
    public void collect(int position) {
        try {
            mParentPosition = position;
            String collectStatus = mClassCircleInfo.getCollectionStatus();
            if ("0".equals(collectStatus)) {
                classMomentsLogic.addCollection(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
            } else if ("1".equals(collectStatus)) {
                classMomentsLogic.cancelCollection(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Muted users get the dialog built with the extra true flag. The dialog is full screen width
     * at the bottom and shares the moment at mParentPosition with type "2".
     */
    @Override
    public void transparent(int position) {
        mParentPosition = position;
        ShareDialog mShareDailog = new ShareDialog(this);
        if(MyDroid.getsInstance().isMuted()){
            mShareDailog=new ShareDialog(this,true);
        }
        mShareDailog.setType("2");
        mShareDailog.setClassCircleInfo(mList.get(mParentPosition));
        mShareDailog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        mShareDailog.getWindow().setGravity(Gravity.BOTTOM);
        mShareDailog.show();
    }

    /**
     * Muted users only get a toast; otherwise the box is put in top-level comment mode, given the
     * comment hint and opened over the overlay.
     */
    @Override
    public void comment(int position) {
        if (MyDroid.getsInstance().isMuted()) {
            Toast.makeText(this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            mParentPosition = position;
            commentType = 1;
            box.setEditTextHint(getResources().getString(R.string.comment_message));
            fl_reply_box.setVisibility(View.VISIBLE);
            box.showKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Positions are stored before the time check, so even ignored clicks update them. For example,
     * clicks at 1000, 1200 and 1350 ms: the first is accepted, the second is dropped (200 < 300),
     * and the third is accepted (350 since 1000).
     */
    @Override
    public void onItemClick(View view, View seeMoreTv, int position, int childPosition) {
        try {
            mParentPosition = position;
            mChildPosition = childPosition;
            if ((System.currentTimeMillis() - mClickTime) < 300) { // 点击间隔小于300毫秒则忽略
                return;
            }
            mClickTime = System.currentTimeMillis();
            if (view == null) {
                return;
            }
            ClassCircleInfo circleInfo = mList.get(mParentPosition);
            circleInfo.getFavourStatus();
            switch (view.getId()) {
                // Toggles by comparing the label with the see_more and see_less strings; any other
                // label text changes nothing.
                case R.id.ll_see_more:
                    if (seeMoreTv != null) {
                        if (((TextView) seeMoreTv).getText().toString().equals(getResources().getString(R.string.see_more))) {
                            ((TextView) seeMoreTv).setText(getResources().getString(R.string.see_less));
                            mAdapter.setSeeMore(true);
                            mAdapter.notifyDataSetChanged();
                        } else if (((TextView) seeMoreTv).getText().toString().equals(getResources().getString(R.string.see_less))) {
                            ((TextView) seeMoreTv).setText(getResources().getString(R.string.see_more));
                            mAdapter.setSeeMore(false);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // Switches to reply mode, targeting the author of the comment at childPosition,
                // and shows "reply" plus that author's name as the hint.
                case R.id.tv_from_user:
                    commentType = 2;
                    box.showKeyboard(this);
                    List<CommentInfo> commentList = circleInfo.getCommentList();
                    if (commentList != null) {
                        mCcommentInfo = commentList.get(childPosition);
                        mFromUser = mCcommentInfo.getCommentFromUser();
                    }
                    if (mFromUser != null) {
                        box.setEditTextHint(getResources().getString(R.string.return_message) + mFromUser.getUserName());
                    }
                    fl_reply_box.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 0 deletes the selected comment. Type 1 deletes the moment when the current user
     * published it and shields it otherwise. If either user id is empty, nothing is sent.
     */
    @Override
    public void onDeleteConfirm() {
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        try {
            if (deleteType == 0) {
                CommentInfo childInfor = mList.get(mParentPosition).getCommentList().get(mChildPosition);
                classMomentsLogic.deleteComment(userInfo.getUserID(), childInfor.getCommentID(), userInfo.getuRole());
            } else if (1 == deleteType) {
                //删除班级圈内容
                ClassCircleInfo mCcommentInfo = mList.get(mParentPosition);
                if (mCcommentInfo != null) {
                    UserInfo publishUser = mCcommentInfo.getPublishUser();
                    if (publishUser != null && userInfo != null) {
                        String localUserID = userInfo.getUserID();
                        String serverUserID = publishUser.getUserID();
                        if (!TextUtils.isEmpty(localUserID) && !TextUtils.isEmpty(serverUserID)) {
                            // Matching ids mean the current user is the publisher; both requests
                            // end in the same onResponse branch, which closes the screen.
                            if (localUserID.equals(serverUserID)) {
                                classMomentsLogic.deleteClassCircle(userInfo.getUserID(), userInfo.getuRole(), mCcommentInfo.getClassCircleID());
                            } else {
                                classMomentsLogic.shieldClassCircle(userInfo.getUserID(), userInfo.getuRole(), mCcommentInfo.getClassCircleID());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancelling leaves the stored positions and type unchanged.
     */
    @Override
    public void onDeleteCancel() {
    }


    /**
     * 设置点赞收藏状态
     *
     * @param classCircleInfo
     */
    protected void setPraiseData(ClassCircleInfo classCircleInfo) {
        /**
         * 刷新收藏状态
         */
        praiseCollectView.setCollectStatus("1".equals(classCircleInfo.getCollectionStatus()));
        /**
         * 刷新点赞人数
         */
        List<UserInfo> favourUserList = classCircleInfo.getFavourUserList();
        // A null like list leaves the previously shown count in place.
        if (favourUserList != null) {
            praiseCollectView.setPraiseNum(String.valueOf(favourUserList.size()));
        }
        /**
         * 刷新点赞状态
         */
        if ("1".equals(classCircleInfo.getFavourStatus())) {
            // Only the exact status "1" shows as liked here.
            praiseCollectView.setPraiseStatus(true);
        } else {
            praiseCollectView.setPraiseStatus(false);
        }
    }


    /**
     * 刷新评论数据
     *
     * @param classCircleInfo
     */
    protected void setCommentData(ClassCircleInfo classCircleInfo) {

    }

    /**
     * 通知列表刷新本地数据
     *
     * @param type
     * @param mClassCircleInfo
     */
    private void notifyRefreshLocalData(int type, ClassCircleInfo mClassCircleInfo) {
        // Packs the changed moment, the change type (1 like, 2 unlike, 3 favourite change), its
        // position and this activity's name, and posts it with code 1002 so lists elsewhere can
        // update that item without reloading.
        LocalRereshInfo localRereshInfo = new LocalRereshInfo();
        localRereshInfo.setLocalRereshItem(true);
        localRereshInfo.setmType(type);
        localRereshInfo.setClassCircleInfo(mClassCircleInfo);
        localRereshInfo.setPosition(mParentPosition);
        localRereshInfo.setCurrentAcitivityName(getLocalClassName());
        ClassCommentEven even = new ClassCommentEven();
        even.setLocalRereshInfo(localRereshInfo);
        even.setMsgWhat(1002);
        EventBus.getDefault().post(even);
    }


    /**
     * While the reply overlay is visible, back closes it instead of leaving the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fl_reply_box.getVisibility() == View.VISIBLE) {
            hideSoft();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 网页调用，在标题栏显示当前图片序号
     *
     * @param index
     */
    @JavascriptInterface
    public void getPicIndex(final String index) {

        // Shows the index string exactly as the page sends it and lets the list take touches again
        // after a swipe ends.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleTxt.setText(index);
                mRecyclerView.requestDisallowInterceptTouchEvent(false);
            }
        });
    }

    /**
     * 横向滑动时禁止列表拦截触摸事件
     */
    @JavascriptInterface
    public void onBannerMove() {
        // While the page's image banner is swiped sideways, the list is stopped from taking the
        // touch; getPicIndex and ChangeNaviTitle release it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so share flows started from ShareDialog can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Black full-screen holder for page video; onTouchEvent returns true, so touches its child
     * does not use stop here and never reach the views beneath.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    /**
     * The WebView is destroyed and the event bus registration from onCreate is removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * A second request while a video is already full screen is ended at once through its own
     * callback.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        getWindow().getDecorView();

        // The holder is added to the window decor, so it covers the title bar and the whole
        // layout, not just the WebView.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        // The callback is kept so hideCustomView can notify the WebView once the holder is
        // removed.
        lockPortraitOrientation();
        customViewCallback = callback;
    }

    /**
     * Does nothing unless a video is full screen; otherwise it removes the holder, clears the
     * state and tells the WebView.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        lockPortraitOrientation();
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The WebView is told only after the holder is gone and both fields are cleared, so a new
        // showCustomView call is accepted.
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Locks the screen to portrait. It runs both when fullscreen video is shown and when it is
     * hidden.
     */
    private void lockPortraitOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
