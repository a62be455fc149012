/*
 * Lists the logged-in user's children from the in-memory user info held by MyDroid, without any
 * server call. afterSetContentView registers with EventBus and builds the list, and onResume
 * reloads the list every time the screen resumes. Tapping a row opens ChildDetailActivity with
 * that child. onDestroy unregisters from EventBus.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.ui.center.adapter.MyChildrensAdapter;
import com.rd.buildeducationxz.util.MyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：我的孩子列表
 */

public class MyChildrenActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener {


    private XRecyclerView childRecyclerView;
    private MyChildrensAdapter myChildrensAdapter;

    /**
     * Passed to the adapter at creation. initData clears and refills this same instance rather
     * than replacing it, then notifies the adapter.
     */
    private List<ChildInfo> childInfoList = new ArrayList<>();
    private int pageNo = 1;
    private Button addChildBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_children);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // This registration pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_children, false);
        childRecyclerView = (XRecyclerView) findViewById(R.id.activity_my_children_rv);
        addChildBtn = (Button) findViewById(R.id.activity_my_children_add);

        addChildBtn.setOnClickListener(this);
        initRecyclerView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //刷新数据，直接获取的本地数据
        childInfoList.clear();
        // With no user info or no child list, the list is left empty.
        if (MyDroid.getsInstance().getUserInfo() != null && MyDroid.getsInstance().getUserInfo().getChildList() != null) {
            childInfoList.addAll(MyDroid.getsInstance().getUserInfo().getChildList());
        }
        // The adapter must already exist here; initRecyclerView creates it during initView.
        myChildrensAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        childRecyclerView.setLayoutManager(layoutManager);
        childRecyclerView.setRefreshProgressStyle(22);
        childRecyclerView.setLoadingMoreProgressStyle(7);
        childRecyclerView.setArrowImageView(R.mipmap.ic_arrow);
        myChildrensAdapter = new MyChildrensAdapter(MyChildrenActivity.this, childInfoList, R.layout.item_my_children_layout);
        myChildrensAdapter.setItemCliclkListener(this);
        childRecyclerView.setAdapter(myChildrensAdapter);
        // Paging and pull-to-refresh are turned off, because the whole list comes from memory.
        childRecyclerView.setLoadingMoreEnabled(false);
        childRecyclerView.setPullRefreshEnabled(false);
    }


    private void refreshData() {
        initData();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
    }

    @Override
    public void onClick(View v) {
        hideSoftKeyBoard();
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_my_children_add:
                // This is started without a result request, so onActivityResult is not reached
                // from here; onResume reloads the list on return instead.
                startActivity(new Intent(MyChildrenActivity.this, AddChildActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.item_my_children_rl://点击进入查看详情页面
                try {
                    Intent mIntent = new Intent(this, ChildDetailActivity.class);
                    // The child is read from the user info list at the row position, which matches
                    // childInfoList as of the last initData. A stale index or missing user info
                    // throws, and the catch only logs it.
                    mIntent.putExtra("childInfo", (Serializable) MyDroid.getsInstance().getUserInfo().getChildList().get(position));
                    startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The list reloads only when the returned intent sets Constants.REFRESHLIST to true.
            if (data != null && data.getBooleanExtra(Constants.REFRESHLIST, false)) {
                pageNo = 1;
                refreshData();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
