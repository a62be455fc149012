/*
 * Shows the current school child's album: a header with thumbnails for recent uploads, all photos
 * and all videos, above a list of yearly history entries drawn by AlbumAdapter. Three things ask
 * GrowthRecordLogic.grouthImageList for the album: each onResume, each pull-to-refresh, and each
 * DeleteAlbumEven with code 1201. onResponse then refills mChildHistoryList in place and repaints
 * the three header thumbnails. Header taps open AlbumChildActivity or AllPhotoActivity with the
 * cached lists, and list taps open AlbumChildActivity filtered by mYear and mMonth. The upload
 * button opens PhotoAndVideoActivity and passes the picked media to AddWordActivity.
 */
package com.rd.buildeducationxz.ui.growthrecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.util.XRecyclerViewUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.api.even.DeleteAlbumEven;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxz.model.AlbumChildInfo;
import com.rd.buildeducationxz.model.AlbumInfo;
import com.rd.buildeducationxz.model.AllAlbumInfo;
import com.rd.buildeducationxz.model.AllVideoInfo;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.MediaInfo;
import com.rd.buildeducationxz.model.PhotoInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.growthrecord.adapter.AlbumAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 相册
public class AlbumActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener {
    private View mHeadView;
    private AlbumAdapter mAlbumAdapter;
    /**
     * Starts empty and is the very list AlbumAdapter renders; it is never reassigned.
     */
    private List<AlbumChildInfo> mChildHistoryList = new ArrayList<>();
    /**
     * These lists are replaced whole on each response, and they stay null until the first one
     * arrives, which the getters and thumbnail setters allow for.
     */
    private List<AllAlbumInfo> mAllPhotoList;
    private List<AllVideoInfo> mAllVideoList;
    private ImageView mIvRecent;
    private ImageView mIvRecentVideo;
    private ImageView mIvAllPhoto;
    private ImageView mIvAllVideo;
    private String mYear;
    private String mMonth;
    private XRecyclerView mRecyclerView;
    private GrowthRecordLogic growthRecordLogic;
    private ChildInfo mCurrentChildInfo;
    private UserInfo mUserInfo;
    private List<AlbumChildInfo> mRecentUploadList;
    private SmartRefreshLayout smartRefreshLayout;
    private List<MediaBase> mImageList = new ArrayList<>();
    private List<MediaBase> mVideoList = new ArrayList<>();

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the album reply is handled; both the progress dialog and the pull-to-refresh
        // spinner are stopped before the result check, so a failed load leaves neither running.
        if (msg.what == R.id.grouthImageList) {
            hideProgress();
            smartRefreshLayout.finishRefresh();
            if (checkResponse(msg)) {
                AlbumInfo albumInfo = (AlbumInfo) ((InfoResult) msg.obj).getData();
                // 儿童的历史记录
                List<AlbumChildInfo> childHistoryPhotoList = albumInfo.getChildHistoryPhotoList();
                // Cleared and refilled instead of reassigned, because the adapter holds this same
                // list object.
                mChildHistoryList.clear();
                mChildHistoryList.addAll(childHistoryPhotoList);
                mAlbumAdapter.notifyDataSetChanged();
                // 最近上传
                mRecentUploadList = albumInfo.getRecentlyImageList();
                // 所有照片
                mAllPhotoList = albumInfo.getAllPhotoList();
                // 所有视频
                mAllVideoList = albumInfo.getAllVideoList();

                // 最近上传列表中最新上传的
                setRecentUploadFirstPic(mRecentUploadList, mIvRecent);
                // 所有照片中最新上传的
                setAllPhotoFirstPic();
                // 所有视频中最新上传的
                setAllVideoFirstPic();
            }
        }
    }


    //最近上传
    private void setRecentUploadFirstPic(List<AlbumChildInfo> list, ImageView iv) {
        // The defaults are set first, so an empty or short list shows the placeholder instead of
        // the previous thumbnail.
        iv.setImageResource(R.mipmap.image_default);
        mIvRecentVideo.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            // The thumbnail is the first media item of the first photo group of the first entry;
            // if any level is null or empty, the default stays.
            List<PhotoInfo> listData = list.get(0).getPhotoListData();
            if (listData != null && listData.size() > 0) {
                List<MediaInfo> mediaList = listData.get(0).getMediaList();
                if (mediaList != null && mediaList.size() > 0) {
                    MediaInfo mediaInfo = mediaList.get(0);
                    String mediaType = mediaInfo.getMediaType();
                    // Media type "0" is a still image; any other value is treated as video and
                    // shown by its thumbnail, with the play icon made visible.
                    if (mediaType.equals("0")) {
                        mIvRecentVideo.setVisibility(View.GONE);
                        GlideUtil.load(mediaInfo.getImageUrl(), iv);
                    } else {
                        mIvRecentVideo.setVisibility(View.VISIBLE);
                        GlideUtil.load(mediaInfo.getVideo().getVideoThumbnailImageUrl(), iv);
                    }
                }
            }
        }
    }

    // 所有视频
    private void setAllVideoFirstPic() {
        // Video tiles use a different placeholder from photo tiles and load through
        // loadNormalVideo; only the first video in the list is shown.
        mIvAllVideo.setImageResource(R.mipmap.default_pic);
        if (mAllVideoList != null && mAllVideoList.size() > 0) {
            AllVideoInfo listData = mAllVideoList.get(0);
            if (listData != null) {
                String imageUrl = listData.getVideoInfo().getVideoThumbnailImageUrl();
                GlideUtil.loadNormalVideo(imageUrl, mIvAllVideo);
            }
        }
    }

    // 所有照片
    private void setAllPhotoFirstPic() {
        mIvAllPhoto.setImageResource(R.mipmap.image_default);
        if (mAllPhotoList != null && mAllPhotoList.size() > 0) {
            String imageUrl = mAllPhotoList.get(0).getImageUrl();
            // An empty URL leaves the placeholder that was set above.
            if (!TextUtils.isEmpty(imageUrl)) {
                GlideUtil.load(imageUrl, mIvAllPhoto);
            }
        }

    }

    /**
     * Read by selectYearDatas when a history item is tapped; an empty year there means all years
     * are sent.
     */
    public void setMonth(String month) {
        mMonth = month;
    }

    public void setmYear(String year) {
        mYear = year;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_layout);
        initView();
        initRecyclerView();
        initRefreshView();
        // for onDataEven: a delete in AlbumChildActivity reloads the album
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops its reference to this screen
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // The header is inflated on its own and later added to the RecyclerView, so its views are
        // looked up on mHeadView and not on the activity.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.include_album_head_layout, null, false);
        setTitleBar(true, getResources().getString(R.string.album_message), true);
        setRightEditText("上传");
        rightEditBtn.setOnClickListener(this);
        mIvRecentVideo = (ImageView) mHeadView.findViewById(R.id.iv_recent_play);
        mIvRecent = (ImageView) mHeadView.findViewById(R.id.iv_recent_upload);
        mIvAllPhoto = (ImageView) mHeadView.findViewById(R.id.iv_all_photo);
        mIvAllVideo = (ImageView) mHeadView.findViewById(R.id.iv_video);
        mHeadView.findViewById(R.id.rl_recent_upload).setOnClickListener(this);
        mHeadView.findViewById(R.id.rl_all_photo).setOnClickListener(this);
        mHeadView.findViewById(R.id.rl_all_video).setOnClickListener(this);
    }


    /**
     * Runs on every onResume: it re-reads the user and the current child from MyDroid, builds and
     * registers a logic object, shows a progress dialog and requests the album.
     */
    private void initData(boolean show) {
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mCurrentChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        growthRecordLogic = new GrowthRecordLogic(this, this);
        registLogic(growthRecordLogic);
        showProgress(getString(R.string.loading_text),true);
        getDataFromServer(mUserInfo, mCurrentChildInfo.getChildID(), show);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // from the network, not the cache: the cache still holds the album from before the upload
        initData(true);
    }

    private void initRecyclerView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv_album);
        // XRecyclerView's own refresh and load-more are off; SmartRefreshLayout provides
        // pull-to-refresh instead.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        XRecyclerViewUtil.setRecyclerViewWithLinear(mRecyclerView);
        // The header scrolls with the list as its first row.
        mRecyclerView.addHeaderView(mHeadView);

        mAlbumAdapter = new AlbumAdapter(this, mChildHistoryList, R.layout.album_item);
        mAlbumAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAlbumAdapter);
    }

    private void initRefreshView() {
        // Only refresh is enabled, because the whole album comes in one request with no paging.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
    }

    public void onRefreshData() {
        // Reuses the user and child read by the last initData; onResume always runs first, so both
        // fields are set by the time a pull can happen.
        getDataFromServer(mUserInfo, mCurrentChildInfo.getChildID(), true);
    }

    private void getDataFromServer(UserInfo userInfo, String childId, boolean show) {
        growthRecordLogic.grouthImageList(userInfo, childId, show);
    }

    /**
     * Wraps each photo as an AllVideoInfo with media type "0" and the image URL in the thumbnail
     * field, so AllPhotoActivity receives the same item type for photos and videos. Returns an
     * empty list before the first load.
     */
    private ArrayList<AllVideoInfo> getAllPhoto() {
        ArrayList<AllVideoInfo> list = new ArrayList<>();
        if (mAllPhotoList != null && mAllPhotoList.size() > 0) {
            for (AllAlbumInfo info : mAllPhotoList) {
                String imageUrl = info.getImageUrl();
                AllVideoInfo allVideoInfo = new AllVideoInfo();
                allVideoInfo.setMediaId(info.getMediaId());
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setVideoThumbnailImageUrl(imageUrl);
                allVideoInfo.setMediaType("0");
                allVideoInfo.setVideoInfo(videoInfo);
                list.add(allVideoInfo);
            }
        }
        return list;
    }

    /**
     * Copies the video items into a new ArrayList, so the extra has the same ArrayList type as
     * getAllPhoto's; the items are the same objects.
     */
    private ArrayList<AllVideoInfo> getAllVideo() {
        ArrayList<AllVideoInfo> list = new ArrayList<>();
        if (mAllVideoList != null && mAllVideoList.size() > 0) {
            for (AllVideoInfo info : mAllVideoList) {
                info.setMediaId(info.getMediaId());
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_recent_upload:
                // Recent uploads open with a fixed title and an empty month, unlike history items,
                // which pass mMonth.
                goAlbumChildActivity(getString(R.string.recent_upload), mRecentUploadList, "");
                break;
            case R.id.rl_all_photo:
                intent = new Intent(this, AllPhotoActivity.class);
                // Both tiles open the same screen; only the hasVideo flag and the list differ.
                intent.putExtra("hasVideo", false);
                intent.putExtra("list", getAllPhoto());
                startActivity(intent);
                break;
            case R.id.rl_all_video:
                intent = new Intent(this, AllPhotoActivity.class);
                intent.putExtra("hasVideo", true);
                intent.putExtra("list", getAllVideo());
                startActivity(intent);
                break;
            case R.id.title_right_edit_btn:
                selectImage();
                break;
        }
    }

    public void selectImage() {
        hideSoftKeyBoard();
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        // Both types are put in the bundle, under "photo" and "video"; the picker's answer comes
        // back through onActivityResult with REQUEST_CODE_FOR_ALBUM.
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putSerializable("video", Constants.Type.VIDEO);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {
                if (data != null) {
                    // The "selectPhoto" extra is cast to a list of MediaBase without a type check.
                    List<MediaBase> selectPhoto = (List<MediaBase>) data.getSerializableExtra("selectPhoto");
                    resultBackPictures(selectPhoto);
                }
            }
        }
    }

    private void resultBackPictures(List<MediaBase> list){
        // A null or empty selection opens nothing.
        if(list!=null && list.size()>0){
            Intent intent = new Intent(this, AddWordActivity.class);
            intent.putExtra("tag", 5);
            intent.putExtra("nocontent", true);
            intent.putExtra("pathList", (Serializable) list);
            // The first item decides the type of the whole list: mediaType is 0 if that item is a
            // PHOTO and 1 otherwise, so a video followed by photos sends 1.
            intent.putExtra("mediaType", Constants.Type.PHOTO==list.get(0).getType()?0:1);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(View view, int vLayout) {
        // The year row and its inner child row both lead to the same handler.
        switch (view.getId()) {
            case R.id.rl_album_item:
            case R.id.rl_album_child_item:
                selectYearDatas();
                break;
        }
    }

    //选择某一年的数据
    private void selectYearDatas() {
        // If mYear is set, only the first history entry whose year equals it is sent, because the
        // loop breaks; for entries with years X, Y, X and mYear X, only the first X goes. If mYear
        // is empty, every entry is sent. With no history, an empty list is sent, and
        // AlbumChildActivity opens in every case.
        List<AlbumChildInfo> list=new ArrayList<>();
        if(mChildHistoryList!=null && mChildHistoryList.size()>0) {
            if(!TextUtils.isEmpty(mYear)){
                for(int i=0;i<mChildHistoryList.size();i++){
                    AlbumChildInfo albumChildInfo = mChildHistoryList.get(i);
                    if(!TextUtils.isEmpty(albumChildInfo.getPhotoListYear()) && albumChildInfo.getPhotoListYear().equals(mYear)){
                        list.add(albumChildInfo);
                        break;
                    }
                }
            }else{
                list.addAll(mChildHistoryList);
            }
        }
        goAlbumChildActivity("", list, mMonth);
    }

    private void goAlbumChildActivity(String title, List<AlbumChildInfo>
            list, String listMonth) {
        Intent intent = new Intent(this, AlbumChildActivity.class);
        // The list travels as a Serializable extra, so its AlbumChildInfo items must be
        // serializable as well.
        intent.putExtra("list", (Serializable) list);
        intent.putExtra("month", listMonth);
        intent.putExtra("title", title);
        startActivity(intent);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(DeleteAlbumEven o) {
        // Only code 1201 triggers a reload, which reuses the user and child from the last
        // initData.
        if (o != null && o.getMsgWhat() == 1201) {
            //删除后重新加载
            getDataFromServer(mUserInfo, mCurrentChildInfo.getChildID(), true);
        }
    }
}
