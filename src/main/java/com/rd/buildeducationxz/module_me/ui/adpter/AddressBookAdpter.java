/*
 * Shows a list of PhoneDto entries in a RecyclerView, one row per entry with its name and phone
 * number. The adapter reads the list it was given on every bind and count, so edits to that list
 * show up only after the owner notifies the adapter.
 */
package com.rd.buildeducationxz.module_me.ui.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.module_me.ui.bean.PhoneDto;

import java.util.List;

public class AddressBookAdpter extends RecyclerView.Adapter<AddressBookAdpter.ViewHolder> {
     private Context context;
     private List<PhoneDto> list;

    public AddressBookAdpter(List<PhoneDto> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent; RecyclerView attaches the returned view to itself.
        View inflate = LinearLayout.inflate(context, R.layout.addressbook, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      // Both texts are set on every bind, so a recycled row never keeps the previous entry's name
      // or number.
      holder.name.setText(list.get(position).getName());
      holder.phone.setText(list.get(position).getTelPhone());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView phone;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_address_adpter_name);
            phone= (TextView) itemView.findViewById(R.id.tv_address_adpter_phone);
        }
    }
}
