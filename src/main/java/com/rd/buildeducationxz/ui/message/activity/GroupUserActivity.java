/*
 * Shows group members in a five-column grid with load-more disabled. initData shows a progress
 * indicator and requests page 1. requestData runs the base-class handling and then calls
 * loadGroupUsers.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.BaseRecyclerActivity;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.ui.message.adapter.GroupUserAdapter;

/**
 * 群成员列表
 */
public class GroupUserActivity extends BaseRecyclerActivity {

    @Override
    protected void initView() {
        setTitleBar(true, R.string.title_group_user, false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    protected void setLayoutManager() {
        // The grid has five columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
    }

    @Override
    protected void initData() {
        showProgress("");
        // Loads the first page as a fresh load rather than a load-more.
        requestData(1, false);
    }

    @Override
    protected void requestData(int page, boolean isLoadMore) {
        super.requestData(page, isLoadMore);
        loadGroupUsers();
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        return new GroupUserAdapter(this);
    }

    private void loadGroupUsers() {

    }


    @Override
    public void onItemLongClick(View view, int pos) {

    }
}
