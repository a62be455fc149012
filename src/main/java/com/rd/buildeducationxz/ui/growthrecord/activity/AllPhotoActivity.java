/*
 * Shows album media passed in through the intent as a four-column grid and deletes items, either
 * several chosen in selection mode or one reported by the adapter. The right title-bar button
 * works in two presses: the first turns on selection mode, and the second collects the selected
 * media ids and asks for confirmation. deleteMedia keeps the ids in mDeletingIds and sends one
 * comma-joined request through GrowthRecordLogic. When the deleteAlbum response succeeds,
 * onResponse removes those ids from the shared list, leaves selection mode and posts a
 * DeleteAlbumEven.
 */
package com.rd.buildeducationxz.ui.growthrecord.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.DeleteAlbumEven;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxz.model.AllVideoInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.growthrecord.adapter.AllPhotoAdapter;
import com.rd.buildeducationxz.util.MaterialDialogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 相册的全部照片/全部视频: 宫格显示, 可选择多个删除, 视频长按可删除
 */
public class AllPhotoActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener {

    @ViewInject(R.id.rv_all_photo)
    private RecyclerView mRecyclerView;

    /**
     * Same list instance the adapter renders, so removals here show once setMultipleDelete calls
     * notifyDataSetChanged.
     */
    private ArrayList<AllVideoInfo> mList;
    private AllPhotoAdapter mAdapter;
    private GrowthRecordLogic growthRecordLogic;
    /**
     * False while browsing; true in selection mode, where the right button reads "删除".
     */
    private boolean isMultipleDelete;
    //正在删除的mediaId
    private List<String> mDeletingIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_photo_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // hasVideo only picks the title; the grid content always comes from the "list" extra.
        boolean hasVideo = getIntent().getBooleanExtra("hasVideo", false);
        setTitleBar(true, hasVideo ? "全部视频" : "全部照片", true);
        setRightEditText("选择");
        rightEditBtn.setOnClickListener(this);
        growthRecordLogic = (GrowthRecordLogic) registLogic(new GrowthRecordLogic(this, this));
        mList = (ArrayList<AllVideoInfo>) getIntent().getSerializableExtra("list");
        // A missing "list" extra gives an empty grid, so later loops never see null.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new AllPhotoAdapter(this, mList, R.layout.item_all_photo_layout);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.title_right_edit_btn) {
            return;
        }
        // The first press only enters selection mode and sends no request.
        if (!isMultipleDelete) {
            setMultipleDelete(true);
            return;
        }
        final List<String> selectedIds = new ArrayList<>();
        for (AllVideoInfo info : mList) {
            if (info.isSelect()) {
                selectedIds.add(info.getMediaId());
            }
        }
        // Pressing delete with nothing selected just leaves selection mode.
        if (selectedIds.isEmpty()) {
            setMultipleDelete(false);
            return;
        }
        MaterialDialogUtil.getConfirmDialog(this, getString(R.string.confirm_delete), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteMedia(selectedIds);
            }
        });
    }

    /**
     * Keeps the flag, the button text and the adapter mode in step, and redraws every cell so the
     * selection state appears or disappears.
     */
    private void setMultipleDelete(boolean multipleDelete) {
        isMultipleDelete = multipleDelete;
        setRightEditText(multipleDelete ? "删除" : "选择");
        mAdapter.setMultipleDelete(multipleDelete);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 视频长按确认删除后回调, tag为mediaId
     */
    @Override
    public void onItemClick(View view, int position) {
        // Anything other than a non-empty String tag is ignored.
        Object mediaId = view.getTag();
        if (mediaId instanceof String && !TextUtils.isEmpty((String) mediaId)) {
            deleteMedia(Arrays.asList((String) mediaId));
        }
    }

    private void deleteMedia(List<String> mediaIds) {
        // Copied and replaced on every call, so only the ids of the latest request are removed
        // when a response arrives.
        mDeletingIds = new ArrayList<>(mediaIds);
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        showProgress(getString(R.string.delete_now));
        // The ids go as one string; for example, "a" and "b" become "a,b".
        growthRecordLogic.deleteAlbum(userInfo.getUserID(), userInfo.getuRole(), TextUtils.join(",", mediaIds));
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.deleteAlbum) {
            hideProgress();
            if (checkResponse(msg)) {
                // Walks backwards so that removing index i never shifts entries not yet checked;
                // with size 5, removing index 3 leaves 0 to 2 in place.
                for (int i = mList.size() - 1; i >= 0; i--) {
                    if (mDeletingIds.contains(mList.get(i).getMediaId())) {
                        mList.remove(i);
                    }
                }
                // Also redraws the grid after the removals above.
                setMultipleDelete(false);
                // Posted only after a successful response, never on failure.
                EventBus.getDefault().post(new DeleteAlbumEven(1201));
            }
        }
    }
}
