/*
 * Payment-record grouped list adapter that reports no footer for any group, so the footer layout
 * hook returns 0 and the footer bind hook does nothing.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;

import com.rd.buildeducationxz.model.PaymentRecordListInfo;
import com.rd.buildeducationxz.ui.view.BaseViewHolder;

import java.util.List;

public class NoFooterAdapter extends GroupedListAdapter {
    public NoFooterAdapter(Context context, List<PaymentRecordListInfo> groups) {
        super(context, groups);
    }


    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }
}
