/*
 * Lets a user write a subject, a body and up to nine photos and send them as a message to the
 * headmaster. Picked photos arrive as a PhotoEven event after the album or camera screen closes.
 * They are inserted into mTemporyList ahead of an "addPhoto" placeholder tile and queued at once
 * for Luban compression, whose results fill mCompressedMap. The title bar's right button runs
 * validation, which will not submit until every displayed photo has a compressed entry, and then
 * hands a PostBox to HomeLogic. The reply comes back in onResponse, which closes the screen on
 * success, and the EventBus registration in onCreate is undone in onDestroy.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.FileUtils;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.VideoPhotoMergeActivity;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.PostBox;
import com.rd.buildeducationxz.ui.main.adapter.ImgListAdapter;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MediaBaseByUriUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PrincipalMailboxActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener {

    @ViewInject(R.id.theme_edit)
    private EditText themeEt;
    @ViewInject(R.id.concent_edit)
    private EditText contentEt;

    private PopupWindowCtrlView mCameraPopupWindow;
    private View mCameraView;

    private RecyclerView mRecyclerView;
    private ImgListAdapter mImgListAdapter;
    private HomeLogic homeLogic;
    private String mContent = "";
    private String mTheme = "";

    /**
     * Cap on real photos; with the placeholder present the list can hold MaxphotoCount + 1
     * entries, hence the + 1 checks below.
     */
    private int MaxphotoCount = 9;
    /**
     * Adapter's backing list: chosen image paths in order, with the "addPhoto" placeholder last
     * while fewer than nine images are present, e.g. two photos give [p1, p2, "addPhoto"].
     */
    private List<String> mTemporyList = new ArrayList<>();
    /**
     * Rebuilt on each send from the compressed paths, in grid order.
     */
    private List<String> mUploadImgList = new ArrayList<>();
    /**
     * Maps each source path to its compressed file path, or to itself when compression failed;
     * filled asynchronously by compressWithLs and pruned when a path's last tile is deleted.
     */
    private Map<String, String> mCompressedMap = new HashMap<>();
    /**
     * 显示已输入字数
     */
    private TextView mTextLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal_mailbox_layout);
        // Registration here is what lets onPhotoEven receive picks from the album and camera
        // screens.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, "校长信箱", true);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        // Resets the shared static picker limit to the full nine; selectImage lowers it before
        // each album launch.
        Constants.MAX_PHOTO_COUNT = 9;
        rightBtn.setText(getString(R.string.send));
        // The title bar's right button is the send action.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation();
            }
        });
        // Inflated once and reused as the popup content; its backdrop layout and cancel entry both
        // dismiss the popup in onClick.
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_mail_box_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        mRecyclerView = findViewById(R.id.mail_box_recycler);
        mRecyclerView.clearFocus();
        initRecyclerView();
        MyUtil.disallowEmoji(themeEt,50);
        MyUtil.disallowEmoji(contentEt,5000);

        mTextLength = findViewById(R.id.tv_text_length);

        setListener();
    }

    private void setListener(){
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Recomputes the counter from the full current text on every change rather than
                // from the change offsets.
                mTextLength.setText(StringUtils.toString(contentEt.getText().toString()).length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initRecyclerView() {
        // Seeds the list with only the placeholder, so the grid starts with a single add tile.
        mTemporyList.add("addPhoto");
        // Five tiles per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, getResources().getDrawable(R.drawable.divider_grid)));
        mImgListAdapter = new ImgListAdapter(this, mTemporyList, R.layout.selet_img_item);
        mImgListAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mImgListAdapter);
    }

    //接受照片返回结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven photoEven) {
        List<MediaBase> photoList = photoEven.getInfo();
        List<String> obtainResult = new ArrayList<>();
        // A null or empty pick changes nothing and starts no compression.
        if (photoList != null && photoList.size() != 0) {
            for (MediaBase mBase : photoList) {
                // Stops once nine images plus the placeholder are present; any further picks are
                // dropped without a message.
                if (mTemporyList.size() >= MaxphotoCount + 1) {
                    break;
                }
                // Inserting at size - 1 keeps the placeholder last.
                mTemporyList.add(mTemporyList.size() - 1, mBase.getImageUrl());
                obtainResult.add(mBase.getImageUrl());
            }
            // A full grid drops its last entry, the placeholder, so no add tile shows. Example: 7
            // images plus placeholder and 4 picks: two are inserted, size reaches 10, the loop
            // breaks, and removing the last entry leaves 9 images.
            if (mTemporyList.size() >= MaxphotoCount + 1) {
                mTemporyList.remove(mTemporyList.size() - 1);
            } else {
                if (!mTemporyList.contains("addPhoto")) {
                    mTemporyList.add("addPhoto");
                }
            }
            if (mImgListAdapter == null) {
                mImgListAdapter = new ImgListAdapter(this, mTemporyList, R.layout.gv_item);
                mImgListAdapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(mImgListAdapter);
            } else {
                mImgListAdapter.setDataSource(mTemporyList);
                mImgListAdapter.notifyDataSetChanged();
            }
            // Only the newly accepted paths are compressed; earlier ones already have map entries.
            compressWithLs(obtainResult);
        } else {
            return;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.school_write_img: //发布图片
                showCameraDialog();
                break;
            // Album and camera both dismiss the popup after launching their screen; the chosen
            // photos come back through onPhotoEven.
            case R.id.tv_album: //选择相册
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_camera: //打开相机
                goCameraActivity();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_cancel: //取消
            // Tapping the full-screen backdrop outside the menu also closes it.
            case R.id.ll_camera_parent_layout:
                mCameraPopupWindow.dismiss();
                break;
        }
    }

    public void selectImage() {

        // Turns the free slots into the picker's limit. Example: 3 images plus placeholder is size
        // 4, so 9 - 4 + 1 = 6; without the placeholder the grid holds 9 images and the limit
        // becomes 0.
        if (mTemporyList.contains("addPhoto")) {
            Constants.MAX_PHOTO_COUNT = MaxphotoCount - mTemporyList.size() + 1;
        } else {
            Constants.MAX_PHOTO_COUNT = MaxphotoCount - mTemporyList.size();
        }
        Intent intent = new Intent(this, VideoPhotoMergeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void goCameraActivity() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        intent.putExtra("stateType", 1);
        startActivity(intent);
    }

    public void showCameraDialog() {
        try {
            // Hides the keyboard before the bottom-anchored menu is shown.
            hideSoftKeyBoard();
            // Created lazily on first use; the slide-in animation starts only on that first
            // showing.
            if (mCameraPopupWindow == null) {
                mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView,
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                        true);
                mCameraView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));// 设置弹出动画
                mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, 0);
            } else {
                mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, 0);
            }

        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            switch (view.getId()) {
                case R.id.iv_item:
                    // The placeholder tile opens the source menu; any other tile opens the
                    // preview.
                    if ("addPhoto".equals(mImgListAdapter.getItem(position))) {
                        showCameraDialog();
                    } else {
                        // The preview gets the list without the placeholder; since the placeholder
                        // is last, the tapped position still indexes the same image.
                        List<String> imgUrlDesList = new ArrayList<>();
                        imgUrlDesList.addAll(mTemporyList);
                        for (int i = 0; i < imgUrlDesList.size(); i++) {
                            if ("addPhoto".equals(imgUrlDesList.get(i))) {
                                imgUrlDesList.remove(i);
                            }
                        }
                        PicturePreviewActivity.actionStart(this, imgUrlDesList, position);
                    }
                    break;
                case R.id.iv_delete_pic:
                    // A path can appear more than once, so its compressed entry is dropped only
                    // when no other tile still uses it.
                    String removedPath = mTemporyList.remove(position);
                    if (!mTemporyList.contains(removedPath)) {
                        mCompressedMap.remove(removedPath);
                    }
                    // Deleting from a full grid brings back the add tile, e.g. 9 images become 8
                    // and the placeholder is appended after them.
                    if (!mTemporyList.contains("addPhoto") && mTemporyList.size() < MaxphotoCount) {
                        mTemporyList.add("addPhoto");
                    }
                    mImgListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 压缩图片
     *
     * @param obtainResult
     */
    private void compressWithLs(List<String> obtainResult) {
        // One asynchronous Luban job per path; each callback writes under its own srcPath key, so
        // validation can tell which images are still pending.
        for (final String srcPath : obtainResult) {
        Luban.with(this)
                .load(srcPath)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getCachePath())
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        mCompressedMap.put(srcPath, file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用，使用原图
                        mCompressedMap.put(srcPath, srcPath);
                    }
                }).launch();    //启动压缩
        }
    }

    public void validation() {
        mTheme = themeEt.getText().toString().trim();
        mContent = contentEt.getText().toString().trim();
        // Subject is checked before body, so only the first missing field is reported; whitespace
        // alone counts as empty.
        if (TextUtils.isEmpty(mTheme)) {
            showToast(getString(R.string.please_input_theme));
            return;
        }
        if (TextUtils.isEmpty(mContent)) {
            showToast(getString(R.string.please_input_concent));
            return;
        }
        // Without a logged-in user the send does nothing and shows no message; the same holds for
        // an empty child ID below.
        if (MyDroid.getsInstance().getUserInfo() != null) {
            String childId = MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID();
            if (TextUtils.isEmpty(childId))
                return;
            mUploadImgList.clear();
            for (String path : mTemporyList) {
                if ("addPhoto".equals(path)) {
                    continue;
                }
                String compressed = mCompressedMap.get(path);
                // One tile whose compression has not reported back blocks the whole send; the user
                // must tap send again later.
                if (compressed == null) {
                    showToast("图片处理中，请稍后");
                    return;
                }
                mUploadImgList.add(compressed);
            }
            PostBox postBox = new PostBox();
            postBox.setChildID(childId);
            postBox.setUserID(MyDroid.getsInstance().getUserInfo().getUserID());
            postBox.setSubject(mTheme);
            postBox.setContent(mContent);
            // The list holds compressed paths, or originals after a failed compression, never the
            // displayed paths themselves.
            postBox.setPicUrlList(mUploadImgList);
            // The progress indicator stays up until the reply arrives in onResponse.
            showProgress(getString(R.string.loading_text));
            homeLogic.sendMessageToHeadmaster(postBox);
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the send request is handled here; if the check fails the screen stays open with its
        // inputs kept.
        if (msg.what == R.id.sendMessageToHeadmaster) {
            if (checkResponse(msg)) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK album result is accepted but does nothing; picked photos reach this screen through
        // onPhotoEven.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST_CODE_FOR_ALBUM:
                    break;
            }
        }
    }

    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        // Only the first returned Uri is used, even when several were chosen.
        List<Uri> uris = Matisse.obtainResult(data);
        if (uris != null && uris.size() > 0) {
            Uri uri = uris.get(0);
            if (data == null || uri == null) {
                return;
            }
            final MediaBase results = MediaBaseByUriUtil.getMeiaBaseByUri(this, uri);
            if (results != null) {
                // Non-photo media are ignored without a message; an unresolvable Uri gets a
                // delayed toast instead.
                if (results.getType() != null && results.getType().equals(Constants.Type.PHOTO)) {
                    List<String> obtainResult = new ArrayList<>();
                    // Same cap and placeholder handling as onPhotoEven, for a single image.
                    if (mTemporyList.size() >= MaxphotoCount + 1) {
                        return;
                    }
                    mTemporyList.add(mTemporyList.size() - 1, results.getImageUrl());
                    obtainResult.add(results.getImageUrl());
                    if (mTemporyList.size() >= MaxphotoCount + 1) {
                        mTemporyList.remove(mTemporyList.size() - 1);
                    } else {
                        if (!mTemporyList.contains("addPhoto")) {
                            mTemporyList.add("addPhoto");
                        }
                    }
                    if (mImgListAdapter == null) {
                        mImgListAdapter = new ImgListAdapter(this, mTemporyList, R.layout.gv_item);
                        mImgListAdapter.setOnItemClickListener(this);
                        mRecyclerView.setAdapter(mImgListAdapter);
                    } else {
                        mImgListAdapter.setDataSource(mTemporyList);
                        mImgListAdapter.notifyDataSetChanged();
                    }
                    compressWithLs(obtainResult);
                }

            } else {
                // The toast is posted after 500 ms on a Handler bound to the current thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("不支持此文件");
                    }
                }, 500);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showResult(List<String> path, File file) {
        // Puts the first source path and the compressed file side by side; sizes are bytes shifted
        // right by 10, e.g. 204800 bytes gives 200k.
        int[] thumbSize = computeSize(path.get(0));
        int[] fullSize = computeSize(file.getAbsolutePath());
        String thumbResult = String.format(Locale.CHINA, "原图参数：%d*%d, %dk",
                thumbSize[0], thumbSize[1], new File(path.get(0)).length() >> 10);
        String fullResult = String.format(Locale.CHINA, "压缩后参数：%d*%d, %dk",
                fullSize[0], fullSize[1], file.length() >> 10);

    }

    private int[] computeSize(String srcImg) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated; if the file cannot be
        // decoded both sizes come back as -1.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(srcImg, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }

}
