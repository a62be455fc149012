/*
 * Binds one post's media grid. Each CircleLocalInfo becomes a square photo cell or a square
 * video-thumbnail cell, chosen by getItemViewType and inflated by onCreateViewHolder.
 * onBindViewHolder repeats the same type test, so each holder cast matches the layout made for it.
 * A tap first reports to the shared CirclesBaseAdapter listener with the post position and the
 * cell position, then opens the picture preview or the video player. Photo taps do nothing until
 * setPicSource supplies a non-empty list.
 */
package com.rd.buildeducationxz.ui.view.circlesListView.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.ui.classmoments.activity.VideoPlayActivity;
import com.rd.buildeducationxz.ui.view.circlesListView.model.CircleLocalInfo;

import java.util.List;

public class CirclesBaseItemAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<CircleLocalInfo> mList;
    /**
     * May be null; taps then still open the preview or the player but report to no listener.
     */
    private CirclesBaseAdapter.OnItemClickListener itemCliclkListener;
    /**
     * The enclosing post's position, passed as the third argument of every onItemClick; the cell's
     * own position is the fourth.
     */
    private int parentPosition;
    /**
     * The list handed to the picture preview. It stays null until setPicSource is called, and
     * while it is null or empty, photo taps are ignored.
     */
    private List<String> picSource;
    /**
     * Computed once per adapter; every photo and video cell gets this value as both width and
     * height, so cells stay square.
     */
    private int itemWidth;

    public CirclesBaseItemAdapter(Context mContext, List<CircleLocalInfo> mList, int position, CirclesBaseAdapter.OnItemClickListener itemClickLister) {
        this.mContext = mContext;
        this.mList = mList;
        parentPosition = position;
        itemCliclkListener = itemClickLister;
        itemWidth = APKUtil.getGridItemWidth(this.mContext, 3, 10,10,5);
    }

    public void setPicSource(List<String> picSource) {
        this.picSource = picSource;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIv;

        public ImageViewHolder(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.iv_item);

        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPlaceHolder;
        private RelativeLayout rlVideo;


        public VideoViewHolder(View itemView) {
            super(itemView);
            ivPlaceHolder = itemView.findViewById(R.id.iv_placeholder);
            rlVideo = itemView.findViewById(R.id.rl_video);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.class_moments_photo_item, parent, false);
                holder = new ImageViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.list_video_item_custom, parent, false);
                holder = new VideoViewHolder(view);
                break;
            // Any view type other than 0 and 1 falls back to the photo layout; getItemViewType
            // here yields only 0 or 1.
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.class_moments_photo_item, parent, false);
                holder = new ImageViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);
        CircleLocalInfo circleInfo = mList.get(position);
        // A null entry is typed 0 and gets a photo holder, but nothing is bound to it here.
        if (circleInfo != null) {
            switch (type) {
                case 1:
                    VideoInfo video = circleInfo.getVideo();
                    showVideoView((VideoViewHolder) holder, video, position);
                    break;

                case 0:
                    String imgUrl = circleInfo.getImgUrl();
                    showImgView((ImageViewHolder) holder, imgUrl, position);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        CircleLocalInfo info = mList.get(position);
        if (info != null){
            VideoInfo video = info.getVideo();
            // An entry counts as video only when both the VideoInfo and its URL are set; a video
            // without a URL is bound as a photo cell using imgUrl.
            if (video != null && video.getVideoUrl() != null){
                return 1;
            }
        }

        return 0;
    }


    private void showImgView(ImageViewHolder holder, String url, int position) {
        try {
            ImageView mIv = holder.mIv;
            mIv.clearFocus();
            GlideUtil.load(url, mIv);
            ViewGroup.LayoutParams layoutParams = mIv.getLayoutParams();
            // The XML size is overridden on every bind, so a recycled cell gets the same square
            // size.
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            mIv.setLayoutParams(layoutParams);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (picSource != null && picSource.size() > 0) {
                        if (itemCliclkListener != null) {
                            // Rewrites the cell root's id so the shared listener can tell a photo
                            // tap from a video tap (iv_play) by getId().
                            view.setId(R.id.iv_item);
                            // The listener runs before the preview opens; position is the cell
                            // index captured at bind time, not re-read on click.
                            itemCliclkListener.onItemClick(view, view, parentPosition, position);
                        }
                        // Opens the preview over the whole picSource list, starting at this cell's
                        // index; for example, a tap on the third cell starts at index 2.
                        PicturePreviewActivity.actionStart(mContext, picSource, position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }




    }

    private void showVideoView(VideoViewHolder holder, VideoInfo videoInfo, int position) {
        if (videoInfo != null) {
            String thumbnailImageView = videoInfo.getVideoThumbnailImageUrl();
            String url = videoInfo.getVideoUrl();
            // The default image shows while loading and also when the thumbnail URL is null or
            // fails to load.
            Glide.with(mContext)
                    .load(thumbnailImageView)
                    .placeholder(R.mipmap.image_default)
                    .error(R.mipmap.image_default).into(holder.ivPlaceHolder);

            ViewGroup.LayoutParams layoutParams = holder.rlVideo.getLayoutParams();
            // Squares the container rather than the thumbnail view itself.
            layoutParams.height = layoutParams.width = itemWidth;
            holder.rlVideo.setLayoutParams(layoutParams);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (url != null) {
                        if (itemCliclkListener != null) {
                            // Same id rewrite as the photo cell, here marking a video tap with
                            // iv_play before the listener and the player are called.
                            view.setId(R.id.iv_play);
                            itemCliclkListener.onItemClick(view, view, parentPosition, position);
                        }
                        VideoPlayActivity.actionStart(mContext,url);
                    }
                }
            });
        }
    }

}
