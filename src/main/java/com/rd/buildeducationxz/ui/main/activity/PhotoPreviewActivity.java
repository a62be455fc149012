/*
 * Shows the images from the "imgs" extra in a swipeable pager, starting at the index in the
 * "postiton" extra. The title bar's right button shows the 1-based number of the current image.
 * The done button returns the same list under "photos" with RESULT_OK. The back path sets no
 * result here.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.GlideUtil;
import com.github.chrisbanes.photoview.PhotoView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.MediaBase;

import java.io.Serializable;
import java.util.List;

/*
 * 图片浏览器
 */
public class PhotoPreviewActivity extends BasicActivity {

    @ViewInject(R.id.view_pager)
    private ViewPager viewpager;
    @ViewInject(R.id.wan_cheng)
    private TextView wan_cheng;     //完成

    private String path;
    private List<MediaBase> imgs;
    private int positon;          //当前位置


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_img_layout);
        // A missing extra starts the pager at the first image.
        positon = getIntent().getIntExtra("postiton", 0);
        imgs = (List<MediaBase>) getIntent().getSerializableExtra("imgs");
        ScalePagerAdapter adapter = new ScalePagerAdapter();
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(positon);
        // Integer addition runs before the string join, so position 2 shows "3"; the same text and
        // colour are set again on every page change.
        rightBtn.setText(viewpager.getCurrentItem() + 1 + "");
        rightBtn.setTextColor(getResources().getColor(R.color.black));

        wan_cheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The list came in through getSerializableExtra, so the cast back to Serializable
                // holds.
                intent.putExtra("photos", (Serializable) imgs);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                rightBtn.setText(viewpager.getCurrentItem() + 1 + "");
                rightBtn.setTextColor(getResources().getColor(R.color.black));

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, "", true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Each page is one PhotoView, created when the pager asks for it and removed when the pager
     * drops it. The page object is the view itself, so isViewFromObject compares by identity.
     */
    private class ScalePagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // imgs is read directly, so the "imgs" extra must be present before the adapter is
            // set.
            return imgs.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            if (object instanceof PhotoView) {
                container.removeView((PhotoView) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView view = new PhotoView(PhotoPreviewActivity.this);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));


            String url = imgs.get(position).getImageUrl();
            // An empty URL skips loading, but the view is still added so pages stay aligned with
            // list positions.
            if (!TextUtils.isEmpty(url)) {
                GlideUtil.glideLoaderNoScale(PhotoPreviewActivity.this, url
                        , R.mipmap.image_default, R.mipmap.image_default, view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}
