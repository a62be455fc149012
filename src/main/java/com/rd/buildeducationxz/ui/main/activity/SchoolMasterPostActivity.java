/*
 * Lets the user write a message with a subject, body text and up to nine pictures, then sends it
 * through HomeLogic. Pictures arrive as PhotoEven events and are put into mTemporyList ahead of
 * the "addPhoto" placeholder, and each new one is compressed in the background into
 * mCompressedMap, keyed by its source path. Pressing send runs uploadAllPictures: it checks the
 * fields, maps each shown path to its compressed file and uploads every file. Only when the last
 * upload URL has arrived does it call sendPostBox. The server reply handled in onResponse closes
 * the screen with result 20, and Constants.MAX_PHOTO_COUNT is shared state that is set here before
 * the album picker opens.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.FileUtils;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.PostBox;
import com.rd.buildeducationxz.ui.main.adapter.ImgListAdapter;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 【校长信箱】 写邮件页面
 */
public class SchoolMasterPostActivity extends AppBasicActivity implements View.OnClickListener, OnItemClickListener {

    @ViewInject(R.id.theme_edit)
    private EditText themeEt;

    @ViewInject(R.id.concent_edit)
    private EditText contentEt;
    /**
     * 邮件内容
     */
    private String mContent = "";
    /**
     * 邮件主题
     */
    private String mTheme = "";
    /**
     * Registered in initView; its replies come back through onResponse.
     */
    private HomeLogic homeLogic;
    /**
     * Created lazily by showCameraDialog, so the popup buttons handled in onClick only exist after
     * the first call to it.
     */
    private PopupWindowCtrlView mCameraPopupWindow;
    /**
     * 底部选择相机相册框
     */
    private View mCameraView;

    /**
     * 显示所选图片列表
     */
    private RecyclerView mRecyclerView;
    /**
     * Displays mTemporyList directly, so changes to that list need notifyDataSetChanged to show.
     */
    private ImgListAdapter mImgListAdapter;
    /**
     * 邮件内容文字长度
     */
    private TextView mTextLength;
    /**
     * 最多上传照片个数
     */
    private int MaxphotoCount = 9;

    /**
     * 拍照相册临时
     */
    private List<String> mTemporyList = new ArrayList<>();
    /**
     * Compressed file paths in grid order, rebuilt on every send attempt; its size is the number
     * of upload URLs expected.
     */
    private List<String> mUploadImgList = new ArrayList<>();
    /**
     * URLs returned by the uploads, in arrival order; this list becomes the picture list of the
     * PostBox.
     */
    private List<String> mUploadImageList = new ArrayList<>();
    /**
     * Maps each selected source path to its compressed file, or to itself when compression failed;
     * a missing key means compression has not finished.
     */
    private Map<String, String> mCompressedMap = new HashMap<>();

