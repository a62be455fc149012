/*
 * Shows the mall as a single web page in one WebView with pull-to-refresh. newInstance stores an
 * index and a title as arguments. initView reads them, configures the WebView, exposes the
 * fragment to scripts as "android", shows progress and loads the mall URL. Each finished page load
 * pushes the index to the page's SubmitWebTabIdToJS function and hides the progress. A pull calls
 * that function again and ends the refresh after two seconds. goBack lets the host step back
 * through web history first.
 */
package com.rd.buildeducationxz.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.view.HeadRefreshView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.shop.activity.SearchActivity;
import com.rd.buildeducationxz.ui.shop.activity.ShopCartActivity;
import com.rd.buildeducationxz.util.MyUtil;
import com.umeng.socialize.UMShareAPI;

/**
 * 我的商城
 */
public class NewShopItemFragment extends BasicFragment implements
        View.OnClickListener {

    private WebView mWebView;
    /**
     * Set by casting in onAttach, so attaching to any other activity throws ClassCastException.
     */
    private MainManageActivity mContext;
    private PullToRefreshLayout pullToRefreshLayout;

    /**
     * Value of the "index" argument; it is sent to the page on every finished load and on every
     * pull.
     */
    private String mIndex;
    private String mTitle;

    private UserInfo mUserInfo;

    private View rootView;

    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = (MainManageActivity) context;
    }

    /**
     * The values are stored as arguments so they survive fragment recreation. initView reads them
     * with get().toString(), so a missing key throws inside its try block, and the rest of the
     * setup is skipped.
     */
    public static NewShopItemFragment newInstance(String index, String title) {
        NewShopItemFragment newShopItemFragment = new NewShopItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("index", index);
        bundle.putString("title", title);
        newShopItemFragment.setArguments(bundle);
        return newShopItemFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the container supplies layout parameters when it attaches the
        // view.
        rootView = inflater.inflate(R.layout.fragment_new_shop_item_layout, null);
        initView(rootView);
        return rootView;
    }

    /**
     * Hides the root view whenever the fragment is not menu-visible.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
    }

    private void initView(final View view) {
        try {
            mIndex = getArguments().get("index").toString();
            mTitle = getArguments().get("title").toString();

            mWebView = (WebView) view.findViewById(R.id.web_view);
            // Uses cached resources even if stale and goes to the network only when nothing is
            // cached.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
                    true);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");
            mWebView.addJavascriptInterface(this, "android");// 添加js监听，这样html页面的按钮就可以监听到了
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.setWebViewClient(new WebViewClient() {
                                          @Override
                                          public boolean shouldOverrideUrlLoading(WebView view,
                                                                                  WebResourceRequest request) {
                                              // The default request-based method forwards to the
                                              // String overload, so links are still handled by the
                                              // override below.
                                              return super.shouldOverrideUrlLoading(view, request);
                                          }

                                          @Override
                                          public void onPageStarted(WebView view, String url,
                                                                    Bitmap favicon) {
                                              super.onPageStarted(view, url, favicon);
                                          }

                                          @Override
                                          public void onPageFinished(WebView view, String url) {
                                              super.onPageFinished(view, url);
                                              // Runs after every finished load, including in-place
                                              // navigations, so the page receives the index each
                                              // time.
                                              SubmitWebTabIdToJS(mIndex);
                                              hideProgress();
                                          }

                                          @Override
                                          public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                              WebView.HitTestResult hitTest = view.getHitTestResult();//增加对h5链接点击的操作
                                              // Same rule as the shop list: a non-empty url with
                                              // no hit test result, or an unknown hit type
                                              // (redirects and script navigation), loads in place,
                                              // and anything else opens a separate web view titled
                                              // shop_detail. Returning true means the WebView never
                                              // navigates on its own.
                                              if (!TextUtils.isEmpty(url) && (hitTest == null
                                                      || hitTest.getType() == WebView.HitTestResult.UNKNOWN_TYPE)) {
                                                  view.loadUrl(url);
                                              } else {
                                                  ActivityHelper.startWebView(url, getString(R.string.shop_detail), "shop");
                                              }
                                              return true;
                                          }
                                      }

            );
            showProgress(getString(R.string.loading_text));
            String defaultMallUrl = Constants.PATH_SHOPPING_MALL;
            String mMallUrl = defaultMallUrl;
            if (MyDroid.getsInstance().getUserInfo() != null)
                mMallUrl = MyDroid.getsInstance().getUserInfo().getMallUrl();
            // Unlike the tabbed shop, no tabid is appended; the index reaches the page only
            // through the script call.
            String url = MyDroid.getsInstance().getUserIDURoleFromVersion(mMallUrl);
            mWebView.loadUrl(url);

            pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.item_shop_prl);
            pullToRefreshLayout.setCanLoadMore(false);
            pullToRefreshLayout.setHeaderView(new HeadRefreshView(getActivity()));
            pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
                @Override
                public void refresh() {
                    // The pull always ends after 2 s, whether or not the page responds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshLayout.finishRefresh();
                        }
                    }, 2000);
                    // A pull does not reload the page; it only calls the page's script function
                    // again.
                    mWebView.loadUrl("javascript:SubmitWebTabIdToJS('" + mIndex + "')");
                }

                @Override
                public void loadMore() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false when it consumed the back action by moving back in web history, and true when
     * there is no history left.
     */
    public boolean goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return false;
        } else {
            return true;
        }

    }


    /**
     * 供JS调用，当前不做处理
     *
     * @param title
     */
    @JavascriptInterface
    public void JSSetWebTabBarTitle(String title) {
    }

    /**
     * 供JS调用，当前不做处理
     */
    @JavascriptInterface
    public void RequestJSLoadWebIndex() {
    }


    private void JSSetWebTabTitleDone() {
        // Posts the script call through mHandler, so the WebView is driven from the handler's
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:JSSetWebTabTitleDone()");
            }
        });
    }


    /**
     * Posted through mHandler, with tabId spliced into the script string as is.
     */
    private void SubmitWebTabIdToJS(final String tabId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:SubmitWebTabIdToJS('" + tabId + "')");
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v == null || MyUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.name_view:
            case R.id.et_input: {
                // No "mtype" extra is added here, unlike the search launch in NewShopFragment.
                startActivity(new Intent(mContext,
                        SearchActivity.class));
            }
            break;
            case R.id.iv_shop_cart: {
                Intent intentShopCar = new Intent(mContext, ShopCartActivity.class);
                mContext.startActivity(intentShopCar);
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng share SDK.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }


}
