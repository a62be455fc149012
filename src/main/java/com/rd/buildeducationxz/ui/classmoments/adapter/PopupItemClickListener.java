/*
 * Handles taps on the four actions of one post's popup menu, chosen by item position: 0 forward, 1
 * collect, 2 comment, 3 praise. Each instance is built for one post position and holds that post's
 * praise and collection states as strings. Forward and comment close the popup and hand off to the
 * adapter's state-refresh callbacks. Collect and praise keep the popup open, swap the item's look,
 * then refresh the whole list.
 */
package com.rd.buildeducationxz.ui.classmoments.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.view.ActionItem;
import com.rd.buildeducationxz.ui.view.SnsPopupWindow;

public class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
    /**
     * These state strings are captured at construction and are only read by this class, never
     * updated.
     */
    private String mFavorStates;
    private String collectionStates;
    private int mCirclePosition;
    private Context mContext;
    private SnsPopupWindow snsPopupWindow;
    //菜单项弹窗触发的listener
    private ClassMomentsAdapter classMomentsAdapter;
    //上次点击时间，用于过滤快速点击
    private long mLasttime = 0;

    public PopupItemClickListener(Context mContext, int mCirclePosition, String mFavorStates, String mCollectionStates, ClassMomentsAdapter classMomentsAdapter, SnsPopupWindow snsPopupWindow) {
        this.mContext = mContext;
        this.mFavorStates = mFavorStates;
        this.collectionStates = mCollectionStates;
        this.mCirclePosition = mCirclePosition;
        this.classMomentsAdapter = classMomentsAdapter;
        this.snsPopupWindow = snsPopupWindow;
    }

    @Override
    public void onItemClick(ActionItem item, int position) {
        // Drops taps that come within 700 ms of the last accepted one, and dropped taps do not
        // move the timestamp. Example: a tap accepted at 1000 ms, then a tap at 1500 gives 500 <
        // 700 and is dropped, while a tap at 1800 gives 800 and runs.
        if (System.currentTimeMillis() - mLasttime < 700) {
            return;
        }
        mLasttime = System.currentTimeMillis();
        switch (position) {
            case 0:
                //转发
                if (snsPopupWindow != null && snsPopupWindow.isShowing()) {
                    snsPopupWindow.dismiss();
                }
                classMomentsAdapter.getmStatesRefresh().transparent(mCirclePosition);
                break;

            case 1:
                //收藏
                if (!TextUtils.isEmpty(collectionStates) && !"0".equals(collectionStates)) {
                    snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_icon);
                } else {
                    snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_press_icon);
                }
                snsPopupWindow.upLoad();
                classMomentsAdapter.getmStatesRefresh().collect(mCirclePosition);
                classMomentsAdapter.notifyDataSetChanged();
                break;

            case 2:
                //评论
                if (snsPopupWindow != null && snsPopupWindow.isShowing()) {
                    snsPopupWindow.dismiss();
                }
                classMomentsAdapter.getmStatesRefresh().comment(mCirclePosition);
                break;

            case 3:
                //赞
                MyDroid.getsInstance().getUserInfo();
                if (!TextUtils.isEmpty(mFavorStates) && !"0".equals(mFavorStates)) {
                    // Follows the same rule as collect: a praised post switches back to the praise
                    // title and plain icon, otherwise the item shows the cancel title and pressed
                    // icon.
                    snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
                    snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);
                } else {
                    snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                    snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);
                }
                snsPopupWindow.upLoad();

                classMomentsAdapter.getmStatesRefresh().praise(mCirclePosition);
                classMomentsAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }
}
