/*
 * Lets RecyclerView items use context menus. Whenever a child asks to show one, the view records
 * the adapter position of the item that contains that child, and getContextMenuInfo hands this
 * record to the menu callbacks.
 */
package com.rd.buildeducationxz.ui.classmoments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持上下文菜单的RecyclerView: 长按子项时把子项位置放入ContextMenuInfo
 */
public class RecyclerViewImplementsContextMenu extends RecyclerView {

    private RecyclerViewContextMenuInfo mContextMenuInfo;

    public RecyclerViewImplementsContextMenu(Context context) {
        super(context);
    }

    public RecyclerViewImplementsContextMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewImplementsContextMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return mContextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        View itemView = findContainingItemView(originalView);
        // A view outside any item, or an item with no adapter position, gives NO_POSITION (-1).
        int position = itemView == null ? NO_POSITION : getChildAdapterPosition(itemView);
        // Stored before the super call, so the record describes this long-press when the menu is
        // created.
        mContextMenuInfo = new RecyclerViewContextMenuInfo(position);
        return super.showContextMenuForChild(originalView);
    }

    /**
     * 长按的子项位置, 未命中时为-1
     */
    public static class RecyclerViewContextMenuInfo implements ContextMenu.ContextMenuInfo {
        public int position;

        public RecyclerViewContextMenuInfo(int position) {
            this.position = position;
        }
    }
}
