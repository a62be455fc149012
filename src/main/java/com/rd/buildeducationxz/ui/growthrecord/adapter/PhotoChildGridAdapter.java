/*
 * Shows one month's media as a grid of square cells, each an image or a video thumbnail, with a
 * select box shown only in multiple-delete mode. Tapping an image opens a preview over all image
 * URLs collected from the list. Tapping a video plays it, and a long press offers save or delete.
 * Tapping the select box toggles the item's select state and reports the new state and the media
 * id to the listener through tags on the clicked view. A confirmed video delete is reported
 * through the same listener with only the media id tag.
 */
package com.rd.buildeducationxz.ui.growthrecord.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.AllVideoInfo;
import com.rd.buildeducationxz.model.MediaInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.classmoments.activity.VideoPlayActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.AlbumChildActivity;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.util.DownLoadVideoUtil;
import com.rd.buildeducationxz.util.MaterialDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoChildGridAdapter extends CommonAdapter<MediaInfo> {


    private List<MediaInfo> mList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * itemWidth is the pixel side of every square cell and marginWidth the 4dp gap; both are
     * computed once in the constructor.
     */
    private int itemWidth, marginWidth;
    /**
     * Parallel lists filled once by setPhotoList, where index i of each refers to the same item;
     * later changes to the data list are not reflected in them.
     */
    private List<String> photoList = new ArrayList<>();
    private List<String> mediaIdList = new ArrayList<>();

    /**
     * 是否显示删除选择按钮
     */
    private boolean isMultipleDelete = false;

    /**
     * Read when each cell binds to show or hide the select box, so bound cells change only when
     * they are bound again.
     */
    public void setMultipleDelete(boolean multipleDelete) {
        isMultipleDelete = multipleDelete;
    }

    public PhotoChildGridAdapter(Context context, List<MediaInfo> list, int itemLayoutID) {
        super(context, list, itemLayoutID);
        mContext = context;
        mList = list;
        // Runs before any bind, so the preview lists are ready for the first tap.
        setPhotoList(list);
        itemWidth = APKUtil.getGridItemWidth(context, 4, 10, 10, 4);
        marginWidth = APKUtil.dip2px(context, 4f);
    }

    /**
     * The listener gets two kinds of events: select toggles with tag_first and the media id tag on
     * the select box, and confirmed video deletes with the media id tag on the cell view.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * One flag is shared by every row. It holds the state of whichever row was bound or clicked
     * last; each select click first loads it from its own item.
     */
    boolean isSelected = false;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MediaInfo mediaInfo = getItem(position);
        // Hidden first so a recycled cell that showed a video does not keep the play badge; only
        // the video branch shows it again.
        holder.setVisible(R.id.iv_play, false);
        try {
            // Every icon is forced to an itemWidth square with only a left and top margin, which
            // gives the gap before and above each cell.
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(itemWidth, itemWidth);

            layout.setMargins(marginWidth, marginWidth, 0, 0);
            holder.getView(R.id.iv_photo_icon).setLayoutParams(layout);
            FrameLayout fl_select = holder.getView(R.id.fl_select);
            ImageView iv_select = holder.getView(R.id.iv_select);
            // The check mark is set from the item's own state on every bind, so a recycled cell
            // does not keep another item's mark.
            if (mediaInfo != null && mediaInfo.isSelect()) {
                isSelected = true;
                iv_select.setBackgroundResource(R.mipmap.xuan_gouxuan);
            } else {
                isSelected = false;
                iv_select.setBackgroundResource(R.mipmap.yulan_gou);
            }

            fl_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shared flag is first loaded from this item's own state. The new state is
                    // its inverse. The flag is flipped only at the end, after the listener has run.
                    isSelected = mediaInfo.isSelect();
                    mediaInfo.setSelect(!isSelected);
                    // isSelected still holds the old state here, so !isSelected is the new one;
                    // for example an unselected item turns checked and reports true in tag_first.
                    if (!isSelected) {
                        iv_select.setBackgroundResource(R.mipmap.xuan_gouxuan);
                    } else {
                        iv_select.setBackgroundResource(R.mipmap.yulan_gou);
                    }


                    if (onItemClickListener != null) {
                        try {
                            // Images ("0") and other media types set the same tags: tag_first
                            // carries the new selected state and the plain tag carries the media
                            // id.
                            if ("0".equals(mediaInfo.getMediaType())) {
                                view.setTag(R.id.tag_first, !isSelected ? true : false);
                                view.setTag(mediaInfo.getMediaId());
                                onItemClickListener.onItemClick(view, position);
                            } else {
                                mediaInfo.getVideo();
                                view.setTag(R.id.tag_first, !isSelected ? true : false);
                                view.setTag(mediaInfo.getMediaId());
                                onItemClickListener.onItemClick(view, position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // After this flip the shared flag equals the item's new select state.
                    isSelected = !isSelected;
                }
            });
            if (isMultipleDelete) {
                fl_select.setVisibility(View.VISIBLE);
            } else {
                fl_select.setVisibility(View.GONE);

            }
            // Media type "0" is handled as an image; any other value takes the video path.
            if ("0".equals(mediaInfo.getMediaType())) {
                GlideUtil.load(mediaInfo.getImageUrl(), (ImageView) holder.getView(R.id.iv_photo_icon));
                // Clears a long-press handler left on this holder by a video cell bound to it
                // earlier.
                holder.itemView.setOnLongClickListener(null);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The preview gets the full image URL and id lists plus the tapped
                            // URL; items with no image URL, such as videos without one, are not in
                            // those lists.
                            PicturePreviewActivity.actionStart(mContext, photoList, mediaIdList, mediaInfo.getImageUrl(), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                // When getVideo() is null, the thumbnail and click handlers are cleared on this
                // bind so a recycled holder does not keep its earlier ones.
                if (mediaInfo.getVideo() != null) {
                    VideoInfo videoInfo = mediaInfo.getVideo();
                    holder.setVisible(R.id.iv_play, true);

                    GlideUtil.loadNormalVideo(videoInfo.getVideoThumbnailImageUrl(), (ImageView) holder.getView(R.id.iv_photo_icon));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, VideoPlayActivity.class);
                            // Only the video URL is passed, under the key videoUrl.
                            intent.putExtra("videoUrl", videoInfo.getVideoUrl());

                            mContext.startActivity(intent);
                        }
                    });

                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // With an empty video URL the long press is not consumed, because it
                            // returns false, and no menu appears.
                            if(!TextUtils.isEmpty(videoInfo.getVideoUrl())){
                                MaterialDialogUtil.getDialogSaveDelCancelView(mContext, true, new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        // Menu row 0 saves and row 1 deletes; each first asks for
                                        // confirmation.
                                        if (which == 0) {
                                            MaterialDialogUtil.getConfirmDialog(mContext,"是否保存视频？",v->{
                                                DownLoadVideoUtil.getInstance().startDownLoad(mContext,videoInfo.getVideoUrl());
                                            });
                                        }else if(which == 1){
                                            MaterialDialogUtil.getConfirmDialog(mContext,"是否删除视频？",confirmView->{
                                                // A delete is reported only when the thumbnail URL
                                                // is non-empty, and the long-pressed cell view v,
                                                // not the confirm view, carries the media id tag.
                                                if(TextUtils.isEmpty(videoInfo.getVideoThumbnailImageUrl())){
                                                }else{
                                                    if(onItemClickListener != null){
                                                        v.setTag(mediaInfo.getMediaId());
                                                        onItemClickListener.onItemClick(v, position);
                                                    }

                                                }
                                            });
                                        }
                                    }
                                });
                                // Returning true consumes the long press, so the cell's click
                                // handler does not also run.
                                return true;
                            }
                            return false;
                        }
                    });
                } else {
                    ((ImageView) holder.getView(R.id.iv_photo_icon)).setImageDrawable(null);
                    holder.itemView.setOnClickListener(null);
                    holder.itemView.setOnLongClickListener(null);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示图片视频dialog
     *
     * @param imageUrl
     */
    private void showImgeDialog(String imageUrl, String videoThumbnailImageUrl, String videoPath) {
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(imageUrl);
        ArrayList videoList = new ArrayList<>();
        AllVideoInfo allVideoInfo = new AllVideoInfo();
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setVideoUrl(imageUrl);
        videoInfo.setVideoThumbnailImageUrl(videoThumbnailImageUrl);
        videoInfo.setVideoThumbPath(videoPath);
        allVideoInfo.setMediaType("1");
        allVideoInfo.setVideoInfo(videoInfo);
        videoList.add(allVideoInfo);
        ImageShowDialog imageShowDialog = new ImageShowDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_url", imageList);
        bundle.putSerializable("video_url", videoList);
        imageShowDialog.setArguments(bundle);
        imageShowDialog.show(((AlbumChildActivity) mContext).getSupportFragmentManager(), "imageDialog");
    }

    /**
     * Skips null items and items with a null image URL so the two lists stay aligned; a null list
     * leaves both empty.
     */
    private void setPhotoList(List<MediaInfo> list) {
        if (list == null) {
            return;
        }
        for (MediaInfo mediaInfo :
                list) {
            if (mediaInfo != null && mediaInfo.getImageUrl() != null) {
                photoList.add(mediaInfo.getImageUrl());
                mediaIdList.add(mediaInfo.getMediaId());
            }
        }
    }

}
