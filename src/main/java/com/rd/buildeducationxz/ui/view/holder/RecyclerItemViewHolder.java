/*
 * Holds a list row whose container gets a video player through the base holder's listVideoUtil.
 * Binding registers the row position with a cover image, and tapping the row button refreshes the
 * adapter, marks this position as playing, sets a title and starts playback.
 */
package com.rd.buildeducationxz.ui.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.VideoInfo;

public class RecyclerItemViewHolder extends RecyclerItemBaseHolder {
    public static final String TAG = "RecyclerView2List";
    protected Context context = null;

    @BindView(R.id.list_item_btn)
    ImageView listItemBtn;
    @BindView(R.id.list_item_container)
    FrameLayout listItemContainer;
    ImageView imageView;

    public RecyclerItemViewHolder(Context context, View v) {
        super(context, v);
        this.context = context;
        ButterKnife.bind(this, v);
        // One cover image per holder, reused and reset on every bind.
        imageView = new ImageView(context);
    }

    public void onBind(final int position, VideoInfo videoInfo) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.default_pic);
        listVideoUtil.addVideoPlayer(position, imageView, TAG, listItemContainer, listItemBtn);
        listItemBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // All rows are redrawn before this position is set as the playing one.
                getRecyclerBaseAdapter().notifyDataSetChanged();

                listVideoUtil.setPlayPositionAndTag(position, TAG);
                listVideoUtil.setTitle("title " + position);
                String url;
                // Even positions play the first address and odd ones the second; for example,
                // position 3 gives 3 % 2 = 1 and takes the second.
                if (position % 2 == 0) {
                    url = "https://res.exexm.com/cw_145225549855002";
                } else {
                    url = "http://7xse1z.com1.z0.glb.clouddn.com/1491813192";
                }
                listVideoUtil.startPlay(url);
            }
        });
    }

}
