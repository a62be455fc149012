/*
 * Lists body measurement records. Each row shows the date, age, height, weight and a line naming
 * who recorded it and when, with the name part colored. A delete control on each row reports its
 * view and position to the listener, and deleteItem removes records by id and refreshes the list.
 * Which name is shown depends on the recorder's role and their relationship to the child.
 */
package com.rd.buildeducationxz.ui.growthrecord.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.BodyInfo;
import com.rd.buildeducationxz.model.UserInfo;

import java.util.Iterator;
import java.util.List;

/**
 * @ClassName BodyRecordAdapter
 * @Description    身体记录适配器
 */
public class BodyRecordAdapter extends CommonAdapter<BodyInfo> {
    private Context         mContext;
    private List<BodyInfo>          mList;
    private OnItemClickListener onItemClickListener;

    /**
     * Reassigns the list that deleteItem removes from. It does not refresh the view by itself.
     */
    public void setList(List<BodyInfo> list) {
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BodyRecordAdapter(Context context, List<BodyInfo> list, int layoutId) {
        super(context, list, layoutId);
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Removes every record whose body id equals the given one, so duplicates are all dropped. It
     * uses the iterator's remove, which is allowed during the loop. Each stored record needs a
     * non-null id or equals throws. A null argument removes nothing but still refreshes.
     */
    public void deleteItem(BodyInfo bodyInfo) {
        if (bodyInfo != null) {
            for (Iterator<BodyInfo> iterator = mList.iterator(); iterator.hasNext(); ) {
                BodyInfo info = iterator.next();
                if (info.getBodyID().equals(bodyInfo.getBodyID())) {
                    iterator.remove();
                }

            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final BodyInfo item = getItem(position);

        try {

            String recordDate = item.getRecordDate();
            String createTime = item.getCreateTime();
            String recordAge = item.getRecordAge();
            String bodyHeight = item.getBodyHeight();
            String bodyWeight = item.getBodyWeight();
            UserInfo recorder = item.getRecorder();
            String recordName;
            // Name rules: no recorder gives an empty name. Role "1" with a relationship gives user
            // name plus relationship, or the relationship alone when there is no name. Any other
            // recorder with a relationship gives the relationship; otherwise it is the user name,
            // or empty when that is null. For example, role "1", name "A" and relationship "B"
            // give "AB".
            if (recorder == null) {
                recordName = "";
            } else if ("1".equals(recorder.getuRole()) && !TextUtils.isEmpty(recorder.getChildRelationship())) {
                if (!TextUtils.isEmpty(recorder.getUserName())) {
                    recordName = recorder.getUserName() + recorder.getChildRelationship();
                } else {
                    recordName = recorder.getChildRelationship();
                }
            } else if (!TextUtils.isEmpty(recorder.getChildRelationship())) {
                recordName = recorder.getChildRelationship();
            } else {
                recordName = recorder.getUserName() == null ? "" : recorder.getUserName();
            }

            holder.setText(R.id.tv_time, recordDate);
            holder.setText(R.id.tv_age, recordAge==null?"":recordAge);
            // Height and weight are joined as-is between the label characters and their unit.
            holder.setText(R.id.tv_height, "身高" + bodyHeight + "cm");
            holder.setText(R.id.tv_weight, "体重" + bodyWeight + "kg");
            String record = recordName + "\u2000记录于\u2000"+createTime;
            SpannableString styledText = new SpannableString(record);
            // The span runs from 0 to recordName.length(), covering exactly the name. A
            // 4-character name colors indices 0 to 3, and an empty name gives an empty span with
            // no color.
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#42a1fd")),
                    0,recordName.length()  ,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.setText(R.id.tv_record,styledText);


            // Reports the row's bind-time position. The host is expected to call deleteItem with
            // that record.
            holder.setOnClickListener(R.id.ll_delete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
