/*
 * Binds each month of one year as a row with a year-and-month heading and a four-column grid of
 * that month's media. Each bind builds a new PhotoChildGridAdapter from the month's media list,
 * passes down the delete-mode flag, and forwards grid clicks to the listener set here. The year
 * comes from setYear and is the same for all rows.
 */
package com.rd.buildeducationxz.ui.growthrecord.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.MediaInfo;
import com.rd.buildeducationxz.model.PhotoInfo;

import java.util.List;

public class PhotoChildAdapter extends CommonAdapter<PhotoInfo> {


    /**
     * 是否显示删除选择按钮
     */
    private boolean isMultipleDelete = false;

    private List<PhotoInfo> mList;
    private Context mContext;
    /**
     * Read at bind time for the heading; if setYear was never called, string concatenation puts
     * "null" in front of 年.
     */
    private String mYear;//年份

    /**
     * Copied into each grid adapter created in onBindViewHolder, so it affects only rows bound
     * after the call.
     */
    public void setMultipleDelete(boolean multipleDelete) {
        isMultipleDelete = multipleDelete;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Read when a grid click happens, so replacing it also affects grids that are already bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setYear(String year) {
        mYear = year;
    }

    public PhotoChildAdapter(Context context, List<PhotoInfo> list, int itemLayoutID) {
        super(context, list, itemLayoutID);
        mContext = context;
        mList = list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        PhotoInfo photoInfo = getItem(position);
        try {
            List<MediaInfo> mediaList = photoInfo.getMediaList();
            // The year and month strings are joined around the 年 and 月 labels, so a year Y and
            // month M give "Y年M月".
            holder.setText(R.id.tv_month, mYear + "年" + photoInfo.getPhotoMonth() + "月");
            /**
             * 图片显示
             */
            RecyclerView rvPhotoChild = holder.getView(R.id.rv_photo_child);
            // Each bind sets a new four-column grid and adapter, so a recycled row drops the
            // previous month's media.
            rvPhotoChild.setLayoutManager(new GridLayoutManager(mContext, 4));
            PhotoChildGridAdapter photoChildGridAdapter = new PhotoChildGridAdapter(mContext, mediaList, R.layout.photo_child_item_1);
            photoChildGridAdapter.setMultipleDelete(isMultipleDelete);
            rvPhotoChild.setAdapter(photoChildGridAdapter);
            photoChildGridAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (onItemClickListener != null) {
                        // The forwarded position is the item's index within this month's grid, not
                        // the month row's index.
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
