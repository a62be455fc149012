/*
 * Shows HabitRecord certificate entries in a RecyclerView, one cell per record with its image,
 * name and owned count. The list given to the constructor is kept as is and read directly by
 * getItemCount and onBindViewHolder, so the owner must keep its size in step with any change
 * notifications.
 */
package com.rd.buildeducationxz.module_habit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.HabitRecord;

import java.util.List;

/**
 * 习惯墙
 */
public class HabitWallAdpter extends RecyclerView.Adapter<HabitWallAdpter.WallViewHolder> {

    /**
     * Must not be null, because getItemCount calls size() on it.
     */
    private List<HabitRecord> certificatelRecordList;
    private Context context;

    public HabitWallAdpter(Context context, List<HabitRecord> certificatelRecordList) {
        this.context = context;
        this.certificatelRecordList = certificatelRecordList;

    }

    @Override
    public WallViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        // Inflated with a null parent, so no parent is used to build the root view's layout
        // params.
        return new WallViewHolder(LinearLayout.inflate(context, R.layout.habit_wall_viewpage, null));

    }

    @Override
    public void onBindViewHolder(WallViewHolder wallViewHolder, int i) {
        // Glide shows image_default while the certificate image loads and also if the load fails.
        Glide.with(context).load(certificatelRecordList.get(i).getCertificateImage()).placeholder(R.mipmap.image_default).error(R.mipmap.image_default).into(wallViewHolder.imageView);
        wallViewHolder.tvName.setText(certificatelRecordList.get(i).getCertificateName());
        // The count is followed by 次, so an own count of 3 shows "3次".
        wallViewHolder.tvCount.setText(certificatelRecordList.get(i).getOwnNum() + "次");
    }

    @Override
    public int getItemCount() {
        return certificatelRecordList.size();
    }

    /**
     * Looks up the image and two text views once for each inflated cell.
     */
    class WallViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvName;
        TextView tvCount;
        public WallViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_habit_wall);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
        }
    }

}
