/*
 * Binds a child's school records into list rows: the record date in one text view and the school
 * and class names in another.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.DossierInfo;

import java.util.List;

public class MySchoolsAdapter extends CommonAdapter<DossierInfo> {

    private OnItemClickListener itemCliclkListener;

    public MySchoolsAdapter(Context context, List<DossierInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Any exception while reading the record is caught and printed, and that row's views stay
        // as they were.
        try {
            DossierInfo mDossierInfo = getItem(position);
            holder.setText(R.id.item_my_schools_older_tv, mDossierInfo.getDossierDate());
            // School and class names are joined with no separator. A missing school or class
            // contributes an empty name.
            String schoolName = mDossierInfo.getSchool() == null ? "" : mDossierInfo.getSchool().getSchoolName();
            String className = mDossierInfo.getChildClass() == null ? "" : mDossierInfo.getChildClass().getClassName();
            holder.setText(R.id.item_my_schools_class_tv,
                    schoolName + className);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
