/*
 * Searches shop goods page by page and shows the results in a list. The keyboard's search action
 * calls search, which resets to page 1 and calls requestData; scrolling to the bottom raises
 * pageIndex and calls requestData again. onResponse replaces the list for page 1, appends for
 * later pages, and rolls the page back when a later page fails. Tapping a result opens its detail
 * URL in a web view, passing the "mtype" extra as the source, or "shop" when it is empty.
 */
package com.rd.buildeducationxz.ui.shop.activity;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.shop.ShopLogic;
import com.rd.buildeducationxz.model.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索，"mtype" 为来源页面
 */
public class SearchActivity extends AppBasicActivity {

    @ViewInject(R.id.rv_search_goods)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.empty_view_ll)
    private View emptyView;

    private ShopLogic shopLogic;
    private GoodsAdapter mAdapter;
    private List<GoodsInfo> mGoodsList = new ArrayList<>();
    private String mType;
    /**
     * Kept between requests so that next-page loads reuse the last submitted keyword.
     */
    private String searchContent = "";
    /**
     * The page number is 1-based. The page size is fixed at "10" in requestData, and the scroll
     * check relies on that same size.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_search;
    }

    @Override
    protected void initView() {
        setTitleBar(true, true, false);
        mType = getIntent().getStringExtra("mtype");
        shopLogic = (ShopLogic) registLogic(new ShopLogic(this, this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GoodsAdapter(this, mGoodsList, R.layout.item_shop_search_goods);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滑到底部加载下一页
                if (dy > 0 && !recyclerView.canScrollVertically(1) && mGoodsList.size() >= pageIndex * 10) {
                    // The page is raised before the request, so onResponse knows whether it is
                    // handling page 1 or a later one.
                    pageIndex++;
                    requestData();
                }
            }
        });
        searchEt.setHint("搜索商品");
        searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEt.setSingleLine(true);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed, so input made only of whitespace counts as empty and
                    // gets the prompt toast.
                    search(v.getText().toString().trim());
                    // Returning true consumes the search action, so the editor's default handling
                    // does not run.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The empty view starts hidden, so "no results" appears only after a search comes back
        // with nothing.
        emptyView.setVisibility(View.GONE);
    }

    private void search(String content) {
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.please_input_key_word));
            return;
        }
        hideSoftKeyBoard();
        searchContent = content;
        // Resetting to page 1 makes onResponse clear the old results instead of appending to them.
        pageIndex = 1;
        showProgress(getString(R.string.loading_text));
        requestData();
    }

    private void requestData() {
        // The current user's id and role are read from the application instance on every request.
        shopLogic.searchGoodsList(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(),
                String.valueOf(pageIndex), "10", searchContent, true);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.searchGoodsList:
                hideProgress();
                if (checkResponse(msg)) {
                    // This unchecked cast relies on the reply's data being a list of GoodsInfo.
                    List<GoodsInfo> list = (List<GoodsInfo>) ((InfoResult) msg.obj).getData();
                    if (pageIndex == 1) {
                        mGoodsList.clear();
                    }
                    if (list != null) {
                        mGoodsList.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(mGoodsList.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (pageIndex > 1) {
                    pageIndex--;
                }
                break;
        }
    }

    /**
     * 搜索结果：图片、名称、价格，点击打开商品详情
     */
    private class GoodsAdapter extends CommonAdapter<GoodsInfo> {

        GoodsAdapter(Context context, List<GoodsInfo> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final GoodsInfo goodsInfo = getItem(position);
            GlideUtil.load(goodsInfo.getGoodsImageUrl(), (ImageView) holder.getView(R.id.iv_item));
            holder.setText(R.id.tv_name, goodsInfo.getGoodsTitle());
            holder.setText(R.id.tv_price, "￥" + goodsInfo.getGoodsPrice());
            holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items with no detail URL ignore taps.
                    if (!TextUtils.isEmpty(goodsInfo.getGoodsDetailUrl())) {
                        ActivityHelper.startWebView(goodsInfo.getGoodsDetailUrl(), getString(R.string.shop_detail), TextUtils.isEmpty(mType) ? "shop" : mType);
                    }
                }
            });
        }
    }
}