    @Override
    protected void initView() {
        setTitleBar(true, "校长信箱", true);
        // The upload helper is set up here, before any upload that uploadAllPictures starts.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        // Resets the shared picker limit to the full nine; selectImage recalculates it from the
        // grid before each album launch.
        Constants.MAX_PHOTO_COUNT = 9;
        setRightEditText(getString(R.string.send));
        // The send button does not send directly: uploads go first, and sendPostBox runs after
        // them.
        rightEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAllPictures();
            }
        });

        /**
         * 底部选择相机相册框控件
         */
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_mail_box_layout, null, false);
        // Tapping the popup's full-screen root dismisses it, so it acts like a tap outside the
        // choices.
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        /**
         * 选择的图片列表
         */
        mRecyclerView = (RecyclerView) findViewById(R.id.mail_box_recycler);
        mRecyclerView.clearFocus();
        initRecyclerView();
        //禁止输入表情
        MyUtil.disallowEmoji(themeEt, 50);
        MyUtil.disallowEmoji(contentEt, 5000);
        mTextLength = (TextView) findViewById(R.id.tv_text_length);
        setListener();
    }

    @Override
    protected void initData() {

    }

    /**
     * 监听EditText文字变化
     */
    private void setListener() {
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes from the whole field on every change, e.g. typing "abc" shows
                // "3/5000".
                mTextLength.setText(StringUtils.toString(contentEt.getText().toString()).length() + "/5000");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_principal_mailbox_layout;
    }

    private void initRecyclerView() {
        // The placeholder entry is kept at the end of the list while fewer than nine photos are
        // shown, and the adapter draws it as the add button.
        mTemporyList.add("addPhoto");
        // Four thumbnails per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, getResources().getDrawable(R.drawable.divider_grid)));
        mImgListAdapter = new ImgListAdapter(this, mTemporyList, R.layout.selet_img_item);
        mImgListAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mImgListAdapter);
    }

    /***
     * 只能当子线程调用的时候会用@SubScribe (threadMode = ThreadMode.BACKGROUND) 当主线程调用的时候会用(threadMode = ThreadMode.MAIN)
     * @param photoEven
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven photoEven) {
        List<MediaBase> list = photoEven.getInfo();
        List<String> temporyList = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return;
        }
        for (MediaBase info : list) {
            // Nine photos plus the placeholder make ten entries; once ten are reached, further
            // picks in this event are dropped.
            if (mTemporyList.size() >= (MaxphotoCount) + 1) {
                break;
            }
            // Inserting before the last entry keeps the placeholder at the end, e.g. [a, addPhoto]
            // plus b gives [a, b, addPhoto].
            mTemporyList.add(mTemporyList.size() - 1, info.getImageUrl());
            temporyList.add(info.getImageUrl());
        }
        //判断能否添加照片
        if (mTemporyList.size() >= (MaxphotoCount) + 1) {
            mTemporyList.remove(mTemporyList.size() - 1);
        } else {
            // Below the cap the add button is restored if an earlier fill had removed it.
            if (!mTemporyList.contains("addPhoto")) {
                mTemporyList.add("addPhoto");
            }
        }
        // The adapter is normally built in initView; this fallback uses the gv_item layout
        // instead.
        if (mImgListAdapter == null) {
            mImgListAdapter = new ImgListAdapter(this, mTemporyList, R.layout.gv_item);
            mImgListAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mImgListAdapter);
        } else {
            mImgListAdapter.setDataSource(mTemporyList);//添加
            mImgListAdapter.notifyDataSetChanged();
        }
        //Luban压缩
        compressWithLs(temporyList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_camera_parent_layout://点击popupWindow显示的View时，隐藏
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_album://选择相册
                // Results from the picker come back as a PhotoEven event, since it is started
                // without a result request.
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_camera://开启相机
                goCameraActivity();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_cancel://取消
                mCameraPopupWindow.dismiss();
                break;
            // The write-image view is wired elsewhere; here it opens the camera/album chooser.
            case R.id.school_write_img://开启PopupWindow
                showCameraDialog();
                break;
        }
    }

    /**
     * 判断最多能选几张相片
     */
    public void selectImage() {
        // The placeholder takes one entry, so it is added back: 3 photos + placeholder = 4 entries
        // gives 9 - 4 + 1 = 6 remaining picks.
        if (this.mTemporyList.contains("addPhoto")) {
            Constants.MAX_PHOTO_COUNT = MaxphotoCount - this.mTemporyList.size() + 1;
        } else {
            Constants.MAX_PHOTO_COUNT = MaxphotoCount - this.mTemporyList.size();
        }
        Intent intent = new Intent(SchoolMasterPostActivity.this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        // Asks the picker for photos only, passed under the "photo" key.
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 启动拍照界面
     */
    public void goCameraActivity() {
        Intent takePhotoIntent = new Intent(this, CustomCameraActivity.class);
        takePhotoIntent.putExtra("stateType", 1);
        startActivity(takePhotoIntent);
    }

    /**
     * 显示底部相机相册PopupWindow
     */
    public void showCameraDialog() {
        // Resource lookups for the animation or views can throw NotFoundException, which is caught
        // below and only printed.
        try {
            hideSoftKeyBoard();
            // The first call builds a full-screen focusable popup and plays the slide-in
            // animation; later calls reuse it without the animation.
            if (mCameraPopupWindow == null) {
                mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                mCameraView.startAnimation(AnimationUtils.loadAnimation(
                        this, R.anim.push_bottom_in));
                mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        try {
            switch (view.getId()) {
                case R.id.iv_item://额外添加的按钮
                    // The placeholder tile opens the chooser; any other tile opens the preview at
                    // that position.
                    if ("addPhoto".equals(mImgListAdapter.getItem(pos))) {
                        showCameraDialog();
                    } else {
                        List<String> temporyList = new ArrayList<>();
                        temporyList.addAll(mTemporyList);
                        // The preview gets a copy without the placeholder; since the placeholder
                        // sits last, pos still indexes the same photo.
                        for (int i = 0; i < temporyList.size(); i++) {
                            if ("addPhoto".equals(temporyList.get(i))) {
                                temporyList.remove(i);
                            }
                        }
                        PicturePreviewActivity.actionStart(this, temporyList, pos);
                    }
                    break;
                case R.id.iv_delete_pic://删除照片
                    // Removes by position; the same path can appear twice, so its compressed entry
                    // is dropped only when no copy remains in the grid.
                    String removedPath = mTemporyList.remove(pos);
                    if (!mTemporyList.contains(removedPath)) {
                        mCompressedMap.remove(removedPath);
                    }
                    // Deleting from a full grid brings the add button back, e.g. nine photos minus
                    // one gives eight plus placeholder.
                    if ((!mTemporyList.contains("addPhoto")) && (mTemporyList.size() < MaxphotoCount)) {
                        mTemporyList.add("addPhoto");
                    }
                    mImgListAdapter.notifyDataSetChanged();
                    break;
            }
        } catch (Exception e) {
            // Any error here, such as an out-of-range position, is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * Luban compress
     **/

    private void compressWithLs(List<String> uploadImgList) {
        // To listen for the compression results
        for (final String srcPath : uploadImgList) {
        // Starts one Luban task per path; ignoreBy(100) leaves files under 100 KB uncompressed,
        // and output goes to the cache directory.
        Luban.with(this)
                .load(srcPath)                                   // 传人要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(FileUtils.getCachePath())                        // 设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Callbacks fill the map asynchronously; uploadAllPictures refuses to send
                        // until every shown path has an entry.
                        mCompressedMap.put(srcPath, file.getAbsolutePath());  //将压缩的文件返回
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 压缩失败时上传原图
                        mCompressedMap.put(srcPath, srcPath);
                    }
                }).launch();    //启动压缩
        }
    }


    /**
     * 上传照片
     */
    private void uploadAllPictures() {
        // Fields are checked before any upload starts, so an empty subject or body costs no
        // upload.
        mTheme = themeEt.getText().toString().trim();
        mContent = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(mTheme)) {
            showToast(R.string.please_input_theme);
            return;
        }
        if (TextUtils.isEmpty(mContent)) {
            showToast(R.string.please_input_concent);
            return;
        }
        // The pictures to upload follow the grid: each shown photo's compressed file, in order.
        mUploadImgList.clear();
        // Walks the grid in display order, so upload order follows the thumbnails; the placeholder
        // is skipped.
        for (String path : mTemporyList) {
            if ("addPhoto".equals(path)) {
                continue;
            }
            String compressed = mCompressedMap.get(path);
            // A missing entry means that photo is still compressing; the send is abandoned with a
            // toast before any progress dialog appears.
            if (compressed == null) {
                showToast("图片处理中，请稍后");
                return;
            }
            mUploadImgList.add(compressed);
        }
        showProgress(getString(R.string.loading_text));
        // Cleared so URLs from an earlier failed attempt do not count toward this one.
        mUploadImageList.clear();
        if (mUploadImgList.size() > 0) {
            for (int i = 0; i < mUploadImgList.size(); i++) {
                // The listener is set on the helper instance before each upload; every success
                // adds one URL.
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String newFileUrl) {
                        mUploadImageList.add(newFileUrl);
                        // The send fires once the URL count matches the file count, e.g. with
                        // three files the third URL triggers it, on the UI thread.
                        if (mUploadImgList.size() == mUploadImageList.size()) {//上传照片完毕
                            Log.d("okhttp", "upload pictures success = " + mUploadImageList.toString());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    sendPostBox();
                                }
                            });
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String errorInfo) {
                        // On failure the dialog is hidden, the error shown and the send button
                        // re-enabled so the user can retry.
                        hideProgressDialog();
                        showToast(errorInfo);
                        rightEditBtn.setEnabled(true);
                    }
                });
                // Each file goes into the "feedback/headmasterEmail" folder under the object key
                // MyDroid.processImgObjectKey builds from its path.
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(mUploadImgList.get(i)),
                        mUploadImgList.get(i), "feedback/headmasterEmail");
            }
        } else {
            // Without pictures the message is sent at once, with an empty URL list.
            sendPostBox();
        }
    }

    /**
     * 发送信箱 api
     */
    public void sendPostBox() {
        // The fields are read again because this runs after the uploads, and the user may have
        // edited them meanwhile; the same checks repeat.
        mTheme = themeEt.getText().toString().trim();
        mContent = contentEt.getText().toString().trim();
        PostBox postBox = new PostBox();
        if (TextUtils.isEmpty(mTheme)) {
            showToast(R.string.please_input_theme);
            return;
        }
        if (TextUtils.isEmpty(mContent)) {
            showToast(R.string.please_input_concent);
            return;
        }

        // User and child IDs are filled in only when user info exists; an empty child ID abandons
        // the send after hiding the progress dialog.
        if (MyDroid.getsInstance().getUserInfo() != null) {
            String childID = MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID();
            if (TextUtils.isEmpty(childID)) {
                hideProgress();
                return;
            } else {
                postBox.setChildID(childID);
            }
            postBox.setUserID(MyDroid.getsInstance().getUserInfo().getUserID());
        }
        postBox.setSubject(mTheme);
        postBox.setContent(mContent);
        postBox.setPicUrlList(mUploadImageList);
        showProgress(getString(R.string.loading_text));
        // The reply arrives in onResponse under the sendMessageToHeadmaster id.
        homeLogic.sendMessageToHeadmaster(postBox);
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Progress is hidden for every response, whatever its id.
        hideProgress();
        switch (msg.what) {
            case R.id.sendMessageToHeadmaster:
                if (checkResponse(msg)) {
                    // Only a successful reply closes the screen with result 20; otherwise the
                    // draft stays for another try.
                    setResult(20);
                    finish();
                }
                break;
        }
    }

}
