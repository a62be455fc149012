/*
 * Lists habit tasks grouped under a heading, one outer row per group, each holding a nested
 * vertical RecyclerView of its tasks. Each bind builds a new HabitTaskChildAdpter for that group's
 * list and sets its click listener. A tap on a child task opens the calendar screen with that
 * task's details passed as intent extras.
 */
package com.rd.buildeducationxz.module_habit.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.HabitStudentOutTask;
import com.rd.buildeducationxz.model.HabitStudentTask;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskClockCalendarActivity;

import java.util.List;

public class HabitTaskAdpter extends RecyclerView.Adapter<HabitTaskAdpter.TaskViewHolder> {


    private List<HabitStudentOutTask> outTaskList;
    private Context context;
    /**
     * Overwritten on every bind, so it only refers to the child adapter of the last bound row.
     */
    private HabitTaskChildAdpter habitTaskChildAdpter;

    public HabitTaskAdpter(List<HabitStudentOutTask> tasklsit, Context context) {
        this.outTaskList = tasklsit;
        this.context = context;
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root view's own layout params from the XML are not
        // applied.
        View view = LinearLayout.inflate(context, R.layout.habit_task, null);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, final int position) {
        // The group heading is the value from getYear.
        holder.textView.setText(outTaskList.get(position).getYear());

        // Captured as final so the child click handler reads the task from this group's list, not
        // from another row.
        final List<HabitStudentTask> taskList = outTaskList.get(position).getTasklsit();
        habitTaskChildAdpter = new HabitTaskChildAdpter(taskList, context);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(habitTaskChildAdpter);

        habitTaskChildAdpter.setItemCliclkListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This position is the child's index within its group, which shadows the outer row
                // position.
                HabitStudentTask habitStudentTask = taskList.get(position);
                Intent intent = new Intent();
                intent.setClass(context, HabitTaskClockCalendarActivity.class);
                intent.putExtra("title", habitStudentTask.getTaskName());
                intent.putExtra("punchRequiredContent", habitStudentTask.getPunchRequiredContent());
                intent.putExtra("behaviorId", habitStudentTask.getBehaviorId());
                // The reception id is sent as a String, while the other ids are passed with their
                // own types.
                intent.putExtra("receptionId", String.valueOf(habitStudentTask.getReceptionId()));
                intent.putExtra("punchType", habitStudentTask.getPunchType());
                // Marks the calendar screen as opened from this list with entry type 1.
                intent.putExtra("entryType", 1);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return outTaskList.size();
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private RecyclerView recyclerView;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_habit_task_date);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.habit_task_recy);
        }
    }

}
