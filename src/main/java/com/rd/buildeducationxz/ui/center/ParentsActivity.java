/*
 * Lists the parents linked to one child and lets the user add another. afterSetContentView
 * registers EventBus and CenterLogic, reads "childId" from the intent, builds the list and
 * requests the first load. The reply arrives in onResponse, which stops the spinners and copies
 * the returned users into parentInfoList, the list shared with MyParentsAdapter. Pull-to-refresh
 * and a successful return from AddParentActivity both reset pageNo and request the list again.
 * Load-more is disabled, so the list is always fetched as a single page.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.center.adapter.MyParentsAdapter;
import com.rd.buildeducationxz.util.MyUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ParentsActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener {
    //家长列表
    private XRecyclerView parentRecyclerView;
    private Button addParentBtn;
    // 家长列表
    private List<UserInfo> parentInfoList = new ArrayList<>();
    private MyParentsAdapter myParentsAdapter;
    private CenterLogic centerLogic;
    //当前孩子id
    private String childId;
    //分页参数
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parents);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        // Must be registered before initData, which calls childParentList on it.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        childId = getIntent().getStringExtra("childId");
        initView();
        initData(false);
    }

    private void initView() {
        setTitleBar(true, R.string.activity_my_parents, false);
        parentRecyclerView = (XRecyclerView) findViewById(R.id.activity_my_parents_rv);
        addParentBtn = (Button) findViewById(R.id.activity_my_parents_add);
        addParentBtn.setOnClickListener(this);
        initRecyclerView();
    }

    /**
     * 获取家长列表
     */
    private void initData(boolean isRefresh) {
        // Without signed-in user info no request is made and no progress dialog appears.
        if (MyDroid.getsInstance().getUserInfo() != null) {
            showProgress(getString(R.string.loading_text));
            // isRefresh is false for the first load and true for pull-to-refresh and for returns
            // from the add screen.
            centerLogic.childParentList(MyDroid.getsInstance().getUserInfo().getUserID(), childId, MyDroid.getsInstance().getUserInfo().getuRole(), isRefresh);
        }
    }

    private void initRecyclerView() {
        // 家长列表相关
        LinearLayoutManager parentManager = new LinearLayoutManager(this);
        parentManager.setOrientation(LinearLayoutManager.VERTICAL);
        parentRecyclerView.setLayoutManager(parentManager);
        parentRecyclerView.setRefreshProgressStyle(22);
        parentRecyclerView.setLoadingMoreProgressStyle(7);
        parentRecyclerView.setArrowImageView(R.mipmap.ic_arrow);
        myParentsAdapter = new MyParentsAdapter(this, parentInfoList, R.layout.item_my_parents_layout);
        myParentsAdapter.setItemCliclkListener(this);
        parentRecyclerView.setAdapter(myParentsAdapter);
        // 设置是否查看更多
        parentRecyclerView.setLoadingMoreEnabled(false);
        parentRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                initData(true);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * 完成下拉刷新
     */
    private void completedRecylerView() {
        // Both the refresh and load-more indicators stop on every childParentList reply, whether
        // it succeeded or not.
        if (parentRecyclerView != null) {
            parentRecyclerView.refreshComplete();
            parentRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.childParentList) {
            hideProgress();
            completedRecylerView();
            refreshData(msg);
        }
    }

    /**
     * 数据刷新
     */
    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            // A successful reply with null data leaves the current list as it was.
            if (result.getData() != null) {
                if (pageNo == 1) {
                    parentInfoList.clear();
                }
                // The data is cast to a UserInfo collection and appended after the optional clear.
                parentInfoList.addAll((Collection<? extends UserInfo>) result.getData());
                myParentsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        hideSoftKeyBoard();
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_my_parents_add:
                Intent intent = new Intent(this, AddParentActivity.class);
                intent.putExtra("childId", childId);
                // AddParentActivity gets the same childId and reports back through
                // onActivityResult.
                startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked: any RESULT_OK that carries REFRESHLIST true reloads
        // from page 1, and a missing flag counts as false.
        if (resultCode == RESULT_OK) {
            if (data != null && data.getBooleanExtra(Constants.REFRESHLIST, false)) {
                pageNo = 1;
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

}
