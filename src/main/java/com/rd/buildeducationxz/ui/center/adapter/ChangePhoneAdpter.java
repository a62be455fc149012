/*
 * Binds a list of phone-number strings into rows. The row whose text equals the number given to
 * setPhone gets a different text color and a visible indicator image. Row clicks go to an optional
 * OnItemClickListener with the adapter position. Rows with empty text are cleared and cannot be
 * clicked.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;

import java.util.List;

public class ChangePhoneAdpter extends CommonAdapter<String> {
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private String phone;

    /**
     * Stores the number to highlight and rebinds every row so the earlier highlight disappears. A
     * null or empty number highlights no row.
     */
    public void setPhone(String phone) {
        this.phone = phone;
        notifyDataSetChanged();
    }

    public ChangePhoneAdpter(Context mContext, List<String> data, int layoutId) {

        super(mContext, data, layoutId);
        this.mContext = mContext;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        TextView textView = (TextView) holder.getView(R.id.tv_change_text);

        ImageView imageView = (ImageView) holder.getView(R.id.view_chang);

        String text = getItem(position);
        // A row is filled only when both views are found and the text is non-empty. Otherwise the
        // else branch resets it, because a recycled holder may still carry text, indicator and
        // click handler from another position.
        if (textView != null && imageView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);

            // 高亮当前选中的号码
            if (!TextUtils.isEmpty(phone) && text.equals(phone)) {
                textView.setTextColor(mContext.getResources().getColor(R.color.prompt_message_color));
                imageView.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.main_label_color));
                imageView.setVisibility(View.GONE);
            }

            // The click target is the row container, not the whole item view. The position is the
            // one captured at bind time, so the listener gets the index this row was last bound
            // for.
            holder.getView(R.id.rl_change_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else {
            textView.setText("");
            imageView.setVisibility(View.GONE);
            holder.getView(R.id.rl_change_text).setOnClickListener(null);
        }
    }

}
