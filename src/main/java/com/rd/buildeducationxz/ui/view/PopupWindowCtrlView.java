/*
 * Wraps a PopupWindow with an optional dimming view and an optional child-name list. Both
 * constructors make the window dismiss on an outside touch. The list constructor delegates to the
 * general one, then binds ChildAdapter, whose highlight follows the name given to setName. show
 * makes the dimming view visible before dropping the window down, and the internal dismiss
 * listener hides it again before calling the caller's listener.
 */
package com.rd.buildeducationxz.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.ChildInfo;

import java.util.List;

/**
 * 弹框: 一种是标题下方弹出的孩子切换列表(列表id为lv_grade, 当前孩子高亮),
 * 另一种是包裹任意布局的普通弹框(调用方自行showAtLocation)。
 * 只开放以View为锚点的showAtLocation, 所以调用方可以直接传findViewById的结果
 */
public class PopupWindowCtrlView {

    private final PopupWindow mPopupWindow;
    private final Activity mActivity;
    private List<ChildInfo> mChildList;
    private String mName;
    private View mBgHalfView;
    private BaseAdapter mChildAdapter;
    private PopupWindow.OnDismissListener mOnDismissListener;

    /**
     * 孩子切换列表
     */
    public PopupWindowCtrlView(Activity activity, View contentView, List<ChildInfo> childList) {
        // Delegates first so mActivity and mPopupWindow exist before the list is bound; full
        // width, content height, focusable.
        this(activity, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mChildList = childList;
        // A content view without lv_grade gets no adapter, and setName then only stores the name.
        ListView listView = contentView.findViewById(R.id.lv_grade);
        if (listView != null) {
            mChildAdapter = new ChildAdapter();
            listView.setAdapter(mChildAdapter);
        }
    }

    /**
     * 普通弹框
     */
    public PopupWindowCtrlView(Activity activity, View contentView, int width, int height, boolean focusable) {
        this.mActivity = activity;
        mPopupWindow = new PopupWindow(contentView, width, height, focusable);
        // Outside touch plus a non-null background lets taps outside the window dismiss it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set once and never replaced; setOnDismissListener only stores a second listener, which
        // is called from here after the dimming view is hidden.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mBgHalfView != null) {
                    mBgHalfView.setVisibility(View.GONE);
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * 当前选中的孩子名称
     */
    public void setName(String name) {
        this.mName = name;
        if (mChildAdapter != null) {
            mChildAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 弹出时显示的半透明背景
     */
    public void setBgHalfView(View bgHalfView) {
        this.mBgHalfView = bgHalfView;
    }

    /**
     * 在控件下方弹出
     */
    public void show(View anchor) {
        // Showing is skipped for a finishing activity, and the dimming view then stays hidden too.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mBgHalfView != null) {
            mBgHalfView.setVisibility(View.VISIBLE);
        }
        mPopupWindow.showAsDropDown(anchor);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    private class ChildAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mChildList == null ? 0 : mChildList.size();
        }

        @Override
        public Object getItem(int position) {
            return mChildList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // convertView is reused when offered, so every row's text and color are set again
                // on each bind.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.listview_range_item, parent, false);
            }
            TextView textView = convertView.findViewById(R.id.tv_grade_item);
            String childName = mChildList.get(position).getChildName();
            textView.setText(childName);
            // Highlight only on an exact, case-sensitive match with the name from setName; a null
            // child name or an unset name shows the default color.
            textView.setTextColor(childName != null && childName.equals(mName) ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
            return convertView;
        }
    }
}
