/*
 * Hosts the shop's web mall in a WebView and links the page to native screens through a JavaScript
 * bridge registered as "android". The page calls the annotated RequestJs methods to buy, share,
 * add to the cart, collect goods or pick a delivery address. Native code answers by posting
 * "javascript:" URLs back into the WebView through mHandler. Server calls go through ShopLogic,
 * and their results return in onResponse, which shows the server text and, for collect actions,
 * reports the new state to the page. The chosen delivery address is kept in currentShopAddress and
 * passed on when the page starts a purchase.
 */
package com.rd.buildeducationxz.ui.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.logic.shop.ShopLogic;
import com.rd.buildeducationxz.model.AddressInfo;
import com.rd.buildeducationxz.model.GoodsInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.center.ManageAddressActivity;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.shop.activity.ConfirmOrderActivityNew;
import com.rd.buildeducationxz.ui.shop.activity.SearchActivity;
import com.rd.buildeducationxz.ui.shop.activity.ShopCartActivity;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends BasicFragment implements View.OnClickListener{


    /**
     * Set in onAttach by casting the host context, so the fragment can only be attached to a
     * MainManageActivity; any other host throws ClassCastException.
     */
    private MainManageActivity mContext;
    private View toobar;

    private ImageView mIvRight;
    private WebView mWebView;
    private UserInfo mUserInfo;
    /**
     * Host of the starting mall URL, or null when that URL is empty; isMallUrl compares every link
     * against it to decide whether the link stays in this WebView.
     */
    private String mallHost;

    /**
     * Receives ShopLogic results by message id. The progress indicator is hidden for each known id
     * whether or not checkResponse accepts the message. The page is told about the new collect
     * state only after the server accepts it: "1" for collected, "0" for cancelled.
     */
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.addShoppingCar:// 添加购物车返回
                hideProgress();
                if (MethodUtil.getInstance(mContext).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    showToast(infoResult.getDesc());
                }
                break;
            case R.id.cancelCollectGoods: // 取消收藏商品
                hideProgress();
                if (MethodUtil.getInstance(mContext).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    showToast(infoResult.getDesc());
                    SubmitJsCollectGoods(0+"");
                }
                break;
            case R.id.collectGoods: // 收藏商品
                hideProgress();
                if (MethodUtil.getInstance(mContext).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    showToast(infoResult.getDesc());
                    SubmitJsCollectGoods(1+"");
                }
                break;
            default:
                break;
        }
    }
    private ShopLogic shopLogic;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (MainManageActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_layout, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * The view is shown or hidden together with the menu visibility, so the page stays hidden
     * while this fragment is not the active one.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void initView(View view) {
        toobar = view.findViewById(R.id.toobar_shop);
        mImmersionBar.titleBar(toobar).init();
        mIvRight =  view.findViewById(R.id.iv_shop_cart);
        mIvRight.setOnClickListener(this);
        mWebView =  view.findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新窗口
        mWebView.getSettings().setJavaScriptEnabled(true);// 设置是否支持js脚本
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = this.getActivity().getApplicationContext().getDir("webviewcache", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.addJavascriptInterface(this, "android");
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // The default mall path is replaced by the logged-in user's mall URL, and the result is
        // then passed through getUserIDURoleFromVersion before mallHost is taken from it and the
        // page is loaded.
        String path = Constants.PATH_SHOPPING_MALL;
        if (MyDroid.getsInstance().getUserInfo() != null) {
            path = MyDroid.getsInstance().getUserInfo().getMallUrl();
        }
        path = MyDroid.getsInstance().getUserIDURoleFromVersion(path);
        mallHost = TextUtils.isEmpty(path) ? null : Uri.parse(path).getHost();
        mWebView.loadUrl(path);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null hit result or UNKNOWN_TYPE means the navigation did not come from tapping
                // a page element, as with redirects or script navigation. Only such loads, and
                // only to the mall host over http or https, stay in this WebView. Anything else,
                // including a tapped link to the mall itself, opens in a separate web view screen.
                // Returning true in both cases stops the WebView from loading the URL by itself.
                WebView.HitTestResult hit = view.getHitTestResult();
                if (!TextUtils.isEmpty(url) && (hit == null || hit.getType() == WebView.HitTestResult.UNKNOWN_TYPE)
                        && isMallUrl(url)) {
                    view.loadUrl(url);
                } else {
                    ActivityHelper.startWebView(url, getString(R.string.shop_detail), "shop");
                }
                return true;
            }
        });
        view.findViewById(R.id.name_view).setOnClickListener(this);
        // The search box is made non-focusable so that tapping it does not raise the keyboard; the
        // tap reaches onClick and opens SearchActivity instead.
        EditText editText = view.findViewById(R.id.et_input);
        editText.clearFocus();
        editText.setFocusable(false);
        editText.setOnClickListener(this);
    }
    private boolean isMallUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && mallHost != null && mallHost.equalsIgnoreCase(uri.getHost());
    }
    /**
     * The address last chosen on the list screen or read from the saved shipping address; it is
     * null until one of those happens, and RequestJsBuy passes it on as it is.
     */
    private AddressInfo currentShopAddress;
    private final int REQUEST_CODE_FOR_ADDRESS=1;
    /**
     * The user is read only once here, so a login that happens after the view is created is not
     * seen by RequestJsCollectGoods or RequestUserInfo. The ShopLogic created here sends its
     * results to onResponse.
     */
    private void initData() {
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        shopLogic = new ShopLogic(this, mContext);
        LogicHelper logicHelper = new LogicHelper();
        logicHelper.registLogic(shopLogic);
    }

    /**
     * 网页可后退时后退并返回false，否则返回true
     */
    public boolean goBack() {

        // Returns true when the WebView has no history left, so the caller knows it must handle
        // the back press itself.
        boolean cannotGoBack = true;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            cannotGoBack = false;
        }
        return cannotGoBack;
    }

    /**
     * Created when the fragment is constructed, so posted runnables run on that thread's looper.
     * Every call back into the page goes through it, including calls made from bridge methods.
     */
    private Handler mHandler = new Handler();
    private String collectResult;
    /**
     * js点击收藏和取消收藏回调
     * @param result
     * “1”代表是收藏，“0”代表是取消收藏*/
    private void SubmitJsCollectGoods(final String result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:SubmitJsCollectGoods('" +result +"')");

            }
        });


    }

    /**
     * Calls the page's SubmitUserInfo with the user ID and role, each placed inside single quotes.
     */
    private void SubmitUserInfo(final String userID, final String uRole) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:SubmitUserInfo('" +userID +"', '"+uRole+"')");

            }
        });


    }

    @JavascriptInterface
    public void RequestJsBuy(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String goodsID = jsonObject.optString("goodsID");
            String goodsPackageID = jsonObject.optString("goodsPackageID");
            String goodsCount = jsonObject.optString("goodsCount");
            String imgUrl = jsonObject.optString("imgUrl");
            String sizeName = jsonObject.optString("sizeName");
            String price = jsonObject.optString("price");
            String drawType = jsonObject.optString("drawType");
            String fullName = jsonObject.optString("fullName");
            Intent intent = new Intent(mContext, ConfirmOrderActivityNew.class);
            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.setGoodsID(goodsID);
            goodsInfo.setGoodsPackageID(goodsPackageID);
            goodsInfo.setGoodsCount(goodsCount);
            goodsInfo.setGoodsImageUrl(imgUrl);
            goodsInfo.setGoodsSize(sizeName);
            goodsInfo.setSpecificationGroupName(sizeName);
            goodsInfo.setGoodsPrice(price);
            goodsInfo.setDrawType(drawType);
            goodsInfo.setGoodsTitle(fullName);
            intent.setAction("fromWeb");
            intent.putExtra("goodsInfo", goodsInfo);
            intent.putExtra("currentShopAddress",currentShopAddress);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void RequestJsShare(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        String title = jsonObject.optString("fullName");
        String url = jsonObject.optString("Url");
        String imgUrl = jsonObject.optString("imgUrl");
        // the page calls on the WebView's bridge thread; the share sheet is shown on the UI thread
        mHandler.post(() -> {
            ShareDialog shareDialog = new ShareDialog(mContext, title, title, url, true);
            shareDialog.setImageUrl(imgUrl);
            WindowManager.LayoutParams params = shareDialog.getWindow().getAttributes();
            params.width = MethodUtil.getScreenWidth(mContext);
            shareDialog.getWindow().setGravity(Gravity.BOTTOM);
            shareDialog.show();
        });
    }
    @JavascriptInterface
    public void RequestJsCollectGoods(String data)  {
        if (mUserInfo == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String goodsID = jsonObject.optString("goodsID");
            collectResult = jsonObject.optString("status");
            if ("0".equals(collectResult)) {
                shopLogic.cancelCollectGoods(mUserInfo.getUserID(), mUserInfo.getuRole(), goodsID);
            } else if ("1".equals(collectResult)) {
                shopLogic.collectGoods(mUserInfo.getUserID(), mUserInfo.getuRole(), goodsID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void RequestJsAddShoppingCar(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String goodsID = jsonObject.optString("goodsID");
            String goodsPackageID = jsonObject.optString("goodsPackageID");
            String goodsCount = jsonObject.optString("goodsCount");
            shopLogic.addShoppingCar(goodsID, goodsPackageID, goodsCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void RequestUserInfo()  {
        if (mUserInfo == null) {
            return;
        }
        SubmitUserInfo(mUserInfo.getUserID(), mUserInfo.getuRole());
    }



    @JavascriptInterface
    public void ShowJSMessage(String message) {
        showToast(message);
        hideProgress();
    }

    @JavascriptInterface
    public void RequestJSDeliveryAddress(String saddress){
        if(!TextUtils.isEmpty(saddress)){
            if("0".equals(saddress)||"2".equals(saddress)){
                String sName="";
                if(MyDroid.getsInstance().getUserInfo()!=null&&MyDroid.getsInstance().getUserInfo().getShippingAddress()!=null){
                    sName=MyDroid.getsInstance().getUserInfo().getShippingAddress().getAddressArea();
                    currentShopAddress=MyDroid.getsInstance().getUserInfo().getShippingAddress();
                }
                SubmitDeliveryAddressToJS(sName);

            }else{
                SubmitDeliveryAddressToJS("");
        }

    }
    }
    @JavascriptInterface
    public void RequestJSChangeAddress(String drawType){
        openAddressList(drawType);
    }

    /**
     * 更换配送地点
     * @param sName
     */
    private void SubmitDeliveryAddressToJS(final String sName) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 地址文本转义为JS字符串字面量
                mWebView.loadUrl("javascript:SubmitDeliveryAddressToJS(" + JSONObject.quote(sName) + ")");

            }
        });


    }
    /**
     * An empty drawType opens nothing. REQUEST_CODE_FOR_ADDRESS lets onActivityResult recognise
     * the reply from the address list.
     */
    private void openAddressList(String drawType) {
        if(!TextUtils.isEmpty(drawType)) {
            Intent intent = new Intent(getActivity(), ManageAddressActivity.class);
            intent.putExtra("mFromWhere", "ShopFragment");
            intent.putExtra("DRAW_TYPE_KEY", drawType);
            startActivityForResult(intent,REQUEST_CODE_FOR_ADDRESS);
        }
    }
    @JavascriptInterface
    public void SubmitDataSuccess(String message){
        showToast(message);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                if(mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // isFastClick drops rapid repeat taps, so a double tap does not open two screens.
        if (view == null || MyUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            // The name view and the search box both lead to the same SearchActivity.
            case R.id.name_view:
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_shop_cart:
                Intent cartIntent = new Intent(mContext, ShopCartActivity.class);
                mContext.startActivity(cartIntent);
                break;
            case R.id.et_input:
                Intent searchIntent = new Intent(mContext, SearchActivity.class);
                startActivity(searchIntent);
                break;
            default:
                break;

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI first, whatever its request code, so the share SDK
        // can finish flows started from ShareDialog.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_ADDRESS:
                    if(data!=null){
                        // The returned address replaces currentShopAddress for the next
                        // RequestJsBuy, and its area is pushed to the page as the new delivery
                        // location.
                        AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
                        currentShopAddress=addressInfo;
                        SubmitDeliveryAddressToJS(addressInfo.getAddressArea());

                    }

                    break;
                default:
                    break;
            }
        }

    }

}
