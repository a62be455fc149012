/*
 * Lists the user's collected messages in a single, unpaged list loaded through MsgLogic. When a
 * user is logged in, initData requests the whole list, and onResponse hands the reply to
 * refreshData, which swaps the new list into the adapter. Tapping a text item ("0") opens its text
 * page, and tapping a location item ("1") opens the map. A long press deletes the item by ID, and
 * a successful delete reloads the whole list. An EventBus code 999 also triggers a reload.
 */
package com.rd.buildeducationxz.ui.center.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PalmOfficeEven;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.listener.OnItemLongClickListener;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.CollectionMessageInfo;
import com.rd.buildeducationxz.ui.center.MyCollectTextMessageActivity;
import com.rd.buildeducationxz.ui.center.adapter.MyCollectMessageAdapter;
import com.rd.buildeducationxz.ui.message.activity.AmapActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectMessageFragment extends BasicFragment implements OnItemClickListener, OnItemLongClickListener {
    private XRecyclerView collectMessageRecyclerView;
    private MyCollectMessageAdapter myCollectMessageAdapter;
    /**
     * refreshData points this field at each reply's list rather than filling it in place; the
     * adapter receives the new list through setDataSource.
     */
    private List<CollectionMessageInfo> collectionMessageInfo = new ArrayList<>();
    private MsgLogic msgLogic;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_collect_message, this);
    }

    @Override
    protected void afterSetContentView(View parentView) {
        super.afterSetContentView(parentView);
        initView(parentView);
        initData();
    }

    private void initView(View rootView) {
        collectMessageRecyclerView = (XRecyclerView) rootView.findViewById(R.id.fragmnet_collect_shop_rv);

        initRecyclerView(rootView);
    }

    private void initRecyclerView(View rootView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        collectMessageRecyclerView.setLayoutManager(linearLayoutManager);
        // Paging and pull-to-refresh are both off, so the list changes only when initData is
        // called.
        collectMessageRecyclerView.setLoadingMoreEnabled(false);
        collectMessageRecyclerView.setPullRefreshEnabled(false);
        myCollectMessageAdapter = new MyCollectMessageAdapter(getActivity(), collectionMessageInfo, R.layout.item_center_my_collect_mesage_layout);
        myCollectMessageAdapter.setItemCliclkListener(this);
        myCollectMessageAdapter.setItemLongClickListener(this);
        collectMessageRecyclerView.setAdapter(myCollectMessageAdapter);
        collectMessageRecyclerView.setEmptyView(rootView.findViewById(R.id.empty_view_ll));
    }

    private void completedRecylerView() {
        if (collectMessageRecyclerView != null) {
            // Resets XRecyclerView's refresh and load-more states on every list reply.
            collectMessageRecyclerView.refreshComplete();
            collectMessageRecyclerView.loadMoreComplete();
        }
    }

    private void initData() {
        // Without a logged-in user, nothing is requested and no progress is shown.
        if (MyDroid.getsInstance().getUserInfo() != null) {
            showProgress(getString(R.string.loading_text));
            msgLogic.collectionMessageList();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.collectionMessageList:
                hideProgress();
                completedRecylerView();
                refreshData(msg);
                break;
            case R.id.deleteCollectionMessage:
                hideProgress();
                // The reply's description is shown as a toast whether or not the delete succeeded;
                // only success triggers a reload so the removed item disappears.
                InfoResult infoResult = (InfoResult) msg.obj;
                showToast(infoResult.getDesc());
                if (checkResponse(msg)){
                    initData();
                }
                break;
        }
    }

    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            // The unchecked cast takes the reply data as a list of CollectionMessageInfo; if the
            // data is null, the field becomes null and the adapter is not updated.
            collectionMessageInfo = (List<CollectionMessageInfo>) infoResult.getData();
            if (collectionMessageInfo != null) {
                // The adapter is normally already built in initRecyclerView, so replies take the
                // else branch. This branch only builds one if it is missing, and that adapter gets
                // no long-press listener.
                if (myCollectMessageAdapter == null) {
                    collectMessageRecyclerView.setArrowImageView(R.mipmap.ic_arrow);
                    myCollectMessageAdapter = new MyCollectMessageAdapter(getActivity(), collectionMessageInfo, R.layout.item_center_my_collect_mesage_layout);
                    myCollectMessageAdapter.setItemCliclkListener(this);
                    collectMessageRecyclerView.setAdapter(myCollectMessageAdapter);
                } else {
                    myCollectMessageAdapter.setDataSource(collectionMessageInfo);
                    myCollectMessageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the item's content view act. Type "0" opens the text page with the whole
        // item, type "1" opens the map with its coordinates and location name, and other types do
        // nothing.
        if (view.getId() == R.id.content) {//文本类型内容
            CollectionMessageInfo collection = myCollectMessageAdapter.getItem(position);
            if (collection != null && collection.getCollectionMessageType() != null) {
                if ("0".equals(collection.getCollectionMessageType())) {//文本
                    Intent intent = new Intent(getContext(), MyCollectTextMessageActivity.class);
                    intent.putExtra("textMessage", collection);
                    getActivity().startActivity(intent);
                } else if ("1".equals(collection.getCollectionMessageType())) {//去到位置页面
                    Intent intent = new Intent(getContext(), AmapActivity.class);
                    intent.putExtra("latitude", collection.getLatitude());
                    intent.putExtra("longitude", collection.getLongitude());
                    intent.putExtra("address", collection.getLocationName());
                    intent.putExtra("isCollect", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven even) {
        // Code 999 reloads the full list; other codes are ignored.
        if (even != null && even.getMsgWhat() == 999) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 长按删除收藏
     */
    @Override
    public void onItemLongClick(View view, int position) {
        // Items without a collection message ID are skipped; the delete reply arrives in
        // onResponse under deleteCollectionMessage.
        if (!TextUtils.isEmpty(myCollectMessageAdapter.getItem(position).getCollectionMessageID())){
            msgLogic.deleteCollectionMessage(myCollectMessageAdapter.getItem(position).getCollectionMessageID());
        }
    }
}
