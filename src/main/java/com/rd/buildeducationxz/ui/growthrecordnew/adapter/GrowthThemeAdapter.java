/*
 * Binds growth theme items to rows, showing each title wrapped in # marks and reporting taps, with
 * the row position, to an optional listener. Layout inflation and base binding are left to the
 * CommonAdapter parent, which is called first on every bind.
 */
package com.rd.buildeducationxz.ui.growthrecordnew.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.growth.GrowthTheme;

import java.util.List;

public class GrowthThemeAdapter extends CommonAdapter<GrowthTheme> {
    private Context context;
    /**
     * Optional; while it is unset, taps on rows do nothing.
     */
    private OnItemClickListener itemCliclkListener;

    public GrowthThemeAdapter(Context context, List<GrowthTheme> mData, int layoutId) {
        super(context, mData, layoutId);
        this.context = context;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Any exception while binding, for example from a missing item or view, is printed to the
        // log. The row is then left as the parent bound it.
        try {
            holder.setText(R.id.tv_theme, "#" + getItem(position).getTitleValue() + "#");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
