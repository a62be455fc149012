/*
 * Binds a list of year groups. Each row shows its year with a year suffix and hosts a nested
 * vertical RecyclerView, where an AlbumChildAdapter renders that year's month entries. Clicks on a
 * month item are passed on to the listener set here with their view and position unchanged. The
 * position is therefore the month's index within its year, not the outer row index.
 */
package com.rd.buildeducationxz.ui.growthrecord.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.AlbumChildInfo;
import com.rd.buildeducationxz.model.PhotoInfo;

import java.util.List;

/**
 * @ClassName AlbumAdapter
 * @Description    相册适配器
 */
public class AlbumAdapter extends CommonAdapter<AlbumChildInfo> {
    private Context         mContext;
    private List<AlbumChildInfo> mList;
    /**
     * Read when a click happens rather than when the row is bound, so a listener set after binding
     * still receives clicks from every nested child adapter.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AlbumAdapter(Context context, List<AlbumChildInfo> list, int layoutId) {
        super(context, list, layoutId);
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final AlbumChildInfo item = getItem(position);

        // A null item or a missing view is caught below and printed, leaving the row partly bound.
        try {
            final String photoListYear = item.getPhotoListYear();
            holder.setText(R.id.tv_year,  photoListYear + "年");
            List<PhotoInfo> photoListData = item.getPhotoListData();

            RecyclerView rvMonth = (RecyclerView) holder.getView(R.id.rv_month);
            // A new layout manager and child adapter are built on every bind because a recycled
            // row may have shown another year. The year is passed along so the child can report it
            // on click.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvMonth.setLayoutManager(layoutManager);
            final AlbumChildAdapter albumChildAdapter = new AlbumChildAdapter(mContext, photoListData, R.layout.album_child_item, photoListYear);
            // Relays the child adapter's click to the outer listener, doing nothing if none is
            // set.
            albumChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
            rvMonth.setAdapter(albumChildAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
