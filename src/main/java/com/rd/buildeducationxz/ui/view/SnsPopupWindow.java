/*
 * Action popup with four slots, found by id in the constructor and filled from mActionItems by
 * index. upLoad copies each item's title and drawable into the matching slot, and onClick reports
 * the clicked slot's item and index. Callers change items through getmActionItems, and the next
 * showPopupWindow calls upLoad to redraw them. showPopupWindow measures the content and places it
 * so its right edge meets the anchor's left edge, vertically centered on the anchor.
 */
package com.rd.buildeducationxz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.buildeducationxz.R;

import java.util.ArrayList;

/**
 * 朋友圈式的操作弹框, 显示在按钮左侧。动作项顺序固定: 0转发 1收藏 2评论 3赞
 */
public class SnsPopupWindow extends PopupWindow implements View.OnClickListener {

    private final ArrayList<ActionItem> mActionItems = new ArrayList<>();
    /**
     * Index i in these arrays is the same slot as mActionItems.get(i); each array holds exactly
     * four slots.
     */
    private final View[] mItemViews = new View[4];
    private final ImageView[] mIconViews = new ImageView[4];
    private final TextView[] mTitleViews = new TextView[4];
    private OnItemClickListener mItemClickListener;
    /**
     * Reused by every showPopupWindow call for the anchor's screen position.
     */
    private final int[] mLocation = new int[2];

    public SnsPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sns_popup_window, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mItemViews[0] = view.findViewById(R.id.ll_sns_transparent);
        mItemViews[1] = view.findViewById(R.id.ll_sns_collect);
        mItemViews[2] = view.findViewById(R.id.ll_sns_comment);
        mItemViews[3] = view.findViewById(R.id.ll_sns_praise);
        mIconViews[0] = view.findViewById(R.id.iv_sns_transparent);
        mIconViews[1] = view.findViewById(R.id.iv_sns_collect);
        mIconViews[2] = view.findViewById(R.id.iv_sns_comment);
        mIconViews[3] = view.findViewById(R.id.iv_sns_praise);
        mTitleViews[0] = view.findViewById(R.id.tv_sns_transparent);
        mTitleViews[1] = view.findViewById(R.id.tv_sns_collect);
        mTitleViews[2] = view.findViewById(R.id.tv_sns_comment);
        mTitleViews[3] = view.findViewById(R.id.tv_sns_praise);
        // Each slot shares this popup as its click listener; onClick finds the slot by identity.
        for (View itemView : mItemViews) {
            itemView.setOnClickListener(this);
        }

        mActionItems.add(new ActionItem(context, 2, "转发", R.mipmap.home_icon_forward, R.mipmap.home_icon_forward));
        mActionItems.add(new ActionItem(context, 1, "收藏", R.mipmap.iv_collect_white_icon, R.mipmap.iv_collect_white_press_icon));
        mActionItems.add(new ActionItem(context, 3, "评论", R.mipmap.home_icon_comment, R.mipmap.home_icon_comment));
        mActionItems.add(new ActionItem(context, 4, context.getString(R.string.praise_message), R.mipmap.iv_praise_white_icon, R.mipmap.iv_praise_white_press_icon));
        // Fills the slots once so they show the items even before the first show.
        upLoad();
    }

    public ArrayList<ActionItem> getmActionItems() {
        return mActionItems;
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * 按动作项的当前标题和图标刷新弹框
     */
    public void upLoad() {
        // Stops at the shorter of the item list and the four slots, so extra items are ignored and
        // slots without an item keep their layout contents.
        for (int i = 0; i < mActionItems.size() && i < mTitleViews.length; i++) {
            mTitleViews[i].setText(mActionItems.get(i).mTitle);
            mIconViews[i].setImageDrawable(mActionItems.get(i).mDrawable);
        }
    }

    /**
     * 隐藏收藏项
     */
    public void setCollectViewGone() {
        mItemViews[1].setVisibility(View.GONE);
        // The divider next to the collect slot is hidden with it; the slot and its index stay in
        // place, so position 1 still means collect.
        getContentView().findViewById(R.id.view_sns_line_collect).setVisibility(View.GONE);
    }

    /**
     * 在按钮左侧显示
     */
    public void showPopupWindow(View parent) {
        upLoad();
        View contentView = getContentView();
        // UNSPECIFIED lets the content report its natural size even though it is not attached yet.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        parent.getLocationOnScreen(mLocation);
        int x = mLocation[0] - contentView.getMeasuredWidth();
        // Example: an anchor at (500, 300) with height 60 and content of 400 by 80 gives x = 100
        // and y = 300 + (60 - 80) / 2 = 290.
        int y = mLocation[1] + (parent.getHeight() - contentView.getMeasuredHeight()) / 2;
        showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mItemViews.length; i++) {
            // Clicks on slots without an item, or made before a listener is set, are ignored.
            if (v == mItemViews[i] && mItemClickListener != null && i < mActionItems.size()) {
                mItemClickListener.onItemClick(mActionItems.get(i), i);
            }
        }
    }

    /**
     * 动作项点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
