/*
 * Fills a photo grid from a list of thumbnail URLs. Each cell loads its image with Glide and is
 * forced into a square whose side is computed once for a three-column grid. Tapping a cell opens
 * the picture preview on the separate full-source list, starting at the tapped index.
 */
package com.rd.buildeducationxz.ui.growthrecord.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import java.util.List;

public class WordRecordPhotoAdapter extends CommonAdapter<String> {
    private Context mContext;
    private List<String> mList;
    private OnItemClickListener itemCliclkListener;
    /**
     * Computed once in the constructor and used as both the width and the height of every cell.
     */
    private int itemWidth;
    /**
     * The images passed to the preview. This list can be longer than the thumbnail list, which
     * holds at most three entries.
     */
    private List<String> mListSource;

    public WordRecordPhotoAdapter(Context context, List<String> list, int layout) {
        super(context, list, layout);
        this.mContext = context;
        this.mList = list;
        //item图片的  宽度
        itemWidth = APKUtil.getGridItemWidth(mContext, 3, 15, 15, 10);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public void setPicSource(List<String> listSource) {
        this.mListSource = listSource;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        final String itemInfo = getItem(position);

        try {
            ImageView iv = (ImageView) viewHolder.getView(R.id.iv_item);
            GlideUtil.load(itemInfo, (ImageView) viewHolder.getView(R.id.iv_item));
            //重点在于layoutParams自己的宽度根据情况调整
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)iv.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            iv.setLayoutParams(layoutParams);
            viewHolder.setOnClickListener(R.id.iv_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview opens only when a source list exists and is non-empty. The
                    // thumbnail index is used as the start index, which matches because the
                    // thumbnails are the first entries of the source images.
                    if(mListSource!=null && mListSource.size()>0) {
                        PicturePreviewActivity.actionStart(mContext, mListSource, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
