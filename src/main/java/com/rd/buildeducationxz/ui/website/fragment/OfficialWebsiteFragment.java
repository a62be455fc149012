/*
 * Shows a paged, pull-to-refresh list of website articles for the section whose ID comes from the
 * fragment arguments under "SectionID", and lets a logged-in user praise, collect or share each
 * item. Requests go out through the HomeLogic and ClassMomentsLogic instances registered in
 * initView. The fragment receives Message events on the EventBus main thread and dispatches them
 * by what in onDataEven. Pages accumulate in homeInfoList, which becomes the adapter's data
 * source, and pageNo advances only when a page comes back non-empty. Praise and collection replies
 * update the item at mParentPosition, so that field is set before each such request is sent.
 */
package com.rd.buildeducationxz.ui.website.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.OfficialWebsiteEven;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.listener.OnArticletemClickListener;
import com.rd.buildeducationxz.listener.callback.OfficialWebsiteCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.ui.website.OfficialWebsiteDetailActivity;
import com.rd.buildeducationxz.ui.website.adapter.OfficialWebsiteAdapter;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfficialWebsiteFragment extends MyBaseFragment implements OfficialWebsiteCallBack {

    /**
     * Inflated once and kept, so a recreated view reuses the same layout instead of inflating
     * again.
     */
    private View contentView;
    /**
     * One-based number of the next page to request; reset to 1 by pull-to-refresh and by the 999
     * event, and incremented only after a non-empty page.
     */
    private int pageNo = 1;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvOfficial;

    private ClassMomentsLogic classMomentsLogic;
    private HomeLogic homeLogic;

    private View emptyView;

    private OfficialWebsiteAdapter officialWebsiteAdapter;
    /**
     * Adapter position of the item whose praise or collection request was sent last; the reply
     * handlers read it to know which item to update.
     */
    private int mParentPosition = 0;
    /**
     * Accumulated items of all loaded pages; the click listeners index into it, which works
     * because the adapter's data source is set to this same list.
     */
    private List<HomeListInfo> homeInfoList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still be attached to its old container, and a View can have only one
        // parent, so it is detached before being returned.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            return contentView;
        }
        contentView = inflater.inflate(R.layout.fragment_official_website, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView() {
        // Paired with the unregister in onDestroyView, so each view creation registers exactly
        // once.
        EventBus.getDefault().register(this);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, getActivity()));
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, getActivity()));
        // getView() is non-null only after onCreateView has returned, which is why these lookups
        // run from onViewCreated.
        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        rvOfficial = getView().findViewById(R.id.rv_official_website);
        emptyView = getView().findViewById(R.id.empty_view_rl);

        // The adapter is created after the first request is issued; getHandWebSiteInfoList uses
        // officialWebsiteAdapter, so the reply has to be handled after this method returns.
        initRefreshView();
        initData();
        setOfficialWebsiteAdapter();
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Load-more is turned back on here because an empty page turns it off in
                // getHandWebSiteInfoList.
                smartRefreshLayout.setEnableLoadMore(true);
                pageNo = 1;
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No reset: pageNo already points past the last non-empty page.
                onRefreshData();
            }
        });
    }

    private void initData() {
        // The progress dialog is hidden when the list reply reaches onDataEven.
        showProgress(getString(R.string.loading_text));
        onRefreshData();
    }

    private void onRefreshData() {
        // Logged-in users send school ID, class ID, page size 10 and a true flag; guests send only
        // the section and the page number.
        if (MyDroid.getsInstance().isLogined()) {
            String schoolID;
            // With no current child or no school on it, the school ID is sent as "".
            if (MyDroid.getsInstance().getCurrentSchoolChildInfo() == null ||
                    MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool() == null) {
                schoolID = "";
            } else {
                schoolID = MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID();
            }
            // The class ID falls back to "" only when there is no current child; getChildClass()
            // is assumed to be non-null otherwise.
            homeLogic.getHandWebSiteInfoList("0", getArguments().getString("SectionID"), schoolID,
                    MyDroid.getsInstance().getCurrentSchoolChildInfo() != null ? MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID() : "", pageNo + "", 10 + "", true);
        } else {
            homeLogic.getHandWebSiteInfoList("0", getArguments().getString("SectionID"), pageNo + "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Replies that arrive while the activity is closing are dropped without touching views.
        if (getActivity().isFinishing()) return;
        switch (msg.what) {
            case R.id.getHandWebSiteInfoList:
                hideProgress();
                // The same reply serves both pull-to-refresh and load-more, so both indicators are
                // stopped.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                getHandWebSiteInfoList(msg);
                break;
            case R.id.praiseToServer:
                hideProgress();
                // 777 tells other pages that a praise/collection state changed
                EventBus.getDefault().post(new OfficialWebsiteEven(777));
                // The 777 event is posted before this check, so other pages are notified even when
                // the request failed.
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourStatus("1");
                    // The count is held as a string and must be numeric for parseInt; for example
                    // "12" becomes "13".
                    String favourNum = String.valueOf(Integer.parseInt(officialWebsiteAdapter.getDataSource().get(mParentPosition).getFavourNum()) + 1);
                    officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourNum(favourNum);
                    officialWebsiteAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancelPraiseToServer:
                hideProgress();
                EventBus.getDefault().post(new OfficialWebsiteEven(777));
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourStatus("0");
                    // Mirrors the praise case: "13" becomes "12".
                    String favourNum = String.valueOf(Integer.parseInt(officialWebsiteAdapter.getDataSource().get(mParentPosition).getFavourNum()) - 1);
                    officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourNum(favourNum);
                    officialWebsiteAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.addCollection:
                hideProgress();
                EventBus.getDefault().post(new OfficialWebsiteEven(777));
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    // Only the status flag changes; collections keep no count here.
                    officialWebsiteAdapter.getDataSource().get(mParentPosition).setCollectionStatus("1");
                    officialWebsiteAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancelCollection:
                hideProgress();
                EventBus.getDefault().post(new OfficialWebsiteEven(777));
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    officialWebsiteAdapter.getDataSource().get(mParentPosition).setCollectionStatus("0");
                    officialWebsiteAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void setOfficialWebsiteAdapter() {
        if (officialWebsiteAdapter == null) {
            // Built once with an empty list that setDataSource later replaces with homeInfoList;
            // later calls only refresh it.
            officialWebsiteAdapter = new OfficialWebsiteAdapter(getActivity(), new ArrayList<HomeListInfo>(), R.layout.adapter_official_website);
            rvOfficial.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvOfficial.setAdapter(officialWebsiteAdapter);
            officialWebsiteAdapter.setOfficialWebsiteCallBack(this);
            officialWebsiteAdapter.setOnArticletemClickListener(new OnArticletemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped item is passed whole, as a Serializable extra, to the detail
                    // screen.
                    startActivity(new Intent(getActivity(), OfficialWebsiteDetailActivity.class)
                            .putExtra("HomeListInfo",
                                    (Serializable) homeInfoList.get(position)));
                }

                @Override
                public void onAdvertisementClick(View view, int position) {
                    // Nothing opens when the item has no ad data.
                    if (homeInfoList.get(position).getAdOutData() != null)
                        startActivity(new Intent(getActivity(), AdvertisementDetailActivity.class)
                                .putExtra("Advertisement",
                                        homeInfoList.get(position).getAdOutData()));
                }

            });
        } else {
            officialWebsiteAdapter.notifyDataSetChanged();
        }
    }

    public void getHandWebSiteInfoList(Message msg) {
        // On a failed response the list, pageNo and empty view stay as they were.
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            List<HomeListInfo> listInfoList = (List<HomeListInfo>) ((InfoResult) msg.obj).getData();
            // Page 1 replaces the list; later pages append to it.
            if (pageNo == 1) {
                homeInfoList.clear();
            }
            if (listInfoList != null) {
                homeInfoList.addAll(listInfoList);
            }
            officialWebsiteAdapter.setDataSource(homeInfoList);
            officialWebsiteAdapter.notifyDataSetChanged();
            // Example: page 1 returns 10 items, so pageNo becomes 2; page 2 returns none, so
            // no-more-data is set and load-more stays off until a refresh turns it back on.
            if (listInfoList != null && listInfoList.size() > 0) {
                pageNo += 1;
            } else {
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
            // The empty view depends on the accumulated list, not on the page just received.
            emptyView.setVisibility(homeInfoList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void collect(int parentPosition) {
        // Guests get a prompt whose confirm button finishes all activities through uiStateHelper
        // and opens the login screen; praise and transparent repeat this.
        if (!MyDroid.getsInstance().isLogined()) {
            AlertDialogUtils.show(getActivity(), "提示", "欢迎加入小舟同学,请先进行注册或登录", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MyDroid.getsInstance().uiStateHelper.finishAll();
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }
            });
        } else {
            mParentPosition = parentPosition;
            HomeListInfo homeInfo = officialWebsiteAdapter.getItem(parentPosition);
            showProgress(getString(R.string.loading_text));
            // Status "1" sends a cancel and "0" sends an add; any other value sends no request.
            if ("1".equals(homeInfo.getCollectionStatus())) {
                classMomentsLogic.cancelCollection(MyDroid.getsInstance().getUserInfo().getUserID()
                        , homeInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), "0");

            } else if ("0".equals(homeInfo.getCollectionStatus())) {
                classMomentsLogic.addCollection(MyDroid.getsInstance().getUserInfo().getUserID()
                        , homeInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), "0");
            }
        }
    }

    @Override
    public void transparent(int parentPosition) {
        if (!MyDroid.getsInstance().isLogined()) {
            AlertDialogUtils.show(getActivity(), "提示", "欢迎加入小舟同学,请先进行注册或登录", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MyDroid.getsInstance().uiStateHelper.finishAll();
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }
            });
        } else {
            mParentPosition = parentPosition;
            HomeListInfo homeInfo = officialWebsiteAdapter.getItem(parentPosition);
            // Sets the news type to "0" on the adapter's own item object before handing it to the
            // share dialog.
            homeInfo.setNewsType("0");
            ShareDialog dialog = new ShareDialog(getActivity());
            // A muted user, or a current child whose status is "2", gets the dialog built with the
            // true flag.
            if (MyDroid.getsInstance().isMuted() || (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null
                    && "2".equals(MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus()))) {
                dialog = new ShareDialog(getActivity(), true);
            }
            dialog.setHomeListInfo(homeInfo);
            dialog.setType("0");
            // The dialog spans the screen width and sits at the bottom.
            dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(getActivity());
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
        }
    }

    @Override
    public void praise(int parentPosition) {
        if (!MyDroid.getsInstance().isLogined()) {
            AlertDialogUtils.show(getActivity(), "提示", "欢迎加入小舟同学,请先进行注册或登录", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MyDroid.getsInstance().uiStateHelper.finishAll();
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }
            });
        } else {
            mParentPosition = parentPosition;
            HomeListInfo homeInfo = officialWebsiteAdapter.getItem(parentPosition);
            showProgress(getString(R.string.loading_text));
            // Status "0" sends a praise and "1" cancels one; the praise path calls showProgress a
            // second time with a true flag.
            if ("0".equals(homeInfo.getFavourStatus())) {
                showProgress(getString(R.string.loading_text), true);
                classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), homeInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), "0");
            } else if ("1".equals(homeInfo.getFavourStatus())) {
                classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), homeInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), "0");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(OfficialWebsiteEven even) {
        if (!getActivity().isFinishing()) {
            // 999 requests a reload of the list from the first page
            if (even.getMsgWhat() == 999) {
                smartRefreshLayout.setEnableLoadMore(true);
                pageNo = 1;
                onRefreshData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // contentView is kept, so the next onViewCreated registers again after this unregister.
        EventBus.getDefault().unregister(this);
    }
}
