/*
 * Callback for a tap on an item inside a group, passing both positions.
 */
package com.rd.buildeducationxz.listener;

import android.view.View;

//声明接口
public interface OnItemItemClickListener {
    public void onItemClick(View view, int groupPosition, int itemPosition);//点击事件
}
