/*
 * Lets a user compose a new growth record, or edit an existing one, with a theme, content, record
 * date, visibility, up to nine images and one video. An intent extra "GrouthID" switches to edit
 * mode: the stored record is loaded, and onResponse fills the fields and media lists from it.
 * Picked images and videos arrive through the PhotoEven and VideoEven handlers, and the grid
 * adapter's delete and click callbacks change the same lists. mImageList, mVideoList,
 * mediaBaseList and mediaTimeList must stay in step with each other. Pressing send validates the
 * text, uploads local images, then local videos, and finally posts the create or update request
 * through GrowthRecordNewLogic.
 */
package com.rd.buildeducationxz.ui.growthrecordnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.SelectYearMonthDateDialog.SelectYearMonthDateDialog;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.api.even.GrowthRecordEven;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.api.even.VideoEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.growth.GrowthAddInfo;
import com.rd.buildeducationxz.model.growth.GrowthCreateContentRequestInfo;
import com.rd.buildeducationxz.model.growth.GrowthTheme;
import com.rd.buildeducationxz.module_habit.adapter.PictureAndVideoAdapter;
import com.rd.buildeducationxz.ui.classmoments.activity.VideoPlayActivity;
import com.rd.buildeducationxz.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener for the title send button, the date and visibility rows,
 * the history-theme link and the three items of the media-source popup.
 */
public class GrowthRecordAddActivity extends AppBasicActivity implements View.OnClickListener {
    //主题输入框
    @ViewInject(R.id.et_theme)
    EditText etTheme;
    //内容输入框
    @ViewInject(R.id.et_content)
    EditText etContent;
    // 展示图片和视频
    @ViewInject(R.id.rv_picture_and_video)
    RecyclerView rvPictureAndVideo;
    //记录日期
    @ViewInject(R.id.tv_record_date)
    TextView tvRecordDate;
    //可见人员
    @ViewInject(R.id.tv_see_person)
    TextView tvSeePerson;
    //图片来源选择弹窗
    private PopupWindowCtrlView mAlbumPopupWindow;
    /**
     * Inflated once in initPopupWindow, then handed to each new popup that showAlbumDialog
     * creates.
     */
    private View mAlbumView;

    /**
     * Each request made through this logic returns to onResponse, where msg.what matches the R.id
     * of the call: getRecordForUpdate, grouthCreateContentInfor or grouthUpdateContentInfor.
     */
    private GrowthRecordNewLogic growthRecordNewLogic;
    private PictureAndVideoAdapter pictureAndVideoAdapter;
    /**
     * Set only by the getRecordForUpdate response, so it stays null when creating a record. The
     * upload methods use its display URL lists to map remote URLs already on screen back to the
     * stored URLs the server expects.
     */
    private GrowthAddInfo growthAddInfo;

    //已选择的图片影音数据
    private List<String> mImageList = new ArrayList<>();
    /**
     * Holds at most one entry, because onVideoEven clears it before adding, and both the delete
     * and the upload paths only ever use index 0.
     */
    private List<String> mVideoList = new ArrayList<>();
    /**
     * The picker's latest full selection. It is sent back to the picker as "imageList", and
     * deleting an image also removes the matching entries here.
     */
    private List<MediaBase> mediaBaseList = new ArrayList<>();
    /**
     * One formatted creation time is added per newly added image or video, and taken out again
     * when that image or video is deleted or replaced.
     */
    private List<String> mediaTimeList = new ArrayList<>();
    /** The picked video's entry in mediaTimeList, taken out when the video is replaced or deleted. */
    private String videoTime;

    //选择媒体类型（0：照片，1：视频）
    private int albumType = 0;
    /**
     * Always set together with albumType by itemClick: 0 when the add-photo cell is tapped and 1
     * when the empty video cell is tapped. The popup's album and camera items then read them.
     */
    private int cameraType = 0;

    //可见人员 0：所有家长家校通老师可见 1：所有家长不包括老师可见 2：所有教师不包括家长 3：自己可见
    private String visibleRange = "0";

    //记录日期
    private String dateTime = DateUtils.getCurrDate("yyyy-MM-dd HH:mm:ss");

