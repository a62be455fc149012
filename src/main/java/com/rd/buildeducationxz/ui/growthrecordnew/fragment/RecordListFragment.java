/*
 * Shows the current child's growth records page by page and lets the user remove one. Records the
 * user entered are deleted; anyone else's are only hidden. initView builds the list and requests
 * page 1 directly behind a progress dialog, and pull-down refresh and load-more reuse
 * onRequestData with the shared pageNo. Each server reply arrives as a Message in onDataEven,
 * which hides the progress, stops both spinners, then sends list results to getRecordData and
 * delete or hide results to deleteRecordData. After a removal it posts events so other screens
 * reload; for example, WeightCurveFragment fetches its points again on code 1001.
 */
package com.rd.buildeducationxz.ui.growthrecordnew.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.GrowthRecordEven;
import com.rd.buildeducationxz.api.even.HeightWeightEven;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxz.model.BodyInfo;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxz.ui.growthrecordnew.adapter.RecordListAdapter;
import com.rd.buildeducationxz.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordListFragment extends MyBaseFragment {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvRecord;
    private GrowthRecordNewLogic growthRecordNewLogic;

    /**
     * Next page to request, starting at 1. It advances only after a non-empty page arrives, so
     * load-more simply asks for the current value.
     */
    private int pageNo = 1;

    /**
     * Records loaded so far, in page order; item clicks look up a record here by its adapter
     * position.
     */
    private List<BodyInfo> bodyInfoList = new ArrayList<>();
    private RecordListAdapter recordListAdapter;
    private View emptyView;
    /**
     * Position of the last clicked row, kept so that the delete or hide request and its later
     * result both act on that row.
     */
    private int mParentPosition = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView() {
        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        rvRecord = getView().findViewById(R.id.rv_record);
        emptyView = getView().findViewById(R.id.empty_view_rl);
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, getActivity()));
        initRefreshView();
        setRecordListAdapter();
        // The first load shows a progress dialog and calls onRequestData without autoRefresh, so
        // no refresh header is shown; onDataEven hides the dialog.
        showProgress(getString(R.string.loading_text));
        onRequestData();
    }

    /**
     * Public entry for the host to reload the list; autoRefresh runs the refresh listener below.
     */
    public void onRefresh() {
        smartRefreshLayout.autoRefresh();
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh turns load-more back on, because an empty page switches it off in
                // getRecordData.
                smartRefreshLayout.setEnableLoadMore(true);
                pageNo = 1;
                onRequestData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onRequestData();
            }
        });
    }

    private void setRecordListAdapter() {
        if (recordListAdapter == null) {
            // The adapter starts with an empty list; getRecordData hands it bodyInfoList after
            // each successful page.
            recordListAdapter = new RecordListAdapter(getActivity(), new ArrayList<>(), R.layout.adapter_growth_record_type3);
            rvRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvRecord.setAdapter(recordListAdapter);
            recordListAdapter.setItemCliclkListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    mParentPosition = position;
                    BodyInfo bodyInfo = bodyInfoList.get(position);
                    // Compares the signed-in user's ID with the record's recorder ID to choose
                    // delete (own record) or hide (someone else's). The dialog text is empty in
                    // both cases.
                    if (MyDroid.getsInstance().getUserInfo().getUserID().equals(bodyInfo.getRecorder().getUserID())) {
                        showDeleteDialog("", true);
                    } else {
                        showDeleteDialog("", false);
                    }
                }
            });
        } else {
            recordListAdapter.notifyDataSetChanged();
        }
    }

    public void showDeleteDialog(String content, boolean isRecordMyself) {
        DeleteDialog deleteDialog = new DeleteDialog(getContext());
        deleteDialog.setMsgContent(content);
        // Both buttons close the dialog; only confirm sends a request, and isRecordMyself picks
        // which one.
        deleteDialog.setOnDeleteCallBack(new DeleteDialog.OnDeleteCallBack() {
            @Override
            public void onDeleteConfirm() {
                deleteDialog.dismiss();
                if (isRecordMyself) {
                    deleteGrowthRecord();
                } else {
                    shieldGrouthContentInfor();
                }
            }

            @Override
            public void onDeleteCancel() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    private void onRequestData() {
        // Asks for page pageNo with 10 records for the current child, sent as the signed-in user
        // and role.
        growthRecordNewLogic.growthBodyInfoList(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(), String.valueOf(pageNo), String.valueOf(10));
    }

    /**
     * 不是我的记录,屏蔽
     */
    private void shieldGrouthContentInfor() {
        showProgress(getString(R.string.loading_text));
        // Hides the clicked record by its bodyID. The result comes back under
        // shieldGrouthContentInfor and is handled exactly like a delete.
        growthRecordNewLogic.shieldGrouthContentInfor(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), recordListAdapter.getDataSource().get(mParentPosition).getBodyID(), "6");

    }

    /**
     * 我的记录删除
     */
    private void deleteGrowthRecord() {
        showProgress(getString(R.string.loading_text));
        // Deletes the clicked record by its bodyID. mParentPosition must still point at the same
        // row when the result arrives, because deleteRecordData removes by that position.
        growthRecordNewLogic.deleteGrowthContentInfo(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), recordListAdapter.getDataSource().get(mParentPosition).getBodyID(), "6");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        if (getActivity().isFinishing()) {
            return;
        }
        // The progress dialog and both spinners are cleared before dispatching, whichever request
        // this answers.
        hideProgress();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        switch (msg.what) {
            case R.id.grouthBodyInforList:
                getRecordData(msg);
                break;
            case R.id.deleteGrouthContentInfor:
            case R.id.shieldGrouthContentInfor:
                deleteRecordData(msg);
                break;
        }

    }

    public void getRecordData(Message msg) {
        boolean success = MethodUtil.getInstance(getActivity()).checkResponse(msg);
        if (success) {
            InfoResult infoResult = (InfoResult) msg.obj;
            List<BodyInfo> data = (List<BodyInfo>) infoResult.getData();
            // Page 1 replaces the list and later pages append. A null list still counts as success
            // and adds nothing.
            if (pageNo == 1) {
                this.bodyInfoList.clear();
            }
            if (data != null) {
                this.bodyInfoList.addAll(data);
            }
            recordListAdapter.setDataSource(bodyInfoList);
            recordListAdapter.notifyDataSetChanged();
            // The empty view shows only when no record at all is held after this page.
            emptyView.setVisibility(bodyInfoList != null && bodyInfoList.size() > 0 ? View.GONE : View.VISIBLE);
            // For example, page 1 returns 10 records, pageNo becomes 2, and load-more asks for
            // page 2. An empty page keeps pageNo as it is and turns load-more off until the next
            // refresh.
            if (data != null && data.size() > 0) {
                pageNo++;
            } else {
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    public void deleteRecordData(Message msg) {
        boolean shield = MethodUtil.getInstance(getActivity()).checkResponse(msg);
        if (shield) {
            // On success the row is removed locally instead of reloading the list, and the two
            // events tell other screens to refresh.
            recordListAdapter.getDataSource().remove(mParentPosition);
            recordListAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new HeightWeightEven(1001));
            EventBus.getDefault().post(new GrowthRecordEven(999));
        }
    }


}
