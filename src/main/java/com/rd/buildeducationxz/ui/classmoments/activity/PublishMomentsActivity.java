/*
 * Lets the user compose a class-circle post with text plus up to nine photos or one video, then
 * uploads the media and publishes the post. The starting mode comes from the launching intent's
 * "mediaType" extra (0 photos, 1 video, 2 text only) and its "pathList"; later picks arrive as
 * EventBus events or from the picker result and switch the shared preview list mTemporyList and
 * video list mVideoList between photo and video modes. Sending runs submitData, which validates
 * the form and then either compresses the photos with Luban or takes the video thumbnail.
 * requestData and checkUploadFile then push each file through the OSS upload helper, counting
 * successes in uploadSuccessNum, and once every file succeeds one of the growthRecordLogic methods
 * sends the publish request. onResponse then either broadcasts a ClassCommentEven and closes the
 * screen, or re-enables the send button.
 */
package com.rd.buildeducationxz.ui.classmoments.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.FileUtils;
import com.android.baseline.util.RxUtils;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.api.even.VideoEven;
import com.rd.buildeducationxz.cemera.util.FileUtil;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ClassInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.module_me.ui.util.PopWindowUtil;
import com.rd.buildeducationxz.ui.classmoments.adapter.GridViewAdapter;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.growthrecord.activity.VisibleRangeActivity;
import com.rd.buildeducationxz.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MediaBaseByUriUtil;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;

/**
 * 编辑班级圈界面
 */

public class PublishMomentsActivity extends BasicActivity implements View.OnClickListener {

    private EditText mEditInput;

    private GridView mGridView;
    private GridViewAdapter mGridViewAdapter;
    /**
     * Request code matched in onActivityResult to read the visibility range chosen in
     * VisibleRangeActivity.
     */
    private final int REQUEST_CODE_FOR_SELECT_RANGE = 1;

    private TextView mTextLength;
    private ImageView mIvIcon;
    private TextView mTvContent;

    private TextView mTvRange;

    /**
     * Built anew on each showCameraDialog call; dismissCameraPopupWindow does nothing while it is
     * still null.
     */
    private PopupWindowCtrlView mCameraPopupWindow;
    /**
     * Inflated once in initCameraView; clicks on its album, camera, cancel and background views
     * all route to onClick.
     */
    private View mCameraView;
    private View viewRoot;
    /**
     * Full-screen overlay shown while the keyboard or emoji panel is open; tapping it or pressing
     * back hides both.
     */
    private View fl_reply_box;

    private ClassMomentsLogic classMomentsLogic;

    private UserInfo mUserInfo;

    //素材类型
    private int mFromMediaType;

    /**
     * Last accepted input text, saved by the TextWatcher so an over-long edit can be rolled back;
     * submitData declares a local of the same name and reads the input directly.
     */
    private String mContent = "";
    /**
     * Visibility code sent with the publish request; "0" goes with the default "所有人可见" label and
     * is replaced by the "position" extra from VisibleRangeActivity.
     */
    private String mVisibleRange = "0";
    /**
     * True only while the TextWatcher restores old text, so the setText it makes neither
     * overwrites the saved text nor triggers another restore.
     */
    private boolean mEditOutBound = false;

    // 图片或视频类型 0：图片  1：视频
    private String mMediaType = "0";

    private KJChatKeyboard box;
    private boolean isShowEmoji = false;

    private final int MIN_SIZE_LENGTH = 3;
    /**
     * Text limit: the watcher tolerates exactly one extra character to show the over-limit marker,
     * and submitData refuses anything longer than this.
     */
    private final int MAX_SIZE_LENGTH = 1000;

