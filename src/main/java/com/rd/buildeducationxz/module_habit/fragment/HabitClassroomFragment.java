/*
 * Shows one aspect's habits as a vertical list and opens the habit detail screen when a row is
 * tapped. newInstance stores a title and a copy of the habit list in the arguments. onCreateView
 * reads that list back into habitBehaviorList, and the adapter and onItemClick both index this
 * same list. Because of that, a row position always refers to the same element in both places.
 */
package com.rd.buildeducationxz.module_habit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.HabitBehavior;
import com.rd.buildeducationxz.model.HabitInfoOut;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskUsualDetailActivity;
import com.rd.buildeducationxz.module_habit.adapter.HabitClassroomListItemAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 习惯课堂中一个方面的习惯列表, 点击进入习惯详情
 */
public class HabitClassroomFragment extends MyBaseFragment implements OnItemClickListener {

    /**
     * Starts as an empty list, so the adapter and the empty-hint check still work when no
     * arguments or list were supplied.
     */
    private List<HabitBehavior> habitBehaviorList = new ArrayList<>();

    public static HabitClassroomFragment newInstance(String title, List<HabitInfoOut> habitInfoOutData) {
        HabitClassroomFragment fragment = new HabitClassroomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // A null list is stored as an empty ArrayList and any other list is copied into a new
        // ArrayList, which is Serializable. Later changes to the caller's list therefore never
        // reach this fragment.
        bundle.putSerializable("habitInfoOutData", habitInfoOutData == null ? new ArrayList<HabitInfoOut>() : new ArrayList<>(habitInfoOutData));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_habit_classroom_layout, container, false);
        // Only the list is read back here; the stored "title" is not used in this class.
        Serializable data = getArguments() == null ? null : getArguments().getSerializable("habitInfoOutData");
        if (data != null) {
            // Copies the stored elements into a fresh list that the adapter and onItemClick share.
            habitBehaviorList = new ArrayList<HabitBehavior>((List<HabitInfoOut>) data);
        }
        RecyclerView recyclerView = view.findViewById(R.id.rv_habit_classroom);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        HabitClassroomListItemAdapter adapter = new HabitClassroomListItemAdapter(getActivity(), habitBehaviorList,
                R.layout.item_fragment_habit_classroom_item_layout);
        adapter.setItemCliclkListener(this);
        recyclerView.setAdapter(adapter);
        // The empty hint is visible only when the list has no elements, for example when
        // newInstance got null.
        view.findViewById(R.id.tv_habit_classroom_empty).setVisibility(habitBehaviorList.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position comes from an adapter built on this same list, so it selects the element
        // that was tapped.
        HabitBehavior behavior = habitBehaviorList.get(position);
        Intent intent = new Intent(getActivity(), HabitTaskUsualDetailActivity.class);
        // The detail screen receives the habit name as its title, plus behaviorId, the isAddTask
        // flag under "isAdd", and punchType.
        intent.putExtra("title", behavior.getName());
        intent.putExtra("behaviorId", behavior.getBehaviorId());
        intent.putExtra("isAdd", behavior.isAddTask());
        intent.putExtra("punchType", behavior.getPunchType());
        startActivity(intent);
    }
}
