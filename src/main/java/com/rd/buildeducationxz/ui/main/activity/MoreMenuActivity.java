/*
 * Shows a four-column grid of menu entries chosen by the current school child's status, and opens
 * the matching screen when one is tapped. onResume rebuilds the list and adapter each time the
 * screen returns. jumpToActivity then tests the same status again and maps the tapped position to
 * a screen, so the item order in each string array must match its branch. The confirm button only
 * closes the screen.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.CommunalLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.NewGrowthRecordActivity;
import com.rd.buildeducationxz.ui.main.adapter.MenuMoreAdapter;
import com.rd.buildeducationxz.ui.pay.activity.PaymentRecordActivity;
import com.rd.buildeducationxz.util.MyUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 更多
 */

public class MoreMenuActivity extends AppBasicActivity implements View.OnClickListener {

    /**
     * Created in initData and used by addStatisticsClick to report a click together with the
     * child's school ID.
     */
    private CommunalLogic communalLogic;
    @ViewInject(R.id.rc_more_menu)
    RecyclerView rcMoreMenu;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_menu;
    }

    @Override
    protected void initView() {
        setTitleBar(true, R.string.more_menu, false);

    }

    @Override
    protected void initData() {
        // Must run before addStatisticsClick, which calls communalLogic directly.
        communalLogic = registLogic(new CommunalLogic(this, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here rather than in initData makes the menu follow the child's status each
        // time the screen comes back to the front.
        initRecyclerData();
    }

    @Override
    @OnClick(value = {R.id.sure_btn})
    public void onClick(View v) {
        // Null views and clicks that MyUtil.isFastClick reports as too quick are ignored, so a
        // quick double tap cannot navigate back twice.
        if (v == null) {
            return;
        }

        if (MyUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.sure_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }


    /**
     * 根据学生状态加载菜单列表
     */
    private void initRecyclerData() {
        List<String> list;

        // Status "2" selects the AllSchoolMenuOut array and any other status selects
        // AllSchoolMenu; jumpToActivity makes the same test, so both must see the same status.
        if (MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("2")) {

            list = Arrays.asList(getResources().getStringArray(R.array.AllSchoolMenuOut));
        } else {
            list = Arrays.asList(getResources().getStringArray(R.array.AllSchoolMenu));
        }

        MenuMoreAdapter adapter = new MenuMoreAdapter(this, list, R.layout.item_school_head_layout);
        // Positions fill the grid row by row, four per row, so position 5 is the second cell of
        // the second row.
        rcMoreMenu.setLayoutManager(new GridLayoutManager(this, 4));
        rcMoreMenu.setAdapter(adapter);
        adapter.setItemCliclkListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The adapter position is passed straight through, so it indexes the array chosen
                // above.
                jumpToActivity(postion);
            }
        });
    }

    public void jumpToActivity(int position) {

        // The status "2" branch handles positions 0 to 4 and the other branch handles 0 to 8; any
        // other position opens nothing.
        if (MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("2")) {


            if (position == 0) {
                // 0---掌掌官网
                Intent intent = new Intent(this, PalmOfficialWebsiteActivity.class);
                // Type 1 makes PalmOfficialWebsiteActivity show one local section with no tab
                // strip and no section request; type 0, used for the last entry of each branch,
                // makes it fetch the section list.
                intent.putExtra("type",1);
                startActivity(intent);
            } else if (position == 1) {
                // 1---生长档案
                startActivity(new Intent(this, NewGrowthRecordActivity.class));
            } else if (position == 2) {
                // 2---养成教育
                startActivity(new Intent(this, HabitActivity.class));
            } else if (position == 3) {
                //3 ---学生风采
                startActivity(new Intent(this, ClassMomentsActivity.class));
            }
            else if (position == 4) {
                // 4---集团官网
                Intent intent = new Intent(this, PalmOfficialWebsiteActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
            }
        } else    if (position == 0) {
            // 0---掌掌官网
            Intent intent = new Intent(this, PalmOfficialWebsiteActivity.class);
            intent.putExtra("type",1);
            startActivity(intent);
        } else if (position == 1) {
            // 1---园所食谱
            startActivity(new Intent(this, FoodBookActivity.class));
        } else if (position == 2) {
            //2---幼儿考勤
            startActivity(new Intent(this, AttendanceActivity.class));
        } else if (position == 3) {
            // 3---生长档案
            startActivity(new Intent(this, NewGrowthRecordActivity.class));
        } else if (position == 4) {
            // 4---缴费记录
            startActivity(new Intent(this, PaymentRecordActivity.class));
        } else if (position == 5) {
            // 5---养成教育
            startActivity(new Intent(this, HabitActivity.class));
        } else if (position == 6) {

            //6---学生风采
            startActivity(new Intent(this, ClassMomentsActivity.class));
        } else if (position == 7) {

            //7 园长寄语
            startActivity(new Intent(this, SchoolMasterPostActivity.class));
        } else if (position == 8) {
            // 8---集团官网
            Intent intent = new Intent(this, PalmOfficialWebsiteActivity.class);
            intent.putExtra("type",0);
            startActivity(intent);
        }
    }


    private void addStatisticsClick(String type) {
        // The school ID falls back to an empty string when either the child info or its school is
        // null, and the click type is reported with that ID.
        ChildInfo currentSchoolChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        String schoolId = "";
        if (currentSchoolChildInfo != null) {

            if (currentSchoolChildInfo.getSchool() != null) {
                schoolId = currentSchoolChildInfo.getSchool().getSchoolID();
            }
        }
        communalLogic.statisticsClick(type, schoolId);
    }
}
