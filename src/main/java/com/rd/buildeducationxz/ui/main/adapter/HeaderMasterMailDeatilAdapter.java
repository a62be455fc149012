/*
 * Binds a list of image URL strings into square grid cells, loading each non-empty URL with a
 * default placeholder and passing taps on the image to a listener. The constructor works out the
 * cell side and the slightly smaller image side once, and every bind applies both again. The
 * listener must be set before any image can be tapped, because the click handler calls it
 * directly.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class HeaderMasterMailDeatilAdapter extends CommonAdapter<String> {

    /**
     * Four columns, passed to APKUtil.getGridItemWidth with the other spacing arguments to get the
     * side of one square cell.
     */
    private int columnNums = 4;
    private int itemWidth;
    private int imgWidth;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private boolean isNetPic;

    public HeaderMasterMailDeatilAdapter(Context context, List<String> data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;
        itemWidth = APKUtil.getGridItemWidth(context, columnNums, 10, 10, 5);
        // The image side is the cell side minus APKUtil.dip2px(context, 10), so the picture sits
        // inside its cell with a margin on each side.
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
            // Recycled cells may carry old layout params, so the square size is set again on every
            // bind.
            rlContent.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemWidth));

            ImageView imageView = holder.getView(R.id.iv_item);
            // This cast needs the parent of iv_item to be a RelativeLayout; any other parent
            // throws here, and the catch below ends the bind.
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

            // TextUtils.isEmpty is true for both null and "", so no load is started for such
            // entries.
            if (!TextUtils.isEmpty(mData.get(position))) {
                GlideUtil.glideLoaderNoScale(mContext, mData.get(position), R.mipmap.image_default, R.mipmap.image_default, imageView);
            }
        } catch (Exception e) {
            // Any failure while binding is printed and swallowed, so the row stays partly bound
            // and the list does not crash.
            e.printStackTrace();
        }
    }
    
}
