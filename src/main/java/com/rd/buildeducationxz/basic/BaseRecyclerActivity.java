/*
 * Paged list screen built on an XRecyclerView. initView finds the empty-view container and the
 * list, attaches the subclass adapter, click listeners, a vertical LinearLayoutManager, and this
 * activity as loading listener. Pull-to-refresh sets currentPage to 1 and load-more increments it,
 * and both then call requestData, which subclasses override to fetch. Results return through
 * refreshView for the first page and updateView for later pages. Each compares the page size with
 * DEFAULT_SIZE to decide whether more pages exist, storing the answer in isLoadFullData and
 * toggling load-more on the view. An empty first page shows the empty view.
 */
package com.rd.buildeducationxz.basic;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.XRecyclerViewUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.listener.OnItemLongClickListener;

import java.util.List;

public abstract class BaseRecyclerActivity<T> extends AppBasicActivity implements XRecyclerView.LoadingListener,
        OnItemClickListener, OnItemLongClickListener {
    private static final String TAG = "BaseRecyclerActivity";
    /**
     * Page size: a page with fewer items than this is treated as the last one.
     */
    protected static final int DEFAULT_SIZE = 10;
    /**
     * True once no further page is expected, either because a page was short or because it was
     * empty.
     */
    protected boolean isLoadFullData;
    protected boolean isEmptyData;
    /**
     * 1-based page index; onRefresh resets it and onLoadMore advances it before requestData runs.
     */
    protected int currentPage = 1;
    //下拉加载更多有关
    protected AppCommonAdapter mDataAdapter;
    protected XRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Handler handler = new Handler();
    protected FrameLayout empty_view;
    private View emptyView;

    protected abstract RecyclerView.Adapter getRecyclerAdapter();

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Returns the first visible position for linear layout managers and 0 for any other manager.
     */
    protected int getFirstPosition() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) manager;
            llm.findLastVisibleItemPosition();
            return llm.findFirstVisibleItemPosition();
        }
        return 0;
    }

    /**
     * 设置item上下边框
     * @param drawId drawableId为0则使用默认的divider_default
     */
    protected void setItemDivider(int drawId) {
        Drawable drawable = null;
        if (drawId == 0) {
            drawable = getResources().getDrawable(R.drawable.divider_default);
        } else {
            drawable = getResources().getDrawable(drawId);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, drawable));
    }


    @Override
    protected void initView() {
        initRecyclerView();
    }

    protected void hideEmpty() {
        if (empty_view != null) {
            empty_view.setVisibility(View.GONE);
        }
    }

    /**
     * First-page result: the adapter is cleared first, so an empty result leaves no old rows
     * behind. For example, 7 items sets isLoadFullData and disables load-more, while 10 items
     * keeps load-more enabled.
     */
    public void refreshView(List<T> data) {
        recyclerView.refreshComplete();
        mDataAdapter.clear();
        if (data == null || data.size() == 0) {
            isEmptyData = true;
            isLoadFullData = true;
            showEmptyView();
        } else {
            hideEmpty();
            mDataAdapter.setData(data);
            isEmptyData = false;
            //如果取得数据的数量小于一屏的数量
            if (data.size() < DEFAULT_SIZE) {
                isLoadFullData = true;
                recyclerView.setNoMore(true);
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                isLoadFullData = false;
                recyclerView.setNoMore(false);
                recyclerView.setLoadingMoreEnabled(true);
            }
        }
    }

    /**
     * Same as refreshView(List), except that an empty result hides the empty view instead of
     * showing it when isShowEmpty is false.
     */
    public void refreshView(List<T> data, boolean isShowEmpty) {
        recyclerView.refreshComplete();
        mDataAdapter.clear();
        if (data == null || data.size() == 0) {
            isEmptyData = true;
            isLoadFullData = true;
            if (isShowEmpty) {
                showEmptyView();
            } else {
                hideEmpty();
            }
        } else {
            hideEmpty();
            mDataAdapter.setData(data);
            isEmptyData = false;
            //如果取得数据的数量小于一屏的数量
            if (data.size() < DEFAULT_SIZE) {
                isLoadFullData = true;
                recyclerView.setNoMore(true);
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                isLoadFullData = false;
                recyclerView.setNoMore(false);
                recyclerView.setLoadingMoreEnabled(true);
            }
        }
    }

    /**
     * Load-more result. An empty page marks the list as having no more and disables loading,
     * leaving currentPage as onLoadMore set it. A non-empty page is appended, and resetPage
     * re-applies the DEFAULT_SIZE rule.
     */
    public void updateView(List<T> data) {
        recyclerView.loadMoreComplete();
        if (data == null || data.size() == 0) {
            //如果加载更多没有的话设置为无更多，并且禁止加载更多
            recyclerView.setNoMore(true);
            recyclerView.setLoadingMoreEnabled(false);
        } else {
            recyclerView.setLoadingMoreEnabled(true);
            mDataAdapter.addDataToEnd(data);
            resetPage(data);
        }
    }

    /**
     * An empty page steps currentPage back so the next load-more asks for the same page again; for
     * example, an empty page 3 leaves currentPage at 2. A non-empty page follows the same
     * short-page rule as refreshView.
     */
    public void resetPage(List<T> data) {
        recyclerView.refreshComplete();
        if (data == null || data.size() == 0) {
            //加载更多为空就无下一页了
            currentPage--;
            isLoadFullData = true;
            //数据无数据时，没必要再显示无更多
            if (mDataAdapter.getDataSource() == null || mDataAdapter.getDataSource().size() == 0) {
                return;
            }
        } else {
            //如果取得数据的数量小于一屏的数量
            if (data.size() < DEFAULT_SIZE) {
                //如果加载更多没有的话设置为无更多，并且禁止加载更多
                isLoadFullData = true;
                recyclerView.setNoMore(true);
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                isLoadFullData = false;
                recyclerView.setNoMore(false);
                recyclerView.setLoadingMoreEnabled(true);
            }
        }
    }

    /**
     * The base version only records the page; subclasses override it to load data, and
     * showProgress is not read here.
     */
    protected void requestData(int page, boolean showProgress) {
        this.currentPage = page;
    }


    protected void setLayoutManager() {
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }


    /**
     * Installs a layout manager that refuses vertical scrolling. It replaces the one set during
     * initView, so it only takes effect when called after initView.
     */
    protected void setLayoutManagerScroll() {
        linearLayoutManager = new LinearLayoutManager(this) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Ends both the refresh and the load-more indicators before showing the empty container.
     */
    protected void showEmptyView() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        if (empty_view != null) {
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    protected void refreshComplete() {
        recyclerView.refreshComplete();
    }


    /**
     * The layout must contain views with the ids emptyView and recyclerView, because neither is
     * null-checked before use here. getRecyclerAdapter is called separately for the null check,
     * the type check and the cast. An adapter that is not an AppCommonAdapter is not attached and
     * leaves mDataAdapter null, and the listener setters then do nothing. Listeners are set only
     * after mDataAdapter is assigned.
     */
    private void initRecyclerView() {
        empty_view = findViewById(R.id.emptyView);
        recyclerView = findViewById(R.id.recyclerView);
        empty_view.setVisibility(View.GONE);
        XRecyclerViewUtil.setRecyclerView(recyclerView);
        initEmptyView();
        if (getRecyclerAdapter() != null) {
            if (getRecyclerAdapter() instanceof AppCommonAdapter) {
                mDataAdapter = (AppCommonAdapter) getRecyclerAdapter();
                recyclerView.setAdapter(mDataAdapter);
            }
        }
        setOnItemClickListener();
        setOnItemLongClickListener();
        setNoMore();
        setLayoutManager();
        recyclerView.setLoadingListener(this);
    }

    private void setNoMore() {
    }

    /**
     * Default layout. An override must still provide the recyclerView and emptyView ids that
     * initRecyclerView looks up.
     */
    protected @LayoutRes
    int getLayoutId() {
        return R.layout.layout_recycler_base;
    }

    public void setOnItemClickListener() {
        if (mDataAdapter != null) {
            mDataAdapter.setOnItemClickListener(this);
        }
    }

    public void setOnItemLongClickListener() {
        if (mDataAdapter != null) {
            mDataAdapter.setOnItemLongClickListener(this);
        }
    }

    /**
     * Replaces whatever the container holds with a freshly inflated default no-data view and keeps
     * it in emptyView.
     */
    public void initEmptyView() {
        if (empty_view != null) {
            empty_view.removeAllViews();
            emptyView = setEmptyView();
            empty_view.addView(emptyView);
        }
    }

    /**
     * Requires the current empty layout to contain a TextView with id tv_text.
     */
    public void setEmptyText(int stringId) {
        TextView empty_text = empty_view.findViewById(R.id.tv_text);
        empty_text.setText(stringId);
    }

    public void initEmptyView(int layoutId) {
        if (empty_view != null) {
            empty_view.removeAllViews();
            emptyView = setEmptyView(layoutId);
            empty_view.addView(emptyView);
        }
    }

    protected View setEmptyView() {
        return setEmptyView(R.layout.layout_no_data);
    }

    /**
     * Inflated with no parent, so the root's XML layout params are not applied until addView gives
     * it the container's defaults.
     */
    private View setEmptyView(int resId) {
        return getLayoutInflater().inflate(resId, null);
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * No-op by default; subclasses override it to react to item clicks.
     */
    public void onItemClick(View view, int position) {

    }

    public void onItemLongClick(View view, int position) {
    }


    @Override
    public void onRefresh() {
        currentPage = 1;
        this.requestData(currentPage, true);
    }

    /**
     * The page is advanced before the request is made; resetPage undoes the step if the page comes
     * back empty.
     */
    @Override
    public void onLoadMore() {
        currentPage++;
        this.requestData(currentPage, true);
    }

    /**
     * Unchecked cast: T must match the element type the adapter holds.
     */
    protected T getItem(int position) {
        return (T) mDataAdapter.getItem(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEvent();
    }
}
