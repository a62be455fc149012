/*
 * Shows a paged, pull-to-refresh list of growth records for the current child, optionally filtered
 * by a dossier id from the launching intent, and lets the user open, add or remove entries.
 * Requests go out through GrowthRecordLogic, and results come back later in onResponse, keyed by
 * message id. The request side and the response side share pageNo and mPosition, so each response
 * is read against whatever values they hold when it arrives. Removal deletes records the current
 * user published and shields all others, and both paths post a GrowthEven on success. Inline
 * videos are released once they scroll out of view, except while in landscape.
 */
package com.rd.buildeducationxz.ui.growthrecord.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.GrowthEven;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.growthrecord.adapter.WordAndRecordAdapter;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WordAndRecordActivity extends BasicActivity implements View.OnClickListener,
        OnItemClickListener,XRecyclerView.LoadingListener, DeleteDialog.OnDeleteCallBack {

    /**
     * Both request codes lead to the same reload in onActivityResult; they only tell the two child
     * screens apart.
     */
    private final int REQUEST_CODE_FOR_ADD_WORD = 1;
    private final int REQUEST_CODE_FOR_ADD_WORD_DETAIL = 2;

    private XRecyclerView mRecyclerView;
    private WordAndRecordAdapter mAdapter;
    private View emptyView;

    private GrowthRecordLogic growthRecordLogic;
    /**
     * Read from the "dossierId" extra; a null or empty value is sent to the server as an empty
     * string.
     */
    private String mCurrentSelectedDossierId;
    /**
     * The adapter receives this same list in its constructor and again through setList, so
     * clearing or appending here changes what it shows.
     */
    private List<GrouthRecordInfo> mGrouthRecordInfoList = new ArrayList<>();
    private ChildInfo mCurrentChildInfo;
    private UserInfo mUserInfo;
    /**
     * Index of the last clicked item, read later by onDeleteConfirm and by the delete response; a
     * refresh in between can make it point at a different record.
     */
    private int mPosition;

    /**
     * One-based page counter: onLoadMore raises it before the request, and a failed response
     * lowers it again.
     */
    private int pageNo = 1;
    /**
     * 是否视频全屏
     */
    private boolean mFull;

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.grouthRecordInforList: {
                // The progress dialog and both list indicators are stopped whether the request
                // succeeded or not, so no spinner stays on screen.
                hideProgress();
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    List<GrouthRecordInfo> grouthRecordInfoList = (List<GrouthRecordInfo>) infoResult.getData();
                    // Page 1 replaces the list and later pages append; for example, page 2 adds up
                    // to ten records after the first ten.
                    if (pageNo == 1) {
                        mGrouthRecordInfoList.clear();
                    }
                    mGrouthRecordInfoList.addAll(grouthRecordInfoList);
                    mAdapter.setList(mGrouthRecordInfoList);
                    mAdapter.notifyDataSetChanged();
                    // An empty page marks the end of the data and turns load-more off until
                    // onRefresh turns it back on.
                    if (grouthRecordInfoList.size() == 0) {
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                } else {
                    // Undoes the increment from onLoadMore so the same page is asked for again,
                    // e.g. page 3 fails, pageNo drops back to 2, and the next scroll requests 3.
                    if (pageNo > 1) {
                        pageNo = pageNo - 1;
                    }
                }
                // Visibility follows the accumulated list, so a failed later page keeps the rows
                // already loaded.
                emptyView.setVisibility(mGrouthRecordInfoList.size() > 0 ? View.GONE : View.VISIBLE);
            }
            break;
            case R.id.deleteGrouthContentInfor: {
                hideProgress();
                if (checkResponse(msg)) {
                    EventBus.getDefault().post(new GrowthEven(999));
                    InfoResult infoResult = (InfoResult) msg.obj;
                    // Uses the position recorded when the delete button was tapped.
                    GrouthRecordInfo mGrouthRecordInfo = mGrouthRecordInfoList.get(mPosition);
                    if (mAdapter != null) {
                        mAdapter.deleteItem(mGrouthRecordInfo);
                    }
                    Toast.makeText(this,infoResult.getDesc(),Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.shieldGrouthContentInfor:
                hideProgress();
                if (checkResponse(msg)) {
                    EventBus.getDefault().post(new GrowthEven(999));
                    // A shielded record is dropped by reloading from page 1, not by removing it
                    // locally.
                    onRefresh();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_word_record_layout);
        initView();
        initRecyclerView();
        mAdapter = new WordAndRecordAdapter(this, mGrouthRecordInfoList);
        mAdapter.setItemCliclkListener(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void initView() {
        setTitleBar(true, getResources().getString(R.string.word_and_record), true);
        growthRecordLogic = new GrowthRecordLogic(this, this);
        registLogic(growthRecordLogic);
        mCurrentSelectedDossierId = getIntent().getStringExtra("dossierId");
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mCurrentChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        // The first load passes false, while refresh and load-more pass true; mUserInfo and
        // mCurrentChildInfo are dereferenced inside, so both must already be set.
        getDataFromServer(false);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.iv_write, 0, 0, 0);
        rightBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
    }

    private void getDataFromServer(boolean loadMore) {
        // The page size is fixed at "10", and both the page number and the size are sent as
        // strings.
        String dossierId = !TextUtils.isEmpty(mCurrentSelectedDossierId) ? mCurrentSelectedDossierId : "";
        growthRecordLogic.grouthRecordInforList(mUserInfo.getUserID(),
                mCurrentChildInfo.getChildID(), dossierId, pageNo + "",
                "10", mUserInfo.getuRole(),loadMore);
        showProgress(getString(R.string.loading_text), true);
    }

    private void initRecyclerView() {
        emptyView = findViewById(R.id.empty_view_ll);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The visible range is recomputed on every scroll so the playing position can be
                // checked against it.
                firstVisibleItem = manager.findFirstVisibleItemPosition();
                lastVisibleItem = manager.findLastVisibleItemPosition();
                //大于等于0说明有播放
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //不可视的时候
                    if ((position < firstVisibleItem || position > lastVisibleItem)) {
                        //全屏时不处理
                        if (!mFull) {
                            //释放掉视频
                            GSYVideoManager.releaseAllVideos();
                            // Rebinds all rows so the released player's row shows its idle state.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    public void showDeleteDialog(String msg) {
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.setMsgContent(msg);
        deleteDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        switch (v.getId()) {
            case R.id.title_left_btn:
                // The title back button returns RESULT_OK so the calling screen can react.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.title_right_btn:
                Intent intent = new Intent(this, AddWordActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOR_ADD_WORD);
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(View v, int position) {
        // The position is saved before the null check, so it is recorded even when no view is
        // given.
        this.mPosition = position;
        if (v == null) return;
        switch (v.getId()) {
            case R.id.ll_delete:
                // The dialog gets an empty message; its confirm button leads to onDeleteConfirm.
                showDeleteDialog("");
                break;
            case R.id.rl_item:
                Intent intentDetail = new Intent(this, WordAndRecordDetailActivity.class);
                // The "showDelete" action and the "remarksDetail" extra are passed to the detail
                // screen along with the chosen record.
                intentDetail.setAction("showDelete");
                intentDetail.putExtra("mGrouthRecordInfo", mGrouthRecordInfoList.get(position));
                intentDetail.putExtra("remarksDetail", "remarksDetail");
                startActivityForResult(intentDetail, REQUEST_CODE_FOR_ADD_WORD_DETAIL);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; a cancelled child screen leaves the list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_ADD_WORD: {
                    onRefresh();
                }
                break;
                case REQUEST_CODE_FOR_ADD_WORD_DETAIL: {
                    onRefresh();
                }
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Re-enables load-more, which an earlier empty page may have switched off.
        mRecyclerView.setLoadingMoreEnabled(true);
        pageNo = 1;
        // Resets to page 1, so the response clears the list before adding the new records.
        getDataFromServer(true);
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        getDataFromServer(true);
    }

    @Override
    public void onDeleteConfirm() {
        GrouthRecordInfo mGrouthRecordInfo = mGrouthRecordInfoList.get(mPosition);
        UserInfo publishUser = mGrouthRecordInfo.getPublishUser();
        // If either user is missing, nothing is sent and no message is shown.
        if (publishUser != null && mUserInfo != null) {
            // Ownership is decided by comparing user ids: a match deletes the record and any other
            // user shields it.
            if (publishUser.getUserID().equals(mUserInfo.getUserID())) {
                growthRecordLogic.deleteGrouthContentInfor(mUserInfo.getUserID(),
                        mGrouthRecordInfo.getGrouthID(), mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType());
            } else {
                growthRecordLogic.shieldGrouthContentInfor(mUserInfo.getUserID(),
                        mGrouthRecordInfo.getGrouthID(), mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType());
            }
        }
    }

    @Override
    public void onDeleteCancel() {

    }

    @Override
    public void onBackPressed() {
        // While full screen, back only leaves full screen and does not close the activity.
        if (mFull) {
            GSYVideoManager.backFromWindowFull(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Full-screen state comes only from orientation, so any landscape turn counts as full
        // screen for the scroll release and back handling.
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes playback along with the activity's lifecycle.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every player when the activity is destroyed, so no video keeps playing after
        // the screen is gone.
        GSYVideoManager.releaseAllVideos();
    }
}
