/*
 * Shows a grid of local photos and videos with thumbnails, and keeps a running selection of photos
 * capped at maxCount. The selection lives in selectedData: it starts from setSelectedData, and
 * taps on photo items add or remove entries by comparing file absolute paths. Tapping a video is
 * passed straight to OnSelectedListener.onSelectedVideo instead of being selected. Every tap that
 * is not stopped by the limit ends with onSelected carrying the current selection count, so
 * setOnSelectedListener must be called before the first tap.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.model.MediaBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VedioPhotoAdapter extends CommonAdapter<MediaBase> {

    /**
     * Set from each item as it is bound and read only later in that same bind, so it has no
     * meaning between binds.
     */
    private Constants.Type type = null;
    private OnSelectedListener onSelectedListener;

    /**
     * Caps photo selections. With the default of 1, a second photo tap shows the limit toast until
     * the first photo is deselected.
     */
    private int maxCount = 1;
    private List<MediaBase> selectedData = new ArrayList<>();


    public VedioPhotoAdapter(Context context, List<MediaBase> data, int layoutId) {
        super(context, data, layoutId);
    }


    /**
     * 设置限定最大可选中个数的图片
     *
     * @param maxCount
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 设置选中默认的数据
     *
     * @param selectedData
     */
    public void setSelectedData(List<MediaBase> selectedData) {
        // A null argument leaves the current selection and item flags as they are.
        if (selectedData == null) {
            return;
        }
        // The caller's list object is kept rather than copied, so later taps add to and remove
        // from that same list, and getSelectedData returns it.
        this.selectedData = selectedData;
        List<MediaBase> data = getDataSource();
        // Items are matched to preselected entries by image URL, stopping at the first match.
        // Items already flagged stay flagged, since this pass only ever sets flags and never
        // clears them.
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < selectedData.size(); j++) {
                if (data.get(i).getImageUrl().equals(selectedData.get(j).getImageUrl())) {
                    data.get(i).setSelect(true);
                    break;
                }
            }
        }
        setDataSource(data);
        notifyDataSetChanged();
    }

    public List<MediaBase> getSelectedData() {
        return selectedData;
    }

    /**
     * Compares against each selected entry's file absolute path. Entries without a file are
     * skipped and never match.
     */
    private boolean validateIsSelected(String path) {
        if (selectedData != null && selectedData.size() > 0) {
            for (MediaBase info : selectedData) {
                if (info.getImageFile() != null) {
                    if (path.equals(info.getImageFile().getAbsolutePath())) return true;
                }

            }
        }
        return false;
    }

    /**
     * Removes only the first entry whose file path matches, then returns at once.
     */
    private void removeSelectedItem(String path) {
        if (selectedData != null && selectedData.size() > 0) {
            for (int i = 0; i < selectedData.size(); i++) {
                MediaBase info = selectedData.get(i);
                if (info.getImageFile() != null) {
                    if (path.equals(info.getImageFile().getAbsolutePath())) {
                        selectedData.remove(i);
                        return;
                    }
                }

            }
        }
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final MediaBase mediaItem = getItem(position);
        File file = mediaItem.getImageFile();
        // Items without a file keep an empty path, which also skips the thumbnail load further
        // down.
        String filePath = "";
        if (file != null) {
            filePath = mediaItem.getImageFile().getAbsolutePath();
        }
        final String path = filePath;
        final ImageView draft_thumbnail = holder.getView(R.id.draft_thumbnail);
        // Forces the thumbnail to fill its FrameLayout parent.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        draft_thumbnail.setLayoutParams(param);
        final ImageView video_img = holder.getView(R.id.video_img);
        final ImageView iv_select = holder.getView(R.id.iv_select);
        final TextView draft_duration = holder.getView(R.id.draft_duration);
        // A photo tap toggles its selection and checkmark in place without rebinding. A video tap
        // only notifies onSelectedVideo. Either way it ends in onSelected with the new count.
        holder.setOnClickListener(R.id.item_video_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaItem.getType() == Constants.Type.PHOTO) {
                    if (validateIsSelected(path)) {
                        removeSelectedItem(path);
                        mediaItem.setSelect(false);
                        iv_select.setBackgroundResource(R.mipmap.yulan_gou);
                    } else {
                        // The limit is checked only when adding. For example, with maxCount 3 and
                        // 3 already selected, the toast shows and the method returns before
                        // onSelected, so the count is not reported.
                        if (selectedData.size() >= maxCount) {
                            ToastCommom.createToastConfig().show(mContext, "最多选取" + maxCount + "张照片");
                            return;
                        }
                        selectedData.add(mediaItem);
                        mediaItem.setSelect(true);
                        iv_select.setBackgroundResource(R.mipmap.xuan_gouxuan);

                    }
                } else if (mediaItem.getType() == Constants.Type.VIDEO) {
                    onSelectedListener.onSelectedVideo(mediaItem);
                }
                onSelectedListener.onSelected(selectedData.size());
            }
        });
        try {
            type = mediaItem.getType();
            if (!TextUtils.isEmpty(path)) {
                GlideUtil.glideLoaderResizeNoDiskCache(mediaItem.getImageFile().getAbsolutePath(), -1, R.mipmap.image_default, R.mipmap.image_default, draft_thumbnail);
            }
            if (type == Constants.Type.VIDEO) {
                video_img.setVisibility(View.VISIBLE);
                iv_select.setVisibility(View.GONE);
                long duration = mediaItem.getDuration();
                // A zero duration hides both the duration label and the video marker, so the tile
                // looks like a photo with no checkmark.
                if (duration == 0) {
                    draft_duration.setVisibility(View.GONE);
                    video_img.setVisibility(View.GONE);
                } else {
                    draft_duration.setVisibility(View.VISIBLE);
                    onMetaDataUpdate(draft_duration, duration);
                }
            } else {
                draft_duration.setVisibility(View.GONE);
                video_img.setVisibility(View.GONE);
                iv_select.setVisibility(View.VISIBLE);
                // Holders are reused, so the checkmark is always redrawn from the item's isSelect
                // flag rather than left from an earlier item.
                if(mediaItem.isSelect()){
                    iv_select.setBackgroundResource(R.mipmap.xuan_gouxuan);
                }else {
                    iv_select.setBackgroundResource(R.mipmap.yulan_gou);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onMetaDataUpdate(TextView draft_duration, long duration) {
        if (duration == 0) {
            return;
        }
        int minutes;
        int seconds;
        // Milliseconds are rounded to whole seconds first and then split into minutes and seconds.
        // For example, 125400 ms gives 125 s, which prints as "2:05".
        minutes = Math.round(duration / 1000f);
        seconds = minutes % 60;
        minutes = minutes / 60;
        String totalLength = String.format("%d:%02d", minutes, seconds);
        draft_duration.setText(String.format("%s", totalLength));
    }

    public interface OnSelectedListener {
        void onSelected(int selectedCount);

        void onSelectedVideo(MediaBase mediaBase);
    }


}