    /**
     * Capacity given to GridViewAdapter: 9 in photo mode, 1 in video mode.
     */
    private int maxNum = 1;
    /**
     * Paths shown in the preview grid: the chosen photos in photo mode, or the single generated
     * thumbnail in video mode, where it is also uploaded as the post's image.
     */
    private List<String> mTemporyList = new ArrayList<>();
    //准备上传的图片列表
    private List<String> mUploadImgList = new ArrayList<>();
    // 准备上传的视频列表
    private List<String> mVideoList = new ArrayList<>();
    //已经上传的图片
    private List<String> mUploadedImgList = new ArrayList<>();
    //已经上传的视频url
    private List<String> mUploadedVideoList = new ArrayList<>();

    /**
     * Counts success callbacks across both the image and video upload phases; reset to zero at the
     * start of each send.
     */
    private int uploadSuccessNum = 0;

    @Override
    public void onResponse(Message msg) {
        // Only the reply to the publish request is handled; checkResponse decides success from the
        // message.
        if (msg.what == R.id.publishClassCircle) {
            hideProgress();
            if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                // On success, listeners on EventBus get a ClassCommentEven with code 1002, and the
                // caller receives RESULT_OK before this screen closes.
                ClassCommentEven even = new ClassCommentEven();
                even.setMsgWhat(1002);
                EventBus.getDefault().post(even);
                InfoResult infoResult = (InfoResult) msg.obj;
                showToast(infoResult.getDesc());
                setResult(RESULT_OK);
                finish();
            } else {
                // On failure the send button, disabled in requestData, is enabled again so the
                // user can retry.
                rightBtn.setEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_moments_layout);
        // initView must run first, because setListener, initGridView and initMessageInputToolBox
        // all use the views and the keyboard box it binds.
        initView();
        initData();
        setListener();
        initGridView();

        initMessageInputToolBox();

        // MAX_PHOTO_COUNT is a shared static read by the picker; it is reset to the full nine
        // here, and selectImage lowers it by the number already chosen.
        Constants.MAX_PHOTO_COUNT = 9;

        //初始阿里云oss
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
    }

    /**
     * Hides both the input box's keyboard and the overlay; called on overlay taps and from
     * onDestroy.
     */
    private void hideSoft() {
        if (null != box) {
            box.hideSoft();
        }
        fl_reply_box.setVisibility(View.GONE);
    }

