/*
 * Shows the current child's growth-record dossiers under a cover-image header, and acts as a
 * picker: tapping an entry returns its dossier ID to the caller and closes the screen.
 * Long-pressing the header opens a change-cover dialog. The camera popup (showCameraDialog) starts
 * either the album or the camera. A chosen image arrives in onActivityResult, is compressed by
 * Luban, previewed in the header, uploaded to OSS by saveImg, and then sent to the server. Server
 * replies for both the list and the cover change come back through onResponse. mUserInfo and
 * mChildInfo are cached in initData and reused by every later server call.
 */
package com.rd.buildeducationxz.ui.growthrecord.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.FileUtils;
import com.android.baseline.util.GlideUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.VideoPhotoMergeActivity;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.DossierInfo;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.growthrecord.adapter.FileStoreAdapter;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ChangeCoverDialog;
import com.rd.buildeducationxz.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MediaBaseByUriUtil;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Description : 成长档案(文件库)
 */
public class FileStoreActivity extends BasicActivity implements OnItemClickListener,
        XRecyclerView.LoadingListener, View.OnClickListener {

    /**
     * List view that carries mHeadView as its header row, with the dossier rows below it.
     */
    private XRecyclerView mRecyclerView;
    private FileStoreAdapter mAdapter;
    private View mHeadView;
    private ImageView mHeadIv;
    private GrowthRecordLogic growthRecordLogic;
    /**
     * Local path of the most recently chosen cover image, set in onActivityResult or
     * selectSystemPhotoResult just before compression.
     */
    private String mCoverUrl;
    /**
     * Shared by reference with mAdapter, so onResponse refills this same instance instead of
     * replacing it.
     */
    private List<DossierInfo> mList = new ArrayList<>();
    private int pageNo = 1;
    private UserInfo mUserInfo;
    /**
     * Read by getDataFromServer and by the upload success callback; showCover refreshes it from
     * MyDroid.
     */
    private ChildInfo mChildInfo;
    /**
     * Inflated once in initView; every popup built by showCameraDialog reuses it as its content.
     */
    private View mCameraView;
    /***
     * 拍照
     */
    private final int REQUEST_CODE_FOR_CAMERA = 8;
    /**
     * Rebuilt on each showCameraDialog call; onClick dismisses whichever instance is current.
     */
    private PopupWindowCtrlView mCameraPopupWindow;

    private CenterLogic centerLogic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_file_store_layout);
        // initView must run first: initData loads the list into mAdapter and the cover into
        // mHeadIv, and setListener attaches to mHeadIv.
        initView();
        initData();
        setListener();

        //ali
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
    }

    /**
     * Builds the list, its header and the camera popup content, and binds the adapter to mList.
     */
    private void initView() {
        // Inflated against the content root only for layout params, not attached; it becomes a
        // list header instead.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.include_file_store_head, (ViewGroup) findViewById(R.id.content), false);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setPullRefreshEnabled(false);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setPullRefreshEnabled(false);//是否下拉刷新
        mRecyclerView.setLoadingListener(this);
        mHeadIv = mHeadView.findViewById(R.id.iv_head);
        // The header is added before the adapter is set; onItemClick is given an index that it
        // checks against mList.
        mRecyclerView.addHeaderView(mHeadView);

        //添加拍照对话框
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout, null, false);
        // The background and all three option views route to this activity's onClick.
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        mAdapter = new FileStoreAdapter(this, mList, R.layout.file_store_item);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * Caches the user and child, registers both logic objects, then requests the first page and
     * loads the cover.
     */
    private void initData() {
        growthRecordLogic = new GrowthRecordLogic(this, this);
        //注册业务逻辑监听
        registLogic(growthRecordLogic);

        mUserInfo = MyDroid.getsInstance().getUserInfo();
        // The child is only looked up when a user is logged in; otherwise mChildInfo stays null.
        if (mUserInfo != null) {
            mChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        }
        centerLogic = new CenterLogic(this, this);
        registLogic(centerLogic);

        // false requests a fresh load rather than an appended page.
        getDataFromServer(false);
        setTitleBar(true, getResources().getString(R.string.file_store), false);

        showCover();
    }

    /**
     * isLoadMore 是否为加载更多
     */
    private void getDataFromServer(boolean isLoadMore) {
        // The progress shown here is hidden in onResponse when the grouthDossierInforList reply
        // arrives.
        showProgress(getString(com.rd.buildeducationxz.R.string.loading_text), true);
        growthRecordLogic.grouthRecordInforList(mUserInfo.getUserID(), mChildInfo.getChildID(), mUserInfo.getuRole(), isLoadMore);
    }


    private void showCover() {
        // Re-reads the current child so the header follows the latest selection; icon_chengzhangda
        // serves as both the placeholder and the error image.
        mChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        if (mChildInfo != null) {
            GlideUtil.glideLoader(this, mChildInfo.getDossierImgAddress(), R.mipmap.icon_chengzhangda, R.mipmap.icon_chengzhangda, mHeadIv);
        }
    }

    private void setListener() {
        mHeadIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //更换封面
                ChangeCoverDialog changeCoverDialog = new ChangeCoverDialog(FileStoreActivity.this);
                // The window attributes are set before show() so the dialog spans the full screen
                // width and sits at the bottom.
                changeCoverDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(FileStoreActivity.this);
                changeCoverDialog.getWindow().setGravity(Gravity.BOTTOM);
                changeCoverDialog.show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onResponse(Message msg) {
        switch (msg.what) {
            case R.id.grouthChangeChildCoverImage:
                hideProgress();
                // On success the server's desc is shown, and a non-empty returned URL is stored as
                // the current child's cover, with an empty first argument.
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult<String> result = (InfoResult<String>) msg.obj;
                    showToast(result.getDesc());
                    String mGrouthCoverUrl=StringUtils.toString(result.getData());
                    if (!TextUtils.isEmpty(mGrouthCoverUrl)) {
                        MyDroid.getsInstance().saveCurrentChildGrouthCover("", mGrouthCoverUrl);
                    }
                }
                break;
            // The reply replaces the whole list rather than appending to it; a null data field
            // clears the list, and the adapter is still notified.
            case R.id.grouthDossierInforList:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult<List<DossierInfo>> result = (InfoResult<List<DossierInfo>>) msg.obj;
                    List<DossierInfo> list = result.getData();
                    mList.clear();
                    if (list != null) {
                        mList.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            default:
                break;
        }
    }

    /**
     * 弹出拍照对话框
     */
    public void showCameraDialog() {
        // Full-width and full-height, so the dimmed background of ll_camera_parent_layout covers
        // the screen and a tap on it dismisses the popup.
        mCameraPopupWindow = new PopupWindowCtrlView(FileStoreActivity.this, mCameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The slide-in animation starts on the content view right before it is shown.
        mCameraView.startAnimation(AnimationUtils.loadAnimation(FileStoreActivity.this, R.anim.push_bottom_in));
        // Uses a view inside the popup content as the anchor, placed at the bottom and centred
        // horizontally.
        mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    /**
     * 启动相机
     */
    private void startCamera() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        // The result comes back under REQUEST_CODE_FOR_CAMERA as a serialized MediaBase under the
        // extra "MediaBase".
        intent.putExtra("stateType", 1);//1 代表拍照
        startActivityForResult(intent, REQUEST_CODE_FOR_CAMERA);
    }

    /**
     * @description 选择相册
     */
    public void selectImage() {
        Intent intent = new Intent(FileStoreActivity.this, VideoPhotoMergeActivity.class);
        Bundle bundle = new Bundle();
        // Restricts the picker to photos; its result returns a MediaBase list under "selectPhoto".
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.rl_item:
                if (mList == null || mList.size() <= position) {
                    return;
                }
                DossierInfo bean = mList.get(position);
                Intent intent = new Intent();
                intent.putExtra("dossierId", bean.getDossierID());
                // The dossier ID goes back to the caller with RESULT_OK, and the screen closes
                // right away.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                // A tap on the dimmed background or on cancel only closes the popup.
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_album://相册
                // Limits the picker to one photo for the cover; onActivityResult puts the limit
                // back.
                Constants.MAX_PHOTO_COUNT = 1; //单张
                // The picker is started before the popup is dismissed, and the same order is used
                // for the camera.
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_camera://拍照
                startCamera();
                mCameraPopupWindow.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {
            // The default of 9 is restored on any album result, including a cancelled one.
            Constants.MAX_PHOTO_COUNT = 9; //恢复默认九张同时选择
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {
                if (data != null) {
                    // Only the first selected photo becomes the cover; for example, picking one
                    // image gives a one-item list, and its imageUrl goes to compression.
                    List<MediaBase> photoList = (List<MediaBase>) data.getSerializableExtra("selectPhoto");
                    if (photoList != null) {

                        List<String> selectList_photo = new ArrayList<>();
                        for (MediaBase mediaBase : photoList) {
                            selectList_photo.add(mediaBase.getImageUrl());
                        }
                        mCoverUrl = selectList_photo.get(0);
                        compressFileRequest(mCoverUrl);
                    }
                }
            } else if (requestCode == REQUEST_CODE_FOR_CAMERA) {
                if (data != null) {
                    MediaBase mb = (MediaBase) data.getSerializableExtra("MediaBase");
                    if (mb != null) {
                        mCoverUrl = mb.getImageUrl();
                        compressFileRequest(mCoverUrl);
                    }
                }
            }
        }

    }

    /**
     * 视频拍照功能选择系统相册的回调
     *
     * @param data
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        Uri uri;
        List<Uri> mSelectedUris = Matisse.obtainResult(data);
        if (mSelectedUris != null && mSelectedUris.size() > 0) {
            uri = mSelectedUris.get(0);
        } else {
            return;
        }

        if (data != null && uri != null) {
            MediaBase mediaBase = MediaBaseByUriUtil.getMeiaBaseByUri(FileStoreActivity.this, uri);
            if (mediaBase != null) {
                if (mediaBase.getType() != null && mediaBase.getType().equals(Constants.Type.PHOTO)) { //照片
                    mCoverUrl = mediaBase.getImageUrl();
                    compressFileRequest(mCoverUrl);
                }
            } else {
                // MediaBase为空提示
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("不支持此文件");
                    }
                }, 500);
            }
        }
    }

    /**
     * 图片压缩
     *
     * @param imageUrls 压缩文件url
     */
    private void compressFileRequest(final String imageUrls) {
        // Stays up through compression; saveImg raises it again, and it is hidden on compression
        // error, on upload failure or by the cover-change reply.
        showProgress(super.getResources().getString(R.string.loading_text));

        // Compresses into the app cache directory, and the compressed file, not the original, is
        // what gets uploaded.
        Luban.with(this)
                .load(imageUrls)
                .setTargetDir(FileUtils.getCachePath())
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Previews the compressed image at once, before the upload or server call
                        // finishes; the preview is not written to Glide's disk cache.
                        mHeadIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(FileStoreActivity.this)
                                .load(file)
                                .diskCacheStrategy(DiskCacheStrategy.NONE) //不做磁盘缓存
                                .into(mHeadIv);
                        saveImg(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        showToast("图片压缩失败，请重新尝试");
                    }
                }).launch();
    }


    /**
     * An empty path does nothing; otherwise the file is uploaded and its OSS URL is sent to the
     * server.
     */
    private void saveImg(String url) {
        if (!TextUtils.isEmpty(url)) {
            showProgress(getString(com.rd.buildeducationxz.R.string.loading_text));
            // The listener is set on the shared helper before uploadFile is called; onDestroy
            // clears it.
            AliYunOssUploadOrDownFileHelper.getInstance(FileStoreActivity.this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                @Override
                public void onUploadFileSuccess(String picUrl) {
                    // Passes "1" together with the uploaded URL; the reply is handled by the
                    // grouthChangeChildCoverImage case in onResponse.
                    growthRecordLogic.grouthChangeChildCoverImage(mUserInfo.getUserID(), mChildInfo.getChildID(), "1", picUrl);
                }

                @Override
                public void onUploadFileFailed(String desc) {
                    hideProgressDialog();
                    showToast(desc);
                }
            });
            // The object key is derived from the local path by processImgObjectKey and placed
            // under the user/growUpArchives folder.
            AliYunOssUploadOrDownFileHelper.getInstance(FileStoreActivity.this).uploadFile(MyDroid.processImgObjectKey(url), url, "user/growUpArchives");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the callback from the shared upload helper so a late upload result no longer
        // reaches this activity.
        AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(null);
    }

}
