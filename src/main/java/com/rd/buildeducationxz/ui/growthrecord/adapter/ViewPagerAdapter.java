/*
 * Serves a fixed list of prebuilt MySurfaceView pages to a ViewPager, with a parallel list of
 * paths holding each page's media location. Pages whose path does not end in ".mp4" get their
 * image loaded into the page's PhotoView and the current tap listener attached. Because every page
 * reports POSITION_NONE, each notifyDataSetChanged rebuilds all pages.
 */
package com.rd.buildeducationxz.ui.growthrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.baseline.util.GlideUtil;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.rd.buildeducationxz.ui.classmoments.view.MySurfaceView;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Page count comes from this list, so the path list must hold at least as many entries for
     * instantiateItem.
     */
    private List<MySurfaceView> mySurfaceViews;
    private List<String> mPathList;
    private Context mContext;
    private OnPhotoTapListener mListener;
    /**
     * Holds the path of the most recently instantiated page. Because ViewPager also instantiates
     * neighbouring pages, that is not necessarily the visible one.
     */
    private String currentPath;


    public ViewPagerAdapter(Context context , List<MySurfaceView> list, List<String> pathList) {
        this.mContext = context;
        this.mPathList = pathList;
        this.mySurfaceViews = list;

    }


    @Override
    public int getCount() {
        return mySurfaceViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        //返回POSITION_NONE，notifyDataSetChanged()时页面会重新初始化。
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MySurfaceView surfaceView = mySurfaceViews.get(position);
        currentPath = mPathList.get(position);
        container.addView(surfaceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        PhotoView photoView = surfaceView.getmPhotoView();

        if (!currentPath.endsWith(".mp4")) {
            if (!TextUtils.isEmpty(mPathList.get(position))) {
                loadImages(mPathList.get(position), photoView);
            }

            // The listener is attached only when a page is instantiated, so setOnPhoneTagListener
            // must be called before pages are created, or before a rebuild, to take effect.
            photoView.setOnPhotoTapListener(mListener);
        }
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return mySurfaceViews.get(position);
    }



    private void loadImages(String path,PhotoView photoView) {
        if (!TextUtils.isEmpty(path)) {
            GlideUtil.load(path,photoView);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnPhoneTagListener(OnPhotoTapListener listener) {
        this.mListener =listener;
    }
}
