/*
 * Shows a paged list of campus news items and lets the user collect, like and share them. initView
 * registers HomeLogic for list requests and ClassMomentsLogic for collect and like requests, then
 * sets up the refresh listeners and the adapter; initData requests the first page. Every request
 * result comes back through onResponse, keyed by msg.what. Collect and like actions store the
 * tapped row in mParentPosition so the response can update that row. pageNo and homeInfoList carry
 * paging state between requests, and an event with code 999 restarts from page one.
 */
package com.rd.buildeducationxz.ui.website;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.OfficialWebsiteEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnArticletemClickListener;
import com.rd.buildeducationxz.listener.callback.OfficialWebsiteCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxz.ui.website.adapter.OfficialWebsiteAdapter;
import com.rd.buildeducationxz.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 官网-校园动态记录
 */
public class CampusDynamicsActivity extends AppBasicActivity implements OfficialWebsiteCallBack {

    @ViewInject(R.id.rv_campus_dynamics)
    RecyclerView rvCampusDynamics;

    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @ViewInject(R.id.empty_view_rl)
    View emptyView;

    /**
     * Created once in setOfficialWebsiteAdapter. Its data source is set to homeInfoList after each
     * load, so adapter positions and homeInfoList indexes match.
     */
    private OfficialWebsiteAdapter officialWebsiteAdapter;
    /**
     * Next page to request: reset to 1 on pull-down and raised after each non-empty page.
     */
    private int pageNo = 1;

    //点赞、收藏逻辑
    private ClassMomentsLogic classMomentsLogic;

    //记录父位置
    private int mParentPosition = 0;

    //列表数据源
    private List<HomeListInfo> homeInfoList = new ArrayList<>();

    private HomeLogic homeLogic;

    @Override
    protected void initView() {
        setTitleBar(true, "校园动态", false);
        // Both logics report back to this activity, which is why every result lands in onResponse.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, this));
        initRefreshView();
        setOfficialWebsiteAdapter();
    }

