/*
 * Hosts a GrowthRecordFragment child that lists the user's growth-record posts in one of three
 * modes chosen by setType: published, commented or liked. initData picks the matching CenterLogic
 * request, with type "3", page size "10" and the current pageNO. onResponse sends the reply to
 * refreshData, which picks a parser by mType. Each parser turns the entry objects into
 * GrouthRecordInfo through Gson, skips newsType "2", and replaces or extends
 * mGrouthRecordInfoList, which refeshListByFragment passes to the child and creates the child the
 * first time. The child asks for more through the OnLoadingListener callbacks onRefresh and
 * onLoadMore, and EventBus events reset the list to page 1 and reload it.
 */
package com.rd.buildeducationxz.ui.center.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.google.gson.Gson;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.api.even.GrowthEven;
import com.rd.buildeducationxz.api.even.GrowthRecordEven;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.MyCommentInfo;
import com.rd.buildeducationxz.model.MyIssueInfo;
import com.rd.buildeducationxz.model.MyPraiseInfo;
import com.rd.buildeducationxz.ui.growthrecord.adapter.GrowthRecordAdapter;
import com.rd.buildeducationxz.ui.growthrecord.fragment.GrowthRecordFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DossierFragment extends BasicFragment implements View.OnClickListener,
        GrowthRecordFragment.OnLoadingListener, GrowthRecordAdapter.OnItemClickListener {
    /**
     * The child list is created the first time refeshListByFragment runs. Until then it is null,
     * and every call on it checks for that.
     */
    private GrowthRecordFragment mFragment;
    private CenterLogic centerLogic;
    private List<GrouthRecordInfo> mGrouthRecordInfoList = new ArrayList<>();//成长档案数据
    /**
     * Holds the last hidden state from onHiddenChanged. While it is true, replies to the
     * myComments request are ignored.
     */
    private boolean hasHidden;//是否隐藏
    private int pageNO = 1;
    /**
     * Any value outside 1 to 3 makes both initData and refreshData do nothing.
     */
    private int mType = 1;//1:发布 2：评论 3：赞过
    /**
     * Read from the arguments in onCreate and passed to the child unchanged.
     */
    private String fromAction;//来源标识

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, getActivity()));
        if(null!=getArguments()){
            fromAction = getArguments().getString("fromAction");
        }
    }


    /**
     * Must be called before afterSetContentView triggers the first load, or that load uses the
     * default of 1. A later change only affects the next initData.
     */
    public void setType(int mType) {
        this.mType = mType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_dossier, this);
    }

    @Override
    protected void afterSetContentView(View v) {
        super.afterSetContentView(v);
        initData(false);
    }

    private void refeshListByFragment() {
        // The activity's fragment manager is used, so R.id.fragmnet_dossier_ll is resolved in the
        // activity's view hierarchy.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (mFragment == null) {
            // The first call creates the child around the shared list, with this fragment as its
            // loading listener. Later calls push the updated list through notifyData and make sure
            // the child is shown.
            mFragment = GrowthRecordFragment.newInstance(mGrouthRecordInfoList, this, true,fromAction,getActivity().getLocalClassName());
            fragmentTransaction.replace(R.id.fragmnet_dossier_ll, mFragment);
        } else {
            mFragment.notifyData(mGrouthRecordInfoList);
            fragmentTransaction.show(mFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onRefresh() {
        // Called by the child when the user pulls to refresh. Page 1 makes the parsers clear the
        // list first.
        pageNO = 1;
        initData(true);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request is sent. refreshData lowers it again if the reply is
        // rejected.
        pageNO++;
        initData(true);
    }

    //通知刷新成功
    private void completedRecylerView() {
        // Before the child exists there is no spinner to stop.
        if (mFragment != null) {
            mFragment.setRecyclerRefreshComplete();
            mFragment.setRecyclerLoadMoreComplete();
        }
    }

    private void initData(boolean isRefersh) {
        // Without a user or a current school child no request is sent. The child is still created
        // with the current list, which may be empty.
        if (MyDroid.getsInstance().getUserInfo() != null && MyDroid.getsInstance().getCurrentSchoolChildInfo() != null) {
            if (mType == 1) {
                requestPublished(isRefersh);
            } else if (mType == 2) {
                requestComments(isRefersh);
            } else if (mType == 3) {
                requestPraise(isRefersh);
            }
        } else {
            refeshListByFragment();
        }
    }

    /**
     * 点过的赞
     */
    public void requestPraise(boolean isRefersh) {
        showProgress(getString(R.string.loading_text));
        // This request passes no reply id; its reply arrives under R.id.myLiked in onResponse.
        centerLogic.myLiked(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), "3", pageNO + "", "10", isRefersh);
    }

    /**
     * 我的发布
     */
    public void requestPublished(boolean isRefersh) {
        showProgress(getString(R.string.loading_text));
        centerLogic.myPublishedGrowData(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), "3", pageNO + "", "10", isRefersh);
    }

    /**
     * 成长档案评论
     * @param isRefersh
     */
    public void requestComments(boolean isRefersh) {
        showProgress(getString(R.string.loading_text));
            // The reply id R.id.myComments keeps this reply apart from the class-circle screen,
            // which makes the same call with its own id and type "2".
            centerLogic.myComments(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), R.id.myComments, "3", pageNO + "", "10", isRefersh);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Progress is hidden for every message id, including ones this switch ignores.
        hideProgress();
        switch (msg.what) {
            case R.id.myPublishedGrowData:
                completedRecylerView();
                refreshData(msg);
                break;
            case R.id.myComments:
                // Only the comments reply is dropped while the fragment is hidden; onHiddenChanged
                // reloads when it is shown again.
                if (!hasHidden) {
                    completedRecylerView();
                    refreshData(msg);
                }
                break;
            case R.id.myLiked:
                completedRecylerView();
                refreshData(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The old state is checked before it is updated, so a load happens only when going from
        // hidden to shown. Example: hide gives false to true with no load; show then calls
        // initData(false) and stores false.
        if (hasHidden) {
            initData(false);
        }
        hasHidden = hidden;
    }

    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            // A parse exception is caught and printed. The list stays as it was and pageNO is not
            // rolled back.
            try {
                if (mType == 1) {
                    refreshIssue(msg);
                } else if (mType == 2) {
                    refreshComment(msg);
                } else if (mType == 3) {
                    refreshLiked(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (pageNO > 1) {
            // A rejected load-more reply steps the page back so the same page is asked for next
            // time.
            pageNO--;
        }
    }

    private void refreshIssue(Message msg) {
        List<GrouthRecordInfo> grouthRecordInfoList1 = new ArrayList<>();
        Gson gson1 = new Gson();
        InfoResult infoResult1 = (InfoResult) msg.obj;
        if (infoResult1.getData() != null) {
            MyIssueInfo myIssueInfo = (MyIssueInfo) infoResult1.getData();
            if (myIssueInfo.getPublishedList() != null) {
                for (int i = 0; i < myIssueInfo.getPublishedList().size(); i++) {
                    MyIssueInfo.publishedInfo publishedInfo = myIssueInfo.getPublishedList().get(i);
                    if(publishedInfo.getObject()!=null){
                        // The object is turned back into JSON and read as GrouthRecordInfo.
                        // Entries with newsType "2", which CommentClassesFragment reads as
                        // ClassCircleInfo, are left out.
                        String jsonString = gson1.toJson(publishedInfo.getObject());
                        if (!TextUtils.isEmpty(jsonString) && !publishedInfo.getNewsType().equals("2")) {
                            GrouthRecordInfo grouthRecordInfo = gson1.fromJson(jsonString, GrouthRecordInfo.class);
                            publishedInfo.setGrouthRecordInfo(grouthRecordInfo);
                            grouthRecordInfoList1.add(grouthRecordInfo);
                        }
                    }

                }
            }
            // Page 1 clears the shared list so the reply replaces it; later pages are appended.
            if (pageNO == 1) {
                mGrouthRecordInfoList.clear();//清除缓存重新加载本地数据
            }
            // Fewer than "10" items in the reply marks the last page. On the very first reply mFragment
            // is still null, so the no-more state is not applied to the child then.
            if (myIssueInfo.getPublishedList() == null || myIssueInfo.getPublishedList().size() < 10) {
                if (mFragment != null)
                    mFragment.setRecyclerNoMore();
            }
            mGrouthRecordInfoList.addAll(grouthRecordInfoList1);
            // The combined list is pushed to the child. The first time, this also creates the
            // child.
            refeshListByFragment();
        }
    }

    private void refreshComment(Message msg) {
        List<GrouthRecordInfo> grouthRecordInfoList2 = new ArrayList<>();
        Gson gson2 = new Gson();
        InfoResult infoResult2 = (InfoResult) msg.obj;
        if (infoResult2.getData() != null) {
            MyCommentInfo myCommentInfo = (MyCommentInfo) infoResult2.getData();
            if (myCommentInfo.getLikedList() != null) {
                for (int i = 0; i < myCommentInfo.getLikedList().size(); i++) {
                    MyCommentInfo.commentInfo commentInfo = myCommentInfo.getLikedList().get(i);
                    if(commentInfo.getObject()!=null){
                        String jsonString = gson2.toJson(commentInfo.getObject());
                        // The same newsType filter and Gson round trip are used as in
                        // refreshIssue.
                        if (!TextUtils.isEmpty(jsonString) && !commentInfo.getNewsType().equals("2")) {
                            GrouthRecordInfo grouthRecordInfo = gson2.fromJson(jsonString, GrouthRecordInfo.class);
                            commentInfo.setGrouthRecordInfo(grouthRecordInfo);
                            grouthRecordInfoList2.add(grouthRecordInfo);
                        }
                    }
                }
            }
            if (pageNO == 1) {
                mGrouthRecordInfoList.clear();//清除缓存重新加载本地数据
            }
            // The no-more check counts the entries before the filter. Example: 10 entries, 3 of
            // them with newsType "2", add 7 items and leave load-more enabled.
            if (myCommentInfo.getLikedList() == null || myCommentInfo.getLikedList().size() < 10) {
                if (mFragment != null)
                    mFragment.setRecyclerNoMore();
            }
            mGrouthRecordInfoList.addAll(grouthRecordInfoList2);
            // The combined list is passed to the child so it shows the new page.
            refeshListByFragment();
        }
    }

    private void refreshLiked(Message msg) {
        List<GrouthRecordInfo> grouthRecordInfoList = new ArrayList<>();
        Gson gson = new Gson();
        InfoResult infoResult = (InfoResult) msg.obj;
        if (infoResult.getData() != null) {
            MyPraiseInfo myPraiseInfo = (MyPraiseInfo) infoResult.getData();
            if (myPraiseInfo.getLikedList() != null) {
                for (int i = 0; i < myPraiseInfo.getLikedList().size(); i++) {
                    MyPraiseInfo.praiseInfo praiseInfo = myPraiseInfo.getLikedList().get(i);
                    if(praiseInfo.getObject()!=null){
                        String jsonString = gson.toJson(praiseInfo.getObject());
                        // Liked entries are filtered the same way, so liked class-circle posts
                        // never appear here.
                        if (!TextUtils.isEmpty(jsonString) && !praiseInfo.getNewsType().equals("2")) {
                            GrouthRecordInfo grouthRecordInfo = gson.fromJson(jsonString, GrouthRecordInfo.class);
                            praiseInfo.setGrouthRecordInfo(grouthRecordInfo);
                            grouthRecordInfoList.add(grouthRecordInfo);
                        }

                    }
                }
            }
            if (pageNO == 1) {
                mGrouthRecordInfoList.clear();//清除缓存重新加载本地数据
            }
            // A missing list counts as the last page, the same as a short one.
            if (myPraiseInfo.getLikedList() == null || myPraiseInfo.getLikedList().size() < 10) {
                if (mFragment != null)
                    mFragment.setRecyclerNoMore();
            }
            mGrouthRecordInfoList.addAll(grouthRecordInfoList);
            refeshListByFragment();
        }
    }

    /**
     * Click callbacks required by GrowthRecordAdapter.OnItemClickListener; taps do nothing here.
     */
    @Override
    public void onItemClick(View view, View view1, int i, int i1) {

    }

    @Override
    public void onLongItemClick(View view, View view1, int i, int i1) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(GrowthEven even) {
        if (even != null) {
            if (even.getMsgWhat() == 999) {//刷新数据
                // Code 999 reloads page 1 whatever activity name the event carries.
                if (!TextUtils.isEmpty(even.getCurrentAcitivityName()) &&
                        even.getCurrentAcitivityName().equals(getActivity().getLocalClassName())) {
                    pageNO = 1;
                    initData(true);
                } else {
                    pageNO = 1;
                    initData(true);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrowthRecordEven(GrowthRecordEven even) {
        if (even != null) {
            if (even.getMsgWhat() == 999) {//刷新数据
                // A GrowthRecordEven with code 999 also reloads from page 1.
                pageNO = 1;
                initData(true);

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven event) {
        // Only code 1002 is handled. It reloads unless the event names this fragment's own
        // activity; code 1001 is ignored here.
        if (event.getMsgWhat() == 1002) {
            if (event.getLocalRereshInfo() == null || TextUtils.isEmpty(event.getLocalRereshInfo().getCurrentAcitivityName()) ||
                    !event.getLocalRereshInfo().getCurrentAcitivityName().equals(getActivity().getLocalClassName())) {
                //班级空间数据
                pageNO = 1;
                initData(true);
            }
        }
    }

    /**
     * Passed on to the child. It does nothing before the child has been created.
     */
    public void hideSoft() {
        if (mFragment != null) {
            mFragment.hideSoft();
        }
    }
}
