/*
 * Lists strings and marks the one equal to the current phone value: its text turns blue and a
 * marker view is shown. Each holder records the text colors and marker visibility its layout
 * started with, so a recycled holder that no longer matches is put back to those values. Tapping a
 * row passes its string and its TextView to the registered setOnItenClick callback.
 */
package com.rd.buildeducationxz.module_me.ui.adpter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.R;

import java.util.List;

public class ChangeAdpter extends RecyclerView.Adapter<ChangeAdpter.ViewHolder> {
    private Context context;
    private List<String>list;
    private String phone;
    setOnItenClick setOnItenClick;
    public ChangeAdpter(List<String>list, String phone, Context context ) {
        this.list=list;
        this.phone=phone;
        this.context=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LinearLayout.inflate(context, R.layout.change_text, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
     viewHolder.textView.setText(list.get(position));
     // phone is dereferenced here, so it must not be null. The entry equal to it is highlighted,
     // and every other entry falls back to the holder's saved defaults.
     if (phone.equals(list.get(position))){
         viewHolder.textView.setTextColor(Color.parseColor("#419BFE"));
         viewHolder.view.setVisibility(View.VISIBLE);
     } else {
         viewHolder.textView.setTextColor(viewHolder.defaultTextColors);
         viewHolder.view.setVisibility(viewHolder.defaultMarkerVisibility);
     }
     viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // The callback is called without a null check, so setSetOnItenClick must run before
             // any row can be tapped.
             setOnItenClick.itemClick(list.get(position),viewHolder.textView);
         }
     });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
      TextView textView;
      View view;
      ColorStateList defaultTextColors;
      int defaultMarkerVisibility;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.tv_change_text);
            view=itemView.findViewById(R.id.view_chang);
            // These are captured once at creation, before any highlight is applied, so they hold
            // the layout's own defaults.
            defaultTextColors=textView.getTextColors();
            defaultMarkerVisibility=view.getVisibility();
        }
    }
    public interface setOnItenClick{
        void itemClick(String telophone,TextView textView);
    }
    public void setSetOnItenClick(setOnItenClick setOnItenClick){
        this.setOnItenClick=setOnItenClick;
    }
}
