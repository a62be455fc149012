/*
 * Shows a child's school history as a pull-to-refresh list of dossier records. After the layout is
 * set, afterSetContentView registers with EventBus and a CenterLogic, reads the child id from the
 * launching intent and sends the first request. The reply comes back through onResponse under
 * R.id.grouthDossierInforList, which hides the progress dialog, stops the refresh animation and
 * moves the returned records into the list the adapter was built with. Pulling down resets the
 * page to 1 and requests again. onDestroy undoes both registrations.
 */
package com.rd.buildeducationxz.ui.center;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.DossierInfo;
import com.rd.buildeducationxz.ui.center.adapter.MySchoolsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SchoolHistoryActivity extends BasicActivity implements OnItemClickListener {
    /**
     * Passed to the adapter once at construction and afterwards only changed in place by
     * refreshData(Message), which notifies the adapter after each change.
     */
    private List<DossierInfo> dossierInfos = new ArrayList<>();
    private MySchoolsAdapter mySchoolsAdapter;
    private XRecyclerView schoolsRecyclerView;
    private LogicHelper logicHelper = new LogicHelper();
    private CenterLogic centerLogic;
    /**
     * Stays 1 here because loading more is disabled; while it is 1, a reply replaces the rows
     * instead of appending to them.
     */
    private int pageNo = 1;

    private String childId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_school_history);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        // Registered through logicHelper so that onDestroy can unregister this same instance.
        centerLogic = (CenterLogic) logicHelper.registLogic(new CenterLogic(this, this));
        // Read once per screen; passed to the request as is, so a missing extra sends null.
        childId = getIntent().getStringExtra("childId");
        initView();
        initData(false);
    }

    private void initView() {
        setTitleBar(true, R.string.activity_child_detail_school, false);
        schoolsRecyclerView = findViewById(R.id.activity_my_schools_rv);
        initRecyclerView();
    }

    /**
     * Sends nothing and shows no dialog when no user is logged in; the flag is only forwarded to
     * the logic call.
     */
    private void initData(boolean showProgress) {
        if (MyDroid.getsInstance().getUserInfo() != null) {
            showProgress(getString(R.string.loading_text));
            centerLogic.grouthDossierInforList(MyDroid.getsInstance().getUserInfo().getUserID(), childId,
                    MyDroid.getsInstance().getUserInfo().getuRole(), showProgress);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        schoolsRecyclerView.setLayoutManager(layoutManager);
        schoolsRecyclerView.setRefreshProgressStyle(22);
        schoolsRecyclerView.setLoadingMoreProgressStyle(7);
        schoolsRecyclerView.setArrowImageView(R.mipmap.ic_arrow);
        mySchoolsAdapter = new MySchoolsAdapter(this, dossierInfos, R.layout.item_my_schools_layout);
        mySchoolsAdapter.setItemCliclkListener(this);
        schoolsRecyclerView.setAdapter(mySchoolsAdapter);
        // With loading more off, onLoadMore is not triggered and the whole history comes from a
        // single request.
        schoolsRecyclerView.setLoadingMoreEnabled(false);
        // The empty-view layout is shown in place of the list when the adapter has no rows.
        schoolsRecyclerView.setEmptyView(findViewById(R.id.empty_view_ll));
        schoolsRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset before the request so that the reply clears the old rows instead of adding
                // duplicates after them.
                pageNo = 1;
                initData(true);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void refreshData() {
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    private void completedRecylerView() {
        if (schoolsRecyclerView != null) {
            // Both indicators are stopped so that neither spinner stays visible, whichever gesture
            // started the request.
            schoolsRecyclerView.refreshComplete();
            schoolsRecyclerView.loadMoreComplete();
        }
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Other message ids are left to the base class only.
        if (msg.what == R.id.grouthDossierInforList) {
            hideProgress();
            completedRecylerView();
            refreshData(msg);
        }
    }

    private void refreshData(Message msg) {
        // On a failed check or null data the current rows stay as they are. Example: pageNo 1 and
        // a reply of 3 records clears the list, adds the 3 records and redraws.
        if (checkResponse(msg)) {
            InfoResult<List<DossierInfo>> data = (InfoResult<List<DossierInfo>>) msg.obj;
            if (data.getData() != null) {
                if (pageNo == 1) {
                    dossierInfos.clear();
                }
                dossierInfos.addAll(data.getData());
                mySchoolsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here so the logic and the EventBus no longer hold this finished activity.
        logicHelper.unregist(centerLogic);
        EventBus.getDefault().unregister(this);
    }
}
