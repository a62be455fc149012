/*
 * Shows one tab of a paged news-style list, loaded through HomeLogic using the tab id and module
 * type passed in as arguments plus the current child's school and class. Responses come back as
 * EventBus Message events on the main thread, keyed by resource ids in msg.what. List pages go to
 * getPalmData, which appends into handWebSiteInfos, the list the adapter also holds. Like, unlike
 * and favourite taps arrive through the adapter callbacks, which store mParentPosition and call
 * ClassMomentsLogic. The matching responses then patch that item in place. EventBus registration
 * in initView must be paired with the unregister in onDestroyView.
 */
package com.rd.buildeducationxz.ui.main.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.adapter.MultiTypeSupport;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PalmOfficeEven;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.CommunalLogic;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.ClassInfo;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.main.adapter.PalmAdapter;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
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

/**
 * Receives item clicks and the adapter's praise, collect and share callbacks, because initRecycler
 * registers this fragment as both listeners.
 */
public class PalmFragment extends MyBaseFragment implements OnItemClickListener, CircleCallBack {

    private SmartRefreshLayout smartRefreshLayout;
    private XRecyclerView palmRecycler;
    private PalmAdapter mPalmAdapter;
    private CommunalLogic communalLogic;
    private HomeLogic homeLogic;
    private static final String KEY_CACHE = "palm_cache";
    private UserInfo mUserInfo;
    private ClassMomentsLogic classMomentsLogic;

    private String mTabId;
    private String type;

    /**
     * One-based page number shared by onRefreshData, onLoadMoreData, the 999 event and
     * getPalmData, which also reads it to decide whether to clear the list.
     */
    private int pageIndex = 1;
    /**
     * Passed to the adapter and mutated in place, so notifyDataSetChanged shows changes; the
     * view-type lookup also reads it by position.
     */
    private List<HomeListInfo> handWebSiteInfos = new ArrayList<>();
    /**
     * Index of the last item praised, collected or shared; response handlers patch whatever
     * position was stored last when the response arrives.
     */
    private int mParentPosition;

    /**
     * Tab id goes under the key "title"; initView reads both values back with toString, so neither
     * may be null.
     */
    public static PalmFragment newInstance(String mTabId, String moduleType) {
        PalmFragment fragment = new PalmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", mTabId);
        bundle.putString("type", moduleType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_palm_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View view) {
        // Registered before initData sends the first request, so the Message event carrying its
        // response can reach onDataEven.
        EventBus.getDefault().register(this);
        //获取用户信息
        MyDroid.getsInstance().getUserInfo();

        // Throws if the fragment was not built with arguments holding both keys.
        mTabId = getArguments().get("title").toString();
        type = getArguments().get("type").toString();

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        palmRecycler = (XRecyclerView) view.findViewById(R.id.palm_recycler);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, getActivity()));
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, getActivity()));
        communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this, getActivity()));
        // The adapter must exist before initData, because its response calls notifyDataSetChanged
        // on it.
        initRefreshView();
        initRecycler(view);
        initData();


    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();//下拉刷新
            }
        });
        //上拉加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadMoreData();
            }
        });
    }

    //下拉刷新
    public void onRefreshData() {
        // Page 1 makes getPalmData clear the old rows and re-enable load more.
        pageIndex = 1;
        requestData(pageIndex,true);
    }

    //上拉加载
    public void onLoadMoreData() {
        // Incremented before the request; getPalmData decrements it again if that page fails, so
        // the next load asks for the same page.
        pageIndex++;
        requestData(pageIndex,true);
    }

    public void initRecycler(View view) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        palmRecycler.setLayoutManager(linearLayoutManager);
//            设置刷新样式
        palmRecycler.setRefreshProgressStyle(22);
        palmRecycler.setLoadingMoreProgressStyle(7);
//            自定义下拉刷新箭头
        palmRecycler.setArrowImageView(R.mipmap.ic_arrow);
