/*
 * Focusable, full-width popup whose lv_grade list shows one row per RemarkInfo name and highlights
 * the row whose name was passed to setName.
 */
package com.rd.buildeducationxz.ui.view;

import android.content.Context;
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
import com.rd.buildeducationxz.model.RemarkInfo;

import java.util.List;

/**
 * 寄语模板选择弹框: 列表(id为lv_grade)显示模板名称, 当前模板高亮
 */
public class RemarkPopupWindow extends PopupWindow {

    private final Context mContext;
    private final List<RemarkInfo> mRemarkList;
    private final BaseAdapter mAdapter;
    private String mName;

    public RemarkPopupWindow(Context context, View contentView, List<RemarkInfo> remarkList) {
        // Focusable so the popup takes focus; with outside touch and the transparent background
        // set below, tapping outside dismisses it.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mContext = context;
        this.mRemarkList = remarkList;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new RemarkAdapter();
        // The adapter is attached once here and kept for the window's lifetime; setName only
        // refreshes it.
        ListView listView = contentView.findViewById(R.id.lv_grade);
        listView.setAdapter(mAdapter);
    }

    /**
     * 当前选中的模板名称
     */
    public void setName(String name) {
        this.mName = name;
        // Rows are redrawn so the highlight moves to the new name.
        mAdapter.notifyDataSetChanged();
    }

    private class RemarkAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives an empty list view.
            return mRemarkList == null ? 0 : mRemarkList.size();
        }

        @Override
        public Object getItem(int position) {
            return mRemarkList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when no recycled view is offered.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_range_item, parent, false);
            }
            TextView textView = convertView.findViewById(R.id.tv_grade_item);
            String remarkName = mRemarkList.get(position).getRemarkName();
            textView.setText(remarkName);
            // Exact, case-sensitive match; a null remark name is never highlighted.
            textView.setTextColor(remarkName != null && remarkName.equals(mName) ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
            return convertView;
        }
    }
}
