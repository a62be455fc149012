/*
 * Backs a GridView of home menu entries whose order the user changes by dragging. It follows a
 * fixed call order. hideView starts a drag and hides the picked cell. init measures one cell step
 * from the first laid-out child. Each swap slides the cells between the hidden slot and the target
 * by one step, using translation animations. clear writes the final order into menuList and puts
 * the views back at zero translation. While a drag runs, mPositionList maps each visible slot to
 * the grid child index that now sits there. The two hide positions track where the drag began and
 * where the hidden gap is now.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.constants.MenuData;
import com.rd.buildeducationxz.model.home.HomeMenuInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @description 可拖拽排序的适配器
 */
public class GridViewSortAdapter extends BaseAdapter {
    private static final String TAG = "GridViewSortAdapter";
    private Context mContext;
    /**
     * This is the caller's own list and is not copied, so reorders, adds and removes here change
     * the caller's list too.
     */
    private List<HomeMenuInfo> menuList;

    private GridView mGridView;
    // 列数
    private int mColsNum;
    // item横向间距
    private int mHorizontalSpace;
    // item纵向间距
    private int mVerticalSpace;

    /**
     * Slot-to-child map. Entry i is the index of the grid child now shown at slot i. It is the
     * identity list until a swap moves one entry.
     */
    private List<Integer> mPositionList = new ArrayList<>();

    /**
     * Set to true when any move animation starts and to false when one ends. Callers read it
     * through isInAnimation.
     */
    private boolean mInAnimation;

    //水平移动偏移量
    private int mTranslateX;

    // 垂直移动偏移量
    private int mTranslateY;

    // 当前点住的item position
    private int mCurrentHideItemPosition = -1;

    // 起始点住的位置
    private int mStartHideItemPosition = -1;
    /**
     * Holds the animator sets started by the latest swap, so clear can cancel them.
     */
    private List<AnimatorSet> mAnimatorSetList = new ArrayList<>();

    public GridViewSortAdapter(GridView gridView, Context context, List<HomeMenuInfo> mItems) {
        this.mContext = context;
        this.menuList = mItems;
        // Spacing is read from the grid and added to the cell size in init() to get the per-cell
        // move distance.
        mHorizontalSpace = gridView.getRequestedHorizontalSpacing();
        mVerticalSpace = gridView.getVerticalSpacing();
        mGridView = gridView;
    }

    /**
     * Starts a drag. The map is reset to the identity, both positions are set to pos, and a rebind
     * makes getView hide that cell.
     */
    public void hideView(int pos) {
        resetPositionList();
        mCurrentHideItemPosition = pos;
        mStartHideItemPosition = pos;
        notifyDataSetChanged();
    }

    public void clear() {
        // Moves the dragged item from its start index to the final gap. For example, with start 1
        // and current 5, the item is inserted at 6 and index 1 is removed, so it ends at index 5.
        // With start 5 and current 1, it is inserted at 1 and the old copy, now at index 6, is
        // removed. Equal positions leave the list unchanged.
        HomeMenuInfo toItem = menuList.get(mStartHideItemPosition);
        if (mStartHideItemPosition < mCurrentHideItemPosition) {
            menuList.add(mCurrentHideItemPosition + 1, toItem);
            menuList.remove(mStartHideItemPosition);
        } else if (mStartHideItemPosition > mCurrentHideItemPosition) {
            menuList.add(mCurrentHideItemPosition, toItem);
            menuList.remove(mStartHideItemPosition + 1);
        }
        // Resetting both positions to -1 before the rebind makes every cell visible again in
        // getView.
        mCurrentHideItemPosition = -1;
        mStartHideItemPosition = -1;
        notifyDataSetChanged();
        // Animations still running are cancelled before the translations are zeroed, so an
        // animation cannot push a view away again after the reset.
        for (AnimatorSet animatorSet : mAnimatorSetList) {
            animatorSet.cancel();
        }
        mAnimatorSetList.clear();
        // The list order now carries the move, so each child goes back to its layout position.
        for (int i = 0; i < mGridView.getChildCount(); ++i) {
            mGridView.getChildAt(i).setTranslationX(0);
            mGridView.getChildAt(i).setTranslationY(0);
        }
    }

    public void init(){
        // The view needs a laid-out first child. A step is one cell size plus spacing. For
        // example, a 200 px wide cell with 10 px horizontal spacing gives mTranslateX 210.
        View view = mGridView.getChildAt(0);
        mTranslateX = view.getWidth() + mHorizontalSpace;
        mTranslateY = view.getHeight() + mVerticalSpace;
        mColsNum = mGridView.getNumColumns();
    }

