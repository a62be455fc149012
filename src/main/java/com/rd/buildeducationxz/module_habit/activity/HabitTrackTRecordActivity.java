/*
 * Shows the current child's good-habit record: name, avatar and star total on top, and three paged
 * tabs below. onCreate binds the views, registers HabitLogic and then runs initView and initData.
 * initData requests the record. onResponse passes it to refreshData, which sets the star count and
 * calls updateView to build the wall, footprint and task fragments. Both setup methods dereference
 * the current school child, so one must be set before this screen opens.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.baseline.framework.logic.InfoResult;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseActicity;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.HabitStudent;
import com.rd.buildeducationxz.module_habit.adapter.HabitRecordAdpter;
import com.rd.buildeducationxz.module_habit.fragment.HabitSignalPunchCardListFragment;
import com.rd.buildeducationxz.module_habit.fragment.TaskFragment;
import com.rd.buildeducationxz.module_habit.fragment.WallFragment;
import com.rd.buildeducationxz.module_habit.logic.HabitLogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 好习惯轨迹记录
 */
public class HabitTrackTRecordActivity extends MyBaseActicity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_head)
    RoundedImageView ivHead;
    @BindView(R.id.tv_star_number)
    TextView tvStarNumber;
    @BindView(R.id.tabs)
    SlidingTabLayout tabs;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    /**
     * Stays empty; tab labels come from tabText through setViewPager.
     */
    private List<String> tabList=new ArrayList<>();
    private HabitRecordAdpter habitRecordAdpter;
    private HabitLogic habitLogic;
    private HabitStudent habitStudent;//学生信息
    private List<Fragment> fragments=new ArrayList<>();
    /**
     * Labels in page order; updateView must add fragments in the same order.
     */
    private String[]tabText={"成就墙","足迹","任务"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_track_trecord);
        ButterKnife.bind(this);
        habitLogic=(HabitLogic) registLogic(new HabitLogic(this,this));
        initView();
        initData();
    }

    private void initView() {
        tvName.setText(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildName());
        // Placeholder and error pick the same image: the son picture when sex is "0", otherwise
        // the daughter picture.
        Glide.with(this).load(MyDroid.getsInstance().getCurrentSchoolChildInfo().getHeadAddress())
                .placeholder(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildSex().equals("0")?R.mipmap.mine_pic_son:R.mipmap.mine_pic_daughter)
                .error(!MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildSex().equals("0")?R.mipmap.mine_pic_daughter:R.mipmap.mine_pic_son)
                .dontAnimate().into(ivHead);
    }

    private void initData() {
       // Needs the child's class as well as its id; the reply arrives in onResponse under
       // habit_student.
       habitLogic.getHabitRecord(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID(),MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID());
        showProgress(getString(R.string.loading_text));
    }

    @OnClick({R.id.iv_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();//返回事件
                break;
        }
    }
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.habit_student:// 学生
                hideProgress();
                refreshData(msg);
                break;
        }
    }

    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            try {
                InfoResult infoResult = (InfoResult) msg.obj;
                if (infoResult.getData() == null) {
                    return;
                }
                habitStudent = (HabitStudent) infoResult.getData();
                if (habitStudent != null) {
                    // The total star number is shown with the suffix "个", as in "12个".
                    tvStarNumber.setText(habitStudent.getStarNumberTotal() + "个");
                    updateView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 加载显示页面
     */
    public void updateView() {
        try {
            // Clearing first keeps a repeated reply from adding a second set of pages.
            fragments.clear();
            WallFragment wallFragment=new WallFragment();
            ChildInfo childInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
            // The footprint page is built from the current child's id, or an empty id when no
            // child is set.
            HabitSignalPunchCardListFragment calendarFragment= HabitSignalPunchCardListFragment.newInstance("", 1, childInfo!=null ?childInfo.getChildID():"","","");
            TaskFragment taskFragment=new TaskFragment();
            // One Bundle instance is given to both the wall and task fragments; the wall reads its
            // certificate and medal lists from it.
            Bundle bundle=new Bundle();
            bundle.putSerializable("record", (Serializable) habitStudent.getCertificatelRecordList());//成就墙--奖状
            bundle.putSerializable("medal", (Serializable) habitStudent.getMedalRecordList());//成就墙--小章
            wallFragment.setArguments(bundle);
            // The fragments were just created and are not yet added, so all three enter the list
            // as wall, footprint, task.
            if (!wallFragment.isAdded()){
                fragments.add(wallFragment);
            }
            if (!calendarFragment.isAdded()){
                fragments.add(calendarFragment);
            }
            bundle.putSerializable("task", (Serializable) habitStudent.getOutTaskList());//线下任务
            taskFragment.setArguments(bundle);
            if (!taskFragment.isAdded()){
                fragments.add(taskFragment);
            }
            habitRecordAdpter =new HabitRecordAdpter(getSupportFragmentManager(),tabList,fragments);
            vpContent.setAdapter(habitRecordAdpter);
            tabs.setViewPager(vpContent,tabText);
           //默认打开足迹
            vpContent.setCurrentItem(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is first passed to the footprint page at index 1, then default handling
        // still runs because super's result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (fragments!=null&&fragments.size()>1){
                Fragment fragment=fragments.get(1);
                if (fragment instanceof HabitSignalPunchCardListFragment) {
                    ((HabitSignalPunchCardListFragment)fragment).onKeyDownChild(keyCode,event);
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
