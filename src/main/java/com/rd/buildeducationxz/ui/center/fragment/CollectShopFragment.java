/*
 * Shows collected goods in a two-column grid whose pull-to-refresh and load-more come from
 * XRecyclerView itself. The gestures set pageNO to 1 or add 1, then call initData. A reply tagged
 * myCollectionGoods stops both animations and goes to refreshData, which replaces collectShopInfos
 * on page 1, appends on later pages, and steps pageNO back when a later page fails. Tapping an
 * item opens its goods detail URL in a web view, and an EventBus code 999 resets to page 1.
 */
package com.rd.buildeducationxz.ui.center.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PalmOfficeEven;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.GoodsInfo;
import com.rd.buildeducationxz.ui.center.adapter.MyCollectShopItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectShopFragment extends BasicFragment implements View.OnClickListener, OnItemClickListener {
    private XRecyclerView collectShopRecyclerView;
    private CenterLogic centerLogic;
    /**
     * Filled in place and shared with the adapter built on it, so the adapter is only notified and
     * is never handed a new list.
     */
    private List<GoodsInfo> collectShopInfos = new ArrayList<>();
    private MyCollectShopItemAdapter myCollectShopItemAdapter;
    /**
     * The page the last gesture asked for: refresh sets it to 1 and load more adds 1.
     */
    private int pageNO = 1;//起始页

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_collect_shop, this);
    }

    @Override
    protected void afterSetContentView(View parentView) {
        super.afterSetContentView(parentView);
        initView(parentView);
        initData(false);
    }

    private void initView(View rootView) {
        collectShopRecyclerView = (XRecyclerView) rootView.findViewById(R.id.fragmnet_collect_shop_rv);

        initRecyclerView(rootView);
    }

    private void initRecyclerView(View view) {
        collectShopRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        collectShopRecyclerView.setRefreshProgressStyle(22);
        collectShopRecyclerView.setLoadingMoreProgressStyle(7);
        collectShopRecyclerView.setArrowImageView(R.mipmap.ic_arrow);
        myCollectShopItemAdapter = new MyCollectShopItemAdapter(getActivity(), collectShopInfos, R.layout.item_center_my_collect_shop_layout);
        myCollectShopItemAdapter.setItemCliclkListener(this);
        collectShopRecyclerView.setAdapter(myCollectShopItemAdapter);
        collectShopRecyclerView.setEmptyView(view.findViewById(R.id.empty_view_ll));
        // Both callbacks move pageNO before calling initData; a failed reply undoes the load-more
        // step.
        collectShopRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNO = 1;//刷新后监测页为1
                initData(true);
            }

            @Override
            public void onLoadMore() {
                pageNO = pageNO + 1;//加载后监测页+1
                initData(true);
            }
        });
    }

    private void completedRecylerView() {
        if (collectShopRecyclerView != null) {
            // Called on every myCollectionGoods reply, so the pull and load-more indicators stop
            // whether or not data came back.
            collectShopRecyclerView.refreshComplete();
            collectShopRecyclerView.loadMoreComplete();
        }
    }

    private void initData(boolean isRefresh) {
        if (MyDroid.getsInstance().getUserInfo() != null) {
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.myCollectionGoods:
                hideProgress();
                completedRecylerView();
                refreshData(msg);
                break;
        }
    }

    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            if (infoResult.getData() != null) {
                // Example: with pages 1 and 2 shown, a page 1 reply clears both before adding its
                // items, while a page 3 reply is appended.
                if (pageNO == 1) {
                    collectShopInfos.clear();
                }
                // The unchecked cast takes the reply data as a list of GoodsInfo. No end-of-data
                // mark is set, so load more stays available after a short page.
                collectShopInfos.addAll((List<GoodsInfo>) infoResult.getData());
                myCollectShopItemAdapter.notifyDataSetChanged();
            }
        } else if (pageNO > 1) {
            // Example: load more to page 2 fails, and pageNO returns to 1.
            pageNO--;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the item's root view open the detail, and position indexes collectShopInfos
        // directly.
        if (view.getId() == R.id.item_center_my_collect_shop) {
            GoodsInfo collectShopInfo = collectShopInfos.get(position);
            ActivityHelper.startWebView(collectShopInfo.getGoodsDetailUrl(), getString(R.string.shop_detail), "shop");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven even) {
        // Code 999 resets to page 1 and reloads through initData; other codes are ignored.
        if (even != null && even.getMsgWhat() == 999) {
            pageNO = 1;//刷新后监测页为1
            initData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus stops delivering events once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
