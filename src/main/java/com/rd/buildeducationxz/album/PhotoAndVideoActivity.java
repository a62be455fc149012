/*
 * Shows a grid of the device's photos, videos or both and lets the user pick some of them. Setup
 * waits on the storage permission, checked in onCreate or granted later in
 * onRequestPermissionsResult. Intent extras then pick the mode, the cap and any preselected items.
 * Worker threads query MediaStore and append each row to allMediaItems, the same list the adapter
 * was built with, then refresh the adapter on the UI thread. Taps change selectedMediaItems under
 * per-mode rules, and the confirm button posts an EventBus event and returns the picks as the
 * activity result.
 */
package com.rd.buildeducationxz.album;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.api.even.VideoEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.ui.main.adapter.PhotoAndVideoAdapter;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有图片和视频
 */
public class PhotoAndVideoActivity extends AppBasicActivity implements View.OnClickListener, OnItemClickListener {

    @ViewInject(R.id.mRecyclerView)
    XRecyclerView rvPhotoOrVideo;
    @ViewInject(R.id.check_count)
    TextView tvCheckCount;
    @ViewInject(R.id.ok)
    TextView tvOk;
    @ViewInject(R.id.tv_empty_msg)
    TextView tvEmptyMsg;
    private PhotoAndVideoAdapter photoAndVideoAdapter;
    /**
     * Starting value only; initPhotoAndVideoActivityData overwrites it from the "maxCount" extra,
     * falling back to Constants.MAX_PHOTO_COUNT.
     */
    private int maxCount = 9;//最大选择数量
    /**
     * Every loaded row lands here, and the adapter gets this same list reference in
     * initRecyclerView. In combined mode all photos come first, then all videos, each block
     * newest-first.
     */
    private List<MediaBase> allMediaItems = new ArrayList<>();
    /**
     * The current picks, kept in tap order; its size drives the maxCount check, the preview label
     * and the enabled state of the confirm button.
     */
    private List<MediaBase> selectedMediaItems = new ArrayList<>();
    /**
     * A non-null value from the "photo" extra turns photo loading on; together with videoTypeEnum
     * it picks one of three selection modes in onItemClick.
     */
    private Constants.Type photoTypeEnum = null;//是否获取照片
    private Constants.Type videoTypeEnum = null;//是否获取视频
    /**
     * Request code matched in onRequestPermissionsResult so other permission callbacks are
     * ignored.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    private boolean granted = false; // 是否获取权限


    @Override
    protected int getLayoutId() {
        return R.layout.video_photo_merge_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing else is set up here: the view, adapter and data load run only once storage
        // access is known to be granted.
        initPermissions();
    }


    /**
     * 设置相关属性
     */
    private void initPhotoAndVideoActivityView() {
        setTitleBar(true, "所有照片和视频", false);
        mImmersionBar.statusBarColor(R.color.blue_text_color)
                .statusBarDarkFont(false)
                .init();
        setHeadBackgroundColor(R.color.blue_text_color);
        setTitleTextColor(R.color.white);
        setLeftBackDrawable(R.drawable.back_white_bg);
        // The adapter must exist before the data load starts, because the loader threads call
        // photoAndVideoAdapter directly.
        initRecyclerView();
        initPhotoAndVideoActivityData();
    }

