/*
 * Shows payment records grouped by month in a sectioned recycler view, using the
 * GroupedRecyclerViewAdapter base. Each group gets a header and a footer showing its month, and
 * one child row for each record. A child row's status text, colours, time and swipe permission
 * depend on the record's payment status and bank-payment flag. Taps on a row's content area or its
 * right-hand view go to one listener, with the group and child indexes.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.PaymentRecordInfo;
import com.rd.buildeducationxz.model.PaymentRecordListInfo;
import com.rd.buildeducationxz.ui.view.BaseViewHolder;
import com.rd.buildeducationxz.ui.view.EasySwipeMenuLayout;

import java.util.List;

public class GroupedListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * This is the caller's list and is not copied. A null list gives zero groups.
     */
    private List<PaymentRecordListInfo> mGroups;
    private OnChildClickListener mOnChildClickListener;

    public GroupedListAdapter(Context context, List<PaymentRecordListInfo> groups) {
        super(context);
        mGroups = groups;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {
        this.mOnChildClickListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose record list is null counts as having no children.
        List<PaymentRecordInfo> paymentRecordList = mGroups.get(groupPosition).getPaymentRecordList();
        return paymentRecordList == null ? 0 : paymentRecordList.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group has both a header and a footer, and each uses one fixed layout no matter
        // what the view type is.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.adapter_footer;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_payment_record_layout;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.tv_header, mGroups.get(groupPosition).getMonth());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        // The footer shows the month text, just as the header does.
        holder.setText(R.id.tv_footer, mGroups.get(groupPosition).getMonth());
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {

        EasySwipeMenuLayout easySwipeMenuLayout = (EasySwipeMenuLayout) holder.get(R.id.easy_swipe);

        // The position arguments index straight into the group's record list, so that list must be
        // non-null for any group that reports children.
        PaymentRecordInfo paymentRecordInfo = mGroups.get(groupPosition).getPaymentRecordList().get(childPosition);

        holder.setText(R.id.pay_title_tv, paymentRecordInfo.getPaymentTitle());

        holder.setText(R.id.pay_price_tv, paymentRecordInfo.getTotalPrice());
        // The time is blanked first, so a recycled row never shows an earlier record's time when
        // the branch below does not set one.
        holder.setText(R.id.pay_time_tv, "");
        // 未支付
        if ("0".equals(paymentRecordInfo.getPaymentStatus())) {
            // Status "0" means unpaid, and left swipe is turned off. Any other status value, null
            // included, counts as paid.
            easySwipeMenuLayout.setCanLeftSwipe(false);
            //是否有bank支付单号
            if(!TextUtils.isEmpty(paymentRecordInfo.getAppPay()) && "1".equals(paymentRecordInfo.getAppPay())){
                // An unpaid record with app-pay "1" shows the bank-processing label and its
                // payment time in the main label colour.
                holder.setVisible(R.id.pay_time_tv,true);
                holder.setText(R.id.pay_time_tv, paymentRecordInfo.getPaymentOverTime());
                holder.setText(R.id.pay_states_tv, mContext.getResources().getString(R.string.payment_bank_processing));
                holder.setTextColor(R.id.pay_states_tv, mContext.getResources().getColor(R.color.main_label_color));
                holder.setTextColor(R.id.pay_price_unit_tv, mContext.getResources().getColor(R.color.main_label_color));
                holder.setTextColor(R.id.pay_price_tv, mContext.getResources().getColor(R.color.main_label_color));

            }else {
                // Any other unpaid record shows the not-paid label in the process colour and hides
                // the time view.
                holder.setText(R.id.pay_states_tv, mContext.getResources().getString(R.string.pay_states_no));
                holder.setVisible(R.id.pay_time_tv,false);
                holder.setTextColor(R.id.pay_states_tv, mContext.getResources().getColor(R.color.pay_price_process));
                holder.setTextColor(R.id.pay_price_unit_tv, mContext.getResources().getColor(R.color.pay_price_process));
                holder.setTextColor(R.id.pay_price_tv, mContext.getResources().getColor(R.color.pay_price_process));
            }

        } else {
            // Paid records allow left swipe and show the paid label with the payment time.
            easySwipeMenuLayout.setCanLeftSwipe(true);
            holder.setText(R.id.pay_states_tv, mContext.getResources().getString(R.string.pay_states_yes));
            holder.setVisible(R.id.pay_time_tv,true);
            holder.setText(R.id.pay_time_tv, paymentRecordInfo.getPaymentOverTime());
            holder.setTextColor(R.id.pay_states_tv, mContext.getResources().getColor(R.color.main_label_color));
            holder.setTextColor(R.id.pay_price_unit_tv, mContext.getResources().getColor(R.color.main_label_color));
            holder.setTextColor(R.id.pay_price_tv, mContext.getResources().getColor(R.color.main_label_color));
        }

        // The right-hand view and the content area report to the same listener with the same
        // indexes, so the listener tells them apart by the view it is given.
        holder.setOnClickListener(R.id.right, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onChildClick(view, groupPosition, childPosition);
                }
            }
        });

        holder.setOnClickListener(R.id.content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onChildClick(view, groupPosition, childPosition);
                }
            }
        });

    }
}
