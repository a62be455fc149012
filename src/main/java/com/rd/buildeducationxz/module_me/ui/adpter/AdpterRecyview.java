/*
 * Shows each String in list as one row of change_text, written into tv_change_text. getItemCount
 * reads list.size(), so list must be non-null before the RecyclerView asks for items.
 */
package com.rd.buildeducationxz.module_me.ui.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.R;

import java.util.List;

/**
 * 孩子的班级经历，每行一个班级名称
 */
public class AdpterRecyview extends RecyclerView.Adapter<AdpterRecyview.ViewHolder> {
    private Context context;
    private List<String> list;

    public AdpterRecyview(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params declared on the row's root in XML are
        // not applied.
        View inflate = LinearLayout.inflate(context, R.layout.change_text, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // position ranges from 0 to list.size() - 1.
        viewHolder.textView.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_change_text);
        }
    }
}
