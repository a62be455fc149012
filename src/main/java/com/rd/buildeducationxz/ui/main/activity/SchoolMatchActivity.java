/*
 * Shows a school mall as tabs over a ViewPager, where each page holds a pull-to-refresh web view
 * that loads the signed-in user's mall address. Startup builds one placeholder tab. A
 * shoppingMallColumnData event on the EventBus then replaces the tab list and rebuilds every page,
 * and the old web views are destroyed only after the new adapter is in place. tabLayoutInfos and
 * mListViews stay aligned by index. Page script calls back through a JavaScript bridge named
 * "android" to lock pager swipes and to show or hide the loading dialog, and a shoppingCartCount
 * event, requested on each resume, keeps the cart badge current.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.widget.AppCacheWebView;
import com.android.baseline.widget.HeadRefreshView;
import com.android.baseline.widget.ProgressWheel;
import com.android.baseline.widget.PullToRefreshLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseActicity;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.constants.UrlParams;
import com.rd.buildeducationxz.logic.shop.ShopLogic;
import com.rd.buildeducationxz.model.ShopCardInfo;
import com.rd.buildeducationxz.model.TabShopLayoutInfo;
import com.rd.buildeducationxz.ui.main.adapter.ShopPagerAdapter;
import com.rd.buildeducationxz.ui.shop.activity.SearchActivity;
import com.rd.buildeducationxz.ui.shop.activity.ShopCartActivity;
import com.rd.buildeducationxz.ui.view.DefaultTransformer;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolMatchActivity extends MyBaseActicity implements View.OnClickListener {
    private ImageView mIvRight;
    private ProgressWheel progressWheel;
    private Context mContext;
    private TextView unreadLabelTv;
    private ViewPager mViewPager;
    private ImageView mBack;
    private EditText editText;

    private int currentPage;
    private ShopPagerAdapter pagerAdapter;
    private ShopLogic shopLogic;
    private View toolBar;
    /**
     * One inflated page per entry of tabLayoutInfos, in the same order, so a pager position
     * indexes both lists.
     */
    private LinkedList<View> mListViews = new LinkedList<>();
    public SlidingTabLayout tabs;
    private CustomDialog customDialog;

    private TextView tipTextView;


    /**
     * Created during field initialisation on the main thread, so posted work runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler();
    private LinkedList<TabShopLayoutInfo> tabLayoutInfos = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_match_webview);
        initView();
        initData();
    }

    private void initView() {
        mContext = this;
        shopLogic = new ShopLogic(this, this);
        new LogicHelper().registLogic(shopLogic);
        toolBar = findViewById(R.id.toobar);
        unreadLabelTv = (TextView) findViewById(R.id.unreadLabelTv);
        unreadLabelTv.setVisibility(View.GONE);

        /*购物车image*/
        mIvRight = (ImageView) findViewById(R.id.iv_shop_cart);
        mIvRight.setOnClickListener(this);

        tabs = (SlidingTabLayout) findViewById(R.id.shopTabs);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        mViewPager.setPageTransformer(true, new DefaultTransformer());
        // ViewPager removes pages further than this from the current one through the adapter, so
        // up to 30 neighbouring web views stay attached while tabs are switched.
        mViewPager.setOffscreenPageLimit(30);

        /*搜索框*/
        findViewById(R.id.name_view).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.et_input);
        editText.clearFocus();
        // Not focusable, so tapping the field opens the search screen instead of the keyboard.
        editText.setFocusable(false);
        editText.setOnClickListener(this);

        mBack = findViewById(R.id.iv_back);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);

        /*设置沉浸式状态栏*/
        mImmersionBar.titleBar(toolBar).statusBarDarkFont(true).init();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // A position past the end of either list is caught here and only logged.
                try {
                    String tabId = tabLayoutInfos.get(position).getId();
                    currentPage = position;
                    // Retags the selected page's web views with its tab id, because the refresh
                    // listener and the progress callback read the tab id from the tag.
                    AppCacheWebView itemWebView = (AppCacheWebView) (mListViews.get(currentPage).findViewById(R.id.item_shop_web_view));
                    itemWebView.setTag(tabId);
                    itemWebView.getDXHWebView().setTag(tabId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void initData() {
        // loadUrl for the placeholder page calls hideProgress, so this dialog closes as soon as
        // that page starts loading.
        showProgress(getString(R.string.loading_text), true);
        initWebTabBarTitle(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case R.id.shoppingCartCount:
                if (MethodUtil.getInstance(mContext).checkResponse(msg)) {
                    InfoResult<ShopCardInfo> result = (InfoResult<ShopCardInfo>) msg.obj;
                    if (result != null) {
                        // For a count of "3" the badge shows "3". For "0" the text is still set
                        // but the badge is hidden.
                        int num = StringUtils.toInt(result.getData().getShoppingCartCount());
                        unreadLabelTv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                        unreadLabelTv.setText("" + num);
                    }
                }
                break;
            case R.id.shoppingMallColumnData:
                hideProgress();
                getMallTabResult(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 加载店铺webview地址
     */
    private void loadUrl(AppCacheWebView itemWebView, String tabId) {
        hideProgress();
        // A tab counts as refreshing only while a pull-to-refresh has marked it. The mark is
        // removed when that page reaches full progress in SubmitWebTabIdToJS.
        boolean isRefresh = pullRefreshTab.containsKey(tabId) ? pullRefreshTab.get(tabId) : false;
        String mallUrl = Constants.PATH_SHOPPING_MALL;
        String columnId = "";
        // Without user info the default mall path is used with an empty column id.
        if (MyDroid.getsInstance().getUserInfo() != null) {
            mallUrl = MyDroid.getsInstance().getUserInfo().getMallUrl();
            columnId = MyDroid.getsInstance().getUserInfo().getSchoolMallColumnId();
        }
        // The address does not depend on tabId, so every page loads the same column. With mall url
        // M and column 7 it becomes "M?id=7" before the mall parameters are added.
        String mPath = mallUrl + "?id=" + columnId;
        itemWebView.onLoadUrl(UrlParams.getMallGoodsParams(this, mPath), isRefresh);
    }

    /*购物车*/
    private void refreshShopCarCount() {
        if (shopLogic != null) {
            shopLogic.shoppingCartCount(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshShopCarCount();
    }

    private void setViewAdapter() {
        for (int i = 0; i < tabLayoutInfos.size(); i++) {
            addView(mListViews, tabLayoutInfos.get(i).getId());
        }
        // The old adapter is notified and then dropped, and a new adapter is built over the
        // refilled lists.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            pagerAdapter = null;
        }
        pagerAdapter = new ShopPagerAdapter(tabLayoutInfos, mListViews);
        mViewPager.setAdapter(pagerAdapter);
        // Tab titles come from getTabText in tab order, so the title at index i labels page i.
        tabs.setViewPager(mViewPager, getTabText());
    }

    private String[] getTabText() {
        int len = tabLayoutInfos.size();
        String[] tabNames = new String[len];
        for (int i = 0; i < len; i++) {
            tabNames[i] = tabLayoutInfos.get(i).getName();
        }
        return tabNames;
    }

    private void addView(List<View> views, String tabId) {
        // Inflated without a parent, because the pager adapter attaches the page.
        View view = getLayoutInflater().inflate(R.layout.fragment_new_shop_item_layout, null);
        initItemView(view, tabId);
        views.add(view);
    }

    private void initItemView(View view, String tabId) {
        try {
            AppCacheWebView itemWebView = (AppCacheWebView) (view.findViewById(R.id.item_shop_web_view));
            PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.item_shop_prl);
            itemWebView.setTag(tabId);
            itemWebView.getDXHWebView().setTag(tabId);
            CustWebChromeClient webChromeClient = new CustWebChromeClient();
            webChromeClient.setPullToRefreshLayout(pullToRefreshLayout);
            itemWebView.setWebChromeClient(webChromeClient);
            itemWebView.setWebViewClient(new MyWebViewClient());
            // Exposes this activity's @JavascriptInterface methods to page script as the object
            // "android".
            itemWebView.getDXHWebView().addJavascriptInterface(this, "android");
            loadUrl(itemWebView, tabId);

            pullToRefreshLayout.setmChildView(itemWebView.getDXHWebView());
            pullToRefreshLayout.setCanLoadMore(false);//设置上拉加载不可用
            pullToRefreshLayout.setHeaderView(new HeadRefreshView(mContext));
            pullToRefreshLayout.setRefreshListener(new PullToRefreshLayout.MBaseRefreshListener() {
                @Override
                public void refresh(WebView webView) {
                    // The id is read from the tag, so it follows any retagging done in
                    // onPageSelected.
                    String tabId = webView.getTag() + "";
                    // Empties the page's cached content for this tab in localStorage so the reload
                    // does not show stale data.
                    webView.loadUrl("javascript:localStorage.setItem('localContent" + tabId + "','')");
                    // Marks the tab so the next loadUrl passes isRefresh as true.
                    pullRefreshTab.put(tabId, true);
                    loadUrl(itemWebView, tabId);
                    // Also rebuilds the whole pager with the placeholder tab through
                    // initWebTabBarTitle.
                    initWebTabBarTitle(true);
                    // Fallback that stops the refresh spinner after 3 seconds if the page never
                    // reports full progress.
                    pullToRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishRefresh();
                            }
                        }
                    }, 3000);
                }

                @Override
                public void loadMore() {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onBannerMove() {
        // Bridge methods are called off the main thread, so view work is posted to the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keeps the pager from taking horizontal drags so a banner carousel in the page
                // can scroll.
                mViewPager.requestDisallowInterceptTouchEvent(true);
            }
        });

    }

    @JavascriptInterface
    public void onBannerStop() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewPager.requestDisallowInterceptTouchEvent(false);
            }
        });
    }

    @JavascriptInterface
    public void open_loading() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(getString(R.string.loading_text));
            }
        });
    }

    @JavascriptInterface
    public void colse_loading() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        });
    }
    /* 商家主页search Activity */
    @Override
    public void onClick(View v) {
        // Drops null views and taps that arrive too soon after the previous one.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.et_input:
            case R.id.name_view:
                editText.clearFocus();
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("mtype", "shop");
                startActivity(intent);
                break;
            case R.id.iv_shop_cart://购物车
                startActivity(new Intent(mContext, ShopCartActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands results to the Umeng share SDK so its share and login callbacks complete.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each page's web view is destroyed before the list is cleared, and the activity then
        // leaves the EventBus.
        if (mListViews != null && mListViews.size() > 0) {
            for (View view : mListViews) {
                AppCacheWebView itemWebView = (AppCacheWebView) (view.findViewById(R.id.item_shop_web_view));
                if (itemWebView != null) {
                    itemWebView.destroy();
                }
            }
        }
        mListViews.clear();
        EventBus.getDefault().unregister(this);
    }

    private class CustWebChromeClient extends WebChromeClient {

        private PullToRefreshLayout pullToRefreshLayout;

        public void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout) {
            this.pullToRefreshLayout = pullToRefreshLayout;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At full progress the spinner stops and the page is told which tab just loaded.
            if (newProgress == 100) {
                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.finishRefresh();//结束刷新
                }
                SubmitWebTabIdToJS(view, view.getTag() + "");
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Every resource request falls through to the default loading.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            //webview不存在跳转加载url，否则跳转webview 详情
            String content;
            if (!TextUtils.isEmpty(url) && (hitTestResult == null
                    || hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE)) {
                content = UrlParams.getMallGoodsParams(SchoolMatchActivity.this, url);
                view.loadUrl(content);
            } else {
                Log.e("UrlLoading", "打开详情");
                int hitType = hitTestResult.getType();
                switch (hitType) {
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        ActivityHelper.startWebView(url, "", "shop");
                        break;
                }
            }
            // Returning true means the WebView never navigates on its own. A link with no hit-test
            // result or an unknown hit type (redirects, script navigation) reloads here with the
            // mall parameters added. Anchors and image anchors open a separate web screen, and
            // other hit types do nothing.
            return true;
        }

    }


    private void initWebTabBarTitle(boolean flag) {
        TabShopLayoutInfo layoutInfo = new TabShopLayoutInfo();
        layoutInfo.setId("");
        layoutInfo.setTitle("");
        layoutInfo.setName("");
        layoutInfo.setTabId("0");
        // The single placeholder tab has empty id, title and name and a tab id of "0". The flag
        // argument does not change this path.
        tabLayoutInfos.clear();
        tabLayoutInfos.add(layoutInfo);
        // The old views are copied out and destroyed only after setViewAdapter has swapped the
        // adapter, so no web view is destroyed while the pager still shows it.
        LinkedList<View> oldViews = new LinkedList<>(mListViews);
        mListViews.clear();
        setViewAdapter();
        destroyItemWebViews(oldViews);
        // ViewPager clamps the index to the page count, so with the one placeholder tab this lands
        // on page 0.
        mViewPager.setCurrentItem(currentPage);
    }

    public boolean goBack() {
        // Reports true without changing any state.
        return true;
    }

    /*实时更新响应的Tab*/
    Map<String, Boolean> pullRefreshTab = new HashMap<>();
    private void getMallTabResult(Message msg) {
        try {
            if (MethodUtil.getInstance(mContext).checkResponse(msg)) {
                InfoResult<List<TabShopLayoutInfo>> result = (InfoResult<List<TabShopLayoutInfo>>) msg.obj;
                List<TabShopLayoutInfo> list = result.getData();
                if (list != null && list.size() > 0) {
                    // The placeholder gives a size of 1 on the first result. If the server returns
                    // 3 tabs, the sizes differ, so caches are cleared and the pager resets to page
                    // 0. If it returns 1 tab, the current page is kept.
                    if (tabLayoutInfos.size() > 0 && list.size() != tabLayoutInfos.size()) {
                        clearViewsCache();
                        currentPage = 0;
                    }
                    // An empty or null list leaves the current tabs and pages as they are.
                    tabLayoutInfos.clear();
                    tabLayoutInfos.addAll(list);
                    LinkedList<View> oldViews = new LinkedList<>(mListViews);
                    mListViews.clear();
                    setViewAdapter();
                    destroyItemWebViews(oldViews);
                    mViewPager.setCurrentItem(currentPage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除所有WebView缓存
     */
    private void clearViewsCache() {
        // Runs over the pages still shown, before they are replaced.
        for (View view : mListViews) {
            AppCacheWebView itemWebView = (AppCacheWebView) (view.findViewById(R.id.item_shop_web_view));
            if (itemWebView != null) {
                itemWebView.clearCache();
            }
        }
    }

    private void destroyItemWebViews(List<View> views) {
        // Destroys only views already removed from mListViews, so live pages are never touched.
        for (View view : views) {
            AppCacheWebView itemWebView = (AppCacheWebView) (view.findViewById(R.id.item_shop_web_view));
            if (itemWebView != null) {
                itemWebView.destroy();
            }
        }
    }

    @JavascriptInterface
    public void RequestJSLoadWebIndex() {
    }

    /**
     * js回调 确定正在刷新的tab
     * @param mWebView
     * @param tabId
     */
    private void SubmitWebTabIdToJS(WebView mWebView, String tabId) {
        // Posted through mHandler, so it runs after the current progress callback returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing the mark makes the next load of this tab a normal load again.
                pullRefreshTab.remove(tabId);
                Logger.d("SubmitWebTabIdToJS：" + tabId);
                // The tab id is placed inside single quotes in a script call to the page's
                // SubmitWebTabIdToJS function.
                mWebView.loadUrl("javascript:SubmitWebTabIdToJS('" + tabId + "')");
            }
        });
    }

    @JavascriptInterface
    public void JSSetWebTabBarTitle(String tabStr) {

    }

}
