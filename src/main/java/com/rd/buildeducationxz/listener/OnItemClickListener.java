/*
 * Callback for a tap on a list item, passing the item's position.
 */
package com.rd.buildeducationxz.listener;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
