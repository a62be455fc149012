/*
 * RecyclerView adapter over the caller's ClassCircleInfo list. getItemViewType picks one of three
 * view types per item, and onCreateViewHolder builds the matching holder and hands it this
 * adapter. onBindViewHolder clears shared fields, then lets the holder fill itself. The adapter
 * also stores the item click and state callbacks, which holders can fetch through the getters.
 */
package com.rd.buildeducationxz.ui.view.circlesListView.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.ui.view.circlesListView.viewHolder.CirclesBaseViewHolder;
import com.rd.buildeducationxz.ui.view.circlesListView.viewHolder.NewClassByVideoViewHolder;
import com.rd.buildeducationxz.ui.view.circlesListView.viewHolder.NewClassForwardViewHolder;
import com.rd.buildeducationxz.ui.view.circlesListView.viewHolder.NewClassViewHolder;

import java.util.List;

/**
 * 习惯打卡圈列表: 转发(类型"1")用转发样式, 视频动态用视频样式, 其余用图文样式。
 * 直接持有调用方的列表, 数据变化后由调用方notify
 */
public class CirclesBaseAdapter extends RecyclerView.Adapter<CirclesBaseViewHolder> {

    private static final int TYPE_ORIGINAL = 0;
    private static final int TYPE_FORWARD = 1;
    /**
     * These values only need to differ from each other and match getItemViewType; 2 is not used.
     */
    private static final int TYPE_VIDEO = 3;

    private final Context mContext;
    private final List<ClassCircleInfo> mList;
    private CircleCallBack mStatesRefresh;
    private OnItemClickListener itemCliclkListener;

    public CirclesBaseAdapter(Context context, List<ClassCircleInfo> list) {
        mContext = context;
        mList = list;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public OnItemClickListener getItemCliclkListener() {
        return itemCliclkListener;
    }

    public void setStateskListener(CircleCallBack statesRefresh) {
        mStatesRefresh = statesRefresh;
    }

    public CircleCallBack getmStatesRefresh() {
        return mStatesRefresh;
    }

    @NonNull
    @Override
    public CirclesBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CirclesBaseViewHolder holder;
        switch (viewType) {
            case TYPE_FORWARD:
                holder = new NewClassForwardViewHolder(parent);
                break;
            case TYPE_VIDEO:
                holder = new NewClassByVideoViewHolder(mContext, parent);
                break;
            case TYPE_ORIGINAL:
            default:
                holder = new NewClassViewHolder(parent);
                break;
        }
        // Every holder type receives this adapter, giving it access to the listener getters.
        holder.setCirclesBaseAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CirclesBaseViewHolder holder, int position) {
        // Avatar, name and comment list are reset on every bind, so a recycled holder does not
        // keep the previous item's values, including when the new item is null and binding stops
        // below.
        holder.mIvIcon.setImageResource(R.mipmap.mine_pic_fat);
        holder.mTvUserName.setText("");
        holder.mRvComment.setVisibility(View.GONE);
        ClassCircleInfo info = mList.get(position);
        // A null entry keeps the reset placeholder row.
        if (info == null) {
            return;
        }
        holder.showItemData(position, info);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        ClassCircleInfo info = mList.get(position);
        if (info != null) {
            // Forward type is checked before media type, so a forwarded item with video media
            // still uses the forward style; e.g. circle type 1 and media type 1 give TYPE_FORWARD.
            if ("1".equals(info.getClassCircleType())) {
                return TYPE_FORWARD;
            }
            if ("1".equals(info.getMediaType())) {
                return TYPE_VIDEO;
            }
        }
        // Null entries and every other combination fall back to the image-text style.
        return TYPE_ORIGINAL;
    }

    /**
     * 条目点击: v为点击的控件, child为附带的控件, position为条目位置, mPosition为子项位置
     */
    public interface OnItemClickListener {
        void onItemClick(View v, View child, int position, int mPosition);
    }
}
