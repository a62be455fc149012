/*
 * Reuses RecyAdpter's avatar-and-name binding and adds a tap handler that opens
 * ParentCardActivity.
 */
package com.rd.buildeducationxz.module_me.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.rd.buildeducationxz.module_me.ui.activity.ParentCardActivity;
import com.rd.buildeducationxz.module_me.ui.bean.Data;

import java.util.List;

/**
 * 我的孩子页面的家长头像列表，点击进入家长名片
 */
public class JumpParentsAdpter extends RecyAdpter {

    public JumpParentsAdpter(List<Data> list, Context context) {
        super(list, context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The parent call fills the image and name first, and this method only adds the click
        // behaviour.
        super.onBindViewHolder(viewHolder, position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so every row opens the same card no matter which
                // position was tapped.
                context.startActivity(new Intent(context, ParentCardActivity.class));
            }
        });
    }
}
