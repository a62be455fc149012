/*
 * Binds each payment project entry of a payment record into a detail row, showing or hiding four
 * sections depending on whether the entry supplies their data: project name with monthly price,
 * month count, paid mark, and payment interval. Any exception thrown while binding is printed and
 * swallowed, so a bad entry leaves its row partly bound instead of crashing the list.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.PaymentRecordInfo;

import java.util.List;

/**
 * 缴费详情适配器
 */
public class PayDetailsAdapter extends CommonAdapter<PaymentRecordInfo.PaymentProjectListBean>{

    public PayDetailsAdapter(Context context, List<PaymentRecordInfo.PaymentProjectListBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            PaymentRecordInfo.PaymentProjectListBean item = mData.get(position);
            // Every section is explicitly shown or hidden in both branches because recycled rows
            // keep the visibility left by their previous item. An empty project name hides the
            // price too, even when a price is present.
            if (TextUtils.isEmpty(item.getProjectName())) {
                holder.setVisible(R.id.tuition_and_fees_view, false);
            } else {
                holder.setVisible(R.id.tuition_and_fees_view, true);
                holder.setText(R.id.tuition_and_fees_tv,item.getProjectName());
                holder.setText(R.id.tuition_and_fees_price_tv,item.getPriceOfMonth());
            }
            if (TextUtils.isEmpty(item.getPaymentMonth())) {
                holder.setVisible(R.id.details_pay_month_view, false);
            } else {
                holder.setVisible(R.id.details_pay_month_view, true);
                // A month value of "3" is shown as "3个月".
                holder.setText(R.id.details_pay_month_count_tv,item.getPaymentMonth()+"个月");
            }

            // Only a status of exactly "1" shows the paid icon; null, empty or any other value
            // hides it.
            if (!TextUtils.isEmpty(item.getProjectPayStatus())){
                if ("1".equals(item.getProjectPayStatus())) {
                    holder.setVisible(R.id.already_pay_iv, true);
                } else {
                    holder.setVisible(R.id.already_pay_iv, false);
                }
            } else {
                holder.setVisible(R.id.already_pay_iv, false);
            }
            // Both ends must be non-empty; the range reads as the start, an em dash, then the end,
            // and a missing end hides the whole range section.
            if (!TextUtils.isEmpty(item.getPaymentIntervalStartTime()) && !TextUtils.isEmpty(item.getPaymentIntervalEndTime())){
                holder.setText(R.id.details_pay_cost_range_count_tv,item.getPaymentIntervalStartTime()+"—"+item.getPaymentIntervalEndTime());
                holder.setVisible(R.id.details_pay_cost_range_view, true);
            } else {
                holder.setVisible(R.id.details_pay_cost_range_view, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
