/*
 * Shows the current user's collected news items (mType 4) or liked news items (mType 3) as a
 * paged, pull-to-refresh list. initView reads the arguments set by newInstance, builds the
 * recycler and requests page 1 through CenterLogic. Server responses come back as EventBus
 * Messages on the main thread. The handlers parse each page into handWebSiteInfos, a list shared
 * with PalmAdapter, and notify the adapter. Row actions arrive through the CircleCallBack methods:
 * like and collection toggles go through ClassMomentsLogic, and each successful toggle reloads
 * page 1, while transparent opens a share dialog. The fragment registers with EventBus in onCreate
 * and unregisters in onDestroy.
 */
package com.rd.buildeducationxz.ui.center.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.adapter.MultiTypeSupport;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.XRecyclerViewUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.api.even.OfficialWebsiteEven;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.model.LocalRereshInfo;
import com.rd.buildeducationxz.model.MyCollectionInfo;
import com.rd.buildeducationxz.model.MyPraiseInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxz.ui.main.adapter.PalmAdapter;
import com.rd.buildeducationxz.ui.website.OfficialWebsiteDetailActivity;
import com.rd.buildeducationxz.util.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的-收藏(我的-点赞同理)
 */
public class CenterPalmFragment extends MyBaseFragment implements XRecyclerView.LoadingListener, OnItemClickListener, CircleCallBack {
    /**
     * Hidden at the start of every initData call and shown again only when a successful load
     * leaves the whole list empty.
     */
    private View emptyView;
    private CenterLogic centerLogic;
    private ClassMomentsLogic classMomentsLogic;
    private XRecyclerView palmRecycler;
    private PalmAdapter mPalmAdapter;
    /**
     * 1-based page number of the most recent request; each page is requested with a size of "10".
     */
    private int pageNo = 1;
    private HomeLogic homeLogic;
    /**
     * The same list instance is passed to PalmAdapter and is read by getItemViewType, so changing
     * it and then calling notifyDataSetChanged is what updates the screen. Page 1 clears it and
     * later pages append to it.
     */
    private List<HomeListInfo> handWebSiteInfos = new ArrayList<>();
    /**
     * Any other value makes initData send no request.
     */
    private int mType;              //4表示收藏,3表示点赞
    private String mTabId;
    /**
     * Sent as a string with every collection or like request.
     */
    private int type;
    /**
     * Set to the tapped row in onItemClick.
     */
    private int currentPosition = -1;

    private String fromAction;

