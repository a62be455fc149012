/*
 * Shows a list of attendance in/out records, each row with a snapshot picture, the record time and
 * the location. Tapping a picture opens a full-screen preview of it. The list is held by reference
 * and swapped through updateDataList, which redraws every row, and a null list counts as empty.
 */
package com.rd.buildeducationxz.ui.attend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.AttendanceIORecordInfo;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import java.util.List;

public class IORecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Replaced wholesale by updateDataList. It may be null, which getItemCount reports as zero
     * rows.
     */
    private List<AttendanceIORecordInfo> dataList;
    private OnItemClickListener itemClickListener;

    public IORecordAdapter(Context context, List<AttendanceIORecordInfo> dataList) {
        mContext = context;
        this.dataList = dataList;
    }

    public void updateDataList(List<AttendanceIORecordInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the default view type is returned, so every row is inflated from the same layout.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_attend_io_record, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AttendanceIORecordInfo attendanceIORecordInfo = dataList.get(position);
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        GlideUtil.load(attendanceIORecordInfo.getPicUrl(), viewHolder.imageView);
        // Time and location follow fixed Chinese labels through string concatenation, so a null
        // value appears as the text "null".
        viewHolder.tvTitle.setText("记录时间：" + attendanceIORecordInfo.getHikDate());
        viewHolder.tvContent.setText("纪录地点：" + attendanceIORecordInfo.getSnapLocation());
        // The listener is set again on every bind and captures this position's record, so a
        // recycled row opens the picture of the record it now shows.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A record with a null or empty picture URL ignores the tap instead of opening a
                // preview.
                if (!TextUtils.isEmpty(attendanceIORecordInfo.getPicUrl())) {
                    PicturePreviewActivity.actionStart(mContext, attendanceIORecordInfo.getPicUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * holder
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches the row's three views once at creation so each bind reuses them without a lookup.
         */
        public ImageView imageView;
        public TextView tvTitle;
        public TextView tvContent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_header);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
