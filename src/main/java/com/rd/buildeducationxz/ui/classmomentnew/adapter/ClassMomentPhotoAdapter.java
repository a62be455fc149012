/*
 * Lays out a post's images and videos as square grid cells, loading an image's own URL or a
 * video's thumbnail. A tap opens a full-size image preview or the video player. The cell size is
 * fixed when the adapter is created, from the item count at that moment.
 */
package com.rd.buildeducationxz.ui.classmomentnew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.classmoment.ClassPhotoVideo;
import com.rd.buildeducationxz.ui.classmoments.activity.VideoPlayActivity;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级圈图片、视频宫格: 图片点击预览原图, 视频点击播放
 */
public class ClassMomentPhotoAdapter extends CommonAdapter<ClassPhotoVideo> {

    private final int itemWidth;

    public ClassMomentPhotoAdapter(Context context, List<ClassPhotoVideo> data, int layoutId) {
        super(context, data, layoutId);
        // Item counts of 1, 2 and 4 use two columns, so four items form a 2 by 2 grid. Any other
        // count, such as 3 or 5, uses three columns. Width and height both take this value, which
        // keeps the cells square.
        itemWidth = APKUtil.getGridItemWidth(context, data.size() == 1 || data.size() == 2 || data.size() == 4 ? 2 : 3, 20, 20, 5);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ClassPhotoVideo item = getItem(position);
        ImageView ivImage = holder.getView(R.id.iv_image);
        ViewGroup.LayoutParams params = ivImage.getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
        ivImage.setLayoutParams(params);
        final boolean isImage = "0".equals(item.getMediaType());
        // A video item without video data gets an empty URL, so only the default image shows.
        String url = isImage ? item.getImageUrl() : (item.getVideo() == null ? "" : item.getVideo().getVideoThumbnailImageUrl());
        GlideUtil.glideLoader(getContext(), url, R.mipmap.image_default, R.mipmap.image_default, ivImage);
        // The play icon marks every item whose media type is not "0".
        holder.setVisible(R.id.iv_play, !isImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isImage) {
                    // 图片排在视频前面, 位置即原图列表中的位置
                    PicturePreviewActivity.actionStart(getContext(), getOriginalImageList(), position);
                } else if (item.getVideo() != null) {
                    VideoPlayActivity.actionStart(getContext(), item.getVideo().getVideoUrl());
                }
            }
        });
    }

    /**
     * 图片原图列表(不含视频); 没有原图时用缩略图
     */
    private List<String> getOriginalImageList() {
        List<String> list = new ArrayList<>();
        for (ClassPhotoVideo photoVideo : getDataSource()) {
            if ("0".equals(photoVideo.getMediaType())) {
                // Uses the same media-type test as the bind code, so this list lines up with image
                // positions. Only a null original falls back to the thumbnail; an empty string is
                // kept.
                list.add(photoVideo.getImgOriginalUrl() != null ? photoVideo.getImgOriginalUrl() : photoVideo.getImageUrl());
            }
        }
        return list;
    }
}
