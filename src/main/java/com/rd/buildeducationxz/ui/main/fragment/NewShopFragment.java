/*
 * Shows the shop as a tabbed pager of web pages, one page per tab in the list the server returns.
 * onCreateView registers with EventBus and asks ShopLogic for that tab list. When the reply
 * reaches onDataEven, getMallTabResult replaces tabLayoutInfos, rebuilds one page view per tab
 * through setViewAdapter, addView and initItemView, and then destroys the web views it replaced.
 * Each page's web view carries its tab id as a tag and loads the mall URL with that id appended;
 * when loading completes, the id is pushed to the page's script. pullRefreshTab marks tabs whose
 * next load should bypass the cache until that push happens. The cart count is requested on resume
 * and on re-show, and its reply updates the badge.
 */
package com.rd.buildeducationxz.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.view.HeadRefreshView;
import com.android.baseline.widget.AppCacheWebView;
import com.android.baseline.widget.PullToRefreshLayout;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.logic.shop.ShopLogic;
import com.rd.buildeducationxz.model.ShopCardInfo;
import com.rd.buildeducationxz.model.TabShopLayoutInfo;
import com.rd.buildeducationxz.ui.main.adapter.ShopPagerAdapter;
import com.rd.buildeducationxz.ui.shop.activity.SearchActivity;
import com.rd.buildeducationxz.ui.shop.activity.ShopCartActivity;
import com.rd.buildeducationxz.ui.view.DefaultTransformer;
import com.rd.buildeducationxz.ui.view.ViewPagerScroller;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城
 */
