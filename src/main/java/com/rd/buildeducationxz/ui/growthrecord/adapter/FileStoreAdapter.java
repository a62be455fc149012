/*
 * Binds DossierInfo items into rows showing the school name, dossier date and class name, and
 * reports a tap on a row to a listener with that row's position.
 */
package com.rd.buildeducationxz.ui.growthrecord.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.DossierInfo;

import java.util.List;

public class FileStoreAdapter extends CommonAdapter<DossierInfo> {

    private Context mContext;
    /**
     * Holds the caller's list reference; binding reads items through getItem instead.
     */
    private List<DossierInfo> mList;
    private OnItemClickListener onItemClickListener;

    public FileStoreAdapter(Context context, List<DossierInfo> data, int layoutId) {
        super( context, data, layoutId );
        mContext = context;
        mList = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder( holder, position );
        DossierInfo item = getItem( position );
        // A missing school or class is shown as empty text, so the row's setters still run.
        try {
            // The date is shown as returned. A failure in any getter below is caught and ignored,
            // so the row's later fields keep their earlier values.
            String time = item.getDossierDate();
            String schoolStr = item.getSchool() != null ? item.getSchool().getSchoolName() : "";
            String classstr = item.getChildClass() != null ? item.getChildClass().getClassName() : "";
            //设置数据
            holder.setText( R.id.tv_school, schoolStr );
            holder.setText( R.id.tv_school_time, time );
            holder.setText( R.id.tv_class, classstr );

            // The click listener is replaced on every bind and reports the position this bind
            // received.
            holder.setOnClickListener( R.id.rl_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener has been set.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick( v, position );
                    }
                }
            } );


        } catch (Exception e) {

        }
    }


}
