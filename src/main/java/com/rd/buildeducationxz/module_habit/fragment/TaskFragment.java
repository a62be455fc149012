/*
 * Lists the HabitStudentOutTask items passed under the "task" argument through HabitTaskAdpter and
 * shows an empty hint when there are none. If the arguments bundle or its "task" entry is missing,
 * an empty list is used instead, so the adapter never gets null.
 */
package com.rd.buildeducationxz.module_habit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.model.HabitStudentOutTask;
import com.rd.buildeducationxz.module_habit.adapter.HabitTaskAdpter;

import java.util.ArrayList;
import java.util.List;

/**
 * 好习惯轨迹 - 任务: 按年份分组显示线下任务(参数"task")
 */
public class TaskFragment extends MyBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_habit_task_layout, container, false);
        // A null bundle and a missing "task" entry both produce null here; the check below handles
        // both.
        List<HabitStudentOutTask> taskList = getArguments() == null ? null
                : (List<HabitStudentOutTask>) getArguments().getSerializable("task");
        if (taskList == null) {
            taskList = new ArrayList<>();
        }
        RecyclerView recyclerView = view.findViewById(R.id.rv_habit_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new HabitTaskAdpter(taskList, getActivity()));
        // The hint is shown only when the list is empty and hidden as soon as there is at least
        // one task.
        view.findViewById(R.id.tv_habit_task_empty).setVisibility(taskList.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }
}
