/*
 * Binds BankCardInfo rows on top of CommonAdapter's own binding. Each row gets a bank logo loaded
 * with Glide and a masked card number. Taps on either the content view or the right-hand view are
 * reported to one OnItemClickListener with the row position. Both targets send the same callback,
 * so the listener can only tell them apart by the View it receives.
 */
package com.rd.buildeducationxz.ui.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.BankCardInfo;

import java.util.List;

public class BankAdapter extends CommonAdapter<BankCardInfo> {
    private OnItemClickListener itemCliclkListener;
    public BankAdapter(Context context, List<BankCardInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener){
        this.itemCliclkListener=itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The base class binds first; the rest of this method then sets the logo, the number text
        // and the click handlers for the row.
        super.onBindViewHolder(holder, position);
        try {
            BankCardInfo bankCardInfo=mData.get(position);
            ImageView bankImg=(ImageView)holder.getView(R.id.bank_Img);
            // With no logo URL the default bank logo is shown.
            if(!TextUtils.isEmpty(bankCardInfo.getBankLogo())){
                // The default logo is shown while the remote image loads and also when that load
                // fails.
                Glide.with(mContext).load(bankCardInfo.getBankLogo()).error(R.mipmap.add_bank_logo).placeholder(R.mipmap.add_bank_logo).into(bankImg);
            }else{
                Glide.with(mContext).load(R.mipmap.add_bank_logo).into(bankImg);
            }

            String bankCardNo=bankCardInfo.getBankCardNO();
            // Only numbers longer than four characters are masked, and the last four are kept:
            // 6222020200001234 shows as "**** **** **** 1234". For a short or empty number the
            // text view keeps whatever the layout or a recycled row left in it.
            if(!TextUtils.isEmpty(bankCardNo)&&bankCardNo.length()>4){
                 holder.setText(R.id.bank_car_no,"**** **** **** "+bankCardNo.substring(bankCardNo.length()-4,bankCardNo.length()));
            }

            holder.setOnClickListener(R.id.content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v,position);
                }
            });

            holder.setOnClickListener(R.id.right, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v,position);
                }
            });
        }catch (Exception e){
            // A binding error is printed and swallowed, so one bad row does not stop the rest of
            // the list from drawing.
            e.printStackTrace();
        }
    }
}
