/*
 * Shows a grid of picked media with a trailing "add" cell, either as image thumbnails or as a
 * single video entry, depending on the media type. The adapter keeps the caller's path list
 * itself, so delete taps change that same list and then refresh the grid. getCount and
 * getItemViewType both decide whether the add cell exists by comparing the list size plus one with
 * the limit, so the two must stay in step. Two holder classes inflate the same cell layout and
 * size it from a width computed once in the constructor. Video playback looks up a second list by
 * the same position, so it must be set and aligned first.
 */
package com.rd.buildeducationxz.module_habit.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskClockOnlineActivity;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView Adapter
 */


public class HabitGridViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Upper bound on cells, add cell included; once the paths fill it, the add cell disappears.
     */
    private int mMaxNum = 10;
    private int mMediaType = 0;//0:图片，1视频
    /**
     * Holds the thumbnail source for each cell in both modes; for video it is the preview path,
     * not the playback address.
     */
    private List<String> mImagePathList;//图片和视频 都存放到图片集合中
    /**
     * Playback addresses, indexed by the same position as the thumbnail list; stays null until
     * setmVideoPathList is called.
     */
    private List<String> mVideoPathList;//视频地址集合

    private OnItemClickListener itemCliclkListener;

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    /**
     * Square side of each grid cell in pixels, computed once per adapter instance.
     */
    private int itemWidth;
    /**
     * Thumbnail side: the cell width less 10dp, so the image sits smaller than its cell.
     */
    private int imgWidth;

    /**
     * Uses the image-only defaults: media type 0 and a limit of 10 cells.
     */
    public HabitGridViewAdapter(List<String> mImagePathList, Context context) {
        this.mImagePathList = mImagePathList;
        this.mContext = context;
        itemWidth = APKUtil.getGridItemWidth(mContext, 5, 10, 10, 5);
        imgWidth = itemWidth - APKUtil.dip2px(mContext, 10);
    }

    public HabitGridViewAdapter(List<String> mImagePathList, Context context, int type, int maxNum) {
        this.mImagePathList = mImagePathList;
        this.mContext = context;
        this.mMediaType = type;
        this.mMaxNum = maxNum;
        itemWidth = APKUtil.getGridItemWidth(mContext, 5, 10, 10, 5);
        imgWidth = itemWidth - APKUtil.dip2px(mContext, 10);
    }

    public void setmMediaType(int type) {
        this.mMediaType = type;
    }

    public void setmMaxNum(int max) {
        this.mMaxNum = max;
    }

    public void setmVideoPathList(List<String> list) {
        this.mVideoPathList = list;
    }

    @Override
    public int getCount() {
        // Adds one cell for the add button only while size + 1 fits the limit; e.g. limit 10, 9
        // paths gives 10 cells, 10 paths gives 10 cells with no add cell.
        return (mImagePathList.size() + 1) > mMaxNum ? mImagePathList.size() : mImagePathList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only valid for photo positions; the add cell has no path behind it.
        return mImagePathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static final int PHOTO_ITEM = 0;
    public static final int ADD_PHOTO_ITEM = 1;

    @Override
    public int getViewTypeCount() {
        // Two view types, photo and add, so the list only hands back a recycled view that matches
        // the requested type.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is full, every position is a photo cell.
        if ((mImagePathList.size() + 1) > mMaxNum) {
            return PHOTO_ITEM;
        } else {//小于能添加的最大数才接着执行判断
            if ((mImagePathList.size() + 1) <= mMaxNum) {
                // With room left, the position just past the last path (index == size) is the add
                // cell.
                if (position != mImagePathList.size()) {
                    return PHOTO_ITEM;
                } else {
                    return ADD_PHOTO_ITEM;
                }
            } else {
                return PHOTO_ITEM;
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type chosen here also fixes which holder class the recycled view's tag holds, so the
        // casts below match.
        int type = getItemViewType(position);
        switch (type) {
            case PHOTO_ITEM:
                final String imagePath = mImagePathList.get(position);
                PhotoItemHolder holder = null;
                // A new cell is built only when nothing is recycled; otherwise its holder comes
                // from the view tag.
                if (convertView == null) {
                    holder = new PhotoItemHolder();
                    convertView = holder.getmItemView();
                    convertView.setTag(holder);
                } else {
                    holder = (PhotoItemHolder) convertView.getTag();
                }

                // Compares numerically with the int field: 0 means image mode, 1 means video mode.
                if (Integer.valueOf("0") == mMediaType) {
                    GlideUtil.load(imagePath, holder.ivItem);
                    holder.ivDelete_pic.setVisibility(View.VISIBLE);
                    holder.ivPlay.setVisibility(View.GONE);
                    holder.ivDelete_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes only this path from the shared list; position is the one
                            // captured when the cell was bound.
                            mImagePathList.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                } else if (Integer.valueOf("1") == mMediaType) {
                    //视频的加载
                    GlideUtil.loadVideo(imagePath, holder.ivItem);
                    holder.ivDelete_pic.setVisibility(View.VISIBLE);
                    holder.ivPlay.setVisibility(View.VISIBLE);
                    holder.ivDelete_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deleting a video clears both lists, so image and video lists end up
                            // empty together and only the add cell remains.
                            if (mImagePathList != null) {
                                mImagePathList.clear();
                            }
                            if (mVideoPathList != null) {
                                mVideoPathList.clear();
                            }
                            notifyDataSetChanged();
                        }
                    });

                }

                holder.ivItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The media type is read when tapped, not when bound, so a later
                        // setmMediaType changes what a tap does.
                        if (Integer.valueOf("0") == mMediaType) {
                            //图片浏览界面
                            PicturePreviewActivity.actionStart(mContext, mImagePathList, position);
                        } else {
                            //视频播放
                            String videoUrl = mVideoPathList.get(position);
                            // Needs mVideoPathList set, holding an entry at this position; an
                            // empty address opens nothing.
                            if (!TextUtils.isEmpty(videoUrl)) {
                                List<String> urlList = new ArrayList<>();
                                urlList.add(videoUrl);
                                ImageShowDialog dialog = new ImageShowDialog();
                                Bundle bundle = new Bundle();
                                // The dialog receives a one-item list under the "image_url" key.
                                bundle.putStringArrayList("image_url", (ArrayList<String>) urlList);
                                dialog.setArguments(bundle);
                                // Requires the adapter's context to be an AppCompatActivity to
                                // reach its fragment manager.
                                dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "imageDialog");
                            }
                        }

                    }
                });
                break;
            case ADD_PHOTO_ITEM:
                AddItemHolder holder2;
                if (convertView == null) {
                    holder2 = new AddItemHolder();
                    convertView = holder2.getmItemView();
                    convertView.setTag(holder2);
                } else {
                    holder2 = (AddItemHolder) convertView.getTag();
                }

                //显示图片
                holder2.ivDelete_pic.setVisibility(View.GONE);
                // The add cell hides the delete icon and shows the add picture in the item image.
                holder2.ivItem.setImageResource(R.mipmap.iv_add_pic);
                holder2.ivItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        boolean isHabitClockOnline = mContext instanceof HabitTaskClockOnlineActivity;

                    }
                });
                break;
        }
        return convertView;
    }

    public List<String> getmImagePathList() {
        return mImagePathList;
    }

    public void setmImagePathList(List<String> mImagePathList) {
        this.mImagePathList = mImagePathList;
    }

    class AddItemHolder {
        ImageView ivItem;
        ImageView iv_video;
        ImageView ivDelete_pic;
        View mItemView;

        public AddItemHolder() {
            // The add cell inflates the same layout as photo cells and resizes its views in place.
            mItemView = View.inflate(mContext, R.layout.gv_item, null);
            ivItem = (ImageView) mItemView.findViewById(R.id.iv_item);
            iv_video = (ImageView) mItemView.findViewById(R.id.iv_video_play);
            // Both the item image and the play icon are set to the full cell square, replacing
            // their layout params.
            RelativeLayout.LayoutParams layoutParamsVideo = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            iv_video.setLayoutParams(layoutParamsVideo);
            ivItem.setLayoutParams(layoutParamsVideo);
            ivDelete_pic = (ImageView) mItemView.findViewById(R.id.iv_delete_pic);
        }

        public View getmItemView() {
            return mItemView;
        }
    }

    class PhotoItemHolder {
        ImageView ivItem;
        ImageView ivDelete_pic;
        ImageView ivPlay;
        RelativeLayout rl_content;
        View mItemView;

        public PhotoItemHolder() {

            mItemView = View.inflate(mContext, R.layout.gv_item, null);
            rl_content = (RelativeLayout) mItemView.findViewById(R.id.rl_content);
            ivPlay = (ImageView) mItemView.findViewById(R.id.iv_video_play);
            ivItem = (ImageView) mItemView.findViewById(R.id.iv_item);
            // The cell root is sized as an AbsListView child, since the grid is its direct parent.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
            rl_content.setLayoutParams(layoutParams);
            // Keeps the layout's RelativeLayout params, changing only the size to the smaller
            // image width.
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ivItem.getLayoutParams();
            layoutParams1.width = imgWidth;
            layoutParams1.height = imgWidth;
            ivItem.setLayoutParams(layoutParams1);

            ivDelete_pic = (ImageView) mItemView.findViewById(R.id.iv_delete_pic);
        }

        public View getmItemView() {
            return mItemView;
        }
    }
}
