/*
 * Shows a grid of photos and videos in fixed square cells. Each cell has a selection toggle,
 * visible only in multiple-delete mode, a long-press menu to save or delete videos, and a tap that
 * opens either a video screen or an image preview. Selection is stored on each AllVideoInfo item,
 * so it survives rebinding and the host can read it back from the list. Deleting is left to the
 * host, which receives the confirmed item's media id on the view's tag through the listener. Each
 * preview tap rebuilds the URL and media-id lists from the full backing list.
 */
package com.rd.buildeducationxz.ui.growthrecord.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.AllVideoInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.growthrecord.activity.AllPhotoActivity;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxz.ui.main.activity.DetailControlActivity;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.util.DownLoadVideoUtil;
import com.rd.buildeducationxz.util.MaterialDialogUtil;

import java.util.ArrayList;

/**
 * @ClassName AllPhotoAdapter
 */
public class AllPhotoAdapter extends CommonAdapter<AllVideoInfo> {

    private Context         mContext;
    private ArrayList<AllVideoInfo> mList;
    private OnItemClickListener onItemClickListener;
    /**
     * Media ids kept in the same order as the URL list built by getAllVideoUrl. The list is
     * replaced on each call, so id i belongs to URL i.
     */
    private ArrayList<String> mediaIdList = new ArrayList<>();
    private boolean isVideo = false;
    /**
     * Pixel side of each square cell, computed once in the constructor by
     * APKUtil.getGridItemWidth. marginWidth is a 4dp top and left gap.
     */
    private int itemWidth;
    private int marginWidth;

    private boolean isMultipleDelete = false;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AllPhotoAdapter(Context context, ArrayList<AllVideoInfo> list, int layoutId) {
        super(context, list, layoutId);
        this.mContext = context;
        this.mList = list;
        itemWidth = APKUtil.getGridItemWidth(context, 4, 10, 10, 4);
        marginWidth = APKUtil.dip2px(context, 4.0F);
    }