    /**
     * The four values are stored under the keys "title", "type", "mType" and "fromAction" and read
     * back in initView.
     */
    public static CenterPalmFragment newInstance(String title, int type, int mType, String fromAction) {
        CenterPalmFragment baseFrg = new CenterPalmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", type);
        bundle.putInt("mType", mType);
        bundle.putString("fromAction", fromAction);
        baseFrg.setArguments(bundle);
        return baseFrg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here, before onViewCreated triggers the first request, so the
        // response Message is not missed.
        EventBus.getDefault().register(this);
        // Each logic object is created with this fragment and registered through registLogic; its
        // return value has to be cast back to the concrete type.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, getActivity()));
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, getActivity()));
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, getActivity()));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_palm_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View view) {
        try {
            fromAction = getArguments().getString("fromAction");
            mTabId = getArguments().get("title").toString();
            type = getArguments().getInt("type", 0);
            mType = getArguments().getInt("mType", 0);
            palmRecycler = (XRecyclerView) view.findViewById(R.id.palm_recycler);
            emptyView = view.findViewById(R.id.empty_view_ll);
            // Kept hidden until the first response shows whether the list is empty.
            emptyView.setVisibility(View.GONE);
            initRecycler(view);
            // The first load passes isRefresh false; pull-to-refresh and load-more pass true.
            initData(pageNo, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initRecycler(View view) {
        try {
            MultiTypeSupport<HomeListInfo> multiTypeSupport = new MultiTypeSupport<HomeListInfo>() {

                @Override
                public int getLayoutId(int position) {
                    // A value of 1 selects item_home_type_1; every other value, including the
                    // default 0, selects item_home_type_2.
                    switch (position) {
                        case 1:
                            return R.layout.item_home_type_1;
                        default:
                            return R.layout.item_home_type_2;
                    }
                }

                @Override
                public int getItemViewType(HomeListInfo homeListInfo, int position) {
                    // Returns 0 for an empty list or an item with no newsStyle; otherwise
                    // newsStyle is parsed, so "2" gives 2. A non-numeric newsStyle makes parseInt
                    // throw.
                    if (handWebSiteInfos == null || handWebSiteInfos.size() <= 0) {
                        return 0;
                    }
                    // Looks the item up in the shared list by position rather than using the
                    // homeListInfo argument.
                    HomeListInfo homeItemInfoModel = handWebSiteInfos.get(position);
                    if (homeItemInfoModel == null || TextUtils.isEmpty(homeItemInfoModel.getNewsStyle())) {
                        return 0;
                    }
                    return Integer.parseInt(homeItemInfoModel.getNewsStyle());
                }

                @Override
                public int getViewTypeCount() {
                    return 1;
                }
            };

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            palmRecycler.setLayoutManager(linearLayoutManager);
            XRecyclerViewUtil.setRecyclerView(palmRecycler);
            palmRecycler.addItemDecoration(
                    new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, getResources().
                            getDrawable(R.drawable.divider_5_dp)).setmFooterViewCount(1));
            // This fragment receives onRefresh and onLoadMore.
            palmRecycler.setLoadingListener(this);
            //创建并设置Adapter
            mPalmAdapter = new PalmAdapter(getActivity(), handWebSiteInfos, multiTypeSupport);
            // Makes this fragment the CircleCallBack whose praise, collect, comment and
            // transparent methods handle the row actions.
            mPalmAdapter.setmStatesRefresh(this);
            mPalmAdapter.setItemCliclkListener(this);
            palmRecycler.setAdapter(mPalmAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initData(int page, boolean isRefresh) {

        // Hiding the empty view first means it reappears only if this load also ends with an empty
        // list.
        emptyView.setVisibility(View.GONE);
        //我的--我的收藏
        if (mType == 4) {
            showProgress(getString(R.string.loading_text));
            centerLogic.myCollection(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(), type + "", page + "", "10", isRefresh);
        }
        //我的--我的点赞
        else if (mType == 3) {
            showProgress(getString(R.string.loading_text));
            centerLogic.myLiked(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(), type + "", page + "", "10", isRefresh);
        }
    }

    /**
     * Responses are told apart by msg.what, which holds a resource id. Nothing is handled once the
     * hosting activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        if (getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            //我的收藏
            case R.id.myCollection:
                hideProgress();
                // Both indicators are stopped on every list response, because the response does
                // not tell a refresh apart from a load-more.
                palmRecycler.refreshComplete();
                palmRecycler.loadMoreComplete();
                getCollectPalmData(msg);
                break;
            //我的赞
            case R.id.myLiked:
                hideProgress();
                palmRecycler.refreshComplete();
                palmRecycler.loadMoreComplete();
                getPraisePalmData(msg);
                break;
            //取消收藏
            case R.id.cancelCollection:
                //加入收藏
            case R.id.addCollection:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {

                    InfoResult infoResult = (InfoResult) msg.obj;
                    Toast.makeText(getActivity(), infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    onRefresh();
                } else {
                    // On failure msg.obj is treated as an ErrorException, and a toast appears only
                    // when it carries a non-empty message.
                    ErrorException excetion = (ErrorException) msg.obj;
                    if (excetion != null) {
                        if (!TextUtils.isEmpty(excetion.getErrorMsg())) {
                            ToastCommom.createToastConfig().show(getActivity(), excetion.getErrorMsg());
                        }
                    }
                }
                break;
            //点赞
            case R.id.praiseToServer:
                // Handles the server reply to the praiseToServer request sent from praise(); a
                // success also reloads page 1.
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    //刷新列表界面
                    InfoResult infoResult = (InfoResult) msg.obj;
                    Toast.makeText(getActivity(), infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    onRefresh();
                } else {
                    ErrorException excetion = (ErrorException) msg.obj;
                    if (excetion != null) {
                        if (!TextUtils.isEmpty(excetion.getErrorMsg())) {
                            ToastCommom.createToastConfig().show(getActivity(), excetion.getErrorMsg());
                        }
                    }
                }
                break;
            //取消点赞
            case R.id.cancelPraiseToServer:
                hideProgress();
                // Same flow as a like, but the success message goes through ToastCommom instead of
                // Toast.
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    //刷新列表界面
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(getActivity(), infoResult.getDesc());
                    onRefresh();
                } else {
                    ErrorException excetion = (ErrorException) msg.obj;
                    if (excetion != null) {
                        if (!TextUtils.isEmpty(excetion.getErrorMsg())) {
                            ToastCommom.createToastConfig().show(getActivity(), excetion.getErrorMsg());
                        }
                    }
                }
                break;
        }
    }

    /**
     * 1002表示更新本地的数据
     *
     * @param currentPosition 刷新类型
     */
    private void notifyRefreshLocalData(int currentPosition) {
        //刷新TimeLine界面
        LocalRereshInfo mLocalRereshInfo = new LocalRereshInfo();
        mLocalRereshInfo.setLocalRereshItem(true);
        mLocalRereshInfo.setmType(currentPosition);
        mLocalRereshInfo.setCurrentAcitivityName(getActivity().getLocalClassName());
        ClassCommentEven mClassCommentEven = new ClassCommentEven();
        mClassCommentEven.setLocalRereshInfo(mLocalRereshInfo);
        mClassCommentEven.setMsgWhat(1002);
        EventBus.getDefault().post(mClassCommentEven);
    }


    /**
     * On success, page 1 clears the list. Each collection entry's object is turned into JSON and
     * parsed back as a HomeListInfo, and only entries whose newsType is "0" or "1" are kept. A
     * missing or empty collection list marks the recycler as having no more pages. On failure
     * after page 1, pageNo is stepped back: a failed page 3 sets pageNo to 2, so the next
     * load-more asks for page 3 again.
     */
    public void getCollectPalmData(Message msg) {
        try {
            if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                if (pageNo == 1) {
                    handWebSiteInfos.clear();
                }
                Gson mGson = new Gson();
                InfoResult infoResult = (InfoResult) msg.obj;
                if (infoResult.getData() != null) {
                    MyCollectionInfo mMyCollectionInfoModel = (MyCollectionInfo) infoResult.getData();
                    if (mMyCollectionInfoModel.getCollectionList() != null && mMyCollectionInfoModel.getCollectionList().size() > 0) {
                        for (int i = 0; i < mMyCollectionInfoModel.getCollectionList().size(); i++) {
                            MyCollectionInfo.collectionInfo object = mMyCollectionInfoModel.getCollectionList().get(i);
                            String json = mGson.toJson(object.getObject());
                            if (object.getNewsType().equals("0") || object.getNewsType().equals("1")) {
                                HomeListInfo homeItemInfoModel = mGson.fromJson(json, HomeListInfo.class);
                                if (homeItemInfoModel != null) {
                                    handWebSiteInfos.add(homeItemInfoModel);
                                }
                            }
                        }
                    } else {
                        //无列表数据
                        palmRecycler.setNoMore(true);
                    }
                }

                // The empty view depends on the whole accumulated list, so an empty later page
                // does not show it.
                if(handWebSiteInfos.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }
                mPalmAdapter.notifyDataSetChanged();
            } else if (pageNo > 1) {
                pageNo -= 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like getCollectPalmData, with two differences: entries with a null object or empty
     * JSON are skipped, and an empty liked list does not call setNoMore.
     */
    public void getPraisePalmData(Message msg) {
        try {
            if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                if (pageNo == 1) {
                    handWebSiteInfos.clear();
                }
                Gson mGson = new Gson();
                InfoResult infoResult = (InfoResult) msg.obj;
                if (infoResult.getData() != null) {
                    MyPraiseInfo mMyPraiseInfo = (MyPraiseInfo) infoResult.getData();
                    if (mMyPraiseInfo.getLikedList() != null) {
                        for (int i = 0; i < mMyPraiseInfo.getLikedList().size(); i++) {
                            MyPraiseInfo.praiseInfo object = mMyPraiseInfo.getLikedList().get(i);
                            if (object.getObject() != null) {
                                String json = mGson.toJson(object.getObject());
                                if (!TextUtils.isEmpty(json)) {
                                    if (object.getNewsType().equals("0") || object.getNewsType().equals("1")) {
                                        HomeListInfo homeItemInfoModel = mGson.fromJson(json, HomeListInfo.class);
                                        if (homeItemInfoModel != null) {
                                            handWebSiteInfos.add(homeItemInfoModel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if(handWebSiteInfos.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }
                mPalmAdapter.notifyDataSetChanged();
            } else if (pageNo > 1) {
                pageNo -= 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response handler clear the list before adding the new
        // items.
        pageNo = 1;
        initData(pageNo, true);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent; the data handlers step it back if the
        // response fails.
        pageNo += 1;
        initData(pageNo, true);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the row view item_home are handled. An item with adOutData opens the
        // advertisement detail screen; any other item opens the news detail screen with the whole
        // item as an extra.
        if (view.getId() == R.id.item_home) {
            this.currentPosition = position;
            //资讯
            HomeListInfo maHomeListInfo = handWebSiteInfos.get(position);
            //广告
            if (handWebSiteInfos.get(position).getAdOutData() != null) {
                startActivity(new Intent(getActivity(), AdvertisementDetailActivity.class).
                        putExtra("Advertisement", handWebSiteInfos.get(position).getAdOutData()));
            } else {
                //资讯详情
                startActivity(new Intent(getActivity(), OfficialWebsiteDetailActivity.class).
                        putExtra("HomeListInfo", handWebSiteInfos.get(position)));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(OfficialWebsiteEven msg) {
        if (getActivity().isFinishing()) {
            return;
        }
        // Code 999 reloads the list from page 1; every other code is ignored.
        if (msg.getMsgWhat() == 999) {
            //刷新最新的界面
            onRefresh();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void praise(final int position) {
        // A favourStatus of "0" sends a like and "1" sends a cancel; any other value sends
        // nothing. The response comes back as praiseToServer or cancelPraiseToServer, and a
        // success reloads page 1.
        final HomeListInfo mMobileHomePlateInfoModel = handWebSiteInfos.get(position);
        if (mMobileHomePlateInfoModel == null) return;
        UserInfo mUserInfoModel = MyDroid.getsInstance().getUserInfo();
        //未点赞--点赞
        if ("0".equals(mMobileHomePlateInfoModel.getFavourStatus())) {
            showProgress(getString(R.string.loading_text), true);
            classMomentsLogic.praiseToServer(mUserInfoModel.getUserID(), mMobileHomePlateInfoModel.getNewsID(),
                    mUserInfoModel.getuRole(), mMobileHomePlateInfoModel.getNewsType());
        }
        //已点赞--取消点赞
        else if ("1".equals(mMobileHomePlateInfoModel.getFavourStatus())) {
            showProgress(getString(R.string.loading_text), true);
            classMomentsLogic.cancelPraiseToServer(mUserInfoModel.getUserID(), mMobileHomePlateInfoModel.getNewsID(),
                    mUserInfoModel.getuRole(), mMobileHomePlateInfoModel.getNewsType());
        }
        // Runs before the server replies and does not change the item's favourStatus, so it only
        // redraws the current data.
        mPalmAdapter.notifyDataSetChanged();
    }

    @Override
    public void comment(int position) {

    }

    @Override
    public void collect(final int position) {
        // A collectionStatus of "1" cancels the collection and "0" adds it; other values do
        // nothing. No progress is shown here, although the response handler still calls
        // hideProgress.
        HomeListInfo mHomeListInfo = handWebSiteInfos.get(position);
        if (mHomeListInfo == null) return;
        UserInfo mUserInfoModel = MyDroid.getsInstance().getUserInfo();
        String collectionStatus = mHomeListInfo.getCollectionStatus();
        //已收藏--取消收藏
        if ("1".equals(collectionStatus)) {
            classMomentsLogic.cancelCollection(mUserInfoModel.getUserID(), mHomeListInfo.getNewsID(),
                    mUserInfoModel.getuRole(), mHomeListInfo.getNewsType());
        }
        //未收藏--收藏
        else if ("0".equals(collectionStatus)) {
            classMomentsLogic.addCollection(mUserInfoModel.getUserID(), mHomeListInfo.getNewsID(),
                    mUserInfoModel.getuRole(), mHomeListInfo.getNewsType());
        }

    }

    @Override
    public void transparent(int position) {

        // The share title and url come from the ClassCircleInfo built from the item, but only for
        // view types 1 to 4. Type 0 or any other value leaves both as empty strings, and the title
        // is passed to the dialog twice.
        HomeListInfo mHomeListInfo = mPalmAdapter.getItem(position);
        ClassCircleInfo mClassCircleInfo = MethodUtil.getClassCircleInfoModel(mHomeListInfo);
        int itemViewType = mPalmAdapter.getItemViewType(position);
        String shareTitle = "";
        String url = "";
        switch (itemViewType) {
            //轮播头
            case 0:
                break;
            //文字
            case 1:
                shareTitle = mClassCircleInfo.getClassCircleTitle();
                url = mClassCircleInfo.getClassDetailUrl();
                break;
            //图片
            case 2:
                shareTitle = mClassCircleInfo.getClassCircleTitle();
                url = mClassCircleInfo.getClassDetailUrl();
                break;
            //视频
            case 3:
                shareTitle = mClassCircleInfo.getClassCircleTitle();
                url = mClassCircleInfo.getClassDetailUrl();
                break;
            //链接
            case 4:
                shareTitle = mClassCircleInfo.getClassCircleTitle();
                url = mClassCircleInfo.getClassDetailUrl();
                break;
        }
        ShareDialog mShareDialog = new ShareDialog(getMyActivity(), shareTitle, shareTitle, url);
        mShareDialog.setHomeListInfo(mHomeListInfo);
        mShareDialog.setClassCircleInfo(mClassCircleInfo);
        //资讯
        mShareDialog.setType(mHomeListInfo.getNewsType());
        //设置属性
        WindowManager.LayoutParams wl = mShareDialog.getWindow().getAttributes();
        // The dialog spans the full screen width and sits at the bottom of the screen.
        wl.width = MethodUtil.getScreenWidth(getMyActivity());
        mShareDialog.getWindow().setGravity(Gravity.BOTTOM);
        mShareDialog.show();
    }
}
