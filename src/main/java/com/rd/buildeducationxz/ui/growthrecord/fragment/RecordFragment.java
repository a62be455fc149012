/*
 * Shows the child's body records as a paged list with pull-to-refresh and load-more, and deletes
 * or hides entries. getDataFromServer asks for page pageNo of PAGE_SIZE rows. onResponse then
 * either creates the adapter, replaces the rows (page 1) or appends them, and turns load-more on
 * only when a full page arrived. For removal, onItemClick stores the position and the dialog's
 * confirm sends delete or shield. Success posts HeightWeightEven(1001), on which this fragment
 * reloads from page 1 and the height chart refreshes.
 */
package com.rd.buildeducationxz.ui.growthrecord.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.HeightWeightEven;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxz.model.BodyInfo;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.growthrecord.adapter.BodyRecordAdapter;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxz.util.MethodUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 成长记录，对应：记录Fragment
 */
public class RecordFragment extends BasicFragment implements OnItemClickListener,
        XRecyclerView.LoadingListener, DeleteDialog.OnDeleteCallBack {
    /**
     * Page index starting at 1; raised before a load-more request and lowered again if that
     * request fails.
     */
    private int pageNo = 1;
    /**
     * A reply with fewer rows than this is treated as the last page.
     */
    private final static int PAGE_SIZE = 10;
    private XRecyclerView mRecyclerView;
    private BodyRecordAdapter mAdapter;
    private Context mContext;
    private UserInfo mUserInfo;
    private ChildInfo mCurrentChildInfo;
    private GrowthRecordLogic growthRecordLogic;
    /**
     * Adapter position of the last clicked item, read later by onDeleteConfirm.
     */
    private int mPosition;
    private String mCurrentSelectedDossierId;
    private View emptyView;

    public void setmCurrentSelectedDossierId(String mCurrentSelectedDossierId) {
        this.mCurrentSelectedDossierId = mCurrentSelectedDossierId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        int what = msg.what;
        if (what == R.id.grouthBodyInforList) {// 成长记录
            hideProgress();
            // Both indicators are ended because the same reply serves refresh and load-more.
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            if (MethodUtil.getInstance(mContext).checkResponse(msg, null, null, true)) {
                InfoResult infoResult = (InfoResult) msg.obj;
                List<BodyInfo> msgList = (List<BodyInfo>) infoResult.getData();
                // E.g. 10 rows turns load-more on; 7 rows or a null list turns it off.
                if (msgList != null && msgList.size() >= PAGE_SIZE) {
                    mRecyclerView.setLoadingMoreEnabled(true);
                } else {
                    mRecyclerView.setLoadingMoreEnabled(false);
                }
                // The first successful reply creates the adapter whatever the page, and later
                // replies reuse it.
                if (mAdapter == null) {
                    mAdapter = new BodyRecordAdapter(mContext, msgList, R.layout.body_recprd_item);
                    mAdapter.setOnItemClickListener(this);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    // Page 1 replaces the rows and later pages append; a null later page leaves
                    // the rows unchanged but still refreshes.
                    if (pageNo == 1) {
                        mAdapter.setDataSource(msgList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (msgList != null) {
                            mAdapter.getDataSource().addAll(msgList);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }

                // The empty view shows when the adapter has no rows or a null list.
                if (mAdapter.getDataSource() == null || (mAdapter.getDataSource() != null && mAdapter.getDataSource().size() == 0)) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

            } else if (pageNo > 1) {
                // Stepping back on a failed later page makes the next load-more request the same
                // page again.
                pageNo--;
            }
        } else if (what == R.id.deleteGrouthContentInfor // 删除
                || what == R.id.shieldGrouthContentInfor) {// 屏蔽
            if (checkResponse(msg)) {
                // A failure while showing the toast is only printed, so the reload event below is
                // still posted.
                try {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    showToast(infoResult.getDesc());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new HeightWeightEven(1001));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        initView(view);
        initData();
    }

    private void initView(View view) {
        emptyView = view.findViewById(R.id.empty_view_ll);
        emptyView.setVisibility(View.GONE);
        mRecyclerView = view.findViewById(R.id.rv_record);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Also called on the 1001 event: it resets to page 1, builds and registers a new logic, and
     * re-reads the user and child before loading.
     */
    private void initData() {
        pageNo = 1;
        growthRecordLogic = new GrowthRecordLogic(this, mContext);
        registLogic(growthRecordLogic);
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mCurrentChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        getDataFromServer(false);
    }

    /**
     * 请求成长记录
     */
    public void getDataFromServer(boolean isCloseCircle) {
        // No request is made without a logged-in user; page and size are sent as strings, e.g. "2"
        // and "10".
        if (mUserInfo != null) {
            String classID = "";
            if (!TextUtils.isEmpty(mCurrentSelectedDossierId)) {
                classID = mCurrentSelectedDossierId;
            }
            showProgress(getString(R.string.loading_text), true);
            growthRecordLogic.grouthBodyInforList(mUserInfo,
                    mCurrentChildInfo.getChildID(), classID,
                    pageNo + "", PAGE_SIZE + "", isCloseCircle);
        }
    }

    public void showDeleteDialog(String contentId) {
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.setMsgContent(contentId);
        deleteDialog.show();
    }

    /**
     * Only the delete button opens the dialog; other clicks just record the position.
     */
    @Override
    public void onItemClick(View view, int position) {
        mPosition = position;
        if (view.getId() == R.id.ll_delete) {
            showDeleteDialog("");
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getDataFromServer(true);
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        getDataFromServer(true);
    }

    @Override
    public void onDeleteCancel() {

    }

    /**
     * The current user deletes records they made and shields those made by others; any exception,
     * such as a stale position, is printed and nothing is sent.
     */
    @Override
    public void onDeleteConfirm() {
        try {
            BodyInfo dynamicInfo = mAdapter.getDataSource().get(mPosition);
            if (mUserInfo != null && dynamicInfo != null) {
                if (mUserInfo.getUserID().equals(dynamicInfo.getRecorder().getUserID())) {// 删除
                    growthRecordLogic.deleteGrouthContentInfor(mUserInfo.getUserID(),
                            dynamicInfo.getBodyID(),
                            mUserInfo.getuRole(), "6");
                } else {// 屏蔽
                    growthRecordLogic.shieldGrouthContentInfor(mUserInfo.getUserID(),
                            dynamicInfo.getBodyID(),
                            mUserInfo.getuRole(), "6");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Event code 1001 reloads the list from page 1 while the host activity is still open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(HeightWeightEven even) {
        //宿主activity未结束时才刷新
        if (!getActivity().isFinishing()) {
            if (even.getMsgWhat() == 1001) {
                initData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