    /**
     * 相关数据的初始化
     */
    private void initPhotoAndVideoActivityData() {
        //设置最大选择数量
        maxCount = getIntent().getIntExtra("maxCount", Constants.MAX_PHOTO_COUNT);
        // Both mode extras are read as Serializable and cast; a missing extra leaves the field
        // null. If both are missing, no branch below runs, so nothing loads.
        photoTypeEnum = (Constants.Type) getIntent().getSerializableExtra("photo");
        videoTypeEnum = (Constants.Type) getIntent().getSerializableExtra("video");
        // Unchecked cast of the preselected items; a missing extra is replaced by an empty list,
        // so later code never sees null.
        selectedMediaItems = (List<MediaBase>) getIntent().getSerializableExtra("imageList");
        if (selectedMediaItems == null) {
            selectedMediaItems = new ArrayList<>();
        }
        if (photoTypeEnum != null && videoTypeEnum != null) {
            setTitleText("所有照片和视频");
            getAllPhotoAndVideos();
        } else if (photoTypeEnum != null) {
            setTitleText("所有照片");
            getAllPhotos();
        } else if (videoTypeEnum != null) {
            // Video mode drops any preselected items, so its one-video rule starts from an empty
            // selection.
            selectedMediaItems.clear();
            setTitleText("所有视频");
            getAllVideos();
        }
        tvCheckCount.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    /**
     * 初始化权限
     */
    private void initPermissions() {
        getPermissions();
    }





    /**
     * 获取所有照片和视频
     */
    private void getAllPhotoAndVideos() {
        // Queries run off the UI thread; only the adapter updates are posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Pauses 100 ms before querying; an InterruptedException here falls into the
                    // catch and skips loading entirely.
                    Thread.sleep(100);
                    // Photos are queried and appended before videos, which fixes the
                    // photo-block-then-video-block order of allMediaItems.
                    boolean photosLoaded = getPhotos();
                    boolean videosLoaded = getVideos();
                    if (photosLoaded) {
                        PhotoAndVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the photo refresh also passes the selection, so preselected
                                // items get marked once the photos are present.
                                photoAndVideoAdapter.updateDataList(allMediaItems);
                                photoAndVideoAdapter.setSelectedDataList(selectedMediaItems);
                            }
                        });
                    }
                    // A second post refreshes the adapter again; allMediaItems by then also holds
                    // the videos appended by getVideos.
                    if (videosLoaded) {
                        PhotoAndVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoAndVideoAdapter.updateDataList(allMediaItems);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取所有照片
     */
    private void getAllPhotos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    // A false result means a null cursor or a thrown exception, and then the
                    // adapter is never refreshed.
                    if (getPhotos()) {
                        PhotoAndVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoAndVideoAdapter.updateDataList(allMediaItems);
                                photoAndVideoAdapter.setSelectedDataList(selectedMediaItems);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取所有视频
     */
    private void getAllVideos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    // The selection is not passed on here because video mode cleared it during
                    // setup.
                    if (getVideos()) {
                        PhotoAndVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoAndVideoAdapter.updateDataList(allMediaItems);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 查询所有图片
     *
     * @return
     */
    private boolean getPhotos() {
        // Appends every image row to allMediaItems. It returns true on success, including when the
        // store has no images, and false on a null cursor or any exception.
        try {
            Uri storage = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = AppDroid.getContext().getContentResolver();
            //查询所有图片，按添加时间倒序
            String[] projection = new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATE_ADDED
            };
            // Sorting by DATE_ADDED descending puts the newest images first within the photo
            // block.
            Cursor cursor = contentResolver.query(storage,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");

            if (cursor == null) {
                return false;
            }

            // An empty cursor skips the loop and the log but still reaches close and returns true.
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String imageUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    String size = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    // The added time is stored as the raw column string, not converted to a date.
                    String createdTime = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    // A null size becomes "0" so Long.parseLong below does not throw; a
                    // non-numeric string would still throw and make the method return false.
                    if (size == null) {
                        size = "0";
                    }
                    MediaBase mediaBase = new MediaBase();
                    mediaBase.setImageUrl(imageUrl);
                    mediaBase.setName(name);
                    // No duration is set for photos, so onItemClick's duration check sees whatever
                    // MediaBase defaults to.
                    mediaBase.setSize(Long.parseLong(size));
                    mediaBase.setCreatedTime(createdTime);
                    mediaBase.setType(Constants.Type.PHOTO);
                    allMediaItems.add(mediaBase);
                }
                // Logs the whole shared list as JSON, not just this query's rows.
                Log.e("ALLPhotos", new Gson().toJson(allMediaItems));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 查询所有视频
     *
     * @return
     */
    private boolean getVideos() {
        // Same pattern as getPhotos, but it also reads DURATION into the item and marks it as
        // VIDEO.
        try {
            Uri storage = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = AppDroid.getContext().getContentResolver();
            //查询所有视频，按添加时间倒序
            String[] projection = new String[]{MediaStore.Video.Media.DATA,//视频的文件地址
                    MediaStore.Video.Media.DURATION, //视频的时长，已转换成毫秒为单位
                    MediaStore.Video.Media.DISPLAY_NAME, //视频的文件名
                    MediaStore.Video.Media.DATE_ADDED, //视频的添加时间
                    MediaStore.Video.Media.SIZE //视频的大小，单位为byte
            };
            Cursor cursor = contentResolver.query(storage,
                    projection, null, null, MediaStore.Video.Media.DATE_ADDED + " desc");

            if (cursor == null) {
                return false;
            }

            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String videoUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    String createdTime = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                    String size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    // Duration is read as a long in milliseconds; onItemClick divides it by 1000
                    // to compare against 300 seconds.
                    long duration = cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Video.Media.DURATION));
                    if (size == null) {
                        size = "0";
                    }

                    MediaBase mediaBase = new MediaBase();
                    mediaBase.setImageUrl(videoUrl);
                    mediaBase.setName(name);
                    mediaBase.setSize(Long.parseLong(size));
                    mediaBase.setCreatedTime(createdTime);
                    mediaBase.setDuration(duration);
                    mediaBase.setType(Constants.Type.VIDEO);
                    allMediaItems.add(mediaBase);
                }
                // In combined mode this JSON also contains the photos added just before, because
                // both queries append to the same list.
                Log.e("ALLVideos", new Gson().toJson(allMediaItems));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 初始化视频和图片
     */
    private void initRecyclerView() {
        // Pull-to-refresh is off; the list only fills from the one-time load started after this.
        rvPhotoOrVideo.setPullRefreshEnabled(false);
        if (photoAndVideoAdapter == null) {
            // The adapter is built on allMediaItems itself, and the grid uses 4 columns. The else
            // branch only runs if this method is called again after the adapter exists.
            photoAndVideoAdapter = new PhotoAndVideoAdapter(PhotoAndVideoActivity.this, allMediaItems, R.layout.item_photo_video_layout);
            rvPhotoOrVideo.setLayoutManager(new GridLayoutManager(PhotoAndVideoActivity.this, 4));
            photoAndVideoAdapter.setOnItemClickListener(this);
            rvPhotoOrVideo.setAdapter(photoAndVideoAdapter);
        } else {
            photoAndVideoAdapter.updateDataList(allMediaItems);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_count://图片预览
                // The preview opens on the first selected path; the list comes from getImageList
                // in selection order.
                PicturePreviewActivity.actionStart(PhotoAndVideoActivity.this, getImageList(), 0);
                break;
            case R.id.ok:
                //EventBus发送
                boolean isHasVideo = false;
                // Scans the whole selection for a VIDEO item; the selection rules never mix types,
                // so one hit means it is the video case.
                for (int i = 0; i < selectedMediaItems.size(); i++) {
                    if (selectedMediaItems.get(i).getType().equals(Constants.Type.VIDEO))
                    isHasVideo = true;
                }
                if (isHasVideo) {
                    // Only the first selected item is sent, which matches the at-most-one-video
                    // rule in onItemClick.
                    EventBus.getDefault().post(new VideoEven(selectedMediaItems.get(0)));
                } else {
                    // With no video selected, the whole list is posted, even when it is empty.
                    EventBus.getDefault().post(new PhotoEven(selectedMediaItems));
                }
                Intent intent = new Intent();
                // The same list is also returned to the caller under "selectPhoto", in addition to
                // the EventBus event.
                intent.putExtra("selectPhoto", (Serializable) selectedMediaItems);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    /**
     * 选中状态下的图片
     *
     * @return
     */
    private List<String> getImageList() {
        // Maps the selection to file paths in selection order, for the preview screen.
        List<String> pathList = new ArrayList<>();
        for (int i = 0; i < selectedMediaItems.size(); i++) {
            pathList.add(selectedMediaItems.get(i).getImageUrl());
        }
        return pathList;
    }

    /**
     * 对于RecyclerView子类点击事件的监听
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {

            // Only taps on the item's image view change the selection; any other view id is
            // ignored.
            case R.id.iv_default:
                //选择图片或者视频
                if (photoTypeEnum != null && videoTypeEnum != null) {
                    //既选图片又选视频
                    for (int i = 0; i < selectedMediaItems.size(); i++) {
                        // In combined mode the loop checks the tapped item against every current
                        // pick. A type mismatch rejects the tap: with a photo picked, tapping a
                        // video shows the toast and returns.
                        if (!selectedMediaItems.get(i).getType().equals(allMediaItems.get(position).getType())) {
                            showToast("不能同时选择图片和视频");
                            return;
                        }
                        // This check sits inside the loop, so it fires only when something is
                        // already selected. Tapping an unselected video then always fails, which
                        // caps combined mode at one video.
                        if (!allMediaItems.get(position).isSelect() && allMediaItems.get(position).getType().equals(Constants.Type.VIDEO)) {
                            showToast("最多只能选择一个视频");
                            return;
                        }
                    }
                    // Rejects items longer than 300 seconds. For example, 300500 ms gives 300.5
                    // and is refused, while 300000 ms gives exactly 300 and passes. In this mode
                    // the check runs before the deselect branch too.
                    if ((allMediaItems.get(position).getDuration() * 1.0 / 1000) > 300) {
                        showToast("不能上传大于" + 300 + "S的视频");
                        return;
                    }

                    // The long literal keeps the product from overflowing an int: 3000 × 1024 ×
                    // 1024 = 3,145,728,000 bytes, above the int maximum of 2,147,483,647.
                    if (allMediaItems.get(position).getSize() > 3000L * 1024 * 1024) {
                        showToast("不能上传大于" + 3000 + "M的视频");
                        return;
                    }
                    if (allMediaItems.get(position).isSelect()) {
                        //选中状态下点击
                        selectedMediaItems.remove(allMediaItems.get(position));
                        allMediaItems.get(position).setSelect(!allMediaItems.get(position).isSelect());
                        photoAndVideoAdapter.notifyDataSetChanged();

                    } else {
                        //选择状态
                        if (selectedMediaItems.size() >= maxCount) {
                            showToast("最多选取" + maxCount + "张照片");
                        } else {
                            selectedMediaItems.add(allMediaItems.get(position));
                            allMediaItems.get(position).setSelect(!allMediaItems.get(position).isSelect());
                            photoAndVideoAdapter.notifyDataSetChanged();
                        }
                    }

                } else if (photoTypeEnum != null && videoTypeEnum == null) {
                    //只选图片
                    if (allMediaItems.get(position).isSelect()) {
                        //选中状态下点击
                        selectedMediaItems.remove(allMediaItems.get(position));
                        // Photo-only mode has no type, duration or size checks, only the maxCount
                        // cap when adding.
                        allMediaItems.get(position).setSelect(!allMediaItems.get(position).isSelect());
                        photoAndVideoAdapter.notifyDataSetChanged();

                    } else {
                        //选择状态
                        if (selectedMediaItems.size() >= maxCount) {
                            showToast("最多选取" + maxCount + "张照片");
                        } else {
                            selectedMediaItems.add(allMediaItems.get(position));
                            allMediaItems.get(position).setSelect(!allMediaItems.get(position).isSelect());
                            photoAndVideoAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (photoTypeEnum == null && videoTypeEnum != null) {
                    // Deselecting a video is always allowed; the limits below apply only when
                    // adding.
                    if (allMediaItems.get(position).isSelect()) {
                        //选中状态下点击
                        selectedMediaItems.remove(allMediaItems.get(position));
                        allMediaItems.get(position).setSelect(!allMediaItems.get(position).isSelect());
                        photoAndVideoAdapter.notifyDataSetChanged();

                    } else {
                        //选择状态
                        if (selectedMediaItems.size() < 1) {
                            //时长和尺寸过滤
                            if ((allMediaItems.get(position).getDuration() * 1.0 / 1000) > 300) {
                                showToast("不能上传大于" + 300 + "S的视频");
                                return;
                            }

                            if (allMediaItems.get(position).getSize() > 3000L * 1024 * 1024) {
                                showToast("不能上传大于" + 3000 + "M的视频");
                                return;
                            }
                            selectedMediaItems.add(allMediaItems.get(position));
                            allMediaItems.get(position).setSelect(!allMediaItems.get(position).isSelect());
                            photoAndVideoAdapter.notifyDataSetChanged();
                        } else {
                            showToast("最多只能选择一个视频");
                        }
                    }

                }
                //判断按键状态
                tvOk.setEnabled(selectedMediaItems.size() > 0);
                // These UI updates run only when the tap was not rejected by an early return. With
                // three picks the label reads "预览(3)", with none it reads "预览" in the hint color.
                tvCheckCount.setText(selectedMediaItems.size() > 0 ? "预览(" + selectedMediaItems.size() + ")" : "预览");
                tvCheckCount.setTextColor(ContextCompat.getColor(PhotoAndVideoActivity.this, selectedMediaItems.size() > 0 ? R.color.blue_text_color : R.color.main_hint_color));
                tvOk.setEnabled(selectedMediaItems.size() > 0);
                tvOk.setTextColor(ContextCompat.getColor(PhotoAndVideoActivity.this, selectedMediaItems.size() > 0 ? R.color.blue_text_color : R.color.main_hint_color));
                break;
        }

    }


    private void getPermissions() {
        // Below Android M storage access is granted at install time, so setup runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only WRITE_EXTERNAL_STORAGE is checked. When it is already held, setup runs at once;
            // otherwise setup waits for onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
                initPhotoAndVideoActivityView();
            } else {
                // 进行权限请求
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        GET_PERMISSION_REQUEST);
                // Setup is deferred here; granted stays false until the callback sees the
                // permission granted.
                granted = false;
            }
        } else {
            granted = true;
            initPhotoAndVideoActivityView();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            // Counts denied permissions, but only grantResults[0] is examined because a single
            // permission was requested.
            int size = 0;
            // An empty grantResults array skips both branches, so the screen neither sets up nor
            // finishes.
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;//读写内存权限
                if (!writeGranted) {
                    size++;
                }
                // 如果有权限没有被允许
                if (size == 0) {
                    granted = true;
                    // Runs the same setup path as the already-granted case, then invokes onResume
                    // directly.
                    initPhotoAndVideoActivityView();
                    onResume();
                } else {
                    Toast.makeText(this, "请到设置中-开启应用的存储权限", Toast.LENGTH_LONG).show();
                    // A denial shows a long toast pointing to the settings screen and closes the
                    // activity without setting a result.
                    finish();
                }
            }
        }
    }

}
