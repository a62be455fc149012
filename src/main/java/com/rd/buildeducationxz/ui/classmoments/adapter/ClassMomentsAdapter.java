/*
 * Feeds a list of class-circle posts into a RecyclerView, choosing one of three view holders per
 * post. getItemViewType maps each post's circle type and media type to a view type,
 * onCreateViewHolder builds the matching holder and gives it this adapter and the current activity
 * name, and onBindViewHolder resets shared views before the holder draws the post. Display options
 * (more button, editability) and listeners live on the adapter, which holders reach through the
 * back-reference.
 */
package com.rd.buildeducationxz.ui.classmoments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.UserInfo;

import java.util.List;

public class ClassMomentsAdapter extends RecyclerView.Adapter<ClassMomentsBaseViewHolder> {
    /**
     * Held by reference, not copied; callers that change it must notify the adapter.
     */
    private List<ClassCircleInfo> mList;
    private CircleCallBack mStatesRefresh;
    private Context mContext;
    private UserInfo loginUserInfo;
    private OnItemClickListener itemCliclkListener;
    /**
     * Read at every bind and pushed to the holder, so a change shows once rows rebind.
     */
    private boolean showMoreBtn = true;
    /**
     * Only the three-argument constructor sets this; otherwise delete stays allowed.
     */
    private boolean mEditable = true;

    public boolean isShowMoreBtn() {
        return showMoreBtn;
    }

    public void setShowMoreBtn(boolean showMoreBtn) {
        this.showMoreBtn = showMoreBtn;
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

    public ClassMomentsAdapter(Context context, List<ClassCircleInfo> list) {
        super();
        mContext = context;
        mList = list;
        loginUserInfo = MyDroid.getsInstance().getUserInfo();
    }

    public ClassMomentsAdapter(Context context, List<ClassCircleInfo> list, boolean editable) {
        super();
        mContext = context;
        mList = list;
        mEditable = editable;
        loginUserInfo = MyDroid.getsInstance().getUserInfo();
    }

    @NonNull
    @Override
    public ClassMomentsBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ClassMomentsBaseViewHolder holder = null;
        // View type 1 is TransparentViewHolder, 3 is OriginalVideoViewHolder, and 0 or any unknown
        // value falls to OriginalViewHolder.
        switch (viewType) {
            case 1:
                holder = new TransparentViewHolder(parent);
                break;
            case 3:
                holder = new OriginalVideoViewHolder(mContext, parent);
                break;
            case 0:
            default:
                holder = new OriginalViewHolder(parent);
        }
        holder.setClassMomentsAdapter(this);
        // Copied once at creation, so setCurrentAcitivityName only reaches holders created
        // afterwards.
        holder.currentAcitivityName = currentAcitivityName;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ClassMomentsBaseViewHolder holder, int position) {
        // Resets shared views first so a recycled holder shows no stale icon, name or comments,
        // even when the post is null.
        holder.setShowMoreBtn(isShowMoreBtn());
        holder.mIvIcon.setImageResource(R.mipmap.mine_pic_fat);
        holder.mTvUserName.setText("");
        //默认隐藏评论列表
        holder.mRvComment.setVisibility(View.GONE);
        ClassCircleInfo info = mList.get(position);
        if (info == null) {
            return;
        }
        holder.showItemData(position, info);
        if (!mEditable) {
            // Runs after showItemData so a read-only adapter hides delete whatever the holder set.
            holder.mTvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ClassMomentsBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base call runs the full bind, so a partial update still redraws the whole row before
        // the payload is applied.
        super.onBindViewHolder(holder, position, payloads);
        if (!payloads.isEmpty()) {
            //根据更新需求进行更新
            ClassCircleInfo info = (ClassCircleInfo) payloads.get(0);
            // Only the first payload is used, and it must be a ClassCircleInfo whose getmType
            // selects what to refresh.
            holder.showItemData(position, payloads.get(0), info.getmType());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        ClassCircleInfo classCircleInfo = mList.get(position);
        if (classCircleInfo != null) {
            String type = classCircleInfo.getClassCircleType();
            String mediaType = classCircleInfo.getMediaType();
            // Example: type "0" with media type "1" gives 3 (video), type "0" with another media
            // gives 0, type "1" gives 1, and a null post or other type gives 0.
            if (String.valueOf(0).equals(type)) {
                if ("1".equals(mediaType)) {
                    return 3;
                }
                return 0;
            } else if (String.valueOf(1).equals(type)) {
                return 1;
            }
        }
        return 0;
    }


    /**
     * recycleView的 item 点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(View view, View parentView, int position,
                         int itemType);
    }

    private String currentAcitivityName;

    public String getCurrentAcitivityName() {
        return currentAcitivityName;
    }

    public void setCurrentAcitivityName(String currentAcitivityName) {
        this.currentAcitivityName = currentAcitivityName;
    }
}
