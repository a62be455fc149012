/*
 * Shows a paged list of class-circle posts the user has commented on, fetched through
 * CenterLogic.myComments with type "2" and page size "10". SmartRefreshLayout's pull-to-refresh
 * and load-more gestures set pageNO and call initData. The reply comes back in onResponse under
 * R.id.myCommentsClass, and refreshData turns each entry's object into a ClassCircleInfo and
 * either replaces or extends classCircleInfos, which is the list the adapter displays. EventBus
 * events reset the list to page 1 and reload it; the fragment registers in afterSetContentView and
 * unregisters in onDestroy. Tapping an item opens the H5 detail page for that post.
 */
package com.rd.buildeducationxz.ui.center.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.api.even.PalmOfficeEven;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.MyCommentInfo;
import com.rd.buildeducationxz.ui.center.adapter.MyCommentClassesAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentClassesFragment extends BasicFragment implements View.OnClickListener, OnItemClickListener {
    private CenterLogic centerLogic;
    private SmartRefreshLayout smartRefreshLayout;
    private XRecyclerView classesRecyclerView;
    private MyCommentClassesAdapter mMyClassesAdapter;//评论我的班级Adpater
    /**
     * This is the same list instance the adapter was built with. refreshData changes it in place
     * and then notifies the adapter, so it must never be reassigned.
     */
    private List<ClassCircleInfo> classCircleInfos = new ArrayList<>();
    /**
     * One-based page number, sent as a string. It is raised before a load-more request and lowered
     * again in refreshData if that request fails.
     */
    private int pageNO = 1;
    /**
     * Empty-state view. It is hidden at start and at the start of every reply, and shown only when
     * page 1 yields no class-circle entries.
     */
    View empty_view_ll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_comment_classes, this);
    }

    @Override
    protected void afterSetContentView(View v) {
        super.afterSetContentView(v);
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // centerLogic must exist before initData runs, because every request goes through it.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, getActivity()));
        initView(v);
        initData(false);
    }

    private void initView(View v) {
        smartRefreshLayout = (SmartRefreshLayout) v.findViewById(R.id.smartRefreshLayout);
        classesRecyclerView = (XRecyclerView) v.findViewById(R.id.fragmnet_comment_classes_rv);
        empty_view_ll = v.findViewById(R.id.empty_view_ll);
        empty_view_ll.setVisibility(View.GONE);

        initRefreshView();
        initRecyclerView(v);
    }


    private void initRefreshView() {
        //刷新回调
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onRefreshData();
            }
        });
        //加载更多回调
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                onLoadMoreData();
            }
        });
    }

    public void onRefreshData() {
        // Going back to page 1 makes refreshData clear the list before it adds the reply, so a
        // refresh replaces the data instead of appending to it.
        pageNO = 1;
        initData(true);
    }

    public void onLoadMoreData() {
        // The page is advanced before the request is sent. If the request fails, refreshData steps
        // it back so the next load-more asks for the same page again.
        pageNO = pageNO + 1;
        initData(true);
    }


    private void initRecyclerView(View view) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // XRecyclerView's own pull and load gestures are turned off, so paging is driven only by
        // the SmartRefreshLayout listeners set in initRefreshView.
        classesRecyclerView.setPullRefreshEnabled(false);
        classesRecyclerView.setLoadingMoreEnabled(false);
        classesRecyclerView.setLayoutManager(linearLayoutManager);
        classesRecyclerView.setRefreshProgressStyle(22);
        classesRecyclerView.setLoadingMoreProgressStyle(7);
        classesRecyclerView.setArrowImageView(R.mipmap.ic_arrow);
        mMyClassesAdapter = new MyCommentClassesAdapter(getActivity(), classCircleInfos, R.layout.item_center_my_comment_classes_layout);
        mMyClassesAdapter.setItemCliclkListener(this);
        classesRecyclerView.setAdapter(mMyClassesAdapter);
        classesRecyclerView.setEmptyView(view.findViewById(R.id.empty_view_ll));

    }

    /**
     * 通知刷新数据完成
     */
    private void completedRecyclerView() {
        // Both finish calls are made because one response handler serves refresh and load-more
        // alike, and nothing records which of them was running.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    private void initData(boolean isRefersh) {
        // A request is sent only when both a user and a current school child are set. Otherwise
        // nothing is requested and no progress is shown.
        if (MyDroid.getsInstance().getUserInfo() != null && MyDroid.getsInstance().getCurrentSchoolChildInfo() != null) {
            showFragmentProgress(getString(R.string.loading_text));
            // Arguments in order: user ID, role, the message id the reply will carry, type "2"
            // (which matches the newsType filter in refreshData), the page, the page size "10" and
            // the refresh flag.
            centerLogic.myComments(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(),
                    R.id.myCommentsClass, "2", "" + pageNO, "10", isRefersh);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven even) {
        // A PalmOfficeEven with code 999 reloads the list from page 1.
        if (even != null && even.getMsgWhat() == 999) { //数据切换
            pageNO = 1;
            initData(true);
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // The base class may deliver other message ids, and only this request's reply is handled
        // here.
        if (msg.what == R.id.myCommentsClass) {
            hideFragmentProgress();
            // The spinners are stopped before parsing, so they finish even when the reply is
            // rejected or has no data.
            completedRecyclerView();
            refreshData(msg);
        }
    }

    private void refreshData(Message msg) {
        empty_view_ll.setVisibility(View.GONE);
        // When checkResponse rejects the reply, the else branch undoes a failed load-more page. On
        // page 1 nothing changes.
        if (checkResponse(msg)) {
            List<ClassCircleInfo> circleInfoList = new ArrayList<>();
            Gson gson = new Gson();
            InfoResult infoResult = (InfoResult) msg.obj;
            if (infoResult.getData() != null) {
                MyCommentInfo myCommentInfo = (MyCommentInfo) infoResult.getData();
                for (int i = 0; i < myCommentInfo.getLikedList().size(); i++) {
                    MyCommentInfo.commentInfo commentInfo = myCommentInfo.getLikedList().get(i);
                    if(commentInfo.getObject()!=null){
                        // The object is serialized back to JSON and parsed as ClassCircleInfo,
                        // which works whatever type Gson gave the field at first. Only entries
                        // whose newsType is "2" are kept, so a page can add fewer items than it
                        // received.
                        String jsonString = gson.toJson(commentInfo.getObject());
                        if (!TextUtils.isEmpty(jsonString) && commentInfo.getNewsType().equals("2")) {
                            ClassCircleInfo circleInfo = gson.fromJson(jsonString, ClassCircleInfo.class);
                            commentInfo.setClassCircleInfo(circleInfo);
                            circleInfoList.add(circleInfo);
                        }
                    }

                }
                // Page 1 replaces the whole list. If none of its entries pass the filter, the
                // empty view is shown.
                if (pageNO == 1) {
                    classCircleInfos.clear();//清除缓存重新加载本地数据
                    if (circleInfoList.size() == 0) {
                        empty_view_ll.setVisibility(View.VISIBLE);
                    }
                }
                // A reply shorter than the requested size of "10" counts as the last page. The
                // count is taken before the newsType filter. Example: page 3 returns 4 entries,
                // so no-more is set and load-more is switched off.
                if (myCommentInfo.getLikedList().size() < 10) {
                    smartRefreshLayout.setNoMoreData(true);
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setNoMoreData(false);
                    smartRefreshLayout.setEnableLoadMore(true);
                }
                classCircleInfos.addAll(circleInfoList);
                // The adapter is notified after addAll because it holds the same list.
                mMyClassesAdapter.notifyDataSetChanged();
            }
        } else if (pageNO > 1) {
            pageNO = pageNO - 1;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the item's root layout open the detail page; other views in the item are
        // ignored.
        if (view.getId() == R.id.item_center_comment_calsses_ll) {
            gotoClassesDetailActivity(position);
        }
    }

    /**
     * 跳转班级空间详情
     *
     * @param position
     */
    private void gotoClassesDetailActivity(int position) {
        // The size check stops a tap on an empty list from reaching get(). The position is
        // otherwise taken as valid.
        if (classCircleInfos != null && classCircleInfos.size() > 0) {

            ActivityHelper.startClassMomentsH5Detail(classCircleInfos.get(position),"showDelete");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven event) {
        // Code 1001 always reloads page 1. Code 1002 reloads unless the event names this
        // fragment's own activity, so an activity that reported its own change is not reloaded.
        if (event.getMsgWhat() == 1001) { //刷新数据
            pageNO = 1;
            initData(true);
        } else if (event.getMsgWhat() == 1002) {
            if (event.getLocalRereshInfo() == null || TextUtils.isEmpty(event.getLocalRereshInfo().getCurrentAcitivityName()) ||
                !event.getLocalRereshInfo().getCurrentAcitivityName().equals(getActivity().getLocalClassName())) {
                //班级空间数据
                pageNO = 1;
                initData(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in afterSetContentView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }
}
