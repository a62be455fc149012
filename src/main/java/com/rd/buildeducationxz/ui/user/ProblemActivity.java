/*
 * Collects a problem report (theme, content, name, phone, optional email and up to nine pictures)
 * and submits it. Pictures arrive as PhotoEven events from the album or camera screens and are
 * kept as local paths. On send, each path is uploaded to Aliyun OSS through the shared helper.
 * Once every upload has reported success, requestData passes the remote paths to
 * CenterLogic.feedbackProblem. The server answer comes back in onResponse, and on success a dialog
 * closes the screen; mTemporyList drives the image grid, while mUploadImgList holds the local
 * paths still to upload.
 */
package com.rd.buildeducationxz.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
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
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxz.ui.main.adapter.ImgListAdapter;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.AccountValidatorUtil;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for both the picture-source popup (View.OnClickListener) and the
 * image grid (OnItemClickListener), and receives CenterLogic results through onResponse.
 */
public class ProblemActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener {
    /** 主题 **/
    @ViewInject(R.id.theme_edit)
    private EditText          theme;
    /** 内容 **/
    @ViewInject(R.id.concent_edit)
    private EditText          concent;
    /** 内容长度 **/
    @ViewInject(R.id.tv_text_length)
    private TextView          mTextLength;
    /** 图片列表 **/
    @ViewInject(R.id.fuj_img)
    private RecyclerView      mRecyclerView;
    /** 姓名 **/
    @ViewInject(R.id.user_name_edit)
    private EditText          name;
    /** 手机号 **/
    @ViewInject(R.id.problem_phone_edit)
    private EditText          phone;
    /** 邮箱 **/
    @ViewInject(R.id.problem_e_mail_edit)
    private EditText          eMail;
    private ImgListAdapter    mImgListAdapter;
    private PopupWindowCtrlView mCameraPopupWindow;
    /** 图片数据源 **/
    private List<String> mTemporyList = new ArrayList<>();
    /** 上传图片路径数据源 **/
    private List<String> mUploadImgList = new ArrayList<>();
    /** 已上传图片路径数据源 **/
    private List<String> mUploadedImgList = new ArrayList<>();
    /** 图片总数 **/
    private int        MaxphotoCount  = 9;
    /**
     * Inflated once in afterSetContentView and reused as the content of every popup that
     * showCameraDialog builds, so its click listeners only need to be set once.
     */
    private View       mCameraView;
    private CenterLogic centerLogic;

