/*
 * Callback for a long press on a list item, passing its position.
 */
package com.rd.buildeducationxz.listener;

import android.view.View;

public interface OnItemLongClickListener {
    // 定义item被长按事件的回调接口
    void onItemLongClick(View view, int position);
}
