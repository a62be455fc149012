/*
 * Shows a four-column grid of the device's photos, its videos, or both, lets the user pick items,
 * and returns the picks to the caller. Intent extras set which media types to list, the pick limit
 * and any items already chosen. On an io thread, a MediaStore query runs first, then a recursive
 * scan of one external-storage folder that skips names already recorded, all appending into the
 * list given to the adapter. Picks go back through the activity result and an EventBus post,
 * directly or after a preview screen opened with request code 100. Video thumbnails written during
 * the scan are deleted on an io thread when the activity is destroyed.
 */
package com.rd.buildeducationxz.album;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.FileUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.api.even.VideoEven;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.main.activity.PhotoPreviewActivity;
import com.rd.buildeducationxz.ui.main.adapter.VedioPhotoAdapter;
import com.rd.buildeducationxz.util.MyUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the adapter's selection callbacks: onSelected relabels the preview button as the pick
 * count changes, and onSelectedVideo returns a single item at once and closes the screen.
 */
public class VideoPhotoMergeActivity extends BasicActivity implements View.OnClickListener, VedioPhotoAdapter.OnSelectedListener {
    private XRecyclerView xRecyclerView;
    /**
     * Passed to the adapter in initView and filled only by the io-thread scan, which clears it
     * first so that a repeated scan does not add duplicates.
     */
    private List<MediaBase> allMediaItems = new ArrayList<>();
    /**
     * Items chosen before this screen opened, read from the "imageList" extra; null when that
     * extra is absent, and applied to the adapter only after a scan that found media.
     */
    private List<MediaBase> imageList;
    /**
     * Rebuilt from the adapter's selection by photoSelect just before preview or confirm; the
     * cancel button sets it to null.
     */
    private List<MediaBase> selectPhoto = new ArrayList<>();
    private VedioPhotoAdapter vedioPhotoAdapter;
    /**
     * A null type means that kind of media was not requested; when both are set the title covers
     * photos and videos.
     */
    private Constants.Type videoTypeEnum = null;
    private Constants.Type photoTypeEnum = null;
    private Subscription subscribeScan;
    private TextView tv_empty_msg;
    /**
     * Defaults to Constants.MAX_PHOTO_COUNT and is replaced by the "maxcount" extra before the
     * adapter receives it.
     */
    private int count, maxCount = Constants.MAX_PHOTO_COUNT;
    private TextView check_count, ok;
    /**
     * Dedup index for the folder scan. Photos from MediaStore are keyed by their bucket display
     * name, not their file name, while videos and scanned files are keyed by file name. So a
     * MediaStore photo in bucket "Camera" adds the key "Camera" and does not block a scanned
     * "a.jpg".
     */
    private HashMap<String, MediaBase> qinglanMap = new HashMap<>();
    /**
     * Read only when videos are requested; getLocalMediaVideo uses its maximum attachment size as
     * the upper bound of its size filter.
     */
    private UserInfo mUserInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_photo_merge_activity);
    }

    @Override
    protected void afterSetContentView() {
        // Builds the title bar and relabels its left button as the cancel action.
        super.afterSetContentView();
        setTitleBar(true, "所有照片", false);
        leftTv.setText("取消");
        leftTv.setTextColor(getResources().getColor(R.color.white));
        // Cancel finishes without calling setResult, so the caller receives
        // Activity.RESULT_CANCELED and no picks.
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto = null;
                finish();
            }
        });
        // Expected extras are "photo" and "video" (Constants.Type values), "maxcount" and
        // "imageList".
        Bundle re = getIntent().getExtras();
        photoTypeEnum = (Constants.Type) re.getSerializable("photo");
        videoTypeEnum = (Constants.Type) re.getSerializable("video");
        // The title shows which kinds were requested; when neither type is set, the title passed
        // to setTitleBar stays.
        if (photoTypeEnum != null && videoTypeEnum != null) {
            setTitleText("所有照片和视频");
        } else if (photoTypeEnum != null) {
            setTitleText("所有照片");
        } else if (videoTypeEnum != null) {
            setTitleText("所有视频");
        }
        maxCount = re.getInt("maxcount", Constants.MAX_PHOTO_COUNT);
        imageList = (List<MediaBase>) re.getSerializable("imageList");

        // Must run after the extras are read, because initView reads the type fields, maxCount
        // and, indirectly, imageList.
        initView();
    }

    protected void initView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.mRecyclerView);
        tv_empty_msg = (TextView) findViewById(R.id.tv_empty_msg);
        check_count = (TextView) findViewById(R.id.check_count);
        ok = (TextView) findViewById(R.id.ok);
        check_count.setOnClickListener(this);
        ok.setOnClickListener(this);

        // Four cells per row; the adapter receives maxCount so it can limit how many cells may be
        // selected.
        xRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        vedioPhotoAdapter = new VedioPhotoAdapter(this, allMediaItems, R.layout.video_photo_item_layout);
        vedioPhotoAdapter.setOnSelectedListener(this);
        vedioPhotoAdapter.setMaxCount(maxCount);
        xRecyclerView.setAdapter(vedioPhotoAdapter);

        // The list is filled once by the scan, so both pull-to-refresh and load-more are turned
        // off.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);

        // The media query and the folder scan after it run on the io thread; they alone write
        // allMediaItems and qinglanMap.
        executePhotoOrVideoTask();
        // The user info is fetched here only for the video case; one second later a toast reports
        // its maximum attachment size through the media_size_message format string.
        if (videoTypeEnum == Constants.Type.VIDEO) {
            mUserInfo = MyDroid.getsInstance().getUserInfo();
            if (mUserInfo != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToastDefault(
                                String.format(getString(R.string.media_size_message), mUserInfo.getMaxAttachSize() + ""));
                    }
                }, 1000);
            }

        }

        // Refreshes the grid and hides the empty message only when the adapter already has rows at
        // this point; otherwise the scan callbacks below handle the empty message.
        if (vedioPhotoAdapter != null) {
            if (vedioPhotoAdapter.getDataSource() != null && vedioPhotoAdapter.getDataSource().size() > 0) {
                vedioPhotoAdapter.notifyDataSetChanged();
                tv_empty_msg.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Runs the media query and the folder scan off the main thread, then reports success or
     * failure to main-thread callbacks that switch the empty message and apply the preselection.
     */
    private void executePhotoOrVideoTask() {
        Observable.create(new Observable.OnSubscribe<List<MediaBase>>() {
            @Override
            public void call(Subscriber<? super List<MediaBase>> subscriber) {
                // Leaves without touching the shared list if the subscription was already
                // cancelled.
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                allMediaItems.clear();
                qinglanMap.clear();

                // With else-if, MediaStore is queried for photos when both types are requested;
                // videos then come only from the folder scan.
                if (photoTypeEnum == Constants.Type.PHOTO) {
                    getLocalMediaPhoto();
                } else if (videoTypeEnum == Constants.Type.VIDEO) {
                    getLocalMediaVideo();
                }
                // Adds the mp4 files (when videos are asked for) and the png and jpg files (when
                // photos are) under this folder, searched recursively, whose names are not already
                // in qinglanMap.
                refreshFileList(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xiaozhouphotos");

                // An empty result becomes an error, so the error callback and not onNext shows the
                // empty message; for example, no MediaStore rows and no matching files gives "no
                // media".
                if (allMediaItems != null && allMediaItems.size() > 0) {
                    subscriber.onNext(allMediaItems);
                } else {
                    subscriber.onError(new IllegalStateException("no media"));
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<MediaBase>>() {
            @Override
            public void call(List<MediaBase> fileItems) {
                // Runs on the main thread once media exists, hides the empty message and hands the
                // preselected items to the adapter.
                tv_empty_msg.setVisibility(View.GONE);
                vedioPhotoAdapter.setSelectedData(imageList);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Shows the empty message for the "no media" case and for any other exception the
                // scan throws.
                tv_empty_msg.setVisibility(View.VISIBLE);
                tv_empty_msg.setText("当前手机没有图片或视频");
            }
        }, new Action0() {
            @Override
            public void call() {
            }
        });
    }


    /**
     * Reads jpeg, jpg, png and gif images from external MediaStore, newest added first, and keeps
     * only rows whose DATA path is an existing file.
     */
    public void getLocalMediaPhoto() {
        String[] projImage = {MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        Cursor cursor = null;
        try {
            cursor = MediaStore.Images.Media.query(this.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projImage, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/jpg", "image/png", "image/gif"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int bucketDisplayNameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                // This index is BUCKET_ID, so each photo's id is its album bucket id and not the
                // image's own _ID.
                int idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                while (cursor.moveToNext()) {
                    int albumBucketId = cursor.getInt(idIndex);
                    String albumBucketName = cursor.getString(bucketDisplayNameIndex);
                    int column_data_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int column_image_id_index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int image_width = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                    int image_heigth = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                    Long datetaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    // A DATE_TAKEN of 0 falls back to the current time. For example, 0 gives now
                    // as "yyyy-MM-dd HH:mm:ss", while any other value is formatted from that
                    // millisecond value.
                    String createDate = datetaken == 0 ? MyUtil.getSystemsTime("yyyy-MM-dd HH:mm:ss") : MyUtil.longToString(datetaken, "yyyy-MM-dd HH:mm:ss");

                    int albumPictureId = cursor.getInt(column_image_id_index);
                    String image_url = cursor.getString(column_data_index);
                    int width = cursor.getInt(image_width);
                    int height = cursor.getInt(image_heigth);
                    String createTime = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    File file = new File(image_url);
                    // Rows whose file no longer exists on disk are skipped, so stale MediaStore
                    // entries never reach the grid.
                    if (file.exists()) {
                        MediaBase item = new MediaBase();
                        item.setImageUrl(image_url);
                        item.setWidth(width);
                        item.setHeight(height);
                        // The item takes the bucket id and bucket name, so the name keys
                        // qinglanMap by album rather than by file.
                        item.setId(albumBucketId);
                        item.setName(albumBucketName);
                        item.setCreatedTime(createDate);
                        item.setType(photoTypeEnum);
                        allMediaItems.add(item);

                        // Only the first photo seen in each bucket is recorded; later photos from
                        // the same bucket leave the map unchanged.
                        if (!TextUtils.isEmpty(item.getName())) {
                            if (!qinglanMap.containsKey(item.getName())) {
                                qinglanMap.put(item.getName(), item);
                            }
                        }


                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs in finally, so the list leaves its load-more state whether or not the query
            // threw.
            xRecyclerView.loadMoreComplete();
        }

    }


    /**
     * 获取手机视频
     */
    private void getLocalMediaVideo() {
        // Each video gets its id, path, duration, name, size, artist, created time and a
        // thumbnail, and then is added to both the list and qinglanMap.
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            String[] thumbColumns = new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
            String[] mediaColumns = new String[]{MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.ARTIST, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED};

            // Keeps three video MIME types with a size of at least 10 KB (10240 bytes) and under
            // 10 MB (10485760 bytes).
            String selection = String.format("%1$s IN (?, ?, ?) AND %2$s >= %3$d AND %2$s < %4$d",
                    MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.SIZE, 1024 * 10, 1024 * 1024 * 10);
            // A positive maximum attachment size, given in megabytes, replaces the upper bound;
            // for example, 20 gives 20 * 1024 * 1024 = 20971520 bytes.
            if (mUserInfo != null && mUserInfo.getMaxAttachSize() > 0) {
                selection = String.format("%1$s IN (?, ?, ?) AND %2$s >= %3$d AND %2$s < %4$d",
                        MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.SIZE, 1024 * 10, mUserInfo.getMaxAttachSize() * 1024 * 1024);
            }


            // Newest modified first; the MIME placeholders take the three types in this array.
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, selection, new String[]{"video/mp4", "video/ext-mp4", "video/3gpp"}, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The per-row try lets an IllegalArgumentException skip only the current row
                    // instead of ending the whole query.
                    try {
                        MediaBase item = new MediaBase();
                        item.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                        item.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                        item.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));

                        // Name, size and artist are optional: a missing column leaves that field
                        // unset and the row is kept.
                        try {
                            item.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                        } catch (IllegalArgumentException e1) {
                        }

                        try {
                            item.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                        } catch (IllegalArgumentException e1) {
                        }

                        try {
                            item.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST)));
                        } catch (IllegalArgumentException e2) {
                            e2.printStackTrace();
                        }

                        item.setType(videoTypeEnum);
                        // Stays null when DATE_TAKEN is not available, and the line below then
                        // treats null like 0 and uses the current time.
                        Long createTime = null;
                        try {
                            createTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                        } catch (IllegalArgumentException e1) {
                        }
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(createTime == null || createTime == 0 ? MyUtil.getSystemsTime("yyyy-MM-dd HH:mm:ss") : MyUtil.longToString(createTime, "yyyy-MM-dd HH:mm:ss"));
                        item.setCreatedTime(stringBuffer.toString());


                        // Looks up the stored MediaStore thumbnail for this video's _ID; the first
                        // matching row supplies the thumbnail path.
                        Cursor thumCursor = null;
                        try {
                            thumCursor = contentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{String.valueOf(item.getId())}, null);
                            if (thumCursor.moveToFirst()) {
                                item.setThumbUrl(thumCursor.getString(thumCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            thumCursor.close();
                        }

                        // A frame grabbed from the file replaces the stored thumbnail whenever the
                        // file exists and a bitmap is produced, so the saved jpg path wins over
                        // the MediaStore one.
                        if (item.getImageUrl() != null && new File(item.getImageUrl()).exists()) {
                            Bitmap bmp = ThumbnailUtils.createVideoThumbnail(item.getImageUrl(), MediaStore.Video.Thumbnails.MINI_KIND);
                            if (bmp != null) {
                                File f = saveImage(FileUtils.createThumbnailPath(), bmp);
                                if (f != null) {
                                    item.setThumbUrl(f.getAbsolutePath());
                                }
                            }
                        }

                        // When MediaStore gives no positive duration, it is read from the file. If
                        // the file cannot be opened as a data source, continue drops the whole
                        // row, so the item is never added.
                        if (item.getDuration() <= 0 && item.getImageUrl() != null) {
                            try {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                try {
                                    retriever.setDataSource(item.getImageUrl());
                                } catch (Exception ignored) {
                                    continue;
                                }
                                item.setDuration(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                                retriever.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Keyed by the display name, replacing any earlier entry with the same
                        // name.
                        allMediaItems.add(item);
                        qinglanMap.put(item.getName(), item);

                    } catch (IllegalArgumentException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Walks the folder depth-first, recursing into subfolders. listFiles returns null for a
     * missing or unreadable folder, and the walk then stops at that level.
     */
    public void refreshFileList(String strPath) {
        try {
            File dir = new File(strPath);
            File[] files = dir.listFiles();

            if (files == null)
                return;
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    System.out.println("---" + files[i].getAbsolutePath());
                    refreshFileList(files[i].getAbsolutePath());
                } else {
                    File file = files[i];
                    // A file is taken when its name is empty or not yet a key in qinglanMap; the
                    // extension check below, with the types the caller asked for, decides whether
                    // it becomes a video, a photo or nothing.
                    if (file != null && ((TextUtils.isEmpty(file.getName())) || (!qinglanMap.containsKey(file.getName())))) {
                        // The extension is the text after the last dot. "clip.MP4" gives "MP4",
                        // which matches ignoring case, while a name with no dot such as "README"
                        // yields the whole name and matches neither branch.
                        int lastIndexOf = file.getName().lastIndexOf(".");
                        String substring = file.getName().substring(lastIndexOf + 1);
                        if (videoTypeEnum != null && substring.equalsIgnoreCase("mp4")) {
                            MediaBase item = new MediaBase();
                            item.setName(file.getName());
                            item.setSize(file.length());
                            item.setImageUrl(file.getPath());
                            item.setType(videoTypeEnum);
                            // The created time is fixed at 0, so every scanned file is stamped
                            // with the current time.
                            Long createTime = 0L;
                            item.setCreatedTime(createTime == 0 ? MyUtil.getSystemsTime("yyyy-MM-dd HH:mm:ss") : MyUtil.longToString(createTime, "yyyy-MM-dd HH:mm:ss"));
                            // As for MediaStore videos, a frame from the file is saved as a jpg
                            // under the thumbnail path and used as the thumbnail.
                            if (item.getImageUrl() != null && new File(item.getImageUrl()).exists()) {
                                Bitmap bmp = ThumbnailUtils.createVideoThumbnail(item.getImageUrl(), MediaStore.Video.Thumbnails.MINI_KIND);
                                if (bmp != null) {
                                    File f = saveImage(FileUtils.createThumbnailPath(), bmp);
                                    if (f != null) {
                                        item.setThumbUrl(f.getAbsolutePath());
                                    }
                                }
                            }

                            // Scanned files always start without a duration, so this always runs.
                            // An exception here reaches the catch at the end of this method, which
                            // ends the loop over the current folder.
                            if (item.getDuration() <= 0 && item.getImageUrl() != null) {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(item.getImageUrl());
                                item.setDuration(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                                retriever.release();

                            }
                            // The item is added only with a non-empty name that is not yet a key,
                            // and the map is updated at once so a later file with the same name is
                            // skipped.
                            if (item != null) {
                                if (!TextUtils.isEmpty(item.getName())) {
                                    if (!qinglanMap.containsKey(item.getName())) {
                                        allMediaItems.add(item);
                                        qinglanMap.put(item.getName(), item);
                                    }
                                }

                            }


                        } else if (photoTypeEnum != null && (substring.equalsIgnoreCase("png") || substring.equalsIgnoreCase("jpg"))) {
                            MediaBase item = new MediaBase();
                            item.setName(file.getName());
                            item.setSize(file.length());
                            item.setImageUrl(file.getPath());
                            item.setType(photoTypeEnum);
                            Long createTime = 0L;
                            item.setCreatedTime(createTime == 0 ? MyUtil.getSystemsTime("yyyy-MM-dd HH:mm:ss") : MyUtil.longToString(createTime, "yyyy-MM-dd HH:mm:ss"));
                            if (item != null) {
                                if (!TextUtils.isEmpty(item.getName())) {
                                    if (!qinglanMap.containsKey(item.getName())) {
                                        allMediaItems.add(item);
                                        qinglanMap.put(item.getName(), item);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 保存图片
     */
    public File saveImage(File dir, Bitmap bmp) {
        // mkdir creates only the last folder level, so the parent of dir must already exist for
        // the write to succeed.
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The name is the current time in milliseconds with a .jpg suffix; two saves within the
        // same millisecond would get the same name.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            // Writes the bitmap as JPEG at quality 100 through the buffered stream, then flushes
            // so the bytes reach the file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The bitmap is recycled in every case, so callers must not use it after this call.
            // The File object is returned even when the write failed.
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }

        }
        return file;
    }

    // 递归删除文件夹下所有文件
    public void cleanUp() {
        // Deletes the thumbnail folder and everything under it on an io thread. Nothing is
        // emitted, so all three callbacks are empty.
        Observable.create(new Observable.OnSubscribe<List<MediaBase>>() {
            @Override
            public void call(Subscriber<? super List<MediaBase>> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                RecursionDeleteFile(FileUtils.createThumbnailPath());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<MediaBase>>() {
            @Override
            public void call(List<MediaBase> fileItems) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }, new Action0() {
            @Override
            public void call() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Starts the thumbnail cleanup after the superclass teardown; the deletion itself runs on
        // the io thread.
        cleanUp();
    }

    /**
     * Files are deleted directly; a folder has its children deleted first, then itself, because a
     * non-empty folder cannot be removed. Results of delete are not checked.
     */
    public void RecursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File f : childFile) {
                RecursionDeleteFile(f);
            }
            file.delete();
        }
    }

    /**
     * Clears and refills the list in place, so it mirrors the adapter's current selection exactly.
     */
    public void photoSelect() {
        selectPhoto.clear();
        selectPhoto.addAll(vedioPhotoAdapter.getSelectedData());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the preview at the first selected item; its result returns through
            // onActivityResult with request code 100.
            case R.id.check_count:
                photoSelect();
                Intent intent2 = new Intent(this, PhotoPreviewActivity.class);
                intent2.putExtra("imgs", (Serializable) selectPhoto);
                intent2.putExtra("postiton", 0);
                startActivityForResult(intent2, 100);
                break;
            // Confirm posts the picks on EventBus and also returns them under "selectPhoto" before
            // finishing.
            case R.id.ok:
                photoSelect();
                EventBus.getDefault().post(new PhotoEven(selectPhoto));

                Intent data = new Intent();
                data.putExtra("selectPhoto", (Serializable) selectPhoto);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is handled; any other result keeps this screen open
        // with its selection.
        if (resultCode != RESULT_OK) return;
        if (data != null) {
            switch (requestCode) {
                case 100:
                    // The preview's "photos" list replaces the selection and is returned the same
                    // way as the confirm button.
                    selectPhoto = (List<MediaBase>) data.getSerializableExtra("photos");
                    EventBus.getDefault().post(new PhotoEven(selectPhoto));

                    Intent data2 = new Intent();
                    data2.putExtra("selectPhoto", (Serializable) selectPhoto);
                    setResult(RESULT_OK, data2);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onSelected(int count) {
        if (count <= 0) {
            check_count.setText("预览");
        } else {
            check_count.setText("预览 ( " + count + " )");
        }
    }

    @Override
    public void onSelectedVideo(MediaBase mediaBase) {
        Intent data = new Intent();

        if (mediaBase.getType() == Constants.Type.PHOTO) {
            data.putExtra("photo", mediaBase);
        } else {
            EventBus.getDefault().post(new VideoEven(mediaBase));
            data.putExtra("video", mediaBase);
            selectPhoto.add(mediaBase);
            data.putExtra("selectPhoto", (Serializable) selectPhoto);
        }
        setResult(RESULT_OK, data);

        finish();
    }
}
