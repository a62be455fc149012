/*
 * Lists chat groups with two fixed action rows placed among them. Position 0 shows the first
 * group, position 1 is the new group row, position 2 is the add public group row, and positions
 * from 3 show the remaining groups. The view type picks the row layout and text, and the labels
 * are read once from resources in the constructor.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMGroup;
import com.rd.buildeducationxz.R;

import java.util.List;

public class GroupAdapter extends ArrayAdapter<EMGroup> {

    private LayoutInflater inflater;
    private String newGroup;
    private String addPublicGroup;

    public GroupAdapter(Context context, int res, List<EMGroup> groups) {
        super(context, res, groups);
        inflater = LayoutInflater.from(context);
        newGroup = context.getResources().getString(R.string.The_new_group_chat);
        addPublicGroup = context.getResources().getString(R.string.add_public_group_chat);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 1, the new group row, and type 2, the public group row, share one layout. Only type
        // 2 makes the header view visible.
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_row_add_group, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(newGroup);

        } else if (getItemViewType(position) == 2) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_row_add_group, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(addPublicGroup);
            ((TextView) convertView.findViewById(R.id.header)).setVisibility(View.VISIBLE);
        } else {
            // Group rows map a position to a group index: 0 stays 0, and any position from 3
            // subtracts 2. For example, position 3 shows group 1, and with n groups the last
            // position, n+1, shows group n-1.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_row_group, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position == 0 ? 0 : position - 2).getGroupName());
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Two extra rows are added for the fixed action rows, so with n groups there are n+2
        // positions. With no groups there are still 2 positions, and position 0 would call
        // getItem(0) on an empty list.
        return super.getCount() + 2;
    }


    @Override
    public int getItemViewType(int position) {
        // Types are picked by position alone: 1 and 2 for the fixed rows, 3 for every other row.
        if (position == 1) {
            return 1;
        } else if (position == 2) {
            return 2;
        }

        return 3;
    }

    @Override
    public int getViewTypeCount() {
        // The count must be greater than the largest type returned, which is 3.
        return 4;
    }

}
