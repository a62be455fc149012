/*
 * Binds each theme's name into a menu row and reports taps to an optional listener. A selected
 * theme gets the selected state and one text color, and the others get a second color. Selection
 * is read from each ThemeDetail and never changed here, so the listener must update it and notify
 * the adapter for the highlight to move.
 */
package com.rd.buildeducationxz.ui.classmomentnew.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.widget.classmenu.model.ThemeDetail;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;

import java.util.List;

/**
 * 班级圈更多主题菜单, 当前筛选的主题高亮
 */
public class ClassMomentMoreMenuAdapter extends CommonAdapter<ThemeDetail> {

    private OnItemClickListener onItemClickListener;

    public ClassMomentMoreMenuAdapter(Context context, List<ThemeDetail> themeList, int layoutId) {
        super(context, themeList, layoutId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ThemeDetail theme = getItem(position);
        holder.setText(R.id.tv_theme_name, theme.getName());
        holder.setSelected(R.id.tv_theme_name, theme.isSelected());
        holder.setTextColor(R.id.tv_theme_name, theme.isSelected() ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
        // Reports the position captured when the row was bound. Taps are ignored while no listener
        // is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }
}
