/*
 * Drives an editing grid of picked image paths or URLs, followed by one video slot. An add-picture
 * tile sits between them while fewer than 9 images are present. The owner swaps the lists or the
 * video thumbnail URL through the update methods, and each one redraws the whole grid.
 * onBindViewHolder decides from a cell's position relative to imageList.size() whether it is an
 * image, the add tile or the video tile. Taps on a cell or on its delete badge reach
 * OnImageAndVideoListener as positions, which the listener must read using the same layout.
 */
package com.rd.buildeducationxz.module_habit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;

import java.util.List;

public class PictureAndVideoAdapter extends RecyclerView.Adapter<PictureAndVideoAdapter.ItemViewHolder> {

    private List<String> imageList;
    private List<String> videoList;
    /**
     * Side length in pixels, worked out once in the constructor. Every bound cell is forced to
     * this square size.
     */
    private int itemWidth;
    private Context context;
    /**
     * Read only for the video tile, and only when the first video entry starts with "http".
     */
    private String  videoThumbnailImageUrl;
    private OnImageAndVideoListener onImageAndVideoListener;

    public PictureAndVideoAdapter(Context context,List<String> imageList, List<String> videoList) {
        this.context=context;
        this.imageList = imageList;
        this.videoList = videoList;
        itemWidth = APKUtil.getGridItemWidth(context, 4, 10, 10, 5);
    }

    /**
     * The given list replaces the old one and must not be null, since counting and binding call
     * size() on it.
     */
    public void updateImageList(List<String> list) {
        imageList = list;
        notifyDataSetChanged();
    }

    public void updateVideoList(List<String> list) {
        videoList = list;
        notifyDataSetChanged();
    }
    /**
     * Set this to show a thumbnail for a remote video. Local video entries are loaded directly.
     */
    public void updateVideoThumbnailImageUrl( String videoThumbnailImageUrl){
        this.videoThumbnailImageUrl=videoThumbnailImageUrl;
        notifyDataSetChanged();

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemViewHolder(LinearLayout.inflate(context,R.layout.gv_picture_and_video_item,null));
    }
    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // At 9 or more images there is no add tile, so position imageList.size() is the video
        // tile. With 9 images, positions 0 to 8 are images and 9 is the video.
        if (imageList.size() >= 9) {
            if (position == imageList.size()) {
                // The delete badge and play icon show only when a video exists. Otherwise the
                // task_video icon marks the empty video slot.
                holder.mDelImageView.setVisibility(videoList.size() > 0 ? View.VISIBLE : View.GONE);
                holder.mPlayImageView.setVisibility(videoList.size() > 0 ? View.VISIBLE : View.GONE);
                if (videoList.size() > 0) {
                    GlideUtil.glideLoader(context, videoList.get(0), R.mipmap.image_default, R.mipmap.image_default, holder.mImageView);
                } else {
                    holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.task_video));
                }
            } else {
                holder.mPlayImageView.setVisibility(View.GONE);
                holder.mDelImageView.setVisibility(View.VISIBLE);
                GlideUtil.glideLoader(context, imageList.get(position), R.mipmap.image_default, R.mipmap.image_default, holder.mImageView);
            }
        } else {
            // Below 9 images, for example with 3 images: positions 0 to 2 are images, 3 is the add
            // tile and 4 is the video tile.
            if (position == imageList.size()) {
                // The add tile never shows the delete badge or play icon, so a tap on it reaches
                // only itemClick.
                holder.mPlayImageView.setVisibility(View.GONE);
                holder.mDelImageView.setVisibility(View.GONE);
                holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.task_pic));
                if (imageList.size() >= 9) {
                    holder.mImageView.setVisibility(View.GONE);
                } else {
                    holder.mImageView.setVisibility(View.VISIBLE);
                }
            } else if (position == imageList.size() + 1) {
                holder.mDelImageView.setVisibility(videoList.size() > 0 ? View.VISIBLE : View.GONE);
                holder.mPlayImageView.setVisibility(videoList.size() > 0 ? View.VISIBLE : View.GONE);
                if (videoList.size() > 0) {
                    // A remote video uses the separate thumbnail URL when one is set. Otherwise
                    // the first video entry itself is given to the loader.
                    if (videoList.get(0).startsWith("http")&&!TextUtils.isEmpty(videoThumbnailImageUrl)) {
                        GlideUtil.glideLoader(context,videoThumbnailImageUrl,R.mipmap.image_default,R.mipmap.image_default,holder.mImageView);
                    } else {
                        GlideUtil.glideLoader(context,videoList.get(0),R.mipmap.image_default,R.mipmap.image_default,holder.mImageView);
                    }
                } else {
                    holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.task_video));
                }
            } else {
                holder.mPlayImageView.setVisibility(View.GONE);
                holder.mDelImageView.setVisibility(View.VISIBLE);
                // Image cells always show the delete badge, so each picture can be removed by
                // position.
                GlideUtil.glideLoader(context,imageList.get(position),R.mipmap.image_default,R.mipmap.image_default,holder.mImageView);
            }
        }
        // Reapplied on every bind so recycled cells stay square at itemWidth.
        holder.rlContent.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        // The position captured here means an image index, the add tile or the video tile,
        // depending on imageList.size() at bind time.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("position itemClick", ""+position);

                if (onImageAndVideoListener!=null){
                    onImageAndVideoListener.itemClick(position);
                }
            }
        });
        // Delete taps report the same bind-time position as item taps, so the listener tells an
        // image delete from a video delete by comparing that position with the image count.
        holder.mDelImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("position delete", ""+position);
                if (onImageAndVideoListener!=null){
                    onImageAndVideoListener.delete(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // The grid is image cells, then an add-picture tile, then one video tile. At 9 or more
        // images the add tile is dropped: 9 images give 10 items (9 images plus video), and 3
        // images give 5 items (3 images, add tile, video).
        return imageList.size() >= 9 ? imageList.size() + 1 : imageList.size() + 2;
    }

    public void setOnImageAndVideoListener(OnImageAndVideoListener onImageAndVideoListener) {
        this.onImageAndVideoListener = onImageAndVideoListener;
    }

    /**
     * Both callbacks receive grid positions, not list indices.
     */
    public  interface OnImageAndVideoListener{
        void itemClick(int position);
        void delete(int position);
    }

    /**
     * Holds the four views of one inflated cell, looked up once when the cell is created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView mImageView;
        ImageView mDelImageView;
        ImageView mPlayImageView;
        RelativeLayout rlContent;
        public ItemViewHolder(View view) {
            super(view);
            mImageView= (ImageView) view.findViewById(R.id.iv_image);
            mDelImageView= (ImageView) view.findViewById(R.id.iv_image_delete);
            mPlayImageView= (ImageView) view.findViewById(R.id.iv_play);
            rlContent= (RelativeLayout) view.findViewById(R.id.rl_content);
        }
    }
}