    //交换
    public void swap(int targetPos) {
        mAnimatorSetList.clear();
        // targetPos is looked up in the map to find which slot holds that child now. That slot, p,
        // becomes the new gap.
        int p = mPositionList.indexOf(targetPos);
        Log.d(TAG, "r_p = " + p);
        // Moving forward, each cell from the gap+1 to p slides back one slot. For example, with 4
        // columns, a gap at 1 and p 5, cells 2, 3 and 5 move left one step, and cell 4 is at a row
        // start, so it moves up one row and right by 3 steps.
        if (mCurrentHideItemPosition < p) {
            for (int i = mCurrentHideItemPosition + 1; i <= p; i++) {
                // 获取目标
                View view = mGridView.getChildAt(mPositionList.get(i));
                // A cell at column 0 wraps to the last column of the row above.
                if (i % mColsNum == 0 && i > 0) { // 是行的第一列
                    // 移到上一行的最后一列(右：mTranslateX * (mColsNum-1) 上：-mTranslateY)
                    startMoveAnimation(view, view.getTranslationX() + mTranslateX * (mColsNum - 1),
                            view.getTranslationY() - mTranslateY);
                } else {
                    // 向左移动一格
                    startMoveAnimation(view, view.getTranslationX() - mTranslateX, 0);
                }
            }
        } else if (mCurrentHideItemPosition > p) {
            for (int i = p; i < mCurrentHideItemPosition; i++) {
                // 获取目标
                View view = mGridView.getChildAt(mPositionList.get(i));
                // Moving backward, a cell in the last column of its row, such as slot 3 with 4
                // columns, wraps to column 0 of the next row. Other cells move right one step.
                if ((i + 1) % mColsNum == 0) {
                    // 移到下一行的第一列(左：-mTranslateX * (mColsNum - 1) 下：mTranslateY)
                    startMoveAnimation(view, view.getTranslationX() - mTranslateX * (mColsNum - 1),
                            view.getTranslationY() + mTranslateY);
                } else {
                    // 向右移动一格
                    startMoveAnimation(view, view.getTranslationX() + mTranslateX, 0);
                }
            }
        }
        // The map is rebuilt from the identity and then only the start item is moved. For example,
        // with start 1 and p 5, value 1 is inserted at 6 and index 1 is removed, which gives
        // [0,2,3,4,5,1,6,…].
        resetPositionList();

        int fromPoint = mPositionList.get(mStartHideItemPosition);
        if (mStartHideItemPosition < p) {
            mPositionList.add(p + 1, fromPoint);
            mPositionList.remove(mStartHideItemPosition);
        } else if (mStartHideItemPosition > p) {
            mPositionList.add(p, fromPoint);
            mPositionList.remove(mStartHideItemPosition + 1);
        }
        mCurrentHideItemPosition = p;
    }

    public boolean isInAnimation(){
        return mInAnimation;
    }

    /**
     * One identity entry is added for each child the grid has now.
     */
    private void resetPositionList(){
        mPositionList.clear();
        for(int i=0;i<mGridView.getChildCount();++i){
            mPositionList.add(i);
        }
    }

    /**
     * Animates the view from its current translation to the given target over 150 ms. The set is
     * kept in mAnimatorSetList so clear can cancel it.
     */
    private void startMoveAnimation(View moveView,float itemX,float itemY){
        //定义动画
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(moveView,"translationX",moveView.getTranslationX(),itemX),
                ObjectAnimator.ofFloat(moveView,"translationY",moveView.getTranslationY(),itemY));
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mInAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mInAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSetList.add(set);
        set.setDuration(150).start();
    }

    public List<HomeMenuInfo>  getDataSource() {
        return menuList;
    }

    /**
     * Both changes act on the shared list and then rebind the grid. menuReduce throws if position
     * is out of range.
     */
    public void menuAdd(HomeMenuInfo item) {
        menuList.add(item);
        notifyDataSetChanged();
    }

    public void menuReduce(int position) {
        menuList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes after a reorder.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_home_menu, null);
            viewHolder = new ViewHolder();
            viewHolder.ivMenu = (ImageView) convertView.findViewById(R.id.iv_menu);
            viewHolder.tvMenu = (TextView) convertView.findViewById(R.id.tv_menu);
            viewHolder.ivAction = (ImageView) convertView.findViewById(R.id.iv_action);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HomeMenuInfo item = menuList.get(position);
        // A key not found in the menu catalog gives 0, and then the icon is cleared instead of
        // keeping a recycled icon.
        int menuDrawable = getMenuDrawable(item.getItemkey());
        viewHolder.ivMenu.setImageDrawable(menuDrawable != 0 ? ContextCompat.getDrawable(mContext, menuDrawable) : null);
        viewHolder.tvMenu.setText(item.getItemname());

        // 隐藏拖动的item视图
        if (mStartHideItemPosition == position) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Scans the full menu catalog from MenuData in order and returns the drawable of the first
     * entry whose key matches. It returns 0 if no entry matches.
     */
    private int getMenuDrawable(String key) {
        LinkedList<HomeMenuInfo> homeMenuInfos = MenuData.getAllMenuData();
        for (int i = 0; i < homeMenuInfos.size(); i++) {
            if (homeMenuInfos.get(i).getItemkey().equals(key)) {
                return homeMenuInfos.get(i).getItemDrawable();
            }
        }
        return 0;
    }

    private class ViewHolder {
        public ImageView ivMenu;
        public TextView tvMenu;
        public ImageView ivAction;
    }
}