public class NewShopFragment extends BasicFragment implements
        View.OnClickListener {

    /**
     * Linked to the pager by setupWithViewPager, so its tabs are rebuilt from the adapter each
     * time a new adapter is set.
     */
    public TabLayout tabs;
    private ViewPager mViewPager;
    private ImageView mIvRight;//购物车图标
    private EditText editText;

    /**
     * Hidden state from the previous onHiddenChanged call, so the cart refresh fires only when
     * leaving a hidden state.
     */
    private boolean hasHidden = false;

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Bound to the looper of the thread that constructs the fragment; SubmitWebTabIdToJS posts its
     * script calls here.
     */
    private Handler mHandler = new Handler();

    private TextView unreadLabelTv;

    private ShopPagerAdapter pagerAdapter;


    /**
     * Parallel to mListViews: index i of one matches index i of the other. onPageSelected and
     * ShopPagerAdapter rely on that alignment.
     */
    private LinkedList<TabShopLayoutInfo> tabLayoutInfos = new LinkedList<>();
    private LinkedList<View> mListViews = new LinkedList<>();
    /**
     * Index re-selected after each rebuild; reset to 0 only when the number of tabs changes.
     */
    private int currentPage;

    private ShopLogic shopLogic;

    private View toobar;//沉浸式状态栏使用的标题栏

    /**
     * ShopLogic must exist before onCreateView, because initData sends the tab request through it;
     * the instance returned by registLogic replaces the one just built.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        shopLogic = new ShopLogic(this, mContext);
        shopLogic = registLogic(shopLogic);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.mInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_new_shop_layout, container, false);
        // The subscriber is in place before initData sends the first request, so onDataEven can
        // receive its Message.
        EventBus.getDefault().register(this);
        initView(view);
        initData();
        return view;
    }

    /**
     * Hides the root view whenever the fragment is not menu-visible and shows it again otherwise.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void initData() {
        showProgress(getString(R.string.loading_text));
        initWebTabBarTitle(false);//获取商城底部导航数据
    }

    //主线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Drops replies that arrive while the host activity is finishing.
        if (getActivity().isFinishing()) return;
        switch (msg.what) {
            case R.id.shoppingCartCount://获取购物车数量
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    InfoResult<ShopCardInfo> booleanInfo = (InfoResult<ShopCardInfo>) msg.obj;
                    if (booleanInfo != null) {
                        // The badge shows only for a positive count: "0" hides it, while "3" shows
                        // it with the text 3.
                        int number = StringUtils.toInt(booleanInfo.getData().getShoppingCartCount());
                        unreadLabelTv.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
                        unreadLabelTv.setText(number + "");
                    }
                }
                break;
            case R.id.shoppingMallColumnData: //商城底部导航栏数据
                // Ends the spinner from initData; on pull-refresh replies no spinner was shown, so
                // the call only repeats the hide.
                hideProgress();
                getMallTabResult(msg);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initView, so toobar has already been found.
        mImmersionBar.titleBar(toobar).init();   //解决状态栏和布局重叠问题
    }

    private void initView(View view) {
        toobar = view.findViewById(R.id.toobar);
        unreadLabelTv = view.findViewById(R.id.unreadLabelTv);
        unreadLabelTv.setVisibility(View.GONE);
        mIvRight = view.findViewById(R.id.iv_shop_cart);
        mIvRight.setOnClickListener(this);

        tabs = view.findViewById(R.id.shopTabs);
        mViewPager = view.findViewById(R.id.vPager);
        mViewPager.setPageTransformer(true, new DefaultTransformer());
        // Keeps up to 30 pages on each side of the current one attached, so swiping between tabs
        // does not tear down and reload their web views.
        mViewPager.setOffscreenPageLimit(30);
        tabs.setupWithViewPager(mViewPager);
        // Swaps the pager's scroller so page changes take 800 ms with an overshoot curve.
        setViewPagerScrollSpeed(mViewPager, 800);

        view.findViewById(R.id.name_view).setOnClickListener(this);
        editText = view.findViewById(R.id.et_input);
        editText.clearFocus();//失去焦点
        // The field cannot take focus, so a tap reaches onClick and opens the search screen
        // instead of the keyboard.
        editText.setFocusable(false);//失去焦点
        editText.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    final String tabId = tabLayoutInfos.get(position).getId();
                    currentPage = position;
                    AppCacheWebView cacheWebView = mListViews.get(currentPage).findViewById(R.id.item_shop_web_view);
                    cacheWebView.setTag(tabId);
                    cacheWebView.getDXHWebView().setTag(tabId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    /**
     * 设置是否强制从网络获取不使用缓存的
     *
     * @param cacheWebView
     * @param tabId
     */
    private void loadUrl(AppCacheWebView cacheWebView, String tabId) {
        boolean isRefresh = false;
        // The containsKey check keeps a missing entry from being unboxed as null.
        if (pullRefreshTab.containsKey(tabId)) {
            isRefresh = pullRefreshTab.get(tabId);
        }
        String defaultMallUrl = Constants.PATH_SHOPPING_MALL;
        String mMallUrl = defaultMallUrl;
        if (MyDroid.getsInstance().getUserInfo() != null)
            mMallUrl = MyDroid.getsInstance().getUserInfo().getMallUrl();
        String url = MyDroid.getsInstance().getUserIDURoleFromVersion(mMallUrl + "?tabid=" + tabId);
        cacheWebView.onLoadUrl(url, isRefresh);
    }

    // 更新购物车数量
    private void refreshShopCarCount() {
        if (shopLogic != null)
            shopLogic.shoppingCartCount(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshShopCarCount();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 刷新购物车
        if (hasHidden) {
            refreshShopCarCount();
        }
        hasHidden = hidden;
    }

    /**
     * Expects mListViews to have been cleared by the caller. It appends one view per tab, then
     * installs a fresh adapter over the same two lists, which makes the pager create its pages
     * again.
     */
    private void setViewAdapter() {
        for (int i = 0; i < tabLayoutInfos.size(); i++) {
            addView(mListViews, tabLayoutInfos.get(i).getId());
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            pagerAdapter = null;
        }
        pagerAdapter = new ShopPagerAdapter(tabLayoutInfos, mListViews);
        mViewPager.setAdapter(pagerAdapter);
    }

    private void addView(List<View> items, String tabId) {
        // Inflated without a parent; the pager adapter attaches the view later.
        View item = mInflater.inflate(R.layout.fragment_new_shop_item_layout, null);
        initItemView(item, tabId);
        items.add(item);
    }

    /**
     * Wires one page. Tags both web views with the tab id, gives the chrome client this page's
     * refresh layout so it can end the pull, exposes the fragment to scripts as "android", and
     * starts the load. Any exception aborts the remaining setup and is printed.
     */
    private void initItemView(View view, final String tabId) {
        try {
            final AppCacheWebView itemWebView = view.findViewById(R.id.item_shop_web_view);
            final PullToRefreshLayout pullToRefreshLayout = view.findViewById(R.id.item_shop_prl);

            itemWebView.setTag(tabId);
            itemWebView.getDXHWebView().setTag(tabId);
            CustWebChromeClient chromeClient = new CustWebChromeClient();
            chromeClient.setPullToRefreshLayout(pullToRefreshLayout);
            itemWebView.setWebChromeClient(chromeClient);
            itemWebView.setWebViewClient(new MyWebViewClient());
            // Scripts in the page can call this fragment's @JavascriptInterface methods, such as
            // onBannerMove and onBannerStop.
            itemWebView.getDXHWebView().addJavascriptInterface(this, "android");
            loadUrl(itemWebView, tabId);

            pullToRefreshLayout.setmChildView(itemWebView.getDXHWebView());
            pullToRefreshLayout.setCanLoadMore(false);
            pullToRefreshLayout.setHeaderView(new HeadRefreshView(getActivity()));
            pullToRefreshLayout.setRefreshListener(new PullToRefreshLayout.MBaseRefreshListener() {
                @Override
                public void refresh(WebView webView) {
                    // Reads the id from the tag of the web view being pulled, which initItemView
                    // and onPageSelected keep set.
                    final String tabId = webView.getTag() + "";
                    //下拉刷新清空缓存，避免在本地缓存中继续读取之前localStorage('')存储的数据
                    webView.loadUrl("javascript:localStorage.setItem('localContent" + tabId + "','')");
                    // loadUrl will pass isRefresh true for this tab until SubmitWebTabIdToJS
                    // removes the entry after the load completes.
                    pullRefreshTab.put(tabId, true);//标记为刷新状态
                    loadUrl(itemWebView, tabId);
                    // The reply goes through getMallTabResult, which rebuilds every page from the
                    // returned list whenever that list is non-empty.
                    initWebTabBarTitle(true);//获取商城底部导航数据
                    // Fallback that ends the pull after 3 s in case progress never reaches 100.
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

    /**
     * 轮播开始
     */
    @JavascriptInterface
    public void onBannerMove() {
        // Bridge calls arrive off the UI thread, so the pager change is posted there. While the
        // flag is set, the pager stops claiming horizontal drags, leaving them to the page's
        // banner.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewPager.requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    /**
     * 轮播停止，手指松开
     */
    @JavascriptInterface
    public void onBannerStop() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewPager.requestDisallowInterceptTouchEvent(false);
            }
        });
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebView.HitTestResult hitTest = view.getHitTestResult();//增加对h5链接点击的操作
            // A non-empty url with no hit test result, or an unknown hit type (redirects and
            // script navigation), loads in place. Anything else, including an empty url, opens
            // through ActivityHelper.startWebView. Returning true means the WebView never
            // navigates on its own.
            if (!TextUtils.isEmpty(url) && (hitTest == null
                    || hitTest.getType() == WebView.HitTestResult.UNKNOWN_TYPE)) {
                view.loadUrl(url);
            } else {
                ActivityHelper.startWebView(url, "", "shop");
            }
            return true;
        }
    }

    /**
     * One instance per page, holding that page's refresh layout.
     */
    private class CustWebChromeClient extends WebChromeClient {
        private PullToRefreshLayout pullToRefreshLayout;


        public void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout) {
            this.pullToRefreshLayout = pullToRefreshLayout;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // On full progress it ends any pull in progress and sends the page its tab id, read
            // from the view's tag.
            if (newProgress == 100) {
                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.finishRefresh();
                }
                SubmitWebTabIdToJS(view, view.getTag() + "");
            }
        }

    }


    /**
     * Uses reflection to replace ViewPager's private mScroller with a ViewPagerScroller that uses
     * a 0.6 overshoot and the given duration in ms. If the field is missing or inaccessible, the
     * stack trace is printed and the default scroller stays.
     */
    public void setViewPagerScrollSpeed(ViewPager mContentViewPager, int speed) {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            ViewPagerScroller mScroller = new ViewPagerScroller(mContentViewPager.getContext(),
                    new OvershootInterpolator(0.6f));
            mScroller.setDuration(speed);
            mField.set(mContentViewPager, mScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Ignores null views and taps that MyUtil.isFastClick reports as too quick.
        if (v == null || MyUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.name_view:
            case R.id.et_input: {
                editText.clearFocus();//失去焦点
                Intent intentSearch = new Intent(mContext, SearchActivity.class);
                // Tells SearchActivity the search comes from the shop.
                intentSearch.putExtra("mtype", "shop");
                startActivity(intentSearch);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListViews != null && mListViews.size() > 0) {
            for (View v : mListViews) {
                AppCacheWebView cacheWebView = v.findViewById(R.id.item_shop_web_view);
                if (cacheWebView != null)
                    cacheWebView.destroy();
            }
        }
        mListViews.clear();
        //释放
        EventBus.getDefault().unregister(this);
    }


    /********************************************
     * 调用JS获取并且修改WebTabBar(商城)
     *******************************************/

    /**
     * 获取商城底部导航数据
     */
    private void initWebTabBarTitle(boolean isRefresh) {
        // false on the first load and true from pull-to-refresh; the flag is handed to ShopLogic
        // unchanged.
        shopLogic.shoppingMallColumnData(isRefresh);
    }


    /**
     * 获取商城底部导航返回值
     */
    private void getMallTabResult(Message msg) {
        // A null or empty tab list leaves everything as it is. Otherwise the pages are always
        // rebuilt. If the count changed (for example, 4 tabs become 5), the old caches are cleared
        // and the first tab is selected; with the same count, the previously selected index is
        // kept.
        try {
            if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                InfoResult<List<TabShopLayoutInfo>> result = (InfoResult<List<TabShopLayoutInfo>>) msg.obj;
                List<TabShopLayoutInfo> tabShopLayoutInfos = result.getData();

                if (tabShopLayoutInfos != null && tabShopLayoutInfos.size() > 0) {
                    if (tabLayoutInfos.size() > 0) {
                        if (tabShopLayoutInfos.size() != tabLayoutInfos.size()) {
                            clearViewsCache();//商城底部导航存在变化时，之前的商城缓存全部清除
                            currentPage = 0;
                        }
                    }

                    tabLayoutInfos.clear();
                    tabLayoutInfos.addAll(tabShopLayoutInfos);
                    // The old views are copied so they can be destroyed only after the new adapter
                    // has replaced them in the pager.
                    List<View> oldViews = new LinkedList<>(mListViews);
                    mListViews.clear();
                    setViewAdapter();
                    for (View v : oldViews) {
                        AppCacheWebView oldWebView = v.findViewById(R.id.item_shop_web_view);
                        if (oldWebView != null)
                            oldWebView.destroy();
                    }
                    // Applied after setAdapter, because the tabs are recreated from the new
                    // adapter.
                    MyDroid.setTabStyle(tabs);
                    //跳转第一个tab或者清除了缓存的tab
                    mViewPager.setCurrentItem(currentPage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空缓存
     */
    private void clearViewsCache() {
        for (View v : mListViews) {
            AppCacheWebView cacheWebView = v.findViewById(R.id.item_shop_web_view);
            if (cacheWebView != null)
                cacheWebView.clearCache();
        }
    }

    /**
     * Maps a tab id to true from the moment it is pulled until its reload completes.
     */
    Map<String, Boolean> pullRefreshTab = new HashMap<>();

    /**
     * 提交商城底部导航选中的TabId给WebView(商城)
     */
    private void SubmitWebTabIdToJS(final WebView mWebView, final String tabId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                pullRefreshTab.remove(tabId);
                Logger.d("SubmitWebTabIdToJS：" + tabId);
                mWebView.loadUrl("javascript:SubmitWebTabIdToJS('" + tabId + "')");
            }
        });
    }


    /**
     * 供JS调用，当前不做处理
     *
     * @param title
     */
    @JavascriptInterface
    public void JSSetWebTabBarTitle(final String title) {
    }


    /**
     * 供JS调用，当前不做处理
     */
    @JavascriptInterface
    public void RequestJSLoadWebIndex() {
    }


    /**
     * Always returns true; unlike NewShopItemFragment, it never steps back through web history.
     */
    public boolean goBack() {
        return true;

    }
}
