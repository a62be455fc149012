/*
 * Renders a list of labels as icon-and-name cells, choosing each icon only by position and by the
 * status of the current child, read from the app-wide MyDroid instance on every bind. Status "2"
 * maps positions 0 to 4 to one icon sequence, and any other status maps positions 0 to 8 to a
 * longer one. The labels come from the data list, so the list must be built in the same order as
 * the icon sequence for that status. Taps on item_school_head go to the listener with the
 * position, so it must be set before the first tap.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;

import java.util.List;

public class MenuMoreAdapter extends CommonAdapter<String> {
    private OnItemClickListener itemCliclkListener;

    public MenuMoreAdapter(Context context, List<String> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            // The click listener is set again on each bind so that recycled views report their
            // current position.
            holder.setOnClickListener(R.id.item_school_head, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemCliclkListener.onItemClick(view, position);
                }
            });

            // The status is read on every bind; if the current child info or its status is null,
            // this throws, and the catch below leaves the row unbound.
            if (MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("2")) {
                // In this branch, for example, position 2 gets the course icon next to getItem(2);
                // positions above 4 get no icon or label from this code.
                if (position == 0) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_school);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 1) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_growth);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 2) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_course);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 3) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_class);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 4) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_web);
                    holder.setText(R.id.item_head_name, getItem(position));
                }
            } else {
                // In this branch, for example, position 2 gets the attendance icon rather than the
                // course icon, which moves down to position 5; positions above 8 get no icon or
                // label from this code.
                if (position == 0) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_school);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 1) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_food);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 2) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_attendance);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 3) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_growth);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 4) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_pay);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 5) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_course);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 6) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_class);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 7) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_emil);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 8) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_web);
                    holder.setText(R.id.item_head_name, getItem(position));
                }
            }
        } catch (Exception e) {
            // Any failure while binding is printed and swallowed, so the list keeps scrolling with
            // that row partly bound.
            e.printStackTrace();
        }
    }

}
