/*
 * Full-screen image viewer. Every actionStart helper funnels into start, which packs image URLs
 * into the intent, plus media ids for album images. afterSetContentView unpacks the extras and
 * feeds the URLs to a pager of zoomable pages. The index label is kept in sync on every page
 * change. A delete is a round trip: deleteCurrent remembers the index and asks GrowthRecordLogic
 * to delete it, and onResponse removes that same index from both lists once the server reports
 * success.
 */
package com.rd.buildeducationxz.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.GlideUtil;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.DeleteAlbumEven;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.util.MaterialDialogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览: 左右滑动浏览, 点击图片退出; 相册图片可删除
 */
public class PicturePreviewActivity extends BasicActivity {

    private static final String EXTRA_IMAGE_LIST = "imageList";
    private static final String EXTRA_MEDIA_ID_LIST = "mediaIdList";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_CAN_DELETE = "canDelete";

    @ViewInject(R.id.vp_picture_preview)
    private HackyViewPager mViewPager;
    @ViewInject(R.id.tv_picture_preview_index)
    private TextView mIndexTv;
    @ViewInject(R.id.tv_picture_preview_delete)
    private TextView mDeleteTv;

    /**
     * URLs shown by the pager; the adapter's count and every page read straight from this list, so
     * any removal must be followed by notifyDataSetChanged.
     */
    private ArrayList<String> mImageList;
    /**
     * Media ids index-aligned with mImageList: entry i is the id sent when image i is deleted.
     * Null when the caller gave no ids.
     */
    private ArrayList<String> mMediaIdList;
    private PreviewAdapter mAdapter;
    private GrowthRecordLogic growthRecordLogic;
    //正在删除的位置
    private int mDeletePosition;

    /**
     * 预览单张图片
     */
    public static void actionStart(Context context, String url) {
        List<String> list = new ArrayList<>();
        list.add(url);
        actionStart(context, list, 0);
    }

    /**
     * 预览多张图片, 从position开始
     */
    public static void actionStart(Context context, List<String> imageList, int position) {
        start(context, imageList, null, position, false);
    }

    /**
     * 预览相册图片, canDelete为true时可按mediaIdList删除
     */
    public static void actionStart(Context context, List<String> imageList, List<String> mediaIdList, int position, boolean canDelete) {
        start(context, imageList, mediaIdList, position, canDelete);
    }

    /**
     * 预览相册图片, 从url所在的位置开始
     */
    public static void actionStart(Context context, List<String> imageList, List<String> mediaIdList, String url, boolean canDelete) {
        // indexOf returns -1 when url is absent, and Math.max turns that into 0, so an unknown url
        // opens the first image instead of an invalid position.
        start(context, imageList, mediaIdList, Math.max(0, imageList.indexOf(url)), canDelete);
    }

    private static void start(Context context, List<String> imageList, List<String> mediaIdList, int position, boolean canDelete) {
        // A null or empty list returns without starting anything, so the call is silently ignored.
        if (imageList == null || imageList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        // Copied because putStringArrayListExtra only accepts an ArrayList, whatever List type the
        // caller passed.
        intent.putStringArrayListExtra(EXTRA_IMAGE_LIST, new ArrayList<>(imageList));
        if (mediaIdList != null) {
            intent.putStringArrayListExtra(EXTRA_MEDIA_ID_LIST, new ArrayList<>(mediaIdList));
        }
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_CAN_DELETE, canDelete);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        growthRecordLogic = (GrowthRecordLogic) registLogic(new GrowthRecordLogic(this, this));
        mImageList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_LIST);
        if (mImageList == null) {
            mImageList = new ArrayList<>();
        }
        mMediaIdList = getIntent().getStringArrayListExtra(EXTRA_MEDIA_ID_LIST);
        // Delete is offered only when asked for and when there is exactly one media id per image,
        // since deleteCurrent indexes mMediaIdList by pager position; e.g. 3 images with 2 ids
        // hides the button.
        boolean canDelete = getIntent().getBooleanExtra(EXTRA_CAN_DELETE, false)
                && mMediaIdList != null && mMediaIdList.size() == mImageList.size();
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        mAdapter = new PreviewAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        if (position >= 0 && position < mImageList.size()) {
            mViewPager.setCurrentItem(position);
        }
        // Sets the label for the starting page, covering the case where no page change is
        // reported, such as opening on page 0; e.g. 5 images opened at 0 show 1/5.
        showIndex(mViewPager.getCurrentItem());

        mDeleteTv.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        mDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialogUtil.getConfirmDialog(PicturePreviewActivity.this, "是否删除图片？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteCurrent();
                    }
                });
            }
        });
    }

    private void showIndex(int position) {
        // Converts the zero-based pager index to a one-based label over the current list size,
        // e.g. index 2 of 4 images shows 3/4.
        mIndexTv.setText((position + 1) + "/" + mImageList.size());
    }

    private void deleteCurrent() {
        // Saved before the request so onResponse removes the image that was actually sent, even if
        // the user swipes to another page while waiting.
        mDeletePosition = mViewPager.getCurrentItem();
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        showProgress(getString(R.string.loading_text));
        // The media id at the same index as the shown image identifies what the server deletes;
        // this relies on the size check made when deleting was enabled.
        growthRecordLogic.deleteAlbum(userInfo.getUserID(), userInfo.getuRole(), mMediaIdList.get(mDeletePosition));
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.deleteAlbum) {
            hideProgress();
            if (checkResponse(msg)) {
                // Both lists lose the same index to stay aligned for the next delete.
                mImageList.remove(mDeletePosition);
                mMediaIdList.remove(mDeletePosition);
                //通知相册刷新
                EventBus.getDefault().post(new DeleteAlbumEven(1201));
                // Deleting the last remaining image closes the viewer rather than showing an empty
                // pager with a 1/0 label.
                if (mImageList.isEmpty()) {
                    finish();
                    return;
                }
                // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the
                // shortened list; e.g. deleting index 2 of 3 leaves 2 entries and the label total
                // becomes 2.
                mAdapter.notifyDataSetChanged();
                showIndex(mViewPager.getCurrentItem());
            }
        }
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(PicturePreviewActivity.this);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            String url = mImageList.get(position);
            // An empty URL leaves the page blank instead of calling the loader.
            if (!TextUtils.isEmpty(url)) {
                GlideUtil.glideLoaderNoScale(PicturePreviewActivity.this, url,
                        R.mipmap.image_default, R.mipmap.image_default, photoView);
            }
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    finish();
                }
            });
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 删除后让所有页面重建
            return POSITION_NONE;
        }
    }
}
