/*
 * Loads the current child's special moments page by page (ten per page), filtered by an optional
 * dossier id, into an XRecyclerView, with pull-to-refresh and load-more. pageNo is shared state:
 * onRefresh resets it to 1, onLoadMore increments it before requesting, and onResponse clears the
 * list only for page 1 and undoes the increment on failure. An item click records mPosition, which
 * onDeleteConfirm and the delete response later read to act on that entry. Returning OK from the
 * add or detail screen reloads from page 1, and the lifecycle callbacks pause, resume and release
 * the shared GSY video player.
 */
package com.rd.buildeducationxz.ui.growthrecord.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.GrowthEven;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.growthrecord.adapter.SpecialMomentAdapter;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 特殊时刻列表: 分页加载当前孩子(及档案"dossierId")的特殊时刻, 可删除或屏蔽、查看详情、新增
 */
public class SpecialMomentActivity extends BasicActivity implements View.OnClickListener,
        OnItemClickListener, XRecyclerView.LoadingListener, DeleteDialog.OnDeleteCallBack {

    /**
     * Both request codes lead to the same result handling in onActivityResult.
     */
    private final int REQUEST_CODE_FOR_ADD = 1;
    private final int REQUEST_CODE_FOR_DETAIL = 2;

    @ViewInject(R.id.rv_special_moment)
    private XRecyclerView mRecyclerView;
    @ViewInject(R.id.tv_special_moment_empty)
    private View emptyView;

    private SpecialMomentAdapter mAdapter;
    private GrowthRecordLogic growthRecordLogic;
    /**
     * May be null or empty; getDataFromServer then sends "".
     */
    private String mCurrentSelectedDossierId;
    private final List<GrouthRecordInfo> mGrouthRecordInfoList = new ArrayList<>();
    private ChildInfo mCurrentChildInfo;
    private UserInfo mUserInfo;
    /**
     * Index of the last clicked item; onDeleteConfirm and the deleteGrouthContentInfor response
     * both read it, so it must not change while a delete is pending.
     */
    private int mPosition;
    /**
     * One-based page number sent with a fixed page size of "10".
     */
    private int pageNo = 1;
    //是否视频全屏
    private boolean mFull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_moment_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, getString(R.string.special_moment), true);
        // The right button shows a write icon and opens AddSpecialMomentActivity in onClick.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.iv_write, 0, 0, 0);
        rightBtn.setOnClickListener(this);
        growthRecordLogic = (GrowthRecordLogic) registLogic(new GrowthRecordLogic(this, this));
        mCurrentSelectedDossierId = getIntent().getStringExtra("dossierId");
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mCurrentChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingListener(this);
        mAdapter = new SpecialMomentAdapter(this, mGrouthRecordInfoList,
                Arrays.asList(R.layout.item_special_moment_img_layout, R.layout.item_special_moment_video_layout));
        mAdapter.setItemCliclkListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // The first load passes isRefresh false; refresh and load-more pass true.
        getDataFromServer(false);
    }

    private void getDataFromServer(boolean isRefresh) {
        String dossierId = TextUtils.isEmpty(mCurrentSelectedDossierId) ? "" : mCurrentSelectedDossierId;
        showProgress(getString(R.string.loading_text), true);
        growthRecordLogic.grouthSpecialTimeInforList(mUserInfo, dossierId,
                mCurrentChildInfo == null ? "" : mCurrentChildInfo.getChildID(), pageNo + "", "10", isRefresh);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.grouthSpecialTimeInforList:
                hideProgress();
                // Both indicators are stopped whatever the outcome, so neither spinner stays
                // visible after a failure.
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                if (checkResponse(msg)) {
                    List<GrouthRecordInfo> list = (List<GrouthRecordInfo>) ((InfoResult) msg.obj).getData();
                    // Page 1 replaces the list; later pages append.
                    if (pageNo == 1) {
                        mGrouthRecordInfoList.clear();
                    }
                    if (list != null) {
                        mGrouthRecordInfoList.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();
                    // An empty or null page stops further load-more until onRefresh turns it back
                    // on.
                    if (list == null || list.isEmpty()) {
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                } else if (pageNo > 1) {
                    // Undoes the increment from onLoadMore, so the next attempt asks for the same
                    // page again; for example, a failed page 3 leaves pageNo at 2.
                    pageNo--;
                }
                // The empty view follows the list after every load, success or failure.
                emptyView.setVisibility(mGrouthRecordInfoList.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case R.id.deleteGrouthContentInfor:
                hideProgress();
                if (checkResponse(msg)) {
                    // Event code 999 is posted before the local removal.
                    EventBus.getDefault().post(new GrowthEven(999));
                    // Removes the entry at mPosition through the adapter instead of reloading.
                    mAdapter.deleteItem(mGrouthRecordInfoList.get(mPosition));
                    showToast(((InfoResult) msg.obj).getDesc());
                    emptyView.setVisibility(mGrouthRecordInfoList.isEmpty() ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.shieldGrouthContentInfor:
                hideProgress();
                if (checkResponse(msg)) {
                    EventBus.getDefault().post(new GrowthEven(999));
                    // A shielded item is not removed locally; the whole list is reloaded from page
                    // 1.
                    onRefresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog reports back through onDeleteConfirm or onDeleteCancel on this activity.
     */
    public void showDeleteDialog(String msgContent) {
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.setMsgContent(msgContent);
        deleteDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right_btn) {
            startActivityForResult(new Intent(this, AddSpecialMomentActivity.class), REQUEST_CODE_FOR_ADD);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Stored before the null check, so a null view still updates mPosition.
        mPosition = position;
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_delete:
                // Passes an empty message, so the dialog shows its own default text.
                showDeleteDialog("");
                break;
            case R.id.rl_special_item:
                Intent intent = new Intent(this, WordAndRecordDetailActivity.class);
                // The "showDelete" action and the "special" extra are read by
                // WordAndRecordDetailActivity.
                intent.setAction("showDelete");
                intent.putExtra("mGrouthRecordInfo", mGrouthRecordInfoList.get(position));
                intent.putExtra("remarksDetail", "special");
                startActivityForResult(intent, REQUEST_CODE_FOR_DETAIL);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either screen leave the list as it is.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_FOR_ADD || requestCode == REQUEST_CODE_FOR_DETAIL)) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Re-enables load-more, which an empty page may have turned off.
        mRecyclerView.setLoadingMoreEnabled(true);
        pageNo = 1;
        getDataFromServer(true);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; onResponse lowers it again if the request fails.
        pageNo++;
        getDataFromServer(true);
    }

    /**
     * 自己发布的删除, 别人发布的屏蔽
     */
    @Override
    public void onDeleteConfirm() {
        GrouthRecordInfo info = mGrouthRecordInfoList.get(mPosition);
        UserInfo publishUser = info.getPublishUser();
        // Without a publisher or a current user, nothing is sent and no progress is shown.
        if (publishUser == null || mUserInfo == null) {
            return;
        }
        showProgress(getString(R.string.delete_now));
        // Matching user ids choose delete; any other publisher chooses shield, and the response
        // handling differs for each.
        if (publishUser.getUserID().equals(mUserInfo.getUserID())) {
            growthRecordLogic.deleteGrouthContentInfor(mUserInfo.getUserID(), info.getGrouthID(), mUserInfo.getuRole(), info.getNewsType());
        } else {
            growthRecordLogic.shieldGrouthContentInfor(mUserInfo.getUserID(), info.getGrouthID(), mUserInfo.getuRole(), info.getNewsType());
        }
    }

    @Override
    public void onDeleteCancel() {
    }

    @Override
    public void onBackPressed() {
        // In full screen, back leaves full-screen video instead of closing the screen.
        if (mFull) {
            GSYVideoManager.backFromWindowFull(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape is treated as full screen; every other orientation clears the flag.
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GSYVideoManager holds the shared player, so it is paused and resumed with this activity.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video when the activity is destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
