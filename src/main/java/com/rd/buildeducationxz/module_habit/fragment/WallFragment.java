/*
 * Fills two grids from the fragment arguments. HabitRecord items from "record" go into a
 * three-column grid through HabitWallAdpter. HabitMedalRecord items from "medal" go into a
 * four-column grid through HabitWallXzAdpter. Each list falls back to empty when the bundle or its
 * entry is missing, so both adapters and the empty check always get a non-null list.
 */
package com.rd.buildeducationxz.module_habit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.model.HabitMedalRecord;
import com.rd.buildeducationxz.model.HabitRecord;
import com.rd.buildeducationxz.module_habit.adapter.HabitWallAdpter;
import com.rd.buildeducationxz.module_habit.adapter.HabitWallXzAdpter;

import java.util.ArrayList;
import java.util.List;

/**
 * 好习惯轨迹 - 成就墙: 习惯奖状(参数"record")和习惯勋章(参数"medal")
 */
public class WallFragment extends MyBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_habit_wall_layout, container, false);
        Bundle bundle = getArguments();
        // Both reads treat a null bundle like a missing entry and yield null, which the checks
        // below turn into empty lists.
        List<HabitRecord> recordList = bundle == null ? null : (List<HabitRecord>) bundle.getSerializable("record");
        List<HabitMedalRecord> medalList = bundle == null ? null : (List<HabitMedalRecord>) bundle.getSerializable("medal");
        if (recordList == null) {
            recordList = new ArrayList<>();
        }
        if (medalList == null) {
            medalList = new ArrayList<>();
        }
        RecyclerView recyclerViewJZ = view.findViewById(R.id.habit_wall_recy_jz);
        // Three columns per row, so five records fill one full row plus two cells of a second row.
        recyclerViewJZ.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewJZ.setAdapter(new HabitWallAdpter(getActivity(), recordList));
        RecyclerView recyclerViewXZ = view.findViewById(R.id.habit_wall_recy_xz);
        // Four columns per row for medals.
        recyclerViewXZ.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerViewXZ.setAdapter(new HabitWallXzAdpter(getActivity(), medalList));
        // One hint covers both grids and shows only when both are empty. For example, zero records
        // and two medals keep it hidden.
        view.findViewById(R.id.tv_habit_wall_empty).setVisibility(recordList.isEmpty() && medalList.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }
}