    //成长档案ID（编辑时候有）；
    private String grouthID = "";

    //上传到服务器的数据
    private List<String> mUploadImageList = new ArrayList<>();
    /**
     * Filled during uploadAllVideos; only its first entry is sent, as videoUrl.
     */
    private List<String> mUploadVideoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_record_add;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "添加寄语与时刻", true);
        // The returned logic is kept so that the button, initData and the upload chain can start
        // requests with it.
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
        // The upload helper is set up here, so it is ready before uploadAllPictures or
        // uploadAllVideos can run.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        setRightEditText("发送");
        // The right title button is the send button; its click comes back to onClick as
        // title_right_edit_btn.
        setRightListener(this);
        //主题输入框监听
        MyUtil.setEditTextInhibitInputSpeChat(etTheme, 10);

        // The adapter must exist before initData runs, because the edit response calls
        // updateImageList and updateVideoList on it.
        initRecyclerView();
        // Inflates the popup content in advance; showAlbumDialog fails without mAlbumView.
        initPopupWindow();
        findViewById(R.id.rl_record_time).setOnClickListener(this);
        findViewById(R.id.rl_see_person).setOnClickListener(this);
        findViewById(R.id.tv_history_theme).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //时间data
        tvRecordDate.setText(DateUtils.formatDate(dateTime, "yyyy-MM-dd", "yyyy.MM.dd"));

        //有传值则为编辑记录
        grouthID = getIntent().getStringExtra("GrouthID");
        if (grouthID != null) {
            // The progress dialog is hidden again in the getRecordForUpdate case of onResponse.
            showProgress(getString(R.string.loading_text));
            growthRecordNewLogic.getRecordForUpdate(grouthID);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //图片来源选择部分(黑色蒙板)
            case R.id.tv_cancel:
            case R.id.ll_camera_parent_layout:
                // Used both by the cancel text and by a tap on the full-screen background layout
                // of the popup.
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            //相册
            case R.id.tv_album:
                //0选择相册  1选择视频
                selectImage(albumType);
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            //相机
            case R.id.tv_camera:
                goCameraActivity(cameraType);
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            //发送
            case R.id.title_right_edit_btn:
                // TextUtils.isEmpty only checks for null or zero length, so a theme or content of
                // spaces passes this check.
                if (TextUtils.isEmpty(etTheme.getText().toString())) {
                    showToast("请输入主题");
                } else if (TextUtils.isEmpty(etContent.getText().toString())) {
                    showToast("请输入内容");
                } else {
                    //上传图片到阿里云OSS
                    uploadAllPictures();
                }
                break;
            // 记录时间
            case R.id.rl_record_time:
                // The dialog takes yyyy-MM-dd, so the shown yyyy.MM.dd label is converted before
                // it is preselected.
                String str_date = DateUtils.formatDate(tvRecordDate.getText().toString(), "yyyy.MM.dd", "yyyy-MM-dd");
                // 日期选择弹窗
                selectDateDialog(str_date);
                break;

            // 可见人员
            case R.id.rl_see_person:
                // Request code 10 (visibility) and 20 (theme) are told apart in onActivityResult.
                startActivityForResult(new Intent(this, GrowthVisibleActivity.class), 10);
                break;
            //寄语主题选择
            case R.id.tv_history_theme:
                startActivityForResult(new Intent(this, GrowthThemeActivity.class), 20);
                break;
        }
    }

    /**
     * 添加或编辑成长档案
     */
    private void growthRecordAdd() {
        // Reached only at the end of the upload chain, after mUploadImageList and mUploadVideoList
        // have been filled from remote matches and finished uploads.
        showProgress(getString(R.string.loading_text));
        GrowthCreateContentRequestInfo addInfo = new GrowthCreateContentRequestInfo();
        addInfo.setUserID(MyDroid.getsInstance().getUserInfo().getUserID());
        addInfo.setuRole(MyDroid.getsInstance().getUserInfo().getuRole());
        addInfo.setChildID(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID());
        // Time is the moment of sending; the user-chosen day goes separately into RecordTime,
        // converted from the label to yyyy-MM-dd HH:mm:ss.
        addInfo.setTime(DateUtils.getCurrDate("yyyy-MM-dd HH:mm:ss"));
        addInfo.setSubject(etTheme.getText().toString());
        addInfo.setContent(etContent.getText().toString());
        //0                             成长寄语
        addInfo.setGrouthType("0");

        //记录时间上传到后台格式
        addInfo.setRecordTime(
                DateUtils.formatDate(tvRecordDate.getText().toString(), "yyyy.MM.dd", "yyyy-MM-dd HH:mm:ss"));
        addInfo.setVisibleRange(visibleRange);
        // For example, three images and one video give "2"; see getMediaType.
        addInfo.setMediaType(getMediaType());
        // The creation times collected by the picker events, minus those of deleted or replaced
        // media; media loaded in edit mode add no entries.
        addInfo.setMediaTimeList(mediaTimeList);
        // The show name is set only when the current child has a non-empty name, and is formed as
        // name, one space, then the relationship type value.
        if (!TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildName())) {
            addInfo.setShowName(MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildName() + " "
                    + MyDroid.getsInstance().getUserInfo().getCurrentChild().getRelationship().getTypeValue());
        }
        // Edit and create send the same media fields; only the grouthID and the logic method
        // differ.
        if (grouthID != null) {
            addInfo.setGrouthID(grouthID);
            addInfo.setPicUrlList(mUploadImageList);
            // With no video, an empty string is sent rather than null.
            addInfo.setVideoUrl(mUploadVideoList.size()>0?mUploadVideoList.get(0):"");
            //编辑记录
            growthRecordNewLogic.grouthUpdateContentInfor(addInfo);
        } else {
            addInfo.setPicUrlList(mUploadImageList);
            addInfo.setVideoUrl(mUploadVideoList.size()>0?mUploadVideoList.get(0):"");
            //添加记录
            growthRecordNewLogic.grouthCreateContentInfor(addInfo);
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // msg.what carries the R.id of the request that answered.
        switch (msg.what) {
            //编辑回显
            case R.id.getRecordForUpdate:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult<GrowthAddInfo> infoResult = (InfoResult<GrowthAddInfo>) msg.obj;
                    growthAddInfo = infoResult.getData();

                    etTheme.setText(growthAddInfo.getSubject());
                    etContent.setText(growthAddInfo.getContent());
                    tvRecordDate.setText(DateUtils.formatDate(growthAddInfo.getRecordTime(), "yyyy-MM-dd", "yyyy.MM.dd"));
                    // Integer.parseInt throws NumberFormatException if the stored range is not
                    // numeric; numbers outside 0 to 3 give an empty label.
                    tvSeePerson.setText(getVisibleRange(Integer.parseInt(growthAddInfo.getVisibleRange())));
                    visibleRange = growthAddInfo.getVisibleRange();

                    // A new list replaces the one the adapter was built with, so updateImageList
                    // must be called to hand it the new reference.
                    mImageList = new ArrayList<>();
                    if(growthAddInfo.getShowPicUrlList() != null){
                        for (int i = 0; i < growthAddInfo.getShowPicUrlList().size(); i++) {
                            //编辑照片显示用地址（压缩地址），上传成功会变成原图地址
                            mImageList.add(growthAddInfo.getShowPicUrlList().get(i));
                        }
                        pictureAndVideoAdapter.updateImageList(mImageList);
                        pictureAndVideoAdapter.notifyDataSetChanged();
                    }

                    mVideoList = new ArrayList<>();
                    // The check is on the stored video URL, but the display URL is what goes into
                    // the list; uploadAllVideos later maps that display URL back to getVideoUrl.
                    if(growthAddInfo.getVideoUrl() != null) {
                        //编辑图片显示用视频地址
                        mVideoList.add(growthAddInfo.getShowVideoUrl());
                        pictureAndVideoAdapter.updateVideoList(mVideoList);
                        pictureAndVideoAdapter.updateVideoThumbnailImageUrl(growthAddInfo.getVideoThumbnailImageUrl());
                        pictureAndVideoAdapter.notifyDataSetChanged();
                    }
                }
                break;
            //添加回应-图片
            case R.id.grouthCreateContentInfor:
                hideProgress();
                if (checkResponse(msg)) {
                    // The result is set before onBackPressed so that the caller receives
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    onBackPressed();
                    //刷新时间轴界面
                    EventBus.getDefault().post(new GrowthRecordEven(999));
                }
                break;
            //修改回应-图片
            case R.id.grouthUpdateContentInfor:
                hideProgress();
                if (checkResponse(msg)) {
                    //更新成功，通知时间轴刷新
                    MyDroid.getsInstance().uiStateHelper.finishActivity(GrowthRecordDetailActivity.class);
                    onBackPressed();
                    EventBus.getDefault().post(new GrowthRecordEven(999));
                }
        }
    }

    /**
     * 添加成长档案与时刻：0：纯照片，1：纯视频，2：既有照片有视频'
     */
    private String getMediaType() {
        // Zero images and zero videos match no branch and give an empty string.
        return mImageList.size() > 0 && mVideoList.size() > 0 ? "2"
                : mImageList.size() > 0 && mVideoList.size() == 0 ? "0"
                : mImageList.size() == 0 && mVideoList.size() > 0 ? "1" : "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //返回值处理
        super.onActivityResult(requestCode, resultCode, data);
        // The visibility screen returns its label as "valueString"; the label "仅自己可见" maps to "3",
        // and any other label uses the "position" extra as the code.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("valueString");
                if (result.equals("仅自己可见")) {
                    visibleRange = "3";
                } else {
                    visibleRange = data.getStringExtra("position");
                }
                tvSeePerson.setText(result);
            }
        } else if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                // Only the title of the chosen theme is copied into the theme field; the content
                // is left alone.
                GrowthTheme growthTheme = (GrowthTheme) data.getSerializableExtra("GrowthTheme");
                etTheme.setText(growthTheme.getTitleValue());
            }
        }
    }

    // 时间选择
    public void selectDateDialog(String str_date) {

        SelectYearMonthDateDialog pd = new SelectYearMonthDateDialog(this, R.style.MyDialogStyleBottom);
        pd.setPopupSeletYearMonthDatesDialogListener(new SelectYearMonthDateDialog.PopupSeletYearMonthDatesDialogListener() {
            @Override
            public void SaveResultListener(String resultDate, String resultTime) {
                // A future date is rejected with a toast and the label keeps its old date.
                if (DateUtils.isMoreThanToday(resultDate)) {
                    showToast("不能选择大于今天的时间!");
                } else {
                    tvRecordDate.setText(DateUtils.formatDate(resultDate, "yyyy-MM-dd", "yyyy.MM.dd"));
                }
            }
        });
        pd.setCanceledOnTouchOutside(true);
        // Preselects the date currently on the label, already converted to yyyy-MM-dd by the
        // caller.
        pd.setDate(str_date);
        pd.show();
    }

    /**
     * 跳转到相机
     *
     * @param type 0 图片  1 视频
     */
    public void goCameraActivity(int type) {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        // CustomCameraActivity takes stateType 1 for photo capture and 2 for video capture.
        if (type == 0) {
            intent.putExtra("stateType", 1);
        } else {
            intent.putExtra("stateType", 2);
        }
        startActivity(intent);
    }

    public void selectImage(int type) {

        Intent mIntent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        // Photo and video mode are told apart by the bundle key ("photo" or "video") as well as by
        // the value.
        if (type == 0) {
            bundle.putSerializable("photo", Constants.Type.PHOTO);
        } else {
            bundle.putSerializable("video", Constants.Type.VIDEO);
        }
        // Nine is also the image count at which the grid drops its add-photo cell, as the adapter
        // callbacks show.
        bundle.putInt("maxCount", 9);
        // Passes the current selection, so the picker can show what was picked before.
        bundle.putSerializable("imageList", (Serializable) mediaBaseList);
        mIntent.putExtras(bundle);
        startActivityForResult(mIntent, Constants.REQUEST_CODE_FOR_ALBUM);

    }

    /**
     * 选择图片的事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven event) {
        // The picker's full selection replaces mediaBaseList, but images are only appended when
        // their URL is not already listed. Reopening the picker with earlier picks therefore adds
        // no duplicates. Each new image also appends one creation time (mediaTime).
        mediaBaseList = event.getInfo();
        // A null or empty selection still replaces mediaBaseList, but it leaves mImageList and
        // mediaTimeList as they are.
        if (null != mediaBaseList && mediaBaseList.size() > 0) {
            for (MediaBase mediaBase : mediaBaseList) {
                // The match uses String.equals on the image URL; for example, if two images are
                // listed and the picker returns those two plus a third, only the third is added.
                if (!mImageList.contains(mediaBase.getImageUrl())) {
                    mImageList.add(mediaBase.getImageUrl());
                    mediaTimeList.add(mediaTime(mediaBase));
                }
            }
            // The adapter is given the list again after the loop; the picker's order decides where
            // new images appear.
            pictureAndVideoAdapter.updateImageList(mImageList);
        }
    }

    /**
     * 录制或者本地选择的视频事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven event) {
        // Before the new video is stored, the old video's time is removed; List.remove(Object)
        // takes out the first equal string in mediaTimeList.
        if (null != mVideoList) {
            if (mVideoList.size() > 0) {
                mediaTimeList.remove(videoTime);
            }
            mVideoList.clear();
        }
        // A null media item or an empty URL leaves the video list empty, so such an event also
        // clears a video that was already there.
        MediaBase mediaBase = event.getInfo();
        if (mediaBase != null) {
            if (!TextUtils.isEmpty(mediaBase.getImageUrl())) {
                mVideoList.add(mediaBase.getImageUrl());

                videoTime = mediaTime(mediaBase);
                mediaTimeList.add(videoTime);
            }
        }
        pictureAndVideoAdapter.updateVideoList(mVideoList);
    }

    /**
     * A picked item's entry in mediaTimeList: its creation time, a long of seconds, as
     * "yyyy-MM-dd HH:mm" ("HH" gives a 24-hour hour).
     */
    private static String mediaTime(MediaBase mediaBase) {
        // Long.parseLong throws NumberFormatException if getCreatedTime is not a plain number.
        return MyUtil.longToStringNew(Long.parseLong(mediaBase.getCreatedTime()), "yyyy-MM-dd HH:mm");
    }

    /**
     * A second call only refreshes the existing adapter.
     */
    private void initRecyclerView() {
        if (pictureAndVideoAdapter == null) {
            pictureAndVideoAdapter = new PictureAndVideoAdapter(this, mImageList, mVideoList);
            rvPictureAndVideo.setAdapter(pictureAndVideoAdapter);
            // Cell layout, inferred from the callbacks: images take positions 0 to n-1. Below nine
            // images, position n is the add-photo cell and n+1 the video cell; with nine images
            // there is no add cell and the video sits at 9. With three images, for example, 3 is
            // add-photo and 4 is video.
            rvPictureAndVideo.setLayoutManager(new GridLayoutManager(this, 4));
            pictureAndVideoAdapter.setOnImageAndVideoListener(new PictureAndVideoAdapter.OnImageAndVideoListener() {
                @Override
                public void delete(int position) {
                    //最多有9个照片
                    if (mImageList.size() >= 9) {
                        // With nine images there is no add cell, so position 9 is the video cell.
                        if (position == mImageList.size()) {
                            if (mVideoList.size() > 0) {
                                mVideoList.remove(0);
                                mediaTimeList.remove(videoTime);
                            }
                            pictureAndVideoAdapter.updateVideoList(mVideoList);
                        } else {
                            // Every picker entry with this URL is removed, along with its time, so
                            // that reopening the picker no longer shows the deleted image.
                            String image = mImageList.get(position);
                            Iterator<MediaBase> iterator = mediaBaseList.iterator();
                            while (iterator.hasNext()) {
                                MediaBase mB = iterator.next();
                                if (image.equals(mB.getImageUrl())) {
                                    iterator.remove();
                                    mediaTimeList.remove(mediaTime(mB));
                                }
                            }
                            // Removal is by index, which the adapter reports against the same
                            // image order.
                            mImageList.remove(position);
                            pictureAndVideoAdapter.updateImageList(mImageList);
                        }
                    } else {
                        // Below nine images the add cell takes position n, which moves the video
                        // cell to n+1; with two images, for example, the video is at 3.
                        if (position == mImageList.size() + 1) {
                            if (mVideoList.size() > 0) {
                                mVideoList.remove(0);
                                mediaTimeList.remove(videoTime);
                            }
                            pictureAndVideoAdapter.updateVideoList(mVideoList);
                        } else {
                            String image = mImageList.get(position);
                            Iterator<MediaBase> iterator = mediaBaseList.iterator();
                            while (iterator.hasNext()) {
                                MediaBase mB = iterator.next();
                                if (image.equals(mB.getImageUrl())) {
                                    iterator.remove();
                                    mediaTimeList.remove(mediaTime(mB));
                                }
                            }
                            mImageList.remove(position);
                            pictureAndVideoAdapter.updateImageList(mImageList);
                        }
                    }
                }

                @Override
                public void itemClick(int position) {
                    //最多有9个照片
                    if (mImageList.size() >= 9) {
                        // A filled video cell plays the video; an empty one opens the popup in
                        // video mode.
                        if (position == mImageList.size()) {
                            if (mVideoList.size() > 0) {
                                //跳转到视频播放页面
                                startActivity(new Intent(GrowthRecordAddActivity.this, VideoPlayActivity.class)
                                        .putExtra("videoUrl", mVideoList.get(0)));
                            } else {
                                albumType = 1;
                                cameraType = 1;
                                showAlbumDialog();
                            }
                        } else {
                            // Any other position is an image and opens the preview at that index.
                            PicturePreviewActivity.actionStart(GrowthRecordAddActivity.this, mImageList, position);
                        }
                    } else {
                        // The add-photo cell switches the popup to photo mode.
                        if (position == mImageList.size()) {
                            albumType = 0;
                            cameraType = 0;
                            showAlbumDialog();
                        } else if (position == mImageList.size() + 1) {
                            if (mVideoList.size() > 0) {
                                //跳转到视频播放页面
                                startActivity(new Intent(GrowthRecordAddActivity.this, VideoPlayActivity.class)
                                        .putExtra("videoUrl", mVideoList.get(0)));
                            } else {
                                albumType = 1;
                                cameraType = 1;
                                showAlbumDialog();
                            }
                        } else {
                            PicturePreviewActivity.actionStart(GrowthRecordAddActivity.this, mImageList, position);
                        }
                    }
                }
            });
        } else {
            pictureAndVideoAdapter.notifyDataSetChanged();
        }
    }

    private void initPopupWindow() {
        // Every popup item and the background layout are wired to onClick, which dismisses the
        // popup after handling the item.
        mAlbumView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout1, null, false);
        mAlbumView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        // rl_top is set visible each time the view is inflated.
        mAlbumView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mAlbumView.findViewById(R.id.tv_album).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void showAlbumDialog() {
        // The keyboard is hidden first so it does not cover the bottom-anchored popup.
        hideSoftKeyBoard();
        // A new popup is built on each call, but it reuses the same inflated mAlbumView; the
        // full-size layout makes the background layout the tap target for dismissal.
        mAlbumPopupWindow = new PopupWindowCtrlView(this, mAlbumView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        mAlbumView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        mAlbumPopupWindow.showAtLocation(mAlbumView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAlbumPopupWindow.dismiss();
            }
        });
    }

    /**
     * 上传所有的图片。
     */
    private void uploadAllPictures() {
        // The progress dialog stays up through the whole chain of image upload, video upload and
        // request.
        showProgress(getString(R.string.loading_text));
        //上传所有的照片
        if (mImageList.size() > 0) {
            // 清空已经上传阿里云的照片列表数据；
            mUploadImageList.clear();
            // 判断是否是已经上传的图片集合；
            boolean isAllImageUploadOk = true;
            // A path containing "storage" marks a local file that needs uploading; any one such
            // path sends the code into the mixed branch.
            for (int i = 0; i < mImageList.size(); i++) {
                if (mImageList.get(i).contains("storage")) {
                    isAllImageUploadOk = false;
                }
            }
            // 有一张不是已经上传的地址
            if (!isAllImageUploadOk) {
                for (int i = 0; i < mImageList.size(); i++) {
                    // 从照片或者媒体库选中的照片都有两个地址，一个是拿来展示图片的地址，一个是拿来上传阿里云的地址；
                    // 但是在已经上传阿里云之后，我会将两个地址都替换成阿里云的图片地址，区别展示图片地址是压缩的地址
                    boolean isThisImageUploaded = false;
                    // Each image is either a remote display URL already stored for this record, or
                    // a local file to upload.
                    String imageUrlTemp = mImageList.get(i);


                    // Remote URLs are matched by index: if the display list holds s0 and s1 and
                    // getPicUrlList holds p0 and p1, an image at s1 adds p1. This relies on
                    // growthAddInfo, which is set only in edit mode.
                    if (imageUrlTemp.startsWith("http://") || imageUrlTemp.startsWith("https://")) {
                        for (int j = 0; j < growthAddInfo.getShowPicUrlList().size(); j++) {
                            if (imageUrlTemp.equals(growthAddInfo.getShowPicUrlList().get(j))) {
                                isThisImageUploaded = true;
                                mUploadImageList.add(growthAddInfo.getPicUrlList().get(j));
                                break;
                            }
                        }
                    }
                    if (isThisImageUploaded) {
                        // 当已经上传的图片等于要上传的图片长度时
                        if (mImageList.size() == mUploadImageList.size()) {
                            // The video step is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadAllVideos();
                                }
                            });
                        }
                    } else {
                        // Local files go to the "user/growUpArchives" folder under the object key
                        // built from the local path. The upload callback, set before the upload
                        // starts, decides when the video step starts.
                        AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                            @Override
                            public void onUploadFileSuccess(String url) {
                                mUploadImageList.add(url);
                                if (mImageList.size() == mUploadImageList.size()) { // 如果是全部上传完成了，则发送请求到服务器；
                                    // The progress dialog is hidden here, even though
                                    // uploadAllVideos may go on to upload a video and send the
                                    // request.
                                    hideProgressDialog();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            uploadAllVideos();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onUploadFileFailed(String erroMsg) {
                                // On failure the chain stops, the progress dialog is hidden, the
                                // error is shown and the send button is enabled again; the next
                                // send clears mUploadImageList before starting over.
                                hideProgressDialog();
                                showToast(erroMsg);
                                rightBtn.setEnabled(true);
                            }
                        });// 上传图片到阿里云。
                        AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(
                                MyDroid.processImgObjectKey(mImageList.get(i)), mImageList.get(i),"user/growUpArchives");
                    }

                }
            } else {// 全部都是已经上传的地址
                // With no local paths nothing is uploaded: each remote URL is mapped to its stored
                // URL, and the video step follows at once.
                for (int i = 0; i < mImageList.size(); i++) {
                    String imageUrlTemp = mImageList.get(i);
                    if (imageUrlTemp.startsWith("http://") || imageUrlTemp.startsWith("https://")) {
                        for (int j = 0; j < growthAddInfo.getShowPicUrlList().size(); j++) {
                            if (imageUrlTemp.equals(growthAddInfo.getShowPicUrlList().get(j))) {
                                mUploadImageList.add(growthAddInfo.getPicUrlList().get(j));
                                break;
                            }
                        }
                    }
                }
                uploadAllVideos(); //上传完图片，立即上传视频。
            }
        } else {
            // 照片没有，上传视频；
            uploadAllVideos();
        }

    }

    /**
     * 上传视频
     */
    private void uploadAllVideos() {

        // Cleared on each send so that a retry does not add URLs on top of an earlier attempt.
        mUploadVideoList.clear();
        if (mVideoList.size() > 0) {
            boolean isAllVideoUploadOk = true;
            for (int i = 0; i < mVideoList.size(); i++) {
                // The same "storage" test as for images decides whether the single video needs
                // uploading.
                if (mVideoList.get(i).contains("storage")) {
                    isAllVideoUploadOk = false;
                }
            }
            if (!isAllVideoUploadOk) {
                for (int i = 0; i < mVideoList.size(); i++) {
                    String videUrlTemp = mVideoList.get(i);
                    boolean isVideoSlnapUrlUploadOK = false;
                    if (videUrlTemp.startsWith("http://") || videUrlTemp.startsWith("https://")) { // 已经上传的地址；
                        String showVideoUrl = growthAddInfo.getShowVideoUrl(); // 用户显示视频地址。
                        String videoThumbnailImageUrl = growthAddInfo.getVideoThumbnailImageUrl();// 显示视频截图地址。
                        // The video counts as uploaded if it matches either the record's display
                        // video URL or its thumbnail URL; in both cases the stored full URL is
                        // what gets sent.
                        if (videUrlTemp.equals(showVideoUrl) ||
                                videUrlTemp.equals(videoThumbnailImageUrl)) {
                            isVideoSlnapUrlUploadOK = true;
                            mUploadVideoList.add(growthAddInfo.getVideoUrl());  // 完整视频地址保存到服务器用的。
                        }
                    }
                    // 说明上传成功。
                    if (isVideoSlnapUrlUploadOK) {
                        // With one video, the first match makes the sizes equal, so the request is
                        // posted to the UI thread.
                        if (mVideoList.size() == mUploadVideoList.size()) {
                            hideProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    growthRecordAdd();
                                }
                            });
                        }
                    } else {
                        AliYunOssUploadOrDownFileHelper.getInstance(this)
                                .setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                                    @Override
                                    public void onUploadFileSuccess(String url) {
                                        // The URL returned by the upload becomes the videoUrl that
                                        // growthRecordAdd sends.
                                        mUploadVideoList.add(url);
                                        if (mVideoList.size() == mUploadVideoList.size()) {
                                            hideProgressDialog();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    growthRecordAdd();
                                                }
                                            });
                                        } else {
                                            hideProgressDialog();
                                            showToast("上传视频失败");
                                        }
                                    }

                                    @Override
                                    public void onUploadFileFailed(String erroMsg) {
                                        // On failure the request is never sent; the send button is
                                        // enabled again so the user can retry.
                                        hideProgressDialog();
                                        showToast(erroMsg);
                                        rightBtn.setEnabled(true);
                                    }
                                });
                        // Uses the same object-key helper and "user/growUpArchives" folder as the
                        // image uploads.
                        AliYunOssUploadOrDownFileHelper.getInstance(this)
                                .uploadFile(MyDroid.processImgObjectKey(mVideoList.get(i)), mVideoList.get(i),"user/growUpArchives");
                    }
                }
            } else {
                // An already-stored video is mapped straight to its full URL and the request goes
                // out with no upload.
                for (int i = 0; i < mVideoList.size(); i++) {
                    String videUrlTemp = mVideoList.get(i);
                    if (videUrlTemp.startsWith("http://") || videUrlTemp.startsWith("https://")) { // 已经上传的地址；
                        String showVideoUrl = growthAddInfo.getShowVideoUrl(); // 用户显示视频地址。
                        String videoThumbnailImageUrl = growthAddInfo.getVideoThumbnailImageUrl();// 显示视频截图地址。
                        if (videUrlTemp.equals(showVideoUrl) ||
                                videUrlTemp.equals(videoThumbnailImageUrl)) {
                            mUploadVideoList.add(growthAddInfo.getVideoUrl());// 完整视频地址保存到服务器用的。
                        }
                    }
                }
                growthRecordAdd();
            }
        } else {
            // Without a video the request is sent directly, and growthRecordAdd sends an empty
            // videoUrl.
            growthRecordAdd();
        }
    }

    // 0：所有家长家校通老师可见 1：所有家长（不包括老师） 2：所有老师（不包括家长） 3：自己
    private String getVisibleRange(int visibleRangeInt) {
        // Codes 0 to 3 get labels; the label for 3 is the same string onActivityResult checks for,
        // so reopening and saving keeps that code.
        switch (visibleRangeInt){
            case 0:
                return  "所有人可见";
            case 1:
                return  "所有家长不包括教师";
            case 2:
                return  "所有教师不包括家长";
            case 3:
                return "仅自己可见";
            default:
                return  "";
        }
    }
}
