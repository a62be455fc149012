/*
 * Lists class teachers by user name with a rounded avatar loaded from the head URL by Glide. The
 * placeholder and error picture depend on the teacher's sex code: "0" picks the male picture and
 * any other value the female one. Taps pass the position to the nested listener.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.ChildTeacher;

import java.util.List;

/**
 * 我的班级中教师
 */
public class ChildTeacherAdapter extends CommonAdapter<ChildTeacher> {

    public ChildTeacherAdapter(Context context, List<ChildTeacher> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    private Context context;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ChildTeacher childTeacher = getItem(position);
        holder.setText(R.id.tv_name, childTeacher.getUserName());
        RoundedImageView roundedImageView = (RoundedImageView) holder.getView(R.id.iv_head);
        // Both branches below overwrite this starting value. The sex code must be non-null, since
        // equals is called on it.
        int placeHolder = R.mipmap.mine_pic_teacher_male;
        if (childTeacher.getSex().equals("0")) {
            placeHolder = R.mipmap.mine_pic_teacher_male;
        } else {
            placeHolder = R.mipmap.mine_pic_teacher_female;
        }
        // The same picture serves as placeholder and error image, so a teacher without a usable
        // URL keeps the sex-based default.
        Glide.with(context).load(childTeacher.getHeadUrl())
                .placeholder(placeHolder)
                .error(placeHolder)
                .dontAnimate()
                .into(roundedImageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onChildItemClickListener != null) {
                    onChildItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Callback that receives only the tapped adapter position.
     */
    public interface OnChildItemClickListener {
        void onItemClick(int position);
    }

    private OnChildItemClickListener onChildItemClickListener;

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }
}
