/*
 * Lets the user compose a new class-circle post, or edit an existing one, with text, themes, a
 * visibility setting, images and a single video. If the intent carries "ClassCircleId", the screen
 * runs in edit mode: it loads the post, fills the form and keeps the post's stored media keys for
 * reuse. On submit, `uploadAllPictures`, then `uploadAllVideos`, then `classMomentAddOrEdit` run
 * in that order. Each stage starts the next only once its list of object keys is as long as its
 * display list. Local files go through the OSS upload helper; remote URLs are mapped back to keys
 * already stored. Server replies come back through `onResponse`, which posts a `ClassCircleEven`
 * and closes the screen on success.
 */
package com.rd.buildeducationxz.ui.classmomentnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.classmenu.model.ThemeDetail;
import com.google.gson.Gson;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.api.even.ClassCircleEven;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.api.even.VideoEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentNewLogic;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.classmoment.ClassMomentEditInfo;
import com.rd.buildeducationxz.model.classmoment.ClassMomentPublishRequestInfo;
import com.rd.buildeducationxz.module_habit.adapter.PictureAndVideoAdapter;
import com.rd.buildeducationxz.ui.classmoments.activity.VideoPlayActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.VisibleRangeActivity;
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

public class ClassMomentPublishActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.et_content)
    EditText etContent;

    @ViewInject(R.id.tv_theme)
    TextView tvTheme;

    @ViewInject(R.id.tv_see_person)
    TextView tvSeePerson;

    @ViewInject(R.id.rv_picture_and_video)
    RecyclerView rvPictureAndVideo;

    /**
     * Registered in initView; its replies come back through onResponse, keyed by msg.what.
     */
    private ClassMomentNewLogic classMomentNewLogic;

    /**
     * Built in initRecyclerView with the current mImageList and mVideoList; when getClassCircle
     * replaces those lists, it passes the new ones in through updateImageList and updateVideoList.
     */
    private PictureAndVideoAdapter pictureAndVideoAdapter;

    /**
     * Entries shown in the grid: local paths from the picker, or signed http(s) URLs loaded in
     * edit mode. The upload stage tells the two apart by the http/https prefix.
     */
    private List<String> mImageList = new ArrayList<>();

    /**
     * Holds the image URL of the picked video's MediaBase, or the cover of the loaded post.
     * onVideoEven clears it before adding, so a pick leaves at most one entry.
     */
    private List<String> mVideoList = new ArrayList<>();

    /**
     * Last selection received through PhotoEven; it is sent back to the picker in selectImage and
     * pruned when an image is deleted.
     */
    private List<MediaBase> mediaBaseList = new ArrayList<>();

    /**
     * Formatted creation times, appended whenever a new image or video is added; nothing in this
     * class reads them.
     */
    private List<String> mediaTimeList = new ArrayList<>();

    /**
     * Theme ids sent with the request; submitting is refused while this list is empty.
     */
    private List<String> themeIdList = new ArrayList<>();

    /**
     * 0 opens the picker on photos, 1 on videos. itemClick sets it before showing the popup.
     */
    private int albumType = 0;

    // 相册拍照弹窗 PopupWindow
    private PopupWindowCtrlView mAlbumPopupWindow;

    /**
     * Inflated once in initPopupWindow and reused as the content of each new popup window.
     */
    private View mAlbumView;

    //0、拍照  1 录小视频
    private int cameraType = 0;

    /**
     * Visibility code as a string; getVisibleRangeText maps 0 to 3 onto labels, and the default
     * "0" means visible to everyone.
     */
    private String visibleRange = "0";

    //课堂动态编辑类型
    private boolean isClassMomentEdit = false;
    //班级圈id
    private String classCircleId;


    /**
     * Separate copy of the loaded post. The upload stages use it to map signed URLs back to stored
     * keys, so it is only set in edit mode.
     */
    private ClassMomentEditInfo mClassMomentEditInfo;

    /**
     * Object keys sent as picUrls; uploadAllPictures clears and rebuilds it on every submit.
     */
    private List<String> mUploadImageList = new ArrayList<>();

    /**
     * Only its first entry is sent, as mediaUrls.
     */
    private List<String> mUploadVideoList = new ArrayList<>();

    /**
     * Signed URL of the existing video. In edit mode it is played instead of the cover in
     * mVideoList, and it is blanked when the video cell is deleted.
     */
    private String remoteVideoUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_moment_publish;
    }

    @Override
    protected void initView() {
        // The OSS helper is initialised here, before any upload can start. setRightListener sends
        // the title's right button to onClick, where the title_right_edit_btn case starts
        // submission.
        setTitleBar(true, "编辑动态", true);
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        classMomentNewLogic = (ClassMomentNewLogic) registLogic(new ClassMomentNewLogic(this, this));
        setRightListener(this);
        initRecyclerView();
        initPopupWindow();
        findViewById(R.id.rl_theme_add).setOnClickListener(this);
        findViewById(R.id.rl_see_person).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The presence of the extra picks the mode: edit loads the post and labels the button
        // "保存"; otherwise the button reads "发送".
        classCircleId = getIntent().getStringExtra("ClassCircleId");
        if (classCircleId != null) {
            isClassMomentEdit = true;
            getClassCircleEditInfo();
            setRightEditText("保存");
        } else {
            isClassMomentEdit = false;
            setRightEditText("发送");
        }
    }

    private void getClassCircleEditInfo() {
        showProgress(getString(R.string.loading_text));
        // The reply arrives in onResponse as class_moment_edit_info and is handled by
        // getClassCircle, which also hides this progress.
        classMomentNewLogic.getAppClassCircle(classCircleId);
    }

    @Override
    public void onClick(View v) {
        // Request code 20 is used for theme selection and 10 for visibility; onActivityResult
        // reads both back.
        switch (v.getId()) {
            case R.id.rl_theme_add:
                Intent intent = new Intent(this, SelectThemeActivity.class);
                startActivityForResult(intent, 20);
                break;
            case R.id.rl_see_person:
                Intent intent1 = new Intent(this, VisibleRangeActivity.class);
                startActivityForResult(intent1, 10);
                break;
            case R.id.title_right_edit_btn:
                // Content is checked first, then themes; media is optional. Once both checks pass,
                // the image, video and request chain starts.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    showToast("请输入内容");
                    return;
                }
                if (themeIdList.size() == 0) {
                    showToast("请选择主题");
                    return;
                }
                uploadAllPictures();
                break;

            // Tapping the popup backdrop or cancel only dismisses the popup.
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_camera:
                // Started without a request code, so onActivityResult never sees this activity's
                // result; the popup is closed after launch.
                goCameraActivity(cameraType);
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_album:
                // onActivityResult has no branch for REQUEST_CODE_FOR_ALBUM; picked media is
                // merged by the onPhotoEven and onVideoEven subscribers.
                selectImage(albumType);
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored for both request codes.
        if (data == null) return;
        // Visibility applies only on RESULT_OK; the returned "position" string becomes the code
        // sent with the request.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                String valueString = data.getStringExtra("valueString");
                visibleRange = data.getStringExtra("position");
                tvSeePerson.setText(valueString);
            }
        } else if (requestCode == 20) {
            // Themes are read without checking resultCode. Ids are replaced only when the list is
            // non-empty, and the label joins names with "、": themes A and B give "A、B" and ids
            // [idA, idB].
            List<ThemeDetail> themeList = (List<ThemeDetail>) data.getSerializableExtra("ThemeList");
            if (themeList != null && themeList.size() > 0) {
                themeIdList.clear();
            }
            String themeText = "";
            for (int i = 0; i < themeList.size(); i++) {
                ThemeDetail themeDetail = themeList.get(i);
                themeIdList.add(themeDetail.getId());
                if (i == themeList.size() - 1) {
                    themeText = themeText + themeDetail.getName();
                } else {
                    themeText = themeText + themeDetail.getName() + "、";
                }
            }
            tvTheme.setText(themeText);

        }

    }

    /**
     * Runs only at the end of the upload chain, so mUploadImageList and mUploadVideoList hold
     * object keys at this point. showName is the child's name, a space, then the relationship type
     * value.
     */
    private void classMomentAddOrEdit() {
        showProgress(getString(R.string.loading_text));
        ClassMomentPublishRequestInfo requestInfo = new ClassMomentPublishRequestInfo();
        requestInfo.setUserID(MyDroid.getsInstance().getUserInfo().getUserID());
        requestInfo.setuRole(MyDroid.getsInstance().getUserInfo().getuRole());
        requestInfo.setClassID(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID());
        requestInfo.setContent(etContent.getText().toString());
        requestInfo.setVisibleRange(visibleRange);
        requestInfo.setShowName(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildName() + " " + MyDroid.getsInstance().getCurrentSchoolChildInfo().getRelationship().getTypeValue());
        requestInfo.setReleaseName(MyDroid.getsInstance().getUserInfo().getUserName());
        requestInfo.setStudentName(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildName());
        requestInfo.setThemeIds(themeIdList);
        // Derived from the display lists, not from the uploaded keys.
        requestInfo.setMediaType(getMediaType());
        requestInfo.setPicUrls(mUploadImageList);
        // Only the first video key is sent; with no video, an empty string is sent.
        if (mUploadVideoList.size() > 0) {
            requestInfo.setMediaUrls(mUploadVideoList.get(0));
        } else {
            requestInfo.setMediaUrls("");
        }

        // Edit mode adds the post id and calls update; otherwise a new post is published.
        if (isClassMomentEdit) {
            requestInfo.setClassCircleID(classCircleId);
            classMomentNewLogic.updateAppClassCircle(requestInfo);
        } else {
            classMomentNewLogic.publishClassCircle(requestInfo);
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Publish and update each hide progress and, on success, post a ClassCircleEven (999 after
        // publish, 777 after update) and leave the screen. On failure the form stays open.
        switch (msg.what) {
            case R.id.publishClassCircle:
                hideProgress();
                if (checkResponse(msg)) {
                    EventBus.getDefault().post(new ClassCircleEven(999));
                    onBackPressed();
                }
                break;
            case R.id.class_moment_edit_info:
                getClassCircle(msg);
                break;
            case R.id.updateAppClassCircle:
                hideProgress();
                if (checkResponse(msg)) {
                    EventBus.getDefault().post(new ClassCircleEven(777));
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * The Gson round trip gives mClassMomentEditInfo its own object with the same fields as the
     * loaded post.
     */
    private void getClassCircle(Message msg) {
        hideProgress();
        if (checkResponse(msg)) {
            ClassMomentEditInfo classMomentInfo = (ClassMomentEditInfo) ((InfoResult) msg.obj).getData();
            Gson gson = new Gson();
            String value = gson.toJson(classMomentInfo);
            mClassMomentEditInfo = gson.fromJson(value, ClassMomentEditInfo.class);
            etContent.setText(classMomentInfo.getContent());
            tvTheme.setText(getThemeText(classMomentInfo.getThemeNames()));
            // The server's theme ids replace the local list. The labels get a "# " prefix here,
            // unlike labels chosen in onActivityResult.
            themeIdList = classMomentInfo.getThemeIds();
            visibleRange = classMomentInfo.getVisibleRange();
            tvSeePerson.setText(getVisibleRangeText(classMomentInfo.getVisibleRange()));

            // Signed URLs are shown, while picUrls keeps the stored keys. uploadAllPictures relies
            // on the same index in both lists referring to the same image.
            mImageList = classMomentInfo.getSignPicUrls();
            pictureAndVideoAdapter.updateImageList(mImageList);
            mUploadImageList = classMomentInfo.getPicUrls();
            remoteVideoUrl = classMomentInfo.getSignMediaUrls();
            visibleRange = classMomentInfo.getVisibleRange();
            // The cover is shown in the grid, and the stored mediaUrls value becomes the video key
            // kept for upload.
            if (classMomentInfo.getMediaCover() != null) {
                mVideoList.add(classMomentInfo.getMediaCover());
            }
            pictureAndVideoAdapter.updateVideoList(mVideoList);
            if (classMomentInfo.getMediaUrls() != null) {
                mUploadVideoList.add(classMomentInfo.getMediaUrls());
            }
        }
    }

    /**
     * Each name gets a "# " prefix, joined by "、": ["A","B"] gives "# A、# B". An empty list gives
     * "".
     */
    private String getThemeText(List<String> themeNames) {
        String themeText = "";
        for (int i = 0; i < themeNames.size(); i++) {
            if (i == themeNames.size() - 1) {
                themeText = themeText + "# " + themeNames.get(i);
            } else {
                themeText = themeText + "# " + themeNames.get(i) + "、";
            }
        }
        return themeText;
    }

    /**
     * Codes 0 to 3 have labels; any other number leaves the text "".
     */
    private String getVisibleRangeText(String visibleRangeString) {
        String visibleRangeText = "";
        int visibleRangeStringInt = Integer.parseInt(visibleRangeString);
        switch (visibleRangeStringInt) {
            case 0:
                visibleRangeText = "所有人可见";
                break;
            case 1:
                visibleRangeText = "所有家长不包括教师";
                break;
            case 2:
                visibleRangeText = "所有教师不包括家长";
                break;
            case 3:
                visibleRangeText = "仅自己可见";
                break;
        }
        return visibleRangeText;
    }

    /**
     * "2" when both images and a video are present, "0" for images only, "1" for video only, ""
     * when there is neither. For example, 3 images and 1 video give "2".
     */
    private String getMediaType() {
        String mediaType = "";
        if (mImageList.size() > 0 && mVideoList.size() > 0) {
            mediaType = "2";
        } else if (mImageList.size() > 0 && mVideoList.size() == 0) {
            mediaType = "0";
        } else if (mImageList.size() == 0 && mVideoList.size() > 0) {
            mediaType = "1";
        }
        return mediaType;
    }

    /**
     * cameraType 0 passes stateType 1; any other value passes 2.
     */
    public void goCameraActivity(int cameraType) {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        if (cameraType == 0) {
            intent.putExtra("stateType", 1);
        } else {
            intent.putExtra("stateType", 2);
        }
        startActivity(intent);
    }

    /**
     * The bundle key itself differs, "photo" or "video", according to albumType. The current
     * selection is passed along as "imageList".
     */
    public void selectImage(int albumType) {
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        if (albumType == 0) {
            //跳转到照片界面(默认)
            bundle.putSerializable("photo", Constants.Type.PHOTO);
        } else {
            //跳转到录像界面
            bundle.putSerializable("video", Constants.Type.VIDEO);
        }
        bundle.putSerializable("imageList", (Serializable) mediaBaseList);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
    }

    /**
     * mediaBaseList is replaced by the event's list, but mImageList only gains URLs it lacks, so
     * picking the same photo twice adds it once. createdTime must parse as a long before it is
     * formatted as yyyy-MM-dd HH:mm.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven even) {
        mediaBaseList = even.getInfo();
        if (mediaBaseList != null && mediaBaseList.size() > 0) {
            for (MediaBase mediaBase : mediaBaseList) {
                if (!mImageList.contains(mediaBase.getImageUrl())) {
                    mImageList.add(mediaBase.getImageUrl());
                    mediaTimeList.add(MyUtil.longToStringNew(Long.parseLong(mediaBase.getCreatedTime()), "yyyy-MM-dd HH:mm"));
                }
            }
            pictureAndVideoAdapter.updateImageList(mImageList);
        }
    }

    /**
     * Replaces rather than appends. The adapter is refreshed even when nothing was added, which
     * clears the shown video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven even) {
        if (mVideoList != null) {
            mVideoList.clear();
        }
        MediaBase mediaBase = even.getInfo();
        if (mediaBase != null) {
            if (!TextUtils.isEmpty(mediaBase.getImageUrl())) {
                mVideoList.add(mediaBase.getImageUrl());
                mediaTimeList.add(MyUtil.longToStringNew(Long.parseLong(mediaBase.getCreatedTime()), "yyyy-MM-dd HH:mm"));
            }
        }
        pictureAndVideoAdapter.updateVideoList(mVideoList);

    }


    /**
     * Sets up a four-column grid with delete and click handling. On later calls the adapter
     * already exists, so it is only refreshed.
     */
    private void initRecyclerView() {
        if (pictureAndVideoAdapter == null) {
            pictureAndVideoAdapter = new PictureAndVideoAdapter(this, mImageList, mVideoList);
            rvPictureAndVideo.setAdapter(pictureAndVideoAdapter);
            rvPictureAndVideo.setLayoutManager(new GridLayoutManager(this, 4));
            pictureAndVideoAdapter.setOnImageAndVideoListener(new PictureAndVideoAdapter.OnImageAndVideoListener() {
                @Override
                public void delete(int position) {
                    // The cell position is mapped by image count. At nine or more images, position
                    // == size is the video cell. Below nine, size is the add cell and size+1 is
                    // the video cell: with 3 images, 0 to 2 are images, 3 is add and 4 is video.
                    if (mImageList.size() >= 9) {
                        if (position == mImageList.size()) {
                            if (mVideoList.size() > 0) {
                                mVideoList.remove(0);
                            }
                            pictureAndVideoAdapter.updateVideoList(mVideoList);

                            // In edit mode the stored key and the remote URL are dropped too, so
                            // neither upload nor playback falls back to the removed video.
                            if (isClassMomentEdit && mUploadVideoList.size() > 0) {
                                mUploadVideoList.remove(0);
                            }


                            if (isClassMomentEdit) {
                                remoteVideoUrl = "";
                            }
                        } else {
                            // The path is read before the image is removed from mImageList. The
                            // same path is also removed from the picker selection and from the
                            // stored keys by value.
                            String imagePath = mImageList.get(position);
                            for (Iterator<MediaBase> it = mediaBaseList.iterator(); it.hasNext(); ) {
                                MediaBase mediaBase = it.next();
                                if (imagePath.equals(mediaBase.getImageUrl())) {
                                    it.remove();
                                }
                            }

                            for (Iterator<String> it = mUploadImageList.iterator(); it.hasNext(); ) {
                                String value = it.next();
                                if (imagePath.equals(value)) {
                                    it.remove();
                                }
                            }

                            mImageList.remove(position);
                            pictureAndVideoAdapter.updateImageList(mImageList);
                        }

                    } else {
                        // Same video-cell handling as above, except below nine images the video
                        // cell sits one position after the add cell.
                        if (position == mImageList.size() + 1) {
                            if (mVideoList.size() > 0) {
                                mVideoList.remove(0);
                            }
                            pictureAndVideoAdapter.updateVideoList(mVideoList);
                            if (isClassMomentEdit && mUploadVideoList.size() > 0) {
                                mUploadVideoList.remove(0);
                            }
                            if (isClassMomentEdit) {
                                remoteVideoUrl = "";
                            }
                        } else {
                            // Same image removal as in the branch for nine or more images.
                            String imagePath = mImageList.get(position);
                            for (Iterator<MediaBase> it = mediaBaseList.iterator(); it.hasNext(); ) {
                                MediaBase mediaBase = it.next();
                                if (imagePath.equals(mediaBase.getImageUrl())) {
                                    it.remove();
                                }
                            }

                            for (Iterator<String> it = mUploadImageList.iterator(); it.hasNext(); ) {
                                String value = it.next();
                                if (imagePath.equals(value)) {
                                    it.remove();
                                }
                            }

                            mImageList.remove(position);
                            pictureAndVideoAdapter.updateImageList(mImageList);
                        }
                    }
                }

                @Override
                public void itemClick(int position) {
                    // The video cell plays remoteVideoUrl in edit mode when it is set, otherwise
                    // the first mVideoList entry; an empty video cell opens the popup in video
                    // mode. The add cell opens it in photo mode, and any image cell opens the
                    // preview at that position.
                    if (mImageList.size() >= 9) {
                        if (position == mImageList.size()) {
                            if (mVideoList.size() > 0) {
                                String videoUrl = "";
                                if (isClassMomentEdit && !TextUtils.isEmpty(remoteVideoUrl)) {
                                    videoUrl = remoteVideoUrl;
                                } else {
                                    videoUrl = mVideoList.get(0);
                                }
                                startActivity(new Intent(ClassMomentPublishActivity.this, VideoPlayActivity.class).putExtra("videoUrl", videoUrl));
                            } else {
                                albumType = 1;
                                cameraType = 1;
                                showAlbumDialog();
                            }
                        } else {
                            PicturePreviewActivity.actionStart(ClassMomentPublishActivity.this, mImageList, position);
                        }
                    } else {
                        if (position == mImageList.size()) {
                            albumType = 0;
                            cameraType = 0;
                            showAlbumDialog();
                        } else if (position == mImageList.size() + 1) {
                            if (mVideoList.size() > 0) {
                                String videoUrl = "";
                                if (isClassMomentEdit && !TextUtils.isEmpty(remoteVideoUrl)) {
                                    videoUrl = remoteVideoUrl;
                                } else {
                                    videoUrl = mVideoList.get(0);
                                }
                                startActivity(new Intent(ClassMomentPublishActivity.this, VideoPlayActivity.class).putExtra("videoUrl", videoUrl));
                            } else {
                                albumType = 1;
                                cameraType = 1;
                                showAlbumDialog();
                            }
                        } else {
                            PicturePreviewActivity.actionStart(ClassMomentPublishActivity.this, mImageList, position);
                        }
                    }
                }
            });
        } else {
            pictureAndVideoAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The popup content is inflated once; the backdrop, album, camera and cancel views all route
     * to onClick.
     */
    private void initPopupWindow() {
        mAlbumView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout1, null, false);
        mAlbumView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(ClassMomentPublishActivity.this);
        mAlbumView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mAlbumView.findViewById(R.id.tv_album).setOnClickListener(ClassMomentPublishActivity.this);
        mAlbumView.findViewById(R.id.tv_camera).setOnClickListener(ClassMomentPublishActivity.this);
        mAlbumView.findViewById(R.id.tv_cancel).setOnClickListener(ClassMomentPublishActivity.this);
    }

    /**
     * Each call builds a new PopupWindowCtrlView around the same mAlbumView. The keyboard is
     * hidden first, and the slide-in animation runs on the content.
     */
    private void showAlbumDialog() {
        hideSoftKeyBoard();
        mAlbumPopupWindow = new PopupWindowCtrlView(this, mAlbumView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mAlbumView.startAnimation(anim);
        mAlbumPopupWindow.showAtLocation(mAlbumView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAlbumPopupWindow.dismiss();
            }
        });
    }

    /**
     * First upload stage. A displayed http(s) URL that equals signPicUrls[b] reuses picUrls[b] as
     * its key; any other path is uploaded under "classCircle/classCircle". The video stage starts
     * when the key count equals the image count. For example, with 2 reused and 1 local image, the
     * count reaches 3 in the success callback. With no images, the video stage starts directly.
     */
    private void uploadAllPictures() {
        showProgress(getString(R.string.loading_text));
        // Cleared so that keys from the loaded post are not counted twice. Reused keys are added
        // in display order; uploaded keys are added as their callbacks arrive.
        mUploadImageList.clear();
        if (mImageList.size() > 0) {
            for (int i = 0; i < mImageList.size(); i++) {
                String imagePath = mImageList.get(i);
                boolean isInclude = false;
                if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                    for (int b = 0; b < mClassMomentEditInfo.getSignPicUrls().size(); b++) {
                        String value = mClassMomentEditInfo.getSignPicUrls().get(b);
                        if (imagePath.equals(value)) {
                            mUploadImageList.add(mClassMomentEditInfo.getPicUrls().get(b));
                            isInclude = true;
                            break;
                        }
                    }
                }
                // A reused key may complete the count inside the loop, which starts the next stage
                // from here.
                if (isInclude) {
                    //已上传过的图片直接复用，全部就绪后开始上传视频
                    if (mImageList.size() == mUploadImageList.size()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadAllVideos();
                            }
                        });
                    }
                } else {
                    // The listener is set just before each uploadFile call it is meant to serve.
                    AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String objectName) {
                            mUploadImageList.add(objectName);
                            if (mImageList.size() == mUploadImageList.size()) {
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
                        public void onUploadFileFailed(String msg) {
                            // On failure the chain stops and the right button is re-enabled so the
                            // user can submit again.
                            hideProgressDialog();
                            showToast(msg);
                            rightBtn.setEnabled(true);
                        }
                    });
                    AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(mImageList.get(i)), mImageList.get(i), "classCircle/classCircle");
                }
            }
        } else {
            uploadAllVideos();
        }

    }

    /**
     * Second stage. An http(s) entry equal to the loaded signed media URL or cover reuses the
     * stored mediaUrls key; anything else is uploaded. The request is sent once the key count
     * equals the video count. Progress is hidden first, and classMomentAddOrEdit shows it again.
     */
    private void uploadAllVideos() {
        mUploadVideoList.clear();
        if (mVideoList.size() > 0) {
            for (int i = 0; i < mVideoList.size(); i++) {
                String imagePath = mVideoList.get(i);
                boolean isInclude = false;
                if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                    String value = mClassMomentEditInfo.getSignMediaUrls();
                    String cover = mClassMomentEditInfo.getMediaCover();
                    if (imagePath.equals(value) || imagePath.equals(cover)) {
                        mUploadVideoList.add(mClassMomentEditInfo.getMediaUrls());
                        isInclude = true;
                    }
                }
                if (isInclude) {
                    if (mVideoList.size() == mUploadVideoList.size()) {
                        hideProgressDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                classMomentAddOrEdit();
                            }
                        });
                    }
                } else {
                    AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String objectName) {
                            mUploadVideoList.add(objectName);
                            if (mVideoList.size() == mUploadVideoList.size()) {
                                hideProgressDialog();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        classMomentAddOrEdit();
                                    }
                                });
                            } else {
                                hideProgressDialog();
                                showToast("上传视频失败");
                            }
                        }

                        @Override
                        public void onUploadFileFailed(String msg) {
                            hideProgressDialog();
                            showToast(msg);
                            rightBtn.setEnabled(true);
                        }
                    });
                    AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(mVideoList.get(i)), mVideoList.get(i), "classCircle/classCircle");
                }
            }
        } else {
            // With no video, the request is sent straight away with the image keys.
            classMomentAddOrEdit();
        }

    }

}
