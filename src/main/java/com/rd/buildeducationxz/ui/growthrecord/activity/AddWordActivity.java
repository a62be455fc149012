/*
 * Screen for composing one growth-record entry from a theme, a date, a visibility range, body text
 * and either up to nine photos or one video with its thumbnail. onCreate builds the views, then
 * the photo grid, then reads the launching intent, registers for EventBus and wires the
 * GrowthRecordLogic. Later photo or video choices arrive as PhotoEven or VideoEven events. The
 * submit button validates the form, uploads every local file to OSS one after another, and counts
 * successful callbacks. When all have finished it calls grouthCreateContentInfor, and onResponse
 * finishes the screen on success or re-enables the button on failure.
 */
package com.rd.buildeducationxz.ui.growthrecord.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.RxUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.prolificinteractive.materialcalendarview.CalendarUtils;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.api.even.GrowthEven;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.api.even.VideoEven;
import com.rd.buildeducationxz.cemera.util.FileUtil;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.RemarkInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.classmoments.adapter.GridViewAdapter;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxz.ui.message.activity.QuestionnaireActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.ui.view.RemarkPopupWindow;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddWordActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Request code for VisibleRangeActivity; onActivityResult matches it before reading the chosen
     * range.
     */
    private final int REQUEST_CODE_FOR_SELECT_RANGE = 1;
    private KJChatKeyboard box;
    private GrowthRecordLogic growthRecordLogic;
    private GridView mGridView;
    private TextView mTextLength;
    private LogicHelper logicHelper;
    private GridViewAdapter mGridViewAdapter;
    private PopupWindowCtrlView mCameraPopupWindow;
    private View mCameraView;
    private View viewRoot;

    /***
     * 临时保存的图片地址集合
     */
    private List<String> mTemporyImgList = new ArrayList<>();
    /***
     * 临时保存的视频地址集合
     */
    private List<String> mTemporyVideoList = new ArrayList<>();
    /***
     * 临时图片创建时间的集合
     */
    private List<String> mTemporyImgListCreatedTime = new ArrayList<>();
    /***
     * 上传图片的时候额集合
     */
    private List<String> mUploadImgList = new ArrayList<>();

    /***
     * 可见范围的类型
     */
    private String mVisibleRange = "0";
    /**
     * Set by setDifferentTitle: true for tag 5. It skips the empty-theme check and sends "2"
     * instead of "0" as the source argument of grouthCreateContentInfor.
     */
    private boolean isFromAlbum = false;
    private List<ChildInfo> mChildList = new ArrayList<>();
    private UserInfo mUserInfo;
    //-----------------评论选择模板所需要的参数-----------------
    private TextView mTvTemplate;
    private RemarkPopupWindow mPopupWindow;
    private List<RemarkInfo> mRemarkList = new ArrayList<>();
    private View mParentView;
    private View fl_reply_box;
    /**
     * Largest number of grid entries, given to the adapter: 9 in photo mode, 1 in video mode.
     */
    private int maxNum = 1;
    /**
     * "0" for photos and "1" for videos. It chooses between growthRecordLogicByImg and
     * growthRecordLogicByVideo when uploads finish, and is also parsed as an int for the adapter.
     */
    private String mMediaType = "";
    private View mTemplateView;
    private View mThemeView;
    /**
     * Starts true, so a date is accepted even if the picker is never opened; the picker sets it
     * again on a valid choice.
     */
    private boolean isSelectTime = true;
    private List<MediaBase> mediaBaseList = new ArrayList<>();
    private EditText mEtTheme;
    private EditText mEtContent;
    private TextView mTvRange;
    private TextView mTvDate;
    /**
     * Read from the "nocontent" extra; when true the body field and counter are hidden and an
     * empty body passes validation.
     */
    private boolean nocontent = false;
    private List<String> mUploadedImgList = new ArrayList<>();
    private List<String> mUploadedVideoList = new ArrayList<>();
    private String videoUrl = "";
    /**
     * Counts OSS success callbacks for one submit, across images and videos. It is reset in
     * checkUploadFile and compared with the combined size of the two temporary lists.
     */
    private int uploadSuccessNum = 0;
    /**
     * Used only for the "n/max" counter text: 100 for tag 5, 1000 otherwise.
     */
    private int MAX_SIZE_LENGTH = 1000;

    @Override
    public void onResponse(Message msg) {
        // Results of logic requests are dispatched by the request id carried in msg.what.
        switch (msg.what) {
            case R.id.grouthCreateContentInfor:
                hideProgress();
                // On failure the submit button, disabled in submitData, is enabled again so the
                // user can retry.
                if (checkResponse(msg)) {
                    // Posts GrowthEven(999) for other screens to receive before this one returns
                    // RESULT_OK and closes.
                    EventBus.getDefault().post(new GrowthEven(999));
                    showToast(((InfoResult) msg.obj).getDesc());
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    rightEditBtn.setEnabled(true);
                }
                break;

            case R.id.remarkList:
                hideProgress();
                if (checkResponse(msg)) {
                    mRemarkList = (List<RemarkInfo>) ((InfoResult) msg.obj).getData();
                    // The popup is only built when at least one remark template came back, so the
                    // template click stays a no-op until then. The first template's name is used
                    // as the initial label.
                    if (mRemarkList != null && mRemarkList.size() > 0) {
                        String name = mRemarkList.get(0).getRemarkName();
                        mPopupWindow = new RemarkPopupWindow(this, mParentView, mRemarkList);
                        mPopupWindow.setName(name);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_word_layout);
        // Order matters: initGridView must create the adapter before initData, which calls
        // notifyDataSetChanged on it when the intent carried media.
        initView();
        initGridView();
        initData();
        //开启服务OSS
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();

        // Checked after initData, because that is where nocontent is read from the intent.
        if (nocontent) {
            mEtContent.setVisibility(View.GONE);
            mTextLength.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the emoji panel and soft keyboard of the chat input box, and hides the overlay that
     * shows while it is open.
     */
    private void hideSoft() {
        if (box != null) {
            box.hideLayout();
            box.hideKeyboard(AddWordActivity.this);
        }
        fl_reply_box.setVisibility(View.GONE);
    }

    private void initView() {
        mTextLength = (TextView) findViewById(R.id.tv_text_length);
        viewRoot = findViewById(R.id.rootView);
        fl_reply_box = findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        // The overlay covers the form while the keyboard or emoji panel is open; tapping it closes
        // both.
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setDecorView(viewRoot);
        mParentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_home_layout, null, false);
        rightEditBtn.setOnClickListener(this);
        mTvTemplate = (TextView) findViewById(R.id.tv_not_use_template);
        mEtTheme = (EditText) findViewById(R.id.et_theme);
        MyUtil.disallowEmoji(mEtTheme,30);
        mTvRange = (TextView) findViewById(R.id.tv_invisible_range);
        mTvDate = ((TextView) findViewById(R.id.tv_date));
        mTvDate.setText(CalendarUtils.getDayStr(new Date()));
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTemplateView = findViewById(R.id.fl_template);
        mThemeView = findViewById(R.id.fl_theme);
        mTemplateView.setOnClickListener(this);
        findViewById(R.id.fl_date).setOnClickListener(this);
        findViewById(R.id.fl_range_visible).setOnClickListener(this);

        initCameraView();

        // Returning true consumes the touch while the emoji panel is showing, so the body field
        // does not take focus and raise the system keyboard over it.
        mEtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return box.isHasShowEmoj();
            }
        });
        //计算装键盘控件的高度
        final int keyHeight = APKUtil.dip2px(AddWordActivity.this, 100);
        viewRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The bottom moving up by more than keyHeight means the keyboard opened. Only when
                // the body field has focus is the overlay shown and the emoji panel offered. A
                // move down of the same size hides the overlay unless emojis are showing. Zero
                // values are ignored because they occur before the first layout.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {

                    if (getCurrentFocus().getId() == mEtContent.getId()) {
                        fl_reply_box.setVisibility(View.VISIBLE);
                        box.onlyShowEmojicon();
                    }
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    if (!box.isHasShowEmoj()) {
                        fl_reply_box.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Tapping empty space drops focus from the body and closes both input methods.
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtContent.clearFocus();
                hideSoft();
                hideSoftKeyBoard();
            }
        });

        initMessageInputToolBox();

        addEvent();
    }

    private void addEvent() {
        // Submission runs through RxUtils.clicks on the right title button rather than through
        // onClick, whose switch has no case for it.
        RxUtils.clicks(rightEditBtn, view -> {
            submitData();
        });
    }

    private void submitData() {
        // Validation order: the theme is required unless the entry is from the album, then limited
        // to 30 characters. Next come the date, the range label, the body (unless nocontent) and
        // at least one image entry. In video mode that image entry is the thumbnail, so a video
        // without a thumbnail cannot be sent.
        if (!isFromAlbum) {
            if (TextUtils.isEmpty(mEtTheme.getText().toString())) {
                showToast(getResources().getString(R.string.please_input_theme));
                return;
            }
        }
        if (mEtTheme.getText().toString().length() > 30) {
            showToast(getResources().getString(R.string.please_input_theme_hint));
            return;
        }
        if (!isSelectTime) {
            showToast(getResources().getString(R.string.please_select_date));
            return;
        }
        if (TextUtils.isEmpty(mTvRange.getText().toString())) {
            showToast(getResources().getString(R.string.please_select_range));
            return;
        }
        if (TextUtils.isEmpty(mEtContent.getText().toString()) && !nocontent) {
            showToast(getResources().getString(R.string.please_input_concent));
            return;
        }
        if (mTemporyImgList == null || mTemporyImgList.size() == 0) {
            showToast(R.string.please_input_pic);
            return;
        }
        String content = mEtContent.getText().toString();
        ChildInfo childInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        String time = mTvDate.getText().toString();
        String title = mEtTheme.getText().toString();
        // Nothing is uploaded without a current child, since both send methods read its ID.
        if (childInfo != null) {
            // 这里只能点击一次，如果上传文件失败，在上传文件失败的时候设置可以点击
            rightEditBtn.setEnabled(false);
            checkUploadFile();
        }
    }

    /**
     * Starts a submit from zero: the counter and both uploaded-key lists are reset so a retry does
     * not mix in keys from an earlier attempt.
     */
    private void checkUploadFile() {
        uploadSuccessNum = 0;
        mUploadedImgList.clear();
        mUploadedVideoList.clear();
        //上传图片
        if (mTemporyImgList.size() > 0) {
            // The OSS helper is a shared instance whose listener is set again before each upload,
            // so callbacks are handled by the most recently set listener.
            for (int i = 0; i < mTemporyImgList.size(); i++) {
                showProgress(getString(R.string.loading_text));
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String objectKey) {
                        uploadSuccessNum++;
                        mUploadedImgList.add(objectKey);
                        // Completion is decided by count. Two images and one video: after two
                        // successes the count equals the image total, so video uploads start on
                        // the UI thread. After the video succeeds the count is 3, equal to 2 + 1,
                        // so the entry is sent. With three images and no video, the third success
                        // sends it directly.
                        if (uploadSuccessNum == mTemporyImgList.size() + mTemporyVideoList.size()) {
                            if (mMediaType.equals("0")) {
                                growthRecordLogicByImg();
                            } else if (mMediaType.equals("1")) {
                                growthRecordLogicByVideo();
                            }
                        } else if (uploadSuccessNum == mTemporyImgList.size()) {
                            runOnUiThread(() -> uploadVideoFiles());
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String error) {
                        // Any failure stops the progress dialog and re-enables submit; the counter
                        // is reset on the next attempt.
                        hideProgressDialog();
                        showToast(error);
                        rightEditBtn.setEnabled(true);
                    }
                });
                // Each image is stored under the "user/growUpArchives" folder with a key built by
                // MyDroid.processImgObjectKey from its local path.
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(mTemporyImgList.get(i)), mTemporyImgList.get(i), "user/growUpArchives");
            }
        }
        // With no images, video uploads start at once; when both lists are empty nothing is
        // uploaded.
        if (mTemporyImgList.size() == 0) {
            uploadVideoFiles();
        }
    }

    /**
     * Second upload stage, started by checkUploadFile when there are no images, or by the image
     * callback once every image has succeeded.
     */
    private void uploadVideoFiles() {
        //上传视频
        if (mTemporyVideoList.size() > 0) {
            for (int i = 0; i < mTemporyVideoList.size(); i++) {
                showProgress(getString(R.string.loading_text));
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String objectKey) {
                        uploadSuccessNum++;
                        mUploadedVideoList.add(objectKey);
                        // Keeps the key of the most recently uploaded video; both send methods
                        // pass it as the video URL.
                        videoUrl = objectKey;
                        // Uses the same combined count as the image stage, so a video-only submit
                        // of one file is sent after its single success.
                        if (uploadSuccessNum == mTemporyImgList.size() + mTemporyVideoList.size()) {
                            if (mMediaType.equals("0")) {
                                growthRecordLogicByImg();
                            } else if (mMediaType.equals("1")) {
                                growthRecordLogicByVideo();
                            }
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String error) {
                        hideProgressDialog();
                        showToast(error);
                        rightEditBtn.setEnabled(true);
                    }
                });
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processVideoObjectKey(mTemporyVideoList.get(i)), mTemporyVideoList.get(i), "user/growUpArchives");
            }
        }
    }

    /***
     * 图片发布成长档案
     */
    private void growthRecordLogicByImg() {
        String content = mEtContent.getText().toString();
        ChildInfo childInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        String time = mTvDate.getText().toString();
        String title = mEtTheme.getText().toString();
        // Photo entries pass "0" as the media argument and the uploaded image keys. The create
        // times are formatted from mTemporyImgListCreatedTime in selection order.
        if (isFromAlbum) {
            growthRecordLogic.grouthCreateContentInfor(mUserInfo.getUserID(),
                    mUserInfo.getuRole(), childInfo.getChildID(),
                    time, title, mUploadedImgList, content,
                    "2", mVisibleRange, "0", videoUrl, dealCreateTime(mTemporyImgListCreatedTime));
        } else {
            growthRecordLogic.grouthCreateContentInfor(mUserInfo.getUserID(),
                    mUserInfo.getuRole(), childInfo.getChildID(),
                    time, title, mUploadedImgList, content,
                    "0", mVisibleRange, "0", videoUrl, dealCreateTime(mTemporyImgListCreatedTime));
        }
    }

    /***
     * 视频发布成长档案
     */
    private void growthRecordLogicByVideo() {
        String content = mEtContent.getText().toString();
        ChildInfo childInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        String time = mTvDate.getText().toString();
        String title = mEtTheme.getText().toString();

        // Clearing the image keys means the uploaded thumbnail is not sent. When several video
        // keys exist the first is removed from the list.
        if (mUploadedVideoList.size() > 0) {
            mUploadedImgList.clear();
            if (mUploadedVideoList.size() > 1) {
                mUploadedVideoList.remove(0);
            }
        }

        if (isFromAlbum) {
            growthRecordLogic.grouthCreateContentInfor(mUserInfo.getUserID(),
                    mUserInfo.getuRole(), childInfo.getChildID(),
                    time, title, mUploadedImgList, content,
                    "2", mVisibleRange, "1", videoUrl, dealCreateTime(mTemporyImgListCreatedTime));
        } else {
            growthRecordLogic.grouthCreateContentInfor(mUserInfo.getUserID(),
                    mUserInfo.getuRole(), childInfo.getChildID(),
                    time, title, mUploadedImgList, content,
                    "0", mVisibleRange, "1", videoUrl, dealCreateTime(mTemporyImgListCreatedTime));
        }
    }

    /**
     * Turns each stored creation time, a string of epoch milliseconds, into "yyyy-MM-dd HH:mm"
     * text. An entry that is not a valid long makes Long.parseLong throw NumberFormatException,
     * which is not caught here.
     */
    private List<String> dealCreateTime(List<String> list) {
        List<String> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            newList.add(MyUtil.longToStringNew(Long.parseLong(list.get(i)), "yyyy-MM-dd HH:mm"));
        }
        return newList;
    }

    private void initMessageInputToolBox() {

        // Wires the emoji keyboard to the body field. Chosen emojis are appended at the end of the
        // text, backspace is delegated to DisplayRules, and "send" just closes the panel.
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText et_contnet) {

                hideSoft();
            }

            @Override
            public void selectedEmoji(Emojicon emojicon) {
                mEtContent.append(emojicon.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(mEtContent);
            }

            @Override
            public void selectedFace(Faceicon face) {
            }

            @Override
            public void selectedFunction(int code) {
            }
        });
        List<String> faceList = new ArrayList<>();
        File files = new File("");
        if (files.isDirectory()) {
            File[] file = files.listFiles();
            for (File f : file) {
                if (!f.isHidden()) {
                    faceList.add(f.getAbsolutePath());
                }
            }
        }
        // The face list is passed to the input box even when no files were collected.
        box.setFaceData(faceList);
    }

    /***
     * 初始化拍照和相册选择的弹窗
     */
    private void initCameraView() {
        // The camera or album sheet is inflated once and reused by showCameraDialog. Its four
        // clickable views are routed through this activity's onClick.
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /***
     * 初始化GridView
     */
    private void initGridView() {
        mGridView = (GridView) findViewById(R.id.gv_photo);

        // The adapter holds mTemporyImgList itself, so later changes to that list appear after
        // notifyDataSetChanged.
        mGridViewAdapter = new GridViewAdapter(mTemporyImgList, AddWordActivity.this);
        mGridView.setAdapter(mGridViewAdapter);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    public void initData() {

        // Media passed in the intent replaces any earlier selection. Videos go to the video list,
        // and images go to the image list with duplicate paths skipped. Each kept item adds its
        // creation time, so the time list follows the order in which items were added.
        nocontent = getIntent().getBooleanExtra("nocontent", false);
        //清空上次选择的图片和视频，避免叠加
        List<MediaBase> selectList = (List<MediaBase>) getIntent().getSerializableExtra("pathList");
        mTemporyImgList.clear();
        mTemporyVideoList.clear();
        // mediaType 0 means photos with up to 9 entries, and 1 means a single video. Any other
        // value leaves mMediaType empty and maxNum at its previous value.
        int type = getIntent().getIntExtra("mediaType", 0);
        if (type == 0) {
            mMediaType = "0";
            maxNum = 9;
        } else if (1 == type) {
            maxNum = 1;
            mMediaType = "1";
        }
        if (selectList != null && selectList.size() > 0) {

            for (MediaBase base : selectList) {
                if (Constants.Type.VIDEO == base.getType()) {
                    mTemporyVideoList.add(base.getImageUrl());
                    mTemporyImgListCreatedTime.add(base.getCreatedTime());
                } else {
                    if (!mTemporyImgList.contains(base.getImageUrl())) {
                        mTemporyImgList.add(base.getImageUrl());
                        mTemporyImgListCreatedTime.add(base.getCreatedTime());
                    }
                }
            }
            if (mGridViewAdapter != null) {
                mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
                mGridViewAdapter.setmMaxNum(maxNum);
                mGridViewAdapter.notifyDataSetChanged();
            }
        }
        // In video mode the first video's thumbnail becomes the grid's only image entry.
        if (mMediaType.equals("1") && mTemporyVideoList.size() > 0) {
            generateVideoThumbPath(mTemporyVideoList.get(0));
        }
        // Default label for the default range "0"; onActivityResult replaces both.
        mTvRange.setText("所有人可见");
        // tag defaults to 4. Tag 5 switches to the album layout with the 100-character counter,
        // while any other value keeps the 1000 counter and leaves the title unchanged.
        int tag = getIntent().getIntExtra("tag", 4);
        if (tag == 5) {
            MAX_SIZE_LENGTH = 100;
        } else {
            MAX_SIZE_LENGTH = 1000;
        }
        mTextLength.setText("0/" + MAX_SIZE_LENGTH);
        setDifferentTitle(tag);
        // Registration here is paired with unregister in onDestroy; registering the same
        // subscriber twice makes greenrobot EventBus throw, so initData must run only once per
        // instance.
        EventBus.getDefault().register(this);
        logicHelper = new LogicHelper();
        growthRecordLogic = new GrowthRecordLogic(this, this);
        logicHelper.registLogic(growthRecordLogic);
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        if (mUserInfo != null) {
            mChildList = mUserInfo.getChildList();
            if (mChildList != null && mChildList.size() > 0) {
                ChildInfo info = MyDroid.getsInstance().getCurrentSchoolChildInfo();
            }
        }

        /***
         * 设置点击模板Item的事件
         */
        ListView listView = (ListView) mParentView.findViewById(R.id.lv_grade);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AddWordActivity.this, QuestionnaireActivity.class);
                intent.putExtra("mFromWhere", "AddWordActivity");
                String url = mRemarkList.get(position).getRemarkUrl();
                intent.putExtra("url", url);
                startActivity(intent);
                finish();
                dismissPopupWindow();
            }
        });
        setListener();
    }

    /**
     * Tag 4 shows the theme field and keeps the theme required. Tag 5 hides the theme and template
     * rows and marks the entry as coming from the album.
     */
    private void setDifferentTitle(int tag) {
        switch (tag) {
            case 4:
                setTitleBar(true, getResources().getString(R.string.add_word), true);
                setRightEditText(getResources().getString(R.string.complete_message));
                mThemeView.setVisibility(View.VISIBLE);
                isFromAlbum = false;
                break;
            case 5:
                setTitleBar(true, getResources().getString(R.string.album_dynamic), true);
                setRightEditText(getResources().getString(R.string.send));
                mTemplateView.setVisibility(View.GONE);
                mThemeView.setVisibility(View.GONE);
                isFromAlbum = true;
                break;
        }
    }

    private void setListener() {

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length against MAX_SIZE_LENGTH, for example
                // "12/1000". It only displays the limit, and the text itself is not truncated
                // here.
                mTextLength.setText(StringUtils.toString(mEtContent.getText().toString()).length() + "/" + MAX_SIZE_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /***
     * 消失pop
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /***
     * 显示相机
     */
    public void showCameraDialog() {
        hideSoft();
        hideSoftKeyBoard();
        // A new full-screen popup is created on every call around the shared camera view, which
        // slides in from the bottom.
        mCameraPopupWindow = new PopupWindowCtrlView(AddWordActivity.this, mCameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mCameraView.startAnimation(AnimationUtils.loadAnimation(AddWordActivity.this, R.anim.push_bottom_in));
        mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    /***
     * 跳转到PhotoAndVideoActivity
     */
    public void selectImage() {
        hideSoft();
        hideSoftKeyBoard();
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putSerializable("video", Constants.Type.VIDEO);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /***
     * 选中图片之后的回调
     *
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven even) {
        if (mTemporyImgList != null) {
            mTemporyImgList.clear();
        }
        mTemporyImgListCreatedTime.clear();
        mTemporyVideoList.clear();
        mMediaType = "0";
        this.mediaBaseList = even.getInfo();
        if (mTemporyImgList.size() < 9) {
            if (mediaBaseList != null && mediaBaseList.size() > 0) {
                for (MediaBase media : mediaBaseList) {
                    if (!mTemporyImgList.contains(media.getImageUrl())) {
                        mTemporyImgList.add(media.getImageUrl());
                        mTemporyImgListCreatedTime.add(media.getCreatedTime());
                    }
                }
            }
        }
        maxNum = 9;
        mGridViewAdapter = new GridViewAdapter(mTemporyImgList, this, 0, maxNum);

        if (mGridView != null) {
            mGridView.setAdapter(mGridViewAdapter);
        }
    }

    /***
     * 发送视频之后的回调事件
     *
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven even) {
        // A video choice replaces everything with that one video and its creation time, then
        // generates the thumbnail that will fill the grid. An empty path changes only the media
        // type.
        mMediaType = "1";
        MediaBase base = even.getInfo();
        String videoPath = base.getImageUrl();
        if (!TextUtils.isEmpty(videoPath)) {
            mTemporyImgListCreatedTime.clear();
            mTemporyImgListCreatedTime.add(base.getCreatedTime());
            mTemporyImgList.clear();
            mTemporyVideoList.clear();
            mTemporyVideoList.add(videoPath);
            generateVideoThumbPath(videoPath);
        }
    }

    /***
     * 设置TimePicker
     *
     * @param view
     */
    public void setTimePickView(final TextView view) {
        final TimePickerView pvTime = new TimePickerView.Builder(AddWordActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(final Date date, View v) {
                // The date is only taken when MyUtil.compareData accepts it against now; the
                // rejection toast says it may not be later than today.
                if (MyUtil.compareData(new Date(), date)) {
                    view.setText(CalendarUtils.getDayStr(date));
                    isSelectTime = true;
                } else {
                    showToast("选择的日期不能大于当前的日期，请重新选择！");
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(16)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.font_gray))
                .setCancelColor(getResources().getColor(R.color.font_gray))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setLabel("", "", "", "", "", "")
                .isDialog(true)
                .build();
        pvTime.show();
    }

    /***
     * 跳转到CustomCameraActivity
     */
    public void goCameraActivity() {
        Intent intent = new Intent(AddWordActivity.this, CustomCameraActivity.class);
        startActivity(intent);

    }

    /***
     * 取消pop
     */
    private void dismissCameraPopupWindow() {
        // Safe to call before the sheet has ever been shown, since the field stays null until
        // showCameraDialog.
        if (mCameraPopupWindow != null) {
            mCameraPopupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Input methods are closed before the fast-click guard, so even a throttled tap dismisses
        // the keyboard.
        hideSoft();
        hideSoftKeyBoard();
        if (view == null || MyUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_camera_parent_layout:
                dismissCameraPopupWindow();
                break;
            case R.id.tv_cancel:
                dismissCameraPopupWindow();
                break;
            case R.id.fl_date:
                setTimePickView(mTvDate);
                break;
            case R.id.fl_range_visible:
                // The result comes back in onActivityResult with REQUEST_CODE_FOR_SELECT_RANGE.
                startActivityForResult(new Intent(this, VisibleRangeActivity.class), REQUEST_CODE_FOR_SELECT_RANGE);
                break;
            case R.id.fl_template:
                // Has an effect only after a remark list response built the popup; the popup's
                // label is updated from the current template text first.
                if (mPopupWindow != null) {
                    mPopupWindow.setName(mTvTemplate.getText().toString());
                    mPopupWindow.showAsDropDown(mTemplateView);
                }
                break;
            case R.id.tv_camera:
                goCameraActivity();
                dismissCameraPopupWindow();
                break;
            case R.id.tv_album:
                selectImage();
                dismissCameraPopupWindow();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_SELECT_RANGE) {
                if (data != null) {
                    // "valueString" is the label shown to the user and "position" is the range
                    // code sent to the server. A cancelled result leaves the default "0" and its
                    // label.
                    String value = data.getStringExtra("valueString");
                    mVisibleRange = data.getStringExtra("position");
                    mTvRange.setText(value);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 生成视频缩略图
     */
    private void generateVideoThumbPath(final String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        // Cleared before the background work, so the grid loses its old entries before the
        // thumbnail is ready.
        mTemporyImgList.clear();

        // Thumbnail creation and saving run in doInBackground; the resulting path is added in
        // onResultBack.
        RxUtils.createObserable(this, new RxUtils.OnRequestListener() {

            @Override
            public Object doInBackground() {
                return getVideoThumbPath(videoPath);
            }

            @Override
            public void onResultBack(Object obj) {
                if (obj != null) {
                    String thumbPath = obj.toString();
                    mTemporyImgList.add(thumbPath);
                    // The adapter is switched to video mode with a single slot and given the video
                    // list alongside the thumbnail list.
                    maxNum = 1;

                    if (mGridViewAdapter != null) {
                        mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
                        mGridViewAdapter.setmVideoPathList(mTemporyVideoList);
                        mGridViewAdapter.setmMaxNum(maxNum);
                        mGridViewAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }


    /**
     * 获取视频缩略图
     *
     * @param videoPath
     */
    private String getVideoThumbPath(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return "";
        }
        String savePath = "";
        try {
            // MINI_KIND asks the platform for a small frame of the video. Any exception while
            // creating or saving the bitmap is caught, and an empty path is returned.
            Bitmap bm = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            savePath = FileUtil.saveBitmap("classvideo", bm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return savePath;
    }
}