    /**
     *  图片上传成功个数
     * */
    private int uploadSuccessNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_layout);
        // Registered here and unregistered in onDestroy; onPhotoEven only receives PhotoEven posts
        // while this registration is active.
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) this.registLogic(new CenterLogic(this, this));
        // The OSS client is initialised here, before checkUploadFile uploads through the same
        // getInstance helper.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, getString(R.string.problem_back), true);
        setRightEditText(getString(R.string.send));
        rightEditBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a null view and any tap that MyUtil.isFastClick flags, so a quick double
                // tap does not start the send twice.
                if (v==null||MyUtil.isFastClick()){
                    return ;
                }
                CkeckSend();
            }
        });
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_mail_box_layout, null, false);
        // Tapping the outer layout or Cancel only dismisses the popup, while album and camera also
        // open their screens; see onClick.
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        MyUtil.setEditTextInhibitInputSpeChat(name);
        MyUtil.setEditTextInhibitInputSpeChat(theme);
        // The 500 passed here matches the "/500" counter that setListener shows.
        MyUtil.setEditTextInhibitInputSpeChat(concent, 500);
        initRecyclerView();
        setListener();

    }
    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        // Placeholder entry for the add tile; onItemClick opens the picture-source popup when the
        // entry at the tapped position equals "addPhoto".
        mTemporyList.add("addPhoto");
        // Four columns, so nine entries fill three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(ProblemActivity.this, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is given mTemporyList itself, so later edits to that list show up after
        // notifyDataSetChanged.
        mImgListAdapter = new ImgListAdapter(ProblemActivity.this, mTemporyList, R.layout.selet_img_item);
        mRecyclerView.addItemDecoration(
                new DividerItemDecoration(ProblemActivity.this,
                        0, getResources()
                        .getDrawable(R.drawable.divider_grid)));
        mImgListAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mImgListAdapter);

    }

    /**
     * 检查发送
     * */
    public void CkeckSend() {
        String phoneStr = phone.getText().toString().trim();
        String emailStr = eMail.getText().toString().trim();
        String nameStr = name.getText().toString().trim();
        String themeStr = theme.getText().toString().trim();
        String concentStr = concent.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) { // 联系方式
            showToast(getString(R.string.please_input_phone));
            return;
        }
        if (!MyUtil.isMobileNO(phoneStr)) { // 判断格式
            showToast(getString(R.string.phone_error));
            return;
        }
        if (!TextUtils.isEmpty(emailStr)) { // 判断邮箱格式
            if(!AccountValidatorUtil.isEmail(emailStr)) {
                showToast(getString(R.string.email_error));
                return;
            }
        }
        if (TextUtils.isEmpty(nameStr)) {
            showToast(getString(R.string.please_input_name));
            return;
        }
        if (TextUtils.isEmpty(themeStr)) {
            showToast(getString(R.string.please_input_theme));
            return;
        }
        if (TextUtils.isEmpty(concentStr)) {
            showToast(getString(R.string.please_input_concent));
            return;
        }
        showProgress(getString(R.string.loading_text));
        checkUploadFile();
    }

    /**
     * 设置文本改变监听
     */
    private void setListener(){
        concent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the current content length against the limit; for example, 37 characters
                // reads "37/500".
                mTextLength.setText(StringUtils.toString(concent.getText().toString())
                        .length()+"/500");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 是否有图片要上传
     */
    private void checkUploadFile() {
        // Both resets are needed so a second send after a failed upload counts from zero and does
        // not carry over remote paths from the earlier attempt.
        uploadSuccessNum = 0;
        mUploadedImgList.clear();
        if (mUploadImgList.size() > 0) {
            for (int i = 0; i < mUploadImgList.size(); i++) {
                showProgress(getString(R.string.loading_text));
                // The listener is set on the same getInstance helper before each upload, so the
                // callbacks below count successes across all files of this send.
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String imgPath) {
                        uploadSuccessNum++;
                        mUploadedImgList.add(imgPath);
                        // Submits only when the count reaches the number of local paths; for
                        // example, with three pictures the request goes out on the third success.
                        // After a failure the count stays short, so this path sends no request.
                        if (uploadSuccessNum == mUploadImgList.size()) {
                            requestData();
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String msg) {
                        // On failure the progress dialog is closed and the message from the helper
                        // is shown. The user can tap send again to restart every upload.
                        hideProgressDialog();
                        showToast(msg);
                    }
                });
                // The object key comes from MyDroid.processImgObjectKey applied to the local path,
                // and the file is stored under the "feedback/feedbackProblem" folder.
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(mUploadImgList.get(i)),
                        mUploadImgList.get(i),
                        "feedback/feedbackProblem");
            }
        } else {
            // Without pictures, the report is submitted straight away with an empty remote path
            // list.
            requestData();
        }
    }
    /**
     * 请求
     * */
    private void requestData(){
        String title = theme.getText().toString().trim(); // 标题
        String content = concent.getText().toString().trim(); // 问题内容
        String phoneStr = phone.getText().toString().trim();
        String nameStr = name.getText().toString().trim();
        String type = "0";
        String emailStr = eMail.getText().toString().trim();
        // mUploadedImgList holds the remote paths in the order their uploads reported success.
        centerLogic.feedbackProblem(title,content,mUploadedImgList,phoneStr,nameStr,type,emailStr);
    }
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.feedbackProblem: // 提交问题反馈
                // Progress is hidden before the result is checked, so it closes on both success
                // and failure.
                hideProgress();
                getResult(msg);
                break;
        }
    }
    /**
     * 提交成功
     * */
    private void getResult(Message msg){
        // Only a successful response shows the dialog, and its button finishes the screen.
        if(checkResponse(msg)){
            MaterialDialogUtil.showAlert(ProblemActivity.this,
                    getString(R.string.activity_setting_problem_submit_success),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }
    }
    /**
     * Delivered on the main thread, so the adapter can be refreshed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven photoEven) {
        List<MediaBase> datas = photoEven.getInfo();
        if (datas != null && datas.size() != 0) {
            for (MediaBase data : datas) {
                // At nine entries, the last entry is dropped and the new path appended, so the
                // list stays at nine. Otherwise the path goes in just before the last entry. For
                // example, [a, addPhoto] becomes [a, b, addPhoto], and eight images plus addPhoto
                // become nine images with no add tile.
                if (mTemporyList.size() == MaxphotoCount) {
                    mTemporyList.remove(MaxphotoCount - 1);
                    mTemporyList.add(data.getImageUrl());
                } else {
                    mTemporyList.add(mTemporyList.size() - 1, data.getImageUrl());
                }
                // Every received path is also queued for upload.
                mUploadImgList.add(data.getImageUrl());
            }
            mImgListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the fast-click guard, so it closes even for ignored taps.
        hideSoftKeyBoard();
        if (v==null||MyUtil.isFastClick()){
            return ;
        }
        switch (v.getId()) {
            case R.id.school_write_img:
                showCameraDialog();
                break;
            case R.id.tv_cancel:
            case R.id.ll_camera_parent_layout:
                // These ids belong to mCameraView, which is only on screen inside the popup that
                // showCameraDialog creates, so mCameraPopupWindow is already set when they are
                // tapped.
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_album:
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_camera:
                goCameraActivity();
                mCameraPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }
    /**
     * 选择图片
     */
    public void selectImage() {
        // Works out how many more pictures the picker may return. The placeholder does not count
        // as a picture; for example, three images plus addPhoto give 9 - 4 + 1 = 6.
        if(mTemporyList.contains("addPhoto")){
            Constants.MAX_PHOTO_COUNT = MaxphotoCount - mTemporyList.size() + 1;
        }else{
            Constants.MAX_PHOTO_COUNT = MaxphotoCount - mTemporyList.size();
        }
        Intent intent = new Intent(ProblemActivity.this,
                PhotoAndVideoActivity.class); // 选择图片
        Bundle bundle = new Bundle();
        // Asks the picker for photos only.
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 启动相机
     */
    public void goCameraActivity() {
        Intent intent = new Intent(ProblemActivity.this,
                CustomCameraActivity.class); // 拍照
        intent.putExtra("stateType", 1); // 拍照
        startActivity(intent);
    }

    public void showCameraDialog() {
        // A new full-screen popup is built on each call around the shared mCameraView.
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mCameraView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        // Anchored at the bottom and centred horizontally, matching the push-from-bottom animation
        // above.
        mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The helper comes from getInstance and keeps the listener set in checkUploadFile, so
        // clearing it stops upload callbacks from reaching this destroyed activity.
        AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(null);
    }

    @Override
    public void onItemClick(View view, int position) {

        switch (view.getId()) {
            case R.id.iv_delete_pic:
                mTemporyList.remove(position);
                mUploadImgList.remove(position);
                // Restores the add tile when a delete leaves room for it. For example, deleting
                // one of nine images leaves eight images, and then addPhoto is appended.
                if (!mTemporyList.contains("addPhoto") && mTemporyList.size() < MaxphotoCount) {
                    mTemporyList.add("addPhoto");
                }
                mImgListAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_item:
                if ("addPhoto".equals(mImgListAdapter.getItem(position))) {
                    showCameraDialog();
                } else {
                    // Works on a copy so the grid keeps its placeholder, while the preview
                    // receives only image paths. Because the placeholder sits at the end, the
                    // tapped position still points at the same image.
                    List<String> cameraList = new ArrayList<>();
                    cameraList.addAll(mTemporyList);
                    for (int j = 0; j < cameraList.size(); j++) {
                        if ("addPhoto".equals(cameraList.get(j))) {
                            cameraList.remove(j);
                        }
                    }
                    PicturePreviewActivity.actionStart(this, cameraList, position);
                }
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST_CODE_FOR_ALBUM:
                    break;
                default:
                    break;
            }
        }
    }
}
