/*
 * Drives the online habit check-in screen, where the user submits text, pictures, at most one
 * video and a visibility range for one task. initView reads the task parameters from the launching
 * intent and wires the views. The send button runs the chain punchOnline → uploadAllPictures →
 * uploadAllVideos → getFileList → punchRequest. The skip button jumps straight to punchRequest.
 * Picked media arrive through the EventBus handlers, which replace mImageList and mVideoList; the
 * grid adapter renders these lists. onResponse → refreshData then opens the calendar or list
 * screen and closes this one.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.widget.OnlineEditText;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.api.even.HabitPunchEven;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.api.even.VideoEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.FileList;
import com.rd.buildeducationxz.model.HabitPunchOnline;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.module_habit.adapter.PictureAndVideoAdapter;
import com.rd.buildeducationxz.module_habit.logic.HabitLogic;
import com.rd.buildeducationxz.ui.classmoments.activity.VideoPlayActivity;
import com.rd.buildeducationxz.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//在线打卡签到
public class HabitTaskClockOnlineActivity extends AppBasicActivity implements View.OnClickListener{
    /**
     * Focused input field. isShouldHideInput reassigns it to whichever EditText currently has
     * focus, so it may not stay the view found in initView.
     */
    private OnlineEditText mEditInput;
    TextView mTextLength;
    ImageView ivTackpic;
    private final int REQUEST_CODE_FOR_CUSTOM_CAMERA = 6;
    private PopupWindowCtrlView mCameraPopupWindow;
    private View mCameraView;
    /**
     * Re-entrancy guard for the TextWatcher. While true, the rollback setText in onTextChanged
     * does not trigger another rollback, and beforeTextChanged does not overwrite the saved
     * snapshot.
     */
    private boolean mEditOutBound = false;
    /**
     * Last text the watcher accepted (512 characters or fewer), restored when an edit pushes the
     * length past the limit.
     */
    private String mContent = "";

    private final int MAX_SIZE_LENGTH = 512;

    private UserInfo mUserInfo;

    RelativeLayout rlClockWho;
    TextView tvClorkWhosee;
    TextView tvBehavior;
    private String taskName;
    private String punchRequiredContent; // 	打卡必填内容 1文字 2图片 3视频 ,隔开
    private String punchType; // 打卡类型
    private String behaviorId;//	行为Id
    private String receptionId;//	接待Id
    private String classId;
    /**
     * Starts at "0" and is replaced by the "position" extra returned from
     * HabitVisibleRangeActivity; sent as-is in punchRequest.
     */
    private String visibleRange = "0"; //	可见范围
    RecyclerView mRecyclerView;
    private PictureAndVideoAdapter pictureAndVideoAdapter;

    TextView tvJump;

    ImageView ivTackvideo;

    /**
     * Filled by getFileList once every upload has returned, then attached to the request. On the
     * skip path it is sent with whatever it holds, which is empty unless an earlier upload chain
     * finished.
     */
    private List<FileList> allFileList = new ArrayList<>();
    private HabitLogic habitLogic;

    private PopupWindowCtrlView mAlbumPopupWindow;//相册选择弹窗
    private View mAlbumView;

    /**
     * Both type fields are always set together by whichever entry opens the popup; tv_album reads
     * albumType and tv_camera reads cameraType.
     */
    private int albumType = 0;//0：拍照 1.录像
    private int cameraType = 0;//0：拍照 1.录像

    /**
     * Local paths shown in the grid, index-aligned with mediaBaseList: delete removes the same
     * index from both so that selectImage hands the picker the current selection.
     */
    private List<String> mImageList = new ArrayList<>();
    private List<String> mVideoList = new ArrayList<>();
    private List<MediaBase> mediaBaseList = new ArrayList<>();
    /**
     * Object URLs returned by the upload helper; each upload run clears them first, and a batch
     * counts as complete when their size matches the source list.
     */
    private List<String> mUploadImageList = new ArrayList<>();
    private List<String> mUploadVideoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_task_clock_online;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "在线打卡", false);

        //初始化阿里云
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();

        // Extras are null when absent. refreshData calls punchType.equals, so callers must supply
        // punchType; classId may be missing because initData fills it in.
        taskName = getIntent().getStringExtra("title");
        setTitleText(taskName);
        punchRequiredContent = getIntent().getStringExtra("punchRequiredContent");
        punchType = getIntent().getStringExtra("punchType");
        behaviorId = getIntent().getStringExtra("behaviorId");
        receptionId = getIntent().getStringExtra("receptionId");
        classId = getIntent().getStringExtra("classId");

        // Submissions go through habitLogic, and its result is handled in onResponse under the id
        // R.id.habit_punch_online.
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this,this));
        ivTackpic = (ImageView) findViewById(R.id.iv_take_picture);
        ivTackvideo = (ImageView) findViewById(R.id.iv_take_video);
        mRecyclerView = (RecyclerView) findViewById(R.id.rc_picture_and_video);
        rlClockWho = (RelativeLayout) findViewById(R.id.rl_clock_who);
        tvClorkWhosee = (TextView) findViewById(R.id.tv_clork_whosee);
        tvBehavior = (TextView) findViewById(R.id.tv_behavior);
        tvJump = (TextView) findViewById(R.id.tv_jump);



        // The title bar's right button becomes the send button. punchRequest and the upload chain
        // disable and re-enable it.
        rightEditBtn.setVisibility(View.VISIBLE);
        rightEditBtn.setText("发送");
        rightEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                punchOnline();
            }
        });

        mEditInput = (OnlineEditText) findViewById(R.id.et_clock_content);
        mEditInput.clearFocus();
        mTextLength = (TextView) findViewById(R.id.tv_clock_text_length);


        // Builds the grid, then inflates the popup content once, then attaches the length watcher;
        // showAlbumDialog relies on mAlbumView already being inflated.
        initGridView();

        initPopupWindow();

        setListener();

    }

    @Override
    protected void initData() {
        // Shows the task name wrapped in hash signs, e.g. "Reading" becomes "#Reading#".
        tvBehavior.setText("#"+taskName+"#");
        // The skip link is shown only when no content is required (null or empty string). Skipping
        // submits without validation or upload.
        tvJump.setVisibility(punchRequiredContent==null || punchRequiredContent.equals("")?View.VISIBLE:View.GONE);
        tvJump.setOnClickListener(this);
        ivTackpic.setOnClickListener(this);
        ivTackvideo.setOnClickListener(this);
        rlClockWho.setOnClickListener(this);
        tvClorkWhosee.requestFocusFromTouch();

        mUserInfo = MyDroid.getsInstance().getUserInfo();
        ChildInfo info = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        if (info != null) {
            // An intent-supplied classId wins. Only when it is null or empty, and the current
            // child and its class both exist, is the child's class id used.
            if(classId==null || classId.equals("")){
                if(info.getChildClass() != null){
                    classId = info.getChildClass().getClassID();
                }
            }
        }
    }

    /**
     * The click handler maps grid positions as follows. With n < 9 images, positions 0..n-1 are
     * pictures, n is the add-picture cell and n+1 is the video cell; e.g. 3 images gives add at 3
     * and video at 4. With 9 or more images there is no add cell, so position n is the video cell;
     * e.g. 9 images gives video at 9.
     */
    private void initGridView() {
        if (pictureAndVideoAdapter == null) {
            pictureAndVideoAdapter = new PictureAndVideoAdapter(HabitTaskClockOnlineActivity.this, mImageList, mVideoList);
            mRecyclerView.setAdapter(pictureAndVideoAdapter);
            mRecyclerView.setLayoutManager(new GridLayoutManager(HabitTaskClockOnlineActivity.this, 4));
            pictureAndVideoAdapter.setOnImageAndVideoListener(new PictureAndVideoAdapter.OnImageAndVideoListener() {
                @Override
                public void itemClick(int position) {
                    if (mImageList.size() >= 9) {
                        if (position == mImageList.size()) {
                            // The video cell plays the first video if one exists; otherwise it
                            // reopens the popup in video mode (type 1).
                            if (mVideoList.size() > 0) {
                                // 跳到视频播放
                                startActivity(new Intent(HabitTaskClockOnlineActivity.this, VideoPlayActivity.class).putExtra("videoUrl", mVideoList.get(0)));
                            } else {
                                albumType = 1;
                                cameraType = 1;
                                showAlbumDialog();
                            }
                        } else {
                            // Any other position is a picture index and opens the preview at that
                            // index of mImageList.
                            PicturePreviewActivity.actionStart(HabitTaskClockOnlineActivity.this, mImageList, position);
                        }
                    } else {
                        if (position == mImageList.size()) {
                            albumType = 0;
                            cameraType = 0;
                            showAlbumDialog();
                        } else if (position == mImageList.size() + 1) {
                            if (mVideoList.size() > 0) {
                                // 跳到视频播放
                                startActivity(new Intent(HabitTaskClockOnlineActivity.this, VideoPlayActivity.class).putExtra("videoUrl", mVideoList.get(0)));
                            } else {
                                albumType = 1;
                                cameraType = 1;
                                showAlbumDialog();
                            }
                        } else {
                            PicturePreviewActivity.actionStart(HabitTaskClockOnlineActivity.this, mImageList, position);
                        }
                    }
                }

                @Override
                public void delete(int position) {
                    // Uses the same position mapping as itemClick. The video cell always removes
                    // index 0 because at most one video is kept. Picture deletions remove from
                    // mediaBaseList in step to keep the two lists aligned.
                    if (mImageList.size() >= 9) {
                        if (position == mImageList.size()) {
                            mVideoList.remove(0);
                            pictureAndVideoAdapter.updateVideoList(mVideoList);
                        } else {
                            mImageList.remove(position);
                            mediaBaseList.remove(position);
                            pictureAndVideoAdapter.updateImageList(mImageList);
                        }
                    } else {
                        if (position == mImageList.size() + 1) {
                            mVideoList.remove(0);
                            pictureAndVideoAdapter.updateVideoList(mVideoList);
                        } else {
                            mImageList.remove(position);
                            mediaBaseList.remove(position);
                            pictureAndVideoAdapter.updateImageList(mImageList);
                        }
                    }
                }
            });
        } else {
            // Reached only on a repeat call; it refreshes the existing adapter instead of
            // rebuilding it.
            pictureAndVideoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The popup content is inflated once and reused by every showAlbumDialog call. Its backdrop,
     * album, camera and cancel views all route to onClick.
     */
    private void initPopupWindow() {
        mAlbumView = LayoutInflater.from(HabitTaskClockOnlineActivity.this)
                .inflate(R.layout.popupwindow_class_camera_layout1, null, false);
        mAlbumView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mAlbumView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mAlbumView.findViewById(R.id.tv_album).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    //显示相册弹窗
    private void showAlbumDialog() {
        // The keyboard is hidden first. A new PopupWindowCtrlView wraps the same mAlbumView on
        // each call, slides it in from the bottom and anchors it at bottom centre.
        hideSoftKeyBoard();
        mAlbumPopupWindow = new PopupWindowCtrlView(HabitTaskClockOnlineActivity.this, mAlbumView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mAlbumView.startAnimation(AnimationUtils.loadAnimation(HabitTaskClockOnlineActivity.this,
                R.anim.push_bottom_in));
        mAlbumPopupWindow.showAtLocation(mAlbumView.findViewById(R.id.ll_camera_parent_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAlbumPopupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. The picture and video icons choose the media type, the popup
        // options act on that type and then dismiss the popup, and the visibility row opens the
        // range picker.
        switch (v.getId()) {
            case R.id.iv_take_picture:
                albumType = 0;
                cameraType = 0;
                showAlbumDialog();
                break;
            case R.id.iv_take_video:
                albumType = 1;
                cameraType = 1;
                showAlbumDialog();
                break;
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                if (null != mAlbumPopupWindow && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.rl_clock_who:
                // Request code 10 is the one onActivityResult checks before reading the visibility
                // result.
                startActivityForResult(new Intent(HabitTaskClockOnlineActivity.this, HabitVisibleRangeActivity.class),10);
                break;
            case R.id.tv_album://相册
                selectImage(albumType);
                if (null != mAlbumPopupWindow && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_camera://拍摄
                goCameraActivity(cameraType);
                if (null != mAlbumPopupWindow && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;

            case R.id.tv_jump://跳过
                // Skipping bypasses punchOnline, so no required-content check or upload happens.
                punchRequest();
                break;
        }
    }

    /**
     * Checks each code in the required list in its listed order and stops at the first unmet one.
     * For example, "2,1" with no pictures and empty text shows the picture toast. Text counts as
     * present whenever it is not exactly empty, so whitespace passes. A null list skips all
     * checks, and an empty string splits into one empty code that matches nothing. When the checks
     * pass, uploads start.
     */
    private void punchOnline() {
        //1文字 2图片 3视频 必填内容
         if(punchRequiredContent != null){
             String[] reqcont = punchRequiredContent.split(",");
             for (int x = 0 ;x<reqcont.length;x++){
                 if(reqcont[x].equals("1")){
                     if(mEditInput.getText().toString().equals("")){
                         showToast("请输入内容");
                         return;
                     }
                 }else if(reqcont[x].equals("2")){
                     if(mImageList.size() ==0){
                         showToast("请上传图片");
                         return;
                     }
                 }else if(reqcont[x].equals("3")){
                     if(mVideoList.size() ==0){
                         showToast("请上传视频");
                         return;
                     }
                 }
             }
         }
        uploadAllPictures();
    }

    //提交在线打卡（无内容）
    private void punchRequest() {
        // Any exception while building the request, such as a NullPointerException from a missing
        // current child, is caught here. It closes the progress, re-enables send and shows a
        // failure toast.
        try {
            showProgress(getString(R.string.loading_text));
            HabitPunchOnline request = new HabitPunchOnline();
            request.setStudentId(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID());
            request.setBehaviorId(behaviorId);
            request.setReceptionId(receptionId);
            request.setPunchType(punchType);
            request.setUserId(MyDroid.getsInstance().getUserInfo().getUserID());
            request.setClassId(classId);
            request.setVisibleRange(visibleRange);
            request.setPunchContent(mEditInput.getText().toString());
            request.setFileList(allFileList);
            // The display name is "<child name> <relationship>" and stays empty when the child
            // name is empty.
            String showName = "";
            if (!TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildName())) {
                showName = MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildName()
                        + " "
                        + MyDroid.getsInstance().getUserInfo().getCurrentChild()
                        .getRelationship().getTypeValue();
            }
            request.setShowName(showName);

            habitLogic.savePunchOnlineNoContent(request);
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
            rightEditBtn.setEnabled(true);
            showToast("提交失败");
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Progress and the send button are reset for any result with this id, successful or not,
        // before refreshData checks the outcome.
        if (msg.what == R.id.habit_punch_online) {
            hideProgress();
            rightEditBtn.setEnabled(true);
            refreshData(msg);
        }
    }


    /**
     * Acts only when checkResponse accepts the message. punchType "1" opens the calendar screen
     * and posts HabitPunchEven(999); any other value opens the list screen. Both branches forward
     * the task extras with entryType 0 and then finish this screen.
     */
    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            if(punchType.equals("1")){//日历
                Intent intent= new Intent(HabitTaskClockOnlineActivity.this,HabitTaskClockCalendarActivity.class);
                intent.putExtra("title", (taskName));
                intent.putExtra("behaviorId", (behaviorId));
                intent.putExtra("receptionId", (receptionId));
                intent.putExtra("punchRequiredContent",(punchRequiredContent));
                intent.putExtra("punchType", (punchType));
                intent.putExtra("entryType", (0));
                intent.putExtra("classId", (classId));
                startActivity(intent);

                EventBus.getDefault().post(new HabitPunchEven(999));
            }else {//列表
                Intent intent= new Intent(HabitTaskClockOnlineActivity.this,HabitPunchCardListActivity.class);
                intent.putExtra("title", (taskName));
                intent.putExtra("behaviorId", (behaviorId));
                intent.putExtra("receptionId", (receptionId));
                intent.putExtra("punchRequiredContent",(punchRequiredContent));
                intent.putExtra("punchType", (punchType));
                intent.putExtra("entryType", (0));
                intent.putExtra("classId", (classId));
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==10 && resultCode==RESULT_OK){
            String valueString = data.getStringExtra("valueString");
            visibleRange = data.getStringExtra("position");
            tvClorkWhosee.setText(valueString);
        }
    }

    /**
     * Mode 0 puts the photo type under key "photo"; any other value puts the video type under
     * "video". The current mediaBaseList is passed under "imageList". The picker is started for
     * Constants.REQUEST_CODE_FOR_ALBUM, and its selection comes back through
     * onPhotoEven/onVideoEven.
     */
    public void selectImage(int alb) {
        Intent intent;
        intent = new Intent(HabitTaskClockOnlineActivity.this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        if (alb == 0) {
            bundle.putSerializable("photo", Constants.Type.PHOTO);
        } else {
            bundle.putSerializable("video", Constants.Type.VIDEO);
        }
        bundle.putSerializable("imageList", (Serializable) mediaBaseList);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
    }

    public void showCameraDialog() {
        hideSoftKeyBoard();
        mCameraPopupWindow = new PopupWindowCtrlView(HabitTaskClockOnlineActivity.this, mCameraView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mCameraView.startAnimation(AnimationUtils.loadAnimation(HabitTaskClockOnlineActivity.this,
                R.anim.push_bottom_in));
        mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    /**
     * Type 0 maps to stateType 1 (photo); any other type maps to stateType 2.
     */
    public void goCameraActivity(int type) {
        Intent intent = new Intent(HabitTaskClockOnlineActivity.this,
                CustomCameraActivity.class);
        if (type == 0) {
            intent.putExtra("stateType", 1);
        } else {
            intent.putExtra("stateType", 2);
        }
        startActivityForResult(intent, REQUEST_CODE_FOR_CUSTOM_CAMERA);
    }

    /**
     * Runs on the main thread and replaces rather than appends: mImageList is cleared and rebuilt
     * from the event's image URLs, and mediaBaseList takes the event's list. A null or empty event
     * leaves no pictures.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven event) {
        if (mImageList != null) {
            mImageList.clear();
        }
        mediaBaseList = event.getInfo();
        if (mediaBaseList != null && mediaBaseList.size() > 0) {
            for (MediaBase mediaBase : mediaBaseList) {
                mImageList.add(mediaBase.getImageUrl());
            }
        }
        pictureAndVideoAdapter.updateImageList(mImageList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven event) {
        if (mVideoList != null) {
            mVideoList.clear();
        }

        MediaBase mediaBase = event.getInfo();
        if (mediaBase != null && !TextUtils.isEmpty(mediaBase.getImageUrl())) {
            mVideoList.add(mediaBase.getImageUrl());
        }

        pictureAndVideoAdapter.updateVideoList(mVideoList);

    }

    /**
     * Trace at the limit: with 512 characters, pasting 10 more gives 522 > 513, so the text rolls
     * back to the saved 512. Typing one character gives 513, which is kept. afterTextChanged then
     * shows the over-limit label, and mContent stays at the last text of 512 characters or fewer.
     */
    private void setListener() {
        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!mEditOutBound) {
                    mContent = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > MAX_SIZE_LENGTH + 1 && !mEditOutBound) {
                    mEditOutBound = true;
                    mEditInput.setText(mContent);
                    mEditInput.setSelection(mEditInput.length());
                    mEditOutBound = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= MAX_SIZE_LENGTH) {
                    mContent = s.toString();
                    if (TextUtils.isEmpty(mContent)) {
                        mTextLength.setText("0/" + MAX_SIZE_LENGTH);
                    } else {
                        mTextLength.setText(mContent.length() + "/" + MAX_SIZE_LENGTH);
                    }
                } else if (s.length() == MAX_SIZE_LENGTH + 1) {
                    // The counter becomes the "beyond" resource plus "/512", and the span colours
                    // its first two characters red.
                    mTextLength.setText(getResources().getString(R.string.beyond) + "/" + MAX_SIZE_LENGTH);
                    SpannableStringBuilder style = new SpannableStringBuilder(mTextLength.getText().toString());
                    style.setSpan(
                            new ForegroundColorSpan(Color.RED),
                            0,
                            2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTextLength.setText(style);
                }
            }
        });
    }


    /**
     * Disables send, clears earlier results and shows progress. Each image registers a callback
     * and then uploads under the key from processImgObjectKey into "habit/habit". The batch is
     * done when the returned URL count equals the image count. runOnUiThread makes the video step
     * run on the UI thread whichever thread delivers the callback. With no images it moves
     * straight to videos.
     */
    private void uploadAllPictures() {
        rightEditBtn.setEnabled(false);
        mUploadImageList.clear();
        showProgress(getString(R.string.loading_text));
        if(mImageList.size() > 0){
            for (int i = 0; i < mImageList.size(); i++) {
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String objectUrl) {
                        mUploadImageList.add(objectUrl);

                        if(mImageList.size() == mUploadImageList.size()){
                            hideProgressDialog();
                            Log.d("okhttp", "upload pictures success = " + mUploadImageList.toString());
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    uploadAllVideos();
                                }
                            });
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String errorMsg) {
                        hideProgressDialog();
                        showToast(errorMsg);
                        // The send button stays disabled for the whole upload chain. It is
                        // re-enabled when an upload or the submission fails.
                        rightEditBtn.setEnabled(true);
                    }
                });
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(
                        MyDroid.processImgObjectKey(mImageList.get(i)), mImageList.get(i),"habit/habit");
            }
        }else{
            uploadAllVideos();
        }
    }

    /**
     * Same pattern as the picture step for videos. Once all have returned, it builds allFileList
     * and submits on the UI thread. With no videos it builds the list and submits directly.
     */
    private void uploadAllVideos() {
        rightEditBtn.setEnabled(false);
        mUploadVideoList.clear();
        if(mVideoList.size() > 0){
            for (int i = 0; i < mVideoList.size(); i++) {
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String objectUrl) {
                        mUploadVideoList.add(objectUrl);
                        if(mVideoList.size() == mUploadVideoList.size()){
                            hideProgressDialog();
                                allFileList = getFileList();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    punchRequest();
                                }
                            });
                        }else{
                            hideProgressDialog();
                            showToast("上传视频失败");
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String errorMsg) {
                        hideProgressDialog();
                        showToast(errorMsg);
                        rightEditBtn.setEnabled(true);
                    }
                });
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(
                        MyDroid.processImgObjectKey(mVideoList.get(i)), mVideoList.get(i),"habit/habit");
            }
        }else{
                allFileList = getFileList();
                punchRequest();
        }
    }


    /**
     * Pictures come first with type "1", then videos with type "2"; e.g. 2 pictures and 1 video
     * give types [1, 1, 2]. These type codes differ from the required-content codes, where 2 means
     * picture and 3 means video.
     */
    private List<FileList> getFileList() {
        List<FileList> fileLists = new ArrayList<>();
        for (int i = 0; i < mUploadImageList.size(); i++) {
            FileList fileList = new FileList();
            fileList.setType("1");
            fileList.setUrl(mUploadImageList.get(i));
            fileLists.add(fileList);
        }
        for (int j = 0; j < mUploadVideoList.size(); j++) {
            FileList fileList = new FileList();
            fileList.setType("2");
            fileList.setUrl(mUploadVideoList.get(j));
            fileLists.add(fileList);
        }
        return fileLists;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //点击输入框以外的区域时隐藏软键盘
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // The InputMethodManager is only null-checked here; hideSoftKeyBoard does the
                // actual hiding.
                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    hideSoftKeyBoard();
                    if(mEditInput != null){
                        mEditInput.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds; the edges count as outside because the comparisons are strict. For example, a
     * field at (0, 200) sized 1080×100 gives false for a touch at y=250 and true for one at y=350.
     * Any other focus returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) { // 是否当前正在编辑输入
            mEditInput = (OnlineEditText) v;
            int[] leftTop = {0, 0}; //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0]; //控件平距离屏幕左边界的长度(X轴):px
            int top = leftTop[1]; //控件离屏幕上方的长度（Y轴）
            int bottom = top + v.getHeight();//底部Y轴
            int right = left + v.getWidth();//右边界X轴

            return !(event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom); // 点击位置不在输入范围，true，否则false
        }
        return false;
    }
}
