/*
 * Shows local images and videos in a four-column grid of square cells, loading each file path with
 * Glide. Selected items carry a check image, and video items show their duration. Selection state
 * lives on the MediaBase items: setSelectedDataList marks entries whose image path matches one in
 * a given list, and onBindViewHolder reads that flag back. Taps on the thumbnail go to an optional
 * listener set through setOnItemClickListener.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.MediaBase;

import java.io.File;
import java.util.List;

/**
 * 视频图片适配器
 */
public class PhotoAndVideoAdapter extends CommonAdapter<MediaBase> {

    /**
     * Stays null until set, and thumbnail taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    private int itemWidth;

    public PhotoAndVideoAdapter(Context context, List<MediaBase> data, int layoutResId) {
        super(context, data, layoutResId);
        // Computed once for four columns and used as both width and height, which makes every cell
        // square.
        itemWidth = APKUtil.getGridItemWidth(context, 4, 0, 0, 0);

    }

    /**
     * 更新数据源
     */
    public void updateDataList(List<MediaBase> mediaBeans) {
        // Swaps in the caller's list reference, so later changes the caller makes to that list
        // show up on the next refresh.
        this.mData = mediaBeans;
        notifyDataSetChanged();
    }

    public void setSelectedDataList(List<MediaBase> selectedList) {
        // A null list leaves the current selection unchanged.
        if (selectedList == null) {
            return;
        }
        List<MediaBase> localList = getDataSource();
        // Matching compares image paths. It only ever sets the flag to true and never clears it,
        // so items already marked stay selected.
        for (int i = 0; i < localList.size(); i++) {
            for (int j = 0; j < selectedList.size(); j++) {
                if (localList.get(i).getImageUrl().equals(selectedList.get(j)
                        .getImageUrl())) {
                    localList.get(i).setSelect(true);
                    break;
                }
            }
        }
        setDataSource(localList);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final MediaBase item = getItem(position);
        ImageView photo_iv = (ImageView) holder.getView(R.id.iv_default);
        //显示图片
        Glide.with(mContext)
                .load(new File(item.getImageUrl()))
                .into(photo_iv);

        if (item.isSelect()) {
            holder.setImageResource(R.id.iv_select, R.mipmap.xuan_gouxuan);
        } else {
            holder.setImageResource(R.id.iv_select, R.mipmap.yulan_gou);
        }

        // Non-video items hide the duration box with INVISIBLE, which keeps its space in the
        // layout.
        if(item.getType().equals(Constants.Type.VIDEO)){
            holder.setVisible(R.id.ll_duration, View.VISIBLE);
            holder.setText(R.id.tv_duration, formatDuration(item.getDuration()));
        }else {
            holder.setVisible(R.id.ll_duration, View.INVISIBLE);
        }

        // Cell size is set on every bind so recycled cells keep the square size.
        RelativeLayout item_video_photo = (RelativeLayout) holder.getView(R.id.item_video_photo);
        ViewGroup.LayoutParams layoutParams = new AbsListView
                .LayoutParams(itemWidth, itemWidth);
        item_video_photo.setLayoutParams(layoutParams);

        holder.setOnClickListener(R.id.iv_default, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

    }

    /**
     * 格式化时间
     */
    private String formatDuration(long duration) {
        // Zero returns an empty string, so a video with no known duration shows a blank label.
        if (duration == 0) {
            return "";
        }
        // Milliseconds are rounded to whole seconds. For example, 65400 ms becomes 65 s, giving m
        // 1 and s 5, which is "1:05". Minutes are not split into hours, so 3700 s reads "61:40".
        int t = Math.round(duration / 1000f);
        int m = t / 60;
        int s = t % 60;
        String time = String.format("%d:%02d", m, s);
        // Formatting again with no arguments leaves the string unchanged, because it contains only
        // digits and a colon.
        time = String.format(time);
        return time;
    }

}
