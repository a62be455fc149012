/*
 * Binds each year group of album entries as a row that holds a vertical nested list of that year's
 * months. For each row it builds the year's month list, filtered to the month given to the
 * constructor or left whole when that month is empty. It hands that list to a new
 * PhotoChildAdapter along with the year and the delete-mode flag. Clicks from the nested lists are
 * passed up to the listener set here, so the caller receives clicks from the innermost grid.
 */
package com.rd.buildeducationxz.ui.growthrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.AlbumChildInfo;
import com.rd.buildeducationxz.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends CommonAdapter<AlbumChildInfo> {

    /**
     * 是否显示删除选择按钮
     */
    private boolean isMultipleDelete = false;

    private List<AlbumChildInfo> mList;
    private Context mContext;
    /**
     * Month filter compared with PhotoInfo.getPhotoMonth() by exact string equality; null or empty
     * shows every month of the year.
     */
    private String mMonth;//月份

    /**
     * Only read in onBindViewHolder, so rows already on screen change only after they are bound
     * again, for example after notifyDataSetChanged.
     */
    public void setMultipleDelete(boolean multipleDelete) {
        isMultipleDelete = multipleDelete;
    }

    private OnItemClickListener onItemClickListener;


    /**
     * Read at click time by the nested forwarding listeners, so it may be set or replaced after
     * rows have been bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PhotoAdapter(Context context, List<AlbumChildInfo> list, int itemLayoutID, String time) {
        super(context, list, itemLayoutID);
        mContext = context;
        mList = list;
        mMonth = time;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        AlbumChildInfo albumChildInfo = getItem(position);
        // Any exception while binding, such as a null photo list or a null month on a PhotoInfo
        // during filtering, is printed and leaves the row partly bound.
        try {
            String year=albumChildInfo.getPhotoListYear();
            holder.setText(R.id.tv_year, year);
            holder.setVisible(R.id.tv_year, View.GONE);
            List<PhotoInfo> infoList = albumChildInfo.getPhotoListData();
            List<PhotoInfo> photoInfoList = new ArrayList<>();
            // Example: with mMonth "3" and photos for months "3", "3" and "5", the row lists two
            // entries; equals is exact, so "03" would not match "3".
            if (!TextUtils.isEmpty(mMonth)) {
                for (PhotoInfo photoInfo : infoList) {
                    if (photoInfo.getPhotoMonth().equals(mMonth)) {
                        photoInfoList.add(photoInfo);

                    }
                }
            } else {
                // photoInfoList is a new list, so the child adapter gets its own list of the same
                // PhotoInfo objects rather than the item's list.
                photoInfoList.clear();
                photoInfoList.addAll(infoList);
            }

            RecyclerView rvPhotoChild = holder.getView(R.id.rv_month);
            // A new layout manager and child adapter are built on every bind, so a recycled row
            // never keeps the previous year's months.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rvPhotoChild.setLayoutManager(linearLayoutManager);
            PhotoChildAdapter photoChildAdapter = new PhotoChildAdapter(mContext, photoInfoList, R.layout.photo_child_item);
            photoChildAdapter.setMultipleDelete(isMultipleDelete);
            rvPhotoChild.setAdapter(photoChildAdapter);
            // PhotoChildAdapter reads the year inside its own onBindViewHolder, so the year must
            // be set before those rows are bound.
            photoChildAdapter.setYear(year);
            photoChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (onItemClickListener != null) {
                        // The view and position come from the child chain, so position is the
                        // index inside the innermost grid, not this row's index.
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
