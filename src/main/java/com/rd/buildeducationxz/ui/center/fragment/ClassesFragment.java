/*
 * Shows the current user's class circle posts in one of three paged lists chosen by mType:
 * published (1), liked (3) or collected (4). Pull-to-refresh and load-more on the
 * SmartRefreshLayout set pageNO and call initData, which asks CenterLogic for that page of 10.
 * onResponse routes each reply by msg.what to the matching refresh method. Those methods keep only
 * entries whose newsType is "2", convert them to ClassCircleInfo, and replace or append to
 * classCircleInfos, the list the adapter renders. A failed reply steps pageNO back, and EventBus
 * events reload from page 1.
 */
package com.rd.buildeducationxz.ui.center.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCircleEven;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.api.even.PalmOfficeEven;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.MyCollectionInfo;
import com.rd.buildeducationxz.model.MyIssueInfo;
import com.rd.buildeducationxz.model.MyPraiseInfo;
import com.rd.buildeducationxz.ui.center.adapter.MyClassesAdapter;
import com.rd.buildeducationxz.ui.classmomentnew.ClassMomentDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassesFragment extends BasicFragment implements View.OnClickListener, OnItemClickListener {
    private SmartRefreshLayout smartRefreshLayout;
    private XRecyclerView classesRecyclerView;
    private CenterLogic centerLogic;
    /**
     * The refresh methods clear and fill this list in place, then notify the adapter that was
     * given it in initRecyclerView.
     */
    private List<ClassCircleInfo> classCircleInfos = new ArrayList<>();
    private MyClassesAdapter mMyClassesAdapter;
    /**
     * Page currently shown or being requested: refresh sets it to 1, load more adds 1, and a
     * failed reply on a page above 1 subtracts 1.
     */
    private int pageNO = 1;//起始页
    private String fromAction;
    /**
     * True from the moment a type 1 request is sent until refreshIssueData runs, whether that
     * reply succeeded or not; types 3 and 4 have no such guard.
     */
    private boolean isRequestPublishedClassCircle = false;
    // Page of the type 1 request in flight.
    private int publishedPageNO = 1;

    //列表类型:1发布、3点赞、4收藏
    private int mType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Replies to the requests made through this logic are handled in onResponse by their R.id
        // message codes.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, getActivity()));
        if (getArguments() != null) {
            fromAction = getArguments().getString("fromAction");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_classes, this);
    }

    @Override
    protected void afterSetContentView(View parentView) {
        super.afterSetContentView(parentView);
        initView(parentView);
        // The first load passes isRefresh false, with pageNO still at its starting value of 1.
        initData(false);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Call this before the view is created so the first load in afterSetContentView uses the new
     * type, or trigger a refresh afterwards.
     */
    public void setType(int type) {
        this.mType = type;
    }

    private void initView(View rootView) {
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
        classesRecyclerView = (XRecyclerView) rootView.findViewById(R.id.fragmnet_classes_rv);
        initRefreshView();//刷新、加载对象初始化
        initRecyclerView(rootView);
    }

    //初始化 刷新、加载对象
    private void initRefreshView() {
        //刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
        //加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onLoadMoreData();
            }
        });

    }

    private void initRecyclerView(View rootView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        classesRecyclerView.setLayoutManager(linearLayoutManager);
        // XRecyclerView's own pull and load-more are turned off because the surrounding
        // SmartRefreshLayout handles both gestures.
        classesRecyclerView.setPullRefreshEnabled(false);
        classesRecyclerView.setLoadingMoreEnabled(false);

        mMyClassesAdapter = new MyClassesAdapter(getActivity(), classCircleInfos, R.layout.item_center_my_classes_layout);
        mMyClassesAdapter.setItemCliclkListener(this);
        classesRecyclerView.setAdapter(mMyClassesAdapter);
        // Shown while classCircleInfos has no items, for example after a page 1 reply with no
        // newsType "2" entries.
        classesRecyclerView.setEmptyView(rootView.findViewById(R.id.empty_view_ll));
    }

    public void onRefreshData() {
        pageNO = 1;//刷新后监测页为1
        initData(true);
    }

    public void onLoadMoreData() {
        // Incremented before the request is sent; if that request fails, the refresh method undoes
        // it, so page 3 failing returns pageNO to 2.
        pageNO++;//加载后监测页+1
        initData(true);
    }

    /**
     * Stops both the refresh and load-more animations; it is called for every handled reply,
     * success or not, before the list is updated.
     */
    private void completedRecylerView() {
        if (classesRecyclerView != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    private void initData(boolean isRefresh) {
        // Progress is shown before the checks, so each branch that sends nothing hides it again;
        // when the type 1 guard returns, it stays up until the pending reply reaches onResponse.
        showFragmentProgress(getString(R.string.loading_text));
        if (MyDroid.getsInstance().getUserInfo() != null && MyDroid.getsInstance().getCurrentSchoolChildInfo() != null) {
            if (mType == 1) {
                // Returns while a type 1 request is still pending, so a second refresh or load
                // more is ignored until the response arrives; the page of that request is kept.
                if (isRequestPublishedClassCircle) {
                    // Example: page 2 is pending and load more raises pageNO to 3; it is reset to
                    // 2 so the reply for page 2 is applied as page 2 when it arrives.
                    pageNO = publishedPageNO;
                    return;
                }
                isRequestPublishedClassCircle = true;
                // Remembers the page that was sent, so a blocked call can restore it.
                publishedPageNO = pageNO;
                // The page size "10" matches the fewer-than-10 end-of-data test in the refresh
                // methods; pageNO is sent as a string.
                centerLogic.myPublishedClassCircle(MyDroid.getsInstance().getUserInfo().getUserID(),
                        MyDroid.getsInstance().getUserInfo().getuRole(),
                        "2", pageNO + "", "10", isRefresh);
            } else if (mType == 3) {
                centerLogic.myLiked(MyDroid.getsInstance().getUserInfo().getUserID(),
                        MyDroid.getsInstance().getUserInfo().getuRole(),
                        "2", pageNO + "", "10", isRefresh);
            } else if (mType == 4) {
                centerLogic.myCollection(MyDroid.getsInstance().getUserInfo().getUserID(),
                        MyDroid.getsInstance().getUserInfo().getuRole(),
                        "2", pageNO + "", "10", isRefresh);
            } else {
                hideFragmentProgress();
            }
        } else {
            hideFragmentProgress();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Hides progress for every reply, including codes not handled below.
        hideFragmentProgress();
        switch (msg.what) {
            case R.id.myPublishedClassCircle:
                completedRecylerView();
                refreshIssueData(msg);
                break;
            case R.id.myLiked:
                completedRecylerView();
                refreshLikedData(msg);
                break;
            case R.id.myCollection:
                completedRecylerView();
                refreshCollectData(msg);
                break;
        }
    }

    private void refreshLikedData(Message msg) {
        // On failure the list is left unchanged and only the page counter is stepped back.
        if (checkResponse(msg)) {
            List<ClassCircleInfo> tempClassCircleInfos = new ArrayList<>();
            Gson gson = new Gson();
            InfoResult infoResult = (InfoResult) msg.obj;
            if (infoResult.getData() != null) {
                MyPraiseInfo myPraiseInfo = (MyPraiseInfo) infoResult.getData();
                if (myPraiseInfo.getLikedList() != null) {
                    for (int i = 0; i < myPraiseInfo.getLikedList().size(); i++) {
                        MyPraiseInfo.praiseInfo dataInfo = myPraiseInfo.getLikedList().get(i);
                        if (dataInfo.getObject() != null) {
                            // Serializes the loosely typed object to JSON and parses it back as
                            // ClassCircleInfo, so Gson maps its fields onto the model by name.
                            String objectStr = gson.toJson(dataInfo.getObject());
                            // Only newsType "2" entries become rows, so a full page of 10 can add
                            // fewer than 10 rows while more pages remain.
                            if (!TextUtils.isEmpty(objectStr) && dataInfo.getNewsType().equals("2")) {
                                ClassCircleInfo classCircleInfo = gson.fromJson(objectStr, ClassCircleInfo.class);
                                tempClassCircleInfos.add(classCircleInfo);
                            }
                        }
                    }
                }
                // Page 1 replaces the current list and clears the end mark; later pages append.
                if (pageNO == 1) {
                    classCircleInfos.clear();
                    smartRefreshLayout.setNoMoreData(false);
                }
                // Fewer than 10 entries in the reply, before filtering, marks the end of the data.
                if (myPraiseInfo.getLikedList() == null || myPraiseInfo.getLikedList().size() < 10) {
                    smartRefreshLayout.setNoMoreData(true);
                    // Load-more stays enabled; setNoMoreData(true) is what marks the end, and a
                    // later page 1 reply resets it.
                    smartRefreshLayout.setEnableLoadMore(true);
                }
                classCircleInfos.addAll(tempClassCircleInfos);
                mMyClassesAdapter.notifyDataSetChanged();
            }
        } else if (pageNO > 1) {
            // Example: load more to page 4 fails, pageNO returns to 3, and the next load more asks
            // for page 4 again.
            pageNO--;
        }
    }

    private void refreshIssueData(Message msg) {
        if (checkResponse(msg)) {
            List<ClassCircleInfo> tempClassCircleInfos = new ArrayList<>();
            Gson gson = new Gson();
            InfoResult infoResult = (InfoResult) msg.obj;
            if (infoResult.getData() != null) {
                MyIssueInfo myPraiseInfo = (MyIssueInfo) infoResult.getData();
                if (myPraiseInfo.getPublishedList() != null) {
                    for (int i = 0; i < myPraiseInfo.getPublishedList().size(); i++) {
                        MyIssueInfo.publishedInfo dataInfo = myPraiseInfo.getPublishedList().get(i);
                        if (dataInfo.getObject() != null) {
                            String objectStr = gson.toJson(dataInfo.getObject());
                            // Uses the same newsType "2" filter and Gson conversion as the liked
                            // list.
                            if (!TextUtils.isEmpty(objectStr) && dataInfo.getNewsType().equals("2")) {
                                ClassCircleInfo classCircleInfo = gson.fromJson(objectStr, ClassCircleInfo.class);
                                tempClassCircleInfos.add(classCircleInfo);
                            }
                        }
                    }
                }
                // As with liked posts, page 1 clears both the list and the no-more-data mark.
                if (pageNO == 1) {
                    classCircleInfos.clear();
                    smartRefreshLayout.setNoMoreData(false);
                }
                // Example: a reply with 7 published entries sets no more data, while one with 10
                // leaves load more open even if some are filtered out.
                if (myPraiseInfo.getPublishedList() == null || myPraiseInfo.getPublishedList().size() < 10) {
                    smartRefreshLayout.setNoMoreData(true);
                    smartRefreshLayout.setEnableLoadMore(true);
                }
                classCircleInfos.addAll(tempClassCircleInfos);
                mMyClassesAdapter.notifyDataSetChanged();
            }
        } else if (pageNO > 1) {
            pageNO--;
        }
        // Cleared after success and failure alike, so the next published-list refresh or load more
        // can send a request; this is the only place it is cleared.
        isRequestPublishedClassCircle = false;
    }

    //收藏
    private void refreshCollectData(Message msg) {
        if (checkResponse(msg)) {
            List<ClassCircleInfo> tempClassCircleInfos = new ArrayList<>();
            Gson gson = new Gson();
            InfoResult infoResult = (InfoResult) msg.obj;
            if (infoResult.getData() != null) {
                MyCollectionInfo myPraiseInfo = (MyCollectionInfo) infoResult.getData();
                if (myPraiseInfo.getCollectionList() != null) {
                    for (int i = 0; i < myPraiseInfo.getCollectionList().size(); i++) {
                        MyCollectionInfo.collectionInfo dataInfo = myPraiseInfo.getCollectionList().get(i);
                        String objectStr = gson.toJson(dataInfo.getObject());
                        // Keeps only newsType "2" entries, converted through the same JSON round
                        // trip as the other lists.
                        if (dataInfo.getNewsType().equals("2")) {
                            ClassCircleInfo classCircleInfo = gson.fromJson(objectStr, ClassCircleInfo.class);
                            tempClassCircleInfos.add(classCircleInfo);
                        }
                    }
                }
                if (pageNO == 1) {
                    classCircleInfos.clear();
                    smartRefreshLayout.setNoMoreData(false);
                }
                // End of data is judged on the raw collection list size, so 10 entries keep load
                // more open even if none of them are class circle posts.
                if (myPraiseInfo.getCollectionList() == null || myPraiseInfo.getCollectionList().size() < 10) {
                    smartRefreshLayout.setNoMoreData(true);
                    smartRefreshLayout.setEnableLoadMore(true);
                }
                classCircleInfos.addAll(tempClassCircleInfos);
                mMyClassesAdapter.notifyDataSetChanged();
            }
        } else if (pageNO > 1) {
            pageNO--;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the item's row layout open the detail; clicks reported for other views are
        // ignored.
        if (view.getId() == R.id.item_center_calsses_ll) {
            gotoClassesDetailActivity(position);
        }
    }

    private void gotoClassesDetailActivity(int position) {
        // position indexes classCircleInfos directly, and the empty check skips the lookup when
        // the list has no items.
        if(classCircleInfos != null && classCircleInfos.size()>0){
            ClassCircleInfo classCircleInfo = classCircleInfos.get(position);
            Intent intent = new Intent(getContext(), ClassMomentDetailActivity.class);
            // Passing the model as an Intent extra requires ClassCircleInfo to be Serializable or
            // Parcelable.
            intent.putExtra("ClassCircleInfo", classCircleInfo);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus stops calling this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven even) {
        // Only message code 999 reloads; the list restarts at page 1 with isRefresh true.
        if (even != null && even.getMsgWhat() == 999) {
            pageNO = 1;//刷新后监测页为1
            initData(true);
        }
    }

    //评论点赞数刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven classCommentEven) {
        if (classCommentEven.getMsgWhat() == 1002) { //如果因为此fragment发出的Event 不进行刷新数据
            // Reloads unless the event names this fragment's own host activity as its source. A
            // missing info object or an empty activity name still reloads, while a match with
            // getActivity().getLocalClassName() skips the reload.
            if (classCommentEven.getLocalRereshInfo() == null || TextUtils.isEmpty(classCommentEven.getLocalRereshInfo().getCurrentAcitivityName()) || !classCommentEven.getLocalRereshInfo().getCurrentAcitivityName().equals(getActivity().getLocalClassName())) {
                pageNO = 1;//刷新后监测页为1
                initData(true);
            }
        }
    }

    //班级圈事件刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ClassCircleEven even) {
        // Codes 999 and 777 both reload from page 1 and other codes are ignored; while a
        // published-list request is pending, this reload is dropped by the guard in initData.
        if (even.getMsgWhat() == 999 || even.getMsgWhat() == 777) {
            pageNO = 1;//刷新后监测页为1
            initData(true);
        }
    }
}
