/*
 * Lists DataDictInfo entries in a RecyclerView and shows each entry's type value as one row
 * inflated from adapter_allin_mobilepay_bank. A tap on a row goes to a registered
 * OnItemClickListener with the row's position. The list is replaced as a whole through
 * updateDataSource, which redraws every row.
 */
package com.rd.buildeducationxz.ui.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.DataDictInfo;

import java.util.List;

public class AllinMobilePayMentBankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<DataDictInfo> mDataSource;
    private OnItemClickListener itemClickListener;

    public AllinMobilePayMentBankAdapter(Context mContext, List<DataDictInfo> mDataSource) {
        this.mContext = mContext;
        this.mDataSource = mDataSource;
    }

    /**
     * Swaps in the new list reference without copying it and forces a full rebind. Passing null
     * makes getItemCount report zero rows.
     */
    public void updateDataSource(List<DataDictInfo> mDataSource){
        this.mDataSource=mDataSource;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_allin_mobilepay_bank, parent, false);
        return new MYViewHolder(view);
    }

    /**
     * The holder can be cast to MYViewHolder because onCreateViewHolder only creates that type.
     * Any exception while binding, such as a position beyond a shorter list, is printed and the
     * row keeps its recycled content.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        try {
            DataDictInfo payTypeBean = mDataSource.get(position);

            ((MYViewHolder) holder).tvpayname.setText(payTypeBean.getTypeValue());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The listener receives the position captured when the row was last bound,
                        // and taps are ignored while no listener is set.
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return mDataSource != null ? mDataSource.size() : 0;
    }

    public class MYViewHolder extends RecyclerView.ViewHolder {
        public TextView tvpayname;

        public MYViewHolder(View itemView) {
            super(itemView);
            tvpayname = (TextView) itemView.findViewById(R.id.tv_pay_name);
        }
    }

}
