/*
 * Shows a row's image URLs as square tiles sized for a 2- or 3-column grid. Tapping a tile opens a
 * full-screen preview of all the images, starting at the tapped one.
 */
package com.rd.buildeducationxz.ui.website.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class OfficialWebsitePhotoAdapter extends CommonAdapter<String> {
    private int itemWidth;

    public OfficialWebsitePhotoAdapter(Context context, List<String> datas, int layoutRes) {
        super(context, datas, layoutRes);
        // Computed once from the list size at construction: one image gives 2 columns, any other
        // count gives 3. The other numbers are passed to APKUtil.getGridItemWidth as they stand.
        itemWidth = APKUtil.getGridItemWidth(context, datas.size() == 1 ? 2 : 3, 20, 20, 5);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        String url = getItem(position);
        try {
            ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
            ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
            // Width and height both use itemWidth, so every tile is square.
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            iv_image.setLayoutParams(layoutParams);
            // Passes the same default image for both of the loader's image arguments.
            GlideUtil.glideLoader(mContext, url, R.mipmap.image_default, R.mipmap.image_default, iv_image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PicturePreviewActivity.actionStart(getContext(), getImageList(), position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Copies the data source into a new list, which goes to the preview together with the tapped
     * position.
     */
    private List<String> getImageList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < getDataSource().size(); i++) {
            list.add(getDataSource().get(i));
        }
        return list;
    }
}