//            禁用下拉刷新和上拉加载
        palmRecycler.setPullRefreshEnabled(false);
        palmRecycler.setLoadingMoreEnabled(false);

        MultiTypeSupport<HomeListInfo> multiTypeSupport = new MultiTypeSupport<HomeListInfo>() {
            @Override
            public int getItemViewType(HomeListInfo homeListInfo, int position) {
                // Type comes from handWebSiteInfos at that position when the list is non-empty;
                // newsStyle must be an integer string or parseInt throws.
                HomeListInfo homeListInfo1 = handWebSiteInfos.size() > 0 ? handWebSiteInfos.get(position) : homeListInfo;
                return Integer.parseInt(homeListInfo1.getNewsStyle());
            }

            @Override
            public int getLayoutId(int itemType) {
                // Style 1 gets the type-1 layout; every other value, for example 2 or 5, gets the
                // type-2 layout.
                if (itemType == 1) {
                    return R.layout.item_home_type_1;
                } else {
                    return R.layout.item_home_type_2;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }
        };
        mPalmAdapter = new PalmAdapter(getActivity(), handWebSiteInfos, multiTypeSupport);
        mPalmAdapter.setItemCliclkListener(this);
        palmRecycler.setAdapter(mPalmAdapter);
        palmRecycler.setEmptyView(view.findViewById(R.id.empty_view_ll));
        // Makes this fragment the CircleCallBack, so praise, collect, comment and transparent taps
        // in rows call back here.
        mPalmAdapter.setmStatesRefresh(this);

    }


    public void initData() {
        //获取用户信息
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        try {
            // Progress is hidden by onDataEven when any Message arrives; the catch only covers
            // failures thrown while sending the request.
            showProgress(getString(R.string.loading_text));
            requestData(pageIndex,false);
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    //请求服务器数据
    private void requestData(int pageIndex,boolean isRefresh) {
        // With no current child, class or school, the ids fall back to "" and the request is still
        // sent.
        ClassInfo mClassInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo() != null
                ? MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass() : null;
        String classID = mClassInfo != null ? mClassInfo.getClassID() : "";

        String schoolID = MyDroid.getsInstance().getCurrentSchoolChildInfo() != null
                && MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool() != null ?
                MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID() : "";
        // Page size is fixed at 10, the same threshold getPalmData uses to detect the last page.
        homeLogic.getHandWebSiteInfoList(
                type,mTabId,schoolID
                , classID
                , String.valueOf(pageIndex)
                , String.valueOf(10)
                 , isRefresh

        );
    }

    /**
     * A PalmOfficeEven with code 999, which refreshData posts, reloads from page 1; other codes
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven palmOfficeEven) {
        if (palmOfficeEven == null) {
            return;
        }
        switch (palmOfficeEven.getMsgWhat()) {
            case 999:
                pageIndex = 1;
                requestData(pageIndex,true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Messages are dropped once the activity is finishing; otherwise progress is hidden for
        // every Message, including ones this switch ignores.
        if (getActivity().isFinishing()) {
            return;
        }
        hideProgress();
        ErrorException errorMsg = null;
        switch (msg.what) {
            case R.id.getHandWebSiteInfoList:
                hideProgress();
                // Both are finished, because the same response can end either a pull refresh or a
                // load more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                getPalmData(msg);
                break;

            case R.id.praiseToServer://班级圈点赞
                // checkResponse picks the branch: on success obj is an InfoResult, otherwise an
                // ErrorException whose text is shown only when non-empty.
                boolean success = MethodUtil.getInstance(getActivity()).checkResponse(msg);
                if (success) {
                    InfoResult resultPraise = (InfoResult) msg.obj;
                    Toast.makeText(getActivity(), resultPraise.getDesc(), Toast.LENGTH_SHORT).show();
                    // The item is patched locally instead of reloading the list, so the server
                    // count and the shown count agree only if the request succeeded.
                    notifyRefreshLocalDataPraise(1);
                } else {
                    errorMsg = (ErrorException) msg.obj;
                    if (errorMsg != null && !TextUtils.isEmpty(errorMsg.getErrorMsg())) {
                        ToastCommom.createToastConfig().show(getActivity(), errorMsg.getErrorMsg());
                    }
                }
                break;
            case R.id.cancelPraiseToServer://班级圈取消点赞
                boolean successPraise = MethodUtil.getInstance(getActivity()).checkResponse(msg);
                if (successPraise) {
                    InfoResult resultCancelPraise = (InfoResult) msg.obj;
                    Toast.makeText(getActivity(), resultCancelPraise.getDesc(), Toast.LENGTH_SHORT).show();
                    notifyRefreshLocalDataPraiseCancel(2);
                } else {
                    errorMsg = (ErrorException) msg.obj;
                    if (errorMsg != null && !TextUtils.isEmpty(errorMsg.getErrorMsg())) {
                        ToastCommom.createToastConfig().show(getActivity(), errorMsg.getErrorMsg());
                    }
                }
                break;
            case R.id.addCollection://  添加收藏
                boolean resultCollection = MethodUtil.getInstance(getActivity()).checkResponse(msg);
                if (resultCollection) {
                    InfoResult result = (InfoResult) msg.obj;
                    Toast.makeText(getActivity(), result.getDesc(), Toast.LENGTH_SHORT).show();
                    notifyRefreshLocalDataCollection(2);
                } else {
                    errorMsg = (ErrorException) msg.obj;
                    if (errorMsg != null && !TextUtils.isEmpty(errorMsg.getErrorMsg())) {
                        ToastCommom.createToastConfig().show(getActivity(), errorMsg.getErrorMsg());
                    }
                }
                break;
            case R.id.cancelCollection://  取消收藏
                boolean successCCollection = MethodUtil.getInstance(getActivity()).checkResponse(msg);
                if (successCCollection) {
                    InfoResult result = (InfoResult) msg.obj;
                    Toast.makeText(getActivity(), result.getDesc(), Toast.LENGTH_SHORT).show();
                    notifyRefreshLocalDataCollectionCancel(2);
                } else {
                    errorMsg = (ErrorException) msg.obj;
                    if (errorMsg != null && !TextUtils.isEmpty(errorMsg.getErrorMsg())) {
                        ToastCommom.createToastConfig().show(getActivity(), errorMsg.getErrorMsg());
                    }
                }
                break;
            default:
                break;
        }
    }

    //请求服务器后刷新数据
    private void refreshData(Message msg) {
        boolean success = MethodUtil.getInstance(getActivity()).checkResponse(msg);
        if (success) {
            InfoResult defaultSchoolCircleResult = (InfoResult) msg.obj;
            EventBus.getDefault().post(new PalmOfficeEven(999));
            ToastCommom.createToastConfig().show(getActivity(), defaultSchoolCircleResult.getDesc());
        }
    }

    //    点赞后刷新本地数据
    private void notifyRefreshLocalDataPraise(int type) {
        // Marks the item liked, appends the current user when a favour list exists, and bumps the
        // count string, for example "4" to "5"; favourNum must parse as an int.
        HomeListInfo classCircleInfo = mPalmAdapter.getItem(mParentPosition);
        classCircleInfo.setFavourStatus("1");
        if (classCircleInfo.getFavourUserList() != null) {
            classCircleInfo.getFavourUserList().add(mUserInfo);
        }
        classCircleInfo.setFavourNum((Integer.parseInt(classCircleInfo.getFavourNum()) + 1) + "");
        mPalmAdapter.notifyDataSetChanged();
    }

    //    取消点赞后刷新本地数据
    private void notifyRefreshLocalDataPraiseCancel(int type) {
        HomeListInfo classCircleInfo = handWebSiteInfos.get(mParentPosition);
        classCircleInfo.setFavourStatus("0");
        if (classCircleInfo.getFavourUserList() != null) {
            // Removes only the first entry whose user id matches the current user; the count drops
            // by one, for example "5" to "4", whether or not an entry was found.
            for (int i = 0; i < classCircleInfo.getFavourUserList().size(); i++) {
                if (classCircleInfo.getFavourUserList().get(i).getUserID().equals(mUserInfo.getUserID())) {
                    classCircleInfo.getFavourUserList().remove(i);
                    break;
                }
            }
        }
        classCircleInfo.setFavourNum((Integer.parseInt(classCircleInfo.getFavourNum()) - 1) + "");
        mPalmAdapter.notifyDataSetChanged();
    }

    //    添加收藏后刷新本地数据
    private void notifyRefreshLocalDataCollection(int type) {
        // Only the favourite flag changes; there is no favourite count to adjust.
        HomeListInfo classCircleInfo = mPalmAdapter.getItem(mParentPosition);
        classCircleInfo.setCollectionStatus("1");
        mPalmAdapter.notifyDataSetChanged();
    }

    //    取消收藏后刷新本地数据
    private void notifyRefreshLocalDataCollectionCancel(int type) {
        HomeListInfo classCircleInfo = mPalmAdapter.getItem(mParentPosition);
        classCircleInfo.setCollectionStatus("0");
        mPalmAdapter.notifyDataSetChanged();
    }

    /**
     * 获取列表数据
     *
     * @param msg
     */
    public void getPalmData(Message msg) {
        boolean success = MethodUtil.getInstance(getActivity()).checkResponse(msg);
        if (success) {
            InfoResult result = (InfoResult) msg.obj;
            // Clearing and resetting the no-more-data state on page 1 lets a refresh recover after
            // an earlier last page disabled load more.
            if (pageIndex == 1) {
                handWebSiteInfos.clear();
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableLoadMore(true);
            }
            if (result.getData() != null && ((List) result.getData()).size() > 0) {
                handWebSiteInfos.addAll((List) result.getData());
            }

            // Fewer than 10 rows, or no data, marks the last page: 7 rows on page 3 turns load
            // more off, while exactly 10 leaves it on so page 4 is requested even if empty.
            if (result.getData() == null || ((List) result.getData()).size() < 10) {
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);//表示不能再上拉加载
            }
            mPalmAdapter.notifyDataSetChanged();
        } else if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The whole row opens the detail view with the module type and "showDelete"; the image
        // opens the preview at index 0 only when the image list is non-empty.
        HomeListInfo item = handWebSiteInfos.get(position);
        switch (view.getId()) {
            case R.id.item_home://详情
                ActivityHelper.startNewsWebView(item,type, "showDelete");
                break;
            case R.id.news_img://图片
                if (item.getNewsSourceImgList().size() > 0) {
                    PicturePreviewActivity.actionStart(getActivity(), item.getNewsSourceImgList(), 0);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in onDestroyView to match the register done in initView during
        // onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void comment(int parentPosition) {

    }

    @Override
    public void praise(final int parentPosition) {
        // Position is stored before the request because the response handlers read it to find the
        // item.
        mParentPosition = parentPosition;
        HomeListInfo classCircleInfo = handWebSiteInfos.get(parentPosition);
        if (classCircleInfo == null) {
            return;
        }
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        // Status "0" sends a like and "1" sends an unlike; any other value sends nothing and shows
        // no progress.
        if ("0".equals(classCircleInfo.getFavourStatus())) {
            showProgress(getString(R.string.loading_text), true);
            classMomentsLogic.praiseToServer(userInfo.getUserID(), classCircleInfo.getNewsID(), userInfo.getuRole(), type);
        } else if ("1".equals(classCircleInfo.getFavourStatus())) {
            showProgress(getString(R.string.loading_text), true);
            classMomentsLogic.cancelPraiseToServer(userInfo.getUserID(), classCircleInfo.getNewsID(), userInfo.getuRole(), type);
        }
    }

    @Override
    public void collect(final int parentPosition) {
        mParentPosition = parentPosition;
        HomeListInfo classCircleInfo = handWebSiteInfos.get(parentPosition);
        if (classCircleInfo == null) {
            return;
        }
        // Unlike praise, no progress is shown; status "1" removes the favourite, "0" adds it, and
        // other values send nothing.
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        String collection = classCircleInfo.getCollectionStatus();
        if ("1".equals(collection)) {
            classMomentsLogic.cancelCollection(userInfo.getUserID(), classCircleInfo.getNewsID(), userInfo.getuRole(), type);
        } else if ("0".equals(collection)) {
            classMomentsLogic.addCollection(userInfo.getUserID(), classCircleInfo.getNewsID(), userInfo.getuRole(), type);
        }
    }

    @Override
    public void transparent(int position) {
        mParentPosition = position;
        HomeListInfo classCircleInfo = mPalmAdapter.getItem(position);
        // The item is tagged with this tab's module type before it is handed to MethodUtil and the
        // share dialog.
        classCircleInfo.setNewsType(type);
        MethodUtil.getClassCircleInfoModel(classCircleInfo);
        // Sends a forward-count statistic for this news id as soon as the dialog is opened, before
        // the user picks a share target.
        communalLogic.statisticsForward("1", "", classCircleInfo.getNewsID());
        ShareDialog mShareDialog = new ShareDialog(getMyActivity());
        // When the app is muted, the dialog is rebuilt with the two-argument constructor,
        // replacing the one created above.
        if (MyDroid.getsInstance().isMuted()) {
            mShareDialog = new ShareDialog(getMyActivity(), true);
        }
        mShareDialog.setHomeListInfo(classCircleInfo);
        mShareDialog.setType(type + "");
        // Width is set to the full screen width and the dialog is pinned to the bottom before
        // show.
        mShareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(getMyActivity());
        mShareDialog.getWindow().setGravity(Gravity.BOTTOM);
        mShareDialog.show();
    }
}
