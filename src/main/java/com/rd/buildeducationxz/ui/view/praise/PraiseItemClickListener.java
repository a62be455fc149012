/*
 * Routes taps on a post's praise/collect bar to a CircleCallBack, passing the post position fixed
 * at construction. Each constructor fills exactly one source: one of three list adapters, or, on
 * the detail page, a callback with position 0. The callback is looked up on every click rather
 * than stored, so a callback set on the adapter later is still used. A click is dropped before the
 * action type is dispatched if it has no item, finds no callback, or comes too soon after the
 * previous isFastClick call.
 */
package com.rd.buildeducationxz.ui.view.praise;

import android.content.Context;

import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.ui.main.adapter.PalmAdapter;
import com.rd.buildeducationxz.ui.main.adapter.SchoolAdapter;
import com.rd.buildeducationxz.ui.view.ActionItem;
import com.rd.buildeducationxz.ui.view.circlesListView.adapter.CirclesBaseAdapter;
import com.rd.buildeducationxz.util.MyUtil;

/**
 * 点赞收藏栏的点击: 按动作类型(1收藏 2转发 3评论 4赞)转给列表或详情页的CircleCallBack处理
 */
public class PraiseItemClickListener implements PraiseCollectView.OnItemClickListener {

    /**
     * This is the position passed to the callback. The position argument of onItemClick is not
     * used.
     */
    private final int mPosition;
    private CirclesBaseAdapter mCirclesBaseAdapter;
    private PalmAdapter mPalmAdapter;
    private SchoolAdapter mSchoolAdapter;
    private CircleCallBack mCircleCallBack;

    public PraiseItemClickListener(Context context, int position, String favourStatus, String collectionStatus,
                                   CirclesBaseAdapter adapter, PraiseCollectView view) {
        this.mPosition = position;
        this.mCirclesBaseAdapter = adapter;
    }

    public PraiseItemClickListener(Context context, int position, String favourStatus, String collectionStatus,
                                   PalmAdapter adapter, PraiseCollectView view) {
        this.mPosition = position;
        this.mPalmAdapter = adapter;
    }

    public PraiseItemClickListener(Context context, int position, String favourStatus, String collectionStatus,
                                   SchoolAdapter adapter, PraiseCollectView view) {
        this.mPosition = position;
        this.mSchoolAdapter = adapter;
    }

    /**
     * 详情页: 只有一条数据, 位置为0
     */
    public PraiseItemClickListener(Context context, boolean isDetail, CircleCallBack circleCallBack,
                                   String favourStatus, String collectionStatus, PraiseCollectView view) {
        this.mPosition = 0;
        this.mCircleCallBack = circleCallBack;
    }

    private CircleCallBack getCircleCallBack() {
        // Checked in a fixed order. Each constructor sets at most one of these, so the first
        // non-null one wins.
        if (mCirclesBaseAdapter != null) {
            return mCirclesBaseAdapter.getmStatesRefresh();
        } else if (mPalmAdapter != null) {
            return mPalmAdapter.getmStatesRefresh();
        } else if (mSchoolAdapter != null) {
            return mSchoolAdapter.getmStatesRefresh();
        }
        return mCircleCallBack;
    }

    @Override
    public void onItemClick(ActionItem item, int position) {
        CircleCallBack callBack = getCircleCallBack();
        // The short-circuit order matters: isFastClick, which records the click time, runs only
        // when there is both an item and a callback.
        if (item == null || callBack == null || MyUtil.isFastClick()) {
            return;
        }
        // Example: an item with mItemType 4 calls praise(mPosition). Types outside 1 to 4 do
        // nothing.
        switch (item.mItemType) {
            case 1:
                //收藏
                callBack.collect(mPosition);
                break;
            case 2:
                //转发
                callBack.transparent(mPosition);
                break;
            case 3:
                //评论
                callBack.comment(mPosition);
                break;
            case 4:
                //赞
                callBack.praise(mPosition);
                break;
            default:
                break;
        }
    }
}
