/*
 * Composes and publishes one growth-record post made of a theme, a date, a visibility range, text
 * with an emoji panel, and either up to nine photos or one video. Picked media arrive as EventBus
 * events (onPhotoEven, onVideoEven), which fill mTemporyImgList; in video mode that list holds
 * only the generated thumbnail path. On confirm, submitData validates the form, checkUploadFile
 * sends every image to OSS and uploadVideoFiles then sends the video. When the success count
 * reaches the total of both lists, grouthCreateContentInfor is called, and its reply in onResponse
 * posts a GrowthEven and finishes with RESULT_OK.
 */
package com.rd.buildeducationxz.ui.growthrecord.activity;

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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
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
import com.rd.buildeducationxz.logic.CommunalLogic;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.classmoments.adapter.GridViewAdapter;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DiyThemeDialog;
import com.rd.buildeducationxz.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MediaBaseByUriUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布一个特别瞬间
 */
public class AddSpecialMomentActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Request code for VisibleRangeActivity; onActivityResult matches it to read back the range
     * label and its position code.
     */
    private final int REQUEST_CODE_FOR_SELECT_RANGE = 1;
    private UserInfo mUserInfo;
    private TextView mTvDate;
    private EditText mEtContent;
    private EditText mTvTheme;
    private TextView mTvRange;
    private GridView mGridView;
    private View mCameraView;
    private PopupWindowCtrlView mCameraPopupWindow;
    private ChildInfo mChildInfo;
    private DataDictInfo mDataDictInfo;
    private GridViewAdapter mGridViewAdapter;
    /**
     * 存储选中的多张照片
     */
    private List<String> mTemporyImgList = new ArrayList<>();

    /**
     * 存储选中的多段视频
     */
    private List<String> mTemporyVideoList = new ArrayList<>();

    /**
     * Creation times kept index-aligned with the photo paths in mTemporyImgList; in video mode it
     * holds only the video's time. dealCreateTime parses each entry as a long, so every entry must
     * be numeric.
     */
    private List<String> mTemporyImgListCreatedTime = new ArrayList<>();

    /**
     * Visibility code sent with the post. It starts as "0" alongside the label set in initView and
     * is replaced by the "position" extra returned from VisibleRangeActivity.
     */
    private String mVisibleRange = "0";
    /**
     * Grid capacity passed to the adapter: set to 9 when photos are picked and to 1 once a video
     * thumbnail is ready.
     */
    private int maxNum = 1;
    /**
     * Decides which create method runs after uploads finish and which mode the grid adapter shows;
     * the most recent pick sets it.
     */
    private String mMediaType = "0";//0图片、1视频

    // 字数提示
    private TextView mTextLength;

    // 表情输入
    private KJChatKeyboard box;
    /**
     * Full-screen overlay shown while the emoji panel is up; tapping it hides the keyboard and the
     * overlay together.
     */
    private View fl_reply_box;
    private View viewRoot;

    /**
     * Theme dictionary entries filled by the getDataType reply and handed to DiyThemeDialog; it
     * stays empty until that reply succeeds.
     */
    private List<DataDictInfo> mThemeList = new ArrayList<>();

    private boolean isSelectTime = true;
    private boolean isSelectTheme = false;
    /**
     * Denominator of the character counter; for 12 typed characters the counter reads "12/100".
     */
    private final int MAX_SIZE_LENGTH = 100;

    /**
     * Both logic objects are created and registered in initData, and their replies come back
     * through onResponse keyed by request id.
     */
    private GrowthRecordLogic growthRecordLogic;
    private CommunalLogic communalLogic;

    // 上传阿里云
    private int uploadSuccessNum;
    /**
     * OSS object keys returned by successful image uploads; this list is sent as the post's image
     * list.
     */
    private List<String> mUploadedImgList = new ArrayList<>();
    private List<String> mUploadedVideoList = new ArrayList<>();
    /**
     * Object key of the last uploaded video; it is sent with either media type and stays "" when
     * no video was uploaded.
     */
    private String videoUrl = "";

    @Override
    public void onResponse(Message result) {
        // Routes logic replies by message id. Each branch hides the progress shown when its
        // request started.
        switch ((result.what)) {
            case R.id.getDataType:{
                hideProgress();
                if (checkResponse(result)) {
                    InfoResult<List<DataDictInfo>> infoResult = (InfoResult<List<DataDictInfo>>) result.obj;
                    // Replaces the theme list only when checkResponse accepts the reply; on
                    // failure the previous (initially empty) list stays.
                    mThemeList = infoResult.getData();
                }
                break;
            }
            case R.id.grouthCreateContentInfor:{
                hideProgress();
                // The confirm button is re-enabled before the result check, so a failed create can
                // be retried without leaving the screen.
                rightEditBtn.setEnabled(true);
                if (checkResponse(result)) {
                    // On success other subscribers are notified through EventBus, the server's
                    // description is shown, and the caller gets RESULT_OK before the screen
                    // closes.
                    EventBus.getDefault().post(new GrowthEven(999));
                    showToast(((InfoResult) result.obj).getDesc());
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initGridView and initData because they use views it finds.
        // initData registers for EventBus, which must happen before media events can arrive. OSS
        // is initialised here so uploads are ready at submit time.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_special_moment_layout);
        initView();
        initGridView();
        initData(false);

        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
    }

    /**
     * Hides the emoji keyboard, when present, and its overlay in a single step.
     */
    private void hideSoft() {
        if (box != null) {
            box.hideSoft();
        }
        fl_reply_box.setVisibility(View.GONE);
    }

    private void initView() {
        mTextLength = (TextView) findViewById(R.id.tv_text_length);

        viewRoot = findViewById(R.id.rootView);
        // 表情输入
        fl_reply_box = findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoft();
            }
        });
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);

        box.setDecorView(viewRoot);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        // The date field defaults to today, so the date check in submitData passes unless another
        // date is picked.
        mTvDate.setText(CalendarUtils.getDayStr(new Date()));

        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvTheme = (EditText) findViewById(R.id.tv_theme);
        MyUtil.disallowEmoji(mTvTheme, 50);
        mTvRange = (TextView) findViewById(R.id.tv_invisible_range);
        // The default label matches the initial mVisibleRange of "0", so a post can go out without
        // opening the range screen.
        mTvRange.setText("所有人可见");

        findViewById(R.id.fl_theme).setOnClickListener(this);
        findViewById(R.id.fl_date).setOnClickListener(this);
        findViewById(R.id.fl_range_visible).setOnClickListener(this);

        setTitleBar(true, getResources().getString(R.string.add_message), true);
        setRightEditText(getResources().getString(R.string.confirm_message));

        initCameraView();
        //表情面板显示时拦截EditText的触摸事件
        mEtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touches while the emoji panel is showing, so the text
                // field does not pop up the soft keyboard over it.
                return box.isHasShowEmoj();
            }
        });

        // Keyboard detection: a root layout whose bottom moves by more than 100dp is treated as
        // the keyboard opening or closing. For example, at density 3 the threshold is 300px, so a
        // bottom moving from 1800 to 1000 counts as opening.
        final int keyHeight = APKUtil.dip2px(this, 100);
        viewRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
                    // The emoji bar and overlay appear only when the content field holds focus;
                    // the theme field gets no emoji panel.
                    if (getCurrentFocus().getId() == R.id.et_content) {
                        fl_reply_box.setVisibility(View.VISIBLE);
                        box.onlyShowEmojicon();
                    }
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                    // When the keyboard closes because the emoji panel replaced it, the overlay is
                    // kept visible.
                    if (box.isHasShowEmoj()) {
                        return;
                    }
                    fl_reply_box.setVisibility(View.GONE);
                }
            }
        });
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 使EditText触发一次失去焦点事件
                mEtContent.clearFocus();
                hideSoftKeyBoard();
            }
        });

        initMessageInputToolBox();
        setListener();
    }

    private void setListener(){
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is rebuilt from the whole text on every change rather than from the
                // edit delta.
                mTextLength.setText(StringUtils.toString(mEtContent.getText().toString()).length() + "/" + MAX_SIZE_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //点击发布按钮
        RxUtils.clicks(rightEditBtn, o -> submitData());
    }

    //提交数据
    private void submitData(){
        // Fields are checked in a fixed order (theme, date, range, content, media), and only the
        // first failure is shown as a toast.
        String contentText = mEtContent.getText().toString();
        String date = mTvDate.getText().toString();

        if (TextUtils.isEmpty(mTvTheme.getText().toString())) {
            showToast(getResources().getString(R.string.please_select_theme));
        } else if (TextUtils.isEmpty(date)) {
            showToast(getResources().getString(R.string.please_select_date));
        } else if (TextUtils.isEmpty(mTvRange.getText().toString())) {
            showToast(getResources().getString(R.string.please_select_range));
        } else if (TextUtils.isEmpty(mEtContent.getText().toString())) {
            showToast(getResources().getString(R.string.please_input_concent));
        } else if (mTemporyImgList == null || mTemporyImgList.size() == 0) {
            showToast("请添加照片或视频");
        } else {
            // Without a current child nothing happens. Otherwise the button is disabled to block a
            // double submit until an upload failure or the create reply re-enables it.
            if(mChildInfo != null){
                rightEditBtn.setEnabled(false);
                checkUploadFile();
            }
        }
    }

    /**
     * 如果选多张图片，上传，传url，如果是视频则上传
     */
    private void checkUploadFile() {
        // Counters and key lists are reset on each attempt, so a retry after a failure starts from
        // zero.
        uploadSuccessNum = 0;
        mUploadedImgList.clear();
        mUploadedVideoList.clear();

        //    1 选择多张图片 上传
        if (mTemporyImgList.size() > 0) {
            // For each image the upload callback is set on the shared helper instance, then the
            // upload starts with an object key from MyDroid.processImgObjectKey under the
            // "user/growUpArchives" folder.
            for (int i = 0; i < mTemporyImgList.size(); i++) {
                showProgress(getString(R.string.loading_text));
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String objectKey) {
                        uploadSuccessNum++;
                        mUploadedImgList.add(objectKey);

                        // Completion test. With 3 photos and no video, the total is 3, so the
                        // third success calls the create method. In video mode, the thumbnail plus
                        // the video gives a total of 2; the first success (count 1) instead
                        // satisfies the next branch and starts the video upload.
                        if (uploadSuccessNum == (mTemporyImgList.size() + mTemporyVideoList.size())) {
                            if (mMediaType.equals("0")) {
                                growthRecordLogicByImg();
                            } else if (mMediaType.equals("1")) {
                                growthRecordLogicByVideo();
                            }
                        } else if (mUploadedImgList.size() == mTemporyImgList.size()) {
                            // The video upload is switched to the UI thread because
                            // uploadVideoFiles shows a progress dialog.
                            runOnUiThread(() -> uploadVideoFiles());
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String msg) {
                        // A failure hides progress, shows the message and re-enables confirm. The
                        // success count is not reset until the next submit.
                        hideProgressDialog();
                        showToast(msg);
                        rightEditBtn.setEnabled(true);
                    }
                });
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(mTemporyImgList.get(i)), mTemporyImgList.get(i), "user/growUpArchives");
            }
        }

        //2   上传视频
        if (mTemporyImgList.size() == 0) {
            uploadVideoFiles();
        }
    }

    /**
     * Videos are uploaded once every image upload has succeeded, because the helper keeps a
     * single listener.
     */
    private void uploadVideoFiles() {
        // An empty video list does nothing. In that case the create call must already have been
        // triggered by the image callbacks.
        if (mTemporyVideoList.size() > 0) {
            for (int i = 0; i < mTemporyVideoList.size(); i++) {
                showProgress(getString(R.string.loading_text));
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String objectKey) {
                        uploadSuccessNum++;
                        mUploadedVideoList.add(objectKey);
                        // With a single video, this key is the one sent as videoUrl.
                        videoUrl = objectKey;
                        // Runs the same completion test as the image callback, so whichever upload
                        // finishes last triggers the create request.
                        if (uploadSuccessNum == (mTemporyImgList.size() + mTemporyVideoList.size())) {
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
                        rightEditBtn.setEnabled(true);
                    }
                });
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processVideoObjectKey(mTemporyVideoList.get(i)), mTemporyVideoList.get(i), "user/growUpArchives");
            }
        }
    }

    /**
     * Sends the post as media type "0", with the uploaded image keys and the creation times
     * formatted by dealCreateTime; remindID is always "1".
     */
    private void growthRecordLogicByImg() {
        String contentText = mEtContent.getText().toString();
        String date = mTvDate.getText().toString();

        String theme = mTvTheme.getText().toString();
        String remindID = "1";
        String mediaType = "0";
        //上传
        growthRecordLogic.grouthCreateContentInfor(mUserInfo.getUserID(), mUserInfo.getuRole()
                , mChildInfo.getChildID(), date, theme, mUploadedImgList, contentText
                , remindID, mVisibleRange, mediaType, videoUrl, dealCreateTime(mTemporyImgListCreatedTime));
    }

    /**
     * Same request with media type "1"; here mUploadedImgList carries the thumbnail's key and
     * videoUrl the video's key.
     */
    private void growthRecordLogicByVideo() {
        String contentText = mEtContent.getText().toString();
        String date = mTvDate.getText().toString();

        String theme = mTvTheme.getText().toString();
        String remindID = "1";
        String mediaType = "1";
        //上传
        growthRecordLogic.grouthCreateContentInfor(mUserInfo.getUserID(), mUserInfo.getuRole()
                , mChildInfo.getChildID(), date, theme, mUploadedImgList, contentText
                , remindID, mVisibleRange, mediaType, videoUrl, dealCreateTime(mTemporyImgListCreatedTime));
    }

    /**
     * Returns a new list in the same order and size, each entry formatted as "yyyy-MM-dd HH:mm". A
     * non-numeric entry makes Long.parseLong throw NumberFormatException.
     */
    private List<String> dealCreateTime(List<String> list) {
        List<String> newList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            String time = MyUtil.longToStringNew(Long.parseLong(list.get(i)), "yyyy-MM-dd HH:mm");
            newList.add(time);
        }
        return newList;
    }

    private void initMessageInputToolBox() {
        // Only emoji selection and backspace are wired to the content field; send, face and
        // function callbacks do nothing.
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText ed) {
            }

            @Override
            public void selectedFace(Faceicon face) {
            }

            @Override
            public void selectedFunction(int index) {
            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                mEtContent.append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(mEtContent);
            }


        });

        List<String> faceList = new ArrayList<>();
        File f = new File("");
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                if (!file.isHidden()) {
                    faceList.add(file.getAbsolutePath());
                }
            }
        }
        box.setFaceData(faceList);
    }


    private void initCameraView() {
        // Inflated once and reused by every showCameraDialog call; clicks on its items are routed
        // to onClick.
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * 初始化图片网格
     */
    private void initGridView() {
        mGridView = (GridView) findViewById(R.id.gv_photo);
        // The adapter is bound to the same mTemporyImgList instance, so later adds followed by
        // notifyDataSetChanged update the grid.
        mGridViewAdapter = new GridViewAdapter(mTemporyImgList, this);
        mGridView.setAdapter(mGridViewAdapter);
        // A transparent selector removes the press highlight from grid cells.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * 初始化用户信息并加载主题列表
     *
     * @param update
     */
    public void initData(boolean update) {
        // User and child come from the application singleton; submitData does nothing without a
        // child.
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        // Must run only once per instance, because EventBus rejects a second registration of the
        // same subscriber. onDestroy removes the registration.
        EventBus.getDefault().register(this);
        communalLogic = new CommunalLogic(this, this);
        growthRecordLogic = new GrowthRecordLogic(this, this);
        registLogic(growthRecordLogic);
        registLogic(communalLogic);
        if (mUserInfo != null) {
            // Requests dictionary type 3 for the theme list; the reply arrives as getDataType in
            // onResponse. With no user, nothing is requested and no progress is shown.
            communalLogic.getDataType(mUserInfo.getUserID(), mUserInfo.getuRole(), String.valueOf(3), update);
            showProgress(getString(R.string.loading_text), true);
        }
    }

    private void dismissCameraPopupWindow() {
        if (mCameraPopupWindow != null) {
            mCameraPopupWindow.dismiss();
        }
    }

    public void selectImage() {
        hideSoftKeyBoard();
        // Stores the remaining photo slots in a global for the picker; with 3 photos chosen, it
        // gets 6. Picked items come back as PhotoEven or VideoEven, not through onActivityResult.
        Constants.MAX_PHOTO_COUNT = 9 - mTemporyImgList.size();
        Intent mIntent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("photo", Constants.Type.PHOTO);
        mBundle.putSerializable("video", Constants.Type.VIDEO);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }


    public void goCameraActivity() {
        // Opened with startActivity, so no result comes back to onActivityResult from it.
        Intent mIntent = new Intent(this, CustomCameraActivity.class);
        startActivity(mIntent);
    }

    public void showCameraDialog() {
        hideSoftKeyBoard();
        // A new full-screen popup is built on each call around the shared camera view, then
        // animated in from the bottom.
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mCameraView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }


    /**
     * Fills the editable theme field with the entry's value and puts the cursor at its end; a null
     * entry is ignored.
     */
    public void setTheme(DataDictInfo themeInfo) {
        if (themeInfo != null) {
            mDataDictInfo = themeInfo;
            mTvTheme.setText(themeInfo.getTypeValue());
            mTvTheme.setSelection(themeInfo.getTypeValue().length());
            isSelectTheme = true;
        }
    }

    public void setTimePickView(final TextView timeView) {
        // MyUtil.compareData(new Date(), date) decides acceptance. When it returns false the field
        // keeps its old value and the toast asks for a date no later than today.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(final Date date, View v) {
                if (MyUtil.compareData(new Date(), date)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    timeView.setText(sdf.format(date));
                    isSelectTime = true;
                } else {
                    showToast("选择的日期不能大于当前的日期，请重新选择！");
                }

            }
        }).setType(new boolean[]{true, true, true, false, false, false})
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

    /**
     * 多张图
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven event) {
        // Switches to photo mode and appends each picked path that is not already present,
        // together with its created time, so the two lists stay index-aligned.
        mMediaType = "0";
        List<MediaBase> mSelectedList = event.getInfo();
        if ((mTemporyImgList.size() < 9 && mSelectedList != null && mSelectedList.size() > 0)) {
            for (MediaBase mMediaBase : mSelectedList) {
                if (!mTemporyImgList.contains(mMediaBase.getImageUrl())) {
                    mTemporyImgList.add(mMediaBase.getImageUrl());
                    mTemporyImgListCreatedTime.add(mMediaBase.getCreatedTime());
                }
            }
        }
        // The adapter path runs even when nothing was added, resetting it to photo mode with
        // capacity 9 and refreshing the grid.
        maxNum = 9;
        if (mGridViewAdapter == null) {
            mGridViewAdapter = new GridViewAdapter(mTemporyImgList, this, 0, maxNum);
            if (mGridView != null) {
                mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
                mGridView.setAdapter(mGridViewAdapter);
            }
        } else {
            mGridViewAdapter.setmMediaType(0);
            mGridViewAdapter.setmMaxNum(maxNum);
            mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
            mGridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 单视频
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven event) {
        // Switches to video mode. A new video replaces any earlier one, and the created-time list
        // is reset to this video's time alone.
        mMediaType = "1";
        MediaBase mMediaBase = event.getInfo();
        String mCurrentVideoPath = mMediaBase.getImageUrl();
        if (!TextUtils.isEmpty(mCurrentVideoPath)) {
            mTemporyImgListCreatedTime.clear();
            mTemporyImgListCreatedTime.add(mMediaBase.getCreatedTime());
            mTemporyVideoList.clear();
            mTemporyVideoList.add(mCurrentVideoPath);
            // Relies on the adapter created in initGridView. The grid refresh waits for the
            // asynchronous thumbnail.
            mGridViewAdapter.setmVideoPathList(mTemporyVideoList);
            generateVideoThumbPath(mCurrentVideoPath);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the EventBus registration made in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click. A null view or a rapid repeat, judged by
        // MyUtil.isFastClick, is dropped.
        hideSoftKeyBoard();
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.fl_theme:
                // The dialog gets whatever theme list is loaded at that moment, which is empty if
                // the dictionary reply has not succeeded.
                DiyThemeDialog.newInstance(mThemeList).show(getSupportFragmentManager(), "");
                break;

            case R.id.fl_date: {
                setTimePickView(mTvDate);
                break;
            }

            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel: {
                dismissCameraPopupWindow();
                break;
            }
            case R.id.fl_range_visible: {
                startActivityForResult(new Intent(this, VisibleRangeActivity.class), REQUEST_CODE_FOR_SELECT_RANGE);
                break;
            }
            case R.id.tv_album: {
                // The picker is launched before the popup is dismissed; the camera branch below
                // follows the same order.
                selectImage();
                dismissCameraPopupWindow();
                break;
            }
            case R.id.tv_camera: {
                goCameraActivity();
                dismissCameraPopupWindow();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are read, and a null Intent for the range request is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_SELECT_RANGE: {
                    if (data == null) {
                        break;
                    }
                    // The display label goes to the range field, and the "position" extra becomes
                    // the code sent with the post.
                    String rangeValues = data.getStringExtra("valueString");
                    mTvRange.setText(rangeValues);
                    mVisibleRange = data.getStringExtra("position");
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        // Only the first Matisse URI is used, and it is converted to a MediaBase to learn its
        // type, path, size and time.
        List<Uri> mSelectedUris = Matisse.obtainResult(data);
        if (mSelectedUris == null || mSelectedUris.size() <= 0) {
            return;
        }
        Uri mUri = mSelectedUris.get(0);
        if (data == null || mUri == null) {
            return;
        }
        MediaBase mMediaBase = MediaBaseByUriUtil.getMeiaBaseByUri(this, mUri);
        if (mMediaBase != null) {
            if (mMediaBase.getType() != null && mMediaBase.getType().equals(Constants.Type.PHOTO)) { // 图片处理
                mMediaType = "0";
                // A photo is added only while fewer than 9 are held and only if its path is new.
                if ((mTemporyImgList.size() < 9) && !mTemporyImgList.contains(mMediaBase.getImageUrl())) {
                    mTemporyImgList.add(mMediaBase.getImageUrl());
                    mTemporyImgListCreatedTime.add(mMediaBase.getCreatedTime());
                }
                maxNum = 9;
                if (mGridViewAdapter == null) {
                    mGridViewAdapter = new GridViewAdapter(mTemporyImgList, this, 0, maxNum);
                    if (mGridView != null) {
                        mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
                        mGridView.setAdapter(mGridViewAdapter);
                    }
                } else {
                    mGridViewAdapter.setmMediaType(0);
                    mGridViewAdapter.setmMaxNum(maxNum);
                    mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
                    mGridViewAdapter.notifyDataSetChanged();
                }
            } else { // 可能是视频,检查视频合法性
                // The size limit applies only when both the file size and the user's limit are
                // positive. The limit is multiplied into bytes: a limit of 20 gives 20 * 1024 *
                // 1024 = 20971520, so a 25 MB video is rejected with a toast.
                if (mMediaBase.getSize() > 0 && mUserInfo != null && mUserInfo.getMaxAttachSize() > 0) { // 大于指定尺寸，提示错误
                    if (mMediaBase.getSize() > (mUserInfo.getMaxAttachSize() * 1024 * 1024)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToast(String.format(getString(R.string.media_size_message), mUserInfo.getMaxAttachSize() + ""));
                            }
                        }, 500);
                        return;
                    }
                }
                mMediaType = "1";
                String mCurrentVideoPath = mMediaBase.getImageUrl();
                // An accepted video follows the same replace-and-thumbnail path as onVideoEven.
                if (!TextUtils.isEmpty(mCurrentVideoPath)) {
                    mTemporyImgListCreatedTime.clear();
                    mTemporyImgListCreatedTime.add(mMediaBase.getCreatedTime());
                    mTemporyVideoList.clear();
                    mTemporyVideoList.add(mCurrentVideoPath);
                    mGridViewAdapter.setmVideoPathList(mTemporyVideoList);
                    generateVideoThumbPath(mCurrentVideoPath);
                }
            }
        } else {
            // A URI that yields no MediaBase only shows a delayed "unsupported file" toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("不支持此文件");
                }
            }, 500);
        }
    }

    /**
     * 生成视频缩略图
     */
    private void generateVideoThumbPath(String mCurrentVideoPath) {
        // Clears the image list at once, so it holds only the thumbnail once the background work
        // finishes. Until then submitData reports that no media is attached.
        if (TextUtils.isEmpty(mCurrentVideoPath)) {
            return;
        }
        mTemporyImgList.clear();
        RxUtils.createObserable(this, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {

                // Thumbnail extraction and saving run in doInBackground; the result is delivered
                // to onResultBack.
                return getVideoThumbPath(mCurrentVideoPath);
            }

            @Override
            public void onResultBack(Object o) {

                if (o != null) {
                    String mCurrentImagePath = o.toString();
                    // The thumbnail path becomes the single image entry that checkUploadFile later
                    // uploads before the video.
                    mTemporyImgList.add(mCurrentImagePath);
                    maxNum = 1;
                    if (mGridViewAdapter == null) {
                        // When no adapter exists yet, one is built over the video list in video
                        // mode with capacity 1.
                        mGridViewAdapter = new GridViewAdapter(mTemporyVideoList, mActivity, 1, maxNum);
                        mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
                        mGridViewAdapter.setmVideoPathList(mTemporyVideoList);
                        if (mGridView != null) {
                            mGridView.setAdapter(mGridViewAdapter);
                        }
                    } else {
                        mGridViewAdapter.setmVideoPathList(mTemporyVideoList);
                        mGridViewAdapter.setmMediaType(Integer.valueOf(mMediaType));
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

    private String getVideoThumbPath(String path) {
        String strThumbImage = "";
        try {
            // Takes a MINI_KIND frame from the video and saves it as a file under "classvideo".
            // Any exception is printed, and the method then returns "" instead of a path.
            Bitmap bp = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);//获取视频缩略图
            strThumbImage = FileUtil.saveBitmap("classvideo", bp);//保存图片到本地
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strThumbImage;
    }
}
