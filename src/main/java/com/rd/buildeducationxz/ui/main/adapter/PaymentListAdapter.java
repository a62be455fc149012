/*
 * Shows a list of payment records in which each row carries a title, total price, creation date
 * and status label inside a swipe menu layout. A payment status of "0" picks one of two looks,
 * chosen by the app pay flag; any other status gets the pay_states_yes look and can be swiped
 * left. Taps on the right menu and on the row content both close the swipe and forward the row
 * position to the inherited onItemClickListener. The right menu tags its view "-1" so the listener
 * can tell the two taps apart.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.model.PaymentRecordInfo;
import com.rd.buildeducationxz.ui.view.EasySwipeMenuLayout;

public class PaymentListAdapter extends AppCommonAdapter<PaymentRecordInfo> {

    /**
     * Kept so every bind can look up string and color resources.
     */
    private Context mContext;

    public PaymentListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_payment_record_layout;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final EasySwipeMenuLayout easy_swipe = (EasySwipeMenuLayout) holder.getView(R.id.easy_swipe);

        PaymentRecordInfo item = getItem(position);

        holder.setText(R.id.pay_title_tv, item.getPaymentTitle());
        holder.setText(R.id.pay_price_tv, item.getTotalPrice());
        // The time text is cleared first; every branch below then shows it again with the creation
        // date.
        holder.setText(R.id.pay_time_tv, "");
        // Only exactly "0" takes this branch; null or any other status falls to the else branch.
        if ("0".equals(item.getPaymentStatus())) {
            // Left swipe is disabled so the right-hand menu cannot be revealed on these rows.
            easy_swipe.setCanLeftSwipe(false);
            // An app pay flag of exactly "1" shows the bank-processing text in the normal label
            // color; otherwise the pay_states_no text and the price use the pay_price_process
            // color.
            if (!TextUtils.isEmpty(item.getAppPay()) && "1".equals(item.getAppPay())) {
                holder.setVisible(R.id.pay_time_tv, true);
                holder.setText(R.id.pay_time_tv, item.getCreateDate());
                holder.setText(R.id.pay_states_tv, mContext.getResources().getString(R.string.payment_bank_processing));
                holder.setTextColor(R.id.pay_states_tv, mContext.getResources().getColor(R.color.main_label_color));
                holder.setTextColor(R.id.pay_price_unit_tv, mContext.getResources().getColor(R.color.main_label_color));
                holder.setTextColor(R.id.pay_price_tv, mContext.getResources().getColor(R.color.main_label_color));
            } else {
                holder.setText(R.id.pay_states_tv, mContext.getResources().getString(R.string.pay_states_no));
                holder.setVisible(R.id.pay_time_tv, true);
                holder.setText(R.id.pay_time_tv, item.getCreateDate());
                holder.setTextColor(R.id.pay_states_tv, mContext.getResources().getColor(R.color.pay_price_process));
                holder.setTextColor(R.id.pay_price_unit_tv, mContext.getResources().getColor(R.color.pay_price_process));
                holder.setTextColor(R.id.pay_price_tv, mContext.getResources().getColor(R.color.pay_price_process));
            }
        } else {
            // Only rows outside status "0" can be swiped open to reach the right menu.
            easy_swipe.setCanLeftSwipe(true);
            holder.setText(R.id.pay_states_tv, mContext.getResources().getString(R.string.pay_states_yes));
            holder.setVisible(R.id.pay_time_tv, true);
            holder.setText(R.id.pay_time_tv, item.getCreateDate());
            holder.setTextColor(R.id.pay_states_tv, mContext.getResources().getColor(R.color.main_label_color));
            holder.setTextColor(R.id.pay_price_unit_tv, mContext.getResources().getColor(R.color.main_label_color));
            holder.setTextColor(R.id.pay_price_tv, mContext.getResources().getColor(R.color.main_label_color));
        }

        // The "-1" tag marks this tap as coming from the right menu; content taps leave the tag
        // untouched.
        holder.setOnClickListener(R.id.right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    v.setTag("-1");
                    easy_swipe.close();
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        // Closing the swipe before forwarding keeps a half-open row from staying open after
        // navigation.
        holder.setOnClickListener(R.id.content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    easy_swipe.close();
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

}