    /*
     *初始化view控件
     */
    private void initView() {
        // Registered here and unregistered in onDestroy, so onPhotoEven and onVideoEven only
        // receive events between the two.
        EventBus.getDefault().register(this);
        viewRoot = findViewById(R.id.viewRoot);
        fl_reply_box = findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();

            }
        });
        box = (KJChatKeyboard) this.findViewById(R.id.chat_msg_input_box);
        box.setDecorView(viewRoot);
        mGridView = (GridView) this.findViewById(R.id.gv_photo);
        mEditInput = (EditText) this.findViewById(R.id.et_content);
        //初始edittext失去焦点
        mEditInput.clearFocus();
        mTextLength = (TextView) this.findViewById(R.id.tv_text_length);
        mIvIcon = (ImageView) this.findViewById(R.id.iv_head_icon);
        mTvContent = (TextView) this.findViewById(R.id.tv_content);

        setTitleBar(true, getResources().getString(R.string.edit_dynamic), true);
        rightBtn.setText(getResources().getString(R.string.send));

        mTvRange = (TextView) this.findViewById(R.id.tv_invisible_range);
        mTvRange.setText("所有人可见");

        // Initial focus goes to the range label instead of the text field, matching the clearFocus
        // call on the input above.
        mTvRange.requestFocusFromTouch();
        this.findViewById(R.id.rl_range).setOnClickListener(this);
        this.findViewById(R.id.iv_emoji).setOnClickListener(this);

        initCameraView();
        mEditInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch while the emoji panel is showing, so tapping
                // the field then does not move focus or raise the keyboard; otherwise the field
                // handles the touch normally.
                return box.isHasShowEmoj();
            }
        });

        // Threshold for treating a height change of the root view as the soft keyboard: 100 dp,
        // e.g. 300 px at density 3.
        final int keyHeight = APKUtil.dip2px(this, 100);
        viewRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Both bottoms must be non-zero, which skips the first layout pass. If the bottom
                // shrinks by more than the threshold, e.g. from 2000 to 1400 px with a 300 px
                // threshold, the keyboard counts as open; the reverse shift counts as closed.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
                    //软键盘打开
                    fl_reply_box.setVisibility(View.VISIBLE);
                    box.onlyShowEmojicon();
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                    //软件盘关闭
                    if (!box.isHasShowEmoj()) {
                        // If the keyboard closes while the emoji panel is still up, the overlay
                        // stays so tapping it can still dismiss the panel.
                        fl_reply_box.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Tapping empty space clears focus and hides the keyboard.
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除焦点，然后隐藏键盘
                mEditInput.clearFocus();
                hideSoftKeyBoard();
            }
        });


        addEvent();
    }

    /**
     * RxUtils.clicks wraps the send button so rapid repeated taps do not start several
     * submissions; requestData also disables the button once it runs.
     */
    private void addEvent() {
        //防止重复点击
        RxUtils.clicks(rightBtn, view -> submitData());
    }

    //判断是否通过所有验证可以提交
    private void submitData() {
        // Checks run in order: range label, empty text, then length over 1000; the first failure
        // shows a toast and returns before any progress dialog appears.
        String mContent = mEditInput.getText().toString();
        if (TextUtils.isEmpty(mTvRange.getText().toString())) {
            showToast(getResources().getString(R.string.please_select_range));
            return;
        }

        if (TextUtils.isEmpty(mContent)) {
            showToast(getResources().getString(R.string.please_input));
            return;
        }

        if (mContent.length() > MAX_SIZE_LENGTH) {
            showToast(R.string.please_input_limit);
            return;
        }

        // From here the flow forks on mode: text-only posts publish at once, video posts upload
        // the thumbnail and then the video, photo posts are compressed first.
        showProgress(this.getString(R.string.loading_text), true);
        //文本
        if (mFromMediaType == 2) {
            requestData();

            //视频
        } else if (mMediaType.equals("1")) {

            // In video mode the preview thumbnail becomes the image to upload, so the post carries
            // a cover picture alongside the video file.
            mUploadImgList.clear();
            if (null != mTemporyList && mTemporyList.size() > 0) {
                mUploadImgList.addAll(mTemporyList);
                File file = new File(mUploadImgList.get(0));
                // The size is read only for the debug log.
                long thumbSize = file.length();
                Logger.d("视频缩率图大小：" + FileUtils.formateFileSize(thumbSize));
            }

            requestData();
        } else {
            // Photos go through compression; compressWithLs calls requestData itself once the
            // compressed files are ready.
            if (null != mTemporyList && mTemporyList.size() > 0) {
                //图片
                compressWithLs(mTemporyList);
            } else {
                //文本
                requestData();
            }
        }


    }

    /**
     * Inflates the camera choice layout once so every showCameraDialog call reuses the same view
     * and its listeners.
     */
    private void initCameraView() {
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * 初始化图片预览控件
     */
    private void initGridView() {
        // "pathList" may be absent; the photo and video branches check for a null or empty list
        // before copying it.
        List list = (List) getIntent().getSerializableExtra("pathList");

        //获取素材类型
        mFromMediaType = getIntent().getIntExtra("mediaType", 0);

        // Photo mode: the passed paths are shown directly with grid capacity nine, with no
        // thumbnail work needed.
        if (Integer.valueOf("0") == mFromMediaType) {
            mMediaType = "0";
            maxNum = 9;
            mTemporyList.clear();
            if (list != null && list.size() > 0) {
                mTemporyList.addAll(list);
            }

            mGridViewAdapter = new GridViewAdapter(mTemporyList, this, mFromMediaType, maxNum);
            mGridView.setAdapter(mGridViewAdapter);
            mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            mGridView.setVisibility(View.VISIBLE);
            //视频
        } else if (Integer.valueOf("1") == mFromMediaType) {
            // Video mode: the preview comes from a thumbnail generated in the background for the
            // first video path.
            mMediaType = "1";
            maxNum = 1;
            mVideoList.clear();

            if (list != null && list.size() > 0) {
                mVideoList.addAll(list);
            }

            generateVideoThumbPath(mVideoList.get(0));

        } else if (2 == mFromMediaType) {
            // Text-only mode hides the grid; submitData and requestData later skip every upload
            // for it.
            mGridView.setVisibility(View.GONE);
        }

    }

    /*
     *初始化逻辑
     */
    private void initData() {
        // The reply to this logic object's publishClassCircle request comes back through
        // onResponse.
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, this));
        // Current user, whose ID and role are sent when publishing and whose attachment limit is
        // checked when a video is picked.
        mUserInfo = MyDroid.getsInstance().getUserInfo();
    }

    /**
     * 聊天输入框初始化
     */
    private void initMessageInputToolBox() {

        //编辑框获取焦点，并显示所有的表情
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText editText) {

            }

            @Override
            public void selectedFace(Faceicon content) {
            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                // The chosen emoji text is appended at the end of the input, not at the cursor;
                // the TextWatcher still applies the length limit to it.
                mEditInput.append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(mEditInput);
            }

            @Override
            public void selectedFunction(int index) {

            }
        });
        List<String> facedata = new ArrayList<String>();
        File fileDir = new File("");
        if (fileDir.isDirectory()) {
            for (File child : fileDir.listFiles()) {
                if (!child.isHidden()) {
                    facedata.add(child.getAbsolutePath());
                }
            }
        }
        box.setFaceData(facedata);

    }


    /**
     * 设置监听器
     */
    private void setListener() {
        /*
         *监听验证发言内容长度
         */
        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Outside a restore, the text as it was before each edit is saved so onTextChanged
                // can put it back.
                if (!mEditOutBound)    //记录剪切前的字符串,为后面设置内容做准备
                    mContent = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //超出最大长度时恢复为之前的内容
                if (s.length() > MAX_SIZE_LENGTH + 1 && mEditOutBound == false) {
                    // Text longer than 1001 characters, e.g. a paste that brings it to 1005, is
                    // replaced by the saved text with the cursor at the end; the flag stops the
                    // nested watcher calls from this setText from saving or restoring again.
                    mEditOutBound = true;
                    mEditInput.setText(mContent);    //恢复原状态
                    mEditInput.setSelection(mEditInput.length());
                    mEditOutBound = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Up to 1000 characters the counter shows the current length, e.g. "37/1000";
                // empty text shows "0/1000".
                if (s.length() <= MAX_SIZE_LENGTH) {
                    mContent = s.toString();
                    if (TextUtils.isEmpty(mContent)) {
                        mTextLength.setText("0" + "/" + MAX_SIZE_LENGTH);
                    } else {
                        mTextLength.setText(mContent.length() + "/" + MAX_SIZE_LENGTH);
                    }

                } else if ((s.length()) == MAX_SIZE_LENGTH + 1) {    //超出最大长度，将提示文字显示为红色
                    // At exactly 1001 characters the counter shows the over-limit string before
                    // "/1000" with its first two characters in red; submitData will still refuse
                    // to send.
                    mTextLength.setText(getResources().getString(R.string.beyond) + "/" + MAX_SIZE_LENGTH);

                    SpannableStringBuilder style = new SpannableStringBuilder(mTextLength.getText().toString());
                    style.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mTextLength.setText(style);
                }

            }
        });

    }

    /**
     * 弹出相机对话框
     */
    public void showCameraDialog() {
        // The keyboard is hidden first so the popup is not covered by it.
        hideSoftKeyBoard();
        PopWindowUtil pPopWindowUtil = new PopWindowUtil();
        // A new full-screen popup wraps the shared mCameraView each time, which slides in from the
        // bottom.
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        Animation animationOfColumns = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mCameraView.startAnimation(animationOfColumns);
        // 显示窗口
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
     * 开启相册
     */
    public void selectImage() {
        hideSoftKeyBoard();
        // With four photos already chosen, for example, the picker may return at most five more.
        Constants.MAX_PHOTO_COUNT = 9 - mTemporyList.size();
        ActivityHelper.selectImageAndVideoBySystem(PublishMomentsActivity.this,
                Constants.REQUEST_CODE_FOR_ALBUM);
    }

    /**
     * 开启相机
     */
    public void goCameraActivity() {
        // The camera screen returns nothing here; its result is expected as a PhotoEven or
        // VideoEven on EventBus.
        Intent intent = new Intent(PublishMomentsActivity.this, CustomCameraActivity.class);
        startActivity(intent);
    }

    /**
     * 监听是否拿到图片或者是视频的文件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven even) {
        // Each entry is cast to MediaBase and only its path is kept.
        List list = even.getInfo();
        if (list != null && list.size() > 0) {
            // Picking photos after a video leaves video mode: the video path and its thumbnail are
            // dropped before the new photos are added.
            if ("1".equals(mMediaType)) {
                mVideoList.clear();
                mTemporyList.clear();
            }
            mMediaType = "0";
            //判断之前是否超过9个图片，超过返回列表中只显示9张
            if (mTemporyList.size() < 9) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        MediaBase info = (MediaBase) list.get(i);
                        if (!mTemporyList.contains(info.getImageUrl())){
                            mTemporyList.add(info.getImageUrl());
                        }
                    }
                }
            }

            maxNum = 9;
            // A fresh adapter with capacity nine replaces the old one so the grid switches to the
            // photo layout.
            mGridViewAdapter = new GridViewAdapter(mTemporyList, PublishMomentsActivity.this, 0, maxNum);

            if (null != mGridView) {
                mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
                mGridView.setAdapter(mGridViewAdapter);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven even) {
        // A video event replaces any current video, and generateVideoThumbPath then replaces the
        // preview list, so only one video is ever kept.
        MediaBase info = even.getInfo();
        if (info != null && !TextUtils.isEmpty(info.getImageUrl())) {
            String checkablePath = info.getImageUrl();
            mMediaType = "1";
            mVideoList.clear();
            mVideoList.add(checkablePath);

            maxNum = 1;

            generateVideoThumbPath(checkablePath);

        }
    }

    /**
     * 生成视频的缩略图并刷新预览
     */
    private void generateVideoThumbPath(String videoUrl) {
        // An empty path returns early and leaves the preview untouched.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Cleared before the background work starts, so earlier photos are dropped even if
        // thumbnail creation then fails.
        mTemporyList.clear();

        RxUtils.createObserable(this, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                // Thumbnail extraction and the file write run off the main thread; the saved path
                // comes back in onResultBack.
                return getVideoThumbPath(videoUrl);

            }

            @Override
            public void onResultBack(Object response) {
                // An empty path means extraction failed, and the grid is then left as it was.
                if (response != null && !TextUtils.isEmpty(response.toString())) {
                    String thumbPath = response.toString();
                    maxNum = 1;
                    mTemporyList.add(thumbPath);
                    mGridViewAdapter = new GridViewAdapter(mTemporyList, mActivity, Integer.valueOf(mMediaType), maxNum);
                    // The adapter receives the video paths alongside the thumbnail list.
                    mGridViewAdapter.setmVideoPathList(mVideoList);
                    mGridView.setAdapter(mGridViewAdapter);
                    mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    mGridView.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private String getVideoThumbPath(String videoUrl) {
        String thumbPath = "";
        try {
            // MINI_KIND requests a small thumbnail bitmap, which FileUtil.saveBitmap writes under
            // the "classvideo" name.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Images.Thumbnails.MINI_KIND);
            thumbPath = FileUtil.saveBitmap("classvideo", bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception leaves the path empty, which generateVideoThumbPath treats as no
        // thumbnail.
        return thumbPath;
    }


    /**
     * 监听按钮的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, even ones then dropped by the null or fast-click
        // checks.
        hideSoftKeyBoard();
        if (null == v) {
            return;
        }
        if (MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_camera_parent_layout:
                dismissCameraPopupWindow();
                break;
            case R.id.tv_album:                                    //从相册选择
                // The picker opens before the popup is closed; dismissCameraPopupWindow tolerates
                // a popup that was never created.
                selectImage();
                dismissCameraPopupWindow();
                break;
            case R.id.tv_camera:                                    //拍照
                goCameraActivity();
                dismissCameraPopupWindow();
                break;
            case R.id.tv_cancel:
                dismissCameraPopupWindow();
                break;
            case R.id.rl_range:
                // The chosen range comes back to onActivityResult under this request code.
                Intent intent = new Intent(this, VisibleRangeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOR_SELECT_RANGE);
                break;

            default:
                break;
        }
    }


    /**
     * 压缩图片
     *
     * @param photos
     */
    private void compressWithLs(final List<String> photos) {
        // Cleared at the start so a retry does not upload files from an earlier attempt.
        mUploadImgList.clear();
        RxUtils.createObserable(this, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {

                try {
                    // Luban leaves files of 100 KB or less as they are and writes the others to
                    // the cache directory; get() blocks until done, which is why it runs in
                    // doInBackground.
                    List<File> files = Luban.with(PublishMomentsActivity.this)
                            .ignoreBy(100)
                            .setTargetDir(FileUtils.getCachePath())
                            .load(photos)
                            .get();
                    return files;
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // null tells onResultBack that compression failed.
                return null;
            }

            @Override
            public void onResultBack(Object response) {
                if (response != null) {
                    // The compressed paths replace the originals as upload sources, in the order
                    // returned.
                    List<File> files = (List<File>) response;
                    if (files != null && files.size() > 0) {
                        for (File file : files) {
                            long thumbSize = file.length();
                            Logger.d("压缩后的文件大小：" + FileUtils.formateFileSize(thumbSize));
                            mUploadImgList.add(file.getAbsolutePath());
                        }
                        //压缩完毕上传图片
                        requestData();
                    }
                } else {
                    // On failure the progress dialog closes and a toast appears; the send button
                    // is still enabled because requestData never ran.
                    hideProgress();
                    showToast("图片压缩失败");
                }


            }

            @Override
            public void onCompleted() {

            }
        });
    }

    



    /**
     * 点击发送按钮，上传资源文件
     */
    private void requestData() {
        // The button stays disabled until an upload or the publish request fails. A successful
        // publish finishes the activity instead.
        rightBtn.setEnabled(false);
        //当前小孩信息
        ChildInfo currentSchoolChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        //当前班级
        ClassInfo classInfo = currentSchoolChildInfo.getChildClass();
        // Text-only posts publish right away with no media lists and an empty media type string;
        // every other mode uploads its files first.
        if (mFromMediaType == 2) {
            classMomentsLogic.publishClassCircle(
                    mUserInfo.getUserID(),
                    mUserInfo.getuRole(),
                    classInfo.getClassID(),
                    currentSchoolChildInfo.getChildID(),
                    mEditInput.getText().toString().trim(),
                    mVisibleRange, null, null, "", mFromMediaType);
        } else {
            checkUploadFile();
        }

    }
    /**
     * 上传待发布的图片和视频文件，全部上传成功后发布
     */
    private void checkUploadFile() {
        // Counter and result lists are reset so each send starts with nothing counted as uploaded.
        uploadSuccessNum = 0;
        mUploadedImgList.clear();
        mUploadedVideoList.clear();
        //传图片
        if (mUploadImgList.size() > 0) {
            int size = mUploadImgList.size();
            for (int i = 0; i < size; i++) {
                showProgress(this.getString(R.string.loading_text));
                // The helper is a singleton holding one upload listener, which is set again before
                // each uploadFile call.
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String url) {
                        uploadSuccessNum++;
                        mUploadedImgList.add(url);

                        // mUploadedVideoList is still empty in this phase, so this fires once
                        // every image has succeeded, e.g. on the third success with three images;
                        // pending videos then upload on the UI thread, otherwise the post is
                        // published by media type.
                        if (uploadSuccessNum == (mUploadImgList.size() + mUploadedVideoList.size())) {
                            if (mVideoList.size() > 0) {
                                runOnUiThread(() -> uploadVideoFiles());
                            } else if (mMediaType.equals("0")) {
                                growthRecordLogicByImg();
                            } else if (mMediaType.equals("1")) {
                                //网络请求
                                growthRecordLogicByVideo();
                            }
                        }
                    }


                    @Override
                    public void onUploadFileFailed(String msg) {
                        // Any failed upload closes the dialog, shows the helper's message and
                        // re-enables send; the next send resets the counter and lists and uploads
                        // everything again.
                        hideProgressDialog();
                        showToast(msg);
                        rightBtn.setEnabled(true);
                    }
                });

                // The object key comes from MyDroid.processImgObjectKey applied to the local path.
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(mUploadImgList.get(i)), mUploadImgList.get(i), "classCircle/classCircle");
            }

        }

        // With no images to send, the video phase starts directly.
        if (mUploadImgList.size() == 0) {
            uploadVideoFiles();
        }
    }

    /**
     * 上传待发布的视频文件
     */
    private void uploadVideoFiles() {
        //传视频
        if (mVideoList.size() > 0) {
            int size = mVideoList.size();
            for (int i = 0; i < size; i++) {
                showProgress(this.getString(R.string.loading_text));
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String url) {
                        uploadSuccessNum++;
                        mUploadedVideoList.add(url);

                        // The counter carries over from the image phase, so the target is images
                        // plus videos: one thumbnail and one video publish after the second
                        // success.
                        if (uploadSuccessNum == (mUploadImgList.size() + mVideoList.size())) {
                            if (mMediaType.equals("0")) {
                                growthRecordLogicByImg();
                            } else if (mMediaType.equals("1")) {
                                growthRecordLogicByVideo();
                            }
                        }
                    }


                    @Override
                    public void onUploadFileFailed(String msg) {
                        hideProgressDialog();
                        showToast(msg);
                        rightBtn.setEnabled(true);
                    }
                });
                // Video keys come from MyDroid.processVideoObjectKey instead of the image variant.
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processVideoObjectKey(mVideoList.get(i)), mVideoList.get(i), "classCircle/classCircle");
            }
        }
    }

    /**
     * 发布带图片的班级圈
     */
    private void growthRecordLogicByImg() {
        //当前小孩信息
        ChildInfo currentSchoolChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        //当前班级
        ClassInfo classInfo = currentSchoolChildInfo.getChildClass();
        //网络请求
        classMomentsLogic.publishClassCircle(
                mUserInfo.getUserID(),
                mUserInfo.getuRole(),
                classInfo.getClassID(),
                currentSchoolChildInfo.getChildID(),
                mEditInput.getText().toString().trim(),
                mVisibleRange, mUploadedImgList, null, "0", mFromMediaType);

    }

    /**
     * 发布带视频的班级圈
     */
    private void growthRecordLogicByVideo() {
        //当前小孩信息
        ChildInfo currentSchoolChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        //当前班级
        ClassInfo classInfo = currentSchoolChildInfo.getChildClass();
        //网络请求
        classMomentsLogic.publishClassCircle(
                mUserInfo.getUserID(),
                mUserInfo.getuRole(),
                classInfo.getClassID(),
                currentSchoolChildInfo.getChildID(),
                mEditInput.getText().toString().trim(),
                mVisibleRange, mUploadedImgList, mUploadedVideoList, "1", mFromMediaType);

    }

    /**
     * 隐藏照相窗口
     */
    private void dismissCameraPopupWindow() {
        if (null != mCameraPopupWindow) {
            mCameraPopupWindow.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so events posted after destroy no longer reach
        // this instance.
        EventBus.getDefault().unregister(this);
        hideSoft();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful range pick is handled; every other result goes straight to the
        // superclass.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_SELECT_RANGE) {
                if (null != data) {
                    String value = data.getStringExtra("valueString");
                    // "position" is the code sent with the post; "valueString" is the label shown
                    // on screen.
                    mVisibleRange = data.getStringExtra("position");
                    mTvRange.setText(value);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * 选择系统中的照片或者视频返回的值
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null)
            return;
        // Only the first returned Uri is used, so one call adds at most one photo or one video.
        List<Uri> list = Matisse.obtainResult(data);
        if (null != list && list.size() > 0) {
            Uri uri = list.get(0);
            if (null == data || null == uri) {
                return;
            }

            // MediaBaseByUriUtil resolves the Uri to a path, type and size; a result without a
            // path leads to the unsupported-file toast below.
            MediaBase info = MediaBaseByUriUtil.getMeiaBaseByUri(this, uri);
            if (null != info && !TextUtils.isEmpty(info.getImageUrl())) {
                //如果是拿到了照片
                if (info.getType() != null && info.getType().equals(Constants.Type.PHOTO)) {
                    mMediaType = "0";
                    //判断之前是否超过9个图片，超过返回列表中只显示9张
                    if (mTemporyList.size() < 9) {
                        // A photo is added only while fewer than nine are listed and only if it is
                        // not already present.
                        if (!mTemporyList.contains(info.getImageUrl())) {
                            mTemporyList.add(info.getImageUrl());
                        }

                    }
                    maxNum = 9;

                    mGridViewAdapter = new GridViewAdapter(mTemporyList, PublishMomentsActivity.this, 0, maxNum);
                    if (null != mGridView) {
                        mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
                        mGridView.setAdapter(mGridViewAdapter);
                    }
                    //如果拿到视频视频
                } else {

                    //最大视频尺寸
                    if (info.getSize() > 0 && null != mUserInfo && mUserInfo.getMaxAttachSize() > 0) {
                        // The limit is in megabytes: with a limit of 50, anything above 52,428,800
                        // bytes is rejected. The check is skipped when either the file size or the
                        // limit is zero or less.
                        boolean sizeFlag = info.getSize() > mUserInfo.getMaxAttachSize() * 1024 * 1024 ? true : false;
                        if (sizeFlag) {
                            // The toast is posted 500 ms later, and the return leaves the current
                            // video and preview unchanged.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(String.format(getString(R.string.media_size_message), mUserInfo.getMaxAttachSize() + ""));
                                }
                            }, 500);
                            return;
                        }
                    }
                    // The picked video replaces the video list and, through
                    // generateVideoThumbPath, the preview list as well.
                    mMediaType = "1";
                    String checkablePath = info.getImageUrl();

                    if (!TextUtils.isEmpty(checkablePath)) {
                        mVideoList.clear();
                        mVideoList.add(checkablePath);
                        maxNum = 1;

                        //生成视频的缩略图
                        generateVideoThumbPath(checkablePath);
                    }
                }
            } else {
                // As with the size message, this toast is shown after a 500 ms delay.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("不支持此文件");
                    }
                }, 500);
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back while the overlay is visible closes the keyboard, the emoji layout and the overlay,
        // and is consumed so the screen stays open; otherwise the default back handling applies.
        if (KeyEvent.KEYCODE_BACK == keyCode && fl_reply_box.getVisibility() == View.VISIBLE) {
            hideSoftKeyBoard();
            if (null != box) {
                box.hideLayout();
            }

            fl_reply_box.setVisibility(View.GONE);

            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
