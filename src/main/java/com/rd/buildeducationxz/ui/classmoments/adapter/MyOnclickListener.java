/*
 * Handles clicks for one class-moment list item, keeping the position, the holder and the praise
 * and collection statuses it was created with. Fast repeat clicks are dropped. The more button
 * builds a fresh SnsPopupWindow, sets its praise and collect entries from the stored statuses, and
 * hands the popup's item clicks to PopupItemClickListener. The other known view ids are forwarded
 * to the adapter's OnItemClickListener with the same position, so that listener tells them apart
 * by view id.
 */
package com.rd.buildeducationxz.ui.classmoments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.view.SnsPopupWindow;
import com.rd.buildeducationxz.util.MyUtil;

public class MyOnclickListener implements View.OnClickListener {

    private Context mContext;
    private int mPosition;
    private ClassMomentsBaseViewHolder holder;
    private long mClickTime=0;
    private String favourStatus;
    private String collectionStatus;
    private SnsPopupWindow snsPopupWindow;
    private ClassMomentsAdapter classMomentsAdapter;

    public MyOnclickListener(Context context, int position, ClassMomentsBaseViewHolder holder, String favourStatus, String collectionStatus, ClassMomentsAdapter classMomentsAdapter) {
        this.mContext = context;
        mPosition = position;
        this.holder = holder;
        this.favourStatus = favourStatus;
        this.collectionStatus=collectionStatus;
        this.classMomentsAdapter = classMomentsAdapter;
    }

    @Override
    public void onClick(View v) {
        // Drops the click when MyUtil.isFastClick reports a repeat, so rapid taps neither open two
        // popups nor fire the listener twice.
        if (v==null || MyUtil.isFastClick()){
            return;
        }
        // Fetched on every click, so a listener set on the adapter after binding is still used;
        // when it is null, the forwarded cases do nothing.
        ClassMomentsAdapter.OnItemClickListener itemCliclkListener = classMomentsAdapter.getItemCliclkListener();
        switch (v.getId()) {
            case R.id.iv_open:
                // A new popup is made on each tap, and the statuses must be applied to it before
                // it is shown.
                snsPopupWindow = new SnsPopupWindow(mContext);
                switchDifferentStatus(favourStatus,collectionStatus);
                snsPopupWindow.setmItemClickListener(new PopupItemClickListener(mContext, mPosition, favourStatus,collectionStatus, classMomentsAdapter,snsPopupWindow));
                snsPopupWindow.showPopupWindow(v);
                break;
            case R.id.iv_user_icon:
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, v, mPosition, mPosition);
                }
                break;
            case R.id.tv_delete:
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, v, mPosition, mPosition);
                }
                break;
            case R.id.ll_see_more:
                if (itemCliclkListener != null) {
                    // See-more passes the holder's text view as the second view, while the other
                    // cases pass v twice.
                    itemCliclkListener.onItemClick(v, holder.mTvSeeMore, mPosition, mPosition);
                }
                break;
            case R.id.topic_item:
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, v, mPosition, mPosition);
                }
                break;
            case R.id.iv_play:
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, v, mPosition, mPosition);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Praise accepts 0/false or 1/true and sets both the title and the icon of action entry 3.
     * Collection accepts only 0 or 1 and sets just the icon of entry 1. Empty or other values keep
     * the popup's defaults.
     */
    private void switchDifferentStatus(String favourStatus, String collectionStatus) {
        if (!TextUtils.isEmpty(favourStatus)) {
            if ("0".equals(favourStatus) || "false".equals(favourStatus)) {
                snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
                snsPopupWindow.getmActionItems().get(3).mDrawable =mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);
            } else if ("1".equals(favourStatus) || "true".equals(favourStatus)) {
                snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);
            }
        }
        if (!TextUtils.isEmpty(collectionStatus)) {
            if ("0".equals(collectionStatus)) {
                snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_icon);
            } else if ("1".equals(collectionStatus)) {
                snsPopupWindow.getmActionItems().get(1).mDrawable =  mContext.getResources().getDrawable(R.mipmap.iv_collect_white_press_icon);
            }
        }
        snsPopupWindow.update();
    }
}
