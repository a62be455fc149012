/*
 * Shows a grid of picked media thumbnails, followed by an add tile while there is room for more.
 * The adapter reads the caller's image path list directly and changes it in place when an item is
 * deleted, so that list is shared with whoever passed it in. After a delete it calls
 * notifyDataSetChanged to rebuild the grid. getCount and getItemViewType together decide whether
 * an add cell follows the photos, and getView builds or reuses a holder for each of the two types.
 * In video mode a parallel URL list, set through setmVideoPathList, supplies what a thumbnail tap
 * shows, and a tap on the add tile is routed by the concrete type of the host activity.
 */
package com.rd.buildeducationxz.ui.classmoments.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.rd.buildeducationxz.ui.classmoments.activity.PublishMomentsActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.AddSpecialMomentActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.AddWordActivity;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxz.ui.main.activity.PrincipalMailboxActivity;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    //最大显示图片数
    private int mMaxNum = 9;
    //定义两个常量，区别是哪一种item
    public final static int PHOTO_ITEM = 0;
    public final static int ADD_PHOTO_ITEM = 1;

    private Context mContext;
    //图片list列表
    private List<String> mImagePathList;
    /**
     * 0 draws items as pictures and 1 as video thumbnails with a play icon; any other value leaves
     * a recycled cell's image and icons as they were.
     */
    private int mMediaType = 0;
    /**
     * Read by index when a video item is tapped, so when mMediaType is 1 it must line up position
     * for position with mImagePathList.
     */
    private List<String> mVideoPathList;

    /**
     * Cell edge length in pixels, computed once in the constructor; imgWidth is that edge less
     * 10dp and sizes the picture inside photo cells.
     */
    private int itemWidth;
    private int imgWidth;

    public GridViewAdapter(List<String> imagePathList, Context context, int mediaType, int maxNum) {
        mImagePathList = imagePathList;
        mContext = context;//上下文
        this.mMediaType = mediaType;
        this.mMaxNum = maxNum;
        //添加加载item的宽
        itemWidth = APKUtil.getGridItemWidth(mContext, 4, 10, 10, 5);
        //添加加载图片的宽
        imgWidth = itemWidth - APKUtil.dip2px(mContext, 10);
    }

    /**
     * Leaves mMediaType at 0 and mMaxNum at 9, so the grid works in picture mode with at most nine
     * cells.
     */
    public GridViewAdapter(List<String> imagePathList, Context context) {
        mImagePathList = imagePathList;
        mContext = context;//上下文
        //添加加载item的宽
        itemWidth = APKUtil.getGridItemWidth(mContext, 4, 10, 10, 5);
        //添加加载图片的宽
        imgWidth = itemWidth - APKUtil.dip2px(mContext, 10);
    }

    public void setmMediaType(int mMediaType) {
        this.mMediaType = mMediaType;
    }

    /**
     * Like setmMediaType, this does not refresh the grid; callers must notify the adapter
     * themselves for the new limit to show.
     */
    public void setmMaxNum(int mMaxNum) {
        this.mMaxNum = mMaxNum;
    }

    private OnItemClickListener itemCliclkListener;

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public void setmVideoPathList(List<String> mVideoPathList) {
        this.mVideoPathList = mVideoPathList;
    }

    @Override
    public int getCount() {
        // One extra cell is reserved for the add tile unless that would pass the limit: with a
        // limit of 9, 3 paths give 4 cells, 8 paths give 9, and 9 paths give 9 with no add tile.
        return mImagePathList.size() + 1 > mMaxNum ?
                mImagePathList.size() : mImagePathList.size() + 1;

    }

    @Override
    public Object getItem(int position) {
        // Valid only for photo positions; the add tile's position equals the list size and would
        // be out of range here.
        return mImagePathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one type, so this yields two, one for PHOTO_ITEM and one for
        // ADD_PHOTO_ITEM, and the grid hands getView only recycled views of the matching type.
        return super.getViewTypeCount() + 1;
    }

    //根据position是否等于总数来确定是否要显示添加按钮
    @Override
    public int getItemViewType(int position) {
        // When the list already fills the limit, every cell is a photo; otherwise only the cell
        // just past the last photo is the add tile. For example, with 2 photos and a limit of 9,
        // position 2 is ADD_PHOTO_ITEM.
        if (mImagePathList.size() + 1 > mMaxNum) {
            return PHOTO_ITEM;
        } else {
            if (mImagePathList.size() + 1 <= mMaxNum) {
                if (position != mImagePathList.size()) {
                    return PHOTO_ITEM;
                } else {
                    return ADD_PHOTO_ITEM;
                }
            }

        }
        return PHOTO_ITEM;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        String path;
        switch (itemViewType) {
            case PHOTO_ITEM:
                path = mImagePathList.get(position);
                PhotoItemHolder photoItemHolder;
                // A recycled view carries its holder in its tag, so the layout is inflated only
                // the first time.
                if (convertView == null) {
                    photoItemHolder = new PhotoItemHolder();
                    //使用定义好的item布局文件
                    convertView = photoItemHolder.getmItemView();
                    convertView.setTag(photoItemHolder);
                } else {
                    photoItemHolder = (PhotoItemHolder) convertView.getTag();
                }

                // Integer.valueOf is unboxed for the comparison, so this is a plain int check of
                // the media type.
                if (Integer.valueOf("0") == mMediaType) {
                    GlideUtil.load(path, photoItemHolder.ivItem);
                    photoItemHolder.ivDelete_pic.setVisibility(View.VISIBLE);
                    photoItemHolder.ivPlay.setVisibility(View.GONE);
                    // Pictures are removed one at a time by position, while the video overload
                    // below clears both the image and the video lists at once.
                    setDeletePicListener(photoItemHolder.ivDelete_pic, position);
                } else if (Integer.valueOf("1") == mMediaType) {
                    GlideUtil.loadVideo(path, photoItemHolder.ivItem);
                    photoItemHolder.ivDelete_pic.setVisibility(View.VISIBLE);
                    photoItemHolder.ivPlay.setVisibility(View.VISIBLE);
                    setDeletePicListener(photoItemHolder.ivDelete_pic);
                }

                // The listener is replaced on every bind, so a recycled view always acts for its
                // current position.
                photoItemHolder.ivItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Integer.valueOf("0") == mMediaType) {
                            PicturePreviewActivity.actionStart(mContext, mImagePathList, position);
                        } else {
                            // In video mode the tap looks up the URL at the same index in
                            // mVideoPathList and shows it in an ImageShowDialog under the
                            // image_url key; an empty URL shows nothing, and the context must be
                            // an AppCompatActivity for the fragment manager cast to succeed.
                            String url = mVideoPathList.get(position);
                            if (!TextUtils.isEmpty(url)) {
                                List<String> imageUrll = new ArrayList<>();
                                imageUrll.add(url);
                                ImageShowDialog imageShowDialog = new ImageShowDialog();
                                Bundle data = new Bundle();
                                data.putStringArrayList("image_url", (ArrayList<String>) imageUrll);
                                imageShowDialog.setArguments(data);
                                imageShowDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "imageDialog");
                            }
                        }
                    }
                });
                // This is the same view as convertView, in both the new and the recycled case.
                return photoItemHolder.getmItemView();

            case ADD_PHOTO_ITEM:
                AddItemHolder addItemHolder;

                if (convertView == null) {
                    addItemHolder = new AddItemHolder();
                    convertView = addItemHolder.getmItemView();
                    convertView.setTag(addItemHolder);
                } else {
                    addItemHolder = (AddItemHolder) convertView.getTag();
                }
                // The add tile has no delete badge, and its image is always the add icon.
                addItemHolder.ivDelete_pic.setVisibility(View.GONE);
                addItemHolder.ivItem.setImageResource(R.mipmap.habit_icon_add);
                addItemHolder.ivItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routing depends on the host activity. Three of the hosts open their
                        // camera dialog when nothing is picked yet and call selectImage otherwise.
                        // The mailbox host always opens the camera dialog, and a context of any
                        // other type does nothing.
                        if (mContext instanceof PublishMomentsActivity) {
                            if (mImagePathList.size() == 0) {
                                ((PublishMomentsActivity) mContext).showCameraDialog();
                            } else {
                                ((PublishMomentsActivity) mContext).selectImage();
                            }
                        } else if (mContext instanceof HabitTaskClockOnlineActivity) {
                            SharedPreferences sharedPreferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
                            int anInt = sharedPreferences.getInt("int", 0);
                            Log.i("TAG", anInt + "");
                        } else if (mContext instanceof AddWordActivity) {
                            if (mImagePathList.size() == 0) {
                                ((AddWordActivity) mContext).showCameraDialog();
                            } else {
                                ((AddWordActivity) mContext).selectImage();
                            }
                        }else if (mContext instanceof  PrincipalMailboxActivity){
                            ((PrincipalMailboxActivity) mContext).showCameraDialog();
                        }else if (mContext instanceof AddSpecialMomentActivity){
                            if (mImagePathList.size() == 0) {
                                ((AddSpecialMomentActivity) mContext).showCameraDialog();
                            } else {
                                ((AddSpecialMomentActivity) mContext).selectImage();
                            }
                        }
                    }
                });

                return addItemHolder.getmItemView();
        }
        // Reached only if getItemViewType returned something other than the two constants, which
        // it never does.
        return null;

    }

    /**
     * Returns the live list the adapter renders, so edits made through it show after
     * notifyDataSetChanged.
     */
    public List<String> getmImagePathList() {
        return mImagePathList;
    }

    /**
     * Swaps the backing list reference without a refresh; call notifyDataSetChanged afterwards.
     */
    public void setmImagePathList(List<String> mImagePathList) {
        this.mImagePathList = mImagePathList;
    }

    // 设置删除的监听
    private void setDeletePicListener(ImageView deleteIv, final int position) {
        // position is captured when the cell is bound; removing it and notifying makes getView run
        // again, so later cells pick up their shifted indices.
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImagePathList.remove(position);
                notifyDataSetChanged();

            }
        });
    }

    /**
     * Removes the whole selection: both lists are cleared in place, skipping any that is null.
     * With a limit of at least 1, the grid then shows only the add tile.
     */
    private void setDeletePicListener(ImageView deleteIv) {
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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

    /**
     * 加图标的holder
     */
    class AddItemHolder {


        View mItemView;
        ImageView ivItem;

        ImageView ivDelete_pic;

        /**
         * The add tile sizes its image to the full cell width, without the 10dp inset used for
         * photos.
         */
        public AddItemHolder() {
            mItemView = View.inflate(mContext, R.layout.gv_item, null);
            ivItem = mItemView.findViewById(R.id.iv_item);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            ivItem.setLayoutParams(layoutParams);
            ivDelete_pic = mItemView.findViewById(R.id.iv_delete_pic);
        }

        public View getmItemView() {
            return mItemView;
        }
    }

    /**
     * 加图片的holder
     */
    class PhotoItemHolder {
        View mItemView;
        RelativeLayout rl_content;
        ImageView ivItem, ivPlay;
        ImageView ivDelete_pic;

        public PhotoItemHolder() {
            mItemView = View.inflate(mContext, R.layout.gv_item, null);
            rl_content = (RelativeLayout) mItemView.findViewById(R.id.rl_content);
            //先设置图片item的总宽度
            rl_content.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            ivPlay = mItemView.findViewById(R.id.iv_video_play);
            ivItem = (ImageView) mItemView.findViewById(R.id.iv_item);
            // The cast requires iv_item's parent in gv_item to be a RelativeLayout; reusing the
            // inflated params keeps its layout rules and changes only the size.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivItem.getLayoutParams();
            layoutParams.width = imgWidth;
            layoutParams.height = imgWidth;
            ivItem.setLayoutParams(layoutParams);
            ivDelete_pic = (ImageView) mItemView.findViewById(R.id.iv_delete_pic);


        }

        public View getmItemView() {
            return mItemView;
        }
    }

}
