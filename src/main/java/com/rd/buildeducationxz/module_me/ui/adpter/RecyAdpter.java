/*
 * Binds each Data item's image resource id and name into a viewpager_item row. context and list
 * are protected so subclasses can add behaviour such as click handling on top of this binding.
 */
package com.rd.buildeducationxz.module_me.ui.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.module_me.ui.bean.Data;

import java.util.List;

/**
 * 头像列表：每项显示 Data 的头像图片和名字
 */
public class RecyAdpter extends RecyclerView.Adapter<RecyAdpter.ViewHolder> {
    protected Context context;
    protected List<Data> list;

    public RecyAdpter(List<Data> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's XML layout params are not applied.
        View inflate = LinearLayout.inflate(context, R.layout.viewpager_item, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // getImage is used directly as a drawable resource id, so it must name an existing
        // resource.
        viewHolder.imageView.setImageResource(list.get(position).getImage());
        viewHolder.textView.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // The count follows list.size(), so list must be non-null whenever the RecyclerView asks
        // for items.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_icon);
            textView = itemView.findViewById(R.id.tv_viewpager);
        }
    }
}
