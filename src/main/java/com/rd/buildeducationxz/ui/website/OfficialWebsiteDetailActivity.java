/*
 * Shows one news item's detail page in a WebView, loaded from the HomeListInfo passed in the
 * intent, with a bar for collecting, sharing and liking. At start it asks ClassMomentsLogic for a
 * list of URL scheme prefixes. When the reply reaches onResponse, the list fills schemas, which
 * the WebViewClient checks to send matching links to other apps. Collect and like requests also go
 * through ClassMomentsLogic. On success onResponse flips the "0"/"1" status strings on
 * homeListInfo, adjusts the like count and redraws the bar through setPraiseData. Page script
 * calls back through the object named "android" to show toasts, preview images and change the
 * title.
 */
package com.rd.buildeducationxz.ui.website;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.OfficialWebsiteEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.constants.UrlParams;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.ui.view.ActionItem;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OfficialWebsiteDetailActivity extends AppBasicActivity {
    @ViewInject(R.id.rcv_praise_collect)
    PraiseCollectView rcvPraiseCollect;
    @ViewInject(R.id.xWebView)
    XWebView xWebView;
    private HomeListInfo homeListInfo;
    private ClassMomentsLogic classMomentsLogic;
    /**
     * Scheme prefixes filled from the customizeSchema response; while it is still empty every link
     * is loaded inside the WebView itself.
     */
    private List<String> schemas = new ArrayList<>();

    @Override
    protected void initView() {
        setTitleBar(true, "详情", false);
        // Replies to requests made through this logic arrive in onResponse, where msg.what tells
        // them apart by request id.
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, this));
        classMomentsLogic.getCustomizeSchema();
        setListener();
    }


    @Override
    protected void initData() {
        // The "HomeListInfo" extra must be present, because initWebView and setPraiseData both
        // read from it straight away.
        homeListInfo = (HomeListInfo) getIntent().getSerializableExtra("HomeListInfo");
        initWebView();
        setPraiseData();

    }

    private void setListener() {
        // Item type 1 collects, 2 shares and 4 likes; type 3 and any other type do nothing.
        rcvPraiseCollect.setmItemClickListener(new PraiseCollectView.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (item.mItemType) {
                    case 1:
                        collect();
                        break;
                    case 2:
                        //转发
                        transparent();
                        break;
                    case 3:
                        //评论
                        break;
                    case 4:
                        //赞
                        praise();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_official_website_detail;
    }

    private void initWebView() {
        // Exposes this activity's @JavascriptInterface methods to page script under the object
        // name "android".
        xWebView.addJavascriptInterface(this, "android");
        WebSettings settings = xWebView.getSettings();
        //设置是否支持js
        settings.setJavaScriptEnabled(true);

        xWebView.loadUrl(UrlParams.getOfficialWebsiteParams(
                OfficialWebsiteDetailActivity.this, homeListInfo.getNewsDetailUrl()));
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) return false;
                try {
                    for (String scheme : schemas) {
                        if (url.startsWith(scheme)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转
                }
                view.loadUrl(url);//处理其余的url
                return true;
            }
        };
        xWebView.setWebViewClient(webViewClient);

    }

    /**
     * A status of "1" counts as on for both collection and like; any other value, including "0",
     * shows off.
     */
    protected void setPraiseData() {
        rcvPraiseCollect.setCollectStatus(homeListInfo.getCollectionStatus().equals("1") ? true : false);
        rcvPraiseCollect.setPraiseNum(String.valueOf(homeListInfo.getFavourNum()));
        if (homeListInfo.getFavourStatus().equals("1")) {
            rcvPraiseCollect.setPraiseStatus(true);
        } else {
            rcvPraiseCollect.setPraiseStatus(false);
        }
    }

    private void collect() {
        // Same login guard as praise and transparent: when logged out, confirming closes every
        // activity through uiStateHelper.finishAll and then opens LoginNewActivity.
        if (!MyDroid.getsInstance().isLogined()) {
            AlertDialogUtils.show(this, "提示", "欢迎加入小舟同学,请先进行注册或登录", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    MyDroid.getsInstance().uiStateHelper.finishAll();
                    startActivity(new Intent(OfficialWebsiteDetailActivity.this, LoginNewActivity.class));
                }
            });
        } else {
            showProgress(getString(R.string.loading_text));
            // Chooses the request from the current status: "1" cancels the collection and "0" adds
            // it. Any other value sends no request.
            if ("1".equals(homeListInfo.getCollectionStatus())) {
                classMomentsLogic.cancelCollection(MyDroid.getsInstance().getUserInfo().getUserID(),
                        homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), homeListInfo.getNewsType());
            } else if ("0".equals(homeListInfo.getCollectionStatus())) {
                classMomentsLogic.addCollection(MyDroid.getsInstance().getUserInfo().getUserID(),
                        homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), homeListInfo.getNewsType());
            }
        }
    }

    private void praise() {
        if (!MyDroid.getsInstance().isLogined()) {
            AlertDialogUtils.show(this, "提示", "欢迎加入小舟同学,请先进行注册或登录", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    MyDroid.getsInstance().uiStateHelper.finishAll();
                    startActivity(new Intent(OfficialWebsiteDetailActivity.this, LoginNewActivity.class));
                }
            });
        } else {
            showProgress(getString(R.string.loading_text));
            // "0" sends a like and "1" cancels it; the reply is handled by the praiseToServer or
            // cancelPraiseToServer case in onResponse.
            if ("0".equals(homeListInfo.getFavourStatus())) {
                showProgress(getString(R.string.loading_text), true);
                classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(),
                        homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), homeListInfo.getNewsType());
            } else if ("1".equals(homeListInfo.getFavourStatus())) {
                classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(),
                        homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), homeListInfo.getNewsType());
            }
        }
    }

    private void transparent() {
        //转发
        if (!MyDroid.getsInstance().isLogined()) {
            AlertDialogUtils.show(this, "提示", "欢迎加入小舟同学,请先进行注册或登录", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    MyDroid.getsInstance().uiStateHelper.finishAll();
                    startActivity(new Intent(OfficialWebsiteDetailActivity.this, LoginNewActivity.class));
                }
            });
        } else {
            // The "1" default is written back into homeListInfo, so later collect and like
            // requests send it as well.
            if (TextUtils.isEmpty(homeListInfo.getNewsType())) {
                //没有获取type时默认为"1"
                homeListInfo.setNewsType("1");
            }
            ShareDialog shareDialog = new ShareDialog(this);
            // Uses the constructor with true when the app reports muted, or when the current
            // school child's status is "2"; otherwise the plain dialog is kept.
            if (MyDroid.getsInstance().isMuted() || (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null
                    && "2".equals(MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus()))) {
                shareDialog = new ShareDialog(this, true);
            }
            shareDialog.setHomeListInfo(homeListInfo);
            shareDialog.setType(homeListInfo.getNewsType());
            // Makes the dialog span the screen width and sit at the bottom; this has to happen
            // before show().
            shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(OfficialWebsiteDetailActivity.this);
            shareDialog.getWindow().setGravity(Gravity.BOTTOM);
            shareDialog.show();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Posted for every response, failed ones included, before the switch looks at msg.what.
        EventBus.getDefault().post(new OfficialWebsiteEven(999));
        hideProgress();
        switch (msg.what) {
            case R.id.addCollection:
                //收藏
                if (checkResponse(msg)) {
                    homeListInfo.setCollectionStatus("1");
                    setPraiseData();
                }
                break;
            case R.id.cancelCollection:
                //取消收藏
                if (checkResponse(msg)) {
                    homeListInfo.setCollectionStatus("0");
                    setPraiseData();
                }
                break;
            case R.id.cancelPraiseToServer:
                //点赞取消
                if (checkResponse(msg)) {
                    homeListInfo.setFavourStatus("0");
                    // The like count is kept as a string, so it is parsed, changed and written
                    // back, e.g. "12" becomes "11". A non-numeric count makes parseInt throw.
                    String s = String.valueOf(Integer.parseInt(homeListInfo.getFavourNum()) - 1);
                    homeListInfo.setFavourNum(s);
                    setPraiseData();
                }
                break;
            case R.id.customizeSchema:
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    if (infoResult.getData() != null) {
                        // The data is cast unchecked to a list of strings and appended to schemas,
                        // which the WebViewClient reads on its next link.
                        schemas.addAll((List<String>) infoResult.getData());
                    }
                }
                break;
            case R.id.praiseToServer:
                //点赞
                if (checkResponse(msg)) {
                    homeListInfo.setFavourStatus("1");
                    // Counterpart of the cancel case: "12" becomes "13" before the bar is redrawn.
                    String s = String.valueOf(Integer.parseInt(homeListInfo.getFavourNum()) + 1);
                    homeListInfo.setFavourNum(s);
                    setPraiseData();
                }
                break;

        }
    }


    @JavascriptInterface
    public void ShowJSMessage(String msg) {
        showToast(msg);
    }

    @JavascriptInterface
    public void previewImage(String index) {
        PicturePreviewActivity.actionStart(this, index);
    }

    @JavascriptInterface
    public void ChangeNaviTitle(final String mTitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTitle != null) {
                    setTitleText(mTitle);
                }
            }
        });

    }


}
