/*
 * Binds full-attendance reward data as a two-level list. Each outer row shows one group's year
 * name and hosts a nested vertical RecyclerView whose rows come from that group's getFullList().
 * Each nested row is a reward card whose title, picture and optional month depend on fullType. The
 * student-name and class-name labels are repositioned from the picture's intrinsic width so they
 * sit at fixed proportions over it. An exception while binding either level is printed, and the
 * row stays as far as binding got.
 */
package com.rd.buildeducationxz.ui.attend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.attend.AttendFullReward;
import com.rd.buildeducationxz.model.attend.AttendFullRewardDetail;

import java.util.List;

public class FullRewardAdapter extends CommonAdapter<AttendFullReward> {

    private Context context;
    /**
     * Reassigned on every outer bind to the nested list of the row being bound, and read only
     * within that same bind.
     */
    private RecyclerView rcPicture;

    public FullRewardAdapter(Context context, List<AttendFullReward> mData, int layoutId) {
        super(context, mData, layoutId);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            AttendFullReward attendFullReward = getItem(position);
            holder.setText(R.id.tv_date_duration, attendFullReward.getYearName());
            rcPicture = (RecyclerView) holder.getView(R.id.rcPicture);
            // A new nested adapter and layout manager are built on every bind, so a recycled row
            // shows the current group's details rather than those of the group it last held.
            FullRewardPhotoAdapter fullRewardPhotoAdapter = new FullRewardPhotoAdapter(context, attendFullReward.getFullList(), R.layout.adapter_full_reward_detail);
            rcPicture.setLayoutManager(new LinearLayoutManager(context));
            rcPicture.setAdapter(fullRewardPhotoAdapter);
            // An empty detail list collapses the nested list with GONE so it takes no space in the
            // row.
            rcPicture.setVisibility(attendFullReward.getFullList().size() == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class FullRewardPhotoAdapter extends CommonAdapter<AttendFullRewardDetail> {

        private Context context;

        public FullRewardPhotoAdapter(Context context, List<AttendFullRewardDetail> mData, int layoutId) {
            super(context, mData, layoutId);
            this.context = context;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            try {
                AttendFullRewardDetail fullRewardDetail = getItem(position);
                holder.setText(R.id.tv_student_name, fullRewardDetail.getStudentName() + "  同学");
                holder.setText(R.id.tv_class_name, fullRewardDetail.getClassName());
                String fullType = fullRewardDetail.getFullType();
                // Only the exact string "1" selects the semester card. A null, empty or any other
                // value falls through to the monthly card, which also shows the ll_age block with
                // the month text.
                if (!TextUtils.isEmpty(fullType) && fullType.equals("1")) {
                    holder.setText(R.id.tv_title, "学期全勤奖");
                    holder.setImageResource(R.id.iv_picture, R.mipmap.full_reward_year);
                    holder.setVisible(R.id.ll_age, View.GONE);
                } else {
                    holder.setText(R.id.tv_title, "月度全勤奖");
                    holder.setImageResource(R.id.iv_picture, R.mipmap.full_reward_month);
                    holder.setVisible(R.id.ll_age, View.VISIBLE);
                    holder.setText(R.id.tv_age, fullRewardDetail.getMonth());
                }
                //获取全勤奖图片宽度
                ImageView ivPicture = (ImageView) holder.getView(R.id.iv_picture);
                // Read after setImageResource, so this is the width of the card picture just
                // chosen. All three margins below are derived from it.
                double pictureWidth = ivPicture.getDrawable().getIntrinsicWidth();
                TextView tvStudentName = (TextView) holder.getView(R.id.tv_student_name);
                TextView tvClassName = (TextView) holder.getView(R.id.tv_class_name);
                RelativeLayout.LayoutParams nameLayout = (RelativeLayout.LayoutParams) tvStudentName.getLayoutParams();
                // Example with an intrinsic width of 500: ratio is 0.7432835820895523 × 500 / 249
                // ≈ 1.4925. The name top margin is then ceil(125 × 1.4925) = 187, the class right
                // margin ceil(500 / 335 × 105) = 157, and the class top margin ceil(1.4925 × 205)
                // = 306.
                double ratio = 0.7432835820895523 * pictureWidth / 249;
                // Math.ceil rounds each margin up to a whole pixel, so it is never below the
                // proportional value.
                nameLayout.topMargin = (int) Math.ceil(125 * ratio);
                tvStudentName.setLayoutParams(nameLayout);
                RelativeLayout.LayoutParams className = (RelativeLayout.LayoutParams) tvClassName.getLayoutParams();
                className.rightMargin = (int) Math.ceil(pictureWidth / (double) 335 * 105);
                className.topMargin = (int) Math.ceil(ratio * 205);
                tvClassName.setLayoutParams(className);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
