/*
 * Binds image path strings into square cells of a four-column grid. The literal entry "addPhoto"
 * shows the add icon with no delete icon, and every other entry loads through GlideUtil with a
 * delete icon. Taps on the image and on the delete icon go to the same listener with the position,
 * and both handlers call it directly, so it must be set before the first tap.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;

import java.util.List;

public class ImgListAdapter extends CommonAdapter<String> {

    private int columnNums = 4;
    private int itemWidth;
    private int imgWidth;
    private OnItemClickListener onItemClickListener;
    private boolean isNetPic;


    public ImgListAdapter(Context context, List<String> data, int layoutId) {
        super(context, data, layoutId);
        itemWidth = APKUtil.getGridItemWidth(context, columnNums, 10, 10, 5);
        // The image side is the cell side minus APKUtil.dip2px(context, 10), which leaves a margin
        // inside each square cell.
        imgWidth = itemWidth - APKUtil.dip2px(context, 10);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            RelativeLayout rlContent = holder.getView(R.id.rl_content);
            rlContent.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemWidth));

            ImageView imageView = holder.getView(R.id.iv_item);
            // This needs iv_item to sit inside a RelativeLayout; otherwise the cast throws and the
            // catch below skips the rest of the bind.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = imgWidth;
            params.height = imgWidth;
            imageView.setLayoutParams(params);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view, position);
                }
            });

            // The delete icon reports the same position as the image, so the listener must check
            // the clicked view to tell the two actions apart.
            holder.setOnClickListener(R.id.iv_delete_pic, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view, position);
                }
            });

            // "addPhoto" is a marker entry that the caller places in the list itself, so it counts
            // toward getItemCount; calling equals on the literal also handles a null item.
            if ("addPhoto".equals(getItem(position))) {
                holder.setImageResource(R.id.iv_item, R.mipmap.habit_icon_add);
                holder.setVisible(R.id.iv_delete_pic,View.GONE);
            } else {

                // The delete icon is made visible again here because a recycled cell may have
                // hidden it while it showed the add marker.
                holder.setVisible(R.id.iv_delete_pic,View.VISIBLE);

                GlideUtil.load(mData.get(position),imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
