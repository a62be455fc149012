/*
 * Shows a paged list of mailbox messages fetched through HomeLogic, with pull-to-refresh and
 * load-more on a SmartRefreshLayout. Each request sends the current user's ID, role and school ID
 * together with pageIndex and a page size of 10. The reply arrives later in onResponse, which
 * stops the refresh animations and merges the records into dataSource. pageIndex is the shared
 * state: a refresh, the headmastererfresh message and an accepted return from the post screen all
 * reset it to 1, and page 1 makes responseNotNull clear the old rows before appending. Tapping a
 * row opens the detail screen with that record; the title's right button opens the post screen for
 * a result.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.HeaderMasterMailInfo;
import com.rd.buildeducationxz.model.HeaderMasterMailListInfo;
import com.rd.buildeducationxz.ui.main.adapter.HeaderMasterMailBoxListAdapter;
import com.rd.buildeducationxz.util.ItemDecorationUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 校长信箱
 */
public class HeaderMasterMailBoxListActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.rv_mailbox)
    RecyclerView rvMailBox;
    @ViewInject(R.id.empty_view_rl)
    View emptyView;

    private HeaderMasterMailBoxListAdapter headerMasterMailAdapter;

    /**
     * 1-based page number sent with every request; only page 1 replaces the list, every later page
     * appends to it.
     */
    private int pageIndex = 1;
    /**
     * Backing list given to the adapter when it is built and again through setDataSource after
     * each reply.
     */
    private List<HeaderMasterMailInfo> dataSource = new ArrayList<>();

    private HomeLogic homeLogic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_header_master_mail_box_list;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "校长信箱", true);
        // The logic is built with this activity as its callback, so its replies come back through
        // onResponse under their message IDs.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.iv_write, 0);
        rightBtn.setOnClickListener(this);

        initRefreshView();
        // The adapter must exist before any reply reaches responseNotNull, which uses it without a
        // null check.
        setHeaderMasterMailAdapter();
    }

    @Override
    protected void initData() {
        showProgress(getString(R.string.loading_text));
        requestDataSource();
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Turns load-more back on, because responseMailList switches it off once an empty
                // page arrives.
                smartRefreshLayout.setEnableLoadMore(true);
                pageIndex = 1;
                requestDataSource();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page only advances when rows are already shown; with an empty list,
                // load-more asks for page 1 again instead of page 2.
                if (dataSource.size() > 0) {
                    pageIndex++;
                }
                requestDataSource();
            }
        });

    }

    private void setHeaderMasterMailAdapter() {
        // The first call builds the list once; any later call only asks the existing adapter to
        // redraw.
        if (headerMasterMailAdapter == null) {
            headerMasterMailAdapter = new HeaderMasterMailBoxListAdapter(this, dataSource, R.layout.adapter_header_master_mail);
            rvMailBox.addItemDecoration(ItemDecorationUtil.createVertical(this, ContextCompat.getColor(this, R.color.line_color), 1));
            rvMailBox.setLayoutManager(new LinearLayoutManager(this));
            rvMailBox.setAdapter(headerMasterMailAdapter);
            headerMasterMailAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The row is read from the adapter's own list, which setDataSource keeps
                    // pointed at dataSource.
                    HeaderMasterMailInfo headerMasterMailInfo = headerMasterMailAdapter.getDataSource().get(position);
                    startActivity(new Intent(HeaderMasterMailBoxListActivity.this, HeaderMasterMailBoxDetailActivity.class)
                            .putExtra("mailInfo", headerMasterMailInfo));
                }
            });
        } else {
            headerMasterMailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:
                // Request code 10 is the one onActivityResult checks before reloading.
                startActivityForResult(new Intent(this, SchoolMasterPostActivity.class), 10);
                break;
        }
    }

    private void requestDataSource() {
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String role = MyDroid.getsInstance().getUserInfo().getuRole();
        String unitID = MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID();
        homeLogic.getMessageToHeadmasterList(userID, role, unitID, String.valueOf(pageIndex), String.valueOf(10));

    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.getMessageToHeadmasterList:
                hideProgress();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                responseMailList(msg);
                break;
            // Reloads page 1 without the progress dialog when this message arrives.
            case R.id.headmastererfresh:
                pageIndex = 1;
                requestDataSource();
                break;
        }
    }

    private void responseMailList(Message msg) {
        InfoResult result = msg.obj instanceof InfoResult ? (InfoResult) msg.obj : null;
        // With no data (or a failed request) the list and the no-more-data state stay as they
        // were, and a later page's number is taken back so the next load-more asks for it again.
        if (result != null && result.getData() != null) {
            HeaderMasterMailListInfo mailListInfo = (HeaderMasterMailListInfo) result.getData();
            List<HeaderMasterMailInfo> morementities = mailListInfo.getRecords();
            responseNotNull(morementities);
            // Example: with 25 mails, page 3 returns 5 rows and load-more stays on; page 4 returns
            // none, so no-more-data is set and load-more stays off until the next pull-to-refresh.
            if (morementities != null && morementities.size() > 0) {
                smartRefreshLayout.setNoMoreData(false);
            } else {
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        } else if (pageIndex > 1) {
            pageIndex--;
        }
    }

    private void responseNotNull(List<HeaderMasterMailInfo> headerMasterMailInfo) {
        // Clearing on page 1 makes a refresh replace the rows rather than append duplicates.
        if (pageIndex == 1) {
            dataSource.clear();
        }
        if (headerMasterMailInfo != null) {
            dataSource.addAll(headerMasterMailInfo);
        }
        headerMasterMailAdapter.setDataSource(dataSource);
        headerMasterMailAdapter.notifyDataSetChanged();
        // The empty view follows the merged list, so an empty later page never hides rows that are
        // already shown.
        if (dataSource != null && dataSource.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 for request 10 triggers the reload; any other result leaves the list
        // as it is.
        if (requestCode == 10 && resultCode == 20) {
            pageIndex = 1;
            requestDataSource();
        }
    }
}
