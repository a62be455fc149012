/*
 * Shows HabitMedalRecord entries as a medal wall in a RecyclerView, one cell per medal with its
 * image, name and owned count. The constructor's list is kept as is and read directly when
 * counting and binding, so the owner must keep it in step with any change notifications.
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
import com.rd.buildeducationxz.model.HabitMedalRecord;

import java.util.List;

//勋章墙适配器
public class HabitWallXzAdpter extends RecyclerView.Adapter<HabitWallXzAdpter.WallViewHolder> {

    /**
     * Must not be null, because getItemCount calls size() on it.
     */
    private List<HabitMedalRecord> medalRecordList;
    private Context context;

    public HabitWallXzAdpter(Context context, List<HabitMedalRecord> medalRecordList) {
        this.context = context;
        this.medalRecordList = medalRecordList;

    }

    @Override
    public WallViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        // Inflated with a null parent, so no parent is used to build the root view's layout
        // params.
        return new WallViewHolder(LinearLayout.inflate(context, R.layout.habit_wall_recy, null));

    }

    @Override
    public void onBindViewHolder(WallViewHolder wallViewHolder, int i) {
        // image_default appears while the medal image loads and if the load fails.
        Glide.with(context).load(medalRecordList.get(i).getMedalImage()).placeholder(R.mipmap.image_default).error(R.mipmap.image_default).into(wallViewHolder.imageView);
        wallViewHolder.tvWallt1.setText(medalRecordList.get(i).getMedalName());
        // An own count of 5 shows "5次".
        wallViewHolder.tvWallt2.setText(medalRecordList.get(i).getOwnNum() + "次");
    }

    @Override
    public int getItemCount() {
        return medalRecordList.size();
    }

    /**
     * tvWallt1 holds the medal name and tvWallt2 the count.
     */
    class WallViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvWallt1;
        TextView tvWallt2;
        public WallViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_habit_wall_xz);
            tvWallt1=(TextView) view.findViewById(R.id.tv_wall_t1);
            tvWallt2=(TextView) view.findViewById(R.id.tv_wall_t2);
        }
    }

}
