/*
 * Shows an album's media grouped by month, taken from the "list" intent extra, and deletes items
 * either in bulk or one at a time. The title button works in stages: the first tap enters
 * selection mode, a tap with nothing selected leaves it, and a tap with selections asks for
 * confirmation. Item clicks reach onItemClick with the media id in the view tag; a Boolean under
 * tag_first marks a selection toggle, and its absence means a direct delete. Once the server
 * confirms a delete, the ids are removed in place from the nested lists, selection mode ends and a
 * DeleteAlbumEven is posted.
 */
package com.rd.buildeducationxz.ui.growthrecord.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.DeleteAlbumEven;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxz.model.AlbumChildInfo;
import com.rd.buildeducationxz.model.MediaInfo;
import com.rd.buildeducationxz.model.PhotoInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.growthrecord.adapter.PhotoAdapter;
import com.rd.buildeducationxz.util.MaterialDialogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 相册某月(或最近上传)的照片视频: 按月分组的宫格, 可选择多个删除, 视频长按可删除
 */
public class AlbumChildActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener {

    @ViewInject(R.id.rv_album_child)
    private RecyclerView mRecyclerView;

    private List<AlbumChildInfo> mList;
    private PhotoAdapter mAdapter;
    private GrowthRecordLogic growthRecordLogic;
    private boolean isMultipleDelete;
    /**
     * Ids ticked in selection mode; no id appears twice, because a toggle removes before it
     * re-adds.
     */
    private final List<String> mSelectedIds = new ArrayList<>();
    /**
     * Ids of the delete request in flight, read when the response arrives; a new delete replaces
     * them.
     */
    private List<String> mDeletingIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_child_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        String title = getIntent().getStringExtra("title");
        String month = getIntent().getStringExtra("month");
        if (TextUtils.isEmpty(title)) {
            // The title is the "title" extra if set, otherwise the month with 月 appended (month
            // "5" gives "5月"), otherwise the album string.
            title = TextUtils.isEmpty(month) ? getString(R.string.album_message) : month + "月";
        }
        setTitleBar(true, title, true);
        setRightEditText("选择");
        rightEditBtn.setOnClickListener(this);
        growthRecordLogic = (GrowthRecordLogic) registLogic(new GrowthRecordLogic(this, this));
        // A missing extra becomes an empty list, so the adapter always receives a list.
        mList = (List<AlbumChildInfo>) getIntent().getSerializableExtra("list");
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares mList, so removals made in place by removeDeleted show after
        // setMultipleDelete calls notifyDataSetChanged.
        mAdapter = new PhotoAdapter(this, mList, R.layout.item_album_child_photo_layout, month);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.title_right_edit_btn) {
            return;
        }
        if (!isMultipleDelete) {
            setMultipleDelete(true);
        } else if (mSelectedIds.isEmpty()) {
            setMultipleDelete(false);
        } else {
            MaterialDialogUtil.getConfirmDialog(this, getString(R.string.confirm_delete), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A copy is passed so that later selection changes do not alter the ids being
                    // deleted.
                    deleteMedia(new ArrayList<>(mSelectedIds));
                }
            });
        }
    }

    private void setMultipleDelete(boolean multipleDelete) {
        isMultipleDelete = multipleDelete;
        setRightEditText(multipleDelete ? "删除" : "选择");
        mAdapter.setMultipleDelete(multipleDelete);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 选择模式下勾选(tag_first为是否选中)或视频长按确认删除, tag为mediaId
     */
    @Override
    public void onItemClick(View view, int position) {
        Object tag = view.getTag();
        // Views without a non-empty String tag are ignored.
        if (!(tag instanceof String) || TextUtils.isEmpty((String) tag)) {
            return;
        }
        String mediaId = (String) tag;
        Object selected = view.getTag(R.id.tag_first);
        if (selected instanceof Boolean) {
            // The id is removed first and added back only when selected, so repeated "selected"
            // events cannot duplicate it.
            mSelectedIds.remove(mediaId);
            if ((Boolean) selected) {
                mSelectedIds.add(mediaId);
            }
        } else {
            // No selection flag means a single direct delete, with no confirmation asked here.
            deleteMedia(Arrays.asList(mediaId));
        }
    }

    private void deleteMedia(List<String> mediaIds) {
        mDeletingIds = mediaIds;
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        showProgress(getString(R.string.delete_now));
        // The ids go to the server as one comma-joined string, e.g. ["a1","b2"] becomes "a1,b2".
        growthRecordLogic.deleteAlbum(userInfo.getUserID(), userInfo.getuRole(), TextUtils.join(",", mediaIds));
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.deleteAlbum) {
            hideProgress();
            // On a failed response nothing is removed and selection mode stays on.
            if (checkResponse(msg)) {
                removeDeleted();
                // Only the ids just deleted leave the selection; any others stay ticked.
                mSelectedIds.removeAll(mDeletingIds);
                setMultipleDelete(false);
                EventBus.getDefault().post(new DeleteAlbumEven(1201));
            }
        }
    }

    private void removeDeleted() {
        for (AlbumChildInfo albumChildInfo : mList) {
            // Groups with null lists are skipped; groups left empty stay in mList.
            if (albumChildInfo.getPhotoListData() == null) {
                continue;
            }
            for (PhotoInfo photoInfo : albumChildInfo.getPhotoListData()) {
                List<MediaInfo> mediaList = photoInfo.getMediaList();
                if (mediaList == null) {
                    continue;
                }
                // The loop walks backwards so a removal does not shift items not yet visited. For
                // example, with 3 items where indexes 0 and 2 match, index 2 is removed and then
                // index 0, leaving only index 1.
                for (int i = mediaList.size() - 1; i >= 0; i--) {
                    if (mDeletingIds.contains(mediaList.get(i).getMediaId())) {
                        mediaList.remove(i);
                    }
                }
            }
        }
    }
}
