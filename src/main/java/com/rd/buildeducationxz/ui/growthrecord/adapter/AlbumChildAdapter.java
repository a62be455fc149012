/*
 * Renders one year's months as cards, each with a month label, the number of media items, a
 * thumbnail of the first item, and the child's name joined to the recorded age. Tapping a card
 * sets that month and the constructor's year on the host when the context is an AlbumActivity,
 * then passes the click to the listener. The child's name comes from the current school child held
 * by the MyDroid singleton.
 */
package com.rd.buildeducationxz.ui.growthrecord.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.PhotoInfo;
import com.rd.buildeducationxz.ui.growthrecord.activity.AlbumActivity;

import java.util.List;

/**
 * @ClassName AlbumChildAdapter
 */
public class AlbumChildAdapter extends CommonAdapter<PhotoInfo> {
    private Context mContext;
    private List<PhotoInfo> mList;
    private OnItemClickListener onItemClickListener;
    /**
     * Year of the enclosing group, supplied by AlbumAdapter. It is only used to tell AlbumActivity
     * which year a tapped month belongs to.
     */
    private String mYear;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AlbumChildAdapter(Context context, List<PhotoInfo> list, int layoutId, String year) {
        super(context, list, layoutId);
        this.mContext = context;
        this.mList = list;
        this.mYear = year;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final PhotoInfo info = getItem(position);
        // The play icon is hidden first because a recycled view may still show it from an earlier
        // video month. Only a first item that is a video with video data turns it back on.
        holder.setVisible(R.id.iv_play, false);
        try {
            holder.setText(R.id.tv_month, info.getPhotoMonth() + "月");
            ((ImageView) holder.getView(R.id.iv_photo)).setImageDrawable(null);
            holder.setText(R.id.tv_total_size, mContext.getResources().getString(R.string.total_size, 0));
            if (info.getMediaList() != null && info.getMediaList().size() > 0) {
                holder.setText(R.id.tv_total_size, mContext.getResources().getString(R.string.total_size, info.getMediaList().size()));
                // Media type "0" is an image loaded from its URL. Any other type is treated as a
                // video and shows its thumbnail with the play icon only when video data exists;
                // otherwise the thumbnail stays blank.
                if ("0".equals(info.getMediaList().get(0).getMediaType())) {
                    GlideUtil.load(info.getMediaList().get(0).getImageUrl(), (ImageView) holder.getView(R.id.iv_photo));
                } else {
                    if (info.getMediaList().get(0).getVideo() != null) {
                        holder.setVisible(R.id.iv_play, true);
                        GlideUtil.loadNormalVideo(info.getMediaList().get(0).getVideo().getVideoThumbnailImageUrl(), (ImageView) holder.getView(R.id.iv_photo));
                    }

                }
            }

            // The month and year are set on the activity before the listener runs, so a listener
            // that reads them from the activity sees the tapped card's values.
            holder.setOnClickListener(R.id.rl_album_child_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext instanceof AlbumActivity) {
                        ((AlbumActivity) mContext).setMonth(info.getPhotoMonth());
                        ((AlbumActivity) mContext).setmYear(mYear);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
            // With a current child, the label is the child's name with the first media item's
            // recorded age appended directly. For example, name "A" and age "3" give "A3". Without
            // media it is the name alone, and with no current child the label is left as it was.
            if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null) {
                String name = MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildName();
                if (info.getMediaList() != null && info.getMediaList().size() > 0) {
                    name = name + info.getMediaList().get(0).getRecordAge();
                }
                holder.setText(R.id.tv_age, name);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
