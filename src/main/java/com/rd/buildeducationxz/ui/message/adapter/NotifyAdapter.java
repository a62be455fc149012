/*
 * Binds notification rows into a swipe-menu list item, and the item's type flag chooses between a
 * plain notice layout and a questionnaire layout. A tap on the content area or on the swipe menu's
 * right pane first swaps the mail icon to its read image. It then passes the view and the bound
 * position to the listener given through setItemCliclkListener, so that listener must be set
 * before any tap. isEdit switches a selection mode that shows a checkbox and locks left swipe,
 * then rebinds every row.
 */
package com.rd.buildeducationxz.ui.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.NotifyInfo;
import com.rd.buildeducationxz.ui.view.EasySwipeMenuLayout;

import java.util.List;

public class NotifyAdapter extends CommonAdapter<NotifyInfo> {
    private OnItemClickListener itemCliclkListener;
    /**
     * When true, rows show the checkbox and cannot be swiped left; only isEdit changes it.
     */
    private boolean isEdit;

    public NotifyAdapter(Context context, List<NotifyInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            NotifyInfo item = getItem(position);

            // The icon swap here is only visual and leaves the item's status alone, so a later
            // rebind draws the icon from isNotifyStatus() again unless the listener updates the
            // item.
            holder.setOnClickListener(R.id.content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.setImageResource(R.id.email_icon,R.mipmap.shenhe_xin_kai);
                    itemCliclkListener.onItemClick(v, position);
                }
            });

            holder.setOnClickListener(R.id.right, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.setImageResource(R.id.email_icon,R.mipmap.shenhe_xin_kai);
                    itemCliclkListener.onItemClick(v, position);
                }
            });

            EasySwipeMenuLayout view = (EasySwipeMenuLayout) holder.getView(R.id.easy_swipe);

            //是否可以向右滑动
            view.setCanRightSwipe(false);

            // The checkbox image only mirrors item.isChecked(), and nothing in this adapter
            // toggles that flag, so the listener's owner must update the item and rebind.
            if (isEdit) {
                holder.setVisible(R.id.is_check_iv, View.VISIBLE);
                view.setCanLeftSwipe(false);
                if (item.isChecked()) {
                    holder.setImageResource(R.id.is_check_iv, R.mipmap.tonghzi_xuan_p);
                } else {
                    holder.setImageResource(R.id.is_check_iv, R.mipmap.tonghzi_xuan);
                }
            } else {
                view.setCanLeftSwipe(true);
                holder.setVisible(R.id.is_check_iv, View.GONE);
            }

            // Only the exact string "1" counts as read; null or any other value gets the unread
            // icon.
            if("1".equals(item.isNotifyStatus())) {
                //已读
                holder.setImageResource(R.id.email_icon,R.mipmap.shenhe_xin_kai);
            } else{
                //未读
                holder.setImageResource(R.id.email_icon,R.mipmap.shenhe_xin_weikai);

            }

            // Questionnaires (type "1") show the filled or unfilled tag, an optional child name
            // and a questionnaire title prefix. Every other type hides both extra views, so a
            // recycled row does not keep a stale tag.
            if("1".equals(item.getNotifyType())){
                //是问卷调查
                holder.setVisible(R.id.write_states,View.VISIBLE);
                if("1".equals(item.isNotifyWriteStatus())) {
                    //已填
                    holder.setText(R.id.write_states,"[已填]");
                    holder.setTextColorRes(R.id.write_states,R.color.main_label_color);
                } else{
                    //未填
                    holder.setText(R.id.write_states,"[未填]");
                    holder.setTextColorRes(R.id.write_states,R.color.notify_write_states_color);

                }

                // The child name view is shown only when a child is attached and its name is
                // non-empty.
                if(item.getChild()!=null && !TextUtils.isEmpty(item.getChild().getChildName())) {
                    holder.setVisible(R.id.tv_child_name, true);
                    holder.setText(R.id.tv_child_name,  item.getChild().getChildName());
                }else {
                    holder.setVisible(R.id.tv_child_name, false);
                }

                holder.setText(R.id.notify_title,"问卷调查:" + item.getNotifyTitle());
            }else{
                //非问卷调查
                holder.setVisible(R.id.write_states,View.GONE);
                holder.setVisible(R.id.tv_child_name, false);
                holder.setText(R.id.notify_title,"通知标题：" + item.getNotifyTitle());
            }

            holder.setText(R.id.teacher_name,item.getNotifyUserName());//老师姓名
            holder.setText(R.id.professional,item.getNotifyUserPosition());//老师职业
            holder.setText(R.id.notify_time,item.getPushTime());//推送时间
            holder.setText(R.id.notify_content,"通知内容：" + item.getNotifyContent());//通知内容

        } catch (Exception e) {
            // Any exception during binding is printed and the row stays bound only up to the
            // failing step; the exception does not reach the list.
            e.printStackTrace();
        }
    }

    /**
     * Redraws all rows because edit mode changes the checkbox and swipe state of every row.
     */
    public void isEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
}
