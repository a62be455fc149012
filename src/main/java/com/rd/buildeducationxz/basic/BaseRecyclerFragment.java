/*
 * Fragment counterpart of the paged list screen. onCreateView inflates getLayoutId, and
 * onViewCreated sets up the XRecyclerView, registers on EventBus, then runs initView and initData.
 * Paging works the same way: onRefresh requests page 1 with progress, and onLoadMore requests the
 * next page without it. Network results arrive as Message events on the main thread in onDataEven.
 * That method hides progress, ends the refresh indicator and routes each message to onResponse or
 * onFail, based on checkResponse. Registration in onViewCreated is paired with unregistering in
 * onDestroyView, so each recreated view registers once.
 */
package com.rd.buildeducationxz.basic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.XRecyclerViewUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.util.MethodUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRecyclerFragment<T> extends MyBaseFragment implements XRecyclerView.LoadingListener,
        OnItemClickListener {
    private static final String TAG = "BaseRecyclerActivity";
    protected static final int DEFAULT_SIZE = 10;
    protected boolean isLoadFullData;
    protected boolean isEmptyData;
    protected int currentPage = 1;
    //下拉加载更多有关
    protected AppCommonAdapter mDataAdapter;
    protected XRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Handler handler = new Handler();
    protected FrameLayout empty_view;
    private View emptyView;
    /**
     * Weak reference to the host activity, so the fragment does not keep it alive after detaching.
     */
    private WeakReference<Activity> mActivity;

    protected abstract AppCommonAdapter getRecyclerAdapter();

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Assumes the attached context is an Activity; the cast fails for any other context.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mActivity = new WeakReference<>((Activity) activity);
    }

    /**
     * Rebuilds the reference from getActivity when it is unset or has been cleared. The result is
     * null if the fragment is no longer attached.
     */
    @Override
    public Activity getMyActivity() {
        if (mActivity == null || mActivity.get() == null) {
            mActivity = new WeakReference<>(getActivity());
        }
        return mActivity.get();
    }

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
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, drawable));
    }


    /**
     * Inflated with attachToRoot false: the container supplies layout params, and the fragment
     * manager adds the view itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * initRecyclerView needs getView, which only works from this point on. Registering before
     * initData lets responses to requests started there reach onDataEven.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        registerEvent();
        initView();
        initData();
    }

    public abstract void initView();

    public abstract void initData();

    protected void registerEvent() {
        EventBus.getDefault().register(this);
    }

    protected void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    protected void hideEmpty() {
        if (empty_view != null) {
            empty_view.setVisibility(View.GONE);
        }
    }


    /**
     * Adds a single item through the adapter without touching the empty view or the paging flags.
     */
    public void addDataToRefreshView(T data) {
        mDataAdapter.addData(data);
    }

    /**
     * First-page result, with the adapter cleared first. For example, 7 items marks the list
     * complete and disables load-more, while 10 items keeps load-more enabled.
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
     * As refreshView(List), but with isShowEmpty false an empty result hides the empty view
     * instead of showing it.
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
     * On an empty page, currentPage is stepped back so the next load-more retries it; for example,
     * onLoadMore moved 2 to 3, page 3 is empty, and currentPage returns to 2. A non-empty page is
     * appended and passed to resetPage.
     */
    public void updateView(List<T> data) {
        recyclerView.loadMoreComplete();
        if (data == null || data.size() == 0) {
            currentPage--;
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
     * The empty branch also decrements currentPage and sets isLoadFullData. A non-empty page
     * applies the DEFAULT_SIZE rule: fewer than 10 items disables load-more.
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
     * The base version only stores the page; subclasses override it to issue the request.
     */
    protected void requestData(int page, boolean showProgress) {
        this.currentPage = page;
    }


    protected void setLayoutManager() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
    }



    /**
     * Stops both indicators so neither spinner stays visible behind the empty view.
     */
    protected void showEmptyView() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        if (empty_view != null) {
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks for null because it runs from onDataEven, and the list field may not be set yet.
     */
    protected void refreshComplete() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
    }


    /**
     * Requires the inflated view, so it only runs from onViewCreated. The empty container is
     * optional, but recyclerView must exist. The adapter is fetched once and attached without a
     * type check, and setOnItemClickListener needs it to be non-null.
     */
    private void initRecyclerView() {
        empty_view = getView().findViewById(R.id.emptyView);
        recyclerView = getView().findViewById(R.id.recyclerView);
        if (empty_view != null) {
            empty_view.setVisibility(View.GONE);
        }
        XRecyclerViewUtil.setRecyclerView(recyclerView);
        initEmptyView();
        mDataAdapter = getRecyclerAdapter();
        recyclerView.setAdapter(mDataAdapter);
        setOnItemClickListener();
        setNoMore();
        setLayoutManager();
        recyclerView.setLoadingListener(this);
    }

    private void setNoMore() {
    }

    /**
     * Default layout. An override must provide a recyclerView id; an emptyView id is optional.
     */
    protected @LayoutRes
    int getLayoutId() {
        return R.layout.layout_recycler_base;
    }

    public void setOnItemClickListener() {
        mDataAdapter.setOnItemClickListener(this);
    }


    /**
     * Besides swapping in the default no-data view, this sets its text to msg_no_data. That text
     * lookup needs a tv_text view in the layout.
     */
    public void initEmptyView() {
        if (empty_view != null) {
            empty_view.removeAllViews();
            emptyView = setEmptyView();
            empty_view.addView(emptyView);
            setEmptyText(R.string.msg_no_data);
        }
    }

    /**
     * Requires empty_view to be non-null and the current empty layout to contain tv_text.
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
     * Inflated with no parent through the activity's inflater, so it needs the fragment to be
     * attached.
     */
    private View setEmptyView(int resId) {
        return getActivity().getLayoutInflater().inflate(resId, null);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void onItemClick(View view, int position) {

    }

    /**
     * A refresh restarts at page 1 and asks for the progress indicator.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        this.requestData(currentPage, true);
    }

    /**
     * Load-more requests the next page without a progress indicator; updateView steps the page
     * back if nothing comes back.
     */
    @Override
    public void onLoadMore() {
        currentPage++;
        this.requestData(currentPage, false);
    }


    /**
     * Receives every Message posted to the default bus while this fragment is registered, so
     * onResponse must tell its own results apart. Progress is hidden and the refresh indicator
     * stopped before the result is checked. On failure, msg.obj is logged when present before
     * onFail runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (isDefaultHideProgress()) {
            hideProgress();
        }
        refreshComplete();
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            onResponse(msg);
        } else {
            if (msg.obj != null) {
                Logger.d(msg.obj.toString());
            }
            onFail();
        }
    }

    /**
     * Subclasses return false to keep the progress indicator visible after a response arrives.
     */
    protected boolean isDefaultHideProgress() {
        return true;
    }

    //获取数据失败
    protected void onFail() {
    }

    //获取数据成功
    protected void onResponse(Message msg) {
    }

    /**
     * Unregisters here to match registration in onViewCreated, so a recreated view does not
     * register twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEvent();
    }
}
