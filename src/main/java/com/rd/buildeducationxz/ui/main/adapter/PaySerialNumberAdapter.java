/*
 * Binds each payment project entry to a single text field holding its payment serial number, using
 * a placeholder when none exists. Errors during binding are printed and ignored.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.PaymentRecordInfo;

import java.util.List;

public class PaySerialNumberAdapter extends CommonAdapter<PaymentRecordInfo.PaymentProjectListBean> {

    public PaySerialNumberAdapter(Context context, List<PaymentRecordInfo.PaymentProjectListBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            PaymentRecordInfo.PaymentProjectListBean item = mData.get(position);
            // A null or empty serial number shows "暂无" instead.
            holder.setText(R.id.pay_serial_number,(item.getPaySerialNo()!=null && !item.getPaySerialNo().equals(""))?item.getPaySerialNo():"暂无");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
