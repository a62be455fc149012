/*
 * Loads banner images. An Integer path is shown directly as a resource id; anything else is turned
 * into a string and loaded by Glide.
 */
package com.rd.buildeducationxz.ui.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner的图片加载器, 用Glide加载轮播图
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof Integer) {
            imageView.setImageResource((Integer) path);
            return;
        }
        // The banner image serves as both the placeholder and the error image, and centerCrop
        // fills the view.
        Glide.with(context).load(String.valueOf(path)).placeholder(R.mipmap.home_banner)
                .error(R.mipmap.home_banner).centerCrop().into(imageView);
    }
}