    /**
     * Only onBindViewHolder reads this flag, so toggle visibility changes only for cells bound
     * after it is set.
     */
    public void setMultipleDelete(boolean delete) {
        this.isMultipleDelete = delete;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final AllVideoInfo allVideoInfo = getItem(position);
        final VideoInfo videoInfo = allVideoInfo.getVideoInfo();
        //0图片 1视频
        String mediaType = allVideoInfo.getMediaType();
        // Both media types load the thumbnail URL of the attached VideoInfo. That VideoInfo must
        // be non-null, because this code is not inside a try block.
        String imgThumbnail = videoInfo.getVideoThumbnailImageUrl();
        ImageView ivPhoto = (ImageView) holder.getView(R.id.iv_photo);
        // New params on every bind force the image to an itemWidth square with top and left
        // margins only.
        FrameLayout.LayoutParams layoutParamsImg = new FrameLayout.LayoutParams(itemWidth, itemWidth);
        layoutParamsImg.setMargins(marginWidth, marginWidth, 0, 0);
        ivPhoto.setLayoutParams(layoutParamsImg);
        //0图片 1视频
        if ("0".equals(mediaType)) {
            isVideo = false;
            holder.getView(R.id.iv_play).setVisibility(View.GONE);
            GlideUtil.load(imgThumbnail, ivPhoto);

        } else if ("1".equals(mediaType)) {
            isVideo = true;
            holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);

            GlideUtil.loadNormalVideo(imgThumbnail, ivPhoto);
        }
        final FrameLayout flSelect = (FrameLayout) holder.getView(R.id.fl_select);
        final ImageView iv_select = (ImageView) holder.getView(R.id.iv_select);
        // The toggle icon follows the item's stored flag, so a recycled cell does not keep another
        // item's checked state.
        if (allVideoInfo!=null&&allVideoInfo.isSelect()){
            isSelected = true;
            iv_select.setBackgroundResource(R.mipmap.xuan_gouxuan);
        }else {
            isSelected = false;
            iv_select.setBackgroundResource(R.mipmap.yulan_gou);

        }
        // A tap flips the flag on the item itself and swaps the icon directly, without asking the
        // adapter to rebind.
        flSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = allVideoInfo.isSelect();
                allVideoInfo.setSelect(!selected);
                if (!selected){
                    iv_select.setBackgroundResource(R.mipmap.xuan_gouxuan);
                }else {
                    iv_select.setBackgroundResource(R.mipmap.yulan_gou);

                }
                isSelected = !selected;



            }
        });
        if (isMultipleDelete) {
            flSelect.setVisibility(View.VISIBLE);
        } else {
            flSelect.setVisibility(View.GONE);
        }
        // A long press acts only on items with a non-empty video URL and returns true to consume
        // the event; otherwise it returns false and the press falls through. Menu index 0
        // downloads the video URL after confirmation, and index 1 confirms a delete.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final View view = v;
                if (!TextUtils.isEmpty(videoInfo.getVideoUrl())) {
                    MaterialDialogUtil.getDialogSaveDelCancelView(mContext, true, new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            if (which == 0) {
                                //保存
                                MaterialDialogUtil.getConfirmDialog(mContext, "是否保存视频？",
                                        confirm -> DownLoadVideoUtil.getInstance().startDownLoad(mContext, videoInfo.getVideoUrl()));
                            } else if (which == 1) {
                                //删除
                                MaterialDialogUtil.getConfirmDialog(mContext, "是否删除视频？", confirm -> {
                                    // The delete goes ahead only when a thumbnail URL and a
                                    // listener exist. The media id travels in the view's tag, and
                                    // position is the index from bind time.
                                    if (!TextUtils.isEmpty(videoInfo.getVideoThumbnailImageUrl()) && onItemClickListener != null) {
                                        view.setTag(allVideoInfo.getMediaId());
                                        onItemClickListener.onItemClick(view, position);
                                    }
                                });
                            }
                        }
                    });

                    return true;
                }
                return false;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "1" opens DetailControlActivity with the VideoInfo as an extra. Any other
                // type opens the preview with every item's thumbnail URL and matching media id.
                // Because that list covers all items, videos included, position is the right start
                // index.
                if ("1".equals(mediaType)) {
                    Intent intent = new Intent(mContext, DetailControlActivity.class);
                    intent.putExtra("VideoInfo", videoInfo);
                    mContext.startActivity(intent);
                } else {
                    PicturePreviewActivity.actionStart(mContext, getAllVideoUrl(false),mediaIdList, position, true);
                }
            }
        });
    }

    /**
     * Builds one URL per item in list order, using the video URL when the parameter is true and
     * the thumbnail URL otherwise, and rebuilds mediaIdList alongside it. An empty list gives two
     * empty lists. The parameter hides the field of the same name.
     */
    private ArrayList<String> getAllVideoUrl(boolean isVideo) {
        ArrayList<String> imgList = new ArrayList<>();
        mediaIdList = new ArrayList<>();
        for (AllVideoInfo info : mList) {
            VideoInfo videoInfo = info.getVideoInfo();
            imgList.add(isVideo ? videoInfo.getVideoUrl() : videoInfo.getVideoThumbnailImageUrl());
            mediaIdList.add(info.getMediaId());
        }
        return imgList;
    }

    /**
     * For videos, shows ImageShowDialog with the URL list and the whole item list as arguments,
     * but only when hosted by AllPhotoActivity. Otherwise it opens the preview at the given
     * position.
     */
    private void showImgeDialog(int position, boolean isVideo) {
        if (isVideo) {
            ImageShowDialog dialog = new ImageShowDialog();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("image_url", getAllVideoUrl(isVideo));
            bundle.putSerializable("video_url", mList);
            dialog.setArguments(bundle);
            if (mContext instanceof AllPhotoActivity) {
                dialog.show(((AllPhotoActivity) mContext).getSupportFragmentManager(), "imageDialog");
            }
        } else {
            PicturePreviewActivity.actionStart(mContext, getAllVideoUrl(isVideo), position);
        }

    }

    boolean isSelected = false;

}
