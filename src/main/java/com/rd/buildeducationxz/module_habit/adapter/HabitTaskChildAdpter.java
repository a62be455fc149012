/*
 * Binds one group's habit tasks into rows, each with an icon, release date, name, start–end date
 * range and publisher name. The date fields go through DateUtils.formatPointDate, and the range
 * joins the start and end results with a hyphen. Taps on a row's content view go to an optional
 * listener, which the parent adapter sets to open the task's calendar screen.
 */
package com.rd.buildeducationxz.module_habit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.DateUtils;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.HabitStudentTask;

import java.util.List;

public class HabitTaskChildAdpter extends RecyclerView.Adapter<HabitTaskChildAdpter.TaskViewHolder> {

    private List<HabitStudentTask> taskList;
    private Context context;

    private OnItemClickListener itemCliclkListener;

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public HabitTaskChildAdpter(List<HabitStudentTask> taskList, Context conetxt) {
        this.taskList = taskList;
        this.context = conetxt;
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LinearLayout.inflate(context, R.layout.habit_task_child, null);
        return new TaskViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final TaskViewHolder holder, final int position) {
        // Falls back to the default image both while loading and when the icon fails, without a
        // fade animation.
        Glide.with(context).load(taskList.get(position).getIcon())
                .placeholder(R.mipmap.image_default)
                .error(R.mipmap.image_default)
                .dontAnimate()
                .into(holder.ivIcon);
        holder.tvDate.setText(DateUtils.formatPointDate(taskList.get(position).getReleaseTime()));
        holder.tvName.setText(taskList.get(position).getTaskName());
        // The range is the formatted start date, a hyphen, then the formatted end date.
        holder.tvStartEndDate.setText(DateUtils.formatPointDate(taskList.get(position).getStartDate()) + "-" + DateUtils.formatPointDate(taskList.get(position).getEndDate()));
        // The publisher name follows the label prefix.
        holder.tvPerson.setText("发布人：" + taskList.get(position).getPunchName());

        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so it can be set after binding; it receives
                // the content view and the position from bind time.
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(holder.rlContent, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the task list passed in, which is kept by reference and not
        // copied.
        return taskList.size();
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvDate;
        private TextView tvName;
        private TextView tvStartEndDate;
        private TextView tvPerson;
        private View rlContent;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_habit_classroom_item_pic);
            tvDate = (TextView) itemView.findViewById(R.id.tv_habit_task_child_date);
            tvName = (TextView) itemView.findViewById(R.id.tv_habit_task_child_name);
            tvStartEndDate = (TextView) itemView.findViewById(R.id.tv_habit_task_child_dates);
            tvPerson = (TextView) itemView.findViewById(R.id.tv_habit_task_child_person);

            // Kept as a plain View because only a click listener is set on it.
            rlContent = itemView.findViewById(R.id.rl_content);
        }
    }

}
