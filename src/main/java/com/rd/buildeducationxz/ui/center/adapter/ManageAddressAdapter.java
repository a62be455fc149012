/*
 * Binds the shipping-address list. Each row shows recipient name, phone and address text, with a
 * red tag for a default address or a pickup point, plus a default checkbox and edit controls that
 * pickup points hide. If the source page set through setFormWhere is non-empty and not
 * "MyOrderActivity", a radio button shows the row chosen with setSelect. Every clickable part
 * sends its own view and the position to one shared listener, which tells the actions apart by the
 * view.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.AddressInfo;

import java.util.List;

/**
 * 收货地址列表
 */
public class ManageAddressAdapter extends CommonAdapter<AddressInfo> {

    private Context mContext;
    /**
     * 来源页面
     */
    private String mWhere;
    private String currentSelectAddressType;
    /**
     * One listener shared by every clickable view in a row. Callers tell actions apart by the
     * clicked view's id.
     */
    private OnItemClickListener itemCliclkListener;
    /**
     * 选中地址
     */
    private int mSelectPosition = -1;

    public ManageAddressAdapter(Context context, List<AddressInfo> schoolInfos, int layoutId) {
        super(context, schoolInfos, layoutId);
        this.mContext = context;
    }

    public ManageAddressAdapter(Context context, List<AddressInfo> mAddressList,
                                String currentSelectAddressType, int addressItemLayoutId) {
        super(context, mAddressList, addressItemLayoutId);
        this.currentSelectAddressType = currentSelectAddressType;

    }

    public void setItemCliclkListener(OnItemClickListener listener) {
        this.itemCliclkListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            final AddressInfo school = getItem(position);

            // A null item returns early and leaves the row as the recycled holder last had it.
            if (school == null) {
                return;
            }

            // Radio selection applies only when a source page is set and it is not the order
            // screen. A null or empty source skips the radio button entirely.
            if (!TextUtils.isEmpty(mWhere) && !mWhere.equals("MyOrderActivity")) {
                RadioButton radioButton = (RadioButton) holder.getView(R.id.rb_select);
                // The radio button is cleared first because holders are recycled. Only the
                // selected position is checked again, and -1 means no selection.
                radioButton.setChecked(false);

                if (mSelectPosition == position && mSelectPosition != -1) {
                    radioButton.setChecked(true);
                }
            }

            CheckBox cb = (CheckBox) holder.getView(R.id.item_my_manage_address_cb);
            // The checkbox is reset before the status is applied, so a recycled row does not carry
            // another address's default state. The edit container is made visible for the same
            // reason.
            cb.setChecked(false);
            TextView tv_name = (TextView) holder.getView(R.id.item_my_order_list_logistics_content_tv);
            holder.setVisible(R.id.item_my_manage_address_edit_ll, true);
            holder.setText(R.id.item_my_order_list_logistics_name_tv, school.getAddressUserName());
            holder.setText(R.id.item_my_order_list_logistics_phone_tv, school.getAddressUserPhone());

            /**"1"默认地址"0"不是默认地址*/
            if ("1".equals(school.getNormalStatus())) {
                // The default status is checked before the pickup status, so an address flagged as
                // both shows only the default tag. Calling equals on the literal also handles a
                // null status.
                tv_name.setText(Html.fromHtml("<font color='#ef1c1f'>[默认地址]</font>"+school.getAddressName()));
            }else if("1".equals(school.getReplaceStatus())){
                tv_name.setText(Html.fromHtml(school.getAddressName()+"<font color='#ef1c1f'>(代收点)</font>"));
            } else {
                tv_name.setText(school.getAddressName());
            }
            //如果是代收点则不显示编辑和设置默认按钮
            if (!TextUtils.isEmpty(school.getReplaceStatus()) && "1".equals(school.getReplaceStatus())){
                holder.setVisible(R.id.item_my_manage_address_cb_ll, false);
                holder.setVisible(R.id.item_my_manage_address_edit_ll, false);
            }else{
                // The edit container was already shown earlier in this bind, so only the checkbox
                // container needs restoring for non-pickup rows.
                holder.setVisible(R.id.item_my_manage_address_cb_ll, true);
                if ("1".equals(school.getNormalStatus())) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);

                }
            }



            // Tapping the container flips the checkbox before notifying, so the listener sees the
            // new checked state. The checkbox's own handler below does not flip it, because the
            // checkbox toggles itself when clicked.
            holder.setOnClickListener(R.id.item_my_manage_address_cb_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cb.isChecked()) {
                        cb.setChecked(false);

                    } else {
                        cb.setChecked(true);
                    }
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, position);
                    }
                }
            });

            holder.setOnClickListener(R.id.item_my_manage_address_cb, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, position);
                    }
                }
            });

            // Edit, delete, whole-row and radio-button taps all go to the same callback. Only the
            // passed view tells them apart.
            holder.setOnClickListener(R.id.item_my_manage_address_edit_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, position);


                    }
                }
            });

            holder.setOnClickListener(R.id.item_my_manage_address_del_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, position);
                    }
                }
            });

            holder.setOnClickListener(R.id.ll_parent_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, position);
                    }
                }
            });

            holder.setOnClickListener(R.id.rb_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, position);
                    }
                }
            });

        } catch (Exception e) {
            // Binding errors are printed and swallowed, so one faulty address does not stop the
            // list from showing.
            e.printStackTrace();
        }
    }

    /**
     * 选中地址
     */
    public void setSelect(int selectPosition) {
        // Storing -1 clears the selection. All rows are rebound, so only the new position shows as
        // checked.
        mSelectPosition = selectPosition;
        this.notifyDataSetChanged();
    }

    /**
     * This does not rebind. Call it before the list is bound, or refresh afterwards, for the radio
     * buttons to reflect it.
     */
    public void setFormWhere(String where) {
        mWhere = where;
    }
}