    /**
     * description 刷新页面的监听
     */
    private void initRefreshView() {
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            // Pull-down turns load-more back on, since an earlier empty page may have turned it
            // off, and restarts paging from page one.
            smartRefreshLayout.setEnableLoadMore(true);
            pageNo = 1;
            onRefreshData();
        });
        //上拉加载
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more keeps the current pageNo, which already points to the next unseen page.
            onRefreshData();
        });
    }

    @Override
    protected void initData() {
        onRefreshData();
    }

    /**
     * description 请求列表数据
     */
    private void onRefreshData() {
        showProgress(getString(R.string.loading_text));
        // The school and class IDs stay empty (a guest) unless both the current child and its school are set.
        String currentSchoolID = "";
        String currentClassID = "";
        if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null && MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool() != null) {
            currentSchoolID = MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID();
            currentClassID = MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID();
        }
        // Requests page pageNo with 10 items per page; the other fixed arguments are passed to
        // HomeLogic as they are.
        homeLogic.getHandWebSiteInfoList("1", "0",
                currentSchoolID, currentClassID,
                String.valueOf(pageNo), String.valueOf(10), true);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Progress is hidden for every message, before the switch.
        hideProgress();
        switch (msg.what) {
            case R.id.getHandWebSiteInfoList:
                hideProgress();
                // Both spinners stop whether or not the response succeeded, so neither stays
                // stuck.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                getHandWebSiteInfoList(msg);
                break;
            case R.id.addCollection:
                if (checkResponse(msg)) {
                    // The status changes only after the server confirms, and only on the row
                    // stored by collect.
                    officialWebsiteAdapter.getDataSource().get(mParentPosition).setCollectionStatus("1");
                    officialWebsiteAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancelCollection:
                if (checkResponse(msg)) {
                    officialWebsiteAdapter.getDataSource().get(mParentPosition).setCollectionStatus("0");
                    officialWebsiteAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.praiseToServer:
                if (checkResponse(msg)) {
                    officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourStatus("1");
                    // The like count is stored as a string, so it is parsed, raised by one and
                    // written back; for example "5" becomes "6".
                    String finalPraiseNum = String.valueOf(Integer.parseInt(officialWebsiteAdapter.getDataSource().get(mParentPosition).getFavourNum()) + 1);
                    officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourNum(finalPraiseNum);
                    officialWebsiteAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancelPraiseToServer:
                if (checkResponse(msg)) {
                    officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourStatus("0");
                    // Same as above, counting down: "6" becomes "5".
                    String finalPraiseNum = String.valueOf(Integer.parseInt(officialWebsiteAdapter.getDataSource().get(mParentPosition).getFavourNum()) - 1);
                    officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourNum(finalPraiseNum);
                    officialWebsiteAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    //设置适配器
    private void setOfficialWebsiteAdapter() {
        // The adapter starts with an empty list, and the first list response fills it.
        if (officialWebsiteAdapter == null) {
            officialWebsiteAdapter = new OfficialWebsiteAdapter(this, new ArrayList<>(), R.layout.adapter_official_website);
            rvCampusDynamics.setLayoutManager(new LinearLayoutManager(this));
            rvCampusDynamics.setAdapter(officialWebsiteAdapter);
            // The row's collect, like and share buttons call collect, praise and transparent
            // below.
            officialWebsiteAdapter.setOfficialWebsiteCallBack(this);
            officialWebsiteAdapter.setOnArticletemClickListener(new OnArticletemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Opens the detail page with the whole item passed as a Serializable extra.
                    startActivity(new Intent(CampusDynamicsActivity.this, OfficialWebsiteDetailActivity.class)
                            .putExtra("HomeListInfo", (Serializable) homeInfoList.get(position)));
                }

                @Override
                public void onAdvertisementClick(View view, int position) {
                    // Rows without ad data ignore ad taps.
                    if (homeInfoList.get(position).getAdOutData() != null) {
                        startActivity(new Intent(CampusDynamicsActivity.this, AdvertisementDetailActivity.class).putExtra("Advertisement", homeInfoList.get(position).getAdOutData()));
                    }
                }
            });
        } else {
            officialWebsiteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * description 设置校园动态记录数据
     *
     * @param msg
     */
    public void getHandWebSiteInfoList(Message msg) {
        if (checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            // A null data field is treated as an empty page.
            List<HomeListInfo> homeListInfoList = result.getData() != null ? (List<HomeListInfo>) result.getData() : new ArrayList<>();
            // Page one replaces the list, and later pages append to it.
            if (pageNo == 1) {
                homeInfoList.clear();
            }
            for (int i = 0; i < homeListInfoList.size(); i++) {
                HomeListInfo item = homeListInfoList.get(i);
                // Items without a news type default to type "1".
                if (TextUtils.isEmpty(item.getNewsType())) {
                    item.setNewsType("1");
                }
            }
            homeInfoList.addAll(homeListInfoList);
            officialWebsiteAdapter.setDataSource(homeInfoList);
            officialWebsiteAdapter.notifyDataSetChanged();
            // Example: page 1 returns 10 items, so pageNo becomes 2. If page 2 returns none,
            // pageNo stays 2 and load-more stays off until the next pull-down.
            if (homeListInfoList != null && homeListInfoList.size() > 0) {
                pageNo++;
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            // The empty view follows the whole accumulated list, not just the last page.
            emptyView.setVisibility(homeInfoList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void collect(int parentPosition) {
        this.mParentPosition = parentPosition;
        HomeListInfo homeListInfo = officialWebsiteAdapter.getItem(parentPosition);
        showProgress(getString(R.string.loading_text));
        // A collected row ("1") sends a cancel and an uncollected row ("0") sends an add; any
        // other status sends nothing.
        if ("1".equals(homeListInfo.getCollectionStatus())) {
            classMomentsLogic.cancelCollection(MyDroid.getsInstance().getUserInfo().getUserID(), homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), "1");
        } else if ("0".equals(homeListInfo.getCollectionStatus())) {
            classMomentsLogic.addCollection(MyDroid.getsInstance().getUserInfo().getUserID(), homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), "1");
        }
    }

    @Override
    public void transparent(int parentPosition) {
        this.mParentPosition = parentPosition;
        HomeListInfo item = officialWebsiteAdapter.getItem(parentPosition);
        // Sets type "1" on the item before it is given to the share dialog.
        item.setNewsType("1");
        ShareDialog shareDialog = new ShareDialog(this);
        // Muted users, or a current child whose status is "2", get the dialog built with the extra
        // true flag.
        if (MyDroid.getsInstance().isMuted() || (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null && MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("2"))) {
            shareDialog = new ShareDialog(this, true);
        }
        shareDialog.setHomeListInfo(item);
        shareDialog.setType("1");
        WindowManager.LayoutParams layoutParams = shareDialog.getWindow().getAttributes();
        // Stretches the dialog to the screen width and pins it to the bottom of the screen.
        layoutParams.width = MethodUtil.getScreenWidth(this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    @Override
    public void praise(int parentPosition) {
        this.mParentPosition = parentPosition;
        HomeListInfo homeListInfo = officialWebsiteAdapter.getItem(parentPosition);
        showProgress(getString(R.string.loading_text));
        // An unliked row ("0") sends a like and a liked row ("1") sends a cancel; the count
        // changes only in onResponse.
        if ("0".equals(homeListInfo.getFavourStatus())) {
            showProgress(getString(R.string.loading_text), true);
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), "1");
        } else if ("1".equals(homeListInfo.getFavourStatus())) {
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), "1");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(OfficialWebsiteEven even) {
        // Code 999 repeats the pull-down reload, and the isFinishing check skips it once the
        // activity is closing.
        if (!this.isFinishing()&&even.getMsgWhat() == 999) {
            smartRefreshLayout.setEnableLoadMore(true);
            pageNo = 1;
            onRefreshData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_campus_dynamics;
    }
}
