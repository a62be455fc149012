/*
 * Shows attendance-award groups. Each outer row sets a period label and builds a fresh vertical
 * inner list of award cards from that group's detail list, hiding the list when it is empty. The
 * inner adapter picks semester or monthly artwork and text for each card, then places the student
 * and class names over the artwork in proportion to the drawable's width. Both bind methods print
 * and swallow any exception, so the rest of that row stays unbound.
 */
package com.rd.buildeducationxz.ui.growthrecordnew.adapter;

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

public class GrowthFullRewardAdapter extends CommonAdapter<AttendFullReward> {

    private Context context;
    /**
     * Reassigned on every outer bind, so it only refers to the nested list of the most recently
     * bound row.
     */
    private RecyclerView rcPicture;

    public GrowthFullRewardAdapter(Context context, List<AttendFullReward> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            AttendFullReward attendFullReward = getItem(position);
            holder.setText(R.id.tv_date_duration, attendFullReward.getYearName());
            rcPicture = (RecyclerView) holder.getView(R.id.rcPicture);

            // A new inner adapter and layout manager are made on each bind, so a recycled row
            // never keeps the cards of its previous item.
            GrouthFullRewardPhotoAdapter adapter = new GrouthFullRewardPhotoAdapter(context, attendFullReward.getFullList(), R.layout.adapter_full_reward_detail);
            rcPicture.setLayoutManager(new LinearLayoutManager(context));
            rcPicture.setAdapter(adapter);
            rcPicture.setVisibility(attendFullReward.getFullList().size() == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class GrouthFullRewardPhotoAdapter extends CommonAdapter<AttendFullRewardDetail> {
        private Context context;

        public GrouthFullRewardPhotoAdapter(Context context, List<AttendFullRewardDetail> data, int layoutId) {
            super(context, data, layoutId);
            this.context = context;
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            try {
                AttendFullRewardDetail item = getItem(position);
                holder.setText(R.id.tv_student_name, item.getStudentName() + "  同学");
                holder.setText(R.id.tv_class_name, item.getClassName());
                String fullType = item.getFullType();
                // Only the exact string "1" selects the semester award. A null, empty or any other
                // value falls through to the monthly award, which also shows the month row.
                if (!TextUtils.isEmpty(fullType) && fullType.equals("1")) {//1:学期全勤，else:月全勤
                    holder.setText(R.id.tv_title, "学期全勤奖");
                    holder.setImageResource(R.id.iv_picture, R.mipmap.full_reward_year);
                    holder.setVisible(R.id.ll_age, View.GONE);

                } else {
                    holder.setText(R.id.tv_title, "月度全勤奖");
                    holder.setImageResource(R.id.iv_picture, R.mipmap.full_reward_month);
                    holder.setVisible(R.id.ll_age, View.VISIBLE);
                    holder.setText(R.id.tv_age, item.getMonth());

                }
                ImageView pictureView = (ImageView) holder.getView(R.id.iv_picture);
                // This reads the artwork chosen just above, so that step must come first. The
                // factor 0.7432835820895523 / 249 works out to 1/335, so scale is this width
                // divided by 335, the same base the class margin uses. A missing drawable throws
                // here and skips both margin updates.
                double pictureWidth = pictureView.getDrawable().getIntrinsicWidth();
                //计算图片尺寸是多少倍
                double scale = 0.7432835820895523 * pictureWidth / 249.0;


                TextView tvName = (TextView) holder.getView(R.id.tv_student_name);
                TextView tvClassName = (TextView) holder.getView(R.id.tv_class_name);
                //设置图片上当前学生姓名的位置
                RelativeLayout.LayoutParams className = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
                // With an intrinsic width of 249, scale is about 0.7433, so the name's top margin
                // is ceil(125 × 0.7433) = 93 pixels.
                className.topMargin = (int) Math.ceil((250 / 2.0) * scale);
                tvName.setLayoutParams(className);

                //设置图片上当前学生所属班级位置
                RelativeLayout.LayoutParams tvCN = (RelativeLayout.LayoutParams) tvClassName.getLayoutParams();
                // With the same width, this gives ceil(249 / 335 × 105) = 79 and the top margin is
                // ceil(0.7433 × 205) = 153. The casts need a RelativeLayout parent, and any other
                // parent throws into the catch.
                tvCN.rightMargin = (int) Math.ceil((pictureWidth / 335.0) * 105.0);
                tvCN.topMargin = (int) Math.ceil(scale * 205);

                tvClassName.setLayoutParams(tvCN);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
