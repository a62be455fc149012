/*
 * Grid of pill-shaped options that toggle a checked flag stored on each DataDictInfo.
 * Configuration setters are read only when start() installs the grid layout and adapter, so they
 * must come first; setListData before start only stores the list. Each tap goes through
 * onItemClick, which updates the flags and reports through the callback for the current mode. It
 * then rebinds every item so the colours follow the flags.
 */
package com.android.baseline.view.SelectItemONorOFFListView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.APKUtil;
import com.rd.buildeducationxz.model.DataDictInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格排列的选项，点击切换选中（单选或多选）。typeKey为空的项是"自定义"，点击时回调自定义。
 * 用法：setColumn(n).setMultiple(b).setDataXxxCallBack(...).start()，再setListData
 */
public class SelectItemONorOFFListView extends RecyclerView {
    /**
     * Number of grid columns, read only when start() creates the layout manager.
     */
    private int column = 4;
    private boolean multiple;
    private List<DataDictInfo> listData = new ArrayList<>();
    private SelectDataSingleCallBack dataSingleCallBack;
    private SelectDataMultipleCallBack dataMultipleCallBack;
    private SelectDataCustomCallBack dataCustomCallBack;

    public SelectItemONorOFFListView(Context context) {
        this(context, null);
    }

    public SelectItemONorOFFListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets an enclosing scroll container do the scrolling when this grid is nested inside it.
        setNestedScrollingEnabled(false);
    }

    public SelectItemONorOFFListView setColumn(int column) {
        this.column = column;
        return this;
    }

    public SelectItemONorOFFListView setMultiple(boolean multiple) {
        this.multiple = multiple;
        return this;
    }

    public SelectItemONorOFFListView setDataSingleCallBack(SelectDataSingleCallBack dataSingleCallBack) {
        this.dataSingleCallBack = dataSingleCallBack;
        return this;
    }

    public SelectItemONorOFFListView setDataMultipleCallBack(SelectDataMultipleCallBack dataMultipleCallBack) {
        this.dataMultipleCallBack = dataMultipleCallBack;
        return this;
    }

    /**
     * Returns nothing, unlike the other setters, so it cannot sit inside the setter chain.
     */
    public void setDataCustomCallBack(SelectDataCustomCallBack dataCustomCallBack) {
        this.dataCustomCallBack = dataCustomCallBack;
    }

    public void start() {
        setLayoutManager(new GridLayoutManager(getContext(), column));
        setAdapter(new ItemAdapter());
    }

    public void setListData(List<DataDictInfo> listData) {
        // The list is kept as given, not copied. Its items' checked flags are changed in place and
        // can be read through getListData.
        this.listData = listData;
        refreshView();
    }

    public List<DataDictInfo> getListData() {
        return listData;
    }

    public void refreshView() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    private void onItemClick(int position) {
        DataDictInfo item = listData.get(position);
        // An item with an empty typeKey goes to the custom callback only if one is set; without
        // it, the item is toggled like any other.
        if (TextUtils.isEmpty(item.getTypeKey()) && dataCustomCallBack != null) {
            dataCustomCallBack.onResult(position);
            return;
        }
        if (multiple) {
            item.setChecked(!item.isChecked());
            // Rebuilt from the whole list on each tap, so the callback sees the full current
            // selection, not just the change.
            List<DataDictInfo> selectors = new ArrayList<>();
            for (DataDictInfo info : listData) {
                if (info.isChecked()) {
                    selectors.add(info);
                }
            }
            if (dataMultipleCallBack != null) {
                dataMultipleCallBack.onResult(selectors);
            }
        } else {
            for (DataDictInfo info : listData) {
                // Compared by identity: only the tapped object ends up checked, and tapping an
                // already checked item leaves it checked.
                info.setChecked(info == item);
            }
            if (dataSingleCallBack != null) {
                dataSingleCallBack.onResult(item);
            }
        }
        refreshView();
    }

    private class ItemAdapter extends Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            int margin = APKUtil.dip2px(parent.getContext(), 5);
            GridLayoutManager.LayoutParams params = new GridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, APKUtil.dip2px(parent.getContext(), 34));
            params.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            DataDictInfo item = listData.get(position);
            view.setText(item.getTypeValue());
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(APKUtil.dip2px(view.getContext(), 17));
            background.setColor(item.isChecked() ? 0xFF3F8CFF : 0xFFF2F2F2);
            view.setBackground(background);
            view.setTextColor(item.isChecked() ? Color.WHITE : 0xFF333333);
            // The position is read at click time rather than bind time, so it follows items that
            // moved after binding.
            view.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return listData.size();
        }
    }
}
