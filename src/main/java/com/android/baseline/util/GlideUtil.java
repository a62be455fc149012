/*
 * Wraps Glide loads for the common cases. Network and local images are loaded with placeholder and
 * error drawables, and local files skip the disk cache. Avatars are loaded as Bitmaps into a
 * BitmapImageViewTarget whose setResource wraps them in a circular or rounded
 * RoundedBitmapDrawable. Video thumbnails come from a local file or a cover URL.
 */
package com.android.baseline.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;

/**
 * 图片加载（Glide）
 */
public class GlideUtil {

    /**
     * 加载网络图片，居中裁剪
     */
    public static void glideLoader(Context context, String url, int placeholder, int error, ImageView imageView) {
        // The placeholder shows while loading and the error drawable shows when the load fails;
        // centerCrop fills the view and cuts off the overflow.
        Glide.with(context).load(url).placeholder(placeholder).error(error).centerCrop().into(imageView);
    }

    /**
     * 加载网络图片，不裁剪不缩放（完整显示）
     */
    public static void glideLoaderNoScale(Context context, String url, int placeholder, int error, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).dontTransform().into(imageView);
    }

    /**
     * 加载本地图片，不写磁盘缓存；size大于0时缩放到该尺寸
     */
    public static void glideLoaderResizeNoDiskCache(String path, int size, int placeholder, int error, ImageView imageView) {
        // A positive size decodes to a size × size square before cropping; a size of 0 or below
        // lets Glide size the image to the view.
        if (size > 0) {
            // DiskCacheStrategy.NONE stores no copy in Glide's disk cache, which suits files that
            // are already local.
            Glide.with(imageView.getContext()).load(new File(path)).placeholder(placeholder).error(error)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).override(size, size).centerCrop().into(imageView);
        } else {
            Glide.with(imageView.getContext()).load(new File(path)).placeholder(placeholder).error(error)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(imageView);
        }
    }

    public static void load(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).centerCrop().into(imageView);
    }

    public static void loadAvatarCircle(String url, ImageView imageView) {
        loadAvatarCircle(url, imageView, 0);
    }

    /**
     * 圆形头像，加载中和失败时显示默认头像
     */
    public static void loadAvatarCircle(String url, final ImageView imageView, int defaultHeadPic) {
        // asBitmap makes the target receive a Bitmap, so setResource can wrap it. setCircular
        // crops to a circle based on the shorter side, which the centerCrop step has already
        // trimmed.
        Glide.with(imageView.getContext()).load(url).asBitmap().placeholder(defaultHeadPic).error(defaultHeadPic)
                .centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                drawable.setCircular(true);
                imageView.setImageDrawable(drawable);
            }
        });
    }

    /**
     * 圆角头像
     */
    public static void loadAvatarRounded(String url, final ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                // The 5dp radius is converted to pixels for the current screen density on every
                // load.
                drawable.setCornerRadius(APKUtil.dip2px(imageView.getContext(), 5));
                imageView.setImageDrawable(drawable);
            }
        });
    }

    /**
     * 本地视频的首帧
     */
    public static void loadVideo(String videoPath, ImageView imageView) {
        // Given a local video file, Glide decodes a frame of the video as the preview image.
        Glide.with(imageView.getContext()).load(new File(videoPath)).centerCrop().into(imageView);
    }

    /**
     * 网络视频的封面图
     */
    public static void loadNormalVideo(String thumbnailUrl, ImageView imageView) {
        Glide.with(imageView.getContext()).load(thumbnailUrl).centerCrop().into(imageView);
    }
}
