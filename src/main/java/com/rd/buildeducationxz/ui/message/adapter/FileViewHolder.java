/*
 * Holds direct references to the views of a file-list row for the expandable recycler base holder,
 * looked up once by ID in the constructor. The two overrides tell the base class which view IDs
 * mark the group part and the child part of the row.
 */
package com.rd.buildeducationxz.ui.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.view.expandrecyclerview.holder.BaseViewHolder;
import com.rd.buildeducationxz.R;

public class FileViewHolder extends BaseViewHolder {

    public TextView tv_type;
    public ImageView iv_photo;
    public TextView tv_chk;
    public TextView item_file_name;
    public TextView item_file_size;
    public TextView item_file_time;

    public FileViewHolder(Context mContext, View inflate, int mode) {
        super(mContext, inflate, mode);
        // Any view absent from the inflated layout leaves its field null, since findViewById
        // returns null for an ID it cannot find.
        tv_type = (TextView) inflate.findViewById(R.id.tv_type);
        iv_photo = (ImageView) inflate.findViewById(R.id.iv_photo);
        tv_chk = (TextView) inflate.findViewById(R.id.tv_chk);
        item_file_name = (TextView) inflate.findViewById(R.id.item_file_name);
        item_file_size = (TextView) inflate.findViewById(R.id.item_file_size);
        item_file_time = (TextView) inflate.findViewById(R.id.item_file_time);
    }

    @Override
    public int getGroupViewResId() {
        return R.id.group;
    }

    @Override
    public int getChildViewResId() {
        return R.id.child;
    }


}
