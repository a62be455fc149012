/*
 * Shows a grid of growth-record media as square thumbnails. An item of media type "0" loads its
 * image URL and hides the play icon; any other type loads its video's thumbnail and shows the
 * icon. Tapping an image previews the original-size URLs of all image items, and tapping a video
 * plays its URL.
 */
package com.rd.buildeducationxz.ui.growthrecordnew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.growth.GrowthPhotoVideo;
import com.rd.buildeducationxz.ui.classmoments.activity.VideoPlayActivity;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class GrowthPhotoAdapter extends CommonAdapter<GrowthPhotoVideo> {
    private int itemWidth;

    public GrowthPhotoAdapter(Context context, List<GrowthPhotoVideo> data, int layoutId) {
        // The data list must not be null, because its size is read right after the base
        // constructor. One item passes 2 as the column argument and any other count passes 3. The
        // width is computed only here, so later changes to the list never resize the cells.
        super(context, data, layoutId);
        //计算gridView表格宽高
        itemWidth = APKUtil.getGridItemWidth(context
                , data.size() == 1 ? 2 : 3, 20, 20, 5);

    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GrowthPhotoVideo item = getItem(position);
        try {
            ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
            ImageView ivPlay = (ImageView) holder.getView(R.id.iv_play);

            // Width and height both take itemWidth, so every thumbnail is square.
            ViewGroup.LayoutParams lParams = ivImage.getLayoutParams();
            lParams.width = itemWidth;
            lParams.height = itemWidth;
            ivImage.setLayoutParams(lParams);

            // Every value other than "0", even an empty one, is treated as a video and needs a
            // non-null video object. A null media type throws and is caught.
            if (item.getMediaType().equals("0")) {
                GlideUtil.glideLoader(mContext, item.getImageUrl()
                        , R.mipmap.image_default, R.mipmap.image_default, ivImage);
                ivPlay.setVisibility(View.GONE);

            } else {
                GlideUtil.glideLoader(mContext, item.getVideo().getVideoThumbnailImageUrl()
                        , R.mipmap.image_default, R.mipmap.image_default, ivImage);
                ivPlay.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getMediaType().equals("0")) {
                        PicturePreviewActivity.actionStart(getContext(), getImageList(), position);
                    } else {
                        VideoPlayActivity.actionStart(getContext(), item.getVideo().getVideoUrl());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*获取相册原图*/
    private List<String> getImageList() {
        List<String> imgList = new ArrayList<>();

        // Keeps only items of media type "0", in list order, and collects their original-size URLs
        // rather than the display URLs.
        for (int i = 0; i < getDataSource().size(); i++) {
            if (getDataSource().get(i).getMediaType().equals("0")) {
                imgList.add(getDataSource().get(i).getImgOriginalUrl());
            }
        }
        return imgList;
    }
}
