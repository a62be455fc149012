/*
 * Hosts a web page in a caching WebView and connects it to native features: news praise,
 * collection and sharing, plus mall purchase, cart, goods collection, delivery address, file and
 * image viewing. The start url and title come from intent extras, and a notification or news item
 * passed in the extras replaces them. initWebSetting installs the page client, the "android"
 * script bridge and the long-press menu before initData loads the page. Bridge methods start
 * activities or call the logic objects, whose replies arrive in onResponse. Results go back to the
 * page as javascript: urls posted on mHandler. The EventBus registration made in
 * afterSetContentView keeps currentShopAddress in step with address edits until onDestroy
 * unregisters it.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.PopupWebviewLongClickedDialog;
import com.android.baseline.widget.AppCacheWebView;
import com.google.gson.Gson;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PalmOfficeEven;
import com.rd.buildeducationxz.api.even.ShoppingAddressEven;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.constants.UrlParams;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.logic.shop.ShopLogic;
import com.rd.buildeducationxz.model.AddressInfo;
import com.rd.buildeducationxz.model.BasicNotifyInfo;
import com.rd.buildeducationxz.model.GoodsInfo;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.model.NotifyInfo;
import com.rd.buildeducationxz.model.ShopCardInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.center.ManageAddressActivity;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.message.activity.FileReaderActivity;
import com.rd.buildeducationxz.ui.shop.activity.ConfirmOrderActivityNew;
import com.rd.buildeducationxz.ui.shop.activity.SearchActivity;
import com.rd.buildeducationxz.ui.shop.activity.ShopCartActivity;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.util.DownLoadImageUtil;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.RCodeToResultUtils;
import com.rd.buildeducationxz.util.StringUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Wrapper view; the raw WebView from getDXHWebView() is the one used for the script bridge,
     * the long-press listener and every javascript: call.
     */
    @ViewInject(R.id.webview)
    private AppCacheWebView mWebView;
    private HomeLogic homeLogic;
    private ClassMomentsLogic classMomentsLogic;
    /**
     * Page to load; replaced by the notification or news detail url when either extra is present.
     */
    private String url;
    private ProgressDialog dialog;
    private String title;
    private String content;
    private NotifyInfo info;
    /**
     * Chooses the screen mode: TYPE_NO_BOTTOM hides the bottom bar, and TYPE_SHOP also shows the
     * cart icon, refreshes the cart badge and reloads script navigations in place. The value is
     * also passed along with praise, collection and share calls.
     */
    private String mType;
    /**
     * When non-empty, initData sends a mark-read request for this id.
     */
    private String aId;
    private String fromAction;
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MTYPE = "mtype";
    public static final String KEY_DATA = "data";
    public static final String KEY_DATA_HANDLE_WEBSITE_INFO = "data_hand";
    public final static String KEY_CHILDID = "childID";
    public static final String KEY_AID = "aId";
    public static final String TYPE_NO_BOTTOM = "nobottom";
    public static final String TYPE_SHOP = "shop";
    private Context mContext;
    @ViewInject(R.id.web_collect_iv)
    private ImageView collectIv;
    @ViewInject(R.id.web_collect_tv)
    private TextView collectTv;
    @ViewInject(R.id.web_forward_iv)
    private ImageView forwardIv;
    @ViewInject(R.id.web_forward_tv)
    private TextView forwardTv;
    @ViewInject(R.id.web_zan_iv)
    private ImageView zanIv;
    @ViewInject(R.id.web_zan_tv)
    private TextView zanTv;
    @ViewInject(R.id.web_bottom)
    RelativeLayout web_bottom;

    /**
     * News item whose id, favour count and status fill the bottom bar; doPraise and doFav read its
     * news id.
     */
    private HomeListInfo handWebSiteInfo;
    /**
     * Strings "0" or "1" as sent by the server; they change locally only after a successful reply
     * in onResponse.
     */
    private String praiseStatus;//点赞状态
    private String collectionStatus;//收藏状态
    /**
     * Counter shown beside the praise icon; it stays 0 when the favour number can't be parsed.
     */
    private int praiseCount;//点赞数

    //商品收藏加入购物车
    private ShopLogic shopLogic;
    private UserInfo mUserInfo;

    @ViewInject(R.id.unreadLabelTv)
    TextView unreadLabelTv;
    private MsgLogic msgLogic;

    /**
     * Address last picked in ManageAddressActivity; it is sent with a purchase and cleared or
     * replaced by address events.
     */
    private AddressInfo currentShopAddress;
    private final int REQUEST_CODE_FOR_ADDRESS = 1;
    /**
     * Serializes the mark-read list in initData.
     */
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mContext = WebViewActivity.this;
        // 购物车 相关
        shopLogic = new ShopLogic(this, this);
        LogicHelper logicHelper = new LogicHelper();
        logicHelper.registLogic(shopLogic);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Needed for onDataEven to receive address events; onDestroy undoes it.
        EventBus.getDefault().register(this);

        setTitleBar(true, "", false);
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, this));
        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        mType = getIntent().getStringExtra(KEY_MTYPE);
        fromAction = getIntent().getStringExtra("fromAction");
        handWebSiteInfo = (HomeListInfo) getIntent().getSerializableExtra(KEY_DATA_HANDLE_WEBSITE_INFO);
        if (!TextUtils.isEmpty(title)) {
            // Shows the intent title at once; onPageFinished replaces it with the page's own title
            // once that loads.
            titleTxt.setText(title);
        }
        info = (NotifyInfo) getIntent().getSerializableExtra(KEY_DATA);
        if (info != null) {//这个是消息从通知进来
            url = info.getNotifyDetailUrl();
            title = info.getNotifyTitle();
            content = info.getNotifyContent();
        }
        // Checked after the notification extra, so if both extras are present the news item's url
        // and title win.
        if (handWebSiteInfo != null) {//这个是从新闻进来
            title = handWebSiteInfo.getNewsTitle();
            content = handWebSiteInfo.getNewsDetailContent();
            url = handWebSiteInfo.getNewsDetailUrl();

            //设置底部图标转态
            zanTv.setText(handWebSiteInfo.getFavourNum());
            praiseStatus = handWebSiteInfo.getFavourStatus();
            collectionStatus = handWebSiteInfo.getCollectionStatus();
            // Only "0" shows the plain icon; any other value, null included, shows the selected
            // one.
            zanIv.setImageResource("0".equals(praiseStatus) ? R.mipmap.home_icon_fabulous : R.mipmap.icon_praise_selected);
            collectIv.setImageResource("0".equals(collectionStatus) ? R.mipmap.home_icon_collection :
                    R.mipmap.iv_collect_icon_press);
            try {
                // A favour number such as "12" sets the counter to 12; a non-numeric value is
                // logged and the counter stays 0.
                praiseCount = Integer.parseInt(handWebSiteInfo.getFavourNum());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        aId = getIntent().getStringExtra(KEY_AID);
        // Runs before initData so the client, bridge and long-press handler exist before the first
        // page starts loading.
        initWebSetting();
        // The title bar's back button takes the same path as the system back key, ending in
        // exit().
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        EditText et_search_input = findViewById(R.id.et_search_input);
        et_search_input.clearFocus();
        // Not focusable, so a tap goes to onClick and opens SearchActivity instead of raising the
        // keyboard.
        et_search_input.setFocusable(false);
        et_search_input.setOnClickListener(this);

        initData();
    }

    private void initData() {
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        if (!TextUtils.isEmpty(url)) {
            // The url is passed through UrlParams.getMallGoodsParams before loading; in-page shop
            // navigations get the same treatment.
            mWebView.onLoadUrl(UrlParams.getMallGoodsParams(this, url));
        }
        // Any other mType keeps the bottom praise/collect/share bar visible.
        if (TYPE_NO_BOTTOM.equals(mType)) {
            web_bottom.setVisibility(View.GONE);
        } else if (TYPE_SHOP.equals(mType)) {
            setRightDrawable(R.mipmap.iv_shop_car_icon);
            web_bottom.setVisibility(View.GONE);
        }
        //标记已读
        if (!TextUtils.isEmpty(aId)) {
            // Builds a one-item list (aId, "0", current child id or "" when no child is known) and
            // sends it as JSON; onResponse has no case for notifyMarkReadedFromItem, so its reply
            // is not acted on here.
            List<BasicNotifyInfo> uIds = new ArrayList<>();
            if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null && MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID() != null) {
                uIds.add(new BasicNotifyInfo(aId, "0", MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID()));
            } else {
                uIds.add(new BasicNotifyInfo(aId, "0", ""));
            }
            msgLogic.notifyMarkReaded(gson.toJson(uIds), R.id.notifyMarkReadedFromItem);
        }
    }

    private void initWebSetting() {

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // Only in shop mode, with a url and no hit test result, is the target reloaded in
                // this view with mall parameters; returning true stops WebView's own load of the
                // bare url.
                if (!TextUtils.isEmpty(url) && hitTestResult == null && TYPE_SHOP.equals(mType)) {
                    view.loadUrl(UrlParams.getMallGoodsParams(WebViewActivity.this, url));
                } else {
                    android.util.Log.e("UrlLoading", "打开详情");
                    // A missing hit test result counts as UNKNOWN_TYPE, so it falls into the
                    // return-false branch below.
                    int hitestTye = hitTestResult == null ? WebView.HitTestResult.UNKNOWN_TYPE : hitTestResult.getType();
                    // 判断点击的是否为超链接或者带图片的超级链接
                    if (hitestTye == WebView.HitTestResult.SRC_ANCHOR_TYPE ||
                            hitestTye == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // A tapped link or image link opens a new WebViewActivity in shop mode
                        // while this page stays where it is.
                        ActivityHelper.startWebView(url, "", TYPE_SHOP);
                    } else {
                        // Lets WebView load the url in place itself.
                        return false;
                    }
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // An empty page title leaves the current title bar text unchanged.
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    setTitleText(title);
                }
            }

        });
        // Exposes this activity's @JavascriptInterface methods to the page as window.android; the
        // page calls them on a bridge thread, not the UI thread.
        mWebView.getDXHWebView().addJavascriptInterface(this, "android");

        mWebView.getDXHWebView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView webView = (WebView) v;
                WebView.HitTestResult result = webView.getHitTestResult();
                int type = result.getType();
                final String imgurl = result.getExtra();
                // Only image and image-link presses open the menu; every other press returns false
                // so default handling continues.
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    if (TextUtils.isEmpty(imgurl)) {
                        return false;
                    } else {
                        PopupWebviewLongClickedDialog dialog = new PopupWebviewLongClickedDialog(WebViewActivity.this, R.style.MyDialogStyleBottom);
                        dialog.setPopupWebviewLongClickedListener(new PopupWebviewLongClickedDialog.PopupWebviewLongClickedListener() {
                            @Override
                            public void SavepicResultListener() {
                                // Save option: downloads the pressed image's url.
                                DownLoadImageUtil.getInstance().downloadByUrl(WebViewActivity.this, imgurl);
                            }

                            @Override
                            public void RcodeResultListener() {
                                // Scan option: decodes a code from the image; a result matching
                                // Patterns.WEB_URL opens in a new page without the bottom bar, and
                                // any other result is ignored.
                                RCodeToResultUtils.getInstance().startRcode(WebViewActivity.this, new RCodeToResultUtils.RCodeToResultListener() {
                                    @Override
                                    public void SuccessResultListener(String RcodeData) {
                                        //如果是url就打开 不是url 不做处理
                                        if (!TextUtils.isEmpty(RcodeData)) {
                                            if (android.util.Patterns.WEB_URL.matcher(RcodeData).matches()) {
                                                ActivityHelper.startWebView(RcodeData, "详情", "nobottom");
                                            }
                                        }
                                    }

                                    @Override
                                    public void FailedResultListener() {
                                    }
                                }, imgurl);
                            }
                        });
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        // Consumes the long press so no other handler acts on it.
                        return true;
                    }
                }
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TYPE_SHOP.equals(mType)) {
            // Refreshed on every resume, so coming back from the cart shows the current count.
            refreshShopCarCount();
        }
    }

    /**
     * 刷新购物车数量
     */
    private void refreshShopCarCount() {
        // The count arrives in onResponse under shoppingCartCount, which sets the badge.
        if (null != shopLogic) shopLogic.shoppingCartCount(false);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    public void exit() {
        Intent i = new Intent();
        // Back always finishes with RESULT_OK and an empty intent; it does not step back through
        // the page's web history.
        setResult(RESULT_OK, i);
        finish();
    }

    @OnClick({R.id.rl_search, R.id.et_search_input, R.id.web_zan_view, R.id.web_collect_view, R.id.web_forward_view, R.id.title_right_btn})
    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.web_zan_view:
                doPraise();
                break;
            case R.id.web_collect_view:
                doFav();
                break;
            case R.id.web_forward_view:
                doShare();
                break;
            // The cart icon put on the title bar in shop mode.
            case R.id.title_right_btn:
                Intent shopCarIntent = new Intent(WebViewActivity.this, ShopCartActivity.class);
                startActivity(shopCarIntent);
                break;
            case R.id.et_search_input:
            case R.id.rl_search:
                Intent searchIntent = new Intent(WebViewActivity.this, SearchActivity.class);
                // Passes TYPE_NO_BOTTOM under KEY_MTYPE to SearchActivity.
                searchIntent.putExtra(WebViewActivity.KEY_MTYPE, TYPE_NO_BOTTOM);
                startActivity(searchIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 点赞动作
     */
    private void doPraise() {
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        // The spinner is hidden in the praise cases of onResponse.
        showProgress(getString(R.string.loading_text), true);
        // Sends the request that flips the current state; icon, count and status change only after
        // the server confirms.
        if ("0".equals(praiseStatus)) {//0表示没赞过
            classMomentsLogic.praiseToServer(userInfo.getUserID(), handWebSiteInfo.getNewsID(), userInfo.getuRole(), mType);
        } else if ("1".equals(praiseStatus)) {//1表示已赞
            classMomentsLogic.cancelPraiseToServer(userInfo.getUserID(), handWebSiteInfo.getNewsID(), userInfo.getuRole(), mType);
        }
    }

    /**
     * 收藏操作
     */
    private void doFav() {
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        // Same toggle as doPraise, keyed on collectionStatus, but without showing the spinner.
        if ("0".equals(collectionStatus)) {//0表示没收藏
            classMomentsLogic.addCollection(userInfo.getUserID(), handWebSiteInfo.getNewsID(), userInfo.getuRole(), mType);
        } else if ("1".equals(collectionStatus)) {//1表示收藏
            classMomentsLogic.cancelCollection(userInfo.getUserID(), handWebSiteInfo.getNewsID(), userInfo.getuRole(), mType);
        }
    }

    /**
     * 分享操作
     */
    private void doShare() {
        // Uses the title as both share title and text together with the current url; the first
        // news image, if any, becomes the thumbnail.
        ShareDialog dialog = new ShareDialog(this, title, title, url);
        if (handWebSiteInfo != null && handWebSiteInfo.getNewsImgList() != null
                && handWebSiteInfo.getNewsImgList().size() > 0) {
            dialog.setImageUrl(handWebSiteInfo.getNewsImgList().get(0));
        }
        // Stretches the dialog to screen width and pins it to the bottom.
        dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setHomeListInfo(handWebSiteInfo);
        dialog.setType(mType);
        dialog.show();
    }

    /**
     * 各请求的回调
     *
     * @param reponse
     */
    @Override
    public void onResponse(Message reponse) {
        // Every logic reply arrives here with what set to the request id. Success cases validate
        // the response (which reports errors), toast its description, update local state, and post
        // PalmOfficeEven(999) for other subscribers.
        switch (reponse.what) {
            case R.id.addCollection://普通资讯收藏
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(reponse, null, null, true)) {
                    showToast(((InfoResult) reponse.obj).getDesc());
                    collectionStatus = "1";//变成收藏成功
                    collectIv.setImageResource(R.mipmap.iv_collect_icon_press);
                    EventBus.getDefault().post(new PalmOfficeEven(999));
                }
                break;
            case R.id.cancelCollection://普通资讯取消收藏
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(reponse, null, null, true)) {
                    showToast(((InfoResult) reponse.obj).getDesc());
                    collectionStatus = "0";//变成未收藏
                    collectIv.setImageResource(R.mipmap.home_icon_collection);
                    EventBus.getDefault().post(new PalmOfficeEven(999));
                }
                break;
            case R.id.praiseToServer://普通资讯点赞
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(reponse, null, null, true)) {
                    showToast(((InfoResult) reponse.obj).getDesc());
                    // For example, a count of 5 becomes 6 on screen and the status becomes "1".
                    praiseCount += 1;
                    zanTv.setText(praiseCount + "");
                    praiseStatus = "1";//变成已赞
                    zanIv.setImageResource(R.mipmap.icon_praise_selected);
                    EventBus.getDefault().post(new PalmOfficeEven(999));
                }
                break;
            case R.id.cancelPraiseToServer://普通资讯取消赞
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(reponse, null, null, true)) {
                    showToast(((InfoResult) reponse.obj).getDesc());
                    // Undoes a praise locally: 6 becomes 5 and the status returns to "0".
                    praiseCount -= 1;
                    zanTv.setText(praiseCount + "");
                    praiseStatus = "0";//变成未赞
                    zanIv.setImageResource(R.mipmap.home_icon_fabulous);
                    EventBus.getDefault().post(new PalmOfficeEven(999));
                }
                break;
            case R.id.addShoppingCar:
                hideProgress();
                // 校验返回码，执行错误提示
                if (MethodUtil.getInstance(mContext).checkResponse(reponse)) {
                    showToast(((InfoResult) reponse.obj).getDesc());
                    // Queries the cart count again so the badge includes the goods just added.
                    refreshShopCarCount();
                }
                break;
            case R.id.collectGoods:
                hideProgress();
                // 校验返回码，执行错误提示
                if (MethodUtil.getInstance(mContext).checkResponse(reponse)) {
                    showToast(((InfoResult) reponse.obj).getDesc());
                    String status = "1";//收藏成功
                    // Tells the page the new collection state instead of changing any native view.
                    SubmitJsCollectGoods(status);
                    EventBus.getDefault().post(new PalmOfficeEven(999));
                }
                break;
            case R.id.cancelCollectGoods:
                hideProgress();
                // 校验返回码，执行错误提示
                if (MethodUtil.getInstance(mContext).checkResponse(reponse)) {
                    showToast(((InfoResult) reponse.obj).getDesc());
                    String status = "0";//取消收藏成功
                    SubmitJsCollectGoods(status);
                    EventBus.getDefault().post(new PalmOfficeEven(999));
                }
                break;
            case R.id.shoppingCartCount://获取购物车数量
                if (checkResponse(reponse)) {
                    InfoResult result = (InfoResult) reponse.obj;
                    if (result != null) {
                        ShopCardInfo info = (ShopCardInfo) result.getData();
                        // Converted with StringUtils.toInt; the badge hides for 0 or less and
                        // shows the number otherwise.
                        int count = StringUtils.toInt(info.getShoppingCartCount());
                        unreadLabelTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        unreadLabelTv.setText("" + count);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the share SDK, which receives the results of share apps
        // started from ShareDialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Result of the address picker opened by openAddressList: the chosen address is stored
            // and its area sent to the page.
            if (requestCode == REQUEST_CODE_FOR_ADDRESS && data != null) {
                currentShopAddress = (AddressInfo) data.getSerializableExtra("addressInfo");
                SubmitDeliveryAddressToJS(currentShopAddress.getAddressArea());
            }
        }
    }

    /**
     * Created with the activity on the main thread, so posted runnables run there; WebView calls
     * made from bridge methods have to be moved there.
     */
    private Handler mHandler = new Handler();

    /**
     * 提交用户收藏状态到JS
     *
     * @param status
     */
    private void SubmitJsCollectGoods(final String status) {
        // Calls the page's SubmitJsCollectGoods with "1" after collecting or "0" after cancelling.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mWebView.getDXHWebView().loadUrl("javascript:SubmitJsCollectGoods('" + status + "')");
            }
        });


    }

    private void SubmitUserInfo(final String userId, final String uRole) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Answers RequestUserInfo by calling the page's SubmitUserInfo with the user id
                // and role.
                mWebView.getDXHWebView().loadUrl("javascript:SubmitUserInfo('" + userId + "', '" + uRole + "')");
            }
        });

    }

    /**
     * 购买商品
     *
     * @param value
     */
    @JavascriptInterface
    public void RequestJsBuy(String value) {
        try {
            // optString gives "" for absent keys, so a missing field becomes an empty string in
            // GoodsInfo; malformed JSON is only logged.
            JSONObject jsonObject = new JSONObject(value);
            String goodsID = jsonObject.optString("goodsID");
            String goodsPackageID = jsonObject.optString("goodsPackageID");
            String goodsCount = jsonObject.optString("goodsCount");
            String goodsImageUrl = jsonObject.optString("imgUrl");
            String goodsSize = jsonObject.optString("sizeName");
            String goodsPrice = jsonObject.optString("price");
            String drawType = jsonObject.optString("drawType");

            //购买立即结算
            String packageName = jsonObject.optString("fullName");//商品名称

            Intent intent = new Intent(WebViewActivity.this, ConfirmOrderActivityNew.class);
            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.setGoodsID(goodsID);
            goodsInfo.setGoodsPackageID(goodsPackageID);
            goodsInfo.setGoodsCount(goodsCount);
            goodsInfo.setGoodsImageUrl(goodsImageUrl);
            goodsInfo.setGoodsSize(goodsSize);
            // The size name fills both the size and the specification group name.
            goodsInfo.setSpecificationGroupName(goodsSize);
            goodsInfo.setGoodsPrice(goodsPrice);
            // An absent or empty drawType defaults to "0".
            goodsInfo.setDrawType(TextUtils.isEmpty(drawType) ? "0" : drawType);
            goodsInfo.setGoodsTitle(packageName);
            intent.setAction("fromWeb");
            intent.putExtra("goodsInfo", goodsInfo);
            // Sent even if no address has been picked yet, in which case it is null.
            intent.putExtra("currentShopAddress", currentShopAddress);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享的是正常的url地址
     *
     * @param value
     * @throws JSONException
     */
    @JavascriptInterface
    public void RequestJsShare(String value) throws JSONException {
        // Malformed JSON throws back to the bridge caller instead of being caught here.
        JSONObject jsonObject = new JSONObject(value);
        String fullName = jsonObject.optString("fullName");
        String packageId = jsonObject.optString("Url");
        String imgUrl = jsonObject.optString("imgUrl");
        String txtContent = jsonObject.optString("txtContent");
        // the page calls on the WebView's bridge thread; the share sheet is shown on the UI thread
        runOnUiThread(() -> {
            // The page's Url gets "&shareOpen=1" appended, e.g. "goods?id=7" becomes
            // "goods?id=7&shareOpen=1".
            ShareDialog dialog = new ShareDialog(this, fullName, txtContent, packageId + "&shareOpen=1", true, true);
            dialog.setImageUrl(imgUrl);
            dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
        });
    }

    /**
     * 收藏
     *
     * @param value
     */
    @JavascriptInterface
    public void RequestJsCollectGoods(String value) {
        // Needs the user captured in initData; without it the request is dropped.
        if (mUserInfo == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            String goodsId = jsonObject.optString("goodsID");
            String status = jsonObject.optString("status");
            // "0" cancels and "1" collects; any other status sends nothing. The reply reaches
            // onResponse, which reports the new state to the page.
            if ("0".equals(status)) {
                //取消收藏
                shopLogic.cancelCollectGoods(mUserInfo.getUserID(), mUserInfo.getuRole(), goodsId);
            } else if ("1".equals(status)) {
                //收藏
                shopLogic.collectGoods(mUserInfo.getUserID(), mUserInfo.getuRole(), goodsId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入购物车
     *
     * @param value
     */
    @JavascriptInterface
    public void RequestJsAddShoppingCar(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            String goodsId = jsonObject.optString("goodsID");
            String goodsPackageId = jsonObject.optString("goodsPackageID");
            String goodsCount = jsonObject.optString("goodsCount");
            // On success onResponse refreshes the cart badge.
            shopLogic.addShoppingCar(goodsId, goodsPackageId, goodsCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户id 和人员角色
     */
    @JavascriptInterface
    public void RequestUserInfo() {
        // No user means the page gets no reply at all.
        if (mUserInfo == null) {
            return;
        }
        SubmitUserInfo(mUserInfo.getUserID(), mUserInfo.getuRole());
    }

    @JavascriptInterface
    public void ShowJSMessage(String msg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Also hides any spinner left by open_loading.
                showToast(msg);
                hideProgress();
            }
        });

    }

    @JavascriptInterface
    public void open_loading() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showProgress(getString(R.string.loading_text), true);
            }
        });

    }

    @JavascriptInterface
    public void colse_loading() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                hideProgress();
            }
        });
    }

    @JavascriptInterface
    public void previewImage(final String url) {
        // Opens the native full-screen preview for the image url the page passes.
        runOnUiThread(() -> PicturePreviewActivity.actionStart(this, url));
    }

    @JavascriptInterface
    public void RequestJSDeliveryAddress(String postType) {
        // A null or empty postType sends nothing back to the page.
        if (!TextUtils.isEmpty(postType)) {
            // Types "0", "2" and "4" get the user's shipping address area, "3" gets the current
            // child's school name, and any other value gets ""; a missing link in either chain
            // also yields "".
            if ("0".equals(postType) || "2".equals(postType) || "4".equals(postType)) {
                SubmitDeliveryAddressToJS(MyDroid.getsInstance().getUserInfo() != null && MyDroid.getsInstance().getUserInfo().getShippingAddress() != null
                        ? MyDroid.getsInstance().getUserInfo().getShippingAddress().getAddressArea() : "");
            } else if ("3".equals(postType)) {//学校名称
                SubmitDeliveryAddressToJS(MyDroid.getsInstance().getUserInfo() != null && MyDroid.getsInstance().getUserInfo().getCurrentChild() != null
                        && MyDroid.getsInstance().getUserInfo().getCurrentChild().getSchool() != null
                        ? MyDroid.getsInstance().getUserInfo().getCurrentChild().getSchool().getSchoolName() : "");
            } else {
                //发送空地址
                SubmitDeliveryAddressToJS("");
            }
        }
    }

    /**
     * 选择地址
     */
    @JavascriptInterface
    public void RequestJSChangeAddress(String postType) {
        // Opens the address picker; the choice comes back through onActivityResult.
        openAddressList(postType);
    }

    /**
     * 送货地址
     *
     * @param deliverAddress
     */
    private void SubmitDeliveryAddressToJS(String deliverAddress) {
        // 作为JS字符串字面量转义传入
        String sName = JSONObject.quote(deliverAddress);
        // Posted because bridge callers are not on the UI thread.
        mHandler.post(() -> mWebView.getDXHWebView().loadUrl("javascript:SubmitDeliveryAddressToJS(" + sName + ")"));
    }

    private void openAddressList(String postType) {
        // Type "2" is handed to the address page as "0".
        if ("2".equals(postType)) {
            postType = "0";
        }
        // Type "3" or an empty type never opens the address page.
        if (!TextUtils.isEmpty(postType) && !"3".equals(postType)) {//类型3不打开地址管理页面
            Intent intent = new Intent(this, ManageAddressActivity.class);
            intent.putExtra("mFromWhere", "ShopFragment");
            intent.putExtra("POST_TYPE_KEY", postType);
            // The result is read in onActivityResult under REQUEST_CODE_FOR_ADDRESS.
            startActivityForResult(intent, REQUEST_CODE_FOR_ADDRESS);
        }
    }

    @JavascriptInterface
    public void SubmitDataSuccess(String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(message);
                hideProgress();
                // After a submission the page steps back in its own history; with no history the
                // page stays where it is.
                if (mWebView.getDXHWebView().canGoBack()) {
                    mWebView.getDXHWebView().goBack();
                }
            }
        });
    }

    /**
     * 改变标题
     *
     * @param title
     */
    @JavascriptInterface
    public void ChangeNaviTitle(String title) {
        // Stored from the bridge thread and read back in the posted runnable; doShare later uses
        // this title too.
        this.title = title;
        try {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    titleTxt.setText(WebViewActivity.this.title);
                    // An empty title shows the search bar in place of the title; any other value,
                    // null included, hides it.
                    if ("".equals(WebViewActivity.this.title)) {
                        rlSearch.setVisibility(View.VISIBLE);
                    } else {
                        rlSearch.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 接受js传过来的文件地址 进行加载下载
     *
     * @param url
     */
    @JavascriptInterface
    public void RequestJsDownloadFile(final String url) {
        // Empty or null urls are ignored.
        if (!TextUtils.isEmpty(url)) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        String name;
                        int queryStart = url.lastIndexOf("?");
                        // The name is the text after the last "/", cut at "?" if present, e.g.
                        // "files/report.pdf?v=2" gives "report.pdf". When "?" comes before the
                        // last "/", substring throws, the exception is logged and nothing opens.
                        name = url.substring(url.lastIndexOf("/") + 1, queryStart >= 0 ? queryStart : url.length());
                        FileReaderActivity.startFileReaderUrl(WebViewActivity.this, url, name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * js返回页码信息
     *
     * @param text
     */
    @JavascriptInterface
    public void getPicIndex(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows whatever text the page sends, such as the current picture index.
                titleTxt.setText(text);
            }
        });

    }

    /**
     * 地址通知更新通知
     * 用于地址处理后相关更新
     *
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ShoppingAddressEven even) {
        // Events that arrive while the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }
        //删除
        if (Constants.ADDRESS_DEL.equals(even.getHandleType())) {
            AddressInfo infoDel = even.getAddressInfo();
            // Acts only when the event's address has the same id as currentShopAddress: a delete
            // clears it and sends "" to the page, while an update replaces it and sends the new
            // area. Other handle types are ignored.
            if (currentShopAddress != null && currentShopAddress.getAddressID().equals(infoDel.getAddressID())) {
                currentShopAddress = null;
                SubmitDeliveryAddressToJS("");
            }
        } else if (Constants.ADDRESS_UPDATE.equals(even.getHandleType())) {
            AddressInfo addressInfo = even.getAddressInfo();
            if (currentShopAddress != null && currentShopAddress.getAddressID().equals(addressInfo.getAddressID())) {
                currentShopAddress = addressInfo;
                SubmitDeliveryAddressToJS(addressInfo.getAddressArea());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops address events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (null != mWebView) {
            // Releases the wrapped WebView along with the activity.
            mWebView.destroy();
        }
    }
}
